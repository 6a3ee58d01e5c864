/*
 * Holds one named collection of a target and the metric collections under it, keyed by metric
 * name, and writes them as a CollectionItem element with each metric's XML nested in the order
 * first added.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/** One collection (schedule) of a target collection, with the metrics it collects. */
public class CollectionItem implements XmlPrintable
{
    public static final String TAGNAME = "CollectionItem";
    private final String m_collName;
    /**
     * Adding a second MetricColl with an existing name replaces the first but keeps its original
     * print position.
     */
    private final LinkedHashMap m_metricColls = new LinkedHashMap();

    public CollectionItem(String collName)
    {
        m_collName = collName;
    }

    public String getCollName() { return m_collName; }
    public MetricColl getMetricColl(String metricName) { return (MetricColl) m_metricColls.get(metricName); }
    public void addMetricColl(MetricColl m) { m_metricColls.put(m.getMetricName(), m); }
    /**
     * Copies the values into a new Vector, so later changes to the map do not show in the
     * enumeration.
     */
    public Enumeration getMetricCollsEn() { return new Vector(m_metricColls.values()).elements(); }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("NAME", m_collName);
        out.println('>');
        out.indentIn();
        out.printXml(m_metricColls.values());
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }
}
