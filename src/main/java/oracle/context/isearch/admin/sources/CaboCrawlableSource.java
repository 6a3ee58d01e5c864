/*
 * Handles the page events of the pages that create and edit crawlable data sources: source
 * parameters, HTTP and HTML-form authentication, access-control entries, attribute mappings,
 * crawler settings, document types and e-mail sources. Each process* handler reads p_src, p_mode,
 * p_id and p_cache from the request, applies the named page event, and returns an EventResult
 * whose properties use the keys below, or the error page with ERROR_KEY set. The save*ToMidtier
 * methods copy submitted rows into session objects, and the matching save*ToDB methods later write
 * them, so the former must run first. Rows removed from a stored source wait in session vectors
 * until the save.
 */
package oracle.context.isearch.admin.sources;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.InvalidInputException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.http.HttpUtils;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.attributes.CaboSearchAttributes;
import oracle.context.isearch.admin.attributes.DocAttribute;
import oracle.context.isearch.admin.attributes.DocAttributeList;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.crawler.CharacterSetList;
import oracle.context.isearch.admin.crawler.CrawlerSettings;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.users.Administrators;
import oracle.context.isearch.admin.util.Pair;
import oracle.context.isearch.admin.web.HTMLForm;
import oracle.context.isearch.admin.web.HTMLFormHandler;
import oracle.context.isearch.admin.web.MimeDefinitionInterface;
import oracle.context.isearch.admin.web.MimeSettings;
import oracle.context.isearch.admin.web.UrlAuthentication;
import oracle.context.isearch.admin.web.UrlAuthenticationList;
import oracle.ldap.util.UtilException;

/**
 * Holds only static members. Every method gets its request and session from the BajaContext passed
 * in, so all state that lasts between requests lives in the HttpSession under string keys such as
 * newCrawlableSource (create wizard), editCrawlableSource (edit pages), htmlForm (form being
 * registered), emailSource, attrMappings, crawlerDsSettings, mimeSettings and the queues
 * httpAuthsToDelete, formAuthsToDelete, acesToDelete, mappingsToDelete and aliasToDelete. Sessions
 * are fetched with getSession(false), so every handler expects a session to exist already.
 */
public final class CaboCrawlableSource
{
	/*********************************************************************
    * FIELDS
    ********************************************************************/     
    public static final String s_CREATE              = "create";	
	/**
	 * Default redirect target of createSourceWizard when a wizard event finishes or no step is
	 * chosen; that method switches to the other source-list page constant when the session value
	 * sourceType selects it.
	 */
	public static final String s_USER_SRC_LIST_PAGE  = "user_source_list.jsp";
	public static final String s_EDIT_ATTR_MAP_PAGE  = "edit_attr_mapping";
	/**
	 * Wizard step page names. createSourceWizard appends s_JSP to build redirect targets and tests
	 * the current page name with endsWith against these values, so a step page's name must end
	 * with exactly one of these strings for its form to be saved on a goto event.
	 */
	private static final String s_STEP1_PAGE = "user_crawlable_new1";
	private static final String s_STEP2_PAGE = "user_crawlable_new2";	
	private static final String s_STEP3_PAGE = "user_crawlable_new3";	
	private static final String s_STEP4_PAGE = "user_crawlable_new4";	
	private static final String s_STEP5_PAGE = "user_crawlable_new5";
	
	/**
	 * Page names of the separate edit pages; processSourceConfig and processCrawlerParams test the
	 * current page name against the same literal strings to decide whether values come from the
	 * database.
	 */
	private static final String s_EDIT_SC_CONFIG_PAGE = "edit_source_config";
	private static final String s_EDIT_ACL_PAGE = "edit_acl";	
	private static final String s_EDIT_CRAWL_PARAM_PAGE = "edit_crawler_params";
	
	private static final String s_JSP = ".jsp";
	/**
	 * Property keys set on EventResult objects for the page to read: s_ID_KEY carries the p_id
	 * request value, s_MODE_KEY the p_mode value, and s_PORTALID_KEY the p_portalid value set by
	 * processAttrMapping.
	 */
	public static final Object s_ID_KEY = "idKey";
	public static final Object s_MODE_KEY = "modeKey";          //  edit or create
	public static final Object s_PORTALID_KEY = "portalidKey";	
	// constants used for database table pages
	private static final String s_EDIT_TBL_NAME = "sources_table_edit";
	private static final String s_EDIT_TBL_MAPPING = "sources_table_edit_meta";
	private static final String s_TBL_DETAILS = "sources_table_details";
	private static final String s_EDIT_TBL_URL = "sources_table_display_url";
	private static final String s_TBL_LIST_PAGE = "sources_table_list.jsp";
	public static final String  s_WEB_LIST_PAGE = "sources_web_list.jsp";
	// constants used for web sources
	private static final String s_WEB_ADDRESSES_PAGE = "web_addresses";
	private static final String s_WEB_URL_BOUNDARY_PAGE = "sources_web_edit1";	
	private static final String s_WEB_DOC_TYPES_PAGE = "sources_web_edit3";
	private static final String s_WEB_MAPPING_PAGE = "sources_web_meta";
	private static final String s_SOURCE_AUTH_PAGE = "source_authentication";
	// constants used for file sources
	private static final String s_FILE_LIST_PAGE = "sources_file_list.jsp";
	private static final String s_FILE_EDIT_PAGE = "sources_file_edit";
	private static final String s_FILE_EDIT1_PAGE = "sources_file_edit1";
	private static final String s_FILE_EDIT2_PAGE = "sources_file_edit2";
	private static final String s_FILE_EDIT3_PAGE = "sources_file_edit3";
	private static final String s_FILE_EDIT4_PAGE = "sources_file_edit4";
	// constants used for portal sources		
	private static final String s_PORTAL_EDIT_DOCTYPE_PAGE = "sources_portal_edit_mimetypes";
	private static final String s_FEDERATED_EDIT1_PAGE = "federated_source";
		
	// Constants used to point to jsp pages
	private static final String s_SRC_ACL_NEW_PAGE = "sources_acl_new";
		
	// constants used to set up the cancel button on edit pages and redirection
	public static final String s_HEADER_KEY = "headerKey";              // header text key
	public static final String s_INTRO_TXT_KEY = "introTxtKey";			// introductory text
	private static final String s_INTRO_TXT2_KEY = "introTxt2Key";	    // 2nd part of introductory text
	/**
	 * Same value as the literal "srcKey" that the handlers pass to setProperty; it carries the
	 * p_src request value.
	 */
	public static final String s_SRC_KEY = "srcKey";                    // the crawlable source type
	public static final String s_CANCEL_PAGE_KEY = "cancelPageKey";	    // name of the cancel page
	// constants used to set attributes to security table
	private static final Object s_ACL_PROMPT_KEY = "txtKey";	// prompt for acl table row
	private static final Object s_ACL_VALUE_KEY = "valKey";		// value for acl table row
	private static final Object s_ACL_DATA_KEY = "aclDataKey";	// data for acl table
	// constants used to keep track of the various pages 
	// for the multistep create crawlable source pages
	private static final String s_CURR_STATE_KEY = "currStateKey";

	private static final String s_NEW = "new";
	private static final String s_TO_DELETE = "toDelete";
	 	
	private static final Object s_RENDERED_KEY = "renderKey";
	
	// constants used to save attributes in cache
	private static final Object s_CACHE_KEY = "cacheKey";

	/**
	 * Sub-type names passed to setUIXPageText; each one selects a different page title and intro
	 * text for web, table and file sources.
	 */
	private static final String s_AUTH =  "auth";
	private static final String s_CRAWLER_PARAM = "crawlingParam";
	private static final String s_SOURCE_CONFIG = "sourceConfig";
	private static final String s_ACL = "acl";
	private static final String s_ATTR_MAPPING = "attr_map";
		
	public static final String s_ORACLE_SRC_LIST_PAGE = "oracle_source_list.jsp";
		
	public static final String s_EMAIL_SRC_LIST_PAGE = "email_list.jsp";
	// constants used to create table rows for security
	private static final Object s_ACL_TABLE_KEY = "aclTableKey";
	private static final Object s_NAME_KEY = "nameKey";
	private static final Object s_TYPE_KEY = "typeKey";
	private static final Object s_TYPE_DISP_KEY = "typeDispKey";
	private static final Object s_GUID_KEY = "guidKey";
	private static final Object s_PRIV_KEY = "privKey";
	private static final Object s_LOV_URL_KEY = "lovURLKey";
	// constants used to control security
	private static final int s_NO_ACL = 1;
	private static final int s_US_ACL = 2;
	private static final int s_REP_ACL = 3;
	private static final Object s_SECURITY_ENABLED_KEY = "securityEnabledKey";
	// constants used in PageContent table 
	private static final String s_DAS_REDIRECT = "../web/dasFrameRedirect.jsp?redirect=";
	private static final String s_WIN_END = "?dasdomain=intranet.example&amp;title=LOV','lovWindow', {width:750, height:400}, true, 'dialog', doselect); return false";
	private static final String s_DOMAIN_KEY = "domainKey";
	private static final Object s_PAGE_CONTENT_KEY = "pageContentKey";
	// constants used for form authentication
	private static final Object s_PROCESS_STATE_KEY = "processStateKey";
	private static final Object s_FORM_URL_KEY = "formURLKey";
	private static final Object s_FORM_NAME_KEY = "formNameKey";
	private static final Object s_ACTION_URL_KEY = "actionURLKey";
	private static final Object s_SUCCESS_URL_KEY = "successURLKey";
	private static final Object s_FORM_TABLE_KEY = "formTableKey";
	private static final Object s_FORM_ID_KEY = "formIdKey";
	private static final String s_FORM_AUTH_JSP = "../web/form_authentication.jsp";
	private static final Object s_FORM_CTL_TABLE_KEY = "formCtlTableKey";
	private static final Object s_CONTRL_NAME_KEY = "controlNameKey";
	private static final Object s_CONTRL_VALUE_KEY = "controlValueKey";
	private static final String s_SOURCE_CRW2_JSP = "../sources/user_crawlable_new2.jsp";
	private static final String s_SRC_AUTH_JSP = "../sources/source_authentication.jsp";
	public static final String s_GLOBAL_AUTH_JSP = "../sources/source_authentication.jsp?p_src=global";
	// constants used for document types
	private static final Object s_DOC_TYPES_PROC_DATA_KEY = "docTypesProcDataKey";
	private static final Object s_DOC_TYPES_NON_PROC_DATA_KEY = "docTypesNonProcDataKey";
	private static final Object s_CHECKED_KEY = "checkedKey";
	private static final Object s_DISP_NAME_KEY = "dispNameKey";
	private static final Object s_DESCRIPTOR_KEY = "descriptorKey";
	private static final Object s_DISABLED_KEY = "disabledKey";
	// constants used for e-mail aliases
	private static final Object s_EMAIL_ADDR_KEY = "emailAddrKey";
	private static final Object s_ALIAS_NAME_KEY = "aliasNameKey";
	private static final Object s_ALIAS_TBL_KEY = "aliasTblKey";
	private static final Object s_DISP_LOV_KEY = "dispLOVKey";
	// constants used to create wizard steps for formauth
	private static final Object _TYPE_NAME_KEY = "typeNameKey";
	public static final Object _SOURCE_NAME_KEY = "sourceNameKey";
	private static final Object _SOURCE_PARAM_TABLE_KEY = "sourceParamTableKey";
	private static final Object s_TYPE_OPERATION_KEY = "typeOperationKey";
	private static final Object _PARAM_NAME_KEY = "paramNameKey";
	private static final Object _PARAM_DESC_KEY = "paramDescKey";
	private static final Object _PARAM_VALUE_KEY = "paramValueKey";
	public static final Object _PARAM_ID_KEY = "paramIdKey";
	private static final Object _PARAM_ENCRYPT_KEY = "paramEncryptKey";
	private static final Object _INPUT_TYPE_KEY = "typeOfInputKey";
	private static final Object _INPUT_TYPE_SECRET_KEY = "typeOfInputSecretKey";
	/**
	 * Keys of the HTTP authentication rows built by getHTTPAuthForTable; s_SELECT_VALUE_KEY
	 * carries the current ACL policy for the policy choice on the ACL pages.
	 */
	private static final Object s_PWD_KEY = "pwdKey";
	private static final Object s_USER_NAME_KEY = "userNameKey";
	private static final Object s_REALM_KEY = "realmKey";
	private static final Object s_AUTH_ID_KEY = "authIdKey";
	private static final Object s_HOST_NAME_KEY = "hostNameKey";
	private static final Object s_HAUTH_TABLE_KEY = "hAuthTableKey";
	private static final Object s_SELECT_VALUE_KEY = "selectValueKey";
	// constants used to set attr mapping for table
	private static final Object s_DOC_ATTR_NAME_KEY = "docAttrNameKey";
	private static final Object s_DOC_ATTR_ID_KEY = "docAttrIdKey";
	private static final Object s_DOC_TYPE_IDX_KEY = "docTypeIdxKey";
	private static final Object s_SEARCH_ATTR_IDX_KEY = "searchAttrIdxKey";
	private static final Object s_MAPPING_TABLE_KEY = "mappingTableKey";
	private static final Object s_SEARCH_ATTR_CHOICE_KEY = "searchAttrChoiceKey";
	// constants used to set crawling parameters
	private static final Object s_NUM_CRW_THREAD_KEY = "numCrwThreadKey";
	private static final Object s_LANG_DETECT_MODE_KEY = "langDetectModeKey";
	private static final Object s_TIMEOUT_TH_KEY = "timeoutThKey";
	private static final Object s_COOKIE_MODE_KEY = "cookieModeKey";
	private static final Object s_COOKIE_TRACE_MODE_KEY = "cookieTraceModeKey";
	private static final Object s_MAX_COOKIE_SZ_KEY = "maxCookieSzKey";
	private static final Object s_MAX_TOTAL_COOKIE_KEY = "maxTotalCookieKey";
	private static final Object s_MAX_DOMAIN_COOKIE_KEY = "maxDomainCookieKey";
	private static final Object s_CRAWL_DEPTH_MODE_KEY = "crawlDepthModeKey";
	private static final Object s_CRAWL_DEPTH_KEY = "crawlDepthKey";
	private static final Object s_ROBOT_EXC_MODE_KEY = "robotExcModeKey";
	
	// constants used to help with rewriting
	private static final Object s_REWRITE_MODE_KEY = "rewriteModeKey";
	private static final Object s_REWRITE_CLASS_KEY = "rewriteClassKey";
	private static final Object s_REWRITE_JAR_KEY = "rewriteJarKey";
	private static final String s_LIMITED = "limited";
	private static final String s_NOLIMIT = "noLimit";
	private static final String s_INDEX_DYNAMIC_PAGE_KEY = "indexDynamicPageKey";
	
	// constants used for link extraction	
	private static final Object _DEFAULT_LANG_DATA_KEY = "langDataKey";
	private static final Object s_ENCODING_KEY = "encodingKey";
	private static final Object s_DISPLAY_STR_KEY = "displayStrKey";
	private static final Object s_CHARSET_DATA_KEY = "charsetDataKey";
	private static final Object s_CHARSET_IDX_KEY = "charsetIdxKey";
	// constants used to create link name, language pairs
	private static final Object  s_LINK_NAME_KEY = "linkNameKey";
	private static final Object s_LINK_DESC_KEY = "linkDescKey";
	private static final Object s_EDIT_LINK_DATA_KEY = "editLinkDataKey";
	private static final Object s_LINK_IDX_KEY = "linkIdxKey";
	private static final String s_EDIT = "edit";
	/**
	 * Same value as the literal property name that processCrawlerParams sets to "true" when the
	 * database version check passes.
	 */
	private static final String s_DATABASE_VERSION_904 = "databaseVersion904";
	
	/*********************************************************************
    * STATIC METHODS
    ********************************************************************/
    public static EventResult createSourceWizard(BajaContext ctx, Page page, PageEvent event )
	{	

	    // Drives the six-step create wizard. A finishStepN event saves step N's form into the
	    // session source, then writes steps 1 to N to the database in order, starting with
	    // saveStep1ToDB because the later writes use the source id it assigns; the session entry
	    // newCrawlableSource is then removed. A goto event saves the page being left and redirects
	    // to the requested step. Any other event, or none, redirects to the source list.
	    if( AdminConstants.DEBUG )
	        AdminUtil.printDebugMsg( 
			    new StringBuffer()
				        .append( "*** CaboCrawlableSource.createSourceWizard ***\n" )
				        .append( "   event = " ).append( event ).append( "\n" )
				        .append( "   page = " ).append( page ).toString(), 1, 1);
		
		// getSession(false) does not create a session, so a request without one makes the next
		// line fail with NullPointerException before any handling.
		HttpServletRequest request = ctx.getServletRequest();		
		HttpSession session = request.getSession(false);		
		// The session's AdminConstants supplies localized messages by numeric id for the error
		// results below.
		AdminConstants constants = (AdminConstants)session.getValue("adminConstants");
		
		String id = null;
		if (AdminConstants.DEBUG)
		{
		    AdminUtil.printDebugMsg
		        (new StringBuffer()
		        .append("   id =") 
		        .append(id).toString(), 2, 1);
		}
		
		EventResult result = new EventResult( page );
		// Every failure path below returns this error-page result with ERROR_KEY set; only the
		// redirect at the end leads to a normal page.
		result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
	
		Object doctypeName = null;
		String sourceName = "";	
		Object description = null;
		
		// default to source list
		String nextPage = s_USER_SRC_LIST_PAGE;
		// The session value sourceType chooses which list page ends the wizard.
		String sourceType = (String)session.getValue("sourceType");
		if (AdminConstants.DEBUG)
		{
		    AdminUtil.printDebugMsg
		        (new StringBuffer()
		        .append("   sourceType =") 
		        .append(sourceType).toString(), 2, 1);
		}

		if (sourceType != null && sourceType.equals("oracle"))
		{
			nextPage = s_ORACLE_SRC_LIST_PAGE;
		}
		Object sourceId;
		String currentPageName = null;
		// Events are only acted on when named; without an event the method goes straight to the
		// default redirect.
		if( ( event != null ) && ( event.getName() != null ) )
		{
			// remove newly created objects from the session
			try
			{
				sourceId = AdminObject.requestGetParameter(request, "p_id");	
				// Step 1 holds name, default language and type parameters. saveStep1ToDB creates
				// the source row and stores its new id on the session source, which every later
				// ...ToDB call in the other branches reads.
				if (event.getName().equals("finishStep1"))
				{
					saveStep1ToMidtier(ctx,event);
					saveStep1ToDB(ctx);
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep2"))
				{	
					
					// Only the page just submitted is copied to the session; the earlier steps
					// were copied when their pages were left through goto events, so the database
					// writes replay them from the session source.
					saveAuthToMidtier(ctx, event);
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep3"))
				{	
					
					// Order matters: the source must exist before authentication and ACLs are
					// attached to its id, so each finish branch keeps the step order of the
					// wizard.
					saveACLToMidtier(ctx, event);
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					saveACLToDB(ctx);
					
					session.removeValue("newCrawlableSource");
					
				}
				else if(event.getName().equals("finishStep4"))
				{	
					// For example finishStep4 saves the mapping table to the session, then writes
					// source, authentication, ACLs and mappings, in that order.
					saveAttrMappingToMidtier(ctx, event);
					
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					saveACLToDB(ctx);
					saveAttrMappingToDB(ctx);
					
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep5"))
				{	
					// Crawler settings are read from request fields, not from the event's tables,
					// so this call takes only the mode string.
					saveCrawlerParamsToMidtier(ctx, CaboCrawlableSource.s_CREATE);
					
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					saveACLToDB(ctx);
					saveAttrMappingToDB(ctx);
					saveCrawlerParamsToDB(ctx, CaboCrawlableSource.s_CREATE);
					
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep6"))
				{	
					// finishStep6 comes from the document type page, so it saves the shuttle
					// choices and then writes all six parts.
					saveDocTypesToMidtier(ctx,CaboCrawlableSource.s_CREATE);
					
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					saveACLToDB(ctx);
					saveAttrMappingToDB(ctx);
					saveCrawlerParamsToDB(ctx, CaboCrawlableSource.s_CREATE);
					saveDocTypesToDB(ctx);
					
					session.removeValue("newCrawlableSource");
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				result.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
				// getBackEndErrorString turns the exception into the text shown on the error page;
				// the session entry newCrawlableSource stays in place when a write fails, since
				// its removal is the last step of each branch.
				return result;	
			}
			// A goto event carries the target step number in the request parameter value; the page
			// being left is found by the suffix of its name, and its form is saved first so that
			// entries are not lost when moving between steps.
			if (((event.getName()).equals("goto")))
			{
			    if (AdminConstants.DEBUG)
			        AdminUtil.printDebugMsg( 
				       "     Create Wizard :goto event ", 3, 1);
				try
				{
					// The value is taken from the request, not from the event.
					Object value = AdminObject.requestGetParameter( request, "value" );
					if (AdminConstants.DEBUG)
					{
					    AdminUtil.printDebugMsg( 
						       "     goto step "+value, 3, 1);
					}
					
					// Without a page object no suffix test can match, so only the target page
					// changes and nothing is saved except in case 1.
					if (page != null)
					{
						currentPageName = page.getName();
					}
					if (value != null)
					{
					// A non-numeric value makes parseInt throw NumberFormatException; the generic
					// catch below then builds the message from nextPage, which is still the list
					// page because the assignment happens inside a case.
					switch(Integer.parseInt((String)value))
					{
						// Going to step 1 saves the authentication table without checking which
						// page is being left.
						case 1:
							nextPage = CaboCrawlableSource.s_STEP1_PAGE + CaboCrawlableSource.s_JSP;		
							saveAuthToMidtier(ctx, event);							
							break;
						// Step 2 can be reached forward from step 1 or backward from step 3; each
						// origin saves its own form.
						case 2:
							nextPage = CaboCrawlableSource.s_STEP2_PAGE + CaboCrawlableSource.s_JSP;
							if (currentPageName != null && currentPageName.endsWith(CaboCrawlableSource.s_STEP1_PAGE))
							{
								saveStep1ToMidtier(ctx, event);	
							}
							if (currentPageName != null && currentPageName.endsWith(CaboCrawlableSource.s_STEP3_PAGE))
							{
								saveACLToMidtier(ctx, event);	
							}
							break;
						// Step 3 is reached from step 2 (authentication) or from step 4 (attribute
						// mappings).
						case 3:
							nextPage = CaboCrawlableSource.s_STEP3_PAGE + CaboCrawlableSource.s_JSP;	
							if (currentPageName != null)
							{
								if (currentPageName.endsWith(CaboCrawlableSource.s_STEP2_PAGE))
								{
									saveAuthToMidtier(ctx, event);	
								}
								else if (currentPageName.endsWith(CaboCrawlableSource.s_STEP4_PAGE))
								{
									saveAttrMappingToMidtier(ctx, event);	
								}
							}
							break;
						// Step 4 is reached from step 3 (ACLs) or from step 5 (crawler settings).
						case 4:
							nextPage = CaboCrawlableSource.s_STEP4_PAGE + CaboCrawlableSource.s_JSP;	
							if (currentPageName != null)
							{
								if (currentPageName.endsWith(CaboCrawlableSource.s_STEP3_PAGE))
								{
									saveACLToMidtier(ctx, event);	
								}
								else if (currentPageName.endsWith(CaboCrawlableSource.s_STEP5_PAGE))
								{
									saveCrawlerParamsToMidtier(ctx, CaboCrawlableSource.s_CREATE);		
								}
							}
							break;
						// Leaving step 4 saves mappings; leaving any other named page saves the
						// document type shuttle, which covers coming back from the document type
						// page.
						case 5:
							nextPage = CaboCrawlableSource.s_STEP5_PAGE + CaboCrawlableSource.s_JSP;		
							if (currentPageName != null)
							{
								if (currentPageName.endsWith(CaboCrawlableSource.s_STEP4_PAGE))
								{
									saveAttrMappingToMidtier(ctx, event);	
								}
								else
								{
									saveDocTypesToMidtier(ctx,CaboCrawlableSource.s_CREATE);									
								}
							}
							break;
						// The sixth page is the document type page rather than a step constant;
						// only leaving step 5 saves anything here.
						case 6:
							nextPage = "doc_types.jsp";
							if (currentPageName != null && currentPageName.endsWith(CaboCrawlableSource.s_STEP5_PAGE))
							{
								saveCrawlerParamsToMidtier(ctx, CaboCrawlableSource.s_CREATE);	
							}
							break;
						// Any other number, for example 7, leaves nextPage at the source list, so
						// the goto becomes a plain return to the list.
						default:
							break;	
					}
					}
				}
				catch(InvalidInputException e)
				{
					result.setProperty("ERROR_KEY", e.getMessage());
					return result;
				}
				catch(Exception e)
				{
					e.printStackTrace();
					result.setProperty("ERROR_KEY", constants.getMessage(982230,nextPage, null, null, null, null));
					return result;	
				}
			}
		}
		if (AdminConstants.DEBUG)
		{
			AdminUtil.printDebugMsg( 
				  "  nextPage -> " + nextPage, 2, 1);
		}
		// RedirectUtils builds a page that sends the browser to the chosen JSP.
		return new EventResult( RedirectUtils.getRedirectPage(nextPage)	);
	}


    // data keys in DictionaryData
    // data keys for source parameters table



    /**
     * Creates the new source in the database and stores its parameter values.
     *
     */
    public static void saveStep1ToDB(BajaContext bc)
        throws Exception {
        // Requires newCrawlableSource in the session, filled by saveStep1ToMidtier; without it the
        // first getDataSourceType call throws NullPointerException, which the caller reports on
        // its error page.
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** CaboCrawlableSource.saveStep1ToDB BEGIN **", 1, 1);
        HttpServletRequest request = bc.getServletRequest();
        HttpSession session = request.getSession(false);
        String sourceName = null;
        String defaultLang = null;
        int typeId = -1;
        CrawlableSource source = null;

        // For new crawlable source
        source =
            (CrawlableSource)session.getValue("newCrawlableSource");

        DataSourceType type = source.getDataSourceType();
        typeId = type.getTypeId();
        // The parameter vector of the source's type holds the values entered in step 1, one
        // TypeParameter per row.
        java.util.Vector params = type.getParameters();

        sourceName   = source.getName();
        defaultLang  = source.getDefaultLang();

        if (AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg("       sourceName = " + sourceName + "\n" +
                                  "     type id = " + typeId,
                                 2, 1);
        }

        // Need to create the BOM for Source
        UserDefinedDataSourceList userDefinedSourcList =
            (UserDefinedDataSourceList)session.getValue("userDataSourceList");
        // The user source list is created once and cached in the session under userDataSourceList;
        // setSession is called each time so it works with the current session.
        if (userDefinedSourcList == null) {
            userDefinedSourcList = new UserDefinedDataSourceList();
            session.putValue("userDataSourceList", userDefinedSourcList);
        }
        userDefinedSourcList.setSession(session);

        // createUserDefinedSource returns the new id; storing it on the session source is what
        // saveAuthToDB, saveAttrMappingToDB, saveCrawlerParamsToDB and saveDocTypesToDB read later
        // through getID.
        int sourceId = userDefinedSourcList.createUserDefinedSource(sourceName, typeId, defaultLang);
        source.setID(sourceId);

        // set param value
        if (params != null && params.size() > 0)
        {
            // Each value is written separately, keyed by source id and parameter id; encrypted
            // values are masked only in the debug output and are passed on as entered.
            for (int k = 0; k < params.size(); k++) {
                DataSourceType.TypeParameter param_o =
                    (DataSourceType.TypeParameter)params.elementAt(k);
                int paramId = param_o.getParamId();
                String paramValue = param_o.getParamValue();

                if (AdminConstants.DEBUG) {
                  AdminUtil.printDebugMsg("       param id = " + paramId + "\n" +
                      "    param value = " + (param_o.getEncrypt() ? "****" : paramValue), 3, 1);
                }
                userDefinedSourcList.setParamValue(sourceId, paramId, paramValue);
            }
        }

    }

    /**
     *  Process request or Handle UI events for the page.
     *  @param usrContext contains current user context
     *  @param currPage contains current page object
     *  @param event contains current UIX page event
     *  @return eventResult which contains the result page data
     */
    public static EventResult processSourceConfig(BajaContext usrContext, Page currPage,
                                           PageEvent event) {
        // Fills the source configuration page. On the edit_source_config page the stored source
        // named by p_id is read into session key currSource and its parameters come from the
        // database; on any other page the values come from newCrawlableSource of the create
        // wizard. An editSourceConfig event is applied before reading, so the page then shows the
        // values just written.
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** CaboCrawlableSource.processSourceConfig BEGIN *\n" +
                                  "   event = " + event + "\n" +
                                  "   page = " + currPage, 1, 1);
        HttpServletRequest request = usrContext.getServletRequest();
        HttpSession session = request.getSession(false);

        AdminConstants constants = (AdminConstants)
                                   session.getValue("adminConstants");

        UserDefinedDataSourceList userDefinedSourcList =
            (UserDefinedDataSourceList)session.getValue("userDataSourceList");

        // The list is created and cached in the session so later pages of the same session reuse
        // it.
        if (userDefinedSourcList == null) {
            userDefinedSourcList = new UserDefinedDataSourceList();
            session.putValue("userDataSourceList", userDefinedSourcList);
        }

        CrawlableSource source = null;

        oracle.cabo.ui.data.DataObjectList sourceTypeParamTableData = null;
        oracle.cabo.ui.data.DataObjectList defaultLangData = null;
        EventResult eventResult = null;
        EventResult newEventResult = null;

        String srcKey = null;
        String mode = null;

        String sourceName = null;
        String sourceId = null;
        String propErrKey = null;
        String sourceTypeName = null; // used to display source type name
        String sourceDefaultLang = null; // used to display index language

        DataSource dataSource = null;

        // get the current page object
        String pageName = currPage.getName();

        eventResult = new EventResult(currPage);
        newEventResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
        try {
            if (event != null && event.getName() != null && event.getName().equals("editSourceConfig")) {
                editSourceConfig(usrContext, event);
            }
            // The page is chosen by name suffix, so the edit page must keep this suffix for
            // database loading to happen.
            if (pageName.endsWith("edit_source_config")) {
                // from database
                sourceId = AdminObject.requestGetParameter(request, "p_id");
                mode = AdminObject.requestGetParameter(request, "p_mode");
                srcKey = AdminObject.requestGetParameter(request, "p_src");
                // A missing or non-numeric p_id makes parseInt throw; the catch below turns that
                // into the error page.
                int id = Integer.parseInt(sourceId);

                if (AdminConstants.DEBUG)
                 AdminUtil.printDebugMsg("   p_src = " + srcKey + " p_mode=" + mode,
                                          2, 1);

                dataSource = new DataSource();
                dataSource.setID(id);
                dataSource.setSession(session);
                // readSourceConfigInfo fills name, type, default language and type operation from
                // the database for this id.
                dataSource.readSourceConfigInfo();

                // store the value for multiple pages
                session.putValue("currSource", dataSource);

                sourceName = dataSource.getName();
                sourceTypeName = dataSource.getType();
                sourceDefaultLang = dataSource.getDefaultLang();
                String type_operation = dataSource.getTypeOperation();

                // getSourceParamForTable with true reads the session key currSource, stored just
                // above, so this call must stay after that store.
                sourceTypeParamTableData = getSourceParamForTable(usrContext, true);
                eventResult.setProperty(s_ID_KEY, sourceId);

                if (mode != null)
                    eventResult.setProperty(s_MODE_KEY, mode);

                if (srcKey != null)
                    eventResult.setProperty("srcKey", srcKey);

                // The type operation code is translated into display text with the session's
                // messages before it goes on the page.
                if (type_operation != null)
                    eventResult.setProperty(s_TYPE_OPERATION_KEY,
                                            DataSourceType.translateTypeOperation(constants, type_operation));

            } else {

                source =
                    (CrawlableSource)session.getValue("newCrawlableSource");
                // Without a wizard object the page cannot be built, so the error page is returned
                // with message 98223.
                if (source == null) {

                     newEventResult.setProperty("ERROR_KEY", constants.getMessage(98223));

                     return newEventResult;
                }
                sourceName   = source.getName();

                sourceTypeName = source.getDataSourceType().getName();
                sourceDefaultLang  = source.getDefaultLang();
                sourceTypeParamTableData = getSourceParamForTable(usrContext, false);
            }

            // store source name in session
            if (sourceName != null)
                session.putValue("dsName", sourceName);

            // set the properties
            setUIXPageText(usrContext, eventResult, "sourceConfig");

            // setUIXPageText above reads the session value dsName, stored just before it, to title
            // edit pages with the source name; the language list is built with the source's
            // current language passed in.
            defaultLangData = CaboUserDefinedSource.getDefaultLanguage(session, sourceDefaultLang);

            setSelectedLinks(usrContext, eventResult, currPage);
        } catch (Exception excep) {
            excep.printStackTrace();
            propErrKey = AdminObject.getBackEndErrorString(excep);
            newEventResult.setProperty("ERROR_KEY",  propErrKey);

            return newEventResult;
        }

        // Each property is set only when it has a value, so a missing type name simply leaves that
        // field empty on the page.
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** _TYPE_NAME_KEY " + sourceTypeName, 2, 1);

        // put data into the UIX page object
        if (sourceName != null)
            eventResult.setProperty(_SOURCE_NAME_KEY, sourceName);

        if (sourceTypeName != null)
            eventResult.setProperty(_TYPE_NAME_KEY, sourceTypeName);

        if (defaultLangData != null)
            eventResult.setProperty(_DEFAULT_LANG_DATA_KEY, defaultLangData);

        if (sourceTypeParamTableData != null)
            eventResult.setProperty(_SOURCE_PARAM_TABLE_KEY, sourceTypeParamTableData);

        return eventResult;
    }

    /**
     * Handles the request and sets up the source parameters. Store them
     * in the midtier object.
     */
    public static void saveStep1ToMidtier(BajaContext bc, PageEvent event)
        throws Exception {
        // Copies step 1 of the create wizard, name, default language and the param_list table,
        // into newCrawlableSource. The type's parameter vector is emptied and refilled from the
        // table rows in order, so afterwards it mirrors the submitted rows one for one.
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("** CaboCrawlableSource.saveStep1ToMidtier BEGIN **", 1, 1);
        HttpServletRequest request = bc.getServletRequest();
        HttpSession session = request.getSession(false);

        CrawlableSource source =
            (CrawlableSource)session.getValue("newCrawlableSource");

        String sourceName  = AdminObject.requestGetParameter(request, "p_name");
        String defaultLang = AdminObject.requestGetParameter(request, "p_default_lang");
        int totalRows = 0;

        // Name and language are set even when the request lacks them, in which case the values
        // become whatever requestGetParameter returns for a missing field.
        source.setName(sourceName);
        source.setDefaultLang(defaultLang);

        // parameter list table
        PageEventFlattenedDataSet dataSet;
        // The flattened data set exposes the submitted table rows of the event; when the table has
        // no rows the current parameter vector is left untouched.
        dataSet = new PageEventFlattenedDataSet(event, "param_list");
        if (dataSet != null && dataSet.getLength() > 0) {
            totalRows = dataSet.getLength();

            if (AdminConstants.DEBUG) {
                AdminUtil.printDebugMsg("     store data into midtier object \n" +
                                        "     total rows = " + totalRows,
                                        2, 1);

            }

            DataObject rowData;
            DataSourceType dsType = source.getDataSourceType();
            java.util.Vector params = dsType.getParameters();

            // A type with no vector yet gets one sized to the row count, attached before filling
            // so the source sees the same object.
            if (params == null) {
                params = new java.util.Vector(totalRows);
                dsType.setParameters(params);
            }

            params.removeAllElements();

            for (int k = 0; k < totalRows; k++) {
                rowData = dataSet.getItem(k);

                // TypeParameter is an inner class of DataSourceType, so each parameter is created
                // through the type object it belongs to.
                DataSourceType.TypeParameter param_o = dsType.new TypeParameter();

                param_o.setName(
                    (String)rowData.selectValue(null, "p_param_name"));
                param_o.setDesc((String)rowData.selectValue(null, "p_param_desc"));
                param_o.setParamValue((String)rowData.selectValue(null, "p_param_value"));
                String paramIdStr = (String)rowData.selectValue(null, "p_param_id");
                // p_param_id must be numeric; otherwise NumberFormatException propagates to the
                // caller and no later rows are read, while the rows already added stay in the
                // vector.
                param_o.setParamId(Integer.parseInt(paramIdStr));

                // encrypted (secret) parameter value
                String encrypt_flag = (String)rowData.selectValue(null,"p_param_encrypt");
                // Only the exact value "Y" marks a parameter as secret; getSourceParamForTable
                // writes Y or N under _PARAM_ENCRYPT_KEY, so a value shown on the page keeps its
                // flag.
                if (encrypt_flag != null && encrypt_flag.equals("Y"))
                    param_o.setEncrypt(true);
                else
                    param_o.setEncrypt(false);

                 if (AdminConstants.DEBUG) {
                   AdminUtil.printDebugMsg("     add param id = " + paramIdStr + "\n" +
                       "     encryptFlag  = " + encrypt_flag, 2, 1);
                 }
                params.addElement(param_o);
            }
        }
    }


    /**
     * Generates the data source parameter page tables for cabo UI.
     */
    public static oracle.cabo.ui.data.DataObjectList getSourceParamForTable(BajaContext bc,
                                                         boolean p_fromDB)
        throws Exception {
        // Builds the parameter table rows. With p_fromDB true the values are read for the source
        // in session key currSource and sorted ascending; otherwise the parameters of
        // newCrawlableSource's type are used, and when none are held yet the type's definitions
        // are read from the database into the shared session entry dataSourceType.
        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("** CaboCrawlableSource.getSourceParamForTable "
                                     + " **   p_fromDB = " + p_fromDB, 1, 1);
        HttpServletRequest request = bc.getServletRequest();
        HttpSession session = request.getSession(false);

        AdminConstants constants = (AdminConstants)
                                   session.getValue("adminConstants");

        ArrayList sourceParamTableData = new ArrayList();
        java.util.Vector params = null;
        DataSource ds=null;
        CrawlableSource source =null;

        int typeId=-1;

        java.util.Iterator paramItr = null;

        if (p_fromDB) {
            if (AdminConstants.DEBUG)
                    AdminUtil.printDebugMsg("      get source param data from database ",
                                            2, 1);

            // currSource is set by processSourceConfig before it calls this method with true.
            ds = (DataSource)session.getValue("currSource");
            int id = ds.getID();
            typeId = ds.getTypeId();

            UserDefinedDataSource udSource = new UserDefinedDataSource();

            UserDefinedDataSourceList userDefinedSourcList = new UserDefinedDataSourceList();
            userDefinedSourcList.setSession(session);

            // The values are read into the parameter collection of a fresh UserDefinedDataSource,
            // whose sorted iterator then gives them in ascending order.
            userDefinedSourcList.readParameterValuesForDataSource(typeId, id,
                udSource.getParameters());

            paramItr = udSource.getSortedParameters(AdminConstants.SORT_ASCENDING);

            params = new java.util.Vector();

            if (paramItr != null) {
                while (paramItr.hasNext())
                {
                    if (AdminConstants.DEBUG)
                        AdminUtil.printDebugMsg("      add source params ",
                                                3, 1);
                    params.addElement(paramItr.next());
                }
            }

        } else {
            source =
                    (CrawlableSource)session.getValue("newCrawlableSource");

            DataSourceType dsType = source.getDataSourceType();
            typeId = dsType.getTypeId();
            params = dsType.getParameters();

            if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("     DataSource Type Id = " + typeId,
                                        2, 1);

            // no parameters yet: read them for the type
            if (params == null || params.isEmpty()) {

                if (AdminConstants.DEBUG)
                    AdminUtil.printDebugMsg("     params == null,      retrieve parameters from type",
                                            2, 1);

                DataSourceType dst =
                    (DataSourceType)session.getValue(
                        "dataSourceType");
                if (dst == null) {
                    dst    = new DataSourceType();

                    session.putValue("dataSourceType", dst);
                }

                // Read failures of the type definitions are only printed; the page is then built
                // from whatever parameter list the type object holds.
                try {
                    // retrieve parameters by type id
                     dst.setSession(session);
                     dst.setTypeId(typeId);
                     dst.readFromDatabase();
                    params = dst.getParameters();
                } catch (Exception ex) {
                     ex.printStackTrace();
                }
            }    // end of retrieving parameters

        } // end else
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     params = " + params, 2, 1);

        DataSourceType.TypeParameter param = null;

        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("     Number of parameters = " +
                               params.size(), 2, 1);

        String paramName=null;
        int paramId =0;
        String paramDesc = null;
        String paramValue = null;
        // Each row starts as a text field and becomes a password field when the parameter is
        // encrypted, so secret values are masked on the page.
        String inputType = "text";
        boolean encrypt =false;

        for (int k = 0; k < params.size(); k++) {

            param = (DataSourceType.TypeParameter)params.elementAt(k);
            if (param != null) {
                 paramName = param.getName();
                 paramDesc = param.getDesc();
                 paramId = param.getParamId();
                encrypt = param.getEncrypt();
                 inputType = "text";
                 paramValue = param.getParamValue();

                if (encrypt)
                    inputType = "password";

                if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg("       Param Name = " + paramName + "\n" +
                                        "       Param Desc = " + paramDesc + "\n" +
                                        "       Param id = " + paramId + "\n" +
                                        "       Param encrypt flag = " + encrypt + "\n" +
                                        "       Param value = " + (encrypt ? "****" : paramValue),
                                        3, 1);

                // Name, description and value are put only when present; the id and the secret
                // flag are always put, even when the other fields are missing.
                DictionaryData data = new DictionaryData();

                if (paramName != null)
                    data.put(_PARAM_NAME_KEY, paramName);

                if (paramDesc != null)
                    data.put(_PARAM_DESC_KEY, paramDesc);

                if (inputType != null)
                    data.put(_INPUT_TYPE_KEY, inputType);

                if (paramValue != null)
                    data.put(_PARAM_VALUE_KEY, paramValue);

                data.put(_PARAM_ID_KEY, new Integer(paramId));
                data.put(_INPUT_TYPE_SECRET_KEY, new Boolean(encrypt));

                // The Y/N flag is the value saveStep1ToMidtier reads back as p_param_encrypt.
                if (encrypt)
                    data.put(_PARAM_ENCRYPT_KEY, "Y");
                else
                    data.put(_PARAM_ENCRYPT_KEY, "N");

                // Rows are inserted at the parameter's position k, keeping row order equal to
                // parameter order.
                sourceParamTableData.add(k, data);
            }
        }    // end for


        return(new ArrayListDataSet(sourceParamTableData));
    }

    /*
     * Determines whether it is global authentication.
     *
     * @param p_src -  indicates the source of the request (e.g. global or web)
     * @param p_mode - indicates whether it is in edit/create mode.
     * @return whether it is global authentication.  true if it is global authentication,
     *  false otherwise.
     */
    public static boolean isGlobalAuth(String p_src, String p_mode) {
    	// when it is from global
        boolean isGlobal = false;

        // Only p_src decides; p_mode is ignored. Worked cases: ("global", "create") gives true,
        // ("web", "edit") gives false, (null, "edit") gives false.
        if (p_src != null && p_src.equals("global"))
            isGlobal=true;

        return isGlobal;
    }


    /*
     * Determines whether it is in edit mode.
     *
     * @param p_src -  indicates the source of the request (e.g. global or web)
     * @param p_mode - indicates whether it is in edit/create mode.
     * @return whether it is in authentication edit mode.  true if it is edit mode,
     *  false otherwise.
     */
    public static boolean isAuthEditMode(String p_src, String p_mode) {
        // Worked cases: ("user", "create") gives false, so callers use the wizard's
        // newCrawlableSource; ("web", "create") gives true; ("user", "EDIT") gives true because
        // mode is compared ignoring case; ("global", null) gives true. Callers use the result to
        // pick editCrawlableSource and to decide whether removals are queued for deletion.
        boolean isEditMode = false;

        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("** CaboCrawlableSource.isAuthEditMode BEGIN **" +
                              "    p_src = " + p_src + "    p_mode = " + p_mode, 1, 1);

        // edit mode is when:
        //  - it is global authentication
        //  - it is in edit mode
        //  - it is a web source in create mode
        //
        if (isGlobalAuth(p_src, p_mode) || (p_mode != null &&
            p_mode.equalsIgnoreCase("edit")) ||
           (p_src!=null && p_src.equalsIgnoreCase("web") &&
            p_mode!= null && p_mode.equalsIgnoreCase("create"))) {
            isEditMode = true;
        }
        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("  isAuthEditMode = " + isEditMode, 3, 1);

         return isEditMode;
    }






 



  public static EventResult processAuth(BajaContext bctx, Page page, PageEvent e)
  {
    // Shows and updates the authentication page, an HTTP basic-auth table and an HTML-form list.
    // In edit mode it works on editCrawlableSource, creating it if missing; otherwise on the
    // wizard's newCrawlableSource. Tables are reloaded from the database unless p_cache is Y in
    // edit mode, so pending row edits survive a redisplay. The tables themselves are built only
    // when the isDatabaseVersion904 check passes.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.processAuth BEGIN **\n   event = "+e+
                              "\n   page = "+page, 1, 1);

    HttpServletRequest   request = bctx.getServletRequest();
    HttpSession session = request.getSession(false);
    AdminConstants client = (AdminConstants)session.getValue("adminConstants");
    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    int extraRowsToAdd = 0;
    page.getName();
    boolean loadFromDB = true;

    try
    {
      String srcKey = AdminObject.requestGetParameter(request, "p_src");
      String modeKey = AdminObject.requestGetParameter(request, "p_mode");
      String idKey = AdminObject.requestGetParameter(request, "p_id");
      String cacheKey = AdminObject.requestGetParameter(request, "p_cache");
      isAuthEditMode(srcKey, modeKey);
      isGlobalAuth(srcKey, modeKey);
      // The request values are echoed onto the result so the page can post them back with its next
      // event.
      if (srcKey != null)
        result.setProperty("srcKey", srcKey);
      if (modeKey != null)
        result.setProperty(s_MODE_KEY, modeKey);
      if (idKey != null)
        result.setProperty(s_ID_KEY, idKey);

      boolean authEditMode = isAuthEditMode(srcKey, modeKey);

      // pending deletions are kept only when the page is redisplayed from the cache
      if ( (cacheKey == null) || ((cacheKey != null) && !cacheKey.equalsIgnoreCase("Y")) )
      {
        // Without p_cache=Y the deletions queued on an earlier visit are dropped, since the tables
        // are then reloaded from the database.
        Vector httpAuthsToDelete = (Vector)session.getValue("httpAuthsToDelete");
        Vector formAuthsToDelete = (Vector)session.getValue("formAuthsToDelete");
        if (httpAuthsToDelete != null)
          httpAuthsToDelete.removeAllElements();
        if (formAuthsToDelete != null)
          formAuthsToDelete.removeAllElements();
      }

      CrawlableSource authSource;
      if (authEditMode)
      {
        authSource = (CrawlableSource)session.getValue("editCrawlableSource");
        if (authSource == null)
        {
          authSource = new CrawlableSource();
          session.putValue("editCrawlableSource", authSource);
        }
        // Edit pages always get the cache flag, and a p_cache of Y keeps the session rows instead
        // of reading the database.
        result.setProperty(s_CACHE_KEY, "Y");
        if ( (cacheKey != null) && cacheKey.equalsIgnoreCase("Y") )
          loadFromDB = false;
      }
      else
      {
        authSource = (CrawlableSource)session.getValue("newCrawlableSource");
        // A user source in create mode without a wizard object is an error; any other source
        // simply gets a fresh object stored under newCrawlableSource.
        if ( (srcKey != null) && srcKey.equalsIgnoreCase("user") && (authSource == null) )
        {
          errorResult.setProperty("ERROR_KEY", client.getMessage(98223));
          return errorResult;
        }
        if (authSource == null)
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg(" reset newCrawlableSource", 2, 1);
          authSource = new CrawlableSource();
          session.putValue("newCrawlableSource", authSource);
        }
      }

      if ( (e != null) && (e.getName() != null) )
      {
        // addRows reads the number of empty rows from the size parameter, then saves the current
        // table so rows typed so far survive the redisplay.
        if (e.getName().equals("addRows"))
        {
          String size = AdminObject.requestGetParameter(request, "size");
          if (size != null)
            extraRowsToAdd = Integer.parseInt(size);
          saveAuthToMidtier(bctx, e);
        }
        else if (e.getName().equals("removeHttpAuth"))
        {
          saveAuthToMidtier(bctx, e);
        }
        else if (e.getName().equals("addFormAuth"))
        {
          saveAuthToMidtier(bctx, e);
          session.removeValue("htmlForm");
          session.putValue("htmlForm", new HTMLForm());
          if (authEditMode)
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../web/form_authentication.jsp?p_mode="+modeKey+"&p_src="+srcKey+"&p_id="+idKey));
          return new EventResult(RedirectUtils.getRedirectPage("../web/form_authentication.jsp"));
        }
        else if (e.getName().equals("removeFormAuth"))
        {
          saveAuthToMidtier(bctx, e);
          int selectedRow = -1;
          String formName = null;
          String formURL = null;
          int formIdToDelete = -1;

          PageEventFlattenedDataSet ds = new PageEventFlattenedDataSet(e, "form_auth_list");
          if ( (ds != null) && (ds.getLength() > 0) )
          {
            selectedRow = SelectionUtils.getSelectedIndex(ds);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg(" == row to delete "+selectedRow, 2, 1);

            if (authEditMode)
            {
              int length = ds.getLength();
              for (int row = 0; row < length; row++)
              {
                DataObject item = ds.getItem(row);
                if (row == selectedRow)
                {
                  formName = (String)item.selectValue(null, "formName");
                  formURL = (String)item.selectValue(null, "formURL");
                  String formId = (String)item.selectValue(null, "p_form_id");
                  if (formId != null)
                  {
                    // An unparsable id is ignored, leaving formIdToDelete at -1 so the match
                    // relies on name and URL alone.
                    try
                    {
                      formIdToDelete = Integer.parseInt(formId);
                    }
                    catch (Exception exp)
                    {
                    }
                  }
                }
              }
              if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg(" == Delete form name -> "+formName+
                                        "\n           form URL ->"+formURL+
                                        "\n           formIdToDelete -> "+formIdToDelete, 3, 1);
            }
          }

          if (authEditMode)
          {
            Vector formAuthList = authSource.getFormAuthList();
            if (formAuthList != null)
            {
              int rowToRemove = -1;
              int size = formAuthList.size();
              if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg(" number of forms "+size, 3, 1);

              // The loop does not stop at a match: if two entries match, each one with a positive
              // id is queued, and only the last matching row is removed from the list.
              for (int row = 0; row < size; row++)
              {
                HTMLForm aform = (HTMLForm)formAuthList.elementAt(row);
                String name = aform.m_name;
                String url = aform.getURL();
                int formId = aform.m_formId;
                if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg(" row "+row+"\n  form name = "+name+
                                          "\n  form URL = "+url+"\n  form id = "+formId, 3, 1);

                if ( ((name != null) && name.equals(formName) && (url != null) && url.equals(formURL)) ||
                     ((formIdToDelete > 0) && (formId == formIdToDelete)) )
                {
                  // forms already stored in the database are deleted on save
                  if (formId > 0)
                  {
                    Vector formAuthsToDelete = (Vector)session.getValue("formAuthsToDelete");
                    if (formAuthsToDelete == null)
                    {
                      formAuthsToDelete = new Vector();
                      session.putValue("formAuthsToDelete", formAuthsToDelete);
                    }
                    formAuthsToDelete.addElement(aform);
                    if (AdminConstants.DEBUG)
                      AdminUtil.printDebugMsg(" ==DB: add to formAuthsToDelete", 3, 1);
                  }
                  rowToRemove = row;
                }
              }
              // rowToRemove stays -1 when nothing matched, so the list is left as it was.
              if (rowToRemove >= 0)
              {
                formAuthList.removeElementAt(rowToRemove);
                if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg("\n ==> remove row "+rowToRemove+" from Midtier", 3, 1);
              }
            }
          }
          else
          {
            Vector formAuthList =
              ((CrawlableSource)session.getValue("newCrawlableSource")).getFormAuthList();
            // The bounds check makes a selection of -1, or one past the end of the list, remove
            // nothing.
            if ( (selectedRow >= 0) && (formAuthList.size() > selectedRow) )
              formAuthList.removeElementAt(selectedRow);
          }
        }
        else if (e.getName().equals("saveToDB"))
        {
          // saveToDB writes the table to the session and then to the database; loadFromDB makes
          // the redisplay read the stored rows back.
          saveAuthToMidtier(bctx, e);
          saveAuthToDB(bctx);
          loadFromDB = true;
          // A web source in create mode leaves for the web source list once authentication is
          // saved.
          if ( (srcKey != null) && srcKey.equalsIgnoreCase("web") &&
               (modeKey != null) && modeKey.equalsIgnoreCase("create") )
            return new EventResult(RedirectUtils.getRedirectPage("sources_web_list.jsp"));
        }
      }

      // This DataSource is used only for the version check that decides whether the authentication
      // tables are built.
      DataSource source = new DataSource();
      source.setSession(session);
      if (source.isDatabaseVersion904())
      {
        DataObjectList httpAuthList = getHTTPAuthForTable(bctx, loadFromDB, extraRowsToAdd);
        result.setProperty(s_HAUTH_TABLE_KEY, httpAuthList);
        DataObjectList formAuthList = getFormAuthForTable(bctx, loadFromDB);
        result.setProperty(s_FORM_TABLE_KEY, formAuthList);
      }
      // Titles, cancel page, ACL options and side links are added after the tables, for every
      // event that did not redirect.
      setUIXPageText(bctx, result, "auth");
      setSelectedLinks(bctx, result, page);
      return result;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(exp));
      return errorResult;
    }
  }

  public static EventResult processFormAuth(BajaContext bctx, Page page, PageEvent e)
  {
    // Steps through registering an HTML login form, keeping its progress in HTMLForm.m_state of
    // session key htmlForm. With no state the page becomes noForm; regForm fetches the form page
    // at p_formURL and renders it with the current request URL as action (dispForm); the next
    // request without an event submits the filled form and shows the response (verifyForm);
    // saveFormToMidtier in verifyForm appends the form through addToFormList and returns to the
    // authentication page.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.processFormAuth BEGIN *\n   event = "+e+
                              "\n   page = "+page, 1, 1);

    HttpServletRequest   request = bctx.getServletRequest();
    HttpSession session = request.getSession(false);
    AdminConstants client = (AdminConstants)session.getValue("adminConstants");
    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
    {
      String srcKey = AdminObject.requestGetParameter(request, "p_src");
      String modeKey = AdminObject.requestGetParameter(request, "p_mode");
      String idKey = AdminObject.requestGetParameter(request, "p_id");
      isGlobalAuth(srcKey, modeKey);
      if (srcKey != null)
        result.setProperty("srcKey", srcKey);
      if (modeKey != null)
        result.setProperty(s_MODE_KEY, modeKey);
      if (idKey != null)
        result.setProperty(s_ID_KEY, idKey);

      // htmlForm must exist, put there by the addFormAuth event; without it the next line throws
      // and the generic catch returns the error page.
      HTMLForm aform = (HTMLForm)session.getValue("htmlForm");
      String state = aform.m_state;
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("   State = "+state+"\n   form URL = "+aform.getURL(), 2, 1);

      if ( (e != null) && (e.getName() != null) )
      {
        if (e.getName().equals("regForm"))
        {
          // keep the source parameters for the following wizard steps
          if ( (modeKey != null) && (srcKey != null) )
          {
            session.removeValue("formWizardHiddenField");
            Vector hiddenFields = new Vector();
            hiddenFields.addElement(srcKey);
            hiddenFields.addElement(modeKey);
            hiddenFields.addElement(idKey);
            session.putValue("formWizardHiddenField", hiddenFields);
          }
          String formURL = AdminObject.requestGetParameter(request, "p_formURL");
          // Creating the URL only validates it: a malformed value throws MalformedURLException,
          // caught below and shown with its own message.
          new URL(formURL);
          aform.setURL(formURL);
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   Form URL = "+formURL, 2, 1);

          String autoRegister = AdminObject.requestGetParameter(request, "p_auto_register");
          // p_auto_register N sends the user to manual form entry, handled by processManualForms,
          // instead of fetching the page.
          if ( (autoRegister != null) && autoRegister.equals("N") )
          {
            if ( (srcKey != null) && (modeKey != null) )
              return new EventResult(RedirectUtils.getRedirectPage(
                       "../web/manual_add_form.jsp?p_mode="+modeKey+"&p_src="+srcKey+"&p_id="+idKey));
            return new EventResult(RedirectUtils.getRedirectPage("../web/manual_add_form.jsp"));
          }

          aform.m_state = "dispForm";
          state = "dispForm";
          result.setProperty(s_PROCESS_STATE_KEY, "dispForm");
          // HttpUtils.getRequestURL rebuilds the request URL without its query string; it is
          // quoted and given to processPage as the action for the rendered form.
          StringBuffer requestURL = HttpUtils.getRequestURL(request);
          String actionURL = new String(requestURL);
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   Action URL "+actionURL, 2, 1);

          StringWriter writer = new StringWriter();
          try
          {
            HTMLFormHandler.processPage(aform, "\""+actionURL+"\"", writer);
          }
          catch (IOException exp)
          {
            // A failure to fetch the form page is reported with message 99507 naming the URL.
            exp.printStackTrace();
            errorResult.setProperty("ERROR_KEY", client.getMessage(99507, formURL, null, null, null, null));
            return errorResult;
          }
          String pageContent = writer.toString();
          if (pageContent != null)
            result.setProperty(s_PAGE_CONTENT_KEY, pageContent);
        }
        else if (e.getName().equals("saveFormToMidtier") && (state == "verifyForm"))
        {
          // The form is appended to the source's form list and leaves the session; the saved src,
          // mode and id then choose where to return.
          addToFormList(bctx);
          Vector hiddenFields = (Vector)session.getValue("formWizardHiddenField");
          if ( (hiddenFields != null) && (hiddenFields.size() >= 3) )
          {
            srcKey = (String)hiddenFields.elementAt(0);
            modeKey = (String)hiddenFields.elementAt(1);
            idKey = (String)hiddenFields.elementAt(2);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("  Restore hidden element \n   p_src = "+srcKey+
                                      "\n   p_mode = "+modeKey+"\n   p_id = "+idKey, 3, 1);
          }
          boolean authEditMode = isAuthEditMode(srcKey, modeKey);
          session.removeValue("formWizardHiddenField");
          // Edit, web and global callers return to the authentication page with p_cache=Y so the
          // pending lists are kept; the create wizard returns to step 2.
          if (authEditMode)
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey));
          return new EventResult(RedirectUtils.getRedirectPage("../sources/user_crawlable_new2.jsp"));
        }
      }
      else
      {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("   Null Event", 2, 1);

        // Without an event the stored state decides the step: null starts at noForm, noForm stays,
        // and dispForm moves on to verifyForm.
        if (state == null)
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   set state to noForm", 3, 1);
          aform.m_state = "noForm";
          result.setProperty(s_PROCESS_STATE_KEY, "noForm");
        }
        else if (state == "noForm")
        {
          result.setProperty(s_PROCESS_STATE_KEY, "noForm");
        }
        else if (state == "dispForm")
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("wizard step 2, form URL = "+aform.getURL(), 2, 1);

          aform.m_state = "verifyForm";
          result.setProperty(s_PROCESS_STATE_KEY, "verifyForm");
          StringWriter writer = new StringWriter();
          // The filled values in this request are submitted to the registered form and the
          // response is written into the page content.
          HTMLFormHandler.submitFormRequest(aform, request, writer);
          String pageContent = writer.toString();
          if (pageContent != null)
            result.setProperty(s_PAGE_CONTENT_KEY, pageContent);

          Vector hiddenFields = (Vector)session.getValue("formWizardHiddenField");
          if ( (hiddenFields != null) && (hiddenFields.size() >= 3) )
          {
            srcKey = (String)hiddenFields.elementAt(0);
            modeKey = (String)hiddenFields.elementAt(1);
            idKey = (String)hiddenFields.elementAt(2);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("   Restore hidden element \n   p_src = "+srcKey+
                                      "\n   p_mode = "+modeKey+"\n   p_id = "+idKey, 3, 1);
          }
        }
      }

      // Intro text depends on both states. A first visit sets m_state to noForm while state stays
      // null, so neither branch sets text; a later noForm visit takes the else branch; a regForm
      // event sets dispForm and gets the other text; the verifyForm step gets none.
      if ( (aform.m_state != null) && (state != "noForm") )
      {
        if (aform.m_state == "dispForm")
          result.setProperty("introTxtKey", client.getMessage(98072));
      }
      else
        result.setProperty("introTxtKey", client.getMessage(98071));

      String cancelPage;
      // Cancel target: web returns to the authentication page with cache and ids, global to the
      // global authentication page, other edit modes to the authentication page with cache, and
      // the create wizard to step 2.
      if ( (srcKey != null) && srcKey.equals("web") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else if ( (srcKey != null) && srcKey.equals("global") )
        cancelPage = "../sources/source_authentication.jsp?p_src=global";
      else if ( (modeKey != null) && modeKey.equals("edit") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else
        cancelPage = "../sources/user_crawlable_new2.jsp";
      result.setProperty("cancelPageKey", cancelPage);
      return result;
    }
    catch (MalformedURLException exp)
    {
      exp.printStackTrace();
      // The exception's own message is shown rather than a back-end error string.
      errorResult.setProperty("ERROR_KEY", exp.getMessage());
      return errorResult;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(exp));
      return errorResult;
    }
  }

  public static EventResult processManualForms(BajaContext bctx, Page page, PageEvent e)
  {
    // Manual form entry: form name, action URL, success URL and control name/value rows go into
    // the session htmlForm. addRows and removeFormControl save the page and redisplay it; Apply
    // saves, appends the form to the source's form list and returns to the page matching p_src and
    // p_mode, with p_cache=Y where the authentication page should keep its session lists.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** processManualForms BEGIN\n   event = "+e+
                              "\n   page = "+page, 1, 1);

    HttpServletRequest   request = bctx.getServletRequest();
    HttpSession session = request.getSession(false);
    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    int extraRowsToAdd = 0;

    try
    {
      String srcKey = AdminObject.requestGetParameter(request, "p_src");
      String modeKey = AdminObject.requestGetParameter(request, "p_mode");
      String idKey = AdminObject.requestGetParameter(request, "p_id");
      if (srcKey != null)
        result.setProperty("srcKey", srcKey);
      if (modeKey != null)
        result.setProperty(s_MODE_KEY, modeKey);
      if (idKey != null)
        result.setProperty(s_ID_KEY, idKey);

      // htmlForm is created by the addFormAuth event of processAuth; without it the field reads
      // below throw and the error page is returned.
      HTMLForm aform = (HTMLForm)session.getValue("htmlForm");

      if ( (e != null) && (e.getName() != null) )
      {
        if (e.getName().equals("addRows"))
        {
          String size = AdminObject.requestGetParameter(request, "size");
          if (size != null)
            extraRowsToAdd = Integer.parseInt(size);
          // addRows saves before building the table so typed controls survive and the empty rows
          // are appended after them.
          saveHTMLFormToMidtier(bctx, e);
        }
        else if (e.getName().equals("removeFormControl"))
        {
          saveHTMLFormToMidtier(bctx, e);
        }
        else if (e.getName().equals("Apply"))
        {
          saveHTMLFormToMidtier(bctx, e);
          // Apply must save the page first so addToFormList appends the form with its latest
          // controls.
          addToFormList(bctx);
          session.removeValue("formWizardHiddenField");
          if ( (srcKey != null) && srcKey.equals("web") )
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey));
          if ( (srcKey != null) && srcKey.equals("global") )
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_src=global&p_cache=Y"));
          if ( (modeKey != null) && modeKey.equals("edit") )
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey));
          // The create wizard returns to its authentication step.
          return new EventResult(RedirectUtils.getRedirectPage("../sources/user_crawlable_new2.jsp"));
        }
      }

      String formName = aform.m_name;
      String actionURL = aform.m_action;
      String successURL = aform.m_successURL;
      if (formName != null)
        result.setProperty(s_FORM_NAME_KEY, formName);
      if (actionURL != null)
        result.setProperty(s_ACTION_URL_KEY, actionURL);
      if (successURL != null)
        result.setProperty(s_SUCCESS_URL_KEY, successURL);

      // The control table is built after the event, so a removed row is gone and the requested
      // empty rows follow the saved ones.
      DataObjectList formControlList = getFormControlsForTable(bctx, extraRowsToAdd);
      result.setProperty(s_FORM_CTL_TABLE_KEY, formControlList);

      // Same cancel rules as processFormAuth.
      String cancelPage;
      if ( (srcKey != null) && srcKey.equals("web") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else if ( (srcKey != null) && srcKey.equals("global") )
        cancelPage = "../sources/source_authentication.jsp?p_src=global";
      else if ( (modeKey != null) && modeKey.equals("edit") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else
        cancelPage = "../sources/user_crawlable_new2.jsp";
      result.setProperty("cancelPageKey", cancelPage);
      return result;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(exp));
      return errorResult;
    }
  }




  
  /** Property key on crawlable source page */

  /** Table column keys for the authentication and form tables */
  
  /** Save the HTML form contents from the page into the form kept in the session */
  public static void saveHTMLFormToMidtier(BajaContext p_ctxt, PageEvent p_event) throws Exception
  {
    // Overwrites name, action URL and success URL of the session htmlForm from the request and
    // rebuilds its m_elements from the form_control_list table. The selected row is skipped
    // whatever the event, so with rows a, b, c and b selected the list becomes a and c.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** saveHTMLFormToMidtier BEGIN **", 1, 1);
    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);
    AdminObject.requestGetParameter(req, "p_id");
    // get current selected row index
    int rowToDelete = -1;
    // htmlForm must be in the session; a missing one throws NullPointerException at the first
    // field write.
    HTMLForm htmlForm = (HTMLForm) session.getValue("htmlForm");
    String formName = AdminObject.requestGetParameter(req, "p_formName");
    String actionURL = AdminObject.requestGetParameter(req, "p_actionURL");
    String successURL = AdminObject.requestGetParameter(req, "p_successURL");

    htmlForm.m_name = formName;
    htmlForm.m_action = actionURL;
    htmlForm.m_successURL = successURL;
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("Saving Form -> form name = "+formName+
            "\n      action URL = "+actionURL + "\n      success URL = "+ successURL, 2, 1);

    Vector formControlLst = htmlForm.m_elements;
    // The existing controls are cleared first, so an empty table leaves the form with no controls.
    formControlLst.removeAllElements();
    // remove the current selected row from the table
    DataObjectList dol = new PageEventFlattenedDataSet(p_event, "form_control_list");
    if (dol != null && dol.getLength() > 0)
    {
      rowToDelete = SelectionUtils.getSelectedIndex(dol);
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("    rowToDelete " + rowToDelete, 3, 1);      
      for (int i =0; i < dol.getLength(); i++)
      {
        DataObject dob = dol.getItem(i);
        if ((dob != null) && (i != rowToDelete))
        {
          String name = (String) dob.selectValue(null, "name");
          String value = (String) dob.selectValue(null, "value");
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("    control name = "+name+"      control value = "+value, 3, 1);
          // Each control is stored as Pair(name, value), the shape getFormControlsForTable reads
          // back.
          formControlLst.addElement(new Pair(name, value));
        }
      }
    }   
  }
  
  /** Add a form to user's form list */
  static void addToFormList(BajaContext p_ctxt) throws Exception
  {
    // Appends the session htmlForm to the form list of editCrawlableSource or newCrawlableSource,
    // chosen by isAuthEditMode, then removes htmlForm from the session so a later addFormAuth
    // starts fresh.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** CaboCrawlableSource.addToFormList BEGIN **", 1, 1);
    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);    
    HTMLForm htmlForm = (HTMLForm) session.getValue("htmlForm");
    CrawlableSource source = null;
    String mode = AdminObject.requestGetParameter(req, "p_mode");
    String srcType = AdminObject.requestGetParameter(req, "p_src");
    boolean isEditMode = false;
     
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("  p_mode = "+mode+ "\n  p_src = " +srcType + "\n isEditMode = "+
          isEditMode, 3, 1);
    // fall back to the source type and mode kept in the session
    if (mode == null || mode.trim().length() <= 0 || !(mode.equals("edit") || mode.equals("create")))
    {
      // Only edit and create count as usable modes; for anything else the values saved by the
      // regForm step are used, element 0 as source and element 1 as mode, for example when p_mode
      // is missing.
      Vector vals = (Vector) session.getValue("formWizardHiddenField");
      if (vals != null && vals.size() >= 3)
      {
        srcType = (String) vals.elementAt(0);
        mode = (String) vals.elementAt(1);
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "  ==> Restore hidden value from session \n      p_mode = "+mode+
           "\n      p_src = " +srcType, 3, 1);
      }    
    }
    
    if (isAuthEditMode(srcType, mode))
      source = (CrawlableSource) session.getValue("editCrawlableSource");
    else
      source = (CrawlableSource) session.getValue("newCrawlableSource");
      
    // The chosen session source must exist; a missing one throws NullPointerException to the
    // caller.
    Vector formAuthLst = source.getFormAuthList();
    if (formAuthLst == null)
    {
      formAuthLst = new Vector();
      source.setFormAuthList(formAuthLst);
    }
    // The form keeps its m_formId; saveAuthToDB later stores only forms whose id is negative.
    formAuthLst.addElement(htmlForm);
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("  formAuthLst " +formAuthLst);
    // remove form from session
    session.removeValue("htmlForm");
  }
  
  /** get all form control names and values for table display */
  public static DataObjectList getFormControlsForTable(BajaContext p_ctxt, int p_rowsToAdd) throws Exception
  {
    // Rows come from the Pair list of the session htmlForm followed by p_rowsToAdd empty rows;
    // without htmlForm only the empty rows are returned.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** getFormControlsForTable  **   p_rowToAdd = "+p_rowsToAdd, 1, 1);

    HttpSession session = (p_ctxt.getServletRequest()).getSession(false);    
    AdminConstants adminConstants = (AdminConstants) session.getValue("adminConstants");          
    // read control data from the session
    ArrayList data = new ArrayList();      
    HTMLForm htmlForm = (HTMLForm) session.getValue("htmlForm");

    if (htmlForm != null)
    {
      Vector formControlLst = htmlForm.m_elements;
      
      if (formControlLst != null)
      {
        for (int i = 0; i <formControlLst.size(); i++)
        {
          Pair pair = (Pair) formControlLst.elementAt(i);
          String name = (String) pair.first;
          String value = (String) pair.second;
          if (AdminConstants.DEBUG)  
            AdminUtil.printDebugMsg("       control name = "+name+ "\n       control value = " +value, 3, 1);
          DictionaryData dt = new DictionaryData();
          if (name != null)
            dt.put(s_CONTRL_NAME_KEY, name);
          if (value != null)
            dt.put(s_CONTRL_VALUE_KEY, value);
        
          data.add(i, dt);
        }
      }      
    }
    
    // add the requested number of empty rows
    for (int i = 0; i < p_rowsToAdd; i++)
    {
      DictionaryData dt = new DictionaryData();
      data.add(dt);
    }
    return new ArrayListDataSet(data);
  }

  /** Initializes UIX page. This includes setting the page text, the ACL data and other
    * property key/value       */
  public static void setUIXPageText(BajaContext p_ctxt, EventResult p_result,
                                    String subType) throws Exception
  {
    // Sets headerKey, introTxtKey and cancelPageKey from p_src, p_mode and subType, then always
    // sets the ACL option list. A property is set only when a value was found, so for example a
    // table source with subType auth gets only the cancel page.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** CaboCrawlableSource.setUIXPageText BEGIN ", 1, 1);
    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);
    AdminConstants adminConstants = (AdminConstants) session.getValue("adminConstants");
    String pageTitle=null, headerMsg = null, cancelPage = null;
    String srcType = AdminObject.requestGetParameter(req, "p_src");
    String mode = AdminObject.requestGetParameter(req, "p_mode");
    
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("    p_src = " +srcType + "\n p_mode = "+ mode, 2, 1);

    // Web sources in edit mode get the same title whatever the subtype; in create mode the subtype
    // chooses title and intro, and an unknown subtype sets only the cancel page.
    if (srcType != null && srcType.equals("web"))
    {
      if (mode != null && mode.equalsIgnoreCase("edit"))
      {
        pageTitle = adminConstants.getMessage(80475);
        headerMsg = adminConstants.getMessage(98910);
        cancelPage = "sources_web_list.jsp";
      }
      else
      {
        if (subType != null)
        {
          if (subType.equals("auth"))
          {
            pageTitle = adminConstants.getMessage(98906);
            headerMsg = adminConstants.getMessage(98063);
          }
          else if (subType.equals("crawlingParam"))
          {
            pageTitle = adminConstants.getMessage(98911);
            headerMsg = adminConstants.getMessage(98135);
          }
          else if (subType.equals("acl"))
          {
            pageTitle = adminConstants.getMessage(98907);
            headerMsg = adminConstants.getMessage(98073);
            p_result.setProperty("introTxt2Key", adminConstants.getMessage(98241));
          }
        }
        cancelPage = "sources_web_list.jsp";
      }
    }
    else if (srcType != null && srcType.equalsIgnoreCase("table"))
    {
      // Table sources get titles only for the acl subtype, with separate edit and create texts;
      // the cancel page is always the table list.
      if (mode != null && mode.equalsIgnoreCase("edit"))
      {
        if (subType != null && subType.equals("acl"))
        {
          pageTitle = adminConstants.getMessage(21305);
          headerMsg = adminConstants.getMessage(98239);
        }
      }      
      else
      {
        if (subType != null && subType.equals("acl"))
        {
          pageTitle = adminConstants.getMessage(98240);
          headerMsg = adminConstants.getMessage(98073);
          p_result.setProperty("introTxt2Key", adminConstants.getMessage(98241));
        }
      }
      cancelPage = "sources_table_list.jsp";
    }
    else if (srcType != null && srcType.equalsIgnoreCase("file"))
    {
      // File sources in edit mode use the same texts for acl and attr_map; in create mode each has
      // its own, and acl adds a second intro line.
      if (mode != null && mode.equalsIgnoreCase("edit"))
      {
        if (subType != null && subType.equals("acl"))
        {
          pageTitle = adminConstants.getMessage(98243);
          headerMsg = adminConstants.getMessage(98244);
        }
        else if (subType != null && subType.equals("attr_map"))
        {
          pageTitle = adminConstants.getMessage(98243);
          headerMsg = adminConstants.getMessage(98244);
        }
      }      
      else
      {
        if (subType != null && subType.equals("acl"))
        {
          pageTitle = adminConstants.getMessage(98242);
          headerMsg = adminConstants.getMessage(98073);
          p_result.setProperty("introTxt2Key", adminConstants.getMessage(98241));
        }
        else if (subType != null && subType.equals("attr_map"))
        {
          pageTitle = adminConstants.getMessage(98248);
          headerMsg = adminConstants.getMessage(98156);
        }         
      }
      cancelPage = "sources_file_list.jsp";
    }    
    else if (srcType != null &&  (srcType.equals("oracle") ||
                srcType.equals("portal")))
    {
      // These two p_src values share fixed texts and the same cancel page whatever the mode or
      // subtype.
      pageTitle = adminConstants.getMessage(98236);
      headerMsg = adminConstants.getMessage(98237);
      cancelPage = "oracle_source_list.jsp";
    }
    else if (srcType != null && srcType.equals("federated"))
    {
      // Federated sources get a title only, chosen by mode.
      if (mode != null && mode.equalsIgnoreCase("edit"))
        pageTitle = adminConstants.getMessage(98144);
      else
        pageTitle = adminConstants.getMessage(98142);
      cancelPage = "oracle_source_list.jsp";
    }
    else if (srcType != null && srcType.equals("email"))  
    {
      // E-mail sources in edit mode get a title only; in create mode a title and intro.
      if (mode != null && mode.equalsIgnoreCase("edit"))
        pageTitle = adminConstants.getMessage(80497);
      else
      {
        pageTitle = adminConstants.getMessage(80499);
        headerMsg = adminConstants.getMessage(80492);      
      }
      cancelPage = "email_list.jsp";
    }
    else if (srcType != null && srcType.equals("global"))    
    {
      // Global authentication sets texts only for the auth subtype; other subtypes set nothing.
      if (subType != null && subType.equals("auth"))
      {
        pageTitle = adminConstants.getMessage(21106);
        headerMsg = adminConstants.getMessage(92106);
        cancelPage = "../sources/source_authentication.jsp?p_src=global";
      }
    }
    else
    {
      if (mode != null && mode.equalsIgnoreCase("edit"))
      {
        // Other sources, such as user-defined ones, put the session's dsName into the edit title
        // through message 98995; without a name a plain title is used.
        String name = (String) session.getValue("dsName");
        if (name != null)
          pageTitle = adminConstants.getMessage(98995, name, null, null, null, null);
        else
          pageTitle = adminConstants.getMessage(92552);
        
        headerMsg = adminConstants.getMessage(92553);
      }
      else
      {
        pageTitle = adminConstants.getMessage(98247);
        headerMsg = adminConstants.getMessage(80236);
      }
      
      // The cancel page follows the session value sourceType, the same value createSourceWizard
      // reads.
      String sourceType = (String) session.getValue("sourceType");
      // based on source type, get cancel page 
      if (sourceType != null && sourceType.equals("oracle"))
        cancelPage = "oracle_source_list.jsp";
      else
        cancelPage = "user_source_list.jsp";
    }
    
    if (pageTitle != null) p_result.setProperty("headerKey", pageTitle);
    if (headerMsg != null) p_result.setProperty("introTxtKey", headerMsg);
    if (cancelPage != null) p_result.setProperty("cancelPageKey", cancelPage);
    
    // add all static acl data for uix page tableData display
    if (srcType != null &&
         (srcType.equals("web") || srcType.equals("email") ||
          srcType.equals("file") || srcType.equals("table")))
      p_result.setProperty(s_ACL_DATA_KEY, getACLOptionsData(p_ctxt, null));
    else
      p_result.setProperty(s_ACL_DATA_KEY, getACLOptionsData(p_ctxt, "ALL"));            
  }
  
  /** Gets all HTTP Authentication to present in table format 
   * @param fromDB reload data from database if true, otherwise, load from the current session*/

  public static DataObjectList getHTTPAuthForTable(BajaContext p_ctxt, boolean fromDB, int p_rowsToAdd)
          throws Exception
  {    
    // Builds the basic-auth rows from the source's list. In edit mode with fromDB the list is
    // re-read, with data source id -1 for global authentication and p_id otherwise, and replaces
    // the session source's list. Each row carries host, realm, user, password, state and the id
    // when positive; p_rowsToAdd empty rows marked new follow.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** CaboCrawlableSource.getHTTPAuthForTable  **" +
            "\n fromDB "+fromDB + "   p_rowToAdd = "+p_rowsToAdd, 1, 1);

    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);
    AdminConstants adminConstants = (AdminConstants) session.getValue("adminConstants");
    CrawlableSource source = null;
    UrlAuthenticationList dsHTTPAuth = null;
    String dataSourceId = null;
    String mode = AdminObject.requestGetParameter(req, "p_mode");
    String srcType = AdminObject.requestGetParameter(req, "p_src");
    ArrayList data = new ArrayList();      
    // if p_mode is edit then read edit object instead of using the new source object
    boolean isEditMode = isAuthEditMode(srcType, mode);
    boolean isGlobalAuth = isGlobalAuth(srcType, mode);
    if (isEditMode)
    {
      // editCrawlableSource is created by processAuth or saveAuthToMidtier before this runs; a
      // missing one throws at the list read.
      source = (CrawlableSource) session.getValue("editCrawlableSource");      
      // read auth from database
      if (fromDB)
      {
        // p_id is parsed only for non-global sources, so global authentication works without it.
        dataSourceId = AdminObject.requestGetParameter(req, "p_id");
        dsHTTPAuth = new UrlAuthenticationList();       
        dsHTTPAuth.setSession(session);
        if (isGlobalAuth)
          dsHTTPAuth.setDataSourceId(-1);
        else
          dsHTTPAuth.setDataSourceId(Integer.parseInt(dataSourceId));
        dsHTTPAuth.readHTTPAuth();
        source.setBasicAuthList(dsHTTPAuth.getHTTPAuthList());
      }
    }
    else
      source = (CrawlableSource) session.getValue("newCrawlableSource");      
          
    Vector authList = source.getBasicAuthList();    
    int authCount = 0; 
    if (authList != null)
      authCount = authList.size();
      
    for (int j = 0; j < authCount;j++)
    {
      UrlAuthentication auth = (UrlAuthentication) authList.elementAt(j);
      // Null entries produce no row.
      if (auth == null) continue;
      String host = auth.getHostName();
      String realm = auth.getRealm();
      String userName = auth.getUserName();
      String pwd = auth.getPassword();
      String state = auth.getState();
      int id = auth.getAuthId();
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("       host = "+host+ "\n       realm = " +
               realm + "\n       userName = " +userName + "\n       auth id = "+ id
               + "\n       curr state = " + state, 3, 1);
            
      DictionaryData dt = new DictionaryData();
      if (host != null) dt.put(s_HOST_NAME_KEY, host);
      if (realm != null) dt.put(s_REALM_KEY, realm);
      if (userName != null) dt.put(s_USER_NAME_KEY, userName);
      if (pwd != null) dt.put(s_PWD_KEY, pwd);
      if (state != null) dt.put("currStateKey", state);
      // Ids of 0 or below are left out, so rows not yet stored post back without an id.
      if (id > 0) dt.put(s_AUTH_ID_KEY, new Integer(id));
      data.add(j, dt);
    }
    
    // add the requested number of empty rows
    for (int k = 0; k < p_rowsToAdd; k++) {
      if (AdminConstants.DEBUG)  AdminUtil.printDebugMsg("     Add empty row ", 2, 1);
      DictionaryData dt = new DictionaryData();
      // Empty rows are marked new so saveAuthToDB inserts them in edit mode and their removal is
      // not queued for deletion.
      dt.put("currStateKey", "new");
      data.add(dt);
    }
    return new ArrayListDataSet(data);
  }
  
  
  /** Gets all Form Authentication to present in table format */
    
  public static DataObjectList getFormAuthForTable(BajaContext p_ctxt, boolean fromDB)
  throws Exception
  {      
    // Builds the HTML-form rows. In edit mode with fromDB the forms are read from the database for
    // p_id, or for id -1 with global authentication, using the JDBC connection in session key
    // connection, and replace the session source's list. Each row carries its list index under
    // s_ID_KEY and the stored form id only when positive.
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** CaboCrawlableSource.getFormAuthForTable  **" +
            "\n fromDB "+fromDB, 1, 1);
              
    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);
    AdminConstants adminConstants = (AdminConstants) session.getValue("adminConstants");
    CrawlableSource source = null;
    Vector vFormList = null;
    String dataSourceId = null;    
    String mode = AdminObject.requestGetParameter(req, "p_mode");
    String srcType = AdminObject.requestGetParameter(req, "p_src");
    ArrayList data = new ArrayList();      
    // if p_mode is edit then read edit object instead of using the new source object
    boolean isEditMode = isAuthEditMode(srcType, mode);
    boolean isGlobalAuth = isGlobalAuth(srcType, mode);
    if (isEditMode)
    {
      source = (CrawlableSource) session.getValue("editCrawlableSource");  
      if (fromDB)
      {
        // read auth from database
        dataSourceId = AdminObject.requestGetParameter(req, "p_id"); 
        Connection conn = (Connection) session.getValue("connection");
        if (isGlobalAuth)
          vFormList = HTMLFormHandler.readDSFormFromDB(conn, -1); 
        else
          vFormList = HTMLFormHandler.readDSFormFromDB(conn, Integer.parseInt(dataSourceId)); 
          
        source.setFormAuthList(vFormList);
      }    
    }
    else
      source = (CrawlableSource) session.getValue("newCrawlableSource");      
      
    vFormList = source.getFormAuthList();
    int i = 0;
    if (vFormList != null)
      i = vFormList.size();
      
    for (int j = 0; j < i; j++)
    {
      HTMLForm form = (HTMLForm) vFormList.elementAt(j);
      if (form == null) continue;
      String formName = form.m_name;
      int id = form.m_formId;
      String formURL = form.getURL();
      String actionURL = form.m_action;
      String successURL = form.m_successURL;
      if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("   -- form name = "+formName+
            "\n      form id = " +id + "\n      form url = " +formURL + 
            "\n      action URL = " +actionURL + "\n      success URL = " + successURL, 3, 1);

      DictionaryData dt = new DictionaryData();
      // The row id is the list index j, not the stored form id.
      dt.put(s_ID_KEY, new Integer(j));
      if (formName != null) 
        dt.put(s_NAME_KEY, formName);
      if (id > 0) 
        dt.put(s_FORM_ID_KEY, new Integer(id));
      if (formURL != null) 
        dt.put(s_FORM_URL_KEY, formURL);
      if (actionURL != null) 
        dt.put(s_ACTION_URL_KEY, actionURL);
      if (successURL != null) 
        dt.put(s_SUCCESS_URL_KEY, successURL);
        
      data.add(j, dt);
    }
    return new ArrayListDataSet(data);
  }






  
  
  public static void saveAuthToMidtier(BajaContext context, PageEvent event) throws Exception
  {
    // Rebuilds the basic-auth list from the http_auth_list table. A fresh vector replaces the
    // source's list before reading, so the session list always equals the submitted rows. On
    // removeHttpAuth the selected row is dropped, and in edit mode a dropped row not marked new is
    // queued in httpAuthsToDelete. Example in edit mode: rows A stored and B new, with A selected,
    // gives list [B] and queue [A].
    if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAuthToMidtier BEGIN **", 1, 1);
    
    HttpServletRequest request = context.getServletRequest();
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
      
      // The edit object is created on demand, so this works even before processAuth ran.
      if (aSource == null)
      {
        aSource = new CrawlableSource();
        session.putValue("editCrawlableSource", aSource);
      }     
      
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
      // In create mode newCrawlableSource must already exist; a missing one throws
      // NullPointerException.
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
          // The selection is read only for the remove event; otherwise sel stays -1 and every row
          // is kept.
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
              
            // A blank id leaves the object's default id; an unparsable one is printed and stored
            // as -1.
            if (authId != null && authId.trim().length() > 0)
            {
              int aID = -1;
              
              try
              {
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
                              
            // In create mode a removed row is simply dropped, since nothing for it exists in the
            // database.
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
  
  public static void saveAuthToDB(BajaContext context) throws Exception
  {
    // Writes authentication. Basic-auth: create mode inserts every list entry for the new source
    // id; edit mode inserts only rows in state new, then deletes queued httpAuthsToDelete by auth
    // id and queued forms through HTMLFormHandler, and empties both queues. Forms: each form in
    // the list with a negative m_formId gets the source id and is stored; others are left alone.
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAuthToDB BEGIN **", 1, 1);    
    
    HttpServletRequest request = context.getServletRequest();
    HttpSession session        = request.getSession(false);
    
    String mode = AdminObject.requestGetParameter(request, "p_mode");            
    CrawlableSource aSource = null;
    String src = AdminObject.requestGetParameter(request, "p_src");   
    int sourceID = -1;
    
    // The JDBC connection kept in the session is used for the form writes; basic-auth writes go
    // through UrlAuthenticationList.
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

      // Global authentication uses source id -1 and never parses p_id.
      if (!isGlobalAuth)
        sourceID = Integer.parseInt(sourceIdStr);
      
      uAuthList.setDataSourceId(sourceID);
      
      aSource = (CrawlableSource)session.getValue("editCrawlableSource");
      // The id is also set on the session source, so the form pass below reads the same id.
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
        
        String host = authItem.getHostName();
        String realm = authItem.getRealm();
        String userName = authItem.getUserName();
        String pwd = authItem.getPassword();
        String state = authItem.getState();
        
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("   host = " + host + "\n realm = " + realm +
            "\n userName = " + userName + "\n  pwd = " + (pwd == null ? null : "********") +
            "\n  state = " + state, 3, 1);
        
        // Create mode inserts everything, since none of the rows are stored yet; edit mode inserts
        // only rows marked new.
        if (!editMode || (state != null && state.equals("new")))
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
           UrlAuthentication auth = (UrlAuthentication) httpVector.elementAt(j);
           // Deletion is by stored auth id, which saveAuthToMidtier parsed from the row.
           uAuthList.delHTTPAuthentication(auth.getAuthId());                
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
      
      // Queues are emptied after the deletes so a later save does not repeat them.
      if (httpVector != null)
        httpVector.removeAllElements();
      
      if (formVector != null)
        formVector.removeAllElements();
    } 
    
    // Handle HTML Form list
    Vector vFormlist = aSource.getFormAuthList();    
    // In create mode this is the id saveStep1ToDB assigned to newCrawlableSource.
    sourceID = aSource.getID();   
    
    if (vFormlist != null)
    {
      for (int i = 0; i < vFormlist.size(); i++)
      {          
        HTMLForm formObject = (HTMLForm)vFormlist.elementAt(i);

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
      
  public static EventResult processACL(BajaContext context, Page page, PageEvent event)
  {
    // Shows and updates the access-control page. Web, table and file sources, and any edit mode,
    // load the source named by p_id into a new editCrawlableSource, replacing any previous one,
    // and read its policy when the version check passes; otherwise the wizard's newCrawlableSource
    // is used. The events addRows, removeACE and saveToDB save the table; the ACE table is built
    // only for policy 2.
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
    
    // The session flag isSecureInstance is passed to the page as Y or N.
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
      
        // The picker domain is passed to the page only when configured.
        if (AdminConstants.s_dasLOVDomain != null)
          result.setProperty("domainKey", AdminConstants.s_dasLOVDomain);
        
        // saveACLToMidtier, saveACLToDB and getUltraSearchACLForTable use this same test, so all
        // of them pick the same session object for one request.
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
            
            // Without p_id the source id stays 0.
            if (id != null)                    
               theID = Integer.parseInt(id);

            // get data source id and current property
            aSource = new CrawlableSource();
            aSource.setSession(session);
            aSource.setID(theID);

            // the ACL policy is read only from 9.0.4 databases
            if (aSource.isDatabaseVersion904())              
            	aSource.readACLPolicy();
            // A new object replaces the session entry on each request, so ACE rows carried between
            // requests come from the posted table.
            session.putValue("editCrawlableSource", aSource);
            
            if (mode != null)
                result.setProperty(s_MODE_KEY, mode);
            
            if (id != null)
                result.setProperty(s_ID_KEY, id);            

            // These two p_src values get all three policy options; the others get only the two
            // without fail-closed.
            if (src != null && (src.equals("user") || src.equals("oracle")))
            {
                aclSet = getACLOptionsData(context, "ALL");
            }
            else
                aclSet = getACLOptionsData(context, null);
           
            result.setProperty(s_ACL_DATA_KEY, aclSet);            

            result.setProperty(s_CACHE_KEY, "Y");
            
            strValue = AdminObject.requestGetParameter(request, "p_cache");
            
            // p_cache Y means the ACE table is built from the session rather than the database.
            if (strValue != null && strValue.equalsIgnoreCase("Y"))          
                cache = false;
                        
        }
	else
	{
            aSource = (CrawlableSource) session.getValue("newCrawlableSource");

            // E-mail sources are exempt because their data lives in session key emailSource.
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
                 
              // The policy is checked before saving, so a rejected policy never reaches the
              // session source.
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
                   
                   // saveACLToMidtier throws this code only after storing the list, so the session
                   // already holds the empty list when it is tolerated; an exception with no
                   // back-end stack is tolerated too.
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
              // saveToDB validates the policy, saves the table to the session, writes to the
              // database and then rebuilds the table from the database.
              if (!isValidACLPolicy(request))
              {
                  errorResult.setProperty("ERROR_KEY", constants.getMessage(99512));
                  return errorResult;                    
              }
              
              saveACLToMidtier(context, event);           
              saveACLToDB(context);
              
              cache = true;
              
              // On the new-ACL page, table and file sources leave for their list pages after
              // saving.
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

        // Only policy 2 has an ACE table; cache false reads the session rows, true the database.
        if (aclPolicy == 2)   // UltraSearch
        {
           aclSet = getUltraSearchACLForTable(context, cache, size);           
           result.setProperty(s_ACL_TABLE_KEY, aclSet);           
                        
           // check if SSO subscriber is the current subscriber, disable if false
           String currentSSOSubscriber = (String) session.getValue("sso_subscriber_dn");
           String currentSubscriber = (String) session.getValue("instSubscriberDn");
           
           // The user/group picker is allowed only when both session DNs are present and equal.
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
  
  public static void saveACLToMidtier (BajaContext context, PageEvent event)
    throws Exception
    {
		// Stores the policy from p_aclPolicy on the source and, for policy 2, rebuilds its ACE
		// list from ace_list. The target is emailSource for e-mail, editCrawlableSource in edit
		// mode and newCrawlableSource otherwise. A row without GUID gets one from the directory by
		// principal name. When the resulting list is empty an AdminException with back-end stack
		// WKG99509 is thrown after the list is stored.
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
			// An unparsable policy is printed and stored as 0.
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
				// The delete queue is created only when p_mode is edit, the same condition that
				// guards adding to it below.
				acesToDelete = (Vector) session.getValue("acesToDelete");

				if (acesToDelete == null)
				{
					acesToDelete = new Vector();
					session.putValue("acesToDelete", acesToDelete);
				}
			}

			Vector v = new Vector();
			// The new vector is attached before reading rows, so an empty table yields an empty
			// list and then the exception below.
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
				      // Trimming makes a GUID of spaces count as missing.
				      guid = guid.trim();
                
				      if (AdminConstants.DEBUG)
				        AdminUtil.printDebugMsg("       Trimmed GUID ->" + guid+ ", LENGTH " + guid.length());
				    }
				   
					if (guid == null || guid.equals(""))
					{
						// Type F is looked up as a user; any other type, including null, as a
						// group.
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

					// Example in edit mode: rows X stored and Y new; removing X gives list [Y] and
					// queue [X], while removing Y gives list [X] and queues nothing.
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

			// An empty ACE list under policy 2 is reported through the back-end stack so callers
			// can recognise and tolerate it.
			if (numberOfACES <= 0)
			{
				AdminException exception = new AdminException();
				String ldapErrorString = "WKG99509" + ":" + constants.getMessage(99509);
				exception.setBackEndErrorStack(ldapErrorString);
				throw exception;
			}
		} // if (aclPolicy == 2)
    } // saveACLToMidtier()
  
 


    
    /**
     * update the data source's ACL policy from the UX selections and clear the ACE list
     * 
     * @param context   BajaContext of current page
     */
    public static void saveACLToDB(BajaContext context)
    throws Exception
    {
        // Writes policy and ACEs. In edit mode, by the same test as saveACLToMidtier, p_id and
        // p_aclPolicy are parsed from the request and throw if missing; otherwise the policy held
        // on the source is used. Policy 2 is written together with its ACE list only when that
        // list is non-empty; any other policy is written directly. The ACE list is cleared
        // afterwards in every case.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveACLToDB BEGIN **",
                                    1,
                                    1);
        }

	HttpServletRequest    req            = context.getServletRequest();
        HttpSession           session        = req.getSession(false);
        CrawlableSource       source         = null;
        String                dsID           = null;
        int                   aclPolicy      = -1;
        int                   dsIDInt        = -1;
        String                p_mode         = AdminObject.requestGetParameter(req, "p_mode");
        String                p_src          = AdminObject.requestGetParameter(req, "p_src");
        boolean               editMode       = false;

        if ( (p_src != null) && (p_src.equalsIgnoreCase("WEB") || p_src.equalsIgnoreCase("TABLE") || p_src.equalsIgnoreCase("FILE")) ||
             (p_mode != null) && p_mode.equalsIgnoreCase("edit") )
        {
            editMode = true;

        }

        // E-mail sources use the session emailSource, whatever the mode.
        if ((p_src != null) && (p_src.equals("email")))
        {
            // email source wizard
            source = (EmailDataSource)session.getValue("emailSource");
        }
        else if (editMode)
        {
            source = (CrawlableSource)session.getValue("editCrawlableSource");

        }
        else
        {
            // default is add new DS wizard
            source = (CrawlableSource)session.getValue("newCrawlableSource");
        }

        
        if (editMode)
        {
            if (AdminConstants.DEBUG)
            {
                AdminUtil.printDebugMsg("  Edit mode ",
                                        2,
                                        1);
            }             

            dsID = AdminObject.requestGetParameter(req, "p_id");
            String _aclPolicy = AdminObject.requestGetParameter(req, "p_aclPolicy");
            // The request id is set on the session source so the database calls below target it.
            dsIDInt = Integer.parseInt(dsID);
            aclPolicy = Integer.parseInt(_aclPolicy);
            source.setID(dsIDInt);
        }
        else
        {
            aclPolicy = source.getACLPolicy();
        }

        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("     Data source id = " + source.getID() +
                                    "\n     ACL Policy = " + aclPolicy,
                                    2,
                                    1);
        }

        // The session is attached before the database calls, which use it.
        source.setSession(session);


        if (aclPolicy == 2)
        {
            Vector acelist = source.getACEList();
            if ( (acelist != null) && (acelist.size()>0) )
            {
                // only apply the Ultra Search ACL when the ACE list is non-empty
                source.setUltraSearchACL();
                                
                // update data source's ACL policy
                source.updateACLPolicy(aclPolicy);
            }

        }
        else
        {
            source.updateACLPolicy(aclPolicy);
        }
        
        Vector acelist = source.getACEList();         
        if (acelist!=null)
        {
            // The held ACE list is emptied after the write.
            acelist.removeAllElements();
        }

    }

    
    /**
     * construct table data based on what user selects
     * 
     * @param context   BajaContext of current page
     */
    public static DataObjectList getUltraSearchACLForTable(BajaContext context,
                                                           boolean fromDB,
                                                           int p_rowsToAdd)
    throws Exception
    {
        // Builds the ACE rows. In edit mode with fromDB, pending acesToDelete entries are dropped
        // and the list is re-read for p_id; otherwise the session list is shown. Names missing on
        // stored entries are looked up by GUID, and a failed lookup gives an empty name. Each row
        // of type F or T gets a JavaScript tableLov call opening the user or group picker.
        // p_rowsToAdd empty rows of the type in p_type follow.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("*** CaboCrawlableSoure.getUltraSearchACLForTable" +
                                    "   fromDB = " + fromDB + "   p_rowToAdd = " + p_rowsToAdd,
                                    1,
                                    1);
        }

	HttpServletRequest    req            = context.getServletRequest();
        HttpSession           session        = req.getSession(false);
        AdminConstants        constants      = (AdminConstants)session.getValue("adminConstants");
        String                p_mode         = AdminObject.requestGetParameter(req, "p_mode");
        String                p_src          = AdminObject.requestGetParameter(req, "p_src");
        ArrayList             ltblData       = new ArrayList();
        String                lovJS          = null;
        CrawlableSource       source         = null;
        boolean               editMode       = false;

        if ( (p_src != null) && (p_src.equalsIgnoreCase("WEB") || p_src.equalsIgnoreCase("TABLE") || p_src.equalsIgnoreCase("FILE")) ||
             (p_mode != null) && p_mode.equalsIgnoreCase("edit") )
        {
            editMode = true;

        }

        if ((p_src != null) && (p_src.equals("email")))
        {
            // email source wizard
            source = (EmailDataSource)session.getValue("emailSource");
        }
        else if (editMode)
        {
            source = (CrawlableSource)session.getValue("editCrawlableSource");
            // Missing session objects are created, so the table can always be built.
            if (source==null)
            {
                source = new CrawlableSource();
                session.putValue("editCrawlableSource", source);
            }

        }
        else
        {
            // default is add new DS wizard
            source = (CrawlableSource)session.getValue("newCrawlableSource");
            if (source==null)
            {
                source = new CrawlableSource();
                session.putValue("newCrawlableSource", source);
            }
        }

        if (editMode)
        {
            String dsID   = AdminObject.requestGetParameter(req, "p_id");
            String _cache = AdminObject.requestGetParameter(req, "p_cache");
            if (AdminConstants.DEBUG)
            {
                AdminUtil.printDebugMsg("     p_cache = " + _cache,
                                        2,
                                        1);
            }
            
            if (fromDB)
            {
                // remove the ACEsToDelete since we reload the ACE table data from DB
                Vector acesToDelete = (Vector)session.getValue("acesToDelete");
                if (acesToDelete!=null)
                {
                    acesToDelete.removeAllElements();
                }
                
                // p_id must parse when reading from the database.
                source.setID(Integer.parseInt(dsID));
                source.readUltraSearchACLFromDB();
            }

        }
                  
        Vector acelist = source.getACEList(); 
        int arySize = 0; 
        if (acelist == null)
        {
            arySize = 0;
        }
        else
        {
            arySize = acelist.size();
        }
        
        // i is kept after the loop to number the empty rows that follow
        int i;
        // i counts every list slot, including null entries that produce no row, and its final
        // value numbers the empty rows below.
        for (i=0; i<arySize; i++)
        {
            AccessControlEntry ace = (AccessControlEntry)acelist.elementAt(i);
       
            if (ace!=null)
            {
                String name      = ace.getPrincipalName();
                String type_    = ace.getCollectionType();
                String guid      = ace.getGUID();
                String priv      = ace.getPrivilege();
                String currState = ace.getState();
        
                if (AdminConstants.DEBUG)
                {
                    AdminUtil.printDebugMsg("     *** ACE " + i + "  ==" +
                                            "\n     Name = " + name + 
                                            "\n     Type = " + type_ +
                                            "\n     GUID  = " + guid +
                                            "\n     privilege = " + priv +
                                            "\n     curr state = " + currState,
                                            3,
                                            1);
                }
       
                // Entries of a type other than F or T keep a null name, so their rows have no
                // name.
                if (name == null)
                {
                    try
                    {
                        // look up name by GUID
                        if ( (type_!=null) && (type_.equals("F")) )
                        {
                            name = Administrators.getOIDInfo(session, "user", guid, "Name", null);
                        }
                        else if ( (type_!=null) && (type_.equals("T")) )
                        {
                            name = Administrators.getOIDInfo(session, "group", guid, "Name", null);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        name = "";
                    }
                }
       
                if (AdminConstants.DEBUG)
                {
                    AdminUtil.printDebugMsg("     ** adding row " + i + "  ==" +
                                            "\n     Name = " + name + 
                                            "\n     Type = " + type_ +
                                            "\n     GUID  = " + guid +
                                            "\n     privilege = " + priv +
                                            "\n     curr state = " + currState,
                                            3,
                                            1);
                }
               

                DictionaryData dd = new DictionaryData();
       
                if (name!=null)
                {
                    dd.put(s_NAME_KEY, name);
                }

                if (type_!=null)
                {
                    dd.put(s_TYPE_KEY, type_);
                    if (type_.equalsIgnoreCase("F"))
                    {
                        // The script call passes the row number, the redirect page with the
                        // configured base URL and user picker path, the picker domain and a
                        // localized title.
                        lovJS = "tableLov(" + (i) + ",'" +
                               "../web/dasFrameRedirect.jsp?redirect=" + AdminConstants.dasBaseURL +
                               AdminConstants.dasUserLOV +
                               "?dasdomain=" + AdminConstants.s_dasLOVDomain + "&amp;title=" +
                               constants.getMessage(80812)+ "');";

                        if (AdminConstants.DEBUG)
                        {
                            AdminUtil.printDebugMsg("   tableLOV JS = " + lovJS,
                                                    3,
                                                    1);
                        }
                        dd.put(s_LOV_URL_KEY, lovJS);
                        dd.put(s_TYPE_DISP_KEY, constants.getMessage(80812));
                    }
                    else if (type_.equalsIgnoreCase("T"))
                    {
                        lovJS = "tableLov(" + (i) + ",'" +
                               "../web/dasFrameRedirect.jsp?redirect=" + AdminConstants.dasBaseURL +
                               AdminConstants.dasGroupLOV +
                               "?dasdomain=" + AdminConstants.s_dasLOVDomain + "&amp;title=" +
                               constants.getMessage(98245) + "');";

                        if (AdminConstants.DEBUG)
                        {
                            AdminUtil.printDebugMsg("     tableLOV JS = " + lovJS,
                                                    3,
                                                    1);
                        }
                        dd.put(s_LOV_URL_KEY, lovJS);
                        dd.put(s_TYPE_DISP_KEY, constants.getMessage(98245));
                    }
                }
 
                if (guid!=null)
                {
                    dd.put(s_GUID_KEY, guid);
                }

                if (priv!=null)
                {                                
                    dd.put(s_PRIV_KEY, priv);
                }

                if (currState!=null)
                {
                    dd.put("currStateKey", currState);
                }

                ltblData.add(dd);
            }

        }

        
        // add the requested number of empty rows
        String p_type = AdminObject.requestGetParameter(req, "p_type");
        if (p_type==null || p_type.length()<1)
        {
            // Without p_type the first row's type field in the submitted table is used.
            p_type = AdminObject.requestGetParameter(req, "ace_list:p_type:0");
        }

        DictionaryData dd = null;
        for (int j=0; j<p_rowsToAdd; j++)
        {
            if (AdminConstants.DEBUG)
            {
                AdminUtil.printDebugMsg("  ***  add empty row with status new" +
                                        "\n     type = " + p_type,
                                        3,
                                        1);
            }
            dd = new DictionaryData();
            String currState = "new";
            dd.put("currStateKey", currState); 

            if (p_type!=null)
            {
                dd.put(s_TYPE_KEY, p_type);
                if (p_type.equalsIgnoreCase("F"))
                {

                    // Empty rows continue the row numbers: with 3 list entries and 2 rows to add,
                    // the calls are tableLov(3, …) and tableLov(4, …).
                    lovJS = "tableLov(" + (i+j) + ",'" +
                           "../web/dasFrameRedirect.jsp?redirect=" + AdminConstants.dasBaseURL +
                           AdminConstants.dasUserLOV +
                           "?dasdomain=" + AdminConstants.s_dasLOVDomain + "&amp;title=" + constants.getMessage(80812) +
                           "');";

                    if (AdminConstants.DEBUG)
                    {
                        AdminUtil.printDebugMsg("       tableLOV JS = " + lovJS,
                                                3,
                                                1);
                    }
                    dd.put(s_LOV_URL_KEY, lovJS);
                    dd.put(s_TYPE_DISP_KEY, constants.getMessage(80812));
                }
                else if (p_type.equalsIgnoreCase("T"))
                {
                    lovJS = "tableLov(" + (i+j) + ",'" +
                           "../web/dasFrameRedirect.jsp?redirect=" + AdminConstants.dasBaseURL +
                           AdminConstants.dasGroupLOV +
                           "?dasdomain=" + AdminConstants.s_dasLOVDomain + "&amp;title=" + constants.getMessage(98245) +
                           "');";
                    if (AdminConstants.DEBUG)
                    {
                        AdminUtil.printDebugMsg("       tableLOV JS = " + lovJS,
                                                3,
                                                1);
                    }
                    dd.put(s_LOV_URL_KEY, lovJS);
                    dd.put(s_TYPE_DISP_KEY, constants.getMessage(98245));
                }
            }
            ltblData.add(dd);
            
        }

        return new ArrayListDataSet(ltblData);
    }

    
    public static EventResult processAttrMapping(BajaContext context,
                                                 Page page,
                                                 PageEvent event)
    {
        // Shows and updates the attribute mapping table. Web, file and federated sources are
        // always treated as edit mode, as is p_mode edit; there the table comes from session key
        // attrMappings and is reloaded from the database unless p_cache is Y. In create mode
        // newCrawlableSource must exist. addRows, removeAttrMapping and saveToDB save the table
        // first; search attribute choices are limited to string attributes for web and file
        // sources.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.processAttrMapping BEGIN \n" +
                                    "   event = " + event + "\n   page = " + page,
                                    1,
                                    1);
        }

	HttpServletRequest    req            = context.getServletRequest();
        HttpSession           session        = req.getSession(false);
        AdminConstants        constants      = (AdminConstants)session.getValue("adminConstants");
        EventResult           result         = new EventResult(page);
        EventResult           errorResult    = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
        int                   rowsToAdd      = 0;
        DataObjectList        table_dol      = null;              // table component
        DataObjectList        tree_dol       = null;              // search attribute choice
        String                src            = null;
        String                cache          = null;              
        boolean               fromDB         = true;             
        CrawlableSource       ds             = null;

        String mapATTR_URI             = page.getName();
        String dsID                    = null;
        String portalid                = null;
        String _mode                   = null;

        try
        {
            dsID                          = AdminObject.requestGetParameter(req, "p_id");
            src                           = AdminObject.requestGetParameter(req, "p_src");
            portalid                      = AdminObject.requestGetParameter(req, "p_portalid");
            result.setProperty("srcKey", src);
            result.setProperty(s_ID_KEY, dsID);                                 // datasource ID
            result.setProperty(s_PORTALID_KEY, portalid);                       // portal id
            _mode = AdminObject.requestGetParameter(req, "p_mode");
            // The mode property keeps the request's p_mode, since it is set before the override
            // below.
            result.setProperty(s_MODE_KEY, _mode); 

            if (src != null)
            {                        
                if ((src.equalsIgnoreCase("web")) || (src.equalsIgnoreCase("file")) || (src.equalsIgnoreCase("federated")))
                {
                    _mode = "edit";
                }
            }

            if ( (_mode!=null) && (_mode.equalsIgnoreCase("edit")) )
            {
                result.setProperty(s_CACHE_KEY, "Y");                       

                cache = AdminObject.requestGetParameter(req, "p_cache");
                if ((cache!=null) && (cache.equalsIgnoreCase("Y")))
                {
                    fromDB = false;                               
                }
                else
                {
                    fromDB = true;                             
                }
            }
            else
            {
                // validate source Object is not null
                ds = (CrawlableSource)session.getValue("newCrawlableSource");
                // Without a wizard object the error page is returned with message 98223.
                if (ds==null)
                {
                    // ===  ERROR === 
                    errorResult.setProperty("ERROR_KEY", constants.getMessage(98223));
                    return errorResult; 
                }
            }


            // === ACTIONS ===
            if ( (event != null) && (event.getName() != null) )
            {
                if (event.getName().equals("addRows"))
                {
                    String size = AdminObject.requestGetParameter(req, "size");
                    if (size != null)
                    {
                        rowsToAdd = Integer.parseInt(size);
                    }
                    saveAttrMappingToMidtier(context, event); 

                }
                else if (event.getName().equals("removeAttrMapping"))
                {                                            
                    saveAttrMappingToMidtier(context, event); 

                }
                else if (event.getName().equals("saveToDB"))
                {
                    saveAttrMappingToMidtier(context, event);
                    saveAttrMappingToDB(context);
                    
                    // After saving, the table is rebuilt from the database.
                    fromDB = true;                             
                    String p_mode = AdminObject.requestGetParameter(req, "p_mode");  
                    // In create mode, federated and file sources leave for their list pages after
                    // saving.
                    if ( p_mode.equalsIgnoreCase("create") )
                    {
                        if ((src!=null) && (src.equals("federated")))
                        {                                      
                            return new EventResult(RedirectUtils.getRedirectPage("oracle_source_list.jsp"));
                        }
                        else if ( (src!=null) && (src.equals("file")) )
                        {                                                                         
                            return new EventResult(RedirectUtils.getRedirectPage("sources_file_list.jsp"));
                        }
                    }
                }
            }


            // Construct table data
            table_dol = getAttrMappingsForTable(context, fromDB, rowsToAdd); 
            // The table is built after the event so added empty rows and removed rows are
            // reflected.
            result.setProperty(s_MAPPING_TABLE_KEY, table_dol);
            
            // construct search attribute choice data
            tree_dol = null;
            if ( (src!=null) && (src.equalsIgnoreCase("web") ||
                                src.equalsIgnoreCase("file")) )
            {
              tree_dol = CaboSearchAttributes.getStringAttributeDataForTable(context);
            }
            else
            {
              tree_dol = CaboSearchAttributes.getDataForTable(context);
            }
            
            result.setProperty(s_SEARCH_ATTR_CHOICE_KEY, tree_dol);
            // construct UIX page text
            setUIXPageText(context, result, "attr_map");


            // set UIX page link
            if (_mode!=null && 
                AdminObject.requestGetParameter(req, "p_mode").equalsIgnoreCase("edit"))
            {
                setSelectedLinks(context, result, page);
            }
        
            return result;

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // ===  ERROR === 
            errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
            return errorResult;
        }

    }


    public static void saveAttrMappingToMidtier(BajaContext context, PageEvent event)
    throws Exception
    {
        // Rebuilds the mapping list from attr_mapping_list. Edit mode, p_mode edit or a web, file
        // or federated source, writes into the pairs of session attrMappings and queues removed
        // stored rows in mappingsToDelete; create mode writes into newCrawlableSource's list,
        // creating it if missing. The list is cleared only when the table has rows, so an empty
        // submission keeps the old mappings.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAttrMappingToMidtier",
                                    1,
                                    1);
        }

	HttpServletRequest    req            = context.getServletRequest();
        HttpSession           session        = req.getSession(false);
        PageEventFlattenedDataSet pefDS      = null;
        Vector                ce_list        = null;   
        String                p_mode         = AdminObject.requestGetParameter(req, "p_mode");
        String                p_src          = AdminObject.requestGetParameter(req, "p_src");
        if ( (p_src != null) && (p_src.equalsIgnoreCase("web") || p_src.equalsIgnoreCase("file") || p_src.equalsIgnoreCase("federated")) )
        {
           p_mode = "edit";   
        } 
        Vector                vctDeleteDocAttrs = null; 
        DataObject            row            = null;
        String                name           = null;                 // attribute name
        String                type_          = null;                 // attribute type
        String                docAttrID      = null;                 // child_attribute_id
        String                searchAttrID   = null;
        int                   remove_index = -1;


        ce_list = null; 
        if ((p_mode!=null) && (p_mode.equalsIgnoreCase("edit")))
        {
            // attrMappings must already exist; getAttrMappingsForTable creates it when the page is
            // first shown.
            DocAttributeList list = (DocAttributeList)session.getValue("attrMappings");
            ce_list = list.getMapPairs();
        
            vctDeleteDocAttrs = (Vector)session.getValue("mappingsToDelete");
            if (vctDeleteDocAttrs==null)
            {
                vctDeleteDocAttrs = new Vector();
                session.putValue("mappingsToDelete", vctDeleteDocAttrs);
            }
        }
        else
        {
            ce_list = ((CrawlableSource)session.getValue("newCrawlableSource")).getAttrMapList();
            if (ce_list==null)
            {
                if (AdminConstants.DEBUG)
                {
                    AdminUtil.printDebugMsg("     construct new mappings object",
                                            2,
                                            1);
                }
                ce_list = new Vector();
                ((CrawlableSource)session.getValue("newCrawlableSource")).setAttrMapList(ce_list);
            }
        }

        
        // construct data set
        pefDS = new PageEventFlattenedDataSet(event, "attr_mapping_list");
        if ( (pefDS!=null) && (pefDS.getLength()>0) )
        {
            if (AdminConstants.DEBUG)
            {
                AdminUtil.printDebugMsg("     store data into midtier object ",
                                        2,
                                        1);
            }
            
            // if event is removeAttrMapping, get selected item index
            if (event!=null && event.getName()!=null && (event.getName().equals("removeAttrMapping")) )
            {            
              remove_index = SelectionUtils.getSelectedIndex(pefDS);
            }
            // remove all elements from ce_list, and rebuild
            ce_list.removeAllElements();
        
            // add all rows except the removed one to ce_list
            for(int i=0; i<pefDS.getLength(); i++)
            {
                if (AdminConstants.DEBUG)
                {
                    AdminUtil.printDebugMsg("===     row " + i + "  ===",
                                            3,
                                            1);
                }

                row = pefDS.getItem(i);
                if (row!=null)
                {
                    name          = (String)row.selectValue(null, "docAttrName");
                    type_         = (String)row.selectValue(null, "docAttrType");
                    docAttrID     = (String)row.selectValue(null, "docAttrId");
                    searchAttrID  = (String)row.selectValue(null, "searchAttrId");

                    String currState = (String)row.selectValue(null, "p_currState");

                    if (AdminConstants.DEBUG)
                    {
                        AdminUtil.printDebugMsg("     Doc Attr Name = " + name +
                                                "\n     Doc Attr Type = " + type_ +
                                                "\n     Doc Attr Id = " + docAttrID +
                                                "\n     Search Attr Id = " + searchAttrID +
                                                "\n     curr state = " + currState,
                                                3,
                                                1);
                    }

                    DocAttribute ca = new DocAttribute();
                    ca.setName(name);
                    ca.setType(type_);
                    // searchAttrId must parse; a blank or non-numeric value throws
                    // NumberFormatException to the caller.
                    ca.setMappedSearchAttrID(Integer.parseInt(searchAttrID));
                    ca.setState(currState);
                    
                    if ( (docAttrID!=null) && (docAttrID.trim().length()>0) )
                    {
                        int tid = -1;
                        try
                        {
                            // An unparsable document attribute id is printed and stored as -1.
                            tid = Integer.parseInt(docAttrID);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        ca.setID(tid); 
                    }
                    
                    // Example in edit mode: rows M1 stored and M2 new; removing M1 keeps [M2] and
                    // queues M1 for deletion, while removing M2 queues nothing.
                    if (i != remove_index)
                    {
                        ce_list.addElement(ca);
                    }
                    else
                    {
                        // if this removed mapping is not a new one, add it to
                        // the mappings to be deleted from DB
                        if ( (p_mode!=null) && (p_mode.equalsIgnoreCase("edit")) && 
                             ((currState==null) || (!currState.equals("new"))) )
                        {
                             if (AdminConstants.DEBUG)
                             {
                                 AdminUtil.printDebugMsg("   adding to mappingsToDelete ",
                                                         3,
                                                         1);
                             }
                             vctDeleteDocAttrs.addElement(ca);
                        }
                    }
                }
            }

        } // end if pefDS!=null && pefDS.getLength()>0
 
    }







   public static DataObjectList getAttrMappingsForTable(BajaContext bajaCtx,
                                                        boolean fromDB,
                                                        int p_rowToAdd)
      throws Exception {

      // Builds the mapping rows from attrMappings in edit mode or from newCrawlableSource in
      // create mode, then adds p_rowToAdd empty rows marked new. In edit mode with fromDB it first
      // clears mappingsToDelete and re-reads the mappings for p_id. Each row gives its type as a
      // choice index and its search attribute as a position in the same choice list that
      // processAttrMapping shows.
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg
         ("** CaboCrawlableSource.getAttrMappingsForTable " +
          "  fromDB = "       + fromDB +
          "   p_rowToAdd = " + p_rowToAdd, 1, 1);

      Vector attrMapList;
      CrawlableSource crawlableSrcObj;

      HttpServletRequest request = bajaCtx.getServletRequest();
      HttpSession session        = request.getSession(false);

      AdminConstants adminCtx = (AdminConstants) session.getValue("adminConstants");

      String crawlMode = AdminObject.requestGetParameter(request,
                                "p_mode");
      String src       = AdminObject.requestGetParameter(request,
                                "p_src");

      // For source with default setting, even user does not select 'edit mode' link,
      // it has predefined mapping information, so change crawlMode to 'edit' here,
      // and pop up predefined mapping table.
      if( src != null &&
          (src.equalsIgnoreCase("web") ||
           src.equalsIgnoreCase("file")||
           src.equalsIgnoreCase("federated"))
        ) {
         crawlMode = "edit";
      }

      ArrayList dataList = new ArrayList();
      DocAttributeList mapList = null;
      int mapListSize    = 0;

      if (crawlMode != null && crawlMode.equalsIgnoreCase("edit")) {
         String dataSrcId = AdminObject.requestGetParameter(request, "p_id");
         String isCached  = AdminObject.requestGetParameter(request, "p_cache");

         mapList = (DocAttributeList) session.getValue("attrMappings");
         // The mapping list is created on first use and kept in the session for
         // saveAttrMappingToMidtier and saveAttrMappingToDB.
         if (mapList == null) {
            mapList = new DocAttributeList();
            session.putValue("attrMappings", mapList);
         }

         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("  p_cache = " + isCached, 2, 1);

         if (fromDB) {
            Vector removeMapList =
               (Vector) session.getValue("mappingsToDelete");
            if (removeMapList != null)
               removeMapList.removeAllElements();
            // set properties of mapList by user's selection
            mapList.setSession(session);
            mapList.setDataSourceId(Integer.parseInt(dataSrcId));

            // for federated source with version 10.1.0.3, set source type;
            // other source type set to null.
            if( src.equals("federated") &&
                adminCtx.isVersion(AdminConstants.VERSION_10_1_0_3))
               mapList.setDataSourceType(src);
            else
               mapList.setDataSourceType(null);

            // read the current mappings
            mapList.readMappings();

         }
         attrMapList = mapList.getMapPairs();

      } else {
         crawlableSrcObj = 
            (CrawlableSource) session.getValue("newCrawlableSource");
         attrMapList = crawlableSrcObj.getAttrMapList();
      }

      if (attrMapList != null)
         mapListSize = attrMapList.size();

      DataObjectList searchAttList = null;
      
      // for web source and file source use the string search attributes only
      if( src != null && 
          (src.equalsIgnoreCase("web") || src.equalsIgnoreCase("file"))
        ) {
        // The choice list is built with the same rule as processAttrMapping, so the positions
        // stored below point into the list the page shows.
        searchAttList =
           CaboSearchAttributes.getStringAttributeDataForTable(bajaCtx);
      } else { // for other source types.
        searchAttList = CaboSearchAttributes.getDataForTable(bajaCtx);
      }
      int searchAttListLen = 0;
      if (searchAttList != null) {
         searchAttListLen = searchAttList.getLength();
      }
      if (AdminConstants.DEBUG) {
         AdminUtil.printDebugMsg("       Number of Search Attr =" + 
                                 searchAttListLen, 2, 1);
      }

      // Add existing mapping to the dataList
      for (int i = 0; i < mapListSize; i++) {

         DocAttribute docAttr = (DocAttribute) attrMapList.elementAt(i);

         if (docAttr != null) {
            int searchAttrId;
            String docAttrName = docAttr.getName();
            String docAttrTYpe = docAttr.getType();
            searchAttrId = docAttr.getMappedSearchAttrID();
            String curr_state  = docAttr.getState();
            int docAttrId      = docAttr.getID();
            if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg
                     ("         docAttrName = " + docAttrName +
                      "\n       docAttrTYpe = " + docAttrTYpe +
                      "\n       docAttrId = "   + docAttrId   +
                      "\n       search attr id = " + searchAttrId +
                      "\n       curr state = "  + curr_state, 3, 1);

            DictionaryData dictData = new DictionaryData();

            if (curr_state != null){
               dictData.put("currStateKey", curr_state);
            }

            if (docAttrName != null) {
               dictData.put(s_DOC_ATTR_NAME_KEY, docAttrName);
            }

            if (docAttrTYpe != null) {
               // Type values map to indexes: 1 to 0, 2 to 1, 3 to 2; any other number sets no
               // index, and a non-numeric type throws NumberFormatException.
               switch (Integer.parseInt(docAttrTYpe))
               {
               case 1:
                  dictData.put(s_DOC_TYPE_IDX_KEY, new Integer(0));
                  break;
                
               case 2:
                  dictData.put(s_DOC_TYPE_IDX_KEY, new Integer(1));
                  break;
               case 3:
                  dictData.put(s_DOC_TYPE_IDX_KEY, new Integer(2));
                  break;
               }
            }

            if(docAttrId > 0){
               dictData.put(s_DOC_ATTR_ID_KEY, new Integer(docAttrId));
            }

            // The index is the position j whose id matches; if several match the last one wins,
            // and if none match no index is set.
            for (int j = 0; j < searchAttListLen; j++) {
               DataObject searchAttrData   = searchAttList.getItem(j);
               Integer searchId =
                  (Integer)searchAttrData.selectValue(null, "idKey");

               //collect data
               if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg("      searchAttrId= " + 
                                          searchId, 3, 1);
               if (searchAttrId == searchId.intValue()) {
                  dictData.put(s_SEARCH_ATTR_IDX_KEY, new Integer(j));
               }
            }

            dataList.add(dictData);

         } // end if-docAttr
      } // end for loop

      //add empty rows for blank mapping choices
      for(int i = 0; i< p_rowToAdd; i++){
         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg
                  ("      add empty row with status new", 3, 1);

         DictionaryData dictData = new DictionaryData();
         // Empty rows are marked new so saving inserts them and removing them queues nothing.
         dictData.put("currStateKey", "new");

         dataList.add(dictData);
      }

      ArrayListDataSet dataSet = new ArrayListDataSet(dataList);

      return(dataSet);
   }

   /**
    *  Insert the Doc Attr - Search Attr mappings for this source into the DB
    */
   public static void saveAttrMappingToDB(BajaContext bajaCtx)
      throws Exception {

      // Edit mode adds rows in state new through attrMappings, deletes queued mappingsToDelete by
      // document attribute id and search attribute id, then empties the queue and the pairs list.
      // Create mode adds every mapping of newCrawlableSource, for the id assigned by
      // saveStep1ToDB, through session key docAttributeList.
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAttrMappingToDB " +
                                 "BEGIN", 1, 1);

      HttpServletRequest request = bajaCtx.getServletRequest();
      HttpSession session        = request.getSession(false);
      String mode;
      DocAttributeList mapList;
      Vector mapPairs;

      mode = AdminObject.requestGetParameter(request,
                                "p_mode");
      String src = AdminObject.requestGetParameter(request,
                                "p_src");

      // For source with default setting, even user does not select 'edit mode' link,
      // it has predefined mapping information, so change crawlMode to 'edit' here,
      // and pop up predefined mapping table.
      if( src != null &&
          (src.equalsIgnoreCase("web") ||
           src.equalsIgnoreCase("file") ||
           src.equalsIgnoreCase("federated")
          )
        ) {
         mode = "edit";
      }

      int numMaps = 0;

      if (mode != null && mode.equalsIgnoreCase("edit")) {
         String sourceId = AdminObject.requestGetParameter(request, "p_id");
         // attrMappings must exist, created when the table was shown.
         mapList =  (DocAttributeList) session.getValue("attrMappings");
         mapList.setDataSourceType(src);
         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("  Edit Mode : data source id=" +
                                    sourceId, 2, 1);
         mapPairs = mapList.getMapPairs();
         if (mapPairs != null) {
            if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("  Number of mappings =" + 
                     mapPairs.size(), 2, 1);
            for (int i = 0; i < mapPairs.size(); i++) {
               DocAttribute docAttr = (DocAttribute) mapPairs.elementAt(i);
               if (docAttr != null) {
                  String docAttrName = docAttr.getName();
                  // The type must be numeric; a non-numeric value throws before anything else in
                  // the loop.
                  int docAttrTypeId = Integer.parseInt(docAttr.getType());
                  int searchAttrId = docAttr.getMappedSearchAttrID();
                  String curr_state = docAttr.getState();
                  if (AdminConstants.DEBUG)
                     AdminUtil.printDebugMsg
                         ("   docAttrName = " + docAttrName +
                          "\n docAttrTypeId = " + docAttrTypeId +
                          "\n search attr id = " + searchAttrId +
                          "\n curr state = " + curr_state, 3, 1);
                  if (curr_state != null && curr_state.equals("new")) {

                     mapList.addDocAttrMapping(docAttrName, docAttrTypeId,
                                               searchAttrId);
                  }
               }
            }
         }

         Vector removeMapList =
             (Vector) session.getValue("mappingsToDelete");

         if (removeMapList != null) {
            int removeMapListLen = removeMapList.size();
            if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("  Number of mappingsToDelete =" + 
                   removeMapListLen, 2, 1);
            for (int i = 0; i < removeMapListLen; i++) {
               DocAttribute docAttr =
                   (DocAttribute) removeMapList.elementAt(i);
               int docAttrId = docAttr.getID();
               int searchAttrId = docAttr.getMappedSearchAttrID();
               if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg
                      (" == remove row from database == " +
                       "\n  docAttrId = " + docAttrId +
                       "\n  search attr id = " + searchAttrId, 3, 1);
               mapList.deleteDocAttrMapping(docAttrId, searchAttrId);
            }


         }
         if (removeMapList != null)
            removeMapList.removeAllElements();
         // The pairs are emptied so the next display, which processAttrMapping reads from the
         // database after saving, starts from the stored state.
         if (mapPairs != null)
            mapPairs.removeAllElements();


      } else {
         // finish create datasource wizard
         mapList = (DocAttributeList)  session.getValue("docAttributeList");
         
         if (mapList == null) {
            mapList = new DocAttributeList();
            session.putValue("docAttributeList", mapList);
         }
         
         int sourceId;
         // The id comes from saveStep1ToDB, so this runs only after that write.
         CrawlableSource crawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");
         mapPairs = crawlableSource.getAttrMapList();
         sourceId = crawlableSource.getID();

         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("     data source id = " + sourceId, 3, 1);
         if (mapPairs != null) {
            mapList.setSession(session);
            mapList.setDataSourceId(sourceId);
            mapList.setDataSourceType(src);
            for (int i = 0; i < mapPairs.size(); i++) {
               DocAttribute docAtt = (DocAttribute) mapPairs.elementAt(i);

               if (docAtt != null)
                  mapList.addDocAttrMapping(docAtt.getName(), 
                     Integer.parseInt(docAtt.getType()), 
                     docAtt.getMappedSearchAttrID());
            }
         }
      }
   }

   /**
     * Process the Crawler Parameters page
     * @param bajaCtx The BajaContext of the current request
     * @param page  The Page object associated with the current request
     * @param event The PageEvent object for the current request
     * @return The EventResult object
     */
    public static EventResult processCrawlerParams(BajaContext bajaCtx,
                                                   Page page, 
                                                   PageEvent event) {

        // Shows and saves crawler settings. editCrawlerParams saves the form into session key
        // crawlerDsSettings and writes it at once. On the edit_crawler_params page the values come
        // from a fresh CrawlerSettings read from the database with the source's overrides;
        // otherwise from newCrawlableSource's settings, created from database defaults with fixed
        // cookie values on first view.
        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("** CaboCrawlableSource.processCrawlerParams " +
                                   "\n   event = " + event +
                                   "\n   page = " + page, 1, 1);

        HttpServletRequest request = bajaCtx.getServletRequest();
        HttpSession session        = request.getSession(false);

        AdminConstants adminCtx      = (AdminConstants) session.getValue("adminConstants");
        CrawlerSettings crawlerSettings = null;
        EventResult result = new EventResult(page);
        EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
        boolean fromDatabase = false;
        String ds_type = null;

        CrawlableSource crawlableSrcObj;

        String uixPageName = page.getName();

        // The version flag lets the page decide on the version-dependent fields.
        if (AdminObject.isDatabaseVersion904(session)) {
           result.setProperty("databaseVersion904",
                              "true");

        }
        try {
           // parameters from create/edit user defined source wizard
           String sourceId     = AdminObject.requestGetParameter(request, "p_id");
           String opr_mode     = AdminObject.requestGetParameter(request, "p_mode");
           String src          = AdminObject.requestGetParameter(request, "p_src");

           // Once click 'edit' button on crawler params page, it is trying to
           // edit the crawler settings, instead of displaying the crawler settings
           // page for editing.  So write both of them into DB.
           if(event != null && event.getName() != null &&
              event.getName().equals("editCrawlerParams")){

               saveCrawlerParamsToMidtier(bajaCtx, "edit");
               saveCrawlerParamsToDB(bajaCtx, "edit");

               // Once user finishes the crawler setting page, go back to source list page,
               // NOT goes back to crawler setting page again!!
               if(opr_mode != null &&
                  opr_mode.equalsIgnoreCase("create") &&
                  src != null && src.equals("web")  ){

                   // A web source in create mode leaves for the web source list once its settings
                   // are written.
                   return new EventResult(RedirectUtils.getRedirectPage("sources_web_list.jsp"));
               }
           }

           // Use UIX framework to view edit crawler setting page.
           if (uixPageName.endsWith("edit_crawler_params") ) {

              fromDatabase = true;
              result.setProperty(s_ID_KEY, sourceId);
              if(src != null){
                 result.setProperty("srcKey", src);
              }

              if(opr_mode != null){
                 result.setProperty(s_MODE_KEY, opr_mode);
              }

                 crawlerSettings = new CrawlerSettings();
                 crawlerSettings.setSession(session);
                 // readFromDatabase, setDataSourceId and getOverrideCrawlerConfig run in the same
                 // order as in saveCrawlerParamsToDB.
                 crawlerSettings.readFromDatabase();
                 crawlerSettings.setDataSourceId(Integer.parseInt(sourceId));
                 crawlerSettings.getOverrideCrawlerConfig();

                 // Side links are set on the edit page only when p_mode is edit.
                 if(opr_mode != null && opr_mode.equalsIgnoreCase("edit"))
                    setSelectedLinks(bajaCtx, result, page);
           }

           // this source is from the create source wizard
           if (!fromDatabase)
           {
              crawlableSrcObj = 
                (CrawlableSource) session.getValue("newCrawlableSource");

              // Without a wizard object the error page is returned with message 98223.
              if( crawlableSrcObj == null )
              {
                 errorResult.setProperty("ERROR_KEY", 
                     adminCtx.getMessage(98223));
                 return errorResult;
              }

              // crawler settings of the source being created; may be null.
              crawlerSettings = crawlableSrcObj.getCrawlingParams();

              // no settings yet: start from the database defaults
              if(crawlerSettings == null){
                 crawlerSettings = new CrawlerSettings();
                 crawlerSettings.setSession(session);
                 crawlerSettings.readFromDatabase();

                 // The literal cookie values set here are kept on the session source, so later
                 // visits show them unchanged until the form is saved.
                 crawlerSettings.setCookieMode("Disabled");
                 crawlerSettings.setCookieTraceMode("Disabled");
                 crawlerSettings.setMaxCookieSize("4096");
                 crawlerSettings.setMaxTotalCookies("300");
                 crawlerSettings.setMaxDomainCookies("20");

                 crawlableSrcObj.setCrawlingParams(crawlerSettings);
              }

              setSelectedLinks(bajaCtx, result, page);
           }

           // if UIX is viewing the page.
           // need to .setProperty for its value to be viewed.
           String autoLangDetectStr = "N";
           String cookieMode = "Disabled";
           String cookieTraceMode = "Disabled";
           int numCrawlThread = -1;
           String defaultLang = null;
           String maxCookieSize, maxTotalCookies, maxDomainCookies;
           maxCookieSize = maxTotalCookies = maxDomainCookies = null;
           long timeoutThreshold;
           boolean autoLangDetectMode = false;
           boolean enableCookie = false;
           boolean enableCookieTrace = false;
           String charSet = null;

           numCrawlThread = crawlerSettings.getNumCrawlerThreads();
           autoLangDetectMode = crawlerSettings.getAutoLangDetectMode();
           defaultLang = crawlerSettings.getLanguage();
           timeoutThreshold = crawlerSettings.getPageTimeout();
           charSet = crawlerSettings.getCharacterSet();
           enableCookie = crawlerSettings.getCookieMode();
           enableCookieTrace = crawlerSettings.getCookieTraceMode();
           maxCookieSize = crawlerSettings.getMaxCookieSize();
           maxTotalCookies = crawlerSettings.getMaxTotalCookies();
           maxDomainCookies = crawlerSettings.getMaxDomainCookies();

           if (src != null && src.equalsIgnoreCase("web"))
           {
              int crawlerDepth          = crawlerSettings.getCrawlerDepth();
              String robotExcMode       = crawlerSettings.getRobotExcMode();
              String urlRewriterMode    = crawlerSettings.getUrlRewriterMode();
              String rewriterClassName  = crawlerSettings.getRewriterClassName();
              String rewriterJarFileName= crawlerSettings.getRewriterJarFileName();
              String indexDynamicPage   = crawlerSettings.getIndexDynamicPageMode();

              // A depth of 0 or more shows as limited with that depth; a negative depth, such as
              // the -1 that saveCrawlerParamsToMidtier stores when the limit is off, shows as no
              // limit.
              if (crawlerDepth >= 0)
              {
                 result.setProperty(s_CRAWL_DEPTH_MODE_KEY, "limited");
                 result.setProperty(s_CRAWL_DEPTH_KEY, new Integer(crawlerDepth));
              }
              else
              {
                 result.setProperty(s_CRAWL_DEPTH_MODE_KEY, "noLimit");
              }

              if (robotExcMode != null)
              {
                 result.setProperty(s_ROBOT_EXC_MODE_KEY, robotExcMode);
              }

              if (urlRewriterMode != null)
              {
                 result.setProperty(s_REWRITE_MODE_KEY, urlRewriterMode);
                 if (urlRewriterMode.equalsIgnoreCase("Enabled"))
                 {
                    if (rewriterClassName != null)
                       result.setProperty(s_REWRITE_CLASS_KEY, rewriterClassName);
                    if (rewriterJarFileName != null)
                       result.setProperty(s_REWRITE_JAR_KEY, rewriterJarFileName);
                 }
              }

              // set index dynamic page or not.
              result.setProperty("indexDynamicPageKey", indexDynamicPage);

              if (AdminConstants.DEBUG)
                 AdminUtil.printDebugMsg("index dynamic page ? " + indexDynamicPage);
           }

           if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("     numCrawlThread = " + numCrawlThread +
                                      "\n   defaultLang = " + defaultLang +
                                      "\n   enableCookie = " + enableCookie,
                                      2, 1);

           // Booleans are turned into the Y/N and Enabled/Disabled strings the page fields use.
           if (autoLangDetectMode)
              autoLangDetectStr = "Y";

           if (enableCookie == true)
              cookieMode = "Enabled";

           if (enableCookieTrace == true)
              cookieTraceMode = "Enabled";

           result.setProperty(s_NUM_CRW_THREAD_KEY, new Integer(numCrawlThread));
           result.setProperty(s_LANG_DETECT_MODE_KEY, autoLangDetectStr);

           // The language list is built with the stored language, or with null when none is set.
           if (defaultLang != null)
              result.setProperty(_DEFAULT_LANG_DATA_KEY, CaboUserDefinedSource.getDefaultLanguage(session, defaultLang));
           else
              result.setProperty(_DEFAULT_LANG_DATA_KEY, CaboUserDefinedSource.getDefaultLanguage(session, null));

           result.setProperty(s_TIMEOUT_TH_KEY, new Long(timeoutThreshold));

           DataObject dictData;
           DataObjectList dataList = CaboCrawlableSource.getCharSetListData(bajaCtx);
           int charCount = 0;

           if (dataList != null)
           {
              charCount = dataList.getLength();
              result.setProperty(s_CHARSET_DATA_KEY, dataList);
           }

           if (charSet != null)
           {
              // The charset index is the position of the matching encoding: a match with the third
              // entry sets 2; no match sets no index.
              for (int i = 0; i < charCount; i++)
              {
                 dictData = dataList.getItem(i);
                 String dataEncoding = (String) dictData.selectValue(null, "encodingKey");
                 if (charSet.equals(dataEncoding))
                    result.setProperty(s_CHARSET_IDX_KEY, new Integer(i));
              }
           }

           result.setProperty(s_COOKIE_MODE_KEY, cookieMode);
           result.setProperty(s_COOKIE_TRACE_MODE_KEY, cookieTraceMode);
           if (maxCookieSize != null)
              result.setProperty(s_MAX_COOKIE_SZ_KEY, maxCookieSize);
           if (maxTotalCookies != null)
              result.setProperty(s_MAX_TOTAL_COOKIE_KEY, maxTotalCookies);
           if (maxDomainCookies != null)
              result.setProperty(s_MAX_DOMAIN_COOKIE_KEY, maxDomainCookies);

           setUIXPageText(bajaCtx, result, "crawlingParam");
           return result;

        }
        catch (InvalidInputException e)
        {
            // Validation failures carry a localized message and are shown as is.
            errorResult.setProperty("ERROR_KEY", e.getMessage());
            return errorResult;
        }
         catch (Exception e)
        {
            e.printStackTrace();
            errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
            return errorResult;
        }


    }

   /**
    * @param   bajaCtx the BajaContext of the current request
    * @return return a list of charater sets in a DataObjectList of DictionaryData
    * each DictionaryData contains two key-pair values, it is used for UIX to populate a list.
    */
   public static DataObjectList getCharSetListData(BajaContext bajaCtx)
              throws Exception{

      // Re-reads the character sets into session key characterSetList on each call, then turns
      // each Pair(encoding, message id) into a row with the encoding and its localized display
      // string. A non-numeric message id is printed and the display string stays empty.
      if(AdminConstants.DEBUG)
         AdminUtil.printDebugMsg
             ("** CaboCrawlableSource.getCharSetListData BEGIN",
              1, 1);

      HttpSession session = bajaCtx.getServletRequest().getSession(false);
      CharacterSetList charSetList =
         (CharacterSetList) session.getValue("characterSetList");
      AdminConstants adminCtx =
        (AdminConstants) session.getValue("adminConstants");

      if(charSetList == null){
         charSetList = new CharacterSetList();
         session.putValue("characterSetList", charSetList);

      }

      charSetList.setSession(session);
      charSetList.readFromDatabase();

      ArrayList dataList = new ArrayList();
      Vector charList = null;
      int size = 0;

      charList = charSetList.getCharacterSetList();
      if (charList != null)
         size = charList.size()  ;

      for (int i = 0; i < size; i++) {
         Pair elem = (Pair) charList.elementAt(i);
         String first = (String) elem.first;
         String second = (String) elem.second;
         String data = "";
         try{
             // The display text is looked up by the numeric message id in the pair's second
             // element.
             data=adminCtx.getMessage(Integer.parseInt(second));
         }
         catch (Exception e){
             e.printStackTrace();
         }
         DictionaryData dictData = new DictionaryData();

         if (first != null)
            dictData.put(s_ENCODING_KEY, first);
         if (data != null)
            dictData.put(s_DISPLAY_STR_KEY, data);

         // Rows keep the order of the character set list.
         dataList.add(i, dictData);
      }
      return(new ArrayListDataSet(dataList));
   }


   






    public static void saveCrawlerParamsToMidtier(BajaContext context, String p_mode) throws Exception
    {
        // Validates and copies crawler settings from the request. create writes into
        // newCrawlableSource's settings, creating them if needed; edit writes into session key
        // crawlerDsSettings and binds it to p_id. A numeric field that fails to parse raises
        // InvalidInputException with message 23123 naming the field. Web sources also record
        // depth, robots mode, URL rewriter and dynamic-page mode.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveCrawlerParamsToMidtier     p_mode = " + p_mode, 1, 1);
        }
        HttpServletRequest  request          = context.getServletRequest();
        HttpSession         session          = request.getSession(false);
        AdminConstants LabelBundle  = (AdminConstants)session.getValue("adminConstants");

	int crawlDepth = -1;

        String p_depthMode = null;
        String p_depth = null;

        CrawlableSource newCrawlableSource = null;
	CrawlerSettings crawlerDsSettings  = null;
	String strIndexDynamicPage = null;

        if (p_mode != null && p_mode.equalsIgnoreCase("create"))
        {
            newCrawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");
            crawlerDsSettings = newCrawlableSource.getCrawlingParams();
            if (crawlerDsSettings == null)
            {
                crawlerDsSettings = new CrawlerSettings();
                newCrawlableSource.setCrawlingParams(crawlerDsSettings);
            }
        }
        else if (p_mode != null && p_mode.equalsIgnoreCase("edit"))
        {
            crawlerDsSettings = (CrawlerSettings)session.getValue("crawlerDsSettings");
            if (crawlerDsSettings == null)
            {
                crawlerDsSettings = new CrawlerSettings();
                session.putValue("crawlerDsSettings", crawlerDsSettings);
            }
            // In edit mode the settings are bound to p_id here, which saveCrawlerParamsToDB later
            // reads back through getDataSourceId.
            crawlerDsSettings.setDataSourceId(Integer.parseInt(AdminObject.requestGetParameter(request, "p_id")));
        }

        String p_src = AdminObject.requestGetParameter(request, "p_src");
        String p_numCrawlThread = AdminObject.requestGetParameter(request, "p_numCrawlThread");
        String p_langDecMod = AdminObject.requestGetParameter(request, "p_langDecMod");
        String p_defLang = AdminObject.requestGetParameter(request, "p_defLang");
        String p_timeoutTh = AdminObject.requestGetParameter(request, "p_timeoutTh");
        String p_charSet = AdminObject.requestGetParameter(request, "p_charSet");
        String p_cookieMode = AdminObject.requestGetParameter(request, "p_cookieMode");
        String p_cookieTraceMode = AdminObject.requestGetParameter(request, "p_cookieTraceMode");
        String p_maxCookieSize = AdminObject.requestGetParameter(request, "p_maxCookieSz");
        String p_maxTotalCookies = AdminObject.requestGetParameter(request, "p_maxTotalCookie");
        String p_maxDomainCookies = AdminObject.requestGetParameter(request, "p_maxDomainCookie");
	String robotExcMode = null;
	String urlRewriterMode = null;
	String rewriterClassName = null;
	String rewriterJarFileName = null;

	if (p_src != null && p_src.equals("web"))
	{            
	    p_depthMode = AdminObject.requestGetParameter(request, "p_depthMode");
	    p_depth = AdminObject.requestGetParameter(request, "crawlingDepth");
	    robotExcMode = AdminObject.requestGetParameter(request, "p_robotMode");
	    urlRewriterMode = AdminObject.requestGetParameter(request, "p_urlRewriteMode");
	    rewriterClassName = AdminObject.requestGetParameter(request, "p_rewriterClass");
	    rewriterJarFileName = AdminObject.requestGetParameter(request, "p_rewriterJar");

	    strIndexDynamicPage = AdminObject.requestGetParameter(request, "p_indexDynamicPage");

	    // Only the limited mode parses the depth; otherwise it stays -1. Example: limited with
	    // depth "x" raises InvalidInputException, while noLimit with any depth stores -1.
	    if(p_depthMode != null && p_depthMode.equals("limited"))
	    {
		try
		{
		    crawlDepth = Integer.parseInt(p_depth);
		}
		catch (Exception e)
	        {
		    e.printStackTrace();
         	    throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(80112), null, null, null, null));
		}
		if (AdminConstants.DEBUG)
                {
		    AdminUtil.printDebugMsg("     == Web Source == \n" +
			"   crawlingDepthMode=" + p_depthMode + "\n" +
			"   crawlingDepth=" + p_depth + "\n" +
			"   robotExcludeMode=" + robotExcMode + "\n" +
			"   urlRewriterMode=" + urlRewriterMode + "\n" +
			"   urlRewriterClass=" + rewriterClassName + "\n" +
			"   urlRewriterJar=" + rewriterJarFileName + "\n" +
			"   indexDynamicPage = " + strIndexDynamicPage, 3, 1);
                }
	    }
	    crawlerDsSettings.setCrawlerDepth(crawlDepth);
	    crawlerDsSettings.setRobotExcMode(robotExcMode);
	    crawlerDsSettings.setUrlRewriterMode(urlRewriterMode);
	    crawlerDsSettings.setRewriterClassName(rewriterClassName);
	    crawlerDsSettings.setRewriterJarFileName(rewriterJarFileName);
	    crawlerDsSettings.setIndexDynamicPageMode(strIndexDynamicPage);
        }

	int numCrawlerThreads;
	boolean isAutoLangDetect = false;

	try
	{
	    // Thread count and page timeout must both parse as int; failures stop before any setting
	    // is changed.
	    numCrawlerThreads = Integer.parseInt(p_numCrawlThread);
	}
	catch (Exception e)
        {
	    e.printStackTrace();
	    throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(23126), null, null, null, null));
	}
	int pageTimeout;

	try
	{
	    pageTimeout = Integer.parseInt(p_timeoutTh);
	}
	catch (Exception e)
        {
	    e.printStackTrace();
	    throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(23126), null, null, null, null));
	}

        // the cookie limits are only validated here, they are stored as strings
        if(AdminObject.isDatabaseVersion904(session))
        {
	    try
	    {
	        // The parsed numbers are discarded; the strings themselves are stored below.
	        Integer.parseInt(p_maxCookieSize);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(98062), null, null, null, null));
	    }
	
	    try
	    {
	        Integer.parseInt(p_maxTotalCookies);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(98061), null, null, null, null));
	    }
	
	    try
	    {
	        Integer.parseInt(p_maxDomainCookies);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	        throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(98060), null, null, null, null));
	    }
	}

	// Only the exact value Y turns on automatic language detection.
	if(p_langDecMod != null && p_langDecMod.equals("Y"))
	{
	    isAutoLangDetect = true;
	}

	// All settings are written only after every check passed, so a failed check leaves the held
	// settings unchanged.
	crawlerDsSettings.setNumCrawlerThreads(numCrawlerThreads);
	crawlerDsSettings.setAutoLangDetectMode(isAutoLangDetect);
	crawlerDsSettings.setLanguage(p_defLang);
	crawlerDsSettings.setPageTimeout(pageTimeout);
	crawlerDsSettings.setCharacterSet(p_charSet);
	crawlerDsSettings.setCookieMode(p_cookieMode);
	crawlerDsSettings.setCookieTraceMode(p_cookieTraceMode);
	crawlerDsSettings.setMaxCookieSize(p_maxCookieSize);
	crawlerDsSettings.setMaxTotalCookies(p_maxTotalCookies);
	crawlerDsSettings.setMaxDomainCookies(p_maxDomainCookies);
    }


    public static void saveCrawlerParamsToDB(BajaContext context, String p_mode) throws Exception
    {
	// Writes the crawler settings of one source: create takes id and settings from
	// newCrawlableSource, edit takes them from crawlerDsSettings. A fresh CrawlerSettings loaded
	// with the stored overrides serves as a baseline: robots and URL-rewriter modes are written
	// only when they differ from it, while rewriter class and jar, dynamic-page mode and the
	// cookie settings are written every time. Web and cookie entries need the version check.
	if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveCrawlerParamsToDB", 1, 1);
        }
        HttpServletRequest  request          = context.getServletRequest();
        HttpSession         session          = request.getSession(false);

	String p_src = AdminObject.requestGetParameter(request, "p_src");
	int    dsId = 0;
	CrawlableSource crawlableSource = null;
	CrawlerSettings crawlerDsSettings = null;

	if (p_mode != null && p_mode.equals("create"))
	{
	    crawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");	    
	    dsId = crawlableSource.getID();
	    crawlerDsSettings = crawlableSource.getCrawlingParams();
	}
	else if (p_mode != null && p_mode.equals("edit"))
	{
	    crawlerDsSettings = (CrawlerSettings)session.getValue("crawlerDsSettings");
            dsId = crawlerDsSettings.getDataSourceId();
	}
	if (AdminConstants.DEBUG)
        {
	    AdminUtil.printDebugMsg("     Data source id = " + dsId, 2, 1);
        }

	CrawlerSettings crawlerSettings = new CrawlerSettings();
	crawlerSettings.setSession(session);
	crawlerSettings.readFromDatabase();
	crawlerSettings.setDataSourceId(dsId);
	crawlerSettings.getOverrideCrawlerConfig();

	// Without held settings nothing is written.
	if (crawlerDsSettings != null)
	{
	    crawlerDsSettings.setSession(session);
	    crawlerDsSettings.updateCrawlerConfig();

    	    if (p_src != null && p_src.equals("web") && AdminObject.isDatabaseVersion904(session))
    	    {
                String robotExcMode = crawlerDsSettings.getRobotExcMode();
    		if(null != robotExcMode)
		{
		    // Example: when the held robots mode equals the baseline's, no update is made for it.
		    if(!robotExcMode.equals(crawlerSettings.getRobotExcMode()))	
		    {
			if (AdminConstants.DEBUG)
        		{
			    AdminUtil.printDebugMsg("     Update CC_ROBOT_EXCLUSION for DS =>" + robotExcMode , 2, 1);
        		}
                        crawlerDsSettings.updateCrawlerConfig(dsId, "CC_ROBOT_EXCLUSION", robotExcMode);
		    }
		}
    		String urlRewriterMode = crawlerDsSettings.getUrlRewriterMode();
    		if(null != urlRewriterMode)
		{
		    if(!urlRewriterMode.equals(crawlerSettings.getUrlRewriterMode()))	
		    {
			if (AdminConstants.DEBUG)
        		{
        		    AdminUtil.printDebugMsg("     Update CC_URL_REWRITER for DS =>" + urlRewriterMode , 2, 1);
        		}
                        crawlerDsSettings.updateCrawlerConfig(dsId, "CC_URL_REWRITER", urlRewriterMode);
		    }
    		}
    		// Rewriter class and jar are written only while the rewriter is Enabled.
    		if(null != urlRewriterMode && urlRewriterMode.equals("Enabled"))
                {
    		    String rewriterClass = crawlerDsSettings.getRewriterClassName();
    		    String rewriterJarFile = crawlerDsSettings.getRewriterJarFileName();
    		    if (AdminConstants.DEBUG)
            	    {
		    	AdminUtil.printDebugMsg("     Update CC_URL_REWRITER_CLASS for DS =>" + rewriterClass +
            			    "\n   Update CC_URL_REWRITER_JAR for DS =>" + rewriterJarFile, 2, 1);
            	    }
                    crawlerDsSettings.updateCrawlerConfig(dsId, "CC_URL_REWRITER_CLASS", rewriterClass);
                    crawlerDsSettings.updateCrawlerConfig(dsId, "CC_URL_REWRITER_JAR", rewriterJarFile);
    		}
		// The dynamic-page value is written for every web source that passes the version check.
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_DYNAMIC_PAGE_CRAWL", crawlerDsSettings.getIndexDynamicPageValue());
	    }

	    /*	cookie related settings	*/
	    if(AdminObject.isDatabaseVersion904(session))
	    {
    		// The boolean cookie modes are stored as Enabled or Disabled.
    		if(crawlerDsSettings.getCookieMode()==true)
    		{
		    crawlerDsSettings.updateCrawlerConfig(dsId, "CC_COOKIE", "Enabled");
    		}
    		else
    		{
                    crawlerDsSettings.updateCrawlerConfig(dsId, "CC_COOKIE", "Disabled");
    		}
    		if(crawlerDsSettings.getCookieTraceMode()==true)
    		{
                    crawlerDsSettings.updateCrawlerConfig(dsId, "CC_COOKIE_TRACE", "Enabled");
    		}
    		else
    		{
                    crawlerDsSettings.updateCrawlerConfig(dsId, "CC_COOKIE_TRACE", "Disabled");
    		}
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_MAX_COOKIE_SIZE", crawlerDsSettings.getMaxCookieSize());
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_MAX_TOTAL_COOKIES", crawlerDsSettings.getMaxTotalCookies());
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_MAX_DOMAIN_COOKIES", crawlerDsSettings.getMaxDomainCookies());
	    }
	}
    }

    // local members

// This event handler handles all document type management related operations.
// Properties corresponding to the following keys will be passed to Page Load event.:
//  s_ID_KEY, s_MODE_KEY, the source key, s_DOC_TYPES_PROC_DATA_KEY, s_DOC_TYPES_NON_PROC_DATA_KEY
    public static EventResult processDocTypes(BajaContext ctx, Page p, PageEvent event)
    {
        // Shows processed and non-processed document types. p_mode edit reads them from the
        // database into session mimeSettings; otherwise they come from newCrawlableSource.
        // saveToDB moves the shuttle choices into mimeSettings, syncs them and reloads.
        // getDocTypesData returns the two lists tagged TRUE and FALSE, and each goes to its own
        // key.
        if (AdminConstants.DEBUG)
        {
	    AdminUtil.printDebugMsg("** CaboCrawlableSource.processDocTypes BEGIN \n" +
            "   event = " + event + "\n   page = " + p, 1, 1);
        }

        HttpServletRequest  request          = ctx.getServletRequest();
        HttpSession         session          = request.getSession(false);
        EventResult result                   = new EventResult(p);
        EventResult error                    = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
        boolean fromDatabase                 = false;

        try
        {
            String a_id   = AdminObject.requestGetParameter(request, "p_id");
            String a_mode = AdminObject.requestGetParameter(request, "p_mode");
	    String p_src  = AdminObject.requestGetParameter(request, "p_src");

            if (a_id != null) result.setProperty(s_ID_KEY, a_id);
            if (a_mode != null)
            {
                result.setProperty(s_MODE_KEY, a_mode);
                if(a_mode.equals("edit")) fromDatabase = true;
            }
            if (p_src != null)
            {
                result.setProperty("srcKey", p_src);
            }
            if (event != null && event.getName() != null)
            {
                if(event.getName().equals("saveToDB"))
                {
		    // saveToDB always uses edit mode, so it works on session mimeSettings.
		    saveDocTypesToMidtier(ctx, "edit");
		    saveDocTypesToDB(ctx);
                    fromDatabase = true;
                }
            }
            Vector vec = getDocTypesData(ctx, fromDatabase);
            if (vec != null && vec.size() > 0)
            {
                for(int i=0; i<vec.size(); i++)
                {
                    Pair entry            = (Pair) vec.elementAt(i);
                    Boolean processed   = (Boolean) entry.first;
                    DataObjectList list = (DataObjectList) entry.second;
                    // The Boolean tag chooses the key; a list missing from the vector leaves its
                    // key unset.
                    if(processed)
                    {
                        result.setProperty(s_DOC_TYPES_PROC_DATA_KEY, list);
                    }
                    else
                    {
                        result.setProperty(s_DOC_TYPES_NON_PROC_DATA_KEY, list);
                    }
                }
            }
	    /*
	    ** get the UIX page related resources and set style to the result
	    */
    	    setUIXPageText(ctx, result, null);
    
    	    /*
    	    ** select the link which should be highlighted to the result
    	    */
    	    setSelectedLinks(ctx, result, p);
    
            return result;
        }
        catch (java.lang.Exception e)
        {
            e.printStackTrace();
            error.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
            return error;
        }
    }

    public static void saveDocTypesToDB(BajaContext context) throws Exception
    {
        // edit syncs the session mimeSettings; otherwise newCrawlableSource's settings are bound
        // to the id from saveStep1ToDB and synced. The settings must already exist, created by
        // getDocTypesData or used by saveDocTypesToMidtier.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveDocTypesToDB", 1, 1);
        }
        HttpServletRequest  request          = context.getServletRequest();
        HttpSession         session          = request.getSession(false);
        String              a_mode           = AdminObject.requestGetParameter(request, "p_mode");
	MimeSettings        mimeSettings     = null;

	if (AdminConstants.DEBUG)
        {
	    AdminUtil.printDebugMsg(" mode =" + a_mode, 2, 1);
        }

	if (a_mode != null && a_mode.equals("edit"))
	{
	    mimeSettings = (MimeSettings)session.getValue("mimeSettings");
	} else {
	    CrawlableSource crawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");
	    int dataSourceId = crawlableSource.getID();
	    mimeSettings = crawlableSource.getDocTypes();
	    mimeSettings.setDataSourceId(dataSourceId);
	}

	mimeSettings.syncMimeTypes();
    }

    public static void saveDocTypesToMidtier(BajaContext context, String a_mode) throws Exception
    {
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveDocTypesToMidtier" +
        		"   mode = " + a_mode, 1, 1);
        }
        HttpServletRequest  request          = context.getServletRequest();
        HttpSession         session          = request.getSession(false);
	MimeSettings        mimeSettings     = null;

	// edit mode uses session mimeSettings, filled by getDocTypesData when the page was read from
	// the database.
	if (a_mode != null && a_mode.equals("edit"))
	{
	    mimeSettings = (MimeSettings)session.getValue("mimeSettings");
	} else {
	    if (AdminConstants.DEBUG)
            {
	        AdminUtil.printDebugMsg("  before session.getValue", 1, 1);
            }
	    CrawlableSource newCrawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");
	    if (AdminConstants.DEBUG)
            {
	        AdminUtil.printDebugMsg("  after session.getValue", 1, 1);
            }
	    mimeSettings = newCrawlableSource.getDocTypes();
	    if (AdminConstants.DEBUG)
            {
	        AdminUtil.printDebugMsg("  after getDocTypes", 1, 1);
            }
	}

        // the trailing shuttle items become processed document types
        String a_nonProcTypes   = AdminObject.requestGetParameter(request, "doc_types:trailing:items");

        if (a_nonProcTypes != null)
	{
            // StringTokenizer skips empty tokens, so "A;;B" marks A and then B.
            StringTokenizer tokens = new StringTokenizer(a_nonProcTypes,";");
	    while (tokens.hasMoreTokens())
	    {
                String mimeType = tokens.nextToken();
		mimeSettings.recognizeMimeType(mimeType);
		if (AdminConstants.DEBUG)
		{
                    AdminUtil.printDebugMsg( "Processed document types " + mimeType, 3, 1);
		}
	    }
	}

        // the leading shuttle items become non-processed document types
        String a_procTypes   = AdminObject.requestGetParameter(request, "doc_types:leading:items");

        if (a_procTypes != null)
	{
            StringTokenizer tokens = new StringTokenizer(a_procTypes,";");
	    while (tokens.hasMoreTokens())
	    {
                String mimeType = tokens.nextToken();
		mimeSettings.unrecognizeMimeType(mimeType);
		if (AdminConstants.DEBUG)
		{
                    AdminUtil.printDebugMsg("Not-Processed document types " + mimeType, 3, 1);
		}
	    }
	}
    }

    // This method returns a vector which contains processed and non-processed document
    // types of a data source.
    public static Vector getDocTypesData(BajaContext context, boolean fromDatabase) throws Exception
    {
        // Returns up to two Pair entries, (TRUE, processed rows) and (FALSE, non-processed rows),
        // each added only when its iterator is non-null. Each row holds the descriptor and a
        // display name from the definition's message id. An empty processed list is replaced by
        // PLAIN TEXT and HTML rows, and those two descriptors are left out of the non-processed
        // list.
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg(  "** CaboCrawlableSource.getDocTypesData  **" +
                                "   fromDB = " + fromDatabase, 1, 1);
        }

        HttpServletRequest           request       = context.getServletRequest();
        HttpSession                  session       = request.getSession(false);
	AdminConstants labelBundle     = (AdminConstants)session.getValue("adminConstants");
        MimeSettings                 mimeSettings  = null;
        Iterator                     procTypesList = null;
        Iterator                     nonProcTypesList = null;
	DictionaryData               dataSource;
        String                       a_id = AdminObject.requestGetParameter(request, "p_id");

        Vector   vec           = new Vector();

        String  displayName = null;
	String  descriptor = null;
	MimeDefinitionInterface mimeDefinition = null;

	if (fromDatabase)
	{
            // In this branch p_id must parse; the settings are cached in session key mimeSettings
            // for saving.
            int id = Integer.parseInt(a_id);
	    mimeSettings = (MimeSettings)session.getValue("mimeSettings");
	    if (mimeSettings == null)
	    {
		mimeSettings = new MimeSettings();
		session.putValue("mimeSettings", mimeSettings);
	    }
	    mimeSettings.setSession(session);
	    mimeSettings.setDataSourceId(id);
	    mimeSettings.readFromDatabase();
	    procTypesList = mimeSettings.getRecognizedMimeTypes();
	    nonProcTypesList = mimeSettings.getUnrecognizedMimeTypes();
	} else {
	    CrawlableSource crawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");
	    mimeSettings = crawlableSource.getDocTypes();
	    // In create mode the database defaults are read once and attached to newCrawlableSource,
	    // so later visits show the user's choices.
	    if (mimeSettings == null)
	    {
		mimeSettings = new MimeSettings();
	        mimeSettings.setSession(session);
	        mimeSettings.readFromDatabase();
		crawlableSource.setDocTypes(mimeSettings);
	    }
	    procTypesList = mimeSettings.getRecognizedMimeTypes();
	    nonProcTypesList = mimeSettings.getUnrecognizedMimeTypes();
	}

	if (procTypesList != null)
	{

	    // there are processed document types
	    ArrayList          targetTypes       = new ArrayList();
	    while (procTypesList.hasNext())
	    {
		Pair p = (Pair)procTypesList.next();
		descriptor = (String)p.first;
		mimeDefinition = (MimeDefinitionInterface)p.second;
	        displayName = labelBundle.getMessage(mimeDefinition.getMsgId());
		dataSource = new DictionaryData();
		if (descriptor != null)
		{
		    dataSource.put(s_DESCRIPTOR_KEY, descriptor);
		}
		if (displayName != null)
		{
		    dataSource.put(s_DISP_NAME_KEY, displayName);
		}
		targetTypes.add(dataSource);
		if (AdminConstants.DEBUG)
		{
		    AdminUtil.printDebugMsg("+++ adding selected Mimetype, descriptor = "
						+ descriptor + ", display name = "
						+ displayName, 3, 1);
		}
	    }
	    if(targetTypes.isEmpty())
            {
		if (AdminConstants.DEBUG)
                {
	            AdminUtil.printDebugMsg("+++ adding Plain Text and HTML", 3, 1);
		}
                dataSource = new DictionaryData();
                dataSource.put(s_DESCRIPTOR_KEY, "PLAIN TEXT");
		dataSource.put(s_DISP_NAME_KEY, labelBundle.getMessage(26002));
		targetTypes.add(dataSource);
                dataSource = new DictionaryData();
                dataSource.put(s_DESCRIPTOR_KEY, "HTML");
		dataSource.put(s_DISP_NAME_KEY, labelBundle.getMessage(26001));
		targetTypes.add(dataSource);
            }
            vec.addElement( new Pair(Boolean.TRUE,
                            new ArrayListDataSet(targetTypes) ));
	}

	if (nonProcTypesList != null)
	{
	    // there are non-processed document types
	    ArrayList     defaultTypes = new ArrayList();
	    while (nonProcTypesList.hasNext())
	    {
		Pair p = (Pair)nonProcTypesList.next();
		descriptor = (String)p.first;
		mimeDefinition = (MimeDefinitionInterface)p.second;
	        displayName = labelBundle.getMessage(mimeDefinition.getMsgId());
		dataSource = new DictionaryData();
                // A non-processed row is added only when its descriptor is present and is neither
                // HTML nor PLAIN TEXT.
                if (descriptor != null
			&& !descriptor.equals("HTML")
			&& !descriptor.equals("PLAIN TEXT"))
                {
		    dataSource.put(s_DESCRIPTOR_KEY, descriptor);
		    if (displayName != null)
		    {
			dataSource.put(s_DISP_NAME_KEY, displayName);
		    }
		    defaultTypes.add(dataSource);
		    if (AdminConstants.DEBUG)
		    {
		        AdminUtil.printDebugMsg("--- adding not selected Mimetype, descriptor = "
						+ descriptor + ", display name = "
						+ displayName, 3, 1);
		    }
                }
	    }
            vec.addElement( new Pair(Boolean.FALSE,
                            new ArrayListDataSet(defaultTypes) ));
	}

        return vec;
    }






   /**
    * Get the list of edit links for the Create/Edit of a Crawable DataSource.
    *
    *  @param bajaContext BajaContext
    *  @param p_mode Mode of link list
    *     1. edit
    *     2. create
    */
   public static DataObjectList getLinksData (BajaContext bajaContext,
                                              String p_mode)
      throws Exception
   {
      // Builds six side links for a user-defined source in fixed order. In edit mode each points
      // at its edit page with p_src, p_mode=edit and p_id; in create mode at wizard steps 1 to 5
      // and the document type page. setSelectedLinks relies on these URLs beginning with the page
      // name.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getEditLinks BEGIN     p_mode = " + p_mode, 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      String l_psrc = AdminObject.requestGetParameter(theRequest, "p_src");
      ArrayList theArrayList = new ArrayList();
      int l_arrayIdx = 0;

      //
      // "Name" link
      //
      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98125));
      if (p_mode.equals("edit"))
      {
         theDataObject.put(s_LINK_DESC_KEY, "edit_source_config.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      }
      else
         theDataObject.put(s_LINK_DESC_KEY, "user_crawlable_new1.jsp");
      theArrayList.add(l_arrayIdx, theDataObject);
      l_arrayIdx++;

      //
      // "Authentication" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21106));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "source_authentication.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      else
         theDataObject.put(s_LINK_DESC_KEY, "user_crawlable_new2.jsp");
      theArrayList.add(l_arrayIdx, theDataObject);
      l_arrayIdx++;

      //
      // "Access Control Lists" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98100));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_acl.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      else
         theDataObject.put(s_LINK_DESC_KEY, "user_crawlable_new3.jsp");
      theArrayList.add(l_arrayIdx, theDataObject);
      l_arrayIdx++;

      //
      // "Attribute Mappings" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98126));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_attr_mapping.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      else
         theDataObject.put(s_LINK_DESC_KEY, "user_crawlable_new4.jsp");
      theArrayList.add(l_arrayIdx, theDataObject);
      l_arrayIdx++;

      //
      // "Advanced Configuration" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(91023));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_crawler_params.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      else
         theDataObject.put(s_LINK_DESC_KEY, "user_crawlable_new5.jsp");
      theArrayList.add(l_arrayIdx, theDataObject);
      l_arrayIdx++;

      //
      // "Mime Types" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21105));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "doc_types.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      else
         theDataObject.put(s_LINK_DESC_KEY, "doc_types.jsp");
      theArrayList.add(l_arrayIdx, theDataObject);
      l_arrayIdx++;

      return new ArrayListDataSet(theArrayList);
   }

   /**
    * For a page that renders the side tab,
    * get the index of the appropriate tab and set the
    * edit link data property.
    *
    *  @param bajaContext BajaContext
    *  @param pageEventResult EventResult
    *  @param page Page
    */
   public static void setSelectedLinks (BajaContext bajaContext,
                                        EventResult pageEventResult,
                                        Page page)
       throws Exception
   {
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("** CaboCrawlableSource.setSelectedLinks", 1, 1);
      String pageName = page.getName();
      // The first eight characters of the page name are dropped before matching; for example a
      // page named "sources/edit_acl" gives "edit_acl", which matches the link "edit_acl.jsp?…". A
      // name shorter than eight characters throws StringIndexOutOfBoundsException.
      pageName = pageName.substring(8);
      DataObjectList linkList = null;
      int numberOfLinks = 0;

      //
      // Get Source type and mode from incoming request:
      //

      HttpServletRequest theRequest = bajaContext.getServletRequest();
      String src = AdminObject.requestGetParameter(theRequest, "p_src");
      String mode = AdminObject.requestGetParameter(theRequest, "p_mode");
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("   p_src = "+src+" p_mode="+mode, 2, 1);

      // An empty p_src is treated like a missing one.
      if ((src != null) && (src.length() > 0))
      {
         // These two values get mode-dependent links; the other source types always get edit
         // links.
         if (src.equals("user") || src.equals("oracle"))
         {
            if (mode != null && mode.equalsIgnoreCase("edit"))
               linkList = getLinksData(bajaContext, "edit");
            else
               linkList = getLinksData(bajaContext, "create");
         }
         else if (src.equals("table"))
              linkList = getTableLinksData(bajaContext, "edit");
         else if (src.equals("file"))
              linkList = getFileLinksData(bajaContext, "edit");
         else if (src.equals("web"))
              linkList = getWebLinksData(bajaContext, "edit");
         else if (src.equals("portal"))
              linkList = getPortalLinksData(bajaContext, "edit");
         else if (src.equals("federated"))
              linkList = getFederatedLinksData(bajaContext, "edit");
      }
      else
      {
         // Assume a user source.
          if (mode != null && mode.equalsIgnoreCase("edit"))
             linkList = getLinksData(bajaContext, "edit");
          else
             linkList = getLinksData(bajaContext, "create");
      }

      // Other p_src values leave the list null, so no index is set and the link property is null.
      if (linkList != null)
         numberOfLinks = linkList.getLength();
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("     number of links "+numberOfLinks, 2, 1);
      for (int linkIdx = 0; linkIdx < numberOfLinks; linkIdx++)
      {
         DataObject linkObject = linkList.getItem(linkIdx);
         String linkName = (String)linkObject.selectValue(null, s_LINK_DESC_KEY);
         // Every link whose URL starts with the page name sets the index, so the last match wins.
         if (linkName.startsWith(pageName))
            pageEventResult.setProperty(s_LINK_IDX_KEY, new Integer(linkIdx));
      }
      pageEventResult.setProperty(s_EDIT_LINK_DATA_KEY, linkList);
   }

   /**
    * Get the list of edit links for the Create/Edit of a Table DataSource.
    *
    *  @param bajaContext BajaContext
    *  @param p_mode Mode of link list; links are only set in edit mode
    */
   public static DataObjectList getTableLinksData (BajaContext bajaContext,
                                                   String p_mode)
      throws Exception
   {
      // Builds five links for a table source; URLs are set only in edit mode, and the display URL
      // link passes the id as p_tsid.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getTableLinksData", 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      ArrayList theArrayList = new ArrayList();

      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(80403));
      if (p_mode.equals("edit")){
         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("     putting first link ", 2, 1);
         theDataObject.put(s_LINK_DESC_KEY, "sources_table_edit.jsp?p_id="+l_pid);
      }
      theArrayList.add(0, theDataObject);

      //
      // "MetaData" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21204));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_table_edit_meta.jsp?p_id="+l_pid);
      theArrayList.add(1, theDataObject);

      //
      // "Details" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(80407));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_table_details.jsp?p_id="+l_pid);
      theArrayList.add(2, theDataObject);

      //
      // "Display URL" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(93000));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_table_display_url.jsp?p_tsid="+l_pid);
      theArrayList.add(3, theDataObject);

      //
      // "ACLs" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98100));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_acl.jsp?p_id="+l_pid);
      theArrayList.add(4, theDataObject);

      return new ArrayListDataSet(theArrayList);
   }

   /**
    * Get the list of edit links for the Create/Edit of a File DataSource.
    *
    *  @param bajaContext BajaContext
    *  @param p_mode Mode of link list; links are only set in edit mode
    */
   public static DataObjectList getFileLinksData (BajaContext bajaContext,
                                                  String p_mode)
      throws Exception
   {
      // Builds seven links for a file source; URLs are set only in edit mode, and the ACL link
      // carries p_src after p_id.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getFileLinksData", 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      String l_psrc = AdminObject.requestGetParameter(theRequest, "p_src");
      ArrayList theArrayList = new ArrayList();

      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(91024));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_file_edit.jsp?p_id="+l_pid);
      theArrayList.add(0, theDataObject);

      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(91005));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_file_edit1.jsp?p_id="+l_pid);
      theArrayList.add(1, theDataObject);

      //
      // "Mime Types" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21105));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_file_edit2.jsp?p_id="+l_pid);
      theArrayList.add(2, theDataObject);

      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(80403));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_file_edit3.jsp?p_id="+l_pid);
      theArrayList.add(3, theDataObject);

      //
      // "Display URL" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(93000));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_file_edit4.jsp?p_id="+l_pid);
      theArrayList.add(4, theDataObject);

      //
      // "ACLs" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98100));
      if (p_mode.equals("edit")){
         theDataObject.put(s_LINK_DESC_KEY, "edit_acl.jsp?p_id="+l_pid+"&p_src="+l_psrc);
      }
      theArrayList.add(5, theDataObject);

      //
      // "Attribute Mapping" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98126));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_attr_mapping.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      theArrayList.add(6, theDataObject);

      return new ArrayListDataSet(theArrayList);
   }

   /**
    * Get the list of edit links for the Create/Edit of a Portal DataSource.
    *
    *  @param bajaContext BajaContext
    *  @param p_mode Mode of link list; links are only set in edit mode
    */
   public static DataObjectList getPortalLinksData (BajaContext bajaContext,
                                                    String p_mode)
      throws Exception
   {
      // Builds two links for a portal source; the document type link passes the id as p_dsid
      // together with p_portalid.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getPortalLinksData", 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      String l_psrc = AdminObject.requestGetParameter(theRequest, "p_src");
      String l_portalid = AdminObject.requestGetParameter(theRequest, "p_portalid");
      ArrayList theArrayList = new ArrayList();

      //
      // "Mime Types" link
      //
      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21105));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "sources_portal_edit_mimetypes.jsp?p_src="+l_psrc+"&p_dsid="+l_pid+"&p_portalid="+l_portalid);
      theArrayList.add(0, theDataObject);

      //
      // "Attribute Mappings" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98126));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_attr_mapping.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid+"&p_portalid="+l_portalid);
      theArrayList.add(1, theDataObject);

      return new ArrayListDataSet(theArrayList);
   }


   /**
    * Get the list of edit links for the Create/Edit of a Federated DataSource.
    *
    *  @param bajaContext BajaContext
    *  @param p_mode Mode of link list; links are only set in edit mode
    */
   public static DataObjectList getFederatedLinksData (BajaContext bajaContext,
                                                    String p_mode)
      throws Exception
   {
      // Builds two links for a federated source; URLs are set only in edit mode.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getFederatedLinksData", 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      String l_psrc = AdminObject.requestGetParameter(theRequest, "p_src");
      ArrayList theArrayList = new ArrayList();

      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(80403));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "federated_source.jsp?p_src="+l_psrc+"&p_id="+l_pid+"&p_mode=edit");
      theArrayList.add(0, theDataObject);

      //
      // "Attribute Mappings" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98126));
      if (p_mode.equals("edit"))
         theDataObject.put(s_LINK_DESC_KEY, "edit_attr_mapping.jsp?p_src="+l_psrc+"&p_mode=edit&p_id="+l_pid);
      theArrayList.add(1, theDataObject);

      return new ArrayListDataSet(theArrayList);
   }




   /**
    * Get the list of ACL options that define the behavior when
    * the ACL Policy is compromised (i.e., fail open or fail closed)
    * along with normal operation.
    *
    * @param bajaContext BajaContext
    * @param p_mode "ALL" to also include the fail closed option
    */
   public static DataObjectList getACLOptionsData(BajaContext bajaContext,
                                                  String p_mode)
       throws Exception
   {
      // Options are added in list order 1, then 3 only for "ALL", then 2; for example p_mode null
      // gives values 1 and 2.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getACLOptionsData", 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      ArrayList theArrayList = new ArrayList();
      int l_arrayIdx = 1;

      //
      // "Normal Operation"
      //
      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_ACL_PROMPT_KEY, theAdminConstants.getMessage(98075));
      theDataObject.put(s_ACL_VALUE_KEY, new Integer(1));
      theArrayList.add(theDataObject);

      //
      // "Fail Closed"
      //
      if (p_mode != null &&  p_mode.equals("ALL"))
      {
          theDataObject = new DictionaryData();
          theDataObject.put(s_ACL_PROMPT_KEY, theAdminConstants.getMessage(98077));
          theDataObject.put(s_ACL_VALUE_KEY, new Integer(3));
          theArrayList.add(theDataObject);
      }

      //
      // "Fail Open"
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_ACL_PROMPT_KEY, theAdminConstants.getMessage(98076));
      theDataObject.put(s_ACL_VALUE_KEY, new Integer(2));
      theArrayList.add(theDataObject);

      return new ArrayListDataSet(theArrayList);
   }

   /**
    * Get the list of edit links for the Create/Edit of a Web DataSource.
    *
    *  @param bajaContext BajaContext
    *  @param p_mode Mode of link list, 1. edit, 2. create
    */
   public static DataObjectList getWebLinksData (BajaContext bajaContext,
                                                 String p_mode)
      throws Exception
   {
      // Builds seven links for a web source; unlike the other builders it sets every URL whatever
      // p_mode is.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getWebLinksData", 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      ArrayList theArrayList = new ArrayList();

      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(91024));
      theDataObject.put(s_LINK_DESC_KEY, "web_addresses.jsp?p_src=web&p_mode=edit&p_id="+l_pid);
      theArrayList.add(0, theDataObject);

      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(91005));
      theDataObject.put(s_LINK_DESC_KEY, "sources_web_edit1.jsp?id="+l_pid);
      theArrayList.add(1, theDataObject);

      //
      // "Mime Types" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21105));
      theDataObject.put(s_LINK_DESC_KEY, "sources_web_edit3.jsp?id="+l_pid);
      theArrayList.add(2, theDataObject);

      //
      // "Authentication" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21106));
      theDataObject.put(s_LINK_DESC_KEY, "source_authentication.jsp?p_src=web&p_mode=edit&p_id="+l_pid);
      theArrayList.add(3, theDataObject);

      //
      // "ACLs" link
      //
      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98100));
      theDataObject.put(s_LINK_DESC_KEY, "edit_acl.jsp?p_src=web&p_mode=edit&p_id="+l_pid);
      theArrayList.add(4, theDataObject);

     //
     // Meta Data link
     //

      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(21203));
      theDataObject.put(s_LINK_DESC_KEY, "sources_web_meta.jsp?id="+l_pid);
      theArrayList.add(5, theDataObject);

     // Advanced Configuration link

      theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(91023));
      theDataObject.put(s_LINK_DESC_KEY, "edit_crawler_params.jsp?p_src=web&p_mode=edit&p_id="+l_pid);
      theArrayList.add(6, theDataObject);

      return new ArrayListDataSet(theArrayList);
   }

   /**
    * Edit the configuration of an existing User-Defined DataSource
    *
    *  @param bajaContext BajaContext - HttpSession to get JDBC Connection
    *  @param pPageEvent PageEvent
    *
    */
   public static void editSourceConfig(BajaContext bajaContext,
                                       PageEvent pPageEvent)
        throws Exception
   {
      // Writes a stored source's new name and default language, each only when it differs from the
      // stored value, then writes every param_list value by p_id and parameter id, changed or not.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboUserDefinedSource.editSourceConfig BEGIN **", 1, 1);
      }
      //
      // Get the new source settings from the request:
      //
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession = theRequest.getSession(false);
      String sourceID = AdminObject.requestGetParameter(theRequest, "p_id");
      String newName = AdminObject.requestGetParameter(theRequest, "p_name");
      String newDefaultLang = AdminObject.requestGetParameter(theRequest, "p_default_lang");

      // p_id must parse; a failure throws before anything is written.
      int id = Integer.parseInt( sourceID );
      int count = 0;

      DataSource theSource = new DataSource();
      theSource.setSession( theSession );
      theSource.setID( id );
      theSource.readSourceConfigInfo();

     if (!theSource.getName().equals(newName))  {
         theSource.renameDataSource(newName);
      }
      if (!theSource.getDefaultLang().equals(newDefaultLang))  {
         theSource.updateDefaultLang(newDefaultLang);
      }

      //
      // Update Source Parameters:
      //

      PageEventFlattenedDataSet paramList = new PageEventFlattenedDataSet(pPageEvent, "param_list");
      if ((paramList != null) && (paramList.getLength() > 0))
      {
         int listLength = paramList.getLength();
         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("       total rows in params table = "+listLength, 2, 1);

         UserDefinedDataSourceList theSourceList = new UserDefinedDataSourceList();
         theSourceList.setSession( theSession );
         for (count = 0; count < listLength; count++) {
            DataObject paramDef = paramList.getItem(count);
            String paramID = (String)paramDef.selectValue(null, "p_param_id");
            String paramNewValue = (String)paramDef.selectValue(null, "p_param_value");
            if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("     Update Parameter \n"+
                     "     param id = "+paramID+"\n"+
                     "     param value  = "+paramNewValue, 3, 1);
            // Parameter ids must be numeric; a bad one stops the loop with earlier rows already
            // written.
            theSourceList.setParamValue(id, Integer.parseInt(paramID), paramNewValue);
         }
      }
   }

   /**
    * Check whether the requested ACL Policy is allowed.
    * In a Secure Instance any policy is accepted; otherwise
    * the fail open and fail closed policies are rejected.
    *
    *  @param pHttpRequest HttpServletRequest
    *
    *  @return true if the policy is valid;
    *          false otherwise.
    *
    */
   public static boolean isValidACLPolicy(HttpServletRequest pHttpRequest)
   {
      // Examples outside a secure instance: p_aclPolicy "1" gives true, "2" or "3" gives false,
      // and "abc" fails to parse, leaves the policy at 0 and gives true. In a secure instance the
      // request is not read at all.
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("* CaboCrawlableSource.isValidACLPolicy BEGIN ", 1, 1);
      }
      HttpSession mysession = pHttpRequest.getSession(false);
      Boolean isSI = (Boolean)mysession.getValue("isSecureInstance");
      boolean rv = false;
      int l_aclPolicy = 0;
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("  isSecureInstance ? "+isSI, 2, 1);
      if (isSI != null && isSI.booleanValue()){
          rv =  true;
      }else{
         String l_aclPolicyStr = "";
         try
         {
             l_aclPolicyStr = AdminObject.requestGetParameter(pHttpRequest, "p_aclPolicy");
            if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("     ACL Policy = "+l_aclPolicyStr, 2, 1);
             l_aclPolicy = Integer.parseInt(l_aclPolicyStr);
         }
         catch (Exception aclPolicyParseException)
         {
            aclPolicyParseException.printStackTrace();
         }

         if (l_aclPolicy == 2
             || l_aclPolicy == 3)
            rv = false; // violation
         else
            rv =  true;
      }

      return rv;
   }




  //keys for page data


  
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
    // Shows and saves an e-mail source, its name, address, alias table and ACLs, kept in session
    // key emailSource. p_new=Y or a missing entry starts a fresh EmailDataSource. In edit mode the
    // source is read from the database on each request, and the alias and ACE tables reload unless
    // p_cache is Y. saveToDB writes everything and, in create mode, returns to the e-mail list.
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
		// In edit mode the source and its ACL policy are read from the database for p_id on every
		// request.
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
		    // The else belongs to the inner if: with size given, rows go to the alias table when
		    // source is email_alias_list and to the ACE table otherwise; without size no rows are
		    // added.
		    if(p_size != null)
			if(src!=null && src.equals("email_alias_list"))
			    p_rowToAdd_alias = Integer.parseInt(p_size);
			else
		            p_rowToAdd_acl = Integer.parseInt(p_size);
		    if(AdminConstants.DEBUG)
		      AdminUtil.printDebugMsg("   Alias row to add -> "+p_rowToAdd_alias
				      +"\n   ACL row to add -> "+p_rowToAdd_acl );
		    // The policy is checked before anything is saved.
		    if(!isValidACLPolicy(request))
		    {	errorResult.setProperty("ERROR_KEY",ac.getMessage(99512));
			return errorResult;}
		    try{
			saveEmailSrcToMidtier(context,event);
		    }
		    catch(AdminException ex){
			// An empty ACE list, code WKG99509, is tolerated while rows are added or removed.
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
		    // Saving to the session must precede the database write, which reads the session
		    // source.
		    saveEmailSrcToMidtier(context,event);
		    saveEmailSrcToDb(context);
		    fromDB = true; 
		    if(!isEdit)
			return new EventResult(RedirectUtils.getRedirectPage("email_list.jsp"));
		}
	}

	String name = eds.getName();
	// Name and address come from the session source, which saveEmailSrcToMidtier or
	// readFromDatabase filled.
	result.setProperty(s_NAME_KEY,name);
	String email = eds.getEmailAddr();
	result.setProperty(s_EMAIL_ADDR_KEY, email);
	result.setProperty(s_ALIAS_TBL_KEY, 
		getEmailAliasForTable(context,fromDB, p_rowToAdd_alias));

	int aclPolicy = eds.getACLPolicy();
	result.setProperty(s_SELECT_VALUE_KEY, new Integer(aclPolicy));
      	
	// Only policy 2 has an ACE table; it uses the same fromDB choice as the alias table.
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
	// E-mail sources get the two policy options without fail-closed.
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
	// Copies name and address, rebuilds the alias list from email_alias_list as Pair(name, state),
	// queues removed stored aliases in aliasToDelete in edit mode, then saves the ACL part through
	// saveACLToMidtier, which targets emailSource when p_src is email.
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
		// An unparsable id is printed and the previous id is kept.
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
	
	    // The alias list is cleared only when the table has rows, so an empty submission keeps the
	    // old aliases.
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
			  // Example in edit mode: removing a stored alias queues its name for deletion;
			  // removing one marked new just drops it.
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
	// Edit mode updates the name; otherwise the source is created and its new id stored. Then
	// aliases in state new are added, in edit mode queued aliases are deleted by name and the
	// queue emptied, and finally the ACLs are written through saveACLToDB.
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
		// The new id is set on emailSource before aliases and ACLs are written, since both use it.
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
		
		// Only aliases marked new are inserted; stored ones are already in the database.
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
	// Builds rows from emailSource's alias list or, with fromDB, from the database for p_id
	// through session key aliasList, after clearing queued deletions; the session source's own
	// list is not replaced. Each row has the alias name and state, and p_rowToAdd empty rows
	// marked new follow.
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
		// p_id must parse when reading from the database.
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
		// Empty rows are marked new so saving inserts them and removing them queues nothing.
		ddata.put("currStateKey", "new");
		currentList.add(ddata);
	}
	return new ArrayListDataSet(currentList);
   }


}
