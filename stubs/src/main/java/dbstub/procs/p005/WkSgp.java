/*
 * Stand-in for the search system's WK_SGP package (server-side code): data groups of the current
 * instance (WK$_SOURCE_GROUP), their display names and the data sources they hold.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkSgp
{
  private WkSgp() { }

  /** A new group; its ID. */
  public static int newGroup(Connection conn, String name) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG23272", "");
    if (P005.one(conn, "SELECT SG_ID FROM WKSYS.WK$_SOURCE_GROUP WHERE WK$IID = ? AND SG_NAME = ?", inst, name.trim()) != null)
      throw P005.error("WKG23272", name.trim());
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$SG_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$_SOURCE_GROUP (WK$IID, SG_ID, SG_NAME) VALUES (?, ?, ?)", inst, id, name.trim());
    return id;
  }

  public static void dropGroup(Connection conn, int groupId) throws SQLException
  {
    group(conn, groupId);
    P005.update(conn, "DELETE FROM WKSYS.WK$GROUP_DS_MAPPING WHERE SG_ID = ?", groupId);
    P005.update(conn, "DELETE FROM WKSYS.WK$SOURCE_GROUP_TL WHERE SGT_SG_ID = ?", groupId);
    P005.update(conn, "DELETE FROM WKSYS.WK$_SOURCE_GROUP WHERE SG_ID = ?", groupId);
  }

  public static void renameGroup(Connection conn, int groupId, String name) throws SQLException
  {
    group(conn, groupId);
    P005.update(conn, "UPDATE WKSYS.WK$_SOURCE_GROUP SET SG_NAME = ? WHERE SG_ID = ?", name, groupId);
  }

  public static void addDs(Connection conn, int groupId, int dsId) throws SQLException
  {
    group(conn, groupId);
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?", P005.currentInstance(conn), dsId) == null)
      throw P005.error("WKG20004", String.valueOf(dsId));
    P005.update(conn, "DELETE FROM WKSYS.WK$GROUP_DS_MAPPING WHERE SG_ID = ? AND DS_ID = ?", groupId, dsId);
    P005.update(conn, "INSERT INTO WKSYS.WK$GROUP_DS_MAPPING (SG_ID, DS_ID) VALUES (?, ?)", groupId, dsId);
  }

  public static void removeDs(Connection conn, int groupId, int dsId) throws SQLException
  {
    group(conn, groupId);
    P005.update(conn, "DELETE FROM WKSYS.WK$GROUP_DS_MAPPING WHERE SG_ID = ? AND DS_ID = ?", groupId, dsId);
  }

  public static void setGroupDisplayName(Connection conn, int groupId, String lang, String name) throws SQLException
  {
    group(conn, groupId);
    P005.update(conn, "DELETE FROM WKSYS.WK$SOURCE_GROUP_TL WHERE SGT_SG_ID = ? AND SGT_LANG = ?", groupId, lang);
    P005.update(conn, "INSERT INTO WKSYS.WK$SOURCE_GROUP_TL (SGT_SG_ID, SGT_LANG, SGT_DISPLAY_NAME) VALUES (?, ?, ?)", groupId, lang, name);
  }

  private static void group(Connection conn, int groupId) throws SQLException
  {
    if (P005.one(conn, "SELECT SG_ID FROM WKSYS.WK$_SOURCE_GROUP WHERE WK$IID = ? AND SG_ID = ?", P005.currentInstance(conn), groupId) == null)
      throw P005.error("WKG23271", String.valueOf(groupId));
  }
}
