/*
 * Holds the query settings of the search administration and moves them to and from the database.
 * The display URL prefixes live as name/value rows in wk$sys_admin: readDBValues reads them, and
 * updateDisplayURL writes them one at a time through WK_QUERY_ADM.set_display_url. The other
 * settings are written together by setQueryConfig and read together by readQueryConfig, each as a
 * single PL/SQL block of WK_QUERY_ADM calls. The typed setters and getters choose a field by a
 * type string and lock the instance, and the database methods use the inherited m_connection.
 * setQueryConfig takes its values from another instance, so one object can do the writing while a
 * second merely holds values.
 */
package oracle.context.isearch.admin.query;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 *  QueryConfiguration concrete class.
 */
public class QueryConfiguration extends AdminObject
{
 /**
  *  Static String s_SA_EMAIL_DISPLAY_URL
  */
  public static final String s_SA_EMAIL_DISPLAY_URL 
                                   = "SA_EMAIL_DISPLAY_URL";
 /**
  *  Static String s_SA_FILE_DISPLAY_URL
  */
  public static final String s_SA_FILE_DISPLAY_URL  
                                    = "SA_FILE_DISPLAY_URL";
 /**
  *  Static String s_SA_TABLE_DISPLAY_URL
  */
  public static final String s_SA_TABLE_DISPLAY_URL 
                                   = "SA_TABLE_DISPLAY_URL";
 /**
  *  Static String s_FEDERATOR
  */
  public static final String s_FEDERATOR           = "FEDERATOR";

 /**
  *  Static String s_MIN
  */
  public static final String s_MIN                 = "MIN";

 /**
  *  Static String s_MAX
  */
  public static final String s_MAX                 = "MAX";

 /**
  *  Static String s_PARALLEL_MODE
  */
  public static final String s_PARALLEL_MODE       = 
                                 "WK_QUERY_ADM.FSA_MODE_PARALLEL";

 /**
  *  Static String s_SERIAL_MODE
  */
  public static final String s_SERIAL_MODE         = 
                                 "WK_QUERY_ADM.FSA_MODE_SERIAL";

 /**
  *  Static String s_FSA_MODE_PARALLEL
  */
  public static final String s_FSA_MODE_PARALLEL   = "FSA_MODE_PARALLEL";

 /**
  *  Static String s_FSA_MODE_SERIAL
  */
  public static final String s_FSA_MODE_SERIAL     = "FSA_MODE_SERIAL";

  /**
   * Display URL prefixes for the table, file and email types, filled by setDisplayURLPrefix from
   * readDBValues rows or by callers; null until set.
   */
  protected String m_table_display_url;
  protected String m_file_display_url;
  protected String m_email_display_url;
  /**
   * Holds whatever string was set: a qualified WK_QUERY_ADM constant when used as input to
   * setQueryConfig, or the plain value get_fs_mode returned after readQueryConfig.
   */
  protected String m_queryMode;
  /**
   * Ordinary and federator result sizes, chosen by the type string in setResultSize and
   * getResultSize; both are 0 until set or read.
   */
  protected int    m_resultSize;
  protected int    m_federationEngineResultSize;
  /**
   * No range is enforced in this class: the timeout and pool bounds go to the database as given,
   * and nothing keeps the minimum at or below the maximum.
   */
  protected int    m_timeout;
  protected int    m_minThreadPoolSz;
  protected int    m_maxThreadPoolSz;
  /**
   * Passed to and from the database as is; null is accepted.
   */
  protected String m_relevencyMode;
 /**
  *  Statement string to update display URL 
  */
 protected static final String  s_SET_DISPLAY_URL 
                   = "BEGIN WK_QUERY_ADM.set_display_url(?,?);  "
                   + "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
 /**
  *  SQL statement string to select display URI from DB. 
  */
 protected static final String  s_SELECT_QUERY_CONFIG_SQL
              = "select sa_name,  sa_value "
              + "from wk$sys_admin where sa_name = '"+ s_SA_TABLE_DISPLAY_URL  
              + "' or sa_name = '" + s_SA_FILE_DISPLAY_URL
              + "' or sa_name = '" + s_SA_EMAIL_DISPLAY_URL+ "'";

 /**
  *  String statement to set query configuration parameters.
  */
 protected static final String  s_SET_QUERY_CONFIG_STMT 
              = "BEGIN   WK_QUERY_ADM.set_result_size(?);   WK_QUERY_ADM.set_fs_mode(";
 
 /**
  * The update statement is built in two halves because the mode is concatenated into the PL/SQL
  * text instead of bound. The placeholders are therefore numbered 1 for set_result_size, 2 and 3
  * for the thread pool bounds, 4 for the timeout, 5 for the federator result size and 6 for the
  * relevancy mode, and setQueryConfig binds them in that order.
  */
 protected static final String s_SET_QUERY_CONFIG_END 
              = ");  WK_QUERY_ADM.set_fs_threadpool_bounds(?,?);  "
              + "WK_QUERY_ADM.set_fs_timeout(?);  "
              + "WK_QUERY_ADM.set_fs_result_size(?);  "
              + "WK_QUERY_ADM.set_relevency_boosting_mode(?);  "
              + "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

 /**
  *  Statement to retrieve configuration parameters.
  */
  protected static final String  s_GET_QUERY_CONFIG_STMT 
              = "BEGIN  ? := WK_QUERY_ADM.get_result_size();  "
              + "? := WK_QUERY_ADM.get_fs_mode();  ? := WK_QUERY_ADM.get_fs_threadpool_min();  "
              + "? := WK_QUERY_ADM.get_fs_threadpool_max();  ? := WK_QUERY_ADM.get_fs_timeout();  "
              + "? := WK_QUERY_ADM.get_fs_result_size();  "
              + "? := WK_QUERY_ADM.get_relevency_boosting_mode();  "
              + "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

 /**
  *  Set display URL prefix.
  *
  *  @param  type type of the URL.
  *  @param  displayURL URL to set.
  *
  */
 public synchronized void setDisplayURLPrefix(String type, String displayURL)
 {
  	// A null or unrecognised type is ignored without error, which lets readDBValues pass each
  	// row's name straight through.
  	if (type != null)
  	{
     	   if (type.equals(s_SA_EMAIL_DISPLAY_URL))
     	   {
              m_email_display_url = displayURL; 
     	   }
     	   else
              if (type.equals(s_SA_TABLE_DISPLAY_URL))
              { 
		 m_table_display_url = displayURL; 
              }
              else
          	if (type.equals(s_SA_FILE_DISPLAY_URL))
          	{
		    m_file_display_url = displayURL; 
          	}
  	}
 }

 /**
  *  sets query configuration to Query mode.
  *
  *  @param queryMode is the query mode to set.
  */
  public synchronized void setQueryMode(String queryMode)
  {
     m_queryMode = queryMode;
  }

 /**
  *  set query configuration result size
  *
  *  @param type  result size type
  *  @param size  result size to set
  */
  public synchronized void setResultSize(String type, int size)
  {
 	 // Only s_FEDERATOR selects the federator size; null or any other string sets the ordinary
 	 // result size.
 	 if (type != null && type.equals(s_FEDERATOR) )
     		m_federationEngineResultSize = size; 
 	 else
     	        m_resultSize = size; 
  }

 /**
  *  set query configuration timeout threshold value.
  *
  *  @param timeout timeout value to set.  
  */
  public synchronized void setTimeoutThreshold(int timeout)
  {
   	m_timeout = timeout; 
  }

 /**
  *  set query configuration threadpool size.
  * 
  *  @param type  type specifying which value to set.
  *  @param size  threadpool size
  */
  public synchronized void setThreadPoolSize(String type, int size)
  {
 	 // Only s_MIN or s_MAX stores a value; a null or other type is silently dropped.
 	 if (type != null)
   	 {
     	    if (type.equals(s_MIN))
     	         m_minThreadPoolSz = size; 
     	    else
     	    	 if (type.equals(s_MAX))
     	               m_maxThreadPoolSz = size; 
   	 }
  }

  public synchronized void setRelevencyMode(String relevencyMode)
  {
	m_relevencyMode = relevencyMode;
  }

  public synchronized String getRelevencyMode()
  {
        return(m_relevencyMode);
  }

 /**
  *  get threadpool size.
  *
  *  @param type type specifying which value to retrive.
  *
  *  @return threadpool size.
  */
  public synchronized int getThreadPoolSize(String type)
  {
        // Returns 0 for a null or unknown type, the same value an unset bound has, so callers
        // cannot tell the two apart.
        int size = 0;

	if (type != null)
   	{
     	   if (type.equals(s_MIN))
     	         size = m_minThreadPoolSz; 
     	   else
     	       if (type.equals(s_MAX))
     	               size = m_maxThreadPoolSz; 
   	}
	return(size);
  }
 /**
  *  get timeout threshold value.
  *
  *  @return timeout threshold value.
  */
  public synchronized int getTimeoutThreshold()
  {
  	return(m_timeout); 
  }

 /**
  *  get query result size.
  *
  *  @param type the result size type. 
  *
  *  @return query result size.
  */
  public synchronized int getResultSize(String type)
  {
  	 // Mirrors setResultSize: s_FEDERATOR reads the federator size, and null or anything else
  	 // reads the ordinary size.
  	 if (type != null && type.equals(s_FEDERATOR) )
     		return(m_federationEngineResultSize); 
 	 else
     		return(m_resultSize); 
  }

 /**
  *  get Query mode.
  *
  *  @return query mode.
  */
  public synchronized String getQueryMode()
  {
  	return(m_queryMode); 
  }

 /**
  *  get display URL prefix.
  *
  *  @param type type of the display.
  *
  *  @return display url prefix string.
  */
  public synchronized String getDisplayURLPrefix(String type)
  {
	// Returns null for a null or unknown type, and also for a known type whose URL was never set.
	String dis_url = null;

  	if (type != null)
  	{
     	   if (type.equals(s_SA_EMAIL_DISPLAY_URL))
     	   {
      		dis_url = m_email_display_url; 
     	   }
     	   else
             if (type.equals(s_SA_TABLE_DISPLAY_URL))
    	     {
		dis_url = m_table_display_url; 
    	     }
    	     else
             if (type.equals(s_SA_FILE_DISPLAY_URL))
             {
		dis_url = m_file_display_url; 
             }
   	}
	return(dis_url);
  }

 /**
  *  Read display URLs from database.
  */
  protected synchronized void readDBValues() throws Exception
  {
     	if (AdminConstants.DEBUG)
     	   AdminUtil.printDebugMsg("=== QueryConfiguration.readDBValues BEGIN ",
                            1, 2);
     	ResultSet rs = null;
     	PreparedStatement ps1 = null;
     	try
     	{
		if (AdminConstants.DEBUG)
		   AdminUtil.printDebugMsg("  Execute Query "
                                + s_SELECT_QUERY_CONFIG_SQL, 2,
                                2);
        	// The SQL names the three display URL rows literally, so only these keys reach
        	// setDisplayURLPrefix; if a name appeared twice, the last row read would win.
        	ps1 = m_connection.prepareStatement(s_SELECT_QUERY_CONFIG_SQL);
		rs = ps1.executeQuery();
		String key    = null;
		String value  = null;
		if(rs != null)
		{
		   while (rs.next())
		   {
    			key   = rs.getString(1);
    			value = rs.getString(2);
			if (AdminConstants.DEBUG)
			   AdminUtil.printDebugMsg("          type = "+ key 
		                     +"\n          displayURL = " + value, 3,
        	                     2);
			setDisplayURLPrefix(key, value);
		   }	
		}
     	}
     	catch ( SQLException e )
     	{
		e.printStackTrace();
        	// Only SQLException is caught here; other exceptions propagate to the caller through
        	// the method's throws clause.
        	handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
     	}
     	finally
     	{
                // Close resources.
		try 
		{	
			// The close calls sit in their own try inside finally, so a close failure is only
			// printed and cannot hide the query's outcome; the result set is closed before its
			// statement.
			if(rs != null)
        			rs.close ();
			if(ps1 != null)
        			ps1.close ();
		}
                catch ( Exception e2)
		{
         		e2.printStackTrace();
		}
     	}	
  }

 /**
  *  Update Display URL in database.
  *
  *  @param  type  type of the display URL.
  *  @param  displayURL  the display URL.
  *
  */
  public synchronized void updateDisplayURL(String type, String displayURL) 
                           throws Exception
  {
	if (AdminConstants.DEBUG)
	   AdminUtil.printDebugMsg("=== QueryConfiguration.updateDisplayURL BEGIN ",
                            1, 2);
     	CallableStatement cst = null;
     	if (AdminConstants.DEBUG)
     	   AdminUtil.printDebugMsg("  Execute Statement " + s_SET_DISPLAY_URL 
                                + "\n          type = " + type
                                + "\n   display URL = " + displayURL , 2,
                                2);
     	try
     	{
        	// The type string is sent as the first argument, so callers pass one of the
        	// s_SA_*_DISPLAY_URL names. This method leaves the cached URL fields of this object
        	// unchanged.
        	cst = m_connection.prepareCall(s_SET_DISPLAY_URL);
        	cst.setString (1, type);
        	cst.setString (2, displayURL);
        	cst.execute ();
     	}
     	catch (SQLException e)
     	{
                 e.printStackTrace();
        	 handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
     	}
     	finally
     	{
                // Close resources.
		try 
		{	
        		if (cst != null)
              			cst.close ();
		}
                catch ( Exception e2)
		{
         		e2.printStackTrace();
		}
     	}	
  }

 /**
  *  set query configuration parameters to database.
  *
  *  @param configuration QueryConfiguration object to write to db.
  */
  public synchronized void setQueryConfig(QueryConfiguration configuration) 
                          throws Exception
  {
     	if (AdminConstants.DEBUG)
     	   AdminUtil.printDebugMsg("=== QueryConfiguration.setQueryConfig BEGIN ",
                             1, 2);
     	CallableStatement cst = null;
     	// Get all the query configuration parameter and write to db.

	int resultSz = configuration.getResultSize(null);
	String mode  = configuration.getQueryMode();
	int minTh    = configuration.getThreadPoolSize(s_MIN);
	int maxTh    = configuration.getThreadPoolSize(s_MAX);
	int timeout  = configuration.getTimeoutThreshold();
	int fResultSz= configuration.getResultSize(s_FEDERATOR);
	String relevencyMode = configuration.getRelevencyMode();

     	// Statement to execute.
     	String stmt = s_SET_QUERY_CONFIG_STMT + mode + s_SET_QUERY_CONFIG_END;
	if (AdminConstants.DEBUG)
	   AdminUtil.printDebugMsg("  Execute Statement " 
                                + stmt + "\n    result size = " + resultSz  
                                + "\n    query mode = " + mode 
                                + "\n    thread pool size (MIN) =" + minTh 
                                + "\n    thread pool size (MAX) =" + maxTh 
                                + "\n    timeout = " + timeout 
				+ "\n    Federator Result Size = " + fResultSz
				+ "\n    Relevency Mode = " + relevencyMode, 2,
                                2);
     	try
     	{
        	// Because the mode is part of the statement text, each mode yields different SQL. With
        	// s_PARALLEL_MODE the call reads set_fs_mode(WK_QUERY_ADM.FSA_MODE_PARALLEL), and a
        	// null mode makes Java concatenation produce set_fs_mode(null).
        	cst = m_connection.prepareCall(stmt);
        	cst.setInt (1, resultSz);
        	cst.setInt (2, minTh);
        	cst.setInt (3, maxTh);
        	cst.setInt (4, timeout);
		cst.setInt (5, fResultSz);
		cst.setString (6, relevencyMode);
        	cst.execute ();
     	}
     	catch (SQLException e)
     	{
                 e.printStackTrace();
        	 handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
     	}
     	finally
     	{
                // Close resources.
		try 
		{	
        		if (cst != null)
              			cst.close ();
		}
                catch ( Exception e2)
		{
         		e2.printStackTrace();
		}
                
     	}	
  }

 /**
  *  read query configuration from db.
  * 
  */
  public synchronized void  readQueryConfig() throws Exception
  {
     	if (AdminConstants.DEBUG)
     	   AdminUtil.printDebugMsg("=== QueryConfiguration.readQueryConfig BEGIN ",
                                1, 2);
     	CallableStatement cst = null;
     	if (AdminConstants.DEBUG)
     	   AdminUtil.printDebugMsg("  Execute Statement "+ s_GET_QUERY_CONFIG_STMT,
                                2, 2);
     	try
     	{
        	cst = m_connection.prepareCall(s_GET_QUERY_CONFIG_STMT);
        	// Each ? in s_GET_QUERY_CONFIG_STMT is an assignment target, so all seven are
        	// registered as out parameters in statement order: result size, mode, pool minimum,
        	// pool maximum, timeout, federator size, relevancy mode. The two strings are VARCHAR
        	// and the rest INTEGER.
        	cst.registerOutParameter(1, Types.INTEGER);
        	cst.registerOutParameter(2, Types.VARCHAR);
        	cst.registerOutParameter(3, Types.INTEGER);
        	cst.registerOutParameter(4, Types.INTEGER);
        	cst.registerOutParameter(5, Types.INTEGER);
		cst.registerOutParameter(6, Types.INTEGER);
		cst.registerOutParameter(7, Types.VARCHAR);
        	cst.execute ();
		// got the result
        	int    resultSz = cst.getInt(1);
        	String mode     = cst.getString(2);
        	int    minTh    = cst.getInt(3);
        	int    maxTh    = cst.getInt(4);
        	int    timeout  = cst.getInt(5);
		int    fResultSz= cst.getInt(6);
		String relevencyMode = cst.getString(7);
		if (AdminConstants.DEBUG)
		   AdminUtil.printDebugMsg(" JDBC result \n    result size = "+resultSz
                                + "\n    query mode = " + mode 
                                + "\n    thread pool size (MIN) =" + minTh 
                                + "\n    thread pool size (MAX) =" + maxTh 
                                + "\n    timeout = " + timeout
		                + "\n    Federator Result Size = " + fResultSz
				+ "\n    Relevency mode = " + relevencyMode, 3,
				2);
		// Fields are updated only after the whole block has run and every out value has been read,
		// so a SQLException leaves the previous values in place. The setters re-enter this
		// object's lock, which Java allows for the thread already holding it.
		this.setResultSize(null, resultSz);
		this.setQueryMode(mode);
		this.setThreadPoolSize(s_MIN, minTh); 
		this.setThreadPoolSize(s_MAX, maxTh); 
		this.setTimeoutThreshold(timeout);
		this.setResultSize(s_FEDERATOR, fResultSz);
		this.setRelevencyMode(relevencyMode);
     	}
     	catch (SQLException e)
     	{
                 e.printStackTrace();
        	 handleBackEndException (e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
     	}
     	finally
     	{
                // Close resources.
		try 
		{	
        		if (cst != null)
              			cst.close ();
		}
                catch ( Exception e2)
		{
         		e2.printStackTrace();
		}
     	}	
  }

  /**
   * Default constructor.
   */
  public QueryConfiguration()
  {
	super();
  }

  static void main(String[] args)
  {
  }

}
