/* Stand-in for oracle.sql.INTERVALDS (outside code): a day-to-second interval, text "D H:M:S". */
package oracle.sql;

public class INTERVALDS extends Datum
{
  private final String m_value;

  public INTERVALDS() { m_value = "0 0:0:0.0"; }
  public INTERVALDS(String value) { m_value = value.trim(); }

  public Object toJdbc() { return m_value; }
  public String stringValue() { return m_value; }
}
