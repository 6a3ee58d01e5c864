/*
 * Reports a rejected seed URL, and getMessage returns a fixed code, a hyphen, then the URL as
 * given.
 */
package oracle.context.isearch.admin.exception;

public class InvalidSeedUrlException extends AdminException
{
    /**
     *  Constructs an InvalidSeedUrlException with the seed URL
     */
    public InvalidSeedUrlException(String url)
    {
        super();
        m_url = url;
    }


    public String getMessage()
    {
        return "10104" + "-" + m_url;
    }



    private String message;
    protected String m_url = "";
}
