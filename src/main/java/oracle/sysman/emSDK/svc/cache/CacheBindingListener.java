package oracle.sysman.emSDK.svc.cache;

import java.util.EventListener;

/** Implemented by objects that want to know when they enter or leave a cache. */
public interface CacheBindingListener extends EventListener
{
    /**
     * The event gives the name the object was cached under.
     */
    void cacheAdded(CacheBindingEvent event);

    void cacheRemoved(CacheBindingEvent event);
}
