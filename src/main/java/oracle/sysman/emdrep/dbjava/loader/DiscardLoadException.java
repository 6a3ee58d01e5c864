package oracle.sysman.emdrep.dbjava.loader;

/** The upload cannot be loaded and is dropped (its transaction rolled back). */
public class DiscardLoadException extends Exception
{
    /**
     * Carries only a message; unlike RetryLoadException, it has no root cause.
     */
    public DiscardLoadException(String message)
    {
        super(message);
    }
}
