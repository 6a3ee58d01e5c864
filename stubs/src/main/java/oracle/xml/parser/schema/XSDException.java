/* Stand-in for the XML parser's schema error (outside code). */
package oracle.xml.parser.schema;

public class XSDException extends Exception
{
  public XSDException(Exception cause)
  {
    super(cause.getMessage(), cause);
  }
}
