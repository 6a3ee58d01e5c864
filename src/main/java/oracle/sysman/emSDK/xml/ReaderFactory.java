/*
 * Keeps one lazily made factory of namespace-aware, non-validating SAX readers and a list of
 * returned readers. Callers borrow with getReader and hand back with returnReader. Both methods
 * synchronize on the single instance, which guards the shared free list.
 */
package oracle.sysman.emSDK.xml;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A pool of namespace-aware SAX readers: getReader hands out a free reader
 * (or a new one), returnReader gives it back for reuse.
 */
public class ReaderFactory
{
    private static ReaderFactory s_instance;

    private final SAXParserFactory m_factory;
    private final ArrayList m_free = new ArrayList();

    private ReaderFactory()
    {
        m_factory = SAXParserFactory.newInstance();
        m_factory.setNamespaceAware(true);
        m_factory.setValidating(false);
    }

    public static synchronized ReaderFactory instance()
    {
        if (s_instance == null)
            s_instance = new ReaderFactory();
        return s_instance;
    }

    public synchronized XMLReader getReader() throws SAXException
    {
        // Hands out the most recently returned reader first; a new parser is built only when the
        // list is empty.
        if (!m_free.isEmpty())
            return (XMLReader) m_free.remove(m_free.size() - 1);
        try
        {
            return m_factory.newSAXParser().getXMLReader();
        }
        catch (ParserConfigurationException e)
        {
            throw new SAXException(e);
        }
    }

    public synchronized void returnReader(XMLReader reader)
    {
        if (reader == null) return;
        // Clears the handlers so a pooled reader keeps no reference to the last caller's handlers
        // and the next borrower starts without them.
        reader.setContentHandler(null);
        reader.setErrorHandler(null);
        m_free.add(reader);
    }
}
