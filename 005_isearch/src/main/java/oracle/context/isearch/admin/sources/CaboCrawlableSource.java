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

/**
 * Event handlers for the admin pages that create and edit crawlable sources. Session keys, page
 * names and table-row keys are shared as constants so the JSP pages and this class agree on them.
 */
public final class CaboCrawlableSource
{
	/*********************************************************************
    * FIELDS
    ********************************************************************/     
    public static final String s_CREATE              = "create";	
	public static final String s_USER_SRC_LIST_PAGE  = "user_source_list.jsp";
	public static final String s_EDIT_ATTR_MAP_PAGE  = "edit_attr_mapping";
	private static final String s_STEP1_PAGE = "user_crawlable_new1";
	private static final String s_STEP2_PAGE = "user_crawlable_new2";	
	private static final String s_STEP3_PAGE = "user_crawlable_new3";	
	private static final String s_STEP4_PAGE = "user_crawlable_new4";	
	private static final String s_STEP5_PAGE = "user_crawlable_new5";
	
	private static final String s_EDIT_SC_CONFIG_PAGE = "edit_source_config";
	private static final String s_EDIT_ACL_PAGE = "edit_acl";	
	private static final String s_EDIT_CRAWL_PARAM_PAGE = "edit_crawler_params";
	
	/**
	 * Suffix appended to the step page names when building a redirect, e.g. "user_crawlable_new2"
	 * + ".jsp" gives "user_crawlable_new2.jsp".
	 */
	private static final String s_JSP = ".jsp";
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
	private static final String s_DATABASE_VERSION_904 = "databaseVersion904";
	
	/*********************************************************************
    * STATIC METHODS
    ********************************************************************/
    public static EventResult createSourceWizard(BajaContext ctx, Page page, PageEvent event )
	{	

	    if( AdminConstants.DEBUG )
	        AdminUtil.printDebugMsg( 
			    new StringBuffer()
				        .append( "*** CaboCrawlableSource.createSourceWizard ***\n" )
				        .append( "   event = " ).append( event ).append( "\n" )
				        .append( "   page = " ).append( page ).toString(), 1, 1);
		
		HttpServletRequest request = ctx.getServletRequest();		
		// false means no new session is created here. The wizard relies on an existing session
		// that already holds "adminConstants", "sourceType" and the in-progress
		// "newCrawlableSource".
		HttpSession session = request.getSession(false);		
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
		// Every failure path below returns this error-page result, with ERROR_KEY set just before
		// returning. The successful path builds a fresh redirect result at the end instead.
		result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
	
		Object doctypeName = null;
		String sourceName = "";	
		Object description = null;
		
		// default to source list
		String nextPage = s_USER_SRC_LIST_PAGE;
		String sourceType = (String)session.getValue("sourceType");
		if (AdminConstants.DEBUG)
		{
		    AdminUtil.printDebugMsg
		        (new StringBuffer()
		        .append("   sourceType =") 
		        .append(sourceType).toString(), 2, 1);
		}

		// Sources of type "oracle" have their own list page. A missing sourceType keeps the user
		// source list.
		if (sourceType != null && sourceType.equals("oracle"))
		{
			nextPage = s_ORACLE_SRC_LIST_PAGE;
		}
		Object obj;
		String currentPageName = null;
		if( ( event != null ) && ( event.getName() != null ) )
		{
			// remove newly created objects from the session
			try
			{
				obj = AdminObject.requestGetParameter(request, "p_id");	
				// Each finish branch first copies the page being left into the mid-tier object. It
				// then writes every step from 1 up to the current one in wizard order, so a wizard
				// finished early still stores all the earlier steps. Step 1 is always written
				// first in each branch.
				if (event.getName().equals("finishStep1"))
				{
					saveStep1ToMidtier(ctx,event);
					saveStep1ToDB(ctx);
					// Removed only after all database writes succeed, so the next wizard run
					// starts empty.
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep2"))
				{	
					
					saveAuthToMidtier(ctx, event);
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep3"))
				{	
					
					saveACLToMidtier(ctx, event);
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					saveACLToDB(ctx);
					
					session.removeValue("newCrawlableSource");
					
				}
				else if(event.getName().equals("finishStep4"))
				{	
					saveAttrMappingToMidtier(ctx, event);
					
					saveStep1ToDB(ctx);
					saveAuthToDB(ctx);
					saveACLToDB(ctx);
					saveAttrMappingToDB(ctx);
					
					session.removeValue("newCrawlableSource");
				}
				else if(event.getName().equals("finishStep5"))
				{	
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
					// The step 6 page is not one of the user_crawlable_new pages; it is
					// "doc_types.jsp", as the goto branch below shows.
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
				return result;	
			}
			// The finish branches above fall through to here. Only "goto" changes nextPage, so a
			// finished wizard redirects to the list page.
			if (((event.getName()).equals("goto")))
			{
			    if (AdminConstants.DEBUG)
			        AdminUtil.printDebugMsg( 
				       "     Create Wizard :goto event ", 3, 1);
				try
				{
					Object value = AdminObject.requestGetParameter( request, "value" );
					if (AdminConstants.DEBUG)
					{
					    AdminUtil.printDebugMsg( 
						       "     goto step "+value, 3, 1);
					}
					
					// The name of the page being left decides which step's input is saved before
					// moving on. It is matched with endsWith, so any prefix before the step name
					// still matches.
					if (page != null)
					{
						currentPageName = page.getName();
					}
					// With no "value" parameter nothing is saved and the redirect goes to the
					// default list page.
					if (value != null)
					{
					// A non-numeric value throws NumberFormatException, which the generic catch
					// below reports as an error. Numbers outside 1 to 6 hit the default case and
					// redirect to the list page without saving.
					switch(Integer.parseInt((String)value))
					{
						case 1:
							nextPage = CaboCrawlableSource.s_STEP1_PAGE + CaboCrawlableSource.s_JSP;		
							// Going back to step 1 saves authentication input whatever page is
							// current. Step 2 is the only page that links here.
							saveAuthToMidtier(ctx, event);							
							break;
						case 2:
							nextPage = CaboCrawlableSource.s_STEP2_PAGE + CaboCrawlableSource.s_JSP;
							// Step 2 can be reached forwards from step 1 or backwards from step 3.
							// Each direction saves that page's own data.
							if (currentPageName != null && currentPageName.endsWith(CaboCrawlableSource.s_STEP1_PAGE))
							{
								saveStep1ToMidtier(ctx, event);	
							}
							if (currentPageName != null && currentPageName.endsWith(CaboCrawlableSource.s_STEP3_PAGE))
							{
								saveACLToMidtier(ctx, event);	
							}
							break;
						case 3:
							nextPage = CaboCrawlableSource.s_STEP3_PAGE + CaboCrawlableSource.s_JSP;	
							if (currentPageName != null)
							{
								// Saving happens only for the neighbouring steps. A jump from any
								// other page moves to step 3 without storing the current page's
								// input.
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
						case 5:
							nextPage = CaboCrawlableSource.s_STEP5_PAGE + CaboCrawlableSource.s_JSP;		
							if (currentPageName != null)
							{
								// Any page other than step 4 is taken to be the document types
								// page, whose data is saved here. This includes a page name that
								// matches no step at all.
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
						case 6:
							nextPage = "doc_types.jsp";
							// Step 6 is only entered from step 5. Coming from any other page saves
							// nothing.
							if (currentPageName != null && currentPageName.endsWith(CaboCrawlableSource.s_STEP5_PAGE))
							{
								saveCrawlerParamsToMidtier(ctx, CaboCrawlableSource.s_CREATE);	
							}
							break;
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
					// Other failures report a generic message that names the page the user was
					// heading to.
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
		// A redirect rather than a forward, so the browser's address shows the target page and a
		// refresh does not repeat the event.
		return new EventResult( RedirectUtils.getRedirectPage(nextPage)	);
	}
}
