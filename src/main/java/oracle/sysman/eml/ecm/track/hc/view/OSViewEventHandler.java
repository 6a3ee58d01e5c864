/*
 * Builds the data for the operating-system view of a host configuration snapshot: a general tab, a
 * file-systems tab and one tab per OS or vendor component type. Each public handler opens a
 * repository connection, wraps the page in a SnapshotPageInfo for "host_configuration" and passes
 * both, with the snapshot GUID, to a private builder. The builder fills a DictionaryData by
 * running one query per section. All three builders add the same title, file flag, snapshot
 * header, OS summary and vendor, and end by building the same sub-tab bar. The handler then
 * records the selected sub-tab, stores the dictionary in the session, sets the help topic and
 * re-renders the page; any exception instead returns an error result that points back to the
 * previous page.
 */
package oracle.sysman.eml.ecm.track.hc.view;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.nav.SubTabBarBean;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.eml.ecm.OnlineHelp;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility;
import oracle.sysman.eml.ecm.track.hc.HCUIUtil;
import oracle.sysman.eml.ecm.track.hc.SubTabInfo;
import oracle.sysman.eml.ecm.track.util.PersistenceUtil;
import oracle.sysman.eml.ecm.track.util.SqlConstants;
import oracle.sysman.eml.ecm.track.view.SnapshotPageInfo;
import oracle.sysman.eml.ecm.ui.ColumnInfo;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.eml.ecm.ui.SimpleDataObjectList;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.EcmUtil;

/**
 * Apart from the lazily cached singleton and the two cached Class objects this class holds no
 * state; every handler and helper is static, so callers do not need getInstance to reach them.
 */
public class OSViewEventHandler
{
  /**
   * The one instance handed out by getInstance; it stays null until the first call.
   */
  private static OSViewEventHandler s_eventHandler = null;
  /**
   * Cached Class of the HC resource bundle, filled on first use by the inline conditionals in the
   * builders; only its name is used, as the bundle name passed to getResourceString.
   */
  static Class hcResourceBundleClass ;
  /**
   * Cached Class of this handler, used only as the monitor that getInstance locks on.
   */
  static Class viewEventHandlerClass ;

  // this class implements singleton pattern
  public static OSViewEventHandler getInstance()
  {
    // if the instance is not initialized, then initialize it
    if (s_eventHandler == null)
    {
       // The lock object is resolved lazily through classForName, which turns a
       // ClassNotFoundException into a NoClassDefFoundError.
       if (viewEventHandlerClass == null)
    	  	viewEventHandlerClass = classForName("oracle.sysman.eml.ecm.track.hc.view.OSViewEventHandler");
       synchronized (viewEventHandlerClass) // synchronized to ensure that there are not multiple threads which initialize it. A unique instance should always be created.
       {
         // Second check inside the lock: a thread that passed the outer check while another thread
         // was creating the instance must not create a second one.
         if (s_eventHandler == null)
         {
           s_eventHandler = new OSViewEventHandler();
         }
       }
    }

    return s_eventHandler;
  }

  // private constructor
  private OSViewEventHandler()
  {
  }

  /**
   * Handles loading of the general OS tab. An IllegalArgumentException produces the
   * HC_NO_VIEW_OBJ_ERROR message and any other exception the generic ERROR message; both return
   * the error result in place of the page.
   */
  public static EventResult viewGeneralPageDetails(BajaContext context, Page page, PageEvent event)
  {
    HttpServletRequest servletReq = context.getServletRequest();
    ResourceBundle hcRB = CommonUtility.getHCResourceBundle(servletReq);
    OracleConnection con = null;

    try
    {
      con = TrackUtilities.getConnection(context);
      SnapshotPageInfo snapshotPageInfo = new SnapshotPageInfo(page, con, context,
                                            "host_configuration");
      // The snapshot GUID is read through the same connection and handed to the builder, so every
      // query for this page targets one snapshot.
      DictionaryData dd = _getGeneralTabDetails(con, context, page,snapshotPageInfo,snapshotPageInfo.getSnapshotGuid(con));
      // The builder's last step always puts the sub-tab bar under "subTabs", so this lookup finds
      // the bar that was just built.
      SubTabBarBean subTabBar = (SubTabBarBean)dd.selectValue(null, "subTabs");

      // keep the currently selected tab information so cancel action will take back to the same page
      SubTabInfo.setSelectedSubTabIndex(context, event,subTabBar);

      // The key includes the page name, so the general, file-systems and component pages each keep
      // their own result in the session and do not overwrite one another.
      CommonUtility.setSessionData(context, "dataHandlerResult" + page.getName(), dd);
    }
    catch (IllegalArgumentException e)
    {
      // This handler must come before the generic Exception handler below, or it would never be
      // reached.
      return EcmUtil.displayError(hcRB.getString("HC_NO_VIEW_OBJ_ERROR"), EcmSessionUtil.getPreviousPage(context,page), e, servletReq);
    }
    catch (Exception e)
    {
      return EcmUtil.displayError(hcRB.getString("ERROR"), EcmSessionUtil.getPreviousPage(context,page), e, servletReq);
    }
    // Reached only when building succeeded, because both catch blocks return.
    OnlineHelp.setHelpTopic(context, page);
    return new UIEventResult(page);
  }


  /**
   * Handles loading of the file-systems tab. The flow and error handling match
   * viewGeneralPageDetails; only the builder differs.
   */
  public static EventResult viewFileSystemsPageDetails(BajaContext context, Page page, PageEvent event)
  {
    HttpServletRequest servletReq = context.getServletRequest();
    ResourceBundle hcRB = CommonUtility.getHCResourceBundle(servletReq);
    OracleConnection con = null;

    try
    {
      con = TrackUtilities.getConnection(context);
      SnapshotPageInfo snapshotPageInfo = new SnapshotPageInfo(page, con, context,
                                            "host_configuration");
      DictionaryData dd = _getFileSystemsTabDetails(con, context, page,snapshotPageInfo,snapshotPageInfo.getSnapshotGuid(con));
      SubTabBarBean subTabBar = (SubTabBarBean)dd.selectValue(null, "subTabs");

      // keep the currently selected tab information so cancel action will take back to the same page
      SubTabInfo.setSelectedSubTabIndex(context, event,subTabBar);
      CommonUtility.setSessionData(context, "dataHandlerResult" + page.getName(), dd);
    }
    catch (IllegalArgumentException e)
    {
      return EcmUtil.displayError(hcRB.getString("HC_NO_VIEW_OBJ_ERROR"), EcmSessionUtil.getPreviousPage(context,page), e, servletReq);
    }
    catch (Exception e)
    {
      return EcmUtil.displayError(hcRB.getString("ERROR"), EcmSessionUtil.getPreviousPage(context,page), e, servletReq);
    }
    OnlineHelp.setHelpTopic(context, page);
    return new UIEventResult(page);
  }

  /**
   * Handles loading of one component tab. The component type arrives as an event parameter that
   * _getSubTabDetails puts on each component tab URL.
   */
  public static EventResult viewComponentPageDetails(BajaContext context, Page page, PageEvent event)
  {
    HttpServletRequest servletReq = context.getServletRequest();
    ResourceBundle hcRB = CommonUtility.getHCResourceBundle(servletReq);
    OracleConnection con = null;


    try
    {
      // Read before the connection is opened. The value comes from the "osComponentType" parameter
      // of the tab URL and selects which component rows are shown.
      String osComponentType = EcmUtil.getEventParameterString(event,"osComponentType");
      con = TrackUtilities.getConnection(context);
      SnapshotPageInfo snapshotPageInfo = new SnapshotPageInfo(page, con, context,
                                                                "host_configuration");
      DictionaryData dd  = _getOSComponentTabDetails(con, context, page, snapshotPageInfo, osComponentType,snapshotPageInfo.getSnapshotGuid(con));
      SubTabBarBean subTabBar = (SubTabBarBean)dd.selectValue(null, "subTabs");

      // keep the currently selected tab information so cancel action will take back to the same page
      SubTabInfo.setSelectedSubTabIndex(context, event,subTabBar);
      CommonUtility.setSessionData(context, "dataHandlerResult" + page.getName(), dd);
    }
    catch (IllegalArgumentException e)
    {
      return EcmUtil.displayError(hcRB.getString("HC_NO_VIEW_OBJ_ERROR"), EcmSessionUtil.getPreviousPage(context,page), e, servletReq);
    }
    catch (Exception e)
    {
      return EcmUtil.displayError(hcRB.getString("ERROR"), EcmSessionUtil.getPreviousPage(context,page), e, servletReq);
    }
    OnlineHelp.setHelpTopic(context, page);
    return new UIEventResult(page);
  }

  /**
   * Returns the first column of the first row of the OS summary query, bound to the snapshot GUID
   * alone. If the helper returns null the result is "". A null column value is returned unchanged,
   * unlike in _getGeneralInfo.
   */
  private static String _getOSSummary(Connection con, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList paramList;
    ArrayList result;
    String os = "";
    paramList = new ArrayList();
    paramList.add(new Object[]{snapshotGuid});
    // The GUID string passed last goes to the stale-snapshot check; a SnapshotStaleException from
    // it propagates up to the handler's generic catch.
    result = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con, SqlConstants.getOSSummaryDisplayStringStmt,
                                                                           new int[]{5},paramList,new int[]{1},new int[]{1024},
                                                                           false, snapshotGuid.stringValue());

    if (result != null)
    {
      Object[] oss = (Object[])result.get(0);
      os = (String)oss[0];
    }

    return os;
  }

  /**
   * Same pattern as _getOSSummary, reading the vendor name from getOSVendorNameStmt.
   */
  private static String _getOSVendorName(Connection con, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList paramList;
    ArrayList result;
    String osVendor = "";
    paramList = new ArrayList();
    paramList.add(new Object[]{snapshotGuid});
    result = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con, SqlConstants.getOSVendorNameStmt,
                                                                           new int[]{5},paramList,new int[]{1},new int[]{1024},
                                                                           false, snapshotGuid.stringValue());

    if (result != null)
    {
      Object[] oss = (Object[])result.get(0);
      osVendor = (String)oss[0];
    }

    return osVendor;
  }

  /**
   * Same pattern again, with inline SQL that reads display_target_name from MGMT_ECM_SNAPSHOT for
   * the given GUID.
   */
  private static String _getHostName(Connection con, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList paramList;
    ArrayList result;
    String hostName = "";
    paramList = new ArrayList();
    paramList.add(new Object[]{snapshotGuid});
    result = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con,
                                                                           "select display_target_name from MGMT_ECM_SNAPSHOT where snapshot_guid = HEXTORAW(?)",
                                                                           new int[]{5},paramList,new int[]{1},new int[]{1024},
                                                                           false, snapshotGuid.stringValue());

    if (result != null)
    {
      Object[] hostNames = (Object[])result.get(0);
      hostName = (String)hostNames[0];
    }

    return hostName;
  }

  /**
   * Reads two columns from one row. Index 0 becomes "osDistributorVersion" and index 1 becomes
   * "maxSwapSpace" in _getGeneralTabDetails.
   */
  private static String[] _getGeneralInfo(Connection con, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList paramList;
    ArrayList result;
    String[] generalInfo = new String[2];
    paramList = new ArrayList();
    paramList.add(new Object[]{snapshotGuid});
    // Two output-column entries are passed here because the statement returns two columns; the
    // other single-column helpers pass one entry.
    result = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con, SqlConstants.getOSGeneralInfoStmt,
                                                                           new int[]{5},paramList,new int[]{1,1},
                                                                           new int[]{1024,1024}, false, snapshotGuid.stringValue());

    if (result != null)
    {
      Object[] genInfo = (Object[])result.get(0);
      generalInfo[0] = (String)genInfo[0];
      // Null column values become empty strings, so the page shows blank fields instead of null.
      if (generalInfo[0] == null)
        generalInfo[0] = "";

      generalInfo[1] = (String)genInfo[1];
      if (generalInfo[1] == null)
        generalInfo[1] = "";
    }

    return generalInfo;
  }

  /**
   * Builds the OS properties table. Query columns are mapped by position to the keys name, source
   * and value, and the column headers come from ViewConstants.
   */
  private static SimpleDataObjectList _getOSProperties(Connection con, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList paramList;
    paramList = new ArrayList();
    paramList.add(new Object[]{snapshotGuid});
    String[] labelNames = { "name", "source", "value" };
    ArrayList osProperties = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con,
                                                                                            SqlConstants.getOSPropertiesStmt,
                                                                                            new int[]{5},paramList,new int[]{1,1,1},
                                                                                            new int[]{1024,1024,1024}, false, snapshotGuid.stringValue());
    // The label array must list as many keys, in the same order, as the three columns the query
    // returns.
    SimpleDataObjectList table = EcmUIUtil.createUITableFromQueryResults(osProperties, labelNames);
    
    table.setColumnInfo(ColumnInfo.createColumnInfo(ViewConstants.OS_PROPERTIES_COLUMN_HEADER));
    
    return table;
  }

  /**
   * Builds the file-systems table the same way, with four positional keys: resource name, type,
   * mount location and mount options.
   */
  private static SimpleDataObjectList _getOSFileSystems(Connection con, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    ArrayList paramList;
    paramList = new ArrayList();
    paramList.add(new Object[]{snapshotGuid});
    String[] labelNames = { "resourceName", "type", "mountLocation", "mountOptions" };
    ArrayList osProperties = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con,
                                                                                            SqlConstants.getOSFileSystemsStmt,
                                                                                            new int[]{5},paramList,new int[]{1,1,1,1},
                                                                                            new int[]{1024,1024,1024,1024}, false, snapshotGuid.stringValue());
    SimpleDataObjectList table = EcmUIUtil.createUITableFromQueryResults(osProperties, labelNames);

    table.setColumnInfo(ColumnInfo.createColumnInfo(ViewConstants.OS_FILE_SYSTEMS_COLUMN_HEADER));
    return table;
  }

  /**
   * Returns a pair: index 0 is the section header and index 1 is the component body text. For
   * example, with type "package" the bundle is searched for "PACKAGE"; if that lookup returns
   * null, "package" itself is placed into the OS_TYPES message.
   */
  private static String[] _getOSComponent(Connection con, BajaContext context, String osComponentType, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    HttpServletRequest servletReq = context.getServletRequest();
    ArrayList paramList;
    ArrayList result;
    paramList = new ArrayList();
    // Both bind values go in one row because the statement has two placeholders: the GUID first
    // and the component type second.
    paramList.add(new Object[]{snapshotGuid, osComponentType});
    String[] type = new String[2];
    // osComponentType must be non-null here, because it is upper-cased before the bundle lookup.
    String osDisplayType = CommonUtility.getTypeFromBundle(osComponentType.toUpperCase(), servletReq);
    if (osDisplayType == null)
      osDisplayType = osComponentType;
    type[0] = EcmUIUtil.getResourceString(context,
                                         (hcResourceBundleClass == null? (hcResourceBundleClass = classForName("oracle.sysman.eml.ecm.resources.HCResourceBundle")):hcResourceBundleClass).getName(),
                                          "OS_TYPES", new String[]{osDisplayType});
    result = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck((OracleConnection)con, SqlConstants.getOSComponentsStmt,
                                                                           new int[]{5,1}, paramList,
                                                                           new int[]{1,1}, new int[]{1024,1024}, false, snapshotGuid.stringValue());
    // The rows found for this snapshot and type are turned into one display string by
    // HCUIUtil.generateWernersViewString.
    type[1] = HCUIUtil.generateWernersViewString(result);

    return type;
  }

  /**
   * Builds the general tab: title, file flag, header, OS summary, vendor, distributor version,
   * swap space, the properties table, an optional history link and the sub-tabs.
   */
  private static DictionaryData _getGeneralTabDetails(Connection con, BajaContext context, Page page,SnapshotPageInfo snapshotPageInfo, RAW snapshotGuid)
        throws SQLException, ParseException, SnapshotStaleException, RepositoryOperationException
  {
    DictionaryData dd = new DictionaryData();

    dd.put("title", EcmUIUtil.getPageTitle(context,
                                           EcmUIUtil.getResourceString(context,
                                                                       (hcResourceBundleClass == null? (hcResourceBundleClass = classForName("oracle.sysman.eml.ecm.resources.HCResourceBundle")):hcResourceBundleClass).getName(),
                                                                        "HC_VIEW_OS_TITLE",null)));

    // Stored as the string "yes" or "no", not as a boolean.
    if(snapshotPageInfo.isFile())
      dd.put("isFileBeingViewed","yes");
    else
      dd.put("isFileBeingViewed","no");

    // The header query returns display_target_name then start_timestamp, which land under
    // "targetName" and "capturedTime" in that order.
    PersistenceUtil.appendCommonSnapshotHeader(context, (OracleConnection)con, dd,
                                               " SELECT s.display_target_name, s.start_timestamp " +
                                               " FROM MGMT_ECM_SNAPSHOT s " +
                                               " WHERE s.snapshot_guid = HEXTORAW(?) ",
                                               snapshotGuid.stringValue(),
                                               null, "targetName", "capturedTime");

    dd.put("os", _getOSSummary(con, snapshotGuid));
    dd.put("osVendor", _getOSVendorName(con, snapshotGuid));
    String[] generalInfo = _getGeneralInfo(con, snapshotGuid);
    dd.put("osDistributorVersion", generalInfo[0]);
    dd.put("maxSwapSpace", generalInfo[1]);
    dd.put("osPropertiesViewTable", _getOSProperties(con, snapshotGuid));

     // The kernel history link is added only when the snapshot is not a file; file snapshots get
     // no history destination.
     if(!snapshotPageInfo.isFile())
     {
      String historyOSKernelURL = "ecm/track/history/historyOSKernel";
      String destURL = EcmUIUtil.constructURLWithPageProperties(context, historyOSKernelURL, snapshotPageInfo.getBasicPageProperties(), null);
      dd.put("historyOSKernelDest", destURL);
    }

    // Now generate the tabbed (sub-tabs)layout part
    dd.put("subTabs", _getSubTabDetails(con, context, page,snapshotPageInfo, snapshotGuid));
    // Every key is in place, including "subTabs", which the handler reads next.
    return dd;
  }


  /**
   * Builds the file-systems tab. It shares the title, flag, header, summary and vendor steps with
   * the general tab, then adds the file-systems table and its history link.
   */
  private static DictionaryData _getFileSystemsTabDetails(Connection con, BajaContext context, Page page,SnapshotPageInfo snapshotPageInfo, RAW snapshotGuid)
      throws SQLException, ParseException, SnapshotStaleException, RepositoryOperationException
    {
      DictionaryData dd = new DictionaryData();

      dd.put("title", EcmUIUtil.getPageTitle(context,
                                             EcmUIUtil.getResourceString(context,
                                                                         (hcResourceBundleClass == null? (hcResourceBundleClass = classForName("oracle.sysman.eml.ecm.resources.HCResourceBundle")):hcResourceBundleClass).getName(),
                                                                          "HC_VIEW_OS_TITLE",null)));

      if(snapshotPageInfo.isFile())
        dd.put("isFileBeingViewed","yes");
      else
        dd.put("isFileBeingViewed","no");

      PersistenceUtil.appendCommonSnapshotHeader(context, (OracleConnection)con, dd,
                                                 " SELECT s.display_target_name, s.start_timestamp " +
                                                 " FROM MGMT_ECM_SNAPSHOT s " +
                                                 " WHERE s.snapshot_guid = HEXTORAW(?) ",
                                                 snapshotGuid.stringValue(),
                                                 null, "targetName", "capturedTime");

      dd.put("os", _getOSSummary(con, snapshotGuid));
      dd.put("osVendor", _getOSVendorName(con, snapshotGuid));
      dd.put("osFileSystemsViewTable", _getOSFileSystems(con, snapshotGuid));

       // As on the general tab, the history link exists only for snapshots that are not files.
       if(!snapshotPageInfo.isFile())
       {
        String historyOSFileSystemsURL = "ecm/track/history/historyFileSystems";
        String destURL = EcmUIUtil.constructURLWithPageProperties(context, historyOSFileSystemsURL,snapshotPageInfo.getBasicPageProperties(), null);
        dd.put("historyFileSystemsDest", destURL);
      }

      // Now generate the tabbed (sub-tabs)layout part
      dd.put("subTabs", _getSubTabDetails(con, context, page,snapshotPageInfo, snapshotGuid));
      return dd;
    }

  /**
   * Builds a component tab. Besides the shared header parts it adds a filtered history link, the
   * component header and body, and the sub-tabs.
   */
  private static DictionaryData _getOSComponentTabDetails(Connection con, BajaContext context, Page page,SnapshotPageInfo snapshotPageInfo, String osComponentType, RAW snapshotGuid)
      throws SQLException, ParseException, SnapshotStaleException, RepositoryOperationException
    {
      DictionaryData dd = new DictionaryData();
      dd.put("title", EcmUIUtil.getPageTitle(context,
                                             EcmUIUtil.getResourceString(context,
                                                                         (hcResourceBundleClass == null? (hcResourceBundleClass = classForName("oracle.sysman.eml.ecm.resources.HCResourceBundle")):hcResourceBundleClass).getName(),
                                                                          "HC_VIEW_OS_TITLE",null)));

      if(snapshotPageInfo.isFile())
        dd.put("isFileBeingViewed","yes");
      else
        dd.put("isFileBeingViewed","no");

      PersistenceUtil.appendCommonSnapshotHeader(context, (OracleConnection)con, dd,
                                                 " SELECT s.display_target_name, s.start_timestamp " +
                                                 " FROM MGMT_ECM_SNAPSHOT s " +
                                                 " WHERE s.snapshot_guid = HEXTORAW(?) ",
                                                 snapshotGuid.stringValue(),
                                                 null, "targetName", "capturedTime");
      dd.put("os", _getOSSummary(con, snapshotGuid));
      dd.put("osVendor", _getOSVendorName(con, snapshotGuid));
      if(!snapshotPageInfo.isFile())
      {
        HttpServletRequest servletReq = context.getServletRequest();
        String historyOSComponentURL = "ecm/track/history/historyOSComponents";
        HashMap basicOSProperties = snapshotPageInfo.getBasicPageProperties();
        // searchType and searchLbl are added to the page properties so the history page opens
        // filtered to this component type.
        if(osComponentType!=null)
          basicOSProperties.put("searchType",osComponentType);
        // Unlike _getOSComponent, this lookup uses the type as given rather than upper-cased. When
        // no label is found, searchLbl is left out.
        String osTypeInDisplayForm = CommonUtility.getTypeFromBundle(osComponentType,servletReq);
         if(osTypeInDisplayForm!=null)
           basicOSProperties.put("searchLbl",osTypeInDisplayForm);

        String destURL = EcmUIUtil.constructURLWithPageProperties(context, historyOSComponentURL,basicOSProperties,null);
        dd.put("historyOSComponentDest", destURL);
      }

       // The result is a two-element array: the header at index 0 and the body at index 1.
       String[] osComponentInfo = _getOSComponent(con, context, osComponentType, snapshotGuid);
       dd.put("osComponentHeader", osComponentInfo[0]);
       dd.put("osComponentInfo", osComponentInfo[1]);
       // The current component type is also kept in the session under "osComponentType".
       CommonUtility.setSessionData(context,"osComponentType",osComponentType);

      // Now generate the tabbed (sub-tabs)layout part
      dd.put("subTabs", _getSubTabDetails(con, context, page,snapshotPageInfo, snapshotGuid));
      return dd;
    }

  /**
   * Builds the sub-tab bar. The fixed OS tabs from ViewConstants.OS_VIEW_SUB_TABS come first, then
   * one tab per component type in the order HCUIUtil returns. Each tab URL carries the basic page
   * properties plus event=doLoad.
   */
  private static UINode _getSubTabDetails(Connection con,BajaContext context, Page page,SnapshotPageInfo snapshotPageInfo, RAW snapshotGuid)
        throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    HttpServletRequest servletReq = context.getServletRequest();

    // get the OS and vendor component types, which become additional sub tabs
    String[][] swComponentTypesWithValues =
      HCUIUtil.getOSAndVendorSWComponentTypesInCorrectOrder((OracleConnection)con, context, SqlConstants.getOSComponentTypesStmt, snapshotGuid.stringValue());
    // Component tabs all point at "ecm/track/hc/view/osComponents"; what tells them apart is the
    // component type parameter added in the loop below.
    SubTabInfo subTabInfo =
        SubTabInfo.createSubTabInfo(HCUIUtil.constructDataForOSPageSubTabs(ViewConstants.OS_VIEW_SUB_TABS, swComponentTypesWithValues,
                                                                           "ecm/track/hc/view/osComponents"));

    int numberOfTabs = subTabInfo.getNumberOfSubTabs();
    for (int i = 0;i < numberOfTabs;i++)
    {
      // generate the URLs which are appended with other parameters required for functionality.
      String tabURL = subTabInfo.getSubTabURL(i);
      HashMap destHashMap = new HashMap();
      destHashMap.put("event","doLoad");
      // For example, if OS_VIEW_SUB_TABS held 2 entries and the query returned 3 types, tabs 2 to
      // 4 take swComponentTypesWithValues[0] to [2], column 0, as their osComponentType.
      if( i >= ViewConstants.OS_VIEW_SUB_TABS.length)
      {
        // component tabs follow the fixed OS sub tabs; pass the component type of this tab
        int pos = i - ViewConstants.OS_VIEW_SUB_TABS.length;
        destHashMap.put("osComponentType",swComponentTypesWithValues[pos][0]);
      }
      // The page properties and the per-tab parameters are merged into the tab's base URL, and the
      // result replaces the stored URL.
      tabURL = EcmUIUtil.constructURLWithPageProperties(context, tabURL, snapshotPageInfo.getBasicPageProperties(), destHashMap);
      subTabInfo.setSubTabURL(i, tabURL);
    }

    // The bar is built after every URL has been set, so it carries the final links.
    return subTabInfo.getSubTabBar(servletReq);
  }

  /**
   * Loads a class by name and rethrows ClassNotFoundException as NoClassDefFoundError, an
   * unchecked Error, so callers such as getInstance and the inline conditionals need no
   * checked-exception handling. Only the message is carried over, not the cause.
   */
  static Class classForName(String className)
  {
      try {
          return Class.forName(className);
      } catch (ClassNotFoundException e) {
          NoClassDefFoundError err = new NoClassDefFoundError(e.getMessage());
          throw err;
      }
  }
}
