/*
 * Keeps the alias addresses of one email data source in memory and changes them in the database.
 * readDBValues fills m_emailAliasList from the non-primary rows of WK$MAILLIST for the id given to
 * setDataSourceId, so that setter must run first. addEmailAlias and removeEmailAlias call stored
 * procedures and commit at once, but they leave the in-memory list unchanged until readDBValues
 * runs again. All database work goes through the inherited m_connection, and the public methods
 * lock on this object.
 */
package oracle.context.isearch.admin.sources;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

public class EmailAliasList extends AdminObject
{
    /**
     * Holds Pair objects whose first element is an alias name and whose second is null, in the
     * order the query returns them.
     */
    protected Vector                        m_emailAliasList   = new Vector();

    protected static final boolean      DEBUG = false;
    protected int                       m_dataSourceId;

    /**
     * Only rows flagged LPRIMARY = 'N' for the given data source are read, and ORDER BY LNAME
     * sorts them by name.
     */
    private static final String s_SELECT_ALIAS_LIST =
        "SELECT LNAME FROM WK$MAILLIST WHERE LPRIMARY = 'N' AND LDSID = ? " +
        "ORDER BY LNAME";

    /**
     * The first placeholder takes the data source id and the second the alias name, bound in that
     * order by addEmailAlias.
     */
    private static final String s_ADD_ALIAS_STMT =
    "BEGIN WKDS_ADM.ADD_EMAIL_ALIAS(?, ?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE;" +
    "END;";

    private static final String s_DELETE_ALIAS_STMT =
    "BEGIN WKDS_ADM.DELETE_EMAIL_ALIAS(?, ?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE;" +
    "END;";

    //public functions
    public void setDataSourceId(int id) { m_dataSourceId = id; }

    public synchronized Vector getEmailAliasList()
    {
        // Returns the field itself, not a copy, so callers see the next readDBValues clear and
        // refill it, and any changes they make show up here.
        return m_emailAliasList;
    }//getEmailAliasList

    public synchronized void addEmailAlias(int dsId, String aliasName)
        throws Exception {
        if (AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("* EmailAliasList.addEmailAlias BEGIN *",
                          1, 2);
        }

        CallableStatement stmt = null;
        try {
            if (AdminConstants.DEBUG) {
                String debugMsg =
                "  Execute " + s_ADD_ALIAS_STMT + "\n" +
                "  ds id = " + dsId + "\n" +
                "  alias = " + aliasName;
                AdminUtil.printDebugMsg(debugMsg,
                              2,
                              2);
            }
            stmt = m_connection.prepareCall(s_ADD_ALIAS_STMT);
            stmt.setInt(1, dsId);
            stmt.setString(2, aliasName);
            stmt.executeQuery();
            // Commits on the shared connection right after the call, so any other uncommitted work
            // on that connection is committed too.
            m_connection.commit();
        } catch (SQLException e) {
            // Log any exceptions and throw a meaningful message
            // to the caller
            e.printStackTrace();
            handleBackEndException(e, m_connection,
                                   AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
            // Close errors are only printed, so they never replace an exception already leaving
            // the try block.
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void removeEmailAlias(int dsId, String aliasName)
        throws Exception {

        if (AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("* EmailAliasList.removeEmailAlias BEGIN *",
                                  1, 2);
        }

        CallableStatement stmt = null;
        try {
            if (AdminConstants.DEBUG) {
                String debugMsg =
                    "  Execute " + s_DELETE_ALIAS_STMT + "\n" +
                    "  ds id = " + dsId + "\n" +
                    "  alias = " + aliasName;
                AdminUtil.printDebugMsg(debugMsg, 2,
                              2);
            }
            stmt = m_connection.prepareCall(s_DELETE_ALIAS_STMT);
            stmt.setInt(1, dsId);
            stmt.setString(2, aliasName);
            stmt.executeQuery();
            m_connection.commit();
        } catch (SQLException e) {
            // Log any exceptions and throw a meaningful message
            // to the caller
            e.printStackTrace();
            handleBackEndException(e, m_connection,
                                   AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
            try {
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //protected functions

    protected synchronized void readDBValues() throws Exception
    {
        if (AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("* EmailAliasList.readDBValues BEGIN *",
                          1, 2);
        }

        PreparedStatement stmt = null;
        // Reads the id once so the query and the debug message use the same value.
        int dataSourceId = m_dataSourceId;

        try {
            // Clears first, so a failed query leaves an empty or partly filled list rather than
            // the old contents.
            m_emailAliasList.clear();
            if (AdminConstants.DEBUG) {
                String debugMsg = "Execute " + s_SELECT_ALIAS_LIST + "\n" +
                    "      data source id = " + dataSourceId;
                AdminUtil.printDebugMsg(debugMsg,
                              3,
                              2);
            }

            stmt = m_connection.prepareStatement(s_SELECT_ALIAS_LIST);
            stmt.setInt(1, dataSourceId);

            ResultSet rs = stmt.executeQuery();
            if(rs != null)
            {
                String emailAliasName;

                while(rs.next())
                {
                    emailAliasName = rs.getString(1);
                    if (AdminConstants.DEBUG) {
                        AdminUtil.printDebugMsg("  Alias name = " + emailAliasName,
                                      3,
                                      2);
                    }

                    // Only the name is stored; the second element of each Pair is always null
                    // here.
                    Pair pair = new Pair(emailAliasName, null);
                    m_emailAliasList.addElement(pair);
                }
            }
        } catch (SQLException e) {
            // Log any exceptions and throw a meaningful message
            // to the caller
            e.printStackTrace();
            handleBackEndException(e, m_connection,
                                   AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
            try {
                // Closing the statement also closes the ResultSet it produced, which is not closed
                // on its own.
                if (stmt != null)
                    stmt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }//readDBValues

     public String toString()
     {
        StringBuffer strBuff = new StringBuffer();

        strBuff.append( this.getClass().getName() ).append("\n");

        try {
            // getDeclaredFields lists only the fields declared by the runtime class, static ones
            // included, so inherited fields are not printed.
            Field fields[] = this.getClass().getDeclaredFields();
            for(int i=0; i < fields.length; i++) {
                strBuff.append("\tfield=").append(fields[i].getName())
                .append(", value=").append(fields[i].get(this)).append("\n");
            }
        }catch(Exception e) {
            // An access failure stops the loop, but the text built so far is still returned.
            e.printStackTrace();
        }

        return strBuff.toString();
     }
}
