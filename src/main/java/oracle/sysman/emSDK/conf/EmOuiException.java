package oracle.sysman.emSDK.conf;

/**
 * The active EM location could not be recorded for the installed home.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class EmOuiException extends Exception
{
    private final int m_errorCode;

    public EmOuiException(String message)
    {
        this(0, message);
    }

    public EmOuiException(int errorCode, String message)
    {
        // The message is passed to Exception unchanged and no cause is attached.
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
