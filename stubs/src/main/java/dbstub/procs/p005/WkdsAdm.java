/*
 * Stand-in for the search system's WKDS_ADM package (server-side code), the data source part the
 * administration tool calls: the current instance's data sources (WK$_DATA_SOURCE), their seeds
 * (CC_SEED rows of their crawler settings) and the media types they process (CC_MIMETYPE rows).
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

  /** A new web source; its ID. The name must be given and unused in the instance. */
  public static int newWebDs(Connection conn, String name) throws SQLException
  {
    return newDs(conn, name, 1);
  }

  static int newDs(Connection conn, String name, int type) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (name == null || name.trim().isEmpty()) throw P005.error(type == 1 ? "WKG23204" : "WKG23251", "");
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_NAME = ?", inst, name.trim()) != null)
      throw P005.error("WKG23250", name.trim());
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$DS_SEQ")).intValue();
    String lang = (String) P005.one(conn, "SELECT SC_VALUE FROM WKSYS.WK$SYS_CONFIG WHERE SC_NAME = 'LOCALE'");
    P005.update(conn, "INSERT INTO WKSYS.WK$_DATA_SOURCE (WK$IID, DS_ID, DS_NAME, DS_TYPE_ID, DS_DEFLANG) VALUES (?, ?, ?, ?, ?)",
                inst, id, name.trim(), type, lang == null ? "en" : lang.split("-")[0]);
    return id;
  }

  public static void renameDs(Connection conn, int dsId, String name) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_NAME = ? AND DS_ID <> ?", inst, name, dsId) != null)
      throw P005.error("WKG23250", name);
    existing(conn, P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_NAME = ? WHERE WK$IID = ? AND DS_ID = ?", name, inst, dsId), dsId);
  }

  public static void setDsLanguage(Connection conn, int dsId, String lang) throws SQLException
  {
    existing(conn, P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_DEFLANG = ? WHERE WK$IID = ? AND DS_ID = ?",
                               lang, P005.currentInstance(conn), dsId), dsId);
  }

  /** Removes a data source with its settings, group and schedule memberships. */
  public static void dropDs(Connection conn, int dsId) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    existing(conn, P005.update(conn, "DELETE FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?", inst, dsId), dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ?", inst, dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$GROUP_DS_MAPPING WHERE DS_ID = ?", dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$SCHED_MAPPING WHERE SM_DS_ID = ?", dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_TL WHERE DST_DS_ID = ?", dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_DSID = ?", dsId);
  }

  /** Adds a starting URL to a web source. */
  public static void addSeed(Connection conn, int dsId, String url) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?", inst, dsId) == null)
      throw P005.error("WKG20004", String.valueOf(dsId));
    deleteSeed(conn, dsId, url);
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, 'CC_SEED', ?)", inst, dsId, url);
  }

  public static void deleteSeed(Connection conn, int dsId, String url) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = 'CC_SEED' AND CC_PVALUE = ?",
                P005.currentInstance(conn), dsId, url);
  }

  private static void existing(Connection conn, int rows, int dsId) throws SQLException
  {
    if (rows == 0) throw P005.error("WKG20004", String.valueOf(dsId));
  }

  /** The name of the ACL policy property (package constant). */
  public static String aclPolicy(Connection conn) { return "ACL_POLICY"; }

  /** Sets a property of a data source, e.g. its ACL policy (1 none, 2 the search system's, 3 the source's). */
  public static void updateDsProperty(Connection conn, int dsId, String name, String value) throws SQLException
  {
    existing(conn, ((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?",
                                      P005.currentInstance(conn), dsId)).intValue(), dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$DS_PROPERTY WHERE DSP_DSID = ? AND DSP_NAME = ?", dsId, name);
    P005.update(conn, "INSERT INTO WKSYS.WK$DS_PROPERTY (DSP_DSID, DSP_NAME, DSP_VALUE) VALUES (?, ?, ?)", dsId, name, value);
  }

  /** The name a data source is shown under in a language. */
  public static void setDsDisplayName(Connection conn, int dsId, String lang, String name) throws SQLException
  {
    existing(conn, ((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?",
                                      P005.currentInstance(conn), dsId)).intValue(), dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$DATA_SOURCE_TL WHERE DST_DS_ID = ? AND DST_LANG = ?", dsId, lang);
    P005.update(conn, "INSERT INTO WKSYS.WK$DATA_SOURCE_TL (DST_DS_ID, DST_LANG, DST_DISPLAY_NAME) VALUES (?, ?, ?)", dsId, lang, name);
  }

  /** A new file source in a language; its ID. */
  public static int newFileDs(Connection conn, String name, String lang) throws SQLException
  {
    int id = newDs(conn, name, 4);
    if (lang != null) setDsLanguage(conn, id, lang);
    return id;
  }

  /** File name patterns a file source crawls (CC_FILE_INCLUSION) or leaves out (CC_FILE_EXCLUSION). */
  public static void addFileInc(Connection conn, int dsId, String pattern) throws SQLException { setting(conn, dsId, "CC_FILE_INCLUSION", pattern, true); }
  public static void deleteFileInc(Connection conn, int dsId, String pattern) throws SQLException { setting(conn, dsId, "CC_FILE_INCLUSION", pattern, false); }
  public static void addFileExc(Connection conn, int dsId, String pattern) throws SQLException { setting(conn, dsId, "CC_FILE_EXCLUSION", pattern, true); }
  public static void deleteFileExc(Connection conn, int dsId, String pattern) throws SQLException { setting(conn, dsId, "CC_FILE_EXCLUSION", pattern, false); }

  /** File URLs starting with urlPrefix are shown with displayPrefix in their place. */
  public static void setFileDisplayUrl(Connection conn, int dsId, String urlPrefix, String displayPrefix, int flag) throws SQLException
  {
    noFileDisplayUrl(conn, dsId, flag);
    setting(conn, dsId, "CC_FILE_URL_PREFIX", urlPrefix, true);
    setting(conn, dsId, "CC_FILE_DISPLAY_PREFIX", displayPrefix, true);
  }

  /** File URLs are shown as they are. */
  public static void noFileDisplayUrl(Connection conn, int dsId, int flag) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME IN ('CC_FILE_URL_PREFIX', 'CC_FILE_DISPLAY_PREFIX')",
                P005.currentInstance(conn), dsId);
  }

  public static String getUrlPrefix(Connection conn, int dsId) throws SQLException { return value(conn, dsId, "CC_FILE_URL_PREFIX"); }
  public static String getDisplayUrlPrefix(Connection conn, int dsId) throws SQLException { return value(conn, dsId, "CC_FILE_DISPLAY_PREFIX"); }

  private static String value(Connection conn, int dsId, String name) throws SQLException
  {
    return (String) P005.one(conn, "SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = ?",
                             P005.currentInstance(conn), dsId, name);
  }

  /** Adds (or removes) one value of a source's many-valued setting. */
  private static void setting(Connection conn, int dsId, String name, String value, boolean add) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    existing(conn, ((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?", inst, dsId)).intValue(), dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = ? AND CC_PVALUE = ?", inst, dsId, name, value);
    if (add)
      P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, ?, ?)", inst, dsId, name, value);
  }

  /**
   * A new table source over schema.table (a table or view of this database); its ID. Its settings
   * are kept as parameter values: -1 schema, -2 table, -3 database link, -4..-11 key columns, -12
   * content column, -13 content type, -14 language column.
   */
  public static int newTableDs(Connection conn, String name, String schema, String table, String dblink, String contentCol,
                               String key1, String key2, String key3, String key4, String key5, String key6, String key7,
                               String key8, String lang, String contentType, String langCol) throws SQLException
  {
    if (table == null || table.trim().isEmpty()) throw P005.error("WKG23212", "");
    if (dblink == null && ((Number) P005.one(conn, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?",
                                             schema == null ? null : schema.toUpperCase(), table.toUpperCase())).intValue() == 0)
      throw P005.error("WKG20004", schema + "." + table);
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG23210", "");
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_NAME = ?", P005.currentInstance(conn), name.trim()) != null)
      throw P005.error("WKG23222", name.trim());
    int id = newDs(conn, name, 2);
    if (lang != null) setDsLanguage(conn, id, lang);
    String[] values = { schema, table, dblink, key1, key2, key3, key4, key5, key6, key7, key8, contentCol, contentType, langCol };
    for (int i = 0; i < values.length; i++)
      if (values[i] != null)
        P005.update(conn, "INSERT INTO WKSYS.WK$DATA_SOURCE_PARAM_VAL (PV_DS_ID, PV_PA_ID, PV_VALUE) VALUES (?, ?, ?)", id, -(i + 1), values[i]);
    return id;
  }

  /** The table that logs the changes of a table source's table. */
  public static void associateLogTable(Connection conn, int dsId, String logTable) throws SQLException
  {
    existing(conn, ((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ? AND DS_TYPE_ID = 2",
                                      P005.currentInstance(conn), dsId)).intValue(), dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$TDS_LOG WHERE TL_DS_ID = ?", dsId);
    P005.update(conn, "INSERT INTO WKSYS.WK$TDS_LOG (TL_DS_ID, TL_TABLE) VALUES (?, ?)", dsId, logTable);
  }

  /** The instance's default e-mail source, which holds the mail settings; its ID (made on first use). */
  public static int newDefaultEmailds(Connection conn, String name, String lang) throws SQLException
  {
    Object id = P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_NAME = ? AND DS_TYPE_ID = 3",
                         P005.currentInstance(conn), name);
    return id != null ? ((Number) id).intValue() : newDs(conn, name, 3);
  }

  /** A mailing list (an e-mail source whose URL is the list's address); (defaultId,) address, name. */
  public static void addEmailList(Connection conn, String p1, String p2, String p3) throws SQLException
  {
    String address = p3 == null ? p1 : p2;
    String name = p3 == null ? p2 : p3;
    int inst = P005.currentInstance(conn);
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_SRC_URL = ?", inst, address) != null)
      throw P005.error("WKG23250", address);
    int id = newDs(conn, name, 3);
    P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_SRC_URL = ? WHERE DS_ID = ?", address, id);
    P005.update(conn, "INSERT INTO WKSYS.WK$MAILLIST (LDSID, LNAME, LPRIMARY) VALUES (?, ?, 'Y')", id, address);
  }

  /** Renames a mailing list and changes its address. */
  public static void updateEmailList(Connection conn, int dsId, String address, String name) throws SQLException
  {
    renameDs(conn, dsId, name);
    P005.update(conn, "UPDATE WKSYS.WK$_DATA_SOURCE SET DS_SRC_URL = ? WHERE DS_ID = ?", address, dsId);
    P005.update(conn, "UPDATE WKSYS.WK$MAILLIST SET LNAME = ? WHERE LDSID = ? AND LPRIMARY = 'Y'", address, dsId);
  }

  public static void deleteEmailList(Connection conn, int dsId, String name) throws SQLException
  {
    dropDs(conn, dsId);
    P005.update(conn, "DELETE FROM WKSYS.WK$MAILLIST WHERE LDSID = ?", dsId);
  }

  /** The mail server settings (MAIL_USER, MAIL_PASSWORD, MAIL_SERVER, MAIL_ARCHIVE) of the default e-mail source, given or not first. */
  public static void updateEmailDs(Connection conn, String p1, String p2, String p3, String p4, String p5) throws SQLException
  {
    int ds = p5 == null ? newDefaultEmailds(conn, "DEFAULT_EMAIL_DS", "ENGLISH") : Integer.parseInt(p1.trim());
    String[] values = p5 == null ? new String[] { p1, p2, p3, p4 } : new String[] { p2, p3, p4, p5 };
    String[] names = { "MAIL_USER", "MAIL_PASSWORD", "MAIL_SERVER", "MAIL_ARCHIVE" };
    int inst = P005.currentInstance(conn);
    for (int i = 0; i < names.length; i++)
    {
      P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_PNAME = ?", inst, names[i]);
      P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, ?, ?)", inst, ds, names[i], values[i]);
    }
  }

  /** Another address under which the mailing list's mail arrives. */
  public static void addEmailAlias(Connection conn, int dsId, String alias) throws SQLException
  {
    existing(conn, ((Number) P005.one(conn, "SELECT COUNT(*) FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ? AND DS_TYPE_ID = 3",
                                      P005.currentInstance(conn), dsId)).intValue(), dsId);
    deleteEmailAlias(conn, dsId, alias);
    P005.update(conn, "INSERT INTO WKSYS.WK$MAILLIST (LDSID, LNAME, LPRIMARY) VALUES (?, ?, 'N')", dsId, alias);
  }

  public static void deleteEmailAlias(Connection conn, int dsId, String alias) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$MAILLIST WHERE LDSID = ? AND LNAME = ? AND LPRIMARY = 'N'", dsId, alias);
  }
}
