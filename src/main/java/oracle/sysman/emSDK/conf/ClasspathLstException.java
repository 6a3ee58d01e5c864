package oracle.sysman.emSDK.conf;

/**
 * An entry could not be added to classpath.lst.
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class ClasspathLstException extends Exception
{
    /**
     * Fixed at construction. The message-only constructor also gives 0, so 0 names no step.
     */
    private final int m_errorCode;

    public ClasspathLstException(String message)
    {
        this(0, message);
    }

    public ClasspathLstException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
