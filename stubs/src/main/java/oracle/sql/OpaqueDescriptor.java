/* Stand-in for oracle.sql.OpaqueDescriptor (outside code): an opaque type of the database by name. */
package oracle.sql;

import java.sql.Connection;

public class OpaqueDescriptor
{
  private final String m_name;

  public OpaqueDescriptor(String name, Connection conn) { m_name = name.trim().toUpperCase(); }

  public static OpaqueDescriptor createDescriptor(String name, Connection conn) { return new OpaqueDescriptor(name, conn); }

  public String getName() { return m_name; }
}
