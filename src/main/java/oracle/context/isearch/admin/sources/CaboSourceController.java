package oracle.context.isearch.admin.sources;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.Binding;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;

/**
* Contains cabo eventmethod to handle files in source/ folder.
*/

public final class CaboSourceController {

   //page name
   private static final String s_SRC_AUTHEN_PAGE      = "source_authentication";
   private static final String s_SRC_DOC_TYPE_PAGE    = "sources_web_new5";
   private static final String s_SRC_ACL_NEW_PAGE     = "sources_acl_new";
   private static final String s_META_MAPPING_PAGE    = "sources_web_meta";
   private static final String s_ATTR_MAPPING_PAGE    = "edit_attr_mapping";
   private static final String s_CRAWLER_PARAM_PAGE   = "edit_crawler_params";

   //jsp extension
   private static final String s_JSP                  = ".jsp";
   private static final String s_EDIT                 = "edit";

   //keys
   public static final String s_ORACLE_SOURCE_PAGE    = "sources/oracle_source_list";
   private static final Object _TABLE_DATA_KEY        = "tableKey";
   private static final Object _NAME_KEY              = "nameKey";
   private static final Object _ID_KEY                = "idKey";
   private static final Object _TYPE_KEY              = "typeKey";
   private static final Object _TYPE_LIST_KEY         = "typeListKey";
   private static final Object _TYPE_OPERATION_KEY    = "typeOperationKey";
   private static final Object _SOURCE_NAME_SORT_STATE_KEY
                                                      = "sourceNameSortStateKey";
   private static final Object _SOURCE_TYPE_SORT_STATE_KEY
                                                      = "sourceTypeSortStateKey";
   private static final Object _SOURCE_OPERATION_SORT_STATE_KEY
                                                      = "sourceOperationSortStateKey";
   private static final Object s_TYPE_AVAILABLE_KEY   = "typeAvailableKey";
   private static final Object _TYPE_ID_KEY           = "typeIdKey";
   private static final Object _TYPE_NAME_KEY         = "typeNameKey";
   private static final Object s_JNDI_LOC_KEY         = "jndiLocKey";
   private static final Object s_JNDI_DATA_KEY        = "jndiDataKey";
   public static final  Object s_SELECTED_KEY         = "selectedKey";
   public static final  Object s_JNDI_AVAIL_KEY       = "JNDIAvailKey";
   public static final  Object s_MSG_KEY              = "msgKey";


  /**
   *  empty constructor
   */

   public CaboSourceController() {
   }


  /**
   * Page redirect method
   * used on source type page
   *
   * @param p_context  BajaContext
   * @param p_page     Page
   * @param p_event    PageEvent
   * @return           EventResult
   * @exception        Exception
   */

   public static EventResult pageRedirection(BajaContext p_context,
                                             Page p_page,
                                             PageEvent p_event)
                                             throws Exception {

      if (AdminConstants.DEBUG)
       AdminUtil.printDebugMsg("*** CaboSourceController.pageRedirection BEGIN"
                               + "\n    page = " + p_page
                               + "\n    event = " + p_event, 1,1);


      HttpServletRequest servletReq = p_context.getServletRequest();
      HttpSession session = servletReq.getSession(false);
      AdminConstants admin_constants
                      = (AdminConstants) session.getValue("adminConstants");
     //get type id from request parameter
      String typeId = AdminObject.requestGetParameter(servletReq,"p_ds_type");
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("     type id = " + typeId, 2, 1);

      EventResult eventResult = new EventResult(p_page);
      EventResult errPage
                = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

      int selectedType = 0;
      String nextPage = null;
      boolean oracleSrc = false;


      // set source category type base on which page user is coming in
      if ( p_page.getName().endsWith(s_ORACLE_SOURCE_PAGE))
      {
         // The page name decides the category for the whole request. Any page whose name does not
         // end with the oracle list path counts as user_defined.
         oracleSrc = true;
         session.putValue("sourceType", "oracle");
      } else {
          session.putValue("sourceType", "user_defined");
      }

      // if event is Create, redirect user page base on type id
      // for searchable type, user is redirected to federated_source.jsp page
      // for crawlable type, user is redirected to step 1
      if (p_event != null && p_event.getName() != null &&
          p_event.getName().equals("createSource"))
      {
        try {

            selectedType = Integer.parseInt(typeId);
            // A non-numeric or missing p_ds_type throws here; the catch below turns that into the
            // 98222 error page, the same one used for an unknown type.
            DataSourceTypeList typeList = (DataSourceTypeList)
                                           session.getValue("dataSourceTypeList");
            // The type list is kept in the session and reused, but it is reloaded below on every
            // create, so it always reflects the category of the current page.
            if (typeList == null)
            {
               typeList = new DataSourceTypeList();
               session.putValue("dataSourceTypeList", typeList);

            }

            typeList.setSession(session);

            // populate type list by category
            if (oracleSrc) {
                typeList.readTypesByCategoryFromDB("oracle");
            } else {
                typeList.readTypesByCategoryFromDB("user_defined");
            }

           //find the type in the List by id, use the type name
           // to determin where to redirect user
            DataSourceType type = (DataSourceType)typeList.getSourceById(selectedType);

            // An id that is not in the list for this category is treated as an unknown type, not
            // as an exception.
            if (type == null)
            {
               // cannot find type in list
               errPage.setProperty("ERROR_KEY",
                               admin_constants.getMessage(98222, typeId,
                               null, null, null, null));
               return errPage;

            }

            String typeName = type.getName();
            String typeOperation = type.getTypeOperation();

             if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("      Sources Type Name = " + typeName
                                        + "\n    Sources Type Operation = "
                                        + typeOperation, 2, 1);

            // Only SEARCHABLE and CRAWLABLE are routed; a null or any other operation value ends
            // on the 98222 error page.
            if (typeOperation != null)
            {
               if (typeOperation.equalsIgnoreCase("SEARCHABLE"))
               {

                  // The federated source page reads the type id from the session in create mode
                  // (see processFederatedSource), so it must be stored before the redirect.
                  session.putValue("typeId", new Integer(selectedType));

                  // go to federated_source.jsp page
                  String pageName = "federated_source";
                  String param = null;

                  if (oracleSrc)
                    param =  "federated";
                  else
                    param = "user";

                  nextPage  = pageName + s_JSP
                              + "?" +
                              "p_src" + "=" + param +
                              "&" +
                              "p_mode" + "=" +
                              "create";
                  eventResult = new EventResult(
                                RedirectUtils.getRedirectPage(nextPage));
                  return eventResult;
               }
               else if (typeOperation.equalsIgnoreCase("CRAWLABLE"))
               {
                   if (AdminConstants.DEBUG)
                      AdminUtil.printDebugMsg("    create newCrawlableSource object", 3,1);

                    // webDB type goes to the portal source page
                    if (typeName != null && typeName.equals("WEBDB"))
                    {

                     nextPage = "portal_source_new1" +  s_JSP;

                     eventResult = new EventResult(
                                    RedirectUtils.getRedirectPage(nextPage));

                     return eventResult;


                    }  // webdb source

                     // remove  existing newCrawlableSource
                     session.removeValue("newCrawlableSource");

                    // create a new  newCrawlableSource class
                    CrawlableSource newCraSrc = new CrawlableSource();

                    // set data source type
                    DataSourceType srcType = new DataSourceType(
                                                 selectedType, typeName);
                    newCraSrc.setDataSourceType(srcType);

                    session.putValue("newCrawlableSource",newCraSrc);

                    nextPage =  "user_crawlable_new1" + s_JSP;

                     if (AdminConstants.DEBUG)
                       AdminUtil.printDebugMsg("    Redirect to Step 1", 3, 1);

                    //  redirect user to create wizard step1
                    eventResult = new EventResult(
                                  RedirectUtils.getRedirectPage(nextPage));

                    return eventResult;
               }
               else
                {
                 // for type is neither crawlable or searchable
                 // throw error page

                  errPage.setProperty("ERROR_KEY",
                               admin_constants.getMessage(98222, typeId,
                               null, null, null, null));
                  return errPage;

                }
            }
            else
             {
              // cannot decide what type is
             if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("  Sources Type Operation is null, display Error page", 3,1);


              errPage.setProperty("ERROR_KEY",
                               admin_constants.getMessage(98222, typeId,
                               null, null, null, null));
                  return errPage;


             }

        }  // end try

        catch (Exception e)
        {
            e.printStackTrace();
            errPage.setProperty("ERROR_KEY",
                                    admin_constants.getMessage(98222, typeId,
                                    null, null, null, null));
            return errPage;

        }

      }

      // Any event other than createSource keeps the user on the same page with no properties set.
      return eventResult;

    } // end pageRedirection

   /**
    * Get List of sources
    * and list of data source type
    * for source list page
    *
    *
    * @param p_context  BajaContext
    * @param p_page     Page
    * @param p_event    PageEvent
    * @return           EventResult
    * @exception        Exception
    */



   public static EventResult getSourceList(BajaContext p_context,
                                           Page p_page,
                                           PageEvent p_event)
                                           throws Exception {


     if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboSourceController.getSourceList BEGIN **"
                              + "\n   event = " + p_event
                              + "\n   page = " + p_page, 1, 1);



      EventResult eventResult
                 = new EventResult(p_page);
      EventResult errPage
                = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

     //if the caller is oracle_source_list.jsp, return oracle source type;
     // otherwise user defined source types
     DataObjectList dataSrcTypeList = null;
     DataObjectList srcList =  null;
     int numOfType = 0;

     try
     {
      //get source list
       eventResult =  CaboUserDefinedSource.getSourceListFromDB(p_context, p_page, p_event);
       // The category for the dropdown follows the page name in the same way as pageRedirection,
       // so the list shown and the lookup done on create use the same category.
       if (p_page.getName().endsWith(s_ORACLE_SOURCE_PAGE))
       { // only oracle dropdown list
         dataSrcTypeList = getTypeListByCategory(p_context, "oracle");

       } else
       { // user_defined only; no oracle
         dataSrcTypeList = getTypeListByCategory(p_context, "user_defined");
       }
       if (dataSrcTypeList != null)
         numOfType = dataSrcTypeList.getLength();

     }
     catch (Exception e)
     {
        e.printStackTrace();
        errPage.setProperty("ERROR_KEY",
                                AdminObject.getBackEndErrorString(e));
        return errPage;

     }

     if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("     number of types = " + numOfType, 2, 1);

    // The page reads "Y" or "N" rather than the count. A failed lookup never reaches here because
    // the catch above returns the error page.
    if (numOfType > 0)
      eventResult.setProperty(s_TYPE_AVAILABLE_KEY, "Y");
    else
      eventResult.setProperty(s_TYPE_AVAILABLE_KEY, "N");

     // The list itself is set even when it is empty.
     eventResult.setProperty(_TYPE_LIST_KEY, dataSrcTypeList);

    return eventResult;


} // end getSourceList


/**
 *
 * read sources data type from DB and get data to build
 * UserDefinedTypeListDataSet
 *
 * @param p_context
 * @param p_category   source type category
 * @return             DataObjectList
 */


 public static DataObjectList getTypeListByCategory (BajaContext p_context, String p_category)
                                               throws Exception
 {

     if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("  getTypeListByCategory BEGIN p_category="+
                                 p_category, 1, 1);
     HttpSession session =
                        p_context.getServletRequest().getSession(false);
     AdminConstants admin_constants
                    = (AdminConstants) session.getValue("adminConstants");
     ArrayList dataSet = new ArrayList();
     DataSourceTypeList typeList = null;
     Iterator iter = null;
     DataSourceType type = null;
     DictionaryData rowData = null;

     int typeId = 0;
     String typeName = null;
     String typeOperation = null;
     String displayName = null;
     int count = 0;
     // A new list is built on each call and is not stored in the session, unlike the one in
     // pageRedirection.
     typeList = new DataSourceTypeList();

     typeList.setSession(session);
     typeList.readTypesByCategoryFromDB(p_category);
     int numOfSourceType = typeList.getDataSourceCount();

     if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("  numOfSourceType="+
                                 numOfSourceType, 2, 1);

     iter = typeList.getSourcesByName(AdminConstants.SORT_ASCENDING);

     // Types whose operation is null are skipped, so numOfSourceType can be larger than the number
     // of rows returned.
     if (iter!= null)
     {   //for crawlable type, add the crawlable source label after type name.
         // for searchable, use the searchable source label
         // for Type Operation  unknown, put the old information there
         String crawlableStr = " (" + admin_constants.getMessage(98154) + ")";
         while (iter.hasNext())
         {
          type = (DataSourceType) iter.next();
          typeId = type.getTypeId();
          typeName = type.getName();
          typeOperation = type.getTypeOperation();
          if (typeOperation != null)
           {
            rowData = new DictionaryData();
            rowData.put(_TYPE_ID_KEY, new Integer(typeId));
            if (typeOperation.equals("CRAWLABLE"))
            {
              // WEBDB gets a fixed message. Other crawlable types look up their display text by
              // type name through getDbMessage.
              if (typeName.equals("WEBDB"))
                 rowData.put(_TYPE_NAME_KEY, admin_constants.getMessage(98160) + crawlableStr);
              else
                 rowData.put(_TYPE_NAME_KEY, admin_constants.getDbMessage(typeName) + crawlableStr);
            }
            else if (typeOperation.equals("SEARCHABLE"))
                rowData.put(_TYPE_NAME_KEY, admin_constants.getMessage(98155));
            else
               rowData.put(_TYPE_NAME_KEY, typeName + " (" +
                                            typeOperation + ")");

            // count always equals the list size, so this appends in iteration order.
            dataSet.add(count, rowData);
            count++;
         }
       } //iter.hasNext()
      } //iter != null


    return new ArrayListDataSet(dataSet);


 }// end getTypeListByCategory




/**
 * Cabo event method on source type page (types of sources page)
 * create source wizard by type of data source
 *
 * @param p_context
 * @param p_page
 * @param p_event
 * @return           EventResult
 */

 public static EventResult createSourceWizard(BajaContext p_context,
                                              Page p_page,
                                              PageEvent p_event)
 {

   HttpServletRequest servletReq = p_context.getServletRequest();
   // The result starts as the error page, so both the unknown-source branch and the catch return
   // it with only ERROR_KEY set.
   EventResult result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

   String type = null;

   try{

       type = AdminObject.requestGetParameter(servletReq, "p_src");

       // A missing p_src gives a null here; the resulting exception is caught below and shown as a
       // back-end error.
       if (type.equals("web"))
        result = createWebSourceWizard(p_context, p_page, p_event);
       else if (type.equals("file"))
        result = createFileSourceWizard(p_context, p_page, p_event);
       else //source type does not exist
        result.setProperty("ERROR_KEY",
                           "data source does not exist");

   }

   catch(Exception e)
   {
       e.printStackTrace();
       result.setProperty("ERROR_KEY",
                           AdminObject.getBackEndErrorString(e));
   }

   return result;

 } // end createSourceWizard()

/**
 *  Cabo event method invoked from the createSourceWizard()
 * create file source.
 * handle wizard navigation
 *
 * @param p_context
 * @param p_page
 * @param p_event
 * @return           EventResult
 */

 public static EventResult createFileSourceWizard(BajaContext p_context,
                                                  Page p_page,
                                                  PageEvent p_event)
 {

   if (AdminConstants.DEBUG)
       AdminUtil.printDebugMsg("*** CaboSourceController.createFileSourceWizard "
                               + "\n   event = " + p_event
                               + "\n   page = " + p_page, 1, 1);

     HttpServletRequest servletReq = p_context.getServletRequest();
     HttpSession session = servletReq.getSession(false);

     AdminConstants admin_constants
                    = (AdminConstants) session.getValue("adminConstants");

     String pageName = null;
     String nextPage = null;
     // This error result is returned only from the catch. All other paths, including events other
     // than goto, redirect to nextPage.
     EventResult result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());


    if (p_event != null && p_event.getName() != null &&
        p_event.getName().equals("goto"))
    {

     if (AdminConstants.DEBUG)
       AdminUtil.printDebugMsg("     Create Wizard :goto event ", 3,1);

     try{

        String sourceId = AdminObject.requestGetParameter(servletReq, "p_id");
        String gotoStep   = AdminObject.requestGetParameter(servletReq,"value");

        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("     datasource id = " + sourceId
                              + " goto step " + gotoStep, 2, 1);

        if (p_page != null)
            pageName =  p_page.getName();

        // When the event is not goto, when no step is given, or when the step is not 6 or 7,
        // nextPage is still null when the redirect is built.
        if (gotoStep != null)
        {
          // A non-numeric step throws NumberFormatException and is reported through the catch
          // below.
          switch (Integer.parseInt(gotoStep)) {

            case 6: // save attribute mapping when coming from the mapping page

               // The mapping is saved only when the request came from the mapping page, so jumping
               // to step 6 from elsewhere saves nothing.
               if (pageName != null && pageName.endsWith(s_ATTR_MAPPING_PAGE))
               {
                 // The midtier save runs first, with the event; the DB save that follows is given
                 // only the context.
                 CaboCrawlableSource.saveAttrMappingToMidtier(p_context, p_event);
                 CaboCrawlableSource.saveAttrMappingToDB(p_context);

               }

              // go to acl page
              nextPage = s_SRC_ACL_NEW_PAGE +  s_JSP +
                          "?" +
                          "p_mode" + "=" +
                          "create" + "&" + "p_src" + "="
                          + "file" + "&" +
                          "p_id" + "=" +
                          sourceId;

              break;

            case 7: // save acl when coming from the acl page

               // The ACL is saved only when the request came from the ACL page.
               if (pageName != null && pageName.endsWith(s_SRC_ACL_NEW_PAGE))
               {
                 CaboCrawlableSource.saveACLToMidtier(p_context, p_event);
                 CaboCrawlableSource.saveACLToDB(p_context);
               }
              // go to attr new page  ( mapping)
              nextPage = s_ATTR_MAPPING_PAGE +  s_JSP +
                          "?" +
                          "p_mode" + "=" +
                          "create" + "&" + "p_src" + "="
                          + "file" + "&" +
                          "p_id" + "=" +
                          sourceId;
              break;

            default: ;

        } // end switch

     }  // end if step != null

  }  // end try

  catch(Exception e)
  {
      e.printStackTrace();
      result.setProperty("ERROR_KEY",
                         AdminObject.getBackEndErrorString(e));
      return result;
  }

 }

 if (AdminConstants.DEBUG)
    AdminUtil.printDebugMsg("     next page = " + nextPage, 2, 1);


      EventResult eventResult = new EventResult(RedirectUtils.getRedirectPage(nextPage));
      return eventResult;

} // end createFileSourceWizard



/**
 *  Cabo event method invoked from the createSourceWizard()
 * create web source.
 * handle wizard navigation
 *
 * @param p_context
 * @param p_page
 * @param p_event
 * @return           EventResult
 */



 public static EventResult createWebSourceWizard(BajaContext p_context,
                                              Page p_page,
                                              PageEvent p_event)
 {

  if (AdminConstants.DEBUG)
       AdminUtil.printDebugMsg("*** CaboSourceController.createWebSourceWizard "
                               + "\n   event = " + p_event
                               + "\n   page = " + p_page, 1, 1);

     HttpServletRequest servletReq = p_context.getServletRequest();
     HttpSession session = servletReq.getSession(false);

     AdminConstants admin_constants
                    = (AdminConstants) session.getValue("adminConstants");

     String pageName = null;
     String nextPage = null;
     // As in the file wizard, this error result is used only when an exception is caught.
     // Otherwise the code always redirects, with nextPage null when no step matched.
     EventResult result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());


    if (p_event != null && p_event.getName() != null &&
        p_event.getName().equals("goto"))
    {

     if (AdminConstants.DEBUG)
       AdminUtil.printDebugMsg("     Create Wizard :goto event ", 3,1);

     try{

        String sourceId   =AdminObject.requestGetParameter(servletReq, "p_id");
        String gotoStep   = AdminObject.requestGetParameter(servletReq,"value");

        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("     dasource id = " + sourceId
                              + " goto step " + gotoStep, 2, 1);

        if (p_page != null)
            pageName =  p_page.getName();

        if (gotoStep != null)
        {
          switch (Integer.parseInt(gotoStep)) {

            // Steps 3 and 5 save authentication whatever page the request came from; only the
            // target page differs.
            case 3: // save auth n go to doc type page

               // save auth entry to mid-tier
               CaboCrawlableSource.saveAuthToMidtier(p_context, p_event);

               // save auth info to DB
               CaboCrawlableSource.saveAuthToDB(p_context);

               // The document type page takes the id as "id", not "p_id".
               nextPage = s_SRC_DOC_TYPE_PAGE +  s_JSP +  "?id=" + sourceId;

               break;

            case 4: // go to auth page

              // Step 4 saves the ACL only when leaving the ACL page, so going back to
              // authentication does not lose ACL edits.
              if (pageName != null && pageName.endsWith(s_SRC_ACL_NEW_PAGE))
              {
                 CaboCrawlableSource.saveACLToMidtier(p_context, p_event);
                 CaboCrawlableSource.saveACLToDB(p_context);
              }

              // go to auth page
              nextPage = s_SRC_AUTHEN_PAGE +  s_JSP +
                          "?" +
                          "p_mode" + "=" +
                          "create" + "&" + "p_src" + "="
                          + "web" + "&" +
                          "p_id" + "=" +
                          sourceId;
              break;

            case 5:

             // save auth n go to acl page

               // save auth entry
               CaboCrawlableSource.saveAuthToMidtier(p_context, p_event);

               // save auth info to DB
               CaboCrawlableSource.saveAuthToDB(p_context);

              nextPage = s_SRC_ACL_NEW_PAGE +  s_JSP +  "?" + "p_mode" + "=" +
                          "create" + "&"
                          +"p_src" + "=" + "web" + "&"
                          + "p_id" + "=" + sourceId;

              break;

            // Step 6 can be reached from the ACL page or the crawler parameter page, and only the
            // page being left is saved.
            case 6:

              //save old acl entry
              if (pageName != null && pageName.endsWith(s_SRC_ACL_NEW_PAGE))
              {
                 CaboCrawlableSource.saveACLToMidtier(p_context, p_event);
                 CaboCrawlableSource.saveACLToDB(p_context);
              }

              if (pageName != null && pageName.endsWith(s_CRAWLER_PARAM_PAGE))
              {
                 // The crawler parameters are saved in edit mode even inside this create wizard.
                 CaboCrawlableSource.saveCrawlerParamsToMidtier(p_context, s_EDIT);
                 CaboCrawlableSource.saveCrawlerParamsToDB(p_context, s_EDIT);
              }

              // go to metadata mapping
              nextPage = s_META_MAPPING_PAGE +  s_JSP +
                        "?p_mode=Create" + "&id="
                        + sourceId;

              break;

                default: ;
        }

    }

  }

    catch(Exception e)
    {
      e.printStackTrace();
      result.setProperty("ERROR_KEY",
                         AdminObject.getBackEndErrorString(e));
      return result;
    }

  }

  return new EventResult(RedirectUtils.getRedirectPage(nextPage));

} // end createWebSourceWizard



 /**
  * check if the passing JNDI location is in the JNDI tree or not
  *
  * @param jndiLoc   jndi location to do lookup
  * @return          true or flase
  *
  */
  public static boolean isValidJNDILoc(String jndiLoc)
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboSourceController.isValidJNDILoc BEGIN **"
            + "\n     jndiLoc = " + jndiLoc, 1,1);
     // The lookup result is not used; the only question is whether the name resolves.
     try {
        InitialContext ic = new InitialContext();
        ic.lookup(jndiLoc);
     }
     catch (NameNotFoundException e)
     {
       e.printStackTrace();
       return false;
     }
     catch (Exception e)
     {
        e.printStackTrace();
       return false;
     }

     return true;

  }


  /**
   * cabo event method for adding or editing an oracle source (portal instance)
   *
   * @param p_context  BajaContext
   * @param p_page     Page
   * @param p_event    PageEvent
   * @return           EventResult
   * @exception        Exception
   */

   public static EventResult processFederatedSource(BajaContext p_context,
                                                    Page p_page,
                                                    PageEvent p_event)
                                                    throws Exception {

   if (AdminConstants.DEBUG)
    AdminUtil.printDebugMsg("** CaboSourceController.processFederatedSource **"
                            + "\n     page = " + p_page
                            + "\n     event = " + p_event, 1,1);

   // get session to retrieve admin constants
    HttpServletRequest servletReq = p_context.getServletRequest();
    HttpSession session = servletReq.getSession(false);
    AdminConstants admin_constants
                    = (AdminConstants) session.getValue("adminConstants");

    // evemt result for the redirect page
    EventResult eventResult = new EventResult(p_page);

    EventResult errPage
                = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    UserDefinedDataSourceList oraSource = new UserDefinedDataSourceList();

    boolean isEdit = false;
    String pageTitle  = null;
    String introText = null;
    String jndiLoc = null;
    String cancelPage = null;

    int sourceId = 0;


    try {

        // get parameters
        String srcParam = AdminObject.requestGetParameter(servletReq, "p_src");
        String mode = AdminObject.requestGetParameter(servletReq, "p_mode");
        String parm_id = AdminObject.requestGetParameter(servletReq, "p_id");

        // add passing parameters into event result; might need them for page redirection
        if (srcParam != null)
          eventResult.setProperty("srcKey", srcParam);
        if (mode != null)
           eventResult.setProperty(CaboCrawlableSource.s_MODE_KEY, mode);
        // A blank or non-numeric p_id leaves sourceId at 0. The id property is set only for a
        // positive id.
        if (parm_id != null && parm_id.trim().length() > 0)
        {
           try {
                 sourceId = Integer.parseInt(parm_id);
           }
           catch (Exception e)
           {
              e.printStackTrace();

           }

           if (sourceId > 0)
             eventResult.setProperty(CaboCrawlableSource.s_ID_KEY, parm_id);
        }

      //determin edit mode or create mode

       if (mode != null && mode.equalsIgnoreCase("edit") )  // EDIT MODE
       {
          isEdit = true;

          // set propeties for breadCrumb trail
          CaboCrawlableSource.setSelectedLinks(p_context, eventResult, p_page);
       }

      // if the parse event is not null
      if (p_event != null && p_event.getName() != null)
        {

         String eventName = p_event.getName();
         String sourceName = AdminObject.requestGetParameter(servletReq, "p_name"); // source name or portal instance name
         jndiLoc =  AdminObject.requestGetParameter(servletReq, "p_jndi");

         oraSource.setSession(session);

         if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("  sourceName = " + sourceName +"\n  jndiLoc =" + jndiLoc, 2,1);

         // Only Apply writes. Other events fall through to the display logic below.
         if (eventName.equals("Apply")) // user clicked Apply
          {
              if (isEdit) //edit mode: update source's name and jndi location
              {
                  //get ParamId
                 String paramIdStr = AdminObject.requestGetParameter(servletReq, "p_paramId");

                 // rename source
                 DataSource dataSrc = new DataSource();
                 dataSrc.setID(sourceId);
                 dataSrc.setSession(session);
                 dataSrc.renameDataSource(sourceName);

                 //update jndi location
                 oraSource.setParamValue(sourceId, Integer.parseInt(paramIdStr), jndiLoc);

            }
           else // CREATE MODE,  create new user defined source or portal instance
            {

              // for create mode, user can enter name and select jndi location only
             // get type id from session. set by source type page.
             int typeId = ((Integer)session.getValue("typeId")).intValue();
             if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("  type id = " + typeId,2,1);

             // create the new user defined source

             sourceId = oraSource.createUserDefinedSource(sourceName, typeId,
                             "en");

             // to set JNDI location  need param id
             int paramId = 0;
             // get param list for the type

             DataSourceType srcType = new DataSourceType();
             srcType.setSession(session);
             srcType.setTypeId(typeId);
             srcType.readFromDatabase();

             Vector paramList = srcType.getParameters();

             // The parameter name is matched case-insensitively, and the last match wins. If there
             // is no match, paramId stays 0 and the value is still written with that id.
             for (int k= 0; k < paramList.size(); k++)
              {
               DataSourceType.TypeParameter param =
                              (DataSourceType.TypeParameter)paramList.elementAt(k);
               String pName = param.getName();

               if (pName!= null && pName.equalsIgnoreCase("jndi location"))
               {
                paramId = param.getParamId();
               }
             }

            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("  param id = " + paramId,2,1);

            oraSource.setParamValue(sourceId, paramId, jndiLoc);

            // if caller is oracle or federated source; go to attribute mapping
            // otherwise return to user source list
            if (srcParam != null && (srcParam.equalsIgnoreCase("oracle")
                || srcParam.equalsIgnoreCase("federated")))
            {
              eventResult = new EventResult(RedirectUtils.getRedirectPage(s_ATTR_MAPPING_PAGE +  s_JSP +
                                            "?" + "p_src" + "="
                                            + "federated" + "&" +
                                            "p_mode" + "="
                                            + "create" + "&" +
                                            "p_id" + "=" + sourceId));

            }
            else
              eventResult = new EventResult(RedirectUtils.getRedirectPage("user_source_list.jsp"));


            }


         }

      }

      // Edit mode reloads name and JNDI location from the database after any Apply, so the page
      // shows the stored values rather than the ones submitted.
      if (isEdit)  // if it is an existing portal instance
      {
          // get source name
          int typeId = 0;
          int paramId = 0;
          DataSourceType.TypeParameter param = null;

          DataSource dataSrc = new DataSource();
          dataSrc.setID(sourceId);
          dataSrc.setSession(session);
          dataSrc.readSourceConfigInfo();
          String name = dataSrc.getName();
          typeId = dataSrc.getTypeId();

          // to get JNDI location,  need to retrieve Source's name adn JNDI Location
          UserDefinedDataSourceList crawlableSrc = new UserDefinedDataSourceList();
          crawlableSrc.setSession(session);
          HashSet orasetOfValues = new HashSet();
          // get parameter value for the data source
          crawlableSrc.readParameterValuesForDataSource(typeId, sourceId, orasetOfValues);

          // The set has no defined order; if several parameters are named "jndi location", any one
          // of them may be the one kept.
          for (Iterator valuesIter = orasetOfValues.iterator();
                  valuesIter.hasNext();  ) {

              param = (DataSourceType.TypeParameter)valuesIter.next();
              String pName = param.getName();

              if (pName!= null && pName.equalsIgnoreCase("jndi location"))
              {
                paramId = param.getParamId();
                jndiLoc = param.getParamValue();
              }

           }


         // The JNDI location read here replaces the one taken from the request above.
         if (name != null)
            eventResult.setProperty(CaboCrawlableSource._SOURCE_NAME_KEY, name);

         eventResult.setProperty(_TYPE_ID_KEY, new Integer(typeId));
         eventResult.setProperty(CaboCrawlableSource._PARAM_ID_KEY, new Integer(paramId));
         if (jndiLoc != null)
            eventResult.setProperty(s_JNDI_LOC_KEY, jndiLoc);

      }



      //if the caller is oracle or federated source, cancel to oracle source list; otherwise user source list
      if(srcParam != null && (srcParam.equalsIgnoreCase("oracle") ||
          srcParam.equalsIgnoreCase("federated") ) )
        cancelPage = "oracle_source_list" +  s_JSP;
     else
      cancelPage = "user_source_list.jsp";

 }


    catch (NameNotFoundException e)
    {
       e.printStackTrace();
       String backMsg = AdminObject.getBackEndErrorString(e);
       errPage.setProperty("ERROR_KEY", admin_constants.getMessage(
       98303) + "<BR>" +backMsg);
       return errPage;

    }
   catch (Exception e)
    {
       e.printStackTrace();
       errPage.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e));
       return errPage;

    }

   // this page has two modes, create and edit
  if (isEdit) {
    pageTitle = admin_constants.getMessage(98143);
    introText = admin_constants.getMessage(98304);
  }
  else {
    pageTitle = admin_constants.getMessage(98085);
    introText = admin_constants.getMessage(98300);
  }



  eventResult.setProperty("cancelPageKey", cancelPage);
  eventResult.setProperty("headerKey", pageTitle);
  eventResult.setProperty("introTxtKey", introText);

  return eventResult;

} // end processFederatedSource



  /**
    * get a List of JNDI location which are already exists
    * return List of JNDI location
    */
    public static DataObjectList getJNDIListData(BajaContext p_bajaContext,
                                                    String p_jndiLoc)
                                                    throws Exception
   {

     if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("** CaboSourceController.getJNDIListData BEGIN "
                                + " selectedJNDI = " + p_jndiLoc, 1,1);

     int count = 0;

     // Create list to hold all the data displayed in
     // the dropdown
     ArrayList dataList = new ArrayList();

    InitialContext ic =   new InitialContext();
    Binding instanceName = null;
    String portalInstance  = null;

    // default java:comp/env for portal instance
    String instanceQuery = "java:comp/env/eis/oracle";

    // If the base context does not exist, the naming exception is not caught here and goes to the
    // caller.
    NamingEnumeration ne  = ic.listBindings(instanceQuery);

    String jndiLoc = null;
    String componentName  = null;


    // The tree is read two levels deep: each component under the base, then each instance under
    // it. For component "x" and instance "y" the entry is "java:comp/env/eis/oracle/x/y".
    while(ne.hasMore()){

        instanceName = (Binding)ne.next();

        componentName = instanceName.getName();
        if (AdminConstants.DEBUG)
           AdminUtil.printDebugMsg("  componet name =  " + componentName, 2,1);

        NamingEnumeration ne1 = ic.listBindings( new String(instanceQuery + "/" + componentName));

        while(ne1.hasMore()){

               Binding portalName = (Binding)ne1.next();
               portalInstance = portalName.getName();

               jndiLoc = instanceQuery + "/" + componentName + "/"
                           + portalInstance;

               if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("    Instance Name =  " + portalInstance +
                            "\n   dropdown Name =" + jndiLoc, 2,1);

                DictionaryData rowData = new DictionaryData();

               // if the jndi Location already exist, set selected = true
               if (p_jndiLoc != null)
               {
                    if (p_jndiLoc.equals(jndiLoc))
                      rowData.put(s_SELECTED_KEY, Boolean.TRUE);
                    else
                      rowData.put(s_SELECTED_KEY, Boolean.FALSE);
               }

                rowData.put(s_JNDI_LOC_KEY, jndiLoc );

                // count always equals the list size, so this appends.
                dataList.add(count, rowData);

                count++;

     }

 }

      if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("  Number of JNDI locations =  " + count, 2,1);

         //if no JNDI location available, return null
      if (count == 0)
            return null;

      return new ArrayListDataSet(dataList);
   }




}
