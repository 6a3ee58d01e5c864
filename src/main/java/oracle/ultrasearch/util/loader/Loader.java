package oracle.ultrasearch.util.loader;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.ultrasearch.util.UtilErrorMessage;

/**
 * Loads a document boosting list (type doc) or attribute LOVs (type lov) from an XML file into
 * the search system's database:
 * <pre>
 *   java oracle.ultrasearch.util.loader.Loader -type doc|lov -file file.xml
 *        -connect jdbc-url -user name -password password
 * </pre>
 * The file is validated against the type's schema before anything is loaded.
 */
public class Loader
{
  static final String[] OPTIONS = { "-type", "-file", "-connect", "-user", "-password" };

  public static void main(String[] args)
  {
    System.exit(run(args));
  }

  /** runs the load; 0 when done, 1 on an error (its message printed) */
  public static int run(String[] args)
  {
    UtilErrorMessage msg = new UtilErrorMessage();
    String[] v = new String[OPTIONS.length];
    // Arguments are read as name/value pairs, and names match case-insensitively. Unknown names
    // are skipped, a trailing unpaired argument is ignored, and a repeated option keeps its last
    // value.
    for (int i = 0; i + 1 < args.length; i += 2)
      for (int j = 0; j < OPTIONS.length; j++)
        if (args[i].equalsIgnoreCase(OPTIONS[j])) v[j] = args[i + 1];
    // All five options are required. Only the first missing one is reported, followed by the usage
    // text.
    for (int j = 0; j < OPTIONS.length; j++)
      if (v[j] == null)
      {
        System.out.println(msg.getMsg(40100, OPTIONS[j]));
        System.out.println(msg.getMsg(40200));
        System.out.println("  java " + Loader.class.getName()
          + " -type doc|lov -file <xml file> -connect <jdbc url> -user <user> -password <password>");
        return 1;
      }
    Handler h;
    if (v[0].equalsIgnoreCase("doc")) h = new DocHandler();
    else if (v[0].equalsIgnoreCase("lov")) h = new LovHandler();
    else
    {
      System.out.println(msg.getMsg(40103, v[0]));
      return 1;
    }
    try
    {
      // The file is parsed before any connection is opened, so a bad file never touches the
      // database.
      h.parseXML(v[1]);
    }
    catch (Exception e)
    {
      return 1;
    }
    Connection conn;
    try
    {
      conn = DriverManager.getConnection(v[2], v[3], v[4]);
      // With auto-commit off, the loaded rows become permanent only through an explicit commit.
      conn.setAutoCommit(false);
    }
    catch (SQLException e)
    {
      System.out.println(msg.getMsg(40101));
      return 1;
    }
    try
    {
      h.loadToDB(conn);
    }
    finally
    {
      // This close runs even when loadToDB throws; a failure while closing is ignored.
      try { conn.close(); } catch (SQLException e) { }
    }
    return 0;
  }
}
