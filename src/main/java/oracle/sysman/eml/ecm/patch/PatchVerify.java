package oracle.sysman.eml.ecm.patch;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;

import oracle.sysman.eml.creds.CredsException;
import oracle.sysman.eml.creds.RemoteCtrl;

/** Checks credentials of a target with the agent that monitors it (the target's host logs the user in). */
public final class PatchVerify
{
  private PatchVerify() {}

  /**
   * @return 0 return code ("0" when the host logs the user in), 1 its type ("error" when the
   *   credentials are refused or missing, "warning" when the agent cannot be asked), 2 its message
   */
  public static ArrayList verifyCredentials(Locale locale, Connection conn, String username, String password,
                                            String target, String targetType)
  {
    ArrayList result = new ArrayList();
    // The type stays "error" for refused or missing credentials. Only an SQLException turns it
    // into "warning".
    String type = "error";
    String message = null;
    try {
      if (!RemoteCtrl.verifyDBACredentials(conn, null, target, targetType, new String[] {username, password}))
        message = ResourceBundle.getBundle("oracle.sysman.resources.eml.creds.PrefCredsMsg",
                                           locale == null ? Locale.getDefault() : locale).getString("MISSING_VALUES_ERROR");
    } catch (CredsException e) {
      // A CredsException counts as refused credentials and keeps the type "error".
      message = e.getMessage();
    } catch (SQLException e) {
      type = "warning";
      message = e.getMessage();
    }
    // A null message means the host logged the user in, so a success always yields "0", "", "".
    result.add(message == null ? "0" : "1");
    result.add(message == null ? "" : type);
    result.add(message == null ? "" : message);
    return result;
  }
}
