package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.NUMBER;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

class SubscriptionHandle
{
  private String change_set;
  private String description;
  private NUMBER handle;
  private String subscription_name;
  private String unquoted_subscription_name;
  private Connection conn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();

  private static final int MAXNAMELEN = 30;
  private static final int MAXDESCLEN = 255;
  private static final int BADHANDLE = -1;
  private static final String DQUOTE = "\"";

  protected SubscriptionHandle()
  {
  }

  protected SubscriptionHandle (String newChangeSet, String newDescription,
                             String newSubscriptionName) throws SQLException
  {
    OracleCallableStatement cstmt = null;
    boolean real_sub_name = true;

    /* A change set name is required so we can validate that it exists.
    */
    if ( newChangeSet == null ) {
      throw new CDCException(31449);
    }
    
    /* If the caller has quoted the change set name then the quotes are
    * stripped, else it is upper cased.
    */
    if ( newChangeSet.startsWith(DQUOTE) )
    {
        // Quote stripping takes one character off each end and assumes the name also ends with a
        // quote; a lone quote of length 1 makes substring throw.
        change_set = newChangeSet.substring(DQUOTE.length(),
                                   newChangeSet.length() - DQUOTE.length());
    }
    else
    {
        change_set = newChangeSet.toUpperCase();
    }

    /* test if the description is less than 256 characters and fail if it is not.
   */
    if ( newDescription.length() <= MAXDESCLEN ) {
        description = newDescription;
    }
    else {
        throw new CDCException(31457);
    }

    /* Determine if the subscription name need to be generated.  We do that in
     * allocateHandle, not when the the constructor is called, because of
     * process flow.  We have to create a handle first before we generate the
     * name.  Therefore we store the name provided by the caller for later use during create.
     * unquoted_subscription_name is a way to compare the name when the user has NOT double quoted
     * the name. If not, we compare to the upper case version.
     */
    if ( newSubscriptionName == null )
    {
      subscription_name = "NULL";
      unquoted_subscription_name = "NULL";
      real_sub_name = false;
    }
    else if (newSubscriptionName.startsWith(DQUOTE))
    {
      subscription_name = newSubscriptionName;
      unquoted_subscription_name = newSubscriptionName.substring(DQUOTE.length(),
                                   newSubscriptionName.length() - DQUOTE.length());
    }
    else
    { 
      subscription_name = newSubscriptionName.toUpperCase();
      unquoted_subscription_name = subscription_name;
    }

    // Names starting with CDC$ are refused so a caller cannot pick a name from the generated
    // CDC$SN# space.
    if (unquoted_subscription_name.startsWith("CDC$")) {
        throw new CDCException(31510);
    }

    // The length check runs on subscription_name, which still carries its quotes when quoted, so a
    // quoted name may hold at most 28 characters inside the quotes.
    if (subscription_name.length() > MAXNAMELEN) {
        throw new CDCException(31511);
    }

    // Index 0 is the opening quote of a name that began with two quotes, so only a double quote
    // after the first character is refused here.
    if (unquoted_subscription_name.indexOf(DQUOTE, 0) > 0) {
        throw new CDCException(31512);
    }

   /* Check the subscription name for illegal characters, reserved words, etc.
    */
    // pass it through the server as sys.dbms_assert package
    // will pass quoted names and throw error if it is poorly formed . 
    String sqltext = "{ ? = call sys.dbms_assert.simple_sql_name(?) }";
    cstmt = (OracleCallableStatement) conn.prepareCall(sqltext);
    cstmt.registerOutParameter (1, Types.VARCHAR);  
    // The quoted form is sent so dbms_assert judges quoted names by quoted-identifier rules; a
    // null name is checked as the literal NULL.
    cstmt.setString (2, subscription_name);   
    try
    {
        cstmt.execute();
        // Only whether the call raised an error matters; the returned name is discarded.
        cstmt.getString(1);
        CDCConnection.tryCallablestmtClose (cstmt);
    }
    catch (SQLException e)
    {
        CDCConnection.tryCallablestmtClose (cstmt);
        throw new CDCException(31425);
    }

    // Until allocateHandle runs, the handle stays at BADHANDLE and getHandle refuses it.
    handle = new NUMBER(BADHANDLE);
  }


  /* allocateHandle: Get a handle from the db and if the subscription name is
   * to be system generated then generate it for later use during create
   */
  private void allocateHandle() throws SQLException
  {
    OracleResultSet orset = null;
    Statement stmt = conn.createStatement();

    try {
      String sqltext = "SELECT SYS.CDC_SUBSCRIBE_SEQ$.NEXTVAL FROM DUAL";
      orset = (OracleResultSet) stmt.executeQuery(sqltext);
      if (orset.next()) {
        handle = orset.getNUMBER(1);
      } 
      else {
        throw new CDCException(31458);
      }

      // The constructor stores "NULL" when the caller gave no name; here it becomes CDC$SN#
      // followed by the handle, so handle 42 gives CDC$SN#42.
      if (subscription_name.equals("NULL"))
      {

        StringBuffer sb = new StringBuffer("CDC$SN#");
        sb.append(handle.stringValue());
        subscription_name = sb.toString();
        unquoted_subscription_name = subscription_name;
      }

      tryOrsetClose(orset);
      tryStmtClose(stmt);
    }
    catch (SQLException e) {
      tryRollback();
      tryOrsetClose(orset);
      tryStmtClose(stmt);
      throw e;
    }
  }


  private boolean changeSetAdvEnabled() throws SQLException
  {
    String sqltext = "SELECT source_type, advance_enabled FROM SYS.CDC_CHANGE_SOURCES$, SYS.CDC_CHANGE_SETS$ WHERE source_name = change_source_name AND set_name = ?";
    OraclePreparedStatement stmt = (OraclePreparedStatement) conn.prepareStatement(sqltext);
    OracleResultSet orset = null;
    int srctype = 0;
    String adven;

    try {
      stmt.setString(1, change_set);
      orset = (OracleResultSet) stmt.executeQuery();
      if (orset.next())
      {
          srctype = orset.getInt(1);
          adven = orset.getString(2);
      }
      else
        throw new CDCException(31415, change_set);

      tryOrsetClose(orset);
      tryStmtClose(stmt);

    }
    catch (SQLException e) {
       tryOrsetClose(orset);
       tryStmtClose(stmt);
       throw e;
    }


    // Source types up to 3 qualify only when advance is enabled; type 4 always qualifies; anything
    // else does not.
    if ((srctype <= 3) && adven.equalsIgnoreCase("Y")) {
        return true;
    }
    else if (srctype == 4)
    {
        return true;
    }
    else
    {
        return false;
    }
  }


  private void createSubscription() throws SQLException
  {
    OraclePreparedStatement pstmt = null;

    try
    {
      String sqltext = "INSERT INTO SYS.CDC_SUBSCRIBERS$"
                     + " (SUBSCRIPTION_NAME, HANDLE,"
                     + " SET_NAME, USERNAME, CREATED,"
                     + " STATUS,EARLIEST_SCN, LATEST_SCN,"
                     + " DESCRIPTION, LAST_PURGED)"
                     + " VALUES ( ?, ?, ?, USER, SYSDATE, 'N', 1, 0, ?, NULL)";
    
      pstmt = (OraclePreparedStatement) conn.prepareStatement(sqltext);
      // The stored name is the unquoted form, which is also what querySubscriptionHandle compares
      // against after stripping quotes or upper-casing.
      pstmt.setString(1, unquoted_subscription_name);
      // intValue assumes the sequence value fits in an int.
      pstmt.setInt(2, handle.intValue());
      pstmt.setString(3, change_set);
      pstmt.setString(4, description);
      pstmt.executeUpdate();

      CDCConnection.tryPstmtClose(pstmt);

    }
    catch (SQLException e) {
      tryRollback();
      CDCConnection.tryPstmtClose(pstmt);
      // Oracle error 1 is a unique constraint violation, reported as the subscription name already
      // existing.
      if (e.getErrorCode() == 1) {
        throw new CDCException(31506, subscription_name);
      }
      else {
        throw e;
      }
    }
  }


  protected void createSubscriptionHandle() throws SQLException
  {
    // we put this data into the subscribers$ table.  However we need
    // a distinct value to put into the table.  That distinct value is
    // the number that comes from the sequence, or subscription handle.

    validateChangeSet();

    if (!changeSetAdvEnabled())
    {
        throw new CDCException(31469);
    }

    /* start CDCLock("SYS.CDC_SUBSCRIBE_SEQ$") */
    CDCLock cdclock = new CDCLock("SYS.CDC_SUBSCRIBE_SEQ$");
    // The lock serialises handle allocation and insertion so two callers cannot interleave between
    // reading the sequence and inserting the subscribers row.
    cdclock.lock(300, true);
    allocateHandle();
    // Must follow allocateHandle, because the insert uses both the handle and, for generated
    // names, the name built from it.
    createSubscription();
    conn.commit();
    return;
  }


  protected NUMBER getHandle() throws SQLException
  {
    // Comparing by intValue means only exactly -1 counts as unallocated.
    if (handle.intValue() != BADHANDLE) {
        return handle;
    }
    else
    {
        throw new CDCException(31425);
    }
  }


  protected String getSubscriptionName()
  {
    return subscription_name;
  }


public static NUMBER querySubscriptionHandle(String subscriptionName) throws SQLException
  {
    Connection pconn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
    OraclePreparedStatement pstmt = null;
    OracleResultSet        orset = null;
    String sqltext = "SELECT HANDLE FROM SYS.CDC_SUBSCRIBERS$ WHERE SUBSCRIPTION_NAME = ?";
    String unquoted_subscriptionName;
    // Zero is returned only if the lookup is never made; a missing row throws 31425 instead.
    NUMBER subscriptionHandle = NUMBER.zero();

    pstmt = (OraclePreparedStatement) pconn.prepareStatement(sqltext);

    try
    {
       /* If the name is quoted strip the quotes, else
         * upper case it.
         */


       if (subscriptionName.startsWith(DQUOTE) )
       {
            unquoted_subscriptionName = subscriptionName.substring(DQUOTE.length(),
                                subscriptionName.length() - DQUOTE.length());
       }
       else
       {
            unquoted_subscriptionName = subscriptionName.toUpperCase();
       }

       pstmt.setString(1, unquoted_subscriptionName);
       orset = (OracleResultSet) pstmt.executeQuery();
       if (orset.next())
       {
           subscriptionHandle = orset.getNUMBER("HANDLE");
       }
       else
       {
          throw new CDCException(31425);
       }
    }
    finally
    {
        CDCConnection.tryOrsetClose(orset);
        CDCConnection.tryPstmtClose(pstmt);
    }

    return subscriptionHandle;
  }

  /* doesn't throw an exception as this would mask the original 
   * exception that caused it to call in the first place.  To be
   * useful, this exception should not propagate up the stack.
   */
  private void tryOrsetClose(OracleResultSet orset)
  {
      if (orset == null) return;
      try
      {
          orset.close();
      }
      catch (SQLException e)
      {
          System.out.println(new StringBuffer("Resultset close failed: ")
                                .append(e.getErrorCode()).append(" ")
                                .append(e.getMessage()).toString());
      }
  }

  /* doesn't throw an exception as this would mask the original 
   * exception that caused it to call in the first place.  To be
   * useful, this exception should not propagate up the stack.
   */
  private void tryRollback()
  {
      try
      {
          conn.rollback();
      }
      catch (SQLException e)
      {
          System.out.println(new StringBuffer("Rollback failed: ")
                                .append(e.getErrorCode()).append(" ")
                                .append(e.getMessage()).toString());
      }
  }

  /* doesn't throw an exception as this would mask the original 
   * exception that caused it to call in the first place.  To be
   * useful, this exception should not propagate up the stack.
   */
  private void tryStmtClose(Statement stmt)
  {
      try
      {
          stmt.close();
      }
      catch (SQLException e)
      {
          System.out.println(new StringBuffer("Statement close failed: ")
                                .append(e.getErrorCode()).append(" ")
                                .append(e.getMessage()).toString());
      }
  }
  

  private void validateChangeSet() throws SQLException
  {
    OracleResultSet orset = null;
    int row = 0;
    OraclePreparedStatement pstmt = null;
    Statement stmt = conn.createStatement();
    try {
      String sqltext = "SELECT COUNT(*) FROM SYS.CDC_CHANGE_SETS$ WHERE SET_NAME = ?";
      pstmt = (OraclePreparedStatement) conn.prepareStatement(sqltext);
      pstmt.setString(1, change_set);
      orset = (OracleResultSet) pstmt.executeQuery();
      // COUNT(*) always returns one row, so row stays 0 only when no change set of that name
      // exists.
      if (orset.next()) {
        row = orset.getInt(1);
      } 
      if (row == 0) {
        throw new CDCException(31415, change_set);
      }
      tryOrsetClose(orset);
      tryStmtClose(stmt);
    }
    catch (SQLException e) {
       tryRollback();
       tryOrsetClose(orset);
       tryStmtClose(stmt);
       throw e;
    }
  }
}
