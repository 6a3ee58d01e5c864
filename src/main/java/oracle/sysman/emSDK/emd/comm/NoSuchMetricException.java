package oracle.sysman.emSDK.emd.comm;

/** The agent has no such metric, collection or condition for the target. */
public class NoSuchMetricException extends Exception
{
    public NoSuchMetricException(String message)
    {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, reachable through getCause.
     */
    public NoSuchMetricException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getErrMsg()
    {
        return getMessage();
    }
}
