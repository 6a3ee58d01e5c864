/* Stand-in for the XML parser's schema builder (outside code): compiles an XSD with the JDK's
   javax.xml.validation. */
package oracle.xml.parser.schema;

import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

public class XSDBuilder
{
  public XMLSchema build(URL url) throws XSDException
  {
    return build(new StreamSource(url.toString()));
  }

  /** builds from a stream; baseUrl (may be null) resolves relative includes */
  public XMLSchema build(InputStream in, URL baseUrl) throws XSDException
  {
    StreamSource s = new StreamSource(in);
    if (baseUrl != null) s.setSystemId(baseUrl.toString());
    return build(s);
  }

  private XMLSchema build(StreamSource s) throws XSDException
  {
    try
    {
      return new XMLSchema(
        SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(s));
    }
    catch (Exception e)
    {
      throw new XSDException(e);
    }
  }
}
