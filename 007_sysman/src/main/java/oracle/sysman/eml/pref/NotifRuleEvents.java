package oracle.sysman.eml.pref;

import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.cabo.PageUtil;

import org.apache.log4j.Category;

public class NotifRuleEvents implements Constants
{

  private static final Category m_log     = Category.getInstance(oracle.sysman.eml.pref.NotifRuleEvents.class);
  private static final String EMAIL_ADDRESSES_SOURCE = "emailAddresses";
  private static final String EMAIL_ADDR = "emailAddr";
  private static final String EMAIL_FORMAT = "format";
  private static final String SELECTED = "selected";

  /**
   * Common load handler: it checks the parameters each page requires, then either shows the error
   * page or sets up help and renders the page.
   */
  public static EventResult doLoad(BajaContext ac, Page page, PageEvent pageEvent)
  {
    EventResult eventResult;
    if(m_log.isDebugEnabled()) {m_log.debug("NotifRulesPref.doLoad: IN");}
    String[] strArray = null;	
    String pageName = page.getName();
    // Pages not listed here leave strArray null, so checkParams gets no required parameters to
    // check.
    if(pageName.equals("pref/notifRuleDetail"))
      strArray = new String[]{"notifRuleName", "notifRuleOwner"};
    else if (pageName.equals("pref/configNotifRuleDevices"))
      strArray = new String[]{"notifRuleName", "notifRuleOwner", "returnUrl"};
    else if (pageName.equals("pref/assignDataConfirmation"))
      strArray = new String[]{"fromPage"};
    MessageData messageData = new MessageData();
    // If a required request parameter is missing, the error page is shown instead, carrying the
    // collected messages.
    if(PageUtil.checkParams(page, strArray, messageData))
    {
      Page errorPage = new Page("error");
      UIEventResult uieventresult = new UIEventResult(errorPage);
      uieventresult.setDataProvider(messageData.toDataProvider());
      eventResult = uieventresult;
    } else
    {
      setupHelp(ac, page);
      eventResult = new EventResult(page);
    }
    if(m_log.isDebugEnabled()) {m_log.debug("NotifRulesPref.doLoad: OUT");}
    return eventResult;
  }

  public static EventResult doNull (BajaContext ac, Page page, PageEvent pageEvent)
  {
    setupHelp(ac, page);
    return (new EventResult(page));
  }

  public static EventResult doSort(BajaContext ac, Page page, PageEvent pageEvent) throws Throwable
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doSort(): IN");
    }
    
    String cacheName = "";
    // Only the two rule list pages map to a cache. Any other page leaves cacheName empty, and the
    // lookup then presumably finds nothing.
    String currPageName = page.getName();
    if (currPageName.equals("pref/configNotifRules"))
    {
      // Privileged users sort a separate cache from ordinary users, so each sees the sort applied
      // to their own rule list.
      if (LoginUtil.isUserPrivileged(ac))
        cacheName = "superNotifRuleCache";
      else
        cacheName = "myNotifRuleCache";
    }
    else if (currPageName.equals("pref/publicNotifRules"))
    {
      cacheName = "publicNotifRuleCache";
    }
    if(m_log.isDebugEnabled())
    {
      m_log.debug("cacheName: "+cacheName);
    }

    String reqSortValue = (String)pageEvent.getParameter("value");
    String reqSortState = (String)pageEvent.getParameter("state");
    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(ac, cacheName);
    if(cacheData != null)
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Cached data for notif devices setup page found. Sorting based on cached data ...");
      }
      int columnIndex = NotifRulesPref.getSortColumn(reqSortValue, ac, page);
      // getSortState's result is negated to get the ascending flag, so true from it means
      // descending.
      boolean ascending = !(NotifRulesPref.getSortState(reqSortState));


      if(m_log.isDebugEnabled())
      {
        m_log.debug("columnIndex: "+columnIndex+", "+
                    "ascending: "+ascending+", "+
                    "sortValue: "+reqSortValue+", "+
                    "sortState: "+reqSortState);
      }
      GenDataObjectList gendataobjectlist = (GenDataObjectList)cacheData.selectValue(null, "row");
      // With no sort state given, the list's own default order for the column is used. Otherwise
      // the requested direction is applied.
      if(reqSortState == null || "".equals(reqSortState.trim()))
        gendataobjectlist.sort(columnIndex);
      else
        gendataobjectlist.sort(columnIndex, ascending);
      // After a sort the view returns to the first block, and the navigator values are refreshed.
      // They are 1-based, so "value" is start + 1.
      gendataobjectlist.setStart(0);
      cacheData.put("blockSize", ""+gendataobjectlist.getBlockSize());
      cacheData.put("minValue", "1");
      cacheData.put("maxValue", ""+gendataobjectlist.getMax());
      cacheData.put("value", ""+(gendataobjectlist.getStart()+1));
      cacheData.put("column", gendataobjectlist.getColumnData());
    }
    else
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Cached data for notif devices setup page not found. Setting values to page property ...");
      }
      // With no cached list, the sort request is kept on the page so the page can apply it when it
      // builds its data.
      page.setProperty("value", reqSortValue);
      page.setProperty("state", reqSortState);
    }
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doSort(): OUT");
    }
    return doLoad(ac, page, pageEvent);
  }

  public static EventResult doGoto(BajaContext ac, Page page, PageEvent pageEvent)
  {

    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doGoto(): IN");
    }
    // This assumes a "source" parameter is always present; without one, equals throws
    // NullPointerException. Events from other sources return null.
    if (pageEvent.getParameter("source").equals("nrNav"))
    {
      String currPageName = page.getName();
      Page nextPage = null;
      // The navigator's 1-based "value" becomes the flow engine's 0-based page index.
      int nextPageIndex = Integer.parseInt((String)pageEvent.getParameter("value"))-1;
      nextPage = NotifRuleFlowEngine.getNewPage(page, nextPageIndex);
      if (m_log.isDebugEnabled())
      {
        m_log.debug("current page name: "+currPageName);
        m_log.debug("next page name: "+nextPage.getName());
      }
      // Each wizard page first saves its own input. The per-page handler then works out the next
      // page itself, so the nextPage computed above is only used by the final branch.
      if ("pref/notifRuleInfo".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("updating the notif rule info data");
        }
        return updateNotifRuleInfo(ac, page, pageEvent);
      }
      else if ("pref/notifRuleTargets".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("updating the notif rule targets related data");
        }
        return getNewSelectionData(ac, page, pageEvent);
      }
      else if ("pref/notifRuleAvail".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("updating the notif rule availability state related data");
        }
        return getNewAvailData(ac, page, pageEvent);
      }
      else if ("pref/notifRuleMetrics".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("updating the notif rule metrics related data");
        }
        return getNewMetricSelectionData(ac, page, pageEvent);
      }
      else if ("pref/notifRuleIndexes".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("updating the notif rule metrics related data");
        }
        return getNewIndexSelectionData(ac, page, pageEvent);
      }
      else if ("pref/notifRuleActions".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("updating the notif rule actions related data");
        }
        return getNewActionsData(ac, page, pageEvent);
      }
      else if ("pref/notifRuleReview".equals(currPageName))
      {
        if (m_log.isDebugEnabled())
        {
          m_log.debug("from review page ...");
        }
        return getNewReviewData(ac, page, pageEvent);
      }
      else
      {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("NotifRuleEvents.doGoto(): OUT");
      }
        return doLoad(ac, nextPage, pageEvent);
      }
    }
    else
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("NotifRuleEvents.doGoto(): OUT");
      }
      return null;
    }
  }

  public static EventResult doGotoForTable(BajaContext ac, Page page, PageEvent pageEvent)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doGotoForTable(): IN");
    }

    // "value" is the 1-based row number picked in the table navigator.
    int start = Integer.parseInt((String)pageEvent.getParameter("value"));
    if(m_log.isDebugEnabled())
    {
      m_log.debug("start: "+start);
    }
    String cacheName = "";
    String currPageName = page.getName();
    if (currPageName.equals("pref/configNotifRules"))
    {
      if (LoginUtil.isUserPrivileged(ac))
        cacheName = "superNotifRuleCache";
      else
        cacheName = "myNotifRuleCache";
    }
    else if (currPageName.equals("pref/publicNotifRules"))
    {
      cacheName = "publicNotifRuleCache";
    }
    if(m_log.isDebugEnabled())
    {
      m_log.debug("cacheName: "+cacheName);
    }

    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(ac, cacheName);
    if(cacheData != null)
    {
      GenDataObjectList gendataobjectlist = (GenDataObjectList)cacheData.selectValue(null, "row");
      if(gendataobjectlist != null)
        if(start > 0)
        {
          gendataobjectlist.setStart(start-1);
          cacheData.put("blockSize", ""+gendataobjectlist.getBlockSize());
          cacheData.put("minValue", "1");
          cacheData.put("maxValue", ""+gendataobjectlist.getMax());
          cacheData.put("value", ""+(gendataobjectlist.getStart()+1));
        }
    }
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doGotoForTable(): OUT");
    }
    return doLoad(ac, page, pageEvent);
  }

  public static EventResult updateNotifRuleInfo(BajaContext ac, Page page, PageEvent pageEvent)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.updateNotifRuleInfo(): IN");
    }

    String notifRuleName = (String)pageEvent.getParameter("notifRuleName");
    String notifRuleDesc = (String)pageEvent.getParameter("notifRuleDesc");
    String targetTypesCheckbox = (String)pageEvent.getParameter("makePublicCheckbox");
    String targetType = (String)pageEvent.getParameter("itemTypeChoice");
    String targetRadioButton = (String)pageEvent.getParameter("typeRadioButton");
    String publicRuleKey;
    // An unchecked checkbox is not submitted at all, so a null value means "not public".
    if(targetTypesCheckbox == null)
    {
      publicRuleKey = "false";
    }
    else
    {
      publicRuleKey = "true";
    }
    // A missing type becomes "" so the later equals checks cannot throw; "" then counts as "no
    // type chosen".
    if (targetType == null)
      targetType = "";
    if(m_log.isDebugEnabled())
    {
      m_log.debug("rule name from event parameter: "+notifRuleName);
      m_log.debug("rule desc from event parameter: "+notifRuleDesc);
      m_log.debug("public rule from event parameter: "+publicRuleKey);
      m_log.debug("targetType from event parameter: "+targetType);
      m_log.debug("selectMode from event parameter: "+targetRadioButton);
    }
    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(ac, "notifRuleCache");
    if(cacheData == null)
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("\n\t\t\tObject not found in cache for updateNotifRuleInfo() ...\n");
      }
      DictionaryData dictionarydata2 = new DictionaryData();
      dictionarydata2.put("notifRuleName", notifRuleName);
      dictionarydata2.put("notifRuleDesc", notifRuleDesc);
      // On first creation the flag is stored under "publicRuleKey", while the update path below
      // stores it under "publicRule".
      dictionarydata2.put("publicRuleKey", publicRuleKey);
      dictionarydata2.put("itemTypeChoice", targetType);
      dictionarydata2.put("typeRadioButton", targetRadioButton);
      DictionaryData newCacheData = new DictionaryData();
      newCacheData.put("notifRuleInfo", dictionarydata2);
      // targetRadioButton must be non-null here and below. A missing typeRadioButton parameter
      // throws NullPointerException.
      if (targetRadioButton.equals("0"))
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug("setting the selectedItems property in cache to: %");
        }

        newCacheData.put("selectedItems", "%");
      }
      NotifRulesPref.setCachedObject(ac, "notifRuleCache", newCacheData, 0x7fffffffffffffffL);
    }
    else
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("\n\t\t\tObject found in cache for updateNotifRuleInfo() ...\n");
      }
      //Update the cache
      String cachedTargetType = "";
      String notifRuleMode = "";
      DictionaryData notifRuleInfoDict =
        (DictionaryData)cacheData.selectValue(null, "notifRuleInfo");
      if (notifRuleInfoDict != null)
      {
        cachedTargetType = (String)notifRuleInfoDict.selectValue(null, "itemTypeChoice");
        String cachedRadioButton = (String)notifRuleInfoDict.selectValue(null, "typeRadioButton");
        notifRuleMode = (String)cacheData.selectValue(null, "mode");
        // In edit mode the cached rule name wins over the submitted one, so an existing rule keeps
        // its name.
        if ((notifRuleMode != null) && (notifRuleMode.equals("edit")))
          notifRuleName = (String)notifRuleInfoDict.selectValue(null, "notifRuleName");
        if(m_log.isDebugEnabled())
        {
          m_log.debug("cached target type: "+cachedTargetType);
          m_log.debug("cached select mode: "+cachedRadioButton);
          m_log.debug("cached mode: "+notifRuleMode);
          m_log.debug("cached rule name: "+notifRuleName);
        }
      }
      else
        notifRuleInfoDict = new DictionaryData();

      notifRuleInfoDict.put("notifRuleName", notifRuleName);
      notifRuleInfoDict.put("notifRuleDesc", notifRuleDesc);
      notifRuleInfoDict.put("publicRule", publicRuleKey);
      notifRuleInfoDict.put("itemTypeChoice", targetType);
      notifRuleInfoDict.put("typeRadioButton", targetRadioButton);
      cacheData.put("notifRuleInfo", notifRuleInfoDict);
      // Targets, metrics and render modes depend on the target type. A different type invalidates
      // them, so they are reset to empty or default values.
      if (targetType.equals(cachedTargetType))
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug("target type selection has not changed");
        }
      }
      else
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug("target type selection has changed and so clearing off previously selected targets and metrics");
        }
        cacheData.put("selectedItems", "");
        cacheData.put("selectedMetrics", "");
        cacheData.put("availRenderMode", NotifRulesPref.getAvailRenderDefaultValue(targetType));
        cacheData.put("sevRenderMode", "2");
      }
      // Select mode "0" always resets selectedItems to "%", even when the type has not changed.
      // That way a switch to "all" replaces an earlier explicit target list.
      if (targetRadioButton.equals("0"))
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug("setting the selectedItems property in cache to: %");
        }
        cacheData.put("selectedItems", "%");
      }
    }
    //if rule name entered and targetType not ""
    //then goto next page..
    //else show error on the same page and dont goto next page..
    String nextPageName = "";
    Page nextPage = null;
    // The user only moves forward with a non-blank rule name and a chosen target type. Select mode
    // "0" skips the targets page and goes straight to availability. Otherwise the info page is
    // shown again, with error flags set on the request.
    if((notifRuleName.trim().length() != 0) && (!"".equals(targetType)))
    {
      if (targetRadioButton.equals("0"))
      {
        nextPage = new Page("pref/notifRuleAvail");
      }
      else
      {
        nextPage = new Page("pref/notifRuleTargets");
      }
    }
    else
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("\n\tSHOW NOTIF RULE INFO PAGE AGAIN\n");
      }
      nextPageName = "pref/notifRuleInfo";
      nextPage = new Page(nextPageName);
      nextPage.setProperty("infoPageVisited", "true");
      HttpServletRequest servletreq = ac.getServletRequest();
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Setting the notif rule info error properties to the http servlet request ...");
      }
      //check for blank
      if (notifRuleName.trim().length() == 0)
        servletreq.setAttribute("showEmptyRuleNameError", Boolean.TRUE);
      if ("".equals(targetType))
        servletreq.setAttribute("showEmptyTargetTypeError", Boolean.TRUE);
    }
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.updateNotifRuleInfo(): OUT");
    }
    return doLoad(ac, nextPage, pageEvent);
  }
    
  //Handler for the selection of the available notification targets
  public static EventResult getNewSelectionData(BajaContext ac, Page page, PageEvent pageEvent)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.getNewSelectionData(): IN");
    }

    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(ac, "notifRuleCache");
    if(m_log.isDebugEnabled())
    { m_log.debug("cacheData==null: "+(cacheData==null? "true":"false")); }

    //No cached rule data: just reload the page
    if(cacheData == null)
    {
      return doLoad(ac, page, pageEvent);
    }

    Page nextPage = null;
    String nextPageName = "";
    String selectedTargets = "";
    // This assumes notifRuleInfo was cached by updateNotifRuleInfo. If that entry is missing, the
    // cast chain throws NullPointerException.
    String itemTypeChoice = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "itemTypeChoice");
    String targetRadioButton = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "typeRadioButton");
    if(m_log.isDebugEnabled()) { m_log.debug("selectMode: "+targetRadioButton); }
    if (pageEvent.getName().equals("goto"))
    {
      String currPageName = page.getName();
      // The "value" parameter is 1-based and the flow engine index is 0-based, so value "3" gives
      // index 2. A non-numeric value throws NumberFormatException.
      nextPage = NotifRuleFlowEngine.getNewPage(page, Integer.parseInt((String)pageEvent.getParameter("value"))-1);
      if (m_log.isDebugEnabled())
      {
        m_log.debug("current page name: "+currPageName);
        m_log.debug("next page name: "+nextPage.getName());
      }
      selectedTargets = (String)pageEvent.getParameter("selectTarget:trailing:items");
      if(m_log.isDebugEnabled()) { m_log.debug("selectedItems: "+selectedTargets); }

      if(nextPage.getName().equals("pref/notifRuleAvail"))
      {
        // Moving on to the availability page needs at least one selected target, unless the select
        // mode is "0". A blank selection keeps the user on the targets page and flags
        // showEmptyTargetsError on the request.
        if(((selectedTargets != null) && (selectedTargets.trim().length() != 0)) ||
            (targetRadioButton.equals("0")))
        {
          if(m_log.isDebugEnabled()) { m_log.debug("\n\tGO TO AVAIL PAGE\n"); }
        }
        else
        {
          if(m_log.isDebugEnabled()) { m_log.debug("\n\tDO NOT GO TO AVAIL PAGE\n"); }
          nextPageName = "pref/notifRuleTargets";
          nextPage = new Page(nextPageName);
          HttpServletRequest servletreq = ac.getServletRequest();
          if(m_log.isDebugEnabled())
          {
            m_log.debug("Setting the targets page error properties to the http servlet request ...");
          }
          servletreq.setAttribute("showEmptyTargetsError", Boolean.TRUE);
        }
      }
      else if (nextPage.getName().equals("pref/notifRuleInfo"))
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug("setting infoPageVisited property to true for notifRuleInfo page");
        }
        nextPage.setProperty("infoPageVisited", "true");
      }
    }
    if(m_log.isDebugEnabled()) { m_log.debug("\n\tsetting selected items back to cache"); }
    // A missing shuttle parameter leaves the cached selection as it was, while an empty string
    // clears it.
    if(selectedTargets != null)
    {
      cacheData.put("selectedItems", selectedTargets);
    }
    // The rule cache is written back with a Long.MAX_VALUE lifetime, so it stays until replaced or
    // removed; the same lifetime is used when the cache is first created.
    NotifRulesPref.setCachedObject(ac, "notifRuleCache", cacheData, 0x7fffffffffffffffL);

    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.getNewSelectionData(): OUT");
    }
    // When the event is not "goto", nextPage is still null here, so doLoad receives a null page
    // and fails on page.getName().
    return doLoad(ac, nextPage, pageEvent);

  }


}
