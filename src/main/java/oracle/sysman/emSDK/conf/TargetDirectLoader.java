/*
 * Reads an agent's emd.properties and targets.xml from its state directory, then writes each live
 * target to the repository in one JDBC transaction. uploadFile parses the files and owns the
 * connection and the commit. loadTargets writes the targets first and their composite memberships
 * second. loadTarget and loadMemberships each clear the rows they own before inserting fresh ones.
 * Every row is keyed by guid(name, type), which is computed here rather than read back, so a
 * target gets the same key on each load.
 */
package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.CompositeTarget;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.xml.XmlUtil;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Loads the targets of an agent (its sysman/emd/targets.xml) straight into
 * the repository (MGMT_TARGETS, MGMT_TARGET_PROPERTIES,
 * MGMT_TARGET_MEMBERSHIPS) over JDBC; TargetInstaller's
 * addTargetsToRepository calls it by name. The repository URL is a JDBC URL
 * that carries the login (jdbc:oracle:thin:user/password@host:port:sid). A
 * target's GUID is the MD5 of "name:type"; a target already loaded is
 * updated and its properties replaced. Encrypted properties are stored in
 * clear text when plainText is true (decrypted with the agent's seed), else
 * as the agent's cipher text. Targets marked deleted (status 2) are not
 * loaded.
 */
public class TargetDirectLoader
{
    /**
     * Both paths are relative to the agent state directory passed to uploadFile.
     */
    static final String TARGETS_LOC = "sysman/emd/targets.xml";
    static final String EMD_PROPERTIES_LOC = "sysman/config/emd.properties";

    private TargetDirectLoader() {}

    /**
     * Nothing is committed unless every target and membership was written; any failure is reported
     * as reason 1.
     */
    public static void uploadFile(String agentState, String repositoryURL, Boolean plainText)
        throws RepositoryUploadException
    {
        Properties emd = new Properties();
        Vector targets;
        try
        {
            File emdFile = new File(agentState, EMD_PROPERTIES_LOC);
            // emd.properties is optional. When it is absent, agentSeed, EMD_URL and agentTZRegion
            // are all null, so targets load with no EMD URL or time zone, and the host comes only
            // from MachineName.
            if (emdFile.exists())
                try (FileInputStream in = new FileInputStream(emdFile)) { emd.load(in); }
            File targetsFile = new File(agentState, TARGETS_LOC);
            TargetsHandler handler = new TargetsHandler();
            // A null plainText counts as false.
            handler.setAutoEncrypt(plainText != null && plainText.booleanValue(), emd.getProperty("agentSeed"));
            XMLReader reader = XmlUtil.createXMLReader(targetsFile);
            reader.setContentHandler(handler);
            try (FileInputStream in = new FileInputStream(targetsFile))
            {
                reader.parse(new InputSource(in));
            }
            targets = handler.getTargets();
        }
        catch (Exception e)
        {
            throw new RepositoryUploadException(1, "Cannot read the targets of " + agentState + ": " + e.getMessage());
        }

        try (Connection conn = DriverManager.getConnection(repositoryURL))
        {
            // With auto-commit off, the writes for all targets form one transaction that the
            // commit or rollback below settles.
            conn.setAutoCommit(false);
            try
            {
                loadTargets(conn, targets, emd, true);
                conn.commit();
            }
            catch (SQLException e)
            {
                // Rolling back before rethrowing leaves the repository as it was; the outer catch
                // then wraps the SQLException.
                conn.rollback();
                throw e;
            }
        }
        catch (SQLException e)
        {
            throw new RepositoryUploadException(1, "Loading targets into the repository failed: " + e.getMessage());
        }
    }

    /**
     * Loads the targets (not those marked deleted) and their memberships;
     * with update false a target already in the repository is left as it is.
     * emd gives the agent's EMD_URL and agentTZRegion. The caller commits.
     */
    public static void loadTargets(Connection conn, Vector targets, Properties emd, boolean update)
        throws SQLException
    {
        // With update false, a target whose GUID is already in MGMT_TARGETS is skipped here, but
        // the second pass still rewrites its memberships.
        for (int i = 0; i < targets.size(); i++)
        {
            TargetInstance t = (TargetInstance) targets.elementAt(i);
            if (t.getStatus() != 2 && (update || !exists(conn, guid(t.getName(), t.getType()))))
                loadTarget(conn, t, emd);
        }
        // Memberships are written only after every target of the file is in MGMT_TARGETS.
        for (int i = 0; i < targets.size(); i++)
        {
            TargetInstance t = (TargetInstance) targets.elementAt(i);
            if (t.getStatus() != 2)
                loadMemberships(conn, t);
        }
    }

    private static boolean exists(Connection conn, byte[] guid) throws SQLException
    {
        try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM MGMT_TARGETS WHERE TARGET_GUID = ?"))
        {
            ps.setBytes(1, guid);
            try (ResultSet rs = ps.executeQuery()) { return rs.next(); }
        }
    }

    /** The repository GUID of a target. */
    static byte[] guid(String name, String type)
    {
        try
        {
            // MD5 gives 16 bytes. For example, target db1 of type host is hashed as the UTF-8
            // bytes of "db1:host", so name and type together decide the key.
            return MessageDigest.getInstance("MD5").digest((name + ":" + type).getBytes(StandardCharsets.UTF_8));
        }
        catch (java.security.NoSuchAlgorithmException e)
        {
            // MD5 is one of the algorithms every Java platform must provide.
            throw new IllegalStateException(e.toString());
        }
    }

    private static void loadTarget(Connection conn, TargetInstance t, Properties emd) throws SQLException
    {
        byte[] guid = guid(t.getName(), t.getType());
        String host = t.getProperties().getPropertyValue("MachineName");
        // Without a MachineName property, the host part of the agent's EMD_URL is used; a missing
        // or malformed URL leaves it null.
        if (host == null)
            host = emd.getProperty("EMD_URL") == null ? null : hostOf(emd.getProperty("EMD_URL"));
        boolean exists = exists(conn, guid);
        // Both statements take the same eight columns in the same order, with TARGET_GUID ninth,
        // so the one set of bindings below serves either.
        String sql = exists
            ? "UPDATE MGMT_TARGETS SET DISPLAY_NAME = ?, HOST_NAME = ?, EMD_URL = ?, TIMEZONE_REGION = ?, "
              + "TYPE_META_VER = ?, LAST_LOAD_TIME = ?, TARGET_NAME = ?, TARGET_TYPE = ? WHERE TARGET_GUID = ?"
            : "INSERT INTO MGMT_TARGETS (DISPLAY_NAME, HOST_NAME, EMD_URL, TIMEZONE_REGION, TYPE_META_VER, "
              + "LAST_LOAD_TIME, TARGET_NAME, TARGET_TYPE, TARGET_GUID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try (PreparedStatement ps = conn.prepareStatement(sql))
        {
            String display = t.getAttribute("DISPLAY_NAME");
            ps.setString(1, display == null ? t.getName() : display);
            ps.setString(2, host);
            ps.setString(3, emd.getProperty("EMD_URL"));
            ps.setString(4, emd.getProperty("agentTZRegion"));
            ps.setString(5, t.getVersion());
            // The load time comes from this JVM's clock, not the database's.
            ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
            ps.setString(7, t.getName());
            ps.setString(8, t.getType());
            ps.setBytes(9, guid);
            ps.executeUpdate();
        }
        // Deleting all old properties first means a property dropped from targets.xml is removed
        // rather than left behind.
        try (PreparedStatement ps = conn.prepareStatement("DELETE FROM MGMT_TARGET_PROPERTIES WHERE TARGET_GUID = ?"))
        {
            ps.setBytes(1, guid);
            ps.executeUpdate();
        }
        try (PreparedStatement ps = conn.prepareStatement(
                 "INSERT INTO MGMT_TARGET_PROPERTIES (TARGET_GUID, PROPERTY_NAME, PROPERTY_TYPE, PROPERTY_VALUE) VALUES (?, ?, ?, ?)"))
        {
            for (Enumeration e = t.getProperties().elements(); e.hasMoreElements();)
            {
                TargetProperty p = (TargetProperty) e.nextElement();
                ps.setBytes(1, guid);
                ps.setString(2, p.getName());
                // A property with no type is stored as INSTANCE.
                ps.setString(3, p.getType() == null ? "INSTANCE" : p.getType());
                ps.setString(4, p.getValue());
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    private static void loadMemberships(Connection conn, TargetInstance t) throws SQLException
    {
        byte[] member = guid(t.getName(), t.getType());
        // Clearing every membership of this member first makes the rows match the file, including
        // composites the target no longer belongs to.
        try (PreparedStatement del = conn.prepareStatement("DELETE FROM MGMT_TARGET_MEMBERSHIPS WHERE MEMBER_GUID = ?"))
        {
            del.setBytes(1, member);
            del.executeUpdate();
        }
        Vector comps = t.getMemberships();
        try (PreparedStatement ps = conn.prepareStatement(
                 "INSERT INTO MGMT_TARGET_MEMBERSHIPS (COMPOSITE_GUID, MEMBER_GUID) VALUES (?, ?)"))
        {
            for (int i = 0; i < comps.size(); i++)
            {
                CompositeTarget c = (CompositeTarget) comps.elementAt(i);
                // The composite's GUID is derived the same way; it is not looked up or checked
                // here.
                ps.setBytes(1, guid(c.getName(), c.getType()));
                ps.setBytes(2, member);
                ps.addBatch();
            }
            ps.executeBatch();
        }
    }

    private static String hostOf(String url)
    {
        try
        {
            // java.net.URL rejects unknown protocols as well as bad syntax, and either case
            // returns null.
            return new java.net.URL(url).getHost();
        }
        catch (java.net.MalformedURLException e)
        {
            return null;
        }
    }
}
