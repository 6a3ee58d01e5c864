package oracle.context.isearch.admin.exception;

public class InvalidSubmissionModeException extends AdminException
{
    /**
     *  Constructs an InvalidSubmissionModeException with a null message
     */
    public InvalidSubmissionModeException()
    {
        super();
    }

    /**
     *  Constructs an InvalidSubmissionModeException with the offending mode
     */
    public InvalidSubmissionModeException(String mode)
    {
        m_offending_mode = mode;
    }

    /**
     * The code "20006", the same code UnsupportedMethodException returns, followed by a dash and
     * the mode.
     */
    public String getMessage()
    {
        return "20006" + "-" + m_offending_mode;
    }

    private String message;
    protected String m_offending_mode = "";
}
