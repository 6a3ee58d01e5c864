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

public class NotifRulesPref implements Constants{
    private static final Category m_log = Category.getInstance(NotifRulesPref.class);

    public final static String DB_ERR_MSGS_ARRAY = "SMP_EMD_ERR_MSGS";

    public  static final int EMAIL_DEVICE_TYPE     = 1;
    public  static final int LONG_EMAIL_DEVICE_TYPE = EMAIL_DEVICE_TYPE;
    public  static final int PROGRAM_DEVICE_TYPE   = 2;
    public  static final int SNMP_DEVICE_TYPE      = 3;
    public  static final int PLSQL_DEVICE_TYPE     = 4;
    public  static final int SHORT_EMAIL_DEVICE_TYPE = 5;

    protected    final static int    MAX_COMPOSITE_KEYS           = 5;
    public static final String SEP                          = "|";
    protected  final static String COMP_KEY_PART_VALUE_SEP  = ";";
    protected    final static String MGMT_METRICS_KEY_COLUMN_SEP= ";";
    protected    final static String KEY_VALUE_SEP               = ",";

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

    protected final static String RESPONSE_METRIC_NAME                = "Response";
    protected final static String STATUS_METRIC_COLUMN         = "Status";
    // ------------------------------------------------------------------------

    // node definition
    private static final int ROOT_NODE_TYPE = 1;
    private static final int PARENT_NODE_TYPE = 2;
    private static final int LEAF_NODE_TYPE = 3;
    private static final int IGNORE = -1;

    // node state
    private static final String EXPANDED_KEY = "expanded";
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
     * Builds the data dictionary for the notification rules page. Privileged users see all rules,
     * everyone else sees their own rules ("My Rules"). Carries over any create/delete result
     * message from the request, serves rows from the session cache when possible, and otherwise
     * calls mgmt_preferences.get_notification_rules. Returns a dictionary whose "node" is "okNode"
     * on success or "errNode" on a query failure.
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
        OracleConnection conn = (OracleConnection) null;
        OracleCallableStatement cstmt = (OracleCallableStatement) null;
        ConnectionService connService = null;
        ResultSet rs = null;
        ResultSet targetTypeRset = null;
        GenDataObjectList resultList = null;

        long start= 0;
        long end= 0;
        Object obj = (Object)null;
        int blockFull = 0;



        HashMap tempHashMap = new HashMap();

        String loginName = getCurrentOwner(bajaContext);

        if (m_log.isDebugEnabled()) {
            m_log.debug("CURRENT USER NAME FROM SESSION: " + loginName);
        }

        // show the succeed/fail messag when redirecting back to this page
        // after creating/deleting a notification rule

        String updateSucceeded = (String)servletRequest.getAttribute("updateSucceeded");

        // always display success message on top when succeed
        if ((updateSucceeded != null) && updateSucceeded.equals("true")) {
            String successMsg = (String)servletRequest.getAttribute("updateSucceededMessage");
            if (successMsg == null) {
                successMsg = "";
            }

            String updateMessage = (String)servletRequest.getAttribute("updateMessage");
            if ((updateMessage == null) || (updateMessage.trim().length() == 0)) {
                updateMessage = msgBundle.getString("UPDATE_SUCCEEDED_MSG");
            }

            // The success flag and messages are set only when the success text is non-blank;
            // otherwise no message block is shown even though the attribute said "true".
            if (successMsg.trim().length() > 0) {
                dictionary.put("updateSucceeded", "true");
                dictionary.put("updateMessage", updateMessage);
                dictionary.put("updateSucceededMessage", successMsg);
            }

            // if the oper result is failure
        } else if ((updateSucceeded != null) && updateSucceeded.equals("false")) {

            String failedMsg = (String)servletRequest.getAttribute("updateFailedMessage");
            if (failedMsg == null) {
                failedMsg = "";
            }

            String updateMessage = (String)servletRequest.getAttribute("updateMessage");
            if ((updateMessage == null) || (updateMessage.trim().length() == 0)) {
                updateMessage = msgBundle.getString("UPDATE_FAILED_MSG");
            }

            // Unlike the success branch, a failure is always reported, even when its detail text
            // is empty.
            dictionary.put("updateSucceeded", "false");
            dictionary.put("updateMessage", updateMessage);
            dictionary.put("updateFailedMessage", failedMsg);
        }

        // this page is used for both the privileged user -to view "All Rules" and
        // the normal user -to view "My Rules"
        String superNotifCacheKey = null;

        if (LoginUtil.isUserPrivileged(context) == false) {
            dictionary.put("privilegedUser", "false");

            String headerText = msgBundle.getString("MY_NOTIF_RULES_HDR");
            dictionary.put("notifRulesHeader", headerText);

            String formattedTitle = MntrUtil.getFormattedPageTitle(servletRequest, headerText);
            dictionary.put("title", formattedTitle);

            // Privileged and normal users get different query results, so each needs its own cache
            // key; sharing one would show one user kind's rows to the other.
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
        if ((createButtonUrl == null) || (createButtonUrl.trim().length() == 0)) {
           // Falls back to the default create page in the current web context when no destination
           // is configured.
           createButtonUrl = new StringBuffer().append(servletRequest.getContextPath()).append("/console/pref/notifRuleInfo$mode=create").toString();
        }
        dictionary.put("createButtonUrl", createButtonUrl);

        // check whether it is in cache
        DictionaryData cachedData = null;

        cachedData = (DictionaryData)getCachedObject(bajaContext, superNotifCacheKey);

        if (m_log.isDebugEnabled()) {
            m_log.debug("OBJECT CACHE: in getMyNotifRules(), "+ superNotifCacheKey +", "+ cachedData);
        }

        if (cachedData != null) {
            if (m_log.isDebugEnabled()) {
                m_log.debug("\n\t\t\tObject found in cache ...\n");
            }

            // A cache hit sets blockFull, which skips the query below and also prevents the same
            // data from being stored in the cache again.
            blockFull = 1;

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
                if (LoginUtil.isUserPrivileged(context)) {
                    // The privileged form takes one more bind parameter, so the bind and cursor
                    // positions below differ between the two forms.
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
                    // The privileged call passes an empty string first and "ALL" second; the
                    // normal call passes only "ALL". The leading two or one positions are inputs,
                    // and the last two are the rule cursor and the rule-to-target-type cursor.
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
                            // Only logs the flag; for a PL/SQL block it is normally false, and the
                            // results are read from the out-cursors, not from it.
                            m_log.debug("ignore: "+ignore);
                }


                if (LoginUtil.isUserPrivileged(context)) {
                        // Cursor positions follow the bind layout above: 3 and 4 for the
                        // privileged call, 2 and 3 otherwise. Changing the parameter order in
                        // either branch requires changing both places together.
                        rs = cstmt.getCursor(3);
                        targetTypeRset = cstmt.getCursor(4);
                    } else {
                        rs = cstmt.getCursor(2);
                        targetTypeRset = cstmt.getCursor(3);
                    }

                ServletContext servletContext = (ServletContext)bajaContext.getService(ServletContext.class, null);
                // In embedded database console mode only rules tied to the target types in
                // s_embeddedDBType are meant to be listed; the target-type cursor is read only in
                // this mode.
                boolean isEmDaemon = EMServletUtil.isEmbeddedDBConsoleMode(servletContext);
                if(isEmDaemon)
                {

                    // Builds a lookup of "ruleName|ruleOwner" to target type, e.g. rule "R1" owned
                    // by "SYSMAN" becomes key "R1|SYSMAN". If two rows share a name and owner, the
                    // later row's target type overwrites the earlier one. The key format must
                    // match what isEmbeddedDBType looks up.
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
                     String notifRuleOwner = rs.getString(rs.findColumn("rule_owner"));

                     //Filter out the non-emdb related rules
                     if(!isEmDaemon ||(isEmDaemon && isEmbeddedDBType(notifRuleName,notifRuleOwner,tempHashMap)))
                     {

                         String notifRuleDesc = rs.getString(rs.findColumn("rule_desc"));
                         int isPub = rs.getInt(rs.findColumn("rule_public"));
                         String notifRuleIsPub = null;

                         // A null description becomes an empty string so the page never renders
                         // null.
                         if (notifRuleDesc == null) {
                             notifRuleDesc = "";
                        }

                        // Any value other than 0 or 1 is treated as 0, so the rule is shown as not
                        // public.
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

                        // Non-privileged users cannot toggle the public flag on rules they do not
                        // own. Privileged users can toggle it on every rule. loginName must be
                        // non-null here or this line throws and the catch block reports an
                        // internal error.
                        if (!(loginName.equals(notifRuleOwner)) && (LoginUtil.isUserPrivileged(context) == false)) {
                            dict.put("publicDisabled", new Boolean(true));
                        } else {
                            dict.put("publicDisabled", new Boolean(false));
                        }

                        String destForName = getNotifRuleDetailPageDest(context,
                                                                             notifRuleName,
                                                                             notifRuleOwner);
                        // Empty destinations stand in for null so the link attributes always hold
                        // a string.
                        if (destForName == null) {
                            destForName = "";
                        }
                        dict.put("notifRuleNameDest", destForName);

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
                    int errorCode = ((SQLException) e).getErrorCode();
                    m_log.error("sqlCode: " + errorCode);
                    // Error 20204 from the procedure is shown as a missing-user message carrying
                    // the login name; every other SQL error and every non-SQL exception is shown
                    // as an internal error followed by the exception text.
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
                // These closes repeat the ones in finally, which still runs after this return, so
                // each resource gets closed twice on the error path.
                JDBCUtil.close(rs);
                JDBCUtil.close(targetTypeRset);
                JDBCUtil.close(conn, cstmt);
                // On failure the page receives only the message entries, errMsg and node
                // "errNode"; no row data or sort data is added.
                return dictionary;
            } finally {
                JDBCUtil.close(rs);
                JDBCUtil.close(targetTypeRset);
                JDBCUtil.close(conn, cstmt);
            }
            if (m_log.isDebugEnabled()) {
                m_log.debug("No.of milliseconds for executing query: " + (end - start));
            }

            dictionary.put("row", resultList);
            // Sort data is added only on a fresh query; on a cache hit the cached "column" entry
            // is used instead.
            addSortData(bajaContext, page, dictionary, resultList);
        } else {
            resultList = (GenDataObjectList)cachedData.selectValue(null, "row");
        }

        dictionary.put("node", "okNode");
        // The result is cached only when it spans more than one block, so small lists are queried
        // again on every request. A list that has been cached skips the database on later calls
        // until the cache entry under this key is replaced.
        if (resultList.getMax() > resultList.getBlockSize()) {
            dictionary.put("blockSize", "" + resultList.getBlockSize());
            dictionary.put("minValue", "1");
            dictionary.put("maxValue", "" + resultList.getMax());
            // The range control is 1-based while getStart is 0-based; for example, start 0 is
            // shown as value 1.
            dictionary.put("value", "" + (resultList.getStart() + 1));

            if (blockFull == 0) {
                // Stores the row list together with its column data, because a cache hit restores
                // both "row" and "column" from this dictionary.
                DictionaryData cacheDictionary = new DictionaryData();
                cacheDictionary.put("row", resultList);
                cacheDictionary.put("column", resultList.getColumnData());
                setCachedObject(bajaContext, superNotifCacheKey, cacheDictionary);
                if (m_log.isDebugEnabled()) {
                    m_log.debug("OBJECT CACHE: set cache "+ superNotifCacheKey +", "+ cacheDictionary);
                }
            }
        }

        String tableTop = "table_top";
        String actionName =
          PageUtil.getDestination(page.getName(), page.getProperties(), null);
        // Appends "#table_top" so the browser returns to the table anchor after paging or sorting,
        // e.g. ".../page#table_top".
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

}
