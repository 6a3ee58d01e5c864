/*
 * Carries one key column name and its value, and prints them on one line as a KeyColumn element
 * with the value as character data.
 */
package oracle.sysman.emSDK.emd.dtd;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/** A key column value that limits a threshold condition to one key: &lt;KeyColumn NAME="..."&gt;value&lt;/KeyColumn&gt;. */
public class KeyColumn implements XmlPrintable
{
    public static final String TAGNAME = "KeyColumn";
    private String m_name;
    private String m_value;

    public KeyColumn() {}

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getValue() { return m_value; }
    public void setValue(String value) { m_value = value; }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("NAME", m_name);
        // The value sits between the tags with no indent or newline, so TargetCollectionHandler
        // reads back the same text without added whitespace.
        out.print('>');
        out.printPCData(m_value);
        out.println("</" + TAGNAME + ">");
    }
}
