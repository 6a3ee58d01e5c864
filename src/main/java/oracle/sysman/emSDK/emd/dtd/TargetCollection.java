/*
 * Groups a target's collection items by name in the order added, and prints them as a
 * TargetCollection element carrying the target type and name. TargetCollectionHandler builds the
 * same objects back from that XML.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/**
 * What an agent collects for one target: its collection items by name.
 * &lt;TargetCollection TYPE= NAME=&gt; CollectionItem* &lt;/TargetCollection&gt;
 * (read back with TargetCollectionHandler).
 */
public class TargetCollection implements XmlPrintable
{
    public static final String TAGNAME = "TargetCollection";
    private final String m_type;
    private final String m_name;
    /**
     * Adding an item whose name already exists replaces the old one but keeps its place in print
     * order.
     */
    private final LinkedHashMap m_items = new LinkedHashMap();

    public TargetCollection(String type, String name)
    {
        m_type = type;
        m_name = name;
    }

    public String getTargetType() { return m_type; }
    public String getTargetName() { return m_name; }
    /**
     * A copy, so removeCollectionItem during the enumeration does not disturb it.
     */
    public Enumeration getCollections() { return new Vector(m_items.values()).elements(); }
    public CollectionItem getCollectionItem(String name) { return (CollectionItem) m_items.get(name); }
    public void addCollectionItem(CollectionItem item) { m_items.put(item.getCollName(), item); }
    /**
     * Returns the removed item, or null when no item has that name.
     */
    public CollectionItem removeCollectionItem(String name) { return (CollectionItem) m_items.remove(name); }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print("<" + TAGNAME);
        out.printAttr("TYPE", m_type);
        out.printAttr("NAME", m_name);
        out.println('>');
        out.indentIn();
        out.printXml(m_items.values());
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }
}
