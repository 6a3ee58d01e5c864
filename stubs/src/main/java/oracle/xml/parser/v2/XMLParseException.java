/* Stand-in for the XML parser's parse error (outside code). */
package oracle.xml.parser.v2;

public class XMLParseException extends org.xml.sax.SAXParseException
{
  public XMLParseException(org.xml.sax.SAXParseException e)
  {
    super(e.getMessage(), e.getPublicId(), e.getSystemId(), e.getLineNumber(),
          e.getColumnNumber(), e);
  }
}
