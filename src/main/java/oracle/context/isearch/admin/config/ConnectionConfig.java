/*
 * Gives singleton access to the "ultrasearch" resource bundle and to a JDBC connection that is
 * opened on first use from its driver, url, user and password entries. getDebugConnection stores
 * the part of the url after the last "@" in a static field, so getIsearchDatabaseConnectString
 * returns null until that method has run. Once the connection opens, it is cached and every caller
 * shares it.
 */
package oracle.context.isearch.admin.config;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ConnectionConfig
{
  private ResourceBundle rb = ResourceBundle.getBundle("ultrasearch");
  private Connection m_debugconn = null;
  boolean l_already_registered = false;
  protected static String m_isearch_connect_string;

  private static ConnectionConfig m_singleton = new ConnectionConfig();
  public static ConnectionConfig instance() { return m_singleton; }

  private ConnectionConfig() {}

  /**
   * Unlike getString, returns null for a missing key instead of throwing MissingResourceException.
   */
  public String get(String key)
  {
      try
      {
          return rb.getString(key);
      }
      catch (MissingResourceException mre)
      {
          return null;
      }
  }

  public String getString(String key)
  {
    return rb.getString(key);
  }

  public static String getIsearchDatabaseConnectString()
  {
     return m_isearch_connect_string;
  }

  // use with caution, since this mechanism bypasses the session
  public Connection getDebugConnection()
  {
    String l_driver=getString("connection.driver");
    String l_url=getString("connection.url");
    
    try
    {
        // lastIndexOf returns -1 when the url has no "@", so adding 1 keeps the whole url;
        // "jdbc:x:@host:1521:sid" gives "host:1521:sid".
        m_isearch_connect_string = l_url.substring(l_url.lastIndexOf("@")+1);
    }
    catch (Exception e)
    {
		e.printStackTrace();
    }

    // Once a connection has been opened it is returned here; a failed attempt leaves it null, so
    // the next call tries again.
    if (m_debugconn != null) return m_debugconn;

    try
    {
      Driver l_driver_type = null;

      Enumeration elements = DriverManager.getDrivers();
      while (elements.hasMoreElements())
      {
        l_driver_type = (Driver) elements.nextElement();
        
        if(l_driver.equals(l_driver_type.getClass().getName()))
        {
            l_already_registered=true; 
            break; 
        }
      }
      
      if (!l_already_registered)
      {
        try
        {
            // register the driver
            DriverManager.registerDriver(
            (Driver) Class.forName(l_driver).newInstance());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
      }
    
      m_debugconn = DriverManager.getConnection(l_url,
                                                        get("connection.user"), get("connection.password")); 
    
      // Auto-commit is off, so callers must commit or roll back their own changes on this shared
      // connection.
      m_debugconn.setAutoCommit(false);

      System.out.println(getClass().getName()+" : test connection succeeded");

      System.out.println("Debug connection DOESN'T exists. Using conn : " +
          m_debugconn);
      return m_debugconn;
    }
    catch(SQLException e)
    {
      System.out.println(getClass().getName()+
        " : test connection failed");
      return null;
    }
  }
}
