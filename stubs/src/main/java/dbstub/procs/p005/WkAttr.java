/*
 * Stand-in for the search system's search attribute procedures (server-side code) of WK_META
 * (the instance's attributes) and WK_QUERY_ADM (the federator's): create, rename, delete, display
 * names, on WK$_SEARCH_ATTR and WK$_SEARCH_ATTR_TL. At most 64 attributes per instance; names are
 * unique in an instance and hold no spaces.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkAttr
{
  private WkAttr() { }

  public static int newSearchAttribute(Connection conn, String name, int type) throws SQLException
  {
    return create(conn, name, type, "N");
  }

  public static int newFederatedSearchAttribute(Connection conn, String name, int type) throws SQLException
  {
    return create(conn, name, type, "Y");
  }

  public static void renameSearchAttribute(Connection conn, int id, String name) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    check(conn, inst, name);
    if (P005.update(conn, "UPDATE WKSYS.WK$_SEARCH_ATTR SET ATT_NAME = ? WHERE WK$IID = ? AND ATT_ID = ?", name, inst, id) == 0)
      throw P005.error("WKG20004", String.valueOf(id));
  }

  public static void deleteSearchAttribute(Connection conn, int id) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (P005.update(conn, "DELETE FROM WKSYS.WK$_SEARCH_ATTR WHERE WK$IID = ? AND ATT_ID = ?", inst, id) == 0)
      throw P005.error("WKG20004", String.valueOf(id));
    P005.update(conn, "DELETE FROM WKSYS.WK$_SEARCH_ATTR_TL WHERE WK$IID = ? AND SAT_ATT_ID = ?", inst, id);
    // its usage by the sources, their mappings, and its values and lists of values in the instance's schema go with it
    P005.update(conn, "DELETE FROM WKSYS.WK$_ATTR_MAPPING M WHERE WK$IID = ? AND EXISTS (SELECT 1 FROM WKSYS.WK$_ATTR_USAGE U WHERE U.WK$IID = M.WK$IID"
                + " AND U.AU_DS_ID = M.AM_DS_ID AND U.AU_DOC_ATTR_ID = M.AM_DOC_ATTR_ID AND U.AU_SEARCH_ATTR_ID = ?)", inst, id);
    P005.update(conn, "DELETE FROM WKSYS.WK$_ATTR_USAGE WHERE WK$IID = ? AND AU_SEARCH_ATTR_ID = ?", inst, id);
    String schema = "\"" + P005.one(conn, "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", inst) + "\"";
    P005.update(conn, "DELETE FROM " + schema + ".WK$ATTR_LOV_TL WHERE ALT_AL_ID IN (SELECT AL_ID FROM " + schema + ".WK$ATTR_LOV WHERE AL_ATTR_ID = ?)", id);
    P005.update(conn, "DELETE FROM " + schema + ".WK$ATTR_LOV WHERE AL_ATTR_ID = ?", id);
    P005.update(conn, "DELETE FROM " + schema + ".WK$ATTR_VAL WHERE ATTR_ID = ?", id);
  }

  public static void setAttrDisplayName(Connection conn, int id, String lang, String name) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (P005.one(conn, "SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE WK$IID = ? AND ATT_ID = ?", inst, id) == null)
      throw P005.error("WKG20004", String.valueOf(id));
    P005.update(conn, "DELETE FROM WKSYS.WK$_SEARCH_ATTR_TL WHERE WK$IID = ? AND SAT_ATT_ID = ? AND SAT_LANG = ?", inst, id, lang);
    P005.update(conn, "INSERT INTO WKSYS.WK$_SEARCH_ATTR_TL (WK$IID, SAT_ATT_ID, SAT_LANG, SAT_DISPLAY_NAME) VALUES (?, ?, ?, ?)", inst, id, lang, name);
  }

  /**
   * WKDS_ADM.ADD_ATTRIBUTE: the source's document attribute (a meta tag, a column …; one
   * document attribute a name, kept upper case) fills the search attribute.
   */
  public static void addAttribute(Connection conn, int dsId, int attrId, String name, String type, int datatype) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG20003", "");
    if (P005.one(conn, "SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE WK$IID = ? AND ATT_ID = ?", inst, attrId) == null)
      throw P005.error("WKG20004", String.valueOf(attrId));
    String uname = name.trim().toUpperCase();
    Object dat = P005.one(conn, "SELECT DAT_ID FROM WKSYS.WK$_DOC_ATTR WHERE WK$IID = ? AND DAT_UNAME = ?", inst, uname);
    if (dat == null)
    {
      dat = P005.one(conn, "SELECT NVL(MAX(DAT_ID), 0) + 1 FROM WKSYS.WK$_DOC_ATTR WHERE WK$IID = ?", inst);
      P005.update(conn, "INSERT INTO WKSYS.WK$_DOC_ATTR (WK$IID, DAT_ID, DAT_UNAME, DAT_DATATYPE_ID) VALUES (?, ?, ?, ?)", inst, dat, uname, datatype);
    }
    if (P005.one(conn, "SELECT AU_DOC_ATTR_ID FROM WKSYS.WK$_ATTR_USAGE WHERE WK$IID = ? AND AU_DS_ID = ? AND AU_DOC_ATTR_ID = ?", inst, dsId, dat) != null)
      throw P005.error("WKG23411", name);
    P005.update(conn, "INSERT INTO WKSYS.WK$_ATTR_USAGE (WK$IID, AU_DS_ID, AU_DOC_ATTR_ID, AU_SEARCH_ATTR_ID, AU_SYNC_POLICY) VALUES (?, ?, ?, ?, 'MANUAL')", inst, dsId, dat, attrId);
    P005.update(conn, "INSERT INTO WKSYS.WK$_ATTR_MAPPING (WK$IID, AM_DS_ID, AM_DOC_ATTR_ID, AM_FIELD, AM_TYPE) VALUES (?, ?, ?, ?, ?)", inst, dsId, dat, name, type);
  }

  /** WKDS_ADM.DELETE_ATTRIBUTE: the source no longer maps the document attribute. */
  public static void deleteAttribute(Connection conn, int dsId, int docAttrId) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    P005.update(conn, "DELETE FROM WKSYS.WK$_ATTR_USAGE WHERE WK$IID = ? AND AU_DS_ID = ? AND AU_DOC_ATTR_ID = ?", inst, dsId, docAttrId);
    P005.update(conn, "DELETE FROM WKSYS.WK$_ATTR_MAPPING WHERE WK$IID = ? AND AM_DS_ID = ? AND AM_DOC_ATTR_ID = ?", inst, dsId, docAttrId);
  }

  private static int create(Connection conn, String name, int type, String federated) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    check(conn, inst, name);
    if (((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_SEARCH_ATTR WHERE WK$IID = ?", inst)).intValue() >= 64)
      throw P005.error("WKG23412", "");
    // a deleted attribute's ID is not given again
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$ATTR_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$_SEARCH_ATTR (WK$IID, ATT_ID, ATT_NAME, ATT_DATATYPE_ID, ATT_FEDERATED) VALUES (?, ?, ?, ?, ?)",
                inst, id, name, type, federated);
    return id;
  }

  private static void check(Connection conn, int inst, String name) throws SQLException
  {
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG23411", "");
    if (name.indexOf(' ') >= 0) throw P005.error("WKG23410", name);
    if (P005.one(conn, "SELECT ATT_ID FROM WKSYS.WK$_SEARCH_ATTR WHERE WK$IID = ? AND UPPER(ATT_NAME) = UPPER(?)", inst, name) != null)
      throw P005.error("WKG23411", name);
  }
}
