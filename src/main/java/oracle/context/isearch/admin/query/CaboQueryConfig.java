/*
 * Handles the query configuration page event. On an "updateQueryConfig" event it writes the
 * submitted display URLs and query settings to the database. For any event that gets past that
 * step, it reads the stored settings back and hands them to the page as event result properties.
 * Request parameters go into a QueryConfiguration bound to the HTTP session: display URLs are
 * written one call each through updateDisplayURL, while the numeric and mode settings are gathered
 * in a second QueryConfiguration used only as a value holder and written in one call through
 * setQueryConfig. Any exception from the update or read steps replaces the normal result with the
 * error page result.
 */
package oracle.context.isearch.admin.query;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;

/*
 * Cabo Handler for Query configuration.
 */
public class CaboQueryConfig
{

 /* 
 * Key string value to Table display URL property.
 */
  static private final Object s_TABLE_DISP_URL_KEY      = "tableURLKey";
 /* 
 * Key string value to File display URL property.
 */
  static private final Object s_FILE_DISP_URL_KEY       = "fileURLKey";
 /* 
 * Key string value to Email display URL property.
 */
  static private final Object s_EMAIL_DISP_URL_KEY      = "emailURLKey";
 /* 
 * Key string value to query result size property.
 */
  static private final Object s_RESULT_SIZE_KEY         = "resultSizeKey";
 /* 
 * Key string value to timeout threshold property.
 */
  static private final Object s_TIMEOUT_KEY             = "timeoutKey";
 /* 
 * Key string value to federator  result size property.
 */
  static private final Object s_FEDERATOR_RESULT_SIZE_KEY   = "fResultSzKey";
 /* 
 * Key string value to Query parallelism property.
 */
  static private final Object s_QUERY_MODE_KEY          = "queryModeKey";
 /* 
 * Key string value to minimun threadpool size property.
 */
  static private final Object s_MIN_POOL_SZ_KEY         = "minPoolSzKey";
 /* 
 * Key string value to maximum threadpool size property.
 */
  static private final Object s_MAX_POOL_SZ_KEY         = "maxPoolSzKey";
 /* 
 * Key string value to relecency mode property.
 */
  static private final Object s_RELEVENCY_MODE_KEY      = "relevencyModeKey";
 
  /**
   * Instances carry no state; all handling goes through the static processQueryConfig.
   */
  public CaboQueryConfig()
  {

  }
  
  
 /**
  *  Process Query configuration requests.
  *
  *  @param ic the Baja context
  *  @param p  page
  *  @param e  event
  *
  */
  public static EventResult processQueryConfig(BajaContext ic, Page p, PageEvent e) 
                               throws Exception
  {
    AdminUtil.printDebugMsg("*** CaboQueryConfig.processQueryConfig BEGIN\n" + 
                            "   event = " + e + "\n    page = " + p, 1,
                            1);
    // getSession(false) returns null rather than creating a session when the request has none, and
    // that value is passed to setSession as is.
    HttpServletRequest request = ic.getServletRequest(); 
    HttpSession session = request.getSession(false);
    QueryConfiguration qconfig = new QueryConfiguration();
    qconfig.setSession(session);
    // Two results are prepared up front: evtResult redisplays the same page p with the settings,
    // while errEvtResult targets the error page and is returned only from the catch block below.
    EventResult evtResult = new EventResult(p);
    EventResult errEvtResult = new EventResult (AdminUIXPageBroker
                                          .getUltraSearchErrorPage());
    try
    {
     
    
      // Only the "updateQueryConfig" event writes anything. A null event, a null name or any other
      // name skips straight to reading the stored configuration, so a plain page load just
      // displays the current values.
      if(e != null && e.getName() != null && e.getName().equals("updateQueryConfig"))
      {
         //Update the configuration using user input data.
          
	 String url1    = AdminObject.requestGetParameter(request, "p_tblURL");
	 String url2    = AdminObject.requestGetParameter(request, "p_fileURL");
	 String email   = AdminObject.requestGetParameter(request, "p_emailURL");
	 // All parameters arrive as strings and the numeric ones are parsed later with
	 // Integer.parseInt, so a missing or non-numeric value throws NumberFormatException, which the
	 // catch below turns into the error page.
	 String result_size_threshold    = AdminObject.requestGetParameter(request, "p_resultSz");
	 String timeout_threshold        = AdminObject.requestGetParameter(request, "p_timeout");
	 String federation_result_size   = AdminObject.requestGetParameter(request, "p_fResultSz");
	 String mode                     = AdminObject.requestGetParameter(request, "p_qMode");
         String minThreadPool            = AdminObject.requestGetParameter(request, "p_minPoolSz");
	 String maxThreadPool            = AdminObject.requestGetParameter(request, "p_maxPoolSz");
	 String relevencyMode            = AdminObject.requestGetParameter(request, "p_relevancy_mode");


        	AdminUtil.printDebugMsg("  User Input Data\n table URL " + url1 
                           + "\n file URL " + url2 + "\n email URL " + email 
                           + "\n resultSz = " + result_size_threshold
                           + "\n timeout = " + timeout_threshold
			   + "\n fResultSz = " + federation_result_size
                           + "\n qMode = " + mode
                           + "\n minPoolSz = " + minThreadPool 
                           + "\n maxPoolSz = " + maxThreadPool
                           + "\n relevencyMode = " + relevencyMode , 3,
                           1);
    
	 // The three display URLs are written here, each in its own database call, before any number
	 // is parsed; if a later parse or write fails, these URL calls have already executed.
	 qconfig.updateDisplayURL(QueryConfiguration.s_SA_TABLE_DISPLAY_URL, url1);
	 qconfig.updateDisplayURL(QueryConfiguration.s_SA_FILE_DISPLAY_URL, url2);
	 qconfig.updateDisplayURL(QueryConfiguration.s_SA_EMAIL_DISPLAY_URL, email);

	 // tempConfig only carries values: setQueryConfig reads its getters but runs the statement on
	 // qconfig's own connection.
	 QueryConfiguration tempConfig = new QueryConfiguration();

	 // A null type selects the ordinary result size; only s_FEDERATOR selects the federator size.
	 tempConfig.setResultSize(null, Integer.parseInt(result_size_threshold));
     	 tempConfig.setTimeoutThreshold(Integer.parseInt(timeout_threshold));
	 tempConfig.setResultSize(QueryConfiguration.s_FEDERATOR,
				  Integer.parseInt(federation_result_size));
         // Set Query mode.
	 if(mode != null && mode.equals("Y"))
	 {
	     // Exactly "Y" picks parallel; anything else, including a missing parameter, picks serial.
	     // The chosen value is a WK_QUERY_ADM constant name that setQueryConfig places directly
	     // into the PL/SQL text.
	     tempConfig.setQueryMode(QueryConfiguration.s_PARALLEL_MODE);
	 }
	 else 
	 {
	      tempConfig.setQueryMode(QueryConfiguration.s_SERIAL_MODE);
	 }
         // Set threadpool size.
         tempConfig.setThreadPoolSize(QueryConfiguration.s_MIN,
			           Integer.parseInt(minThreadPool));
         tempConfig.setThreadPoolSize(QueryConfiguration.s_MAX,
			           Integer.parseInt(maxThreadPool));

         tempConfig.setRelevencyMode(relevencyMode);
         // Writes result size, mode, thread pool bounds, timeout, federator size and relevancy
         // mode together in one PL/SQL block.
         qconfig.setQueryConfig(tempConfig);
      }  
      // Read configuration from database.
      
      qconfig.readFromDatabase();
      // readQueryConfig refills qconfig from the database, so the values shown afterwards are the
      // stored ones, not the raw form input.
      qconfig.readQueryConfig();
    } 
    catch( Exception exc)
    {
     	// Any exception from the block above, parse errors included, ends here. The text from
     	// getBackEndErrorString goes to the error page under ERROR_KEY, and no display properties
     	// are set.
     	exc.printStackTrace();
     	errEvtResult.setProperty ("ERROR_KEY", 
                  AdminObject.getBackEndErrorString(exc) );
        return errEvtResult;
    }
    // Set various property for display.
    String tableURL = qconfig.getDisplayURLPrefix(
                         QueryConfiguration.s_SA_TABLE_DISPLAY_URL);
    String fileURL  = qconfig.getDisplayURLPrefix(
                         QueryConfiguration.s_SA_FILE_DISPLAY_URL);
    String emailURL = qconfig.getDisplayURLPrefix(
                         QueryConfiguration.s_SA_EMAIL_DISPLAY_URL);
    int resultSz    = qconfig.getResultSize(null); 
    int timeout     = qconfig.getTimeoutThreshold();
    int fResultSz   = qconfig.getResultSize(QueryConfiguration.s_FEDERATOR); 
    String queryMode= qconfig.getQueryMode();
    int minPoolSz   = qconfig.getThreadPoolSize(QueryConfiguration.s_MIN);
    int maxPoolSz   = qconfig.getThreadPoolSize(QueryConfiguration.s_MAX);
    String relevencyMode = qconfig.getRelevencyMode();

    AdminUtil.printDebugMsg(" ** table URL = " + tableURL 
                            + "\n    file  URL = " + fileURL
                            + "\n    email URL = " + emailURL 
    			    + "\n    Relevency mode = " + relevencyMode,3,
                            1); 
    evtResult.setProperty(s_TABLE_DISP_URL_KEY, tableURL); 
    evtResult.setProperty(s_FILE_DISP_URL_KEY,  fileURL); 
    evtResult.setProperty(s_EMAIL_DISP_URL_KEY, emailURL); 
    // The int settings are boxed because setProperty takes an Object; a setting the database
    // returned as NULL shows as 0 here, since readQueryConfig reads it with
    // CallableStatement.getInt.
    evtResult.setProperty(s_RESULT_SIZE_KEY, new Integer(resultSz)); 
    evtResult.setProperty(s_TIMEOUT_KEY, new Integer(timeout)); 
    evtResult.setProperty(s_FEDERATOR_RESULT_SIZE_KEY, new Integer(fResultSz));
    if(queryMode != null)
    {
     	// The stored mode comes back as a plain name such as "FSA_MODE_PARALLEL", not the
     	// qualified WK_QUERY_ADM constant used for writing. It maps back to "Y" or "N", and any
     	// other value leaves the query mode property unset.
     	if (queryMode.equals(QueryConfiguration.s_FSA_MODE_PARALLEL))
      		evtResult.setProperty(s_QUERY_MODE_KEY, "Y"); 
        else
           if (queryMode.equals(QueryConfiguration.s_FSA_MODE_SERIAL))
      		evtResult.setProperty(s_QUERY_MODE_KEY,"N"); 
    }
    evtResult.setProperty(s_MIN_POOL_SZ_KEY, new Integer(minPoolSz));
    evtResult.setProperty(s_MAX_POOL_SZ_KEY, new Integer(maxPoolSz));
    // A null relevancy mode leaves the property unset rather than storing null.
    if(relevencyMode != null)
       evtResult.setProperty(s_RELEVENCY_MODE_KEY,relevencyMode);

    return(evtResult);
  }
}
