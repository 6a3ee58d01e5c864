/* Stand-in for oracle.sql.NCHAR (outside code): text in the national character set. */
package oracle.sql;

public class NCHAR extends CHAR
{
  public NCHAR(String value, CharacterSet charset) { super(value, charset); }
}
