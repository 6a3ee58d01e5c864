package oracle.sysman.eml.pref;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.cabo.BajaUtil;

public class NotifRulesPref
  implements Constants
{

  protected static String[] m_sevValues       =
    {
    "2", "4", "8"
  };

  // avail names
  protected static String[] m_availNames      =
    {
    "Up", "Down", "UnreachableStart", "UnreachableEnd", "MetricErrorStart",
    "MetricErrorEnd", "BlackoutStarted", "BlackoutEnded"
  };
  // avail values
  protected static String[] m_availValues     =
    { "2", "4", "8", "16", "32", "64", "128", "256"};


  /** populate review data for create / edit notif rule pages */
  public static DataObject getNotifRuleReviewData(RenderingContext context, String ViewDataName, String eventArg)
  {
    if (m_log.isDebugEnabled())
    	m_log.debug("NotifRulesPref.getNotifRuleReviewData() : IN");


    BajaContext bajaContext        = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request    = bajaContext.getServletRequest();

    BajaRenderingContext.getPage(context);
    DictionaryData pageData    = new DictionaryData();

    ResourceBundle commonResBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), request);
    ResourceBundle resBundle = NLSUtil.getBundle(NotifMsg.class.getName(), request);

	  String reviewStr               = resBundle.getString("REVIEW");
	  // The review page can only be built from the state left in the session cache by the earlier
	  // wizard steps. If that cache has expired, the user is sent back to the start page.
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
	  // The mode is expected to be "create" or "edit"; any other value leaves the header and title
	  // unset. A null mode throws here.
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
    HashMap targetMap          = (HashMap) cachedData.selectValue(null, "targetTypeNameMap");
    // This maps the internal type key to its display name and can give null for a key that is not
    // in the map.
    String targetTypeDisplayName = (String) targetMap.get(targetTypeChoice);
    pageData.put("targetType", targetTypeDisplayName);
    if (m_log.isDebugEnabled())  m_log.debug("targetTypeDisplayName=" + targetTypeDisplayName);
    String selectedItemsStr    = (String) cachedData.selectValue(context, "selectedItems");
    String availRenderMode     = (String) cachedData.selectValue(context, "availRenderMode");
    // When no availability choice was cached, the default is taken from the target type, so
    // different types can start with different boxes checked.
    if (availRenderMode == null)
    {
      // defaults selected
      availRenderMode = NotifRulesPref.getAvailRenderDefaultValue(targetTypeChoice);
    }
    if (m_log.isDebugEnabled())  m_log.debug("selectedItems=" + selectedItemsStr);
    if (m_log.isDebugEnabled())  m_log.debug("availRenderMode=" + availRenderMode);
    String sevRenderMode                = (String) cachedData.selectValue(context, "sevRenderMode");
    // "2" is the critical-only bit, so when nothing was cached, only critical alerts show as
    // wanted.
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
	  // Selected metrics are stored as one string separated by ';'. A null string makes the
	  // tokenizer constructor throw, so this step needs the cache to hold a value.
	  StringTokenizer selMetricTokenizer = new StringTokenizer(selectedMetricsStr, ";");
    HashMap notifMetricNameMap     = (HashMap) cachedData.selectValue(null, "metricLabelMap");
	  while (selMetricTokenizer != null && selMetricTokenizer.hasMoreTokens())  // show list of selected metrics
	  {
	    String metricName      = (String) selMetricTokenizer.nextToken();
	    DictionaryData nrMData    = new DictionaryData();
	    String metricLabel = (String) notifMetricNameMap.get(metricName);
	    // If a metric has no label, its internal name is shown in its place.
	    if (metricLabel == null || metricLabel.trim().length() == 0)
		    metricLabel = metricName;
      String keyValue = null;
	    if (selectedKeyValuesMap != null)
	    {
	      keyValue  = (String) selectedKeyValuesMap.get(metricName);
	    }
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

	  // Anything other than the exact string "false" counts as sending email. A null value throws.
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
        String deviceName       = NotifRulesPref.extractDeviceName(selDeviceName);
	      String deviceType       = NotifRulesPref.extractDeviceType(selDeviceName);
        // If no name can be extracted from the token, the raw identifier is shown instead.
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
				// The device type must parse as an int. A token with no type part fails here with
				// a NumberFormatException.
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
    // Only the exact string "true" counts as a public rule. Any other non-null value displays as
    // no.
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
    // The cached value is a bitmask: a box counts as checked only when all of its bits are set, so
    // with the default "2" only the first severity (critical) shows yes, and a mode of "6" turns
    // on both critical and warning.
    int renderValue    = Integer.decode(sevRenderMode).intValue();
	  if (m_log.isDebugEnabled())  m_log.debug("renderValue=" + renderValue);
    for (int i = 0; i < m_sevValues.length; i++)
    {
      int sevValue    = Integer.decode(m_sevValues[i]).intValue();
      // Each entry of m_sevValues is a single bit, so this is true exactly when that bit is set in
      // renderValue; for example, 4 & 6 equals 4, so warning is shown.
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
    // The localized names are read by the same index as m_availNames, so both arrays must keep the
    // same length and order, or labels get shifted or an index goes out of range.
    String[] localizedNames = getAvailTextNamesHints(bajaContext)[0];
    for (int i = 0; i < m_availNames.length; i++)
    {
      // States that do not apply to the chosen target type are left out, not shown as "no". This
      // means the list can end up empty, which is handled below.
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

    // An empty list means no state applies to this target type, so a message naming the type is
    // shown in place of a blank table.
    if (availList.size() == 0)
    {
      pageData.put("showNoAvailStates", "true");
      Object[] obj = { targetTypeDisplayName };
      String noAvails = MessageFormat.format(resBundle.getString("NO_AVAIL_STATES_FOR_TARGET_TYPE"), obj);
      pageData.put("noAvailStatesMsg", noAvails);
    }


	    // write out the selected notification targets
    if (isAllTargets.equals("0"))  // all targets
    {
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

    // The header text holds a placeholder for the rule name. MessageFormat also treats quotes and
    // braces in the pattern as syntax.
    configDevicesHdr = MessageFormat.format(configDevicesHdr, alertRuleName);
    data.put("configDevicesHeader", configDevicesHdr);
    data.put("title", MntrUtil.getFormattedPageTitle(request, configDevicesHdr));


    // also add error message area if required
	  getConfigDevicesErrorData(context, data);


    // check cache for data, if no cache, state lost, return to config rules page
    String cacheName = getConfigNotifRuleDevicesPageCacheName(alertRuleName, alertRuleOwner);

    DictionaryData cachedData = (DictionaryData) NotifRulesPref.getCachedObject(bajaContext,
                                                              cacheName);
    if (cachedData == null)
    {
      // cached data lost, start over again
      DictionaryData nrData = new DictionaryData();
      nrData.put("title", MntrUtil.getFormattedPageTitle(request, MessageFormat.format(configDevicesHdr, alertRuleName)));
      String cancelPage = "";
      // The cancel target is picked by matching the return URL exactly. Any other URL leaves
      // cancelPage empty.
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
		// A missing or blank value is treated as "false", so the checkbox starts unchecked.
		if (sendEmailValue == null || sendEmailValue.trim().length() == 0)
		{
			sendEmailValue = "false";
		}

    String emailText = (String) cachedData.selectValue(null, "emailAddress");

    if (emailText != null)
	    emailAddress = emailText.trim();  // brought back from cache
    else
        emailAddress = "";


    // With no email address on record, the send-email checkbox is disabled and a message says why.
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

    String selDevice             = (String) cachedData.selectValue(context, "selectedDevices");
    if (m_log.isDebugEnabled())  m_log.debug("selectedDevices: " + selDevice);


    StringTokenizer selDeviceTokens = null;
    // A null device string leaves the tokenizer null, and the loop below then adds nothing.
    if (selDevice != null)
      selDeviceTokens = new StringTokenizer(selDevice, ";");
    HashMap deviceNameDescMap    = (HashMap) cachedData.selectValue(null, "deviceNameDescMap");
	  // An empty map stands in for a missing one so that the lookups below give blank descriptions
	  // and never throw.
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
}
