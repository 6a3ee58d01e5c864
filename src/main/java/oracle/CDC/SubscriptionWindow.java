/*
 * Moves the start and end of a Change Data Capture subscription's SCN window by reading and
 * updating the SYS.CDC_* dictionary tables over the SQLJ default connection. Each entry point
 * first puts a subscription handle in the handle field. extendWindowCommon then fills the shared
 * fields from the subscriber and change-set rows, may set the earliest SCN under a per-set purge
 * lock, and picks the high-water mark. extendWindow and purgeWindow then write the new bound,
 * commit and rebuild each subscribed change view. extendWindowList does the common step for
 * several handles and then calls the DBMS_CDC_UTILITY procedure, whose outputs the getters return
 * afterwards.
 */
package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.StringTokenizer;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.NUMBER;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

public class SubscriptionWindow {

    /**
     * Subscription handle that every query uses; it is concatenated into SQL through stringValue,
     * so it must be set before any helper runs.
     */
    private NUMBER       handle;
    /**
     * High-water mark chosen by extendWindowCommon: the change set's freshness SCN, or zero for a
     * synchronous source; the asynchronous branch of extendWindow writes it to LATEST_SCN.
     */
    private NUMBER       hwm;
    /**
     * Set by extendWindowCommon when the change source type equals sync_source_type;
     * extendWindowList refuses the call when it is set.
     */
    private boolean      sync;
    /**
     * The connection is taken from the SQLJ default context when the instance is built, so every
     * query and commit of this object runs on that one connection.
     */
    private Connection   conn =
        ((ConnectionContextImpl)DefaultContext
         .getDefaultContext()).getConnection();

    // Output parameters
    private String       timestampSCNList;
    /**
     * The three output values are filled by qccsero; the getters hand them out only after
     * extendWindowList has set haveOutputParms.
     */
    private String       tablemodSCNList;
    private NUMBER       readConsistentSCN;
    private boolean      haveOutputParms = false;

    // Various data items
    private String       set_name;
    /**
     * Loaded from CDC_SUBSCRIBERS$ by getSubscription; an earliest SCN of 1 together with a latest
     * SCN of 0 is read as a window that has never been set.
     */
    private NUMBER       earliest_scn;
    private NUMBER       latest_scn;
    /**
     * While true, extendWindowCommon leaves both EARLIEST_SCN and LAST_EXTENDED alone; only
     * extendWindowList sets it and then clears it after its loop.
     */
    private boolean      bDontSetEarliest = false;
    /**
     * The freshness SCN is replaced by the apply coordinator's low-water mark for source types 1
     * to 3, and by zero when the source type is null.
     */
    private NUMBER       freshness_scn;
    private NUMBER       lowest_scn;
    private String       apply_name;
    private NUMBER       source_type;

    // Constants

    private static final String sync_set   = "SYNC_SET";
    private static final String comma      = ",";
    private static final String blank      = " ";
    private static final String dquote     = "\"";
    private static final String purge      = "PURGE";

    /**
     * Passed to CDCLock.lock as the wait argument when the purge lock is taken.
     */
    private static final int    extendwait = 6;

    private static final boolean release_on_commit = true;
    /**
     * Source type code that this class treats as a synchronous change source; types 1 to 3 are
     * treated as asynchronous.
     */
    private static final int sync_source_type = 4;


    // check if change set is advance enabled
    private boolean changeSetAdvEnabled() throws SQLException
    {

        // Reports whether the subscription's change set counts as advance enabled, from the source
        // type and the ADVANCE_ENABLED flag of its one joined row.
        OraclePreparedStatement pstmt = null;
        OracleResultSet orset         = null;
        String sqltext;
        boolean retAdvEnabled;
        String adven;
        int srctype = 0;

        sqltext = "SELECT source_type, advance_enabled FROM SYS." +
            "CDC_CHANGE_SOURCES$, SYS.CDC_CHANGE_SETS$ WHERE source_name = " +
            "change_source_name AND set_name = ? ";

        pstmt = ( OraclePreparedStatement ) conn.prepareStatement( sqltext );

        try
        {
            pstmt.setString( 1, set_name );
            orset = (OracleResultSet)pstmt.executeQuery();

            // No row for the set name raises error 31415 with the name; the statement and result
            // set are closed on the SQLException path before it is rethrown.
            if ( orset.next() )
            {
                srctype = orset.getInt( 1 );
                adven = orset.getString( 2 );
            }
            else
                throw new CDCException(31415, set_name);
            
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryPstmtClose(pstmt);
        }
        catch( SQLException e )
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryPstmtClose(pstmt);
            throw e;
        }

        // Asynchronous sets count when advance enabled,
        // synchronous sets always count
        if( ((srctype <= 3) && (adven.equalsIgnoreCase("Y") == true))
            || (srctype == sync_source_type) )
        {
            // Example: type 2 with 'y' lands here, and so does type 4 whatever its flag holds,
            // because for a type above 3 the && stops before adven is read; type 2 with 'N', or
            // type 5, gives false.
            retAdvEnabled = true;
        }
        else
        {
            retAdvEnabled = false;
        }

        return retAdvEnabled;
    }


    // check if change set has error
    private boolean changeSetError() 
        throws SQLException
    {
        // Returns true when the change set's capture has failed or is switched off;
        // extendWindowCommon and purgeWindow stop with error 31514 on true.
        OraclePreparedStatement pstmt = null;
        OracleResultSet orset = null;
        String sqltext;
        boolean retStat;
        String captureError, captureEnabled;

        sqltext = "SELECT CAPTURE_ERROR, CAPTURE_ENABLED FROM SYS." +
            "CDC_CHANGE_SETS$ CSET WHERE CSET.SET_NAME = ?";
        retStat = false;

        pstmt = ( OraclePreparedStatement )conn.prepareStatement(sqltext);

        try
        {
            pstmt.setString( 1, set_name );
            orset = (OracleResultSet)pstmt.executeQuery();
        }
        catch( SQLException e )
        {
            CDCConnection.tryPstmtClose(pstmt);
            throw e;            
        }

        try
        {
        if ( orset.next() )
        {
            captureError = orset.getString("CAPTURE_ERROR");
            captureEnabled = orset.getString("CAPTURE_ENABLED");

            // Example: CAPTURE_ERROR 'N' with CAPTURE_ENABLED 'n' gives true through the second
            // test; 'N' with 'Y' leaves the result false.
            if( captureError.equalsIgnoreCase("Y") == true )
            {
                retStat = true;
            }
            else if( captureEnabled.equalsIgnoreCase("N") == true )
            {
                retStat = true;
            }
        }
        else
        {
            throw new CDCException( 31415 );
        }
        }
        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryPstmtClose(pstmt);
        }

        return retStat;
    }


    // return the source type for the change source for this subscription
    private int changeSourceType(String set_name) 
        throws SQLException
    {
        // Looks up the change source type of the subscription's change set by joining the change
        // sets to their sources; a missing set raises 31415.
        OraclePreparedStatement pstmt = null;
        OracleResultSet orset         = null;
        String sqltext;
        int srctype = 0;

        sqltext =
            "SELECT SOURCE_TYPE FROM SYS.CDC_CHANGE_SOURCES$ CSRC," +
            "     SYS.CDC_CHANGE_SETS$ CSET WHERE CSRC.SOURCE_NAME = " +
            "CSET.CHANGE_SOURCE_NAME AND " +
            "      CSET.SET_NAME = ?";

        pstmt = ( OraclePreparedStatement ) conn.prepareStatement( sqltext );

        try
        {
            // The bound value is the field this.set_name, which getSubscription loads.
            pstmt.setString( 1, this.set_name );
            orset = (OracleResultSet)pstmt.executeQuery();
        }
        catch( SQLException e )
        {
            CDCConnection.tryPstmtClose(pstmt);
            throw e;
        }

        try
        {
        if ( orset.next() )
        {
            srctype = orset.getInt( 1 );
        }
        else
        {
            throw new CDCException(31415, set_name);
        }
        
        }
        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryPstmtClose(pstmt);
        }

        return srctype;
    }


    /**
     * Reads VIEW_NAME from the first CDC_SUBSCRIBED_TABLES$ row of this handle whose VIEW_STATUS
     * is 'C'; the statement and result set are closed in the finally block.
     */
    private void checkSubscriptionViews() throws SQLException
    {
        OracleResultSet orset = null;
        Statement       stmt  = conn.createStatement();
        String          dvname;
        String sqltext = "SELECT VIEW_NAME FROM SYS.CDC_SUBSCRIBED_TABLES$" +
            " WHERE HANDLE = " + handle.stringValue() +
            " AND VIEW_STATUS = 'C'";

        try
        {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );
            if ( orset.next() )
            {
                dvname = orset.getString( "VIEW_NAME" );
            }

        }
        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryStmtClose(stmt);
        }
    }

    /**
     * Counts the change tables subscribed by this handle whose MVL_FLAG is set.
     */
    private int countMVLogs() throws SQLException
    {
        int             count = 0;
        Statement       stmt  = conn.createStatement();
        OracleResultSet orset = null;
        String          sqltext =
            "SELECT COUNT(*) FROM SYS.CDC_CHANGE_TABLES$ WHERE MVL_FLAG IS NOT NULL " +
            "AND OBJ# IN " +
            "(   SELECT CHANGE_TABLE_OBJ# " +
            "  FROM SYS.CDC_SUBSCRIBED_TABLES$ " +
            "  WHERE HANDLE = " + handle.stringValue() + ")";                              

        try
        {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );
        }
        catch( SQLException e)
        {
            CDCConnection.tryStmtClose(stmt);
            throw e;
        }

        try
        {
            // COUNT(*) always returns exactly one row, so the result of next() is not checked
            // before the value is read.
            orset.next();
            count = orset.getInt(1);
        }
        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryStmtClose(stmt);
        }
        return count;
    }

    private int countPurgeJobs() throws SQLException
    {
        // Counts the DBA_JOBS entries whose WHAT text is exactly the DBMS_CDC_PUBLISH purge call;
        // like countMVLogs, it reads the single COUNT row without checking next().
        int             count = 0;
        Statement       stmt = conn.createStatement();
        OracleResultSet orset = null;
        String          sqltext =
            "SELECT COUNT(*) FROM SYS.DBA_JOBS WHERE WHAT = 'SYS.DBMS_CDC_PUBLISH.PURGE();'";

        try
        {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );
        }
        catch( SQLException e)
        {
            CDCConnection.tryStmtClose(stmt);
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
            CDCConnection.tryStmtClose(stmt);
        }
        return count;
    }

    /**
     * Extends one subscription's window to the current high-water mark; a synchronous source takes
     * the table-list procedure path, any other source updates LATEST_SCN directly, and then the
     * views are rebuilt.
     */
    protected void extendWindow( NUMBER subscriptionHandle ) throws SQLException
    {
        // Set the handle
        this.handle = subscriptionHandle;

        // This step loads set_name and the SCN fields that the source-type lookup and the update
        // below rely on.
        extendWindowCommon();

        // Synchronous change source
        int source_type = changeSourceType(set_name);
        if( source_type == sync_source_type )
        {
            // The commit comes before the procedure call, so the earliest-SCN and last-extended
            // updates from extendWindowCommon are kept even if that call fails.
            conn.commit();

            String tableList, schemaList, changeTableSchema,
                changeTableName, sep;
            Statement stmt = conn.createStatement();
            OracleResultSet orset = null;
            // The separator starts as one blank and becomes ", " after the first row, so that the
            // table names build a comma-separated list.
            tableList = sep = " ";
            schemaList = sep;

            String sqltext = 
                "SELECT CHANGE_TABLE_SCHEMA, CHANGE_TABLE_NAME" +
                " FROM SYS.CDC_CHANGE_TABLES$, " +
                "SYS.CDC_SUBSCRIBED_TABLES$" +
                " WHERE HANDLE = " + handle.stringValue() +
                " AND OBJ# = CHANGE_TABLE_OBJ#";

            // This statement and result set are closed once the lists are built.
            try
            {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );

            // Add double quotes around each table name
            while( orset.next() == true )
            {
                // Example: tables A and B give tableList of two blanks, then "A" in double quotes,
                // then ", " and "B" in double quotes; schemaList builds the same way from the
                // schema names.
                schemaList += sep;
                tableList += sep;
                sep = comma + blank;
                changeTableSchema = orset.getString( "CHANGE_TABLE_SCHEMA" );
                changeTableName = orset.getString( "CHANGE_TABLE_NAME" );
                schemaList += dquote + changeTableSchema + dquote;
                tableList += dquote + changeTableName  + dquote;
            } 

            }
            finally
            {
                CDCConnection.tryOrsetClose(orset);
                CDCConnection.tryStmtClose(stmt);
            }

            try
            {
                // The handle is passed as a one-element subscription list with no rollback segment
                // list and with both check flags false.
                qccsero( handle.stringValue(), schemaList, tableList,
                         "", false, false);            

            }
            catch( SQLException e )
            {
                // ORA-00942: table or view does not exist
                if ( e.getErrorCode() == 942 )
                {
                    throw new CDCException(31509);
                }
                else
                    throw e;
            }
        }
        else
        {
            // Request an update
            Statement stmt = conn.createStatement();
            // For a non-synchronous source the new end of the window is hwm, that is, the
            // freshness SCN or the low-water mark that getChangeSetWindow found.
            String sqltext =
                "UPDATE SYS.CDC_SUBSCRIBERS$ SET LATEST_SCN = " +
                hwm.stringValue() + " WHERE HANDLE = " +
                handle.stringValue();

            try
            {
                stmt.executeUpdate( sqltext );
            }
            finally
            {
                CDCConnection.tryStmtClose(stmt);
            }
            // Commit to release the lock
            conn.commit();
        }

        // Rewrite the change views
        rewriteViews();

        // This check runs after the window has been committed and the views rebuilt, so error
        // 31469 is raised with those changes already in place.
        if( !changeSetAdvEnabled() )
        {
            throw new CDCException(31469);
        }
    }

    /**
     * Common step for each extend call: it checks the subscription and its change set, sets a
     * first window start if none exists, records the extend time and chooses hwm and sync. handle
     * must be set beforehand.
     */
    private void extendWindowCommon() throws SQLException
    {
        // Retrieve the subscription's earliest scn, set_name
        NUMBER one = new NUMBER(1);
        NUMBER zero = new NUMBER(0);
        // getSubscription must run first because it fills set_name, which changeSetError and
        // getChangeSetWindow bind.
        getSubscription();

        if (changeSetError())
        {
            throw new CDCException(31514);
        }

        // Retrieve the change set's freshness and lowest scns
        getChangeSetWindow();

        // If the subscription window has not been set yet,
        // take the purge lock and set its earliest scn
        if( (earliest_scn.compareTo(one) == 0) &&
            (latest_scn.compareTo(zero) == 0) )
        {
            // The lock name is the set name followed by PURGE, so subscriptions of the same change
            // set contend for one lock.
            CDCLock cdclock = new CDCLock(set_name + purge);
            // The lock is requested with the extendwait value and with release_on_commit set to
            // true.
            cdclock.lock(extendwait, release_on_commit);
            // The earliest SCN is set only for a window that has not yet been set, and never while
            // the MVL-alter marker has set bDontSetEarliest.
            if ( !bDontSetEarliest )
            {
                updateEarliestSCN();
            }
        }

        // update last extended time
        if ( !bDontSetEarliest )
        {
            updateLastExtended();
        }

        // Set the hwm to the change set's freshness scn
        hwm = freshness_scn;
        // sync is reset on every call because the same object is reused for each handle in
        // extendWindowList.
        sync = false;
  
        // for synchronous change sources, set sync and hwm to 0
        if( changeSourceType(set_name) == sync_source_type )
        {
            // A synchronous source has no freshness SCN to reach, so hwm is forced to zero and
            // extendWindow takes its table-list branch.
            sync = true;
            hwm = NUMBER.zero();
        }
    }

    /**
     * Extends the windows of a comma-separated list of handles and then calls EXTEND_WINDOW_LIST
     * once for all of them; checkSource and readConsistent are read through YNString, and only a Y
     * value turns a flag on.
     */
    protected void extendWindowList(
        String subscriptionHandleList, String sourceSchemaList,
        String sourceTableList,
        String rollbackSegmentList, String checkSource, String readConsistent)
        throws SQLException
    {
        // If the subscription handle list is null
        if( subscriptionHandleList == null )
        {
            throw new CDCException(31409);
        }

        // checkSource and readConsistent must be Y, N or null
        YNString checkSourceyn = new YNString(checkSource, null);
        // A null checkSource or readConsistent is passed to YNString together with a null default.
        YNString readConsistentyn = new YNString(readConsistent, null);
        boolean bCheckSource = checkSourceyn.isY();
        boolean bReadConsistent = readConsistentyn.isY();

        // A special rollback segment list marks an alter of an MVL
        // publisher; then the earliest scn is left alone
        if ( (rollbackSegmentList != null) &&
             ( rollbackSegmentList.equals( "###$$$ALTER-MVL$$$###" ) ) )
        {
            bDontSetEarliest = true;
            // The marker is not passed on: the procedure then receives a NULL rollback segment
            // list.
            rollbackSegmentList = null;
        }

        // Set up tokenizer
        StringTokenizer st = new StringTokenizer( subscriptionHandleList, comma );

        // Extending the windows of the subscription handles
        for(;;)
        {
            // Example: "12,34" runs the common step for handles 12 and then 34; an empty list
            // yields no tokens, so the loop ends at once and only the procedure call runs.
            if ( st.hasMoreTokens() )
            {
                // Get the next handle
                try
                {
                    // A token that does not parse as a NUMBER, reported as a SQLException or a
                    // NumberFormatException, raises error 31425.
                    handle = new NUMBER( st.nextToken() );
                }
                catch( SQLException e )
                {
                    throw new CDCException(31425);
                }
                catch( NumberFormatException e )
                {
                    throw new CDCException(31425);
                }
                // The handle field keeps the last token's value after the loop, and the inputs for
                // the procedure come from the original string instead.
                extendWindowCommon();
                if ( sync )
                {
                    // don't allow synchronous use with extendWindowList
                    // call
                    conn.rollback();
                    // The rollback discards any uncommitted work from this loop, such as
                    // earliest-SCN and last-extended updates made for earlier handles, before
                    // error 31431 is raised.
                    throw
                        new CDCException(
                            31431);
                }
            }
            else
            {
                break;
            }
        }
        // The flag is cleared and the loop's updates committed before the procedure runs, so a
        // failure of the procedure leaves those updates in place.
        bDontSetEarliest = false;
        conn.commit();

        // Call DBMS workhorse
        qccsero( subscriptionHandleList, sourceSchemaList, sourceTableList,
                 rollbackSegmentList, bCheckSource, bReadConsistent );

        // The flag is set only after qccsero has returned normally, so the getters raise error
        // 31458 until a list extension succeeds.
        haveOutputParms = true;
    }

    /**
     * Drops the references held by the fields, including the connection reference, before the
     * superclass finalizer runs.
     */
    protected void finalize() throws Throwable
    {
        this.handle = null;
        this.hwm = null;
        this.conn = null;
        this.tablemodSCNList = this.timestampSCNList = null;
        this.readConsistentSCN = null;
        this.set_name = null;
        this.earliest_scn = null;
        this.latest_scn = null;
        this.freshness_scn = this.lowest_scn = null;

        super.finalize();
    }

    /**
     * Loads the change set's freshness SCN, lowest SCN, apply name and source type. For source
     * types 1 to 3 the freshness SCN is then replaced by the apply coordinator's low-water mark.
     */
    private void getChangeSetWindow() throws SQLException
    {
        // Set up the statement
        NUMBER one = new NUMBER(1);
        NUMBER two = new NUMBER(2);
        NUMBER three = new NUMBER(3);
        NUMBER four = new NUMBER(4);
        Statement             stmt = conn.createStatement();
        OraclePreparedStatement pstmt = null;
        OracleResultSet       orset = null;
        String                sqltext;

        // The join on SOURCE_NAME = CHANGE_SOURCE_NAME brings the change source's type into the
        // change set's row.
        sqltext = "SELECT FRESHNESS_SCN, LOWEST_SCN, " +
            "APPLY_NAME, SOURCE_TYPE" +
            " FROM SYS.CDC_CHANGE_SETS$, " +
            "SYS.CDC_CHANGE_SOURCES$" +
            " WHERE SET_NAME = ? AND SOURCE_NAME=CHANGE_SOURCE_NAME";

        pstmt = ( OraclePreparedStatement )conn.prepareStatement(sqltext);

        try
        {
            pstmt.setString(1, set_name);
            orset = (OracleResultSet)pstmt.executeQuery();

            // Retrieve the data item
            if ( orset.next() )

            {
                freshness_scn = orset.getNUMBER("FRESHNESS_SCN");
                lowest_scn = orset.getNUMBER("LOWEST_SCN");
                apply_name = orset.getString("APPLY_NAME");
                source_type = orset.getNUMBER("SOURCE_TYPE");

                // if the source type is null
                if ( orset.wasNull() )
                {
                    // wasNull refers to the column read last, SOURCE_TYPE, so a set without a
                    // source type gets a freshness SCN of zero.
                    freshness_scn = NUMBER.zero();
                }
                else if ( (source_type.compareTo(one) == 0) ||
                          (source_type.compareTo(two) == 0) ||
                          (source_type.compareTo(three) == 0) )
                {
                    // The first result set is dropped without closing so that the finally block
                    // closes the second one. The lwm statement is stored in stmt so that finally
                    // closes it too, once the statement created at the top of the method has
                    // been closed here.
                    orset = null;

                    // send the query
                    sqltext =
                        "SELECT lwm_message_number FROM v$streams_apply_coordinator WHERE apply_name = ?";

                    // The source types 1 to 3 reach this lookup, keyed on the set's APPLY_NAME;
                    // any other type, such as 4, keeps FRESHNESS_SCN from the change set row.
                    OraclePreparedStatement lwmPstmt =
                        ( OraclePreparedStatement )conn.prepareStatement(sqltext);
                    CDCConnection.tryStmtClose(stmt);
                    stmt = lwmPstmt;
                    lwmPstmt.setString(1, apply_name);

                    orset = (OracleResultSet)lwmPstmt.executeQuery();

                    // If the apply coordinator has no row for that apply name, error 31462 is
                    // raised and no freshness value is taken.
                    if ( orset.next() )
                    {
                        freshness_scn = orset.getNUMBER("lwm_message_number");
                    }
                    else
                    {
                        throw new CDCException(31462);
                    }
                }
            }
            else
            {
                // An unknown set name raises 31415 with the name; finally closes whichever result
                // set and statements are then referenced.
                throw new CDCException(31415, set_name);
            }
        }
        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryPstmtClose(pstmt);
            CDCConnection.tryStmtClose(stmt);
        }
    }

    /**
     * Returns the read-consistent SCN that EXTEND_WINDOW_LIST returned; it raises 31458 unless
     * extendWindowList has completed.
     */
    protected NUMBER getReadConsistentSCN() throws SQLException
    {
        NUMBER sn = null;

        if ( haveOutputParms )
        {
            sn = readConsistentSCN;
        }
        else
        {
            throw new CDCException( 31458 );
        }

        return sn;
    }


    /**
     * Loads set_name, earliest_scn and latest_scn for the handle and raises 31429 when the
     * subscription's STATUS is 'N'.
     */
    private void getSubscription() throws SQLException
    {
        // Set up the statement
        OracleResultSet       orset = null;
        Statement             stmt  = conn.createStatement();
        String                sqltext;
        String                sqltext2;

        // The first lookup only matches a subscriber row owned by the session's USER.
        sqltext =
            "SELECT STATUS, EARLIEST_SCN, LATEST_SCN, SET_NAME" +
            " FROM SYS.CDC_SUBSCRIBERS$ WHERE HANDLE = " +
            handle.stringValue() + " AND USERNAME = USER";

        // The fallback matches the handle whatever its owner when MVL_INVALID is set; it is tried
        // only when the first lookup finds no row.
        sqltext2 =
            "SELECT STATUS, EARLIEST_SCN, LATEST_SCN, SET_NAME" +
            " FROM SYS.CDC_SUBSCRIBERS$ WHERE HANDLE = " +
            handle.stringValue() + " AND MVL_INVALID IS NOT NULL";


        try
        {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );

            String                status;

            if ( orset.next() )
            {
                status = orset.getString( "STATUS" );
                if ( status.equalsIgnoreCase( "N" ) )
                {
                    throw new CDCException(31429);
                }
            }
            else
            {
                // Running the second query on the same Statement closes the first result set under
                // standard JDBC, and orset then points at the new rows.
                orset = (OracleResultSet)stmt.executeQuery( sqltext2 );

                if ( orset.next() )
                {
                    status = orset.getString( "STATUS" );
                    if ( status.equalsIgnoreCase( "N" ) )
                    {
                        throw new CDCException(31429);
                    }
                }
                else
                {
                    // With neither row found the handle is treated as unknown and error 31425 is
                    // raised.
                    throw new CDCException(31425);
                }
            }
            // Retrieve the data items
            set_name =  orset.getString( "SET_NAME" );
            // These reads use whichever result set matched; EARLIEST_SCN and LATEST_SCN feed the
            // not-yet-set test in extendWindowCommon.
            earliest_scn = orset.getNUMBER( "EARLIEST_SCN" );
            latest_scn = orset.getNUMBER( "LATEST_SCN" );
        }
        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryStmtClose(stmt);
        }
    }

    /**
     * Returns the tablemod SCN list from the last EXTEND_WINDOW_LIST call made by
     * extendWindowList, and 31458 before that call has run.
     */
    protected String getTablemodSCNList() throws SQLException
    {
        if ( haveOutputParms )
        {
            return tablemodSCNList;
        }
        else
        {
            throw new CDCException(31458);
        }
    }

    /**
     * Returns the timestamp SCN list from that same call, guarded by the same flag.
     */
    protected String getTimestampSCNList() throws SQLException
    {
        if ( haveOutputParms )
        {
            return timestampSCNList;
        }
        else
        {
            throw new CDCException(31458);
        }
    }

    /**
     * Moves the window's start past its current end, then commits and rebuilds the subscribed
     * views; a capture error raises 31514 before anything is written.
     */
    protected void purgeWindow( NUMBER subscriptionHandle )
        throws SQLException
    {
        // Set the handle
        this.handle = subscriptionHandle;

        // Retrieve the subscription's earliest scn, set_name
        getSubscription();

        if (changeSetError())
        {
            throw new CDCException(31514);
        }

        // Update the earliest scn
        Statement             stmt = conn.createStatement();
        // Example: with LATEST_SCN 900 the earliest SCN becomes 901, so nothing at or below 900
        // stays inside the window.
        String                sqltext =
            "UPDATE SYS.CDC_SUBSCRIBERS$ SET EARLIEST_SCN = LATEST_SCN + 1," +
            "   LAST_PURGED = SYSDATE WHERE HANDLE = " + handle.stringValue();

        try
        {
            stmt.executeUpdate( sqltext );
        }
        catch( SQLException e )
        {
            // A failed update rolls back through CDCConnection before the error is rethrown;
            // finally still closes the statement.
            CDCConnection.tryRollback();
            throw e;
        }
        finally
        {
            CDCConnection.tryStmtClose(stmt);
        }
        // The commit comes before the views are rebuilt, and before the advance check that may
        // raise 31469 after the purge is already stored.
        conn.commit();

        // Rewrite the change views
        rewriteViews();

        // Check if the change set is advance enabled
        if( !changeSetAdvEnabled() )
        {
            throw new CDCException(31469);
        }
    }

    /**
     * Calls DBMS_CDC_UTILITY.EXTEND_WINDOW_LIST and stores its three outputs in the output fields.
     * checkSource and readConsistency are written into the PL/SQL text as the literals true or
     * false; the other values are bound by position.
     */
    private void qccsero( String subscriptionList,
                          String sourceSchemaList, String sourceTableList,
                          String rollbackSegmentList, boolean checkSource,
                          boolean readConsistency )
        throws SQLException
    {

        // Construct the call
        OracleCallableStatement ocstmt = ( OracleCallableStatement )
            conn.prepareCall(
                "BEGIN " +
                "SYS.DBMS_CDC_UTILITY.EXTEND_WINDOW_LIST( " +
                " subscription_list     " +
                "=> " + "?" +
                ", source_schema_list    => " + "?" +
                ", source_table_list     => " + "?" +
                ", rollback_segment_list => " + "?" +
                ", check_source          => " + checkSource +
                ", read_consistency      => "+ readConsistency +
                ", timestamp_scn_list    =>      " + "?" +
                ", tablemod_scn_list     =>      " + "?" +
                ", read_consistent_scn   =>      " + "?" +
                "); " +
                "END;"
                );

        // Set parameters
        try
        {
        // Positions 1 to 4 are the input lists, in the order in which the placeholders appear in
        // the call text.
        ocstmt.setString( 1, subscriptionList );

        // Each list is bound as it is; a missing list is bound as NULL.
        ocstmt.setString( 2, sourceSchemaList );
        ocstmt.setString( 3, sourceTableList );
        ocstmt.setString( 4, rollbackSegmentList );

        // Register output parameters
        ocstmt.registerOutParameter( 5, Types.VARCHAR );
        // Outputs 5 and 6 come back as VARCHAR lists and output 7 as a NUMERIC SCN read with
        // getNUMBER.
        ocstmt.registerOutParameter( 6, Types.VARCHAR );
        ocstmt.registerOutParameter( 7, Types.NUMERIC );

        // Execute the call
       ocstmt.execute();

        // Retrieve output parameters
        timestampSCNList = ocstmt.getString( 5 );
        // The output fields are overwritten only after execute returns, so a failed call leaves
        // the earlier values in place.
        tablemodSCNList = ocstmt.getString( 6 );
        readConsistentSCN = ocstmt.getNUMBER( 7 );    
        }
        finally
        {
            CDCConnection.tryCallablestmtClose(ocstmt);
        }
    }

    

    /**
     * Rebuilds the change view of each change table subscribed by the handle. On a SQLException it
     * rolls back through CDCConnection before rethrowing.
     */
    protected void rewriteViews() throws SQLException
    {
        Statement       stmt  = conn.createStatement();
        OracleResultSet orset = null;
        String          sqltext =
            "SELECT OBJ#,  CHANGE_TABLE_SCHEMA, CHANGE_TABLE_NAME" +
            " FROM SYS.CDC_CHANGE_TABLES$, " +
            "SYS.CDC_SUBSCRIBED_TABLES$" +
            " WHERE HANDLE = " + handle.stringValue() + " AND OBJ# = CHANGE_TABLE_OBJ#";

        // Rewrite the change views
        try
        {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );

            while ( orset.next() )
            {
                // Only the change table's OBJ# and the handle are passed to ChangeView; the schema
                // and table name are read from the same row.
                NUMBER pubID = orset.getNUMBER("OBJ#");
                String changeTableOwner = orset.getString("CHANGE_TABLE_SCHEMA");
                String changeTableName = orset.getString("CHANGE_TABLE_NAME");

                // Rewrite the view for one complete table
                ChangeView cv = new ChangeView( handle, pubID );
                // rewriteView is called with false once per row; the ChangeView built for each row
                // is then left for collection.
                cv.rewriteView( false );            
            }
        }
        catch( SQLException e)
        {
            CDCConnection.tryRollback();
            throw e;
        }
        finally
        {
        CDCConnection.tryStmtClose(stmt);    
        }
    }

    /**
     * Move low water mark forward.
     *
     * @param subscriptionHandle- handle for subscription
     * @see oracle.sql.NUMBER
     */
    public static void setWindowStart( NUMBER subscriptionHandle )
        throws SQLException
    {
        // A fresh instance takes the current default-context connection, and only the handle is
        // set before the common step runs.
        SubscriptionWindow sw = new SubscriptionWindow();

        sw.handle = subscriptionHandle;
        // Only the common step runs here: no LATEST_SCN update, no commit and no view rewrite are
        // issued.
        sw.extendWindowCommon();
    }

    /**
     * Computes the first SCN of a new window from the change columns the handle subscribes to and
     * from the change set's lowest SCN, then writes it to EARLIEST_SCN without committing.
     */
    private void updateEarliestSCN() throws SQLException
    {
        NUMBER startSCN, maxSCN;
        startSCN =earliest_scn;
        maxSCN = NUMBER.zero();
        OracleResultSet orset = null;
        Statement       stmt = conn.createStatement();

        // MAX over the CREATED_SCN of the subscribed columns: the newest column bounds the start,
        // so every subscribed column exists at that SCN.
        String sqltext =
            "SELECT MAX(CREATED_SCN) FROM " +
            "  ( SELECT CREATED_SCN" +
            "   FROM SYS.CDC_CHANGE_COLUMNS$ CCC," +
            " SYS.CDC_SUBSCRIBED_COLUMNS$ CSC" +
            "   WHERE CCC.CHANGE_TABLE_OBJ# = CSC.CHANGE_TABLE_OBJ#" +
            "   AND CCC.COLUMN_NAME = CSC.COLUMN_NAME" +
            "   AND CSC.HANDLE = " + handle.stringValue() + ")";

        try
        {
            orset = (OracleResultSet)stmt.executeQuery( sqltext );
            if ( orset.next() )
            {
                maxSCN = orset.getNUMBER(1);
                // no subscribed column scn: fall back on the
                // subscribed tables' columns
                if ( orset.wasNull() )
                {
                // With no matching subscribed columns, MAX returns NULL, and this fallback takes
                // the oldest CREATED_SCN among all columns of the subscribed tables.
                sqltext = 
                    "SELECT MIN(CREATED_SCN) FROM SYS.CDC_CHANGE_COLUMNS$ CCC," +
                    "       SYS.CDC_SUBSCRIBED_TABLES$ CST " + 
                    "WHERE CST.CHANGE_TABLE_OBJ# = CCC.CHANGE_TABLE_OBJ# " + 
                    "     AND CST.HANDLE = " + handle.stringValue();
                    // Re-executing on the same Statement closes the first result set, and a NULL
                    // here as well raises 31425.
                    orset = (OracleResultSet)stmt.executeQuery( sqltext );
                    if ( orset.next() )
                    {
                        maxSCN = orset.getNUMBER(1);
                        if ( orset.wasNull() )
                        {
                            throw new CDCException(
                                                   31425);
                        }
                    }
                    else
                    {
                        throw new CDCException(
                                               31425);
                    }
                }
            }
            else
            {
                throw new CDCException(31425);
            }
        }

        finally
        {
            CDCConnection.tryOrsetClose(orset);
            CDCConnection.tryStmtClose(stmt);
        }

        // start at the later of the column scn and the change set's
        // lowest scn
        if ( maxSCN.compareTo(lowest_scn) == 1 )
        {
            // Example: a column SCN of 500 against a lowest SCN of 300 gives 500; a tie at 300
            // falls to the else branch and also yields 300.
            startSCN = maxSCN;
        }
        else
        {
            startSCN = lowest_scn;
        }

        // for a synchronous change source, do not start before
        // the highest lowest scn of the subscribed change tables
        int source_type = changeSourceType(set_name);
        // The source-type lookup runs after the first statement has been closed in finally.
        if( source_type == sync_source_type )
        {
            OracleResultSet orset2 = null;
            Statement       stmt2 = conn.createStatement();

            // For a synchronous source, the largest LOWEST_SCN among the subscribed change tables
            // is a further lower bound on the start.
            String sqltext2 =
                "SELECT MAX(LOWEST_SCN) FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# IN " +
                "  ( SELECT CHANGE_TABLE_OBJ#" +
                "   FROM SYS.CDC_SUBSCRIBED_TABLES$" +
                "   WHERE HANDLE = " + handle.stringValue() + ")";

            try
            {
                orset2 = (OracleResultSet)stmt2.executeQuery( sqltext2 );
                if ( orset2.next() )
                {
                    NUMBER lowestSCN = orset2.getNUMBER(1);
                    if ( orset2.wasNull() )
                    {
                        throw new CDCException(31425);
                    }
                    if( startSCN.compareTo(lowestSCN) == -1 )
                    {
                        // Example: a start of 500 against a table lowest SCN of 700 becomes 700; a
                        // start of 800 stays unchanged.
                        startSCN = lowestSCN;
                    }
                }
                else
                {
                    throw new CDCException(31425);
                }
            }

            finally
            {
                CDCConnection.tryOrsetClose(orset2);
                CDCConnection.tryStmtClose(stmt2);
            }

        }
        // update earliest_scn value -- the final value

        Statement             stmt3 = conn.createStatement();
        // Only the final start SCN is written; the commit is left to the caller, extendWindow or
        // extendWindowList.
        String                sqltext3 =
            "UPDATE SYS.CDC_SUBSCRIBERS$ SET EARLIEST_SCN = " +
            startSCN.stringValue() + " WHERE HANDLE = " + handle.stringValue();

        try
        {
            stmt3.executeUpdate( sqltext3 );
        }
        finally
        {
            CDCConnection.tryStmtClose(stmt3);
        }
    }

    /**
     * Stamps LAST_EXTENDED with the database SYSDATE for the handle; extendWindowCommon skips it
     * while bDontSetEarliest is true, and nothing here commits.
     */
    private void updateLastExtended() throws SQLException
    {
        // Update the last_extended time
        Statement             stmt = conn.createStatement();
        String                sqltext =
            "UPDATE SYS.CDC_SUBSCRIBERS$ SET LAST_EXTENDED = SYSDATE" +
            " WHERE HANDLE = " + handle.stringValue();
        try
        {
            stmt.executeUpdate( sqltext );
        }
        finally
        {
            CDCConnection.tryStmtClose(stmt);
        }
    }
}
