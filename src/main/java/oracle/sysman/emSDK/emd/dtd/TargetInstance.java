package oracle.sysman.emSDK.emd.dtd;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlParseable;
import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A target of an agent's targets.xml:
 * <pre>
 * &lt;Target TYPE="..." NAME="..." [VERSION=...] [STATUS="2"] [MANUAL="TRUE"] ...&gt;
 *   &lt;Property .../&gt;...
 *   &lt;CompositeMembership&gt;&lt;MemberOf TYPE="..." NAME="..."/&gt;...&lt;/CompositeMembership&gt;
 * &lt;/Target&gt;
 * </pre>
 * STATUS 2 marks a target deleted on an agent that keeps deleted targets;
 * MANUAL marks one added by hand (not discovered). The parent agent home,
 * its id and the parent Oracle home are set when the target is pushed to a
 * central agent.
 */
public class TargetInstance implements XmlPrintable, XmlParseable, Cloneable
{
    public static final String TAGNAME = "Target";
    static final String MEMBERSHIP_TAG = "CompositeMembership";
    static final String ATTR_STATUS = "STATUS";
    static final String ATTR_MANUAL = "MANUAL";
    static final String ATTR_PARENT_AGENT_HOME = "PARENT_AGENT_HOME";
    static final String ATTR_PARENT_AGENT_HOME_ID = "PARENT_AGENT_HOME_ID";
    static final String ATTR_PARENT_ORACLE_HOME = "PARENT_ORACLE_HOME";

    /**
     * Every attribute of the element, in the order read or set, is printed back as it is, so
     * attributes this class does not know survive a read and write.
     */
    private LinkedHashMap m_attrs = new LinkedHashMap();
    private TargetProperties m_props = new TargetProperties();
    private Vector m_memberships = new Vector();

    public TargetInstance() {}

    public TargetInstance(String type, String name)
    {
        m_attrs.put("TYPE", type);
        m_attrs.put("NAME", name);
    }

    public void init(Attributes attrs) throws SAXException
    {
        // Attributes are keyed by their qualified name.
        for (int i = 0; i < attrs.getLength(); i++)
            m_attrs.put(attrs.getQName(i), attrs.getValue(i));
        // TYPE and NAME are both required; the check runs after all attributes are stored.
        if (getName() == null || getType() == null)
            throw new SAXException(TAGNAME + " without TYPE or NAME");
    }

    public String getName() { return (String) m_attrs.get("NAME"); }
    public String getType() { return (String) m_attrs.get("TYPE"); }
    public String getVersion() { return (String) m_attrs.get("VERSION"); }

    /** Any attribute of the Target element. */
    public String getAttribute(String name) { return (String) m_attrs.get(name); }

    public int getStatus()
    {
        String s = (String) m_attrs.get(ATTR_STATUS);
        // No STATUS, or one that is not a number, reads as 0.
        try { return s == null ? 0 : Integer.parseInt(s.trim()); }
        catch (NumberFormatException e) { return 0; }
    }

    public void setStatus(int status) { m_attrs.put(ATTR_STATUS, String.valueOf(status)); }

    public void setManual(boolean manual)
    {
        // Only TRUE is ever written; not manual removes the attribute rather than writing FALSE.
        if (manual) m_attrs.put(ATTR_MANUAL, "TRUE");
        else m_attrs.remove(ATTR_MANUAL);
    }

    public String getParentAgentHome() { return (String) m_attrs.get(ATTR_PARENT_AGENT_HOME); }
    public void setParentAgentHome(String home) { set(ATTR_PARENT_AGENT_HOME, home); }
    public String getParentAgentHomeID() { return (String) m_attrs.get(ATTR_PARENT_AGENT_HOME_ID); }
    public void setParentAgentHomeID(String id) { set(ATTR_PARENT_AGENT_HOME_ID, id); }
    public void setParentOracleHome(String home) { set(ATTR_PARENT_ORACLE_HOME, home); }

    private void set(String attr, String value)
    {
        // A null value removes the attribute so that it is not printed.
        if (value == null) m_attrs.remove(attr);
        else m_attrs.put(attr, value);
    }

    public TargetProperties getProperties() { return m_props; }
    /**
     * Never null, so printXml and getProperty use m_props without a check.
     */
    public void setProperties(TargetProperties props) { m_props = props == null ? new TargetProperties() : props; }

    /** The composites this target is a member of (CompositeTarget); the list itself, to change. */
    public Vector getMemberships() { return m_memberships; }

    public void addMembership(CompositeTarget comp) { m_memberships.addElement(comp); }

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
        out.println('>');
        out.indentIn();
        m_props.printXml(out);
        // The CompositeMembership element is left out entirely when the target belongs to no
        // composite.
        if (!m_memberships.isEmpty())
        {
            out.startTag(MEMBERSHIP_TAG);
            out.println();
            out.printXml(m_memberships);
            out.endTag(MEMBERSHIP_TAG);
        }
        out.indentOut();
        out.printIndent();
        out.println("</" + TAGNAME + ">");
    }

    /** A deep copy: properties and memberships are copied too. */
    public Object clone()
    {
        try
        {
            TargetInstance c = (TargetInstance) super.clone();
            // super.clone shares the collections, so each one is replaced; the copy can then
            // change without changing this target.
            c.m_attrs = new LinkedHashMap(m_attrs);
            c.m_props = (TargetProperties) m_props.clone();
            c.m_memberships = new Vector();
            for (int i = 0; i < m_memberships.size(); i++)
                c.m_memberships.addElement(((CompositeTarget) m_memberships.elementAt(i)).clone());
            return c;
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached, since the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }

    /** The value of the target's property, or null (for the search administration's login). */
    public String getProperty(String name)
    {
        return m_props.getPropertyValue(name);
    }
}
