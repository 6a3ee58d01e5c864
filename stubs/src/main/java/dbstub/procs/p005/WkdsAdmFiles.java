/*
 * Stand-in for the search system's WKDS_ADM package (server-side code), its file source part:
 * file sources (type FILE), their path rules as crawler settings of the source
 * (CC_FILE_INCLUSION, CC_FILE_EXCLUSION; the starting URLs are seeds as for web sources), and
 * the display URLs: file URLs under a prefix are shown under another prefix, kept as the
 * source's properties FILE_URL_PREFIX and DISPLAY_URL_PREFIX.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkdsAdmFiles
{
  private WkdsAdmFiles() { }

  public static int newFileDs(Connection conn, String name, String lang) throws SQLException
  {
    return WkdsAdmTypes.newDs(conn, name, 4, lang);
  }

  public static void addFileInc(Connection conn, int dsId, String path) throws SQLException { WkdsAdmSources.addRule(conn, dsId, "CC_FILE_INCLUSION", path); }
  public static void deleteFileInc(Connection conn, int dsId, String path) throws SQLException { WkdsAdmSources.deleteRule(conn, dsId, "CC_FILE_INCLUSION", path); }
  public static void addFileExc(Connection conn, int dsId, String path) throws SQLException { WkdsAdmSources.addRule(conn, dsId, "CC_FILE_EXCLUSION", path); }
  public static void deleteFileExc(Connection conn, int dsId, String path) throws SQLException { WkdsAdmSources.deleteRule(conn, dsId, "CC_FILE_EXCLUSION", path); }

  /** File URLs starting with fileUrl are shown as displayUrl followed by the rest. */
  public static void setFileDisplayUrl(Connection conn, int dsId, String fileUrl, String displayUrl, int refresh) throws SQLException
  {
    if (fileUrl == null || displayUrl == null) throw P005.error("WKG23255", "URL prefix");
    WkdsAdmMail.updateDsProperty(conn, dsId, "FILE_URL_PREFIX", fileUrl);
    WkdsAdmMail.updateDsProperty(conn, dsId, "DISPLAY_URL_PREFIX", displayUrl);
  }

  public static void noFileDisplayUrl(Connection conn, int dsId, int refresh) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_DSID = ? AND DSP_NAME IN ('FILE_URL_PREFIX', 'DISPLAY_URL_PREFIX')", dsId);
  }

  public static String getUrlPrefix(Connection conn, int dsId) throws SQLException
  {
    return (String) P005.one(conn, "SELECT DSP_VALUE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_DSID = ? AND DSP_NAME = 'FILE_URL_PREFIX'", dsId);
  }

  public static String getDisplayUrlPrefix(Connection conn, int dsId) throws SQLException
  {
    return (String) P005.one(conn, "SELECT DSP_VALUE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_DSID = ? AND DSP_NAME = 'DISPLAY_URL_PREFIX'", dsId);
  }
}
