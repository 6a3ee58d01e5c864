package oracle.sysman.emSDK.conf;

/**
 * A central agent home could not be added to or removed from centralagents.lst.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class CentralHomeAdditionException extends Exception
{
    /**
     * Fixed at construction. The message-only constructor also gives 0, so 0 does not identify a
     * step.
     */
    private final int m_errorCode;

    public CentralHomeAdditionException(String message)
    {
        this(0, message);
    }

    public CentralHomeAdditionException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
