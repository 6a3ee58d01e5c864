package oracle.sysman.eml.ecm.compare;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A query whose rows a comparison matches up between two sides: the bind attributes that select
 * one side's rows (the n-th one is the query text's marker :bn; one that is not a sub-attribute
 * also selects on the row's column of its name), the key attributes that pair a left row with a
 * right one, and the value attributes compared between them. Attributes named *_guid hold
 * hexadecimal ids, bound as raw values.
 */
public class CompareQuery
{
  /**
   * Case-insensitive, so :B1 is a marker too. Numbering starts at 1.
   */
  private static final Pattern MARKER = Pattern.compile(":b(\\d+)\\b", Pattern.CASE_INSENSITIVE);

  private final String m_name;
  private final String[] m_bindAttributes;
  private final String[] m_keyAttributes;
  private final String[] m_valueAttributes;
  private final String m_sql;

  public CompareQuery(String name, String[] bindAttributes, String[] keyAttributes, String[] valueAttributes, String sql)
  {
    m_name = name;
    // The arrays are copied, so sorting and later changes by the caller do not affect each other.
    m_bindAttributes = (String[]) bindAttributes.clone();
    m_keyAttributes = (String[]) keyAttributes.clone();
    m_valueAttributes = (String[]) valueAttributes.clone();
    // the compared values are listed in the order of their names
    Arrays.sort(m_valueAttributes, String.CASE_INSENSITIVE_ORDER);
    m_sql = sql;
  }

  public String getName()
  {
    return m_name;
  }

  String[] getKeyAttributes()
  {
    return m_keyAttributes;
  }

  String[] getValueAttributes()
  {
    return m_valueAttributes;
  }

  /** One side's rows, each a map of the lower-case column names to their values as text ("" for null). */
  ArrayList fetch(OracleConnection connection, CompareQueryBinds binds, boolean left)
    throws SQLException
  {
    ArrayList values = new ArrayList();
    ArrayList names = new ArrayList();
    Matcher m = MARKER.matcher(m_sql);
    StringBuffer sql = new StringBuffer();
    // Each occurrence is a parameter of its own, so a marker used twice binds its value twice. An
    // unbound attribute binds SQL NULL.
    while (m.find())
    {
      int n = Integer.parseInt(m.group(1));
      if (n < 1 || n > m_bindAttributes.length)
        throw new SQLException("Query " + m_name + " has no bind attribute for :b" + n);
      names.add(m_bindAttributes[n - 1]);
      values.add(value(binds, m_bindAttributes[n - 1], left));
      m.appendReplacement(sql, "?");
    }
    m.appendTail(sql);
    StringBuffer where = new StringBuffer();
    // These filters come after the marker parameters, in the same order as their ? placeholders.
    // Unbound attributes, sub-attributes and null side values add none.
    for (int i = 0; i < m_bindAttributes.length; i++)
    {
      CompareQueryAttributeBindData data = binds.getAttributeBindData(m_bindAttributes[i]);
      if (data == null || data.isSubAttribute() || data.getValue(left) == null)
        continue;
      where.append(where.length() == 0 ? " WHERE " : " AND ").append("cq.").append(m_bindAttributes[i]).append(" = ?");
      names.add(m_bindAttributes[i]);
      values.add(data.getValue(left));
    }
    // E.g. "SELECT a FROM t WHERE x = :b1", with a plain bind attribute target_guid, becomes
    // "SELECT * FROM (SELECT a FROM t WHERE x = ?) cq WHERE cq.target_guid = ?".
    String text = where.length() == 0 ? sql.toString() : "SELECT * FROM (" + sql + ") cq" + where;

    PreparedStatement ps = null;
    ResultSet rs = null;
    ArrayList rows = new ArrayList();
    try
    {
      ps = connection.prepareStatement(text);
      for (int i = 0; i < values.size(); i++)
      {
        String v = (String) values.get(i);
        // The name match ignores case; a *_guid value must be hexadecimal text.
        if (v != null && ((String) names.get(i)).toLowerCase().endsWith("_guid"))
          ps.setBytes(i + 1, new RAW(v).getBytes());
        else
          ps.setString(i + 1, v);
      }
      rs = ps.executeQuery();
      ResultSetMetaData md = rs.getMetaData();
      while (rs.next())
      {
        HashMap row = new HashMap();
        for (int c = 1; c <= md.getColumnCount(); c++)
        {
          Object o = rs.getObject(c);
          // Raw columns become hexadecimal text, so guid keys and values compare as strings.
          String v = o == null ? "" : o instanceof byte[] ? new RAW((byte[]) o).stringValue()
                                    : o instanceof RAW ? ((RAW) o).stringValue() : rs.getString(c);
          // Labels are lower-cased to match the lower-cased attribute lookups; a repeated label
          // keeps the later column.
          row.put(md.getColumnLabel(c).toLowerCase(), v);
        }
        rows.add(row);
      }
    }
    finally
    {
      JDBCUtil.close(ps, rs);
    }
    return rows;
  }

  private static String value(CompareQueryBinds binds, String attribute, boolean left)
  {
    CompareQueryAttributeBindData data = binds.getAttributeBindData(attribute);
    return data == null ? null : data.getValue(left);
  }
}
