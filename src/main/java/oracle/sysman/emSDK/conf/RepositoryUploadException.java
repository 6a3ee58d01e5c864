package oracle.sysman.emSDK.conf;

/**
 * Uploading the targets of an agent home to the repository failed. The
 * reason is the exit code of the command-line tool (10: the home has central
 * agents or is not valid, 1: the upload failed).
 */
public class RepositoryUploadException extends Exception
{
    private final int m_reason;

    public RepositoryUploadException(int reason, String message)
    {
        super(message);
        m_reason = reason;
    }

    /**
     * main exits the JVM with this value for the addTargetsToRepository command.
     */
    public int getExceptionReason()
    {
        return m_reason;
    }
}
