/*
 * Turns an agent's XML snapshot upload into a Snapshot and has it store itself, and rebuilds
 * snapshots from the repository. The upload path streams the document through a SAX handler that
 * tracks the current component, row and column text. It then marks each component of the type that
 * the upload lacked as failed, before calling captureIntoRepository. Reading takes two steps:
 * getSnapshotsWithoutComponentsFromRepository returns headers only, then
 * extractSnapshotComponentFromRepository fills one component of one header from its status row and
 * tables. Parse and SQL failures leave as RepositoryOperationException with a TrackResourceBundle
 * key.
 */
package oracle.sysman.eml.ecm.track;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.comm.ecm.trk.BaseTrackUtilities;
import oracle.sysman.comm.ecm.trk.SnapshotTypeInterface;
import oracle.sysman.eml.ecm.resources.TrackResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the console's snapshots: from an agent's snapshot upload, and from the repository.
 * An upload is one document:
 * <pre>
 * &lt;SNAPSHOT TYPE=".." TARGET_NAME=".." TARGET_TYPE=".." DISPLAY_TARGET_NAME=".." DISPLAY_TARGET_TYPE=".."
 *           GENERATED_BY_PRODUCT=".." GENERATED_BY_VERSION=".." SNAPSHOT_TIMESTAMP="yyyy-MM-dd HH:mm:ss" ELAPSED_TIME="ms"&gt;
 *   &lt;COMPONENT NAME="hardware" STATUS="COLLECTED|COLLECTION_FAILED" MESSAGE=".."&gt;
 *     &lt;ROW TABLE="MGMT_HC_HARDWARE_MASTER"&gt;&lt;VENDOR_NAME&gt;..&lt;/VENDOR_NAME&gt;...&lt;/ROW&gt;
 *   &lt;/COMPONENT&gt;
 * &lt;/SNAPSHOT&gt;
 * </pre>
 * A component of the snapshot type that the upload lacks counts as failed.
 */
public final class SnapshotFactory
{
  /**
   * Only static methods are offered, so no instance is ever made.
   */
  private SnapshotFactory()
  {
  }

  /** Reads an agent's snapshot upload and records it as the target's current snapshot; returns its id. */
  public static RAW captureSnapshotIntoRepository(InputStream in, OracleConnection connection)
    throws RepositoryOperationException
  {
    // A one-element array, so the anonymous handler can set the snapshot and the code after
    // parsing can read it.
    final Snapshot[] snap = new Snapshot[1];
    try
    {
      SAXParserFactory f = SAXParserFactory.newInstance();
      // Rejects any DOCTYPE and turns off external entities, so the upload must be a
      // self-contained document. A parser that lacks one of these features throws here, and that
      // also ends in the catch below.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      f.setFeature("http://xml.org/sax/features/external-general-entities", false);
      f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      // With namespaces on, the parser fills the local name; the handler falls back to qName when
      // the local name is empty.
      f.setNamespaceAware(true);
      f.newSAXParser().parse(in, new DefaultHandler()
      {
        // The handler's state, kept between callbacks: the index and object of the open COMPONENT,
        // the TABLE and columns of the open ROW, and the text of the open column element.
        private int m_comp = -1;
        private SnapshotComponent m_component;
        private String m_table;
        private LinkedHashMap m_row;
        private StringBuffer m_text;

        public void startElement(String uri, String local, String qName, Attributes a)
          throws SAXException
        {
          String name = local.length() == 0 ? qName : local;
          if ("SNAPSHOT".equals(name))
          {
            // The TYPE attribute must name a registered snapshot type; otherwise parsing stops and
            // the caller sees CANNOT_CAPTURE_SNAP.
            SnapshotTypeInterface type = TypeRegistry.getInstance().getSnapshotType(a.getValue("TYPE"));
            if (type == null)
              throw new SAXException("Unknown snapshot type: " + a.getValue("TYPE"));
            snap[0] = new Snapshot(type, a.getValue("TARGET_NAME"), a.getValue("TARGET_TYPE"));
            snap[0].init(a);
            // When DISPLAY_TARGET_TYPE is absent, the display type falls back to TARGET_TYPE.
            snap[0].setHeader(a.getValue("DISPLAY_TARGET_NAME"),
                              a.getValue("DISPLAY_TARGET_TYPE") == null ? a.getValue("TARGET_TYPE") : a.getValue("DISPLAY_TARGET_TYPE"),
                              a.getValue("SNAPSHOT_TIMESTAMP"), a.getValue("DESCRIPTION"));
          }
          else if ("COMPONENT".equals(name) && snap[0] != null)
          {
            // The index is the component's position in the type's list. For host_configuration,
            // "os" gives 1; an unknown name gives -1 and parsing stops.
            m_comp = indexOf(snap[0].getType(), a.getValue("NAME"));
            if (m_comp < 0)
              throw new SAXException("Unknown snapshot component: " + a.getValue("NAME"));
            m_component = new SnapshotComponent(a.getValue("NAME"));
            snap[0].setBaseComponent(m_comp, m_component);
            // A COMPONENT without a STATUS counts as collected.
            snap[0].setComponentStatus(m_comp, a.getValue("STATUS") == null ? "COLLECTED" : a.getValue("STATUS"));
            snap[0].setCollectionMessage(m_comp, a.getValue("MESSAGE"));
          }
          else if ("ROW".equals(name) && m_component != null)
          {
            // ROW opens only inside a component; a ROW outside one is skipped together with its
            // columns.
            m_table = a.getValue("TABLE");
            m_row = new LinkedHashMap();
          }
          else if (m_row != null)
            m_text = new StringBuffer();
        }

        // The parser may deliver one element's text in several chunks, so the chunks are appended
        // rather than replacing each other.
        public void characters(char[] ch, int start, int length)
        {
          if (m_text != null)
            m_text.append(ch, start, length);
        }

        public void endElement(String uri, String local, String qName)
        {
          String name = local.length() == 0 ? qName : local;
          // Closing a ROW hands its columns to the component, which files them under the
          // upper-cased TABLE.
          if ("ROW".equals(name) && m_row != null)
          {
            m_component.addRow(m_table, m_row);
            m_row = null;
          }
          else if ("COMPONENT".equals(name))
            m_component = null;
          else if (m_row != null && m_text != null)
          {
            // The column element's name becomes the column key. An empty element stores "" because
            // its buffer was made at the element's start.
            m_row.put(name, m_text.toString());
            m_text = null;
          }
        }
      });
    }
    catch (Exception e)
    {
      // Any parse, I/O or parser-setup failure becomes CANNOT_CAPTURE_SNAP, with the cause's
      // message as {0}.
      String[] args = {e.getMessage()};
      throw new RepositoryOperationException("Cannot read the snapshot upload.",
                                             TrackResourceBundle.class.getName(), "CANNOT_CAPTURE_SNAP", args, e);
    }
    if (snap[0] == null)
      throw new RepositoryOperationException("The upload holds no snapshot.",
                                             TrackResourceBundle.class.getName(), "CANNOT_CAPTURE_SNAP", new String[] {""}, null);
    // A component whose status is still null never appeared in the upload. For host_configuration
    // with only hardware and os uploaded, indices 2 and 3 are marked failed with this message.
    String[] comps = snap[0].getType().getComponentTypes();
    for (int i = 0; i < comps.length; i++)
      if (snap[0].getComponentStatus(i) == null)
      {
        snap[0].setComponentStatus(i, "COLLECTION_FAILED");
        snap[0].setCollectionMessage(i, "The agent did not upload this component.");
      }
    return snap[0].captureIntoRepository(connection, true);
  }

  /**
   * The target's snapshots of that type (all types when null), newest first when asked, without
   * their components; only the current one with currentOnly; a time window when from/to are given.
   */
  public static Vector getSnapshotsWithoutComponentsFromRepository(String targetName, String targetType,
                                                                   SnapshotTypeInterface type, String description,
                                                                   Timestamp from, Timestamp to,
                                                                   boolean currentOnly, boolean newestFirst,
                                                                   OracleConnection connection)
    throws RepositoryOperationException
  {
    StringBuffer sql = new StringBuffer(
      "SELECT snapshot_guid, snapshot_type, display_target_name, display_target_type, start_timestamp, description, is_current " +
      "FROM MGMT_ECM_SNAPSHOT WHERE target_name = ? AND target_type = ?");
    Vector binds = new Vector();
    binds.addElement(targetName);
    binds.addElement(targetType);
    // Each optional filter appends its condition and its bind value in the same order, so bind i
    // lands on the (i+1)th mark. For example, with only from given, the binds are name, type, from
    // at marks 1 to 3.
    if (type != null) { sql.append(" AND snapshot_type = ?"); binds.addElement(type.getInternalName()); }
    if (description != null) { sql.append(" AND description = ?"); binds.addElement(description); }
    if (from != null) { sql.append(" AND start_timestamp >= ?"); binds.addElement(from); }
    if (to != null) { sql.append(" AND start_timestamp <= ?"); binds.addElement(to); }
    // currentOnly adds a literal condition with no bind, so the bind count is unchanged.
    if (currentOnly) sql.append(" AND is_current = 'Y'");
    // Without newestFirst the result runs oldest first.
    sql.append(" ORDER BY start_timestamp").append(newestFirst ? " DESC" : "");
    PreparedStatement ps = null;
    ResultSet rs = null;
    Vector result = new Vector();
    try
    {
      ps = connection.prepareStatement(sql.toString());
      for (int i = 0; i < binds.size(); i++)
        ps.setObject(i + 1, binds.elementAt(i));
      rs = ps.executeQuery();
      while (rs.next())
      {
        Snapshot s = new Snapshot(TypeRegistry.getInstance().getSnapshotType(rs.getString(2)), targetName, targetType);
        s.setId(new RAW(rs.getBytes(1)));
        // The time comes back as a string via BaseTrackUtilities. No component is loaded here.
        s.setHeader(rs.getString(3), rs.getString(4), BaseTrackUtilities.convertTSToString(rs.getTimestamp(5)), rs.getString(6));
        s.setCurrent("Y".equals(rs.getString(7)));
        result.addElement(s);
      }
      return result;
    }
    catch (SQLException e)
    {
      throw new RepositoryOperationException("Cannot read snapshots.", TrackResourceBundle.class.getName(),
                                             "CANNOT_READ_SNAPS", new String[] {e.getMessage()}, e);
    }
    finally
    {
      // Runs on the return path too, after the rows have been copied into Snapshot objects.
      JDBCUtil.close(ps, rs);
    }
  }

  /** Loads one component of a stored snapshot (by the snapshot's id) into it, with its status and message. */
  public static void extractSnapshotComponentFromRepository(OracleConnection connection, Snapshot snapshot,
                                                            String componentType)
    throws RepositoryOperationException
  {
    int index = indexOf(snapshot.getType(), componentType);
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = connection.prepareStatement("SELECT collection_status, collection_message FROM MGMT_ECM_SNAP_COMPONENT_INFO " +
                                       "WHERE snapshot_guid = ? AND component_name = ?");
      ps.setBytes(1, snapshot.getId().getBytes());
      ps.setString(2, componentType);
      rs = ps.executeQuery();
      // A snapshot with no info row for this component ends as CANNOT_READ_SNAPS, and the snapshot
      // is left unchanged.
      if (!rs.next())
        throw new SQLException("No " + componentType + " component stored for snapshot " + snapshot.getId().stringValue());
      snapshot.setComponentStatus(index, rs.getString(1));
      snapshot.setCollectionMessage(index, rs.getString(2));
      SnapshotComponent component = new SnapshotComponent(componentType);
      // Tables are read in the order TypeRegistry lists them. A table without SNAPSHOT_GUID yields
      // only rows holding an id already read from earlier tables.
      component.loadFromRepository(connection, snapshot.getId(),
                                   TypeRegistry.getInstance().getSnapshotComponentType(componentType).getTables());
      // The component is attached only after every table has loaded, so a failed load never
      // attaches a partly read component.
      snapshot.setBaseComponent(index, component);
    }
    catch (SQLException e)
    {
      throw new RepositoryOperationException("Cannot read snapshot component.", TrackResourceBundle.class.getName(),
                                             "CANNOT_READ_SNAPS", new String[] {e.getMessage()}, e);
    }
    finally
    {
      JDBCUtil.close(ps, rs);
    }
  }

  /**
   * Exact, case-sensitive match over the type's component names; returns -1 when the name is
   * absent.
   */
  private static int indexOf(SnapshotTypeInterface type, String componentType)
  {
    String[] comps = type.getComponentTypes();
    for (int i = 0; i < comps.length; i++)
      if (comps[i].equals(componentType))
        return i;
    return -1;
  }
}
