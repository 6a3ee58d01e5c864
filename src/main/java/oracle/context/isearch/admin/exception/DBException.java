/*
 * Base type for database failures; both constructors pass straight to the superclass.
 */
package oracle.context.isearch.admin.exception;

public class DBException extends AdminException {

    public DBException() {
        super();
    }

    public DBException(String s) {
        super(s);
    }

    private String message;
}
