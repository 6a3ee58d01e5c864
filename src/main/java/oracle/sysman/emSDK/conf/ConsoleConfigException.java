package oracle.sysman.emSDK.conf;

/**
 * The console integration file or the contents to merge into it could not be parsed or written.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class ConsoleConfigException extends Exception
{
    /**
     * The code is fixed at construction and only read back through getErrorCode; nothing in this
     * class interprets it.
     */
    private final int m_errorCode;

    public ConsoleConfigException(String message)
    {
        this(0, message);
    }

    public ConsoleConfigException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
