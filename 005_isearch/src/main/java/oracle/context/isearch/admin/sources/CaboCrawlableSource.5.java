package oracle.context.isearch.admin.sources;
import java.sql.Connection;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.users.Administrators;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.web.HTMLForm;
import oracle.context.isearch.admin.web.HTMLFormHandler;
import oracle.context.isearch.admin.web.UrlAuthentication;
import oracle.context.isearch.admin.web.UrlAuthenticationList;
import oracle.ldap.util.UtilException;

/**
 * Page-event helpers for a crawlable source's HTTP authentication, HTML form authentication and
 * ACL pages. All state lives in the HTTP session under fixed keys such as "editCrawlableSource",
 * "newCrawlableSource", "httpAuthsToDelete", "formAuthsToDelete" and "acesToDelete", so these
 * methods assume an existing session.
 */
public final class CaboCrawlableSource {

  private static final Object s_ACL_DATA_KEY;
  private static final Object s_CACHE_KEY;
  private static final Object s_ACL_TABLE_KEY;
  private static final Object s_SELECT_VALUE_KEY;

  private static final Object s_DISP_LOV_KEY;
  private static final Object s_SECURITY_ENABLED_KEY;
  
  public static final Object s_ID_KEY;
  public static final Object s_MODE_KEY;
  
  /**
   * Rebuilds the source's basic-auth list from the posted "http_auth_list" rows, leaving out the
   * row selected by a "removeHttpAuth" event. In edit mode a removed row that was not added during
   * this edit is queued in "httpAuthsToDelete" so saveAuthToDB can delete it from the database
   * later.
   */
  public static void saveAuthToMidtier(BajaContext context, PageEvent event) throws Exception
  {
    if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAuthToMidtier BEGIN **", 1, 1);
    
    HttpServletRequest request = context.getServletRequest();
    // getSession(false) does not create a session, so an expired session gives null here and the
    // session lookups below throw.
    HttpSession session        = request.getSession(false);
    
    String mode = AdminObject.requestGetParameter(request, "p_mode");            
    CrawlableSource aSource = null;
    String src = AdminObject.requestGetParameter(request, "p_src");   
 
    Vector httpAuthList = new Vector();
    int sel = -1;
    Vector httpVector = null;
    boolean editMode = isAuthEditMode(src, mode);  
    
    if (editMode)
    {
      aSource = (CrawlableSource)session.getValue("editCrawlableSource");
      
      if (aSource == null)
      {
        aSource = new CrawlableSource();
        session.putValue("editCrawlableSource", aSource);
      }     
      
      // The list is replaced before the rows are read, so the posted table becomes the whole list.
      // A post with no rows leaves the source with an empty auth list.
      aSource.setBasicAuthList(httpAuthList);
      
      httpVector = (Vector)session.getValue("httpAuthsToDelete");  
      
      if (httpVector == null)
      {
        httpVector = new Vector();
        session.putValue("httpAuthsToDelete", httpVector);
      }
      
    }
    else
    {
      // In create mode the source must already be in the session; nothing is created here, so a
      // missing "newCrawlableSource" throws.
      aSource = (CrawlableSource)session.getValue("newCrawlableSource");      
      aSource.setBasicAuthList(httpAuthList);
    }        
    
    PageEventFlattenedDataSet eventDataSet = 
      new PageEventFlattenedDataSet(event, "http_auth_list");
    
    if (eventDataSet != null && eventDataSet.getLength() > 0)
    {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     store data into midtier object ", 2, 1);     
        
        if (event != null && event.getName() != null && event.getName().equals("removeHttpAuth"))
        {
          // The selection only counts for a remove event. For any other event sel stays -1, which
          // matches no row index, so every row is kept.
          sel = SelectionUtils.getSelectedIndex(eventDataSet);
                    
          if (AdminConstants.DEBUG)  
            AdminUtil.printDebugMsg(" ==> row to delete " + sel, 3, 1);
        }
      
        for (int i=0; i < eventDataSet.getLength(); i++)
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("     insert data into row " + i, 3, 1);
         
          DataObject item = eventDataSet.getItem(i);
           
          if (item != null)
          {
            UrlAuthentication auth = new UrlAuthentication();
            String host  = (String)item.selectValue(null, "host");
            auth.setHostName(host);
              
            String realm = (String)item.selectValue(null, "realm");
            auth.setRealm(realm);
              
            String uName = (String)item.selectValue(null, "username");
            auth.setUserName(uName);
              
            String pwd = (String)item.selectValue(null, "pwd");
            auth.setPassword(pwd);
              
            String currState = (String)item.selectValue(null, "p_currState");
            auth.setState(currState);
              
            String authId = (String)item.selectValue(null, "authId");
              
            if (authId != null && authId.trim().length() > 0)
            {
              int aID = -1;
              
              try
              {
                // A non-numeric id is logged and left as -1, so the entry is kept with id -1
                // rather than failing the whole save.
                aID = Integer.parseInt(authId);
              }
              catch (Exception e)
              {
                e.printStackTrace();
              }
              
              auth.setAuthId(aID);
            }
              
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("     host = " + host + "\n     auth id = " + authId + 
                "\n     curr state = " + currState, 3, 1);             
                              
            // A removed row in state "new" exists only in the session, so it is simply dropped. A
            // removed row with any other state, or with no state, already has a database entry and
            // must be queued for deletion.
            if (sel != i)  
              httpAuthList.addElement(auth);              
            else if (editMode && (currState == null || !currState.equals("new")))
            {
               // need to delete the entry in the DB
               if (AdminConstants.DEBUG) 
                 AdminUtil.printDebugMsg("==> adding to httpAuthsToDelete ", 3, 1);
               
               httpVector.addElement(auth);
            }
         }
       }
    } // if (eventDataSet != null && eventDataSet.getLength() > 0)
  }
  
  /**
   * Writes the session's auth changes to the database. It adds the new HTTP auth entries, runs the
   * queued HTTP and form deletions and clears those queues, then stores forms that have no id yet.
   */
  public static void saveAuthToDB(BajaContext context) throws Exception
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAuthToDB BEGIN **", 1, 1);    
    
    HttpServletRequest request = context.getServletRequest();
    HttpSession session        = request.getSession(false);
    
    String mode = AdminObject.requestGetParameter(request, "p_mode");            
    CrawlableSource aSource = null;
    String src = AdminObject.requestGetParameter(request, "p_src");   
    int sourceID = -1;
    
    Connection conn = (Connection)session.getValue("connection");
    
    Vector httpVector = null;
    Vector formVector = null;
    
    UrlAuthenticationList uAuthList = new UrlAuthenticationList();
    uAuthList.setSession(session);    
    
    boolean editMode = isAuthEditMode(src, mode);
    boolean isGlobalAuth = isGlobalAuth(src, mode);
    
    if (editMode)
    {
      String sourceIdStr  = AdminObject.requestGetParameter(request, "p_id");
      sourceID = -1;

      // A global auth entry has no owning source and keeps id -1. Otherwise "p_id" must be
      // numeric, and a missing or bad value throws here.
      if (!isGlobalAuth)
        sourceID = Integer.parseInt(sourceIdStr);
      
      uAuthList.setDataSourceId(sourceID);
      
      aSource = (CrawlableSource)session.getValue("editCrawlableSource");
      aSource.setID(sourceID);
    }
    else
    {
      aSource = (CrawlableSource)session.getValue("newCrawlableSource");
      uAuthList.setDataSourceId(aSource.getID());      
    }
    
    Vector authList = aSource.getBasicAuthList();    
    
    if (authList != null)
    {
      for (int i = 0; i < authList.size(); i++)
      {     
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     save HTTP Auth element " + i, 3, 1);
          
        UrlAuthentication authItem = (UrlAuthentication)authList.elementAt(i);
        
        if (authItem == null) continue;
        
        String host1 = authItem.getHostName();
        String realm1 = authItem.getRealm();
        String uName1 = authItem.getUserName();
        String pwd1 = authItem.getPassword();
        String s4 = authItem.getState();
        
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("   host = " + host1 + "\n realm = " + realm1 +
            "\n userName = " + uName1 + "\n  pwd = " + (pwd1 == null ? null : "********") +
            "\n  state = " + s4, 3, 1);
        
        // In create mode every entry is new. In edit mode only entries marked "new" are inserted,
        // because the rest are already in the database.
        if (!editMode || (s4 != null && s4.equals("new")))
          uAuthList.addUrlAuthentication(authItem);
      }
    } 
    
    if (editMode)
    {
      httpVector = (Vector) session.getValue("httpAuthsToDelete");
        
      if (httpVector != null)
      {
        int count = httpVector.size();
        
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("  Number of httpAuthsToDelete =" + count, 2, 1);  
        
        for ( int j = 0; j < count; j++)
        {
           UrlAuthentication auth1 = (UrlAuthentication) httpVector.elementAt(j);
           // Entries whose id failed to parse carry -1 into this delete call.
           uAuthList.delHTTPAuthentication(auth1.getAuthId());                
        }
      }
      
      formVector = (Vector) session.getValue("formAuthsToDelete");
      
      if (formVector != null)
      {
        int count = formVector.size();
        
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("  Number of formAuthsToDelete =" + count, 2, 1); 
        
        for (int i = 0; i < count; i++)
        {
          // Need to delete the Form Auth entries from the DB
          HTMLForm formObject = (HTMLForm)formVector.elementAt(i);
          HTMLFormHandler.deleteHTMLFormInDB(conn, formObject);
        }
      }   
      
      // The queues are cleared only after every delete has run, so a failing delete leaves them in
      // the session for another attempt.
      if (httpVector != null)
        httpVector.removeAllElements();
      
      if (formVector != null)
        formVector.removeAllElements();
    } 
    
    // Handle HTML Form list
    Vector vFormlist = aSource.getFormAuthList();    
    // This is read after the edit-mode setID call, so forms take the "p_id" value in edit mode and
    // the source's own id in create mode.
    sourceID = aSource.getID();   
    
    if (vFormlist != null)
    {
      for (int i = 0; i < vFormlist.size(); i++)
      {          
        HTMLForm formObject = (HTMLForm)vFormlist.elementAt(i);

        // A negative form id marks a form not yet stored. Forms that already have an id are
        // skipped, so this loop only inserts.
        if (formObject.m_formId < 0)
        {          
          formObject.m_dsId = sourceID;
                    
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   add New Form to DB, setting form.m_dsId = " + sourceID, 3, 1); 
          
          HTMLFormHandler.storeFormControlToDB(conn, formObject);
        }
      }
    } 
  } 
      
  /**
   * Builds the ACL page result. It handles the "addRows", "removeACE" and "saveToDB" events and
   * fills in the policy, the ACE table and the LOV flag. Any exception becomes the error page
   * result instead of being thrown.
   */
  public static EventResult processACL(BajaContext context, Page page, PageEvent event)
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.processACL BEGIN **\n   event = " + event + 
        "\n   page = " + page, 1, 1);

    HttpServletRequest request = context.getServletRequest();
    HttpSession session        = request.getSession(false);
    
    AdminConstants constants = (AdminConstants) session.getValue("adminConstants");    

    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    CrawlableSource       aSource    = null;
    DataObjectList        aclSet     = null;
    int                   aclPolicy  = 0;    
    boolean               cache      = true;
    int                   size       = 0;
    String                strValue   = null;

    String srcPage = page.getName();    
    boolean editMode = false;
    
    Boolean secured = (Boolean) session.getValue("isSecureInstance");

    if (secured != null && secured.booleanValue() == true)
        result.setProperty(s_SECURITY_ENABLED_KEY, "Y");
    else
        result.setProperty(s_SECURITY_ENABLED_KEY, "N");
   
    try
    {      
        String src = AdminObject.requestGetParameter(request, "p_src");
        String mode = AdminObject.requestGetParameter(request, "p_mode");
        
        if (src != null) result.setProperty("srcKey", src);
        if (mode != null) result.setProperty(s_MODE_KEY, mode);
      
        if (AdminConstants.s_dasLOVDomain != null)
          result.setProperty("domainKey", AdminConstants.s_dasLOVDomain);
        
        // The same edit-mode test is used in saveACLToMidtier; the two must stay in step or the
        // methods will read different session objects.
        if ((src != null && (src.equalsIgnoreCase("WEB") ||
           src.equalsIgnoreCase("TABLE") ||
           src.equalsIgnoreCase("FILE"))) ||
           (mode != null && mode.equalsIgnoreCase("edit")))
        {
            editMode = true;
        }

        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   isEditMode =>" + editMode, 2, 1);
        
        /* this case will occur only for edit */
        if (editMode)
        {   
            String id = null;
            int theID = 0;
            
            id = AdminObject.requestGetParameter(request, "p_id");
            
            if (id != null)                    
               theID = Integer.parseInt(id);

            // get data source id and current property
            aSource = new CrawlableSource();
            aSource.setSession(session);
            aSource.setID(theID);

            // the ACL policy is read only from 9.0.4 databases
            if (aSource.isDatabaseVersion904())              
            	aSource.readACLPolicy();
            // This replaces any edit source already in the session with a freshly read one on
            // every request in edit mode.
            session.putValue("editCrawlableSource", aSource);
            
            if (mode != null)
                result.setProperty(s_MODE_KEY, mode);
            
            if (id != null)
                result.setProperty(s_ID_KEY, id);            

            if (src != null && (src.equals("user") || src.equals("oracle")))
            {
                aclSet = getACLOptionsData(context, "ALL");
            }
            else
                aclSet = getACLOptionsData(context, null);
           
            result.setProperty(s_ACL_DATA_KEY, aclSet);            

            result.setProperty(s_CACHE_KEY, "Y");
            
            strValue = AdminObject.requestGetParameter(request, "p_cache");
            
            // "p_cache" = "Y" turns the cache off for the ACL table query. A saveToDB event turns
            // it back on below.
            if (strValue != null && strValue.equalsIgnoreCase("Y"))          
                cache = false;
                        
        }
	else
	{
            aSource = (CrawlableSource) session.getValue("newCrawlableSource");

            // An email source keeps its state under "emailSource", so a missing new source is only
            // an error for other kinds. For email, aSource stays null here and the later
            // getACLPolicy call throws into the catch block below.
            if ((src == null || !src.equals("email")) && aSource == null)
            {
                // session may have timed out
                errorResult.setProperty("ERROR_KEY", constants.getMessage(98223));
                return errorResult;
            }
       }               
       
       if (event != null && event.getName() != null)
       {
           if (event.getName().equals("addRows"))
           {
              strValue = AdminObject.requestGetParameter(request, "size");
              
              if (strValue != null)
                 size = Integer.parseInt(strValue);
                 
              // The policy is checked before anything is saved, so a rejected policy leaves the
              // session model unchanged.
              if (!CaboCrawlableSource.isValidACLPolicy(request))
              {
                  errorResult.setProperty("ERROR_KEY", constants.getMessage(99512));
                  return errorResult;                  
              } 
              
              try
              {
                 saveACLToMidtier(context, event);
              }
              catch (AdminException e)
              {
                   // an empty ACE list is not an error here
                   String errorString = e.getBackEndErrorStack();
                   
                   // Error WKG99509 is the empty-ACE-list error raised by saveACLToMidtier. It is
                   // ignored while the user is still editing rows, so an empty table can be shown.
                   // A null error stack is also ignored.
                   if (errorString != null && !errorString.startsWith("WKG99509"))
                       throw e;
              }
           }
           else if (event.getName().equals("removeACE"))
           {
              try
              {
                 saveACLToMidtier(context, event);    
              }
              catch (UtilException e)
              {
              }
              catch (AdminException ex)
              {
                   // an empty ACE list is not an error here
                   String errorString = ex.getBackEndErrorStack();
                   
                   if (errorString != null && !errorString.startsWith("WKG99509"))
                       throw ex;
              }
              
           }
           else if (event.getName().equals("saveToDB"))
           {
              if (!isValidACLPolicy(request))
              {
                  errorResult.setProperty("ERROR_KEY", constants.getMessage(99512));
                  return errorResult;                    
              }
              
              // Unlike the events above, an empty ACE list is not caught here. It reaches the
              // outer catch and blocks the save with an error.
              saveACLToMidtier(context, event);           
              saveACLToDB(context);
              
              cache = true;
              
              // Only the new-source page redirects to a list after saving. A source value of "web"
              // or any other value stays on this page.
              if (srcPage.endsWith("sources_acl_new"))
              {
                  if (src != null && src.equals("table"))
                      return new EventResult(RedirectUtils.getRedirectPage("sources_table_list.jsp"));
                  if (src != null && src.equals("file"))
                      return new EventResult(RedirectUtils.getRedirectPage("sources_file_list.jsp"));                  
              }
           }
        } 
        
        aclPolicy = aSource.getACLPolicy();

        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     ACL Policy = " + aclPolicy, 2, 1);        
        
        result.setProperty(s_SELECT_VALUE_KEY, new Integer(aclPolicy));

        // Policy 2 is the one labelled UltraSearch in this code. Only then are the ACE table and
        // the directory picker shown.
        if (aclPolicy == 2)   // UltraSearch
        {
           aclSet = getUltraSearchACLForTable(context, cache, size);           
           result.setProperty(s_ACL_TABLE_KEY, aclSet);           
                        
           // check if SSO subscriber is the current subscriber, disable if false
           String currentSSOSubscriber = (String) session.getValue("sso_subscriber_dn");
           String currentSubscriber = (String) session.getValue("instSubscriberDn");
           
           // The directory picker is enabled only when the SSO subscriber and the instance
           // subscriber are the same non-null DN.
           if(currentSSOSubscriber != null &&
              currentSubscriber != null &&
              currentSSOSubscriber.equals(currentSubscriber))
           {
        	   result.setProperty(s_DISP_LOV_KEY, "Y");
           }
           else
           {
        	   result.setProperty(s_DISP_LOV_KEY, "N");
           }
        }        

        setUIXPageText(context, result, "acl");         

        setSelectedLinks(context, result, page);
        
    } 
    catch (Exception e)
    {
        e.printStackTrace();
             
        errorResult.setProperty("ERROR_KEY",
            AdminObject.getBackEndErrorString(e));
   
        return errorResult;
    }
    
    return result;
  }
  
  /**
   * Copies the posted ACL policy and, for policy 2, the posted "ace_list" rows into the session
   * source. A row selected by a "removeACE" event is left out, and in edit mode an existing
   * removed ACE is queued in "acesToDelete". It throws an AdminException with stack "WKG99509:..."
   * when no ACE remains, which callers check by that prefix.
   */
  public static void saveACLToMidtier (BajaContext context, PageEvent event)
    throws Exception
    {
		if (AdminConstants.DEBUG)
			AdminUtil.printDebugMsg("* CaboCrawlableSource.saveACLToMidtier BEGIN ", 1, 1);

		HttpServletRequest request = context.getServletRequest();
		HttpSession session = request.getSession(false);
		AdminConstants constants = (AdminConstants) session.getValue("adminConstants");

		CrawlableSource aSource = null;

		String mode = AdminObject.requestGetParameter(request, "p_mode");
		String src = AdminObject.requestGetParameter(request, "p_src");    
		Vector acesToDelete = null;
		int sel = -1;
		boolean editMode = false;
		
		if ((src != null && (src.equalsIgnoreCase("WEB") ||
			   src.equalsIgnoreCase("TABLE") ||
			   src.equalsIgnoreCase("FILE"))) ||
		   (mode != null && mode.equalsIgnoreCase("edit")))
		{
			editMode = true;
		}

		// The email source is read from its own session key before the edit or new check, so email
		// wins even when mode is "edit".
		if ((src != null) && (src.equals("email")))
			aSource = (EmailDataSource) session.getValue("emailSource");
		else if (editMode)
			aSource = (CrawlableSource) session.getValue("editCrawlableSource");
		else
			aSource = (CrawlableSource) session.getValue("newCrawlableSource");

		String strValue = AdminObject.requestGetParameter(request, "p_aclPolicy");

		if (AdminConstants.DEBUG)
			AdminUtil.printDebugMsg("     ACL Policy = " + strValue, 2, 1);

		int aclPolicy = 0;

		try
		{
			// A missing or non-numeric "p_aclPolicy" is logged and treated as policy 0, so no ACE
			// handling takes place.
			aclPolicy = Integer.parseInt(strValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		aSource.setACLPolicy(aclPolicy);

		if (aclPolicy == 2) // UltraSearch
		{        
			if (AdminConstants.DEBUG)
				AdminUtil.printDebugMsg("     save Ultra Search ACL to midtier", 1, 1);

			// handle deleted ace entries by the user
			if (mode != null && mode.equalsIgnoreCase("edit"))
			{
				acesToDelete = (Vector) session.getValue("acesToDelete");

				if (acesToDelete == null)
				{
					acesToDelete = new Vector();
					session.putValue("acesToDelete", acesToDelete);
				}
			}

			Vector v = new Vector();
			// As with auth, the posted rows fully replace the ACE list.
			aSource.setACEList(v);

			PageEventFlattenedDataSet eventDataSet = new  PageEventFlattenedDataSet(event, "ace_list");

			if (eventDataSet != null && eventDataSet.getLength() > 0)
			{
				if (AdminConstants.DEBUG)
					AdminUtil.printDebugMsg("     store data into midtier object ", 2, 1);

				if (event != null && event.getName() != null && event.getName().equals("removeACE"))
				  sel = SelectionUtils.getSelectedIndex(eventDataSet);
		
				for (int i = 0; i < eventDataSet.getLength(); i++)
				{
					if (AdminConstants.DEBUG)
						AdminUtil.printDebugMsg("     ===  saving row " + i + "  ===", 3, 1);

				  DataObject item = eventDataSet.getItem(i);
                  
				 if (item != null)
				 {
					String name = (String) item.selectValue(null, "lovName");				  
					String type = (String) item.selectValue(null, "type");
					String guid = (String) item.selectValue(null, "guid");
					String privilege = (String) item.selectValue(null, "priv");
					String currState = (String) item.selectValue(null, "p_currState");

					if (AdminConstants.DEBUG)
						AdminUtil.printDebugMsg( 
								"       Name = "       + name + "\n" +
								"       Type = "       + type + "\n" +
								"       GUID  = "      + guid + "\n" +                   
								"       privilege = "  + privilege + "\n" +
								"       curr state = " + currState,
								3, 1);

					// get the guid for each principal that has none yet
				    if (AdminConstants.DEBUG)
				      AdminUtil.printDebugMsg("       GUID ->" + guid+ ", LENGTH " + (guid == null ? 0 : guid.length()));
				    if (guid != null)
				    {
				      // A GUID made only of whitespace becomes empty here, so the next check
				      // treats it as missing and looks it up.
				      guid = guid.trim();
                
				      if (AdminConstants.DEBUG)
				        AdminUtil.printDebugMsg("       Trimmed GUID ->" + guid+ ", LENGTH " + guid.length());
				    }
				   
					if (guid == null || guid.equals(""))
					{
						// Type "F" is resolved as a directory user and any other type as a group.
						// The lookup can throw and end the whole save.
						if (type != null && type.equals("F"))
							guid = Administrators.getOIDInfo(session, "user",  name, "Guid", null);
						else
							guid = Administrators. getOIDInfo(session, "group", name, "Guid", null);
					}

					AccessControlEntry anACE  = new AccessControlEntry();
					anACE.setPrincipalName(name);
					anACE.setCollectionType(type);
					anACE.setGUID(guid);
					anACE.setPrivilege(privilege);
					anACE.setState(currState);

					if (sel != i)  // keep this ace
					{ 
						v.addElement(anACE);
					} 
					else if (mode != null && mode.equalsIgnoreCase("edit") 
							&& (currState == null || !currState.equals("new"))) //This ACE already exixts in the model, so we need to delete this entry
						// in both the database and midtier model
					{
						if (AdminConstants.DEBUG)
							AdminUtil.printDebugMsg("   adding row " + i + " to acesToDelete ", 3, 1);

						acesToDelete.addElement(anACE);
					}
				 }
				} // for (int i=0; i < eventDataSet.getLength(); i++)
			}

			Vector ls = aSource.getACEList();
			int numberOfACES = 0;

			if (ls != null)
				numberOfACES = ls.size();

			if (AdminConstants.DEBUG)
				AdminUtil.printDebugMsg("Number of ACES " + numberOfACES);

			// An empty list is reported through the back-end error stack so callers can match the
			// "WKG99509" prefix.
			if (numberOfACES <= 0)
			{
				AdminException exception = new AdminException();
				String ldapErrorString = "WKG99509" + ":" + constants.getMessage(99509);
				exception.setBackEndErrorStack(ldapErrorString);
				throw exception;
			}
		} // if (aclPolicy == 2)
    } // saveACLToMidtier()
  
 }
