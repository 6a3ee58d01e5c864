package oracle.context.isearch.admin.exception;

import oracle.context.isearch.admin.config.AdminConstants;

/**
 * Has only the implicit no-argument constructor; the message is always the fixed code 20106.
 */
public class NoInstanceSelectedException extends AdminException
{
    /**
     * Returns a message for the exception. Full translation of the
     * message is not completed at this point.
     *
     * @return  String the created message.
     */
    public String getMessage()
    {
        return "20106";
    }


    /**
     * Looks up code 20106 without any message arguments.
     */
    public String getTranslatedMessage(AdminConstants admin_constants)
    {
        return admin_constants.getMessage(20106);
    }


}
