package oracle.sysman.emSDK.svc.cache;

/**
 * One cached object with its times (milliseconds). Under policy 0
 * (CacheManager.VALID_POLICY_MAX_INACTIVE_TIME) it stays valid while it is
 * used at least every maxAllowedTime; under policy 1
 * (VALID_POLICY_CREATION_TIME) for maxAllowedTime after it was created.
 */
public class CacheEntry
{
    public Object value;
    public long creationTime;
    public long lastAccessTime;
    public long maxAllowedTime;
    public int validPolicy;

    public boolean isValid()
    {
        long since = validPolicy == CacheManager.VALID_POLICY_CREATION_TIME ? creationTime : lastAccessTime;
        // Valid through exactly maxAllowedTime. If last used at 1000 with 60000 allowed, the entry
        // is still valid at 61000 and not at 61001.
        return System.currentTimeMillis() - since <= maxAllowedTime;
    }
}
