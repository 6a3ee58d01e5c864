/*
 * Holds one metric's collection settings: item properties keyed by name and threshold conditions
 * in order. printXml writes an ItemProperty element per property, then each condition, inside a
 * MetricColl element.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.NVProperty;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/** The collection of one metric in a collection item: its properties and threshold conditions. */
public class MetricColl implements XmlPrintable
{
    public static final String TAGNAME = "MetricColl";
    private final String m_metricName;
    /**
     * Setting a property that already exists replaces it but keeps the position where it was first
     * set.
     */
    private final LinkedHashMap m_itemProperties = new LinkedHashMap();
    private final Vector m_conditions = new Vector();

    public MetricColl(String metricName)
    {
        m_metricName = metricName;
    }

    public String getMetricName() { return m_metricName; }

    public NVProperty getItemProperty(String name) { return (NVProperty) m_itemProperties.get(name); }
    /**
     * Wraps the pair in a new NVProperty on each call; getItemProperty returns null for a name
     * never set.
     */
    public void setItemProperty(String name, String value) { m_itemProperties.put(name, new NVProperty(name, value)); }

    public Vector getConditions() { return m_conditions; }
    public void addCondition(Condition c) { m_conditions.addElement(c); }
    /**
     * Also empties the list returned by getConditions, since it is the same object.
     */
    public void removeAllConditions() { m_conditions.removeAllElements(); }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("NAME", m_metricName);
        out.println('>');
        out.indentIn();
        for (Iterator it = m_itemProperties.values().iterator(); it.hasNext();)
        {
            NVProperty p = (NVProperty) it.next();
            out.printIndent();
            out.print("<ItemProperty");
            out.printAttr("NAME", p.getName());
            out.print('>');
            // The value is written between the tags on one line, matching what
            // TargetCollectionHandler collects and stores at the ItemProperty end tag.
            out.printPCData(p.getValue());
            out.println("</ItemProperty>");
        }
        out.printXml(m_conditions);
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }
}
