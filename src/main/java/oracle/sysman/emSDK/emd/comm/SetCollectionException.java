package oracle.sysman.emSDK.emd.comm;

/** The agent rejected a collection item (by name) of a target collection being saved. */
public class SetCollectionException extends Exception
{
    /**
     * Name of the rejected collection item, so callers can tell which one failed.
     */
    private final String m_itemName;

    public SetCollectionException(String itemName, String message)
    {
        super(message);
        m_itemName = itemName;
    }

    public String getItemName()
    {
        return m_itemName;
    }

    public String getErrMsg()
    {
        return getMessage();
    }
}
