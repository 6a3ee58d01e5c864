/*
 * Builds and caches the data for a hardware view page, from one captured host configuration
 * snapshot. viewHardwarePageDetails gets a repository connection and wraps the page in a
 * SnapshotPageInfo to resolve the snapshot GUID. It then calls _getHardwarePageDetails, which
 * fills a DictionaryData with a title, a file flag, the snapshot header, the host name and a
 * history link, plus one general-info dictionary and three tables. Each helper runs a prepared
 * statement with the GUID as its single bind value and maps the result columns to fixed names. The
 * finished dictionary goes into the session under a key built from the page name, and any failure
 * turns into an error page that leads back to the previous page.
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
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.eml.ecm.OnlineHelp;
import oracle.sysman.eml.ecm.track.RepositoryOperationException;
import oracle.sysman.eml.ecm.track.SnapshotStaleException;
import oracle.sysman.eml.ecm.track.TrackUtilities;
import oracle.sysman.eml.ecm.track.cc.utils.common.CommonUtility;
import oracle.sysman.eml.ecm.track.util.PersistenceUtil;
import oracle.sysman.eml.ecm.track.util.SqlConstants;
import oracle.sysman.eml.ecm.track.view.SnapshotPageInfo;
import oracle.sysman.eml.ecm.ui.ColumnInfo;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.eml.ecm.ui.SimpleDataObjectList;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.EcmUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;

public class HardwareViewEventHandler
{

    /**
     * Main HardwareView page event handler
     */
    public static EventResult viewHardwarePageDetails(BajaContext context, Page page, PageEvent event)
    {
        // Assigned only inside the try block; every exception path returns before this variable is
        // read, so it is never used unset.
        DictionaryData hardwarePageData;

        // Loaded before the try so that both catch blocks can build a localized error message.
        ResourceBundle resources = CommonUtility.getHCResourceBundle(context.getServletRequest());

        try
        {
            OracleConnection connection = TrackUtilities.getConnection(context);

            // Set up a SnapshotPageInfo for the page to strore the snapshot
            // and file info.
            SnapshotPageInfo spi = new SnapshotPageInfo(page, connection, context, "host_configuration");

            // The GUID is resolved once here and passed down, so the header, host name, general
            // info and all three tables describe the same snapshot.
            hardwarePageData = _getHardwarePageDetails(connection, context, page, spi, spi
                    .getSnapshotGuid(connection));

            // The key includes the page name, so results for different pages occupy separate
            // session entries instead of overwriting one another.
            CommonUtility.setSessionData(context, "dataHandlerResult" + page.getName(),
                    hardwarePageData);
        } catch (IllegalArgumentException iae)
        {
            // An IllegalArgumentException gets the specific no-view-object message; this catch
            // must stay above the generic one, because Java rejects a broader catch placed before
            // a narrower one.
            return EcmUtil.displayError(resources.getString("HC_NO_VIEW_OBJ_ERROR"), EcmSessionUtil
                    .getPreviousPage(context, page), iae, context.getServletRequest());
        } catch (Exception e)
        {
            // Everything else lands here with a generic message, including SQL, parse,
            // stale-snapshot and repository failures from the helpers; both error paths return to
            // the previous page.
            return EcmUtil.displayError(resources.getString("ERROR"), EcmSessionUtil
                    .getPreviousPage(context, page), e, context.getServletRequest());
        }

        // set the online help topic
        OnlineHelp.setHelpTopic(context, page);

        // Reached only when the data was built and stored, after the help topic is set.
        return new UIEventResult(page);
    }

    /**
     * Lazy singleton with double-checked locking. The lock is the class's own Class object,
     * obtained through classForName and cached in a static field.
     */
    public static HardwareViewEventHandler getInstance()
    {
        if (s_eventHandler == null)
        {
            // The cache is filled outside the lock, but Class.forName returns the same Class
            // object for the same loader, so a racing second assignment stores an identical value.
            Class localClass = hardwareViewEventHandlerClass != null ? hardwareViewEventHandlerClass
                    : (hardwareViewEventHandlerClass = classForName("oracle.sysman.eml.ecm.track.hc.view.HardwareViewEventHandler"));
            synchronized (localClass)
            {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (s_eventHandler == null)
                    s_eventHandler = new HardwareViewEventHandler();
            }
        }
        return s_eventHandler;
    }

    /**
     * Assembles every key the page binds to, and propagates query failures and stale snapshots to
     * viewHardwarePageDetails, which turns them into an error page.
     */
    private static DictionaryData _getHardwarePageDetails(Connection connection,
            BajaContext context, Page page, SnapshotPageInfo spi, RAW snapshotGuid)
            throws SQLException, ParseException, SnapshotStaleException,
            RepositoryOperationException
    {

        // Dictionary that stores the data bound to the page
        DictionaryData hardwareData = new DictionaryData();

        // set page title
        hardwareData.put("title", EcmUIUtil.getPageTitle(context, EcmUIUtil.getResourceString(context, (hcResourceBundleClass != null ? hcResourceBundleClass : (hcResourceBundleClass = classForName("oracle.sysman.eml.ecm.resources.HCResourceBundle")))
                .getName(), "HC_VIEW_HARDWARE_TITLE", null)));

        // Stored as the strings "yes" or "no" rather than a Boolean.
        if (spi.isFile())
            hardwareData.put("isFileBeingViewed", "yes");
        else
            hardwareData.put("isFileBeingViewed", "no");

        // fill in the snapshot header (target name and capture time)
        PersistenceUtil.appendCommonSnapshotHeader(context, (OracleConnection) connection,
                hardwareData,
                " SELECT s.display_target_name, s.start_timestamp "
                        + " FROM MGMT_ECM_SNAPSHOT s "
                        + " WHERE s.snapshot_guid = HEXTORAW(?) ", snapshotGuid.stringValue(), null,
                "targetName", "capturedTime");

        // Get the host name
        String hostName = (String) PersistenceUtil
                .executeQueryReturningSingleStringResultForASnapshot(
                        (OracleConnection) connection,
                        SqlConstants.getCollectedHostNameInfoStmt, snapshotGuid.stringValue());

        // When the collected host name differs from the header's target name, ignoring case, both
        // are shown, e.g. target "srv1" with host "node7" becomes "srv1 (node7) " with a trailing
        // space; an equal name or a null host name leaves targetName unchanged.
        if (hostName != null)
        {
            // Reads the value that appendCommonSnapshotHeader just stored, so the header must be
            // appended before this step.
            String targetName = (String) hardwareData.selectValue(null, "targetName");
            if (!hostName.equalsIgnoreCase(targetName))
            {
                hostName = targetName + " (" + hostName + ") ";
                hardwareData.put("targetName", hostName);
            }
        }

        // The link to the hardware history page
        if (!spi.isFile())
        {
            // Only snapshot views get this key; for a file view histHardwareDest is never put into
            // the dictionary.
            hardwareData.put("histHardwareDest", EcmUIUtil.constructURLWithPageProperties(context,
                    "ecm/track/history/historyOracleHardware", spi.getBasicPageProperties(), null));
        }

        // Gather/Procss information for the display
        hardwareData.put("generalHWInfo", HardwareViewEventHandler._getGeneralHWDetails(connection,
                context, page, spi, snapshotGuid));

        // The four helper calls are independent of each other; each runs its own query against the
        // same GUID.
        hardwareData.put("hwViewCpuTable", HardwareViewEventHandler
                ._getCPUDetails(connection, context, page, spi, snapshotGuid));

        hardwareData.put("hwViewIoDeviceTable", HardwareViewEventHandler._getIODeviceDetails(
                connection, context, page, spi, snapshotGuid));

        hardwareData.put("hwViewNicTable", HardwareViewEventHandler._getNICDetails(
                connection,
                context, page, spi, snapshotGuid));

        return hardwareData;

    } // End of method _getHardwarePageDetails

    /**
     * private method to load the general hardware info into the HardwarePage Dictionary
     */
    private static DictionaryData _getGeneralHWDetails(Connection connection, BajaContext context,
            Page page, SnapshotPageInfo spi, RAW snapshotGuid) throws SQLException,
            RepositoryOperationException, SnapshotStaleException
    {
        // Stays null when the query returns no result list, so generalHWInfo is then stored as
        // null.
        DictionaryData dict = null;

        ArrayList<Object[]> bindValues = new ArrayList<Object[]>();

        bindValues.add(new Object[] { snapshotGuid });

        // The bind-type array has one entry for the single GUID bind value, and the two output
        // arrays have eleven entries each, one per selected column; their length must match
        // propNames below.
        ArrayList<?> queryResults = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
                (OracleConnection) connection, SqlConstants.getGeneralHWInfoStmt, new int[]
                { 5 }, bindValues, new int[]

                { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, new int[]

                { 1024, 1024, 1024, 1024, 1024, 1024, 1024, 1024, 1024, 1024, 1024 }, false,
                snapshotGuid.stringValue());

        // Eleven names, one per result column; adding a column to getGeneralHWInfoStmt means
        // extending this array and both eleven-entry arrays above together.
        String[] propNames = new String[]
        { "systemConfiguration", "machineArchitecture", "hardwareProvider", "memorySize",
                "totalLocalDiskSpace", "clockFrequency", "numberOfCPUs", "numberOfCPUBoards",
                "numberOfIODevices", "numberOfFans", "numberOfPowerSupplies" };

        if (queryResults != null)
            dict = EcmUIUtil.createUINameValuePairsFromQueryResults(queryResults, propNames);

        return dict;
    }

    /**
     * private method to load the hardware CPU table
     */
    private static SimpleDataObjectList _getCPUDetails(Connection connection, BajaContext context,
            Page page, SnapshotPageInfo spi, RAW snapshotGuid) throws SQLException,
            RepositoryOperationException, SnapshotStaleException
    {
        ArrayList<Object[]> bindValues = new ArrayList<Object[]>();

        bindValues.add(new Object[] { snapshotGuid });

        // Six output entries match the six CPU column names below; keep the statement's column
        // count, these arrays and the names in step.
        ArrayList<?> queryResults = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
                (OracleConnection) connection, SqlConstants.getCPUInfoStmt, new int[]
                { 5 }, bindValues, new int[]

                { 1, 1, 1, 1, 1, 1 },
                new int[]
                { 1024, 1024, 1024, 1024, 1024, 1024 }, false, snapshotGuid.stringValue());

        // column names for the query result columns
        final String[] cpuColumnNames =
        { "cpuSpeed", "cpuVendor", "promRevision", "cpuEcache", "cpuImplementation", "cpuMask" };

        // Unlike _getGeneralHWDetails, there is no null check on queryResults before the table is
        // built.
        SimpleDataObjectList hwTable = EcmUIUtil.createUITableFromQueryResults(queryResults,
                cpuColumnNames);

        // set the custom header for the table
        hwTable.setColumnInfo(ColumnInfo.createColumnInfo(ViewConstants.HW_CPU_COLUMN_HEADER));

        return hwTable;
    }

    /**
     * private method to load the hardware I/O Device Table
     */
    private static SimpleDataObjectList _getIODeviceDetails(Connection connection,
            BajaContext context, Page page, SnapshotPageInfo spi, RAW snapshotGuid)
            throws SQLException, RepositoryOperationException, SnapshotStaleException
    {
        ArrayList<Object[]> bindValues = new ArrayList<Object[]>();

        bindValues.add(new Object[] { snapshotGuid });

        // Five output entries, matching the five I/O device column names.
        ArrayList<?> queryResults = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
                (OracleConnection) connection, SqlConstants.getIODeviceInfoStmt, new int[]
                { 5 }, bindValues, new int[]

                { 1, 1, 1, 1, 1 },
                new int[]
                { 1024, 1024, 1024, 1024, 1024 }, false, snapshotGuid.stringValue());

        // define the column names that are implicit to the
        // getIODeviceInfoStmt
        final String[] ioDeviceColumnNames =
        { "ioDeviceName", "ioDeviceVendor", "ioDeviceBusType", "ioDeviceFrequency",
                "ioDevicePromRevision" };

        SimpleDataObjectList hwTable = EcmUIUtil.createUITableFromQueryResults(queryResults,
                ioDeviceColumnNames);

        // set the custom header for the table
        ColumnInfo modifiedColumnInfo = ColumnInfo.createColumnInfo(ViewConstants.HW_IO_DEVICE_COLUMN_HEADER);
        // Column 0 holds the device name and gets a NamedStringComparator keyed by that name, so
        // the table sorts by that column with the named comparator.
        modifiedColumnInfo.setColumnComparator(0, new NamedStringComparator(ioDeviceColumnNames[0]));

        hwTable.setColumnInfo(modifiedColumnInfo);

        // The table is first marked as sorted on the device-name column and then actually sorted
        // by column index "0", so the marker and the displayed row order agree.
        hwTable.setSorted(ioDeviceColumnNames[0], true);
        hwTable.sort("0", true);

        return hwTable;
    }

    /**
     * private method to load the hardware NIC Table
     * 
     * Each record represents the host interface information for the selected host interface.
     */
    private static SimpleDataObjectList _getNICDetails(Connection connection, BajaContext context,
            Page page, SnapshotPageInfo spi, RAW snapshotGuid) throws SQLException,
            RepositoryOperationException, SnapshotStaleException
    {
        ArrayList<Object[]> bindValues = new ArrayList<Object[]>();

        bindValues.add(new Object[] { snapshotGuid });

        // Eight output entries, matching the eight NIC column names below.
        ArrayList<?> queryResults = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
                (OracleConnection) connection, SqlConstants.getNICInfoStmt, new int[]
                { 5 }, bindValues, new int[]

                { 1, 1, 1, 1, 1, 1, 1, 1 },
                new int[]
                { 1024, 1024, 1024, 1024, 1024, 1024, 1024, 1024 }, false, snapshotGuid
                        .stringValue());

        // define the column names that are implicit to the
        // getNICInfoStmt
        final String[] nicColumnNames =
        { "nicName", "nicInetAddress", "nicMtu", "nicBroadcastAddress", "nicMask", "nicFlags",
                "nicMacAddress", "nicHostNameAliases" };

        SimpleDataObjectList hwTable = EcmUIUtil.createUITableFromQueryResults(queryResults,
                nicColumnNames);

        // set the custom header for the table
        hwTable.setColumnInfo(ColumnInfo.createColumnInfo(ViewConstants.HW_NIC_COLUMN_HEADER));

        return hwTable;
    }

    /**
     * Looks up the snapshot's display target name with a direct query; the value is taken from the
     * first column of the first row.
     */
    private static String _getHostName(Connection connection, RAW snapshotGuid)
            throws SQLException, RepositoryOperationException, SnapshotStaleException
    {
        // Stays empty when the query returns no result list.
        String hostName = "";
        ArrayList<Object[]> bindValues = new ArrayList<Object[]>();

        bindValues.add(new Object[] { snapshotGuid });

        StringBuffer hostNameQuery = new StringBuffer();
        hostNameQuery.append("select display_target_name from MGMT_ECM_SNAPSHOT where snapshot_guid = HEXTORAW(?)");

        ArrayList<?> queryResults = TrackUtilities.executePreparedStatementWithStaleSnapshotCheck(
                (OracleConnection) connection, hostNameQuery.toString(), new int[]
                { 5 }, bindValues, new int[]
                { 1 }, new int[]
                { 1024 }, false, snapshotGuid.stringValue());

        if (queryResults != null)
            hostName = (String) ((Object[]) queryResults.get(0))[0];

        return hostName;
    }

    // instances are created through getInstance()
    private HardwareViewEventHandler() {
    }

    /**
     * Holds the single instance handed out by getInstance; it is null until the first call.
     */
    private static HardwareViewEventHandler s_eventHandler = null;
    /**
     * Cached Class objects, each filled on first use by classForName, so the lookup runs once per
     * class.
     */
    static Class hardwareViewEventHandlerClass;
    static Class hcResourceBundleClass;

    /**
     * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so the callers
     * inside field initializers and expressions need no throws clause or try block.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        } catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
