package oracle.sysman.eml.ecm.track.view;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.eml.ecm.track.util.SqlConstants;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Which snapshot a snapshot page shows, from the page's properties or the request's parameters:
 * "snapshotGuid" (hexadecimal id), else the current snapshot of "target" of "type" (host by
 * default); "fileName" marks a snapshot viewed from a saved file.
 */
public class SnapshotPageInfo
{
  private final String m_snapshotType;
  private final HashMap m_properties = new HashMap();

  public SnapshotPageInfo(Page page, OracleConnection connection, BajaContext context, String snapshotType)
  {
    m_snapshotType = snapshotType;
    String[] names = {"snapshotGuid", "target", "type", "fileName"};
    for (int i = 0; i < names.length; i++)
    {
      String v = page.getProperty(names[i]);
      // A page property wins over a request parameter of the same name, and the request is read
      // only when there is one.
      if (v == null && context.getServletRequest() != null)
        v = context.getServletRequest().getParameter(names[i]);
      // Empty values are dropped. An empty "snapshotGuid" falls through to the target lookup, and
      // an empty "fileName" leaves isFile false.
      if (v != null && v.length() > 0)
        m_properties.put(names[i], v);
    }
  }

  public boolean isFile()
  {
    return m_properties.get("fileName") != null;
  }

  /** The properties that name the snapshot, for links to its other pages. */
  public HashMap getBasicPageProperties()
  {
    // Returns a new map, so adding to it for a link does not change which snapshot this page
    // shows.
    return (HashMap) m_properties.clone();
  }

  /** The snapshot's id; IllegalArgumentException when the page names none or the target has no current snapshot. */
  public RAW getSnapshotGuid(OracleConnection connection)
    throws SQLException
  {
    String guid = (String) m_properties.get("snapshotGuid");
    // A given id wins, and no query is run.
    if (guid != null)
      return new RAW(guid);
    String target = (String) m_properties.get("target");
    if (target == null)
      throw new IllegalArgumentException("The page names no snapshot.");
    String type = m_properties.get("type") == null ? "host" : (String) m_properties.get("type");
    // The placeholders are bound in order: target, target type, snapshot type. Keep this order
    // matching the query's order.
    PreparedStatement ps = connection.prepareStatement(SqlConstants.getCurrentSnapshotGUID);
    ResultSet rs = null;
    try
    {
      ps.setString(1, target);
      ps.setString(2, type);
      ps.setString(3, m_snapshotType);
      rs = ps.executeQuery();
      // Only the first row is read; any further rows are ignored.
      if (!rs.next())
        throw new IllegalArgumentException("No current " + m_snapshotType + " snapshot of " + target);
      return new RAW(rs.getBytes(1));
    }
    finally
    {
      // Runs on return, on "no snapshot" and on failure alike. rs is still null when binding or
      // executing failed.
      JDBCUtil.close(ps, rs);
    }
  }
}
