package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.form.TextInputBean;
import oracle.cabo.ui.beans.table.SortableHeaderBean;
import oracle.cabo.ui.beans.table.TableBean;
import oracle.cabo.ui.beans.table.TableStyle;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.http.UserAgentUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.TargetNameComparator;
import oracle.sysman.eml.pref.Constants;
import oracle.sysman.eml.pref.NotifRulesPref;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Class that gathers credential attributes for a collection of like
 * targets, processes input changes to these attributes as a result
 * of a navigation action and renders the information as a series of
 * tables.
 *
 */

public class SetPrefCreds implements Constants
{

    private static final Category m_log = Category.getInstance(oracle.sysman.eml.creds.SetPrefCreds.class);

    //Lists the targets of the database types together with their host
    private static String TARGETS_SQL_DB="select target_name, " +
                                                "target_guid, " +
                                                "host_name from mgmt_targets where target_type=?";

    //Lists the RAC targets together with their cluster name
    private static String TARGETS_SQL_RAC="select p1.target_name, " +
                                                      "p1.target_guid, " +
                                                      "p2.property_value " +
                                                      "from mgmt_targets p1, " +
                                                      "mgmt_target_properties p2 " +
                                                      "where p1.target_type=? " +
                                                      "and p1.target_guid=p2.target_guid " +
                                                      "and p2.property_name = 'ClusterName'";

    //Lists the targets of all other types
    private static String TARGETS_SQL_DEF="select target_name, " +
                                                  "target_guid from mgmt_targets " +
                                                  "where target_type = ? ";

    //Lists the IAS targets together with their host
    private static String TARGETS_SQL_IAS="select target_name, " +
                                                  "target_guid, " +
                                                  "host_name from mgmt_targets where target_type = ?";

    /**
     * Gets the creds tables for the target type on which the user click
     * the set credentials link.
     * @param rc The rendering context
     * @param v1 Unused parameter
     * @param v2 Unused parameter
     * @return a dictionary object for rendering by a CABO descriptor
     */
    public static DataObject getSetCredsData(RenderingContext rc, String v1, String v2)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("SetPrefCreds.getSetCredsData(): IN");
        }

        String errorOccurred = "false";
        String showTables = "true";
        String errorData = "";

        BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
        Page rcPage = BajaRenderingContext.getPage(rc);

        ServletContext sc;
        HttpServletRequest req = bajaContext.getServletRequest();
        sc = (ServletContext)bajaContext.getService(ServletContext.class,null);
        DictionaryData bundle = new DictionaryData();

        ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.resources.CommonResourceBundle.class.getName(), req);
        ResourceBundle rbCreds = NLSUtil.getBundle(oracle.sysman.resources.eml.creds.PrefCredsMsg.class.getName(), req);

        TargetImpl target = null;
        String currentUser = NotifRulesPref.getCurrentOwner(bajaContext);
        bundle.put("userName",currentUser);

        // The owner and repository user are compared case-insensitively, so the two names may
        // differ only in case.
        if (currentUser.equalsIgnoreCase(NotifRulesPref.getRepositoryUser(bajaContext))) {
            bundle.put("isRepositoryUser","true");
        }
        else {
            bundle.put("isRepositoryUser","false");
        }

        try {
            String targetType = (String)rcPage.getProperty("targetType");

            if (targetType == null) {
                throw new CredsException (rbCreds.getString("TYPE_ERROR"));
            }

            String descType= targetType;

            // Oracle home credentials are kept against host targets, so the query type becomes
            // "host". descType keeps the requested value because the cache keys for error and info
            // messages are built from it.
            if (targetType.equals("oracle_home")) {
                targetType="host";
            }

            bundle.put("targetType",targetType);

            //Check to see if there's error data in the cache.  If so set it.
            //Immediately clear error data from the cache, since it is now displayed to
            //the user.
            String cacheData = (String)CredsUtil.getCacheData(bajaContext, descType + "errorData");

            if (cacheData != null) {
                errorData = cacheData;
                errorOccurred = "true";
                CredsUtil.removeCacheData(bajaContext, descType + "errorData");
            }

            //Check to see it there's a success message in the cache and if so set it.
            //Immediately clear the message from the cache, since it only needs to be
            //displayed once to the user.
            cacheData = (String)CredsUtil.getCacheData(bajaContext, descType + "infoData");

            if (cacheData != null) {
                bundle.put("noData", "true");
                bundle.put("infoData", cacheData);
                CredsUtil.removeCacheData(bajaContext, descType + "infoData");
            }

            //Always get search name from request parameter first.
            String searchName = req.getParameter("searchName");

            if (searchName == null) {
                searchName = (String)CredsUtil.getCacheData(bajaContext, "searchName");
            }

            if (searchName != null && !searchName.equals("")) {
                bundle.put("search", searchName);
            }

            //Locate the object for the required target type
            target = TargetClassMap.getTargetImpl(descType, req, currentUser);

            if (target == null) {
                throw new CredsException (rbCreds.getString("TYPE_CLASS_ERROR"));
            }

            String targetTypeName = target.getTargetType();

            // When the target object has no display name, the name comes from the map cached by
            // PrefCredsHome. If that map is absent, the type list is built once to fill the cache.
            if (targetTypeName == null) {
                //Get data from PrefCredsHome cache
                HashMap nameMap = (HashMap)CredsUtil.getCacheData(
                                          bajaContext,
                                          "prefCredtargetTypeNameMap");

                if (nameMap == null) {
                    PrefCredsHome.getTargetTypeList(rc);
                    nameMap = (HashMap)CredsUtil.getCacheData(
                                      bajaContext,
                                      "prefCredtargetTypeNameMap");
                }

                // If building the type list still leaves no map in the cache, the page cannot name
                // the type and reports an error instead.
                if (nameMap == null) {
                    throw new CredsException (rbCreds.getString("TYPE_MAP_ERROR"));
                }

                //Look up the display name of the target type
                targetTypeName = (String)nameMap.get(targetType);
            }

            //Expose the display name of the target type on the request
            req.setAttribute("displayType", targetTypeName);

            //Locate the credential set columns for the target type
            Vector credSetCols = getCredSetCols(bajaContext, target, targetType);

            // When the type has no credential set columns, the method returns at once. The bundle
            // then lacks errorOccurred, errorData, showContents and showDefault, and the cached
            // search name is kept for the next render.
            if (credSetCols.isEmpty()) {
                bundle.put("noData", "true");
                bundle.put("infoData",rbCreds.getString("NO_CRED_SETS"));
                return bundle;
            }

            GenDataObjectList defaultTableList;
            defaultTableList = getCredsData(bajaContext, rcPage, target, targetType, descType, targetTypeName, currentUser, credSetCols);
            Vector genDataObjectList1 = new Vector();

            // One column header is created per credential set column, in the same order as
            // credSetCols. This order must match the input columns added in getDefaultTable.
            for (int i = 0; i < credSetCols.size(); i++) {
                String displayTitle =
                    target.getDynamicColTitle((String)credSetCols.get(i), req, targetType);
                genDataObjectList1.addElement(
                    new ColumnInfo(displayTitle, new TargetNameComparator(), true));
            }

            // Transform vector into array of column infos
            ColumnInfo[] genDataObjectList2 = new ColumnInfo[genDataObjectList1.size()];

            for (int i = 0; i < genDataObjectList1.size(); i++) {
                genDataObjectList2[i] = (ColumnInfo)genDataObjectList1.get(i);
            }

            GenDataObjectList dialogTable = new GenDataObjectList(false);
            dialogTable.addItem(getEntCredsData(bajaContext, descType, currentUser, credSetCols));
            dialogTable.setColumnInfo(genDataObjectList2);
            bundle.put("explicitTable", getExplicitTable(bajaContext, rcPage, defaultTableList, credSetCols, target));
            bundle.put("defaultTable", getDefaultTable(bajaContext, rcPage, dialogTable, credSetCols, target));

            target.getTypeMsgs(bundle);
            // A display name set by getTypeMsgs replaces the name found earlier in every title and
            // intro built below.
            String name = (String)bundle.selectValue(null,"displayName");

            if (name != null) {
                targetTypeName = name;
            }

            String fmtStr = rbCreds.getString("SET_CREDS_TITLE");
            Object[] args = { targetTypeName };
            String preHead = MessageFormat.format(fmtStr, args);
            bundle.put("header", preHead);
            fmtStr = rbCreds.getString("CREDS_INTRO");
            args[0] = targetTypeName;
            bundle.put("credsIntro", MessageFormat.format(fmtStr, args));
            fmtStr = rbCreds.getString("TARGET_CREDS_TITLE");
            args[0] = targetTypeName;
            bundle.put("explicitHeader", MessageFormat.format(fmtStr, args));
            fmtStr = rbCreds.getString("DEFAULT_CREDS_INTRO");
            args[0] = targetTypeName;
            bundle.put("defaultIntro", MessageFormat.format(fmtStr, args));
            fmtStr = rbCreds.getString("EXPLICIT_CREDS_INTRO");

            // Outside enterprise mode a different explicit-credentials intro is used, and
            // showDefault is set to "false" further down.
            if (!EMServletUtil.isEnterpriseMode(sc)) {
                fmtStr = rbCreds.getString("EXPLICIT_CREDS_INTRO_SA");
            }

            args[0] = targetTypeName;
            bundle.put("explicitIntro", MessageFormat.format(fmtStr, args));
            fmtStr = rb.getString("TITLE");
            args[0] = preHead;
            bundle.put("title", MessageFormat.format(fmtStr, args));
        }
        catch (SQLException ex) {
            m_log.error("SetPrefCreds.getSetCredsData(): SQLException: " + ex.getMessage());
            errorOccurred = "true";
            showTables = "false";
            errorData = rbCreds.getString("SQL_ERROR") + ex.getMessage();
        }
        catch (CredsException ex) {
            m_log.error("SetPrefCreds.getSetCredsData(): CredsException: " + ex.getMessage());
            errorOccurred = "true";
            showTables = "false";
            errorData = ex.getMessage();
        }

        bundle.put("errorOccurred",errorOccurred);
        bundle.put("errorData", errorData);
        bundle.put("showContents",showTables);
        bundle.put("showDefault",String.valueOf(EMServletUtil.isEnterpriseMode(sc)));

        //Clear any cached search
        if ((String)CredsUtil.getCacheData(bajaContext, "searchName") != null) {
            CredsUtil.removeCacheData(bajaContext, "searchName");
            if(target != null)
              CredsUtil.removeCacheData(bajaContext, target.getProxyCacheKey());
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("SetPrefCreds.getSetCredsData(): OUT");
        }

        return bundle;
    }

    /**
     * Gets the credential set information for a particular type of target.
     * Credential values will be processed in the following manner :
     * 1.  Cached credential values;
     * 2.  Credential manager values;
     * 3.  Credentials database data;
     * 4.  Empty
     *
     * @param bajaContext The Cabo context
     * @param rcPage The original calling page
     * @param target  The targetType object
     * @param normalizedTypeValue The normalized target type
     * @param descriptiveTypeValue  The requested target type, including oracle_home
     * @param descType  The display name of the target type
     * @param currentUser  The current user
     * @param credSetCols       Vector of credential set columns required for this target
     * @return  GenDataObjectList  The list of target objects.
     */
    public static GenDataObjectList getCredsData(BajaContext bajaContext,
                                          Page rcPage,
                                          TargetImpl target,
                                          String normalizedTypeValue,
                                          String descriptiveTypeValue,
                                          String descType,
                                          String currentUser,
                                          Vector credSetCols)
    throws SQLException, CredsException
    {
        ServletContext sc;
        HttpServletRequest req = bajaContext.getServletRequest();
        sc = (ServletContext)bajaContext.getService(ServletContext.class,null);
        // The list is built with a block size of 10. getDefaultTable adds range navigation only
        // when the row count exceeds the block size.
        GenDataObjectList credsData = new GenDataObjectList(true, 10);

        String searchName = req.getParameter("searchName");

        if (searchName == null) {
            searchName = (String)CredsUtil.getCacheData(bajaContext, "searchName");
        }

        //Get the table data from the cache if present, otherwise fetch from database
        String key = "prefCredsTargetData" + normalizedTypeValue;

        GenDataObjectList targetData = (GenDataObjectList)CredsUtil.getCacheData(bajaContext, key);

        if (targetData == null) {
            String targetSql = TARGETS_SQL_DEF;

            // Database, ASM instance and IAS queries also return host_name, and the RAC query
            // returns the cluster name. getTargetList reads the column that matches the type, so
            // the SQL chosen here and the branches there must stay in step.
            if (normalizedTypeValue.equals("oracle_database") ||
                normalizedTypeValue.equals("osm_instance")) {
                targetSql = TARGETS_SQL_DB;
            }
            else if (normalizedTypeValue.equals("rac_database")) {
                targetSql = TARGETS_SQL_RAC;
            }
            else if (normalizedTypeValue.equals("oracle_ias")) {
                targetSql = TARGETS_SQL_IAS;
            }

            targetData = getTargetList(bajaContext, normalizedTypeValue, targetSql);
        }

        // The target list is put back into the cache on every call, whether it was read from the
        // cache or freshly queried. Later calls for the same normalized type skip the query.
        CredsUtil.putCacheData(bajaContext, key, targetData);

        //Get credentials data from database
        GenDataObjectList credDbData = CredsUtil.getCredSetValues(
                                              bajaContext,
                                              normalizedTypeValue,
                                              currentUser,
                                              target.getCredSetValsSql());

        //Get cache object reference
        CredsManager credMgr = (CredsManager)CredsUtil.getCacheData(bajaContext,
                                                "prefCredMgr",
                                                0);

        //Create the information data list for the rows (targets)
        for (int i = 0; i < targetData.getLength(); i++) {

            DictionaryData roleInfo;
            roleInfo = (DictionaryData)targetData.getItem(i);
            String targetName = (String)roleInfo.selectValue(null, "targetName");

            //Only keep the targets that match the search name, if there is one
            if (searchName == null ||
                searchName.equals("") ||
                targetName.toLowerCase().indexOf(searchName.toLowerCase()) != -1) {

                //Construct the row object
                String targetGuid = (String)roleInfo.selectValue(null, "targetGuid");
                String targetHost = (String)roleInfo.selectValue(null, "targetHost");
                DictionaryData dataItem = new DictionaryData();

                dataItem.put("targetName", targetName);
                dataItem.put("targetType", normalizedTypeValue);
                // This value is the row's test action name, "test###<name>###<requested
                // type>###<host>". testCreds splits it back into exactly four tokens. For example,
                // "test###db1###oracle_database###hostA" gives db1, oracle_database and hostA.
                dataItem.put("value","test###" + targetName + "###" + descriptiveTypeValue
                                       + "###" + targetHost);
                dataItem.put("targetGuid", targetGuid);

                //Set the link destination
                dataItem.put(
                    "targetDest",
                    TargetUtil.getTargetDest(sc, req, rcPage, targetName, normalizedTypeValue, ContextUtil.getContext(rcPage)));

                //Display name of the target type
                dataItem.put("displayType", descType);
                dataItem.put("targetHost", targetHost);

                if (target.showHostCol()) {
                    String hostType = "host";

                    // RAC database rows link their host cell to the cluster target, because
                    // TARGETS_SQL_RAC puts the cluster name into targetHost.
                    if (normalizedTypeValue.equals("rac_database")) {
                        hostType = "cluster";
                    }

                    dataItem.put(
                        "hostDest",
                        TargetUtil.getTargetDest(sc, req, rcPage, targetHost, hostType, ContextUtil.getContext(rcPage)));
                }

                //Put the data values in the row
                for (Enumeration e = credSetCols.elements();
                     e.hasMoreElements(); ) {
                    String credValue = null;

                    String curCol = (String)e.nextElement();
                    // Every credential column key has the form "<set>###<column>". A key without
                    // "###" makes indexOf return -1, and substring then throws
                    // StringIndexOutOfBoundsException.
                    String credSet = curCol.substring(0, curCol.indexOf("###"));
                    String credCol = curCol.substring(
                                             curCol.indexOf("###") + "###".length());

                    //Check the cache first
                    String credCache = targetName + "###" + descriptiveTypeValue
                                           + "###" + curCol;
                    // Order of lookup: an unsaved value in the cache, then the cached credential
                    // manager, then the database rows. A value found earlier stops the later
                    // lookups.
                    credValue = (String)CredsUtil.getCacheData(bajaContext, credCache);

                    if (credValue != null) {
                        dataItem.put(curCol, credValue);

                        //Need to remove saved values from the cache so that changes
                        //in credId/column :  value combination can be saved.
                        CredsUtil.removeCacheData(bajaContext, credCache);
                    }
                    else if (credMgr != null) {
                        credValue = credMgr.getCredColumn(
                                            targetName, descriptiveTypeValue, credSet, credCol);

                        if (credValue != null) {
                            dataItem.put(curCol, credValue);
                        }
                    }

                    //No unsaved or saved values in the cache. Get it from the database
                    if (credValue == null) {
                        //Get the values from the database
                        for (int j = 0;
                             j < credDbData.getLength(); j++) {
                            DictionaryData xcred = (DictionaryData)credDbData.getItem(j);
                            String xTarget = (String)xcred.selectValue(null, "targetName");

                            // credDbData holds rows for every target of the type, so rows are
                            // filtered by target name first. The first row whose set and column
                            // match case-insensitively wins.
                            if (xTarget.equals(targetName)) {
                                String xSet = (String)xcred.selectValue(null, "set");
                                String xCol = (String)xcred.selectValue(null, "colName");
                                String xValue = (String)xcred.selectValue(null, "value");

                                if (credSet.equalsIgnoreCase(xSet) &&
                                    credCol.equalsIgnoreCase(xCol)) {
                                    // Any column whose name contains "password", in any case, is
                                    // shown masked instead of with the decrypted database value.
                                    // This applies only to database values; cached and manager
                                    // values are shown as they are.
                                    if (credCol.toLowerCase().indexOf("password") != -1) {
                                        xValue = "********";
                                    }

                                    dataItem.put(curCol, xValue);

                                    break;
                                }
                            }
                        }

                        //If we reach here with no values still, it is going to be written empty
                    }
                }

                //Add the rows to the data list
                credsData.addItem(dataItem);
            }
        }

        return credsData;
    }

    /**
     * Gets the credential set information for the enterprise credential store.
     * Values in the cache are preferred to values from the database
     * @param bajaContext The bajaContext
     * @param normalizedTypeValue The normalized target type
     * @param currentUser The current user
     * @param credSetCols The dynamic credential set column vector
     * @return DictionaryData The credential values
     */
    public static DictionaryData getEntCredsData(
        BajaContext bajaContext, String normalizedTypeValue,
        String currentUser, Vector credSetCols)
    throws SQLException, CredsException
    {
        DictionaryData credsData = new DictionaryData() ;

        //Get the credential values from the database
        GenDataObjectList credDbData = CredsUtil.getCredSetValues(
                                               bajaContext,
                                               normalizedTypeValue,
                                               currentUser,
                                               "SELECT credential_set_name, credential_set_column, decrypt(credential_value) FROM MGMT_ENTERPRISE_CREDENTIALS ec, MGMT_CREDENTIALS2 c WHERE ec.user_name = ? AND ec.target_type = ? AND ec.credential_guid=c.credential_guid ORDER BY target_type, credential_set_name, credential_set_column");

        //Get cache object reference.
        CredsManager credMgr = (CredsManager)CredsUtil.getCacheData(bajaContext,
                                                "prefCredMgr",
                                                0);

        //Set the credential set column name value if required
        for (Enumeration e = credSetCols.elements(); e.hasMoreElements(); ) {
            String entCredValue = null;

            String curCol = (String)e.nextElement();
            String credSet = curCol.substring(0, curCol.indexOf("###"));
            String credCol = curCol.substring(
                                     curCol.indexOf("###") + "###".length());

            //Check the cache for enterprise credential values
            String credCache = curCol;
            // Enterprise values are cached under the bare column key "<set>###<column>", with no
            // target prefix, because there is a single enterprise row per type.
            entCredValue = (String)CredsUtil.getCacheData(bajaContext, credCache);

            // A cached value is taken once and then removed, so that the next save can store a
            // different value for the same set and column.
            if (entCredValue != null) {
                credsData.put(curCol, entCredValue);

                //Need to remove saved values from the cache so that changes in
                //credId/column : value combination can be saved.
                CredsUtil.removeCacheData(bajaContext, credCache);
            }
            else if (credMgr != null) {
                entCredValue = credMgr.getCredColumn(credSet, credCol);

                if (entCredValue != null) {
                    credsData.put(curCol, entCredValue);
                }
            }

            //No unsaved or saved values in the cache. Try the database
            if (entCredValue == null) {
                for (int i = 0;
                     i < credDbData.getLength(); i++) {
                    DictionaryData xcred = (DictionaryData)credDbData.getItem(i);
                    String xSet = (String)xcred.selectValue(null, "set");
                    String xCol = (String)xcred.selectValue(null, "colName");
                    String xValue = (String)xcred.selectValue(null, "value");

                    // The enterprise query returns rows only for this user and type, so only set
                    // and column need to match. The first match is used, and password columns are
                    // masked as in the per-target table.
                    if (credSet.equalsIgnoreCase(xSet) &&
                        credCol.equalsIgnoreCase(xCol)) {
                        if (credCol.toLowerCase().indexOf("password") != -1) {
                            xValue = "********";
                        }

                        credsData.put(curCol, xValue);
                        break;
                    }
                }

                //If we reach here with no values still, it is going to be written empty
            }
        }

        return credsData;
    }

    /**
     * Retrieves the column names which will appear in the Edit Credentials
     * dialog
     * @param ctx The Cabo context
     * @param targetObj the object for this target type
     * @param type  The normalized target type
     * @return Vector The column values
     */
    private static Vector getCredSetCols(BajaContext ctx, TargetImpl targetObj, String type)
    throws SQLException
    {
        // The columns come from the target object for the normalized type. An empty result makes
        // getSetCredsData show NO_CRED_SETS instead of tables.
        return targetObj.getCredSetCols(ctx, type);
    }


    /**
     * Returns the set of targets for the type parameter
     * @param ctx  The Cabo context
     * @param type  The normalized target type
     * @param sql   The targets SQL statement
     * @return GenDataObjectList the targets as a collection of DictionaryData objects
     */
    private static GenDataObjectList getTargetList(
        BajaContext ctx,  String type, String sql)
    throws SQLException
    {
        ConnectionService connService = null;

        // A blank type would match no rows in the query, so it is rejected before a connection is
        // taken.
        if (type == null || type.trim().length() == 0) {
            throw new RuntimeException("A valid target type needs to be selected");
        }

        connService = (ConnectionService)ServiceUtil.getService(ctx,
                                                     ConnectionService.class.getName());

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Connection connection = null;

        //The data object to return table sql results in
        GenDataObjectList genDataObjList = new GenDataObjectList(false);

        long startDebugTime = 0;
        long finishDebugTime = 0;

        try {
            startDebugTime = System.currentTimeMillis();

            connection = (OracleConnection)connService.getConnection(ctx.getServletRequest());

            pstmt = connection.prepareStatement(sql);
            pstmt.setString(1, type);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                String targetName = rs.getString(rs.findColumn("target_name"));

                if (targetName == null) {
                    targetName = "";
                }

                String targetGuid = rs.getString(rs.findColumn("target_guid"));

                if (targetGuid == null) {
                    targetGuid = "";
                }

                String targetHost = "";

                // For host and cluster targets the target is its own host, so the name is reused.
                // For types without a host column the host stays empty.
                if (type.equals("host") || type.equals("cluster")) {
                    targetHost = targetName;
                }
                else if (type.equals("oracle_database") ||
                         type.equals("osm_instance") ||
                         type.equals("oracle_ias")) {
                    targetHost = rs.getString(rs.findColumn("host_name"));
                }
                else if (type.equals("rac_database")) {
                    targetHost = rs.getString(rs.findColumn("property_value"));
                }

                DictionaryData roleInfo = new DictionaryData();

                // Create a table row and add it to the returned targets list //
                roleInfo.put("targetName", targetName);
                roleInfo.put("targetGuid", targetGuid);
                roleInfo.put("targetHost", targetHost);
                genDataObjList.addItem(roleInfo);
            }

            finishDebugTime = System.currentTimeMillis();
        }
        catch (SQLException ex) {
            m_log.error(ex.getMessage(), ex);
            throw ex;
        }
        finally {
            // The connection, statement and result set are closed here on both success and
            // failure.
            JDBCUtil.close(connection, pstmt, rs);
        }

        return genDataObjList;
    }

    /**
     * Creates a Cabo table for saved credential values.
     * @param bajaContext The Cabo context
     * @param page  The calling page
     * @param credObj The current credential data object
     * @param credSetCols The vector of credential set columns
     * @param targetObj The TargetImpl object for this target type
     * @return UINode The saved credentials table
     */
    private static UINode getExplicitTable(
        BajaContext bajaContext,
        Page page,
        GenDataObjectList credObj,
        Vector credSetCols,
        TargetImpl targetObj)
    throws SQLException, CredsException
    {
        // The target object builds the per-target table from the rows read in getCredsData.
        return targetObj.getExplicitTable(bajaContext, page, credObj, credSetCols);
    }




    /**
     * Creates a Cabo table for storing default credential values.
     * @param bajaContext  The Cabo context
     * @param page  The calling page
     * @param defCred The user credential set
     * @param credSetCols The columns to use for the credential table
     * @param targetObj The TargetImpl object for this target type
     * @return UINode  The table
     */
    private static UINode getDefaultTable(
        BajaContext bajaContext, Page page,
        GenDataObjectList defCred, Vector credSetCols,
        TargetImpl targetObj)
    {
        HttpServletRequest req = bajaContext.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.resources.eml.creds.PrefCredsMsg.class.getName(), bajaContext.getServletRequest());

        TableBean table = new TableBean("defaultTable",defCred);

        // Paging controls are added only when there are more rows than one block holds. The start
        // value is shifted by one because the table counts from 1, so a start of 0 shows as row 1.
        if (defCred.getMax() > defCred.getBlockSize()) {
            table.setBlockSize(defCred.getBlockSize());
            table.setMinValue(1);
            table.setMaxValue(defCred.getMax());
            table.setValue(defCred.getStart() + 1);
            table.setDestination(BajaUtil.getServletContextPath(bajaContext, PageUtil.getDestination(page)));
        }

        table.setID("defaultTable");
        table.setTableFormat(TableStyle.getRowBandingFormat());
        table.setAlternateText(rb.getString("NO_TARGETS_FOUND"));
        table.setFormSubmitted(true);

        // Sets the column header data data object
        table.setColumnHeaderData(defCred.getColumnData());

        // Create a sortable header bean
        SortableHeaderBean sortableHeaderBean = new SortableHeaderBean();
        sortableHeaderBean.setTextBinding(
            UIConstants.TEXT_ATTR.getAttributeName());
        sortableHeaderBean.setSortableBinding(
            UIConstants.SORTABLE_ATTR.getAttributeName());
        table.setColumnHeaderStamp(sortableHeaderBean);

        //Create the table columns
        for (int i = 0; i < credSetCols.size(); i++) {
            TextInputBean inputBean = new TextInputBean((String)credSetCols.get(i));
            // Eight characters keeps many credential columns side by side within the 100% width
            // set below.
            inputBean.setColumns(8);
            inputBean.setTextBinding((String)credSetCols.get(i));

            inputBean.setShortDesc(targetObj.getDynamicColTitle(
                                               (String)credSetCols.get(i), req,
                                               (String)page.getProperty("targetType")));

            String value = (String)credSetCols.elementAt(i);
            String credSet = value.substring(0, value.indexOf("###"));
            String credCol = value.substring(
                                     value.indexOf("###") + "###".length());

            // Password columns are rendered as secret inputs, so their values are not echoed in
            // the field.
            if (credCol.toLowerCase().indexOf("password") != -1) {
                inputBean.setSecret(true);
            }

            table.addIndexedChild(inputBean);
        }

        GenDataObjectList formatDic = new GenDataObjectList(false);

        //Define the columns such that the texts in the row should not wrap
        for (int i = 0; i < credSetCols.size(); i++) {
            DictionaryData dataObj = new DictionaryData();
            dataObj.put("cellNoWrapFormat", Boolean.TRUE);
            formatDic.addItem(dataObj);
        }

        table.setColumnFormats(formatDic);
        table.setWidth("100%");

        return table;
    }

    /**
     * Saves the submitted values, runs a credentials test if the event asks
     * for one and drops the cached credential manager on a doload event.
     * @param bajaContext The Cabo context
     * @param page The calling page
     * @param pe The PageEvent object
     * @return EventResult
     */

    public static EventResult doLoad(BajaContext bajaContext, Page page, PageEvent pe)
    {
        if (pe != null) {
            //Submitted values are always saved first
            saveCreds(bajaContext, page, pe);

            String action = pe.getName();

            // Test action names begin with "test" because the row value is built as "test###...".
            // The result of testCreds replaces the save result.
            if (action != null && action.startsWith("test")) {
                return testCreds(bajaContext, page, pe);
            }
            else if (action != null && action.equals("doload")) {
                // A plain doload drops the cached manager, so the page is rebuilt from the
                // database with no unsaved edits.
                CredsUtil.removeCacheData(bajaContext, "prefCredMgr");
            }
        }

        HttpServletRequest req = bajaContext.getServletRequest();
        return new EventResult(page);
    }

    /**
     * Saves any credentials that have been modified by the user through the
     * dialog page
     * @param bajaContext The Cabo context
     * @param rcPage The calling page
     * @param pe PageEvent the namd of the page event
     * @return UIEventResult always returns the original Set Credentials page
     */
    public static EventResult saveCreds(
        BajaContext bajaContext,
        Page rcPage,
        PageEvent pe)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("SetPrefCreds.saveCreds(): IN");
        }

        HttpServletRequest req = bajaContext.getServletRequest();

        ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.resources.eml.creds.PrefCredsMsg.class.getName(), req);
        String currentUser = NotifRulesPref.getCurrentOwner(bajaContext);

        String normalizedType = (String)pe.getParameter("targetType");
        String pageEvent = pe.getName();
        Page creds_page = new Page("pref/setCredentials");
        creds_page.setProperty("targetType", normalizedType);

        //Locate the object for the required target type
        TargetImpl target = TargetClassMap.getTargetImpl(normalizedType, req, currentUser);

        CredsManager mgr = (CredsManager)CredsUtil.getCacheData(bajaContext,
                                               "prefCredMgr",
                                               0);

        boolean errorOccured = false;
        OracleConnection connection = null;

        try {
            //Get database connection
            ConnectionService connService = (ConnectionService)ServiceUtil.getService(bajaContext,
                                                                           ConnectionService.class.getName());
            connection = (OracleConnection)connService.getConnection(bajaContext.getServletRequest());

            //Reuse the cached manager, or create a new one
            if (mgr == null) {
                // A new manager starts empty. An existing one is removed from the cache while it
                // is updated and is put back near the end only if this is not an apply.
                mgr = new CredsManager(rb);
            }
            else {
                CredsUtil.removeCacheData(bajaContext, "prefCredMgr");
            }

            //Get credentials data from database
            GenDataObjectList credDbData = CredsUtil.getCredSetValues(
                                                   bajaContext,
                                                   normalizedType,
                                                   currentUser,
                                                   target.getCredSetValsSql());

            // Database and host types also take the values of the RAC databases
            // and clusters respectively.
            GenDataObjectList ohDbData = null;
            GenDataObjectList entCredDbData;

            // Database and host pages also show rows for RAC databases and clusters, so their
            // database values are merged into the same list before being stored.
            if (normalizedType.equals(("oracle_database"))) {
                ohDbData = CredsUtil.getCredSetValues(
                                           bajaContext, "rac_database",
                                           currentUser, target.getCredSetValsSql());
            }
            else if (normalizedType.equals(("host"))) {
                ohDbData = CredsUtil.getCredSetValues(
                                           bajaContext, "cluster",
                                           currentUser, target.getCredSetValsSql());
            }

            // getMax of 0 means the extra query returned nothing to merge.
            if ((ohDbData != null) && (ohDbData.getMax() != 0)) {
                for (int j = 0; j < ohDbData.getLength(); j++) {
                    DictionaryData xcred = (DictionaryData)ohDbData.getItem(j);
                    credDbData.addItem(xcred);
                }
            }

            // Enterprise credentials are the per-type default row. They are read with the same
            // query that getEntCredsData uses.
            entCredDbData = CredsUtil.getCredSetValues(
                                        bajaContext,
                                        normalizedType,
                                        currentUser,
                                        "SELECT credential_set_name, credential_set_column, decrypt(credential_value) FROM MGMT_ENTERPRISE_CREDENTIALS ec, MGMT_CREDENTIALS2 c WHERE ec.user_name = ? AND ec.target_type = ? AND ec.credential_guid=c.credential_guid ORDER BY target_type, credential_set_name, credential_set_column");

            //Sort the submitted table parameters by kind
            Enumeration e = pe.getParameterNames();

            Vector explicitCreds = new Vector();
            Vector defaultCreds = new Vector();
            Vector targetNames = new Vector();
            Vector targetTypes = new Vector();
            Vector hostNames = new Vector();

            //If the form has been submitted, the values will be in the parameter data
            while (e.hasMoreElements()) {
                String parameterName = (String)e.nextElement();

                //Credential parameters keys are prefixed correctly and suffixed by the
                //row index number that's why we need to check the 2nd colon rather
                //than the first.
                if ((parameterName.indexOf(':') != -1) &&
                    (parameterName.indexOf(':') != parameterName.lastIndexOf(':'))) {
                    //DEFAULT creds need to be pulled out separately
                    if (parameterName.startsWith("explicitTable")) {
                        // The middle part is the column key. targetName, targetType and targetHost
                        // are hidden row fields, and every other key is a credential cell.
                        String xcol = parameterName.substring(parameterName.indexOf(':') + 1,
                                                       parameterName.lastIndexOf(':'));

                        //Keep the targetnames and target types seperate
                        if (xcol.equals("targetName")) {
                            //Needed to join parameter to the appropriate target type
                            targetNames.addElement(parameterName);
                        }
                        else if (xcol.equals("targetType")) {
                            //Target type of the row
                            targetTypes.addElement(parameterName);
                        }
                        else if (xcol.equals("targetHost")) {
                            //Host name of the row, used for Oracle home credentials
                            hostNames.addElement(parameterName);
                        }
                        else {
                            //We will need to join this parameter to the appropriate target
                            explicitCreds.addElement(parameterName);
                        }
                    }
                    else if (parameterName.startsWith("defaultTable")) {
                        defaultCreds.addElement(parameterName);
                    }
                }
            }

            //Only process explicit credentials if any were submitted
            if (explicitCreds.size() != 0) {
                for (e = explicitCreds.elements();
                     e.hasMoreElements(); ) {
                    //The parameter name has the form
                    //explicitTable:<credentialSet>###<credentialColumn>:<row index>.
                    //The row index ties it to the target name, type and host
                    //parameters of the same row.

                    String parm = (String)e.nextElement();

                    // The table name before the first colon is not needed after sorting the
                    // parameters.
                    String key = parm.substring(0, parm.indexOf(':'));

                    //Component data to create request value
                    String rawValue = parm.substring(parm.indexOf(':') + 1,
                                                     parm.lastIndexOf(':'));
                    String keyVal = parm.substring(parm.lastIndexOf(':') + 1,
                                                   parm.length());

                    //Credential set data
                    String cSet = rawValue.substring(0,
                                                     rawValue.indexOf("###"));
                    String cCol = rawValue.substring(
                                          rawValue.indexOf("###") + "###".length());

                    //TargetName and targetType value for this row
                    String tValue = null;
                    String tType = null;

                    //Match the target name parameter of the same row
                    Enumeration t;

                    // A row's name, type and host parameters are found by the row index after the
                    // last colon. For example, "explicitTable:Set###Col:3" pairs with
                    // "explicitTable:targetName:3".
                    for (t = targetNames.elements();
                         t.hasMoreElements(); ) {
                        //Actual prefix value is unknown
                        String xTargetKey = (String)t.nextElement();
                        String xPrefix = xTargetKey.substring(0,
                                                              xTargetKey.indexOf(':'));
                        String xkeyVal = xTargetKey.substring(
                                                 xTargetKey.lastIndexOf(':') + 1,
                                                 xTargetKey.length());

                        String xValue = pe.getParameter(xTargetKey);

                        //We found a match for the suffix.  Since prefix is referenced
                        //programmatically anyway, a suffix match will do.
                        if (xkeyVal.equals(keyVal)) {
                            tValue = xValue;
                            break;
                        }
                    }

                    // Every submitted credential cell must have a name and a type field in the
                    // same row. A missing one aborts the whole save with GENERAL_ERROR.
                    if (tValue == null) {
                        throw new CredsException(rb.getString("GENERAL_ERROR"));
                    }

                    //Get the target type corresponding to the selected target name
                    for (t = targetTypes.elements();
                         t.hasMoreElements(); ) {
                        //Actual prefix value is unknown
                        String xTypeKey = (String)t.nextElement();
                        String xPrefix = xTypeKey.substring(0,
                                                            xTypeKey.indexOf(':'));
                        String xkeyVal = xTypeKey.substring(
                                                 xTypeKey.lastIndexOf(':') + 1,
                                                 xTypeKey.length());

                        String xValue = pe.getParameter(xTypeKey);

                        //We found a match for the suffix.  Since prefix is referenced
                        //programmatically anyway, a suffix match will do.
                        if (xkeyVal.equals(keyVal)) {
                            tType = xValue;
                            break;
                        }
                    }

                    if (tType == null) {
                        throw new CredsException(rb.getString("GENERAL_ERROR"));
                    }

                    //Host name parameters, required for OH target types
                    String hValue = null;

                    //Retrieve host value if this is for OH target
                    if (cSet.equals("DBOHCreds")) {
                        for (t = hostNames.elements();
                             t.hasMoreElements(); ) {
                            //Actual prefix value is unknown
                            String xHostKey = (String)t.nextElement();
                            String xPrefix = xHostKey.substring(0,
                                                                xHostKey.indexOf(':'));
                            String xkeyVal = xHostKey.substring(
                                                     xHostKey.lastIndexOf(':') + 1,
                                                     xHostKey.length());

                            String xValue = pe.getParameter(xHostKey);

                            //We found a match for the suffix.
                            if (xkeyVal.equals(keyVal)) {
                                hValue = xValue;
                                break;
                            }
                        }

                        if (hValue == null) {
                            throw new CredsException(rb.getString("GENERAL_ERROR"));
                        }
                    }

            // Submitted values are stored with the flag true, and database values further down
            // with false. Submitted values are stored first, in the same manager.
            mgr.storeCredColumn(tValue, tType, hValue, cSet, cCol,
                                pe.getParameter(parm), true);

                }
            }

            //Only process default credentials if any were submitted
            if (defaultCreds.size() != 0) {
                for (e = defaultCreds.elements();
                     e.hasMoreElements(); ) {
                    //The parameter name has the form
                    //defaultTable:<credentialSet>###<credentialColumn>:<row index>.

                    String parm = (String)e.nextElement();

                    String key = parm.substring(0, parm.indexOf(':'));

                    //Component data to create request value
                    String rawValue = parm.substring(parm.indexOf(':') + 1,
                                                     parm.lastIndexOf(':'));
                    String keyVal = parm.substring(parm.lastIndexOf(':') + 1,
                                                   parm.length());

                    //Credential set data
                    String cSet = rawValue.substring(0,
                                                     rawValue.indexOf("###"));

                    String cCol = rawValue.substring(
                                          rawValue.indexOf("###") + "###".length());

                    // Default cells have no row fields to match, because the default table has a
                    // single row for the type. Set and column alone identify the value.
                    mgr.storeCredColumn(cSet, cCol,
                                        pe.getParameter(parm), true);
                }
            }

            //Store the target credentials from the database as well
            for (int i = 0;
                 i < credDbData.getLength(); i++) {
                DictionaryData xcred = (DictionaryData)credDbData.getItem(i);
                String tValue = (String)xcred.selectValue(null, "targetName");
                String tType = (String)xcred.selectValue(null, "targetType");
                String tHost = (String)xcred.selectValue(null, "targetHost");
                String cSet = (String)xcred.selectValue(null, "set");
                String cCol = (String)xcred.selectValue(null, "colName");
                String cValue = (String)xcred.selectValue(null, "value");
                mgr.storeCredColumn(tValue, tType, tHost, cSet, cCol, cValue, false);
            }

            //Store the enterprise credentials from the database as well
            for (int i = 0;
                 i < entCredDbData.getLength(); i++) {
                DictionaryData xcred = (DictionaryData)entCredDbData.getItem(i);
                String cSet = (String)xcred.selectValue(null, "set");
                String cCol = (String)xcred.selectValue(null, "colName");
                String cValue = (String)xcred.selectValue(null, "value");
                mgr.storeCredColumn(cSet, cCol, cValue, false);
            }

            //Apply writes the credentials through the connection, otherwise they
            //are only kept in the manager.
            if ((pageEvent != null) && (pageEvent.equals("apply"))) {
                mgr.saveCreds(bajaContext, connection, normalizedType, currentUser, true);
            }
            else {
                mgr.saveCreds(bajaContext, null, normalizedType, null, false);
            }
        }
        catch (SQLException ex) {
            errorOccured = true;
            m_log.error("SetPrefCreds.saveCreds(): SQLException: " + ex.getMessage());

            // Keep the error for display on the reloaded page
            CredsUtil.putCacheData(bajaContext, normalizedType + "errorData", ex.getMessage());
        }
        catch (CredsException ex) {
            errorOccured = true;
            m_log.error("SetPrefCreds.saveCreds(): CredsException: " + ex.getMessage());

            // Keep the error for display on the reloaded page
            CredsUtil.putCacheData(bajaContext, normalizedType + "errorData", ex.getMessage());
        }
        finally {
            JDBCUtil.close(connection, (PreparedStatement)null, (ResultSet)null);
        }

        // The success message appears only when an apply finished without an error.
        if ((pageEvent != null) && (pageEvent.equals("apply")) && (!errorOccured)) {
            //Update page with information that credentials have been
            //sucessfully saved
            String success = rb.getString("CREDS_SAVE_SUCCESS");
            CredsUtil.putCacheData(bajaContext, normalizedType + "infoData", success);
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("SetPrefCreds.saveCreds(): OUT");
        }

        //Keep the manager cached unless the changes were applied
        if (((pageEvent == null) || (!pageEvent.equals("apply"))) &&
            (mgr != null)) {
            CredsUtil.putCacheData(bajaContext, "prefCredMgr", mgr);
        }

        String searchName = req.getParameter("searchName");

        //Don't store the search string if it's empty just overwrite whatever was there
        if (searchName != null && !searchName.equals("")) {
            CredsUtil.putCacheData(bajaContext, "searchName", searchName);
        }

      // Mozilla and Netscape 6 get the page directly. Other browsers are redirected, so a reload
      // does not resubmit the form.
      if (    UserAgentUtil.getBrowserName(req).equalsIgnoreCase("MOZILLA")||
              UserAgentUtil.getBrowserName(req).equalsIgnoreCase("NETSCAPE6") // Mozilla and Netscape 6
            ) {

        return new UIEventResult(creds_page);
      } else {
        return new UIEventResult(RedirectUtils.getRedirectPage(bajaContext, creds_page));
      }
   }

    /**
     * Tests a single credential set against the target for which the credential is to be used.
     *
     * Test credentials will run in this manner :
     *    1.  Read the selected target from the action name
     *    2.  Prepare the test for that target
     *    3.  Load the submitted values of the selected target
     *    4.  Run the credentials test
     *
     * @param bajaContext  The Cabo context
     * @param rcPage The calling page
     * @param pe The PageEvent object
     * @return EventResults  the UIEventResult for returning unsaved credentials
     */
    public static EventResult testCreds(
        BajaContext bajaContext, Page rcPage,
        PageEvent pe)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("SetPrefCerds.testCreds(): IN");
        }

        HttpServletRequest req = bajaContext.getServletRequest();
        ResourceBundle rb = NLSUtil.getBundle(oracle.sysman.resources.eml.creds.PrefCredsMsg.class.getName(), req);
        String currentUser = NotifRulesPref.getCurrentOwner(bajaContext);

        // The target type comes from the submitted form, not from the page. The page built next
        // carries it as the targetType property that getSetCredsData reads.
        String normalizedType = (String)pe.getParameter("targetType");
        String pageEvent = pe.getName();
        Page creds_page = new Page("pref/setCredentials");
        creds_page.setProperty("targetType", normalizedType);

        //Locate the object for the required target type
        TargetImpl target = TargetClassMap.getTargetImpl(normalizedType, req, currentUser);
        boolean errorOccured = false;
        StringTokenizer st = null;
        String selectedName = null;
        OracleConnection connection = null;

        try {
            // Without a target object there is nothing to run the test against, so the request
            // ends with TYPE_CLASS_ERROR.
            if (target == null) {
                throw new CredsException(
                    rb.getString("TYPE_CLASS_ERROR"));
            }

            //The pageEvent value in this case is the name of the navigation handler that will
            //be used for the test.  It contains the target type and the name of the target
            //to which the credential is to be applied.  Tokenize this string so it can be used.
            st = new StringTokenizer(pageEvent, "###", false);

            // StringTokenizer treats each '#' as a delimiter and drops empty tokens. So a target
            // name containing '#', or an empty host, gives a count other than four and ends in
            // GENERAL_ERROR. For example, "test###db1###host###" yields only three tokens.
            if (st.countTokens() != 4) {
                throw new CredsException(rb.getString("GENERAL_ERROR"));
            }

            //Remove the leading test action
            st.nextToken();

            //Get the target name
            selectedName = st.nextToken();
            String displayType = st.nextToken();
            String targetHost = st.nextToken();

            //Prepare the test for the selected target
            ConnectionService connSvc = (ConnectionService)ServiceUtil.getService(bajaContext,
                                                                       ConnectionService.class.getName());
            connection = (OracleConnection)connSvc.getConnection(bajaContext.getServletRequest());

            // The target is prepared with the selected name, type and host before any submitted
            // values are loaded into it by loadTestCred.
            target.initTest(selectedName, displayType, targetHost, bajaContext, connection);

            //Get the values from the submitted dialog, so they can be used in the
            //test
            Enumeration e = pe.getParameterNames();
            Vector explicitCreds = new Vector();
            Vector targetNames = new Vector();
            Vector targetTypes = new Vector();
            Vector hostNames = new Vector();

            while (e.hasMoreElements()) {
                String parameterName = (String)e.nextElement();

                //Credential parameters keys are prefixed correctly and suffixed by the
                //row index number that's why we need to check the 2nd colon rather
                //than the first.
                if ((parameterName.indexOf(':') != -1) &&
                    (parameterName.indexOf(':') != parameterName.lastIndexOf(':'))) {
                    // Only explicit table cells matter for a test. Default table cells are ignored
                    // here, although saveCreds has already stored them.
                    if (parameterName.startsWith("explicitTable")) {
                        String xcol = parameterName.substring(parameterName.indexOf(':') + 1,
                                                       parameterName.lastIndexOf(':'));

                        //Keep the targetnames and target types seperate
                        if (xcol.equals("targetName")) {
                            //Needed to join parameter to the appropriate target type
                            targetNames.addElement(parameterName);
                        }
                        else if (xcol.equals("targetType")) {
                            //Target type of the row
                            targetTypes.addElement(parameterName);
                        }
                        else if (xcol.equals("targetHost")) {
                            //Host name of the row, used for Oracle home credentials
                            hostNames.addElement(parameterName);
                        }
                        else {
                            //We will need to join this parameter to the appropriate target
                            explicitCreds.addElement(parameterName);
                        }
                    }
                }
            }

            for (e = explicitCreds.elements();
                 e.hasMoreElements(); ) {
                //The parameter name has the form
                //explicitTable:<credentialSet>###<credentialColumn>:<row index>.
                //The row index ties it to the target name, type and host
                //parameters of the same row.

                String parm = (String)e.nextElement();

                String key = parm.substring(0, parm.indexOf(':'));

                //Component data to create request value
                String rawValue = parm.substring(parm.indexOf(':') + 1,
                                                 parm.lastIndexOf(':'));
                String keyVal = parm.substring(parm.lastIndexOf(':') + 1,
                                               parm.length());

                //Credential set data
                String cSet = rawValue.substring(0,
                                                 rawValue.indexOf("###"));
                String cCol = rawValue.substring(
                                      rawValue.indexOf("###") + "###".length());

                //TargetName and targetType value for this row
                String tValue = null;
                String tType = null;

                //Match the target name parameter of the same row
                Enumeration t;

                for (t = targetNames.elements();
                     t.hasMoreElements(); ) {
                    //Actual prefix value is unknown
                    String xTargetKey = (String)t.nextElement();
                    String xPrefix = xTargetKey.substring(0,
                                                          xTargetKey.indexOf(':'));
                    String xkeyVal = xTargetKey.substring(
                                             xTargetKey.lastIndexOf(':') + 1,
                                             xTargetKey.length());

                    String xValue = pe.getParameter(xTargetKey);

                    //We found a match for the suffix.  Since prefix is referenced
                    //programmatically anyway, a suffix match will do.
                    if (xkeyVal.equals(keyVal)) {
                        tValue = xValue;
                        break;
                    }
                }

                if (tValue == null) {
                    throw new CredsException(rb.getString("GENERAL_ERROR"));
                }

                //Get the target type corresponding to the selected target name
                for (t = targetTypes.elements();
                     t.hasMoreElements(); ) {
                    //Actual prefix value is unknown
                    String xTypeKey = (String)t.nextElement();
                    String xPrefix = xTypeKey.substring(0,
                                                        xTypeKey.indexOf(':'));

                    String xkeyVal = xTypeKey.substring(
                                             xTypeKey.lastIndexOf(':') + 1,
                                             xTypeKey.length());

                    String xValue = pe.getParameter(xTypeKey);

                    //We found a match for the suffix.  Since prefix is referenced
                    //programmatically anyway, a suffix match will do.
                    if (xkeyVal.equals(keyVal)) {
                        tType = xValue;
                        break;
                    }
                }

                if (tType == null) {
                    throw new CredsException(rb.getString("GENERAL_ERROR"));
                }

                //Host name parameters, required for OH target types
                String hValue = null;

                //Retrieve host value if this is for OH target
                if (cSet.equals("DBOHCreds")) {
                    for (t = hostNames.elements();
                         t.hasMoreElements(); ) {
                        //Actual prefix value is unknown
                        String xHostKey = (String)t.nextElement();
                        String xPrefix = xHostKey.substring(0,
                                                            xHostKey.indexOf(':'));
                        String xkeyVal = xHostKey.substring(
                                                 xHostKey.lastIndexOf(':') + 1,
                                                 xHostKey.length());

                        String xValue = pe.getParameter(xHostKey);

                        //We found a match for the suffix.
                        if (xkeyVal.equals(keyVal)) {
                            hValue = xValue;
                            break;
                        }
                    }

                    if (hValue == null) {
                        throw new CredsException(rb.getString("GENERAL_ERROR"));
                    }
                }

                //Apply credentials test : only to the specified target name and type
                if (tValue.equals(selectedName) &&
                    tType.equals(displayType)) {
                  //Get the submitted value
                    String submittedValue = pe.getParameter(parm);

                    target.loadTestCred(cSet, cCol, submittedValue);
                }
            }

            //Run credentials test against the target for the current type
            target.testCreds();
        }
        catch (SQLException ex) {
            errorOccured = true;
            m_log.error("SetPrefCreds.testCreds(): SQLException: " + ex.getMessage());

            // Keep the error for display on the reloaded page
            CredsUtil.putCacheData(bajaContext, normalizedType + "errorData", ex.getMessage());
        }
        catch (CredsException ex) {
            errorOccured = true;
            m_log.error("SetPrefCreds.testCreds(): CredsException: " + ex.getMessage());

            // Keep the error for display on the reloaded page
            CredsUtil.putCacheData(bajaContext, normalizedType + "errorData", ex.getMessage());
        }
        finally {
            JDBCUtil.close(connection, (PreparedStatement)null, (ResultSet)null);
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("SetPrefCreds.testCreds(): OUT");
        }

        // The verified message names the target from the action. It replaces nothing in the
        // manager, because the test does not save values.
        if (!errorOccured) {
            //Update page with information that credentials have been
            //sucessfully verified
            Object[] args = new Object[] { selectedName };
            String fmtStr = rb.getString("CREDS_VERIFIED2");
            String success = MessageFormat.format(fmtStr, args);
            CredsUtil.putCacheData(bajaContext, normalizedType + "infoData", success);
        }

        String searchName = req.getParameter("searchName");

        //Don't store the search string if it's empty just overwrite whatever was there
        if (searchName != null && !searchName.equals("")) {
            CredsUtil.putCacheData(bajaContext, "searchName", searchName);
        }

      // This is the same browser split as in saveCreds. Only Mozilla and Netscape 6 skip the
      // redirect.
      if (    UserAgentUtil.getBrowserName(req).equalsIgnoreCase("MOZILLA")||
              UserAgentUtil.getBrowserName(req).equalsIgnoreCase("NETSCAPE6") // Mozilla and Netscape 6
            )
     {
                return new UIEventResult(creds_page);
     }
     else
     {
                return new UIEventResult(RedirectUtils.getRedirectPage(bajaContext, creds_page));
     }
   }
}
