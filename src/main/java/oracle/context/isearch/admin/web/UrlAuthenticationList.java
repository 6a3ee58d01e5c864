/*
 * Reads, adds and removes the HTTP authentication rows of one data source through JDBC, and
 * applies each change to the in-memory Vector of UrlAuthentication objects as well. The data
 * source ID must be set before the select, insert or delete runs, because those statements filter
 * or stamp rows by it. Each method first opens the inherited connection with initConnection,
 * commits its own changes and passes SQL errors to handleBackEndException. readDBValues wires
 * loading into the inherited AdminObject hook.
 */
package oracle.context.isearch.admin.web;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * The HTTP authentication entries of one data source (-1: the entries for all sources), kept in
 * the table WK$HTTPAUTH that the crawler reads (ID, DS_ID, HOST, REALM, USERNAME, PASSWORD; the
 * password stored as WK_UTIL.OBFUSCATE('798313' || ID, password), which the crawler reverses).
 */
public class UrlAuthenticationList extends AdminObject
{
    /**
     * The password column is not selected, so loaded entries keep a null password.
     */
    private static final String s_SELECT_STMT =
        "SELECT ID, HOST, REALM, USERNAME FROM WK$HTTPAUTH WHERE DS_ID = ? ORDER BY HOST, REALM";
    /**
     * NVL turns the NULL MAX of an empty table into 0, so the first ID is 1. With IDs 3 and 7
     * present, the next is 8. IDs are counted across all data sources, not per source.
     */
    private static final String s_NEXT_ID_STMT =
        "SELECT NVL(MAX(ID), 0) + 1 FROM WK$HTTPAUTH";
    /**
     * The ID is bound twice: once as the row key (parameter 1) and once inside the password
     * expression (parameter 6).
     */
    private static final String s_INSERT_STMT =
        "INSERT INTO WK$HTTPAUTH (ID, DS_ID, HOST, REALM, USERNAME, PASSWORD) "
        + "VALUES (?, ?, ?, ?, ?, WK_UTIL.OBFUSCATE('798313' || ?, ?))";
    /**
     * Because DS_ID must match too, an ID that belongs to another source deletes nothing.
     */
    private static final String s_DELETE_STMT =
        "DELETE FROM WK$HTTPAUTH WHERE ID = ? AND DS_ID = ?";

    protected int    m_dataSourceId = -1;
    /**
     * Each read replaces this Vector rather than clearing it, so a caller still holding the old
     * one from getHTTPAuthList keeps seeing the old entries.
     */
    protected Vector m_authList = new Vector();

    public void setDataSourceId(int id)
    {
        m_dataSourceId = id;
    }

    public int getDataSourceId()
    {
        return m_dataSourceId;
    }

    public Vector getHTTPAuthList()
    {
        return m_authList;
    }

    /** Loads the source's entries, passwords left out. */
    public void readHTTPAuth() throws AdminException
    {
        initConnection();
        m_authList = new Vector();
        PreparedStatement stmt = null;
        try
        {
            stmt = m_connection.prepareStatement(s_SELECT_STMT);
            stmt.setInt(1, m_dataSourceId);
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
            {
                UrlAuthentication auth = new UrlAuthentication();
                auth.setAuthId(rs.getInt(1));
                auth.setHostName(rs.getString(2));
                auth.setRealm(rs.getString(3));
                auth.setUserName(rs.getString(4));
                m_authList.addElement(auth);
            }
            rs.close();
        }
        catch (SQLException e)
        {
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
            close(stmt);
        }
    }

    /** Stores a new entry for the source and gives it its ID. */
    public void addUrlAuthentication(UrlAuthentication auth) throws AdminException
    {
        initConnection();
        PreparedStatement stmt = null;
        try
        {
            stmt = m_connection.prepareStatement(s_NEXT_ID_STMT);
            ResultSet rs = stmt.executeQuery();
            // An aggregate query without GROUP BY always yields exactly one row, so the result of
            // next() is not checked.
            rs.next();
            int id = rs.getInt(1);
            rs.close();
            // stmt is reused for the insert and finally closes only the last statement it holds,
            // so this one has to be closed here.
            stmt.close();

            if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("add HTTP auth " + id + " for " + auth.getHostName());
            stmt = m_connection.prepareStatement(s_INSERT_STMT);
            stmt.setInt(1, id);
            stmt.setInt(2, m_dataSourceId);
            stmt.setString(3, auth.getHostName());
            stmt.setString(4, auth.getRealm());
            stmt.setString(5, auth.getUserName());
            stmt.setInt(6, id);
            stmt.setString(7, auth.getPassword());
            stmt.executeUpdate();
            m_connection.commit();
            // The ID, the state and the list entry are set only after the commit succeeds. A null
            // state marks the entry as stored, no longer new.
            auth.setAuthId(id);
            auth.setState(null);
            m_authList.addElement(auth);
        }
        catch (SQLException e)
        {
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
        finally
        {
            close(stmt);
        }
    }

    /** Removes the source's entry with this ID. */
    public void delHTTPAuthentication(int authId) throws AdminException
    {
        initConnection();
        PreparedStatement stmt = null;
        try
        {
            stmt = m_connection.prepareStatement(s_DELETE_STMT);
            stmt.setInt(1, authId);
            stmt.setInt(2, m_dataSourceId);
            stmt.executeUpdate();
            m_connection.commit();
        }
        catch (SQLException e)
        {
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
        finally
        {
            close(stmt);
        }
        // The loop runs backwards so that removeElementAt does not shift elements still to be
        // checked. Every entry with that ID is removed.
        for (int i = m_authList.size() - 1; i >= 0; i--)
            if (((UrlAuthentication) m_authList.elementAt(i)).getAuthId() == authId)
                m_authList.removeElementAt(i);
    }

    protected void readDBValues() throws Exception
    {
        readHTTPAuth();
    }

    /**
     * Closing failures are swallowed so they cannot replace the outcome of the statement work that
     * came before.
     */
    private static void close(PreparedStatement stmt)
    {
        try
        {
            if (stmt != null)
                stmt.close();
        }
        catch (SQLException e)
        {
            // nothing left to release
        }
    }
}
