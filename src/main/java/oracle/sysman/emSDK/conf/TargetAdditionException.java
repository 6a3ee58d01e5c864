package oracle.sysman.emSDK.conf;

/**
 * A target could not be added to targets.xml (1 no EM location, 2 no targets.xml, 3 parse error, 4 duplicate, 5 save error, 7/8 central agent push).
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class TargetAdditionException extends Exception
{
    /**
     * The message-only constructor, and so code 0, is used for lock failures and for the
     * null-argument checks in addSingleTargetToCentralHome.
     */
    private final int m_errorCode;

    public TargetAdditionException(String message)
    {
        this(0, message);
    }

    public TargetAdditionException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
