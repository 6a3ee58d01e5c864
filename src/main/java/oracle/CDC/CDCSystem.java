package oracle.CDC;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleDriver;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.DATE;
import oracle.sql.NUMBER;

/**
 * The CDCSystem class has methods for all global OracleCDC requests.
 */
class CDCSystem 
{

  /**
   * The singleton instance
   */
  private static CDCSystem theInstance = null;

  /**
   * The connection to the Change Data Capture Server.
   */
  private Connection conn = null;

  /**
   * The Major version and minor version numbers for the Change Data Capture.
   */ 
  private NUMBER majorVersion                      = null;
  /**
   * Both version fields stay null if SYS.CDC_SYSTEM$ returns no row.
   */
  private NUMBER minorVersion                      = null;

  /**
   * The name of the database.
   * @see #getDatabaseName() 
   */
  private String dbName = null;

  /**
   * Flag indicating whether it's Enterprise Edition.
   */
  private static int isEnterprise = 0;

  /**
   * Constructor
   */
  private CDCSystem() 
  {
  }

  /**
   * Check whether it's Enterprise Edition.
   */

  protected static void assertEnterpriseEdition() throws SQLException
  {
    // if not yet checked, we'll check now.

    if (isEnterprise == 0)
    {
      // use local connection

      Connection                 conn   = new OracleDriver().defaultConnection();
      // This check uses its own default connection, not the singleton, so it works before
      // getInstance has ever run.
      OracleCallableStatement    ocstmt = null;

      ocstmt = (OracleCallableStatement)
                    conn.prepareCall
                      ("BEGIN "                                          +
                       "  SYS.DBMS_CDC_UTILITY.QCCGETEE(:isEnterprise); " +
                       "END;");
      try
      {

        ocstmt.registerOutParameter(1, Types.INTEGER);
        ocstmt.execute();
        // The result is stored before it is tested. A non-1 value therefore makes only this first
        // call throw; later calls see a nonzero flag and return without checking again.
        isEnterprise = ocstmt.getInt(1);

        // We require Enterprise Edition.

        if (isEnterprise != 1) throw new CDCException(30475);
      }
      finally
      {
        CDCConnection.tryStmtClose(ocstmt);   
      }

    }
  }

  /**
   * Check whether Partitioning is linked.
   */

  protected static boolean checkPartitioning() throws SQLException
  {
    CDCSystem               cdcs   = CDCSystem.getInstance();    
    Statement               stmt   = cdcs.conn.createStatement();
    OracleResultSet         orset  = null;
    String                  sqltext
      = "SELECT value FROM v$option WHERE parameter = 'Partitioning'";
    String                  enabled = null;

    try
    {
      orset = (OracleResultSet) stmt.executeQuery(sqltext);
    }
    catch(SQLException e)
    {
      // The statement is closed here only when the query fails, because the finally below covers
      // only the read that follows.
      CDCConnection.tryStmtClose(stmt);
      throw e;
    }

    try
    {
      // A single row is assumed, and the return value of next() is not checked.
      orset.next();
      enabled = orset.getString(1);
    }
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }

    System.out.println("Partitioning enabled = " + enabled);     
    // Only the exact string TRUE counts as enabled. Any other value returns false.
    if (enabled.equals("TRUE"))
      return (true);
    else
      return (false);

  }

  /**
   * Get the Version number in a NUMBER format.
   */ 

  protected static NUMBER getCDCMajorVersion() throws SQLException
  {
    CDCSystem         cdcs = CDCSystem.getInstance();

    // The value is cached by the first getInstance and never refreshed. It is null if the version
    // row was absent.
    return cdcs.majorVersion;
  }

  protected static NUMBER getCDCMinorVersion() throws SQLException
  {
    CDCSystem         cdcs = CDCSystem.getInstance();

    return cdcs.minorVersion;
  }

  /**
   * Get the name of database. 
   * The db name is stored in a member variable when the instance is
   * created, so the dictionary is not queried each time.
   */
  protected static String getDatabaseName()
    throws SQLException
  {
    CDCSystem         cdcs = CDCSystem.getInstance();

    return cdcs.dbName;
  }

  /**
   * Fill in the dbName field with a value.
   */
  private void getDbName()
    throws SQLException
  {
    Statement         stmt  = conn.createStatement();
    OracleResultSet   orset = null;           
    String            sqltext
      = "SELECT VALUE$ FROM "+
        "SYS.PROPS$ "       +
        "WHERE NAME = 'GLOBAL_DB_NAME'";

    try
    {
      orset = (OracleResultSet) stmt.executeQuery(sqltext);
      // dbName stays null when no GLOBAL_DB_NAME property row exists.
      if (orset.next())
        dbName = orset.getString("VALUE$");    
    }
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }
  }

  /**
   * Get an instance of the class.
   */
  protected static CDCSystem getInstance()
    throws SQLException
  {
    // The first call creates the instance and fills conn, the versions and dbName. Later calls
    // return the same object, and its values are never reloaded.
    if (theInstance == null)
    {
      theInstance = new CDCSystem();

      // Get the default connection
      theInstance.conn = new OracleDriver().defaultConnection();

      // fill in the values for the version number
      theInstance.getVersion();

      // fill in the value of the database name
      theInstance.getDbName();
    }

    return theInstance;
  }

  /**
   * Get the current system change number (SCN).
   * @return the current SCN
   */
  protected static NUMBER getSystemSCN()
    throws SQLException
  {  
    CDCSystem         cdcs   = CDCSystem.getInstance();
    // The initial zero is always replaced on success; an exception is thrown otherwise.
    NUMBER            scn    = NUMBER.zero();
    Statement         stmt   = cdcs.conn.createStatement();
    OracleResultSet   orset  = null;           
    String            sqltext
      = "SELECT SYS.DBMS_CDC_UTILITY.GET_CURRENT_SCN FROM DUAL";

    try
    {
      orset = (OracleResultSet) stmt.executeQuery(sqltext);
    }
    catch(SQLException e)
    {
      // The statement is closed here because the finally below covers only the read. Error 904
      // from the query is reported as CDC error 31456; every other error is rethrown unchanged.
      CDCConnection.tryStmtClose(stmt);

      // ORA-00904 is reported as a CDC error.

      if (e.getErrorCode() == 904)
        throw new CDCException(31456);
      else
        throw e;
    }

    try
    {
      orset.next();                           
      scn = orset.getNUMBER(1);
    } 
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }

    return scn;
  }

  /**
   * Get the current system date and time.
   * @return the current SYSDATE
   */
  protected static DATE getSystemTime()
    throws SQLException
  {
    CDCSystem         cdcs   = CDCSystem.getInstance(); 
    Statement         stmt   = cdcs.conn.createStatement();
    OracleResultSet   orset  = null;           
    String            sqltext
      = "SELECT SYSDATE FROM DUAL";
    DATE              time;

    try
    {
      orset = (OracleResultSet) stmt.executeQuery(sqltext);
      orset.next();                           
      time  = orset.getDATE(1);
    } 
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }

    return time;
  }

  /**
   * Get the trace level of the given event on the CDC server.
   * @return the level
   */
  protected static int getTraceLevel(int iEvent)     
    throws SQLException
  {
    CDCSystem        cdcs   = CDCSystem.getInstance();

    NUMBER           level  = NUMBER.zero();
    Statement        stmt   = cdcs.conn.createStatement();
    OracleResultSet  orset  = null;
    // iEvent is an int, so the concatenated text can only be digits with an optional minus sign.
    String           sqltext
      = "SELECT SYS.DBMS_CDC_UTILITY.GET_EVENT_LEVEL(" + iEvent + ") "
      + "FROM DUAL";

    try
    {
      orset = (OracleResultSet) stmt.executeQuery(sqltext);
    }
    catch(SQLException e)
    {
      // As in getSystemSCN, error 904 is translated to 31456, and the statement is closed here
      // because the later finally covers only the read.
      CDCConnection.tryStmtClose(stmt);

      // ORA-00904 is reported as a CDC error.

      if (e.getErrorCode() == 904)
        throw new CDCException(31456);
      else
        throw e;
    }

    try
    {
      orset.next();
      level = orset.getNUMBER(1);
    } 
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }

    return level.intValue();
  }

  /**
   * Get the user id number for the user specified.
   */
  protected static int getUserNumber(String username)
    throws SQLException
  {
    CDCSystem        cdcs     = CDCSystem.getInstance();

    int              user_num = -1;
    String           sqltext 
      = "SELECT USER# FROM SYS.USER$ WHERE NAME = ?";
    PreparedStatement stmt    = cdcs.conn.prepareStatement(sqltext);
    OracleResultSet  orset    = null;

    try
    {
      stmt.setString(1, username);
      orset = (OracleResultSet) stmt.executeQuery();
      // The name is bound exactly as given, with no case change. At least one matching row is
      // assumed.
      orset.next();
      user_num = orset.getInt("USER#");
    } 
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }

    return user_num;
  }

  /**
   * Get the "Major version" and "Minor version" numbers from SYS.CDC_SYSTEM$.
   * Set the corresponding fields.
   */
  private void getVersion() throws SQLException 
  {
    Statement         stmt   = conn.createStatement();
    OracleResultSet   orset  = null;           
    String            sqltext
      = "SELECT MAJOR_VERSION, MINOR_VERSION FROM SYS.CDC_SYSTEM$"; 

    try
    {
      orset = (OracleResultSet) stmt.executeQuery(sqltext);

      // With no row, both versions stay null rather than causing an error.
      if (orset.next())
      {
        majorVersion = orset.getNUMBER("MAJOR_VERSION");
        minorVersion = orset.getNUMBER("MINOR_VERSION");
      }
    } 
    finally
    {
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt);   
    }

  }

}
