/* Stand-in for the XML parser's SAX reader (oracle.xml.parser.v2.SAXParser, outside code), which the
   management server's loader creates by class name: a namespace-aware SAX XMLReader over the JDK's
   parser. */
package oracle.xml.parser.v2;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * Every call goes straight to a namespace-aware JDK XMLReader built in the constructor, unlike the
 * real oracle.xml.parser.v2.SAXParser, which parses with its own engine, so errors and supported
 * features follow the JDK parser.
 */
public class SAXParser implements XMLReader
{
  private final XMLReader m_reader;

  public SAXParser() throws SAXException
  {
    try
    {
      SAXParserFactory f = SAXParserFactory.newInstance();
      f.setNamespaceAware(true);
      m_reader = f.newSAXParser().getXMLReader();
    }
    catch (ParserConfigurationException e)
    {
      throw new SAXException(e);
    }
  }

  public boolean getFeature(String name) throws SAXNotRecognizedException, SAXNotSupportedException { return m_reader.getFeature(name); }
  public void setFeature(String name, boolean value) throws SAXNotRecognizedException, SAXNotSupportedException { m_reader.setFeature(name, value); }
  public Object getProperty(String name) throws SAXNotRecognizedException, SAXNotSupportedException { return m_reader.getProperty(name); }
  public void setProperty(String name, Object value) throws SAXNotRecognizedException, SAXNotSupportedException { m_reader.setProperty(name, value); }
  public void setEntityResolver(EntityResolver resolver) { m_reader.setEntityResolver(resolver); }
  public EntityResolver getEntityResolver() { return m_reader.getEntityResolver(); }
  public void setDTDHandler(DTDHandler handler) { m_reader.setDTDHandler(handler); }
  public DTDHandler getDTDHandler() { return m_reader.getDTDHandler(); }
  public void setContentHandler(ContentHandler handler) { m_reader.setContentHandler(handler); }
  public ContentHandler getContentHandler() { return m_reader.getContentHandler(); }
  public void setErrorHandler(ErrorHandler handler) { m_reader.setErrorHandler(handler); }
  public ErrorHandler getErrorHandler() { return m_reader.getErrorHandler(); }
  public void parse(InputSource input) throws IOException, SAXException { m_reader.parse(input); }
  public void parse(String systemId) throws IOException, SAXException { m_reader.parse(systemId); }
}
