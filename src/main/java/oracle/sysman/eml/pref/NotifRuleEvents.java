/*
 * Handles the web events of the notification-rule pages: a multi-step wizard that creates or edits
 * a rule, the rule lists, per-rule device setup, device-to-rule assignment and the user's e-mail
 * preferences. Wizard handlers copy each page's input into the session cache "notifRuleCache"
 * through NotifRulesPref. They take the next page from NotifRuleFlowEngine, and may swap in
 * another page to skip a step or to show an error flag set on the request. The review page's OK
 * handler reads that cache, calls a stored procedure and resets the cache. Almost every handler
 * ends in doLoad, which checks the page's required properties and sets its help topic.
 */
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;
import java.util.StringTokenizer;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.sysman.resources.NotifMsg;
import java.util.ArrayList;
import java.util.HashSet;
import oracle.sysman.emSDK.sec.auth.OSSOLogin;
import oracle.sysman.eml.admin.rep.AdminUtil;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import java.util.Iterator;
import java.util.Vector;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import java.sql.ResultSet;
import java.sql.Types;
import oracle.jdbc.OracleTypes;
import java.util.Hashtable;
import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.resources.CommonResourceBundle;

/**
 * All members are static, so the class holds no per-instance state. Handlers share data only
 * through the session caches reached by NotifRulesPref and through the request attributes they set
 * for the page about to render. The Class fields below are filled on first use by class$ and then
 * reused by every later call.
 */
public class NotifRuleEvents implements Constants
{

  /**
   * Shared logger for all handlers. Debug output is wrapped in isDebugEnabled checks, so the
   * message strings are only built when debug logging is on; errors from database calls are logged
   * unconditionally with their stack trace.
   */
  private static final Category m_log     = Category.getInstance(oracle.sysman.eml.pref.NotifRuleEvents.class);
  private static final String EMAIL_ADDRESSES_SOURCE = "emailAddresses";
  private static final String EMAIL_ADDR = "emailAddr";
  private static final String EMAIL_FORMAT = "format";
  private static final String SELECTED = "selected";

  /**
   * Common exit of the handlers. For the three pages that need query properties, it lists the
   * property names, and PageUtil.checkParams decides whether the page may render. A true result
   * sends the user to the generic "error" page, with the collected messages as its data provider.
   * Otherwise the page's help topic is set and the page itself is rendered. Other page names pass
   * a null list. The page argument is used right away through getName, so callers must pass a
   * page.
   */
  public static EventResult doLoad(BajaContext ac, Page page, PageEvent pageEvent)
  {
    EventResult eventResult;
    if(m_log.isDebugEnabled()) {m_log.debug("NotifRulesPref.doLoad: IN");}
    String[] strArray = null;	
    String pageName = page.getName();
    // pref/notifRuleDetail needs the rule name and owner that viewNotifRule sets.
    // pref/configNotifRuleDevices also needs the returnUrl that configureDevices sets.
    // pref/assignDataConfirmation needs the fromPage that doAssignData sets when the user switches
    // views with unsaved changes.
    if(pageName.equals("pref/notifRuleDetail"))
      strArray = new String[]{"notifRuleName", "notifRuleOwner"};
    else if (pageName.equals("pref/configNotifRuleDevices"))
      strArray = new String[]{"notifRuleName", "notifRuleOwner", "returnUrl"};
    else if (pageName.equals("pref/assignDataConfirmation"))
      strArray = new String[]{"fromPage"};
    MessageData messageData = new MessageData();
    // The MessageData object collects whatever checkParams reports, and only becomes the data
    // provider when the check routes to the error page.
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

  /**
   * Renders the page with only its help topic set, skipping doLoad's property check.
   * updateUserPreferencesData uses it for the e-mail confirmation page, and confirmUpdate uses it
   * to return to the preferences page.
   */
  public static EventResult doNull (BajaContext ac, Page page, PageEvent pageEvent)
  {
    setupHelp(ac, page);
    return (new EventResult(page));
  }

  /**
   * Re-sorts the rule list held in the session cache of the current list page, rewinds it to the
   * first row, then reloads the same page through doLoad. The cache depends on the page and the
   * user: privileged users of pref/configNotifRules use "superNotifRuleCache", other users
   * "myNotifRuleCache", and pref/publicNotifRules uses "publicNotifRuleCache". Any other page
   * leaves the name empty, so the lookup is made with "". When no cache is found, the requested
   * sort column and state are set as page properties and go along with the page instead.
   */
  public static EventResult doSort(BajaContext ac, Page page, PageEvent pageEvent) throws Throwable
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doSort(): IN");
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

    // The "value" parameter carries the column name given to getSortColumn, and "state" the sort
    // state given to getSortState; either may be null.
    String reqSortValue = (String)pageEvent.getParameter("value");
    String reqSortState = (String)pageEvent.getParameter("state");
    DictionaryData cacheData = (DictionaryData)NotifRulesPref.getCachedObject(ac, cacheName);
    if(cacheData != null)
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Cached data for notif devices setup page found. Sorting based on cached data ...");
      }
      // getSortColumn turns the posted column name into a list column index for this page. The
      // ascending flag is the opposite of whatever getSortState returns for the posted state, so
      // each request flips the order of that column.
      int columnIndex = NotifRulesPref.getSortColumn(reqSortValue, ac, page);
      boolean ascending = !(NotifRulesPref.getSortState(reqSortState));


      if(m_log.isDebugEnabled())
      {
        m_log.debug("columnIndex: "+columnIndex+", "+
                    "ascending: "+ascending+", "+
                    "sortValue: "+reqSortValue+", "+
                    "sortState: "+reqSortState);
      }
      // The cache's "row" entry holds the rows as a GenDataObjectList. sort is called on that
      // cached object itself, so the new order stays in the cache for later paging.
      GenDataObjectList gendataobjectlist = (GenDataObjectList)cacheData.selectValue(null, "row");
      // Without a posted state, the list is sorted by column alone in GenDataObjectList's default
      // order. A posted state, even one that getSortState cannot read, leads to the two-argument
      // form with the computed direction.
      if(reqSortState == null || "".equals(reqSortState.trim()))
        gendataobjectlist.sort(columnIndex);
      else
        gendataobjectlist.sort(columnIndex, ascending);
      // A new order makes the old window position meaningless, so the start goes back to row 0.
      // The navigation values are 1-based: "value" becomes "1" (0 + 1), "minValue" is fixed at
      // "1", and "maxValue" is whatever getMax reports. All are stored as strings.
      gendataobjectlist.setStart(0);
      cacheData.put("blockSize", ""+gendataobjectlist.getBlockSize());
      cacheData.put("minValue", "1");
      cacheData.put("maxValue", ""+gendataobjectlist.getMax());
      cacheData.put("value", ""+(gendataobjectlist.getStart()+1));
      // The list's column data is stored again after the sort. doGotoForTable leaves this entry as
      // it is when paging.
      cacheData.put("column", gendataobjectlist.getColumnData());
    }
    else
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Cached data for notif devices setup page not found. Setting values to page property ...");
      }
      // These page properties are the only trace of the request when the cache is missing. The
      // page is reloaded with them and nothing else changes.
      page.setProperty("value", reqSortValue);
      page.setProperty("state", reqSortState);
    }
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doSort(): OUT");
    }
    return doLoad(ac, page, pageEvent);
  }

  /**
   * Handles the wizard's step navigation. Only events whose "source" is "nrNav" are handled; other
   * events return null. The posted "value" is a 1-based step number, so "3" asks
   * NotifRuleFlowEngine for index 2. When the current page is a wizard page, that page's own save
   * handler takes over and computes the next page again from the same event. The page found here
   * is therefore used only for other pages and for the debug log.
   */
  public static EventResult doGoto(BajaContext ac, Page page, PageEvent pageEvent)
  {

    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doGoto(): IN");
    }
    if (pageEvent.getParameter("source").equals("nrNav"))
    {
      String currPageName = page.getName();
      Page nextPage = null;
      // Subtracting 1 turns the 1-based step posted by the page into the 0-based index passed to
      // getNewPage. A missing or non-numeric value throws NumberFormatException before any page is
      // chosen.
      int nextPageIndex = Integer.parseInt((String)pageEvent.getParameter("value"))-1;
      nextPage = NotifRuleFlowEngine.getNewPage(page, nextPageIndex);
      if (m_log.isDebugEnabled())
      {
        m_log.debug("current page name: "+currPageName);
        m_log.debug("next page name: "+nextPage.getName());
      }
      // Each branch hands the event to the handler that copies this page's input into the wizard
      // cache and validates it. Calling doLoad directly for these pages would move on without
      // storing what the user entered.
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

  /**
   * Moves the cached rule list to another start row when the user picks a range in the table
   * navigation, then reloads the same page. The cache name is chosen exactly as in doSort. The
   * posted "value" is a 1-based row number: "26" sets the list start to 25, and the table value
   * written back is getStart() + 1. A value of 0 or less, a missing list or a missing cache leaves
   * everything unchanged. A missing value throws NumberFormatException.
   */
  public static EventResult doGotoForTable(BajaContext ac, Page page, PageEvent pageEvent)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.doGotoForTable(): IN");
    }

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
      // Paging only moves the window start. The row order and the "column" entry stay as doSort
      // last left them.
      GenDataObjectList gendataobjectlist = (GenDataObjectList)cacheData.selectValue(null, "row");
      if(gendataobjectlist != null)
        if(start > 0)
        {
          // The 1-based row number becomes a 0-based start. blockSize, minValue and maxValue are
          // rewritten so the navigation control keeps matching the list.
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

  /**
   * Saves the first wizard page into "notifRuleCache" and picks the next page. The page supplies
   * the name, description, public flag, target type and target selection mode. A typeRadioButton
   * of "0" means all targets: selectedItems becomes the wildcard "%", and the targets page is
   * skipped in favour of pref/notifRuleAvail. Any other value leads to pref/notifRuleTargets. A
   * blank name or an empty target type redisplays pref/notifRuleInfo with the matching error flags
   * on the request. typeRadioButton must be posted, since its value is compared directly.
   */
  public static EventResult updateNotifRuleInfo(BajaContext ac, Page page, PageEvent pageEvent)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.updateNotifRuleInfo(): IN");
    }

    // Parameter names as posted by the info page. The public choice is a checkbox, the target type
    // a choice list, and the target mode a radio group whose "0" selects all targets.
    String notifRuleName = (String)pageEvent.getParameter("notifRuleName");
    String notifRuleDesc = (String)pageEvent.getParameter("notifRuleDesc");
    String targetTypesCheckbox = (String)pageEvent.getParameter("makePublicCheckbox");
    String targetType = (String)pageEvent.getParameter("itemTypeChoice");
    String targetRadioButton = (String)pageEvent.getParameter("typeRadioButton");
    String publicRuleKey;
    // A checkbox parameter is posted only when the box is ticked, so its mere presence means a
    // public rule, whatever its value.
    if(targetTypesCheckbox == null)
    {
      publicRuleKey = "false";
    }
    else
    {
      publicRuleKey = "true";
    }
    // An unset target type becomes "", so the later equals checks and the empty-type validation
    // work on a string instead of null.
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
    // First visit of the wizard: there is no cache yet. A new cache is built holding only the info
    // dictionary, plus the "%" target wildcard in all-target mode; later steps add their entries
    // beside it.
    if(cacheData == null)
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("\n\t\t\tObject not found in cache for updateNotifRuleInfo() ...\n");
      }
      DictionaryData dictionarydata2 = new DictionaryData();
      dictionarydata2.put("notifRuleName", notifRuleName);
      dictionarydata2.put("notifRuleDesc", notifRuleDesc);
      dictionarydata2.put("publicRuleKey", publicRuleKey);
      dictionarydata2.put("itemTypeChoice", targetType);
      dictionarydata2.put("typeRadioButton", targetRadioButton);
      // The info values sit in their own dictionary under "notifRuleInfo". Every later wizard step
      // reads the target type and target mode from there, and stores its own results at the top
      // level of the cache.
      DictionaryData newCacheData = new DictionaryData();
      newCacheData.put("notifRuleInfo", dictionarydata2);
      if (targetRadioButton.equals("0"))
      {
        if(m_log.isDebugEnabled())
        {
          m_log.debug("setting the selectedItems property in cache to: %");
        }

        newCacheData.put("selectedItems", "%");
      }
      // The last argument is Long.MAX_VALUE, the same value passed by every setCachedObject call
      // in this class.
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
      // When an info dictionary exists, the previous target type is kept for the comparison below.
      // In edit mode the name already in the cache replaces the posted one, so an edited rule
      // keeps its name whatever the field says.
      if (notifRuleInfoDict != null)
      {
        cachedTargetType = (String)notifRuleInfoDict.selectValue(null, "itemTypeChoice");
        String cachedRadioButton = (String)notifRuleInfoDict.selectValue(null, "typeRadioButton");
        notifRuleMode = (String)cacheData.selectValue(null, "mode");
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

      // The public flag is written under "publicRule", the key that saveNotifRuleData reads when
      // building the database call.
      notifRuleInfoDict.put("notifRuleName", notifRuleName);
      notifRuleInfoDict.put("notifRuleDesc", notifRuleDesc);
      notifRuleInfoDict.put("publicRule", publicRuleKey);
      notifRuleInfoDict.put("itemTypeChoice", targetType);
      notifRuleInfoDict.put("typeRadioButton", targetRadioButton);
      cacheData.put("notifRuleInfo", notifRuleInfoDict);
      // Changing the target type invalidates every choice that depends on it. Selected targets and
      // metrics are cleared, availRenderMode is reset to NotifRulesPref's default for the new
      // type, and sevRenderMode is reset to "2". When the cache had no info dictionary,
      // cachedTargetType stays "", so any chosen type counts as a change.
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
      // Applied after the clearing above, so all-target mode keeps its "%" wildcard even when the
      // type has just changed.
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
    // Both checks use the name as resolved above, so in edit mode the cached name is validated
    // rather than the posted one. The name must not be null here, since it is trimmed.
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
      // The info page is rebuilt in place of the page chosen earlier. infoPageVisited is set on
      // every return to the info page in this class, here and in the other wizard handlers.
      nextPageName = "pref/notifRuleInfo";
      nextPage = new Page(nextPageName);
      nextPage.setProperty("infoPageVisited", "true");
      // Errors travel as request attributes rather than page properties, so they only exist for
      // the render of this response.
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
    // Saves the targets chosen on pref/notifRuleTargets into selectedItems and moves to the step
    // posted in "value". Moving forward to pref/notifRuleAvail requires at least one target,
    // unless all-target mode is on; otherwise the targets page is shown again with
    // showEmptyTargetsError. Stepping back to the info page marks it visited. With no wizard
    // cache, the current page is just reloaded.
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
    // Both values come from the "notifRuleInfo" dictionary stored by updateNotifRuleInfo, which is
    // read here without a null check. That handler must therefore have run earlier in the same
    // wizard session.
    String itemTypeChoice = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "itemTypeChoice");
    String targetRadioButton = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "typeRadioButton");
    if(m_log.isDebugEnabled()) { m_log.debug("selectMode: "+targetRadioButton); }
    if (pageEvent.getName().equals("goto"))
    {
      String currPageName = page.getName();
      // Same 1-based step conversion as in doGoto; the step must be numeric.
      nextPage = NotifRuleFlowEngine.getNewPage(page, Integer.parseInt((String)pageEvent.getParameter("value"))-1);
      if (m_log.isDebugEnabled())
      {
        m_log.debug("current page name: "+currPageName);
        m_log.debug("next page name: "+nextPage.getName());
      }
      // The selector's trailing list arrives as one string and is stored unchanged in
      // selectedItems. saveNotifRuleData later splits that string on ';' into target names.
      selectedTargets = (String)pageEvent.getParameter("selectTarget:trailing:items");
      if(m_log.isDebugEnabled()) { m_log.debug("selectedItems: "+selectedTargets); }

      if(nextPage.getName().equals("pref/notifRuleAvail"))
      {
        // Moving forward needs a target list with non-blank text, or all-target mode. For example,
        // an empty selection in mode "1" keeps the user on pref/notifRuleTargets with the
        // empty-targets error.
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
    // A null selection leaves the earlier selectedItems in place. Any posted value replaces it,
    // even an empty one, so clearing the list is remembered.
    if(selectedTargets != null)
    {
      cacheData.put("selectedItems", selectedTargets);
    }
    NotifRulesPref.setCachedObject(ac, "notifRuleCache", cacheData, 0x7fffffffffffffffL);

    if(m_log.isDebugEnabled())
    {
      m_log.debug("NotifRuleEvents.getNewSelectionData(): OUT");
    }
    return doLoad(ac, nextPage, pageEvent);

  }



  /**
   * Cached Class of NotifMsg, filled by the first handler that needs the bundle name through the
   * null check and class$ call, then reused. Some methods use NotifMsg.class directly instead,
   * which names the same bundle.
   */
  static Class class$oracle$sysman$resources$NotifMsg;

  /*
   * Stores the availability check boxes in the rule cache and moves on to the next page.
   */
  public static EventResult getNewAvailData(BajaContext context, Page paramPage, PageEvent paramEvent) {
    // Requires the "notifRuleInfo" dictionary from updateNotifRuleInfo. On a goto event, stepping
    // back to pref/notifRuleTargets in all-target mode jumps to pref/notifRuleInfo instead,
    // because updateNotifRuleInfo skipped the targets page on the way forward. The availability
    // mask is stored whatever page comes next, so going back keeps the ticked boxes.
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

    // The target type is needed only to choose a default mask; the target mode decides whether the
    // targets page may be shown on the way back.
    DictionaryData notifRuleInfoObj = (DictionaryData)cacheData.selectValue(null, "notifRuleInfo");
    String usrSelctdNtfnRuleType = (String)notifRuleInfoObj.selectValue(null, "itemTypeChoice");
    // Bit 1 is always set; each checked box adds its bits
    int availAlertsChkBoxCount = 1;
    // Get all conditional availability check boxes
    // We actually get a bit combination for each avail check box
    for ( int aicb=0; aicb < NotifRulesPref.m_availNames.length; aicb++ ) {

      // Each checkbox posts its own bit value, and only when ticked. Integer.decode accepts
      // decimal, "0x" hex and leading-zero octal text. For example, boxes posting "2" and "8" give
      // 1 | 2 | 8 = 11, stored as "11".
      String aicb_bc = paramEvent.getParameter(NotifRulesPref.m_availNames[aicb]);
      if (aicb_bc != null)
        availAlertsChkBoxCount |= Integer.decode(aicb_bc).intValue();
    }
    String availData = new Integer(availAlertsChkBoxCount).toString();

    if(m_log.isDebugEnabled())
      m_log.debug("availRender: " + availData);

    if(paramEvent.getName().equals("goto")) {
        String currentPageName = paramPage.getName();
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

          // Mode "0" means the targets page was skipped on the way forward, so going back lands on
          // the info page, marked as visited. Mode "1" keeps the targets page chosen by the flow
          // engine.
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

    // This mask is later tested bit by bit against NotifRulesPref.m_availValues in
    // saveNotifRuleData, which turns it into the availability flags sent to the database.
    if(availData != null)
      cacheData.put("availRenderMode", availData);
    else
      cacheData.put("availRenderMode", NotifRulesPref.getAvailRenderDefaultValue(usrSelctdNtfnRuleType));

    NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewAvailData(): OUT");

    return doLoad(context, nextPage, paramEvent);
  }// getNewAvailData

  /**
   * Saves the metrics page: the severity checkbox mask, the metrics in the selector's trailing
   * list, and whether its leading list is empty. It then chooses the next step. Moving forward to
   * pref/notifRuleIndexes first validates the combination through metricsSelectionErrorOccurred.
   * When the input is valid, it goes straight to pref/notifRuleActions unless a chosen metric has
   * key columns. With no wizard cache, the current page is just reloaded.
   */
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

    // Starts at 1 like the availability mask, so "1" means no severity box is ticked. Ticked boxes
    // posting "2" and "8" give 1 | 2 | 8 = 11, stored as "11".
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

    // The availability mask saved by the previous step decides whether a rule without severities
    // or metrics can still be valid.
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
          selectedMetricsData = paramEvent.getParameter("selectMetrics:trailing:items");
          if(m_log.isDebugEnabled())
            m_log.debug("selectedMetrics: " + selectedMetricsData);
          //metric selection check
          if (NotifRuleEvents.metricsSelectionErrorOccurred(selectedMetricsData, selectedSevData, curAvailRenderVal)) {//there was an error on this page if true returned
             if(m_log.isDebugEnabled())
               m_log.debug("\n\tSHOW METRICS PAGE AGAIN\n");

             // The metrics page replaces the indexes page chosen by the flow engine, so the user
             // can correct the selection. The current input is still stored below.
             nextPage = new Page("pref/notifRuleMetrics");

             HttpServletRequest httpServReq = context.getServletRequest();
             if(m_log.isDebugEnabled())
               m_log.debug("Setting the metrics page error properties to the http servlet request ...");
             // Each missing part gets its own flag, so both messages can appear together when
             // neither metrics nor severities were chosen.
             if(selectedMetricsData == null || selectedMetricsData.trim().length() == 0)
                httpServReq.setAttribute("showEmptyMetricsError", Boolean.TRUE);
             if( (selectedSevData.trim()).equals("1") )
                httpServReq.setAttribute("showEmptyStatusConditionsError", Boolean.TRUE);
          } //if metric selection error
          else {
            // Stays true only while no selected metric maps to a non-blank key column in
            // "keyColumnMap". A true value sends the wizard past the indexes page. Without the
            // map, the indexes page is always skipped.
            boolean showIndexPage = true;
            // "keyColumnMap" maps each metric key to its key-column text. getNewActionsData checks
            // it again in the same way when stepping back from the actions page.
            HashMap keys2ColumnsHash = (HashMap)(cacheData.selectValue(null, "keyColumnMap"));
            if(keys2ColumnsHash != null) {
              if(m_log.isDebugEnabled())
                m_log.debug("keyColumnMap.size(): " + keys2ColumnsHash.size());

              // Selected metrics are ';'-separated keys that are looked up in the map one by one.
              // The first key with a non-blank key column ends the search.
              StringTokenizer strTkn = new StringTokenizer(selectedMetricsData, ";");
              while(strTkn != null && strTkn.hasMoreTokens()) {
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

        // Read again for every goto target, so moving back also stores the current selection; in
        // the error case above the same value was already read.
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

    // An absent selection is stored as "" rather than left unchanged. A metrics list of "" makes
    // the next forward move fail validation unless availability states carry the rule.
    if(selectedMetricsData != null)
      cacheData.put("selectedMetrics", selectedMetricsData);
    else
      cacheData.put("selectedMetrics", "");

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
    // Each metric in "keyColumnMap" is matched to its table row through "metricWithRowNumMap";
    // metrics missing from either map are skipped. Results are merged into "selectedKeyValueMap",
    // so metrics not shown on the page keep their earlier choices. Only a goto event reads the
    // form; other events just store the cache again and load the returned page.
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
        while (paramNames.hasMoreElements()) {
        	String paramName = (String)paramNames.nextElement();
        	String paramValue = paramEvent.getParameter(paramName);
					if(m_log.isDebugEnabled())
						m_log.debug( paramName+"="+paramValue);
        }
        // Map metric with row number
        HashMap metricWithRowNum = (HashMap)(cacheData.selectValue(null, "metricWithRowNumMap"));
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

            	String metricWithRowNum1 = (String)metricWithRowNum.get(metricName);

		      	if(m_log.isDebugEnabled())
		      		m_log.debug("keyWithRowNum="+metricWithRowNum1);

              if (metricWithRowNum1 ==null)
              {
                continue;
              }

       			// The radio group of row r is posted as "indexTable:rbtn|r", and its chosen values
       			// as "indexTable:r"; for example row "2" reads "indexTable:rbtn|2" and
       			// "indexTable:2". An absent or blank choice leaves that metric's earlier selection
       			// untouched.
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

                    // Specific values were requested but none given. "" is stored and wizardError
                    // is raised. The error is only shown when moving on to pref/notifRuleActions,
                    // so going back keeps the empty choice without a message.
                    if ((selKeys == null) || (selKeys.trim().length() == 0))
                    {
                      wizardError = true;
                      selKeys = "";
                    }
	            		keysWithValueSelected.put(metricName, selKeys);
	      	        }// else ( choice.equals("0")
      	      	}// if table not empty
        }// for metricNum

    		// Stored before the page choice, so the merged selections survive whichever step comes
    		// next, including the error redisplay.
    		cacheData.put("selectedKeyValueMap", keysWithValueSelected);

        if(nextPage.getName().equals("pref/notifRuleMetrics")) {
        	String selectMode = (String)((DictionaryData)cacheData.selectValue(null, "notifRuleInfo")).selectValue(null, "typeRadioButton");
        } else if(nextPage.getName().equals("pref/notifRuleActions")) {

        	if ( m_log.isDebugEnabled())
        		m_log.debug("Indexes -> Methods event.toQueryString(): "+paramEvent.toQueryString());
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

   // Runs for every event and also when wizardError is set, so the values entered are kept when
   // the indexes page is shown again.
   NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewIndexSelectionData(): OUT");

    return NotifRuleEvents.doLoad(context, nextPage, paramEvent);
  }// getNewIndexSelectionData

  /**
   * Stores the search text on the same page, or "" when none is posted. It also resets the page's
   * "value" to "1", so the filtered list starts at its first row. The page is returned directly,
   * without doLoad's property check or help setup.
   */
  public static EventResult doSearch(BajaContext paramBajaContext, Page paramPage, PageEvent pageEvent) {
    paramBajaContext.getServletRequest();

    String searchKey = pageEvent.getParameter("search");

    if (searchKey == null)
      searchKey = "";

    paramPage.setProperty("search", searchKey);
    paramPage.setProperty("value", "1");
    return new EventResult(paramPage);
  }

  //
  // Stores the e-mail and device choices of the actions page in the rule cache
  //
  public static EventResult getNewActionsData(BajaContext context, Page paramPage, PageEvent paramEvent) {

    // Saves the actions page into the wizard cache: the e-mail flag and the chosen devices. It
    // then moves to the posted step. "value" is read for every event, so each event reaching here
    // must carry a numeric step. Stepping back to pref/notifRuleIndexes goes to
    // pref/notifRuleMetrics instead when no selected metric has key columns, mirroring the skip
    // that getNewMetricSelectionData makes on the way forward. The cache must hold "mode", which
    // is trimmed without a null check.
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
    // Devices are posted as rows "devices:assign:0" to "devices:assign:n-1", with n given by
    // "devices:length"; non-blank values are joined with ';'. For example, length "3" with values
    // "p1|4", "" and "p2|2" gives "p1|4;p2|2". Each value is a name|type pair that getDeviceName
    // and getDeviceType split when saving.
    int deviceCount = 0;
    if (strValue != null && strValue.length() > 0)
      deviceCount = Integer.parseInt(strValue);

    for (int i=0; i < deviceCount; i++) {
        strValue = paramEvent.getParameter("devices:assign:"+ i);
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
    String mode = ((String)cacheData.selectValue(null, "mode")).trim();
    if (m_log.isDebugEnabled())
      m_log.debug("mode from cache: "+mode);

    paramPage.getName();
    String val = paramEvent.getParameter("value");
    int newPageIndex = Integer.parseInt(val)-1;
    Page nextPage = NotifRuleFlowEngine.getNewPage(paramPage, newPageIndex);

    // Only a step back to the indexes page needs checking; every other destination from the flow
    // engine is used as is.
    if(nextPage.getName().equals("pref/notifRuleIndexes")) {
        boolean showIndexPage = true;
        HashMap keys2ColumnsHash = (HashMap)(cacheData.selectValue(null, "keyColumnMap"));
        if(keys2ColumnsHash != null) {
          if(m_log.isDebugEnabled())
            m_log.debug("keyColumnMap.size(): " + keys2ColumnsHash.size());
          // selectedMetrics is read from the cache, where getNewMetricSelectionData stored it. It
          // must be present, because the tokenizer is given the value directly.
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

    // Both values are written after the page choice and whatever it was, so moving back keeps the
    // e-mail and device choices.
    cacheData.put("sendEmail", sendEmailNotif);
    cacheData.put("selectedDevices", selectedDevices);

    NotifRulesPref.setCachedObject(context, "notifRuleCache", cacheData, Long.MAX_VALUE);

    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNewActionsData(): OUT");

    return NotifRuleEvents.doLoad(context, nextPage, paramEvent);
  }// getNewActionsData




    /**
     * Handles the review page. A goto event just moves to the posted step. An "OK" event saves the
     * rule and returns to pref/configNotifRules. In create mode, a rule with the same name for the
     * current owner sends the user back to pref/notifRuleInfo with showDuplicateRuleNameError, and
     * nothing is saved. After any save attempt, the list caches for the user's kind of account are
     * reset. With no wizard cache, the review page is reloaded.
     */
    public static EventResult getNewReviewData(BajaContext context,
            Page page, PageEvent event) {
        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.getNewReviewData(): IN");

        HttpServletRequest request = context.getServletRequest();
        ResourceBundle resBundle =
            NLSUtil.getBundle(NotifMsg.class.getName(), request);

        Page nextPage = null;

        String ownerName = NotifRulesPref.getCurrentOwner(context);
        if (m_log.isDebugEnabled())
            m_log.debug("CURRENT USER NAME FROM SESSION: " + ownerName);

        DictionaryData cacheData =
            (DictionaryData) NotifRulesPref.getCachedObject(context,
                "notifRuleCache");
        if (m_log.isDebugEnabled())
            m_log.debug("cacheData==null: " +
                ((cacheData == null) ? "true" : "false"));

        if (cacheData == null)
            return doLoad(context, page, event);

        String mode = "create";

        mode = ((String) cacheData.selectValue(null, "mode")).trim();
        if (m_log.isDebugEnabled())
            m_log.debug("mode from cache: " + mode);

        if (event.getName().equals("goto")) {
            String currentPageName = page.getName();

            // Same 1-based step conversion as in doGoto; the posted value must be numeric.
            int selectedTab = Integer.parseInt(event.getParameter("value"));
            nextPage =
             NotifRuleFlowEngine.getNewPage(page,
                    selectedTab - 1);

            if (m_log.isDebugEnabled()) {
                m_log.debug("current page name: " + currentPageName);
                m_log.debug("next page name: " + nextPage.getName());
            }
        } else if (event.getName().equals("OK")) {
            String currentPageName = page.getName();
            nextPage = new Page("pref/configNotifRules");

            boolean newRuleNameCheckFailed = false;

            if (mode.equals("create")) {
                // The existence check runs only for new rules. An edit keeps the cached name,
                // since updateNotifRuleInfo restores it, so its own row is not reported as a
                // duplicate.
                newRuleNameCheckFailed = isNotifRuleExistingForOwner(context);
            }

            // The info page gets infoPageVisited like every other return to it, and the
            // duplicate-name flag goes on the request for that render.
            if (newRuleNameCheckFailed) {
                request.setAttribute("showDuplicateRuleNameError", Boolean.TRUE);
                nextPage = new Page("pref/notifRuleInfo");
                nextPage.setProperty("infoPageVisited", "true");

            } else {
                if (m_log.isDebugEnabled()) {
                    m_log.debug("\n\tSHOW MAIN PAGE\n");
                    m_log.debug("current page name: " + currentPageName);
                    m_log.debug("next page name: " + nextPage.getName());
                }

                // Out array filled by saveNotifRuleData. [0] is "true" when the procedure's
                // integer out value is 1. [1] is "true" when no wizard cache was found. [2] holds
                // the procedure's returned device names, joined with ','. The defaults stand for
                // out value not 1, cache present and no devices.
                String[] sSNMPGatewaySetup = new String[3];
                sSNMPGatewaySetup[0] = "false";
                sSNMPGatewaySetup[1] = "false";
                sSNMPGatewaySetup[2] = "";

                if (m_log.isDebugEnabled()) {
                    m_log.debug("before calling saveNotifRuleData");
                    m_log.debug("retValues[0]: " + sSNMPGatewaySetup[0]);
                    m_log.debug("retValues[1]: " + sSNMPGatewaySetup[1]);
                    m_log.debug("retValues[2]: " + sSNMPGatewaySetup[2]);
                }

                // saveNotifRuleData resets the wizard cache before returning, so the rule data is
                // gone from the cache after this call whatever its outcome.
                Exception ex =
                    saveNotifRuleData(context, sSNMPGatewaySetup);

                if (m_log.isDebugEnabled()) {
                    m_log.debug("after calling saveNotifRuleData");
                    m_log.debug("retValues[0]: " + sSNMPGatewaySetup[0]);
                    m_log.debug("retValues[1]: " + sSNMPGatewaySetup[1]);
                    m_log.debug("retValues[2]: " + sSNMPGatewaySetup[2]);
                }

                // No cache means nothing was written, so the review page is simply shown again
                // without a message.
                if (sSNMPGatewaySetup[1].equals("true")) {
                    return doLoad(context, page, event);
                } else if (ex == null) {
                    // The success message is GATEWAY_NOT_SETUP_MSG when [0] is "false", then
                    // NON_AVAIL_DEVICES_MSG formatted with [2], on a new line when both exist. For
                    // example, [0] "false" and [2] "p1,p2" give the gateway text, a newline and
                    // the device text naming p1,p2. [0] "true" and [2] "" give an empty message.
                    String msg = "";

                    if (sSNMPGatewaySetup[0].equals("false"))
                        msg = resBundle.getString("GATEWAY_NOT_SETUP_MSG");

                    if (sSNMPGatewaySetup[2].trim().length() > 0) {
                        if (msg.trim().length() > 0)
                            msg += "\n";

                        Object[] nonAvailDevicesTokens =
                            {sSNMPGatewaySetup[2]};
                        String msgPattern =
                            resBundle.getString("NON_AVAIL_DEVICES_MSG");
                        msg +=
                            MessageFormat.format(msgPattern,
                                (Object[]) nonAvailDevicesTokens);
                    }

                    request.setAttribute("updateSucceeded", "true");
                    request.setAttribute("updateSucceededMessage", msg);
                } else {
                    // cacheData is the dictionary fetched at the start, still referenced here
                    // after saveNotifRuleData reset the cache entry. The failure message takes the
                    // rule name and owner from it.
                    DictionaryData notifInfo =
                        (DictionaryData) cacheData.selectValue(null,
                            "notifRuleInfo");

                    String ruleName =
                        (String) notifInfo.selectValue(null, "notifRuleName");
                    String enteredOwnerName =
                        (String) cacheData.selectValue(null,
                            "notifRuleOwner");

                    String updateMsg = "";
                    String errMsg = "";

                    if (mode.equals("create"))
                        updateMsg = resBundle.getString("CREATE_RULE_DB_ERR");
                    else if (mode.equals("edit"))
                        updateMsg = resBundle.getString("EDIT_RULE_DB_ERR");
                    // SQL error code 20204 formats USER_DOES_NOT_EXIST_ERR_MSG with the owner, and
                    // 20300 formats RULE_DOES_NOT_EXIST_ERR_MSG with the rule name. Any other code
                    // or exception gives INTERNAL_ERR_MSG followed by the exception text. The
                    // other handlers in this class use the same mapping.
                    if (ex instanceof SQLException) {
                        int sqlCode = ((SQLException) ex).getErrorCode();

                        if (m_log.isDebugEnabled())
                            m_log.debug("sqlCode: " + sqlCode);

                        if (sqlCode == 20204) {
                            Object[] userExistsTokens = {enteredOwnerName};
                            String msgPattern =
                                resBundle.getString("USER_DOES_NOT_EXIST_ERR_MSG");
                            errMsg =
                                    MessageFormat.format(msgPattern,
                                            (Object[]) userExistsTokens);
                        } else if (sqlCode == 20300) {
                            Object[] ruleExistsTokens = {ruleName};
                            String ruleDoesNotExistMsgPattern =
                                resBundle.getString("RULE_DOES_NOT_EXIST_ERR_MSG");
                            errMsg =
                                    MessageFormat.format(ruleDoesNotExistMsgPattern,
                                            (Object[]) ruleExistsTokens);
                        } else {
                            errMsg =
                                    resBundle.getString("INTERNAL_ERR_MSG") +
                                    "\n" +
                                    ex.getMessage();
                        }
                    } else {
                        errMsg =
                                resBundle.getString("INTERNAL_ERR_MSG") +
                                "\n" +
                                ex.getMessage();
                    }

                    // Failures use three attributes: updateSucceeded "false", updateMessage naming
                    // the failed operation, and updateFailedMessage with the detail. Successes set
                    // updateSucceeded "true" and updateSucceededMessage instead.
                    request.setAttribute("updateSucceeded", "false");
                    request.setAttribute("updateMessage",
                        updateMsg);
                    request.setAttribute("updateFailedMessage", errMsg);

                }

                // Privileged users get superNotifRuleCache, snmpNotifRuleCache and
                // programNotifRuleCache reset, and other users get myNotifRuleCache and
                // publicNotifRuleCache reset. This runs after both success and failure.
                if (LoginUtil.isUserPrivileged(context)) {
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: superNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "superNotifRuleCache");
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: snmpNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "snmpNotifRuleCache");
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: programNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "programNotifRuleCache");
                } else {
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: myNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context, "myNotifRuleCache");
                    if (m_log.isDebugEnabled())
                        m_log.debug("resetting cache: publicNotifRuleCache");
                    NotifRulesPref.resetCachedObject(context,
                        "publicNotifRuleCache");
                }

            }
        }

        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.getNewReviewData(): OUT");

        return doLoad(context, nextPage, event);
    }

    /**
     * Saves the public checkboxes of the whole rule table in one database call and reloads
     * pref/configNotifRules. Each row r posts "notifRuleTable:notifRuleName:r" and
     * "notifRuleTable:notifRuleOwner:r", and posts "notifRuleTable:makePublicCheckbox:r" only when
     * ticked. The number after the last ':' indexes three parallel arrays. Rows default to an
     * empty name, the current user as owner and flag 0, and the arrays go to updateOverviewData.
     */
    public static EventResult updateMyNotifRulesOverviewData(
            BajaContext context, Page page, PageEvent event) {
        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.updateMyNotifRulesOverviewData(): IN");

        HttpServletRequest request = context.getServletRequest();
        ResourceBundle resBundle =
            NLSUtil.getBundle(NotifMsg.class.getName(), request);

        PageEventFlattenedDataSet dataSet =
            new PageEventFlattenedDataSet(event, "notifRuleTable");
        Page nextPage = new Page("pref/configNotifRules");
        if (m_log.isDebugEnabled())
            m_log.debug("dataSet.length: " + dataSet.getLength());
        // With an empty table nothing is sent to the database, and no cache is reset.
        if (dataSet != null && dataSet.getLength() != 0) {
            String ownerName = NotifRulesPref.getCurrentOwner(context);
            if (m_log.isDebugEnabled())
                m_log.debug("CURRENT USER NAME FROM SESSION: " + ownerName);

            boolean is_user_priv = false;

            if (LoginUtil.isUserPrivileged(context))
                is_user_priv = true;

            String[] notifRuleNames = new String[dataSet.getLength()];
            String[] notifRuleOwners = new String[dataSet.getLength()];
            String[] checkboxIndices = new String[dataSet.getLength()];
            int[] notifRuleFlags = new int[dataSet.getLength()];

            for (int i = 0; i < dataSet.getLength(); i++) {
                notifRuleNames[i] = "";
                notifRuleOwners[i] = ownerName;

                checkboxIndices[i] = "-1";
                notifRuleFlags[i] = 0;
            }

            // Parameters arrive in no fixed order, so the arrays are filled by the row number in
            // each name rather than by position in the enumeration. For example,
            // "notifRuleTable:notifRuleOwner:4" stores its value in notifRuleOwners[4].
            for (Enumeration paramNames = event.getParameterNames();
                    paramNames.hasMoreElements();) {
                String parameterName = (String) paramNames.nextElement();
                String parameterValue = event.getParameter(parameterName);

                // the row index follows the last ':' of the parameter name
                String indexStr =
                    parameterName.substring(parameterName.lastIndexOf(":") + 1,
                        parameterName.length());

                if (m_log.isDebugEnabled())
                    m_log.debug(indexStr + " : " + parameterName + " : " +
                        parameterValue);

                // Only the three cell prefixes are used. Other parameters of the form, such as the
                // table length or the selected row, are skipped before any row number is parsed.
                if (parameterName.startsWith("notifRuleTable:notifRuleName"))
                    notifRuleNames[Integer.decode(indexStr).byteValue()] =
                            parameterValue;
                else if (parameterName.startsWith("notifRuleTable:notifRuleOwner"))
                    notifRuleOwners[Integer.decode(indexStr).byteValue()] =
                            parameterValue;
                else if (parameterName.startsWith("notifRuleTable:makePublicCheckbox"))
                    checkboxIndices[Integer.decode(indexStr).byteValue()] =
                            indexStr;
            }

            // A row whose checkbox was posted holds its own number in checkboxIndices instead of
            // "-1", and that becomes flag 1. For example, rows 0 and 2 ticked in a three-row table
            // give flags 1, 0, 1.
            for (int j = 0; j < dataSet.getLength(); j++) {
                if (checkboxIndices[j].trim().equals("-1")) {
                    notifRuleFlags[j] = 0;
                } else {
                    notifRuleFlags[j] = 1;
                }
            }

            if (m_log.isDebugEnabled()) {
                for (int i = 0; i < dataSet.getLength(); i++)
                    m_log.debug(notifRuleNames[i] + ", " + notifRuleOwners[i] +
                        ", " + checkboxIndices[i] + ", " + notifRuleFlags[i]);
            }

            String msg = "";

            String errMsg = "";

            Exception ex =
                    updateOverviewData(context, ownerName, is_user_priv ?
                    1 :
                    0, notifRuleNames, notifRuleOwners, notifRuleFlags);

            // SQL error codes 20204, 20300 and 20302 select USERS_DO_NOT_EXIST_ERR_MSG,
            // RULES_DO_NOT_EXIST_ERR_MSG and INVALID_RULE_DATA_ERR_MSG. Other codes and exceptions
            // show a fixed "Internal error." text followed by the exception message.
            if (ex != null) {
                msg = resBundle.getString("UPDATE_RULE_OVERVIEW_DB_ERR");
                if (ex instanceof SQLException) {
                    int sqlCode = ((SQLException) ex).getErrorCode();

                    if (m_log.isDebugEnabled())
                        m_log.debug("sqlCode: " + sqlCode);

                    if (sqlCode == 20204)
                        errMsg = resBundle.getString("USERS_DO_NOT_EXIST_ERR_MSG");
                    else if (sqlCode == 20300)
                        errMsg = resBundle.getString("RULES_DO_NOT_EXIST_ERR_MSG");
                    else if (sqlCode == 20302)
                        errMsg = resBundle.getString("INVALID_RULE_DATA_ERR_MSG");
                    else
                        errMsg =
                                "Internal error.\n" + ((SQLException) ex).getMessage();
                } else {
                    errMsg =
                            "Internal error.\n" + ex.getMessage();
                }

                request.setAttribute("updateSucceeded", "false");
                request.setAttribute("updateMessage", msg);
                request.setAttribute("updateFailedMessage", errMsg);
            }

            // The list caches are reset whether or not the update failed, with the same
            // privileged/unprivileged split as getNewReviewData.
            if (LoginUtil.isUserPrivileged(context)) {
                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: superNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "superNotifRuleCache");

                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: snmpNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "snmpNotifRuleCache");

                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: programNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "programNotifRuleCache");
            } else {
                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: myNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "myNotifRuleCache");

                if (m_log.isDebugEnabled())
                    m_log.debug("resetting cache: publicNotifRuleCache");
                NotifRulesPref.resetCachedObject(context, "publicNotifRuleCache");
            }

            if (m_log.isDebugEnabled())
                m_log.debug("NotifRuleEvents.updateMyNotifRulesOverviewData(): OUT");

            return doLoad(context, nextPage, event);

        } else {
            if (m_log.isDebugEnabled())
                m_log.debug("no rules to update data for ...");

            return doLoad(context, nextPage, event);
        }
    }

//    static Class class$oracle$sysman$resources$NotifMsg;

    	public static EventResult updateUserPreferencesData(BajaContext ctx, Page page, PageEvent event)
	    {
		        // Saves the user preferences page: the password fields and the e-mail address
		        // table. Addresses are parsed from the table rows, validated together with the
		        // passwords by userPreferencesErrorOccurred, then sent through tryUpdateUserPref.
		        // If that call returns devices, the user is sent to pref/delEmailConfirm with the
		        // parsed lists on the request. Otherwise the preferences page is reloaded with a
		        // success or error message, or with field errors and the entered values.
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.updateUserPreferencesData(): IN");
				        }

		        HttpServletRequest request = ctx.getServletRequest();
		        Page p = new Page("pref/userPreferences");
		        boolean ok = true;
		        Exception ex = null;
		        // notification message resources
		        ResourceBundle notifMsg = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ?
                (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) :
                class$oracle$sysman$resources$NotifMsg).getName(), request);
		        String currentUser = NotifRulesPref.getCurrentOwner(ctx);
                        if(m_log.isDebugEnabled())
		            m_log.debug("CURRENT USER NAME FROM SESSION: "+currentUser);
		        String repositoryUserName = NotifRulesPref.getRepositoryUser(ctx);
		        if(m_log.isDebugEnabled())
		            m_log.debug("Repository User : "+repositoryUserName);
		        // The repository user, matched case-insensitively, counts as the super user here.
		        // Its password fields are not validated, and tryUpdateUserPref is told to keep the
		        // stored password.
		        boolean isSuperUser = false;
		        if (currentUser.equalsIgnoreCase(repositoryUserName)) {
                        isSuperUser = true;
		        }
		        String pwd = event.getParameter("userPwd");
		        String confirmPwd = event.getParameter("userConfirmPwd");
		        String emailAddresses[] = null;
		        int length = 0;
                String userEmail = "";	// comma separated
                String lengthVal = event.getParameter("emailAddresses:length");
                if ((lengthVal != null) && (lengthVal.length() > 0))
                {
                        length = Integer.parseInt(lengthVal);
                }
                if (m_log.isDebugEnabled())
		            m_log.debug("length=" + length);
                // Parallel lists: emailAddrOnlyList and emailFormatList feed the database call,
                // and emailAddrList rebuilds the table rows for redisplay.
                ArrayList emailAddrOnlyList = new ArrayList();
                ArrayList emailFormatList = new ArrayList();
                HashSet uniqueEmails = new HashSet();	// used to check for duplicates
		        GenDataObjectList emailAddrList = new GenDataObjectList();
		        int valueIndex = 0;
		        // Each row may hold several addresses separated by commas, spaces or semicolons,
		        // and each one becomes its own entry. One set spans all rows, so a repeat is
		        // dropped case-insensitively wherever it appears. For example, row 0 "e1; E2" and
		        // row 1 "e2" give two entries, e1 and E2, both with row 0's format.
		        for (int i=0; i<length; i++)
		        {
		                String emailAddr = event.getParameter("emailAddresses:emailAddr:" + i);
                        String format = event.getParameter("emailAddresses:format:" + i);
                        String selectedVal = event.getParameter("emailAddresses:selected:" + i);
		                if (m_log.isDebugEnabled())
		                        m_log.debug("emailAddr=" + emailAddr + " formatVal=" + format);
			            if ((emailAddr != null) && (emailAddr.trim().length() > 0))
			            {
			                    emailAddr = emailAddr.trim();

			                    // parse it into multiple rows
			                    StringTokenizer stk = new StringTokenizer(emailAddr, ", ;");
                                while ((stk != null) && (stk.hasMoreTokens()))
                                {
			                            String emailStr = stk.nextToken();

			                            // check for duplicate
			                            if (uniqueEmails.contains(emailStr.toUpperCase()))
			                            {
			                                    continue;
			                            }
			                            uniqueEmails.add(emailStr.toUpperCase());

			                            emailAddrOnlyList.add(emailStr);
			                            DictionaryData dd = new DictionaryData();
                                        dd.put("emailAddr", emailStr);
                                        // Format "0" maps to code 1 and sets the long flag; any
                                        // other or missing format maps to code 5 and sets the
                                        // short flag. The codes go to the database in the same
                                        // order as the addresses.
                                        if ((format != null) && (format.equals("0")))
                                        {
                                                emailFormatList.add(new Integer(1));
                                                dd.put("long", "true");
                                                dd.put("short", "false");
                                        }
                                        else
                                        {
                                                emailFormatList.add(new Integer(5));
                                                dd.put("long", "false");
                                                dd.put("short", "true");
                                        }
                                        // The selected radio posts the row number, so every
                                        // address split from that row is marked selected.
                                        if ((selectedVal != null) && (selectedVal.equals("" + i)))
                                        {
                                                dd.put("selected", "true");
                                        }
                                        else
                                        {
                                                dd.put("selected", "false");
                                        }
                                        dd.put("value", "" + valueIndex);
                                        emailAddrList.addItem(dd);
                                        valueIndex++;

                                        // userEmail joins the kept addresses with ", " for
                                        // validation and redisplay; for example e1 and E2 give
                                        // "e1, E2".
                                        if (userEmail.trim().length() == 0)
                                        {
                                                userEmail = emailStr;
                                        }
                                        else
                                        {
                                                userEmail = userEmail + ", " + emailStr;
                                        }
                                }
                        }
                }
                // The rebuilt rows go on the request before validation, so the page shows the
                // parsed addresses even when errors are found.
                request.setAttribute("emailAddrList", emailAddrList);
                if (m_log.isDebugEnabled())
                        m_log.debug("userEmail=" + userEmail);
                // The lists are copied into arrays in the order kept, so emailFormats[i] is the
                // format code of emailAddresses[i].
                length = emailAddrOnlyList.size();
                emailAddresses = new String[length];
                int[] emailFormats = new int[length];
                for (int i=0; i<length; i++)
                {
                        emailAddresses[i] = (String) emailAddrOnlyList.get(i);
                        emailFormats[i] = ((Integer) emailFormatList.get(i)).intValue();
                }

		        // When external authentication is on and OSSOLogin.getUserType reports "2" or "3"
		        // for the user, both password fields are replaced by "dummy". The replaced values
		        // then go through the same validation and update as typed passwords.
		        if (OSSOLogin.isExternAuthEnabled()) {
                        String emUserType = OSSOLogin.getUserType(request, currentUser);
                        if (emUserType != null && (emUserType.equals("2") || emUserType.equals("3"))) {
                            pwd = "dummy";
                            confirmPwd="dummy";
                        }
		        }
		        if (m_log.isDebugEnabled())
		            m_log.debug("user email from event parameter: " + userEmail);

        if (pwd == null) pwd = "";
        else pwd = pwd.trim();
        if (confirmPwd == null) confirmPwd = "";
        else confirmPwd = confirmPwd.trim();
        pwd = pwd.trim();
         // NotifRulesPref.removeSplats is applied to the password and its confirmation. The later
         // blank check still uses pwd, while the other checks and the update use these results.
         String trueUserPwd = NotifRulesPref.removeSplats(pwd);
         String trueUserConfirmPwd = NotifRulesPref.removeSplats(confirmPwd);
        if (userEmail == null) userEmail = "";
        else userEmail = userEmail.trim();

                // The arguments fill userPreferencesErrorOccurred's parameters as follows: the
                // super-user flag goes to isGeneralPref, the raw password to userName, and the
                // processed password and confirmation to userDispName and userVerifyName.
                ok = !userPreferencesErrorOccurred(isSuperUser, pwd, trueUserPwd, trueUserConfirmPwd, userEmail);

		        ArrayList emailUsedList = null;
		        if (ok)
		        {
                String resultArray[] = new String[1];	// [0] = "false" when the gateway is not set up
                resultArray[0] = "false";
                try
                {
                        // Any exception from tryUpdateUserPref, which rethrows what the database
                        // call raised, is kept here and turned into a message below.
                        emailUsedList = tryUpdateUserPref(ctx, currentUser, trueUserPwd, trueUserConfirmPwd, emailAddresses, emailFormats, resultArray, isSuperUser);
                }
                catch (Exception e)
                {
                        ex = e;
                }
		                if (m_log.isDebugEnabled())
		                        m_log.debug("emailUsedList=" + emailUsedList + " ex=" + ex);
		                if (ex == null)
		                {
		                        // A non-empty device list leads to pref/delEmailConfirm instead of
		                        // a message. The address, format and device lists go on the
		                        // request for that page, and it is rendered through doNull.
		                        if ((emailUsedList != null) && (emailUsedList.size() > 0))
		                        {
		                                // go to the special confirmation page
		                                Page confirmPage = new Page("pref/delEmailConfirm");
		                                if (m_log.isDebugEnabled())
		                                {
                                                  m_log.debug("emailUsedList=" + emailUsedList);
		                                  m_log.debug("emailAddrOnlyList=" + emailAddrOnlyList + " emailFormatList=" + emailFormatList);
		                                }
                                        request.setAttribute("emailUsedList", emailUsedList);
		                                request.setAttribute("emailAddrOnlyList", emailAddrOnlyList);
		                                request.setAttribute("emailFormatList", emailFormatList);
                                        if (m_log.isDebugEnabled())
		                            m_log.debug("NotifRuleEvents.updateUserPreferencesData(): OUT");
		                                return doNull(ctx, confirmPage, event);
		                        }
	                    String okMessage = notifMsg.getString("PREF_DATA_UPDATED_MSG");
                      // show the gateway-not-setup message if the gateway device is not configured
                     if(resultArray[0].equals("false"))
                     {
                          okMessage = okMessage+notifMsg.getString("GATEWAY_NOT_SETUP_MSG");
                     }
		                request.setAttribute("updateSucceeded", "true");
		                request.setAttribute("updateSucceededMessage", okMessage);
		                }
		                else
		                {
		                     String str = "";

                              if (ex instanceof SQLException)
		                      {
			                            int sqlCode = ((SQLException) ex).getErrorCode();
			                            if (m_log.isDebugEnabled())
		                                       m_log.debug("sqlCode: " + sqlCode + ", exception message: " + ex.getMessage());

			                            // SQL error code 988 selects PASSWORD_INVALID_ERR. Other
			                            // codes show INTERNAL_ERR_MSG with the exception text.
			                            if (sqlCode == 988)
			                            {
				                                    str = notifMsg.getString("PASSWORD_INVALID_ERR");
    			                            }
			                            else
			                            {
                                                    str = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
			                            }

		                      }

                              else{
                                  if (m_log.isDebugEnabled())
                                              m_log.debug("exception message: " + ex.getMessage());

		                              str = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();

		                      }

                              request.setAttribute("updateSucceeded", "false");
		                      request.setAttribute("updateFailedMessage", str);
		                }
        } //closing parentheses for if (ok)
		        else
		        {
				                // Both flags start true. They are cleared only when a non-super
				                // user's password, or its confirmation, passed its checks. For the
				                // super user they stay true, so blank password fields are echoed
				                // back blank.
				                boolean displayEmptyPassError = true;
				                boolean displayConfirmPassError = true;
				                if(m_log.isDebugEnabled())
					                        m_log.debug("Setting the error conditions and user pref value to the http servlet request ...");

		                  if (!isSuperUser)
		                    {
				                // Checks run in order, and only the first one that fails is
				                // flagged: blank, rejected by AdminUtil.verifyName, or longer than
				                // 32 characters.
				                if(pwd.length() == 0)
				                {
						                        request.setAttribute("showEmptyPwdError", Boolean.TRUE);
					                }
				                else if((trueUserPwd.length() > 0) && !AdminUtil.verifyName(trueUserPwd))
				                {
						                        request.setAttribute("showInvalidPwdError", Boolean.TRUE);
					                }
					                else if (trueUserPwd.length() > 32)
					                {
							                        request.setAttribute("showPwdTooLongError", Boolean.TRUE);
						                }
						                else
						                {
									                        displayEmptyPassError = false;
								                }

				                if(!trueUserPwd.equals(trueUserConfirmPwd))
				                {
						                        request.setAttribute("showPwdMismatchError", Boolean.TRUE);
					                }
				                else{
						                        displayConfirmPassError = false;
					                }
				                }

				                        // The e-mail check runs for every user, the super user
				                        // included, and uses the joined userEmail text.
				                        if (userEmailErrorOccurred(userEmail)) {
														request.setAttribute("invalidEmailAddressError", Boolean.TRUE);
					                }

				                // show the "******" placeholder for a blank password without errors
				                if (!displayEmptyPassError && trueUserPwd.trim().length() == 0)
				                {
						                        // A blank password without its own error is shown as
						                        // "******", the same placeholder text confirmUpdate
						                        // sends as the password argument.
						                        trueUserPwd = "******";
					                }
				                if (!displayConfirmPassError && trueUserConfirmPwd.trim().length() == 0)
				                {
						                        trueUserConfirmPwd = "******";
					                }
				                request.setAttribute("userPwd", trueUserPwd);
		                request.setAttribute("userConfirmPwd", trueUserConfirmPwd);
		                // The entered values go back on the request together with the error flags
		                // set above.
		                request.setAttribute("userEmail", userEmail);

		        }
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.updateUserPreferencesData(): OUT");
				        }

		        return doLoad(ctx, p, event);
		    }


	/**
     * Handles the button actions related to email addresses.
     */
    public static EventResult handleEmailAddrEvents(BajaContext ctx, Page page, PageEvent event)
    {
		        // Rebuilds the e-mail table from the posted rows for the "addRows", "delete" and
		        // "testEmails" buttons, then reloads the page or opens the test results page. Rows
		        // are split into addresses as in updateUserPreferencesData. Here, though, the
		        // duplicate set is made anew for each row, so only repeats within one row are
		        // dropped. Nothing is written to the database.
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.handleEmailAddrEvents(): IN");
				        }

		        Page retPage = page;
		        HttpServletRequest request = ctx.getServletRequest();
		        NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ?
								        (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) :
								        class$oracle$sysman$resources$NotifMsg).getName(), request);

		        String lengthVal = event.getParameter("emailAddresses:length");
		        int length = 0;
		        if ((lengthVal != null) && (lengthVal.length() > 0))
		        {
				                length = Integer.parseInt(lengthVal);
				        }
		        String testEmailStr = "";
        GenDataObjectList emailAddrList = new GenDataObjectList(false);
		        if (m_log.isDebugEnabled())
		            m_log.debug("length=" + length);
		        int valueIndex = 0;
		        for (int i=0; i<length; i++)
		        {
		                String emailAddr = event.getParameter("emailAddresses:emailAddr:" + i);
		                String format = event.getParameter("emailAddresses:format:" + i);
				                String selectedVal = event.getParameter("emailAddresses:selected:" + i);
				                if (m_log.isDebugEnabled())
				                        m_log.debug("emailAddr=" + emailAddr + " formatVal=" + format + " selectedVal=" + selectedVal);
			                  HashSet uniqueEmails = new HashSet();	// used to check for duplicates
                                if ((emailAddr != null) && (emailAddr.trim().length() > 0))
				                {
					                        emailAddr = emailAddr.trim();

					                        // parse it into multiple rows
					                        StringTokenizer stk = new StringTokenizer(emailAddr, ", ;");
				                        while ((stk != null) && (stk.hasMoreTokens()))
					                        {
						                                String emailStr = stk.nextToken();

						                                // check for duplicate
                                                        if (uniqueEmails.contains(emailStr.toUpperCase()))
                                                        {
                                                                continue;
                                                        }
                                                        uniqueEmails.add(emailStr.toUpperCase());

						                                DictionaryData dd = new DictionaryData();
				                                        dd.put("emailAddr", emailStr);
					                                if ((format != null) && (format.equals("0")))
					                                {
						                                        dd.put("long", "true");
						                                        dd.put("short", "false");
						                                }
						                                else
						                                {
							                                        dd.put("long", "false");
							                                        dd.put("short", "true");
							                                }
				                                // The selected row's addresses are marked selected.
				                                // On "delete" they are then dropped, and on
				                                // "testEmails" they are collected into testEmailStr,
				                                // joined with ", ".
				                                if ((selectedVal != null) && (selectedVal.equals("" + i)))
				                                {
						                                        dd.put("selected", "true");
						                                        if (event.getName().equals("delete"))
						                                        {
                                                                        // selected rows are dropped on delete
                                                                        continue;
                                                                }
                                                                if (event.getName().equals("testEmails"))
                                                                {
                                                                        if (testEmailStr.length() == 0)
                                                                                testEmailStr = emailStr;
                                                                        else
                                                                                testEmailStr = testEmailStr + ", " + emailStr;
                                                                 }
					                                }
					                                else
					                                {
						                                        dd.put("selected", "false");
						                                }
				                                // valueIndex advances only for kept entries, so
				                                // values stay consecutive from 0 after a delete. For
				                                // example, deleting the middle of three one-address
				                                // rows leaves values 0 and 1.
				                                dd.put("value", "" + valueIndex);
        					                        emailAddrList.addItem(dd);
				                                valueIndex++;
                                        }
        				}
		        }
        // Set for every button, so whichever page renders next receives the rebuilt rows.
        request.setAttribute("emailAddrList", emailAddrList);

		        // addRows and delete only set a flag for the same page; testEmails switches to the
		        // test results page with testType "testEmailDevice".
		        if (event.getName().equals("addRows"))
		        {
				                request.setAttribute("addRowActionPerformed", Boolean.TRUE);
				        }
				        else if (event.getName().equals("delete"))
				        {
						                request.setAttribute("deleteActionPerformed", Boolean.TRUE);
						        }
				        else if (event.getName().equals("testEmails"))
				        {
						                retPage = new Page("testResults");
						                retPage.setProperty("testType", "testEmailDevice");
						        }

		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.handleEmailAddrEvents(): OUT");
				        }

		        return doLoad(ctx, retPage, event);
    }

	/**
     * Displays the detail page for the selected notification rule.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult viewNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        // Opens the read-only detail page for the row chosen in the rule table. The rule
		        // name and owner come from that row's cells. Together with a return URL built from
		        // the current page's path, they become the detail page's properties. doLoad
		        // requires these properties for pref/notifRuleDetail, and the public
		        // getNotifRuleDetailData reads them back.
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.viewNotifRule(): IN");
				        }

		        String str = "";

		        // create the return url
		        String returnUrl = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, page.getName()), null, null);
		        // The table posts the selected row number under "notifRuleTable:selected". Row
		        // cells are read with that number appended; for example, "2" reads
		        // "notifRuleTable:notifRuleName:2".
		        String index = event.getParameter("notifRuleTable:selected");
		        String ruleNameStr = event.getParameter("notifRuleTable:notifRuleName:" + index);
		        String ruleOwnerStr = event.getParameter("notifRuleTable:notifRuleOwner:" + index);

		        if (m_log.isDebugEnabled())
		        {
		                m_log.debug("selectedIndex: " + index);
			                m_log.debug("ruleName: " + ruleNameStr);
			                m_log.debug("ruleOwner: " + ruleOwnerStr);
			                m_log.debug("returnUrl: " + returnUrl);
		        }
		        Page detailpage = new Page("pref/notifRuleDetail");
		        detailpage.setProperty("notifRuleName", ruleNameStr);
		        detailpage.setProperty("notifRuleOwner", ruleOwnerStr);
		        detailpage.setProperty("returnUrl", returnUrl);


		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.viewNotifRule(): OUT");
				        }

		        return doLoad(ctx, detailpage, event);
    } // End viewNotifRule.


	/**
     * Displays the Notification Rule Info page in create mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult createNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        // Starts a new rule. The wizard cache is cleared first, so no value from an
		        // earlier rule reaches the info page, which opens with mode "create".
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createNotifRule(): IN");
				        }

		        NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");

		        Page infoPage = new Page("pref/notifRuleInfo");
		        infoPage.setProperty("mode", "create");

		        return doLoad(ctx, infoPage, event);
    } // End createNotifRule.


	/**
     * Displays the Notification Rule Info page, prefilled from the selected rule, in create mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult createLikeNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        // Copies the selected rule. The cache is cleared, then createEditNotifRule loads
		        // the rule into it and blanks the name so that a new one must be entered.
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createLikeNotifRule(): IN");
				        }

                NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");
		        return createEditNotifRule(ctx, page, event, "create");
    } // End createLikeNotifRule.


	/**
     * Displays the Notification Rule Info page for the selected rule in edit mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    public static EventResult editNotifRule(BajaContext ctx, Page page, PageEvent event)
    {
		        // Edits the selected rule. The cache is cleared, and createEditNotifRule fills it
		        // again from the database with mode "edit".
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.editNotifRule(): IN");
				        }

				        NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");
				        return createEditNotifRule(ctx, page, event, "edit");
    } // End editNotifRule.


	/**
     * Loads the selected rule and displays the Notification Rule Info page in the given mode.
     *
     * @param ctx The BajaContext
     * @param page The old page
     *
     * @return The new page & perform necessary actions
     */
    private static EventResult createEditNotifRule(BajaContext ctx, Page page, PageEvent event, String mode)
    {
		        // A user who neither owns the selected rule nor is privileged gets
		        // pref/notifRuleConfirmation with hasPrivileges "false" and operation "edit", and
		        // this also happens when copying. Otherwise getNotifRuleDetailData in "editMode"
		        // rebuilds "notifRuleCache" from the database. On failure the list page shows a
		        // message using the SQL code mapping of getNewReviewData. There, code 20221
		        // formats INSUFFICIENT_PRIV_ERR_MSG with "SUPER_USER".
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createEditNotifRule(): IN");
				        }

		        Page retPage = null;
		        HttpServletRequest request = ctx.getServletRequest();
		        ResourceBundle notifMsg = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null ?
				(class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")) :
				class$oracle$sysman$resources$NotifMsg).getName(), request);


		        String currentUser = NotifRulesPref.getCurrentOwner(ctx);
                        if(m_log.isDebugEnabled())
		            m_log.debug("CURRENT USER NAME FROM SESSION: "+currentUser);

		        String index = event.getParameter("notifRuleTable:selected");
		        String ruleNameStr = event.getParameter("notifRuleTable:notifRuleName:" + index);
		        String ruleOwnerStr = event.getParameter("notifRuleTable:notifRuleOwner:" + index);
		        if (m_log.isDebugEnabled())
		        {
		                m_log.debug("selectedIndex: " + index);
			                m_log.debug("ruleName: " + ruleNameStr);
			                m_log.debug("ruleOwner: " + ruleOwnerStr);
			        }

			        // a user who is neither the rule owner nor privileged is not allowed to proceed
			        if (!(currentUser.equals(ruleOwnerStr)) && !(LoginUtil.isUserPrivileged(ctx)))
			        {
					                retPage = new Page("pref/notifRuleConfirmation");
					                retPage.setProperty("notifRuleName", ruleNameStr);
					                retPage.setProperty("notifRuleOwner", ruleOwnerStr);
					                retPage.setProperty("hasPrivileges", "false");
					                retPage.setProperty("operation", "edit");
					        }
			        else
			        {
				                // Null data with "editMode" makes the helper write the rule into
				                // "notifRuleCache" instead of a dictionary; the page argument is
				                // only used in read-only mode.
				                Exception ex = getNotifRuleDetailData(ctx, null, ruleNameStr, ruleOwnerStr, null, "editMode");
				                if (ex == null)
					                {
							                        retPage =  new Page("pref/notifRuleInfo");
							                        retPage.setProperty("mode", mode);
							                        // For a copy, the cached name is set to "".
							                        // updateNotifRuleInfo rejects a blank name, so the
							                        // user must enter a new one before leaving the info
							                        // page.
							                        if (mode.equals("create"))
							                        {
                                                            DictionaryData dd = (DictionaryData) NotifRulesPref.getCachedObject(ctx, "notifRuleCache");
							                            dd = (DictionaryData) dd.selectValue(null, "notifRuleInfo");
							                            dd.put("notifRuleName", "");
						                        }
					                }
					                else
					                {
											                        retPage = new Page("pref/configNotifRules");
											                        String what = notifMsg.getString("EDIT_RULE_DB_ERR");
											                        String message = "";

											                        if (ex instanceof SQLException)
											                        {
													                                int sqlCode = ((SQLException) ex).getErrorCode();
													                                if (m_log.isDebugEnabled())
													                                        m_log.debug("sqlCode: " + sqlCode);
													                                if (sqlCode == 20204)
													                                {
																                                        String substr[] = { ruleOwnerStr };
																                                        message = MessageFormat.format(notifMsg.getString("USER_DOES_NOT_EXIST_ERR_MSG"), (Object[]) substr);
																                                }
																                                else if (sqlCode == 20300)
																                                {
																		                                        String substr[] = { ruleNameStr };
																		                                        message = MessageFormat.format(notifMsg.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), (Object[]) substr);
																		                                }
																		                                else if (sqlCode == 20221)
																		                                {
																				                                        String substr[] = { "SUPER_USER" };
																				                                        message = MessageFormat.format(notifMsg.getString("INSUFFICIENT_PRIV_ERR_MSG"), (Object[]) substr);
																				                                }
																				                                else
																				                                {
																						                                        message = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
																						                                }
																						                        }
											                                else
											                                {
															                                        message = notifMsg.getString("INTERNAL_ERR_MSG") + "\n" + ex.getMessage();
															                        }

										                        request.setAttribute("updateSucceeded", "false");
										                        request.setAttribute("updateMessage", what);
										                        request.setAttribute("updateFailedMessage", message);
										                }
				        }
		        if (m_log.isDebugEnabled())
			        {
				                m_log.debug("NotifRuleEvents.createEditNotifRule(): OUT");
				        }

		        return doLoad(ctx, retPage, event);
    } // End createEditNotifRule.

//  static Class class$oracle$sysman$resources$NotifMsg;


  /**
   * Event handler for delete button press
   * 
   * Shows the delete confirmation page for the selected rule.
   */

  public static EventResult confirmDelete(BajaContext bcontext, Page page, PageEvent event)
  {
    // Builds the delete confirmation page for the selected table row. hasPrivileges is "true" when
    // the current user owns the rule or is privileged. The page gets the rule name, owner and
    // operation "delete". The row's public checkbox is read only for the debug log.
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
    // Runs from the confirmation page: only a "Yes" event deletes, using the name and owner set
    // there by confirmDelete. Any event ends on pref/configNotifRules, with failure messages on
    // the request when the delete failed. On "Yes", deleteNotifRuleData resets the wizard cache
    // and the list caches itself.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.deleteNotifRule(): IN");
    
    HttpServletRequest request = bcontext.getServletRequest();
    
    // need to fetch the resource bundle since we need to set the
    // deletion error messages to be displayed in the configNotifRules page
    ResourceBundle rb = NLSUtil.getBundle(((class$oracle$sysman$resources$NotifMsg == null)?
                    (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg")):class$oracle$sysman$resources$NotifMsg).getName(), request);
    
    Page returnPage = new Page("pref/configNotifRules");
    
    // The values are read back from the confirmation page's properties with getDecodedProperty, as
    // deleteNotifRuleData also does.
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
				errorMsg = MessageFormat.format(rb.getString("USER_DOES_NOT_EXIST_ERR_MSG"), new Object[] {notifRuleOwner});
			}
			else if (sqlCode == 20300) // exception code for rule does not exist
			{
				errorMsg = MessageFormat.format(rb.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), new Object[] {notifRuleName});
			}
			else if (sqlCode == 20221) // exception code for insufficient privileges
                        {
                                errorMsg = MessageFormat.format(rb.getString("INSUFFICIENT_PRIV_ERR_MSG"), new Object[] {"SUPER_USER"});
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
    // Opens pref/configNotifRuleDevices for the selected row, after getConfigDevicesDetailData has
    // loaded the rule's e-mail and device data into the rule's own cache. The return URL is the
    // current page's path. On failure it is compared with the two list pages' paths to pick the
    // page that shows the error; if neither matches, the current page is kept. Error messages use
    // the SQL code mapping of createEditNotifRule.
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

      // updateMessage names the device configuration as the failed operation; the code-specific
      // text below goes into updateFailedMessage.
      String errorMsgDb = rb.getString("CONFIG_RULE_DEVICES_DB_ERR");
      String errorMsgDbDetails = "";

      if (exc instanceof SQLException)
      {
        int sqlCode = ((SQLException)exc).getErrorCode();
        if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode);
        if (sqlCode == 20204) // exception code when user does not exist
        {
          errorMsgDbDetails = MessageFormat.format(rb.getString("USER_DOES_NOT_EXIST_ERR_MSG"), new Object[] {notifRuleOwner});
        }
        else if (sqlCode == 20300) // exception code for rule does not exist
        {
            errorMsgDbDetails = MessageFormat.format(rb.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), new Object[] {notifRuleName});
        }
        else if (sqlCode == 20221) // exception code for insufficient privileges
        {
          errorMsgDbDetails = MessageFormat.format(rb.getString("INSUFFICIENT_PRIV_ERR_MSG"), new Object[] {"SUPER_USER"});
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
    // Leaves the wizard for pref/configNotifRules. Only a "Cancel" event resets "notifRuleCache",
    // so the next wizard run starts empty. Any other event goes to the same list page but keeps
    // the cache.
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
    // Leaves the device setup page for the list page that its returnUrl names: the
    // configNotifRules or publicNotifRules path selects that page. A missing or blank URL falls
    // back to pref/configNotifRules. A "Cancel" event also resets the rule's device cache, named
    // by getConfigNotifRuleDevicesPageCacheName from the rule name and owner.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.cancelConfigNotifRuleDevices(): IN");
    
    String srcPageName   = page.getName();
    Page resultsPage = null;
    
    String ruleName  = page.getProperty("notifRuleName");
    String ruleOwner = page.getProperty("notifRuleOwner");
    String returnUrl = page.getProperty("returnUrl");
    
    // Set before the comparisons, so a blank URL that matches neither list path still has a page
    // to return to.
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
    // Opens pref/assignDevicesToRules with both assignment caches reset, one per view, so neither
    // view keeps edits from an earlier visit. A missing or "0" table length from the posting page
    // sets noRules on the request.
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
    // Saves the device setup page for one rule. The posted e-mail flag and device rows, in the
    // same row format as getNewActionsData, are stored in the rule's cache. Then
    // saveConfigDevicesData writes them and the user returns to the list page named by returnUrl.
    // retValues uses the layout of getNewReviewData, where [1] "true" means the cache was gone and
    // the setup page is shown again. Otherwise the cache is reset afterwards, whatever the
    // outcome.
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

    // Without the rule's cache the posted values have nowhere to go, so the setup page is simply
    // shown again.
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

    // The return page comes from the URL that configureDevices stored on the setup page; the two
    // list paths are the only matches.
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

    // The cache vanished between storing and saving, so nothing was written and the setup page is
    // shown again.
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
                        errorMsg += MessageFormat.format(rb.getString("NON_AVAIL_DEVICES_MSG"), new Object[] {retValues[2]});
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
                                errorMsgDbDetails = MessageFormat.format(rb.getString("USER_DOES_NOT_EXIST_ERR_MSG"), new Object[] {ruleOwner});
                        }
                        else if (sqlCode == 20300) // exception code for rule does not exist
                        {
                                errorMsgDbDetails = MessageFormat.format(rb.getString("RULE_DOES_NOT_EXIST_ERR_MSG"), new Object[] {ruleName});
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
  


/**
 * Event handling class for preferences related to notification rules.
 */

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
        // From either assignment view, "Cancel" resets both caches and returns to
        // pref/configNotifRules. From pref/assignDataConfirmation, "No" drops only the unsaved
        // edits of the view being left and opens the other view. fromPage "ruleView" resets
        // "assignDevicesToRules" and shows pref/assignRulesToDevices, and "deviceView" does the
        // reverse. Other events go to pref/configNotifRules and keep the caches.
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.cancelAssignData(): IN");
        }

        String pageName = page.getName();
        Page pageAfterDoLoad = new Page("pref/configNotifRules");
        String cacheName = "";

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

                // fromPage was set by doAssignData when the user switched views with unsaved
                // changes; doLoad requires it for the confirmation page.
                String fromPage = page.getProperty("fromPage");
                if (fromPage.equals("ruleView")) {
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
        // Saves or confirms edits from the two assignment views. viewMode 1 and cache
        // "assignDevicesToRules" belong to pref/assignDevicesToRules (fromPage "ruleView");
        // viewMode 2 and "assignRulesToDevices" belong to pref/assignRulesToDevices (fromPage
        // "deviceView"). The posted checkboxes go with the cache and view mode to
        // NotifRulesPref.updateCheckBoxValues. Then "Ok" saves and returns to the list, "viewBy"
        // switches views, and "Yes" on the confirmation page saves. "Ok" and "Yes" skip the save
        // when nothing changed.
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.doAssignData(): IN");
        }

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

        // After the confirmation page, the result is always the other view; for example, fromPage
        // "ruleView" leads to pref/assignRulesToDevices.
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
        // Without the cache nothing can be saved. The view's error messages chosen above are shown
        // on the same page.
        if (cacheData == null) {

            hsr.setAttribute("updateSucceeded", "false");
            hsr.setAttribute("updateMessage", noDataCacheMsg);
            hsr.setAttribute("updateFailedMessage", noDataCacheErrMsg);

            return(doLoad(context, page, event));
        }

        NotifRulesPref.updateCheckBoxValues(context, cacheData, viewMode);
        String dataModified = (String)cacheData.selectValue(null, "dataModified");
        // A missing or blank flag is taken as "true", so edits are saved whenever the cache has
        // not recorded that nothing changed.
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
                // With unsaved changes, the view switch goes through the confirmation page. That
                // page records which view it came from in fromPage, so doAssignData and
                // cancelAssignData know where to go next.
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

        // Filled by saveAssignData with comma-joined names. Each non-empty entry adds a formatted
        // line: [0] with NO_DEVICES_FOR_ASSIGN_ERR_MSG, [1] with NO_RULES_FOR_ASSIGN_ERR_MSG, and
        // [2] with NO_USERS_FOR_ASSIGN_ERR_MSG. For example, [0] "p1" and [2] "u1" give two lines
        // joined by a newline; all empty gives an empty success message.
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

        // Both views' caches are reset after success or failure, so the next visit to either view
        // starts without these edits.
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
        // Data provider of pref/notifRuleDetail. The rule name, owner and returnUrl come from the
        // page properties set by viewNotifRule. The private overload fills a new dictionary in
        // "readOnlyMode". The outcome is added under "updateSucceeded" on success, or under
        // "updateFailed" with the two messages on failure, using the SQL code mapping of
        // getNewReviewData.
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.getNotifRuleDetailData() calling getNotifRuleDetailData : IN");
        }

        // The rendering context gives both the servlet request, for the message bundle, and the
        // page whose properties name the rule.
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
        // Returns from the e-mail test results to pref/userPreferences. The "userEmail" parameter
        // must hold the table as entries "addr;long;selected;value" joined with ',', which
        // stringToEmailList turns back into rows. testActionPerformed marks this return on the
        // request.
        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.returnToEmailSetup(): IN");
        }

        HttpServletRequest hsr = context.getServletRequest();
        Page pageAfterTestEmail = new Page("pref/userPreferences");
        String userEmail = event.getParameter("userEmail");

        if (m_log.isDebugEnabled()) {
            m_log.debug("userEmail: " + userEmail);
        }

        hsr.setAttribute("testActionPerformed", Boolean.TRUE);

        hsr.setAttribute("emailAddrList", stringToEmailList(userEmail));

        if (m_log.isDebugEnabled()) {
            m_log.debug("NotifRuleEvents.returnToEmailSetup(): OUT");
        }

        return NotifRuleEvents.doLoad(context, pageAfterTestEmail, event);
    }


  // cached ConnectionService class, resolved lazily through class$
  static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;

  /**
   * saves notification rule data to repository
   * @param ctx - baja context
   * @param retValues - receives the gateway setup flag, the "cache missing" flag
   *                    and the non available devices
   * @return Exception - exception object
   */
  private static Exception saveNotifRuleData(BajaContext ctx, String[] retValues)
  {
    // Turns the wizard cache into the arguments of one stored procedure call. Severity and
    // availability masks become 0/1 flags, and ';'-separated targets, metrics and devices become
    // arrays. Key selections become name/value pairs. Privileged users who edit use
    // update_notification_rule_priv, which takes the owner as an extra second argument and shifts
    // every later position by one. All other cases use 25 arguments. The wizard cache is reset
    // afterwards, whether or not the call succeeded.
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.saveNotifRuleData(): IN");

    int criticalAlert        = 0;
    int warningAlert         = 0;
    int clearAlert           = 0;
    int targetUp             = 0;
    int targetDown           = 0;
    int targetUnreach        = 0;
    int targetUnrechRestored = 0;
    int metricErrorStart     = 0;
    int metricErrorEnd       = 0;
    int targetBlackoutStart  = 0;
    int targetBlackoutEnd    = 0;
    // Sized from NotifRulesPref's value tables. The code below reads indexes 0 to 2 of the
    // severity flags and 0 to 7 of the availability flags.
    int []interestedSevs     = new int[NotifRulesPref.m_sevValues.length];
    int []interestedAvails   = new int[NotifRulesPref.m_availValues.length];
    int mode                 = 0;
    long startTime           = 0;
    long endTime             = 0;
    int idx                  = 0;

    String item              = "";
    String metric            = "";

    boolean availSelected    = false;

    DictionaryData notifRuleCache = (DictionaryData)NotifRulesPref.getCachedObject(ctx, "notifRuleCache");

    // No wizard cache means there is nothing to save. [1] tells the caller to redisplay its page,
    // and no database call is made.
    if(notifRuleCache == null)
      {
         retValues[1]="true";
         return null;
      }
      
    // notifRuleInfo and its rule name must be present; the name is trimmed before it is sent.
    DictionaryData ruleInfo  = (DictionaryData)notifRuleCache.selectValue(null, "notifRuleInfo");
    String ruleName          = ((String)ruleInfo.selectValue(null, "notifRuleName")).trim();
    String ruleDesc          = (String)ruleInfo.selectValue(null, "notifRuleDesc");
    if (ruleDesc == null)
      ruleDesc = "";
    String strPublicRule     = ((String)ruleInfo.selectValue(null, "publicRule"));
    
    if (strPublicRule == null) 
       strPublicRule = "";
    else
       strPublicRule = strPublicRule.trim();

    String currentOwner      = NotifRulesPref.getCurrentOwner(ctx);
    String ruleOwner         = (String)notifRuleCache.selectValue(null, "notifRuleOwner");

    String targetType        = (String)ruleInfo.selectValue(null, "itemTypeChoice");
    String strSelectMode     = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String selectedItems     = (String)notifRuleCache.selectValue(null, "selectedItems");
    String selectedMetrics   = (String)notifRuleCache.selectValue(null, "selectedMetrics");
    String allMetricsSelected= (String)notifRuleCache.selectValue(null, "allMetricsSelected");
    String sevRenderMode     = (String)notifRuleCache.selectValue(null, "sevRenderMode");
    String availRenderMode   = (String)notifRuleCache.selectValue(null, "availRenderMode");
    String mode2             = (String)notifRuleCache.selectValue(null, "mode");
    String strSendEmail      = (String)notifRuleCache.selectValue(null, "sendEmail");
    String emailAddress      = (String)notifRuleCache.selectValue(null, "emailAddress");
    String selDevices        = (String)notifRuleCache.selectValue(null, "selectedDevices");
    HashMap selKeyValMap     = (HashMap)notifRuleCache.selectValue(null, "selectedKeyValueMap");

    int publicRule;
    if (strPublicRule.trim().equals("true"))
      {
        publicRule = 1;
      }
    else
      {
        publicRule = 0;
      }

    // Any mode other than "create" or "edit" keeps 0, the create path.
    if ((mode2.equals("create")) || (mode2.trim().equals("create")))
      mode = 0;
    else if ((mode2.equals("edit")) || (mode2.trim().equals("edit")))
      mode = 1;

    int sendEmail;

    if (strSendEmail.trim().equals("true"))
      {
        sendEmail = 1;
      }
    else
      {
        sendEmail = 0;
      }

    //lets initialize back to empty strings if null strings are passed ...
    if (emailAddress == null)
      emailAddress = "";

    if (selDevices == null)
      selDevices = "";

    if (selKeyValMap == null)
      selKeyValMap = new HashMap();

    if (m_log.isDebugEnabled())
      {
        m_log.debug("isPrivilegedUser: " + LoginUtil.isUserPrivileged(ctx));
        m_log.debug("rule name: " + ruleName);
        m_log.debug("rule owner: " + ruleOwner);
        m_log.debug("current owner: " + currentOwner);
        m_log.debug("rule desc: " + ruleDesc);
        m_log.debug("public rule: " + strPublicRule);
        m_log.debug("target type: " + targetType);
        m_log.debug("select mode: " + strSelectMode);
        m_log.debug("severity render mode: " + sevRenderMode);
        m_log.debug("avail render mode: " + availRenderMode);
        m_log.debug("selected targets: " + selectedItems);
        m_log.debug("selected metrics: " + selectedMetrics);
        m_log.debug("mode: " + mode2);
        m_log.debug("sendEmail: " + strSendEmail);
        m_log.debug("selectedDevices: " + selDevices);
        m_log.debug("selectedKeyValueMap.size(): " + selKeyValMap.size());
      }

    // Each m_sevValues entry is a bit value, and it counts as chosen when all its bits are set in
    // the mask. For example, with mask "11" an entry "2" gives 11 & 2 = 2, so it is chosen, while
    // an entry "4" gives 0. Entries 0, 1 and 2 become the critical, warning and clear flags.
    int sevRenderModeInt = (Integer.decode(sevRenderMode)).intValue();

    for (int i=0; i<NotifRulesPref.m_sevValues.length; i++)
      {
        int curSeverity    = (Integer.decode(NotifRulesPref.m_sevValues[i])).intValue();
        int curSelSeverity = (sevRenderModeInt & curSeverity);

        if (curSelSeverity == curSeverity)
            interestedSevs[i] = 1;
        else
            interestedSevs[i] = 0;
      }

    criticalAlert = interestedSevs[0];
    warningAlert  = interestedSevs[1];
    clearAlert    = interestedSevs[2];

    int availRenderModeInt = (Integer.decode(availRenderMode)).intValue();

    // The same test is applied to availability. availSelected records whether any state matched,
    // and later adds the Response/Status metric. Entries 0 to 7 map in order to the eight flags
    // below.
    for (int i=0; i<NotifRulesPref.m_availValues.length; i++)
      {
        int curAvailState       = (Integer.decode(NotifRulesPref.m_availValues[i])).intValue();
        int curSelAvailState    = (availRenderModeInt & curAvailState);
        if (curSelAvailState == curAvailState)
          {
            availSelected       = true;
            interestedAvails[i] = 1;
          }
        else
            interestedAvails[i] = 0;
      }

    targetUp             = interestedAvails[0];
    targetDown           = interestedAvails[1];
    targetUnreach        = interestedAvails[2];
    targetUnrechRestored = interestedAvails[3];
    metricErrorStart     = interestedAvails[4];
    metricErrorEnd       = interestedAvails[5];
    targetBlackoutStart  = interestedAvails[6];
    targetBlackoutEnd    = interestedAvails[7];

    String[] targets = null;

    // A lone "%" (all-target mode) is sent as a one-element wildcard array. Otherwise the
    // ';'-separated names are split; StringTokenizer skips empty tokens, so the trailing ';' built
    // in edit mode adds no blank name.
    if (selectedItems.trim().length() == 1 && selectedItems.trim().equals("%"))
      {
        targets = new String[1];
        targets[0] = "%";
      }
    else
      {
        StringTokenizer st0 = new StringTokenizer(selectedItems, ";");
        targets = new String[st0.countTokens()];

        int targetIndex = 0;

        while ((st0 != null) && st0.hasMoreTokens())
          {
            targets[targetIndex] = st0.nextToken();
            ++targetIndex;
          }
      }

    String[] metricNames = null;
    String[] metricColumns = null;
    // alreadyAddedKeys holds the metric keys that already got a wildcard pair, so a metric token
    // that repeats adds its pair only once.
    HashSet alreadyAddedKeys = new HashSet();
    boolean allAvailValuesSelected = true;
    Vector keyValVector = new Vector();
    Set keySet = selKeyValMap.keySet();

    // Each key selection becomes name/value pairs. "%" gives one pair with the wildcard. Any other
    // value is split on ',' into one pair per value, and also marks that not all values are
    // wildcards. For example, {k1: "%", k2: "a,b"} gives (k1,%), (k2,a) and (k2,b), in the map's
    // iteration order.
    for (Iterator i=keySet.iterator(); i.hasNext();)
      {
        String itemType = (String)i.next();
        String strVals = (String)(selKeyValMap.get(itemType));

        if (m_log.isDebugEnabled())
          m_log.debug(itemType + " - " + strVals);

        if (strVals.trim().equals("%"))
          {
            keyValVector.addElement(new String[] {itemType, "%"});
          }
        else
          {
            allAvailValuesSelected = false;
            StringTokenizer st2 = new StringTokenizer(strVals, ",");

            while ((st2 != null) && st2.hasMoreTokens())
              {
                String kvPairStr = st2.nextToken();
                keyValVector.addElement(new String[] {itemType, kvPairStr});
              }
          }
      }

    // When every metric is selected and every key selection is a wildcard, the rule collapses to
    // wildcards. Metric and column become "%", and the pairs are replaced by one pair keyed
    // targetType|%|%; for example, target type "host" gives "host|%|%".
    if ((allMetricsSelected != null) && (allMetricsSelected.equals("true")) && (allAvailValuesSelected))
      {
        metricNames = new String[1];
        metricNames[0] = "%";

        metricColumns = new String[1];
        metricColumns[0] = "%";

        keyValVector = new Vector();
        String allTargetsKey = targetType + "|" + "%" + "|" + "%";
        keyValVector.addElement(new String[] {allTargetsKey, "%"});
      }
    else
      {
        // Otherwise each ';'-separated metric key is decoded into a name and a column with parts 1
        // and 2 of getDecodedMetricValue. A key without its own selection gets one wildcard pair.
        // One slot is reserved at the end when an availability state is chosen; for example, two
        // metrics plus availability give arrays of length 3.
        StringTokenizer st1 = new StringTokenizer(selectedMetrics, ";");
        int numOfMetrics = st1.countTokens();

        if (availSelected)
          ++numOfMetrics;

        metricNames = new String[numOfMetrics];
        metricColumns = new String[numOfMetrics];

        int metricIndex = 0;

        while ((st1 != null) && st1.hasMoreTokens())
          {
            String str = st1.nextToken();
            String metricName = NotifRulesPref.getDecodedMetricValue(str, 1);
            String metricColName = NotifRulesPref.getDecodedMetricValue(str, 2);

            if (m_log.isDebugEnabled())
              m_log.debug("metric name: " + metricName + ", metric column: " + metricColName + ", element=" + str);

            metricNames[metricIndex] = metricName;
            metricColumns[metricIndex] = metricColName;

            if (!keySet.contains(str) && !alreadyAddedKeys.contains(str))
              {
                keyValVector.addElement(new String[] {str, "%"});
                alreadyAddedKeys.add(str);
              }

            ++metricIndex;
          }

        if (availSelected)
          {
            if (m_log.isDebugEnabled())
              m_log.debug("atleast one avail state selected, so adding response/status metric");
            //special metric (Response, Status) which represents all the avail states
            //if any one of the avail states is selected
            metricNames[metricIndex] = "Response";
            metricColumns[metricIndex] = "Status";

            // Its key uses the same targetType|name|column layout as the other metric keys, so a
            // selection already stored for it is not added twice.
            String metricKey = targetType + "|" + metricNames[metricIndex] +
                              "|" + metricColumns[metricIndex];
            if (!keySet.contains(metricKey) && !alreadyAddedKeys.contains(metricKey))
              {
                keyValVector.addElement(new String[] {metricKey, "%"});
                alreadyAddedKeys.add(metricKey);
              }
          }
      }

    // The pairs become a two-column String array, the shape passed to the name/value array type
    // below.
    String[][] keyValArray = new String[keyValVector.size()][2];

    for (int i=0; i<keyValVector.size(); i++)
      {
        String[] tmpStrArr = (String[])(keyValVector.elementAt(i));
        keyValArray[i][0] = tmpStrArr[0];
        keyValArray[i][1] = tmpStrArr[1];

        if (m_log.isDebugEnabled())
          m_log.debug("selected index: " + tmpStrArr[0] + " - " + tmpStrArr[1]);
      }

    //lets convert to String array
    String[] emailAdds = NotifRulesPref.convertStringToStringArray(emailAddress, ", ", true);

    String[] devices = null;
    int[] deviceTypes = null;

    // Devices are "name|type" tokens joined by ';'. getDeviceName and getDeviceType split each
    // one; for example, "p1|4" gives "p1" and 4.
    if (selDevices.trim().length() == 0)
      {
        devices = new String[0];
        deviceTypes = new int[0];
      }
    else
      {
        StringTokenizer st = new StringTokenizer(selDevices, ";");
        devices = new String[st.countTokens()];
        deviceTypes = new int[st.countTokens()];

        int curIndex = 0;

        while ((st != null) && st.hasMoreTokens())
          {
            String str = st.nextToken();
            String device = getDeviceName(str);
            int deviceType = getDeviceType(str);
            devices[curIndex] = device;
            deviceTypes[curIndex] = deviceType;
            ++curIndex;
          }
      }

    if (m_log.isDebugEnabled())
      {
        m_log.debug("wantCriticalAlerts: " + criticalAlert);
        m_log.debug("wantWarningAlerts: " + warningAlert);
        m_log.debug("wantClearAlerts: " + clearAlert);
        m_log.debug("wantTargetUp: " + targetUp);
        m_log.debug("wantTargetDown: " + targetDown);
        m_log.debug("wantTargetUnreachableStart: " + targetUnreach);
        m_log.debug("wantTargetUnreachableEnd: " + targetUnrechRestored);
        m_log.debug("wantTargetMetricErrorStart: " + metricErrorStart);
        m_log.debug("wantTargetMetricErrorEnd: " + metricErrorEnd);
        m_log.debug("wantTargetBlackoutStarted: " + targetBlackoutStart);
        m_log.debug("wantTargetBlackoutEnded: " + targetBlackoutEnd);

        m_log.debug("********");
        for (int ii=0; ii < targets.length; ii++)
          {
            for (int jj=0; jj < metricNames.length; jj++)
              {
                m_log.debug(ruleName + "  " + ruleDesc + "  " +
                            targetType + "  " + targets[ii] +"  " +
                            metricNames[jj] + " <<>> " + metricColumns[jj]);
              }
          }

        m_log.debug("********");

        for (int i=0, count=devices.length; i<count; i++)
          {
            m_log.debug(devices[i] + " - " + deviceTypes[i]);
          }

        m_log.debug("********");
      }

    OracleConnection conn    = null;
    OracleCallableStatement stmt = null;
    // The connection service is found by class name through ServiceUtil, and the connection is
    // taken from it for the current request.
    ConnectionService conSvc = (ConnectionService)
                               ServiceUtil.getService(ctx,
                                  (class$oracle$sysman$emSDK$svc$conn$ConnectionService==null?
                                  (class$oracle$sysman$emSDK$svc$conn$ConnectionService =
                                      class$("oracle.sysman.emSDK.svc.conn.ConnectionService")):
                                      class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

    boolean isCommit = false;
    Exception exception = null;
    String getNonAvailDevicesStr = "";
    try
    {
      conn  = (OracleConnection) conSvc.getConnection( ctx.getServletRequest());

      startTime = System.currentTimeMillis();

      String strQuery = "";

      // Create always calls create_notification_rule. Edit calls update_notification_rule, or
      // update_notification_rule_priv for privileged users. The number of placeholders must match
      // the arguments bound below: 25, or 26 for the privileged edit.
      if (!LoginUtil.isUserPrivileged(ctx))
        {
          if (mode == 0)
            strQuery = "begin mgmt_preferences.create_notification_rule(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
          else
            strQuery = "begin mgmt_preferences.update_notification_rule(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
        }
      else
        {
          if (mode == 0)
            strQuery = "begin mgmt_preferences.create_notification_rule(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
          else
            strQuery = "begin mgmt_preferences.update_notification_rule_priv(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
        }

      if (m_log.isDebugEnabled())
        m_log.debug("Query: " + strQuery);
      stmt = (OracleCallableStatement)conn.prepareCall(strQuery);

      stmt.clearParameters();
      // Argument order of the 25-argument calls: name, description, public flag, target type,
      // targets, the eleven 0/1 event flags, metric names, metric columns, key pairs, e-mail flag,
      // e-mail addresses, devices and device types. The out array and out integer come last.
      if (LoginUtil.isUserPrivileged(ctx))
        {
          if (mode == 0)
            {
              stmt.setString(1, ruleName);
              stmt.setString(2, ruleDesc);
              stmt.setInt(3, publicRule);  //used for getting the rule as public or private
              stmt.setString(4, targetType);

              // Each array argument needs a descriptor of its database collection type:
              // SMP_EMD_STRING_ARRAY for strings, SMP_EMD_INTEGER_ARRAY for integers and
              // SMP_EMD_NVPAIR_ARRAY for the key pairs.
              ArrayDescriptor arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY targetsARR = new ARRAY(arrd, conn, targets);
              stmt.setARRAY(5, targetsARR);

              stmt.setInt(6, clearAlert);    // want clear severity
              stmt.setInt(7, criticalAlert); // want crtitical severity
              stmt.setInt(8, warningAlert);  // want warning severity
              stmt.setInt(9, targetUp);      // target up
              stmt.setInt(10, targetDown);   // target down
              stmt.setInt(11, targetUnreach); // target unreachable start
              stmt.setInt(12, targetUnrechRestored);   // target unreachable end
              stmt.setInt(13, metricErrorStart); // metric error start
              stmt.setInt(14, metricErrorEnd);   // metric error end
              stmt.setInt(15, targetBlackoutStart); // blackout started
              stmt.setInt(16, targetBlackoutEnd); // blackout ended

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY metricARR = new ARRAY(arrd, conn, metricNames);
              stmt.setARRAY(17, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              metricARR = new ARRAY(arrd, conn, metricColumns);
              stmt.setARRAY(18, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);
              ARRAY keyValARR = new ARRAY(arrd, conn, keyValArray);
              stmt.setARRAY(19, keyValARR);

              stmt.setInt(20, sendEmail); // send e-mail notification

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY emailsARR = new ARRAY(arrd, conn, emailAdds);
              stmt.setARRAY(21, emailsARR);  // email addresses

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY devicesARR = new ARRAY(arrd, conn, devices);
              stmt.setARRAY(22, devicesARR);  // devices

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
              ARRAY deviceTypesARR = new ARRAY(arrd, conn, deviceTypes);
              stmt.setARRAY(23, deviceTypesARR);  // device types

              stmt.registerOutParameter(24, java.sql.Types.ARRAY, "SMP_EMD_STRING_ARRAY");
              stmt.registerOutParameter(25, java.sql.Types.INTEGER);

            }
          else
            {
              //an owner equal to the current user is passed as empty

              if (currentOwner.equals(ruleOwner))
                ruleOwner = "";

              stmt.setString(1, ruleName);
              stmt.setString(2, ruleOwner);
              stmt.setString(3, ruleDesc);
              stmt.setInt(4, publicRule);  //used for getting the rule as public or private
              stmt.setString(5, targetType);

              ArrayDescriptor arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY targetsARR = new ARRAY(arrd, conn, targets);
              stmt.setARRAY(6, targetsARR);

              stmt.setInt(7, clearAlert);    // want clear severity
              stmt.setInt(8, criticalAlert); // want crtitical severity
              stmt.setInt(9, warningAlert);  // want warning severity
              stmt.setInt(10, targetUp);      // target up
              stmt.setInt(11, targetDown);   // target down
              stmt.setInt(12, targetUnreach); // target unreachable start
              stmt.setInt(13, targetUnrechRestored);   // target unreachable end
              stmt.setInt(14, metricErrorStart); // metric error start
              stmt.setInt(15, metricErrorEnd);   // metric error end
              stmt.setInt(16, targetBlackoutStart); // blackout started
              stmt.setInt(17, targetBlackoutEnd); // blackout ended


              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY metricARR = new ARRAY(arrd, conn, metricNames);
              stmt.setARRAY(18, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              metricARR = new ARRAY(arrd, conn, metricColumns);
              stmt.setARRAY(19, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);
              ARRAY keyValARR = new ARRAY(arrd, conn, keyValArray);
              stmt.setARRAY(20, keyValARR);

              stmt.setInt(21, sendEmail); // send e-mail notification

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY emailsARR = new ARRAY(arrd, conn, emailAdds);
              stmt.setARRAY(22, emailsARR);  // email addresses

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY devicesARR = new ARRAY(arrd, conn, devices);
              stmt.setARRAY(23, devicesARR);  // devices

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
              ARRAY deviceTypesARR = new ARRAY(arrd, conn, deviceTypes);
              stmt.setARRAY(24, deviceTypesARR);  // device types

              stmt.registerOutParameter(25, java.sql.Types.ARRAY, "SMP_EMD_STRING_ARRAY");
              stmt.registerOutParameter(26, java.sql.Types.INTEGER);
            }
        }
      else
        {
          stmt.setString(1, ruleName);
          stmt.setString(2, ruleDesc);
          stmt.setInt(3, publicRule);  //used for getting the rule as public or private
          stmt.setString(4, targetType);

          ArrayDescriptor arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY targetsARR = new ARRAY(arrd, conn, targets);
          stmt.setARRAY(5, targetsARR);

          stmt.setInt(6, clearAlert);    // want clear severity
          stmt.setInt(7, criticalAlert); // want crtitical severity
          stmt.setInt(8, warningAlert);  // want warning severity
          stmt.setInt(9, targetUp);      // target up
          stmt.setInt(10, targetDown);   // target down
          stmt.setInt(11, targetUnreach); // target unreachable start
          stmt.setInt(12, targetUnrechRestored);   // target unreachable end
          stmt.setInt(13, metricErrorStart); // metric error start
          stmt.setInt(14, metricErrorEnd);   // metric error end
          stmt.setInt(15, targetBlackoutStart); // blackout started
          stmt.setInt(16, targetBlackoutEnd); // blackout ended

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY metricARR = new ARRAY(arrd, conn, metricNames);
          stmt.setARRAY(17, metricARR);

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          metricARR = new ARRAY(arrd, conn, metricColumns);
          stmt.setARRAY(18, metricARR);

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);
          ARRAY keyValARR = new ARRAY(arrd, conn, keyValArray);
          stmt.setARRAY(19, keyValARR);

          stmt.setInt(20, sendEmail); // send e-mail notification

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY emailsARR = new ARRAY(arrd, conn, emailAdds);
          stmt.setARRAY(21, emailsARR);  // email addresses

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY devicesARR = new ARRAY(arrd, conn, devices);
          stmt.setARRAY(22, devicesARR);  // devices

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
          ARRAY deviceTypesARR = new ARRAY(arrd, conn, deviceTypes);
          stmt.setARRAY(23, deviceTypesARR); // device types

          stmt.registerOutParameter(24, java.sql.Types.ARRAY, "SMP_EMD_STRING_ARRAY");
          stmt.registerOutParameter(25, java.sql.Types.INTEGER);
        }

      stmt.execute();
      conn.commit();

      ARRAY arr;
      int isGatewaySetup;

      // The out positions depend on the call: 25 and 26 for the privileged edit, 24 and 25
      // otherwise. They are read after the commit, from the executed statement.
      if (LoginUtil.isUserPrivileged(ctx))
        {
          if (mode == 0)
            {
              arr = stmt.getARRAY(24);
              isGatewaySetup = stmt.getInt(25);
            }
          else
            {
              arr = stmt.getARRAY(25);
              isGatewaySetup = stmt.getInt(26);
            }
        }
      else
        {
          arr = stmt.getARRAY(24);
          isGatewaySetup = stmt.getInt(25);
        }

      // An out value of 1 sets [0] to "true", and any other value sets "false". The returned
      // device array is joined with "," by NotifRulesPref.convertStringArrayToString into [2].
      if (isGatewaySetup == 1)
        retValues[0] = "true";
      else
        retValues[0] = "false";

      getNonAvailDevicesStr = NotifRulesPref.convertStringArrayToString((String[])arr.getArray(), ",");
      retValues[2] = getNonAvailDevicesStr;

      if (m_log.isDebugEnabled())
        {
          m_log.debug("isGatewaySetup: " + isGatewaySetup);
          m_log.debug("nonAvailDevicesStr: " + getNonAvailDevicesStr);
          m_log.debug("retValues[0]: " + retValues[0]);
          m_log.debug("retValues[2]: " + retValues[2]);
        }

      endTime = System.currentTimeMillis();
      // Set only after every step above, so the finally block rolls back on any failure, including
      // one while reading the outs.
      isCommit = true;
    }
    catch (Exception e)
    {
        exception = e;
        m_log.error(e.getMessage(), e);
    }
    finally
    {
        if (!isCommit)
            JDBCUtil.forceTransactionRollback(conn);

        JDBCUtil.close(conn, stmt);
    }

    if(m_log.isDebugEnabled())
      m_log.debug("No.of milliseconds for executing query: " + (endTime - startTime));


      if (m_log.isDebugEnabled())
          m_log.debug("data written to repository, so clearing off the cache ...");

      // Runs after failures too, so after any attempt the wizard's data is no longer in the cache.
      NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");


    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.saveNotifRuleData(): OUT");

    return exception;
  }


//    static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;

    private static Exception saveConfigDevicesData(BajaContext context, Page bodyPage, String returnRowXml[])
    {
        // Writes one rule's e-mail flag and devices from its device cache through
        // update_rule_devices_data. returnRowXml is filled with the same layout as
        // saveNotifRuleData's retValues. When e-mail is on, the rule's addresses go before the
        // devices as entries of type 1. For example, addresses that split into e1 and e2, with
        // devices "p1|4", give ids e1, e2, p1 and types 1, 1, 4. The codes 2003 and 4 are
        // java.sql.Types.ARRAY and INTEGER. The cache is reset after the database attempt.
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.saveConfigDevicesData(): IN");
        boolean commitSuccessful = false;
        String query = "";
        long t1 = 0L;
        long t2 = 0L;
        // The name, owner and return URL come from the setup page's properties as set by
        // configureDevices; the name and owner also name the device cache.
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
        // With e-mail on, the rule's e-mail addresses go to the database call below as devices of type 1.
        String emailAddresses[] = emailVal == 1
            ? NotifRulesPref.convertStringToStringArray(objNotifRuleEmailAddresses, ", ", true) : new String[0];
        if(objDevicesStr.trim().length() == 0)
        {
            deviceIds = new String[0];
            deviceTypes = new int[0];
        } else
        {
            StringTokenizer stringtokenizer = new StringTokenizer(objDevicesStr, ";");
            deviceIds = new String[stringtokenizer.countTokens()];
            deviceTypes = new int[stringtokenizer.countTokens()];
            int index = 0;
            for(; stringtokenizer != null && stringtokenizer.hasMoreTokens(); index++)
            {
                String token = stringtokenizer.nextToken();
                String deviceId = getDeviceName(token);
                int deviceType = getDeviceType(token);
                deviceIds[index] = deviceId;
                deviceTypes[index] = deviceType;
            }

        }
        // The combined arrays keep ids and types aligned by index: addresses fill the first slots,
        // then System.arraycopy appends the devices after them.
        String allIds[] = new String[emailAddresses.length + deviceIds.length];
        int allTypes[] = new int[allIds.length];
        for(int index = 0; index < emailAddresses.length; index++)
        {
            allIds[index] = emailAddresses[index];
            allTypes[index] = 1;
        }
        System.arraycopy(deviceIds, 0, allIds, emailAddresses.length, deviceIds.length);
        System.arraycopy(deviceTypes, 0, allTypes, emailAddresses.length, deviceTypes.length);
        deviceIds = allIds;
        deviceTypes = allTypes;
        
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
            
            // Position 6 returns the device names as a string array and position 7 the integer
            // flag read into returnRowXml[0].
            oraclecstmt.registerOutParameter(6, 2003, "SMP_EMD_STRING_ARRAY");
            oraclecstmt.registerOutParameter(7, 4);
            oraclecstmt.execute();
            oraclecon.commit();
            ARRAY objRuleNameList = oraclecstmt.getARRAY(6);
            int isGatewayConfigured = oraclecstmt.getInt(7);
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
        NotifRulesPref.resetCachedObject(context, cacheName);
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.saveConfigDevicesData(): OUT");
        return ex;
    }

    /**
     * Flattens the two-level tree stored under cacheName into five parallel arrays, one entry per
     * child node, and sends them to update_assign_data. returnRowXml receives three comma-joined
     * lists, as doAssignData reads them: [0] devices, [1] rules, [2] users that don't exist. A null cacheName or
     * an empty cache returns null without touching returnRowXml.
     */
    private static Exception saveAssignData(BajaContext context, String cacheName, String returnRowXml[])
    {
        // Each child node supplies one rule name, owner, device name, device type and assign flag,
        // so all five arrays have the same length. For example, two parents with three and two
        // children give arrays of five. The type goes through NotifRulesPref.getIntVal with 2 as
        // its second argument, and assign "true" becomes 1, anything else 0. The cache is reset
        // after the database attempt, success or not.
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
        // The cache holds a dictionary under "nodes", whose own "nodes" entry lists the top-level
        // nodes; each of those has a "nodes" list of children.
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
     * Deletes the rule named by the confirmation page's properties. Privileged users call
     * delete_notification_rule_priv with name and owner, the owner sent empty when it is the
     * current user, as in saveNotifRuleData. Other users call delete_notification_rule with the
     * name only. Afterwards, success or not, "notifRuleCache" is reset, plus superNotifRuleCache
     * for privileged users, or myNotifRuleCache and publicNotifRuleCache otherwise.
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
        // Reset after success and failure alike, so the lists are not served from caches that
        // still hold the deleted rule.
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
     * are parallel arrays. rowCount and cacheName are not used, and no cache is reset here.
     */
    private static Exception updateOverviewData(BajaContext context, String cacheName, int rowCount, String ruleNames[], String ruleOwners[], int activeFlags[])
    {
        // The arrays go to update_rule_overview_data in order, as two string arrays and one
        // integer array. The debug loop stops at the shortest of the three. Any failure before the
        // commit flag is set rolls the transaction back.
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
            for(; i < ruleNames.length && i < ruleOwners.length && i < activeFlags.length; i++)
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



//------------------------
// [public] class NotifRuleEvents
//
// Class for handling events generated by JSP for Notification Rules.
//---------------------------
   public static EventResult confirmUpdate(BajaContext aContext, Page aRequestingPage, PageEvent aEvent)
   {
        // Completes a preferences update by sending only the e-mail list to update_user_pref_data.
        // Addresses and formats arrive as two comma-separated parameters and are paired by
        // position, stopping at the shorter list; for example, "e1,e2" with "1,5" gives e1/1 and
        // e2/5. The password argument is the fixed "******", with 0 as the third argument. Formats
        // are parsed inside the try block, so a non-numeric format is reported as an internal
        // error.
        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.confirmUpdate(): IN");

        HttpServletRequest request = aContext.getServletRequest();

        //Create a page for sending as result.
        Page pageURL = new Page("pref/userPreferences");
        Exception exception = null;

        //Get resource bundle
        ResourceBundle resBundle =  NLSUtil.getBundle(NotifMsg.class.getName(),request);
        String m_owner =  NotifRulesPref.getCurrentOwner(aContext);

        if (m_log.isDebugEnabled())
            m_log.debug("CURRENT USER NAME FROM SESSION: " +m_owner);

        // Comma-separated e-mail addresses and their formats, matched by position.
        ArrayList emailList = new ArrayList();
        ArrayList formatList = new ArrayList();

        String userEmails = aEvent.getParameter("userEmails");
        String format1 = aEvent.getParameter("userEmailsFormat");

        if (m_log.isDebugEnabled())
            m_log.debug("emails=" + userEmails + " format=" + format1);
        // Both parameters must be posted, since each is handed to a StringTokenizer directly.
        StringTokenizer emailTokens = new StringTokenizer (userEmails, ",");
        StringTokenizer formatTokens = new StringTokenizer (format1, ",");
        while (emailTokens != null && emailTokens.hasMoreTokens() &&
               formatTokens != null && formatTokens.hasMoreTokens())
        {
            emailList.add(emailTokens.nextToken());
            formatList.add(formatTokens.nextToken());
        }
        int count = emailList.size();
        String[] m_emails = new String[count];
        int[] m_format = new int[count];

        // Get the connection from the JDBC Service
        OracleConnection connection = null;
        OracleCallableStatement p_stmt = null;
        ConnectionService connectionService =
                (ConnectionService) ServiceUtil.getService(aContext, ConnectionService.class.getName());

        boolean transactionCommitted = false;
        int gateway_not_set_up = 0;
        int status=0;
        long startTime = 0;
        long endTime = 0;

        try
        {
            for (int i = 0; i < count; i++)
            {
                m_emails[i] = (String)emailList.get(i);
                // Format text is parsed here, inside the try block, so a bad number ends in the
                // catch and is shown as INTERNAL_ERR_MSG.
                m_format[i] = Integer.parseInt((String)formatList.get(i));
            }
            String query_string;

            // Get the procedure to call
            query_string = "begin mgmt_preferences.update_user_pref_data(?,?,?,?,?,?,?,?); end; ";
            if (m_log.isDebugEnabled())
                m_log.debug("Query: " + query_string);

            connection = (OracleConnection)connectionService.getConnection(aContext.getServletRequest());
            startTime = System.currentTimeMillis();
            p_stmt = (OracleCallableStatement)connection.prepareCall(query_string);
            if (m_log.isDebugEnabled())
               m_log.debug("Updating user's pref data");
            p_stmt.clearParameters();
            p_stmt.setString(1, m_owner);
            p_stmt.setString(2, "******");
            p_stmt.setInt(3, 0);
            ArrayDescriptor ad = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", connection);
            p_stmt.setARRAY(4, new ARRAY(ad, connection, m_emails));
            ArrayDescriptor ad1 = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", connection);
            p_stmt.setARRAY(5, new ARRAY(ad1, connection, m_format));
            p_stmt.registerOutParameter(6, Types.INTEGER);
            p_stmt.registerOutParameter(7, Types.INTEGER);
            p_stmt.registerOutParameter(8, Types.INTEGER);
            p_stmt.execute();
            // Out value 0 at position 6 makes the success message end with GATEWAY_NOT_SETUP_MSG;
            // the value is read before the commit.
            gateway_not_set_up = p_stmt.getInt(6);
            connection.commit();
            endTime = System.currentTimeMillis();
            transactionCommitted = true;
        }
        catch (Exception e)
        {
            exception = e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            if (!transactionCommitted)
                    JDBCUtil.forceTransactionRollback(connection);

            JDBCUtil.close(connection, p_stmt);
        }
        if (m_log.isDebugEnabled()) 
        {
            m_log.debug("No.of milliseconds for executing query: " + (endTime - startTime));
            m_log.debug("NotifRuleEvents.confirmUpdate(): OUT");
        }

        if (exception == null)
        {
            String msg = resBundle.getString("PREF_DATA_UPDATED_MSG");
            if (gateway_not_set_up == 0) {
                msg += resBundle.getString("GATEWAY_NOT_SETUP_MSG");
            }
            request.setAttribute("updateSucceeded", "true");
            request.setAttribute("updateSucceededMessage", msg);

        }
        else
        {
            String msg = resBundle.getString("INTERNAL_ERR_MSG") + "\n" + exception.getMessage();
            request.setAttribute("updateSucceeded", "false");
            request.setAttribute("updateFailedMessage", msg);
        }

        //Return an EventResult that will render the JSP.
        return doNull(aContext, pageURL, aEvent);

    }

    /**
     * Calls try_update_user_pref and reads back three of its outs. Position 6 equal to 1 sets
     * m_status[0] to "true", otherwise "false". Position 9 is a status. Position 10 is a cursor
     * whose "device_name" values are returned, but only when that status is 0. The transaction is
     * committed after the cursor has been read and rolled back otherwise. Any exception is
     * rethrown after cleanup.
     */
    private static ArrayList tryUpdateUserPref(BajaContext aContext, String aUserName,
                                              String aPassword, String aRepeatPassword,
                                              String aUserEmails[], int aUserEmailsFormat[],
                                              String m_status[], boolean nullPasswordPreservePrevious)
                                              throws Exception{
        if (m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.tryUpdateUserPrefData(): IN");

        OracleConnection connection = null;
        OracleCallableStatement p_stmt = null;
        ConnectionService connectionService =
                (ConnectionService) ServiceUtil.getService(aContext, ConnectionService.class.getName());
        ResultSet resultSet = null;
        Exception exception = null;
        String msg1 = "";
        boolean transactionCommitted = false;
        int status = 0;
        int gateway_not_set_up = 0; 
        int cnt = 0;
        ArrayList allDevices = new ArrayList();
        long startTime = 0;
        long endTime = 0;

        // An empty password, or any password when nullPasswordPreservePrevious is set,
        // leaves the stored password unchanged.
        String password = aPassword == null ? "" : aPassword.trim();
        String repeatPassword = aRepeatPassword == null ? "" : aRepeatPassword.trim();
        boolean doUpdatePassword = false;

        if (!nullPasswordPreservePrevious && password.length() > 0)
        {
           doUpdatePassword = true;
        }

        if (m_log.isDebugEnabled())
        {
           if (doUpdatePassword)
           {
              m_log.debug("Will update user's password ... ");
           }
           else
           {
              m_log.debug("Will not update user's password ... ");
           }
        }

        try
        {
            String query_string;
            int i = 1;

            // Get the procedure to call
            query_string = "begin mgmt_preferences.try_update_user_pref(?,?,?,?,?,?,?,?,?,?); end; ";
            if (m_log.isDebugEnabled())
                m_log.debug("Query: " + query_string);

            connection = (OracleConnection)connectionService.getConnection(aContext.getServletRequest());
            startTime = System.currentTimeMillis();
            p_stmt = (OracleCallableStatement)connection.prepareCall(query_string);

            if (m_log.isDebugEnabled())
               m_log.debug("Updating user's pref data");

            p_stmt.clearParameters();
            // Positions: 1 user, 2 trimmed password, 3 update flag (1 only when a password should
            // change), 4 addresses, 5 format codes, 6 to 9 integer outs, 10 the cursor.
            p_stmt.setString(i++, aUserName);
            p_stmt.setString(i++, password.trim());
            p_stmt.setInt(i++, doUpdatePassword?1:0);
            ArrayDescriptor emArrDesc =
                ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", connection);
            p_stmt.setARRAY(i++, new ARRAY(emArrDesc, connection, aUserEmails));
            ArrayDescriptor fmArrDesc =
                ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", connection);
            p_stmt.setARRAY(i++, new ARRAY(fmArrDesc, connection, aUserEmailsFormat));
            p_stmt.registerOutParameter(i++, Types.INTEGER);
            p_stmt.registerOutParameter(i++, Types.INTEGER);
            p_stmt.registerOutParameter(i++, Types.INTEGER);
            p_stmt.registerOutParameter(i++, Types.INTEGER);
            p_stmt.registerOutParameter(i++, OracleTypes.CURSOR);    
            p_stmt.execute();

            status=p_stmt.getInt(9);

            if(p_stmt.getInt(6)==1)
                m_status[0]="true";
             else
                m_status[0]="false";
            
            // The cursor is read before the commit. A status other than 0 leaves the returned list
            // empty, and the caller then shows a success message.
            resultSet = p_stmt.getCursor(10);
            if (status == 0)
            {
              int column = resultSet.findColumn("device_name");
              while (resultSet != null && resultSet.next())
              {
                String nextDevice = resultSet.getString(column);
                if (nextDevice != null)
                {
                   allDevices.add(nextDevice);
                }
              }
            }

            // Commit comes after the cursor loop, so a failure while reading it also rolls back.
            connection.commit();

            transactionCommitted = true;
            endTime = System.currentTimeMillis();
        }

        catch (Exception e)
        {
         exception = e;
         m_log.error(e.getMessage(), e);
        }
        finally
        {
            if (!transactionCommitted)
                    JDBCUtil.forceTransactionRollback(connection);

            JDBCUtil.close(connection, p_stmt, resultSet);
        }

        if (exception != null)
            throw exception;

        if (m_log.isDebugEnabled()){
            m_log.debug("No.of milliseconds for executing query: " + (endTime - startTime));
            m_log.debug("NotifRuleEvents.tryUpdateUserPref(): OUT");
        }

        return allDevices;
    }

//  static Class class$oracle$sysman$resources$NotifMsg;
//  static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;
  static Class class$oracle$sysman$resources$CommonResourceBundle;

  /**
   * Reads one rule through get_notification_rule_details. Its ten positions are the name, the
   * owner and eight cursors: rule row, targets, metrics, key values, e-mail notifyees, rule
   * devices, the user's preference e-mails and all devices. In "editMode" the results become a
   * fresh "notifRuleCache" in the layout the wizard handlers read. In "readOnlyMode" they go into
   * data for the detail page, and page is the return URL tested by isPrefPage. A failure returns
   * the exception; success returns null.
   */
  private static Exception getNotifRuleDetailData(BajaContext context, DictionaryData data, String ruleName, String ruleOwner, String page, String mode)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNotifRuleDetailData(): IN");
    String unusedText1 = "";
    String selectedItems = "";
    String selectedMetrics = "";
    String sevRenderModeText = "";
    String unusedText2 = "";
    String ruleDesc = "";
    String targetType = "";
    String publicRule = "";
    String targetTypeDisplayName = "";
    Object unusedObject1 = null;
    Object unusedObject2 = null;
    Object unusedObject3 = null;
    Object unusedObject4 = null;
    Object unusedObject5 = null;
    Object unusedObject6 = null;
    HashMap metricLabelMap = new HashMap();
    HashMap selectedKeyValueMap = new HashMap();
    new HashMap();
    int wantCriticalAlerts = 0;
    int wantWarningAlerts = 0;
    int wantClearAlerts = 0;
    int wantTargetUp = 0;
    int wantTargetDown = 0;
    int wantTargetUnreachableStart = 0;
    int wantTargetUnreachableEnd = 0;
    int wantTargetMetricErrorStart = 0;
    int wantTargetMetricErrorEnd = 0;
    int wantTargetBlackoutStart = 0;
    int wantTargetBlackoutEnd = 0;
    String unusedText3 = "";
    Object unusedObject7 = null;
    Object unusedObject8 = null;
    Object unusedObject9 = null;
    Object unusedObject10 = null;
    Object unusedObject11 = null;
    Object unusedObject12 = null;
    String selectedDevices = "";
    String unusedText4 = "";
    Object unusedObject13 = null;
    HashMap deviceNameDescMap = new HashMap();
    ArrayList deviceList = new ArrayList();
    Object unusedObject14 = null;
    Object unusedObject15 = null;
    Object unusedObject16 = null;
    Object unusedObject17 = null;
    Object unusedObject18 = null;
    long unusedLong1 = 0L;
    long unusedLong2 = 0L;
    HttpServletRequest request = context.getServletRequest();
    ResourceBundle commonBundle = NLSUtil.getBundle((class$oracle$sysman$resources$CommonResourceBundle == null
        ? (class$oracle$sysman$resources$CommonResourceBundle = class$("oracle.sysman.resources.CommonResourceBundle"))
        : class$oracle$sysman$resources$CommonResourceBundle).getName(), request);
    ResourceBundle notifBundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null
        ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg"))
        : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String currentOwner = NotifRulesPref.getCurrentOwner(context);
    if(m_log.isDebugEnabled())
    {
      m_log.debug((new StringBuffer("rule name: ")).append(ruleName).toString());
      m_log.debug((new StringBuffer("rule owner: ")).append(ruleOwner).toString());
      m_log.debug((new StringBuffer("CURRENT USER NAME FROM SESSION: ")).append(currentOwner).toString());
    }
    OracleConnection connection = null;
    OracleCallableStatement statement = null;
    ConnectionService connectionService = (ConnectionService)ServiceUtil.getService(context,
        (class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
        ? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
        : class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());
    Exception result = null;
    ResultSet ruleCursor = null;
    ResultSet targetsCursor = null;
    ResultSet metricsCursor = null;
    ResultSet notifyeesCursor = null;
    ResultSet ruleDevicesCursor = null;
    ResultSet userEmailCursor = null;
    ResultSet allDevicesCursor = null;
    ResultSet keyValuesCursor = null;
    // The header comes from VIEW_NOTIF_RULE_HDR with the rule name as argument. "prefOrConf" is
    // "pref" when the return URL names one of the preference pages.
    if(mode.equals("readOnlyMode"))
    {
      Object headerArgs[] = {ruleName};
      String header = MessageFormat.format(notifBundle.getString("VIEW_NOTIF_RULE_HDR"), headerArgs);
      data.put("notifRuleDetailHeader", MessageFormat.format(header, headerArgs));
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
      if(isPrefPage(page))
        data.put("prefOrConf", "pref");
      else
        data.put("prefOrConf", "conf");
    }
    long startTime;
    String targetNames[];
    String metricNames[];
    String metricColumns[];
    String metricColumnLabels[];
    String metricKeyColumns[];
    String emailAddresses[];
    String ruleEmailDeviceUsers[];
    String ruleDeviceNames[];
    String ruleDeviceDescs[];
    String ruleDeviceTypes[];
    String userPrefEmailAddresses[];
    long endTime;
    try
    {
      String query = "begin mgmt_preferences.get_notification_rule_details(?,?,?,?,?,?,?,?,?,?); end; ";
      if(m_log.isDebugEnabled())
        m_log.debug((new StringBuffer("Query: ")).append(query).toString());
      connection = (OracleConnection)connectionService.getConnection(context.getServletRequest());
      startTime = System.currentTimeMillis();
      statement = (OracleCallableStatement)connection.prepareCall(query);
      statement.clearParameters();
      statement.setString(1, ruleName);
      statement.setString(2, ruleOwner);
      // Out positions 3 to 10 use type code -10, the value of OracleTypes.CURSOR, and each is read
      // back with getCursor.
      statement.registerOutParameter(3, -10);
      statement.registerOutParameter(4, -10);
      statement.registerOutParameter(5, -10);
      statement.registerOutParameter(6, -10);
      statement.registerOutParameter(7, -10);
      statement.registerOutParameter(8, -10);
      statement.registerOutParameter(9, -10);
      statement.registerOutParameter(10, -10);
      statement.execute();
      ruleCursor = statement.getCursor(3);
      targetsCursor = statement.getCursor(4);
      metricsCursor = statement.getCursor(5);
      notifyeesCursor = statement.getCursor(7);
      ruleDevicesCursor = statement.getCursor(8);
      userEmailCursor = statement.getCursor(9);
      allDevicesCursor = statement.getCursor(10);
      keyValuesCursor = statement.getCursor(6);
      // Flags other than 0 or 1 are treated as 1
      for(int row = 0; ruleCursor != null && ruleCursor.next() && row < 1; row++)
      {
        // Only the first rule row is used. Without a row, the description stays "", publicRule
        // stays "", and every flag stays 0.
        ruleDesc = ruleCursor.getString(ruleCursor.findColumn("rule_desc"));
        if(ruleDesc == null)
          ruleDesc = "";
        if(ruleCursor.getInt(ruleCursor.findColumn("rule_public")) == 1)
          publicRule = "true";
        else
          publicRule = "false";
        wantClearAlerts = ruleCursor.getInt(ruleCursor.findColumn("want_clears"));
        if(wantClearAlerts != 0 && wantClearAlerts != 1)
          wantClearAlerts = 1;
        wantWarningAlerts = ruleCursor.getInt(ruleCursor.findColumn("want_warnings"));
        if(wantWarningAlerts != 0 && wantWarningAlerts != 1)
          wantWarningAlerts = 1;
        wantCriticalAlerts = ruleCursor.getInt(ruleCursor.findColumn("want_critical_alerts"));
        if(wantCriticalAlerts != 0 && wantCriticalAlerts != 1)
          wantCriticalAlerts = 1;
        wantTargetUp = ruleCursor.getInt(ruleCursor.findColumn("want_target_up"));
        if(wantTargetUp != 0 && wantTargetUp != 1)
          wantTargetUp = 1;
        wantTargetDown = ruleCursor.getInt(ruleCursor.findColumn("want_target_down"));
        if(wantTargetDown != 0 && wantTargetDown != 1)
          wantTargetDown = 1;
        wantTargetUnreachableStart = ruleCursor.getInt(ruleCursor.findColumn("want_target_unreachable_start"));
        if(wantTargetUnreachableStart != 0 && wantTargetUnreachableStart != 1)
          wantTargetUnreachableStart = 1;
        wantTargetUnreachableEnd = ruleCursor.getInt(ruleCursor.findColumn("want_target_unreachable_end"));
        if(wantTargetUnreachableEnd != 0 && wantTargetUnreachableEnd != 1)
          wantTargetUnreachableEnd = 1;
        wantTargetMetricErrorStart = ruleCursor.getInt(ruleCursor.findColumn("want_target_metric_err_start"));
        wantTargetMetricErrorEnd = ruleCursor.getInt(ruleCursor.findColumn("want_target_metric_err_end"));
        if(wantTargetMetricErrorEnd != 0 && wantTargetMetricErrorEnd != 1)
          wantTargetMetricErrorEnd = 1;
        wantTargetBlackoutStart = ruleCursor.getInt(ruleCursor.findColumn("want_target_blackout_start"));
        if(wantTargetBlackoutStart != 0 && wantTargetBlackoutStart != 1)
          wantTargetBlackoutStart = 1;
        wantTargetBlackoutEnd = ruleCursor.getInt(ruleCursor.findColumn("want_target_blackout_end"));
        if(wantTargetBlackoutEnd != 0 && wantTargetBlackoutEnd != 1)
          wantTargetBlackoutEnd = 1;
      }

      if(m_log.isDebugEnabled())
      {
        m_log.debug((new StringBuffer("ruleDesc: ")).append(ruleDesc).toString());
        m_log.debug((new StringBuffer("publicRule: ")).append(publicRule).toString());
        m_log.debug((new StringBuffer("wantCriticalAlerts: ")).append(wantCriticalAlerts).toString());
        m_log.debug((new StringBuffer("wantWarningAlerts: ")).append(wantWarningAlerts).toString());
        m_log.debug((new StringBuffer("wantClearAlerts: ")).append(wantClearAlerts).toString());
        m_log.debug((new StringBuffer("wantTargetUp: ")).append(wantTargetUp).toString());
        m_log.debug((new StringBuffer("wantTargetDown: ")).append(wantTargetDown).toString());
        m_log.debug((new StringBuffer("wantTargetUnreachableStart: ")).append(wantTargetUnreachableStart).toString());
        m_log.debug((new StringBuffer("wantTargetUnreachableEnd: ")).append(wantTargetUnreachableEnd).toString());
        m_log.debug((new StringBuffer("wantTargetMetricErrorStart: ")).append(wantTargetMetricErrorStart).toString());
        m_log.debug((new StringBuffer("wantTargetMetricErrorEnd: ")).append(wantTargetMetricErrorEnd).toString());
        m_log.debug((new StringBuffer("wantTargetBlackoutStarted: ")).append(wantTargetBlackoutStart).toString());
        m_log.debug((new StringBuffer("wantTargetBlackoutEnded: ")).append(wantTargetBlackoutEnd).toString());
        m_log.debug("getting targets related data");
      }
      ArrayList targetNameList = new ArrayList();
      // Every target row overwrites targetType and its display name, so the last row decides them.
      // The display name prefers TargetMetricUtil's localized label, then the row's
      // type_display_name, then the raw type.
      while(targetsCursor != null && targetsCursor.next())
      {
        String unusedTargetText = "";
        targetType = targetsCursor.getString(targetsCursor.findColumn("target_type"));
        String typeDisplayName = targetsCursor.getString(targetsCursor.findColumn("type_display_name"));
        String targetName = targetsCursor.getString(targetsCursor.findColumn("target_name"));
        String localizedTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(context.getServletRequest(), targetType);
        targetTypeDisplayName = localizedTypeLabel != null ? localizedTypeLabel : typeDisplayName;
        if(targetTypeDisplayName == null)
          targetTypeDisplayName = targetType;
        targetNameList.add(targetName);
      }

      targetNames = new String[targetNameList.size()];
      targetNameList.toArray(targetNames);
      if(m_log.isDebugEnabled())
        m_log.debug("getting metrics related data");
      ArrayList metricNameList = new ArrayList();
      ArrayList metricColumnList = new ArrayList();
      ArrayList metricNameLabelList = new ArrayList();
      ArrayList metricColumnLabelList = new ArrayList();
      ArrayList metricKeyColumnList = new ArrayList();
      while(metricsCursor != null && metricsCursor.next())
      {
        String metricName = metricsCursor.getString(metricsCursor.findColumn("metric_name"));
        String metricColumn = metricsCursor.getString(metricsCursor.findColumn("metric_column"));
        String metricLabel = metricsCursor.getString(metricsCursor.findColumn("metric_label"));
        String columnLabel = metricsCursor.getString(metricsCursor.findColumn("column_label"));
        String keyColumn = metricsCursor.getString(metricsCursor.findColumn("key_column"));
        String metricLabelNlsid = metricsCursor.getString(metricsCursor.findColumn("metric_label_nlsid"));
        String columnLabelNlsid = metricsCursor.getString(metricsCursor.findColumn("column_label_nlsid"));
        // Labels are localized through TargetMetricUtil with each label's message id. A missing
        // localized label falls back to the raw metric name or column.
        String localizedMetricLabel = TargetMetricUtil.getLocalizedLabel(context.getServletRequest(), targetType, metricLabel, metricLabelNlsid);
        String localizedColumnLabel = TargetMetricUtil.getLocalizedLabel(context.getServletRequest(), targetType, columnLabel, columnLabelNlsid);
        if(localizedMetricLabel == null)
          localizedMetricLabel = metricName;
        if(localizedColumnLabel == null)
          localizedColumnLabel = metricColumn;
        // The Response/Status pair is the metric that saveNotifRuleData adds for availability
        // states, so it is left out of the metric lists here and of the key values below.
        if(metricName.equals("Response") && metricColumn.equals("Status"))
        {
          if(m_log.isDebugEnabled())
            m_log.debug("response metric found, skipping ...");
          continue;
        }
        metricNameList.add(metricName);
        metricColumnList.add(metricColumn);
        metricNameLabelList.add(localizedMetricLabel);
        metricColumnLabelList.add(localizedColumnLabel);
        metricKeyColumnList.add(keyColumn);
      }

      metricNames = new String[metricNameList.size()];
      metricNameList.toArray(metricNames);
      metricColumns = new String[metricColumnList.size()];
      metricColumnList.toArray(metricColumns);
      String metricNameLabels[] = new String[metricNameLabelList.size()];
      metricNameLabelList.toArray(metricNameLabels);
      metricColumnLabels = new String[metricColumnLabelList.size()];
      metricColumnLabelList.toArray(metricColumnLabels);
      metricKeyColumns = new String[metricKeyColumnList.size()];
      metricKeyColumnList.toArray(metricKeyColumns);
      if(m_log.isDebugEnabled())
        m_log.debug("getting metrics index related data");
      // Positions of key_part1_value to key_part5_value are looked up once, before the loop, and
      // reused for every row.
      int keyPartColumns[] = new int[5];
      for(int part = 0; part < 5; part++)
        keyPartColumns[part] = keyValuesCursor.findColumn((new StringBuffer("key_part")).append(part + 1).append("_value").toString());

      while(keyValuesCursor != null && keyValuesCursor.next())
      {
        String metricName = keyValuesCursor.getString(keyValuesCursor.findColumn("metric_name"));
        String metricColumn = keyValuesCursor.getString(keyValuesCursor.findColumn("metric_column"));
        String keyValue = keyValuesCursor.getString(keyValuesCursor.findColumn("key_value"));
        if(metricName.equals("Response") && metricColumn.equals("Status"))
        {
          if(m_log.isDebugEnabled())
            m_log.debug("response metric found, skipping ...");
          continue;
        }
        // Join the non-empty leading key part values with ';'
        String keyPartValues = null;
        String keyParts[] = new String[5];
        for(int part = 0; part < 5; part++)
        {
          keyParts[part] = keyValuesCursor.getString(keyPartColumns[part]);
          if(keyParts[part] == null || keyParts[part].trim().length() == 0)
            break;
          if(keyPartValues == null)
            keyPartValues = keyParts[part];
          else
            keyPartValues = (new StringBuffer()).append(keyPartValues).append(";").append(keyParts[part]).toString();
        }

        if(m_log.isDebugEnabled())
          m_log.debug((new StringBuffer()).append(metricName).append(" ").append(metricColumn).append(" ").append(keyValue).append(" kpvs=").append(keyPartValues).toString());
        // Values for the same metric key accumulate, joined with ','. A row without key parts
        // contributes its key_value instead. For example, a first row with parts "a","b" and a
        // second with part "c" give "a;b,c", which saveNotifRuleData splits on ',' into the values
        // a;b and c.
        String metricKey = (new StringBuffer()).append(targetType).append("|").append(metricName).append("|").append(metricColumn).toString();
        if(keyPartValues != null)
        {
          String previous = (String)selectedKeyValueMap.get(metricKey);
          String combined;
          if(previous != null && previous.trim().length() != 0)
            combined = (new StringBuffer()).append(previous).append(",").append(keyPartValues).toString();
          else
            combined = keyPartValues;
          selectedKeyValueMap.put(metricKey, combined);
        } else
        {
          String previous = (String)selectedKeyValueMap.get(metricKey);
          String combined;
          if(previous != null && previous.trim().length() != 0)
            combined = (new StringBuffer()).append(previous).append(",").append(keyValue).toString();
          else
            combined = keyValue;
          selectedKeyValueMap.put(metricKey, combined);
        }
      }

      if(m_log.isDebugEnabled())
        m_log.debug("getting rule email notifyees data");
      ArrayList emailAddressList = new ArrayList();
      ArrayList notifyeeList = new ArrayList();
      ArrayList notifyeeAddressList = new ArrayList();
      while(notifyeesCursor != null && notifyeesCursor.next())
      {
        String notifyee = notifyeesCursor.getString(notifyeesCursor.findColumn("email_notifyee"));
        String emailAddress = notifyeesCursor.getString(notifyeesCursor.findColumn("email_address"));
        if(emailAddress == null)
          emailAddress = "";
        // Only notifyee rows for the current user count as this user's e-mail addresses for the
        // rule; every row is kept for the read-only list of notifyees.
        if(currentOwner.equals(notifyee))
          emailAddressList.add(emailAddress);
        notifyeeList.add(notifyee);
        notifyeeAddressList.add(emailAddress);
      }

      emailAddresses = new String[emailAddressList.size()];
      emailAddressList.toArray(emailAddresses);
      ruleEmailDeviceUsers = new String[notifyeeList.size()];
      notifyeeList.toArray(ruleEmailDeviceUsers);
      String ruleEmailDeviceAddresses[] = new String[notifyeeAddressList.size()];
      notifyeeAddressList.toArray(ruleEmailDeviceAddresses);
      if(m_log.isDebugEnabled())
        m_log.debug("getting rule devices data");
      ArrayList deviceNameList = new ArrayList();
      ArrayList deviceDescList = new ArrayList();
      ArrayList deviceTypeList = new ArrayList();
      while(ruleDevicesCursor != null && ruleDevicesCursor.next())
      {
        String deviceName = ruleDevicesCursor.getString(ruleDevicesCursor.findColumn("device_name"));
        String deviceDesc = ruleDevicesCursor.getString(ruleDevicesCursor.findColumn("device_description"));
        int deviceType = ruleDevicesCursor.getInt(ruleDevicesCursor.findColumn("type"));
        String deviceTypeDisplayName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
        if(deviceName == null)
          deviceName = "";
        if(deviceDesc == null)
          deviceDesc = "";
        if(deviceTypeDisplayName == null)
        {
          String unusedDeviceText = "";
        }
        deviceNameList.add(deviceName);
        deviceDescList.add(deviceDesc);
        deviceTypeList.add((new StringBuffer()).append(deviceType).append("").toString());
      }

      ruleDeviceNames = new String[deviceNameList.size()];
      deviceNameList.toArray(ruleDeviceNames);
      ruleDeviceDescs = new String[deviceDescList.size()];
      deviceDescList.toArray(ruleDeviceDescs);
      ruleDeviceTypes = new String[deviceTypeList.size()];
      deviceTypeList.toArray(ruleDeviceTypes);
      if(m_log.isDebugEnabled())
        m_log.debug("getting user pref email address data");
      ArrayList userEmailList = new ArrayList();
      while(userEmailCursor != null && userEmailCursor.next())
      {
        String emailAddress = userEmailCursor.getString(userEmailCursor.findColumn("email_address"));
        if(emailAddress == null)
          emailAddress = "";
        userEmailList.add(emailAddress);
      }

      userPrefEmailAddresses = new String[userEmailList.size()];
      userEmailList.toArray(userPrefEmailAddresses);
      if(m_log.isDebugEnabled())
        m_log.debug("getting all devices list data");
      new ArrayList();
      // Every device is keyed as name|type, the same form used in selectedDevices, with its
      // description as the map value.
      while(allDevicesCursor != null && allDevicesCursor.next())
      {
        String deviceName = allDevicesCursor.getString(allDevicesCursor.findColumn("device_name"));
        String deviceDesc = allDevicesCursor.getString(allDevicesCursor.findColumn("device_description"));
        int deviceType = allDevicesCursor.getInt(allDevicesCursor.findColumn("type"));
        String deviceTypeDisplayName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
        if(deviceName == null)
          deviceName = "";
        if(deviceDesc == null)
          deviceDesc = "";
        if(deviceTypeDisplayName == null)
          deviceTypeDisplayName = "";
        if(m_log.isDebugEnabled())
          m_log.debug((new StringBuffer()).append(deviceName).append(" - ").append(deviceDesc).append(" - ").append(deviceType).append(" - ").append(deviceTypeDisplayName).toString());
        deviceNameDescMap.put((new StringBuffer()).append(deviceName).append("|").append(deviceType).toString(), deviceDesc);
        deviceList.add((new StringBuffer()).append(deviceName).append("|").append(deviceType).toString());
      }

      if(m_log.isDebugEnabled())
      {
        m_log.debug((new StringBuffer("targetType: ")).append(targetType).toString());
        m_log.debug((new StringBuffer("targetTypeDisplayName: ")).append(targetTypeDisplayName).toString());
        for(int idx = 0; idx < targetNames.length; idx++)
          m_log.debug((new StringBuffer("targetNamesArray[")).append(idx).append("]: ").append(targetNames[idx]).toString());

        for(int idx = 0; idx < metricNames.length; idx++)
          m_log.debug((new StringBuffer()).append(idx).append(": metricName:metricCol:           ").append(metricNames[idx]).append(":").append(metricColumns[idx]).toString());

        for(int idx = 0; idx < metricNameLabels.length; idx++)
          m_log.debug((new StringBuffer()).append(idx).append(": metricNameLabel:metricColLabel: ").append(metricNameLabels[idx]).append(":").append(metricColumnLabels[idx]).toString());

        for(int idx = 0; idx < emailAddresses.length; idx++)
          m_log.debug((new StringBuffer("emailAddressArray[")).append(idx).append("]: ").append(emailAddresses[idx]).toString());

        for(int idx = 0; idx < ruleEmailDeviceUsers.length; idx++)
          m_log.debug((new StringBuffer("ruleEmailDeviceUserArray[")).append(idx).append("]: ").append(ruleEmailDeviceUsers[idx]).toString());

        for(int idx = 0; idx < ruleEmailDeviceAddresses.length; idx++)
          m_log.debug((new StringBuffer("ruleEmailDeviceAddressArray[")).append(idx).append("]: ").append(ruleEmailDeviceAddresses[idx]).toString());

        for(int idx = 0; idx < ruleDeviceNames.length; idx++)
          m_log.debug((new StringBuffer("ruleDeviceNameArray[")).append(idx).append("]: ").append(ruleDeviceNames[idx]).toString());

        for(int idx = 0; idx < ruleDeviceDescs.length; idx++)
          m_log.debug((new StringBuffer("ruleDeviceDescArray[")).append(idx).append("]: ").append(ruleDeviceDescs[idx]).toString());

        for(int idx = 0; idx < ruleDeviceTypes.length; idx++)
          m_log.debug((new StringBuffer("ruleDeviceTypeArray[")).append(idx).append("]: ").append(ruleDeviceTypes[idx]).toString());

        for(int idx = 0; idx < userPrefEmailAddresses.length; idx++)
          m_log.debug((new StringBuffer("userPrefEmailAddressArray[")).append(idx).append("]: ").append(userPrefEmailAddresses[idx]).toString());

      }
      endTime = System.currentTimeMillis();
    }
    catch(Exception exception)
    {
      // The cursors and connection are closed here and again in finally. The exception is returned
      // rather than thrown, so the callers pick the message.
      Exception failure = exception;
      m_log.error(exception.getMessage(), exception);
      JDBCUtil.close(ruleCursor);
      JDBCUtil.close(targetsCursor);
      JDBCUtil.close(metricsCursor);
      JDBCUtil.close(notifyeesCursor);
      JDBCUtil.close(ruleDevicesCursor);
      JDBCUtil.close(userEmailCursor);
      JDBCUtil.close(allDevicesCursor);
      JDBCUtil.close(keyValuesCursor);
      JDBCUtil.close(connection, statement);
      return failure;
    }
    finally
    {
      JDBCUtil.close(ruleCursor);
      JDBCUtil.close(targetsCursor);
      JDBCUtil.close(metricsCursor);
      JDBCUtil.close(notifyeesCursor);
      JDBCUtil.close(ruleDevicesCursor);
      JDBCUtil.close(userEmailCursor);
      JDBCUtil.close(allDevicesCursor);
      JDBCUtil.close(keyValuesCursor);
      JDBCUtil.close(connection, statement);
    }
    if(m_log.isDebugEnabled())
      m_log.debug((new StringBuffer("No.of milliseconds for executing query: ")).append(endTime - startTime).toString());
    // "0" when the rule applies to all targets ("%"), "1" otherwise
    String selectMode;
    if(targetNames.length == 1 && targetNames[0].trim().equals("%"))
      selectMode = "0";
    else
      selectMode = "1";
    if(m_log.isDebugEnabled())
    {
      m_log.debug((new StringBuffer("selectMode: ")).append(selectMode).toString());
      m_log.debug((new StringBuffer("sevRenderMode: ")).append(sevRenderModeText).toString());
      m_log.debug((new StringBuffer("mode: ")).append(mode).toString());
    }
    // Bit mask of the availability states the rule wants
    int availMask = 1;
    // Bits follow the flag order on top of the always-set 1: up 2, down 4, unreachable start 8,
    // unreachable end 0x10, metric error start 0x20, metric error end 0x40, blackout start 0x80,
    // blackout end 0x100. For example, only up and down wanted gives 1 | 2 | 4 = 7.
    if(wantTargetUp == 1)
      availMask |= 2;
    if(wantTargetDown == 1)
      availMask |= 4;
    if(wantTargetUnreachableStart == 1)
      availMask |= 8;
    if(wantTargetUnreachableEnd == 1)
      availMask |= 0x10;
    if(wantTargetMetricErrorStart == 1)
      availMask |= 0x20;
    if(wantTargetMetricErrorEnd == 1)
      availMask |= 0x40;
    if(wantTargetBlackoutStart == 1)
      availMask |= 0x80;
    if(wantTargetBlackoutEnd == 1)
      availMask |= 0x100;
    String availRenderMode = (new StringBuffer()).append(availMask).append("").toString();
    // The wizard cache is reset and rebuilt from scratch, so no value of an earlier rule survives.
    // Its keys match what updateNotifRuleInfo and the later wizard handlers read.
    if(mode.equals("editMode"))
    {
      NotifRulesPref.resetCachedObject(context, "notifRuleCache");
      DictionaryData ruleCache = new DictionaryData();
      DictionaryData ruleInfo = new DictionaryData();
      ruleInfo.put("notifRuleName", ruleName);
      ruleInfo.put("notifRuleDesc", ruleDesc);
      ruleInfo.put("publicRule", publicRule);
      ruleInfo.put("itemTypeChoice", targetType);
      ruleInfo.put("typeRadioButton", selectMode);
      ruleCache.put("notifRuleInfo", ruleInfo);
      ruleCache.put("notifRuleOwner", ruleOwner);
      if(selectMode == "0")
        selectedItems = "%";
      else
      {
        // Target names are each followed by ';'; for example, t1 and t2 give "t1;t2;".
        for(int idx = 0; idx < targetNames.length; idx++)
          selectedItems = (new StringBuffer()).append(selectedItems).append(targetNames[idx]).append(";").toString();
      }

      ruleCache.put("selectedItems", selectedItems);
      int metricCount = metricNames.length;
      for(int idx = 0; idx < metricCount; idx++)
      {
        // Metric tokens are built as targetType|name|column, each followed by ';'. This matches
        // the key form of selectedKeyValueMap above and the Response/Status key in
        // saveNotifRuleData. metricLabelMap maps the same key, without the ';', to the column
        // label.
        selectedMetrics = (new StringBuffer()).append(selectedMetrics).append(targetType).append("|").append(metricNames[idx]).append("|").append(metricColumns[idx]).append(";").toString();
        String metricKey = (new StringBuffer()).append(metricNames[idx]).append("|").append(metricColumns[idx]).toString();
        metricLabelMap.put((new StringBuffer()).append(targetType).append("|").append(metricKey).toString(), metricColumnLabels[idx]);
      }

      ruleCache.put("selectedMetrics", selectedMetrics);
      ruleCache.put("metricLabelMap", metricLabelMap);
      ruleCache.put("selectedKeyValueMap", selectedKeyValueMap);
      // Severity mask: 1, plus 2 for critical, 4 for warning and 8 for clear; for example,
      // critical and clear give 1 | 2 | 8 = 11.
      int sevMask = 1;
      if(wantCriticalAlerts == 1)
        sevMask |= 2;
      if(wantWarningAlerts == 1)
        sevMask |= 4;
      if(wantClearAlerts == 1)
        sevMask |= 8;
      ruleCache.put("sevRenderMode", (new StringBuffer()).append(sevMask).append("").toString());
      ruleCache.put("availRenderMode", availRenderMode);
      String emailAddress;
      // When the rule has no address for the current user, e-mail starts off and the user's
      // preference addresses are proposed instead.
      if(emailAddresses.length == 0)
      {
        ruleCache.put("sendEmail", "false");
        emailAddress = NotifRulesPref.convertStringArrayToString(userPrefEmailAddresses, ",");
      } else
      {
        ruleCache.put("sendEmail", "true");
        emailAddress = NotifRulesPref.convertStringArrayToString(emailAddresses, ",");
      }
      ruleCache.put("emailAddress", emailAddress);
      int deviceCount = ruleDeviceNames.length;
      for(int idx = 0; idx < deviceCount; idx++)
        selectedDevices = (new StringBuffer()).append(selectedDevices).append(ruleDeviceNames[idx]).append("|").append(ruleDeviceTypes[idx]).append(";").toString();

      ruleCache.put("selectedDevices", selectedDevices);
      ruleCache.put("deviceNameDescMap", deviceNameDescMap);
      ruleCache.put("deviceList", deviceList);
      NotifRulesPref.setCachedObject(context, "notifRuleCache", ruleCache, Long.MAX_VALUE);
    } else
    if(mode.equals("readOnlyMode"))
    {
      data.put("notifRuleName", ruleName);
      data.put("notifRuleOwner", ruleOwner);
      data.put("notifRuleDesc", ruleDesc);
      // In the read-only view, flags are shown with the localized YES and NO texts of
      // CommonResourceBundle.
      String yes = commonBundle.getString("YES");
      String no = commonBundle.getString("NO");
      if(publicRule.trim().equals("true"))
        data.put("publicRule", yes);
      else
        data.put("publicRule", no);
      if(wantWarningAlerts == 1)
        data.put("wantWarningAlerts", yes);
      else
        data.put("wantWarningAlerts", no);
      if(wantCriticalAlerts == 1)
        data.put("wantCriticalAlerts", yes);
      else
        data.put("wantCriticalAlerts", no);
      if(wantClearAlerts == 1)
        data.put("wantClearAlerts", yes);
      else
        data.put("wantClearAlerts", no);
      ArrayList availStates = new ArrayList();
      String availTextNames[] = NotifRulesPref.getAvailTextNamesHints(context)[0];
      // Only availability states that NotifRulesPref.shouldRenderAvailCheckBox allows for the
      // target type get a row. Each row shows yes when all of its m_availValues bits are in
      // availMask.
      for(int idx = 0; idx < NotifRulesPref.m_availNames.length; idx++)
        if(NotifRulesPref.shouldRenderAvailCheckBox(targetType, NotifRulesPref.m_availNames[idx]))
        {
          ArrayMap availState = new ArrayMap(4, 4);
          availState.put("availName", availTextNames[idx]);
          int availValue = Integer.decode(NotifRulesPref.m_availValues[idx]);
          if((availMask & availValue) == availValue)
            availState.put("availValue", yes);
          else
            availState.put("availValue", no);
          availStates.add(new DictionaryData(availState));
        }

      DataObject availObjects[] = (DataObject[])availStates.toArray(new DataObject[availStates.size()]);
      data.put("availStates", new ArrayDataSet(availObjects));
      if(availStates.size() == 0)
      {
        data.put("showNoAvailStates", "true");
        Object msgArgs[] = {targetTypeDisplayName};
        data.put("noAvailStatesMsg", MessageFormat.format(notifBundle.getString("NO_AVAIL_STATES_FOR_TARGET_TYPE"), msgArgs));
      }
      data.put("targetType", targetTypeDisplayName);
      if(selectMode.equals("0"))
      {
        data.put("allTargetsSelected", "true");
      } else
      {
        data.put("allTargetsSelected", "false");
        GenDataObjectList selectedTargets = new GenDataObjectList(false);
        for(int idx = 0; idx < targetNames.length; idx++)
        {
          DictionaryData target = new DictionaryData();
          target.put("available", targetNames[idx]);
          selectedTargets.addItem(target);
        }

        data.put("selectedTargets", selectedTargets);
      }
      GenDataObjectList metricItems = new GenDataObjectList(false);
      new StringTokenizer(selectedMetrics, ";");
      if(metricNames != null && metricNames.length != 0)
      {
        data.put("metricsSelected", "true");
        int metricCount = metricNames.length;
        for(int idx = 0; idx < metricCount; idx++)
        {
          String columnLabel = metricColumnLabels[idx];
          DictionaryData metric = new DictionaryData();
          metric.put("available", columnLabel);
          String indexes = (String)selectedKeyValueMap.get((new StringBuffer()).append(targetType).append("|").append(metricNames[idx]).append("|").append(metricColumns[idx]).toString());
          // A metric without a specific key selection shows ALL_OBJECTS when it has a key column,
          // and NOT_APPLICABLE otherwise.
          if(indexes == null || indexes.equals("%"))
          {
            if(m_log.isDebugEnabled())
              m_log.debug((new StringBuffer("metricKeyColumnsArray[i]=")).append(metricKeyColumns[idx]).toString());
            if(metricKeyColumns[idx] != null && metricKeyColumns[idx].trim().length() > 0)
              indexes = notifBundle.getString("ALL_OBJECTS");
            else
              indexes = notifBundle.getString("NOT_APPLICABLE");
          }
          metric.put("selectedIndexes", indexes);
          metricItems.addItem(metric);
        }

        data.put("selectedMetrics", metricItems);
      } else
      {
        data.put("metricsSelected", "false");
      }
      // With no notifyee rows, NO_EMAIL_NOTIFYEES_FOR_RULE is shown. Otherwise SEND_EMAIL_MSG is
      // shown with the distinct non-blank notifyees.
      if(ruleEmailDeviceUsers.length == 0)
      {
        data.put("hasNotifyees", "false");
        data.put("sendEmailMsg", notifBundle.getString("NO_EMAIL_NOTIFYEES_FOR_RULE"));
      } else
      {
        data.put("hasNotifyees", "true");
        data.put("sendEmailMsg", notifBundle.getString("SEND_EMAIL_MSG"));
        // Hashtable.contains searches values; each value equals its key here, so it filters
        // repeated notifyees.
        Hashtable seenNotifyees = new Hashtable();
        GenDataObjectList notifyees = new GenDataObjectList(false);
        for(int idx = 0; idx < ruleEmailDeviceUsers.length; idx++)
        {
          String notifyee = ruleEmailDeviceUsers[idx];
          if(notifyee != null && notifyee.trim().length() > 0 && !seenNotifyees.contains(notifyee))
          {
            seenNotifyees.put(notifyee, notifyee);
            DictionaryData notifyeeData = new DictionaryData();
            notifyeeData.put("available", notifyee);
            notifyees.addItem(notifyeeData);
          }
        }

        data.put("notifyees", notifyees);
      }
      GenDataObjectList notifDevices = new GenDataObjectList(false);
      if(ruleDeviceNames.length == 0)
      {
        data.put("hasDevices", "false");
        data.put("notifDevices", notifDevices);
      } else
      {
        data.put("hasDevices", "true");
        for(int idx = 0; idx < ruleDeviceNames.length; idx++)
        {
          String deviceName = ruleDeviceNames[idx];
          String deviceDesc = ruleDeviceDescs[idx];
          String deviceType = ruleDeviceTypes[idx];
          int unusedCount = 0;
          int deviceTypeCode;
          // A device type that does not parse as an integer is shown with code 0.
          try
          {
            deviceTypeCode = Integer.parseInt(deviceType);
          }
          catch(Exception exception)
          {
            deviceTypeCode = 0;
          }
          String deviceTypeDisplayName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceTypeCode);
          DictionaryData device = new DictionaryData();
          device.put("deviceName", deviceName);
          device.put("deviceDesc", deviceDesc);
          device.put("deviceType", deviceType);
          device.put("typeDisplay", deviceTypeDisplayName);
          notifDevices.addItem(device);
        }

        data.put("notifDevices", notifDevices);
      }
    }
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNotifRuleDetailData(): OUT");
    // Reached only on success, where result is still null.
    return result;
  }


/**
 * Event Handler implementation for the Notification Rules Preference Page.
 * Event Handling is needed to populate the table in configNotifRules page. Also to process any events thrown
 * on various UI components of this page
 */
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
        // The four cursors hold, in order, the rule's e-mail addresses, the user's preference
        // addresses, the rule's devices and all devices. On success the rule's device cache is
        // replaced with the keys that doConfigDevices and saveConfigDevicesData read: sendEmail,
        // emailAddress, selectedDevices as "name|type;" tokens, deviceNameDescMap and deviceList.
        // A failure returns before the cache is touched.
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
                devTypeDispName = NotifRulesPref.getDeviceTypeDisplayName(bajaContext, devType);

                if(devName == null)
                    devName = "";
                    
                if(devDesc == null)
                    devDesc = "";
                    
                if(devTypeDispName == null)
                    devTypeDispName = "";
                    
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
            
            endTime = System.currentTimeMillis();
        }
        catch(Exception e)
        {
            exception = e;
            m_log.error(e.getMessage(), e);
            // Returns from inside catch; the finally block still closes the cursors and the
            // connection.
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
        // For example, devices p1 of type 4 and p2 of type 2 give "p1|4;p2|2;".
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
        // Calls the database function emd_notification.rule_exists with the cached rule name,
        // trimmed, and the current user as owner, and returns true only for a result of 1. A
        // database failure leaves the result at 0, so the rule then counts as not existing. When a
        // cache exists, it must hold "notifRuleInfo" with a name.
        if(m_log.isDebugEnabled())
            m_log.debug("NotifRuleEvents.isNotifRuleExistingForOwner(): IN");
        
        //get the cached dictionary object
        DictionaryData ruleDetailDict = (DictionaryData)NotifRulesPref.getCachedObject(bajaContext, "notifRuleCache");
        
        if(ruleDetailDict == null)
            return false;
        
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
            // A function call: out position 1 receives the result, and positions 2 and 3 take the
            // name and owner.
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
	// Returns at the first failed check. Unless isGeneralPref is true, an error is any of: a blank
	// userName; a processed userDispName rejected by AdminUtil.verifyName or longer than 32
	// characters; or one that differs from the processed userVerifyName. In all cases a non-blank
	// userEmail is checked with userEmailErrorOccurred. For example, isGeneralPref false with
	// userName "" returns true at once.
	if(userName == null) userName = "";
	if(userDispName == null) userDispName = "";
	if(userVerifyName == null) userVerifyName = "";
	if(userEmail == null) userEmail = "";

    String parsedUserDispName = NotifRulesPref.removeSplats(userDispName);
	String parsedUserVerifyName = NotifRulesPref.removeSplats(userVerifyName);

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
	    if(parsedUserDispName.length() > 32)
	    {
		return true;
	    }
	    if(!parsedUserDispName.equals(parsedUserVerifyName))
	    {
		return true;
	    }
	}
	if(userEmail.trim().length() > 0)
	{
	    if(userEmailErrorOccurred(userEmail))
	    {
		return true;
	    }
	}

	return false;
    }   // userPreferencesErrorOccurred()
    
    /**
     * A trimmed value that starts or ends with ',', or that has more than one ';'-separated part,
     * is an error; blank input is not. For example, ",e1" and "e1;e2" fail, while "e1, e2" passes.
     */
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
	// Null arguments count as nothing chosen: an empty value and flags of "1". With a rate other
	// than "1", exactly one of flag and value being set is an error; with rate "1", both must be
	// set. For example, rate "1", flag "3" and value "" is an error, while rate "5", flag "1" and
	// value "" is not.
	if(metricValue == null) metricValue = "";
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

	if(rateSpecified)//error checks for numerical
	{
	    if((valueFlagSpecified && !valueSpecified) || (!valueFlagSpecified && valueSpecified))
	    {
		return true;
	    }
	}
	else //error checks if non-numerical
	{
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
        // Returns the text before the first '|'; for example, "p1|4" gives "p1". Blank input, or
        // input without '|', gives "".
        if(deviceNmKey == null || deviceNmKey.trim().length() == 0)
        {
            return "";
        }
            
        int beginIndex = 0;
        int endIndex = 0;
        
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
        // Parses the text after the first '|'; for example, "p1|4" gives 4. Blank input, no '|',
        // or a non-numeric type such as "p1|x" gives 0.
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
	// Each row becomes "addr;long;selected;value", and rows are joined with ','. For example, rows
	// (e1, true, false, 0) and (e2, false, true, 1) give "e1;true;false;0,e2;false;true;1" and the
	// selected list {e2}. A null list gives "" and an empty array. stringToEmailList can read the
	// text back only while no address contains ',' or ';'.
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
		String tempEmail = email+";"+longval+";"+selected+";"+value;
		
		if(m_log.isDebugEnabled())
		    m_log.debug("oneEmail="+tempEmail);

		if(emails.length() == 0)
		    emails = tempEmail;
		else
		    emails = emails + "," + tempEmail;
		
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
	// Reverses emailListToString. Entries are split on ',' and fields on ';', and each entry needs
	// all four fields. A long field of "false" selects the short format, and anything else the
	// long one. selected is "true" only for "true". Null or empty input gives an empty list.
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
		st1 = new StringTokenizer(st.nextToken(), ";");
		
		email = st1.nextToken();
		dict.put("emailAddr", email);

		String longVal = st1.nextToken();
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
	// Substring test, so any URL or path containing one of the four page names counts. The private
	// getNotifRuleDetailData passes a return URL here.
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
        // Maps each known page name to its help topic; any other page passes "" to
        // Help.setHelpTopic. doLoad and doNull call it for every page they render.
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
    

  /** Looks up a class by name for the cached class fields (class literal helper). */
  static Class class$(String name) {
    // Wraps Class.forName. A missing class becomes an unchecked NoClassDefFoundError, so the
    // lazily filled Class fields can be assigned inline without try blocks.
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
