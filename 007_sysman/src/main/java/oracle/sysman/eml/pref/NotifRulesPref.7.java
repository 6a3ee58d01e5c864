package oracle.sysman.eml.pref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Builds the data for two notification-preference tree pages: rules with their devices, and
 * devices with their rules. Both pages read one stored procedure and cache the built tree per
 * session key until it is replaced.
 */
public class NotifRulesPref implements Constants
{
  
  /**
   * Returns the tree data for the rules-to-devices view. A cached tree is reused when present, so
   * the database is only queried when nothing is cached under "assignDevicesToRules".
   */
  public static DataObject getAssignDevicesToRulesData(
                                        RenderingContext rc
                                        , java.lang.String namespace
                                        , java.lang.String name)
  {
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifRulesPref.getAssignDevicesToRulesData(): IN");

    BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
    HttpServletRequest servletRequest = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(rc);

    DictionaryData cachedConfigData = null;
    
    DictionaryData configData       = new DictionaryData();
    DictionaryData ruleNode         = new DictionaryData();
    
    ResourceBundle rb = NLSUtil.getBundle(NotifMsg.class.getName(), servletRequest);

    int numChildren = 0;
    
    String ruleName                   = "";
    int    deviceType;
    int    isDevAssigned;
    String deviceTypeDisplayName      = "";
    String deviceName                 = "";
    boolean ignore                    = false;
    
    String lastRuleName               = "";
    String owner                      = "";
    String lastOwner                  = "";

    String cacheKey                   = "assignDevicesToRules";
    boolean eventFired                = false;

    
    // Retrieve the request parameters that were passed to us, that will allow
    // us to figure out the tree expansions and store as a state object and persist
    
    // Process event
    // event = "expand", "focus", "expandAll", "collapseAll"
    String event = servletRequest.getParameter("event");
    String source = servletRequest.getParameter("source");
    String state = servletRequest.getParameter("state");
    String root = servletRequest.getParameter("root");
    if (root == null)
      root = servletRequest.getParameter("_root");
    String node = servletRequest.getParameter("node");
    // The parsed value is discarded; the raw node string is what the expand proxy receives.
    getIntVal(node, -1);
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("event: " + event);
      m_log.debug("source: " + source);
      m_log.debug("state: " + state);
      m_log.debug("root: " + root);
      m_log.debug("node: " + node);
    }
    
    // Each tree event rebuilds the proxy from the client's state and root, so expansion survives
    // round trips without touching the cached node data. With no event, a fresh proxy is used and
    // the tree shows its default expansion.
    ClientStateHGridDataProxy hGridProxy;
    if ("collapseAll".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("collapse all event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root, false);
    }
    else if ("expandAll".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("expand all event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root, true);
    }
    else if ("focus".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("focus event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root);
    }
    else if ("expand".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("expand event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root, node);
    }
    else
      hGridProxy = new ClientStateHGridDataProxy();

    hGridProxy.setBreadCrumbsEnabled(false);
    // The cache is checked after the proxy is built because a cache hit still needs the new proxy
    // stored into it.
    cachedConfigData = (DictionaryData) getCachedObject(bajaContext, cacheKey);
    // On a tree event the checkbox values posted by the client are copied into the cached tree
    // first, so edits are not lost when the user expands or collapses. Mode 1 matches the
    // rules-to-devices layout.
    if (eventFired && cachedConfigData != null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached devices config data available ...");
      updateCheckBoxValues(bajaContext, cachedConfigData, 1);
    }

    if (cachedConfigData != null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached devices config data available ...");

      cachedConfigData.put("hGridProxy", hGridProxy);

      // This writes to the fresh configData, which is not returned on this path; the cached object
      // keeps whatever node value it already holds.
      configData.put("node", "okNode");

      return cachedConfigData;
    }

    if (m_log.isDebugEnabled())
      m_log.debug("cached devices config data not available ...");
    
    String pageTitle = rb.getString("ASSIGN_DEVICES_TO_RULES");

    configData.put("title",  MntrUtil.getFormattedPageTitle(servletRequest, pageTitle));
    configData.put("header", pageTitle);


    // Root node at level 1, always expanded. Rule nodes are level 2 and device leaves level 3.
    DictionaryData nodesObj = createTreeNode(
                          bajaContext
                          , rb.getString("ALL_RULES")
                          , ""          // owner
                          , ""          // deviceName
                          , ""          // device type display name
                          , "expanded"
                          , 1
                          , -1
                          , 0
                          , false);
    
    OracleConnection conn = null;
    OracleCallableStatement cstmt = null;
    ConnectionService connSvc = (ConnectionService)ServiceUtil.getService(
                  bajaContext, ConnectionService.class.getName());
    
    long initialExecTime = 0;
    long finalExecTime = 0;


    ResultSet rset = null;
    int ruleCount = 0;
    boolean isChildrenFound = false;

    String query = null;
    try
    {
      conn = (OracleConnection)connSvc.getConnection(
                              bajaContext.getServletRequest());

      initialExecTime = System.currentTimeMillis();
      // Privileged users call the three-argument form with an empty leading string; others call
      // the two-argument form. The cursor index must follow the same branch: 3 for privileged, 2
      // otherwise.
      if (LoginUtil.isUserPrivileged(rc))
      {
        query = "begin mgmt_preferences.get_assign_dev_to_rules_data(?,?,?); end; ";
      }
      else
      {
        query = "begin mgmt_preferences.get_assign_dev_to_rules_data(?,?); end; ";
      }
      cstmt = (OracleCallableStatement)conn.prepareCall(query);
      if (m_log.isDebugEnabled())
        m_log.debug("Query: " + query);
      
      int columnIndex = 1;
      cstmt.clearParameters();
      if (LoginUtil.isUserPrivileged(rc))
      {
        cstmt.setString(columnIndex++, "");
        // View mode 1 asks the procedure for rows grouped by rule.
        cstmt.setInt(columnIndex++, 1);
        cstmt.registerOutParameter(3, OracleTypes.CURSOR);
      }
      else
      {
        cstmt.setInt(columnIndex++, 1);
        cstmt.registerOutParameter(2, OracleTypes.CURSOR);
      }
      ignore = cstmt.execute();
      if (m_log.isDebugEnabled())
        m_log.debug("ignore: " + ignore);


      if (LoginUtil.isUserPrivileged(rc))
        rset = (ResultSet) cstmt.getCursor(3);
      else
        rset = (ResultSet) cstmt.getCursor(2);

      // Rows must come back ordered so that all rows of one rule and owner are adjacent. A rule
      // split across non-adjacent rows would show up as two separate rule nodes.
      while (rset != null && rset.next())
      {
        isChildrenFound = true;
        
        ruleName = rset.getString(rset.findColumn("rule_name"));
        
        owner = rset.getString(rset.findColumn("owner"));
        
        deviceName = rset.getString(rset.findColumn("device_name"));
        
        deviceType = rset.getInt(rset.findColumn("type"));
        
        isDevAssigned = rset.getInt(rset.findColumn("is_dev_assigned"));
        
        // A null device name becomes empty so later string handling does not fail.
        if (deviceName == null)
          deviceName = "";

        deviceTypeDisplayName = getDeviceTypeDisplayName(bajaContext, deviceType);
        
        if (m_log.isDebugEnabled())
        {
          m_log.debug(ruleName + " - " + owner + " - " + deviceName + " - " +
                      deviceType + " - " + deviceTypeDisplayName + " - " +
                      isDevAssigned);
        }
        
        boolean checked = false;
        if (isDevAssigned == 1)
          checked = true;
        
        // The same rule name with the same owner continues the current rule node. Owner is part of
        // the key because two owners may share a rule name.
        if (lastRuleName.equals(ruleName) && lastOwner.equals(owner))
        {
          // device - child
          addChildToParent(ruleNode, createTreeNode(
               bajaContext
               , ruleName
               , owner
               , deviceName
               , deviceTypeDisplayName
               , "no"
               , 3
               , deviceType
               , -1
               , checked));
        continue;
        }
        else
        {
          // rule (method) - intermediate
          ruleCount ++;
          lastRuleName = ruleName;
          lastOwner = owner;
          ruleNode = createTreeNode(bajaContext, ruleName, owner, "",
                                    "", "collapsed", 2,
                                    -1, ruleCount, false);
          addChildToParent(nodesObj, ruleNode);
          
          // The first row of a new rule also carries a device, so it is added as the first leaf of
          // that rule.
          addChildToParent(ruleNode, createTreeNode(
               bajaContext
               , ruleName
               , owner
               , deviceName
               , deviceTypeDisplayName
               , "no"
               , 3
               , deviceType
               , -1
               , checked));
        }
      }
      finalExecTime = System.currentTimeMillis();
    }
    catch (Exception e)
    {
      // Any failure returns an error node instead of throwing. Nothing is cached in that case, so
      // the next request tries the query again.
      m_log.error(e.getMessage(), e);
      String errMsg = "";
      
      if (e instanceof SQLException)
      {
        SQLException sqle = (SQLException) e;

        int sqlCode = sqle.getErrorCode();
        m_log.error("sqlCode: " + sqlCode);
        // Error code 20221 is shown as an insufficient-privilege message naming SUPER_USER. Every
        // other failure shows the internal-error text followed by the exception message.
        if (sqlCode == 20221)
        {
          MessageFormat  msgHandler = new MessageFormat(rb.getString("INSUFFICIENT_PRIV_ERR_MSG"));
          Object[] args = new Object[] { "SUPER_USER" }; 
          errMsg = (String) msgHandler.format(args);
        }
        else
        {
          errMsg = rb.getString("INTERNAL_ERR_MSG") + "\n" + e.getMessage();
        }
      }
      else
      {
        errMsg = rb.getString("INTERNAL_ERR_MSG") + "\n" + e.getMessage();
      }
      configData.put("errMsg", errMsg);
      configData.put("node", "errNode");

      // The finally block closes these again after this return. JDBCUtil.close therefore has to
      // tolerate resources that are already closed.
      JDBCUtil.close(conn, cstmt, rset);
      return configData;
    }
    finally
    {
      JDBCUtil.close(conn, cstmt, rset);
    }

    if (m_log.isDebugEnabled())
      m_log.debug("No.of milliseconds for executing query: " + (finalExecTime - initialExecTime));

    numChildren = ruleCount;
    if (m_log.isDebugEnabled())
      m_log.debug("numChildren: " + numChildren);

    // When no rules were found, altText explains why. The "noRules" request attribute selects
    // between no rules being defined at all and no devices being set up.
    if (numChildren == 0)
    {
      Boolean noRules = (Boolean) servletRequest.getAttribute("noRules");
      if (noRules != null && noRules.booleanValue() == true)
      {
        configData.put("noRules", "true");
        configData.put("altText", rb.getString("NO_NOTIF_RULES_DEFINED_MSG"));
      }
      else
        configData.put("altText", rb.getString("NO_ADVANCED_CONFIG_MSG"));
    }

    configData.put("node", "okNode");
    // "nodes" is only set when at least one row came back, so an empty result leaves the tree
    // without a root.
    if (isChildrenFound)
    {
      configData.put("nodes", nodesObj); 
    }
    configData.put("hGridProxy", hGridProxy);
    configData.put("dataModified", "false");
    
    // The view-by choices are the same on both pages; only the "selected" flag differs. This page
    // preselects the by-rule view.
    GenDataObjectList viewData = new GenDataObjectList(false);

    DictionaryData viewByOption = new DictionaryData();
    viewByOption.put("text", rb.getString("VIEW_BY_RULE"));
    viewByOption.put("value", "byMethod");
    viewByOption.put("selected", "true");
    viewData.addItem(viewByOption);

    viewByOption = new DictionaryData();
    viewByOption.put("text", rb.getString("VIEW_BY_DEVICE"));
    viewByOption.put("value", "byDevice");
    viewByOption.put("selected", "false");
    viewData.addItem(viewByOption);

    configData.put("viewBy", viewData);
    
    // The cache entry is written with the maximum expiry, so the tree stays until it is
    // overwritten or removed elsewhere.
    setCachedObject(bajaContext, cacheKey, configData, Long.MAX_VALUE);

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAssignDevicesToRulesData(): OUT");
    
    return configData;
  }
  
  /**
   * Returns the tree data for the devices-to-rules view. It mirrors getAssignDevicesToRulesData
   * but groups by device, uses view mode 2, and caches under "assignRulesToDevices".
   */
  public static DataObject getAssignRulesToDevicesData(
                                        RenderingContext rc
                                        , java.lang.String namespace
                                        , java.lang.String name)
  {
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifRulesPref.getAssignRulesToDevicesData(): IN");

    BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
    HttpServletRequest servletRequest = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(rc);

    DictionaryData cachedConfigData = null;
    
    DictionaryData configData       = new DictionaryData();
    DictionaryData deviceNode       = new DictionaryData();
    
    ResourceBundle rb = NLSUtil.getBundle(NotifMsg.class.getName(), servletRequest);
    
    int numChildren = 0;
    
    String ruleName                   = "";
    String owner                      = "";
    int    deviceType;
    int    isDevAssigned;
    String deviceTypeDisplayName      = "";
    String deviceName                 = "";
    boolean ignore                    = false;
    
    String lastDeviceName             = "";
    int lastDeviceType                = 0;
 
    String cacheKey                   = "assignRulesToDevices";
    boolean eventFired                = false;
    
    
    // Retrieve the request parameters that were passed to us, that will allow
    // us to figure out the tree expansions and store as a state object and persist
    
    // Process event
    // event = "expand", "focus", "expandAll", "collapseAll"
    String event = servletRequest.getParameter("event");
    String source = servletRequest.getParameter("source");
    String state = servletRequest.getParameter("state");
    String root = servletRequest.getParameter("root");
    if (root == null)
      root = servletRequest.getParameter("_root");
    String node = servletRequest.getParameter("node");
    getIntVal(node, -1);
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("event: " + event);
      m_log.debug("source: " + source);
      m_log.debug("state: " + state);
      m_log.debug("root: " + root);
      m_log.debug("node: " + node);
    }
    
    ClientStateHGridDataProxy hGridProxy;
    if ("collapseAll".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("collapse all event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root, false);
    }
    else if ("expandAll".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("expand all event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root, true);
    }
    else if ("focus".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("focus event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root);
    }
    else if ("expand".equals(event))
    {
      eventFired = true;
      if (m_log.isDebugEnabled()) m_log.debug("expand event trapped");
      hGridProxy = new ClientStateHGridDataProxy(state, root, node);
    }
    else
      hGridProxy = new ClientStateHGridDataProxy();

    // Here the cache is read before the breadcrumb setting, the reverse of the sibling method.
    // Both run before the cache check, so the order has no effect.
    cachedConfigData = (DictionaryData) getCachedObject(bajaContext, cacheKey);

    hGridProxy.setBreadCrumbsEnabled(false);
    if (eventFired && cachedConfigData != null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached devices config data available ...");
      // Mode 2 makes the checkbox update match the devices-to-rules layout.
      updateCheckBoxValues(bajaContext, cachedConfigData, 2);
    }

    if (cachedConfigData != null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached devices config data available ...");
      cachedConfigData.put("hGridProxy", hGridProxy);

      configData.put("node", "okNode");

      return cachedConfigData;
    }
    
    String pageTitle = rb.getString("ASSIGN_RULES_TO_DEVICES");

    configData.put("title",  MntrUtil.getFormattedPageTitle(servletRequest, pageTitle));
    configData.put("header", pageTitle);

    // Only privileged users see the rule-owner column, because only they receive other owners'
    // rules. This flag is set only when the tree is rebuilt; cached data keeps its stored flag.
    if (LoginUtil.isUserPrivileged(rc))
      configData.put("showRuleOwner", "true");
    else
      configData.put("showRuleOwner", "false");
    
    if (m_log.isDebugEnabled())
      m_log.debug("cached devices config data not available ...");

    // The root label sits in the device-name slot, because in this view device names are what
    // level-2 nodes display.
    DictionaryData nodesObj = createTreeNode(
                          bajaContext
                          , ""
                    , ""
                    , rb.getString("ALL_DEVICES")
                    , ""
                    , "expanded"
                    , 1
                    , -1
                    , 0
                    , false);

    OracleConnection conn = null;
    OracleCallableStatement cstmt = null;
    ConnectionService connSvc = (ConnectionService)ServiceUtil.getService(
                  bajaContext, ConnectionService.class.getName());
    
    long initialExecTime = 0;
    long finalExecTime = 0;


    ResultSet rset = null;
    int deviceCount = 0;
    boolean isChildrenFound = false;

    String query = null;
    try
    {
      conn = (OracleConnection)connSvc.getConnection(
                              bajaContext.getServletRequest());

      initialExecTime = System.currentTimeMillis();
      if (LoginUtil.isUserPrivileged(rc))
      {
        // This calls the same procedure as the other page; only the mode argument of 2 differs.
        query = "begin mgmt_preferences.get_assign_dev_to_rules_data(?,?,?); end; ";
      }
      else
      {
        query = "begin mgmt_preferences.get_assign_dev_to_rules_data(?,?); end; ";
      }
      cstmt = (OracleCallableStatement)conn.prepareCall(query);
      if (m_log.isDebugEnabled())
        m_log.debug("Query: " + query);
      
      int columnIndex = 1;
      cstmt.clearParameters();
      if (LoginUtil.isUserPrivileged(rc))
      {
        cstmt.setString(columnIndex++, "");
        cstmt.setInt(columnIndex++, 2);
        cstmt.registerOutParameter(3, OracleTypes.CURSOR);
      }
      else
      {
        cstmt.setInt(columnIndex++, 2);
        cstmt.registerOutParameter(2, OracleTypes.CURSOR);
      }
      ignore = cstmt.execute();
      if (m_log.isDebugEnabled())
        m_log.debug("ignore: " + ignore);


      if (LoginUtil.isUserPrivileged(rc))
        rset = (ResultSet) cstmt.getCursor(3);
      else
        rset = (ResultSet) cstmt.getCursor(2);

      while (rset != null && rset.next())
      {
        isChildrenFound = true;
        
        ruleName = rset.getString(rset.findColumn("rule_name"));
        
        owner = rset.getString(rset.findColumn("owner"));
        
        deviceName = rset.getString(rset.findColumn("device_name"));
        
        deviceType = rset.getInt(rset.findColumn("type"));
        
        isDevAssigned = rset.getInt(rset.findColumn("is_dev_assigned"));
        
        if (deviceName == null)
          deviceName = "";

        deviceTypeDisplayName = getDeviceTypeDisplayName(bajaContext, deviceType);
        
        if (m_log.isDebugEnabled())
        {
          m_log.debug(ruleName + " - " + owner + " - " + deviceName + " - " +
                      deviceType + " - " + deviceTypeDisplayName + " - " +
                      isDevAssigned);
        }
        
        boolean checked = false;
        if (isDevAssigned == 1)
          checked = true;
        
        // A device is identified by both name and type. The same name under two types gives two
        // device nodes. Rows for one device must be adjacent.
        if (lastDeviceName.equals(deviceName) && lastDeviceType == deviceType)
        {
          // rule - child
          addChildToParent(deviceNode, createTreeNode(
               bajaContext
               , ruleName
               , owner
               , deviceName
               , deviceTypeDisplayName
               , "no"
               , 3
               , deviceType
               , -1
               , checked));
        continue;
        }
        else
        {
          // device - intermediate
          deviceCount ++;
          lastDeviceName = deviceName;
          lastDeviceType = deviceType;
          // Device nodes carry no rule or owner, but they do keep the device type. That differs
          // from rule nodes in the other view, which pass -1 for the type.
          deviceNode = createTreeNode(bajaContext, "", "", deviceName,
                                      deviceTypeDisplayName, "collapsed",
                                      2, deviceType, deviceCount, false);
          addChildToParent(nodesObj, deviceNode);
          
          addChildToParent(deviceNode, createTreeNode(
               bajaContext
               , ruleName
               , owner
               , deviceName
               , deviceTypeDisplayName
               , "no"
               , 3
               , deviceType
               , -1
               , checked));
        }
      }
      finalExecTime = System.currentTimeMillis();
    }
    catch (Exception e)
    {
      m_log.error(e.getMessage(), e);
      String errMsg = "";
      
      if (e instanceof SQLException)
      {
        SQLException sqle = (SQLException) e;

        int sqlCode = sqle.getErrorCode();
        m_log.error("sqlCode: " + sqlCode);
        if (sqlCode == 20221)
        {
          MessageFormat  msgHandler = new MessageFormat(rb.getString("INSUFFICIENT_PRIV_ERR_MSG"));
          Object[] args = new Object[] { "SUPER_USER" }; 
          errMsg = (String) msgHandler.format(args);
        }
        else
        {
          errMsg = rb.getString("INTERNAL_ERR_MSG") + "\n" + e.getMessage();
        }
      }
      else
      {
        errMsg = rb.getString("INTERNAL_ERR_MSG") + "\n" + e.getMessage();
      }
      configData.put("errMsg", errMsg);
      configData.put("node", "errNode");

      JDBCUtil.close(conn, cstmt, rset);
      return configData;
    }
    finally
    {
      JDBCUtil.close(conn, cstmt, rset);
    }

    if (m_log.isDebugEnabled())
      m_log.debug("No.of milliseconds for executing query: " + (finalExecTime - initialExecTime));

    numChildren = deviceCount;
    if (m_log.isDebugEnabled())
      m_log.debug("numChildren: " + numChildren);

    if (numChildren == 0)
    {
      Boolean noRules = 
              (Boolean) servletRequest.getAttribute("noRules");
      if (noRules != null && noRules.booleanValue() == true)
      {
        configData.put("noRules", "true");
        configData.put("altText", rb.getString("NO_NOTIF_RULES_DEFINED_MSG"));
      }
      else
        configData.put("altText", rb.getString("NO_ADVANCED_CONFIG_MSG"));
    }

    configData.put("node", "okNode");
    if (isChildrenFound)
      configData.put("nodes", nodesObj); 
    configData.put("hGridProxy", hGridProxy);
    configData.put("dataModified", "false");
    
    GenDataObjectList viewData = new GenDataObjectList(false);

    DictionaryData viewByOption = new DictionaryData();
    viewByOption.put("text", rb.getString("VIEW_BY_RULE"));
    // The two option values match the sibling page; here the by-device option is preselected.
    viewByOption.put("value", "byMethod");
    viewByOption.put("selected", "false");
    viewData.addItem(viewByOption);

    viewByOption = new DictionaryData();
    viewByOption.put("text", rb.getString("VIEW_BY_DEVICE"));
    viewByOption.put("value", "byDevice");
    viewByOption.put("selected", "true");
    viewData.addItem(viewByOption);

    configData.put("viewBy", viewData);
    setCachedObject(bajaContext, cacheKey, configData, Long.MAX_VALUE);

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAssignRulesToDevicesData(): OUT");

    return configData;
    
  }
  
}
