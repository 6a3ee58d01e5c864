package oracle.context.isearch.admin.exception;

public class UnrecognizedMimetypeException extends AdminException
{
    /**
     *  Constructs an UnrecognizedMimetypeException with a null message
     */
    public UnrecognizedMimetypeException()
    {
        super();
    }

    /**
     *  Constructs a UnrecognizedMimetypeException with the specified mime
     *  descriptor.
     *
     *  @param   s  the mime descriptor
     */
    public UnrecognizedMimetypeException(String s)
    {
        // The mime descriptor is stored in its own field rather than as the detail message, so it
        // must be read through getmimeDescriptor.
        super();
        mimeDescriptor=s;
    }
    public String getmimeDescriptor()
    {
        return mimeDescriptor;
    }
    public String getMessage()
    {
        return "20001";
    }

    private String message;
    private String mimeDescriptor;
}
