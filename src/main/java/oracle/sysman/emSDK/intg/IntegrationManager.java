package oracle.sysman.emSDK.intg;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.nav.Link;

/**
 * The console's integration points: the page each page id stands for, the home page of each
 * target type and the related links shown on a page. The console's own pages are built in;
 * the integration file (read by ConfigManager) adds or replaces entries with elements
 * &lt;page id= url=&gt;, &lt;targetHomepage type= url=&gt; and &lt;relatedLink page= text= url=&gt;.
 * One instance per servlet context.
 */
public class IntegrationManager
{
  private final Map m_pages = new HashMap();
  private final Map m_homepages = new HashMap();
  private final Map m_relatedLinks = new HashMap();

  /**
   * The built-in pages. Entries from the integration file are registered after these and replace
   * them when ids match.
   */
  IntegrationManager()
  {
    m_pages.put("AVAILABILITY", "monitoring/availability");
    m_pages.put("METRIC_DETAILS", "monitoring/metricDetail");
    m_pages.put("METRIC_INDEX_DETAILS", "monitoring/metricColumnDetail");
    m_pages.put("MANAGE_THRESHOLDS", "monitoring/manageMetrics");
    m_pages.put("SELECT_METRIC_OBJECTS", "pref/selectMetricObjects");
    m_pages.put("PATCH_WIZARD", "ecm/patchWizard");
    m_pages.put("ORACLE_HOME", "ecm/homeDetails");
    m_pages.put("TARGET_HOMEPAGE", "monitoring/targetHome");
  }

  /**
   * Synchronized on the class, so concurrent first calls for one context make and store a single
   * instance.
   */
  public static synchronized IntegrationManager getInstance(ServletContext context)
  {
    String name = IntegrationManager.class.getName();
    IntegrationManager im = (IntegrationManager) context.getAttribute(name);
    if (im == null) {
      im = new IntegrationManager();
      // Without a ConfigManager, only the built-in pages exist.
      ConfigManager config = ConfigManager.getInstance(context);
      if (config != null) {
        for (Properties p : configOfType(config, "page"))
          im.registerPage(p.getProperty("id"), p.getProperty("url"));
        for (Properties p : configOfType(config, "targetHomepage"))
          im.registerTargetHomepage(p.getProperty("type"), p.getProperty("url"));
        for (Properties p : configOfType(config, "relatedLink"))
          im.registerRelatedLink(p.getProperty("page"), p.getProperty("text"), p.getProperty("url"));
      }
      // The instance is stored only after every entry is registered, so callers never see it half
      // filled.
      context.setAttribute(name, im);
    }
    return im;
  }

  private static Properties[] configOfType(ConfigManager config, String type)
  {
    // A null result, or a NullPointerException from the lookup, gives an empty array, so callers
    // loop without checks.
    Properties[] p = null;
    try {
      p = config.getConfigOfType(type);
    } catch (NullPointerException noIntegrationFile) {
      // no integration file was read
    }
    return p == null ? new Properties[0] : p;
  }

  public synchronized void registerPage(String pageId, String url)
  {
    // An entry missing an id or URL is skipped; registering an id again replaces its URL.
    if (pageId != null && url != null)
      m_pages.put(pageId, url);
  }

  public synchronized void registerTargetHomepage(String targetType, String url)
  {
    if (targetType != null && url != null)
      m_homepages.put(targetType, url);
  }

  public synchronized void registerRelatedLink(String pageId, String text, String url)
  {
    if (pageId == null || url == null)
      return;
    // A page's links keep registration order and duplicates; the text may be null.
    List links = (List) m_relatedLinks.get(pageId);
    if (links == null)
      m_relatedLinks.put(pageId, links = new ArrayList());
    links.add(new String[] {text, url});
  }

  /** The generator of a page id's URL, or null for a page id that is not known. */
  public synchronized URLGenerator getPageURLGenerator(ServletContext context, ServletRequest request,
                                                      String pageId, Map params)
  {
    // request and params play no part in choosing the page.
    String page = (String) m_pages.get(pageId);
    return page == null ? null : new URLGenerator(page);
  }

  /** The generator of a target type's own home page, or null when the type has none registered. */
  public synchronized URLGenerator getTargetURLGenerator(String targetType)
  {
    String page = (String) m_homepages.get(targetType);
    return page == null ? null : new URLGenerator(page);
  }

  public static String getPageURL(ServletContext context, ServletRequest request, String pageId, Map params)
  {
    URLGenerator gen = getInstance(context).getPageURLGenerator(context, request, pageId, params);
    return gen == null ? null : gen.getURL(context, request, params);
  }

  /** The home page of a target (params name it: target, type …); the generic one if the type has none. */
  public static String getTargetHomepageURL(ServletContext context, ServletRequest request,
                                            String targetType, Map params)
  {
    IntegrationManager im = getInstance(context);
    URLGenerator gen = im.getTargetURLGenerator(targetType);
    // Falls back to TARGET_HOMEPAGE, which the constructor always registers and registration can
    // only replace, so gen is not null after this.
    if (gen == null)
      gen = im.getPageURLGenerator(context, request, "TARGET_HOMEPAGE", params);
    // The caller's map is copied and left unchanged; a type already in params wins over
    // targetType.
    Map all = new HashMap(params == null ? new HashMap() : params);
    if (!all.containsKey("type"))
      all.put("type", targetType);
    return gen.getURL(context, request, all);
  }

  /** The related links registered for a page, their URLs carrying params; never null. */
  public static Link[] getRelatedLinks(ServletContext context, ServletRequest request, String pageId, Map params)
  {
    IntegrationManager im = getInstance(context);
    List found;
    // The list is copied under the instance lock so that URLs are built without holding it while
    // other threads register links.
    synchronized (im) {
      List links = (List) im.m_relatedLinks.get(pageId);
      found = links == null ? new ArrayList() : new ArrayList(links);
    }
    Link[] result = new Link[found.size()];
    for (int i = 0; i < result.length; i++) {
      String[] l = (String[]) found.get(i);
      // Each entry is {text, url}; every link of the page gets the same params.
      result[i] = new Link(l[0], new URLGenerator(l[1]).getURL(context, request, params));
    }
    return result;
  }

  /** Sorts links by their text in the order of the request's language; links without one go last. */
  public static void sortRelatedLinks(ServletContext context, ServletRequest request, Link[] links)
  {
    if (links == null)
      return;
    // Uses the default locale when there is no request or the request has no locale.
    final Collator collator = Collator.getInstance(request == null || request.getLocale() == null
                                                   ? java.util.Locale.getDefault() : request.getLocale());
    // Arrays.sort on objects is stable, so links with equal text keep their order.
    Arrays.sort(links, new Comparator() {
      public int compare(Object a, Object b) {
        String ta = (a == null) ? null : ((Link) a).getText();
        String tb = (b == null) ? null : ((Link) b).getText();
        // Nulls go last: a null text against a text gives 1 - 0 = 1, and two nulls give 0.
        if (ta == null || tb == null)
          return (ta == null ? 1 : 0) - (tb == null ? 1 : 0);
        return collator.compare(ta, tb);
      }
    });
  }
}
