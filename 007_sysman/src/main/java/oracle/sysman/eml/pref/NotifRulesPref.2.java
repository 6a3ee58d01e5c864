package oracle.sysman.eml.pref;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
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
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Implements the business logic for the pages required for notification rules.
 */
public class NotifRulesPref implements Constants {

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
        BajaContext baja = BajaRenderingContext.getBajaContext(renderingContext);
        HttpServletRequest request = baja.getServletRequest();
        DictionaryData rset = new DictionaryData();

        Page page = BajaRenderingContext.getPage(renderingContext);
        String nameBundle = NotifMsg.class.getName();
        ResourceBundle notifMsg = NLSUtil.getBundle(nameBundle, request);

        GenDataObjectList returnPrivList = null;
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

        // Only the exact strings "true" and "false" produce a banner; any other value, or no
        // attribute at all, leaves the banner keys unset.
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

        // A cache hit skips the database call entirely, so rules changed in another session do not
        // appear until this cached entry is dropped or replaced.
        if (cacheData != null)
        {
            if (m_log.isDebugEnabled())
            {
                m_log.debug("\n\t\t\tObject found in cache ...\n");
            }
            isObjectInCache = true;

            // The cached "row" is the same list object that was stored, so its paging position
            // carries over between requests.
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
                // The first argument selects which rules come back; only rules marked "PUBLIC" are
                // listed on this page.
                proc.setString(1, "PUBLIC");

                // Both OUT parameters must be registered as cursors before execute(), or the
                // cursors cannot be read back afterwards.
                proc.registerOutParameter(2, OracleTypes.CURSOR);
                proc.registerOutParameter(3, OracleTypes.CURSOR);
                boolean ignore = proc.execute();
                if (m_log.isDebugEnabled())
                {
                    m_log.debug("ignore: " + ignore);
                }

                // The rows come only from the first cursor. The second cursor is fetched only so
                // that the finally block can close it.
                resultSet1 = (ResultSet) proc.getCursor(2);
                resultSet2 = (ResultSet) proc.getCursor(3);

                DictionaryData returnRow = null;

                // A null first cursor is treated as an empty result, which gives an empty list
                // rather than an error.
                while (resultSet1 != null && resultSet1.next())
                {
                    returnRow = new DictionaryData();

                    String ruleName = resultSet1.getString(resultSet1
                            .findColumn("rule_name"));
                    String ruleOwner = resultSet1.getString(resultSet1
                            .findColumn("rule_owner"));
                    String notifRuleDesc = resultSet1.getString(resultSet1
                            .findColumn("rule_desc"));

                    // A null description becomes "" so that the row always carries a string for
                    // the page to render.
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

                    // A null link is stored as "" so that each row has every key the table binds
                    // to.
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

            // The timing covers only the run from prepareCall to the end of the row loop. If the
            // call fails, no timing is logged.
            if (m_log.isDebugEnabled())
            {
                m_log.debug("No.of milliseconds for executing query: " +
                        (end_msec - start_msec));
            }

            returnPrivList = dataList;
            rset.put("row", returnPrivList);
            addSortData(baja, page, rset, returnPrivList);
        }
        else
        {
            // This repeats the read done in the cache-hit branch above, so "row" already in rset
            // and returnPrivList refer to the same cached list.
            returnPrivList = (GenDataObjectList) cacheData.selectValue(null, "row");
        }

        rset.put("node", "okNode");

        // Paging controls are emitted only when the row count exceeds one block, so a list that
        // fits on one page gets no slider and is never cached.
        if (returnPrivList.getMax() > returnPrivList.getBlockSize())
        {
            rset.put("blockSize", "" + returnPrivList.getBlockSize());
            rset.put("minValue", "1");
            rset.put("maxValue", "" + returnPrivList.getMax());
            // The slider value is one-based, while getStart() is zero-based. For example, a start
            // of 10 is shown as 11.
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
        BajaContext baja = BajaRenderingContext.getBajaContext(renderingContext);
        HttpServletRequest request = baja.getServletRequest();
        DictionaryData data = new DictionaryData();

        String notifRuleN = "";
        String notifRuleDesc = "";
        String selectPublic = "false";
        String targetType = "";
        String selectMode = "0";
        DictionaryData cacheData = null;
        String objectName = "notifRuleCache";
        new GenDataObjectList(false);

        Page page = BajaRenderingContext.getPage(renderingContext);

        // A non-null "infoPageVisited" marks a return from a later step of the wizard. In that
        // case the cache must already hold the rule data, and "mode" is taken from the cache
        // instead of the page.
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

        // Error data is gathered before the cache is checked, so it is placed in data even when
        // the page ends up returning a different object.
        getNotifRuleInfoErrorData(renderingContext, data);

        if (infoPageVisited != null)
        {
            // page already visited but comes back to info page from action or target page
            DictionaryData tmp = (DictionaryData) getCachedObject(
                    baja, objectName);
            // A missing cache on a revisit means the wizard state was lost, for example because
            // the session was reset, so the page shows the loss message and a link back instead of
            // rendering the form.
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
            DictionaryData tmpData = (DictionaryData) tmp.selectValue(null, "notifRuleInfo");

            // The cached "notifRuleInfo" entry is expected to exist here; if it does not, the
            // calls below throw NullPointerException.
            notifRuleN = (String) tmpData.selectValue(null, "notifRuleName");
            notifRuleDesc = (String) tmpData.selectValue(null, "notifRuleDesc");
            selectPublic = (String) tmpData.selectValue(null, "publicRule");
            targetType = (String) tmpData.selectValue(null, "itemTypeChoice");
            selectMode = (String) tmpData.selectValue(null, "typeRadioButton");
            // The cached mode overrides the page property, so a revisit keeps the mode the wizard
            // was started in.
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
                rowData.put("mode", mode);
                rowData.put("notifRuleOwner", currentUserName);

                getNotifRuleActionsData(renderingContext, rowData);

                // Long.MAX_VALUE is passed to setCachedObject, so this entry persists until it is
                // reset explicitly.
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

                // A cache entry without "mode" was filled in elsewhere, and that code must have
                // stored "notifRuleInfo" with it. The page mode is recorded now and the form is
                // prefilled from that entry.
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
                }
            }
        }

        data.put("mode", mode);

        // set title with create or edit notification rule
        if (mode.equals("create"))
        {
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

        // The cache is read again because the branches above may have reset it. If it is gone, the
        // page shows the cache-loss message instead of the form.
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

        // "1" means individual targets. "0" and any other value, such as a missing choice, fall
        // back to all targets.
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

        // The error data goes into data, so it is not shown if the cache-loss page is returned
        // instead.
        getTargetsErrorData(renderingContext, data);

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

        DictionaryData tmpData = (DictionaryData) cacheData.selectValue(renderingContext,
                "notifRuleInfo");

        ruleName = (String) tmpData.selectValue(renderingContext, "notifRuleName");

        targetType = (String) tmpData.selectValue(renderingContext, "itemTypeChoice");
        selectMode = (String) tmpData.selectValue(null, "typeRadioButton");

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

        String fullTargetType = getTargetTypeDisplayName(baja, targetType);
        // If the type has no display name, the internal type name is shown instead.
        if (fullTargetType.trim().length() == 0)
        {
            fullTargetType = targetType;
        }

        mode = (String) cacheData.selectValue(null, "mode");

        // Unlike the info page, this page cannot work without a cached mode, so an empty mode is
        // raised as a runtime error rather than shown as a banner.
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

        data.put("allTargetsSelected", "false");
        StringTokenizer strTokTargets = null;
        // selectedItems is a ";"-separated list of target names. For example, "db1;%;db2" yields
        // db1 and db2, because the "%" token is skipped.
        if (selectedItems != null)
        {
            strTokTargets = new StringTokenizer(selectedItems, ";");
        }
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
            // itemsList collects the chosen names so that getTargetList can use them when it
            // builds the list of available targets.
            itemsList.add(targetName);
        }

        data.put("selectedrowitem", selectedRowItem);

        // A blank target type cannot be used to look up targets, so an empty list is bound to the
        // page instead.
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
}
