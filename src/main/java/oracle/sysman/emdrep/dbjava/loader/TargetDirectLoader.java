package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;

import oracle.sysman.emSDK.emd.dtd.TargetsHandler;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Loads targets an agent adds (an upload of Target elements) straight
 * into the repository, in the receiver's thread, through the same code as
 * the agent-side loader (emSDK.conf.TargetDirectLoader.loadTargets).
 */
public class TargetDirectLoader
{
    private static final Category s_log = Category.getInstance(TargetDirectLoader.class);

    private TargetDirectLoader() {}

    /**
     * @param updateOnDup "TRUE" to update targets already in the repository, else they are kept
     * @param file the upload's file (for messages)
     * @return true when the targets were loaded
     */
    public static boolean directLoad(ServletContext sc, String updateOnDup, File file, InputStream data)
    {
        Connection conn = null;
        try
        {
            // The whole upload is parsed before a connection is taken, so a malformed document
            // never holds a repository connection.
            TargetsHandler h = new TargetsHandler();
            h.setAutoEncrypt(false, null);
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setNamespaceAware(true);
            // Secure processing is on and external entities and the external DTD are off, so only
            // the given stream is read. If the parser does not support one of these features,
            // setFeature throws and the load fails through the catch.
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            f.newSAXParser().parse(data, h);
            ConnectionService cs = (ConnectionService) ServiceUtil.getService(sc, ConnectionService.class.getName());
            // A null connection becomes an SQLException so it follows the same logged, rolled-back
            // path as other failures.
            conn = cs.getPrivateConnectionNoWait();
            if (conn == null)
                throw new SQLException("No repository connection available");
            // Auto-commit is off so all targets load in one transaction: committed together below,
            // or rolled back together in the catch.
            conn.setAutoCommit(false);
            oracle.sysman.emSDK.conf.TargetDirectLoader.loadTargets(conn, h.getTargets(), new Properties(),
                                                                    "TRUE".equalsIgnoreCase(updateOnDup));
            conn.commit();
            return true;
        }
        catch (Exception e)
        {
            s_log.error("Direct load of targets from " + (file == null ? "upload" : file.getName()) + " failed", e);
            // conn is still null here when parsing or the connection lookup failed.
            JDBCUtil.forceTransactionRollback(conn);
            return false;
        }
        finally
        {
            JDBCUtil.close(conn);
        }
    }
}
