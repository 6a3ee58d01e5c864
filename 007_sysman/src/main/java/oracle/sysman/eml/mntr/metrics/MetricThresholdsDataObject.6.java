package oracle.sysman.eml.mntr.metrics;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.util.cabo.BajaUtil;

/**
 * Builds the data objects for the metric thresholds pages.
 */
public class MetricThresholdsDataObject
   implements Constants
{
  static Class class$oracle$sysman$resources$MntrResourceBundle;
  static Class class$javax$servlet$ServletContext;

  /**
   * Builds the data for the manage-thresholds page: the update outcome, the message keys, and the
   * related-links table.
   */
  public static DataObject getManageMetricsData(RenderingContext context,
                                                String name, String kind)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getManageMetricsData(): IN");
    }

    BajaContext                 bajaContext          = BajaRenderingContext.getBajaContext(context);
    ServletContext              servletCntxt         = (ServletContext)bajaContext.getService(ServletContext.class, null);
    HttpServletRequest          servletReq           = bajaContext.getServletRequest();
    Page                        page                 = BajaRenderingContext.getPage(context);
    Map                         commonContext        = ContextUtil.getContext(page);
    String                      targetName           = (String) page.getProperty("target");
    String                      targetType           = (String) page.getProperty("type");

    NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq);

    DictionaryData              dataObj              = new DictionaryData();
    GenDataObjectList           dataRowList          = new GenDataObjectList(false);
    GenDataObjectList           linkRowList          = null;

    boolean                               useCache                = false;
    DictionaryData         pageErrorCacheData      = null;


    dataObj.put("isEmbeddedDB", EMServletUtil.isEmbeddedDBConsoleMode(servletCntxt) ? "false" : "true");

    // The cached page-error values are used only when the request has no updateSucceeded
    // attribute. When the request has one, its own attributes win and the cache is not read.
    String updateSucceedVal = (String)servletReq.getAttribute("updateSucceeded");
    if( updateSucceedVal == null )
        useCache = true;

    if( useCache ) {

      if(m_log.isDebugEnabled())
        m_log.debug("using cache to get the error values ...");

      pageErrorCacheData = (DictionaryData) getCachedObject( bajaContext, "pageErrorCache" );
      if( pageErrorCacheData != null )
        updateSucceedVal = (String) pageErrorCacheData.selectValue(null, "updateSucceeded" );

    }


    if(m_log.isDebugEnabled())
      m_log.debug(new StringBuffer().append("updateSucceedVal: ").append(updateSucceedVal).toString());

    // The value is trimmed before comparing. Any value other than "true" or "false", or none at
    // all, adds no update keys to dataObj.
    if( updateSucceedVal != null &&
        updateSucceedVal.trim().equals( "false" ) )
    {

      String updateMessageVal       = "";
      String updateFailedMsgVal     = "";
      if( ! useCache ) {

        updateMessageVal       = (String)servletReq.getAttribute("updateMessage");
        updateFailedMsgVal     = (String)servletReq.getAttribute("updateFailedMessage");
      }
        else if( pageErrorCacheData != null ) {
          updateMessageVal   = (String) pageErrorCacheData.selectValue(null,"updateMessage" );
          updateFailedMsgVal = (String) pageErrorCacheData.selectValue(null,"updateFailedMessage" );
        }

      // Missing messages become empty strings, so the page always gets string values for these
      // keys.
      if( updateMessageVal == null )
        updateMessageVal = "";
      if( updateFailedMsgVal == null )
        updateFailedMsgVal = "";

      dataObj.put("updateSucceeded", "false");
      dataObj.put("updateMessage", updateMessageVal);
      dataObj.put("updateFailedMessage", updateFailedMsgVal);

      // reset the cache if there is some there
      resetCachedObject( bajaContext, "pageErrorCache" );

    }
    else if( updateSucceedVal !=null &&
             updateSucceedVal.trim().equals( "true" )  ) {

      String updateMessageVal        = "";
      String updateSucceededMsgVal   = "";


      if( ! useCache ) {
        updateMessageVal         = (String)servletReq.getAttribute("updateMessage");
        updateSucceededMsgVal    = (String)servletReq.getAttribute("updateSucceededMessage");
      }
      else if( pageErrorCacheData != null ) {
        updateMessageVal        = (String) pageErrorCacheData.selectValue(null,"updateMessage" );
        updateSucceededMsgVal   = (String) pageErrorCacheData.selectValue(null,"updateSucceededMessage");
      }


      if( updateMessageVal == null )
        updateMessageVal = "";
      if( updateSucceededMsgVal == null )
        updateSucceededMsgVal = "";

      dataObj.put("updateSucceeded", "true");
      dataObj.put("updateMessage", updateMessageVal);
      dataObj.put("updateSucceededMessage", updateSucceededMsgVal);

      // The cache is cleared once it has been read, so the message shows only on the first render
      // after the update.
      resetCachedObject( bajaContext, "pageErrorCache" );

    }

    // The edit-page cache for this page is cleared on every render, whatever the update outcome.
    resetCachedObject( bajaContext, getEditMetricThresholdsPageCacheName(page) );

    // This must run before isNotBaselineable is read from dataObj below.
    getRepThrData(bajaContext, page, dataObj, dataRowList );


      // new Boolean(String) is true only for "true" in any letter case. A missing or null value
      // gives false, so the baselines link is left out.
      Boolean isNotBaselineable = new Boolean((String)dataObj.selectValue(context, "isNotBaselineable"));


    // Any failure while building related links is logged and only hides the links section. The
    // rest of dataObj is still returned.
    try{
      // The capacity leaves room for the common context entries plus target and type.
      Map<String, String> linkContext = new HashMap<String, String>(3 + commonContext.size());
      ContextUtil.setContext(linkContext, commonContext);
      linkContext.put("target", targetName);
      linkContext.put("type", targetType);
      Link[] relatedLinks = IntegrationManager.getRelatedLinks(servletCntxt,
                                                               servletReq,
                                                               "MANAGE_THRESHOLDS",
                                                               linkContext);

      int relatedLinkCount = relatedLinks == null ? 0 : relatedLinks.length;
      int itemIndex = 0;
      // The array length is the related-link count plus the fixed links: 2 always, plus 1 when
      // isNotBaselineable is true. Each fixed link below fills exactly one slot, so every slot is
      // set before sorting and grouping. A new fixed link must also be counted here.
      Link links[] = new Link[relatedLinkCount + (isNotBaselineable.booleanValue() ? 3:2 )];

      for(int x = 0; x < relatedLinkCount; x++)
          links[itemIndex++] = relatedLinks[x];

      HashMap<String, String> hashMap = new HashMap<String, String>(2);
      hashMap.put("target", targetName);
      hashMap.put("type", targetType);
      HashMap<String, String> evHashMap = new HashMap<String, String>(1);
      evHashMap.put("event", "doLoad");

      Link pastChangesLink = new Link();
      pastChangesLink.setName("PAST_THRESHOLD_CHANGES");
      pastChangesLink.setText(NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle",servletReq).
          getString("PAST_CHANGES_LINK"));

      String pastChangesURL = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext,
          "monitoring/metricThresholdsPastChanges"), hashMap, evHashMap);

      pastChangesLink.setDestination(pastChangesURL);

      links[itemIndex++] = pastChangesLink;

      Link pendingChanges = new Link();
      pendingChanges.setName("PENDING_THRESHOLD_CHANGES");
      pendingChanges.setText(NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle",servletReq).
          getString("PENDING_CHANGES_LINK"));

      String pendingChangesURL = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext,
        "monitoring/metricThresholdsPendingChanges"), hashMap, evHashMap);

      pendingChanges.setDestination(pendingChangesURL);

      links[itemIndex++] = pendingChanges;

      if( isNotBaselineable.booleanValue() ) {
          Link targetBaseLineLink = new Link();
          targetBaseLineLink.setName("TARGET_BASELINES");
          targetBaseLineLink.setText(NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq).getString("METRIC_BASELINES"));
          String lnkdestn = EMServletUtil.getConsoleServletPath(servletCntxt) + "/" + URLUtil.getUixURL(bajaContext, "monitoring/targetBaselines", hashMap, evHashMap);

          targetBaseLineLink.setDestination(lnkdestn);

          links[itemIndex++] = targetBaseLineLink;
      }


      // Sorting happens after all links, related and fixed, are in the array, so the fixed links
      // are ordered together with the related ones.
      IntegrationManager.sortRelatedLinks(servletCntxt, servletReq, links);

      int linkRowIndex = 0;
      DictionaryData linkRowData = null;

      linkRowList = new GenDataObjectList(false);
      String         destiationStr    = null;

      // three links per table row
      for(int i = 0; i<links.length; i++)
      {
        // Links are laid out three per table row: i % 3 gives the column 0, 1 or 2, so the keys
        // are text0..text2 and destination0..destination2. For example, 4 related links plus 3
        // fixed links make 7 entries, giving rows of 3, 3 and 1.
        linkRowIndex = i % 3;
        if(linkRowIndex == 0)
            linkRowData = new DictionaryData();
        linkRowData.put("text" + linkRowIndex, links[i].getText());
        destiationStr = links[i].getDestination();
        if ( destiationStr != null )
        {
            linkRowData.put("destination" + linkRowIndex, destiationStr);
        }
        // A row is added to the list when its first column is filled. Columns 1 and 2 are put into
        // that same DictionaryData object later, so they still appear in the row already added.
        if(linkRowIndex == 0) {
            linkRowList.addItem(linkRowData);
        }
      }

      dataObj.put("relatedLinks", linkRowList);

      dataObj.put("showRelatedLinks", Boolean.TRUE.toString());
    }


    catch (Throwable throwable) {

      m_log.error(throwable.getMessage(), throwable);
      dataObj.put("showRelatedLinks", Boolean.FALSE.toString());
    }

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getManageMetricsData(): OUT");

    return dataObj;
  }

  /**
   * Builds the message page shown after an edit. Only the exact, untrimmed value "false" selects
   * the error branch. A missing, blank or other value shows the info message.
   */
  public static DataObject getEditMetricThresholdsErrorData(RenderingContext context,
      String name, String type)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsErrorData(): IN");


    BajaContext                 bajaContext          = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest          servletReq           = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);

    ResourceBundle        bundleT                = NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq);

    DictionaryData     pageDataObj     = new DictionaryData();

    String  updateSucceeded = (String)servletReq.getAttribute("updateSucceeded");
    String  returnUrlval    = (String)servletReq.getAttribute("returnUrl");

    if( updateSucceeded == null )
      updateSucceeded = "";

    // A missing return URL is passed on as an empty string.
    if( returnUrlval == null )
      returnUrlval = "";


    if(updateSucceeded.equals("false")) {

      String errMsg          = (String)servletReq.getAttribute("updateFailedMessage");
      String updateMessage   = (String)servletReq.getAttribute("updateMessage");

      if( errMsg == null )
         errMsg = "";

      // A missing or blank header message falls back to the bundle's generic failure text.
      if( updateMessage == null || updateMessage.trim().length() == 0 )
            updateMessage = bundleT.getString("UPDATE_FAILED_MESSAGE");

      pageDataObj.put( "messageType", "error");
      pageDataObj.put( "title",       MntrUtil.getFormattedPageTitle(servletReq,updateMessage));
      pageDataObj.put( "header",      updateMessage );
      pageDataObj.put( "errMsg",   errMsg );

    }
    else {

      pageDataObj.put( "messageType", "info");

      String successMessage = (String)servletReq.getAttribute("updateSucceededMessage");
      String updateMessage   = (String)servletReq.getAttribute("updateMessage");

      if( successMessage == null )
         successMessage = "";

      // A missing or blank header message falls back to the bundle's generic success text.
      if( updateMessage == null || updateMessage.trim().length() == 0 )
            updateMessage = bundleT.getString( "UPDATE_SUCCEEDED_MESSAGE" );


      pageDataObj.put( "messageType",        "info");
      pageDataObj.put( "title",               MntrUtil.getFormattedPageTitle(servletReq,updateMessage) );
      pageDataObj.put( "header",              updateMessage );
      pageDataObj.put( "errMsg",           successMessage);
    }

    pageDataObj.put( "returnUrl", returnUrlval );

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsErrorData(): OUT");

    return pageDataObj;
  }

  /**
   * Builds the header and title for the first step of the copy wizard.
   */
  public static DataObject getCopyMetricThresholdsHeaderData(RenderingContext context, String name, String type) {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsHeaderData(): IN");
    }
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest servletReq = bajaContext.getServletRequest();
    Page page=BajaRenderingContext.getPage(context);
    DictionaryData copyMetricThrHeaderData = new DictionaryData();

    String headerStr = "";
    ResourceBundle resourceBundle = NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq);

    String copyMode = (String)page.getProperty("copyMode");

    // A copyMode other than copyTo or copyFrom leaves the header and title text empty.
    if(copyMode.equals("copyTo")) {
      headerStr = resourceBundle.getString("COPY_METRIC_THRESHOLDS_FROM_CURRENT_TARGET_FIRST_STEP");
    }else if(copyMode.equals("copyFrom")) {
      headerStr = resourceBundle.getString("COPY_METRIC_THRESHOLDS_TO_CURRENT_TARGET_FIRST_STEP");
    }

    copyMetricThrHeaderData.put( "header", headerStr);
    copyMetricThrHeaderData.put( "title", MntrUtil.getFormattedPageTitle(servletReq,headerStr));

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsHeaderData(): OUT");
    return copyMetricThrHeaderData;
  }

  /**
   * Builds the main data for the copy-thresholds page. The selected source target is read back
   * from the cache for this target.
   */
  public static DataObject getCopyMetricThresholdsData(RenderingContext context,
                                                       String name,
                                                       String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsData(): IN");
    }

    BajaContext           bajaContext     = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest    servletReq      = bajaContext.getServletRequest();
    HttpSession           session         = servletReq.getSession();
    Page                  page            = BajaRenderingContext.getPage(context);

    ResourceBundle bundleT = NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );


    DictionaryData              copyMetricThrData           = new DictionaryData();
    GenDataObjectList           copyMetricThrDataList       = new GenDataObjectList(false);


    String targetName           = "";

    String thisTargetName    = (String)page.getProperty("target");
    String thisTargetType    = (String)page.getProperty("type");
    String copyMode          = (String)page.getProperty("copyMode");
    String selectCopyOption  = (String)page.getProperty("selectCopyOption");

    String updateSucceeded = (String)servletReq.getAttribute("updateSucceeded");

    // exceptionOccurred is set only when the request carries a non-blank updateSucceeded. Only the
    // exact value "false" marks a failure.
    if( updateSucceeded != null && updateSucceeded.trim().length() > 0 ) {

      if( updateSucceeded.equals("false") ) {
        String updateFailedMessage = (String)servletReq.getAttribute("updateFailedMessage");
        copyMetricThrData.put( "exceptionOccurred",  "true" );
        copyMetricThrData.put("updateFailedMessage", updateFailedMessage);
      }
      else {
        copyMetricThrData.put( "exceptionOccurred",  "false" );
      }


    }


    // A missing or blank option defaults to copying common metrics. Any other value than
    // copyCommon selects copy-all.
    if( selectCopyOption == null || selectCopyOption.trim().length() == 0 ) {
        selectCopyOption = "copyCommon";
    }

    copyMetricThrData.put("copyMode",copyMode);
    if(selectCopyOption.equals("copyCommon")) {
      copyMetricThrData.put("selectCopyCommon","true");
      copyMetricThrData.put("selectCopyAll","false");
    }
    else {
      copyMetricThrData.put("selectCopyCommon","false");
      copyMetricThrData.put("selectCopyAll","true");
    }


    // copyMode should be copyTo or copyFrom
    String headerTemp = "";

    // Only copyFrom needs a source target. Every other copyMode takes the copy-to layout.
    if( copyMode.equals("copyFrom") ) {

          // The cache name is built from this target's name and type, so each target keeps its own
          // wizard selection.
          HashMap data1 = (HashMap)getCachedObject(bajaContext, getCopyThresholdsPageCacheName(thisTargetName,thisTargetType) );
          if( data1 != null )
              targetName = (String)data1.get("selectedTarget");

          // With no cached selection, selectedTarget is an empty string rather than null.
          if( targetName == null || targetName.trim().length() == 0 )
            targetName = "";

          // The current target name and type are stored in the session for the later steps of the
          // wizard.
          session.setAttribute( "target", thisTargetName );
          session.setAttribute( "type", thisTargetType );
          copyMetricThrData.put("selectedTarget", targetName);
          copyMetricThrData.put("showCopyOptionsHeader", "true");
          copyMetricThrData.put("showCopyOptionsDescription", "false");

          headerTemp = bundleT.getString("COPY_FROM_TARGET_HEADER_TXT");

    }
    else
    {
        copyMetricThrData.put("showCopyOptionsHeader", "false");
        copyMetricThrData.put("showCopyOptionsDescription", "true");
        headerTemp = bundleT.getString("COPY_TO_TARGET_HEADER_TXT");
    }


    copyMetricThrData.put("headerMessage",headerTemp);

    copyMetricThrData.put("thisTargetName",thisTargetName);
    copyMetricThrData.put("node", "okNode");

    if(m_log.isDebugEnabled()) {
        m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsData(): OUT");
    }

    return copyMetricThrData;
  }

  /**
   * Builds the summary header. For a target named db1 the header is "db1: " followed by the
   * bundle's summary text.
   */
  public static DataObject getCopyThresholdsSummaryHeaderData(RenderingContext context, String name, String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryHeaderData(): IN");
    }

    BajaContext            bajaContext       = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest     servletReq        = bajaContext.getServletRequest();
    Page                   page              = BajaRenderingContext.getPage(context);
    DictionaryData         summaryHeaderData = new DictionaryData();
    String                 headerStr         = "";

    ResourceBundle bundleT = NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );

    String thisTargetName    = (String)page.getProperty("target");
    page.getProperty("type");

    headerStr = thisTargetName + ": " + bundleT.getString("COPY_METRIC_THRESHOLDS_SUMMARY_HEADER");

    summaryHeaderData.put( "header", headerStr);
    summaryHeaderData.put( "title", MntrUtil.getFormattedPageTitle(servletReq,headerStr));

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryHeaderData(): OUT");
    return summaryHeaderData;
  }

  /**
   * Builds the copy summary from pageErrorCache. Unlike the manage page, this method does not
   * clear that cache.
   */
  public static DataObject getCopyThresholdsSummaryData(RenderingContext context,
                                                        String name, String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryData(): IN");
    }

    BajaContext           bajaContext     = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest    servletReq      = bajaContext.getServletRequest();
    servletReq.getSession();
    Page                  page            = BajaRenderingContext.getPage(context);
    NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );

    DictionaryData              copyMetricThrData           = new DictionaryData();
    GenDataObjectList           copyMetricThrDataList       = new GenDataObjectList(false);

    DictionaryData cacheData = (DictionaryData) getCachedObject(bajaContext, "pageErrorCache");

     // With no cache, an empty dictionary is used, so destTargetName is null and metricList
     // becomes an empty list.
     if( cacheData == null )
         cacheData = new DictionaryData();

     String      destTargetName     = (String)cacheData.selectValue(context, "destTargetName"  );

    String thisTargetName    = (String)page.getProperty("target");
    String thisTargetType    = (String)page.getProperty("type");
    String copyMode          = (String)page.getProperty("copyMode");


     copyMetricThrData.put("headerMessage","");
     copyMetricThrData.put("targetName",thisTargetName );
     copyMetricThrData.put("targetType", thisTargetType);
     copyMetricThrData.put("destTargetName",destTargetName);
     copyMetricThrData.put("copyMode",copyMode);


      GenDataObjectList tempList      = (GenDataObjectList)cacheData.selectValue(context, "metricList" );

    // metricList is always present in the result, as an empty list when nothing was cached.
    if( tempList != null ) {
         copyMetricThrData.put("metricList",tempList);
    }
    else {
        GenDataObjectList list          = new GenDataObjectList(false);
        copyMetricThrData.put("metricList",list);
    }

    if(m_log.isDebugEnabled()) {
        m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryData(): OUT");
    }

    return copyMetricThrData;
  }

  /**
   * Builds the confirmation header in the form "<target name>: " followed by the bundle's
   * confirmation text.
   */
  public static DataObject getCopyThresholdsConfHeaderData(RenderingContext context, String name, String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfHeaderData(): IN");
    }

    BajaContext              bajaContext          = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest       servletReq           = bajaContext.getServletRequest();
    Page                     page                 = BajaRenderingContext.getPage(context);

    DictionaryData     confHeaderData       = new DictionaryData();

    String                 headerStr        = "";

    ResourceBundle bundleT = NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );

    String thisTargetName    = (String)page.getProperty("target");
    page.getProperty("type");

    headerStr = thisTargetName + ": " + bundleT.getString("COPY_METRIC_THRESHOLDS_CONF_HEADER");

    confHeaderData.put( "header", headerStr);
    confHeaderData.put( "title", MntrUtil.getFormattedPageTitle(servletReq,headerStr));

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfHeaderData(): OUT");
    return confHeaderData;
  }
}
