package oracle.context.isearch.admin.config;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.context.isearch.admin.util.Pair;

/**
 * This class checks the resource that the system uses such as
 * Java Libraries and database connection parameters.  It also
 * provides a testing utility for other methods to determine if
 * a database connection can be made with give username and password.
 */
public class SystemSetupTest
{
    /**
     * Eagerly created shared instance; the class holds no state, so calls do not affect each
     * other.
     */
    protected static SystemSetupTest m_instance = new SystemSetupTest();
    public static SystemSetupTest instance() { return m_instance; }

    /**
     * Tests to see if the needed java libraries are loaded.
     * @return A vector of message/result code pairs describing the test results.
     */
    public Vector testJavaLibraries(AdminConstants ac)
    {
        // Each entry pairs a message with code 10007 on success or 10006 on failure.
        Vector messages = new Vector();

        // See if all needed libraries are loaded.
        try
        {
            String library="com.objectspace.jgl.HashMap";
            String jar = "jgl3.1.0.jar";
            // Only the class name is loaded; on success, message 20140 names the jar, otherwise
            // 20141 does.
            Class.forName(library);
            messages.addElement(new Pair(
                    ac.getMessage(20140, jar, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));
        }
        catch (ClassNotFoundException e)
        {
            String jar = "jgl3.1.0.jar";
            messages.addElement(new Pair(
                    ac.getMessage(20141, jar, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
        }

        try
        {
            String library="oracle.context.isearch.admin.crawler.CrawlerSettings";
            String jar = "isearch_midtier.jar";
            Class.forName(library);
            messages.addElement(new Pair(
                    ac.getMessage(20140, jar, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));
        }
        catch (ClassNotFoundException e)
        {
            String jar = "isearch_midtier.jar";
            messages.addElement(new Pair(
                    ac.getMessage(20141, jar, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
        }
        return messages;
    }

    /**
     * Tests to see if database connection parameters are available.
     * @return A vector of message/result code pairs describing the test results.
     */
    public Vector testConnectionSettings(AdminConstants ac)
    {
        Vector messages = new Vector();

        // See if connection parameters exist
        try
        {
            // If the "database" bundle is missing, the outer catch records only message 20130 and
            // skips the driver and URL checks.
            ResourceBundle.getBundle("database");
            messages.addElement(new Pair(
              ac.getMessage(20120, null, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));

            String driver = null;
            String dbUrl = null;

            try
            {
                // Reads the "ultrasearch" bundle through ConnectionConfig, not the "database"
                // bundle checked above.
                driver = ConnectionConfig.instance().getString("connection.driver");
                messages.addElement(new Pair(
                  ac.getMessage(20121, driver, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));
            }
            catch (MissingResourceException mre)
            {
                messages.addElement(new Pair(
                  ac.getMessage(20122, null, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
            }

            try
            {
                dbUrl = ConnectionConfig.instance().getString("connection.url");
                messages.addElement(new Pair(
                  ac.getMessage(20123, dbUrl, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));
            }
            catch (MissingResourceException mre)
            {
                messages.addElement(new Pair(
                  ac.getMessage(20124, null, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
            }

            // Registration is attempted only when both settings were found; a missing one already
            // has its own failure message.
            if (driver != null && dbUrl != null)
            {
                try
                {
                    // register the driver
                    DriverManager.registerDriver((Driver) Class.forName(driver).newInstance());
                    messages.addElement(new Pair(
                         ac.getMessage(20125, driver, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));
                }
                catch(ClassNotFoundException e)
                {
                    messages.addElement(new Pair(
                        ac.getMessage(20126, null, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
                }
                catch(SQLException e)
                {
                    messages.addElement(new Pair(
                        ac.getMessage(20127, driver, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
                }
                catch(IllegalAccessException e)
                {
                    messages.addElement(new Pair(
                        ac.getMessage(20128, driver, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
                }
                catch(InstantiationException ie)
                {
                    messages.addElement(new Pair(
                        ac.getMessage(20129, driver, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
                }
            }
        }
        catch (MissingResourceException mre)
        {
            messages.addElement(new Pair(
              ac.getMessage(20130, null, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
        }

        return messages;
    }


    /**
     * Attempts to make a connection to the database given user, password and connection
     * parameters.  A vector of success and/or failure is returned to calling method.
     */
    public Vector testDatabaseConnection(String user, String pass, AdminConstants ac)
    {
        Vector messages = new Vector();
        try
        {
            // The connection is opened only to test it and is never closed; any exception, such as
            // a missing URL key, counts as failure 20146.
            DriverManager.getConnection(ConnectionConfig.instance().getString("connection.url"), user, pass);
            messages.addElement(new Pair(
                ac.getMessage(20145, user, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_GENERAL)));
        }
        catch (Exception e)
        {
            messages.addElement(new Pair(
                ac.getMessage(20146, user, null, null, null, null), new Integer(AdminConstants.MESSAGE_TYPE_ERROR)));
        }
        return messages;
    }


}
