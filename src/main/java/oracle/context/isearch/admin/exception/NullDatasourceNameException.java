package oracle.context.isearch.admin.exception;

public class NullDatasourceNameException extends AdminException
{
    /**
     *  Constructs a NullDatasourceNameException with a null message
     */
    public NullDatasourceNameException()
    {
        super();
    }

    /**
     *  Constructs a NullDatasourceNameException with the datasource name
     */
    public NullDatasourceNameException(String name)
    {
        m_offending_dsname = name;
    }



    /**
     * Returns "23251" only; the stored name is not part of the message.
     */
    public String getMessage()
    {
        return "23251";
    }


    private String message;
    protected String m_offending_dsname = "";
}
