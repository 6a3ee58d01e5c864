/*
 * Reads and edits boost URLs and their term scores through the m_connection and m_session fields
 * inherited from AdminObject. readDBValues fills m_urlList with one BoostUrl per distinct URL that
 * has relevance rows. readQueryTermScoreDBValues replaces that list with a single BoostUrl that
 * carries term/score Pairs. readDBDataSourceValues fills m_dataSourceList with id/name Pairs. The
 * write methods each run one PL/SQL block through a CallableStatement. Every method that touches
 * the database is synchronized on this object, which keeps the shared readStatement and the two
 * lists from being used by two threads at once. SQL errors go to handleBackEndException.
 */
package oracle.context.isearch.admin.query;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NoInstanceSelectedException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.Pair;

public class BoostUrlList extends AdminObject
{
	/**
	 * Shared by readDBDataSourceValues and readDBValues, which each reassign it and close it in
	 * their finally blocks.
	 */
	protected PreparedStatement readStatement = null;
	/**
	 * Holds BoostUrl objects; each read empties and refills the same Vector, so a caller holding
	 * the result of getUrlList sees the new contents.
	 */
	protected Vector m_urlList;
        /**
         * Holds Pair entries of (Integer data source id, String name).
         */
        protected Vector m_dataSourceList;

	public BoostUrlList()
	{
		super();
		m_urlList = new Vector();
                m_dataSourceList = new Vector();
	}

        public int getNumOfDataSource()
        {
		// The fields are protected and not final, so a subclass could set them to null; the count
		// is then 0.
		if ( m_dataSourceList != null )
			return m_dataSourceList.size();
		else
			return 0;
        }

        public Vector getDataSourceList()
        {
                return m_dataSourceList;
        }

	public int getNumOfDocUrl()
	{
		if ( m_urlList != null )
			return m_urlList.size();
		else
			return 0;
	}

	public Vector getUrlList()
	{
		return m_urlList;
	}

	/**
	 * The single placeholder takes a_urlId. Any database error inside the block is passed to
	 * WK_ERR.RAISE by its EXCEPTION handler, and reaches Java as an SQLException.
	 */
	public synchronized void deleteBoostUrl(int a_urlId) throws Exception {
        	if (AdminConstants.DEBUG) System.err.println("================= deleteBoostUrl begin ========================");

		CallableStatement cs = null;

                String query = "BEGIN WK_META.delete_spoof_url(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"; //NO_NLS

		try {
			cs = m_connection.prepareCall(query);
			
                	if (AdminConstants.DEBUG) System.err.println("Execute PL/SQL API: " + query);
                      if (AdminConstants.DEBUG) System.err.println("p_url_id : " + a_urlId);

                      cs.setInt(1,a_urlId );
			cs.executeQuery();


	            } catch(SQLException e) {
        	          if (AdminConstants.DEBUG) System.err.println("EXCEPTION " + e);
			  // The exception is not rethrown here, so whether the caller sees a failure depends
			  // on handleBackEndException; if that returns, the method ends normally after the
			  // finally block.
			  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	            } finally {
        	          try {
                	    // Close failures are printed and swallowed so they never replace the
                	    // exception already being handled.
                	    if (cs != null ) cs.close();
	                  } catch (Exception e) {
        	            e.printStackTrace();
	                  }
	        }

        	if (AdminConstants.DEBUG) System.err.println("================= deleteBoostUrl end ========================");

	}


        /**
         * Binds the url id and then the term, by position, in the order of the block's two
         * placeholders.
         */
        public synchronized void deleteBoostTerm(int a_url_id, String a_term) throws Exception {
                        if (AdminConstants.DEBUG) System.err.println("================= deleteBoostTerm begin ========================");
                                CallableStatement cs = null;
                        String query = "BEGIN WK_META.delete_spoof_term(?, ?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"; //NO_NLS
                                try {
                                        cs = m_connection.prepareCall(query);
                        if (AdminConstants.DEBUG) System.err.println("Execute PL/SQL API: " + query);
                              if (AdminConstants.DEBUG) System.err.println("p_url_id : " + a_url_id);
                              if (AdminConstants.DEBUG) System.err.println("p_term : " + a_term);
                                        cs.setInt(1,a_url_id );
                                        cs.setString(2,a_term );
                                        cs.executeQuery();


                            } catch(SQLException e) {
                                  if (AdminConstants.DEBUG) System.err.println("EXCEPTION " + e);
                                  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
                            } finally {
                                  try {
                                    if (cs != null ) cs.close();
                                  } catch (Exception e) {
                                    e.printStackTrace();
                                  }
                        }

                        if (AdminConstants.DEBUG) System.err.println("================= deleteBoostTerm end ========================");

        }


    /**
     * Binds three placeholders by position: 1 is the url id, 2 the term, 3 the score.
     */
    public synchronized void addBoostTerm(int a_url_id, String a_term, int a_score) throws Exception {

                        if (AdminConstants.DEBUG) System.err.println("================= addBoostTerm begin ========================");

                                CallableStatement cs = null;

                        String query = "BEGIN WK_META.add_spoof_term(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"; //NO_NLS

                                try {
                                        cs = m_connection.prepareCall(query);

                        if (AdminConstants.DEBUG) System.err.println("Execute PL/SQL API: " + query);
                                 if (AdminConstants.DEBUG) System.err.println("p_url_id : " + a_url_id);
                             if (AdminConstants.DEBUG) System.err.println("p_term : " + a_term);
                             if (AdminConstants.DEBUG) System.err.println("p_score : " + a_score);

                                        cs.setInt(1,a_url_id );
                                        cs.setString(2, a_term);
                                        cs.setInt(3,a_score );
                                        cs.executeQuery();


                            } catch(SQLException e) {
                                  if (AdminConstants.DEBUG) System.err.println("EXCEPTION " + e);
                                  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
                            } finally {
                                  try {
                                    if (cs != null ) cs.close();
                                  } catch (Exception e) {
                                    e.printStackTrace();
                                  }
                        }

                        if (AdminConstants.DEBUG) System.err.println("================= addBoostTerm end ========================");

    }


	/**
	 * Placeholder 1 receives the return value of WK_META.add_spoof_doc, and placeholders 2 and 3
	 * are the URL and data source id. If the function returns 57, the method returns 57. It
	 * returns -1 only when an SQLException is handled and handleBackEndException returns.
	 */
	public synchronized int createBoostUrl(String a_url, int a_dataSourceId) throws Exception {

	        if (AdminConstants.DEBUG) System.err.println("================= createBoostUrl begin ========================");

		CallableStatement cs = null;

                String query = "BEGIN ? := WK_META.add_spoof_doc(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"; //NO_NLS

		int url_id = -1;

		try {
			cs = m_connection.prepareCall(query);

                        if (AdminConstants.DEBUG) System.err.println("Execute PL/SQL API: " + query);
                        if (AdminConstants.DEBUG) System.err.println("p_url : " + a_url);
                        if (AdminConstants.DEBUG) System.err.println("p_dsId : " + a_dataSourceId);
                        // The out parameter must be registered before execution, or getInt(1)
                        // below cannot read it.
                        cs.registerOutParameter(1,java.sql.Types.INTEGER);
                        cs.setString(2,a_url );
                        cs.setInt(3,a_dataSourceId );

			cs.executeQuery();

			// Read before the finally block closes the statement, since a closed statement can no
			// longer supply its out parameter.
			url_id = cs.getInt(1);

                        if (AdminConstants.DEBUG) System.err.println("new_url_id " + url_id);

            // Returning inside try still runs the finally block, so the statement is closed; the
            // end debug line below is reached only on the failure path.
            return url_id;

		} catch(SQLException e) {
	          if (AdminConstants.DEBUG) System.err.println("EXCEPTION " + e);
		  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		} finally {
		  try {
	            if (cs != null ) cs.close();
		  } catch (Exception e) {
	            e.printStackTrace();
		  }
		}

	        if (AdminConstants.DEBUG) System.err.println("================= createBoostUrl end ========================");

		// Reached only after a handled SQLException; -1 tells the caller that no id was created.
		return -1;
	}


        /**
         * Unlike the other reads, this one uses no schema prefix, does not check m_session and
         * does not call initConnection, so m_connection must already be set. It joins data sources
         * with their types and leaves out the row named 'Email Source'.
         */
        protected synchronized void readDBDataSourceValues() throws Exception {
                // DataSource
                if (AdminConstants.DEBUG) System.err.println("====== BoostUrlList readDBDataSourceValues() BEGIN ======");
	        ResultSet rs = null;
		try {
                	String queryString = "select ds_id, ds_name from wk$data_source source , wk$data_source_type type where source.ds_type_id = type.st_id and ds_name != 'Email Source'"; //NO_NLS
			readStatement = m_connection.prepareStatement(queryString);

                        if (AdminConstants.DEBUG) System.err.println("queryString =" + queryString);	
	                rs = readStatement.executeQuery();

			// The list is cleared only after the query has run, so if preparing or executing it
			// throws an SQLException, the previous entries stay in place.
			if (m_dataSourceList != null)
				m_dataSourceList.removeAllElements();
			if (rs != null)
			{
				// These starting values are overwritten by every row, so they never reach the
				// list.
				int l_dataSourceId = -99;
				String l_dataSourceName = "";
                         	while (rs.next())
	                        {
                                	l_dataSourceId = rs.getInt(1);
	                                l_dataSourceName = rs.getString(2);
					// The id is boxed first and the name second; code reading these Pairs depends
					// on that order.
					Pair ds = new Pair(new Integer(l_dataSourceId), l_dataSourceName);
                                	if (AdminConstants.DEBUG) System.err.println("dataSourceId=" + l_dataSourceId);
	                                if (AdminConstants.DEBUG) System.err.println("dataSourceName =" + l_dataSourceName);
      	        		        if (AdminConstants.DEBUG) System.err.println("BoostUrlList m_dataSourceList.addElement(ds)");
                 	               	m_dataSourceList.addElement(ds);
                        	}
			}

		} catch(SQLException e) {
		  if (AdminConstants.DEBUG) System.err.println("BoostUrlList readDBValues() EXCEPTION " + e);
		  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	        } finally {
        	        try {
				if (rs != null) rs.close();
				if (readStatement != null) readStatement.close();
        	        } catch (Exception e) {
                	        e.printStackTrace();
	                }
        	}
                if (AdminConstants.DEBUG) System.err.println("====== BoostUrlList readDBDataSourceValues() END ======");
        }

        /**
         * Calls initConnection first, then needs a session; without one it throws
         * NoInstanceSelectedException. The schema name comes from the session value
         * "instance_owner" and prefixes both view names. The method runs two queries: one for the
         * URL row and one for its term scores.
         */
        protected synchronized void readQueryTermScoreDBValues(int a_urlId) throws Exception {
	        initConnection();
	        if (m_session != null)
	        {
	        	String schemaname = (String)m_session.getValue("instance_owner");
	        	if (AdminConstants.DEBUG) System.err.println("====== BoostUrlList readQueryTermScoreDBValues() BEGIN ======");
	        	PreparedStatement urlStatement = null;
	        	PreparedStatement termStatement = null;
	                ResultSet rs = null;
                        int l_urlId = 0;
	                String l_url = "";

		try {
			// If several rows match, the last row's values are left in boosturl; if none match,
			// boosturl keeps a null URL and id 0.
			String urlQuery = "select URL , URL_ID from "+schemaname+".WK$URL_V U where U.URL_ID = "+ a_urlId; //NO_NLS
    		urlStatement = m_connection.prepareStatement(urlQuery);
    			if (AdminConstants.DEBUG) System.err.println("s =" + urlQuery	);
                        ResultSet urlResults = urlStatement.executeQuery();
			// Created before any row is read, so one BoostUrl is still added to the list even when
			// the URL query finds nothing.
			BoostUrl boosturl = new BoostUrl();
			if(urlResults!= null)
			{
                             while (urlResults.next())
                                {
                                        l_url = urlResults.getString(1);
                                	l_urlId = urlResults.getInt(2);
					boosturl.setDocUrl(l_url);
					boosturl.setDocUrlId(l_urlId);
			       }
			 }

			// Keyed by a_urlId, not by the l_urlId read above, so the terms are fetched whatever
			// the URL query returned.
			String termQuery = "SELECT TERM , SCORE FROM "+schemaname+".WK$DOC_RELEVANCE_v WHERE URL_ID ="+ a_urlId ; //NO_NLS
			termStatement = m_connection.prepareStatement(termQuery);
                        if (AdminConstants.DEBUG) System.err.println("queryString =" + termQuery);	
	                rs = termStatement.executeQuery();

			// After this step m_urlList holds exactly one entry. For example, URL id 12 with rows
			// ("a", 5) and ("b", 3) gives one BoostUrl whose list holds two Pairs in row order.
			if (m_urlList != null)
				m_urlList.removeAllElements();
			if (rs != null)
			{
                        	Vector ltermScorePairs = new Vector();
                                String l_query_term = "";
        	                int l_query_score = 0;
				while (rs.next())
	                        {
					l_query_term = rs.getString(1);
                	                l_query_score = rs.getInt(2);
					// The term comes first and the Integer score second, the reverse of the
					// id-first Pairs in m_dataSourceList.
					ltermScorePairs.addElement(new Pair(l_query_term, new Integer(l_query_score) ) );
                        	        if (AdminConstants.DEBUG) System.err.println("l_urlId =" + l_urlId);
                                	if (AdminConstants.DEBUG) System.err.println("l_url=" + l_url);
	                                if (AdminConstants.DEBUG) System.err.println("l_query_term =" + l_query_term);
                                        if (AdminConstants.DEBUG) System.err.println("l_query_score =" + l_query_score);
				}
			// The Pairs are attached only after every row is read; with no term rows the BoostUrl
			// gets an empty Vector.
			boosturl.setBoostTermList(ltermScorePairs);
				m_urlList.addElement(boosturl);

			}
		} catch(SQLException e) {
		  if (AdminConstants.DEBUG) System.err.println("BoostUrlList readDBValues() EXCEPTION " + e);
		  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	        } finally {
        	        try {
				// Closed in reverse order of creation. urlResults is not closed here; it goes with
				// urlStatement.
				if (rs != null) rs.close();
				if (termStatement != null) termStatement.close();
				if (urlStatement != null) urlStatement.close();
        	        } catch (Exception e) {
                	        e.printStackTrace();
	                }
        	}
	        if (AdminConstants.DEBUG) System.err.println("====== BoostUrlList readQueryTermScoreDBValues() END ======");
		} else {
			throw new NoInstanceSelectedException();
	        };	             
        }

	/**
	 * Needs a session, else it throws NoInstanceSelectedException, and unlike
	 * readQueryTermScoreDBValues it does not call initConnection. The begin debug line prints
	 * before the session check.
	 */
	protected synchronized void readDBValues() throws Exception {
                // Url
                if (AdminConstants.DEBUG) System.err.println("====== BoostUrlList readDBValues() BEGIN ======");
	        ResultSet rs = null;

	        if (m_session != null)
	        {
	        String schemaname = (String)m_session.getValue("instance_owner");
		try {
                	// The join keeps only URLs that have at least one relevance row, and DISTINCT
                	// lists a URL with many such rows only once.
                	String queryString = "SELECT DISTINCT url.URL_ID, url.DS_ID, URL FROM " + schemaname +
				".WK$DOC_RELEVANCE_V doc, "+schemaname+".WK$URL_V url WHERE url.url_id = doc.URL_ID"; //NO_NLS
			readStatement = m_connection.prepareStatement(queryString);

                        if (AdminConstants.DEBUG) System.err.println("queryString =" + queryString);	
	                rs = readStatement.executeQuery();

			// As with the data source list, this is cleared only after the query succeeds.
			if (m_urlList != null)
				m_urlList.removeAllElements();
			if (rs != null)
			{
				int l_urlId = -99;
				int l_dataSourceId = -99;
				String l_url = "";
				BoostUrl lb = null;
                         	while (rs.next())
	                        {
                                	l_urlId = rs.getInt(1);
					l_dataSourceId = rs.getInt(2);
	                                l_url = rs.getString(3);
					// Each row becomes a new BoostUrl with an empty term list and no title;
					// readQueryTermScoreDBValues loads the terms for one URL.
					lb = new BoostUrl(l_dataSourceId, l_urlId);
					lb.setDocUrl(l_url);
                        	        if (AdminConstants.DEBUG) System.err.println("urlId =" + l_urlId);	
                                	if (AdminConstants.DEBUG) System.err.println("dataSourceId=" + l_dataSourceId);
	                                if (AdminConstants.DEBUG) System.err.println("docUrl=" + l_url);
        	                        if (AdminConstants.DEBUG) System.err.println("BoostUrlList m_urlList.addElement(docUrl)");
                 	               	m_urlList.addElement(lb);
                        	}
			}
		} catch(SQLException e) {
		  if (AdminConstants.DEBUG) System.err.println("BoostUrlList readDBValues() EXCEPTION " + e);
		  handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	        } finally {
        	        try {
				if (rs != null) rs.close();
				if (readStatement != null) readStatement.close();
        	        } catch (Exception e) {
                	        e.printStackTrace();
	                }
        	}
	        if (AdminConstants.DEBUG) System.err.println("====== BoostUrlList readDBValues() END ======");
	        }
		else {
			throw new NoInstanceSelectedException();
	        };	           
	}

	public static void main(String args[])
        {

	}

}
