package oracle.sysman.eml.mntr.metrics;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import org.xml.sax.SAXException;

/**
 * This class is the Data Object for handling the user actions on the
 * Edit Metric Thresholds page.
 *  <P>
 */
public class MetricThresholdsDataObject implements Constants
{
  //--------------------------------------- Static Fields

  // cached resource bundle classes, resolved lazily through class$
  static Class class$oracle$sysman$resources$MntrResourceBundle;
  static Class class$oracle$sysman$resources$CommonResourceBundle;

  //---------------------------------------------------------- Public Methods

  public static EventResult copyThresholds(BajaContext bjCntxt, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.copyThresholds(): IN");

    ServletContext servletContext = null;
    HttpServletRequest servletRequest = bjCntxt.getServletRequest();
    
    // The bundle class is resolved once and kept in the static field; only its name is passed on,
    // together with the request.
    ResourceBundle mntrResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$MntrResourceBundle == null
            ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle"))
            : class$oracle$sysman$resources$MntrResourceBundle).getName(), servletRequest);

    // get the page parameters
    Page currentPage = page;
  
    String target = "";
    String type = null;
    String copyMode = null;
    PageInfo pageInfo = null;

    target = page.getProperty("target");
    type = page.getProperty("type");
    copyMode = page.getProperty("copyMode");
  
    //get the selected target

    String selectedTarget = "";
    selectedTarget = event.getParameter("tgtChoice");

    //determines which option chosen with respect to common thresholds

    String copyOptionRadioButton = "";
    String selectedCopyOption = "";
    
    copyOptionRadioButton = event.getParameter("copyRadioButton");
    if (copyOptionRadioButton == null)
    {
      // A missing radio value counts as "0", so the common-thresholds option is the default; any
      // other value selects copying all thresholds.
      copyOptionRadioButton = "0";
    }

    if (copyOptionRadioButton.equals("0"))
    {
      selectedCopyOption = "copyCommon";
    }
    else
    {
      selectedCopyOption = "copyAll";
    }

    //Get the cached edit thresholds page data

    DictionaryData tableData = (DictionaryData)getCachedObject(bjCntxt,
                                    getEditMetricThresholdsPageCacheName(page));
    
    GenDataObjectList gdoList = null;

    if (tableData != null)
    {
      gdoList = (GenDataObjectList)tableData.selectValue(null, "row");
    }

    // Both the edit page rows and the thresholds array must still be in the session cache; if
    // either is gone, the user goes back to the edit page with the cache-loss message.
    if (tableData != null && gdoList != null )
    {
      // get the edit thresholds object array from the cache
      DictionaryData dictData = (DictionaryData)getCachedObject(bjCntxt, 
                                      getEditThresholdsObjArrayCacheName(page));

      Object[][] editThresholdsObjArray = null;

      if (dictData != null)
      {
        editThresholdsObjArray = 
            (Object[][])dictData.selectValue(null, "editThresholdsObjArray");
      }

      if (dictData != null && editThresholdsObjArray != null)
      {  
        DictionaryData metricList = new DictionaryData();
        Exception errorObject = null;
 
        // Fills metricList with the source, destination and common metric lists, and returns a
        // failure as a value instead of throwing it.
        errorObject = getSourceDestTgtDiffMetrics(bjCntxt, page, event, 
                          editThresholdsObjArray, metricList);
   
   
        if (errorObject != null)
        {
          if (m_log.isDebugEnabled())
            m_log.debug("an exception occurred in copy thresholds data ...");

          String errTypeHeader = mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG");
          String errTypeMessage = "";

          int sqlCode = 0;

          if (errorObject instanceof SQLException)
          {
            sqlCode = ((SQLException)errorObject).getErrorCode();
            if (m_log.isDebugEnabled())
                m_log.debug("sqlCode: "+sqlCode);
            // Error code 20206 is shown with the target-does-not-exist text followed by this
            // page's target name; every other SQL code shows the internal error text and the
            // driver message.
            if (sqlCode == 20206)
            {
              errTypeMessage = mntrResourceBundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG") +
                                        ": " + target ;
            }
            else
            {
              errTypeMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + ((SQLException)errorObject).getMessage();
            }
          }
          else  
          {
             errTypeMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + errorObject.getMessage();
          }
               
          // Failures reload the edit page through doLoad, and the request attributes carry the
          // outcome flag, header and detail text.
          Page newPage = new Page("monitoring/editMetricThresholds");
          newPage.setProperty("target", target);
          newPage.setProperty("type", type);

          servletRequest.setAttribute("updateSucceeded", "false");
          servletRequest.setAttribute("updateMessage", errTypeHeader);
          servletRequest.setAttribute("updateFailedMessage", errTypeMessage);

          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

          return doLoad( bjCntxt, newPage, event);
        } //end if errorObject != null


        //Put metricList into the request scope
 
        GenDataObjectList sourceMetricList = (GenDataObjectList)metricList.selectValue(null, "sourceMetricList");
        GenDataObjectList destMetricList = (GenDataObjectList)metricList.selectValue(null, "destMetricList");
        GenDataObjectList commonMetricList = (GenDataObjectList)metricList.selectValue(null, "commonMetricList");

        // Each missing list is replaced by an empty one, so the confirmation page never reads a
        // null request attribute.
        if (sourceMetricList == null)
        {
          sourceMetricList = new GenDataObjectList(false);
        }
      
        if (destMetricList == null)
        {
          destMetricList = new GenDataObjectList(false);
        }

        if (commonMetricList == null)
        {
          commonMetricList = new GenDataObjectList(false);
        }

        Page newPage = new Page("monitoring/copyMetricThresholdsConf");   
        newPage.setProperty("target", target);
        newPage.setProperty("type", type); 
        newPage.setProperty("copyMode", copyMode);
        newPage.setProperty("selectedTarget", selectedTarget); 
        // The key is "selectCopyOption", not the variable name; redefineCopyThresholds and
        // copyAllOrCommonOnly read this same key.
        newPage.setProperty("selectCopyOption", selectedCopyOption);
        
        servletRequest.setAttribute("sourceMetricList", sourceMetricList);
        servletRequest.setAttribute("destMetricList", destMetricList);
        servletRequest.setAttribute("commonMetricList", commonMetricList);

        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

        return doLoad(bjCntxt, newPage, event);
      }
      else
      {
        Page newPage = new Page("monitoring/editMetricThresholds");   
        newPage.setProperty("target", target);
        newPage.setProperty("type", type); 
        servletRequest.setAttribute("updateSucceeded", "false");
        servletRequest.setAttribute("updateMessage", mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"));
        servletRequest.setAttribute("updateFailedMessage", 
                                    mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

        return doLoad( bjCntxt, newPage, event);
      }
    }
    else
    {
      Page newPage = new Page("monitoring/editMetricThresholds");   
      newPage.setProperty("target", target);
      newPage.setProperty("type", type);
      servletRequest.setAttribute("updateSucceeded", "false");
      servletRequest.setAttribute("updateMessage",
                                    mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"));
      servletRequest.setAttribute("updateFailedMessage", 
                                    mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
      if (m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

      return doLoad( bjCntxt, newPage, event);
    }  
  }
  
  /**
   * Returns from the confirmation page to the copy page and keeps the earlier choices; a blank
   * target becomes "" and a blank option becomes "copyCommon".
   */
  public static EventResult redefineCopyThresholds(BajaContext bjCntxt, Page page, PageEvent event)
  {
    ServletContext servletContext = null;
    HttpServletRequest servletRequest = bjCntxt.getServletRequest();
    
    ResourceBundle mntrResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$MntrResourceBundle == null
            ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle"))
            : class$oracle$sysman$resources$MntrResourceBundle).getName(), servletRequest);

    // get the page parameters
    Page currentPage = page;
  
    String target = "";
    String type = null;
    String copyMode = null;

    target = page.getProperty("target");
    type = page.getProperty("type");
    copyMode = page.getProperty("copyMode");

    String selectedTarget = page.getProperty("selectedTarget");
    String selectedCopyOption = page.getProperty("selectCopyOption");

    if ((selectedTarget == null) || (selectedTarget.trim().length() == 0))
    {
      selectedTarget = "";
    }

    if ((selectedCopyOption == null) || (selectedCopyOption.trim().length() == 0))
    {
      selectedCopyOption = "copyCommon";
    }

    Page newPage = new Page("monitoring/copyMetricThresholds");   
    newPage.setProperty("target", target);
    newPage.setProperty("type", type); 
    newPage.setProperty("copyMode", copyMode);
    newPage.setProperty("selectedTarget", selectedTarget);
    newPage.setProperty("selectCopyOption", selectedCopyOption);

    return doLoad(bjCntxt, newPage, event);
  }

  /**
   * "copyTo" goes back to the manage metrics page, and "copyFrom" goes back to the edit page; any
   * other mode reloads the current page.
   */
  public static EventResult cancelCopyThresholds(BajaContext bjCntxt, Page page, PageEvent event)
  {
    Page currentPage = page;

    String target = "";
    String type = "";
    String copyMode  = "";

    target = page.getProperty("target");
    type = page.getProperty("type");
    copyMode = page.getProperty("copyMode");

    if (copyMode.equals("copyTo"))
    {
      currentPage = new Page("monitoring/manageMetrics");
    }
    else if (copyMode.equals("copyFrom"))
    {
      currentPage = new Page("monitoring/editMetricThresholds");
    } 
    
    currentPage.setProperty("target", target);
    currentPage.setProperty("type", type);

    // Both caches are dropped so the next copy starts from fresh data. The array cache key is
    // built from the page, and the copy-page key is built from target and type.
    resetCachedObject(bjCntxt, getEditThresholdsObjArrayCacheName(page));
    resetCachedObject(bjCntxt, getCopyThresholdsPageCacheName(target, type));

    return doLoad(bjCntxt, currentPage, event);
  } 
 
  /**
   * Runs as a page forward and not as a UIX event, so all inputs come from request parameters and
   * the session cache. The result is either a message page or a forward to the copy summary page.
   */
  public static PageForward copyAllOrCommonOnly(PageInfo pageInfo)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): IN");

    HttpServletRequest servletRequest = pageInfo.getServletRequest();
    HttpSession httpSession = servletRequest.getSession();
    ServletContext servletContext = pageInfo.getServletContext();
    pageInfo.getPath();
    pageInfo.getProperties();
    pageInfo.getQueryParams();
    String target = "";
    String type = "";
    String copyMode = "";
    String selectedCopyOption = "";
    String selectedTgt = "";

    PageForward pageForward = null;

    String consoleServletPath = null;
    HashMap pageParameters = new HashMap(1);
    
    // Every forward built here asks the destination page for the doLoad event.
    pageParameters.put("event", "doLoad");
      
    consoleServletPath = EMServletUtil.getConsoleServletPath(servletContext);
    consoleServletPath += "/";
 
    target = servletRequest.getParameter("target");
    type = servletRequest.getParameter("type");
    copyMode = servletRequest.getParameter("copyMode");
    selectedCopyOption = "";

    // The copy option is read only for "copyFrom"; in "copyTo" mode it stays "".
    if (copyMode.equals("copyFrom"))
    {
        selectedCopyOption = servletRequest.getParameter("selectCopyOption");
    } 

      
    ResourceBundle mntrResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$MntrResourceBundle == null
            ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle"))
            : class$oracle$sysman$resources$MntrResourceBundle).getName(), servletRequest);
    ResourceBundle commonResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$CommonResourceBundle == null
            ? (class$oracle$sysman$resources$CommonResourceBundle = class$("oracle.sysman.resources.CommonResourceBundle"))
            : class$oracle$sysman$resources$CommonResourceBundle).getName(), servletRequest);

    String destTgtName = "";


    DictionaryData tableData = (DictionaryData)getCachedObject(servletContext,
                                    httpSession, getEditMetricThresholdsPageCacheName(target, type));
    
    GenDataObjectList gdoList = null;

    if (tableData != null)
    {
      gdoList = (GenDataObjectList)tableData.selectValue(null, "row");
    }

    if (tableData != null && gdoList != null )
    {
      
      // get the edit thresholds object array from the cache
      
      DictionaryData dictData = (DictionaryData)getCachedObject(servletContext, 
                                  httpSession, getEditThresholdsObjArrayCacheName(target, type));

      Object[][] editThresholdsObjArray = null;

      if (dictData != null)
      {
        editThresholdsObjArray = (Object[][])dictData.selectValue(null, "editThresholdsObjArray");
      }

      if (dictData != null && editThresholdsObjArray != null)
      {  
        Exception errorObject = null;
 
        // The cached diff counts for this target are dropped before the copy, so counts from
        // before the change are not reused.
        resetCachedObject(servletContext, httpSession, 
                            MetricDiffCountsData.getCacheName(target, type));

        String cacheKey = getCopyThresholdsPageCacheName(target, type);
        HashMap tableDataHashMap = 
                       (HashMap)getCachedObject(servletContext, httpSession, cacheKey);
        
        // The copy page stores its selections under this key; without them there is nothing to
        // copy, so this counts as cache loss.
        if (tableDataHashMap == null)
        {
          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

          return forwardToPage(pageInfo, "false", 
                               mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                               mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
        }  

        GenDataObjectList dataList = null; 

        DictionaryData metricList = new DictionaryData();
 
        if (copyMode.equals("copyTo"))
        {
          DictionaryData mapListObj = null;
         
          dataList = (GenDataObjectList)tableDataHashMap.get("tableDataKey");
          
          dataList.getMax();

          errorObject = copyThresholdsTo(pageInfo, dataList,
                                            metricList);
              
         
          // now remove the cache entry for tableDataHashMap
         
          resetCachedObject(servletContext, httpSession, cacheKey);
          // now remove the cache entry for edit thresholds object array
          resetCachedObject(servletContext, httpSession, getEditThresholdsObjArrayCacheName(target, type));
         
          
          if (errorObject != null)
          {
            String messageHeader = mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG");
            String message = "";

            int sqlCode = 0;
        
            if (errorObject instanceof SQLException)
            {
              sqlCode = ((SQLException)errorObject).getErrorCode();
              if (m_log.isDebugEnabled())
                  m_log.debug("sqlCode: "+sqlCode);
              if (sqlCode == 20206)
              { 
                message = mntrResourceBundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG") +
                                        ": " + destTgtName ;
              }
              else if (sqlCode == 20303)
              {
                message = mntrResourceBundle.getString("INSUFFICIENT_PRIVILEGES_ERR_MSG");
              }
              else
              {
                message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + ((SQLException)errorObject).getMessage();
              }
            }
            else if (errorObject instanceof SetCollectionException)
            {
              // The message is the exception text followed by the name of the item it reports.
              String errMsg = ((SetCollectionException)errorObject).getMessage();

              String setName = ((SetCollectionException)errorObject).getItemName();
              message = errMsg + " " + setName;
                       
            }
            else if (errorObject instanceof CommException)
            {
              message = mntrResourceBundle.getString("COPY_THRESHOLDS_EMD_COMM_EX_ERR_MSG");
            }
            else if (errorObject instanceof NoSuchTargetException)
            {
              message = mntrResourceBundle.getString("COPY_THRESHOLDS_EMD_NST_EX_ERR_MSG");
            }
            else if (errorObject instanceof SAXException)
            {
              message = mntrResourceBundle.getString("COPY_THRESHOLDS_EMD_SAX_EX_ERR_MSG");
            }
            else 
            {
              message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + errorObject.getMessage();
            }

            if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            return forwardToPage(pageInfo, "false", messageHeader, message);
          } // end if errorObject != null
           
          //no errors, so look at the failed metric list
         
          GenDataObjectList metricListGDO = 
                  (GenDataObjectList)metricList.selectValue(null, "metricList");

          // if metricListGDO is null or empty, or there is more than one destination target,
          // acknowledge the update.

          if ((metricListGDO == null || metricListGDO.getLength() == 0) || (dataList.getMax() > 1))
          {
            // Plain success: either no metrics were reported back, or several destinations were
            // copied and no per-target summary is shown.
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

            return forwardToPage(pageInfo, "true", 
                               commonResourceBundle.getString("INFORMATION"),
                               mntrResourceBundle.getString("UPDATE_SUCCEEDED_MESSAGE"));
          }
          else if( dataList.getMax() ==1 )
          {
            // create the parameter map to forward to the copy summary page
            HashMap pageParamsMap = new HashMap(3);

            pageParamsMap.put("target", target);
            pageParamsMap.put("type", type);
            pageParamsMap.put("copyMode", copyMode);
 
            // With a single destination, item 0 is that destination.
            destTgtName = (String)((DictionaryData)dataList.getActualItem(0)).selectValue(null, 
                                 "targetName");

            DictionaryData pageErrorCache = (DictionaryData)getCachedObject(servletContext, 
                            httpSession, "pageErrorCache");
        
            if (pageErrorCache == null)
            {
              pageErrorCache = new DictionaryData();
            }

            // The summary page receives the destination name and the metric list through the
            // session entry "pageErrorCache", not through URL parameters. An existing entry is
            // reused and these two keys are overwritten.
            pageErrorCache.put("destTargetName", destTgtName);
            pageErrorCache.put("metricList", metricListGDO);

            // The entry is stored with Long.MAX_VALUE as its time argument.
            setCachedObject(servletContext, httpSession, 
                                "pageErrorCache", pageErrorCache, Long.MAX_VALUE);

            // we have to forward so lets determine the url of this page
            String query = URLUtil.getUixURL(servletRequest, pageInfo.getServletResponse(), 
                        servletContext, "monitoring/copyMetricThresholdsSummary", pageParamsMap, 
                        pageParameters);
             
            // getUixURL returns a path relative to the console servlet, so the servlet path and
            // "/" from above are prefixed.
            query = consoleServletPath + query;
      
           if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            return new PageForward(query, true);
 
          }// end of if dataList.getMax() == 1

          // Reached only when metrics were reported and getMax() is below 1.
          return null;
        }// end of copyTo
        else //copyFrom
        {
          //check that a selected target was found in the cache
          
          selectedTgt = (String)tableDataHashMap.get("selectedTarget");

          // In copyFrom mode, the source target must come from the cached copy-page selections; a
          // missing entry is treated as cache loss.
          if (selectedTgt == null)
          {
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

            return forwardToPage(pageInfo, "false", 
                      mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                      mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
          }
           
          // Only the exact value "copyAll" copies every threshold; anything else copies common
          // thresholds only.
          boolean commonOnly = true;
          
          if (selectedCopyOption.equals("copyAll"))
          {
            commonOnly = false;
          }

          // now remove the cache entry for tableDataHashMap
         
          resetCachedObject(servletContext, httpSession, cacheKey);
          
          // Copies thresholds from selectedTgt onto this target, using the rows cached for the
          // edit page.
          errorObject = copyThresholdsFrom(pageInfo, target, type, selectedTgt, 
                            commonOnly, gdoList);

          // now remove the cache entry for tableDataHashMap
         
          resetCachedObject(servletContext, httpSession, cacheKey);
          
          if (errorObject != null)
          { 
            String messageHeader = mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG");
            String message = "";

            int sqlCode = 0;
        
            // In this mode SQL error codes are not mapped to messages; every failure shows the
            // internal error text and the exception message.
            if (errorObject instanceof SQLException)
            {
              message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                              "\n" + ((SQLException)errorObject).getMessage();
            }
            else
            {
              message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                              "\n" + errorObject.getMessage();
            }
               
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            return forwardToPage(pageInfo, "false", messageHeader, message);         
              
          } //end if errorObject != null
          else // no error so present user with an acknowledgement
          {     
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            // The acknowledgement uses the copy-from prompt text, not the generic update-succeeded
            // text used for copyTo.
            return forwardToPage(pageInfo, "true", 
                                commonResourceBundle.getString("INFORMATION"),
                                mntrResourceBundle.getString("COPY_THRESHOLDS_FROM_PROMPT_MSG"));
            
          }//end else error
        }
      } // end if dictData != null && editThresholdsObjArray != null 
      else
      {
        if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

        return forwardToPage(pageInfo, "false", 
                      mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                      mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
      } 
    }  //end if tableData != null
    else
    {
      return forwardToPage(pageInfo, "false", 
                      mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                      mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
    }       
  }

} // end class MetricThresholdsDataObject
