package oracle.context.isearch.admin.exception;

public class InstanceAlreadyExistsException extends AdminException
{
    /**
     *  Constructs an InstanceAlreadyExistsException with a null message
     */
    public InstanceAlreadyExistsException()
    {
        super();
    }
    
    /**
     *  Constructs an InstanceAlreadyExistsException with instance name.
     */
    public InstanceAlreadyExistsException(String name)
    {
        m_instance_name = name;
    }
    
    
    /**
     * The code "20100", a dash and the instance name; the default constructor leaves the name
     * empty.
     */
    public String getMessage()
    {
        return "20100" + "-" + m_instance_name;
    }
    
    
    private String message;
    protected String m_instance_name = "";
}
