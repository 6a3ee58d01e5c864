package oracle.sysman.eml.mntr.metrics;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import org.xml.sax.SAXException;

/**
 * Event handlers for editing metric thresholds and their key column filters. State that must
 * survive from one page to the next is kept in named page cache entries, which each handler resets
 * or fills before loading the next page.
 */
public class MetricThresholdsDataObject implements Constants
{
  /**
   * Starts adding a filter: refills the Edit Key Column cache entry for this page and opens the
   * Edit Key Column page with the same target, metric, column and key column number.
   */
  public static EventResult  addFilter(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.addFilter(): IN");

    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    // A missing key column number defaults to "1" rather than to an empty string, so the next page
    // always receives a number.
    if (keyColumn == null) keyColumn = "1";

    String nextPageName = "monitoring/editKeyColumn";

    String pageCacheName = null;

    pageCacheName = getEditKeyColumnPageCacheName(page);

    // first reset the Edit Key Column page cache, then save the required data to this page cache entry

    resetCachedObject(context, pageCacheName);
    // The entry is cleared first so nothing left from an earlier visit to the Edit Key Column page
    // is mixed into the data saved for this one.
    saveEditKeyColumnDataToCacheForAddFilter(context, page, event, pageCacheName);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.addFilter(): OUT");

    return doLoad(context, resultPage, event);
  }




  /**
   * Starts removing a filter; the same flow as addFilter, except for the data saved to the cache.
   */
  public static EventResult  removeFilter(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.removeFilter(): IN");

    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    if (keyColumn == null) keyColumn = "1";

    String nextPageName = "monitoring/editKeyColumn";

    String pageCacheName = null;

    pageCacheName = getEditKeyColumnPageCacheName(page);

    // first reset the Edit Key Column page cache, then save the required data to this page cache entry

    resetCachedObject(context, pageCacheName);
    saveEditKeyColumnDataToCacheForRemoveFilter(context, page, event, pageCacheName);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.removeFilter(): OUT");

    return doLoad(context, resultPage, event);
  }




  /**
   * Leaves the Edit Key Column page without saving. Only target and type are passed on, because
   * the thresholds page does not need the metric or column.
   */
  public static EventResult  doCancel(BajaContext context, Page page, PageEvent event)
  {
    String               targetName = "";
    String               targetType = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";

    String nextPageName = "monitoring/editMetricThresholds";

    String pageCacheName = null;

    pageCacheName = getEditKeyColumnPageCacheName(page);

    // reset the Edit Key Column page cache
    resetCachedObject(context, pageCacheName);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target", targetName);
    resultPage.setProperty("type"  , targetType);

    return doLoad(context, resultPage, event);
  }




  /**
   * Copies the edited key column filters into the cached thresholds data and returns to the
   * thresholds page with an information message. If the thresholds cache entry is gone, no data is
   * copied and a failure message naming the column is shown instead.
   */
  public static EventResult  saveFilters(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveFilters(): IN");

    ServletContext servletContext =(ServletContext) context.getService(ServletContext.class, null);

    ResourceBundle mntrResourceBundle = null;
    HttpServletRequest servletRequest = context.getServletRequest();

    mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    ResourceBundle commonResourceBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), servletRequest);


    DictionaryData cachedObject = null;
    String targetName = "";
    String targetType = "";
    String metricName = "";
    String metricColumn = "";

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";


    // get the column label

    MetricColumnMetadata colMetadata = null; 
    colMetadata = MetricDetailUtil.getMetricColumnMetadata(servletContext, servletRequest, targetName, targetType, metricName, metricColumn);

    String colLabel  = null;

    if (colMetadata != null)
    {
      colLabel  = colMetadata.getLabel();
    }
    else
    {
      colLabel  = "";
    }

    // fall back to the column name when the label is empty

    if (colLabel == null || colLabel.trim().length() == 0)
    {
      colLabel = metricColumn;
    }

    cachedObject = (DictionaryData) getCachedObject(context, getEditMetricThresholdsPageCacheName(page));

    GenDataObjectList tabularThresholds = null;

    if (cachedObject != null)
    {
      tabularThresholds = (GenDataObjectList) cachedObject.selectValue(null, "row");
    }

    // A cache entry without a "row" list is treated the same as a missing entry, since there are
    // no cached thresholds to copy the filters into.
    if (cachedObject == null || tabularThresholds == null)
    {
      // hard error here since something has gone wrong
      // the cache entry should exist here

      String nextPageName = "monitoring/editMetricThresholds";

      Page resultPage = new Page(nextPageName);

      resultPage.setProperty("target"      , targetName);
      resultPage.setProperty("type"        , targetType);

      // show the result message

      servletRequest.setAttribute("updateSucceeded", "false");
      servletRequest.setAttribute("updateMessage", MessageFormat.format(mntrResourceBundle.getString("SAVE_FILTERS_ERR_MSG"), colLabel));
      servletRequest.setAttribute("updateFailedMessage", MessageFormat.format(mntrResourceBundle.getString("SAVE_FILTERS_CACHE_LOSS_ERR_MSG"), colLabel));

      if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveFilters(): OUT");

      return doLoad(context, resultPage, event);
    }

    // reset the Edit Key Column page cache
    resetCachedObject(context, getEditKeyColumnPageCacheName(page));

    // copy the key column data into the cached thresholds data

    saveFiltersDataToCachedThresholdsData(context, page, event);

    String nextPageName = "monitoring/editMetricThresholds";

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);

    // show the result message

    servletRequest.setAttribute("updateSucceeded", "true");
    servletRequest.setAttribute("updateMessage", commonResourceBundle.getString("INFORMATION"));
    servletRequest.setAttribute("updateSucceededMessage", mntrResourceBundle.getString("ADD_FILTERS_FOR_EDIT_THR_PROMPT_MSG"));

    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveFilters(): OUT");

    return doLoad(context, resultPage, event);
  }




  /**
   * Opens the page for reordering key columns after refilling the Edit Key Column cache entry.
   */
  public static EventResult  rearrangeFilters(BajaContext context, Page page, PageEvent event)
  {
    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    if (keyColumn == null) keyColumn = "1";

    String nextPageName = "monitoring/rearrangeKeyColumns";

    // first reset the Edit Key Column page cache, then save the required data to this page cache entry

    resetCachedObject(context, getEditKeyColumnPageCacheName(page));
    saveEditKeyColumnDataToCacheForRearrangeFilters(context, page, event);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    return doLoad(context, resultPage, event);
  }




  /**
   * Stores the reordered key columns in the cache and returns to the Edit Key Column page with the
   * same properties it was opened with.
   */
  public static EventResult  doRearrangeFilters(BajaContext context, Page page, PageEvent event)
  {
    ResourceBundle       mntrResourceBundle = null;
    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    if (keyColumn == null) keyColumn = "1";


    DictionaryData cachedObject = (DictionaryData) getCachedObject(context, getEditKeyColumnPageCacheName(page));

    GenDataObjectList keyColumns = null;

    if (cachedObject != null)
    {
      keyColumns = (GenDataObjectList) cachedObject.selectValue(null, "row");
    }

    // The key column list must already be cached by rearrangeFilters; without it there is nothing
    // to reorder, so the flow returns to the thresholds page with a failure message.
    if (cachedObject == null || keyColumns == null)
    {
      // hard error here since the key column cache entry should exist

      String nextPageName = "monitoring/editMetricThresholds";

      Page resultPage = new Page(nextPageName);

      resultPage.setProperty("target"      , targetName);
      resultPage.setProperty("type"        , targetType);

      // show the result message

      servletRequest.setAttribute("updateSucceeded", "false");
      servletRequest.setAttribute("updateMessage", mntrResourceBundle.getString("SAVE_FILTERS_ERR_MSG"));
      servletRequest.setAttribute("updateFailedMessage", mntrResourceBundle.getString("SAVE_FILTERS_CACHE_LOSS_ERR_MSG"));

      return doLoad(context, resultPage, event);
    }

    saveRearrangeKeyColumnsDataToCache(context, page, event);

    String nextPageName = "monitoring/editKeyColumn";

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    return doLoad(context, resultPage, event);
  }

  /**
   * Caches the user's thresholds, then writes them to the back end. On success, redirects to the
   * Manage Metrics destination. On failure, picks a message by exception type and reloads either
   * the error page or the edit page.
   */
  public static EventResult  saveThresholds(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): IN");
    ResourceBundle       mntrResourceBundle = null;
    HttpServletRequest servletRequest = context.getServletRequest();
    servletRequest.getSession();
    mntrResourceBundle =NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);
    ResourceBundle commonResourceBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), servletRequest);
    String targetName = "";
    String targetType = "";
    targetName=page.getProperty("target");
    targetType=page.getProperty("type");
    String eventValue = event.getName();

    // save the user entered threholds data to cache

    String pageCacheName = getEditMetricThresholdsPageCacheName(page);
    // The user's entries are cached before the back-end save so that, if the save fails, the edit
    // page reloaded below can show them again instead of losing them.
    saveThresholdsDataToCache(context, page, event, pageCacheName);

    String nextPageName;

    // set the properties for the target page

    Page resultPage = null;

    // The back-end save reports failure by returning the exception rather than throwing it, so
    // null is the only success signal and every non-null value takes the error branch below.
    Exception soEx = saveThresholdsDataToBackEnd(context, page, event);
    if (soEx == null)
    {
      // no exception here, so no error page to be loaded

      if (m_log.isDebugEnabled()) m_log.debug("no exception occurred in save thresholds data ...");
      // The thresholds cache entry is cleared only on success; on failure it is kept so the user's
      // edits survive the round trip back to the edit page.
      resetCachedObject(context, pageCacheName);
      nextPageName = getManageMetricsDest(context, page);

      // Success ends in a redirect rather than doLoad, so request attributes would not reach the
      // next page; that is why the message goes into the cache below instead.
      resultPage = RedirectUtils.getRedirectPage(nextPageName);
      // pass the result message to the redirected page through the cache
      DictionaryData dc = (DictionaryData)getCachedObject(context, "pageErrorCache");
      // An existing entry is reused so any other keys already in it are kept; only the three
      // message keys are overwritten.
      if(dc ==null)
      	dc = new DictionaryData();
      dc.put("updateSucceeded", "true");
      dc.put("updateMessage", commonResourceBundle.getString("INFORMATION"));
      dc.put("updateSucceededMessage", mntrResourceBundle.getString("UPDATE_SUCCEEDED_MESSAGE"));
      setCachedObject(context, "pageErrorCache", dc, Long.MAX_VALUE);

      if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): OUT");
      return new EventResult(resultPage);
    }
    else
    {
      // process the exception and load the applicable error page

      if (m_log.isDebugEnabled()) m_log.debug("an exception occurred in save thresholds data ...");

      String updateMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_ERR_MSG");
      String updateFailedMessage = "";
      int sqlCode = 0;

      if (soEx instanceof SQLException)
      {
        sqlCode = ((SQLException) soEx).getErrorCode();
        if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode);

        // 20206: target does not exist, 20303: insufficient privileges
        if (sqlCode == 20206)
        {
          updateFailedMessage = mntrResourceBundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG") + ": " + targetName;
        }
        else if (sqlCode == 20303)
        {
          updateFailedMessage = mntrResourceBundle.getString("INSUFFICIENT_PRIVILEGES_ERR_MSG");
        }
        else
        {
          // Unmapped SQL codes append the driver's message after a newline, so the raw database
          // text reaches the user.
          updateFailedMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") + "\n" + ((SQLException) soEx).getMessage();
        }
      }
      else if (soEx instanceof SetCollectionException)
      {
        updateFailedMessage = ((SetCollectionException) soEx).getMessage();
        // The item name is appended after the exception message, separated by one space.
        updateFailedMessage = updateFailedMessage + " " + ((SetCollectionException) soEx).getItemName();
      }
      else if (soEx instanceof CommException)
      {
        updateFailedMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_EMD_COMM_EX_ERR_MSG");
      }
      else if (soEx instanceof NoSuchTargetException)
      {
        updateFailedMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_EMD_NST_EX_ERR_MSG");
      }
      else if (soEx instanceof SAXException)
      {
        updateFailedMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_EMD_SAX_EX_ERR_MSG");
      }
      else
      {
        updateFailedMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") + "\n" + soEx.getMessage();
      }

      // The comparison is case-sensitive, and only "Submit" leads to the separate error page with
      // a return URL; every other event name falls through to the edit page.
      if (eventValue.equals("Submit"))
      {
        nextPageName = "monitoring/editMetricThresholdsError";
        resultPage = new Page(nextPageName);

        resultPage.setProperty("target", targetName);
        resultPage.setProperty("type", targetType);

        servletRequest.setAttribute("returnUrl", getEditMetThrSubmitButtonDest(context, page));
        servletRequest.setAttribute("updateSucceeded", "false");
        servletRequest.setAttribute("updateMessage", updateMessage);
        servletRequest.setAttribute("updateFailedMessage", updateFailedMessage);
        if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): OUT");
        return doLoad(context, resultPage, event);
      }
      else
      {
        // any other event returns to the edit thresholds page

        nextPageName = "monitoring/editMetricThresholds";

        resultPage = new Page(nextPageName);

        resultPage.setProperty("target", targetName);
        resultPage.setProperty("type", targetType);

        servletRequest.setAttribute("updateSucceeded", "false");
        servletRequest.setAttribute("updateMessage", updateMessage);
        servletRequest.setAttribute("updateFailedMessage", updateFailedMessage);
        if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): OUT");
        return doLoad(context, resultPage, event);
      }
    }
  }

  /**
   * Discards the cached threshold edits and returns to Manage Metrics without writing anything to
   * the back end.
   */
  public static EventResult cancelSaveThresholds(BajaContext context, Page page,
      PageEvent event)
  {
    String targetName = "";
    String targetType = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);
    targetName = page.getProperty("target");
    targetType = page.getProperty("type");
    String nextPageName = "monitoring/manageMetrics";

    Page resultPage = new Page(nextPageName);
    resultPage.setProperty("target", targetName);
    resultPage.setProperty("type", targetType);

    // Clearing the entry here means the next visit to the edit page does not pick up the abandoned
    // edits.
    resetCachedObject(context, getEditMetricThresholdsPageCacheName(page));

    return doLoad(context, resultPage, event);
  }
}
