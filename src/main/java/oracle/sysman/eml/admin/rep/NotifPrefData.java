/*
 * Builds the data dictionaries behind the notification device pages: the device list with the mail
 * server settings, create and edit forms for OS command, PL/SQL and SNMP devices, read-only detail
 * and delete confirmation views, and the pages that show test results. Each public provider takes
 * a rendering context, reads request attributes and page properties, and returns a DictionaryData
 * keyed for the page. Device details come from mgmt_preferences stored procedures as ref cursors.
 * Edit loads write them into per-type session caches through NotifRulesPref, and the form
 * providers then read those caches. Database failures come back as Exception values and are turned
 * into localized error text by each caller.
 */
package oracle.sysman.eml.admin.rep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.error.ErrorUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.notification.Email;
import oracle.sysman.emdrep.notification.MetricSeverityOSCommand;
import oracle.sysman.emdrep.notification.MetricSeveritySnmpTrap;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.eml.pref.Constants;
import oracle.sysman.eml.pref.NotifRulesPref;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Data providers for the notification devices pages.
 */

public class NotifPrefData implements Constants, RepConstants
{
  protected static final String EMAIL_DEVICE_TYPE_ID            = "email";

  /**
   * Identifier strings for OS command, SNMP and PL/SQL devices. getDeviceTypeIdName maps the
   * numeric device types 2, 3 and 4 to these strings, and getDeviceTypeList sends them to the page
   * as typeId values.
   */
  protected static final String PROGRAM_DEVICE_TYPE_ID          = "oscommand";

  protected static final String SNMP_DEVICE_TYPE_ID             = "snmp";

  protected static final String PLSQL_DEVICE_TYPE_ID            = "plsql";

  /**
   * Community string used when an SNMP device has none. cacheSnmpData, getSnmpDeviceSetupData,
   * getTestSnmpData and getSnmpDeviceDetailData all fall back to it for a missing value.
   */
  protected static final String PUBLIC_COMMUNITY                = "public";

  /**
   * Port used when an SNMP port is missing or cannot be parsed as an integer, for example a
   * request value of "abc" in getTestSnmpData.
   */
  protected static final int    DEFAULT_SNMP_PORT               = 162;

  /**
   * Bounds of the 16-bit port number range, 0 through 65535.
   */
  protected static final int    MIN_SNMP_PORT                   = 0;

  protected static final int    MAX_SNMP_PORT                   = 65535;

  /**
   * Text form of DEFAULT_SNMP_PORT, for places where the port travels as a string, such as cached
   * device data, request attributes and form fields. Keep it equal to the integer constant.
   */
  protected static final String DEFAULT_SNMP_PORT_STR           = "162";

  /**
   * Shared log4j category for this class. Most debug calls are guarded by isDebugEnabled, so the
   * string concatenation is skipped when debugging is off.
   */
  private static final Category m_log = 
      Category.getInstance((NotifPrefData.notifPrefDataClass == null ? 
          (NotifPrefData.notifPrefDataClass = loadClass("oracle.sysman.eml.admin.rep.NotifPrefData")) : 
            NotifPrefData.notifPrefDataClass));
  
  /**
   * Session cache key for the assembled device list page data. getNotifDevicesData reads and
   * writes it, and resetNotifDevicesSetupDataCache clears it.
   */
  private static final String NOTIF_DEVICES_SETUP_CACHE_NAME = "notifDevicesSetupCacheName";
  
  /**
   * Per-type cache keys for device edit data, chosen by getDeviceCacheName: type 2 uses the
   * program key, type 4 the PL/SQL key and type 3 the SNMP key.
   */
  private static final String PROGRAM_DEVICE_CACHE_NAME  = "programDeviceCacheName";

  private static final String PLSQL_DEVICE_CACHE_NAME    = "plsqlDeviceCacheName";

  private static final String SNMP_DEVICE_CACHE_NAME     = "snmpDeviceCacheName";  
  
  /**
   * Lazily filled Class caches. Each use tests for null, calls loadClass once and stores the
   * result, so later calls reuse the loaded Class. The Class or its name is then handed to
   * NLSUtil, ServiceUtil or BajaContext.getService.
   */
  static Class notifPrefDataClass;
  static Class notifMsgClass;
  static Class connectionServiceClass;
  static Class commonResourceBundleClass;
  static Class servletContextClass;
  
  /*
    -----------------------------------------------
     Get notification devices page data.
   ================================================
   */
  
  public static DataObject getNotifDevicesHeaderData(RenderingContext context, String data1, String data2)
  {
    // Builds only the page title for the device list page. MntrUtil formats it from the
    // NOTIF_DEVICES_HEADER message of the NotifMsg bundle fetched for this request.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getNotifDevicesHeaderData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
            (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
              notifMsgClass).getName(), request);
    
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                    resB.getString("NOTIF_DEVICES_HEADER")));

    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getNotifDevicesHeaderData(): OUT");
    
    return ddo;
    
  } // getNotifDevicesHeaderData

  /**
   * Builds the device list page: mail server fields, sortable device rows, the device type list,
   * paging values and update messages. The page data may come from the session cache, but error
   * and test request attributes and update results are always applied from the current request. On
   * a database failure the method returns early with node set to errNode and an errMsg, skipping
   * sorting, caching and paging.
   */
  public static DataObject getNotifDevicesData(RenderingContext context, String data1, String data2)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getNotifDevicesData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    GenDataObjectList deviceGenDoList = new GenDataObjectList(true);    
    GenDataObjectList typeGenDoList   = new GenDataObjectList(false);    
    
    String mailHost      = "";
    ArrayList mailHostList = new ArrayList();    
    String mailAddress = "";
    String mailName    = "";    
    
    // Set to 0 when the request carries mail server errors or a test result. The database mail
    // values read later then do not replace what the user entered.
    int retrieveMailServerFromDb = 1;
    
    // Set when cached page data is used. It skips the database read below and also the cache write
    // near the end, so a cached entry is never rewritten from itself.
    boolean dataIsFromCache = false;
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    // ################################################
    // try to get the data from the cache
    // ################################################
    String notifDevicesSetupCacheName = getNotifDevicesSetupCacheName();    
    // The cached dictionary holds the mail values, rows, column data and type list stored by the
    // cache write near the end of this method. A null result means nothing is cached yet or the
    // cache was reset.
    DictionaryData notifDevicesSetupData = (DictionaryData)
      NotifRulesPref.getCachedObject(bajaContext, notifDevicesSetupCacheName);
    if (m_log.isDebugEnabled()) 
      m_log.debug("OBJECT CACHE: in NotifPrefData.getNotifDevicesData(), " +
                   notifDevicesSetupCacheName + ", " + notifDevicesSetupData);
    if ((notifDevicesSetupData == null)) 
    {
      if (m_log.isDebugEnabled()) 
        m_log.debug("\n\t\t\tObject not found in cache ...\n");          
    }
    else 
    {
      if (m_log.isDebugEnabled()) 
        m_log.debug("\n\t\t\tObject found in cache ...\n");
      
      // Cached values are copied first. The error and test handling below runs afterwards and can
      // overwrite the mail fields with what the request carries.
      ddo.put("mailGateway", 
                (String)notifDevicesSetupData.selectValue(null, "mailGateway"));
      ddo.put("mailName",
                (String)notifDevicesSetupData.selectValue(null, "mailName"));
      ddo.put("mailAddress",
                (String)notifDevicesSetupData.selectValue(null, "mailAddress"));
      
      // retrieve from cache only if cache is filled 
      // when condition satisfies for setting cache
      ddo.put("row", 
          (GenDataObjectList)notifDevicesSetupData.selectValue(null, "row")); 
      ddo.put("column", 
          (DataObjectList)notifDevicesSetupData.selectValue(null, "column"));
      ddo.put("typeList",
          (GenDataObjectList)notifDevicesSetupData.selectValue(null, "typeList"));

      dataIsFromCache = true;            
    }

    // The gateway inline help text is set on every path, cached or not, so the field always has
    // its hint.
    ddo.put("gatewayInlineMsg", resB.getString("GATEWAY_INLINE_HELP_MSG"));
    
    // ###########################################
    // Process error MAIL server data, if any
    // ###########################################
    if (mailServerErrorOccurred(request) ||
        testActionPerformed(request))
    {
      // This branch takes the mail values from request attributes instead of the database. It also
      // runs after a gateway test, so the values the user typed survive the round trip to the test
      // page and back.
      retrieveMailServerFromDb = 0;
      
      // Adds error data for whichever mail server error attributes are set on the request, in the
      // layout defined by getMailServerSetupErrorData.
      getMailServerSetupErrorData(context, ddo);
      mailHost    = (String)request.getAttribute("notifPrefMailGateway"); 
      mailAddress = (String)request.getAttribute("notifPrefMailAddress"); 
      mailName    = (String)request.getAttribute("notifPrefMailName");

      if (mailHost == null) mailHost = "";
      // A missing address becomes a single space, while a missing gateway or name becomes an empty
      // string.
      if (mailAddress == null) mailAddress = " ";
      if (mailName == null) mailName = "";
      
      if (m_log.isDebugEnabled()) 
      {
        m_log.debug("mailGateway: " + mailHost);            
        m_log.debug("mailAddress: " + mailAddress);            
        m_log.debug("mailName: "    + mailName);            
      }
      
      ddo.put("mailGateway",  mailHost);
      ddo.put("mailName",     mailName);
      ddo.put("mailAddress",  mailAddress);

    } // mail server error data

    // ###########################################
    // Process update error data, if any
    // ###########################################    
    String updateSucceeded = (String)request.getAttribute("updateSucceeded");
    // updateSucceeded is a string attribute. Only "false" and "true" produce an update message;
    // any other value leaves the update fields unset.
    if (updateSucceeded != null)
    {
      if (updateSucceeded.equals("false"))
      {
        // A missing update message becomes an empty string, so the page always receives text under
        // updateMessage.
        String updateMessage = (String)request.getAttribute("updateMessage");      
        if (updateMessage == null) updateMessage = "";

        // get update failed message if any
        String updateText = (String)request.getAttribute("updateText");      
        // A blank or missing updateText falls back to the UPDATE_FAILED_MSG resource. For example,
        // "   " trims to length 0 and is replaced.
        if ((updateText == null) || (updateText.trim().length() == 0))
          updateText = resB.getString("UPDATE_FAILED_MSG"); 
        
        // These keys drive the message box for a failed update: it is shown, with result type
        // error and updateSucceeded "false".
        ddo.put("showUpdateMessage",  "true");
        ddo.put("updateResultType",   "error");
        ddo.put("updateSucceeded",    "false");        
        ddo.put("updateText",         updateText);        
        ddo.put("updateMessage",      updateMessage);

      }
      else if (updateSucceeded.equals("true"))
      {
        String updateMessage = (String)request.getAttribute("updateMessage");      
        if (updateMessage == null) updateMessage = "";

        // get update failed message if any
        String updateText = (String)request.getAttribute("updateText");      
        if ((updateText == null) || (updateText.trim().length() == 0))
          updateText = resB.getString("UPDATE_FAILED_MSG"); 
        
        ddo.put("showUpdateMessage",  "true");
        // A successful update uses the confirmation result type instead of error.
        ddo.put("updateResultType",   "confirmation");        
        ddo.put("updateSucceeded",    "true");        
        ddo.put("updateText",         "updateText");                
        ddo.put("updateMessage",      updateMessage);
      } // update succesfully performed?

    } // update requested?
    
    // Only an uncached request reaches the database. A cached request goes to the else branch,
    // which just takes the row list back out of the cache so that the paging code below has a list
    // to measure.
    if (!dataIsFromCache)
    { // #########################################################
      // If data is not from cache -> get rows & column from view
      // #########################################################      
    OracleConnection conn            = null;
    OracleCallableStatement stmt     = null;
    // The connection service is looked up by class name through ServiceUtil. It hands out a
    // connection for the current request, which is released in finally.
    ConnectionService connectionSvc  = (ConnectionService) ServiceUtil.getService(bajaContext, 
          (connectionServiceClass == null ? 
              (connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService")) : 
                connectionServiceClass).getName()); 
    Exception        ex              = null; 
    String           strFrame        = null;      
    long             startTimer      = 0;   
    long             stopTimer       = 0; 

    // [1]. mail gateway data
    ResultSet mailRS          = null;
    ResultSet notifDevicesRS  = null;
  try
    {
    // ########################    
    // get notif devices data
    // ########################
      startTimer = System.currentTimeMillis();
      
      // The procedure fills two ref cursors: mail server rows in parameter 1 and device rows in
      // parameter 2. No input parameters are bound.
      String query = "begin " +
                       "mgmt_preferences.get_notif_devices_data(?, ?); " +
                     "end; ";

      if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);
      
      // The connection is obtained per call. It is closed together with the statement in the
      // finally block on every path, including the early error return.
      conn = (OracleConnection) connectionSvc.getConnection(bajaContext.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      stmt.clearParameters();     
      
      // params #1a, #2a: mailRs, notifDevicesRS
      stmt.registerOutParameter(1, OracleTypes.CURSOR);
      stmt.registerOutParameter(2, OracleTypes.CURSOR);
      // exec stmt.
      stmt.execute();
      
      // Cursors must be read after execute and before the finally block closes the statement and
      // connection.
      mailRS         = stmt.getCursor(1);
      notifDevicesRS = stmt.getCursor(2);
      
      // get column indices
      int q1_mailHostIndex     = mailRS.findColumn("mail_host");
      // Column positions are resolved once by name, so the loops below do not depend on the order
      // of columns in the cursor.
      int q1_emailAddressIndex = mailRS.findColumn("email_address");
      int q1_emailNameIndex    = mailRS.findColumn("email_name");
      
      int q2_deviceNameIndex   = notifDevicesRS.findColumn("device_name");      
      int q2_typeIndex         = notifDevicesRS.findColumn("type");      
            
      // ###################
      // Retrieve Data
      // ###################
      // [1] mail gateways
      
      while ((mailRS != null) && mailRS.next()) 
      {
        // Every mail row adds its host to mailHostList, while address and name are overwritten, so
        // the last row's address and name are shown. Two rows with hosts a and b give the list [a,
        // b] and the second row's sender values.
        String host = mailRS.getString(q1_mailHostIndex);
        mailAddress = mailRS.getString(q1_emailAddressIndex);
        mailName    = mailRS.getString(q1_emailNameIndex);

        if (host == null) host = "";
        if (mailAddress == null) mailAddress = "";
        if (mailName == null) mailName = "";
        
        mailHostList.add(host);
      }

      // Database mail values go into the page only when no error or test branch supplied them. The
      // hosts are turned into one string through NotifRulesPref.convertArrayListToString with a
      // comma as separator.
      if (retrieveMailServerFromDb != 0)
      {
        // convert to multiple gateways
        mailHost = NotifRulesPref.convertArrayListToString(
                        mailHostList, ",");

        ddo.put("mailGateway",   mailHost);
        ddo.put("mailName",      mailName);
        ddo.put("mailAddress",   mailAddress);
      }
      
      if (m_log.isDebugEnabled()) 
      {
        m_log.debug("mailGateway: " + mailHost);
        m_log.debug("mailName: "    + mailName);            
        m_log.debug("mailAddress: " + mailAddress);            
      }
      
      // [2] rows (devices data)
      while ((notifDevicesRS != null) && notifDevicesRS.next()) 
      {
        // One dictionary per device row. The numeric type is stored as a string, for example 3
        // becomes "3".
        DictionaryData ruleDdo = new DictionaryData();
        
        String deviceName = notifDevicesRS.getString(q2_deviceNameIndex);        
        int deviceType    = notifDevicesRS.getInt(q2_typeIndex);

        if (deviceName == null) deviceName = "";
        // The type display label is shown in the type column and is one of the two sort keys set
        // up by addSortData.
        String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(
                                      bajaContext, deviceType);
        
        // The link to the detail page carries the device name and numeric type as page properties.
        // getNotifDeviceDetailHeaderData reads them back from there.
        String deviceNameDest  = getDeviceNameDest(bajaContext, 
                                                   deviceName, 
                                                   deviceType);
        
        if (m_log.isDebugEnabled()) 
          m_log.debug(deviceName + " - " + deviceType + " - " + 
                      deviceNameDest + " - " +  deviceTypeDName);
        
        ruleDdo.put("deviceName", deviceName);
        ruleDdo.put("deviceType", deviceType +"");

        ruleDdo.put("deviceNameDest", deviceNameDest);
        ruleDdo.put("deviceTypeDisplayName", deviceTypeDName);

        deviceGenDoList.addItem(ruleDdo);
        
      } // rule rows extracted from rs

      stopTimer = System.currentTimeMillis();
    } // try-block
    catch (Exception sqle)
    {
      // Any exception, not only an SQLException, is logged with its stack trace and sends the page
      // to errNode.
      m_log.error(sqle.getMessage(), sqle);

      ddo.put("node", "errNode");     

      String errMsg = "";
      if (sqle instanceof SQLException) 
      {
        int sqlCode = ((SQLException)sqle).getErrorCode();
        if (m_log.isDebugEnabled())
          m_log.debug("sqlCode: " + sqlCode +
                      ", exception message: " + sqle.getMessage());

        // Error code 20221 gets the insufficient privilege message with SUPER_USER filled into its
        // placeholder. Every other SQL code gets the internal error text followed by the driver
        // message on a new line.
        if (sqlCode == 20221)
        {
          Object[] customParams = {"SUPER_USER"};
          errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                          customParams);
        }
        else 
        {
          errMsg = resB.getString("INTERNAL_ERR_MSG") +
                   "\n" + sqle.getMessage();
        }
      }
      else 
      {
        if (m_log.isDebugEnabled())
          m_log.debug("exception message: " + sqle.getMessage());

        errMsg = resB.getString("INTERNAL_ERR_MSG") +
                 "\n" + sqle.getMessage();        
      }
      
      ddo.put("errMsg", errMsg);

      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(mailRS);
      JDBCUtil.close(notifDevicesRS);

      // Returning here skips the row list, sorting, caching and paging. The error page gets only
      // node, errMsg and the fields set before the query, such as the inline help and update
      // messages.
      return ddo;      
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(mailRS);
      JDBCUtil.close(notifDevicesRS);
    }

    // The timing is logged only at debug level. It covers the interval from just before the
    // procedure call to just after the last device row was read.
    if (m_log.isDebugEnabled())
      m_log.debug("No.of milliseconds for executing query: " +
                    (stopTimer - startTimer));

    // post-process data_props & column
    ddo.put("row", deviceGenDoList);

    // addSortData attaches the column info to deviceGenDoList, sorts it by the requested column
    // and adds the column data. The cache write below copies that column data from the same list.
    addSortData(bajaContext, currentPage, ddo, deviceGenDoList);
    
    // get type list
    typeGenDoList = getDeviceTypeList(bajaContext);
    // The type list is rebuilt only on uncached requests. Cached requests reuse the type list
    // stored with the page data.
    ddo.put("typeList", typeGenDoList);
    
    } // data from cache?
    else 
    { // #########################################################
      // If data is from cache -> replace data with cache data
      // #########################################################      
      deviceGenDoList = (GenDataObjectList)notifDevicesSetupData.selectValue(null, "row");
    }
    
    // okNode is set on both the cached and the uncached path that reached this point. The database
    // error path returned errNode earlier.
    ddo.put("node", "okNode");

    // Paging fields and caching apply only when there are more rows than one block holds. With a
    // block size of 10 and 25 devices starting at offset 10, blockSize is "10", minValue "1",
    // maxValue "25" and value "11".
    if (deviceGenDoList.getMax() > deviceGenDoList.getBlockSize())
    {
      ddo.put("blockSize", deviceGenDoList.getBlockSize() +"");
      ddo.put("minValue", "1");
      ddo.put("maxValue", deviceGenDoList.getMax() +"");
      ddo.put("value", (deviceGenDoList.getStart() +1) +"");
      
      // Lists that fit in one block are never cached, so pages with few devices query the database
      // on each request.
      if (!dataIsFromCache)
      {
        // ####################################
        // check if cache needs to be reset
        // ####################################
        // If data has been retrieved from cache, no need to add to cache
        String notifRuleSetupCacheName = getNotifDevicesSetupCacheName();
        DictionaryData notifRuleSetupData = new DictionaryData();

        // The cached mail values are the ones resolved above: from request attributes if errors or
        // a test occurred, otherwise from the database.
        notifRuleSetupData.put("mailGateway",  mailHost);
        notifRuleSetupData.put("mailName",     mailName);
        notifRuleSetupData.put("mailAddress",  mailAddress);
        notifRuleSetupData.put("row", deviceGenDoList);
        notifRuleSetupData.put("column", deviceGenDoList.getColumnData());
        
        notifRuleSetupData.put("typeList", typeGenDoList);
        
        // This three-argument call differs from the device edit caches, which pass Long.MAX_VALUE
        // as an extra argument.
        NotifRulesPref.setCachedObject(bajaContext, notifRuleSetupCacheName, 
                                       notifRuleSetupData);
        if (m_log.isDebugEnabled())
          m_log.debug("OBJECT CACHE: set cache " + notifRuleSetupCacheName + 
                      ", " + notifRuleSetupData);          
      }
    }
    else 
    {
      if (m_log.isDebugEnabled())
        m_log.debug("OBJECT CACHE: condition unsatified, not set cache");
    }

    // The table destination points back to this page with its current properties and the table_top
    // fragment, so table navigation lands at the top of the table.
    ddo.put("anchor", "table_top");
    ddo.put("tableDestination", 
            BajaUtil.getServletContextPath(bajaContext, 
              PageUtil.getDestination(currentPage.getName(), 
                                      currentPage.getProperties(), null)) +
                                      "#table_top");

    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getNotifDevicesData(): OUT");

    return ddo;

 } // getNotifDevicesData
  
  
  /*
   -----------------------------------------------
    Get Program device Setup page data.
   ================================================
  */
 
  public static DataObject getProgramDeviceSetupHeaderData(RenderingContext context, String data1, String data2)
  {
    // Builds the title, header and header message for the OS command device form. Create mode uses
    // fixed texts; every other mode value is treated as edit and names the device being edited.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getProgramDeviceSetupHeaderData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();

    ResourceBundle commonResB = NLSUtil.getBundle(
        (commonResourceBundleClass == null ? 
            (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
              commonResourceBundleClass).getName(), request);
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    
    String title = null, header = null, headerMsg = null;
    
    // Calling equals on the literal makes a missing mode property count as edit instead of
    // throwing.
    if ("create".equals(currentPage.getProperty("mode")))
    {
      header  = resB.getString("CREATE_OS_COMMAND_DEVICE");
      headerMsg = resB.getString("CREATE_OS_COMMAND_DEVICE_HDR_MSG");
    }
    else 
    {
      // edit command device
      String deviceName = (String)request.getAttribute("deviceName");
      // When the request carries no device name, the name comes from the OS command device cache;
      // a missing cache entry leaves the name empty.
      if (deviceName == null)
      {
        // 2: OS command device
        DictionaryData commandData = getCachedDeviceData(bajaContext, 2);
        deviceName = (commandData == null) ? "" : (String)commandData.selectValue(null, "deviceName");
      }

      Object deviceNameObj[] = {deviceName};
      // The device name fills placeholder 0 of EDIT_OS_COMMAND_DEVICE. With no request attribute
      // and no cache entry it is the empty string.
      header = MessageFormat.format(resB.getString("EDIT_OS_COMMAND_DEVICE"),
                         deviceNameObj);
      headerMsg = resB.getString("EDIT_OS_COMMAND_DEVICE_HDR_MSG"); 
    }

    ddo.put("title",  MntrUtil.getFormattedPageTitle(request, header));
    ddo.put("header", header);
    ddo.put("headerMsg", headerMsg);    

    ddo.put("notifDevicesSetupDest", getNotifDevicesSetupPageDest(bajaContext));
    
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifPrefData.getProgramDeviceSetupHeaderData(): OUT");
    
    return ddo;
    
  }  // getProgramDeviceSetupHeaderData

  /**
   * Builds the OS command device form data. In edit mode the values come from the type 2 cache,
   * which is first reloaded from the database when the reVisit page property is "false"; otherwise
   * an earlier load is reused. Create mode shows cached values if present, or empty fields. Form
   * error data is added when the request flags any form error.
   */
  public static DataObject getProgramDeviceSetupData(RenderingContext context, 
      String data1, String data2)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceSetupData(): IN");
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    Page currentPage        = BajaRenderingContext.getPage(context);
    
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    // ################
    // fetch NLS msgs
    // ################    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);

    // edit mode row data
    String deviceName  = "";
    String deviceDesc  = "";
    String commandName = "";        

    // rules using this device
    GenDataObjectList deviceRulesTo = new GenDataObjectList(false);
    
    // mode must be set: it is compared with equals below, and a null value would throw a
    // NullPointerException.
    String mode      = currentPage.getProperty("mode");
    String reVisit = currentPage.getProperty("reVisit");
    
    boolean isFirstVisit = true;
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("mode: " + mode);
      m_log.debug("reVisit: " + reVisit);
    }
    
    // Only the exact string "false" clears isFirstVisit and triggers a database reload in edit
    // mode. A missing or other value keeps the cached path.
    if ((reVisit != null) && reVisit.equals("false"))
      isFirstVisit = false;
    
    // command name inline help msg
    ddo.put("osCommandInlineMsg", resB.getString("OS_COMMAND_NAME_INLINE_MSG"));
    
    ddo.put("mode", mode);
    
    // #########################
    // Determine appropiate mode
    // #########################
    if (mode.equals("create"))
      ddo.put("createmode", "true");
    else 
      ddo.put("editmode", "true");
    
    // ###################################                
    // Error handling: set error data
    // ###################################

    if (programSetupErrorOccurred(request))
      getProgramSetupErrorData(context, ddo);

    // get cached data
    DictionaryData programDeviceData = getCachedDeviceData(bajaContext, 2);
    
    // ###########################    
    // Edit Mode case, 1st visit
    // ###########################    
    if (mode.equals("edit") && !isFirstVisit)
    {
      // edit mode and not the first visit => cache data (from db) 
      // get device name from properties ...
      deviceName = (String)request.getAttribute("deviceName");

      // get details
      Exception error = 
          getProgramDeviceDetailData(bajaContext, deviceName, null, "edit");
      // A failed reload returns at once with exceptionOccurred "true" and an errMsg, and no form
      // values are set.
      if (error != null)
      {
        ddo.put("exceptionOccurred", "true");
        
        String errMsg = "";
        if (error instanceof SQLException)
        {
          int sqlCode = ((SQLException)error).getErrorCode();
          
          if (m_log.isDebugEnabled())
            m_log.debug("sqlCode: " + sqlCode +
                        ", exception message: " + error.getMessage());

          // Same code mapping as the list page plus 20237, whose message takes the device name. A
          // missing device named pager gives that message with pager in placeholder 0.
          if (sqlCode == 20221)
          {
            Object[] customParams = {"SUPER_USER"};
            errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                            customParams);
          }
          else if (sqlCode == 20237)
          { // device does not exist
            Object[] customParams = {deviceName};
            errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                            customParams);
          }
          else
          {
            errMsg = resB.getString("INTERNAL_ERR_MSG") +
                     "\n" + error.getMessage();
          }
        }
        else 
        {
          if (m_log.isDebugEnabled())
            m_log.debug("exception message: " + error.getMessage());

          errMsg = resB.getString("INTERNAL_ERR_MSG") +
                   "\n" + error.getMessage();        
        }
        
        ddo.put("errMsg", errMsg);

        if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceSetupData(): OUT");

        return ddo;
      }
      else 
      { // retrieval sucessful
        // On success, the loader has just rewritten the type 2 cache in edit mode, so the cache is
        // read again to pick up the fresh values.
        ddo.put("exceptionOccurred", "false");

        // retrieve data from the cache
        programDeviceData = getCachedDeviceData(bajaContext, 2);
      }
      
    } // 1st visit in edit mode?

    // Edit mode with no reload and no cached data means the data the form relies on is gone.
    // handleCachedDataLoss gets the device list destination, and the method returns without form
    // values.
    if (mode.equals("edit") && isFirstVisit && (programDeviceData == null))
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached program data not available ... ");

      // handle data loss
      NotifRulesPref.handleCachedDataLoss(bajaContext, ddo, 
                                          getNotifDevicesSetupPageDest(bajaContext));
      if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceSetupData(): OUT");
 
      return ddo;
    }
    else if (programDeviceData == null)
    { // do nothing
    }
    else 
    { // set data, in edit mode, set rules data
      if (m_log.isDebugEnabled())
        m_log.debug("cached program data is available");

      // Missing cache entries default to the empty string, except the description, which defaults
      // to a single space.
      deviceName  = (String)programDeviceData.selectValue(null, "deviceName");
      deviceDesc  = (String)programDeviceData.selectValue(null, "deviceDesc");      
      commandName = (String)programDeviceData.selectValue(null, "osCommandName"); 
      
      if (deviceName == null) deviceName = "";
      if (deviceDesc == null) deviceDesc = " ";      
      if (commandName == null) commandName = "";      

      if (mode.equals("edit")) 
      { // set user data
        // Only edit mode shows the rules that use the device. A missing rule list becomes an empty
        // one, so the page always receives a list.
        deviceRulesTo = (GenDataObjectList)programDeviceData.selectValue(null, "deviceRulesList");
        if (deviceRulesTo == null) 
          deviceRulesTo = new GenDataObjectList(false); // blank GenDoList        
      }
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("deviceName: " + deviceName);
      m_log.debug("deviceDesc: " + deviceDesc);      
      m_log.debug("osCommandName: " + commandName);      
    }
    
    // These keys are always set, and they are empty in create mode when no cached data exists.
    ddo.put("deviceName",  deviceName);
    ddo.put("deviceDesc",  deviceDesc);     
    ddo.put("osCommandName",  commandName);
    
    // #######################
    // Edit Mode specific row
    // #######################    
    if (mode.equals("edit"))
    {     
      ddo.put("deviceRulesList", deviceRulesTo);

    } // mode == edit?
    
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceSetupData(): OUT");
    
    return ddo;
  
  } // getProgramDeviceSetupData
  
  /*
   -----------------------------------------------
    Get PL/SQL device Setup page data.
   ================================================
  */
 
  public static DataObject getPlsqlDeviceSetupHeaderData(RenderingContext context, 
                                                         String data1, 
                                                         String data2)
  {
    // Same header logic as the OS command form, but using the PL/SQL resource keys and, for edit
    // without a request name, the type 4 cache.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getPlsqlDeviceSetupHeaderData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();

    ResourceBundle commonResB = NLSUtil.getBundle(
        (commonResourceBundleClass == null ? 
            (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
              commonResourceBundleClass).getName(), request);
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    
    String title = null, header = null, headerMsg = null;
    
    if ("create".equals(currentPage.getProperty("mode")))
    {
      header  = resB.getString("CREATE_PLSQL_PROC_DEVICE");
      headerMsg = resB.getString("CREATE_PLSQL_PROC_DEVICE_HDR_MSG");
    }
    else 
    {
      // edit PL/SQL device
      String deviceName = (String)request.getAttribute("deviceName");
      if (deviceName == null)
      {
        // 4: PL/SQL device
        DictionaryData plsqlDeviceData = getCachedDeviceData(bajaContext, 4);
        // A missing cache entry gives an empty name. An entry without deviceName yields null,
        // which MessageFormat writes as the text null.
        deviceName = (plsqlDeviceData == null) ? "" : (String)plsqlDeviceData.selectValue(null, "deviceName");
      }

      Object deviceNameObj[] = {deviceName};
      header = MessageFormat.format(resB.getString("EDIT_PLSQL_PROC_DEVICE"),
                         deviceNameObj);
      headerMsg = resB.getString("EDIT_PLSQL_PROC_DEVICE_HDR_MSG"); 
    }

    ddo.put("title",  MntrUtil.getFormattedPageTitle(request, header));
    ddo.put("header", header);
    ddo.put("headerMsg", headerMsg);    

    ddo.put("notifDevicesSetupDest", getNotifDevicesSetupPageDest(bajaContext));
    
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifPrefData.getPlsqlDeviceSetupHeaderData(): OUT");
    
    return ddo;
    
  }  // getPlsqlDeviceSetupHeaderData

  /**
   * Builds the PL/SQL procedure device form data with the same steps as getProgramDeviceSetupData.
   * It uses the type 4 cache, getPlsqlDeviceDetailData for reloads and plsqlProcName as the field
   * specific to this type.
   */
  public static DataObject getPlsqlDeviceSetupData(RenderingContext context, 
      String data1, String data2)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceSetupData(): IN");
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    Page currentPage        = BajaRenderingContext.getPage(context);
    
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    // ################
    // fetch NLS msgs
    // ################    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);

    // edit mode row data
    String deviceName  = "";
    String deviceDesc  = "";
    String procName    = "";        

    // rules using this device
    GenDataObjectList deviceRulesTo = new GenDataObjectList(false);

    // Both values are page properties, not request attributes, so they travel with the page
    // destination.
    String mode      = currentPage.getProperty("mode");
    String reVisit = currentPage.getProperty("reVisit");

    boolean isFirstVisit = true;

    if (m_log.isDebugEnabled())
    {
      m_log.debug("mode: " + mode);
      m_log.debug("reVisit: " + reVisit);      
    }

    // reVisit "false" forces a database reload below. For example, a missing reVisit means the
    // cached values are shown as they are.
    if ((reVisit != null) && reVisit.equals("false"))
      isFirstVisit = false;


    // PL/SQL procedure inline help msg
    ddo.put("plsqlInlineMsg", resB.getString("PLSQL_PROCEDURE_INLINE_MSG"));

    ddo.put("mode", mode);

    // #########################
    // Determine appropiate mode
    // #########################
    if (mode.equals("create"))
      ddo.put("createmode", "true");
    else 
      ddo.put("editmode", "true");

    // ###################################                
    // Error handling: set error data
    // ###################################

    if (plsqlSetupErrorOccurred(request))
      getPlsqlSetupErrorData(context, ddo);

    // get cached data
    DictionaryData plsqlDeviceData = getCachedDeviceData(bajaContext, 4);

    // ###########################    
    // Edit Mode case, 1st visit
    // ###########################    
    if (mode.equals("edit") && !isFirstVisit)
    {
      // edit mode and not the first visit => cache data (from db) 
      // get device name from properties ...
      deviceName = (String)request.getAttribute("deviceName");

      // get details
      Exception error = 
              getPlsqlDeviceDetailData(bajaContext, deviceName, null, "edit");
      // An error here comes from the database call. The cache write is the last step of the
      // loader, so a failed reload leaves the cache as it was before.
      if (error != null)
      {
        ddo.put("exceptionOccurred", "true");
        
        String errMsg = "";
        if (error instanceof SQLException)
        {
          int sqlCode = ((SQLException)error).getErrorCode();
          
          if (m_log.isDebugEnabled())
            m_log.debug("sqlCode: " + sqlCode +
                        ", exception message: " + error.getMessage());

          // 20221 and 20237 get dedicated messages. All other codes and non-SQL exceptions show
          // the internal error text plus the exception message.
          if (sqlCode == 20221)
          {
            Object[] customParams = {"SUPER_USER"};
            errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                            customParams);
          }
          else if (sqlCode == 20237)
          { // device does not exist
            Object[] customParams = {deviceName};
            errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                            customParams);
          }
          else
          {
            errMsg = resB.getString("INTERNAL_ERR_MSG") +
                     "\n" + error.getMessage();
          }
        }
        else 
        {
          if (m_log.isDebugEnabled())
            m_log.debug("exception message: " + error.getMessage());

          errMsg = resB.getString("INTERNAL_ERR_MSG") +
                   "\n" + error.getMessage();        
        }
        
        ddo.put("errMsg", errMsg);

        if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceSetupData(): OUT");

        return ddo;
      }
      else 
      { // retrieval sucessful
        // The reload wrote the type 4 cache, so it is read again rather than reusing the copy
        // fetched before the reload.
        ddo.put("exceptionOccurred", "false");

        // retrieve data from the cache
        plsqlDeviceData = getCachedDeviceData(bajaContext, 4);
      }

    } // 1st visit in edit mode?

    // Returning here leaves out every form key except mode, the inline message, the mode flag and
    // any error data.
    if (mode.equals("edit") && isFirstVisit && (plsqlDeviceData == null))
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached plsql data not available ... ");

      // handle data loss
      NotifRulesPref.handleCachedDataLoss(bajaContext, ddo, 
                                          getNotifDevicesSetupPageDest(bajaContext));
      if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceSetupData(): OUT");
 
      return ddo;
    }
    else if (plsqlDeviceData == null)
    { // do nothing
    }
    else 
    { // set data, in edit mode, set rules data
      if (m_log.isDebugEnabled())
        m_log.debug("cached plsql data is available");

      deviceName  = (String)plsqlDeviceData.selectValue(null, "deviceName");
      deviceDesc  = (String)plsqlDeviceData.selectValue(null, "deviceDesc");
      // The procedure name is cached under plsqlProcName by cachePlsqlProcData.
      procName    = (String)plsqlDeviceData.selectValue(null, "plsqlProcName"); 

      if (deviceName == null) deviceName = "";
      if (deviceDesc == null) deviceDesc = " ";      
      if (procName == null) procName = "";      

      if (mode.equals("edit")) 
      { // set user data
        deviceRulesTo = (GenDataObjectList)plsqlDeviceData.selectValue(null, "deviceRulesList");
        if (deviceRulesTo == null) 
          deviceRulesTo = new GenDataObjectList(false); // blank GenDoList        
      }
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("deviceName: " + deviceName);
      m_log.debug("deviceDesc: " + deviceDesc);      
      m_log.debug("plsqlProcName: " + procName);    
    }

    ddo.put("deviceName",  deviceName);
    ddo.put("deviceDesc",  deviceDesc);     
    ddo.put("plsqlProcName",  procName);

    // #######################
    // Edit Mode specific row
    // #######################    
    if (mode.equals("edit"))
    {     
      ddo.put("deviceRulesList", deviceRulesTo);
    } // mode == edit?

    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceSetupData(): OUT");

    return ddo;

  } // getPlsqlDeviceSetupData
  

  /*
   -----------------------------------------------
    Get SNMP device Setup page data.
   ================================================
  */
 
  public static DataObject getSnmpDeviceSetupHeaderData(RenderingContext context, 
                                                         String data1, 
                                                         String data2)
  {
    // Header for the SNMP device form, built the same way as the other device forms but with SNMP
    // resource keys and the type 3 cache.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getSnmpDeviceSetupHeaderData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();

    ResourceBundle commonResB = NLSUtil.getBundle(
        (commonResourceBundleClass == null ? 
            (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
              commonResourceBundleClass).getName(), request);
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    
    String title = null, header = null, headerMsg = null;
    
    if ("create".equals(currentPage.getProperty("mode")))
    {
      header  = resB.getString("CREATE_SNMP_DEVICE");
      headerMsg = resB.getString("CREATE_SNMP_DEVICE_HDR_MSG");
    }
    else 
    {
      // edit SNMP device
      String deviceName = (String)request.getAttribute("deviceName");
      if (deviceName == null)
      {
        // 3: SNMP device
        DictionaryData snmpDeviceData = getCachedDeviceData(bajaContext, 3);
        deviceName = (snmpDeviceData == null) ? "" : (String)snmpDeviceData.selectValue(null, "deviceName");
      }

      Object deviceNameObj[] = {deviceName};
      header = MessageFormat.format(resB.getString("EDIT_SNMP_DEVICE"),
                         deviceNameObj);
      headerMsg = resB.getString("EDIT_SNMP_DEVICE_HDR_MSG"); 
    }

    ddo.put("title",  MntrUtil.getFormattedPageTitle(request, header));
    ddo.put("header", header);
    ddo.put("headerMsg", headerMsg);    

    ddo.put("notifDevicesSetupDest", getNotifDevicesSetupPageDest(bajaContext));
    
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifPrefData.getSnmpDeviceSetupHeaderData(): OUT");
    
    return ddo;
    
  }  // getSnmpDeviceSetupHeaderData

  /**
   * Builds the SNMP device form data, following the OS command flow with the type 3 cache. Host,
   * port and community are the fields specific to this type, and the port and community start at
   * 162 and public, so create mode without cached data shows those defaults.
   */
  public static DataObject getSnmpDeviceSetupData(RenderingContext context, 
      String data1, String data2)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceSetupData(): IN");
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    Page currentPage        = BajaRenderingContext.getPage(context);
    
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    // ################
    // fetch NLS msgs
    // ################    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);

    // edit mode row data
    String deviceName    = "";
    String deviceDesc    = "";
    String snmpHostName  = "";        
    // Defaults shown in create mode when no cache entry exists; cached values replace them below.
    String snmpPort      = DEFAULT_SNMP_PORT_STR;
    String snmpCommunity = PUBLIC_COMMUNITY;
    
    // rules using this device
    GenDataObjectList deviceRulesTo = new GenDataObjectList(false);

    String mode    = currentPage.getProperty("mode");
    String reVisit = currentPage.getProperty("reVisit");

    boolean isFirstVisit = true;

    if (m_log.isDebugEnabled())
    {
      m_log.debug("mode: " + mode);
      m_log.debug("reVisit: " + reVisit);  
    }
    
    if ((reVisit != null) && reVisit.equals("false"))
      isFirstVisit = false;


    // inline help msgs
    ddo.put("snmpCommunityInlineMsg", resB.getString("SNMP_COMMUNITY_INLINE_MSG"));
    ddo.put("snmpPortInlineMsg", resB.getString("SNMP_PORT_INLINE_MSG"));

    ddo.put("mode", mode);

    // #########################
    // Determine appropiate mode
    // #########################
    if (mode.equals("create"))
      ddo.put("createmode", "true");
    else 
      ddo.put("editmode", "true");

    // ###################################                
    // Error handling: set error data
    // ###################################

    if (snmpSetupErrorOccurred(request))
      getSnmpSetupErrorData(context, ddo);

    // get cached data
    DictionaryData snmpDeviceData = getCachedDeviceData(bajaContext, 3);

    // ###########################    
    // Edit Mode case, 1st visit
    // ###########################    
    if (mode.equals("edit") && !isFirstVisit)
    {
      // edit mode and not the first visit => cache data (from db) 
      // get device name from properties ...
      deviceName = (String)request.getAttribute("deviceName");

      // get details
      Exception error = 
              getSnmpDeviceDetailData(bajaContext, deviceName, null, "edit");
      // A failed reload returns without host, port or community values.
      if (error != null)
      {
        ddo.put("exceptionOccurred", "true");
        
        String errMsg = "";
        if (error instanceof SQLException)
        {
          int sqlCode = ((SQLException)error).getErrorCode();
          
          if (m_log.isDebugEnabled())
            m_log.debug("sqlCode: " + sqlCode +
                        ", exception message: " + error.getMessage());

          if (sqlCode == 20221)
          {
            Object[] customParams = {"SUPER_USER"};
            errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                            customParams);
          }
          else if (sqlCode == 20237)
          { // device does not exist
            Object[] customParams = {deviceName};
            errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                            customParams);
          }
          else
          {
            errMsg = resB.getString("INTERNAL_ERR_MSG") +
                     "\n" + error.getMessage();
          }
        }
        else 
        {
          if (m_log.isDebugEnabled())
            m_log.debug("exception message: " + error.getMessage());

          errMsg = resB.getString("INTERNAL_ERR_MSG") +
                   "\n" + error.getMessage();        
        }
        
        ddo.put("errMsg", errMsg);

        if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceSetupData(): OUT");

        return ddo;
      }
      else 
      { // retrieval sucessful
        ddo.put("exceptionOccurred", "false");

        // retrieve data from the cache
        snmpDeviceData = getCachedDeviceData(bajaContext, 3);
      }

    } // 1st visit in edit mode?

    // Same data-loss handling as the other device forms, for the type 3 cache.
    if (mode.equals("edit") && isFirstVisit && (snmpDeviceData == null))
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached snmp data not available ... ");

      // handle data loss
      NotifRulesPref.handleCachedDataLoss(bajaContext, ddo, 
                                          getNotifDevicesSetupPageDest(bajaContext));
      if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceSetupData(): OUT");
 
      return ddo;
    }
    else if (snmpDeviceData == null)
    { // do nothing
    }
    else 
    { // set data, in edit mode, set rules data
      if (m_log.isDebugEnabled())
        m_log.debug("cached snmp data is available");

      deviceName    = (String)snmpDeviceData.selectValue(null, "deviceName");
      deviceDesc    = (String)snmpDeviceData.selectValue(null, "deviceDesc");
      snmpHostName  = (String)snmpDeviceData.selectValue(null, "snmpHostName");
      // The port is kept as text here. getSnmpDeviceDetailData stores it in the cache as a string
      // built from the integer column.
      snmpPort      = (String)snmpDeviceData.selectValue(null, "snmpPort");
      snmpCommunity = (String)snmpDeviceData.selectValue(null, "snmpCommunity"); 

      if (deviceName == null) deviceName = "";
      if (deviceDesc == null) deviceDesc = " ";      
      if (snmpHostName == null) snmpHostName = "";      
      // A missing cached port or community falls back to 162 or public. The other fields fall back
      // to empty text or, for the description, a single space.
      if (snmpPort == null) snmpPort = DEFAULT_SNMP_PORT_STR;      
      if (snmpCommunity == null) snmpCommunity = PUBLIC_COMMUNITY;      

      
      if (mode.equals("edit")) 
      { // set user data
        deviceRulesTo = (GenDataObjectList)snmpDeviceData.selectValue(null, "deviceRulesList");
        if (deviceRulesTo == null) 
          deviceRulesTo = new GenDataObjectList(false); // blank GenDoList        
      }
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("deviceName: " + deviceName);
      m_log.debug("deviceDesc: " + deviceDesc);      
      m_log.debug("snmpHostName: "  + snmpHostName);
      m_log.debug("snmpPort: "      + snmpPort);
      m_log.debug("snmpCommunity: " + snmpCommunity);
    }

    ddo.put("deviceName",    deviceName);
    ddo.put("deviceDesc",    deviceDesc);     
    ddo.put("snmpHostName",  snmpHostName);
    ddo.put("snmpPort",      snmpPort);
    ddo.put("snmpCommunity", snmpCommunity);

    // #######################
    // Edit Mode specific row
    // #######################    
    if (mode.equals("edit"))
    {     
      ddo.put("deviceRulesList", deviceRulesTo);
    } // mode == edit?

    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceSetupData(): OUT");

    return ddo;

  } // getSnmpDeviceSetupData
  
  
  /*
   -----------------------------------------
    Get notification device detail page data.
   =========================================
  */
  
  public static DataObject getNotifDeviceDetailHeaderData(RenderingContext context, 
                               String data1, String data2)
  {
    // Header for the read-only device detail page. The device name and numeric type are page
    // properties, the same ones getDeviceNameDest puts on the detail link.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getNotifDeviceDetailHeaderData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    ResourceBundle commonResB = NLSUtil.getBundle(
        (commonResourceBundleClass == null ? 
          (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
            commonResourceBundleClass).getName(), request);
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    
    String deviceName     = currentPage.getProperty("deviceName");
    // The numeric type becomes an identifier string: "4" gives plsql, and an unparsable or unknown
    // value gives the empty string.
    String deviceTypeName = getDeviceTypeIdName(currentPage.getProperty("deviceType"));
    
    Object deviceNameObj[] = {deviceName};
    String header  = MessageFormat.format(resB.getString("VIEW_NOTIF_DEVICE"),
                             deviceNameObj);
   
    ddo.put("header", header);
    ddo.put("title", MntrUtil.getFormattedPageTitle(request, header));
    ddo.put("deviceTypeName", deviceTypeName);
    
    ddo.put("notifDevicesSetupDest", getNotifDevicesSetupPageDest(bajaContext));
    
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifPrefData.getNotifDeviceDetailHeaderData(): OUT");
    
    return ddo;
    
 } // getNotifDeviceDetailHeaderData

/**
 * Read-only OS command device details. The private loader writes the device fields straight into
 * ddo in view mode; this method only adds exceptionOccurred and, on failure, a localized errMsg.
 */
public static DataObject getProgramDeviceDetailData(RenderingContext context, 
    String data1, String data2)
{
  if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceDetailData(): IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  Page currentPage           = BajaRenderingContext.getPage(context);
  
  HttpServletRequest request = bajaContext.getServletRequest();
  DictionaryData ddo         = new DictionaryData();
  
  ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
  
  Exception error = null;
  String deviceType     = "";  
  String deviceDesc     = "";    
  String deviceTypeDName = "";  
  String commandName     = "";    
  
  // The device name comes from the detail link's page property. The loader turns null into an
  // empty name and trims it.
  String deviceName = currentPage.getProperty("deviceName");
  
  // Passing ddo with mode view lets the loader fill the page data directly, including the rules
  // list under deviceRulesList.
  error = getProgramDeviceDetailData(bajaContext, deviceName, ddo, "view");

  if (error == null)
    ddo.put("exceptionOccurred", "false");  
  else 
  {
    ddo.put("exceptionOccurred", "true");

    String errMsg = "";
    if (error instanceof SQLException)
    {
      int sqlCode = ((SQLException)error).getErrorCode();
      
      if (m_log.isDebugEnabled())
        m_log.debug("sqlCode: " + sqlCode +
                    ", exception message: " + error.getMessage());

      if (sqlCode == 20221)
      {
        Object[] customParams = {"SUPER_USER"};
        errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                           customParams);
      }
      else if (sqlCode == 20237)
      { // device does not exist
        Object[] customParams = {deviceName};
        errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                        customParams);
      }
      else
      {
        errMsg = resB.getString("INTERNAL_ERR_MSG") +
                 "\n" + error.getMessage();
      }
    }
    else 
    {
      if (m_log.isDebugEnabled())
        m_log.debug("exception message: " + error.getMessage());
      
      errMsg = resB.getString("INTERNAL_ERR_MSG") +
               "\n" + error.getMessage();        
    }
    
    ddo.put("errMsg", errMsg);
  }

  if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceDetailData(): OUT");
  
  return ddo;
  
} // getProgramDeviceDetailData

/**
 * Read-only PL/SQL device details, built the same way as the OS command detail provider but with
 * the PL/SQL loader.
 */
public static DataObject getPlsqlDeviceDetailData(RenderingContext context, 
    String data1, String data2)
{
  if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceDetailData(): IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  Page currentPage           = BajaRenderingContext.getPage(context);

  HttpServletRequest request = bajaContext.getServletRequest();
  DictionaryData ddo         = new DictionaryData();

  ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

  Exception error = null;
  String deviceType     = "";  
  String deviceDesc     = "";    
  String deviceTypeDName = "";  
  String commandName     = "";    

  String deviceName = currentPage.getProperty("deviceName");

  // On failure the loader returns before writing any fields, so the page gets only the error keys.
  error = getPlsqlDeviceDetailData(bajaContext, deviceName, ddo, "view");

  if (error == null)
    ddo.put("exceptionOccurred", "false");  
  else 
  {
    ddo.put("exceptionOccurred", "true");

    String errMsg = "";
    if (error instanceof SQLException)
    {
      int sqlCode = ((SQLException)error).getErrorCode();
      
      if (m_log.isDebugEnabled())
        m_log.debug("sqlCode: " + sqlCode +
                    ", exception message: " + error.getMessage());

      if (sqlCode == 20221)
      {
        Object[] customParams = {"SUPER_USER"};
        errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                           customParams);
      }
      else if (sqlCode == 20237)
      { // device does not exist
        Object[] customParams = {deviceName};
        errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                        customParams);
      }
      else
      {
        errMsg = resB.getString("INTERNAL_ERR_MSG") +
                 "\n" + error.getMessage();
      }
    }
    else 
    {
      if (m_log.isDebugEnabled())
        m_log.debug("exception message: " + error.getMessage());
    
      errMsg = resB.getString("INTERNAL_ERR_MSG") +
               "\n" + error.getMessage();        
    }

    ddo.put("errMsg", errMsg);
  }

  if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceDetailData(): OUT");

  return ddo;

} // getPlsqlDeviceDetailData

/**
 * Read-only SNMP device details. The branches test for an error first, but the outcome matches the
 * other two detail providers.
 */
public static DataObject getSnmpDeviceDetailData(RenderingContext context, 
    String data1, String data2)
{
  if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceDetailData(): IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  Page currentPage           = BajaRenderingContext.getPage(context);

  HttpServletRequest request = bajaContext.getServletRequest();
  DictionaryData ddo         = new DictionaryData();

  ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

  Exception error = null;
  String deviceType     = "";  
  String deviceDesc     = "";    
  String deviceTypeDName = "";  
  String commandName     = "";    

  String deviceName = currentPage.getProperty("deviceName");

  // In view mode the SNMP loader writes the port as a string, so 162 becomes "162".
  error = getSnmpDeviceDetailData(bajaContext, deviceName, ddo, "view");

  if (error != null)
  {
    ddo.put("exceptionOccurred", "true");

    String errMsg = "";
    if (error instanceof SQLException)
    {
      int sqlCode = ((SQLException)error).getErrorCode();

      if (m_log.isDebugEnabled())
        m_log.debug("sqlCode: " + sqlCode +
                    ", exception message: " + error.getMessage());

      if (sqlCode == 20221)
      {
        Object[] customParams = {"SUPER_USER"};
        errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                        customParams);
      }
      else if (sqlCode == 20237)
      { // device does not exist
        Object[] customParams = {deviceName};
        errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                        customParams);
      }
      else
      {
        errMsg = resB.getString("INTERNAL_ERR_MSG") +
                 "\n" + error.getMessage();
      }
    }
    else 
    {
      if (m_log.isDebugEnabled())
        m_log.debug("exception message: " + error.getMessage());

      errMsg = resB.getString("INTERNAL_ERR_MSG") +
               "\n" + error.getMessage();        
    }

    ddo.put("errMsg", errMsg);
  }
  else
  {
    ddo.put("exceptionOccurred", "false");
  }

  if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceDetailData(): OUT");

  return ddo;

} // getSnmpDeviceDetailData


/*
 -----------------------------------
  Get notification device delete data.
 ===================================
*/


  public static DataObject getDeleteDeviceHeaderData(RenderingContext context,
                                     String data1, String data2)
  {
    // Header for the delete confirmation page. Name and type come from request attributes here,
    // while the detail page reads page properties.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifPrefData.getDeleteDeviceHeaderData(): IN");
    
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    
    String deviceName = (String)request.getAttribute("deviceName");
    String deviceType = (String)request.getAttribute("deviceType");    
    
    Object deviceNameObj[] = {deviceName};
    String header  = MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE"),
                             deviceNameObj);
      
    ddo.put("header", header);
    ddo.put("title", MntrUtil.getFormattedPageTitle(request, header));

    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifPrefData.getDeleteDeviceHeaderData(): OUT");
    
    return ddo;
  
  } // getDeleteDeviceHeaderData
  
  /**
   * Builds the delete confirmation data by loading the device in delete mode. That load also adds
   * rulesExist and the confirmation message keys.
   */
  public static DataObject getDeleteDeviceData(RenderingContext context, 
      String data1, String data2)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getDeleteDeviceData(): IN");
      
    BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
    Page currentPage           = BajaRenderingContext.getPage(context);
    
    HttpServletRequest request = bajaContext.getServletRequest();
    DictionaryData ddo         = new DictionaryData();
    
    ResourceBundle resB = NLSUtil.getBundle(
        (notifMsgClass == null ? 
          (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
            notifMsgClass).getName(), request);
    
    Exception error = null;
    String deviceName = "";
    String deviceType     = "";  
    String deviceDesc     = "";    
    String deviceTypeDName = "";  
    String commandName     = "";    
    // The initial 2 is always replaced, either by the parsed type or by -1 on failure.
    int deviceTypeNo       = 2;
    
    deviceName = (String)request.getAttribute("deviceName");
    deviceType = (String)request.getAttribute("deviceType");
    
    try
    {
      // Integer.parseInt throws for null or non-numeric text such as "abc", and the catch turns
      // both cases into -1.
      deviceTypeNo = Integer.parseInt(deviceType);
    } 
    catch (Exception n) { deviceTypeNo = -1; }
    
    // 2: OS command, 4: PL/SQL, 3: SNMP device
    if (deviceTypeNo == 2)
      error = getProgramDeviceDetailData(bajaContext, deviceName, ddo, "delete");
    else if (deviceTypeNo == 4)
      error = getPlsqlDeviceDetailData(bajaContext, deviceName, ddo, "delete");
    else if (deviceTypeNo == 3)
      error = getSnmpDeviceDetailData(bajaContext, deviceName, ddo, "delete");

    // An unknown type such as -1 or 5 calls no loader and leaves error null. It therefore reports
    // exceptionOccurred "false" without any device fields.
    if (error != null)
    {
      ddo.put("exceptionOccurred", "true");
      
      String errMsg = "";
      if (error instanceof SQLException)
      {
        int sqlCode = ((SQLException)error).getErrorCode();
        
        if (m_log.isDebugEnabled())
          m_log.debug("sqlCode: " + sqlCode +
                      ", exception message: " + error.getMessage());

        if (sqlCode == 20221)
        {
          Object[] customParams = {"SUPER_USER"};
          errMsg = MessageFormat.format(resB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                          customParams);
        }
        else if (sqlCode == 20237)
        { // device does not exist
          Object[] customParams = {deviceName};
          errMsg = MessageFormat.format(resB.getString("DEVICE_DOES_NOT_EXIST_ERR_MSG"),
                                          customParams);
        }
        else
        {
          errMsg = resB.getString("INTERNAL_ERR_MSG") +
                   "\n" + error.getMessage();
        }
      }
      else 
      {
        if (m_log.isDebugEnabled())
          m_log.debug("exception message: " + error.getMessage());
        
        errMsg = resB.getString("INTERNAL_ERR_MSG") +
                 "\n" + error.getMessage();        
      }
      
      ddo.put("errMsg", errMsg);
    } // exception occurred?
    else 
    {
      ddo.put("exceptionOccurred", "false");
    }
    
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getDeleteDeviceData(): OUT");
    
    return ddo;
    
  } // getDeleteDeviceData


/*
-----------------------------
 Mail gateway test method
=============================
*/

public static DataObject getTestSmtpGatewaysData(RenderingContext context, String data1, String data2)
{
  // Tests each entered mail gateway by calling Email.testEmailGateway with the sender name and
  // address, and builds a result list with one line per gateway. The entered gateway, name and
  // address are echoed back under their notifPref keys so the form keeps them.
  if (m_log.isDebugEnabled()) m_log.debug("IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  HttpServletRequest request = bajaContext.getServletRequest();
  Page currentPage           = BajaRenderingContext.getPage(context);
  DictionaryData ddo         = new DictionaryData();

  String testType       = "";
  String testValue      = "";
  String testFailedMsg  = "";
  String mailName       = "";
  String mailAddress    = "";
  long startTimer       = 0;
  long stopTimer        = 0;
  
  ResourceBundle commonResB = NLSUtil.getBundle(
      (commonResourceBundleClass == null ? 
          (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
            commonResourceBundleClass).getName(), request);
  
  ResourceBundle notifMsgResB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
  
  String errorMessageTitle = commonResB.getString("ERROR");
  String confMessageTitle  = notifMsgResB.getString("TEST_RESULTS_MSG");
  
  GenDataObjectList testMsgList = new GenDataObjectList(false);
  DictionaryData testFailedDdo = null;
  
  int successes = 0;
  int failures  = 0;
  
   // get test type param
  testType = PageUtil.getDecodedProperty(currentPage, "testType");

   // get test value token
  testValue     = (String)request.getAttribute("testValue");
  // The sender name and address come from the same request attributes that getNotifDevicesData
  // reads in its error and test branch.
  mailName      = (String)request.getAttribute("notifPrefMailName"); 
  mailAddress   = (String)request.getAttribute("notifPrefMailAddress");
    
  // sanity
  if ((testType == null) || (testType.trim().length() == 0))
  {
    // A missing or blank testType is treated as a programming error, so the method throws instead
    // of returning error data.
    throw new RuntimeException(
      "Incorrect test type for getting test emtp gateway data");
  }

  testType       = testType.trim();
  
  // Null inputs become empty and all of them are trimmed, so a gateway of "   " counts as no
  // gateway.
  if (testValue == null) testValue = "";
  testValue = testValue.trim();
  if (mailName == null) mailName = "";
  mailName = mailName.trim();
  if (mailAddress == null) mailAddress = "";
  mailAddress = mailAddress.trim();
  
  if (m_log.isDebugEnabled())
  {
    m_log.debug("testType: " + testType);
    m_log.debug("smtpGateway: " + testValue);
    m_log.debug("mailName: " + mailName);
    m_log.debug("mailAddress: " + mailAddress);
   }
  
  // Keep values already entered.
  ddo.put("notifPrefMailGateway",   testValue);
  ddo.put("notifPrefMailName",      mailName);  
  ddo.put("notifPrefMailAddress",   mailAddress);  
  // The result's testType is always testEmailGateway, whatever the page property said.
  ddo.put("testType", "testEmailGateway");
  
 // error msg title
 if (testValue.length() == 0)
 {
   // setup error title
   ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                   errorMessageTitle));
   ddo.put("header", errorMessageTitle);
   ddo.put("messageType", "error");
   ddo.put("testSucceeded", "false");

   // With no gateway, the result list holds a single entry carrying NO_GATEWAY_SPECIFIED, and no
   // test is run.
   testFailedDdo = new DictionaryData();
   testFailedDdo.put("errMsg", notifMsgResB.getString("NO_GATEWAY_SPECIFIED"));
   testMsgList.addItem(testFailedDdo);
   
   ddo.put("testFailedList", testMsgList);
   
   return ddo;
 }
  
  // Get all gateways
  String[] allGateways = NotifRulesPref.convertStringToStringArray(
      testValue, ", ", true);
  
  // loop through gateway tokens
  ArrayList gatewayErrors = new ArrayList();
  
  // gatewayErrors gets exactly one entry per gateway, empty for success, so index i lines up with
  // allGateways[i] in the loop below. With gateways a and b where only b fails, the list is ["",
  // b's error text].
  for (int i=0; i<allGateways.length; i++)
  {
    // testEmailGateway returns null on success and an error text otherwise.
    String errMsg = Email.testEmailGateway(allGateways[i], mailName, 
                                    mailAddress);    
    if (errMsg == null) 
    {
      gatewayErrors.add("");
      successes++;
    }
    else
    {
      gatewayErrors.add(errMsg);
      failures++;
    }
  } // gateway tokens loop
  
  ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                  confMessageTitle));
  ddo.put("header", confMessageTitle);
  ddo.put("messageType", "confirmation");
  ddo.put("testSucceeded", "false");

  int gatewayErrorSize = gatewayErrors.size();
  for (int i=0; i<gatewayErrorSize; i++)
  {
    m_log.debug("errorMessage[" + i + "]: " + (String)gatewayErrors.get(i));
    String errorMessage = (String)gatewayErrors.get(i);
    // A non-empty entry gives a line such as gateway: failed text: "error". An empty one gives the
    // success text and the received notice, ending with the sender address.
    if (errorMessage.length() > 0)
    {
      testFailedMsg = notifMsgResB.getString("TEST_FAILED_WITH_MSG");
      
      // test did not succeed
      testFailedDdo = new DictionaryData();
      testFailedDdo.put("errMsg", allGateways[i] + ": " + testFailedMsg +
                                     ": " + "\"" + errorMessage + "\"");
      testMsgList.addItem(testFailedDdo);
    }
    else 
    {
      testFailedMsg = notifMsgResB.getString("TEST_SUCCEEDED");

      // test is successful
      testFailedDdo = new DictionaryData();
      testFailedDdo.put("errMsg", allGateways[i] + ": " + testFailedMsg + " - " + 
                                    notifMsgResB.getString("GATEWAY_TEST_MAIL_RECEIVED") + 
                                     mailAddress);
      testMsgList.addItem(testFailedDdo);
    }
  }
      
  // The list is added once, after the loop. The title is then set again with the same confirmation
  // title.
  ddo.put("testFailedList", testMsgList);

  // setup confirmation title
  ddo.put("title", MntrUtil.getFormattedPageTitle(request,confMessageTitle));
  
  if (m_log.isDebugEnabled()) m_log.debug("OUT");

  return ddo;

} // getTestSmtpGateways

/*
-----------------------------
 Program test method
=============================
*/

public static DataObject getTestProgramData(RenderingContext context, String data1, String data2)
{
  // Runs the entered OS command through MetricSeverityOSCommand.test with the parameters from the
  // request and reports success or failure. It also adds a return link to the OS command form in
  // the current mode.
  if (m_log.isDebugEnabled()) m_log.debug("IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  HttpServletRequest request = bajaContext.getServletRequest();
  Page currentPage           = BajaRenderingContext.getPage(context);
  DictionaryData ddo         = new DictionaryData();

  String testType       = "";
  String testValue      = "";
  String retErrMsg;
  String retErrCode;
  String[] testParams;
  int retCode            = 0;
  long startTimer       = 0;
  long stopTimer        = 0;
  String mode;

  ResourceBundle commonResB = NLSUtil.getBundle(
      (commonResourceBundleClass == null ? 
          (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
            commonResourceBundleClass).getName(), request);

  ResourceBundle notifMsgResB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
              (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
                notifMsgClass).getName(), request);

  String errorMessageTitle = commonResB.getString("ERROR");
  String confMessageTitle  = commonResB.getString("CONFIRMATION");

 // get test type param
  testType = PageUtil.getDecodedProperty(currentPage, "testType");

 // get test value token
  testValue     = (String)request.getAttribute("testValue");
  // testParams must be a String[] request attribute; it is passed to the test as it is.
  testParams    = (String[])request.getAttribute("testParams");
  mode          = (String)request.getAttribute("mode");


  // sanity
  if ((testType == null) || (testType.trim().length() == 0))
  {
    throw new RuntimeException(
      "Incorrect test type for getting test program data");
  }

  testType       = testType.trim();

  if (testValue == null) testValue = "";
  testValue = testValue.trim();

  if (m_log.isDebugEnabled())
  {
    m_log.debug("testType: " + testType);
    m_log.debug("testValue: " + testValue);
    m_log.debug("testParams: " + testParams);
    m_log.debug("mode: " + mode);
  }

  // Keep values already entered.
  ddo.put("testType", "testProgram");
  ddo.put("mode", mode);
  // The header names the device type by filling TEST_METHOD_RESULTS_MSG with the OS command device
  // label.
  Object[] mesgObject = {notifMsgResB.getString("OS_COMMAND_DEVICE")};
  String header = MessageFormat.format(notifMsgResB.getString("TEST_METHOD_RESULTS_MSG"),
                                        mesgObject);
  ddo.put("header", header);
  ddo.put("title", MntrUtil.getFormattedPageTitle(request,header));

  // determine where the user should be sent next          
  String returnUrl = BajaUtil.getServletContextPath(bajaContext, 
      "admin/rep/programDeviceSetup");
  // The return link carries only the mode property, so the form reopens in the same create or edit
  // mode.
  ArrayMap props = new ArrayMap(1);
  props.put("mode", mode);

  String returnUrlName = PageUtil.getDestination(
      returnUrl, props, null);

  if (m_log.isDebugEnabled()) 
    m_log.debug("returnUrl: " + returnUrlName);

  ddo.put("returnUrl", returnUrlName);


 // An empty command gives the error result with NO_PROGRAM_SPECIFIED before any command is run.
 if (testValue.length() == 0)
 {
   // setup error title
   ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                   errorMessageTitle));
   ddo.put("header", errorMessageTitle);
   ddo.put("messageType", "error");
   ddo.put("testSucceeded", "false");
   ddo.put("testFailedMessage", notifMsgResB.getString("NO_PROGRAM_SPECIFIED"));

   return ddo;
 }

  // call the test program.  
  int timeout = 20;
  // The servlet context is fetched from the Baja context as a service and handed to the command
  // wrapper.
  ServletContext context1 = (ServletContext)bajaContext.getService((servletContextClass == null ?
       (servletContextClass = loadClass("javax.servlet.ServletContext")) : servletContextClass), null);
  MetricSeverityOSCommand testObj = new MetricSeverityOSCommand(context1, null, null);
  retCode = testObj.test(testValue, testParams, timeout);

  // Any non-zero return code is a failure, and getError supplies the text placed into
  // TEST_FAILED_MSG.
  if (retCode != 0)
  {
    retErrMsg = testObj.getError();
    m_log.debug("retErrMsg: " + retErrMsg);
    m_log.debug("ret code: " + retCode);

    // setup error title
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                  errorMessageTitle));
    ddo.put("header", errorMessageTitle);
    ddo.put("messageType", "error");
    ddo.put("testSucceeded", "false");
    ddo.put("testMessage", notifMsgResB.getString("TEST_FAILED"));
    // MessageFormat.format with one String argument uses the varargs form, so the error text fills
    // placeholder 0.
    ddo.put("testFailedMessage", MessageFormat.format(notifMsgResB.getString("TEST_FAILED_MSG"),
                                        retErrMsg));
  }
  else 
  {
    // setup confirmation title
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,confMessageTitle));
    ddo.put("header", confMessageTitle);
    ddo.put("messageType", "confirmation");
    ddo.put("testSucceeded", "true");
    ddo.put("testMessage", notifMsgResB.getString("TEST_SUCCEEDED"));
  }
  
  if (m_log.isDebugEnabled()) m_log.debug("OUT");

  return ddo;

} // getTestProgramData

/*
-----------------------------
 PL/SQL test method
=============================
*/

public static DataObject getTestPlSqlData(RenderingContext context, String data1, String data2)
{
  // Checks the entered PL/SQL procedure through the mgmt_preferences.test_plsql_device function
  // and reports the outcome, with a return link to the PL/SQL form in the current mode.
  if (m_log.isDebugEnabled()) m_log.debug("IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  HttpServletRequest request = bajaContext.getServletRequest();
  Page currentPage           = BajaRenderingContext.getPage(context);
  DictionaryData ddo         = new DictionaryData();

  String testType       = "";
  String testValue      = "";
  String testFailedMsg  = "";
  String retErrMsg      = "";
  String retErrCode;
  long startTimer       = 0;
  long stopTimer        = 0;
  int retCode           = 0;
  String mode;

  ResourceBundle commonResB = NLSUtil.getBundle(
      (commonResourceBundleClass == null ? 
          (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
            commonResourceBundleClass).getName(), request);

  ResourceBundle notifMsgResB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

  String errorMessageTitle = commonResB.getString("ERROR");
  String confMessageTitle  = commonResB.getString("CONFIRMATION");

 // get test type param
  testType = PageUtil.getDecodedProperty(currentPage, "testType");

 // get test value token
  testValue     = (String)request.getAttribute("testValue");
  mode          = (String)request.getAttribute("mode");


  // sanity
  if ((testType == null) || (testType.trim().length() == 0))
  {
    throw new RuntimeException(
      "Incorrect test type for getting test program data");
  }

  testType       = testType.trim();

  if (testValue == null) testValue = "";
  testValue = testValue.trim();

  if (m_log.isDebugEnabled())
  {
    m_log.debug("testType: " + testType);
    m_log.debug("testValue: " + testValue);
    m_log.debug("mode: " + mode);
  }

  // Keep values already entered.
  ddo.put("testType", "testPlSql");
  ddo.put("mode", mode);

  // determine where the user should be sent next          
  String returnUrl = BajaUtil.getServletContextPath(bajaContext, 
      "admin/rep/plsqlDeviceSetup");
  ArrayMap props = new ArrayMap(1);
  props.put("mode", mode);

  String returnUrlName = PageUtil.getDestination(
      returnUrl, props, null);

  if (m_log.isDebugEnabled()) 
    m_log.debug("returnUrl: " + returnUrlName);

  ddo.put("returnUrl", returnUrlName);


 // An empty procedure name gives the error result with NO_PLSQL_SPECIFIED and makes no database
 // call.
 if (testValue.length() == 0)
 {
   // setup error title
   ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                   errorMessageTitle));
   ddo.put("header", errorMessageTitle);
   ddo.put("messageType", "error");
   ddo.put("testSucceeded", "false");
   ddo.put("testFailedMessage", notifMsgResB.getString("NO_PLSQL_SPECIFIED"));

   return ddo;
 }

 // #################################
 // call PL/SQL, test its existence
 // #################################
 OracleConnection conn            = null;
 OracleCallableStatement stmt     = null;
 ConnectionService connectionSvc  = (ConnectionService) ServiceUtil.getService(bajaContext, 
     (connectionServiceClass == null ? 
          (connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService")) : 
            connectionServiceClass).getName()); 

 Exception exception = null;
 String    errorMsg  = "";
 
 try
 {
  String query      = ""; 

  // The function result goes to parameter 1, the procedure name is bound as parameter 2, and a
  // message comes back in parameter 3.
  query = "begin ? := mgmt_preferences.test_plsql_device(?,?); end; ";

  if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

  conn = (OracleConnection) connectionSvc.getConnection(
                 bajaContext.getServletRequest());

  startTimer = System.currentTimeMillis();
  stmt = (OracleCallableStatement) conn.prepareCall(query);
  stmt.clearParameters();

  // register paramterers
  stmt.registerOutParameter(1, OracleTypes.INTEGER);
  stmt.setString(2, testValue);
  stmt.registerOutParameter(3, OracleTypes.VARCHAR);
  // exec stmt.
  stmt.execute();
  // The out values are read before finally closes the statement and connection.
  retCode     = stmt.getInt(1);
  errorMsg = stmt.getString(3);
  stopTimer   = System.currentTimeMillis();
 }
 catch (Exception ex)
 {
   // db error
   exception = ex;
   // The exception is kept rather than returned, so the result page can still be built below with
   // error text.
   m_log.error(ex.getMessage(), ex);
 }
 finally
 {
   JDBCUtil.close(conn, stmt);
 }

 // A null message becomes empty; otherwise it is trimmed before it goes into TEST_FAILED_MSG.
 if (errorMsg == null) 
   errorMsg = "";
 else 
   errorMsg = errorMsg.trim();
 
 if (m_log.isDebugEnabled())
  {
    m_log.debug("No.of milliseconds for executing query: " +
                  (stopTimer - startTimer));
    m_log.debug("retErrMsg: " + errorMsg);
    m_log.debug("ret code: " + retCode);    
  }
      
  // error occurred
  if (exception != null)
  {   
    // A database exception takes precedence over the return code, which stays 0 in that case.
    // Error code 20221 gets the privilege message, and anything else gets the internal error text.
    String errMsg = "";
    if (exception instanceof SQLException) 
    {
      int sqlCode = ((SQLException)exception).getErrorCode();
      if (m_log.isDebugEnabled())
        m_log.debug("sqlCode: " + sqlCode +
                    ", exception message: " + exception.getMessage());

      if (sqlCode == 20221)
      {
        Object[] customParams = {"SUPER_USER"};
        errMsg = MessageFormat.format(notifMsgResB.getString("INSUFFICIENT_PRIV_ERR_MSG"),
                                        customParams);
      }
      else 
      {
        errMsg = notifMsgResB.getString("INTERNAL_ERR_MSG") +
                 "\n" + exception.getMessage();
      }
    }
    else 
    {
      if (m_log.isDebugEnabled())
        m_log.debug("exception message: " + exception.getMessage());

      errMsg = notifMsgResB.getString("INTERNAL_ERR_MSG") +
               "\n" + exception.getMessage();        
    }

      Object[] customParams = {errorMessageTitle};

      // setup error title
      ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                      errorMessageTitle));
      ddo.put("header", errorMessageTitle);
      ddo.put("messageType", "error");
      ddo.put("testSucceeded", "false");
      ddo.put("testMessage", notifMsgResB.getString("TEST_FAILED"));
      ddo.put("testFailedMessage", errMsg);
  } // end error occurred
  else if (retCode == 0)
  { // function returned zero, test failed
    
    // setup error title
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                    errorMessageTitle));
    // Here the call ran but returned 0, which counts as a failed test, and the function's message
    // fills TEST_FAILED_MSG. Any non-zero result, such as 1, falls to the success branch.
    ddo.put("header", errorMessageTitle);
    ddo.put("messageType", "error");
    ddo.put("testSucceeded", "false");
    ddo.put("testMessage", notifMsgResB.getString("TEST_FAILED"));    
    ddo.put("testFailedMessage", MessageFormat.format(notifMsgResB.getString("TEST_FAILED_MSG"),
                                        errorMsg));
  }
  else 
  { // non-zero is returned, success
    Object[] customParams = {confMessageTitle};
    
    // setup confirmation title
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,confMessageTitle));
    ddo.put("header", confMessageTitle);
    ddo.put("messageType", "confirmation");
    ddo.put("testSucceeded", "true");    
    ddo.put("testMessage", notifMsgResB.getString("TEST_SUCCEEDED"));
  }

  if (m_log.isDebugEnabled()) m_log.debug("OUT");

  return ddo;

} // getTestPlSqlData

/*
-----------------------------
 SNMP test method
=============================
*/

public static DataObject getTestSnmpData(RenderingContext context, String data1, String data2)
{
  // Tests the entered host through MetricSeveritySnmpTrap.test with the entered port and
  // community, and reports the outcome with a return link to the SNMP form in the current mode.
  if (m_log.isDebugEnabled()) m_log.debug("IN");

  BajaContext bajaContext    = BajaRenderingContext.getBajaContext(context);
  HttpServletRequest request = bajaContext.getServletRequest();
  Page currentPage           = BajaRenderingContext.getPage(context);
  DictionaryData ddo         = new DictionaryData();

  String testType       = "";
  String testValue      = "";
  String snmpPortStr    = "";
  String snmpCommunity  = "";
  String testFailedMsg  = "";
  String retErrMsg      = "";
  String retErrCode;
  long startTimer       = 0;
  long stopTimer        = 0;
  int retCode           = 0;
  String mode;

  ResourceBundle commonResB = NLSUtil.getBundle(
      (commonResourceBundleClass == null ? 
          (commonResourceBundleClass = loadClass("oracle.sysman.resources.CommonResourceBundle")) :
            commonResourceBundleClass).getName(), request);

  ResourceBundle notifMsgResB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

  String errorMessageTitle = commonResB.getString("ERROR");
  String confMessageTitle  = commonResB.getString("CONFIRMATION");

 // get test type param
  testType = PageUtil.getDecodedProperty(currentPage, "testType");

 // get test value token
  testValue     = (String)request.getAttribute("testValue");
  snmpPortStr   = (String)request.getAttribute("snmpPort");
  snmpCommunity = (String)request.getAttribute("snmpCommunity");
  mode          = (String)request.getAttribute("mode");


  // sanity
  if ((testType == null) || (testType.trim().length() == 0))
  {
    throw new RuntimeException(
      "Incorrect test type for getting test program data");
  }

  testType = testType.trim();

  if (testValue == null) testValue = "";
  testValue = testValue.trim();

  // A missing port attribute becomes "162" and a missing community becomes public; values that are
  // present are only trimmed.
  if (snmpPortStr == null)
    snmpPortStr = DEFAULT_SNMP_PORT_STR;
  else 
    snmpPortStr = snmpPortStr.trim();

  if (snmpCommunity == null)
    snmpCommunity = PUBLIC_COMMUNITY;
  else 
    snmpCommunity = snmpCommunity.trim();

  int snmpPort = DEFAULT_SNMP_PORT;
  // Unparsable text falls back to 162, for example "abc" or an empty string. A value such as
  // "99999" parses and is passed on as it is.
  try { snmpPort = Integer.parseInt(snmpPortStr); }
  catch (Exception ex) { snmpPort = DEFAULT_SNMP_PORT; }
  
  if (m_log.isDebugEnabled())
  {
    m_log.debug("testType: " + testType);
    m_log.debug("testValue: " + testValue);
    m_log.debug("snmpPort: " + snmpPortStr);
    m_log.debug("snmpCommunity: " + snmpCommunity);
    m_log.debug("mode: " + mode);
  }

  // Keep values already entered.
  ddo.put("testType", "testSnmpHost");
  ddo.put("mode", mode);

  // determine where the user should be sent next          
  String returnUrl = BajaUtil.getServletContextPath(bajaContext, 
      "admin/rep/snmpDeviceSetup");
  ArrayMap props = new ArrayMap(1);
  props.put("mode", mode);

  String returnUrlName = PageUtil.getDestination(
      returnUrl, props, null);

  if (m_log.isDebugEnabled()) 
    m_log.debug("returnUrl: " + returnUrlName);

  ddo.put("returnUrl", returnUrlName);


  // An empty host gives the error result with NO_SNMP_HOST_SPECIFIED, and no test is run.
  if (testValue.length() == 0)
   {
     // setup error title
     ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                     errorMessageTitle));
     ddo.put("header", errorMessageTitle);
     ddo.put("messageType", "error");
     ddo.put("testSucceeded", "false");
     ddo.put("testFailedMessage", notifMsgResB.getString("NO_SNMP_HOST_SPECIFIED"));

     return ddo;
   }

  // call the test program.
  ServletContext context1 = (ServletContext)bajaContext.getService((servletContextClass == null ?
       (servletContextClass = loadClass("javax.servlet.ServletContext")) : servletContextClass), null);
  MetricSeveritySnmpTrap testObj = new MetricSeveritySnmpTrap(context1, null, null);
  retErrMsg = testObj.test(testValue, snmpPort, snmpCommunity);

  // The SNMP test reports through its return value: null means success, and any text is the
  // failure reason shown in TEST_FAILED_MSG.
  if (retErrMsg != null)
  {
    m_log.debug("retErrMsg: " + retErrMsg);

    // setup error title
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,
                                                  errorMessageTitle));
    ddo.put("header", errorMessageTitle);
    ddo.put("messageType", "error");
    ddo.put("testSucceeded", "false");
    ddo.put("testMessage", notifMsgResB.getString("TEST_FAILED"));
    ddo.put("testFailedMessage", MessageFormat.format(notifMsgResB.getString("TEST_FAILED_MSG"),
                                        retErrMsg));
  }
  else 
  {
    // setup confirmation title
    ddo.put("title", MntrUtil.getFormattedPageTitle(request,confMessageTitle));
    ddo.put("header", confMessageTitle);
    ddo.put("messageType", "confirmation");
    ddo.put("testSucceeded", "true");
    ddo.put("testMessage", notifMsgResB.getString("TEST_SUCCEEDED"));
  }
  
  if (m_log.isDebugEnabled()) m_log.debug("OUT");

  return ddo;

} // getTestSnmpData


  /*
  -----------------------
   Device Methods
  =======================  
  */

  protected static boolean cacheCommandData(BajaContext bajaContext,
      String deviceName, String deviceTypeDName,
      String deviceDesc, String osCommandName, 
      GenDataObjectList rulesTo)
  {
    // Stores OS command device data in the type 2 session cache. It returns false only when there
    // is no Baja context. Null strings become empty, and all strings are trimmed before they are
    // stored.
    if (bajaContext == null) return false;
    
    if (deviceName == null) deviceName = "";
    deviceName = deviceName.trim();

    if (deviceTypeDName == null) deviceTypeDName = "";
    deviceTypeDName = deviceTypeDName.trim();

    if (deviceDesc == null) deviceDesc = "";
    deviceDesc = deviceDesc.trim();

    if (osCommandName == null) osCommandName = "";
    osCommandName = osCommandName.trim();
    
    String programDeviceCacheName = 
                        getDeviceCacheName(2);

    // An existing cache entry is updated rather than replaced, so a rule list stored earlier
    // survives when rulesTo is null.
    DictionaryData programDeviceData = (DictionaryData)NotifRulesPref.
                        getCachedObject(bajaContext, 
                                        programDeviceCacheName);
    
    if (programDeviceData == null) 
      programDeviceData = new DictionaryData();
    
    programDeviceData.put("deviceName",     deviceName);
    programDeviceData.put("deviceTypeDName",   deviceTypeDName);
    programDeviceData.put("deviceDesc",     deviceDesc);    
    programDeviceData.put("osCommandName",      osCommandName);          
    if (rulesTo != null)
      programDeviceData.put("deviceRulesList",  rulesTo);                    

    // set cache
    NotifRulesPref.setCachedObject(bajaContext, 
                                   programDeviceCacheName,
                                   programDeviceData,
                                   Long.MAX_VALUE);
    
    return true;
  } // cacheCommandData

  /**
   * PL/SQL counterpart of cacheCommandData. It writes the type 4 cache and stores the procedure
   * name under plsqlProcName.
   */
  protected static boolean cachePlsqlProcData(BajaContext bajaContext,
      String deviceName, String deviceTypeDName,
      String deviceDesc, String plsqlProcName, 
      GenDataObjectList rulesTo)
  {
    if (bajaContext == null) return false;
    
    if (deviceName == null) deviceName = "";
    deviceName = deviceName.trim();

    if (deviceTypeDName == null) deviceTypeDName = "";
    deviceTypeDName = deviceTypeDName.trim();

    if (deviceDesc == null) deviceDesc = "";
    deviceDesc = deviceDesc.trim();

    if (plsqlProcName == null) plsqlProcName = "";
    plsqlProcName = plsqlProcName.trim();
    
    String plsqlProcDeviceCacheName = 
                        getDeviceCacheName(4);

    DictionaryData plsqlProcDeviceData = (DictionaryData)NotifRulesPref.
                        getCachedObject(bajaContext, 
                                        plsqlProcDeviceCacheName);
    
    if (plsqlProcDeviceData == null) 
      plsqlProcDeviceData = new DictionaryData();
    
    plsqlProcDeviceData.put("deviceName",     deviceName);
    plsqlProcDeviceData.put("deviceTypeDName",   deviceTypeDName);
    plsqlProcDeviceData.put("deviceDesc",     deviceDesc);    
    plsqlProcDeviceData.put("plsqlProcName",      plsqlProcName);          
    if (rulesTo != null)
        plsqlProcDeviceData.put("deviceRulesList",  rulesTo);                    

    // set cache
    NotifRulesPref.setCachedObject(bajaContext, 
                                   plsqlProcDeviceCacheName,
                                   plsqlProcDeviceData,
                                   Long.MAX_VALUE);
    
    return true;
  } // cachePlsqlProcData

  /**
   * SNMP counterpart that writes the type 3 cache. A blank or missing port or community is stored
   * as "162" or public; for example a port of " " becomes "162".
   */
  protected static boolean cacheSnmpData(BajaContext bajaContext,
        String deviceName, String deviceTypeDName,
        String deviceDesc, 
        String snmpHostName,
        String snmpPort, String snmpCommunity,
        GenDataObjectList rulesTo)
  {
    if (bajaContext == null) return false;

    if (deviceName == null) deviceName = "";
    deviceName = deviceName.trim();

    if (deviceTypeDName == null) deviceTypeDName = "";
    deviceTypeDName = deviceTypeDName.trim();

    if (deviceDesc == null) deviceDesc = "";
    deviceDesc = deviceDesc.trim();

    if (snmpHostName == null) snmpHostName = "";
    snmpHostName = snmpHostName.trim();
    
    if ((snmpPort == null) || (snmpPort.trim().length() == 0)) 
      snmpPort = DEFAULT_SNMP_PORT_STR;
    if ((snmpCommunity == null) || (snmpCommunity.trim().length() == 0)) 
      snmpCommunity = PUBLIC_COMMUNITY;

    String snmpHostDeviceCacheName = 
                        getDeviceCacheName(3);

    DictionaryData snmpHostDeviceData = (DictionaryData)NotifRulesPref.
                        getCachedObject(bajaContext, 
                                        snmpHostDeviceCacheName);
    
    if (snmpHostDeviceData == null) 
      snmpHostDeviceData = new DictionaryData();
    
    snmpHostDeviceData.put("deviceName",        deviceName);
    snmpHostDeviceData.put("deviceTypeDName",   deviceTypeDName);
    snmpHostDeviceData.put("deviceDesc",        deviceDesc); 
    snmpHostDeviceData.put("snmpHostName",      snmpHostName);                   
    snmpHostDeviceData.put("snmpPort",          snmpPort);          
    snmpHostDeviceData.put("snmpCommunity",     snmpCommunity);          

    if (rulesTo != null)
      snmpHostDeviceData.put("deviceRulesList",  rulesTo);                    

    // set cache
    NotifRulesPref.setCachedObject(bajaContext, 
                                   snmpHostDeviceCacheName,
                                   snmpHostDeviceData,
                                   Long.MAX_VALUE);
    
    return true;
  } // cacheSnmpData

  /**
   * Returns the cached dictionary for device type 2, 3 or 4. It returns null for any other type
   * without touching the cache, and also when nothing is cached under that key.
   */
  protected static DictionaryData getCachedDeviceData(BajaContext bajaContext,
                                            int deviceType)
  {
    String deviceCacheName = "";
        
    if (deviceType == 2)
      deviceCacheName = getDeviceCacheName(2);
    else if (deviceType == 4)
      deviceCacheName = getDeviceCacheName(4);
    else if (deviceType == 3)
      deviceCacheName = getDeviceCacheName(3);
    else
      return null;
    
    DictionaryData deviceData = (DictionaryData)
      NotifRulesPref.getCachedObject(bajaContext, 
                                     deviceCacheName);
    
    return deviceData;
    
  } // getCachedDeviceData
  
  // device types: 2 = OS command, 4 = PL/SQL, 3 = SNMP
  protected static String getDeviceCacheName(int deviceType)
  {
    // Unknown types map to the empty string. Within this class, callers either check the type
    // first or pass one of the three known values.
    if (deviceType == 2)
      return PROGRAM_DEVICE_CACHE_NAME;
    else if (deviceType == 4)
      return PLSQL_DEVICE_CACHE_NAME;
    else if (deviceType == 3)
      return SNMP_DEVICE_CACHE_NAME;
    else
      return "";
  }

  /**
   * Single place that names the list page cache, shared by the read, the write and the reset.
   */
  protected static String getNotifDevicesSetupCacheName()
  {
    return NOTIF_DEVICES_SETUP_CACHE_NAME;
  }
  
  /**
   * Clears one device cache. It returns false for a null context or a type other than 2, 3 or 4,
   * and true once the reset is requested.
   */
  protected static boolean resetDeviceDataCache(BajaContext bajaContext, 
                                      int deviceType)
  {
    if (bajaContext == null) return false;
    
    String deviceCacheName = "";
    
    if (deviceType == 2)
      deviceCacheName = getDeviceCacheName(2); 
    else if (deviceType == 4)
      deviceCacheName = getDeviceCacheName(4);       
    else if (deviceType == 3)
      deviceCacheName = getDeviceCacheName(3);       
    else
      return false;
    
    NotifRulesPref.resetCachedObject(bajaContext, deviceCacheName);          
  
    return true;
  
  } // resetDeviceDataCache()

  /**
   * Clears the cached list page data, so the next getNotifDevicesData call reads from the database
   * again.
   */
  protected static boolean resetNotifDevicesSetupDataCache(BajaContext bajaContext)
  {
    if (bajaContext == null) return false;
        
    NotifRulesPref.resetCachedObject(bajaContext, 
        getNotifDevicesSetupCacheName());          
  
    return true;
  
  } // resetNotifDevicesSetupDataCache()


  /**
   * Parses a sort column number and falls back to 1. For example, "2" gives 2, while "x" or null
   * gives 1, because parseInt throws NumberFormatException for both.
   */
  protected static int getSortColumn(String sortColVal) 
  {
    // 1 if nothing is requested, sort picking the device field
    int sortCol = 1;
    
    try
    {
      sortCol = Integer.parseInt(sortColVal);
    }
    catch (NumberFormatException e) {sortCol = 1;}
    
    return sortCol;
    
  } // getSortColumn
  
  /**
   * Returns true only for the exact string ascending; null, descending or any other text gives
   * false.
   */
  protected static boolean getSortState(String sortState)
  {
    if (sortState == null) return false;
    
    boolean ascending = false;
    if ("ascending".equals(sortState))
      ascending = true;      
    
    return ascending;
    
  } // getSortState

  /**
   * Loads an OS command device with get_program_device_data and writes it either into ddo (view
   * and delete modes) or into the type 2 cache (edit mode). It returns the exception that stopped
   * the load, or null. Null also comes back without any query when mode or the context is null, or
   * when create or delete mode comes without ddo, and callers then report success.
   */
  private static Exception getProgramDeviceDetailData(BajaContext bContext, String deviceName,
      DictionaryData ddo, String mode)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getProgramDeviceDetailData(): IN");

    // sanity test [1]
    if (mode == null) return null;
    
    // sanity test [2]
    if (bContext == null) return null;
    
    // sanity test [3]
    if (mode.equals("create") && (ddo == null)) return null;
    
    // sanity test [4]
    if (mode.equals("delete") && (ddo == null)) return null;
    
    HttpServletRequest request = bContext.getServletRequest();
      
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
    
    GenDataObjectList rulesTo = new GenDataObjectList(false);
    
    // 2: OS command device
    String deviceType     = "2";
    String deviceDesc     = ""; 
    String deviceOwner    = ""; 
    String commandName    = ""; 
    // The type display label is resolved before the query so it is available for both ddo and the
    // cache.
    String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(
        bContext, 2);    
    
    // The trimmed name is the procedure input; a null name is sent as an empty string.
    if (deviceName == null) deviceName = "";
    deviceName = deviceName.trim();
    
    // ####################
    // Step [1]
    // Handle retval
    // ####################
    OracleConnection conn            = null;
    OracleCallableStatement stmt     = null;
    ConnectionService connectionSvc  = (ConnectionService) ServiceUtil.getService(bContext,
        (connectionServiceClass == null ? 
            (connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService")) : 
              connectionServiceClass).getName()); 
    
    Exception        ex              = null; 

    String           strFrame        = null;      
    long             startTimer      = 0;   
    long             stopTimer       = 0; 

    // [1]. rule data
    ResultSet ruleDataRS      = null;
    // [2]. rule to, if any 
    ResultSet ruleRS          = null;

    // [3]. rule parameters 
  ResultSet ruleParameterRS = null;
    
    try
    {
      // ###################
      // Step [2]
      // call procedure
      // ###################
      startTimer = System.currentTimeMillis();
      
      // Three cursors come back: device data in parameter 2, the rules that use the device in 3,
      // and the command parameters in 4.
      String query = "begin "+ 
                         "mgmt_preferences.get_program_device_data(?,?,?,?); "+
                     "end; ";
      
      if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

      conn = (OracleConnection) connectionSvc.getConnection(bContext.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      stmt.clearParameters();     
        
      // param #1 : deviceName
      stmt.setString(1, deviceName);
      
      // param #2: retval #1
      stmt.registerOutParameter(2, OracleTypes.CURSOR);
      // param #3: retval #2
      stmt.registerOutParameter(3, OracleTypes.CURSOR);
      // param #4: retval #3
      stmt.registerOutParameter(4, OracleTypes.CURSOR);
      
      // exec stmt.
      stmt.execute();
    
      ruleDataRS      = stmt.getCursor(2);
      ruleRS          = stmt.getCursor(3);
      ruleParameterRS = stmt.getCursor(4);
      
      // ###################
      // Retrieve Data
      // ###################
      // [2.1] ruleDataRS
      // get column indices
      int q1_deviceNameIndex   = ruleDataRS.findColumn("device_name");
      int q1_deviceDescIndex   = ruleDataRS.findColumn("device_description");      
      int q1_deviceTypeIndex   = ruleDataRS.findColumn("type");      
      int q1_deviceOwnerIndex  = ruleDataRS.findColumn("profile_name");
      int q1_commandIndex      = ruleDataRS.findColumn("program");
      
      int rowCount = 0;
      // Only the first device row is used, because rowCount ends the loop after one pass.
      while ((ruleDataRS != null) && ruleDataRS.next() && rowCount < 1)
      {
        rowCount++;
        
        // ############################### 
        // basic data
        // ###############################
        deviceName = ruleDataRS.getString(q1_deviceNameIndex);
        deviceDesc = ruleDataRS.getString(q1_deviceDescIndex);    
        
        // commandName starts as the program column and then has the parameters appended to it
        // below.
        commandName = ruleDataRS.getString(q1_commandIndex);
        
        deviceOwner = ruleDataRS.getString(q1_deviceOwnerIndex); 
        
        if (deviceName == null) deviceName = "";
        if (deviceDesc == null) deviceDesc = "";
        if (commandName == null) commandName = "";
        if (deviceOwner == null) deviceOwner = ""; 
      }
      
      // [2.2] ruleToRS
      int q2_ruleNameIndex   = ruleRS.findColumn("rule_name");
      int q2_ruleOwnerIndex  = ruleRS.findColumn("owner");
      
      // Each rule row becomes a ruleName and ruleOwner entry. In delete mode, the size of rulesTo
      // decides which confirmation text is shown.
      while ((ruleRS != null) && ruleRS.next()) 
      {
        DictionaryData ruleToDdo = new DictionaryData();
        
        String ruleName = ruleRS.getString(q2_ruleNameIndex);        
        String ruleOwner = ruleRS.getString(q2_ruleOwnerIndex);
        
        if (ruleName == null) ruleName = "";
        if (ruleOwner == null) ruleOwner = "";
        
        if (m_log.isDebugEnabled()) 
          m_log.debug(ruleName + " - " + ruleOwner);
        
        ruleToDdo.put("ruleName", ruleName);
        ruleToDdo.put("ruleOwner", ruleOwner);
        
        rulesTo.addItem(ruleToDdo);
      } // rule rows extracted from rs
      

      // [2.3] rule parameters
      int q3_parameterIndex = ruleParameterRS.findColumn("parameter");
      int q3_positionIndex  = ruleParameterRS.findColumn("position");            
      
      // Parameters are appended in cursor order; the position column is only logged.
      while ((ruleParameterRS != null) && ruleParameterRS.next()) 
      {
        DictionaryData ruleParameterDdo = new DictionaryData();
        
        String parameter = ruleParameterRS.getString(q3_parameterIndex);        
        int position = ruleParameterRS.getInt(q3_positionIndex);
        
        // With program /bin/page and the parameters -u and "on call", the command shown becomes
        // /bin/page -u "on call": only a parameter containing a space is wrapped in double quotes.
        if (parameter == null) parameter = "";
        
        if (m_log.isDebugEnabled()) 
          m_log.debug(parameter + " - " + position);
                
        // quote parameters that contain blanks
        if (parameter.indexOf(" ") <0) 
          commandName += " " + parameter; 
        else                    
          commandName += (" \"" + parameter + "\"");
      } // rule rows extracted from rs

      // View and delete fill the caller's ddo. Edit writes the cache instead and leaves ddo alone,
      // which is why the setup pages can pass null.
      if (mode.equals("view") || mode.equals("delete"))
      { // no further updates, post-process data_props
        ddo.put("deviceName", deviceName);
        ddo.put("deviceType", deviceType);
        ddo.put("deviceDesc", deviceDesc);     
        ddo.put("deviceTypeDName",   deviceTypeDName);
        ddo.put("osCommandName",  commandName) ;
        ddo.put("deviceOwner",    deviceOwner);
        ddo.put("deviceRulesList", rulesTo);

        if (mode.equals("delete")) 
        {
          Object deviceNameObj[] = {deviceName};
          // With no rules, rulesExist is "false" and one confirmation message is set. Otherwise
          // rulesExist is "true" and two messages are set, the first naming the device.
          if (rulesTo.getLength() == 0)
          {
            ddo.put("rulesExist", "false");          
            ddo.put("confirmationMsg", MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG"),
                deviceNameObj));

          }
          else 
          {
            ddo.put("rulesExist", "true");          
            ddo.put("confirmationMsg1", MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG_1"),
                                                            deviceNameObj));
            ddo.put("confirmationMsg2", resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG_2"));            
          }
        }
      }
      else if (mode.equals("edit"))
      {
        // #######################################
        // Update cache
        // #######################################
        cacheCommandData(bContext, deviceName, deviceTypeDName, deviceDesc, 
                         commandName, rulesTo);
      }
      
      stopTimer = System.currentTimeMillis();
    } // try-block
    catch (Exception sqle)
    {
      m_log.error(sqle.getMessage(), sqle);
      
      // The exception goes back to the caller, which maps SQL codes to its own messages. The
      // finally block still closes the connection, the statement and all three cursors.
      return sqle;      
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(ruleDataRS);
      JDBCUtil.close(ruleRS);
      JDBCUtil.close(ruleParameterRS);
    }
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("No.of milliseconds for executing query: " +
                    (stopTimer - startTimer));
      m_log.debug("NotifPrefData.getProgramDeviceDetailData(): OUT");
    }
    
    // ex is never assigned in this method, so a load that completes returns null.
    return ex;
    
  } // getProgramDeviceDetailData()


  /**
   * PL/SQL counterpart of the OS command loader. It calls get_plsql_device_data, which returns two
   * cursors, device data and rules. The program column holds the procedure name, and there are no
   * parameters to append.
   */
  private static Exception getPlsqlDeviceDetailData(BajaContext bContext, String deviceName,
      DictionaryData ddo, String mode)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getPlsqlDeviceDetailData(): IN");

    // sanity test [1]
    if (mode == null) return null;
    
    // sanity test [2]
    if (bContext == null) return null;
    
    // sanity test [3]
    if (mode.equals("create") && (ddo == null)) return null;
    
    // sanity test [4]
    if (mode.equals("delete") && (ddo == null)) return null;
    
    HttpServletRequest request = bContext.getServletRequest();
      
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
    
    GenDataObjectList rulesTo = new GenDataObjectList(false);
    
    // 4: PL/SQL device
    String deviceType     = "4";
    String deviceDesc     = ""; 
    String deviceOwner    = ""; 
    String plsqlProcName  = ""; 

   String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(
       bContext, 4);    
    
    if (deviceName == null) deviceName = "";
    deviceName = deviceName.trim();
    
    // ####################
    // Step [1]
    // Handle retval
    // ####################
    OracleConnection conn            = null;
    OracleCallableStatement stmt     = null;
    ConnectionService connectionSvc  = (ConnectionService) ServiceUtil.getService(bContext,
        (connectionServiceClass == null ? 
            (connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService")) : 
              connectionServiceClass).getName()); 
    
    Exception        ex              = null; 

    String           strFrame        = null;      
    long             startTimer      = 0;   
    long             stopTimer       = 0; 

    // [1]. rule data
    ResultSet ruleDataRS      = null;
    
    // [2]. rule to, if any 
    ResultSet ruleRS          = null;
        
    try
    {
      // ###################
      // Step [2]
      // call procedure
      // ###################
      startTimer = System.currentTimeMillis();
      
      String query = "begin "+ 
                         "mgmt_preferences.get_plsql_device_data(?,?,?); "+
                     "end; ";
      
      if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

      conn = (OracleConnection) connectionSvc.getConnection(bContext.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      stmt.clearParameters();     
        
      // param #1 : deviceName
      stmt.setString(1, deviceName);
      
      // param #2: retval #1
      stmt.registerOutParameter(2, OracleTypes.CURSOR);
      // param #3: retval #2
      stmt.registerOutParameter(3, OracleTypes.CURSOR);
      
      // exec stmt.
      stmt.execute();
      
      ruleDataRS      = stmt.getCursor(2);
      ruleRS          = stmt.getCursor(3);
      
      // ###################
      // Retrieve Data
      // ###################
      // [3.1] ruleDataRS
      // get column indices
      int q1_deviceNameIndex   = ruleDataRS.findColumn("device_name");
      int q1_deviceDescIndex   = ruleDataRS.findColumn("device_description");      
      int q1_deviceTypeIndex   = ruleDataRS.findColumn("type");      
      int q1_deviceOwnerIndex  = ruleDataRS.findColumn("profile_name");
      int q1_plsqlProcIndex      = ruleDataRS.findColumn("program");
      
      int rowCount = 0;
      // Only the first row is used, as in the OS command loader.
      while ((ruleDataRS != null) && ruleDataRS.next() && rowCount < 1)
      {
        rowCount++;
        
        // ############################### 
        // basic data
        // ###############################
        deviceName = ruleDataRS.getString(q1_deviceNameIndex);
        deviceDesc = ruleDataRS.getString(q1_deviceDescIndex);    
        
        plsqlProcName = ruleDataRS.getString(q1_plsqlProcIndex);
        
        deviceOwner = ruleDataRS.getString(q1_deviceOwnerIndex); 
        
        if (deviceName == null) deviceName = "";
        if (deviceDesc == null) deviceDesc = "";
        if (plsqlProcName == null) plsqlProcName = "";
        if (deviceOwner == null) deviceOwner = ""; 
      }
      
      // [3.2] ruleToRS
      int q2_ruleNameIndex   = ruleRS.findColumn("rule_name");
      int q2_ruleOwnerIndex  = ruleRS.findColumn("owner");
      
      while ((ruleRS != null) && ruleRS.next()) 
      {
        DictionaryData ruleToDdo = new DictionaryData();
        
        String ruleName = ruleRS.getString(q2_ruleNameIndex);        
        String ruleOwner = ruleRS.getString(q2_ruleOwnerIndex);
        
        if (ruleName == null) ruleName = "";
        if (ruleOwner == null) ruleOwner = "";
        
        if (m_log.isDebugEnabled()) 
          m_log.debug(ruleName + " - " + ruleOwner);
        
        ruleToDdo.put("ruleName", ruleName);
        ruleToDdo.put("ruleOwner", ruleOwner);
        
        rulesTo.addItem(ruleToDdo);
      } // rule rows extracted from rs
      

      if (mode.equals("view") || mode.equals("delete"))
      { // no further updates, post-process data_props
        ddo.put("deviceName", deviceName);
        ddo.put("deviceType", deviceType);
        ddo.put("deviceDesc", deviceDesc);     
        ddo.put("deviceTypeDName",   deviceTypeDName);
        ddo.put("plsqlProcName",  plsqlProcName) ;
        ddo.put("deviceOwner",    deviceOwner);
        ddo.put("deviceRulesList", rulesTo);

        if (mode.equals("delete")) 
        {
          Object deviceNameObj[] = {deviceName};
          if (rulesTo.getLength() == 0)
          {
            ddo.put("rulesExist", "false");          
            ddo.put("confirmationMsg", MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG"),
                deviceNameObj));

          }
          else 
          {
            ddo.put("rulesExist", "true");          
            ddo.put("confirmationMsg1", MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG_1"),
                                                            deviceNameObj));
            ddo.put("confirmationMsg2", resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG_2"));            
          }
        }
      }
      else if (mode.equals("edit"))
      {
        // #######################################
        // Update cache
        // #######################################
        cachePlsqlProcData(bContext, deviceName, deviceTypeDName, deviceDesc, 
                         plsqlProcName, rulesTo);
      }
      
      stopTimer = System.currentTimeMillis();
    } // try-block
    catch (Exception sqle)
    {
      m_log.error(sqle.getMessage(), sqle);
      
      // The finally block closes both cursors along with the connection and statement before the
      // caller sees the exception.
      return sqle;      
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(ruleDataRS);
      JDBCUtil.close(ruleRS);
    }
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("No.of milliseconds for executing query: " +
                    (stopTimer - startTimer));
      m_log.debug("NotifPrefData.getPlsqlDeviceDetailData(): OUT");
    }
    
    return ex;
    
  } // getPlsqlDeviceDetailData()

  /**
   * SNMP counterpart that calls get_snmp_device_data. The device cursor adds host, port and
   * community, and edit mode writes them through cacheSnmpData with the port turned into text.
   */
  private static Exception getSnmpDeviceDetailData(BajaContext bContext, String deviceName,
      DictionaryData ddo, String mode)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.getSnmpDeviceDetailData(): IN");

    // sanity test [1]
    if (mode == null) return null;
    
    // sanity test [2]
    if (bContext == null) return null;
    
    // sanity test [3]
    if (mode.equals("create") && (ddo == null)) return null;
    
    // sanity test [4]
    if (mode.equals("delete") && (ddo == null)) return null;
    
    HttpServletRequest request = bContext.getServletRequest();
      
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
    
    GenDataObjectList rulesTo = new GenDataObjectList(false);
    
    // 3: SNMP device
    String deviceType     = "3";
    String deviceDesc     = ""; 
    String deviceOwner    = ""; 
    String snmpHostName   = "";
    // Defaults that stay in place when no device row is returned.
    int snmpPort          = DEFAULT_SNMP_PORT;
    String snmpCommunity  = PUBLIC_COMMUNITY; 
    
    String deviceTypeDName = NotifRulesPref.getDeviceTypeDisplayName(
        bContext, 3);    
    
    if (deviceName == null) deviceName = "";
    deviceName = deviceName.trim();
    
    // ####################
    // Step [1]
    // Handle retval
    // ####################
    OracleConnection conn            = null;
    OracleCallableStatement stmt     = null;
    ConnectionService connectionSvc  = (ConnectionService) ServiceUtil.getService(bContext,
        (connectionServiceClass == null ? 
            (connectionServiceClass = loadClass("oracle.sysman.emSDK.svc.conn.ConnectionService")) : 
              connectionServiceClass).getName()); 
    
    Exception        ex              = null; 

    String           strFrame        = null;      
    long             startTimer      = 0;   
    long             stopTimer       = 0; 

    // [1]. rule data
    ResultSet ruleDataRS      = null;
    
    // [2]. rule to, if any 
    ResultSet ruleRS          = null;
        
    try
    {
      // ###################
      // Step [2]
      // call procedure
      // ###################
      startTimer = System.currentTimeMillis();
      
      String query = "begin "+ 
                         "mgmt_preferences.get_snmp_device_data(?,?,?); "+
                     "end; ";
      
      if (m_log.isDebugEnabled()) m_log.debug("Query: " + query);

      conn = (OracleConnection) connectionSvc.getConnection(bContext.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(query);
      stmt.clearParameters();     
        
      // param #1 : deviceName
      stmt.setString(1, deviceName);
      
      // param #2: retval #1
      stmt.registerOutParameter(2, OracleTypes.CURSOR);
      // param #3: retval #2
      stmt.registerOutParameter(3, OracleTypes.CURSOR);
      
      // exec stmt.
      stmt.execute();
      
      ruleDataRS      = stmt.getCursor(2);
      ruleRS          = stmt.getCursor(3);
      
      // ###################
      // Retrieve Data
      // ###################
      // [3.1] ruleDataRS
      // get column indices
      int q1_deviceNameIndex    = ruleDataRS.findColumn("device_name");
      int q1_deviceDescIndex    = ruleDataRS.findColumn("device_description");      
      int q1_deviceTypeIndex    = ruleDataRS.findColumn("type");      
      int q1_deviceOwnerIndex   = ruleDataRS.findColumn("profile_name");
      int q1_snmpHostNameIndex  = ruleDataRS.findColumn("snmp_host");
      int q1_snmpPortIndex      = ruleDataRS.findColumn("snmp_port");      
      int q1_snmpCommunityIndex = ruleDataRS.findColumn("snmp_community");
      
      int rowCount = 0;
      while ((ruleDataRS != null) && ruleDataRS.next() && rowCount < 1)
      {
        rowCount++;
        
        // ############################### 
        // basic data
        // ###############################
        deviceName      = ruleDataRS.getString(q1_deviceNameIndex);
        deviceDesc      = ruleDataRS.getString(q1_deviceDescIndex);    
        snmpHostName    = ruleDataRS.getString(q1_snmpHostNameIndex);
        // getInt returns 0 for a NULL port column, so that case yields 0 rather than 162; a NULL
        // community does fall back to public.
        snmpPort        = ruleDataRS.getInt(q1_snmpPortIndex);
        snmpCommunity   = ruleDataRS.getString(q1_snmpCommunityIndex);
        deviceOwner     = ruleDataRS.getString(q1_deviceOwnerIndex); 
        
        if (deviceName == null) deviceName = "";
        if (deviceDesc == null) deviceDesc = "";
        if (snmpHostName == null) snmpHostName = "";
        if (snmpCommunity == null) snmpCommunity = PUBLIC_COMMUNITY;
        if (deviceOwner == null) deviceOwner = ""; 
      }
      
      // [3.2] ruleToRS
      int q2_ruleNameIndex   = ruleRS.findColumn("rule_name");
      int q2_ruleOwnerIndex  = ruleRS.findColumn("owner");
      
      while ((ruleRS != null) && ruleRS.next()) 
      {
        DictionaryData ruleToDdo = new DictionaryData();
        
        String ruleName = ruleRS.getString(q2_ruleNameIndex);        
        String ruleOwner = ruleRS.getString(q2_ruleOwnerIndex);
        
        if (ruleName == null) ruleName = "";
        if (ruleOwner == null) ruleOwner = "";
        
        if (m_log.isDebugEnabled()) 
          m_log.debug(ruleName + " - " + ruleOwner);
        
        ruleToDdo.put("ruleName", ruleName);
        ruleToDdo.put("ruleOwner", ruleOwner);
        
        rulesTo.addItem(ruleToDdo);
      } // rule rows extracted from rs
      

      if (mode.equals("view") || mode.equals("delete"))
      { // no further updates, post-process data_props
        ddo.put("deviceName",     deviceName);
        ddo.put("deviceType",     deviceType);
        ddo.put("deviceDesc",     deviceDesc);     
        ddo.put("deviceTypeDName",   deviceTypeDName);
        ddo.put("snmpHostName",   snmpHostName) ;
        // The port goes into ddo as a string, so 162 becomes "162".
        ddo.put("snmpPort",       snmpPort +"") ;
        ddo.put("snmpCommunity",  snmpCommunity) ;
        ddo.put("deviceOwner",    deviceOwner);
        ddo.put("deviceRulesList", rulesTo);

        if (mode.equals("delete")) 
        {
          Object deviceNameObj[] = {deviceName};
          if (rulesTo.getLength() == 0)
          {
            ddo.put("rulesExist", "false");          
            ddo.put("confirmationMsg", MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG"),
                deviceNameObj));

          }
          else 
          {
            ddo.put("rulesExist", "true");          
            ddo.put("confirmationMsg1", MessageFormat.format(resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG_1"),
                                                            deviceNameObj));
            ddo.put("confirmationMsg2", resB.getString("DELETE_NOTIF_DEVICE_CONF_MSG_2"));            
          }
        }
      }
      else if (mode.equals("edit"))
      {
        // #######################################
        // Update cache
        // #######################################
        cacheSnmpData(bContext, deviceName, deviceTypeDName, deviceDesc, 
                      snmpHostName, snmpPort +"", snmpCommunity, rulesTo);
      }
      
      stopTimer = System.currentTimeMillis();
    } // try-block
    catch (Exception sqle)
    {
      m_log.error(sqle.getMessage(), sqle);
      
      return sqle;      
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(ruleDataRS);
      JDBCUtil.close(ruleRS);
    }
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("No.of milliseconds for executing query: " +
                    (stopTimer - startTimer));
      m_log.debug("NotifPrefData.getSnmpDeviceDetailData(): OUT");
    }
    
    return ex;
    
  } // getSnmpDeviceDetailData()

  
  /**
   * <summary>Did an error occur on this page?</summary>
   * <param name="request">The current request</param>
   * <returns><code>true</code> if an error occured on this page and
   * <code>false</code> otherwise.</returns>
   */
  private static boolean mailServerErrorOccurred(HttpServletRequest request)
  {
    // Asks NotifRulesPref whether any of the four mail error attributes is set on the request. The
    // names must match the ones listed in getMailServerSetupErrorData.
    if (request == null) return false;

    return NotifRulesPref.pageErrorOccurred(request, new String[] {
        "showEmptyMailGatewayError",
          "showInvalidMailGatewayError",
          "showEmptyMailNameError",
          "showEmptyMailAddressError"});
   } 

   /**
   * <summary>Did an error occur on this page?</summary>
   * <param name="request">The current request</param>
   * <returns><code>true</code> if an error occured on this page and
   * <code>false</code> otherwise.</returns>
   */
  private static boolean programSetupErrorOccurred(HttpServletRequest request)
  {
    // Same check for the five error attributes of the OS command form, matching
    // getProgramSetupErrorData.
    if (request == null) return false;

    return NotifRulesPref.pageErrorOccurred(request, new String[] {
        "showEmptyDeviceNameError",
          "showInvalidDeviceNameError",
          "showDuplicateDeviceNameError",
          "showEmptyCommandNameError",
          "showInvalidCommandError"});
   } 

   /**
   * <summary>Did an error occur on this page?</summary>
   * <param name="request">The current request</param>
   * <returns><code>true</code> if an error occured on this page and
   * <code>false</code> otherwise.</returns>
   */
  private static boolean plsqlSetupErrorOccurred(HttpServletRequest request)
  {
    // Error attributes of the PL/SQL form, matching getPlsqlSetupErrorData.
    if (request == null) return false;

    return NotifRulesPref.pageErrorOccurred(request, new String[] {
        "showEmptyDeviceNameError",
          "showInvalidDeviceNameError",
          "showDuplicateDeviceNameError",
          "showEmptyPlsqlNameError",
          "showInvalidProcedureError"});
   } 

   /**
   * <summary>Did an error occur on this page?</summary>
   * <param name="request">The current request</param>
   * <returns><code>true</code> if an error occured on this page and
   * <code>false</code> otherwise.</returns>
   */
  private static boolean snmpSetupErrorOccurred(HttpServletRequest request)
  {
    // Error attributes of the SNMP form, matching getSnmpSetupErrorData.
    if (request == null) return false;

    return NotifRulesPref.pageErrorOccurred(request, new String[] {
        "showEmptyDeviceNameError",
          "showInvalidDeviceNameError",
          "showDuplicateDeviceNameError",
          "showEmptySnmpHostNameError",
          "showInvalidSnmpPortError"});
   } 

   /**
    * Fills in the error data for the mail server fields whose error
    * conditions are flagged by request attributes.
    */

   private static void getMailServerSetupErrorData(RenderingContext context, DictionaryData ddo)
   {
    // Returns without changes if the context or ddo is null.
    if ((context == null) || (ddo == null)) return;
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();

    String errMsg = "";    

    // #################
    // get NLS bundle
    // #################
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

    // exceptionNames and errorDo are parallel arrays: entry i of errorDo describes the error set
    // by exceptionNames[i], so both must change together.
    String [] exceptionNames =
      {
        "showEmptyMailGatewayError",
        "showInvalidMailGatewayError",
      "showEmptyMailNameError",
          "showEmptyMailAddressError"
          };
    
    ErrorData [] errorDo = new ErrorData[4];
    
    String errTitle = "";
    String msg      = "";    
    String notifDevicesAction = "";    

    // ###################
    // Mail Gateway
    // ###################
    // [0]
    errTitle = resB.getString("OUTGOING_MAIL_SERVER"); 
    msg      = resB.getString("OUTGOING_MAIL_SERVER_ERR");
    notifDevicesAction = resB.getString("OUTGOING_MAIL_SERVER_ERR_ACTION"); 
    
    // Both gateway entries share the title, field and inline message ids and differ only in
    // message and action text.
    errorDo[0] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "gatewayAnchor",        // anchor
                               "gateway",              // field with error
                               "gatewayInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "gatewayMsgType");   // inline msg-type 
    // [1]
    msg      = resB.getString("OUTGOING_MAIL_SERVER_ERR_INVALID");
    notifDevicesAction = resB.getString("OUTGOING_MAIL_SERVER_ERR_INVALID_ACTION"); 
    
    errorDo[1] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "gatewayAnchor",        // anchor
                               "gateway",              // field with error
                               "gatewayInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "gatewayMsgType");   // inline msg-type 

    // ###################
    // Mail Name
    // ###################
    // [2]
    errTitle = resB.getString("IDENTIFY_SENDER"); 
    msg      = resB.getString("IDENTIFY_SENDER_ERR");
    notifDevicesAction = resB.getString("IDENTIFY_SENDER_ERR_ACTION"); 
    
    errorDo[2] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "mailNameAnchor",        // anchor
                               "mailname",              // field with error
                               "mailNameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "mailNameMsgType");   // inline msg-type 

    // ###################
    // Mail Address
    // ###################
    // [3]
    errTitle = resB.getString("SENDERS_MAIL_ADDRESS"); 
    msg      = resB.getString("SENDERS_MAIL_ADDRESS_ERR");
    notifDevicesAction = resB.getString("SENDERS_MAIL_ADDRESS_ERR_ACTION"); 
    
    errorDo[3] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "mailAddressAnchor",        // anchor
                               "mailaddress",              // field with error
                               "mailAddressInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "mailAddressMsgType");   // inline msg-type 


    // errorData and errorOccurred are the key names handed to ErrorUtil for the result written
    // into ddo.
    ErrorUtil.getErrorData(ddo, 
                           request, 
                           exceptionNames, 
                           errorDo, 
                           "errorData",
                           "errorOccurred");  
   } // getMailServerSetupErrorData

   /**
    * Builds the form error data for the OS command form: three device name errors that share the
    * dname ids, then two command errors that share the osCommand ids.
    */
   private static void getProgramSetupErrorData(RenderingContext context, DictionaryData ddo)
   {
    if ((context == null) || (ddo == null)) return;
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();

    String errMsg = "";    

    // #################
    // get NLS bundle
    // #################
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

    String [] exceptionNames =
      {
        "showEmptyDeviceNameError",
        "showInvalidDeviceNameError",
        "showDuplicateDeviceNameError",
          "showEmptyCommandNameError",
          "showInvalidCommandError"};

    // The array size must equal the number of exceptionNames, five here.
    ErrorData [] errorDo = new ErrorData[5];
    
    String errTitle = "";
    String msg      = "";    
    String notifDevicesAction = "";

    // ###################
    // device
    // ###################
    // [0]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_ERR_ACTION"); 
    
    errorDo[0] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // [1]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_INVALID_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_INVALID_ERR_ACTION"); 
    
    errorDo[1] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // [2]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_DUP_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_DUP_ERR_ACTION"); 
    
    errorDo[2] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // ###################
    // OS command
    // ###################
    // [3]
    errTitle = resB.getString("OS_COMMAND_DEV_NAME"); 
    msg      = resB.getString("OS_COMMAND_NAME_ERR");
    notifDevicesAction = resB.getString("OS_COMMAND_NAME_ERR_ACTION"); 
    
    errorDo[3] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "osCommandAnchor",        // anchor
                               "oscommandname",              // field with error
                               "osCommandInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "osCommandMsgType");   // inline msg-type 
    // [4]
    errTitle = resB.getString("OS_COMMAND_DEV_NAME"); 
    msg      = resB.getString("OS_COMMAND_PARSING_ERR");
    notifDevicesAction = resB.getString("OS_COMMAND_PARSING_ERR_ACTION"); 
    
    errorDo[4] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "osCommandAnchor",        // anchor
                               "oscommandname",              // field with error
                               "osCommandInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "osCommandMsgType");   // inline msg-type 


    ErrorUtil.getErrorData(ddo, 
                           request, 
                           exceptionNames, 
                           errorDo, 
                           "errorData",
                           "errorOccurred");      
   } // getProgramSetupErrorData

   /**
    * Form error data for the PL/SQL form, laid out like the OS command version but with the plsql
    * field ids.
    */
   private static void getPlsqlSetupErrorData(RenderingContext context, DictionaryData ddo)
   {
    if ((context == null) || (ddo == null)) return;
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();

    String errMsg = "";    

    // #################
    // get NLS bundle
    // #################
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

    String [] exceptionNames =
      {
        "showEmptyDeviceNameError",
        "showInvalidDeviceNameError",
        "showDuplicateDeviceNameError",
          "showEmptyPlsqlNameError",
          "showInvalidProcedureError"};

    ErrorData [] errorDo = new ErrorData[5];
    
    String errTitle = "";
    String msg      = "";    
    String notifDevicesAction = "";

    // ###################
    // device
    // ###################
    // [0]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_ERR_ACTION"); 
    
    errorDo[0] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // [1]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_INVALID_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_INVALID_ERR_ACTION"); 
    
    errorDo[1] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // [2]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_DUP_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_DUP_ERR_ACTION"); 
    
    errorDo[2] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // ###################
    // PL/SQL procedure
    // ###################
    // [3]
    errTitle = resB.getString("PLSQL_DEV_NAME"); 
    msg      = resB.getString("PLSQL_PROCEDURE_ERR");
    notifDevicesAction = resB.getString("PLSQL_PROCEDURE_ERR_ACTION"); 
    
    errorDo[3] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "plsqlAnchor",        // anchor
                               "plsqlname",              // field with error
                               "plsqlInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "plsqlMsgType");   // inline msg-type 
    // [4]
    errTitle = resB.getString("PLSQL_DEV_NAME"); 
    msg      = resB.getString("PLSQL_PROCEDURE_ERR_ACTION");
    notifDevicesAction = resB.getString("PLSQL_PROCEDURE_ERR_ACTION"); 
    
    errorDo[4] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "plsqlAnchor",        // anchor
                               "plsqlname",              // field with error
                               "plsqlInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "plsqlMsgType");   // inline msg-type 


    ErrorUtil.getErrorData(ddo, 
                           request, 
                           exceptionNames, 
                           errorDo, 
                           "errorData",
                           "errorOccurred");      
   } // getPlsqlSetupErrorData

   /**
    * Form error data for the SNMP form: three device name errors, then host and port errors, each
    * with its own field ids.
    */
   private static void getSnmpSetupErrorData(RenderingContext context, DictionaryData ddo)
   {
    if ((context == null) || (ddo == null)) return;
    
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();

    String errMsg = "";    

    // #################
    // get NLS bundle
    // #################
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);

    String [] exceptionNames =
      {
        "showEmptyDeviceNameError",
        "showInvalidDeviceNameError",
        "showDuplicateDeviceNameError",
          "showEmptySnmpHostNameError",
          "showInvalidSnmpPortError"};

    ErrorData [] errorDo = new ErrorData[5];
    
    String errTitle = "";
    String msg      = "";    
    String notifDevicesAction = "";

    // ###################
    // device
    // ###################
    // [0]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_ERR_ACTION"); 
    
    errorDo[0] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // [1]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_INVALID_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_INVALID_ERR_ACTION"); 
    
    errorDo[1] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // [2]
    errTitle = resB.getString("DEVICE_NAME"); 
    msg      = resB.getString("DEVICE_NAME_DUP_ERR");
    notifDevicesAction = resB.getString("DEVICE_NAME_DUP_ERR_ACTION"); 
    
    errorDo[2] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "dnameAnchor",        // anchor
                               "devicename",              // field with error
                               "dnameInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "dnameMsgType");   // inline msg-type 

    // ###################
    // SNMP Host
    // ###################
    // [3]
    errTitle = resB.getString("SNMP_DEV_NAME"); 
    msg      = resB.getString("SNMP_HOST_ERR");
    notifDevicesAction = resB.getString("SNMP_HOST_ERR_ACTION"); 
    
    errorDo[3] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "snmpHostAnchor",        // anchor
                               "snmphostname",              // field with error
                               "snmpHostInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "snmpHostMsgType");   // inline msg-type 
    // [4]
    errTitle = resB.getString("SNMP_PORT"); 
    msg      = resB.getString("SNMP_PORT_ERR");
    notifDevicesAction = resB.getString("SNMP_PORT_ERR_ACTION"); 
    
    errorDo[4] = new ErrorData(false,        // no server validation
                               errTitle,
                               msg,
                               "snmpPortAnchor",        // anchor
                               "snmpport",              // field with error
                               "snmpPortInlineMsg",     // inline msg-id
                               notifDevicesAction,
                               "snmpPortMsgType");   // inline msg-type 


    ErrorUtil.getErrorData(ddo, 
                           request, 
                           exceptionNames, 
                           errorDo, 
                           "errorData",
                           "errorOccurred");      
   } // getSnmpSetupErrorData

  /**
   * The attribute must be a Boolean. This returns true only when it is present and true, so a
   * missing attribute and FALSE both give false.
   */
  private static boolean testActionPerformed(HttpServletRequest request)
  {
    if (request == null) return false;

    Boolean testActionVal = (Boolean)request.getAttribute("testActionPerformed");
    if (m_log.isDebugEnabled())
      m_log.debug("testActionPerformed: " + testActionVal);

    if ((testActionVal != null) && testActionVal.booleanValue())
      return true;
    else 
      return false;
  }

  private static void addSortData(BajaContext bajaContext, Page currentPage,
      DictionaryData ddo, GenDataObjectList deviceGenDoList)
  {
    // Sets up the two sortable columns of the device table, sorts the rows as the page properties
    // request, and stores the column data under column.
    if (m_log.isDebugEnabled()) 
    {
      m_log.debug("NotifPrefData.addSortData(): IN");        
      m_log.debug("page.getName(): " + currentPage.getName());
    }
    
    HttpServletRequest request = bajaContext.getServletRequest();
    
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
      
    String sortVal      = null;
    String sortState    = null;
    int sortCol         = 1;
    boolean ascending   = true;
    
    if ((bajaContext == null) ||
        (currentPage == null) ||
         (ddo == null) ||
         (deviceGenDoList == null))
       return;
        
    // headings
    String deviceCol       = resB.getString("DEVICE_NAME");
    String deviceTypeCol   = resB.getString("DEVICE_TYPE");
      
    // compare rows by deviceName and deviceTypeDisplayName
    NamedStringComparator name1 = new NamedStringComparator("deviceName");
    NamedStringComparator name2 = new NamedStringComparator("deviceTypeDisplayName");

    // set column info
   ColumnInfo colInfo[] = new ColumnInfo[2];
   // Column 1 is the device name and column 2 the type label, matching the keys each row
   // dictionary holds.
   colInfo[0] = new ColumnInfo(deviceCol, name1, true);
   colInfo[1] = new ColumnInfo(deviceTypeCol, name2, true);

   // set col info @ row container
   deviceGenDoList.setColumnInfo(colInfo);

   // get sort property from the requested table page, if necessary use
   // defaults: No sort, i.e. sort by 1 and nullity of sort state
   sortVal = PageUtil.getDecodedProperty(currentPage, "value");
   // value holds the column number and state the direction; both are read as decoded page
   // properties.
   sortState = PageUtil.getDecodedProperty(currentPage, "state");

   if (sortVal != null)
   { // sort by the requested column

     sortCol =  getSortColumn(sortVal);

     // state ascending/descending
     ascending = getSortState(sortState);

     // With a value but no state, sort(sortCol) is used. With a state, the flag passed is the
     // negation of ascending: ascending gives false, while descending or any other text gives
     // true.
     if ((sortState == null) || "".equals(sortState.trim()))
     { // no sort state requested
       deviceGenDoList.sort(sortCol);
     }
     else
     {
       deviceGenDoList.sort(sortCol, !ascending);
     }
   }
   else
   { // default: first column
     // Without a value property, the rows are sorted by column 1 with the flag true.
     deviceGenDoList.sort(1, true);
   }
   // set column data
   ddo.put("column", deviceGenDoList.getColumnData());

    if (m_log.isDebugEnabled()) m_log.debug("NotifPrefData.addSortData(): OUT");
      
  } // addSortData------------
  
  /**
   * Parses the text type and maps it through the int overload; null or non-numeric text gives -1
   * and therefore the empty string.
   */
  private static String getDeviceTypeIdName(String deviceTypeNoStg)
  {
    int typeNo = 2;
    
    try 
    { 
      typeNo = Integer.parseInt(deviceTypeNoStg); 
    }
    catch(Exception n) { typeNo = -1; }
    
    return getDeviceTypeIdName(typeNo);
  }

  /**
   * Type 2 gives oscommand, 4 gives plsql and 3 gives snmp; anything else gives the empty string.
   */
  private static String getDeviceTypeIdName(int deviceTypeNo)
  {
    if (deviceTypeNo == 2)
      return PROGRAM_DEVICE_TYPE_ID;
    else if (deviceTypeNo == 4)
      return PLSQL_DEVICE_TYPE_ID;
    else if (deviceTypeNo == 3)
      return SNMP_DEVICE_TYPE_ID;
    else 
      return "";
  }
  
  /**
   * Builds the fixed three-entry type list in the order OS command, PL/SQL, SNMP, each entry with
   * a localized typeName and a typeId. A null context gives an empty list.
   */
  private static GenDataObjectList getDeviceTypeList(BajaContext bajaContext)
  {
    if (bajaContext == null) return new GenDataObjectList(false);
    
    HttpServletRequest request = bajaContext.getServletRequest();
    
    ResourceBundle resB = NLSUtil.getBundle(
      (notifMsgClass == null ? 
        (notifMsgClass = loadClass("oracle.sysman.resources.NotifMsg")) :
          notifMsgClass).getName(), request);
    
    GenDataObjectList typeGenDoList = new GenDataObjectList(false);
    
    DictionaryData ddo = new DictionaryData();
    ddo.put("typeName", resB.getString("OS_COMMAND_DEVICE"));
    ddo.put("typeId", PROGRAM_DEVICE_TYPE_ID);
    typeGenDoList.addItem(ddo);
    
    ddo = new DictionaryData();
    ddo.put("typeName", resB.getString("PLSQL_DEVICE"));
    ddo.put("typeId", PLSQL_DEVICE_TYPE_ID);    
    typeGenDoList.addItem(ddo);    

    ddo = new DictionaryData();
    ddo.put("typeName", resB.getString("SNMP_DEVICE"));
    ddo.put("typeId", SNMP_DEVICE_TYPE_ID);    
    typeGenDoList.addItem(ddo);    
    
    return typeGenDoList;
    
  } // getDeviceTypeList()
  
  /**
   * Destination of the device list page, built from the servlet context path with no properties.
   * It is empty for a null context.
   */
  private static String getNotifDevicesSetupPageDest(BajaContext bajaContext)
  {
    if (bajaContext == null) return "";
    
    String path = "";
    String notifDevicesSetupPageDest  = 
        BajaUtil.getServletContextPath(bajaContext, path + "admin/rep/notifDevicesSetup");

    notifDevicesSetupPageDest = 
        PageUtil.getDestination(notifDevicesSetupPageDest, null, null);

    return notifDevicesSetupPageDest;
  }

  /**
   * Builds the detail page link for one device row, with deviceName and deviceType as properties
   * that the detail header and data providers read back. For example, name pager and type 3 give
   * the properties pager and "3". Returns the empty string for a null context or name.
   */
  private static String getDeviceNameDest(BajaContext bajaContext, 
                                        String deviceName,
                                        int deviceType)
  {
    if ((bajaContext == null) || (deviceName == null)) return "";

    String path = "";

    String deviceNameDest =
        BajaUtil.getServletContextPath(bajaContext, path + "admin/rep/notifDeviceDetail");

   ArrayMap properties = new ArrayMap(2);
   properties.put("deviceName", deviceName);
   properties.put("deviceType", deviceType +"");

   deviceNameDest = PageUtil.getDestination(deviceNameDest, properties, null);

   return deviceNameDest;

  } // getDeviceNameDest------------
    
    // -----------------------------------------
    // Internal dependencies
    // -----------------------------------------
  static Class loadClass( String className )
  {
    // Resolves a class by name for the static Class caches. A missing class becomes a
    // NoClassDefFoundError, which is an Error, so callers need no checked exception handling.
    try
    {
      return Class.forName(className);
    }
    catch( ClassNotFoundException cnfe )
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
  
} // NotifPrefData : End of Class
