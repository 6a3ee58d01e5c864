/*
 * Keeps a target's properties by name in insertion order. It hands them out one by one, as a
 * copied list or filtered to the encrypted ones, prints each in order, and deep-copies them when
 * cloned.
 */
package oracle.sysman.emSDK.emd.dtd;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import oracle.sysman.emSDK.xml.XmlPrintWriter;
import oracle.sysman.emSDK.xml.XmlPrintable;

/** The properties of a target, by name, in the order they were set. */
public class TargetProperties implements XmlPrintable, Cloneable
{
    private LinkedHashMap m_props = new LinkedHashMap();

    public TargetProperties() {}

    /** Adds the property, replacing one of the same name. */
    public void setProperty(TargetProperty p)
    {
        // A replaced name keeps the position where it was first added.
        m_props.put(p.getName(), p);
    }

    public TargetProperty getProperty(String name)
    {
        return (TargetProperty) m_props.get(name);
    }

    public String getPropertyValue(String name)
    {
        TargetProperty p = getProperty(name);
        // Null both when no property has the name and when the property's value is null.
        return p == null ? null : p.getValue();
    }

    public TargetProperty removeProperty(String name)
    {
        return (TargetProperty) m_props.remove(name);
    }

    public int size()
    {
        return m_props.size();
    }

    public Enumeration elements()
    {
        // A copied snapshot, so the map can change while the enumeration is in use.
        return new Vector(m_props.values()).elements();
    }

    /** The encrypted properties (a copy: removing properties while enumerating is safe). */
    public Enumeration encryptedElements()
    {
        Vector v = new Vector();
        for (Iterator it = m_props.values().iterator(); it.hasNext();)
        {
            TargetProperty p = (TargetProperty) it.next();
            if (p.isEncrypted()) v.addElement(p);
        }
        return v.elements();
    }

    public void printXml(XmlPrintWriter out)
    {
        // Each property prints itself, and TargetProperty may encrypt its value or leave it out
        // there.
        out.printXml(m_props.values());
    }

    public Object clone()
    {
        try
        {
            TargetProperties c = (TargetProperties) super.clone();
            // A new map is needed because super.clone shares the original's map; each property is
            // cloned too, so setting a value on the copy leaves the original unchanged.
            c.m_props = new LinkedHashMap();
            for (Iterator it = m_props.values().iterator(); it.hasNext();)
                c.setProperty((TargetProperty) ((TargetProperty) it.next()).clone());
            return c;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }
}
