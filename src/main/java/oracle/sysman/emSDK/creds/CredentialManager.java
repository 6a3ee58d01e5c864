/*
 * Saving and reading both work on two levels. A row of a key table (target, type or location, plus
 * user and set name) points through a credential guid to the value rows in MGMT_CREDENTIALS2. Each
 * save deletes the old value rows and key row, then writes new ones under a fresh random guid.
 * Each read joins a key table to its values, and reading for a target can fall back to its type.
 * The patch-service sign-in is one enterprise set kept under owner "*". The single shared instance
 * holds no state other than its SecureRandom.
 */
package oracle.sysman.emSDK.creds;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;

/**
 * Keeps the console users' preferred credentials in the repository: for one target
 * (MGMT_TARGET_CREDENTIALS), for every target of a type (MGMT_ENTERPRISE_CREDENTIALS) or for a
 * location inside a target (MGMT_CONTAINER_CREDENTIALS). The values of a set are rows of
 * MGMT_CREDENTIALS2 under one credential guid, stored through the repository's encrypt() and
 * read back through its decrypt(). Saving a set replaces what the user had for it. The caller
 * commits.
 */
public class CredentialManager
{
  private static final CredentialManager s_instance = new CredentialManager();
  /**
   * Credential guids are 16 random bytes from this generator and are not derived from the key, so
   * every save gives the set a new guid.
   */
  private final SecureRandom m_random = new SecureRandom();

  private CredentialManager() {}

  public static CredentialManager getInstance()
  {
    return s_instance;
  }

  // ---- saving

  public void setTargetCredentials(Connection conn, TargetCredRecord[] records) throws SQLException
  {
    // Records are written in turn. An unknown target makes getTargetGuid throw, which stops the
    // loop, and the earlier records stay written in the caller's transaction.
    for (int i = 0; i < records.length; i++) {
      TargetCredRecord r = records[i];
      byte[] target = getTargetGuid(conn, r.m_targetName, r.m_targetType);
      String where = "target_guid = ? and user_name = ? and credential_set_name = ?";
      Object[] key = {target, r.m_owner, r.m_credentialSet};
      replace(conn, "mgmt_target_credentials", where, key, r,
              "insert into mgmt_target_credentials (target_guid, user_name, credential_set_name, credential_guid) values (?, ?, ?, ?)");
    }
  }

  public void setEnterpriseCredentials(Connection conn, EnterpriseCredRecord[] records) throws SQLException
  {
    for (int i = 0; i < records.length; i++) {
      EnterpriseCredRecord r = records[i];
      String where = "target_type = ? and user_name = ? and credential_set_name = ?";
      Object[] key = {r.m_targetType, r.m_owner, r.m_credentialSet};
      // Enterprise keys name a type rather than a target, so there is no target lookup and the
      // type need not have any targets.
      replace(conn, "mgmt_enterprise_credentials", where, key, r,
              "insert into mgmt_enterprise_credentials (target_type, user_name, credential_set_name, credential_guid) values (?, ?, ?, ?)");
    }
  }

  public void setContainerCredentials(Connection conn, ContainerCredRecord[] records) throws SQLException
  {
    for (int i = 0; i < records.length; i++) {
      ContainerCredRecord r = records[i];
      byte[] target = getTargetGuid(conn, r.m_targetName, r.m_targetType);
      String where = "target_guid = ? and container_location = ? and user_name = ? and credential_set_name = ?";
      Object[] key = {target, r.m_containerLocation, r.m_owner, r.m_credentialSet};
      replace(conn, "mgmt_container_credentials", where, key, r,
              "insert into mgmt_container_credentials (target_guid, container_location, user_name, credential_set_name, credential_guid) values (?, ?, ?, ?, ?)");
    }
  }

  private void replace(Connection conn, String table, String where, Object[] key, CredRecord r,
                       String insert) throws SQLException
  {
    // The value rows must go first, because they are found through the key row's credential_guid,
    // and the next delete removes that row.
    PreparedStatement ps = conn.prepareStatement(
        "delete from mgmt_credentials2 where credential_guid in (select credential_guid from " + table + " where " + where + ")");
    try {
      bind(ps, key, 0);
      ps.executeUpdate();
    } finally {
      ps.close();
    }
    ps = conn.prepareStatement("delete from " + table + " where " + where);
    try {
      bind(ps, key, 0);
      ps.executeUpdate();
    } finally {
      ps.close();
    }
    // The guid's parameter number follows the key's values. For example, a target key has three
    // values, so the guid is parameter 4 of the insert; a container key has four, so it is
    // parameter 5.
    byte[] guid = new byte[16];
    m_random.nextBytes(guid);
    ps = conn.prepareStatement(insert);
    try {
      bind(ps, key, 0);
      ps.setBytes(key.length + 1, guid);
      ps.executeUpdate();
    } finally {
      ps.close();
    }
    // Each value goes through the repository's encrypt(), so only its result is stored. An empty
    // values array leaves the new key row with no value rows.
    ps = conn.prepareStatement(
        "insert into mgmt_credentials2 (credential_guid, credential_set_column, credential_value) values (?, ?, encrypt(?))");
    try {
      for (int i = 0; i < r.m_values.length; i++) {
        ps.setBytes(1, guid);
        ps.setString(2, r.m_values[i].m_credentialSetColumn);
        ps.setString(3, r.m_values[i].m_credentialValue);
        ps.executeUpdate();
      }
    } finally {
      ps.close();
    }
  }

  /**
   * Byte arrays (target guids) are bound as bytes and everything else as strings. The offset
   * shifts the parameter numbers and is 0 in every call here.
   */
  private static void bind(PreparedStatement ps, Object[] values, int offset) throws SQLException
  {
    for (int i = 0; i < values.length; i++) {
      if (values[i] instanceof byte[])
        ps.setBytes(offset + i + 1, (byte[]) values[i]);
      else
        ps.setString(offset + i + 1, (String) values[i]);
    }
  }

  private static byte[] getTargetGuid(Connection conn, String name, String type) throws SQLException
  {
    PreparedStatement ps = conn.prepareStatement(
        "select target_guid from mgmt_targets where target_name = ? and target_type = ?");
    try {
      ps.setString(1, name);
      ps.setString(2, type);
      ResultSet rs = ps.executeQuery();
      // A missing target raises an SQLException rather than returning null, so callers never go on
      // without a guid.
      if (!rs.next())
        throw new SQLException("No target " + name + " of type " + type);
      return rs.getBytes(1);
    } finally {
      ps.close();
    }
  }

  // ---- reading

  /** The user's credentials for a target, else the user's defaults for its type; null if neither is set. */
  public TargetCredRecord getTargetCredentialsDefault(Connection conn, String targetName, String targetType,
                                                      String credentialSet, String user) throws SQLException
  {
    CredRowRecord[] values = read(conn,
        "select c.credential_set_column, decrypt(c.credential_value) from mgmt_target_credentials tc, mgmt_credentials2 c, mgmt_targets t"
        + " where t.target_name = ? and t.target_type = ? and tc.target_guid = t.target_guid"
        + " and tc.credential_set_name = ? and tc.user_name = ? and c.credential_guid = tc.credential_guid"
        + " order by c.credential_set_column",
        new String[] {targetName, targetType, credentialSet, user});
    // The type-wide defaults are read only when the user has no value rows for this target, which
    // includes the case where the target does not exist.
    if (values == null)
      values = read(conn,
          "select c.credential_set_column, decrypt(c.credential_value) from mgmt_enterprise_credentials ec, mgmt_credentials2 c"
          + " where ec.target_type = ? and ec.credential_set_name = ? and ec.user_name = ?"
          + " and c.credential_guid = ec.credential_guid order by c.credential_set_column",
          new String[] {targetType, credentialSet, user});
    // The record's owner is the user that was asked for.
    return values == null ? null : new TargetCredRecord(targetName, targetType, user, credentialSet, values);
  }

  /** The user's credentials for a location inside a target; null if not set. */
  public ContainerCredRecord getContainerCredentials(Connection conn, String targetName, String targetType,
                                                     String location, String credentialSet, String user)
    throws SQLException
  {
    CredRowRecord[] values = read(conn,
        "select c.credential_set_column, decrypt(c.credential_value) from mgmt_container_credentials cc, mgmt_credentials2 c, mgmt_targets t"
        + " where t.target_name = ? and t.target_type = ? and cc.target_guid = t.target_guid and cc.container_location = ?"
        + " and cc.credential_set_name = ? and cc.user_name = ? and c.credential_guid = cc.credential_guid"
        + " order by c.credential_set_column",
        new String[] {targetName, targetType, location, credentialSet, user});
    return values == null ? null
                          : new ContainerCredRecord(targetName, targetType, location, user, credentialSet, values);
  }

  private static CredRowRecord[] read(Connection conn, String sql, String[] args) throws SQLException
  {
    PreparedStatement ps = conn.prepareStatement(sql);
    try {
      for (int i = 0; i < args.length; i++)
        ps.setString(i + 1, args[i]);
      ResultSet rs = ps.executeQuery();
      List rows = new ArrayList();
      while (rs.next())
        rows.add(new CredRowRecord(rs.getString(1), rs.getString(2)));
      // No rows gives null, never an empty array, and callers test for that null to mean not set.
      return rows.isEmpty() ? null : (CredRowRecord[]) rows.toArray(new CredRowRecord[rows.size()]);
    } finally {
      ps.close();
    }
  }

  /** The label of a credential column in the target type's texts, or defaultText. */
  public String getLocalizedMessage(HttpServletRequest request, String targetType, String key, String defaultText)
  {
    String text = TargetMetricUtil.getString(request, targetType, key);
    // A null from the lookup means there is no text for that key, so defaultText is returned.
    return text != null ? text : defaultText;
  }

  // ---- the patch service's sign-in, kept once for the whole console

  static final String ARU_TYPE = "aru";
  static final String ARU_SET = "ARUCreds";
  /**
   * Owner "*" makes this one set shared by the whole console rather than kept per user.
   */
  static final String ARU_OWNER = "*";
  static final String ARU_USER = "ARUUserName";
  static final String ARU_PASSWORD = "ARUPassword";

  /** User name and password of the patch service, or null when none are kept. */
  public String[] getARUCredentials(Connection conn) throws SQLException
  {
    // With a null target name, the first query's t.target_name = ? cannot match in SQL, so this
    // always reads the type-wide set.
    TargetCredRecord r = getTargetCredentialsDefault(conn, null, ARU_TYPE, ARU_SET, ARU_OWNER);
    if (r == null)
      return null;
    // A column that is missing leaves its slot null, and columns other than these two are ignored.
    String[] creds = new String[2];
    for (int i = 0; i < r.m_values.length; i++)
      if (ARU_USER.equals(r.m_values[i].m_credentialSetColumn))
        creds[0] = r.m_values[i].m_credentialValue;
      else if (ARU_PASSWORD.equals(r.m_values[i].m_credentialSetColumn))
        creds[1] = r.m_values[i].m_credentialValue;
    return creds;
  }

  public void setARUCredentials(Connection conn, String user, String password) throws SQLException
  {
    // Stored as an enterprise set of type aru, so it replaces any sign-in kept before.
    setEnterpriseCredentials(conn, new EnterpriseCredRecord[] {
        new EnterpriseCredRecord(ARU_TYPE, ARU_OWNER, ARU_SET, new CredRowRecord[] {
            new CredRowRecord(ARU_USER, user), new CredRowRecord(ARU_PASSWORD, password)})});
  }

  public void deleteARUCredentials(Connection conn) throws SQLException
  {
    // Saving an empty set deletes the old value rows and key row but leaves a new key row with no
    // values, which the delete below removes.
    setEnterpriseCredentials(conn, new EnterpriseCredRecord[] {
        new EnterpriseCredRecord(ARU_TYPE, ARU_OWNER, ARU_SET, new CredRowRecord[0])});
    PreparedStatement ps = conn.prepareStatement(
        "delete from mgmt_enterprise_credentials where target_type = ? and user_name = ? and credential_set_name = ?");
    try {
      ps.setString(1, ARU_TYPE);
      ps.setString(2, ARU_OWNER);
      ps.setString(3, ARU_SET);
      ps.executeUpdate();
    } finally {
      ps.close();
    }
  }
}
