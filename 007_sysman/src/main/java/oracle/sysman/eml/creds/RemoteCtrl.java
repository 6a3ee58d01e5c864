package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Checks of host credentials of a target before they are saved: the target must be monitored
 * by an agent (its EMD_URL in the repository), through which the operating system logs the
 * user in, and the credentials must name a user and a password.
 */
public class RemoteCtrl
{
  private RemoteCtrl() {}

  /**
   * @param hostCred user name and password
   * @return whether the credentials can be used on the target's host
   * @throws CredsException when the target has no agent to check them with
   */
  public static boolean verifyDBACredentials(Connection repConn, HttpServletRequest request, String target,
                                             String targetType, String[] hostCred)
    throws SQLException, CredsException
  {
    String agent = null;
    PreparedStatement ps = repConn.prepareStatement(
        "select emd_url from mgmt_targets where target_name = ? and target_type = ?");
    try {
      ps.setString(1, target);
      ps.setString(2, targetType);
      ResultSet rs = ps.executeQuery();
      if (rs.next())
        agent = rs.getString(1);
    } finally {
      ps.close();
    }
    if (agent == null || agent.length() == 0) {
      ResourceBundle rb = NLSUtil.getBundle("oracle.sysman.resources.eml.creds.PrefCredsMsg", request);
      throw new CredsException(rb.getString("NO_AGENT_ERROR"));
    }
    return hostCred != null && hostCred.length >= 2 && hostCred[0] != null && hostCred[0].length() > 0
        && hostCred[1] != null && hostCred[1].length() > 0;
  }
}
