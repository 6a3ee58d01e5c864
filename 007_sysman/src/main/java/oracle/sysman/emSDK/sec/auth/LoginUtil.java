package oracle.sysman.emSDK.sec.auth;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;

/**
 * The console user of a request. The login stores the user's name and
 * whether the user is privileged (a super administrator) in the HTTP
 * session (setUser); without a login the container's authenticated user
 * (getRemoteUser) is the user, not privileged.
 */
public class LoginUtil
{
    public static final String USER_ATTR = "oracle.sysman.emSDK.sec.auth.userName";
    public static final String PRIVILEGED_ATTR = "oracle.sysman.emSDK.sec.auth.privileged";

    private LoginUtil() {}

    /** Records the logged-in user of the session. */
    public static void setUser(HttpSession session, String userName, boolean privileged)
    {
        session.setAttribute(USER_ATTR, userName);
        session.setAttribute(PRIVILEGED_ATTR, Boolean.valueOf(privileged));
    }

    public static String getUserName(HttpSession session)
    {
        return session == null ? null : (String) session.getAttribute(USER_ATTR);
    }

    public static String getUserName(HttpServletRequest request)
    {
        String user = getUserName(request.getSession(false));
        return user != null ? user : request.getRemoteUser();
    }

    public static String getUserName(BajaContext context)
    {
        return getUserName(context.getServletRequest());
    }

    public static String getUserName(RenderingContext context)
    {
        return getUserName(BajaRenderingContext.getBajaContext(context));
    }

    public static boolean isUserPrivileged(HttpServletRequest request)
    {
        HttpSession s = request.getSession(false);
        return s != null && Boolean.TRUE.equals(s.getAttribute(PRIVILEGED_ATTR));
    }

    public static boolean isUserPrivileged(BajaContext context)
    {
        return isUserPrivileged(context.getServletRequest());
    }

    public static boolean isUserPrivileged(RenderingContext context)
    {
        return isUserPrivileged(BajaRenderingContext.getBajaContext(context));
    }

    /**
     * The client of the request as end-to-end metrics record it: the console user, the session's
     * client identifier that the repository's fine-grained access checks (as FGAConnection sets it).
     */
    public static String getClientId(HttpServletRequest request)
    {
        return getUserName(request);
    }
}
