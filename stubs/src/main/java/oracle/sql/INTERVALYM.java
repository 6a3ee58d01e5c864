/* Stand-in for oracle.sql.INTERVALYM (outside code): a year-to-month interval, text "Y-M". */
package oracle.sql;

public class INTERVALYM extends Datum
{
  private final String m_value;

  public INTERVALYM() { m_value = "0-0"; }
  public INTERVALYM(String value) { m_value = value.trim(); }

  public Object toJdbc() { return m_value; }
  public String stringValue() { return m_value; }
}
