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

  /**
   * A value of an attribute's list of values for a data source (the instance schema's WK$ATTR_LOV),
   * with its display name in a language (WK$ATTR_LOV_TL) when both are given.
   */
  public static void setLovEntry(Connection conn, int attrId, int dsId, String value, String display, String lang) throws SQLException
  {
    String schema = schema(conn);
    if (value == null || value.isEmpty()) throw P005.error("WKG20003", "");
    if (P005.one(conn, "SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE WK$IID = ? AND ATT_ID = ?", P005.currentInstance(conn), attrId) == null)
      throw P005.error("WKG20004", String.valueOf(attrId));
    Object id = P005.one(conn, "SELECT AL_ID FROM \"" + schema + "\".WK$ATTR_LOV WHERE AL_ATTR_ID = ? AND AL_DS_ID = ? AND AL_VAL = ?", attrId, dsId, value);
    if (id == null)
    {
      id = P005.one(conn, "SELECT NVL(MAX(AL_ID), 0) + 1 FROM \"" + schema + "\".WK$ATTR_LOV");
      P005.update(conn, "INSERT INTO \"" + schema + "\".WK$ATTR_LOV (AL_ID, AL_ATTR_ID, AL_DS_ID, AL_VAL) VALUES (?, ?, ?, ?)", id, attrId, dsId, value);
    }
    if (lang == null || display == null) return;
    P005.update(conn, "DELETE FROM \"" + schema + "\".WK$ATTR_LOV_TL WHERE ALT_AL_ID = ? AND ALT_LANG = ?", id, lang);
    P005.update(conn, "INSERT INTO \"" + schema + "\".WK$ATTR_LOV_TL (ALT_AL_ID, ALT_LANG, ALT_DISPLAY_NAME) VALUES (?, ?, ?)", id, lang, display);
  }

  /** 003's loader (no instance chosen): value, language, display name, flag. */
  public static void setLovEntry(Connection conn, int attrId, int dsId, String value, String lang, String display, int flag) throws SQLException
  {
    if (P005.one(conn, "SELECT @WK$IID") == null)
      dbstub.procs.p003.WkMeta.setLovEntry(conn, attrId, dsId, value, lang, display, flag);
    else
      setLovEntry(conn, attrId, dsId, value, display, lang);
  }

  /** The value's display name in the language; the value itself once it has no display name left. */
  public static void deleteLovEntry(Connection conn, int attrId, int dsId, String value, String lang) throws SQLException
  {
    String schema = schema(conn);
    Object id = P005.one(conn, "SELECT AL_ID FROM \"" + schema + "\".WK$ATTR_LOV WHERE AL_ATTR_ID = ? AND AL_DS_ID = ? AND AL_VAL = ?", attrId, dsId, value);
    if (id == null) return;
    P005.update(conn, "DELETE FROM \"" + schema + "\".WK$ATTR_LOV_TL WHERE ALT_AL_ID = ? AND ALT_LANG = ?", id, lang);
    if (P005.one(conn, "SELECT ALT_AL_ID FROM \"" + schema + "\".WK$ATTR_LOV_TL WHERE ALT_AL_ID = ?", id) == null)
      P005.update(conn, "DELETE FROM \"" + schema + "\".WK$ATTR_LOV WHERE AL_ID = ?", id);
  }

  /** The value for every data source, with all its display names. */
  public static void deleteLovEntry(Connection conn, int attrId, String value) throws SQLException
  {
    String schema = schema(conn);
    P005.update(conn, "DELETE FROM \"" + schema + "\".WK$ATTR_LOV_TL WHERE ALT_AL_ID IN (SELECT AL_ID FROM \"" + schema + "\".WK$ATTR_LOV WHERE AL_ATTR_ID = ? AND AL_VAL = ?)", attrId, value);
    P005.update(conn, "DELETE FROM \"" + schema + "\".WK$ATTR_LOV WHERE AL_ATTR_ID = ? AND AL_VAL = ?", attrId, value);
  }

  /** How the list of values of the attribute the source's document attribute fills is kept up to date. */
  public static void setLovSyncPolicy(Connection conn, int attrId, int dsId, String policy) throws SQLException
  {
    if (P005.update(conn, "UPDATE WKSYS.WK$_ATTR_USAGE SET AU_SYNC_POLICY = ? WHERE WK$IID = ? AND AU_DS_ID = ? AND AU_SEARCH_ATTR_ID = ?",
                    policy, P005.currentInstance(conn), dsId, attrId) == 0)
      throw P005.error("WKG20004", String.valueOf(attrId));
  }

  private static String schema(Connection conn) throws SQLException
  {
    return (String) P005.one(conn, "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", P005.currentInstance(conn));
  }
}
