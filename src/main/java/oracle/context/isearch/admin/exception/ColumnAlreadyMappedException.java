package oracle.context.isearch.admin.exception;

/**
 * Carries the name of a column that is already mapped; getMessage is not overridden.
 */
public class ColumnAlreadyMappedException extends AdminException
{
    /**
     *  Constructs a ColumnAlreadyMappedException with a null message
     */
    public ColumnAlreadyMappedException()
    {
        super();
    }

    /**
     *  Constructs a ColumnAlreadyMappedException with the column name.
     */
    public ColumnAlreadyMappedException(String name)
    {
        m_offending_dsname = name;
    }



    private String message;
    protected String m_offending_dsname = "";
}
