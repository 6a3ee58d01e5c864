/*
 * Builds the vendor software detail page for a host configuration snapshot.
 * viewVendorSoftwarePageDetails opens a connection, gets the snapshot GUID through
 * SnapshotPageInfo, and asks _getVendorSoftwarePageDetails for a DictionaryData, which it stores
 * in the session. That dictionary receives a title, a file-view flag, the snapshot header, a
 * summary from _getVendorSoftwareSummaryDetails and a stacked UI tree from
 * _getVendorSoftwareDetails. Both of these latter methods call _getVendorSoftwareGUID, which turns
 * the softwareName, vendorName, softwareVersion and installedLocation event parameters into the
 * software's GUID, so that lookup runs twice per request. Class objects used as a lock and for
 * resource bundle names are loaded on first use and cached in static fields.
 */
package oracle.sysman.eml.ecm.track.hc.view;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.RawTextBean;
import oracle.cabo.ui.beans.layout.HeaderBean;
import oracle.cabo.ui.beans.layout.StackLayoutBean;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.eml.ecm.OnlineHelp;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility;
import oracle.sysman.eml.ecm.track.hc.HCUIUtil;
import oracle.sysman.eml.ecm.track.util.PersistenceUtil;
import oracle.sysman.eml.ecm.track.util.SqlConstants;
import oracle.sysman.eml.ecm.track.view.SnapshotPageInfo;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.EcmUtil;

/**
 * Holds only static members; the private constructor and getInstance limit it to one lazily
 * created instance.
 */
public class VendorSoftwareViewEventHandler
{

  /**
   * On success it stores the page data, sets the help topic and shows the same page again. On any
   * failure it instead returns an error page that links back to the previous page:
   * IllegalArgumentException gets the HC_NO_VIEW_OBJ_ERROR text and every other exception the
   * generic ERROR text.
   */
  public static EventResult viewVendorSoftwarePageDetails(BajaContext bajaCtx, Page cabo_page,
      PageEvent pe)
  {
    // Fetched before the try so that both catch blocks can look up localized error text.
    ResourceBundle resbundle = CommonUtility.getHCResourceBundle(bajaCtx.getServletRequest());
    OracleConnection oracleConnection;
    try
    {
      oracleConnection = TrackUtilities.getConnection(bajaCtx);

      // getSnapshotGuid on this object supplies the GUID that every later query in this class is
      // bound to.
      SnapshotPageInfo pageInfo = new SnapshotPageInfo(cabo_page, oracleConnection, bajaCtx,
          "host_configuration");

      DictionaryData dictData = _getVendorSoftwarePageDetails(oracleConnection, bajaCtx, cabo_page,
          pe, pageInfo, pageInfo.getSnapshotGuid(oracleConnection));

      /**
       * Store the page data in the session, keyed by the page name.
       */
      CommonUtility.setSessionData(bajaCtx, "dataHandlerResult" + cabo_page.getName(),
          dictData);

    } catch (IllegalArgumentException e)
    {
      // Because storing the session data is the last step of the try, nothing is stored when this
      // branch or the next one is taken.
      return EcmUtil.displayError(resbundle.getString("HC_NO_VIEW_OBJ_ERROR"), EcmSessionUtil
          .getPreviousPage(bajaCtx, cabo_page), e, bajaCtx.getServletRequest());
    } catch (Exception e)
    {
      return EcmUtil.displayError(resbundle.getString("ERROR"), EcmSessionUtil.getPreviousPage(
          bajaCtx, cabo_page), e, bajaCtx.getServletRequest());
    }
    // Reached only on success, since both catch blocks return.
    OnlineHelp.setHelpTopic(bajaCtx, cabo_page);
    return new UIEventResult(cabo_page);
  }

  /**
   * Double-checked lazy creation. The outer null test skips locking once the instance exists. The
   * inner test stops two threads that both passed the outer test from creating two instances. The
   * lock is the Class object loaded by name, which is itself cached in a static field.
   */
  public static VendorSoftwareViewEventHandler getInstance()
  {
    if (s_eventHandler == null)
    {
      if (vendorSoftwareViewEventHandlerClass == null)
        vendorSoftwareViewEventHandlerClass = loadClass("oracle.sysman.eml.ecm.track.hc.view.VendorSoftwareViewEventHandler");
      synchronized (vendorSoftwareViewEventHandlerClass)
      {
        if (s_eventHandler == null)
          s_eventHandler = new VendorSoftwareViewEventHandler();
      }
    }
    return s_eventHandler;
  }

  /**
   * Fills the keys title, isFileBeingViewed, targetName, capturedTime, generalVendorSWInfo and
   * uiNode in that order. Any exception from the header query or the GUID lookup escapes to the
   * caller before the dictionary is returned.
   */
  private static DictionaryData _getVendorSoftwarePageDetails(Connection oracleConnection,
      BajaContext bajaCtx, Page cabo_page, PageEvent pe, SnapshotPageInfo pageInfo,
      RAW snapshotGuid) throws SQLException, ParseException, SnapshotStaleException,
      RepositoryOperationException
  {
    DictionaryData outputValues = new DictionaryData();

    String strHCResourceBundleName = null;

    // The bundle class is loaded once and reused; only its fully qualified name is needed, to look
    // up the page title text.
    if (hcResourceBundleClass == null)
      hcResourceBundleClass = loadClass("oracle.sysman.eml.ecm.resources.HCResourceBundle");
    strHCResourceBundleName = hcResourceBundleClass.getName();

    outputValues.put("title", EcmUIUtil.getPageTitle(bajaCtx, EcmUIUtil.getResourceString(bajaCtx,
        strHCResourceBundleName, "HC_VIEW_OTHER_SOFTWARE_TITLE", null)));

    // The flag is stored as the string "yes" or "no" rather than as a Boolean.
    if (pageInfo.isFile())
      outputValues.put("isFileBeingViewed", "yes");
    else
      outputValues.put("isFileBeingViewed", "no");

    /**
     * Reads the display target name and start timestamp of the snapshot from MGMT_ECM_SNAPSHOT and
     * stores them under the keys "targetName" and "capturedTime". The null argument means no
     * predefined target name is given, so the queried one is used.
     */
    PersistenceUtil.appendCommonSnapshotHeader(bajaCtx, (OracleConnection) oracleConnection,
        outputValues, " SELECT" + " s.display_target_name," + " s.start_timestamp " + " FROM"
            + " MGMT_ECM_SNAPSHOT s " + " WHERE s.snapshot_guid = HEXTORAW(?) ", snapshotGuid
            .stringValue(), null, "targetName", "capturedTime");

    // The summary and the detail tree each resolve the vendor software GUID again from the same
    // event parameters, so both fail in the same way when it cannot be found.
    outputValues.put("generalVendorSWInfo", _getVendorSoftwareSummaryDetails(oracleConnection,
        bajaCtx, cabo_page, pe, pageInfo, snapshotGuid));

    outputValues.put("uiNode", _getVendorSoftwareDetails(oracleConnection, bajaCtx, cabo_page, pe,
        pageInfo, snapshotGuid));

    return outputValues;
  }

  /**
   * Builds a StackLayoutBean with one HeaderBean per component type, in the row order returned by
   * HCUIUtil. Each header holds the component's text as a RawTextBean. If the type query returns
   * null, the loop body never runs and an empty stack is returned.
   */
  private static UINode _getVendorSoftwareDetails(Connection oracleConnection, BajaContext bajaCtx,
      Page cabo_page, PageEvent pe, SnapshotPageInfo pageInfo, RAW snapshotGuid)
      throws SQLException, SnapshotStaleException, RepositoryOperationException
  {
    RAW vendorSoftwareGuid = _getVendorSoftwareGUID(oracleConnection, bajaCtx, cabo_page, pe,
        snapshotGuid);

    String[][] osAndVendorSWComponentTypesInCorrectOrder = HCUIUtil
        .getOSAndVendorSWComponentTypesInCorrectOrder((OracleConnection) oracleConnection, bajaCtx,
            SqlConstants.getVendorSoftwareComponentTypesStmt, vendorSoftwareGuid.stringValue());

    StackLayoutBean returnBean = new StackLayoutBean();
    // Column 0 of each row is passed as the component type and column 1 as its name; for example,
    // a two-row result produces two headers in that row order.
    for (int iLoop = 0; ((osAndVendorSWComponentTypesInCorrectOrder != null) && (iLoop < osAndVendorSWComponentTypesInCorrectOrder.length)); iLoop++)
    {
      String[] returnedSoftwareComponentStrings = _getVendorSoftwareComponentInfo(
          oracleConnection, bajaCtx, osAndVendorSWComponentTypesInCorrectOrder[iLoop][0],
          osAndVendorSWComponentTypesInCorrectOrder[iLoop][1], vendorSoftwareGuid);
      HeaderBean headerBean = new HeaderBean(returnedSoftwareComponentStrings[0]);
      // Element 0 of the component info became the header title above; element 1 becomes the
      // header's body.
      headerBean.addIndexedChild(new RawTextBean(returnedSoftwareComponentStrings[1]));
      returnBean.addIndexedChild(headerBean);
    }
    return returnBean;
  }

  /**
   * Runs the summary query with the vendor software GUID and the snapshot GUID as binds. Its three
   * result columns are mapped to vendorSoftwareName, vendorName and vendorSoftwareVersion. Returns
   * null when the query helper returns null, which leaves generalVendorSWInfo null in the page
   * dictionary.
   */
  private static DictionaryData _getVendorSoftwareSummaryDetails(Connection oracleConnection,
      BajaContext bajaCtx, Page cabo_page, PageEvent pe, SnapshotPageInfo pageInfo,
      RAW snapshotGuid) throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    DictionaryData outputValues = null;
    ArrayList returnedValues = null;
    String[] variableNames = null;

    RAW vendorSoftwareGuid = _getVendorSoftwareGUID(oracleConnection, bajaCtx, cabo_page, pe,
        snapshotGuid);

    ArrayList valuesToBean = new ArrayList();

    // The bind type array below has one entry per value in this row, and the result type and size
    // arrays have three entries, one per name in variableNames.
    Object[] tmp = { vendorSoftwareGuid, snapshotGuid };

    valuesToBean.add(tmp);

    returnedValues = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
        (OracleConnection) oracleConnection, SqlConstants.getVendorSoftwareSummaryDetailsStmt,
        new int[] { 5, 5 }, valuesToBean, new int[] { 1, 1, 1 }, new int[] { 1024, 1024, 1024 },
        false, snapshotGuid.stringValue());

    // Three names, one for each entry of the result type array passed above.
    variableNames = new String[] { "vendorSoftwareName", "vendorName", "vendorSoftwareVersion" };

    if (returnedValues != null)
      outputValues = EcmUIUtil.createUINameValuePairsFromQueryResults(returnedValues,
          variableNames);

    return outputValues;
  }

  /**
   * Resolves the GUID of the software selected on the page from four event parameters plus the
   * snapshot GUID. Only the first column of the first returned row is read, and any further rows
   * are ignored. A null result list or a null GUID throws RepositoryOperationException with the
   * localized ERROR_UNABLE_TO_GET_VENDOR_SOFTWARE_GUID text, so callers never receive null.
   */
  private static RAW _getVendorSoftwareGUID(Connection oracleConnection, BajaContext bajaCtx,
      Page cabo_page, PageEvent pe, RAW snapshotGuid) throws SQLException,
      RepositoryOperationException, SnapshotStaleException
  {
    String softwareName = EcmUtil.getEventParameterString(pe, "softwareName");
    String vendorName = EcmUtil.getEventParameterString(pe, "vendorName");
    String softwareVersion = EcmUtil.getEventParameterString(pe, "softwareVersion");
    String installedLocation = EcmUtil.getEventParameterString(pe, "installedLocation");

    // An empty string is turned into null so that the null tests below choose the statement
    // without an installed location.
    if (installedLocation.equals(""))
      installedLocation = null;

    RAW vendorSoftwareGuid = null;

    ArrayList valuesToBean = new ArrayList();
    ArrayList returnedValues = null;

    String getVendorSoftwareGUIDStmt = null;

    Object[] tmp1 = null;

    // The bind values and the column type array must have equal length: four entries without a
    // location and five with one, with the snapshot GUID last in both cases.
    if (installedLocation == null)
    {
      Object[] tmp = { softwareName, vendorName, softwareVersion, snapshotGuid };
      tmp1 = tmp;
    } else
    {
      Object[] tmp2 = { softwareName, vendorName, softwareVersion, installedLocation, snapshotGuid };
      tmp1 = tmp2;
    }

    valuesToBean.add(tmp1);

    int[] columnTypes = null;

    if (installedLocation == null)
    {
      columnTypes = new int[] { 1, 1, 1, 5 };
      getVendorSoftwareGUIDStmt = SqlConstants.getVendorSoftwareGUIDStmtNoInstLoc;
      returnedValues = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
          (OracleConnection) oracleConnection, getVendorSoftwareGUIDStmt, columnTypes,
          valuesToBean, new int[] { 5 }, new int[] { 1024 }, false, snapshotGuid.stringValue());
    } else
    {
      columnTypes = new int[] { 1, 1, 1, 1, 5 };
      getVendorSoftwareGUIDStmt = SqlConstants.getVendorSoftwareGUIDStmt;
      returnedValues = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
          (OracleConnection) oracleConnection, getVendorSoftwareGUIDStmt, columnTypes,
          valuesToBean, new int[] { 5 }, new int[] { 1024 }, false, snapshotGuid.stringValue());
    }

    if (returnedValues != null)
    {
      Object[] temp = (Object[]) returnedValues.get(0);
      vendorSoftwareGuid = (RAW) temp[0];
    }

    if (vendorSoftwareGuid == null)
    {
      String strHCResourceBundleName = null;

      if (hcResourceBundleClass == null)
        hcResourceBundleClass = loadClass("oracle.sysman.eml.ecm.resources.HCResourceBundle");
      strHCResourceBundleName = hcResourceBundleClass.getName();

      String exMsg = EcmUIUtil.getResourceString(bajaCtx, strHCResourceBundleName,
          "ERROR_UNABLE_TO_GET_VENDOR_SOFTWARE_GUID", null);

      throw new RepositoryOperationException(exMsg);
    }

    return vendorSoftwareGuid;
  }

  /**
   * Returns a two-element array. Element 0 is the localized VENDOR_TYPES header text, filled in
   * with the component name. Element 1 is the text HCUIUtil.generateWernersViewString builds from
   * the rows of getVendorSoftwareComponentDetailsStmt, bound to the component type and the GUID
   * passed in.
   */
  private static String[] _getVendorSoftwareComponentInfo(Connection oracleConnection,
      BajaContext bajaCtx, String vendorSoftwareComponentType, String vendorSoftwareComponentName,
      RAW snapshotGuid) throws SQLException, RepositoryOperationException, SnapshotStaleException
  {
    String[] outputValues = new String[2];

    String strHCResourceBundleName = null;

    if (hcResourceBundleClass == null)
      hcResourceBundleClass = loadClass("oracle.sysman.eml.ecm.resources.HCResourceBundle");
    strHCResourceBundleName = hcResourceBundleClass.getName();

    // The component name is the only argument substituted into the VENDOR_TYPES message.
    String[] args = { vendorSoftwareComponentName };

    outputValues[0] = EcmUIUtil.getResourceString(bajaCtx, strHCResourceBundleName, "VENDOR_TYPES",
        args);

    ArrayList valuesToBean = new ArrayList();
    ArrayList returnedValues = null;

    Object[] tmp = { vendorSoftwareComponentType, snapshotGuid };

    valuesToBean.add(tmp);

    returnedValues = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
        (OracleConnection) oracleConnection, SqlConstants.getVendorSoftwareComponentDetailsStmt,
        new int[] { 1, 5 }, valuesToBean, new int[] { 1, 1 }, new int[] { 1024, 1024 }, false,
        snapshotGuid.stringValue());

    String bufferVendorSoftwareComponentString = HCUIUtil
        .generateWernersViewString(returnedValues);

    outputValues[1] = bufferVendorSoftwareComponentString;

    return outputValues;
  }

  /**
   * The single instance handed out by getInstance; it stays null until the first call.
   */
  private static VendorSoftwareViewEventHandler s_eventHandler;
  /**
   * Loaded on first use in getInstance and used there only as the lock object.
   */
  static Class vendorSoftwareViewEventHandlerClass;
  /**
   * Turns a missing class into a NoClassDefFoundError that carries the original message, so
   * callers need not handle a checked exception.
   */
  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    } catch (ClassNotFoundException classnotfoundexception)
    {
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }

  /**
   * Private so that instances come only from getInstance.
   */
  private VendorSoftwareViewEventHandler()
  {
  }

  /**
   * Cached HCResourceBundle class, loaded on first use by any of three methods and used only for
   * its name.
   */
  static Class hcResourceBundleClass;
}
