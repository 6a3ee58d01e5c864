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
	static Class patchResourceBundleClass;
	static Class ecmResourceBundleClass;
	static Class ecmEnglishMessagesClass;
	static Class ecmEngNotTransBundleClass;
	
  public static EventResult createNew(BajaContext context, Page page, PageEvent pageevent)
  {
	  Page page1 = new Page("ecm/patch/patchWiz_Patch");
      page1.setProperty("init", "patchFirst");
      UIEventResult uieventresult = new UIEventResult(page1);
      return uieventresult;
  }

  public static EventResult stepNext(BajaContext context, Page page,PageEvent event)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      String s = null;
      int i = -1;
      UIEventResult uieventresult;
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      // A wizard without a return URL has no valid session state, so the invalid-page screen is
      // shown instead.
      if(patchwizardobject.getReturnURL() == null)
      {
        uieventresult = EcmSessionUtil.showPageInvalid(context);
      } else
      {
  		try
  		{
            page.setProperty("init", null);
            // "value" carries the requested step number that getNextPageName maps to a page name.
            // A missing or non-numeric value lands in the catch below.
            int l = Integer.parseInt(event.getParameter("value"));
            String s1 = page.getName();
            if(event.getParameter("patchType") == null)
            	patchwizardobject.getPatchTargetType();
            s = getNextPageName(httpsession, s1, l, false);
            Page page1 = new Page(s);
            
            	// This works on a copy of the array held by PatchConsts, so the chosen second step
            	// applies only to this request.
            	String[] WIZPATCHSEQ = (String[]) PatchConsts.S_WIZARDPATCHSEQ.clone();
            	
            	// The second wizard step is either the host and directory page or the target
            	// shuttle page. Once the Dest page has been chosen, it stays chosen until the
            	// wizard state is reset.
            	if((s1.equals("ecm/patch/patchWiz_Dest") || patchwizardobject.getWizStep2().equals("ecm/patch/patchWiz_Dest")))
            	{
            		WIZPATCHSEQ[1] = "ecm/patch/patchWiz_Dest";
            		patchwizardobject.setWizStep2("ecm/patch/patchWiz_Dest");
            	}
            	else 			
            	{
            		WIZPATCHSEQ[1] = "ecm/patch/patchWiz_Targets";
            		patchwizardobject.setWizStep2("ecm/patch/patchWiz_Targets");
            	}
            	
            // i becomes the position of the current page and l is reused for the position of the
            // next page. Moving forward saves the current page's input, while moving back or
            // staying put only reloads.
            for(int k = 0; k < WIZPATCHSEQ.length; k++)
            {
              if(s1.equals(WIZPATCHSEQ[k]))
              {
                i = k;
              }
              if(s.equals(WIZPATCHSEQ[k]))
              {
                l = k;
              }
            }

            if(i < l)
              uieventresult = savePageData(i, context, page, event, page1);
            else
              uieventresult = loadPageData(i, context, page, event, page1);
            
          } catch(Throwable throwable)
          {
            throwable.getMessage();
            String s3 = resourcebundle.getString("ERRMSG_STEPNEXT");
            uieventresult = EcmSessionUtil.createErrorMessage(page, "", resourcebundle.getString("ERRHDR_STEPNEXT"), s3, throwable);
          }
        }
          return uieventresult;
  }

  private static UIEventResult savePageData(int i, BajaContext context, Page page, PageEvent event, Page page1)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ResourceBundle resourcebundle1 = NLSUtil.getBundle((PatchWizardHandler.ecmResourceBundleClass == null ? (PatchWizardHandler.ecmResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.util.EcmResourceBundle")) : PatchWizardHandler.ecmResourceBundleClass).getName(), context.getServletRequest());
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      UIEventResult uieventresult = null;
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Connection connection = EcmSessionUtil.getConnection(context);
      
      switch(i)
      {
        case 0:
          preservePatchResultsSelection(context, event);
          ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
          // A bug number of 0 means no patch is selected, so the wizard stays on the results page.
          if(arupatchdata != null && arupatchdata.getBugNo() != 0L)
          {
        	setHelp(context, page1);        	
            uieventresult = new UIEventResult(page1);
          } else
          {
            String s = resourcebundle.getString("MSG_NOSELECT");
            uieventresult = EcmSessionUtil.createErrorMessage(page, "tabledata", resourcebundle.getString("MSGHDR_NOSELECT"), s, null);
          }
          // Job name and description are cleared on each forward move through the earlier steps,
          // so the schedule page starts empty again.
          patchwizardobject.setPatchJobName(null); 
          patchwizardobject.setPatchJobDesc(null); 
          break;

        case 1:
        	
        	if(page.getName().equals("ecm/patch/patchWiz_Targets"))
        	{
        	   patchwizardobject.setWizStep2("ecm/patch/patchWiz_Targets");
        	   uieventresult = saveShuttleSelection(connection, patchwizardobject, context, event, page, page1);
        	}
        	else
        	{
        	   patchwizardobject.setWizStep2("ecm/patch/patchWiz_Dest");
        	   uieventresult = saveHostDirSelection(connection, patchwizardobject, context, event, httpsession, page, page1);
        	}
        	
        	// The password check runs after the destinations are saved. Its result, when non-null,
        	// replaces the navigation result so the user stays on the page.
        	UIEventResult uieventresult2= checkPWProtected(connection, patchwizardobject, context, event , httpsession , page);
        	if(uieventresult2!=null)
        		uieventresult=uieventresult2;        	
        	patchwizardobject.setPatchJobName(null); 
            patchwizardobject.setPatchJobDesc(null);
            break;

        case 2:
          saveTargetCredentials(context, connection, event, patchwizardobject, page);
          uieventresult = verifyTargetCredentials(context, connection, patchwizardobject, page);
          if(uieventresult == null)
          {
        	patchwizardobject.setIsNewCreds(false);
            setHelp(context, page1);
            uieventresult = new UIEventResult(page1);
            patchwizardobject.setPatchJobName(null); 
            patchwizardobject.setPatchJobDesc(null);
          }
          break;

        case 3:
          removeSkipTargetFromDestList(patchwizardobject);
          preserveScriptChanges(context, event);
          uieventresult = verifyApplyScript(patchwizardobject, context, event, page, page1);
          break;

        case 4:
          String s1 = event.getParameter("jobName");
          String s2 = event.getParameter("jobDesc");
          patchwizardobject.setPatchJobName(s1);
          patchwizardobject.setPatchJobDesc(s2);
          try
          {
            uieventresult = DateTimePageHandler.handleDateTimeData(context, page, event);
          } catch(Throwable throwable)
          {
            uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle1.getString("ERRHDR_FAILEDSAVE"), resourcebundle1.getString("ERRMSG_FAILEDSAVE"), throwable);
          }
          if(uieventresult == null)
            uieventresult = new UIEventResult(page1);
          break;

        case 5:
          setHelp(context, page1);
          uieventresult = new UIEventResult(page1);
          break;
          
        default:
            break;          
      }
      return uieventresult;
  }

  private static UIEventResult validateHostDirEntries(Connection connection, PatchWizardObject patchwizardobject, BajaContext context, PageEvent event, Page page, Page page1)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ArrayList arraylist = null;
      String s = null;
      String s1 = null;
      boolean flag = true;
      arraylist = patchwizardobject.getHostDirList();
      String s4 = null;
      UIEventResult uieventresult = null;
      ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
      s4 = Long.toString(arupatchdata.getBugNo());
      long l = arupatchdata.getPlatform();
      ARUSearchCriteriaSql.getPlatformName(connection, l);
      // Destinations are rebuilt from the host and directory list on every save.
      patchwizardobject.clearDestinations();
      if(arraylist != null)
      {
        MessageData messagedata = new MessageData();
        for(int i = 0; i < arraylist.size(); i++)
        {
        	
          DictionaryData dictionarydata = (DictionaryData)arraylist.get(i);
          s = (String)dictionarydata.selectValue(null, "hostName");
          s1 = (String)dictionarydata.selectValue(null, "directory");
          // Only rows with both a host and a directory count as destinations. flag stays true
          // until such a row is seen, and a list with none ends in the no-destination error.
          if(s != null && s.trim().length() > 0 && s1 != null && s1.trim().length() > 0)
          {
            flag = false;
            String s8 = s;
            // The entered host name is replaced by the repository's form of it. A null result
            // means an unknown host, and the entered text is shown in the message.
            s = TargetsSql.getHostExists(connection, s);
            if(s == null)
            {
              String s14 = resourcebundle.getString("MSG_UNKNOWNHOST");
              Object aobj7[] = {
                s8
              };
              s14 = MessageFormat.format(s14, aobj7);
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("MSGHDR_UNKNOWNHOST"), s14, null);
              // Each error stops the loop, so only the first bad row is reported. Destinations
              // added before it remain in the wizard.
              break;
            }
            try
            {
              // Platform checks are skipped entirely for patch platforms 2000 and 1234.
              if(l != 2000L && l != 1234L)
              {
                long l1 = TargetsSql.getHostPlatformId(connection, s);
                // This pairing of patch platform and host platform is rejected outright, while the
                // pairings below only warn.
                if(l == 23L && l1 == 453L)
                {
                  String s10 = resourcebundle.getString("ERRMSG_INVALIDPLATFORM");
                  Object aobj8[] = {
                    s4, s, s1
                  };
                  s10 = MessageFormat.format(s10, aobj8);
                  uieventresult = EcmSessionUtil.createErrorMessage(page, "", resourcebundle.getString("ERRHDR_INVALIDPLATFORM"), s10, null);
                  break;
                }
                // These pairings, and any other mismatch, add an informational message and still
                // accept the destination.
                if((l == 23L || l == 453L) && l1 == 23L)
                {
                  String s16 = null;
                  if(l == 453L)
                  {
                    s16 = resourcebundle.getString("HOST_WARN32HOME");
                  } else
                  {
                    s16 = resourcebundle.getString("HOST_WARN64HOME");
                  }
                  Object aobj3[] = {
                    s
                  };
                  s16 = MessageFormat.format(s16, aobj3);
                  messagedata.addInfo(s, s16, null);
                } else
                if(l1 != l)
                {
                  String s11 = resourcebundle.getString("PW_UNKNOWN");
                  String s13 = TargetsSql.getHostPlatformName(connection, l);
                  String s15 = TargetsSql.getHostPlatformName(connection, l1);
                  // When a platform name cannot be found, the "unknown" text is shown in its
                  // place.
                  if(s13 == null)
                    s13 = s11;
                  if(s15 == null)
                    s15 = s11;
                  String s17 = resourcebundle.getString("WARNWRONGPLATFORM");
                  Object aobj6[] = {
                    s4, s13, s15
                  };
                  s17 = MessageFormat.format(s17, aobj6);
                  messagedata.addInfo(s, s17, null);
                }
              }
            }
            catch(Exception exception)
            {
              String s18 = exception.getMessage();
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("MSGHDR_UNKNOWNHOST"), s18, null);
              break;
            }
          } else
          {
            if(s != null && s.trim().length() > 0 && (s1 == null || s1.trim().length() == 0))
            {
              String s9 = resourcebundle.getString("MSG_NODIRECTORY");
              Object aobj1[] = {
                s
              };
              s9 = MessageFormat.format(s9, aobj1);
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("ERRHDR_MISSINGDATA"), s9, null);
              break;
            }
            if((s == null || s.trim().length() == 0) && s1 != null && s1.trim().length() > 0)
            {
              String s7 = resourcebundle.getString("MSG_NOHOST");
              Object aobj[] = {
              	s1
              };
              s7 = MessageFormat.format(s7, aobj);
              uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("ERRHDR_MISSINGDATA"), s7, null);
              break;
            }
          }
          if(s != null || s1 != null)
            patchwizardobject.addDestination(connection, s, s1);
        }

        // Warnings alone do not block navigation. The next page is shown with the messages
        // attached.
        if(uieventresult == null && messagedata.getLength() > 0)
        {
        	setHelp(context, page1);
            uieventresult = new UIEventResult(page1);
            uieventresult.setDataProvider(messagedata.toDataProvider());
        }
      }
      // This check runs even after an earlier row error, so an empty list ends in the
      // no-destination message.
      if(flag)
      {
        String s12 = resourcebundle.getString("MSG_NODEST");
        uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("MSGHDR_NODEST"), s12, null);
      }
      return uieventresult;
  }

  public static void saveHostDirEntries(Connection connection, PatchWizardObject patchwizardobject, Page page, PageEvent event)
  {
    ArrayList arraylist1 = new ArrayList();
    ArrayList arraylist3 = patchwizardobject.getHostDirList();
    int i = 0;
    if(arraylist3 != null)
      i = arraylist3.size();
    else
      arraylist3 = new ArrayList();
    patchwizardobject.getSelectedHosts();
    // With no rowNum the page is taken as showing from row 1.
    String s = page.getProperty("rowNum") != null ? page.getProperty("rowNum") : "1";
    int j = Integer.parseInt(s) - 1;
    String s1 = event.getParameter("selectDestTable:length");
    int l = Integer.parseInt(s1);
    int k = patchwizardobject.getHostDirRowCount();
    for(int j1 = 0; j1 < l; j1++)
    {
      String s2 = event.getParameter((new StringBuffer()).append("selectDestTable:hostName:").append(j1).toString());
      String s3 = event.getParameter((new StringBuffer()).append("selectDestTable:directory:").append(j1).toString());
      DictionaryData dictionarydata = new DictionaryData();
      dictionarydata.put("hostName", s2);
      dictionarydata.put("directory", s3);
      // rowNum is the 1-based first row of the visible block, so the page-local row j1 maps to
      // list index j + j1. For example, with rowNum 11, on-page row 3 becomes index 13.
      int i1 = j + j1;
      if(s2.length() > 0 || s3.length() > 0)
      {
        // Rows that already exist are overwritten in place, and rows past the end of the stored
        // list are appended.
        if(i1 < i)
          arraylist3.set(i1, dictionarydata);
        else
          arraylist3.add(dictionarydata);
        continue;
      }
      // A row left blank where a stored row exists is queued for removal. Blank rows beyond the
      // stored list are simply not added.
      if(s2.length() == 0 && s3.length() == 0 && i > i1)
        arraylist1.add(Integer.toString(i1));
    }

    for(int k1 = 0; k1 < arraylist1.size(); k1++)
    {
      String s4 = (String)arraylist1.get(k1);
      int l1 = Integer.parseInt(s4);
      // The collected indices are in ascending order, and each earlier removal shifts later rows
      // down by one, so the k1-th removal is offset by k1. For example, blank rows 2 and 5 remove
      // index 2 and then index 4.
      arraylist3.remove(l1 - k1);
    }

    patchwizardobject.setHostDirList(arraylist3);
  }

  private static UIEventResult saveHostDirSelection(Connection connection, PatchWizardObject patchwizardobject, BajaContext context, PageEvent event, HttpSession httpsession, Page page, Page page1)
  {
      saveHostDirEntries(connection, patchwizardobject, page, event);
      UIEventResult uieventresult = validateHostDirEntries(connection, patchwizardobject, context, event, page, page1);
      if(uieventresult == null)
      {
        setHelp(context, page1);
        uieventresult = new UIEventResult(page1);
      }
      return uieventresult;
  }

  private static void saveTargetCredentials(BajaContext context, Connection connection, PageEvent event, PatchWizardObject patchwizardobject, Page page)
  {
      ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      String s = page.getProperty("rowNum");
      s = s != null ? s : "1";
      int i = Integer.parseInt(s);
      // A rowNum of -2577 is treated as the first row, the same as rowNum 1. Any other value is
      // turned from 1-based into a 0-based index.
      if(i != -2577)
      	i = i - 1;      
      else
      	i = 0;       
      TableDOL tabledol = patchwizardobject.getCredsTableDOL();
      String s1 = event.getParameter("credentialsTable:length");
      int j = Integer.parseInt(s1);
      patchwizardobject.setIsNewCreds(false);
      for(int l = 0; l < j; l++)
      {
    	// k is the absolute row in the credentials table, and l is the row on the posted page.
    	int k = i + l;
        DataObject dataobject = tabledol.getItem(k);
        String s2 = "host";
        String s3 = (String)dataobject.selectValue(null, "targetName");
        String s4 = (String)dataobject.selectValue(null, "targetHost");
        String s5 = (String)dataobject.selectValue(null, "targetHome");
        String s6 = event.getParameter((new StringBuffer()).append("credentialsTable:username:").append(l).toString());
        String s7 = event.getParameter((new StringBuffer()).append("credentialsTable:password:").append(l).toString());
        s6 = s6 == null ? "" : s6;
        s7 = s7 == null ? "" : s7;
        // When a target name is present, host, type and home are taken from the repository rather
        // than the table row. If the lookup throws, the row falls back to type "host" with an
        // empty host and home.
        if(s3 != null && s3.length() > 0)
          try
          {
            TargetsSql targetssql = TargetsSql.getTargetByName(connection, s3);
            String s10 = targetssql.getHostName();
            s4 = s10;
            String s9 = targetssql.getTargetType();
            s2 = s9;
            String s8 = targetssql.getOracleHome();
            s5 = s8;
          } catch(Exception exception)
          {
            s2 = "host";
            s5 = "";
            s4 = "";
          }
        DictionaryData dictionarydata = new DictionaryData();
        dictionarydata.put("targetType", s2.trim() != null ? s2.trim() : "");
        dictionarydata.put("targetHost", s4.trim() != null ? s4.trim() : "");
        dictionarydata.put("hostDest", (String)dataobject.selectValue(null, "hostDest") != null ? (String)dataobject.selectValue(null, "hostDest") : "");
        dictionarydata.put("targetHome", s5.trim() != null ? s5.trim() : "");
        dictionarydata.put("homeDest", (String)dataobject.selectValue(null, "homeDest") != null ? (String)dataobject.selectValue(null, "homeDest") : "");
        dictionarydata.put("targetName", s3.trim() != null ? s3.trim() : "");
        dictionarydata.put("targetsName", (String)dataobject.selectValue(null, "targetsName") != null ? (String)dataobject.selectValue(null, "targetsName") : "");
        dictionarydata.put("username", s6.trim());
        dictionarydata.put("usernameIdx", (String)dataobject.selectValue(null, "usernameIdx") != null ? (String)dataobject.selectValue(null, "usernameIdx") : "");
        // The visible password is always masked once any value is entered, so the real value lives
        // only in hiddenpassword.
        if(!s7.equals(""))
          dictionarydata.put("password", "**********");
        else
          dictionarydata.put("password", s7);
        // A posted value equal to the mask means the user left the field untouched, so the earlier
        // hidden password is kept. Any other value, an empty one included, replaces it and marks
        // the credentials as new.
        if(!s7.equals("**********"))
        {
          dictionarydata.put("hiddenpassword", s7);
          patchwizardobject.setIsNewCreds(true);
        } else
        {
          dictionarydata.put("hiddenpassword", (String)dataobject.selectValue(null, "hiddenpassword"));
        }
        tabledol.setItem(dictionarydata, k);
      }

  }

  private static void removeSkipTargetFromDestList(PatchWizardObject patchwizardobject)
  {
    TableDOL tabledol = patchwizardobject.getCredsTableDOL();
    for(int i = 0; i < tabledol.getMax(); i++)
    {
      DataObject dataobject = tabledol.getItem(i);
      String s = (String)dataobject.selectValue(null, "skipTarget");
      s = s.trim();
      if(s != null && s.equals("true"))
      {
        String s1 = (String)dataobject.selectValue(null, "targetName");
        s1 = s1.trim();
        String s2 = (String)dataobject.selectValue(null, "targetHost");
        s2 = s2.trim();
        String s3 = (String)dataobject.selectValue(null, "targetHome");
        s3 = s3.trim();
        Vector vector = patchwizardobject.getDestinationList();
        for(int j = 0; j < vector.size(); j++)
        {
          PatchDestinationObject patchdestinationobject = (PatchDestinationObject)vector.elementAt(j);
          String s4 = patchdestinationobject.getTargetName();
          String s5 = patchdestinationobject.getHostName();
          String s6 = patchdestinationobject.getOracleHome();
          // A destination matches a skipped row by target name, or by the same host and Oracle
          // home. Only the first match is removed for each skipped row.
          if(s4 != null && s1 != null && s4.equals(s1) || s5 != null && s6 != null && s2 != null && s3 != null && s5.equals(s2) && s6.equals(s3))
          {
            patchwizardobject.removeDestination(patchdestinationobject);
            break;
          }
        }

      }
    }

  }

  /**
   * Rebuilds the table row with every field carried over and skipTarget set to s. Missing fields
   * become empty strings.
   */
  private static void setSkipTarget(TableDOL tabledol, int i, String s)
  {
    DictionaryData dictionarydata = new DictionaryData();
    DataObject dataobject = tabledol.getItem(i);
    dictionarydata.put("targetType", (String)dataobject.selectValue(null, "targetType") != null ? dataobject.selectValue(null, "targetType") : "");
    dictionarydata.put("targetHost", (String)dataobject.selectValue(null, "targetHost") != null ? dataobject.selectValue(null, "targetHost") : "");
    dictionarydata.put("hostDest", (String)dataobject.selectValue(null, "hostDest") != null ? dataobject.selectValue(null, "hostDest") : "");
    dictionarydata.put("targetHome", (String)dataobject.selectValue(null, "targetHome") != null ? dataobject.selectValue(null, "targetHome") : "");
    dictionarydata.put("homeDest", (String)dataobject.selectValue(null, "homeDest") != null ? dataobject.selectValue(null, "homeDest") : "");
    dictionarydata.put("targetName", (String)dataobject.selectValue(null, "targetName") != null ? dataobject.selectValue(null, "targetName") : "");
    dictionarydata.put("targetsName", (String)dataobject.selectValue(null, "targetsName") != null ? dataobject.selectValue(null, "targetsName") : "");
    dictionarydata.put("username", (String)dataobject.selectValue(null, "username") != null ? dataobject.selectValue(null, "username") : "");
    dictionarydata.put("usernameIdx", (String)dataobject.selectValue(null, "usernameIdx") != null ? dataobject.selectValue(null, "usernameIdx") : "");
    // This compares references, so only the literal "true" passed by verifyTargetCredentials
    // clears the passwords.
    if(s == "true")
    {
      dictionarydata.put("password", "");
      dictionarydata.put("hiddenpassword", "");
    } else
    {
      dictionarydata.put("password", (String)dataobject.selectValue(null, "password") != null ? dataobject.selectValue(null, "password") : "");
      dictionarydata.put("hiddenpassword", (String)dataobject.selectValue(null, "hiddenpassword") != null ? dataobject.selectValue(null, "hiddenpassword") : "");
    }
    dictionarydata.put("skipTarget", s);
    tabledol.setItem(dictionarydata, i);
  }

  private static UIEventResult verifyTargetCredentials(BajaContext context, Connection connection, PatchWizardObject patchwizardobject, Page page)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ResourceBundle resourcebundle1 = NLSUtil.getBundle((PatchWizardHandler.ecmEnglishMessagesClass == null ? (PatchWizardHandler.ecmEnglishMessagesClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.EcmEnglishMessages")) : PatchWizardHandler.ecmEnglishMessagesClass).getName(), context.getServletRequest());
      UIEventResult uieventresult = null;
      String s = "";
      String s1 = "";
      String s2 = "";
      String s3 = null;
      String s4 = null;
      NLSUtil.getClientLocale(context.getServletRequest());
      String s14 = resourcebundle.getString("ERRHDR_UNAMEPWREQ");
      int j = 0;
      TableDOL tabledol = patchwizardobject.getCredsTableDOL();
      Vector vector = new Vector();
      Vector vector1 = new Vector();
      Vector vector2 = new Vector();
      Vector vector3 = new Vector();
      try
      {
        for(int i = 0; i < tabledol.getMax(); i++)
        {
          DataObject dataobject = tabledol.getItem(i);
          String s5 = (String)dataobject.selectValue(null, "username");
          s5 = s5.trim();
          s2 = (String)dataobject.selectValue(null, "hiddenpassword");
          s2 = s2.trim();
          String s11 = (String)dataobject.selectValue(null, "targetName");
          s11 = s11.trim();
          String s12 = (String)dataobject.selectValue(null, "targetHost");
          s12 = s12.trim();
          String s13 = (String)dataobject.selectValue(null, "targetHome");
          s13 = s13.trim();
          // The name shown for a failing row is the target name, or else the home when a host is
          // present.
          if(s11 != null && s11.length() > 0)
            s4 = s11;
          else
          if(s13 != null && s12.length() > 0)
            s4 = s13;
          // A row that lacks a username or a hidden password is marked to skip. Its name and a
          // message are appended to "+"-separated lists that the error page shows.
          if(s5 == null || s5.length() == 0 || s2 == null || s2.length() == 0 )
          {
            s1 = (new StringBuffer()).append(s1).append(s4).append("+").toString();
            s = (new StringBuffer()).append(s).append(s14).append("+").toString();
          	// Marking a row to skip also blanks its stored passwords; see setSkipTarget.
          	setSkipTarget(tabledol, i, "true");
          } else
          {
          	vector.add(s12);
          	vector3.add(s5);
          	vector2.add(s2);
          	vector1.add(s13);
          	setSkipTarget(tabledol, i, "false");
          	j = 1;
          }
        }
        
        // Credentials are written to the repository only when some row received a password other
        // than the mask, so revisiting the page without changes does not rewrite them.
        if(patchwizardobject.isNewCreds()) 
           TargetsSql.setTargetCredentials(connection, vector, 
        	              "host", LoginUtil.getUserName(context), vector3, vector2, vector1);        	

        // j is still 0 only when every row lacked credentials, which is a hard error. When only
        // some rows lacked them, the result is a warning page that offers to continue to the
        // operation step.
        if(j == 0)
        {
          String s15 = "error";
          String s6 = resourcebundle.getString("ERR_ADDCREDENTIALS");
          uieventresult = EcmSessionUtil.createErrorPage(s3, s15, (new StringBuffer()).append(s6).append(" ").append(resourcebundle1.getString("ERRMSG_ALLCREDSFAILED")).toString(), null, "patchWiz_Credentials", null, null, s1, s);
        } else
        if(s != null && s.length() > 0)
        {
          String s16 = "warning";
          String s17 = resourcebundle.getString("PW_FAILEDVERIFY");
          String s6 = resourcebundle.getString("PW_TARGETVALIDATED");
          uieventresult = EcmSessionUtil.createErrorPage(s17, s16, (new StringBuffer()).append(s6).append(" ").append(resourcebundle1.getString("ERRMSG_SKIPTARGETS")).toString(), null, "patchWiz_Credentials", "patchWiz_Operation", null, s1, s);
        }
      } catch(Throwable throwable)
      {
        uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle.getString("PW_FAILEDVERIFY"), resourcebundle.getString("ERR_ADDCREDENTIALS"), throwable);
        Trace.println((new StringBuffer()).append("saveCredentials ").append(throwable.getMessage()).toString());
      }

	  return uieventresult;
  }  
  
  private static UIEventResult verifyApplyScript(PatchWizardObject patchwizardobject, BajaContext context, PageEvent event , Page page , Page page1)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      UIEventResult uieventresult = null;
      String s = "";
      String s1 = event.getParameter("script");

      // s is always "", so this branch never runs and the result is always the next page.
      if(s != null && s.equals("true") && 
         !patchwizardobject.getIsEMD() &&
    	 patchwizardobject.getApplyScript(resourcebundle, true).equals(dosToUnix(s1)))
      {      
           String s2 = resourcebundle.getString("MSG_MODSCRIPT");
           uieventresult = EcmSessionUtil.createInfoMessage(page, null, resourcebundle.getString("MSGHDR_MODSCRIPT"), s2, null); 
       }

      if(uieventresult == null)
      {
        setHelp(context, page1);
        uieventresult = new UIEventResult(page1);
      }
      return uieventresult;
  }  
  
  public static void preserveScriptChanges(BajaContext baja, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      PatchWizardObject patchwizardobject1 = PatchWizardObject.getHandle(httpsession);
      // A missing applyPatch checkbox means "false".
      String s = event.getParameter("applyPatch");
      if(s == null)
        s = "false";
      patchwizardobject1.setOpApply(s);
      patchwizardobject1.setApplyScript(event.getParameter("script"));
  }
  
  public static void preservePatchResultsSelection(BajaContext baja, PageEvent pageevent)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Connection connection = EcmSessionUtil.getConnection(baja);
      ArrayList arraylist = patchwizardobject.getARULookupPatches();
      String s = null;
      try
      {

        // Get the selected index from the page
        s = pageevent.getParameter("resultsTable:selected");
        int l = Integer.parseInt(s);
        s = pageevent.getParameter("blockStart");
        int k = Integer.parseInt(s);

        // A negative selection keeps the earlier choice.
        if(l >= 0)
        {
          // The selected index is relative to the visible block, so blockStart is added. For
          // example, block start 10 with selection 2 gives list index 12.
          ARUPatchData arupatchdata = (ARUPatchData)arraylist.get(k + l);
          ARUPatchData arupatchdata1 = patchwizardobject.getARUPatchToApply();
          // Choosing a different patch than before discards the destinations, targets and
          // second-step choice made for the old one.
          if(arupatchdata1 != null && !arupatchdata1.equals(arupatchdata))
          {
        	patchwizardobject.setHostDirList(null);
            patchwizardobject.setWizStep2(null);
            patchwizardobject.clearDestinations();
            patchwizardobject.setselTargets(null);
 	        patchwizardobject.setchcTargets(null);        	
          }
          patchwizardobject.setARUPatchToApply(connection, arupatchdata); 
          patchwizardobject.setPatchIdx(Integer.toString(l));
          patchwizardobject.setPatchStart(Integer.toString(k));
        }
      } 
      catch(Exception ex) 
      {
         Trace.println((new StringBuffer()).append("PATCH DEBUG: ").append(ex.getMessage()).toString());
      }
  }  
	  
  private static void saveTargetType(PatchWizardObject patchwizardobject, PageEvent pageevent)
  {
      String s = pageevent.getParameter("patchType");
      patchwizardobject.setPatchTargetType(s);
  }  
	  
  private static void saveSequence(PatchWizardObject patchwizardobject, PageEvent pageevent)
  {
      String s = pageevent.getParameter("patchSequence");
      patchwizardobject.setWizardSequence(s);
  }   

  private static UIEventResult checkPWProtected(Connection connection,PatchWizardObject patchwizardobject, BajaContext context, PageEvent event , HttpSession httpsession, Page page)
  {
	  UIEventResult uieventresult = null;
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
	  String null_URL = "ecm/patch/patchConfigParams";

      ARUPatchData arupatchdata= patchwizardobject.getARUPatchToApply();
      // The stored ARU password is cleared first, so that a patch keeps only a password that was
      // checked in this step.
      arupatchdata.setARUPassword(null);
      if(arupatchdata.getStatus().equals("password protected"))
      {
    	  String ARUPassword = event.getParameter("pwPatch");
    	  try 
    	  {
    		  // An empty password for a protected patch is rejected before any connection is
    		  // opened.
    		  if (ARUPassword == null || ARUPassword.length()<=0)
    		  {
    			  String msg = resourcebundle.getString("MSG_NOPASSWORD");
    			  uieventresult = EcmSessionUtil.createErrorMessage(page, "pwPatch",  null_URL, resourcebundle.getString("MSGHDR_NOPASSWORD"), msg, null); 
    			  return uieventresult;
    		  }
    	
    		  ARUConnection aruconnection = EcmSessionUtil.getARUConnection(context, connection, page);
    		  // Without an ARU connection the current page is shown again with no message.
    		  if (aruconnection != null)
    		  {
    			  String Patch_Search_URL = ParametersSql.getParameterValue(connection, "Patch_Search_URL");
    			  String patchURL = arupatchdata.getPatchUrl();
    		      // The password is checked by appending it, unchanged, to the search URL and the
    		      // patch URL.
    		      boolean checked= aruconnection.authenticatePassword(Patch_Search_URL+patchURL+ARUPassword);
    		      if(checked)
    		      {
    		    	     arupatchdata.setARUPassword(ARUPassword);  
    		      }
    		      else
    		      {
    		    	  
    				  String msg = resourcebundle.getString("MSG_INVPASSWORD");
    				  uieventresult = EcmSessionUtil.createErrorMessage(page, "pwPatch", null_URL, resourcebundle.getString("MSGHDR_INVPASSWORD"), msg, null); 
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
  
  private static UIEventResult saveShuttleSelection(Connection connection, PatchWizardObject patchwizardobject, BajaContext context, PageEvent event, Page page, Page page1)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      String s = event.getParameter("targetShuttle:trailing:items");
      String s1 = event.getParameter("targetShuttle:leading:items");
      VectorDOL vdol = getShuttleList(context, s, true, connection, patchwizardobject);
      VectorDOL vdol1 = getShuttleList(context, s1, false, connection, patchwizardobject);
      UIEventResult uieventresult;
      patchwizardobject.setselTargets(null);
      patchwizardobject.setchcTargets(null);
      patchwizardobject.setselTargets(vdol);
      patchwizardobject.setchcTargets(vdol1);

      // At least one target must be selected to move on.
      if(vdol == null || vdol.getLength() <= 0)
      {
         String s4 = resourcebundle.getString("MSG_NOTARGET");
         uieventresult = EcmSessionUtil.createErrorMessage(page, "targetShuttle:leading", resourcebundle.getString("MSGHDR_NOTARGET"), s4, null);
      } else
      {
        setHelp(context, page1);
        uieventresult = new UIEventResult(page1);
      }
      return uieventresult;
  }  
  
  public static EventResult finish(BajaContext context, Page page, PageEvent event)
  {
	  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      ResourceBundle resourcebundle1 = NLSUtil.getBundle((PatchWizardHandler.ecmResourceBundleClass == null ? (PatchWizardHandler.ecmResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.util.EcmResourceBundle")) : PatchWizardHandler.ecmResourceBundleClass).getName(), context.getServletRequest());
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
          String as[] = new String[2];
          as = scheduleJob(httpsession, context);
          // A null result from scheduleJob means no job was created. On success the wizard state
          // is reset so a later run starts fresh.
          if(as != null)
          {
            Page page1 = new Page("ecm/ecmConfirmJobMsg");
            String s = patchwizardobject.getPatchJobName();
            String s2 = patchwizardobject.getReturnURL();
            page1.setProperty("jobName", s);
            page1.setProperty("jobId", as[0]);
            page1.setProperty("execId", as[1]);
            page1.setProperty("jobType", "Patch");
            page1.setProperty("calledFrom", s2);
            setHelp(context, page1);
            PatchWizardObject.createNew(httpsession);
            return uieventresult = new UIEventResult(page1);
          } else
          {
            String s1 = resourcebundle1.getString("ERRMSG_SCHEDERR");
            uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle1.getString("ERRHDR_SCHEDERR"), s1, null);
          }
        } catch(SubmitJobDateException submitjobdateexception)
        {
          ResourceBundle resourcebundle2 = NLSUtil.getBundle((PatchWizardHandler.ecmResourceBundleClass == null ? (PatchWizardHandler.ecmResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.util.EcmResourceBundle")) : PatchWizardHandler.ecmResourceBundleClass).getName(), context.getServletRequest());
          String s3 = resourcebundle2.getString("ERRMSG_SUBMITERR");
          uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle2.getString("ERRHDR_INVDATE"), s3, null);
        } catch(Throwable throwable)
        {
          String s4 = resourcebundle1.getString("ERRMSG_SUBMITERR");
          uieventresult = EcmSessionUtil.createErrorMessage(page, null, resourcebundle1.getString("ERRHDR_SUBMITERR"), s4, throwable);
        }
      }
      return uieventresult;
  }

  private static UIEventResult loadPageData(int i, BajaContext context, Page page, PageEvent event, Page page1)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Connection connection = EcmSessionUtil.getConnection(context);
      switch(i)
      {
      case 2:
          ArrayList arraylist = patchwizardobject.getARULookupPatches();
          ARUPatchData arupatchdata = patchwizardobject.getARUPatchToApply();
          // When no patch object is held, it is rebuilt from the stored index into the lookup
          // results.
          if(arupatchdata == null || arupatchdata.getBugNo() == 0L)
          {
            String s1 = patchwizardobject.getPatchIdx();
            if(s1 != null)
              arupatchdata = (ARUPatchData) arraylist.get(Integer.parseInt(s1));
          }
          String s10 = Long.toString(arupatchdata.getBugNo());
          
          long l4 = arupatchdata.getPlatform();
          String s11 = arupatchdata.getRelease();
          
          String s13 = ARUSearchCriteriaSql.getPlatformName(connection, l4);
          page1.setProperty("patchId", s10);
          page1.setProperty("platform", s13);
          page1.setProperty("release", s11);
          // Going back to the credentials step still saves the credential rows that were posted.
          saveTargetCredentials(context, connection, event, patchwizardobject, page);
          break;
      }
      setHelp(context, page1);
      return new UIEventResult(page1);
  }

  public static VectorDOL getShuttleList(BajaContext baja, String buf,
			boolean clearDest, Connection connection,
			PatchWizardObject patchwizardobject) {
		ResourceBundle resourcebundle = NLSUtil.getBundle(
				(PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler
						.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
						: PatchWizardHandler.patchResourceBundleClass)
						.getName(), baja.getServletRequest());

		// Only the selected (trailing) list rebuilds destinations. The available list is kept
		// purely for display.
		if (clearDest) {
			patchwizardobject.clearDestinations();
		}
		VectorDOL vdol = new VectorDOL();
		Vector selected = new Vector();
		// buf holds the shuttle items separated by ";". A null buf throws; an empty one yields an
		// empty list.
		StringTokenizer tok = new StringTokenizer(buf, ";");
		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			DictionaryData dictionarydata = new DictionaryData();
			dictionarydata.put("targetName", token);
			vdol.addItem(dictionarydata);
			if (clearDest) {
				String s = " ( ";
				String token1 = token;
				// Text from " ( " onward is dropped, so that only the target name is used for the
				// destination.
				if (token.indexOf(s) != -1) {
					token1 = token.substring(0, token.indexOf(s));
				}
				patchwizardobject.addDestination(connection, token1);
			}
		}
		return vdol;
	}
  
  public static String[] scheduleJob(HttpSession httpsession, BajaContext baja)
	      throws Throwable {
		PatchWizardObject patchwizardobject1 = PatchWizardObject
				.getHandle(httpsession);
		Connection connection = EcmSessionUtil.getConnection(baja);
		ARUPatchData arupatchdata = patchwizardobject1.getARUPatchToApply();
		String s1 = null;
		ResourceBundle resourcebundle = NLSUtil
				.getBundle(
						(PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler
								.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle"))
								: PatchWizardHandler.patchResourceBundleClass)
								.getName(), baja.getServletRequest());
		int connection_index = 0;
		String as[] = new String[1];
		String as1[] = new String[1];
		String as2[] = new String[1];
		String as5[] = new String[1];
		String as6[] = new String[1];
		String buf1 = null;
		Vector vector = new Vector();
		String s2 = ParametersSql.getParameterValue(connection,
				"Patch_Search_URL");
		as[0] = Long.toString(patchwizardobject1.getARUPatchToApply()
				.getBugNo());
		as5[0] = Long.toString(arupatchdata.getAruId());
		as6[0] = arupatchdata.getARUPassword();

		as1[0] = arupatchdata.getType();
		as2[0] = Long.toString(arupatchdata.getSize());

		// A non-EMD apply job always carries the script. An EMD apply job carries it only when the
		// default agent script is not used (s4 "no").
		if (patchwizardobject1.getOpApply().equals("true")
				&& !patchwizardobject1.getIsEMD()) {
			buf1 = patchwizardobject1.getApplyScript(resourcebundle, false);
		}

		String s4 = formatBooleanVal(patchwizardobject1.getDefAgentScript());

		if (patchwizardobject1.getOpApply().equals("true")
				&& patchwizardobject1.getIsEMD() && s4.equals("no")) {
			buf1 = patchwizardobject1.getApplyScript(resourcebundle, false);
		}

		Vector vector2 = new Vector();
		String name_port = null;
		String name = null;
		
		Vector vector4 = patchwizardobject1.getDestinationList();
		Target apitarget_destList[] = new Target[vector4.size()];
		
		if (vector4 != null) {
		   for (int k = 0; k < vector4.size(); k++) 
		   {

		       PatchDestinationObject patchdestinationobject = (PatchDestinationObject) vector4.elementAt(k);
		        String name_type = patchdestinationobject.getTargetName();		
		        name = patchdestinationobject.getTargetType();		   
		        name_port = patchdestinationobject.getHostName();
		        s1 = patchdestinationobject.getOracleHome();
		        // Host and home are joined without a separator, so for example "ab"+"c" and
		        // "a"+"bc" give the same key.
		        String buf2 = name_port + s1;
		        boolean targetUnique = true;
		        // Destinations are made unique by host and home together, so two targets in the
		        // same home produce a single host job target.
		        for (int k1 = 0; k1 < vector.size(); k1++) 
		            if (vector.get(k1).equals(buf2)) {
		                targetUnique = false;
 		            }
		    	       
		        if (targetUnique) {
		    	   vector.add(buf2);
                   vector2.add(s1);		    			    	
		           apitarget_destList[connection_index++] = new Target(name_port, "host");	
		        }
		      }
		   }
		   
		Target[] apiTarget_destList = new Target[connection_index];
		String[] dbName_destList = new String[connection_index];
		// Copies the filled slots into arrays of the exact size, because apitarget_destList was
		// sized by destination count and duplicate host and home pairs leave its tail empty. For
		// example, 3 destinations with one duplicate give connection_index 2, so slots 0 and 1 are
		// copied. dbName_destList[n] is the home that belongs to apiTarget_destList[n], since both
		// were added under the same uniqueness test.
		for (int l1 = 0; l1 <= connection_index - 1; l1++) {
			 apiTarget_destList[l1] = apitarget_destList[l1];
			 dbName_destList[l1]    = (String) vector2.get(l1);
 	     }		
		
		String jobName = patchwizardobject1.getPatchJobName();
		String PatchJobDesc = patchwizardobject1.getPatchJobDesc();
		String JobType = getJobType(patchwizardobject1);

		// The parameter count must match the slots filled below. An EMD job uses 11 (indices 9 and
		// 10 are always set). A non-EMD job uses 10 when it has a script in slot 9, and 9 when
		// buf1 is null.
		int pLen = 11;
		if (!patchwizardobject1.getIsEMD()) {
			pLen = 10;
		}

		if (buf1 == null && !patchwizardobject1.getIsEMD()) {
			pLen--;
		}

		Parameter apiparam[] = new Parameter[pLen];
		apiparam[0] = new Parameter("patch_id", as);
		apiparam[1] = new Parameter("patch_type", as1);
		apiparam[2] = new Parameter("patch_size", as2);
		apiparam[3] = new Parameter("patch_target_type", name);
		apiparam[4] = new Parameter("depot_path", "EMStagedPatches");
		apiparam[5] = new Parameter("dest_home", dbName_destList);
		apiparam[6] = new Parameter("ARU_ID", as5);
		apiparam[7] = new Parameter("ARU_PASSWORD", as6);
		// The platform comes from the first unique destination host only, so at least one
		// destination must exist here, or index 0 of an empty array throws.
		apiparam[8] = new Parameter("platform", PatchWizardObject.getPlatformType(connection, apiTarget_destList[0].getName()));
		
		// For a non-EMD job, slot 9 exists only when buf1 is non-null, which matches the decrement
		// of pLen above.
		if (buf1 != null && !patchwizardobject1.getIsEMD()) {
				apiparam[9] = new Parameter("patch_script", dosToUnix(buf1));
		}
		
		if (patchwizardobject1.getIsEMD()) {
			if (buf1 != null) {
				apiparam[9] = new Parameter("patch_script", dosToUnix(buf1));
				apiparam[10] = new Parameter("apply_patch_script", s4);
			} else {
				// An EMD job always sends patch_script. When no script was built, the literal
				// "nothing" fills the slot so that 11 parameters are still passed.
				apiparam[9] = new Parameter("patch_script", "nothing");
				apiparam[10] = new Parameter("apply_patch_script", s4);
			}
		}

		// A patch that is already cached raises the uniqueness exception, which is ignored so
		// submission goes on.
		try {
			PatchCache.postPatch(connection, arupatchdata, false);
		} catch (PatchCacheUniquenessException pcueexcep) {
		}
		///// -------------scheduling of JOB
		String as7[] = new String[2];
		if (DateTimePageHandler.schedImmediate(baja, "ecm/patch/patchWiz_Schedule")) {
			// do an immediate submission for the submit
			as7 = JobManager.instance().submitJob(connection, jobName == null ? "patchJob" : jobName, JobType, PatchJobDesc == null ? "patch Job" : PatchJobDesc, apiTarget_destList, apiparam);

		} else {
			// do a deferred submission for the submit
			Date date = DateTimePageHandler.getExecuteTime(baja, "ecm/patch/patchWiz_Schedule");
			// A deferred job without an execution time is refused, and finish turns this into the
			// invalid-date message.
			if (date == null) {
				throw new SubmitJobDateException();
			}

			int i = DateTimePageHandler.getTimeZoneOffset(baja, "ecm/patch/patchWiz_Schedule");
			Schedule schedule = new Schedule(new Timestamp(date.getTime()), new TimeZoneInfo(3, i));

			as7 = JobManager.instance().scheduleJob(connection, jobName == null ? "patchJob" : jobName, JobType, PatchJobDesc == null ? "patch Job" : PatchJobDesc, apiTarget_destList, apiparam, schedule);
		}
		/////----------------end scheduling of job

		return as7;
	}

  /**
   * Converts a script to Unix line endings. The same conversion is applied both before comparing
   * with the stored script and before submitting it, so the two stay consistent.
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
        // Drops a carriage return only when a line feed follows it, so a lone '\r' is kept. The
        // input is trimmed first and exactly one '\n' is appended. For example, " a\r\nb " becomes
        // "a\nb\n". script must not be null.
        if(cchar == '\r' && len > z + 1 && inbuf.charAt(z + 1) == '\n')
          continue;
        outbuf.append(cchar);
      }

      outbuf.append('\n');
      return outbuf.toString();
   }
  
  public static EventResult doAddRows(BajaContext baja, Page page, PageEvent pageevent)
  {
	  HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      Connection connection = EcmSessionUtil.getConnection(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      saveHostDirEntries(connection, patchwizardobject, page, pageevent);
      page.setProperty("addDestRow", "true");
      UIEventResult uieventresult = new UIEventResult(page);
      return uieventresult;
  }
   
  public static EventResult returnToCaller(BajaContext baja, Page page, PageEvent pageevent)
  {
    HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
    PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
    String returnURL = patchwizardobject.getReturnURL();
    EventResult eventresult = null;
    
    // Resetting the wizard state may fail; the finally block still returns to the caller with the
    // URL read beforehand.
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
  
  public static EventResult returnToReadmeCaller(BajaContext baja, Page page, PageEvent pageevent)
  {
	  HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      String s = null;
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      s = patchwizardobject.getReturnURL();
      HttpServletRequest httpservletrequest = EcmSessionUtil.getHttpServletRequest(baja);
      String s1 = pageevent.getParameter("FromURLHidden");
      // Returning from the readme to the operation or credentials step always goes back to the
      // operation page. The advisory page maps to itself, and any non-local URL is replaced by the
      // functions page.
      if(s1.indexOf("ecm/patch/patchWiz_Operation") != -1 || s1.indexOf("ecm/patch/patchWiz_Credentials") != -1)
        s1 = URLUtil.getUixURL(baja, EcmSessionUtil.getServletContextPath(httpservletrequest, "ecm/patch/patchWiz_Operation"), null, null);
      else
      if(s1.indexOf("ecm/patch/critical/patchAdvisoriesCriticalPatch") != -1)
        s1 = URLUtil.getUixURL(baja, EcmSessionUtil.getServletContextPath(httpservletrequest, "ecm/patch/critical/patchAdvisoriesCriticalPatch"), null, null);
      else
      if(!isLocalURL(s1, httpservletrequest))
        s1 = URLUtil.getUixURL(baja, EcmSessionUtil.getFunctionsPage(baja), null, null);
      Page page1 = RedirectUtils.getRedirectPage(s1);
      UIEventResult uieventresult = new UIEventResult(page1);
      return uieventresult;
  }  
  
  /**
   * Counts as local a relative reference with no authority, or an http or https URL whose host
   * equals this request's server name, ignoring case. Other schemes, unparsable input and null all
   * return false.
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
	  String s = null;
      String s1 = EcmSessionUtil.getFunctionsPage(baja);
      s = URLUtil.getUixURL(baja, s1, null, null);
      Page page1 = RedirectUtils.getRedirectPage(s);
      setHelp(baja, page1);
      UIEventResult uieventresult = new UIEventResult(page1);
      return uieventresult;
  }

  public static EventResult returnToStart(BajaContext baja, Page page, PageEvent pageevent)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(baja);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      Page page1 = new Page("ecm/patch/patchWiz_Patch");
      setHelp(baja, page1);
      UIEventResult uieventresult = new UIEventResult(page1);
      return uieventresult;
  }

  /**
   * i is the requested step number. A matching number moves forward, and any other number moves
   * one page back; from the patch page only step 2 is handled, and other values give null. For
   * example, step 4 from Credentials gives Operation.
   */
  public static String getNextPageName(HttpSession httpsession, String s, int i, boolean flag)
  {
      String s1 = null;
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      if(s.equals("ecm/patch/patchWiz_Patch"))
      {
    	
        if(i == 2)
        {
          if(patchwizardobject.getWizStep2().equals("ecm/patch/patchWiz_Dest"))
        	  s1 = "ecm/patch/patchWiz_Dest";
          else
        	  s1 = "ecm/patch/patchWiz_Targets";
        }
      } else
      if(s.equals("ecm/patch/patchWiz_Targets") || s.equals("ecm/patch/patchWiz_Dest"))
      {
        if(i == 3)
          s1 = "ecm/patch/patchWiz_Credentials";
        else
          s1 = "ecm/patch/patchWiz_Patch";
      } else if(s.equals("ecm/patch/patchWiz_Credentials"))
      {
        if(i == 4)
          s1 = "ecm/patch/patchWiz_Operation";
        else
        if(patchwizardobject.getWizStep2().equals("ecm/patch/patchWiz_Dest"))
          s1 = "ecm/patch/patchWiz_Dest";
        else
        	s1 = "ecm/patch/patchWiz_Targets";
      } else if(s.equals("ecm/patch/patchWiz_Operation"))
      {
        if(i == 5)
          s1 = "ecm/patch/patchWiz_Schedule";
        else
          s1 = "ecm/patch/patchWiz_Credentials";
      } else if(s.equals("ecm/patch/patchWiz_Schedule"))
      {
        if(i == 6)
          s1 = "ecm/patch/patchWiz_Summary";
        else
          s1 = "ecm/patch/patchWiz_Operation";
      } else if(s.equals("ecm/patch/patchWiz_Summary"))
        s1 = "ecm/patch/patchWiz_Schedule";
      return s1;
  }
  
  /**
   * A missing help topic is only traced, and the page is shown without one.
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
   * An apply on an EMD target gives an agent patch job. Any other apply is a database patch job,
   * and anything else only stages the patch.
   */
  private static String getJobType(PatchWizardObject patchwizardobject)
  {
	  String JobType = "";
      String s = patchwizardobject.getOpApply();
      if(s.equals("true") && patchwizardobject.getIsEMD())
    	  JobType = "PatchAgentTargets";
      else if(s.equals("true"))
    	  JobType = "PatchDatabaseTargets";
      else
    	  JobType = "StageDatabasePatchTargets";
        return JobType;
  }
  
  public static EventResult tableGoto(BajaContext context, Page page, PageEvent event)
  {
      String s1 ="";
      Connection connection = EcmSessionUtil.getConnection(context);
      PatchWizardObject patchwizardobject= PatchWizardObject.getHandle(EcmSessionUtil.getHttpSession(context));
      
      try
      {
    	  s1=event.getParameter(UIConstants.VALUE_ATTR.getAttributeName());
    	  // Edits on the destinations page are saved before the table moves to another block, so
    	  // no typed rows are lost.
    	  if(page.getName().equals("ecm/patch/patchWiz_Dest"))
    	  {
    		  page.setProperty("addDestRow","false");
		      page.setProperty("clearRows","false");
    		  saveHostDirEntries(connection, patchwizardobject, page, event);
    	  }
    	  else if(page.getName().equals("ecm/patch/patchWiz_Credentials")) 
    	  {
    		  // On the credentials page the row start comes from the table event rather than from
    		  // "value", and edits on the current block are saved before the page changes.
    		  if (patchwizardobject.getCredsTableDOL() != null)
    			  s1=Integer.toString(TableDOL.getStart(event));
		      saveTargetCredentials(context, connection, event, patchwizardobject, page);    	      
    	  }
    	    	  
          page.setProperty("rowNum", s1);
          page.setProperty("value", page.getProperty("value"));
          page.setProperty("state", page.getProperty("state"));
          UIEventResult uieventresult = new UIEventResult(page);
          return uieventresult;
      }
      catch(Exception exception)
      {
		  ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.ecmEngNotTransBundleClass == null ? (PatchWizardHandler.ecmEngNotTransBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.EcmEngNotTransBundle")) : PatchWizardHandler.ecmEngNotTransBundleClass).getName(), context.getServletRequest());
          Object aobj[] = {"tableGoto"};
          String s2 = MessageFormat.format(resourcebundle.getString("ERRMSG_UNEXPECTED"), aobj);
          return EcmUtil.displayError(s2, EcmSessionUtil.getPreviousPage(context, page), exception, context.getServletRequest());
      }
  }
  
  public static EventResult doSort(BajaContext context, Page page, PageEvent event)
  {
	  String s2 = "";
	  String s3 = "";
      
	  EventResult eventresult = new EventResult(page);
      Connection connection = EcmSessionUtil.getConnection(context);
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
	  
      try
      {   
    	  PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
          s2 = event.getParameter("value");
          eventresult.setProperty("value", s2);
          s3 = event.getParameter("state");
          // The sort order flips on each request, and any state other than "ascending" becomes
          // ascending.
          if("ascending".equals(s3))
              s3 = "descending";
          else
                  s3 = "ascending";
          eventresult.setProperty("state", s3);
          page.setProperty("value", s2);
          page.setProperty("state", s3);

          // Credential edits are saved before sorting so that they are not lost.
          if(page.getName().equals("ecm/patch/patchWiz_Credentials")) 
              saveTargetCredentials(context, connection, event, patchwizardobject, page);
          return eventresult;
      }
      catch(Throwable throwable) 
      {
      }
      return eventresult;
  }

  public static EventResult doTableAdd(BajaContext context, Page page, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      SearchObject searchobject = SearchObject.getHandle(httpsession);
      ResourceBundle resourcebundle = NLSUtil.getBundle((PatchWizardHandler.patchResourceBundleClass == null ? (PatchWizardHandler.patchResourceBundleClass = PatchWizardHandler.loadClass("oracle.sysman.eml.ecm.patch.util.PatchResourceBundle")) : PatchWizardHandler.patchResourceBundleClass).getName(), context.getServletRequest());
      UIEventResult uieventresult = null;
      Page page1 = new Page("ecm/patch/patchWiz_Dest");
      saveMultiHostSelections(context, page, event);
      ArrayList arraylist = patchwizardobject.getHostDirList();
      if(arraylist != null)
        arraylist.size();
      else
        arraylist = new ArrayList();
      Vector vector = patchwizardobject.getSelectedHosts();
      String s1 = event.getParameter("defDir");
      if(arraylist != null && vector != null)
      {
        for(int l = 0; l < vector.size(); l++)
        {
          String s2 = (String)vector.get(l);
          // A host and directory pair already in the list is not added again, and a single
          // duplicate notice covers every duplicate.
          if(PatchWizardObject.containsHostDirRow(patchwizardobject, s2, s1))
          {
            if(uieventresult == null)
            {
              String s3 = resourcebundle.getString("ERRMSG_DUPDEST");
              uieventresult = EcmSessionUtil.createInfoMessage(page1, null, resourcebundle.getString("ERRHDR_DUPDEST"), s3, null);
            }
          } else
          {
            DictionaryData dictionarydata = new DictionaryData();
            dictionarydata.put("hostName", s2);
            dictionarydata.put("directory", s1);
            arraylist.add(dictionarydata);
          }
        }

        // The selected hosts and the default directory are cleared once they have been added as
        // rows.
        patchwizardobject.setHostDirList(arraylist);
        patchwizardobject.setSelectedHost(null);
        patchwizardobject.setDefaultDirectory(null);
      }
      if(uieventresult == null)
        uieventresult = new UIEventResult(page1);
      return uieventresult;
  }
  
  public static EventResult doTableCancel(BajaContext context, Page page, PageEvent event)
  {
      Page page1 = new Page("ecm/patch/patchWiz_Dest");
      UIEventResult uieventresult = new UIEventResult(page1);
      return uieventresult;
  }
  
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
  
  private static Vector getSelectedHostsOnPage(PageEvent pageevent, PatchWizardObject patchwizardobject)
  {
	  Vector vector = new Vector();
      PageEventFlattenedDataSet pageeventflatteneddataset = new PageEventFlattenedDataSet(pageevent, "resultsTable");
      SelectionUtils.getSelectedIndices(pageeventflatteneddataset);
      String s1 = pageevent.getParameter("resultsTable:length");
      int i = 0;
      // A missing length means the page posted no rows.
      if(s1 != null)
        i = Integer.parseInt(s1);
      for(int l = 0; l < i; l++)
      {
        DataObject dataobject = pageeventflatteneddataset.getItem(l);
        String s = (String)dataobject.selectValue(null, "HOST_NAME_KEY");
        String s2 = (String)dataobject.selectValue(null, "selected");
        // Any non-null "selected" value counts as selected. Unchecked rows on this page are
        // removed from the stored selection.
        if(s2 != null)
        {
          vector.addElement(s);
          patchwizardobject.setSelectedHost(s);
        } else
        {
          patchwizardobject.removeSelectedHost(s);
        }
      }

      return vector;
  }  
  
  private static ArrayList saveSelectedDests(DictionaryData dictionarydata, ArrayList arraylist, Vector vector, SearchObject searchobject)
  {
	  ArrayList arraylist1 = new ArrayList();
      if(arraylist != null)
      {
        for(int i = 0; i < arraylist.size(); i++)
        {
          ArrayMap arraymap = new ArrayMap();
          SearchDataObject searchdataobject = (SearchDataObject)arraylist.get(i);
          String s = (String)searchdataobject.selectValue(null, "LBL_HOSTNAME");
          String s1 = (String)searchdataobject.selectValue(null, "LBL_OPERATINGSYSTEM");
          arraymap.put("LBL_HOSTNAME", s);
          arraymap.put("LBL_OPERATINGSYSTEM", s1);
          // IS_SELECTED holds "true" or "false", depending on whether the host is in the selected
          // set.
          arraymap.put("IS_SELECTED", (new StringBuffer()).append("").append(vector.contains(s)).toString());
          SearchDataObject searchdataobject1 = new SearchDataObject(arraymap, searchobject);
          arraylist1.add(searchdataobject1);
        }

        return arraylist1;
      } else
      {
        return null;
      }
  }  
  
  public static EventResult doAddMultipleHosts(BajaContext context, Page page, PageEvent event)
  {
      HttpSession httpsession = EcmSessionUtil.getHttpSession(context);
      Connection connection = EcmSessionUtil.getConnection(context);
      PatchWizardObject patchwizardobject = PatchWizardObject.getHandle(httpsession);
      page.setProperty("addDestRow", "false");
      page.setProperty("clearRows", "false");
      saveHostDirEntries(connection, patchwizardobject, page, event);
      Page page1 = new Page("ecm/patch/patchAddMultipleHosts");
      page1.setProperty("INIT", "true");
      setHelp(context, page1);
      return new UIEventResult(page1);
  }
  
  private static String formatBooleanVal(String value)
  {
	  String val = "no";
	  
	  // Only "true", after trimming, gives "yes". Null and any other value give "no".
	  if (value != null && value.trim().equals("true"))
		  val = "yes";  

	  return val;
	  
  }
  
  /**
   * Turns a missing bundle class into an error rather than a checked exception. The Class fields
   * above cache each result after the first load.
   */
  static Class loadClass(String s)
  {
    try
    {
      return Class.forName(s);
    } catch(ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

}
