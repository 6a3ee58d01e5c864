package oracle.sysman.eml.ecm.ui;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** Texts of the configuration-management pages. */
public class EcmUIUtil
{
  private EcmUIUtil() {}

  /**
   * The cell (column key) of the selected row (index, a number as text) of the table kept under
   * tableName in the data the page (pagePath) keeps in the session; null when the page keeps none.
   */
  public static Object getSelectedTableItemFromSession(BajaContext context, String pagePath, String tableName,
                                                       String columnKey, String index)
  {
    // getSession(true) creates a session when the request has none. The data is kept per page
    // under "dataHandlerResult" followed by the page path.
    Object data = context.getServletRequest().getSession(true).getAttribute("dataHandlerResult" + pagePath);
    if (!(data instanceof oracle.cabo.ui.data.DataObject))
      return null;
    oracle.cabo.ui.data.DataObjectList table =
      (oracle.cabo.ui.data.DataObjectList) ((oracle.cabo.ui.data.DataObject) data).selectValue(null, tableName);
    // index is trimmed before parsing, so " 2" selects row 2. Text that is not a number throws
    // NumberFormatException.
    return table.getItem(Integer.parseInt(index.trim())).selectValue(null, columnKey);
  }

  /** Puts the text under key into data; an empty text puts the bundle's text under emptyKey instead. */
  public static void appendStringToDataObject(BajaContext context, String text, String key, String bundle,
                                              String emptyKey, oracle.cabo.ui.data.DictionaryData data)
  {
    // A null text counts as empty.
    data.put(key, text == null || text.length() == 0 ? getResourceString(context, bundle, emptyKey, null) : text);
  }

  /**
   * The text of key in the named bundle, in the request's language (the server's without a
   * request), filled with params; the key itself when the bundle lacks it.
   */
  public static String getResourceString(HttpServletRequest request, String bundle, String key, Object[] params)
  {
    String text;
    try {
      // Without a request, the server's default locale is used.
      ResourceBundle rb = (request == null) ? NLSUtil.getBundle(bundle, Locale.getDefault())
                                            : NLSUtil.getBundle(bundle, request);
      text = rb.getString(key);
    } catch (MissingResourceException e) {
      // A missing key shows the key itself instead of failing the page.
      return key;
    }
    // MessageFormat runs only when params are given, so a text with braces or apostrophes is shown
    // unchanged without params. For example, "{0} {1}" with {"M/d/yy", "h:mm a"} gives "M/d/yy
    // h:mm a".
    return (params == null || params.length == 0) ? text : MessageFormat.format(text, params);
  }

  public static String getResourceString(BajaContext context, String bundle, String key, Object[] params)
  {
    return getResourceString(context == null ? null : context.getServletRequest(), bundle, key, params);
  }

  /** A page's title as the configuration-management pages show it. */
  public static String getPageTitle(BajaContext context, String title)
  {
    // The context is not used. A null title gives "".
    return title == null ? "" : title;
  }

  /** The URL of the console page dest carrying the properties (and the extra ones, if any) as parameters. */
  public static String constructURLWithPageProperties(BajaContext context, String dest, java.util.Map properties,
                                                      java.util.Map extra)
  {
    StringBuffer url = new StringBuffer();
    // Without a context path, the URL starts at "/dest".
    if (context != null && context.getServletRequest() != null && context.getServletRequest().getContextPath() != null)
      url.append(context.getServletRequest().getContextPath());
    url.append('/').append(dest);
    // The TreeMap orders parameters by key, and extra entries replace properties of the same key.
    // For example, {type=host} with extra {target=a b} gives "/ctx/dest?target=a+b&type=host".
    java.util.Map all = new java.util.TreeMap();
    if (properties != null) all.putAll(properties);
    if (extra != null) all.putAll(extra);
    char sep = '?';
    // sep becomes '&' after the first parameter, so a URL with no parameters has no '?'.
    for (java.util.Iterator it = all.entrySet().iterator(); it.hasNext(); sep = '&')
    {
      java.util.Map.Entry e = (java.util.Map.Entry) it.next();
      url.append(sep).append(java.net.URLEncoder.encode(String.valueOf(e.getKey()), java.nio.charset.StandardCharsets.UTF_8))
         .append('=').append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), java.nio.charset.StandardCharsets.UTF_8));
    }
    return url.toString();
  }

  /** The first row of a query's results as name/value pairs, the names given by column position. */
  public static oracle.cabo.ui.data.DictionaryData createUINameValuePairsFromQueryResults(java.util.ArrayList rows, String[] names)
  {
    oracle.cabo.ui.data.DictionaryData d = new oracle.cabo.ui.data.DictionaryData();
    if (rows != null && !rows.isEmpty())
    {
      // Only the first row is used; each row is an Object[].
      Object[] row = (Object[]) rows.get(0);
      // Names beyond the row's cells, or cells beyond the names, are ignored. A null cell leaves
      // its name unset.
      for (int i = 0; i < names.length && i < row.length; i++)
        if (row[i] != null)
          d.put(names[i], row[i]);
    }
    return d;
  }

  /** A query's results as a table, one row per result row, the columns named by position. */
  public static SimpleDataObjectList createUITableFromQueryResults(java.util.ArrayList rows, String[] names)
  {
    SimpleDataObjectList table = new SimpleDataObjectList(names);
    for (int r = 0; rows != null && r < rows.size(); r++)
      table.addItem(createUINameValuePairsFromQueryResults(new java.util.ArrayList(java.util.Collections.singletonList(rows.get(r))), names));
    return table;
  }
}
