/*
 * Builds the data objects that the notification rule and user preference pages bind to: rule
 * tables, each step of the create and edit rule wizard, device configuration, the rule and device
 * assignment trees, the user preference page and email test results. Most page methods read
 * request attributes and page properties, call a stored procedure or query through a connection
 * from ConnectionService, and return a DictionaryData of display strings and lists. The wizard
 * steps share one session cache entry, "notifRuleCache", which getNotifRuleInfoData creates and
 * later steps read and extend; when a step finds it gone, handleCachedDataLoss turns the page into
 * a restart message. Rule tables and assignment trees are cached under their own keys, so paging
 * and tree events can skip the query.
 */
package oracle.sysman.eml.pref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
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
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import java.util.ArrayList;
import java.util.StringTokenizer;
import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.intg.URLGenerator;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import java.util.HashSet;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.resources.CommonResourceBundle;
import java.sql.Connection;
import oracle.sysman.emSDK.sec.auth.OSSOLogin;
import oracle.sysman.emdrep.notification.Email;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import java.sql.PreparedStatement;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import java.util.NoSuchElementException;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.error.ErrorUtil;
import oracle.jdbc.OracleDatabaseMetaData;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.NamedStringComparator;

/**
 * All members are static. Each public page method takes the rendering context of one request and
 * returns a new DictionaryData, so anything that must live from one request to the next goes
 * through the session cache helpers near the end of the class rather than through fields.
 */
public class NotifRulesPref implements Constants{
    /**
     * Shared logger. Debug messages are guarded by isDebugEnabled, so the string building for them
     * is skipped when debug output is off; errors are always logged with their stack trace.
     */
    private static final Category m_log = Category.getInstance(NotifRulesPref.class);

    public final static String DB_ERR_MSGS_ARRAY = "SMP_EMD_ERR_MSGS";

    /**
     * Device type codes. getDeviceTypeDisplayName has labels only for 2, 3 and 4.
     * getUserPreferencesData treats an email type of 1 as the long format and any other value as
     * short, which is why the long and plain email codes share the value 1.
     */
    public  static final int EMAIL_DEVICE_TYPE     = 1;
    public  static final int LONG_EMAIL_DEVICE_TYPE = EMAIL_DEVICE_TYPE;
    public  static final int PROGRAM_DEVICE_TYPE   = 2;
    public  static final int SNMP_DEVICE_TYPE      = 3;
    public  static final int PLSQL_DEVICE_TYPE     = 4;
    public  static final int SHORT_EMAIL_DEVICE_TYPE = 5;

    /**
     * Matches the five columns key_part1_value to key_part5_value that getAvailableIndexesData
     * reads from each key value cursor. That method loops to the literal 5, so a change here has
     * to be made there as well.
     */
    protected    final static int    MAX_COMPOSITE_KEYS           = 5;
    /**
     * Separator for composite keys. getMyNotifRules joins rule name and owner with it. The same
     * character also separates the parts of metric ids (type|metric|column) and device ids
     * (name|type), which other methods build with the literal "|".
     */
    public static final String SEP                          = "|";
    /**
     * The semicolon matches how getAvailableIndexesData joins key part values into one label, and
     * how selected targets, metrics and devices are kept as semicolon lists in the wizard cache.
     */
    protected  final static String COMP_KEY_PART_VALUE_SEP  = ";";
    protected    final static String MGMT_METRICS_KEY_COLUMN_SEP= ";";
    /**
     * Comma lists hold the key values, key part labels and chosen key values that are kept per
     * metric in the cache maps.
     */
    protected    final static String KEY_VALUE_SEP               = ",";

    /**
     * Page name that getSelectedMetricsData looks up through IntegrationManager, passing the same
     * text as a literal. If a URL generator is registered under this name and returns a non-blank
     * URL, that URL replaces the default index selection page.
     */
    public static final String SELECT_METRIC_OBJECTS = "SELECT_METRIC_OBJECTS";

    //Symbolic Severity names
    protected static String  []    m_sevNames               = new String [] {
                                                                             "Critical",
                                                                             "Warning",
                                                                             "Clear"};

    //Severity names to values mapping
    protected static String  []    m_sevValues              = new String [] {
                                                                             "2",
                                                                             "4",
                                                                             "8"};
    //Symbolic Availibility names
    protected static String  []    m_availNames             = new String [] {
                                                                             "Up",
                                                                             "Down",
                                                                             "UnreachableStart",
                                                                             "UnreachableEnd",
                                                                             "MetricErrorStart",
                                                                             "MetricErrorEnd",
                                                                             "BlackoutStarted",
                                                                             "BlackoutEnded"};
    //Availibility names to values mapping
    protected static String  []    m_availValues            = new String [] {
                                                                             "2",
                                                                             "4",
                                                                             "8",
                                                                             "16",
                                                                             "32",
                                                                             "64",
                                                                             "128",
                                                                             "256"};

    /**
     * Target types kept in embedded DB console mode. getTargetTypeList offers only these types in
     * the first wizard step. isEmbeddedDBType keeps a rule in getMyNotifRules only when the rule's
     * target type is one of them.
     */
    private  static String[]       s_embeddedDBType = {
                                                         "oracle_database",
                                                         "oracle_listener",
                                                         "host",
                                                         "oracle_emd",
                                                         "rac_database",
                                                         "osm_instance"
                                                      };

    // ------------- constants used by the view------
    protected final static int RULE_VIEW_MODE = 1;
    protected final static int DEVICE_VIEW_MODE   = 2;

    protected final static String  RULE_VIEW                = "ruleView";
    protected final static String  DEVICE_VIEW              = "deviceView";

    /**
     * Together these name the Status column of the Response metric. getMetricsListForAllTargets
     * compares against the same literals to leave that one column out of the metric choices.
     */
    protected final static String RESPONSE_METRIC_NAME                = "Response";
    protected final static String STATUS_METRIC_COLUMN         = "Status";
    // ------------------------------------------------------------------------

    // node definition
    private static final int ROOT_NODE_TYPE = 1;
    /**
     * Node types as createTreeNode uses them: 1 is the single root, 2 a rule or device grouping
     * node, and 3 a leaf that carries a checkbox and a rowId. The tree builders pass these numbers
     * as literals.
     */
    private static final int PARENT_NODE_TYPE = 2;
    private static final int LEAF_NODE_TYPE = 3;
    private static final int IGNORE = -1;

    // node state
    private static final String EXPANDED_KEY = "expanded";
    /**
     * Together with EXPANDED_KEY and NO_KEY, these are the only expandable values createTreeNode
     * stores. Any other value leaves the node with no expandable entry.
     */
    private static final String COLLAPSED_KEY = "collapsed";

    private static final String NO_KEY = "no";

    // sortable column index
    private static final int RULE_NAME_VALUE = 1;
    private static final int RULE_OWNER_VALUE = 2;
    private static final int DEVICE_NAME_VALUE = 3;
    private static final int DEVICE_TYPE_VALUE = 4;

    // non sortable column
    private static final int ASSIGN_VALUE = 5;

    /**
     * Rule table for the configure-rules page. Privileged users get the privileged form of the
     * procedure and owner and public columns; other users get their own list. Rows are built from
     * the first cursor and sorted by addSortData. The list is kept in the session cache only when
     * it has more rows than one page, so a later paging request reuses it instead of querying
     * again. On failure the dictionary gets errMsg and node errNode and is returned without rows.
     */
    public static DataObject getMyNotifRules(RenderingContext context, String nodeName, String sortCol) {

        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRulesPref.getMyNotifRules(): IN");
        }
        int currentRowNum = 0;
        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        HttpServletRequest servletRequest = bajaContext.getServletRequest();
        DictionaryData dictionary = new DictionaryData();
        Page page = BajaRenderingContext.getPage(context);
        ResourceBundle msgBundle = NLSUtil.getBundle(NotifMsg.class.getName(), servletRequest);
        OracleConnection conn = null;
        OracleCallableStatement cstmt = null;
        ConnectionService connService = null;
        ResultSet rs = null;
        ResultSet targetTypeRset = null;
        GenDataObjectList resultList = null;

        long start= 0;
        long end= 0;
        // Becomes 1 when the rows come from the cache. It then skips both the query and the
        // caching step further down.
        int blockFull = 0;



        // Filled only in embedded DB console mode, from the second cursor. The key is rule name +
        // SEP + owner and the value is the rule's target type, for example "r1|u1" mapped to
        // "host". isEmbeddedDBType reads it to filter rows.
        HashMap tempHashMap = new HashMap();

        // Session user name. It decides each row's publicDisabled flag and is filled into the
        // message for error 20204.
        String loginName = getCurrentOwner(bajaContext);

        if (m_log.isDebugEnabled()) {
            m_log.debug("CURRENT USER NAME FROM SESSION: " + loginName);
        }

        // show the succeed/fail messag when redirecting back to this page
        // after creating/deleting a notification rule

        String updateSucceeded = (String)servletRequest.getAttribute("updateSucceeded");

        // always display success message on top when succeed
        if ((updateSucceeded != null) && updateSucceeded.equals("true")) {
            // On success the banner keys are set only when updateSucceededMessage is non-blank, so
            // an update that succeeded without that text leaves the page with no banner. A blank
            // updateMessage falls back to UPDATE_SUCCEEDED_MSG.
            String successMsg = (String)servletRequest.getAttribute("updateSucceededMessage");
            if (successMsg == null) {
                successMsg = "";
            }

            String updateMessage = (String)servletRequest.getAttribute("updateMessage");
            if ((updateMessage == null) || (updateMessage.trim().length() == 0)) {
                updateMessage = msgBundle.getString("UPDATE_SUCCEEDED_MSG");
            }

            if (successMsg.trim().length() > 0) {
                dictionary.put("updateSucceeded", "true");
                dictionary.put("updateMessage", updateMessage);
                dictionary.put("updateSucceededMessage", successMsg);
            }

            // if the oper result is failure
        } else if ((updateSucceeded != null) && updateSucceeded.equals("false")) {

            // Unlike the success case, a failure always sets all three banner keys. The failure
            // text is empty when the request has none.
            String failedMsg = (String)servletRequest.getAttribute("updateFailedMessage");
            if (failedMsg == null) {
                failedMsg = "";
            }

            String updateMessage = (String)servletRequest.getAttribute("updateMessage");
            if ((updateMessage == null) || (updateMessage.trim().length() == 0)) {
                updateMessage = msgBundle.getString("UPDATE_FAILED_MSG");
            }

            dictionary.put("updateSucceeded", "false");
            dictionary.put("updateMessage", updateMessage);
            dictionary.put("updateFailedMessage", failedMsg);
        }

        // this page is used for both the privileged user -to view "All Rules" and
        // the normal user -to view "My Rules"
        String superNotifCacheKey = null;

        // Header, title and cache key differ by privilege. The privileged call takes an extra
        // argument and returns a different list, so the two views must not share a cached list.
        if (LoginUtil.isUserPrivileged(context) == false) {
            dictionary.put("privilegedUser", "false");

            String headerText = msgBundle.getString("MY_NOTIF_RULES_HDR");
            dictionary.put("notifRulesHeader", headerText);

            String formattedTitle = MntrUtil.getFormattedPageTitle(servletRequest, headerText);
            dictionary.put("title", formattedTitle);

            superNotifCacheKey = "myNotifRuleCache";
        } else {
            dictionary.put("privilegedUser", "true");

            String headerText = msgBundle.getString("NOTIF_RULES_HDR");
            dictionary.put("notifRulesHeader", headerText);

             // set page title
             String formattedTitle = MntrUtil.getFormattedPageTitle(servletRequest, headerText);
             dictionary.put("title", formattedTitle);

             // caching - superuser query is different and needs a different key
             superNotifCacheKey = "superNotifRuleCache";
        }

        // get create button dest
        String createButtonUrl = getCreateButtonUrl(context);
        // getCreateButtonUrl builds the notifRuleInfo URL with mode=create. This literal URL is
        // used only when that result is blank.
        if ((createButtonUrl == null) || (createButtonUrl.trim().length() == 0)) {
           createButtonUrl = new StringBuffer().append(servletRequest.getContextPath()).append("/console/pref/notifRuleInfo$mode=create").toString();
        }
        dictionary.put("createButtonUrl", createButtonUrl);

        // check whether it is in cache
        DictionaryData cachedData = null;

        // The cache is per session and keyed by superNotifCacheKey. An entry exists only if an
        // earlier request found more rows than one page.
        cachedData = (DictionaryData)getCachedObject(bajaContext, superNotifCacheKey);

        if (m_log.isDebugEnabled()) {
            m_log.debug("OBJECT CACHE: in getMyNotifRules(), "+ superNotifCacheKey +", "+ cachedData);
        }

        if (cachedData != null) {
            if (m_log.isDebugEnabled()) {
                m_log.debug("\n\t\t\tObject found in cache ...\n");
            }

            blockFull = 1;

            // On a cache hit the row list and its column data both come from the cache.
            // addSortData is not run again, so the cached sort order is kept.
            dictionary.put("row", (GenDataObjectList)cachedData.selectValue(null, "row"));
            dictionary.put("column", (DataObjectList)cachedData.selectValue(null, "column"));
        } else {
            if (m_log.isDebugEnabled()) {
                m_log.debug("\n\t\t\tObject not found in cache ...\n");
            }
        }

        if (blockFull == 0) {
            connService = (ConnectionService)ServiceUtil.getService(bajaContext,ConnectionService.class.getName());
            resultList = new GenDataObjectList(true);
            try {
                String errMsg = "";
                conn = (OracleConnection) connService.getConnection(bajaContext.getServletRequest());

                start = System.currentTimeMillis();

                String query = null;
                // The privileged form of the procedure takes one more leading argument. Every
                // later parameter and both cursor positions shift by one: cursors 3 and 4 here,
                // against 2 and 3 for other users.
                if (LoginUtil.isUserPrivileged(context)) {
                    query = "begin mgmt_preferences.get_notification_rules(?,?,?,?); end; ";
                } else {
                    query = "begin mgmt_preferences.get_notification_rules(?,?,?); end; ";
                }

                cstmt = (OracleCallableStatement) conn.prepareCall(query);

                if (m_log.isDebugEnabled()) {
                    m_log.debug("Query: " + query);
                }

                cstmt.clearParameters();

                boolean ignore;

                if (LoginUtil.isUserPrivileged(context)) {
                    // The privileged call passes an empty string and then "ALL"; the other call
                    // passes only "ALL". Keep the two branches in step with the two query strings
                    // above.
                    cstmt.setString(1, "");
                    cstmt.setString(2, "ALL");
                    cstmt.registerOutParameter(3, OracleTypes.CURSOR);
                    cstmt.registerOutParameter(4, OracleTypes.CURSOR);
                } else {
                    cstmt.setString(1, "ALL");
                    cstmt.registerOutParameter(2, OracleTypes.CURSOR);
                    cstmt.registerOutParameter(3, OracleTypes.CURSOR);
                }
                ignore = cstmt.execute();

                if (m_log.isDebugEnabled()) {
                            m_log.debug("ignore: "+ignore);
                }


                // First cursor: rule rows with rule_name, rule_owner, rule_desc and rule_public.
                // Second cursor: rule_name, rule_owner and target_type. The second cursor is read
                // only in embedded DB console mode.
                if (LoginUtil.isUserPrivileged(context)) {
                        rs = cstmt.getCursor(3);
                        targetTypeRset = cstmt.getCursor(4);
                    } else {
                        rs = cstmt.getCursor(2);
                        targetTypeRset = cstmt.getCursor(3);
                    }

                ServletContext servletContext = (ServletContext)bajaContext.getService(ServletContext.class, null);
                // In embedded DB console mode, only rules whose target type is in s_embeddedDBType
                // are listed. In other modes the second cursor is left unread and every row is
                // kept.
                boolean isEmDaemon = EMServletUtil.isEmbeddedDBConsoleMode(servletContext);
                if(isEmDaemon)
                {

                    while (targetTypeRset!=null && targetTypeRset.next())
                    {
                        String ruleName = targetTypeRset.getString(targetTypeRset.findColumn("rule_name"));
                        String ruleOwner = targetTypeRset.getString(targetTypeRset.findColumn("rule_owner"));
                        String targetType = targetTypeRset.getString(targetTypeRset.findColumn("target_type"));
                        tempHashMap.put(ruleName + SEP + ruleOwner,targetType);
                    }

                }

                while((rs != null) && (rs.next())) {

                     DictionaryData dict = new DictionaryData();
                     // check if isEmDaemon=true then display only emrep related info

                     String notifRuleName = rs.getString(rs.findColumn("rule_name"));
                     // In embedded mode a rule is kept only if its name and owner appear in
                     // tempHashMap with a target type from s_embeddedDBType. A rule that is
                     // missing from the second cursor is dropped.
                     String notifRuleOwner = rs.getString(rs.findColumn("rule_owner"));

                     //Filter out the non-emdb related rules
                     if(!isEmDaemon ||(isEmDaemon && isEmbeddedDBType(notifRuleName,notifRuleOwner,tempHashMap)))
                     {

                         String notifRuleDesc = rs.getString(rs.findColumn("rule_desc"));
                         int isPub = rs.getInt(rs.findColumn("rule_public"));
                         String notifRuleIsPub = null;

                         // Null descriptions become empty strings, so the table cell and the
                         // notifRuleDesc sort comparator get a string for every row.
                         if (notifRuleDesc == null) {
                             notifRuleDesc = "";
                        }

                        // Any rule_public value other than 0 or 1 counts as not public, and a SQL
                        // NULL also reads as 0 through getInt. The flag reaches the page as the
                        // string "true" or "false".
                        if ((isPub != 0) && (isPub != 1)) {
                            isPub = 0;
                        }

                        String publicChecked = "false";
                        if (isPub == 0) {
                            notifRuleIsPub = "false";
                        } else {
                            notifRuleIsPub = "true";
                        }

                        if (m_log.isDebugEnabled()) {
                            m_log.debug(notifRuleName + ", " + notifRuleOwner + ", " + isPub);
                        }

                        dict.put("notifRuleName", notifRuleName);
                        dict.put("notifRuleOwner", notifRuleOwner);
                        dict.put("notifRuleDesc", notifRuleDesc);
                        dict.put("publicChecked", notifRuleIsPub);

                        // The public checkbox is disabled only when a non-privileged user looks at
                        // another user's rule. Owners and privileged users can change it.
                        if (!(loginName.equals(notifRuleOwner)) && (LoginUtil.isUserPrivileged(context) == false)) {
                            dict.put("publicDisabled", new Boolean(true));
                        } else {
                            dict.put("publicDisabled", new Boolean(false));
                        }

                        // Link from the rule name to the detail page. It carries the rule, the
                        // owner and this page as returnUrl. A null result becomes "", so the link
                        // column never holds null.
                        String destForName = getNotifRuleDetailPageDest(context,
                                                                             notifRuleName,
                                                                             notifRuleOwner);
                        if (destForName == null) {
                            destForName = "";
                        }
                        dict.put("notifRuleNameDest", destForName);

                        // Link to the configure devices page for this rule, built the same way
                        // with this page as returnUrl.
                        String destForConfigDevices =getNotifRuleConfigDevicesDest(context,
                                                                                         notifRuleName,
                                                                                         notifRuleOwner);
                        if (destForConfigDevices == null) {
                            destForConfigDevices = "";
                        }
                        dict.put("configureDevicesDest", destForConfigDevices);

                        resultList.addItem(dict);
                    }
                }

                end = System.currentTimeMillis();
            } catch (Exception e) {
                m_log.error(e.getMessage(), e);
                String errMsg = "";
                if (e instanceof SQLException) {
                    // Error 20204 from the procedure is reported as an unknown user, with the
                    // session login name filled into the message. Any other error shows
                    // INTERNAL_ERR_MSG, a newline and the exception message.
                    int errorCode = ((SQLException) e).getErrorCode();
                    m_log.error("sqlCode: " + errorCode);
                    if (errorCode == 20204) {
                        Object[] argNames = new Object[] {loginName};
                        errMsg = MessageFormat.format(msgBundle.getString("USER_DOES_NOT_EXIST_ERR_MSG"), argNames);
                    } else {
                        errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" + e.getMessage();
                    }
                } else {
                    errMsg = msgBundle.getString("INTERNAL_ERR_MSG") + "\n" +
                      e.getMessage();
                }
                dictionary.put("errMsg", errMsg);

                dictionary.put("node", "errNode");
                // The cursors and the connection are closed before the early return. The finally
                // block below also runs on this path.
                JDBCUtil.close(rs);
                JDBCUtil.close(targetTypeRset);
                JDBCUtil.close(conn, cstmt);
                return dictionary;
            } finally {
                JDBCUtil.close(rs);
                JDBCUtil.close(targetTypeRset);
                JDBCUtil.close(conn, cstmt);
            }
            if (m_log.isDebugEnabled()) {
                m_log.debug("No.of milliseconds for executing query: " + (end - start));
            }

            // addSortData sets the column info on resultList, sorts it using the page's value and
            // state properties, and puts the column data into the dictionary.
            dictionary.put("row", resultList);
            addSortData(bajaContext, page, dictionary, resultList);
        } else {
            resultList = (GenDataObjectList)cachedData.selectValue(null, "row");
        }

        dictionary.put("node", "okNode");
        // Paging keys are set only when the row count exceeds the block size. value is the
        // one-based first row: getStart() of 0 gives "1". A list that fits on one page gets no
        // paging keys and is never cached, so every request for it queries again.
        if (resultList.getMax() > resultList.getBlockSize()) {
            dictionary.put("blockSize", "" + resultList.getBlockSize());
            dictionary.put("minValue", "1");
            dictionary.put("maxValue", "" + resultList.getMax());
            dictionary.put("value", "" + (resultList.getStart() + 1));

            // Only a freshly queried list is cached. A list that came from the cache is left as it
            // is and its entry is not rewritten.
            if (blockFull == 0) {
                DictionaryData cacheDictionary = new DictionaryData();
                cacheDictionary.put("row", resultList);
                cacheDictionary.put("column", resultList.getColumnData());
                setCachedObject(bajaContext, superNotifCacheKey, cacheDictionary);
                if (m_log.isDebugEnabled()) {
                    m_log.debug("OBJECT CACHE: set cache "+ superNotifCacheKey +", "+ cacheDictionary);
                }
            }
        }

        // The table posts back to this page with #table_top appended, so after paging or sorting
        // the browser scrolls back to the table anchor.
        String tableTop = "table_top";
        String actionName =
          PageUtil.getDestination(page.getName(), page.getProperties(), null);
        actionName =
                BajaUtil.getServletContextPath(bajaContext, actionName) + "#" +
                tableTop;
        dictionary.put("anchor", tableTop);
        dictionary.put("tableDestination", actionName);

        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRulesPref.getMyNotifRules(): OUT");
        }

        return dictionary;
    }



/**
 * Implements the business logic for the pages required for notification rules.
 */

    /**
     * This method returns the data required for Public Notification Rules page
     * @param renderingContext RenderingContext object
     * @param notifRuleName notification rule name
     * @param notifRuleNameOwner owner of the notification rule
     * @return dataObject object with public notification rules page data
     */
    public static DataObject getPublicNotifRules(RenderingContext renderingContext,
            String notifRuleName, String notifRuleNameOwner)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("NotifRulesPref.getPublicNotifRules(): IN");
        }
        // Same flow as getMyNotifRules for the public rules page, with its own cache key. The
        // procedure is called with "PUBLIC". Rows carry name, owner, description and the two links
        // but no public flag. Every error shows the internal error message, with no special case
        // for unknown users.
        BajaContext baja = BajaRenderingContext.getBajaContext(renderingContext);
        HttpServletRequest request = baja.getServletRequest();
        DictionaryData rset = new DictionaryData();

        Page page = BajaRenderingContext.getPage(renderingContext);
        String nameBundle = NotifMsg.class.getName();
        ResourceBundle notifMsg = NLSUtil.getBundle(nameBundle, request);

        GenDataObjectList returnPrivList = null;
        // Cache key for this page only. It is kept apart from the my-rules and all-rules keys
        // because this list comes from the PUBLIC call.
        String objectName = "publicNotifRuleCache";
        ConnectionService cs = null;
        OracleConnection conn = null;
        ResultSet resultSet1 = null;
        ResultSet resultSet2 = null;
        OracleCallableStatement proc = null;
        boolean isObjectInCache = false;
        long start_msec = 0;
        long end_msec = 0;

        // set page title.
        String hdrTitle = notifMsg.getString("PUBLIC_NOTIF_RULES_HDR");
        String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
        rset.put("title", title);

        String currentUserName = getCurrentOwner(baja);

        if (m_log.isDebugEnabled())
        {
            m_log.debug("CURRENT USER NAME FROM SESSION: " +
                    currentUserName);
        }

        // Following construct forms a dictionary of information to display banners for 
        // "Update succeeded" or "Update failed" messages.
        String updateSucceeded = (String) request.getAttribute("updateSucceeded");

        if (updateSucceeded != null && updateSucceeded.equals("true"))
        {
            // This is a case of "update succeeded"
            // A success message will be stored in request.
            // The corresponding banner text will be in "updateMessage" request attribute
            String updateSucceededMessage = (String) request
                    .getAttribute("updateSucceededMessage");

            if (updateSucceededMessage == null)
            {
                updateSucceededMessage = "";
            }

            String updateMessage = (String) request.getAttribute("updateMessage");
            if (updateMessage == null || updateMessage.trim().length() == 0)
            {
                updateMessage = notifMsg.getString("UPDATE_SUCCEEDED_MSG");
            }

            // If updateSucceededMessage text is not empty propagate updateSucceeded flag to
            // JSPX to enable rendering of hidden panelBanner
            if (updateSucceededMessage.trim().length() > 0)
            {
                rset.put("updateSucceeded", "true");
                rset.put("updateMessage", updateMessage);
                rset.put("updateSucceededMessage", updateSucceededMessage);
            }
        }
        else if (updateSucceeded != null && updateSucceeded.equals("false"))
        {
            // This is a case of "update failed"
            // A failure message will stored in request.
            String updateFailedMessage = (String) request.getAttribute("updateFailedMessage");

            if (updateFailedMessage == null)
            {
                updateFailedMessage = "";
            }

            String updateMessage = (String) request.getAttribute("updateMessage");
            if (updateMessage == null || updateMessage.trim().length() == 0)
            {
                updateMessage = notifMsg.getString("UPDATE_FAILED_MSG");
            }

            // Propagate failure text and failure flag to JSPX
            rset.put("updateSucceeded", "false");
            rset.put("updateMessage", updateMessage);
            rset.put("updateFailedMessage", updateFailedMessage);
        }

        // ---------------------------------
        // get cache from session 
        DictionaryData cacheData = (DictionaryData) getCachedObject(baja, objectName);
        if (m_log.isDebugEnabled())
        {
            m_log.debug("OBJECT CACHE: in getPublicNotifRules(), "
                    + objectName + ", " +
                    cacheData);
        }

        // On a hit the rows and columns come from the cache and addSortData is skipped, which
        // keeps the cached order.
        if (cacheData != null)
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject found in cache ...\n");
            }
            isObjectInCache = true;

            returnPrivList = (GenDataObjectList) cacheData.selectValue(null, "row");
            rset.put("row", returnPrivList);
            rset.put("column", (DataObjectList) cacheData.selectValue(null, "column"));
        }
        else
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject not found in cache ...\n");
            }
            isObjectInCache = false;

        }

        if (!isObjectInCache)
        {
            cs = (ConnectionService) ServiceUtil.getService(baja,
                    ConnectionService.class.getName());

            GenDataObjectList dataList = new GenDataObjectList(true);

            try
            {
                String query = "begin mgmt_preferences.get_notification_rules(?,?,?); end; ";

                if (m_log.isDebugEnabled())
                {
                    m_log.debug("Query: " + query);
                }
                conn = (OracleConnection) cs.getConnection(baja
                        .getServletRequest());

                start_msec = System.currentTimeMillis();

                proc = (OracleCallableStatement) conn.prepareCall(query);
                proc.clearParameters();
                // "PUBLIC" selects the public rule list. In this three-argument form the cursors
                // are at positions 2 and 3, as in the non-privileged call of getMyNotifRules.
                proc.setString(1, "PUBLIC");

                proc.registerOutParameter(2, OracleTypes.CURSOR);
                proc.registerOutParameter(3, OracleTypes.CURSOR);
                boolean ignore = proc.execute();
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("ignore: " + ignore);
                }

                resultSet1 = (ResultSet) proc.getCursor(2);
                resultSet2 = (ResultSet) proc.getCursor(3);

                DictionaryData returnRow = null;

                while (resultSet1 != null && resultSet1.next())
                {
                    returnRow = new DictionaryData();

                    // Each row becomes one dictionary with the same keys the my-rules table uses,
                    // apart from publicChecked and publicDisabled.
                    String ruleName = resultSet1.getString(resultSet1
                            .findColumn("rule_name"));
                    String ruleOwner = resultSet1.getString(resultSet1
                            .findColumn("rule_owner"));
                    String notifRuleDesc = resultSet1.getString(resultSet1
                            .findColumn("rule_desc"));

                    if (notifRuleDesc == null)
                    {
                        notifRuleDesc = "";
                    }

                    if (m_log.isDebugEnabled())
                    {
                        m_log.debug(ruleName + ", " + ruleOwner);
                    }

                    returnRow.put("notifRuleName", ruleName);
                    returnRow.put("notifRuleOwner", ruleOwner);
                    returnRow.put("notifRuleDesc", notifRuleDesc);

                    String nameDest = getNotifRuleDetailPageDest(renderingContext,
                            ruleName, ruleOwner);

                    if (nameDest == null)
                    {
                        nameDest = "";
                    }
                    returnRow.put("notifRuleNameDest", nameDest);

                    String devicesDest = getNotifRuleConfigDevicesDest(renderingContext,
                            ruleName, ruleOwner);
                    if (devicesDest == null)
                    {
                        devicesDest = "";
                    }
                    returnRow.put("configureDevicesDest", devicesDest);

                    dataList.addItem(returnRow);
                }
                end_msec = System.currentTimeMillis();
            }
            catch (Exception ex)
            {
                m_log.error(ex.getMessage(), ex);
                // Every error, SQL or not, gives INTERNAL_ERR_MSG, a newline and the exception
                // message. The finally block still closes the cursors and the connection after
                // this return.
                rset.put("errMsg", notifMsg.getString("INTERNAL_ERR_MSG") + "\n"
                        + ex.getMessage());
                rset.put("node", "errNode");
                return rset;
            }
            finally
            {
                JDBCUtil.close(resultSet1);
                JDBCUtil.close(resultSet2);
                JDBCUtil.close(conn, proc);

            }

            if (m_log.isDebugEnabled())
            {
                m_log.debug("No.of milliseconds for executing query: " +
                        (end_msec - start_msec));
            }

            returnPrivList = dataList;
            rset.put("row", returnPrivList);
            // addSortData recognizes the pref/publicNotifRules page and builds three columns:
            // name, owner and description.
            addSortData(baja, page, rset, returnPrivList);
        }
        else
        {
            returnPrivList = (GenDataObjectList) cacheData.selectValue(null, "row");
        }

        rset.put("node", "okNode");

        // Same paging and caching rule as the my-rules table: paging keys and caching only when
        // there is more than one block of rows.
        if (returnPrivList.getMax() > returnPrivList.getBlockSize())
        {
            rset.put("blockSize", "" + returnPrivList.getBlockSize());
            rset.put("minValue", "1");
            rset.put("maxValue", "" + returnPrivList.getMax());
            rset.put("value", "" + (returnPrivList.getStart() + 1));

            // ---------------------------------
            // set cache if not already present and page size is more than block size

            if (!isObjectInCache)
            {
                DictionaryData rowData = new DictionaryData();
                rowData.put("row", returnPrivList);
                rowData.put("column", returnPrivList.getColumnData());

                setCachedObject(baja, objectName, rowData);

                if (m_log.isDebugEnabled())
                {
                    m_log.debug("OBJECT CACHE: " +
                            "set cache " +
                            objectName + ", " +
                            rowData);
                }
            }

        }

        rset.put("anchor", "table_top");

        // Posts back to this page with the table_top anchor, so the browser returns to the table.
        rset.put("tableDestination", BajaUtil.getServletContextPath(baja,
                PageUtil.getDestination(page.getName(), page
                        .getProperties(), null)) +
                                "#table_top");
        if (m_log.isDebugEnabled())
        {
            m_log.debug("NotifRulesPref.getPublicNotifRules(): OUT ");
        }

        return rset;

    }

    /**
     * Returns the notification rule information data into dataObject object
     * @param renderingContext RenderingContext object
     * @param notifRuleName notification rule name
     * @param notifRuleNameOwner owner of the notification rule
     * @return dataObject containing information about the notification rules
     */
    public static DataObject getNotifRuleInfoData(RenderingContext renderingContext,
            String notifRuleName, String notifRuleNameOwner)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("NotifRulesPref.getNotifRuleInfoData(): IN");
        }
        // First wizard step. It decides whether to start a fresh notifRuleCache entry or show the
        // values already in it, then fills the form: name, description, public flag, target type
        // list and the all-or-individual targets choice. A new entry gets the page mode, the
        // current user as owner, and email and device data from getNotifRuleActionsData, and is
        // stored with the largest timeout. The header reads as create or edit depending on the
        // mode.
        BajaContext baja = BajaRenderingContext.getBajaContext(renderingContext);
        HttpServletRequest request = baja.getServletRequest();
        DictionaryData data = new DictionaryData();

        String notifRuleN = "";
        String notifRuleDesc = "";
        String selectPublic = "false";
        String targetType = "";
        // Form defaults used when no cached values are read: empty name and description, not
        // public, no target type, and "0", which means all targets.
        String selectMode = "0";
        DictionaryData cacheData = null;
        String objectName = "notifRuleCache";
        new GenDataObjectList(false);

        Page page = BajaRenderingContext.getPage(renderingContext);

        // Set on return visits. Its presence alone decides that the form is refilled from the
        // cache rather than starting over, so a return visit with no entry gets the restart
        // message.
        String infoPageVisited = (String) page.getProperty("infoPageVisited");

        String mode = (String) page.getProperty("mode");

        String nameBundle = NotifMsg.class.getName();
        ResourceBundle notifMsg = NLSUtil.getBundle(nameBundle, request);

        String properties = notifMsg.getString("PROPERTIES");

        String currentUserName = getCurrentOwner(baja);

        if (m_log.isDebugEnabled())
        {
            m_log.debug("CURRENT USER NAME FROM SESSION: " +
                    currentUserName);
            m_log.debug("page name: " + page.getName());
        }

        if (m_log.isDebugEnabled())
        {
            m_log.debug("infoPageVisited: " + infoPageVisited);
            m_log.debug("mode: " + mode);

        }

        // Adds errorData and errorOccurred only if the request carries one of the rule name or
        // target type error flags.
        getNotifRuleInfoErrorData(renderingContext, data);

        if (infoPageVisited != null)
        {
            // page already visited but comes back to info page from action or target page
            DictionaryData tmp = (DictionaryData) getCachedObject(
                    baja, objectName);
            // On a return visit with no cache entry the wizard can't continue. The page becomes
            // the restart message pointing at the configure rules page.
            if (tmp == null)
            {
                DictionaryData rowData = new DictionaryData();
                // set title with create notification rule since there is no cache data.
                String hdrTitle = notifMsg.getString("CREATE_EDIT_NOTIF_RULE");

                String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
                rowData.put("title", title);
                String backDest = getConfigNotifRulesPageDest(baja);

                handleCachedDataLoss(baja, rowData, backDest);

                return rowData;
            }

            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject found in cache for getNotifRuleInfoData() ...\n");
            }
            // notifRuleInfo holds this step's form fields as stored in the entry earlier.
            DictionaryData tmpData = (DictionaryData) tmp.selectValue(null, "notifRuleInfo");

            notifRuleN = (String) tmpData.selectValue(null, "notifRuleName");
            notifRuleDesc = (String) tmpData.selectValue(null, "notifRuleDesc");
            selectPublic = (String) tmpData.selectValue(null, "publicRule");
            targetType = (String) tmpData.selectValue(null, "itemTypeChoice");
            selectMode = (String) tmpData.selectValue(null, "typeRadioButton");
            // The cached mode replaces the page mode, so a revisit stays in create or edit mode
            // whatever the URL says.
            mode = (String) tmp.selectValue(null, "mode");
            if (m_log.isDebugEnabled())
            {
                m_log.debug("got from cache, rule name: " +
                        notifRuleN);
                m_log.debug("got from cache, rule desc: " +
                        notifRuleDesc);
                m_log.debug("got from cache, public rule: " +
                        selectPublic);
                m_log.debug("got from cache, targetType: " +
                        targetType);
                m_log.debug("got from cache, selectMode: " +
                        selectMode);
                m_log.debug("got from cache, mode: " +
                        mode);
            }
        }
        else
        {
            // ---------------------------------
            // get cache from session 
            cacheData = (DictionaryData) getCachedObject(baja, objectName);

            if (cacheData == null)
            {
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("cacheData == null ");
                }

                // Cache is not already present: store the page's "mode" and the
                // current user name as the notification rule owner in a new cache entry.
                DictionaryData rowData = new DictionaryData();
                // New entry: mode from the page and the current user as owner, then email and
                // device data. It is stored with Long.MAX_VALUE as the timeout so it outlasts the
                // wizard steps.
                rowData.put("mode", mode);
                rowData.put("notifRuleOwner", currentUserName);

                getNotifRuleActionsData(renderingContext, rowData);

                setCachedObject(baja, objectName, rowData, Long.MAX_VALUE);
            }
            else
            {
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("cacheData != null ");
                }
                // At this point, cache is present.

                // Now, get modeFromCache object from cache
                String modeFromCache = (String) cacheData
                        .selectValue(null, "mode");

                if (m_log.isDebugEnabled())
                {
                    m_log.debug("modeFromCache: " +
                            modeFromCache);
                }

                // An entry that has no mode yet but holds notifRuleInfo: this request stores the
                // page mode in it and shows the stored fields.
                if (modeFromCache == null)
                {
                    cacheData.put("mode", mode);

                    DictionaryData tmpData = (DictionaryData) cacheData
                            .selectValue(null, "notifRuleInfo");

                    notifRuleN = (String) tmpData.selectValue(null, "notifRuleName");
                    notifRuleDesc = (String) tmpData.selectValue(null, "notifRuleDesc");
                    selectPublic = (String) tmpData.selectValue(null, "publicRule");
                    targetType = (String) tmpData.selectValue(null, "itemTypeChoice");
                    selectMode = (String) tmpData.selectValue(null, "typeRadioButton");

                    if (m_log.isDebugEnabled())
                    {
                        m_log.debug("got from cache, rule name: " +
                                notifRuleN);
                        m_log.debug("got from cache, rule desc: " +
                                notifRuleDesc);
                        m_log.debug("got from cache, public rule: " +
                                selectPublic);
                        m_log.debug("got from cache, targetType: " +
                                targetType);
                        m_log.debug("got from cache, selectMode: " +
                                selectMode);
                    }
                }
                else if (mode.equals("create"))
                {
                    if (m_log.isDebugEnabled())
                    {
                        m_log.debug("not a revisit, but cache is present. so clearing off the cache ...");
                    }
                    // In this case, we need to reset cache (in case it is set).
                    resetCachedObject(baja, objectName);

                    // Same fresh entry as above. Without the reset, a new rule would start with
                    // the fields left over from the earlier wizard run in this session.
                    DictionaryData rowData = new DictionaryData();
                    rowData.put("mode", mode);
                    rowData.put("notifRuleOwner", currentUserName);

                    getNotifRuleActionsData(renderingContext, rowData);

                    setCachedObject(baja, objectName, rowData, Long.MAX_VALUE);
                }
            }
        }

        // If an entry already had a mode and this is not a create request, the fields keep their
        // defaults here and the entry is not changed.
        data.put("mode", mode);

        // set title with create or edit notification rule
        if (mode.equals("create"))
        {
            // In create mode the header is CREATE_NOTIF_RULE_HDR with the PROPERTIES step name as
            // its only argument.
            data.put("createmode", "true");
            Object[] parms =
            { properties };
            String hdrTitle = MessageFormat.format(notifMsg
                    .getString("CREATE_NOTIF_RULE_HDR"),
                    parms);

            data.put("createEditHeader", hdrTitle);

            String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
            data.put("title", title);
        }
        else
            if (mode.equals("edit"))
            {
                data.put("editmode", "true");
                // In edit mode the rule name comes first in the arguments, then the step name.
                Object[] parms =
                { notifRuleN,
                        properties };
                String hdrTitle = MessageFormat.format(notifMsg
                        .getString("EDIT_NOTIF_RULE_HDR"),
                        parms);

                data.put("createEditHeader", hdrTitle);
                String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
                data.put("title", title);

            }

        // Checked again after all the branches. With no entry at this point the form is replaced
        // by the restart message instead of being shown with defaults.
        cacheData = (DictionaryData) getCachedObject(baja, objectName);

        if (cacheData == null)
        {
            DictionaryData rowData = new DictionaryData();
            // set title with create notification rule since there is no cache data.
            String hdrTitle = notifMsg.getString("CREATE_EDIT_NOTIF_RULE");

            String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
            rowData.put("title", title);
            String backDest = getConfigNotifRulesPageDest(baja);

            handleCachedDataLoss(baja, rowData, backDest);

            return rowData;
        }

        data.put("notifRuleName", notifRuleN);
        data.put("notifRuleDesc", notifRuleDesc);
        data.put("publicRule", selectPublic);
        // get target types list.
        data.put("typerow", getTargetTypeList(renderingContext, targetType));

        // "1" selects individual targets. "0" and any other value select all targets; for example
        // "2" shows the all-targets radio.
        if (selectMode.equals("0"))
        {
            data.put("selectAllTargets", "true");
            data.put("selectIndividualTargets", "false");
        }
        else
            if (selectMode.equals("1"))
            {
                data.put("selectAllTargets", "false");
                data.put("selectIndividualTargets", "true");
            }
            else
            {
                data.put("selectAllTargets", "true");
                data.put("selectIndividualTargets", "false");
            }

        if (m_log.isDebugEnabled())
        {
            m_log.debug("rule name: " +
                    notifRuleN);
            m_log.debug("rule desc: " +
                    notifRuleDesc);
            m_log.debug("public rule: " +
                    selectPublic);
            m_log.debug("target type: " +
                    targetType);
            m_log.debug("select mode: " +
                    selectMode);
            m_log.debug("NotifRulesPref.getNotifRuleInfoData(): OUT");
        }

        return data;
    }

    /**
     * This method gets the targets detail information for the selected target types
     * @param renderingContext RenderingContext object
     * @param notifRuleName notification rule name
     * @param notifRuleOwner owner of the notification rule
     * @return dataObject object with detail information of the selected target types
     */
    public static DataObject getTargetsDetailData(RenderingContext renderingContext,
            String notifRuleName, String notifRuleOwner)
    {
        if (m_log.isDebugEnabled())
        {
            m_log.debug("NotifRulesPref.getTargetsDetailData(): IN");
        }

        // Second wizard step: the target type chosen in the first step and the targets picked for
        // it. The picked names come from the cached selectedItems string. getTargetList returns
        // the remaining targets of that type for the available list. The header names the TARGETS
        // step, with the rule name added in edit mode.
        BajaContext baja = BajaRenderingContext.getBajaContext(renderingContext);
        HttpServletRequest request = baja.getServletRequest();
        BajaRenderingContext.getPage(renderingContext);

        DictionaryData data = new DictionaryData();

        String ruleName = "";
        String targetType = "";
        String selectMode = "";
        String selectedItems = "";
        String mode = "";
        DictionaryData cacheData = null;
        String objectName = "notifRuleCache";
        ArrayList itemsList = new ArrayList();
        GenDataObjectList selectedRowItem = new GenDataObjectList(false);

        String nameBundle = NotifMsg.class.getName();
        ResourceBundle notifMsg = NLSUtil.getBundle(nameBundle, request);

        String targetLabel = notifMsg.getString("TARGETS");

        // Adds error data only when the request has showEmptyTargetsError set.
        getTargetsErrorData(renderingContext, data);

        cacheData = (DictionaryData) getCachedObject(baja, objectName);

        // Without the wizard entry this step can't be shown, so the page becomes the restart
        // message pointing at the configure rules page.
        if (cacheData == null)
        {
            DictionaryData rowData = new DictionaryData();
            // set title with create notification rule since there is no cache data.
            String hdrTitle = notifMsg.getString("CREATE_EDIT_NOTIF_RULE");

            String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
            rowData.put("title", title);
            String backDest = getConfigNotifRulesPageDest(baja);

            handleCachedDataLoss(baja, rowData, backDest);

            return rowData;
        }

        DictionaryData tmpData = (DictionaryData) cacheData.selectValue(renderingContext,
                "notifRuleInfo");

        ruleName = (String) tmpData.selectValue(renderingContext, "notifRuleName");

        targetType = (String) tmpData.selectValue(renderingContext, "itemTypeChoice");
        selectMode = (String) tmpData.selectValue(null, "typeRadioButton");

        // selectedItems is kept at the top level of the entry, not inside notifRuleInfo. For
        // example "db1;db2" yields two selected rows.
        selectedItems = (String) cacheData.selectValue(renderingContext, "selectedItems");

        if (m_log.isDebugEnabled())
        {
            m_log.debug("ruleName: " +
                    ruleName);
            m_log.debug("targetType: " +
                    targetType);
            m_log.debug("selectMode: " +
                    selectMode);
            m_log.debug("selectedItems: " +
                    selectedItems);
        }

        // The display name comes from the targetTypeNameMap that getTargetTypeList cached. When it
        // is blank, the internal type name is shown instead.
        String fullTargetType = getTargetTypeDisplayName(baja, targetType);
        if (fullTargetType.trim().length() == 0)
        {
            fullTargetType = targetType;
        }

        mode = (String) cacheData.selectValue(null, "mode");

        // A wizard step needs a mode. A blank cached mode makes the page throw a RuntimeException
        // instead of rendering.
        if (mode == null || mode.trim().length() == 0 || mode.trim().equals(""))
        {
            throw new RuntimeException(
                    "mode from cache is empty for NotifRulesPref.getTargetsDetailData");
        }

        // set title with create or edit notification rule
        if (mode.equals("create"))
        {
            Object[] parms =
            { targetLabel };
            String hdrTitle = MessageFormat.format(notifMsg
                    .getString("CREATE_NOTIF_RULE_HDR"),
                    parms);

            data.put("createEditHeader", hdrTitle);
            String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
            data.put("title", title);
        }
        else
            if (mode.equals("edit"))
            {
                Object[] parms =
                { ruleName,
                        targetLabel };
                String hdrTitle = MessageFormat.format(notifMsg
                        .getString("EDIT_NOTIF_RULE_HDR"),
                        parms);

                data.put("createEditHeader", hdrTitle);
                String title = MntrUtil.getFormattedPageTitle(request, hdrTitle);
                data.put("title", title);
            }

        data.put("selectedType", fullTargetType);

        // allTargetsSelected is always "false" on this step; the selected rows show which targets
        // apply.
        data.put("allTargetsSelected", "false");
        StringTokenizer strTokTargets = null;
        if (selectedItems != null)
        {
            strTokTargets = new StringTokenizer(selectedItems, ";");
        }
        // "%" tokens stand for all targets and are not listed as selected. For example "%;db1"
        // gives one selected row, db1.
        while (strTokTargets != null && strTokTargets.hasMoreTokens())
        {
            String targetName = strTokTargets.nextToken();
            if (targetName.equals("%"))
            {
                continue;
            }
            DictionaryData tmp = new DictionaryData();
            tmp.put("selected", targetName);
            selectedRowItem.addItem(tmp);
            // itemsList is passed on to getTargetList, so picked names are left out of the
            // available list.
            itemsList.add(targetName);
        }

        data.put("selectedrowitem", selectedRowItem);

        // Without a target type there is nothing to query. getTargetList throws on a blank type,
        // so an empty list is used instead.
        if (targetType != null && targetType.trim().length() != 0 &&
                !targetType.equals(""))
        {
            data.put("rowitem", getTargetList(renderingContext, itemsList, targetType));
        }
        else
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("no targets to be obtained");
            }
            data.put("rowitem", new GenDataObjectList(false));
        }

        if (m_log.isDebugEnabled())
        {
            m_log.debug("NotifRulesPref.getTargetsDetailData(): OUT");
        }

        return data;
    }

  /**
   * Severity names and values are parallel arrays. Each value is a distinct bit, so a set of
   * severities fits in one integer mask.
   */
//  protected static String[] m_sevNames = { "Critical", "Warning", "Clear" };
//  protected static String[] m_sevValues = { "2", "4", "8" };
  /**
   * Availability names and values are parallel arrays, one bit per state from 2 up to 256. Keep
   * both arrays the same length and in the same order.
   */
//  protected static String[] m_availNames = { "Up", "Down", "UnreachableStart", "UnreachableEnd", "MetricErrorStart", "MetricErrorEnd", "BlackoutStarted", "BlackoutEnded" };
//  protected static String[] m_availValues = { "2", "4", "8", "16", "32", "64", "128", "256" };
  static Class class$oracle$sysman$resources$NotifMsg;
  /**
   * Holders for Class objects looked up by name on first use. Each use site checks for null, calls
   * class$ with the class name and keeps the result in the field.
   */
  static Class class$javax$servlet$ServletContext;

  public static DataObject getAvailStatesData(RenderingContext context, String namespace, String name)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAvailStatesData(): IN");
    // Wizard step for availability states. It shows one checkbox per entry of m_availNames. A box
    // is checked when its bit is set in the cached availRenderMode mask and rendered only when
    // shouldRenderAvailCheckBox allows it for the target type. If no box is rendered, a message
    // naming the target type is shown instead.
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);
    DictionaryData data = new DictionaryData();
    String unusedValue1 = "";
    String unusedValue2 = "";
    String unusedValue3 = "";
    String unusedValue4 = "";
    String unusedValue5 = "";
    String unusedValue6 = "";
    new ArrayList();
    new GenDataObjectList(false);
    ResourceBundle bundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String availStatesLabel = bundle.getString("AVAILABILITY_STATES");
    getTargetsErrorData(context, data);
    // Without the wizard entry the step can't be shown, so the page becomes the restart message.
    DictionaryData cache = (DictionaryData)getCachedObject(bajaContext, "notifRuleCache");
    if (cache == null)
    {
      DictionaryData lostData = null;
      lostData = new DictionaryData();
      lostData.put("title", MntrUtil.getFormattedPageTitle(request, bundle.getString("CREATE_EDIT_NOTIF_RULE")));
      handleCachedDataLoss(bajaContext, lostData, getConfigNotifRulesPageDest(bajaContext));
      return lostData;
    }
    DictionaryData ruleInfo = (DictionaryData)cache.selectValue(context, "notifRuleInfo");
    String ruleName = (String)ruleInfo.selectValue(context, "notifRuleName");
    String targetType = (String)ruleInfo.selectValue(context, "itemTypeChoice");
    String selectMode = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String selectedItems = (String)cache.selectValue(context, "selectedItems");
    String availRenderMode = (String)cache.selectValue(context, "availRenderMode");
    // Without a saved mask the default for the target type applies. For most types that is "28",
    // which checks Down, UnreachableStart and UnreachableEnd (4 + 8 + 16).
    if (availRenderMode == null)
      availRenderMode = getAvailRenderDefaultValue(targetType);
    if (m_log.isDebugEnabled())
    {
      m_log.debug("ruleName: " + ruleName);
      m_log.debug("targetType: " + targetType);
      m_log.debug("selectMode: " + selectMode);
      m_log.debug("selectedItems: " + selectedItems);
      m_log.debug("availRenderMode: " + availRenderMode);
    }
    boolean hasRenderedState = false;
    ArrayList checkboxList = new ArrayList();
    // Integer.decode reads the mask string, so a decimal such as "24" works. A non-numeric mask
    // throws NumberFormatException.
    int availMask = Integer.decode(availRenderMode).intValue();
    // Three parallel rows of eight: labels, hints and showHint flags. They are in the same order
    // as m_availNames and m_availValues, so one index serves all of them.
    String[][] textNamesHints = getAvailTextNamesHints(bajaContext);
    String[] texts = textNamesHints[0];
    String[] hints = textNamesHints[1];
    String[] showHints = textNamesHints[2];
    for (int index = 0; index < m_availNames.length; index++)
    {
      ArrayMap checkboxMap = new ArrayMap(4, 4);
      checkboxMap.put("name", m_availNames[index]);
      checkboxMap.put("text", texts[index]);
      checkboxMap.put("hint", hints[index]);
      checkboxMap.put("showHint", showHints[index]);
      // the render mode is a bit mask of the selected state values
      int stateValue = Integer.decode(m_availValues[index]).intValue();
      // A state is checked when its bit is in the mask. With mask 24, value 8 gives 24 & 8 = 8, so
      // UnreachableStart is checked; value 2 gives 0, so Up stays unchecked.
      if ((availMask & stateValue) == stateValue)
        checkboxMap.put("checked", "true");
      else
        checkboxMap.put("checked", "false");
      if (shouldRenderAvailCheckBox(targetType, m_availNames[index]))
      {
        checkboxMap.put("rendered", "true");
        hasRenderedState = true;
      }
      else
      {
        // A hidden checkbox also has its hint hidden, so no hint is shown for a state the type
        // does not offer.
        checkboxMap.put("rendered", "false");
        checkboxMap.put("showHint", "false");
      }
      checkboxMap.put("value", m_availValues[index]);
      checkboxList.add(new DictionaryData(checkboxMap));
    }
    DataObject[] checkboxes = (DataObject[])checkboxList.toArray(new DataObject[checkboxList.size()]);
    data.put("availcheckbox", new ArrayDataSet(checkboxes));
    String displayName = getTargetTypeDisplayName(bajaContext, targetType);
    if (displayName.trim().length() == 0)
      displayName = targetType;
    // When no state is rendered, for example for oracle_emrep where shouldRenderAvailCheckBox
    // always returns false, the page shows NO_AVAIL_STATES_FOR_TARGET_TYPE with the type's display
    // name.
    if (!hasRenderedState)
    {
      data.put("showNoAvailStates", "true");
      Object[] args = { displayName };
      data.put("noAvailStatesMsg", MessageFormat.format(bundle.getString("NO_AVAIL_STATES_FOR_TARGET_TYPE"), args));
    }
    String mode = (String)cache.selectValue(null, "mode");
    // Same blank-mode rule as the other wizard steps: a blank mode throws rather than rendering a
    // header with no mode.
    if ((mode == null) || (mode.trim().length() == 0) || (mode.trim().equals("")))
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getAvailStatesData");
    if (mode.equals("create"))
    {
      Object[] headerArgs = { availStatesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("CREATE_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    else if (mode.equals("edit"))
    {
      Object[] headerArgs = { ruleName, availStatesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("EDIT_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    return data;
  }

  public static DataObject getMetricsDetailData(RenderingContext context, String namespace, String name)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getMetricsDetailData(): IN");
    // Wizard step for severities and metrics. Severity checkboxes come from the bits of the cached
    // sevRenderMode. Selected metrics come from the cached selectedMetrics string and are labelled
    // through metricLabelMap and keyColumnMap. The available list holds every metric of the rule's
    // target type that is not yet selected.
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);
    DictionaryData data = new DictionaryData();
    String unusedValue = "";
    String currentOwner = "";
    String sevRenderMode = "2";
    ArrayList selectedMetricIds = new ArrayList();
    ResourceBundle bundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String metricsLabel = bundle.getString("METRICS");
    currentOwner = getCurrentOwner(bajaContext);
    if (m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + currentOwner);
    getMetricsErrorData(context, data);
    DictionaryData cache = (DictionaryData)getCachedObject(bajaContext, "notifRuleCache");
    if (cache == null)
    {
      DictionaryData lostData = null;
      lostData = new DictionaryData();
      lostData.put("title", MntrUtil.getFormattedPageTitle(request, bundle.getString("CREATE_EDIT_NOTIF_RULE")));
      handleCachedDataLoss(bajaContext, lostData, getConfigNotifRulesPageDest(bajaContext));
      return lostData;
    }
    // The default mask "2" checks only Critical. "6" would check Critical and Warning (2 + 4), and
    // "14" all three.
    sevRenderMode = (String)cache.selectValue(context, "sevRenderMode");
    if (sevRenderMode == null)
      sevRenderMode = "2";
    ArrayList checkboxList = new ArrayList();
    int sevMask = Integer.decode(sevRenderMode).intValue();
    // Localized texts in the same order as m_sevNames: Critical, Warning, Clear.
    String[] sevTexts = getSevTextNames(bajaContext);
    for (int index = 0; index < m_sevNames.length; index++)
    {
      ArrayMap checkboxMap = new ArrayMap(4, 4);
      checkboxMap.put("name", m_sevNames[index]);
      checkboxMap.put("text", sevTexts[index]);
      // the render mode is a bit mask of the selected severity values
      int sevValue = Integer.decode(m_sevValues[index]).intValue();
      if ((sevMask & sevValue) == sevValue)
        checkboxMap.put("checked", "true");
      else
        checkboxMap.put("checked", "false");
      checkboxMap.put("value", m_sevValues[index]);
      checkboxList.add(new DictionaryData(checkboxMap));
    }
    DataObject[] checkboxes = (DataObject[])checkboxList.toArray(new DataObject[checkboxList.size()]);
    data.put("checkbox", new ArrayDataSet(checkboxes));
    GenDataObjectList selectedRows = new GenDataObjectList(false);
    // Semicolon list of metric ids in the form type|metric|column, in the order they were picked.
    String selectedMetrics = (String)cache.selectValue(context, "selectedMetrics");
    if (m_log.isDebugEnabled())
      m_log.debug("selectedMetrics: " + selectedMetrics);
    StringTokenizer tokenizer = null;
    if (selectedMetrics != null)
      tokenizer = new StringTokenizer(selectedMetrics, ";");
    // metricLabelMap and keyColumnMap are filled by getMetricsListForAllTargets. Before that has
    // run, the empty maps make each row show its raw id and no key column.
    HashMap labelMap = (HashMap)cache.selectValue(null, "metricLabelMap");
    if (labelMap == null)
      labelMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("metricLabelMap.size(): " + labelMap.size());
    HashMap keyColumnMap = (HashMap)cache.selectValue(null, "keyColumnMap");
    if (keyColumnMap == null)
      keyColumnMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("keyColumnMap.size(): " + keyColumnMap.size());
    // Each selected id uses the same form as availID in the available list. That equal string is
    // what leaves the metric out of the available list.
    while ((tokenizer != null) && (tokenizer.hasMoreTokens()))
    {
      String metricId = tokenizer.nextToken();
      DictionaryData row = new DictionaryData();
      String metricLabel = (String)labelMap.get(metricId);
      if ((metricLabel == null) || (metricLabel.trim().length() == 0))
        metricLabel = metricId;
      String keyColumn = (String)keyColumnMap.get(metricId);
      if ((keyColumn == null) || (keyColumn.trim().length() == 0))
        keyColumn = "";
      row.put("selected", metricLabel);
      row.put("selID", metricId);
      row.put("keyColumn", keyColumn);
      selectedRows.addItem(row);
      selectedMetricIds.add(metricId);
    }
    data.put("selectedrowitem", selectedRows);
    DictionaryData ruleInfo = (DictionaryData)cache.selectValue(null, "notifRuleInfo");
    String ruleName = (String)ruleInfo.selectValue(context, "notifRuleName");
    String selectMode = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String targetType = (String)ruleInfo.selectValue(null, "itemTypeChoice");
    String mode = (String)cache.selectValue(null, "mode");
    if ((mode == null) || (mode.trim().length() == 0) || (mode.trim().equals("")))
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getMetricsDetailData");
    if (mode.equals("create"))
    {
      Object[] headerArgs = { metricsLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("CREATE_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    else if (mode.equals("edit"))
    {
      Object[] headerArgs = { ruleName, metricsLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("EDIT_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    if (m_log.isDebugEnabled())
      m_log.debug("all metrics for type: " + targetType + " to be obtained");
    // Called after the selected rows are collected, so their ids can be excluded from the
    // available list.
    data.put("rowitem", getMetricsListForAllTargets(context, selectedMetricIds, targetType));
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getMetricsDetailData(): OUT");
    return data;
  }

  public static DataObject getSelectedMetricsData(RenderingContext context, String namespace, String name)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getSelectedMetricsData(): IN");
    // Wizard step for metric indexes. Every selected metric that has a key column gets a row with
    // radio buttons for all indexes or a chosen set, the current key values, and a script that
    // opens the index selection dialog. The method also records each metric's row number in the
    // cache entry under metricWithRowNumMap.
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);
    DictionaryData data = new DictionaryData();
    String unusedValue = "";
    String currentOwner = "";
    ArrayList selectedMetricIds = new ArrayList();
    ResourceBundle bundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String indexesLabel = bundle.getString("INDEXES");
    currentOwner = getCurrentOwner(bajaContext);
    if (m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + currentOwner);
    getIndexesErrorData(context, data);
    DictionaryData cache = (DictionaryData)getCachedObject(bajaContext, "notifRuleCache");
    if (cache == null)
    {
      DictionaryData lostData = null;
      lostData = new DictionaryData();
      lostData.put("title", MntrUtil.getFormattedPageTitle(request, bundle.getString("CREATE_EDIT_NOTIF_RULE")));
      handleCachedDataLoss(bajaContext, lostData, getConfigNotifRulesPageDest(bajaContext));
      return lostData;
    }
    GenDataObjectList selectedRows = new GenDataObjectList(false);
    String selectedMetrics = (String)cache.selectValue(context, "selectedMetrics");
    if (m_log.isDebugEnabled())
      m_log.debug("selectedMetrics: " + selectedMetrics);
    StringTokenizer tokenizer = null;
    if (selectedMetrics != null)
      tokenizer = new StringTokenizer(selectedMetrics, ";");
    // Per metric id, the comma list of chosen key values, or "%" for all of them.
    HashMap selectedKeyValueMap = (HashMap)cache.selectValue(null, "selectedKeyValueMap");
    if (selectedKeyValueMap == null)
      selectedKeyValueMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("selectedKeyValueMap.size(): " + selectedKeyValueMap.size());
    HashMap labelMap = (HashMap)cache.selectValue(null, "metricLabelMap");
    if (labelMap == null)
      labelMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("metricLabelMap.size(): " + labelMap.size());
    HashMap keyColumnMap = (HashMap)cache.selectValue(null, "keyColumnMap");
    if (keyColumnMap == null)
      keyColumnMap = new HashMap();
    if (m_log.isDebugEnabled())
      m_log.debug("keyColumnMap.size(): " + keyColumnMap.size());
    // Maps each metric id to "id:n", where n is the row index the metric gets on this page.
    HashMap rowNumMap = new HashMap();
    ServletContext servletContext = (ServletContext)bajaContext.getService(class$javax$servlet$ServletContext == null ? (class$javax$servlet$ServletContext = class$("javax.servlet.ServletContext")) : class$javax$servlet$ServletContext, null);
    IntegrationManager integrationManager = IntegrationManager.getInstance(servletContext);
    int i = 0;
    while ((tokenizer != null) && (tokenizer.hasMoreTokens()))
    {
      String metricId = tokenizer.nextToken();
      DictionaryData row = new DictionaryData();
      // Entered before the key column check, so a metric skipped below still gets an entry with
      // the current counter. For "a;b;c" where only b lacks a key column, the map holds a:0, b:1
      // and c:1, and only a and c get rows.
      rowNumMap.put(metricId, metricId + ":" + i);
      String metricLabel = (String)labelMap.get(metricId);
      if ((metricLabel == null) || (metricLabel.trim().length() == 0))
        metricLabel = metricId;
      String hasKeyColumn = "true";
      String keyColumn = (String)keyColumnMap.get(metricId);
      String allSelected = "true";
      String selectSelected = "false";
      String keyValues = "";
      String wildcardValue = "%";
      // A metric without a key column has no indexes to choose, so it gets no row and no row
      // number.
      if ((keyColumn == null) || (keyColumn.trim().length() == 0))
      {
        allSelected = "";
        selectSelected = "false";
        // metrics without a key column get no row
        continue;
      }
      String selectedValues = (String)selectedKeyValueMap.get(metricId);
      // A stored value other than "%" selects the "select" radio and fills in keyValues. Null or
      // "%" leaves "all" selected.
      if ((selectedValues != null) && (!selectedValues.equals("%")))
      {
        allSelected = "false";
        selectSelected = "true";
        keyValues = selectedValues;
      }
      // metric id has the form type|metric|metricColumn
      StringTokenizer idTokenizer = new StringTokenizer(metricId, "|");
      // Each id needs at least three '|' parts. With fewer, nextToken throws
      // NoSuchElementException.
      String targetType = idTokenizer.nextToken();
      String metricName = idTokenizer.nextToken();
      String metricColumn = idTokenizer.nextToken();
      HashMap urlParams = new HashMap(3);
      urlParams.put("type", targetType);
      urlParams.put("metric", metricName);
      urlParams.put("metricColumn", metricColumn);
      // The default dialog URL is the selectIndexes page with type, metric and metricColumn. It is
      // replaced only when a generator is registered under SELECT_METRIC_OBJECTS and returns a
      // non-blank URL.
      String selectUrl = URLUtil.getUixURL(bajaContext, "selectIndexes", urlParams, null);
      URLGenerator urlGenerator = integrationManager.getPageURLGenerator(servletContext, request, "SELECT_METRIC_OBJECTS", urlParams);
      if (m_log.isDebugEnabled())
        m_log.debug("mdURLG=" + urlGenerator);
      if (urlGenerator != null)
      {
        String generatedUrl = urlGenerator.getURL(servletContext, request, urlParams);
        if (m_log.isDebugEnabled())
          m_log.debug("generatedURL=" + generatedUrl);
        if ((generatedUrl != null) && (generatedUrl.trim().length() != 0))
          selectUrl = generatedUrl;
      }
      // Client script: it stores "indexTable:<id>:<n>" in window.myData, opens the selection URL
      // as a 500 by 430 dialog named lovWindow with myCallBackT as the callback, and returns false
      // so the link is not followed.
      String onClickScript = "window.myData = 'indexTable:" + metricId + ":" + i + "';" + " openWindow(window, '" + selectUrl + "', " + "'" + "lovWindow" + "'" + ", " + "{width:500, height:430}" + ", " + "true" + ", " + "'" + "dialog" + "'" + ", " + "myCallBackT" + "); return false;";
      // The label of the metric's key column, looked up through the cached maps, is filled into
      // the ALL_METRIC_INDEXES text.
      String keyColLabel = getKeyColLabel(bajaContext, targetType, metricName, metricColumn);
      Object[] labelArgs = { keyColLabel };
      String allObjectsMsg = MessageFormat.format(bundle.getString("ALL_METRIC_INDEXES"), labelArgs);
      row.put("allObjects", allObjectsMsg);
      row.put("selected", metricLabel);
      row.put("selID", metricId);
      row.put("metric", metricLabel);
      row.put("keyColumn", keyColumn);
      row.put("hasKeyColumn", hasKeyColumn);
      row.put("radioName", "rbtn|" + metricId);
      row.put("allSelected", allSelected);
      row.put("selectSelected", selectSelected);
      row.put("keyValues", keyValues);
      row.put("onClickScript", onClickScript);
      selectedRows.addItem(row);
      selectedMetricIds.add(metricId);
      // The counter moves only for rows actually added, which keeps n equal to the row index.
      i++;
    }
    if (m_log.isDebugEnabled())
      m_log.debug(" i=" + i + " getBlockSize()=" + selectedRows.getBlockSize() + " getMax()=" + selectedRows.getMax());
    data.put("selectedrowitem", selectedRows);
    DictionaryData ruleInfo = (DictionaryData)cache.selectValue(null, "notifRuleInfo");
    String ruleName = (String)ruleInfo.selectValue(context, "notifRuleName");
    String selectMode = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String ruleTargetType = (String)ruleInfo.selectValue(null, "itemTypeChoice");
    String mode = (String)cache.selectValue(null, "mode");
    if ((mode == null) || (mode.trim().length() == 0) || (mode.trim().equals("")))
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getSelectedMetricsData");
    if (mode.equals("create"))
    {
      Object[] headerArgs = { indexesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("CREATE_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    else if (mode.equals("edit"))
    {
      Object[] headerArgs = { ruleName, indexesLabel };
      String header = null;
      header = MessageFormat.format(bundle.getString("EDIT_NOTIF_RULE_HDR"), headerArgs);
      data.put("createEditHeader", header);
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
    }
    // Stored in the same dictionary object that came from the cache, next to the other wizard
    // state.
    cache.put("metricWithRowNumMap", rowNumMap);
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getSelectedMetricsData(): OUT");
    return data;
  }

  /**
   * Builds the data for the available indexes page.
   *
   * @param ctx      Rendering context for the page
   * @param pageID   Page identifier (not used)
   * @param DestPage Destination page (not used)
   *
   * @return dictionary holding the key values, column label, header and page title
   */
  public static DataObject getAvailableIndexesData(RenderingContext ctx, String pageID, String DestPage)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAvailableIndexesData(): IN");

    // Index selection dialog: it lists the key values of one metric, filtered by a
    // case-insensitive prefix search and marked selected from the wizard state. Key values are
    // queried once per type|metric|column and kept in keyValueMap and keyPartValueMap inside the
    // cache entry. Later calls, such as a new search, read them back and pair values with labels
    // by position.
    BajaContext bctx = BajaRenderingContext.getBajaContext(ctx);
    final HttpServletRequest request = bctx.getServletRequest();
    
    String metricName = null;
    String metricColumn = null;
    String search = null;  
    String type = null;
    HashMap keyPartValueMap = null;
    String keyValues = null;
    String selectedKeyValues = null;  
    HashMap keyValueMap = null;   
    HashMap selectedSet = null;  
    String colLabel = "";

    OracleConnection conn = null;  
    OracleCallableStatement stmt = null;
    GenDataObjectList keyValuesList = new GenDataObjectList(false);  // false : representing non-table structure

    ResultSet rs=null;
    ResultSet rs2=null; 
    ResultSet rs3=null;
    
    //localization

    Page dictPage = BajaRenderingContext.getPage(ctx);
    final DictionaryData availableIndexesDict = new DictionaryData();
    
    Class theclass = NotifMsg.class;
    ResourceBundle notifMsgRB = NLSUtil.getBundle( theclass.getName(), request);
    notifMsgRB.getString("INDEXES");
    
    // Get user name
    String userName = NotifRulesPref.getCurrentOwner(bctx);
    if(m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + userName);

    
    // get properties
    type = dictPage.getProperty("type");
    // type, metric and metricColumn match the parameters of the selection URL built in
    // getSelectedMetricsData; search is the dialog's search text.
    metricName = dictPage.getProperty("metric");
    metricColumn = dictPage.getProperty("metricColumn");
    search = dictPage.getProperty("search");
    if (m_log.isDebugEnabled()) 
    { 
      m_log.debug("type=" + type + " metricName=" + metricName + " metricColumn=" + metricColumn + " search=" + search);
    }
    
    // A missing search becomes "". Every label starts with "", so all values are listed.
    if((search == null)||(search.trim().length() == 0))
      search = "";
    availableIndexesDict.put("search", search);
    
    
    // One key for all three maps, for example "t|m|c" for type t, metric m and column c.
    final String cache_key = type + "|" + metricName + "|" + metricColumn;

    final Object[] args = new Object[1];
    DictionaryData notifRuleDataDict = null;
    HashMap selectedKeyValueMap = null;
    boolean isAll = false;
    
    // This dialog puts pageTitle, not title, into the restart message dictionary.
    notifRuleDataDict = (DictionaryData) NotifRulesPref.getCachedObject(bctx, "notifRuleCache");
    if (notifRuleDataDict == null) 
    {
      final DictionaryData dict = new DictionaryData();
      dict.put("pageTitle" , MntrUtil.getFormattedPageTitle(request , notifMsgRB.getString("CREATE_EDIT_NOTIF_RULE")));
      NotifRulesPref.handleCachedDataLoss(bctx, dict , getConfigNotifRulesPageDest(bctx));
      return dict;
    }  

    // retrieve the selectedKeyValueMap - we need this later when we need to check what had been previously selected
    selectedKeyValueMap = (HashMap) notifRuleDataDict.selectValue((RenderingContext)null, "selectedKeyValueMap");
    if (selectedKeyValueMap == null)
    {
      selectedKeyValueMap = new HashMap();
    }

    // The value saved for this metric by the indexes step, if any.
    selectedKeyValues = (String) selectedKeyValueMap.get(cache_key);
    if (m_log.isDebugEnabled())
    {
      m_log.debug("selectedKeyValues=" + selectedKeyValues);
    }
    
    // Nothing saved, blank or "%" means every value is selected. Otherwise the saved comma list
    // becomes a lookup set, for example "a,b" gives {a, b}.
    selectedSet = new HashMap();
    // check if all is chosen
    if ((selectedKeyValues == null) || (selectedKeyValues.trim().length() == 0  || "%".equals(selectedKeyValues))) 
    {
      isAll = true;
    } 
    else 
    {
      for (StringTokenizer selectedKeyValuesST = new StringTokenizer(selectedKeyValues, ","); selectedKeyValuesST != null && selectedKeyValuesST.hasMoreTokens();) 
      {
        selectedSet.put(selectedKeyValuesST.nextToken(),"true");
      }
    }

    keyValueMap = (HashMap) notifRuleDataDict.selectValue((RenderingContext) null, "keyValueMap");
    if (keyValueMap == null)
    {
      keyValueMap = new HashMap();
    }

    if (m_log.isDebugEnabled()) 
    {
      m_log.debug("keyValueMap.size(): " + keyValueMap.size());
    }
    
    // retrieve the keyValues from the keyValueMap for type|metricName|metricColumn
    keyValues = (String) keyValueMap.get(cache_key);
    
    // For each key, keyPartValueMap holds the labels in the same comma order as the key values in
    // keyValueMap.
    keyPartValueMap = (HashMap) notifRuleDataDict.selectValue((RenderingContext) null, "keyPartValueMap");
    if (keyPartValueMap == null)
    {
      keyPartValueMap = new HashMap();
    }

    if(m_log.isDebugEnabled())
      m_log.debug("keyPartValueMap.size(): " + keyPartValueMap.size());

    ConnectionService cs = null;
    cs = (ConnectionService) ServiceUtil.getService(bctx, ConnectionService.class.getName());

    if(m_log.isDebugEnabled())
      m_log.debug("keyValues=" + keyValues);

    DictionaryData keyValuesListDict = null; // Every object will be a DictionaryData added to the list

    // if keyValues string (valueList) is found in the cache(map), build the list from it
    if (keyValues != null && keyValues.length() != 0)
    {
      StringTokenizer keyPartValuesST = null;
      // Cached path: labels are taken by position from the cached label list. With no cached
      // labels, each value is its own label.
      String keyPartValues = (String) keyPartValueMap.get(cache_key);
      if (keyPartValues != null && keyPartValues.trim().length() != 0)
      {
        keyPartValuesST = new StringTokenizer(keyPartValues, ",");
      }
      else
      {
        keyPartValues = null;
      }

      StringTokenizer keyValuesST = new StringTokenizer(keyValues, ",");
      while (keyValuesST != null && keyValuesST.hasMoreTokens())
      {
        String keyValue = keyValuesST.nextToken();
        if (keyPartValues == null)
        {
          // no key part labels cached: the key value is its own label
          if (keyValue.toUpperCase().startsWith(search.toUpperCase())){
            keyValuesListDict = new DictionaryData();
            keyValuesListDict.put("kval", keyValue);
            keyValuesListDict.put("label", keyValue);
            // On this path a value is selected when its key value is in the saved set or
            // everything is selected.
            if((isAll == false) && (!selectedSet.containsKey(keyValue)))
            { // Non-selected value
              keyValuesListDict.put("isSelected", "false");
            }
            else // Everyone is selected or the value had been in the set
              keyValuesListDict.put("isSelected", "true");

            keyValuesList.addItem(keyValuesListDict);
          } // Search matching
          continue;
        }

        // the key part label at the same position as the key value
        String keyPartLabel = keyPartValuesST.nextToken();
        // The search is a case-insensitive prefix test on the label: "DB" matches "db1;inst1" but
        // not "mydb".
        if (keyPartLabel.toUpperCase().startsWith(search.toUpperCase())){
          keyValuesListDict = new DictionaryData();
          keyValuesListDict.put("kval", keyValue);
          keyValuesListDict.put("label", keyPartLabel);
          if((isAll == false) && (!selectedSet.containsKey(keyValue)))
          { // Non-selected value
            keyValuesListDict.put("isSelected", "false");
          }
          else // Everyone is selected or the value had been in the set
            keyValuesListDict.put("isSelected", "true");

          keyValuesList.addItem(keyValuesListDict);
        } // Search matching
      }
    }
    // otherwise query the key values and build the list from the result
    else
    {
      String keyPartValues = null;
      try 
      {
        // selectedItems is the semicolon list of chosen targets, or "%" when all targets apply. It
        // must be present in the entry.
        String selectedItems = (String) notifRuleDataDict.selectValue((RenderingContext) null, "selectedItems" ); 
        String[] keyPartNames = null;
        boolean useSelectedItems = true;
        if (selectedItems.trim().equals("%")) 
        {
          useSelectedItems = false;
        }

        if (useSelectedItems)
        {
          // For example "db1;db2" becomes {"db1", "db2"}. The all-targets case sends the single
          // element "%".
          StringTokenizer st = new StringTokenizer(selectedItems, ";"); 
          keyPartNames = new String[st.countTokens()];
          int index = 0;
          while (st != null && st.hasMoreTokens())
          {
            keyPartNames[index] = st.nextToken();
            index++;
          }
        }
        else 
        {
          keyPartNames = new String[1];
          keyPartNames[0] = "%";
        }

        conn = (OracleConnection) cs.getConnection(bctx.getServletRequest()); 
        // Seven parameters: type, target array, metric name and metric column in; three cursors
        // out.
        String getallkeyvalues_jdbc = "begin mgmt_preferences.get_all_key_values(?,?,?,?,?,?,?); end; ";

        if(m_log.isDebugEnabled())
          m_log.debug("Query: " + getallkeyvalues_jdbc);

        stmt = (OracleCallableStatement) conn.prepareCall(getallkeyvalues_jdbc);
        stmt.clearParameters();

        // first arg: in: type
        stmt.setString(1, type);
        // second arg: in: array of the selected items
        final ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY",conn); 
        // The name array is bound as the database collection type SMP_EMD_STRING_ARRAY, using a
        // descriptor from the same connection.
        final ARRAY valuelist = new ARRAY(arrayDesc, conn, keyPartNames);
        stmt.setARRAY(2, valuelist);
        // third arg: in: metricName
        stmt.setString(3, metricName);
        // fourth arg: in: metricColumn
        stmt.setString(4, metricColumn);
        // fifth to seventh args: out: cursors
        stmt.registerOutParameter(5, oracle.jdbc.driver.OracleTypes.CURSOR);
        stmt.registerOutParameter(6, oracle.jdbc.driver.OracleTypes.CURSOR);
        stmt.registerOutParameter(7, oracle.jdbc.driver.OracleTypes.CURSOR);
        stmt.execute();

        rs = (ResultSet) stmt.getCursor(5);
        rs2 = (ResultSet) stmt.getCursor(6);
        rs3 = (ResultSet) stmt.getCursor(7);
      
        // process the three cursors
        //   build: keyValues, keyPartValues, keyValuesList
        String returnKeyValue = null;

        // The three cursors are read in order. A key value already seen in an earlier row or
        // cursor is skipped, so its first occurrence decides the label.
        ResultSet[] rsArray = {rs, rs2, rs3};
        HashSet visitedKeyParts = new HashSet();
        // Several rows may contain the same key_value, and we need to include this key (list box item)
        // only once.

        for (int j = 0; j <= 2; j++) 
        {
          ResultSet tempRS = rsArray[j];
          // Every cursor must have key_value and key_part1_value through key_part5_value. A
          // missing column throws SQLException, which is logged below, and the list built so far
          // is kept.
          int key_value_Index = tempRS.findColumn("key_value"); 

          // below array holds the column indexes of key_part1_value .. key_part5_value
          int[] key_partValues_Index=new int[5];
          
          for(int counter=0; counter<5; counter++)
          {
            key_partValues_Index[counter] = tempRS.findColumn("key_part"+(counter+1)+"_value");
          }
        
          while (tempRS.next()) 
          {
            returnKeyValue = tempRS.getString(key_value_Index); 

            // make sure we have not yet processed this returnKeyValue
            if (returnKeyValue == null || visitedKeyParts.contains(returnKeyValue)) 
            {
              continue;
            }
            visitedKeyParts.add(returnKeyValue); 
              
            // Grows a comma list in first-seen order, for example "k1,k2".
            if (keyValues == null)
            {
              keyValues = returnKeyValue;
            }
            else
            {
              keyValues = keyValues + "," + returnKeyValue;
            }

            // join the leading non-empty key parts into one label
            String keyPartLabel = null;
            String[] tempReturnKeyValue = new String[5];
    
            // Key parts are joined with ";" up to the first null or blank part, and later parts
            // are ignored. For example, parts "db1", "inst2", null, "x" give the label
            // "db1;inst2". If the first part is blank, the key value is used as the label.
            for(int j1=0; j1<5; j1++)
            {
              tempReturnKeyValue[j1] = tempRS.getString(key_partValues_Index[j1]);

              if(tempReturnKeyValue[j1] == null || tempReturnKeyValue[j1].trim().length()==0)
                break;
     
              if(keyPartLabel == null) 
              {
                keyPartLabel = tempReturnKeyValue[j1];
              }
              else 
              { 
                keyPartLabel = keyPartLabel+";"+tempReturnKeyValue[j1];
              } 
            } 
            
            // Every row adds to keyPartValues, so the positional pairing that the cached branch
            // relies on holds.
            if (keyPartLabel == null)
              keyPartLabel = returnKeyValue;
            if (keyPartLabel != null) 
            { 
              if(keyPartValues == null)
                keyPartValues = keyPartLabel;
              else 
              { 
                keyPartValues = keyPartValues + "," + keyPartLabel; 
              }

              if (keyPartLabel.toUpperCase().startsWith(search.toUpperCase())){
                keyValuesListDict = new DictionaryData();
                keyValuesListDict.put("kval", returnKeyValue);
                keyValuesListDict.put("label", keyPartLabel);
                // On this path selection is checked by comparing the label against the saved set.
                if((isAll == false) && (!selectedSet.containsKey(keyPartLabel)))
                { // Non-selected value
                  keyValuesListDict.put("isSelected", "false");
                }
                else // Everyone is selected or the value had been in the set
                  keyValuesListDict.put("isSelected", "true");

                keyValuesList.addItem(keyValuesListDict);
              } // Search matching
            } //Not empty
            else if (returnKeyValue.toUpperCase().startsWith(search.toUpperCase()))
            {
              keyValuesListDict = new DictionaryData();
              keyValuesListDict.put("kval", returnKeyValue);
              keyValuesListDict.put("label", returnKeyValue);
              if((isAll == false) && (!selectedSet.containsKey(returnKeyValue)))
              { // Non-selected value
                keyValuesListDict.put("isSelected", "false");
              }
              else // Everyone is selected or the value had been in the set
                keyValuesListDict.put("isSelected", "true");

              keyValuesList.addItem(keyValuesListDict);
            } // Search matching
          } // While rs.next
        } // End for-loop
      }
      catch(Exception e)
      {
        // Errors are only logged. Whatever was collected, possibly nothing, is still returned and
        // cached below.
        m_log.error(e.getMessage() , e);
      }
      finally 
      {
        JDBCUtil.close(rs);
        JDBCUtil.close(rs2);
        JDBCUtil.close(rs3);
        JDBCUtil.close(conn, stmt);
      }
      
      // save keyValues into the cached dictionary with the key based on type|metricName|metricColumn
      keyValueMap.put(cache_key, keyValues);
      notifRuleDataDict.put("keyValueMap", keyValueMap);

      // if there's keyPartValues(not NULL) also,add it to cached dictionary
      if (keyPartValues != null)
      {
        // Labels are stored only when at least one row was read.
        keyPartValueMap.put(cache_key, keyPartValues);
        notifRuleDataDict.put("keyPartValueMap", keyPartValueMap);
      }
    } 

    availableIndexesDict.put("keyValues", keyValuesList);
    
    // getKeyColLabel reads the cached metric maps and returns null when the cache has no entry.
    colLabel = getKeyColLabel(bctx,  type,metricName,metricColumn);
    
    availableIndexesDict.put("colLabel",colLabel); 

    //Priniting Header in appropriate format   
    args[0] = colLabel;
    String finalHeader = MessageFormat.format(notifMsgRB.getString("SEARCH_AND_SELECT_INDEXES"),  args);
    availableIndexesDict.put("header", finalHeader);      
    availableIndexesDict.put("pageTitle", MntrUtil.getFormattedPageTitle(request ,finalHeader));

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAvailableIndexesData(): OUT");
    
    return availableIndexesDict;
  }  

  /**
   * Builds the data for the actions detail page.
   *
   * @param ctx          Rendering context for the page
   * @param pageId       Page identifier (not used)
   * @param destPageName Destination page name (not used)
   *
   * @return dictionary holding the e-mail settings and the selected and available devices
   */
  public static DataObject getActionsDetailData(RenderingContext ctx, String pageId , String destPageName ) 
  {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getActionsDetailData(): IN");

    // Wizard step for notification methods: the send-me-email option, the devices chosen so far,
    // and all devices that can be picked. Email addresses and devices come from what
    // getNotifRuleActionsData stored in the entry when the wizard started. hasPrivileges tells the
    // page whether editing is allowed.
    BajaContext bctx = BajaRenderingContext.getBajaContext(ctx);
    final HttpServletRequest request = bctx.getServletRequest();
    BajaRenderingContext.getPage(ctx);

    // selected devices retrieved from the cache
    String selectedDevices = "";  

    String sendEmail = "";  

    // selectedDevicesVector contains the selected device keys, and is passed to getAllAvailableDevices
    ArrayList selectedDevicesVector = new ArrayList();
    
    DictionaryData actionsDetailDict = new DictionaryData();
    GenDataObjectList selectedDevicesList = null;

    Class theclass = NotifMsg.class;
    ResourceBundle notifMsgRB = NLSUtil.getBundle( theclass.getName(), request);
    String methodIndex = notifMsgRB.getString("METHODS");
    
    // Get user name
    String userName = NotifRulesPref.getCurrentOwner(bctx);
    if(m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + userName);
    
    // inline message about multiple email addresses
    actionsDetailDict.put("emailInlineMsg", notifMsgRB.getString("MULTIPLE_EMAIL_ADDRESSES_MSG"));
    
    getActionsErrorData(ctx, actionsDetailDict);
  
    // get notifRuleDataDict from the cache
    DictionaryData notifRuleDataDict = null;
    notifRuleDataDict = (DictionaryData) NotifRulesPref.getCachedObject(bctx, "notifRuleCache");
    if (notifRuleDataDict == null) 
    {
      final DictionaryData dict = new DictionaryData();
      dict.put("title", MntrUtil.getFormattedPageTitle(request ,notifMsgRB.getString("CREATE_EDIT_NOTIF_RULE")));
      NotifRulesPref.handleCachedDataLoss(bctx, dict , getConfigNotifRulesPageDest(bctx));
      return dict;
    }  

    // retrieve notifRuleInfoDict from the notifRuleDataDict
    DictionaryData notifRuleInfoDict = (DictionaryData) notifRuleDataDict.selectValue( null, "notifRuleInfo");

    // retrieve notifRuleName from the notifRuleInfoDict
    String notifRuleName = (String) notifRuleInfoDict.selectValue(ctx, "notifRuleName");
     
    String mode = (String) notifRuleDataDict.selectValue(null, "mode");

    if (mode == null || mode.trim().length() == 0 || mode.trim().equals(""))
    {
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getActionsDetailData");
    }
    
    actionsDetailDict.put("mode", mode);
    // A new rule is always editable. An existing rule is editable only by its owner or a
    // privileged user.
    if (mode.equals("create"))
    {
      actionsDetailDict.put("hasPrivileges","true");  
      Object[] args = {methodIndex};
      String finalHeader = MessageFormat.format(notifMsgRB.getString("CREATE_NOTIF_RULE_HDR"), args );
      actionsDetailDict.put("createEditHeader", finalHeader);
      actionsDetailDict.put("title", MntrUtil.getFormattedPageTitle(request ,finalHeader));
    }
    else if (mode.equals("edit")) 
    {
      // Check the privileges of owner for edit
      String notifRuleOwner = (String) notifRuleDataDict.selectValue(null, "notifRuleOwner");
      // The owner is read from the top level of the entry, not from notifRuleInfo.
      if (!userName.equals(notifRuleOwner)  && (!LoginUtil.isUserPrivileged(ctx))) {
        actionsDetailDict.put("hasPrivileges","false");
      } else
        actionsDetailDict.put("hasPrivileges","true");
      
      Object[] args = {notifRuleName, methodIndex};
      String finalHeader = MessageFormat.format(notifMsgRB.getString("EDIT_NOTIF_RULE_HDR"), args);
      actionsDetailDict.put("createEditHeader", finalHeader);
      actionsDetailDict.put("title", MntrUtil.getFormattedPageTitle(request ,finalHeader));
    } 

    // get sendEmail from the cache 
    sendEmail = (String) notifRuleDataDict.selectValue(null, "sendEmail");

    // A blank sendEmail counts as "false".
    if ((sendEmail == null)||(sendEmail.trim().length() == 0))
      sendEmail = "false";

    String emailAddress = (String) notifRuleDataDict.selectValue(null, "emailAddress");
    if(emailAddress == null)
      emailAddress = "";
    else
      emailAddress = emailAddress.trim();
    
    // With no stored address the send-email checkbox is disabled, and NO_ME_EMAIL_MSG explains
    // why.
    if (emailAddress.trim().length() == 0) 
    {
      actionsDetailDict.put("disabled", "true");
      actionsDetailDict.put("actionMsg", notifMsgRB.getString("NO_ME_EMAIL_MSG"));
    } 
    else 
    {
      actionsDetailDict.put("disabled", "false");
      actionsDetailDict.put("actionMsg", notifMsgRB.getString("SEND_ME_EMAIL_MSG"));
    }

    actionsDetailDict.put("sendEmail", sendEmail);
    
    actionsDetailDict.put("emailAddress", emailAddress);

    // get selectedDevices from cache and add each device as a row into a GenDataObjectList 
    selectedDevicesList = new GenDataObjectList(false);
    selectedDevices = (String) notifRuleDataDict.selectValue(ctx, "selectedDevices");
    if (m_log.isDebugEnabled()) 
    {
      m_log.debug("selectedDevices: " + selectedDevices);
    }
    
    StringTokenizer selectedDevicesST = null;
    if (selectedDevices != null)
    {
      // Device keys are name|type, for example "pager|3", separated by semicolons.
      selectedDevicesST = new StringTokenizer(selectedDevices, ";");
    }

    // map of device keys to device descriptions
    HashMap deviceNameDescMap = (HashMap) notifRuleDataDict.selectValue(null, "deviceNameDescMap");

    if (deviceNameDescMap == null)
      deviceNameDescMap = new HashMap();
      
    if (m_log.isDebugEnabled())
    {
      m_log.debug("deviceNameDescMap.size(): " + deviceNameDescMap.size());
    }
      
    // if selectedDevices string in cache is not empty, create list of rows 
    while (selectedDevicesST != null && selectedDevicesST.hasMoreTokens()) 
    {
      String selectedDeviceKey = selectedDevicesST.nextToken();

      // build a row for this device
      DictionaryData rowItem = new DictionaryData();

      // The name is the part before the last '|'. A key with no '|' gives "".
      String selectedDeviceName = extractDeviceName(selectedDeviceKey);

      if (selectedDeviceName == null)
        selectedDeviceName = selectedDeviceKey;

      // Descriptions come from deviceNameDescMap, keyed by the same name|type strings. A device
      // missing from the map gets "".
      String selectedDeviceDesc = (String) deviceNameDescMap.get(selectedDeviceKey);

      if (selectedDeviceDesc == null)
        selectedDeviceDesc = "";
        
      if(m_log.isDebugEnabled())
        m_log.debug("SELECTED: " + selectedDeviceName + " - " + selectedDeviceKey + " - " + selectedDeviceDesc);

      rowItem.put("selected", selectedDeviceName);     // device name
      rowItem.put("selID", selectedDeviceKey);         // device key
      rowItem.put("selDesc", selectedDeviceDesc);      // device description
        
      // add the row
      selectedDevicesList.addItem(rowItem);
        
      // remember the selected device key for getAllAvailableDevices
      selectedDevicesVector.add(selectedDeviceKey);
    }
    
    // add the selectedDevicesList into the actionsDetailDict 
    actionsDetailDict.put("selectedrowitem", selectedDevicesList);

    // get availableDevicesList by querying all devices, pass in selectedDevicesVector and the cached dictionary
    GenDataObjectList availableDevicesList = getAllAvailableDevices(ctx, selectedDevicesVector, notifRuleDataDict);

    // add the availableDevicesList into the actionsDetailDict
    actionsDetailDict.put("rowitem", availableDevicesList);
    
    if(m_log.isDebugEnabled())
    {
      m_log.debug("sendEmail: " + sendEmail);
      m_log.debug("emailAddress: " + emailAddress); 
      m_log.debug("selectedDevicesList.length: " + selectedDevicesList.getLength());
      m_log.debug("availableDevicesList.length: " + availableDevicesList.getLength());
      m_log.debug("NotifRulesPref.getActionsDetailData(): OUT");
    }
    
    return actionsDetailDict;
  }


//  protected static String[] m_sevValues       =
//    {
//    "2", "4", "8"
//  };

  // avail names
//  protected static String[] m_availNames      =
//    {
//    "Up", "Down", "UnreachableStart", "UnreachableEnd", "MetricErrorStart",
//    "MetricErrorEnd", "BlackoutStarted", "BlackoutEnded"
//  };
  // avail values
//  protected static String[] m_availValues     =
//    { "2", "4", "8", "16", "32", "64", "128", "256"};


  /** populate review data for create / edit notif rule pages */
  public static DataObject getNotifRuleReviewData(RenderingContext context, String ViewDataName, String eventArg)
  {
    if (m_log.isDebugEnabled())
    	m_log.debug("NotifRulesPref.getNotifRuleReviewData() : IN");


    // Last wizard step: a read-only summary of every cached choice, with yes and no texts from the
    // common bundle. It decodes the severity and availability masks, lists the selected metrics
    // with their chosen indexes, the devices with type labels and, unless all targets were chosen,
    // the target names. It stores the entry again with the largest timeout before returning.
    BajaContext bajaContext        = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request    = bajaContext.getServletRequest();

    BajaRenderingContext.getPage(context);
    DictionaryData pageData    = new DictionaryData();

    ResourceBundle commonResBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
    ResourceBundle resBundle = NLSUtil.getBundle(NotifMsg.class.getName(), request);

	  String reviewStr               = resBundle.getString("REVIEW");
	  DictionaryData cachedData          = (DictionaryData) NotifRulesPref.getCachedObject(bajaContext, "notifRuleCache");
	  if (m_log.isDebugEnabled())  m_log.debug("cachedInfo=" + cachedData);
	  if (cachedData == null)
	   {
	    // cached data lost, start over again
	    DictionaryData nrData = new DictionaryData();
	    nrData.put("title", MntrUtil.getFormattedPageTitle(request, resBundle.getString("CREATE_EDIT_NOTIF_RULE")));
	    String startPageUrl               = getConfigNotifRulesPageDest(bajaContext);
	    NotifRulesPref.handleCachedDataLoss(bajaContext, nrData, startPageUrl);
	    return nrData;
	  }



    DictionaryData nrInfoCachedData        = (DictionaryData) cachedData.selectValue(context, "notifRuleInfo");

    if (m_log.isDebugEnabled()) m_log.debug("nrInfoCachedData=" + nrInfoCachedData);
    String nrName             = (String) nrInfoCachedData.selectValue(context, "notifRuleName");
    String nrMode             = (String) cachedData.selectValue(null, "mode");
	  if (m_log.isDebugEnabled())  m_log.debug("mode=" + nrMode);
	  // create adds createmode and edit adds editmode. The header names the REVIEW step, with the
	  // rule name first in edit mode.
	  if (nrMode.equals("create"))
	  {
	    pageData.put("createmode", "true");
      Object[] createNRObj = { reviewStr };
      String nrHeader = MessageFormat.format(resBundle.getString("CREATE_NOTIF_RULE_HDR"), createNRObj);
      pageData.put("createEditHeader", nrHeader);
      pageData.put("title", MntrUtil.getFormattedPageTitle(request, nrHeader));
	  }
	  else if (nrMode.equals("edit"))
	  {
	    pageData.put("editmode", "true");
      Object[] editNRObj = { nrName, reviewStr };
      String nrHeader = MessageFormat.format(resBundle.getString("EDIT_NOTIF_RULE_HDR"), editNRObj);
      pageData.put("createEditHeader", nrHeader);
      pageData.put("title", MntrUtil.getFormattedPageTitle(request, nrHeader));
	  }
    String yesStr                  = commonResBundle.getString("YES");
    String noStr                   = commonResBundle.getString("NO");
    GenDataObjectList notifMetricsList        = new GenDataObjectList(false);
    String nrOwner          = (String) cachedData.selectValue(null, "notifRuleOwner");
    String nrDesc           = (String) nrInfoCachedData.selectValue(context, "notifRuleDesc");
    String publicNRFlag        = (String) nrInfoCachedData.selectValue(context, "publicRule");
    String targetTypeChoice    = (String) nrInfoCachedData.selectValue(context, "itemTypeChoice");
    String isAllTargets        = (String) nrInfoCachedData.selectValue(null, "typeRadioButton");
	  if (m_log.isDebugEnabled())  m_log.debug("ruleOwner=" + nrOwner);
    // targetTypeNameMap is filled by getTargetTypeList during the first step. The display name is
    // null if the type is not in it.
    HashMap targetMap          = (HashMap) cachedData.selectValue(null, "targetTypeNameMap");
    String targetTypeDisplayName = (String) targetMap.get(targetTypeChoice);
    pageData.put("targetType", targetTypeDisplayName);
    if (m_log.isDebugEnabled())  m_log.debug("targetTypeDisplayName=" + targetTypeDisplayName);
    String selectedItemsStr    = (String) cachedData.selectValue(context, "selectedItems");
    String availRenderMode     = (String) cachedData.selectValue(context, "availRenderMode");
    // Same defaults as the availability and severity pages, so a step the user never changed is
    // summarized as its checkboxes first showed; for severity, "2" means Critical only.
    if (availRenderMode == null)
    {
      // defaults selected
      availRenderMode = NotifRulesPref.getAvailRenderDefaultValue(targetTypeChoice);
    }
    if (m_log.isDebugEnabled())  m_log.debug("selectedItems=" + selectedItemsStr);
    if (m_log.isDebugEnabled())  m_log.debug("availRenderMode=" + availRenderMode);
    String sevRenderMode                = (String) cachedData.selectValue(context, "sevRenderMode");
    if (sevRenderMode == null)
    {
      // default selected
      sevRenderMode = "2";
    }
	  if (m_log.isDebugEnabled())  m_log.debug("sevRenderMode=" + sevRenderMode);
    String selectedMetricsStr      = (String) cachedData.selectValue(context, "selectedMetrics");
	  if (m_log.isDebugEnabled())  m_log.debug("selectedMetrics1=" + selectedMetricsStr);
    HashMap selectedKeyValuesMap   = (HashMap) cachedData.selectValue(null, "selectedKeyValueMap");
    HashMap notifKeyColumn1Map     = (HashMap) cachedData.selectValue(null, "keyColumnMap");
	  // selectedMetrics is split on semicolons. Each id is mapped to a label and an index summary.
	  StringTokenizer selMetricTokenizer = new StringTokenizer(selectedMetricsStr, ";");
    HashMap notifMetricNameMap     = (HashMap) cachedData.selectValue(null, "metricLabelMap");
	  while (selMetricTokenizer != null && selMetricTokenizer.hasMoreTokens())  // show list of selected metrics
	  {
	    String metricName      = (String) selMetricTokenizer.nextToken();
	    DictionaryData nrMData    = new DictionaryData();
	    String metricLabel = (String) notifMetricNameMap.get(metricName);
	    if (metricLabel == null || metricLabel.trim().length() == 0)
		    metricLabel = metricName;
      String keyValue = null;
	    if (selectedKeyValuesMap != null)
	    {
	      keyValue  = (String) selectedKeyValuesMap.get(metricName);
	    }
      // Index summary: no saved value shows NOT_APPLICABLE. "%" shows ALL_METRIC_INDEXES with the
      // key column label, or NOT_APPLICABLE when the metric has no key column. Any other value,
      // for example "a,b", is shown as saved.
      if (keyValue == null || keyValue.trim().length() == 0)
      {
        // assign NA
        keyValue = resBundle.getString("NOT_APPLICABLE");
      }
      else if (keyValue.equals("%"))
      {
        // all metric keys
        String keyColumn1 = (String) notifKeyColumn1Map.get(metricName);
		    if (keyColumn1 == null || keyColumn1.trim().length() == 0)
        {
            keyValue = resBundle.getString("NOT_APPLICABLE");
		    }
		    else
		    {
			    // The one-argument getKeyColLabel splits the id into its three parts before
			    // looking up the label.
			    String keyColLabel = getKeyColLabel(bajaContext, metricName);
          Object[] allInstancesObj = { keyColLabel };
          keyValue = MessageFormat.format(resBundle.getString("ALL_METRIC_INDEXES"), allInstancesObj);
		    }
      }
	    nrMData.put("available", metricLabel);
	    nrMData.put("selID", metricName);
	    nrMData.put("selectedIndexes", keyValue);
	    notifMetricsList.addItem(nrMData);
	  }


    pageData.put("metricsSelected", "true");
    pageData.put("selectedMetrics", notifMetricsList);


	    // email and devices
    String sendEmail                   = (String) cachedData.selectValue(context, "sendEmail");
    String emailAddress                = (String) cachedData.selectValue(context, "emailAddress");
    String selectedDevicesStr          = (String) cachedData.selectValue(context, "selectedDevices");
	  if (m_log.isDebugEnabled())  m_log.debug("selectedDevices=" + selectedDevicesStr);

	  // Only the exact string "false" gives the no-email text. Any other value reads as sending
	  // email.
	  if (sendEmail.equals("false"))
	  {
		  pageData.put("sendEmailMsg", resBundle.getString("NO_EMAIL_NOTIFYEES_FOR_RULE"));
	  }
	  else
	  {
	    pageData.put("sendEmailMsg", resBundle.getString("SEND_ME_EMAIL_MSG"));
	  }


    GenDataObjectList selectedDevicesList     = new GenDataObjectList(false);
	  HashMap deviceNameDescMap          = (HashMap) cachedData.selectValue(null, "deviceNameDescMap");
    if (selectedDevicesStr == null || selectedDevicesStr.trim().length() == 0)
    {
	    pageData.put("hasDevices", "false");
      pageData.put("notifDevices", selectedDevicesList);   // empty list
    }
    else
    {
      StringTokenizer selDeviceTokens= new StringTokenizer(selectedDevicesStr, ";");
      while (selDeviceTokens != null && selDeviceTokens.hasMoreTokens())  // show list of selected devices
      {
        String selDeviceName    = (String) selDeviceTokens.nextToken();
        DictionaryData nrDeviceData    = new DictionaryData();
        // The name is the text before the last '|' and the type the text after the first one. For
        // example "pager|3" gives pager and 3, and the type must parse as an integer for its
        // label.
        String deviceName       = NotifRulesPref.extractDeviceName(selDeviceName);
	      String deviceType       = NotifRulesPref.extractDeviceType(selDeviceName);
        if (deviceName == null)
          deviceName = selDeviceName;   // use GUID
        String deviceDesc = (String) deviceNameDescMap.get(selDeviceName);
		    if (deviceDesc == null)
		    	deviceDesc = "";
				if (m_log.isDebugEnabled())  m_log.debug("SELECTED: " + deviceName + " - " + selDeviceName + " - " + deviceDesc);
        nrDeviceData.put("deviceName", deviceName);
        nrDeviceData.put("deviceDesc", deviceDesc);
        nrDeviceData.put("deviceType", deviceType);
        nrDeviceData.put("deviceID", selDeviceName);
				nrDeviceData.put("typeDisplay", NotifRulesPref.getDeviceTypeDisplayName(bajaContext, Integer.parseInt(deviceType)));
        selectedDevicesList.addItem(nrDeviceData);
      }
	  pageData.put("hasDevices", "true");
      pageData.put("notifDevices", selectedDevicesList);
    }

    pageData.put("notifRuleName", nrName);
    pageData.put("notifRuleOwner", nrOwner);
    pageData.put("notifRuleDesc", nrDesc);
    pageData.put("ruleName", nrName);
    pageData.put("ruleOwner", nrOwner);
    pageData.put("ruleDesc", nrDesc);
    // A public flag of "true" shows YES; anything else shows NO.
    pageData.put("publicRule", ((publicNRFlag.equals("true")) ? yesStr : noStr));
    pageData.put("targetType", targetTypeDisplayName);
    pageData.put("selectMode", isAllTargets);
    pageData.put("selectedItems", selectedItemsStr);
    pageData.put("availRenderMode", availRenderMode);
    pageData.put("sevRenderMode", sevRenderMode);
    pageData.put("selectedMetrics1", selectedMetricsStr);
    pageData.put("sendEmail", sendEmail);
    pageData.put("selectedDevices", selectedDevicesStr);

    // initialize severity checkboxes
    int[] sevDisplay   = new int[m_sevValues.length];
    int[] availDisplay = new int[m_availValues.length];
    // Each severity's bit is tested against the mask and recorded as 1 or 0. For example, mask 6
    // gives {1, 1, 0}: critical and warning yes, clear no.
    int renderValue    = Integer.decode(sevRenderMode).intValue();
	  if (m_log.isDebugEnabled())  m_log.debug("renderValue=" + renderValue);
    for (int i = 0; i < m_sevValues.length; i++)
    {
      int sevValue    = Integer.decode(m_sevValues[i]).intValue();
      if ((sevValue & renderValue) == sevValue)
        sevDisplay[i] = 1;
      else
        sevDisplay[i] = 0;
    }
    // now write out the corresponding text..., critical, warning, clear alerts
    int critAlerts  = sevDisplay[0];
    int warnAlerts  = sevDisplay[1];
    int clearAlerts = sevDisplay[2];


    if (warnAlerts == 1)
      pageData.put("wantWarningAlerts", yesStr);
    else
      pageData.put("wantWarningAlerts", noStr);
    if (critAlerts == 1)
      pageData.put("wantCriticalAlerts", yesStr);
    else
      pageData.put("wantCriticalAlerts", noStr);
    if (clearAlerts == 1)
      pageData.put("wantClearAlerts", yesStr);
    else
      pageData.put("wantClearAlerts", noStr);

    // build string of checked avail states
    int availRenderValue    = Integer.decode(availRenderMode).intValue();
	  if (m_log.isDebugEnabled())  m_log.debug("renderValue=" + availRenderValue);
    ArrayList availList = new ArrayList();
    String[] localizedNames = getAvailTextNamesHints(bajaContext)[0];
    // Only states the target type renders are listed, so the summary shows exactly the checkboxes
    // the availability step offered.
    for (int i = 0; i < m_availNames.length; i++)
    {
      if (shouldRenderAvailCheckBox(targetTypeChoice, m_availNames[i]))
      {
        ArrayMap availMap = new ArrayMap(4,4);
        String localizedAvailName = localizedNames[i];
        availMap.put("availName", localizedAvailName);
        int availValue  = Integer.decode(m_availValues[i]).intValue();
        if ((availValue & availRenderValue) == availValue)
        {
          availMap.put("availValue", yesStr);
        }
        else
        {
          availMap.put("availValue", noStr);
        }
        DictionaryData availData = new DictionaryData(availMap);
        availList.add(availData);
      }
    }
    DataObject availObjects[] = (DataObject[]) availList.toArray(new DataObject[availList.size()]);
    pageData.put("availStates", new ArrayDataSet(availObjects));

    if (availList.size() == 0)
    {
      pageData.put("showNoAvailStates", "true");
      String noAvails = MessageFormat.format(resBundle.getString("NO_AVAIL_STATES_FOR_TARGET_TYPE"), new Object[] { targetTypeDisplayName });
      pageData.put("noAvailStatesMsg", noAvails);
    }


	    // write out the selected notification targets
    if (isAllTargets.equals("0"))  // all targets
    {
      // "0" means all targets. Any other value lists the saved names, for example "db1;db2" gives
      // two rows.
      pageData.put("allTargetsSelected", "true");
    }
    else
    {
      pageData.put("allTargetsSelected", "false");
      GenDataObjectList selectedTargets = new GenDataObjectList(false);
      StringTokenizer targetTokens = new StringTokenizer(selectedItemsStr, ";");
      while (targetTokens != null && targetTokens.hasMoreTokens())
      {
          DictionaryData targetData  = new DictionaryData();
          targetData.put("available", targetTokens.nextToken());
          selectedTargets.addItem(targetData);
      }
      pageData.put("selectedTargets", selectedTargets);
    }

    pageData.put("updateSucceeded", "true");

    // extend timeout
    NotifRulesPref.setCachedObject(bajaContext, "notifRuleCache", cachedData, Long.MAX_VALUE);

    if (m_log.isDebugEnabled())
    	m_log.debug("NotifRulesPref.getNotifRuleReviewData() : OUT");

    return pageData;
  }


     // Involved alerts rule configure devices page
  public static DataObject getConfigDevicesData(RenderingContext context, String ViewDataName, String eventArg)
  {
    if (m_log.isDebugEnabled())
    	m_log.debug("NotifRulesPref.getConfigDevicesData(): IN");

    // Configure devices page for an existing rule, reached from a rule table link. Its state lives
    // in a cache entry named from the rule name and owner, not in notifRuleCache. The rule owner
    // and privileged users get the full device choice; other users only get the send-email choice.
    BajaContext bajaContext        = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request    = bajaContext.getServletRequest();
    Page page                  = BajaRenderingContext.getPage(context);


    String alertRuleName  = "";
    String alertRuleOwner = "";
	  String returnUrl      = "";
    String sendEmailValue = "false";
    String emailAddress   = "";
    String currentUserName = "";

    ArrayList selectedDeviceList            = new ArrayList();


    DictionaryData data = new DictionaryData();

    ResourceBundle resBundle = NLSUtil.getBundle(NotifMsg.class.getName(), request);

    resBundle.getString("ACTIONS");

    // These properties come from the link built by getNotifRuleConfigDevicesDest.
    alertRuleName   = page.getProperty("notifRuleName");
    alertRuleOwner  = page.getProperty("notifRuleOwner");
    returnUrl       = page.getProperty("returnUrl");

    if (returnUrl == null)
      returnUrl = "";

    if (m_log.isDebugEnabled())
    {
    	m_log.debug("rule name: " + alertRuleName);
    	m_log.debug("rule owner: " + alertRuleOwner);
		  m_log.debug("returnUrl: " + returnUrl);
    }


    // get the current owner name from the session
    currentUserName = NotifRulesPref.getCurrentOwner(bajaContext);
    if (m_log.isDebugEnabled())  m_log.debug("CURRENT USER NAME FROM SESSION: " + currentUserName);



    data.put("emailInlineMsg", resBundle.getString("MULTIPLE_EMAIL_ADDRESSES_MSG"));

    String configDevicesHdr = "";
    // check title based on whether their name matches the rule creator
    if (alertRuleOwner.equals(currentUserName) ||
      (!alertRuleOwner.equals(currentUserName) && LoginUtil.isUserPrivileged(context)))
    {
      // The condition reduces to this: the owner matches the session user, or the user is
      // privileged.
      configDevicesHdr = resBundle.getString("CONFIGURE_DEVICES_HDR");
      data.put("showNotifDevices", "true");
      data.put("sendEmailOnly", "false");
      data.put("configDevicesMsg", resBundle.getString("SELECT_ACTIONS_FOR_RULE"));
    }
    else
    {
      configDevicesHdr = resBundle.getString("SEND_EMAIL_FOR_RULE");
      data.put("showNotifDevices", "false");
      data.put("sendEmailOnly", "true");
      data.put("configDevicesMsg", resBundle.getString("SEND_EMAIL_FOR_RULE_MSG"));
    }

    // The rule name is the only argument formatted into the header.
    configDevicesHdr = MessageFormat.format(configDevicesHdr, alertRuleName);
    data.put("configDevicesHeader", configDevicesHdr);
    data.put("title", MntrUtil.getFormattedPageTitle(request, configDevicesHdr));


    // also add error message area if required
	  getConfigDevicesErrorData(context, data);


    // check cache for data, if no cache, state lost, return to config rules page
    String cacheName = getConfigNotifRuleDevicesPageCacheName(alertRuleName, alertRuleOwner);

    // The name looks like "pref/configNotifRuleDevices|r1|u1" for rule r1 owned by u1. The entry
    // must already exist, since this method only reads it.
    DictionaryData cachedData = (DictionaryData) NotifRulesPref.getCachedObject(bajaContext,
                                                              cacheName);
    if (cachedData == null)
    {
      // cached data lost, start over again
      DictionaryData nrData = new DictionaryData();
      nrData.put("title", MntrUtil.getFormattedPageTitle(request, MessageFormat.format(configDevicesHdr, alertRuleName)));
      String cancelPage = "";
      // The restart target follows returnUrl: back to the configure rules page or to the public
      // rules page. Any other returnUrl leaves restartDest empty.
      if (returnUrl.equals(BajaUtil.getServletContextPath(bajaContext, "pref/configNotifRules")))
      {
  	    if (m_log.isDebugEnabled())  m_log.debug("continue page is configNotifRules page ... ");
        cancelPage = getConfigNotifRulesPageDest(bajaContext);
      }
      else if (returnUrl.equals(BajaUtil.getServletContextPath(bajaContext, "pref/publicNotifRules")))
      {
	      if (m_log.isDebugEnabled())  m_log.debug("continue page is publicNotifRules page ... ");
	      cancelPage = getPublicNotifRulesPageDest(bajaContext);
      }
      NotifRulesPref.handleCachedDataLoss(bajaContext, nrData, cancelPage);
      return nrData;
    }



    sendEmailValue = (String) cachedData.selectValue(null, "sendEmail");
		if (sendEmailValue == null || sendEmailValue.trim().length() == 0)
		{
			sendEmailValue = "false";
		}

    String emailText = (String) cachedData.selectValue(null, "emailAddress");

    if (emailText != null)
	    emailAddress = emailText.trim();  // brought back from cache
    else
        emailAddress = "";


    if (emailAddress.trim().length() == 0)
    {
      data.put("disabled", "true"); // gray out checkbox
      data.put("actionMsg", resBundle.getString("NO_ME_EMAIL_MSG"));
    }
    else
    {
      data.put("disabled", "false"); // checkbox enabled
      data.put("actionMsg", resBundle.getString("SEND_ME_EMAIL_MSG"));
    }

    data.put("sendEmail", sendEmailValue);
    data.put("emailAddress", emailAddress);



    // populate the selected devices
    GenDataObjectList selectedDevicesList = new GenDataObjectList(false);  // first = empty list

    // Semicolon list of name|type device keys.
    String selDevice             = (String) cachedData.selectValue(context, "selectedDevices");
    if (m_log.isDebugEnabled())  m_log.debug("selectedDevices: " + selDevice);


    StringTokenizer selDeviceTokens = null;
    if (selDevice != null)
      selDeviceTokens = new StringTokenizer(selDevice, ";");
    HashMap deviceNameDescMap    = (HashMap) cachedData.selectValue(null, "deviceNameDescMap");
	  if (deviceNameDescMap == null)
		  deviceNameDescMap = new HashMap();
	  if (m_log.isDebugEnabled())  m_log.debug("deviceNameDescMap.size(): " + deviceNameDescMap.size());


    while (selDeviceTokens != null && selDeviceTokens.hasMoreTokens())  // show list of selected devices
    {
      String selDeviceName    = (String) selDeviceTokens.nextToken();
      DictionaryData deviceData      = new DictionaryData();
      String deviceName       = NotifRulesPref.extractDeviceName(selDeviceName);
      if (deviceName == null)
        deviceName = selDeviceName;   // use GUID
      String deviceDesc = (String) deviceNameDescMap.get(selDeviceName);
		  if (deviceDesc == null)
			  deviceDesc = "";
			if (m_log.isDebugEnabled())  m_log.debug("SELECTED: " + deviceName + " - " + selDeviceName + " - " + deviceDesc);
		  deviceData.put("selected", deviceName);
		  deviceData.put("selID", selDeviceName);                    // add GUID
      deviceData.put("selDesc", deviceDesc);
      // add device to list
      selectedDevicesList.addItem(deviceData);
      // keep list of selected devices
      selectedDeviceList.add(selDeviceName);  // GUID
    }

    data.put("selectedrowitem", selectedDevicesList);


    // All devices are listed, with those keys marked selected.
    GenDataObjectList availableDevicesList = getAllAvailableDevices(context, selectedDeviceList, cachedData);
    data.put("rowitem", availableDevicesList);

	if (m_log.isDebugEnabled())
	{

    	m_log.debug("sendEmail: " + sendEmailValue);
    	m_log.debug("emailAddress: " + emailAddress);
    	m_log.debug("selectedDevicesList.length: " + selectedDevicesList.getLength());
    	m_log.debug("availableDevicesList.length: " + availableDevicesList.getLength());
    	m_log.debug("NotifRulesPref.getConfigDevicesData(): OUT");
	}

    return data;
  }


  public static DataObject getNotifRuleInfoForEditDelete(RenderingContext ctx,
      String template, String screenId) {

    final String METHODNAME =
        "NotifRulesPref.getNotifRuleInfoForEditDelete(): ";

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    // Confirmation page for deleting or editing a rule. With hasPrivileges "true", only a delete
    // gets a confirmation text. Without it, delete and edit each get a no-privilege message naming
    // the rule and owner.
    BajaContext bCtx = BajaRenderingContext.getBajaContext(ctx);

    HttpServletRequest httpRequest = bCtx.getServletRequest();

    Page page = BajaRenderingContext.getPage(ctx);

    String ruleName  = PageUtil.getDecodedProperty(page, "notifRuleName");
    String ruleOwner = PageUtil.getDecodedProperty(page, "notifRuleOwner");

    // The flags are decoded page properties. A null hasPrivileges counts as lacking privilege.
    String privCheck = PageUtil.getDecodedProperty(page, "hasPrivileges");

    String operation = PageUtil.getDecodedProperty(page, "operation");

    DictionaryData dictData = new DictionaryData();

    ResourceBundle commonBundle =
        NLSUtil.getBundle(CommonResourceBundle.class.getName(), httpRequest);

    ResourceBundle bundle =
        NLSUtil.getBundle(NotifMsg.class.getName(), httpRequest);

    if (m_log.isDebugEnabled()) {
      m_log.debug("ruleName: " + ruleName);
      m_log.debug("ruleOwner: " + ruleOwner);
      m_log.debug("hasPrivileges: " + privCheck);
      m_log.debug("operation: " + operation);
    }

    dictData.put("notifRuleName", ruleName);
    dictData.put("notifRuleOwner", ruleOwner);
    dictData.put("hasPrivileges", privCheck);
    dictData.put("operation", operation);
    dictData.put("browserTitle",
        "Oracle Enterprise Manager - Confirmation");
    dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
        commonBundle.getString("CONFIRMATION")));

    // Only the exact string "true" grants the confirmation path.
    if (privCheck != null && privCheck.equals("true")) {
      if (operation != null && operation.equals("delete")) {
        Object[] arrayData = {ruleName};
        String confirmMsg =
            MessageFormat.format(bundle.getString("DELETE_RULE_CONF_MSG"),
                arrayData);
        dictData.put("deleteRuleConfMsg", confirmMsg);
      }
    } else {
      if (operation != null && operation.equals("delete")) {
        Object[] arrayData = {ruleName, ruleOwner};
        String deleteRuleNoPrivMsg =
            MessageFormat.format(bundle.getString("DELETE_RULE_NO_PRIV_MSG"),
                arrayData);
        dictData.put("deleteRuleNoPrivMsg", deleteRuleNoPrivMsg);
      } else if (operation != null && operation.equals("edit")) {
        Object[] arrayData = {ruleName, ruleOwner};
        String editRuleNoPrivMsg =
            MessageFormat.format(bundle.getString("EDIT_RULE_NO_PRIV_MSG"),
                arrayData);
        dictData.put("editRuleNoPrivMsg", editRuleNoPrivMsg);
      }
    }

    // The link back to the detail page is added only for an explicit "false" with edit. A missing
    // hasPrivileges gets the message but no link.
    if (privCheck != null && privCheck.equals("false") && operation != null
        && operation.equals("edit")) {
      String returnURL = getNotifRuleDetailPageDest(ctx, ruleName, ruleOwner);
      if (returnURL != null && returnURL.trim().length() > 0) {
        dictData.put("returnUrl", returnURL);
      }
    }

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    return dictData;
  }

  public static DataObject getUserPreferencesData(RenderingContext ctx,
      String template, String screenId) {

    final String METHODNAME = "NotifRulesPref.getUserPreferencesData(): ";

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    // General user preference page: user name, masked passwords, email address rows with long or
    // short format, and fields for external authentication. On a plain visit the rows come from
    // the repository. After add-row, remove or test actions, the page reuses the list those
    // actions left in the request. After a validation error it shows back what the user typed.
    BajaContext bCtx = BajaRenderingContext.getBajaContext(ctx);

    Page page = BajaRenderingContext.getPage(ctx);

    HttpServletRequest httpRequest = bCtx.getServletRequest();

    DictionaryData dictData = new DictionaryData();

    String userPwd    = "";
    String userCPwd   = "";
    String userEmail  = "";

    ArrayList<String> arrList = new ArrayList<String>();
    ArrayList<Integer> emailTypeList = new ArrayList<Integer>();

    long startTime = 0;
    long endTime = 0;

    ResourceBundle bundle =
        NLSUtil.getBundle(NotifMsg.class.getName(), httpRequest);

    String currentOwner = getCurrentOwner(bCtx);
    if (m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: "
          + currentOwner);

    String repositoryUser = getRepositoryUser(bCtx);
    if (m_log.isDebugEnabled())
      m_log.debug("Repository User : " + repositoryUser);

    // The repository account is the database user of the connection. A case-insensitive match with
    // the session user sets isRepositoryUser.
    if (currentOwner.equalsIgnoreCase(repositoryUser)) {
      dictData.put("isRepositoryUser", "true");
    } else {
      dictData.put("isRepositoryUser", "false");
    }

    dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest, bundle
        .getString("GENERAL_HDR")));
    dictData.put("revertDest", PageUtil
        .getDestination(BajaUtil.getServletContextPath(bCtx,
            "pref/userPreferences"), null, null));
    dictData.put("emailAddressInlineMsg", bundle
        .getString("EMAIL_ADDRESS_INLINE_MSG"));

    GenDataObjectList emailAddrList = new GenDataObjectList(false);

    // When none of the five validation flags is set, the page shows normally; otherwise the else
    // branch shows the error data.
    if (!userPreferencesErrorOccurred(httpRequest)) {

      String updateSucceeded =
          (String) httpRequest.getAttribute("updateSucceeded");

      if (updateSucceeded != null && updateSucceeded.equals("true")) {

        String updateMessage =
            (String) httpRequest.getAttribute("updateSucceededMessage");
        if (updateMessage == null)
          updateMessage = "";

        // A success banner is shown only when the message equals the gateway-not-set-up text.
        // Other success texts are dropped.
        if (updateMessage.equals(bundle.getString("GATEWAY_NOT_SETUP_MSG"))) {
          dictData.put("updateSucceeded", "true");
          dictData.put("updateSucceededMessage", updateMessage);
        }

      } else if (updateSucceeded != null && updateSucceeded.equals("false")) {

        String updateFailedMsg =
            (String) httpRequest.getAttribute("updateFailedMessage");
        if (updateFailedMsg == null)
          updateFailedMsg = "";

        String updateMessage = (String) httpRequest.getAttribute("updateMessage");
        if (updateMessage == null || updateMessage.trim().length() == 0)
          updateMessage = bundle.getString("UPDATE_FAILED_MSG");

        dictData.put("updateSucceeded", "false");
        dictData.put("updateMessage", updateMessage);
        dictData.put("updateFailedMessage", updateFailedMsg);
      }

      // Passwords are never read back for display; show a mask instead
      userPwd = "******";
      userCPwd = "******";

      String userEmailTest = (String) httpRequest.getAttribute("userEmail");
      if (m_log.isDebugEnabled())
        m_log.debug("userEmailTest: " + userEmailTest);

      Boolean testActionPerformed =
          (Boolean) httpRequest.getAttribute("testActionPerformed");
      if (m_log.isDebugEnabled())
        m_log.debug("testActionPerformed: "
            + testActionPerformed);

      Boolean addRowActionPerformed =
          (Boolean) httpRequest.getAttribute("addRowActionPerformed");
      if (m_log.isDebugEnabled())
        m_log.debug("addRowActionPerformed: "
            + addRowActionPerformed);

      Boolean deleteActionPerformed =
          (Boolean) httpRequest.getAttribute("deleteActionPerformed");
      if (m_log.isDebugEnabled())
        m_log.debug("deleteActionPerformed: "
            + deleteActionPerformed);

      boolean emailTxtBoxName = false;
      // Add-row, delete and test each set a Boolean request attribute. Any of them means the list
      // in the request is current, so the repository is not queried.
      if (addRowActionPerformed != null && addRowActionPerformed == true) {
        emailTxtBoxName = true;
        dictData.put("showApplyMessage", "true");
        dictData.put("applyMessage", bundle.getString("ADD_EMAIL_MSG"));
      }

      boolean deleted = false;
      if (deleteActionPerformed != null && deleteActionPerformed == true) {
        deleted = true;
        dictData.put("showApplyMessage", "true");
        dictData.put("applyMessage", bundle.getString("REMOVE_EMAIL_MSG"));
      }

      if (!emailTxtBoxName && !deleted
          && (testActionPerformed == null || testActionPerformed == false)) {

        OracleConnection con = null;
        OracleCallableStatement cstmt = null;

        ConnectionService connSrv =
            (ConnectionService) ServiceUtil.getService(bCtx,
                ConnectionService.class.getName());

        String query = "";
        ResultSet rs = null;

        try {
          query =
              "begin mgmt_preferences.get_user_pref_email(?); end; ";

          if (m_log.isDebugEnabled())
            m_log.debug("Query: " + query);

          con = (OracleConnection) connSrv.getConnection(bCtx
              .getServletRequest());

          startTime = System.currentTimeMillis();

          cstmt = (OracleCallableStatement) con.prepareCall(query);

          cstmt.clearParameters();
          cstmt.registerOutParameter(1, OracleTypes.CURSOR);
          cstmt.execute();
          rs = cstmt.getCursor(1);

          // The cursor columns are email_address and type.
          int emailCol = rs.findColumn("email_address");
          int typeCol = rs.findColumn("type");

          while (rs != null && rs.next()) {
            String emailAddress = rs.getString(emailCol);
            // Blank addresses are skipped, so each row's value index counts only kept addresses.
            if (emailAddress == null
                || emailAddress.trim().length() == 0)
              continue;

            arrList.add(emailAddress);
            int temp = rs.getInt(typeCol);
            emailTypeList.add(new Integer(temp));
          }

          // Joined as "a, b", because convertArrayListToString adds a space after a one-character
          // delimiter.
          userEmail = convertArrayListToString(arrList, ",");

          endTime = System.currentTimeMillis();

        } catch (Exception e) {
          m_log.error(e.getMessage(), e);

        } finally {
          JDBCUtil.close(con, cstmt, rs);
        }

        for (int i = 0; i < arrList.size(); i++) {
          DictionaryData data = new DictionaryData();
          data.put("emailAddr", arrList.get(i));
          // value is the row's position as a string: "0", "1", and so on.
          data.put("value", i + "");
          data.put("selected", "true");
          // Type 1 marks the long format; any other type marks the short format.
          if (emailTypeList.get(i).intValue() == 1) {
            data.put("long", "true");
            data.put("short", "false");
          } else {
            data.put("long", "false");
            data.put("short", "true");
          }
          emailAddrList.addItem(data);
        }

        if (m_log.isDebugEnabled()) {
          m_log.debug("No.of milliseconds for executing query: "
              + (endTime - startTime));
          m_log.debug("userEmail from repository: " + userEmail);
        }

      } else { // generated from Remove/Add Button case and Test email case

        // get the list from request only
        emailAddrList =
            (GenDataObjectList) httpRequest.getAttribute("emailAddrList");

        // Add-row appends one blank long-format row whose value is the current length, for example
        // "2" after two rows.
        if (emailTxtBoxName == true) {

          DictionaryData data = new DictionaryData();
          data.put("emailAddr", "");
          data.put("value", emailAddrList.getLength() + "");
          data.put("long", "true");
          data.put("short", "false");
          data.put("selected", "true");
          emailAddrList.addItem(data);
        }

        if (m_log.isDebugEnabled())
          m_log.debug("list.getLength()="
              + emailAddrList.getLength());
      }

    } else {
      // Error path: the values the user entered come back from request attributes, trimmed,
      // including both password fields.
      getUserPreferencesErrorData(ctx, dictData);

      String tempPassword =
          (String) httpRequest.getAttribute("userPwd");
      String tempConfirmPassword =
          (String) httpRequest.getAttribute("userConfirmPwd");
      String tempPrimaryEmail =
          (String) httpRequest.getAttribute("userEmail");

      if (tempPassword == null)
        tempPassword = "";
      else
        tempPassword = tempPassword.trim();

      if (tempConfirmPassword == null)
        tempConfirmPassword = "";
      else
        tempConfirmPassword = tempConfirmPassword.trim();

      if (tempPrimaryEmail == null)
        tempPrimaryEmail = "";
      else
        tempPrimaryEmail = tempPrimaryEmail.trim();

      userPwd = tempPassword;
      userCPwd = tempConfirmPassword;
      userEmail = tempPrimaryEmail;

      if (m_log.isDebugEnabled())
        m_log.debug("userEmail: " + userEmail);

      emailAddrList =
          (GenDataObjectList) httpRequest.getAttribute("emailAddrList");
    }

    dictData.put("userName", currentOwner);
    dictData.put("userPwd", userPwd);
    dictData.put("userConfirmPwd", userCPwd);
    dictData.put("userEmail", userEmail);

    // sso related data
    if (OSSOLogin.isExternAuthEnabled()) {
      // User type "2" gets "sso" and a change-password link that returns to this request's URL,
      // "3" gets "euser", and every other type gets "oms".
      String userType = OSSOLogin.getUserType(httpRequest, currentOwner);

      if (userType.equals("2")) {
        dictData.put("authType", "sso");
        dictData.put("changeSsoPasswdLink", OSSOLogin.
                                            getChangePasswordUrl(ctx,
                                                                 httpRequest.
                                                                 getRequestURL()
                                                                 .toString()));
      } else if(userType.equals("3")) {
        dictData.put("authType", "euser");
      } else {
        dictData.put("authType", "oms");
      }
    }

    dictData.put("emailAddresses", emailAddrList);

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "OUT");

    return dictData;
  }

  public static DataObject getTestEmailsData(RenderingContext ctx,
      String template, String screenId) {

    final String METHODNAME = "NotifRulesPref.getTestEmailsData(): ";

    if (m_log.isDebugEnabled())
      m_log.debug(METHODNAME + "IN");

    // Result page for testing the entered email addresses. Each address is tested through Email on
    // a private connection, and the page lists one line per address: failed with the returned text
    // when that text is non-blank, succeeded otherwise. An empty address list and setup errors
    // each produce a single error line.
    BajaContext bCtx = BajaRenderingContext.getBajaContext(ctx);

    HttpServletRequest httpRequest = bCtx.getServletRequest();

    Page page = BajaRenderingContext.getPage(ctx);

    DictionaryData dictData = new DictionaryData();

    long endTime = 0;

    ResourceBundle bundle =
        NLSUtil.getBundle(CommonResourceBundle.class.getName(), httpRequest);

    ResourceBundle bundle1 =
        NLSUtil.getBundle(NotifMsg.class.getName(), httpRequest);

    String errorHeader = bundle.getString("ERROR");
    String successHeader = bundle1.getString("TEST_RESULTS_MSG");

    GenDataObjectList list = new GenDataObjectList(false);

    DictionaryData data = new DictionaryData();

    int successNum = 0;
    int failNum = 0;

    {
      // testType must be non-blank, or the page throws RuntimeException.
      String type = PageUtil.getDecodedProperty(page, "testType");
      if (type == null || type.trim().length() == 0) {
        throw new RuntimeException(
            "Incorrect test type for getting test emtp gateway data");
      }

      GenDataObjectList emailAddrList =
          (GenDataObjectList) httpRequest.getAttribute("emailAddrList");

      if (m_log.isDebugEnabled())
        m_log.debug("emailAddrList: " + emailAddrList);

      // The returned array holds the joined address string at index 0 and the individual addresses
      // at index 1.
      Object[] array = NotifRuleEvents.emailListToString(emailAddrList);

      String userEmails = (String) array[0];
      String[] allEmails = (String[]) array[1];

      if (m_log.isDebugEnabled()) {
        m_log.debug("testType: " + type);
        m_log.debug("userEmails: " + userEmails);
      }

      dictData.put("testType", "testEmailDevice");
      dictData.put("userEmail", userEmails);

      // With no addresses nothing is tested, and a single NO_EMAIL_ADDRESS_SPECIFIED line is
      // returned.
      if (allEmails.length == 0) {

        dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
            errorHeader));
        dictData.put("header", errorHeader);
        dictData.put("messageType", "error");
        dictData.put("testSucceeded", "false");

        // no need to loop over the emails as string has no emails
        data = new DictionaryData();
        data.put("errMsg", bundle1.getString("NO_EMAIL_ADDRESS_SPECIFIED"));
        list.addItem(data);

        dictData.put("testFailedList", list);
        return dictData;
      }

      ConnectionService connSrv =
          (ConnectionService) ServiceUtil.getService(bCtx,
              ConnectionService.class.getName());

      Connection conn = null;

      ArrayList<String> arrList = new ArrayList<String>();
      Exception excp = null;

      long startTime = System.currentTimeMillis();

      try {

        // A private connection from the service, closed in the finally block.
        conn = connSrv.getPrivateConnection();

        Email emailObj = Email.getInstance(conn);

        int size = allEmails.length;
        for (int i = 0; i < size; i++) {
          String result = emailObj.testEmailAddress(allEmails[i]);

          // A null result is stored as "", which the loop below shows as success. A returned text
          // is stored as it is and shown as a failure when it is non-blank.
          if (result == null) {
            failNum++;
            arrList.add("");
          } else {
            successNum++;
            arrList.add(result);
          }
        }

        endTime = System.currentTimeMillis();

      } catch (InstantiationException ie) {
        excp = ie;
        m_log.error("Failed to test email: " + ie.getMessage(),
            ie);
      } catch (SQLException e) {
        excp = e;
        m_log.error("Failed to test email: " + e.getMessage(),
            e);
      } finally {
        JDBCUtil.close(conn);
      }

      if (m_log.isDebugEnabled())
        m_log.debug("No.of milliseconds for executing query: "
            + (endTime - startTime));

      // Only InstantiationException and SQLException are caught. When either occurs, the page
      // shows INTERNAL_ERR_MSG with the exception text instead of per-address lines.
      if (excp != null) {

        if (m_log.isDebugEnabled()) {
          m_log.debug("exception message: " + excp.getMessage());
        }

        String errMsg =
            bundle1.getString("INTERNAL_ERR_MSG") + "\n"
                + excp.getMessage();

        dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
            errorHeader));
        dictData.put("header", errorHeader);
        dictData.put("messageType", "error");
        dictData.put("testSucceeded", "false");

        dictData.put("testMessage", bundle1.getString("TEST_FAILED"));
        data = new DictionaryData();
        data.put("errMsg", errMsg);
        list.addItem(data);

        dictData.put("testFailedList", list);

      } else {

        dictData.put("title", MntrUtil.getFormattedPageTitle(httpRequest,
            successHeader));
        dictData.put("header", successHeader);
        dictData.put("messageType", "confirmation");

        dictData.put("testSucceeded", "false");
        int size = arrList.size();

        for (int i = 0; i < size; i++) {
          if (m_log.isDebugEnabled()) {
            m_log.debug("errorMessage[" + i + "]: "
                + arrList.get(i));
          }

          String errorMessage = (String) arrList.get(i);
          if (errorMessage == null)
            errorMessage = "";
          else
            errorMessage = errorMessage.trim();

          // The line reads: the address, the TEST_FAILED_WITH_MSG text, then the returned text in
          // quotes.
          if (errorMessage.length() > 0) {
            String tmpMsg = bundle1.getString("TEST_FAILED_WITH_MSG");
            data = new DictionaryData();
            data.put("errMsg", allEmails[i] + ": " + tmpMsg + ": " + "\""
                + errorMessage + "\"");
            list.addItem(data);
          } else {
            String tmpMsg = bundle1.getString("TEST_SUCCEEDED");
            data = new DictionaryData();
            data.put("errMsg", allEmails[i] + ": " + tmpMsg + " - "
                + bundle1.getString("TEST_MAIL_RECEIVED"));
            list.addItem(data);
          }
        }

        dictData.put("testFailedList", list);
      }

      if (m_log.isDebugEnabled())
        m_log.debug(METHODNAME + "OUT");

      return dictData;
    }
  }



  
  public static DataObject getAssignDevicesToRulesData(
                                        RenderingContext rc
                                        , java.lang.String namespace
                                        , java.lang.String name)
  {
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifRulesPref.getAssignDevicesToRulesData(): IN");

    // Tree of rules with their devices as checkable leaves, used to assign devices to rules. Tree
    // state comes from request parameters through ClientStateHGridDataProxy. Once built, the tree
    // is cached under assignDevicesToRules, and later requests apply posted checkbox changes to
    // the cached tree and return it. The procedure is called with 1, and rows are grouped by
    // consecutive rule name and owner.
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
    // root falls back to the _root parameter.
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
    // Each tree event builds the proxy from the posted state: collapseAll and expandAll pass false
    // and true, focus uses state and root, and expand also passes the node. With no event the
    // proxy is fresh.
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
    cachedConfigData = (DictionaryData) getCachedObject(bajaContext, cacheKey);
    // Checkbox changes are read only when a tree event fired. The value 1 makes
    // updateCheckBoxValue find the parent by rule name and owner.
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

      configData.put("node", "okNode");

      // The cached tree is returned with the new proxy. The query below runs only when no tree is
      // cached yet.
      return cachedConfigData;
    }

    if (m_log.isDebugEnabled())
      m_log.debug("cached devices config data not available ...");
    
    String pageTitle = rb.getString("ASSIGN_DEVICES_TO_RULES");

    configData.put("title",  MntrUtil.getFormattedPageTitle(servletRequest, pageTitle));
    configData.put("header", pageTitle);


    // Root node: type 1, expanded, order 0, no checkbox, labelled ALL_RULES.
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
      // The privileged call has an extra leading "" argument, which moves the cursor from position
      // 2 to 3. This tree passes 1 and the by-device tree passes 2.
      if (LoginUtil.isUserPrivileged(rc))
      {
        cstmt.setString(columnIndex++, "");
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
        
        // Rows must arrive ordered by rule and owner. A row with the same pair as the previous row
        // becomes another leaf; a new pair starts a parent. For example, (r1,u1,d1), (r1,u1,d2),
        // (r2,u1,d1) give parent r1 with two leaves and parent r2 with one.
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
          // Parent nodes are collapsed, type 2, numbered by ruleCount from 1, with empty device
          // fields.
          ruleNode = createTreeNode(bajaContext, ruleName, owner, "",
                                    "", "collapsed", 2,
                                    -1, ruleCount, false);
          addChildToParent(nodesObj, ruleNode);
          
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
      m_log.error(e.getMessage(), e);
      String errMsg = "";
      
      if (e instanceof SQLException)
      {
        SQLException sqle = (SQLException) e;

        int sqlCode = sqle.getErrorCode();
        m_log.error("sqlCode: " + sqlCode);
        // Error 20221 is shown as an insufficient-privilege message naming SUPER_USER. Other
        // errors are shown as the internal error text.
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

    numChildren = ruleCount;
    if (m_log.isDebugEnabled())
      m_log.debug("numChildren: " + numChildren);

    // With no rules, the page shows NO_NOTIF_RULES_DEFINED_MSG if the request flag noRules is
    // true, and NO_ADVANCED_CONFIG_MSG otherwise.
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
    // nodes is set only when rows came back, so an empty result has no tree.
    if (isChildrenFound)
    {
      configData.put("nodes", nodesObj); 
    }
    configData.put("hGridProxy", hGridProxy);
    // dataModified starts as "false". updateCheckBoxValues sets it to "true" on the first changed
    // checkbox.
    configData.put("dataModified", "false");
    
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
    
    // Cached with the largest timeout, so tree events keep finding this tree.
    setCachedObject(bajaContext, cacheKey, configData, Long.MAX_VALUE);

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRulesPref.getAssignDevicesToRulesData(): OUT");
    
    return configData;
  }
  
  public static DataObject getAssignRulesToDevicesData(
                                        RenderingContext rc
                                        , java.lang.String namespace
                                        , java.lang.String name)
  {
    if (m_log.isDebugEnabled()) 
      m_log.debug("NotifRulesPref.getAssignRulesToDevicesData(): IN");

    // Mirror of getAssignDevicesToRulesData with devices as parents and rules as leaves. It passes
    // 2 to the procedure, uses its own cache key, groups rows by consecutive device name and type,
    // and applies checkbox changes with level 2. The owner column is shown only to privileged
    // users.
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

    cachedConfigData = (DictionaryData) getCachedObject(bajaContext, cacheKey);

    hGridProxy.setBreadCrumbsEnabled(false);
    if (eventFired && cachedConfigData != null)
    {
      if (m_log.isDebugEnabled())
        m_log.debug("cached devices config data available ...");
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

    // Privileged users see rules of several owners, so they need the owner column.
    if (LoginUtil.isUserPrivileged(rc))
      configData.put("showRuleOwner", "true");
    else
      configData.put("showRuleOwner", "false");
    
    if (m_log.isDebugEnabled())
      m_log.debug("cached devices config data not available ...");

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
      // Same argument shift as the by-rule tree: privileged users pass a leading "", and the
      // cursor moves to position 3.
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
        
        // Rows must arrive ordered by device. For example, (d1,3), (d1,3), (d2,2) give parent d1
        // with two rule leaves and parent d2 with one.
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
          // Parent nodes carry the device type, which level-2 checkbox updates compare as a string
          // such as "3".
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
    viewByOption.put("value", "byMethod");
    // The by-device option is the one selected on this page.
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
  

  /**
   * Returns data for confirmAssignData page.
   * @param rc The current RenderingContext.
   * @param pageName The name of the page.
   * @param pageTarget The fully-qualified page name.
   * @return A DataObject representing the data for the page.
   */
   public static DataObject getAssignDataConfData(RenderingContext rc, String pageName, String pageTarget)
   {
     if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getAssignDataConfData(): IN");
     
     // Static confirmation texts for the assignment pages.
     HttpServletRequest request = BajaRenderingContext.getBajaContext(rc).getServletRequest();
     BajaRenderingContext.getPage(rc);
     DictionaryData data = new DictionaryData();
  
     ResourceBundle sysmanCommonResourceBundle =
       NLSUtil.getBundle( CommonResourceBundle.class.getName(), request);
     
     ResourceBundle notifrulesBundle = NLSUtil.getBundle( NotifMsg.class.getName(), request);
     
     String title =sysmanCommonResourceBundle.getString("CONFIRMATION");
                            
     title = MntrUtil.getFormattedPageTitle( request, title );
     data.put("title", title);
     data.put("header",sysmanCommonResourceBundle.getString("CONFIRMATION"));  
     data.put("confirmationMsg", notifrulesBundle.getString("DATA_MODIFIED_MSG"));
     
     if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getAssignDataConfData(): OUT");
     
     return data;
   }
   
   //--------------------------------------------------------------
   // Data methods for Confirmation popup page.
   //--------------------------------------------------------------
   
   /**
    * Returns data for confirmData dynamic view.
    * @param rc The current RenderingContext.
    * @param pageName The name of the page.
    * @param pageTarget The fully-qualified page name.
    * @return A DataObject representing the data for the view.
    */
    public static DataObject getConfirmData(RenderingContext rc, String pageName, String pageTarget)
    {
      if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getConfirmData(): IN");
  
      // Confirmation popup listing the email addresses already in use, plus copies of the entered
      // addresses and their formats as comma lists.
      HttpServletRequest request = BajaRenderingContext.getBajaContext(rc).getServletRequest();
      BajaRenderingContext.getPage(rc);
      DictionaryData data = new DictionaryData();
      
      ResourceBundle sysmanCommonResourceBundle =
        NLSUtil.getBundle( CommonResourceBundle.class.getName(), request);
      
      String title =sysmanCommonResourceBundle.getString("CONFIRMATION");
                             
      title = MntrUtil.getFormattedPageTitle( request, title );
  
      data.put("title", title);
      
      // emailUsedList holds the email addresses in use
      ArrayList emailUsedList = (ArrayList)request.getAttribute("emailUsedList");
      
      ArrayList emailAddrOnlyList = (ArrayList)request.getAttribute("emailAddrOnlyList");
      
      ArrayList emailFormatList = (ArrayList)request.getAttribute("emailFormatList");
      
      if (m_log.isDebugEnabled()) m_log.debug("emailAddrOnlyList=" + emailAddrOnlyList + " emailFormatList=" + emailFormatList);
      
      // userEmails is a comma delimited string containing the email addresses entered by the user
      
      String emails = "";
      
      // userEmailsFormat is a comma delimited string containing the integer representing the format.
      // The index of the value matches the index of the items in userEmails
      // example: userEmails="a,b" userEmailsFormat="1,2"
      // means that the format for a is 1 and the format for b is 2
      
      String emailsFormat = "";
      
      int size = 0;
      
      if(emailAddrOnlyList != null)
        size = emailAddrOnlyList.size();
      
          // Every entry ends with a comma. Addresses a and b with formats 1 and 2 give "a,b," and
          // "1,2,". emailFormatList must have at least as many entries as emailAddrOnlyList.
          for (int i = 0; i < size; ++i)
          {
            emails += (String)emailAddrOnlyList.get(i) + ",";
            emailsFormat += ((Integer)emailFormatList.get(i)).intValue() + ",";
          }
          
      if (m_log.isDebugEnabled()) m_log.debug("emails=" + emails + " emailsFormat=" + emailsFormat);
          
      data.put("userEmails", emails);
      
      data.put("userEmailsFormat", emailsFormat);
          
          
      String emailUsed = "";
      
      // emailUsedList must be set on the request. Its entries are joined with ", " and no trailing
      // separator.
      size = emailUsedList.size();
      
          for (int i = 0; i < size; ++i)
          {
              // emailValue is the email address entered by the user
              String emailValue = (String)emailUsedList.get(i);
              
              // emailUsed is a string containing a formatted string representation of the contents on emailUsedList
            
            emailUsed += emailValue;
            
            // Append a comma to the emailUsed string unless it is the last element in the emailUsedList
            
            if(i < (size - 1))
              emailUsed += ", ";
          }
          
      if (m_log.isDebugEnabled()) m_log.debug("emailUsed=" + emailUsed);
      
      data.put("emailUsed", emailUsed);
  
      if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getConfirmData(): OUT");
  
      return data;
    }
  
  /**
   * Returns the cache object identified by the given key.
   * @param bc BajaContext instance.
   * @param key key to the cached object.
   * @return The cached object if it exists in the CacheManager. null, otherwise.
   */
  public static Object getCachedObject(BajaContext bc, String key)
  {
    // The CacheManager service is looked up by class name on every call, and entries are keyed by
    // the request's session, so each user's wizard and tables are kept apart.
    CacheManager mgr = (CacheManager)
      ServiceUtil.getService( bc, "oracle.sysman.emSDK.svc.cache.CacheManager");
    return mgr.getCachedObject( bc.getServletRequest().getSession(), key);
  }

  /**
   * Sets a serializable object in the cache with the given key.
   * @param bc BajaContext instance.
   * @param key key to the object.
   * @param data This must be a serializable object.
   */
  public static void setCachedObject(BajaContext bc, String key, Object data)
  {
    CacheManager mgr = (CacheManager)
      ServiceUtil.getService( bc, "oracle.sysman.emSDK.svc.cache.CacheManager");
    // Stores without a timeout argument, leaving the timeout to the CacheManager.
    mgr.setCachedObject( bc.getServletRequest().getSession(), key, data);
  }


  /**
   * Sets a serializable object in the cache with the given key.
   * @param bc BajaContext instance.
   * @param key key to the object.
   * @param data This must be a serializable object.
   * @param timeout the timeout passed on to the CacheManager.
   */
  public static void setCachedObject(BajaContext bc, String key, Object data,
                                     long timeout)
  {
    CacheManager mgr = (CacheManager)
      ServiceUtil.getService( bc, "oracle.sysman.emSDK.svc.cache.CacheManager");
    // The wizard and tree pages pass Long.MAX_VALUE here.
    mgr.setCachedObject( bc.getServletRequest().getSession(), key, data,
      timeout);
  }

 /*
  * Resets the cached object identified by the key.
  * @param bc BajaContext instance
  * @param key key to the cached object.
  */
  public static void resetCachedObject(BajaContext bc, String key)
  {
    CacheManager mgr = (CacheManager)
      ServiceUtil.getService( bc, "oracle.sysman.emSDK.svc.cache.CacheManager");
    // After this call getCachedObject returns null for the key, which is how getNotifRuleInfoData
    // starts a create over.
    mgr.resetCachedObject( bc.getServletRequest().getSession(), key);
  }

  
  /**
   * Returns a string array of values in the passed-in string. The values are
   * separated by the passed-in delimiter characters.
   * @param str A String containing values separated by a delimiter.
   * @param delimiter The delimiter used to separate values in str.
   * @param removeDups true to eliminate duplicate values from the output array. False, otherwise
   * @return A String array of values tokenized from the str parameter; 
   */
  public static String[] convertStringToStringArray(String str, String delimiter, boolean removeDups)
  {
    // Null or blank input, or a null delimiter, gives an empty array.
    if((null == str) || (str.trim().length() == 0) || (null == delimiter))
    {
      return new String[0];
    }
    else
    {
      ArrayList al = new ArrayList();
      StringTokenizer st = new StringTokenizer(str, delimiter);
      
      if (m_log.isDebugEnabled()) m_log.debug("delimiter: " + delimiter);
      
      while((null != st) && st.hasMoreTokens())
      {
        // Tokens are trimmed, and a whitespace-only token is kept as "".
        String value = st.nextToken().trim();
        
        if (m_log.isDebugEnabled()) m_log.debug("value: " + value);
        
        // handle removing of duplicate values
        boolean alreadyExists = al.contains(value);
        // With removeDups, "a, b,a" split on "," gives {"a", "b"}; without it, all three values
        // are kept.
        if(removeDups && alreadyExists)
        {
          if (m_log.isDebugEnabled()) m_log.debug("duplicate value: " + value + " being eliminated ...");
        }
        else
        {
          al.add(value);
        }
      }
      
      String[] strArr = new String[al.size()];
      al.toArray(strArr);
      
      return strArr;
    }
  }
  
  /**
   * Returns a string containing values in the passed-in array. The values are
   * separated by the passed-in delimiter characters.
   * @param strArr A String array containing values to be converted to String.
   * @param delimiter The delimiter used to separate values in the String.
   * @return A String containing the values separated by the passed-in delimiter or an empty String if the input string array is invalid or delimiter is null; 
   */
  public static String convertStringArrayToString(String[] strArr, String delimiter)
  {
    if((strArr == null) || (strArr.length == 0) || (null == delimiter))
    {
      return "";
    }
    else
    {
      String str = "";

      // A one-character delimiter gets a space appended: {"a","b"} with "," gives "a, b". Longer
      // delimiters are used as given, and an empty one joins with nothing.
      if (delimiter.length() == 1)
        delimiter += " ";
      
      int len = strArr.length;
      for(int i = 0; i < len; i++)
      {
        str += strArr[i];
        if(i < (len - 1))
          str += delimiter;
      }
      
      return str; 
    }
  }
  
  /**
   * Returns a string containing values in the passed-in arraylist. The values are
   * separated by the passed-in delimiter characters.
   * @param al An arraylist containing values that are to be converted to string.
   * @param delimiter The delimiter used to separate values in the string.
   * @return A String containing the values separated by the passed-in delimiter or an empty String if the arraylist is null, empty or if the delimiter is null or blank; 
   */
  public static String convertArrayListToString(ArrayList al, String delimiter)
  {
    // Unlike the array version, a blank delimiter here returns "".
    if((al == null) || (al.size() == 0) || (null == delimiter) || (delimiter.trim().length() == 0))
    {
      return "";
    }
    else
    {
      String str = "";

      // add space char to a single-char delimiter, e.g. to form a comma + space as the delimiter
      if (delimiter.length() == 1) {
        delimiter += " ";
      }
      
      int len = al.size();
      for(int i = 0; i < len; i++)
      {
        // Elements must be Strings; any other element fails the cast.
        str += (String)al.get(i);
        if(i < (len - 1))
          str += delimiter;
      }
      
      return str; 
    }
  }

    /**
   * Handles cached data loss during page transition.
   * @param bc BajaContext instance.
   * @param data DictionaryData instance that needs to be updated with the key-value pair indicating
   * the occurrence of caching data loss.
   * @param restartDest destination to restart the flow from if cachedata loss has occured.
   */
  public static void handleCachedDataLoss(BajaContext bc, DictionaryData data, String restartDest)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.handleCachedDataLoss(): IN");
    
    // The caller sets the title. The page reads cacheLossOccurred and showContents to hide its
    // form and show the messages with restartDest.
    HttpServletRequest request = bc.getServletRequest();
    
    ResourceBundle notifrulesBundle = NLSUtil.getBundle( NotifMsg.class.getName(), request);
          
    // cacheLossOccurred is the boolean indicator controlling the flow of the 
    //  advanced notification rule creation process
    
    data.put("cacheLossOccurred", "true");
    
    // showContents is the boolean indicator controlling the display of 
    //  the contents of the advanced notification rule creation page
    
    data.put("showContents", "false");
    
    // errHeader is the header to be displayed for the informational message on the 
    //  advanced notification rule creation page in case of data loss.
    
    data.put("errHeader", notifrulesBundle.getString("CACHE_ERR_HEADER_MSG"));
    
    // errMsg is the error message to be displayed for the informational message on the  
    //  advanced notification rule creation page in case of data loss
    
    data.put("errMsg", notifrulesBundle.getString("CACHE_ERR_MSG"));
    
    // continueMsg is the message to instruct the user to press the continue button after
    //  cacheDataLoss has occurred.
    
    data.put("continueMsg", notifrulesBundle.getString("CACHE_ERR_CONTINUE_MSG"));
    
    // restartDest denotes the start page for the advanced notification rule creation
    //  flow and determines what page to go to for the restart.
    
    data.put("restartDest", restartDest);
    
    if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.handleCachedDataLoss(): OUT");
  }
  
  
  /** Returns current owner of the rule.
   * @param bc instance of the BajaContext.
   * @return The owner of the rule.
   */
  public static String getCurrentOwner(BajaContext bc)
  {
    // Session user name from LoginUtil. The pages here use it as the current user and as the
    // default rule owner.
    return LoginUtil.getUserName(bc);
  }
  
  /**
   * Checks if any error occurred while processing the page using attributes that are HttpServletRequest attributes.
   * @param request the instance of the HttpServletRequest.
   * @param errAttrNames the array of request attributes that are being populated with true if errors occur.
   * @return true if error occured during processing of the page. false otherwise
   */
  public static boolean pageErrorOccurred(HttpServletRequest request, String[] errAttrNames)
  {
    // Returns true at the first attribute that is Boolean true, and missing attributes are
    // skipped. Every listed attribute that is set must be a Boolean, or the cast fails.
    if((null != request) && (null != errAttrNames))
    {
      Boolean errorOccurred = null;
      int len = errAttrNames.length;
      for(int i = 0; i < len; i++)
      {
        errorOccurred = (Boolean)request.getAttribute(errAttrNames[i]);
        
        if (m_log.isDebugEnabled()) m_log.debug(errAttrNames[i] + ": " + errorOccurred);
        
        // Checking stops at the first true flag, so the order of errAttrNames doesn't change the
        // result.
        if((null != errorOccurred) && (errorOccurred.booleanValue() == true))
        {
          return true;
        }
      }
      return false;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Returns the localized display name of a device type.
   * @param bc BajaContext instance.
   * @param dType The device type code.
   * @return The display name, or an empty String for an unknown type.
   */
  public static String getDeviceTypeDisplayName(BajaContext bc, int dType)
  {
    String deviceTypeDN = "";
    HttpServletRequest request = bc.getServletRequest();
    
    ResourceBundle notifrulesBundle = NLSUtil.getBundle( NotifMsg.class.getName(), request);
    
    // 2, 3 and 4 map to the OS_COMMAND_DEVICE, SNMP_DEVICE and PLSQL_DEVICE labels. Types 1, 5 and
    // any other value give "".
    if(dType == 2)
    {
      deviceTypeDN = notifrulesBundle.getString("OS_COMMAND_DEVICE");
    }
    else
    if(dType == 3)
    {
      deviceTypeDN = notifrulesBundle.getString("SNMP_DEVICE");
    }
    else
    if(dType == 4)
    {
      deviceTypeDN = notifrulesBundle.getString("PLSQL_DEVICE");
    }
    
    return deviceTypeDN;
  }
  
  //--------------------------------------------------------------
  // Miscellaneous helpers.
  //--------------------------------------------------------------

  /**
   * Updates the checkbox values in the data structure representing the data tables. The checkbox values are stored as part of a key
   * used for the CheckboxListCell.
   * @param bc DataContext to derive additional context from.
   * @param data DictionaryData instance representing the data in a table.
   * @param rowIndex The index of the row that is being processed.
   */  
  protected static void updateCheckBoxValues(BajaContext bc, DictionaryData data, int rowIndex)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.updateCheckBoxValues(): IN");
    
    // Applies the posted tree checkbox states to the cached tree. For each of the HG:length rows,
    // a checked box posts its rowId under HG:assignCheckbox:<i>, and an unchecked row posts its
    // rowId under HG:assign:<i>. The fifth part of a rowId is the state the row had when drawn, so
    // a difference marks the tree modified. rowIndex is passed to updateCheckBoxValue as its
    // level.
    if((null != bc) && (null != data))
    {
      HttpServletRequest request = bc.getServletRequest();
      
      String dataModifiedStatus = "true";
      // Read once before the loop. Once it has been set to "true", later rows can't set it again.
      String value = (String) data.selectValue(null, "dataModified"); 
      
      if((null == value) || (value.trim().length() == 0))
        value = "false";
      
      String assignParam, assignCbParam;
  
      // A missing or non-numeric length gives -1, and the loop doesn't run.
      int len = getIntVal( request.getParameter("HG:length"), -1 );
      
      // loop through assigned events checking/unchecking the checkboxes depending on the value of the 
      // flag passed from jsp
      
      for (int index = 0; index < len; index++) 
      {
        if (m_log.isDebugEnabled()) m_log.debug("processing for event row: " + index);
        
        assignCbParam = request.getParameter("HG:assignCheckbox:" + index);
        
        String assignCbValue = "";
        
        String assignId = "";
        String assignName = "";
        String assignType = "";
        String assignStatus = "";
        String dataModified = "";
        
        // the checkbox of this row is checked.
        
        if(null != assignCbParam)
        {
          // For example, "r1|u1|d1|3|false" posted under the checkbox name means the row was
          // unchecked when drawn and is checked now, so dataModified becomes "true".
          assignId = getRowIdValue(assignCbParam, 1);
          assignName = getRowIdValue(assignCbParam, 2);
          assignType = getRowIdValue(assignCbParam, 3);
          assignStatus = getRowIdValue(assignCbParam, 4);
          dataModified = getRowIdValue(assignCbParam, 5);
          
          // check it.
          assignCbValue = "true";
          
          // if the dataModified value is false and the row was previously unchecked, flip the dataModified flag
          if(value.equals("false") && dataModified.equals("false"))
          {
            if (m_log.isDebugEnabled()) m_log.debug("\t\thgrid has been modified ...");
           
            data.put("dataModified", dataModifiedStatus);
          }
        }
        // the checkbox of this row is unchecked.
        else
        {
          // Grouping rows post "ignore", which the check below skips.
          assignParam = request.getParameter("HG:assign:"+ index);
        
          if(null == assignParam)
            assignParam = "";
          
          // if the selected value from the checkbox listcell is "ignore" or blank continue
          
          if(assignParam.equals("ignore") || (assignParam.trim().length() == 0))
          {
            if (m_log.isDebugEnabled()) m_log.debug("cbValue is ignore or empty, so continuing ...");
            continue;
          }
          
          // For example, "r1|u1|d1|3|true" posted here means a row that was checked when drawn is
          // now unchecked.
          assignId = getRowIdValue(assignParam, 1);
          assignName = getRowIdValue(assignParam, 2);
          assignType = getRowIdValue(assignParam, 3);
          assignStatus = getRowIdValue(assignParam, 4);
          dataModified = getRowIdValue(assignParam, 5);
          
          // keep it unchecked.
          assignCbValue = "false";
        
          // if the dataModified value is false and the row was previously checked, flip the dataModified flag
          if(value.equals("false") && dataModified.equals("true"))
          {
            if (m_log.isDebugEnabled()) m_log.debug("\t\thgrid has been modified ...");
           
            data.put("dataModified", dataModifiedStatus);
          }
        }
        
        if (m_log.isDebugEnabled()) m_log.debug("updating check box value for: " + assignId + " - " + assignName + " - " + assignType + " - " + assignStatus + " - " + assignCbValue);
        
        updateCheckBoxValue(assignId, assignName, assignType, assignStatus, assignCbValue, data, rowIndex);
      }
      
      if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.updateCheckBoxValues(): OUT");
    }
    else
    {
      if (m_log.isDebugEnabled()) m_log.debug("data for update check box values is null");
      if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.updateCheckBoxValues(): OUT");
    }
  }
  
  /**
   *Returns the name of the cached object representing data state  for config notifications rule devices page.
   * @param owner The user who owns the cache data.
   * @param uniqueId Unique id for this instance of the page.
   */
  protected static String getConfigNotifRuleDevicesPageCacheName(String owner, String uniqueId)
  {
    // ("r1", "u1") gives "pref/configNotifRuleDevices|r1|u1". getConfigDevicesData passes the rule
    // name first and the owner second.
    return new StringBuffer().append("pref/configNotifRuleDevices|").append(owner).append("|").append(uniqueId).toString();
  }

  /**
   * Converts a string to an integer.
   * @param str String to convert.
   * @param defaultValue The default value if the conversion fails.
   */
  protected static int getIntVal(String str, int defaultValue)
  {
    int val = defaultValue;
    try
    { 
      // Null or non-numeric input gives the default: "12" gives 12, and "x" with default -1 gives
      // -1.
      val = Integer.parseInt(str);
    }
    catch(Exception ex)
    { 
      val = defaultValue;
    }
    return val;
  }


  /**
   * Gets the value of the first or second element of the encoding of target / metric name / metric column name 
   * in the key of the metric selection list.
   * @param str The encoded value string.
   * @param elementNo The position of the element to extract from the value. This is either 1 or 2 (representing the first and second element of the encoded value).
   * @return The requested element value.
   */
  protected static String getDecodedMetricValue(String str, int elementNo)
  {
    String decodedVal = "";
    
    if((null == str) || (str.trim().length() == 0))
    {
      return decodedVal;
    }
    else
    {
      // Drops the first part. For "t|m|c", element 1 is "m" and element 2 is "c"; for "t|m|c|x",
      // element 2 is "c|x". Other element numbers give "".
      String remStr= str.substring(str.indexOf("|") + 1, str.length() ) ;
      
      if(elementNo == 1)
      {
        decodedVal = remStr.substring(0, remStr.indexOf("|"));
      }
      else
      if(elementNo == 2)
      {
        decodedVal = remStr.substring(remStr.indexOf("|") + 1, remStr.length()); 
      }
      
      return decodedVal;
    }
  }
  
  /**
   * Removes the occurrences of all wild char (*) from the passed-in src string
   * @param src String to be processed
   * @return The str with all the occurrences of * replaced by an empty space char, trimmed
   */
  protected static String removeSplats(String src)
  {
    if(null != src)
    {
      // "*abc*" gives "abc", while "a*b" gives "a b", since inner stars become spaces that trim
      // does not remove.
      src = src.replace('*', ' ');
      
      src = src.trim();
    }
    
    return src;
  }

  /**
   * Determines the sort column in a html extended table to be used by the data binding for the same.
   *
   * @param sortCol The sort column passed in by the HTML table.
   * @param bc The base context.
   * @param page The current page.
   * @returns The column # in the column model to be sorted on.
   */
  protected static int getSortColumn(String sortCol, BajaContext bc, Page page)
  {
    int sortColIndex = 1;
    
    // Defaults: 1 on configNotifRules for privileged users and 0 for others, 1 on publicNotifRules
    // and on any other page.
    if(page.getName().equals("pref/configNotifRules"))
    {
      if(LoginUtil.isUserPrivileged(bc) == true)
      {
        sortColIndex = 1;
      }
      else
      {
        sortColIndex = 0;
      }
    }
    else
    if(page.getName().equals("pref/publicNotifRules"))
    {
      sortColIndex = 1;
    }
    
    try          
    {
      // A numeric sortCol overrides the default. Null or non-numeric input keeps it, so "abc" for
      // a non-privileged user gives 0.
      sortColIndex = Integer.parseInt(sortCol);
    }
    catch(NumberFormatException ne )
    {
      // keep the page default.
    }
    
    return sortColIndex;
  }
  
  /**
   * Determines the sort state in a html extended table from the passed-in sort state string.
   * @param sortState A String value indicating the sort state of the extended table.
   * @returns true if the sort column is to be sorted in ascending order "ascending", false otherwise ("descending").
   */
  protected static boolean getSortState(String sortState)
  {
    boolean isAscending = false;
    
    if(null == sortState)
      return isAscending;
    
    // Only the exact lowercase "ascending" counts; "ASCENDING" or "descending" give false.
    if("ascending".equals(sortState) )
    {
      isAscending = true;
    }
    
    return isAscending;
  }

  /**
   * Returns the availability render threshold value to be displayed in the corresponding text field.
   * @param targetType The target type of the entity selected
   * @return The default value to be displayed in the availability render threshold text field.
   */
  protected static String getAvailRenderDefaultValue(String targetType)
  {
    // 28 = 4 + 8 + 16: Down, UnreachableStart and UnreachableEnd. A blank type, host and
    // oracle_emd get 24 = 8 + 16, the unreachable pair, and oracle_emrep gets 0, with nothing
    // checked.
    String defaultVal = "28";
    
    if((null == targetType) || (targetType.trim().length() == 0))
    {
      defaultVal = "24";
    }
    else
    {
      if(targetType.equals("host"))
      {
        defaultVal = "24";
      }
      else
      if(targetType.equals("oracle_emd"))
      {
        defaultVal = "24";
      }
      else
      if(targetType.equals("oracle_emrep"))
      {
        defaultVal = "0";
      }
    }
    
    return defaultVal;
  }
  
 
  
  //--------------------------------------------------------------
  // Slider Data Helpers.
  //--------------------------------------------------------------
  /**
   * Populates the DictionaryData object with notification rule actions.
   * @param rc RenderingContext instance.
   * @param data DictionaryData object to be populated with the email address and device data.
   */
  private static void getNotifRuleActionsData(RenderingContext rc, DictionaryData data)
  {
    if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getNotifRuleActionsData(): IN");
    
    // Loads email addresses and devices into the given wizard dictionary: emailAddress as a ", "
    // list, deviceNameDescMap from name|type keys to descriptions, and deviceList with those keys
    // in cursor order. A failed call is logged, and whatever was read is still stored.
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(rc);
    BajaRenderingContext.getPage(rc);
    
    String userEmail = "";
    long start0 = 0, end0 = 0;
    OracleConnection con = null;
    OracleCallableStatement stmt = null;
    
    ConnectionService cs = (ConnectionService)
      ServiceUtil.getService(bajaContext, ConnectionService.class.getName());
    ResultSet rs = null,
              rs1 = null;

    ArrayList emailList = new ArrayList();
    
    HashMap deviceNameToDescMap = new HashMap();
    
    String deviceDisplay = "";
    
    ArrayList deviceList = new ArrayList();
    
    try
    {
      // Two out cursors: email addresses first, devices second.
      String sql = "begin mgmt_preferences.get_rule_devices_data(?,?); end; ";
      
      if (m_log.isDebugEnabled()) m_log.debug("Query: " + sql);
      
      con = (OracleConnection) cs.getConnection(bajaContext.getServletRequest());
      
      start0 = System.currentTimeMillis();
      
      stmt = (OracleCallableStatement) con.prepareCall(sql);

      stmt.clearParameters();
      stmt.registerOutParameter(1, OracleTypes.CURSOR);
      stmt.registerOutParameter(2, OracleTypes.CURSOR);

      stmt.execute();

      rs = stmt.getCursor(1);
      rs1 = stmt.getCursor(2);
      
      int emailAddrCol = rs.findColumn("email_address");
      int deviceNameCol = rs1.findColumn("device_name");
      int deviceDescCol = rs1.findColumn("device_description");
      int deviceTypeCol = rs1.findColumn("type");
      
      String name = "", 
            desc = "",
            value = "";
      
      int type;
            
      // fetch the user email addresses...
      while(rs != null && rs.next())
      {
        value = rs.getString(emailAddrCol);
        
        // A null address becomes "" and is still joined, leaving an empty slot, for example "a, ".
        if(value == null)
          value = "";
        
        emailList.add(value);
      }
      
      userEmail = convertArrayListToString(emailList, ",");
      
      // fetch device info.
      while(rs1 != null && rs1.next())
      {
        name = rs1.getString(deviceNameCol);
        
        desc = rs1.getString(deviceDescCol);
        
        type = rs1.getInt(deviceTypeCol);
        
        // fetch the display name using the notif message resource bundle 
        //  and type code.
        deviceDisplay = getDeviceTypeDisplayName(bajaContext, type);
        
        if(name == null)
          name = "";
        
        if(desc == null)
          desc = "";
        
        if(deviceDisplay == null)
          deviceDisplay = "";
        
        if (m_log.isDebugEnabled()) m_log.debug(name + " - " + desc + " - " + type + " - " + deviceDisplay);
        
        // Keys look like "pager|3", the same form as the selected device keys the action pages
        // compare against.
        deviceNameToDescMap.put(name + "|" + type, desc);
        deviceList.add(name + "|" + type);
      }
      
      end0 = System.currentTimeMillis();
    } 
    catch (Exception ex)
    {
      // Errors are only logged. The maps and lists below are stored even if partly filled.
      m_log.error(ex.getMessage(), ex);
    } 
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(rs1);
      JDBCUtil.close(con, stmt);
    }
    
    if (m_log.isDebugEnabled()) m_log.debug("No.of milliseconds for executing query: " + (end0 - start0));
    if (m_log.isDebugEnabled()) m_log.debug("userEmail: " + userEmail);
    
    data.put("emailAddress", userEmail);
    
    // put the hashmap of device name and desc as values into the DictionaryData
    data.put("deviceNameDescMap", deviceNameToDescMap);
    
    // put the list of device name - type combination
    data.put("deviceList", deviceList);
    
    if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getNotifRuleActionsData(): OUT");
  }

//	private static String[] s_embeddedDBType = { "oracle_database", "oracle_listener", "host", "oracle_emd",
//			"rac_database", "osm_instance" };
	
	static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;
//	static Class class$javax$servlet$ServletContext;

	/**
	 * Method that returns list of target types for which thresholds are set for
	 * at least on metric.
	 * 
	 * @param context -
	 *            RenderingContext
	 * @return GenDataObjectList
	 */
	private static GenDataObjectList getTargetTypeList(RenderingContext context, String targetType) {
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getTargetTypeList(): IN");

		// Target type choice for the first wizard step, cached in notifRuleCache as targetTypeList
		// together with a targetTypeNameMap of display names. The first call queries the types
		// that have metric thresholds on some target; later calls only move the selected flag to
		// targetType. The list always starts with an empty entry, selected when no type is given.
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		long now = 0;
		long bef = 0;

		ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx,
				(class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
						? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
						: class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection connection = null;

		// check in the cache to see if the info is already present
		String cacheAttrKey = "notifRuleCache";
		String targetTypeNameMapAttrKey = "targetTypeNameMap";
		String targetTypeListAttrKey = "targetTypeList";

		DictionaryData cData = (DictionaryData) getCachedObject(ctx, cacheAttrKey);
		if (cData == null)
			cData = new DictionaryData();

		HashMap ttNameMap = (HashMap) cData.selectValue(null, targetTypeNameMapAttrKey);
		if (ttNameMap == null)
			ttNameMap = new HashMap();

		GenDataObjectList rootTargetTypeList = (GenDataObjectList) cData.selectValue(null, targetTypeListAttrKey);
		// More than one item means at least one real type beyond the empty first entry. A list
		// holding only that entry is queried again.
		if (rootTargetTypeList != null && rootTargetTypeList.getLength() > 1) {
			// TargetTypeList is retrieved from cache...

			if (m_log.isDebugEnabled())
				m_log.debug("cached target type list is present");

			// loop through the list and select the item that is selected. This
			// is to persist the selection state
			int numObjs = rootTargetTypeList.getLength();
			for (int i = 0; i < numObjs; i++) {
				DictionaryData item = (DictionaryData) rootTargetTypeList.getItem(i);

				String availID = (String) item.selectValue(null, "availID");
				if (availID != null && availID.equals(targetType))
					item.put("selected", "true");
				else
					item.put("selected", "false");
			}

			// reset the cache attr...
			cData.put(targetTypeListAttrKey, rootTargetTypeList);
			setCachedObject(ctx, cacheAttrKey, cData, Long.MAX_VALUE);

			return rootTargetTypeList;
		}

		rootTargetTypeList = new GenDataObjectList(false);

		// add empty entry, selected when no target type is given
		DictionaryData found = new DictionaryData();
		// The empty entry lets the form start with no type chosen.
		found.put("available", "");
		found.put("availID", "");

		if (targetType != null && targetType.trim().length() > 0)
			found.put("selected", "false");
		else
			found.put("selected", "true");
		rootTargetTypeList.addItem(found);

		// check if the page is being accessed from the embedded db console or the classic version
		boolean isIPlanetFarm = true;
		var servletContext = (ServletContext) ctx.getService((class$javax$servlet$ServletContext == null
				? (class$javax$servlet$ServletContext = class$("javax.servlet.ServletContext"))
				: class$javax$servlet$ServletContext), null);
		// In embedded DB console mode only the s_embeddedDBType types are offered; in other modes
		// every queried type is.
		boolean isEMStandalonePage = EMServletUtil.isEmbeddedDBConsoleMode(servletContext);
		isIPlanetFarm = !isEMStandalonePage;

		// construct a map containing the target types to show
		// when the page is accessed from the embedded db console.
		HashMap emsaFilterHash = new HashMap();
		for (int index = 0; index < s_embeddedDBType.length; index++)
			emsaFilterHash.put(s_embeddedDBType[index], Boolean.TRUE);

		try {
			// distinct lists each type once, however many thresholds it has, ordered by the stored
			// display name.
			String sqlQuery = " select distinct tgt.target_type, tgt.type_display_name " + "   from mgmt_targets tgt, mgmt_metric_thresholds thr " + "  where tgt.target_guid=thr.target_guid "  + "  order by tgt.type_display_name ";

			if (m_log.isDebugEnabled())
				m_log.debug(new StringBuffer().append("Query: ").append(sqlQuery).toString());

			now = System.currentTimeMillis();

			connection = (OracleConnection) cs.getConnection(ctx.getServletRequest());
			prepStmt = connection.prepareStatement(sqlQuery);
			rs = prepStmt.executeQuery();

			while (rs.next()) {
				String targetTypeColumn = "target_type";
				String tTypeDispNameColumn = "type_display_name";

				int index = 0;
				index = rs.findColumn(targetTypeColumn);
				String targetTypeInternal = rs.getString(index);

				index = rs.findColumn(tTypeDispNameColumn);
				String targetTypeBackEnd = rs.getString(index);
				
				// In embedded db console mode, only the embedded db target types are shown;
				// otherwise all target types are shown.
				if (isIPlanetFarm || emsaFilterHash.get(targetTypeInternal) != null) {
					
					String targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(ctx.getServletRequest(),
							targetTypeInternal);
					
					// Label fallback: the localized label, then the display name column, then the
					// internal type name.
					String localizedTTypeName = (targetTypeLabel != null) ? targetTypeLabel : targetTypeBackEnd;

					if (localizedTTypeName == null || localizedTTypeName.trim().length() == 0)
						localizedTTypeName = targetTypeInternal;

					// add localized target type name to the map
					ttNameMap.put(targetTypeInternal, localizedTTypeName);
					
					DictionaryData d = new DictionaryData();
					d.put("available", localizedTTypeName);
					d.put("availID", targetTypeInternal);

					if (targetType != null && targetType.equals(targetTypeInternal))
						d.put("selected", "true");
					else
						d.put("selected", "false");

					rootTargetTypeList.addItem(d);
				}
			}

			bef = System.currentTimeMillis();
		} catch (SQLException e) {
			m_log.error(e.getMessage(), e);
		} finally {
			JDBCUtil.close(connection, prepStmt, rs);
		}

		// put it in the cache...
		cData.put(targetTypeNameMapAttrKey, ttNameMap);
		// Stored even after a failed query, which leaves only the empty entry, so the rule above
		// makes the next call query again.
		cData.put(targetTypeListAttrKey, rootTargetTypeList);
		setCachedObject(ctx, cacheAttrKey, cData, Long.MAX_VALUE);

		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("No.of milliseconds for executing query: ").append((bef - now))
					.toString());
			m_log.debug("NotifRulesPref.getTargetTypeList(): OUT");
		}

		return rootTargetTypeList;
	}

	/**
	 * Method that returns all the targets of the target type passed in that
	 * are NOT included in the used target list.
	 * 
	 * @param context -
	 *            RenderingContext
	 * @param usedTargetList -
	 *            List of already used targets for the current target type
	 * @param targetType
	 * @return GenDataObjectList
	 */
	private static GenDataObjectList getTargetList(RenderingContext context, ArrayList usedTargetList, 
		                                       String targetType)
	{
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getTargetList(): IN");

		// Targets of one type, minus those already picked, ordered by name.
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		if (m_log.isDebugEnabled())
			m_log.debug(new StringBuffer().append("itemType: ").append(targetType).toString());
		// A blank type throws RuntimeException; callers check the type before calling.
		if (targetType == null || targetType.trim().length() == 0)
			throw new RuntimeException("A valid target type needs to be selected");

		ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx,
				(class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
						? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
						: class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection connection = null;

		GenDataObjectList rootTargetList = new GenDataObjectList(false);
		long now = 0;
		long bef = 0;
		try {
			String sqlQuery = 
				" select target_name from mgmt_targets "
					+ "  where target_type = ? " + "  order by target_name ";

			if (m_log.isDebugEnabled()) {
				m_log.debug(new StringBuffer().append("Query: ").append(sqlQuery).toString());
			}

			now = System.currentTimeMillis();
			connection = (OracleConnection) cs.getConnection(ctx.getServletRequest());
			prepStmt = connection.prepareStatement(sqlQuery);
			prepStmt.setString(1, targetType);
			rs = prepStmt.executeQuery();

			String targetNameColumn = "target_name";
			int index = 0;
			while (rs.next()) {
				index = rs.findColumn(targetNameColumn);
				String target = rs.getString(index);

				// Null target names become "", so the used-list check and the row always get a
				// string.
				if (target == null)
					target = "";

				// skip targets already used, and add none when all targets are used
				if (!usedTargetList.contains(target) && !usedTargetList.contains("<All Targets>")) {
					DictionaryData d = new DictionaryData();
					d.put("available", target);
					rootTargetList.addItem(d);
				}
			}

			bef = System.currentTimeMillis();
		} catch (SQLException e) {
			m_log.error(e.getMessage(), e);
		} finally {
			JDBCUtil.close(connection, prepStmt, rs);
		}

		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("No.of milliseconds for executing query: ").append((bef - now))
					.toString());
			m_log.debug("NotifRulesPref.getTargetList(): OUT");
		}

		return rootTargetList;
	}

	/**
	 * Method that returns the metrics for rules of target type
	 * <code>sourceType</code>, leaving out those already in the item list.
	 * 
	 * @param context -
	 *            RenderingContext
	 * @param itemList -
	 *            list of items in the table
	 * @return GenDataObjectList
	 */
	private static GenDataObjectList getMetricsListForAllTargets(RenderingContext context, ArrayList itemList,
			String sourceType) {
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getMetricsListForAllTargets(): IN");

		// Available metric list for a target type, leaving out the ids in itemList. The first call
		// per type runs get_metrics_for_rule and caches three maps: labels and key columns keyed
		// by type|metric|column, and per type the metric|column pairs from the first cursor. Later
		// calls rebuild the list from those maps.
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		long now = 0;
		long bef = 0;

		GenDataObjectList rootMetricList = new GenDataObjectList(false);

		ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx,
				(class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
						? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
						: class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

		OracleCallableStatement oracleCallStmt = null;
		Connection connection = null;

		ResultSet metricsRS = null;
		ResultSet metricsRS_nc = null;

		// check in the cache to see if the info is already present
		String cacheAttrKey = "notifRuleCache";
		String metricLabelMapAttrKey = "metricLabelMap";
		String keyColumnMapAttrKey = "keyColumnMap";
		String targetTypeMetricMapAttrKey = "targetTypeMetricMap";

		DictionaryData cData = (DictionaryData) getCachedObject(ctx, cacheAttrKey);
		if (cData == null)
			cData = new DictionaryData();

		HashMap metricLabelMap = (HashMap) cData.selectValue(null, metricLabelMapAttrKey);
		if (metricLabelMap == null)
			metricLabelMap = new HashMap();
		
		if (m_log.isDebugEnabled())
			m_log.debug(new StringBuffer().append("metricLabelMap.size: ").append(metricLabelMap.size()).toString());

		HashMap keyColumnMap = (HashMap) cData.selectValue(null, keyColumnMapAttrKey);
		if (keyColumnMap == null)
			keyColumnMap = new HashMap();
		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("keyColumnMap.size: ").append(keyColumnMap.size()).toString());
		}

		HashMap targetTypeMetricMap = (HashMap) cData.selectValue(null, targetTypeMetricMapAttrKey);
		if (targetTypeMetricMap == null)
			targetTypeMetricMap = new HashMap();

		// Per type, the "metric|column" pairs collected from the first cursor.
		ArrayList metricsOfThisType = (ArrayList) targetTypeMetricMap.get(sourceType);

		if (m_log.isDebugEnabled()) {
			if (metricsOfThisType == null)
				m_log.debug("metricsOfThisType.size: 0");
			else
				m_log.debug(new StringBuffer().append("metricsOfThisType.size: ").append(metricsOfThisType.size()).toString());
		}

		// An empty list counts as not cached, so a type whose query returned nothing is queried
		// again.
		if (metricsOfThisType != null && metricsOfThisType.size() > 0) {
			if (m_log.isDebugEnabled()) {
				m_log.debug(new StringBuffer().append("metrics of type: ").append(sourceType).append(" are present in the cache").toString());
			}

			int count = metricsOfThisType.size();
			for (int i = 0; i < count; i++) {
				String metric = (String) metricsOfThisType.get(i);
				// Cached pairs get the type prefixed so ids match the selected ids: pair "m|c" for
				// type t becomes "t|m|c".
				String internalSign = new StringBuffer().append(sourceType).
									  append("|").append(metric).toString();

				// no need to show the one that are already added to the table.
				if (itemList.contains(internalSign))
					continue;

				String metricLabel = (String) metricLabelMap.get(internalSign);
				if (metricLabel == null || metricLabel.trim().length() == 0) {
					if (m_log.isDebugEnabled())
						m_log.debug("metric label not found from metric label map, so using the internal names");
					metricLabel = metric;
				}

				String keyColumns = (String) keyColumnMap.get(internalSign);
				if (keyColumns == null || keyColumns.trim().length() == 0)
					keyColumns = "";

				DictionaryData item = new DictionaryData();
				item.put("available", metricLabel);
				item.put("availID", internalSign);
				item.put("keyColumn", keyColumns);

				rootMetricList.addItem(item);
			}

			return rootMetricList;
		}

		if (m_log.isDebugEnabled())
			m_log.debug(new StringBuffer().append("metrics of type: ").append(sourceType).append(" are not present in the cache").toString());

		// Registered before the query, so even a failed or empty query leaves an empty list
		// behind.
		metricsOfThisType = new ArrayList();
		targetTypeMetricMap.put(sourceType, metricsOfThisType);

		try {
			String sqlQuery = 
				"begin mgmt_preferences.get_metrics_for_rule(?,?,?); end; ";

			if (m_log.isDebugEnabled()) {
				m_log.debug(new StringBuffer().append("Query: ").append(sqlQuery).toString());
			}

			now = System.currentTimeMillis();
			connection = (OracleConnection) cs.getConnection(ctx.getServletRequest());
			oracleCallStmt = (OracleCallableStatement) connection.prepareCall(sqlQuery);

			oracleCallStmt.clearParameters();
			oracleCallStmt.setString(1, sourceType);
			oracleCallStmt.registerOutParameter(2, -10);
			oracleCallStmt.registerOutParameter(3, -10);

			boolean ignore = oracleCallStmt.execute();
			if (m_log.isDebugEnabled())
				m_log.debug(new StringBuffer().append("ignore: ").append(ignore).toString());

			metricsRS = oracleCallStmt.getCursor(2);
			metricsRS_nc = oracleCallStmt.getCursor(3);

			String metricNameColumn = "metric_name";
			String metricLabelColumn = "metric_label";
			String metricLabelNLSColumn = "metric_label_nlsid";
			String metricColumnColumn = "metric_column";
			String columnLabelNLSColumn = "column_label_nlsid";
			String columnLabelColumn = "column_label";
			String keyColumnColumn = "key_column";
			int columnIndex = 0;

			// Both cursors must have all seven columns. Both feed the label and key column maps,
			// but only the first feeds the list.
			ResultSet resultsets[] = { metricsRS, metricsRS_nc };
			for (int i = 0; i <= 1; i++) {
				ResultSet resultset = resultsets[i];

				columnIndex = resultset.findColumn(metricNameColumn);
				int metricNameColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(metricLabelColumn);
				int metricLabelColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(metricColumnColumn);
				int metricColumnColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(columnLabelColumn);
				int columnLabelColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(keyColumnColumn);
				int keyColumnColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(metricLabelNLSColumn);
				int metricLabelNLSIndex = columnIndex;

				columnIndex = resultset.findColumn(columnLabelNLSColumn);
				int columnLabelNLSIndex = columnIndex;

				while (resultset.next()) {
					String metric = resultset.getString(metricNameColumnIndex);
					String metricLabel = resultset.getString(metricLabelColumnIndex);
					String metricLabelNLS = resultset.getString(metricLabelNLSIndex);
					String metricColumn = resultset.getString(metricColumnColumnIndex);
					String columnLabel = resultset.getString(columnLabelColumnIndex);
					String columnLabelNLS = resultset.getString(columnLabelNLSIndex);
					String keyColumns = resultset.getString(keyColumnColumnIndex);

					// load localized label for metric, if present
					String localizedMetricLabel = TargetMetricUtil.getLocalizedLabel(ctx.getServletRequest(),
							sourceType, metricLabel, metricLabelNLS);
					if (localizedMetricLabel == null || localizedMetricLabel.trim().length() == 0)
						localizedMetricLabel = metric;

					// load localized label for the column, if present
					String localizedColumnLabel = TargetMetricUtil.getLocalizedLabel(ctx.getServletRequest(),
							sourceType, columnLabel, columnLabelNLS);
					if (localizedColumnLabel == null || localizedColumnLabel.trim().length() == 0)
						localizedColumnLabel = metricColumn;

					if (keyColumns == null || keyColumns.trim().length() == 0)
						keyColumns = "";

					// skip the status column of the response metric
					if (metric.equals("Response") && metricColumn.equals("Status")) {
						if (m_log.isDebugEnabled())
							m_log.debug("response metric found, skipping ...");
						continue;
					}

					String addStrKey = new StringBuffer().append(sourceType).append("|").append(metric).append("|").append(metricColumn).toString();
					// The label shown and stored for an id is the localized column label, falling
					// back to the column name.
					String addStrValue = localizedColumnLabel; 

					// add entry to metric label map
					metricLabelMap.put(addStrKey, addStrValue);
					// add entry to key column map
					keyColumnMap.put(addStrKey, keyColumns);

					// only the first resultset feeds the target type metric map and the list
					if (i == 0) {
						// The pair is recorded even when the metric is already selected, so the
						// cache holds every metric of the first cursor.
						metricsOfThisType.add(new StringBuffer().append(metric).
										append("|").append(metricColumn).toString());

						// no need to show the one that are already added to the
						// table.
						if (itemList.contains(addStrKey))
							continue;

						// Add item to dictionary data
						DictionaryData item = new DictionaryData();
						item.put("available", addStrValue);
						item.put("availID", addStrKey);
						item.put("keyColumn", keyColumns);

						rootMetricList.addItem(item);
					}
				}
			}

			bef = System.currentTimeMillis();
		} catch (SQLException e) {
			m_log.error(e.getMessage(), e);
		} finally {
			JDBCUtil.close(metricsRS);
			JDBCUtil.close(metricsRS_nc);
			JDBCUtil.close(connection, oracleCallStmt);
		}

		// put the maps in the cache
		cData.put(metricLabelMapAttrKey, metricLabelMap);
		cData.put(keyColumnMapAttrKey, keyColumnMap);
		cData.put(targetTypeMetricMapAttrKey, targetTypeMetricMap);
		setCachedObject(ctx, cacheAttrKey, cData, Long.MAX_VALUE);

		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("No.of milliseconds for executing query: ").append((bef - now)).toString());
			m_log.debug("NotifRulesPref.getMetricsListForAllTargets(): OUT");
		}

		return rootMetricList;
	}

	private static GenDataObjectList getAllAvailableDevices(RenderingContext context, 
															ArrayList usedDeviceIDList, DictionaryData cData) {
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getAllAvailableDevices(): IN");

		// All devices from the cached deviceList, each marked selected when its key is in
		// usedDeviceIDList. Keys are name|type, and the type part must parse as an integer for its
		// label.
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		GenDataObjectList rootDeviceList = new GenDataObjectList(false);

		if (usedDeviceIDList == null)
			usedDeviceIDList = new ArrayList();

		if (cData == null)
			cData = new DictionaryData();

		HashMap deviceNameDescMap = (HashMap) cData.selectValue(null, "deviceNameDescMap");
		if (deviceNameDescMap == null)
			deviceNameDescMap = new HashMap();

		ArrayList deviceList = (ArrayList) cData.selectValue(null, "deviceList");
		// With no device list cached the available list is empty.
		if (deviceList == null)
			return rootDeviceList;

		int nDevices = deviceList.size();
		for (int i = 0; i < nDevices; i++) {
			String devID = (String) deviceList.get(i);
			String devName = extractDeviceName(devID);
			String devType = extractDeviceType(devID);
			if (devName == null)
				devName = "";

			String devDesc = (String) deviceNameDescMap.get(devID);
			if (devDesc == null)
				devDesc = "";

			if (m_log.isDebugEnabled())
				m_log.debug(new StringBuffer().append("AVAILABLE: ").append(devName).append(" - ").append(devID).append(" - ").append(devDesc).toString());

			DictionaryData d = new DictionaryData();
			d.put("deviceName", devName);
			d.put("deviceDesc", devDesc);
			d.put("deviceType", devType);
			d.put("deviceID", devID);
			// The type label uses the same mapping as the tree pages, so types other than 2, 3 and
			// 4 show "".
			d.put("typeDisplay", getDeviceTypeDisplayName(ctx, Integer.parseInt(devType)));

			if (usedDeviceIDList.contains(devID))
				d.put("selected", "true");
			else
				d.put("selected", "false");

			rootDeviceList.addItem(d);
		}

		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getAllAvailableDevices(): OUT");

		return rootDeviceList;
	}

	private static String getNotifRuleDetailPageDest(RenderingContext context, String rule, String owner) {
		// returnUrl is this page's own path, so the detail page can link back to the table the
		// user came from.
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		String url1 = "";
		String url2 = "";

		url1 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, page.getName()), null, null);
		
		ArrayMap params = new ArrayMap(1);
		params.put("returnUrl", url1);
		params.put("notifRuleOwner", owner);
		params.put("notifRuleName", rule);

		url2 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/notifRuleDetail"), 
									   params, null);
		return url2;
	}

	private static String getNotifRuleConfigDevicesDest(RenderingContext context,
													   String rule,
													   String owner) {
		// Built like the detail link, with this page as returnUrl. getConfigDevicesData compares
		// that returnUrl to pick its restart page.
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		String url1 = "";
		String url2 = "";

		url1 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, page.getName()), null, null);
		
		ArrayMap params = new ArrayMap(1);
		params.put("notifRuleName", rule);
		params.put("notifRuleOwner", owner);
		params.put("returnUrl", url1);

		url2 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/configNotifRuleDevices"),
				params, null);
		return url2;
	}

	/**
	 * Method that gets the dest url for config notif rule page
	 */
	private static String getConfigNotifRulesPageDest(BajaContext ctx) {
		return PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/configNotifRules"), null, null);
	}
	
	/**
	 * Method that gets the dest url for public notif rules page
	 */
	private static String getPublicNotifRulesPageDest(BajaContext ctx) {
		return PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/publicNotifRules"), null, null);
	}

	/**
	 * Method to get the URL for create button
	 */
	private static String getCreateButtonUrl(RenderingContext context) {
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);

		// The wizard starts in create mode from this URL.
		ArrayMap params = new ArrayMap(1);
		params.put("mode", "create");
		String createButtonUrl = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/notifRuleInfo"), params, null);

		return createButtonUrl;
	}

	/**
	 * Method to find if the error message has to be displayed based on the
	 * parameters present in the request
	 * 
	 * @param request -
	 *            HttpServletRequest
	 * @return boolean
	 */
	private static boolean userPreferencesErrorOccurred(HttpServletRequest request) {
		// The same five flags as getUserPreferencesData's error keys; both lists have to change
		// together.
		String[] parameterNames = { "showEmptyPwdError", "showInvalidPwdError", "showPwdTooLongError",
				"showPwdMismatchError", "invalidEmailAddressError" };

		if (request == null)
			return false;

		return pageErrorOccurred(request, parameterNames);
	}


    // availability metric names
//    protected static String[] m_availNames =
//        {"Up", "Down",
//         "UnreachableStart", "UnreachableEnd",
//         "MetricErrorStart", "MetricErrorEnd",
//         "BlackoutStarted", "BlackoutEnded"
//        };

    // processing error data
    private static void getNotifRuleInfoErrorData(RenderingContext rc, DictionaryData page)
    {
        // Adds errorData and errorOccurred for the first wizard step when any of its three flags
        // is true. There is one ErrorData per flag, in the same order as errKeys, and both rule
        // name errors point at the same anchor and inline message.
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyRuleNameError", "showDuplicateRuleNameError", "showEmptyTargetTypeError"};
        if (pageErrorOccurred(req, errKeys) == false) return;

        // error occurred
        //
        // set the error data in the page
        //
        ErrorData[] errData = new ErrorData[3];
        int i = 0;

        String tmpStr1, tmpStr2, tmpStr3;

        // RuleName empty error
        tmpStr1 = bundle.getString("RULE_NAME");
        tmpStr2 = bundle.getString("RULE_NAME_EMPTY_ERR");
        tmpStr3 = bundle.getString("RULE_NAME_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "ruleNameAnchor",
                                     "username", "ruleNameInlineMsg", tmpStr3, "ruleNameMsgType");

        // RuleName duplicate error
        tmpStr1 = bundle.getString("RULE_NAME");
        tmpStr2 = bundle.getString("RULE_NAME_DUPLICATE_ERR");
        tmpStr3 = bundle.getString("RULE_NAME_DUPLICATE_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "ruleNameAnchor",
                                     "username", "ruleNameInlineMsg", tmpStr3, "ruleNameMsgType");

        // TargetType empty error
        tmpStr1 = bundle.getString("TARGET_TYPE");
        tmpStr2 = bundle.getString("TARGET_TYPE_EMPTY_ERR");
        tmpStr3 = bundle.getString("TARGET_TYPE_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "targetTypeAnchor",
                                     "targettype", "targetTypeInlineMsg", tmpStr3, "targetTypeMsgType");

        // ErrorUtil receives the flag names and the matching ErrorData array along with the output
        // key names.
        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");
    }   // getNotifRuleInfoErrorData

    // processing error data
    private static void getTargetsErrorData(RenderingContext rc, DictionaryData page)
    {
        // Same pattern for the targets step, with a single empty-targets flag.
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyTargetsError"};
        if (pageErrorOccurred(req, errKeys) == false) return;

        // error occurred
        //
        // set the error data in the page
        //
        ErrorData[] errData = new ErrorData[1];
        int i = 0;

        String tmpStr1, tmpStr2, tmpStr3;

        // Targets empty error
        tmpStr1 = bundle.getString("TARGETS");
        tmpStr2 = bundle.getString("TARGETS_EMPTY_ERR");
        tmpStr3 = bundle.getString("TARGETS_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "targetsAnchor",
                                     "targets", "targetsInlineMsg", tmpStr3, "targetsMsgType");

        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");
    }   // getTargetsErrorData

    // processing error data
    private static void getMetricsErrorData(RenderingContext rc, DictionaryData page)
    {
        // Metrics step errors. Long texts are used only when availRenderMode is null or "1" and
        // both flags are true; otherwise the short texts are used.
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyStatusConditionsError", "showEmptyMetricsError"};
        if (pageErrorOccurred(req, errKeys) == false) return;

        // error occurred
        //
        // determine whether or not to show long error message. 
        // show long error message if alert severity & metrics do not have values. In other words, show long error 
        // message only if both, the alert severity and metrics error must occur at the same time.
        // Otherwise, show short error message.
        //
        DictionaryData rule = (DictionaryData)getCachedObject(bc, "notifRuleCache");
        // Without a cache entry the method returns before adding any error data, even when flags
        // are set.
        if (rule == null) return;

        boolean availRender = false;
        boolean showLongErrMsg = false;
        String availRenderMode;

        availRenderMode = (String)rule.selectValue(null, "availRenderMode");

        // long error message is only possible in this availability render mode
        if (availRenderMode == null || availRenderMode.equals("1"))
        {
            availRender = true;
        }

        if(availRender)
        {
            // get the presence of error keys
            Boolean alertSeverity = (Boolean)req.getAttribute(errKeys[0]);
            Boolean metricsError = (Boolean)req.getAttribute(errKeys[1]);

            // show long message only if both errors occurred at the same time
            if (alertSeverity != null && alertSeverity.booleanValue() == true && 
                metricsError != null && metricsError.booleanValue() == true)
            {
                showLongErrMsg = true;
            }
        }

        // set the error data in the page
        ErrorData[] errData = new ErrorData[2];
        int i = 0;

        String tmpStr1, tmpStr2, tmpStr3;

        // Alerts Severity empty error
        tmpStr1 = bundle.getString("SEVERITY_STATES");
        tmpStr2 = bundle.getString((showLongErrMsg ? "STATUS_CONDITIONS_EMPTY_ERR_LONG" : "STATUS_CONDITIONS_EMPTY_ERR"));
        tmpStr3 = bundle.getString("STATUS_CONDITIONS_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "alertsAnchor",
                                     "alerts", "alertsInlineMsg", tmpStr3, "alertsMsgType");

        // Metrics empty error
        tmpStr1 = bundle.getString("METRICS");
        tmpStr2 = bundle.getString((showLongErrMsg ? "METRICS_EMPTY_ERR_LONG" : "METRICS_EMPTY_ERR"));
        tmpStr3 = bundle.getString("METRICS_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "metricsAnchor",
                                     "metrics", "metricsInlineMsg", tmpStr3, "metricsMsgType");

        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");
    }   // getMetricsErrorData

    // processing error data
    private static void getIndexesErrorData(RenderingContext rc, DictionaryData page)
    {
        // Same pattern for the indexes step, with one empty-indexes flag.
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyIndexesError"};
        if (pageErrorOccurred(req, errKeys) == false) return;

        // error occurred
        //
        // set the error data in the page
        //
        ErrorData[] errData = new ErrorData[1];
        int i = 0;

        String tmpStr1, tmpStr2, tmpStr3;

        // Indexes empty error
        tmpStr1 = bundle.getString("INDEXES");
        tmpStr2 = bundle.getString("INDEXES_EMPTY_ERR");
        tmpStr3 = bundle.getString("INDEXES_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "indexesAnchor",
                                     "indexes", "indexesInlineMsg", tmpStr3, "indexesMsgType");

        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");
    }   // getIndexesErrorData

    // processing error data
    private static void getActionsErrorData(RenderingContext rc, DictionaryData page)
    {
        // Same pattern for the methods step, with one empty-email flag.
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyEmailAddressError"};
        if (pageErrorOccurred(req, errKeys) == false) return;

        // error occurred
        //
        // set the error data in the page
        //
        ErrorData[] errData = new ErrorData[1];
        int i = 0;

        String tmpStr1, tmpStr2, tmpStr3;

        // Email address empty error
        tmpStr1 = bundle.getString("EMAIL");
        tmpStr2 = bundle.getString("EMAIL_ADDRESS_EMPTY_ERR");
        tmpStr3 = bundle.getString("EMAIL_ADDRESS_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "emailAnchor",
                                     "emails", "emailInlineMsg", tmpStr3, "emailMsgType");

        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");
    }   // getActionsErrorData

    // processing error data
    private static void getConfigDevicesErrorData(RenderingContext rc, DictionaryData page)
    {
        // The configure devices page uses the same empty-email error as the methods step.
        if (rc == null || page == null) return;

        getActionsErrorData(rc, page);

        return;
    }   // getConfigDevicesErrorData

    // processing error data
    private static void getUserPreferencesErrorData(RenderingContext rc, DictionaryData page)
    {
        // Five password and email flags, each with its own ErrorData in the same order.
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyPwdError", "showInvalidPwdError", "showPwdTooLongError", 
                            "showPwdMismatchError", "invalidEmailAddressError"};
        if (pageErrorOccurred(req, errKeys) == false) return;

        // error occurred
        //
        // set the error data in the page
        //
        ErrorData[] errData = new ErrorData[5];
        int i = 0;

        String tmpStr1, tmpStr2, tmpStr3;

        // Password empty error
        tmpStr1 = bundle.getString("PASSWORD");
        tmpStr2 = bundle.getString("PASSWORD_EMPTY_ERR");
        tmpStr3 = bundle.getString("PASSWORD_EMPTY_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "pwdAnchor",
                                     "userpwd", "pwdInlineMsg", tmpStr3, "pwdMsgType");

        // Password invalid error
        tmpStr1 = bundle.getString("PASSWORD");
        tmpStr2 = bundle.getString("PASSWORD_INVALID_ERR");
        tmpStr3 = bundle.getString("PASSWORD_INVALID_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "pwdAnchor",
                                     "userpwd", "pwdInlineMsg", tmpStr3, "pwdMsgType");

        // Password too long error
        tmpStr1 = bundle.getString("PASSWORD");
        tmpStr2 = bundle.getString("PASSWORD_TOO_LONG_ERR");
        tmpStr3 = bundle.getString("PASSWORD_TOO_LONG_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "pwdAnchor",
                                     "userpwd", "pwdInlineMsg", tmpStr3, "pwdMsgType");

        // Password confirm error
        tmpStr1 = bundle.getString("CONFIRM_PASSWORD");
        tmpStr2 = bundle.getString("CONFIRM_PASSWORD_ERR");
        tmpStr3 = bundle.getString("CONFIRM_PASSWORD_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "confirmPwdAnchor",
                                     "confirmpwd", "confirmPwdInlineMsg", tmpStr3, "confirmPwdMsgType");

        // Email address error
        tmpStr1 = bundle.getString("EMAIL_ADDRESS");
        tmpStr2 = bundle.getString("EMAIL_ADDRESS_ERR");
        tmpStr3 = bundle.getString("EMAIL_ADDRESS_ERR_ACTION");
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "emailAddressPwdAnchor",
                                     "emailaddress", "emailAddressInlineMsg", tmpStr3, "emailAddressMsgType");

        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");

    }   // getUserPreferencesErrorData

    // returns the target type display name localized for the language
    private static String getTargetTypeDisplayName(BajaContext bc, String targetType)
    {
        // Every missing piece (context, type, entry, map or name) gives "", and callers then fall
        // back to the internal type name.
        if (bc == null || targetType == null) return "";

        DictionaryData cache = (DictionaryData)getCachedObject(bc, "notifRuleCache");
        if (cache == null) return "";

        // get the target type display name map
        HashMap map = (HashMap)cache.selectValue(null, "targetTypeNameMap");
        if (map == null) return "";

        String displayName = (String)map.get(targetType);
        if (displayName == null) return "";

        return displayName;
    }   // getTargetTypeDisplayName

    // returns the various text names for severity states
    private static String[] getSevTextNames(BajaContext bc)
    {
        // Order matches m_sevNames: Critical, Warning, Clear.
        if (bc == null) return new String[0];

        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        String[] names = new String[3];

        names[0] = bundle.getString("CRITICAL");
        names[1] = bundle.getString("WARNING");
        names[2] = bundle.getString("CLEAR");

        return names;
    }   // getSevTextNames

    // returns the localized names and hints for availability states
    protected static String[][] getAvailTextNamesHints(BajaContext bc)
    {
        // A null context gives an empty outer array. Otherwise there are three rows of eight in
        // m_availNames order: short labels, long hints and showHint flags.
        if (bc == null) return new String[0][];

        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        String[][] names = new String[3][8];

        // get short messages
        int i = 0;
        names[0][i++] = bundle.getString("TARGET_UP_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_DOWN_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_UNREACHABLE_START_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_UNREACHABLE_END_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_METRIC_ERROR_START_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_METRIC_ERROR_END_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_BLACKOUT_STARTED_SHRT_MSG");
        names[0][i++] = bundle.getString("TARGET_BLACKOUT_ENDED_SHRT_MSG");

        // get long messages
        i = 0;
        names[1][i++] = bundle.getString("TARGET_UP");
        names[1][i++] = bundle.getString("TARGET_DOWN");
        names[1][i++] = bundle.getString("TARGET_UNREACHABLE_START");
        names[1][i++] = bundle.getString("TARGET_UNREACHABLE_END");
        names[1][i++] = bundle.getString("TARGET_METRIC_ERROR_START");
        names[1][i++] = bundle.getString("TARGET_METRIC_ERROR_END");
        names[1][i++] = bundle.getString("TARGET_BLACKOUT_STARTED");
        names[1][i++] = bundle.getString("TARGET_BLACKOUT_ENDED");

        // enabled/disabled information (true/false: true->enabled & false->disabled)
        i = 0;
        // Only the unreachable and metric error states show their hint.
        names[2][i++] = "false";            // up (disabled state)
        names[2][i++] = "false";            // down (disabled state)
        names[2][i++] = "true";             // unreachable
        names[2][i++] = "true";             // unreachable_clear
        names[2][i++] = "true";             // metricError
        names[2][i++] = "true";             // metricError_clear
        names[2][i++] = "false";            // blackout
        names[2][i++] = "false";            // blackout_end (disabled state)

        return names;
    }   // getAvailTextNamesHints

    // extract deviceName: the part of the value before the last "|"
    private static String extractDeviceName(String rowId)
    {
        // "pager|3" gives "pager". A key with no '|' gives "".
        if (rowId == null) return "";

        int begIndex = 0;

        int endIndex = rowId.lastIndexOf("|");
        if (endIndex == -1) return "";

          return rowId.substring(begIndex, endIndex);

    }   // extractDeviceName

    // extract deviceType: the part of the value after the first "|"
    private static String extractDeviceType(String rowId)
    {
        // "pager|3" gives "3". A key with no '|' gives "".
        if (rowId == null) return "";

        int index = rowId.indexOf("|");
        if (index == -1) return "";

        index         = index + 1;
        return rowId.substring(index);

    }   // extractDeviceType

    // updates the check box value
    //
    // if level = 1, then the parent node is located by ruleName and ruleOwner
    // if level = 2, then the parent node is located by deviceName and deviceType
    // the child node with the same ruleName, ruleOwner, deviceName and deviceType is then updated
    // with assign and rowId(ruleName | ruleOwner | deviceName | deviceType | assign)
    private static void updateCheckBoxValue(String ruleName, String ruleOwner, String deviceName, String deviceType, 
                                            String assign, DictionaryData page, int level)
    {
        // Walks the cached tree: the root under the page's nodes key, its parents, then the
        // matching parent's leaves. It sets assign and rowId on the matching leaf.
        if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.updateCheckBoxValue(): IN");

        // Any null or blank value returns without a change, for example a leaf with an empty
        // device name.
        if (page == null || ruleName == null || ruleName.trim().length() == 0 || ruleOwner == null || ruleOwner.trim().length() == 0 ||
            deviceName == null || deviceName.trim().length() == 0 || deviceType == null || deviceType.trim().length() == 0 ||
            assign == null || assign.trim().length() == 0)
        {
            if (m_log.isDebugEnabled()) m_log.debug("empty/invalid data, so returning ... ");
            return;
        }

        // get hold of the parent nodes
        DictionaryData nodeValues = (DictionaryData)page.selectValue(null, "nodes");
        // The page's nodes entry is the root built by createTreeNode, and that root's own nodes
        // list holds the parents.
        GenDataObjectList foNodes = (GenDataObjectList)nodeValues.selectValue(null, "nodes");
        nodeValues = new DictionaryData();

        String rowId, ruleN, ruleO, deviceN, deviceT;
        int i = 0, len = foNodes.getLength();

        // find out the parent node under which the user has checked the checkbox
        for (i = 0; i < len; i++) {
            nodeValues = (DictionaryData)foNodes.getItem(i);

            if (level == 1) {
                ruleN  = (String)nodeValues.selectValue(null, "ruleName");
                ruleO  = (String)nodeValues.selectValue(null, "ruleOwner");

                if (ruleName.equals(ruleN) && ruleOwner.equals(ruleO))
                {
                    if (m_log.isDebugEnabled()) m_log.debug("parent node found at index: " + i);
                    break;
                }
            } else if (level == 2) {
                deviceN   = (String)nodeValues.selectValue(null, "deviceName");
                deviceT   = (String)nodeValues.selectValue(null, "deviceType");
                if (deviceName.equals(deviceN) && deviceType.equals(deviceT))
                {
                    if (m_log.isDebugEnabled()) m_log.debug("parent node found at index: " + i);
                    break;
                }
            }
        }   // for i

        // get the child nodes
        GenDataObjectList availCS = (GenDataObjectList)nodeValues.selectValue(null, "nodes");

        nodeValues       = new DictionaryData();

        // find out the child node for which the user has checked the checkbox
        len = availCS.getLength();
        for (i = 0; i < len; i++) {
            nodeValues = (DictionaryData)availCS.getItem(i);
            ruleN  = (String)nodeValues.selectValue(null, "ruleName");
            ruleO  = (String)nodeValues.selectValue(null, "ruleOwner");
            deviceN  = (String)nodeValues.selectValue(null, "deviceName");
            deviceT  = (String)nodeValues.selectValue(null, "deviceType");
            if (ruleName.equals(ruleN) && ruleOwner.equals(ruleO) && deviceName.equals(deviceN) && deviceType.equals(deviceT))
            {
                if (m_log.isDebugEnabled()) m_log.debug("child node found at index: " + i);
                break;
            }
        }

        // compose the row ID
        rowId = ruleName + "|" + ruleOwner + "|" + deviceName + "|" + deviceType + "|" + assign;

        // update the check box value
        nodeValues.put("assign", assign);
        // The rowId is rewritten so its last part is the new state, which the next post is
        // compared against.
        nodeValues.put("rowId", rowId);

        if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.updateCheckBoxValue(): OUT");
    }   // updateCheckBoxValue

    // returns true, if the checkbox in availability state grid needs to be rendered. otherwise (in other words,
    // in disabled mode) returns false
    //
    // host target type   -> only unreachable start/end and blackout start/end are rendered
    // agent target type  -> only unreachable start/end are rendered
    // repository target  -> nothing is rendered
    // other target types -> everything is rendered
    protected static boolean shouldRenderAvailCheckBox(String targetType, String metricName)
    {
        // m_availNames indexes 2 and 3 are UnreachableStart and UnreachableEnd; 6 and 7 are
        // BlackoutStarted and BlackoutEnded.
        if (targetType == null || metricName == null)            return false;

  if (targetType.equals("host")) {
      if (metricName.equals(m_availNames[2]) || metricName.equals(m_availNames[3]) || metricName.equals(m_availNames[6]) || metricName.equals(m_availNames[7])) {
          return true;
      } else {
          return false;
      }
  } else if (targetType.equals("oracle_emd")) {
      if (metricName.equals(m_availNames[2]) || metricName.equals(m_availNames[3])) {
          return true;
      } else {
          return false;
      }
  } else if (targetType.equals("oracle_emrep")) {
      // return false for repository target type
      return false;
  } else {
      // all other target types render every checkbox
      return true;
  }

    }   // shouldRenderAvailCheckBox

    // extract the values from the rowId i.e., (ruleName | ruleOwner | deviceName | deviceType | assign)
    // level argument takes following values:
    // 1 -> returns ruleName value
    // 2 -> returns ruleOwner value
    // 3 -> returns deviceName value
    // 4 -> returns deviceType value
    // 5 -> returns assign value
    private static String getRowIdValue(String rowId, int level)
    {
        // A null or blank rowId gives "". So does a level outside 1 to 5.
        if (rowId == null || rowId.trim().length() == 0)
        {
            if (m_log.isDebugEnabled()) m_log.debug("empty data, so returning ... ");
            return "";
        }

        StringTokenizer st = new StringTokenizer(rowId, "|");

        // Exactly five parts are required. Empty parts collapse, so "r1||d1|3|true" has four
        // tokens and gives "".
        if (st.countTokens() != 5)
        {
            if (m_log.isDebugEnabled()) m_log.debug("invalid data, so returning ... ");
            return "";
        }

        // get ruleName value
        String ruleName;
        try {
            ruleName = st.nextToken();
        } catch (NoSuchElementException nsee) {
            if (m_log.isDebugEnabled()) m_log.debug("NoSuchElementException exception for rule name value ");
            return "";
        }
        if (level == 1) return ruleName;

        // get ruleOwner value
        String ruleOwner;
        try {
            ruleOwner = st.nextToken();
        } catch (NoSuchElementException nsee) {
            if (m_log.isDebugEnabled()) m_log.debug("NoSuchElementException exception for rule owner value ");
            return "";
        }
        if (level == 2) return ruleOwner;

        // get deviceName value
        String deviceName;
        try {
            deviceName = st.nextToken();
        } catch (NoSuchElementException nsee) {
            if (m_log.isDebugEnabled()) m_log.debug("NoSuchElementException exception for device name value ");
            return "";
        }
        if (level == 3) return deviceName;

        // get deviceType value
        String deviceType;
        try {
            deviceType = st.nextToken();
        } catch (NoSuchElementException nsee) {
            if (m_log.isDebugEnabled()) m_log.debug("NoSuchElementException exception for device type value ");
            return "";
        }
        if (level == 4) return deviceType;

        // get assign value
        String assign;
        try {
            assign = st.nextToken();
        } catch (NoSuchElementException nsee) {
            if (m_log.isDebugEnabled()) m_log.debug("NoSuchElementException exception for assign value ");
            return "";
        }

        if (level == 5) return assign;

        // invalid level
        return "";

    }   // getRowIdValue



	// device types that can be embedded
//	private static String[] s_embeddedDBType = { "oracle_database", "oracle_listener", "host",
//			"oracle_emd", "rac_database", "osm_instance" };

	/**
	 * Method createTreeNode
	 * @param ruleName
	 * @param ruleOwner
	 * @param deviceName
	 * @param deviceTypeDisplayName
	 * @param expandable
	 * @param nodeType
	 * @param deviceType
	 * @param order
	 * @param assign
	 * @return DictionaryData root node
	 */
	private static DictionaryData createTreeNode(BajaContext p_bajaContext, String ruleName, String ruleOwner, String deviceName,
			String deviceTypeDisplayName, String expandable, int nodeType, int deviceType, int order, boolean assign) {

		// 	 tree node
		DictionaryData nodeTree = new DictionaryData();

		// children        
		GenDataObjectList children = new GenDataObjectList(false);

		getCurrentOwner(p_bajaContext);

		// Every node stores all fields, even empty ones, plus an empty children list under nodes
		// that addChildToParent appends to.
		nodeTree.put("ruleName", ruleName);
		nodeTree.put("ruleOwner", ruleOwner);
		nodeTree.put("deviceName", deviceName);
		nodeTree.put("deviceTypeDisplayName", deviceTypeDisplayName);
		nodeTree.put("deviceType", deviceType + "");
		nodeTree.put("order", order + "");
		nodeTree.put("nodeType", nodeType + "");

		if (nodeType != 1) {
			// Privileged users see the owner in parentheses after the rule name, because their
			// trees mix owners.
			if (LoginUtil.isUserPrivileged(p_bajaContext))
				nodeTree.put("ruleDisplayName", ruleName + " (" + ruleOwner + ")");
			else
				nodeTree.put("ruleDisplayName", ruleName);
			nodeTree.put("deviceDisplayName", deviceName + " (" + deviceTypeDisplayName + ")");

		} else {
			// node type 1 shows the bare names
			nodeTree.put("ruleDisplayName", ruleName);
			nodeTree.put("deviceDisplayName", deviceName);

		}

		// will the fields be visible?
		if (nodeType == 3) {
			// Only leaves show a checkbox, and they hide the names that their parent already
			// shows.
			nodeTree.put("showRuleName", "false");
			nodeTree.put("showDeviceName", "false");
			nodeTree.put("showCheckBox", "true");
		} else {
			nodeTree.put("showRuleName", "true");
			nodeTree.put("showDeviceName", "true");
			nodeTree.put("showCheckBox", "false");
		}

		if (nodeType == 3) {

			// A leaf rowId looks like "r1|u1|d1|3|true". The last part is the drawn state that
			// updateCheckBoxValues compares against.
			String rowIdStart = ruleName + "|" + ruleOwner + "|" + deviceName + "|" + deviceType + "|";

			if (assign) {
				String rowId = rowIdStart + "true";

				nodeTree.put("assign", "true");
				nodeTree.put("rowId", rowId);
			} else {
				String rowId = rowIdStart + "false";
				nodeTree.put("assign", "false");
				nodeTree.put("rowId", rowId);

			}
		} else {

			// Non-leaf nodes post "ignore", which updateCheckBoxValues skips.
			nodeTree.put("assign", "ignore");
			nodeTree.put("rowId", "ignore");
		}
		// Only the three known states are stored.
		if (expandable != null) {
			if ((expandable.equals("expanded") == true) || (expandable.equals("collapsed") == true)
					|| (expandable.equals("no") == true)) {
				nodeTree.put("expandable", expandable);
			}
		}

		nodeTree.put("expandAll", "false");

		nodeTree.put("nodes", children);

		return nodeTree;
	}

	private static boolean addChildToParent(DictionaryData parentNode, DictionaryData childNode) {

		// Returns false for a null parent or child, true once the child is added.
		if (parentNode == null || childNode == null) {
			return false;
		}

		GenDataObjectList children = (GenDataObjectList) parentNode.selectValue(null, "nodes");
		if (children == null) {
			children = new GenDataObjectList(false);
		}
		// The child goes into the parent's nodes list, in arrival order.
		children.addItem(childNode);
		return true;
	}
	private static void addSortData(BajaContext bajaContext, Page p_page, DictionaryData r_data,
			GenDataObjectList r_metricDef)

	{
		
	   	if (m_log.isDebugEnabled()){
								m_log.debug ("NotifRulesPref.addSortData(): IN");	
							m_log.debug("page.getName(): " + p_page.getName());}										

	
		// Sets the table columns for a rule list and sorts it from the page's value and state
		// properties, then puts the column data into r_data.
		HttpServletRequest request = bajaContext.getServletRequest();
		ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), request);

		if ((bajaContext == null) || (p_page == null) || r_data == null || r_metricDef == null)
			return;

		// 1: all rules (privileged user), 2: own rules, 3: public rules
		int currentPageType = 1;

		// Page type: configNotifRules gives 1 for privileged users and 2 for others,
		// publicNotifRules gives 3, and any other page name keeps 1.
		if (p_page.getName().equals("pref/configNotifRules")) {
			if (LoginUtil.isUserPrivileged(bajaContext)) {				    
							currentPageType = 1;												

			} else {

				currentPageType = 2;
			}
		} else if (p_page.getName().equals("pref/publicNotifRules")) {
			currentPageType = 3;
		}

		// main page
		if (currentPageType == 1) {
			String ruleNameLabel = bundle.getString("RULE_NAME");
			String ruleOwnerLabel = bundle.getString("RULE_OWNER");
			String descriptionLabel = bundle.getString("RULE_DESCRIPTION");
			String isPublicLabel = bundle.getString("RULE_PUBLIC");

			// Each column sorts by the dictionary key its comparator names, so the row keys set by
			// the table builders must match.
			ColumnInfo columnRuleName = new ColumnInfo(ruleNameLabel, new NamedStringComparator("notifRuleName"), true);
			ColumnInfo columnRuleOwner = new ColumnInfo(ruleOwnerLabel, new NamedStringComparator("notifRuleOwner"), true);
			ColumnInfo columnDescription = new ColumnInfo(descriptionLabel, new NamedStringComparator("notifRuleDesc"), true);
			ColumnInfo columnIsPublic = new ColumnInfo(isPublicLabel, new NamedStringComparator("publicChecked"), true);

			ColumnInfo[] columns = new ColumnInfo[] { columnRuleName, columnRuleOwner, columnDescription, columnIsPublic };

			r_metricDef.setColumnInfo(columns);
			
			// value is the sort column and state the direction. For example, state "ascending"
			// makes sortDescend false.
			String columnValue = PageUtil.getDecodedProperty(p_page, "value");
			String columnSort = PageUtil.getDecodedProperty(p_page, "state");
			
			if (null != columnValue) {

				// initialize the sorting of the grid columns
				int sortcolumn =  getSortColumn(columnValue, bajaContext, p_page);                     
				boolean sortDescend = !getSortState(columnSort);

				// A blank state uses the one-argument sort.
				if ((columnSort != null) && !"".equals(columnSort.trim()))
					r_metricDef.sort(sortcolumn, sortDescend);
				else {
				  			r_metricDef.sort(sortcolumn);
				
				} 


			} else
				r_metricDef.sort(1, true);

		} else if (currentPageType == 2) {

			String ruleNameLabel = bundle.getString("RULE_NAME");
			String descriptionLabel = bundle.getString("RULE_DESCRIPTION");
			String isPublicLabel = bundle.getString("RULE_PUBLIC");

			ColumnInfo columnRuleName = new ColumnInfo(ruleNameLabel, new NamedStringComparator("notifRuleName"), true);
			ColumnInfo columnDescription = new ColumnInfo(descriptionLabel, new NamedStringComparator("notifRuleDesc"), true);
			ColumnInfo columnIsPublic = new ColumnInfo(isPublicLabel, new NamedStringComparator("publicChecked"), true);

			ColumnInfo[] columns = new ColumnInfo[] { columnRuleName, columnDescription, columnIsPublic };

			r_metricDef.setColumnInfo(columns);
			String columnValue = PageUtil.getDecodedProperty(p_page, "value");
			String columnSort = PageUtil.getDecodedProperty(p_page, "state");
			
			if (null != columnValue) {

				// initialize the sorting of the grid columns
				int sortcolumn =  getSortColumn(columnValue, bajaContext, p_page);
				boolean sortDescend = !getSortState(columnSort);
				
				if ((columnSort != null) && !"".equals(columnSort.trim()))
					r_metricDef.sort(sortcolumn, sortDescend);
				else {
					r_metricDef.sort(sortcolumn);
				} 
				
			} else
				r_metricDef.sort(0, true);

			// public rules
		} else if (currentPageType == 3) {

			String ruleNameLabel = bundle.getString("RULE_NAME");
			String ruleOwnerLabel = bundle.getString("RULE_OWNER");
			String descriptionLabel = bundle.getString("RULE_DESCRIPTION");

			ColumnInfo columnRuleName = new ColumnInfo(ruleNameLabel, new NamedStringComparator("notifRuleName"), true);
			ColumnInfo columnRuleOwner = new ColumnInfo(ruleOwnerLabel, new NamedStringComparator("notifRuleOwner"), true);
			ColumnInfo columnDescription = new ColumnInfo(descriptionLabel, new NamedStringComparator("notifRuleDesc"), true);

			ColumnInfo[] columns = new ColumnInfo[] { columnRuleName, columnRuleOwner, columnDescription };

			r_metricDef.setColumnInfo(columns);

			String columnValue = PageUtil.getDecodedProperty(p_page, "value");
			String columnSort = PageUtil.getDecodedProperty(p_page, "state");
			if (null != columnValue) {

				// initialize the sorting of the grid columns
				int sortcolumn =  getSortColumn(columnValue, bajaContext, p_page);
				boolean sortDescend = !getSortState(columnSort);
				
				if ((columnSort != null) && !"".equals(columnSort.trim()))
					r_metricDef.sort(sortcolumn, sortDescend);
				else {	    	
					r_metricDef.sort(sortcolumn);
					
				} 


			} else
				r_metricDef.sort(1, true);

		}
		r_data.put("column", r_metricDef.getColumnData());
		
		if (m_log.isDebugEnabled())
		                               m_log.debug ("NotifRulesPref.addSortData(): OUT");		

	}

	public  static String getRepositoryUser(BajaContext p_bajaContext) {
		// The database user name from the connection metadata. It is "" on error or when the name
		// is null, and the connection is closed either way.
		String user = "";
		OracleConnection conn = null;

		ConnectionService connSvc = (ConnectionService) ServiceUtil.getService(p_bajaContext,
				ConnectionService.class.getName());
		try {
			conn = (OracleConnection) connSvc.getConnection(p_bajaContext.getServletRequest());
			if (conn != null) {
				OracleDatabaseMetaData oracleMetaData = (OracleDatabaseMetaData) conn.getMetaData();
				if (oracleMetaData != null) {
					user = oracleMetaData.getUserName();
					user = (user == null) ? "" : user;
				}
			}
		} catch (SQLException sql) {
			m_log.error("Exception trying to obtain repository user name: " + sql.getMessage(), sql);
		} finally {
			JDBCUtil.close(conn);
		}

		return user;
	}
	/**
	 * Method isEmbeddedDBType
	 * @param deviceName
	 * @param deviceType
	 * @param podTargetTypesMap
	 * @return boolean
	 */
	private static boolean isEmbeddedDBType(String deviceName, String deviceType, HashMap podTargetTypesMap) {
		// True only if the map has the key "a|b" and its value equals one of s_embeddedDBType. For
		// example, {"r1|u1": "host"} gives true for ("r1", "u1").
		for (int i = 0; i < s_embeddedDBType.length; i++) {
			if (podTargetTypesMap.containsKey(deviceName + "|" + deviceType) &&
						((String) podTargetTypesMap.get(deviceName + "|" + deviceType)).equals(s_embeddedDBType[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method getKeyColLabel
	 * @param p_bajaContext
	 * @param devRuleKey
	 * @return
	 */
	/*
	 * This method returns keyColLabel of selected threshold for a device-rule combination
	 */
	private static String getKeyColLabel(BajaContext p_bajaContext, String devRuleKey) {
		// The key must have at least three '|' parts, which become the three arguments of the
		// other overload.
		StringTokenizer st = new StringTokenizer(devRuleKey, "|");
		return getKeyColLabel(p_bajaContext, st.nextToken(), st.nextToken(), st.nextToken());

	}

	/**
	 * Method getKeyColLabel
	 * @param p_bajaContext
	 * @param deviceName
	 * @param deviceType
	 * @param ruleName
	 * @return
	 */
	/*
	 * This method returns keyColLabel of selected threshold for a device-rule combination
	 */
	private static String getKeyColLabel(BajaContext p_bajaContext, String deviceName, String deviceType,
			String ruleName) {
		// Returns null when the wizard entry is gone.
		String keyColLabel = null;
		DictionaryData notifRuleCache = (DictionaryData) getCachedObject(p_bajaContext, "notifRuleCache");

		if (notifRuleCache == null) {
			return null;
		}

		HashMap keyColMetricLabelMap = (HashMap) notifRuleCache.selectValue(null, "metricLabelMap");
		HashMap metricNameMap = (HashMap) notifRuleCache.selectValue(null, "keyColumnMap");

		// keyColumnMap gives the key column of the id "a|b|c". The label is then looked up under
		// "a|b|<key column>".
		String keyColName = (String) metricNameMap.get(deviceName + "|" + deviceType + "|" + ruleName);
		keyColLabel = (String) keyColMetricLabelMap.get(deviceName + "|" + deviceType + "|" + keyColName);
		if (m_log.isDebugEnabled())
			m_log.debug("1 keyColLabel=" + keyColLabel);

		// Several key columns separated by ';' are labelled one by one. For example, "k1;k2" with
		// labels L1 and L2 gives "L1; L2".
		if (keyColLabel == null || keyColLabel.trim().length() == 0) {
			keyColLabel = null;
			// the key column name may list several columns separated by ';'
			StringTokenizer st = new StringTokenizer(keyColName, ";");
			while (st != null && st.hasMoreTokens()) {
				String temp = (String) keyColMetricLabelMap.get(deviceName + "|" + deviceType + "|"
						+ st.nextToken());
				if (keyColLabel == null) {
					//first time
					keyColLabel = temp;
				} else {
					keyColLabel = keyColLabel + "; " + temp;
				}

			}

		}

		if (m_log.isDebugEnabled())
			m_log.debug("2 keyColLabel=" + keyColLabel);

		// Without any label the raw key column name is returned, which is null if the metric has
		// none.
		if (keyColLabel == null)
			keyColLabel = keyColName;
		return keyColLabel;
	}


  /** Looks up a class by name for the cached class fields (class literal helper). */
  static Class class$(String name) {
    // A missing class becomes NoClassDefFoundError carrying the lookup's message.
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
