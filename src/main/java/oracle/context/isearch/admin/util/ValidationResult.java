package oracle.context.isearch.admin.util;

/**
 * <code>ValidationResult</code> represents the result of a validation
 * process.  If any errors occured during the validation process, <code>m_has_errors</code>
 * is set to <b>true</b>, and <code>m_error_message</code> is contains a text
 * string explaining the result of the validation process.  If no errors
 * occured during the validation process, <code>m_has_errors</code> is set to
 * <b>false</b> and <code>m_error_message</code> is set to <b>null</b>.
 */
public class ValidationResult
{
    /**
     * The constructor always overwrites these defaults, so the defaults matter only to subclasses.
     */
    protected boolean m_has_errors                = false;
    protected String m_error_message             = null;

    /**
     * Constructor.
     * @param has_errors Set to <b>true</b> if the associated validation
     * process completed with errors, <b>false</b> otherwise.
     * @param msg Error message associated with the validation results.
     */
    public ValidationResult(boolean has_errors, String msg)
    {
        m_has_errors = has_errors;
	// Nothing ties the message to the flag; a caller may pass an error flag with a null message.
	m_error_message = msg;
    }

    /**
     * Accessor method for <code>m_has_errors</code>
     * @return <code>m_has_errors</code>
     */
    public boolean hasErrors() {return m_has_errors;}

    /**
     * Accessor method for <code>m_error_message</code>
     * @return <code>m_error_message</code>
     */
    public String getErrorMessage() {return m_error_message;}
}
