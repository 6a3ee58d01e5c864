/*
 * Gives a file data source the fixed type FILE and a multi-line text form for listing it.
 */
package oracle.context.isearch.admin.sources;

/**
 * A file data source: the files reached from its seed directories.
 */
public class FileDataSource extends DataSource implements FileDataSourceInterface
{
  FileDataSource(int id, String name)
  {
    super(id, name);
  }

  public synchronized String getType()
  { return "FILE"; }

  public synchronized String toString()
  {
    StringBuffer s = new StringBuffer();
    // The class name is indented one tab and the ID and name two tabs, with each line ending in a
    // newline.
    s.append("\t").append(getClass().getName()).append("\n");
    s.append("\t\t").append(this.getID()).append("\n");
    s.append("\t\t").append(this.getName()).append("\n");
    return s.toString();
  }
}
