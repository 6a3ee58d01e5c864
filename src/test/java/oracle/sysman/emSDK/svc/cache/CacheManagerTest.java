package oracle.sysman.emSDK.svc.cache;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpRequestHandler;
import com.dorbevel.server.http.HttpSite;

import org.junit.jupiter.api.Test;

/** The session and global caches of the console with their idle and age policies. */
class CacheManagerTest
{
    /**
     * Records the notifications in order, so a test can check that an entry was removed exactly
     * once and when.
     */
    static class Watched implements CacheBindingListener
    {
        final List<String> events = new ArrayList<String>();
        public void cacheAdded(CacheBindingEvent e) { events.add("added " + e.getName()); }
        public void cacheRemoved(CacheBindingEvent e) { events.add("removed " + e.getName()); }
    }

    /**
     * The session comes from a request parsed by the web server itself; getSession(true) creates
     * it.
     */
    private static HttpSession session() throws Exception
    {
        HttpSite site = new HttpSite();
        site.addApplication(new HttpApplication("/em", null));
        String raw = "GET /em/console HTTP/1.1\r\nHost: localhost\r\n\r\n";
        return new HttpRequestHandler(site).readRequest(null, new ByteArrayInputStream(raw.getBytes("ISO-8859-1")),
                                                         new ByteArrayOutputStream()).getSession(true);
    }

    /** Moves an entry's times back, as if it had been created and last used that long ago. */
    private static void age(ObjectCache cache, String name, long createdAgo, long usedAgo) throws Exception
    {
        // This reads the private m_objects table by reflection, so renaming that field breaks the
        // test. Both times are set relative to now.
        Field f = ObjectCache.class.getDeclaredField("m_objects");
        f.setAccessible(true);
        CacheEntry e = (CacheEntry) ((Hashtable) f.get(cache)).get(name);
        long now = System.currentTimeMillis();
        e.creationTime = now - createdAgo;
        e.lastAccessTime = now - usedAgo;
    }

    @Test
    void idleEntriesLiveWhileUsedAgedEntriesExpireAfterTheirTime() throws Exception
    {
        CacheManager cm = new CacheManager();
        HttpSession sess = session();
        cm.sessionCreated(new HttpSessionEvent(sess));
        Watched idle = new Watched(), aged = new Watched(), stale = new Watched();
        // Timeouts are in milliseconds: 120000 is 2 minutes and 1000 is 1 second.
        cm.setCachedObject(sess, "idle", idle, 120000, CacheManager.VALID_POLICY_MAX_INACTIVE_TIME);
        cm.setCachedObject(sess, "aged", aged, 120000, CacheManager.VALID_POLICY_CREATION_TIME);
        cm.setCachedObject(sess, "stale", stale, 1000, CacheManager.VALID_POLICY_MAX_INACTIVE_TIME);
        ObjectCache cache = (ObjectCache) sess.getAttribute(ObjectCache.SESSION_ATTRIBUTE_NAME);
        // created 10 minutes ago, used a moment ago: only the age policy ends the entry
        age(cache, "idle", 600000, 1000);
        // These are the same times under the creation policy. At 10 minutes old it has outlived
        // its 2 minutes.
        age(cache, "aged", 600000, 1000);
        // timeouts below a minute count as a minute: unused for 2 minutes ends it
        age(cache, "stale", 120000, 120000);

        assertSame(idle, cm.getCachedObject(sess, "idle"));
        // The aged entry is dropped by the lookup itself, and its listener hears of it.
        assertNull(cm.getCachedObject(sess, "aged"));
        // The sweep ends the stale entry. Its listener must show a single removal.
        cache.cleanCache();
        assertNull(cm.getCachedObject(sess, "stale"));
        assertEquals(List.of("added idle"), idle.events);
        assertEquals(List.of("added aged", "removed aged"), aged.events);
        assertEquals(List.of("added stale", "removed stale"), stale.events);

        // the global cache keeps objects for every session until they are removed
        cm.setCachedObject("targets", "t1,t2");
        assertEquals("t1,t2", cm.getCachedObject("targets"));
        cm.removeCachedObject("targets");
        assertNull(cm.getCachedObject("targets"));

        // Destroying the manager removes the remaining session entries and notifies their
        // listeners.
        cm.destroy();
        assertEquals(List.of("added idle", "removed idle"), idle.events);
        assertNull(cm.getCachedObject(sess, "idle"));
    }
}
