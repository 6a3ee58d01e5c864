package oracle.sysman.eml.ecm.track;

import java.io.InputStream;
import java.security.SecureRandom;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.xml.parsers.SAXParserFactory;

import oracle.jdbc.OracleConnection;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Configuration snapshots in the repository. A snapshot document that an
 * agent uploads (root element SNAPSHOT, its attributes TARGET_NAME,
 * TARGET_TYPE, SNAPSHOT_TYPE, SNAPSHOT_TYPE_VERSION and TIMESTAMP) is recorded
 * in MGMT_ECM_SNAPSHOT as the target's current snapshot of that type; the
 * one recorded before stops being current.
 */
public class SnapshotFactory
{
    private static final SecureRandom s_random = new SecureRandom();

    private SnapshotFactory() {}

    /** Records the snapshot of the document; returns its GUID (hex). */
    public static String captureSnapshotIntoRepository(InputStream in, OracleConnection conn) throws Exception
    {
        final Attributes[] root = new Attributes[1];
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setNamespaceAware(true);
        f.newSAXParser().parse(in, new DefaultHandler()
        {
            public void startElement(String uri, String local, String qName, Attributes attrs) throws SAXException
            {
                if (root[0] == null)
                {
                    if (!"SNAPSHOT".equals(local.length() > 0 ? local : qName))
                        throw new SAXException("Not a snapshot document: " + qName);
                    root[0] = new org.xml.sax.helpers.AttributesImpl(attrs);
                }
            }
        });
        String targetName = root[0].getValue("TARGET_NAME");
        String targetType = root[0].getValue("TARGET_TYPE");
        String type = root[0].getValue("SNAPSHOT_TYPE");
        String typeVersion = root[0].getValue("SNAPSHOT_TYPE_VERSION");
        String ts = root[0].getValue("TIMESTAMP");
        if (targetName == null || targetType == null || type == null)
            throw new SQLException("Snapshot without TARGET_NAME, TARGET_TYPE or SNAPSHOT_TYPE");
        byte[] guid = new byte[16];
        s_random.nextBytes(guid);
        try
        {
            try (PreparedStatement ps = conn.prepareStatement(
                     "UPDATE MGMT_ECM_SNAPSHOT SET is_current = 'N' WHERE target_name = ? AND target_type = ?"
                     + " AND snapshot_type = ? AND is_current = 'Y'"))
            {
                ps.setString(1, targetName);
                ps.setString(2, targetType);
                ps.setString(3, type);
                ps.executeUpdate();
            }
            try (PreparedStatement ps = conn.prepareStatement(
                     "INSERT INTO MGMT_ECM_SNAPSHOT (snapshot_guid, target_name, target_type, snapshot_type,"
                     + " snapshot_type_version, start_timestamp, saved_timestamp, is_current) VALUES (?, ?, ?, ?, ?, ?, ?, 'Y')"))
            {
                Timestamp now = new Timestamp(System.currentTimeMillis());
                ps.setBytes(1, guid);
                ps.setString(2, targetName);
                ps.setString(3, targetType);
                ps.setString(4, type);
                ps.setString(5, typeVersion);
                ps.setTimestamp(6, ts == null ? now : Timestamp.valueOf(ts));
                ps.setTimestamp(7, now);
                ps.executeUpdate();
            }
            conn.commit();
        }
        catch (SQLException e)
        {
            conn.rollback();
            throw e;
        }
        return new oracle.sql.RAW(guid).stringValue();
    }
}
