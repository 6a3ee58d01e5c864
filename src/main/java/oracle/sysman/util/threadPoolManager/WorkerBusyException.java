package oracle.sysman.util.threadPoolManager;

/** Work was given to a worker thread that is still running other work. */
public class WorkerBusyException extends Exception
{
    /**
     * Thrown by Worker.setWork while an earlier piece of work is still set.
     */
    public WorkerBusyException(String message)
    {
        super(message);
    }
}
