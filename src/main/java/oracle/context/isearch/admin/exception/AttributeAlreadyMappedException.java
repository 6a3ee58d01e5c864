package oracle.context.isearch.admin.exception;

/**
 * Carries the name of an attribute that is already mapped; getMessage is not overridden.
 */
public class AttributeAlreadyMappedException extends AdminException
{
    /**
     *  Constructs an AttributeAlreadyMappedException with a null message
     */
    public AttributeAlreadyMappedException()
    {
        super();
    }

    /**
     *  Constructs an AttributeAlreadyMappedException with the attribute name.
     */
    public AttributeAlreadyMappedException(String name)
    {
        m_offending_dsname = name;
    }



    private String message;
    protected String m_offending_dsname = "";
}
