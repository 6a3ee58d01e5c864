/*
 * Keeps two settings, the URL submission mode and the scope checking mode, each limited to "AUTO"
 * or "DISABLED". readDBValues loads both from WK$SYS_ADMIN, and writeDBValues saves both through
 * stored procedures under one commit. The setters only validate the value and keep it in memory.
 */
package oracle.context.isearch.admin.query;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.InvalidSubmissionModeException;
import oracle.context.isearch.admin.util.AdminObject;

public class UrlSubmission extends AdminObject implements UrlSubmissionInterface {

	protected String m_mode;
	protected String m_scopeCheckingMode;

	/**
	 * Null and anything other than the two exact, case-sensitive strings are invalid.
	 */
	protected boolean isValidMode(String m) {
		if (m==null) return false;
		if (!m.equals("AUTO") && !m.equals("DISABLED")) return false;
		return true;
	}

	/**
	 * An invalid value raises InvalidSubmissionModeException and leaves the previous mode in
	 * place.
	 */
	public void setSubmissionMode (String mode_) 
			   throws InvalidSubmissionModeException {
		if (!isValidMode(mode_)) throw new InvalidSubmissionModeException(mode_);
		m_mode = mode_;
	}

	public String getSubmissionMode () {
		return m_mode;
	}

	public void setScopeCheckingMode (String mode_) 
			   throws InvalidSubmissionModeException {
		if (!isValidMode(mode_)) throw new InvalidSubmissionModeException(mode_);
		m_scopeCheckingMode = mode_;
	}

    public String getScopeCheckingMode () {
        return m_scopeCheckingMode;
    }

	public String toString () {
	
		StringBuffer b = new StringBuffer ();
		b.append(getClass().getName()).append("\n");
		b.append("m_mode = ").append(m_mode).append("\n");
		b.append("m_scopeCheckingMode = ").append(m_scopeCheckingMode).append("\n");
		return b.toString();
	}

	//////////////////////////
	// Database Interaction //
	//////////////////////////

	protected PreparedStatement readStatement = null;
	protected PreparedStatement readStatement1 = null;

	
	/**
	 * Reads each setting into its field; a missing row or a stored value that fails isValidMode,
	 * null included, becomes "DISABLED", so both fields hold a valid mode after a successful read.
	 */
	protected synchronized void readDBValues () throws Exception {

		ResultSet   result1 = null;
		ResultSet   result2 = null;

		try {

			String sql;

		// Get url submission mode

			sql = "SELECT SA_VALUE FROM WK$SYS_ADMIN WHERE SA_NAME='SA_URL_SUBMISSION'";

			readStatement = m_connection.prepareStatement(sql);

			result1 = readStatement.executeQuery();

			// Only the first row is used; any further rows are ignored.
			if (result1.next()) {
				String mode_ = result1.getString(1);
				if (!isValidMode(mode_))
					m_mode = "DISABLED";
				else
					m_mode = mode_;
			}
			else
				m_mode = "DISABLED";


		// Obtain scope checking mode

			sql = "SELECT SA_VALUE FROM WK$SYS_ADMIN WHERE SA_NAME='SA_URL_CHECKING'";

			readStatement1 = m_connection.prepareStatement(sql);

			result2 = readStatement1.executeQuery();

			if (result2.next()) {
				String mode_ = result2.getString(1);
				if (!isValidMode(mode_))
					m_scopeCheckingMode = "DISABLED";
				else
					m_scopeCheckingMode = mode_;
			}
			else
				m_scopeCheckingMode = "DISABLED";

		}
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			// Both result sets and both statements are closed here whichever query ran last; an
			// exception while closing is only printed.
			try {
				if (result1 != null) result1.close();
				if (result2 != null) result2.close();
				if (readStatement != null) readStatement.close();
				if (readStatement1 != null) readStatement1.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private static final String _select_url_submission = "SELECT SA_VALUE FROM WK$SYS_ADMIN WHERE SA_NAME='SA_URL_SUBMISSION'";
	private static final String _select_url_checking = "SELECT SA_VALUE FROM WK$SYS_ADMIN WHERE SA_NAME='SA_URL_CHECKING'";
    private static final String _set_url_submission_mode_stmt =
	"BEGIN WK_QUERY_ADM.SET_URL_SUBMISSION_MODE(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

	/**
	 * Calls the submission procedure, then the checking procedure, each with the mode and 0 as the
	 * second argument; if the first call throws, the second is not run.
	 */
	protected synchronized void writeDBValues () throws Exception {

		CallableStatement modeStatement = null;
		CallableStatement checkingStatement = null;

		try {

			String sql = _set_url_submission_mode_stmt;

			modeStatement = m_connection.prepareCall(sql);

			modeStatement.setString (1, m_mode); // url submission mode
			modeStatement.setInt    (2, 0);

			modeStatement.executeQuery ();


		// Set scope checking mode

			sql = "BEGIN WK_QUERY_ADM.SET_URL_CHECKING_MODE(?,?); " +
				  "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

			checkingStatement = m_connection.prepareCall(sql);

			checkingStatement.setString (1, m_scopeCheckingMode); // scope checking mode
			checkingStatement.setInt    (2, 0);

			// The single commit that follows covers both calls and is skipped when either raises
			// SQLException.
			checkingStatement.executeQuery ();

			// End Oracle transaction

			m_connection.commit();

		}
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally {
			try {
				if (modeStatement != null) modeStatement.close();
				if (checkingStatement != null) checkingStatement.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	////////////
	// Driver //
	////////////

	public static void main (String[] args) {
		try {

			// Turns debugging on, loads both settings and prints them through toString.
			UrlSubmission urls = new UrlSubmission ();

			AdminConstants.DEBUG = true;

			System.out.println ("Reading from database...");

			urls.readFromDatabase();

			// Display contents

			System.out.println (urls);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
