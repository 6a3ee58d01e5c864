package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.OracleConnection;

/**
 * Opens repository and target database connections through the JDBC
 * driver and wraps them (ConnectionWrapper) with the factory's listener. A
 * connect descriptor (host:port:sid or a (DESCRIPTION=...) text) becomes a
 * thin (or, when asked, thick) driver URL.
 */
public class ConnectionFactory
{
    static final String THIN_PREFIX = "jdbc:oracle:thin:@";
    static final String THICK_PREFIX = "jdbc:oracle:oci8:@";
    /** System property that allows falling back to the thick (OCI) driver. */
    public static final String TRY_THICK_PROP = "oracle.sysman.util.jdbc.tryThickJDBC";

    private static ConnectionFactory s_shared;

    private final ConnectionListenerManager m_listenerMgr;

    public ConnectionFactory()
    {
        this(null);
    }

    public ConnectionFactory(ConnectionListener listener)
    {
        // One listener manager is shared by every wrapper this factory creates. A null listener
        // leaves it empty.
        m_listenerMgr = new ConnectionListenerManagerImpl(listener);
        try
        {
            // Loading the driver class registers it with DriverManager. A missing class is
            // ignored, so construction does not fail here.
            Class.forName("oracle.jdbc.OracleDriver");
        }
        catch (ClassNotFoundException e)
        {
            // the driver may register itself some other way
        }
    }

    /**
     * The shared factory is created lazily under the class lock and has no listener.
     */
    public static synchronized ConnectionFactory getSharedFactory()
    {
        if (s_shared == null)
            s_shared = new ConnectionFactory();
        return s_shared;
    }

    public static boolean tryThickJDBC()
    {
        // This is true only when the system property is the text "true", in any case.
        return Boolean.getBoolean(TRY_THICK_PROP);
    }

    public static String getJDBCURL(String descriptor, boolean thick)
    {
        return getJDBCURL(descriptor, thick, false);
    }

    /**
     * The driver URL of a connect descriptor; with alternate, a host:port:sid
     * descriptor is written in the //host:port/service form instead.
     */
    public static String getJDBCURL(String descriptor, boolean thick, boolean alternate)
    {
        if (descriptor == null)
            return null;
        String d = descriptor.trim();
        // A descriptor that is already a JDBC URL is returned trimmed, with no prefix added.
        if (d.startsWith("jdbc:"))
            return d;
        if (alternate && !d.startsWith("(") && !d.startsWith("//"))
        {
            // For example, "host:1521:orcl" becomes "//host:1521/orcl". Anything that does not
            // split into exactly three parts is left as it is.
            String[] parts = d.split(":");
            if (parts.length == 3)
                d = "//" + parts[0] + ":" + parts[1] + "/" + parts[2];
        }
        return (thick ? THICK_PREFIX : THIN_PREFIX) + d;
    }

    /** A wrapped connection to the URL with the given driver properties (user, password, ...). */
    public Connection createConnection(String jdbcURL, Properties props) throws SQLException
    {
        Connection c = DriverManager.getConnection(jdbcURL, props == null ? new Properties() : props);
        // A connection that is not an OracleConnection is closed before the exception, so it is
        // not left open.
        if (!(c instanceof OracleConnection))
        {
            c.close();
            throw new SQLException("Not an Oracle connection: " + jdbcURL);
        }
        return new ConnectionWrapper((OracleConnection) c, m_listenerMgr);
    }

    public Connection createConnection(String descriptor, String user, String password, String role)
        throws SQLException
    {
        return createConnection(descriptor, user, password, role, false);
    }

    /** A wrapped connection of user to the database of the descriptor, as role (e.g. SYSDBA) when given. */
    public Connection createConnection(String descriptor, String user, String password, String role,
                                       boolean isReadOnly)
        throws SQLException
    {
        Properties p = new Properties();
        if (user != null) p.setProperty(ConnectionWrapper.ORACLE_JDBC_USER_PROP, user);
        if (password != null) p.setProperty(ConnectionWrapper.ORACLE_JDBC_PASSWORD_PROP, password);
        if (role != null && role.length() > 0)
            p.setProperty(ConnectionWrapper.ORACLE_JDBC_ROLE_PROP, role);
        Connection c = createConnection(getJDBCURL(descriptor, false), p);
        if (isReadOnly)
            c.setReadOnly(true);
        return c;
    }
}
