package oracle.sysman.util.cabo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.MessageData;

import org.apache.log4j.Category;

/** Page properties and the links (destinations) built from them. */
public class PageUtil
{
  private static final Category s_log = Category.getInstance(PageUtil.class);

  private PageUtil() {}

  /**
   * A link: base followed by the properties (a Dictionary or a Map) and then the parameters, as an
   * encoded query; entries with a null value are left out.
   */
  public static String getDestination(String base, Object properties, Map params)
  {
    StringBuffer url = new StringBuffer(base == null ? "" : base);
    // The separator starts as '&' when base already has a query. For example, "home?x=1" gets
    // "&y=2" appended, not a second '?'.
    char sep = url.indexOf("?") < 0 ? '?' : '&';
    // Any other properties type, null included, adds nothing.
    if (properties instanceof Dictionary) {
      Dictionary d = (Dictionary) properties;
      for (Enumeration e = d.keys(); e.hasMoreElements(); ) {
        Object key = e.nextElement();
        sep = append(url, sep, key, d.get(key));
      }
    } else if (properties instanceof Map) {
      for (Iterator i = ((Map) properties).entrySet().iterator(); i.hasNext(); ) {
        Map.Entry e = (Map.Entry) i.next();
        sep = append(url, sep, e.getKey(), e.getValue());
      }
    }
    // Parameters come after the properties, so a key present in both appears twice in the query.
    if (params != null)
      for (Iterator i = params.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry e = (Map.Entry) i.next();
        sep = append(url, sep, e.getKey(), e.getValue());
      }
    return url.toString();
  }

  /** A page as a link relative to the console servlet: its name and its properties. */
  public static String getDestination(Page page)
  {
    return getDestination(page.getName(), page.getProperties(), null);
  }

  /**
   * Returns the separator for the next entry: unchanged when this entry is skipped, otherwise '&'.
   */
  private static char append(StringBuffer url, char sep, Object key, Object value)
  {
    if (key == null || value == null)
      return sep;
    url.append(sep).append(encode(key.toString())).append('=').append(encode(value.toString()));
    return '&';
  }

  private static String encode(String s)
  {
    try {
      // Form encoding turns a space into '+' and '&' into "%26", so values cannot split the query.
      return URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
      throw new IllegalStateException(e.toString());
    }
  }

  private static String decode(String s)
  {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e.toString());
    } catch (IllegalArgumentException notEncoded) {
      // A malformed escape, such as a lone '%', leaves the value as it was instead of failing.
      return s;
    }
  }

  /** A page property with its URL encoding undone; null when the page has none. */
  public static String getDecodedProperty(Page page, String name)
  {
    String value = page.getProperty(name);
    return value == null ? null : decode(value);
  }

  /** Undoes the URL encoding of every property of a page. */
  public static void decodePageProperties(Page page)
  {
    // Each call decodes once more, so running this twice turns "%2525" into "%25" and then into
    // "%".
    for (Enumeration e = page.getPropertyNames(); e.hasMoreElements(); ) {
      String name = (String) e.nextElement();
      String value = page.getProperty(name);
      if (value != null)
        page.setProperty(name, decode(value));
    }
  }

  /**
   * Whether a page lacks any of the properties it needs; each missing one is added to messages
   * as an error. No names means nothing is needed.
   */
  public static boolean checkParams(Page page, String[] names, MessageData messages)
  {
    boolean missing = false;
    // A null names array means nothing is needed. A blank or whitespace-only value counts as
    // missing.
    for (int i = 0; names != null && i < names.length; i++) {
      String value = page.getProperty(names[i]);
      if (value == null || value.trim().length() == 0) {
        missing = true;
        // messages may be null; the result still reports whether anything is missing.
        if (messages != null)
          messages.addError("Missing parameter: " + names[i]);
      }
    }
    return missing;
  }

  /** Logs a page's name and properties (debug). */
  public static void printPage(Page page)
  {
    if (s_log.isDebugEnabled())
      s_log.debug("page " + (page == null ? null : page.getName() + " " + page.getProperties()));
  }
}
