// Stand-in for the sqlj translator's error log interface (sqlj.framework.error.ErrorLog): the sink
// that parsers, checkers and code generators report errors and warnings to.
package sqlj.framework.error;

public interface ErrorLog
{
  void addEntry(LogEntry entry);
  void addEntry(LogEntry entry, int line, int column);
  void addEntryRegion(LogEntry entry, int lineBegin, int colBegin, int lineEnd, int colEnd);
  int errorCount();
  int warningCount();
  void incErrorCount();
  void incWarningCount();
  Position getDefaultRegion();
  String getFileName();
  void setFileName(String fileName);
}
