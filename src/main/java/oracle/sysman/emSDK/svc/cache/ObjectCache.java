package oracle.sysman.emSDK.svc.cache;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.log4j.Category;

/**
 * A per-session or global map from name to timed entry. Because it is a binding listener, it
 * learns which session it belongs to and empties itself when that session is unbound.
 */
class ObjectCache implements HttpSessionBindingListener
{
	public static final long MAX_INACTIVE_TIME = Long.MAX_VALUE;
	public static final long MIN_INACTIVE_TIME = 6 * 10 * 1000; //nn * seconds * 1000 milliseconds 

	public static final long DEFAULT_INACTIVE_TIME = MIN_INACTIVE_TIME;
	public static final String SESSION_ATTRIBUTE_NAME = "oracle.sysman.emSDK.svc.cache.ObjectCache";

	private static final Category m_log;
	private Hashtable m_objects;
	private long lastAccessTime;

	private HttpSession m_sess = null;
	private String m_sessID = null;

    ObjectCache()
	{
		m_objects = new Hashtable();
	}

	/*-----------------------------------------------------------------------------
     *  Implements of HttpSessionBindingListener
     *-----------------------------------------------------------------------------*/
	/**
	 * When the ObjectCache is bound to a session, save the session related
	 * information.
	 * 
	 * @param event The <CODE>HttpSessionBindingEvent</CODE>.
	 */
	public void valueBound(final HttpSessionBindingEvent event)
	{
		m_sess = event.getSession();
		m_sessID = m_sess.getId();
		if (m_log.isDebugEnabled())
		{
			m_log.debug("ObjectCache.valueBound: session_id=" + m_sessID);
		}
	}

	/**
	 * When being unbound with a session, remove the cached objects.
	 * 
	 * @param event 
	 */
	public void valueUnbound(final HttpSessionBindingEvent event)
	{
		if (m_log.isDebugEnabled())
		{
			m_log.debug("ObjectCache.valueUnbound: session_id=" + m_sessID);
		}
		clear();
		m_sess = null;
		m_sessID = null;
	}

	/*-----------------------------------------------------------------------------
	 *  Cache Related Methods
     *-----------------------------------------------------------------------------*/
	public Object getObject(final String name)
	{
		Object ret = null;
		CacheEntry cacheObj = (CacheEntry)m_objects.get(name);
		if (cacheObj != null)
		{
			// An expired entry is removed lazily on read and reported as absent, even if the
			// checker has not swept it yet.
			if (!cacheObj.isValid())
			{
				if (removeEntry(name, cacheObj))
				{
					//Notify (the cached object) that it has been removed.
					notifyRemove(name, cacheObj);
				}
			}
			else
			{
				ret = cacheObj.value;
				//Update the last access time for this cache entry.
				cacheObj.lastAccessTime = System.currentTimeMillis();

				//Update the last access time for the entire cache in this session.
				lastAccessTime = cacheObj.lastAccessTime;
			}
		}
		return ret;
	}

	public void setObject(final String name , final Object obj, long timeout, int policy)
	{
		//Check whether there is same object.
		removeObject(name);

		//Validate timeout
		if (timeout < MIN_INACTIVE_TIME)
		{
			timeout = MIN_INACTIVE_TIME;
		}
		else if (timeout > MAX_INACTIVE_TIME)
		{
			timeout = MAX_INACTIVE_TIME;
		}

		//Make a CacheEntry and add it to cache.
		CacheEntry cacheObj = new CacheEntry();
		cacheObj.value = obj;
		cacheObj.creationTime = System.currentTimeMillis();
		cacheObj.lastAccessTime = cacheObj.creationTime;
		cacheObj.maxAllowedTime = timeout;
		cacheObj.validPolicy = policy;
		//Notify (the CacheEntry) that it has been added.
		notifyAdd(name, cacheObj);
		m_objects.put(name, cacheObj);

		//Update the last access time for the entire cache in this session.
		lastAccessTime = cacheObj.lastAccessTime;
	}

	public void removeObject(final String name)
	{
		CacheEntry cacheObj = (CacheEntry)m_objects.get(name);
		if (cacheObj != null && removeEntry(name, cacheObj))
		{
			//Notify (the CacheEntry) that it has been removed.
			notifyRemove(name, cacheObj);
		}
	}

	private boolean removeEntry(String name, CacheEntry cacheObj)
	{
		Hashtable objects = m_objects;
		synchronized (objects)
		{
			if (objects.get(name) != cacheObj)
			{
				return false;
			}
			objects.remove(name);
			return true;
		}
	}

	public long getObjectCreationTime(String objectName)
	{
		long creationTime = -1;
		CacheEntry cacheObj = (CacheEntry)m_objects.get(objectName);
		if (cacheObj != null)
		{
			creationTime = cacheObj.creationTime;
		}
		return creationTime;
	}

	public long getObjectLastAccessTime(String objectName)
	{
		long lastAccessTime = -1;
		CacheEntry cacheObj = (CacheEntry)m_objects.get(objectName);
		if (cacheObj != null)
		{
			lastAccessTime = cacheObj.lastAccessTime;
		}
		return lastAccessTime;
	}

	private void notifyAdd(String name, CacheEntry cacheObj)
	{
		if (cacheObj.value instanceof CacheBindingListener)
		{
			CacheBindingEvent cbe = new CacheBindingEvent(this, name);
			cbe.setSession(m_sess);
			((CacheBindingListener)cacheObj.value).cacheAdded(cbe);
		}
	}

	private void notifyRemove(String name, CacheEntry cacheObj)
	{
		if (cacheObj.value instanceof CacheBindingListener)
		{
			CacheBindingEvent cbe = new CacheBindingEvent(this, name);
			cbe.setSession(m_sess);
			((CacheBindingListener)cacheObj.value).cacheRemoved(cbe);
		}
	}

	/**
	 * Method to determine if each cached object is still valid. If not, remove 
	 * it and notify it.  This method should NOT be called by a application (or 
     * object). This operation is only allowed to cache monitoring threads.
	 */
	public void cleanCache()
	{
		String name;
		CacheEntry cacheObj;

		// Removing keys during Hashtable key enumeration is permitted, and each entry is checked
		// once per sweep.
		for (Enumeration keys = m_objects.keys(); keys.hasMoreElements(); )
		{
			name = (String)keys.nextElement();
			cacheObj = (CacheEntry)m_objects.get(name);
			if (cacheObj != null && !cacheObj.isValid() && removeEntry(name, cacheObj))
			{
				//Notify that it has been removed.
				notifyRemove(name, cacheObj);
			}
		}
	}

	public void clear()
	{
		// The live map is swapped for an empty one first, so removal callbacks and concurrent
		// readers already see an empty cache.
		Hashtable keepRef = m_objects;

		m_objects = new Hashtable();
		// 0 marks a cache with no activity since it was last cleared.
		lastAccessTime = 0;

		String name;
		CacheEntry cacheObj;

		for (Enumeration keys = keepRef.keys(); keys.hasMoreElements(); )
		{
			name = (String)keys.nextElement();
			cacheObj = (CacheEntry)keepRef.get(name);
			if (cacheObj != null)
			{
				notifyRemove(name, cacheObj);
			}
		}
		keepRef.clear();

		return;
	}

	public long getLastAccessTime()
	{
		return lastAccessTime;
	}

	public boolean isEmpty()
	{
		return m_objects.isEmpty();
	}

	public int size()
	{
		return m_objects.size();
	}

	static
	{
		m_log = Category.getInstance(CacheManager.class);
	}
}
