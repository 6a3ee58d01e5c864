package oracle.sysman.eml.ecm.cloneHome;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.DateTimePageHandler;
import oracle.sysman.eml.ecm.HelpNoTopicFoundException;
import oracle.sysman.eml.ecm.OnlineHelp;
import oracle.sysman.eml.ecm.SubmitJobDateException;
import oracle.sysman.eml.ecm.cloneHome.repaccess.CloneHomeSql;
import oracle.sysman.eml.ecm.patch.PatchVerify;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.EcmUtil;
import oracle.sysman.eml.ecm.util.TableDOL;
import oracle.sysman.eml.ecm.util.Trace;

/**
 * The CloneHomeHandler handles all user interface requests
 * for the Clone Home Wizard.
 */

public class CloneHomeHandler
{
  /** ecm resource bundle class. */
  private static Class ecmResourceBundleClass;
  /** clone home resource bundle class. */
  private static Class cloneHomeResourceBundleClass;
  /** ecm english messages class. */
  private static Class ecmEnglishMessagesClass;
  /** patch resource bundle class. */
  private static Class patchResourceBundleClass;
  /** ecm not translated bundle class. */
  private static Class ecmEngNotTransBundleClass;

  /**
   * Creates the new instance of a Clone Home
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the initial page
   * @returns the ending page
   */
  public static EventResult createNew(BajaContext bCtx, Page page,
      PageEvent event)
  {
    Page nextPage = new Page("ecm/cloneHome/cloneWiz_SourceHome");
    nextPage.setProperty("init", "srcFirst");

    setHelp(bCtx, nextPage);
    return new UIEventResult(nextPage);
  }

  /**
   * Get the source of the clone. Either from a working directory, or select
   * from a list of registered homes
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the initial page
   * @param event
   *          the PageEvent
   * @returns the next page
   */
  public static EventResult setSequence(BajaContext bCtx, Page page,
      PageEvent event)
  {
    final String parmSrc = "selectCloneSource";
    final String workingDir = "workingDir";
    boolean fromWorkingDir = false;

    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    CloneHomeObject handle = null;
    Page nextPage = null;

    try
    {
      // Get handle
      handle = CloneHomeObject.getHandle(hs);
      // Get the clone source selected
      String sequenceType = event.getParameter(parmSrc);
      if (sequenceType != null)
      {
        if (sequenceType.equals(workingDir))
        {
          fromWorkingDir = true;
          nextPage = new Page("ecm/cloneHome/cloneWiz_WorkingDir");
        }
        else
        {
          nextPage = new Page("ecm/cloneHome/cloneWiz_SourceHome");
          nextPage.setProperty("init", "true");
        }
      }
      handle.setCloneFromWorkingDir(fromWorkingDir);

    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }
    catch (Exception e)
    {
      ResourceBundle bundle = NLSUtil.getBundle(
          ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
              : ecmEngNotTransBundleClass).getName(), bCtx.getServletRequest());
      Object[] msgArgs =
      { "setSequence" };
      String msg = MessageFormat.format(bundle
          .getString("ERRMSG_UNEXPECTED"), msgArgs);

      return EcmUtil.displayError(msg, EcmSessionUtil
          .getPreviousPage(bCtx, page), e, bCtx.getServletRequest());

    }
    // Go to the selected page
    setHelp(bCtx, nextPage);
    return new UIEventResult(nextPage);
  }

  /**
   * Handles submits from the action nav strip. This calls the
   * savePageData(String pageName, BajaContext bCtx, Page page, PageEvent
   * event, Page nextPage, CloneHomeObject handle) method to collect data and
   * set the next page. This method also determines what the next step is; next
   * or back.
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the initial page
   * @param event
   *          the PageEvent
   * @returns the next page
   */
  public static EventResult stepNext(BajaContext bCtx, Page page,
      PageEvent event)
  {
    String nextPageName = null;

    ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    Page nextPage = null;

    int requestedStep = -1;
    int currentStep = -1;

    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);

    try
    {
      CloneHomeObject handle = CloneHomeObject.getHandle(hs);

      if (handle.getReturnURL() == null)
      {
        return EcmSessionUtil.showPageInvalid(bCtx);
      }

      // Determine the next step
      String requestedStepStr = event.getParameter("value");
      // The "value" parameter is the 1-based step number from the navigation strip; subtracting
      // one makes it comparable with indexes into the sequence array. A non-numeric value throws
      // NumberFormatException and ends in the generic step error page.
      requestedStep = Integer.parseInt(requestedStepStr) - 1;
      String currentPageName = page.getName();

      String[] sequence = null;

      // The working-directory flag chosen on the first page decides which page sequence is walked,
      // so the same page name can sit at different indexes in the two sequences.
      if (handle.isCloneFromWorkingDir())
        sequence = CloneConsts.S_WIZARDCLONESEQ_WORKINGDIR;
      else
        sequence = CloneConsts.S_WIZARDCLONESEQ_HOME;

      // Get the index of the current step
      for (int i = 0; i < sequence.length; i++)
      {
        if (currentPageName.equals(sequence[i]))
        {
          currentStep = i;
        }
      }

      // If current step is before the requested Step, then
      // this is a Next
      if (currentStep < requestedStep)
      {
        nextPageName = sequence[currentStep + 1];
        // If skipping parameters, move to next page
        if (nextPageName
            .equals("ecm/cloneHome/cloneWiz_CustomizeParams") && handle.getParamStepDisabled().equals("true"))
        {
          nextPageName = "ecm/cloneHome/cloneWiz_Schedule";

        }
        nextPage = new Page(nextPageName);

        /*
         * Try to save data for the current page and go to the next page. The
         * user will be notified of any incorrect info.
         */

        EventResult result = savePageData(sequence[currentStep], bCtx, page,
            event, nextPage, handle);

        if (result != null)
        {
          return result; // if validation errors
        }
      }
      else
      {
        /*
         * Going backwards through the wizard... data is not saved or
         * validated for the current page
         */

        nextPageName = sequence[currentStep - 1];

        if (nextPageName.equals("ecm/cloneHome/cloneWiz_SourceHome"))
        {
          // Going back to the source table restores the block the earlier selection was made in,
          // so the selected row is visible again.
          int rowNum = handle.getCloneFrom().getBlockStart();

          nextPage = new Page(nextPageName);
          nextPage.setProperty("rowNum", Integer.toString(rowNum));
        }
        else if (nextPageName.equals("ecm/cloneHome/cloneWiz_CustomizeParams") && handle.getParamStepDisabled().equals("true"))
        {
          nextPage = new Page("ecm/cloneHome/cloneWiz_SelectDestination");
        }
        else
          nextPage = new Page(nextPageName);
      }
      setHelp(bCtx, nextPage);
      return new UIEventResult(nextPage);

    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }

    catch (Exception e)
    {
      return EcmUtil.displayError(bundle.getString("ERRMSG_STEPNEXT"),
          EcmSessionUtil.getPreviousPage(bCtx, page), e, bCtx
              .getServletRequest());
    }

  }

  /**
   * collects data for the current step and sets up the next step
   * @param pageName
   *          the pageName
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the initial page
   * @param event
   *          the PageEvent
   * @returns the next page
   */
  private static EventResult savePageData(String pageName, BajaContext bCtx,
      Page page, PageEvent event, Page nextPage, CloneHomeObject handle)
  {
    EventResult result = null;

    // Initialize variables that will be used later
    ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    Connection conn = EcmSessionUtil.getConnection(bCtx);

    // The help topic is set on the current page first, so that any validation error page returned
    // below still carries help for that page.
    setHelp(bCtx, page);

    // Save & validate what was captured on the Source Home Page
    if (pageName.equals("ecm/cloneHome/cloneWiz_SourceHome"))
    {

      result = saveCloneSrcSelection(conn, bCtx, handle, page, event);

      if (result != null)
      {
        return result;
      }

      // otherwise, continue
      handle.setJobName(null);
      handle.setJobDesc(null);
    }
    if (pageName.equals("ecm/cloneHome/cloneWiz_SourceSettings"))
    {
      saveSourceSettings(conn, handle, page, event);

      result = validateSourceHostHome(bCtx, page, nextPage, handle);

      if (result != null)
      {
        return result;
      }

      // otherwise, continue
      handle.setJobName(null);
      handle.setJobDesc(null);
    }

    // Save & validate the working directory page
    if (pageName.equals("ecm/cloneHome/cloneWiz_WorkingDir"))
    {
      result = saveWorkingDirEntries(conn, handle, page, event, bundle);
      if (result != null)
      {
        return result;
      }

      // Re-init Job Completion and Schedule page when navigating from prev page
      handle.setJobName(null);
      handle.setJobDesc(null);

    }

    // Save & validate the destinations page
    if (pageName.equals("ecm/cloneHome/cloneWiz_SelectDestination"))
    {
      saveCloneDestEntries(conn, handle, page, event, bundle);
      result = validateDestHostHome(bCtx, page, nextPage, handle);

      if (result != null)
      {
        return result;
      }

      // Re-init Job Completion and Schedule page when navigating from prev page
      handle.setJobName(null);
      handle.setJobDesc(null);
    }
    // At the point where parameters are collected...
    if (pageName.equals("ecm/cloneHome/cloneWiz_CustomizeParams"))
    {
      result = saveCustomParams(conn, bCtx, handle, page, event);
      if (result != null)
      {
        return result;
      }
    }
    // At the point where the job is created and scheduled...
    if (pageName.equals("ecm/cloneHome/cloneWiz_Schedule"))
    {
      // Save the job data before collecting the date data
      // so that the job can be submitted
      String jobName = event.getParameter("jobName");
      String jobDesc = event.getParameter("jobDesc");

      handle.setJobName(jobName);
      handle.setJobDesc(jobDesc);

      result = DateTimePageHandler.handleDateTimeData(bCtx, page, event);
      if (result != null)
      {
        return result;
      }
    }

    // Nothing to save for the review page
    if (pageName.equals("ecm/cloneHome/cloneWiz_Review"))
    {
      // Do nothing for this screen
    }
    setHelp(bCtx, nextPage);
    return new UIEventResult(nextPage);
  }

  /**
   * Compares the entries of host names in a list to determine if any of the
   * entries match a specific host
   * @param page
   *          the page
   * @param bundle
   *          the resource bundle needed for messages
   * @param hostsToClone
   *          the host list
   * @param host
   *          the host to check
   * @return the event result ; null if the host is not in the list
   */
  private static EventResult compareHostsforDuplicate(Page page,
      ResourceBundle bundle, ArrayList hostsToClone, String host)
  {
    EventResult result = null;
    UIEventResult valRes = null;

    // Check for host entries for multiple homes.
    // Only allow homes of a host to be entered in one entry
    if (hostsToClone.contains(host))
    {
      Object[] msgArgs =
      { host };
      String errorMsg = MessageFormat.format(bundle
          .getString("ERRMSG_ONEHOMEPERHOST"), msgArgs);

      valRes = EcmSessionUtil.createErrorMessage(page, "host", bundle
          .getString("ERRHDR_DUPENTRY"), errorMsg, null);

      result = valRes;

    }
    return result;
  }

  /**
   * Compares a destination host and location with the source host and
   * location
   * @param page
   *          the page
   * @param bundle
   *          the resource bundle needed for messages
   * @param handle
   *          the CloneHomeObject
   * @param host
   *          the host to check
   * @param location
   *          the location to check
   * @return the event result ; null if the destination differs from the source
   */
  private static EventResult destSameAsSource(Page page,
      ResourceBundle bundle, CloneHomeObject handle, String host,
      String location)
  {
    EventResult result = null;
    UIEventResult valRes = null;

    // Now check for cloned home being written to source host and location
    CloneFromObject cloneFrom = handle.getCloneFrom();
    String srcHost = cloneFrom.getHost();
    String srcLocation = cloneFrom.getLocation();

    // Only an exact match of both host and location counts as "same". Cloning to another location
    // on the source host is allowed.
    if (srcHost.equals(host) && srcLocation.equals(location)) // same host and
    // location
    {
      String messageTitle = bundle.getString("ERRHDR_DESTSAME");
      Object[] msgArgs =
      { host, location };
      String messageText = MessageFormat.format(bundle
          .getString("ERRMSG_DESTSAME"), msgArgs);

      valRes = EcmSessionUtil.createErrorMessage(page, null, messageTitle,
          messageText, null);

      result = valRes;

    }
    return result;
  }

  /**
   * Verifies if the host exists, or not.
   * @param conn
   *          the database connection
   * @param bundle
   *          the resource bundle needed for messages
   * @param host
   *          the host to check
   * @return the event result. It is null if the host is found
   */
  private static EventResult hostExists(Connection conn, ResourceBundle bundle,
      Page page, String host)
  {
    EventResult result = null;
    UIEventResult valRes = null;

    // Validate that the host name is there and correct
    if (host == null || host.length() == 0)
    {
      valRes = EcmSessionUtil.createErrorMessage(page, null, bundle
          .getString("ERRHDR_MISSINGDATA"), bundle
          .getString("ERRMSG_HOSTREQD"), null);

      result = valRes;
    }
    else
    {
      String hostFound = CloneHomeSql.getHostExists(conn, host);

      if (hostFound == null)
      {
        Object[] msgArgs =
        { host };
        String messageText = MessageFormat.format(
            bundle.getString("ERRMSG_UNKNOWNHOST"), msgArgs);
        valRes = EcmSessionUtil.createErrorMessage(page, null, bundle
            .getString("ERRHDR_UNKNOWNHOST"), messageText, null);

        result = valRes;
      }

    }
    return result;
  }

  /**
   * Verify that credentials were supplied
   * @param bundle
   *          the resource bundle needed for messages
   * @param page
   *          the Page
   * @param username
   *          the OS user name
   * @param passwd
   *          the OS password
   * @return EventResult; the error message
   */
  private static EventResult passwordSupplied(ResourceBundle bundle,
      Page page, String username, String passwd)
  {
    EventResult result = null;

    // Validate that the username and password are present
    if (username == null || username.length() == 0 || passwd == null
        || passwd.length() == 0)
      result = EcmSessionUtil.createErrorMessage(page, "username", bundle
          .getString("ERRHDR_MISSINGCRED"), bundle
          .getString("ERRMSG_MISSINGCRED"), null);

    return result;
  }

  /**
   * Verify that platforms are same
   * @param bCtx
   *          the BajaContext
   * @param conn
   *          the database connection
   * @param bundle
   *          the resource bundle needed for messages
   * @param page
   *          the Page
   * @param handle
   *          the CloneHomeObject
   * @param host
   *          the destination host
   * @return HashMap of the error message
   */
  public static HashMap platformSame(BajaContext bCtx, Connection conn,
      ResourceBundle bundle, Page page, CloneHomeObject handle, String host)
      throws SQLException
  {
    HashMap results = new HashMap();

    String msgLabel = host; // messages are labelled with the host
    // Platform mismatches are always reported as warnings, so the user can still continue past
    // them.
    String msgType = "warning"; // set default to warning; must
    // prompt
    String msgText = null;

    String srcOSName = null;
    String srcCPUBits = null;
    String destOSName = null;
    String destCPUBits = null;

    HashMap hmHostData = CloneHomeSql.getHostPlatformInfo(conn, handle
        .getCloneFrom().getHost());
    srcOSName = (String) hmHostData.get("OSName");
    srcCPUBits = (String) hmHostData.get("BitLen");

    hmHostData = CloneHomeSql.getHostPlatformInfo(conn, host);
    destOSName = (String) hmHostData.get("OSName");
    destCPUBits = (String) hmHostData.get("BitLen");

    NLSUtil.getBundle(
        ((ecmEnglishMessagesClass == null) ? (ecmEnglishMessagesClass = classForName("oracle.sysman.eml.ecm.EcmEnglishMessages"))
            : ecmEnglishMessagesClass).getName(), bCtx.getServletRequest());

    final ResourceBundle ecmEngNotTransBundle = NLSUtil
        .getBundle(((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
            : ecmEngNotTransBundleClass).getName(), bCtx.getServletRequest());

    // The OS name is compared first. The bit length is only reported when the OS names match, so
    // at most one platform message is produced per host.
    if (!srcOSName.equals(destOSName)) // platforms different
    {
      Object[] msgArgs =
      { destOSName };
      msgText = MessageFormat.format(ecmEngNotTransBundle
          .getString("ERRMSG_MATCHPLATFORM"), msgArgs);

    }
    else if (!srcCPUBits.equals(destCPUBits)) // cpu bits different
    {
      Object[] msgArgs =
      { destCPUBits, destOSName };
      msgText = MessageFormat.format(ecmEngNotTransBundle
          .getString("ERRMSG_MATCHBITLEN"), msgArgs);

    }

    // The three keys MSGTYPE, LABELS and ERRMSGS are only added when there is a message. Callers
    // use isEmpty() to mean "no problem".
    if ((msgText != null) && (msgText.length() > 0))
    {
      results.put("MSGTYPE", msgType);
      results.put("LABELS", msgLabel);
      results.put("ERRMSGS", msgText);
    }
    return results;
  }

  /**
   * Tests the host and home that will be used for a clone operation
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the Page
   * @param nextPage
   *          the Page
   * @param handle
   *          the CloneHomeObject
   * @return EventResult
   */
  private static EventResult validateSourceHostHome(BajaContext bCtx,
      Page page, Page nextPage, CloneHomeObject handle)
  {

    // Initializations
    EventResult result = null;

    // Initialize variables that will be used later
    Connection conn = EcmSessionUtil.getConnection(bCtx);

    ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    // Init values for the host that is being cloned

    CloneFromObject cloneFromInfo = handle.getCloneFrom();

    String sourceHost = cloneFromInfo.getHost(); // Source Host
    String sourceLocation = cloneFromInfo.getLocation(); // Cloned home
    // location
    String hostUserName = cloneFromInfo.getUsername(); // Login name
    String hostPassword = cloneFromInfo.getPassword(); // Login clear
    // password
    String hostWorkingDir = cloneFromInfo.getWorkingDir();
    String hostExcludeFiles = cloneFromInfo.getExcludeFiles();
    String platform = cloneFromInfo.getPlatform();

    // Is the username and password supplied?
    if (result == null)
    {
      result = passwordSupplied(bundle, page, hostUserName, hostPassword);
    }

    String messageText = "";
    String messageTitle = "";
    String msgLabel = "";

    if (result == null)
    // null value means credentials were supplied
    {
      messageTitle = bundle.getString("ERRHDR_FAILEDVALIDATE");
      msgLabel = "";
      messageText = "";

      // Declare
      HashMap credResults = new HashMap();
      HashMap prereqResults = new HashMap();

      // Verify that the credentials are valid for the source host
      credResults = checkValidCredentials(page, conn, bCtx, sourceHost,
          sourceLocation, hostUserName, hostPassword);
      // Prerequisites are only checked once the credentials are valid, since the agent checks need
      // a working login. prereqResults therefore stays empty when credentials fail.
      if (credResults.isEmpty()) // validate the source environment now...
      {
        prereqResults = checkSrcPrereq(handle, bCtx);
      }
      // The condition is true when either map holds messages.
      if (!(credResults.isEmpty() && prereqResults.isEmpty()))
      {
        result = setErrorPage(credResults, prereqResults, bundle, page,
            nextPage);
        if (!credResults.isEmpty())
        {
          messageText += (String) credResults.get("ERRMSGS");
        }
        if (!prereqResults.isEmpty())
        {
          messageText += (String) prereqResults.get("ERRMSGS");
        }
        // Set the messages that can be retrieved again
        if (messageText != null)
          cloneFromInfo.setMessages(messageText);
      }

    }
    return result;
  }

  /**
   * set the error page
   * @param credResults
   *          credentials results
   * @param prereqResults
   *          prerequisites results
   * @param bundle
   *          the resource bundle needed for messages
   * @param page
   *          the current page
   * @param nextPage
   *          the next page
   * @return the error page
   */
  private static EventResult setErrorPage(HashMap credResults,
      HashMap prereqResults, ResourceBundle bundle, Page page, Page nextPage)
  {
    EventResult result = null;
    UIEventResult valRes = null;

    // Set up fixes and then display error/warning message
    String msgType = "warning";
    String msgLabel = "";
    String msgText = "";
    String msgTitle = bundle.getString("ERRHDR_FAILEDVALIDATE");

    if (!credResults.isEmpty())
    {
      msgLabel += (String) credResults.get("LABELS");
      msgText += (String) credResults.get("ERRMSGS");
    }
    if (!prereqResults.isEmpty())
    {
      msgLabel += (String) prereqResults.get("LABELS");
      msgText += (String) prereqResults.get("ERRMSGS");
    }
    String msgTypeCredResults = (String) credResults.get("MSGTYPE");
    String msgTypePrereqResults = (String) prereqResults
        .get("MSGTYPE");

    // Only the last path segment of a page name is passed to the error page, e.g.
    // "ecm/cloneHome/cloneWiz_SourceSettings" becomes "cloneWiz_SourceSettings".
    String nextPname = page.getName();
    int slIdx = nextPname.lastIndexOf("/");
    String nextPnameBack = nextPname.substring(slIdx + 1);

    // If either map is marked "error", the error page gets only a Back target. A warning also gets
    // the next page, so the user can continue.
    if ((msgTypeCredResults != null && msgTypeCredResults
        .equals("error"))
        || (msgTypePrereqResults != null && msgTypePrereqResults
            .equals("error")))
    {
      valRes = EcmSessionUtil.createErrorPage(msgTitle,
          "error", bundle.getString("ERRMSG_ERRVALIDATE"),
          null, nextPnameBack, null, null, msgLabel, msgText);
    }
    else // a warning
    {
      valRes = EcmSessionUtil.createErrorPage(msgTitle,
          msgType, bundle
              .getString("ERRMSG_WARNVALIDATE"), null,
          nextPnameBack, nextPage.getName().substring(
              nextPage.getName().lastIndexOf("/") + 1), null,
          msgLabel, msgText);

    }

    result = valRes;
    return result;
  }

  /**
   * Checks if the source home can be read with the given credentials.
   * @param handle
   *          the CloneHomeObject
   * @param bCtx
   *          the BajaContext
   * @param hostUserName
   *          the OS user name
   * @param hostPassword
   *          the OS password
   * @return HashMap of the messages; empty if there are none
   */
  public static HashMap checkSrcReadable(CloneHomeObject handle,
      BajaContext bCtx, String hostUserName, String hostPassword)
  {
    HashMap results = new HashMap();
    String msgType = "warning";
    String msgLabel = "";
    String msgText = "";

    /* Initialize variables */
    NLSUtil.getBundle(
        ((patchResourceBundleClass == null) ? (patchResourceBundleClass = classForName("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
            : patchResourceBundleClass).getName(), bCtx.getServletRequest());

    CloneFromObject cloneFrom = handle.getCloneFrom();
    String host = cloneFrom.getHost();
    String path = cloneFrom.getLocation();
    String scratchLoc = cloneFrom.getWorkingDir();
    String exclFiles = cloneFrom.getExcludeFiles();
    String url = cloneFrom.getEmdURL();
    String platform = cloneFrom.getPlatform();
    ArrayList prereqs = null;

    /* end variable init */
    Locale locale = NLSUtil.getClientLocale(bCtx.getServletRequest());

    prereqs = SourceEnvironment.checkPrerequisites(locale, url, platform,
        path, hostUserName, hostPassword, exclFiles, scratchLoc);

    // Fix up results
    String errCode = (String) prereqs.get(0);
    String errStr = (String) prereqs.get(2);

    if (Integer.parseInt(errCode) != 0)
    {
      if (errStr != null && errStr.length() > 0)
      {
        // Every entry is closed with "+", so several messages joined here can be told apart by the
        // page that shows them.
        msgLabel += host + "+";
        msgText += errStr + "+";
      }
    }
    String canRead = (String) prereqs.get(7);
    // A missing readable flag is treated as "not readable", so an incomplete answer still produces
    // a warning instead of passing silently.
    if (canRead == null)
      canRead = "false";

    if (canRead.equalsIgnoreCase("false"))
    {
      Object[] msgArgs =
      { hostUserName };
      String innerMsgText = MessageFormat.format(NLSUtil.getBundle(
          ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
              : ecmEngNotTransBundleClass).getName(),
          bCtx.getServletRequest()).getString(
          "ERRMSG_HOMENOTREADABLEBYDEST"), msgArgs);

      msgLabel += path;
      msgText += innerMsgText;
    }

    if ((msgText != null) && (msgText.length() > 0))
    {
      results.put("MSGTYPE", msgType);
      results.put("LABELS", msgLabel);
      results.put("ERRMSGS", msgText);
    }
    return results;
  }

  /**
   * Tests the source host and home working directory that will be used for a
   * clone operation 1) Check working directory disk space available and working
   * dir writable 2) Check given path can be read by specific credentials and has
   * enough space to hold clone image 3) check the Central Cloner stage
   * @param handle
   *          the CloneHomeObject
   * @param bCtx
   *          the BajaContext
   * @return HashMap the results
   */
  public static HashMap checkSrcPrereq(CloneHomeObject handle, BajaContext bCtx)
  {
    HashMap results = new HashMap();
    String msgLabel = "";
    String msgText = "";
    String msgType = "warning";

    // Initializations
    NLSUtil.getBundle(
        ((patchResourceBundleClass == null) ? (patchResourceBundleClass = classForName("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
            : patchResourceBundleClass).getName(), bCtx.getServletRequest());

    ResourceBundle cloneHandleBundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());
    final ResourceBundle ecmBundle = NLSUtil.getBundle(
        ((ecmEnglishMessagesClass == null) ? (ecmEnglishMessagesClass = classForName("oracle.sysman.eml.ecm.EcmEnglishMessages"))
            : ecmEnglishMessagesClass).getName(), bCtx.getServletRequest());
    LoginUtil.getUserName(bCtx);

    // Initialize variables that will be used later

    CloneFromObject cloneFrom = handle.getCloneFrom();
    String host = cloneFrom.getHost();
    String path = cloneFrom.getLocation();
    String hostUserName = cloneFrom.getUsername();
    String hostPassword = cloneFrom.getPassword();
    String scratchLoc = cloneFrom.getWorkingDir();
    String exclFiles = cloneFrom.getExcludeFiles();
    String url = cloneFrom.getEmdURL();
    String platform = cloneFrom.getPlatform();
    String ouiPlatform = cloneFrom.getOuiPlatform();
    String type = cloneFrom.getHomeKind();
    String adHocVerOption = cloneFrom.getProductVersions();

    Locale locale = NLSUtil.getClientLocale(bCtx.getServletRequest());
    ArrayList prereqs = null;
    int clonerZipCnt = 0;

    /* end variable init */

    // Call utility and handle results

    prereqs = SourceEnvironment.checkPrerequisites(locale, url, platform,
        path, hostUserName, hostPassword, exclFiles, scratchLoc);

    // Fix up results
    String errCode = (String) prereqs.get(0);
    String errStr = (String) prereqs.get(2);

    if (Integer.parseInt(errCode) != 0)
    {
      if (errStr != null && errStr.length() > 0)
      {
        msgLabel += host + "+";
        msgText += errStr + "+";
      }
    }

    // Declare some variables based on returned values
    String homeDiskSpaceStr = (String) prereqs.get(8);
    String cloneFileSizeStr = (String) prereqs.get(9);

    String scratchIsWritableStr = (String) prereqs.get(3);
    String scratchSizeStr = (String) prereqs.get(4);
    String countAStr = (String) prereqs.get(10);
    String countBStr = (String) prereqs.get(11);
    String canReadStr = (String) prereqs.get(7);

    if (canReadStr == null)
      canReadStr = "false";
    String isRacHome = (String) prereqs.get(12);

    if (isRacHome == null)
      isRacHome = "false";

    String clonerZipCntStr = (String) prereqs.get(5);

    if (clonerZipCntStr != null)
    {
      clonerZipCnt = Integer.parseInt(clonerZipCntStr);
    }

    String clonerSizeStr = (String) prereqs.get(6);

    // Disable the parameters step when both returned counts are zero
    // (not for 10.1.2 Application Server homes)
    if (!handle.get1012iASSelected()
        && (Integer.parseInt(countAStr) + Integer.parseInt(countBStr)) == 0)
    {
      handle.setParamStepDisabled(true);
    }

    long homeDiskSpace = Long.parseLong(homeDiskSpaceStr);
    long cloneFileSize = Long.parseLong(cloneFileSizeStr);
    long scratchSize = Long.parseLong(scratchSizeStr);
    long clonerSize = Long.parseLong(clonerSizeStr);

    // Check if a home directory at given location can be read by given
    // credential
    if (canReadStr.equalsIgnoreCase("false")) // true means can be read
    {

      Object[] msgArgs =
      { hostUserName, path, path, path };
      String innerMsgText = MessageFormat.format(ecmBundle.getString(
          "ERRMSG_HOMENOTREADABLE"), msgArgs);

      msgLabel += host + "+";
      msgText += innerMsgText + "+";

    }

    // Check if the disk space of the home could be determined
    if (homeDiskSpace == 0)
    {
      Object[] msgArgs =
      { path };
      String innerMsgText = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_SPACEUNKNOWN"), msgArgs);

      msgLabel += path + "+";
      msgText += innerMsgText + "+";

    }
    if (scratchIsWritableStr.equalsIgnoreCase("false")) // true means we can
    // write to it
    {
      Object[] msgArgs =
      { scratchLoc };
      String innerMsgText = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_CANTWRITEWDIR"), msgArgs);

      msgLabel += host + "+";
      msgText += innerMsgText + "+";

    }

    if (scratchSize == 0) // Cannot determine disk space (mount point ?)
    {
      Object[] msgArgs =
      { scratchLoc };
      String innerMsgText = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_SPACEUNKNOWN"), msgArgs);

      msgLabel += scratchLoc + "+";
      msgText += innerMsgText + "+";

    }
    else
    {
      // Space is compared in the units returned by the prerequisite list. The message rounds the
      // archive size up to whole KB, e.g. 1025 gives 2 and 1024 gives 1.
      if ((scratchSize > 0) && (scratchSize < cloneFileSize))
      {

        long KBytes = (cloneFileSize + 1023) / 1024;
        String strKB = new Long(KBytes).toString();
        Object[] msgArgs =
        { scratchLoc, strKB };
        String innerMsgText = MessageFormat.format(NLSUtil.getBundle(
            ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
                : ecmEngNotTransBundleClass).getName(),
            bCtx.getServletRequest()).getString(
            "ERRMSG_INSUFSPACESOURCE"), msgArgs);

        msgLabel += host + "+";
        msgText += innerMsgText + "+";

      }
    }
    // Now check the Central Cloner stage
    if (clonerZipCnt == 0)
    {
      if (type != null && type.length() > 0
          && adHocVerOption != null && adHocVerOption.length() > 0)
      {
        CentralClonerStage stageDetails = new CentralClonerStage(type,
            ouiPlatform);

        clonerSize = stageDetails.getZipPlusExpandedSize();

        // check versions here

        if (!stageDetails.supportsVersions(adHocVerOption))
        {
          String innerMsgText = cloneHandleBundle
              .getString("ERRMSG_CLONERSTAGE");
          msgLabel += path + "+";
          msgText += innerMsgText + "+";
        }
      }

    }

    // Cache the results to the screen values based on return values
    handle.setCloneHomeSpaceReq(homeDiskSpace);
    handle.setCloneArchiveSpaceReq(cloneFileSize);

    handle.setCloneSourceWorkDirAvailable(scratchSize);
    handle.setCloneDestClonerStageSpaceReq(clonerSize);

    handle.setClonerStageCount(clonerZipCnt);
    handle.setIsRacHome(new Boolean(isRacHome));

    if ((msgText != null) && (msgText.length() > 0))
    {
      results.put("MSGTYPE", msgType);
      results.put("LABELS", msgLabel);
      results.put("ERRMSGS", msgText);
    }
    return results;
  }

  /**
   * Tests the prerequisites of a destination 1) Check if oui can be written
   * 2) Check if a home directory at given location can be used 3) Check
   * working directory disk space available and working dir writable
   * @param handle
   * @param bCtx
   * @param item
   * @param conn
   * @param dol
   * @param rowNum
   * @return HashMap
   */
  public static HashMap checkDestPrereq(CloneHomeObject handle,
      BajaContext bCtx, DataObject item, Connection conn, TableDOL dol,
      int rowNum) throws SQLException
  {
    // Initializations
    HashMap results = new HashMap();
    long requiredDiskSpace = 0;
    String msgLabel = "";
    String msgText = "";
    String msgType = "warning";
    // we have bCtx and page; define the bundle
    NLSUtil.getBundle(
        ((patchResourceBundleClass == null) ? (patchResourceBundleClass = classForName("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
            : patchResourceBundleClass).getName(), bCtx.getServletRequest());
    final ResourceBundle cloneHandleBundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());
    String destHost, destLoc, destHome, usrName, passwd, destWorkDir, destAgentURL;
    ArrayList prereqs = null;

    String availableDiskSpaceStr = "0";

    // Initialize host for the destination that is being cloned
    destLoc = (String) item.selectValue(null, "directory");
    destHome = (String) item.selectValue(null, "home");
    destHost = (String) item.selectValue(null, "host");
    usrName = (String) item.selectValue(null, "username");
    passwd = (String) item.selectValue(null, "hiddenpassword");
    destWorkDir = (String) item.selectValue(null, "workingDir");

    destAgentURL = CloneHomeSql.getHostEmdURL(conn, destHost);

    CloneFromObject cloneFrom = handle.getCloneFrom();
    String platform = cloneFrom.getPlatform();

    Locale locale = NLSUtil.getClientLocale(bCtx.getServletRequest());
    prereqs = DestEnvironment.checkPrerequisites(locale, destAgentURL,
        platform, destHome, destLoc, usrName, passwd, destWorkDir);

    // Fix up results
    String errCode = (String) prereqs.get(0);
    String errStr = (String) prereqs.get(2);

    if (Integer.parseInt(errCode) != 0)
    {
      if (errStr != null && errStr.length() > 0)
      {
        msgLabel += destHost + "+";
        msgText += errStr + "+";
      }
    }

    // Declare some variables based on returned values

    availableDiskSpaceStr = (String) prereqs.get(5); // Available disk

    String scratchIsWritableStr = (String) prereqs.get(3); // Scratch is
    // writeable
    String scratchSizeStr = (String) prereqs.get(4); // Availble Scratch
    // disk space
    String canGoToHomeStr = (String) prereqs.get(6); // Can write to HOME
    String homeStatusStr = (String) prereqs.get(7); // Status of the home
    // location
    String ouiIsWritableStr = (String) prereqs.get(8); // oui is writable

    long availableDiskSpace = Long.parseLong(availableDiskSpaceStr);
    long scratchSize = Long.parseLong(scratchSizeStr);

    requiredDiskSpace = handle.getCloneHomeSpaceReq();

    // Check if we have a clone from another host and hold some archive
    // space
    long cloneArchiveSpace = 0;

    // Archive space is only needed when the destination host differs from the source. For a
    // same-host clone, cloneArchiveSpace stays 0 and the working-directory size check below never
    // fires.
    if (!(cloneFrom.getHost()).equals(destHost)) // dest is not same as source
    {
      cloneArchiveSpace = handle.getCloneArchiveSpaceReq();
      cloneFrom.setCloneToDiffHostFlag(true);
    }
    // Check if oui can ultimately be written to

    if (ouiIsWritableStr.equalsIgnoreCase("false")) // false means we cannot
    // write to oraInv
    {
      Object[] msgArgs =
      { destHost };
      errStr = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_CANTWRITEOUI"), msgArgs);

      msgLabel += destHost + "+";
      msgText += errStr + "+";

    }

    // Check if the home name can be used
    if (canGoToHomeStr.equalsIgnoreCase("false"))
    {

      Object[] msgArgs =
      { destHome };
      errStr = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_HOMENAMEINVALID"), msgArgs);

      msgLabel += destHost + "+";
      msgText += errStr + "+";

    }

    if (availableDiskSpace == 0) // Cannot determine disk space (mount
    // point ?)
    {
      Object[] msgArgs =
      { destLoc };
      errStr = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_SPACEUNKNOWN"), msgArgs);

      msgLabel += destHome + "+";
      msgText += errStr + "+";

    }

    // Codes 1 and 2 mean the home location can be used; other codes
    // describe the problem
    int homeIsGoodCode = Integer.parseInt(homeStatusStr);
    // Status codes -5 to -1 map to specific messages. Any other unusable code keeps errStr at its
    // last value, which is the previous message or the agent text.
    if (homeIsGoodCode != 1 && homeIsGoodCode != 2)
    {
      Object[] msgArgs =
      { destLoc, destHome };
      String msgHdr = MessageFormat.format(cloneHandleBundle
          .getString("ERRHDR_HOMELOC"), msgArgs);

      switch (homeIsGoodCode)
      {
      case -5:
        errStr = cloneHandleBundle.getString("ERRMSG_NOT_RW");
        break;
      case -4:
        errStr = cloneHandleBundle
            .getString("ERRMSG_NOT_EMPTY");
        break;
      case -3:
        errStr = cloneHandleBundle
            .getString("ERRMSG_CANNOT_CREATE");
        break;
      case -2:
        errStr = cloneHandleBundle.getString("ERRMSG_IS_FILE");
        break;
      case -1:
        errStr = cloneHandleBundle.getString("ERRMSG_UNKNOWN");
        break;
      default:
        break;
      }

      msgLabel += msgHdr + "+";
      msgText += errStr + "+";

    }

    // A zero available size was already reported as unknown above, so it is not also reported as
    // insufficient.
    if (availableDiskSpace > 0)
    {
      if (availableDiskSpace < requiredDiskSpace)
      {
        Object[] msgArgs =
        { destHome };
        String innerMsgText = MessageFormat.format(cloneHandleBundle
            .getString("ERRMSG_INSUFSPACE"), msgArgs);

        msgLabel += destHost + "+";
        msgText += innerMsgText + "+";

      }
    }

    if (scratchIsWritableStr.equalsIgnoreCase("false")) // true means we can
    // write to it
    {
      Object[] msgArgs =
      { destWorkDir };
      String innerMsgText = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_CANTWRITEWDIR"), msgArgs);

      msgLabel += destHost + "+";
      msgText += innerMsgText + "+";

    }

    if (scratchSize == 0) // Cannot determine disk space (mount point ?)
    {
      Object[] msgArgs =
      { destWorkDir };
      String innerMsgText = MessageFormat.format(cloneHandleBundle
          .getString("ERRMSG_SPACEUNKNOWN"), msgArgs);

      msgLabel += destWorkDir + "+";
      msgText += innerMsgText + "+";

    }
    else
    {
      if ((scratchSize > 0) && (scratchSize < cloneArchiveSpace))
      {
        Object[] msgArgs =
        { destWorkDir };
        String innerMsgText = MessageFormat.format(cloneHandleBundle
            .getString("ERRMSG_INSUFSPACE"), msgArgs);

        msgLabel += destHost + "+";
        msgText += innerMsgText + "+";

      }
    }

    if ((msgText != null) && (msgText.length() > 0))
    {
      results.put("MSGTYPE", msgType);
      results.put("LABELS", msgLabel);
      results.put("ERRMSGS", msgText);
    }

    // Update the space fields of the destination row and save the
    // messages so that they can be retrieved upon stepping out of the page
    CloneHomeData.setSpaceData(dol, item, rowNum, availableDiskSpaceStr,
        scratchSizeStr, msgText);

    return results;
  }

  /**
   * Validates every row in the Clone Home Destinations table
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the Page
   * @param nextPage
   *          the next Page
   * @param handle
   *          the CloneHomeObject
   * @return EventResult;
   */
  private static EventResult validateDestHostHome(BajaContext bCtx,
      Page page, Page nextPage, CloneHomeObject handle)
  {
    // Initializations
    EventResult result = null;
    UIEventResult valRes = null;

    // Initialize variables that will be used later
    Connection conn = EcmSessionUtil.getConnection(bCtx);
    ArrayList hostsToClone = new ArrayList();

    // Init values for the source that is being cloned
    CloneFromObject cloneFromInfo = handle.getCloneFrom();
    String messageText = "";
    String msgLabel = "";
    String credLabel = "";
    String credText = "";
    HashMap prereqResults = new HashMap();
    HashMap platformResults = new HashMap();
    HashMap readableResults = new HashMap();
    HashMap credResults = new HashMap();
    HashMap credWarnings = new HashMap();
    HashMap prereqWarnings = new HashMap();
    String msgType = "warning";
    ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    // We're not cloning to a different host.. yet.
    cloneFromInfo.setCloneToDiffHostFlag(false);

    TableDOL srcDOL = handle.getCloneDestTableDOL();
    int rows = handle.getCloneDestRowCount();

    // The row count is the one stored by saveCloneDestEntries after blank rows were removed, so
    // zero means no filled row was submitted.
    if (rows == 0)
    {
      messageText = bundle.getString("ERRMSG_NODEST");

      valRes = EcmSessionUtil.createErrorMessage(page, null, bundle
          .getString("ERRHDR_NODEST"), messageText, null);

      result = valRes;

      return result;

    }

    for (int i = 0; i < srcDOL.getMax(); i++)
    {
      DataObject currItem = srcDOL.getItem(i);

      // Every table row, including the padding blanks, is read, so selectValue must return
      // non-null strings for all of these fields, or trim() throws.
      String location = ((String) currItem.selectValue(null, "directory"))
          .trim();
      String home = ((String) currItem.selectValue(null, "home")).trim();
      String host = ((String) currItem.selectValue(null, "host")).trim();
      String username = ((String) currItem.selectValue(null, "username"))
          .trim();
      String password = ((String) currItem.selectValue(null,
          "hiddenpassword")).trim();
      String workingdir = ((String) currItem.selectValue(null, "workingDir"))
          .trim();

      // Check if all information is attached to a row; skip empty rows
      result = checkMissingData(page, bCtx, i, location, home, host,
          username, password, workingdir);
      if (result != null)
      {
        // The first failing check stops the whole table, so only one error is shown at a time.
        break;
      }
      else if ((location.equals("")) && (home.equals("")) && (host.equals(""))
          && (username.equals("")) && (password.equals(""))
          && (workingdir.equals("")))
      {
        continue;
      }

      result = hostExists(conn, bundle, page, host);

      if (result != null)
      {
        break;
      }

      result = destSameAsSource(page, bundle, handle, host, location);

      if (result != null)
      {
        break;
      }

      result = compareHostsforDuplicate(page, bundle, hostsToClone, host);

      if (result != null)
      {
        break;
      }
      else
        hostsToClone.add(host);

      // Validate credentials/permissions and perform other prereq
      // checks
      credResults = checkValidCredentials(page, conn, bCtx, host,
          location, username, password);

      if (credResults.isEmpty()) // validate the destination environment
      // now...
      {
        try
        {
          platformResults = platformSame(bCtx, conn, bundle, page,
              handle, host);
          prereqResults = checkDestPrereq(handle, bCtx, currItem,
              conn, srcDOL, i);
          // A readability check is only run when the destination is on the source host, because
          // the destination credentials are then the ones that must read the source home.
          if (handle.getCloneFrom().getHost().equals(host))
          {
            readableResults = checkSrcReadable(handle, bCtx, username,
                password);
          }
        }
        catch (SQLException e)
        {
          valRes = EcmSessionUtil.createErrorMessage(page, null, bundle
              .getString("ERRHDR_SQLERROR"), e.getMessage(), null);

          result = valRes;
          break;
        }
      }

      // The result maps keep their values from earlier rows when a later row skips the checks. A
      // warning can therefore be appended more than once.
      if (!credResults.isEmpty())
      {
        // Credentials must be valid; otherwise we cannot proceed and must
        // show an error dialog
        if ((credResults.get("MSGTYPE")).equals("error"))
        {
          valRes = EcmSessionUtil.createErrorMessage(page, null,
              (String) credResults.get("LABELS"),
              (String) credResults.get("ERRMSGS"), null);

          result = valRes;
          break;
        }
        else
        // append warning to credentials
        {
          credLabel += credResults.get("LABELS");
          credText += credResults.get("ERRMSGS");

        }
      }
      if (!prereqResults.isEmpty())
      {
        // Prerequisite errors stop the validation and show an error dialog
        if ((prereqResults.get("MSGTYPE"))
            .equals("error"))
        {
          valRes = EcmSessionUtil.createErrorMessage(page, null,
              (String) prereqResults.get("LABELS"),
              (String) prereqResults.get("ERRMSGS"), null);

          result = valRes;
          break;
        }
        else
        // append warning to prereq errors
        {
          msgLabel += prereqResults.get("LABELS");
          messageText += prereqResults.get("ERRMSGS");

        }
      }
      if (!platformResults.isEmpty())
      {
        msgLabel += platformResults.get("LABELS");
        messageText += platformResults.get("ERRMSGS");
      }
      if (!readableResults.isEmpty())
      {
        msgLabel += readableResults.get("LABELS");
        messageText += readableResults.get("ERRMSGS");
      }
    }
    // All validation has been completed
    // Determine if there is a warning to display
    if (result == null)
    {
      if ((credLabel != null) && (credLabel.length() > 0))
      {
        credWarnings.put("MSGTYPE", msgType);
        credWarnings.put("LABELS", credLabel);
        credWarnings.put("ERRMSGS", credText);
      }
      if ((msgLabel != null) && (msgLabel.length() > 0))
      {
        prereqWarnings.put("MSGTYPE", msgType);
        prereqWarnings.put("LABELS", msgLabel);
        prereqWarnings.put("ERRMSGS", messageText);
      }
      if (!(credWarnings.isEmpty()) || !(prereqWarnings.isEmpty()))
      {
        result = setErrorPage(credWarnings, prereqWarnings, bundle, page,
            nextPage);
      }

    }

    return result;
  }

  /**
   * Verifies the credentials for a host and, if they are valid, saves them
   * as the host target credentials. Reports back a message if they are
   * invalid or could not be saved.
   * @param page
   *          the current page
   * @param conn
   *          the Connection
   * @param bCtx
   *          the BajaContext
   * @param host
   *          the host to check
   * @param location
   *          the location of the home
   * @param username
   *          the OS user name
   * @param passwd
   *          the OS password
   * @return HashMap
   */
  private static HashMap checkValidCredentials(Page page, Connection conn,
      BajaContext bCtx, String host, String location, String username,
      String passwd)
  {
    // Initialize variables that will be used later
    final ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());
    NLSUtil.getBundle(
        ((patchResourceBundleClass == null) ? (patchResourceBundleClass = classForName("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
            : patchResourceBundleClass).getName(), bCtx.getServletRequest());
    String msgLabel = "";
    String msgText = "";
    String loggedUser = LoginUtil.getUserName(bCtx);
    HashMap results = new HashMap();
    Locale locale = NLSUtil.getClientLocale(bCtx.getServletRequest());

    if (host != null)
    {
      ArrayList credResults = null;
      String errCode = "";
      String errMsg = "";

      // Verify 'host' credentials only
      credResults = PatchVerify.verifyCredentials(locale, conn,
          username, passwd, host, "host");

      errCode = (String) credResults.get(0);
      String errType = (String) credResults.get(1);
      errMsg = (String) credResults.get(2);

      // A nonzero code with no message text is treated as success, and the credentials are saved.
      if (Integer.parseInt(errCode) != 0 && errMsg != null
          && errMsg.length() > 0)
      {
        if (errType.equals("error"))
        {
          results.put("MSGTYPE", "error");
          results.put("LABELS", host);
          results.put("ERRMSGS", errMsg);
          return results;
        }
        msgLabel += host;
        msgText += errMsg;
      }
      else
      // Credentials were valid... save them for the host
      {
        try
        {
          // Valid credentials are stored for the host under the logged-in user as a side effect of
          // validation. A failure to store them becomes a message, not a thrown exception.
          TargetsSql.setTargetCredentials(conn, host, "host", loggedUser,
              username, passwd, location);
        }
        catch (Exception ex)
        {
          Object[] msgArgs =
          { host };

          String unexpMsg = bundle.getString("ERRMSG_SETCRED") + ": "
              + ex.getMessage();
          errMsg = MessageFormat.format(unexpMsg, msgArgs);
          msgLabel += host + "+";
          msgText += errMsg + "+";

        }

      }

      // errType is still the one returned by verifyCredentials when storing failed, so that
      // message takes its type from the verification result.
      if (errMsg != null && errMsg.length() > 0)
      {
        results.put("MSGTYPE", errType);
        results.put("LABELS", (String) msgLabel);
        results.put("ERRMSGS", (String) msgText);

      }
    }

    return results;
  }

  // Verify that all information is attached to a row
  private static EventResult checkMissingData(Page page, BajaContext bCtx,
      int i, String location, String home, String host, String username,
      String password, String workingdir)
  {
    UIEventResult valRes = null;
    EventResult result = null;

    // account for no data for a row
    final ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    // An all-empty row is not an error; it returns null, and the caller decides to skip it.
    if (!((location.equals("")) && (home.equals("")) && (host.equals(""))
        && (username.equals("")) && (password.equals("")) && (workingdir
        .equals(""))))
    {
      String missingfields = "";
      String errorField = null;
      String rowNum = Integer.toString(i);

      if (location.length() == 0)
      {
        // The error field points at the first missing column only, while the message lists every
        // missing column, separated by ";".
        errorField = "selectDestTable:directory:" + rowNum;

        missingfields += bundle.getString("HDR_LOC") + ";";

      }

      if (home.length() == 0)
      {
        if (errorField == null)
          errorField = "selectDestTable:home:" + rowNum;

        missingfields += bundle.getString("HDR_HOME") + ";";

      }

      if (host.length() == 0)
      {
        if (errorField == null)
          errorField = "selectDestTable:host:" + rowNum;

        missingfields += bundle.getString("HDR_HOST") + ";";

      }

      if (username.length() == 0)
      {
        if (errorField == null)
          errorField = "selectDestTable:username:" + rowNum;

        missingfields += bundle.getString("HDR_UNAME") + ";";

      }

      if (password.length() == 0)
      {
        if (errorField == null)
          errorField = "selectDestTable:password:" + rowNum;

        missingfields += bundle.getString("HDR_PW") + ";";

      }
      if (workingdir.length() == 0)
      {
        if (errorField == null)
          errorField = "selectDestTable:workingDir:" + rowNum;
        missingfields += bundle.getString("HDR_WORKINGDIR") + ";";

      }

      if (missingfields.length() > 0)
      {
        Object[] msgArgs =
        { Integer.toString(i + 1), missingfields };
        String messageTxt = MessageFormat.format(bundle
            .getString("ERRMSG_MISSINGDATA"), msgArgs);

        valRes = EcmSessionUtil.createErrorMessage(page, errorField, bundle
            .getString("ERRHDR_MISSINGDATA"), messageTxt, null);

        result = valRes;

      }

    }
    return result;
  }

  /**
   * Cancels the Clone Home Wizard.
   * @param bCtx
   *          the BajaContext
   * @param page
   *          the current page
   * @param event
   *          The PageEvent
   */
  public static EventResult returnToCaller(BajaContext bCtx, Page page,
      PageEvent event)
  {
    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    String executionContext = null;

    try
    {
      // Get URL to return to
      // Reset handle object
      executionContext = CloneHomeObject.getHandle(hs).getReturnURL();
      // The wizard state is reset before returning. The return URL is read first, because
      // createNew replaces the handle.
      CloneHomeObject.createNew(hs);
    }
    catch (Exception e)
    {
      return EcmUtil.returnToCaller(bCtx, page, event, executionContext);
    }
    catch (Throwable e)
    {
      // Return to the caller even when an error is thrown
      EcmUtil.returnToCaller(bCtx, page, event, executionContext);
      throw e;
    }
    return EcmUtil.returnToCaller(bCtx, page, event, executionContext);
  }

  /**
   * Return to functions page
   * @returns UIEventResult
   */
  private static EventResult returnToFunctions(BajaContext bCtx, Page page)
  {
    HttpServletResponse hsr = EcmSessionUtil.getHttpServletResponse(bCtx);
    String fPage = EcmSessionUtil.getFunctionsPage(bCtx);
    fPage = hsr.encodeRedirectURL(fPage);
    Page backPage = RedirectUtils.getRedirectPage(fPage);

    return new UIEventResult(backPage);
  }

  /**
   * Set help topic for the page
   */
  public static void setHelp(BajaContext bCtx, Page page)
  {
    try
    {
      OnlineHelp.setCloneHomeHelpTopic(bCtx, page);
    }
    catch (HelpNoTopicFoundException hntfe)
    {
      Trace.println(hntfe.getMessage());
    }
  }

  /**
   * Handles table goto event
   * @returns EventResult
   */
  public static EventResult tableGoto(BajaContext bCtx, Page page,
      PageEvent event)
  {
    // Initializations
    EventResult result = null;
    UIEventResult valRes = null;

    Connection conn = EcmSessionUtil.getConnection(bCtx);

    // Other vars
    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    final ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    try
    {
      CloneHomeObject handle = CloneHomeObject.getHandle(hs);

      // Save properties which are lost in a page creation
      if (page.getName().equals("ecm/cloneHome/cloneWiz_SourceHome"))
      {
        // Clearing "init" keeps the source page from re-initialising its selection when it is
        // redisplayed for paging.
        page.setProperty("init", null);
      }
      else if (page.getName().equals("ecm/cloneHome/cloneWiz_SelectDestination"))
      {
        page.setProperty("addDestRow", "false");
        page.setProperty("clearRows", "false");
        // Destination entries are saved before paging, so values typed on the current block
        // survive the page change.
        saveCloneDestEntries(conn, handle, page, event, bundle);
      }

      String rowNumStr = event.getParameter(UIConstants.VALUE_ATTR
          .getAttributeName());

      // Save properties which are lost in a page creation
      page.setProperty("rowNum", rowNumStr);
      page.setProperty("value", page.getProperty("value"));
      page.setProperty("state", page.getProperty("state"));

      setHelp(bCtx, page);
      valRes = new UIEventResult(page);

      result = valRes;

    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }
    catch (Exception e)
    {
      Object[] msgArgs =
      { "tableGoto" };
      String msg = MessageFormat.format(NLSUtil.getBundle(
          ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
              : ecmEngNotTransBundleClass).getName(),
          bCtx.getServletRequest()).getString("ERRMSG_UNEXPECTED"),
          msgArgs);

      result = EcmUtil.displayError(msg, EcmSessionUtil.getPreviousPage(
          bCtx, page), e, bCtx.getServletRequest());

    }
    return result;
  }

  /**
   * Handles sort
   * @returns EventResult that represents the results of the sort
   */
  public static EventResult doSort(BajaContext bCtx, Page page, PageEvent event)
  {
    EventResult result = new EventResult(page);

    Connection conn = EcmSessionUtil.getConnection(bCtx);

    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);

    final ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());
    try
    {
      // Get handle

      CloneHomeObject handle = CloneHomeObject.getHandle(hs);

      // Get the sort column
      String sortContext = event.getParameter("value");
      result.setProperty("value", sortContext);

      // A new sort invalidates the stored selection index and block start, since rows move.
      clearPreviousSelection(bCtx);

      // get state and toggle it
      String State = event.getParameter("state");

      // Any state other than "ascending", including null, toggles to "ascending".
      if ("ascending".equals(State))
        State = "descending";
      else
        State = "ascending";

      result.setProperty("state", State);
      page.setProperty("value", sortContext);
      page.setProperty("state", State);

      // Save properties which are lost in a page creation
      if (page.getName().equals("ecm/cloneHome/cloneWiz_SourceHome"))
      {
        page.setProperty("init", null);
      }
      else if (page.getName().equals("ecm/cloneHome/cloneWiz_SelectDestination"))
      {
        page.setProperty("addDestRow", "false");
        page.setProperty("clearRows", "false");
        saveCloneDestEntries(conn, handle, page, event, bundle);
      }

    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }
    catch (Exception e)
    {
      Object[] msgArgs =
      { "doSort" };
      String msg = MessageFormat.format(NLSUtil.getBundle(
          ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
              : ecmEngNotTransBundleClass).getName(),
          bCtx.getServletRequest()).getString("ERRMSG_UNEXPECTED"),
          msgArgs);

      return EcmUtil.displayError(msg, EcmSessionUtil.getPreviousPage(
          bCtx, page), e, bCtx.getServletRequest());

    }

    return result;
  }

  private static void clearPreviousSelection(BajaContext bCtx)
      throws InvalidHandleException
  {

    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    CloneHomeObject handle = CloneHomeObject.getHandle(hs);

    if (handle != null)
    {
      CloneFromObject cloneFromInfo = handle.getCloneFrom();
      if (cloneFromInfo != null)
      {

        cloneFromInfo.setSelectedIndex(0);
        cloneFromInfo.setBlockStart(0);
      }
    }
  }

  /**
   * Handles search
   * @returns EventResult that represents the results of the search
   */
  public static EventResult doSearch(BajaContext bCtx, Page page,
      PageEvent event)
  {
    EventResult result = new EventResult(page);

    try
    {
      String lastInitValue = page.getProperty("init");

      clearPreviousSelection(bCtx);

      // see if we saved the search name
      String searchValue = event.getParameter("searchType");
      String searchString = event.getParameter("searchValue");

      // A paging request carries no search fields, so the search is restored from the page
      // properties. A new search sets init to "true" to reload the table.
      if (searchValue == null)
      {
        searchValue = page.getProperty("searchType");
        searchString = page.getProperty("searchValue");

      }
      else
        lastInitValue = "true";

      String hostName = page.getProperty("hostName");

      // Save properties which are lost in a page creation
      page.clearProperties();

      page.setProperty("init", lastInitValue);
      if (searchValue != null)
        page.setProperty("searchType", searchValue);
      if (searchString != null)
        page.setProperty("searchValue", searchString);
      if (hostName != null)
        page.setProperty("hostName", hostName);

      setHelp(bCtx, page);

      result = new UIEventResult(page);

    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }
    catch (Exception e)
    {
      Object[] msgArgs =
      { "doSearch" };
      String msg = MessageFormat.format(NLSUtil.getBundle(
          ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
              : ecmEngNotTransBundleClass).getName(),
          bCtx.getServletRequest()).getString("ERRMSG_UNEXPECTED"),
          msgArgs);

      result = EcmUtil.displayError(msg, EcmSessionUtil.getPreviousPage(
          bCtx, page), e, bCtx.getServletRequest());

    }

    return result;
  }

  /**
   * Store the information on Source Settings page into the clone
   * object. Fields are workingDir, exFiles, username and password.
   * @param conn
   *          The Connection to the database
   * @param handle
   *          The CloneHomeObject
   * @param page
   *          The Source Settings page
   * @param event
   *          The PageEvent
   */
  private static void saveSourceSettings(Connection conn,
      CloneHomeObject handle, Page page, PageEvent event)
  {

    String workingDir = event.getParameter("workingDir").trim();
    String exFiles = event.getParameter("exFiles").trim();
    String username = event.getParameter("username").trim();
    String password = event.getParameter("password").trim();
    String retainJob = event.getParameter("retainWorkingDir");

    CloneFromObject cloneFromInfo = handle.getCloneFrom();

    // A password of ten asterisks is the mask that was shown for a stored password, so the stored
    // value is kept.
    if (password.equals("**********"))
    {
      password = cloneFromInfo.getPassword();
    }

    cloneFromInfo.setWorkingDir(workingDir);
    cloneFromInfo.setUsername(username);
    cloneFromInfo.setPassword(password);
    cloneFromInfo.setExcludeFiles(exFiles);
    cloneFromInfo.setRetainWorkingDir(new Boolean(retainJob));
  }

  /**
   * Store the host for source home from working dir
   * @param conn
   *          The Connection to the database
   * @param handle
   *          The CloneHomeObject
   * @param page
   *          The page that called this function
   * @param event
   *          The PageEvent
   */
  private static EventResult saveWorkingDirEntries(Connection conn,
      CloneHomeObject handle, Page page, PageEvent event, ResourceBundle bundle)
  {
    String selectedHost = event.getParameter("host").trim();
    String username = event.getParameter("username").trim();
    String password = event.getParameter("password").trim();
    String workingDir = event.getParameter("workingDir").trim();
    EventResult result = null;

    // A fresh CloneFromObject is used. Submitting the mask here keeps the password that was
    // previously stored for the source.
    CloneFromObject cloneFromInfo = new CloneFromObject();
    if (password.equals("**********"))
    {
      password = handle.getCloneFrom().getPassword();
    }

    cloneFromInfo.setHost(selectedHost);
    cloneFromInfo.setWorkingDir(workingDir);
    cloneFromInfo.setHome("test");
    cloneFromInfo.setLocation("/test");
    cloneFromInfo.setUsername(username);
    cloneFromInfo.setPassword(password);
    cloneFromInfo.setRetainWorkingDir(false);

    handle.setCloneFrom(cloneFromInfo);

    result = hostExists(conn, bundle, page, selectedHost);
    return result;
  }

  /**
   * Store the information on the Destinations page into the clone
   * object. It does this by first transfering the rows into the table and
   * the destination list, then removing blank rows and adding the blank
   * rows back in order to maintain the table.
   * @param conn
   *          The Connection to the database
   * @param handle
   *          The CloneHomeObject
   * @param page
   *          The Define Destinations page
   * @param event
   *          The PageEvent
   */
  private static void saveCloneDestEntries(Connection conn,
      CloneHomeObject handle, Page page, PageEvent event,
      ResourceBundle bundle)
  {

    TableDOL destData = handle.getCloneDestTableDOL();

    String destNames = "";

    // this value is the row number in the table that the page
    // last displayed.

    int blkStart = Integer.parseInt(event.getParameter("blockStart")) - 1;

    // get the row length and update the table
    int recCount = Integer
        .parseInt(event.getParameter("selectDestTable:length"));

    for (int i = 0; i < recCount; i++)
    {
      String directory = "";
      if (event.getParameter("selectDestTable:directory:" + i) != null)
      {
        directory = event.getParameter("selectDestTable:directory:" + i);
      }

      String home = "";
      if (event.getParameter("selectDestTable:home:" + i) != null)
      {
        home = event.getParameter("selectDestTable:home:" + i);
      }

      String host = "";
      if (event.getParameter("selectDestTable:host:" + i) != null)
      {
        host = event.getParameter("selectDestTable:host:" + i);
      }

      String username = "";
      if (event.getParameter("selectDestTable:username:" + i) != null)
      {
        username = event.getParameter("selectDestTable:username:" + i);
      }

      String password = "";
      if (event.getParameter("selectDestTable:password:" + i) != null)
      {
        password = event.getParameter("selectDestTable:password:" + i);
      }
      String workingdir = "";
      if (event.getParameter("selectDestTable:workingDir:" + i) != null)
      {
        workingdir = event.getParameter("selectDestTable:workingDir:" + i);
      }

      String spaceHome = "";
      if (event.getParameter("selectDestTable:spaceHome:" + i) != null)
      {
        spaceHome = event.getParameter("selectDestTable:spaceHome:" + i);
      }
      String spaceWorkDir = "";
      if (event.getParameter("selectDestTable:spaceWorkDir:" + i) != null)
      {
        spaceWorkDir = event.getParameter("selectDestTable:spaceWorkDir:"
            + i);
      }

      String messages = "";
      if (event.getParameter("selectDestTable:messages:" + i) != null)
      {
        messages = event.getParameter("selectDestTable:messages:" + i);
      }

      DictionaryData row = new DictionaryData();
      row.put("directory", directory.trim());
      row.put("home", home.trim());
      row.put("host", host.trim());
      row.put("username", username.trim());
      row.put("workingDir", workingdir.trim());

      row.put("spaceHome", spaceHome.trim());
      row.put("spaceWorkDir", spaceWorkDir.trim());
      row.put("messages", messages.trim());

      // A non-empty password is always shown masked, while hiddenpassword keeps the real value. A
      // submitted mask takes the hidden value from the same table slot.
      if (!password.equals(""))
      {
        row.put("password", "**********");
      }
      else
        row.put("password", password);

      if (!password.equals("**********"))
      {
        row.put("hiddenpassword", password);
      }
      else
        row.put("hiddenpassword", (String) destData.getItem(blkStart + i)
            .selectValue(null, "hiddenpassword"));

      int start = blkStart + i;

      // verify if you have all information for a row
      if (((directory.trim()).length() > 0) && ((home.trim()).length() > 0)
          && ((host.trim()).length() > 0)
          && ((username.trim()).length() > 0)
          && ((workingdir.trim()).length() > 0))
      {
        Object[] msgArgs =
        { directory, home, host };

        String msgTxt = bundle.getString("NAME_HOMEONHOST");
        destNames += MessageFormat.format(msgTxt, msgArgs) + "; ";
      }
      destData.setItem(row, start);
    }
    // place new string as the destination string
    handle.setDestList(destNames);
    // Blank rows are compacted away so the row count reflects only filled rows, then blank rows
    // are re-added for display.
    int startIndex = CloneHomeData.removeBlankLines(destData); // move the
    // rows up
    int rowsRemaining = destData.getMax();
    handle.setCloneDestRowCount(rowsRemaining);
    // add the blank rows here since we lose them in the remove...
    CloneHomeData.addBlankLines(destData, startIndex);

  }

  /**
   * Store the information on the Select Cloned Home page into the clone
   * object. This will move a single row selection into the CloneFrom field.
   * @param conn
   *          The Connection to the database
   * @param handle
   *          The CloneHomeObject
   * @param page
   *          the Page
   * @param event
   *          The PageEvent
   * @returns EventResult; an error message if no source was selected
   */
  private static EventResult saveCloneSrcSelection(Connection conn,
      BajaContext bCtx, CloneHomeObject handle, Page page, PageEvent event)
  {
    EventResult result = null;

    if (event.getParameter("selectSrcTable:selected") != null)
    {
      int currIdx = Integer.parseInt(event
          .getParameter("selectSrcTable:selected"));

      int blkStart = Integer.parseInt(event.getParameter("blockStart"));

      // The selected index is relative to the displayed block and blockStart is 1-based. For
      // example, index 2 in the block starting at 11 is table row 12.
      int rowNum = currIdx + blkStart - 1;

      // Save selection in the CloneHomeObject
      CloneFromObject cloneFromInfo = handle.getCloneFrom();

      // if a selection is made; move the row into clone_selection
      if (currIdx >= 0)
      {
        TableDOL srcDOL = handle.getCloneSrcTableDOL();

        if (srcDOL != null)
        {
          DataObject currItem = srcDOL.getItem(rowNum);
          String loc_home = ((String) currItem
              .selectValue(null, "locHome")).trim();
          String host = ((String) currItem.selectValue(null, "host"))
              .trim();

          String platform = ((String) currItem.selectValue(null, "platform"))
              .trim();
          String bitLen = ((String) currItem
              .selectValue(null, "bitLength")).trim();
          String targName = ((String) currItem
              .selectValue(null, "targets")).trim();
          String products = ((String) currItem
              .selectValue(null, "products")).trim();
          String emdWebURL = ((String) currItem
              .selectValue(null, "emdURL")).trim();
          String ouiPlatform = ((String) currItem
              .selectValue(null, "ouiPlatform")).trim();
          String cHomeKind = ((String) currItem
              .selectValue(null, "homeKind")).trim();
          String adHocClone = ((String) currItem
              .selectValue(null, "adHocClonable")).trim();
          String versions = ((String) currItem
              .selectValue(null, "productVersions")).trim();

          // Skip params page if 10.1.2 Application Server is a product on
          // the source
          if (products.indexOf("Application Server") != -1
              && products.indexOf("10.1.2") != -1)
          {
            handle.set1012iASSelected(true);
            handle.setParamStepDisabled(true);
          }
          else
          {
            handle.set1012iASSelected(false);
            handle.setParamStepDisabled(false);
          }

          // check for 10.2
          // skip params page for 10.2 databases
          if (products.indexOf("Oracle Database") != -1
              && products.indexOf("10.2") != -1)
          {
            handle.setParamStepDisabled(true);
          }

          // When the selection differs from the stored source,
          // re-init the DOL table and dest list and rows of dest table
          if (cloneFromInfo != null
              && !(cloneFromInfo.getHost().equals(host)
              && cloneFromInfo.getLocHome().equals(loc_home)
              && cloneFromInfo.getPlatform().equals(platform)
              && cloneFromInfo.getProducts().equals(products)))
          {
            TableDOL destDOL = new TableDOL();
            handle.setCloneDestTableDOL(destDOL);
            handle.setDestList("");

            handle.setCloneDestRowCount(0);
          }

          handle.setCloneFrom(conn, currIdx, blkStart, loc_home, host,
              platform, bitLen, targName, products, emdWebURL,
              ouiPlatform, cHomeKind, adHocClone, versions);
        }
      }
    }
    else
    {
      // No source was selected
      ResourceBundle bundle = NLSUtil.getBundle(
          ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
              : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());
      return EcmSessionUtil.createErrorMessage(page, null, bundle
          .getString("ERRHDR_SELSOURCE"), bundle
          .getString("ERRMSG_SELSOURCE"), null);
    }
    return result;
  }

  /**
   * Handles add row
   * @returns UIEventResult that represents the results of the add
   */
  public static EventResult doAddRow(BajaContext bCtx, Page page,
      PageEvent event)
  {
    // Initializations
    UIEventResult valRes = null;

    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    Connection conn = EcmSessionUtil.getConnection(bCtx);

    // we have bCtx and page; define the bundle
    ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    try
    {
      CloneHomeObject handle = CloneHomeObject.getHandle(hs);

      // first call method to save entries...
      saveCloneDestEntries(conn, handle, page, event, bundle);

      page.setProperty("addDestRow", "true");
      setHelp(bCtx, page);
      valRes = new UIEventResult(page);

    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }
    catch (Exception e)
    {
      Object[] msgArgs =
      { "doAddRow" };
      String msg = MessageFormat.format(NLSUtil.getBundle(
          ((ecmEngNotTransBundleClass == null) ? (ecmEngNotTransBundleClass = classForName("oracle.sysman.eml.ecm.EcmEngNotTransBundle"))
              : ecmEngNotTransBundleClass).getName(),
          bCtx.getServletRequest()).getString("ERRMSG_UNEXPECTED"),
          msgArgs);

      return EcmUtil.displayError(msg, EcmSessionUtil.getPreviousPage(
          bCtx, page), e, bCtx.getServletRequest());

    }

    return valRes;
  }

  /**
   * Reads data from the custom parameters and sets them into the object
   * @param conn
   *          the database connection
   * @param bCtx
   *          the bajaContext
   * @param handle
   *          CloneHomeObject instance
   * @param page
   *          the current page
   * @param event
   *          the current PageEvent
   * @returns the event result
   */
  private static EventResult saveCustomParams(Connection conn,
      BajaContext bCtx, CloneHomeObject handle, Page page, PageEvent event)
  {
    UIEventResult valRes = null;
    EventResult result = null;

    ResourceBundle bundle = NLSUtil.getBundle(
        ((cloneHomeResourceBundleClass == null) ? (cloneHomeResourceBundleClass = classForName("oracle.sysman.eml.ecm.cloneHome.util.CloneHomeResourceBundle"))
            : cloneHomeResourceBundleClass).getName(), bCtx.getServletRequest());

    HashMap paramTypes = handle.getCustParamTypes();
    Object[] ids = paramTypes.keySet().toArray();
    HashMap finalParams = new HashMap();
    HashMap existingParams = handle.getCustParamValues();

    for (int i = 0; i < ids.length; i++)
    {
      int type = Integer.parseInt((String) paramTypes.get(ids[i]));
      String idValue = (String) event.getParameter((String) ids[i]);

      if (idValue != null)
      {
        // The masked value keeps the previously stored parameter value.
        if (idValue.equals("**********"))
        {
          idValue = (String) existingParams.get(ids[i]);
        }
        finalParams.put(ids[i], idValue);

        // Type 2 parameters must be numbers
        if (type == 2)
        {
          try
          {
            Integer.parseInt(idValue);
          }
          catch (Exception e)
          {
            String fieldName = bundle.getString("ERRHDR_INVNUMBER");
            Object[] msgArgs =
            { ids[i] };
            String fieldMsg = MessageFormat.format(bundle
                .getString("ERRMSG_INVNUMBER"), msgArgs);

            valRes = EcmSessionUtil.createErrorMessage(page, (String) ids[i],
                fieldName, fieldMsg, e);

            result = valRes;
          }
        }
      }
      else
      {
        // Parameters not present in the request are stored as empty strings, not dropped.
        finalParams.put(ids[i], "");
      }
    }
    handle.setCustParamValues(finalParams);
    return result;
  }

  /**
   * Handles submit of the clone job
   * @returns UIEventResult that represents the results of the submit
   */
  public static EventResult submitJob(BajaContext bCtx, Page page,
      PageEvent event)
  {
    // Initializations
    UIEventResult valRes = null;
    EventResult result = null;

    ResourceBundle bundle = NLSUtil.getBundle(
        ((ecmResourceBundleClass == null) ? (ecmResourceBundleClass = classForName("oracle.sysman.eml.ecm.util.EcmResourceBundle"))
            : ecmResourceBundleClass).getName(), bCtx.getServletRequest());

    // Other vars
    HttpSession hs = EcmSessionUtil.getHttpSession(bCtx);
    try
    {
      CloneHomeObject handle = CloneHomeObject.getHandle(hs);

      // If the handle isn't here, then the page
      // has no idea where to return, so show invalid page
      // if returnURL is null
      if (handle.getReturnURL() == null)
      {
        return EcmSessionUtil.showPageInvalid(bCtx);
      }

      String[] jobInfo = new String[2];
      jobInfo = scheduleJob(bCtx, handle);

      if (jobInfo != null)
      {
        page.setProperty("event", "");

        Page nextPage = new Page("ecm/ecmConfirmJobMsg");

        String jobName = handle.getJobName();
        String calledFrom = handle.getReturnURL();

        nextPage.setProperty("jobName", jobName);
        nextPage.setProperty("jobId", jobInfo[0]);
        nextPage.setProperty("execId", jobInfo[1]);

        if (handle.get1012iASSelected())
          nextPage.setProperty("jobType", "Clone1012ASInstallation");
        else
          nextPage.setProperty("jobType", "CloneInstallation");

        nextPage.setProperty("calledFrom", calledFrom);

        setHelp(bCtx, nextPage);
        valRes = new UIEventResult(nextPage);

        result = valRes;
      }
      else
      {
        String msgTitle = bundle.getString("ERRHDR_SCHEDERR");
        String msgText = bundle.getString("ERRMSG_SCHEDERR");

        valRes = EcmSessionUtil.createErrorMessage(page, null, msgTitle,
            msgText, null);

        result = valRes;
      }
    }
    catch (InvalidHandleException ex)
    {
      return EcmSessionUtil.showPageInvalid(bCtx);
    }
    catch (SubmitJobDateException sube)
    {
      ResourceBundle subBundle = NLSUtil.getBundle(
          ((ecmResourceBundleClass == null) ? (ecmResourceBundleClass = classForName("oracle.sysman.eml.ecm.util.EcmResourceBundle"))
              : ecmResourceBundleClass).getName(),
          bCtx.getServletRequest());

      String msgTitle = subBundle.getString("ERRHDR_INVDATE");
      String msgText = subBundle.getString("ERRMSG_SUBMITERR");

      valRes = EcmSessionUtil.createErrorMessage(page, null, msgTitle,
          msgText, null);

      result = valRes;

    }
    catch (Throwable e)
    {

      String msgText = bundle.getString("ERRMSG_SUBMITERR");

      return EcmUtil.displayError(msgText, EcmSessionUtil.getPreviousPage(
          bCtx, page), e, bCtx.getServletRequest());
    }

    return result;
  }

  /**
   * Schedules a job for the Clone Home
   * @param bCtx
   *          The BajaContext
   * @param handle
   *          the CloneHomeObject handle
   * @returns String[] the job id and execution id
   */
  private static String[] scheduleJob(BajaContext bCtx, CloneHomeObject handle)
      throws Throwable
  {
    // Get Objects needed
    HttpSession session = EcmSessionUtil.getHttpSession(bCtx);

    LoginUtil.getUserName(bCtx);
    Connection conn = EcmSessionUtil.getConnection(bCtx);

    handle.getReturnURL();

    String jobName = handle.getJobName();
    String jobDesc = handle.getJobDesc();

    CloneFromObject cloneFrom = handle.getCloneFrom();

    String source = cloneFrom.getHost();
    String loc = cloneFrom.getLocation();
    String scratchLoc = cloneFrom.getWorkingDir();
    String exclFiles = cloneFrom.getExcludeFiles();
    String ouiPlatform = cloneFrom.getOuiPlatform();

    // check if the source has been flagged as ad hoc clonable
    String strIsAdHock = cloneFrom.getAdHocClonable(); // "false" or "true"
    boolean isJobAdHoc = strIsAdHock.equals("true");

    int iCLClonerStageFileCount = handle.getClonerStageCount();
    String homeKind = cloneFrom.getHomeKind();

    // Get Destinations from DOL
    TableDOL destData = handle.getCloneDestTableDOL();
    int rows = 0;

    boolean is1012AS = handle.get1012iASSelected();

    // Strip empty rows
    int blankLines = CloneHomeData.removeBlankLines(destData);

    // redefine our total rows
    rows = destData.getMax();
    handle.setCloneDestRowCount(rows);
    CloneHomeData.addBlankLines(destData, blankLines); // set the extra rows
    // for the screen

    String[] destinationhosts = new String[rows];
    String[] destinationHomeNames = new String[rows];
    String[] destinationHomeLocs = new String[rows];
    String[] destinationWorkingDirs = new String[rows];

    int i = 0;

    for (i = 0; i < rows; i++)
    {
      DataObject currItem = destData.getItem(i);

      String destLoc = (String) currItem.selectValue(null, "directory");
      if (destLoc == null)
        destLoc = "";

      String home = (String) currItem.selectValue(null, "home");
      if (home == null)
        home = "";

      String host = (String) currItem.selectValue(null, "host");
      if (host == null)
        host = "";

      String username = (String) currItem.selectValue(null, "username");
      String password = (String) currItem.selectValue(null, "password");
      String workingDir = (String) currItem.selectValue(null, "workingDir");
      String hiddenpassword = (String) currItem.selectValue(null,
          "hiddenpassword");

      if (workingDir == null)
        workingDir = "";

      destinationhosts[i] = host;
      destinationHomeNames[i] = home;
      destinationHomeLocs[i] = destLoc;
      destinationWorkingDirs[i] = workingDir;

    }

    // Save the parameters as clear and secure
    // Get the user changed values from the handle object
    HashMap custParamValues = handle.getCustParamValues();
    CloneVariableList cloneVarList = handle.getCloneVariables();
    Parameter clearVars[] = null;
    Parameter secVars[] = null;

    // Set clear and secure parameters
    int clearVarCnt = cloneVarList.getClearParamCount();
    int secVarCnt = cloneVarList.getSecureParamCount();

    clearVars = new Parameter[clearVarCnt];
    secVars = new Parameter[secVarCnt];

    int clearCount = 0;
    int secCount = 0;

    // Only parameters with a value are stored. A null value leaves a null slot at the end of its
    // array, since the arrays are sized from the list counts.
    for (int j = 0; j < cloneVarList.size(); j++)
    {
      // If the parameter is SECURE, then set it
      // as secure. Otherwise, set it as clear.
      boolean secure = false;
      secure = cloneVarList.getVariable(j).isSecure();
      String varValue = (String) custParamValues.get(cloneVarList
          .getVariable(j).getName());

      if (varValue != null)
      {
        if (secure)
        {
          secVars[secCount++] = new Parameter(cloneVarList.getVariable(j)
              .getFullyQualifiedName(), (String) custParamValues
              .get(cloneVarList.getVariable(j).getName()));

        }
        else
          clearVars[clearCount++] = new Parameter(cloneVarList
              .getVariable(j).getFullyQualifiedName(), (String) custParamValues
              .get(cloneVarList.getVariable(j).getName()));
      }
    }

    // The excludes parameter is only passed when files are excluded
    int jobParamsSize = 6;

    if (exclFiles != null && exclFiles.trim().length() != 0)
      jobParamsSize = 7;

    // Parameters not user prompted
    Parameter[] jobParams = new Parameter[jobParamsSize];

    jobParams[0] = new Parameter("sourceTargetName", source);
    jobParams[1] = new Parameter("sourceHomeLocation", loc);
    jobParams[2] = new Parameter("sourceScratchLocation", scratchLoc);

    jobParams[3] = new Parameter("destHomeNames", destinationHomeNames);
    jobParams[4] = new Parameter("destHomeLocations", destinationHomeLocs);
    jobParams[5] = new Parameter("destScratchLocations",
        destinationWorkingDirs);

    if (exclFiles != null && exclFiles.trim().length() > 0)
    {
      jobParams[6] = new Parameter("sourceExcludes", exclFiles);
    }

    HomeCloneJob jobCall = new HomeCloneJob(conn, jobName, jobDesc,
        destinationhosts, jobParams, (clearVarCnt == 0) ? null : clearVars,
        (secVarCnt == 0) ? null : secVars, ouiPlatform, isJobAdHoc, homeKind,
        iCLClonerStageFileCount, session.getServletContext(), is1012AS);
    String jobInfo[] = new String[2];

    boolean setImmediate = DateTimePageHandler.schedImmediate(bCtx,
        "ecm/cloneHome/cloneWiz_Schedule");

    if (setImmediate)
    {
      jobInfo = jobCall.submit();

    }
    else
    {

      Date submitDate = DateTimePageHandler.getExecuteTime(bCtx,
          "ecm/cloneHome/cloneWiz_Schedule");

      // A scheduled job with no valid execute time raises SubmitJobDateException, which submitJob
      // shows as an invalid date.
      if (submitDate == null)
        throw new SubmitJobDateException();

      int offset = DateTimePageHandler.getTimeZoneOffset(bCtx,
          "ecm/cloneHome/cloneWiz_Schedule");

      Schedule jobSchedule = new Schedule(new Timestamp(submitDate.getTime()),
          new TimeZoneInfo(3, offset));
      jobInfo = jobCall.schedule(jobSchedule);
    }
    return jobInfo;
  }

  /** Loads a class by name for the cached bundle classes. */
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      // A missing bundle class is rethrown as an Error, so it is not caught by the "catch
      // (Exception)" handlers in the event methods.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
