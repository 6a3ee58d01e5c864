package oracle.sysman.emdrep.dbjava.loader;

/** A load failed for a reason that may pass (a key or duplicate conflict): the file is loaded again later. */
public class RetryLoadException extends Exception
{
    private final Exception m_root;

    public RetryLoadException(String message, Exception root)
    {
        super(message, root);
        // The root is also the cause, so getCause returns the same object.
        m_root = root;
    }

    public Exception getRootException()
    {
        return m_root;
    }
}
