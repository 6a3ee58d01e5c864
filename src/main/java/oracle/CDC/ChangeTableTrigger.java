package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * This class dispatches DDL operations (CREATE/DROP/ALTER/LOCK) on a
 * change table to the ChangeTable object registered for that change table.
 */
class ChangeTableTrigger
{
  /**
   * The singleton instance
   */
  private static ChangeTableTrigger theInstance = null;

  /**
   * The connection to the Change Data Capture Server.
   */
  private static Connection conn 
    = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).
        getConnection();

  /**
   * Whether trace messages are printed.
   */
  private static boolean DEBUG = false;

  /**
   * Operations are compared with equals, so only these exact upper-case strings trigger an action.
   */
  private static final String ALTER       = "ALTER";
  private static final String CREATE      = "CREATE";
  private static final String DROP        = "DROP";
  private static final String LOCK        = "LOCK";

  /**
   * The constructor method is private, since this is a singleton.
   */
  private ChangeTableTrigger()  
  {  
  }

  /**
   * Drive the action associated with an operation on a change table.
   */
  protected void fire(String schema, String tableName, String operation)
    throws SQLException
  {
    // tracing follows the ChangeTable's DEBUG setting

    if (ChangeTable.DEBUG)
      DEBUG = true ;
    else
      DEBUG = false ; 

    // DEBUG is reset from ChangeTable.DEBUG on every call, so it always follows the current
    // setting.
    if (DEBUG)
      System.out.println
        ("ChangeTableTrigger: "                     + 
         "schema = "       + schema              + 
         " tablename = "   + tableName           + 
         " operation = "   + operation);

    // get a handle to the hashtable of change tables
    Hashtable ht = ChangeTable.tables;

    // case where no change table is registered, and a drop is requested
    if (operation.equals(DROP) && ht.isEmpty())
    {
      if (DEBUG)
        System.out.println("ChangeTableTrigger: ht is empty");

      // This path runs only when no change table is registered in the in-memory table. The drop is
      // then checked against the dictionary.
      OraclePreparedStatement    pstmt   = null;
      OracleResultSet            orset   = null;
      String                     sqltext
          = "SELECT COUNT(*) FROM SYS.CDC_CHANGE_TABLES$ WHERE  "    +
            "CHANGE_TABLE_SCHEMA = ? "                               +
            "AND CHANGE_TABLE_NAME = ?";
      // Only a count of exactly 1 is rejected. A count of 0 lets the drop proceed with no action.
      int                        count   = 0;  

      try
      {
        pstmt = (OraclePreparedStatement) conn.prepareStatement(sqltext);
        pstmt.setString(1, schema);
        pstmt.setString(2, tableName);
        orset = (OracleResultSet) pstmt.executeQuery();
      }
      catch(SQLException e)
      {
        CDCConnection.tryPstmtClose(pstmt);
        throw e;
      }

      try
      {
        orset.next();
        count = orset.getInt(1);
      }
      finally
      {
        CDCConnection.tryOrsetClose(orset);
        CDCConnection.tryPstmtClose(pstmt);
      }

      // dropping a change table outside of CDC is not allowed
      if (count == 1)
      {
        throw new CDCException(31496);
      }
    }

    else
    {
      // the lock name "schema.table" is the key of the change table
      // in the hashtable

      String          lockName = schema + "." + tableName;
      // The key is "schema.table" built exactly as passed, for example SCOTT.CT1. With no match,
      // ct is null and nothing is done.
      ChangeTable     ct       = (ChangeTable) ht.get(lockName);

      if (DEBUG)
      {
        System.out.println("ChangeTableTrigger: "
          + "hashtable = " 
          + ht.toString());

        System.out.println("ChangeTableTrigger: "
          + "after lookup, ct = " 
          + ct);
      }

      if (ct != null)
      {
        // The hashtable entry is cleared before the lock is reacquired and the phase action runs.
        if      (operation.equals(ALTER))
        {
          // clear our hashtable entry
          ct.clearHashtableEntry();

          // reacquire the lock needed for alter_Phase1
          ct.reacquireLock();

          // perform the "Phase1" action for a change table ALTER operation
          ct.alter_Phase1(schema, tableName);
        }
        else if (operation.equals(CREATE))
        {
          // clear our hashtable entry
          ct.clearHashtableEntry();

          // A CREATE clears the entry and runs phase 2 without reacquiring the lock.
          ct.create_Phase2();
        }
        else if (operation.equals(DROP))
        {
          // if we don't think we are dropping...
          if (!ChangeTable.droppingChangeTable)
          {
            // A DROP of a registered change table is rejected unless
            // ChangeTable.droppingChangeTable is set.
            throw new CDCException(31496);
          }

          // clear our hashtable entry
          ct.clearHashtableEntry();

          // reacquire the lock needed for drop_Phase1
          ct.reacquireLock();

          // perform the "Phase1" actions for a change table DROP operation
          ct.drop_Phase1(schema, tableName);
        } 
        else if (operation.equals(LOCK))
        {
          // A LOCK only reacquires the lock and leaves the hashtable entry in place.
          ct.reacquireLock();
        }
      }
    }

  }

  /**
   * Access method.
   */
  public static ChangeTableTrigger getInstance()
  {
    // The instance is created on first use. Every later call returns the same object.
    if (theInstance == null)
    {
      theInstance = new ChangeTableTrigger();
    }
    return theInstance;
  }
}
