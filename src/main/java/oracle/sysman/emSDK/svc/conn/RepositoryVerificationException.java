package oracle.sysman.emSDK.svc.conn;

/** The repository cannot be used by this console: its version, mode or connection details (ConnectionService.VRFY_ codes). */
public class RepositoryVerificationException extends Exception
{
    private final int m_errorCode;

    /**
     * The code lets callers tell causes apart without reading the message.
     */
    public RepositoryVerificationException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
