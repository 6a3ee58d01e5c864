package oracle.context.isearch.admin.exception;

public class InvalidPortalNameException extends AdminException
{
    /**
     *  Constructs an InvalidPortalNameException with a null message
     */
    public InvalidPortalNameException()
    {
        super();
    }

    /**
     *  Constructs an InvalidPortalNameException with portal name.
     */
    public InvalidPortalNameException(String name)
    {
        // A null name is stored as given and shows as "null" in the message.
        m_offending_portalname = name;
    }



    /**
     *  Returns a message for the exception.  Full translation of the   
     *  message is not completed at this point.
     *
     *  @return  String the created message.
     */
    public String getMessage() {
        return "11219" + "-" + m_offending_portalname;
    }


    private String message;
    protected String m_offending_portalname = "";
}
