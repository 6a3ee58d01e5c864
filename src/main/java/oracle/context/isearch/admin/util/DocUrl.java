package oracle.context.isearch.admin.util;

/**
 * One URL of a schedule's URL list: its ID in the crawled URL table, the URL and its status code.
 */
public class DocUrl
{
    /**
     * Only the id is fixed at construction; the URL and status stay null until they are set.
     */
    protected int    m_id;
    protected String m_url;
    protected String m_status;

    public DocUrl(int id)
    {
        m_id = id;
    }

    public int getDocUrlId()
    {
        return m_id;
    }

    public String getDocUrl()
    {
        return m_url;
    }

    public void setDocUrl(String url)
    {
        m_url = url;
    }

    public String getUrlStatus()
    {
        return m_status;
    }

    public void setUrlStatus(String status)
    {
        m_status = status;
    }
}
