package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleStatement;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * The CDCLock class provides locking functionality for the OracleCDC package.
 * Each instance of this class provides one lock.
 * <p>
 * CDCLock can be used in the following way:
 * <pre>
 *    // create a lock
 *    CDCLock lock = new CDCLock("LOCK_NAME");
 *
 *    // acquire the lock
 *    // If the lock has not already been acquired by someone else, this
 *    // will succeed immediately.
 *    lock.lock(30, false);  // will wait 30 seconds if the lock has already been acquired
 *
 *    // do some work here...
 *    ...
 *
 *    // unlock when finished
 *    lock.unlock();
 * </pre>
 * <p>
 * The lock can also be used around transactional work, with the
 * transaction committed before unlocking:
 * <pre>
 *    // create a lock
 *    CDCLock lock = new CDCLock("LOCK_NAME");
 *
 *    // acquire the lock
 *    lock.lock(30, false);
 *
 *    // do some work here...
 *    // ...
 *    myConnection.commit();
 *
 *    // unlock when finished
 *    lock.unlock();
 * </pre>
 */
public class CDCLock 
{
  /** the connection to perform actions on */
  private Connection conn 
    = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).
        getConnection();

  /** the statement used for each call */
  private OracleCallableStatement ocstmt;

  /** the name of the lock */
  private String lockName;

  /** the handle associated with the lock */
  private String lockHandle;

  /**
   * Creates a CDCLock, given a lock name.
   * All connections that use the same name have access to the same
   * lock.
   */
  protected CDCLock(String resourceName) throws SQLException
  {
    // We set the lock expiration time to ten days to allow
    // lock objects to be kept in the dictionary for long periods
    // of time.

    // Ten days = 60 * 60 * 24 * 10 = 864000              
    int expiration_secs = 864000;
    
    // make sure we use uppercase
    lockName = resourceName.toUpperCase();

    // The allocation returns the lock handle in out parameter 2. ocstmt is closed right after, and
    // every later method reassigns it with a fresh statement.
    ocstmt = (OracleCallableStatement) 
        conn.prepareCall
          ("begin " +
           "sys.dbms_cdc_utility.cdc_allocate_lock(" +
           "lockname=>?, lockhandle=>?, expiration_secs=>?); " +
           "end;");

    ocstmt.setString(1, lockName);
    ocstmt.registerOutParameter(2, Types.VARCHAR);
    ocstmt.setInt(3, expiration_secs);
    ocstmt.execute();

    // All later request and release calls use this handle, not lockName.
    lockHandle = ocstmt.getString(2);
    ((OracleStatement)ocstmt).close();
  }

  /**
   * Attempts to lock the resource.
   * Will wait for up to the specified time for the resource to become
   * available.
   * Will throw a CDCException if the request fails.
   * @param timeout the amount of time to wait for the resource to become
   * available.
   * @param releaseOnCommit whether the lock is released on commit/rollback.
   */
  protected void lock(int timeout, boolean releaseOnCommit) throws SQLException
  {
    // Request exclusive lock (6).
    // NOLOCK_MODE = 0, NULL_MODE = 1, SS_MODE = 2, SX_MODE = 3, 
    // S_MODE = 4, SSX_MODE = 5, X_MODE = 6
    int lockMode = 6;
    // If result keeps its initial 0, it falls into the default branch and is treated as success.
    int result = 0;

    // if requested, arrange to release the lock on a commit/rollback
    if (releaseOnCommit)
      ocstmt = (OracleCallableStatement) 
          conn.prepareCall
            ("begin ? := dbms_lock.request" +
             "(lockhandle =>?, lockmode =>?, timeout=>?, " +
             "release_on_commit=>true); " + 
             "end;");
    else
      ocstmt = (OracleCallableStatement)
          conn.prepareCall
            ("begin ? := dbms_lock.request" +
             "(lockhandle =>?, lockmode =>?, timeout=>?, " +
             "release_on_commit=>false); " + 
             "end;");

    ocstmt.registerOutParameter(1, Types.INTEGER);
    ocstmt.setString(2, lockHandle);
    ocstmt.setInt(3, lockMode);
    ocstmt.setInt(4, timeout);
    ocstmt.execute();
    result = ocstmt.getInt(1);
    ((OracleStatement)ocstmt).close();

    // result values from dbms_lock.request
    switch (result)
    {
      // Each listed failure code maps to a CDCException carrying the upper-cased lock name.
      // Building it calls the server, so a SQLException may surface instead.
      case 1: // timeout occurred

          throw new CDCException(31442, lockName);

      case 2:  // deadlock was found, and this session chosen as victim

          throw new CDCException(31443, lockName);

      case 3:  // parameter was incorrect

          throw new CDCException(31444, lockName);

      case 5:  // lockHandle was invalid

          throw new CDCException(31445, lockName);

      // Besides 4, this branch also covers 0 and any value not listed above, and returns normally.
      default:  // (case 4) means "you already have this lock" - which is OK
        break;
    }
  }

  /**
   * Sleep by calling dbms_lock.sleep.
   */
  protected void sleep(int seconds) throws SQLException
  {
    // This does not touch the lock. It only blocks the session on the same connection for the
    // given number of seconds.
    ocstmt = (OracleCallableStatement) 
        conn.prepareCall
          ("begin dbms_lock.sleep(seconds=>?); end;");

    ocstmt.setInt(1, seconds);
    ocstmt.execute();
    ((OracleStatement)ocstmt).close();
  }

  /**
   * Unlock the resource.
   * Throws a CDCException if the parameter or the lockHandle is invalid.
   */
  protected void unlock() throws SQLException
  {
    ocstmt = (OracleCallableStatement) 
        conn.prepareCall
          ("begin ? := dbms_lock.release(lockhandle =>?); end;");

    ocstmt.registerOutParameter(1, Types.INTEGER);
    ocstmt.setString(2, lockHandle);
    ocstmt.execute();
    int result = ocstmt.getInt(1);
    ((OracleStatement)ocstmt).close();

    // result values from dbms_lock.release
    switch (result)
    {
      // Only results 3 and 5 fail.
      case 3:  // parameter was incorrect

          throw new CDCException(31444, lockName);

      case 5:  // lockHandle was invalid

          throw new CDCException(31445, lockName);

      // Any other release result, including 0 and 4, returns without error.
      default:  
        break;
    }
  }
}
