package oracle.sysman.eml.mntr.metrics;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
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
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.target.TargetSelectionData;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;

public class MetricThresholdsDataObject implements Constants
{
  /**
   * Moves from the copy thresholds page to the diff counts page. The selection is checked first;
   * then the user is either redirected with event doLoad or the copy page is reloaded with an
   * error message.
   */
  public static EventResult getMetricDiffCounts(BajaContext bajaContext, Page page, PageEvent pageEvent)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): IN");    
    
    HttpServletRequest servRequest = bajaContext.getServletRequest();
    ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servRequest);

    Page redirectPage = null;
    String targetFilter, targetName;
    
    // get the target name and target type values
    targetName = page.getProperty("target");
    targetFilter = page.getProperty("type");     
    String copyMode = page.getProperty("copyMode");
    String errMsg = "";    
    
    // Only "copyTo" and "copyFrom" are handled; any other mode returns null.
    if (copyMode.equals("copyTo"))
    {
      String tableSize = pageEvent.getParameter("selectedTargetsTable:length");
      // A missing or blank row count means the selected targets table is empty. The copy page is
      // rebuilt with the same target, type and mode, and the failure is passed on through request
      // attributes.
      if ((tableSize==null) || (tableSize.trim().length() <= 0))
      {
        Page errPage = new Page("monitoring/copyMetricThresholds");
  
        // save target name, target type to the page
        errPage.setProperty("target", targetName);
        errPage.setProperty("type", targetFilter);
        errPage.setProperty("copyMode", copyMode);
  
        errMsg = bundle.getString("COPY_THRESHOLDS_SELECT_AT_LEAST_ONE_TARGET");
        
        servRequest.setAttribute("updateSucceeded",
                                "false");
        servRequest.setAttribute("updateFailedMessage",
                                  errMsg);
        
        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

        return doLoad(bajaContext, errPage, pageEvent);
      }
      else
      {
        HashMap map = null;
        
        // page parameters passed to the diff counts page
        map = new HashMap(3);
        map.put("target", targetName);
        map.put("type", targetFilter);
        map.put("copyMode", copyMode);
                        
        // event parameters passed to the diff counts page
        HashMap eventMap = new HashMap(1);
        eventMap.put("event", "doLoad");
        
        // construct the diff counts page url 
        String url = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext, "monitoring/copyMetricThresholdsDiffCounts"),
                                    map,
                                    eventMap);
        
        // save the page event to the session for later reference on the diff counts page
        HttpSession session = servRequest.getSession();
        
        // The redirect drops the posted form, so the whole event is kept in the session under
        // "MetricDiffsPageEvent"; the diff counts page reads the chosen targets and options from
        // it, so the key must match on both sides.
        session.setAttribute("MetricDiffsPageEvent", pageEvent);  
        
        redirectPage = RedirectUtils.getRedirectPage(url);

        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

        return new UIEventResult(redirectPage);
      }
    }
    else if (copyMode.equals("copyFrom"))
    {
      String selectCopyOption = "";
      
      // select copy common or copy all 
      String copyRadioButton = pageEvent.getParameter("copyRadioButton");
      
      // A missing radio value counts as "0", copy common metrics.
      if (copyRadioButton == null)
        copyRadioButton = "0";
      
      if (copyRadioButton.equals("0"))
         selectCopyOption  = "copyCommon"; // common metrics selected
      else 
        selectCopyOption  = "copyAll";      // all metrics selected
      
      String inputTarget = pageEvent.getParameter("selectedTargetName"); 
      
      if ((inputTarget==null) || (inputTarget.trim().length() <= 0))
      {
        Page errPage = new Page("monitoring/copyMetricThresholds");
  
        // save target name, target type to the page
        errPage.setProperty("target", targetName);
        errPage.setProperty("type", targetFilter);
        errPage.setProperty("copyMode", copyMode);
        errPage.setProperty("selectCopyOption", selectCopyOption);
  
        errMsg = bundle.getString("COPY_THRESHOLDS_SELECT_ONE_TARGET");
        
        servRequest.setAttribute("updateSucceeded", "false");
        servRequest.setAttribute("updateFailedMessage", errMsg);
        
        String pageCacheName = getCopyThresholdsPageCacheName(targetName,targetFilter);  
        // With no target entered, the cached state for this page is dropped, so the reloaded form
        // shows no earlier entry.
        resetCachedObject(bajaContext, pageCacheName);
        
        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

        return doLoad(bajaContext, errPage, pageEvent);
      }
      else
      {
        // check whether the input target is valid
        int succeeded = isValidTarget(inputTarget, targetFilter, bajaContext);
        
        if (succeeded == 0)
        // valid target
        {           
          HashMap map = null;
          
          // page parameters passed to the diff counts page
          map = new HashMap(3);
          map.put("target", targetName);
          map.put("type", targetFilter);
          map.put("copyMode", copyMode);
                          
          // event parameters passed to the diff counts page
          HashMap eventMap = new HashMap(2);
          eventMap.put("event", "doLoad");
          // The copy option goes in the event parameters, not the page parameters, of the diff
          // counts URL.
          eventMap.put("selectCopyOption", selectCopyOption);
          
          // construct the diff counts page url 
          String url = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext, "monitoring/copyMetricThresholdsDiffCounts"),
                                      map,
                                      eventMap);
          
          // save the page event to the session for later reference on the diff counts page
          HttpSession session = servRequest.getSession();
          
          // Same session key as the copy-to branch, so the diff counts page reads the event the
          // same way in either mode.
          session.setAttribute("MetricDiffsPageEvent", pageEvent);  

          redirectPage = RedirectUtils.getRedirectPage(url);
          
          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

          return new UIEventResult(redirectPage);          
        }
        else
        {
          // remember the entered target in the page cache
          String pageCacheName = getCopyThresholdsPageCacheName(targetName, targetFilter);
          // An invalid entry is kept in the page cache under "selectedTarget" so the reloaded form
          // shows what was typed; any other cached entries in the map are preserved.
          HashMap hashMap = (HashMap)getCachedObject(bajaContext, pageCacheName);
          if (hashMap == null)
            hashMap = new HashMap();
          hashMap.put("selectedTarget", inputTarget);
          setCachedObject(bajaContext, pageCacheName, hashMap, Long.MAX_VALUE);

          Page errPage = new Page("monitoring/copyMetricThresholds");
  
          // save target name, target type to the page
          errPage.setProperty("target", targetName);
          errPage.setProperty("type", targetFilter);
          errPage.setProperty("copyMode", "copyFrom");
          errPage.setProperty("selectCopyOption", selectCopyOption);
  
          // 1: insufficient privileges, 2: no such target, 3: query error
          switch (succeeded)
          {
            // Codes from isValidTarget: 0 is handled above as valid, and 1, 2 and 3 pick the
            // message. Any other code leaves errMsg empty, but the update is still reported as
            // failed.
            case 1:
              // The privilege message takes the entered target name as argument {0}.
              errMsg = MessageFormat.format(bundle.getString("TARGET_INSUFFICIENT_PRIVILEGES"), new Object[] {inputTarget});
              break;              
            case 2:
              errMsg = bundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG");
              break;
            case 3:
              errMsg = bundle.getString("ERR_EXECUTING_QUERY");
              break;              
            default:
              if (m_log.isDebugEnabled())
                m_log.debug("Invalid result code");
          }
                  
          servRequest.setAttribute("updateSucceeded",
                                   "false");
          servRequest.setAttribute("updateFailedMessage",
                                   errMsg);
          servRequest.setAttribute("selectCopyOption",
                                   selectCopyOption);
  
          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");
  
          return doLoad(bajaContext, errPage, pageEvent);
        }
      }
    }
    else
      return null;   
  }


  /**
   * Saves the current table state into the page cache, then redirects to the target selection page
   * with the parameters for the current copy mode.
   */
  public static EventResult addTargets(BajaContext bajaContext, Page page, PageEvent pageEvent)
  {
    HttpServletRequest servRequest = bajaContext.getServletRequest();
    
    Page redirectPage = null;
    String targetName;
    GenDataObjectList dataList = null;
    String pageCacheName; 
    HashMap paramValue = null;
      
    String targetFilter;
    
    // get the target name and target type values
    targetName = page.getProperty("target");
    targetFilter = page.getProperty("type");   
    String copyMode = page.getProperty("copyMode");
    
    if (copyMode.equals("copyTo"))
    {
      pageCacheName = getCopyThresholdsPageCacheName(targetName,targetFilter);  
      
      // retrieve the hashmap from the cache
      HashMap hashMap = (HashMap)getCachedObject(bajaContext,pageCacheName); 
      
      // if cache has expired, hashMap will be null 
      // create the hashmap in that case
      if (hashMap == null)
        hashMap = new HashMap();
      else
        dataList = (GenDataObjectList)hashMap.get("tableDataKey");
        
      // List can be null in case when page is getting loaded for 
      // the first time
      if (dataList != null)
      {
        // get the total number of items in the data list
        String str = pageEvent.getParameter("selectedTargetsTable:length");
        
        String selectedTargetIndex="";
        String selectMetricOption="";
        
        if ((str != null) && (str.trim().length() > 0))
        {
          // The row count comes from the posted table; a non-numeric value throws
          // NumberFormatException.
          int size = Integer.parseInt(str);
               
          int itemIndexNeedsSelect = -1;
          
          // itemIndexNeedsSelect gets the selected index 
          for (int i = 0; i < size; i++)
          {
            // get the selected index
            selectedTargetIndex = servRequest.getParameter("selectedTargetsTable:selected:"+i);

            // read the select metric option and mark the item accordingly
            selectMetricOption = pageEvent.getParameter("selectedTargetsTable:copyOptionRadioButton:"+i);
          
            // get the data  item from data list
            DictionaryData tmpItem = (DictionaryData) dataList.getItem(i);
            
            // The posted selection is a row index, not a flag, and the last non-empty value is
            // kept across iterations; only the row whose position equals it is marked "true", and
            // the other rows keep the "selected" value they already had.
            if ((selectedTargetIndex != null) && (selectedTargetIndex.trim().length() > 0))   
              itemIndexNeedsSelect = Integer.parseInt(selectedTargetIndex);
            
            // get the item index
            boolean itemNeedsSelection = (itemIndexNeedsSelect == i);
                        
            if (itemNeedsSelection)
            {
              // keep the cursor there
              tmpItem.updateValue(null, "selected", "true");
            }
            
            // mark the select metric option for the item
            if (selectMetricOption.equals("0"))
            {
              // selected copy common metrics option
              Boolean value = new Boolean("true");
              tmpItem.updateValue(null, "selectCopyCommon", value);
              value = new Boolean("false");
              tmpItem.updateValue(null, "selectCopyAll", value);
            }
            else if (selectMetricOption.equals("1"))
            {
              // selected copy all metrics option
              Boolean value = new Boolean("false");
              tmpItem.updateValue(null, "selectCopyCommon", value);
              value = new Boolean("true");
              tmpItem.updateValue(null, "selectCopyAll", value);
            }          
          } // for loop over all rows in the list (selectedTargetsTable)  
        } // if to check for nonempty table  
        
        // store the updated data list in the cache
        hashMap.put("tableDataKey", dataList);
        // Writing the updated rows back keeps the radio and selection choices made on this page
        // across the redirect to target selection.
        setCachedObject(bajaContext, pageCacheName, hashMap, Long.MAX_VALUE);
      } // List is not null
            
      // page parameters passed to the target selection page 
      paramValue = new HashMap(3);
      paramValue.put("target", targetName);
      paramValue.put("type", targetFilter);
      paramValue.put("copyMode", copyMode);
    }
    else if (copyMode.equals("copyFrom"))
    {            
      String selectCopyOption  = "";

      String copyRadioButton = pageEvent.getParameter("copyRadioButton");
      
      if (copyRadioButton == null)
        copyRadioButton = "0";
        
      // Here radio "0" maps to "singleTargetCopy", while getMetricDiffCounts maps the same button
      // to "copyCommon"; each value is read by a different page, so change one only together with
      // the page that reads it.
      if (copyRadioButton.equals("0"))
        selectCopyOption  = "singleTargetCopy";
      else
        selectCopyOption  = "copyAll";
      
      String searchString = pageEvent.getParameter("searchStringCopyFrom");
      
      paramValue = new HashMap(5);
      paramValue.put("target", targetName);
      paramValue.put("type", targetFilter);
      paramValue.put("copyMode", copyMode);
      paramValue.put("selectCopyOption", selectCopyOption);
      paramValue.put("searchStringCopyFrom", searchString);      
    }
    
    HashMap eventMap = new HashMap(1);
    eventMap.put("event", "doLoad");
    
    // construct the target selection page url 
    String selectionPageURL = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext, "monitoring/targetSelection"),
                                             paramValue,
                                             eventMap);
    
    // store the pageEvent into the session for later reference 
    HttpSession session = servRequest.getSession();
    // The target selection page gets only the URL parameters; the posted table state travels in
    // the session under "pageEvent", a different key from the one the diff counts page uses.
    session.setAttribute("pageEvent", pageEvent);
            
    redirectPage = RedirectUtils.getRedirectPage(selectionPageURL);
    
    return new UIEventResult(redirectPage);
  }
  
  /**
   * Drops the row posted as selected from the cached target list, after first recording the copy
   * option posted for each row.
   */
  public static EventResult removeTargets(BajaContext bc, Page page, PageEvent e)
  {
    // remove the selected targets from the cached list of selected targets
    
    GenDataObjectList dataList = null; 
    GenDataObjectList newDataList = null;
    String data = null;
    
    String pageCacheName = getCopyThresholdsPageCacheName(page.getProperty("target"), page.getProperty("type")); 
    // retrieve the hashmap from the cache
    HashMap hashMap = (HashMap)getCachedObject(bc,pageCacheName);   
      
    // hashMap is null if the cache has expired
    if (hashMap != null)
      dataList = (GenDataObjectList)hashMap.get("tableDataKey");
      
    // get the total number of items in the data list
    String str = e.getParameter("selectedTargetsTable:length");
    
    String selectedTargetsTable = "";
    String selectMetricOption = "";
    
    // code to update the CopyOption status
    if ((str != null) && (str.trim().length() > 0))
    {
      int size = Integer.parseInt(str);        
          
      for (int i = 0; i < size; i++)
      {
        selectedTargetsTable = e.getParameter("selectedTargetsTable:selected:"+i);     
        selectMetricOption = e.getParameter("selectedTargetsTable:copyOptionRadioButton:"+i);
        
        // get the data item from data list
        DictionaryData tmpItem = (DictionaryData) dataList.getItem(i);
        // Every posted row is cleared first, so at most one row ends up "true": the one whose
        // index was posted as selected. Rows beyond the posted length keep their earlier value.
        tmpItem.updateValue(null, "selected", "false");
          
        if (selectedTargetsTable != null && selectedTargetsTable.trim().length() > 0)
        {                       
          // get the item index
          if (Integer.parseInt(selectedTargetsTable) == i)
             tmpItem.updateValue(null, "selected", "true");
          else
             tmpItem.updateValue(null, "selected", "false");
        }
        else 
        {
          tmpItem.updateValue(null, "selected", "false");
        }      
        
        // mark the select metric option for the item
        if (selectMetricOption.equals("0"))
        {
          // selected copy common metrics option
          Boolean value = new Boolean("true");
          tmpItem.updateValue(null, "selectCopyCommon", value);
          value = new Boolean("false");
          tmpItem.updateValue(null, "selectCopyAll", value);
        }
        else if (selectMetricOption.equals("1"))
        {
          // selected copy all metrics option
          Boolean value = new Boolean("false");
          tmpItem.updateValue(null, "selectCopyCommon", value);
          value = new Boolean("true");
          tmpItem.updateValue(null, "selectCopyAll", value);
        }
      } // for loop over all rows in the data list (selectedTargetsTable)
    } // if (str != null) 
      
    // keep only the items that are not selected
    newDataList = new GenDataObjectList(true,3);
    
  
    // Only rows whose "selected" is exactly "false" are kept, so the row marked above is dropped
    // and the others carry their updated copy options into the new list.
    for (int j = 0; j < dataList.getMax(); j++) 
    {
      DictionaryData dd = (DictionaryData) dataList.getActualItem(j);
      data = (String)dd.selectValue(null, "selected");

      if (data.equals("false"))
        newDataList.addItem(dd);

    } // removal-from-data-list loop          
    
    // Replaces the cached table with the filtered list, stored with Long.MAX_VALUE as its expiry;
    // doLoad then redraws the page from this list.
    hashMap.put("tableDataKey", newDataList);
    setCachedObject(bc, pageCacheName, hashMap, Long.MAX_VALUE);
      
    // fill in the block stuff and call doLoad
    return doLoad(bc, page, e);
  }  
  
  /**
   * Supplies the selected targets table from the page cache. An empty table is built when nothing
   * is cached, and sorting and paging follow the page properties.
   */
  public static DataObject getSelectedTargetsData(RenderingContext rdcontext, String name, String dtype)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getSelectedTargetsData(): IN");
    
    BajaContext bc = BajaRenderingContext.getBajaContext(rdcontext);
    Page page      = BajaRenderingContext.getPage(rdcontext);
    HttpServletRequest servRequest = bc.getServletRequest();

    DictionaryData nullData = new DictionaryData();  
    new GenDataObjectList(false); 

    ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servRequest);

    // The cache name is built from URL-decoded target and type values.
    String targetName = URLUtil.decode(page.getProperty("target")); 
    String targetFilter = URLUtil.decode(page.getProperty("type")); 

    HashMap hashMap = (HashMap)getCachedObject(bc,getCopyThresholdsPageCacheName(targetName, targetFilter));
        
    // Only the name column sorts, by "targetName"; the copy options column has no comparator.
    ColumnInfo copyCommonColInfo = new ColumnInfo(bundle.getString("NAME_COLHDR_LABEL"),  new NamedStringComparator("targetName"), true);
    ColumnInfo copyAllColInfo = new ColumnInfo(bundle.getString("COPY_OPTIONS"), null, false);
      
    ColumnInfo[] colInfo = new ColumnInfo[2];
      
    colInfo[0] = copyCommonColInfo;
    colInfo[1] = copyAllColInfo;
    
    GenDataObjectList tmpDataList = null;

    if (hashMap == null)
    {
      // From here on the map is never null, so the block below always runs and builds the empty
      // list again when no table is cached.
      hashMap = new HashMap();
        
      // create a list server object & set the column info & block size

      tmpDataList = new GenDataObjectList();
      tmpDataList.setBlockSize(10);
      tmpDataList.setColumnInfo(colInfo);
        
      // set data object state and create the data object
      nullData.put("column", tmpDataList.getColumnData());
      nullData.put("node", "okNode");
      nullData.put("row", tmpDataList);
    }

    // retrieve the list of targets from the cache
    if (hashMap != null)
    {
      GenDataObjectList dataList1 = null;
        
      dataList1 = (GenDataObjectList)hashMap.get("tableDataKey");

      if (dataList1 != null)  // the list is null when nothing has been cached yet
      {   
        dataList1.setBlockSize(10);
        dataList1.setColumnInfo(colInfo);
          
        // get the sort index + status
        String sortColumn = page.getProperty("value");
        String sortingState = page.getProperty("state");
          
        // if sort column is null, only then do we initialize sorting
        if (sortColumn != null)
        {
          int columnIndex = getSortColumn(sortColumn);
          boolean ascending = !getSortState(sortingState);
            
          // With an empty sort state the list uses its default sort for that column; otherwise the
          // direction is the inverse of getSortState.
          if (sortingState == null || "".equals(sortingState.trim()))
            dataList1.sort(columnIndex);
          else
            dataList1.sort(columnIndex, ascending);
        }
        else
        {
          // Without a sort column, the table is marked as sorted on column 0, the name, ascending.
          dataList1.setSortState(0, true);
        }

        // if list size > blockSize, set the blockSize, minValue, maxValue and CurrentRow
        if (dataList1.getMax() > dataList1.getBlockSize())
        {
          // Paging values are set only when the rows exceed the block of 10. For example, 23 rows
          // with a zero-based start of 10 give blockSize "10", minValue "1", maxValue "23" and
          // value "11".
          nullData.put("blockSize", "" + dataList1.getBlockSize());
          nullData.put("minValue", "1");
          nullData.put("maxValue", "" + dataList1.getMax());
          nullData.put("value", ""+(dataList1.getStart()+1));
        }
        // set ok status & dataList
        nullData.put("column", dataList1.getColumnData());
        nullData.put("node", "okNode");
        nullData.put("row", dataList1);
      }
      else
      {
        // if null then display a dummy list
          
        // create a list server object & set the column info & block size
        tmpDataList = new GenDataObjectList();
        tmpDataList.setBlockSize(10);
        tmpDataList.setColumnInfo(colInfo);
          
        // set data object state and create the data object
        nullData.put("column", tmpDataList.getColumnData());
        nullData.put("node", "okNode");
        nullData.put("row", tmpDataList);
      }
        
    }        

    // clean up the target selection cache
    resetCachedObject(bc, TargetSelectionData.getCacheName(targetName, targetFilter));
      
    // The target selection cache for this target and type is cleared before returning, so a later
    // visit to the selection page starts from scratch.
    return nullData;  
  }
  
  /**
   * Builds the header text, the page title and the subtab and change-history links for the manage
   * metrics page, all carrying the current target and type.
   */
  public static DataObject getManageMetricsHeaderData(RenderingContext rdcontext, String name, String dtype)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getManageMetricsHeaderData(): IN");

    BajaContext      bc               = BajaRenderingContext.getBajaContext(rdcontext);
    HttpServletRequest servRequest    = bc.getServletRequest();
    Page             page             = BajaRenderingContext.getPage(rdcontext);
    DictionaryData   dictData         = new DictionaryData(); 
        
    NLSUtil.getBundle(CommonResourceBundle.class.getName(), servRequest);

    // localize the strings
    ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servRequest);
    String header = bundle.getString("MANAGE_METRICS_HEADER");
    
    dictData.put("header", header);
    dictData.put("title", MntrUtil.getFormattedPageTitle(servRequest, header));
    
    ArrayMap eventValue = new ArrayMap(1);
    eventValue.put("event", "doLoad");            

    String targetName  = page.getProperty("target");
    String targetFilter= page.getProperty("type");
   
    // page parameters: target type and target name
    ArrayMap paramValue = new ArrayMap(2);                      
    paramValue.put("type", targetFilter);
    paramValue.put("target", targetName);

    PageUtil.getDestination(BajaUtil.getServletContextPath(bc, "monitoring/editMetricThresholds"),
                            paramValue,
                            eventValue);
        
    dictData.put("thresholdsSubtab", bundle.getString("THRESHOLDS"));
    dictData.put("thresholdsSubtabDest",
                      PageUtil.getDestination(BajaUtil.getServletContextPath(bc, "monitoring/manageMetrics"),
                                              paramValue,
                                              eventValue));

    dictData.put("baselinesSubtab", bundle.getString("METRIC_BASELINES"));
    // The baselines link has no event parameters; the other links carry event=doLoad.
    dictData.put("baselinesSubtabDest",
                      PageUtil.getDestination(BajaUtil.getServletContextPath(bc, "monitoring/targetBaselines"),
                                              paramValue,
                                              null));


    // page parameters: target name and target type
    HashMap paramValue2 = new HashMap(2);          
    paramValue2.put("target", targetName);
    paramValue2.put("type", targetFilter);

    HashMap eventValue2 = new HashMap(1);
    eventValue2.put("event", "doLoad");            

    dictData.put("viewPendingChangesDest",
                      URLUtil.getURL(BajaUtil.getServletContextPath(bc,"monitoring/metricThresholdsPendingChanges"),
                                     paramValue2,
                                     eventValue2));

    dictData.put("viewPastChangesDest",
                      URLUtil.getURL(BajaUtil.getServletContextPath(bc,"monitoring/metricThresholdsPastChanges"),
                                     paramValue2,
                                     eventValue2));

    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getManageMetricsHeaderData(): OUT");

    return dictData;
  }
  
  /**
   * Handles the availability response action form: only OK applies the change, and any other event
   * just navigates away.
   */
  public static EventResult updateAvailResponseAction(BajaContext context, Page page, PageEvent evt)
  {
    ServletContext     servContext    = (ServletContext)context.getService(ServletContext.class, null);
    HttpServletRequest servRequest    = context.getServletRequest();
    Map            pageContext    = ContextUtil.getContext((Page)page);
    

    String       targetName        = page.getProperty("target");
    String       targetFilter      = page.getProperty("type");
    
    Page           destination  = null;
    String          returnUrl     = null;
    int           type         = 0;
    
    String eventName = evt.getName();
    String responseAction = evt.getParameter("responseAction");
    String cn = evt.getParameter("cn");
    returnUrl    = evt.getParameter("returnUrl");
    
    // The response action is trimmed; a missing one is passed on as null.
    if (responseAction != null)
      responseAction = responseAction.trim();

    // Without a returnUrl the user goes back to editMetricThresholds with the current navigation
    // context, target and type. Otherwise the user is redirected to returnUrl, resolved against
    // the servlet context path.
    if (returnUrl == null)
    {
      destination = new Page("monitoring/editMetricThresholds");
      ContextUtil.setContext(destination, pageContext);
      destination.setProperty("target", targetName);
      destination.setProperty("type", targetFilter);
    }
    else
    {
      // returnUrl is a page path relative to the servlet context
      destination = RedirectUtils.getRedirectPage(BajaUtil.getServletContextPath(context, returnUrl));
    }
    if (eventName.equals("OK"))
    {
      if (!updateAvailResponseAction(servContext,
                                     servRequest,
                                     targetName,
                                     targetFilter,
                                     cn,
                                     responseAction))
      {
        // stay on the current page when the update fails
        destination = page;
        // On a failed update the current page is shown again. The returnUrl is put back as a
        // request attribute so the next submit can still return there.
        if ((returnUrl != null) && (returnUrl.trim().length() > 0))
        {
          servRequest.setAttribute("returnUrl", returnUrl);
        }
      }
    }
    
    EventResult returnValue = new EventResult(destination);
    
    return  returnValue; 
  }
}
