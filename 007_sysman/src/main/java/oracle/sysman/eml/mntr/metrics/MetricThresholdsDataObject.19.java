package oracle.sysman.eml.mntr.metrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class MetricThresholdsDataObject
implements Constants
{

	// Function name: getTargetListData
	// Purpose      : Get target pages list of targets that the thresholds can be copied to
	//				: Get the list of targets excluding the current target.
	// Parameters   : page
	// Returns      : Data object for page
	public static DataObject getTargetListData(RenderingContext page, String strUsageId, String strContextId) 
	{
		// The SQL error is kept rather than returned at once, so the column header is still built
		// and only the node switches to errNode.
		SQLException connectException = null;

  	BajaContext  context             = BajaRenderingContext.getBajaContext(page);
  	HttpServletRequest servletRequest = context.getServletRequest();
    HttpSession  session             = context.getServletRequest().getSession();
    Page         pageObject          = BajaRenderingContext.getPage(page);
  	String  targetSearchKey          = "";
  	String  sourceTarget             = null;
    String  targetType               = null;
    DictionaryData    dictionaryData = new DictionaryData();
    GenDataObjectList genDataObjectList = null;
	    
    genDataObjectList = new GenDataObjectList(true);
    DictionaryData returnValue = null;
    
    CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                      "oracle.sysman.emSDK.svc.cache.CacheManager");
	returnValue  = (DictionaryData)cacheService.getCachedObject(session,pageObject.getName());
	
	sourceTarget =   (String)session.getAttribute("target");
	targetType   =   (String)session.getAttribute("type");
		
		String targetEntered = null;
		
	  targetEntered = pageObject.getProperty("targetEntered");
	  // The filter is added only for non-blank text. An empty value, which selectTarget stores
	  // when no name is sent, lists every target of the type.
	  if (targetEntered != null && targetEntered.trim().length() > 0) {
		// the entered text is bound as a parameter of the query
		targetSearchKey = " and target_name like ?";
		dictionaryData.put("targetEntered",targetEntered);
	  }
		
    // A cached list is reused only when no search text is set. A filtered request always queries
    // again, so a search never gets an earlier unfiltered list back.
    if (returnValue != null && targetSearchKey.equals("")) {
	    return returnValue;    
	}
	
	OracleCallableStatement oraCallableStatement = null;
	ResultSet               resultSet            = null;

	ConnectionService connService = (ConnectionService)ServiceUtil.getService(context,
																			  ConnectionService.class.getName());

    try {
		String targetListQuery     = 
					"select target_name from mgmt_targets where target_type=?";

		targetListQuery += targetSearchKey;
		oraCallableStatement = (OracleCallableStatement) 
            (((OracleConnection) connService.
                  getConnection(  context.
                              getServletRequest())))
            .prepareCall(targetListQuery);

		oraCallableStatement.clearParameters();
		oraCallableStatement.setString(1, targetType);
		// Parameter 2 exists only when the filter clause was appended on line 93. The text is
		// wrapped for a contains match, e.g. "db1" binds as "%db1%".
		if (!targetSearchKey.equals("")) {
			oraCallableStatement.setString(2, "%" + targetEntered + "%");
		}
		resultSet = oraCallableStatement.executeQuery();
		while (resultSet.next()) {
		  String tgtName = resultSet.getString(resultSet.findColumn("target_name"));
          ArrayMap arrayMap = new ArrayMap(1,1);
		  // The target whose thresholds are being copied is left out, so it can never be offered
		  // as its own destination.
		  if(!tgtName.equals(sourceTarget))
		  {
		   	arrayMap.put("targetName",tgtName); 
		  	genDataObjectList.addItem(new DictionaryData(arrayMap)); 
		  }
		}
		
	} catch(SQLException excp) {
				connectException = excp;
                m_log.error("SQLException: Unable to get list of targets from repository");
                m_log.error(excp.getMessage(),excp);
	} finally {
        JDBCUtil.close(oraCallableStatement, resultSet);
    }
		
	dictionaryData.put("node", "okNode");
	
	ColumnInfo[] columnInfoArray = new ColumnInfo[1];
	NamedStringComparator comparator = new NamedStringComparator("targetName");
	ResourceBundle rsb = NLSUtil.getBundle( MntrResourceBundle.class.getName(), servletRequest );
	columnInfoArray[0] = new ColumnInfo (rsb.getString("NAME"), comparator, true);

	genDataObjectList.setColumnInfo(columnInfoArray);
	
    String queryParamStr = null;
    String queryStateStr = null;
    String source = null;
	queryParamStr = pageObject.getProperty("value");
    queryStateStr = pageObject.getProperty("state");
    source        = pageObject.getProperty("source");
    // Sort settings from the page properties apply only when they came from the search table;
    // doSort saves them there when nothing was cached yet. Otherwise column 0 is used with flag
    // true.
    if (queryParamStr != null && "targetSearchTable".equals(source)) {
        int queryParamInt = getSortColumn (queryParamStr);
        // flag is the inverse of getSortState. "ascending" gives false; "descending", any other
        // text or null gives true.
        boolean flag = !getSortState (queryStateStr);
        // When no sort state was sent, the one-argument sort is used and flag is ignored.
        if  ( queryStateStr == null || "".equals (queryStateStr.trim ())) // no sort state given: default order
            genDataObjectList.sort(queryParamInt);
        else
            genDataObjectList.sort(queryParamInt, flag);
    } else {
        genDataObjectList.sort(0, true);
    }
	dictionaryData.put("column", genDataObjectList.getColumnData());
	    
	// On a query error the rows are not published, and nothing is cached.
	if (connectException != null) {
        dictionaryData.put("node", "errNode");
    }
    else {
		dictionaryData.put("row", genDataObjectList);
		
		// The result is cached only when it is longer than one block, together with the paging
		// values. A list that fits one block is not cached, so every render queries again and
		// doGoto or doSort find nothing to work on.
		if(genDataObjectList.getMax() > genDataObjectList.getBlockSize()) {
        	dictionaryData.put("blockSize", ""  + genDataObjectList.getBlockSize());
        	dictionaryData.put("minValue", "1");
        	dictionaryData.put("maxValue", "" + genDataObjectList.getMax());
        	// The paging value is 1-based: start 0 is shown as "1".
        	dictionaryData.put("value", "" + (genDataObjectList.getStart() + 1));
		
//			Put object into cache
		cacheService.setCachedObject(session, pageObject.getName(), dictionaryData);
    	}
    }
    return dictionaryData;
  }
  
/**
 * Determines which column is currently sorted
 *
 * @param colID - 0, 1, 2 , 3 ...
 *
 * @return integer value of the column
 */
private static int getSortColumn (String colID) {
	// Any value that is not an integer, including null, falls back to column 0.
	int ret = 0;
    try {
        ret = Integer.parseInt (colID);
    } catch (NumberFormatException e) {
        ret = 0;
    }
	return ret;
}

/**
 * Determines sort order
 *
 * @param orderID = "ascending" or "descending"
 *
 * @return boolean
 */
private static boolean getSortState (String orderID) {

		boolean ascendOrder = false;
		if (orderID == null) {
			return false;
		}

		// Only the exact text "ascending" gives true. Case differences, null and other values give
		// false.
		if ("ascending".equals(orderID)) {
			ascendOrder = true;
		}
		return ascendOrder;
  }
  
//Function name: selectTarget
// Purpose      : Stores the entered target name as the search filter of the target list
// Parameters   : context, page, event
  public static EventResult selectTarget(BajaContext context, Page page, PageEvent event) 
  {
            
    HttpServletRequest  servletRequest          = context.getServletRequest();
    String targetEntered                        = event.getParameter("targetName");
    // An absent field is stored as "", which getTargetListData treats as no filter.
    if (targetEntered == null)
        targetEntered = "";

	page.setProperty("targetEntered",targetEntered);
	
    return new EventResult(page);
  }	

//Function name: doGoto
// Purpose      : Moves the cached target list to the requested row range
// Parameters   : context, page, event
  public static EventResult doGoto(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    // The parse is outside the try, so a missing or non-numeric value is thrown to the caller
    // instead of being logged below.
    int startRow = Integer.parseInt(event.getParameter("value"));
    try {
        CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                          "oracle.sysman.emSDK.svc.cache.CacheManager");
        String pageName = page.getName();
        DictionaryData cachedData = (DictionaryData) cacheService.getCachedObject(context.getServletRequest()
                                                                                  .getSession(), pageName);
        if (cachedData != null) {
            GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.selectValue(null, "row");
            // startRow is 1-based as shown to the user, e.g. 11 moves the start to index 10.
            // Values of 0 or less leave the list unchanged.
            if (genDataObjectList != null && startRow > 0) {
                genDataObjectList.setStart(startRow - 1);
                cachedData.put("blockSize", "" + genDataObjectList.getBlockSize());
                cachedData.put("minValue", "1");
                cachedData.put("maxValue", "" + genDataObjectList.getMax());
                cachedData.put("value", "" + (genDataObjectList.getStart() + 1));
            }
        }
    } catch (Throwable excp) {
        m_log.error(excp.getMessage(), excp);
    }
    return new EventResult(page);
  }

//Function name: doGoto1
// Purpose      : Keeps the selections of the selected targets table and moves it to the
//              : requested row range, or shows all rows
// Parameters   : context, page, event
  public static EventResult doGoto1(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    HttpServletRequest servletRequest = context.getServletRequest();
    int startRow = 0;
    String rangeValue = event.getParameter("value");
    boolean showAll = false;
    // "all" turns off block paging. Any other non-numeric value gives startRow 0, which changes no
    // range.
    if (rangeValue != null && rangeValue.equals("all")) {
        showAll = true;
    } else {
        try {
            startRow = Integer.parseInt(rangeValue);
        } catch (NumberFormatException e) {
            startRow = 0;
        }
    }
    CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                      "oracle.sysman.emSDK.svc.cache.CacheManager");
    context.getServletRequest().getSession();
    HashMap cachedData = (HashMap) getCachedObject(context,
        getCopyThresholdsPageCacheName(page.getProperty("target"), page.getProperty("type")));
    if (cachedData != null) {
        GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.get("tableDataKey");
        if (genDataObjectList != null) {
            String tableLength = servletRequest.getParameter("selectedTargetsTable:length");
            // selectedIndex is not reset per row. Once the selected radio value has been read,
            // only the row equal to it is marked selected.
            int selectedIndex = -1;
            if (tableLength != null && tableLength.trim().length() > 0) {
                int rowCount = Integer.parseInt(tableLength);
                for (int row = 0; row < rowCount; row++) {
                    String selected = servletRequest.getParameter("selectedTargetsTable:selected:" + row);
                    String copyOption = event.getParameter("selectedTargetsTable:copyOptionRadioButton:" + row);
                    DictionaryData item = (DictionaryData) genDataObjectList.getItem(row);
                    // Each row is cleared first so that earlier selections do not stay set.
                    item.updateValue(null, "selected", "false");
                    if (selected != null && selected.trim().length() > 0) {
                        selectedIndex = Integer.parseInt(selected);
                    }
                    if (selectedIndex == row) {
                        item.updateValue(null, "selected", "true");
                    }
                    // "0" means copy common thresholds and "1" means copy all. Any other value
                    // leaves both flags as they were.
                    if (copyOption.equals("0")) {
                        item.updateValue(null, "selectCopyCommon", new Boolean("true"));
                        item.updateValue(null, "selectCopyAll", new Boolean("false"));
                    } else if (copyOption.equals("1")) {
                        item.updateValue(null, "selectCopyCommon", new Boolean("false"));
                        item.updateValue(null, "selectCopyAll", new Boolean("true"));
                    }
                    genDataObjectList.setItem(item, row + genDataObjectList.getStart());
                }
            }
            // Selections are written back before the range is moved, so they are kept when the
            // user changes block.
            cachedData.put("tableDataKey", genDataObjectList);
            if (startRow > 0) {
                genDataObjectList.setStart(startRow - 1);
                genDataObjectList.setPieceMeal(true);
                cachedData.put("blockSize", genDataObjectList.getBlockSize() + "");
                cachedData.put("minValue", "1");
                cachedData.put("maxValue", genDataObjectList.getMax() + "");
                cachedData.put("value", (genDataObjectList.getStart() + 1) + "");
            } else if (showAll) {
                // Show-all resets the start to 0 and disables block paging.
                genDataObjectList.setStart(0);
                genDataObjectList.setPieceMeal(false);
            }
        }
    }
    return new EventResult(page);
  }

//Function name: doSort
// Purpose      : Sorts the cached target list, or keeps the sort request in the page
//              : properties when nothing is cached yet
// Parameters   : context, page, event
  public static EventResult doSort(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                      "oracle.sysman.emSDK.svc.cache.CacheManager");
    HttpSession session = context.getServletRequest().getSession();
    String queryParamStr = event.getParameter("value");
    String queryStateStr = event.getParameter("state");
    String source        = event.getParameter("source");
    DictionaryData cachedData = (DictionaryData) cacheService.getCachedObject(session, page.getName());
    if (cachedData != null) {
        int queryParamInt = getSortColumn(queryParamStr);
        boolean flag = !getSortState(queryStateStr);
        GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.selectValue(null, "row");
        if (queryStateStr != null && !"".equals(queryStateStr.trim()))
            genDataObjectList.sort(queryParamInt, flag);
        else
            genDataObjectList.sort(queryParamInt);
        // After a re-sort the view goes back to the first row, and "value" is reset to "1" to
        // match.
        genDataObjectList.setStart(0);
        cachedData.put("value", "" + (genDataObjectList.getStart() + 1));
        cachedData.put("column", genDataObjectList.getColumnData());
    } else {
        // Nothing is cached yet, so the request is saved in the page properties. getTargetListData
        // applies it on the next build only when source is "targetSearchTable".
        page.setProperty("value", queryParamStr);
        page.setProperty("state", queryStateStr);
        page.setProperty("source", source);
    }
    return new EventResult(page);
  }

//Function name: doSort1
// Purpose      : Keeps the selections of the selected targets table, sorts it and reloads the page
// Parameters   : context, page, event
  public static EventResult doSort1(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    String target        = page.getProperty("target");
    String targetType    = page.getProperty("type");
    String queryParamStr = event.getParameter("value");
    String queryStateStr = event.getParameter("state");
    HashMap cachedData = (HashMap) getCachedObject(context, getCopyThresholdsPageCacheName(target, targetType));
    if (cachedData != null) {
        GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.get("tableDataKey");
        String tableLength = event.getParameter("selectedTargetsTable:length");
        if (tableLength != null && tableLength.trim().length() > 0) {
            int rowCount = Integer.parseInt(tableLength);
            // Selections and copy options are read before sorting, so they follow their items to
            // the new positions.
            for (int row = 0; row < rowCount; row++) {
                String selected = event.getParameter("selectedTargetsTable:selected:" + row);
                String copyOption = event.getParameter("selectedTargetsTable:copyOptionRadioButton:" + row);
                DictionaryData item = (DictionaryData) genDataObjectList.getItem(row);
                item.updateValue(null, "selected", "false");
                if (selected != null && selected.trim().length() > 0) {
                    if (Integer.parseInt(selected) == row) {
                        item.updateValue(null, "selected", "true");
                    } else {
                        item.updateValue(null, "selected", "false");
                    }
                } else {
                    item.updateValue(null, "selected", "false");
                }
                if (copyOption.equals("0")) {
                    item.updateValue(null, "selectCopyCommon", new Boolean("true"));
                    item.updateValue(null, "selectCopyAll", new Boolean("false"));
                } else if (copyOption.equals("1")) {
                    item.updateValue(null, "selectCopyCommon", new Boolean("false"));
                    item.updateValue(null, "selectCopyAll", new Boolean("true"));
                }
            }
        }
        int queryParamInt = getSortColumn(queryParamStr);
        boolean flag = !getSortState(queryStateStr);
        if (queryStateStr != null && !"".equals(queryStateStr.trim()))
            genDataObjectList.sort(queryParamInt, flag);
        else
            genDataObjectList.sort(queryParamInt);
        genDataObjectList.setStart(0);
        // Paging values are refreshed only when the list spans more than one block, matching
        // getTargetListData.
        if (genDataObjectList.getMax() > genDataObjectList.getBlockSize()) {
            cachedData.put("blockSize", genDataObjectList.getBlockSize() + "");
            cachedData.put("minValue", "1");
            cachedData.put("maxValue", genDataObjectList.getMax() + "");
            cachedData.put("value", (genDataObjectList.getStart() + 1) + "");
        }
        cachedData.put("column", genDataObjectList.getColumnData());
        cachedData.put("tableDataKey", genDataObjectList);
    } else {
        // With no cached table, the sort request is only kept as page properties.
        page.setProperty("value", queryParamStr);
        page.setProperty("state", queryStateStr);
    }
    // Always finishes through doLoad, whether or not cached data was found.
    return doLoad(context, page, event);
  }
   
	/**
	 * Returns the number of pending threshold changes for the page's target and
	 * a link to the page listing them
	 * 
	 * @param page
	 * @param strUsageId
	 * @param strContextId
	 * @return data object for the page
	 */
	public static DataObject getPendingChangesData(RenderingContext page, String strUsageId, String strContextId ) {
		if (m_log.isDebugEnabled()) {
	        m_log.debug("MetricThresholdsDataObject.getPendingChangesData(): IN");
	    }
	
    	BajaContext  bajaContext  = BajaRenderingContext.getBajaContext(page);
        ServletContext      servContext  = (ServletContext) bajaContext.getService(ServletContext.class, null);
        HttpServletRequest  servletRequest = bajaContext.getServletRequest();
        Page                pageObject   = BajaRenderingContext.getPage(page);
        ContextUtil.getContext(pageObject);
        String  target     = pageObject.getProperty("target");
        String  targetType = pageObject.getProperty("type");
        
	  ResourceBundle rsb =  NLSUtil.getBundle( MntrResourceBundle.class.getName(), servletRequest );
	  DictionaryData dictionaryData = new DictionaryData();
	  
	  GenDataObjectList genDataObjectList = null;
	  genDataObjectList = new GenDataObjectList(true);
        
	  String              errMessage           = null;
	  int numberOfChanges                      = 0;
	  
	  OracleCallableStatement oraCallableStatement = null;
	  java.sql.SQLException  jdbcSqlError          = null;
	  java.sql.ResultSet                 resultSet = null;
	
	  ConnectionService connService = (ConnectionService)ServiceUtil.getService(bajaContext,
		  ConnectionService.class.getName());
	
	  try
	  {
		// The PL/SQL block returns the count through out parameter 3, which must be registered
		// before execute.
		String preparedQuery = "begin emd_mntr_baseline.get_number_of_pending_changes(?,?,?); end; ";
		oraCallableStatement = (OracleCallableStatement) 
		(((OracleConnection) connService.
			  getConnection(  bajaContext.
				  getServletRequest())))
				  .prepareCall(preparedQuery);
		oraCallableStatement.clearParameters();
		oraCallableStatement.setString(1, target);
		oraCallableStatement.setString(2, targetType);
		oraCallableStatement.registerOutParameter(3, java.sql.Types.NUMERIC);
		oraCallableStatement.execute();  
		// The NUMERIC out value is read as an int.
		numberOfChanges =  oraCallableStatement.getInt(3);
	  }
	  catch(java.sql.SQLException excp)
	  {
		jdbcSqlError = excp;
		 m_log.error("Error while getting number of pending changes");
		 m_log.error(excp.getMessage(),excp);
	  }
	  finally {
        JDBCUtil.close(oraCallableStatement, resultSet);
      }
	  
		// On failure the database error message itself is shown in errMsg, and no count or link is
		// added.
		if (jdbcSqlError != null) {
		  dictionaryData.put("node", "errNode");
		  errMessage = jdbcSqlError.getMessage();
		  dictionaryData.put("errMsg", errMessage);
	  
		} else { // data loading successful 
	
		  dictionaryData.put("node", "okNode");
		
		  dictionaryData.put("numberOfPendingChanges", new Integer(numberOfChanges).toString() );
		  dictionaryData.put("numberOfPendingChangesText", rsb.getString("NUMBER_OF_PENDING_CHANGES") );
		  HashMap paramHashMap = new HashMap(2);
	      HashMap attrHashMap = new HashMap(1);

	      paramHashMap.put("target", target );
	      paramHashMap.put("type", targetType );
          // The link opens the pending changes page for the same target and type and fires its
          // doLoad event.
          attrHashMap.put("event", "doLoad");

	      String URLtoGo = BajaUtil.getServletContextPath(bajaContext, "monitoring/metricThresholdsPendingChanges");

	      dictionaryData.put("numberOfPendingChangesDestination", 
	          URLUtil.getURL(URLtoGo, paramHashMap, attrHashMap));
	    }
	  if (m_log.isDebugEnabled()) {
	        m_log.debug("MetricThresholdsDataObject.getPendingChangesData(): OUT");
	  }
	
	  return dictionaryData;
	}
	
}
