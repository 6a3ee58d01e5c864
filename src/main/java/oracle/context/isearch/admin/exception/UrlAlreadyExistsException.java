package oracle.context.isearch.admin.exception;

/**
 * Keeps the detail message from the base class, since getMessage is not overridden.
 */
public class UrlAlreadyExistsException extends AdminException
{
    /**
     *  Constructs an UrlAlreadyExistsException with a null message
     */
    public UrlAlreadyExistsException()
    {
        super();
    }
    /**
     *  Constructs a UrlAlreadyExistsException with the specified detail
     *  message.
     *
     *  @param   s  the detail message
     */
    public UrlAlreadyExistsException(String s)
    {
        super(s);
    }
}
