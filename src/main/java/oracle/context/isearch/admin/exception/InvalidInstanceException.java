/*
 * Reports a bad instance name as a fixed code plus that name, so name "prod" gives "20004-prod"
 * and a null name prints as "null".
 */
package oracle.context.isearch.admin.exception;

public class InvalidInstanceException extends AdminException
{
    /**
     *  Constructs an InvalidInstanceException with instance name.
     */
    public InvalidInstanceException(String name)
    {
        m_instance_name = name;
    }


    public String getMessage()
    {
        return "20004" + "-" + m_instance_name;
    }


    private String message;
    protected String m_instance_name = "";
}
