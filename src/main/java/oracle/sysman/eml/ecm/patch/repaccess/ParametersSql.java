package oracle.sysman.eml.ecm.patch.repaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.sysman.eml.ecm.util.Trace;
import oracle.sysman.util.jdbc.JDBCUtil;

/** The patch pages' settings kept as repository parameters (MGMT_PARAMETERS), e.g. "Patch_Search_URL". */
public class ParametersSql
{
  /**
   * Only static helpers; no instances are made.
   */
  private ParametersSql() {}

  /** The value of the repository parameter; null when it is not set or cannot be read. */
  public static String getParameterValue(Connection conn, String name)
  {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = conn.prepareStatement("SELECT parameter_value FROM mgmt_parameters WHERE parameter_name = ?");
      ps.setString(1, name);
      rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    }
    catch (Exception e)
    {
      // Errors are traced and turned into null, so a failed read looks the same as an unset
      // parameter.
      Trace.displayException(e);
      return null;
    }
    finally
    {
      JDBCUtil.close(ps, rs);
    }
  }
}
