/*
 * Holds one row of query statistics and also loads lists of such rows from the instance owner's
 * WK$STATISTIC_V view into m_sources. Each loader needs a session and takes the owner schema from
 * its "instance_owner" value. It then clears m_sources, runs one SELECT and turns each result row
 * into a fresh QueryStatistics through the setters. The top-queries and missed-queries loaders
 * first store a one-day total in m_total_counts and copy it into every row, so each row can
 * compute its own percentages. readDBValues and writeDBValues separately read and store the
 * LOG_STATISTIC_FLAG setting held in m_mode.
 */
package oracle.context.isearch.admin.query;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.InvalidSubmissionModeException;
import oracle.context.isearch.admin.exception.NoInstanceSelectedException;
import oracle.context.isearch.admin.util.AdminObject;

public class QueryStatistics extends AdminObject {

	/**
	 * Statistics logging flag, "Y" or "N"; setStatisticsMode rejects anything else and
	 * readDBValues falls back to "N".
	 */
	protected String m_mode;
	protected int    m_occurence;
	protected int    m_bad_occurence;
	protected String m_second_stage_percent;
	protected String m_query_name;
	protected String m_number_of_query_results;
	protected String m_query_response_time;
	protected String m_query_date;
	/**
	 * Denominator for getOccurancePercent and setBadPercent; set directly on row objects, or
	 * filled from a COUNT query by setTotalCounts(String) on the loader.
	 */
	protected int    m_total_counts;
	/**
	 * Changes only when setBadPercent is called, so it stays 0 until then even after the counts
	 * are set.
	 */
	protected int    m_bad_percent;

	/**
	 * Rows produced by the most recent loader call; every loader empties it before adding rows.
	 */
	protected Vector m_sources = new Vector();

	/**
	 * Precondition: m must not be null, since m.equals would throw NullPointerException; the
	 * comparison is case-sensitive, so "y" is rejected.
	 */
	protected boolean isValidMode(String m) {
		if (!m.equals("Y") && !m.equals("N")) return false;
		return true;
	}

	/**
	 * Cuts a decimal string to two places after the first dot without rounding, e.g. "12.34567"
	 * has its dot at 2 and length 8 > 5, so it becomes "12.34"; null, no dot, a leading dot or two
	 * or fewer decimals return the input unchanged.
	 */
	public synchronized String formatString (String str) {

	    if (str != null && str.indexOf(".") > 0 && 
				str.length() > (str.indexOf(".") + 3))
				return str.substring(0, str.indexOf(".")+3);

	    return str;
	}
    
	public synchronized void setQueryDate (String s_ate) {

	    m_query_date = s_ate;

	}
    
	public synchronized void setQueryResponseTime (String s_ponse_time) {

	    m_query_response_time = formatString(s_ponse_time);

	}

	public synchronized void setNumQueryResults (String results) {

	    m_number_of_query_results = results;

	}

	public synchronized void setQueryName (String name) {

	    m_query_name = name;

	}
    
	public synchronized void setOccurence (int n_umber) {

	    m_occurence = n_umber;

	}

	public synchronized void setBadOccurence (int numb_er) {

	    m_bad_occurence = numb_er;

	}

	public synchronized void setStatisticsMode (String mode_) 
       throws InvalidSubmissionModeException {

		if (!isValidMode(mode_)) throw new InvalidSubmissionModeException(mode_);

		m_mode = mode_;

	}

	public synchronized void setTotalCounts (int number) {

	    m_total_counts = number;

	}
    
	/**
	 * Rounds the bad occurrences' share of the total to a whole percent, e.g. 3 of 40 gives 7.5,
	 * which Math.round makes 8; a total of 0 or less gives 100 instead of dividing. Call it after
	 * setBadOccurence and setTotalCounts.
	 */
	public synchronized void setBadPercent () {

	    if (m_total_counts > 0)
	    m_bad_percent = Math.round((100 * (float)m_bad_occurence) /
						(float)m_total_counts);
	    else
	    m_bad_percent = 100;
	}
    
	public synchronized void setSecondStagePercent (String per_centage) {

	    m_second_stage_percent = formatString(per_centage);

	}
    
	public synchronized String getSecondStagePercent() {

	    return m_second_stage_percent;
	}

	/**
	 * Computed on each call from the current counts, e.g. 5 of 200 gives 2.5, rounded to 3; a
	 * total of 0 or less gives 0.
	 */
	public synchronized int getOccurancePercent () {

	    if (m_total_counts > 0 )
	    return Math.round((100 * (float)m_occurence) /
						(float)m_total_counts);
	    else
	    return 0;
	}

	public synchronized int getBadPercent () {

	    return m_bad_percent;
	}

	public synchronized int getTotalCounts () {

	    return m_total_counts;
	}

	public synchronized String getQueryName () {

	    return m_query_name;
	}
    
	public synchronized String getQueryDate () {

	    return m_query_date;
	}

	public synchronized String getQueryResponseTime () {

	    return m_query_response_time;
	}

	public synchronized String getNumQueryResults () {

	    return m_number_of_query_results;
	}

	public synchronized int getDataSourceCount () {
		return m_sources.size();
	}

    public synchronized int getOccurence () {

	    return m_occurence;

	}

    public synchronized int getBadOccurence () {

	    return m_bad_occurence;

	}

	/**
	 * Returns the live vector, not a copy, so the next loader call empties and refills what the
	 * caller holds.
	 */
	public synchronized Vector getDataSource () {
        return m_sources;
    }

	public synchronized String getStatisticsMode () {
        return m_mode;
    }

	public synchronized String toString () {
	
		StringBuffer b = new StringBuffer ();
		b.append(getClass().getName()).append("\n");
		b.append("m_mode = ").append(m_mode).append("\n");
		return b.toString();
	}

	//////////////////////////
	// Database Interaction //
	//////////////////////////

	protected PreparedStatement readStatement1 = null;
	protected PreparedStatement readStatement2 = null;
	protected PreparedStatement readStatement3 = null;
	protected PreparedStatement readStatement4 = null;
	protected PreparedStatement readStatement5 = null;
	protected PreparedStatement readStatement6 = null;
	protected PreparedStatement readStatement7 = null;
	protected PreparedStatement readStatement8 = null;

 
	/**
	 * Reads LOG_STATISTIC_FLAG from WK$SYS_ADMIN into m_mode; SQL errors go to
	 * handleBackEndException, and the result set and statement are closed in finally either way.
	 */
	protected synchronized void readDBValues () throws Exception {

		ResultSet   result1 = null;

		try {

			String sql;

		// Obtain the current configuration

			sql = "SELECT SA_VALUE FROM WK$SYS_ADMIN WHERE SA_NAME='LOG_STATISTIC_FLAG'";

			readStatement4 = m_connection.prepareStatement(sql);

			result1 = readStatement4.executeQuery();

			// Starts empty so that when no row exists the value is invalid and m_mode becomes "N";
			// with several rows the loop keeps the last.
			String mode_ = "";
			while (result1.next()) mode_ = result1.getString(1).trim();

			// Check the mode

			if (!isValidMode(mode_))
			m_mode = "N";
			else
			m_mode = mode_;

		}		
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			try {
				if (result1 != null) result1.close();
				if (readStatement4 != null) readStatement4.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* Retrieve total number of queries of the last day */
	public synchronized void setTotalCounts (String kind)
		throws Exception {

		// Counts QSEQ=1 rows from the past day into m_total_counts, keeping only zero-hit rows
		// when kind is "MISSED"; any other kind counts them all, and kind must not be null.
		PreparedStatement readStatement = null;
		ResultSet   result1 = null;

		// Without a session there is no owner schema to qualify the view name, so the call stops
		// here.
		if (m_session == null)
		throw new NoInstanceSelectedException();
		String owner = (String)m_session.getValue("instance_owner");
		try {

			String sql;

			if (kind.equals("MISSED"))
				sql ="SELECT  count(1)  FROM "+owner+".WK$STATISTIC_V " + 
					"WHERE QSEQ=1 and numhits=0 and QDATE > (SYSDATE-1) ";
			else
				sql ="SELECT  count(1)  FROM "+owner+".WK$STATISTIC_V " + 
					"WHERE QSEQ=1 and QDATE > (SYSDATE-1) ";

			readStatement = m_connection.prepareStatement(sql);

			result1 = readStatement.executeQuery();

			while (result1.next()) m_total_counts = Integer.parseInt(result1.getString(1).trim());

		}
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			try {
				if (result1 != null) result1.close();
				if (readStatement != null) readStatement.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* Retrieve statistics information for daily summary */
	public synchronized void getDailyStatistics ()
		throws Exception {

		// Builds one row per day over the whole view, with no date limit: date, mean QTIME,
		// rounded mean numhits and the number of QSEQ=1 rows.
		ResultSet   result1 = null;

		if (m_session == null)
		throw new NoInstanceSelectedException();
		String owner = (String)m_session.getValue("instance_owner");
		try {

			String sql;

			m_sources.removeAllElements();

			// count(decode(qseq,1,1)) counts only qseq 1 rows, because decode yields NULL
			// otherwise and COUNT skips NULLs; days are grouped and sorted by their 'mm/dd/yy'
			// text, so the sort is month first.
			sql ="SELECT to_char(qdate, 'mm/dd/yy'), avg(QTIME),round(avg(numhits))"
			   + " , count(decode(qseq,1,1)) as cnt "
			   + "  FROM "+owner+".WK$STATISTIC_V GROUP BY to_char(QDATE,'mm/dd/yy') "
				+ "order by to_char(QDATE,'mm/dd/yy')";

			readStatement5 = m_connection.prepareStatement(sql);

			result1 = readStatement5.executeQuery();

			while (result1.next()) {

				int idx = 1;

				QueryStatistics statistics = new QueryStatistics();
				statistics.setQueryDate(result1.getString(idx++).trim());
				statistics.setQueryResponseTime(result1.getString(idx++));
				statistics.setNumQueryResults(result1.getString(idx++).trim());
				statistics.setOccurence(Integer.parseInt(result1.getString(idx++).trim()));

				m_sources.addElement(statistics);

			}

		}		
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			try {
				if (result1 != null) result1.close();
				if (readStatement5 != null) readStatement5.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* Retrieve top 50 bad queries */
	public synchronized void getTop50BadStatistics ()
		throws Exception {

		// Lists up to 50 queries of the past day that were asked more than twice and have at least
		// one qseq 11 row, ranked by the share of qseq 11 rows to qseq 1 rows, with ties ordered
		// by how often each was asked.
		ResultSet   result1 = null;

		if (m_session == null)
		throw new NoInstanceSelectedException();
		String owner = (String)m_session.getValue("instance_owner");
		try {

			String sql;

			m_sources.removeAllElements();
			String whereClause = "";

			// cnt1*100/cnt2 is that share as a percent, e.g. 3 qseq 11 rows against 8 qseq 1 rows
			// gives 37.5, which setSecondStagePercent keeps as "37.5"; rownum is applied after
			// sorting, so the top 50 remain.
			sql ="select * from (select cnt1*100/cnt2, cnt2, qry from "
			   	+ "(select count(decode(qseq,11,1)) as cnt1,"
				+ "count(decode(qseq,1,1)) as cnt2 "
			   	+ ",query as qry from "+owner+".wk$statistic_v"
				+ " where qdate> (sysdate - 1)" 
				+ " group by query) where cnt1>0 and cnt2>2 "
			   + " order by cnt1/cnt2 desc,cnt2 desc) where rownum<=50";
		
			readStatement6 = m_connection.prepareStatement(sql);

			result1 = readStatement6.executeQuery();

			String total = "";
			while (result1.next()) {

				int idx = 1;

				QueryStatistics statistics = new QueryStatistics();
				statistics.setSecondStagePercent(result1.getString(idx++).trim());
				statistics.setOccurence(Integer.parseInt(result1.getString(idx++).trim()));
				statistics.setQueryName(result1.getString(idx++).trim());

				m_sources.addElement(statistics);

			}

		}		
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			try {
				if (result1 != null) result1.close();
				if (readStatement6 != null) readStatement6.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* Retrieve top 50 queries */
	public synchronized void getTop50Statistics ()
		throws Exception {

		// Lists the 50 most frequent queries of the past day with mean time, rounded mean hit
		// count and counts of qseq 1 and qseq 11 rows; each row also carries the day's total and
		// its bad percent.
		ResultSet   result1 = null;

		if (m_session == null)
		throw new NoInstanceSelectedException();
		String owner = (String)m_session.getValue("instance_owner");

		try {

			String sql;

			m_sources.removeAllElements();
			// Must run before the loop, since each row copies m_total_counts; it also sets this
			// object's own total to all qseq 1 rows of the past day.
			setTotalCounts("NORMAL");
			sql = "SELECT * FROM (SELECT QUERY, avg(QTIME),round(avg(numhits))"
			   + " , count(decode(qseq,1,1)) as cnt" 
			   + ", count(decode(qseq,11,1)) as cnt2 "
			   + "  FROM "+owner+".WK$STATISTIC_V WHERE qdate > (sysdate-1)"
			   + " GROUP BY QUERY order by cnt desc) where rownum < = 50";

			readStatement7 = m_connection.prepareStatement(sql);

			result1 = readStatement7.executeQuery();

			String total = "";
			while (result1.next()) {

				int idx = 1;

				QueryStatistics statistics = new QueryStatistics();
				statistics.setQueryName(result1.getString(idx++).trim());
				statistics.setQueryResponseTime(result1.getString(idx++).trim());
				statistics.setNumQueryResults(result1.getString(idx++).trim());
				statistics.setOccurence(Integer.parseInt(result1.getString(idx++).trim()));
				statistics.setBadOccurence(Integer.parseInt(result1.getString(idx++).trim()));
			    // The total is set before setBadPercent, which reads it, e.g. 2 qseq 11 rows
			    // against a total of 400 give 0.5, rounded to 1.
			    statistics.setTotalCounts(m_total_counts);
				statistics.setBadPercent();

				m_sources.addElement(statistics);

			}

		}		
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			try {
				if (result1 != null) result1.close();
				if (readStatement7 != null) readStatement7.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/* Retrieve top 50 missed queries */
	public synchronized void getMissedStatistics ()
		throws Exception {

		// Lists up to 50 queries of the past day that returned no hits, most frequent first, with
		// how often each was asked.
		ResultSet   result1 = null;

		if (m_session == null)
		throw new NoInstanceSelectedException();
		String owner = (String)m_session.getValue("instance_owner");
		try {

			String sql;

			m_sources.removeAllElements();

			// Loads the count of zero-hit qseq 1 rows of the past day, so getOccurancePercent on a
			// row gives its share of all missed queries, e.g. 6 of 30 gives 20.
			setTotalCounts("MISSED");
			sql = "SELECT * FROM (SELECT QUERY, "
			   + " count(1) as cnt " 
			   + " FROM "+owner+".WK$STATISTIC_V WHERE qseq=1 and numhits=0"
				+ " and qdate > (sysdate-1) "
			   + " GROUP BY QUERY order by cnt desc) where rownum < = 50";

			readStatement3 = m_connection.prepareStatement(sql);

			result1 = readStatement3.executeQuery();

			while (result1.next()) {

				int idx = 1;

				QueryStatistics statistics = new QueryStatistics();
				statistics.setQueryName(result1.getString(idx++).trim());
				statistics.setOccurence(Integer.parseInt(result1.getString(idx++).trim()));
			    statistics.setTotalCounts(m_total_counts);
				statistics.setBadPercent();

				m_sources.addElement(statistics);

			}

		}		
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
			try {
				if (result1 != null) result1.close();
				if (readStatement3 != null) readStatement3.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

 
	/**
	 * Stores m_mode as LOG_STATISTIC_FLAG through WK_QUERYAPI.SETPROPERTY and commits only if the
	 * call returns; the block's handler passes any error to WK_ERR.RAISE, and a resulting
	 * SQLException goes to handleBackEndException with the procedure-call code.
	 */
	protected synchronized void writeDBValues () throws Exception {

		CallableStatement statement = null;
		ResultSet result = null;

		try {

			String sql;

			sql = "BEGIN WK_QUERYAPI.SETPROPERTY(?,?); " +
				  "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

			statement = m_connection.prepareCall(sql);

			statement.setString(1, "LOG_STATISTIC_FLAG");

			// Set the configuration mode

			statement.setString(2, m_mode);
			result = statement.executeQuery();

			m_connection.commit();

		}
		catch (SQLException sqle) {
			handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally {
			try {
				if (statement != null) statement.close();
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

			// Sets the flag to "Y" and goes through the inherited writeToDatabase and
			// readFromDatabase entry points, writing before reading back.
			QueryStatistics statistics = new QueryStatistics();
			statistics.setStatisticsMode("Y");
			statistics.writeToDatabase();
			statistics.readFromDatabase();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
