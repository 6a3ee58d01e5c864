package oracle.sysman.emSDK.conf;

/**
 * The agent could not be told to reload its targets (1 command failed, 3 no EM location).
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class TargetReloadException extends Exception
{
    /**
     * Zero when the message-only constructor was used; 1 and 3 as listed above.
     */
    private final int m_errorCode;

    public TargetReloadException(String message)
    {
        this(0, message);
    }

    public TargetReloadException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
