package oracle.sysman.emSDK.svc.cache;

import java.util.Vector;

import oracle.cabo.servlet.Page;

/** Names of cached page data. */
public class CacheUtil
{
  private CacheUtil() {}

  /** The page's name followed by the values of the named properties: one entry per page and values. */
  public static String getCachedObjectName(Page page, Vector propertyNames)
  {
    StringBuffer name = new StringBuffer(page.getName());
    for (int i = 0; propertyNames != null && i < propertyNames.size(); i++)
      name.append('|').append(page.getProperty(String.valueOf(propertyNames.elementAt(i))));
    return name.toString();
  }
}
