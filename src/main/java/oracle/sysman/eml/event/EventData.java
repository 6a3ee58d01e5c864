package oracle.sysman.eml.event;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.emSDK.util.search.SearchUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.mntr.util.TargetNameComparator;
import oracle.sysman.eml.mntr.util.TargetTypeComparator;
import oracle.sysman.eml.mntr.util.TimestampComparator;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/*
* This class provides methods for handling events in the 
* events page.
* 
*/
public class EventData implements Constants, oracle.sysman.eml.pref.Constants {

    /**
     * Shared logger for the whole class; every debug call is wrapped in isDebugEnabled so the
     * message strings are only concatenated when debug output is on.
     */
    private static final Category m_log = Category.getInstance(EventData.class);


  //Page Property used to store the selected page number when the user
  //clicks on the next or previous page button.
  private final static String TABLE_NAVIGATION_VALUE="tableNavValue";
    
    //This is the initial column ID for "type" column.
    private final static String TYPE_COLUMN="typeName";
    
    //This is the column ID for "message" column.
    private final static String MESSAGE_COLUMN="message";
  

    /**
	   * Handle the page load case when app is first launched through the "load" 
	   * event.  Initialize the page and send it to the client.
	   *
	   * @param      bajaContext   BaJa context.
	   * @param      page The page being requested.
	   * @param      event The event being handled.
	   * @return     EventResult the result
	   */	
	public static EventResult doLoad(BajaContext bajaContext,Page page,PageEvent event) {

		// Guarded so the page name is only concatenated when debug logging is enabled.
		if (m_log.isDebugEnabled()){
			m_log.debug("page: " + page.getName());
		}
		
		ResourceBundle bundle = null;

		// The help topic depends on the page name and the ctxType property, so it is set on every
		// load, including the reloads done by goto, refresh and sort.
		setupHelp(bajaContext,page);
		// Re-renders the same page; the table contents are not built here but by getAlerts when
		// the renderer asks for the data, so every handler that ends in doLoad relies on that
		// later call.
		return new EventResult(page);
  }
  
  
        
  /**
  * Handler for the goto event, called when user clicks on
  * next or previous link in the table header
  * or when user enters a page number in the given field and clicks
  * the go button.
  * 
  * @param bajaContext   BaJa context.
  * @param      page The page being requested.
  * @param      event The event being handled.
  */
  public static EventResult doGoto(BajaContext       bajaContext,
                                   Page             page,
                                   PageEvent         event)
  {
      // The value is either "all" or the 1-based index of the first row to show; setupDisplayData
      // reads it back from the TABLE_NAVIGATION_VALUE page property. A null value leaves the
      // previously stored property in place.
      String value = event.getParameter("value");
       if (value != null)
        page.setProperty(TABLE_NAVIGATION_VALUE , value);     

      //************************************************************************
	  //Note: this is the page navgiation links on the bottom of the target data
	  // table.  We need to remember which checkboxes have been selected as this
      // will allow us to uncheck them if user selects to unck them first then
      // choose another page down there.
      //************************************************************************
      String showSelection = event.getParameter("showSelection");
      // Only when the checkbox column is on screen; the boxes of the current slice must be copied
      // into the cached rows before the slice changes, otherwise checks or unchecks made on this
      // slice would be lost when the next slice is shown.
      if (showSelection != null && showSelection.trim().equals("true"))
       {
		   setSelections(bajaContext,page);
       }

      //re-display the table through doLoad().
      return doLoad(bajaContext,page,event);
  }
  
    
  /**
  * Return the data for the refresh button of the events page.
  * @param context the rendering context
  */
  public static DataObject getRefreshButtonData (RenderingContext context, 
                                                String contextName, 
                                                String attrName)
  {
      // Builds the refresh link: a destination URL for this page that carries the page's current
      // properties plus event=refresh, and the icon path under the web application's context path.
      BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
      Page page = BajaRenderingContext.getPage(context);
      DictionaryData dictionary = new DictionaryData();
      String currentPage = page.getName();
      String pageName = BajaUtil.getServletContextPath(bajaContext,currentPage);

      Dictionary properties = page.getProperties();
      // Room for the single event parameter added below.
      ArrayMap params = new ArrayMap(1);
      HttpServletRequest request = bajaContext.getServletRequest();
      params.put("event","refresh");

      // Because the page properties travel with the URL, the refresh request keeps ctxType, search
      // and sort settings; the event parameter sends it to doRefresh.
      String destination = PageUtil.getDestination(pageName, properties, params);
      dictionary.put(UIConstants.DESTINATION_ATTR.getAttributeName(),destination);
      // The icon path is built from the request's context path, e.g. a context path of "/app"
      // yields "/app/images/refresh.gif".
      dictionary.put("refreshIcon", 
          new StringBuffer().append(request.getContextPath()).append("/").
          append("images/refresh.gif").toString());
      return dictionary;
  }
  
     /**
     * Handle the refresh event by clearing the cache and re-rendering the event table.
     * 
     * @param bajaContext   BaJa context.
     * @param      page The page being requested.
     * @param      event The event being handled.
     */
     public static EventResult doRefresh(BajaContext bajaContext, 
                                           Page page,
                                           PageEvent event)
     {
         
         ResourceBundle bundle = null;

         // Both values are trimmed and stored as the "search" and "type" page properties, which
         // getAlerts reads; a missing parameter keeps the value stored earlier rather than
         // clearing it.
         String searchName = event.getParameter("searchName");     
         String searchType = event.getParameter("searchType");
         if (searchName != null)
            page.setProperty("search",searchName.trim());
         if (searchType != null)
            page.setProperty("type",searchType.trim());
         
         //clear the cache so that the data is queried again.
         clearCache(bajaContext,page);
         
         // The cache was just cleared, so the render triggered here makes getAlerts run the query
         // again with the new search name and type.
         return doLoad(bajaContext,page,event);
     }

  /**
  * Handles the sort request from the table columns.
  * @param bajaContext   BaJa context.
  * @param      page The page being requested.
  * @param      event The event being handled.   
     */
     public static EventResult doSort(BajaContext      bajaContext,
                              Page                  page,
                              PageEvent             event)
     {
         //clear the sorted state to false for this page alertData since it's being sorted  now.
         CacheManager cacheManager;
         // Looks up the same cache entry getAlerts fills, keyed by page name and ctxType.
         cacheManager = (CacheManager) ServiceUtil.getService(bajaContext, CacheManager.class.getName());
         String cacheName = _getCacheName(page);
         DictionaryData dictionaryData = (DictionaryData) cacheManager.getCachedObject(bajaContext.getServletRequest().getSession(), cacheName); 
         // Setting _sorted to false is what makes getAlerts call sortData on the next render;
         // getAlerts skips sorting while the flag is true, so without this the cached rows would
         // keep their previous order.
         if (dictionaryData != null){         
             // The entry may be absent (expired or never filled); then there is nothing to reset
             // and the next render queries fresh data anyway.
             AlertData alertData = (AlertData) dictionaryData.selectValue(null, "alertData");
             if (alertData != null){
                 alertData._sorted = false;
             }            
         }
         
         //From the event parameter, remember the sort column and direction.
         //and be used in the presentation data building to know how that column
         //should be sorted.
         String value = event.getParameter("value");       
         // The value parameter is the column index as a string and state the direction; sortData
         // turns them into an int with _getSortColumn and a boolean with _getAscending.
         String state = event.getParameter("state");       
         page.setProperty("value", value);
         page.setProperty("state", state);
       
         //call doLoad() to re-display the table with sorted condition.
         return doLoad(bajaContext,page,event);
     }
     
     /**
      * Handles the clear alert event.  The severity guids of the alerts selected
      * by the user are cached and the user is redirected to the clear
      * confirmation page.
      * 
     */
     public static EventResult clearAlert(BajaContext      bajaContext,
                             Page                          page,
                             PageEvent                     event)
     {
		// The servlet context is only used here to look up the cache manager service.
		ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class,null);  // Will not return a proxy
		HttpServletRequest request = bajaContext.getServletRequest();

        //severityGuidsSelected is a list of the severity guids that 
        //the operator selects to clear.
        Vector severityGuidsSelected = new Vector();


        // Same cache manager service used by getAlerts, so the lookup below finds the entry
        // written during the last render.
        CacheManager cacheManager =  (CacheManager)ServiceUtil.getService(servletContext,CacheManager.class.getName());
        HttpSession session = request.getSession();         
        String cacheName =_getCacheName(page); 
		String ctxType = (String) page.getProperty("ctxType");
		String targetType = (String)page.getProperty("type");
        
        String showSelection = event.getParameter("showSelection");
        // Saves the checkboxes of the visible slice into the cached rows first, so the collection
        // loop below sees the most recent clicks as well as those made on other slices.
        if (showSelection != null && showSelection.trim().equals("true"))
       {
		   setSelections(bajaContext,page);
       }

 
         // When the table data is cached, selections are read from every cached row; otherwise
         // only the indices posted with the current request are available.
         DataObject cacheObject = (DataObject)cacheManager.getCachedObject(session,cacheName);
         
         //if the table data is cached, the selections are remembered in it,
         //otherwise the selections are read from the request.
         if(cacheObject!=null) {
        //collect the severity guids of the rows marked as selected.
        AlertData alertData = (AlertData)cacheObject.selectValue(null,"alertData");
		// Walks all fetched rows, not only the visible slice, so rows checked on earlier pages are
		// included in the list.
		GenDataObjectList actualData = alertData._actualData; 
		if(actualData!=null) { 
          // getMax is the number of rows held in the list.
          for(int i=0; i < actualData.getMax(); i++) { 
		   DictionaryData tempData = (DictionaryData)actualData.getActualItem(i);
           String selected = (String)tempData.selectValue(null, "msSelected");
           // Only the exact string "true" counts; rows never shown have no msSelected value and
           // are skipped.
           if (selected != null && selected.equals("true")){
				// severityGuid is only set on rows that passed the multi-select rules in
				// getActualData, so only those rows can contribute a guid.
				severityGuidsSelected.add((String)tempData.selectValue(null, "severityGuid"));
                    }
            }
		   }
	  }else{
		  //no cached search displayed on screen.
		 int[] selectedArray = SelectionUtils.getSelectedIndices(new ServletRequestDataSet (request, "eventTable"));
         // Without a cache entry the guids come straight from the request: each selected index i
         // is looked up as the parameter "eventTable:severityGuid:" + i, e.g. index 3 reads
         // "eventTable:severityGuid:3".
         if(selectedArray!=null) {
			 for(int i=0;i<selectedArray.length;i++) {
				 severityGuidsSelected.add(event.getParameter("eventTable:severityGuid:"+selectedArray[i]));
			 }
		 }
	  }
       
        // Nothing selected: the current page is re-rendered unchanged and no confirmation page is
        // built.
        if(severityGuidsSelected==null || severityGuidsSelected.size()==0) 
            return new EventResult(page);
        
        // The URL of the current page becomes the return address of the confirmation page and part
        // of its cache key.
        String url = URLUtil.getUixURL(bajaContext,page);
        // The confirmation page inherits all properties of this page, so ctxType and search
        // settings are carried along.
        Page confirmPage = new Page ("monitoring/alertClearConfirm",
		                              page.getProperties());
 		// go to next page
		confirmPage.setProperty("returnUrl", url);
        // The selected guids are then cached under "monitoring/alertClearConfirm" followed by the
        // return URL, with a Long.MAX_VALUE lifetime, so the list is tied to the page it came from
        // and does not expire on the short table timeout.
        confirmPage.setProperty("pageName", page.getName());
		// cache the guids selected.
		cacheManager.setCachedObject(session, "monitoring/alertClearConfirm"+url,severityGuidsSelected,Long.MAX_VALUE);

        //Clear the alert data cache so that the data is queried again
        //the next time the page is shown.
        clearCache(bajaContext,page); 

       // Sends a redirect to the confirmation page instead of rendering it directly.
       return new EventResult(RedirectUtils.getRedirectPage(bajaContext,confirmPage));

	 }
    /**
     * Returns the data for the events table.  The AlertData is cached so that the
     * pagination and sort requests will re-use the cached data instead of re-querying the DB.
     * 
     * @param context the rendering context
     */
   
       public static DataObject getAlerts(RenderingContext context, 
                       String contextName, 
                       String attrName)
    {
        // Collects every value the table template binds to; it is returned even on a query
        // failure, then with the error node selected.
        DictionaryData dictionaryData = new DictionaryData();
        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class,null);  // Will not return a proxy
        HttpServletRequest request = bajaContext.getServletRequest();
        Page page = BajaRenderingContext.getPage(context);
        
        // Both calls are made for their effect only; their return values are not kept.
        ContextUtil.getContext(page);
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        //retrieve the properties stored in page.
        //The properties will be used in the building of the table data model
        //for presentation.
        String ctxType = (String) page.getProperty("ctxType");
        String targetType = (String)page.getProperty("type");
        String searchName = (String)page.getProperty("search");
        // Only the local value defaults to targetsDown; the cache name is built from the raw
        // property, so a page without ctxType caches under its bare name.
        if (ctxType == null)
        {
            ctxType = "targetsDown";
        }
        
        if (m_log.isDebugEnabled()){
            m_log.debug("ctxType: "+ctxType);
            m_log.debug("targetType: "+targetType);
            m_log.debug("searchName: "+searchName);
        }
        
        // The target type choice is shown on every render, regardless of context type.
        dictionaryData.put("showTargetTypesChoice", Boolean.TRUE);  //by default, always show the targetType combobox at Alert tab level.
        AlertData alertData = null;

        Exception exception = null;
        // True only when the data was queried during this call; sortData then just records the
        // default sort state instead of sorting.
        boolean newCache = false;   //if this is false, we use the cached table data entity set when coming back for the sort request.
        
        //If we are getting here because of a sort or paging request on the same table,
        //the cache is not reset and we will re-use the data stored in alertData cache.
        //(at the end of this method the alertData entity is stored in the cache.)
        CacheManager cacheManager;
        // Cache lookup for the page/ctxType key; a hit means a sort, paging or selection request
        // on data queried earlier.
        cacheManager = (CacheManager) ServiceUtil.getService(bajaContext, CacheManager.class.getName());
        String cacheName = _getCacheName(page);
        HttpSession session = request.getSession(); 
        DictionaryData cacheData = (DictionaryData) cacheManager.getCachedObject(session, cacheName);
        // Cache hit: the stored AlertData is reused and the stored search name and type fill in
        // only when the page properties are null.
        if (cacheData != null){
            //get cached the AlertData entity.
            alertData = (AlertData) cacheData.selectValue(null, "alertData");
            //use the cached search name and search type if they're null.
            if (searchName == null)
                searchName = (String) cacheData.selectValue(null, "search");
            if (targetType == null){
                targetType = (String) cacheData.selectValue(null, "searchType");
			}
        }else {            
            // The user's search text is converted to the pattern bound to the "like ?" condition
            // on the upper-cased target name.
            String modSearchName = SearchUtil.getDBSearchPattern(searchName);
			try {
                // Set before the query so it still reflects a fresh load if the query succeeds.
                newCache = true;
                // Any SQLException skips the cache put below, so nothing is cached for a failed
                // query and the next render tries again.
                alertData = getActualData(bajaContext,ctxType,targetType,modSearchName);
                if (cacheData == null)
                    cacheData = new DictionaryData();
                // The new AlertData goes into a fresh cache map that is stored at the end of this
                // method.
                cacheData.put( "alertData",alertData);
            }
            catch(SQLException sqlex) {
                // The exception is kept rather than rethrown so the page can still render with an
                // error message.
                exception = sqlex;
				// Logs the context of the failure before the stack trace, since the error node on
				// screen only shows the exception text.
				if (m_log.isEnabledFor(Priority.ERROR)) {
					m_log.error("Error getting event data with " +
								"ctxType: " + ctxType +
								" targetType: " + targetType +
								" searchName: " + searchName);
					m_log.error(sqlex.getMessage(), sqlex);
				}
            }
        } 

        //setup the table name and header message for the current tab level.
        String tableName = getTableName(request,ctxType);
        // Title and header text depend only on ctxType, so they are set before the error check and
        // appear on the error page too.
        dictionaryData.put("tableName",tableName);
        dictionaryData.put("title",MntrUtil.getFormattedPageTitle(request,tableName));
        dictionaryData.put("headerMsg",getAlertTabPageHeaderMsg(request,ctxType));        
       // An empty string rather than null keeps the search field bound to a value.
       if (searchName != null)
           dictionaryData.put("search",searchName);
       else
           dictionaryData.put("search","");
        
        // On a query failure the error node is selected and the method returns before touching
        // alertData or storing the cache.
        if (exception != null) {
            dictionaryData.put("node", "errNode");
            dictionaryData.put("errMsg", exception.toString());
            return dictionaryData;
        }
            
            // From here on alertData comes either from the cache or from the successful query.
            dictionaryData.put("node", "okNode");         
            // Columns are set again on every render, cached data included, so the localized
            // headers follow the current request's locale.
            setupColumns(request, alertData);

            //sort the data unless it is already sorted.
            if (!alertData._sorted){
				// Only runs when the data is unsorted: after a fresh query or after doSort cleared
				// the flag; paging renders skip it.
				sortData(bajaContext,page,alertData,newCache);
			}
            // Rebuilds the visible slice every render from the possibly re-sorted rows and the
            // navigation page property.
            setupDisplayData(bajaContext,page,alertData,ctxType);
            
            // The search name is written into the cache as well, so a later render whose page
            // lacks the property restores it from the cache.
            if (searchName != null){
                dictionaryData.put("search",searchName);
                cacheData.put("search",searchName);   //putting it into the cache
            }            
            // Same for the target type, which the cache-hit branch uses when the page's type
            // property is null.
            if (targetType != null){
                dictionaryData.put("selectedTargetType", targetType);
                cacheData.put("searchType",targetType); //putting it into the cache
            }
            
            // Set by getActualData when the query returned more rows than the configured maximum;
            // the table then only holds the first maximum rows.
            if (alertData._exceededMaxNumRows){
                dictionaryData.put("exceededMaxNumRows", Boolean.TRUE);
                dictionaryData.put("exceededMaxRowsErrMsg",SearchUtil.getMaxRowsExceededMsg(servletContext, request, null));
            }            
            
            //setup the boolean values used for rendering.
            dictionaryData.put("showTargetTypeColumn",alertData._showTargetTypeColumn+"");
            // Both flags are passed as the strings "true"/"false" by appending them to an empty
            // string.
            dictionaryData.put("showSelection",alertData._showSelection+"");
            GenDataObjectList displayData = alertData._displayData;
            GenDataObjectList actualData = alertData._actualData;
            
            String anchor = "";
            // displayData is always set by setupDisplayData when actual data exists, so this check
            // only guards the case without rows.
            if (displayData != null){
                dictionaryData.put("row", displayData);
                dictionaryData.put("column", displayData.getColumnData());
                
                //This should only be done if we have more than one page worth of data
                if(actualData.getMax() > displayData.getBlockSize())
                {
                    dictionaryData.put( "blockSize", ""+displayData.getBlockSize());
                    dictionaryData.put( "minValue", "1");
                    dictionaryData.put( "maxValue", ""+actualData.getMax());
                    dictionaryData.put( "value", ""+(actualData.getStart()+1));
                    // The anchor makes paging requests scroll back to the table top; without
                    // paging the destination has no anchor.
                    anchor = "#table_top";
                    dictionaryData.put( "anchor", "table_top");
                }
            }
            
            // Setup the table destination URL
            String name = PageUtil.getDestination(page);
            // The destination URL is turned into a servlet-context path and, after the anchor is
            // appended, used as the table's form destination.
            String tableDestination = BajaUtil.getServletContextPath(bajaContext,name);
            // After this the cache map is stored again with a 300000 ms lifetime, on every
            // successful render including those that read it from the cache.
            dictionaryData.put("tableDestination",tableDestination + anchor);
                   
            //cache the table data list and set the timeout as 5 minutes.

           	cacheManager.setCachedObject(session,cacheName,cacheData,300000L);       

            return dictionaryData;        
    }
 

    /**
     * Query DB and get the alertsData.
     * @param ctxType
     * @param targetType
     * @param targetName
     * @return
     * @throws SQLException
     */
    private static AlertData getActualData(BajaContext bajaContext,
                                     String ctxType,
                                     String targetType,
                                     String targetName) throws SQLException{

        // Builds a new AlertData; ctxType is stored in it so setupColumns and sortData can read it
        // later without the page.
        AlertData alertData = new AlertData();
        alertData._ctxType = ctxType;
        
        HttpServletRequest request = bajaContext.getServletRequest();
		ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class,null);  // Will not return a proxy

        // Needed for the NO_MESSAGE_AVAILABLE text used when a row has no message.
        ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
        
        boolean specificType = false; //targetType is specifically given
        boolean specificName = false; //targetName is specifically given

        // A non-blank type becomes a bind value and also hides the type column, since every row
        // would carry the same type.
        if (targetType != null && targetType.trim().length() > 0){
            specificType = true;
			alertData._showTargetTypeColumn = false;  //type column sets to not show.
        }

        // A blank search pattern means no name condition; the query then has no name placeholder.
        if (targetName != null && targetName.trim().length() > 0)
            specificName = true;

        // Upper bound on fetched rows; the cursor loop stops once it is exceeded.
        int maxNumRows = SearchUtil.getMaxNumRows(servletContext);
        int rows = 0; 

		ConnectionService connService;
        connService = (ConnectionService) ServiceUtil.getService(bajaContext, ConnectionService.class.getName());        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        ResultSet rs2 = null;
        // Holds every fetched row; setupDisplayData later copies a slice of it into a separate
        // list for display.
        GenDataObjectList actualData = new GenDataObjectList(false);
        OracleCallableStatement stmt2 = null;

        try {
            // The connection, both statements and both result sets are closed in the finally block
            // whether or not the query succeeds.
            conn = connService.getConnection(request);   
            // The SQL text depends on ctxType and on which of the type and name filters are
            // present, matching the bind steps below.
            String sql = getAlertsTabQuery(ctxType,targetType,specificName);
            // The clause is substituted for {0} by MessageFormat; because MessageFormat treats
            // single quotes as quoting characters, the SQL text writes every literal quote twice,
            // so ''Response'' becomes 'Response' after formatting.
            String sevCodeClause = getSeverityCodeClause(ctxType);
            // Decides which column set the query returns and therefore which columns are looked up
            // and read below.
            boolean alertDataFromAvailTable = getIsAlertDataFromAvailTable(ctxType);
               
            //add in the severity code they are interested in.
            sql = MessageFormat.format(sql, new Object[]{sevCodeClause});
            
            if (m_log.isDebugEnabled()){
                m_log.debug("SQL >>>> " + sql);
            }
            stmt = conn.prepareStatement(sql);
            // Bind positions follow the placeholder order of every query: the type placeholder
            // comes before the name placeholder. With both given, type binds at 1 and name at 2;
            // with only a name, the name binds at 1.
            int bindIndex = 1;
            if (specificType){
               stmt.setString(bindIndex,targetType);
               bindIndex++;
            }
            if (specificName)
               stmt.setString(bindIndex,targetName);
 
            // execute the query
            rs = stmt.executeQuery();
            
            String msgNLSId= "";
            String targetGuid = "";
            String targetType_local = "";
            String typeDisplayName = "";
            String message_params="";
            String message = "";
            // Column indexes start at 0 meaning "not in this result"; findColumn returns 1-based
            // positions, so a value above 0 proves the column exists, which the statefull check
            // relies on.
            int targetName_col = 0;
            int target_guid_col = 0;
            int target_type_col = 0; 
            int type_display_name_col = 0;
            int current_status_col = 0;

            int metric_name_col = 0;
            int metric_column_col = 0;
            int key_value_col = 0;
            int timestamp_col =0;
            int severity_code_col = 0;
            int severity_guid_col = 0;
            int message_col = 0;
            int message_nlsid_col = 0;
            int message_params_col = 0;
            int statefull_col = 0;
            DictionaryData dtData = null;

            // map of target guids to their rows, used to enable the multi-select checkboxes
            // for the targets the user has operator privilege on.
            HashMap targetsDownSevMap = new HashMap();
                        
            // The unreachable and blackedOut queries return only name, type, display name, current
            // status and timestamp, so only those columns are located.
            if (alertDataFromAvailTable)
            {
                // No guid column is read for availability rows, so the multi-select logic below
                // never runs for them.
                target_guid_col=0;
                targetName_col = rs.findColumn("target_name");
                target_type_col = rs.findColumn("target_type");
                type_display_name_col = rs.findColumn("type_display_name");
                current_status_col = rs.findColumn("current_status");
                timestamp_col = rs.findColumn("collection_timestamp");
            }
            else
            {
                // Severity-based queries share these columns; targetsDown takes them from its
                // severity subquery.
                targetName_col = rs.findColumn("target_name");
                target_type_col = rs.findColumn("target_type");
                type_display_name_col = rs.findColumn("type_display_name");
                metric_name_col = rs.findColumn("metric_name");
                metric_column_col = rs.findColumn("metric_column");
                key_value_col = rs.findColumn("key_value");
                severity_code_col = rs.findColumn("severity_code");
                severity_guid_col = rs.findColumn("severity_guid");
                message_col = rs.findColumn("message");
                message_nlsid_col = rs.findColumn("message_nlsid");
                message_params_col = rs.findColumn("message_params");
                timestamp_col = rs.findColumn("collection_timestamp");
                 // Only the critical, warning and allAlerts queries select target_guid and
                 // statefull; for targetsDown statefull_col stays 0 and its rows never get a
                 // checkbox.
                 if (ctxType.equals("critical") ||
                     ctxType.equals("warning") ||
                     ctxType.equals("allAlerts")){
                    target_guid_col = rs.findColumn("target_guid");
                    statefull_col = rs.findColumn("statefull");
                }
            }
           
            // The label lets the row limit break out of the loop directly.
            cursorLoop:
               while (rs.next())
               { 
                  // The counter is raised before the check, so with a maximum of 3 and 5 rows the
                  // fourth row makes rows 4 and breaks; exactly 3 rows are kept and rows ends
                  // above the maximum, which marks the result as exceeded.
                  if (++rows > maxNumRows)
                  break cursorLoop;
                            
                  dtData = new DictionaryData();

                     // The targetName parameter is reused as a per-row variable; the search
                     // pattern was already bound, so overwriting it does not affect the query.
                     targetName = rs.getString(targetName_col);
                     targetType_local = rs.getString(target_type_col);
                     typeDisplayName = rs.getString(type_display_name_col);
                     dtData.put("targetType",targetType_local);
                     dtData.put("targetName",targetName);
                     dtData.put("typeDisplayName",typeDisplayName); 
                     
                     // Starts with the database display name; setupDisplayDataForSort and
                     // setupDisplayData replace it with the localized label when one exists.
                     dtData.put(TYPE_COLUMN,typeDisplayName);  // locale-sensitive type name of the target         
                     if (alertDataFromAvailTable)
                     {
                         // getInt returns 0 for a null status; getTargetStatusMessage maps codes
                         // it does not list to MESSAGE_NOT_DEFINED.
                         int currentStatus = rs.getInt(current_status_col);
                         dtData.put("currentStatus", new Integer(currentStatus));
                     }
                     else
                     {
                         String metricName = rs.getString(metric_name_col);
                         String metricColumn = rs.getString(metric_column_col);
                         String keyValue = rs.getString(key_value_col);
                         // Null key values become empty strings so the row map never holds a null
                         // here.
                         if (keyValue == null) keyValue = "";
                         String severityGuid0 = rs.getString(severity_guid_col);
                         // Same normalisation for the severity guid.
                         if (severityGuid0 == null) severityGuid0 = "";
                         
                         message = rs.getString(message_col);
                         if (message == null)
                         {
                             // A null message is replaced by the localized fallback before the
                             // localized severity message is built from it.
                             message = bundle.getString("NO_MESSAGE_AVAILABLE");
                         }
                         
                         msgNLSId = rs.getString(message_nlsid_col);
                         message_params = rs.getString(message_params_col);

                         // getInt returns 0 when the column is SQL NULL, so rows without a
                         // severity code are stored with 15 instead of 0.
                         int sevCode = rs.getInt(severity_code_col);
                         if (sevCode == 0)
                         {
                            sevCode = 15;
                         }

                         dtData.put("metricName",metricName);
                         dtData.put("metricColumn", metricColumn);
                         dtData.put("keyValue", keyValue);
                         dtData.put("message",message);
                         // The message key and parameters are only stored when present;
                         // setupDisplayData reads them back as null otherwise.
                         if (msgNLSId!=null)
                         {   
                             dtData.put("messageNLSId",msgNLSId);
                         }
                         if (message_params!=null)
                         {
                            dtData.put("messageParams",message_params);
                         }       
                         dtData.put("sevCode",new Integer(sevCode));
                         // Only true for the alert contexts that selected the statefull column;
                         // availability and targetsDown rows skip this block.
                         if (statefull_col > 0)                   
                         {
                             int statefull = rs.getInt(statefull_col);
                             // Rows qualify for a checkbox only when the metric is not stateful
                             // and the code is 20 or 25; they are grouped by target guid so one
                             // privilege check can cover all rows of a target.
                             if (statefull == 0 && 
                                 (sevCode == 20 || sevCode == 25))
                             {
                                 // non-stateful metrics at warning or critical allow for the multi-select to be shown
                                 targetGuid = rs.getString(target_guid_col); 
                                 // First row for a target creates its list; later rows of the same
                                 // target are appended, e.g. three qualifying alerts on one target
                                 // share one list of three rows.
                                 Vector severityGuidForTarget = (Vector) targetsDownSevMap.get(targetGuid);
                                 if (severityGuidForTarget == null)
                                 {
                                     severityGuidForTarget = new Vector();
                                     targetsDownSevMap.put(targetGuid, severityGuidForTarget);
                                 }
                                 severityGuidForTarget.add(dtData);
                                 // The severity guid is stored only for qualifying rows;
                                 // clearAlert later collects it from rows whose checkbox is
                                 // marked.
                                 dtData.put("severityGuid", severityGuid0);
                             }
                         } // end if statefull_col > 0 condition
                     }

                     // put the time stamp into dtData.
                     dtData.put("timeStampDate",rs.getTimestamp(timestamp_col));
              
                     // add the data to the data list
                     actualData.addItem(dtData); 
               }// end of while loop

              // After the loop, operator privilege is checked in one database call for all
              // collected target guids rather than once per row.
              if (!targetsDownSevMap.isEmpty())
              {
                  Set tnames = targetsDownSevMap.keySet();
                  // One array slot per distinct target guid, in the key set's iteration order.
                  RAW [] tnameArray = new RAW[tnames.size()]; 
                  int i=0;
                  String targetGuidStr = null;
                  for (Iterator keys = tnames.iterator(); keys.hasNext();)
                  {
                      targetGuidStr = (String) keys.next();
                      // Each guid string is converted with asciiStringToByteArray and wrapped as a
                      // RAW element for the array bind.
                      tnameArray[i] = new RAW(StringUtil.asciiStringToByteArray(targetGuidStr));
                      i++;
                  }       
                  // The array descriptor names the database collection type expected by the
                  // procedure and is created on the same connection.
                  ArrayDescriptor desc1 = ArrayDescriptor.createDescriptor ("MGMT_USER_GUID_ARRAY", conn);
                  ARRAY array_to_pass = new ARRAY(desc1, conn, tnameArray);
              
                  // The anonymous block returns a cursor through the first parameter and takes the
                  // guid array as the second.
                  stmt2 = (OracleCallableStatement)conn.prepareCall("begin ? := mgmt_user.has_priv(mgmt_user.get_current_em_user(),mgmt_user.OPERATOR_TARGET,?); end; ");
                  // The out parameter is registered as a cursor so getCursor can return it as a
                  // result set.
                  stmt2.clearParameters();
                  stmt2.registerOutParameter(1, oracle.jdbc.OracleTypes.CURSOR);
                  stmt2.setArray(2, array_to_pass); 
                  stmt2.execute();
                  rs2 = (ResultSet) stmt2.getCursor(1);
                      
                  // Counts returned rows; any returned row turns the checkbox column on.
                  int countPrivTargs = 0;
                  // Each returned guid is removed from the map, so its rows are enabled once;
                  // guids not returned keep no multiSelectDisabled value.
                  while ((rs2 != null) && (rs2.next()))
                  {
                      Vector severityGuidForTarget = (Vector) targetsDownSevMap.remove(rs2.getString(1));
                      if (severityGuidForTarget != null)
                      {
                          DictionaryData ddTemp = null;
                          for (int j=0; j < severityGuidForTarget.size(); j++)
                          {
                              ddTemp = (DictionaryData) severityGuidForTarget.elementAt(j);
                              // Enables the checkbox on every qualifying row of a target the user
                              // holds the privilege on; setupDisplayData copies the value into
                              // msDisabled.
                              ddTemp.put("multiSelectDisabled", "false");
                          }
                      }
                      countPrivTargs++;
                  }
                  // The checkbox column is shown only if the privilege cursor returned at least
                  // one row.
                  if (countPrivTargs > 0)
                  {
                      alertData._showSelection = true;
                  }
              }
              
              // Assigned only after the whole read succeeds; on an exception the caller never
              // receives this AlertData.
              alertData._actualData = actualData;               
        } //try block
        finally {
            
            // The privilege cursor is closed first, then the callable statement, then the main
            // statement, result set and connection.
            JDBCUtil.close(rs2);
            JDBCUtil.close(conn, stmt2);
            JDBCUtil.close(conn, stmt, rs);
        } 

        // Relies on the counter having been raised past the maximum before the break; a result of
        // exactly the maximum leaves it equal and not exceeded.
        alertData._exceededMaxNumRows = rows > maxNumRows;    //since the rows is increased even at run time.
        return alertData;
    }
    
    /**
     * Set up the columns for the table.
     */
    private static void setupColumns(HttpServletRequest request, AlertData alertData){
        // Column headers are localized per request, which is why getAlerts calls this on every
        // render.
        ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);		
		String ctxType = alertData._ctxType;
        // Four columns with fixed positions: target, type, timestamp, message; index 2 is the
        // timestamp column that sortData uses as the default sort.
        ColumnInfo columnInfo[] = new ColumnInfo[4];
        // The target column is built without a column id; its comparator sorts by target name.
        columnInfo[0] = new ColumnInfo(bundle.getString("TARGET"),new TargetNameComparator(),true);               
        // The TYPE_COLUMN id is how sortData recognizes the type column and localizes the type
        // names before sorting.
        columnInfo[1] = new ColumnInfo(TYPE_COLUMN,bundle.getString("TYPE"),new TargetTypeComparator(),true);
	    String tsString = getTimestampColumnHeader(request,ctxType);
        // The header text depends on ctxType, and the comparator works on the stored Timestamp
        // under timeStampDate, not the formatted date string.
        columnInfo[2] = new ColumnInfo(tsString,
        		new TimestampComparator("timeStampDate"),false);
        // The message comparator reads the "msg" key, which setupDisplayDataForSort fills on every
        // row before a message sort.
        columnInfo[3] = new ColumnInfo(MESSAGE_COLUMN,bundle.getString("MESSAGE"),new NamedStringComparator("msg"), true);        
        // Set on the full list; setupDisplayData copies this column info into each new display
        // list.
        alertData._actualData.setColumnInfo(columnInfo);              
    }

    /**
     * 
     * @param bajaContext
     * @param page
     * @param alertData
     * @param newCache true if the data has just been queried; it is then set to the default
     * sort state on the timestamp column.
     */
    private static void sortData(BajaContext bajaContext,
                          Page page, 
                          AlertData alertData,
                          boolean newCache){
       
        // Sorting is done on the full list so every page slice reflects the same order.
        GenDataObjectList actualData = alertData._actualData;  
		String ctxType = alertData._ctxType;
        // Freshly queried rows are already ordered by collection_timestamp DESC in SQL, so only
        // the sort state (timestamp column, descending) is recorded, without sorting.
        if (newCache){
            actualData.setSortState(2,false);
            return;
        }
        
        // A second guard; getAlerts already checks the flag before calling.
        if (alertData._sorted)
            return;
        
         // Both properties are written by doSort and stay on the page, so a later re-sort reuses
         // them.
         String value = page.getProperty("value");
         String state = page.getProperty("state");
         int columnToSort = -1;
         if (value != null){
            // A non-numeric value gives -1, e.g. "abc" yields -1.
            columnToSort = _getSortColumn(value);           
             String colName = actualData.getColumnName(columnToSort);

             //the type and message columns are sorted on their localized values.
             if (colName !=null){
                 // Type and message columns sort on localized text, so those values are written
                 // into every row before sorting.
                 if ("typeName".equals(colName) || MESSAGE_COLUMN.equals(colName)){
                     //we update the display Name first for the typeName with the localized one before we do the sorting.
					setupDisplayDataForSort(bajaContext, page, actualData, ctxType, colName);                     
                 } 
             }
             // State "ascending" gives _getAscending true and so sorts with false; any other
             // non-empty state sorts with true.
             boolean ascending = !_getAscending (state);      //the sort direction is inverted before passing it on.
             // A missing or blank state uses the list's single-argument sort and its own default
             // direction.
             if (state == null || "".equals(state.trim())){
				//this is for GenDataObjectList default sort.
				actualData.sort(columnToSort);
             }else                                             
				actualData.sort(columnToSort, ascending);
         } else{
             //we use the default timestamp column sorting.
             actualData.sort(2,false);
         }
		 // Marking the data sorted lets paging renders reuse this order until doSort clears the
		 // flag.
		 alertData._sorted = true;                 
    }

	/**
	 * Function that changes the type and message display name to the localized one for sorting purpose only.
	 * This is done before the table header sorting.
	 * @param bajaContext
	 * @param page
	 * @param actualData
	 * @param ctxType
	 * @param colName
	 */
    private static void setupDisplayDataForSort(BajaContext bajaContext,
									 Page page, 
									 GenDataObjectList actualData,
									 String ctxType, 
									 String colName){
		 	
		// Writes the same localized type names and messages that setupDisplayData shows, but into
		// the full list, so the sort compares what the user sees.
		HttpServletRequest request = bajaContext.getServletRequest();
		boolean alertDataFromAvailTable = getIsAlertDataFromAvailTable(ctxType);
		// Message truncation applies only to these three contexts, as in setupDisplayData, so
		// sorting and display use the same text.
		boolean isCriticalOrWarnOrAll = (ctxType.equals("critical")||
											     ctxType.equals("warning")||
												 ctxType.equals("allAlerts"));
		boolean isMessageCol = false;
        ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
		// Fallback text for rows whose localized message is blank or null.
		String message_not_defined=bundle.getString("MESSAGE_NOT_DEFINED");		


		// Caches one localized label per target type, so 100 rows of 3 types need only 3 label
		// lookups.
		HashMap locMap = new HashMap();
		int start = 0;
		int size =  actualData.getMax();
		String targetStatusMsg = "";
		String localizedMessage = null;
		String localizedTypeDisplayName = null;
		String severityCodeMessageKey = null;
		String severityCodeMessageParams = null;
		String typeDisplayName_locale_sensitive = "";
		String tmpTarget = "";
		DictionaryData dd = null;
		boolean isTypeName = false;
		boolean truncateString = false;
		// Only the type and message columns need preparation; any other column returns without
		// changes.
		if ("typeName".equals(colName)){
			isTypeName = true;
		}else if(MESSAGE_COLUMN.equals(colName)){
			isMessageCol = true;
		}else {
			return;
		}

     	//Check for truncation
		if (isCriticalOrWarnOrAll){
			truncateString = true;
		}  
		// Covers every fetched row, not only the visible slice, since the sort reorders the whole
		// list.
		for (int i=start; i < size; i++){
			dd = (DictionaryData) actualData.getActualItem(i);
			if (isTypeName){
				tmpTarget = (String) dd.selectValue(null, "targetType");
				localizedTypeDisplayName = (String)locMap.get(tmpTarget);
				// On the first row of a type the localized label is looked up, falling back to the
				// stored display name when there is none.
				if (localizedTypeDisplayName == null){
					typeDisplayName_locale_sensitive = (String) dd.selectValue(null, "typeDisplayName");
					localizedTypeDisplayName = TargetMetricUtil.getLocalizedTargetTypeLabel(request, tmpTarget);	
					if (localizedTypeDisplayName == null){
						//we just put the non-localized one there.
					   localizedTypeDisplayName = typeDisplayName_locale_sensitive;
					}
					locMap.put(tmpTarget, localizedTypeDisplayName);
				}
				//update the display name in the actualData with the localized string here.
				dd.put(TYPE_COLUMN, localizedTypeDisplayName);
			}else { //MESSAGE_COLUMN
					// Availability rows get a status-based message; other rows build the localized
					// severity message from the stored text, key and parameters.
					if (alertDataFromAvailTable){
						String target_name = (String) dd.selectValue(null,"targetName");
						int currentStatus = 0;
						// A missing status is treated as 0, which getTargetStatusMessage maps to
						// MESSAGE_NOT_DEFINED.
						Integer status = (Integer) dd.selectValue(null,"currentStatus");
						if (status != null)
							currentStatus = status.intValue();
						targetStatusMsg = getTargetStatusMessage(request,target_name, currentStatus);
					}else {
						tmpTarget = (String) dd.selectValue(null, "targetType");
						severityCodeMessageKey = (String) dd.selectValue(null,"messageNLSId");
						severityCodeMessageParams = (String) dd.selectValue(null,"messageParams");
						localizedMessage = (String) dd.selectValue(null, "message");					
						targetStatusMsg = TargetMetricUtil.getLocalizedSeverityMessage(request, 
												 tmpTarget, 
												 localizedMessage,
												 severityCodeMessageKey, 
												 severityCodeMessageParams
											 );
						// Messages over 90 characters are cut to 90 and "..." is appended, e.g. a
						// 120-character message becomes 93 characters.
						if (targetStatusMsg != null && targetStatusMsg.length() > 90 && truncateString){
							targetStatusMsg = targetStatusMsg.substring(0, 90) + "...";
						}
					}//else
				
				// Null, empty or blank messages, including the single space returned for a null
				// target name, become MESSAGE_NOT_DEFINED.
				if (targetStatusMsg == null || targetStatusMsg.trim().length()==0){
					targetStatusMsg = message_not_defined;
				}
					//update the display message in the actualData with the localized string here.
				dd.put("msg", targetStatusMsg);
				}//else	
		}//for
     }

    /**
     * Creating the data model for the table with attributes needed to
     * be displayed. 
     * @param bajaContext
     * @param ctxType  current context type.
     */
    private static void setupDisplayData(BajaContext bajaContext, 
	                       Page page,
                           AlertData alertData,
                           String ctxType
                           ){

		// Needed for the integration manager that builds the target and message links.
		ServletContext servletContext = (ServletContext) bajaContext.getService(ServletContext.class,null);  // Will not return a proxy
		HttpServletRequest request = bajaContext.getServletRequest();
        
        // Without fetched rows no display list is created, and getAlerts then adds no rows or
        // paging values.
        if (alertData._actualData == null)
            return;
                
	    boolean alertDataFromAvailTable = getIsAlertDataFromAvailTable(ctxType);
		// Unlike the avail-table flag this includes targetsDown, so targetsDown rows link to the
		// availability page even though they carry severity data.
		boolean availTab = getIsAvailTab(ctxType);

		// Same context check as in setupDisplayDataForSort so truncation matches what was sorted.
		boolean isCriticalOrWarnOrAll = (ctxType.equals("critical")||
											     ctxType.equals("warning")||
												 ctxType.equals("allAlerts"));
		//if truncate the string to short length, we still needs the tooltip to display the whole message
		boolean truncateString = false;   

		boolean showAllFlag = false;
		String targetStatusMsg = "";
        GenDataObjectList actualData = alertData._actualData;
		String typeDisplayName = "", localizedTypeDisplayName = "";

        //we get the message_not_defined text from the bundle.for those 
		//target msg has no severity code or message found.
        ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
		// Used for rows whose message ends up blank.
		String message_not_defined=bundle.getString("MESSAGE_NOT_DEFINED");
        if (isCriticalOrWarnOrAll){
            truncateString = true;
        }             

        // One manager instance serves all rows of this render.
        IntegrationManager integrationManager  = IntegrationManager.getInstance(servletContext);
        String url = null;
	    HashMap urlParameterMap = new HashMap();
        HashMap hrefParameterMap = new HashMap();         
	    String target_name = "";
	    int current_status = 0;
	    String truncateSuffix = "...";
        String targetTypeFromBaja = "";
        String localizedMessage = null;
        String severityCodeMessageKey = null;
        String severityCodeMessageParams = null;
		
		// A fresh display list is built on every render; only the visible rows are copied into it.
		GenDataObjectList displayData = new GenDataObjectList(true);
		// Column info is null if setupColumns never ran on this list; then the display list has
		// none either.
		ColumnInfo columns[] = actualData.getColumnInfo();
		// copy the column info if it exists (i.e. first run has been performed)
		if (columns != null)
		{        	
		   displayData.setColumnInfo(columns);   
		}
		//copy the sort information from the primary data stream
		displayData.setSortState(actualData.getSortedColumnIndex(), actualData.isSortedColumnAscending());         
        // The display list is attached before filling, with the sort state of the full list copied
        // ahead, so the header shows the current sort column and direction.
        alertData._displayData = displayData; //update the display data, even not filled with data.
		
		// Now get the start and end rows
		// Note that start and end are zero-based offset values
		// There may not be any request parameters, so we must account for that	
	
		String pgNavValue = (String) page.getProperty(TABLE_NAVIGATION_VALUE);
		// 0 means no explicit starting row; the default end below then shows the first 25 rows.
		int tableNav=0; 
		// "all" shows every row; any other text is parsed as the 1-based start row, and unparsable
		// text falls back to 0.
		if (pgNavValue != null){
			if(pgNavValue.equals("all")) {
			   showAllFlag = true;
			}else{
				try {
					tableNav = Integer.parseInt(pgNavValue);
				} catch(NumberFormatException e) {
					// Just continue
                  tableNav = 0;
				}
			}
		}else {
           // Without a stored navigation value the previous show-all or start position of the full
           // list is kept, e.g. a stored start of 25 gives tableNav 26.
           if(actualData.getShowAll())    //this could be the case if user clicks on sort before clicking on paging.
              showAllFlag = true;
           else
              tableNav = actualData.getStart() + 1; 
        }
		// Number of fetched rows, at most the configured maximum.
		int max  = actualData.getMax();
		int maxDisplayRows=0;
		int currentStart = 0;
        // Default slice is the first 25 rows or all rows when fewer, e.g. 10 rows give an end of
        // 10.
        int currentEnd = max > 25 ? 25 : max;
		
		// Worked example with 60 rows: tableNav 26 gives rows 25 to 49; tableNav 51 gives 50 to 59
		// because the end is capped at max; tableNav 70 is beyond max and resets to rows 0 to 24.
		if(tableNav > 0)
        {
            displayData.setShowAll(false);
            // The paging mode and start are stored in the full list too, so a later render without
            // a navigation value restores them.
            actualData.setShowAll(false);
            maxDisplayRows = 25;
            if(tableNav > max)
            {
                currentStart = 0;
                actualData.setStart(0);
            }
            else 
            {
                currentStart = tableNav - 1;                   
                actualData.setStart(tableNav - 1); 
            }
            // The end never passes the row count.
            if ((max >= currentStart + maxDisplayRows))
               currentEnd = currentStart + maxDisplayRows;
            else
               currentEnd = max;
		} 
        else if (showAllFlag)            //show all the rows.
        {
            // Show-all keeps currentStart at 0 and only raises the end to the row count.
            displayData.setShowAll(true);
            actualData.setShowAll(true);

            currentEnd = max;
         }

        //cache these so that we know what are currently shown on the screen.
        alertData._currentStart = currentStart;
        alertData._currentEnd = currentEnd;
        
		// Now iterate through the rows
		int start_return = currentStart;
		int end_return = currentEnd;
		
		String severityGuid = "";
		String multiSelectDisabled = null;

        String metricName = "";
        String metricColumn = "";
        String keyValue = "";

        Timestamp timeDate = null;
        String timeStr = "";
        DictionaryData dd = null;
        String msSelected = ""; //multi-select checkbox
       
        //We must store type and typeName in the linked data in order
        //to be used in the filtering.
        for(int i=start_return; i < end_return; i++)
		{
	        // Each visible row is read from the full list and a separate display map is built for
	        // it, so display-only keys never enter the cached rows.
	        dd = (DictionaryData) actualData.getActualItem(i);
            target_name = (String) dd.selectValue(null,"targetName");            
            targetTypeFromBaja = (String)dd.selectValue(null,"targetType");
			typeDisplayName = (String) dd.selectValue(null,"typeDisplayName");
	        current_status = 0;
	        
			// Present only on availability rows; severity rows leave current_status at 0.
			Integer currentStatusObj = ( Integer) dd.selectValue(null,"currentStatus");
			if (currentStatusObj != null)
				current_status = currentStatusObj.intValue();
            
           Integer sevCodeObj = ( Integer) dd.selectValue(null,"sevCode");
           int sevCode = 0;
           if (sevCodeObj != null)
            sevCode = sevCodeObj.intValue();

           metricName = (String) dd.selectValue(null,"metricName");
           metricColumn = (String) dd.selectValue(null,"metricColumn");
           keyValue = (String) dd.selectValue(null,"keyValue");

           localizedMessage = (String) dd.selectValue(null,"message");
           severityCodeMessageKey = (String) dd.selectValue(null,"messageNLSId");
           severityCodeMessageParams = (String) dd.selectValue(null,"messageParams");
           timeDate = (Timestamp) dd.selectValue(null,"timeStampDate");
		   // Set only on rows of targets the privilege check returned; other rows carry no value
		   // here.
		   multiSelectDisabled =  (String) dd.selectValue(null,"multiSelectDisabled");
		  //SeverityGuid only coming from a non-statefull metric.
		   severityGuid  = (String) dd.selectValue(null,"severityGuid");
		   //Get the remembered selections for the multi-select checkboxes.
           msSelected = (String) dd.selectValue(null,"msSelected");
		   // Rows never marked default to unchecked.
		   if (msSelected == null)
			  msSelected = "false";
	       // A new map per displayed row; only the values needed for rendering and sorting are
	       // copied into it.
	       dd = new DictionaryData();
		   dd.put("targetName",target_name);
		   dd.put("targetType",targetTypeFromBaja);
         
           // The localized label is preferred; the stored display name from the database is the
           // fallback.
           localizedTypeDisplayName = TargetMetricUtil.getLocalizedTargetTypeLabel(request, targetTypeFromBaja);	
		   if (localizedTypeDisplayName != null){
              dd.put(TYPE_COLUMN, localizedTypeDisplayName);
		   }else {
			  //use default
		      dd.put(TYPE_COLUMN, typeDisplayName);  // locale-sensitive type name of the target
          }

			//put the target and type name as parameters for the targetDestinationData
            hrefParameterMap.put("target", target_name);
            // The same map is reused for every row; both keys are overwritten with this row's
            // target name and type before the link is built.
            hrefParameterMap.put("type",targetTypeFromBaja);
				
            // put the url to the target name column
			dd.put("targetDestination",IntegrationManager.getTargetHomepageURL(servletContext, request, targetTypeFromBaja, hrefParameterMap)); 
             
            // Availability rows show a status-based message; all other rows show the localized
            // severity message.
            if (alertDataFromAvailTable)
            {
                targetStatusMsg = getTargetStatusMessage(request,target_name,current_status);
            }
            else
            {
                //we get the msgs associated with the severity code.
                targetStatusMsg = TargetMetricUtil.getLocalizedSeverityMessage(request, 
                                             targetTypeFromBaja, localizedMessage,
                                             severityCodeMessageKey, severityCodeMessageParams);
                
                // Same 90-character cut as in setupDisplayDataForSort, so a sorted message column
                // matches the displayed text.
                if (targetStatusMsg != null && targetStatusMsg.length() > 90 && truncateString){
                    targetStatusMsg = targetStatusMsg.substring(0, 90) + truncateSuffix;
                }
            }

			// Blank or missing messages fall back to the MESSAGE_NOT_DEFINED text.
			if (targetStatusMsg == null || targetStatusMsg.trim().length()==0){
				targetStatusMsg = message_not_defined;
			}
			
            dd.put("msg",targetStatusMsg);   //either localized msg now or the message for availability
	           
 		    // Only qualifying alert rows carry a severity guid; clearAlert reads it from the
 		    // cached rows, not from these display rows.
 		    if (severityGuid != null)
				dd.put("severityGuid",severityGuid);   
			   
            // Set up the parameters for the message url
            urlParameterMap.clear();
            // The map is cleared first each row, so metric keys from a previous row cannot leak
            // into an availability link.
            urlParameterMap.put("target", target_name);
            urlParameterMap.put("type", targetTypeFromBaja);
            urlParameterMap.put("pageType", "byDay");
            // Availability contexts link the message to the availability page; alert contexts link
            // to the metric details page with metric, column and, when present, key value.
            if (availTab)
            {
                url = integrationManager.getPageURLGenerator(servletContext, request, 
                        "AVAILABILITY", urlParameterMap).getURL(servletContext, request, urlParameterMap);
            }
            else
            {
                urlParameterMap.put("metric", metricName);
                urlParameterMap.put("metricColumn", metricColumn);
                if (keyValue != null)
                {
                    urlParameterMap.put("keyValue", keyValue);
                }
                url = integrationManager.getPageURLGenerator(servletContext, request, 
                        "METRIC_DETAILS", urlParameterMap).getURL(servletContext, request, urlParameterMap);
            }
            
			// A null URL from the generator leaves the row without a message link.
			if (url != null){
               dd.put("msgDstn",url); 
			}
           //data in the columns for message
            timeStr = NLSUtil.getFormattedDate(bajaContext, timeDate);
			//requires to retain date for sorting timestamp column
            dd.put("timeStamp",timeStr);
            // Both the formatted string and the raw Timestamp are kept; the timestamp comparator
            // reads the raw value under timeStampDate.
            dd.put("timeStampDate",timeDate);
			//use the remembered value for the multi select checkbox
            dd.put("msSelected",msSelected);
			// The privilege result is only copied when set, so rows outside the privilege check
			// carry no msDisabled key.
			if (multiSelectDisabled != null)
				dd.put("msDisabled",multiSelectDisabled);   
           // put the data into the GenDataObjectList (a multi-dimensional array but treats
           // the object as a simple list
           displayData.addItem(dd); 
        }// end for loop                  
    }

    
  /**
  * Clear the alert data cache and the target type list cache.
  */
    private static void clearCache(BajaContext bajaContext, Page page){
        // Removes cached data so the next render queries the database again.
        CacheManager cacheManager =  (CacheManager)ServiceUtil.getService(bajaContext, CacheManager.class.getName());
        
        //clear the cache for the alerts table
        String cacheName = _getCacheName(page); 
        HttpSession session = bajaContext.getServletRequest().getSession();
        // Uses the same page/ctxType key as getAlerts, so only this context's table data is
        // dropped.
        cacheManager.resetCachedObject(session,cacheName);

		//clear the cache for the targetType list
        cacheName = "em.searchnode.targetTypeList.cache";         
        // The target type list entry is reset in the same session, by a fixed key independent of
        // the page.
        cacheManager.resetCachedObject(session,cacheName);

    }
	
	 /**
	  * Cache key is the page name, plus "|" and ctxType when set, e.g. page "events" with ctxType
	  * "critical" gives "events|critical"; a missing ctxType gives plain "events".
	  */
	 private static String _getCacheName(Page page)
    {
        String cacheName = page.getName(); 
        String ctxType = (String) page.getProperty("ctxType");
        if (ctxType != null){
            cacheName += "|"+ctxType;
        }
        return cacheName;
    }

    /**
     * Returns the parsed column index, or -1 when the value is null or not a number.
     */
    private static int _getSortColumn(String value)
    {
        int ret = -1;
        try
        {
           ret = Integer.parseInt(value);
        }
        catch(NumberFormatException ex)
        {
           // ignore
        }
        return ret;
    }

    /**
     * True only for the exact string "ascending"; null, empty and any other text give false.
     */
    private static boolean _getAscending (String state)
    {
		boolean ascending = false;
		if ("ascending".equals(state))
		   ascending = true;
        return ascending;
    }


   /**
    * getAlertsTabQuery() sets up the proper SQL to pick up the alert data
    *
    * @param ctxType 
    * @param targetType 
    * @param specificName         Boolean giving whether the name was supplied by the user
    * @return query               The SQL query that gets the alerts data
    */
    private static String getAlertsTabQuery(String ctxType, 
                                   String targetType, 
                                   boolean specificName)
    {
        // Returns one of twelve SQL texts: three context groups, each with four variants for the
        // presence of the type and name filters; each keeps {0} for the severity or status clause.
        String query = "";

		boolean specificType = false; //targetType is specifically given
		if (targetType != null && targetType.trim().length() > 0){
           specificType = true;
        }

		// A null ctxType, and any value not listed below, uses the targetsDown queries.
		if (ctxType == null){
           ctxType = "targetsDown";
		}        

		//any other context type uses the targets down queries.
		if (ctxType.equals("targetsDown") || !(ctxType.equals("unreachable") || ctxType.equals("blackedOut")
		        || ctxType.equals("critical") || ctxType.equals("warning") || ctxType.equals("allAlerts"))){
            // In every variant the type placeholder comes before the name placeholder, which is
            // the bind order used in getActualData.
            if (specificName){
               if (specificType){
                   // targetsDown with both filters: targets whose current status is 0, joined to
                   // their severity on the Response/Status metric restricted by the {0} clause,
                   // newest first.
                   query=
			           " select tgt.target_name, "+
                       "        tgt.target_type,"+
                       "        tgt.type_display_name, "+
                       "        sev.metric_name, "+
                       "        sev.metric_column, "+
                       "        sev.key_value, "+
                       "        sev.severity_code, " +
                       "        sev.severity_guid, "+
                       "        sev.message, "+
                       "        sev.message_nlsid, "+
					   "        sev.message_params, "+				       
                       "        avail.start_collection_timestamp collection_timestamp "+
                       "   from mgmt_current_availability avail, "+
                       "        mgmt_targets tgt, "+
					   "       (select  /*+ ORDERED INDEX(met) */ "+
	                   "               severity.target_guid, met.metric_name, met.metric_column, severity.key_value, severity.severity_code, "+
	                   "               severity.severity_guid, severity.message, severity.message_nlsid, severity.message_params, "+
					   "               met.type_meta_ver, met.category_prop_1, met.category_prop_2, met.category_prop_3, met.category_prop_4, met.category_prop_5 "+
	                   "         from mgmt_metrics met, mgmt_current_severity severity "+
	                   "         where met.target_type   > '' '' "+
	                   "           and met.metric_name = ''Response'' "+
                       "           and met.metric_column = ''Status'' "+
                       "           and severity.metric_guid   = met.metric_guid "+
	                   "           and severity.severity_code {0} ) sev "+
                       "  where avail.current_status = 0 "+
                       "    and tgt.target_type = ? "+
                       "    and upper(tgt.target_name) like ? "+
                       "    and tgt.is_group = 0 "+
                       "    and tgt.target_guid = avail.target_guid "+
                       "    and tgt.target_guid = sev.target_guid (+) "+
                       "    AND sev.type_meta_ver = tgt.type_meta_ver "+
                       "    AND (sev.category_prop_1 = tgt.category_prop_1 OR sev.category_prop_1 = '' '') "+
                       "    AND (sev.category_prop_2 = tgt.category_prop_2 OR sev.category_prop_2 = '' '') "+
                       "    AND (sev.category_prop_3 = tgt.category_prop_3 OR sev.category_prop_3 = '' '') "+
                       "    AND (sev.category_prop_4 = tgt.category_prop_4 OR sev.category_prop_4 = '' '') "+
                       "    AND (sev.category_prop_5 = tgt.category_prop_5 OR sev.category_prop_5 = '' '') "+
                       "  order by collection_timestamp DESC"; 
               }else{
                   // targetsDown with only the name filter; the single placeholder is the name
                   // pattern.
                   query=
			           " select tgt.target_name, "+
                       "        tgt.target_type,"+
                       "        tgt.type_display_name, "+
                       "        sev.metric_name, "+
                       "        sev.metric_column, "+
                       "        sev.key_value, "+
                       "        sev.severity_code, " +
                       "        sev.severity_guid, "+
                       "        sev.message, "+
                       "        sev.message_nlsid, "+
					   "        sev.message_params, "+				       
                       "        avail.start_collection_timestamp collection_timestamp "+
                       "   from mgmt_current_availability avail, "+
                       "        mgmt_targets tgt, "+
					   "       (select  /*+ ORDERED INDEX(met) */ "+
	                   "               severity.target_guid, met.metric_name, met.metric_column, severity.key_value, severity.severity_code, "+
	                   "               severity.severity_guid, severity.message, severity.message_nlsid, severity.message_params, "+
					   "               met.type_meta_ver, met.category_prop_1, met.category_prop_2, met.category_prop_3, met.category_prop_4, met.category_prop_5 "+
	                   "         from mgmt_metrics met, mgmt_current_severity severity "+
	                   "         where met.target_type   > '' '' "+
	                   "           and met.metric_name = ''Response'' "+
                       "           and met.metric_column = ''Status'' "+
                       "           and severity.metric_guid   = met.metric_guid "+
	                   "           and severity.severity_code {0} ) sev "+
                       "  where avail.current_status = 0 "+
                       "    and upper(tgt.target_name) like ? "+
                       "    and tgt.is_group = 0 "+
                       "    and tgt.target_guid = avail.target_guid "+
                       "    and tgt.target_guid = sev.target_guid (+) "+
                       "    AND sev.type_meta_ver = tgt.type_meta_ver "+
                       "    AND (sev.category_prop_1 = tgt.category_prop_1 OR sev.category_prop_1 = '' '') "+
                       "    AND (sev.category_prop_2 = tgt.category_prop_2 OR sev.category_prop_2 = '' '') "+
                       "    AND (sev.category_prop_3 = tgt.category_prop_3 OR sev.category_prop_3 = '' '') "+
                       "    AND (sev.category_prop_4 = tgt.category_prop_4 OR sev.category_prop_4 = '' '') "+
                       "    AND (sev.category_prop_5 = tgt.category_prop_5 OR sev.category_prop_5 = '' '') "+
                       "  order by collection_timestamp DESC";    
                          }
            }else if (specificType){
                 // targetsDown with only the type filter; the single placeholder is the type.
                 query=
			        " select tgt.target_name, "+
                    "        tgt.target_type,"+
                    "        tgt.type_display_name, "+
                    "        sev.metric_name, "+
                    "        sev.metric_column, "+
                    "        sev.key_value, "+
                    "        sev.severity_code, " +
                    "        sev.severity_guid, "+
                    "        sev.message, "+
                    "        sev.message_nlsid, "+
					"        sev.message_params, "+				       
                    "        avail.start_collection_timestamp collection_timestamp "+
                    "   from mgmt_current_availability avail, "+
                    "        mgmt_targets tgt, "+
					"       (select  /*+ ORDERED INDEX(met) */ "+
	                "               severity.target_guid, met.metric_name, met.metric_column, severity.key_value, severity.severity_code, "+
	                "               severity.severity_guid, severity.message, severity.message_nlsid, severity.message_params, "+
					"               met.type_meta_ver, met.category_prop_1, met.category_prop_2, met.category_prop_3, met.category_prop_4, met.category_prop_5 "+
	                "         from mgmt_metrics met, mgmt_current_severity severity "+
	                "         where met.target_type   > '' '' "+
	                "           and met.metric_name = ''Response'' "+
                    "           and met.metric_column = ''Status'' "+
                    "           and severity.metric_guid   = met.metric_guid "+
	                "           and severity.severity_code {0} ) sev "+
                    "  where avail.current_status = 0 "+
                    "    and tgt.target_type = ? "+
                    "    and tgt.is_group = 0 "+
                    "    and tgt.target_guid = avail.target_guid "+
                    "    and tgt.target_guid = sev.target_guid (+) "+
                    "    AND sev.type_meta_ver = tgt.type_meta_ver "+
                    "    AND (sev.category_prop_1 = tgt.category_prop_1 OR sev.category_prop_1 = '' '') "+
                    "    AND (sev.category_prop_2 = tgt.category_prop_2 OR sev.category_prop_2 = '' '') "+
                    "    AND (sev.category_prop_3 = tgt.category_prop_3 OR sev.category_prop_3 = '' '') "+
                    "    AND (sev.category_prop_4 = tgt.category_prop_4 OR sev.category_prop_4 = '' '') "+
                   "    AND (sev.category_prop_5 = tgt.category_prop_5 OR sev.category_prop_5 = '' '') "+
                    "  order by collection_timestamp DESC";
            } else{
                  // targetsDown without filters; the query has no placeholders and nothing is
                  // bound.
                  query=
			           " select tgt.target_name, "+
                       "        tgt.target_type,"+
                       "        tgt.type_display_name, "+
                       "        sev.metric_name, "+
                       "        sev.metric_column, "+
                       "        sev.key_value, "+
                       "        sev.severity_code, " +
                       "        sev.severity_guid, "+
                       "        sev.message, "+
                       "        sev.message_nlsid, "+
					   "        sev.message_params, "+				       
                       "        avail.start_collection_timestamp collection_timestamp "+
                       "   from mgmt_current_availability avail, "+
                       "        mgmt_targets tgt, "+
					   "       (select  /*+ ORDERED INDEX(met) */ "+
	                   "               severity.target_guid, met.metric_name, met.metric_column, severity.key_value, severity.severity_code, "+
	                   "               severity.severity_guid, severity.message, severity.message_nlsid, severity.message_params, "+
					   "               met.type_meta_ver, met.category_prop_1, met.category_prop_2, met.category_prop_3, met.category_prop_4, met.category_prop_5 "+
	                   "         from mgmt_metrics met, mgmt_current_severity severity "+
	                   "         where met.target_type   > '' '' "+
	                   "           and met.metric_name = ''Response'' "+
                       "           and met.metric_column = ''Status'' "+
                       "           and severity.metric_guid   = met.metric_guid "+
	                   "           and severity.severity_code {0} ) sev "+
                       "  where avail.current_status = 0 "+
                       "    and tgt.is_group = 0 "+
                       "    and tgt.target_guid = avail.target_guid "+
                       "    and tgt.target_guid = sev.target_guid (+) "+
                       "    AND sev.type_meta_ver = tgt.type_meta_ver "+
                       "    AND (sev.category_prop_1 = tgt.category_prop_1 OR sev.category_prop_1 = '' '') "+
                       "    AND (sev.category_prop_2 = tgt.category_prop_2 OR sev.category_prop_2 = '' '') "+
                       "    AND (sev.category_prop_3 = tgt.category_prop_3 OR sev.category_prop_3 = '' '') "+
                       "    AND (sev.category_prop_4 = tgt.category_prop_4 OR sev.category_prop_4 = '' '') "+
                       "    AND (sev.category_prop_5 = tgt.category_prop_5 OR sev.category_prop_5 = '' '') "+
                       "  order by collection_timestamp DESC";    

            }
        }else if (ctxType.equals("unreachable") || ctxType.equals("blackedOut")){
            // Availability-only queries: the {0} clause applies to current_status rather than a
            // severity code, e.g. blackedOut yields "current_status = 5".
            if (specificName){
               if (specificType){
                  // Both filters; only availability columns are returned, matching the columns
                  // getActualData reads for these contexts.
                  query = 
					   " select tgt.target_name, "+
					   "        tgt.target_type, "+
					   "        tgt.type_display_name, "+
					   "        avail.current_status, "+
					   "        avail.start_collection_timestamp collection_timestamp "+
					   "   from mgmt_targets tgt, "+
					   "        mgmt_current_availability avail "+
					   "  where avail.current_status {0} "+
					   "    and tgt.target_type = ? "+
					   "    and upper(tgt.target_name) like ? "+
					   "    and tgt.is_group = 0 "+
					   "    and tgt.target_guid = avail.target_guid "+
					   "  order by collection_timestamp DESC";                
               }else {
                      // Only the name pattern placeholder.
                      query = 
					   " select tgt.target_name, "+
					   "        tgt.target_type, "+
					   "        tgt.type_display_name, "+
					   "        avail.current_status, "+
					   "        avail.start_collection_timestamp collection_timestamp "+
					   "   from mgmt_targets tgt, "+
					   "        mgmt_current_availability avail "+
					   "  where avail.current_status {0} "+
					   "    and upper(tgt.target_name) like ? "+
					   "    and tgt.is_group = 0 "+
					   "    and tgt.target_guid = avail.target_guid "+
					   "  order by collection_timestamp DESC";                
               }
            }else if (specificType){
                   // Only the type placeholder.
                   query = 
                    " select tgt.target_name, "+
					"        tgt.target_type, "+
					"        tgt.type_display_name, "+
					"        avail.current_status, "+
					"        avail.start_collection_timestamp collection_timestamp "+
					"   from mgmt_targets tgt, "+
					"        mgmt_current_availability avail "+
					"  where avail.current_status {0} "+
					"    and tgt.target_type = ? "+
					"    and tgt.is_group = 0 "+
					"    and tgt.target_guid = avail.target_guid "+
					"  order by collection_timestamp DESC";
           }else {
                   // No placeholders; every non-group target with a matching status.
                   query = 
				   " select tgt.target_name, "+
				   "        tgt.target_type, "+
				   "        tgt.type_display_name, "+
				   "        avail.current_status, "+
				   "        avail.start_collection_timestamp collection_timestamp "+
				   "   from mgmt_targets tgt, "+
				   "        mgmt_current_availability avail "+
				   "  where avail.current_status {0} "+
				   "    and tgt.is_group = 0 "+
				   "    and tgt.target_guid = avail.target_guid "+
				   "  order by collection_timestamp DESC";

		   }
        }else if (ctxType.equals("critical") || ctxType.equals("warning") || ctxType.equals("allAlerts")){
            // Alert queries: current severities of every metric except Response/Status, with
            // target_guid and statefull added so getActualData can decide which rows get a
            // checkbox.
            if (specificName){
               if (specificType){
                   // Both filters: type bound first, then the name pattern.
                   query = 
					   " select tgt.target_name, "+
					   "        tgt.target_type, "+
					   "        tgt.type_display_name, "+
					   "        tgt.target_guid, "+
					   "        met.metric_name, "+
					   "        met.metric_column, "+
					   "        met.statefull, "+
					   "        cs.key_value, "+
					   "        cs.severity_code, "+
					   "        cs.severity_guid, "+
					   "        cs.message, "+
					   "        cs.message_nlsid, "+
					   "        cs.message_params, "+
					   "        cs.collection_timestamp "+
					   "   from mgmt_targets tgt, "+
					   "        mgmt_metrics met, "+
					   "        mgmt_current_severity cs "+
					   "  where cs.severity_code {0} "+
					   "    and not (met.metric_name = ''Response'' "+
					   "        and met.metric_column = ''Status'' ) "+
					   "    and tgt.target_type = ? "+
					   "    and upper(tgt.target_name) like ? "+
					   "    and tgt.is_group = 0 "+
					   "    and tgt.target_guid = cs.target_guid "+
					   "    and met.metric_guid = cs.metric_guid "+
                       "    AND met.type_meta_ver = tgt.type_meta_ver "+
                       "    AND (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = '' '') "+
                       "    AND (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = '' '') "+
                       "    AND (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = '' '') "+
                       "    AND (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = '' '') "+
                       "    AND (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = '' '') "+
					   "  order by collection_timestamp DESC";
	   
               }else{
                   // Only the name pattern placeholder.
                   query = 
					   " select tgt.target_name, "+
					   "        tgt.target_type, "+
					   "        tgt.type_display_name, "+
					   "        tgt.target_guid, "+
					   "        met.metric_name, "+
					   "        met.metric_column, "+
					   "        met.statefull, "+
					   "        cs.key_value, "+
					   "        cs.severity_code, "+
					   "        cs.severity_guid, "+
					   "        cs.message, "+
					   "        cs.message_nlsid, "+
					   "        cs.message_params, "+
					   "        cs.collection_timestamp "+
					   "   from mgmt_targets tgt, "+
					   "        mgmt_metrics met, "+
					   "        mgmt_current_severity cs "+
					   "  where cs.severity_code {0} "+
					   "    and not (met.metric_name = ''Response'' "+
					   "        and met.metric_column = ''Status'' ) "+
					   "    and upper(tgt.target_name) like ? "+
					   "    and tgt.is_group = 0 "+
					   "    and tgt.target_guid = cs.target_guid "+
					   "    and met.metric_guid = cs.metric_guid "+
                       "    AND met.type_meta_ver = tgt.type_meta_ver "+
                       "    AND (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = '' '') "+
                       "    AND (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = '' '') "+
                       "    AND (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = '' '') "+
                       "    AND (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = '' '') "+
                       "    AND (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = '' '') "+
					   "  order by collection_timestamp DESC";
               }
            }else if (specificType){
                   // Only the type placeholder.
                   query = 
					   " select tgt.target_name, "+
					   "        tgt.target_type, "+
					   "        tgt.type_display_name, "+
					   "        tgt.target_guid, "+
					   "        met.metric_name, "+
					   "        met.metric_column, "+
					   "        met.statefull, "+
					   "        cs.key_value, "+
					   "        cs.severity_code, "+
					   "        cs.severity_guid, "+
					   "        cs.message, "+
					   "        cs.message_nlsid, "+
					   "        cs.message_params, "+
					   "        cs.collection_timestamp "+
					   "   from mgmt_targets tgt, "+
					   "        mgmt_metrics met, "+
					   "        mgmt_current_severity cs "+
					   "  where cs.severity_code {0} "+
					   "    and not (met.metric_name = ''Response'' "+
					   "        and met.metric_column = ''Status'' ) "+
					   "    and tgt.target_type = ? "+
					   "    and tgt.is_group = 0 "+
					   "    and tgt.target_guid = cs.target_guid "+
					   "    and met.metric_guid = cs.metric_guid "+
                       "    AND met.type_meta_ver = tgt.type_meta_ver "+
                       "    AND (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = '' '') "+
                       "    AND (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = '' '') "+
                       "    AND (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = '' '') "+
                       "    AND (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = '' '') "+
                       "    AND (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = '' '') "+
					   "  order by collection_timestamp DESC";
            }else{
                // No placeholders; all current severities matching the {0} clause.
                query = 
					" select tgt.target_name, "+
					"        tgt.target_type, "+
					"        tgt.type_display_name, "+
					"        tgt.target_guid, "+
					"        met.metric_name, "+
					"        met.metric_column, "+
					"        met.statefull, "+
					"        cs.key_value, "+
					"        cs.severity_code, "+
					"        cs.severity_guid, "+
					"        cs.message, "+
					"        cs.message_nlsid, "+
					"        cs.message_params, "+
					"        cs.collection_timestamp "+
					"   from mgmt_targets tgt, "+
					"        mgmt_metrics met, "+
					"        mgmt_current_severity cs "+
					"  where cs.severity_code {0} "+
					"    and not (met.metric_name = ''Response'' "+
					"        and met.metric_column = ''Status'' ) "+
					"    and tgt.is_group = 0 "+
					"    and tgt.target_guid = cs.target_guid "+
					"    and met.metric_guid = cs.metric_guid "+
                    "    AND met.type_meta_ver = tgt.type_meta_ver "+
                    "    AND (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = '' '') "+
                    "    AND (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = '' '') "+
                    "    AND (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = '' '') "+
                    "    AND (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = '' '') "+
                    "    AND (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = '' '') "+
					"  order by collection_timestamp DESC";
            }
       }
		
        return query;
    }

  // get the severity code clause used as the {0} parameter of the MessageFormat.format() call.
  // Basically, we have {0} = "= 25" | "IN (2, 3, 4, 6 )" | "= 5" | "= 20" | "IN (20, 25 )"
    private static String getSeverityCodeClause(String ctxType){
		// The clause starts with a space so it joins the column name in the SQL text, e.g.
		// "severity_code {0}" becomes "severity_code  = 20" for warning.
		StringBuffer severityCodeClause = new StringBuffer();
		if (ctxType.equals("targetsDown")){
			severityCodeClause.append(" = " + "25");   //severity code as down
		}else if (ctxType.equals("unreachable")){
			severityCodeClause.append(" IN "+ "(2, 3, 4, 6 ) ");   //availabilty problems (2=ERROR,3=AGENT_DOWN,4=UNREACHABLE, 6=STATUS_PENDING)
		}else if (ctxType.equals("blackedOut")){
			severityCodeClause.append(" = " + "5");   //blacked out status
		}else if (ctxType.equals("critical")){
			severityCodeClause.append(" = " + "25");   //critical alerts
		}else if (ctxType.equals("warning")){
			severityCodeClause.append(" = " + "20");   //warning alerts
		}else if (ctxType.equals("allAlerts")){
			severityCodeClause.append(" IN " + "(20, 25 ) "); 
		}else {
			// Any unlisted context uses "= 25", the same clause as targetsDown.
			severityCodeClause.append(" = " + "25");   //default returns targets down
		}
		return (String) severityCodeClause.toString();
	}
	
	/**
	 * True only for unreachable and blackedOut, the contexts whose queries return current_status
	 * instead of severity columns; getActualData, the sort preparation and the display all choose
	 * columns and messages by it.
	 */
	private static boolean getIsAlertDataFromAvailTable(String ctxType){
		boolean alertDataFromAvailTable = false;
	    if (ctxType.equals("unreachable") || ctxType.equals("blackedOut")){
          	alertDataFromAvailTable = true;  //the alertData from availability table
	    }
		return alertDataFromAvailTable;
	}
	
	/**
	 * True for the three availability contexts including targetsDown; it only decides whether
	 * message links go to the availability page or the metric details page.
	 */
	private static boolean getIsAvailTab(String ctxType){
		boolean availTab = false;
	    if (ctxType.equals("targetsDown") ||
		  	    ctxType.equals("unreachable") ||
		        ctxType.equals("blackedOut")){
         	   availTab = true;  //the tab shows availability data
       }
	   return availTab;
	}

    private static String getTimestampColumnHeader (HttpServletRequest request, String ctxType)
    {    	
    	// Null request or ctxType gives an empty header.
    	if (request == null || ctxType == null)
    	{
    		return "";
    	}
		String tableHeader="";
		ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
		if (ctxType.equals("targetsDown"))
		{
			tableHeader=bundle.getString("DOWN_SINCE");
		}
		else if (ctxType.equals("unreachable"))
        {
			tableHeader=bundle.getString("OPEN_SINCE");
        }
		else if (ctxType.equals("blackedOut"))
		{
			tableHeader=bundle.getString("BLACKED_OUT_SINCE");
		}
        else if (ctxType.equals("critical"))
        {
        	tableHeader=bundle.getString("OPEN_SINCE");
        }
		else if (ctxType.equals("warning"))
        {
			tableHeader=bundle.getString("OPEN_SINCE");
        }
		else if (ctxType.equals("allAlerts"))
        {
			tableHeader=bundle.getString("OPEN_SINCE");
        }
		else
		{
			// if the tab name does not match any of the six, 
			// this is the default case
			tableHeader=bundle.getString("OPEN_SINCE");
		} 
		return tableHeader;
    }

    private static String getTableName (HttpServletRequest request, String ctxType)
    {
    	// Null request or ctxType gives an empty table name, which is also passed on to the page
    	// title.
    	if (request == null || ctxType == null)
    	{
    		return "";
    	}
    	String tableName="";
        ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    	if (ctxType.equals("targetsDown"))
    	{
    		tableName=bundle.getString("TARGETS_DOWN");    		      
    	}
    	else if (ctxType.equals("unreachable"))
    	{
    		tableName=bundle.getString("UNKNOWN_AVAILABILITY");
    	}
    	else if (ctxType.equals("blackedOut"))
    	{
            tableName=bundle.getString("BLACKED_OUT");
    	}
    	else if (ctxType.equals("critical"))
    	{
            tableName=bundle.getString("CRITICAL_ALERTS");
    	}
		else if (ctxType.equals("warning"))
    	{
			tableName=bundle.getString("WARNING_ALERTS");
    	}
		else if (ctxType.equals("allAlerts"))
    	{
			tableName=bundle.getString("ALL_ALERTS");
    	}
		else
		{
			// if the tab name does not match any of the six, 
			// this is the default case with the targets down context type
			tableName = bundle.getString("TARGETS_DOWN");
		}    	
    	return tableName;
    }

    private static String getAlertTabPageHeaderMsg (HttpServletRequest request, String ctxType)
    {
		// Same null handling as the other per-context text lookups.
		if (request == null || ctxType == null)
    	{
    		return "";
    	}
		String headerMsg="";
		ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
		if (ctxType.equals("targetsDown"))
    	{
			headerMsg=bundle.getString("TARGETS_DOWN_ALERT_TAB_HEADER_MSG");    		      
    	}
    	else if (ctxType.equals("unreachable"))
    	{
			headerMsg=bundle.getString("UNREACHABLE_ALERT_TAB_HEADER_MSG");
    	}
    	else if (ctxType.equals("blackedOut"))
    	{
			headerMsg=bundle.getString("BLACKEDOUT_ALERT_TAB_HEADER_MSG");
    	}
    	else if (ctxType.equals("critical"))
    	{
			headerMsg=bundle.getString("CRITICAL_ALERT_TAB_HEADER_MSG");
    	}
		else if (ctxType.equals("warning"))
    	{
			headerMsg=bundle.getString("WARNING_ALERT_TAB_HEADER_MSG");
    	}
		else if (ctxType.equals("allAlerts"))
    	{
			headerMsg=bundle.getString("ALL_ALERTS_ALERT_TAB_HEADER_MSG");
    	}
		else
		{
			// if the tab name does not match any of the six, 
			// this is the default case with the targets down context type
			headerMsg=bundle.getString("TARGETS_DOWN_ALERT_TAB_HEADER_MSG");
		}
		return headerMsg;
	}
	    
	
    private static String getTargetStatusMessage (HttpServletRequest request, 
                                                  String targetName, 
                                                  int targetStatus)
    {
		// A null target name or request yields a single space, which the callers' blank check
		// replaces with MESSAGE_NOT_DEFINED.
		if (request == null || targetName == null)
    	{
    		return " ";
    	}
                
		String targetMsg="";
		String targetNameParameter="";
		ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        // Each listed status code selects its own bundle key; 0 and any unlisted code, including a
        // missing status read as 0, give MESSAGE_NOT_DEFINED.
        if (targetStatus == 5)
        {
			targetMsg = bundle.getString("BLACKEDOUT_MSG");
        }
		else if (targetStatus == 4)
		{
			targetMsg = bundle.getString("UNREACHABLE_MSG");
		}
        else if (targetStatus == 6)
        {
			targetMsg = bundle.getString("STATUS_PENDING_MSG");
        }
        else if (targetStatus == 2)
        {
			targetMsg = bundle.getString("ERROR_MSG");
		}
		else if (targetStatus == 3)
		{
			targetMsg = bundle.getString("AGENT_DOWN_MSG");
		}	
		else // just the default 
		{
			targetMsg = bundle.getString("MESSAGE_NOT_DEFINED");
		}
		return targetMsg;
	}	

	private static void setupHelp(BajaContext bajaContext,Page page)
	{

		// Stays empty for pages other than "events" and for ctxType values without a branch, such
		// as allAlerts; that empty topic is still passed to Help.
		String helpTopic="";
		String pageName = page.getName();
		if (m_log.isDebugEnabled()){
	        m_log.debug("setting help for page: "+pageName);
		} 

		//set up help for the events page
		if (pageName.equals("events")) {
           // A missing ctxType is treated as targetsDown, the same default getAlerts uses.
           String cntxType = (String)page.getProperty("ctxType");
           if (cntxType == null)
		   {
			  cntxType = "targetsDown";
		   }
		   if (cntxType.equals("targetsDown")){
			   helpTopic = "alert_cs_targets_down_page";
		   }
		   else if (cntxType.equals("unreachable")){
			  helpTopic = "alert_cs_unknown_availability_page"; 
		   }
		   else if (cntxType.equals("blackedOut")){
			  helpTopic = "alert_cs_blacked_out_page"; 
		   }
		   else if (cntxType.equals("critical")){
			   helpTopic = "alert_cs_critical_alerts_page";                 
		   }
		   else if (cntxType.equals("warning")){
			   helpTopic = "alert_cs_warning_alerts_page";                 
		   }
		} 

		// Called on every page load, so the topic always follows the current context type.
		Help.setHelpTopic(bajaContext,helpTopic);
	}

	 /**
	  * Remember the selections done by the user for the current page before a page navigation done.
	  * This is done any time when the user hits page nav box or link.
	  * @param bajaContext BaJa context.
	  * @param page the page being requested.
     */
   private static void setSelections(BajaContext bajaContext, Page page){
	  // Updates the msSelected flag of the cached rows in place, so the cached AlertData keeps the
	  // choices across paging.
	  HttpServletRequest request = bajaContext.getServletRequest();
	  CacheManager cacheManager;
	  cacheManager = (CacheManager) ServiceUtil.getService(bajaContext, CacheManager.class.getName());
	  String cacheName = _getCacheName(page);
	  DictionaryData cacheData = (DictionaryData) cacheManager.getCachedObject(request.getSession(), cacheName);     
	  // Without a cache entry there are no rows to mark and the posted selections are dropped.
	  if (cacheData != null){
		   AlertData alertData = (AlertData) cacheData.selectValue(null, "alertData");
           GenDataObjectList actualData = alertData._actualData;            
           int currentStart = alertData._currentStart;
           int currentEnd = alertData._currentEnd;               
           // Posted indices count from the top of the visible slice, not from the start of the
           // full list.
           int selected[] = SelectionUtils.getSelectedIndices(new ServletRequestDataSet (request, "eventTable"));
		   // If the request carries no selection data, existing marks are left as they were.
		   if (selected != null){
			   int m = currentStart;
			   DictionaryData dd;
			   // All visible rows are unchecked first because unchecked boxes are not posted;
			   // without this, a box unchecked by the user would stay marked.
			   for (m=currentStart; m < currentEnd; m++){
 			      dd = (DictionaryData) actualData.getActualItem(m);   
			      dd.put("msSelected","false");
			   }
			   // Each posted index is offset by the slice start, e.g. currentStart 25 and index 3
			   // marks row 28 of the full list.
			   for (m = 0; m < selected.length; m++){
				   dd = (DictionaryData) actualData.getActualItem(currentStart+selected[m]);
				   dd.put("msSelected","true");
			   }
		  }// selected not null
	}// cacheData not null
  }
}
