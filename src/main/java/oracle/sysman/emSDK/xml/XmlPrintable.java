package oracle.sysman.emSDK.xml;

/** An object that writes itself as XML. */
public interface XmlPrintable
{
    /**
     * Writes through out, using its indentation and escaping. It may consult out.getDontEncrypt()
     * to leave out encrypted data.
     */
    void printXml(XmlPrintWriter out);
}
