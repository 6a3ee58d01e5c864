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
}
