package oracle.sysman.emSDK.sec.auth;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The console user of a request. The login (login, a UI host line) stores
 * the user's name and whether the user is privileged (a super administrator)
 * in the HTTP session (setUser); without a login the container's authenticated user
 * (getRemoteUser) is the user, not privileged.
 */
public class LoginUtil
{
    public static final String USER_ATTR = "oracle.sysman.emSDK.sec.auth.userName";
    public static final String PRIVILEGED_ATTR = "oracle.sysman.emSDK.sec.auth.privileged";

    private LoginUtil() {}

    /**
     * The console's login, a request with the parameters "user" and "password": the password is
     * checked by a login to the repository as that user. The session's user is then the user as the
     * repository names it (upper case), privileged when the repository grants it SUPER_USER.
     * Returns the message shown to the user: logged in, or refused with the repository's reason.
     */
    public static String login(HttpServletRequest request) throws SQLException
    {
        // The session exists from here on, even when the login is refused.
        HttpSession session = request.getSession(true);
        ResourceBundle bundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        String user = request.getParameter("user");
        ConnectionService repository = (ConnectionService)
            ServiceUtil.getService(session.getServletContext(), ConnectionService.class.getName());
        try
        {
            // Any failure of the repository login comes back as an SQLException, whose message
            // becomes the reason shown.
            repository.validateCredential(user, request.getParameter("password"));
        }
        catch (SQLException e)
        {
            // A refusal returns a message instead of throwing, and the session keeps its previous
            // user attributes.
            return MessageFormat.format(bundle.getString("LOGIN_REFUSED"), new Object[] {user, e.getMessage()});
        }
        // The grants are looked up by the upper-case name, so a name typed in lower case still
        // matches.
        user = user.toUpperCase();
        // A connection of its own, closed below together with the statement and the result set.
        Connection conn = repository.getPrivateConnection();
        PreparedStatement st = null;
        ResultSet rs = null;
        boolean privileged;
        try
        {
            st = conn.prepareStatement("SELECT COUNT(*) FROM MGMT_PRIV_GRANTS WHERE GRANTEE = ? AND PRIV_NAME = ?");
            st.setString(1, user);
            st.setString(2, "SUPER_USER");
            rs = st.executeQuery();
            // COUNT(*) returns one row. Any matching grant makes the user privileged.
            privileged = rs.next() && rs.getInt(1) > 0;
        }
        finally
        {
            // If the query throws, the exception propagates after the close and the session is
            // left unchanged.
            JDBCUtil.close(conn, st, rs);
        }
        // The previous session is dropped with all its attributes. The logged-in user is stored
        // only under a new session id.
        session.invalidate();
        session = request.getSession(true);
        setUser(session, user, privileged);
        return MessageFormat.format(bundle.getString(privileged ? "LOGGED_IN_SUPER_USER" : "LOGGED_IN"),
                                    new Object[] {user});
    }

    /** Records the logged-in user of the session. */
    public static void setUser(HttpSession session, String userName, boolean privileged)
    {
        session.setAttribute(USER_ATTR, userName);
        session.setAttribute(PRIVILEGED_ATTR, Boolean.valueOf(privileged));
    }

    public static String getUserName(HttpSession session)
    {
        // A null session means no login has been recorded.
        return session == null ? null : (String) session.getAttribute(USER_ATTR);
    }

    public static String getUserName(HttpServletRequest request)
    {
        String user = getUserName(request.getSession(false));
        // Falls back to the container's authenticated user, which may also be null.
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
        // With no session, or no flag stored by setUser, the user is not privileged. A
        // container-only user never is.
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
        // This is the same name that getUserName returns.
        return getUserName(request);
    }
}
