package oracle.CDC;

import java.util.ArrayList;
import java.util.List;

/**
 * A column list of the CDC interface: "name type, name type, ..." or just
 * "name, name, ...". Entries are split on top-level commas only, so types
 * such as NUMBER(10,2) stay whole. A quoted name keeps its case; others are
 * upper-cased. next()/getName() step through the names.
 */
class ColumnList
{
  /** Built-in types a change table can capture. */
  private static final String[] SUPPORTED =
  { "CHAR", "NCHAR", "VARCHAR", "VARCHAR2", "NVARCHAR2", "NUMBER", "NUMERIC", "DECIMAL", "DEC",
    "INTEGER", "INT", "SMALLINT", "FLOAT", "REAL", "DOUBLE", "DATE", "TIMESTAMP", "INTERVAL", "RAW",
    "BINARY_FLOAT", "BINARY_DOUBLE" };

  /**
   * The bare name, with no quotes; an unquoted name is upper-cased.
   */
  private final List names = new ArrayList();
  private final List quotedNames = new ArrayList();
  private final List types = new ArrayList();
  private int cursor = -1;

  ColumnList(String list)
  {
    if (list == null) return;
    int depth = 0, start = 0;
    boolean quoted = false;
    // The loop runs one place past the end and treats it as a comma, so the last entry is added
    // too. For example, "A, B" gives entries A and B.
    for (int i = 0; i <= list.length(); i++)
    {
      char c = i < list.length() ? list.charAt(i) : ',';
      // Inside double quotes, parentheses and commas are plain text, so a quoted name may contain
      // them.
      if (c == '"') quoted = !quoted;
      else if (!quoted && c == '(') depth++;
      else if (!quoted && c == ')') depth--;
      else if (!quoted && depth == 0 && c == ',')
      {
        addEntry(list.substring(start, i).trim());
        start = i + 1;
      }
    }
  }

  private void addEntry(String entry)
  {
    // Empty entries, from doubled or trailing commas, are dropped. So "A,,B" gives two names.
    if (entry.length() == 0) return;
    String name, type;
    if (entry.startsWith("\""))
    {
      int end = entry.indexOf('"', 1);
      if (end < 0) end = entry.length() - 1;
      name = entry.substring(1, end);
      // The quoted form keeps its quotes, because SQL is built from it.
      quotedNames.add(entry.substring(0, end + 1));
      type = entry.substring(end + 1).trim();
    }
    else
    {
      // The name ends at the first whitespace and the rest is the type. An entry with no type gets
      // an empty type.
      int sp = 0;
      while (sp < entry.length() && !Character.isWhitespace(entry.charAt(sp))) sp++;
      name = entry.substring(0, sp).toUpperCase();
      quotedNames.add(name);
      type = entry.substring(sp).trim();
    }
    names.add(name);
    types.add(type);
  }

  boolean next()
  {
    // The cursor starts at -1, so getName is valid only after next() has returned true.
    if (cursor + 1 >= names.size()) return false;
    cursor++;
    return true;
  }

  String getName()
  {
    return (String) names.get(cursor);
  }

  int getCount()
  {
    return names.size();
  }

  /** The names, as written for SQL (quoted names with their quotes), joined by ", ". */
  String getNameList()
  {
    return join(quotedNames, "", "");
  }

  /** The names as text literals for an IN list: 'A', 'B'. */
  String getQuotedNameList()
  {
    List lits = new ArrayList();
    // Embedded single quotes are doubled so each name stays one text literal.
    for (int i = 0; i < names.size(); i++) lits.add(((String) names.get(i)).replace("'", "''"));
    return join(lits, "'", "'");
  }

  /** The list for DDL: unquoted names and all types upper-cased. */
  String toUpperCase()
  {
    List entries = new ArrayList();
    for (int i = 0; i < names.size(); i++)
    {
      String type = ((String) types.get(i)).toUpperCase();
      entries.add(quotedNames.get(i) + (type.length() == 0 ? "" : " " + type));
    }
    return join(entries, "", "");
  }

  /** True when a column's type is not a built-in scalar type that can be captured. */
  boolean unsupportedType()
  {
    for (int i = 0; i < types.size(); i++)
    {
      String type = ((String) types.get(i)).toUpperCase();
      // An entry with no type is never refused, so a list of names only always passes.
      if (type.length() == 0) continue;
      // The base is the text before the first blank or parenthesis. NUMBER(10,2) is checked as
      // NUMBER, and TIMESTAMP WITH TIME ZONE as TIMESTAMP.
      String base = type.split("[\\s(]")[0];
      boolean ok = false;
      for (int s = 0; s < SUPPORTED.length; s++) if (SUPPORTED[s].equals(base)) ok = true;
      if (type.startsWith("LONG") || !ok) return true;
    }
    return false;
  }

  /**
   * Each item is wrapped in pre and post, and items are separated by ", ".
   */
  private static String join(List items, String pre, String post)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < items.size(); i++)
      sb.append(i == 0 ? "" : ", ").append(pre).append(items.get(i)).append(post);
    return sb.toString();
  }
}
