/*
 * Holds the schema and password supplied with a rejected login so callers can read them back
 * through getters; no message text goes to the superclass.
 */
package oracle.context.isearch.admin.exception;

public class InvalidSchemaOrPasswordException extends AdminException {

    public InvalidSchemaOrPasswordException(String schema, String password) {
        super();
        m_schema = schema;
        m_password = password;
    }

    public String getSchema() {
        return m_schema;
    }

    public String getPassword() {
        return m_password;
    }

    protected String m_schema = "";
    protected String m_password = "";

}
