/*
 * Stand-in for the repository package MGMT_PREFERENCES (notification methods, rules and the
 * users' e-mail preferences) as the console's notification pages call it, over the tables of
 * 007_sysman's schema. Device types: 1 e-mail, 2 OS command, 3 SNMP trap, 4 PL/SQL procedure.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class MgmtPreferences
{
  static final int PROGRAM = 2;
  static final int SNMP = 3;
  static final int PLSQL = 4;

  private MgmtPreferences() { }

  // ---- notification methods (mail gateways and the administrator's devices)

  public static void getNotifDevicesData(Connection conn, ResultSet[] mail, ResultSet[] devices) throws SQLException
  {
    mail[0] = P007.cursor(conn, "SELECT g.MAIL_GATEWAY MAIL_HOST, s.EMAIL_ADDRESS, s.EMAIL_NAME"
        + " FROM MGMT_NOTIFY_MAIL_GATEWAYS g LEFT JOIN MGMT_NOTIFY_MAIL_SENDER s ON 1 = 1 ORDER BY g.GATEWAY_ORDER");
    devices[0] = P007.cursor(conn, "SELECT DEVICE_NAME, TYPE FROM MGMT_NOTIFY_DEVICES WHERE TYPE IN (2, 3, 4)"
        + " ORDER BY DEVICE_NAME");
  }

  public static void updateMailGatewayData(Connection conn, Object[] gateways, String address, String name)
      throws SQLException
  {
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_MAIL_GATEWAYS");
    String[] g = P007.strings(gateways);
    for (int i = 0; i < g.length; i++)
      P007.update(conn, "INSERT INTO MGMT_NOTIFY_MAIL_GATEWAYS (MAIL_GATEWAY, GATEWAY_ORDER) VALUES (?, ?)", g[i], i + 1);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_MAIL_SENDER");
    P007.update(conn, "INSERT INTO MGMT_NOTIFY_MAIL_SENDER (EMAIL_ADDRESS, EMAIL_NAME) VALUES (?, ?)", address, name);
  }

  public static void getProgramDeviceData(Connection conn, String name, ResultSet[] device, ResultSet[] rules,
                                          ResultSet[] params) throws SQLException
  {
    deviceData(conn, name, PROGRAM, device, rules);
    params[0] = P007.cursor(conn, "SELECT PARAMETER, POSITION FROM MGMT_NOTIFY_DEVICE_PARAMS"
        + " WHERE DEVICE_NAME = ? ORDER BY POSITION", name);
  }

  public static void getPlsqlDeviceData(Connection conn, String name, ResultSet[] device, ResultSet[] rules)
      throws SQLException
  {
    deviceData(conn, name, PLSQL, device, rules);
  }

  public static void getSnmpDeviceData(Connection conn, String name, ResultSet[] device, ResultSet[] rules)
      throws SQLException
  {
    deviceData(conn, name, SNMP, device, rules);
  }

  private static void deviceData(Connection conn, String name, int type, ResultSet[] device, ResultSet[] rules)
      throws SQLException
  {
    device[0] = P007.cursor(conn, "SELECT DEVICE_NAME, DEVICE_DESCRIPTION, TYPE, PROFILE_NAME, PROGRAM,"
        + " SNMP_HOST, SNMP_PORT, SNMP_COMMUNITY FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = ? AND TYPE = ?",
        name, type);
    rules[0] = P007.cursor(conn, "SELECT RULE_NAME, OWNER FROM MGMT_NOTIFY_NOTIFYEES WHERE DEVICE_NAME = ?"
        + " AND DEVICE_TYPE = ? ORDER BY RULE_NAME, OWNER", name, type);
  }

  public static void editProgramDevice(Connection conn, String name, String desc, String program, Object[] args,
                                       int edit) throws SQLException
  {
    saveDevice(conn, name, desc, PROGRAM, edit, "PROGRAM", program);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_DEVICE_PARAMS WHERE DEVICE_NAME = ?", name);
    String[] a = P007.strings(args);
    for (int i = 0; i < a.length; i++)
      P007.update(conn, "INSERT INTO MGMT_NOTIFY_DEVICE_PARAMS (DEVICE_NAME, PARAMETER, POSITION) VALUES (?, ?, ?)",
                  name, a[i], i + 1);
  }

  public static void editPlsqlDevice(Connection conn, String name, String desc, String procedure, int edit)
      throws SQLException
  {
    saveDevice(conn, name, desc, PLSQL, edit, "PROGRAM", procedure);
  }

  public static void editSnmpDevice(Connection conn, String name, String desc, String host, int port,
                                    String community, int edit) throws SQLException
  {
    saveDevice(conn, name, desc, SNMP, edit, "SNMP_HOST", host);
    P007.update(conn, "UPDATE MGMT_NOTIFY_DEVICES SET SNMP_PORT = ?, SNMP_COMMUNITY = ? WHERE DEVICE_NAME = ?",
                port, community, name);
  }

  /** Creates (edit 0; 20236 when the name is taken) or changes (edit 1; 20237 when there is none) a device. */
  private static void saveDevice(Connection conn, String name, String desc, int type, int edit, String column,
                                 String value) throws SQLException
  {
    Object existing = P007.one(conn, "SELECT TYPE FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = ? AND TYPE IN (2, 3, 4)",
                               name);
    if (edit == 0)
    {
      if (existing != null)
        throw P007.error(20236, "notification device " + name + " already exists");
      P007.update(conn, "INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, DEVICE_DESCRIPTION, "
                  + column + ") VALUES (?, USER, ?, ?, ?)", name, type, desc, value);
    }
    else
    {
      if (existing == null || ((Number) existing).intValue() != type)
        throw P007.error(20237, "notification device " + name + " does not exist");
      P007.update(conn, "UPDATE MGMT_NOTIFY_DEVICES SET DEVICE_DESCRIPTION = ?, " + column
                  + " = ? WHERE DEVICE_NAME = ? AND TYPE = ?", desc, value, name, type);
    }
  }

  public static void deleteProgramDeviceData(Connection conn, String name) throws SQLException
  {
    deleteDevice(conn, name, PROGRAM);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_DEVICE_PARAMS WHERE DEVICE_NAME = ?", name);
  }

  public static void deletePlsqlDeviceData(Connection conn, String name) throws SQLException
  {
    deleteDevice(conn, name, PLSQL);
  }

  public static void deleteSnmpDeviceData(Connection conn, String name) throws SQLException
  {
    deleteDevice(conn, name, SNMP);
  }

  private static void deleteDevice(Connection conn, String name, int type) throws SQLException
  {
    if (P007.update(conn, "DELETE FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = ? AND TYPE = ?", name, type) == 0)
      throw P007.error(20237, "notification device " + name + " does not exist");
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE DEVICE_NAME = ? AND DEVICE_TYPE = ?", name, type);
  }

  /**
   * Checks that a PL/SQL notification procedure ([schema.]package.procedure) can be called:
   * 1 when the repository holds it, else 0 with the reason in message.
   */
  public static int testPlsqlDevice(Connection conn, String procedure, String[] message) throws SQLException
  {
    String[] parts = procedure.toUpperCase().split("\\.");
    String schema = parts.length > 1 ? parts[parts.length - 2] : "PUBLIC";
    String routine = parts[parts.length - 1];
    Object found = P007.one(conn, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ?"
                            + " AND ROUTINE_NAME = ?", schema, routine);
    if (((Number) found).intValue() > 0)
      return 1;
    message[0] = "PLS-00201: identifier '" + procedure + "' must be declared";
    return 0;
  }

  // ---- the console user's e-mail addresses (devices of type 1 long and 5 short format)

  public static void getUserPrefEmail(Connection conn, ResultSet[] emails) throws SQLException
  {
    emails[0] = P007.cursor(conn, "SELECT EMAIL_ADDRESS, TYPE FROM MGMT_NOTIFY_DEVICES WHERE PROFILE_NAME = ?"
        + " AND TYPE IN (1, 5) ORDER BY DEVICE_NAME", P007.currentUser(conn));
  }

  /**
   * Saves the user's addresses unless an address it drops is still notified by a rule: then
   * status is 0 and used lists those addresses (device_name), else status is 1.
   */
  public static void tryUpdateUserPref(Connection conn, String user, String password, int setPassword,
                                       Object[] emails, Object[] formats, Integer[] gatewaySetUp,
                                       Integer[] reserved1, Integer[] reserved2, Integer[] status,
                                       ResultSet[] used) throws SQLException
  {
    String[] keep = P007.strings(emails);
    StringBuilder notIn = new StringBuilder();
    for (int i = 0; i < keep.length; i++) notIn.append(i == 0 ? "" : ", ").append('?');
    Object[] binds = new Object[keep.length + 1];
    binds[0] = user;
    for (int i = 0; i < keep.length; i++) binds[i + 1] = keep[i].toUpperCase();
    String dropped = "SELECT DISTINCT n.DEVICE_NAME FROM MGMT_NOTIFY_NOTIFYEES n WHERE n.PROFILE_NAME = ?"
        + " AND n.DEVICE_TYPE IN (1, 5)" + (keep.length == 0 ? "" : " AND UPPER(n.DEVICE_NAME) NOT IN (" + notIn + ")")
        + " ORDER BY n.DEVICE_NAME";
    gatewaySetUp[0] = gatewaySetUp(conn);
    reserved1[0] = 0;
    reserved2[0] = 0;
    if (P007.one(conn, dropped, binds) != null)
    {
      status[0] = 0;
      used[0] = P007.cursor(conn, dropped, binds);
      return;
    }
    Integer[] ignored = new Integer[1];
    updateUserPrefData(conn, user, password, setPassword, emails, formats, ignored, reserved1, reserved2);
    status[0] = 1;
    used[0] = P007.cursor(conn, "SELECT DEVICE_NAME FROM MGMT_NOTIFY_DEVICES WHERE 1 = 0");
  }

  /** Replaces the user's addresses; rules stop notifying the addresses dropped. */
  public static void updateUserPrefData(Connection conn, String user, String password, int setPassword,
                                        Object[] emails, Object[] formats, Integer[] gatewaySetUp,
                                        Integer[] reserved1, Integer[] reserved2) throws SQLException
  {
    String[] e = P007.strings(emails);
    int[] f = P007.ints(formats);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_DEVICES WHERE PROFILE_NAME = ? AND TYPE IN (1, 5)", user);
    for (int i = 0; i < e.length; i++)
      P007.update(conn, "INSERT INTO MGMT_NOTIFY_DEVICES (DEVICE_NAME, PROFILE_NAME, TYPE, EMAIL_ADDRESS)"
                  + " VALUES (?, ?, ?, ?)", e[i], user, f.length > i && f[i] == 5 ? 5 : 1, e[i]);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_NOTIFYEES n WHERE n.PROFILE_NAME = ? AND n.DEVICE_TYPE IN (1, 5)"
                + " AND NOT EXISTS (SELECT 1 FROM MGMT_NOTIFY_DEVICES d WHERE d.PROFILE_NAME = n.PROFILE_NAME"
                + " AND d.DEVICE_NAME = n.DEVICE_NAME)", user);
    if (setPassword == 1)
      P007.update(conn, "MERGE INTO MGMT_CREATED_USERS KEY (USER_NAME) VALUES (?, ?)", user, password);
    gatewaySetUp[0] = gatewaySetUp(conn);
    reserved1[0] = 0;
    reserved2[0] = 0;
  }

  private static int gatewaySetUp(Connection conn) throws SQLException
  {
    return ((Number) P007.one(conn, "SELECT COUNT(*) FROM MGMT_NOTIFY_MAIL_GATEWAYS")).intValue() > 0 ? 1 : 0;
  }

  // ---- notification rules: targets and metrics in MGMT_NOTIFY_RULE_CONFIGS (a metric's key
  // values too), e-mail addresses and devices in MGMT_NOTIFY_NOTIFYEES

  private static final String RULE_COLUMNS = "RULE_NAME, OWNER RULE_OWNER, DESCRIPTION RULE_DESC, PUBLIC_RULE RULE_PUBLIC";

  /** The rules of scope "ALL" (the user's own) or "PUBLIC", and their target types. */
  public static void getNotificationRules(Connection conn, String scope, ResultSet[] rules, ResultSet[] types)
      throws SQLException
  {
    getNotificationRules(conn, "", scope, rules, types);
  }

  /** As above, for an owner ("" for the console user). */
  public static void getNotificationRules(Connection conn, String owner, String scope, ResultSet[] rules,
                                          ResultSet[] types) throws SQLException
  {
    String user = owner == null || owner.length() == 0 ? P007.currentUser(conn) : owner;
    boolean pub = "PUBLIC".equalsIgnoreCase(scope);
    String where = pub ? " WHERE PUBLIC_RULE = 1 AND ? IS NOT NULL" : " WHERE OWNER = ?";
    rules[0] = P007.cursor(conn, "SELECT " + RULE_COLUMNS + " FROM MGMT_NOTIFY_RULES" + where
                           + " ORDER BY RULE_NAME, OWNER", user);
    types[0] = P007.cursor(conn, "SELECT RULE_NAME, OWNER RULE_OWNER, TARGET_TYPE FROM MGMT_NOTIFY_RULES" + where,
                           user);
  }

  public static void createNotificationRule(Connection conn, String name, String desc, int pub, String type,
      Object[] targets, int clears, int critical, int warnings, int up, int down, int unreachStart,
      int unreachEnd, int errStart, int errEnd, int blackoutStart, int blackoutEnd, Object[] metricNames,
      Object[] metricColumns, Object[] keyValues, int sendEmail, Object[] emails, Object[] devices,
      Object[] deviceTypes, Object[][] unavailable, Integer[] gatewaySetUp) throws SQLException
  {
    String owner = P007.currentUser(conn);
    if (name == null || name.trim().length() == 0)
      throw P007.error(20200, "a notification rule needs a name");
    if (P007.one(conn, "SELECT 1 FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = ? AND OWNER = ?", name, owner) != null)
      throw P007.error(20201, "notification rule " + name + " already exists");
    P007.update(conn, "INSERT INTO MGMT_NOTIFY_RULES (RULE_NAME, OWNER) VALUES (?, ?)", name, owner);
    saveRule(conn, name, owner, desc, pub, type, targets, new int[] {clears, critical, warnings, up, down,
             unreachStart, unreachEnd, errStart, errEnd, blackoutStart, blackoutEnd}, metricNames, metricColumns,
             keyValues, sendEmail, emails, devices, deviceTypes, unavailable, gatewaySetUp);
  }

  public static void updateNotificationRule(Connection conn, String name, String desc, int pub, String type,
      Object[] targets, int clears, int critical, int warnings, int up, int down, int unreachStart,
      int unreachEnd, int errStart, int errEnd, int blackoutStart, int blackoutEnd, Object[] metricNames,
      Object[] metricColumns, Object[] keyValues, int sendEmail, Object[] emails, Object[] devices,
      Object[] deviceTypes, Object[][] unavailable, Integer[] gatewaySetUp) throws SQLException
  {
    updateNotificationRulePriv(conn, name, "", desc, pub, type, targets, clears, critical, warnings, up, down,
        unreachStart, unreachEnd, errStart, errEnd, blackoutStart, blackoutEnd, metricNames, metricColumns,
        keyValues, sendEmail, emails, devices, deviceTypes, unavailable, gatewaySetUp);
  }

  /** Changes a rule of an owner ("" for the console user). */
  public static void updateNotificationRulePriv(Connection conn, String name, String owner, String desc, int pub,
      String type, Object[] targets, int clears, int critical, int warnings, int up, int down, int unreachStart,
      int unreachEnd, int errStart, int errEnd, int blackoutStart, int blackoutEnd, Object[] metricNames,
      Object[] metricColumns, Object[] keyValues, int sendEmail, Object[] emails, Object[] devices,
      Object[] deviceTypes, Object[][] unavailable, Integer[] gatewaySetUp) throws SQLException
  {
    String o = ruleOwner(conn, name, owner);
    saveRule(conn, name, o, desc, pub, type, targets, new int[] {clears, critical, warnings, up, down,
             unreachStart, unreachEnd, errStart, errEnd, blackoutStart, blackoutEnd}, metricNames, metricColumns,
             keyValues, sendEmail, emails, devices, deviceTypes, unavailable, gatewaySetUp);
  }

  /** The owner of an existing rule (owner "" for the console user); 20202 when there is no such rule. */
  private static String ruleOwner(Connection conn, String name, String owner) throws SQLException
  {
    String o = owner == null || owner.length() == 0 ? P007.currentUser(conn) : owner;
    if (P007.one(conn, "SELECT 1 FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = ? AND OWNER = ?", name, o) == null)
      throw P007.error(20202, "notification rule " + name + " (" + o + ") does not exist");
    return o;
  }

  private static void saveRule(Connection conn, String name, String owner, String desc, int pub, String type,
      Object[] targets, int[] wants, Object[] metricNames, Object[] metricColumns, Object[] keyValues,
      int sendEmail, Object[] emails, Object[] devices, Object[] deviceTypes, Object[][] unavailable,
      Integer[] gatewaySetUp) throws SQLException
  {
    P007.update(conn, "UPDATE MGMT_NOTIFY_RULES SET DESCRIPTION = ?, PUBLIC_RULE = ?, TARGET_TYPE = ?,"
        + " WANT_CLEARS = ?, WANT_CRITICAL_ALERTS = ?, WANT_WARNINGS = ?, WANT_TARGET_UP = ?, WANT_TARGET_DOWN = ?,"
        + " WANT_TARGET_UNREACHABLE_START = ?, WANT_TARGET_UNREACHABLE_END = ?, WANT_TARGET_METRIC_ERR_START = ?,"
        + " WANT_TARGET_METRIC_ERR_END = ?, WANT_TARGET_BLACKOUT_START = ?, WANT_TARGET_BLACKOUT_END = ?, SEND_EMAIL = ?"
        + " WHERE RULE_NAME = ? AND OWNER = ?", desc, pub, type, wants[0], wants[1], wants[2], wants[3], wants[4],
        wants[5], wants[6], wants[7], wants[8], wants[9], wants[10], sendEmail, name, owner);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_RULE_CONFIGS WHERE RULE_NAME = ? AND OWNER = ?", name, owner);
    String[] t = P007.strings(targets);
    for (int i = 0; i < t.length; i++)
      P007.update(conn, "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (RULE_NAME, OWNER, TARGET_TYPE, TARGET_NAME)"
                  + " VALUES (?, ?, ?, ?)", name, owner, type, t[i]);
    String[] m = P007.strings(metricNames);
    String[] c = P007.strings(metricColumns);
    for (int i = 0; i < m.length; i++)
    {
      boolean keyed = false;
      for (int k = 0; keyValues != null && k < keyValues.length; k++)
      {
        Object[] pair = (Object[]) keyValues[k];
        String[] metric = String.valueOf(pair[0]).split("\\|");
        if (metric.length == 3 && metric[1].equals(m[i]) && metric[2].equals(c[i]))
        {
          keyed = true;
          P007.update(conn, "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (RULE_NAME, OWNER, TARGET_TYPE, METRIC_NAME,"
                      + " METRIC_COLUMN, KEY_VALUE) VALUES (?, ?, ?, ?, ?, ?)", name, owner, type, m[i], c[i], pair[1]);
        }
      }
      if (!keyed)
        P007.update(conn, "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (RULE_NAME, OWNER, TARGET_TYPE, METRIC_NAME,"
                    + " METRIC_COLUMN, KEY_VALUE) VALUES (?, ?, ?, ?, ?, '%')", name, owner, type, m[i], c[i]);
    }
    unavailable[0] = saveNotifyees(conn, name, owner, sendEmail == 1 ? emails : null, devices, deviceTypes);
    gatewaySetUp[0] = gatewaySetUp(conn);
  }

  /**
   * Replaces a rule's e-mail addresses (kept only when the rule sends e-mail) and devices: the
   * names of the devices that don't exist.
   */
  private static Object[] saveNotifyees(Connection conn, String name, String owner, Object[] emails,
                                        Object[] devices, Object[] deviceTypes) throws SQLException
  {
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = ? AND OWNER = ?", name, owner);
    String[] e = P007.strings(emails);
    for (int i = 0; i < e.length; i++)
      P007.update(conn, "INSERT INTO MGMT_NOTIFY_NOTIFYEES (RULE_NAME, OWNER, DEVICE_NAME, PROFILE_NAME, DEVICE_TYPE)"
                  + " VALUES (?, ?, ?, ?, 1)", name, owner, e[i], owner);
    String[] d = P007.strings(devices);
    int[] dt = P007.ints(deviceTypes);
    java.util.List missing = new java.util.ArrayList();
    for (int i = 0; i < d.length; i++)
    {
      Object profile = P007.one(conn, "SELECT PROFILE_NAME FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = ? AND TYPE = ?",
                                d[i], dt[i]);
      if (profile == null)
        missing.add(d[i]);
      else
        P007.update(conn, "INSERT INTO MGMT_NOTIFY_NOTIFYEES (RULE_NAME, OWNER, DEVICE_NAME, PROFILE_NAME, DEVICE_TYPE)"
                    + " VALUES (?, ?, ?, ?, ?)", name, owner, d[i], profile, dt[i]);
    }
    return missing.toArray(new String[missing.size()]);
  }

  public static void deleteNotificationRule(Connection conn, String name) throws SQLException
  {
    deleteNotificationRulePriv(conn, name, "");
  }

  public static void deleteNotificationRulePriv(Connection conn, String name, String owner) throws SQLException
  {
    String o = ruleOwner(conn, name, owner);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = ? AND OWNER = ?", name, o);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_RULE_CONFIGS WHERE RULE_NAME = ? AND OWNER = ?", name, o);
    P007.update(conn, "DELETE FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = ? AND OWNER = ?", name, o);
  }

  /**
   * A rule (owner "" for the console user): the rule, its targets, metrics, key values,
   * e-mail notifyees, devices, the user's addresses and all devices the rule may use.
   */
  public static void getNotificationRuleDetails(Connection conn, String name, String owner, ResultSet[] rule,
      ResultSet[] targets, ResultSet[] metrics, ResultSet[] keyValues, ResultSet[] notifyees,
      ResultSet[] ruleDevices, ResultSet[] userEmails, ResultSet[] allDevices) throws SQLException
  {
    String o = ruleOwner(conn, name, owner);
    rule[0] = P007.cursor(conn, "SELECT " + RULE_COLUMNS + ", r.* FROM MGMT_NOTIFY_RULES r"
                          + " WHERE RULE_NAME = ? AND OWNER = ?", name, o);
    targets[0] = P007.cursor(conn, "SELECT c.TARGET_NAME, c.TARGET_TYPE, COALESCE((SELECT MAX(t.TYPE_DISPLAY_NAME)"
        + " FROM MGMT_TARGETS t WHERE t.TARGET_TYPE = c.TARGET_TYPE), c.TARGET_TYPE) TYPE_DISPLAY_NAME"
        + " FROM MGMT_NOTIFY_RULE_CONFIGS c WHERE c.RULE_NAME = ? AND c.OWNER = ? AND c.TARGET_NAME IS NOT NULL"
        + " ORDER BY c.TARGET_NAME", name, o);
    metrics[0] = P007.cursor(conn, "SELECT DISTINCT c.METRIC_NAME, c.METRIC_COLUMN, m.METRIC_LABEL, m.COLUMN_LABEL,"
        + " m.METRIC_LABEL_NLSID, m.COLUMN_LABEL_NLSID, m.KEY_COLUMN FROM MGMT_NOTIFY_RULE_CONFIGS c"
        + " LEFT JOIN MGMT_METRICS m ON m.TARGET_TYPE = c.TARGET_TYPE AND m.METRIC_NAME = c.METRIC_NAME"
        + " AND m.METRIC_COLUMN = c.METRIC_COLUMN WHERE c.RULE_NAME = ? AND c.OWNER = ? AND c.METRIC_NAME IS NOT NULL"
        + " ORDER BY c.METRIC_NAME, c.METRIC_COLUMN", name, o);
    keyValues[0] = P007.cursor(conn, "SELECT METRIC_NAME, METRIC_COLUMN, KEY_VALUE, KEY_VALUE KEY_PART1_VALUE,"
        + " CAST(NULL AS VARCHAR) KEY_PART2_VALUE, CAST(NULL AS VARCHAR) KEY_PART3_VALUE, CAST(NULL AS VARCHAR) KEY_PART4_VALUE,"
        + " CAST(NULL AS VARCHAR) KEY_PART5_VALUE FROM MGMT_NOTIFY_RULE_CONFIGS"
        + " WHERE RULE_NAME = ? AND OWNER = ? AND METRIC_NAME IS NOT NULL ORDER BY METRIC_NAME, KEY_VALUE", name, o);
    notifyees[0] = P007.cursor(conn, "SELECT DEVICE_NAME EMAIL_ADDRESS, PROFILE_NAME EMAIL_NOTIFYEE FROM MGMT_NOTIFY_NOTIFYEES"
        + " WHERE RULE_NAME = ? AND OWNER = ? AND DEVICE_TYPE IN (1, 5) ORDER BY DEVICE_NAME", name, o);
    ruleDevices[0] = P007.cursor(conn, "SELECT d.DEVICE_NAME, d.DEVICE_DESCRIPTION, d.TYPE FROM MGMT_NOTIFY_NOTIFYEES n"
        + " JOIN MGMT_NOTIFY_DEVICES d ON d.DEVICE_NAME = n.DEVICE_NAME AND d.TYPE = n.DEVICE_TYPE"
        + " WHERE n.RULE_NAME = ? AND n.OWNER = ? AND n.DEVICE_TYPE IN (2, 3, 4) ORDER BY d.DEVICE_NAME", name, o);
    userEmails[0] = P007.cursor(conn, "SELECT EMAIL_ADDRESS FROM MGMT_NOTIFY_DEVICES WHERE PROFILE_NAME = ?"
        + " AND TYPE IN (1, 5) ORDER BY DEVICE_NAME", P007.currentUser(conn));
    allDevices[0] = P007.cursor(conn, "SELECT DEVICE_NAME, DEVICE_DESCRIPTION, TYPE FROM MGMT_NOTIFY_DEVICES"
        + " WHERE TYPE IN (2, 3, 4) ORDER BY DEVICE_NAME");
  }

  /** The user's addresses and the devices a rule may notify (notification methods page of the wizard). */
  public static void getRuleDevicesData(Connection conn, ResultSet[] emails, ResultSet[] devices) throws SQLException
  {
    emails[0] = P007.cursor(conn, "SELECT EMAIL_ADDRESS FROM MGMT_NOTIFY_DEVICES WHERE PROFILE_NAME = ?"
        + " AND TYPE IN (1, 5) ORDER BY DEVICE_NAME", P007.currentUser(conn));
    devices[0] = P007.cursor(conn, "SELECT DEVICE_NAME, DEVICE_DESCRIPTION, TYPE FROM MGMT_NOTIFY_DEVICES"
        + " WHERE TYPE IN (2, 3, 4) ORDER BY DEVICE_NAME");
  }

  /** The metrics with thresholds of a target type; the second cursor the ones without. */
  public static void getMetricsForRule(Connection conn, String type, ResultSet[] withThresholds,
                                       ResultSet[] others) throws SQLException
  {
    String columns = "SELECT DISTINCT m.METRIC_NAME, m.METRIC_LABEL, m.METRIC_LABEL_NLSID, m.METRIC_COLUMN,"
        + " m.COLUMN_LABEL_NLSID, m.COLUMN_LABEL, m.KEY_COLUMN FROM MGMT_METRICS m WHERE m.TARGET_TYPE = ? AND ";
    String has = "EXISTS (SELECT 1 FROM MGMT_METRIC_THRESHOLDS h JOIN MGMT_TARGETS t ON t.TARGET_GUID = h.TARGET_GUID"
        + " WHERE t.TARGET_TYPE = m.TARGET_TYPE AND h.METRIC_GUID = m.METRIC_GUID)";
    withThresholds[0] = P007.cursor(conn, columns + has + " ORDER BY m.METRIC_LABEL, m.COLUMN_LABEL", type);
    others[0] = P007.cursor(conn, columns + "NOT " + has + " ORDER BY m.METRIC_LABEL, m.COLUMN_LABEL", type);
  }

  /**
   * The key values of a metric on the targets (target names, or "%" for all of the type): those
   * with thresholds, those with alerts, and those other rules name.
   */
  public static void getAllKeyValues(Connection conn, String type, Object[] targets, String metric, String column,
                                     ResultSet[] thresholds, ResultSet[] alerts, ResultSet[] rules)
      throws SQLException
  {
    String[] t = P007.strings(targets);
    StringBuilder in = new StringBuilder();
    Object[] binds = new Object[t.length + 3];
    binds[0] = type;
    binds[1] = metric;
    binds[2] = column;
    boolean all = false;
    for (int i = 0; i < t.length; i++)
    {
      all |= "%".equals(t[i]);
      in.append(i == 0 ? "" : ", ").append('?');
      binds[i + 3] = t[i];
    }
    String parts = "KEY_VALUE, KEY_VALUE KEY_PART1_VALUE, CAST(NULL AS VARCHAR) KEY_PART2_VALUE,"
        + " CAST(NULL AS VARCHAR) KEY_PART3_VALUE, CAST(NULL AS VARCHAR) KEY_PART4_VALUE, CAST(NULL AS VARCHAR) KEY_PART5_VALUE";
    String of = " JOIN MGMT_TARGETS t ON t.TARGET_GUID = x.TARGET_GUID JOIN MGMT_METRICS m ON m.METRIC_GUID = x.METRIC_GUID"
        + " WHERE t.TARGET_TYPE = ? AND m.METRIC_NAME = ? AND m.METRIC_COLUMN = ? AND x.KEY_VALUE <> ' '"
        + (all || t.length == 0 ? "" : " AND t.TARGET_NAME IN (" + in + ")");
    Object[] b = all || t.length == 0 ? new Object[] {type, metric, column} : binds;
    thresholds[0] = P007.cursor(conn, "SELECT DISTINCT " + parts + " FROM (SELECT x.KEY_VALUE FROM MGMT_METRIC_THRESHOLDS x"
                                + of + ") ORDER BY KEY_VALUE", b);
    alerts[0] = P007.cursor(conn, "SELECT DISTINCT " + parts + " FROM (SELECT x.KEY_VALUE FROM MGMT_SEVERITY x"
                            + of + ") ORDER BY KEY_VALUE", b);
    rules[0] = P007.cursor(conn, "SELECT DISTINCT " + parts + " FROM MGMT_NOTIFY_RULE_CONFIGS WHERE TARGET_TYPE = ?"
                           + " AND METRIC_NAME = ? AND METRIC_COLUMN = ? AND KEY_VALUE <> '%' ORDER BY KEY_VALUE",
                           type, metric, column);
  }

  // ---- rules and devices

  /** A rule's addresses, the user's addresses, the rule's devices and all devices. */
  public static void getRuleConfigDevicesData(Connection conn, String name, String owner, ResultSet[] ruleEmails,
      ResultSet[] userEmails, ResultSet[] ruleDevices, ResultSet[] allDevices) throws SQLException
  {
    String o = ruleOwner(conn, name, owner);
    ResultSet[] ignored = new ResultSet[6];
    ruleEmails[0] = P007.cursor(conn, "SELECT DEVICE_NAME EMAIL_ADDRESS FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = ?"
        + " AND OWNER = ? AND DEVICE_TYPE IN (1, 5) ORDER BY DEVICE_NAME", name, o);
    getNotificationRuleDetails(conn, name, o, ignored, ignored, ignored, ignored, ignored, ruleDevices, userEmails,
                               allDevices);
  }

  /**
   * Sets whether a rule sends e-mail and replaces its notifyees (devices, and e-mail addresses as
   * devices of type 1 when it sends e-mail): the devices that don't exist, and 1 when a mail gateway is set up.
   */
  public static void updateRuleDevicesData(Connection conn, String name, String owner, int sendEmail,
      Object[] devices, Object[] deviceTypes, Object[][] unavailable, Integer[] gatewaySetUp) throws SQLException
  {
    String o = ruleOwner(conn, name, owner);
    P007.update(conn, "UPDATE MGMT_NOTIFY_RULES SET SEND_EMAIL = ? WHERE RULE_NAME = ? AND OWNER = ?", sendEmail, name, o);
    String[] d = P007.strings(devices);
    int[] t = P007.ints(deviceTypes);
    java.util.List emails = new java.util.ArrayList();
    java.util.List others = new java.util.ArrayList();
    java.util.List otherTypes = new java.util.ArrayList();
    for (int i = 0; i < d.length; i++)
      if (t[i] == 1 || t[i] == 5)
        emails.add(d[i]);
      else
      {
        others.add(d[i]);
        otherTypes.add(Integer.valueOf(t[i]));
      }
    unavailable[0] = saveNotifyees(conn, name, o, sendEmail == 1 ? emails.toArray() : null, others.toArray(),
                                   otherTypes.toArray());
    gatewaySetUp[0] = gatewaySetUp(conn);
  }

  /** Every rule of the owner ("" for the console user) with every device, and whether it is assigned. */
  public static void getAssignDevToRulesData(Connection conn, int withDevices, ResultSet[] rows) throws SQLException
  {
    getAssignDevToRulesData(conn, "", withDevices, rows);
  }

  public static void getAssignDevToRulesData(Connection conn, String owner, int withDevices, ResultSet[] rows)
      throws SQLException
  {
    String o = owner == null || owner.length() == 0 ? P007.currentUser(conn) : owner;
    rows[0] = P007.cursor(conn, "SELECT r.RULE_NAME, r.OWNER, d.DEVICE_NAME, d.TYPE, CASE WHEN EXISTS (SELECT 1"
        + " FROM MGMT_NOTIFY_NOTIFYEES n WHERE n.RULE_NAME = r.RULE_NAME AND n.OWNER = r.OWNER AND n.DEVICE_NAME ="
        + " d.DEVICE_NAME AND n.DEVICE_TYPE = d.TYPE) THEN 1 ELSE 0 END IS_DEV_ASSIGNED FROM MGMT_NOTIFY_RULES r"
        + " CROSS JOIN MGMT_NOTIFY_DEVICES d WHERE r.OWNER = ? AND d.TYPE IN (2, 3, 4) AND ? = 1"
        + " ORDER BY r.RULE_NAME, d.DEVICE_NAME", o, withDevices);
  }

  /**
   * Assigns (1) or removes (0) devices of rules, row by row. As the page reads them, the devices
   * that don't exist come back, the rules that don't exist (or that the user may not change), and
   * the rule owners that don't exist.
   */
  public static void updateAssignData(Connection conn, Object[] ruleNames, Object[] ruleOwners, Object[] devices,
      Object[] types, Object[] assign, Object[][] noDevices, Object[][] noRules, Object[][] noUsers)
      throws SQLException
  {
    String user = P007.currentUser(conn);
    String[] r = P007.strings(ruleNames);
    String[] o = P007.strings(ruleOwners);
    String[] d = P007.strings(devices);
    int[] t = P007.ints(types);
    int[] a = P007.ints(assign);
    java.util.Set owners = new java.util.LinkedHashSet();
    java.util.Set rules = new java.util.LinkedHashSet();
    java.util.Set missing = new java.util.LinkedHashSet();
    for (int i = 0; i < r.length; i++)
    {
      String owner = o[i] == null || o[i].length() == 0 ? user : o[i];
      if (P007.one(conn, "SELECT 1 FROM SYS.ALL_USERS WHERE USERNAME = ?", owner) == null)
      {
        owners.add(owner);
        continue;
      }
      if (P007.one(conn, "SELECT 1 FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = ? AND OWNER = ?", r[i], owner) == null
          || !owner.equals(user) && P007.one(conn, "SELECT 1 FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = ? AND OWNER = ?"
                                             + " AND PUBLIC_RULE = 1", r[i], owner) == null)
      {
        rules.add(r[i]);
        continue;
      }
      Object profile = P007.one(conn, "SELECT PROFILE_NAME FROM MGMT_NOTIFY_DEVICES WHERE DEVICE_NAME = ? AND TYPE = ?",
                                d[i], t[i]);
      if (profile == null)
      {
        missing.add(d[i]);
        continue;
      }
      boolean has = P007.one(conn, "SELECT 1 FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = ? AND OWNER = ? AND"
                             + " DEVICE_NAME = ? AND DEVICE_TYPE = ?", r[i], owner, d[i], t[i]) != null;
      if (a[i] == 1 && !has)
        P007.update(conn, "INSERT INTO MGMT_NOTIFY_NOTIFYEES (RULE_NAME, OWNER, DEVICE_NAME, PROFILE_NAME, DEVICE_TYPE)"
                    + " VALUES (?, ?, ?, ?, ?)", r[i], owner, d[i], profile, t[i]);
      else if (a[i] == 0 && has)
        P007.update(conn, "DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE RULE_NAME = ? AND OWNER = ? AND DEVICE_NAME = ?"
                    + " AND DEVICE_TYPE = ?", r[i], owner, d[i], t[i]);
    }
    noDevices[0] = missing.toArray(new String[missing.size()]);
    noRules[0] = rules.toArray(new String[rules.size()]);
    noUsers[0] = owners.toArray(new String[owners.size()]);
  }
}
