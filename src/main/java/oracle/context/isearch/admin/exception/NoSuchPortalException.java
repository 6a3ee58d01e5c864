package oracle.context.isearch.admin.exception;

import oracle.context.isearch.admin.config.AdminConstants;

public class NoSuchPortalException extends AdminException
{
    /**
     *  Constructs a NoSuchPortalException with a null message
     */
    public NoSuchPortalException()
    {
        super();
    }

    /**
     *  Constructs an NoSuchPortalException with portal id
     */
    public NoSuchPortalException(int id)
    {
        m_portalID = id;
    }



    /**
     *  Returns a message for the exception.  Full translation of the
     *  message is not completed at this point.
     *
     *  @return  String the created message.
     */
    public String getMessage() {
        return "11204" + "-" + m_portalID;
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
               (11204, "" + m_portalID, null, null, null, null);
    }


    private String message;
    protected int m_portalID = -1;
}
