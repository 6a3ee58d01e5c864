/* Stand-in for sqlj.runtime.SQLNullException (outside code): a NULL read into a Java primitive. */
package sqlj.runtime;

import java.sql.SQLException;

public class SQLNullException extends SQLException
{
  public SQLNullException()
  {
    super("cannot fetch null into primitive data type", "22002");
  }
}
