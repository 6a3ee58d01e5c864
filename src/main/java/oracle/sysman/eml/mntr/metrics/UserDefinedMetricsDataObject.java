/*
 * Builds and drives the user-defined metrics list for one target, and creates, edits, views and
 * deletes those metrics. getUserDefinedMetrics joins the agent's active target collection with
 * current values and severities read from repository tables into a sortable, paged row list.
 * doGoto and doSort change that list in place when it sits in the session cache under the page
 * name. handleButtonEvent checks privileges and availability through getTargetStatusAndPrivileges,
 * then sends each button to the launcher, viewer, confirm or list page. It stores targetName and
 * targetType as request attributes, which deleteUserDefinedMetric reads, and
 * deleteUserDefinedMetric in turn sets the delErr attributes shown by getDelConfirmDataObject.
 */
package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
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
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.eml.SDKUIMsg;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.mntr.util.SeverityCodeComparator;
import oracle.sysman.eml.mntr.util.TimestampComparator;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class UserDefinedMetricsDataObject implements Constants
{
  /**
   * String flags written into page properties and data entries such as disabled, mode, restricted
   * and authorizedUser, so the page templates compare them as text.
   */
  private static String TRUE_VALUE  = "true";
  private static String FALSE_VALUE = "false";
  /**
   * Metric name used in place of UDM when the target type is oracle_database, in queries, link
   * parameters and collection lookups alike.
   */
  private static String SQL_UDM         = "SQLUDM";
  /**
   * This and SQL_UDM_STR are consulted only when deleting: their presence on a collection item
   * marks a database metric that needs the multi delete mode.
   */
  private static String SQL_UDM_NUM     = "SQLUDMNUM";
  private static String SQL_UDM_STR     = "SQLUDMSTR";
  /**
   * Page property holding the pager choice, either a 1-based start row or the word all; read when
   * a fresh list is built.
   */
  private final static String           TABLE_NAVIGATION_VALUE     = "tableNavValue";
    
  private static final Category m_log = Category.getInstance(UserDefinedMetricsDataObject.class.getName());

  /**
   * Checks that the page carries the target and type properties, and sets the context help topic
   * for the list page.
   */
  public static EventResult doLoad(BajaContext context, Page page,
                                   PageEvent event)
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("In UserDefinedMetricsDataObject.doLoad");
      m_log.debug("Page name: " + page.getName());
    }

    EventResult eventResult = null;
    
    String[] propertyNames = { "target", "type" };
                      
    // validate the required page properties; on failure show the error page
    MessageData messageData = new MessageData();
    // checkParams returns true when validation fails, which is why this branch logs an error and
    // answers with the error page instead of the requested one.
    if (PageUtil.checkParams(page, propertyNames, messageData))
    {
      m_log.error("Error occured in initial message page property validation ");

      Page errorPage = new Page("error");

      // construct the event message and set all appropriate properties of the
      // result
      UIEventResult uiEventResult = new UIEventResult(errorPage);

      uiEventResult.setDataProvider(messageData.toDataProvider());

      eventResult = uiEventResult;
    }
    else
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("No error occured in initial message page property validation ");
      }
      eventResult = new EventResult(page);
    }
    
    HttpServletRequest request = context.getServletRequest();
    
    // The help topic is set even after a validation failure, because this runs after both
    // branches; a page without a type property gets the generic topic, since the equals call is
    // made on the literal.
    String targetType = page.getProperty("type");
    if ("oracle_database".equals(targetType))
    {
      Help.setHelpTopic(request, "udm_cs_metric_sql_list");
    }
    else
    {
      Help.setHelpTopic(request, "udm_cs_metric_list");
    }
    
    return eventResult;
  }
  
  /**
   * Moves the cached row list to a new start row chosen in the table pager, and leaves the page to
   * be rendered again from that cached object.
   */
  public static EventResult doGoto(BajaContext context, Page page, 
                                   PageEvent event)
  {
    if (m_log.isDebugEnabled()) {
      m_log.debug("UserDefinedMetricsDataObject.doGoto");
      m_log.debug("page: " + page);
      m_log.debug("page.getName(): " + page.getName());
    }
      
    DictionaryData cachedObjectData = null;
    
    String value = event.getParameter("value");
    // value is a 1-based row number; a missing or non-numeric value throws here, before the try
    // block, so the event fails rather than being ignored.
    int gotoValue = Integer.parseInt(value);
    
    try
    {
      CacheManager service = (CacheManager)ServiceUtil.getService(context,
        CacheManager.class.getName());
      String cacheName = page.getName();
      if (m_log.isDebugEnabled())
        m_log.debug("cacheName: " + cacheName);    
      // Only a list cached by getUserDefinedMetrics can be moved; when nothing is cached under the
      // page name this method just re-renders the page.
      DictionaryData dDataObject = 
        (DictionaryData)service.getCachedObject(context.getServletRequest().getSession(),
        cacheName);
      if (dDataObject != null) {
        GenDataObjectList list = (GenDataObjectList)dDataObject.selectValue(null, "row");
        if (list != null)
        {
          if (gotoValue > 0)
          {
            if (m_log.isDebugEnabled()) {
              m_log.debug("list.getBlockSize(): " + list.getBlockSize());
              m_log.debug("list.getMax(): " + list.getMax());
              m_log.debug("list.getStart(): " + list.getStart());
            }        
            // Converts the 1-based pager value to the list's 0-based start, for example value 11
            // gives setStart(10), and the stored value entry then reads back 11. Values of 0 or
            // less leave the list unchanged.
            list.setStart(gotoValue-1);
            //now that list's start is changed, push some of list's contents
            //into the cache with the listed property names
            dDataObject.put("blockSize", Integer.toString(list.getBlockSize()));
            dDataObject.put("minValue", "1");
            dDataObject.put("maxValue", Integer.toString(list.getMax()));
            dDataObject.put("value", Integer.toString(list.getStart()+1));
          }
        }
      }
        
    }
    catch (Exception ex)
    {
      // ignore the exception
    }

    EventResult eventResult = new EventResult(page);
    
    return eventResult;
  }  

  //Required page parameters are target(Target internal name) & type(Target type)
  public static DataObject getUserDefinedMetrics(RenderingContext rContext, 
                                                String keyExpr,
                                                String type)
  {
    DictionaryData data = new DictionaryData();
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(rContext);
    HttpServletRequest request = bajaContext.getServletRequest();
    ServletContext servletCtx = (ServletContext)bajaContext.getService(ServletContext.class, null);
    
    Page page = BajaRenderingContext.getPage(rContext);
    String pageClassName = BajaUtil.getServletContextPath(bajaContext, "monitoring/userDefinedMetrics");
    PageUtil.printPage(page);
    
    CacheManager cacheManager = (CacheManager)ServiceUtil.getService(bajaContext, CacheManager.class.getName());
    
    ResourceBundle mntrBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                                                  request);  
    ResourceBundle commonBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), 
                                                     request);   
    ResourceBundle sdkBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), 
                                                 request);   
    // The session cache key is the page name alone, so a cached object is returned for any later
    // request to this page in the session, whatever target it names, until it is replaced or
    // removed.
    String pageName = page.getName();
    /*
     * Check if the desired result is already in cache.
     * If yes then return it from there.
     * Else, fetch the data from the database.
     */
    DataObject dataObject = (DataObject)cacheManager.getCachedObject(bajaContext.getServletRequest().getSession(), pageName);
    if (dataObject != null) {
      if (m_log.isDebugEnabled())
        m_log.debug("\n\t\t\tObject found in cache ...\n");
      return dataObject;
    }
    else {
      if (m_log.isDebugEnabled())
        m_log.debug("\n\t\t\tObject not found in cache ...\n");
    }

    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");

    
    data.put("title", MntrUtil.getFormattedPageTitle(request, mntrBundle.getString("USER_DEFINED_METRICS")));

    // Starting status code, replaced by the value from getTargetStatusAndPrivileges before any
    // use.
    int hostStatus = 6;
    
    request.setAttribute("targetName", targetName);
    request.setAttribute("targetType", targetType);
    
    EMDClient emdClient = null;
    
    /*
     * For targets other than hosts, privileges and status are checked
     * against the host that the target's agent runs on.
     */
    String hostTarget = targetName;
    // For a non-host target the agent is asked for its host name, and the privilege check below is
    // made against that host with type host. If the agent lookup fails, the target's own name is
    // checked as a host. A client created here is reused for the collection fetch further down.
    if (targetType.equals("host") == false)
    {
      String emdURL = EMDLocator.locateEMD(bajaContext, targetName, targetType);
      try {
        emdClient = EMDClient.createRemoteEMDClient(emdURL);
        hostTarget = emdClient.getHost();
      }
      catch(Exception ex) {
        m_log.debug(ex);
      }      
    }
    
    String informationMsg = "";
    String mode = FALSE_VALUE;
    
    Object[] statusAndPrivs = UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(bajaContext, 
                                                                                        hostTarget, "host");
    // getTargetStatusAndPrivileges always fills both slots, giving false and 6 when its call
    // fails, so these casts do not meet nulls.
    boolean hasPriv = ((Boolean)statusAndPrivs[0]).booleanValue();
    hostStatus = ((Integer)statusAndPrivs[1]).intValue();
    request.setAttribute("hostStatus", new Integer(hostStatus));
    if (m_log.isDebugEnabled())
      m_log.debug("Has Privs: " + hasPriv + " -- Host status: " + hostStatus);    
                                                
                                                
    if (hasPriv)
    {
    	data.put("disabled", FALSE_VALUE);
    }
    // Without the privilege, mode and disabled become true and a message naming the target is
    // added, so the template can show the list read-only.
    if (!hasPriv)
    {
      mode = TRUE_VALUE;
      
      
      informationMsg = MessageFormat.format(mntrBundle.getString("PRIVILEGES_INFORMATION_MESSAGE"), new Object[]{targetName});

    		
  		data.put("informationMessage", informationMsg);
    	data.put("disabled", TRUE_VALUE);
    }
    data.put("mode", mode);

    Exception exception = null;
    // lcount counts the rows added to this list; zero rows with no exception select the empty node
    // further down.
    GenDataObjectList list = new GenDataObjectList(true);
    
    int lcount=0;
    
    try
    {
      ArrayMap parameterMap = new ArrayMap(1);
      parameterMap.put("event", "doLoad");
      
      if (m_log.isDebugEnabled())
      {
        m_log.debug("Getting UDM's");
      }
      
      if (emdClient == null) {
        //get resolved EM Agent for this target type
        String emdURL = EMDLocator.locateEMD(bajaContext, targetName, targetType);
        emdClient = EMDClient.createRemoteEMDClient(emdURL);        
      }
      TargetCollection targetCollection = emdClient.getActiveTargetCollection(targetType, targetName);

      // With no active collection on the agent, the method returns at once with the empty node and
      // an empty list, and sets no column headers or sort.
      if(targetCollection == null) {
    	data.put("node", "emptyNode");
    	data.put("row", list);
    	data.put("tableName", UserDefinedMetricsDataObject.getTableName());
    	return data;
      }
      
      Connection conn = null;
      PreparedStatement ps = null;
      ResultSet rs = null;
      
      ConnectionService service = (ConnectionService)ServiceUtil.getService(servletCtx, 
                                                                            ConnectionService.class.getName());
      conn = service.getConnection(request);

      // When no repository connection is obtained, only the title, mode, disabled and
      // informationMessage entries set so far are returned, with no node or row entries.
      if(conn == null) {
        return data;
      }
      
      // Reads the latest collected value of every key of the UDM or SQLUDM metric for this target,
      // one row per key and metric column, limited to the NumValue and StrValue columns.
      ps = conn.prepareStatement(
          "select data.key_value, met.metric_column, data.value, data.string_value, data.collection_timestamp " +
          "from mgmt_metrics met, mgmt_targets tgt, mgmt_current_metrics data " +
          "where  tgt.target_name=? AND tgt.target_type=? " +
          "AND tgt.target_type = met.target_type AND met.metric_name=? " +
          "AND met.metric_column IN (?, ?) " +
          " AND met.metric_guid = data.metric_guid  AND tgt.target_guid = data.target_guid "); 
       
        ps.setString(1, targetName);
        ps.setString(2, targetType);
        if(targetType .equals("oracle_database")) 
        {
          ps.setString(3, SQL_UDM);
        }
        else
        {
          ps.setString(3, "UDM");
        }
        ps.setString(4, "NumValue");
        ps.setString(5, "StrValue");
        
        rs = ps.executeQuery();
        
        // Maps each key value to a small map holding metricType (STRING or NUMBER), value and
        // collectionTimestamp, for matching against the collection items below.
        HashMap tempResultStore = new HashMap();
               
        while(rs.next()) 
        {
          HashMap tempRowStore = new HashMap();
          String tkey = rs.getString(1);
          String colName = rs.getString(2);
          
          // A row is kept only when the column it belongs to actually holds a value. A StrValue
          // row with a string becomes STRING and a NumValue row with a number becomes NUMBER, and
          // all other rows are skipped. When one key has both kinds, whichever row is read last
          // replaces the first, since the query has no ORDER BY.
          if(rs.getObject(4) != null && colName.equals("StrValue"))
          {
            tempRowStore.put("metricType", "STRING");
            tempRowStore.put("value", rs.getObject(4));
          }
          else if(rs.getObject(3) != null && colName.equals("NumValue"))
          {
            tempRowStore.put("metricType", "NUMBER");            
            tempRowStore.put("value", rs.getObject(3));
          }
          else
          {
            continue;
          }
          
          tempRowStore.put("collectionTimestamp", rs.getTimestamp(5));
          
          tempResultStore.put(tkey, tempRowStore);
        }
          
        JDBCUtil.close(ps, rs);
        
        // Second query: current severity code per key for the same metric, with no filter on
        // metric column.
        ps = conn.prepareStatement("select sev.key_value, sev.severity_code " +
                                  "from mgmt_metrics met, mgmt_targets tgt, mgmt_current_severity sev " +
                                  "where  tgt.target_name=? AND tgt.target_type=? " + 
                                  "AND tgt.target_type = met.target_type AND met.metric_name=? " +
                                  "AND sev.metric_guid= met.metric_guid " + 
                                  "and tgt.target_guid = sev.target_guid ");
       
        ps.setString(1, targetName);
        ps.setString(2, targetType);

        if(targetType .equals("oracle_database")) 
        {
          ps.setString(3, SQL_UDM);
        }
        else
        {
          ps.setString(3, "UDM");
        }

        HashMap severityStore = new HashMap();
        
        rs = ps.executeQuery();
        
        while(rs.next())
        {
          severityStore.put(rs.getString(1), new Integer(rs.getInt(2)));
        }
        
        JDBCUtil.close(ps, rs);
        // The connection is closed once both queries are done, before the agent collection is
        // walked, which needs no database access.
        JDBCUtil.close(conn);
        
      Enumeration collectionItemEnum = targetCollection.getCollections();
      CollectionItem collectionItem;
      
      while(collectionItemEnum.hasMoreElements())
      {
        collectionItem = (CollectionItem)collectionItemEnum.nextElement();
        
        //Skip any collections that don't have UserDefinedMetricsMetric(UDM)
        //defined on it
        if (!((targetType.equals("oracle_database") && (collectionItem.getMetricColl(SQL_UDM) != null)) ||
             ((!targetType.equals("oracle_database") && (collectionItem.getMetricColl("UDM") != null)))))
          continue;
    
          DictionaryData rowData = new DictionaryData();
          
          MetricColl metricColl = null;
            if(targetType.equals("oracle_database")) 
            {
              metricColl = collectionItem.getMetricColl(SQL_UDM);
            }
            else
            {
              metricColl = collectionItem.getMetricColl("UDM");
            }
          // The ID item property is both the metric name shown and the key used to look up values
          // and severities read from the repository; getItemProperty results are not null-checked,
          // so an item lacking ID or valuetype throws and ends the whole list with the error node.
          String key = metricColl.getItemProperty("ID").getValue();
          
          String metricType = metricColl.getItemProperty("valuetype").getValue();
                                         
          rowData.put("metricName", key);
          rowData.put("metricType", metricType);
                  
          rowData.put("metricDest", getLinkDestination(bajaContext, targetName, targetType, 
                                                       metricColl.getItemProperty("ID").getValue(), 
                                                       metricColl.getItemProperty("valuetype").getValue()));
          
          // Defaults for a metric with no usable current data: blank value and time, a zero
          // Timestamp so such rows sort as the earliest, and severity code 15 with its icon and
          // label.
          rowData.put("collectionTimestamp", "");
          rowData.put("compTimestamp", new Timestamp(0));
          rowData.put("lastKnownValue", "");
          rowData.put("currentSeverityCode", new Integer(15));
          rowData.put("currentSeverity", MetricUtil.getSeverityIconDest(request, 15));
          rowData.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, 15));
          
          /* -------------------------------------------------------------------
           *  lastKnownValue and collectionTimestamp are taken from
           *  mgmt_current_metrics and currentSeverity from
           *  mgmt_current_severity, and only when the value type stored there
           *  matches the one in the active target collection.
           *  -------------------------------------------------------------------
           */

          HashMap key_storage = (HashMap)tempResultStore.get(key);
          String valueType = null;
          if (key_storage != null)
          {
            valueType = (String)key_storage.get("metricType");
          }
          // Stored data is used only when the stored type equals the metric's valuetype. For
          // example, a metric whose valuetype is NUMBER but whose repository row was a StrValue
          // keeps the blank defaults, and its severity is not shown either.
          if (valueType != null && valueType.equals(metricType))
          {
            if (key_storage.get("value") != null)
            {
              rowData.put("lastKnownValue", key_storage.get("value").toString());
            }
            DateFormat df = null;
            Date date = null;
            df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
                                                NLSUtil.getClientLocale(request));
          
            // collectionTimestamp comes from ResultSet.getTimestamp, a Date subclass; a formatted
            // copy is shown, and the raw Timestamp goes to compTimestamp for the timestamp
            // comparator.
            date = (Date)key_storage.get("collectionTimestamp");
            if(date != null)
            {
              rowData.put("collectionTimestamp", NLSUtil.getFormattedDate(bajaContext, date));
              rowData.put("compTimestamp", new Timestamp(date.getTime()));
            }
            // Severity is applied only inside the type-match branch, so a stored severity is
            // ignored whenever the value type differs.
            if (severityStore.get(key) != null)
            {
              int currentSeverity = ((Integer)severityStore.get(key)).intValue();
          
              rowData.put("currentSeverityCode", ((Integer)severityStore.get(key)));
              rowData.put("currentSeverity", MetricUtil.getSeverityIconDest(request, currentSeverity));
              rowData.put("currentSeverityLabel", MetricUtil.getSeverityLabel(request, currentSeverity));
            }
          }
          rowData.put("warning", "");
          rowData.put("critical", "");
    
          // Only the first condition's warning and critical thresholds are shown; any further
          // conditions on the metric collection are not read.
          Vector conditions = metricColl.getConditions();
          if (conditions != null && conditions.size() > 0)
          {
            Condition condition = (Condition)conditions.get(0);
            if (condition.getWarning() != null)
            {
              rowData.put("warning", condition.getWarning());
            }
            if (condition.getCritical() != null)
           {
              rowData.put("critical", condition.getCritical());
            }
          }
          
          list.addItem(rowData);
          lcount++;
    
      }	
    }
    catch(Exception ex)
    {
      exception = ex;
      m_log.error(ex.getMessage(), ex);
    }
    
    ColumnInfo[] columnInfo;
                                   
    // Seven column headers and their comparators; the position in this array is the column index
    // that sort requests name through the value property, for example value 3 sorts on
    // compTimestamp.
    columnInfo = new ColumnInfo[7];
    
    columnInfo[0] = new ColumnInfo(commonBundle.getString("NAME"), 
                                   new NamedStringComparator("metricName"),
                                   true);
    columnInfo[1] = new ColumnInfo(mntrBundle.getString("TYPE"), 
                                   new NamedStringComparator("metricType"),
                                   true);
    columnInfo[2] = new ColumnInfo(mntrBundle.getString("LAST_KNOWN_VALUE"), 
                                   new NamedStringComparator("lastKnownValue"),
                                   true);
    columnInfo[3] =  new ColumnInfo(mntrBundle.getString("COLLECTION_TIMESTAMP"), 
                                    new TimestampComparator("compTimestamp"),
                                    true);
    columnInfo[4] =  new ColumnInfo(mntrBundle.getString("WARNING"), 
                                    new NamedStringComparator("warning"),
                                    true);
    columnInfo[5] = new ColumnInfo(mntrBundle.getString("CRITICAL"), 
                                   new NamedStringComparator("critical"),
                                   true);
    columnInfo[6] = new ColumnInfo(mntrBundle.getString("CURRENT_SEVERITY"), 
                                   new SeverityCodeComparator("currentSeverityCode"),
                                   true);
    

    list.setColumnInfo(columnInfo);
    
    String source = page.getProperty("source");
    String value  = page.getProperty("value");
    String state  = page.getProperty("state");
    if (m_log.isDebugEnabled())
    	m_log.debug("sortValue: " + value);

		int column = 0;
        // Sorting happens only when a value property exists, as set by doSort. An unparseable
        // value falls back to column 0, the metric name. A blank state sorts with the
        // single-argument call. Otherwise the flag passed is the reverse of "state is ascending":
        // ascending passes false and any other state passes true.
        if (value != null)
        {
          try
          {
            column = Integer.parseInt(value);
          }
          catch (NumberFormatException e)
          {
            if (m_log.isEnabledFor(Priority.ERROR))
              m_log.error("Unexpected column index: " + value);
            
            column = 0;
          }
      if(state == null || state.trim().equals(""))
      {
          list.sort(column);
      }
      else
      {
        boolean direction = false;
        if(state.equals("ascending"))
        {
          direction = true;
        }
        list.sort(column, !direction);
      }
        }

    data.put("column", list.getColumnData());

    // An exception from the agent or the queries wins over any rows already built: the row list is
    // not put in the data, the error node is chosen and disabled is forced to true.
    if (exception != null)
    {
      m_log.error("Exception occurred for getUserDefinedMetrics : " + 
                   exception.toString(), exception);
      data.put("node", "errNode");

      // A CommException gets the agent-unreachable header and message; any other exception has its
      // own message placed in the communication error text.
      if(exception instanceof CommException)
      {
        data.put("errHeader", sdkBundle.getString("AVAIL_UNREACHABLE"));
        data.put("errMsg", mntrBundle.getString("AGENT_DOWN_ERROR_MSG"));
      }
      else
      {
        data.put("errHeader", commonBundle.getString("ERROR"));
        String errorMsg = 
          MessageFormat.format(mntrBundle.getString("AGENT_COMM_ERROR_MSG"), 
                               new Object[] {exception.getMessage()});
        data.put("errMsg", errorMsg);                     
      }

      data.put("tableName", UserDefinedMetricsDataObject.getTableName());
      data.put("disabled", TRUE_VALUE);
    }
    else if ( lcount == 0 )
    {
      data.put("node", "emptyNode");
      data.put("row", list);
      data.put("tableName", UserDefinedMetricsDataObject.getTableName());
    }
    else
    {
      data.put("node", "okNode");
      data.put("row", list);
      data.put("tableName", UserDefinedMetricsDataObject.getTableName());
    
      String tableNavValue = page.getProperty(TABLE_NAVIGATION_VALUE);
      boolean showAll = false;
      int tnvInt = 0;
      // A null or non-numeric navigation value parses to 0, which changes nothing. all turns on
      // show-all, and a number n starts the list at row n-1, so 21 starts at the 21st row.
      if (tableNavValue != null && tableNavValue.equals("all"))
        showAll = true;
      else {
        try {
          tnvInt = Integer.parseInt(tableNavValue);
        }
        catch (NumberFormatException nfe)
        {
          tnvInt = 0;
        }
      }
      if (tnvInt > 0)
      {  
        list.setStart(tnvInt-1);
      }
      else if (showAll)
      {
        list.setShowAll(true);
      }
        
      // The data is cached only when the list holds more rows than one block. Only then can doGoto
      // and doSort find it, and later calls return it without querying again. Shorter lists are
      // rebuilt on every render.
      if (list.getMax() > list.getBlockSize())
      {
       	//set up navigation info in the DictionaryData object for rendering purposes
       	data.put("blockSize", Integer.toString(list.getBlockSize()));
        data.put("minValue", "1");
        data.put("maxValue", Integer.toString(list.getMax()));
        data.put("value", Integer.toString(list.getStart()+1));

        //prepare and store the dictionaryData in cache
        CacheManager cmanager = (CacheManager)ServiceUtil.getService(bajaContext, CacheManager.class.getName());
        
        String cacheName = page.getName();
        cmanager.setCachedObject(bajaContext.getServletRequest().getSession(), cacheName, data);
      }
      else if (m_log.isDebugEnabled())
      {      
        m_log.debug("OBJECT CACHE: in getAlerts(), condition unsatisfied, not set cache");
      }
    
    }

    return data;
  
  }

	/**
	 * Records the requested sort in page properties and, when the list is cached, sorts the cached
	 * list in place and refreshes its column headers; then it hands over to doLoad for validation
	 * and help.
	 */
	public static EventResult doSort(BajaContext context, Page page, PageEvent pageEvent)
			throws Throwable {
		if (m_log.isDebugEnabled())
			m_log.debug("MetricColumnData.doSort");
    
		String source = pageEvent.getParameter("source");
		String value = pageEvent.getParameter("value");
		String state = pageEvent.getParameter("state");	
    
	    // These page properties let getUserDefinedMetrics apply the same sort when it rebuilds an
	    // uncached list; the cached copy is sorted here instead, because the builder returns a
	    // cached object untouched.
	    page.setProperty("source", source);
	    page.setProperty("value", value);
	    page.setProperty("state", state);
    
	  CacheManager cmanager = (CacheManager)ServiceUtil.getService(context, CacheManager.class.getName());
    
		String cacheName = page.getName();
		DictionaryData cachedObjectData = (DictionaryData)cmanager.getCachedObject(context.getServletRequest().getSession(), cacheName);
		if (m_log.isDebugEnabled()) { 
			m_log.debug("OBJECT CACHE: in doSort(), " 
					+ cacheName + ", " + cachedObjectData);}    
      
      
		if (cachedObjectData != null) {        
			GenDataObjectList list = (GenDataObjectList)cachedObjectData.selectValue(
					null, "row");
      
			if (value != null && list != null) {
				m_log.debug("Sorting column: " + value + " with state: " + state);
        
				int column = 0;
				try {
					column = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					if (m_log.isEnabledFor(Priority.ERROR))
						m_log.error("Unexpected column index: " + value);
          
					column = 0;
				}
        
		      // Same direction rule as in getUserDefinedMetrics: ascending passes false as the
		      // second argument, any other non-blank state passes true.
		      if (state == null || state.trim().equals("")) {
		        list.sort(column);
		      }
		      else {
		        boolean direction = false;
		        if (state.equals("ascending")) {
		          direction = true;
		        }
		        list.sort(column, !direction);
		      }
        
				cachedObjectData.put("column", list.getColumnData());
			}
		}
		return UserDefinedMetricsDataObject.doLoad(context, page, pageEvent);
	}  
  
  /**
   * Builds the link to the metric detail page for one row. The metric is SQLUDM or UDM by target
   * type, and the column is NumValue for type NUMBER and StrValue for anything else, the same
   * choices the ViewData button makes in handleButtonEvent.
   */
  private static String getLinkDestination(BajaContext context, String target,
                                           String targetType, String key,
                                           String type)
  {
    String dest = "";
             
    ArrayMap destParameters = new ArrayMap(4);
   
    destParameters.put("target", target);  
    destParameters.put("type", targetType);
    if(targetType.equals("oracle_database")) 
    {
      destParameters.put("metric", SQL_UDM);
    }
    else
    {
      destParameters.put("metric", "UDM");
    }
    
    if (type.equals("NUMBER"))
    {
      destParameters.put("metricColumn", "NumValue");
    }
    else
    {
      destParameters.put("metricColumn", "StrValue");
    }
    
    destParameters.put("keyValue", key);
    destParameters.put("pageType", "byDay");
    destParameters.put("ctxType", "Hosts");
    
    String pageId = BajaUtil.getServletContextPath(context, "monitoring/metricDetail");

    dest = PageUtil.getDestination(pageId, destParameters, null); 
   
    return dest;               
    
  } 

  /**
   * Routes the table and confirmation buttons (Create, CreateLike, Edit, View, ViewData, Delete,
   * Yes, No) to the page that handles them, gating changes on the operator privilege and the
   * availability status.
   */
  public static EventResult handleButtonEvent(BajaContext bajaCtx, Page currentPage, 
                                              PageEvent pageEvent)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("* * * * * *\nUserDefinedMetricsDataObject.handleButtonEvent(): IN\n");
    
    HttpServletRequest request = bajaCtx.getServletRequest();
    String targetName = currentPage.getProperty("target");
    String targetType = currentPage.getProperty("type");
    
    request.setAttribute("targetName", targetName);
    request.setAttribute("targetType", targetType);
    
    if (m_log.isDebugEnabled())
      m_log.debug("Target Name: " + targetName + " -- " + "Target Type: " + targetType);
    
    // Unlike the list builder, this checks the privilege and status of the target itself, with its
    // own name and type, not those of the host its agent runs on.
    Object[] statusAndPrivs = UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(bajaCtx, targetName, targetType);
    boolean hasPriv = ((Boolean)statusAndPrivs[0]).booleanValue();
    int hostStatus = ((Integer)statusAndPrivs[1]).intValue();
    
    if (m_log.isDebugEnabled())
      m_log.debug("Has Privs: " + hasPriv + " -- Host status: " + hostStatus);
    
    Page destPage = null;
    String metricName = "";
    String type = "";
    String selectedIndex = "";
    
    String pageEventName = pageEvent.getName();
    String createEventName = "Create";
    String createLikeEventName = "CreateLike";
    String editEventName = "Edit";
    String viewEventName = "View";
    String viewDataEventName = "ViewData";
    String deleteEventName = "Delete";
    String yesEventName = "Yes";
    String noEventName = "No";    
    String indexParamName = "selectedIndex";
    
    if (m_log.isDebugEnabled())
      m_log.debug("event name: " + pageEventName);
    
    // Every button but Create acts on the selected row. The row index comes from a parameter named
    // table:selected, and name and type from table:metricName:index and table:metricType:index;
    // with table userDefinedMetricsTable and index 2 the name parameter is
    // userDefinedMetricsTable:metricName:2.
    if (!pageEventName.equals(createEventName))
    {
      selectedIndex = pageEvent.getParameter((new StringBuffer(getTableName())).append(":").append("selected").toString());
      metricName = pageEvent.getParameter((new StringBuffer(getTableName())).append(":").append("metricName").append(":").append(selectedIndex).toString());
      type = pageEvent.getParameter((new StringBuffer(getTableName())).append(":").append("metricType").append(":").append(selectedIndex).toString());
    }
    
    if (m_log.isDebugEnabled()) {
      m_log.debug("selectedIndex: " + selectedIndex);
      m_log.debug("metricName: " + metricName);
    }    
    
    // ViewData goes straight to the metric detail page, before and regardless of the privilege and
    // status checks that gate the other buttons.
    if(pageEventName.equals(viewDataEventName))
    {
      Page destinationPage = new Page("monitoring/metricDetail");
      
      destinationPage.setProperty("target", targetName);  
      destinationPage.setProperty("type", targetType);
      
      if(targetType.equals("oracle_database")) 
      {
        destinationPage.setProperty("metric", SQL_UDM);
      }
      else
      {
        destinationPage.setProperty("metric", "UDM");
      }
      
      if (type.equals("NUMBER"))
      {
        destinationPage.setProperty("metricColumn", "NumValue");
      }
      else
      {
        destinationPage.setProperty("metricColumn", "StrValue");
      }
      
      destinationPage.setProperty("keyValue", metricName);
      destinationPage.setProperty("pageType", "byDay");
      destinationPage.setProperty("ctxType", "Hosts");

      EventResult eventResult = new EventResult(destinationPage);
      return eventResult;        
      
    }  
    

	if ( pageEventName.equals(createEventName)  ||
			 pageEventName.equals(createLikeEventName) ||
			 pageEventName.equals(editEventName) )
	{
		if ( targetType.equals("oracle_database") )
			Help.setHelpTopic( request, "udm_cs_metric_sql" );
		else
			Help.setHelpTopic( request, "udm_cs_metric" );		
	}
    
    // Every event other than View starts from the launcher page. Without the privilege it is
    // marked restricted and unauthorized; when the status is not 1 it is marked restricted with
    // hostDown. Only a privileged user with status 1 reaches the delete, yes and no handling.
    if (!pageEventName.equals(viewEventName))
    {
      destPage = new Page("monitoring/userDefinedMetricLauncher");
      
      if (!hasPriv)
      {
        destPage.setProperty("restricted", TRUE_VALUE);
        destPage.setProperty("authorizedUser", FALSE_VALUE);
      }
      else if (hostStatus != 1)
      {
        destPage.setProperty("restricted", TRUE_VALUE);
        destPage.setProperty("authorizedUser", TRUE_VALUE);
        destPage.setProperty("hostStatus", "hostDown");
      }
      else //has priv and the host is up
      {
        destPage.setProperty("restricted", FALSE_VALUE);
        // Delete first shows the confirmation page. Yes, sent from that page, deletes the metric
        // named in its metric property, and No returns to the list.
        if (pageEventName.equals(deleteEventName))
        {
          destPage = new Page("monitoring/userDefinedMetricsDelConfirm");
        }
        else if (pageEventName.equals(yesEventName))
        {
          metricName = currentPage.getProperty("metric");
          destPage = deleteUserDefinedMetric(bajaCtx, currentPage, metricName);
        }
        else if (pageEventName.equals(noEventName))
        {
          destPage = new Page("monitoring/userDefinedMetrics");
        }
      }
      
      // The mode property is set on whichever page was chosen above, so a Create, CreateLike or
      // Edit refused for privilege or status still carries its mode to the restricted launcher.
      if(pageEventName.equals(createEventName))
      {
        destPage.setProperty("mode", "create");
      }
      else if (pageEventName.equals(createLikeEventName))
      {
        destPage.setProperty("mode", "createLike");
      }
      else if(pageEventName.equals(editEventName))
      {
        destPage.setProperty("mode", "edit");
      }
      else if(pageEventName.equals(deleteEventName))
      {
        destPage.setProperty("mode", "delete");
      }
    }
    else
    {
      // View needs no privilege or status: the viewer page is always unrestricted.
      destPage = new Page("monitoring/userDefinedMetricViewer");
      destPage.setProperty("restricted", FALSE_VALUE);
    }
    
    if (destPage != null) {
      destPage.setProperty("target", targetName);
      destPage.setProperty("type", targetType);
    	// The selected metric goes on the destination page so the launcher, viewer or confirm page
    	// knows which metric to act on; Create has no selection and is skipped.
    	if (metricName != null && metricName.trim().length() > 0 && !pageEventName.equals(createEventName)) {
                destPage.setProperty("metric", metricName);
      }
    }
    
    if (m_log.isDebugEnabled())
      m_log.debug("UserDefinedMetricsDataObject.handleButtonEvent(): OUT");

    
	  String udmPage = "monitoring/userDefinedMetrics";
	  // The list page is returned as a redirect, so the browser fetches it again and it is built
	  // from the session cache or from fresh data; every other destination is rendered directly.
	  if( udmPage.equals( destPage.getName() ) )
		  return new EventResult( RedirectUtils.getRedirectPage( bajaCtx,  destPage ) );
	  else 
		  return new EventResult(destPage);
  }


  /**
   * Supplies the delete confirmation page with the metric name, the title, a confirmation text
   * formatted with that name, and any delete error recorded earlier in the same request.
   */
  public static DataObject getDelConfirmDataObject(RenderingContext rContext,
                                                   String dProviderName,
                                                   String rObjectName)
  {
    DictionaryData data =  new DictionaryData();
    HttpServletRequest request =  BajaRenderingContext.getBajaContext(rContext).getServletRequest();
    Page page = BajaRenderingContext.getPage(rContext);
    
    // These attributes are set only by deleteUserDefinedMetric when it fails; it then returns the
    // current confirmation page, so the error shows on the same page the user confirmed from.
    String delErr = (String)request.getAttribute("delErr");
    String delErrMsg = (String)request.getAttribute("delErrMsg");
    
    if (m_log.isDebugEnabled())
      m_log.debug("Error deleting UDM:? " + delErr + "--message: " + delErrMsg);
    
    ResourceBundle mntrBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(),
                                           request);   
    
    String targetName = page.getProperty("target"); 
    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metric");
    
    data.put("metricName", metricName);
    
    String pageTitle = MntrUtil.getFormattedPageTitle(request, mntrBundle.getString("USER_DEFINED_METRICS"));
    
    data.put("delErr", "false");
    if (delErr != null && delErr.equals("true"))
    {
      data.put("delErr", "true");
      data.put("delErrMsg", delErrMsg);
    }
    
    String confirmationMsgPattern = mntrBundle.getString("UDM_DELETE_CONFIRMATION");
    
    String confirmationMsg = MessageFormat.format(confirmationMsgPattern, new Object[] {metricName});
    
    data.put("title", pageTitle);
   
    data.put("confirmationMsg", confirmationMsg);
    
    return data;
  }  

  /**
   * Deletes one user-defined metric: it removes the collection item from the agent's target
   * collection, runs the repository delete procedure, saves the collection on the agent, and
   * commits only after all of these succeed. It returns the page to show next.
   */
  private static Page deleteUserDefinedMetric(
      BajaContext context, Page page, String name)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricsDataObject.deleteUserDefinedMetric(): IN");
    }
    
    HttpServletRequest request = context.getServletRequest();
    
    ResourceBundle sdkBundle = NLSUtil.getBundle(SDKUIMsg.class.getName(), request);
    ResourceBundle mntrBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    
    // Target name and type come from request attributes that handleButtonEvent sets before calling
    // here, so this method must be reached through that path in the same request.
    String targetName = (String)request.getAttribute("targetName");
    String targetType = (String)request.getAttribute("targetType");
    
    Exception exception = null;
    
    OracleCallableStatement proc = null;
    Connection conn = null;
    boolean rollbackTransaction = true;
    
    try
    {
      //get resolved EM Agent for this target type
      String emdURL = EMDLocator.locateEMD(context, targetName, targetType);
      if (m_log.isDebugEnabled()) {
        m_log.debug("Using EMD: " + emdURL);
      }

      EMDClient client = EMDClient.createRemoteEMDClient(emdURL);
      TargetCollection targetCollection = 
        client.getActiveTargetCollection(targetType, targetName);
       
      Enumeration collectionItemEnum = 
        targetCollection.getCollections();
      CollectionItem collectionItem = null;
      
      boolean foundCollItem = false;
     
      while(collectionItemEnum.hasMoreElements())
      {
        collectionItem = (CollectionItem)collectionItemEnum.nextElement();
        // The item must match both by collection name and by holding a UDM metric; database
        // targets also accept SQLUDMNUM and SQLUDMSTR. The loop keeps the last item examined in
        // collectionItem, which the mode check below relies on.
        if(collectionItem.getCollName().equals(name))                         
        {
          if(targetType.equals("oracle_database")) 
          {
            if((collectionItem.getMetricColl(SQL_UDM) != null) ||
               (collectionItem.getMetricColl(SQL_UDM_NUM) != null) ||
               (collectionItem.getMetricColl(SQL_UDM_STR) != null))                         
            {
              foundCollItem = true;
              break;
            }
          }
          else
          {
            if(collectionItem.getMetricColl("UDM") != null)
            {
              foundCollItem = true;
              break;
            }
          }
        }
      }
      
      // nothing is deleted when no matching collection item exists
      if (foundCollItem)
      {
      // Remove item.
      targetCollection.removeCollectionItem(name);
      // Auto-commit is turned off so the procedure's changes stay uncommitted until the agent has
      // saved the changed collection; if saving throws, the finally block rolls them back.
      ConnectionService connService = (ConnectionService)ServiceUtil.getService(
        (ServletContext)context.getService(ServletContext.class, null),
          ConnectionService.class.getName());
      conn = connService.getConnection(request);
      conn.setAutoCommit(false);
      
      String deleteParam = "single";
      
      // Database metrics defined with SQLUDMNUM or SQLUDMSTR are deleted with the multi mode; all
      // other metrics, including plain SQLUDM, use single.
      if(targetType.equals("oracle_database")) 
      {
        if((collectionItem.getMetricColl(SQL_UDM_NUM) != null) ||
           (collectionItem.getMetricColl(SQL_UDM_STR) != null))                         
        {
          deleteParam = "multi";
        }
      }
      proc = (OracleCallableStatement)conn.prepareCall(
          "begin emd_mntr.delete_udm(?,?,?,?); end; ");
      proc.clearParameters();
      proc.setString(1, targetName);
      proc.setString(2, targetType);
      proc.setString(3, name);
      proc.setString(4, deleteParam);
      proc.execute();
      
      client.saveTargetCollection(targetCollection);
      
      conn.commit();
      rollbackTransaction = false;
      conn.setAutoCommit(true);
      }
    }
    catch(Exception ex)
    {
      // Any failure, from locating the agent to the commit, sets delErr to true plus a message,
      // agent-down text for a CommException and formatted error text otherwise, for
      // getDelConfirmDataObject to show.
      ex.printStackTrace(System.out);
      m_log.error(ex);
      exception = ex;
      request.setAttribute("delErr", "true");
      if(exception instanceof CommException)
      {
        request.setAttribute("delErrMsg", mntrBundle.getString("AGENT_DOWN_ERROR_MSG"));
      }
      else
      {
        String errorMsg = 
          MessageFormat.format(mntrBundle.getString("AGENT_COMM_ERROR_MSG"), 
            new Object[] {exception.getMessage()});
        request.setAttribute("delErrMsg", errorMsg);                     
      }
    }
    finally
    {
      // rollbackTransaction stays true unless the commit ran, so every failed or unfinished delete
      // with an open connection is rolled back before the connection is closed.
      if (rollbackTransaction && conn != null) 
        JDBCUtil.forceTransactionRollback(conn);
      JDBCUtil.close(proc);
      if (conn != null)
        JDBCUtil.close(conn);
    }
    
    Page destPage;
    // On failure the current page, the confirmation page, is shown again with the error. On
    // success the cached list is dropped so the redirect rebuilds it without the deleted metric,
    // and modeSuccess is cached as delete.
    if(exception != null)
    {
      destPage = page;
    }
    else
    {
      destPage = new Page("monitoring/userDefinedMetrics");
        
      CacheManager cacheMgr = (CacheManager)ServiceUtil.getService(context, CacheManager.class.getName());
      
      String destPageName = "monitoring/userDefinedMetrics";
      HttpSession session = request.getSession();
      
      cacheMgr.removeCachedObject(session, destPageName);
      cacheMgr.setCachedObject(session, "modeSuccess" , "delete");
    }
    
    if(m_log.isDebugEnabled())
    {
      m_log.debug("UserDefinedMetricsDataObject.deleteUserDefinedMetric(): OUT");
    }
    
    return destPage; 
  }

  
  /**
   * Makes one database call that returns both whether the current user has OPERATOR_TARGET on the
   * target and the target's current availability status. The result array is Boolean then Integer.
   */
  static Object[] getTargetStatusAndPrivileges(BajaContext bajaCtx, String targetName, String targetType)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(): IN");
    
    Object[] objArray = new Object[2];
    HttpServletRequest request = bajaCtx.getServletRequest();
    String username = LoginUtil.getUserName(bajaCtx);
    
    ConnectionService connService = (ConnectionService)ServiceUtil.getService(bajaCtx, ConnectionService.class.getName());    
    
    OracleCallableStatement proc = null;   
    OracleConnection oConn = null;
    int rval = 0;
    int hostStatus = 6;
    
    try
    {
      // A single PL/SQL block runs both functions, so one round trip fills out parameter 1
      // (privilege result) and out parameter 6 (status).
      String procCall = "begin ? := mgmt_user.has_priv(?, ?, ?, ?); ? := mgmt_avail.get_avail_current_status(?,?); end;";  
      oConn = (OracleConnection)connService.getConnection(request);
      proc = (OracleCallableStatement)oConn.prepareCall(procCall);     
      proc.clearParameters();
      proc.registerOutParameter(1, Types.INTEGER);
      proc.setString(2, username);
      proc.setString(3, "OPERATOR_TARGET");     
      proc.setString(4, targetName);          
      proc.setString(5, targetType);
      
      proc.registerOutParameter(6, Types.INTEGER);  
      
      proc.setString(7, targetName);          
      proc.setString(8, targetType);
  
  
      proc.executeUpdate();
      rval = proc.getInt(1);
      hostStatus = proc.getInt(6);
      // Only a privilege result of exactly 1 counts as having the privilege; the status code is
      // passed back unchanged for callers to compare, handleButtonEvent treating 1 as up.
      objArray[0] = new Boolean((rval == 1));
      objArray[1] = new Integer(hostStatus);   
    }
    catch(Exception ex)
    {
      m_log.error(ex.getMessage(), ex);
      // On any failure the caller sees no privilege and status 6, so the list shows read-only and
      // every change button leads to a restricted launcher.
      objArray[0] = Boolean.FALSE;
      objArray[1] = new Integer(6);
    }
    finally
    {
      JDBCUtil.close(oConn, proc);   
    }
    
    if (m_log.isDebugEnabled()) 
      m_log.debug("UserDefinedMetricsDataObject.getTargetStatusAndPrivileges(): OUT");
    
    return objArray;
  }
  
  /**
   * The table name is used both as the table's name in the data object and as the prefix of the
   * row-selection request parameters read in handleButtonEvent, so both uses change together.
   */
  private static String getTableName()
  {
    return "userDefinedMetricsTable";
  }

}
