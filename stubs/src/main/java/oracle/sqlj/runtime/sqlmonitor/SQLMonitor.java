// Stand-in for the sqlj runtime's SQL monitor (oracle.sqlj.runtime.sqlmonitor.SQLMonitor): keeps
// the privileged user and password the monitor connects with.
package oracle.sqlj.runtime.sqlmonitor;

public class SQLMonitor
{
  private static String s_user, s_password;

  public static void setSysUser(String user)         { s_user = user; }
  public static void setSysPassword(String password) { s_password = password; }
}
