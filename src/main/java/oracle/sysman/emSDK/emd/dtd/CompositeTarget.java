/*
 * Keeps a composite's attributes in an ordered map, filled either from SAX attributes or from a
 * type and name. It prints them back as an empty MemberOf element with every attribute in map
 * order, and clones with its own copy of the map.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A composite target that a target is a member of:
 * &lt;MemberOf TYPE="..." NAME="..." .../&gt; inside the target's
 * &lt;CompositeMembership&gt;. Other attributes are kept as read.
 */
public class CompositeTarget implements XmlPrintable, XmlParseable, Cloneable
{
    public static final String TAGNAME = "MemberOf";

    /**
     * Insertion order means attributes are written back in the order they were read or set; a
     * repeated qualified name keeps the later value.
     */
    private LinkedHashMap m_attrs = new LinkedHashMap();

    public CompositeTarget() {}

    public CompositeTarget(String type, String name)
    {
        m_attrs.put("TYPE", type);
        m_attrs.put("NAME", name);
    }

    public void init(Attributes attrs) throws SAXException
    {
        for (int i = 0; i < attrs.getLength(); i++)
            m_attrs.put(attrs.getQName(i), attrs.getValue(i));
        // Checked only after every attribute is copied, so a rejected element still leaves its
        // attributes stored in this object.
        if (getName() == null || getType() == null)
            throw new SAXException(TAGNAME + " without TYPE or NAME");
    }

    public String getName() { return (String) m_attrs.get("NAME"); }
    public String getType() { return (String) m_attrs.get("TYPE"); }

    public void printXml(XmlPrintWriter out)
    {
        out.printIndent();
        out.print('<');
        out.print(TAGNAME);
        for (Iterator it = m_attrs.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            out.printAttr((String) e.getKey(), (String) e.getValue());
        }
        out.println("/>");
    }

    public Object clone()
    {
        try
        {
            CompositeTarget c = (CompositeTarget) super.clone();
            // super.clone copies only the map reference, so without a new map the copy and the
            // original would share and change the same attributes.
            c.m_attrs = new LinkedHashMap(m_attrs);
            return c;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }
}
