package oracle.context.isearch.admin.schedules;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 *	This is the interface frequency object should implement
 * 
 *	@see 		oracle.context.isearch.admin.util.AdminObjectInterface
 */
public interface FrequencyInterface extends AdminObjectInterface {
	/**
	 * Redeclared so that implementations return the interval string from toString rather than the
	 * default object text.
	 */
	public String toString();
}	/* End of FrequencyInterface */
