package oracle.context.isearch.admin.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.ConnectionConfig;
import oracle.context.isearch.admin.exception.AdminException;

/**
 * Base of the model classes of the administration tool. An object works in the HTTP session of
 * the logged-in administrator: the session holds the JDBC connection under "connection" and the
 * AdminConstants under "adminConstants". Without a session (the classes' main methods) the debug
 * connection of ConnectionConfig is used. Subclasses load their state in readDBValues and store it
 * in writeDBValues.
 */
public abstract class AdminObject implements AdminObjectInterface
{
    protected Connection         m_connection;
    protected HttpSession        m_session;
    protected HttpServletRequest m_request;
    /** AdminConstants.EVERY_TRANSACTION (0): each change is committed as it is made. */
    protected int                m_commit_policy = AdminConstants.EVERY_TRANSACTION;

    public void setSession(HttpSession session)
    {
        m_session = session;
        // Picks up the new session's connection at once; a session without one leaves the old
        // connection in place.
        initConnection();
    }

    public HttpSession getSession()
    {
        return m_session;
    }

    /**
     * Takes the session's connection; with no session, keeps the connection already set or opens
     * the debug connection.
     */
    public void initConnection()
    {
        if (m_session != null)
        {
            Connection connection = (Connection) m_session.getValue("connection");
            // A session lacking "connection" keeps the current connection, even a null one; the
            // debug connection is opened only when there is no session at all.
            if (connection != null)
                m_connection = connection;
        }
        else if (m_connection == null)
        {
            m_connection = ConnectionConfig.instance().getDebugConnection();
        }
    }

    public void readFromDatabase() throws Exception
    {
        // Fetched again here so a connection put into the session after setSession is used.
        initConnection();
        readDBValues();
    }

    public void writeToDatabase() throws Exception
    {
        initConnection();
        writeDBValues();
    }

    /** Loads the object's state; an object with nothing stored reads nothing. */
    protected void readDBValues() throws Exception
    {
    }

    /** Stores the object's state; an object with nothing stored writes nothing. */
    protected void writeDBValues() throws Exception
    {
    }

    public AdminConstants getAdminConstants()
    {
        AdminConstants constants = (m_session == null)
            ? null : (AdminConstants) m_session.getValue("adminConstants");
        // Without a session a new AdminConstants is built on every call; with one it is made once
        // and cached there.
        if (constants == null)
        {
            constants = new AdminConstants();
            if (m_session != null)
                m_session.putValue("adminConstants", constants);
        }
        return constants;
    }

    public boolean isDatabaseVersion904()
    {
        return isDatabaseVersion904(m_session);
    }

    /**
     * True when the search system's database schema is release 9.0.4 or later, as CaboLogin stored
     * it in the session under "database_version" (AdminConstants.DatabaseVersion without a
     * session). Releases are compared number by number (10.1.0 is later than 9.0.4).
     */
    public static boolean isDatabaseVersion904(HttpSession session)
    {
        String version = (session == null)
            ? null : (String) session.getValue("database_version");
        if (version == null)
            version = AdminConstants.DatabaseVersion;
        if (version == null)
            return false;
        String[] have = version.trim().split("\\.");
        String[] least = AdminConstants.VERSION_904.split("\\.");
        for (int i = 0; i < least.length; i++)
        {
            int part;
            try
            {
                part = (i < have.length) ? Integer.parseInt(have[i].trim()) : 0;
            }
            catch (NumberFormatException e)
            {
                return false;
            }
            // The first differing part decides: "10.1.0" stops at 10 against 9 and returns true
            // without looking further.
            if (part != Integer.parseInt(least[i]))
                return part > Integer.parseInt(least[i]);
        }
        return true;
    }

    /** The request parameter, or null when the request does not carry it. */
    public static String requestGetParameter(HttpServletRequest request, String name)
    {
        return request.getParameter(name);
    }

    /**
     * Turns an error of a database call into an AdminException and throws it. The connection's
     * open transaction is rolled back. The error text is kept as the back-end error stack, one
     * "code: text" line per error raised by the server (ORA- prefixes taken off), so callers can
     * test the codes.
     *
     * @param msgCode AdminConstants.BACKEND_EXCEPTION_FUNCTION_CALL, _PROCEDURE_CALL or
     *                _SELECT_STATEMENT: which kind of call failed
     */
    public static void handleBackEndException(SQLException e, Connection connection, int msgCode)
        throws AdminException
    {
        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("back-end error (" + msgCode + "): " + e);
        try
        {
            // Rolling back under auto-commit would throw, so it is skipped; a failed rollback is
            // only logged so the original error is still the one thrown.
            if (connection != null && !connection.getAutoCommit())
                connection.rollback();
        }
        catch (SQLException rollbackError)
        {
            if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("rollback failed: " + rollbackError);
        }
        String stack = toErrorStack(e);
        // The message is trimmed, while the stored stack keeps each line's trailing newline.
        AdminException exception = new AdminException(stack.trim());
        exception.setBackEndErrorStack(stack);
        exception.initCause(e);
        throw exception;
    }

    /**
     * The text to show for an error: the messages of an AdminException's back-end errors, one a
     * line, else the exception's message.
     */
    public static String getBackEndErrorString(Exception e)
    {
        if (e instanceof AdminException)
        {
            StringBuffer text = new StringBuffer();
            for (Iterator i = ((AdminException) e).getBackEndErrors(); i.hasNext(); )
            {
                Pair error = (Pair) i.next();
                if (text.length() > 0)
                    text.append('\n');
                text.append(error.first).append(": ").append(error.second);
            }
            if (text.length() > 0)
                return text.toString();
        }
        String message = e.getMessage();
        // Never returns null: an exception without a message falls back to toString.
        return (message == null) ? e.toString() : message;
    }

    private static String toErrorStack(SQLException e)
    {
        StringBuffer stack = new StringBuffer();
        // Follows getNextException so every error the server chained is listed, in order.
        for (SQLException next = e; next != null; next = next.getNextException())
        {
            String message = next.getMessage();
            if (message == null)
                continue;
            String[] lines = message.split("\n");
            for (int i = 0; i < lines.length; i++)
            {
                String line = lines[i].trim();
                // "ORA-00942: table or view does not exist" becomes "00942: table or view does not
                // exist", the code-and-text form callers test; a line without a colon keeps its
                // prefix.
                while (line.startsWith("ORA-") && line.indexOf(':') > 0)
                    line = line.substring("ORA-".length()).trim();
                if (line.length() > 0)
                    stack.append(line).append('\n');
            }
        }
        return stack.toString();
    }
}
