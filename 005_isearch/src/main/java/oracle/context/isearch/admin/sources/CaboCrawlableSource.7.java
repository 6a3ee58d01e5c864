package oracle.context.isearch.admin.sources;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.attributes.CaboSearchAttributes;
import oracle.context.isearch.admin.attributes.DocAttribute;
import oracle.context.isearch.admin.attributes.DocAttributeList;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.crawler.CharacterSetList;
import oracle.context.isearch.admin.crawler.CrawlerSettings;
import oracle.context.isearch.admin.exception.InvalidInputException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

public final class CaboCrawlableSource {

   /**
    * These keys are private identity objects, so only this class can put or read these entries in
    * the row and page data. Two keys never collide, even when they have the same field name.
    */
   private static final Object _DEFAULT_LANG_DATA_KEY = new Object();
   private static final Object s_DOC_ATTR_NAME_KEY    = new Object();
   private static final Object s_DOC_ATTR_ID_KEY      = new Object();
   private static final Object s_DOC_TYPE_IDX_KEY     = new Object();
   private static final Object s_SEARCH_ATTR_IDX_KEY  = new Object();

   public static DataObjectList getAttrMappingsForTable(BajaContext bajaCtx,
                                                        boolean fromDB,
                                                        int p_rowToAdd)
      throws Exception {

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

      String crawlMode = (String) AdminObject.requestGetParameter(request,
                                "p_mode");
      String src       = (String) AdminObject.requestGetParameter(request,
                                "p_src");

      // For source with default setting, even user does not select 'edit mode' link,
      // it has predefined mapping information, so change crawlMode to 'edit' here,
      // and pop up predefined mapping table.
      if( src != null &&
          (src.equalsIgnoreCase("web") ||
           src.equalsIgnoreCase("file")||
           src.equalsIgnoreCase("federated"))
        ) {
         // Web, file and federated sources always come with predefined mappings. They are treated
         // as edit mode whatever p_mode says, so the existing mapping table is shown.
         crawlMode = "edit";
      }

      ArrayList dataList = new ArrayList();
      DocAttributeList mapList = null;
      int mapListSize    = 0;

      // Edit mode reads mappings from the session DocAttributeList. Any other mode reads them from
      // the CrawlableSource the create wizard keeps in the session.
      if (crawlMode != null && crawlMode.equalsIgnoreCase("edit")) {
         String dataSrcId = AdminObject.requestGetParameter(request, "p_id");
         String isCached  = AdminObject.requestGetParameter(request, "p_cache");

         // The mapping list is created once per session and reused, so rows added or removed on
         // earlier requests stay until the next read from the database.
         mapList = (DocAttributeList) session.getValue("attrMappings");
         if (mapList == null) {
            mapList = new DocAttributeList();
            session.putValue("attrMappings", mapList);
         }

         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("  p_cache = " + isCached, 2, 1);

         if (fromDB) {
            // When reloading from the database, pending deletions are dropped. Otherwise they
            // would be applied on save against a freshly read list.
            Vector removeMapList =
               (Vector) session.getValue("mappingsToDelete");
            if (removeMapList != null)
               removeMapList.removeAllElements();
            // set properties of mapList by user's selection
            mapList.setSession(session);
            // p_id must be a decimal integer here; Integer.parseInt throws NumberFormatException
            // on a missing or non-numeric value.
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
         // Without fromDB the list keeps whatever the session already holds, including unsaved
         // "new" rows.
         attrMapList = mapList.getMapPairs();

      } else {
         crawlableSrcObj = 
            (CrawlableSource) session.getValue("newCrawlableSource");
         // In create mode the wizard object must already be in the session under
         // "newCrawlableSource".
         attrMapList = crawlableSrcObj.getAttrMapList();
      }

      if (attrMapList != null)
         mapListSize = attrMapList.size();

      DataObjectList searchAttList = null;
      
      // for web source and file source use the string search attributes only
      if( src != null && 
          (src.equalsIgnoreCase("web") || src.equalsIgnoreCase("file"))
        ) {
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

         // Null entries are skipped, so the table can have fewer rows than mapListSize.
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

            // "currStateKey" is a plain string key, unlike the private object keys. Save later
            // uses this state to decide which rows to insert.
            if (curr_state != null){
               dictData.put("currStateKey", curr_state);
            }

            if (docAttrName != null) {
               dictData.put(s_DOC_ATTR_NAME_KEY, docAttrName);
            }

            if (docAttrTYpe != null) {
               // Type codes 1, 2 and 3 become choice indexes 0, 1 and 2. For example, type "3"
               // selects the third choice. Any other code leaves the index unset. A non-numeric
               // type throws NumberFormatException.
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

            // Only positive ids are stored, so rows not yet in the database carry no id.
            if(docAttrId > 0){
               dictData.put(s_DOC_ATTR_ID_KEY, new Integer(docAttrId));
            }

            // The stored value is the position j in searchAttList, not the search attribute id.
            // The loop does not stop at a match, so if an id appears twice the last position wins.
            // With no match the row has no selection.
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
         dictData.put("currStateKey", "new");

         dataList.add(dictData);
      }

      // Row order is the mapping order followed by the blank rows.
      ArrayListDataSet dataSet = new ArrayListDataSet(dataList);

      return(dataSet);
   }

   /**
    *  Insert the Doc Attr - Search Attr mappings for this source into the DB
    */
   public static void saveAttrMappingToDB(BajaContext bajaCtx)
      throws Exception {

      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("** CaboCrawlableSource.saveAttrMappingToDB " +
                                 "BEGIN", 1, 1);

      HttpServletRequest request = bajaCtx.getServletRequest();
      HttpSession session        = request.getSession(false);
      String mode;
      DocAttributeList mapList;
      Vector mapPairs;

      mode = (String) AdminObject.requestGetParameter(request,
                                "p_mode");
      // The same web/file/federated override as on the read side. It has to match, or save would
      // take a different branch from the one that built the table.
      String src = (String) AdminObject.requestGetParameter(request,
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
         // Edit-mode save relies on "attrMappings" having been put in the session when the table
         // was built.
         mapList =  (DocAttributeList) session.getValue("attrMappings");
         // Unlike the read path, the source type is set for every source here, not only federated
         // ones.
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
                  // The type must be a numeric string or parseInt throws before anything for this
                  // row is written.
                  int docAttrTypeId = Integer.parseInt(docAttr.getType());
                  int searchAttrId = docAttr.getMappedSearchAttrID();
                  String curr_state = docAttr.getState();
                  if (AdminConstants.DEBUG)
                     AdminUtil.printDebugMsg
                         ("   docAttrName = " + docAttrName +
                          "\n docAttrTypeId = " + docAttrTypeId +
                          "\n search attr id = " + searchAttrId +
                          "\n curr state = " + curr_state, 3, 1);
                  // Only rows in state "new" are inserted. Rows read from the database are left as
                  // they are, so changing an existing row has no effect here.
                  if (curr_state != null && curr_state.equals("new")) {

                     mapList.addDocAttrMapping(docAttrName, docAttrTypeId,
                                               searchAttrId);
                  }
               }
            }
         }

         // The rows the user removed are collected in "mappingsToDelete". Each is deleted by its
         // document attribute id together with its mapped search attribute id.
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
         // Both lists are emptied after saving, so submitting again does not insert or delete the
         // same mappings twice.
         if (removeMapList != null)
            removeMapList.removeAllElements();
         if (mapPairs != null)
            mapPairs.removeAllElements();


      } else {
         // finish create datasource wizard
         mapList = (DocAttributeList)  session.getValue("docAttributeList");
         
         // The list is created once and kept in the session under "docAttributeList", separate
         // from the edit-mode "attrMappings".
         if (mapList == null) {
            mapList = new DocAttributeList();
            session.putValue("docAttributeList", mapList);
         }
         
         int sourceId;
         CrawlableSource crawlableSource = (CrawlableSource)session.getValue("newCrawlableSource");
         mapPairs = crawlableSource.getAttrMapList();
         sourceId = crawlableSource.getID();

         if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("     data source id = " + sourceId, 3, 1);
         // With no mappings nothing is set on the list and nothing is written.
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

        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("** CaboCrawlableSource.processCrawlerParams " +
                                   "\n   event = " + event +
                                   "\n   page = " + page, 1, 1);

        HttpServletRequest request = bajaCtx.getServletRequest();
        HttpSession session        = request.getSession(false);

        AdminConstants adminCtx      = (AdminConstants) session.getValue("adminConstants");
        CrawlerSettings crawlerSettings = null;
        EventResult result = new EventResult(page);
        // The error result points at the shared error page. Every failure path below returns it
        // with "ERROR_KEY" set.
        EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
        boolean fromDatabase = false;
        String ds_type = null;

        CrawlableSource crawlableSrcObj;

        String uixPageName = page.getName();

        if (AdminObject.isDatabaseVersion904(session)) {
           result.setProperty("databaseVersion904",
                              "true");

        }
        try {
           // parameters from create/edit user defined source wizard
           String sourceId     = (String) AdminObject.requestGetParameter(request, "p_id");
           String opr_mode     = (String) AdminObject.requestGetParameter(request, "p_mode");
           String src          = (String) AdminObject.requestGetParameter(request, "p_src");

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

                   return new EventResult(RedirectUtils.getRedirectPage("sources_web_list.jsp"));
               }
           }

           // Use UIX framework to view edit crawler setting page.
           if (uixPageName.endsWith("edit_crawler_params") ) {

              // Settings for an existing source come from the database, which skips the wizard
              // branch below.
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
                 crawlerSettings.readFromDatabase();
                 // p_id must be numeric here; otherwise parseInt throws and the generic back-end
                 // error is returned.
                 crawlerSettings.setDataSourceId(Integer.parseInt(sourceId));
                 crawlerSettings.getOverrideCrawlerConfig();

                 // Selected links are set only in edit mode on this page, but always for the
                 // wizard.
                 if(opr_mode != null && opr_mode.equalsIgnoreCase("edit"))
                    setSelectedLinks(bajaCtx, result, page);
           }

           // this source is from the create source wizard
           if (!fromDatabase)
           {
              // A missing wizard object means the session no longer holds a source being created,
              // so message 98223 is shown instead of the page.
              crawlableSrcObj = 
                (CrawlableSource) session.getValue("newCrawlableSource");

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
                 // The first visit builds database defaults with cookies disabled and limits of
                 // 4096, 300 and 20. They are stored on the wizard object so later requests edit
                 // the same settings.
                 crawlerSettings = new CrawlerSettings();
                 crawlerSettings.setSession(session);
                 crawlerSettings.readFromDatabase();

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

           // Depth, robots, rewriter and dynamic-page settings exist only for web sources and are
           // never put on the result for others.
           if (src != null && src.equalsIgnoreCase("web"))
           {
              int crawlerDepth          = crawlerSettings.getCrawlerDepth();
              String robotExcMode       = crawlerSettings.getRobotExcMode();
              String urlRewriterMode    = crawlerSettings.getUrlRewriterMode();
              String rewriterClassName  = crawlerSettings.getRewriterClassName();
              String rewriterJarFileName= crawlerSettings.getRewriterJarFileName();
              String indexDynamicPage   = crawlerSettings.getIndexDynamicPageMode();

              // A depth of zero or more means a limited crawl of that depth. A negative depth
              // means no limit and carries no depth value.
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
                 // The rewriter class and jar are shown only while rewriting is "Enabled", even if
                 // values are stored.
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

           // Booleans are turned into the "Y"/"N" and "Enabled"/"Disabled" strings the page
           // choices use.
           if (autoLangDetectMode)
              autoLangDetectStr = "Y";

           if (enableCookie == true)
              cookieMode = "Enabled";

           if (enableCookieTrace == true)
              cookieTraceMode = "Enabled";

           result.setProperty(s_NUM_CRW_THREAD_KEY, new Integer(numCrawlThread));
           result.setProperty(s_LANG_DETECT_MODE_KEY, autoLangDetectStr);

           // The default language data is always set. With no stored language it gets the result
           // of passing null.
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

           // The stored character set is matched against each list entry's encoding. The last
           // match gives the selected index, and no match leaves no selection.
           if (charSet != null)
           {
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

      if(AdminConstants.DEBUG)
         AdminUtil.printDebugMsg
             ("** CaboCrawlableSource.getCharSetListData BEGIN",
              1, 1);

      HttpSession session = bajaCtx.getServletRequest().getSession(false);
      CharacterSetList charSetList =
         (CharacterSetList) session.getValue("characterSetList");
      AdminConstants adminCtx =
        (AdminConstants) session.getValue("adminConstants");

      // The list object is cached in the session, but it is re-read from the database on every
      // call, so its contents are never stale between requests.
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
         // Each pair holds the encoding name first and a message number, as a string, second. The
         // number is looked up for the display text.
         String first = (String) elem.first;
         String second = (String) elem.second;
         // If the lookup fails the display string stays empty and the entry is still added, so
         // indexes stay aligned with the character set list.
         String data = "";
         try{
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

         // Inserting at i on a list of size i appends, so entry i matches the index compared
         // against in processCrawlerParams.
         dataList.add(i, dictData);
      }
      return(new ArrayListDataSet(dataList));
   }
   private static final Object s_NUM_CRW_THREAD_KEY   = new Object();
   private static final Object s_LANG_DETECT_MODE_KEY = new Object();
   private static final Object s_TIMEOUT_TH_KEY       = new Object();
   private static final Object s_CHARSET_DATA_KEY     = new Object();
   private static final Object s_CHARSET_IDX_KEY      = new Object();

	private static final Object s_COOKIE_MODE_KEY = new Object();
	private static final Object s_COOKIE_TRACE_MODE_KEY  = new Object();
	private static final Object s_MAX_COOKIE_SZ_KEY  = new Object();
	private static final Object s_MAX_TOTAL_COOKIE_KEY  = new Object();
	private static final Object s_MAX_DOMAIN_COOKIE_KEY = new Object();

   private static final Object s_CRAWL_DEPTH_MODE_KEY = new Object();
   private static final Object s_CRAWL_DEPTH_KEY      = new Object();
   private static final Object s_ROBOT_EXC_MODE_KEY   = new Object();
   private static final Object s_REWRITE_MODE_KEY     = new Object();
   private static final Object s_REWRITE_CLASS_KEY    = new Object();
   private static final Object s_REWRITE_JAR_KEY      = new Object();
   
   private static final Object s_ENCODING_KEY         = new Object();
   private static final Object s_DISPLAY_STR_KEY      = new Object();

   /**
    * These two keys are public so other classes can read the source id and mode this class puts on
    * the result.
    */
   public static final Object s_ID_KEY                = new Object();
   public static final Object s_MODE_KEY              = new Object();


}
