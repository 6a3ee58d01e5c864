package oracle.context.isearch.admin.sources;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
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
import oracle.cabo.ui.data.DataProvider;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.provider.TableDataProvider;
import oracle.context.isearch.admin.attributes.DocAttribute;
import oracle.context.isearch.admin.attributes.DocAttributeList;
import oracle.context.isearch.admin.attributes.SearchAttribute;
import oracle.context.isearch.admin.attributes.SearchAttributeInterface;
import oracle.context.isearch.admin.attributes.SearchAttributes;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.CaboCommonUtil;
import oracle.context.isearch.admin.util.Pair;

/**
 * Page bean with the event handlers for the user-defined data source pages.
 *
 * @see				DataObjectList, DataProvider, Page, PageEvent, TableDataProvider
 */

public final class CaboUserDefinedSource
{


   /**
    * Name and namespace under which getDataProvider registers its single data object.
    */
   private static final String _DATA_OBJECT_NAME     = "TextData";
   private static final String _DATA_NAMESPACE       = "http://bali.us.oracle.com/cabo/marlin";

   // keys for data in the event result
   private static final Object _SEARCH_ATTR_DATA_KEY = "searchAttrDataKey";
   /**
    * _SEARCH_ATTR_DATA_KEY and _MAP_DATA_KEY are the result properties holding the two tables
    * built by readStepThreeDBValues; the name, type and id keys below are the columns of those
    * rows, filled by getAttrData and getMapDataForTable.
    */
   private static final Object _MAP_DATA_KEY         = "mapDataKey";
   private static final Object _SEARCH_ATTR_NAME_KEY = "searchAttrNameKey";
   private static final Object _SEARCH_ATTR_TYPE_KEY = "searchAttrTypeKey";
   private static final Object _DOC_ATTR_NAME_KEY    = "docAttrNameKey";
   private static final Object _SEARCH_ATTR_ID_KEY   = "searchAttrIdKey";
   private static final Object _DOC_ATTR_ID_KEY      = "docAttrIdKey";

   /**
    * Column keys of the source-table rows; _ID_KEY and _TYPE_KEY are also set directly on some
    * results to carry the requested id string and the current source type.
    */
   private static final Object _NAME_KEY             = "nameKey";
   private static final Object _ID_KEY               = "idKey";
   private static final Object _TYPE_KEY             = "typeKey";
   
   private static final Object _DESTINATION_KEY	     = "urlKey";
   /**
    * Result properties for the source table and for the parameter table of one source.
    */
   private static final Object _TABLE_DATA_KEY       = "tableKey";
   private static final Object _PARAM_DATA_KEY       = "paramKey";

   /**
    * Keys of the rows from getDefaultLanguage; the selected flag is written only when a language
    * code to select was passed in.
    */
   private static final Object _DEFAULT_LANG_SELECTED_KEY  = "langSelectedKey";
   private static final Object _DEFAULT_LANG_KEY      = "langKey";
   private static final Object _DEFAULT_LANG_CODE_KEY = "langCodeKey";
   private static final Object _DEFAULT_LANG_DATA_KEY = "langDataKey";

   private static final Object _CREATE_SUCCESS_FLAG  = "createSuccess";
   /**
    * Column keys of each parameter row built by getParameterDataForTable.
    */
   private static final Object _PARAM_NAME_KEY       = "paramNameKey";
   private static final Object _PARAM_VALUE_KEY      = "paramValueKey";
   private static final Object _PARAM_DESC_KEY       = "paramDescKey";
   private static final Object _PARAM_ID_KEY         = "paramIdKey"; // parameter-id

   /**
    * Input type is "text" or "password", the secret key holds the encrypt flag as a Boolean, and
    * the input name is the form field name "p_param_value" followed by the parameter id.
    */
   private static final Object _INPUT_TYPE_KEY       = "typeOfInputKey";
   private static final Object _INPUT_TYPE_SECRET_KEY= "typeOfInputSecretKey";
   private static final Object _INPUT_NAME_KEY       = "nameOfInputKey";

   /**
    * _MSG_KEY is the only key of the placeholder row shown when a source has no parameters.
    */
   private static final Object _NUM_OF_PARAM_KEY     = "numOfParamKey";
   private static final Object _MSG_KEY              = "msgKey";

   private static final Object _DS_TYPE_DATA_KEY     = "dsTypeDataKey";
   /**
    * Column keys of the type rows from getTypeDataForEdit, where exactly the row whose name
    * matches the edited type gets TRUE for the selected key.
    */
   private static final Object _TYPE_ID_KEY          = "typeIdKey";
   private static final Object _TYPE_NAME_KEY        = "typeNameKey";
   private static final Object _TYPE_SELECTED_KEY    = "typeSelectedKey";

   /**
    * _TYPE_LIST_KEY carries the list from CaboUserDefinedSourceType.getUserDefinedTypeList;
    * _TYPE_OPERATION_KEY is a row column written only when a type operation is known.
    */
   private static final Object _TYPE_LIST_KEY        = "typeListKey";
   private static final Object _TYPE_OPERATION_KEY   = "typeOperationKey";

   /**
    * Sort-state properties for the three sortable columns; getSourceListFromDB sets all of them to
    * "yes" and then overrides at most one with "ascending" or "descending".
    */
   private static final Object _SOURCE_NAME_SORT_STATE_KEY = "sourceNameSortStateKey";
   private static final Object _SOURCE_TYPE_SORT_STATE_KEY = "sourceTypeSortStateKey";
   private static final Object _SOURCE_OPERATION_SORT_STATE_KEY = "sourceOperationSortStateKey";
   /**
    * Row key for the portal id, written only when that id is positive.
    */
   private static final Object s_PORTAL_ID_KEY = "portalIdKey";

   /**
    * Ends with "p_portalid=" so callers append the portal id, for example 12 gives
    * "...&p_portalid=12".
    */
   private static final String s_EDIT_PORTAL_URL = "portal_source_new1.jsp?p_action=edit_portal&p_fresh=false&p_portalid=";


/**
 * Returns a new data provider holding an empty text data object.
 *
 * @return		a new DataProvider
 */
public static DataProvider getDataProvider()
{
   // The cast below holds because the provider is created here as a TableDataProvider; the entry
   // is registered with a null DataObject, so the name and namespace exist but carry no content.
   DataProvider provider = new TableDataProvider();
   DataObject data = null;
   ((TableDataProvider) provider).put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, data);

   return provider;
}

/** <p>Handler for the updateParamValue and updateGeneralInfo events.<br>
 */
//***********************************************************************
public static EventResult updateUserDefinedDS(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {

  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: updateUserDefinedDS BEGIN");

   // The event handlers all start this way; getSession(false) returns null when no session exists,
   // and every later session lookup depends on one being present.
   HttpServletRequest request = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);

   String p_id             = AdminObject.requestGetParameter(request,"p_id" );
   String p_name           = AdminObject.requestGetParameter(request,"p_name" );
   String p_type           = AdminObject.requestGetParameter(request,"p_type" );
   String p_default_lang   = AdminObject.requestGetParameter(request,"p_default_lang" );
   String p_param_id       = AdminObject.requestGetParameter(request,"p_param_id" );
   String p_param_value    = AdminObject.requestGetParameter(request,"p_param_value" );

   int ds_id = 0;
   int l_param_id;
   String l_ds_name;
   String l_ds_type;
   String l_ds_default_lang;

   // This handler never creates the list; readDBValues and readParamDBValues are the handlers here
   // that put it into the session when it is missing.
   UserDefinedDataSourceList l_userDataSourceList = (UserDefinedDataSourceList)session.getValue("userDataSourceList");

   if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("p_name="+p_name+" p_type="+p_type+" p_default_lang="+p_default_lang+" p_id "+p_id);

   // Only returned from the catch block; a successful run returns the result of readEditDBValues
   // instead.
   EventResult result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

   EventResult evResult = null;
   try
   {
     l_userDataSourceList.setSession(session);
     // Without p_id the id stays 0, the list is not narrowed and getSource is then asked for id 0.
     if(p_id != null)
     {
       ds_id = Integer.parseInt(p_id);
       l_userDataSourceList.setDataSourceId(ds_id);
     }

     // Reading before getSource means the name and language compared below are the stored values,
     // not the posted ones.
     l_userDataSourceList.readFromDatabase();

     UserDefinedDataSource currentDS = (UserDefinedDataSource)l_userDataSourceList.getSource(ds_id);

     l_ds_name  = currentDS.getName();
     l_ds_type  = currentDS.getType();
     l_ds_default_lang = currentDS.getDefaultLang();
     if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_ds_name = "+l_ds_name+" l_ds_type= "+l_ds_type+" l_ds_default_lang= "+l_ds_default_lang);

     if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Event "+pageEvent.getName());
     // The event name picks the change: updateParamValue writes one parameter value,
     // updateGeneralInfo renames and changes the default language, and any other name changes
     // nothing before the re-read.
     if(pageEvent.getName().equals("updateParamValue"))
     {
       // A missing or non-numeric p_param_id throws NumberFormatException here, which the catch
       // turns into the error page.
       l_param_id =  Integer.parseInt(p_param_id);
       if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_param_id "+l_param_id);
       if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("p_param_value "+p_param_value);
       l_userDataSourceList.setParamValue(ds_id,l_param_id,p_param_value);
     } // updateParamValue
     else if(pageEvent.getName().equals("updateGeneralInfo"))
     {
       // update name if we have name from front end
       if(l_ds_name != null && !l_ds_name.equals(p_name))
       {
         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== update source name =====");
         // For example, a stored name "Docs" with a posted name "Docs" skips this, while a posted
         // "Docs2" calls renameDataSource with "Docs2"; a null stored name also skips the rename.
         l_userDataSourceList.renameDataSource(ds_id,p_name);
       }
       // update default_lang
       if(l_ds_default_lang != null && !l_ds_default_lang.equals(p_default_lang))
       {
         if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== update default lang =====");
         // Runs only when the stored language is non-null and differs from the posted
         // p_default_lang, following the same pattern as the rename.
         l_userDataSourceList.updateDefaultLang(ds_id,p_default_lang);
       }
     }

     // The re-read reads p_id from the same request and rebuilds the source, parameter and
     // language tables, so the page reflects the changes; any error result it produces is returned
     // unchanged.
     evResult = readEditDBValues(bcontext, page, pageEvent);
   }
   catch(Exception e)
   {
     if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: createUserDefinedDS Exception "+e);
     // The back-end message is turned into a display string and stored under "ERROR_KEY" on the
     // error-page result.
     String msg = AdminObject.getBackEndErrorString(e);
     result.setProperty("ERROR_KEY",msg);
     return result;
   }
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: updateUserDefinedDS END");
   return evResult;
}
/** <p>Handler that creates a new user-defined source and redirects
 *  to its parameter page.<br>
 */
//***********************************************************************
public static EventResult createUserDefinedDS(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
  
  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: createUserDefinedDS BEGIN");
   HttpServletRequest request = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);

   String p_name   = AdminObject.requestGetParameter(request,"p_name");
   String p_type  = AdminObject.requestGetParameter(request,"p_type");
   String p_default_lang = AdminObject.requestGetParameter(request,"p_default_lang");

   int l_ds_type_id = 0;

   // The list must already be in the session; its setSession and readFromDatabase run before the
   // try, so failures there leave the method as exceptions instead of an error page.
   UserDefinedDataSourceList l_userDataSourceList = (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   l_userDataSourceList.setSession(session);
   l_userDataSourceList.readFromDatabase();
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceList.setSession(session) p_name="+p_name+" p_type="+p_type+" p_default_lang="+p_default_lang);

   EventResult result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
   int ds_id = 0;
   try
   {
     // p_type is the numeric source type id; a null or non-numeric value throws here and the catch
     // answers with the error page.
     l_ds_type_id = Integer.parseInt(p_type);
     if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("data source type id ="+l_ds_type_id);
     // The new source id returned here becomes the p_id of the redirect below.
     ds_id = l_userDataSourceList.createUserDefinedSource(p_name,l_ds_type_id,p_default_lang);
   }
   catch(Exception e)
   {
     if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: createUserDefinedDS Exception "+e);
     String msg = AdminObject.getBackEndErrorString(e);
     result.setProperty("ERROR_KEY",msg);
     return result;
   }
   
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: createUserDefinedDS END ds_id="+ds_id);
   // For ds_id 42 the redirect target is "sources_custom_new1.jsp?event=readParameters&p_id=42";
   // the new result replaces the error-page result created earlier.
   Page next_page = RedirectUtils.getRedirectPage("sources_custom_new1.jsp?event=readParameters&p_id="+ds_id);
   result = new EventResult(next_page);
   return result;
}

/** <p>Handler that removes a user-defined source and rereads the
 *  source table.<br>
 */
//***********************************************************************
public static EventResult removeUserDefinedDS(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: removeUserDefinedDS BEGIN");
   HttpServletRequest request = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);

   // p_id must be an integer; null or text makes the parseInt below throw inside the try, giving
   // the error page.
   String p_id  = AdminObject.requestGetParameter(request,"p_id");

   int l_ds_type_id = 0;

   UserDefinedDataSourceList l_userDataSourceList = (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   l_userDataSourceList.setSession(session);

   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceList.setSession(session) p_id = "+p_id);

   // On success the same page is shown again with a refreshed table; failures use error_result.
   EventResult result = new EventResult(page);
   EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

   DataObjectList tableList = null;
   try
   {
       // Removal happens first, and getDataForTable then rereads the list from the database, so
       // the returned table no longer shows the removed source.
       l_userDataSourceList.removeDataSource(Integer.parseInt(p_id));
       tableList = getDataForTable(l_userDataSourceList,session);
   }
   catch(Exception e)
   {
     // return the error page if there is Exception
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
   }
   result.setProperty(_TABLE_DATA_KEY,tableList);
 return result;
}

//*******************************************************************************
public static DataObjectList getTypeDataForEdit(HttpServletRequest request,String              source_type_edit) throws AdminException
{
  // Reads the source types from the "userDefinedSourceTypeList" session attribute and returns one
  // row per type in ascending name order.
  HttpSession session = request.getSession(false);
  DataSourceTypeList l_userDataSourceTypeList = (DataSourceTypeList)session.getValue("userDefinedSourceTypeList");

  ArrayList rows = new ArrayList();
  int l_numOfSourceType = 0;
  int l_typeId;
  String l_typeName;
  DictionaryData row;
  Iterator l_iterator = null;
  int index = 0;
  try
  {
    l_userDataSourceTypeList.setSession(session);
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_userDataSourceTypeList.setSession(session)");
    l_userDataSourceTypeList.readFromDatabase();

    // The count only feeds the debug log; the rows come from the iterator alone.
    l_numOfSourceType = l_userDataSourceTypeList.getDataSourceCount();

    // get all source types
    l_iterator = l_userDataSourceTypeList.getSourcesByName(AdminConstants.SORT_ASCENDING);
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_numOfSourceType "+l_numOfSourceType);
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_iterator "+l_iterator);

  }
  catch(Exception e)
  {
    // A failure is only logged in debug mode and leaves the iterator null, so the method returns
    // an empty list.
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Exception "+e);
  }

  if(l_iterator != null)
  {
    while(l_iterator.hasNext())
    {
      DataSourceType source = (DataSourceType)l_iterator.next();
      l_typeId = source.getTypeId();
      l_typeName = source.getName();

      if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_typeId "+l_typeId);
      if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_typeName "+l_typeName);
      if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_source_type "+source_type_edit);

      row = new DictionaryData();
      row.put(_TYPE_ID_KEY,new Integer(l_typeId));
      row.put(_TYPE_NAME_KEY,l_typeName);
      
      // Selection compares the type name, not the id: with types "A" and "B" and source_type_edit
      // "B", row A gets FALSE and row B gets TRUE; a null source_type_edit marks every row FALSE.
      if(source_type_edit != null && source_type_edit.equals(l_typeName))
      {
        row.put(_TYPE_SELECTED_KEY,Boolean.TRUE);
      }
      else
      {
        row.put(_TYPE_SELECTED_KEY,Boolean.FALSE);
      }

      // index always equals the current size, so each row is appended and the sorted order is
      // kept.
      rows.add(index,row);
      index++;
    }
  }
  return new ArrayListDataSet(rows);
}

//***********************************************************************
public static EventResult readEditDBValues(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {

   if(AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.processCrawlerParams "+
                              "\n   event = "+pageEvent +
                              "\n   page = "+page, 1, 1);

   HttpServletRequest request   = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);

   // The list is fetched without a null check, so this handler needs a session where another
   // handler already stored "userDataSourceList".
   UserDefinedDataSourceList dsList = (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   dsList.setSession(session);

   String p_dsid = AdminObject.requestGetParameter(request,"p_id");

   String l_source_type = null;
   String l_source_default_lang = null;
   int l_dsid = 0;
   EventResult result = new EventResult(page);
   EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
   DataObjectList tableList = null;
   DataObjectList paramList = null;
   DataObjectList langList = null;

   try
   {
     // When p_id is given the list is narrowed to that id before the table is built; otherwise
     // l_dsid stays 0.
     if(p_dsid != null)
     {
       l_dsid = Integer.parseInt(p_dsid);
       dsList.setDataSourceId(l_dsid);
     }

     // for table on this page
     tableList = getDataForTable(dsList,session);

     // Only a positive id loads the parameter table, type and default language; with id 0
     // paramList and the type stay null and the language rows carry no selected flag.
     if(l_dsid > 0)
     {
       UserDefinedDataSource currentDS = (UserDefinedDataSource)dsList.getSource(l_dsid);
       paramList = getParameterDataForTable(currentDS,session);
      
       l_source_type = currentDS.getType();
       l_source_default_lang = currentDS.getDefaultLang();
     }

     //get default lang data for edit page
     langList = getDefaultLanguage(session,l_source_default_lang); 
   }
   catch(Exception e)
   {
     // The stack trace is printed in every mode before the error page is returned, unlike the
     // debug-only logging elsewhere.
     e.printStackTrace();
     // return the error page if there is Exception
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
   }
   // _ID_KEY receives the raw p_id string, which is null when the request did not carry it.
   result.setProperty(_TABLE_DATA_KEY,tableList);
   result.setProperty(_PARAM_DATA_KEY,paramList);
   result.setProperty(_DEFAULT_LANG_DATA_KEY,langList);
   result.setProperty(_ID_KEY,p_dsid);   
   result.setProperty(_TYPE_KEY,l_source_type);   
 return result;
}

/** <p>Handler that reads the source table and the list of
 *  user-defined source types.<br>
 */
//***********************************************************************
public static EventResult readDBValues(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: readDBValues BEGIN");

   HttpServletRequest request   = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);

   UserDefinedDataSourceList dsList =  (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   // The first visit creates the list and stores it in the session, so later handlers that fetch
   // "userDataSourceList" without a null check find it.
   if(dsList == null)
   {
     dsList = new UserDefinedDataSourceList();
     session.putValue("userDataSourceList",dsList);
   }
   dsList.setSession(session);
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceList.setSession(session)");

   EventResult result = new EventResult(page);
   EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
   DataObjectList table_result = null;
   DataObjectList type_result = null;

   try
   {
     // getDataForTable catches its own read failures, so the catch here mostly handles exceptions
     // from the type-list call.
     table_result = getDataForTable(dsList,session);
     type_result = CaboUserDefinedSourceType.getUserDefinedTypeList(bcontext);
   }
   catch(Exception e)
   {
     // return the error page if there is Exception
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
   }

   // The source table and the type list go onto the same page result under separate keys.
   result.setProperty(_TABLE_DATA_KEY,table_result); 
   result.setProperty(_TYPE_LIST_KEY,type_result);
 return result;
}

//*******************************************************************************
public static DataObjectList getParameterDataForTable(UserDefinedDataSource currentDS, HttpSession session)
{
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== getParameterDataForTable ===");
  ArrayList rows = new ArrayList();

  // The admin constants are used here only for the placeholder message when there are no
  // parameters.
  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  int l_numOfParameters = 0;
  int l_param_id;
  boolean l_encrypt_flag = false;

  DataSourceType.TypeParameter param;

  // A null parameter set counts as zero parameters and leads to the placeholder row.
  HashSet type_param = currentDS.getParameters();

  if(type_param != null)
  {
    l_numOfParameters = type_param.size();
  }

  if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_numOfParameters = "+ l_numOfParameters);

  if(l_numOfParameters > 0)
  {
    // get parameters sorted ascending
    if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("get parameters sorted ascending");
    // Parameters are listed in ascending sort order; null entries in the iterator are skipped and
    // take no row.
    Iterator l_s_iterator = currentDS.getSortedParameters(AdminConstants.SORT_ASCENDING);
    if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("sorted parameters ="+l_s_iterator);
    DictionaryData row;
    int i = 0;
    while(l_s_iterator.hasNext())
    {
      param = (DataSourceType.TypeParameter)l_s_iterator.next();
      if(param != null)
      {
        String l_param_name = param.getName();
        String l_param_desc = param.getDesc();
        l_param_id = param.getParamId();
        l_encrypt_flag = param.getEncrypt();
        // Every value starts as a plain text field and switches to a password field when the
        // parameter's encrypt flag is set.
        String l_typeOfInput = "text";
        String l_param_value = param.getParamValue();
        if(l_encrypt_flag)
        {
          l_typeOfInput = "password";
        }

        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("==== while Param Name = "+ l_param_name);
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("==== while Param Desc = "+ l_param_desc);
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("==== while Param id = "+ l_param_id);
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("==== while Param encrypt flag = "+ l_encrypt_flag);
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("==== while Param input name = p_param_value"+ l_param_id);
        // encrypted values are not written to the debug log
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("==== while Param value = "+ (l_encrypt_flag ? "********" : l_param_value));

        row = new DictionaryData();
        row.put(_PARAM_NAME_KEY,l_param_name);
        row.put(_PARAM_DESC_KEY,l_param_desc);
        row.put(_PARAM_VALUE_KEY,l_param_value);
        row.put(_PARAM_ID_KEY,new Integer(l_param_id));
        row.put(_INPUT_TYPE_KEY,l_typeOfInput);
        row.put(_INPUT_TYPE_SECRET_KEY,new Boolean(l_encrypt_flag));
        // For parameter id 7 the field name is "p_param_value7"; readParamDBValues later strips
        // the 13 characters of "p_param_value" from the posted name to recover 7.
        row.put(_INPUT_NAME_KEY,"p_param_value"+l_param_id);
        rows.add(i,row);
        i++;
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== end row.put");
      }
    } // end while
  }
  else
  {
    DictionaryData row;
    row = new DictionaryData();
    // The placeholder joins two admin messages, looked up by number, with a space; the row holds
    // only this message key.
    row.put(_MSG_KEY,adminConstants.getMessage(80027)+" "+adminConstants.getMessage(92534));
    rows.add(0,row);
  }
  return new ArrayListDataSet(rows);
}


//*******************************************************************************
public static DataObjectList getDataForTable(UserDefinedDataSourceList  dsList,HttpSession session) throws AdminException
{
  // Rereads the list from the database on every call and returns one row per source in ascending
  // name order.
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== CaboUserDefinedSource: getDataForTable BEGIN ");

  ArrayList rows = new ArrayList();
  int      l_userDataSourceCount = 0;
  int      l_userDataSourceID    = 0;
  String   l_userDataSourceName  = null;
  String   l_userDataSourceType	 = null;

  DictionaryData row = null;
  Iterator user_source_list = null;
  int index = 0;
  String l_typeOperation = null;

  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  try
  {
    // Reading here lets a table built right after an update or removal show the new state.
    dsList.readFromDatabase();

    l_userDataSourceCount = dsList.getDataSourceCount();
    user_source_list = dsList.getSourcesByName(AdminConstants.SORT_ASCENDING);

    if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("== l_userDataSourceCount "+l_userDataSourceCount);

    if(user_source_list != null)
    {
      while(user_source_list.hasNext())
      {
        UserDefinedDataSource source = (UserDefinedDataSource)user_source_list.next();
        l_typeOperation = null;
        l_userDataSourceID   = source.getID();
        l_userDataSourceName = source.getName();
        l_userDataSourceType = source.getType();

        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceID "+l_userDataSourceID);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceName "+l_userDataSourceName);

        row = new DictionaryData();

        row.put(_ID_KEY,new Integer(l_userDataSourceID));
        row.put(_NAME_KEY,l_userDataSourceName);
        row.put(_TYPE_KEY,l_userDataSourceType);

        // The type-operation column is added only when isDatabaseVersion904 is true and the source
        // returns a non-null operation; otherwise the row lacks that key.
        if(dsList.isDatabaseVersion904())
        {
          l_typeOperation = source.getTypeOperation();
          if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_userDataSourceTypeOperation = " + l_typeOperation);
          if(l_typeOperation != null)
          {
            row.put(_TYPE_OPERATION_KEY,l_typeOperation);
          }
        }
        rows.add(index,row);
        index++;
      }
    }
  }
  catch(Exception e)
  {
    // Errors are logged only in debug mode and the rows built before the failure are returned.
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Exception "+e);
  }

  return new ArrayListDataSet(rows);
}
//***********************************************************************
public static EventResult readParamDBValues(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: readParamDBValues BEGIN");

   HttpServletRequest request = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);
   String p_id = AdminObject.requestGetParameter(request,"p_id"); // source id

   UserDefinedDataSourceList dsList =  (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   // Creates and stores the list when the session lacks it; when present, the session value is
   // fetched again into the same variable.
   if(session.getValue("userDataSourceList") == null)
   {
     dsList = new UserDefinedDataSourceList();
     session.putValue("userDataSourceList",dsList);
   }
   else
   {
     dsList = (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   }
   dsList.setSession(session);
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceList.setSession(session)");

   EventResult result = new EventResult(page);
   EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
   DataObjectList table_result = null;
   int l_dsid = 0;
   
   try
   {
      // Without p_id the source id is 0.
      if(p_id != null)
      {
        l_dsid = Integer.parseInt(p_id);
      }

      // Update parameter values
      if(pageEvent != null && (pageEvent.getName().equals("setParamValue") || pageEvent.getName().equals("updateParam")))
      {
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Event "+pageEvent.getName());
        // Posted field names are scanned for the shape "prefix:name:suffix"; for
        // "t:p_param_value7:0" the first colon gives "p_param_value7:0", the second colon cuts out
        // "p_param_value7", and the id 7 follows the prefix.
        Enumeration < String > param_names = request.getParameterNames();
        while(param_names.hasMoreElements())
        {
          String  paramName   = param_names.nextElement();
          if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("paramName =>"+paramName);
          int index = paramName.indexOf(":");
          if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("indexOf := "+index);
          String realParamName = "";
          // index must be greater than 0, so a name with no colon or starting with a colon is
          // skipped; the same holds for the second colon.
          if(index > 0) 
          {
            String tempParamName = paramName.substring(index + 1);
            if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("tempParamName =>"+tempParamName);
            index = tempParamName.indexOf(":");

            if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("second indexOf := "+index);

            if(index > 0)
            {
              realParamName = tempParamName.substring(0,index);
  
              if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("realParamName "+realParamName);

              // Only middle parts beginning with "p_param_value" are treated as parameter fields;
              // every other request parameter is ignored.
              if (realParamName.startsWith("p_param_value"))
              {
                String p_param_value = AdminObject.requestGetParameter(request,paramName);
                // 13 is the length of "p_param_value"; a middle part with no digits or with text
                // after them makes parseInt throw and sends the request to the error page.
                int param_id = Integer.parseInt(realParamName.substring(13,realParamName.length()));
                // Each matching field is passed to setParamValue in turn, so when a later field
                // fails the earlier calls have already run.
                dsList.setParamValue(l_dsid,param_id,p_param_value);
              } // if p_param_value
            } // if the second indexof colon is > 0
          }  // if indexof colon is > 0
        }  // while
        // setParamValue answers with a redirect to the second step for this source, and
        // updateParam rebuilds the edit page through readEditDBValues.
        if(pageEvent.getName().equals("setParamValue"))
        {
          if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("redirect to sources_custom_new2.jsp?p_id="+l_dsid);
          return new EventResult(RedirectUtils.getRedirectPage("sources_custom_new2.jsp?p_id="+l_dsid)); //handle next page
        }
        else if(pageEvent.getName().equals("updateParam"))
        {
          return readEditDBValues(bcontext,page,pageEvent);
        }
      }
      if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("setDataSourceId(l_dsid) "+l_dsid);
      // Other events, or no event, only narrow the list to this id and build the parameter table
      // for display.
      dsList.setDataSourceId(l_dsid);
      if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("readParameterInfo");
      table_result = readParameterInfo(dsList, session);
   }
   catch(Exception e)
   {
     // return the error page if there is Exception
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
   }
   result.setProperty(_PARAM_DATA_KEY,table_result); 

   if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("CaboUserDefinedSource: _ID_KEY,p_dsid "+ p_id);
   // The raw p_id string is returned under _ID_KEY, so it is null when the request had no p_id.
   result.setProperty(_ID_KEY,p_id);
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: readParamDBValues END");
 return result;
}



//***********************************************************************
public static DataObjectList readParameterInfo(UserDefinedDataSourceList  dsList,
                                            HttpSession session) throws AdminException 
{
  // Builds the parameter table of the first source the list yields in ascending name order;
  // readParamDBValues sets the source id on the list just before calling this.
  int      l_userDataSourceCount = 0;

  Iterator user_source_list = null;

  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== CaboUserDefinedSource: readParameterInfo BEGIN ");
  try
  {
    // Reads from the database before taking the first source.
    dsList.readFromDatabase();

    l_userDataSourceCount = dsList.getDataSourceCount();
    user_source_list = dsList.getSourcesByName(AdminConstants.SORT_ASCENDING);

    if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("== l_userDataSourceCount "+l_userDataSourceCount);

    if(user_source_list != null && user_source_list.hasNext())
    {
      UserDefinedDataSource source = (UserDefinedDataSource)user_source_list.next();
      return  getParameterDataForTable(source, session);
    }
  }
  catch(Exception e)
  {
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Exception "+e);
  }
  if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("readParameterInfo return null");
  // Reached when no source exists or when reading failed; readParamDBValues then sets a null
  // parameter table on its result.
  return null;
}
//***********************************************************************

public static EventResult readStepOneDBValues(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: readStepOneDBValues BEGIN");

   HttpServletRequest request = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);

   // The list must already be in the session; it is only given the session here.
   UserDefinedDataSourceList dsList =  (UserDefinedDataSourceList)session.getValue("userDataSourceList");
   dsList.setSession(session);
   if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceList.setSession(session)");

   // The result starts from CaboUserDefinedSourceType.readDBValues and gains the language rows;
   // that call sits outside the try, so its exceptions leave this method directly.
   EventResult result = CaboUserDefinedSourceType.readDBValues(bcontext,page,pageEvent);
   EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
   DataObjectList table_result = null;

   try
   {
     // A null selected code gives language rows without any selected flag.
     table_result = getDefaultLanguage(session,null);
   }
   catch(Exception e)
   {
     // return the error page if there is Exception
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
   }
   result.setProperty(_DEFAULT_LANG_DATA_KEY,table_result); 
   return result;
}

//*******************************************************************************
public static DataObjectList getDefaultLanguage(HttpSession session,String selected_lang_code) throws AdminException
{
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("getDefaultLanguage(HttpSession session) BEGIN");
  ArrayList rows = new ArrayList();
  Iterator l_iterator = null;
  DictionaryData row;
  int index = 0;
  String l_displaystring;
  String l_lang_code;

  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  // Languages come from a TableDataSourceHelper built on the session, as pairs of display string
  // and language code.
  TableDataSourceHelper helper = new TableDataSourceHelper(session);
  try
  {
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("l_iterator "+ l_iterator);

    l_iterator = helper.getLanguages();
    if(l_iterator != null)
    {
      // each pair holds the display string and the language code
      while(l_iterator.hasNext())
      {
        Pair my_pair = (Pair)l_iterator.next();
        l_displaystring = (String)my_pair.first;
        l_lang_code     = (String)my_pair.second;
 
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Display String: "+l_displaystring);
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Language Code : "+l_lang_code);

        row = new DictionaryData();
        row.put(_DEFAULT_LANG_KEY,l_displaystring);
        row.put(_DEFAULT_LANG_CODE_KEY,l_lang_code);
        // With a selected code such as "fr", the row whose code equals "fr" gets TRUE and every
        // other row FALSE; with null the selected key is left out of all rows.
        if(selected_lang_code != null)
        {
          if(selected_lang_code.equals(l_lang_code))
          {
            row.put(_DEFAULT_LANG_SELECTED_KEY,Boolean.TRUE);
          }
          else
          {
            row.put(_DEFAULT_LANG_SELECTED_KEY,Boolean.FALSE);
          }
        }
        rows.add(index,row);
        index++;
      }
    }
  }
  catch(Exception e)
  {
    // Failures are logged only in debug mode and the rows built so far are returned.
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Exception "+e);
  }
  return new ArrayListDataSet(rows);
}

//***********************************************************************
public static EventResult readStepThreeDBValues(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: readStepThreeDBValues BEGIN");

  HttpServletRequest request = bcontext.getServletRequest();
  HttpSession session = request.getSession(false);
  String p_dsid = AdminObject.requestGetParameter(request,"p_id"); // source id

  // Both attribute lists come from the session without null checks; a missing one raises a
  // NullPointerException inside the try, which the catch turns into the error page.
  SearchAttributes l_attr_list = (SearchAttributes)session.getValue("attributeList");
  DocAttributeList l_doc_attr_list = (DocAttributeList)session.getValue("docAttributeList");

  EventResult result = new EventResult(page);
  EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

  int l_dsid = 0;
  DataObjectList attr_data  = null;
  DataObjectList map_data  = null;

  try
  {

    // An empty p_id is treated like a missing one and leaves the id at 0.
    if(p_dsid != null && p_dsid.length() > 0)
    {
      l_dsid = Integer.parseInt(p_dsid);
    }

    l_attr_list.setSession(session);
    l_doc_attr_list.setSession(session);
    // The id must be set before getMapDataForTable, since that helper reads this list from the
    // database.
    l_doc_attr_list.setDataSourceId(l_dsid);

    map_data = getMapDataForTable(l_doc_attr_list,session);
    attr_data = getAttrData(l_attr_list,session);
  }
  catch(Exception e)
  {
     // return the error page if there is Exception
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
  }
  result.setProperty(_MAP_DATA_KEY,map_data); 
  result.setProperty(_SEARCH_ATTR_DATA_KEY,attr_data); 
  // _ID_KEY again gets the raw request string, which may be null or empty.
  result.setProperty(_ID_KEY,p_dsid); 
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("CaboUserDefinedSource: readStepThreeDBValues END ");
 return result;
}

//*******************************************************************************
public static DataObjectList getMapDataForTable(DocAttributeList l_doc_attr_list,HttpSession session) throws AdminException
{

  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== CaboUserDefinedSource: getMapDataForTable BEGIN ");
  ArrayList rows = new ArrayList();
  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  int index = 0;
  int l_doc_attr_id;
  int l_search_attr_id;
  String l_doc_attr_name = null;
  String l_search_attr_name = null;
  int l_numOfMapping=0;
  DocAttribute l_doc_attr = null;
  SearchAttribute l_search_attr = null;
  Pair l_pair = null;
  Vector l_vector = null;
  Enumeration l_enum = null;
  DictionaryData row;

  try
  {
    // Reads the mappings from the database and takes them as a vector of pairs.
    l_doc_attr_list.readFromDatabase();
    l_vector = l_doc_attr_list.getMapPairs();

    if(l_vector != null)
    {
       l_numOfMapping = l_vector.size();
    }
    
    if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_numOfMapping "+l_numOfMapping);

    // A null or empty vector gives an empty table.
    if(l_numOfMapping > 0)
    {
      l_enum = l_vector.elements();
      while(l_enum.hasMoreElements())
      {
        l_pair = (Pair)l_enum.nextElement();

        // In each pair the first element is the document attribute and the second is the search
        // attribute it maps to.
        l_doc_attr = (DocAttribute)l_pair.first;
        l_search_attr = (SearchAttribute)l_pair.second;
        l_search_attr_id = l_search_attr.getID();
        l_doc_attr_id    = l_doc_attr.getID();
        l_search_attr_name = l_search_attr.getName();
        l_doc_attr_name = l_doc_attr.getName();

        row = new DictionaryData();

        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_search_attr_id "+l_search_attr_id);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_search_attr_name "+l_search_attr_name);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_doc_attr_name "+l_doc_attr_name);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_doc_attr_id "+l_doc_attr_id);

        // Both ids are stored as Integer objects next to the names for the page.
        row.put(_SEARCH_ATTR_ID_KEY,new Integer(l_search_attr_id));
        row.put(_DOC_ATTR_ID_KEY,new Integer(l_doc_attr_id));
        row.put(_SEARCH_ATTR_NAME_KEY,l_search_attr_name);
        row.put(_DOC_ATTR_NAME_KEY,l_doc_attr_name);
        rows.add(index,row);
        index++;
      }
    }
  }
  catch(Exception e)
  {
    // Failures are logged only in debug mode and the rows built so far are returned.
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Exception "+e);
  }
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== CaboUserDefinedSource: getMapDataForTable END ==== ");
  return new ArrayListDataSet(rows);
}

//*******************************************************************************
public static DataObjectList getAttrData(SearchAttributes l_attr_list,HttpSession session) throws AdminException
{
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== CaboUserDefinedSource: getAttrData BEGIN ");
  ArrayList rows = new ArrayList();
  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  int index = 0;
  int numof_attr = 0;
  DictionaryData row;
  String l_attributeString=null;
  String l_attr_type = null;
  int l_attr_id;
  Iterator l_iterator=null;
  SearchAttributeInterface l_searchattr = null;
  try
  {
    // Reads the search attributes from the database and lists them in ascending order.
    l_attr_list.readFromDatabase();
    numof_attr = l_attr_list.getCount();

    l_iterator = l_attr_list.getSearchAttributes(AdminConstants.SORT_ASCENDING);
    if(l_iterator != null)
    {
      while (l_iterator.hasNext())
      {
        // Each element is read through SearchAttributeInterface for its name, type and id.
        l_searchattr = (SearchAttributeInterface)l_iterator.next();
        l_attributeString = l_searchattr.getName();
        l_attr_type = l_searchattr.getType();
        l_attr_id = l_searchattr.getID();
        row = new DictionaryData();
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_attributeString "+l_attributeString);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_attr_type "+l_attr_type);
        row.put(_SEARCH_ATTR_NAME_KEY,l_attributeString);
        row.put(_SEARCH_ATTR_TYPE_KEY,l_attr_type);
        row.put(_SEARCH_ATTR_ID_KEY,new Integer(l_attr_id));
        rows.add(index,row);
        index++;
      }
    }
  }
  catch(Exception e)
  {
    // Failures are logged only in debug mode and the rows built so far are returned.
    if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Exception "+e);
  }
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("==== CaboUserDefinedSource: getAttrData END ====");
  return new ArrayListDataSet(rows);
}

//***********************************************************************
public static EventResult changeDocAttrMapping(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {

  if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("***** CaboUserDefinedSource: changeDocAttrMapping BEGIN *****");
  HttpServletRequest request = bcontext.getServletRequest();
  HttpSession session = request.getSession(false);

  String p_id   = AdminObject.requestGetParameter(request,"p_id");
  String doc_attr_id  = AdminObject.requestGetParameter(request,"doc_attr_id");
  String search_attr_id = AdminObject.requestGetParameter(request,"search_attr_id");
  String p_docAttrName = AdminObject.requestGetParameter(request,"p_docAttrName");
  String p_docAttrType = AdminObject.requestGetParameter(request,"p_docAttrType");
  String p_searchAttr = AdminObject.requestGetParameter(request,"p_searchAttr");

  int l_doc_attr_type=0;

  // The document attribute list comes from the session and must be present.
  DocAttributeList l_userDocAttrList = (DocAttributeList)session.getValue("docAttributeList");
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_userDataSourceList.setSession(session) p_id = "+p_id);
  EventResult eventResult = new EventResult(page);
  EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

  int l_ds_id = 0;
  try
  {
     // p_id is required; a null or non-numeric value sends the request to the error page before
     // any mapping changes.
     l_ds_id = Integer.parseInt(p_id);
     l_userDocAttrList.setSession(session);
     l_userDocAttrList.setDataSourceId(l_ds_id);
    if(pageEvent != null)
    {
      // AddMapping needs p_docAttrName, a numeric p_docAttrType and a numeric p_searchAttr;
      // DeleteMapping needs numeric doc_attr_id and search_attr_id; other events change nothing.
      if(pageEvent.getName().equals("AddMapping")) 
      {
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("p_docAttrName "+p_docAttrName);
        l_doc_attr_type = Integer.parseInt(p_docAttrType);
        int l_search_attr_id = Integer.parseInt(p_searchAttr);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_doc_type_id "+l_doc_attr_type);
        if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("l_search_attr_id "+l_search_attr_id);
        l_userDocAttrList.addDocAttrMapping(p_docAttrName,l_doc_attr_type,l_search_attr_id);
      }
      else if(pageEvent.getName().equals("DeleteMapping"))
      {
        l_userDocAttrList.deleteDocAttrMapping(Integer.parseInt(doc_attr_id),Integer.parseInt(search_attr_id));
      }
    }
    // Rebuilds both step-three tables from the same request, so the page shows the mappings after
    // the change.
    eventResult = readStepThreeDBValues(bcontext,page,pageEvent);
  }
  catch(Exception e)
  {
    String msg = AdminObject.getBackEndErrorString(e);
    error_result.setProperty("ERROR_KEY",msg);
    return error_result;
  }
  if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("***** CaboUserDefinedSource: changeDocAttrMapping END *****");
  return eventResult;
}

//***********************************************************************
/* Handles the EditSource and DeleteSource events of the source table
   by redirecting to the matching edit or delete page.
*/
public static EventResult tableAction(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {

  // This log line is written in every mode, not only when debugging.
  AdminUtil.printDebugMsg("** CaboUserDefinedSource.tableAction BEGIN *"+
                          "\n   event = "+pageEvent +
                          "\n   page = "+page, 1, 1);

   HttpServletRequest request = bcontext.getServletRequest();
   HttpSession session = request.getSession(false);
   AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");

   EventResult eventResult = new EventResult(page);
   EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

   String l_source_type = null;
   String l_source_typeOperation = null;
   String l_source_id = null;
   String l_destination   = null;
   String pageName = page.getName();
   boolean isOracleList = false;

   // Source lists whose page name ends with "sources/oracle_source_list" choose different edit and
   // delete targets from the user-defined list.
   if( pageName.endsWith("sources/oracle_source_list") )
   {
      isOracleList = true;
   }

   try
   {
     String l_pageEvent_name = null;
     if (pageEvent != null)
     {
       l_pageEvent_name = pageEvent.getName();
     }
     // Without an event name the current page is returned unchanged.
     if(l_pageEvent_name == null)
     {
       return eventResult;
     }

     // The selected row of the "user_source_list" table supplies the source id and the portal id.
     l_source_id = CaboCommonUtil.getSingleSelectedValueFromTable(pageEvent,session,"user_source_list","p_ds_id");
     String l_portal_id = CaboCommonUtil.getSingleSelectedValueFromTable(pageEvent,session,"user_source_list","p_portal_id");

     String source = null;
     // A positive source id is treated as a regular source whose type and operation are read from
     // its configuration; 0 or a negative id is treated as a portal entry.
     int index = Integer.parseInt(l_source_id);
     if(index > 0 )
     {
       source = "federated";

       DataSource ds = new DataSource();
       ds.setSession(session);
       ds.setID(index);
       ds.readSourceConfigInfo();
       l_source_type = ds.getType();
       l_source_typeOperation = ds.getTypeOperation();
     }
     else
     {
       source = "portal";

       // The portal entry gets type WEBDB and operation CRAWLABLE only when a portal id was
       // selected; otherwise both stay null.
       if(l_portal_id != null)
       {
         l_source_typeOperation = "CRAWLABLE";
         l_source_type = "WEBDB";
       }
     }

     AdminUtil.printDebugMsg("     sourceTypeName ="+l_source_type+
                             "\n   typeOperation = "+l_source_typeOperation,
                             2, 1);
     //--------------

     if(l_pageEvent_name.equals("EditSource"))
     {
       String p_src = null;
       // p_src is "federated" or "portal" on the special list and always "user" otherwise.
       if(isOracleList)
         p_src = source;
       else
         p_src = "user";

       AdminUtil.printDebugMsg("\n   p_src = "+p_src,2, 1);

       // A null type operation leaves the destination null, so EditSource then stays on the
       // current page.
       if(l_source_typeOperation != null)
       {
          // Searchable sources edit on federated_source.jsp; for source 5 on the user list the
          // target is "federated_source.jsp?p_mode=edit&p_src=user&p_id=5".
          if(l_source_typeOperation.equalsIgnoreCase("SEARCHABLE"))
          {
            l_destination ="federated_source.jsp?p_mode=edit&p_src="+p_src+"&p_id="+l_source_id;
          }
          else // use l_source_type
          {
            // WEBDB sources go to the portal edit page with the portal id appended; all other
            // crawlable types use edit_source_config.jsp with the source id.
            if( l_source_type.equals("WEBDB") )
            {                        
               l_destination = CaboUserDefinedSource.s_EDIT_PORTAL_URL+ l_portal_id;
            }
            else
              l_destination = "edit_source_config.jsp?p_src="+p_src+"&p_mode=edit&p_id="+l_source_id;
          }
       }         
     }
     else if(l_pageEvent_name.equals("DeleteSource"))
     {

       // On the special list, WEBDB entries are deleted by portal id with unregistering, other
       // entries by source id as p_type=oracle; the user list always uses p_type=OTHER.
       if(isOracleList)
       {
         if( l_source_type != null && l_source_type.equals("WEBDB") )
         {
           l_destination = "delete_source.jsp?p_type=WEBDB&p_unregister_portal=Y&p_portalid="+ l_portal_id;      
         }
         else
         {                     
           l_destination = "delete_source.jsp?p_type=oracle&p_dsid="+ l_source_id;
         }
       }
       else
       {
         l_destination = "delete_source.jsp?p_type=OTHER&p_dsid="+ l_source_id;
       }
     }

     if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Redirect to -> "+l_destination);
     // A redirect is issued only when a destination was chosen; otherwise the current page is
     // returned.
     if(l_destination != null)
     {
       Page next_page = RedirectUtils.getRedirectPage(l_destination);
       eventResult = new EventResult(next_page);
     }
   }
   catch (IndexOutOfBoundsException idxee)
   {
     // return error with error message
     idxee.printStackTrace();
     // An index error is reported with a fixed admin message instead of the back-end error string.
     error_result.setProperty("ERROR_KEY", adminConstants.getMessage(98216));
     return error_result;
   }
   catch(Exception e)
   {
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
   }
 return eventResult;
}

//***********************************************************************
public static EventResult storeData(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {
  // The posted name, type id and default language are only logged here; nothing is stored and the
  // handler always redirects to the second step.
  AdminUtil.printDebugMsg("=== storeData BEGIN");

  HttpServletRequest request = bcontext.getServletRequest();
  HttpSession session = request.getSession(false);

  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");
  AdminUtil.printDebugMsg("=== PageEvent "+pageEvent);

  String l_source_name = AdminObject.requestGetParameter(request,"p_name");
  String l_type_id = AdminObject.requestGetParameter(request,"p_type");
  String l_default_lang = AdminObject.requestGetParameter(request,"p_default_lang");

  AdminUtil.printDebugMsg("l_source_name = "+l_source_name);
  AdminUtil.printDebugMsg("l_type_id = "+l_type_id);
  AdminUtil.printDebugMsg("l_default_lang = "+l_default_lang);

  EventResult eventResult = new EventResult(page);
  EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

  // send to next page
  Page next_page = RedirectUtils.getRedirectPage("user_crawlable_new2.jsp");
  // Every call ends in this redirect, whatever the event.
  return new EventResult(next_page);
}

//***********************************************************************
public static EventResult getSourceList(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception
{
  AdminUtil.printDebugMsg("== getSourceList BEGIN ==");
  AdminUtil.printDebugMsg("== page ==" + page);
  AdminUtil.printDebugMsg("== pageEvent ==" + pageEvent);
  EventResult eventResult = new EventResult(page);
  EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
  EventResult table_result = null;
  DataObjectList type_result = null;

  try
  {
     // The source table result becomes the returned result; when it is the error-page result, the
     // type list is still attached to it.
     table_result = getSourceListFromDB(bcontext, page, pageEvent);
     type_result = CaboUserDefinedSourceType.getUserDefinedTypeList(bcontext);
  }
  catch(Exception e)
  {
    String msg = AdminObject.getBackEndErrorString(e);
    error_result.setProperty("ERROR_KEY",msg);
    return error_result;
  }
  // The user-defined type list rides on the same result as the source table.
  table_result.setProperty(_TYPE_LIST_KEY,type_result);
  return table_result;
}
public static EventResult getSourceListFromDB(BajaContext bcontext,
                                            Page page, 
                                            PageEvent pageEvent) throws Exception {

  AdminUtil.printDebugMsg("** CaboUserDefinedSOurce.getSourceListFromDB BEGIN"+ 
                          "\n   event = "+pageEvent +
                          "\n   page = "+page , 1, 1);
  HttpServletRequest request = bcontext.getServletRequest();
  HttpSession session = request.getSession(false);          
  EventResult eventResult = new EventResult(page);
  EventResult error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

  AdminConstants adminConstants = (AdminConstants)session.getValue("adminConstants");

  UserSourceList sourceList = null;
  // The combined source list is created and stored in the session on first use, then given the
  // session on every call.
  sourceList = (UserSourceList)session.getValue("userSourceList");

  if(sourceList == null)
  {
    sourceList = new UserSourceList();
    session.putValue("userSourceList",sourceList);
  }
  sourceList.setSession(session);

  ArrayList rows = new ArrayList();
  String l_ds_name = null;
  String l_ds_type = null;
  int l_ds_id = 0;
  int l_portal_id = 0;
  String l_type_operation = null;
  Object l_object = null;
  int index = 0;
  DictionaryData row;
  String l_event = null;
  String  l_sorting_order = null;
  String l_sorting_header = null;

  String l_portal_name = null;

  try
  {
    // The page name picks which list is read: "oracle" for the special source list and
    // "user_defined" for any other page.
    if( page.getName().endsWith("sources/oracle_source_list") )
      sourceList.setListType("oracle");
    else
      sourceList.setListType("user_defined");

    if(pageEvent != null)
    {
      l_event = pageEvent.getName();
    }

    // A sort event passes the column header's state and value to the list, which keeps them for
    // the reads that follow.
    if(l_event != null && l_event.equals("sort"))
    {
      l_sorting_order = pageEvent.getParameter("state");
      l_sorting_header = pageEvent.getParameter("value");
      AdminUtil.printDebugMsg("    l_sorting_order = "+l_sorting_order+
                              "\n   l_sorting_header = "+l_sorting_header,
                              2, 1);
      sourceList.setSortOrder(l_sorting_order);
      sourceList.setSortField(l_sorting_header);
   }
    //--------------------------------------------------------------------

    sourceList.readFromDatabase();
    // Each element is either a UserDefinedDataSource, becoming one row, or a Vector of
    // PortalDataSource entries, becoming one row with a tree of nodes.
    Vector my_list = sourceList.getSourceList();

    for(int i=0;i<my_list.size();i++)
    {
      l_object = my_list.elementAt(i);
      row = new DictionaryData();
      if(l_object instanceof UserDefinedDataSource)
      {
        // get data from source
        UserDefinedDataSource source = (UserDefinedDataSource)l_object;
        l_ds_id  			= source.getID();
        l_ds_name 			= source.getName();
        l_ds_type  			= source.getType();
        l_type_operation 	= source.getTypeOperation();
      }
      else if (l_object instanceof Vector) // Portal_Source
      {
        if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Oracle Portal");
        // The portal vector is turned into a root node named after the portal, with one child node
        // for each of its sources whose name qualifies as a leaf.
        Vector my_portal_source_vector = (Vector)l_object;

        if(my_portal_source_vector != null)
        {
          ArrayList child_rows = new ArrayList();
          l_portal_name = null;

          for(int j=0;j<my_portal_source_vector.size();j++)
          {
            PortalDataSource portal_source = (PortalDataSource)my_portal_source_vector.elementAt(j);
            l_ds_id  			= portal_source.getID()       ;
            // the portal source name only feeds the tree nodes, not the row name
            String l_portal_ds_name = portal_source.getName()     ;
            l_ds_type  			= portal_source.getType()     ;
            l_portal_id			= portal_source.getPortalID() ;
            l_type_operation 	= portal_source.getTypeOperation();
            l_portal_name       = portal_source.getPortalName();

            // Only names with a colon after the first character become leaves; "Site:Folder"
            // qualifies, while "Site" or ":Folder" does not.
            if(l_portal_ds_name != null && l_portal_ds_name.indexOf(":") > 0)
            {
              if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Leaf node -> "+l_portal_ds_name);
              DictionaryData child_row = new DictionaryData();
              child_row.put("text",l_portal_ds_name);
              // A leaf links to the mime-type edit page for that source and portal, for example
              // "sources_portal_edit_mimetypes.jsp?p_dsid=3&p_portalid=12".
              child_row.put("destination","sources_portal_edit_mimetypes.jsp?p_dsid="+l_ds_id+"&p_portalid="+l_portal_id);
              child_row.put("expandable","no");
              child_rows.add(child_row);
            }
            if(AdminConstants.DEBUG) AdminUtil.printDebugMsg("Portal source name = "+ l_portal_ds_name+"\n portalId ="+l_portal_id);
          } // for

          if(AdminConstants.DEBUG)AdminUtil.printDebugMsg("Root node -> "+l_portal_name);
          ArrayList root_res = new ArrayList();
          // The root uses the last portal name and portal id seen in the loop, links to the portal
          // edit page and starts expanded.
          DictionaryData root_row = new DictionaryData();
          root_row.put("text",l_portal_name);
          root_row.put("destination",CaboUserDefinedSource.s_EDIT_PORTAL_URL+l_portal_id);
          root_row.put("expandable","expanded");
          root_row.put("nodes",new ArrayListDataSet(child_rows));
          root_res.add(root_row);
          row.put("nodes",new ArrayListDataSet(root_res)); 
        }
      } // Vector
      // The id is always written; the name, portal id, type and operation are added only when
      // present.
      row.put(_ID_KEY,new Integer(l_ds_id));
      if(l_ds_name != null)
      {
        row.put(_NAME_KEY,l_ds_name);
      }

      if(l_portal_id > 0)
      {
        row.put(s_PORTAL_ID_KEY,new Integer(l_portal_id));
      }

      // Type labels are matched without regard to case: WEBDB and federated are shown as admin
      // messages, any other type name is shown as it stands.
      if(l_ds_type != null)
      {
        if(l_ds_type.equalsIgnoreCase("WEBDB"))
        {
          row.put(_TYPE_KEY,adminConstants.getMessage(98160)); // Portal
        }
        else if (l_ds_type.equalsIgnoreCase("federated"))
        {
          row.put(_TYPE_KEY,adminConstants.getMessage(98155)); // Federated
        }
        else
        {
          row.put(_TYPE_KEY,l_ds_type);      
        }
      }

      if(l_type_operation != null)
      {
        row.put(_TYPE_OPERATION_KEY,l_type_operation);
      }
      AdminUtil.printDebugMsg("  ==> DS id = "+l_ds_id+
                              "\n     DS NAME = "+l_ds_name+
                              "\n     DS Type = "+ l_ds_type+ 
                              "\n     DS Type Operation = "+l_type_operation+
                              "\n     Portal Id = "+ l_portal_id,
                              2, 1);
      // index equals the current size, so rows stay in the order the list returned them.
      rows.add(index,row);
      index++;
    }
  }
  catch(Exception e)
  {
     // The stack trace is printed in every mode before the error page is returned.
     e.printStackTrace();
     String msg = AdminObject.getBackEndErrorString(e);
     error_result.setProperty("ERROR_KEY",msg);
     return error_result;
  }
  eventResult.setProperty(_TABLE_DATA_KEY,new ArrayListDataSet(rows));

  //Code to find sorting order and sorting header 
  String l_sorting_header_source = null;
  // The sort field kept by the list decides which column's state is overridden below.
  l_sorting_header_source = sourceList.getSortField();
  eventResult.setProperty(_SOURCE_NAME_SORT_STATE_KEY,"yes");
  eventResult.setProperty(_SOURCE_TYPE_SORT_STATE_KEY,"yes");
  eventResult.setProperty(_SOURCE_OPERATION_SORT_STATE_KEY,"yes");

  if(l_sorting_header_source != null)
  {
    Object header_sort_object = _SOURCE_NAME_SORT_STATE_KEY;
    // "ST_NAME" selects the type column's state key and "ST_OPERATION" the operation column's; any
    // other field keeps the name column's key.
    if(l_sorting_header_source.equals("ST_NAME"))
    {
      header_sort_object = _SOURCE_TYPE_SORT_STATE_KEY;
    }
    else if(l_sorting_header_source.equals("ST_OPERATION"))
    {
      header_sort_object = _SOURCE_OPERATION_SORT_STATE_KEY;
    }

    String l_sorting_order_source = sourceList.getSortOrder();
    // Only the exact string " DESC ", spaces included, yields "descending"; any other order, null
    // included, yields "ascending".
    if(l_sorting_order_source != null && l_sorting_order_source.equals(" DESC "))
    {
      eventResult.setProperty(header_sort_object,"descending");
    }
    else
    {
      eventResult.setProperty(header_sort_object,"ascending");
    }
  }
return eventResult;
}

}
