package oracle.sysman.eml.pref;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRulesPref implements Constants
{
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
     
     HttpServletRequest request = BajaRenderingContext.getBajaContext(rc).getServletRequest();
     // The returned page is not used here.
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
      
          // The loop only bounds-checks emailAddrOnlyList. emailFormatList must be present and at
          // least as long, or a null or index failure is thrown. Each value keeps a trailing
          // comma, so "a" and "b" with formats 1 and 2 give "a,b," and "1,2,".
          for (int i = 0; i < size; ++i)
          {
            emails += (String)emailAddrOnlyList.get(i) + ",";
            emailsFormat += ((Integer)emailFormatList.get(i)).intValue() + ",";
          }
          
      if (m_log.isDebugEnabled()) m_log.debug("emails=" + emails + " emailsFormat=" + emailsFormat);
          
      data.put("userEmails", emails);
      
      data.put("userEmailsFormat", emailsFormat);
          
          
      String emailUsed = "";
      
      // emailUsedList is dereferenced without a null check, unlike emailAddrOnlyList above, so the
      // request attribute must always be set before this view renders.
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
    // The cache is keyed per HTTP session, so each user's entries are separate. The service lookup
    // fails with a cast error if the service is not a CacheManager.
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
    // This overload passes timeout through unchanged. Its unit is whatever CacheManager expects.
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
    // Null, blank or whitespace-only input and a null delimiter all yield an empty array, never
    // null.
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
        // Tokens are trimmed, so " a , b " gives "a" and "b". StringTokenizer skips empty fields,
        // so "a,,b" gives two values, not three.
        String value = st.nextToken().trim();
        
        if (m_log.isDebugEnabled()) m_log.debug("value: " + value);
        
        // handle removing of duplicate values
        boolean alreadyExists = al.contains(value);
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

      // A one-character delimiter is widened with a space, so "," joins as ", ". Longer delimiters
      // are used as given. Unlike convertArrayListToString, a blank one-character delimiter is
      // accepted here, so " " becomes two spaces.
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
    // A blank delimiter is rejected here, which convertStringArrayToString does not do.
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
        // Every element must be a String, or the cast fails.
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
    // A null request or null name array is treated as no error.
    if((null != request) && (null != errAttrNames))
    {
      Boolean errorOccurred = null;
      int len = errAttrNames.length;
      for(int i = 0; i < len; i++)
      {
        errorOccurred = (Boolean)request.getAttribute(errAttrNames[i]);
        
        if (m_log.isDebugEnabled()) m_log.debug(errAttrNames[i] + ": " + errorOccurred);
        
        // The first attribute holding Boolean true ends the scan. Missing or non-true attributes
        // are skipped, and an attribute of another type fails the cast.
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
    
    // Codes 2, 3 and 4 map to OS command, SNMP and PL/SQL devices. Any other code yields "", which
    // callers treat as having no display name.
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
    
    if((null != bc) && (null != data))
    {
      HttpServletRequest request = bc.getServletRequest();
      
      String dataModifiedStatus = "true";
      // value holds the table's dataModified state before this request. Once it is "true", no row
      // can change it back.
      String value = (String) data.selectValue(null, "dataModified"); 
      
      if((null == value) || (value.trim().length() == 0))
        value = "false";
      
      String assignParam, assignCbParam;
  
      // A missing or non-numeric HG:length gives -1, so the loop runs zero times.
      int len = getIntVal( request.getParameter("HG:length"), -1 );
      
      // loop through assigned events checking/unchecking the checkboxes depending on the value of the 
      // flag passed from jsp
      
      for (int index = 0; index < len; index++) 
      {
        if (m_log.isDebugEnabled()) m_log.debug("processing for event row: " + index);
        
        // A checked box sends HG:assignCheckbox:<i>. An unchecked row falls back to the hidden
        // HG:assign:<i> value. Both carry the same encoding, and getRowIdValue reads fields 1 to 5
        // from it.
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
          assignId = getRowIdValue(assignCbParam, 1);
          assignName = getRowIdValue(assignCbParam, 2);
          assignType = getRowIdValue(assignCbParam, 3);
          assignStatus = getRowIdValue(assignCbParam, 4);
          // Field 5 is the row's previous checked state. A change from unchecked to checked marks
          // the table modified.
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
          assignParam = request.getParameter("HG:assign:"+ index);
        
          if(null == assignParam)
            assignParam = "";
          
          // if the selected value from the checkbox listcell is "ignore" or blank continue
          
          if(assignParam.equals("ignore") || (assignParam.trim().length() == 0))
          {
            if (m_log.isDebugEnabled()) m_log.debug("cbValue is ignore or empty, so continuing ...");
            // Rows whose hidden value is "ignore" or blank are never passed to
            // updateCheckBoxValue, so their state in data is left as it was.
            continue;
          }
          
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
           
            // This mirrors the checked branch: a change from checked to unchecked marks the table
            // modified. Rows whose state did not change leave the flag alone.
            data.put("dataModified", dataModifiedStatus);
          }
        }
        
        if (m_log.isDebugEnabled()) m_log.debug("updating check box value for: " + assignId + " - " + assignName + " - " + assignType + " - " + assignStatus + " - " + assignCbValue);
        
        // Every row processed here writes into data under the same rowIndex, and the row's own
        // index is used only to read parameters.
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
    // For owner "u" and id "7" the name is "pref/configNotifRuleDevices|u|7". A "|" inside owner
    // or uniqueId would make names ambiguous.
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
      // A null, blank or out-of-range value throws and is caught below, so the default is always
      // returned in those cases.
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
      // The first "|"-separated field is dropped. For "t|m|c", element 1 is "m" and element 2 is
      // "c". With no second "|", element 1 fails with an index error, while element 2 returns the
      // whole remainder. Any other elementNo returns "".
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
      // Each "*" becomes a space before trimming, so only leading and trailing asterisks vanish.
      // For example, "*ab*" gives "ab", but "a*b" gives "a b".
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
    
    // The default is column 1, except for non-privileged users on configNotifRules, who get column
    // 0. This default is used only when sortCol does not parse.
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
      // A parsable sortCol always wins over the page default, and no range check is made on it.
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
    
    // Only the exact string "ascending" sorts ascending. Any other value, including a different
    // case, sorts descending.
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
    // Targets of type host and oracle_emd, and a blank or null type, default to "24", and
    // oracle_emrep defaults to "0". Every other type falls through to "28".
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
      
      // All four column indexes are resolved before either cursor is read, so a missing column on
      // either cursor throws before any row is read, and both lists stay empty.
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
        
        if(value == null)
          value = "";
        
        emailList.add(value);
      }
      
      // The addresses are joined with ", " because convertArrayListToString widens a one-character
      // delimiter. For example, rows "a@x" and "b@y" give "a@x, b@y".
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
        
        // The key is name + "|" + type and deviceList uses the same string, so a consumer can look
        // up a description with any deviceList entry. A second row with the same name and type
        // overwrites the description in the map but still adds another entry to deviceList.
        deviceNameToDescMap.put(name + "|" + type, desc);
        deviceList.add(name + "|" + type);
      }
      
      end0 = System.currentTimeMillis();
    } 
    catch (Exception ex)
    {
      // Any failure is logged and swallowed. The keys below are still put, holding whatever was
      // collected before the failure, so the page renders with partial or empty action data.
      m_log.error(ex.getMessage(), ex);
    } 
    finally
    {
      // Both cursors are closed before the statement and connection. This block runs on success
      // and on failure alike.
      JDBCUtil.close(rs);
      JDBCUtil.close(rs1);
      JDBCUtil.close(con, stmt);
    }
    
    // If the call failed before end0 was set, this difference is meaningless. It is 0 only when
    // start0 was never set either.
    if (m_log.isDebugEnabled()) m_log.debug("No.of milliseconds for executing query: " + (end0 - start0));
    if (m_log.isDebugEnabled()) m_log.debug("userEmail: " + userEmail);
    
    data.put("emailAddress", userEmail);
    
    // put the hashmap of device name and desc as values into the DictionaryData
    data.put("deviceNameDescMap", deviceNameToDescMap);
    
    // put the list of device name - type combination
    data.put("deviceList", deviceList);
    
    if (m_log.isDebugEnabled()) m_log.debug("NotifRulesPref.getNotifRuleActionsData(): OUT");
  }
}
