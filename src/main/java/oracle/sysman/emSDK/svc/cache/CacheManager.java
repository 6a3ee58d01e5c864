/*
 * Caches objects with a timeout and a validity policy, either per HTTP session or in one
 * application-wide ObjectCache. Each session's ObjectCache is stored as a session attribute, which
 * sessionCreated installs. Session-scoped setCachedObject records the session by ID in m_sessTable
 * so a background sweeper can reach it. The first set in either scope lazily starts a daemon
 * Checker thread. Every 60 seconds that thread removes expired entries, drops sessions that are
 * gone or empty, and pings a HealthMonitor registration. destroy stops the thread and clears every
 * tracked session cache.
 */
package oracle.sysman.emSDK.svc.cache;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;

import org.apache.log4j.Category;

public class CacheManager implements Service, HttpSessionListener
{
	private static final Category m_log;
	private ObjectCache m_globalCache;

	/**
	 * Maps session ID to HttpSession. Entries are added by session-scoped setCachedObject, removed
	 * by Checker when a session's cache is missing or empty, and all cleared by destroy.
	 */
	private Hashtable m_sessTable;
	/**
	 * The Checker and its thread are created at most once, inside a lock on m_sessTable. destroy
	 * resets both to null, so a later set starts a fresh thread.
	 */
	private Checker m_mgrRunnable;
	private Thread m_mgrThread;

	/**
	 * 6 * 10 * 1000 = 60,000 ms, which is 60 seconds. It serves both as the sweep sleep and as the
	 * default timeout for sets that give none.
	 */
	private static final long CHECKING_INTERVAL = 6 * 10 * 1000;		//nn * seconds * 1000 milliseconds

	public static final String SERVICE_NAME = "oracle.sysman.emSDK.svc.cache.CacheManager";
	/**
	 * The overloads without a policy pass 0, which equals this constant.
	 */
	public static final int VALID_POLICY_MAX_INACTIVE_TIME = 0;
	public static final int VALID_POLICY_CREATION_TIME = 1;

	/*-----------------------------------------------------------------------------
	 *  Constructor Method
	 *-----------------------------------------------------------------------------*/
	public CacheManager()
	{
		m_sessTable = new Hashtable();
		m_globalCache = new ObjectCache();
	}

	/*-----------------------------------------------------------------------------
	 *  Service Related Methods
	 *-----------------------------------------------------------------------------*/
	public void init(ServletContext svcContext)
	throws Exception
	{
	}

	/**
	 * Setting working to false and then interrupting wakes a sleeping Checker, so it leaves its
	 * loop and deregisters from HealthMonitor.
	 */
	public void destroy()
	{
		if (m_mgrRunnable != null)
		{
			m_mgrRunnable.working = false;
			m_mgrRunnable = null;
			m_mgrThread.interrupt();
			m_mgrThread = null;
		}

		for (Enumeration keys = m_sessTable.keys(); keys.hasMoreElements(); )
		{
			Object key = keys.nextElement();
			HttpSession sess = (HttpSession)m_sessTable.get(key);
			ObjectCache cache = null;
			// getAttribute throws IllegalStateException on an invalidated session; such sessions
			// are skipped.
			try
			{
				cache = (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
			}
			catch (IllegalStateException e)
			{
				//ignore
			}
			if (cache == null)
			{
				continue;
			}
			cache.clear();
		}
		m_sessTable.clear();
	}

	/*-----------------------------------------------------------------------------
	 *  Methods are used by a session scope cache.
	 *-----------------------------------------------------------------------------*/
	public Object getCachedObject(HttpSession sess, String name)
	{
		// Returns null when the session has no cache or the name is absent. ObjectCache.getObject
		// also removes an expired entry and returns null for it.
		Object value = null;
		if (sess == null)
		{
			throw new IllegalArgumentException("sess = null");
		}
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");
		}

		ObjectCache cache = (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
		if (cache != null)
		{
			value = cache.getObject(name);
		}
		return value;
	}

	public void setCachedObject(HttpSession sess, String name, Object value)
	{
		// ObjectCache raises any timeout below 60,000 ms to 60,000, so a timeout of 5,000 ends up
		// as 60,000.
		setCachedObject(sess, name, value, CHECKING_INTERVAL);
	}

	public void setCachedObject(HttpSession sess, String name, Object value, long timeout)
	{
		setCachedObject(sess, name, value, timeout, 0);
	}

	public void setCachedObject(HttpSession sess, String name, Object value, long timeout, int policy)
	{
		if (sess == null)
		{
			throw new IllegalArgumentException("sess = null");
		}
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");
		}
		if (value == null)
		{
			throw new IllegalArgumentException("value = null");
		}

		String sessID = sess.getId();
		if (m_log.isDebugEnabled())
		{
			m_log.debug("CacheManager.setCachedObject: session_id=" + sessID + ", name=" + name + ",objectClass=" + value.getClass().getName() + ",time=" + timeout);
		}

		// The unlocked read skips the lock in the common case. The second check inside the lock
		// keeps two threads from both inserting.
		if (m_sessTable.get(sessID) == null)
		{
			synchronized (m_sessTable)
			{
				if (m_sessTable.get(sessID) == null)
				{
					m_sessTable.put(sessID, sess);
				}
			}
		}

		ObjectCache cache = (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
		// The cache can be missing if the attribute was removed or the session predates this
		// listener. A new one is bound, which fires valueBound.
		if (cache == null)
		{
			m_log.error("CacheManager.setCachedObject: ObjectCache null. Must have been mistakenly removed. Recreate it. session_id=" + sessID);
			cache = new ObjectCache();
			sess.setAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME, cache);
		}
		// setObject first removes any entry with the same name, notifying it, then adds the new
		// entry.
		cache.setObject(name, value, timeout, policy);

		// The same double-checked pattern ensures that only one sweeper thread is started.
		if (m_mgrRunnable == null)
		{
			synchronized (m_sessTable)
			{
				if (m_mgrRunnable == null)
				{
					//Create and start a daemon thread which checks objects cache.
					m_mgrRunnable = new Checker();
					m_mgrThread = new Thread(m_mgrRunnable);
					m_mgrThread.setDaemon(true);
					m_mgrThread.setName("CacheManager");
					m_mgrThread.start();
				}
			}
		}
	}

	/**
	 * Stores a null value under the name with timeout 0 (raised to 60,000) and policy 0, so
	 * getCachedObject returns null for it. A session without a cache is left untouched.
	 */
	public void resetCachedObject(final HttpSession sess, String name)
	{
		if (m_log.isDebugEnabled())
		{
			m_log.debug("CacheManager.resetCachedObject: session_id=" + sess.getId() + ", name=" + name);
		}

		ObjectCache cache = (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
		if (cache != null)
		{
			cache.setObject(name, null, 0, 0);
		}
	}

	public void removeCachedObject(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");
		}

		// All access to the global cache through get, set and remove locks m_globalCache.
		synchronized (m_globalCache)
		{
			m_globalCache.removeObject(name);
		}

		return;
	}

	public void removeCachedObject(final HttpSession sess, String name)
	{
		if (m_log.isDebugEnabled())
		{
			m_log.debug("CacheManager.removeCachedObject: session_id=" + sess.getId() + ", name=" + name);
		}

		ObjectCache cache = (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
		if (cache != null)
		{
			cache.removeObject(name);
		}
		return;
	}
	
	/*-----------------------------------------------------------------------------
	 *  Methods are used by a context scope cache.
	 *-----------------------------------------------------------------------------*/
	public Object getCachedObject(String name)
	{
		Object value = null;
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");
		}

		synchronized (m_globalCache)
		{
			value = m_globalCache.getObject(name);
		}

		return value;
	}

	public void setCachedObject(String name, Object value)
	{
		setCachedObject(name, value, CHECKING_INTERVAL);
	}

	public void setCachedObject(String name, Object value, long timeout)
	{
		setCachedObject(name, value, timeout, 0);
	}

	public void setCachedObject(String name, Object value, long timeout, int policy)
	{
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");
		}
		if (value == null)
		{
			throw new IllegalArgumentException("value = null");
		}

		if (m_log.isDebugEnabled())
		{
			m_log.debug("CacheManager.setCachedObject: global cache, name=" + name + ",objectClass=" + value.getClass().getName() + ",time=" + timeout);
		}

		synchronized (m_globalCache)
		{
			m_globalCache.setObject(name, value, timeout, policy);
		}

		// Unlike the session path, this always takes the lock before checking m_mgrRunnable.
		synchronized (m_sessTable)
		{
			if (m_mgrRunnable == null)
			{
				//Create and start a daemon thread which checks objects cache.
				m_mgrRunnable = new Checker();
				m_mgrThread = new Thread(m_mgrRunnable);
				m_mgrThread.setDaemon(true);
				m_mgrThread.setName("CacheManager");
				m_mgrThread.start();
			}
		}
	}

	/**
	 * Reads without the m_globalCache lock and returns -1 when the name is absent.
	 */
	public long getObjectCreationTime(String objectName)
	{
		return m_globalCache.getObjectCreationTime(objectName);
	}

	public long getObjectLastAccessTime(String objectName)
	{
		return m_globalCache.getObjectLastAccessTime(objectName);
	}

	/**
	 * Returns the creation time of an object in the session ObjectCache.
	 * 
	 * @param  session 
	 * @param  objectName 
	 * 
	 * @return creationTime. Will be in milliseconds 
	 *                      since 00:00, January 1, 1970, Greenwich Time. Will return
	 *                       -1 if the object with the specified name cannot be found,.
	 */
	public long getObjectCreationTime(HttpSession session, String objectName)
	{
		long creationTime = -1;
		ObjectCache cache = (ObjectCache)session.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
		if (cache != null)
		{
			creationTime = cache.getObjectCreationTime(objectName);
		}
		return creationTime;
	}

	/**
	 * Returns the last access time of an object in the session ObjectCache.
	 * 
	 * @param  session 
	 * @param  objectName the last access time of this named object will be returned.
	 * 
	 * @return lastAccessTime. Will be in milliseconds 
	 *                      since 00:00, January 1, 1970, Greenwich Time. Will return
	 *                      -1 if the object with the specified name cannot be found.
	 */
	public long getObjectLastAccessTime(HttpSession session, String objectName)
	{
		long lastAccessTime = -1;
		ObjectCache cache = (ObjectCache)session.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
		if (cache != null)
		{
			lastAccessTime = cache.getObjectLastAccessTime(objectName);
		}
		return lastAccessTime;
	}

	/*-----------------------------------------------------------------------------
	 *  Implements of HttpSessionListener
	 *-----------------------------------------------------------------------------*/
	public void sessionCreated(HttpSessionEvent event)
	{
		// Binding the new cache fires ObjectCache.valueBound, which records the session so that
		// CacheBindingEvents carry it.
		HttpSession sess = event.getSession();
		sess.setAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME, new ObjectCache());
	}

	public void sessionDestroyed(HttpSessionEvent event)
	{
		// Only fetches the session. Its cache is cleared by ObjectCache.valueUnbound when the
		// attribute is unbound, and Checker drops the table entry on its next pass.
		event.getSession();
	}

	private class Checker implements Runnable, TaskCallback
	{
		/**
		 * Passed to HealthMonitor.registerTask; the loop pings the registration once per pass.
		 */
		private int m_cacheManagerTimeout = 300;
		private TaskRegistration m_taskRegistry = null;
		private boolean working;

		Checker()
		{
			working = true;
		}

		public void run()
		{
			m_taskRegistry = HealthMonitor.registerTask(m_cacheManagerTimeout, true, this);

			while (working)
			{
				m_taskRegistry.ping();

				try
				{
					System.currentTimeMillis();

					HttpSession sess;
					ObjectCache cache;

					// Removing keys while iterating works because a Hashtable Enumeration does not
					// fail on concurrent change. A session dropped here is tracked again only when
					// a later session-scoped set re-adds it.
					for (Enumeration keys = m_sessTable.keys(); keys.hasMoreElements(); )
					{
						Object key = keys.nextElement();
						sess = (HttpSession)m_sessTable.get(key);
						cache = null;
						try
						{
							cache = (ObjectCache)sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
						}
						catch (IllegalStateException e)
						{
							;
						}
						catch (NullPointerException e)
						{
							;
						}
						if (cache == null)
						{
							m_sessTable.remove(key);
							continue;
						}
						// Expired entries are removed and notified first, so isEmpty reflects only
						// live entries.
						cache.cleanCache();
						if (cache.isEmpty())
						{
							m_sessTable.remove(key);
						}
					}
					// The global cache is swept without the m_globalCache lock that the public
					// methods use.
					m_globalCache.cleanCache();

					System.currentTimeMillis();

					try
					{
						// An interrupt from destroy lands here, and the loop then rechecks
						// working.
						Thread.sleep(CHECKING_INTERVAL);
					}
					catch (InterruptedException e)
					{
					}
				}
				catch (OutOfMemoryError e)
				{
					m_log.error(e, e);
					HealthMonitor.restartOnOutOfMemory("CacheManager");

				}
				catch (Throwable t)
				{
					m_log.error("Exception message: " + t.getMessage(), t);
				}
			}

			//Do a final cleanup
			if (m_taskRegistry != null)
			{
				HealthMonitor.deregisterTask(m_taskRegistry);
				m_taskRegistry = null;
			}
		}

		/**
		 * Callback for HealthMonitor. It requests a restart naming this thread and returns 0.
		 */
		public int pingPastDue()
		{
			HealthMonitor.restart("CacheManager", "CacheManager thread timed out.");

			return 0;
		}
	}

	static
	{
		// The logger is created in a static initializer so that it exists before any instance
		// logs.
		m_log = Category.getInstance(CacheManager.class);
	}
}
