package oracle.context.isearch.admin.sources;

import oracle.context.isearch.admin.util.AdminObject;

/**
 * A portal registered with the search system: its ID, name and URL base. PortalList registers,
 * reads and unregisters portals; a Portal only holds one.
 */
public class Portal extends AdminObject implements PortalInterface
{
    /**
     * The ID has no setter, so it is fixed at construction.
     */
    protected int    m_id;
    protected String m_name;
    protected String m_urlBase;

    public Portal(int id, String name, String urlBase)
    {
        m_id = id;
        m_name = name;
        m_urlBase = urlBase;
    }

    public synchronized int getID()
    {
        return m_id;
    }

    public synchronized String getName()
    {
        return m_name;
    }

    public synchronized void setName(String aname)
    {
        m_name = aname;
    }

    public synchronized void setURLBase(String urlBase)
    {
        m_urlBase = urlBase;
    }

    public synchronized String getURLBase()
    {
        return m_urlBase;
    }

    /**
     * Fields are joined by single spaces. For example, id 3, name "sales" and base "b" give "3
     * sales b". A name that contains spaces cannot be split back out.
     */
    public synchronized String toString()
    {
        return m_id + " " + m_name + " " + m_urlBase;
    }
}
