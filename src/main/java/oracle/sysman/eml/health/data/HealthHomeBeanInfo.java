/*
 * Builds the request attributes for a health home page that summarizes management servers, the
 * repository, agents and alerts. getData first tries a per-session Hashtable cached under
 * "healthHome". On a miss, a failed read or a Refresh event, it calls one stored procedure whose
 * outputs include counts, name arrays and two cursors, and writes the results back to the cache.
 * It then reads query parameters and round-tripped properties to sort and page two alert tables,
 * builds their headers and rows with generateAlertArray, and derives repository space figures and
 * bar widths. The getters report values that getData set or restored, so they are meaningful only
 * after it has run.
 */
package oracle.sysman.eml.health.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.cabo.ui.data.help.OracleHelpProvider;
import oracle.jdbc.OracleCallableStatement;
import oracle.sql.ARRAY;
import oracle.sysman.emSDK.chart.SimpleChartDataSource;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.cabo.MapDataObject;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.health.HealthConstants;
import oracle.sysman.eml.health.HealthImageFactory;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Home page data for the OMS and repository health pages
 *
 * Allows JSPs to refer to default data
 *
 */

public class HealthHomeBeanInfo extends SystemHealthBeanBase
  implements Constants,HealthConstants
{
  private String targets;
  private String users;
  private String roles;
  private String groups;
  //
  // Health home attribute; this is initialized in "getData" method
  //
  private String [][] omss = new String[0][0];

  private int criticalct = 0;
  private int warningct = 0;
  /**
   * Counts management servers from the server cursor: a row whose status is "up" increments omsUp,
   * and any other status increments omsDown. Both are cached as strings and restored on cache
   * hits, and gettotalOms returns their sum.
   */
  private int omsUp = 0;
  private int omsDown = 0;
  /**
   * Each element is a 15-entry String[] row. Entries 0-12 are display name, type label, metric
   * label, severity image, formatted trigger date, message, formatted collection date, key value,
   * target name, target type, metric, metric column and key column. Entries 13 and 14 hold the raw
   * trigger and collection times in milliseconds. This vector holds rows for "oracle_emrep"
   * targets, and relAlertDataVector holds rows for every other target type.
   */
  public Vector alertDataVector = new Vector();
  public Vector relAlertDataVector = new Vector();
  /**
   * Hold the results of getMetricData for "Configuration" and "Repository_Job_Dispatcher". They
   * are used as a ListDataObjectList whose first item is a Map of column values.
   */
  public Object tableData;
  public Object tableData1;
  public String hostName = "";
  private String[] tableHeaders;

  /**
   * Agent counts are kept as strings for display. Only totalAgents is cached and restored, so
   * upAgents and downAgents change only when the stored procedure runs.
   */
  private String upAgents = "0";
  private String downAgents = "0";
  private String totalAgents = "0";

  /**
   * Holds the path of this page. Host links carry it as "returnUrl" so the host page can link back
   * here.
   */
  private String thisUrl;
  /**
   * Holds the console servlet path, which prefixes every destination built in this class. It is
   * set at the start of getData, and generateAlertArray depends on that having happened.
   */
  private String sPath;

  /**
   * Holds the time of the last successful alert fetch. It is reset to 0 when the procedure fails
   * or returns no alert cursor.
   */
  private long alertGetTime = 0L;

  private String errorTableLabel = "";

  /**
   * Caches the resource bundle Class, resolved on first use. Only its name is passed to the bundle
   * lookup.
   */
  static Class _healthResourceBundleClass;
  /**
   * When this static initializer runs, _healthHomeBeanInfoClass still has its default null value,
   * so the conditional resolves the class through _classForName and stores it before creating the
   * logger.
   */
  private static final Category m_log = Category.getInstance(
    HealthHomeBeanInfo._healthHomeBeanInfoClass == null ?
    HealthHomeBeanInfo._healthHomeBeanInfoClass = _classForName("oracle.sysman.eml.health.data.HealthHomeBeanInfo") :
    HealthHomeBeanInfo._healthHomeBeanInfoClass);
  static Class _healthHomeBeanInfoClass;

  /**
   * Constructor
   *
   */
  public HealthHomeBeanInfo(HttpServletRequest req)
  {
    if (m_log.isInfoEnabled())
      m_log.info("Entry");
    // Loads the health bundle for this request so that the page header and description strings
    // come from the bundle looked up for it.
    ResourceBundle bundle = NLSUtil.getBundle((_healthResourceBundleClass == null ? 
                                (_healthResourceBundleClass = _classForName("oracle.sysman.resources.health.HealthResourceBundle")) :
                                _healthResourceBundleClass).getName(), req);
    header = bundle.getString("OMS_AND_REP");
    description = bundle.getString("HOME_DESCRIPTION");
    m_request = req;
    // Marks the first tab as the selected tab.
    selectedTab = 0;
  }
  /**
   * The data initialization is done here
   *
   */

  public void getData(HttpServletRequest request, ServletContext context, Connection connection, PageInfo pageinfo)
  {
    // This start time feeds the elapsed-time debug message at the end of the method.
    long timer = System.currentTimeMillis();
    Map queryParams = pageinfo.getQueryParams();
    // Copies the parameters into a Hashtable so they can be enumerated. Hashtable rejects null
    // keys and null values with NullPointerException, and each value is cast to String.
    Hashtable params = new Hashtable(queryParams);
    ListDataObjectList alertHeaders = new ListDataObjectList();
    ListDataObjectList relAlertHeaders = new ListDataObjectList();
    Enumeration paramNames = params.keys();
    String event = "";
    String size = "";
    String value = "";
    String source = "";
    // These are the 1-based first rows of the current page in the alerts table and in the
    // related-alerts table.
    int alertStart = 1;
    int relAlertStart = 1;
    String oldSortIndex = "";
    String oldSortValue = "";
    String oldRelSortIndex = "";
    String oldRelSortValue = "";
    String agentDestination = "";
    String agent = "";
    int range = 1;
    int clientSessions = 0;
    int deletedTargets = 0;
    // These are the default sort header indexes: column 1 for alerts and column 3 for related
    // alerts.
    int sortIndex = 1;
    int relSortIndex = 3;
    boolean alertAscending = true;
    boolean relAlertAscending = true;
    int alertsSelected = 0;
    int relAlertsSelected = 0;
    // Set on a cache miss, on an error while reading the cache, or on a "Refresh" event. When
    // true, all database data is fetched again.
    boolean refresh = false;
    boolean sorted = false;
    faintTab = HealthConstants.OVERVIEW_TAB;
    HttpSession session = request.getSession();
    CacheManager cacheManager = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
    sPath = EMServletUtil.getConsoleServletPath(context);
    // Destination of the deleted-targets page. It is published only when the deleted-target count
    // is positive.
    final String dLinkUrl = PageUtil.getDestination(sPath + "/" + "health/healthDeletedTargets", null, null);
    SimpleChartDataSource loaderChartData = null;
    SimpleChartDataSource notifChartData = null;
    Object outageData = null;
    String targetCount = "";
    Hashtable cache;
    try
    {
      // Any failure while reading the cache is treated the same as a miss.
      cache = (Hashtable)cacheManager.getCachedObject(session, "healthHome");
    }
    catch(Exception e)
    {
      cache = null;
    }
    // On a miss, an empty Hashtable replaces the cache and refresh forces every value to be
    // fetched.
    if(cache == null)
    {
      refresh = true;
      cache = new Hashtable();
    }
    else
    try
    {
      // Restores each cached value in order. A missing count makes new Integer(null) throw
      // NumberFormatException, and the catch then forces a refresh. Values assigned before the
      // failing entry keep their restored contents.
      agent = (String)cache.get("agent");
      agentDestination = (String)cache.get("agentdestination");
      totalAgents = (String)cache.get("totalAgents");
      m_availability = (new Integer((String)cache.get("availability"))).intValue();
      availLink = (String)cache.get("availabilitydestination");
      m_dupTargets = (new Integer((String)cache.get("dupTargets"))).intValue();
      m_metricErrCount = (new Integer((String)cache.get("metricErrors"))).intValue();
      clientSessions = (new Integer((String)cache.get("clientSessions"))).intValue();
      // Get data for deleted target count
      deletedTargets = (new Integer((String)cache.get("deletedTargets"))).intValue();
      omsUp = (new Integer((String)cache.get("omsUp"))).intValue();
      omsDown = (new Integer((String)cache.get("omsDown"))).intValue();
      alertDataVector = (Vector)cache.get("alertsTable");
      relAlertDataVector = (Vector)cache.get("relAlertsTable");
      tableData = cache.get("Configuration");
      tableData1 = cache.get("Repository_Job_Dispatcher");
      loaderChartData = (SimpleChartDataSource)cache.get("loaderData");
      notifChartData = (SimpleChartDataSource)cache.get("notifData");
      targetCount = (String)cache.get("targetCount");
      if(m_log.isDebugEnabled())
        m_log.debug("Using cached data");
    }
    catch(Exception e)
    {
      
      m_log.warn("Error " + e.getMessage());
      refresh = true;
    }
    // Stores the faint tab in the session so later requests and pages can read it.
    session.setAttribute("faintTab", faintTab);
    
    // Only "event", "value" and "source" affect later steps. "source" selects which table an event
    // applies to: "alertsTable" selects alerts and "relAlertsTable" selects related alerts.
    while(paramNames.hasMoreElements()) 
    {
      String paramName = (String)paramNames.nextElement();
      String paramValue = (String)params.get(paramName);
      if(m_log.isInfoEnabled())
        m_log.info("parameter =" + paramName + " value=" + paramValue);
      if(paramName.equals("event"))
      {
        if(m_log.isInfoEnabled())
          m_log.info("Event parameter found: value=" + paramValue);
        event = paramValue;
      } else
      if(paramName.equals("size"))
      {
        String sizeValue = paramValue;
      } else
      if(paramName.equals("value"))
      {
        value = paramValue;
      } else
      if(paramName.equals("source"))
      {
        source = paramValue;
        if(source.equals("alertsTable"))
        {
          if(m_log.isInfoEnabled())
            m_log.info("Setting alerts true, relAlerts false");
          alertsSelected = 1;
          relAlertsSelected = 0;
        } else
        if(source.equals("relAlertsTable"))
        {
          if(m_log.isInfoEnabled())
            m_log.info("Setting alerts false, relAlerts true");
          alertsSelected = 0;
          relAlertsSelected = 1;
        }
      } else
      if(paramName.equals("state"))
      {
        String stateValue = paramValue;
      }
    }
    // Page properties carry the previous sort state back in. The destination built near the end of
    // this method encodes oldSortIndex, oldSortValue, oldRelSortIndex and oldRelSortValue.
    Map properties = pageinfo.getProperties();
    Hashtable props = new Hashtable(properties);
    Enumeration propNames = props.keys();
    while(propNames.hasMoreElements()) 
    {
      String propName = (String)propNames.nextElement();
      String propValue = (String)props.get(propName);
      if(m_log.isInfoEnabled())
        m_log.info("property =" + propName + " value=" + propValue);
      if(propName.equals("oldSortIndex"))
        oldSortIndex = propValue;
      else
      if(propName.equals("oldSortValue"))
        oldSortValue = propValue;
      if(propName.equals("oldRelSortIndex"))
        oldRelSortIndex = propValue;
      else
      if(propName.equals("oldRelSortValue"))
        oldRelSortValue = propValue;
    }

    ResourceBundle bundle = NLSUtil.getBundle((_healthResourceBundleClass == null ? 
                                (_healthResourceBundleClass = _classForName("oracle.sysman.resources.health.HealthResourceBundle")) :
                                _healthResourceBundleClass).getName(), request);
    errorTableLabel = bundle.getString("HOME_ERROR_LABEL");
    OracleCallableStatement statement = null;
    ResultSet omsResults = null;
    ResultSet alertResults = null;

    NumberFormat numberformat = NumberFormat.getNumberInstance();
    NumberFormat numberformat1 = NumberFormat.getNumberInstance();
    String hosts[] = new String[0];
    // When a target name is found, it is exposed to the page as the "target" request attribute.
    String targetName = getTargetName(connection, request);
    if(targetName != null)
      request.setAttribute("target", targetName);
    // The repository connect descriptor from the servlet context is also used as the repository
    // SID. It is the procedure's only IN argument.
    m_repConnectDescriptor = (String)context.getAttribute("oracle.sysman.eml.mntr.emdRepConnectDescriptor");
    m_repositorySid = m_repConnectDescriptor;
    thisUrl = sPath + "/" + "health/healthHome";
    if(m_log.isInfoEnabled())
      m_log.info("repsid=" + m_repositorySid);
    // Limits repository space figures to exactly two decimals, so a parsed 1500 formats as
    // "1,500.00" in a locale that groups digits with commas.
    numberformat.setMinimumFractionDigits(2);
    numberformat.setMaximumFractionDigits(2);
    // For a "sort" event, "value" is the header index clicked in the table named by "source". A
    // non-numeric value leaves the default index and sets errorMessage.
    if(event.equals("sort"))
    {
      try
      {
        sorted = true;
        if(alertsSelected != 0)
        {
          sortIndex = Integer.parseInt(value);
          if(m_log.isInfoEnabled())
            m_log.info("set sortIndex to " + sortIndex);
        } else
        if(relAlertsSelected != 0)
        {
          relSortIndex = Integer.parseInt(value);
          if(m_log.isInfoEnabled())
            m_log.info("set relSortIndex to " + relSortIndex);
        }
      }
      catch(NumberFormatException _ex)
      {
        m_log.error("Table index value is illegal - must be numeric - received: " + value);
        errorMessage = bundle.getString("ERROR_INVALID_NUMBER");
      }
      if(sortIndex >= 5 || relSortIndex >= 7)
      {
        m_log.error("Table index value is illegal - must be less than 5: received: " + value);
        errorMessage = bundle.getString("SORT") + value + " " + bundle.getString("ERROR_INVALID_NUMBER");
        if(sortIndex >= 5)
          sortIndex = 1;
        if(relSortIndex >= 5)
          relSortIndex = 3;
      }
      // A negative index falls back to the default for its table.
      if(sortIndex < 0)
        sortIndex = 1;
      if(relSortIndex < 0)
        relSortIndex = 3;
      // Sorting always returns both tables to their first page.
      alertStart = 1;
      relAlertStart = 1;
      // Clicking the column that is already sorted flips its direction. With oldSortIndex "2",
      // oldSortValue "true" and value "2", alertAscending becomes false. Any other previous value
      // leaves the column ascending.
      if(alertsSelected != 0 && oldSortIndex.equals((new Integer(sortIndex)).toString()))
      {
        if(m_log.isInfoEnabled())
          m_log.info("flipping the ascending bit");
        alertAscending = oldSortValue.equals((new Boolean(true)).toString()) ? false : true;
      }
      if(relAlertsSelected != 0 && oldRelSortIndex.equals((new Integer(relSortIndex)).toString()))
      {
        if(m_log.isInfoEnabled())
          m_log.info("flipping the relAscending bit");
        relAlertAscending = oldRelSortValue.equals((new Boolean(true)).toString()) ? false : true;
      }
    } else
    {
      // Outside a sort event, "value" is the 1-based start row of the page for the selected table,
      // and a "Refresh" event forces a reload.
      if(event.equals("Refresh"))
        refresh = true;
      if(value != null && value.length() > 0)
        try
        {
          if(alertsSelected != 0)
            alertStart = Integer.parseInt(value);
          else
          if(relAlertsSelected != 0)
            relAlertStart = Integer.parseInt(value);
        }
        catch(NumberFormatException _ex)
        {
          m_log.error("Table index value is illegal - must be numeic - received: " + value);
          errorMessage = bundle.getString("ERROR_INVALID_NUMBER");
        }
      // Start rows below 1 are clamped to 1.
      if(alertStart < 1)
        alertStart = 1;
      if(relAlertStart < 1)
        relAlertStart = 1;
      // Restores the previous sort column from the round-tripped properties. An empty value gives
      // the default 1, and an unparsable value also gives 1 and sets errorMessage.
      if(oldSortIndex != null && oldSortIndex.length() > 0)
      {
        try
        {
          sortIndex = Integer.parseInt(oldSortIndex);
        }
        catch(NumberFormatException _ex)
        {
          m_log.warn("oldSortIndex index value is illegal - must be numeric - received: " + oldSortIndex);
          sortIndex = 1;
          errorMessage = bundle.getString("REFRESH") + bundle.getString("ERROR_INVALID_NUMBER");
        }
      } else
      {
        sortIndex = 1;
      }
      (new Integer(sortIndex)).toString();
      if(oldSortValue != null && oldSortValue.length() > 0)
        alertAscending = Boolean.valueOf(oldSortValue).booleanValue();
      if(oldRelSortIndex != null && oldRelSortIndex.length() > 0)
      {
        try
        {
          relSortIndex = Integer.parseInt(oldRelSortIndex);
        }
        catch(NumberFormatException _ex)
        {
          m_log.warn("oldRelSortIndex index value is illegal - must be numeric - received: " + oldRelSortIndex);
          relSortIndex = 3;
          errorMessage = bundle.getString("REFRESH") + bundle.getString("ERROR_INVALID_NUMBER");
        }
      } else
      {
        relSortIndex = 3;
      }
      (new Integer(relSortIndex)).toString();
      if(oldRelSortValue != null && oldRelSortValue.length() > 0)
        relAlertAscending = Boolean.valueOf(oldRelSortValue).booleanValue();
    }
    // Drops the in-memory alert rows and metric tables so the fetch below and getMetricData
    // rebuild them.
    if(refresh)
    {
      if(m_log.isDebugEnabled())
        m_log.debug("refresh set");    
      alertDataVector = new Vector();
      relAlertDataVector = new Vector();
      tableData = null;
      tableData1 = null;

    }
    // The charts are fetched again on refresh or when either one is missing from the cache. A null
    // chart is not cached, so the next request tries to fetch it again.
    if(refresh || loaderChartData == null || notifChartData == null)
    {
      loaderChartData = HealthImageFactory.getGraph(connection, request, "all", "loader");
      notifChartData = HealthImageFactory.getGraph(connection, request, "", "notif");
      if(loaderChartData != null)
        cache.put("loaderData", loaderChartData);
      if(notifChartData != null)
        cache.put("notifData", notifChartData);
      cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
      if(m_log.isDebugEnabled())
        m_log.debug("Got new loaderData");
    }
    long now = System.currentTimeMillis();
    long sinceLastFetch = 0L;
    if(refresh)
    {
      // Records when the alert data was fetched. The error paths below set alertGetTime back to 0.
      sinceLastFetch = now - alertGetTime;
      alertGetTime = now;
      try
      {
        // Parameter 1 is IN. Parameters 2-3 are INTEGER outputs (type code 4), 4-7 are
        // SMP_EMD_STRING_ARRAY arrays (2003 is java.sql.Types.ARRAY), 8-10 are VARCHAR (12), 11-16
        // are INTEGER, and 17-18 are cursors (-10, the driver's cursor type). The loops rely on
        // param advancing continuously, and the reads below must use the same order.
        statement = (OracleCallableStatement)connection.prepareCall("begin mgmt_admin_data.get_home_data(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ");
        statement.clearParameters();
        int param = 1;
        statement.setString(param++, m_repConnectDescriptor);
        for(; param < 4; param++)
          statement.registerOutParameter(param, 4);

        for(; param < 8; param++)
          statement.registerOutParameter(param, 2003, "SMP_EMD_STRING_ARRAY");

        for(; param < 11; param++)
          statement.registerOutParameter(param, 12);

        for(; param < 17; param++)
          statement.registerOutParameter(param, 4);

        for(; param < 19; param++)
          statement.registerOutParameter(param, -10);

        long sqlStart = System.currentTimeMillis();
        statement.execute();
        long sqlTime = System.currentTimeMillis() - sqlStart;
        if(m_log.isDebugEnabled())
          m_log.debug("time in sql=" + sqlTime);
        // Reading starts at 2 because parameter 1 is the IN descriptor.
        int outIndex = 2;
        int agentsUp = statement.getInt(outIndex++);
        upAgents = (new Integer(agentsUp)).toString();
        int agentsDown = statement.getInt(outIndex++);
        downAgents = (new Integer(agentsDown)).toString();
        totalAgents = (new Integer(agentsUp + agentsDown)).toString();
        // Only the total is cached, so a later cache hit restores totalAgents but not the up and
        // down counts.
        cache.put("totalAgents", totalAgents);    
        cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
        Object repositories[] = null;
        Object hostObjects[] = null;
        // Output 4 lists the repository database names. Each element is converted with toString.
        repositories = (Object[])statement.getARRAY(outIndex++).getArray();

        m_repository = new String[repositories.length];
        for(int idx = 0; idx < repositories.length; idx++)
        {
          m_repository[idx] = repositories[idx].toString();
          if(m_log.isInfoEnabled())
            m_log.info("m_repository[" + idx + "]=" + m_repository[idx]);
        }

        // Output 5 lists host names. When it is null, hosts stays empty and the host section below
        // falls back to initNoTargetHost.
        ARRAY hostArray = statement.getARRAY(outIndex++);
        if(hostArray != null)
        {
          hostObjects = (Object[])hostArray.getArray();
          hosts = new String[hostObjects.length];
          for(int idx = 0; idx < hostObjects.length; idx++)
          {
            hosts[idx] = hostObjects[idx].toString();
            if(m_log.isInfoEnabled())
              m_log.info("host[" + idx + "]=" + hosts[idx]);
          }

        }
        ARRAY emdArray = statement.getARRAY(outIndex++);
        if(emdArray != null)
        {
          Object emdObjects[] = (Object[])emdArray.getArray();
          m_emd = new String[emdObjects.length];
          for(int idx = 0; idx < emdObjects.length; idx++)
          {
            m_emd[idx] = emdObjects[idx].toString();
            if(m_log.isInfoEnabled())
              m_log.info("m_emd[" + idx + "]=" + m_emd[idx]);
          }

        }
        
        // Output 7 lists repository tablespaces. Each non-null name gets a tablespace page link
        // for the first repository database, stored both in m_tablespacesDest and as the request
        // attribute "<name>destination". Null entries leave their slots null.
        ARRAY tablespaceArray = statement.getARRAY(outIndex++);
        if(tablespaceArray != null)
        {
          Object tablespaceObjects[] = (Object[])tablespaceArray.getArray();
          if(tablespaceObjects != null)
          {
            m_tablespaces = new String[tablespaceObjects.length];
            m_tablespacesDest = new String [tablespaceObjects.length];
            for(int idx = 0; idx < tablespaceObjects.length; idx++)
            {
              if(tablespaceObjects[idx] != null)
              {
                m_tablespaces[idx] = tablespaceObjects[idx].toString();                            
                if((m_repository != null) && (m_repository.length > 0))
                {                    
                  ArrayMap tablespaceParams = new ArrayMap(6);
                  tablespaceParams.put("event", "view");
                  tablespaceParams.put("target", m_repository[0]);
                  tablespaceParams.put("type", "oracle_database");
                  tablespaceParams.put("otype", "TABLESPACE");
                  tablespaceParams.put("cancelURL", homeLink);
                  tablespaceParams.put("oname", m_tablespaces[idx]);
                  // Append the ctxtype to the parameter map
                  ArrayMap ctxParams = new ArrayMap(1);
                  ctxParams.put("ctxType", "oracle_emrep");

                  String ts_linkDestination = PageUtil.getDestination(sPath + "/" + "database/storage/tablespace", ctxParams, tablespaceParams);
                  request.setAttribute(m_tablespaces[idx]+"destination", ts_linkDestination);
                  m_tablespacesDest[idx] = ts_linkDestination;
                  if(m_log.isDebugEnabled())
                    m_log.debug("m_tablespacesDest["+idx+"]="+m_tablespacesDest[idx]);   
                }

                if(m_log.isDebugEnabled())
                  m_log.debug("m_tablespaces[" + idx + "]=" + m_tablespaces[idx]);
              }
              else if(m_log.isInfoEnabled())
              {
                m_log.info("Database target for tablespace (repository) could not be located");    
              }
            }
          }
          else
            m_log.warn("tablespace information not found");
        }
        // Output 8 is the repository target name. When it is present, it drives the metric view,
        // threshold edit and availability links, and becomes the default target name if none is
        // set.
        m_emrep = statement.getString(outIndex++);
        if(m_emrep != null && m_emrep.length() > 0)
        {
          HashMap metricMap = new HashMap();
          String viewUrl = sPath + "/" + "metrics/allMetrics";
          HashMap ctxMap = new HashMap();
          ctxMap.put("type", "oracle_emrep");
          ctxMap.put("target", m_emrep);
          ctxMap.put("ctxType", "oracle_emrep");
          viewLink = URLUtil.getURL(viewUrl, ctxMap, metricMap);
          ArrayMap latparams = new ArrayMap(1);
          ArrayMap htparams = new ArrayMap(4);
          latparams.put("event", "doLoad");
          htparams.put("target", m_emrep);
          htparams.put("type", "oracle_emrep");
          // Append the ctxtype to the parameter map
          htparams.put("ctxType", "oracle_emrep");
          String editLinkDestination = sPath + "/" + "monitoring/editMetricThresholds";
          editLink = PageUtil.getDestination(editLinkDestination, htparams, latparams);
          // pageType is added only after editLink has been built, so only the availability link
          // carries "byDay".
          htparams.put("pageType", "byDay");
          availLink = PageUtil.getDestination(sPath + "/" + "monitoring/availOverview", htparams, latparams);
          if(m_targetName == null || m_targetName.length < 1 || m_targetName[0].length() < 1)
            m_targetName = (new String[] {
              m_emrep
            });
        }
        if(m_log.isInfoEnabled())
          m_log.info("emrep=" + m_emrep);

        // Outputs 9 and 10 are the agent target and the agent value shown on the page. The agent
        // link and its cache entries are written only when the agent target is non-empty.
        String agentTarget = statement.getString(outIndex++);
        agent = statement.getString(outIndex++);
        if(agentTarget != null && agentTarget.length() > 0)
        {
          ArrayMap emdparams = new ArrayMap(2);
          emdparams.put("target", agentTarget);
          emdparams.put("type", "oracle_emd");
          String agentLink = sPath + "/" + "admin/rep/emdConfig/emdTargetsMain";
          agentDestination = PageUtil.getDestination(agentLink, emdparams, null);
          cache.put("agent", agent);
          cache.put("agentdestination", agentDestination);
          cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
        }

        // Builds one database home link per repository database name, in the same order as
        // m_repository. With no names, initNoTargetRepos is called instead.
        if((m_repository != null) && (m_repository.length > 0))
        {
          m_dbDestination = new String[m_repository.length];            
          for(int idx = 0; idx < m_repository.length; idx++)
          {
            String dbUrl = sPath + "/" + "database/instance/sitemap";
            HashMap ctxMap = new HashMap();
            
            ctxMap.put("event", "doLoad");
            HashMap actionMap = new HashMap();
            actionMap.put("type", "oracle_database");
            actionMap.put("target", m_repository[idx]);                              
            m_dbDestination[idx] = URLUtil.getURL(dbUrl, actionMap, ctxMap);
            if(m_log.isInfoEnabled())
              m_log.info("m_repository[" + idx + "]=" + m_repository[idx] + " m_dbDestination[" + idx + "]=" + m_dbDestination[idx]);
          }
        } else
        {
          if(m_log.isInfoEnabled())
            m_log.info("calling initNoTargetRepos");
          initNoTargetRepos();
        }
        // Each host link carries returnUrl so the host page can lead back to this page.
        if((hosts != null) && (hosts.length > 0))
        {
          m_host = new String[hosts.length];
          m_hostDestination = new String[hosts.length];
          for(int idx = 0; idx < hosts.length; idx++)
          {
            m_host[idx] = hosts[idx];
            String hosturl = sPath + "/" + "monitoring/hostOverview";
            ArrayMap hostmap = new ArrayMap(1);
            hostmap.put("event", "doLoad");
            ArrayMap hostparams = new ArrayMap(3);
            hostparams.put("type", "host");
            hostparams.put("target", hosts[idx]);
            // Append the retUrl to the parameter map
            hostparams.put("returnUrl", thisUrl);
            m_hostDestination[idx] = PageUtil.getDestination(hosturl, hostparams, hostmap);
            if(m_log.isInfoEnabled())
              m_log.info("host[" + idx + "]=" + hosts[idx] + " m_hostDestination[" + idx + "]=" + m_hostDestination[idx]);
          }

        } else
        {
          if(m_log.isInfoEnabled())
            m_log.info("calling initNoTargetHost");
          initNoTargetHost();
        }
        // Jumps to the six integer outputs 11-16, read in procedure order: availability, duplicate
        // targets, metric errors, client sessions, deleted targets and number of targets.
        int countIndex = 11;
        m_availability = statement.getInt(countIndex++);
        m_dupTargets = statement.getInt(countIndex++);
        m_metricErrCount = statement.getInt(countIndex++);
        // Get the count for client sessions 
        clientSessions = statement.getInt(countIndex++); 
        deletedTargets = statement.getInt(countIndex++); 
        int numTargets = statement.getInt(countIndex++); 
        
        if(m_log.isInfoEnabled())
          m_log.info("m_dupTargets=" + m_dupTargets + " targetCount=" + numTargets + " m_metricErrCount=" + m_metricErrCount);
        // Counts are cached as strings. Client sessions and deleted targets go through the locale
        // number formatter, so 1234 may be stored as "1,234".
        cache.put("availability", (new Integer(m_availability)).toString());
        cache.put("availabilitydestination", availLink);
        cache.put("dupTargets", (new Integer(m_dupTargets)).toString());
        cache.put("metricErrors", (new Integer(m_metricErrCount)).toString());
        cache.put("clientSessions", numberformat1.format(clientSessions));
        cache.put("deletedTargets", numberformat1.format(deletedTargets));
        cache.put("deletedTargetsdestination", dLinkUrl);
        targetCount = (new Integer(numTargets)).toString();
        cache.put("targetCount",targetCount);
        cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
        // Outputs 17 and 18 are the management server cursor and the alert cursor.
        omsResults = statement.getCursor(countIndex++);
        alertResults = statement.getCursor(countIndex++);
        if(omsResults != null)
        {
          Vector vector = new Vector();
          // Each server row holds its name, date and status. Every row is kept, whatever its
          // status.
          while(omsResults.next()) 
          {
            String omsName = omsResults.getString(1);
            String omsDate = omsResults.getString(2);
            String omsStatus = omsResults.getString(3);
            vector.addElement(new String[] {
              omsName, omsDate, omsStatus
            });
            if(omsStatus.equals("up"))
              omsUp++;
            else
              omsDown++;
            if(m_log.isInfoEnabled())
              m_log.info("oms name=" + omsName + " date=" + omsDate + " status=" + omsStatus);
          }
        
          cache.put("omsUp", (new Integer(omsUp)).toString());
          cache.put("omsDown", (new Integer(omsDown)).toString());
          cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
          // The vector holds String[3] rows, so copyInto replaces each slot of the new 2-D array
          // with those row objects.
          omss = new String[vector.size()][3];
          vector.copyInto(omss);
        } else
        {
          omss = new String[0][3];
        }
        if(alertResults != null)
        {
          alertDataVector = new Vector();
          relAlertDataVector = new Vector();
          while(alertResults.next()) 
          {
            warningct = criticalct = 0;
            String metricName = alertResults.getString(1);
            int severity = alertResults.getInt(2);
            String severityImage;
            // only critical (25) and warning (20) alerts are shown
            if(severity == 25)
            {
              severityImage = criticalImage;
              criticalct++;
            } else
            if(severity == 20)
            {
              severityImage = warningImage;
              warningct++;
            } else
            {
              continue;
            }
            // Dates are formatted for display, and the raw millisecond values are kept in entries
            // 13 and 14 so date columns sort chronologically.
            Timestamp triggerTime = alertResults.getTimestamp(3);
            String triggerDate = NLSUtil.getFormattedDate(context, request, new Date(triggerTime.getTime()));
            String message = alertResults.getString(4);
            String keyValue = alertResults.getString(5);
            // A non-blank key is appended to the metric name: metric "X" with key "k" becomes "X
            // for k". The combined name is then passed to the label lookup.
            if(keyValue != null && keyValue.trim().length() > 0)
              metricName = metricName + " for " + keyValue;
            String targetDisplayName = alertResults.getString(6);
            String targetTypeName = alertResults.getString(7);
            Timestamp collectionTime = alertResults.getTimestamp(8);
            String collectionDate = NLSUtil.getFormattedDate(context, request, new Date(collectionTime.getTime()));
            String alertTarget = alertResults.getString(9);
            String targetType = alertResults.getString(10);
            String metric = alertResults.getString(11);
            String metricColumn = alertResults.getString(12);
            String keyColumn = alertResults.getString(13);
            // The label NLS id column is located by name rather than by position.
            String columnLabelNlsid = alertResults.getString(alertResults.findColumn("column_label_nlsid"));
            String localizedLabel = TargetMetricUtil.getLocalizedLabel(request, targetType, metricName, columnLabelNlsid);
            String localizedTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(request,targetType);
            // Falls back to the type name from the cursor when no localized target type label
            // exists.
            if(localizedTypeLabel == null)
              localizedTypeLabel = targetTypeName;
            // Alerts on "oracle_emrep" targets go to the alerts table, and alerts on every other
            // type go to the related-alerts table.
            if(targetType.equals("oracle_emrep"))
              alertDataVector.addElement(new String[] {
                targetDisplayName, localizedTypeLabel, localizedLabel, severityImage, triggerDate, message, collectionDate, keyValue, alertTarget, targetType, 
                metric, metricColumn, keyColumn, (new Long(triggerTime.getTime())).toString(), (new Long(collectionTime.getTime())).toString()
              });
            else
              relAlertDataVector.addElement(new String[] {
                targetDisplayName, localizedTypeLabel, localizedLabel, severityImage, triggerDate, message, collectionDate, keyValue, alertTarget, targetType, 
                metric, metricColumn, keyColumn, (new Long(triggerTime.getTime())).toString(), (new Long(collectionTime.getTime())).toString()
              });                
          }

        }
        else
        {
          // Without an alert cursor, the alert vectors keep their current contents.
          alertGetTime = 0L;
        }
        if(m_log.isInfoEnabled())
        {
          m_log.info("Added " + alertDataVector.size() + " rows to alertDataVector");
          m_log.info("Added " + relAlertDataVector.size() + " rows to relAlertDataVector");
        }
      }
      catch(SQLException sqlexception1)
      {
        m_log.error(sqlexception1.getMessage(), sqlexception1);
        alertGetTime = 0L;
        errorMessage = sqlexception1.getMessage();
      }
      catch(Throwable throwable)
      {
        m_log.error(throwable.getMessage(), throwable);
        alertGetTime = 0L;
        errorMessage = throwable.getMessage();
      }
      finally
      {
        // Both cursors are closed before the statement. This cleanup runs only when the statement
        // was created.
        if(statement != null)
        {
          JDBCUtil.close(omsResults);
          JDBCUtil.close(alertResults);
          JDBCUtil.close(statement);
          statement = null;
          omsResults = null;
          alertResults = null;
        }
      }
      // The alert vectors are cached even after a failure, so a failed fetch can cache empty
      // tables.
      cache.put("alertsTable", alertDataVector);
      cache.put("relAlertsTable", relAlertDataVector);
      cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
    }
    // Converts the vectors to 15-column arrays so they can be sorted and paged.
    String alerts[][] = new String[alertDataVector.size()][15];
    alertDataVector.copyInto(alerts);
    String relAlerts[][] = new String[relAlertDataVector.size()][15];
    relAlertDataVector.copyInto(relAlerts);
    String alertRows[][] = alerts;
    String relAlertRows[][] = relAlerts;
    if(sorted)
    {
      if(source.equals("alertsTable"))
      { 
        // the date columns sort on the raw time values at 13 and 14
        int sortColumn = sortIndex + 2;
        // Alert header c maps to data column c+2, except that the two date headers sort on the raw
        // times. For example, index 1 sorts severity images in column 3, index 2 sorts trigger
        // times in column 13, and index 4 sorts collection times in column 14.
        if(sortIndex == 2)
          sortColumn = 13;
        else
        if(sortIndex == 4)
          sortColumn = 14;
        if(m_log.isInfoEnabled())
          m_log.info("sorting alert array");
        alerts = sortArray(alerts, sortColumn, alertAscending);
        alertRows = alerts;
      }
      if(source.equals("relAlertsTable"))
      {
        // Related-alert header indexes equal their data columns, except that date headers 4 and 6
        // sort on raw times in columns 13 and 14.
        int relSortColumn = relSortIndex;
        if(relSortIndex == 4)
          relSortColumn = 13;
        else 
        if(relSortIndex == 6)
          relSortColumn = 14;
        if(m_log.isInfoEnabled())
          m_log.info("sorting rel alert array");
        relAlerts = sortArray(relAlerts, relSortColumn, relAlertAscending);
        relAlertRows = relAlerts;
      }
    }
    int col;
    ListDataObjectList alertHeaderData;
    // Header col 3 (the message column) is never sortable. The header equal to the current sort
    // index shows its direction, and every other header is offered as sortable. Alert labels use
    // bundle keys HOME_ALERTS_HEADER_3 through _7.
    for(col = 0; col < 5; col++)
    {
      MapDataObject header = new MapDataObject();
      header.put(UIConstants.TEXT_ATTR.getAttributeName(), bundle.getString("HOME_ALERTS_HEADER_" + (new Integer(col + 3)).toString()));
      if(col == 3)
        header.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "no");
      else
      if(col == sortIndex)
      {
        if(alertAscending)
          header.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "ascending");
        else
          header.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "descending");
      } else
      {
        header.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "yes");
      }
      alertHeaders.addItem(header);
    }

    alertHeaderData = alertHeaders;

    // Related-alert headers use bundle keys HOME_ALERTS_HEADER_1 through _7. Col 5, the message,
    // is not sortable.
    for(col = 0; col < 7; col++)
    {
      MapDataObject relHeader = new MapDataObject();
      relHeader.put(UIConstants.TEXT_ATTR.getAttributeName(), bundle.getString("HOME_ALERTS_HEADER_" + (new Integer(col + 1)).toString()));
      if(col == 5)
        relHeader.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "no");
      else
      if(col == relSortIndex)
      {
        if(relAlertAscending)
          relHeader.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "ascending");
        else
          relHeader.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "descending");
      } else
      {
        relHeader.put(UIConstants.SORTABLE_ATTR.getAttributeName(), "yes");
      }
      relAlertHeaders.addItem(relHeader);
    }

    ListDataObjectList relAlertHeaderData = relAlertHeaders;
    // Builds only the rows of the current page for each table, starting at its 1-based start row.
    ListDataObjectList alertTableData = generateAlertArray(bundle, context, alertStart, range, alertRows);
    ListDataObjectList relAlertTableData = generateAlertArray(bundle, context, relAlertStart, range, relAlertRows);
    // The Configuration table is cached whatever its length. The dispatcher table below is cached
    // only when it has at least one row, and the backlog values from its first row are exposed as
    // request attributes.
    if(tableData == null || refresh)
    {
      tableData = getMetricData(request, context, connection, "Configuration", refresh);
      cache.put("Configuration", tableData);
      cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
    }
    if(tableData1 == null || refresh)
    {
      tableData1 = getMetricData(request, context, connection, "Repository_Job_Dispatcher", refresh);
      if(((ListDataObjectList)tableData1).getLength() > 0)
      {
        cache.put("Repository_Job_Dispatcher", tableData1);
        cacheManager.setCachedObject(session, "healthHome", cache, 300000L);
        Map dispatcherData = (Map)((ListDataObjectList)tableData1).getItem(0);
        String backlog = (String) dispatcherData.get("repository_job_backlog");
        String bldest = (String)dispatcherData.get("repository_job_backlogdestination");
        String blimage = (String)dispatcherData.get("repository_job_backlogimage"); 
        request.setAttribute("repository_job_backlog", backlog);
        request.setAttribute("repository_job_backlogdestination", bldest);
        request.setAttribute("repository_job_backlogimage", blimage);
      }
    }

    // Parses the used and total repository space with the two-decimal formatter. A parse failure
    // leaves that value at 0 and logs a warning.
    if(tableData != null && ((ListDataObjectList)tableData).getLength() > 0)
    {
      Map configData = (Map)((ListDataObjectList)tableData).getItem(0);
      String usedSpace = (String)configData.get("usedRepSpace");
      String totalSpace = (String)configData.get("totalRepSpace");
      String usedUnits = "MB";
      String totalUnits = "MB";
      double used = 0.0D;
      double total = 0.0D;
      try
      {
        used = numberformat.parse(usedSpace).doubleValue();
      }
      catch(ParseException _ex)
      {
        m_log.warn("repUsedString invalid number: " + usedSpace + " Check oracle_emrep.xml file");
      }
      try
      {
        total = numberformat.parse(totalSpace).doubleValue();
      }
      catch(ParseException _ex)
      {
        m_log.warn("repTotalString invalid number: " + totalSpace + " Check oracle_emrep.xml file");
      }
      double scaled;
      // The unit follows the used space. Used 1500 with total 4000 gives "1.50" GB and "4.00" GB,
      // while used 500 with total 2000 stays "500.00" MB and "2,000.00" MB.
      if(used > 999D)
      {
        scaled = used / 1000D;
        usedSpace = numberformat.format(scaled);
        usedUnits = "GB";
        scaled = total / 1000D;
        totalSpace = numberformat.format(scaled);
        totalUnits = "GB";
      } else
      {
        scaled = used;
        usedSpace = numberformat.format(scaled);
        scaled = total;
        totalSpace = numberformat.format(scaled);
      }
      request.setAttribute("totalRepSpace", totalSpace);
      request.setAttribute("usedRepSpace", usedSpace);
      request.setAttribute("totalRepSpaceunits", totalUnits);
      request.setAttribute("usedRepSpaceunits", usedUnits);
      int usedWidth = 0;
      // The bar is 150 wide and is split using the unscaled values. Used 1500 with total 4000
      // gives (int)56.25 = 56 used and 94 not used. A zero total gives a fully unused bar.
      if(total > 0.0D)
      {
        double ratio = (150D * used) / total;
        usedWidth = (int)ratio;
      }
      int notUsedWidth = 150 - usedWidth;
      request.setAttribute("cigarHeight", (new Integer(15)).toString());
      request.setAttribute("cigarUsedWidth", (new Integer(usedWidth)).toString());
      request.setAttribute("cigarNotUsedWidth", (new Integer(notUsedWidth)).toString());
      if(m_log.isInfoEnabled())
        m_log.info("cigar usedwidth = " + usedWidth + " notusedwidth=" + notUsedWidth);
    }
    // The duplicate-target and metric-error links are published only for positive counts.
    if(m_dupTargets > 0)
    {
      request.setAttribute("dupTargets", (new Integer(m_dupTargets)).toString());
      request.setAttribute("dupTargetsdestination", dupTargetLink);
      if(m_log.isInfoEnabled()) {
        m_log.info("Set dup targets link");
      }
    }
    request.setAttribute("targetCount",targetCount);

    if(m_metricErrCount > 0)
    {
      request.setAttribute("metricErrors", (new Integer(m_metricErrCount)).toString());
      request.setAttribute("metricErrorsdestination", metricErrorLink);
      if(m_log.isInfoEnabled()) {
        m_log.info("Set metric error link");
      }
    }
    // Publishes this bean so the page can call its getters.
    request.setAttribute("defaultBean", this);
    request.setAttribute("alerttableData", alertTableData);
    request.setAttribute("alerttableHeaderData", alertHeaderData);
    request.setAttribute("alertTableValue", new Integer(alertStart));
    // The max values are the total row counts, which the tables use for paging.
    request.setAttribute("alertTableMaxValue", new Integer(alerts.length));
    request.setAttribute("relAlerttableData", relAlertTableData);
    request.setAttribute("relAlerttableHeaderData", relAlertHeaderData);
    request.setAttribute("relAlertTableValue", new Integer(relAlertStart));
    request.setAttribute("relAlertTableMaxValue", new Integer(relAlerts.length));
    request.setAttribute("availabilitydestination", availLink);
    request.setAttribute("agent", agent);
    request.setAttribute("agentdestination", agentDestination);
    // Negative availability values are shown as "0".
    if(m_availability >= 0)
      request.setAttribute("availability", (new Integer(m_availability)).toString());
    else
      request.setAttribute("availability", "0");
    if(m_log.isInfoEnabled())
      m_log.info("availabilitydestination set to " + availLink);
    ArrayMap htmlParams = new ArrayMap(0);
    ArrayMap urlParams = new ArrayMap(4);
    // Encodes the current sort state into the page destination. The next request reads it back as
    // properties, and the sort-flip logic depends on that round trip.
    urlParams.put("oldSortIndex", (new Integer(sortIndex)).toString());
    urlParams.put("oldSortValue", (new Boolean(alertAscending)).toString());
    urlParams.put("oldRelSortIndex", (new Integer(relSortIndex)).toString());
    urlParams.put("oldRelSortValue", (new Boolean(relAlertAscending)).toString());
    request.setAttribute("destination",PageUtil.getDestination(sPath + "/" + "health/healthHome", urlParams, htmlParams));
    request.setAttribute("infoIcon", infoImage);
    request.setAttribute("clientSessions", numberformat1.format(clientSessions)); 
    if(deletedTargets > 0)
    {
      request.setAttribute("deletedTargets", numberformat1.format(deletedTargets)); 
      request.setAttribute("deletedTargetsdestination", dLinkUrl);
    }

    ArrayMap embeddedParams = new ArrayMap(1);
    embeddedParams.put("event", "Refresh");
    // The refresh link sends event "Refresh" together with the same sort state, so the table order
    // survives a reload.
    String refreshDestination = PageUtil.getDestination(sPath + "/" + "health/healthHome", urlParams, embeddedParams);
    request.setAttribute("refreshDestination", refreshDestination);

    // Points to the refresh link unless a repository database is known. In that case it points to
    // a tablespace search on the first repository database.
    String keyDestination = refreshDestination;
    if((m_repository != null) && (m_repository.length > 0) )
    {
      urlParams = new ArrayMap(4);
      urlParams.put("event", "search");
      urlParams.put("target", m_repository[0]);
      urlParams.put("type", "oracle_database");
      urlParams.put("otype", "tablespace");
      // Append the ctxtype to the parameter map
      ArrayMap ctxParams = new ArrayMap(1);
      ctxParams.put("ctxType", "oracle_emrep");
      keyDestination = PageUtil.getDestination(sPath + "/" + "database/databaseObjectsSearch", ctxParams, urlParams);
      request.setAttribute("tablespacedestination", keyDestination);
    }

    String timeStamp = NLSUtil.getFormattedDate(context, request, new Date());
    // The chart x-axes span the 24 hours (86400000 ms) before the current time.
    String timeStampOld = NLSUtil.getFormattedDate(context, request, new Date(new Date().getTime() - 86400000L));
    request.setAttribute("loaderChartData", loaderChartData);
    request.setAttribute("loaderXAxisMin", timeStampOld);
    request.setAttribute("loaderXAxisMax", timeStamp);
    request.setAttribute("notifChartData", notifChartData);
    request.setAttribute("notifXAxisMin", timeStampOld);
    request.setAttribute("notifXAxisMax", timeStamp);
    request.setAttribute("timestamp",timeStamp);
    if(m_log.isDebugEnabled())
      m_log.debug("Key destination is " + keyDestination);
    // Marks the home data as loaded for the base class.
    homeInitialized = true;
    if(m_log.isDebugEnabled())
    {
      long elapsed = System.currentTimeMillis() - timer;
      m_log.debug("time in method=" + elapsed);
    }
  }

  //
  // Build the table rows for one page (up to 25 entries) of alerts
  //
  private ListDataObjectList generateAlertArray(ResourceBundle bundle, ServletContext context, int start, int range, String rows[][])
  {
    // start is 1-based. A start past the last row resets to 1, and end is the smaller of start+25
    // and the row count. Rows start-1 through end-1 are emitted, so start 51 with 60 rows yields
    // rows 50-59. Null or empty input returns an empty list.
    if(m_log.isInfoEnabled())
      m_log.info("Entry");
    ListDataObjectList list = new ListDataObjectList();
    int initVal = 0;
    if(rows == null || rows.length < 1)
    {
      if(m_log.isInfoEnabled())
        m_log.info("Empty array");
      
    } else
    {
      NumberFormat numberformat = NumberFormat.getNumberInstance();
      numberformat.setMinimumFractionDigits(2);
      numberformat.setMaximumFractionDigits(2);
      if(m_log.isInfoEnabled())
        m_log.info("Not am empty array - generating " + rows.length + " rows");
      if(start > rows.length)
        start = 1;
      int end;
      if(start + 25 > rows.length)
      {
        end = rows.length;
      } else
      {
        end = start + 25;
      }
      if(m_log.isInfoEnabled())
        m_log.info("startindex=" + start + " endIndex=" + end);
      String text = "";
      String url = "";
      ArrayMap hmap = new ArrayMap(1);
      ArrayMap methmap = new ArrayMap(1);
      for(int row = start - 1; row < end; row++)
      {
        MapDataObject item = new MapDataObject();
        item.put("targetName", rows[row][0]);
        item.put("targetTypeName", rows[row][1]);
        item.put("metricName", rows[row][2]);
        item.put("severityImage", rows[row][3]);
        item.put("trigger_timestamp", rows[row][4]);
        try
        {
          // The message is reformatted with two decimals only when the whole string parses as a
          // number. "3.14159" becomes "3.14", while "12 errors" stops parsing at index 2 and is
          // kept as is. A null message goes through the catch and is stored as null.
          ParsePosition pos = new ParsePosition(0);
          if(rows[row][5] == null || numberformat.parse(rows[row][5], pos) == null || pos.getIndex() != rows[row][5].length())
            throw new ParseException(String.valueOf(rows[row][5]), pos.getIndex());
          item.put("message", numberformat.format(numberformat.parse(rows[row][5]).doubleValue()));
        }
        catch(ParseException _ex)
        {
          item.put("message", rows[row][5]);
        }
        item.put("collection_timestamp", rows[row][6]);

        // Target links exist only for database, host, agent, oc4j and ias types. Rows of any other
        // type get no targetNamedestination.
        if(rows[row][9].equals("oracle_database"))
        {
          String url2 = sPath + "/" + "database/instance/sitemap";
          ArrayMap am = new ArrayMap(1);
          am.put("event", "doLoad");
          ArrayMap hp = new ArrayMap(2);
          hp.put("type", rows[row][9]);
          hp.put("target", rows[row][8]);
          item.put("targetNamedestination", PageUtil.getDestination(url2, hp, am));
        } 
        else if(rows[row][9].equals("host"))
        {
          String url2 = sPath + "/" + "monitoring/hostOverview";
          ArrayMap hmapparams = new ArrayMap(1);
          hmapparams.put("event", "doLoad");
          ArrayMap methmapparams = new ArrayMap(3);
          methmapparams.put("target", rows[row][8]);
          methmapparams.put("type", rows[row][9]);
          // Append the retUrl to the parameter map
          methmapparams.put("returnUrl", thisUrl);
          item.put("targetNamedestination", PageUtil.getDestination(url2, methmapparams, hmapparams));
        }
        else if (rows[row][9].equals("oracle_emd"))
        {
          ArrayMap emap = new ArrayMap(0);
          ArrayMap mmap = new ArrayMap(2);
          mmap.put("target", rows[row][8]);
          String url2 = sPath + "/" + "admin/rep/emdConfig/emdTargetsMain";
          mmap.put("type", rows[row][9]);
          item.put("targetNamedestination", PageUtil.getDestination(url2, mmap, emap));
        }
        else if(rows[row][9].equals("oc4j"))
        {
          String url2 = sPath + "/" + "ias/oc4j/home";
          ArrayMap hmapparams = new ArrayMap(1);
          ArrayMap methmapparams = new ArrayMap(2);
          methmapparams.put("type", rows[row][9]);
          methmapparams.put("target", rows[row][8]);
          item.put("targetNamedestination", PageUtil.getDestination(url2, methmapparams, hmapparams));
        }
        else if(rows[row][9].equals("oracle_ias"))
        {
          String url2 = sPath + "/" + "ias/ias/home";
          ArrayMap hmapparams = new ArrayMap(1);
          ArrayMap methmapparams = new ArrayMap(2);
          methmapparams.put("type", rows[row][9]);
          methmapparams.put("target", rows[row][8]);
          item.put("targetNamedestination", PageUtil.getDestination(url2, methmapparams, hmapparams));
        }

        // Two metrics link to their own health pages. Every other metric links to metric detail,
        // and key and keyValue are added only when the row's key value is non-blank.
        if(rows[row][10].equals("Duplicate_targets"))
        {
          if(m_log.isInfoEnabled()) {
            m_log.info("Alert destination = " + dupTargetLink);
          }
          item.put("alertDestination", dupTargetLink);
        }
        else if (rows[row][10].equals("Targets_not_uploading"))
        {
          String textlinkdestination = PageUtil.getDestination(sPath + "/" + "health/healthTargetsNotUploading", null, null);  
          if(m_log.isInfoEnabled()) 
          {
            m_log.info("Alert destination = " + textlinkdestination);
          }
          item.put("alertDestination", textlinkdestination);
        }
        else
        {
          ArrayMap mdparams = new ArrayMap(1);
          mdparams.put("event", "doLoad");
          ArrayMap hparams = new ArrayMap(11);
          hparams.put("metricColumn", rows[row][11]);
          hparams.put("metric", rows[row][10]);
          hparams.put("type", rows[row][9]);
          hparams.put("target", rows[row][8]);
          hparams.put("pageType", "byDay");
          hparams.put("hasInfo", "true");
          if(rows[row][7] != null && rows[row][7].trim().length() > 0)
          {
            hparams.put("key", rows[row][12]);
            hparams.put("keyValue", rows[row][7] );
          }
          String mdurl = sPath + "/" + "monitoring/metricDetail";
          String textlinkdestination = PageUtil.getDestination(mdurl, hparams, mdparams);  
          item.put("alertDestination", textlinkdestination);
          if(m_log.isInfoEnabled()) {
            m_log.info("Alert destination = " + textlinkdestination);
          }
        }
        list.addItem(item);
      }
    }

    return list;
  }

  public String gettotalAgents()
  {
    // Returns "0" until getData stores a fetched or cached total.
    return totalAgents;
  }

  public Map getconfigurationData()
  {
    // Returns the first row of the Configuration metric table, or null when it has not been loaded
    // or is empty.
    if(tableData != null && ((ListDataObjectList)tableData).getLength() > 0)
    {
      Map configData = (Map)((ListDataObjectList)tableData).getItem(0);
      return configData;
    } else
    {
      return null;
    }
  }

  public int gettotalOms()
  {
    // Returns the sum of the up and down server counters.
    return omsUp + omsDown;
  }

  /*
   * Retrieve the OOB URL
   */
  public String getOOBHelpDestination(PageContext pgContext, RenderingContext ctx)
  {
    // Resolves this fixed help topic through the help provider stored under "ORACLE_HELP" in the
    // servlet context configuration. The result is null when the page context, rendering context,
    // servlet context, configuration or provider is missing.
    String selectedHelpTopic = "oem_admin_task_receiving_not_repository";
    String helpUrl = null;
    if (m_log.isDebugEnabled())
    {
      m_log.debug("Entry");
    }
    // check invalid parameters
    if (pgContext == null) {
      if (m_log.isDebugEnabled()) {
        m_log.debug("pageContext is null");  
      }
    } else {
      if (ctx == null) {
        if (m_log.isDebugEnabled()) {
          m_log.debug("renderingContext is null");  
        }
      } else {
        // check server context for available providers
        ServletContext context = pgContext.getServletContext();
        if (context != null) { 
          Configuration config = (Configuration) context.getAttribute("ORACLE_HELP");
          if (config != null) 
          {
            OracleHelpProvider helpProvider = (OracleHelpProvider) config.getProperty(Configuration.HELP_PROVIDER);
            if (helpProvider != null) {
              helpUrl = (String) helpProvider.selectHelpTopicsValue(ctx, selectedHelpTopic); 
              if (m_log.isDebugEnabled()) {
                m_log.debug("helpUrl=" + helpUrl);  
              }
            }
            else {
              if (m_log.isDebugEnabled()) {
                m_log.debug("provider is null");  
              }
            }
          } else {
            if (m_log.isDebugEnabled()) {
              m_log.debug("config is null");
            } 
          }        
        } else {
          if (m_log.isDebugEnabled()) {
            m_log.debug("servletContext is null");
          }
        }
      }
    }
    return helpUrl;
  }	

  static Class _classForName(String s)
  {
    try
    {
      // Turns the checked ClassNotFoundException into NoClassDefFoundError so this method can be
      // called inside field initializers and conditional expressions.
      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  /**
   * Holds the same value as the "healthHome" key that getData passes to the cache manager.
   */
  private static final String HEALTH_CACHE_NAME = "healthHome";

}
