package oracle.context.isearch.admin.query;

import oracle.context.isearch.admin.exception.InvalidSubmissionModeException;
import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 *	This is the interface url submission schedule should implement
 *
 *	@see 	oracle.context.isearch.admin.util.AdminObject
 *	@see		oracle.context.isearch.admin.util.AdminObjectInterface
 */
public
interface UrlSubmissionInterface
extends AdminObjectInterface
{
	/** display string for Disabled submission scheduling option*/
	public static final String DISABLED = "DISABLED";
	/** display string for AUTO submission scheduling option */
	public static final String AUTO = "AUTO";

	/**
	 * Only the values this interface names, DISABLED and AUTO, are listed here; a mode outside
	 * what the implementation accepts is reported through InvalidSubmissionModeException.
	 */
	public void setSubmissionMode(String newMode)
	throws InvalidSubmissionModeException;
	public String getSubmissionMode();

    /**
     * Shares InvalidSubmissionModeException with setSubmissionMode, so callers handle a rejected
     * scope checking mode the same way.
     */
    public void setScopeCheckingMode(String newMode)
    throws InvalidSubmissionModeException;
	public String getScopeCheckingMode();
} /* End of UrlSubmissionInterface */
