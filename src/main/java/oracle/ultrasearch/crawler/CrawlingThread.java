/*
 * Runs one crawling worker: a loop takes queue nodes until the queue returns null or stop is
 * called. Each node is checked against the host rules, read through this thread's own URLAccess,
 * and, for HTML, scanned for head data and links. It then gets a language and cache text before it
 * goes to the caching queue or to the pages processed manager. The state and current URL are
 * volatile so the manager and toString can watch from other threads. All threads share the
 * cache-size limit and the language recognizer, which are guarded by the class lock and
 * s_langLock.
 */
package oracle.ultrasearch.crawler;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ultrasearch.util.InsoFilter;
import oracle.ultrasearch.util.LanguageRecognizer;

/**
 * A crawling thread. It takes URLs from the queue, reads each through URLAccess, takes the
 * title, author, description and links from HTML pages, queues the links that the crawler's
 * host, path, port, depth and dynamic page rules and robots.txt allow, and hands each page on
 * to the caching queue (or straight to the pages processed manager) and its manager.
 */
public class CrawlingThread extends Thread
{
  /** longest cache text (characters) stored with a document */
  private static int s_maxCacheSize = 4000;
  /**
   * Built on first need by recognizer() and then shared by every thread; it stays null while the
   * crawler has no training list.
   */
  private static LanguageRecognizer s_langRecognizer = null;
  /**
   * Guards the one-time creation of s_langRecognizer, so two threads never build it at once.
   */
  private static final Object s_langLock = new Object();

  /**
   * The link value is in group 4, 5 or 6, for a double-quoted, single-quoted or bare value; only
   * the first href or src after the tag name is taken.
   */
  private static final Pattern LINK = Pattern.compile(
    "<\\s*(a|area|frame|iframe|link)\\b[^>]*?\\b(href|src)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
    Pattern.CASE_INSENSITIVE);
  /**
   * Same value groups as LINK but shifted by one: 2, 3 or 4.
   */
  private static final Pattern BASE = Pattern.compile(
    "<\\s*base\\b[^>]*?\\bhref\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
    Pattern.CASE_INSENSITIVE);
  /**
   * DOTALL lets a title span lines; the lazy group stops at the first closing title tag.
   */
  private static final Pattern TITLE = Pattern.compile(
    "<\\s*title[^>]*>(.*?)<\\s*/\\s*title\\s*>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  /**
   * Group 1 is the whole attribute text of one meta tag, scanned again with ATTR.
   */
  private static final Pattern META = Pattern.compile(
    "<\\s*meta\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
  /**
   * Group 1 is the attribute name and group 3, 4 or 5 the value, by quoting.
   */
  private static final Pattern ATTR = Pattern.compile(
    "\\b(name|content)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);
  /**
   * Replacing every tag with a space turns the page into the plain cache text.
   */
  private static final Pattern TAG = Pattern.compile("<[^>]*>");

  /**
   * Values returned by getState_2 so other threads can see what this thread is doing.
   */
  public static final String STATE_WAITING = "waiting for URL";
  public static final String STATE_FETCHING = "fetching";
  public static final String STATE_PARSING = "parsing";
  public static final String STATE_QUEUEING = "queueing links";
  public static final String STATE_CACHING = "handing over for caching";
  public static final String STATE_STOPPED = "stopped";

  private final WebCrawler m_crawler;
  private final IURLQueueManager m_queue;
  private final IPagesProcessedManager m_pagesProcessed;
  private final BasicCrawlingThreadManager m_manager;
  private final CachingQueue m_cachingQueue;
  /**
   * Passed to nextNode so the queue knows whether this is one of the filter threads.
   */
  private final boolean m_filterThread;
  /** whether the crawl has filter threads, which take binary documents through the queue's binary scan */
  private final boolean m_filtering;
  private final PrintWriter m_log;
  private final URLAccess m_access;

  /**
   * Read only at the top of run's loop, so a page already started is always finished.
   */
  private volatile boolean m_stopped = false;
  private volatile String m_state = STATE_WAITING;
  private volatile URL m_currentURL = null;
  private URLQueueNode m_currentNode = null;
  /**
   * Written only by this thread; they are added to the crawler's totals once, when run ends.
   */
  private int m_fetchErrors = 0;
  private int m_filterErrors = 0;

  public CrawlingThread(WebCrawler crawler, IURLQueueManager queue,
                        IPagesProcessedManager pagesProcessed,
                        BasicCrawlingThreadManager manager, CachingQueue cachingQueue,
                        InsoFilter filter, boolean filterThread, ThreadGroup group,
                        String name)
  {
    super(group, name);
    m_crawler = crawler;
    m_queue = queue;
    m_pagesProcessed = pagesProcessed;
    m_manager = manager;
    m_cachingQueue = cachingQueue;
    m_filterThread = filterThread;
    m_filtering = filter != null;
    m_log = crawler.getLogWriter();
    m_access = new URLAccess(this, crawler, crawler.getMimeTypesToRetrieve(),
                             userAgentHeader(crawler.getUserAgentName()),
                             crawler.getDefaultCharSet(), filter, m_log, new DocAttributes());
    CrawlerState.instance().setThreadReference(name, this);
  }

  /** the User-Agent request header line, ending the way URLAccess expects */
  private static String userAgentHeader(String name)
  {
    // The line ends in CRLF. A null name falls back to a fixed default agent name.
    return "User-Agent: " + (name == null ? "Oracle Ultra Search" : name) + "\r\n";
  }

  public static synchronized void setMaxCacheSize(int size)
  {
    s_maxCacheSize = size;
  }

  /**
   * Lowers the limit only while it stays positive: from 4000, reducing by 1000 gives 3000, but
   * reducing by 4000 or more leaves it at 4000.
   */
  public static synchronized void reduceMaxCacheSize(int by)
  {
    if (s_maxCacheSize - by > 0) s_maxCacheSize -= by;
  }

  public WebCrawler getWebCrawler()
  {
    return m_crawler;
  }

  public AttributeManager getAttributeManager()
  {
    return m_crawler.getAttributeManager();
  }

  public URL getCurrentURL()
  {
    return m_currentURL;
  }

  public String getState_2()
  {
    return m_state;
  }

  public int getFetchErrorCount()
  {
    return m_fetchErrors;
  }

  public int getFilterErrorCount()
  {
    return m_filterErrors;
  }

  /** Stops after the current page; abort also stops the queue. */
  public void stop(boolean abort)
  {
    // With abort the queue is stopped as well; otherwise only this thread's flag is set.
    m_stopped = true;
    if (abort) m_queue.stopQueue();
  }

  public String toString()
  {
    // A local copy, because run's finally may set m_currentURL to null between the check and the
    // call.
    URL u = m_currentURL;
    return (u == null) ? getName() : u.toString();
  }

  public void run()
  {
    try
    {
      while (!m_stopped)
      {
        m_state = STATE_WAITING;
        // filter threads take binary documents first; the buffered scan then leaves them to the
        // binary scan, so no document is handed out twice; with no filter threads every thread
        // takes every kind
        URLQueueNode node = m_queue.nextNode(m_filterThread, m_filtering);
        // A null node means the queue has nothing more for this thread, which ends it.
        if (node == null) break;
        crawl(node);
      }
    }
    finally
    {
      // Runs even when crawl throws, so the state, the URLAccess and the error totals are always
      // settled.
      m_state = STATE_STOPPED;
      m_currentURL = null;
      m_access.close();
      // the crawl's statistics count this thread's failures
      m_crawler.addFetchErrorCount(m_fetchErrors);
      m_crawler.addFilterErrorCount(m_filterErrors);
    }
  }

  /**
   * Outcomes per node: a rejected host is removed and counted without telling the manager; a
   * failed read is reported with a placeholder; an unmodified page is only marked; any other page
   * is parsed, then cached or reported.
   */
  private void crawl(URLQueueNode node)
  {
    m_currentNode = node;
    m_currentURL = node.m_url;
    m_manager.processingPage(this);

    // URLs queued by insertURL skip isAllowed, so the host rules are applied again here.
    if (!isHostAllowed(node.m_url))
    {
      m_log.println(CrawlerErrorMessage.getMsg(30027, node.m_url.toString()));
      m_crawler.addRejectedCount(1);
      m_queue.remove(node.m_id);
      return;
    }

    URLInfo info = null;
    WebCrawlerException error = null;
    m_state = STATE_FETCHING;
    try
    {
      info = m_access.read(node.m_url, false, node.m_status, node.m_lastModified,
                           node.m_checksum, node.m_id, 0);
    }
    catch (WebCrawlerException e)
    {
      error = e;
    }
    catch (RuntimeException e)
    {
      // A runtime failure is wrapped so that it is counted and reported like a read error, and the
      // thread keeps running.
      error = new WebCrawlerException(e);
    }

    if (error != null)
    {
      // A STOPPED error also counts as a fetch error before the manager is stopped.
      if (error.getErrorCode() == WebCrawlerException.FILTERERROR
          || error.getErrorCode() == WebCrawlerException.NOFILTER)
        m_filterErrors++;
      else
        m_fetchErrors++;
      if (error.getErrorCode() == WebCrawlerException.STOPPED)
      {
        // The page is not reported; the manager is told to stop with abort.
        m_manager.stop(true);
        return;
      }
      // The placeholder keeps the queue's checksum, takes the display URL when set, carries the
      // error's status code and sets skipChecksum, so only the failure is recorded.
      info = new URLInfo(0, null, null, null, node.m_checksum, null, null, null, null, null,
                         null, node.m_displayUrl != null ? node.m_displayUrl : node.m_url.toString(),
                         error.getStatusCode(), m_crawler.getDataSourceID(), true, false,
                         URLInfo.WEB, null, false);
      setQueueData(info, node);
      report(info, error);
      return;
    }

    if (info.m_notModified)
    {
      // a page not modified since the last crawl keeps what was stored of it then
      m_queue.mark(node.m_id, "N");
      // Nothing goes to the pages processed manager; the manager is advised with no error.
      advise(null);
      return;
    }
    setQueueData(info, node);
    if (info.m_content != null && isHtml(info))
    {
      m_state = STATE_PARSING;
      m_manager.processingPageData(this);
      String html = new String(info.m_content);
      readHeadData(info, html);
      // In index-only mode links are followed only from new pages; otherwise from every HTML page.
      if (!m_crawler.isIndexOnly() || node.m_isNew)
      {
        m_state = STATE_QUEUEING;
        queueLinks(node, html);
      }
    }
    // A language found while reading wins; detection only fills a missing one.
    if (info.m_language == null)
      info.m_language = detectLanguage(info);

    AttributeManager attrs = m_crawler.getAttributeManager();
    if (attrs != null && info.m_content != null && !info.m_skipChecksum)
    {
      String text = TAG.matcher(new String(info.m_content)).replaceAll(" ").trim();
      int max;
      // Read under the class lock that the setters use. With a limit of 4000, text of 10000
      // characters keeps its first 4000.
      synchronized (CrawlingThread.class) { max = s_maxCacheSize; }
      if (text.length() > max) text = text.substring(0, max);
      attrs.setCacheText(node.m_id, node.m_isNew, info.m_language, text);
    }

    // When the document goes to the caching queue, this thread only advises the manager and does
    // not call the pages processed manager.
    if (m_cachingQueue != null && !info.m_skipChecksum && !info.m_notModified
        && (info.m_content != null || info.m_contentFilePath != null))
    {
      m_state = STATE_CACHING;
      m_cachingQueue.insert(info);
      advise(null);
    }
    else
      report(info, null);
  }

  private void setQueueData(URLInfo info, URLQueueNode node)
  {
    info.m_urlQueueId = node.m_id;
    info.m_urlDepth = node.m_depth;
    // A node that is not new marks the page as a resync of a known URL.
    info.m_syncMode = !node.m_isNew;
    // A data source id of 0 is taken as unset and filled from the crawler.
    if (info.m_dataSourceID == 0) info.m_dataSourceID = m_crawler.getDataSourceID();
    // An ACL on the queue entry overrides and asks for the ACL to be updated.
    if (node.m_acl != null)
    {
      info.m_aclId = node.m_acl;
      info.m_ownerId = node.m_owner;
      info.m_updateAcl = true;
    }
    if (node.m_displayUrl != null && !node.m_displayUrl.equals(info.m_urlName))
      info.m_urlName = node.m_displayUrl;
  }

  /** records the page and tells the manager */
  private void report(URLInfo info, WebCrawlerException error)
  {
    try
    {
      // When recording fails, the error is logged and the queue entry marked; the manager is still
      // advised with the original error.
      m_pagesProcessed.pageProcessed(info, error);
    }
    catch (WebCrawlerException e)
    {
      m_log.println(e.toString(info.m_urlName));
      m_queue.mark(info.m_urlQueueId, "N");
    }
    advise(error);
  }

  private void advise(WebCrawlerException error)
  {
    try
    {
      // Manager errors are logged and not thrown, so run's loop goes on.
      m_manager.pageProcessed(this, error);
    }
    catch (WebCrawlerException e)
    {
      m_log.println(e.toString(m_currentURL == null ? getName() : m_currentURL.toString()));
    }
  }

  private static boolean isHtml(URLInfo info)
  {
    // A missing content type and a directory listing are both parsed as HTML.
    return info.m_contentType == null || info.m_contentType.startsWith("text/html")
      || info.m_docKind == URLInfo.DIRECTORY;
  }

  /** title, author and description of an HTML page */
  private static void readHeadData(URLInfo info, String html)
  {
    Matcher m = TITLE.matcher(html);
    // Only fills a title not already set while reading; runs of whitespace collapse to one space.
    if (info.m_title == null && m.find())
      info.m_title = decode(m.group(1).replaceAll("\\s+", " ").trim());
    m = META.matcher(html);
    while (m.find())
    {
      String name = null, content = null;
      Matcher a = ATTR.matcher(m.group(1));
      while (a.find())
      {
        // Within one meta tag a repeated name or content attribute keeps its last value.
        String v = a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5);
        if (a.group(1).equalsIgnoreCase("name")) name = v;
        else content = v;
      }
      // Meta tags without both name and content are skipped.
      if (name == null || content == null) continue;
      // The first author and description metas win, since later ones find the field set.
      if (name.equalsIgnoreCase("author") && info.m_author == null)
        info.m_author = decode(content);
      else if (name.equalsIgnoreCase("description") && info.m_description == null)
        info.m_description = decode(content);
    }
  }

  private static String decode(String s)
  {
    // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
    return s.replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&quot;", "\"")
            .replaceAll("&#39;", "'").replaceAll("&amp;", "&");
  }

  /** queues the links of the page the crawler's rules allow */
  private void queueLinks(URLQueueNode node, String html)
  {
    int level = m_crawler.getLevelToFollowLinks();
    // A negative level means no limit. With level 2, pages at depth 0 and 1 queue links (at depths
    // 1 and 2); a page at depth 2 queues none.
    if (level >= 0 && node.m_depth >= level) return;

    URL base = node.m_url;
    Matcher b = BASE.matcher(html);
    // Only the first base tag counts, resolved against the page URL; a malformed one is logged and
    // the page URL kept.
    if (b.find())
    {
      String href = b.group(2) != null ? b.group(2) : b.group(3) != null ? b.group(3) : b.group(4);
      try
      {
        base = new URL(node.m_url, decode(href.trim()));
      }
      catch (MalformedURLException e)
      {
        m_log.println(CrawlerErrorMessage.getMsg(30029, href));
      }
    }
    Matcher m = LINK.matcher(html);
    while (m.find())
    {
      String href = m.group(4) != null ? m.group(4) : m.group(5) != null ? m.group(5) : m.group(6);
      href = decode(href.trim());
      // Empty and fragment-only links are skipped, as are mailto and javascript links in any case.
      if (href.length() == 0 || href.startsWith("#")) continue;
      String lower = href.toLowerCase();
      if (lower.startsWith("mailto:") || lower.startsWith("javascript:")) continue;
      URL link;
      try
      {
        link = new URL(base, href);
        // Rebuilding from protocol, host, port and file (which keeps the query) drops the
        // fragment, so anchors of one page queue it once.
        if (link.getRef() != null)
          link = new URL(link.getProtocol(), link.getHost(), link.getPort(), link.getFile());
      }
      catch (MalformedURLException e)
      {
        m_log.println(CrawlerErrorMessage.getMsg(30029, href));
        continue;
      }
      insertLink(link, node.m_depth + 1);
    }
  }

  /** Queues the link when the rules allow it and it is not known yet. */
  private void insertLink(URL link, int depth)
  {
    String accessUrl = null;
    String urlName = link.toString();
    UrlRewriter rw = m_crawler.getUrlRewriter();
    if (rw != null)
    {
      UrlLink ul = new UrlLink();
      ul.resetData(urlName);
      try
      {
        if (rw.rewrite(ul))
        {
          // A discarded link, or one left with no display URL, is dropped.
          if (ul.isDiscard() || ul.getDisplayUrl() == null) return;
          urlName = ul.getDisplayUrl();
          accessUrl = ul.getAccessUrl();
          link = new URL(accessUrl != null ? accessUrl : urlName);
        }
      }
      catch (UrlRewriteException e)
      {
        m_log.println(e.toString());
        return;
      }
      catch (MalformedURLException e)
      {
        m_log.println(CrawlerErrorMessage.getMsg(30142, urlName, link.toString()));
        return;
      }
    }
    if (!isAllowed(link))
    {
      m_crawler.addRejectedCount(1);
      return;
    }
    // A link already processed or already queued is skipped.
    if (!m_pagesProcessed.isNew(urlName) || m_queue.isInQueue(link)) return;
    try
    {
      m_queue.insert(urlName, depth, accessUrl);
    }
    catch (WebCrawlerException e)
    {
      m_log.println(e.toString(urlName));
    }
  }

  /**
   * Queues a URL found by a source adaptor (such as a portal's sub-pages) at the given depth;
   * accessUrl is the URL it is read from.
   */
  public void insertURL(String url, int depth, String accessUrl)
  {
    try
    {
      URL u = new URL(accessUrl != null ? accessUrl : url);
      if (!m_pagesProcessed.isNew(url) || m_queue.isInQueue(u)) return;
      m_queue.insert(url, depth, accessUrl);
    }
    catch (MalformedURLException e)
    {
      m_log.println(CrawlerErrorMessage.getMsg(30030, url));
    }
    catch (WebCrawlerException e)
    {
      m_log.println(e.toString(url));
    }
  }

  /** host and dynamic page rules, then the crawler's own (protocol, file and robots.txt) */
  private boolean isAllowed(URL url)
  {
    if (!isHostAllowed(url)) return false;
    // With dynamic page control NONE, any URL with a query string, such as "/a?b=1", is rejected.
    if ("NONE".equalsIgnoreCase(m_crawler.getDynamicPageControl()) && url.getQuery() != null)
      return false;
    return m_crawler.isAllowed(url);
  }

  /**
   * The crawler's host rules for http(s) URLs: a host must match one of the inclusions (exact
   * names, prefixes or suffixes) when any are set, and none of the exclusions.
   */
  boolean isHostAllowed(URL url)
  {
    String protocol = url.getProtocol();
    // Non-http protocols such as file pass the host rules unchecked.
    if (!protocol.equals("http") && !protocol.equals("https")) return true;
    String host = url.getHost().toLowerCase();
    String[] inc = m_crawler.getHostInclusions();
    String[] pre = m_crawler.getHostPrefixInclusions();
    String[] suf = m_crawler.getHostSuffixInclusions();
    if (inc != null || pre != null || suf != null)
    {
      if (!matches(host, inc, 0) && !matches(host, pre, 1) && !matches(host, suf, 2))
        return false;
    }
    return !matches(host, m_crawler.getHostExclusions(), 0)
      && !matches(host, m_crawler.getHostPrefixExclusions(), 1)
      && !matches(host, m_crawler.getHostSuffixExclusions(), 2);
  }

  /** kind 0: same name, 1: prefix, 2: suffix */
  private static boolean matches(String host, String[] names, int kind)
  {
    // The caller lowercases the host; names are trimmed and lowercased here, and null or blank
    // ones are skipped.
    if (names == null) return false;
    for (int i = 0; i < names.length; i++)
    {
      if (names[i] == null) continue;
      String n = names[i].trim().toLowerCase();
      if (n.length() == 0) continue;
      if (kind == 0 ? host.equals(n) : kind == 1 ? host.startsWith(n) : host.endsWith(n))
        return true;
    }
    return false;
  }

  /** the language of the text when the crawler detects languages, else its default language */
  private String detectLanguage(URLInfo info)
  {
    // Content held only in a file is not examined; such a document gets the default language.
    if (!m_crawler.isAutoLanguageDetection() || info.m_content == null)
      return m_crawler.getDefaultLanguage();
    try
    {
      LanguageRecognizer lr = recognizer();
      if (lr != null)
      {
        Reader r = info.getContentReader();
        String lang;
        // The recognizer is shared, so each call holds its lock.
        synchronized (lr) { lang = lr.langRecognize(r); }
        r.close();
        if (lang != null) return lang;
      }
    }
    catch (IOException e)
    {
      m_log.println(e.toString());
    }
    return m_crawler.getDefaultLanguage();
  }

  /** the recognizer trained on the crawler's training documents, made once */
  private LanguageRecognizer recognizer() throws IOException
  {
    synchronized (s_langLock)
    {
      if (s_langRecognizer == null)
      {
        String[] list = m_crawler.getTrainingDocList();
        // No training list: null is returned and nothing is stored, so a later call tries again.
        if (list == null) return null;
        LanguageRecognizer lr = new LanguageRecognizer(m_log);
        String dir = m_crawler.getTrainingDocDir();
        // entries are "language file" pairs
        for (int i = 0; i < list.length; i++)
        {
          String[] p = list[i].trim().split("\\s+");
          if (p.length < 2) continue;
          // The file name is taken relative to the training directory when one is set.
          String f = (dir == null) ? p[1] : new java.io.File(dir, p[1]).getPath();
          lr.LoadLanguage(p[0], f);
        }
        // Computed once, after every language has been loaded.
        lr.ComputeProbabilities();
        s_langRecognizer = lr;
      }
      return s_langRecognizer;
    }
  }
}
