package oracle.sysman.comm.ecm.trk;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * A configuration snapshot of a target: its type, target, time and
 * producer, and one component per component type of its snapshot type,
 * each with a collection status and message. The components are kept in
 * an array of the element type the subclass's getComponents() returns, so
 * that the subclass can hand the array out under that type.
 */
public abstract class BaseSnapshot implements ObjectDescriptionBuilderInterface
{
    protected SnapshotTypeInterface m_type;
    protected String m_targetName;
    protected String m_targetType;
    protected String m_displayTargetName;
    protected String m_displayTargetType;
    protected String m_timestamp;
    protected String m_description;
    protected String m_generatedByProductName;
    protected String m_generatedByVersion;
    protected long m_elapsedTime;
    protected String m_collectionErrorStreamMsg;

    private Object[] m_components;
    private String[] m_componentStatus;
    private String[] m_collectionMessages;

    protected BaseSnapshot() {}

    protected BaseSnapshot(SnapshotTypeInterface type, String targetName, String targetType)
    {
        m_type = type;
        m_targetName = targetName;
        m_targetType = targetType;
    }

    /** The registry of the application's snapshot types. */
    protected abstract BaseTypeRegistry getTypeRegistry();

    public SnapshotTypeInterface getType() { return m_type; }
    /**
     * Clearing the array makes the next access allocate new arrays sized for the new type.
     * Components, statuses and messages set before then are lost.
     */
    public void setType(SnapshotTypeInterface type) { m_type = type; m_components = null; }
    public String getTargetName() { return m_targetName; }
    public String getTargetType() { return m_targetType; }
    public String getTimestamp() { return m_timestamp; }

    private int componentCount()
    {
        // With no type, or a type without component types, there are zero slots. Every indexed
        // access then throws ArrayIndexOutOfBoundsException.
        return m_type == null || m_type.getComponentTypes() == null ? 0 : m_type.getComponentTypes().length;
    }

    /**
     * This is synchronized so that concurrent first accesses allocate the arrays only once.
     */
    private synchronized void allocate()
    {
        if (m_components != null) return;
        int n = componentCount();
        Class element = Object.class;
        try
        {
            // getMethod finds only public methods, inherited ones included. A missing
            // getComponents, or one that does not return an array, leaves Object as the element
            // type.
            Method m = getClass().getMethod("getComponents");
            if (m.getReturnType().isArray())
                element = m.getReturnType().getComponentType();
        }
        catch (NoSuchMethodException e)
        {
            // no typed accessor: plain objects
        }
        // The array's runtime type is element[], so a subclass can cast it back to that type.
        // Storing an object of any other type throws ArrayStoreException.
        m_components = (Object[]) Array.newInstance(element, n);
        m_componentStatus = new String[n];
        m_collectionMessages = new String[n];
    }

    /** The components, by component type index (an entry is null until set). */
    public Object[] getBaseComponents()
    {
        allocate();
        return m_components;
    }

    public Object getBaseComponent(int index)
    {
        allocate();
        // The index follows the order of getComponentTypes(). An index out of range throws
        // ArrayIndexOutOfBoundsException.
        return m_components[index];
    }

    public void setBaseComponent(int index, Object component)
    {
        allocate();
        m_components[index] = component;
    }

    public String getComponentStatus(int index)
    {
        allocate();
        return m_componentStatus[index];
    }

    public void setComponentStatus(int index, String status)
    {
        allocate();
        m_componentStatus[index] = status;
    }

    public String getCollectionMessage(int index)
    {
        allocate();
        return m_collectionMessages[index];
    }

    public void setCollectionMessage(int index, String message)
    {
        allocate();
        m_collectionMessages[index] = message;
    }

    public String shortObjectDescription()
    {
        return shortObjectDescription(true);
    }

    /** The snapshot in one line; with withTime its timestamp too. */
    public String shortObjectDescription(boolean withTime)
    {
        // Null values print as empty. For example, type HOST, target h1, target type host and no
        // timestamp give "Snapshot: type: <HOST>; target: <h1>; target type: <host>; timestamp:
        // <>".
        StringBuffer sb = new StringBuffer("Snapshot: type: <");
        sb.append(m_type == null ? "" : m_type.getInternalName()).append(">; target: <")
          .append(m_targetName == null ? "" : m_targetName).append(">; target type: <")
          .append(m_targetType == null ? "" : m_targetType).append('>');
        if (withTime)
            sb.append("; timestamp: <").append(m_timestamp == null ? "" : m_timestamp).append('>');
        return sb.toString();
    }

    public ArrayList objectDescriptionLists()
    {
        ArrayList comps = new ArrayList();
        Object[] c = getBaseComponents();
        // Components that were never set are left out.
        for (int i = 0; i < c.length; i++)
            if (c[i] != null) comps.add(c[i]);
        ArrayList l = new ArrayList(1);
        l.add(new Object[] {"Components", comps});
        return l;
    }

    /** The header values a snapshot read back from the repository carries. */
    public void setHeader(String displayTargetName, String displayTargetType, String timestamp, String description)
    {
        m_displayTargetName = displayTargetName;
        m_displayTargetType = displayTargetType;
        m_timestamp = timestamp;
        m_description = description;
    }
}
