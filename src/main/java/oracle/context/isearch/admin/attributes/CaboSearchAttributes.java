/*
 * Handles page events for the search-attribute admin screens. It reads request parameters, adds or
 * removes attributes through a SearchAttributes object cached in the HTTP session under
 * "attributeList", and rebuilds the rows of the attribute table. Each event handler applies its
 * change and then calls getDataForTable, which reloads the list from the database and turns each
 * attribute into a DictionaryData row. The rows reach the page as a property of the returned
 * EventResult. When a handler fails, the user goes to the error page, with the back-end error text
 * stored under ERROR_KEY.
 */
package oracle.context.isearch.admin.attributes;

import java.util.ArrayList;
import java.util.Iterator;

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
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * Cabo UI class for user interface processing of Attributes.
 *
 */

public class CaboSearchAttributes
{
  private static final String _DEMO_NAMESPACE = "http://www.example.org/";
  private static final String _DATA_OBJECT_NAME = "TextData";
  private static final String _DATA_NAMESPACE =
    "http://bali.us.oracle.com/cabo/marlin";

  /**
   * _ID_KEY, _NAME_KEY and _TYPE_KEY are the column keys of every row built by the two table
   * methods below.
   */
  private static final Object _ID_KEY = "idKey";
  private static final Object _NAME_KEY = "nameKey";
  private static final Object _TYPE_KEY = "typeKey";
  private static final Object _DESTINATION_KEY = "urlKey";
  /**
   * EventResult property that carries the row list to the page.
   */
  private static final Object _TABLE_DATA_KEY = "tableKey";
  
  /**
   * Property keys that pass the request's p_src and p_category values back to the page through the
   * EventResult.
   */
  private static final  Object s_SRC_KEY = "srcKey";
  private static final  Object s_CATEGORY_KEY = "categoryKey";
      
  /**
   * Builds a TableDataProvider with one entry under _DATA_NAMESPACE and _DATA_OBJECT_NAME, holding
   * the local data value.
   */
  public static DataProvider getDataProvider()
  {
    DataObject data = null; 
    
    TableDataProvider dataProvider = new TableDataProvider();
    dataProvider.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, data);
    
    return dataProvider; 
  } 
    
  /**
   * Adds one attribute, taking its name from add_search_attr and its numeric type from typeChoice,
   * then rebuilds the table. It needs an existing session that already holds "attributeList";
   * unlike processAttributes, it never creates that object.
   */
  public static EventResult addAttribute(BajaContext context, Page p_page, PageEvent p_event) throws Exception 
  {
    if(AdminConstants.DEBUG)
    System.err.println("CaboSearchAttributes: addAttribute BEGIN");
       
    HttpServletRequest req = context.getServletRequest();
    // getSession(false) returns the current session and never creates a new one.
    HttpSession session = req.getSession(false);
    String p_type = AdminObject.requestGetParameter(req, "typeChoice");
    String p_attr = AdminObject.requestGetParameter(req, "add_search_attr");    
    int attributeID =0;
    DataObjectList dataSet;
    
    SearchAttributes l_attributes = (SearchAttributes)session.getValue("attributeList");
    l_attributes.setSession(session);    

    if (AdminConstants.DEBUG)
    System.err.println("l_attributes.setSession(session) p_type = " + p_type);
 
    if (AdminConstants.DEBUG)
    System.err.println("l_attributes.setSession(session) p_attr = " + p_attr);
       
    EventResult er = new EventResult(p_page);
    // Prepared before the try block so that any failure inside it can return straight to the error
    // page.
    EventResult errorER = new EventResult(
      AdminUIXPageBroker.getUltraSearchErrorPage());
                       
    String l_cmd = null;
                               
    try
    {
      // With no attribute name, nothing is added and the table is only redisplayed. A missing or
      // non-numeric typeChoice makes parseInt throw, which leads to the error page.
      if (p_attr != null)
      {
        l_attributes.addSearchAttribute(p_attr, 
          Integer.parseInt(p_type));	
      }
        // getDataForTable reads the attributes from the database again, so the returned table
        // already contains the new attribute.
        dataSet = getDataForTable(context);
      }
    catch (Exception e)
    {
      // Any exception, including a parse failure, replaces the table page with the error page and
      // the back-end error text.
      errorER.setProperty("ERROR_KEY",
        AdminObject.getBackEndErrorString(e));
      return errorER;
    }

    er.setProperty(_TABLE_DATA_KEY, dataSet);
    return er;        
  } 
  
  /**
   * Removes the attribute whose numeric ID arrives as p_id, then rebuilds the table. Like
   * addAttribute, it needs "attributeList" to be in the session already. A missing or non-numeric
   * p_id makes parseInt throw and sends the user to the error page.
   */
  public static EventResult removeAttribute(BajaContext context, Page p_page, PageEvent p_event) throws Exception 
  {
    if(AdminConstants.DEBUG)
    System.err.println("CaboSearchAttributes: removeAttribute BEGIN");
       
    HttpServletRequest req = context.getServletRequest();
    HttpSession session = req.getSession(false);
    String p_id = AdminObject.requestGetParameter(req, "p_id");
    int attributeID =0;
    DataObjectList dataSet;
    
    SearchAttributes l_attributes = (SearchAttributes)session.getValue("attributeList");
    l_attributes.setSession(session);    

    if (AdminConstants.DEBUG)
    System.err.println("l_attributes.setSession(session) p_id = " + p_id);
 
       
    EventResult er = new EventResult(p_page);
    EventResult errorER = new EventResult(
      AdminUIXPageBroker.getUltraSearchErrorPage());
                       
    String l_cmd = null;
                               
    try
    {
      l_attributes.removeSearchAttribute(Integer.parseInt(p_id) );
      dataSet = getDataForTable(context);

    }
    catch (Exception e)
    {
      errorER.setProperty("ERROR_KEY",
        AdminObject.getBackEndErrorString(e));
      return errorER;
    }

    er.setProperty(_TABLE_DATA_KEY, dataSet);
    return er;        
  } 
  
  /**
   * Main handler for the attributes page. It creates and caches a SearchAttributes object when the
   * session has none, and passes p_src and p_category through to the result. It then acts on the
   * event name: "delete" removes by p_id, "addAttribute" adds from add_search_attr and typeChoice,
   * and a missing or other event only redisplays the table.
   */
  public static EventResult processAttributes(BajaContext p_context, Page p_page, PageEvent p_event) throws Exception 
  {
    AdminUtil.printDebugMsg("=== CaboSearchAttributes.processAttributes BEGIN\n" +
      "\u0020\u0020page = " +
      p_page +
      "\n\u0020\u0020event = " +
      p_event,
      1, 2);
       
      
    HttpServletRequest l_req = p_context.getServletRequest();
    HttpSession l_session = l_req.getSession(false);
    DataObjectList l_dataSet;
    
    SearchAttributes l_attributes = (SearchAttributes)
      l_session.getValue("attributeList");
      
    // On the first visit there is no cached list, so a new one is stored for later requests to
    // reuse.
    if (l_attributes == null) 
    {
      l_attributes = new SearchAttributes();
      l_session.putValue("attributeList", l_attributes);
    }    
    
    l_attributes.setSession(l_session);    

       
    EventResult l_ER = new EventResult(p_page);
    EventResult l_errorER = new EventResult(
      AdminUIXPageBroker.getUltraSearchErrorPage());
                       
    String l_cmd = null;
    String l_attribute_name;
    String l_type_string;
    String l_attribute_id_string;
    String l_src;
    String l_category;    
    int attributeID = 0;
    int typeID = 0;
    int l_attributeID = 0;

                               
    try
    { 
      l_src = AdminObject.requestGetParameter(l_req, "p_src");
      if (l_src != null) {
        l_ER.setProperty(s_SRC_KEY, l_src);
      }
      
      // A given category becomes the list's filter. Without one, the page receives the label
      // "ultrasearch" and the filter is cleared to null; getDataForTable may still set "federator"
      // later.
      l_category = AdminObject.requestGetParameter(l_req, "p_category");
      if (l_category != null) {
        l_ER.setProperty(s_CATEGORY_KEY, l_category);
        l_attributes.setAttributeCategory(l_category);
      }
      else {
        l_ER.setProperty(s_CATEGORY_KEY, "ultrasearch");
        l_attributes.setAttributeCategory(null);
      }
      
      
      if ((p_event != null) && (p_event.getName() != null))            
    	{
        if (p_event.getName().equals("delete"))
        {
          l_attribute_id_string = AdminObject.requestGetParameter(l_req, 
             "p_id");
             
          attributeID = Integer.parseInt(l_attribute_id_string);
          
          AdminUtil.
            printDebugMsg("  attribute id = " + attributeID, 2, 2);
          
          l_attributes.removeSearchAttribute(attributeID);
        }
        else
        if (p_event.getName().equals("addAttribute"))
        {          
          l_type_string = AdminObject.requestGetParameter(l_req,
            "typeChoice");
          l_attribute_name = AdminObject.requestGetParameter(l_req,
            "add_search_attr");    
          l_attributeID = 0;
    
            
          if (l_attribute_name != null)
          {
              
            typeID = Integer.parseInt(l_type_string);
              
            AdminUtil.printDebugMsg(
              "  attribute = " +
                l_attribute_name + 
                "\n" +
                "\u0020\u0020type id = " +
                typeID,
              2, 2);
                
            l_attributes.addSearchAttribute(
              l_attribute_name, typeID);
            
            // When p_src is "user", the add ends with a redirect back to the user-source page, and
            // the table is not rebuilt.
            if (l_src != null && l_src.equals("user"))
            {
              return new EventResult(
                RedirectUtils.getRedirectPage(
                  "../sources/user_crawlable_new4.jsp"));
            }
          }
        }
      }
      
      // Reached after a delete, after an add outside the user flow, and for any other event.
      l_dataSet = getDataForTable(p_context);
    }
    catch (Exception e)
    {
      // The stack trace is printed before the error page is returned.
      e.printStackTrace();
      l_errorER.setProperty("ERROR_KEY",
        AdminObject.getBackEndErrorString(e));
      return l_errorER;
    }

    l_ER.setProperty(_TABLE_DATA_KEY, l_dataSet);
    return l_ER;        
  }    

  /**
   * Retrieves the specified data object for display on a client-side table.
   * 
   * @param p_context Context object containing the <code>HttpServletRequest</code> object,
   * will be used to retrieve attribute data object.
   * 
   * @return the <code>DataObjectList</code> the specified data object list.
   */
  public static DataObjectList getDataForTable(BajaContext p_context) 
    throws AdminException
  {
    // Builds one row for each attribute, in ascending order, with its ID, name and translated
    // type. It uses the session's cached list, creating and caching one if it is missing, and
    // reloads that list from the database on every call.
    if(AdminConstants.DEBUG)
      System.err.println("==== CaboSearchAttributes.getDataTable BEGIN");
    
    ArrayList<DictionaryData> myResultList  = new ArrayList<DictionaryData>();
    DictionaryData row =null;
    String attributeName= null;
    String attributeID =null;
    int int_attributeID = 0;
    int attributeCount = 0;
    String attributeType = null;
    int attributeType_ID ;
    Iterator l_iterator = null;
    SearchAttributeInterface docAttribute = null;
    int counter =0; 
    
    HttpServletRequest l_req = p_context.getServletRequest();
    HttpSession session = l_req.getSession(false);
    // The "adminConstants" session object supplies the version check and the display names of
    // attribute types; this method reads it but never creates it.
    AdminConstants l_adminConstants =
      (AdminConstants) session.getValue("adminConstants");
      
  // Set attribute data on the table for display. 
    try
    { 
      String l_src = AdminObject.requestGetParameter(l_req, "p_src");
      String l_category = AdminObject.requestGetParameter(l_req, "p_category");
      SearchAttributes l_attributes = (SearchAttributes)
         session.getValue("attributeList");
         
       if (l_attributes == null) 
          {
            l_attributes = new SearchAttributes();
            session.putValue("attributeList", l_attributes);
          }    
      
       l_attributes.setSession(session);
       
       if (AdminConstants.DEBUG) 
         AdminUtil.printDebugMsg("p_src= " + l_src);
        
       // The category is chosen here only when the request carries none; a p_category value keeps
       // the filter set earlier. For example, p_src "federated" with VERSION_10_1_0_3 gives
       // "federator", and any other p_src gives null.
       if (l_category == null)
       {
       
         if (l_src != null && l_src.equals("federated") &&
             l_adminConstants.isVersion(AdminConstants.VERSION_10_1_0_3))
         {         
           l_attributes.setAttributeCategory("federator");
         }
         else {
           l_attributes.setAttributeCategory(null);
         }  
       }
      // Reloading on every call makes the table reflect the latest add or remove. The count read
      // next is used only for debug output.
      l_attributes.readFromDatabase();
      attributeCount = l_attributes.getCount();
      l_iterator = l_attributes.getSearchAttributes(AdminConstants.SORT_ASCENDING);

      if (AdminConstants.DEBUG)
      System.err.println( "l_attributeCount " + attributeCount);

      if (AdminConstants.DEBUG)
      System.err.println( "l_iterator " + l_iterator );


  
    if(l_iterator != null)
    {
      while (l_iterator.hasNext())  
      {
         row=null;
        docAttribute = (SearchAttributeInterface)l_iterator.next();
        int_attributeID = docAttribute.getID();
        attributeName = docAttribute.getName();
        attributeType = docAttribute.getType();
        // The raw type is replaced by its display name before it is stored in the row.
        attributeType = l_adminConstants.getTranslatedAttrType(attributeType);
        
        if (AdminConstants.DEBUG)
        System.err.println( "l_attributeID " + int_attributeID);
        
        if (AdminConstants.DEBUG)
        System.err.println( "l_attributeName " + attributeName);
        
	      row = new DictionaryData();
	      row.put(_ID_KEY, new Integer(int_attributeID));
	      row.put(_NAME_KEY,attributeName);
	      row.put(_TYPE_KEY,attributeType);
        
        // counter always equals the list size at this point, so add(counter, row) appends the row
        // and keeps the iterator's ascending order.
        myResultList.add(counter, row);
        counter++;
      } 
      
    }
  }    
   catch (Exception e)
  {
    // Outside debug mode the exception is silent. The rows built before the failure are still
    // returned, so a database or translation error yields a shorter or empty table rather than an
    // error page.
    if (AdminConstants.DEBUG)
      System.err.println( "Exception "+e);
  }
  
  // ArrayListDataSet wraps the rows as the DataObjectList the table expects.
  return new ArrayListDataSet(myResultList);

  }
  
  /**
   * Retrieves the single value attribute data object for display on a client-side table.
   * 
   * @param p_context Context object containing the <code>HttpServletRequest</code> object,
   * will be used to retrieve attribute data object.
   * 
   * @return the <code>DataObjectList</code> string single value data object list.
   */
  public static DataObjectList getStringAttributeDataForTable(BajaContext p_context) 
    throws AdminException
  {
    // Works like getDataForTable, but keeps only attributes whose raw type equals "String",
    // ignoring case. It never changes the category filter, so the category already set on the
    // cached list applies.
    if(AdminConstants.DEBUG)
      System.err.println("==== getDataTable BEGIN");
    
    ArrayList<DictionaryData> myResultList  = new ArrayList<DictionaryData>();
    DictionaryData row =null;
    String attributeName= null;
    String attributeID =null;
    int int_attributeID = 0;
    int attributeCount = 0;
    String attributeType = null;
    int attributeType_ID ;
    Iterator l_iterator = null;
    SearchAttributeInterface docAttribute = null;
    int counter =0; 
    
    HttpServletRequest req = p_context.getServletRequest();
    HttpSession session = req.getSession(false);
    AdminConstants l_adminConstants =
      (AdminConstants) session.getValue("adminConstants");
      
  // Set attribute data on the table for display. 
    try
    { 
      SearchAttributes l_attributes = (SearchAttributes)
         session.getValue("attributeList");
         
       if (l_attributes == null) 
          {
            l_attributes = new SearchAttributes();
            session.putValue("attributeList", l_attributes);
          }    
      
       l_attributes.setSession(session);    
      l_attributes.readFromDatabase();
      attributeCount = l_attributes.getCount();
      l_iterator = l_attributes.getSearchAttributes(AdminConstants.SORT_ASCENDING);

      if (AdminConstants.DEBUG)
      System.err.println( "l_attributeCount " + attributeCount);

      if (AdminConstants.DEBUG)
      System.err.println( "l_iterator " + l_iterator );


  
    if(l_iterator != null)
    {
      while (l_iterator.hasNext())  
      {
         row=null;
        docAttribute = (SearchAttributeInterface)l_iterator.next();
        int_attributeID = docAttribute.getID();
        attributeName = docAttribute.getName();
        attributeType = docAttribute.getType();
        attributeType = l_adminConstants.getTranslatedAttrType(attributeType);
        
        if (AdminConstants.DEBUG)
        System.err.println( "l_attributeID " + int_attributeID);
        
        if (AdminConstants.DEBUG)
        System.err.println( "l_attributeName " + attributeName);
        
	      // The test uses the untranslated type, so the translated display name has no effect on
	      // which rows are kept.
	      if(docAttribute.getType().equalsIgnoreCase("String"))
          {
           row = new DictionaryData();
           row.put(_ID_KEY, new Integer(int_attributeID));
           row.put(_NAME_KEY,attributeName);
           row.put(_TYPE_KEY,attributeType);
        
           myResultList.add(counter, row);
           counter++;
          } 
      } 
      
    }
  }    
   catch (Exception e)
  {
    if (AdminConstants.DEBUG)
      System.err.println( "Exception "+e);
  }
  
    return new ArrayListDataSet(myResultList);

  }  
  
}
