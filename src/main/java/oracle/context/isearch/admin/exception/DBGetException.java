/*
 * Database failure whose getMessage ignores any string given to the constructor and returns a
 * fixed code.
 */
package oracle.context.isearch.admin.exception;

public class DBGetException extends DBException {

    public DBGetException() {
        super();
    }

    public DBGetException(String s) {
        super(s);
    }

    public String getMessage() {
        return "20014";
    }

    private String message;
}
