package oracle.sysman.eml.pref;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;

public class NotifRuleEvents implements Constants
{
  static Class class$oracle$sysman$resources$NotifMsg;


  /**
   * Event handler for delete button press
   * 
   * Shows the delete confirmation page for the selected rule.
   */

  public static EventResult confirmDelete(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.confirmDelete(): IN");


    String userName = NotifRulesPref.getCurrentOwner(bcontext);

    if (m_log.isDebugEnabled())
    {
        m_log.debug("CURRENT USER NAME FROM SESSION: " + userName);
        m_log.debug("event.getName(): " + event.getName());
    }

    Page resultsPage = new Page("pref/notifRuleConfirmation");
    
    // set up returnPage attributes for the doLoad method
    
    String selectedIdx         = event.getParameter("notifRuleTable:selected");
    String notifRuleName       = event.getParameter("notifRuleTable:notifRuleName:"+selectedIdx);
    String notifRuleOwner      = event.getParameter("notifRuleTable:notifRuleOwner:"+selectedIdx);
    String makePublicCheckbox  = event.getParameter("notifRuleTable:makePublicCheckbox:"+selectedIdx);
    
    resultsPage.setProperty("notifRuleName", notifRuleName);
    resultsPage.setProperty("notifRuleOwner", notifRuleOwner);

    resultsPage.setProperty("operation", "delete");

    if ( (userName.equals(notifRuleOwner)) || (LoginUtil.isUserPrivileged(bcontext)) )
    {
	resultsPage.setProperty("hasPrivileges", "true");
    } else {
	resultsPage.setProperty("hasPrivileges", "false");
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("selectedIndex: " + selectedIdx);
      m_log.debug("ruleName: " + notifRuleName);
      m_log.debug("ruleOwner: " + notifRuleOwner);
      m_log.debug("publicRule: " + makePublicCheckbox);

      m_log.debug("NotifRuleEvents.confirmDelete(): OUT");
    }

    return doLoad(bcontext, resultsPage, event);
  }


  /**
   * Event handler for the delete confirmation page
   * 
   * Deletes the rule when confirmed and returns to the configNotifRules page.
   */

  public static EventResult deleteNotifRule(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.deleteNotifRule(): IN");
    
    HttpServletRequest request = bcontext.getServletRequest();
    
    // need to fetch the resource bundle since we need to set the
    // deletion error messages to be displayed in the configNotifRules page
    ResourceBundle rb = NLSUtil.getBundle(((class$oracle$sysman$resources$NotifMsg == null)?
                    (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")):class$oracle$sysman$resources$NotifMsg).getName(), request);
    
    Page returnPage = new Page("pref/configNotifRules");
    
    String notifRuleName  = PageUtil.getDecodedProperty(page, "notifRuleName");
    String notifRuleOwner = PageUtil.getDecodedProperty(page, "notifRuleOwner");
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("ruleName: " + notifRuleName);
      m_log.debug("ruleOwner: " + notifRuleOwner);
    }

    if (event.getName().equals("Yes"))
    {
        Exception exc = deleteNotifRuleData(bcontext, page, event);
	if (exc != null)
	{
		String errorMsgDb = rb.getString("DELETE_RULE_DB_ERR");
                String errorMsg = "";
		if (exc instanceof SQLException)
		{
			int sqlCode = ((SQLException)exc).getErrorCode();
			if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode);
			if (sqlCode == 20204) // exception code for user does not exist
			{
				Object[] objs1 = new Object[] {notifRuleOwner};
				errorMsg = MessageFormat.format(rb.getString("USER_DOES_NOT_EXIST_ERR_MSG"), objs1);
			}
			else if (sqlCode == 20300) // exception code for rule does not exist
			{
				Object[] objs2 = new Object[] {notifRuleName};
				errorMsg = MessageFormat.format(rb.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), objs2);
			}
			else if (sqlCode == 20221) // exception code for insufficient privileges
                        {
                                Object[] objs3 = new Object[] {"SUPER_USER"};
                                errorMsg = MessageFormat.format(rb.getString("INSUFFICIENT_PRIV_ERR_MSG"), objs3);
                        }
			else errorMsg = rb.getString("INTERNAL_ERR_MSG") + "\n" + exc.getMessage(); 

		}
		else errorMsg = rb.getString("INTERNAL_ERR_MSG") + "\n" + exc.getMessage();

                // set message in request
		request.setAttribute("updateSucceeded", "false");
		request.setAttribute("updateMessage", errorMsgDb);
		request.setAttribute("updateFailedMessage", errorMsg); 
	}
    }

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.deleteNotifRule(): OUT");
    
    return doLoad(bcontext, returnPage, event);
  }


  /**
   * Event handler for configure devices button press
   * 
   * Returns the configure devices page for the selected rule.
   */

  public static EventResult configureDevices(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.configureDevices(): IN");
    
    HttpServletRequest request = bcontext.getServletRequest();
    
    // need to fetch the resource bundle since we need to set the
    // configure devices error message to be displayed in the configNotifRules and publicNotifRules pages
    ResourceBundle rb = NLSUtil.getBundle(((class$oracle$sysman$resources$NotifMsg == null)?
                    (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")):class$oracle$sysman$resources$NotifMsg).getName(), request);
    
    
    Page resultsPage = page;
    String errorMsg  = "";
    String servletContextPath = BajaUtil.getServletContextPath(bcontext, page.getName());
    String returnUrl = PageUtil.getDestination(servletContextPath, null, null);
    
    String selectedIdx   = event.getParameter("notifRuleTable:selected");
    String notifRuleName  = event.getParameter("notifRuleTable:notifRuleName:"+selectedIdx);
    String notifRuleOwner = event.getParameter("notifRuleTable:notifRuleOwner:"+selectedIdx);
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("selectedIndex: " + selectedIdx);
      m_log.debug("ruleName: " + notifRuleName);
      m_log.debug("ruleOwner: " + notifRuleOwner);
      m_log.debug("returnUrl: " + returnUrl);
    }

    Exception exc = getConfigDevicesDetailData(bcontext, page, null, notifRuleName, notifRuleOwner);
    
    if (exc == null)
    {
      // no errors
      resultsPage = new Page("pref/configNotifRuleDevices");
      resultsPage.setProperty("notifRuleName", notifRuleName);
      resultsPage.setProperty("notifRuleOwner", notifRuleOwner);
      resultsPage.setProperty("returnUrl", returnUrl);
    }
    else
    {
      // error has occurred
      // construct destination based on this page if this is configure devices from push button

      if (returnUrl.equals(BajaUtil.getServletContextPath(bcontext, "pref/configNotifRules")))
      {
        if (m_log.isDebugEnabled()) m_log.debug("new page is configNotifRules page ... ");
        resultsPage = new Page("pref/configNotifRules");
      }
      else if (returnUrl.equals(BajaUtil.getServletContextPath(bcontext, "pref/publicNotifRules")))
      {
        if (m_log.isDebugEnabled()) m_log.debug("new page is publicNotifRules page ... ");
        resultsPage = new Page("pref/publicNotifRules");
      }

      String errorMsgDb = rb.getString("CONFIG_RULE_DEVICES_DB_ERR");
      String errorMsgDbDetails = "";

      if (exc instanceof SQLException)
      {
        int sqlCode = ((SQLException)exc).getErrorCode();
        if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode);
        if (sqlCode == 20204) // exception code when user does not exist
        {
          Object[] objs1 = new Object[] {notifRuleOwner};
          errorMsgDbDetails = MessageFormat.format(rb.getString("USER_DOES_NOT_EXIST_ERR_MSG"), objs1);
        }
        else if (sqlCode == 20300) // exception code for rule does not exist
        {
            Object[] objs2 = new Object[] {notifRuleName};
            errorMsgDbDetails = MessageFormat.format(rb.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), objs2);
        }
        else if (sqlCode == 20221) // exception code for insufficient privileges
        {
          Object[] objs3 = new Object[] {"SUPER_USER"};
          errorMsgDbDetails = MessageFormat.format(rb.getString("INSUFFICIENT_PRIV_ERR_MSG"), objs3);
        }
        else errorMsgDbDetails = rb.getString("INTERNAL_ERR_MSG") + "\n" + exc.getMessage();
      }
      else
        errorMsgDbDetails = rb.getString("INTERNAL_ERR_MSG") + "\n" + exc.getMessage();
      
      request.setAttribute("updateSucceeded", "false");
      request.setAttribute("updateMessage", errorMsgDb);
      request.setAttribute("updateFailedMessage", errorMsgDbDetails);
    }

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.configureDevices(): OUT");

    return doLoad(bcontext, resultsPage, event);
  }
  

  /**
   * Event handler for cancel button 
   * Resets the notification rule cache and returns to the configNotifRules page
   */
  

  public static EventResult handleCancel(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.handleCancel(): IN");

    String srcPageName   = page.getName();

    if (m_log.isDebugEnabled())
      m_log.debug("page name: " + srcPageName);

    Page resultsPage = new Page("pref/configNotifRules");
    
    if (event.getName().equals("Cancel"))
    {
      String notifRuleCacheName = "notifRuleCache";

      // cancel from some notif rule page
      if (m_log.isDebugEnabled())
      {
        m_log.debug("resetting cache ...\n");
      }

      NotifRulesPref.resetCachedObject(bcontext, notifRuleCacheName);
      if (m_log.isDebugEnabled())
        m_log.debug("NotifRuleEvents.handleCancel(): OUT"); 

      return doLoad(bcontext, resultsPage, event);
    }

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.handleCancel(): OUT");

    return doLoad(bcontext, resultsPage, event);
  }

  
  /**
   * Event handler for cancel button press from 
   * configNotifRuleDevices (from configure devices button on configNotifRules or publicNotifRules page)
   * 
   */

  public static EventResult cancelConfigNotifRuleDevices(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.cancelConfigNotifRuleDevices(): IN");
    
    String srcPageName   = page.getName();
    Page resultsPage = null;
    
    String ruleName  = page.getProperty("notifRuleName");
    String ruleOwner = page.getProperty("notifRuleOwner");
    String returnUrl = page.getProperty("returnUrl");
    
    if ( (returnUrl == null) || (returnUrl.trim().length() == 0) )
       resultsPage = new Page("pref/configNotifRules");
  
    if (m_log.isDebugEnabled())
    {
      m_log.debug("ruleName: " + ruleName);
      m_log.debug("ruleOwner: " + ruleOwner);
      m_log.debug("returnUrl: " + returnUrl);
      m_log.debug("page name: " + srcPageName);
    }

    if (returnUrl != null && returnUrl.equals(BajaUtil.getServletContextPath(bcontext, "pref/configNotifRules")))
    {
      if (m_log.isDebugEnabled()) m_log.debug("new page is configNotifRules page ... ");
      resultsPage = new Page("pref/configNotifRules");
    }
    else if (returnUrl != null && returnUrl.equals(BajaUtil.getServletContextPath(bcontext, "pref/publicNotifRules")))
    {
      if (m_log.isDebugEnabled()) m_log.debug("new page is publicNotifRules page ... ");
      resultsPage = new Page("pref/publicNotifRules");
    }
    
    String cacheName = NotifRulesPref.getConfigNotifRuleDevicesPageCacheName(ruleName, ruleOwner);

    if (event.getName().equals("Cancel"))
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("resetting cache ...\n");
      }

      NotifRulesPref.resetCachedObject(bcontext, cacheName);
      if (m_log.isDebugEnabled())
        m_log.debug("NotifRuleEvents.cancelConfigNotifRuleDevices(): OUT"); 

      return doLoad(bcontext, resultsPage, event);
    }

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.cancelConfigNotifRuleDevices(): OUT");

    return doLoad(bcontext, resultsPage, event);
  }


  /**
   * Event handler for assignDevices button press
   * 
   */

  public static EventResult assignDevices(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.assignDevices(): IN");

    String noRulesParam = null;
    HttpServletRequest request = bcontext.getServletRequest();

    noRulesParam = event.getParameter("notifRuleTable:length");
    if (noRulesParam == null || noRulesParam.trim().equals("0"))
      request.setAttribute("noRules", Boolean.TRUE);

    String srcPageName   = page.getName();
    Page resultsPage = new Page("pref/assignDevicesToRules");

    // 1: reset the earlier cache and add the new data

    String cacheName = "assignDevicesToRules";
    
    if (m_log.isDebugEnabled())
      m_log.debug("resetting cache: " + cacheName);

    NotifRulesPref.resetCachedObject(bcontext, cacheName);

    // 2: second cache - rules to devices
    
    cacheName = "assignRulesToDevices";
    
    if (m_log.isDebugEnabled())
      m_log.debug("resetting cache: " + cacheName);
    
    NotifRulesPref.resetCachedObject(bcontext, cacheName);

    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.assignDevices(): OUT");

    return doLoad(bcontext, resultsPage, event);
  }
  
  /**
   * Event handler for saving the devices configured for a rule
   * 
   */

  public static EventResult doConfigDevices(BajaContext bcontext, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.doConfigDevices(): IN");
    
    HttpServletRequest request = bcontext.getServletRequest();
    
    // need to fetch the resource bundle since we need to set the
    // configure devices error message to be displayed in the configNotifRules and publicNotifRules pages
    ResourceBundle rb = NLSUtil.getBundle(((class$oracle$sysman$resources$NotifMsg == null)?
                    (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")):class$oracle$sysman$resources$NotifMsg).getName(), request);
    
    String userName = NotifRulesPref.getCurrentOwner(bcontext);

    if (m_log.isDebugEnabled()) m_log.debug("CURRENT USER NAME FROM SESSION: " + userName);
    
    String ruleName  = page.getProperty("notifRuleName");
    String ruleOwner = page.getProperty("notifRuleOwner");
    String returnUrl = page.getProperty("returnUrl");
    
    if (returnUrl == null) returnUrl = "";
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("ruleName: " + ruleName);
      m_log.debug("ruleOwner: " + ruleOwner);
      m_log.debug("returnUrl: " + returnUrl);
    }

    String cacheName = NotifRulesPref.getConfigNotifRuleDevicesPageCacheName(ruleName, ruleOwner);
    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(bcontext, cacheName);
    
    if (m_log.isDebugEnabled()) m_log.debug("cacheData==null: " + ((cacheData==null)?"true":"false"));

    if (cacheData == null) return doLoad(bcontext, page, event);
    
    Page resultsPage = null;
    String errorMsg  = "";
    String callButtonValueParam = null;
    String sendEmail = null;
    String selectedDevices = null;
    
    callButtonValueParam = event.getParameter("emailCheckbox");

    if (callButtonValueParam == null) sendEmail = "false";
    else                              sendEmail = "true";

    int deviceCount = 0;
    String countStr = event.getParameter("devices:length");

    if (countStr != null && countStr.length() > 0)
      deviceCount = Integer.parseInt(countStr);

    // collect the selected devices as a ';' separated list
    for (int ctr = 0 ; ctr < deviceCount ; ctr++) {
      String key = "devices:assign:" + ctr;

      String val = event.getParameter(key);

      if (val == null || val.trim().length() == 0) continue;

      if (selectedDevices == null)
      {
        
        selectedDevices = val;
      }
      else
      {
        selectedDevices += (";" + val);
      }
    }
    
    if (selectedDevices == null)
    {
      selectedDevices = "";
    }
    
    if (m_log.isDebugEnabled())
    {
      m_log.debug("sendEmail: " + sendEmail);
      m_log.debug("selectedDevices: " + selectedDevices);
    }
    
    cacheData.put("sendEmail", sendEmail);
    cacheData.put("selectedDevices", selectedDevices);
    
    NotifRulesPref.setCachedObject(bcontext, cacheName, cacheData, java.lang.Long.MAX_VALUE);

    if (returnUrl.equals(BajaUtil.getServletContextPath(bcontext, "pref/configNotifRules")))
    {
      if (m_log.isDebugEnabled()) m_log.debug("new page is configNotifRules page ... ");
      resultsPage = new Page("pref/configNotifRules");
    }
    else if (returnUrl.equals(BajaUtil.getServletContextPath(bcontext, "pref/publicNotifRules")))
    {
      if (m_log.isDebugEnabled()) m_log.debug("new page is publicNotifRules page ... ");
      resultsPage = new Page("pref/publicNotifRules");
    }

    // now we need to save the device configuration
    Exception retException = null;
    String[] retValues = new String[3];
    retValues[0] = "false";
    retValues[1] = "false";
    retValues[2] = "";
    
    if (m_log.isDebugEnabled())
    {
            m_log.debug("before calling saveConfigDevicesData");
            m_log.debug("retValues[0]: " + retValues[0]);
            m_log.debug("retValues[1]: " + retValues[1]);
            m_log.debug("retValues[2]: " + retValues[2]);
    }

    retException = saveConfigDevicesData(bcontext, page, retValues);

    if (m_log.isDebugEnabled())
    {
            m_log.debug("after calling saveConfigDevicesData");
            m_log.debug("retValues[0]: " + retValues[0]);
            m_log.debug("retValues[1]: " + retValues[1]);
            m_log.debug("retValues[2]: " + retValues[2]);
    }

    if (retValues[1].equals("true"))
    {
    	return doLoad(bcontext, page, event);
    }

        if (retException == null)
        {
                errorMsg = "";
                if (retValues[0].equals("false"))
                {
                        errorMsg = rb.getString("GATEWAY_NOT_SETUP_MSG");
                }
                if (retValues[2].trim().length() > 0)
                {
                        if (errorMsg.trim().length() > 0) errorMsg += "\n";
                        Object[] objs1 = new Object[] {retValues[2]};
                        errorMsg += MessageFormat.format(rb.getString("NON_AVAIL_DEVICES_MSG"), objs1);
                }
                request.setAttribute("updateSucceeded", "true");
                request.setAttribute("updateSucceededMessage", errorMsg);
        }
        else
        {
                String errorMsgDb = rb.getString("CONFIG_RULE_DEVICES_DB_ERR");
                String errorMsgDbDetails = "";

                if (retException instanceof SQLException)
                {
                        int sqlCode = ((SQLException)retException).getErrorCode();
                        if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode);
                        if (sqlCode == 20204) // exception code when user does not exist
                        {
                                Object[] objs1 = new Object[] {ruleOwner};
                                errorMsgDbDetails = MessageFormat.format(rb.getString("USER_DOES_NOT_EXIST_ERR_MSG"), objs1);
                        }
                        else if (sqlCode == 20300) // exception code for rule does not exist
                        {
                                Object[] objs2 = new Object[] {ruleName};
                                errorMsgDbDetails = MessageFormat.format(rb.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), objs2);
                        }
                        else errorMsgDbDetails = rb.getString("INTERNAL_ERR_MSG") + "\n" + retException.getMessage();
                }
                else errorMsgDbDetails = rb.getString("INTERNAL_ERR_MSG") + "\n" + retException.getMessage();

                request.setAttribute("updateSucceeded", "false");
                request.setAttribute("updateMessage", errorMsgDb);
                request.setAttribute("updateFailedMessage", errorMsgDbDetails);
        }

    if (m_log.isDebugEnabled())
      m_log.debug("resetting cache: " + cacheName);
    
    NotifRulesPref.resetCachedObject(bcontext, cacheName);
    
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.doConfigDevices(): OUT");

    return doLoad(bcontext, resultsPage, event);
  }
  
}
