package oracle.sysman.emSDK.sec.auth;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.ui.RenderingContext;

/**
 * Sign-on through an external (single sign-on) server. It is on when system property
 * "oracle.sysman.emSDK.sec.auth.ssoServer" names the server. The sign-on records each user's
 * type in the session: "1" a repository user, "2" a single sign-on user, "3" an enterprise user.
 */
public class OSSOLogin
{
  public static final String SSO_SERVER_PROPERTY = "oracle.sysman.emSDK.sec.auth.ssoServer";
  public static final String USER_TYPE_ATTR = "oracle.sysman.emSDK.sec.auth.userType.";
  public static final String REPOSITORY_USER = "1";

  private OSSOLogin() {}

  public static boolean isExternAuthEnabled()
  {
    String server = System.getProperty(SSO_SERVER_PROPERTY);
    // A property that is set but empty counts as off.
    return server != null && server.length() > 0;
  }

  public static String getUserType(HttpServletRequest request, String user)
  {
    HttpSession session = request.getSession(false);
    // The attribute name is the prefix plus the user name, giving one attribute per user.
    Object type = (session == null) ? null : session.getAttribute(USER_TYPE_ATTR + user);
    // With no session or no recorded type, the user counts as a repository user, "1".
    return type == null ? REPOSITORY_USER : type.toString();
  }

  /** The single sign-on server's password change page, returning to returnUrl. */
  public static String getChangePasswordUrl(RenderingContext context, String returnUrl)
  {
    // Expects external sign-on to be on. The URL is the server property plus /changePassword.
    String url = System.getProperty(SSO_SERVER_PROPERTY) + "/changePassword";
    try {
      // A null returnUrl is sent as empty. Otherwise it is form-encoded: /em/x?a=1 becomes
      // %2Fem%2Fx%3Fa%3D1.
      return url + "?returnUrl=" + java.net.URLEncoder.encode(returnUrl == null ? "" : returnUrl, "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      // UTF-8 is a required charset, so this branch is not reached.
      throw new IllegalStateException(e.toString());
    }
  }
}
