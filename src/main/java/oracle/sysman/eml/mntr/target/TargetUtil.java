package oracle.sysman.eml.mntr.target;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.Page;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.ContextUtil;

/** Links to targets. */
public class TargetUtil
{
  private TargetUtil() {}

  /** The home page of a target, carrying the navigation context of the page the link is on. */
  public static String getTargetDest(ServletContext context, HttpServletRequest request, Page page,
                                     String targetName, String targetType, Map pageContext)
  {
    Map params = new HashMap();
    // The target and type put below replace any same-named entries placed here, since Map.put
    // overwrites an existing key.
    ContextUtil.setContext(params, pageContext);
    params.put("target", targetName);
    params.put("type", targetType);
    return IntegrationManager.getTargetHomepageURL(context, request, targetType, params);
  }
}
