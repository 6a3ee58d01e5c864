package oracle.sysman.emSDK.nav;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** The console's fixed links, with texts in the request's language. */
public class LinkUtil
{
  private LinkUtil() {}

  /** The About page: its header text and its place under the console's context path. */
  public static Link getAboutApplication(ServletContext context, HttpServletRequest request)
  {
    // A missing ABOUT_APPLICATION key throws MissingResourceException. No number fallback exists
    // here.
    String text = NLSUtil.getBundle("oracle.sysman.emSDK.eml.SDKUIMsg", request).getString("ABOUT_APPLICATION");
    // The destination is the console's context path plus /console/aboutApplication.
    return new Link(text, EMServletUtil.getContextPath(context) + "/console/aboutApplication");
  }
}
