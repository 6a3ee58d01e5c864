/* Database stand-in for part 003: the search system's WK_META package as the loader calls it
   (boosted documents and terms, lists of values of search attributes). */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WkMeta
{
  /** Records a boosted document of the named data source; returns its id. */
  public static int addSpoofDoc(Connection conn, String url, String dsName) throws SQLException
  {
    int dsId;
    try (PreparedStatement ps = conn.prepareStatement("SELECT DS_ID FROM WK$DATA_SOURCE WHERE DS_NAME = ?"))
    {
      ps.setString(1, dsName);
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next()) throw new SQLException("ORA-20000: data source does not exist: " + dsName, "72000", 20000);
        dsId = rs.getInt(1);
      }
    }
    int docId;
    try (PreparedStatement ps = conn.prepareStatement("SELECT NEXT VALUE FOR WK$SPOOF_SEQ");
         ResultSet rs = ps.executeQuery())
    {
      rs.next();
      docId = rs.getInt(1);
    }
    try (PreparedStatement ps = conn.prepareStatement("INSERT INTO WK$SPOOF_DOC (DOC_ID, URL, DS_ID) VALUES (?, ?, ?)"))
    {
      ps.setInt(1, docId);
      ps.setString(2, url);
      ps.setInt(3, dsId);
      ps.executeUpdate();
    }
    return docId;
  }

  /** Adds a term with its score to a boosted document. */
  public static void addSpoofTerm(Connection conn, int docId, String term, int score) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("INSERT INTO WK$SPOOF_TERM (DOC_ID, TERM, SCORE) VALUES (?, ?, ?)"))
    {
      ps.setInt(1, docId);
      ps.setString(2, term);
      ps.setInt(3, score);
      ps.executeUpdate();
    }
  }

  /**
   * Adds a value to an attribute's list of values for a data source (-1: every data source),
   * with its display name in a language when given; an existing value is updated.
   */
  public static void setLovEntry(Connection conn, int attId, int dsId, String value, String lang,
                                 String displayName, int flag) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
      "DELETE FROM WK$ATTR_LOV WHERE ATT_ID = ? AND DS_ID = ? AND VALUE = ? AND (LANG = ? OR LANG IS NULL AND CAST(? AS VARCHAR) IS NULL)"))
    {
      ps.setInt(1, attId);
      ps.setInt(2, dsId);
      ps.setString(3, value);
      ps.setString(4, lang);
      ps.setString(5, lang);
      ps.executeUpdate();
    }
    try (PreparedStatement ps = conn.prepareStatement(
      "INSERT INTO WK$ATTR_LOV (ATT_ID, DS_ID, VALUE, DISPLAY_NAME, LANG) VALUES (?, ?, ?, ?, ?)"))
    {
      ps.setInt(1, attId);
      ps.setInt(2, dsId);
      ps.setString(3, value);
      ps.setString(4, displayName);
      ps.setString(5, lang);
      ps.executeUpdate();
    }
  }
}
