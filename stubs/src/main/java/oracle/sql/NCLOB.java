/* Stand-in for oracle.sql.NCLOB (outside code): a CLOB in the national character set. */
package oracle.sql;

import java.sql.Connection;

public class NCLOB extends CLOB implements java.sql.NClob
{
  public NCLOB(Connection conn, String text) { super(conn, text); }
}
