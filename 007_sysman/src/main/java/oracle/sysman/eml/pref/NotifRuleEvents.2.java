package oracle.sysman.eml.pref;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

public class NotifRuleEvents implements Constants
{
  /**
   * Holds the NotifMsg class once it has been looked up in getNewActionsData, so the lookup by
   * name runs only on first use.
   */
  static Class class$oracle$sysman$resources$NotifMsg;

  /*
   * Stores the availability check boxes in the rule cache and moves on to the next page.
   */
  public static EventResult getNewAvailData(BajaContext context, Page paramPage, PageEvent paramEvent) {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewAvailData(): IN");

    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(context, "notifRuleCache");

    if(m_log.isDebugEnabled())
      m_log.debug("cacheData==null: " + (cacheData==null ? "true" : "false"));

    // No cached rule data: just load the page
    if(cacheData == null) {
      return doLoad(context, paramPage, paramEvent);
    }

    Page nextPage = null;

    DictionaryData notifRuleInfoObj = (DictionaryData)cacheData.selectValue(null, "notifRuleInfo");
    String usrSelctdNtfnRuleType = (String)notifRuleInfoObj.selectValue(null, "itemTypeChoice");
    // Bit 1 is always set; each checked box adds its bits
    int availAlertsChkBoxCount = 1;
    // Get all conditional availability check boxes
    // We actually get a bit combination for each avail check box
    for ( int aicb=0; aicb < NotifRulesPref.m_availNames.length; aicb++ ) {

      // Each check box posts its own bit value, and unchecked boxes post nothing. Integer.decode
      // also accepts "0x" hex or a leading-zero octal form, and a non-numeric value throws
      // NumberFormatException.
      String aicb_bc = paramEvent.getParameter(NotifRulesPref.m_availNames[aicb]);
      if (aicb_bc != null)
        availAlertsChkBoxCount |= Integer.decode(aicb_bc).intValue();
    }
    // Worked example: boxes posting "2" and "8" give 1|2|8 = 11, so "11" is cached. With no box
    // checked the result is "1".
    String availData = new Integer(availAlertsChkBoxCount).toString();

    if(m_log.isDebugEnabled())
      m_log.debug("availRender: " + availData);

    if(paramEvent.getName().equals("goto")) {
        String currentPageName = paramPage.getName();
        // "value" is a 1-based page number, so "3" selects flow index 2. A missing or non-numeric
        // value makes parseInt throw.
        int newPageId = Integer.parseInt(paramEvent.getParameter("value"))-1;
        nextPage = NotifRuleFlowEngine.getNewPage(paramPage, newPageId);
        if(m_log.isDebugEnabled()) {
          m_log.debug("current page name: " + currentPageName);
          m_log.debug("next page name: " + nextPage.getName());
        }
        /******************************************************************************************/
        /*                                  SPECIAL MANIPULATIONS                                 */
        /******************************************************************************************/
        if(nextPage.getName().equals("pref/notifRuleMetrics")) {

          if(m_log.isDebugEnabled()) {
            m_log.debug("\n\tGO TO METRICS PAGE\n");
          }

        }// if nextPage.getName().equals("pref/notifRuleMetrics")
        else if(nextPage.getName().equals("pref/notifRuleTargets")) {
          // SKIP TARGET PAGE
          String selectMode = (String)notifRuleInfoObj.selectValue(null, "typeRadioButton");
          if(m_log.isDebugEnabled())
            m_log.debug("selectMode: " + selectMode);

          // Type mode "0" does not use the targets page, so this sends the flow back to the info
          // page. It also marks that page as already visited.
          if(selectMode.equals("0")) {
            // BACK TO INFO PAGE
            nextPage = new Page("pref/notifRuleInfo");
            nextPage.setProperty("infoPageVisited", "true");
            if(m_log.isDebugEnabled())
              m_log.debug("skip Targets page; BACK to INFO page");
          }
        }
    } // if event.getName().equals("goto")
    /******************************************************************************************/
    /*                                  END SPECIAL MANIPULATIONS                             */
    /******************************************************************************************/

    if(m_log.isDebugEnabled())
      m_log.debug("\n\tsetting selected items back to cache");

    if(availData != null)
      cacheData.put("availRenderMode", availData);
    else
      cacheData.put("availRenderMode", NotifRulesPref.getAvailRenderDefaultValue(usrSelctdNtfnRuleType));

    // All wizard handlers read and write this one cached dictionary under "notifRuleCache". It is
    // stored back with a Long.MAX_VALUE lifetime after every step.
    NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewAvailData(): OUT");

    // nextPage stays null unless the event is "goto".
    return doLoad(context, nextPage, paramEvent);
  }// getNewAvailData

  public static EventResult getNewMetricSelectionData(BajaContext context, Page paramPage, PageEvent paramEvent) {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewMetricSelectionData(): IN");

    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(context, "notifRuleCache");

    if(m_log.isDebugEnabled())
      m_log.debug("cacheData==null: " + (cacheData==null ? "true" : "false"));

    // No cached rule data: just load the page
    if(cacheData == null) {
      return doLoad(context, paramPage, paramEvent);
    }

    Page nextPage = null;
    String selectedMetricsData = "";
    String selectedSevData = "";

    // Starts at 1 like the availability mask, so a result of exactly "1" means no status box was
    // checked. The empty-status-conditions error below relies on this.
    int sevAlertsChkBoxCount = 1;
    // Get all status alert check boxes
    // We actually get a bit combination for each sev alerts check box
    for ( int sacb=0; sacb < NotifRulesPref.m_sevNames.length; sacb++ ) {

      String sacb_bc = paramEvent.getParameter(NotifRulesPref.m_sevNames[sacb]);
      if (sacb_bc != null)
        sevAlertsChkBoxCount |= Integer.decode(sacb_bc).intValue();
    }
    selectedSevData = new Integer(sevAlertsChkBoxCount).toString();

    if(m_log.isDebugEnabled())
      m_log.debug("sevRender: " + selectedSevData);

    // Read before the page switch because the metric selection check needs the cached availability
    // mask.
    String curAvailRenderVal = (String)cacheData.selectValue(null, "availRenderMode");
    if(paramEvent.getName().equals("goto")) {
        String currentPageName = paramPage.getName();
        String val = paramEvent.getParameter("value");
        int newPageId = Integer.parseInt(val)-1;
        nextPage = NotifRuleFlowEngine.getNewPage(paramPage, newPageId);
        if(m_log.isDebugEnabled()) {
          m_log.debug("value: " + val);
          m_log.debug("index: " + newPageId);
          m_log.debug("newPage.getName(): " + nextPage.getName());
        }
        /******************************************************************************************/
        /*                                  SPECIAL MANIPULATIONS                                 */
        /******************************************************************************************/
        if(nextPage.getName().equals("pref/notifRuleTargets")) {
          String selectMode = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "typeRadioButton");
        }
        else if(nextPage.getName().equals("pref/notifRuleIndexes")) {
          // The selected list holds metric names separated by ";".
          selectedMetricsData = paramEvent.getParameter("selectMetrics:trailing:items");
          if(m_log.isDebugEnabled())
            m_log.debug("selectedMetrics: " + selectedMetricsData);
          //metric selection check
          if (NotifRuleEvents.metricsSelectionErrorOccurred(selectedMetricsData, selectedSevData, curAvailRenderVal)) {//there was an error on this page if true returned
             if(m_log.isDebugEnabled())
               m_log.debug("\n\tSHOW METRICS PAGE AGAIN\n");

             nextPage = new Page("pref/notifRuleMetrics");

             HttpServletRequest httpServReq = context.getServletRequest();
             if(m_log.isDebugEnabled())
               m_log.debug("Setting the metrics page error properties to the http servlet request ...");
             if(selectedMetricsData == null || selectedMetricsData.trim().length() == 0)
                httpServReq.setAttribute("showEmptyMetricsError", Boolean.TRUE);
             // Only the base bit is set here, so no status condition was chosen.
             if( (selectedSevData.trim()).equals("1") )
                httpServReq.setAttribute("showEmptyStatusConditionsError", Boolean.TRUE);
          } //if metric selection error
          else {
            // Stays true only while no selected metric maps to a non-blank key column. In that
            // case the indexes page is skipped and the flow moves to the actions page.
            boolean showIndexPage = true;
            HashMap keys2ColumnsHash = (HashMap)(cacheData.selectValue(null, "keyColumnMap"));
            if(keys2ColumnsHash != null) {
              if(m_log.isDebugEnabled())
                m_log.debug("keyColumnMap.size(): " + keys2ColumnsHash.size());

              StringTokenizer strTkn = new StringTokenizer(selectedMetricsData, ";");
              while(strTkn != null && strTkn.hasMoreTokens()) {
                // A metric missing from keyColumnMap counts as having no key columns.
                String keyColumnVal = (String)keys2ColumnsHash.get(strTkn.nextToken());
                if(keyColumnVal != null && keyColumnVal.trim().length() > 0) {
                   showIndexPage = false;
                   if(m_log.isDebugEnabled())
                     m_log.debug("at least one metric has indexes. Show Index page");

                   break;
                }
              } //while tok
            }

            // No selected metric has key columns: skip the indexes page
            if( showIndexPage ) {
              nextPage = new Page("pref/notifRuleActions");
            }
          }
        }

        if(m_log.isDebugEnabled()) {
          m_log.debug("current page name: " + currentPageName);
          m_log.debug("index: " + newPageId);
          m_log.debug("next page name: " + nextPage.getName());
        }

        // Read again after the page choice so the cache keeps the submitted selection even when
        // the metrics page is shown again with an error. Outside a "goto" event this stays "", and
        // "" is what gets cached.
        selectedMetricsData = paramEvent.getParameter("selectMetrics:trailing:items");
        if(m_log.isDebugEnabled()) {
          m_log.debug("selectedMetrics: " + selectedMetricsData);
        }
    } // if event.getName().equals("goto")
    /******************************************************************************************/
    /*                                  END SPECIAL MANIPULATIONS                             */
    /******************************************************************************************/

    String availableMetrics = paramEvent.getParameter("selectMetrics:leading:items");
    if(m_log.isDebugEnabled()) {
      m_log.debug("availableMetrics: " + availableMetrics);
      m_log.debug("selectedMetrics: " + selectedMetricsData);
    }

    // Nothing left in the available list means all metrics are selected
    if(availableMetrics != null && availableMetrics.trim().length() != 0)
      cacheData.put("allMetricsSelected", "false");
    else
      cacheData.put("allMetricsSelected", "true");

    if(selectedMetricsData != null)
      cacheData.put("selectedMetrics", selectedMetricsData);
    else
      cacheData.put("selectedMetrics", "");

    // selectedSevData is always set above, so the "2" default applies only if that changes.
    if(selectedSevData != null)
      cacheData.put("sevRenderMode", selectedSevData);
    else
      cacheData.put("sevRenderMode", "2");

    NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewMetricSelectionData(): OUT");

    return  NotifRuleEvents.doLoad(context, nextPage, paramEvent);
  }// getNewMetricSelectionData

  /*
   * Stores the key values chosen on the indexes page in the rule cache. Going on to the actions
   * page while a key column is set to specific values but none were entered shows the indexes
   * page again with an error.
  */

  public static EventResult getNewIndexSelectionData(BajaContext context, Page paramPage, PageEvent paramEvent) {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewIndexSelectionData(): IN");

    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(context, "notifRuleCache");

    if(m_log.isDebugEnabled())
      m_log.debug("cacheData==null: " + (cacheData==null ? "true" : "false"));

    // No cached rule data: just load the page
    if(cacheData == null) {
      return NotifRuleEvents.doLoad(context, paramPage, paramEvent);
    }

    Page nextPage = null;
    String currentPageName;
    // For any other event no index choices are read, and the cache is only stored back.
    if(paramEvent.getName().equals("goto")) {
        // Obtain current page name
        currentPageName = paramPage.getName();
        // Obtain newpage id
        String val = paramEvent.getParameter("value");
        int newPageId = Integer.parseInt(val)-1;
        // Obtain new page
        nextPage = NotifRuleFlowEngine.getNewPage(paramPage, newPageId);
        if(m_log.isDebugEnabled()) {
          m_log.debug("value: " + val);
          m_log.debug("index: " + newPageId);
          m_log.debug("newPage.getName(): " + nextPage.getName());
        }
        // Obtain list of all parameters
        Enumeration paramNames = paramEvent.getParameterNames();
        // This loop only logs the submitted parameters and changes nothing.
        while (paramNames.hasMoreElements()) {
        	String paramName = (String)paramNames.nextElement();
        	String paramValue = paramEvent.getParameter(paramName);
					if(m_log.isDebugEnabled())
						m_log.debug( paramName+"="+paramValue);
        }
        // Map metric with row number
        HashMap metricWithRowNum = (HashMap)(cacheData.selectValue(null, "metricWithRowNumMap"));
        // Missing maps are replaced with empty ones, so an absent keyColumnMap means the loop
        // below runs zero times and no error is raised.
        if ( metricWithRowNum == null)
        	metricWithRowNum = new HashMap();
        // Map key with selected value
        HashMap keysWithValueSelected = (HashMap)(cacheData.selectValue(null, "selectedKeyValueMap"));
        if ( keysWithValueSelected == null)
        	keysWithValueSelected = new HashMap();

        HashMap keyColumnsV = (HashMap)(cacheData.selectValue(null, "keyColumnMap"));
        if ( keyColumnsV == null)
        	keyColumnsV = new HashMap();

        // Set when a key column asks for specific values but none were entered
        boolean wizardError = false;
        // Run through every metric
        for (String metricName : (Set<String>) keyColumnsV.keySet()) {

		      	if(m_log.isDebugEnabled())
		      		m_log.debug("key="+metricName);

              if (metricName ==null)
              {
                continue;
              }

            	// Metrics with no row number are not rendered in the index table, so they are
            	// skipped.
            	String metricWithRowNum1 = (String)metricWithRowNum.get(metricName);

		      	if(m_log.isDebugEnabled())
		      		m_log.debug("keyWithRowNum="+metricWithRowNum1);

              if (metricWithRowNum1 ==null)
              {
                continue;
              }

       			// Each table row's radio button is posted as "indexTable:rbtn|<row>". For row "2"
       			// that is "indexTable:rbtn|2".
       			String choice = paramEvent.getParameter("indexTable:rbtn|"+metricWithRowNum1);
		      	if(m_log.isDebugEnabled())
		      		m_log.debug("val="+choice);

            	// All/Else statement; nothing to do when the table is empty
            	if ( choice != null && choice.trim().length() != 0 ) {
	            	// Is it a Radio button? If yes what choice? All?
      	      		if ( choice.equals("0")) {
	            		// All choice: store the wildcard
	            			keysWithValueSelected.put(metricName, "%");
            	  	} else {
	            		// Else choice, so get the selected values
  	              		String selKeys = paramEvent.getParameter("indexTable:"+metricWithRowNum1);
  	              		if(m_log.isDebugEnabled())
  		            		m_log.debug("selectedKeys="+selKeys);

                    // Choosing specific values but entering none still stores "" so the rest of
                    // the choices survive. The error only takes effect when moving on to the
                    // actions page.
                    if ((selKeys == null) || (selKeys.trim().length() == 0))
                    {
                      wizardError = true;
                      selKeys = "";
                    }
	            		keysWithValueSelected.put(metricName, selKeys);
	      	        }// else ( choice.equals("0")
      	      	}// if table not empty
        }// for metricNum

    		// Stored even when wizardError is set, so the indexes page shows the user's entries
    		// again.
    		cacheData.put("selectedKeyValueMap", keysWithValueSelected);

        if(nextPage.getName().equals("pref/notifRuleMetrics")) {
        	String selectMode = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "typeRadioButton");
        } else if(nextPage.getName().equals("pref/notifRuleActions")) {

        	if ( m_log.isDebugEnabled())
        		m_log.debug("Indexes -> Methods event.toQueryString(): "+paramEvent.toQueryString());
        	// Going back to the metrics page ignores the error. Only the forward step to actions
        	// is blocked.
        	if ( wizardError == true ) {
        		// show index page again
	             if(m_log.isDebugEnabled())
	               m_log.debug("\n\tSHOW INDEXES PAGE AGAIN\n");

	             nextPage = new Page("pref/notifRuleIndexes");
	             HttpServletRequest httpServReq = context.getServletRequest();
	             if(m_log.isDebugEnabled())
	               m_log.debug("Setting the indexes page error properties to the http servlet request ...");
	             httpServReq.setAttribute("showEmptyIndexesError", Boolean.TRUE);
        	}

        }
        if(m_log.isDebugEnabled()) {
          m_log.debug("current page name: " + currentPageName);
          m_log.debug("index: " + newPageId);
          m_log.debug("next page name: " + nextPage.getName());
        }
   }// paramEvent.getName().equals("goto")

   NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewIndexSelectionData(): OUT");

    return NotifRuleEvents.doLoad(context, nextPage, paramEvent);
  }// getNewIndexSelectionData

  public static EventResult doSearch(BajaContext paramBajaContext, Page paramPage, PageEvent pageEvent) {
    paramBajaContext.getServletRequest();

    String searchKey = pageEvent.getParameter("search");

    if (searchKey == null)
      searchKey = "";

    paramPage.setProperty("search", searchKey);
    // Every search resets the page's "value" property to "1".
    paramPage.setProperty("value", "1");
    return new EventResult(paramPage);
  }

  //
  // Stores the e-mail and device choices of the actions page in the rule cache
  //
  public static EventResult getNewActionsData(BajaContext context, Page paramPage, PageEvent paramEvent) {

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewActionsData(): IN");

    HttpServletRequest httpServReq = context.getServletRequest();
    NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null
        ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg"))
        : class$oracle$sysman$resources$NotifMsg).getName(), httpServReq);

    String userName = NotifRulesPref.getCurrentOwner(context);
    if(m_log.isDebugEnabled())
      m_log.debug("CURRENT USER NAME FROM SESSION: " + userName);

    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(context, "notifRuleCache");

    if(m_log.isDebugEnabled())
      m_log.debug("cacheData==null: " + (cacheData==null ? "true" : "false"));

    // No cached rule data: just load the page
    if(cacheData == null) {
      return NotifRuleEvents.doLoad(context, paramPage, paramEvent);
    }

    String sendEmailNotif = null;
    String selectedDevices = null;
    //
    //Get the send email parameter
    //
    sendEmailNotif = (paramEvent.getParameter("emailCheckbox") == null ? "false" : "true");
    //
    //Get the list of selected devices
    //
    String strValue = paramEvent.getParameter("devices:length");
    int deviceCount = 0;
    // "devices:length" gives the row count of the devices list. A blank value means zero rows, and
    // a non-numeric value throws NumberFormatException.
    if (strValue != null && strValue.length() > 0)
      deviceCount = Integer.parseInt(strValue);

    for (int i=0; i < deviceCount; i++) {
        strValue = paramEvent.getParameter("devices:assign:"+ i);
        // Blank rows are skipped and the rest are joined with ";". Rows "a", "" and "b" give
        // "a;b".
        if (strValue != null && strValue.trim().length() > 0) {
            if (selectedDevices == null)
            	selectedDevices = strValue;
          	else
            	selectedDevices += (";" + strValue);
        }
    }
    if (selectedDevices == null)
      selectedDevices = "";
    if(m_log.isDebugEnabled()) {
      m_log.debug("sendEmail: "+sendEmailNotif);
      m_log.debug("selectedDevices: "+selectedDevices);
    }
    // "mode" must already be in the cache, because a missing entry throws here when trim is
    // called.
    String mode = ((String)cacheData.selectValue(null, "mode")).trim();
    if (m_log.isDebugEnabled())
      m_log.debug("mode from cache: "+mode);

    paramPage.getName();
    String val = paramEvent.getParameter("value");
    // Unlike the other handlers, this one does not check the event name, so every event must carry
    // a numeric "value".
    int newPageIndex = Integer.parseInt(val)-1;
    Page nextPage = NotifRuleFlowEngine.getNewPage(paramPage, newPageIndex);

    if(nextPage.getName().equals("pref/notifRuleIndexes")) {
        boolean showIndexPage = true;
        HashMap keys2ColumnsHash = (HashMap)(cacheData.selectValue(null, "keyColumnMap"));
        if(keys2ColumnsHash != null) {
          if(m_log.isDebugEnabled())
            m_log.debug("keyColumnMap.size(): " + keys2ColumnsHash.size());
          // The "selectedMetrics" value cached by the metrics step decides whether stepping back
          // lands on the indexes page.
          String selMet = (String)cacheData.selectValue(null, "selectedMetrics");

          StringTokenizer strTkn = new StringTokenizer(selMet, ";");
          while(strTkn != null && strTkn.hasMoreTokens()) {
            String keyColumnVal = (String)keys2ColumnsHash.get(strTkn.nextToken());
            if(keyColumnVal != null && keyColumnVal.trim().length() > 0) {
               showIndexPage = false;

              if(m_log.isDebugEnabled())
                 m_log.debug("at least one metric has indexes. Show Index page");

              break;
            }
          }
        }

        // No selected metric has key columns: go back to the metrics page instead
        if(showIndexPage) {
          nextPage = new Page("pref/notifRuleMetrics");
        }
    }

    cacheData.put("sendEmail", sendEmailNotif);
    cacheData.put("selectedDevices", selectedDevices);

    NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewActionsData(): OUT");

    return NotifRuleEvents.doLoad(context, nextPage, paramEvent);
  }// getNewActionsData


}
