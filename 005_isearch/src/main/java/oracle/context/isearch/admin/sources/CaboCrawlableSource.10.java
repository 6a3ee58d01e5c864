package oracle.context.isearch.admin.sources;
import java.util.ArrayList;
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
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;
import oracle.ldap.util.UtilException;

public final class CaboCrawlableSource
{
  //keys for page data
  private static final Object s_SELECT_VALUE_KEY;
  public static final Object s_ID_KEY;
  public static final Object s_MODE_KEY;
  private static final Object s_ACL_DATA_KEY;
  private static final Object s_CACHE_KEY;
  private static final Object s_ACL_TABLE_KEY;
  private static final Object s_NAME_KEY;
  private static final Object s_SECURITY_ENABLED_KEY;
  private static final Object s_EMAIL_ADDR_KEY;
  private static final Object s_ALIAS_NAME_KEY;
  private static final Object s_ALIAS_TBL_KEY;


  
  /**
   * Process the email source page for adding or editing an email source
   * @return EventResult page
   * @param context 	BajaContext
   * @param inPage  	Page
   * @param event    	PageEvent
  */
  ////////////////////FOR EMAIL
  public static EventResult processEmailSource(BajaContext context, Page inPage, PageEvent event)
  {
    if(AdminConstants.DEBUG)
    {
	AdminUtil.printDebugMsg("** CaboCrawlableSource.processEmailSource BEGIN\n"
		+"   event = "+event+"\n   page = "+inPage,
		1, 1);
    }

    HttpServletRequest request = context.getServletRequest();
    HttpSession session = request.getSession(false);
    AdminConstants ac = (AdminConstants)session.getValue ("adminConstants");
    EventResult result = new EventResult(inPage);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    int p_rowToAdd_alias = 0;
    int p_rowToAdd_acl = 0;
    DataObjectList aliasList = null;
    String mode = inPage.getName();
    boolean fromDB = true;
    String aclTblTheme = null;
    boolean isEdit = false;
    Boolean secureInst = (Boolean)session.getValue("isSecureInstance");
    int size = 0; 

    if(secureInst!=null && secureInst.booleanValue())
	result.setProperty(s_SECURITY_ENABLED_KEY,"Y");
    else
	result.setProperty(s_SECURITY_ENABLED_KEY,"N");

    try{
	//check if it is email or crawlablesource
	String p_src = AdminObject.requestGetParameter(request,"p_src");
	String p_mode = AdminObject.requestGetParameter(request, "p_mode");
	String p_cache = AdminObject.requestGetParameter(request, "p_cache");

	if(p_src != null)
	   result.setProperty("srcKey",p_src);
	
	if(p_mode != null)
	{
	   if(p_mode.equals("edit")){
		isEdit = true;
		result.setProperty(s_CACHE_KEY,"Y");}
	   result.setProperty(s_MODE_KEY, p_mode);
	}
	
	//Delete aliasToDelete if not caching
	if(p_cache == null || (p_cache != null && !p_cache.equalsIgnoreCase("Y")))
	{
	    Vector aliasToDelete = (Vector)session.getValue("aliasToDelete");
	    if(aliasToDelete != null)
		aliasToDelete.removeAllElements();
	}

	EmailDataSource eds = (EmailDataSource) session.getValue("emailSource");
        String p_new = AdminObject.requestGetParameter(request, "p_new");
	if(eds == null || (p_new != null && p_new.equals("Y")))
	{
		eds = new EmailDataSource();
		session.putValue("emailSource", eds);
	}

	if(isEdit)
	{
      		String p_id = AdminObject.requestGetParameter(request, "p_id");
      		if(p_id != null)
		{
			eds.setID(Integer.parseInt(p_id));
			result.setProperty(s_ID_KEY, p_id);
		}
		eds.setSession(session);
		eds.readFromDatabase();
		eds.readACLPolicy();
		result.setProperty(s_CACHE_KEY,"Y");

		if(p_cache != null && p_cache.equalsIgnoreCase("Y"))
			fromDB = false; 	//Use cache info
	}
	else
		fromDB = false; 	//Adding to cache not to db

	if(event != null && event.getName() != null)
	{	
		String evtName = event.getName();
		if(evtName.equals("addRows"))
		{
		    String src = AdminObject.requestGetParameter(request,"source");
		    String p_size = AdminObject.requestGetParameter(request,"size");
		    if(p_size != null)
			if(src!=null && src.equals("email_alias_list"))
			    p_rowToAdd_alias = Integer.parseInt(p_size);
			else
		            p_rowToAdd_acl = Integer.parseInt(p_size);
		    if(AdminConstants.DEBUG)
		      AdminUtil.printDebugMsg("   Alias row to add -> "+p_rowToAdd_alias
				      +"\n   ACL row to add -> "+p_rowToAdd_acl );
		    if(!isValidACLPolicy(request))
		    {	errorResult.setProperty("ERROR_KEY",ac.getMessage(99512));
			return errorResult;}
		    try{
			saveEmailSrcToMidtier(context,event);
		    }
		    catch(AdminException ex){
			if(ex.getBackEndErrorStack()!= null &&
			   !ex.getBackEndErrorStack().startsWith("WKG99509"))
			   throw ex;
		    }
		}
		else if(evtName.equals("removeACE") || evtName.equals("removeAlias"))
		{
		    try{
			saveEmailSrcToMidtier(context,event);
		    }
		    catch(UtilException UTex){}
		    catch(AdminException ex){
			if(ex.getBackEndErrorStack()!= null &&
			   !ex.getBackEndErrorStack().startsWith("WKG99509"))
			   throw ex;
		    }
		}
		else if(evtName.equals("saveToDB"))
		{
		    if(!isValidACLPolicy(request))
		    {	errorResult.setProperty("ERROR_KEY",ac.getMessage(99512));
			return errorResult;}
		    saveEmailSrcToMidtier(context,event);
		    saveEmailSrcToDb(context);
		    fromDB = true; 
		    if(!isEdit)
			return new EventResult(RedirectUtils.getRedirectPage("email_list.jsp"));
		}
	}

	String name = eds.getName();
	result.setProperty(s_NAME_KEY,name);
	String email = eds.getEmailAddr();
	result.setProperty(s_EMAIL_ADDR_KEY, email);
	result.setProperty(s_ALIAS_TBL_KEY, 
		getEmailAliasForTable(context,fromDB, p_rowToAdd_alias));

	int aclPolicy = eds.getACLPolicy();
	result.setProperty(s_SELECT_VALUE_KEY, new Integer(aclPolicy));
      	
	if(aclPolicy == 2)
	{	
		DataObjectList aclTblData = getUltraSearchACLForTable(context,fromDB, p_rowToAdd_acl);
		result.setProperty(s_ACL_TABLE_KEY,aclTblData);
	}

	if(isEdit)
	    result.setProperty("headerKey",ac.getMessage(80497));
	else
	    result.setProperty("headerKey",ac.getMessage(80499));
	result.setProperty("introTxtKey",ac.getMessage(80492));
	result.setProperty(s_ACL_DATA_KEY, getACLOptionsData(context, null));
  
	return result;
      }
      catch(Exception e)
      {
        e.printStackTrace();
        String errorString = AdminObject.getBackEndErrorString(e);
        errorResult.setProperty("ERROR_KEY",errorString);
	return errorResult;
      }  
  }  

  //      *** Save email source information to memory ***
  //
  public static void saveEmailSrcToMidtier(BajaContext context, PageEvent event)
	throws Exception
  {
	if(AdminConstants.DEBUG)
	    AdminUtil.printDebugMsg("* CaboCrawlableSource.saveEmailSrcToMidtier *",
		1, 1);

	HttpServletRequest request = context.getServletRequest ();
	HttpSession session = request.getSession(false);
	int rowToDel = -1;
	boolean isEdit = false;	

	//get datasource object
        EmailDataSource eds = (EmailDataSource) session.getValue("emailSource");

	//get vector containing alias marked for deletion. This will not be
	//committed unless user saves.
	Vector aliasToDelete = (Vector)session.getValue("aliasToDelete");
	if(aliasToDelete == null)
	{	aliasToDelete = new Vector(); 
		session.putValue("aliasToDelete",aliasToDelete);
	} 

	//get form info from request
	String id = AdminObject.requestGetParameter(request, "p_id");
	String name = AdminObject.requestGetParameter(request, "p_name");
	String addr = AdminObject.requestGetParameter(request, "p_addr");
	eds.setName(name);
	eds.setEmailAddr(addr);

	String mode = AdminObject.requestGetParameter(request, "p_mode");
	//parse p_mode
        if(mode != null && mode.equals("edit")){
	    //set datasource id if p_id is not null
	     isEdit = true;
	     if(id != null)
	     {  
		try{
		eds.setID(Integer.parseInt(id)); 
		}
		catch(Exception e){
                        e.printStackTrace();
                }
	     }
	}

	//process aliaslist from form and commit them to memory
        PageEventFlattenedDataSet plist = new PageEventFlattenedDataSet(event, "email_alias_list");
	Vector aliasList = eds.getAliasList();

	if(plist != null && plist.getLength() >0)
	{
	    if(AdminConstants.DEBUG)
		AdminUtil.printDebugMsg("    *** process email alias ",
                        2, 1);
	
	    if(event != null && event.getName() != null)
	    {
		//Look for "delete alias" event
		String eventName = event.getName();
		if(eventName.equals("removeAlias"))
			rowToDel = SelectionUtils.getSelectedIndex(plist); 
	    }
	
	    aliasList.removeAllElements();
	    for(int i=0; i<plist.getLength(); i++)
	    {
		if(AdminConstants.DEBUG)
                    AdminUtil.printDebugMsg("    === row "+i+"  ===",
                        3, 1);
		DataObject dobj = plist.getItem(i);
		if(dobj != null)
		{
			String aliasName = (String)dobj.selectValue(null, "aliasName");
			String p_currState = (String)dobj.selectValue(null, "p_currState");
			if(AdminConstants.DEBUG)
			    AdminUtil.printDebugMsg("    Alias Name = \n    curr state = "+p_currState,
				3, 1);
			if(i!=rowToDel)		   //If alias is not marked for deletion
				aliasList.addElement(new Pair(aliasName, p_currState));
			else			  //If alias is marked for deletion
			{ //If alias is already committed to db
			  if(isEdit && (p_currState == null || !p_currState.equals("new")))
			  { //Put the delete alias info into a vector
   				if(AdminConstants.DEBUG)
                            	    AdminUtil.printDebugMsg("   adding to aliasToDelete",
                                	3, 1); 
				aliasToDelete.addElement(aliasName);
			  }
			}
		}
	    }
	}

	//Save acl to session
	saveACLToMidtier(context, event);	
  }


  //      *** Save email source information to database ***
  //
  public static void saveEmailSrcToDb(BajaContext context)
 	throws Exception
  {
	if(AdminConstants.DEBUG)
	    AdminUtil.printDebugMsg("* CaboCrawlableSource.saveEmailSrcToDb BEGIN*",
		1, 1);

	HttpServletRequest request = context.getServletRequest();
        HttpSession session = request.getSession(false);
	EmailDataSourceList edsList = (EmailDataSourceList)session.getValue("emailSourceList");
	if(edsList == null)
	{	edsList = new EmailDataSourceList();
		session.putValue("emailSourceList",edsList);
	}

	EmailDataSource eds = (EmailDataSource)session.getValue("emailSource");

	//get information from page   	
	String mode = AdminObject.requestGetParameter(request, "p_mode");
	String name = eds.getName();
	String email = eds.getEmailAddr();
	boolean isEdit = false;

	int dataSourceId = 0;

	dataSourceId = eds.getID();

	if(AdminConstants.DEBUG)
	    AdminUtil.printDebugMsg("  source name "+name
			+"\n  email addr "+email
			+"\n  data source id = "+dataSourceId,
		2, 1);

	edsList.setSession(session);
	if(mode != null && mode.equals("edit")){
	        //edit
		isEdit = true;
		edsList.updateEmailSourceName(eds);
	}
	else{
		//create email source - add to the datasource table in db
		dataSourceId = edsList.createEmailSource(name, email);
		eds.setID(dataSourceId);
	}

	EmailAliasList eal = (EmailAliasList)session.getValue("aliasList");
	if(eal == null)
	{	eal = new EmailAliasList();
		session.putValue("aliasList",eal);
	}
	eal.setSession(session);
	eal.setDataSourceId(dataSourceId);
	
	//get alias list from eds and process them
	Vector emailList = eds.getAliasList();
	Pair aliasInfo = null;

	if(emailList != null)
	{
	    for(int i=0; i<emailList.size(); i++)
	    {
		aliasInfo = (Pair)emailList.elementAt(i);
		String aliasName = (String)aliasInfo.first;
		String status = (String)aliasInfo.second;
		
		if(status!=null && status.equals("new"))
		{
			    eal.addEmailAlias(dataSourceId,aliasName);
		}
	    }
	}
	
	//if editing, delete them from database
	if(isEdit)
	{
		//List of aliases that needs deleting is stored in session
		Vector aliasToDelete = (Vector)session.getValue("aliasToDelete");
		if(aliasToDelete != null)
		{
		  int size = aliasToDelete.size();
		  if(size > 0 && AdminConstants.DEBUG)
		    AdminUtil.printDebugMsg("  Delete existing email Alias -> Number of aliasToDelete ="
			+size,
			2, 1);

		  for(int i=0; i<size; i++){
		    String aliasToRemove = (String)aliasToDelete.elementAt(i);
		    if(AdminConstants.DEBUG)
                       	    AdminUtil.printDebugMsg(" == remove row from database == "
				+"\n  alias name = "+aliasToRemove,
                        	3, 1);

		    eal.removeEmailAlias(dataSourceId,aliasToRemove);
		  }
		  aliasToDelete.removeAllElements();
		} 	
	}

	//Save acl
	saveACLToDB(context);
  }

  /**
   * Return a DataObjectList of email Alias
   * @return DataObjectList of email alias rows
   * @param context 	BajaContext
   * @param fromDB 	get information from database (true) or session (false) ?
   * @param p_rowToAdd number of empty row to add to list
   * @exception Exception if reading the alias list fails
  */
  public static DataObjectList getEmailAliasForTable(BajaContext context, boolean fromDB, int p_rowToAdd)
			throws Exception
  {
	if(AdminConstants.DEBUG)
	    AdminUtil.printDebugMsg("** CaboCrawlableSource.getEmailAliasForTable "+
		"  fromDB = "+fromDB+"   p_rowToAdd = "+p_rowToAdd ,
		1, 1);

	HttpServletRequest request = context.getServletRequest();
        HttpSession session = request.getSession(false);
	EmailDataSource eds = (EmailDataSource) session.getValue("emailSource");
	ArrayList currentList = new ArrayList();
	Vector aliasList = eds.getAliasList();
	String id = null;
	int size =0;

	if(fromDB)
	{
		Vector aliasToDelete = (Vector)session.getValue("aliasToDelete");
		if(aliasToDelete != null)
			aliasToDelete.removeAllElements();
		id = AdminObject.requestGetParameter(request, "p_id");
		EmailAliasList eal = (EmailAliasList)session.getValue("aliasList");	    
		if(eal == null)
		{	eal = new EmailAliasList();
			session.putValue("aliasList",eal);
		}
		eal.setSession(session);
		eal.setDataSourceId(Integer.parseInt(id));

		eal.readFromDatabase();		
		aliasList = eal.getEmailAliasList();
	}

	//Data is either from session or db - read and write it to
	//DataObjectList
	size = aliasList.size();
	if(AdminConstants.DEBUG)
	    AdminUtil.printDebugMsg("       Number of Alias ="+size,
		2, 1);

	Pair dobj = null;
	for(int i=0; i<size; i++){
		dobj = (Pair)aliasList.elementAt(i);
		String aliasName = (String)dobj.first;
		String status = (String)dobj.second;
		DictionaryData ddata = new DictionaryData();
		if(aliasName != null)
			ddata.put(s_ALIAS_NAME_KEY, aliasName);
		if(status != null)
			ddata.put("currStateKey", status);
		currentList.add(ddata);
	}

	//add empty rows
	for(int j=0; j<p_rowToAdd; j++)
	{
		if(AdminConstants.DEBUG)
		    AdminUtil.printDebugMsg("      add empty row with status new",
			3, 1);
		DictionaryData ddata = new DictionaryData();
		ddata.put("currStateKey", "new");
		currentList.add(ddata);
	}
	return new ArrayListDataSet(currentList);
   }

}// end of class
