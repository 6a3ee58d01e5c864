/* Stand-in for oracle.sql.TIMESTAMPLTZ (outside code): a timestamp in the session's time zone. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

public class TIMESTAMPLTZ extends TIMESTAMP
{
  public TIMESTAMPLTZ() { super(); }
  public TIMESTAMPLTZ(Connection conn, Timestamp value) { super(value); }
  public TIMESTAMPLTZ(Connection conn, Calendar cal, Timestamp value) { super(value); }
  public TIMESTAMPLTZ(Object value) throws SQLException { super(value); }

  /**
   * Ignores conn and cal; the Oracle driver converts by the session time zone.
   */
  public Timestamp timestampValue(Connection conn, Calendar cal) { return timestampValue(); }
  public String stringValue(Connection conn) { return stringValue(); }
}
