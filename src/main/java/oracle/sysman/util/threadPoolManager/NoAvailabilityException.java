package oracle.sysman.util.threadPoolManager;

/** All threads of the pool are busy and it may not grow. */
public class NoAvailabilityException extends Exception
{
    /**
     * Thrown by getAvailableWorker. The message names the pool and its maximum.
     */
    public NoAvailabilityException(String message)
    {
        super(message);
    }
}
