package oracle.context.isearch.admin.exception;

import oracle.context.isearch.admin.config.AdminConstants;

public class PortalNotUnregisteredException extends AdminException
{
    /**
     *  Constructs an PortalNotUnregisteredException with a null message
     */
    public PortalNotUnregisteredException()
    {
        super();
    }


    /**
     * Always the code 11212, with no arguments.
     */
    public String getMessage() {

        return "11212";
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
               (11212, null, null, null, null, null);
    }


    private String message;
}
