/*
 * Part of the database stand-in (driver internals): PL/SQL call shapes on H2. A callable statement
 * or statement whose text is `begin [? :=] [owner.]pkg.p(args); … [exception when others then
 * null;] end;` or `{[? =] call pkg.p(args)}` runs here: each call finds the Java method behind the
 * H2 alias PKG.P (the owner prefix is dropped), passes the session's connection first, IN values
 * converted to the parameter types, OUT and IN OUT parameters as one-element arrays, named
 * arguments (=>) by parameter name; the return value and OUT values are read back with getXxx.
 * Placeholders are ? or :name, numbered in order of appearance.
 */
package dbstub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.sql.Datum;
import oracle.sql.RAW;

final class Call implements InvocationHandler
{
  private static final char MARK = '\uE000';
  private static final Pattern CALL = Pattern.compile("(?s)(?:\uE000(\\d+)\uE000\\s*(?::=|=)\\s*)?(?:call\\s+)?([\\w$#.\"]+)\\s*(?:\\((.*)\\))?", Pattern.CASE_INSENSITIVE);
  private static final Pattern NAMED = Pattern.compile("(?s)([\\w$#]+)\\s*=>\\s*(.*)");
  private static final Map<String, Parsed> PARSED = new ConcurrentHashMap<String, Parsed>();
  private static final Map<String, Method> METHODS = new ConcurrentHashMap<String, Method>();

  /** One call of a block: the target, its arguments and the placeholder that takes the result. */
  private static final class Stmt
  {
    String keyword;
    String target;
    Integer ret;
    final List<String> names = new ArrayList<String>();
    final List<String> exprs = new ArrayList<String>();
  }

  private static final class Parsed
  {
    final List<Stmt> stmts = new ArrayList<Stmt>();
    final Map<String, Integer> named = new HashMap<String, Integer>();
    boolean swallow;
  }

  private final Connection m_conn;
  private final String m_sql;
  private final Map<Integer, Object> m_binds = new HashMap<Integer, Object>();
  private final Map<Integer, Integer> m_outs = new HashMap<Integer, Integer>();
  private final Map<Integer, Object> m_results = new HashMap<Integer, Object>();
  private final List<Map<Integer, Object>> m_batch = new ArrayList<Map<Integer, Object>>();
  private boolean m_wasNull;
  private boolean m_closed;

  private Call(Connection conn, String sql)
  {
    m_conn = conn;
    m_sql = sql;
  }

  /** True for the call shapes this class runs. */
  static boolean isCall(String sql)
  {
    String s = sql.trim().toLowerCase();
    return s.startsWith("{") || s.matches("(?s)^(begin|call)\\b.*");
  }

  static CallableStatement prepare(Connection conn, String sql) throws SQLException
  {
    parse(sql);
    return (CallableStatement) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] { oracle.jdbc.driver.OracleCallableStatement.class }, new Call(conn, sql));
  }

  /** Runs a call shape without binds (Statement.execute). */
  static void run(Connection conn, String sql) throws SQLException
  {
    new Call(conn, sql).execute();
  }

  // ---- parsing ----

  private static Parsed parse(String sql) throws SQLException
  {
    Parsed p = PARSED.get(sql);
    if (p != null) return p;
    p = new Parsed();
    StringBuilder sb = new StringBuilder();
    int n = 0;
    for (int i = 0; i < sql.length(); i++)
    {
      char c = sql.charAt(i);
      if (c == '\'')
      {
        int j = sql.indexOf('\'', i + 1);
        while (j > 0 && j + 1 < sql.length() && sql.charAt(j + 1) == '\'') j = sql.indexOf('\'', j + 2);
        if (j < 0) throw new SQLException("ORA-01756: quoted string not properly terminated", "42000", 1756);
        sb.append(sql, i, j + 1);
        i = j;
      }
      else if (c == '?')
        sb.append(MARK).append(++n).append(MARK);
      else if (c == ':' && i + 1 < sql.length() && (Character.isLetterOrDigit(sql.charAt(i + 1)) || sql.charAt(i + 1) == '_'))
      {
        int j = i + 1;
        while (j < sql.length() && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) j++;
        p.named.putIfAbsent(sql.substring(i + 1, j).toUpperCase(), n + 1);
        sb.append(MARK).append(++n).append(MARK);
        i = j - 1;
      }
      else sb.append(c);
    }
    String text = sb.toString().trim();
    String body;
    if (text.startsWith("{"))
    {
      if (!text.endsWith("}")) throw syntax(sql);
      body = text.substring(1, text.length() - 1).trim();
    }
    else if (text.toLowerCase().startsWith("call"))
      body = text;
    else
    {
      Matcher m = Pattern.compile("(?is)^begin\\b(.*)\\bend\\s*[\\w$#]*\\s*;?\\s*$").matcher(text);
      if (!m.matches()) throw syntax(sql);
      body = m.group(1);
      List<String> parts = split(body, ' ', true);
      body = parts.get(0);
      if (parts.size() > 1)
      {
        if (!parts.get(1).trim().replaceAll("\\s+", " ").equalsIgnoreCase("when others then null;")) throw new SQLFeatureNotSupportedException("exception handler in " + sql);
        p.swallow = true;
      }
    }
    for (String s : split(body, ';', false))
    {
      s = s.trim();
      if (s.isEmpty()) continue;
      Stmt st = new Stmt();
      if (s.matches("(?i)null|commit|rollback")) st.keyword = s.toLowerCase();
      else
      {
        Matcher m = CALL.matcher(s);
        if (!m.matches()) throw syntax(sql);
        st.ret = m.group(1) == null ? null : Integer.valueOf(m.group(1));
        st.target = m.group(2);
        if (m.group(3) != null && !m.group(3).trim().isEmpty())
          for (String a : split(m.group(3), ',', false))
          {
            Matcher nm = NAMED.matcher(a.trim());
            st.names.add(nm.matches() ? nm.group(1) : null);
            st.exprs.add(nm.matches() ? nm.group(2).trim() : a.trim());
          }
      }
      p.stmts.add(st);
    }
    PARSED.put(sql, p);
    return p;
  }

  private static SQLException syntax(String sql)
  {
    return new SQLException("PLS-00103: call shape not understood by the database stand-in: " + sql, "42000", 6550);
  }

  /**
   * Splits on sep outside quotes and parentheses; with sep ' ' it splits once, at the keyword
   * EXCEPTION (the handler part of a block).
   */
  private static List<String> split(String s, char sep, boolean atException)
  {
    List<String> out = new ArrayList<String>();
    int depth = 0, start = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') { i = s.indexOf('\'', i + 1); if (i < 0) break; continue; }
      if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (depth == 0 && !atException && c == sep)
      {
        out.add(s.substring(start, i));
        start = i + 1;
      }
      else if (depth == 0 && atException && s.regionMatches(true, i, "exception", 0, 9)
        && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1))) && (i + 9 == s.length() || !Character.isLetterOrDigit(s.charAt(i + 9))))
      {
        out.add(s.substring(start, i));
        out.add(s.substring(i + 9));
        return out;
      }
    }
    out.add(s.substring(start));
    return out;
  }

  // ---- running ----

  private void execute() throws SQLException
  {
    Parsed p = parse(m_sql);
    m_results.clear();
    Db.enter(m_conn);
    try
    {
      for (Stmt st : p.stmts)
      {
        if (st.keyword != null)
        {
          if (st.keyword.equals("commit")) m_conn.commit();
          else if (st.keyword.equals("rollback")) m_conn.rollback();
          continue;
        }
        invoke(st);
      }
    }
    catch (SQLException e)
    {
      if (!p.swallow) throw e;
    }
    finally
    {
      Db.leave();
    }
  }

  private void invoke(Stmt st) throws SQLException
  {
    Method m = method(st.target, st.exprs.size());
    Class<?>[] types = m.getParameterTypes();
    Object[] args = new Object[types.length];
    args[0] = m_conn;
    String[] pnames = ParamNames.of(m);
    Object[][] holders = new Object[types.length][];
    Integer[] holderIdx = new Integer[types.length];
    for (int a = 0; a < st.exprs.size(); a++)
    {
      int p = a + 1;
      if (st.names.get(a) != null && pnames != null)
      {
        p = -1;
        String want = norm(st.names.get(a));
        for (int k = 1; k < pnames.length; k++) if (pnames[k] != null && norm(pnames[k]).equals(want)) p = k;
        if (p < 0) throw new SQLException("PLS-00306: wrong number or types of arguments in call to " + st.target + " (" + st.names.get(a) + ")", "42000", 6550);
      }
      if (p >= types.length) throw new SQLException("PLS-00306: wrong number or types of arguments in call to " + st.target, "42000", 6550);
      String expr = st.exprs.get(a);
      Integer bind = single(expr);
      Class<?> t = types[p];
      if (bind != null && m_outs.containsKey(bind) && t.isArray())
      {
        Object[] h = (Object[]) java.lang.reflect.Array.newInstance(t.getComponentType(), 1);
        if (m_binds.containsKey(bind)) h[0] = convert(m_binds.get(bind), t.getComponentType());
        holders[p] = h;
        holderIdx[p] = bind;
        args[p] = h;
      }
      else args[p] = convert(bind != null ? m_binds.get(bind) : eval(expr), t);
    }
    for (int p = 1; p < types.length; p++) if (args[p] == null && types[p].isPrimitive()) args[p] = convert(null, types[p]);
    Object result;
    try
    {
      result = m.invoke(null, args);
    }
    catch (InvocationTargetException e)
    {
      Throwable c = e.getCause();
      if (c instanceof SQLException) throw (SQLException) c;
      throw new SQLException("ORA-29532: Java call terminated by uncaught Java exception: " + c, "72000", 29532, c);
    }
    catch (IllegalAccessException | IllegalArgumentException e)
    {
      throw new SQLException("ORA-29531: no method " + m.getName() + " in class " + m.getDeclaringClass().getName() + ": " + e, "72000", 29531, e);
    }
    if (st.ret != null) m_results.put(st.ret, Jdbc.wrap(result, m_conn));
    for (int p = 1; p < types.length; p++) if (holders[p] != null) m_results.put(holderIdx[p], Jdbc.wrap(holders[p][0], m_conn));
  }

  private static String norm(String name)
  {
    return name.replace("_", "").replace("\"", "").toLowerCase();
  }

  private static Integer single(String expr)
  {
    Matcher m = Pattern.compile("\uE000(\\d+)\uE000").matcher(expr);
    return m.matches() ? Integer.valueOf(m.group(1)) : null;
  }

  /** The value of an argument that is not a single placeholder: a literal, or an expression H2 computes. */
  private Object eval(String expr) throws SQLException
  {
    String e = expr.trim();
    if (e.equalsIgnoreCase("null")) return null;
    if (e.equalsIgnoreCase("true")) return Boolean.TRUE;
    if (e.equalsIgnoreCase("false")) return Boolean.FALSE;
    if (e.matches("'([^']|'')*'")) return e.substring(1, e.length() - 1).replace("''", "'");
    if (e.matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(e);
    List<Integer> binds = new ArrayList<Integer>();
    Matcher m = Pattern.compile("\uE000(\\d+)\uE000").matcher(e);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      binds.add(Integer.valueOf(m.group(1)));
      m.appendReplacement(sb, "?");
    }
    m.appendTail(sb);
    try (PreparedStatement ps = m_conn.prepareStatement("SELECT " + sb + " FROM DUAL"))
    {
      for (int i = 0; i < binds.size(); i++) ps.setObject(i + 1, m_binds.get(binds.get(i)));
      try (ResultSet rs = ps.executeQuery())
      {
        rs.next();
        return rs.getObject(1);
      }
    }
  }

  /** The Java method behind alias [owner.]pkg.name (or a top-level name), with room for argc arguments. */
  private Method method(String target, int argc) throws SQLException
  {
    String[] parts = target.split("\\.");
    for (int i = 0; i < parts.length; i++) parts[i] = parts[i].startsWith("\"") ? parts[i].replace("\"", "") : parts[i].toUpperCase();
    String name = parts[parts.length - 1];
    String schema = parts.length >= 2 ? parts[parts.length - 2] : null;
    String key = Db.url() + "|" + schema + "|" + name + "|" + argc;
    Method found = METHODS.get(key);
    if (found != null) return found;
    String external = null;
    try (PreparedStatement ps = ((Connection) Jdbc.unwrap(m_conn)).prepareStatement(
      "SELECT ROUTINE_SCHEMA, EXTERNAL_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_NAME = ? AND EXTERNAL_NAME IS NOT NULL ORDER BY ROUTINE_SCHEMA"))
    {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery())
      {
        String any = null;
        while (rs.next())
        {
          if (rs.getString(1).equals(schema)) external = rs.getString(2);
          if (any == null) any = rs.getString(2);
        }
        if (external == null && parts.length <= 2) external = any;
      }
    }
    if (external == null) throw new SQLException("PLS-00201: identifier '" + target.toUpperCase() + "' must be declared", "42000", 6550);
    int dot = external.lastIndexOf('.');
    Class<?> cls;
    try
    {
      cls = Class.forName(external.substring(0, dot), true, Call.class.getClassLoader());
    }
    catch (ClassNotFoundException e)
    {
      throw new SQLException("ORA-29541: class " + external.substring(0, dot) + " could not be resolved", "72000", 29541, e);
    }
    String mname = external.substring(dot + 1);
    for (Method m : cls.getMethods())
    {
      if (!m.getName().equals(mname) || !Modifier.isStatic(m.getModifiers())) continue;
      Class<?>[] t = m.getParameterTypes();
      if (t.length == 0 || !Connection.class.isAssignableFrom(t[0]) || t.length - 1 < argc) continue;
      if (found == null || t.length < found.getParameterCount()) found = m;
    }
    if (found == null) throw new SQLException("PLS-00306: wrong number or types of arguments in call to " + target, "42000", 6550);
    METHODS.put(key, found);
    return found;
  }

  // ---- conversions ----

  /** v as a value of type t (IN parameters, and the getters of OUT values). */
  static Object convert(Object v, Class<?> t) throws SQLException
  {
    if (t.isPrimitive())
    {
      if (t == boolean.class) return v == null ? Boolean.FALSE : convert(v, Boolean.class);
      if (v == null) v = BigDecimal.ZERO;
      BigDecimal d = (BigDecimal) convert(v, BigDecimal.class);
      if (t == int.class) return d.intValue();
      if (t == long.class) return d.longValue();
      if (t == short.class) return d.shortValue();
      if (t == byte.class) return d.byteValue();
      if (t == double.class) return d.doubleValue();
      if (t == float.class) return d.floatValue();
    }
    if (v == null) return null;
    if (t == Object.class) return v instanceof Datum ? Conv.toBind(v) : v;
    if (t.isInstance(v)) return v;
    if (t == String.class)
    {
      if (v instanceof Datum) return ((Datum) v).stringValue();
      if (v instanceof BigDecimal) return ((BigDecimal) v).toPlainString();
      if (v instanceof Clob) return ((Clob) v).getSubString(1, (int) ((Clob) v).length());
      if (v instanceof Boolean) return ((Boolean) v).booleanValue() ? "TRUE" : "FALSE";
      return v.toString();
    }
    if (t == BigDecimal.class || Number.class.isAssignableFrom(t))
    {
      BigDecimal d;
      if (v instanceof BigDecimal) d = (BigDecimal) v;
      else if (v instanceof Number) d = new BigDecimal(v.toString());
      else if (v instanceof Boolean) d = ((Boolean) v).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
      else if (v instanceof Datum) d = ((Datum) v).bigDecimalValue();
      else
      {
        try
        {
          d = new BigDecimal(v.toString().trim());
        }
        catch (NumberFormatException e)
        {
          throw new SQLException("ORA-01722: invalid number", "22018", 1722);
        }
      }
      if (t == BigDecimal.class) return d;
      if (t == Integer.class) return d.intValue();
      if (t == Long.class) return d.longValue();
      if (t == Short.class) return d.shortValue();
      if (t == Double.class) return d.doubleValue();
      if (t == Float.class) return d.floatValue();
      if (t == Byte.class) return d.byteValue();
      if (t == java.math.BigInteger.class) return d.toBigInteger();
      return d;
    }
    if (t == Boolean.class)
    {
      if (v instanceof Number) return ((Number) v).doubleValue() != 0;
      String s = v.toString().trim();
      return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("y") || s.equals("1");
    }
    if (t == Timestamp.class) return Conv.timestampOf(v);
    if (t == java.sql.Date.class) return new java.sql.Date(Conv.timestampOf(v).getTime());
    if (t == java.sql.Time.class) return new java.sql.Time(Conv.timestampOf(v).getTime());
    if (t == java.util.Date.class) return new java.util.Date(Conv.timestampOf(v).getTime());
    if (t == byte[].class)
    {
      if (v instanceof Blob) return ((Blob) v).getBytes(1, (int) ((Blob) v).length());
      return new RAW(v instanceof Datum ? ((Datum) v).getBytes() : v).getBytes();
    }
    if (Datum.class.isAssignableFrom(t)) return Conv.toDatum(v, t, null);
    if (t.isArray())
    {
      Object[] objs = v instanceof Object[] ? Conv.toObjectArray(v) : (Object[]) Conv.toBind(v);
      if (t == Object[].class) return objs;
      Object out = java.lang.reflect.Array.newInstance(t.getComponentType(), objs.length);
      for (int i = 0; i < objs.length; i++) java.lang.reflect.Array.set(out, i, convert(objs[i], t.getComponentType()));
      return out;
    }
    throw new SQLException("Invalid conversion of " + v.getClass().getName() + " to " + t.getName(), "22018", 17004);
  }

  // ---- the statement ----

  public Object invoke(Object proxy, Method m, Object[] a) throws Throwable
  {
    String n = m.getName();
    if (m.getDeclaringClass() == Object.class)
    {
      if (n.equals("equals")) return proxy == a[0];
      if (n.equals("hashCode")) return System.identityHashCode(proxy);
      return "stand-in call " + m_sql;
    }
    int argc = a == null ? 0 : a.length;
    if (argc >= 1 && a[0] instanceof String && !n.startsWith("execute") && !n.equals("addBatch"))
    {
      Integer i = parse(m_sql).named.get(((String) a[0]).toUpperCase());
      if (i == null) throw new SQLException("invalid parameter name: " + a[0], "07009", 17004);
      a = a.clone();
      a[0] = i;
      try
      {
        m = proxy.getClass().getInterfaces()[0].getMethod(n, intFirst(m.getParameterTypes()));
      }
      catch (NoSuchMethodException e)
      {
        throw new SQLFeatureNotSupportedException(n + " by name");
      }
    }
    if (m.isDefault())
      return java.lang.invoke.MethodHandles.privateLookupIn(m.getDeclaringClass(), java.lang.invoke.MethodHandles.lookup())
        .unreflectSpecial(m, m.getDeclaringClass()).bindTo(proxy).invokeWithArguments(a == null ? new Object[0] : a);
    if (m_closed && !n.equals("close") && !n.equals("isClosed")) throw new SQLException("Closed Statement", "08003", 17009);
    switch (n)
    {
      case "registerOutParameter":
        m_outs.put((Integer) a[0], (Integer) a[1]);
        return null;
      case "setNull":
        m_binds.put((Integer) a[0], null);
        return null;
      case "execute":
      case "executeUpdate":
      case "executeLargeUpdate":
        if (argc > 0) throw new SQLException("a callable statement runs its own text", "07009", 17129);
        execute();
        return n.equals("execute") ? (Object) Boolean.FALSE : n.equals("executeUpdate") ? (Object) 1 : (Object) 1L;
      case "addBatch":
        m_batch.add(new HashMap<Integer, Object>(m_binds));
        return null;
      case "executeBatch":
        int[] counts = new int[m_batch.size()];
        for (int i = 0; i < counts.length; i++)
        {
          m_binds.clear();
          m_binds.putAll(m_batch.get(i));
          execute();
          counts[i] = 1;
        }
        m_batch.clear();
        return counts;
      case "clearBatch":
        m_batch.clear();
        return null;
      case "clearParameters":
        m_binds.clear();
        return null;
      case "wasNull":
        return m_wasNull;
      case "close":
        m_closed = true;
        return null;
      case "isClosed":
        return m_closed;
      case "getConnection":
        return m_conn;
      case "getUpdateCount":
      case "getMaxRows":
      case "getQueryTimeout":
      case "getFetchSize":
      case "getMaxFieldSize":
        return n.equals("getUpdateCount") ? -1 : 0;
      case "getMoreResults":
        return Boolean.FALSE;
      case "getResultSet":
      case "getWarnings":
        return null;
      case "clearWarnings":
      case "setQueryTimeout":
      case "setFetchSize":
      case "setFetchDirection":
      case "setMaxRows":
      case "setMaxFieldSize":
      case "setEscapeProcessing":
      case "setPoolable":
      case "closeOnCompletion":
      case "setCursorName":
        return null;
      default:
    }
    if (n.startsWith("set") && argc >= 2 && a[0] instanceof Integer)
    {
      m_binds.put((Integer) a[0], a[1]);
      return null;
    }
    if (n.startsWith("get") && argc >= 1 && a[0] instanceof Integer)
    {
      Object v = m_results.get(a[0]);
      m_wasNull = v == null;
      return convert(v, m.getReturnType());
    }
    throw new SQLFeatureNotSupportedException("not in the database stand-in: CallableStatement." + n);
  }

  private static Class<?>[] intFirst(Class<?>[] types)
  {
    Class<?>[] t = types.clone();
    t[0] = int.class;
    return t;
  }
}
