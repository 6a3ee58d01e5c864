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
}
