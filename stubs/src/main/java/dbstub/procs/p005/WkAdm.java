/*
 * Stand-in for the search system's WK_ADM package (server-side code): instances (create, use,
 * drop, mode, schema password) and their administrators and super-users, on the WKSYS tables of
 * src/main/resources/db/005.sql. An instance's documents live in its own schema.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public final class WkAdm
{
  private WkAdm() { }

  /** The objects of an instance's schema that the administration tool and the query API read. */
  private static final String[] INSTANCE_OBJECTS = {
    // the instance's URL table, which the crawler fills (its columns CHECKSUM ... CACHE_FILE_PATH)
    "CREATE TABLE IF NOT EXISTS %s.WK$URL (URL_ID NUMBER PRIMARY KEY, URL VARCHAR2(4000), STATUS NUMBER, DEPTH NUMBER, CONTENT_TYPE VARCHAR2(100), CONTENT_LENGTH NUMBER, CRAWLED_DATE DATE, DS_ID NUMBER, TITLE VARCHAR2(4000), DESCRIPTION VARCHAR2(4000),"
      + " CHECKSUM NUMBER(38) DEFAULT 0, LAST_MODIFIED DATE, ACCESS_URL VARCHAR2(740), ENQUEUE_STATUS VARCHAR(10), BODY VARCHAR2(200), AUTHOR VARCHAR2(100), CRAWL_TIME DATE, LANGUAGE VARCHAR2(30), CACHE_FILE_PATH VARCHAR2(500))",
    "CREATE VIEW IF NOT EXISTS %s.WK$URL_V AS SELECT * FROM %1$s.WK$URL",
    "CREATE TABLE IF NOT EXISTS %s.WK$DOC_RELEVANCE (URL_ID NUMBER, TERM VARCHAR2(200), SCORE NUMBER)",
    "CREATE VIEW IF NOT EXISTS %s.WK$DOC_RELEVANCE_V AS SELECT * FROM %1$s.WK$DOC_RELEVANCE",
    "CREATE TABLE IF NOT EXISTS %s.WK$ATTR_VAL (URL_ID NUMBER, ATTR_ID NUMBER, ATTR_VALUE VARCHAR2(4000))",
    "CREATE VIEW IF NOT EXISTS %s.WK$ATTR_VAL_V AS SELECT * FROM %1$s.WK$ATTR_VAL",
    "CREATE TABLE IF NOT EXISTS %s.WK$STATISTIC (QUERY VARCHAR2(4000), QDATE DATE, QTIME NUMBER, NUMHITS NUMBER, QSEQ NUMBER)",
    "CREATE VIEW IF NOT EXISTS %s.WK$STATISTIC_V AS SELECT * FROM %1$s.WK$STATISTIC",
    "CREATE TABLE IF NOT EXISTS %s.WK$ATTR_LOV (AL_ID NUMBER PRIMARY KEY, AL_ATTR_ID NUMBER, AL_DS_ID NUMBER, AL_VAL VARCHAR2(4000))",
    "CREATE VIEW IF NOT EXISTS %s.WK$ATTR_LOV_V AS SELECT AL_ID, AL_ATTR_ID, AL_DS_ID, AL_VAL FROM %1$s.WK$ATTR_LOV",
    "CREATE TABLE IF NOT EXISTS %s.WK$ATTR_LOV_TL (ALT_AL_ID NUMBER, ALT_LANG VARCHAR2(10), ALT_DISPLAY_NAME VARCHAR2(4000))",
    "CREATE VIEW IF NOT EXISTS %s.WK$ATTR_LOV_TL_V AS SELECT ALT_AL_ID, ALT_LANG, ALT_DISPLAY_NAME FROM %1$s.WK$ATTR_LOV_TL",
  };

  /** Makes the named instance (or the instance of that ID, as the crawler passes it) the session's current one. */
  public static void useInstance(Connection conn, String instance) throws SQLException
  {
    Object id = P005.one(conn, "SELECT INST_ID FROM WKSYS.WK$INST_LIST WHERE INST_NAME = ? OR CAST(INST_ID AS VARCHAR) = ?", instance, instance);
    // the crawler (003) names its instance by the id its own configuration carries
    if (id == null && instance != null && instance.trim().matches("\\d+")) id = Integer.valueOf(instance.trim());
    if (id == null) throw P005.error("WKG20004", instance);
    try (Statement st = conn.createStatement())
    {
      st.execute("SET @WK$IID = " + ((Number) id).intValue());
    }
  }

  public static void createInstance(Connection conn, String name, String schema, String password,
                                    String charset, String stoplist, String datastore) throws SQLException
  {
    createInstance(conn, name, schema, password, charset, stoplist, datastore, false, 1);
  }

  /**
   * A new instance whose documents live in the schema; the calling user becomes its administrator
   * with the grant option, and it starts with the default crawler settings.
   */
  public static void createInstance(Connection conn, String name, String schema, String password,
                                    String charset, String stoplist, String datastore,
                                    boolean snapshot, int subscriber) throws SQLException
  {
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG20101", null);
    String s = schema.toUpperCase();
    if (P005.one(conn, "SELECT INST_ID FROM WKSYS.WK$INST_LIST WHERE UPPER(INST_NAME) = UPPER(?)", name) != null)
      throw P005.error("WKG20100", name);
    if (P005.one(conn, "SELECT INST_ID FROM WKSYS.WK$INST_LIST WHERE INST_SCHEMA = ?", s) != null)
      throw P005.error("WKG20105", s);
    if (!s.matches("[A-Z][A-Z0-9_$#]*")) throw P005.error("WKG20146", s);
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$INST_SEQ")).intValue();
    String owner = P005.sessionUser(conn);
    P005.update(conn, "INSERT INTO WKSYS.WK$INST_LIST (INST_ID, INST_NAME, INST_SCHEMA, INST_MODE, INST_SUB_ID, INST_OWNER, INST_PASSWORD) VALUES (?, ?, ?, ?, ?, ?, ?)",
                id, name, s, snapshot ? "READONLY" : "UPDATABLE", subscriber, owner, password);
    try (Statement st = conn.createStatement())
    {
      st.execute("CREATE SCHEMA IF NOT EXISTS \"" + s + "\"");
      for (String ddl : INSTANCE_OBJECTS) st.execute(String.format(ddl, "\"" + s + "\""));
    }
    // the crawler's queue view of the URL table, as the server's DDL trigger makes it
    dbstub.procs.p003.QueueView.urlTableCreated(conn, s, "WK$URL", "CREATE", "AFTER");
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) SELECT ?, -1, CCD_PNAME, CCD_PVALUE FROM WKSYS.WK$CRAWLER_CONFIG_DEFAULT WHERE CCD_CW_ID = -1", id);
    P005.update(conn, "INSERT INTO WKSYS.WK$_SYS_ADMIN (WK$IID, SA_NAME, SA_VALUE) SELECT ?, SA_NAME, SA_VALUE FROM WKSYS.WK$SYS_ADMIN_DEFAULT", id);
    P005.update(conn, "INSERT INTO WKSYS.WK$_JOB_INFO (WK$IID, JI_ID, JI_TYPE, JI_INTERVAL, JI_MAXTIME) VALUES (?, NEXT VALUE FOR WKSYS.WK$JOB_SEQ, 3, 'DY0701', 0)", id);
    P005.update(conn, "INSERT INTO WKSYS.WK$_INST_ADMIN (IA_INST_ID, IA_USER, IA_USERID, IA_OPTIONS) VALUES (?, ?, ?, 'G')",
                id, owner, P005.userId(conn, owner));
  }

  /** Removes the named instance (or the instance of that ID), its settings and its documents. */
  public static void dropInstance(Connection conn, String instance) throws SQLException
  {
    Object id = P005.one(conn, "SELECT INST_ID FROM WKSYS.WK$INST_LIST WHERE INST_NAME = ? OR CAST(INST_ID AS VARCHAR) = ?", instance, instance);
    // the crawler (003) names its instance by the id its own configuration carries
    if (id == null && instance != null && instance.trim().matches("\\d+")) id = Integer.valueOf(instance.trim());
    if (id == null) throw P005.error("WKG20004", instance);
    String schema = (String) P005.one(conn, "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", id);
    try (Statement st = conn.createStatement())
    {
      for (String v : new String[] { "WK$URL_V", "WK$WK$URL$QV", "WK$DOC_RELEVANCE_V", "WK$ATTR_VAL_V", "WK$STATISTIC_V", "WK$ATTR_LOV_V", "WK$ATTR_LOV_TL_V" })
        st.execute("DROP VIEW IF EXISTS \"" + schema + "\"." + v);
      for (String t : new String[] { "WK$URL", "WK$DOC_RELEVANCE", "WK$ATTR_VAL", "WK$STATISTIC", "WK$ATTR_LOV", "WK$ATTR_LOV_TL" })
        st.execute("DROP TABLE IF EXISTS \"" + schema + "\"." + t);
    }
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ?", id);
    P005.update(conn, "DELETE FROM WKSYS.WK$_SYS_ADMIN WHERE WK$IID = ?", id);
    P005.update(conn, "DELETE FROM WKSYS.WK$_JOB_INFO WHERE WK$IID = ?", id);
    P005.update(conn, "DELETE FROM WKSYS.WK$_INST_ADMIN WHERE IA_INST_ID = ?", id);
    P005.update(conn, "DELETE FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", id);
  }

  /** The current instance's mode (UPDATABLE or READONLY). */
  public static void setMode(Connection conn, String mode) throws SQLException
  {
    P005.update(conn, "UPDATE WKSYS.WK$INST_LIST SET INST_MODE = ? WHERE INST_ID = ?", mode, P005.currentInstance(conn));
  }

  /** The password of the current instance's schema, which the crawler logs in with. */
  public static void setPassword(Connection conn, String password) throws SQLException
  {
    P005.update(conn, "UPDATE WKSYS.WK$INST_LIST SET INST_PASSWORD = ? WHERE INST_ID = ?", password, P005.currentInstance(conn));
  }

  /** Makes a user (a database user, or a directory user by its DN) an administrator of the current instance; option 'G' lets it grant. */
  public static void grantAdmin(Connection conn, String user, int type, String option, String subscriber) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    int id = userId(conn, user, type);
    if (P005.one(conn, "SELECT IA_USERID FROM WKSYS.WK$_INST_ADMIN WHERE IA_INST_ID = ? AND IA_USERID = ?", inst, id) != null)
      throw P005.error("WKG23400", user.toUpperCase() + ", " + P005.one(conn, "SELECT INST_NAME FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", inst));
    P005.update(conn, "INSERT INTO WKSYS.WK$_INST_ADMIN (IA_INST_ID, IA_USER, IA_USERID, IA_OPTIONS) VALUES (?, ?, ?, ?)",
                inst, user.toUpperCase(), id, option);
  }

  /** Makes a user (as for grantAdmin) a super-user (administrator of every instance). */
  public static void grantSysadmin(Connection conn, String user, int type, String option, String subscriber) throws SQLException
  {
    int id = userId(conn, user, type);
    if (P005.one(conn, "SELECT SP_USERID FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USERID = ?", id) != null)
      throw P005.error("WKG23400", user.toUpperCase() + ", *");
    P005.update(conn, "INSERT INTO WKSYS.WK$SYS_ADMIN_LIST (SP_USERID, SP_USER, SP_OPTIONS) VALUES (?, ?, ?)", id, user.toUpperCase(), option);
  }

  public static void revokeAdmin(Connection conn, String user, int type, String subscriber) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (P005.update(conn, "DELETE FROM WKSYS.WK$_INST_ADMIN WHERE IA_INST_ID = ? AND IA_USER = ?", inst, user.toUpperCase()) == 0)
      throw P005.error("WKG23401", user.toUpperCase());
  }

  public static void revokeSysadmin(Connection conn, String user, int type, String subscriber) throws SQLException
  {
    if (P005.update(conn, "DELETE FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ?", user.toUpperCase()) == 0)
      throw P005.error("WKG23401", user.toUpperCase());
  }

  /** The name of the subscriber a user belongs to; database users belong to the default one. */
  public static String useridToSubscriber(Connection conn, int userid) throws SQLException
  {
    String sql = userid >= 0 ? "SELECT SL_NAME FROM WKSYS.WK$SUBSCRIBER_LIST WHERE SL_DEFAULT = 'Y'"
                             : "SELECT SL_NAME FROM WKSYS.WK$SUBSCRIBER_LIST WHERE SL_ID = -?";
    return (String) (userid >= 0 ? P005.one(conn, sql) : P005.one(conn, sql, userid));
  }

  /** WKSYS.WK$IS_ADMIN: 1 when the user (the session's user when null) is a super-user, else 0. */
  public static int isAdmin(Connection conn, String user) throws SQLException
  {
    String name = user == null ? P005.sessionUser(conn) : user.toUpperCase();
    return P005.one(conn, "SELECT SP_USERID FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ?", name) == null ? 0 : 1;
  }

  /** Whether the instance (by ID) was made for secure search. */
  public static boolean isSecureInstance(Connection conn, int instance) throws SQLException
  {
    Object secure = P005.one(conn, "SELECT INST_SECURE FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", instance);
    if (secure == null && P005.one(conn, "SELECT INST_ID FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", instance) == null)
      throw P005.error("WKG20004", String.valueOf(instance));
    return "Y".equals(secure);
  }

  /** A database user's ID (type 0); a directory user (named by its DN) gets a negative ID of its own on first use. */
  private static int userId(Connection conn, String user, int type) throws SQLException
  {
    if (type == 0) return P005.userId(conn, user);
    Object id = P005.one(conn, "SELECT USERID FROM WKSYS.WK$_DBUSER WHERE USER_NAME = ?", user.toUpperCase());
    if (id != null) return ((Number) id).intValue();
    int next = -((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$USER_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$_DBUSER (USERID, USER_NAME) VALUES (?, ?)", next, user.toUpperCase());
    return next;
  }
}
