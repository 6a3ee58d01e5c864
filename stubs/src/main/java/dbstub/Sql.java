/*
 * Part of the database stand-in (driver internals): the plain SQL that H2 lacks, done on H2.
 * - `[owner.]pkg.fn` of a server package: the owner is dropped, and `()` added when missing;
 * - `LOCK TABLE t IN … MODE`: checks the table (H2 locks rows as it writes them);
 * - `CREATE TABLE … PARTITION BY …`: the table without partitions;
 * - `ALTER TRIGGER t ENABLE|DISABLE`: sets the trigger's ENABLED flag in SYS.TRIGGER$;
 * - `ALTER SESSION SET p = v …`: CURRENT_SCHEMA switches the schema; other settings (NLS_…) are
 *   kept as session variables @p;
 * - DDL on tables fires the enabled DDL triggers of SYS.TRIGGER$ (BEFORE/AFTER, event
 *   CREATE/ALTER/DROP): each calls its ACTION procedure with (owner, table, event, timing);
 * - Oracle outer joins `a.x = b.y(+)` in a SELECT's WHERE: b is LEFT JOINed ON those conditions;
 * - hierarchical queries of one table (`START WITH … CONNECT BY … PRIOR …`): a recursive query of
 *   the rows' ids;
 * - after CREATE/DROP the dictionary tables SYS.USER$ and SYS.OBJ$ follow H2's schemas and tables;
 * - `INSTR(s, t, start, n)` (the n-th occurrence) by the function SYS.INSTR4; `< =` and `> =` as `<=`, `>=`.
 */
package dbstub;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Sql
{
  private static final Pattern NAME3 = Pattern.compile("(?<![\\w$#.\"])(?:([A-Za-z][\\w$#]*)\\.)?([A-Za-z][\\w$#]*)\\.([A-Za-z][\\w$#]*)(?![\\w$#.])(\\s*\\()?");
  /** ALTER SESSION SET NLS_x = v: kept as the session variable @NLS_x (005_isearch sets the language). */
  private static final Pattern NLS = Pattern.compile("(?is)\\s*ALTER\\s+SESSION\\s+SET\\s+(NLS_\\w+)\\s*=\\s*('[^']*')\\s*");
  /** TO_DATE with a day name (Dy), which H2's TO_DATE cannot parse: done by PARSEDATETIME. */
  private static final Pattern TO_DATE_DY = Pattern.compile("(?i)TO_DATE\\s*\\(\\s*(\\?|'[^']*')\\s*,\\s*'([^']*\\bDy\\b[^']*)'\\s*\\)");
  /** SELECT USER FROM DUAL: H2 names the column CURRENT_USER; the database names it USER. */
  private static final Pattern USER_COLUMN = Pattern.compile("(?is)(\\s*SELECT\\s+USER)(\\s+FROM\\s+DUAL\\s*)");
  /** SELECT UNIQUE is SELECT DISTINCT. */
  private static final Pattern UNIQUE = Pattern.compile("(?i)\\bselect\\s+unique\\b");
  /** COUNT(UNIQUE x) is COUNT(DISTINCT x). */
  private static final Pattern COUNT_UNIQUE = Pattern.compile("(?i)\\bcount\\s*\\(\\s*unique\\b");
  /** A hierarchical query's CONNECT BY. */
  private static final Pattern CONNECT_BY = Pattern.compile("(?i)\\bCONNECT\\s+BY\\b");
  /** A column named KEY (a keyword to H2), qualified by its table: t.key. */
  private static final Pattern KEY_COLUMN = Pattern.compile("(?i)(?<=\\w\\.)key\\b(?!\\s*\\()");
  /** The repository's encrypt() and decrypt(): H2 has built-in functions of these names, so the aliases are CRED_x. */
  private static final Pattern CRYPT = Pattern.compile("(?i)(?<![\\w$#.\"])(encrypt|decrypt)(?=\\s*\\()");
  private static final Pattern LOCK = Pattern.compile("(?is)\\s*LOCK\\s+TABLE\\s+([\\w$#.\"]+)\\s+IN\\s+.*MODE(\\s+NOWAIT)?\\s*");
  private static final Pattern PARTITION = Pattern.compile("(?is)(\\s*CREATE\\s+TABLE\\s.*?)\\s+PARTITION\\s+BY\\s+.*");
  private static final Pattern TRIGGER = Pattern.compile("(?is)\\s*ALTER\\s+TRIGGER\\s+([\\w$#.\"]+)\\s+(ENABLE|DISABLE)\\s*");
  private static final Pattern DDL = Pattern.compile("(?is)\\s*(CREATE|ALTER|DROP)\\s+(?:OR\\s+REPLACE\\s+)?(?:FORCE\\s+)?(?:GLOBAL\\s+TEMPORARY\\s+)?(TABLE|VIEW|SCHEMA|USER|SEQUENCE|ALIAS)\\s+(?:IF\\s+(?:NOT\\s+)?EXISTS\\s+)?([\\w$#.\"]+).*");
  private static final Pattern TABLE_DDL = Pattern.compile("(?is)\\s*(CREATE|ALTER)\\s+TABLE\\s");
  /** The row-address type, which H2 lacks, as text. */
  /** INSTR( — with four arguments H2 has no such function. */
  private static final Pattern INSTR = Pattern.compile("(?i)(?<![\\w$#.\"])INSTR\\s*\\(");
  /** A comparison written with a space inside it, which the database reads as one operator. */
  private static final Pattern SPACED_COMPARISON = Pattern.compile("([<>])\\s+=");
  private static final Pattern ROWID_TYPE = Pattern.compile("(?i)(?<=\\s)U?ROWID(?=\\s*[,)])");
  private static volatile Set<String> s_aliases;

  private Sql() { }

  /** The statement text H2 runs for sql. */
  static String rewrite(Connection h2, String sql) throws SQLException
  {
    if (sql.contains("(+)")) sql = outerJoins(sql);
    if (INSTR.matcher(sql).find()) sql = instr4(sql);
    sql = outsideQuotes(sql, SPACED_COMPARISON, "$1=");
    Matcher nls = NLS.matcher(sql);
    if (nls.matches()) return "SET @" + nls.group(1).toUpperCase() + " = " + nls.group(2);
    sql = UNIQUE.matcher(sql).replaceAll("SELECT DISTINCT");
    sql = COUNT_UNIQUE.matcher(sql).replaceAll("COUNT(DISTINCT");
    if (CONNECT_BY.matcher(sql).find()) sql = connectBy(bare(sql) ? numbered(sql) : sql);
    sql = KEY_COLUMN.matcher(sql).replaceAll("\"KEY\"");
    sql = CRYPT.matcher(sql).replaceAll("CRED_$1");
    Matcher dy = TO_DATE_DY.matcher(sql);
    StringBuffer dated = new StringBuffer();
    while (dy.find()) dy.appendReplacement(dated, Matcher.quoteReplacement("PARSEDATETIME(" + dy.group(1) + ", '" + javaDateFormat(dy.group(2)) + "', 'en')"));
    sql = dy.appendTail(dated).toString();
    Matcher user = USER_COLUMN.matcher(sql);
    if (user.matches()) return user.group(1) + " AS \"USER\"" + user.group(2);
    Matcher lock = LOCK.matcher(sql);
    if (lock.matches()) return "SELECT 1 FROM " + lock.group(1) + " WHERE 1 = 0";
    Matcher part = PARTITION.matcher(sql);
    if (part.matches()) sql = part.group(1);
    if (TABLE_DDL.matcher(sql).lookingAt()) sql = ROWID_TYPE.matcher(sql).replaceAll("VARCHAR2(18)");
    if (sql.indexOf('.') < 0) return sql;
    Set<String> aliases = aliases(h2);
    StringBuilder out = new StringBuilder();
    int i = 0;
    while (i < sql.length())
    {
      int q = sql.indexOf('\'', i);
      String chunk = q < 0 ? sql.substring(i) : sql.substring(i, q);
      Matcher m = NAME3.matcher(chunk);
      StringBuffer sb = new StringBuffer();
      while (m.find())
      {
        String key = m.group(2).toUpperCase() + "." + m.group(3).toUpperCase();
        if (!aliases.contains(key) || m.group(1) == null && m.group(4) != null) continue;
        m.appendReplacement(sb, Matcher.quoteReplacement(m.group(2) + "." + m.group(3) + (m.group(4) != null ? m.group(4) : "()")));
      }
      m.appendTail(sb);
      out.append(sb);
      if (q < 0) break;
      int e = q + 1;
      while (e < sql.length() && (sql.charAt(e) != '\'' || e + 1 < sql.length() && sql.charAt(e + 1) == '\'')) e += sql.charAt(e) == '\'' ? 2 : 1;
      out.append(sql, q, Math.min(e + 1, sql.length()));
      i = e + 1;
    }
    return out.toString();
  }

  /** Each INSTR call with four arguments as a call of SYS.INSTR4, which H2 runs. */
  private static String instr4(String sql)
  {
    StringBuilder out = new StringBuilder(sql);
    Matcher m = INSTR.matcher(sql);
    List<Integer> starts = new ArrayList<Integer>();
    while (m.find()) if (!quoted(sql, m.start())) starts.add(m.start());
    for (int k = starts.size() - 1; k >= 0; k--)
    {
      int open = sql.indexOf('(', starts.get(k)), depth = 0, commas = 0;
      for (int i = open; i < sql.length(); i++)
      {
        char c = sql.charAt(i);
        if (c == '\'') i = sql.indexOf('\'', i + 1);
        if (i < 0) break;
        if (c == '(') depth++;
        else if (c == ')' && --depth == 0) break;
        else if (c == ',' && depth == 1) commas++;
      }
      if (commas == 3) out.replace(starts.get(k), open, "SYS.INSTR4");
    }
    return out.toString();
  }

  /** Whether position i of sql is inside a quoted string. */
  private static boolean quoted(String sql, int i)
  {
    int quotes = 0;
    for (int j = sql.indexOf('\''); j >= 0 && j < i; j = sql.indexOf('\'', j + 1)) quotes++;
    return quotes % 2 == 1;
  }

  /** sql with the pattern's matches outside quoted strings replaced. */
  private static String outsideQuotes(String sql, Pattern p, String replacement)
  {
    Matcher m = p.matcher(sql);
    StringBuffer sb = new StringBuffer();
    while (m.find()) m.appendReplacement(sb, quoted(sql, m.start()) ? Matcher.quoteReplacement(m.group()) : replacement);
    return m.appendTail(sb).toString();
  }

  /** Oracle's INSTR(s, t, start, n): where the n-th occurrence of t in s begins, searching from start (backwards when negative); 0 if none. */
  public static Integer instr(String s, String t, Integer start, Integer n)
  {
    if (s == null || t == null || start == null || n == null) return null;
    if (start == 0 || n <= 0) return 0;
    int at = start > 0 ? start - 2 : s.length() + start + 1;
    for (int found = 0; found < n; found++)
    {
      at = start > 0 ? s.indexOf(t, at + 1) : s.lastIndexOf(t, at - 1);
      if (at < 0) return 0;
    }
    return at + 1;
  }

  /** An Oracle date format as a java.text.SimpleDateFormat pattern, quoted for an SQL string. */
  private static String javaDateFormat(String f)
  {
    String[][] map = { { "HH24", "HH" }, { "RRRR", "yyyy" }, { "YYYY", "yyyy" }, { "Mon", "MMM" }, { "Dy", "EEE" },
                       { "DD", "dd" }, { "MI", "mm" }, { "SS", "ss" }, { "MM", "MM" } };
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < f.length(); )
    {
      if (f.charAt(i) == '"')
      {
        int e = f.indexOf('"', i + 1);
        out.append("''").append(f, i + 1, e).append("''");
        i = e + 1;
        continue;
      }
      String[] hit = null;
      for (String[] m : map) if (f.startsWith(m[0], i)) { hit = m; break; }
      if (hit == null) out.append(f.charAt(i++));
      else { out.append(hit[1]); i += hit[0].length(); }
    }
    return out.toString();
  }

  private static Set<String> aliases(Connection h2) throws SQLException
  {
    Set<String> a = s_aliases;
    if (a != null) return a;
    a = new HashSet<String>();
    try (Statement st = h2.createStatement(); ResultSet rs = st.executeQuery("SELECT ROUTINE_SCHEMA, ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE EXTERNAL_NAME IS NOT NULL"))
    {
      while (rs.next()) a.add(rs.getString(1) + "." + rs.getString(2));
    }
    s_aliases = a;
    return a;
  }

  /** ALTER TRIGGER: true when sql was one and is done. */
  static boolean alterTrigger(Connection h2, String sql) throws SQLException
  {
    Matcher m = TRIGGER.matcher(sql);
    if (!m.matches()) return false;
    String name = m.group(1).replace("\"", "").toUpperCase();
    if (name.indexOf('.') < 0) name = h2.getSchema() + "." + name;
    try (PreparedStatement ps = h2.prepareStatement("UPDATE SYS.TRIGGER$ SET ENABLED = ? WHERE NAME = ?"))
    {
      ps.setInt(1, m.group(2).equalsIgnoreCase("ENABLE") ? 1 : 0);
      ps.setString(2, name);
      if (ps.executeUpdate() == 0) throw new SQLException("ORA-04080: trigger '" + m.group(1) + "' does not exist", "42000", 4080);
    }
    return true;
  }

  private static final Pattern SESSION = Pattern.compile("(?is)\\s*ALTER\\s+SESSION\\s+SET\\s+(.*?)\\s*");
  private static final Pattern SETTING = Pattern.compile("(?s)([\\w$#]+)\\s*=\\s*('(?:[^']|'')*'|\\S+)");

  /** ALTER SESSION SET: true when sql was one and is done. */
  static boolean alterSession(Connection h2, String sql) throws SQLException
  {
    Matcher m = SESSION.matcher(sql);
    if (!m.matches()) return false;
    Matcher p = SETTING.matcher(m.group(1));
    try (Statement st = h2.createStatement())
    {
      while (p.find())
      {
        String name = p.group(1).toUpperCase(), value = p.group(2);
        String text = value.startsWith("'") ? value.substring(1, value.length() - 1).replace("''", "'") : value;
        if (name.equals("CURRENT_SCHEMA"))
        {
          String schema = value.startsWith("\"") ? value.replace("\"", "") : text.toUpperCase();
          st.execute("SET SCHEMA \"" + schema + "\"");
          st.execute("SET SCHEMA_SEARCH_PATH \"" + schema + "\", " + Db.ADMIN + ", PUBLIC");
        }
        else
          st.execute("SET @" + name + " = '" + text.replace("'", "''") + "'");
      }
    }
    return true;
  }

  /** Runs a statement through exec with the DDL triggers and dictionary upkeep around it. */
  static <T> T ddl(Connection conn, Connection h2, String sql, Exec<T> exec) throws SQLException
  {
    Matcher m = DDL.matcher(sql);
    if (!m.matches()) return exec.run();
    String event = m.group(1).toUpperCase(), kind = m.group(2).toUpperCase();
    if (kind.equals("ALIAS")) s_aliases = null;
    String owner = h2.getSchema(), name = identifier(m.group(3));
    if (name.indexOf('.') >= 0)
    {
      owner = name.substring(0, name.lastIndexOf('.'));
      name = name.substring(name.lastIndexOf('.') + 1);
    }
    boolean table = kind.equals("TABLE");
    if (table) fire(conn, h2, "BEFORE", event, owner, name);
    T result = exec.run();
    if (!event.equals("ALTER"))
      try (Connection admin = Db.admin())
      {
        syncDictionary(admin);
      }
    if (table) fire(conn, h2, "AFTER", event, owner, name);
    return result;
  }

  /** A [schema.]name as the dictionary keeps it: quoted parts as written, others upper-cased. */
  private static String identifier(String text)
  {
    StringBuilder sb = new StringBuilder();
    for (String part : text.split("\\."))
      sb.append(sb.length() > 0 ? "." : "").append(part.startsWith("\"") ? part.replace("\"", "") : part.toUpperCase());
    return sb.toString();
  }

  interface Exec<T>
  {
    T run() throws SQLException;
  }

  private static void fire(Connection conn, Connection h2, String timing, String event, String owner, String table) throws SQLException
  {
    List<String> actions = new ArrayList<String>();
    try (PreparedStatement ps = h2.prepareStatement("SELECT ACTION FROM SYS.TRIGGER$ WHERE ENABLED = 1 AND TIMING = ? AND EVENT = ? AND ACTION IS NOT NULL ORDER BY OBJ#"))
    {
      ps.setString(1, timing);
      ps.setString(2, event);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) actions.add(rs.getString(1));
      }
    }
    for (String action : actions)
    {
      try (CallableStatement cs = Call.prepare(conn, "begin " + action + "(?, ?, ?, ?); end;"))
      {
        cs.setString(1, owner);
        cs.setString(2, table);
        cs.setString(3, event);
        cs.setString(4, timing);
        cs.execute();
      }
    }
  }

  /** Brings SYS.USER$ (one row a schema) and SYS.OBJ$ (tables: TYPE# 2, views: 4) in line with H2. */
  static void syncDictionary(Connection h2) throws SQLException
  {
    try (Statement st = h2.createStatement())
    {
      st.executeUpdate("INSERT INTO SYS.USER$ (USER#, NAME) SELECT NEXT VALUE FOR SYS.DBSTUB$IDS, SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA s"
        + " WHERE SCHEMA_NAME <> 'INFORMATION_SCHEMA' AND NOT EXISTS (SELECT 1 FROM SYS.USER$ u WHERE u.NAME = s.SCHEMA_NAME)");
      st.executeUpdate("INSERT INTO SYS.OBJ$ (OBJ#, OWNER#, NAME, TYPE#) SELECT NEXT VALUE FOR SYS.DBSTUB$IDS, u.USER#, t.TABLE_NAME,"
        + " CASE WHEN t.TABLE_TYPE = 'VIEW' THEN 4 ELSE 2 END FROM INFORMATION_SCHEMA.TABLES t JOIN SYS.USER$ u ON u.NAME = t.TABLE_SCHEMA"
        + " WHERE NOT EXISTS (SELECT 1 FROM SYS.OBJ$ o WHERE o.OWNER# = u.USER# AND o.NAME = t.TABLE_NAME AND o.TYPE# IN (2, 4))");
      st.executeUpdate("DELETE FROM SYS.OBJ$ o WHERE o.TYPE# IN (2, 4) AND NOT EXISTS (SELECT 1 FROM INFORMATION_SCHEMA.TABLES t"
        + " JOIN SYS.USER$ u ON u.NAME = t.TABLE_SCHEMA WHERE u.USER# = o.OWNER# AND t.TABLE_NAME = o.NAME)");
    }
    catch (SQLException e)
    {
      if (e.getErrorCode() != 42102) throw e; // the dictionary tables are not there (no stubs.sql)
    }
  }

  /**
   * The statement with each top-level subquery that holds marker (a CONNECT BY clause when null)
   * turned by rewrite.
   */
  private static String subqueries(String sql, String marker, java.util.function.UnaryOperator<String> rewrite)
  {
    StringBuilder out = new StringBuilder();
    int depth = 0, open = -1, last = 0;
    for (int i = 0; i < sql.length(); i++)
    {
      char c = sql.charAt(i);
      if (c == '\'') i = sql.indexOf('\'', i + 1) < 0 ? sql.length() : sql.indexOf('\'', i + 1);
      else if (c == '(' && depth++ == 0) open = i;
      else if (c == ')' && --depth == 0)
      {
        String inner = sql.substring(open + 1, i);
        if ((marker == null ? CONNECT_BY.matcher(inner).find() : inner.contains(marker))
            && inner.trim().toUpperCase().startsWith("SELECT"))
        {
          out.append(sql, last, open + 1).append(rewrite.apply(inner));
          last = i;
        }
      }
    }
    return out.append(sql.substring(last)).toString();
  }

  /**
   * The outer joins of each SELECT (subqueries first): the FROM items whose alias has a (+)
   * column become LEFT JOINs ON their (+) conditions, the others CROSS JOINs; left as it is when
   * that would reorder the bind markers.
   */
  static String outerJoins(String sql)
  {
    String s = subqueries(sql, "(+)", Sql::outerJoins);
    int from = top(s, "FROM", 0), where = top(s, "WHERE", from);
    if (from < 0 || where < 0) return s;
    int end = s.length();
    for (String k : new String[] { "GROUP", "ORDER", "UNION", "CONNECT", "HAVING", "MINUS", "INTERSECT" })
    {
      int e = top(s, k, where);
      if (e >= 0 && e < end) end = e;
    }
    List<String> conds = split(s.substring(where + 5, end), "AND");
    List<String> items = split(s.substring(from + 4, where), ",");
    java.util.Map<String, List<String>> on = new java.util.LinkedHashMap<String, List<String>>();
    List<String> kept = new ArrayList<String>();
    Pattern col = Pattern.compile("([\\w$#]+)\\.[\\w$#\"]+\\s*\\(\\+\\)");
    for (String c : conds)
    {
      Matcher m = col.matcher(c);
      if (!m.find()) { kept.add(c); continue; }
      String alias = m.group(1).toUpperCase();
      if (!on.containsKey(alias)) on.put(alias, new ArrayList<String>());
      on.get(alias).add(c.replace("(+)", ""));
    }
    StringBuilder joined = new StringBuilder(), optional = new StringBuilder();
    String inner = "", outer = "";
    for (String item : items)
    {
      String[] words = item.trim().split("\\s+");
      List<String> c = on.remove(words[words.length - 1].toUpperCase().replace("\"", ""));
      if (c == null) { joined.append(joined.length() == 0 ? " " : " CROSS JOIN ").append(item.trim()); inner += item; }
      else { optional.append(" LEFT JOIN ").append(item.trim()).append(" ON ").append(String.join(" AND ", c)); outer += item + c; }
    }
    if (!on.isEmpty() || joined.length() == 0) return s;
    joined.append(optional);
    String rest = String.join(" AND ", kept);
    // an ON condition's marker would move before the WHERE's: number the markers (?1, ?2 ...) first
    if (bare(outer) && (bare(rest) || bare(inner))) return outerJoins(numbered(s));
    return s.substring(0, from + 4) + joined + " WHERE " + (kept.isEmpty() ? "1 = 1" : rest) + " " + s.substring(end);
  }

  /**
   * The hierarchical queries of one table (subqueries first): "SELECT cols FROM t a [WHERE w]
   * START WITH s CONNECT BY [NOCYCLE] cond" (either clause first), where cond names the parent row's
   * columns as PRIOR a.col, becomes "SELECT cols FROM t a WHERE a._ROWID_ IN (the ids of the rows
   * s selects and, recursively, of the rows cond joins to them) [AND (w)]". Each row comes once;
   * a loop in the data ends after 1000 levels (where the database reports an error without
   * NOCYCLE). The bind markers are numbered first, as they move.
   */
  static String connectBy(String sql)
  {
    String s = subqueries(sql, null, Sql::connectBy);
    int from = top(s, "FROM", 0), start = top(s, "START", from), connect = top(s, "CONNECT", from);
    if (from < 0 || start < 0 || connect < 0) return s;
    int where = top(s, "WHERE", from), end = s.length();
    for (String k : new String[] { "GROUP", "ORDER", "UNION", "HAVING", "MINUS", "INTERSECT" })
    {
      int e = top(s, k, Math.max(start, connect));
      if (e >= 0 && e < end) end = e;
    }
    int items = where >= 0 && where < Math.min(start, connect) ? where : Math.min(start, connect);
    String[] table = s.substring(from + 4, items).trim().split("\\s+");
    if (table.length > 2 || table[0].contains(",")) return s;
    String alias = table[table.length - 1];
    String startWith = s.substring(start, start < connect ? connect : end).replaceFirst("(?is)^START\\s+WITH", "");
    String connectBy = s.substring(connect, connect < start ? start : end).replaceFirst("(?is)^CONNECT\\s+BY(\\s+NOCYCLE)?", "");
    String cte = "CONNECT_BY_" + Integer.toHexString(s.hashCode() & 0xfffffff);
    String prior = connectBy.replaceAll("(?i)\\bPRIOR\\s+(?:" + Pattern.quote(alias) + "\\.)?", cte + "_P.");
    String t = table[0] + " " + alias;
    return s.substring(0, from) + "FROM " + t + " WHERE " + alias + "._ROWID_ IN (WITH RECURSIVE " + cte + "(RID, LVL) AS (SELECT "
      + alias + "._ROWID_, 1 FROM " + t + " WHERE " + startWith + " UNION SELECT " + alias + "._ROWID_, " + cte + ".LVL + 1 FROM "
      + t + ", " + table[0] + " " + cte + "_P, " + cte + " WHERE " + cte + "_P._ROWID_ = " + cte + ".RID AND " + cte
      + ".LVL < 1000 AND (" + prior + ")) SELECT RID FROM " + cte + ")"
      + (items == where ? " AND (" + s.substring(where + 5, Math.min(start, connect)) + ")" : "") + " " + s.substring(end);
  }

  /** Where the keyword stands outside parentheses and quotes, from a position; -1 if nowhere. */
  private static int top(String s, String word, int start)
  {
    int depth = 0;
    for (int i = Math.max(start, 0); i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') i = s.indexOf('\'', i + 1) < 0 ? s.length() : s.indexOf('\'', i + 1);
      else if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (depth == 0 && s.regionMatches(true, i, word, 0, word.length())
               && (i == 0 || !Character.isLetterOrDigit(s.charAt(i - 1)) && s.charAt(i - 1) != '_')
               && (i + word.length() == s.length() || !Character.isLetterOrDigit(s.charAt(i + word.length())) && s.charAt(i + word.length()) != '_'))
        return i;
    }
    return -1;
  }

  /** The parts of s between the separators that stand outside parentheses and quotes. */
  private static List<String> split(String s, String separator)
  {
    List<String> parts = new ArrayList<String>();
    int at = 0;
    for (int i; (i = separator.equals(",") ? topComma(s, at) : top(s, separator, at)) >= 0; )
    {
      parts.add(s.substring(at, i));
      at = i + separator.length();
    }
    parts.add(s.substring(at));
    return parts;
  }

  private static int topComma(String s, int start)
  {
    int depth = 0;
    for (int i = start; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'') i = s.indexOf('\'', i + 1) < 0 ? s.length() : s.indexOf('\'', i + 1);
      else if (c == '(') depth++;
      else if (c == ')') depth--;
      else if (c == ',' && depth == 0) return i;
    }
    return -1;
  }

  /** Whether the text holds an unnumbered bind marker. */
  private static boolean bare(String s)
  {
    return Pattern.compile("\\?(?!\\d)").matcher(s).find();
  }

  /** The statement with its bind markers numbered in order (?1, ?2 ...), quotes left alone. */
  private static String numbered(String s)
  {
    StringBuilder out = new StringBuilder();
    int n = 0;
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\'')
      {
        int e = s.indexOf('\'', i + 1) < 0 ? s.length() - 1 : s.indexOf('\'', i + 1);
        out.append(s, i, e + 1);
        i = e;
      }
      else if (c == '?') out.append('?').append(++n);
      else out.append(c);
    }
    return out.toString();
  }
}
