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

  private Jdbc(Object delegate, Connection conn)
  {
    m_delegate = delegate;
    m_conn = conn;
  }

  static Connection wrapConnection(Connection h2)
  {
    Jdbc h = new Jdbc(h2, null);
    Connection p = (Connection) Proxy.newProxyInstance(Jdbc.class.getClassLoader(),
      new Class<?>[] { oracle.jdbc.driver.OracleConnection.class, oracle.jdbc.internal.OracleConnection.class }, h);
    h.m_conn = p;
    return p;
  }

  /** The stand-in object for a JDBC object of H2 (kept as is when it is already one, or of no JDBC kind). */
  public static Object wrap(Object o, Connection conn)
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
    return Proxy.newProxyInstance(Jdbc.class.getClassLoader(), new Class<?>[] { iface }, new Jdbc(o, conn));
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
    if (m_delegate instanceof Connection && name.equals("getMetaData")) return wrap(((Connection) m_delegate).getMetaData(), m_conn);
    if (name.equals("getConnection") && types.length == 0 && !(m_delegate instanceof Connection)) return m_conn;
    if (args != null)
    {
      args = args.clone();
      for (int i = 0; i < args.length; i++)
      {
        args[i] = unwrap(args[i]);
        if (name.startsWith("set") && name.equals("setObject") && i == 1) args[i] = Conv.toBind(args[i]);
      }
    }
    boolean exec = name.startsWith("execute") && m_delegate instanceof Statement;
    if (exec) Db.enter(m_conn);
    try
    {
      return wrap(target.invoke(m_delegate, args), m_conn);
    }
    catch (InvocationTargetException e)
    {
      throw e.getCause();
    }
    finally
    {
      if (exec) Db.leave();
    }
  }
}
