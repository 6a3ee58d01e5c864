package oracle.context.isearch.admin.exception;

public class DatasourceAlreadyExistsException extends AdminException
{
    /**
     *  Constructs a DatasourceAlreadyExistsException with a null message
     */
    public DatasourceAlreadyExistsException()
    {
        super();
    }

    /**
     *  Constructs a DatasourceAlreadyExistsException with the datasource name
     */
    public DatasourceAlreadyExistsException(String name)
    {
        m_offending_dsname = name;
    }


    /**
     * The code "23250", a dash and the name; with no name this ends in a dash, and a null name
     * gives "23250-null".
     */
    public String getMessage()
    {
        return "23250" + "-" + m_offending_dsname;
    }


    private String message;
    protected String m_offending_dsname = "";
}
