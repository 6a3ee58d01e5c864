package oracle.sysman.eml.pref;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRulesPref implements Constants 
{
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
    metricName = dictPage.getProperty("metric");
    metricColumn = dictPage.getProperty("metricColumn");
    search = dictPage.getProperty("search");
    if (m_log.isDebugEnabled()) 
    { 
      m_log.debug("type=" + type + " metricName=" + metricName + " metricColumn=" + metricColumn + " search=" + search);
    }
    
    if((search == null)||(search.trim().length() == 0))
      search = "";
    availableIndexesDict.put("search", search);
    
    
    // One cache entry exists per type, metric and column combination. A null part becomes the text
    // "null" in the key.
    final String cache_key = type + "|" + metricName + "|" + metricColumn;

    final Object[] args = new Object[1];
    DictionaryData notifRuleDataDict = null;
    HashMap selectedKeyValueMap = null;
    boolean isAll = false;
    
    // If the rule cache is gone, for example after the session expired, the page returns only a
    // title and hands control to the cached-data-loss handling.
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

    selectedKeyValues = (String) selectedKeyValueMap.get(cache_key);
    if (m_log.isDebugEnabled())
    {
      m_log.debug("selectedKeyValues=" + selectedKeyValues);
    }
    
    selectedSet = new HashMap();
    // check if all is chosen
    if ((selectedKeyValues == null) || (selectedKeyValues.trim().length() == 0  || "%".equals(selectedKeyValues))) 
    {
      isAll = true;
    } 
    else 
    {
      // The stored selection is a comma-separated list of values. Each value becomes a key of
      // selectedSet, and the "true" it maps to is never read.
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
        String selectedItems = (String) notifRuleDataDict.selectValue((RenderingContext) null, "selectedItems" ); 
        String[] keyPartNames = null;
        boolean useSelectedItems = true;
        // A selectedItems value of "%" sends a one-element array holding "%" in place of the
        // individual key part names.
        if (selectedItems.trim().equals("%")) 
        {
          useSelectedItems = false;
        }

        if (useSelectedItems)
        {
          // Otherwise selectedItems is a ";"-separated list, and each entry becomes one element of
          // the array passed to the procedure.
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
        String getallkeyvalues_jdbc = "begin mgmt_preferences.get_all_key_values(?,?,?,?,?,?,?); end; ";

        if(m_log.isDebugEnabled())
          m_log.debug("Query: " + getallkeyvalues_jdbc);

        // The parameters are bound by position: 1 type, 2 item array, 3 metric, 4 column, and 5 to
        // 7 are the out cursors.
        stmt = (OracleCallableStatement) conn.prepareCall(getallkeyvalues_jdbc);
        stmt.clearParameters();

        // first arg: in: type
        stmt.setString(1, type);
        // second arg: in: array of the selected items
        final ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY",conn); 
        // The array is bound as the database collection type SMP_EMD_STRING_ARRAY, which must
        // exist for this connection's schema.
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

        ResultSet[] rsArray = {rs, rs2, rs3};
        HashSet visitedKeyParts = new HashSet();
        // Several rows may contain the same key_value, and we need to include this key (list box item)
        // only once.

        for (int j = 0; j <= 2; j++) 
        {
          ResultSet tempRS = rsArray[j];
          int key_value_Index = tempRS.findColumn("key_value"); 

          // below array holds the column indexes of key_part1_value .. key_part5_value
          int[] key_partValues_Index=new int[5];
          
          // Each cursor must expose key_value and key_part1_value through key_part5_value. A
          // missing column throws inside the try, and the items gathered so far are still returned
          // and cached.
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
            // "db1;inst2". If the first part is blank, the label stays null.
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
            
            // Only rows with a label add to keyPartValues, so a row without a label shifts the
            // positional pairing that the cached branch relies on.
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
        // Any failure is only logged. The page still renders with whatever items were built, and
        // the partial keyValues are cached below.
        m_log.error(e.getMessage() , e);
      }
      finally 
      {
        // The three cursors are closed before the statement and connection, whether or not the
        // query succeeded.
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
        keyPartValueMap.put(cache_key, keyPartValues);
        notifRuleDataDict.put("keyPartValueMap", keyPartValueMap);
      }
    } 

    availableIndexesDict.put("keyValues", keyValuesList);
    
    colLabel = getKeyColLabel(bctx,  type,metricName,metricColumn);
    
    availableIndexesDict.put("colLabel",colLabel); 

    //Priniting Header in appropriate format   
    args[0] = colLabel;
    // The column label fills placeholder {0} of the localized header, and the same text becomes
    // the page title.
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

    // The mode must be present in the cache. A missing or blank mode aborts the page with a
    // runtime exception.
    if (mode == null || mode.trim().length() == 0 || mode.trim().equals(""))
    {
      throw new RuntimeException("mode from cache is empty for NotifRulesPref.getActionsDetailData");
    }
    
    actionsDetailDict.put("mode", mode);
    // A new rule always grants edit privileges. The header's only argument is the localized
    // "methods" text.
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
      // In edit mode the page is editable only by the rule owner or a privileged user. The header
      // arguments are {0} rule name and {1} methods text.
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

    // A missing or blank flag means e-mail is not sent.
    if ((sendEmail == null)||(sendEmail.trim().length() == 0))
      sendEmail = "false";

    String emailAddress = (String) notifRuleDataDict.selectValue(null, "emailAddress");
    if(emailAddress == null)
      emailAddress = "";
    else
      emailAddress = emailAddress.trim();
    
    // With no stored e-mail address, the e-mail option is disabled and a message explaining why is
    // shown.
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
      // The selected devices are stored as one ";"-separated string of device keys. If the string
      // is null, no rows are built.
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

      // When no name can be extracted from the key, the whole key is shown as the name.
      String selectedDeviceName = extractDeviceName(selectedDeviceKey);

      if (selectedDeviceName == null)
        selectedDeviceName = selectedDeviceKey;

      String selectedDeviceDesc = (String) deviceNameDescMap.get(selectedDeviceKey);

      // A device missing from the description map gets an empty description rather than null.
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
}
