/*
 * Exception whose getMessage returns a fixed code, whichever constructor built it.
 */
package oracle.context.isearch.admin.exception;

public class IllegalMethodException extends AdminException
{
    public IllegalMethodException()
    {
        super();
    }


    public IllegalMethodException(String s)
    {
        super(s);
    }

    public String getMessage()
    {
        return "20002";
    }
    
    private String message;
}
