package oracle.sysman.emSDK.conf;

/**
 * Invalid or duplicate entry while adding administration properties (iasadmin.properties).
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class AdminException extends Exception
{
    private final int m_errorCode;

    public AdminException(String message)
    {
        this(0, message);
    }

    public AdminException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
