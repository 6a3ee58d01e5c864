/* Stand-in for oracle.sql.DATE (outside code): a date with time of day, to the second. */
package oracle.sql;

import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * getBytes gives the UTF-8 text of the timestamp here, not Oracle's 7-byte date form.
 */
public class DATE extends Datum
{
  private final Timestamp m_value;

  public DATE() { this(new Timestamp(System.currentTimeMillis())); }
  public DATE(Timestamp value) { m_value = new Timestamp(value.getTime() / 1000 * 1000); }
  public DATE(java.sql.Date value) { this(new Timestamp(value.getTime())); }
  public DATE(java.sql.Time value) { this(new Timestamp(value.getTime())); }
  public DATE(String value) { this(Timestamp.valueOf(value.trim().length() == 10 ? value.trim() + " 00:00:00" : value.trim())); }
  public DATE(Object value) throws SQLException { this(dbstub.Conv.timestampOf(value)); }

  public Object toJdbc() { return new Timestamp(m_value.getTime()); }
  public Timestamp timestampValue() { return new Timestamp(m_value.getTime()); }
  public String stringValue() { return m_value.toString().replaceAll("\\.0$", ""); }
  public Object makeJdbcArray(int size) { return new Timestamp[size]; }
  public int compareTo(DATE other) { return Integer.signum(m_value.compareTo(other.m_value)); }
}
