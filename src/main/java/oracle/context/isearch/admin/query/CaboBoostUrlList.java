/*
 * Static event handlers for the Cabo admin pages that manage boosted document URLs and the query
 * term and score pairs attached to each. Every handler takes the shared BoostUrlList (or, for the
 * first step, the WebDataSourceList) from the existing HTTP session, calls it to change or reload
 * database rows, and returns an EventResult. On success that result is for the same page, with
 * ArrayListDataSet tables of DictionaryData rows set as properties under the private key
 * constants. On failure it is the error page, with ERROR_KEY set. Adding or removing a term ends
 * by calling readQueryTermScoreDBValues, so the page is rebuilt from fresh data for the same
 * p_url_id.
 */
package oracle.context.isearch.admin.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataProvider;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.provider.TableDataProvider;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.sources.WebDataSourceInterface;
import oracle.context.isearch.admin.sources.WebDataSourceList;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.Pair;

/**
 * Holds no instance state; everything is shared through the session objects and the properties set
 * on each EventResult.
 */
public class CaboBoostUrlList 
{
  /**
   * Name and namespace under which getDataProvider registers its single entry.
   */
  private static final String _DATA_OBJECT_NAME   = "TextData";
  private static final String _DATA_NAMESPACE     = "http://bali.us.oracle.com/cabo/marlin";

  /**
   * Keys for both the DictionaryData rows and the EventResult properties; a page reading these
   * rows or properties must use the same key strings.
   */
  private static final Object _DOC_URL_KEY                     = "docUrlKey";
  private static final Object _DOC_URL_ID_KEY                  = "docUrlIdKey";
  private static final Object _BOOST_TERM_KEY                  = "boostTermKey";
  private static final Object _BOOST_SCORE_KEY                 = "boostScoreKey";
  private static final Object _DATA_SOURCE_ID_KEY              = "dataSourceIdKey";
  private static final Object _DATA_SOURCE_NAME_KEY            = "dataSourceNameKey";
  private static final Object _TABLE_DATA_KEY                  = "tableDataKey";
  private static final Object _TERM_SCORE_DATA_KEY             = "termScoreDataKey";
  private static final Object _DS_DATA_KEY                     = "dsDataKey";
  private static final Object _CREATE_SUCCESS_FLAG             = "createSuccess";
  private static final Object _MSG_KEY                         = "msgKey";
  private static final Object _QUERY_TERM_KEY                  = "queryTermKey";
  private static final Object _QUERY_SCORE_KEY                 = "queryScoreKey";

  /**
   * Builds a TableDataProvider with one entry, keyed by the namespace and object name above, whose
   * value is null here.
   */
  public static DataProvider getDataProvider () 
  {
    DataObject l_dataObject = null;
    TableDataProvider provider = new TableDataProvider();
    provider.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, l_dataObject);
    return provider;
  }
    
  //////////////////////////////////////////////////////////////////////////////
  //
  //                         BOOST EVENT METHODS
  //
  ////////////////////////////////////////////////////////////////////////////// 
    
  public static EventResult addBoostTerm(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: addBoostTerm"; 
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    DictionaryData      l_dictionaryData = null;
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    // The request comes from the Cabo context, so parameters are read from the same servlet
    // request the page submitted.
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    // getSession(false) does not create a session, so every handler here needs a session that
    // already holds "boostUrlList" and "adminConstants".
    HttpSession         l_session        = l_request.getSession(false);
    
    //
    // get runtime messages
    //
    AdminConstants l_adminConstants = (AdminConstants)l_session.getValue("adminConstants");
       
    //
    // get Parameters from Page
    //
    String  l_urlIds   = AdminObject.requestGetParameter(l_request, "p_url_id");
    // The term string is passed through unparsed; only the id and score must be integers.
    String  l_terms    = AdminObject.requestGetParameter(l_request, "p_term");
    String  l_scores   = AdminObject.requestGetParameter(l_request, "p_score");
   
    if (AdminConstants.DEBUG) System.err.println("p_url_id "+ l_urlIds);
    if (AdminConstants.DEBUG) System.err.println("p_score "+ l_scores);
   
    //
    // initializations
    //
    int                 l_urlId_int      = 0;
    int                 l_score_int      = 0;

    boolean             l_scoreIsInt     = false;
    boolean             l_urlIdIsInt     = false;                                         
 
    String              l_error          = "";  
    
    Object              l_param          = null; 
    
    //
    // initialize boostUrlList
    //
    boostUrlList  = (BoostUrlList)l_session.getValue("boostUrlList");
    // The list kept in the session needs the current session before it can reach the database, so
    // setSession comes before readFromDatabase.
    boostUrlList.setSession(l_session);
    // Reloads the list before the change so the new term is added against current database rows.
    boostUrlList.readFromDatabase();
          
    // Success result is the same page; the error result is prepared up front so every catch branch
    // only has to set ERROR_KEY on it.
    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    try 
    {
      //
      // parse values
      //
      l_urlId_int = Integer.parseInt(l_urlIds);
      // The flags record which parse got through before the NumberFormatException. The id is
      // parsed first, so a bad id leaves both flags false. For example, p_url_id "12" with p_score
      // "x" sets only l_urlIdIsInt.
      l_urlIdIsInt = true;

      l_score_int = Integer.parseInt(l_scores);
      // Once both values parse, the term is stored and the page is rebuilt by
      // readQueryTermScoreDBValues. That method reads p_url_id from this same request and catches
      // its own errors, so its result, error page or not, is what this handler returns.
      l_scoreIsInt = true;

      //
      // add boost term
      //
      boostUrlList.addBoostTerm(l_urlId_int, l_terms, l_score_int);
      
      //
      // go back to term score values page
      //
      l_result = readQueryTermScoreDBValues(p_context, p_page, p_event);
    }
    catch (NumberFormatException ne)
    {  
      //
      // verify score and docUrlId are integers
      //
     
      if (!l_scoreIsInt)
      {
        // Message 23123 is filled with message 92518 as its argument. With p_url_id "abc" the
        // score was never parsed, so this message and the id message are both appended, even if
        // p_score was a valid number.
        l_error = l_error + 
                   l_adminConstants.getMessage(23123, 
                                               l_adminConstants.getMessage(92518),
                                               null,
                                               null, 
                                               null, 
                                               null);                            
      }

      // Message 92550 quotes the raw p_url_id text, so the user sees exactly what was submitted.
      if (!l_urlIdIsInt)
      {
        l_error = l_error + 
                   l_adminConstants.getMessage(92550, 
                                               l_urlIds,
                                               null,
                                               null, 
                                               null, 
                                               null);  
      }
    
      if (AdminConstants.DEBUG) System.err.println("CaboBoostUrlList: l_error " + l_error);
            
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", l_error); 
      
      // Returning here skips the END trace; the error page shows the concatenated messages under
      // ERROR_KEY.
      return l_errorResult;
    }
    catch(Exception e)
    {
      // Any other failure, from the session objects or the database, is shown through the back-end
      // error text rather than a field message.
      if (AdminConstants.DEBUG) System.err.println("CaboBoostUrlList: createBoostUrl Exception " + e);
            
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                                  
      
      return l_errorResult;
    }
          
    if (AdminConstants.DEBUG) System.err.println(l_METHODNAME + " END");

    // Either the refreshed term page from readQueryTermScoreDBValues or, in theory, the bare page
    // result created above.
    return l_result;
  } 
  
  /**
   * Creates a new boosted URL record for p_url in data source p_dsId and redirects to the second
   * wizard step with the id the list returns. Unlike addBoostTerm, a non-numeric p_dsId is not
   * given its own message. The NumberFormatException lands in the general catch and is reported
   * through the back-end error text.
   */
  public static EventResult createBoostUrl(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: createBoostUrl";
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    DictionaryData      l_dictionaryData = null;
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    HttpSession         l_session        = l_request.getSession(false);
    
    //
    // get runtime messages
    //
    AdminConstants l_adminConstants = (AdminConstants)l_session.getValue("adminConstants");
    
    //
    // get Parameters from Page
    //
    String  l_dsId    = AdminObject.requestGetParameter(l_request, "p_dsId");
    // Only these two parameters drive creation; the score and term for the new URL are entered on
    // the next page.
    String  l_url     = AdminObject.requestGetParameter(l_request, "p_url"); 
    
    //
    // initializations
    //
    int                 l_dsId_int       = 0;
    int                 l_score_int      = 0;

    boolean             l_scoreIsInt     = false;
    boolean             l_docUrlIdIsInt  = false;                                         
    boolean             l_dsIdIsInt      = false;
    boolean             l_isTinSearch    = false; 
    
    String              l_error          = "";  
    
    Object              l_param          = null; 
    
    //
    // initialize boostUrlList
    //
    boostUrlList  = (BoostUrlList)l_session.getValue("boostUrlList");
    // Same order as addBoostTerm: attach the session, then reload, before creating the record.
    boostUrlList.setSession(l_session);
    boostUrlList.readFromDatabase();
    
    if (AdminConstants.DEBUG) System.err.println("p_dsId = "+ l_dsId);
    if (AdminConstants.DEBUG) System.err.println("p_url = "+ l_url);
    
    // This page result is never returned; success always ends in the redirect below.
    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    try 
    {
      //
      // create new boosted url record in database
      //
      int l_docUrlId = boostUrlList.createBoostUrl(l_url, Integer.parseInt(l_dsId));
   
      // The new record's id travels to queries_spoof_non_index_new2.jsp as p_url_id, which
      // readQueryTermScoreDBValues later reads back from the request.
      if (AdminConstants.DEBUG) 
        System.err.println ("redirecting to queries_spoof_non_index_new2.jsp?p_url_id=" + l_docUrlId);
          
      //
      // redirect to queries_spoof_non_index_new2.jsp
      //
      return new EventResult( RedirectUtils.getRedirectPage("queries_spoof_non_index_new2.jsp?p_url_id=" + l_docUrlId));

    }
    catch(Exception e)
    {
      // Covers both the integer parse of p_dsId and failures inside createBoostUrl.
      if (AdminConstants.DEBUG) System.err.println("CaboBoostUrlList: createBoostUrl Exception " + e);  
            
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                                  
      
      return l_errorResult;
    }
  } 
   
  /**
   * Deletes one term from the URL named by p_url_id, then rebuilds the term and score page for
   * that same URL.
   */
  public static EventResult removeBoostTerm(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: removeBoostTerm";
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    DictionaryData      l_dictionaryData = null;
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    HttpSession         l_session        = l_request.getSession(false);
       
    //
    // get Parameters from Page
    //
    String  l_duplicateClickMessage = ""; 
    String  l_urlId                 = AdminObject.requestGetParameter(l_request, "p_url_id");
    String  l_boostTerm             = AdminObject.requestGetParameter(l_request, "p_term");
   
    //
    // initializations
    //
    int                 l_urlId_int      = 0;
    
    String              l_error          = "";  
    
    Object              l_param          = null; 
    
    //
    // initialize boostUrlList from session
    //
    boostUrlList  = (BoostUrlList)l_session.getValue("boostUrlList");
    // No readFromDatabase here; deleteBoostTerm works with the id and term given, and the page
    // data is reread afterwards by readQueryTermScoreDBValues.
    boostUrlList.setSession(l_session);
    
    if (AdminConstants.DEBUG) System.err.println("p_url_id "+ l_urlId);
    
    //
    // initialize result data
    //
    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    // A non-numeric p_url_id throws inside the try, so it reaches the error page with the back-end
    // error text rather than a field message.
    try 
    {
      //
      // delete the boost term
      //
      boostUrlList.deleteBoostTerm(Integer.parseInt(l_urlId), l_boostTerm);
      
      //
      // go back to term score values page
      //
      l_result = readQueryTermScoreDBValues(p_context, p_page, p_event);
    }
    catch(Exception e)
    {
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                             
      
      return l_errorResult;
    }
  
    if (AdminConstants.DEBUG) System.err.println(l_METHODNAME + " END");

    // Holds whatever readQueryTermScoreDBValues produced, which may itself be the error page.
    return l_result;
  } 
  
 /**
  * Deletes the whole boosted URL named by p_url_id and returns the same page with the refreshed
  * URL table, not the term page.
  */
 public static EventResult removeBoostUrl(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: removeBoostUrl";
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    DictionaryData      l_dictionaryData = null;
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    HttpSession         l_session        = l_request.getSession(false);
    
    DataObjectList      dataObjs         = null;
    
    //
    // get Parameters from Page
    //
    String  l_duplicateClickMessage = ""; 
    String  l_urlId                 = AdminObject.requestGetParameter(l_request, "p_url_id");
   
    //
    // initializations
    //
    int                 l_urlId_int      = 0;
    
    String              l_error          = "";  
    
    Object              l_param          = null; 
    
    //
    // initialize boostUrlList from session
    //
    boostUrlList  = (BoostUrlList)l_session.getValue("boostUrlList");
    // Only the session is attached; getDataForTable performs the reload after the delete, so the
    // table never shows the removed row.
    boostUrlList.setSession(l_session);
    
    if (AdminConstants.DEBUG) System.err.println("p_url_id "+ l_urlId);
  
    //
    // initialize result data
    //
    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    // getDataForTable swallows its own exceptions. A failure while rebuilding the table gives a
    // shorter table rather than the error page; only the delete itself can reach this catch.
    try 
    {
      //
      // delete the boosted url
      //
      boostUrlList.deleteBoostUrl(Integer.parseInt(l_urlId));
      
      //
      // get datObjs for table
      //
      dataObjs = getDataForTable( boostUrlList, l_session);
 
    }
    catch(Exception e)
    {
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                    
                                                                  
      return l_errorResult;
    }      
        
    //
    // set the table property
    //
    l_result.setProperty(_TABLE_DATA_KEY, dataObjs);

    // The table is set under _TABLE_DATA_KEY, the same key readDBValues uses, so both handlers
    // feed the same table.
    return l_result;
  } 
  
  /**
   * First step of creating a boosted URL: loads the data sources for the selection list. It sends
   * the user to the error page with message 98012 when there are none to choose from.
   */
  public static EventResult readStepOneDBValues(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: readStepOneDBValues";
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    DictionaryData      l_dictionaryData = null;
    WebDataSourceList   l_dataSourceList = null;
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    HttpSession         l_session        = l_request.getSession(false);
    
    //
    // get runtime messages
    //
    AdminConstants l_adminConstants = (AdminConstants)l_session.getValue("adminConstants");
   
    //
    // get data source list
    //
    l_dataSourceList = (WebDataSourceList)l_session.getValue("l_web_source_list");
    // The data source list is taken from the session under "l_web_source_list" and, like the boost
    // list, needs the session attached before it reads the database.
    l_dataSourceList.setSession(l_session);
    
    DataObjectList      dataObjs     = null;
    
    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    try 
    {
      //
      // get datObjs for table
      //
      dataObjs = getDataSourceList( l_dataSourceList, l_session);
      
      //
      // check if dataobjects is null or empty
      //
      int l_dataObjsLength = 0;
      // getDataSourceList always returns a data set, but the null check keeps the length test from
      // failing if that changes.
      if (dataObjs != null)
      {
        l_dataObjsLength  = dataObjs.getLength();
      }
      
      // getDataSourceList turns read errors into an empty set, so a database failure also shows up
      // here as message 98012 rather than as a back-end error.
      if (l_dataObjsLength == 0)
      {
        //
        // set the error property
        //
        l_errorResult.setProperty("ERROR_KEY", 
                                  l_adminConstants.getMessage(98012));                         
        
        return l_errorResult;
      }
    }
    catch(Exception e)
    {
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                             
      
      // Reached only by failures outside getDataSourceList, since that helper catches its own.
      return l_errorResult;
    }
    
    //
    // set the values property
    //
    l_result.setProperty(_DS_DATA_KEY, dataObjs);
    
 
    if (AdminConstants.DEBUG) System.err.println(l_METHODNAME + " END");

    return l_result;
  } 
  
  //////////////////////////////////////////////////////////////////////////////
  //
  //                        HELPER METHODS
  //
  //////////////////////////////////////////////////////////////////////////////  
  public static DataObjectList getDataSourceList ( WebDataSourceList p_dataSourceList, HttpSession p_session) throws AdminException
  {
    // Rereads the data sources and returns one row per source with its id (as Integer) and name.
    // Any exception is only traced under DEBUG, and the rows collected so far are still returned;
    // an error before the first row gives an empty set.
    final String  l_METHODNAME  = "Method: getDataSourceList";
     
    if (AdminConstants.DEBUG) System.err.println(" ===== "+l_METHODNAME+" BEGIN =====");
    
    // Rows are inserted at index l_row, which always equals the current size, so row order is the
    // iterator's order.
    ArrayList                    l_result           = new ArrayList();
     
    //
    // internal variable declarations
    // 
    int                   l_numOfDataSource     = 0;
    DictionaryData        l_dictionaryData      = null;
    String                l_dsName              = null;
    Integer               id                    = null;
    int                   l_row                 = 0; 
    Object                l_param               = null;
    
    try
    {
     
      // Reload first so the count and iterator below reflect the database, not a stale session
      // copy.
      p_dataSourceList.readFromDatabase();
      
      // 
      // get number of datasources
      //
      l_numOfDataSource = p_dataSourceList.getDataSourceCount();
      
      //
      // log number of data sources
      //
      if (AdminConstants.DEBUG) System.err.println("l_numOfDataSource " + l_numOfDataSource);
    
      //
      // process if number of data sources is greater than zero
      //
      if (l_numOfDataSource > 0)
      {
        // 
        // get all datasources by name
        // 
        for (Iterator iter = p_dataSourceList.getSourcesByName((int)0x378L);iter != null && iter.hasNext();) 
        {
        
          // Each element is cast to WebDataSourceInterface; any other element type throws a
          // ClassCastException, which the catch below absorbs, ending the list early.
          WebDataSourceInterface wds = (WebDataSourceInterface)iter.next();
          
          int dsId = wds.getID();
          
          String dsName = wds.getName();
          
          //
          // initialize id
          //
          id  = new Integer(dsId);
         
          //
          // log dataSourceId
          //
          if (AdminConstants.DEBUG) System.err.println("id "+ id );

          //
          // log dataSourceName
          //  
          if (AdminConstants.DEBUG) System.err.println("l_dataSourceName "+ dsName);
          
          //
          // initialize dictionary data
          //
          l_dictionaryData = new DictionaryData();
        
          //
          // set dataSourceId
          //
          l_dictionaryData.put(_DATA_SOURCE_ID_KEY, id);
          
          //
          // set DatasourceName
          //
          l_dictionaryData.put(_DATA_SOURCE_NAME_KEY, dsName);

          //
          // add to dictionary data to result
          //
          l_result.add(l_row, l_dictionaryData);
          
          //
          // increment row
          //
          l_row++;
        }
      }
      
    }
    catch(Exception e)
    {
      // The exception is not rethrown, so callers cannot tell an empty list from a failed read.
      if (AdminConstants.DEBUG) System.err.println("Exception "+e);
       
    } 
    if (AdminConstants.DEBUG) System.err.println(" ===== "+l_METHODNAME+" END =====");
      
    // Wraps the plain list as a Cabo DataObjectList for the table binding.
    return new ArrayListDataSet(l_result);
  }
  
  /**
   * Loads the term and score pairs for the URL named by p_url_id and sets three properties: the
   * pairs as a data set, the raw id string, and the URL text. Rows are built only when the list
   * then holds exactly one URL. With zero or several, the page gets an empty term set and an empty
   * URL string. addBoostTerm and removeBoostTerm also call it to refresh their page.
   */
  public static EventResult readQueryTermScoreDBValues(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: readQueryTermScoreDBValues";
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    DictionaryData      l_dictionaryData = null;
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    HttpSession         l_session        = l_request.getSession(false);
   
    //
    // get Parameters from Page
    //
    String  l_docUrlId    = AdminObject.requestGetParameter(l_request, "p_url_id");
    
    
    //
    // initialize boostUrlList
    //
    boostUrlList  = (BoostUrlList)l_session.getValue("boostUrlList");
    // The read below fills the session list's URL list for this one id, and getUrlList is then
    // read from that same object.
    boostUrlList.setSession(l_session);
    
    if (AdminConstants.DEBUG) System.err.println("p_url_id "+ l_docUrlId);

    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    // The empty string and empty list are the defaults sent to the page whenever the single-URL
    // branch is not taken.
    String      l_docUrl          = "";
    ArrayList   l_result_values   = new ArrayList();
    
    try 
    {
      //
      // read query term score pairs
      //
      boostUrlList.readQueryTermScoreDBValues(Integer.parseInt(l_docUrlId)); 
      
      //
      // get url list
      //
      Vector      urlList  = boostUrlList.getUrlList();
      
      
      if (urlList != null )
      {
        //
        // if there is only one url
        //
        if (urlList.size() == 1)
        {
          // Exactly one URL means the read matched the requested id; its element 0 supplies both
          // the URL text and the term list.
          if (AdminConstants.DEBUG) System.err.println("urlList.size() "+  urlList.size());
          BoostUrl boostUrl = null;
          
          //
          // get boost url
          //
          boostUrl = (oracle.context.isearch.admin.query.BoostUrl)urlList.elementAt(0);
          
          //
          // get doc url
          //
          l_docUrl  = boostUrl.getDocUrl();
          
          // Each entry is a Pair whose first is the term String and second is the score Integer;
          // other types would throw a ClassCastException into the catch below.
          Vector boostTermList = null;
          
          //
          // get boost term list
          //
          boostTermList = boostUrl.getBoostTermList();
         
          //
          // loop through boost term list
          //
          for (int i = 0; i < boostTermList.size(); i ++)
          {
            //
            // pair
            //
            Pair  pair = null;
            
            //
            // term
            //
            String    l_query_term  = "";
            
            //
            // score
            //
            Integer   l_query_score = null;
            
            
            pair = (Pair)boostTermList.elementAt(i);
            
            // The term and score are copied into a row keyed by _QUERY_TERM_KEY and
            // _QUERY_SCORE_KEY, keeping the list order, so a term list of ("java", 5) then ("sql",
            // 3) yields two rows in that order.
            l_query_term  = (String)pair.first;
            l_query_score = (Integer)pair.second;
            
            //
            // log term and score
            //
            if (AdminConstants.DEBUG) System.err.println("query_term "+ l_query_term);
            if (AdminConstants.DEBUG) System.err.println("query_score "+ l_query_score);
            
            //
            // initalize dictionary data
            //
            l_dictionaryData  = new DictionaryData();
            
            //
            // set query term
            //
            l_dictionaryData.put(_QUERY_TERM_KEY, l_query_term);          
            
            //
            // set query score
            //
            l_dictionaryData.put(_QUERY_SCORE_KEY, l_query_score);  
            
            //
            // add dictionary data to array
            //
            l_result_values.add(i, l_dictionaryData);
          }    
        }
      }      
    }
    catch(Exception e)
    {
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                             
      
      // A non-numeric p_url_id also ends here, since the parse happens inside the try.
      return l_errorResult;
    } 
    
    //
    // set the values property
    //
    l_result.setProperty(_TERM_SCORE_DATA_KEY, new ArrayListDataSet(l_result_values));    
    
    //
    // set the doc url id property
    //
    l_result.setProperty(_DOC_URL_ID_KEY, l_docUrlId);    
    
    //
    // set the doc url property
    //
    l_result.setProperty(_DOC_URL_KEY, l_docUrl); 
    
    // The id property stays the request string as submitted, not the parsed integer.
    return l_result;
  }                                                                                        
  /**
   * Builds the boosted URL table for the page through getDataForTable, which performs the database
   * reload itself.
   */
  public static EventResult readDBValues(BajaContext p_context, Page p_page, 
                                                 PageEvent p_event) throws Exception
  { 
    final String  l_METHODNAME   = "CaboBoostUrlList: readDBValues";
    
    if (AdminConstants.DEBUG) System.err.println (l_METHODNAME + " BEGIN");
        
    //
    // variable declarations
    //
    BoostUrlList        boostUrlList     = null;
    EventResult         l_result         = null;
    EventResult         l_errorResult    = null;
       
    HttpServletRequest  l_request        = p_context.getServletRequest();
  
    HttpSession         l_session        = l_request.getSession(false);
   
    //
    // initialize boostUrlList
    //
    boostUrlList  = (BoostUrlList)l_session.getValue("boostUrlList");
    // Only the session is attached here; readFromDatabase runs inside getDataForTable.
    boostUrlList.setSession(l_session);
    
    DataObjectList      dataObjs     = null;
    
    l_result = new EventResult(p_page);
    l_errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    
    try 
    {
      //
      // get datObjs for table
      //
      dataObjs = getDataForTable( boostUrlList, l_session);
    }
    catch(Exception e)
    {
      //
      // set the error property
      //
      l_errorResult.setProperty("ERROR_KEY", 
                                AdminObject.getBackEndErrorString(e));                             
      
      // Rarely reached, because getDataForTable catches its own exceptions.
      return l_errorResult;
    } 
    
    //
    // set the table property
    //
    l_result.setProperty(_TABLE_DATA_KEY, dataObjs);

    // Same property key as removeBoostUrl, so both refresh the same table on the page.
    return l_result;
  }  
  
  /**
   * Reloads the boost list and returns one row per boosted URL, holding its data source id, URL id
   * (both as Integer) and URL text. Rows are built only when getNumOfDocUrl is above zero, but the
   * loop runs over every entry in getUrlList. Any exception is printed even when DEBUG is off, and
   * the rows gathered so far are still returned.
   */
  public static DataObjectList getDataForTable (BoostUrlList p_boostUrlList, HttpSession p_session) throws AdminException
  {
    ArrayList              result                     = new ArrayList();
           
    final String l_METHODNAME                         = "getDataForTable";                                                                        
    
    final Object l_param                              = null; 
    
    HttpServletRequest    l_request                   = null;

    //
    // local variable declarations
    //
    int               l_dataSourceId                  = 0;
    int               l_numOfUrl                      = 0; 
    int               l_row                           = 0;
    int               l_docUrlId                      = 0;
    
    String            l_docUrl                        = null;
       
    DictionaryData    l_tableRow                      = null;
        
    Vector            urlList                         = null;
    
    // adminConstants is read from the session but not otherwise used in building rows.
    AdminConstants l_adminConstants = (AdminConstants)p_session.getValue("adminConstants");
    
    if (AdminConstants.DEBUG) System.err.println ("==== CaboBoostUrlList: " + l_METHODNAME + " BEGIN ");

    try
    {
      //
      // readFromDatabase
      //
      p_boostUrlList.readFromDatabase();
      
      //
      // get number of doc urls
      //
      l_numOfUrl = p_boostUrlList.getNumOfDocUrl(); 
      
      // A count of zero skips the loop, so a list with no URLs returns an empty data set rather
      // than failing.
      if (AdminConstants.DEBUG) System.err.println ("l_numOfUrl " + l_numOfUrl);
      
      //
      // number of docUrls greater than zero
      //
      if (l_numOfUrl > 0)
      {
        //
        // get doc url list
        //
        urlList = p_boostUrlList.getUrlList();
        
        BoostUrl boostUrl = null;
        
        //
        // loop through url list
        //
        for (int j = 0; j < urlList.size(); j++)
        {
          // The list entries must be BoostUrl objects; a ClassCastException here is caught below
          // and cuts the table short at that row.
          boostUrl = (oracle.context.isearch.admin.query.BoostUrl)urlList.elementAt(j);
   
          //
          // get dataSourceId
          //
          l_dataSourceId  = boostUrl.getDataSourceId();
         
          //
          // get docUrlId
          //
          l_docUrlId      = boostUrl.getDocUrlId();
          
          //
          // get docUrl
          //
          l_docUrl        = boostUrl.getDocUrl();
          
          if (AdminConstants.DEBUG) System.err.println ("l_dataSourceID " + l_dataSourceId);
          if (AdminConstants.DEBUG) System.err.println ("l_docUrlId " + l_docUrlId);
          if (AdminConstants.DEBUG) System.err.println ("l_docUrl " + l_docUrl);
 
          //
          // create new table row
          //
          l_tableRow = new DictionaryData();
      
          //
          // set datasource id
          //
          l_tableRow.put(_DATA_SOURCE_ID_KEY, new Integer(l_dataSourceId));          
          
          //
          // set url id
          //
          l_tableRow.put(_DOC_URL_ID_KEY, new Integer(l_docUrlId));  
          
          //
          // set url name
          //
          l_tableRow.put(_DOC_URL_KEY, l_docUrl);   
      
          //
          // add row to ArrayList
          //
          result.add(l_row, l_tableRow);  
      
          //
          // increment row
          //
          l_row++;        
        }
        l_numOfUrl = 0;
      }
    }
    catch(Exception e)
    {
      // Unlike the DEBUG traces, this print always runs, and the partial table is still returned
      // to the caller.
      System.err.println ("Exception " + e);                               
    }
    
    // The same wrapper type as getDataSourceList, so both helpers hand Cabo a DataObjectList of
    // DictionaryData rows.
    return (DataObjectList) new ArrayListDataSet(result);       
  }                                                                             
}
