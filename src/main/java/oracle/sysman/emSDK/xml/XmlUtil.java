package oracle.sysman.emSDK.xml;

import java.io.File;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** Creates namespace-aware SAX readers that resolve relative entities against a file's folder. */
public class XmlUtil
{
    private XmlUtil() {}

    /**
     * Returns a new reader on every call, separate from ReaderFactory's pool. Validation stays at
     * the factory default.
     */
    public static XMLReader createrXMLReader() throws SAXException
    {
        try
        {
            SAXParserFactory f = SAXParserFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newSAXParser().getXMLReader();
        }
        catch (javax.xml.parsers.ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
    }

    /** A reader for the given file: external entities (a DTD) are looked up beside it and, when absent, read as empty. */
    public static XMLReader createXMLReader(final File file) throws SAXException
    {
        XMLReader r = createrXMLReader();
        r.setEntityResolver(new DefaultHandler()
        {
            public InputSource resolveEntity(String publicId, String systemId)
            {
                if (systemId != null && file != null)
                {
                    // Only the last path segment of the system id is kept. For example,
                    // "dtds/a.dtd" is looked up as a.dtd in the file's folder.
                    String name = systemId.substring(systemId.lastIndexOf('/') + 1);
                    // getAbsoluteFile ensures a bare file name still has a parent folder.
                    File local = new File(file.getAbsoluteFile().getParentFile(), name);
                    if (local.exists())
                        return new InputSource(local.toURI().toString());
                }
                // Returning null would make the parser fetch the system id itself. Empty input
                // instead lets a missing DTD be read as empty, so parsing needs no other location.
                return new InputSource(new java.io.StringReader(""));
            }
        });
        return r;
    }
}
