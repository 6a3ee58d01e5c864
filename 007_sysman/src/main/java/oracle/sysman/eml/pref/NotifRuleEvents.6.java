package oracle.sysman.eml.pref;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.cabo.PageUtil;

/**
 * Event handling class for preferences related to notification rules.
 */
public class NotifRuleEvents implements Constants {

    /**************************************************************************
     * Cancel assigning edits, reload the assign notification rules page.
     * @param context BajaContext
     * @param page Page
     * @param event PageEvent
     * @return EventResult
     **************************************************************************
     */
    public static EventResult cancelAssignData(BajaContext		context,
                                               Page				page,
                                               PageEvent		event)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.cancelAssignData(): IN");
        }

        String pageName = page.getName();
        Page pageAfterDoLoad = new Page("pref/configNotifRules");
        // Stays empty if fromPage is neither view; the reset then gets an empty cache name.
        String cacheName = "";

        // Cancel on either assign page discards both caches, since each view keeps its own copy of
        // the pending edits.
        if (pageName.equals("pref/assignDevicesToRules") || pageName.equals("pref/assignRulesToDevices")) {
            if (event.getName().equals("Cancel")) {
                cacheName = "assignDevicesToRules";
                if (m_log.isDebugEnabled()) {
                    m_log.debug("resetting cache: " + cacheName);
                }
                NotifRulesPref.resetCachedObject(context, cacheName);

                cacheName = "assignRulesToDevices";
                if (m_log.isDebugEnabled()) {
                    m_log.debug("resetting cache: " + cacheName);
                }
                NotifRulesPref.resetCachedObject(context, cacheName);
            }
        } else if (pageName.equals("pref/assignDataConfirmation")) {
            if (event.getName().equals("No")) {

                String fromPage = page.getProperty("fromPage");
                // fromPage names the view the user was on before the confirmation; a null property
                // here throws, unlike doAssignData which maps null to an empty string.
                if (fromPage.equals("ruleView")) {
                    // Cancelling from the rule view resets the rule-view cache and then moves on
                    // to the other view, because the confirmation was shown for a viewBy switch.
                    cacheName = "assignDevicesToRules";
                    pageAfterDoLoad = new Page("pref/assignRulesToDevices");
                } else if (fromPage.equals("deviceView")) {
                    cacheName = "assignRulesToDevices";
                    pageAfterDoLoad = new Page("pref/assignDevicesToRules");
                }

                if (m_log.isDebugEnabled()) {
                    m_log.debug("resetting cache: " + cacheName);
                }
                NotifRulesPref.resetCachedObject(context, cacheName);
            }
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.cancelAssignData(): OUT");
        }

        // The reload always goes through doLoad, so cache resets above must finish first or the
        // reloaded page would show the discarded edits.
        return doLoad(context, pageAfterDoLoad, event);
    }

    /**************************************************************************
     * Save the assigning edits.
     * @param context BajaContext
     * @param page Page
     * @param event PageEvent
     * @return EventResult
     **************************************************************************
     */
    public static EventResult doAssignData(BajaContext		context,
                                           Page				page,
                                           PageEvent		event)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.doAssignData(): IN");
        }

        // Defaults to reloading the same page; the branches below replace it only for
        // confirmation, Ok and viewBy flows.
        Page pageAfterDoLoad = page;
        String noDataCacheMsg = "";
        String noDataCacheErrMsg = "";
        String updateFailedMessage = "";
        String notifRuleName = "";
        String cacheName = "";
        int viewMode = 1;

        HttpServletRequest hsr = context.getServletRequest();
        ResourceBundle resBundle = NLSUtil.getBundle(NotifMsg.class.getName(), hsr);

        String confirmationFromPage = "";
        int fromConfirmationPage = 0;
        if (page.getName().equals("pref/assignDataConfirmation")) {
            fromConfirmationPage = 1;
            confirmationFromPage = page.getProperty("fromPage");
            if (confirmationFromPage == null) {
                confirmationFromPage = "";
            }
        }

        // viewMode 1 is the rule view and 2 the device view; it tells updateCheckBoxValues which
        // layout the cached checkbox data came from.
        if (page.getName().equals("pref/assignDevicesToRules") || (fromConfirmationPage != 0 && confirmationFromPage.equals("ruleView"))) {
            viewMode = 1;
            cacheName = "assignDevicesToRules";
            noDataCacheMsg = resBundle.getString("ASSIGN_DEVICES_TO_RULES_DB_ERR");
            noDataCacheErrMsg = resBundle.getString("ASSIGN_DEVICES_TO_RULES_ERR_MSG");
            updateFailedMessage = resBundle.getString("ASSIGN_DEVICES_TO_RULES_DB_ERR");
        } else if (page.getName().equals("pref/assignRulesToDevices") || (fromConfirmationPage != 0 && confirmationFromPage.equals("deviceView"))) {
            viewMode = 2;
            cacheName = "assignRulesToDevices";
            noDataCacheMsg = resBundle.getString("ASSIGN_RULES_TO_DEVICES_DB_ERR");
            noDataCacheErrMsg = resBundle.getString("ASSIGN_RULES_TO_DEVICES_ERR_MSG");
            updateFailedMessage = resBundle.getString("ASSIGN_RULES_TO_DEVICES_DB_ERR");
        }

        // After a confirmation, Yes continues to the view opposite the one the user left,
        // completing the viewBy switch they asked for.
        if (fromConfirmationPage != 0) {
            if (confirmationFromPage.equals("ruleView")) {
                pageAfterDoLoad = new Page("pref/assignRulesToDevices");
            } else if (confirmationFromPage.equals("deviceView")) {
                pageAfterDoLoad = new Page("pref/assignDevicesToRules");
            }
        }

        DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(context, cacheName);
        if (m_log.isDebugEnabled()) {
            m_log.debug("cacheData==null: " + (cacheData == null ? "true" : "false"));
        }
        // A missing cache means there are no edits to save; the page is reloaded with the error
        // messages instead of writing anything.
        if (cacheData == null) {

            hsr.setAttribute("updateSucceeded", "false");
            hsr.setAttribute("updateMessage", noDataCacheMsg);
            hsr.setAttribute("updateFailedMessage", noDataCacheErrMsg);

            return(doLoad(context, page, event));
        }

        // Checkbox values from the request must be merged into the cache before dataModified is
        // read, or the latest clicks would be missed.
        NotifRulesPref.updateCheckBoxValues(context, cacheData, viewMode);
        String dataModified = (String)cacheData.selectValue(null, "dataModified");
        // A missing or blank flag is treated as modified, so the save runs rather than dropping
        // edits that were not tracked.
        if (dataModified == null || dataModified.trim().length() == 0) {
            dataModified = "true";
        }

        if (page.getName().equals("pref/assignDevicesToRules")) {
            if (event.getName().equals("Ok")) {
                pageAfterDoLoad = new Page("pref/configNotifRules");
                if (!dataModified.equals("true")) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has not been modifed, no update to be done, displaying config notif rules page");
                    }
                    return doLoad(context, pageAfterDoLoad, event);
                }
            } else if (event.getName().equals("viewBy")) {
                // Switching views with unsaved edits asks for confirmation, recording which view
                // it came from so Yes and No know where to go next.
                if (dataModified.equals("true")) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has been modifed, displaying confirmation page");
                    }
                    pageAfterDoLoad = new Page("pref/assignDataConfirmation");
                    pageAfterDoLoad.setProperty("fromPage", "ruleView");
                    return doLoad(context, pageAfterDoLoad, event);
                } else {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has not been modifed, no update to be done, displaying assign rules to devices page");
                    }
                    String noRules = event.getParameter("noRules");
                    // A missing noRules parameter counts as true, so the empty-rules state is set
                    // unless the form says otherwise.
                    if (noRules == null || noRules.trim().equals("true")) {
                        hsr.setAttribute("noRules", Boolean.TRUE);
                    }
                    return doLoad(context, new Page("pref/assignRulesToDevices"), event);
                }
            }
        } else if (page.getName().equals("pref/assignRulesToDevices")) {
            if (event.getName().equals("Ok")) {
                pageAfterDoLoad = new Page("pref/configNotifRules");
                if (!dataModified.equals("true")) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has not been modifed, no update to be done, displaying config notif rules page");
                    }
                    return doLoad(context, pageAfterDoLoad, event);
                }
            } else if (event.getName().equals("viewBy")) {
                if (dataModified.equals("true")) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has been modifed, displaying confirmation page");
                    }
                    pageAfterDoLoad = new Page("pref/assignDataConfirmation");
                    pageAfterDoLoad.setProperty("fromPage", "deviceView");
                    return doLoad(context, pageAfterDoLoad, event);
                } else {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has not been modifed, no update to be done, displaying assign devices to rules page");
                    }
                    String noRules = event.getParameter("noRules");
                    if (noRules == null || noRules.trim().equals("true")) {
                        hsr.setAttribute("noRules", Boolean.TRUE);
                    }
                    return doLoad(context, new Page("pref/assignDevicesToRules"), event);
                }
            }
        } else if (page.getName().equals("pref/assignDataConfirmation")) {
            if (event.getName().equals("Yes")) {
                if (!dataModified.equals("true")) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("data has not been modifed, no update to be done, displaying the next page");
                    }
                    return doLoad(context, pageAfterDoLoad, event);
                }
            }
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("page name: " + page.getName());
            m_log.debug("viewMode: " + viewMode);
            m_log.debug("cacheName: " + cacheName);
            m_log.debug("viewMode: " + viewMode);
        }

        // saveAssignData fills these three slots, which start empty so the checks below can tell
        // "nothing reported" from a value.
        String[] retValues = new String[3];
        retValues[0] = "";
        retValues[1] = "";
        retValues[2] = "";

        Exception exceptionFound = saveAssignData(context, cacheName, retValues);

        if (m_log.isDebugEnabled()) {
            m_log.debug("retValues[0]: " + retValues[0]);
            m_log.debug("retValues[1]: " + retValues[1]);
            m_log.debug("retValues[2]: " + retValues[2]);
        }

        if (exceptionFound == null) {
            String msg = "";
            // Each non-empty slot adds one localized line: slot 0 for devices, 1 for rules, 2 for
            // users; lines are joined with a newline only after the first.
            if (retValues[0].trim().length() > 0) {
                if (msg.trim().length() > 0) {
                    msg += "\n";
                }
                Object [] args = {retValues[0]};
                String tmp = resBundle.getString("NO_DEVICES_FOR_ASSIGN_ERR_MSG");
                msg += MessageFormat.format(tmp, args);
            }
            if (retValues[1].trim().length() > 0) {
                if (msg.trim().length() > 0) {
                    msg += "\n";
                }
                Object [] args = {retValues[1]};
                String tmp = resBundle.getString("NO_RULES_FOR_ASSIGN_ERR_MSG");
                msg += MessageFormat.format(tmp, args);
            }
            if (retValues[2].trim().length() > 0) {
                if (msg.trim().length() > 0) {
                    msg += "\n";
                }
                Object [] args = {retValues[2]};
                String tmp = resBundle.getString("NO_USERS_FOR_ASSIGN_ERR_MSG");
                msg += MessageFormat.format(tmp, args);
            }

            // Success is reported even if some slots held names, so those lines appear as notes in
            // the success message.
            hsr.setAttribute("updateSucceeded", "true");
            hsr.setAttribute("updateSucceededMessage", msg);
        } else {
            String exceptionMessage = "";
            String updateMessage = "";

            // handle SQL error codes
            if (exceptionFound instanceof SQLException) {
                int sqlCode = ((SQLException)exceptionFound).getErrorCode();
                if (m_log.isDebugEnabled()) {
                    m_log.debug("sqlCode: " + sqlCode);
                }

                // Error 20302 gets its own message; every other code shows the generic internal
                // error plus the exception text.
                if (sqlCode == 20302) {    // invalid rule data
                    exceptionMessage = resBundle.getString("INVALID_RULE_DATA_ERR_MSG");
                } else {
                    exceptionMessage = resBundle.getString("INTERNAL_ERR_MSG");
                    exceptionMessage += "\n" + exceptionFound.getMessage();
                }
            } else {
                exceptionMessage = resBundle.getString("INTERNAL_ERR_MSG");
                exceptionMessage += "\n" + exceptionFound.getMessage();
            }
            hsr.setAttribute("updateSucceeded", "false");
            hsr.setAttribute("updateMessage", updateFailedMessage);
            hsr.setAttribute("updateFailedMessage", exceptionMessage);
        }

        // Both caches are cleared after any save attempt, successful or not, so the next load
        // rereads stored data.
        cacheName = "assignDevicesToRules";
        if (m_log.isDebugEnabled()) {
            m_log.debug("resetting cache: " + cacheName);
        }
        NotifRulesPref.resetCachedObject(context, cacheName);

        cacheName = "assignRulesToDevices";
        if (m_log.isDebugEnabled()) {
            m_log.debug("resetting cache: " + cacheName);
        }
        NotifRulesPref.resetCachedObject(context, cacheName);

        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.doAssignData(): OUT");
        }

        return doLoad(context, pageAfterDoLoad, event);
    }

    /**************************************************************************
     * Read information for the notification rule detail view page.
     * @param context RenderingContext
     * @param key String
     * @param args String
     * @return DataObject
     **************************************************************************
     */
    public static DataObject getNotifRuleDetailData(RenderingContext	context,
                                                    String				key,
                                                    String				args)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.getNotifRuleDetailData() calling getNotifRuleDetailData : IN");
        }

        BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
        HttpServletRequest hsr = bajaContext.getServletRequest();
        ResourceBundle resBundle = NLSUtil.getBundle(NotifMsg.class.getName(), hsr);
        Page page = BajaRenderingContext.getPage(context);

        String notifRuleName = PageUtil.getDecodedProperty(page, "notifRuleName");
        String notifRuleOwner = PageUtil.getDecodedProperty(page, "notifRuleOwner");
        String returnUrl = PageUtil.getDecodedProperty(page, "returnUrl");

        if (m_log.isDebugEnabled()) {
            m_log.debug("page name: " + page.getName());
            m_log.debug("ruleName: " + notifRuleName);
            m_log.debug("ruleOwner: " + notifRuleOwner);
            m_log.debug("returnUrl: " + returnUrl);
        }

        DictionaryData dictData = new DictionaryData();

        // Fills dictData and returns any failure as a value rather than throwing, so the page can
        // still render with an error message.
        Exception exceptionFound = getNotifRuleDetailData(bajaContext, dictData, notifRuleName, notifRuleOwner, returnUrl, "readOnlyMode");

        if (exceptionFound == null) {
            dictData.put("updateSucceeded", "true");
            dictData.put("updateSucceededMessage", "");
        } else {
            String updateFailedMessage = resBundle.getString("VIEW_RULE_DB_ERR");
            String exceptionMessage = "";

            // handle SQL error codes
            if (exceptionFound instanceof SQLException) {
                int sqlCode = ((SQLException)exceptionFound).getErrorCode();
                if (m_log.isDebugEnabled()) {
                    m_log.debug("sqlCode: " + sqlCode);
                }
                // 20204 and 20300 name the missing owner or rule in the message; other codes fall
                // through to the generic error.
                if (sqlCode == 20204) {  // user does not exist
                    Object [] arg = {notifRuleOwner};
                    String tmp = resBundle.getString("USER_DOES_NOT_EXIST_ERR_MSG");
                    exceptionMessage = MessageFormat.format(tmp, arg);
                } else if (sqlCode == 20300) {   // rule does not exist
                    Object [] arg = {notifRuleName};
                    String tmp = resBundle.getString("RULE_DOES_NOT_EXIST_ERR_MSG");
                    exceptionMessage = MessageFormat.format(tmp, arg);
                } else {
                    exceptionMessage = resBundle.getString("INTERNAL_ERR_MSG");
                    exceptionMessage += "\n" + exceptionFound.getMessage();
                }
            } else {
                exceptionMessage = resBundle.getString("INTERNAL_ERR_MSG");
                exceptionMessage += "\n" + exceptionFound.getMessage();
            }
            // This path sets updateFailed, while the success path sets updateSucceeded; the two
            // keys are never both set.
            dictData.put("updateFailed", "true");
            dictData.put("updateMessage", updateFailedMessage);
            dictData.put("updateFailedMessage", exceptionMessage);
        }
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.getNotifRuleDetailData() calling getNotifRuleDetailData : OUT");
        }
        return dictData;
    }

    /**************************************************************************
     * Reload the display email setup page.
     * @param context BajaContext
     * @param page Page
     * @param event PageEvent
     * @return EventResult
     **************************************************************************
     */
    public static EventResult returnToEmailSetup(BajaContext		context,
                                                 Page				page,
                                                 PageEvent			event)
    {
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.returnToEmailSetup(): IN");
        }

        HttpServletRequest hsr = context.getServletRequest();
        Page pageAfterTestEmail = new Page("pref/userPreferences");
        String userEmail = event.getParameter("userEmail");

        if (m_log.isDebugEnabled()) {
            m_log.debug("userEmail: " + userEmail);
        }

        // Marks that a test action ran, so the preferences page can show its result on reload.
        hsr.setAttribute("testActionPerformed", Boolean.TRUE);

        // The address string from the request is turned back into a list so the page shows the
        // same addresses the user entered.
        hsr.setAttribute("emailAddrList", stringToEmailList(userEmail));

        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.returnToEmailSetup(): OUT");
        }

        return NotifRuleEvents.doLoad(context, pageAfterTestEmail, event);
    }

}
