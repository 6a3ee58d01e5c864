/*
 * Part of the database stand-in (driver internals): opens the H2 database that stands in for the
 * database server (system property stubs.db.url, default one in-memory database per JVM), runs
 * the schema scripts the first time, opens a session per user, and keeps the calling session's
 * connection per thread (defaultConnection()).
 */
package dbstub;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public final class Db
{
  /** The administrator of the H2 database; the stand-in's SYS. */
  public static final String ADMIN = "SYS";
  private static final String DEFAULT_URL = "jdbc:h2:mem:stubs;MODE=Oracle;DB_CLOSE_DELAY=-1";
  private static final Set<String> OPENED = new HashSet<String>();
  private static final ThreadLocal<Deque<Connection>> SESSION = ThreadLocal.withInitial(ArrayDeque::new);
  private static final ThreadLocal<Connection> THREAD_DEFAULT = new ThreadLocal<Connection>();

  private Db() { }

  public static String url()
  {
    String url = System.getProperty("stubs.db.url", DEFAULT_URL);
    if (!url.toUpperCase().contains(";MODE=")) url += ";MODE=Oracle";
    // an in-memory database lives as long as the JVM, like a server, not as long as its last session
    if (url.contains(":mem:") && !url.toUpperCase().contains(";DB_CLOSE_DELAY=")) url += ";DB_CLOSE_DELAY=-1";
    // column names of the dictionary views that H2 otherwise takes as keywords
    return url.toUpperCase().contains(";NON_KEYWORDS=") ? url : url + ";NON_KEYWORDS=VALUE,INTERVAL";
  }

  private static Connection h2(String user, String password) throws SQLException
  {
    Properties p = new Properties();
    p.setProperty("user", user);
    p.setProperty("password", password == null ? "" : password);
    return new org.h2.Driver().connect(url(), p);
  }

  /** Runs the schema scripts once per database: db/stubs.sql, then db/00N.sql and db/procs-00N.sql for N = 1..7. */
  private static synchronized void init() throws SQLException
  {
    String url = url();
    if (OPENED.contains(url)) return;
    try (Connection c = h2(ADMIN, ""); Statement st = c.createStatement())
    {
      boolean fresh;
      try (java.sql.ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'DBSTUB$OPENED'"))
      {
        rs.next();
        fresh = rs.getInt(1) == 0;
      }
      if (fresh)
      {
        st.execute("CREATE SCHEMA IF NOT EXISTS " + ADMIN);
        runScript(c, "db/stubs.sql");
        for (int n = 1; n <= 7; n++)
        {
          runScript(c, "db/00" + n + ".sql");
          runScript(c, "db/procs-00" + n + ".sql");
        }
        Sql.syncDictionary(c);
        st.execute("CREATE TABLE IF NOT EXISTS " + ADMIN + ".DBSTUB$OPENED (OPENED TIMESTAMP)");
        st.execute("INSERT INTO " + ADMIN + ".DBSTUB$OPENED VALUES (CURRENT_TIMESTAMP)");
      }
    }
    OPENED.add(url);
  }

  /** Runs a class-path script, split on lines that end with ';'. A failing statement is reported and skipped. */
  public static void runScript(Connection c, String resource) throws SQLException
  {
    InputStream in = Db.class.getClassLoader().getResourceAsStream(resource);
    if (in == null) return;
    StringBuilder stmt = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)); Statement st = c.createStatement())
    {
      for (String line; (line = r.readLine()) != null; )
      {
        if (stmt.length() == 0 && (line.trim().isEmpty() || line.trim().startsWith("--"))) continue;
        stmt.append(line).append('\n');
        String t = line.trim();
        if (!t.endsWith(";")) continue;
        String sql = stmt.toString().trim();
        sql = sql.substring(0, sql.length() - 1);
        stmt.setLength(0);
        try
        {
          st.execute(sql);
        }
        catch (SQLException e)
        {
          System.err.println("db stand-in: " + resource + ": " + e.getMessage());
        }
      }
    }
    catch (java.io.IOException e)
    {
      throw new SQLException("cannot read " + resource, e);
    }
  }

  /**
   * A new session of user (upper-cased like an unquoted name) on the stand-in database. The user
   * and its schema are made on first use; name lookup goes to its own schema, then SYS, then PUBLIC.
   */
  public static Connection open(String user, String password) throws SQLException
  {
    init();
    String u = user == null || user.isEmpty() ? ADMIN : user.startsWith("\"") ? user.replace("\"", "") : user.toUpperCase();
    // passwords are compared without case, as the database does
    String pw = password == null ? "" : password.toUpperCase();
    // Any user name can log on here: an unknown user is created with admin rights on first use.
    // The database itself refuses an unknown user with ORA-01017.
    if (!u.equals(ADMIN))
    {
      try (Connection c = h2(ADMIN, ""); Statement st = c.createStatement())
      {
        st.execute("CREATE USER IF NOT EXISTS \"" + u + "\" PASSWORD '" + pw.replace("'", "''") + "' ADMIN");
      }
    }
    Connection c;
    try
    {
      c = h2(u, u.equals(ADMIN) ? "" : pw);
    }
    catch (SQLException e)
    {
      throw new SQLException("ORA-01017: invalid username/password; logon denied", "28000", 1017, e);
    }
    try (Statement st = c.createStatement(); Connection admin = admin())
    {
      st.execute("CREATE SCHEMA IF NOT EXISTS \"" + u + "\"");
      Sql.syncDictionary(admin);
      st.execute("SET SCHEMA \"" + u + "\"");
      st.execute("SET SCHEMA_SEARCH_PATH \"" + u + "\", " + ADMIN + ", PUBLIC");
    }
    return Jdbc.wrapConnection(c);
  }

  /** A new session of the administrator on H2 itself (for the dictionary upkeep). */
  static Connection admin() throws SQLException
  {
    return h2(ADMIN, "");
  }

  /**
   * The calling session's connection, as code running inside the database holds it: it always
   * stands for the session whose statement runs on this thread (a procedure called through the
   * stand-in), else for this thread's own session of SYS. Closing it leaves the session open.
   */
  public static Connection defaultConnection() throws SQLException
  {
    init();
    return CURRENT;
  }

  private static final Connection CURRENT = (Connection) java.lang.reflect.Proxy.newProxyInstance(Db.class.getClassLoader(),
    new Class<?>[] { oracle.jdbc.driver.OracleConnection.class, oracle.jdbc.internal.OracleConnection.class }, (proxy, m, args) ->
    {
      if (m.getDeclaringClass() == Object.class)
        return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "stand-in default connection";
      if (m.getName().equals("close")) return null;
      if (m.getName().equals("isClosed")) return Boolean.FALSE;
      try
      {
        return m.invoke(current(), args);
      }
      catch (java.lang.reflect.InvocationTargetException e)
      {
        throw e.getCause();
      }
    });

  /** The session the default connection stands for now. */
  static Connection current() throws SQLException
  {
    Connection c = SESSION.get().peek();
    if (c != null) return c;
    c = THREAD_DEFAULT.get();
    if (c == null || c.isClosed())
    {
      c = open(ADMIN, "");
      THREAD_DEFAULT.set(c);
    }
    return c;
  }

  /** A new session of the administrator on H2 itself, outside any caller's transaction. */
  public static Connection adminConnection() throws SQLException
  {
    init();
    return admin();
  }

  private static final java.util.List<java.util.function.Consumer<Connection>> TX_END = new java.util.concurrent.CopyOnWriteArrayList<>();

  /** Registers code to run when a session commits, rolls back or closes (given the H2 connection). */
  public static void onTransactionEnd(java.util.function.Consumer<Connection> listener)
  {
    TX_END.add(listener);
  }

  static void transactionEnded(Connection h2)
  {
    for (java.util.function.Consumer<Connection> l : TX_END) l.accept(h2);
  }

  /** In a PL/SQL block's exception handler: the error it handles (a procedure such as a re-raise reads it). */
  public static SQLException currentError()
  {
    return Call.currentError();
  }

  /** Marks conn as the calling session on this thread while one of its statements runs. */
  static void enter(Connection conn) { SESSION.get().push(conn); }

  static void leave() { SESSION.get().pop(); }
}
