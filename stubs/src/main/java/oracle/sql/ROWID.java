/* Stand-in for oracle.sql.ROWID (outside code): a row address, kept as its text. */
package oracle.sql;

public class ROWID extends Datum
{
  private final String m_value;

  public ROWID() { m_value = ""; }
  public ROWID(byte[] bytes) { m_value = new String(bytes, java.nio.charset.StandardCharsets.UTF_8); }
  public ROWID(String value) { m_value = value; }

  public Object toJdbc() { return m_value; }
  public String stringValue() { return m_value; }
}
