package oracle.sysman.emSDK.svc.cache;

import java.util.Vector;

import oracle.cabo.servlet.Page;

/** Names under which pages cache their data. */
public class CacheUtil
{
    private CacheUtil() {}

    /**
     * The cache name of a page's data: the page name and the values of the
     * given properties, so that the same page for another target (say) gets
     * its own entry.
     */
    public static String getCachedObjectName(Page page, Vector propertyNames)
    {
        // The result is the page name followed by "|name=value" for each property. For example,
        // page "home" with property target set to db1 gives "home|target=db1". A null vector gives
        // the page name alone, and an unset property appears as "null".
        StringBuffer sb = new StringBuffer(page.getName());
        for (int i = 0; propertyNames != null && i < propertyNames.size(); i++)
        {
            String n = (String) propertyNames.elementAt(i);
            sb.append('|').append(n).append('=').append(page.getProperty(n));
        }
        return sb.toString();
    }
}
