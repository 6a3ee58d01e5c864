package oracle.context.isearch.admin.exception;

public class InvalidWebsourceURLException extends AdminException
{
    /**
     *  Constructs an InvalidWebsourceURLException with a null message
     */
    public InvalidWebsourceURLException()
    {
        super();
    }

    /**
     *  Constructs a InvalidWebsourceURLException the offending URL
     */
    public InvalidWebsourceURLException(String url)
    {
        m_offending_url = url;
    }


    /**
     * The code "20011", a dash and the URL; the default constructor leaves the URL empty.
     */
    public String getMessage()
    {
        return "20011" + "-" + m_offending_url;
    }



    private String message;
    protected String m_offending_url = "";
}
