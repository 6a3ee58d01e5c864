package oracle.sysman.comm.ecm.trk;

/** The target a snapshot is taken for: name and type. */
public class TargetInfo
{
    private final String m_targetName;
    private final String m_targetType;

    /**
     * The name and type are fixed at construction. Nothing here checks either of them for null.
     */
    public TargetInfo(String targetName, String targetType)
    {
        m_targetName = targetName;
        m_targetType = targetType;
    }

    public String getTargetName() { return m_targetName; }
    public String getTargetType() { return m_targetType; }
}
