/*
 * Runs administrative searches against a search instance and lets an administrator set per-term
 * rank boosts for individual document URLs, exposing each action as a static page-event handler
 * that returns an EventResult. Every handler relies on the HTTP session already holding
 * "adminConstants" and "boostUrlList", and the search also needs "connection" and "instance"
 * there. A handler reads request parameters, passes the current session to the BoostUrlList with
 * setSession, performs its update, and then usually calls a reader method
 * (readQueryTermScoreDBValues or readStepOneDBValues) to rebuild table data as EventResult
 * properties. Failures inside a handler's try block are turned into an EventResult for the shared
 * error page, carrying the message under "ERROR_KEY". Table rows are DictionaryData objects keyed
 * by the Object constants below and wrapped in an ArrayListDataSet.
 */
package oracle.context.isearch.admin.query;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DataProvider;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.provider.TableDataProvider;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.Pair;
import oracle.ultrasearch.query.Attribute;
import oracle.ultrasearch.query.Contains;
import oracle.ultrasearch.query.Document;
import oracle.ultrasearch.query.Instance;
import oracle.ultrasearch.query.InstanceMetaData;
import oracle.ultrasearch.query.Query;
import oracle.ultrasearch.query.Result;
import oracle.ultrasearch.query.StringAttribute;

// This is the UltraSearch Admin Query Pages Cabo WebApp JavaBean

public class CaboSearch 
{
       //Constants
        private static final String _DATA_OBJECT_NAME = "TextData";
        /**
         * Namespace paired with _DATA_OBJECT_NAME when getDataProvider registers its entry in the
         * TableDataProvider.
         */
        private static final String _DATA_NAMESPACE = "http://bali.us.oracle.com/cabo/marlin";

        /**
         * The string values of these keys are the names under which EventResult properties and row
         * fields are stored, so whatever reads them must use the same strings.
         */
        private static final Object _SEARCH_RESULT_DATA_KEY = "searchResultDataKey";
        private static final Object _SEARCH_TERM_KEY = "searchTermKey";
        private static final Object _HOSTNAME_KEY = "hostnameKey";

        /**
         * Pagination properties filled only by readDBValues from the ArrayListDataSet that
         * getSearchResult returns, plus the configured block size.
         */
        private static final Object _MAX_VALUE_KEY = "maxValueKey";
        private static final Object _MIN_VALUE_KEY = "minValueKey";
        private static final Object _START_VALUE_KEY = "startValueKey";
        private static final Object _BLOCK_SIZE_KEY = "blockSizeKey";


        /**
         * Row fields for each search hit built in getSearchResult. _DOC_URL_ID_KEY and
         * _DOC_URL_KEY are also set as top-level properties by createBoostUrl and
         * readQueryTermScoreDBValues.
         */
        private static final Object _DOC_URL_KEY = "docUrlKey";
        private static final Object _DOC_URL_ID_KEY = "docUrlIdKey";
        private static final Object _DOC_URL_BF_KEY = "docUrlBfKey";
        private static final Object _DOC_TITLE_KEY = "docTitleKey";
        private static final Object _DOC_DESC_KEY = "docDescKey";
        private static final Object _DOC_SCORE_KEY = "docScoreKey";


        private static final Object _BOOST_TERM_KEY = "boostTermKey";
        private static final Object _BOOST_SCORE_KEY = "boostScoreKey";


         /**
          * Row fields for the data source list built in getDataSourceList, one row per id/name
          * Pair.
          */
         private static final Object _DATA_SOURCE_ID_KEY = "dataSourceIdKey";
         private static final Object _DATA_SOURCE_NAME_KEY = "dataSourceNameKey";

        /**
         * Property names under which readQueryTermScoreDBValues and readStepOneDBValues publish
         * their data sets.
         */
        private static final Object _TERM_SCORE_DATA_KEY = "termScoreDataKey";
        private static final Object _DS_DATA_KEY = "dsDataKey";

        /**
         * Set by createBoostUrl after a successful create: the flag gets the value "Y" and
         * _MSG_KEY gets message 92548 formatted with the new URL.
         */
        private static final Object _CREATE_SUCCESS_FLAG = "createSuccess";
        private static final Object _MSG_KEY = "msgKey";

        /**
         * Row fields for one boost term and its Integer score, built in
         * readQueryTermScoreDBValues.
         */
        private static final Object _QUERY_TERM_KEY = "queryTermKey";
        private static final Object _QUERY_SCORE_KEY = "queryScoreKey";


  /**
   * Data providers
   */
  public static DataProvider getDataProvider()
  {   
      // The entry registered below holds a null DataObject; the handlers deliver their data
      // through EventResult properties instead.
      DataObject l_dictData = null;

      TableDataProvider l_data = new TableDataProvider();
      l_data.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, l_dictData);
      return l_data;
  }


  
  /**
   * Adds a boost term for a URL id and then rebuilds the term/score table through
   * readQueryTermScoreDBValues, which reads p_url_id from the same request. p_url_id is parsed
   * before p_score, so a bad URL id also leaves l_score_ok false. For example, p_url_id "12" with
   * p_score "abc" reports only the score message (23123), while p_url_id "x" reports both
   * messages, the score message first.
   */
  public static EventResult addBoostTerm(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: addBoostTerm BEGIN"); }

    HttpServletRequest  request = context.getServletRequest();
    HttpSession         session = request.getSession(false);
    // getSession(false) does not create a session, so these lookups need an existing session that
    // already holds "adminConstants" and "boostUrlList". They sit outside the try, so a failure
    // here escapes the handler instead of reaching the error page.
    AdminConstants      l_cons = (AdminConstants)session.getValue("adminConstants");
    EventResult         l_result = null;
    EventResult         l_error_target = null;

    String              l_url_id;
    String              l_term;
    String              l_score;
    String              l_message;
    String              l_error = "";

    int                 l_row_id = 0;
    int                 l_term_len;
    int                 l_url_id_int;
    int                 l_score_int;
    boolean             l_score_ok = false;
    boolean             l_url_id_ok = false;
  

    l_url_id  = AdminObject.requestGetParameter(request, "p_url_id");
    l_term    = AdminObject.requestGetParameter(request, "p_term");
    l_score   = AdminObject.requestGetParameter(request, "p_score");

    if (AdminConstants.DEBUG) { System.err.println("p_url_id " + l_url_id); }
    if (AdminConstants.DEBUG) { System.err.println("p_score " + l_score); }
 
   //read boost url list from session
   BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");
   // The list gets the current session before any database access. readFromDatabase is also
   // outside the try, so its exceptions propagate from this handler.
   l_boostUrlList.setSession(session);
   //read from database - populate boost url list
   l_boostUrlList.readFromDatabase();

    // Default result stays on the same page; on success it is replaced by the reader's result.
    l_result       = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
      {
        // Each flag is set only after its parse succeeds. When a NumberFormatException is caught,
        // the flags show which values never parsed.
        l_url_id_int = Integer.parseInt(l_url_id);
        l_url_id_ok  = true;

        l_score_int = Integer.parseInt(l_score);
        l_score_ok  = true;

       // add boost term   
        l_boostUrlList.addBoostTerm(l_url_id_int, l_term, l_score_int);

        //read db values from database and set them in result object
        l_result = readQueryTermScoreDBValues(context, page, event);
      }
    catch (NumberFormatException ex)
      {
        // Messages are concatenated, so both can appear in one ERROR_KEY string when neither value
        // parsed.
        if (!l_score_ok)
          {
            l_error = l_error + l_cons.getMessage(23123, l_cons.getMessage(92518), null, null, null, null);
          }
        if (!l_url_id_ok)
          {
            l_error = l_error + l_cons.getMessage(92550, l_url_id, null, null, null, null); 
          }

         if (AdminConstants.DEBUG) { System.err.println("CaboSearch: l_error " + l_error); }

        l_error_target.setProperty("ERROR_KEY", l_error); 
        return l_error_target;
   
      }
    catch (Exception ex)
      {
        // Any other failure, including one from BoostUrlList.addBoostTerm, is shown as the backend
        // error string.
        if (AdminConstants.DEBUG) { System.err.println("CaboSearch: createBoostUrl Exception " + ex); }

        // show error page message
        l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
        return l_error_target;
      }

    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: addBoostTerm END"); }

    // This may itself be the error-page result if readQueryTermScoreDBValues failed inside its own
    // try.
    return l_result;
  }

   /**
   * Custom EventResult method to read session variables and go to target page.
   *
   */
    public static EventResult createBoostUrl(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    // Creates a boost URL for data source p_dsId, then reloads the data source list through
    // readStepOneDBValues.
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: createBoostUrl BEGIN"); }

    HttpServletRequest  request = context.getServletRequest();
    HttpSession         session = request.getSession(false);
    AdminConstants      l_cons = (AdminConstants)session.getValue("adminConstants");
    EventResult         l_result=null;
    EventResult         l_error_target = null;

    String              l_dsId;
    String              l_url;
    String              l_message;

    int                 l_url_len;
    int                 l_row_id = 0;
    int                 l_boostUrlId=0;

  
    // p_dsId is parsed inside the try below, so a non-numeric or missing value goes to the error
    // page with the backend error string.
    l_dsId = AdminObject.requestGetParameter(request, "p_dsId");
    l_url  = AdminObject.requestGetParameter(request, "p_url");
 
   //read boost url list from session
   BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");
   l_boostUrlList.setSession(session);
   //read from database - populate boost url list
   l_boostUrlList.readFromDatabase();

    // As in addBoostTerm, the list is reloaded from the database before the create, outside the
    // try.
    if (AdminConstants.DEBUG) { System.err.println("p_dsId = " + l_dsId); }
    if (AdminConstants.DEBUG) { System.err.println("p_url = " + l_url); }

    l_result       = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
      {
       // create new boost url id 
       l_boostUrlId =  l_boostUrlList.createBoostUrl(l_url, Integer.parseInt(l_dsId));
       
       // Replaces the default result so the page again receives _DS_DATA_KEY with the data source
       // rows.
       l_result = readStepOneDBValues(context, page, event);
      }
    catch (Exception ex)
      {
        if (AdminConstants.DEBUG) { System.err.println("CaboSearch: createBoostUrl Exception " + ex); }

        // show error page message
        l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
        return l_error_target;
      }

    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: createBoostUrl END"); }

    // These properties are added to whatever readStepOneDBValues returned, including its
    // error-page result. The new id is stored as an Integer, whereas readQueryTermScoreDBValues
    // stores the same key as the raw String parameter.
    l_result.setProperty(_DOC_URL_ID_KEY, new Integer(l_boostUrlId));
    l_result.setProperty(_CREATE_SUCCESS_FLAG, "Y");
    //set message
    l_message = l_cons.getMessage(92548, l_url, null, null, null, null); 
    l_result.setProperty(_MSG_KEY, l_message);

    return l_result;
  }

 /* This function will remove a term from the boost query term list
 */
    public static EventResult removeBoostTerm(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    // Deletes one term from a boost URL and then rebuilds the remaining term/score table for the
    // same p_url_id.
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: removeBoostTerm BEGIN"); }

    HttpServletRequest  request = context.getServletRequest();
    HttpSession         session = request.getSession(false);
    EventResult         l_result=null;
    EventResult         l_error_target = null;

    String              l_url_id;
    String              l_term;
    String              l_message;

    int                 l_url_len;
    int                 l_row_id = 0;
    int                 l_boostUrlId=0;

  
    l_url_id  = AdminObject.requestGetParameter(request, "p_url_id");
    l_term    = AdminObject.requestGetParameter(request, "p_term");
 
   //read boost url list from session
   BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");
   // Unlike addBoostTerm, the list is not reloaded from the database before the delete; only the
   // session is handed over.
   l_boostUrlList.setSession(session);

    if (AdminConstants.DEBUG) { System.err.println("p_url_id " + l_url_id); }

    l_result       = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
      {
       // A non-numeric p_url_id raises NumberFormatException here and goes to the error page like
       // any backend failure.
       l_boostUrlList.deleteBoostTerm(Integer.parseInt(l_url_id), l_term);

       // readQueryTermScoreDBValues reads p_url_id from the request again and queries the database
       // afresh, so the table reflects the delete.
       l_result = readQueryTermScoreDBValues(context, page, event);
     }
    catch (Exception ex)
      {
    
        // show error page message
        l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
        return l_error_target;
      }

    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: removeBoostTerm END"); }

    return l_result;
  }


 /* This function will remove the selected URL
 */
    public static EventResult removeBoostUrl(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    // Deletes the boost URL named by p_url_id and stays on the same page without refreshing any
    // table property.
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: removeBoostUrl BEGIN"); }

    HttpServletRequest  request = context.getServletRequest();
    HttpSession         session = request.getSession(false);
    EventResult         l_result=null;
    EventResult         l_error_target = null;

    String              l_url_id;
    String              l_message;

    int                 l_url_len;
    int                 l_row_id = 0;
    int                 l_boostUrlId=0;
  
    l_url_id  = AdminObject.requestGetParameter(request, "p_url_id");
 
   //read boost url list from session
   BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");
   l_boostUrlList.setSession(session);

    if (AdminConstants.DEBUG) { System.err.println("p_url_id " + l_url_id); }

    l_result       = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
      {
       // delete boost url
       l_boostUrlList.deleteBoostUrl(Integer.parseInt(l_url_id));
     }
    catch (Exception ex)
      {
    
        // show error page message
        l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
        return l_error_target;
      }

    // Plain same-page result: no data set or message properties are set after the delete.
    return l_result;
  }


  /**
   * Custom EventResult method to read session variables and go to target page.
   */
    public static EventResult readStepOneDBValues(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    // Loads the data source list into _DS_DATA_KEY for the page that starts creating a boost URL.
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: readStepOneDBValues BEGIN"); }

    HttpSession         session = context.getServletRequest().getSession(false);
    EventResult         l_result_target = null;
    EventResult         l_error_target = null;
    DataObjectList      l_result_data_set = null;

   //read boost url list from session
   BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");
   l_boostUrlList.setSession(session);

   if (AdminConstants.DEBUG) { System.err.println("l_boostUrlList.setSession(session)"); }

    l_result_target = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
 
    // getDataSourceList handles failures in its own body, so a database error there usually gives
    // an empty or partial list rather than this error page.
    try
    {
      // read data source from db
      l_result_data_set = getDataSourceList(l_boostUrlList, session);
    }
    catch (Exception ex)
    {
      // show error page message
      l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
      return l_error_target;
    }

    //set results to page variables

    l_result_target.setProperty(_DS_DATA_KEY, l_result_data_set);

    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: readStepOneDBValues END"); }

    return l_result_target;
  }


   
  /**
   * Reads data sources through the BoostUrlList and turns each Pair into a row of Integer id and
   * String name. Any exception inside the try is printed and swallowed, so the rows added before
   * the failure are still returned; the session parameter is not used.
   */
  public static DataObjectList getDataSourceList(BoostUrlList l_boostUrlList, HttpSession session)
        throws AdminException
   {
        if (AdminConstants.DEBUG) {System.err.println(" ===== Method: getDataSourceList BEGIN =====");}

        DictionaryData l_dict_data;
        ArrayList l_list = new ArrayList();

        int l_numOfDataSource = 0;
        int l_numOfDocument = 0;


      try
        {
        // Fills the list's data source values; the count and Vector read next come from this call.
        l_boostUrlList.readDBDataSourceValues();

        l_numOfDataSource = l_boostUrlList.getNumOfDataSource();

        if (AdminConstants.DEBUG) { System.err.println("l_numOfDataSource " + l_numOfDataSource); }

        // With zero data sources the loop is skipped and an empty data set is returned.
        if (l_numOfDataSource > 0)
        {
          //  add each data source
          Vector v = l_boostUrlList.getDataSourceList();
          for (int i=0; i < v.size(); i++)
          {
            // Each Pair must hold an Integer first and a String second; a different type throws
            // ClassCastException, which the catch below swallows.
            Pair pair = (Pair)v.elementAt(i);
            Integer l_id_object = (Integer)pair.first;
            String l_dataSourceName = (String)pair.second;
            if (AdminConstants.DEBUG) { System.err.println("id " + l_id_object); }
            if (AdminConstants.DEBUG) { System.err.println("l_dataSourceName " + l_dataSourceName); }
     
            // dataobject
            l_dict_data = new DictionaryData();
            l_dict_data.put(_DATA_SOURCE_ID_KEY, l_id_object);
            l_dict_data.put(_DATA_SOURCE_NAME_KEY, l_dataSourceName);
            // Rows are added in order, so index i always equals the current list size and nothing
            // is shifted.
            l_list.add(i, l_dict_data);
          }
        } 
     }
    catch (Exception e)
      {
        e.printStackTrace();
      }

       
     if (AdminConstants.DEBUG) {System.err.println(" ===== Method: getDataSourceList END =====");}

     return new ArrayListDataSet(l_list);
  }



  /**
   * Custom EventResult method to read session variables and go to target page.
   */
    public static EventResult readQueryTermScoreDBValues(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    // Loads the boost terms of one URL id into _TERM_SCORE_DATA_KEY, together with the id and the
    // document URL. A missing or non-numeric p_url_id fails Integer.parseInt inside the try and
    // leads to the error page.
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: readQueryTermScoreDBValues BEGIN"); }

    HttpServletRequest  request = context.getServletRequest();
    HttpSession         session = request.getSession(false);
    EventResult         l_result_target = null;
    EventResult         l_error_target = null;
    DataObjectList      l_result_data_set = null;

    String              l_url_id;
    String              l_message;
    String              l_doc_url = "";
   
    Vector              l_boost_list;
    BoostUrl            l_boost_url;
    int                 l_url_list_size = 0;
    int                 l_boost_list_size = 0;
    String              l_query_term = "";
    Integer             l_query_score = null;

    PageEventFlattenedDataSet l_curr_data_set;
    DataObject          l_curr_row_obj;
    ArrayList           l_list = new ArrayList();
    DictionaryData      l_dict_data;

    // read parmeters from web page
    l_url_id = AdminObject.requestGetParameter(request, "p_url_id");
   
   //read boost url list from session
   BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");
   l_boostUrlList.setSession(session);

   if (AdminConstants.DEBUG) { System.err.println("p_url_id " + l_url_id); }

    l_result_target = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
 
    try
    {
      // read db values from database - populate boost url list 
      l_boostUrlList.readQueryTermScoreDBValues(Integer.parseInt(l_url_id));

      // After the read, the list is expected to hold exactly one BoostUrl for the requested id.
      // With zero or several entries the term table stays empty and the document URL stays "".
      l_boost_list = l_boostUrlList.getUrlList();
      if (l_boost_list != null)
        l_url_list_size = l_boost_list.size(); 
  
 
      //check for list object size - should be one
      if (l_boost_list != null && l_url_list_size == 1)
      {
         if (AdminConstants.DEBUG) { System.err.println("urlList.size() " + l_url_list_size); }
        // read first obj
         l_boost_url =  (BoostUrl)(l_boost_list.elementAt(0));
         // The variable is reused: it first holds the URL list and is then reassigned to that
         // URL's term list.
         l_doc_url = l_boost_url.getDocUrl();

         // read terms and scores
         l_boost_list = l_boost_url.getBoostTermList();
         l_boost_list_size = l_boost_list.size();

         // put each term and socre in dataobject
         for (int i=0; i<l_boost_list_size; i++)
         {
           // Each Pair here holds the String term first and the Integer score second, the reverse
           // of the id/name order in getDataSourceList.
           Pair pair = (Pair)l_boost_list.elementAt(i);
           l_query_term = (String)pair.first;
           l_query_score = (Integer)pair.second;

           if (AdminConstants.DEBUG) { System.err.println("query_term " + l_query_term); }
           if (AdminConstants.DEBUG) { System.err.println("query_score " + l_query_score); }

            // dataobject
            l_dict_data = new DictionaryData();
            l_dict_data.put(_QUERY_TERM_KEY, l_query_term);
            l_dict_data.put(_QUERY_SCORE_KEY, l_query_score);
            l_list.add(i, l_dict_data);
         }
      }
    }
    catch (Exception ex)
      {
        // show error page message
        l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
        return l_error_target;
      }

    //set results to page variables
    l_result_data_set =  new ArrayListDataSet(l_list);
    l_result_target.setProperty(_TERM_SCORE_DATA_KEY, l_result_data_set);
    // Stored as the raw request String, while createBoostUrl puts an Integer under this same key.
    l_result_target.setProperty(_DOC_URL_ID_KEY, l_url_id);
    l_result_target.setProperty(_DOC_URL_KEY, l_doc_url);

    return l_result_target;
  }


  /**
   * Redirect Function
   */
  public static EventResult redirectPage (BajaContext context,
                                          Page page,
                                          PageEvent event)
    throws Exception
   {

        // Finds the selected row of the "boost_url_list" table and returns an EventResult for the
        // event "queries_spoof_index_edit". The outcome is the same whichever row is selected.
        PageEventFlattenedDataSet   l_curr_data_set; 
        DataObject                  l_curr_row_obj;
        int                         l_row_id=-1;
        String                      l_url_id;
        EventResult                 l_result = null;


        if (AdminConstants.DEBUG) { System.err.println("====== construct PageEventFlattenedDataSet"); }

        //Construct the main flattened data set from the event data
        l_curr_data_set = new PageEventFlattenedDataSet(event, "boost_url_list");

        if (AdminConstants.DEBUG) { System.err.println("Length "+PageEventFlattenedDataSet.getDataSetLength(event, "boost_url_list")); }
        
        // get row id
        l_row_id = SelectionUtils.getSelectedIndex(l_curr_data_set);

        if (AdminConstants.DEBUG) { System.err.println("l_row_id = " +l_row_id); }

        // getItem is called with the selected index without any range check.
        l_curr_row_obj = l_curr_data_set.getItem(l_row_id);

        if (AdminConstants.DEBUG) { System.err.println("l_curr_row_obj=" + l_curr_row_obj); }

        // get url id
        l_url_id = (String)l_curr_row_obj.selectValue(null,"p_url_id");

        // set return event name

       l_result = new EventResult("queries_spoof_index_edit");

        return l_result;
  }






  /**
   * Custom EventResult method to read session variables and go to searchResult if error on searchIndex page
   */
  public static EventResult readDBValues(BajaContext context,
                                                    Page page,
                                                    PageEvent event)
    throws Exception
   {
    // Runs the admin search and applies ranking changes from the result table before searching.
    // With a null event nothing is searched and empty pagination data is published. The three
    // ranking events all go through editRanking with a score: EditRank uses p_score, RankFirst
    // uses 100 and RankLast uses 0.
    if (AdminConstants.DEBUG) { System.err.println("CaboSearch: readDBValues BEGIN"); }

    HttpServletRequest  request = context.getServletRequest();
    HttpSession         session = request.getSession(false);
    AdminConstants      l_cons = (AdminConstants)session.getValue("adminConstants");
    EventResult         l_result_target = null;
    EventResult         l_error_target = null;
    DataObjectList      l_result_data_set = null;

    String              l_term;
    String              l_score;
    String              l_message;
    String              l_error = "";
    String              l_hostname;
    int                 l_blockSize;

    l_term  = AdminObject.requestGetParameter(request, "p_term");
    l_score = AdminObject.requestGetParameter(request, "p_score");
    l_hostname = AdminObject.requestGetParameter(request, "p_hostname");

    if (AdminConstants.DEBUG) { System.err.println("p_term = " + l_term); }
    if (AdminConstants.DEBUG) { System.err.println("p_score = " + l_score); }

    l_result_target = new EventResult(page);
    l_error_target = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
 
    try
    {

       // With a null event nothing is searched, and an empty result data set is used.
       if (event != null) 
       {
         // The name is compared with equals, so a null name throws and goes to the error page.
         // Names other than the ones listed skip the ranking step and only run the search.
         String l_event_name = event.getName();         

         // Search and goto change nothing before the search; paging is driven by the "value" and
         // "size" parameters that getSearchResult reads.
         if (l_event_name.equals("Search") || l_event_name.equals("goto"))
         {
           // do nothing
         }
         else if (l_event_name.equals("EditRank"))
         {
           
           // get row id
           int l_row_id = 0;

           try 
           {
             // For EditRank the rank comes from p_score, so "abc" gives message 92549. An
             // IndexOutOfBoundsException that editRanking rethrows gives message 98006. A bad
             // p_url_id inside editRanking arrives here wrapped in a RuntimeException, so it falls
             // to the outer catch instead.
             l_row_id=Integer.parseInt(l_score);

             editRanking(event, request, l_row_id);
           }
           catch (NumberFormatException ex)
           {
             if (AdminConstants.DEBUG) { System.err.println("TEST 1"); }
             l_error_target.setProperty("ERROR_KEY", l_cons.getMessage(92549));
             return l_error_target;      
           }
           catch(IndexOutOfBoundsException ex)
           {
             l_error_target.setProperty("ERROR_KEY", l_cons.getMessage(98006));
             return l_error_target;
           }
          }
          else if (l_event_name.equals("RankFirst"))
          {
            // update row to rank 100
            editRanking(event, request, 100);
          }
          else if (l_event_name.equals("RankLast"))
          {
            //update row to rank 0
            editRanking(event, request, 0);
          } 

         // get search results
         l_result_data_set = getSearchResult(request);
        }
     }
    catch (Exception ex)
      {
        if (AdminConstants.DEBUG) { System.err.println("CaboSearch readDBValues Exception " + ex); }

        // show error page message
        l_error_target.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(ex));
        return l_error_target;
      }

    //set results to page variables
    l_result_target.setProperty(_SEARCH_TERM_KEY, l_term);
    l_result_target.setProperty(_HOSTNAME_KEY, l_hostname);

    // Only reached with a null set when event was null; an empty ArrayListDataSet is used so the
    // casts and getters below still work.
    if (l_result_data_set == null)
      l_result_data_set = new ArrayListDataSet(new ArrayList());
    // The cast holds because getSearchResult always returns an ArrayListDataSet. The max value is
    // the estimated total hit count and the start value is the requested start index.
    int l_maxValue = ((ArrayListDataSet)l_result_data_set).getMaxValue();
    int l_startValue = ((ArrayListDataSet)l_result_data_set).getStartValue();
    // get block size
    l_blockSize = l_cons.getBlockSize();

    if (AdminConstants.DEBUG) 
    {
      System.out.println("SET PROPERTIES");
      System.out.println("l_maxValue " + l_maxValue);
      System.out.println("l_startValue " + l_startValue);    
      System.out.println("block size " + l_blockSize);
    }

    // Minimum is always 1; together with the maximum, start and block size these drive the result
    // pager.
    l_result_target.setProperty(_BLOCK_SIZE_KEY, new Integer(l_blockSize));
    l_result_target.setProperty(_MIN_VALUE_KEY, new Integer(1));
    l_result_target.setProperty(_MAX_VALUE_KEY, new Integer(l_maxValue));
    l_result_target.setProperty(_START_VALUE_KEY, new Integer(l_startValue));
    l_result_target.setProperty(_SEARCH_RESULT_DATA_KEY, l_result_data_set);

    return l_result_target;
  }

  /**
   * Adds or updates a boost for the current p_term on the URL of the selected table row, with
   * l_score as the rank. The parsed URL id is held in l_score_int despite its name.
   * IndexOutOfBoundsException is rethrown unchanged so readDBValues can show its own message,
   * AdminException is rethrown as is, and anything else is printed and wrapped in a
   * RuntimeException.
   */
  public static void editRanking(PageEvent event, HttpServletRequest request, int l_score) throws AdminException
  {
     HttpSession         session = request.getSession(false);
     String              l_url_id;
     String              l_term;
     int                 l_score_int=0;

    // read search term from request
    l_term  = AdminObject.requestGetParameter(request, "p_term");
   
   //read boost url list from session
    BoostUrlList l_boostUrlList = (BoostUrlList) session.getValue("boostUrlList");

     try
    {
       PageEventFlattenedDataSet   l_curr_data_set;
       DataObject                  l_curr_row_obj;
       int                         l_row_id=-1;

       if (AdminConstants.DEBUG) { System.err.println("====== construct PageEventFlattenedDataSet"); }

       //Construct the main flattened data set from the event data
       l_curr_data_set = new PageEventFlattenedDataSet(event, "boost_url_list");

       // get row id
       l_row_id = SelectionUtils.getSelectedIndex(l_curr_data_set);

       if (AdminConstants.DEBUG) { System.err.println("l_row_id = " +l_row_id); }

       l_curr_row_obj = l_curr_data_set.getItem(l_row_id);

       if (AdminConstants.DEBUG) { System.err.println("l_curr_row_obj=" + l_curr_row_obj); }

       // get url id
       l_url_id = (String)l_curr_row_obj.selectValue(null,"p_url_id");

       if (AdminConstants.DEBUG) { System.err.println("p_url_id=" + l_url_id); }
       // The list is handed the session and reloaded from the database just before the add, as in
       // addBoostTerm.
       l_boostUrlList.setSession(session);
       l_boostUrlList.readFromDatabase();
       l_score_int = Integer.parseInt(l_url_id);

       if (AdminConstants.DEBUG) { System.err.println("addBoostTerm(" + l_score_int +"," + l_term + "," +l_score + ")");}

       if (AdminConstants.DEBUG) { System.err.println("before addBoostTerm"); }
  
       // Arguments are the URL id, the search term and the rank. For example, RankFirst on the row
       // with p_url_id "7" calls addBoostTerm(7, term, 100).
       l_boostUrlList.addBoostTerm(l_score_int, l_term, l_score);

       if (AdminConstants.DEBUG) { System.err.println("After AddBoostTerm"); }
     }
      catch(IndexOutOfBoundsException ex)
     {
        throw ex;
     }
     catch (Exception ex)
     {
       ex.printStackTrace();
       if (ex instanceof AdminException) throw (AdminException)ex;
       throw new RuntimeException(ex);
     }

  }



  /**
   * Runs the search for p_term on the session's instance, one block at a time, and turns each hit
   * into a row. When p_hostname is set, only hits whose URL contains it are kept. Search failures
   * are printed and swallowed, so the caller gets whatever rows were built before the failure.
   */
  public static DataObjectList getSearchResult( HttpServletRequest request)
        throws AdminException
   {
        if (AdminConstants.DEBUG) {System.err.println(" == Method: getSearchResult BEGIN ==");}

        HttpSession         session = request.getSession(false);
        AdminConstants      l_cons = (AdminConstants)session.getValue("adminConstants");

        DictionaryData l_dict_data;
        ArrayList l_list = new ArrayList();

        String              l_doc_url;
        String              l_doc_url_bf;
        String              l_doc_title;
        String              l_doc_desc;

        String              l_term;
        String              l_error;
        String              l_hostname; 
        String              l_start_index;
        String              l_size;

        int                 l_url_id;
        int                 l_ds_id;
        int                 l_url_doc_id;
        int                 l_doc_score;
        int                 l_user_id ;
        int                 l_conn_size;
        int                 l_status;
        int                 l_time_ms;
        int                 l_numOfResult =0;
        int                 l_url_doc_len;
        int                 l_doc_count = 0;

        boolean             l_add_doc_to_vector;
 
        // get parameters

        l_term     = AdminObject.requestGetParameter(request, "p_term");
        l_hostname = AdminObject.requestGetParameter(request, "p_hostname");
        // "value" is the 1-based start index and "size" the block size; each default applies when
        // its parameter is absent.
        l_start_index = AdminObject.requestGetParameter(request, "value");
        l_size = AdminObject.requestGetParameter(request, "size");


       if (AdminConstants.DEBUG) {System.err.println(" Parameters: p_term=" + l_term);}
       if (AdminConstants.DEBUG) {System.err.println(" Parameters: p_hostname=" + l_hostname);}
       if (AdminConstants.DEBUG) {System.err.println(" Parameters: p_start_index=" + l_start_index);}
       if (AdminConstants.DEBUG) {System.err.println(" Parameters: p_size =" + l_size);}

   

        // check block size
        int l_start_index_int  = 1;
        // Both values are parsed in one try, so a failure keeps the defaults for everything not
        // yet parsed. With value "abc" and size "20", the start stays 1 and the size stays the
        // configured block size, because the size parse never runs.
        int l_block_size =  l_cons.getBlockSize();

        try
        {
            if (l_start_index != null)
              l_start_index_int = Integer.parseInt( l_start_index);
            if (l_size != null)
              l_block_size = Integer.parseInt( l_size);
         }
         catch (Exception ex)
         {
           // invalid parameter
           if (AdminConstants.DEBUG) {System.err.println(" error parsing parameters: p_start_index=" 
                                       + l_start_index  + ", p_size=" + l_size);}
         }
         
       if (AdminConstants.DEBUG) {System.err.println(" Parameters: l_size =" + l_block_size);}
     
        // get connection
        Connection conn = (Connection)session.getValue("connection");
        // get instance
        String inst_name = (String)session.getValue("instance");

        // query instance
        Instance     qinst = new Instance();

        Result result  = null;

      try 
      {
        if (AdminConstants.DEBUG) { System.err.println("conn " + conn); }
        if (AdminConstants.DEBUG) { System.err.println("inst_name " + inst_name); }

        // The connection comes from the session, and the instance is told not to close it so later
        // requests can reuse it.
        qinst.setConnection(conn);
        qinst.setCloseConnection(false);
        qinst.setInstanceName(inst_name);
        // TODO : fix these to not hard-code (use configuration file?)
        qinst.setFilePagePath("/ultrasearch/admin/queries/display.jsp?type=file");
        qinst.setMailPagePath("/ultrasearch/admin/queries/mail.jsp");
        qinst.setTablePagePath("/ultrasearch/admin/queries/display.jsp?type=table");
       
        if (AdminConstants.DEBUG) {System.err.println("qinst.getMetaData() BEGIN");}
        // get meta data
        InstanceMetaData meta = qinst.getMetaData();

        // get searchable attributes
        Attribute      title_attr = meta.getAttribute("TITLE", StringAttribute.TYPE);
        // Title and description are looked up as string attributes; they are passed to getResult
        // below so doc.getAttribute can return them for each hit.
        Attribute      desc_attr  = meta.getAttribute("DESCRIPTION", StringAttribute.TYPE);

        // construct query
        Query   query = new Contains(l_term, meta);

        if (AdminConstants.DEBUG) { System.err.println("QUERY " + query.compile()); }

        //add attributes to query
        Attribute[] searchable_attrs = { title_attr, desc_attr };

       if (AdminConstants.DEBUG) { System.err.println("qinst.getResult BEGIN"); }

       // TODO : client locale, or instance encoding?
       Locale userLocale = l_cons.userLocale;

       if (AdminConstants.DEBUG) { System.err.println(" Execute Method: qinst.getResult "); }
       if (AdminConstants.DEBUG) { System.err.println(" Parameters: Query String Locale =" + userLocale); }
       if (AdminConstants.DEBUG) { System.err.println(" Parameters: l_start_index =" + l_start_index_int); }
       if (AdminConstants.DEBUG) { System.err.println(" Parameters: l_size =" + l_block_size); }

       // Requests l_block_size hits starting at l_start_index_int, with the title and description
       // attributes included in the results.
       result = qinst.getResult(query, userLocale, l_start_index_int, l_block_size, null, searchable_attrs, l_term, true);

       if (result != null)
       {
          // size() counts only the hits in this block; the overall total comes from
          // estimateHitCount, read again after the try for pagination.
          l_numOfResult = result.size();
          result.estimateHitCount();
       }
 
       if (AdminConstants.DEBUG) { System.err.println("l_numOfResult " + l_numOfResult); }

       if (l_numOfResult <= 0)
       {
           // return no match found
           if (AdminConstants.DEBUG) { System.err.println("MSG " + l_cons.getMessage("NOMATCH")); }
       }
       else
       {
          // display each document hit
          for (Iterator i = result.iterator(); i.hasNext();)
          {
            // get document
            Document doc = (Document)i.next();

            // obtain properties from document
            l_doc_url     = doc.getUrl();
            l_url_doc_id  = doc.getId();
            l_doc_score   = doc.getScore();

            System.err.println("DOC URL => l_doc_url = " + l_doc_url);

           //check if doc url matches the hostname
            l_add_doc_to_vector = true;
          
            // Substring test anywhere in the URL, not only in the host part. A hostname of "intra"
            // also keeps a URL that has "intra" only in its path. The filter runs after paging, so
            // a page can show fewer rows than the block size.
            if (l_hostname != null && l_hostname.length() > 0 && l_doc_url.indexOf(l_hostname) < 0)
            {
               l_add_doc_to_vector = false;
            }


            if (l_add_doc_to_vector)
            {
              if (AdminConstants.DEBUG) { System.err.println("DOC URL =" + l_doc_url); }
              if (AdminConstants.DEBUG) { System.err.println("DOC ID =" + l_url_doc_id); }
              if (AdminConstants.DEBUG) { System.err.println("DOC score =" + l_doc_score); }
           
        
             // only searchable attributes can be passed in
             l_doc_title = (String)doc.getAttribute(title_attr);
             l_doc_desc  = (String)doc.getAttribute(desc_attr);
 
              if (AdminConstants.DEBUG) { System.err.println("Title attr " + l_doc_title); }

              // Missing attributes become empty strings so every row has a non-null title and
              // description.
              if (l_doc_title == null)       l_doc_title  = ""; 
              if (l_doc_desc  == null)       l_doc_desc   = ""; 

             // shorten url if longer than 30 char
             l_doc_url_bf  = l_doc_url;

            // URLs of 30 or more characters become their first 30 characters plus "..."; shorter
            // ones keep their full text and still get "...". A 45-character URL becomes 33
            // characters, and a 10-character URL becomes 13.
            if (l_doc_url != null)
            {
              l_url_doc_len = l_doc_url.length();

              if (l_url_doc_len >= 30)
              {
                 l_doc_url_bf = l_doc_url.substring(0, 30) + "...";
              }
              else
              {
                 l_doc_url_bf = l_doc_url.substring(0, l_url_doc_len) + "...";
              }
           }


            // dataobject
            l_dict_data = new DictionaryData();
            l_dict_data.put(_DOC_URL_ID_KEY, new Integer(l_url_doc_id));
            l_dict_data.put(_DOC_URL_KEY, l_doc_url);
            l_dict_data.put(_DOC_URL_BF_KEY, l_doc_url_bf);
            l_dict_data.put(_DOC_TITLE_KEY, l_doc_title);
            l_dict_data.put(_DOC_DESC_KEY, l_doc_desc);
            l_dict_data.put(_DOC_SCORE_KEY, new Integer(l_doc_score));
            // l_doc_count counts only kept hits, so the add index always equals the current list
            // size.
            l_list.add(l_doc_count, l_dict_data);

            l_doc_count ++;
          }
        }
       }
    }
    catch (Exception e)
    {
      // Failures are not rethrown; rows built before the failure are returned, and result stays as
      // set if the failure happened after getResult.
      if (AdminConstants.DEBUG) { System.err.println("Exception " + e); }
      e.printStackTrace();
    }      
 
    // set total result length for pagination
    int l_total_doc = (result == null) ? 0 : result.estimateHitCount();

   // The max value is the estimated total number of hits for the query, not the number of rows
   // kept by the hostname filter, and the start value echoes the requested start index.
   ArrayListDataSet l_data_set = new ArrayListDataSet(l_list);
   l_data_set.setMaxValue(l_total_doc);
   l_data_set.setStartValue(l_start_index_int);


   if (AdminConstants.DEBUG) {System.err.println(" == Method: getSearchResult END ==");}

   // return vector with Query Results
   return l_data_set;
  }
}
