package oracle.sysman.emSDK.emd.comm;

/** The agent could not be reached, or its answer could not be read. */
public class CommException extends Exception
{
    public CommException(String message)
    {
        super(message);
    }

    public CommException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getErrMsg()
    {
        // The same text as getMessage.
        return getMessage();
    }
}
