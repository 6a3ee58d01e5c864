package oracle.ultrasearch.acl;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.ultrasearch.crawler.WebCrawler;
import oracle.ultrasearch.util.Base64;

/**
 * Gives the ids the crawler stores with documents: the id of an access control list (its XML
 * text, kept in WK$ACL) and the GUID of a principal (kept in WK$PRINCIPAL). A list or principal
 * met for the first time is recorded when the manager may create entries.
 */
public class ACLManager
{
  /**
   * One connection with auto-commit on. All use goes through the synchronized lookup methods, so
   * only one statement runs at a time.
   */
  private final Connection m_conn;
  private final boolean m_readOnly;
  private final boolean m_create;
  private final int m_instanceId;
  /**
   * Caches from list text to id and from "type:name" to GUID. Entries are never removed, so both
   * caches grow for the manager's lifetime.
   */
  private final HashMap m_aclIds = new HashMap();
  private final HashMap m_guids = new HashMap();
  private static final SecureRandom s_random = new SecureRandom();

  private ACLManager(Connection conn, boolean readOnly, boolean create, int instanceId)
  {
    m_conn = conn;
    m_readOnly = readOnly;
    m_create = create;
    m_instanceId = instanceId;
  }

  /**
   * Opens a manager on the crawler's database as the given user.
   * @param readOnly only look entries up
   * @param create record lists and principals not yet known
   */
  public static ACLManager createManager(boolean readOnly, boolean create, int instanceId,
                                         String user, String password)
    throws ACLManagerException
  {
    try
    {
      Connection c = DriverManager.getConnection(
        WebCrawler.getInstance().getJdbcDataSource(), user, password);
      // With auto-commit, each insert below is committed on its own. This class makes no commit
      // call.
      c.setAutoCommit(true);
      return new ACLManager(c, readOnly, create, instanceId);
    }
    catch (SQLException e)
    {
      throw new ACLManagerException(e);
    }
  }

  /** the id of the access control list with this text, recorded if new */
  public synchronized String getAclID(String acl) throws ACLManagerException
  {
    String id = (String) m_aclIds.get(acl);
    // A cached id is returned without checking the table again.
    if (id != null) return id;
    try
    {
      PreparedStatement ps = m_conn.prepareStatement(
        "SELECT ACL_ID FROM WK$ACL WHERE INST_ID = ? AND ACL_TEXT = ?");
      ps.setInt(1, m_instanceId);
      ps.setString(2, acl);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) id = rs.getString(1);
      rs.close();
      ps.close();
      if (id == null)
      {
        // readOnly blocks creation even when create is true.
        if (m_readOnly || !m_create)
          throw new ACLManagerException("unknown access control list: " + acl);
        // The next sequence value becomes the new list's id.
        ps = m_conn.prepareStatement("SELECT WK$ACL_SEQ.NEXTVAL FROM DUAL");
        rs = ps.executeQuery();
        rs.next();
        id = rs.getString(1);
        rs.close();
        ps.close();
        ps = m_conn.prepareStatement(
          "INSERT INTO WK$ACL (ACL_ID, INST_ID, ACL_TEXT) VALUES (?, ?, ?)");
        ps.setString(1, id);
        ps.setInt(2, m_instanceId);
        ps.setString(3, acl);
        ps.executeUpdate();
        ps.close();
      }
    }
    catch (SQLException e)
    {
      throw new ACLManagerException(e);
    }
    // Only ids that were found or inserted reach the cache. A call that throws caches nothing.
    m_aclIds.put(acl, id);
    return id;
  }

  /**
   * The GUID (32 hex digits) of the named principal of the given type, a new one recorded if the
   * principal is not known yet.
   */
  public synchronized String getPrincipalGUID(String name, int principalType)
    throws ACLManagerException
  {
    // Example: type 2 and name "admins" give the key "2:admins".
    String key = principalType + ":" + name;
    String guid = (String) m_guids.get(key);
    if (guid != null) return guid;
    try
    {
      PreparedStatement ps = m_conn.prepareStatement(
        "SELECT GUID FROM WK$PRINCIPAL WHERE NAME = ? AND TYPE = ?");
      ps.setString(1, name);
      ps.setInt(2, principalType);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) guid = rs.getString(1);
      rs.close();
      ps.close();
      if (guid == null)
      {
        if (m_readOnly || !m_create)
          throw new ACLManagerException("unknown principal: " + name);
        // 16 random bytes, hex-encoded, give the 32-digit GUID.
        byte[] b = new byte[16];
        s_random.nextBytes(b);
        guid = Base64.enHex(b).toUpperCase();
        ps = m_conn.prepareStatement(
          "INSERT INTO WK$PRINCIPAL (NAME, TYPE, GUID) VALUES (?, ?, ?)");
        ps.setString(1, name);
        ps.setInt(2, principalType);
        ps.setString(3, guid);
        ps.executeUpdate();
        ps.close();
      }
    }
    catch (SQLException e)
    {
      throw new ACLManagerException(e);
    }
    m_guids.put(key, guid);
    return guid;
  }
}
