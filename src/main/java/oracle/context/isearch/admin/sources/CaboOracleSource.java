/*
 * Supplies the Oracle source list table in the admin UI. readDBValues handles a page event in one
 * of two ways: it redirects edit and delete actions to JSP pages for the single selected row, or
 * it builds the table rows through getDataForTable and attaches them to the page's result.
 * getDataForTable refreshes the session's PortalList from the database and turns each portal,
 * sorted by name ascending, into one dictionary row. A PortalList is created and stored in the
 * session if none is there yet. Both methods expect an "adminConstants" object to be present in
 * the session already.
 */
package oracle.context.isearch.admin.sources;

import java.util.ArrayList;
import java.util.Iterator;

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
import oracle.context.isearch.admin.util.CaboCommonUtil;

public class CaboOracleSource
{
    /**
     * The namespace and this name together form the key under which getDataProvider registers its
     * data object.
     */
    private static final String _DATA_OBJECT_NAME = "TextData";

    private static final String _DATA_NAMESPACE = "http://bali.us.oracle.com/cabo/marlin";

    /**
     * Result property key that readDBValues uses to hand the row list to the page.
     */
    private static final Object _TABLE_DATA_KEY =  "tableDataKey"; 

    /**
     * These keys name the columns of each row built in getDataForTable.
     */
    private static final Object _TYPE_KEY =  "typeKey"; 

    private static final Object _ID_KEY =  "idKey"; 
    
    private static final Object _NAME_KEY =  "nameKey"; 
    
    private static final Object _EDIT_URL_KEY =  "editURLKey"; 
    
    private static final Object _DELETE_URL_KEY =  "deleteURLKey"; 

  
    
    /****************************************************************
    * Creates a table data provider holding an empty data object.
    ****************************************************************
    */
    public static DataProvider getDataProvider()
    {
        // Because data stays null, the provider holds a null entry under the namespace and name
        // pair.
        DataObject data = null;
                      
        TableDataProvider dataProvider = new TableDataProvider();
        
        dataProvider.put(_DATA_NAMESPACE, _DATA_OBJECT_NAME, data);
        
        return dataProvider;                
    }

    /****************************************************************
    * Event handler: redirects edit and delete events, otherwise
    * loads the table data.
    ****************************************************************
    */
    public static EventResult readDBValues(BajaContext bc, Page p, PageEvent e) throws Exception
    {
      AdminUtil.printDebugMsg("readDBValues BEGIN");
      HttpSession l_session = bc.getServletRequest().getSession(false);

      AdminConstants l_admin_const = (AdminConstants)l_session.getValue("adminConstants");
      EventResult l_result = new EventResult(p);
      
      // Prepared up front so that both catch blocks can return it after setting an ERROR_KEY
      // message.
      EventResult l_error_result = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
      
      DataObjectList data = null;

      try
      {
        
        AdminUtil.printDebugMsg("event "+e);
        
        String l_event_name = null;
        // With no event, the name stays null and the method falls through to loading the table.
        if( e != null)
        {
          l_event_name = e.getName();
          
        }
        
        AdminUtil.printDebugMsg("l_event_name "+l_event_name);

        // Any named event returns here, even one that is neither EditSource nor DeleteSource. In
        // that case l_result is still the current page and no table data is set.
        if( l_event_name != null)
        {
          if ( l_event_name.equals("EditSource")) 
          {
            // Reads p_ds_id from the selected row of oracle_source_list. When nothing is selected,
            // the IndexOutOfBoundsException is caught below. For example, ID 42 redirects to
            // portal_source_new1.jsp?p_action=edit_portal&p_fresh=false&p_portalid=42.
            String l_ds_id = CaboCommonUtil.getSingleSelectedValueFromTable(e, l_session, "oracle_source_list", "p_ds_id");
            Page l_redirect_page = RedirectUtils.getRedirectPage ("portal_source_new1.jsp?p_action=edit_portal&p_fresh=false&p_portalid=" + l_ds_id);
            l_result  = new EventResult(l_redirect_page);

          }
          else if( l_event_name.equals("DeleteSource"))
          {
            String l_ds_id = CaboCommonUtil.getSingleSelectedValueFromTable(e, l_session, "oracle_source_list", "p_ds_id");
            Page l_redirect_page = RedirectUtils.getRedirectPage ("delete_source.jsp?p_type=WEBDB&p_unregister_portal=Y&p_portalid=" + l_ds_id);
            l_result  = new EventResult(l_redirect_page);
          }
          AdminUtil.printDebugMsg("Redirect to edit page "+l_result);
          return l_result;
        }
              
   
        data = getDataForTable( l_session);
      }
      catch( java.lang.IndexOutOfBoundsException io_e)
      {
        io_e.printStackTrace();
        // message shown when no source is selected
        l_error_result.setProperty("ERROR_KEY", l_admin_const.getMessage(98216));
        return (l_error_result);
      }
      catch( Exception e1)
      {
        // Any other failure, including one while loading the table, is shown as a back-end error
        // string.
        l_error_result.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(e1));
        return (l_error_result);
      }

      // Only reached when there is no event name.
      l_result.setProperty(_TABLE_DATA_KEY, data);
      return l_result;
        
    }


    public static DataObjectList getDataForTable(HttpSession l_session) 
     throws AdminException
    {
      AdminUtil.printDebugMsg("getDataForTable BEGIN");
      AdminConstants l_admin_constants = (AdminConstants) l_session.getValue("adminConstants");
    
      // The PortalList is kept in the session under "portalList", so requests in the same session
      // reuse one instance.
      PortalList l_portalList = (PortalList) l_session.getValue("portalList");
      AdminUtil.printDebugMsg("portalList "+l_portalList);
    
      // initialize it just in case it hasn't been done yet
      if (l_portalList == null)
      {
        AdminUtil.printDebugMsg("portalList is null");
        l_portalList = new PortalList();
        l_session.putValue("portalList", l_portalList);
      }
    
      l_portalList.setSession(l_session);
      ArrayList l_source_list = new ArrayList();
      DictionaryData data = null;
      int l_result_counter = 0;

      String l_oracleSourceType = null;
      int l_oracleSourceID = 0;
      String l_oracleSourceName = null;
      
      
      // Any exception while reading or iterating is only logged. Rows built before the failure are
      // kept, so the method returns a partial or empty list rather than throwing.
      try
      {
        l_portalList.readFromDatabase();
        // The count serves only the debug message; the iterator alone decides how many rows are
        // built.
        int l_oracleSourceCount = 0;                                

       
        l_oracleSourceCount = l_portalList.getPortalCount();
        Iterator portalIterator = l_portalList.getPortalsByName(AdminConstants.SORT_ASCENDING);
        AdminUtil.printDebugMsg("== l_oracleSourceCount "+l_oracleSourceCount);
        
        // A null iterator leaves the list empty, which yields an empty table.
        if(portalIterator != null)
        {
          while(portalIterator.hasNext())
          {
            PortalInterface InstanceOfPortal;
                      
            InstanceOfPortal = (PortalInterface)portalIterator.next();
            
            l_oracleSourceID = InstanceOfPortal.getID();
            l_oracleSourceName = InstanceOfPortal.getName();
            // display name of the Oracle source type
            l_oracleSourceType = l_admin_constants.getMessage(98161);
            AdminUtil.printDebugMsg("l_oracleSourceID "+l_oracleSourceID);
            AdminUtil.printDebugMsg("l_oracleSourceName "+l_oracleSourceName);
                        
            data = new DictionaryData();
                    
            // The edit and delete URLs match the redirects in readDBValues. For example, ID 7
            // gives delete_source.jsp?p_type=WEBDB&p_unregister_portal=Y&p_portalid=7.
            data.put(_ID_KEY,new Integer(l_oracleSourceID));
            data.put(_EDIT_URL_KEY,"portal_source_new1.jsp?p_action=edit_portal&p_fresh=false&p_portalid=" + l_oracleSourceID);
            data.put(_DELETE_URL_KEY,"delete_source.jsp?p_type=WEBDB&p_unregister_portal=Y&p_portalid=" + l_oracleSourceID);
            data.put(_NAME_KEY, l_oracleSourceName);
            data.put(_TYPE_KEY, l_oracleSourceType);                      
            // The counter always equals the list's current size, so each row is appended and rows
            // keep the iterator's name order.
            l_source_list.add(l_result_counter,data);
            l_result_counter++;
          } 
        }
      }
      catch(Exception  exc)
      {
        AdminUtil.printDebugMsg("Exception "+exc);
      }
    
      // The rows are wrapped in an ArrayListDataSet, which is what readDBValues puts under the
      // table data key.
      DataObjectList l_dol = new ArrayListDataSet(l_source_list);
      return l_dol;
    }

  }
