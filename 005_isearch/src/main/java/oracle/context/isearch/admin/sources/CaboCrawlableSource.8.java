package oracle.context.isearch.admin.sources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.crawler.CrawlerSettings;
import oracle.context.isearch.admin.exception.InvalidInputException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;
import oracle.context.isearch.admin.web.MimeDefinitionInterface;
import oracle.context.isearch.admin.web.MimeSettings;

// Saves crawler and document-type settings and builds the document-type lists for the pages.
public final class CaboCrawlableSource
{
    public static void saveCrawlerParamsToMidtier(BajaContext context, String p_mode) throws Exception
    {
        if (AdminConstants.DEBUG)
        {
            AdminUtil.printDebugMsg("** CaboCrawlableSource.saveCrawlerParamsToMidtier     p_mode = " + p_mode, 1, 1);
        }
        HttpServletRequest  request          = context.getServletRequest();
        // With false, no session is created, so a session holding adminConstants must already
        // exist.
        HttpSession         session          = request.getSession(false);
        AdminConstants LabelBundle  = (AdminConstants)session.getValue("adminConstants");

	// -1 stays as the stored depth whenever the depth mode is not "limited".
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
            // parseInt throws on a missing or non-numeric p_id, and that exception propagates
            // without becoming an InvalidInputException.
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

	    if(p_depthMode != null && p_depthMode.equals("limited"))
	    {
		try
		{
		    // parseInt also rejects null, so a missing depth is reported as invalid input just
		    // like a non-number.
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
	    // Web-only settings are set only for web sources; other sources keep their previous
	    // values.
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
	    numCrawlerThreads = Integer.parseInt(p_numCrawlThread);
	}
	catch (Exception e)
        {
	    e.printStackTrace();
	    // Thread count and page timeout report the same message, 23126.
	    throw new InvalidInputException(LabelBundle.getMessage(23123, LabelBundle.getMessage(23126), null, null, null, null));
	}
	int pageTimeout;

	try
	{
	    // Both numbers are required for every source type; a missing value throws before any
	    // setting is changed.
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

	// Only the exact value "Y" turns automatic language detection on; null and any other value
	// mean off.
	if(p_langDecMod != null && p_langDecMod.equals("Y"))
	{
	    isAutoLangDetect = true;
	}

	// All the parsing above happens before these setters, so a rejected form leaves the non-web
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

	// This copy holds the values currently stored, and serves as the baseline for comparison.
	// Robot exclusion and URL rewriter mode are written only when they differ from it.
	CrawlerSettings crawlerSettings = new CrawlerSettings();
	crawlerSettings.setSession(session);
	crawlerSettings.readFromDatabase();
	crawlerSettings.setDataSourceId(dsId);
	crawlerSettings.getOverrideCrawlerConfig();

	if (crawlerDsSettings != null)
	{
	    crawlerDsSettings.setSession(session);
	    crawlerDsSettings.updateCrawlerConfig();

    	    if (p_src != null && p_src.equals("web") && AdminObject.isDatabaseVersion904(session))
    	    {
                String robotExcMode = crawlerDsSettings.getRobotExcMode();
    		if(null != robotExcMode)
		{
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
    		// Class and jar are written whenever the rewriter is Enabled, even if the mode itself
    		// did not change.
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
		// The dynamic page setting is written on every save of a web source against a 904
		// database.
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_DYNAMIC_PAGE_CRAWL", crawlerDsSettings.getIndexDynamicPageValue());
	    }

	    /*	cookie related settings	*/
	    if(AdminObject.isDatabaseVersion904(session))
	    {
    		// The boolean cookie flags are stored as the strings "Enabled" and "Disabled".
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
		// The cookie limits are stored as the strings that saveCrawlerParamsToMidtier already
		// checked as integers.
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_MAX_COOKIE_SIZE", crawlerDsSettings.getMaxCookieSize());
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_MAX_TOTAL_COOKIES", crawlerDsSettings.getMaxTotalCookies());
		crawlerDsSettings.updateCrawlerConfig(dsId, "CC_MAX_DOMAIN_COOKIES", crawlerDsSettings.getMaxDomainCookies());
	    }
	}
    }

    // local members
    public  static final Object  s_ID_KEY;
    public  static final Object  s_MODE_KEY;
    private static final Object  s_DOC_TYPES_PROC_DATA_KEY;
    private static final Object  s_DOC_TYPES_NON_PROC_DATA_KEY;
    private static final Object  s_DISP_NAME_KEY;
    private static final Object  s_DESCRIPTOR_KEY;

// This event handler handles all document type management related operations.
// Properties corresponding to the following keys will be passed to Page Load event.:
//  s_ID_KEY, s_MODE_KEY, the source key, s_DOC_TYPES_PROC_DATA_KEY, s_DOC_TYPES_NON_PROC_DATA_KEY
    public static EventResult processDocTypes(BajaContext ctx, Page p, PageEvent event)
    {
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
                // In edit mode the lists are read from the database; otherwise they come from the
                // new source held in the session.
                if(a_mode.equals("edit")) fromDatabase = true;
            }
            if (p_src != null)
            {
                result.setProperty("srcKey", p_src);
            }
            if (event != null && event.getName() != null)
            {
                // saveToDB first copies the shuttle state into the session settings as an edit,
                // then syncs them to the database. It then reloads from the database so the page
                // shows what was stored.
                if(event.getName().equals("saveToDB"))
                {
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
                    Pair p1            = (Pair) vec.elementAt(i);
                    Boolean processed   = (Boolean) p1.first;
                    DataObjectList list = (DataObjectList) p1.second;
                    // Each flag is added to the vector at most once, so each key is set at most
                    // once.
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
	    // The new source's id is set before the sync so the types are stored for that source.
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
            // StringTokenizer skips empty tokens: "HTML;;PDF" gives two types, and an empty string
            // gives none.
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

        // This loop runs after the recognize loop, so a type that appears in both lists ends up
        // unrecognized.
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
            // Reading from the database needs a numeric p_id; a missing id makes parseInt throw.
            int id = Integer.parseInt(a_id);
	    mimeSettings = (MimeSettings)session.getValue("mimeSettings");
	    if (mimeSettings == null)
	    {
		mimeSettings = new MimeSettings();
		// The settings are kept in the session so the save methods in edit mode find the same
		// object.
		session.putValue("mimeSettings", mimeSettings);
	    }
	    mimeSettings.setSession(session);
	    mimeSettings.setDataSourceId(id);
	    mimeSettings.readFromDatabase();
	    procTypesList = mimeSettings.getRecognizedMimeTypes();
	    nonProcTypesList = mimeSettings.getUnrecognizedMimeTypes();
	} else {
	    CrawlableSource crawlableSource2 = (CrawlableSource)session.getValue("newCrawlableSource");
	    mimeSettings = crawlableSource2.getDocTypes();
	    if (mimeSettings == null)
	    {
		// The defaults are loaded only once and cached on the new source, so later calls keep the
		// user's changes.
		mimeSettings = new MimeSettings();
	        mimeSettings.setSession(session);
	        mimeSettings.readFromDatabase();
		crawlableSource2.setDocTypes(mimeSettings);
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
	        // The display name is looked up by the message id of the type's definition.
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
	    // When no type is processed, PLAIN TEXT and HTML are offered as the default processed
	    // types. The non-processed list below always leaves out these two, so they never appear on
	    // both sides.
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
            // The Boolean in the pair tells processDocTypes which result key gets the list: TRUE
            // means processed, FALSE means non-processed.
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
                // Entries with a null descriptor, HTML or PLAIN TEXT are dropped here. The
                // processed list keeps an entry even when its descriptor is null.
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

}
