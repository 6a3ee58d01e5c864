package oracle.sysman.eml.mntr.util;

import java.text.MessageFormat;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** Helpers of the monitoring pages. */
public class MntrUtil
{
  private MntrUtil() {}

  /** The browser window title of a page: the page header within the console's title pattern. */
  public static String getFormattedPageTitle(HttpServletRequest request, String header)
  {
    String pattern = NLSUtil.getBundle("oracle.sysman.emSDK.eml.SDKUIMsg", request).getString("PAGE_TITLE");
    // A null header is formatted as an empty string rather than as the text "null".
    return MessageFormat.format(pattern, new Object[] {header == null ? "" : header});
  }
}
