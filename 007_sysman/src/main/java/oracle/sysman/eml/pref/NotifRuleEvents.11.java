package oracle.sysman.eml.pref;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.admin.rep.AdminUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Event Handler implementation for the Notification Rules Preference Page.
 * Event Handling is needed to populate the table in configNotifRules page. Also to process any events thrown
 * on various UI components of this page
 */
public class NotifRuleEvents implements Constants
{
    /**
     * Retrieves notif rule devices detail object from DB, saves it in cache and return exception (if any)
     * 
     * @param bajaContext Baja Context
     * @param page Page
     * @param dict Dictionary object 
     * @param ruleName - rule name
     * @param ruleOwner - rule owner
     * @return Exception - Exception object if any exception occurs during DB operations
     */
    private static Exception getConfigDevicesDetailData(BajaContext bajaContext, Page page, DictionaryData dict, String ruleName, String ruleOwner)
    {
        // On any database failure the exception is logged and returned, the finally block closes
        // the cursors and connection, and nothing is cached, so an earlier cached entry for this
        // rule stays as it was. A null return means the cache now holds a fresh dictionary.
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.getConfigDevicesDetailData(): IN");
        
        //DB vars
        String                  emailAddress         = "";
        OracleCallableStatement query_stmt           = null;
        OracleConnection        conn                 = null;
        Exception               exception            = null;

        //output cursors
        ResultSet           r1 = null;
        ResultSet           r2 = null;
        ResultSet           r3 = null;
        ResultSet           r4 = null;
        
        long                startTime = 0;
        long                endTime   = 0;

        String              curUserName = "";
        
        ArrayList siteDeviceList = new ArrayList();
        HashMap siteDeviceNmDescMap = new HashMap();

        String[] emailAddressArray;
        String[] userEmailAddressArray;
        String[] deviceNamesArray;
        String[] deviceTypesArray;

        // resolve i18n messages
        HttpServletRequest request = bajaContext.getServletRequest();
        NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
        NLSUtil.getBundle(NotifMsg.class.getName(), request);

        String notifRuleDetailPageCacheName = NotifRulesPref.getConfigNotifRuleDevicesPageCacheName(ruleName, ruleOwner);
        
        curUserName = NotifRulesPref.getCurrentOwner(bajaContext);
        
        if(m_log.isDebugEnabled())
        {
            m_log.debug("rule name: " + ruleName);
            m_log.debug("rule owner: " + ruleOwner);
            m_log.debug("CURRENT USER NAME FROM SESSION: " + curUserName);
        }

        ConnectionService service = (ConnectionService)ServiceUtil.getService(bajaContext, ConnectionService.class.getName());

        try
        {
            String query = "begin mgmt_preferences.get_rule_config_devices_data(?,?,?,?,?,?); end; ";

            if(m_log.isDebugEnabled())
                m_log.debug("Query: " + query);

            // Cursor positions 3 to 6 must match the procedure's output parameters in order: email
            // addresses for the rule, the user's preference addresses, the devices on the rule,
            // then every device available at the site. r1 to r4 below are read in that same order.
            conn = (OracleConnection)service.getConnection(bajaContext.getServletRequest());
            startTime = System.currentTimeMillis();
            query_stmt = (OracleCallableStatement)conn.prepareCall(query);
            query_stmt.clearParameters();
            query_stmt.setString(1, ruleName);
            query_stmt.setString(2, ruleOwner);
            query_stmt.registerOutParameter(3, OracleTypes.CURSOR);
            query_stmt.registerOutParameter(4, OracleTypes.CURSOR);
            query_stmt.registerOutParameter(5, OracleTypes.CURSOR);
            query_stmt.registerOutParameter(6, OracleTypes.CURSOR);
            query_stmt.execute();
            r1 = (ResultSet)query_stmt.getCursor(3);
            r2 = (ResultSet)query_stmt.getCursor(4);
            r3 = (ResultSet)query_stmt.getCursor(5);
            r4 = (ResultSet)query_stmt.getCursor(6);
            
            //process RESULTSET1
            ArrayList emailAddrList = new ArrayList();
            String emailAddr = "";
            while(r1 != null && r1.next())
            {
                // Null addresses become empty strings, so the arrays built from these lists never
                // contain null.
                emailAddr = r1.getString(r1.findColumn("email_address"));
                if(emailAddr == null) emailAddr = "";
                emailAddrList.add(emailAddr);
            }
            emailAddressArray = new String[emailAddrList.size()];
            emailAddrList.toArray(emailAddressArray);

            //process RESULTSET2
            ArrayList userEmailAddrList = new ArrayList();
            String userEmailAddr = "";
            while(r2 != null && r2.next())
            {
                userEmailAddr = r2.getString(r2.findColumn("email_address"));
                if(userEmailAddr == null) userEmailAddr = "";
                userEmailAddrList.add(userEmailAddr);
            }
            userEmailAddressArray = new String[userEmailAddrList.size()];
            userEmailAddrList.toArray(userEmailAddressArray);

            //process RESULTSET3
            ArrayList deviceNamesList = new ArrayList();
            ArrayList deviceDescList = new ArrayList();
            ArrayList deviceTypesList = new ArrayList();
            String devName = "";
            String devDesc = "";
            int devType = 0;
            String devTypeDispName = "";
            while(r3 != null && r3.next())
            {
                devName = r3.getString(r3.findColumn("device_name"));
                devDesc = r3.getString(r3.findColumn("device_description"));
                devType = r3.getInt(r3.findColumn("type"));
                // The display name is looked up and null-checked but never stored. Only the
                // numeric type goes into the lists.
                devTypeDispName = NotifRulesPref.getDeviceTypeDisplayName(bajaContext, devType);

                if(devName == null)
                    devName = "";
                    
                if(devDesc == null)
                    devDesc = "";
                    
                if(devTypeDispName == null)
                    devTypeDispName = "";
                    
                // The three lists grow together, one entry per row, so index i refers to the same
                // device in all three arrays. The devices loop below relies on deviceTypesArray
                // being at least as long as deviceNamesArray.
                deviceNamesList.add(devName);
                deviceDescList.add(devDesc);
                deviceTypesList.add(devType+"");
            }
            deviceNamesArray = new String[deviceNamesList.size()];
            deviceNamesList.toArray(deviceNamesArray);
            String[] deviceDescArray = new String[deviceDescList.size()];
            deviceDescList.toArray(deviceDescArray);
            deviceTypesArray = new String[deviceTypesList.size()];
            deviceTypesList.toArray(deviceTypesArray);
            
            //process RESULTSET4
            ArrayList siteDevicesList = new ArrayList();
            devName = "";
            devDesc = "";
            devType = 0;
            devTypeDispName = "";
            while(r4 != null && r4.next())
            {
                devName = r4.getString(r4.findColumn("device_name"));
                devDesc = r4.getString(r4.findColumn("device_description"));
                devType = r4.getInt(r4.findColumn("type"));
                devTypeDispName = NotifRulesPref.getDeviceTypeDisplayName(bajaContext, devType);

                if(devName == null)
                    devName = "";
                    
                if(devDesc == null)
                    devDesc = "";
                    
                if(devTypeDispName == null)
                    devTypeDispName = "";
                    
                if(m_log.isDebugEnabled())
                    m_log.debug(devName+" - "+devDesc+" - "+devType+" - "+devTypeDispName);
                    
                // Site devices are keyed as "name|type", the format that getDeviceName and
                // getDeviceType split apart again. For example, device "pager1" of type 2 becomes
                // "pager1|2". Two rows with the same name and type overwrite each other in the map
                // but both appear in the list.
                siteDeviceNmDescMap.put(devName+"|"+devType+"", devDesc);
                siteDeviceList.add(devName+"|"+devType);
            }

            if(m_log.isDebugEnabled())
            {
                for(int i = 0; i < emailAddressArray.length; i++)
                    m_log.debug("emailAddressArray["+i+"]: "+emailAddressArray[i]);
                for(int i = 0; i < deviceNamesArray.length; i++)
                    m_log.debug("ruleDeviceNameArray["+i+"]: "+deviceNamesArray[i]);
                for(int i = 0; i < deviceDescArray.length; i++)
                    m_log.debug("ruleDeviceDescArray["+i+"]: "+deviceDescArray[i]);
                for(int i = 0; i < deviceTypesArray.length; i++)
                    m_log.debug("ruleDeviceTypeArray["+i+"]: "+deviceTypesArray[i]);
                for(int i = 0; i < userEmailAddressArray.length; i++)
                    m_log.debug("userPrefEmailAddressArray["+i+"]: "+userEmailAddressArray[i]);
            }
            
            // endTime is set only when every cursor has been read. When an exception is thrown the
            // method returns before the timing is logged.
            endTime = System.currentTimeMillis();
        }
        catch(Exception e)
        {
            exception = e;
            m_log.error(e.getMessage(), e);
            return exception;
        }
        finally
        {
            JDBCUtil.close(r1);
            JDBCUtil.close(r2);
            JDBCUtil.close(r3);
            JDBCUtil.close(r4);
            JDBCUtil.close(conn, query_stmt);
        }
        
        if(m_log.isDebugEnabled())
            m_log.debug("No.of milliseconds for executing query: "+(endTime-startTime));
        
        // set cache for ruleDetailDictObject
        NotifRulesPref.resetCachedObject(bajaContext, notifRuleDetailPageCacheName);
        
        DictionaryData notifRuleInfoDict = new DictionaryData();

        notifRuleInfoDict.put("notifRuleName", ruleName);
        notifRuleInfoDict.put("notifRuleOwner", ruleOwner);
        
        //Email
        if(emailAddressArray.length == 0)   //notification rule is not sending email
        {
            notifRuleInfoDict.put("sendEmail", "false");
            
            //fall back to the user's preference addresses
            emailAddress = NotifRulesPref.convertStringArrayToString(userEmailAddressArray, ",");
        }
        else
        {
            notifRuleInfoDict.put("sendEmail", "true");
            
            //use the addresses assigned to the rule
            emailAddress = NotifRulesPref.convertStringArrayToString(emailAddressArray, ",");
        }

        notifRuleInfoDict.put("emailAddress", emailAddress);
        
        //Devices
        String devices = "";
        // Builds a string of "name|type;" entries with a trailing semicolon. Two devices, "a" of
        // type 1 and "b" of type 2, give "a|1;b|2;", and an empty rule gives "".
        for(int i = 0; i < deviceNamesArray.length; i++)
            devices = devices + deviceNamesArray[i] + "|" + deviceTypesArray[i] + ";";
            
        notifRuleInfoDict.put("selectedDevices", devices);
        
        notifRuleInfoDict.put("deviceNameDescMap", siteDeviceNmDescMap);
        notifRuleInfoDict.put("deviceList", siteDeviceList);
        
        //set the dictionary object in cache
        NotifRulesPref.setCachedObject(bajaContext, notifRuleDetailPageCacheName, notifRuleInfoDict, Long.MAX_VALUE);

        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.getConfigDevicesDetailData(): OUT");

        return exception;
    }   // getConfigDevicesDetailData()
    
    /**
     * Checks if a rule with the cached rule name exists for the current owner
     * @param bajaContext Baja Context
     * @return boolean - true implies the rule exists for the current owner
     *                   false implies it does not, or no rule is cached
     */
    private static boolean isNotifRuleExistingForOwner(BajaContext bajaContext)
    {
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.isNotifRuleExistingForOwner(): IN");
        
        //get the cached dictionary object
        DictionaryData ruleDetailDict = (DictionaryData)NotifRulesPref.getCachedObject(bajaContext, "notifRuleCache");
        
        if(ruleDetailDict == null)
            return false;
        
        // Expects the cached dictionary to hold a "notifRuleInfo" entry with a non-null
        // "notifRuleName". If either is missing, this line or the trim below throws.
        DictionaryData ruleInfoDict = (DictionaryData)ruleDetailDict.selectValue(null, "notifRuleInfo");
        
        //rule name
        String ruleName = (String)ruleInfoDict.selectValue(null, "notifRuleName");
        ruleName = ruleName.trim();

        String curUserName = NotifRulesPref.getCurrentOwner(bajaContext);
        
        if(m_log.isDebugEnabled())
        {
            m_log.debug("CURRENT USER NAME FROM SESSION: " + curUserName);
            m_log.debug("ruleName: " + ruleName);
            m_log.debug("ruleOwner: " + curUserName);
        }
        
        //DB vars
        String                  query_function  = "";
        OracleCallableStatement query_stmt      = null;
        OracleConnection        conn            = null;
        ConnectionService       service         = (ConnectionService)ServiceUtil.getService(bajaContext, ConnectionService.class.getName());

        int                     retValue        = 0;
        Exception               exception       = null;
        
        long                    startTime       = 0;
        long                    endTime         = 0;

        try
        {
            query_function = "begin ? := emd_notification.rule_exists(?,?); end; ";

            if(m_log.isDebugEnabled())
                m_log.debug("Query: " + query_function);

            conn = (OracleConnection)service.getConnection(bajaContext.getServletRequest());
            startTime = System.currentTimeMillis();
            query_stmt = (OracleCallableStatement)conn.prepareCall(query_function);
            query_stmt.clearParameters();
            query_stmt.registerOutParameter(1, Types.INTEGER);
            query_stmt.setString(2, ruleName);
            query_stmt.setString(3, curUserName);
            query_stmt.execute();
            // The database function returns 1 when the rule exists for this owner. Any other
            // value, or an exception, which leaves retValue at 0, makes this method return false.
            retValue = query_stmt.getInt(1);
            if(m_log.isDebugEnabled())
                m_log.debug("retValue: " + retValue);
            endTime = System.currentTimeMillis();
        }
        catch(Exception e)
        {
            exception = e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            JDBCUtil.close(conn, query_stmt);
        }
        
        if(m_log.isDebugEnabled())
        {
            m_log.debug("No.of milliseconds for executing query: "+(endTime-startTime));
            m_log.debug("NotifRuleEvents.isNotifRuleExistingForOwner(): OUT");
        }
        
        if(retValue == 1)
            return true;
        else
            return false;
    }   // isNotifRuleExistingForOwner()
    
    /**
     * Checks if preference entries made by user in input fields are valid
     * @param isGeneralPref boolean - indicates whether the entries being checked are for general preferences
     * @param userName String - user preference name
     * @param userDispName String - user preference full name
     * @param userVerifyName String - user preference verify name
     * @param userEmail String - user preference email
     * @return boolean - true if any error occurred during validation checks
     *                   false no error occurred
     */
    private static boolean userPreferencesErrorOccurred(boolean isGeneralPref, String userName, String userDispName,
				String userVerifyName, String userEmail)
    {
	if(userName == null) userName = "";
	if(userDispName == null) userDispName = "";
	if(userVerifyName == null) userVerifyName = "";
	if(userEmail == null) userEmail = "";

    // Both names are passed through removeSplats before they are checked, so the length and
    // equality tests below work on the processed text rather than the raw input.
    String parsedUserDispName = NotifRulesPref.removeSplats(userDispName);
	String parsedUserVerifyName = NotifRulesPref.removeSplats(userVerifyName);

	// The name checks apply only when isGeneralPref is false. For general preferences only the
	// email field is validated.
	if(!isGeneralPref)
	{
	    if(userName.trim().length() == 0)
	    {
		return true;
	    }
	    if(parsedUserDispName.length() > 0 && !AdminUtil.verifyName(parsedUserDispName))
	    {
		return true;
	    }
	    // A display name longer than 32 characters after processing is rejected, for example a
	    // 33-character name.
	    if(parsedUserDispName.length() > 32)
	    {
		return true;
	    }
	    // The verify field must match the display name exactly, case included, once both have been
	    // processed.
	    if(!parsedUserDispName.equals(parsedUserVerifyName))
	    {
		return true;
	    }
	}
	// An empty or blank email is accepted. Only a non-blank value goes through the format checks.
	if(userEmail.trim().length() > 0)
	{
	    if(userEmailErrorOccurred(userEmail))
	    {
		return true;
	    }
	}

	return false;
    }   // userPreferencesErrorOccurred()
    
    private static boolean userEmailErrorOccurred(String userEmail)
    {
	if(userEmail == null) userEmail = "";
	
	if(m_log.isDebugEnabled())
	    m_log.debug("userEmail: "+userEmail);

	if(userEmail.trim().length() > 0)
	{
	    userEmail = userEmail.trim();
	    // if userEmail starts or ends with a ",", error occurred
	    if(userEmail.startsWith(",") || userEmail.endsWith(","))
	    {
		return true;
	    }
	    // if userEmail has more than one email separated by a ";", error occurred
	    StringTokenizer st2 = new StringTokenizer(userEmail, ";");
	    if(st2.countTokens() > 1)
	    {
		return true;
	    }
	}

	return false;
    }   // userEmailErrorOccurred()

    /**
     * Checks if there are any issues with value/flag params related to any metric selected during configuration of notification rules
     * @param metricValue String - value of the particular metric
     * @param metricValueFlag String - flag related to value/flag of the particular metric
     * @param metricRateFlag String - rate related to value/flag of the particular metric (may not be always applicable)
     * @return boolean - true if any error occurred during validation checks
     *                   false no error occurred
     */
    private static boolean metricsSelectionErrorOccurred(String metricValue, String metricValueFlag, String metricRateFlag)
    {
	if(metricValue == null) metricValue = "";
	// A missing flag defaults to "1", which the checks below treat as "not specified".
	if(metricValueFlag == null) metricValueFlag = "1";
	if(metricRateFlag == null) metricRateFlag = "1";

	boolean rateSpecified = false;
	boolean valueFlagSpecified = false;
	boolean valueSpecified = false;

	if(!metricRateFlag.equals("1"))
	    rateSpecified = true;

	if(!metricValueFlag.equals("1"))
	    valueFlagSpecified = true;

	//number
	if(metricValue.trim().length() > 0)
	    valueSpecified = true;

	// When a rate is specified, the value flag and the value must be given together or left out
	// together. Giving exactly one of them is an error.
	if(rateSpecified)//error checks for numerical
	{
	    if((valueFlagSpecified && !valueSpecified) || (!valueFlagSpecified && valueSpecified))
	    {
		return true;
	    }
	}
	else //error checks if non-numerical
	{
               // Without a rate, both the value flag and the value are required.
               if(!valueFlagSpecified || !valueSpecified)
                return true;
	}
	
	return false;
    }   // metricsSelectionErrorOccurred()
    
    /**
     * Retrieves device name sent from assignRulesToDevices page portion of configNotifRuleDevices page
     * @param deviceNmKey String - string sent from assignRulesToDevices page portion of configNotifRuleDevices page
     * @return String - device name selected
     */
    private static String getDeviceName(String deviceNmKey)
    {
        if(deviceNmKey == null || deviceNmKey.trim().length() == 0)
        {
            return "";
        }
            
        int beginIndex = 0;
        int endIndex = 0;
        
        // Only the first "|" separates the name from the type, so "a|b|3" gives the name "a". Both
        // a missing separator and blank input give "".
        int index = deviceNmKey.indexOf("|");
        if(index == -1)
        {
            return "";
        }
        
        endIndex = index;
        
        return deviceNmKey.substring(beginIndex, endIndex);
    }   // getDeviceName()

    /**
     * Retrieves device type sent from assignRulesToDevices page portion of configNotifRuleDevices page
     * @param deviceNmKey String - string sent from assignRulesToDevices page portion of configNotifRuleDevices page
     * @return int - device type selected
     */
    private static int getDeviceType(String deviceNmKey)
    {
        if(deviceNmKey == null || deviceNmKey.trim().length() == 0)
        {
            return 0;
        }
        
        int beginIndex = 0;
        int endIndex = 0;
        
        int index = deviceNmKey.indexOf("|");
        if(index == -1)
        {
            return 0;
        }
        
        // Everything after the first "|" is parsed as the type. "pager1|2" gives 2, while "a|b|3"
        // or a non-numeric tail gives 0, which is the same result as blank input.
        beginIndex = index+1;
        endIndex = deviceNmKey.length();
        
        String devTypeStr = deviceNmKey.substring(beginIndex, endIndex);
        
        int diskTypeVal = 0;
        try
        {
            diskTypeVal = Integer.parseInt(devTypeStr);
        }
        catch(Exception e)
        {
            diskTypeVal = 0;
        }

        return diskTypeVal;
    }   // getDeviceType()
    
    /**
     * Converts list of GenDataObjectList to string format so as to enable serialization of the email list
     * in the table in configNotifRules page
     * @param emailList GenDataObjectList - list of GenDataObjectList objects having email address, flags (long, short, selected), value
     * @return Object[] - [0] string containing all emails in comma separated format,
     *                    [1] String[] of the selected email addresses
     */
    protected static Object[] emailListToString(GenDataObjectList emailList)
    {
	String emails="";
	
	ArrayList selectedEmailsList = new ArrayList();
	
	if(m_log.isDebugEnabled())
	    m_log.debug("list="+emailList);
	
	if(emailList != null)
	{
	    int size = emailList.getLength();
	    DictionaryData dict=null;
	    String email = "";
	    if (m_log.isDebugEnabled())
		m_log.debug("size="+size);
	    for(int i=0; i<size; i++)
	    {
		dict = (DictionaryData)emailList.getItem(i);
		
		email =(String)dict.selectValue(null, "emailAddr");

		String longval=(String)dict.selectValue(null, "long");
		String selected=(String)dict.selectValue(null, "selected");
		String value=(String)dict.selectValue(null, "value");
		// Each entry is serialized as "email;long;selected;value", and entries are joined with
		// commas. stringToEmailList splits on exactly these separators, so an address or value
		// containing "," or ";" will not read back the same way. A null field is written as
		// "null".
		String tempEmail = email+";"+longval+";"+selected+";"+value;
		
		if(m_log.isDebugEnabled())
		    m_log.debug("oneEmail="+tempEmail);

		if(emails.length() == 0)
		    emails = tempEmail;
		else
		    emails = emails + "," + tempEmail;
		
		// Only rows whose "selected" is exactly "true" are collected. Element [1] of the result is
		// an empty array when nothing is selected or the list is null.
		if(selected != null && selected.equals("true"))
		    selectedEmailsList.add(email);
	    }
	}
	
	if(m_log.isDebugEnabled())
	    m_log.debug("emails="+emails + " emailList.size()="+selectedEmailsList.size());

    
    Object[] emailObj = new Object[2];
    emailObj[0]=emails;
    String[] finalEmails=new String[selectedEmailsList.size()];
    for(int j=0; j<selectedEmailsList.size(); j++)
    {
	finalEmails[j]=(String)selectedEmailsList.get(j);
    }
    emailObj[1]=finalEmails;
	
	return emailObj;
    }   // emailListToString()

    /**
     * Converts email list string to GenDataObjectList so as to enable deserialization of the email list used in table in configNotifRules page
     * and also individual rows in notifRuleActions page
     * @param emails String - email list string
     * @return GenDataObjectList - list of GenDataObjectList objects having email address, flags (long, short, selected), value
     */
    protected static GenDataObjectList stringToEmailList(String emails)
    {
	GenDataObjectList emailList = new GenDataObjectList(false);
	
	if(m_log.isDebugEnabled())
	    m_log.debug("stringToEmailList emails="+emails);

	if(emails != null && emails.length() != 0)
	{
	    StringTokenizer st = new StringTokenizer(emails, ",");
	    DictionaryData dict=null;
	    StringTokenizer st1=null;
	    String email = "";
	    while(st != null && st.hasMoreTokens()) 
	    {
		dict = new DictionaryData();
		// Each comma-separated entry must hold four ";" fields. An entry with fewer fields makes
		// nextToken throw NoSuchElementException. Because empty fields are skipped by the
		// tokenizer, an empty value also shifts the fields that follow it.
		st1 = new StringTokenizer(st.nextToken(), ";");
		
		email = st1.nextToken();
		dict.put("emailAddr", email);

		String longVal = st1.nextToken();
		// Any value other than "false", including "null", is read as the long format, and "short"
		// is always set to the opposite of "long".
		if(longVal != null && longVal.equals("false"))
		{
		    dict.put("long", "false");
		    dict.put("short", "true");
		}
		else
		{
		    dict.put("long", "true");
		    dict.put("short", "false");
		}

		String selected = st1.nextToken();
		if(selected != null && selected.equals("true"))
		{
		    dict.put("selected", "true");
		}
		else
		{
		    dict.put("selected", "false");
		}

		dict.put("value", st1.nextToken());
		emailList.addItem(dict);
	    }
	}

	return emailList;
    }   // stringToEmailList()

    /**
     * checks if current page is for making user preferences or not
     * @param pageName Name of current page
     * @return boolean - true indicates current page is for making user preferences
     *                   false indicates current page is not for making user preferences
     */
    public static boolean isPrefPage(String pageName)
    {
	// This is a substring match, so any page name that contains one of these paths counts,
	// including names with a prefix or suffix. A null pageName throws.
	if((pageName.indexOf("pref/configNotifRules") != -1) ||
	   (pageName.indexOf("pref/publicNotifRules") != -1) ||
	   (pageName.indexOf("pref/userPreferences") != -1) ||
	   (pageName.indexOf("pref/customTab") != -1))
	{
	    return true;
	}
	else
	{
	    return false;
	}
    }   // isPrefPage()

    /**
     * Sets help URL for the "?" link in page banner
     * @param bajaContext - Baja Context
     * @param page - Page object (used for getting current page name)
     */
    private static void setupHelp(BajaContext bajaContext, Page page)
    {
        String pageName = "";
        String helpLink = "";
        
        pageName = page.getName();
        
        if(m_log.isDebugEnabled())
            m_log.debug("setting help for page: " + pageName);

        //get the appropriate helpLink depending on the current page
        if(pageName.equals("pref/configNotifRules"))
        {
            helpLink = "oem_admin_cs_notificationrules";
        }
        else if(pageName.equals("pref/publicNotifRules"))
        {
            helpLink = "oem_admin_cs_notificationrules";
        }
        else if(pageName.equals("pref/assignDevicesToRules"))
        {
            helpLink = "oem_admin_cs_assign_devices_rules";
        }
        else if(pageName.equals("pref/assignRulesToDevices"))
        {
            helpLink = "oem_admin_cs_assign_rule2device";
        }
        else if(pageName.equals("pref/notifRuleInfo"))
        {
            helpLink = "oem_admin_cs_create_rule_properties";
        }
        else if(pageName.equals("pref/notifRuleTargets"))
        {
            helpLink = "oem_admin_cs_edit_rule_targets";
        }
        else if(pageName.equals("pref/notifRuleAvail"))
        {
            helpLink = "oem_admin_cs_edit_rule_availability";
        }
        else if(pageName.equals("pref/notifRuleMetrics"))
        {
            helpLink = "oem_admin_cs_edit_rule_metrics";
        }
        else if(pageName.equals("pref/notifRuleIndexes"))
        {
            helpLink = "oem_admin_cs_edit_rule_objects";
        }
        else if(pageName.equals("pref/notifRuleActions"))
        {
            helpLink = "oem_admin_cs_edit_rule_methods";
        }
        else if(pageName.equals("pref/notifRuleReview"))
        {
            helpLink = "oem_admin_cs_edit_rule_review";
        }
        else if(pageName.equals("pref/notifRuleDetail"))
        {
            helpLink = "oem_admin_cs_view_rule";
        }
        else if(pageName.equals("pref/configNotifRuleDevices"))
        {
            helpLink = "oem_admin_cs_config_method_rule";
        }
        else if(pageName.equals("pref/userPreferences"))
        {
            helpLink = "oem_admin_cs_pref_general";
        }

        Help.setHelpTopic(bajaContext, helpLink);
    }   // setupHelp()
    
}   // NotifRuleEvents class
