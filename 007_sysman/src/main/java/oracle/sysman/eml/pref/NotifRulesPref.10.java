package oracle.sysman.eml.pref;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.error.ErrorData;
import oracle.sysman.emSDK.util.error.ErrorUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.NotifMsg;

public class NotifRulesPref implements Constants
{
    // availability metric names
    protected static String[] m_availNames =
        {"Up", "Down",
         "UnreachableStart", "UnreachableEnd",
         "MetricErrorStart", "MetricErrorEnd",
         "BlackoutStarted", "BlackoutEnded"
        };

    // processing error data
    private static void getNotifRuleInfoErrorData(RenderingContext rc, DictionaryData page)
    {
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // if no error, then return
        String[] errKeys = {"showEmptyRuleNameError", "showDuplicateRuleNameError", "showEmptyTargetTypeError"};
        // Returns before any bundle lookups are used, so the page gets no "errorData" or
        // "errorOccurred" values when no flag is set.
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
        // The empty and duplicate rule name errors share the same anchor and inline message names,
        // so both point at the same field.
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

        // Hands over the keys and entries as parallel arrays together with the page names
        // "errorData" and "errorOccurred", under which the results go.
        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");
    }   // getNotifRuleInfoErrorData

    // processing error data
    private static void getTargetsErrorData(RenderingContext rc, DictionaryData page)
    {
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
        // Without the cached rule no error data is put in the page, even though an error flag was
        // set.
        if (rule == null) return;

        boolean availRender = false;
        boolean showLongErrMsg = false;
        String availRenderMode;

        // Cast to String: the cache must store the mode as text such as "1".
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
        if (rc == null || page == null) return;

        BajaContext bc = BajaRenderingContext.getBajaContext(rc);
        // Looks up the file's last "|", so everything before it, separators included, is the
        // device name. For "db1|x|email" this returns "db1|x", while extractDeviceType on the same
        // value returns "x|email". No "|" at all gives "".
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
        if (rc == null || page == null) return;

        // Config devices reuse the actions page's email address error and have no checks of their
        // own.
        getActionsErrorData(rc, page);

        return;
    }   // getConfigDevicesErrorData

    // processing error data
    private static void getUserPreferencesErrorData(RenderingContext rc, DictionaryData page)
    {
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
        // The anchor name here is "emailAddressPwdAnchor", so the page must use exactly that name.
        errData[i++] = new ErrorData(false, tmpStr1, tmpStr2, "emailAddressPwdAnchor",
                                     "emailaddress", "emailAddressInlineMsg", tmpStr3, "emailAddressMsgType");

        ErrorUtil.getErrorData(page, req, errKeys, errData, "errorData", "errorOccurred");

    }   // getUserPreferencesErrorData

    // returns the target type display name localized for the language
    private static String getTargetTypeDisplayName(BajaContext bc, String targetType)
    {
        // Every missing piece gives "" rather than null: the context, the cache, the name map or
        // the map entry.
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
        // A null context yields a zero-length array.
        if (bc == null) return new String[0];

        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // The order is fixed as critical, warning, clear, and callers rely on index positions.
        String[] names = new String[3];

        names[0] = bundle.getString("CRITICAL");
        names[1] = bundle.getString("WARNING");
        names[2] = bundle.getString("CLEAR");

        return names;
    }   // getSevTextNames

    // returns the localized names and hints for availability states
    protected static String[][] getAvailTextNamesHints(BajaContext bc)
    {
        // A null context gives an empty outer array, not a 3x8 one, so callers indexing [0][i]
        // must check the length.
        if (bc == null) return new String[0][];

        HttpServletRequest req = bc.getServletRequest();

        ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), req);

        // Row 0 holds short messages, row 1 long messages and row 2 "true"/"false" enabled flags.
        // Each of the 8 columns lines up with the same index in m_availNames, so both must keep
        // the same order.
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
        // The flags are strings, not booleans, so callers compare against "true"/"false" text.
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
        if (rowId == null) return "";

        int begIndex = 0;

        int endIndex = rowId.lastIndexOf("|");
        if (endIndex == -1) return "";

          return rowId.substring(begIndex, endIndex);

    }   // extractDeviceName

    // extract deviceType: the part of the value after the first "|"
    private static String extractDeviceType(String rowId)
    {
        if (rowId == null) return "";

        // Splits at the first "|", unlike extractDeviceName, which splits at the last one. A value
        // ending in "|" yields "".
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
        if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.updateCheckBoxValue(): IN");

        // Every key part must be non-blank, because each becomes one field of the rowId. A blank
        // field would be dropped by the tokenizer and break the five-field parse.
        if (page == null || ruleName == null || ruleName.trim().length() == 0 || ruleOwner == null || ruleOwner.trim().length() == 0 ||
            deviceName == null || deviceName.trim().length() == 0 || deviceType == null || deviceType.trim().length() == 0 ||
            assign == null || assign.trim().length() == 0)
        {
            if (m_log.isDebugEnabled()) m_log.debug("empty/invalid data, so returning ... ");
            return;
        }

        // get hold of the parent nodes
        DictionaryData nodeValues = (DictionaryData)page.selectValue(null, "nodes");
        // The page is expected to hold a "nodes" dictionary that wraps the list of parent nodes,
        // also keyed "nodes". Each parent in turn holds its child list under "nodes".
        GenDataObjectList foNodes = (GenDataObjectList)nodeValues.selectValue(null, "nodes");
        nodeValues = new DictionaryData();

        String rowId, ruleN, ruleO, deviceN, deviceT;
        int i = 0, len = foNodes.getLength();

        // find out the parent node under which the user has checked the checkbox
        for (i = 0; i < len; i++) {
            nodeValues = (DictionaryData)foNodes.getItem(i);

            // Level 1 matches parents on rule name and owner, level 2 on device name and type. Any
            // other level matches no parent.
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
        // A missing type or metric name never renders a checkbox.
        if (targetType == null || metricName == null)            return false;

  if (targetType.equals("host")) {
      // Indexes 2, 3, 6 and 7 of m_availNames are UnreachableStart, UnreachableEnd,
      // BlackoutStarted and BlackoutEnded. Reordering m_availNames changes which checkboxes
      // render.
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
        if (rowId == null || rowId.trim().length() == 0)
        {
            if (m_log.isDebugEnabled()) m_log.debug("empty data, so returning ... ");
            return "";
        }

        // StringTokenizer merges adjacent delimiters and drops empty fields. So "a||c|d|e" counts
        // as 4 tokens and is rejected below. A field can never itself contain "|".
        StringTokenizer st = new StringTokenizer(rowId, "|");

        // Only the five-field layout built in updateCheckBoxValue is accepted. For "r|o|dn|dt|Y",
        // level 3 returns "dn" and level 5 returns "Y".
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

        // Any level outside 1..5 reaches here after all five tokens are read and yields "".
        if (level == 5) return assign;

        // invalid level
        return "";

    }   // getRowIdValue

}   // class NotifRulesPref
