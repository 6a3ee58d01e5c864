package oracle.sysman.emSDK.util.search;

import java.text.MessageFormat;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** Searches of the console's tables by name. */
public class SearchUtil
{
  /** Context init parameter with the most rows a search returns. */
  public static final String MAX_ROWS_PARAM = "oracle.sysman.emSDK.search.maxRows";
  public static final int DEFAULT_MAX_ROWS = 2000;

  private SearchUtil() {}

  /**
   * The pattern for "upper(column) like ?" that finds names containing what the user typed; '*'
   * and '?' typed by the user match any text and any one character. Null for an empty search.
   */
  public static String getDBSearchPattern(String search)
  {
    if (search == null || search.trim().length() == 0)
      return null;
    // Upper-cased to match upper(column). For example, " ab*c " gives "%AB%C%". A '%' or '_' the
    // user types passes through and acts as a wildcard as well.
    String s = search.trim().toUpperCase().replace('*', '%').replace('?', '_');
    // '%' is added only where none is present, so "*ab" gives "%AB%" and not "%%AB%".
    return (s.startsWith("%") ? "" : "%") + s + (s.endsWith("%") ? "" : "%");
  }

  public static int getMaxNumRows(ServletContext context)
  {
    String max = (context == null) ? null : context.getInitParameter(MAX_ROWS_PARAM);
    try {
      // A value that does not parse falls back to 2000. Any integer that parses, including 0 or a
      // negative one, is returned as it is.
      return (max == null) ? DEFAULT_MAX_ROWS : Integer.parseInt(max.trim());
    } catch (NumberFormatException e) {
      return DEFAULT_MAX_ROWS;
    }
  }

  /** The message shown above a table cut at the maximum; what (if given) names the rows. */
  public static String getMaxRowsExceededMsg(ServletContext context, HttpServletRequest request, String what)
  {
    String text = NLSUtil.getBundle("oracle.sysman.emSDK.eml.SDKUIMsg", request).getString("MAX_ROWS_EXCEEDED");
    // {0} is the maximum passed as a string, so it prints without grouping separators, for example
    // "2000". {1} is what, or "" when what is null.
    return MessageFormat.format(text, new Object[] {String.valueOf(getMaxNumRows(context)),
                                                    what == null ? "" : what});
  }
}
