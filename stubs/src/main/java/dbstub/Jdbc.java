/*
 * Part of the database stand-in (driver internals): one proxy handler for every JDBC object the
 * stand-in driver hands out. The proxy implements the oracle.jdbc interfaces of its kind and
 * passes java.sql calls to the H2 object; vendor members run as the interfaces' default methods.
 * Statements mark their connection as the calling session while they run, convert oracle.sql
 * binds, and send PL/SQL call shapes to Call.
 */
package dbstub;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Savepoint;
import java.sql.Statement;

public final class Jdbc implements InvocationHandler
{
  private final Object m_delegate;
  /** The connection proxy this object belongs to (the proxy itself for a connection). */
  private Connection m_conn;
  /** The text of a prepared statement, as the caller wrote it. */
  private final String m_sql;

  private Jdbc(Object delegate, Connection conn, String sql)
  {
    m_delegate = delegate;
    m_conn = conn;
    m_sql = sql;
  }

  static Connection wrapConnection(Connection h2)
  {
    Jdbc h = new Jdbc(h2, null, null);
    Connection p = (Connection) Proxy.newProxyInstance(Jdbc.class.getClassLoader(),
      new Class<?>[] { oracle.jdbc.driver.OracleConnection.class, oracle.jdbc.internal.OracleConnection.class }, h);
    h.m_conn = p;
    return p;
  }

  /** The stand-in object for a JDBC object of H2 (kept as is when it is already one, or of no JDBC kind). */
  public static Object wrap(Object o, Connection conn)
  {
    return wrap(o, conn, null);
  }

  private static Object wrap(Object o, Connection conn, String sql)
  {
    if (o == null || Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof Jdbc) return o;
    Class<?> iface;
    if (o instanceof Connection) return wrapConnection((Connection) o);
    else if (o instanceof CallableStatement) iface = oracle.jdbc.driver.OracleCallableStatement.class;
    else if (o instanceof PreparedStatement) iface = oracle.jdbc.driver.OraclePreparedStatement.class;
    else if (o instanceof Statement) iface = oracle.jdbc.driver.OracleStatement.class;
    else if (o instanceof ResultSet) iface = oracle.jdbc.driver.OracleResultSet.class;
    else if (o instanceof DatabaseMetaData) iface = oracle.jdbc.OracleDatabaseMetaData.class;
    else if (o instanceof Savepoint) iface = oracle.jdbc.OracleSavepoint.class;
    else if (o instanceof ParameterMetaData) iface = oracle.jdbc.OracleParameterMetaData.class;
    else return o;
    return Proxy.newProxyInstance(Jdbc.class.getClassLoader(), new Class<?>[] { iface }, new Jdbc(o, conn, sql));
  }

  /** The H2 object behind a stand-in proxy (others as they are). */
  public static Object unwrap(Object o)
  {
    if (o != null && Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof Jdbc)
      return ((Jdbc) Proxy.getInvocationHandler(o)).m_delegate;
    return o;
  }

  public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
  {
    String name = m.getName();
    if (m.getDeclaringClass() == Object.class)
    {
      if (name.equals("equals")) return proxy == args[0];
      if (name.equals("hashCode")) return System.identityHashCode(proxy);
      return "stand-in " + m_delegate;
    }
    Class<?>[] types = m.getParameterTypes();
    Method target = null;
    try
    {
      target = m_delegate.getClass().getMethod(name, types);
    }
    catch (NoSuchMethodException e)
    {
      // a vendor member: its default method below
    }
    if (target == null || target.getDeclaringClass().getName().startsWith("oracle."))
    {
      if (m.isDefault())
        return MethodHandles.privateLookupIn(m.getDeclaringClass(), MethodHandles.lookup())
          .unreflectSpecial(m, m.getDeclaringClass()).bindTo(proxy).invokeWithArguments(args == null ? new Object[0] : args);
      throw new SQLFeatureNotSupportedException("not in the database stand-in: " + m.getDeclaringClass().getSimpleName() + "." + name);
    }
    if (name.equals("getConnection") && types.length == 0 && !(m_delegate instanceof Connection)) return m_conn;
    if (args != null)
    {
      args = args.clone();
      for (int i = 0; i < args.length; i++) args[i] = unwrap(args[i]);
      if (name.equals("setObject")) args[1] = Conv.toBind(args[1]);
    }
    Connection h2 = (Connection) unwrap(m_conn);
    String sql = args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : null;
    if (m_delegate instanceof Connection)
    {
      if (name.equals("commit") || name.equals("rollback") && types.length == 0 || name.equals("close"))
      {
        Object r = call(target, args);
        Db.transactionEnded(h2);
        return r;
      }
      if (sql != null && name.startsWith("prepare") && Call.isCall(sql)) return Call.prepare(m_conn, sql);
      if (sql != null && name.startsWith("prepare")) args[0] = Sql.rewrite(h2, sql);
      try
      {
        return wrap(call(target, args), m_conn, sql);
      }
      catch (SQLException e)
      {
        // the database checks a statement's tables when it runs, not when it is prepared
        if (e.getErrorCode() != 942 || !name.equals("prepareStatement")) throw e;
        return Proxy.newProxyInstance(Jdbc.class.getClassLoader(), new Class<?>[] { oracle.jdbc.driver.OraclePreparedStatement.class },
                                      new Deferred(new Jdbc(m_delegate, m_conn, sql), target, args));
      }
    }
    if (m_delegate instanceof DatabaseMetaData)
    {
      // the version of the database the stand-in stands for
      switch (name)
      {
        case "getDatabaseProductName": return "Oracle";
        case "getDatabaseProductVersion": return System.getProperty("stubs.db.version", "Oracle Database 10g Enterprise Edition Release 10.1.0.2.0 - Production");
        case "getDatabaseMajorVersion": case "getDriverMajorVersion": return 10;
        case "getDatabaseMinorVersion": case "getDriverMinorVersion": return 1;
        case "getDriverName": return "Oracle JDBC driver";
        case "getDriverVersion": return "10.1.0.2.0";
        default:
      }
    }
    if (m_delegate instanceof ResultSet && name.equals("getString"))
    {
      // numbers read as text in plain notation (H2 keeps NUMBER values without trailing zeros: 1.05E+3)
      Object v = ((ResultSet) m_delegate).getObject(args[0] instanceof String ? ((ResultSet) m_delegate).findColumn((String) args[0]) : (Integer) args[0]);
      if (v instanceof java.math.BigDecimal) return ((java.math.BigDecimal) v).toPlainString();
      // RAW values read as text are hexadecimal, as the database gives them
      if (v instanceof byte[]) return new oracle.sql.RAW(v).stringValue();
    }
    // text bound to a RAW parameter is hexadecimal (the database's implicit HEXTORAW)
    if (m_delegate instanceof PreparedStatement && !(m_delegate instanceof CallableStatement) && name.equals("setString")
        && args != null && args[0] instanceof Integer && args[1] instanceof String && ((String) args[1]).matches("(?:[0-9A-Fa-f]{2})+"))
    {
      int type;
      try
      {
        type = ((PreparedStatement) m_delegate).getParameterMetaData().getParameterType((Integer) args[0]);
      }
      catch (SQLException e)
      {
        type = java.sql.Types.VARCHAR;
      }
      if (type == java.sql.Types.VARBINARY || type == java.sql.Types.BINARY || type == java.sql.Types.LONGVARBINARY)
      {
        ((PreparedStatement) m_delegate).setBytes((Integer) args[0], new oracle.sql.RAW(args[1]).getBytes());
        return null;
      }
    }
    // a RAW bound where text is expected (HEXTORAW(?)) is read as its hexadecimal text, as the database does
    if (m_delegate instanceof PreparedStatement && !(m_delegate instanceof CallableStatement) && name.equals("setObject")
        && args != null && args.length == 2 && args[0] instanceof Integer && args[1] instanceof byte[])
    {
      int type;
      try
      {
        type = ((PreparedStatement) m_delegate).getParameterMetaData().getParameterType((Integer) args[0]);
      }
      catch (SQLException e)
      {
        type = java.sql.Types.VARBINARY;
      }
      if (type == java.sql.Types.VARCHAR || type == java.sql.Types.CHAR)
      {
        ((PreparedStatement) m_delegate).setString((Integer) args[0], new oracle.sql.RAW(args[1]).stringValue());
        return null;
      }
    }
    if (!(m_delegate instanceof Statement) || !(name.startsWith("execute") || name.equals("addBatch")))
      return wrap(call(target, args), m_conn, null);
    if (sql == null) sql = m_sql;
    else if (Call.isCall(sql) && !name.equals("addBatch"))
    {
      if (name.equals("executeQuery")) throw new SQLException("Cannot perform fetch on a PL/SQL statement", "07009", 17166);
      Call.run(m_conn, sql);
      return name.equals("execute") ? (Object) Boolean.FALSE : name.equals("executeLargeUpdate") ? (Object) 0L : (Object) 0;
    }
    else if (Sql.alterTrigger(h2, sql) || Sql.alterSession(h2, sql))
      return name.equals("execute") ? (Object) Boolean.FALSE : name.equals("executeLargeUpdate") ? (Object) 0L : (Object) 0;
    else
    {
      args[0] = Sql.rewrite(h2, sql);
      if (!args[0].equals(sql) && sql.trim().toUpperCase().startsWith("LOCK") && !name.equals("execute"))
      {
        ((Statement) m_delegate).execute((String) args[0]);
        return name.equals("executeLargeUpdate") ? (Object) 0L : (Object) 0;
      }
    }
    final Object[] fargs = args;
    final Method ftarget = target;
    Db.enter(m_conn);
    try
    {
      Object r = sql == null ? wrap(call(ftarget, fargs), m_conn, null) : Sql.ddl(m_conn, h2, sql, () -> wrap(call(ftarget, fargs), m_conn, null));
      // a statement in autocommit ends its transaction
      if (h2.getAutoCommit() || sql != null && sql.trim().matches("(?is)(COMMIT|ROLLBACK)(\\s+WORK)?")) Db.transactionEnded(h2);
      return r;
    }
    finally
    {
      Db.leave();
    }
  }

  /** H2's error codes that the code tests, as the database's codes (table exists 955, no such table 942 …). */
  static SQLException oracleCode(SQLException e)
  {
    int code;
    switch (e.getErrorCode())
    {
      case 42101: case 90038: case 90035: code = 955; break;
      case 90036: code = 2289; break;
      case 42102: case 42103: case 42104: case 90037: code = 942; break;
      case 42122: code = 904; break;
      case 42121: code = 1430; break;
      case 23505: code = 1; break;
      case 90079: code = 1918; break;
      case 90022: case 90046: code = 6550; break;
      default: return e;
    }
    return new SQLException("ORA-" + String.format("%05d", code) + ": " + e.getMessage(), e.getSQLState(), code, e);
  }

  private Object call(Method target, Object[] args) throws SQLException
  {
    try
    {
      return target.invoke(m_delegate, args);
    }
    catch (InvocationTargetException e)
    {
      if (e.getCause() instanceof SQLException) throw oracleCode((SQLException) e.getCause());
      if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
      throw new SQLException(e.getCause());
    }
    catch (IllegalAccessException e)
    {
      throw new SQLException(e);
    }
  }
  /**
   * A statement prepared on a table that did not exist then: its binds are kept until it runs,
   * when it is prepared on the connection (a missing table fails there, as in the database).
   */
  private static final class Deferred implements InvocationHandler
  {
    private final Jdbc m_connection;
    private final Method m_prepare;
    private final Object[] m_args;
    private final java.util.List<Object[]> m_calls = new java.util.ArrayList<Object[]>();
    private PreparedStatement m_statement;

    Deferred(Jdbc connection, Method prepare, Object[] args)
    {
      m_connection = connection;
      m_prepare = prepare;
      m_args = args;
    }

    public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
    {
      String name = m.getName();
      if (m.getDeclaringClass() == Object.class)
        return name.equals("equals") ? proxy == args[0] : name.equals("hashCode") ? System.identityHashCode(proxy) : "stand-in deferred statement";
      if (m_statement == null)
      {
        if (name.equals("getConnection")) return m_connection.m_conn;
        if (name.equals("close") || name.equals("isClosed")) return name.equals("isClosed") ? Boolean.FALSE : null;
        if (name.startsWith("set") || name.startsWith("clear") || name.equals("addBatch") && m.getParameterCount() == 0)
        {
          m_calls.add(new Object[] { m, args });
          return null;
        }
        m_statement = (PreparedStatement) wrap(m_connection.call(m_prepare, m_args), m_connection.m_conn, m_connection.m_sql);
        for (Object[] c : m_calls) ((Method) c[0]).invoke(m_statement, (Object[]) c[1]);
      }
      try
      {
        return m.invoke(m_statement, args);
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause();
      }
    }
  }
}
