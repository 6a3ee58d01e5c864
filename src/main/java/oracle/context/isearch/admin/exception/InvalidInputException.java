/*
 * Carries a caller-supplied detail string, passed straight to the superclass constructor.
 */
package oracle.context.isearch.admin.exception;

public class InvalidInputException extends AdminException {

    public InvalidInputException(String s) {
        super(s);
    }
}
