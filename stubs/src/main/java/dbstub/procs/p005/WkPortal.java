/*
 * Stand-in for the search system's WK_PORTAL package and WKDS_ADM.NEW_PORTAL_DS (server-side
 * code): portals registered with the current instance (WK$_PORTAL) and their content areas, each
 * crawled as a source of type WEBDB linked to its portal (WK$PORTAL_DS_MAP) that keeps the area's
 * site ID and name as its parameter values -50 and -51.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public final class WkPortal
{
  private WkPortal() { }

  public static int registerPortal(Connection conn, String name, String urlBase) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG23255", "portal");
    if (P005.one(conn, "SELECT PT_ID FROM WKSYS.WK$_PORTAL WHERE WK$IID = ? AND UPPER(PT_NAME) = UPPER(?)", inst, name.trim()) != null)
      throw P005.error("WKG23250", name.trim());
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$PORTAL_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$_PORTAL (WK$IID, PT_ID, PT_NAME, PT_URLBASE) VALUES (?, ?, ?, ?)", inst, id, name.trim(), urlBase);
    return id;
  }

  /** Removes the portal with the sources of its content areas. */
  public static void unregisterPortal(Connection conn, int portalId, int propagateToUsers) throws SQLException
  {
    if (P005.update(conn, "DELETE FROM WKSYS.WK$_PORTAL WHERE WK$IID = ? AND PT_ID = ?", P005.currentInstance(conn), portalId) == 0)
      throw P005.error("WKG20004", String.valueOf(portalId));
    List<Integer> sources = new ArrayList<Integer>();
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT DS_ID FROM WKSYS.WK$PORTAL_DS_MAP WHERE PT_ID = " + portalId))
    {
      while (rs.next()) sources.add(rs.getInt(1));
    }
    for (int ds : sources)
    {
      P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_PARAM_VAL WHERE PV_DS_ID = ?", ds);
      WkdsAdm.dropDs(conn, ds);
    }
    P005.update(conn, "DELETE FROM WKSYS.WK$PORTAL_DS_MAP WHERE PT_ID = ?", portalId);
  }

  /** A source for a content area of the portal, named "<portal> <area>"; its ID. */
  public static int newPortalDs(Connection conn, int portalId, String portalName, String areaName, String siteId, String lang) throws SQLException
  {
    if (P005.one(conn, "SELECT PT_ID FROM WKSYS.WK$_PORTAL WHERE WK$IID = ? AND PT_ID = ?", P005.currentInstance(conn), portalId) == null)
      throw P005.error("WKG20004", String.valueOf(portalId));
    int id = WkdsAdmTypes.newDs(conn, portalName + " " + areaName, 5, lang);
    P005.update(conn, "INSERT INTO WKSYS.WK$PORTAL_DS_MAP (PT_ID, DS_ID) VALUES (?, ?)", portalId, id);
    P005.update(conn, "INSERT INTO WKSYS.WK$DATA_SOURCE_PARAM_VAL (PV_DS_ID, PV_PA_ID, PV_VALUE) VALUES (?, -50, ?), (?, -51, ?)", id, siteId, id, areaName);
    return id;
  }
}
