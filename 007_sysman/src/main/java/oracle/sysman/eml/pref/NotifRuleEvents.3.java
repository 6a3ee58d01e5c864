package oracle.sysman.eml.pref;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.NotifMsg;

public class NotifRuleEvents implements Constants {

    public static EventResult getNewReviewData(BajaContext context,
            Page page, PageEvent event) {
        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.getNewReviewData(): IN");

        HttpServletRequest request = context.getServletRequest();
        ResourceBundle resBundle =
            NLSUtil.getBundle(NotifMsg.class.getName(), request);

        Page nextPage = null;

        String ownerName = NotifRulesPref.getCurrentOwner(context);
        if (m_log.isDebugEnabled())
            m_log.debug("CURRENT USER NAME FROM SESSION: " + ownerName);

        DictionaryData cacheData =
            (DictionaryData) NotifRulesPref.getCachedObject(context,
                "notifRuleCache");
        if (m_log.isDebugEnabled())
            m_log.debug("cacheData==null: " +
                ((cacheData == null) ? "true" : "false"));

        if (cacheData == null)
            return doLoad(context, page, event);

        String mode = "create";

        mode = ((String) cacheData.selectValue(null, "mode")).trim();
        if (m_log.isDebugEnabled())
            m_log.debug("mode from cache: " + mode);

        if (event.getName().equals("goto")) {
            String currentPageName = page.getName();

            int selectedTab = Integer.parseInt(event.getParameter("value"));
            nextPage =
             NotifRuleFlowEngine.getNewPage(page,
                    selectedTab - 1);

            if (m_log.isDebugEnabled()) {
                m_log.debug("current page name: " + currentPageName);
                m_log.debug("next page name: " + nextPage.getName());
            }
        } else if (event.getName().equals("OK")) {
            String currentPageName = page.getName();
            nextPage = new Page("pref/configNotifRules");

            boolean newRuleNameCheckFailed = false;

            if (mode.equals("create")) {
                newRuleNameCheckFailed = isNotifRuleExistingForOwner(context);
            }

            if (newRuleNameCheckFailed) {
                request.setAttribute("showDuplicateRuleNameError", Boolean.TRUE);
                nextPage = new Page("pref/notifRuleInfo");
                nextPage.setProperty("infoPageVisited", "true");

            } else {
                if (m_log.isDebugEnabled()) {
                    m_log.debug("\n\tSHOW MAIN PAGE\n");
                    m_log.debug("current page name: " + currentPageName);
                    m_log.debug("next page name: " + nextPage.getName());
                }

                String[] sSNMPGatewaySetup = new String[3];
                sSNMPGatewaySetup[0] = "false";
                sSNMPGatewaySetup[1] = "false";
                sSNMPGatewaySetup[2] = "";

                if (m_log.isDebugEnabled()) {
                    m_log.debug("before calling saveNotifRuleData");
                    m_log.debug("retValues[0]: " + sSNMPGatewaySetup[0]);
                    m_log.debug("retValues[1]: " + sSNMPGatewaySetup[1]);
                    m_log.debug("retValues[2]: " + sSNMPGatewaySetup[2]);
                }

                Exception ex =
                    saveNotifRuleData(context, sSNMPGatewaySetup);

                if (m_log.isDebugEnabled()) {
                    m_log.debug("after calling saveNotifRuleData");
                    m_log.debug("retValues[0]: " + sSNMPGatewaySetup[0]);
                    m_log.debug("retValues[1]: " + sSNMPGatewaySetup[1]);
                    m_log.debug("retValues[2]: " + sSNMPGatewaySetup[2]);
                }

                if (sSNMPGatewaySetup[1].equals("true")) {
                    return doLoad(context, page, event);
                } else if (ex == null) {
                    String msg = "";

                    if (sSNMPGatewaySetup[0].equals("false"))
                        msg = resBundle.getString("GATEWAY_NOT_SETUP_MSG");

                    if (sSNMPGatewaySetup[2].trim().length() > 0) {
                        if (msg.trim().length() > 0)
                            msg += "\n";

                        Object[] nonAvailDevicesTokens =
                            {sSNMPGatewaySetup[2]};
                        String msgPattern =
                            resBundle.getString("NON_AVAIL_DEVICES_MSG");
                        msg +=
                            MessageFormat.format(msgPattern,
                                (Object[]) nonAvailDevicesTokens);
                    }

                    request.setAttribute("updateSucceeded", "true");
                    request.setAttribute("updateSucceededMessage", msg);
                } else {
                    DictionaryData notifInfo =
                        (DictionaryData) cacheData.selectValue(null,
                            "notifRuleInfo");

                    String ruleName =
                        (String) notifInfo.selectValue(null, "notifRuleName");
                    String enteredOwnerName =
                        (String) cacheData.selectValue(null,
                            "notifRuleOwner");

                    String updateMsg = "";
                    String errMsg = "";

                    if (mode.equals("create"))
                        updateMsg = resBundle.getString("CREATE_RULE_DB_ERR");
                    else if (mode.equals("edit"))
                        updateMsg = resBundle.getString("EDIT_RULE_DB_ERR");
                    if (ex instanceof SQLException) {
                        int sqlCode = ((SQLException) ex).getErrorCode();

                        if (m_log.isDebugEnabled())
                            m_log.debug("sqlCode: " + sqlCode);

                        if (sqlCode == 20204) {
                            Object[] userExistsTokens = {enteredOwnerName};
                            String msgPattern =
                                resBundle.getString("USER_DOES_NOT_EXIST_ERR_MSG");
                            errMsg =
                                    MessageFormat.format(msgPattern,
                                            (Object[]) userExistsTokens);
                        } else if (sqlCode == 20300) {
                            Object[] ruleExistsTokens = {ruleName};
                            String ruleDoesNotExistMsgPattern =
                                resBundle.getString("RULE_DOES_NOT_EXIST_ERR_MSG");
                            errMsg =
                                    MessageFormat.format(ruleDoesNotExistMsgPattern,
                                            (Object[]) ruleExistsTokens);
                        } else {
                            errMsg =
                                    resBundle.getString("INTERNAL_ERR_MSG") +
                                    "\n" +
                                    ex.getMessage();
                        }
                    } else {
                        errMsg =
                                resBundle.getString("INTERNAL_ERR_MSG") +
                                "\n" +
                                ex.getMessage();
                    }

                    request.setAttribute("updateSucceeded", "false");
                    request.setAttribute("updateMessage",
                        updateMsg);
                    request.setAttribute("updateFailedMessage", errMsg);

                }

                if (LoginUtil.isUserPrivileged(context)) {
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: superNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "superNotifRuleCache");
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: snmpNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "snmpNotifRuleCache");
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: programNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "programNotifRuleCache");
                } else {
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: myNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context, "myNotifRuleCache");
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: publicNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "publicNotifRuleCache");
                }

            }
        }

        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.getNewReviewData(): OUT");

        return doLoad(context, nextPage, event);
    }

    public static EventResult updateMyNotifRulesOverviewData(
            BajaContext context, Page page, PageEvent event) {
        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.updateMyNotifRulesOverviewData(): IN");

        HttpServletRequest request = context.getServletRequest();
        ResourceBundle resBundle =
            NLSUtil.getBundle(NotifMsg.class.getName(), request);

        PageEventFlattenedDataSet dataSet =
            new PageEventFlattenedDataSet(event, "notifRuleTable");
        Page nextPage = new Page("pref/configNotifRules");
        if (m_log.isDebugEnabled())
            m_log.debug("dataSet.length: " + dataSet.getLength());
        if (dataSet != null && dataSet.getLength() != 0) {
            String ownerName = NotifRulesPref.getCurrentOwner(context);
            if (m_log.isDebugEnabled())
                m_log.debug("CURRENT USER NAME FROM SESSION: " + ownerName);

            boolean is_user_priv = false;

            if (LoginUtil.isUserPrivileged(context))
                is_user_priv = true;

            String[] notifRuleNames = new String[dataSet.getLength()];
            String[] notifRuleOwners = new String[dataSet.getLength()];
            String[] checkboxIndices = new String[dataSet.getLength()];
            int[] notifRuleFlags = new int[dataSet.getLength()];

            for (int i = 0; i < dataSet.getLength(); i++) {
                notifRuleNames[i] = "";
                notifRuleOwners[i] = ownerName;

                checkboxIndices[i] = "-1";
                notifRuleFlags[i] = 0;
            }

            for (Enumeration paramNames = event.getParameterNames();
                    paramNames.hasMoreElements();) {
                String parameterName = (String) paramNames.nextElement();
                String parameterValue = event.getParameter(parameterName);

                // the row index follows the last ':' of the parameter name
                String indexStr =
                    parameterName.substring(parameterName.lastIndexOf(":") + 1,
                        parameterName.length());

                if (m_log.isDebugEnabled())
                    m_log.debug(indexStr + " : " + parameterName + " : " +
                        parameterValue);

                if (parameterName.startsWith("notifRuleTable:notifRuleName"))
                    notifRuleNames[Integer.decode(indexStr).byteValue()] =
                            parameterValue;
                else if (parameterName.startsWith("notifRuleTable:notifRuleOwner"))
                    notifRuleOwners[Integer.decode(indexStr).byteValue()] =
                            parameterValue;
                else if (parameterName.startsWith("notifRuleTable:makePublicCheckbox"))
                    checkboxIndices[Integer.decode(indexStr).byteValue()] =
                            indexStr;
            }

            for (int j = 0; j < dataSet.getLength(); j++) {
                if (checkboxIndices[j].trim().equals("-1")) {
                    notifRuleFlags[j] = 0;
                } else {
                    notifRuleFlags[j] = 1;
                }
            }

            if (m_log.isDebugEnabled()) {
                for (int i = 0; i < dataSet.getLength(); i++)
                    m_log.debug(notifRuleNames[i] + ", " + notifRuleOwners[i] +
                        ", " + checkboxIndices[i] + ", " + notifRuleFlags[i]);
            }

            String msg = "";

            String errMsg = "";

            Exception ex =
                    updateOverviewData(context, ownerName, is_user_priv ?
                    1 :
                    0, notifRuleNames, notifRuleOwners, notifRuleFlags);

            if (ex != null) {
                msg = resBundle.getString("UPDATE_RULE_OVERVIEW_DB_ERR");
                if (ex instanceof SQLException) {
                    int sqlCode = ((SQLException) ex).getErrorCode();

                    if (m_log.isDebugEnabled())
                        m_log.debug("sqlCode: " + sqlCode);

                    if (sqlCode == 20204)
                        errMsg = resBundle.getString("USERS_DO_NOT_EXIST_ERR_MSG");
                    else if (sqlCode == 20300)
                        errMsg = resBundle.getString("RULES_DO_NOT_EXIST_ERR_MSG");
                    else if (sqlCode == 20302)
                        errMsg = resBundle.getString("INVALID_RULE_DATA_ERR_MSG");
                    else
                        errMsg =
                                "Internal error.\n" + ((SQLException) ex).getMessage();
                } else {
                    errMsg =
                            "Internal error.\n" + ex.getMessage();
                }

                request.setAttribute("updateSucceeded", "false");
                request.setAttribute("updateMessage", msg);
                request.setAttribute("updateFailedMessage", errMsg);
            }

            if (LoginUtil.isUserPrivileged(context)) {
                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: superNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "superNotifRuleCache");

                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: snmpNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "snmpNotifRuleCache");

                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: programNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "programNotifRuleCache");
            } else {
                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: myNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "myNotifRuleCache");

                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: publicNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "publicNotifRuleCache");
            }

            if (m_log.isDebugEnabled())
                m_log.debug("NotifRuleEvents.updateMyNotifRulesOverviewData(): OUT");

            return doLoad(context, nextPage, event);

        } else {
            if (m_log.isDebugEnabled())
                m_log.debug("no rules to update data for ...");

            return doLoad(context, nextPage, event);
        }
    }
}
