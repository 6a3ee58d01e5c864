package oracle.sysman.emSDK.emd.dtd;

import java.util.Vector;

/** What an agent knows of a target type: the names of its instance properties. */
public class TargetMetadata
{
    private final String m_type;
    /**
     * Names are kept in the order added, with duplicates; the getter returns this list itself.
     */
    private final Vector m_instanceProperties = new Vector();

    public TargetMetadata(String type)
    {
        m_type = type;
    }

    public String getTargetType() { return m_type; }
    public Vector getInstanceProperties() { return m_instanceProperties; }
    public void addInstanceProperty(String name) { m_instanceProperties.addElement(name); }
}
