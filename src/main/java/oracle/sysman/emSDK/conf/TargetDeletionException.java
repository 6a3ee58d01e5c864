package oracle.sysman.emSDK.conf;

/**
 * A target could not be deleted from targets.xml (codes as for TargetAdditionException).
 * The error code (0 when none was given) tells the caller which step failed.
 */
public class TargetDeletionException extends Exception
{
    /**
     * TargetInstaller also uses 6 here, for a failed emtgtctl delete or getput on a central agent
     * home.
     */
    private final int m_errorCode;

    public TargetDeletionException(String message)
    {
        this(0, message);
    }

    public TargetDeletionException(int errorCode, String message)
    {
        super(message);
        m_errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return m_errorCode;
    }
}
