package oracle.sysman.emSDK.conf;

/**
 * A target of targets.xml could not be modified (14: the target is absent).
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class TargetModificationException extends Exception
{
    /**
     * Zero when the message-only constructor was used; 14 marks an absent target.
     */
    private final int m_errorCode;

    public TargetModificationException(String message)
    {
        this(0, message);
    }

    public TargetModificationException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
