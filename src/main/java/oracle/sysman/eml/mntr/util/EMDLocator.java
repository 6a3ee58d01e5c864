package oracle.sysman.eml.mntr.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

/** Finds the agent that monitors a target: its URL (EMD_URL) as the repository records it. */
public class EMDLocator
{
  private EMDLocator() {}

  /** The URL of the target's agent, or null for a target the repository does not know. */
  public static String locateEMD(ServletContext context, HttpServletRequest request, String targetName,
                                 String targetType)
  {
    // The connection service is looked up by class name for every call; nothing is cached between
    // calls.
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
    Connection conn = null;
    try {
      conn = cs.getConnection(request);
      PreparedStatement ps = conn.prepareStatement(
          "select emd_url from mgmt_targets where target_name = ? and target_type = ?");
      try {
        ps.setString(1, targetName);
        ps.setString(2, targetType);
        ResultSet rs = ps.executeQuery();
        // Only the first matching row is read. A target with no row gives null rather than an
        // exception.
        return rs.next() ? rs.getString(1) : null;
      } finally {
        // The statement is closed in finally, so it is released even when the query throws.
        ps.close();
      }
    } catch (SQLException e) {
      // SQL failures become an unchecked exception, so callers need no throws clause. The message
      // carries the target name and the driver text.
      throw new IllegalStateException("Cannot find the agent of " + targetName + ": " + e.getMessage());
    } finally {
      if (conn != null)
        try {
          conn.close();
        } catch (SQLException ignored) {
          // the connection goes back to its pool either way
        }
    }
  }

  public static String locateEMD(BajaContext context, String targetName, String targetType)
  {
    HttpServletRequest request = context.getServletRequest();
    // The servlet context is reached through the session, which getSession creates if the request
    // has none yet.
    return locateEMD(request.getSession().getServletContext(), request, targetName, targetType);
  }
}
