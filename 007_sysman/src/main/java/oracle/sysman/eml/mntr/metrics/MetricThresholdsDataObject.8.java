package oracle.sysman.eml.mntr.metrics;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.MntrResourceBundle;

/**
 * Page data for the metric threshold pages.
 */
public class MetricThresholdsDataObject implements Constants{

//-----------------------------------------------------
//  Class Method
//-----------------------------------------------------

/**
 * Builds the page data for the rearrange key columns page from the cached key column list.
 **/
 public static DataObject getRearrangeKeyColumnsData(RenderingContext context, String target, String keyColumnValuesURL)
 {
	 if(m_log.isDebugEnabled())
		 m_log.debug("MetricThresholdsDataObject.getRearrangeKeyColumnsData(): IN");

    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    Page page = BajaRenderingContext.getPage(context);
	 
	DictionaryData pageData = new DictionaryData();
	GenDataObjectList rearrangeTblData = new GenDataObjectList(false);
	NLSUtil.getBundle(MntrResourceBundle.class.getName(),request);

	//Get any request parameters
	String targetName = page.getProperty("target");
	String targetType = page.getProperty("type");
	String metricName = page.getProperty("metricName");
	String metricColName = page.getProperty("metricColumn");

	//If the page param values are null
	if(targetName==null)
		 targetName = "";
    if(targetType==null)
		 targetType = "";
    if(metricName==null)
		 metricName = "";
    if(metricColName==null)
		 metricColName = "";
	
	// Set the cancel button URL
	pageData.put("cancelButtonUrl", getEditKeyColumnDest(bajaContext, page));
	
	//first check whether the page data is still in cache. If it is
	//not, it would mean that it has been evicted from the cache due to lack of heap memory.
	DictionaryData xmlData = (DictionaryData)getCachedObject(bajaContext, getEditKeyColumnPageCacheName(page));
	if (xmlData!=null)
     {
	 // A missing "row" entry is treated as an empty list, so the page still gets an empty
	 // "rowitem" table.
	 GenDataObjectList keyVarColNamesList  = (GenDataObjectList)xmlData.selectValue(null,"row");

	 if(keyVarColNamesList == null)
	 	keyVarColNamesList = new oracle.sysman.eml.mntr.util.GenDataObjectList();
	  int numVal = 0;
	  for(int ii=0; ii<keyVarColNamesList.getLength(); ii++)
	  {
		  //DictionaryData to store table data
		  DictionaryData tempRow = (DictionaryData)keyVarColNamesList.getActualItem(ii);
		  String mlName = (String)tempRow.selectValue(null,"ml");
		  String mlDispName = (String)tempRow.selectValue(null,"kv");
		  String numValues = (String)tempRow.selectValue(null,"nk");
		  
		  //Get the number of values that the key column can have
		  try{
			  // A missing or non-numeric "nk" counts as 1, so such a column is shown as a
			  // single-value row. numVal is reset on every row, so one bad row does not affect the
			  // next.
			  numVal = Integer.parseInt(numValues);
		  }
		  catch(Exception e)
		  {
			  numVal = 1;
		  }

		  //If the columnname is null or empty string, ignore it and continue
		  if(mlName==null || mlName.trim().length()==0)
			 continue;
			
		  DictionaryData tempRowData = new DictionaryData();
		  //If the column can have more than one value, then show the toggle icons for increase/decrease priority
		  if(numVal>1)
		  {
			  // Multi-value columns keep the "kv" display name as their ID.
			  tempRowData.put("available", mlName);
			  tempRowData.put("availID", mlDispName);
			  rearrangeTblData.addItem(tempRowData);
		  }
		  //If the column can have only one value, then render it as column name only, not a toggle
		  else
		  {
			  // Single-value columns use the column name for both fields, so a null "kv" never
			  // reaches the row.
			  tempRowData.put("available", mlName);
			  tempRowData.put("availID", mlName);
			  rearrangeTblData.addItem(tempRowData);
		  }
	  }
	  pageData.put("rowitem", rearrangeTblData);	   
   }
	else
	{
		// When the cached page data is gone, "rowitem" is not set here. The handler decides what
		// goes into pageData.
		handleCachedDataLossForRearrangeFilters(bajaContext, page, pageData);
	}
	
	//return the response object
	return pageData;
 }
  
 /** Returns the display string of the comparison operator with the given index.
  * @param operatorIndex     operator index
  * @return String comparision operator string
  */
public static String getOperatorUIString(int operatorIndex, HttpServletRequest request) {
     ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
      String nlsopstr="";
      // Only indices 0 to 7 map to an operator, and any other index returns "". Only 5
      // ("contains") and 7 ("matches") are localized. The rest are fixed symbols.
      switch(operatorIndex) { 
          case 0:   nlsopstr=">";break;
          case 1:   nlsopstr="=";break;
          case 2:   nlsopstr="<";break;
          case 3:   nlsopstr="<=";break;
          case 4:   nlsopstr=">=";break;
          case 5:   nlsopstr=bundle.getString("METRIC_CONTAINS_COMPARISION_OP");break;
          case 6:   nlsopstr="!=";break;
          case 7:   nlsopstr=bundle.getString("METRIC_MATCHES_COMPARISION_OP");break;
          default:  nlsopstr="";
      }
      return nlsopstr;
}

 /**
  * Returns the page cache name for the Edit Metric Thresholds page.
  * @return the String representing the page cache name for the Edit Metric Thresholds page.
  */
  public static String getEditMetricThresholdsPageCacheName(Page page) {
 	 page.getName();
	 // Must produce the same key as the String overload, because either one may be used to store
	 // or read the entry.
	 return getEditMetricThresholdsPageCacheName(page.getProperty("target"), page.getProperty("type"));
  }

 /**
  * Returns the page cache name for the Edit Metric Thresholds page.
  * @return the String representing the page cache name for the Edit Metric Thresholds page.
  */
  public static String getEditMetricThresholdsPageCacheName(String targetName, String targetType)
  {
  	// The key is "monitoring/editMetricThresholds|<target>|<type>". For example, target "db1" with
  	// type "host" gives "monitoring/editMetricThresholds|db1|host". A null name or type is
  	// appended as the text "null".
  	return new StringBuffer().append("monitoring/editMetricThresholds")
						.append('|')
 						.append(targetName)
						.append('|')
						.append(targetType) 
						.toString();
  }
  
  /**
   * Returns the cache name for the array of metric/collection objects for Edit Metric Collection
   * Thresholds in cases where such data cannot be passed to a page as a resource.
   * @return the String representing the cache name for the array of MetricColl objects
   */
  public static String getEditThresholdsObjArrayCacheName(Page page) {
  	 String pageName = "editThresholdsObjArray";
  	 String targetName = page.getProperty("target"); 
  	 String targetType = page.getProperty("type");
  	 // Same format as the String overload below. Both must stay in step so that entries stored
  	 // through one can be read through the other.
  	 return new StringBuffer().append(pageName)
 						.append('|')
 						.append(targetName)
 						.append('|')
 						.append(targetType) 
 						.toString();
    }
  
  /**
   * Returns the cache name for the array of metric/collection objects for Edit Metric Collection
   * Thresholds in cases where such data cannot be passed to a page as a resource.
   * @return the String representing the cache name for the array of MetricColl objects
   */
  public static String getEditThresholdsObjArrayCacheName(String targetName, String targetType) {
     return new StringBuffer().append("editThresholdsObjArray")
 						.append('|')
 						.append(targetName)
 						.append('|')
 						.append(targetType) 
 						.toString();
    }

/**
 * returns the cache name for copy page.
 * @param targetName
 * @param targetType
 * @return the cache name
 */
protected static String getCopyThresholdsPageCacheName
(String targetName, String targetType)  {
		// The same "<prefix>|<target>|<type>" layout as the other cache names, with its own prefix
		// so that copy and edit entries never collide.
		return new StringBuffer().append("monitoring/copyMetricThresholds")
						.append('|')
						.append(targetName)
						.append('|')
						.append(targetType) 
						.toString();
}

  // Check if this is the Status metric of a Response target
  protected static boolean isResponseStatusMetric(String targetType, String metricName){
	  // The match is exact and case-sensitive. Any null argument gives false.
	  if(targetType != null && metricName != null) {
		  if(targetType.equals("Response") &&
			  (metricName.equals("Status")))
			  return true;
	  } else
		  return false;
	  
	  return false;
  } 
  
  // Check if we are dealing with a UDM metric or column
  protected static boolean isUDMMetric(String targetType, String metricName) {
	  // metricName plays no part, and the result depends only on the target type.
	  return isUDMMetric(targetType);
  }
  
  // Check if this targetType corresponds to a UDM metric type
  protected static boolean isUDMMetric(String targetType) {
	  if (targetType == null) return false;
	  
	  // Only these four exact, case-sensitive type names count as UDM.
	  return ((targetType.equals("UDM"))           ||
		      (targetType.equals("SQLUDM")) 		||
		      (targetType.equals("SQLUDMSTR"))   ||
		      (targetType.equals("SQLUDMNUM")));
		      
  }
  
  // Check if we can ignore this metric for the purpose of display in UI.
  protected static boolean ignoreMetric(String targetName, String targetType, String metricName){
	  // If any argument is null the result is false, even for a UDM target type. The Response case
	  // also requires the target name itself to be "Response".
	  if(targetName != null && targetType != null && metricName != null) {
	      if (targetName.equals("Response") && targetType.equals("Response") && metricName.equals("Status")) return true;
            if (isUDMMetric(targetType)) return true;
            return false;
	  }
	  else 
		  return false;
  }
  
  // Check if we can ignore this metric for the purpose of display in UI.
  protected static boolean ignoreMetric(String targetType, String metricName){
	  // If either argument is null the result is false, even for a UDM type.
	  if(targetType != null && metricName != null) {
           if (targetType.equals("Response") && metricName.equals("Status")) return true;
           if (isUDMMetric(targetType)) return true;
           return false;
	  }
	  else 
	      return false;
  }


  /**
   * This method returns an object from cache.
   * @param context the Baja context
   * @param cacheName name of cache from which we'd like to get an object
   * @return the object requested
   */
  protected static Object getCachedObject(BajaContext context, String cacheName)
  {
      // The cache manager is looked up on every call, and entries are scoped to the request's HTTP
      // session.
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
      return service.getCachedObject(context.getServletRequest().getSession(), cacheName);
  }
  
  /**
   * This method persists an object in cache.
   * @param context the Baja context
   * @param cacheName cache name in which we'd like to save persistent object 
   */
  protected static void setCachedObject(BajaContext context, String cacheName, Object dataObj)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");           
      service.setCachedObject(context.getServletRequest().getSession(), cacheName, dataObj);
  }
  
  /**
   * This method persists an object in cache with a timeout.
   * @param context the Baja context
   * @param cacheName name of cache in which we'd like to save persistent object
   * @param timeout timeout passed to the cache manager
   */
  protected static void setCachedObject(BajaContext context, String cacheName, Object dataObj, long timeout)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");           
      // The timeout is passed to the cache manager unchanged, and this method applies no unit
      // conversion.
      service.setCachedObject(context.getServletRequest().getSession(), cacheName, dataObj, timeout);
  }
  
  /**
   * This method clears an object in the cache.
   * @param context the Baja context
   * @param cacheName name of cache to clear
   */
  protected static void resetCachedObject(BajaContext context, String cacheName)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");           
      service.resetCachedObject(context.getServletRequest().getSession(), cacheName);
  }
  
  /**
  * This method clears an object in the cache from the static contexts.
  * @param servletContext
  * @param session
  * @param cacheName name of cache to clear
  */
  protected static void resetCachedObject(ServletContext servletContext, HttpSession session, String cacheName)
  {
       // For callers that have no Baja context. The cache is still keyed by the given session.
       CacheManager service = (CacheManager)ServiceUtil.getService(servletContext, "oracle.sysman.emSDK.svc.cache.CacheManager");           
       service.resetCachedObject(session, cacheName);
  }
  
  /**
   * This method retrieves objects from cache from the static contexts.
   * @param servletContext
   * @param session
   * @param cacheName
   */
  protected static Object getCachedObject(ServletContext servletContext, HttpSession session, String cacheName)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(servletContext, "oracle.sysman.emSDK.svc.cache.CacheManager");
      return service.getCachedObject(session, cacheName);
  }
  
  /**
   * This method persists an object in cache from the static contexts.
   * @param servletContext
   * @param session
   * @param cacheName
   * @param dataObj
   * @param timeoutMins
   */
  protected static void setCachedObject(ServletContext servletContext, HttpSession session, String cacheName, Object dataObj, long timeoutMins)
  {
      // timeoutMins is passed through as given, the same as the Baja-context overload.
      CacheManager service = (CacheManager)ServiceUtil.getService(servletContext, "oracle.sysman.emSDK.svc.cache.CacheManager");
      service.setCachedObject(session, cacheName, dataObj, timeoutMins);
  }

    /**
     * get key column composite value from the key column string.
     * @param keyColVal
     * @param partCount 1,2,3...
     * @param delim
     * @return the requested part, or "" if it cannot be read
     */
    protected static String getCompositeKeyPartValue(String keyColVal, int partCount, String delim)
    {
    	String value = "";
    	if(keyColVal==null || keyColVal.trim().length() == 0)
    		return value;
    	// The delimiter is a set of single characters, and runs of delimiters collapse into one.
    	// For example, "a||c" split on "|" with partCount 2 gives "c", not "". A partCount beyond
    	// the number of tokens, or 0 or less, gives "".
    	StringTokenizer stNode = new StringTokenizer(keyColVal,delim);
    	try{
        	for(int ii=0;ii<partCount;ii++){
        		value = (String)stNode.nextElement();
        	}
    	}
    	catch(Exception e)
    	{
    		value = "";
    	}

    	return value;
    }
    
    // Builds the label for a key value; multiple values are joined with ';'
    protected static String getLabelForKeyValue(int numVal, String keyColName, String [] keyColValArray)
    {
    	if(keyColName == null || keyColName.trim().length()==0)
    		keyColName = "";

    	// The array must hold at least five entries. Null or blank entries are replaced with "" in
    	// the caller's array.
    	for(int ii = 0;ii<5;ii++){
    		if(keyColValArray[ii] ==  null || keyColValArray[ii].trim().length()==0)
    			keyColValArray[ii] = "";	
    	}
    	
    	String value = null;
    	// A single-value key is labelled with the column name, and the values are ignored.
    	if(numVal == 1){
    		value = keyColName;
    	}
    	else
    	{
    		int count=0;
    		value = keyColValArray[0];
        	// The first numVal values are joined with ';' and blanks are kept in place. For
        	// example, numVal 3 with {"a", "", "c", ...} gives "a;;c". If all of them are blank,
        	// the label is "". numVal 0 also gives "".
        	for(int ii=0;ii<numVal;ii++){
        		if(keyColValArray[ii].trim().length()==0)
        			count++;
        		if(ii!=0)
        			value = value + ";" + keyColValArray[ii];
        	}
        	if(count==numVal)
        		value = "";
    	}

    	return value;
    }

private static void getRepThrData(BajaContext context, Page page, DictionaryData pageData, GenDataObjectList pageTableData)
{
	getRepThrData(context, page, pageData, pageTableData, false, null, "");
}

} //End of MetricThresholdsDataObject
