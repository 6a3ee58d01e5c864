/*
 * Database failure subtype with no behavior of its own beyond its constructors and a main method.
 */
package oracle.context.isearch.admin.exception;

public class DBSetException extends DBException {

    public DBSetException() {
        super();
    }

    public DBSetException(String s) {
        super(s);
    }

    /**
     * Casting to AdminException leaves the runtime class unchanged, so all three printed names are
     * DBSetException's full name.
     */
    public static void main(String[] args)
    {
        DBSetException a_obj = new DBSetException();
        AdminException b_obj = (AdminException) a_obj;

        System.out.println(a_obj.getClass().getName());
        System.out.println(b_obj.getClass().getName());

        AdminException c_obj = (AdminException) a_obj;

        System.out.println(c_obj.getClass().getName());
    }

    private String message;
}
