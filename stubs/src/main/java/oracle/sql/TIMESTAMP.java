/* Stand-in for oracle.sql.TIMESTAMP (outside code): a timestamp with fractional seconds. */
package oracle.sql;

import java.sql.SQLException;
import java.sql.Timestamp;

public class TIMESTAMP extends Datum
{
  protected final Timestamp m_value;

  public TIMESTAMP() { this(new Timestamp(System.currentTimeMillis())); }
  public TIMESTAMP(Timestamp value) { m_value = new Timestamp(value.getTime()); m_value.setNanos(value.getNanos()); }
  public TIMESTAMP(java.sql.Date value) { this(new Timestamp(value.getTime())); }
  public TIMESTAMP(String value) { this(Timestamp.valueOf(value.trim())); }
  public TIMESTAMP(Object value) throws SQLException { this(dbstub.Conv.timestampOf(value)); }

  public Object toJdbc() { return timestampValue(); }
  public Timestamp timestampValue() { Timestamp t = new Timestamp(m_value.getTime()); t.setNanos(m_value.getNanos()); return t; }
  public String stringValue() { return m_value.toString(); }
  public Object makeJdbcArray(int size) { return new Timestamp[size]; }
}
