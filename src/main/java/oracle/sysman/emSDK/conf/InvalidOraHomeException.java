package oracle.sysman.emSDK.conf;

/**
 * The home to work on (emLocOverride, argument, ORACLE_HOME or the install jar's location) is not valid.
 * It is an IOException: the tools report it where they report unreadable files.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class InvalidOraHomeException extends java.io.IOException
{
    /**
     * Every throw in TargetInstaller and EmLocationMarker uses the message-only constructor, so
     * for them the code is 0.
     */
    private final int m_errorCode;

    public InvalidOraHomeException(String message)
    {
        this(0, message);
    }

    public InvalidOraHomeException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
