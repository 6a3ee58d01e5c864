/* Stand-in for oracle.sql.JAVA_STRUCT (outside code): an object type value backed by a Java class. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public class JAVA_STRUCT extends STRUCT
{
  public JAVA_STRUCT(StructDescriptor desc, Connection conn, Object[] attributes) throws SQLException
  {
    super(desc, conn, attributes);
  }
}
