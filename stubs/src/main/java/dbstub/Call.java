/*
 * Part of the database stand-in (driver internals): PL/SQL blocks and calls on H2. A callable
 * statement or statement whose text is a block (`[declare v type [:= expr]; …] begin … [exception
 * when others then …] end;`) or `{[? =] call pkg.p(args)}` runs here. A block may hold calls
 * (`[target :=] [owner.]pkg.p(args)`), assignments (`target := expr`), `if … then … [elsif …]
 * [else …] end if`, `null`, `commit`, `rollback`, and `raise` in its handler. A call finds the Java
 * method behind the H2 alias PKG.P (the owner prefix and a @dblink are dropped) and passes the
 * session's connection first, IN values converted to the parameter types, OUT and IN OUT
 * parameters (placeholders registered as OUT, or local variables) as one-element arrays, named
 * arguments (=>) by parameter name; a missing trailing argument is null (0/false for a primitive).
 * Other expressions are computed by H2 (`SELECT expr FROM DUAL`). Placeholders are ? or :name,
 * numbered in order of appearance. A handler sees the error through Db.currentError().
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
  private static final Pattern BIND = Pattern.compile("\uE000(\\d+)\uE000");
  private static final Pattern NAMED = Pattern.compile("(?s)([\\w$#]+)\\s*=>\\s*(.*)");
  private static final Pattern CALLEE = Pattern.compile("(?s)([A-Za-z\"][\\w$#.\"]*)(?:@[\\w$#.]+)?\\s*(?:\\((.*)\\))?");
  private static final Pattern ASSIGN = Pattern.compile("(?s)(\uE000\\d+\uE000|[A-Za-z][\\w$#]*)\\s*:=\\s*(.*)");
  private static final Pattern IDENT = Pattern.compile("[A-Za-z][\\w$#]*");
  private static final Map<String, Parsed> PARSED = new ConcurrentHashMap<String, Parsed>();
  private static final Map<String, Method> METHODS = new ConcurrentHashMap<String, Method>();
  private static final ThreadLocal<SQLException> ERROR = new ThreadLocal<SQLException>();

  /** One statement of a block. */
  private static final class Node
  {
    final String kind;
    final String target;
    final String expr;
    final List<Node> then = new ArrayList<Node>();
    final List<Node> otherwise = new ArrayList<Node>();
    List<Node> container;
    boolean opener;

    Node(String kind, String target, String expr)
    {
      this.kind = kind;
      this.target = target;
      this.expr = expr;
    }
  }

  private static final class Parsed
  {
    List<Node> body = new ArrayList<Node>();
    List<Node> handler;
    final Map<String, String> vars = new LinkedHashMap<String, String>();
    final Map<String, Integer> named = new HashMap<String, Integer>();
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

  /** True for the shapes this class runs. */
  static boolean isCall(String sql)
  {
    String s = sql.trim().toLowerCase();
    return s.startsWith("{") || s.matches("(?s)^(begin|declare|call)\\b.*");
  }

  static CallableStatement prepare(Connection conn, String sql) throws SQLException
  {
    parse(sql);
    return (CallableStatement) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[] { oracle.jdbc.driver.OracleCallableStatement.class }, new Call(conn, sql));
  }

  /** Runs a block without binds (Statement.execute). */
  static void run(Connection conn, String sql) throws SQLException
  {
    new Call(conn, sql).execute();
  }

  /** The error a block's exception handler is running for (null outside handlers). */
  static SQLException currentError()
  {
    return ERROR.get();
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
        int j = endOfString(sql, i);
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
    if (text.startsWith("{"))
    {
      if (!text.endsWith("}")) throw syntax(sql);
      text = text.substring(1, text.length() - 1).trim();
      Matcher m = Pattern.compile("(?is)(\uE000\\d+\uE000)\\s*=\\s*call\\s+(.*)").matcher(text);
      if (m.matches()) p.body.add(new Node("assign", m.group(1), m.group(2).trim()));
      else if (text.toLowerCase().startsWith("call")) p.body.add(new Node("call", null, text.substring(4).trim()));
      else throw syntax(sql);
    }
    else if (text.toLowerCase().startsWith("call"))
      p.body.add(new Node("call", null, text.substring(4).trim()));
    else
    {
      Matcher m = Pattern.compile("(?is)^(?:declare\\b(.*?))?\\bbegin\\b(.*)\\bend\\s*[\\w$#]*\\s*;?\\s*$").matcher(text);
      if (!m.matches()) throw syntax(sql);
      if (m.group(1) != null)
        for (String decl : split(m.group(1), ';'))
        {
          Matcher d = Pattern.compile("(?s)\\s*([A-Za-z][\\w$#]*)\\s+[^:]*?(?::=\\s*(.*?))?\\s*").matcher(decl);
          if (decl.trim().isEmpty()) continue;
          if (!d.matches()) throw syntax(sql);
          p.vars.put(d.group(1).toUpperCase(), d.group(2));
        }
      String body = m.group(2);
      int ex = keyword(body, "exception");
      if (ex >= 0)
      {
        String handler = body.substring(ex + 9).trim();
        body = body.substring(0, ex);
        Matcher w = Pattern.compile("(?is)when\\s+others\\s+then\\b(.*)").matcher(handler);
        // a handler that only raises the error again (e.g. WK_ERR.RAISE) lets it through unchanged
        if (handler.replaceAll("\\s+", " ").matches("(?i)when [\\w$#.]+ then [\\w$#]+\\.raise;?")) p.handler = null;
        else if (!w.matches()) throw new SQLFeatureNotSupportedException("exception handler other than WHEN OTHERS in " + sql);
        else p.handler = statements(w.group(1), sql);
      }
      p.body = statements(body, sql);
    }
    PARSED.put(sql, p);
    return p;
  }

  private static int endOfString(String s, int i) throws SQLException
  {
    int j = s.indexOf('\'', i + 1);
    while (j > 0 && j + 1 < s.length() && s.charAt(j + 1) == '\'') j = s.indexOf('\'', j + 2);
    if (j < 0) throw new SQLException("ORA-01756: quoted string not properly terminated", "42000", 1756);
    return j;
  }

  /** The statements of a block body, with IF … END IF nested. */
  private static List<Node> statements(String body, String sql) throws SQLException
  {
    List<Node> root = new ArrayList<Node>();
    List<Node> cur = root;
    Deque<Node> ifs = new ArrayDeque<Node>();
    for (String piece : split(body.replaceAll("(?i)\\b(then|else)\\b(?=(?:[^']*'[^']*')*[^']*$)", "$1;"), ';'))
    {
      String st = piece.trim();
      if (st.isEmpty()) continue;
      Matcher m;
      if ((m = Pattern.compile("(?is)(els)?if\\b(.*)\\bthen").matcher(st)).matches())
      {
        Node node = new Node("if", null, m.group(2).trim());
        if (m.group(1) == null)
        {
          node.opener = true;
          node.container = cur;
          cur.add(node);
        }
        else
        {
          if (ifs.isEmpty()) throw syntax(sql);
          ifs.peek().otherwise.add(node);
        }
        ifs.push(node);
        cur = node.then;
      }
      else if (st.equalsIgnoreCase("else"))
      {
        if (ifs.isEmpty()) throw syntax(sql);
        cur = ifs.peek().otherwise;
      }
      else if (st.matches("(?is)end\\s+if"))
      {
        Node top;
        do
        {
          if (ifs.isEmpty()) throw syntax(sql);
          top = ifs.pop();
        }
        while (!top.opener);
        cur = top.container;
      }
      else if (st.matches("(?i)null|commit|rollback|raise")) cur.add(new Node(st.toLowerCase(), null, null));
      else if (st.matches("(?is)execute\\s+immediate\\s+.+")) cur.add(new Node("execute", null, st.replaceFirst("(?is)execute\\s+immediate\\s+", "")));
      else if ((m = ASSIGN.matcher(st)).matches()) cur.add(new Node("assign", m.group(1), m.group(2).trim()));
      else cur.add(new Node("call", null, st));
    }
    if (!ifs.isEmpty()) throw syntax(sql);
    return root;
  }

  private static SQLException syntax(String sql)
  {
    return new SQLException("PLS-00103: block not understood by the database stand-in: " + sql, "42000", 6550);
  }

  /** The position of a keyword outside quotes and parentheses, or -1. */
  private static int keyword(String s, String word)
  {
    int depth = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') { i = s.indexOf('\'', i + 1); if (i < 0) return -1; continue; }
      if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (depth == 0 && s.regionMatches(true, i, word, 0, word.length())
        && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_')
        && (i + word.length() == s.length() || !Character.isLetterOrDigit(s.charAt(i + word.length())) && s.charAt(i + word.length()) != '_'))
        return i;
    }
    return -1;
  }

  /** Splits on sep outside quotes and parentheses. */
  private static List<String> split(String s, char sep)
  {
    List<String> out = new ArrayList<String>();
    int depth = 0, start = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') { i = s.indexOf('\'', i + 1); if (i < 0) break; continue; }
      if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (depth == 0 && c == sep)
      {
        out.add(s.substring(start, i));
        start = i + 1;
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
    Map<String, Object> vars = new HashMap<String, Object>();
    // a block that fails leaves nothing done; in autocommit it commits once, when it ends
    boolean autoCommit = m_conn.getAutoCommit();
    if (autoCommit) m_conn.setAutoCommit(false);
    java.sql.Savepoint start = autoCommit ? null : m_conn.setSavepoint();
    Db.enter(m_conn);
    try
    {
      for (Map.Entry<String, String> v : p.vars.entrySet()) vars.put(v.getKey(), v.getValue() == null ? null : eval(v.getValue(), vars));
      try
      {
        run(p.body, vars);
      }
      catch (SQLException e)
      {
        if (p.handler == null) throw e;
        SQLException outer = ERROR.get();
        ERROR.set(e);
        try
        {
          run(p.handler, vars);
        }
        finally
        {
          ERROR.set(outer);
        }
      }
      if (autoCommit) m_conn.commit();
    }
    catch (SQLException | RuntimeException e)
    {
      undo(start);
      throw e;
    }
    finally
    {
      Db.leave();
      if (autoCommit) m_conn.setAutoCommit(true);
    }
  }

  /** Rolls back what the failed block did (to its start, or the whole transaction in autocommit). */
  private void undo(java.sql.Savepoint start)
  {
    try
    {
      if (start == null) m_conn.rollback();
      else m_conn.rollback(start);
    }
    catch (SQLException e)
    {
      // the block ended the transaction itself (commit, DDL): what it did stays, as in the database
    }
  }

  private void run(List<Node> nodes, Map<String, Object> vars) throws SQLException
  {
    for (Node node : nodes)
    {
      switch (node.kind)
      {
        case "call":
          if (call(node.expr, vars, true) == NOT_A_CALL) throw new SQLException("PLS-00221: '" + node.expr + "' is not a procedure", "42000", 6550);
          break;
        case "assign":
          Object v = eval(node.expr, vars);
          Matcher b = BIND.matcher(node.target);
          if (b.matches()) m_results.put(Integer.valueOf(b.group(1)), Jdbc.wrap(v, m_conn));
          else vars.put(node.target.toUpperCase(), v);
          break;
        case "if":
          run(truth(eval(node.expr, vars)) ? node.then : node.otherwise, vars);
          break;
        case "execute":
          // dynamic SQL: the statement text runs on the session like any other statement
          try (java.sql.Statement dyn = m_conn.createStatement())
          {
            dyn.execute(String.valueOf(eval(node.expr, vars)));
          }
          break;
        case "commit":
          m_conn.commit();
          break;
        case "rollback":
          m_conn.rollback();
          break;
        case "raise":
          if (ERROR.get() == null) throw new SQLException("PLS-00367: a RAISE statement with no exception name must be inside an exception handler", "42000", 6550);
          throw ERROR.get();
        default:
      }
    }
  }

  private static boolean truth(Object v) throws SQLException
  {
    return v != null && ((Boolean) convert(v, Boolean.class)).booleanValue();
  }

  private static final Object NOT_A_CALL = new Object();

  /** The value of an expression: a literal, a placeholder, a variable, a comparison, a call, or what H2 computes. */
  private Object eval(String expr, Map<String, Object> vars) throws SQLException
  {
    String e = expr.trim();
    while (e.startsWith("(") && e.endsWith(")") && split(e.substring(1, e.length() - 1), '\u0000').size() == 1 && balanced(e.substring(1, e.length() - 1)))
      e = e.substring(1, e.length() - 1).trim();
    if (e.equalsIgnoreCase("null")) return null;
    if (e.equalsIgnoreCase("true")) return Boolean.TRUE;
    if (e.equalsIgnoreCase("false")) return Boolean.FALSE;
    if (e.matches("'([^']|'')*'")) return e.substring(1, e.length() - 1).replace("''", "'");
    if (e.matches("-?\\d+(\\.\\d+)?")) return new BigDecimal(e);
    Matcher b = BIND.matcher(e);
    if (b.matches()) return m_binds.get(Integer.valueOf(b.group(1)));
    if (IDENT.matcher(e).matches() && vars.containsKey(e.toUpperCase())) return vars.get(e.toUpperCase());
    int op = comparison(e);
    if (op >= 0)
    {
      int len = e.charAt(op) == '=' ? 1 : 2;
      Object l = eval(e.substring(0, op), vars), r = eval(e.substring(op + len), vars);
      if (l == null || r == null) return null;
      boolean eq;
      if (l instanceof Boolean || r instanceof Boolean) eq = truth(l) == truth(r);
      else if (l instanceof Number || r instanceof Number) eq = ((BigDecimal) convert(l, BigDecimal.class)).compareTo((BigDecimal) convert(r, BigDecimal.class)) == 0;
      else eq = convert(l, String.class).equals(convert(r, String.class));
      return e.charAt(op) == '=' ? eq : !eq;
    }
    Object v = call(e, vars, false);
    if (v != NOT_A_CALL) return v;
    return sqlValue(e, vars);
  }

  private static boolean balanced(String s)
  {
    int depth = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') { i = s.indexOf('\'', i + 1); if (i < 0) return false; continue; }
      if (c == '(') depth++;
      if (c == ')' && --depth < 0) return false;
    }
    return depth == 0;
  }

  /** The position of a top-level =, <> or != (not part of :=, =>, <=, >=), or -1. */
  private static int comparison(String s)
  {
    int depth = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') { i = s.indexOf('\'', i + 1); if (i < 0) return -1; continue; }
      if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (depth > 0) continue;
      else if (c == '=' && (i == 0 || ":<>!".indexOf(s.charAt(i - 1)) < 0) && (i + 1 == s.length() || s.charAt(i + 1) != '>')) return i;
      else if ((c == '<' && i + 1 < s.length() && s.charAt(i + 1) == '>') || (c == '!' && i + 1 < s.length() && s.charAt(i + 1) == '=')) return i;
    }
    return -1;
  }

  /** An expression H2 computes, with placeholders and variables bound. */
  private Object sqlValue(String e, Map<String, Object> vars) throws SQLException
  {
    List<Object> values = new ArrayList<Object>();
    StringBuilder sql = new StringBuilder();
    for (int i = 0; i < e.length(); i++)
    {
      char c = e.charAt(i);
      if (c == '\'')
      {
        int j = endOfString(e, i);
        sql.append(e, i, j + 1);
        i = j;
        continue;
      }
      if (c == MARK)
      {
        int j = e.indexOf(MARK, i + 1);
        values.add(m_binds.get(Integer.valueOf(e.substring(i + 1, j))));
        sql.append('?');
        i = j;
        continue;
      }
      if (Character.isLetter(c) && (i == 0 || !Character.isLetterOrDigit(e.charAt(i - 1)) && e.charAt(i - 1) != '_' && e.charAt(i - 1) != '.'))
      {
        int j = i;
        while (j < e.length() && (Character.isLetterOrDigit(e.charAt(j)) || "_$#".indexOf(e.charAt(j)) >= 0)) j++;
        String word = e.substring(i, j);
        if (vars.containsKey(word.toUpperCase()) && (j == e.length() || e.charAt(j) != '.'))
        {
          values.add(Conv.toBind(vars.get(word.toUpperCase())));
          sql.append('?');
        }
        else sql.append(word);
        i = j - 1;
        continue;
      }
      sql.append(c);
    }
    try (PreparedStatement ps = m_conn.prepareStatement("SELECT " + sql + " FROM DUAL"))
    {
      for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
      try (ResultSet rs = ps.executeQuery())
      {
        rs.next();
        return rs.getObject(1);
      }
    }
  }

  /**
   * Runs e as a call of a server package procedure or function and gives its result; NOT_A_CALL
   * when e does not name one (required: it must).
   */
  private Object call(String e, Map<String, Object> vars, boolean required) throws SQLException
  {
    Matcher c = CALLEE.matcher(e.trim());
    if (!c.matches()) return NOT_A_CALL;
    List<String> names = new ArrayList<String>(), exprs = new ArrayList<String>();
    if (c.group(2) != null && !c.group(2).trim().isEmpty())
      for (String a : split(c.group(2), ','))
      {
        Matcher nm = NAMED.matcher(a.trim());
        names.add(nm.matches() ? nm.group(1) : null);
        exprs.add(nm.matches() ? nm.group(2).trim() : a.trim());
      }
    String target = c.group(1);
    Method m = method(target, exprs.size(), required);
    if (m == null) return NOT_A_CALL;
    Class<?>[] types = m.getParameterTypes();
    Object[] args = new Object[types.length];
    args[0] = m_conn;
    String[] pnames = ParamNames.of(m);
    Object[][] holders = new Object[types.length][];
    String[] holderTarget = new String[types.length];
    for (int a = 0; a < exprs.size(); a++)
    {
      int p = a + 1;
      if (names.get(a) != null && pnames != null)
      {
        p = -1;
        String want = norm(names.get(a));
        for (int k = 1; k < pnames.length; k++) if (pnames[k] != null && norm(pnames[k]).equals(want)) p = k;
        if (p < 0) throw new SQLException("PLS-00306: wrong number or types of arguments in call to " + target + " (" + names.get(a) + ")", "42000", 6550);
      }
      if (p >= types.length) throw new SQLException("PLS-00306: wrong number or types of arguments in call to " + target, "42000", 6550);
      String expr = exprs.get(a);
      Class<?> t = types[p];
      Matcher b = BIND.matcher(expr);
      Integer bind = b.matches() ? Integer.valueOf(b.group(1)) : null;
      String var = IDENT.matcher(expr).matches() && vars.containsKey(expr.toUpperCase()) ? expr.toUpperCase() : null;
      boolean holder = t.isArray() && t != byte[].class
        && (bind != null && m_outs.containsKey(bind) || var != null && (vars.get(var) == null || !vars.get(var).getClass().isArray()));
      if (holder)
      {
        Object[] h = (Object[]) java.lang.reflect.Array.newInstance(t.getComponentType(), 1);
        Object in = bind != null ? m_binds.get(bind) : vars.get(var);
        if (bind != null ? m_binds.containsKey(bind) : in != null) h[0] = convert(in, t.getComponentType());
        holders[p] = h;
        holderTarget[p] = bind != null ? expr : var;
        args[p] = h;
      }
      else args[p] = convert(eval(expr, vars), t);
    }
    for (int p = 1; p < types.length; p++) if (args[p] == null && types[p].isPrimitive()) args[p] = convert(null, types[p]);
    Object result;
    try
    {
      result = m.invoke(null, args);
    }
    catch (InvocationTargetException x)
    {
      Throwable cause = x.getCause();
      if (cause instanceof SQLException) throw (SQLException) cause;
      throw new SQLException("ORA-29532: Java call terminated by uncaught Java exception: " + cause, "72000", 29532, cause);
    }
    catch (IllegalAccessException | IllegalArgumentException x)
    {
      throw new SQLException("ORA-29531: no method " + m.getName() + " in class " + m.getDeclaringClass().getName() + ": " + x, "72000", 29531, x);
    }
    for (int p = 1; p < types.length; p++)
    {
      if (holders[p] == null) continue;
      Matcher b = BIND.matcher(holderTarget[p]);
      if (b.matches()) m_results.put(Integer.valueOf(b.group(1)), Jdbc.wrap(holders[p][0], m_conn));
      else vars.put(holderTarget[p], holders[p][0]);
    }
    return result;
  }

  private static String norm(String name)
  {
    return name.replace("_", "").replace("\"", "").toLowerCase();
  }

  /**
   * The Java method behind alias [owner.]pkg.name (or a top-level name) with room for argc
   * arguments; null when there is no such alias and it is not required.
   */
  private Method method(String target, int argc, boolean required) throws SQLException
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
    if (external == null)
    {
      if (!required) return null;
      throw new SQLException("PLS-00201: identifier '" + target.toUpperCase() + "' must be declared", "42000", 6550);
    }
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
    // collections and objects stay oracle.sql.ARRAY / STRUCT, as the driver gives them (getObject, getARRAY)
    if (t == Object.class) return v instanceof Datum && !(v instanceof java.sql.Array) && !(v instanceof java.sql.Struct) ? Conv.toBind(v) : v;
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
      case "executeQuery":
        // a block run with executeQuery returns no rows
        if (argc > 0) throw new SQLException("a callable statement runs its own text", "07009", 17129);
        execute();
        return m_conn.createStatement().executeQuery("SELECT 1 FROM DUAL WHERE 1 = 0");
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
