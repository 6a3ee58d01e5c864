package oracle.sysman.emSDK.emd.comm;

/** The agent does not monitor the target asked for. */
public class NoSuchTargetException extends Exception
{
    public NoSuchTargetException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, reachable through getCause.
     */
    public NoSuchTargetException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getErrMsg()
    {
        return getMessage();
    }
}
