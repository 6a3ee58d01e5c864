package oracle.sysman.emSDK.conf;

/**
 * The targets of targets.xml could not be listed.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class TargetListException extends Exception
{
    /**
     * Zero when the message-only constructor was used; no other code is implied then.
     */
    private final int m_errorCode;

    public TargetListException(String message)
    {
        this(0, message);
    }

    public TargetListException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
