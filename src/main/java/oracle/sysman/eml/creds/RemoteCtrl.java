package oracle.sysman.eml.creds;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Checks of host credentials of a target before they are saved: the target must be monitored
 * by an agent (its EMD_URL in the repository), which asks its host's operating system to log the
 * user in (operation verifyCredentials, the user name and password posted as a form).
 */
public class RemoteCtrl
{
  private RemoteCtrl() {}

  /**
   * @param hostCred user name and password
   * @return true when the host logs the user in; false when no user name or password is given
   * @throws CredsException when the target has no agent to check them with, or the host refuses them
   * @throws SQLException when the agent cannot be asked
   */
  public static boolean verifyDBACredentials(Connection repConn, HttpServletRequest request, String target,
                                             String targetType, String[] hostCred)
    throws SQLException, CredsException
  {
    // agent stays null when no row matches the name and type. The check below then reports
    // NO_AGENT_ERROR, the same as for an empty EMD_URL.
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
    // This check runs only after the agent lookup, so a target with no agent fails with
    // NO_AGENT_ERROR even when no user name or password was given. Missing input returns false
    // without contacting the agent.
    if (hostCred == null || hostCred.length < 2 || hostCred[0] == null || hostCred[0].length() == 0
        || hostCred[1] == null || hostCred[1].length() == 0)
      return false;
    try {
      // The operation is joined with '&' when the agent URL already has a query string and with
      // '?' otherwise, so existing parameters are kept.
      HttpURLConnection c = (HttpURLConnection) new URL(agent + (agent.indexOf('?') < 0 ? '?' : '&')
                                                         + "operation=verifyCredentials").openConnection();
      c.setDoOutput(true);
      c.setRequestMethod("POST");
      c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      try (OutputStream out = c.getOutputStream()) {
        // Both values are URL-encoded as UTF-8, so a password containing '&' or '=' stays within
        // its own form field.
        out.write(("username=" + URLEncoder.encode(hostCred[0], "UTF-8") + "&password="
                   + URLEncoder.encode(hostCred[1], "UTF-8")).getBytes(StandardCharsets.UTF_8));
      }
      int rc = c.getResponseCode();
      if (rc == HttpURLConnection.HTTP_OK)
        return true;
      InputStream in = c.getErrorStream();
      String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
      // Only 401 counts as a refusal and carries the agent's error text. Every other code except
      // 200 is raised as SQLException.
      if (rc == HttpURLConnection.HTTP_UNAUTHORIZED)
        throw new CredsException(text);
      throw new SQLException("The agent at " + agent + " could not check the credentials (" + rc + "): " + text);
    } catch (IOException e) {
      throw new SQLException("Cannot reach the agent at " + agent + ": " + e.getMessage(), e);
    }
  }
}
