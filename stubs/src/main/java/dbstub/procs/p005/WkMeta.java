/*
 * Stand-in for the search system's WK_META package (server-side code), the relevancy boosting
 * part: a boosted URL is a document of the current instance (its schema's WK$URL) with query
 * terms and scores in WK$DOC_RELEVANCE. A session that has chosen no instance (003's loader, which
 * names the data source) gets 003's procedures (dbstub.procs.p003.WkMeta).
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkMeta
{
  private WkMeta() { }

  /** The document of the URL in the data source, added when not crawled yet; its URL ID. */
  public static int addSpoofDoc(Connection conn, String url, String dataSource) throws SQLException
  {
    if (P005.one(conn, "SELECT @WK$IID") == null)
      return dbstub.procs.p003.WkMeta.addSpoofDoc(conn, url, dataSource);
    int dsId = Integer.parseInt(dataSource.trim());
    String schema = schema(conn);
    if (url == null || url.trim().isEmpty()) throw P005.error("WKG20003", "");
    Object id = P005.one(conn, "SELECT URL_ID FROM \"" + schema + "\".WK$URL WHERE URL = ?", url);
    if (id != null) return ((Number) id).intValue();
    int next = ((Number) P005.one(conn, "SELECT NVL(MAX(URL_ID), 0) + 1 FROM \"" + schema + "\".WK$URL")).intValue();
    P005.update(conn, "INSERT INTO \"" + schema + "\".WK$URL (URL_ID, URL, STATUS, DS_ID) VALUES (?, ?, 0, ?)", next, url, dsId);
    return next;
  }

  /** The document's score for a query term (1..100). */
  public static void addSpoofTerm(Connection conn, int urlId, String term, int score) throws SQLException
  {
    if (P005.one(conn, "SELECT @WK$IID") == null)
    {
      dbstub.procs.p003.WkMeta.addSpoofTerm(conn, urlId, term, score);
      return;
    }
    String schema = schema(conn);
    if (score < 1 || score > 100) throw P005.error("WKG20003", String.valueOf(score));
    if (P005.one(conn, "SELECT URL_ID FROM \"" + schema + "\".WK$URL WHERE URL_ID = ?", urlId) == null)
      throw P005.error("WKG20004", String.valueOf(urlId));
    deleteSpoofTerm(conn, urlId, term);
    P005.update(conn, "INSERT INTO \"" + schema + "\".WK$DOC_RELEVANCE (URL_ID, TERM, SCORE) VALUES (?, ?, ?)", urlId, term, score);
  }

  public static void deleteSpoofTerm(Connection conn, int urlId, String term) throws SQLException
  {
    P005.update(conn, "DELETE FROM \"" + schema(conn) + "\".WK$DOC_RELEVANCE WHERE URL_ID = ? AND TERM = ?", urlId, term);
  }

  /** The URL is no longer boosted for any term. */
  public static void deleteSpoofUrl(Connection conn, int urlId) throws SQLException
  {
    P005.update(conn, "DELETE FROM \"" + schema(conn) + "\".WK$DOC_RELEVANCE WHERE URL_ID = ?", urlId);
  }

  private static String schema(Connection conn) throws SQLException
  {
    return (String) P005.one(conn, "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", P005.currentInstance(conn));
  }
}
