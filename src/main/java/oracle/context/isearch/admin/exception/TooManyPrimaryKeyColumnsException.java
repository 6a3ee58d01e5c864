package oracle.context.isearch.admin.exception;

public class TooManyPrimaryKeyColumnsException extends AdminException
{
    /**
     *  Constructs an TooManyPrimaryKeyColumnsException with a null message
     */
    public TooManyPrimaryKeyColumnsException()
    {
        super();
    }

    /**
     *  Constructs a TooManyPrimaryKeyColumnsException with the specified detail
     *  message.
     *
     *  @param   s  the detail message
     */
    public TooManyPrimaryKeyColumnsException(String s)
    {
        super(s);
    }

    /**
     * The code "20009" is returned whatever message was passed in.
     */
    public String getMessage()
    {
        return "20009";
    }

    private String message;
}
