/*
 * Loads and saves the file inclusion and exclusion patterns of one crawler, keyed by m_file_ds_id.
 * readDBValues fills two lists for each kind: a working list and a snapshot of what the database
 * held. writeDBValues compares each working list with its snapshot. It calls add procedures for
 * new patterns and delete procedures for removed ones, inclusion first and exclusion second, and
 * then reloads so the snapshots match the database again. setCrawlerID must be called before
 * reading or writing, because the ID defaults to 0.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.web.DomainControl;

public class FileDomainControl extends DomainControl
{
    /**
     * Bound as CC_CW_ID in the select and passed as the first argument of every add and delete
     * procedure.
     */
    protected int m_file_ds_id = 0;

    public FileDomainControl()
    {
	super();
    }

    protected synchronized void readDBValues() throws Exception
    {


	PreparedStatement statement = null;

        try {

	    // All four lists are cleared before the query runs, so a failed query leaves them empty.
	    m_exclusionList.clear();
	    m_db_exclusionList.clear();
	    m_inclusionList.clear();
	    m_db_inclusionList.clear();

            statement = m_connection.prepareStatement(_select_file_domain);

            statement.setInt(1, m_file_ds_id);

            ResultSet resultSet = statement.executeQuery();

            String param = null, value = null;

            while (resultSet.next()) {
                // Each value holds space-separated patterns, and every token goes to both the
                // working list and the snapshot list of its kind. For example, a CC_FILE_EXCLUSION
                // row with value "/tmp /var/log" adds two exclusion entries to each exclusion
                // list. Any other name goes to the inclusion lists, and the query allows only
                // CC_FILE_INCLUSION besides exclusion.
                param = resultSet.getString(1).trim();
                value = resultSet.getString(2).trim();
                StringTokenizer st = new StringTokenizer(value, " ");
                while (st.hasMoreTokens()) {
                    String token = st.nextToken();
                    if (param.equalsIgnoreCase("CC_FILE_EXCLUSION")) {
			m_exclusionList.add(token);
			m_db_exclusionList.add(token);
                    } else {
			m_inclusionList.add(token);
			m_db_inclusionList.add(token);
                    } 
                }
            }

        } catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
	    try {
		if (statement != null) statement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }

    }


    /**
     * Works on the difference between m_inclusionList and m_db_inclusionList and does not update
     * the snapshot, so the caller must reload afterwards. For example, a snapshot of {a, b} and a
     * working list of {b, c} call ADD_FILE_inc for c and DELETE_FILE_inc for a.
     */
    protected synchronized void syncInclusionDomain() throws Exception
    {

	CallableStatement add_domain_statement = null, delete_domain_statement = null;

        try {


	    // add the domains that are not yet in the database.

	    String domain;
	    // First pass: patterns present only in the working list are added to the database.
	    for (Iterator iterator = m_inclusionList.iterator(); iterator.hasNext();) {
		domain = (String)iterator.next();
		if (!m_db_inclusionList.contains(domain)) {
                   // A new statement is prepared for each added pattern. The previous one is closed
                   // first, and the last one is closed in the finally block.
                   if (add_domain_statement != null) add_domain_statement.close();
                   add_domain_statement = m_connection.prepareCall(_add_file_inc_stmt);
                   add_domain_statement.setInt(1, m_file_ds_id);
                   add_domain_statement.setString(2, domain);
                   add_domain_statement.execute();
		}
            }

        // for detect deleted items in the ui.
        // note that we have two cycles. one for add a new url and another for the deleted url.

            for (Iterator iterator = m_db_inclusionList.iterator(); iterator.hasNext();) {
                // Second pass: patterns present only in the snapshot are no longer in the working
                // list, so they are deleted from the database.
                domain = (String)iterator.next();
		if (!m_inclusionList.contains(domain)) {
                   // A new statement is prepared for each deleted pattern. The previous one is
                   // closed first, and the last one is closed in the finally block.
                   if (delete_domain_statement != null) delete_domain_statement.close();
                   delete_domain_statement = m_connection.prepareCall(_delete_file_inc_stmt);
                   delete_domain_statement.setInt(1, m_file_ds_id);
                   delete_domain_statement.setString(2, domain);
                   delete_domain_statement.execute();
		}
            }


        } catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
	    try {
		if (add_domain_statement != null) add_domain_statement.close();
		if (delete_domain_statement != null) delete_domain_statement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }

    }

    /**
     * Runs the same two passes as syncInclusionDomain on the exclusion lists, using ADD_FILE_EXC
     * and DELETE_FILE_EXC; each statement is closed before the next one is prepared.
     */
    protected synchronized void syncExclusionDomains() throws Exception
    {

	CallableStatement add_domain_statement = null, delete_domain_statement = null;

        try {

	    // add the domains that are not yet in the database.

	    String domain;
	    for (Iterator iterator = m_exclusionList.iterator(); iterator.hasNext();) {
		domain = (String)iterator.next();
		if (!m_db_exclusionList.contains(domain)) {
                   if (add_domain_statement != null) add_domain_statement.close();
                   add_domain_statement = m_connection.prepareCall(_add_file_exc_stmt);
                   add_domain_statement.setInt(1, m_file_ds_id);
                   add_domain_statement.setString(2, domain);
                   add_domain_statement.execute();
		}
            }

        // for detect deleted items in the ui.
        // note that we have two cycles. one for add a new url and another for the deleted url.

            for (Iterator iterator = m_db_exclusionList.iterator(); iterator.hasNext();) {
                domain = (String)iterator.next();
		if (!m_exclusionList.contains(domain)) {
                   if (delete_domain_statement != null) delete_domain_statement.close();
                   delete_domain_statement = m_connection.prepareCall(_delete_file_exc_stmt);
                   delete_domain_statement.setInt(1, m_file_ds_id);
                   delete_domain_statement.setString(2, domain);
                   delete_domain_statement.execute();
		}
            }


        } catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
	    try {
		if (add_domain_statement != null) add_domain_statement.close();
		if (delete_domain_statement != null) delete_domain_statement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }

    }

    /**
     * The reload at the end keeps the snapshots in step. Without it, patterns just added would
     * still be missing from m_db_inclusionList or m_db_exclusionList and would be added again on
     * the next write.
     */
    protected synchronized void writeDBValues() throws Exception
    {

        try {
	    syncInclusionDomain();
	    syncExclusionDomains();

	    // refresh the information.
	    readDBValues();

        } catch (SQLException e) {
	    AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }

    }

    /**
     * Sets the crawler ID used by all later reads and writes; the lists are not reloaded here.
     */
    public synchronized void setCrawlerID(int ds_id)
    {
	m_file_ds_id = ds_id;
    }

    public synchronized int getCrawlerID()
    {
	return m_file_ds_id;
    }


    /**
     * Outputs only the class name and two fixed labels; no list contents are appended.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName()).append("\n");
        sb.append("fileUrlList = \n");
        sb.append("m_db_seedUrlList = \n");
        return sb.toString();
    }


    /**
     * Fetches the inclusion and exclusion parameter rows for one crawler ID; the value in each row
     * may hold several patterns.
     */
    protected static final String _select_file_domain = "SELECT CC_PNAME, CC_PVALUE FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID=? AND (CC_PNAME='CC_FILE_INCLUSION' OR CC_PNAME='CC_FILE_EXCLUSION')";

    /**
     * Each of the four blocks takes the crawler ID and one pattern, and calls WK_ERR.RAISE from
     * its exception handler.
     */
    protected static final String _add_file_inc_stmt = 
	"BEGIN WKDS_ADM.ADD_FILE_inc(?,?); " +
	"EXCEPTION WHEN OTHERS THEN " +
	"WK_ERR.RAISE; " +
	"END;";

    protected static final String _delete_file_inc_stmt = 
	"BEGIN WKDS_ADM.DELETE_FILE_inc(?,?); " +
	"EXCEPTION WHEN OTHERS THEN " +
	"WK_ERR.RAISE; " +
	"END;";
    

    protected static final String _delete_file_exc_stmt = 
	"BEGIN WKDS_ADM.DELETE_FILE_EXC(?,?); " +
	"EXCEPTION WHEN OTHERS THEN " +
	"WK_ERR.RAISE; " +
	"END;";
    
    protected static final String _add_file_exc_stmt = 
	"BEGIN WKDS_ADM.ADD_FILE_EXC(?,?); " +
	"EXCEPTION WHEN OTHERS THEN " +
	"WK_ERR.RAISE; " +
	"END;";

    
    //----------------------------------------------------------------------
    // debugging tools
    //----------------------------------------------------------------------
    public static void main(String[] args)
    {
    }

}
