package oracle.CDC;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * The CDCException class extends the RuntimeException class, and is thrown by
 * the OracleCDC package when it encounters an error and it needs
 * to stop execution.
 */
public class CDCException extends RuntimeException
{
  // An int which identifies the error.
  private int error_code;

  /**
   * Message arguments for the server error call. Only the first arg_cnt of them are sent, so any
   * unused ones stay null.
   */
  private String arg1;
  private String arg2;
  private String arg3;

  // A link to next exception or null if none.
  private Exception next_ex;

  // A statement handle to perform system call.
  private CallableStatement err_stmt;
  // A connection to perform actions on.
  private Connection        db_conn;

  /**
   * Constructs a CDCException with no detail about the error message.
   * @param err_code An int identifying the error being thrown.
   */
  CDCException(int err_code) throws SQLException
  {
    // Fields are set before passErrorToUser because it reads error_code and the stored arguments.
    error_code       = err_code;
    next_ex          = null;

    // pass error & associated message to user
    passErrorToUser(0);
  }

  /**
   * Constructs a CDCException with the detail of the error message
   * specified by its arguments.
   * The message is created by the Server.
   * @param err_code an int identifying the error being thrown.
   * @param msg1 a String describing the error.
   */
  CDCException(int err_code, String msg1) throws SQLException
  {
    arg1             = msg1;
    error_code       = err_code;
    next_ex          = null;

    // pass error & associated message to user
    passErrorToUser(1);
  }

  /**
   * Constructs a CDCException with the specified detail message
   * and a previously thrown exception attached to it.
   * @param err_code    an int identifying the error being thrown.
   * @param message     a String describing the error.
   * @param exc         an Exception which was thrown before this one.
   */
  CDCException(int err_code, String message, Exception exc)
  {
    // A newline is appended to the message. This constructor never calls passErrorToUser, so it
    // needs no database connection and throws no SQLException.
    super(message + '\n');
    error_code       = err_code;
    next_ex          = exc;
  }

  /**
   * Constructs a CDCException with the detail of the error message
   * specified by its arguments.
   * The message is created by the Server.
   * @param err_code An int identifying the error being thrown.
   * @param msg1 a String describing the error.
   * @param msg2 a String describing the error.
   */
  CDCException(int err_code, String msg1, String msg2) throws SQLException
  {
    arg1             = msg1;
    arg2             = msg2;
    error_code       = err_code;
    next_ex          = null;

    // pass error & associated message to user
    passErrorToUser(2);
  }

  /**
   * Constructs a CDCException with the detail of the error message
   * specified by its arguments.
   * The message is created by the Server.
   * @param err_code An int identifying the error being thrown.
   * @param msg1 a String describing the error. 
   * @param msg2 a String describing the error.
   * @param msg3 a String describing the error.
   */
  CDCException(int err_code, String msg1, String msg2, String msg3) 
    throws SQLException
  {
    arg1             = msg1;
    arg2             = msg2;
    arg3             = msg3;
    error_code       = err_code;
    next_ex          = null;

    // pass error & associated message to user
    passErrorToUser(3);
  }

  /**
   * Returns the error code associated with this CDCException.
   */
  public int getErrorCode()
  {
     return error_code;
  }
  /**
   * If there is another exception chained behind this exception,
   * return it here.  Otherwise, return null.
   */
  public Exception getNextException()
  {
    return next_ex;
  }

  /**
   * Raise a system error to the user with the stored arguments.
   */
  private void passErrorToUser(int arg_cnt)
    throws SQLException
  {
    // get the connection from the context
    db_conn
      = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).
          getConnection();

    // arg_cnt picks the call form. Every form passes the negated error code first, followed by 0
    // to 3 string arguments.
    switch (arg_cnt)
    {
      case 0 :
        err_stmt = db_conn.prepareCall
          ( "{CALL dbms_sys_error.raise_system_error(?)}");
        // The error code is sent negated, so 31442 is passed as -31442.
        err_stmt.setInt(1,-error_code);
        break;
      case 1 :
        err_stmt = db_conn.prepareCall
          ( "{CALL dbms_sys_error.raise_system_error(?,?)}");
        err_stmt.setInt(1,-error_code);
        err_stmt.setString(2,arg1);
        break;
      case 2 :
        err_stmt = db_conn.prepareCall
          ( "{CALL dbms_sys_error.raise_system_error(?,?,?)}");
        err_stmt.setInt(1,-error_code);
        err_stmt.setString(2,arg1);
        err_stmt.setString(3,arg2);
        break;
      case 3 :
        err_stmt = db_conn.prepareCall
          ( "{CALL dbms_sys_error.raise_system_error(?,?,?,?)}");
        err_stmt.setInt(1,-error_code);
        err_stmt.setString(2,arg1);
        err_stmt.setString(3,arg2);
        err_stmt.setString(4,arg3);
        break;
      // The constructors only pass 0 to 3, so this branch is reached only by a new caller. It
      // throws before any statement is prepared.
      default : throw new SQLException("too many parameters");
    }

    // If the server call throws, that SQLException leaves the constructor and this CDCException
    // object is never handed back.
    try
    {
      err_stmt.execute();
    }
    finally
    {
      // Closing in finally frees the statement whether or not the call raised an error.
      if (err_stmt != null) err_stmt.close(); 
    }
  }

  /**
   * Sets the next exception.
   */
  void setNextException(Exception exc)
  {
    next_ex = exc;
  }
}
