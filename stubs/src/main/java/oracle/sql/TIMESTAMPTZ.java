/* Stand-in for oracle.sql.TIMESTAMPTZ (outside code): a timestamp with its time zone. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.TimeZone;

public class TIMESTAMPTZ extends TIMESTAMP
{
  private final TimeZone m_zone;

  public TIMESTAMPTZ() { super(); m_zone = TimeZone.getDefault(); }
  public TIMESTAMPTZ(Connection conn, Timestamp value) { super(value); m_zone = TimeZone.getDefault(); }
  public TIMESTAMPTZ(Connection conn, Timestamp value, Calendar cal) { super(value); m_zone = cal == null ? TimeZone.getDefault() : cal.getTimeZone(); }
  public TIMESTAMPTZ(Object value) throws SQLException { super(value); m_zone = TimeZone.getDefault(); }

  public Timestamp timestampValue(Connection conn) { return timestampValue(); }
  public TimeZone getTimeZone() { return m_zone; }
  public String stringValue() { return m_value.toString() + " " + m_zone.getID(); }
  public String stringValue(Connection conn) { return stringValue(); }
}
