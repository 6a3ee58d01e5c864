/*
 * Stand-in for the search system's WKDS_ADM package (server-side code), its e-mail part: an
 * e-mail source is a source of type EMAIL whose DS_SRC_URL is the mailing list's address; the
 * addresses it receives mail under are rows of WK$MAILLIST (LPRIMARY 'Y' for that address, 'N'
 * for its aliases). The instance's default e-mail source (no address) holds the
 * mail server settings as its crawler settings (MAIL_USER, MAIL_PASSWORD, MAIL_SERVER,
 * MAIL_ARCHIVE).
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkdsAdmMail
{
  private WkdsAdmMail() { }

  /** The instance's default e-mail source, made on first use; its ID. */
  public static int newDefaultEmailds(Connection conn, String name, String language) throws SQLException
  {
    Object id = P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_TYPE_ID = 3 AND DS_SRC_URL IS NULL", P005.currentInstance(conn));
    return id != null ? ((Number) id).intValue() : WkdsAdm.newDs(conn, name, 3);
  }

  public static void addEmailList(Connection conn, int defaultDsId, String address, String name) throws SQLException
  {
    addEmailList(conn, address, name);
  }

  /** A new e-mail source for the mailing list's address. */
  public static void addEmailList(Connection conn, String address, String name) throws SQLException
  {
    if (address == null || address.trim().isEmpty()) throw P005.error("WKG23255", "e-mail address");
    if (P005.one(conn, "SELECT LDSID FROM WKSYS.WK$MAILLIST WHERE UPPER(LNAME) = UPPER(?)", address.trim()) != null)
      throw P005.error("WKG23250", address.trim());
    int id = WkdsAdm.newDs(conn, name, 3);
    P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_SRC_URL = ? WHERE DS_ID = ?", address.trim(), id);
    P005.update(conn, "INSERT INTO WKSYS.WK$MAILLIST (LNAME, LPRIMARY, LDSID) VALUES (?, 'Y', ?)", address.trim(), id);
  }

  public static void updateEmailList(Connection conn, int dsId, String address, String name) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    WkdsAdm.renameDs(conn, dsId, name);
    P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_SRC_URL = ? WHERE DS_ID = ?", address, dsId);
    P005.update(conn, "UPDATE WKSYS.WK$MAILLIST SET LNAME = ? WHERE LDSID = ? AND LPRIMARY = 'Y'", address, dsId);
  }

  public static void deleteEmailList(Connection conn, int dsId, String name) throws SQLException
  {
    WkdsAdm.dropDs(conn, dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$MAILLIST WHERE LDSID = ?", dsId);
  }

  public static void addEmailAlias(Connection conn, int dsId, String alias) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    if (alias == null || alias.trim().isEmpty()) throw P005.error("WKG23255", "alias");
    if (P005.one(conn, "SELECT LDSID FROM WKSYS.WK$MAILLIST WHERE UPPER(LNAME) = UPPER(?)", alias.trim()) != null)
      throw P005.error("WKG23250", alias.trim());
    P005.update(conn, "INSERT INTO WKSYS.WK$MAILLIST (LNAME, LPRIMARY, LDSID) VALUES (?, 'N', ?)", alias.trim(), dsId);
  }

  public static void deleteEmailAlias(Connection conn, int dsId, String alias) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$MAILLIST WHERE LDSID = ? AND LNAME = ? AND LPRIMARY = 'N'", dsId, alias);
  }

  public static void updateEmailDs(Connection conn, String user, String password, String server, String archive) throws SQLException
  {
    updateEmailDs(conn, newDefaultEmailds(conn, "DEFAULT_EMAIL_DS", null), user, password, server, archive);
  }

  /** The mail server settings, kept with the default e-mail source. */
  public static void updateEmailDs(Connection conn, int defaultDsId, String user, String password, String server, String archive) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    String[][] settings = { { "MAIL_USER", user }, { "MAIL_PASSWORD", password }, { "MAIL_SERVER", server }, { "MAIL_ARCHIVE", archive } };
    for (String[] s : settings)
    {
      P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_PNAME = ?", inst, s[0]);
      P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, ?, ?)", inst, defaultDsId, s[0], s[1]);
    }
  }
}
