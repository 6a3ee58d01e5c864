/*
 * Stand-in for the search system's WK_CRW package (server-side code), its form part: the login
 * forms of a web source that the crawler submits (WK$FORM with its controls WK$FORM_CTRL); and
 * WK_UTIL.OBFUSCATE, which keeps a stored password unreadable: the bytes of the text XORed with
 * those of the key, in hexadecimal.
 */
package dbstub.procs.p005;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

public final class WkCrwForms
{
  private WkCrwForms() { }

  public static int addForm(Connection conn, int dsId, String name, String url, String action, String successUrl) throws SQLException
  {
    WkdsAdmSources.check(conn, dsId);
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$FORM_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$FORM (ID, DS_ID, NAME, URL, ACTION, SUC_URL) VALUES (?, ?, ?, ?, ?, ?)",
                id, dsId, name, url, action, successUrl);
    return id;
  }

  public static void addFormCtrl(Connection conn, int formId, String name, String value) throws SQLException
  {
    if (P005.one(conn, "SELECT ID FROM WKSYS.WK$FORM WHERE ID = ?", formId) == null)
      throw P005.error("WKG20204", String.valueOf(formId));
    P005.update(conn, "INSERT INTO WKSYS.WK$FORM_CTRL (FORM_ID, NAME, VALUE) VALUES (?, ?, ?)", formId, name, value);
  }

  public static void removeForm(Connection conn, int formId) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$FORM_CTRL WHERE FORM_ID = ?", formId);
    P005.update(conn, "DELETE FROM WKSYS.WK$FORM WHERE ID = ?", formId);
  }

  public static String obfuscate(String key, String text)
  {
    if (text == null) return null;
    byte[] k = key.getBytes(StandardCharsets.UTF_8);
    byte[] t = text.getBytes(StandardCharsets.UTF_8);
    StringBuilder hex = new StringBuilder();
    for (int i = 0; i < t.length; i++) hex.append(String.format("%02X", (t[i] ^ k[i % k.length]) & 0xFF));
    return hex.toString();
  }
}
