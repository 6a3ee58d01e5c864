package oracle.sysman.emSDK.xml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** An object built from the attributes of its XML element. */
public interface XmlParseable
{
    /**
     * Receives the attributes of the element's start tag. It throws SAXException so a parse
     * handler can pass the error on unchanged.
     */
    void init(Attributes attrs) throws SAXException;
}
