package oracle.context.isearch.admin.exception;

/**
 * Keeps the detail message from the base class, since getMessage is not overridden.
 */
public class DataGroupNotCreatedException extends AdminException
{
    /**
     *  Constructs an DataGroupNotCreatedException with a null message
     */
    public DataGroupNotCreatedException()
    {
        super();
    }


    /**
     *  Constructs a DataGroupNotCreatedException with the specified detail
     *  message.
     *
     *  @param   s  the detail message
     */
    public DataGroupNotCreatedException(String s)
    {
        super(s);
    }



    private String message;
}
