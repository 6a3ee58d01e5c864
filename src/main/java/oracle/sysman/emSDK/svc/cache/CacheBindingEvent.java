package oracle.sysman.emSDK.svc.cache;

import java.util.EventObject;

import javax.servlet.http.HttpSession;

/** Tells a cached object that it was added to or removed from a cache: under which name, in which session. */
public class CacheBindingEvent extends EventObject
{
    private final String m_name;
    /**
     * Not final: it is set after construction and stays null for the global cache.
     */
    private HttpSession m_session;

    public CacheBindingEvent(ObjectCache cache, String name)
    {
        // The event's source is the cache that gained or lost the object.
        super(cache);
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    /** The HTTP session of the cache, or null for the global cache. */
    public HttpSession getSession()
    {
        return m_session;
    }

    public void setSession(HttpSession session)
    {
        m_session = session;
    }
}
