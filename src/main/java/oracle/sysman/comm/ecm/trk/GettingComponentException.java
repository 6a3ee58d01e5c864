package oracle.sysman.comm.ecm.trk;

/** The inventory could not be read into components. */
public class GettingComponentException extends Exception
{
    /**
     * The exception carries only a message, never a cause.
     */
    public GettingComponentException(String message)
    {
        super(message);
    }
}
