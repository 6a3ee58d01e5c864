/*
 * Opens a JDBC connection, registering the driver class the first time each driver name is seen,
 * and installs it as the SQLJ runtime's default connection context for both DefaultContext and the
 * nested Pre9i context class. During that first connect it reads the database product version to
 * set a static flag telling whether the server is Oracle 9i or later. It also checks driver
 * metadata and the java.sql package to decide JDBC 2.0 support. close() closes the connection and
 * clears both default contexts. The registered-driver table and the 9i flag are static and shared
 * by all instances; resetRegisteredDrivers makes the next constructor register and connect again.
 */
package oracle.jpub;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.OracleConnection;
import oracle.jpub.mesg.Messages;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.RuntimeContext;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.ProfileGroup;

public class Konnection {

    //Konnection is currently the locus responsible for bootstrapping SQLJ runtime

    //------------------------------------------------------------------------------
    /**
     * A connection context used for databases prior to 9i.
     */

    public static class Pre9i extends ConnectionContextImpl implements ConnectionContext
    {
        /**
         * Static, so shared by every Pre9i instance; getTypeMap returns it.
         */
        private   static Map m_typeMap = null;
        /**
         * Set by Konnection when it connects and cleared by close; otherwise built lazily by
         * getDefaultContext.
         */
        private   static Pre9i defaultContext = null;
        /**
         * One profile group shared by all Pre9i contexts; getProfile and getProfileKey look
         * profiles up here.
         */
        private   static final ProfileGroup profiles = new ProfileGroup ();

        public Pre9i(String url, String user, String password, boolean autocommit) throws SQLException
        {
            super(profiles, url, user, password, autocommit);
        }

        public Pre9i(String url, Properties info, boolean autocommit) throws SQLException
        {
            super(profiles, url, info, autocommit);
        }

        public Pre9i(String url, boolean autocommit) throws SQLException
        {
            super(profiles, url, autocommit);
        }

        public Pre9i(Connection conn) throws SQLException
        {
            super(profiles, conn);
        }
        public Pre9i(ConnectionContext ctx)  throws SQLException
        {
            super(profiles, ctx);
        }


        /**
         * When no context is set, this wraps the runtime's default connection. If there is none,
         * or wrapping it throws, it returns null, and the next call tries again.
         */
        public static Pre9i getDefaultContext() {
            if (defaultContext == null)	{
                Connection con = RuntimeContext.getRuntime().getDefaultConnection();
                if (con != null) {
                    try {
                        defaultContext = new Pre9i(con);
                    }
                    catch (SQLException e) { 
                        // default context will be considered null
                    }
                }
            }
            return defaultContext;
        }

        public static Profile getProfile(Object key)
        {
            return profiles.getProfile(key);
        }

        public static Object getProfileKey(Loader ldr, String className) throws SQLException {
            return  profiles.getProfileKey(ldr, className);
        }

        public Map getTypeMap() {
            return m_typeMap;
        }
	
        public static void setDefaultContext(Pre9i ctx) {
            defaultContext = ctx;
        }

    } // end of context class


    //---------------------------------------------------------------
    //---------------------------------------------------------------
    //Konnection class

    private static Hashtable registeredDrivers = new Hashtable ();
    /**
     * Only presence in registeredDrivers matters, since the test is get(driver) == null.
     */
    private static final Boolean isRegistered = new Boolean (true);

    private Connection m_conn;
    private boolean    m_jdbc2  = false;

    /**
     * Static: holds the result from the most recent constructor that ran the version check;
     * geqOracle9 reads it.
     */
    private static boolean m_geq9i;

    // connect to the DB
    //

    public Konnection(String url, String user, String password) throws SQLException
    { 
        this(url, user, password, "oracle.jdbc.OracleDriver");
    }

    public Konnection(String url, String user, String password, String driver) throws SQLException
    {
        // The whole sequence of register, connect, install contexts and probe versions runs only
        // when this driver name is not yet in the table.
        if (registeredDrivers.get(driver) == null) {
            try
                {
                    // Class.forName, newInstance and the cast can throw non-SQL exceptions, and
                    // those are reported below through cannotReg.
                    DriverManager.registerDriver((Driver) Class.forName(driver).newInstance());

                    m_conn = getTheConnection(url, user, password);

                    // enable statement caching
                    try { 
                        // statement caching is an oracle 9i feature
                        ((OracleConnection)m_conn).setStmtCacheSize(20);
                    } catch (Throwable t) {}

                    // Failures while closing the old default contexts are ignored, so the new
                    // contexts are installed anyway.
                    try {
                        if (DefaultContext.getDefaultContext () != null)
                            ((ConnectionContextImpl)DefaultContext.getDefaultContext ()).close (false);
                        if (Pre9i.getDefaultContext () != null)
                            ((ConnectionContextImpl)Pre9i.getDefaultContext ()).close (true);
                    } catch (SQLException e) {}

                    // Both new default contexts wrap the same m_conn.
                    DefaultContext.setDefaultContext(new DefaultContext(m_conn));
                      
                    Pre9i.setDefaultContext(new Pre9i(m_conn));

                    // Passes the new Pre9i context's execution context to the debug hook in
                    // Options.
                    Options.debug_codecover (((ConnectionContextImpl)Pre9i.getDefaultContext ()).getExecutionContext ());
		 
                    String dbversion = null;

                    // Upper-casing makes the "ORACLE" tests below independent of case.
                    dbversion = m_conn.getMetaData().getDatabaseProductVersion().toUpperCase();
                    // truncate the version text to the part starting at "ORACLE"
                    int index_start = dbversion.indexOf("ORACLE");
                    // Only a match after position 0 trims the text. For example "PERSONAL ORACLE9I
                    // ..." becomes "ORACLE9I ...", which passes the ORACLE9 test. Text that
                    // already starts with ORACLE gives index 0, and text without it gives -1; both
                    // are left unchanged.
                    if (index_start > 0)
                        dbversion = dbversion.substring(index_start);

                    if (Options.DEBUG())
                        System.out.println("JDBC driver: " + dbversion);
		    
                    // A version text such as "ORACLE DATABASE 10G ..." matches the
                    // "ORACLE DATABASE 1" test; any text not starting with "ORACLE" leaves this false.
                    m_geq9i =  dbversion.startsWith("ORACLE9")       || 
                        dbversion.startsWith("ORACLE DATABASE 1") ||
                        dbversion.startsWith("ORACLE DATABASE 2") ||
                        dbversion.startsWith("ORACLE1")             ||
                        dbversion.startsWith("ORACLE2")             ||
                        dbversion.startsWith("ORACLE3");

                    // Reached only when every step above succeeded.
                    registeredDrivers.put(driver, isRegistered);
                }

            catch (SQLException e)
                {
                    if (Options.DEBUG())
                        e.printStackTrace();
                    // SQL failures are rethrown with the driver name; the driver is put in the
                    // table only when the block completes, so a retry registers and connects again.
                    throw new SQLException (Messages.getMessages().regErr(e.getMessage(), driver));
                }
            catch (Exception e)
                {
                    if (Options.DEBUG())
                        e.printStackTrace();
                    // Covers an unknown driver class, a failed instantiation, a driver class that
                    // is not a java.sql.Driver, and any other non-SQL failure.
                    throw new SQLException (Messages.getMessages().cannotReg(driver));
                }

            // determine JDBC version (driver supports)

            // JDBC 2.0 assumed unless one of the following:
            //  - Oracle driver prior to 8.1.6
            //  - java.sql.BatchUpdateException is not available
            m_jdbc2 = true;

            // Only Oracle's driver is checked through metadata; other driver names keep the
            // assumed true unless the java.sql check below fails.
            if (driver.equals("oracle.jdbc.OracleDriver"))
                {
                    DatabaseMetaData meta = m_conn.getMetaData();
                    int version = (meta.getDriverMajorVersion()*32) + meta.getDriverMinorVersion();
                    if (version < (8*32)+1) // Pre Oracle 8.1.x
                        m_jdbc2 = false;
                    else if (version == (8*32)+1) // 8.1.xx
                        m_jdbc2 = (Character.digit(meta.getDriverVersion().charAt(4),10) >= 6); // 8.1.6 or later
                }

            // Check java.sql package
            try {
                // If this class is absent, the java.sql package predates JDBC 2.0.
                Class.forName("java.sql.BatchUpdateException");
            } catch (Exception e) {
                m_jdbc2 = false;
            }
        }
    }

    /**
     * Errors while closing the connection are ignored so the default contexts are still cleared.
     */
    public void close() {
        try {
            if (m_conn != null)
                m_conn.close();
        } catch (SQLException err) {}
        // the default contexts stood for this connection, which is closed now
        DefaultContext.setDefaultContext(null);
        Pre9i.setDefaultContext(null);
    }

    public static boolean geqOracle9 ()
    {
        return m_geq9i;
    }

    /**
     * The cast requires the connection to come from the Oracle driver.
     */
    public OracleConnection getConnection()
    {
        return (OracleConnection) m_conn;
    }

    private static Connection getTheConnection(String url, String user, String password) throws SQLException
    {
        // The user names SYS and INTERNAL match in any case. They connect through a Properties
        // object that adds internal_logon=sysdba; every other user uses the plain three-argument
        // call.
        if (user.equalsIgnoreCase("SYS") || user.equalsIgnoreCase("INTERNAL"))	{
            Properties props = new Properties();
            props.put("user",user);					
            props.put("password",password);
            props.put("internal_logon", "sysdba");		
            return DriverManager.getConnection(url, props);
        }
        else {
            return DriverManager.getConnection(url, user, password);
        }
    } // getTheConnection static method

    public static void resetRegisteredDrivers()
    {
        // A fresh empty table makes the next constructor register its driver, connect and probe
        // again.
        registeredDrivers = new Hashtable ();
    }

    public boolean supportsJdbc2() {
        return m_jdbc2;
    }



}
