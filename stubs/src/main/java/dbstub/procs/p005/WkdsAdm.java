/*
 * Stand-in for the search system's WKDS_ADM package (server-side code), the data source part the
 * administration tool calls: the media types a data source processes, one CC_MIMETYPE setting row
 * per type in the current instance's crawler settings.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkdsAdm
{
  private WkdsAdm() { }

  public static void addMimetype(Connection conn, int dsId, String mediaType) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$MIMETYPES WHERE MEDIA_TYPE = ?", mediaType).toString().equals("0"))
      throw P005.error("WKG20001", mediaType);
    deleteMimetype(conn, dsId, mediaType);
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, 'CC_MIMETYPE', ?)", inst, dsId, mediaType);
  }

  public static void deleteMimetype(Connection conn, int dsId, String mediaType) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = 'CC_MIMETYPE' AND CC_PVALUE = ?",
                P005.currentInstance(conn), dsId, mediaType);
  }
}
