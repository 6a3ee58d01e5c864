package oracle.sysman.emSDK.emd.comm;

/** The agent refused or failed the operation asked of it. */
public class OperationException extends Exception
{
    public OperationException(String message)
    {
        super(message);
    }

    public OperationException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Returns the message given at construction, the same text as getMessage.
     */
    public String getErrMsg()
    {
        return getMessage();
    }
}
