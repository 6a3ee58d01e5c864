/* Stand-in for oracle.sql.OPAQUE (outside code): a value of an opaque type (e.g. XML), kept as bytes. */
package oracle.sql;

import java.sql.Connection;

public class OPAQUE extends Datum
{
  private OpaqueDescriptor m_desc;
  private byte[] m_bytes;
  private final Connection m_conn;

  public OPAQUE(OpaqueDescriptor desc, byte[] bytes, Connection conn)
  {
    m_desc = desc;
    m_conn = conn;
    setValue(bytes);
  }

  public OpaqueDescriptor getDescriptor() { return m_desc; }
  public void setDescriptor(OpaqueDescriptor desc) { m_desc = desc; }
  public Connection getJavaSqlConnection() { return m_conn; }
  public byte[] toBytes() { return getBytesValue(); }
  public void setValue(byte[] bytes) { m_bytes = bytes == null ? new byte[0] : bytes.clone(); }
  public String getSQLTypeName() { return m_desc == null ? null : m_desc.getName(); }
  public byte[] getBytesValue() { return m_bytes.clone(); }
  public Object getValue() { return getBytesValue(); }
  public Object toJdbc() { return getBytesValue(); }
  public String stringValue() { return new String(m_bytes, java.nio.charset.StandardCharsets.UTF_8); }
}
