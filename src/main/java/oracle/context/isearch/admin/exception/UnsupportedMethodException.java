package oracle.context.isearch.admin.exception;

public class UnsupportedMethodException extends AdminException
{
    /**
     *  Constructs an UnsupportedMethodException with a null message
     */
    public UnsupportedMethodException()
    {
        super();
    }

    /**
     *  Constructs a UnsupportedMethodException with the specified detail
     *  message.
     *
     *  @param   s  the detail message
     */
    public UnsupportedMethodException(String s)
    {
        super(s);
    }

    /**
     * The code "20006" is returned whatever message was passed in.
     */
    public String getMessage()
    {
        return "20006";
    }

    private String message;
}
