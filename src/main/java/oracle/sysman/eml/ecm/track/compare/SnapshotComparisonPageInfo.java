package oracle.sysman.eml.ecm.track.compare;

import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.util.PersistenceUtil;
import oracle.sysman.eml.ecm.track.util.SqlConstants;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The two snapshots a comparison page compares, from the page's properties, else the event's or
 * the request's parameters: "fguid"/"sguid" (hexadecimal ids), else the current host configuration
 * of the hosts "firstCompareTarget"/"secondCompareTarget"; "ffile"/"sfile" name a side loaded from
 * a saved file; "compGUID" names the comparison (a new one without it); the rows chosen in the
 * product tables come as "firstTargetRelatedTableSelectedIndex"/"secondTargetRelatedTableSelectedIndex".
 */
public class SnapshotComparisonPageInfo
{
  /**
   * Only these are carried on destination URLs. The selected row indexes stay with this page.
   */
  private static final String[] PAGE_PROPERTIES = {"firstCompareTarget", "secondCompareTarget", "fguid", "sguid",
                                                   "ffile", "sfile", "compGUID"};

  private final HashMap m_values = new HashMap();
  private final RAW m_comparisonGUID;

  /** IllegalArgumentException when a side names neither snapshot nor host, or the host has no current snapshot. */
  public SnapshotComparisonPageInfo(OracleConnection connection, BajaContext context, Page page, PageEvent event)
    throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    String[] names = {"firstCompareTarget", "secondCompareTarget", "fguid", "sguid", "ffile", "sfile", "compGUID",
                      "firstTargetRelatedTableSelectedIndex", "secondTargetRelatedTableSelectedIndex"};
    for (int i = 0; i < names.length; i++)
    {
      // The page property is tried first, then the event parameter, then the request parameter.
      // The first non-null value wins even when it is empty, so an empty page property hides a
      // request parameter of the same name.
      String v = page.getProperty(names[i]);
      if (v == null && event != null)
        v = event.getParameter(names[i]);
      if (v == null && context.getServletRequest() != null)
        v = context.getServletRequest().getParameter(names[i]);
      // Empty values are left out, so the getters return null rather than "".
      if (v != null && v.length() > 0)
        m_values.put(names[i], v);
    }
    // These calls may throw IllegalArgumentException before any comparison id is made.
    resolve(connection, "fguid", "firstCompareTarget");
    resolve(connection, "sguid", "secondCompareTarget");
    if (m_values.get("compGUID") != null)
      m_comparisonGUID = new RAW((Object) m_values.get("compGUID"));
    else
    {
      // Builds 16 bytes from a random UUID: the high 64 bits, then the low 64 bits. ByteBuffer is
      // big-endian by default, so the bytes follow the UUID's printed order.
      UUID u = UUID.randomUUID();
      m_comparisonGUID = new RAW(ByteBuffer.allocate(16).putLong(u.getMostSignificantBits())
                                   .putLong(u.getLeastSignificantBits()).array());
      // The new id is stored back as text so that setPagePropertiesOnDestinationURL passes the
      // same comparison on to the next page.
      m_values.put("compGUID", m_comparisonGUID.stringValue());
    }
  }

  /** The side's snapshot id from its host's current snapshot, or its host's name from the snapshot. */
  private void resolve(OracleConnection connection, String guidName, String targetName)
    throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    String target = (String) m_values.get(targetName);
    // A given snapshot id wins over the host name. The host name is looked up only when it is
    // missing.
    if (m_values.get(guidName) != null)
    {
      if (target == null)
        m_values.put(targetName, PersistenceUtil.getTargetName(connection, (String) m_values.get(guidName)));
      return;
    }
    if (target == null)
      throw new IllegalArgumentException("The comparison names no " + targetName + ".");
    PreparedStatement ps = connection.prepareStatement(SqlConstants.getCurrentSnapshotGUID);
    ResultSet rs = null;
    try
    {
      // Binds the host name, the target type "host" and the snapshot type "host_configuration".
      ps.setString(1, target);
      ps.setString(2, "host");
      ps.setString(3, "host_configuration");
      rs = ps.executeQuery();
      // Only the first row is read.
      if (!rs.next())
        throw new IllegalArgumentException("No current host configuration of " + target);
      // The id is kept as hexadecimal text, the same form in which fguid and sguid arrive.
      m_values.put(guidName, new RAW(rs.getBytes(1)).stringValue());
    }
    finally
    {
      // Closes the statement and result set even when the query fails or no row is found.
      JDBCUtil.close(ps, rs);
    }
  }

  public String getFirstTargetSnapshotGUID() { return (String) m_values.get("fguid"); }

  public String getSecondTargetSnapshotGUID() { return (String) m_values.get("sguid"); }

  public String getFirstTargetName() { return (String) m_values.get("firstCompareTarget"); }

  public String getSecondTargetName() { return (String) m_values.get("secondCompareTarget"); }

  /** The saved file the first side comes from; null for a host's snapshot. */
  public String getFirstFileName() { return (String) m_values.get("ffile"); }

  public String getSecondFileName() { return (String) m_values.get("sfile"); }

  public RAW getComparisonGUID() { return m_comparisonGUID; }

  public String getFirstTargetRelatedTableSelectedIndex() { return (String) m_values.get("firstTargetRelatedTableSelectedIndex"); }

  public String getSecondTargetRelatedTableSelectedIndex() { return (String) m_values.get("secondTargetRelatedTableSelectedIndex"); }

  /** Puts the properties that name the comparison (targets, snapshots, files, comparison id) into the parameters. */
  public void setPagePropertiesOnDestinationURL(Map parameters)
  {
    for (int i = 0; i < PAGE_PROPERTIES.length; i++)
      if (m_values.get(PAGE_PROPERTIES[i]) != null)
        parameters.put(PAGE_PROPERTIES[i], m_values.get(PAGE_PROPERTIES[i]));
  }

  /** The URL of the page (path) of this comparison with the parameters and the properties (such as "event"). */
  public String getPagePathWithPagePropertiesAndEvent(BajaContext context, String path, Map parameters, Map properties)
  {
    HashMap all = new HashMap();
    setPagePropertiesOnDestinationURL(all);
    if (parameters != null)
      all.putAll(parameters);
    return EcmUIUtil.constructURLWithPageProperties(context, path, all, properties);
  }
}
