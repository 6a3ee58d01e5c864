package oracle.context.isearch.admin.sources;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * Builds the side-tab link lists and ACL option lists for the data source admin pages. Each link
 * is a DictionaryData holding a localized name under s_LINK_NAME_KEY and a target page under
 * s_LINK_DESC_KEY.
 */
public final class CaboCrawlableSource
{
   private static final Object s_LINK_NAME_KEY;
   private static final Object s_LINK_DESC_KEY;
   private static final Object s_EDIT_LINK_DATA_KEY;
   private static final Object s_LINK_IDX_KEY;

   private static final Object s_ACL_PROMPT_KEY;
   private static final Object s_ACL_VALUE_KEY;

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
      if (AdminConstants.DEBUG)
      {
         AdminUtil.printDebugMsg("** CaboCrawlableSource.getEditLinks BEGIN     p_mode = " + p_mode, 1, 1);
      }
      HttpServletRequest theRequest = bajaContext.getServletRequest();
      HttpSession theSession =  theRequest.getSession(false);
      AdminConstants theAdminConstants = (AdminConstants)theSession.getValue("adminConstants");
      String l_pid = AdminObject.requestGetParameter(theRequest, "p_id");
      String l_psrc = AdminObject.requestGetParameter(theRequest, "p_src");
      // Each add uses l_arrayIdx, which always equals the current size, so every add appends. The
      // Name link ends up at index 0 and Mime Types at index 5.
      ArrayList theArrayList = new ArrayList();
      int l_arrayIdx = 0;

      //
      // "Name" link
      //
      DictionaryData theDataObject = new DictionaryData();
      theDataObject.put(s_LINK_NAME_KEY, theAdminConstants.getMessage(98125));
      // p_mode is compared exactly and must not be null. Any value other than "edit" gives the
      // create-wizard pages, which carry no p_id or p_src.
      if (p_mode.equals("edit"))
      {
         // p_src and p_id are concatenated as received, so a missing parameter may appear
         // literally in the URL.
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
      // Removes the first 8 characters of the page name. The remainder is matched as a prefix of
      // each link's target page, so a page named with an 8-character prefix followed by "edit_acl"
      // selects the link whose target starts with "edit_acl.jsp". A name shorter than 8 characters
      // makes substring throw.
      String pageName = page.getName();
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

      if ((src != null) && (src.length() > 0))
      {
         // Only user and oracle sources honour p_mode. Every other type always gets its edit-mode
         // list, so its links carry targets.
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

      if (linkList != null)
         numberOfLinks = linkList.getLength();
      if (AdminConstants.DEBUG)
         AdminUtil.printDebugMsg("     number of links "+numberOfLinks, 2, 1);
      // The loop does not stop at the first match. If several targets start with pageName, the
      // last matching index wins. If none match, s_LINK_IDX_KEY is not set at all.
      for (int linkIdx = 0; linkIdx < numberOfLinks; linkIdx++)
      {
         DataObject linkObject = linkList.getItem(linkIdx);
         // Each link must hold a String target here. This holds for every list built below in
         // "edit" mode, and for getLinksData in either mode.
         String linkName = (String)linkObject.selectValue(null, s_LINK_DESC_KEY);
         if (linkName.startsWith(pageName))
            pageEventResult.setProperty(s_LINK_IDX_KEY, new Integer(linkIdx));
      }
      // The list is stored even when no tab matched, so the tabs still render.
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
      // The display order is Normal, then Fail Closed only when p_mode is "ALL", then Fail Open.
      // Without "ALL" the list holds codes 1 and 2 only.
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

      // A missing or non-numeric p_id throws NumberFormatException before anything is changed.
      int id = Integer.parseInt( sourceID );
      int count = 0;

      DataSource theSource = new DataSource();
      theSource.setSession( theSession );
      theSource.setID( id );
      // The stored configuration must be read before the comparisons below, otherwise getName and
      // getDefaultLang have nothing to compare against.
      theSource.readSourceConfigInfo();

     // A null p_name compares unequal to the stored name and is passed to renameDataSource.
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
      // Without a param_list row no parameters are touched. The name and language changes above
      // are already applied.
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
            // Rows are written one by one, so a non-numeric p_param_id throws partway through and
            // leaves the earlier rows updated.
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
      // A secure instance accepts every policy code, including fail open (2) and fail closed (3).
      if (isSI != null && isSI.booleanValue()){
          rv =  true;
      }else{
         String l_aclPolicyStr = "";
         try
         {
             l_aclPolicyStr = AdminObject.requestGetParameter(pHttpRequest, "p_aclPolicy");
            if (AdminConstants.DEBUG)
               AdminUtil.printDebugMsg("     ACL Policy = "+l_aclPolicyStr, 2, 1);
             // If p_aclPolicy is missing or non-numeric, the exception is only printed and
             // l_aclPolicy stays 0. The policy is then accepted.
             l_aclPolicy = Integer.parseInt(l_aclPolicyStr);
         }
         catch (Exception aclPolicyParseException)
         {
            aclPolicyParseException.printStackTrace();
         }

         // Only codes 2 and 3 are refused, matching the fail open and fail closed values in
         // getACLOptionsData. Any other number, for example 1 or 7, passes.
         if (l_aclPolicy == 2
             || l_aclPolicy == 3)
            rv = false; // violation
         else
            rv =  true;
      }

      return rv;
   }

}
