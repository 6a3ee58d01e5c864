/*
 * Implements an ErrorLog that counts every added entry as an error and passes its text to an
 * AbstractMessages sink. The sink is either the one given to the constructor or a shared default
 * that prints to standard output. Line, column and region arguments are accepted but ignored.
 * Warnings are only counted, and only when a caller invokes incWarningCount.
 */
package oracle.jpub;

import oracle.jpub.mesg.AbstractMessages;

import sqlj.framework.error.ErrorLog;
import sqlj.framework.error.LogEntry;
import sqlj.framework.error.Position;

/**
 * An error log for JPublisher.
 * 
 */

public class JpubErrorLog implements ErrorLog
{
  /**
   * Shared default sink: handleException prints the stack trace only in debug mode, then sends the
   * exception text through printError to System.out.
   */
  private static AbstractMessages m_am_default =
    new AbstractMessages()
    {
      public void handleException (Exception e)
      {
        if (Options.DEBUG())
          e.printStackTrace();
        printError(e.toString());
      }
      public void printError (String err)
      {
        System.out.println(err);
      }
    };

  private AbstractMessages m_am;

  int     m_errorCount   = 0;
  int     m_warningCount = 0;
  String  m_fileName     = null;

  public JpubErrorLog () 
  { 
    this(m_am_default);
  }

  public JpubErrorLog (AbstractMessages am) 
  { 
    // A null argument falls back to the shared default, so m_am is never null.
    m_am = (am == null? m_am_default : am);
  } // constructor

  public void addEntry (LogEntry entry)
  {
    // Every entry counts as an error whatever it holds; the warning count is untouched here.
    incErrorCount();
    m_am.printError(entry.toString());
  }

  public void addEntry (LogEntry entry, int line, int column)
  {
    addEntry(entry);
  }

  public void addEntryRegion (LogEntry entry, int line_begin, int col_begin,
		              int line_end, int col_end)
  {
    addEntry(entry);
  }

  public int errorCount ()
  {
    return m_errorCount;
  }

  public static AbstractMessages getDefaultAbstractMessages ()
  {
    return m_am_default;
  }

  public Position getDefaultRegion ()
  {
    return null;
  }

  public String getFileName ()
  {
    return m_fileName;
  }

  public void incErrorCount ()
  {
    m_errorCount++;
  }

  public void incWarningCount ()
  {
    m_warningCount++;
  }

  public void setFileName (String fileName)
  {
    m_fileName = fileName;
  }

  public int warningCount ()
  {
    return m_warningCount;
  }
} // class JpubErrorLog
