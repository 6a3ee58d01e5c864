package oracle.sysman.emSDK.conf;

/**
 * The agent configuration (emd.properties) needs the user's attention, e.g. a time zone to choose.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class AgentConfigException extends Exception
{
    /**
     * Fixed at construction. The message-only constructor also gives 0, so 0 does not identify a
     * step.
     */
    private final int m_errorCode;

    public AgentConfigException(String message)
    {
        this(0, message);
    }

    public AgentConfigException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
