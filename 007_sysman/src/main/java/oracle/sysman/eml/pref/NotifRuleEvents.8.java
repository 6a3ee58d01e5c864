package oracle.sysman.eml.pref;
import java.util.ArrayList;
import java.util.StringTokenizer;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRuleEvents
    implements Constants
{
    static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;

    /**
     * Writes the email flag and selected devices of one rule from its page cache. Returns the
     * exception caught during the write, or null on success or when no cache exists. returnRowXml
     * must have at least three slots: [0] whether a gateway is configured, [1] set only when the
     * cache is missing, [2] the comma-joined names returned by the procedure.
     */
    private static Exception saveConfigDevicesData(BajaContext context, Page bodyPage, String returnRowXml[])
    {
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.saveConfigDevicesData(): IN");
        boolean commitSuccessful = false;
        String query = "";
        long t1 = 0L;
        long t2 = 0L;
        String ruleName = bodyPage.getProperty("notifRuleName");
        String ruleOwner = bodyPage.getProperty("notifRuleOwner");
        String returnUrl = bodyPage.getProperty("returnUrl");
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("ruleName: ").append(ruleName).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("ruleOwner: ").append(ruleOwner).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("returnUrl: ").append(returnUrl).toString());
        String cacheName = NotifRulesPref.getConfigNotifRuleDevicesPageCacheName(ruleName, ruleOwner);
        DictionaryData data = (DictionaryData)NotifRulesPref.getCachedObject(context, cacheName);
        // With nothing cached for this rule there is nothing to write; slot 1 of the caller's
        // array is set to "true" and no database call is made. Slots 0 and 2 are left as the
        // caller supplied them.
        if(data == null)
        {
            returnRowXml[1] = "true";
            return null;
        }
        String currentOwner = NotifRulesPref.getCurrentOwner(context);
        String objNotifRuleSendEmailOption = (String)data.selectValue(null, "sendEmail");
        String objNotifRuleEmailAddresses = (String)data.selectValue(null, "emailAddress");
        String objDevicesStr = (String)data.selectValue(null, "selectedDevices");
        int emailVal = 0;
        String deviceIds[] = null;
        int deviceTypes[] = null;
        // Only the exact text "true", ignoring surrounding spaces, enables email; null or any
        // other value sends 0.
        if(objNotifRuleSendEmailOption != null && objNotifRuleSendEmailOption.trim().equals("true"))
            emailVal = 1;
        else
            emailVal = 0;
        if(objNotifRuleEmailAddresses == null)
            objNotifRuleEmailAddresses = "";
        if(objDevicesStr == null)
            objDevicesStr = "";
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("isPrivilegedUser: ").append(LoginUtil.isUserPrivileged(context)).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("rule name: ").append(ruleName).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("rule owner: ").append(ruleOwner).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("current owner: ").append(currentOwner).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("sendEmail: ").append(objNotifRuleSendEmailOption).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("selectedDevices: ").append(objDevicesStr).toString());
        // The result of this conversion is discarded, so the email addresses are never passed to
        // the database call below.
        NotifRulesPref.convertStringToStringArray(objNotifRuleEmailAddresses, ", ", true);
        // A blank device list still produces two empty arrays rather than nulls, so the procedure
        // always receives valid collections and can clear every device from the rule.
        if(objDevicesStr.trim().length() == 0)
        {
            deviceIds = new String[0];
            deviceTypes = new int[0];
        } else
        {
            StringTokenizer stringtokenizer = new StringTokenizer(objDevicesStr, ";");
            // Both arrays are sized from the same token count before any token is consumed, so
            // index i of deviceIds and deviceTypes always describes the same device. For "a;b"
            // both get length 2.
            deviceIds = new String[stringtokenizer.countTokens()];
            deviceTypes = new int[stringtokenizer.countTokens()];
            int index = 0;
            // The null test on the tokenizer never fails here; the loop runs exactly countTokens()
            // times, so deviceIds and deviceTypes are always filled to their full length in
            // matching order.
            for(; stringtokenizer != null && stringtokenizer.hasMoreTokens(); index++)
            {
                String token = stringtokenizer.nextToken();
                String deviceId = getDeviceName(token);
                int deviceType = getDeviceType(token);
                deviceIds[index] = deviceId;
                deviceTypes[index] = deviceType;
            }

        }
        
        if(m_log.isDebugEnabled())
        {
            m_log.debug("********");
            int length = deviceIds.length;
            for(int index = 0; index < length; index++)
                m_log.debug((new StringBuffer()).append(deviceIds[index]).append(" - ").append(deviceTypes[index]).toString());

            m_log.debug("********");
        }
        OracleConnection oraclecon = null;
        OracleCallableStatement oraclecstmt = null;
        ConnectionService cs = (ConnectionService)ServiceUtil.getService(context, (class$oracle$sysman$emSDK$svc$conn$ConnectionService != null ? class$oracle$sysman$emSDK$svc$conn$ConnectionService : (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))).getName());
        Exception ex = null;
        try
        {
            query = "begin mgmt_preferences.update_rule_devices_data(?,?,?,?,?,?,?); end; ";
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("Query: ").append(query).toString());
            oraclecon = (OracleConnection)cs.getConnection(context.getServletRequest());
            t1 = System.currentTimeMillis();
            oraclecstmt = (OracleCallableStatement)oraclecon.prepareCall(query);
            oraclecstmt.clearParameters();
            oraclecstmt.setString(1, ruleName);
            oraclecstmt.setString(2, ruleOwner);
            oraclecstmt.setInt(3, emailVal);
            ArrayDescriptor desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", oraclecon);
            ARRAY arrayTargetNames = new ARRAY(desc, oraclecon, deviceIds);
            oraclecstmt.setARRAY(4, arrayTargetNames);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", oraclecon);
            ARRAY arrayTargetTypes = new ARRAY(desc, oraclecon, deviceTypes);
            oraclecstmt.setARRAY(5, arrayTargetTypes);
            
            // Parameter 6 comes back as a string collection (type code 2003 is
            // java.sql.Types.ARRAY) and parameter 7 as an INTEGER (code 4); both are read only
            // after execute and commit.
            oraclecstmt.registerOutParameter(6, 2003, "SMP_EMD_STRING_ARRAY");
            oraclecstmt.registerOutParameter(7, 4);
            oraclecstmt.execute();
            oraclecon.commit();
            ARRAY objRuleNameList = oraclecstmt.getARRAY(6);
            int isGatewayConfigured = oraclecstmt.getInt(7);
            // Any value other than 1, including 0 or a negative number, is reported as "false".
            if(isGatewayConfigured == 1)
                returnRowXml[0] = "true";
            else
                returnRowXml[0] = "false";
            String r = NotifRulesPref.convertStringArrayToString((String[])objRuleNameList.getArray(), ",");
            returnRowXml[2] = r;
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("isGatewaySetup: ").append(isGatewayConfigured).toString());
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("nonAvailDevicesStr: ").append(r).toString());
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("retValues[0]: ").append(returnRowXml[0]).toString());
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("retValues[2]: ").append(returnRowXml[2]).toString());
            // t2 is set only on success, so after a failure the logged elapsed time is t2 - t1
            // with t2 still 0, which is negative.
            t2 = System.currentTimeMillis();
            commitSuccessful = true;
        }
        catch(Exception e)
        {
            ex = e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            // roll back unless the whole block above completed
            if(commitSuccessful == false)
                JDBCUtil.forceTransactionRollback(oraclecon);
            JDBCUtil.close(oraclecon, oraclecstmt);
        }
    
        
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("No.of milliseconds for executing query: ").append(t2 - t1).toString());
        if(m_log.isDebugEnabled())
            m_log.debug("data written to repository, so clearing off the cache ...");
        // The cache is cleared even when the write failed, so unsaved edits are dropped and the
        // next page view rereads the repository.
        NotifRulesPref.resetCachedObject(context, cacheName);
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.saveConfigDevicesData(): OUT");
        return ex;
    }

    /**
     * Flattens the two-level tree stored under cacheName into five parallel arrays, one entry per
     * child node, and sends them to update_assign_data. returnRowXml receives three comma-joined
     * lists: [0] rules, [1] devices without access, [2] unavailable devices. A null cacheName or
     * an empty cache returns null without touching returnRowXml.
     */
    private static Exception saveAssignData(BajaContext context, String cacheName, String returnRowXml[])
    {
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.saveAssignData(): IN");
        boolean commitSuccessful = false;
        String query = "";
        ArrayList ruleNameList = new ArrayList();
        ArrayList ruleOwnerList = new ArrayList();
        ArrayList nameList = new ArrayList();
        ArrayList typeList = new ArrayList();
        ArrayList assignList = new ArrayList();
        long t1 = 0L;
        long t2 = 0L;
        NotifRulesPref.getCurrentOwner(context);
        if(cacheName == null)
        {
            if(m_log.isDebugEnabled())
                m_log.debug("empty data, so returning ...");
            return null;
        }
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("cacheName: ").append(cacheName).toString());
        DictionaryData data = (DictionaryData)NotifRulesPref.getCachedObject(context, cacheName);
        if(data == null)
            return null;
        // The cached dictionary holds a "nodes" dictionary, which in turn holds a "nodes" list of
        // parent rows; each parent row's own "nodes" list holds the assignment rows. A missing
        // level causes a NullPointerException before any connection is opened.
        GenDataObjectList superNodes = (GenDataObjectList)((DictionaryData)data.selectValue(null, "nodes")).selectValue(null, "nodes");
        int superNodesLen = superNodes.getLength();
        for(int i = 0; i < superNodesLen; i++)
        {
            DictionaryData rowData = (DictionaryData)superNodes.getItem(i);
            GenDataObjectList childNodes = (GenDataObjectList)rowData.selectValue(null, "nodes");
            int childNodesLen = childNodes.getLength();
            for(int j = 0; j < childNodesLen; j++)
            {
                DictionaryData dd = (DictionaryData)childNodes.getItem(j);
                String ruleName = (String)dd.selectValue(null, "ruleName");
                String ruleOwner = (String)dd.selectValue(null, "ruleOwner");
                String name = (String)dd.selectValue(null, "deviceName");
                String type = (String)dd.selectValue(null, "deviceType");
                String assign = (String)dd.selectValue(null, "assign");
                if(m_log.isDebugEnabled())
                    m_log.debug((new StringBuffer()).append(ruleName).append(" - ").append(ruleOwner).append(" - ").append(name).append(" - ").append(type).append(" - ").append(assign).toString());
                // The five lists grow together once per child, so index i in every array refers to
                // the same assignment row.
                ruleNameList.add(ruleName);
                ruleOwnerList.add(ruleOwner);
                nameList.add(name);
                typeList.add(type);
                assignList.add(assign);
            }

        }

        String tempRuleName[] = new String[ruleNameList.size()];
        ruleNameList.toArray(tempRuleName);
        String tempRuleOwner[] = new String[ruleOwnerList.size()];
        ruleOwnerList.toArray(tempRuleOwner);
        String tempName[] = new String[nameList.size()];
        nameList.toArray(tempName);
        int tempType[] = new int[typeList.size()];
        int typeListLen = typeList.size();
        for(int i = 0; i < typeListLen; i++)
            tempType[i] = NotifRulesPref.getIntVal((String)typeList.get(i), 2);

        int tempAssign[] = new int[assignList.size()];
        int assignListLen = assignList.size();
        for(int i = 0; i < assignListLen; i++)
            if(((String)assignList.get(i)).equals("true"))
                tempAssign[i] = 1;
            else
                tempAssign[i] = 0;

        OracleConnection oraclecon = null;
        OracleCallableStatement oraclecstmt = null;
        ConnectionService cs = (ConnectionService)ServiceUtil.getService(context, (class$oracle$sysman$emSDK$svc$conn$ConnectionService != null ? class$oracle$sysman$emSDK$svc$conn$ConnectionService : (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))).getName());
        Exception ex = null;
        try
        {
            query = "begin mgmt_preferences.update_assign_data(?,?,?,?,?,?,?,?); end; ";
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("Query: ").append(query).toString());
            oraclecon = (OracleConnection)cs.getConnection(context.getServletRequest());
            t1 = System.currentTimeMillis();
            oraclecstmt = (OracleCallableStatement)oraclecon.prepareCall(query);
            oraclecstmt.clearParameters();
            ArrayDescriptor desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", oraclecon);
            ARRAY array1 = new ARRAY(desc, oraclecon, tempRuleName);
            oraclecstmt.setARRAY(1, array1);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", oraclecon);
            ARRAY array2 = new ARRAY(desc, oraclecon, tempRuleOwner);
            oraclecstmt.setARRAY(2, array2);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", oraclecon);
            ARRAY array3 = new ARRAY(desc, oraclecon, tempName);
            oraclecstmt.setARRAY(3, array3);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", oraclecon);
            ARRAY array4 = new ARRAY(desc, oraclecon, tempType);
            oraclecstmt.setARRAY(4, array4);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", oraclecon);
            ARRAY array5 = new ARRAY(desc, oraclecon, tempAssign);
            oraclecstmt.setARRAY(5, array5);
            oraclecstmt.registerOutParameter(6, 2003, "SMP_EMD_STRING_ARRAY");
            oraclecstmt.registerOutParameter(7, 2003, "SMP_EMD_STRING_ARRAY");
            oraclecstmt.registerOutParameter(8, 2003, "SMP_EMD_STRING_ARRAY");
            oraclecstmt.execute();
            oraclecon.commit();
            ARRAY rule_array = oraclecstmt.getARRAY(6);
            String rule_strArray[] = (String[])rule_array.getArray();
            returnRowXml[0] = NotifRulesPref.convertStringArrayToString(rule_strArray, ",");
            ARRAY noAccessDevices_array = oraclecstmt.getARRAY(7);
            String noAccessDevices_strArray[] = (String[])noAccessDevices_array.getArray();
            returnRowXml[1] = NotifRulesPref.convertStringArrayToString(noAccessDevices_strArray, ",");
            ARRAY nonAvailDevices_array = oraclecstmt.getARRAY(8);
            String nonAvailDevices_strArray[] = (String[])nonAvailDevices_array.getArray();
            returnRowXml[2] = NotifRulesPref.convertStringArrayToString(nonAvailDevices_strArray, ",");
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("retValues[0]: ").append(returnRowXml[0]).toString());
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("retValues[1]: ").append(returnRowXml[1]).toString());
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("retValues[2]: ").append(returnRowXml[2]).toString());
            t2 = System.currentTimeMillis();
            commitSuccessful = true;
        }
        catch(Exception e)
        {
            ex = e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            // The rollback runs whenever any step up to the final flag assignment threw, including
            // a failure while reading the out parameters after the commit already happened.
            if(commitSuccessful == false)
                JDBCUtil.forceTransactionRollback(oraclecon);
            JDBCUtil.close(oraclecon, oraclecstmt);
        }
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("No.of milliseconds for executing query: ").append(t2 - t1).toString());
        if(m_log.isDebugEnabled())
            m_log.debug("data written to repository, so clearing off the cache ...");
        NotifRulesPref.resetCachedObject(context, cacheName);
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.saveAssignData(): OUT");
        return ex;
    }

    /**
     * Deletes one rule. Privileged users call the two-argument procedure with an owner, other
     * users the one-argument one. Returns the caught exception or null. The rule name and owner
     * are read decoded from the page properties.
     */
    private static Exception deleteNotifRuleData(BajaContext context, Page bodyPage, PageEvent event)
    {
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.deleteNotifRuleData(): IN");
        boolean commitSuccessful = false;
        String query = "";
        String ruleName = PageUtil.getDecodedProperty(bodyPage, "notifRuleName");
        String ruleOwner = PageUtil.getDecodedProperty(bodyPage, "notifRuleOwner");
        long t1 = 0L;
        long t2 = 0L;
        Exception ex = null;
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("ruleName: ").append(ruleName).toString());
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("ruleOwner: ").append(ruleOwner).toString());
        String currentOwner = NotifRulesPref.getCurrentOwner(context);
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("CURRENT USER NAME FROM SESSION: ").append(currentOwner).toString());
        OracleConnection oraclecon = null;
        OracleCallableStatement oraclecstmt = null;
        ConnectionService cs = (ConnectionService)ServiceUtil.getService(context, (class$oracle$sysman$emSDK$svc$conn$ConnectionService != null ? class$oracle$sysman$emSDK$svc$conn$ConnectionService : (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))).getName());
        try
        {
            oraclecon = (OracleConnection)cs.getConnection(context.getServletRequest());
            t1 = System.currentTimeMillis();
            if(LoginUtil.isUserPrivileged(context))
                query = "begin mgmt_preferences.delete_notification_rule_priv(?,?); end; ";
            else
                query = "begin mgmt_preferences.delete_notification_rule(?); end; ";
            oraclecstmt = (OracleCallableStatement)oraclecon.prepareCall(query);
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("Query: ").append(query).toString());
            oraclecstmt.clearParameters();
            if(LoginUtil.isUserPrivileged(context))
            {
                // For a privileged user deleting their own rule, the owner is sent as an empty
                // string instead of their own name.
                if(currentOwner.equals(ruleOwner))
                    ruleOwner = "";
                oraclecstmt.setString(1, ruleName);
                oraclecstmt.setString(2, ruleOwner);
            } else
            {
                oraclecstmt.setString(1, ruleName);
            }
            oraclecstmt.execute();
            oraclecon.commit();
            t2 = System.currentTimeMillis();
            commitSuccessful = true;
        }
        catch(Exception e)
        {
            ex = e;
            // Any failure, not only a concurrent removal, is logged with this message before the
            // real exception.
            m_log.error("This exception is harmless. The rule has been removed by another user.");
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            if(commitSuccessful == false)
                JDBCUtil.forceTransactionRollback(oraclecon);
            JDBCUtil.close(oraclecon, oraclecstmt);
        }
       
      
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("No.of milliseconds for executing query: ").append(t2 - t1).toString());
        if(m_log.isDebugEnabled())
            m_log.debug("clearing off the cache ...");
        // Cache resets run even when the delete failed, so the lists are rebuilt from the
        // repository on the next view. Privileged sessions clear the super list; other sessions
        // clear both their own list and the public list.
        NotifRulesPref.resetCachedObject(context, "notifRuleCache");
        if(LoginUtil.isUserPrivileged(context))
        {
            if(m_log.isDebugEnabled())
                m_log.debug("resetting cache: superNotifRuleCache");
            NotifRulesPref.resetCachedObject(context, "superNotifRuleCache");
        } else
        {
            if(m_log.isDebugEnabled())
                m_log.debug("resetting cache: myNotifRuleCache");
            NotifRulesPref.resetCachedObject(context, "myNotifRuleCache");
            if(m_log.isDebugEnabled())
                m_log.debug("resetting cache: publicNotifRuleCache");
            NotifRulesPref.resetCachedObject(context, "publicNotifRuleCache");
        }
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.deleteNotifRuleData(): OUT");
        return ex;
    }

    /**
     * Sets the active flag of each rule in a single call. ruleNames, ruleOwners and activeFlags
     * are parallel arrays and must be non-null and at least as long as ruleNames, or the debug
     * loop throws. rowCount and cacheName are not used, and no cache is reset here.
     */
    private static Exception updateOverviewData(BajaContext context, String cacheName, int rowCount, String ruleNames[], String ruleOwners[], int activeFlags[])
    {
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.updateOverviewData(): IN");
        boolean commitSuccessful = false;
        String query = "";
        long t1 = 0L;
        long t2 = 0L;
        OracleConnection oraclecon = null;
        OracleCallableStatement oraclecstmt = null;
        ConnectionService cs = (ConnectionService)ServiceUtil.getService(context, (class$oracle$sysman$emSDK$svc$conn$ConnectionService != null ? class$oracle$sysman$emSDK$svc$conn$ConnectionService : (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))).getName());
        Exception ex = null;
        if(m_log.isDebugEnabled())
        {
            int i = 0;
            // This loop runs only when debug logging is on, so mismatched array lengths can fail
            // with debug enabled and pass with it disabled.
            for(; i < ruleNames.length; i++)
                m_log.debug((new StringBuffer()).append(ruleNames[i]).append(", ").append(ruleOwners[i]).append(", ").append(activeFlags[i]).toString());

        }
        try
        {
            query = "begin mgmt_preferences.update_rule_overview_data(?,?,?); end; ";
            if(m_log.isDebugEnabled())
                m_log.debug((new StringBuffer()).append("Query: ").append(query).toString());
            oraclecon = (OracleConnection)cs.getConnection(context.getServletRequest());
            t1 = System.currentTimeMillis();
            oraclecstmt = (OracleCallableStatement)oraclecon.prepareCall(query);
            oraclecstmt.clearParameters();
            ArrayDescriptor desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", oraclecon);
            ARRAY array1 = new ARRAY(desc, oraclecon, ruleNames);
            oraclecstmt.setARRAY(1, array1);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", oraclecon);
            ARRAY array2 = new ARRAY(desc, oraclecon, ruleOwners);
            oraclecstmt.setARRAY(2, array2);
            desc = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", oraclecon);
            ARRAY array3 = new ARRAY(desc, oraclecon, activeFlags);
            oraclecstmt.setARRAY(3, array3);
            oraclecstmt.execute();
            oraclecon.commit();
            t2 = System.currentTimeMillis();
            commitSuccessful = true;
        }
        catch(Exception e)
        {
            ex = e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            if(commitSuccessful == false)
            {
                JDBCUtil.forceTransactionRollback(oraclecon);
                
            }
            JDBCUtil.close(oraclecon, oraclecstmt);
        }
       
        if(m_log.isDebugEnabled())
            m_log.debug((new StringBuffer()).append("No.of milliseconds for executing query: ").append(t2 - t1).toString());
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.updateOverviewData(): OUT");
        return ex;
    }

}
