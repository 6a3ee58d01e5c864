package oracle.context.isearch.admin.exception;

public class InvalidDatasourceNameException extends AdminException
{
    /**
     *  Constructs an InvalidDatasourceNameException with a null message
     */
    public InvalidDatasourceNameException()
    {
        super();
    }

    /**
     *  Constructs an InvalidDatasourceNameException datasource name
     */
    public InvalidDatasourceNameException(String name)
    {
        m_offending_dsname = name;
    }
    
    /**
     * The code "20010", a dash and the name; the default constructor leaves the name empty.
     */
    public String getMessage()
    {
        return "20010" + "-" + m_offending_dsname;
    }

    private String message;
    protected String m_offending_dsname = "";
}
