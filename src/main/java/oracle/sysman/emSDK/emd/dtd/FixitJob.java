/*
 * Holds a fix-it job's type and its properties in the order added, prints them as a FixitJob
 * element with each Property nested inside, and names itself by type in toString.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/** The job an agent runs when a condition is violated, e.g. an OS command: &lt;FixitJob TYPE="..."&gt; with properties. */
public class FixitJob implements XmlPrintable
{
    public static final String TAGNAME = "FixitJob";
    private final String m_type;
    /**
     * A list rather than a map, so properties keep insertion order and duplicate names are both
     * kept.
     */
    private final Vector m_properties = new Vector();

    public FixitJob(String type)
    {
        m_type = type;
    }

    public String getType() { return m_type; }
    public void addProperty(Property p) { m_properties.addElement(p); }
    public Enumeration getProperties() { return m_properties.elements(); }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("TYPE", m_type);
        out.println('>');
        out.indentIn();
        out.printXml(m_properties);
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }

    public String toString()
    {
        // A job of type X gives FixitJob(X); a null type gives FixitJob(null).
        return TAGNAME + "(" + m_type + ")";
    }
}
