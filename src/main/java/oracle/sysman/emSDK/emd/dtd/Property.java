/*
 * Holds one fix-it job property, that is, its name, an encrypted flag kept as an int and its
 * contents. It prints them as a Property element with the flag as ENCRYPTED and the contents as
 * character data.
 */
package oracle.sysman.emSDK.emd.dtd;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/** A property of a fix-it job: &lt;Property NAME="..." ENCRYPTED="0|1"&gt;contents&lt;/Property&gt;. */
public class Property implements XmlPrintable
{
    public static final String TAGNAME = "Property";
    private final String m_name;
    private final int m_encrypted;
    /**
     * Not set by the constructor, so it stays null until setContents; TargetCollectionHandler sets
     * it at the Property end tag.
     */
    private String m_contents;

    /** @param encrypted 1 when the contents are to be kept encrypted, else 0 */
    public Property(String name, int encrypted)
    {
        m_name = name;
        m_encrypted = encrypted;
    }

    public String getName() { return m_name; }
    public String getContents() { return m_contents; }
    public void setContents(String contents) { m_contents = contents; }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("NAME", m_name);
        // Written as the stored number, for example 1 gives ENCRYPTED="1"; the contents themselves
        // are not changed here.
        out.printAttr("ENCRYPTED", m_encrypted);
        out.print('>');
        out.printPCData(m_contents);
        out.println("</" + TAGNAME + ">");
    }
}
