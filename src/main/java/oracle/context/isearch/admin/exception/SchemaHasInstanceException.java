package oracle.context.isearch.admin.exception;

import oracle.context.isearch.admin.config.AdminConstants;

public class SchemaHasInstanceException extends AdminException
{
    /**
     *  Constructs an SchemaHasInstanceException with a null message
     */
    public SchemaHasInstanceException()
    {
        super();
    }


    /**
     *  Constructs an SchemaHasInstanceException for the specified schema.
     */
    public SchemaHasInstanceException(String name)
    {
        m_schema_name = name;
    }


    /**
     * The code "20105", a dash and the schema name.
     */
    public String getMessage()
    {
        return "20105" + "-" + m_schema_name;
    }


    /**
     *  Returns the localized message for the exception.  For internal
     *  subsystem messages only.
     *
     *  @param  admin_constants  the message resource bundle.
     *
     *  @return  String the created message.
     */
    public String getTranslatedMessage(AdminConstants admin_constants) {

        return admin_constants.getMessage
               (20105, m_schema_name, null, null, null, null);
    }



    private String message;
    protected String m_schema_name = "";
}
