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
import oracle.context.isearch.admin.attributes.CaboSearchAttributes;
import oracle.context.isearch.admin.attributes.DocAttribute;
import oracle.context.isearch.admin.attributes.DocAttributeList;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.users.Administrators;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * Provides cabo wrappers for crawlable source objects
 * for both ultra search native data sources and
 * email data sources
 *
 */
public final class CaboCrawlableSource
{
    private static final Object s_MAPPING_TABLE_KEY;             // data table for table component
    private static final Object s_SEARCH_ATTR_CHOICE_KEY;        // search attribute choice data
    public  static final Object s_ID_KEY;
    public  static final Object s_MODE_KEY;
    public  static final Object s_PORTALID_KEY;
    
    /**
     * update the data source's ACL policy from the UX selections and clear the ACE list
     * 
     * @param context   BajaContext of current page
     */
    public static void saveACLToDB(BajaContext context)
    throws Exception
    {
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
                    String s = AdminObject.requestGetParameter(req, "size");
                    if (s != null)
                    {
                        rowsToAdd = Integer.parseInt(s);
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
                    
                    fromDB = true;                             
                    String p_mode = AdminObject.requestGetParameter(req, "p_mode");  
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
        DataObject            obj            = null;
        String                name           = null;                 // attribute name
        String                type_          = null;                 // attribute type
        String                docAttrID      = null;                 // child_attribute_id
        String                searchAttrID   = null;
        int                   remove_index = -1;


        ce_list = null; 
        if ((p_mode!=null) && (p_mode.equalsIgnoreCase("edit")))
        {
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

                obj = pefDS.getItem(i);
                if (obj!=null)
                {
                    name          = (String)obj.selectValue(null, "docAttrName");
                    type_         = (String)obj.selectValue(null, "docAttrType");
                    docAttrID     = (String)obj.selectValue(null, "docAttrId");
                    searchAttrID  = (String)obj.selectValue(null, "searchAttrId");

                    String currState = (String)obj.selectValue(null, "p_currState");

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
                    ca.setMappedSearchAttrID(Integer.parseInt(searchAttrID));
                    ca.setState(currState);
                    
                    if ( (docAttrID!=null) && (docAttrID.trim().length()>0) )
                    {
                        int tid = -1;
                        try
                        {
                            tid = Integer.parseInt(docAttrID);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        ca.setID(tid); 
                    }
                    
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

    private static final Object s_NAME_KEY;
    private static final Object s_TYPE_KEY;
    private static final Object s_TYPE_DISP_KEY;
    private static final Object s_GUID_KEY;
    private static final Object s_PRIV_KEY;
    private static final Object s_LOV_URL_KEY;

    private static final Object s_CACHE_KEY;
}
