/*
 * Supplies the data and event handling for a metric column detail page built on the oracle.cabo
 * page framework. getCurrentValueData merges thresholds and severities read from the repository
 * with live values fetched from the remote EMD. getAvgValueData reads period averages or last
 * values from the repository. Both fill a DictionaryData with column headers, index-aligned format
 * hints, rows, messages and related links. The event handlers store sort, paging and view choices
 * as page properties and re-render. An averaged table longer than one block is cached in the
 * session, and doSort, doGoto and clearAlert then work on that cached copy.
 */
package oracle.sysman.eml.mntr.metrics;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.cabo.ui.data.ServletRequestDataSet;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.MetricGetException;
import oracle.sysman.emSDK.emd.comm.MetricQuery;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.dtd.ColType;
import oracle.sysman.emSDK.emd.dtd.MetricResult;
import oracle.sysman.emSDK.emd.dtd.ValueRow;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.nav.Link;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.cache.CacheUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.FormattedTimestampComparator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedNumericComparator;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.mntr.util.NamedValueComparator;
import oracle.sysman.eml.mntr.util.SeverityCodeComparator;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Metric column detail page
 */
public class MetricColumnDataObject
{
  /**
   * Shared log4j category for this class. Most debug and error output is wrapped in level checks,
   * so message strings are built only when that level is on.
   */
  private static final Category m_log     = Category.getInstance(
      MetricColumnDataObject.class);
  /**
   * Key under which the number of key columns is published in the definition dictionary, as an
   * Integer.
   */
  private final static String NUMBER_OF_KEY_COLUMNS  ="numKeys";
  /**
   * Key for the combined key-column label string: labels joined by "/" with a trailing space, e.g.
   * "KeyA/KeyB ".
   */
  private final static String KEY_LABEL_COMB_KEY="keyLabelList";
  /**
   * Page property holding the last pagination choice, either "all" or a 1-based row number. doGoto
   * writes it and getAvgValueData reads it back when it rebuilds the table without a cache.
   */
  private static final String TABLE_NAVIGATION_VALUE = "tableNavValue";


  /**
   * do sort
   * @param context BajaContext
   * @param page Page
   * @param event PageEvent
   * @return EventResult
   * @throws Throwable
   */
  public static EventResult doSort(BajaContext context, Page page,
                                   PageEvent event) throws Throwable {
    // Records the sort request on the page, re-sorts the cached row list when one exists, then
    // renders through doLoad. source, value and state are stored as page properties so that a data
    // provider rebuilding the table without a cache re-applies the same sort from them.
    if (m_log.isDebugEnabled())
        m_log.debug("MetricColumnData.doSort");

    String source = event.getParameter("source");
    String value  = event.getParameter("value");

    String state = event.getParameter("state");



    page.setProperty("source", source);
    page.setProperty("value", value);
    page.setProperty("state", state);


    // Looks up the session cache entry for this view. It exists only after getAvgValueData found
    // more rows than one block, so for smaller tables or the current-value view nothing is sorted
    // here and only the stored properties matter.
    CacheManager cacheMgr =  (CacheManager)ServiceUtil.getService(context, CacheManager.class.getName());

    String cachedName = getCachedAvgValueDataName(page);
    DictionaryData dictData = (DictionaryData)
                  cacheMgr.getCachedObject(context.getServletRequest().getSession(), cachedName);

    if (m_log.isDebugEnabled())
        m_log.debug("OBJECT CACHE: in doSort(), " +cachedName+", " +dictData);

    if (dictData != null){
      // The cached dictionary keeps its row list under "row". Sorting that list in place changes
      // what the cached view returns on the next render.
      GenDataObjectList genData = (GenDataObjectList)dictData.selectValue(null, "row");
      if (value != null && genData != null){

        m_log.debug("Sorting column: "+value + " with state: " + state);

        // value is the column index to sort on. A non-numeric value is logged and the sort falls
        // back to column 0.
        int i = 0;
        try{
          i = Integer.parseInt(value);
        }
        catch(NumberFormatException nfe){
          if(m_log.isEnabledFor(Priority.ERROR))
            m_log.error("Unexpected column index: "+value);
        }

        // With a state, the second sort argument is false for "ascending" and true for any other
        // non-blank state. Without a state, the single-argument sort is used, and its ordering is
        // decided inside GenDataObjectList.
        if (state != null && !state.trim().equals("")){
          boolean ascending = false;
          if (state.equals("ascending")){
            ascending = true;
          }

          genData.sort(i, ascending?false:true);
        }
        else{
          genData.sort(i);
        }
        // Column data is refreshed after sorting so the cached dictionary's headers match the sort
        // state the table renders next.
        dictData.put("column", genData.getColumnData());
      }
    }


    // Rendering continues through doLoad, which re-checks the required properties and sets the
    // help topic.
    return doLoad(context, page, event);

  }


  /**
   * do load
   * @param context BajaContext
   * @param page Page
   * @param event PageEvent
   * @return EventResult
   * @throws Throwable
   */
  public static EventResult doLoad(BajaContext context, Page page,
                                   PageEvent event) throws Throwable {
    // Checks that target, type, metric and metricColumn are page properties. It then either routes
    // to the "error" page with the collected messages or re-renders the given page; doSort and
    // goToPage both finish here.
    EventResult result = null;
    String[] paramList = {"target",
        "type", "metric", "metricColumn"
    };
    MessageData m = new MessageData();

    // checkParams returning true means a parameter problem. The messages it added to m become the
    // data provider of the error page.
    if (PageUtil.checkParams(page, paramList, m)) {
        Page msgPage = new Page("error");
        UIEventResult errorResult = new UIEventResult(msgPage);
        errorResult.setDataProvider(m.toDataProvider());
        result = errorResult;
    } else {
        String type = page.getProperty("type");
        String metric = page.getProperty("metric");
        String metricColumn = page.getProperty("metricColumn");

        // The help topic is type, metric and column joined by underscores, with spaces turned into
        // underscores and the result lowercased. For example, type "host", metric "Disk Usage" and
        // column "Pct Used" give "host_disk_usage_pct_used".
        Help.setHelpTopic(context, new StringBuffer()
                          .append(type)
                          .append("_")
                          .append(metric)
                          .append("_")
                          .append(metricColumn)
                          .toString().replace(' ', '_').toLowerCase());

        result = new EventResult(page);
    }

    return result;
  }

  /**
   * Handle a view change from the combination box
   * @param context BajaContext
   * @param page Page
   * @param event PageEvent
   * @return EventResult
   */
  public static EventResult  goToPage(BajaContext context, Page page, PageEvent event) throws Throwable {
      // Switches between the current-value page and the averaged page from the viewChoice
      // parameter. The current page's own property dictionary is passed to the new Page, so
      // target, type, metric, metricColumn and any saved context carry over with the updated
      // pageType.
      String pageType = event.getParameter("viewChoice");

      Dictionary d = page.getProperties();

      d.put("pageType", pageType);
      String currentPageName = "monitoring/mcCurrent";
      String avgPageName = "monitoring/mcAvg";
      Page thePage = null;

      // "current" goes to monitoring/mcCurrent, while "byDay", "byWeek" and "byMonth" all go to
      // monitoring/mcAvg. The three differ only in pageType, which getAvgValueData passes to the
      // repository and which also gives each period its own cache name.
      if (pageType.equals("current")){
          thePage = new Page(currentPageName, d);
      }
      else if (pageType.equals("byDay")){
          d.put("pageType", "byDay");
          thePage = new Page(avgPageName, d);
      }
      else if (pageType.equals("byWeek")){
          thePage = new Page(avgPageName, d);
          d.put("pageType", "byWeek");
      }
      else if (pageType.equals("byMonth")){
          d.put("pageType", "byMonth");
          thePage = new Page(avgPageName, d);
      }

      // The new page is loaded through doLoad, so a missing required property still ends on the
      // error page.
      EventResult result = MetricColumnDataObject.doLoad(context, thePage, event);
      return result;
  }

    /**
     * get current metric data for a key column.
     *
     * @param  renderContext     RenderingContext
     * @param  tagName           not used
     * @param  index             not used
     * @return                   DataObject
     */
    public static DataObject getCurrentValueData(
                             RenderingContext renderContext,
                             String tagName, String index)  {


        // Builds the current-value table. Metadata gives the key columns and value type, the
        // repository supplies thresholds and severity rows keyed by key value, and the EMD returns
        // the live rows. On success the dictionary carries row, column, colFormat and related
        // links; on failure it carries errMsg, messageType and condition "error". Nothing here is
        // written to the session cache.
        BajaContext context = BajaRenderingContext.getBajaContext(
                                  renderContext);
        Page page = BajaRenderingContext.getPage(
                                  renderContext);
        ServletContext servletContext = (ServletContext) context.getService(
                                            ServletContext.class, null);
        HttpServletRequest request    = context.getServletRequest();
        // contextPath ends with "/" so image paths can be appended directly, e.g. "/app/" plus
        // "images/eyeglasses.gif".
        String contextPath            = new StringBuffer()
                                        .append(request.getContextPath())
                                        .append("/")
                                        .toString();
        Map pageContext    = ContextUtil.getContext(page);
        ConnectionService cservice =  (ConnectionService) ServiceUtil.getService(context,
                        ConnectionService.class.getName());


        String target       = page.getProperty("target");
        String type         = page.getProperty("type");
        String metric       = page.getProperty("metric");
        String metricColumn = page.getProperty("metricColumn");
        String pageType     = page.getProperty("pageType");



        if(m_log.isDebugEnabled())
          m_log.debug(new StringBuffer()
                      .append("Target: ")
                      .append(target)
                      .append(" Type: ")
                      .append(type)
                      .append(" Metric: ")
                      .append(metric)
                      .append(" Column: ")
                      .append(metricColumn)
                      .toString());

        // ht_event and ht build the link to monitoring/statusCurrent for rows whose severity code
        // is 20 or 25. ht receives the row's keyValue just before each use, so one map is shared
        // and overwritten row by row.
        Hashtable ht_event = new Hashtable(7) ;
        ht_event.put("event", "doLoad");

        Hashtable ht = new Hashtable(7) ;
        ContextUtil.setContext(ht, pageContext);
        ht.put("target", target);
        ht.put("type", type);
        ht.put("metric", metric);
        ht.put("metricColumn", metricColumn);


        // ht_manual holds the parameters for the metric details URL. pageType is fixed to
        // "refreshManual" here, and keyValue is replaced for each row before its URL is generated.
        Hashtable ht_manual = new Hashtable(7) ;
        ContextUtil.setContext(ht_manual, pageContext);
        ht_manual.put("target", target);
        ht_manual.put("type", type);
        ht_manual.put("metric", metric);
        ht_manual.put("metricColumn", metricColumn);
        ht_manual.put("pageType", "refreshManual");

        IntegrationManager manager = IntegrationManager.getInstance(servletContext);

        ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(),
              request);
        NLSUtil.getBundle(SDKUIMsg.class.getName(), request);

        boolean condition = false;
        DictionaryData definitionDict = new DictionaryData();
        Exception ex = null;

        // EMDLocator resolves the EMD URL for the target. If it throws, the error fields are
        // filled and ex stays non-null, which skips the repository and EMD steps below.
        String emd = null;
        try{
            emd = EMDLocator.locateEMD(context, target, type);
        }
        catch(Exception e){
          if(m_log.isEnabledFor(Priority.ERROR))
              m_log.error(e.getMessage(),e);

          ex = e;
          definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_OBTAIN_EMD_URL"),
                                              new Object[] {target}));
          definitionDict.put("condition", "error");
          definitionDict.put("messageType", "error");
        }

        // The block runs when the lookup threw or returned a URL. A lookup that returns null
        // without throwing skips it, and an empty definitionDict is returned.
        if(ex != null || emd != null){
          if(m_log.isDebugEnabled())
              m_log.debug(new StringBuffer()
                          .append("Using EMD: ")
                          .append(emd)
                          .toString());

          if(m_log.isDebugEnabled())
              m_log.debug("Begin Database Access..");

          // default thresholds and operator (rows without a key value)
          DictionaryData thresholdDict = new DictionaryData();
          // Thresholds from the repository are split three ways. thresholdMapValue maps key value
          // to warning threshold, thresholdMapOperator maps key value to critical threshold, and
          // rows without a key value feed the defaults in thresholdDict.
          Map thresholdMapValue = new Hashtable();
          Map thresholdMapOperator = new Hashtable();

          // numKeys and type1 keep these fallbacks (one key, type -1) when metadata is missing. In
          // that case ex is set, so they never shape any rows.
          int numKeys = 1;
          int type1 = -1;
          String metricLocLabel = metric;
          String metricColLocLabel = metricColumn;
          // Labels stay the raw metric and column names when metadata is missing; otherwise they
          // are localized through TargetMetricUtil using the NLS ids from the metadata.
          MetricColumnMetadata metricColMdt = MetricDetailUtil.getMetricColumnMetadata(servletContext, request, target, type, metric, metricColumn);
          if (metricColMdt != null){
            numKeys = metricColMdt.getNumKeys();
            type1 = metricColMdt.getType();
            String metricLabel = metricColMdt.getMetricLabel();
            String metricColLabel = metricColMdt.getLabel();
            String metricLabelId = metricColMdt.getMetricLabelNLSId();
            String metricColLabelId = metricColMdt.getLabelNLSId();
            metricLocLabel = TargetMetricUtil.getLocalizedLabel(request,type,metricLabel,metricLabelId);
            metricColLocLabel = TargetMetricUtil.getLocalizedLabel(request,type,metricColLabel,metricColLabelId);

            definitionDict.put("metricColumn", metricColLocLabel);
            definitionDict.put(NUMBER_OF_KEY_COLUMNS, new Integer(numKeys));
            definitionDict.put("metricTitle", metricColLocLabel);

            // type1 0 is published as "NUMBER" and 1 as "STRING"; any other value leaves
            // metricType unset.
            if(type1 == 0){
              definitionDict.put("metricType", "NUMBER");
            }else if(type1 == 1){
              definitionDict.put("metricType", "STRING");
            }

            // repository metrics have no real time data
            if ((metricColMdt.getMetricType() == 5) || (type1 == 6) || (type1 == 7))
            {
                if(m_log.isDebugEnabled())
                    m_log.error("no real time data for repository metrics" );
                // Returns early with an info-level message instead of an error, so no table,
                // column or link data is produced for these metrics.
                definitionDict.put("node", "errNode");
                definitionDict.put("errMsg", rb.getString("NO_REALTIME_REP_METRIC_DATA"));
                definitionDict.put("condition", "error");
                definitionDict.put("messageType", "info");
                return definitionDict;
            }
            else if(MetricDetailCurrentDataObject.UDM_METRIC_NAME.equals(metric))
            {
                if(m_log.isDebugEnabled())
                    m_log.error("no real time data for user defined metrics" );
                definitionDict.put("node", "errNode");
                definitionDict.put("errMsg", rb.getString("NO_REALTIME_UDM_DATA"));
                definitionDict.put("condition", "error");
                definitionDict.put("messageType", "info");
                return definitionDict;
            }

            StringBuffer buff = new StringBuffer();
            int i;
            // Builds the key label string from key positions 1 to numKeys, skipping positions
            // without metadata. The "/" is added before every position after the first, so a
            // missing first key gives a leading slash, e.g. "/KeyB ".
            for(i=1; i<=numKeys; i++){
              MetricColumnMetadata metricColKeyMdt = metricColMdt.getKeyColumnMetadata(i);
              if (metricColKeyMdt != null){
                if (i>1)buff.append("/");
                buff.append(metricColKeyMdt.getLabel());
              }
            }
            buff.append(" ");
            definitionDict.put(KEY_LABEL_COMB_KEY, buff.toString());
          }else{
            // Missing metadata is recorded as an error. The labels in the message are still the
            // raw metric and column names here.
            ex = new Exception("Unable to obtain metric column metadata");
            definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_OBTAIN_METRIC_METADATA"),
                                                    new Object[]{new StringBuffer().append(metricLocLabel).append(":").append(metricColLocLabel).toString()}));
            definitionDict.put("condition", "error");
            definitionDict.put("messageType", "error");
          }

          // These flags shape the table. metricSeverityEnabled is not changed in this method, so
          // the severity columns depend only on condition. msEnabled allows rows to be selected
          // for clearing alerts, and showSelection is raised once any selectable row is found.
          boolean avgValueEnabled = false;
          boolean metricSeverityEnabled = true;
          boolean msEnabled = false;
          boolean showSelection = false;

          // All three maps are keyed by key value and filled from the severity cursor. Codes are
          // stored as strings and parsed back to int when each row is built.
          HashMap severityCodes = new HashMap();
          HashMap severityGuids = new HashMap();
          HashMap sevTimestamps = new HashMap();

          // The repository is queried only when metadata was found and the EMD lookup did not
          // fail.
          if (ex == null){
          OracleConnection conn = null;
          OracleCallableStatement oraclecallablestatement = null;
          ResultSet rsSeverityDetails = null;
          ResultSet rsKeyValueDetails = null;
          try{

            conn = (OracleConnection)cservice.getConnection(request);
            // The stored procedure takes target, type, metric and column. It returns two numeric
            // flags and two cursors: cursor 7 holds threshold rows and cursor 8 holds severity
            // rows.
            String sql = "begin emd_mntr.get_key_value_current_details(?,?,?,?,?,?,?,?); end;";
            oraclecallablestatement = (OracleCallableStatement)conn.prepareCall(sql);
            oraclecallablestatement.setString(1,target);
            oraclecallablestatement.setString(2,type);
            oraclecallablestatement.setString(3,metric);
            oraclecallablestatement.setString(4,metricColumn);
            oraclecallablestatement.registerOutParameter(5, Types.NUMERIC);
            oraclecallablestatement.registerOutParameter(6, Types.NUMERIC);
            oraclecallablestatement.registerOutParameter(7, OracleTypes.CURSOR);
            oraclecallablestatement.registerOutParameter(8, OracleTypes.CURSOR);
            oraclecallablestatement.execute();

            int metricSeverityAvailable = oraclecallablestatement.getInt(5);
            int msAvailable = oraclecallablestatement.getInt(6);
            // Selection for clearing alerts is enabled only when out parameter 6 is 0 and out
            // parameter 5 is 1.
            if(msAvailable == 0 && metricSeverityAvailable == 1)
              msEnabled = true;

            rsKeyValueDetails = ((OracleCallableStatement)oraclecallablestatement).getCursor(7);
            // Column positions are looked up by name once, before the loop, so the cursor's column
            // order does not matter. A missing column name throws and ends in the catch below.
            int indexKeyValue = rsKeyValueDetails.findColumn("key_value");
            int indexWarning  = rsKeyValueDetails.findColumn("warning_threshold");
            int indexCritical = rsKeyValueDetails.findColumn("critical_threshold");
            int indexOp       = rsKeyValueDetails.findColumn("critical_operator");

            while (rsKeyValueDetails != null && rsKeyValueDetails.next()) {
              String keyValue  = rsKeyValueDetails.getString(indexKeyValue);
              String warningValue  = rsKeyValueDetails.getString(indexWarning);
              String criticalValue = rsKeyValueDetails.getString(indexCritical);
              String op            = rsKeyValueDetails.getString(indexOp);

              // condition becomes true as soon as any threshold row has a non-blank critical
              // operator, and it decides whether the warning, critical and severity columns
              // appear. The operator in thresholdDict is overwritten by each row, so the last
              // row's value remains.
              if(null != op && op.trim().length() > 0){
                condition = true;
              }
              if(op == null) op = "";
              thresholdDict.put("operator", op);

              // Rows with a non-blank key value become per-key thresholds, while blank or null key
              // rows set the defaults. Blank threshold strings are not stored, so a later lookup
              // returns null and falls back to the default.
              if(keyValue != null && keyValue.trim().length() > 0) {
                if(warningValue != null && warningValue.trim().length() > 0 )
                  thresholdMapValue.put(keyValue, warningValue);
                if(criticalValue != null && criticalValue.trim().length() > 0)
                  thresholdMapOperator.put(keyValue, criticalValue);
              }
              else {
                if(warningValue != null && warningValue.trim().length() > 0)
                  thresholdDict.put("warning", warningValue);
                if(criticalValue != null && criticalValue.trim().length() > 0)
                  thresholdDict.put("critical", criticalValue);
              }
            }

            rsSeverityDetails = oraclecallablestatement.getCursor(8);


            int indexSeverityKeyValue = rsSeverityDetails.findColumn("key_value");
            int indexSeverityCode  = rsSeverityDetails.findColumn("severity_code");
            int indexSeverityGuid  = rsSeverityDetails.findColumn("severity_guid");
            int indexSeverityTs = rsSeverityDetails.findColumn("sev_timestamp");
            while (rsSeverityDetails != null && rsSeverityDetails.next()) {

              String keyValue = rsSeverityDetails.getString(indexSeverityKeyValue);
              int warningSeverityCode = rsSeverityDetails.getInt(indexSeverityCode);
              String warningSeverityGuid = rsSeverityDetails.getString(indexSeverityGuid);
              Timestamp ts = rsSeverityDetails.getTimestamp(indexSeverityTs);

              // A later severity row for the same key value replaces the earlier one in all three
              // maps.
              severityCodes.put(keyValue, new StringBuffer().append(warningSeverityCode).append("").toString());
              severityGuids.put(keyValue, warningSeverityGuid);
              sevTimestamps.put(keyValue, ts);
            }
          }catch (Exception ee){
              if(m_log.isEnabledFor(Priority.ERROR))
                  m_log.error(ee.getMessage(), ee);

              // Any repository failure sets ex, so the EMD call and table building are skipped and
              // only the error fields are returned.
              ex = ee;

              definitionDict.put("condition", "error");
              definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_GET_DATA_FROM_REPOS"),
                                                      new Object[]{target, ee.getMessage()}));
              definitionDict.put("messageType", "error");

          }finally{
              // The two cursors, the statement and the connection are closed whether the query
              // succeeded or failed.
              JDBCUtil.close(rsKeyValueDetails);
              JDBCUtil.close(rsSeverityDetails);
              JDBCUtil.close(conn, oraclecallablestatement);
          }

          if(m_log.isDebugEnabled())
              m_log.debug("End Database Access..");
          }

          if(m_log.isDebugEnabled())
              m_log.debug("Begin EMD Access..");

          EMDClient client = EMDClient.createRemoteEMDClient(emd);

          // genData exists even on failure, but rows are added only after a successful EMD call.
          // The argument false differs from the true used for the averaged table; its effect is
          // decided inside GenDataObjectList.
          GenDataObjectList genData = new GenDataObjectList(false);
          if (ex == null){
            // Current values are formatted in the default locale with at most two fraction digits,
            // e.g. "12.3456" becomes "12.35".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);

            try{
              MetricResult result = client.getMetric(
                  new MetricQuery(type, target, metric), true);

              // The table is built only when the EMD returns a result whose type id is 2.
              // Otherwise genData stays empty and the page shows no rows, with no error message.
              if ((result != null) && (result.getTypeId() == 2)){

                ArrayList cols = new ArrayList();
                ValueRow valueRow = null;

                GenDataObjectList colFmtInfo = new GenDataObjectList(false);

                // The table reserves five key slots. Real key positions get their label and a
                // string comparator on "transOrKeyN", while positions without metadata and those
                // beyond numKeys get blank, unsortable columns. Each column adds a matching entry
                // to colFmtInfo, which keeps cols and colFmtInfo index-aligned.
                for(int i=1; i<=numKeys; i++){
                  MetricColumnMetadata metricColKeyMdt = metricColMdt.getKeyColumnMetadata(i);
                  ColumnInfo col;
                  if (metricColKeyMdt != null){
                    col = new ColumnInfo(metricColKeyMdt.getLabel(), new NamedStringComparator("transOrKey"+i), true);
                  } else {
                    col = new ColumnInfo("", null, false);
                  }
                  cols.add(col);
                  DictionaryData dict = new DictionaryData();
                  colFmtInfo.addItem(dict);
                }
                for(int i=numKeys+1; i<=5; i++){
                  ColumnInfo col = new ColumnInfo("", null, false);
                  cols.add(col);
                  DictionaryData dict = new DictionaryData();
                  colFmtInfo.addItem(dict);
                }

                // Example layout for two keys, a NUMBER column and condition true: five key slots,
                // current value, warning, critical, severity, alert time, then details. That is 11
                // columns with 11 format entries.
                cols.add(new ColumnInfo(rb.getString("CURRENT_VALUE"), new NamedNumericComparator("current"), true));
                DictionaryData currentDict = new DictionaryData();
                if (type1 == 0)
                  currentDict.put("columnDataFormat", "numberFormat");
               colFmtInfo.addItem(currentDict);
                // The four severity columns appear only when some threshold row carried an
                // operator. Their four format entries are added in the same order, with number
                // formatting on warning and critical only for NUMBER columns.
                if (metricSeverityEnabled && condition){
                  cols.add(new ColumnInfo(rb.getString("WARNING"), new NamedValueComparator("warning"), true));
                  cols.add(new ColumnInfo(rb.getString("CRITICAL"), new NamedValueComparator("critical"), true));
                  cols.add(new ColumnInfo(rb.getString("CURRENT_SEVERITY"), new SeverityCodeComparator("severityCode"), true));
                  cols.add(new ColumnInfo(rb.getString("ALERT_TRIGGERED"), new FormattedTimestampComparator("timestamp", context), true));
                  if (type1 == 0){
                    DictionaryData warningDict = new DictionaryData();
                    warningDict.put("columnDataFormat", "numberFormat");
                    colFmtInfo.addItem(warningDict);
                    DictionaryData criticalDict = new DictionaryData();
                    criticalDict.put("columnDataFormat", "numberFormat");
                    colFmtInfo.addItem(criticalDict);
                  }else{
                    colFmtInfo.addItem(new DictionaryData());
                    colFmtInfo.addItem(new DictionaryData());
                  }
                  DictionaryData sevDict = new DictionaryData();
                  sevDict.put("columnDataFormat", "iconButtonFormat");
                  colFmtInfo.addItem(sevDict);
                  colFmtInfo.addItem(new DictionaryData());
                }
                // Composite keys get a details column, sorted by "keyValue" and drawn as an icon
                // button linking to the metric details page.
                if (numKeys > 1) {
                  cols.add(new ColumnInfo(rb.getString("DETAILS"), new NamedStringComparator("keyValue"), true));
                  DictionaryData details = new DictionaryData();
                  details.put("columnDataFormat", "iconButtonFormat");
                  colFmtInfo.addItem(details);
                }

                ColumnInfo[] colArray= (ColumnInfo[])cols.toArray(new ColumnInfo[cols.size()]);
                if(m_log.isDebugEnabled())
                    m_log.debug("Number of column: "+colArray.length);
                genData.setColumnInfo(colArray);

                // column and colFormat are published before any rows exist. The sort below and the
                // later put of "column" refresh the column data once rows are in.
                definitionDict.put("column",genData.getColumnData());
                definitionDict.put("colFormat", colFmtInfo);

                // order type descriptions from the metric result
                Vector colTypes = result.getTypeHdr().getColTypes();
                // get each metric value row
                Vector valueRows = result.getValueRows();

                // warningValue and criticalValue are declared outside the row loop, so they keep
                // their last value from one row to the next.
                String warningValue = null;
                String criticalValue = null;
                String criticalOperator =null;
                int criticalOpInt = -1;

                int adbIndex = -1;
                if ((valueRows != null)&&(valueRows.size() > 0)){

                  String warningValueEmdDefault = null;
                  String criticalValueEmdDefault = null;
                  // Defaults apply only when condition is true. The operator is parsed as an
                  // integer, so a non-numeric operator throws and ends in the generic catch with
                  // ERR_GET_DATA.
                  if (condition && thresholdDict != null){
                    warningValueEmdDefault = (String)thresholdDict.selectValue(null,"warning");
                    criticalValueEmdDefault = (String)thresholdDict.selectValue(null,"critical");
                    criticalOperator = (String)thresholdDict.selectValue(null,"operator");
                    if (criticalOperator != null && criticalOperator.trim().length() > 0)
                      criticalOpInt = Integer.parseInt(criticalOperator);
                  }

                  // Maps each 1-based key position, as a string, to the index of the result column
                  // whose name matches that key's metadata name; e.g. key 2 found at header index
                  // 4 gives "2" -> "4". adbIndex becomes the index of the requested column itself,
                  // or stays -1 if the EMD did not return it.
                  Map columnIndexMap = new HashMap();
                  String transOrKey = null;
                  int numVals = colTypes.size();
                  for(int i=0; i<numVals; i++) {
                    ColType colType = (ColType)colTypes.elementAt(i);
                    String name = colType.getName();

                    // Check to see if it's the key column
                    for(int j=1; j<=numKeys; j++) {
                      MetricColumnMetadata metricColumnMetadata = metricColMdt.getKeyColumnMetadata(j);
                      if (metricColumnMetadata != null){
                        if (name.equals(metricColumnMetadata.getName())) {
                          columnIndexMap.put(new StringBuffer().append(j).append("").toString(), new StringBuffer().append(i).append("").toString());
                          break;
                        }
                      }
                    }
                    if (metricColumn.equals(name)) adbIndex = i;
                  }

                  // process each result row
                  for(int j = 0, size=valueRows.size(); j < size; j++) {
                    // Each row starts with severity code 15, an empty GUID and no alert time.
                    // These are replaced only when the severity maps hold an entry for the row's
                    // key value.
                    int severity_Cd = 15;
                    String sevGuid = "";
                    Timestamp sevTS = null;
                    valueRow = (ValueRow)valueRows.elementAt(j);

                    DictionaryData dictData = new DictionaryData();
                    Object o = null;
                    String keyValue = null;
                    String[] keySeq = new String[numKeys];
                    // Each key position reads its value from the mapped result column, and
                    // positions missing from the header contribute "" to keySeq. keyValue ends as
                    // the value of the last mapped key, which for a single key is that key.
                    for(int k=1; k<=numKeys; k++) {
                      transOrKey = (String)columnIndexMap.get(new StringBuffer().append(k).append("").toString());
                      if(transOrKey != null) {
                        o = valueRow.getValue(Integer.parseInt(transOrKey));
                        if(o != null) {
                          dictData.put(new StringBuffer().append("transOrKey").append(k).toString(), (String)o);
                        }
                        keyValue = (String)o;
                        keySeq[k-1] = keyValue;
                      } else {
                        keySeq[k-1] = "";
                      }
                    }
                    String tempKeyValue = null;
                    // A single key is its own key value and links from the key cell. Composite
                    // keys are turned into one GUID by MetricUtil.getCompositeKeyGuid, which
                    // becomes the row's keyValue and links from the eyeglasses icon. tempKeyValue
                    // is what the threshold and severity lookups use.
                    if (numKeys == 1){
                      if (keyValue != null) {
                        ht_manual.put("keyValue", keyValue);
                        String url = manager.getPageURLGenerator(servletContext, request, "METRIC_DETAILS", ht_manual).getURL(servletContext, request, ht_manual);
                        if(url != null)
                          dictData.put("transOrKeyDest", url);
                        tempKeyValue = keyValue;
                      }
                    }else {// numKeys > 1
                      String key_value = MetricUtil.getCompositeKeyGuid(keySeq);
                      if (key_value != null) {
                        dictData.put("keyValue", key_value);
                        ht_manual.put("keyValue", key_value);
                        dictData.put("imageSource",new StringBuffer().append(contextPath).append("images/eyeglasses.gif").toString());
                        String url = manager.getPageURLGenerator(servletContext, request, "METRIC_DETAILS", ht_manual).getURL(servletContext, request, ht_manual);
                        if(url != null)
                          dictData.put("metricDetailDest", url);
                        tempKeyValue = key_value;
                      }
                    }//numKeys
                    Vector temp = new Vector();

                    // When adbIndex is -1, the row gets no "current" entry.
                    if (adbIndex != -1){
                      String currentValue = (String)valueRow.getValue(adbIndex);
                      double doubleValue = -1;
                      // A value that fails to parse, including a null, is kept as received.
                      try{
                        doubleValue = (Double.parseDouble(currentValue));
                        dictData.put("current", nf.format(doubleValue));
                      } catch (Exception e) {
                        dictData.put("current", currentValue);
                      }
                      temp.addElement("current");
                    }
                    // now check for severity
                    boolean validCritical = false;
                    boolean validWarning = false;
                    // Per-key thresholds win, a missing per-key value falls back to the default,
                    // and a row still without one shows the localized NOT_DEFINED text. Example:
                    // default warning "80" and per-key "90" for key "A" make row A show 90 and row
                    // B show 80.
                    if(null != tempKeyValue)
                      warningValue = (String)thresholdMapValue.get(tempKeyValue);
                    if(null == warningValue)
                      warningValue = warningValueEmdDefault;
                    if(null != warningValue && warningValue.trim().length() > 0){
                      dictData.put("warning", warningValue);
                      validWarning = true;
                    }else{
                      dictData.put("warning", rb.getString("NOT_DEFINED"));
                    }
                    if(null != tempKeyValue)
                        criticalValue = (String)thresholdMapOperator.get(tempKeyValue);
                    if(null == criticalValue)
                      criticalValue = criticalValueEmdDefault;
                    if(null != criticalValue && criticalValue.trim().length() > 0){
                      dictData.put("critical", criticalValue);
                      validCritical = true;
                    }else
                      dictData.put("critical", rb.getString("NOT_DEFINED"));
                    // Severity data is looked up only for rows with a key value. A row without one
                    // keeps code 15 and an empty GUID.
                    if(null != tempKeyValue){
                      dictData.put("keyValue", tempKeyValue);
                      String severityStr  = null;
                      severityStr = (String)severityCodes.get(tempKeyValue);
                      if (severityStr != null)
                        severity_Cd = Integer.parseInt(severityStr);
                      sevGuid = (String)severityGuids.get(tempKeyValue);
                      sevTS = (Timestamp)sevTimestamps.get(tempKeyValue);
                    }
                    // A row gets a severity icon only if it has a warning or critical threshold.
                    // Codes 20 and 25 also get a link to monitoring/statusCurrent for this key
                    // and, when known, the formatted alert time.
                    if (validCritical || validWarning){
                      dictData.put("hasSeverity", "true");

                      dictData.put("violation", MetricUtil.getSeverityIconDest(request, severity_Cd));

                      if (severity_Cd == 20 || severity_Cd == 25){
                        ht.put("keyValue", tempKeyValue);
                        dictData.put("vioDest", PageUtil.getDestination(BajaUtil.getServletContextPath(
                                          context, "monitoring/statusCurrent"), ht, ht_event));
                        if(null != sevTS)
                          dictData.put("timestamp", NLSUtil.getFormattedDate(context,sevTS));
                      }
                      // Rows with code 20 or 25 become selectable for alert clearing when
                      // msEnabled is set. Their severity GUID is what clearAlert later collects.
                      if (msEnabled && (severity_Cd == 20 || severity_Cd == 25)){
                        showSelection = true;
                        dictData.put("msDisabled", "false");
                        dictData.put("severityGuid", sevGuid);
                      }
                    }
                    // severityCode is put on every row, with or without thresholds, so the
                    // SeverityCodeComparator finds a value on each row.
                    dictData.put("severityCode", new Integer(severity_Cd));

                    genData.addItem(dictData);
                  }//for each value row
                  if (showSelection)
                    definitionDict.put("showSelection","true");
                }
              page.getProperty("source");
              String value   = page.getProperty("value");
              String state   = page.getProperty("state");

              if(m_log.isDebugEnabled())
                  m_log.debug("sortValue: "+value);

              // Re-applies the sort stored by doSort with the same rules. A non-numeric index
              // falls back to 0; state "ascending" passes false as the second argument and any
              // other non-blank state passes true.
              if (value != null){
                int i = 0;
                try{
                  i = Integer.parseInt(value);
                }
                catch(NumberFormatException nfe){
                  if(m_log.isEnabledFor(Priority.ERROR))
                    m_log.error("Unexpected column index: "+value);
                }

                if (state != null && !state.trim().equals("")){
                  boolean ascending = false;
                  if (state.equals("ascending")){
                    ascending = true;
                  }

                  genData.sort(i, ascending?false:true);
                }
                else{
                  genData.sort(i);
                }
              }

                definitionDict.put("column",genData.getColumnData());
              }
            }catch(NoSuchTargetException nste){
              // Each EMD failure is logged and turned into a localized message. condition is set
              // to "error" once in the finally block below, not in each catch.
              if(m_log.isEnabledFor(Priority.ERROR))
                  m_log.error(nste.getMessage(), nste);

              ex = nste;
              definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_OBTAIN_EMD_DATA"),
                                                      new Object[]{target}));
              definitionDict.put("messageType", "error");

            }catch(NoSuchMetricException nsme){
              if(m_log.isEnabledFor(Priority.ERROR))
                  m_log.error(nsme.getMessage(), nsme);

              ex = nsme;
              definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_OBTAIN_METRIC_DATA"),
                                                      new Object[]{new StringBuffer().append(metricLocLabel).append(":").append(metricColLocLabel).toString()}));
              definitionDict.put("messageType", "error");

            }catch(MetricGetException mge){
              if(m_log.isEnabledFor(Priority.ERROR))
                  m_log.error(mge.getMessage(), mge);

              ex = mge;
              // MetricGetException error code 2 is shown as information about missing input, using
              // only the metric label; other codes are shown as errors.
              if(mge.getErrCode() == 2){
                definitionDict.put("errMsg", MessageFormat.format(rb.getString("NO_REALTIME_METRIC_DATA_MISSING_INPUT"),
                                                                     new Object[]{metricLocLabel}));
                definitionDict.put("messageType", "info");
              }
              else{
                definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_OBTAIN_METRIC_DATA"),
                                                      new Object[]{new StringBuffer().append(metricLocLabel).append(":").append(metricColLocLabel).toString()}));
                definitionDict.put("messageType", "error");
              }
            }catch(CommException ce){
              if(m_log.isEnabledFor(Priority.ERROR))
                  m_log.error(ce.getMessage(), ce);

              ex = ce;

              definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_GET_DATA"),
                                                      new Object[]{target, ce.getMessage()}));
              definitionDict.put("messageType", "error");
            }catch(Exception e){
              if(m_log.isEnabledFor(Priority.ERROR))
                  m_log.error(e.getMessage(), e);

              ex = e;

              definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_GET_DATA"),
                                                      new Object[]{target, e.getMessage()}));
              definitionDict.put("messageType", "error");
            }

            finally{
              // A non-null ex means one of the catches ran, so condition is marked "error" here
              // for all of them.
              if(ex != null)
                  definitionDict.put("condition", "error");

            }
          }//ex == null

          if(m_log.isDebugEnabled())
              m_log.debug("End EMD Access..");

          // On success, condition is published as "true" or "false" and the row list is attached
          // under "row".
          if (ex == null){
              definitionDict.put("condition", condition+"");
              definitionDict.put("row", genData);
            /*****
            * get the relatedLinks for the detail page
            * metricColDetailFilterMap2 will contain all context saved in page state
            * plus target, type, metric, metricColumn that make
            * the url for the destination page context unique
            *****/

            Map metricColDetailFilterMap2 = new HashMap(6+pageContext.size());
            // The filter map for related links is the saved page context plus target, type, metric
            // and column. pageType is passed under both timePeriod and pageType.
            ContextUtil.setContext(metricColDetailFilterMap2, pageContext);
            metricColDetailFilterMap2.put("target", target);
            metricColDetailFilterMap2.put("type", type);
            metricColDetailFilterMap2.put("metric", metric);
            metricColDetailFilterMap2.put("metricColumn", metricColumn);
            metricColDetailFilterMap2.put("timePeriod", pageType);
            metricColDetailFilterMap2.put("pageType", pageType);

            //get the RelatedLinks from the integrationManager in array form
            Link[] relatedLinks2 = IntegrationManager.getRelatedLinks(servletContext, request, "METRIC_INDEX_DETAILS", metricColDetailFilterMap2);
            // Links are packed three per row under text0..2 and destination0..2. A row joins
            // glData when its first link is put and is then filled in place; e.g. 7 links give
            // rows at i = 0, 3 and 6, the last holding only text0.
            int len = (relatedLinks2 == null) ? 0 : relatedLinks2.length;
            if (len > 0) {
                //sort the returned array of RelatedLinks
               IntegrationManager.sortRelatedLinks(servletContext, request, relatedLinks2);

               GenDataObjectList glData = new GenDataObjectList(false);

                /*****
                * create a GenDataObjectList object to hold the RelatedLinks for the DataTable
                * For each RelatedLink it will have text and destination attributes
                *****/

               DictionaryData dictData = null;
               for (int i = 0; i < len; i++) {
                   int index2 = i % 3;
                   if (index2 == 0) {
                        dictData = new DictionaryData();
                    }
                    dictData.put(new StringBuffer().append("text").append(index2).toString(), relatedLinks2[i].getText());
                    String destination = relatedLinks2[i].getDestination();
                    if (destination != null) {
                        dictData.put(new StringBuffer().append("destination").append(index2).toString(), destination);
                    }
                    if (index2 == 0) {
                        glData.addItem(dictData);
                    }
                }
               /*****
               * put the relatedLinks into the page data
               *****/
               definitionDict.put("relatedLinks",glData);
               // showRelatedLinks is "true" only when at least one link came back; otherwise it is
               // "false".
               definitionDict.put("showRelatedLinks", "true");
            }

            else {
                definitionDict.put("showRelatedLinks", "false");
            }
          }
        }
        return definitionDict;
    }

    /**
     * Builds the session cache name from type, target, metric, metricColumn and pageType, so each
     * view and period of a column has its own entry. getAvgValueData writes the entry, while
     * doSort, doGoto and clearAlert read it.
     */
    private static String getCachedAvgValueDataName(Page page) {
        Vector vProperties = new Vector();
        vProperties.addElement("type");
        vProperties.addElement("target");
        vProperties.addElement("metric");
        vProperties.addElement("metricColumn");
        vProperties.addElement("pageType");
        return CacheUtil.getCachedObjectName(page, vProperties);
    }

  /**
     * get data for a key column.
     *
     * @param  renderContext     RenderingContext
     * @param  tagName           not used
     * @param  index             not used
     * @return                   DataObject
     */
    public static DataObject getAvgValueData(
                             RenderingContext renderContext,
                             String tagName, String index)  {

        // Builds the averaged table for a period, or returns the cached dictionary from an earlier
        // call on the same view. One stored procedure returns composite-key parts, value rows and
        // thresholds, which are merged row by row, and the column layout depends on NUMBER or
        // STRING. The result is cached only when its rows exceed one block.
        BajaContext context = BajaRenderingContext.getBajaContext(
                                  renderContext);
        HttpServletRequest request    = context.getServletRequest();
        Page page = BajaRenderingContext.getPage(
                                  renderContext);
        ServletContext servletContext = (ServletContext) context.getService(
                                            ServletContext.class, null);
        String contextPath            = new StringBuffer()
                                        .append(request.getContextPath())
                                        .append("/")
                                        .toString();

        Map pageContext    = ContextUtil.getContext(page);
        PageUtil.printPage(page);
        CacheManager cacheMgr =  (CacheManager)ServiceUtil.getService(context, CacheManager.class.getName());

        String cachedName = getCachedAvgValueDataName(page);
        HttpSession session = request.getSession();
        // A cached dictionary is returned unchanged. Sorting and paging for a cached view must
        // therefore be applied to the cached object itself, as doSort and doGoto do.
        DataObject dictData = (DataObject)cacheMgr.getCachedObject(session, cachedName);

        if (m_log.isDebugEnabled())
            m_log.debug("OBJECT CACHE: in getAvgValueData(), " +cachedName+", " +dictData);

        if (dictData != null)
            return dictData;

        String target       = page.getProperty("target");
        String type         = page.getProperty("type");
        String metric       = page.getProperty("metric");
        String metricColumn = page.getProperty("metricColumn");
        String pageType     = page.getProperty("pageType");

        boolean condition = false;

        Hashtable ht_event = new Hashtable(7) ;
        ht_event.put("event", "doLoad");

        Hashtable ht = new Hashtable(7) ;
        ContextUtil.setContext(ht, pageContext);
        ht.put("target", target);
        ht.put("type", type);
        ht.put("metric", metric);
        ht.put("metricColumn", metricColumn);

        if(m_log.isDebugEnabled())
          m_log.debug(new StringBuffer()
                      .append("Target: ")
                      .append(target)
                      .append(" Type: ")
                      .append(type)
                      .append(" Metric: ")
                      .append(metric)
                      .append(" Column: ")
                      .append(metricColumn)
                      .toString());

        DictionaryData definitionDict = new DictionaryData();
        Hashtable ht_manual = new Hashtable(7) ;
        ContextUtil.setContext(ht_manual, pageContext);
        ht_manual.put("target", target);
        ht_manual.put("type", type);
        ht_manual.put("metric", metric);
        ht_manual.put("metricColumn", metricColumn);
        // Here ht_manual carries the real period. warning and critical are added to it per row;
        // because the map is shared, those entries stay for later rows unless a later row
        // overwrites them.
        ht_manual.put("pageType", pageType);

        IntegrationManager manager = IntegrationManager.getInstance(servletContext);

        ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(),
              request);
        NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
        Exception ex = null;
        ConnectionService cservice = (ConnectionService) ServiceUtil.getService(
                                       context, ConnectionService.class.getName());
        // true is passed here, unlike the current-value table; its effect is decided inside
        // GenDataObjectList.
        GenDataObjectList genData = new GenDataObjectList(true);
        // thrMapValue and thrMapOperator hold per-key warning and critical thresholds.
        // thrMapWarningDefault and thrMapOperatorDefault mark keys whose row had a blank warning
        // or critical, which stops those keys from taking the defaults. The two emdDefault strings
        // hold the default warning and critical from the blank-key row.
        Map thrMapValue           = new Hashtable();
        Map thrMapWarningDefault   = new Hashtable();
        Map thrMapOperator        = new Hashtable();
        Map thrMapOperatorDefault = new Hashtable();
        String emdDefaultThresholdValue = null;
        String emdDefaultThresholdOperator = null;
        int numKeys = 1;
        int type1 = -1;
        String metricLabel = null;
        String metricColumnLabel = null;
        String metricLabelId = null;
        String metricColLabelId = null;
        String localizedLabel = null;
        // metricType stays "" for value types other than 0 and 1. In that case no value rows are
        // read and no value columns are added, though key, severity and details columns still can
        // be.
        String metricType = "";

        boolean avgValueEnabled = false;
        boolean metricSeverityEnabled = true;
        boolean msEnabled    = false;
        boolean showSelection = false;

MetricColumnMetadata metricColumnMetadata = MetricDetailUtil.getMetricColumnMetadata(
        servletContext, request, target, type, metric, metricColumn);
    // Same metadata handling as the current view. metricType is also kept as a local string that
    // picks the value-row layout below.
    if (metricColumnMetadata != null) {
        numKeys = metricColumnMetadata.getNumKeys();
        type1 = metricColumnMetadata.getType();
        metricLabel = metricColumnMetadata.getMetricLabel();
        metricColumnLabel = metricColumnMetadata.getLabel();
        metricLabelId = metricColumnMetadata.getMetricLabelNLSId();
        metricColLabelId = metricColumnMetadata.getLabelNLSId();
        localizedLabel =TargetMetricUtil.getLocalizedLabel(request,type,metricLabel,metricLabelId);
        metricColumnLabel = TargetMetricUtil.getLocalizedLabel(request,type,metricColumnLabel,metricColLabelId);
        definitionDict.put("metricColumn", metricColumnLabel);
        definitionDict.put(NUMBER_OF_KEY_COLUMNS, new Integer(numKeys));
        definitionDict.put("metricTitle", metricColumnLabel);

        if(type1 == 0){
            metricType = "NUMBER";
        }else if(type1 == 1){
            metricType = "STRING";
        }
        definitionDict.put("metricType", metricType);

        StringBuffer buff = new StringBuffer();
        int i;
        for(i=1; i<=numKeys; i++){
            MetricColumnMetadata metricColumnKeyMetadata = metricColumnMetadata.getKeyColumnMetadata(i);
            if (metricColumnKeyMetadata != null){
                if (i>1)buff.append("/");
                buff.append(metricColumnKeyMetadata.getLabel());
            }
        }
        buff.append(" ");
        definitionDict.put(KEY_LABEL_COMB_KEY, buff.toString());
    }
    else {
        // Missing metadata sets ex, but the repository call below still runs with one key and an
        // empty metricType. The column layout after it is skipped because ex stays set.
        ex = new Exception("Unable to obtain metric column metadata");
        definitionDict.put("errMsg", MessageFormat.format(rb.getString("ERR_OBTAIN_METRIC_METADATA"),
                                                new Object[]{metric + ":" + metricColumn}));
        definitionDict.put("condition", "error");
    }
    OracleConnection conn = null;
    OracleCallableStatement oraclecallablestatement = null;

    HashMap keyMapParts = new HashMap();

    ResultSet valueResultSet = null;
    ResultSet keyMapResultSet = null;
    ResultSet thresholdResultSet = null;

    try{
        conn = (OracleConnection)cservice.getConnection(request);
        // The procedure takes target, type, metric, column and period. It returns two numeric
        // flags and three cursors: composite-key parts (8), value rows (9) and thresholds (10).
        String sql = "begin emd_mntr.get_key_value_avg_details(?,?,?,?,?,?,?,?,?,?); end;";
        oraclecallablestatement = (OracleCallableStatement)conn.prepareCall(sql);
        oraclecallablestatement.setString(1,target);
        oraclecallablestatement.setString(2,type);
        oraclecallablestatement.setString(3,metric);
        oraclecallablestatement.setString(4,metricColumn);
        oraclecallablestatement.setString(5,pageType);

        oraclecallablestatement.registerOutParameter(6, Types.NUMERIC);
        oraclecallablestatement.registerOutParameter(7, Types.NUMERIC);
        oraclecallablestatement.registerOutParameter(8, OracleTypes.CURSOR);
        oraclecallablestatement.registerOutParameter(9, OracleTypes.CURSOR);
        oraclecallablestatement.registerOutParameter(10, OracleTypes.CURSOR);

        oraclecallablestatement.execute();

        int killswitchIsAvailable = oraclecallablestatement.getInt(6);
        int msIsAvailable = oraclecallablestatement.getInt(7);

        keyMapResultSet = (ResultSet)((OracleCallableStatement)oraclecallablestatement).getCursor(8);
        valueResultSet  = (ResultSet)((OracleCallableStatement)oraclecallablestatement).getCursor(9);
        thresholdResultSet = (ResultSet)((OracleCallableStatement)oraclecallablestatement).getCursor(10);

        // Selection for alert clearing is enabled only when msIsAvailable is 0 and
        // killswitchIsAvailable is 1, the same rule as the current view.
        if(msIsAvailable == 0 && killswitchIsAvailable == 1)
                msEnabled = true;


        // Composite-key parts are read only for composite keys. Each composite_key maps to its
        // five key_partN_value strings, which later fill transOrKey1..5 of matching value rows;
        // rows with a null composite key are dropped.
        if (numKeys > 1 && keyMapResultSet != null){
          String compositeKey = null;
          int indexCompositeKey = keyMapResultSet.findColumn("composite_key");
          int indexKeyParts[] = new int[5];
          for(int i=0; i<5; i++)
            indexKeyParts[i] = keyMapResultSet.findColumn("key_part"+(i+1)+"_value");

          while (keyMapResultSet.next()){
            compositeKey = keyMapResultSet.getString(indexCompositeKey);
            String[] keyParts = new String[5];
            for(int i=0; i<5; i++)
              keyParts[i] = keyMapResultSet.getString(indexKeyParts[i]);

            if (compositeKey != null) {
              keyMapParts.put(compositeKey, keyParts);
            }
          }
        }

       // Any threshold row turns condition on, whereas the current view needs an operator. A row
       // whose key value is blank but not null sets the defaults, and a later blank-key row
       // replaces them.
       if(thresholdResultSet != null){

            int indexKeyValue = thresholdResultSet.findColumn("key_value");
            int indexWarning  = thresholdResultSet.findColumn("warning_threshold");
            int indexCritical = thresholdResultSet.findColumn("critical_threshold");

            while (thresholdResultSet != null && thresholdResultSet.next()) {
                condition = true;
                String keyValue      = thresholdResultSet.getString(indexKeyValue);
                String warningValue  = thresholdResultSet.getString(indexWarning);
                String criticalValue = thresholdResultSet.getString(indexCritical);
                if(m_log.isDebugEnabled()){
                    m_log.debug(new StringBuffer().append("-").append(keyValue).append("-").append(warningValue).append("-").append(criticalValue).append("-").toString());
                }
                if(keyValue != null && keyValue.trim().length() == 0){
                  emdDefaultThresholdValue = warningValue;
                  emdDefaultThresholdOperator = criticalValue;
                }
                else {
                  // Example: key "A" with warning "90" and blank critical stores A -> "90" and
                  // marks A in thrMapOperatorDefault. Row A then shows warning 90 and critical
                  // NOT_DEFINED even when a default critical exists, while key "B" with no
                  // threshold row takes both defaults.
                  if(warningValue != null && warningValue.trim().length() > 0 )
                    thrMapValue.put(keyValue, warningValue);
                  else
                    thrMapWarningDefault.put(keyValue, Boolean.TRUE);
                  if(criticalValue != null && criticalValue.trim().length() > 0)
                    thrMapOperator.put(keyValue, criticalValue);
                  else
                    thrMapOperatorDefault.put(keyValue, Boolean.TRUE);
                }
            }
        }


          // Value-cursor positions for NUMBER are fixed: 1 key, 2 average, 3 low, 4 high, 5 last
          // value, 6 severity code, 7 severity GUID, 8 collection time, 9 alert time.
          if(metricType.equals("NUMBER")){

            NumberFormat nf = NumberFormat.getInstance();
            nf.setMaximumFractionDigits(2);

          while(valueResultSet != null && valueResultSet.next()){
            if(m_log.isDebugEnabled()){
            String output = "";
              for(int i=0; i<6; i++){
                String t = valueResultSet.getString(i+1);
                output = new StringBuffer().append(output).append("--").append(t).append("--").toString();
              }
              m_log.debug(new StringBuffer().append(" Results: ").append(output).toString());
            }
            DictionaryData dictionaryData = new DictionaryData();
            String key_value      = valueResultSet.getString(1);
            String average        = valueResultSet.getString(2);
            String lowWatermark   = valueResultSet.getString(3);
            String highWatermark  = valueResultSet.getString(4);
            String currentValue   = valueResultSet.getString(5);
            String message        = valueResultSet.getString(6);
            String severity_Guid  = valueResultSet.getString(7);
            Timestamp timeStamp = valueResultSet.getTimestamp(8);
            Timestamp sevTS = valueResultSet.getTimestamp(9);

            // Nulls become "" so each row has its value entries for rendering and sorting. A null
            // key value also becomes "", and that "" is then used for the threshold and URL
            // lookups.
            if(average == null)
                average = "";

            if(lowWatermark == null)
                lowWatermark = "";

            if(highWatermark == null)
                highWatermark = "";

            if(currentValue == null)
                currentValue = "";
            if(message == null)
                message = "";
            if(severity_Guid == null)
                severity_Guid = "";
            if(key_value == null)
                key_value = "";

              dictionaryData.put("keyValue", key_value);
              // A single key fills transOrKey1 directly. Composite keys copy the non-null parts
              // from keyMapParts, and a key value missing there leaves the key cells empty.
              if (numKeys == 1)
                dictionaryData.put("transOrKey" + 1, key_value);
              else if (numKeys > 1){
                String[] keyParts = (String[])keyMapParts.get(key_value);
                if (keyParts != null){
                  for (int ix = 0; ix< 5; ix++){
                    String kv = keyParts[ix];
                    if (kv != null){
                      dictionaryData.put("transOrKey"+(ix+1), kv);
                    }
                  }
                }
              }

              dictionaryData.put("average", average);
              dictionaryData.put("hiWatermark", highWatermark);
              dictionaryData.put("loWatermark", lowWatermark);
              double value = -1;
              try {
                // Only the last value is reformatted to at most two fraction digits; average and
                // watermarks are stored as returned. An empty string fails to parse and is kept.
                dictionaryData.put("currentValue", nf.format(Double.parseDouble(currentValue)));
              } catch (Exception e) {
                dictionaryData.put("currentValue", currentValue);
              }

            if (timeStamp != null){
              dictionaryData.put("timeStampDate", NLSUtil.getFormattedDate(context,timeStamp));
            }

            if (condition)
            {
                boolean validCritical = false;
                boolean validWarning = false;
                // Warning lookup order: the per-key value first. Next, NOT_DEFINED if the key was
                // marked as having a blank warning; otherwise the blank-key default. Critical
                // follows the same order below.
                String warningValue = (String)thrMapValue.get(key_value);
                if(null == warningValue || warningValue.trim().length()==0){
                    Boolean b = (Boolean)thrMapWarningDefault.get(key_value);
                    if( null == b)
                       warningValue = emdDefaultThresholdValue;
                }
                if(null != warningValue && warningValue.trim().length() > 0){
                  validWarning = true;
                  dictionaryData.put("warning", warningValue);
                  ht_manual.put("warning", warningValue);
                }else{
                  dictionaryData.put("warning", rb.getString("NOT_DEFINED"));
                }
                String criticalValue = (String)thrMapOperator.get(key_value);
                if(null == criticalValue || criticalValue.trim().length()==0){
                    Boolean b = (Boolean)thrMapOperatorDefault.get(key_value);
                    if( null == b)
                       criticalValue = emdDefaultThresholdOperator;
                }

                if(null != criticalValue && criticalValue.trim().length() > 0){
                  validCritical = true;
                  dictionaryData.put("critical", criticalValue);
                  ht_manual.put("critical", criticalValue);

                }else
                  dictionaryData.put("critical", rb.getString("NOT_DEFINED"));


                if (validWarning || validCritical)
                {
                  dictionaryData.put("hasSeverity", "true");
                  // The severity code from column 6 is parsed when present, and a blank or
                  // non-numeric value leaves 15. Codes are stored only on rows that have a
                  // threshold.
                  int messageInt = 15;
                  if (message != null && message.trim().length() > 0){
                      try{
                        messageInt = Integer.parseInt(message);
                      }
                      catch(Exception e){}
                  }
                  if(m_log.isDebugEnabled())
                    m_log.debug(new StringBuffer().append("sev: ").append(messageInt).toString());


                  dictionaryData.put("severityCode", new Integer(messageInt));

                  dictionaryData.put("severity", MetricUtil.getSeverityIconDest(request, messageInt));

                  // Codes 20 and 25 get a link to monitoring/statusCurrent for this key and the
                  // formatted alert time when known. With msEnabled they also become selectable,
                  // carrying their severity GUID for clearAlert.
                  if (messageInt == 20 || messageInt == 25 ){
                    ht.put("keyValue", key_value);
                    dictionaryData.put("severityDest", PageUtil.getDestination(BajaUtil.getServletContextPath(
                                                     context, "monitoring/statusCurrent"), ht, ht_event));
                    if(null != sevTS)
                      dictionaryData.put("timestamp", NLSUtil.getFormattedDate(context,sevTS));
                  }
                  if (msEnabled && (messageInt == 20 || messageInt == 25 )){
                    showSelection = true;
                    dictionaryData.put("msDisabled", "false");
                    dictionaryData.put("severityGuid", severity_Guid);
                  }
                }
            }
            // The details URL is generated for each row from ht_manual with this row's key value.
            // A single key links from the key cell, composite keys from the eyeglasses icon, and
            // null URLs are left out.
            ht_manual.put("keyValue", key_value);
            String url = manager.getPageURLGenerator(servletContext, request, "METRIC_DETAILS", ht_manual).getURL(servletContext, request, ht_manual);
            if (numKeys == 1){
              if(url != null)
                  dictionaryData.put("transOrKeyDest", url);
            }
            else if(numKeys > 1){
               dictionaryData.put("imageSource",new StringBuffer().append(contextPath).append("images/eyeglasses.gif").toString());
               if(url != null)
                   dictionaryData.put("metricDetailDest", url);
            }
            genData.addItem(dictionaryData);
        }//end while
        }else if(metricType.equals("STRING")){

            // STRING cursor layout is 1 key, 2 last value, 3 collection time, 4 severity code, 5
            // severity GUID, 6 alert time. The last value is stored under "average", the same
            // entry the NUMBER layout uses, and the METRIC_VALUE column sorts on it.
            while(valueResultSet != null && valueResultSet.next()){
            DictionaryData dictionaryData = new DictionaryData();

            String key_value      = valueResultSet.getString(1);
            String lastUpdatedVal = valueResultSet.getString(2);
            Timestamp timeStamp = valueResultSet.getTimestamp(3);
            String severityCode   = valueResultSet.getString(4);
            String severityGuid   = valueResultSet.getString(5);
            Timestamp severityTS  = valueResultSet.getTimestamp(6);

            dictionaryData.put("keyValue", key_value);
            if (numKeys == 1)
                dictionaryData.put("transOrKey" + 1, key_value);
            else if (numKeys > 1)
            {
              String[] keyParts = (String[])keyMapParts.get(key_value);
              if (keyParts != null){
                for(int j = 0; j < 5; j++){
                  String kv = keyParts[j];
                  if (kv != null){
                    dictionaryData.put("transOrKey"+(j+1), kv);
                  }
                }
              }
            }
            // Null values are left out of the row here rather than turned into "".
            if (lastUpdatedVal != null)
                  dictionaryData.put("average", lastUpdatedVal);
            if (timeStamp != null)
            {
                dictionaryData.put("timeStampDate", NLSUtil.getFormattedDate(context, timeStamp));
            }
          if (condition)
          {
              boolean validCritical = false;
              boolean validWarning = false;
              String warningValue = (String)thrMapValue.get(key_value);
              if(null == warningValue || warningValue.trim().length()==0){
                  Boolean b = (Boolean)thrMapWarningDefault.get(key_value);
                  if( null == b)
                     warningValue = emdDefaultThresholdValue;
              }
              if(null != warningValue && warningValue.trim().length() > 0){
                validWarning = true;
                dictionaryData.put("warning", warningValue);
                ht_manual.put("warning", warningValue);
              }else{
                dictionaryData.put("warning", rb.getString("NOT_DEFINED"));
              }
              String criticalValue = (String)thrMapOperator.get(key_value);
              if(null == criticalValue || criticalValue.trim().length()==0){
                  Boolean b = (Boolean)thrMapOperatorDefault.get(key_value);
                  if( null == b)
                     criticalValue = emdDefaultThresholdOperator;
              }
              if(null != criticalValue && criticalValue.trim().length() > 0){
                  validCritical = true;
                  dictionaryData.put("critical", criticalValue);
                  ht_manual.put("critical", criticalValue);

              }else
                dictionaryData.put("critical", rb.getString("NOT_DEFINED"));
              if (validWarning || validCritical)
              {
                dictionaryData.put("hasSeverity", "true");
                int messageInt = 15;
                String message  = severityCode;
                if (severityCode != null && severityCode.trim().length() > 0){
                      try{
                        messageInt = Integer.parseInt(message);
                      }
                      catch(Exception e){}
                  }
                if(m_log.isDebugEnabled())
                  m_log.debug(new StringBuffer().append("sev: ").append(messageInt).toString());

                dictionaryData.put("severityCode", new Integer(messageInt));

                dictionaryData.put("severity", MetricUtil.getSeverityIconDest(request, messageInt));

                if (messageInt == 20 || messageInt == 25 ){

                    ht.put("keyValue", key_value);
                    dictionaryData.put("severityDest", PageUtil.getDestination(BajaUtil.getServletContextPath(
                                                     context, "monitoring/statusCurrent"), ht, ht_event));
                    if(null != severityTS)
                          dictionaryData.put("timestamp", NLSUtil.getFormattedDate(context,severityTS));
                  }
                if (msEnabled && (messageInt == 20 || messageInt == 25 )){
                        showSelection = true;
                        dictionaryData.put("msDisabled", "false");
                        dictionaryData.put("severityGuid",severityGuid);
                  }
              }
          }
          // get the metric detail page
          ht_manual.put("keyValue", key_value);
          // In this branch transOrKeyDest is set for composite keys too, next to metricDetailDest.
          String url = manager.getPageURLGenerator(servletContext, request, "METRIC_DETAILS", ht_manual).getURL(servletContext, request, ht_manual);
          if(url != null)
            dictionaryData.put("transOrKeyDest", url);
            if(numKeys > 1){
              dictionaryData.put("imageSource",new StringBuffer().append(contextPath).append("images/eyeglasses.gif").toString());
              if(url != null)
                  dictionaryData.put("metricDetailDest", url);
            }

            genData.addItem(dictionaryData);
        }//end while
        }//type = string
        // showSelection is published only if at least one row with code 20 or 25 was made
        // selectable.
        if(showSelection)
            definitionDict.put("showSelection","true");
    } catch (Exception e) {
        if(m_log.isEnabledFor(Priority.ERROR))
            m_log.error(e.getMessage(), e);

        ex = e;
        String errorMessage = null;

        // Repository error code 20206 maps to ERR_TARGET_DOES_NOT_EXIST and 20216 to
        // ERR_METRIC_DOES_NOT_EXIST. Any other failure, SQL or not, uses ERR_GET_DATA_FROM_REPOS
        // with the exception text.
        if(e instanceof SQLException){
          int ecode = ((SQLException)e).getErrorCode();
          if(m_log.isEnabledFor(Priority.ERROR))
              m_log.error(new StringBuffer().append("SQL Error Code: ").append(ecode).toString());
          if(ecode == 20206){
            errorMessage = MessageFormat.format(rb.getString("ERR_TARGET_DOES_NOT_EXIST"),  new Object[]{target});
          }
          else if(ecode == 20216){
            errorMessage = MessageFormat.format(rb.getString("ERR_METRIC_DOES_NOT_EXIST"),  new Object[]{new StringBuffer().append(metric).append(":").append(metricColumn).toString(),target});
          }
        }
        if(errorMessage == null){
          if(m_log.isEnabledFor(Priority.ERROR))
              m_log.error(e.getMessage(), e);

          errorMessage = MessageFormat.format(rb.getString("ERR_GET_DATA_FROM_REPOS"),
                                    new Object[]{target, e.toString()});
        }
        definitionDict.put("condition", "error");
        definitionDict.put("errMsg", errorMessage);
    }finally{
        // All three cursors, the statement and the connection are closed whatever the outcome; the
        // value cursor is closed together with the connection.
        JDBCUtil.close(keyMapResultSet);
        JDBCUtil.close(thresholdResultSet);
        JDBCUtil.close(conn, oraclecallablestatement, valueResultSet);
    }

    if(m_log.isDebugEnabled())
          m_log.debug("End Database Access..");

    // The column layout and related links are built only after a successful query with metadata
    // present.
    if (ex == null){

      ArrayList cols = new ArrayList();
      ValueRow valueRow = null;

      GenDataObjectList colFmtInfo = new GenDataObjectList(false);

      for(int i=1; i<=numKeys; i++){
        MetricColumnMetadata metricColKeyMdt = metricColumnMetadata.getKeyColumnMetadata(i);
        ColumnInfo col;
        if (metricColKeyMdt != null){
          col = new ColumnInfo(metricColKeyMdt.getLabel(), new NamedStringComparator("transOrKey"+i), true);
        } else {
          col = new ColumnInfo("", null, false);
        }
        cols.add(col);
        DictionaryData dict = new DictionaryData();
        colFmtInfo.addItem(dict);
      }
      for(int i=numKeys+1; i<=5; i++){
        ColumnInfo col = new ColumnInfo("", null, false);
        cols.add(col);
        DictionaryData dict = new DictionaryData();
        colFmtInfo.addItem(dict);
      }

      if(m_log.isDebugEnabled()){
      m_log.debug(new StringBuffer().append("Number of keys: ").append(numKeys).toString());
      m_log.debug(new StringBuffer().append("Metric type: ").append(metricType).toString());
      }
      // Example: NUMBER, one key, condition true gives five key slots, then average, high, low,
      // last value and collection time, then warning, critical, severity and alert time, 14
      // columns. colFmtInfo gets five blanks, four number formats, one blank, two number formats,
      // the icon format and one blank, also 14.
      if(metricType.equals("NUMBER")){
        cols.add(new ColumnInfo(rb.getString("AVERAGE_VALUE"),new NamedNumericComparator("average"), true));
        cols.add(new ColumnInfo(rb.getString("HIGH_VALUE"),new NamedNumericComparator("hiWatermark"), true));
        cols.add(new ColumnInfo(rb.getString("LOW_VALUE"),new NamedNumericComparator("loWatermark"), true));
        cols.add(new ColumnInfo(rb.getString("LAST_KNOWN_VALUE"),new NamedNumericComparator("currentValue"), true));
        cols.add(new ColumnInfo(rb.getString("COLLECTION_TIMESTAMP"), new FormattedTimestampComparator("timeStampDate", context), true));
        for (int i=0; i<4; i++){
          DictionaryData dict = new DictionaryData();
          dict.put("columnDataFormat", "numberFormat");
          colFmtInfo.addItem(dict);
        }
        colFmtInfo.addItem(new DictionaryData());
      }else if(metricType.equals("STRING")){
        cols.add(new ColumnInfo(rb.getString("METRIC_VALUE"), new NamedStringComparator("average"), true));
        cols.add(new ColumnInfo(rb.getString("COLLECTION_TIMESTAMP"), new FormattedTimestampComparator("timeStampDate", context), true));
        colFmtInfo.addItem(new DictionaryData());
        colFmtInfo.addItem(new DictionaryData());
      }

      if(m_log.isDebugEnabled())
        m_log.debug(new StringBuffer().append("Has condition: ").append(condition).toString());

      // metricSeverityEnabled is true throughout this method, so the severity columns depend only
      // on condition.
      if (condition){
        if (metricSeverityEnabled == true){
          cols.add(new ColumnInfo(rb.getString("WARNING"), new NamedValueComparator("warning"), true));
          cols.add(new ColumnInfo(rb.getString("CRITICAL"), new NamedValueComparator("critical"), true));
          cols.add(new ColumnInfo(rb.getString("CURRENT_SEVERITY"), new SeverityCodeComparator("severityCode"), true));
          cols.add(new ColumnInfo(rb.getString("ALERT_TRIGGERED"), new FormattedTimestampComparator("timestamp",context), true));
          if(metricType.equals("NUMBER")){
            DictionaryData dict = new DictionaryData();
            dict.put("columnDataFormat", "numberFormat");
            colFmtInfo.addItem(dict);

            DictionaryData dict2 = new DictionaryData();
            dict2.put("columnDataFormat", "numberFormat");
            colFmtInfo.addItem(dict2);
          }else{
            colFmtInfo.addItem(new DictionaryData());
            colFmtInfo.addItem(new DictionaryData());
          }

          DictionaryData sevDict = new DictionaryData();
          sevDict.put("columnDataFormat", "iconButtonFormat");
          colFmtInfo.addItem(sevDict);
          colFmtInfo.addItem(new DictionaryData());
        }
      }
      if (numKeys > 1) {
          cols.add(new ColumnInfo(rb.getString("DETAILS"), new NamedStringComparator("keyValue"), true));
          DictionaryData details = new DictionaryData();
          details.put("columnDataFormat", "iconButtonFormat");
          colFmtInfo.addItem(details);
      }

      ColumnInfo[] colArray= (ColumnInfo[])cols.toArray(new ColumnInfo[cols.size()]);
      if(m_log.isDebugEnabled())
          m_log.debug("Number of column: "+colArray.length);

      genData.setColumnInfo(colArray);
      page.getProperty("source");
      String value   = page.getProperty("value");
      String state   = page.getProperty("state");

      if(m_log.isDebugEnabled())
          m_log.debug("sortValue: "+value);

      // Re-applies a sort stored by doSort. Rules as in the current view: bad index gives column
      // 0, "ascending" passes false, any other non-blank state passes true.
      if (value != null){
        int i = 0;
        try{
          i = Integer.parseInt(value);
        }
        catch(NumberFormatException nfe){
          if(m_log.isEnabledFor(Priority.ERROR))
            m_log.error("Unexpected column index: "+value);
        }

        if (state != null && !state.trim().equals("")){
          boolean ascending = false;
          if (state.equals("ascending")){
            ascending = true;
          }

          genData.sort(i, ascending?false:true);
        }
        else{
          genData.sort(i);
        }
      }

      // column and colFormat are published after sorting, so the headers reflect the current sort
      // state.
      definitionDict.put("column", genData.getColumnData());
      definitionDict.put("colFormat", colFmtInfo);

      /*****
      * get the relatedLinks for the detail page
      * metricColDetailFilterMap2 will contain all context saved in page state
      * plus target, type, metric, metricColumn that make
      * the url for the destination page context unique
      *****/

      Map metricColDetailFilterMap2 = new HashMap(6+pageContext.size());
      ContextUtil.setContext(metricColDetailFilterMap2, pageContext);
      metricColDetailFilterMap2.put("target", target);
      metricColDetailFilterMap2.put("type", type);
      metricColDetailFilterMap2.put("metric", metric);
      metricColDetailFilterMap2.put("metricColumn", metricColumn);
      metricColDetailFilterMap2.put("timePeriod", pageType);
      metricColDetailFilterMap2.put("pageType", pageType);

      //get the RelatedLinks from the integrationManager in array form
      Link[] relatedLinks2 = IntegrationManager.getRelatedLinks(servletContext, request, "METRIC_INDEX_DETAILS", metricColDetailFilterMap2);
      // Related links are packed three per row exactly as in the current view; e.g. 4 links give
      // two rows, the second holding only text0.
      int len = (relatedLinks2 == null) ? 0 : relatedLinks2.length;
      if (len > 0) {
          //sort the returned array of RelatedLinks
         IntegrationManager.sortRelatedLinks(servletContext, request, relatedLinks2);

         GenDataObjectList glData = new GenDataObjectList(false);

          /*****
          * create a GenDataObjectList object to hold the RelatedLinks for the DataTable
          * For each RelatedLink it will have text and destination attributes
          *****/

         DictionaryData linkData = null;
         for (int i = 0; i < len; i++) {
             int index2 = i % 3;
             if (index2 == 0) {
                  linkData = new DictionaryData();
              }
              linkData.put(new StringBuffer().append("text").append(index2).toString(), relatedLinks2[i].getText());
              String destination = relatedLinks2[i].getDestination();
              if (destination != null) {
                  linkData.put(new StringBuffer().append("destination").append(index2).toString(), destination);
              }
              if (index2 == 0) {
                  glData.addItem(linkData);
              }
          }
         /*****
         * put the relatedLinks into the page data
         *****/
         definitionDict.put("relatedLinks",glData);
         definitionDict.put("showRelatedLinks", "true");
      }

      else {
          definitionDict.put("showRelatedLinks", "false");
      }
    }
    if(ex == null){
    definitionDict.put("condition", condition+"");
    definitionDict.put("row", genData);
    // Restores the paging choice stored by doGoto. "all" shows every row, and a positive N starts
    // the block at index N-1, e.g. "26" gives start 25. A missing or non-numeric value, including
    // null, becomes 0 and keeps the list's default start.
    String tableNavValue = (String)page.getProperty(TABLE_NAVIGATION_VALUE);
      boolean showAll      = false;
      int value = 0;
    if (tableNavValue != null && tableNavValue.equals("all")){
      showAll = true;
    }
    else{
      try{
        value = Integer.parseInt(tableNavValue);
      }
      catch(NumberFormatException nfe){
        value = 0;
      }
    }

    //pieceMeal processing.
    if (value > 0){
      genData.setStart(value-1);
    }
    else if (showAll){
      genData.setShowAll(true);
    }

    // Pagination fields are published, and the dictionary cached, only when there are more rows
    // than one block; "value" is the 1-based start row. Smaller tables are rebuilt from the
    // repository on each render.
    if (genData.getMax() > genData.getBlockSize()){
      definitionDict.put("blockSize", ""+genData.getBlockSize());
      definitionDict.put("minValue", "1");
      definitionDict.put("maxValue", ""+genData.getMax());
      definitionDict.put("value", ""+(genData.getStart()+1));
      // The cached object is this same dictionary, including the live GenDataObjectList, so later
      // changes made through the cache show on the next render.
      cacheMgr.setCachedObject(session, cachedName, definitionDict);
      if (m_log.isDebugEnabled())
            m_log.debug("OBJECT CACHE: in getAvgValueData(), " + "set cache" + cachedName + ", " +definitionDict);

    } else {
        if (m_log.isDebugEnabled())
            m_log.debug("OBJECT CACHE: in getAvgValueData(), condition unsatified, not set cache");
    }
    }
    // tableDestination is set even on error, pointing back at this page with its current
    // properties.
    definitionDict.put("tableDestination", BajaUtil.getServletContextPath(context, PageUtil.getDestination(page.getName(), page.getProperties(), null)));

    if(m_log.isDebugEnabled())
            m_log.debug("Has key value. Should have more than one(>1) row");

    return definitionDict;
}

  /**
   * do goto.
   * @param context BajaContext
   * @param page Page
   * @param event PageEvent
   * @return EventResult
   * @throws Throwable
   */
  public static EventResult doGoto(BajaContext context, Page page, PageEvent event) throws Throwable {
    HttpServletRequest request    = context.getServletRequest();
    GenDataObjectList original = null;
    // Handles the table navigation choice: "all" or a 1-based row number, with null or non-numeric
    // values treated as 0. The raw value is stored on the page so getAvgValueData can re-apply it
    // if the cache entry is gone.
    String value = event.getParameter("value");
    int valueNumber   = 0;
    boolean showAll      = false;
    if (value != null && value.equals("all")){
      showAll = true;
    }
    else{
      try{
        valueNumber = Integer.parseInt(value);
      }
      catch(NumberFormatException nfe){
        valueNumber = 0;
      }
    }
    page.setProperty(TABLE_NAVIGATION_VALUE, value);

    try{
      CacheManager cacheMgr =  (CacheManager)ServiceUtil.getService(context, CacheManager.class.getName());

      String cachedName = getCachedAvgValueDataName(page);
      DictionaryData dictData = (DictionaryData)cacheMgr.getCachedObject(context.getServletRequest().getSession(), cachedName);

      if (dictData != null){

        original = (GenDataObjectList)dictData.selectValue(null, "row");
        if (original != null){

          // Checkbox state from the request is written into the cached rows before the block
          // moves, so selections made on the current block are kept.
          setSelections(request, event, original);
          // A positive N starts the block at index N-1 and turns on piecemeal mode; 0 leaves the
          // start unchanged. The pagination fields are then refreshed in the cached dictionary,
          // which is what the next render returns.
          if (valueNumber > 0){
            original.setStart(valueNumber-1);
            original.setPieceMeal(true);
          }
          else if (showAll){
            original.setShowAll(true);
          }

          //Add for table pagination
          dictData.put("blockSize", ""+original.getBlockSize());
          dictData.put("minValue", "1");
          dictData.put("maxValue", ""+original.getMax());
          dictData.put("value", ""+(original.getStart()+1));
        }// original is not null
      }//dict is not null
    }
    catch(Exception e){
      // Failures are only logged, and the page is re-rendered as it is.
      if(m_log.isEnabledFor(Priority.ERROR))
          m_log.error("Unexpected exception while handling goto", e);
    }

    return new EventResult(page);
  }

  /**
   * Opens the detail page for the row selected in mcTable, returning null when there is no
   * selection or no key value for that row. A non-numeric selection index throws
   * NumberFormatException. A missing pageType counts as "byDay": "current" opens
   * monitoring/metricDetailCurrent and any other period opens monitoring/metricDetail, carrying
   * target, type, metric, column, period and key value.
   */
  public static EventResult showDetails(BajaContext context, Page page, PageEvent event) throws Throwable {

      String selectedIndex = event.getParameter("mcTable:selected");
      if (selectedIndex==null) return null;
      int selected = Integer.parseInt(selectedIndex);

      String keyValue = event.getParameter("mcTable:keyValue:"+selected);
      if (keyValue==null) return null;

      if(m_log.isDebugEnabled())
          m_log.debug(new StringBuffer().append("Selected key value: ").append(keyValue).toString());
      String targetName = page.getProperty("target");
      String targetType = page.getProperty("type");
      String metricName = page.getProperty("metric");
      String metricColumnName = (String)page.getProperty("metricColumn");
      String pageType = (String)page.getProperty("pageType");
      if (pageType == null) pageType = "byDay";

      Page detailPage = null;
      if (pageType.equals("current")){
          detailPage = new Page("monitoring/metricDetailCurrent");
      } else {
          detailPage = new Page("monitoring/metricDetail");
      }
      detailPage.setProperty("target", targetName);
      detailPage.setProperty("type", targetType);
      detailPage.setProperty("metric", metricName);
      detailPage.setProperty("metricColumn", metricColumnName);
      detailPage.setProperty("pageType", pageType);
      detailPage.setProperty("keyValue",keyValue);

      return new EventResult(detailPage);
  }

  /**
   * Supplies the page title from the column label. When metadata is missing, the dictionary is
   * returned without a title.
   */
  public static DataObject getPageHeader(RenderingContext renderContext,
                              String tagName, String index)  {
      DictionaryData definitionDict = new DictionaryData();

      BajaContext context = BajaRenderingContext.getBajaContext(
                                  renderContext);
      Page page = BajaRenderingContext.getPage(
                                  renderContext);
      ServletContext servletContext = (ServletContext) context.getService(
                                            ServletContext.class, null);
      HttpServletRequest request    = context.getServletRequest();
      MetricColumnMetadata metricColMdt = MetricDetailUtil.getMetricColumnMetadata(servletContext, request,
          page.getProperty("target"), page.getProperty("type"),
          page.getProperty("metric"), page.getProperty("metricColumn"));
      if (metricColMdt != null)
          definitionDict.put("pageTitle", MntrUtil.getFormattedPageTitle(request, metricColMdt.getLabel()));
      return definitionDict;
  }

  /**
   * clear alert
   * @param context BajaContext
   * @param page Page
   * @param event PageEvent
   * @return EventResult
   */
  public static EventResult clearAlert(BajaContext context, Page page, PageEvent event){
    // Collects the severity GUIDs of rows chosen for alert clearing and redirects to a
    // confirmation page. With a cached table, the request's selections are merged into the cached
    // rows first, then each row marked msSelected "true" contributes its GUID. Without a cache,
    // mcTable's selected indices are read from the request along with the mcTable:severityGuid:N
    // parameters.
    ServletContext servletContext = (ServletContext)context.getService(ServletContext.class,
                                            null);
    HttpServletRequest request    = context.getServletRequest();
    Vector             guidVect   = new Vector();
    CacheManager cacheMgr =  (CacheManager)ServiceUtil.getService(servletContext, CacheManager.class.getName());
    HttpSession session = request.getSession();
    String cachedName = getCachedAvgValueDataName(page);
    DataObject dictData = (DataObject)cacheMgr.getCachedObject(session, cachedName);


    if (dictData != null){
        GenDataObjectList original = (GenDataObjectList)dictData.selectValue(null, "row");
        if (original != null){

            setSelections(request, event, original);
        }
        // The loop covers indices 0 to getMax()-1 through getActualItem, a different accessor from
        // the getItem used by setSelections.
        for (int i = 0; i < original.getMax(); i++){

            DictionaryData data = (DictionaryData)original.getActualItem(i);
            String msSelected   = (String) data.selectValue(null,
                                                  "msSelected");
            if (msSelected != null && msSelected.equals("true")){

                String severityGuid = (String)data.selectValue(null, "severityGuid");
                guidVect.add(severityGuid);
            }
        }
    }
    else {

        int[]  indexes = SelectionUtils.getSelectedIndices(new ServletRequestDataSet(request,
                                            "mcTable"));
        if (indexes != null){

            for (int i = 0; i < indexes.length; i++){

                String  severityGuid = event.getParameter("mcTable:severityGuid:"+indexes[i]);
                guidVect.add(severityGuid);
            }
        }
    }

    // With no GUIDs collected, the page is simply re-rendered.
    if (guidVect.size() == 0)
        return new EventResult(page);


    // The GUID list is cached under "monitoring/alertClearConfirm" plus this page's URL, with
    // Long.MAX_VALUE as the last argument. The confirmation page gets returnUrl and pageName so it
    // can lead back here.
    String pageUIXUrl = URLUtil.getUixURL(context, page);
    Page alertClearPage = new Page ("monitoring/alertClearConfirm", page.getProperties());
    alertClearPage.setProperty("returnUrl", pageUIXUrl);
    alertClearPage.setProperty("pageName", page.getName());
    cacheMgr.setCachedObject(session, "monitoring/alertClearConfirm"+pageUIXUrl, guidVect, Long.MAX_VALUE);
    // The table cache is reset so the next render of this view rebuilds its rows from the
    // repository.
    cacheMgr.resetCachedObject(session, cachedName);
    return new EventResult(RedirectUtils.getRedirectPage(context, alertClearPage));

}

  /**
   * Copies checkbox state from the request into the row dictionaries as msSelected "true" or
   * "false". It acts only when the event carries showSelection "true" and selected indices come
   * back. Rows up to getLength are first set to "false", then each selected index is set to
   * "true"; when no indices come back, earlier marks stay as they were.
   */
  private static void setSelections(HttpServletRequest request, PageEvent event, GenDataObjectList original){

        String showSelection   = event.getParameter("showSelection");
        if (showSelection != null && showSelection.trim().equals("true")){
            int[] indexes = SelectionUtils.getSelectedIndices(new ServletRequestDataSet(request, "mcTable"));
            if (indexes != null){

                for (int i = 0; i < original.getLength(); i++){

                    DictionaryData d = (DictionaryData)original.getItem(i);
                    d.put("msSelected", "false");
                }

                for (int j = 0; j < indexes.length; j++){

                    DictionaryData d = (DictionaryData) original.getItem(indexes[j]);
                    d.put("msSelected", "true");
                }
            }
        }
     }
}
