/*
 * Builds a document's attribute section from its rows in WK$DOC_ATTR_VALUE, read in attribute-id
 * order through one statement that is prepared at construction, reused by every encodeAttributes
 * call and released by close(). Each row's value is its text, else its number, else its timestamp,
 * escaped before it is wrapped in its element.
 */
package oracle.ultrasearch.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Encodes a document's attribute values (WK$DOC_ATTR_VALUE) as the attribute section that is
 * stored with the document text: one element per value, named after the attribute id,
 * &lt;A12&gt;value&lt;/A12&gt;.
 */
public class AttributeSection
{
  private PreparedStatement m_stmt;

  public AttributeSection(Connection conn) throws SQLException
  {
    m_stmt = conn.prepareStatement(
      "SELECT ATT_ID, STR_VALUE, NUM_VALUE, DATE_VALUE FROM WK$DOC_ATTR_VALUE "
      + "WHERE DOC_ID = ? AND DS_ID = ? ORDER BY ATT_ID");
  }

  public String encodeAttributes(int docId, int dsId) throws SQLException
  {
    m_stmt.setInt(1, docId);
    m_stmt.setInt(2, dsId);
    ResultSet rs = m_stmt.executeQuery();
    StringBuffer sb = new StringBuffer();
    while (rs.next())
    {
      int id = rs.getInt(1);
      String v = rs.getString(2);
      // A row without a text value falls back to the number column, read as a string.
      if (v == null) v = rs.getString(3);
      if (v == null && rs.getTimestamp(4) != null) v = rs.getTimestamp(4).toString();
      // A row whose three value columns are all null adds nothing, so a document without values
      // gives an empty string.
      if (v == null) continue;
      sb.append("<A").append(id).append('>').append(escape(v))
        .append("</A").append(id).append('>');
    }
    rs.close();
    return sb.toString();
  }

  private static String escape(String v)
  {
    StringBuffer sb = new StringBuffer(v.length());
    for (int i = 0; i < v.length(); i++)
    {
      char c = v.charAt(i);
      // Escaping '&' as well as the angle brackets keeps values as text: a<b&c is written as
      // a&lt;b&amp;c.
      if (c == '<') sb.append("&lt;");
      else if (c == '>') sb.append("&gt;");
      else if (c == '&') sb.append("&amp;");
      else sb.append(c);
    }
    return sb.toString();
  }

  public void close()
  {
    try { m_stmt.close(); } catch (SQLException e) { }
  }
}
