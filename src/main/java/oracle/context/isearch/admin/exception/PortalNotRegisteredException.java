package oracle.context.isearch.admin.exception;

import oracle.context.isearch.admin.config.AdminConstants;

public class PortalNotRegisteredException extends AdminException
{
    /**
     *  Constructs an PortalNotRegisteredException with a null message
     */
    public PortalNotRegisteredException()
    {
        super();
    }


    /**
     *  Returns a message for the exception.  Full translation of the
     *  message is not completed at this point.
     *
     *  @return  String the created message.
     */
    public String getMessage() {

        return "11211";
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
     
        return admin_constants.getMessage(11211, null, null, null, null, null);
    }


    private String message;
}
