/*
 * Holds one fixed bug's number and description with the component it was recorded for;
 * BaseOneOffPatch.addBug makes one such object for each component of its patch.
 */
package oracle.sysman.comm.ecm.trk;

/** A bug fixed by a patch, for one component. */
public class BaseBug
{
    private final String m_number;
    private final String m_description;
    private final BaseInventoryComponent m_component;

    public BaseBug(String number, String description, BaseInventoryComponent component)
    {
        m_number = number;
        m_description = description;
        m_component = component;
    }
    public String getDescription() { return m_description; }
    public BaseInventoryComponent getBaseComponent() { return m_component; }
}
