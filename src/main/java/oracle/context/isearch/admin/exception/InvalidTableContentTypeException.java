package oracle.context.isearch.admin.exception;

public class InvalidTableContentTypeException extends AdminException
{
    /**
     *  Constructs an InvalidTableContentTypeException with a null message
     */
    public InvalidTableContentTypeException()
    {
        super();
    }
 
    /**
     *  Constructs a InvalidTableContentTypeException with the specified detail
     *  message.
     *
     *  @param   s  the detail message
     */
    public InvalidTableContentTypeException(String s)
    {
        super(s);
    }

    /**
     * The code "20008" is returned whatever message was passed in, so the detail message does not
     * show here.
     */
    public String getMessage()
    {
        return "20008";
    }

    private String message;
}
