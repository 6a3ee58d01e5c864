/*
 * Runs the page events of a multi-step patch wizard: moving between pages, saving and checking
 * each page's input, and finally submitting or scheduling the patch job. stepNext asks
 * getNextPageName for the target page and finds both pages' positions in the wizard sequence. It
 * then calls savePageData when moving forward, or loadPageData otherwise. Every handler fetches
 * the PatchWizardObject held in the HTTP session and reads or writes its fields, so later steps
 * see what earlier ones stored. finish calls scheduleJob and then PatchWizardObject.createNew. The
 * table handlers save the posted rows before they redisplay a page, so edits survive paging,
 * sorting and adding rows.
 */
package oracle.sysman.eml.ecm.patch;

import java.net.URI;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.sysman.emSDK.job.JobManager;
import oracle.sysman.emSDK.job.dtd.Parameter;
import oracle.sysman.emSDK.job.dtd.Target;
import oracle.sysman.emSDK.sch.Schedule;
import oracle.sysman.emSDK.sch.TimeZoneInfo;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.ecm.DateTimePageHandler;
import oracle.sysman.eml.ecm.HelpNoTopicFoundException;
import oracle.sysman.eml.ecm.OnlineHelp;
import oracle.sysman.eml.ecm.SubmitJobDateException;
import oracle.sysman.eml.ecm.patch.repaccess.ARUSearchCriteriaSql;
import oracle.sysman.eml.ecm.patch.repaccess.ParametersSql;
import oracle.sysman.eml.ecm.patch.repaccess.TargetsSql;
import oracle.sysman.eml.ecm.search.SearchDataObject;
import oracle.sysman.eml.ecm.search.SearchObject;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.EcmUtil;
import oracle.sysman.eml.ecm.util.TableDOL;
import oracle.sysman.eml.ecm.util.Trace;
import oracle.sysman.eml.ecm.util.VectorDOL;

public class PatchWizardHandler
{
	/**
	 * Class caches for the resource bundles. Each is filled by loadClass on first use, through the
	 * inline conditional at each bundle lookup, and reused after that; only the class name is
	 * passed on to NLSUtil.getBundle.
	 */
	static Class patchResourceBundleClass;
	/**
	 * Filled on first use in savePageData or finish; it supplies the shared header and message
	 * keys for save, date and scheduling errors.
	 */
	static Class ecmResourceBundleClass;
	/**
	 * Filled on first use in verifyTargetCredentials, whose error and warning pages append text
	 * from this bundle.
	 */
	static Class ecmEnglishMessagesClass;
	/**
	 * Filled only on the error path of tableGoto, to format its unexpected-error message.
	 */
	static Class ecmEngNotTransBundleClass;
	
  /**
   * Reads and changes no session state; it only opens the first wizard page with init set to
   * patchFirst.
   */
  public static EventResult createNew(BajaContext context, Page page, PageEvent pageevent)
  {
	  Page nextPage = new Page("ecm/patch/patchWiz_Patch");
      nextPage.setProperty("init", "patchFirst");
      return new UIEventResult(nextPage);
  }

  /**
   * Moves the wizard from the posted page toward the step number in the value parameter and
   * returns that page or an error result. Any exception during the move is caught and shown as the
   * step-next error on the current page.
   */
  public static EventResult stepNext(BajaContext context, Page page,PageEvent event)
  {
	  // This bundle is used only for the error message in the catch below.
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      String nextPageName = null;
      int currentStep = -1;
      UIEventResult uieventresult;
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      // With no return URL on the session's wizard object, no step is handled and the page-invalid
      // result is returned.
      if(patchwizardobject.getReturnURL() == null)
      {
        uieventresult = EcmSessionUtil.showPageInvalid(context);
      } else
      {
  		try
  		{
            // Clears init on the posted page, so it no longer carries the patchFirst value set by
            // createNew.
            page.setProperty("init", null);
            // A missing or non-numeric value parameter throws here, and the catch reports it as
            // the step-next error.
            int nextStep = Integer.parseInt(event.getParameter("value"));
            String currentPageName = page.getName();
            if(event.getParameter("patchType") == null)
            	patchwizardobject.getPatchTargetType();
            // A null name, which the patch page gives for any step other than 2, leads to an
            // exception by the nextPageName.equals call in the loop at the latest, and the catch
            // reports it as the step-next error.
            nextPageName = getNextPageName(httpsession, currentPageName, nextStep, false);
            Page nextPage = new Page(nextPageName);
            
            	// This works on a copy of the array held by PatchConsts, so the chosen second step
            	// applies only to this request.
            	String[] WIZPATCHSEQ = PatchConsts.S_WIZARDPATCHSEQ.clone();
            	
            	// The second step is the host/directory page when the posted page is that page or
            	// the session has already recorded it. Otherwise it is the target-shuttle page,
            	// and the choice is written back so later requests see the same sequence.
            	if((currentPageName.equals("ecm/patch/patchWiz_Dest") || patchwizardobject.getWizStep2().equals("ecm/patch/patchWiz_Dest")))
            	{
            		WIZPATCHSEQ[1] = "ecm/patch/patchWiz_Dest";
            		patchwizardobject.setWizStep2("ecm/patch/patchWiz_Dest");
            	}
            	else 			
            	{
            		WIZPATCHSEQ[1] = "ecm/patch/patchWiz_Targets";
            		patchwizardobject.setWizStep2("ecm/patch/patchWiz_Targets");
            	}
            	
            // currentStep becomes the position of the current page and nextStep is reused for the
            // position of the next page. Moving forward saves the current page's input, while moving
            // back or staying put only reloads.
            for(int k = 0; k < WIZPATCHSEQ.length; k++)
            {
              // If the posted page is not in the sequence, currentStep stays -1. The save path
              // then hits the default case of savePageData and yields a null result.
              if(currentPageName.equals(WIZPATCHSEQ[k]))
              {
                currentStep = k;
              }
              // If the next page is not in the sequence, nextStep keeps the number parsed from the
              // request. The comparison below then uses that raw number.
              if(nextPageName.equals(WIZPATCHSEQ[k]))
              {
                nextStep = k;
              }
            }

            if(currentStep < nextStep)
              uieventresult = savePageData(currentStep, context, page, event, nextPage);
            else
              uieventresult = loadPageData(currentStep, context, page, event, nextPage);
            
          } catch(Throwable throwable)
          {
            throwable.getMessage();
            uieventresult = EcmSessionUtil.createErrorMessage(page, "", resourcebundle.getString("ERRHDR_STEPNEXT"), resourcebundle.getString("ERRMSG_STEPNEXT"), throwable);
          }
        }
          return uieventresult;
  }

  /**
   * Checks and stores the input of the page at sequence position step. It returns nextPage when
   * the input passes, or an error result that keeps the user on page. Cases 0, 1 and a successful
   * case 2 clear the stored job name and description. Passing forward through one of those steps
   * again therefore drops what case 4 stored. An unknown step returns null.
   */
  private static UIEventResult savePageData(int step, BajaContext context, Page page, PageEvent event, Page nextPage)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ResourceBundle ecmBundle = NLSUtil.getBundle((PatchWizardHandler.ecmResourceBundleClass == null ? (PatchWizardHandler.ecmResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.util.EcmResourceBundle")) : PatchWizardHandler.ecmResourceBundleClass).getName(), context.getServletRequest());
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      UIEventResult uieventresult = null;
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Connection connection = EcmSessionUtil.getConnection(context);
      
      switch(step)
      {
        case 0:
          // The chosen row is stored on the wizard object first, so the check below reads the
          // patch just selected. If nothing valid was posted, it reads the earlier selection.
          preservePatchResultsSelection(context, event);
          ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
          // A patch with bug number 0 counts as no selection, the same as a null patch.
          if(arupatchdata != null && arupatchdata.getBugNo() != 0L)
          {
        	setHelp(context, nextPage);        	
            uieventresult = new UIEventResult(nextPage);
          } else
          {
            uieventresult = EcmSessionUtil.createErrorMessage(page, "tabledata", resourcebundle.getString("MSGHDR_NOSELECT"), resourcebundle.getString("MSG_NOSELECT"), null);
          }
          patchwizardobject.setPatchJobName(null); 
          patchwizardobject.setPatchJobDesc(null); 
          break;

        case 1:
        	
        	// The branch goes by the posted page, not by the stored second step, and records that
        	// page as the second step before saving.
        	if(page.getName().equals("ecm/patch/patchWiz_Targets"))
        	{
        	   patchwizardobject.setWizStep2("ecm/patch/patchWiz_Targets");
        	   uieventresult = saveShuttleSelection(connection, patchwizardobject, context, event, page, nextPage);
        	}
        	else
        	{
        	   patchwizardobject.setWizStep2("ecm/patch/patchWiz_Dest");
        	   uieventresult = saveHostDirSelection(connection, patchwizardobject, context, event, httpsession, page, nextPage);
        	}
        	
        	// The password check runs after either save, even one that failed. A non-null result
        	// from it replaces the save result, so a password error takes priority over a
        	// selection error.
        	UIEventResult passwordResult= checkPWProtected(connection, patchwizardobject, context, event , httpsession , page);
        	if(passwordResult!=null)
        		uieventresult=passwordResult;        	
        	patchwizardobject.setPatchJobName(null); 
            patchwizardobject.setPatchJobDesc(null);
            break;

        case 2:
          // The posted credentials go into the table first, so verifyTargetCredentials checks the
          // values just entered. It returns null only when every row has a username and a
          // password.
          saveTargetCredentials(context, connection, event, patchwizardobject, page);
          uieventresult = verifyTargetCredentials(context, connection, patchwizardobject, page);
          if(uieventresult == null)
          {
        	// After a successful check, any new credentials have already been stored. Resetting
        	// the flag keeps later checks from storing them again unless another password is
        	// posted.
        	patchwizardobject.setIsNewCreds(false);
            setHelp(context, nextPage);
            uieventresult = new UIEventResult(nextPage);
            patchwizardobject.setPatchJobName(null); 
            patchwizardobject.setPatchJobDesc(null);
          }
          break;

        case 3:
          // Drops the destinations of rows that verifyTargetCredentials marked as skipped, so the
          // job is not sent to targets without credentials.
          removeSkipTargetFromDestList(patchwizardobject);
          preserveScriptChanges(context, event);
          uieventresult = verifyApplyScript(patchwizardobject, context, event, page, nextPage);
          break;

        case 4:
          // The job name and description are stored before the date check, so they are kept even
          // when the date input is rejected.
          String jobName = event.getParameter("jobName");
          String jobDesc = event.getParameter("jobDesc");
          patchwizardobject.setPatchJobName(jobName);
          patchwizardobject.setPatchJobDesc(jobDesc);
          try
          {
            // A null result from handleDateTimeData means the date input was accepted, and the
            // wizard moves on to nextPage below.
            uieventresult = DateTimePageHandler.handleDateTimeData(context, page, event);
          } catch(Throwable throwable)
          {
            uieventresult = EcmSessionUtil.createErrorMessage(page, null, ecmBundle.getString("ERRHDR_FAILEDSAVE"), ecmBundle.getString("ERRMSG_FAILEDSAVE"), throwable);
          }
          if(uieventresult == null)
            uieventresult = new UIEventResult(nextPage);
          break;

        case 5:
          // This step has no input to save; it only sets help and moves on.
          setHelp(context, nextPage);
          uieventresult = new UIEventResult(nextPage);
          break;
          
        default:
            break;          
      }
      return uieventresult;
  }

  /**
   * Checks each stored host/directory row and rebuilds the destination list from the rows that
   * pass. It stops at the first error. Platform mismatches that are not fatal are gathered as info
   * messages. The result is null when all rows pass with no messages; nextPage with the messages
   * attached when only warnings arose; otherwise an error result. The no-destination check runs
   * last and replaces any earlier result.
   */
  private static UIEventResult validateHostDirEntries(Connection connection, PatchWizardObject patchwizardobject, BajaContext context, PageEvent event, Page page, Page nextPage)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ArrayList arraylist = null;
      String hostName = null;
      String directory = null;
      boolean noDestination = true;
      arraylist = patchwizardobject.getHostDirList();
      String bugNo = null;
      UIEventResult uieventresult = null;
      ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
      bugNo = Long.toString(arupatchdata.getBugNo());
      long patchPlatform = arupatchdata.getPlatform();
      ARUSearchCriteriaSql.getPlatformName(connection, patchPlatform);
      // Destinations are rebuilt from scratch. After an early break, the list holds only the rows
      // before the failing one.
      patchwizardobject.clearDestinations();
      if(arraylist != null)
      {
        MessageData messagedata = new MessageData();
        for(int i = 0; i < arraylist.size(); i++)
        {
        	
          DictionaryData dictionarydata = (DictionaryData)arraylist.get(i);
          hostName = (String)dictionarydata.selectValue(null, "hostName");
          directory = (String)dictionarydata.selectValue(null, "directory");
          // Only rows with both a host and a directory count as destinations. noDestination stays true
          // until such a row is seen, and a list with none ends in the no-destination error.
          if(hostName != null && hostName.trim().length() > 0 && directory != null && directory.trim().length() > 0)
          {
            noDestination = false;
            String enteredHost = hostName;
            // From here on, hostName is the value returned by getHostExists, not the entered text.
            // A null return means the host is unknown and ends the loop with an error that quotes
            // the entered name.
            hostName = TargetsSql.getHostExists(connection, hostName);
            if(hostName == null)
            {
              String msg = resourcebundle.getString("MSG_UNKNOWNHOST");
              msg = MessageFormat.format(msg, new Object[] {enteredHost});
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("MSGHDR_UNKNOWNHOST"), msg, null);
              break;
            }
            try
            {
              // Patches of the two generic platforms skip all platform checks.
              if(patchPlatform != PatchConsts.l_PLATFORM_GENERIC && patchPlatform != PatchConsts.l_PLATFORM_NLSGENERIC)
              {
                long hostPlatform = TargetsSql.getHostPlatformId(connection, hostName);
                // A patch of platform l_PLATFORM_SUNOS64 on a host of l_PLATFORM_SUNOS32 is the
                // only hard platform error.
                if(patchPlatform == PatchConsts.l_PLATFORM_SUNOS64 && hostPlatform == PatchConsts.l_PLATFORM_SUNOS32)
                {
                  String msg = resourcebundle.getString("ERRMSG_INVALIDPLATFORM");
                  msg = MessageFormat.format(msg, new Object[] {bugNo, hostName, directory});
                  uieventresult = EcmSessionUtil.createErrorMessage(page, "", resourcebundle.getString("ERRHDR_INVALIDPLATFORM"), msg, null);
                  break;
                }
                // Either SUNOS patch on an l_PLATFORM_SUNOS64 host only adds a warning. The
                // message key depends on the patch platform, and the row is still accepted.
                if((patchPlatform == PatchConsts.l_PLATFORM_SUNOS64 || patchPlatform == PatchConsts.l_PLATFORM_SUNOS32) && hostPlatform == PatchConsts.l_PLATFORM_SUNOS64)
                {
                  String msg = null;
                  if(patchPlatform == PatchConsts.l_PLATFORM_SUNOS32)
                  {
                    msg = resourcebundle.getString("HOST_WARN32HOME");
                  } else
                  {
                    msg = resourcebundle.getString("HOST_WARN64HOME");
                  }
                  msg = MessageFormat.format(msg, new Object[] {hostName});
                  messagedata.addInfo(hostName, msg, null);
                } else
                if(hostPlatform != patchPlatform)
                {
                  String unknownName = resourcebundle.getString("PW_UNKNOWN");
                  String patchPlatformName = TargetsSql.getHostPlatformName(connection, patchPlatform);
                  String hostPlatformName = TargetsSql.getHostPlatformName(connection, hostPlatform);
                  if(patchPlatformName == null)
                    patchPlatformName = unknownName;
                  if(hostPlatformName == null)
                    hostPlatformName = unknownName;
                  String msg = resourcebundle.getString("WARNWRONGPLATFORM");
                  msg = MessageFormat.format(msg, new Object[] {bugNo, patchPlatformName, hostPlatformName});
                  messagedata.addInfo(hostName, msg, null);
                }
              }
            }
            catch(Exception exception)
            {
              // An exception from the platform lookups is shown under the unknown-host header with
              // the exception's own message.
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("MSGHDR_UNKNOWNHOST"), exception.getMessage(), null);
              break;
            }
          } else
          {
            // A row with a host but no directory, or a directory but no host, is an error. A row
            // with both fields empty matches neither check and raises no error.
            if(hostName != null && hostName.trim().length() > 0 && (directory == null || directory.trim().length() == 0))
            {
              String msg = resourcebundle.getString("MSG_NODIRECTORY");
              msg = MessageFormat.format(msg, new Object[] {hostName});
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("ERRHDR_MISSINGDATA"), msg, null);
              break;
            }
            if((hostName == null || hostName.trim().length() == 0) && directory != null && directory.trim().length() > 0)
            {
              String msg = resourcebundle.getString("MSG_NOHOST");
              msg = MessageFormat.format(msg, new Object[] {directory});
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("ERRHDR_MISSINGDATA"), msg, null);
              break;
            }
          }
          // Rows that passed the checks become destinations here; rows that broke out of the loop
          // never reach this line.
          if(hostName != null || directory != null)
            patchwizardobject.addDestination(connection, hostName, directory);
        }

        // Warnings become the result only when no error was set. They are handed to nextPage as
        // its data provider.
        if(uieventresult == null && messagedata.getLength() > 0)
        {
        	setHelp(context, nextPage);
            uieventresult = new UIEventResult(nextPage);
            uieventresult.setDataProvider(messagedata.toDataProvider());
        }
      }
      if(noDestination)
      {
        uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("MSGHDR_NODEST"), resourcebundle.getString("MSG_NODEST"), null);
      }
      return uieventresult;
  }

  /**
   * Merges the posted visible rows of the destination table into the stored host/directory list. A
   * row with any value replaces the stored row at its absolute index, or is appended when the
   * index is past the stored rows. A fully blank row that lands on a stored row removes it; blank
   * rows past the stored rows are ignored. Each posted row must carry both fields, since their
   * lengths are read without a null check.
   */
  public static void saveHostDirEntries(Connection connection, PatchWizardObject patchwizardobject, Page page, PageEvent event)
  {
    ArrayList blankRows = new ArrayList();
    ArrayList hostDirList = patchwizardobject.getHostDirList();
    int storedCount = 0;
    if(hostDirList != null)
      storedCount = hostDirList.size();
    else
      hostDirList = new ArrayList();
    patchwizardobject.getSelectedHosts();
    String rowNum = page.getProperty("rowNum") != null ? page.getProperty("rowNum") : "1";
    int firstRow = Integer.parseInt(rowNum) - 1;
    // A missing selectDestTable:length parameter makes parseInt throw NumberFormatException, which
    // reaches the caller.
    int rowCount = Integer.parseInt(event.getParameter("selectDestTable:length"));
    int hostDirRowCount = patchwizardobject.getHostDirRowCount();
    for(int row = 0; row < rowCount; row++)
    {
      String hostName = event.getParameter((new StringBuffer()).append("selectDestTable:hostName:").append(row).toString());
      String directory = event.getParameter((new StringBuffer()).append("selectDestTable:directory:").append(row).toString());
      DictionaryData dictionarydata = new DictionaryData();
      dictionarydata.put("hostName", hostName);
      dictionarydata.put("directory", directory);
      // rowNum is the 1-based first row of the visible block, so the page-local row maps to
      // list index firstRow + row. For example, with rowNum 11, on-page row 3 becomes index 13.
      int index = firstRow + row;
      if(hostName.length() > 0 || directory.length() > 0)
      {
        if(index < storedCount)
          hostDirList.set(index, dictionarydata);
        else
          hostDirList.add(dictionarydata);
        continue;
      }
      // Only blank rows that land on stored rows are recorded. Their indices come out in ascending
      // order, which the removal loop below relies on.
      if(hostName.length() == 0 && directory.length() == 0 && storedCount > index)
        blankRows.add(Integer.toString(index));
    }

    for(int removed = 0; removed < blankRows.size(); removed++)
    {
      int index = Integer.parseInt((String)blankRows.get(removed));
      // The collected indices are in ascending order, and each earlier removal shifts later rows
      // down by one, so each removal is offset by removed, the count removed before it. For
      // example, blank rows 2 and 5 remove index 2 and then index 4.
      hostDirList.remove(index - removed);
    }

    // The merged list is stored even when the wizard object had none and a new list was started
    // above.
    patchwizardobject.setHostDirList(hostDirList);
  }

  /**
   * Saves the posted destination rows, then checks them. A null check result means no errors and
   * no warnings, so the wizard moves on to nextPage with help set.
   */
  private static UIEventResult saveHostDirSelection(Connection connection, PatchWizardObject patchwizardobject, BajaContext context, PageEvent event, HttpSession httpsession, Page page, Page nextPage)
  {
      saveHostDirEntries(connection, patchwizardobject, page, event);
      UIEventResult uieventresult = validateHostDirEntries(connection, patchwizardobject, context, event, page, nextPage);
      if(uieventresult == null)
      {
        setHelp(context, nextPage);
        uieventresult = new UIEventResult(nextPage);
      }
      return uieventresult;
  }

  /**
   * Writes the posted username and password of each visible credentials row back into the wizard's
   * credentials table at its absolute row. rowNum is the 1-based first visible row; the value
   * -2577 maps to row 0 and is not shifted. Each row is rebuilt without a skipTarget value;
   * verifyTargetCredentials sets that again through setSkipTarget.
   */
  private static void saveTargetCredentials(BajaContext context, Connection connection, PageEvent event, PatchWizardObject patchwizardobject, Page page)
  {
      ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      String rowNum = page.getProperty("rowNum");
      rowNum = rowNum != null ? rowNum : "1";
      int firstRow = Integer.parseInt(rowNum);
      if(firstRow != -2577)
      	firstRow = firstRow - 1;      
      else
      	firstRow = 0;       
      TableDOL tabledol = patchwizardobject.getCredsTableDOL();
      int rowCount = Integer.parseInt(event.getParameter("credentialsTable:length"));
      // The new-credentials flag starts false for each post and turns true when any row posts a
      // password other than the mask.
      patchwizardobject.setIsNewCreds(false);
      for(int pageRow = 0; pageRow < rowCount; pageRow++)
      {
    	// tableRow is the absolute row in the credentials table, and pageRow is the row on the posted page.
    	int tableRow = firstRow + pageRow;
        DataObject dataobject = tabledol.getItem(tableRow);
        String targetType = "host";
        String targetName = (String)dataobject.selectValue(null, "targetName");
        String targetHost = (String)dataobject.selectValue(null, "targetHost");
        String targetHome = (String)dataobject.selectValue(null, "targetHome");
        String username = event.getParameter((new StringBuffer()).append("credentialsTable:username:").append(pageRow).toString());
        String password = event.getParameter((new StringBuffer()).append("credentialsTable:password:").append(pageRow).toString());
        username = username == null ? "" : username;
        password = password == null ? "" : password;
        // A row with a target name gets its host, type and home from the repository. If that
        // lookup throws, it falls back to a host type with empty host and home. Rows without a
        // name keep the table's host and home with type host.
        if(targetName != null && targetName.length() > 0)
          try
          {
            TargetsSql targetssql = TargetsSql.getTargetByName(connection, targetName);
            targetHost = targetssql.getHostName();
            targetType = targetssql.getTargetType();
            targetHome = targetssql.getOracleHome();
          } catch(Exception exception)
          {
            targetType = "host";
            targetHome = "";
            targetHost = "";
          }
        DictionaryData dictionarydata = new DictionaryData();
        dictionarydata.put("targetType", targetType.trim() != null ? targetType.trim() : "");
        dictionarydata.put("targetHost", targetHost.trim() != null ? targetHost.trim() : "");
        dictionarydata.put("hostDest", (String)dataobject.selectValue(null, "hostDest") != null ? (String)dataobject.selectValue(null, "hostDest") : "");
        dictionarydata.put("targetHome", targetHome.trim() != null ? targetHome.trim() : "");
        dictionarydata.put("homeDest", (String)dataobject.selectValue(null, "homeDest") != null ? (String)dataobject.selectValue(null, "homeDest") : "");
        dictionarydata.put("targetName", targetName.trim() != null ? targetName.trim() : "");
        dictionarydata.put("targetsName", (String)dataobject.selectValue(null, "targetsName") != null ? (String)dataobject.selectValue(null, "targetsName") : "");
        dictionarydata.put("username", username.trim());
        dictionarydata.put("usernameIdx", (String)dataobject.selectValue(null, "usernameIdx") != null ? (String)dataobject.selectValue(null, "usernameIdx") : "");
        // The visible password field holds a fixed mask whenever a password was posted. The real
        // value is kept only in hiddenpassword.
        if(!password.equals(""))
          dictionarydata.put("password", "**********");
        else
          dictionarydata.put("password", password);
        // A posted mask means the field was left untouched, so the stored hidden password is kept.
        // Anything else, including an empty string, replaces it and marks the credentials as new.
        // For example, posting "abc" stores the mask and "abc" and sets the flag; posting the mask
        // keeps the earlier hidden value.
        if(!password.equals("**********"))
        {
          dictionarydata.put("hiddenpassword", password);
          patchwizardobject.setIsNewCreds(true);
        } else
        {
          dictionarydata.put("hiddenpassword", (String)dataobject.selectValue(null, "hiddenpassword"));
        }
        tabledol.setItem(dictionarydata, tableRow);
      }

  }

  /**
   * For each row marked skipped, removes the first destination that matches it, either by target
   * name or by the same host and Oracle home. At most one destination is removed per skipped row.
   * Every row must already hold a skipTarget value, as verifyTargetCredentials sets, since the
   * value is trimmed without a null check.
   */
  private static void removeSkipTargetFromDestList(PatchWizardObject patchwizardobject)
  {
    TableDOL tabledol = patchwizardobject.getCredsTableDOL();
    for(int i = 0; i < tabledol.getMax(); i++)
    {
      DataObject dataobject = tabledol.getItem(i);
      String skipTarget = (String)dataobject.selectValue(null, "skipTarget");
      skipTarget = skipTarget.trim();
      if(skipTarget != null && skipTarget.equals("true"))
      {
        String targetName = (String)dataobject.selectValue(null, "targetName");
        targetName = targetName.trim();
        String targetHost = (String)dataobject.selectValue(null, "targetHost");
        targetHost = targetHost.trim();
        String targetHome = (String)dataobject.selectValue(null, "targetHome");
        targetHome = targetHome.trim();
        Vector vector = patchwizardobject.getDestinationList();
        for(int j = 0; j < vector.size(); j++)
        {
          PatchDestinationObject patchdestinationobject = (PatchDestinationObject)vector.elementAt(j);
          String destName = patchdestinationobject.getTargetName();
          String destHost = patchdestinationobject.getHostName();
          String destHome = patchdestinationobject.getOracleHome();
          if(destName != null && targetName != null && destName.equals(targetName) || destHost != null && destHome != null && targetHost != null && targetHome != null && destHost.equals(targetHost) && destHome.equals(targetHome))
          {
            patchwizardobject.removeDestination(patchdestinationobject);
            break;
          }
        }

      }
    }

  }

  /**
   * Rebuilds the table row with every field carried over and skipTarget set to the given value.
   * Missing fields become empty strings.
   */
  private static void setSkipTarget(TableDOL tabledol, int row, String skipTarget)
  {
    DictionaryData dictionarydata = new DictionaryData();
    DataObject dataobject = tabledol.getItem(row);
    dictionarydata.put("targetType", (String)dataobject.selectValue(null, "targetType") != null ? dataobject.selectValue(null, "targetType") : "");
    dictionarydata.put("targetHost", (String)dataobject.selectValue(null, "targetHost") != null ? dataobject.selectValue(null, "targetHost") : "");
    dictionarydata.put("hostDest", (String)dataobject.selectValue(null, "hostDest") != null ? dataobject.selectValue(null, "hostDest") : "");
    dictionarydata.put("targetHome", (String)dataobject.selectValue(null, "targetHome") != null ? dataobject.selectValue(null, "targetHome") : "");
    dictionarydata.put("homeDest", (String)dataobject.selectValue(null, "homeDest") != null ? dataobject.selectValue(null, "homeDest") : "");
    dictionarydata.put("targetName", (String)dataobject.selectValue(null, "targetName") != null ? dataobject.selectValue(null, "targetName") : "");
    dictionarydata.put("targetsName", (String)dataobject.selectValue(null, "targetsName") != null ? dataobject.selectValue(null, "targetsName") : "");
    dictionarydata.put("username", (String)dataobject.selectValue(null, "username") != null ? dataobject.selectValue(null, "username") : "");
    dictionarydata.put("usernameIdx", (String)dataobject.selectValue(null, "usernameIdx") != null ? dataobject.selectValue(null, "usernameIdx") : "");
    // Callers pass string literals, which Java interns, so this identity test holds for the "true"
    // passed by verifyTargetCredentials. A skipped row loses both password fields.
    if(skipTarget == "true")
    {
      dictionarydata.put("password", "");
      dictionarydata.put("hiddenpassword", "");
    } else
    {
      dictionarydata.put("password", (String)dataobject.selectValue(null, "password") != null ? dataobject.selectValue(null, "password") : "");
      dictionarydata.put("hiddenpassword", (String)dataobject.selectValue(null, "hiddenpassword") != null ? dataobject.selectValue(null, "hiddenpassword") : "");
    }
    dictionarydata.put("skipTarget", skipTarget);
    tabledol.setItem(dictionarydata, row);
  }

  /**
   * Checks every row of the credentials table. Rows missing a username or hidden password are
   * marked skipped, and their name and the required-credentials message are appended to the names
   * and messages strings, each followed by "+". Complete rows are marked not skipped and added to
   * the parallel host, user, password and home vectors. The result is null when every row is
   * complete, an error page when none is, and a warning page when some are. For example, a
   * complete row A and a row B with no password give names "B+" and a warning page.
   */
  private static UIEventResult verifyTargetCredentials(BajaContext context, Connection connection, PatchWizardObject patchwizardobject, Page page)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ResourceBundle englishBundle = NLSUtil.getBundle((PatchWizardHandler.ecmEnglishMessagesClass == null ? (PatchWizardHandler.ecmEnglishMessagesClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.EcmEnglishMessages")) : PatchWizardHandler.ecmEnglishMessagesClass).getName(), context.getServletRequest());
      UIEventResult uieventresult = null;
      String messages = "";
      String names = "";
      String password = "";
      String errorTitle = null;
      String rowName = null;
      NLSUtil.getClientLocale(context.getServletRequest());
      String credsRequiredMsg = resourcebundle.getString("ERRHDR_UNAMEPWREQ");
      int credsFound = 0;
      TableDOL tabledol = patchwizardobject.getCredsTableDOL();
      Vector hosts = new Vector();
      Vector homes = new Vector();
      Vector passwords = new Vector();
      Vector usernames = new Vector();
      try
      {
        for(int i = 0; i < tabledol.getMax(); i++)
        {
          DataObject dataobject = tabledol.getItem(i);
          String username = (String)dataobject.selectValue(null, "username");
          username = username.trim();
          password = (String)dataobject.selectValue(null, "hiddenpassword");
          password = password.trim();
          String targetName = (String)dataobject.selectValue(null, "targetName");
          targetName = targetName.trim();
          String targetHost = (String)dataobject.selectValue(null, "targetHost");
          targetHost = targetHost.trim();
          String targetHome = (String)dataobject.selectValue(null, "targetHome");
          targetHome = targetHome.trim();
          // rowName is declared outside the loop, so a row with neither a target name nor a host
          // keeps the previous row's name, or null for the first row. The home is used only when
          // the host is non-empty.
          if(targetName != null && targetName.length() > 0)
            rowName = targetName;
          else
          if(targetHome != null && targetHost.length() > 0)
            rowName = targetHome;
          if(username == null || username.length() == 0 || password == null || password.length() == 0 )
          {
            names = (new StringBuffer()).append(names).append(rowName).append("+").toString();
            messages = (new StringBuffer()).append(messages).append(credsRequiredMsg).append("+").toString();
          	setSkipTarget(tabledol, i, "true");
          } else
          {
          	hosts.add(targetHost);
          	usernames.add(username);
          	passwords.add(password);
          	homes.add(targetHome);
          	setSkipTarget(tabledol, i, "false");
          	credsFound = 1;
          }
        }
        
        // Only complete rows are in the vectors, so only their credentials are stored, under the
        // logged-in user and for target type host. This happens even when other rows were skipped.
        if(patchwizardobject.isNewCreds()) 
           TargetsSql.setTargetCredentials(connection, hosts, 
        	              "host", LoginUtil.getUserName(context), usernames, passwords, homes);        	

        // credsFound is still 0 only when every row lacked credentials, which is a hard error. When only
        // some rows lacked them, the result is a warning page that offers to continue to the
        // operation step.
        if(credsFound == 0)
        {
          String type = "error";
          String message = resourcebundle.getString("ERR_ADDCREDENTIALS");
          uieventresult = EcmSessionUtil.createErrorPage(errorTitle, type, (new StringBuffer()).append(message).append(" ").append(englishBundle.getString("ERRMSG_ALLCREDSFAILED")).toString(), null, "patchWiz_Credentials", null, null, names, messages);
        } else
        if(messages != null && messages.length() > 0)
        {
          String type = "warning";
          String title = resourcebundle.getString("PW_FAILEDVERIFY");
          String message = resourcebundle.getString("PW_TARGETVALIDATED");
          uieventresult = EcmSessionUtil.createErrorPage(title, type, (new StringBuffer()).append(message).append(" ").append(englishBundle.getString("ERRMSG_SKIPTARGETS")).toString(), null, "patchWiz_Credentials", "patchWiz_Operation", null, names, messages);
        }
      } catch(Throwable throwable)
      {
        // Any throwable, including one from a missing row field, becomes the failed-verify
        // message, and its text is traced.
        uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("PW_FAILEDVERIFY"), resourcebundle.getString("ERR_ADDCREDENTIALS"), throwable);
        Trace.println((new StringBuffer()).append("saveCredentials ").append(throwable.getMessage()).toString());
      }

	  return uieventresult;
  }  
  
  /**
   * Always ends with the next page, with help set, since the modified-script branch never runs.
   */
  private static UIEventResult verifyApplyScript(PatchWizardObject patchwizardobject, BajaContext context, PageEvent event , Page page , Page nextPage)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      UIEventResult uieventresult = null;
      String checkModified = "";
      String script = event.getParameter("script");

      // checkModified is always "", so this branch never runs and the result is always the next page.
      if(checkModified != null && checkModified.equals("true") && 
         !patchwizardobject.getIsEMD() &&
    	 patchwizardobject.getApplyScript(resourcebundle, true).equals(dosToUnix(script)))
      {      
           uieventresult = EcmSessionUtil.createInfoMessage(page, null, resourcebundle.getString("MSGHDR_MODSCRIPT"), resourcebundle.getString("MSG_MODSCRIPT"), null); 
       }

      if(uieventresult == null)
      {
        setHelp(context, nextPage);
        uieventresult = new UIEventResult(nextPage);
      }
      return uieventresult;
  }  
  
  /**
   * A missing applyPatch parameter is stored as "false". getJobType and scheduleJob later compare
   * the stored value with "true". The posted script text is stored as it is.
   */
  public static void preserveScriptChanges(BajaContext baja, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      String applyPatch = event.getParameter("applyPatch");
      if(applyPatch == null)
        applyPatch = "false";
      patchwizardobject.setOpApply(applyPatch);
      patchwizardobject.setApplyScript(event.getParameter("script"));
  }
  
  /**
   * Turns the posted selection in the results table into the patch to apply. The page-relative
   * index is offset by blockStart to reach the lookup list; for example, blockStart 10 and
   * selection 3 give list element 13. Choosing a patch other than the stored one, per
   * ARUPatchData.equals, clears the host/directory list, the second-step choice, the destinations
   * and both target lists. A negative selection changes nothing. Missing parameters or an index
   * out of range are traced and ignored, which leaves the earlier selection in place.
   */
  public static void preservePatchResultsSelection(BajaContext baja, PageEvent pageevent)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Connection connection = EcmSessionUtil.getConnection(baja);
      ArrayList arraylist = patchwizardobject.getARULookupPatches();
      String param = null;
      try
      {

        // Get the selected index from the page
        param = pageevent.getParameter("resultsTable:selected");
        int selected = Integer.parseInt(param);
        param = pageevent.getParameter("blockStart");
        int blockStart = Integer.parseInt(param);

        if(selected >= 0)
        {
          ARUPatchData arupatchdata = (ARUPatchData)arraylist.get(blockStart + selected);
          ARUPatchData previousPatch = patchwizardobject.getARUPatchToApply();
          if(previousPatch != null && !previousPatch.equals(arupatchdata))
          {
        	patchwizardobject.setHostDirList(null);
            patchwizardobject.setWizStep2(null);
            patchwizardobject.clearDestinations();
            patchwizardobject.setselTargets(null);
 	        patchwizardobject.setchcTargets(null);        	
          }
          patchwizardobject.setARUPatchToApply(connection, arupatchdata); 
          patchwizardobject.setPatchIdx(Integer.toString(selected));
          patchwizardobject.setPatchStart(Integer.toString(blockStart));
        }
      } 
      catch(Exception ex) 
      {
         Trace.println((new StringBuffer()).append("PATCH DEBUG: ").append(ex.getMessage()).toString());
      }
  }  
	  
  private static void saveTargetType(PatchWizardObject patchwizardobject, PageEvent pageevent)
  {
      patchwizardobject.setPatchTargetType(pageevent.getParameter("patchType"));
  }  
	  
  private static void saveSequence(PatchWizardObject patchwizardobject, PageEvent pageevent)
  {
      patchwizardobject.setWizardSequence(pageevent.getParameter("patchSequence"));
  }   

  /**
   * Handles patches whose status is "password protected". Such a patch needs a pwPatch value that
   * the ARU connection accepts, and the accepted password is stored on the patch. It returns null
   * when the patch is not protected or the password is accepted. A missing or rejected password
   * gives an error on pwPatch. A null ARU connection redisplays the page. An exception redisplays
   * the page with configError set to ERR_ARUCONNECT.
   */
  private static UIEventResult checkPWProtected(Connection connection,PatchWizardObject patchwizardobject, BajaContext context, PageEvent event , HttpSession httpsession, Page page)
  {
	  UIEventResult uieventresult = null;
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
	  String null_URL = "ecm/patch/patchConfigParams";

      ARUPatchData arupatchdata= patchwizardobject.getARUPatchToApply();
      // The stored ARU password is cleared first, so it is kept only when this request checks it
      // again.
      arupatchdata.setARUPassword(null);
      if(arupatchdata.getStatus().equals("password protected"))
      {
    	  String ARUPassword = event.getParameter("pwPatch");
    	  try 
    	  {
    		  if (ARUPassword == null || ARUPassword.length()<=0)
    		  {
    			  uieventresult = EcmSessionUtil.createErrorMessage(page, "pwPatch",  null_URL, resourcebundle.getString("MSGHDR_NOPASSWORD"), resourcebundle.getString("MSG_NOPASSWORD"), null); 
    			  return uieventresult;
    		  }
    	
    		  ARUConnection aruconnection = EcmSessionUtil.getARUConnection(context, connection, page);
    		  if (aruconnection != null)
    		  {
    			  String Patch_Search_URL = ParametersSql.getParameterValue(connection, "Patch_Search_URL");
    			  String patchURL = arupatchdata.getPatchUrl();
    		      // The password is checked by passing one string built from the Patch_Search_URL
    		      // parameter, the patch URL and the password, joined with no separators.
    		      boolean checked= aruconnection.authenticatePassword(Patch_Search_URL+patchURL+ARUPassword);
    		      if(checked)
    		      {
    		    	     arupatchdata.setARUPassword(ARUPassword);  
    		      }
    		      else
    		      {
    		    	  
    				  uieventresult = EcmSessionUtil.createErrorMessage(page, "pwPatch", null_URL, resourcebundle.getString("MSGHDR_INVPASSWORD"), resourcebundle.getString("MSG_INVPASSWORD"), null); 
    				  return uieventresult;
    		      }
    		  }
    		  else
    		  {
    			  return new UIEventResult(page);
    		  }
    	  }
    	  catch (Exception ex)
    	  {
    		  page.setProperty("configError", "ERR_ARUCONNECT");
    		  return new UIEventResult(page);    		  
    	  }
      }
      
      return uieventresult; 
	  
  }
  
  /**
   * The trailing shuttle list holds the chosen targets and rebuilds the destination list; the
   * leading list holds the remaining choices. Both are stored on the wizard object before the
   * empty-selection check, so the shuttle is shown the same way on an error. A missing trailing or
   * leading parameter makes getShuttleList throw, and that exception reaches the caller.
   */
  private static UIEventResult saveShuttleSelection(Connection connection, PatchWizardObject patchwizardobject, BajaContext context, PageEvent event, Page page, Page nextPage)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      String trailingItems = event.getParameter("targetShuttle:trailing:items");
      String leadingItems = event.getParameter("targetShuttle:leading:items");
      VectorDOL selectedTargets = getShuttleList(context, trailingItems, true, connection, patchwizardobject);
      VectorDOL availableTargets = getShuttleList(context, leadingItems, false, connection, patchwizardobject);
      UIEventResult uieventresult;
      patchwizardobject.setselTargets(null);
      patchwizardobject.setchcTargets(null);
      patchwizardobject.setselTargets(selectedTargets);
      patchwizardobject.setchcTargets(availableTargets);

      if(selectedTargets == null || selectedTargets.getLength() <= 0)
      {
         uieventresult = EcmSessionUtil.createErrorMessage(page, "targetShuttle:leading", resourcebundle.getString("MSGHDR_NOTARGET"), resourcebundle.getString("MSG_NOTARGET"), null);
      } else
      {
        setHelp(context, nextPage);
        uieventresult = new UIEventResult(nextPage);
      }
      return uieventresult;
  }  
  
  /**
   * Submits or schedules the patch job. On success it shows the job confirmation page with the job
   * id at index 0 and the execution id at index 1 of the returned array. The job name and return
   * URL are read before PatchWizardObject.createNew, which runs only after a successful
   * submission. A null id array gives the scheduling error. SubmitJobDateException gives the
   * invalid-date message. Any other throwable gives the submit error.
   */
  public static EventResult finish(BajaContext context, Page page, PageEvent event)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ResourceBundle ecmBundle = NLSUtil.getBundle((PatchWizardHandler.ecmResourceBundleClass == null ? (PatchWizardHandler.ecmResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.util.EcmResourceBundle")) : PatchWizardHandler.ecmResourceBundleClass).getName(), context.getServletRequest());
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      UIEventResult uieventresult;
      if(patchwizardobject.getReturnURL() == null)
      {
        uieventresult = EcmSessionUtil.showPageInvalid(context);
      } else
      {
        try
        {
          String jobIds[] = scheduleJob(httpsession, context);
          if(jobIds != null)
          {
            Page confirmPage = new Page("ecm/ecmConfirmJobMsg");
            String jobName = patchwizardobject.getPatchJobName();
            String returnURL = patchwizardobject.getReturnURL();
            confirmPage.setProperty("jobName", jobName);
            confirmPage.setProperty("jobId", jobIds[0]);
            confirmPage.setProperty("execId", jobIds[1]);
            confirmPage.setProperty("jobType", "Patch");
            confirmPage.setProperty("calledFrom", returnURL);
            setHelp(context, confirmPage);
            PatchWizardObject.createNew(httpsession);
            return uieventresult = new UIEventResult(confirmPage);
          } else
          {
            uieventresult = EcmSessionUtil.createErrorMessage(page, null, ecmBundle.getString("ERRHDR_SCHEDERR"), ecmBundle.getString("ERRMSG_SCHEDERR"), null);
          }
        } catch(SubmitJobDateException submitjobdateexception)
        {
          uieventresult = EcmSessionUtil.createErrorMessage(page, null, ecmBundle.getString("ERRHDR_INVDATE"), ecmBundle.getString("ERRMSG_SUBMITERR"), null);
        } catch(Throwable throwable)
        {
          uieventresult = EcmSessionUtil.createErrorMessage(page, null, ecmBundle.getString("ERRHDR_SUBMITERR"), ecmBundle.getString("ERRMSG_SUBMITERR"), throwable);
        }
      }
      return uieventresult;
  }

  /**
   * Runs when the wizard stays put or moves back. Only position 2 does work: it saves the posted
   * credentials without checking or storing them in the repository, and puts the patch id,
   * platform name and release on nextPage. If no patch with a non-zero bug number is stored, the
   * patch at the stored index in the lookup list is used.
   */
  private static UIEventResult loadPageData(int step, BajaContext context, Page page, PageEvent event, Page nextPage)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Connection connection = EcmSessionUtil.getConnection(context);
      switch(step)
      {
      case 2:
          ArrayList arraylist = patchwizardobject.getARULookupPatches();
          ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
          if(arupatchdata == null || arupatchdata.getBugNo() == 0L)
          {
            String patchIdx = patchwizardobject.getPatchIdx();
            if(patchIdx != null)
              arupatchdata = (ARUPatchData) arraylist.get(Integer.parseInt(patchIdx));
          }
          String bugNo = Long.toString(arupatchdata.getBugNo());
          
          long platform = arupatchdata.getPlatform();
          String release = arupatchdata.getRelease();
          
          String platformName = ARUSearchCriteriaSql.getPlatformName(connection, platform);
          nextPage.setProperty("patchId", bugNo);
          nextPage.setProperty("platform", platformName);
          nextPage.setProperty("release", release);
          saveTargetCredentials(context, connection, event, patchwizardobject, page);
          break;
      }
      setHelp(context, nextPage);
      return new UIEventResult(nextPage);
  }

  /**
   * Turns the ";"-separated shuttle items into a list of rows with a targetName field. With
   * clearDest, the destination list is cleared and one destination is added per item. The name is
   * cut before the first " ( " when present; for example, "db1 ( h1 )" adds destination "db1",
   * while the row keeps the full text.
   */
  public static VectorDOL getShuttleList(BajaContext baja, String items,
			boolean clearDest, Connection connection,
			PatchWizardObject patchwizardobject) {
		ResourceBundle resourcebundle = NLSUtil.getBundle(
				(PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler
						.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
						: PatchWizardHandler.patchResourceBundleClass)
						.getName(), baja.getServletRequest());

		if (clearDest) {
			patchwizardobject.clearDestinations();
		}
		VectorDOL vdol = new VectorDOL();
		Vector selected = new Vector();
		// items holds the shuttle items separated by ";". A null items string throws; an empty one
		// yields an empty list.
		StringTokenizer tok = new StringTokenizer(items, ";");
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			DictionaryData dictionarydata = new DictionaryData();
			dictionarydata.put("targetName", token);
			vdol.addItem(dictionarydata);
			if (clearDest) {
				String separator = " ( ";
				String targetName = token;
				if (token.indexOf(separator) != -1) {
					targetName = token.substring(0, token.indexOf(separator));
				}
				patchwizardobject.addDestination(connection, targetName);
			}
		}
		return vdol;
	}
  
  /**
   * Builds the job parameters from the wizard state and either submits the job at once or
   * schedules it for the chosen time. It returns the array from the JobManager call; finish reads
   * a job id at index 0 and an execution id at index 1.
   */
  public static String[] scheduleJob(HttpSession httpsession, BajaContext baja)
	      throws Throwable {
		PatchWizardObject patchwizardobject = PatchWizardObject
				.getHandle(httpsession);
		Connection connection = EcmSessionUtil.getConnection(baja);
		ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
		String oracleHome = null;
		ResourceBundle resourcebundle = NLSUtil
				.getBundle(
						(PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler
								.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
								: PatchWizardHandler.patchResourceBundleClass)
								.getName(), baja.getServletRequest());
		// Counts the filled slots of apitarget_destList; despite its name it is not a connection.
		int connection_index = 0;
		String patchId[] = new String[1];
		String patchType[] = new String[1];
		String patchSize[] = new String[1];
		String aruId[] = new String[1];
		String aruPassword[] = new String[1];
		String script = null;
		Vector destKeys = new Vector();
		String searchURL = ParametersSql.getParameterValue(connection,
				"Patch_Search_URL");
		patchId[0] = Long.toString(patchwizardobject.getARUPatchToApply()
				.getBugNo());
		aruId[0] = Long.toString(arupatchdata.getAruId());
		aruPassword[0] = arupatchdata.getARUPassword();

		patchType[0] = arupatchdata.getType();
		patchSize[0] = Long.toString(arupatchdata.getSize());

		// A non-EMD apply job always carries the script. An EMD apply job carries it only when the
		// default agent script is not used (applyPatchScript "no").
		if (patchwizardobject.getOpApply().equals("true")
				&& !patchwizardobject.getIsEMD()) {
			script = patchwizardobject.getApplyScript(resourcebundle, false);
		}

		// Maps the default-agent-script setting to "yes" or "no", the form sent as
		// apply_patch_script.
		String applyPatchScript = formatBooleanVal(patchwizardobject.getDefAgentScript());

		if (patchwizardobject.getOpApply().equals("true")
				&& patchwizardobject.getIsEMD() && applyPatchScript.equals("no")) {
			script = patchwizardobject.getApplyScript(resourcebundle, false);
		}

		Vector destHomes = new Vector();
		String hostName = null;
		String targetType = null;
		
		Vector destinations = patchwizardobject.getDestinationList();
		// Sized for every destination but filled only with unique host-and-home pairs.
		// connection_index counts the filled slots.
		Target apitarget_destList[] = new Target[destinations.size()];
		
		if (destinations != null) {
		   for (int k = 0; k < destinations.size(); k++) 
		   {

		       PatchDestinationObject patchdestinationobject = (PatchDestinationObject) destinations.elementAt(k);
		        String targetName = patchdestinationobject.getTargetName();		
		        // targetType ends as the type of the last destination, and that single value is
		        // sent as patch_target_type.
		        targetType = patchdestinationobject.getTargetType();		   
		        hostName = patchdestinationobject.getHostName();
		        oracleHome = patchdestinationobject.getOracleHome();
		        // The key is host and home joined with no separator. Two destinations on host h1
		        // and home /u01 give one Target and one dest_home entry.
		        String destKey = hostName + oracleHome;
		        boolean targetUnique = true;
		        for (int n = 0; n < destKeys.size(); n++) 
		            if (destKeys.get(n).equals(destKey)) {
		                targetUnique = false;
 		            }
		    	       
		        if (targetUnique) {
		    	   destKeys.add(destKey);
                   destHomes.add(oracleHome);		    			    	
		           // Each job target is the destination's host as a host target. destHomes keeps
		           // the matching home at the same index.
		           apitarget_destList[connection_index++] = new Target(hostName, "host");	
		        }
		      }
		   }
		   
		// Trimmed copies hold only the filled slots, so target n and dest_home entry n describe
		// the same destination.
		Target[] apiTarget_destList = new Target[connection_index];
		String[] dbName_destList = new String[connection_index];
		for (int n = 0; n <= connection_index - 1; n++) {
			 apiTarget_destList[n] = apitarget_destList[n];
			 dbName_destList[n]    = (String) destHomes.get(n);
 	     }		
		
		String jobName = patchwizardobject.getPatchJobName();
		String PatchJobDesc = patchwizardobject.getPatchJobDesc();
		String JobType = getJobType(patchwizardobject);

		// The parameter count must match the slots filled below. An EMD job uses 11 (indices 9 and
		// 10 are always set). A non-EMD job uses 10 when it has a script in slot 9, and 9 when
		// script is null.
		int pLen = 11;
		if (!patchwizardobject.getIsEMD()) {
			pLen = 10;
		}

		if (script == null && !patchwizardobject.getIsEMD()) {
			pLen--;
		}

		Parameter apiparam[] = new Parameter[pLen];
		apiparam[0] = new Parameter("patch_id", patchId);
		apiparam[1] = new Parameter("patch_type", patchType);
		apiparam[2] = new Parameter("patch_size", patchSize);
		apiparam[3] = new Parameter("patch_target_type", targetType);
		apiparam[4] = new Parameter("depot_path", "EMStagedPatches");
		apiparam[5] = new Parameter("dest_home", dbName_destList);
		apiparam[6] = new Parameter("ARU_ID", aruId);
		apiparam[7] = new Parameter("ARU_PASSWORD", aruPassword);
		// The platform comes from the first job target. With no destinations, indexing [0] throws
		// ArrayIndexOutOfBoundsException, which finish reports as a submit error.
		apiparam[8] = new Parameter("platform", PatchWizardObject.getPlatformType(connection, apiTarget_destList[0].getName()));
		
		// For a non-EMD job, slot 9 exists only when script is non-null, which matches the decrement
		// of pLen above.
		if (script != null && !patchwizardobject.getIsEMD()) {
				apiparam[9] = new Parameter("patch_script", dosToUnix(script));
		}
		
		// An EMD job always fills slots 9 and 10. Without a script, patch_script carries the
		// literal "nothing".
		if (patchwizardobject.getIsEMD()) {
			if (script != null) {
				apiparam[9] = new Parameter("patch_script", dosToUnix(script));
				apiparam[10] = new Parameter("apply_patch_script", applyPatchScript);
			} else {
				apiparam[9] = new Parameter("patch_script", "nothing");
				apiparam[10] = new Parameter("apply_patch_script", applyPatchScript);
			}
		}

		try {
			// A PatchCacheUniquenessException from postPatch is swallowed, so the job is still
			// submitted when postPatch raises it.
			PatchCache.postPatch(connection, arupatchdata, false);
		} catch (PatchCacheUniquenessException pcueexcep) {
		}
		///// -------------scheduling of JOB
		String jobIds[] = new String[2];
		// Both paths use "patchJob" and "patch Job" when no job name or description was stored.
		if (DateTimePageHandler.schedImmediate(baja, "ecm/patch/patchWiz_Schedule")) {
			// do an immediate submission for the submit
			jobIds = JobManager.instance().submitJob(connection, jobName == null ? "patchJob" : jobName, JobType, PatchJobDesc == null ? "patch Job" : PatchJobDesc, apiTarget_destList, apiparam);

		} else {
			// do a deferred submission for the submit
			Date date = DateTimePageHandler.getExecuteTime(baja, "ecm/patch/patchWiz_Schedule");
			if (date == null) {
				// A missing execution time ends scheduling with SubmitJobDateException, which
				// finish reports with the invalid-date header.
				throw new SubmitJobDateException();
			}

			int tzOffset = DateTimePageHandler.getTimeZoneOffset(baja, "ecm/patch/patchWiz_Schedule");
			// The execution time is combined with the time-zone offset read from the schedule
			// page.
			Schedule schedule = new Schedule(new Timestamp(date.getTime()), new TimeZoneInfo(3, tzOffset));

			jobIds = JobManager.instance().scheduleJob(connection, jobName == null ? "patchJob" : jobName, JobType, PatchJobDesc == null ? "patch Job" : PatchJobDesc, apiTarget_destList, apiparam, schedule);
		}
		/////----------------end scheduling of job

		return jobIds;
	}

  /**
   * Trims the script and drops each carriage return that comes right before a line feed; a lone
   * carriage return is kept. One line feed is always added at the end. For example, "a\r\nb  "
   * becomes "a\nb\n". A null script throws.
   */
  public static String dosToUnix(String script)
  {
	  StringBuffer inbuf = new StringBuffer(script.trim());
      StringBuffer outbuf = new StringBuffer();
      char cchar = ' ';
      int z = 0;
      int len = inbuf.length();
      for(z = 0; z < len; z++)
      {
        cchar = inbuf.charAt(z);
        if(cchar == '\r' && len > z + 1 && inbuf.charAt(z + 1) == '\n')
          continue;
        outbuf.append(cchar);
      }

      outbuf.append('\n');
      return outbuf.toString();
   }
  
  /**
   * The posted destination rows are saved before the page is redisplayed with addDestRow set, so
   * typed rows are not lost.
   */
  public static EventResult doAddRows(BajaContext baja, Page page, PageEvent pageevent)
  {
	  HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      Connection connection = EcmSessionUtil.getConnection(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      saveHostDirEntries(connection, patchwizardobject, page, pageevent);
      page.setProperty("addDestRow", "true");
      return new UIEventResult(page);
  }
   
  /**
   * The return URL is read before PatchWizardObject.createNew, so it comes from the wizard that is
   * being left. The finally block builds the redirect even when createNew throws.
   */
  public static EventResult returnToCaller(BajaContext baja, Page page, PageEvent pageevent)
  {
    HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
    PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
    String returnURL = patchwizardobject.getReturnURL();
    EventResult eventresult = null;
    
    try
    {    	    	
        PatchWizardObject.createNew(httpsession);
    } catch(Exception exception)
    {
        Trace.println((new StringBuffer()).append("PATCH DEBUG: ").append(exception.getMessage()).toString());
    } finally
    {
       eventresult = EcmUtil.returnToCaller(baja, page, pageevent, returnURL);
    }
    return eventresult;
  }    
  
  /**
   * Redirects back from a readme page to the URL in FromURLHidden. The wizard's operation and
   * credentials pages map to the operation page. The critical-patch page maps to its own URL. Any
   * other URL that isLocalURL rejects is replaced by the functions page. Accepted local URLs are
   * used unchanged. A missing FromURLHidden parameter throws on the first indexOf.
   */
  public static EventResult returnToReadmeCaller(BajaContext baja, Page page, PageEvent pageevent)
  {
	  HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      String returnURL = null;
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      returnURL = patchwizardobject.getReturnURL();
      HttpServletRequest httpservletrequest = EcmSessionUtil.getHttpServletRequest(baja);
      String fromURL = pageevent.getParameter("FromURLHidden");
      if(fromURL.indexOf("ecm/patch/patchWiz_Operation") != -1 || fromURL.indexOf("ecm/patch/patchWiz_Credentials") != -1)
        fromURL = URLUtil.getUixURL(baja, EcmSessionUtil.getServletContextPath(httpservletrequest, "ecm/patch/patchWiz_Operation"), null, null);
      else
      if(fromURL.indexOf("ecm/patch/critical/patchAdvisoriesCriticalPatch") != -1)
        fromURL = URLUtil.getUixURL(baja, EcmSessionUtil.getServletContextPath(httpservletrequest, "ecm/patch/critical/patchAdvisoriesCriticalPatch"), null, null);
      else
      if(!isLocalURL(fromURL, httpservletrequest))
        fromURL = URLUtil.getUixURL(baja, EcmSessionUtil.getFunctionsPage(baja), null, null);
      Page redirectPage = RedirectUtils.getRedirectPage(fromURL);
      return new UIEventResult(redirectPage);
  }  
  
  /**
   * Accepts a URL with no scheme and no authority, such as "/em/page". It also accepts an http or
   * https URL whose host matches the request's server name, ignoring case; the port is not
   * compared. It rejects a URL with no scheme but an authority, such as "//h/x", any other scheme,
   * a null URL and any URL that fails to parse.
   */
  private static boolean isLocalURL(String url, HttpServletRequest request)
  {
      if(url == null)
        return false;
      try
      {
        URI uri = new URI(url.trim());
        String scheme = uri.getScheme();
        if(scheme == null)
          return uri.getRawAuthority() == null;
        if(!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))
          return false;
        String host = uri.getHost();
        return host != null && request != null && host.equalsIgnoreCase(request.getServerName());
      } catch(URISyntaxException ex)
      {
        return false;
      }
  }

  private static UIEventResult returnToFunctions(BajaContext baja, Page page)
  {
	  String url = null;
      url = URLUtil.getUixURL(baja, EcmSessionUtil.getFunctionsPage(baja), null, null);
      Page redirectPage = RedirectUtils.getRedirectPage(url);
      setHelp(baja, redirectPage);
      return new UIEventResult(redirectPage);
  }

  /**
   * Only reopens the first page with help set. The wizard object is fetched but left unchanged, so
   * earlier choices stay in the session.
   */
  public static EventResult returnToStart(BajaContext baja, Page page, PageEvent pageevent)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Page firstPage = new Page("ecm/patch/patchWiz_Patch");
      setHelp(baja, firstPage);
      return new UIEventResult(firstPage);
  }

  /**
   * step is the requested step number. A matching number moves forward, and any other number moves
   * one page back; from the patch page only step 2 is handled, and other values give null. For
   * example, step 4 from Credentials gives Operation.
   */
  public static String getNextPageName(HttpSession httpsession, String pageName, int step, boolean flag)
  {
      String nextPageName = null;
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      // From the patch page, the stored second-step choice decides between the host/directory page
      // and the target-shuttle page.
      if(pageName.equals("ecm/patch/patchWiz_Patch"))
      {
    	
        if(step == 2)
        {
          if(patchwizardobject.getWizStep2().equals("ecm/patch/patchWiz_Dest"))
        	  nextPageName = "ecm/patch/patchWiz_Dest";
          else
        	  nextPageName = "ecm/patch/patchWiz_Targets";
        }
      } else
      if(pageName.equals("ecm/patch/patchWiz_Targets") || pageName.equals("ecm/patch/patchWiz_Dest"))
      {
        if(step == 3)
          nextPageName = "ecm/patch/patchWiz_Credentials";
        else
          nextPageName = "ecm/patch/patchWiz_Patch";
      } else if(pageName.equals("ecm/patch/patchWiz_Credentials"))
      {
        if(step == 4)
          nextPageName = "ecm/patch/patchWiz_Operation";
        else
        if(patchwizardobject.getWizStep2().equals("ecm/patch/patchWiz_Dest"))
          nextPageName = "ecm/patch/patchWiz_Dest";
        else
        	nextPageName = "ecm/patch/patchWiz_Targets";
      } else if(pageName.equals("ecm/patch/patchWiz_Operation"))
      {
        if(step == 5)
          nextPageName = "ecm/patch/patchWiz_Schedule";
        else
          nextPageName = "ecm/patch/patchWiz_Credentials";
      } else if(pageName.equals("ecm/patch/patchWiz_Schedule"))
      {
        if(step == 6)
          nextPageName = "ecm/patch/patchWiz_Summary";
        else
          nextPageName = "ecm/patch/patchWiz_Operation";
      } else if(pageName.equals("ecm/patch/patchWiz_Summary"))
        nextPageName = "ecm/patch/patchWiz_Schedule";
      return nextPageName;
  }
  
  /**
   * A missing help topic is only traced, and the page is returned without one.
   */
  public static void setHelp(BajaContext baja, Page page)
  {
    try
    {
      OnlineHelp.setPatchHelpTopic(baja, page);
    } catch(HelpNoTopicFoundException helpnotopicfoundexception)
    {
      Trace.println(helpnotopicfoundexception.getMessage());
    }
  }
  
  /**
   * An apply job on an EMD object gives PatchAgentTargets, another apply job gives
   * PatchDatabaseTargets, and any other operation value gives StageDatabasePatchTargets. The
   * stored operation value must not be null.
   */
  private static String getJobType(PatchWizardObject patchwizardobject)
  {
	  String JobType = "";
      String opApply = patchwizardobject.getOpApply();
      if(opApply.equals("true") && patchwizardobject.getIsEMD())
    	  JobType = "PatchAgentTargets";
      else if(opApply.equals("true"))
    	  JobType = "PatchDatabaseTargets";
      else
    	  JobType = "StageDatabasePatchTargets";
        return JobType;
  }
  
  /**
   * Moves a paged table to the row in the event value and redisplays the page. The posted rows are
   * saved first, while the page still holds the old rowNum, so they map to the rows that were
   * shown. For the credentials table, the new start comes from TableDOL.getStart when the table
   * exists. The sort value and state are carried over. Any exception gives the unexpected-error
   * display for the previous page.
   */
  public static EventResult tableGoto(BajaContext context, Page page, PageEvent event)
  {
      String rowNum ="";
      Connection connection = EcmSessionUtil.getConnection(context);
      PatchWizardObject patchwizardobject= PatchWizardObject.getHandle(EcmSessionUtil.getHttpSession(context));
      
      try
      {
    	  rowNum=event.getParameter(UIConstants.VALUE_ATTR.getAttributeName());
    	  if(page.getName().equals("ecm/patch/patchWiz_Dest"))
    	  {
    		  page.setProperty("addDestRow","false");
		      page.setProperty("clearRows","false");
    		  saveHostDirEntries(connection, patchwizardobject, page, event);
    	  }
    	  else if(page.getName().equals("ecm/patch/patchWiz_Credentials")) 
    	  {
    		  if (patchwizardobject.getCredsTableDOL() != null)
    			  rowNum=Integer.toString(TableDOL.getStart(event));
		      saveTargetCredentials(context, connection, event, patchwizardobject, page);    	      
    	  }
    	    	  
          page.setProperty("rowNum", rowNum);
          page.setProperty("value", page.getProperty("value"));
          page.setProperty("state", page.getProperty("state"));
          return new UIEventResult(page);
      }
      catch(Exception exception)
      {
		  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.ecmEngNotTransBundleClass == null ? (PatchWizardHandler.ecmEngNotTransBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.EcmEngNotTransBundle")) : PatchWizardHandler.ecmEngNotTransBundleClass).getName(), context.getServletRequest());
          return EcmUtil.displayError(MessageFormat.format(resourcebundle.getString("ERRMSG_UNEXPECTED"), new Object[] {"tableGoto"}), EcmSessionUtil.getPreviousPage(context, page), exception, context.getServletRequest());
      }
  }
  
  /**
   * Flips the sort state: "ascending" becomes "descending", and any other value, including null,
   * becomes "ascending". On the credentials page the posted credentials are saved, so edits
   * survive the re-sort. Throwables are swallowed, and the result still names the page.
   */
  public static EventResult doSort(BajaContext context, Page page, PageEvent event)
  {
	  String value = "";
	  String state = "";
      
	  EventResult eventresult = new EventResult(page);
      Connection connection = EcmSessionUtil.getConnection(context);
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
	  
      try
      {   
    	  PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
          value = event.getParameter("value");
          eventresult.setProperty("value", value);
          state = event.getParameter("state");
          if("ascending".equals(state))
              state = "descending";
          else
                  state = "ascending";
          eventresult.setProperty("state", state);
          page.setProperty("value", value);
          page.setProperty("state", state);

          if(page.getName().equals("ecm/patch/patchWiz_Credentials")) 
              saveTargetCredentials(context, connection, event, patchwizardobject, page);
          return eventresult;
      }
      catch(Throwable throwable) 
      {
      }
      return eventresult;
  }

  /**
   * Returns from the multiple-host search to the destination page. It adds one row with the
   * default directory for each selected host not already listed with that directory. A duplicate
   * host adds an info message, but the other hosts are still added. The selected host and default
   * directory are then cleared on the wizard object.
   */
  public static EventResult doTableAdd(BajaContext context, Page page, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      SearchObject searchobject = SearchObject.getHandle(httpsession);
      ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      UIEventResult uieventresult = null;
      Page destPage = new Page("ecm/patch/patchWiz_Dest");
      saveMultiHostSelections(context, page, event);
      ArrayList arraylist = patchwizardobject.getHostDirList();
      if(arraylist != null)
        arraylist.size();
      else
        arraylist = new ArrayList();
      Vector vector = patchwizardobject.getSelectedHosts();
      String defDir = event.getParameter("defDir");
      if(arraylist != null && vector != null)
      {
        for(int i = 0; i < vector.size(); i++)
        {
          String host = (String)vector.get(i);
          if(PatchWizardObject.containsHostDirRow(patchwizardobject, host, defDir))
          {
            if(uieventresult == null)
            {
              uieventresult = EcmSessionUtil.createInfoMessage(destPage, null, resourcebundle.getString("ERRHDR_DUPDEST"), resourcebundle.getString("ERRMSG_DUPDEST"), null);
            }
          } else
          {
            DictionaryData dictionarydata = new DictionaryData();
            dictionarydata.put("hostName", host);
            dictionarydata.put("directory", defDir);
            arraylist.add(dictionarydata);
          }
        }

        patchwizardobject.setHostDirList(arraylist);
        patchwizardobject.setSelectedHost(null);
        patchwizardobject.setDefaultDirectory(null);
      }
      if(uieventresult == null)
        uieventresult = new UIEventResult(destPage);
      return uieventresult;
  }
  
  /**
   * Leaves the multiple-host search without saving any of its selections.
   */
  public static EventResult doTableCancel(BajaContext context, Page page, PageEvent event)
  {
      Page destPage = new Page("ecm/patch/patchWiz_Dest");
      return new UIEventResult(destPage);
  }
  
  /**
   * Records the hosts selected on the posted results page and rebuilds the stored lookup results
   * with an IS_SELECTED flag for each host, so the search table shows the choices when it is
   * redrawn. It also stores the default directory.
   */
  public static void saveMultiHostSelections(BajaContext context, Page page, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      getSelectedHostsOnPage(event, patchwizardobject);
      SearchObject searchobject = SearchObject.getHandle(httpsession);
      ArrayList arraylist = searchobject.getLookupResults();
      DictionaryData dictionarydata = new DictionaryData();
      arraylist = saveSelectedDests(dictionarydata, arraylist, patchwizardobject.getSelectedHosts(), searchobject);
      searchobject.setLookupResults(arraylist);
      patchwizardobject.setDefaultDirectory(event.getParameter("defDir"));
  }
  
  /**
   * A row counts as selected when its selected field is present. Selected rows are added to the
   * wizard's selected hosts, and unselected rows on this page are removed from them. Rows on other
   * result pages are left as they are. A missing length parameter means zero rows.
   */
  private static Vector getSelectedHostsOnPage(PageEvent pageevent, PatchWizardObject patchwizardobject)
  {
	  Vector vector = new Vector();
      PageEventFlattenedDataSet pageeventflatteneddataset = new PageEventFlattenedDataSet(pageevent, "resultsTable");
      SelectionUtils.getSelectedIndices(pageeventflatteneddataset);
      String rowCountText = pageevent.getParameter("resultsTable:length");
      int rowCount = 0;
      if(rowCountText != null)
        rowCount = Integer.parseInt(rowCountText);
      for(int i = 0; i < rowCount; i++)
      {
        DataObject dataobject = pageeventflatteneddataset.getItem(i);
        String hostName = (String)dataobject.selectValue(null, "HOST_NAME_KEY");
        String selected = (String)dataobject.selectValue(null, "selected");
        if(selected != null)
        {
          vector.addElement(hostName);
          patchwizardobject.setSelectedHost(hostName);
        } else
        {
          patchwizardobject.removeSelectedHost(hostName);
        }
      }

      return vector;
  }  
  
  /**
   * Rebuilds each lookup result with only the host name, the operating system and IS_SELECTED as
   * the text "true" or "false". The flag comes from whether the host is in the selected-host
   * vector. A null result list gives null.
   */
  private static ArrayList saveSelectedDests(DictionaryData dictionarydata, ArrayList arraylist, Vector vector, SearchObject searchobject)
  {
	  ArrayList results = new ArrayList();
      if(arraylist != null)
      {
        for(int i = 0; i < arraylist.size(); i++)
        {
          ArrayMap arraymap = new ArrayMap();
          SearchDataObject searchdataobject = (SearchDataObject)arraylist.get(i);
          String hostName = (String)searchdataobject.selectValue(null, "LBL_HOSTNAME");
          String os = (String)searchdataobject.selectValue(null, "LBL_OPERATINGSYSTEM");
          arraymap.put("LBL_HOSTNAME", hostName);
          arraymap.put("LBL_OPERATINGSYSTEM", os);
          arraymap.put("IS_SELECTED", (new StringBuffer()).append("").append(vector.contains(hostName)).toString());
          results.add(new SearchDataObject(arraymap, searchobject));
        }

        return results;
      } else
      {
        return null;
      }
  }  
  
  /**
   * The posted destination rows are saved before the multiple-host search page opens, so they are
   * there on return.
   */
  public static EventResult doAddMultipleHosts(BajaContext context, Page page, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      Connection connection = EcmSessionUtil.getConnection(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      page.setProperty("addDestRow", "false");
      page.setProperty("clearRows", "false");
      saveHostDirEntries(connection, patchwizardobject, page, event);
      Page nextPage = new Page("ecm/patch/patchAddMultipleHosts");
      nextPage.setProperty("INIT", "true");
      setHelp(context, nextPage);
      return new UIEventResult(nextPage);
  }
  
  /**
   * Only "true", after trimming, gives "yes"; null and any other value give "no".
   */
  private static String formatBooleanVal(String value)
  {
	  String val = "no";
	  
	  if (value != null && value.trim().equals("true"))
		  val = "yes";  

	  return val;
	  
  }
  
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked error, so the inline
   * bundle lookups need no checked exception handling.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
