package oracle.context.isearch.admin.sources;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.context.isearch.admin.cabo.data.ArrayListDataSet;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;
import oracle.context.isearch.admin.web.HTMLForm;
import oracle.context.isearch.admin.web.HTMLFormHandler;
import oracle.context.isearch.admin.web.UrlAuthentication;
import oracle.context.isearch.admin.web.UrlAuthenticationList;

public final class CaboCrawlableSource {
  
  /** Property key on crawlable source page */
  public final static Object s_ID_KEY;
  private final static Object s_NAME_KEY;
  private final static Object s_ACL_DATA_KEY;

  /** Table column keys for the authentication and form tables */
  private final static Object s_AUTH_ID_KEY;
  private final static Object s_HOST_NAME_KEY;
  private final static Object s_REALM_KEY;
  private final static Object s_USER_NAME_KEY;
  private final static Object s_PWD_KEY;
  private final static Object s_FORM_ID_KEY;
  private final static Object s_FORM_URL_KEY;
  private final static Object s_ACTION_URL_KEY;
  private final static Object s_SUCCESS_URL_KEY;
  private final static Object s_CONTRL_NAME_KEY;
  private final static Object s_CONTRL_VALUE_KEY;
  
  /** Save the HTML form contents from the page into the form kept in the session */
  public static void saveHTMLFormToMidtier(BajaContext p_ctxt, PageEvent p_event) throws Exception
  {
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** saveHTMLFormToMidtier BEGIN **", 1, 1);
    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);
    // The p_id value is read but not kept.
    AdminObject.requestGetParameter(req, "p_id");
    // get current selected row index
    int rowToDelete = -1;
    // The form must already be in the session; the name and URL fields are written straight into
    // it, so a missing form fails here.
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
    // The control list is rebuilt from the posted table rows, so it is emptied first; without this
    // every save would append the same controls again.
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
        // The selected row is dropped by skipping it while copying the rows back, since the list
        // was cleared above; a rowToDelete of -1 keeps every row, and null items are skipped.
        if ((dob != null) && (i != rowToDelete))
        {
          String name = (String) dob.selectValue(null, "name");
          String value = (String) dob.selectValue(null, "value");
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("    control name = "+name+"      control value = "+value, 3, 1);
          formControlLst.addElement(new Pair(name, value));
        }
      }
    }   
  }
  
  /** Add a form to user's form list */
  static void addToFormList(BajaContext p_ctxt) throws Exception
  {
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
      Vector vals = (Vector) session.getValue("formWizardHiddenField");
      if (vals != null && vals.size() >= 3)
      {
        srcType = (String) vals.elementAt(0);
        mode = (String) vals.elementAt(1);
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg( "  ==> Restore hidden value from session \n      p_mode = "+mode+
           "\n      p_src = " +srcType, 3, 1);
      }    
    }
    
    // The form goes to the source being edited or to the source being created, chosen by the same
    // rule the table readers use, so the added form shows up in the list they display.
    if (isAuthEditMode(srcType, mode))
      source = (CrawlableSource) session.getValue("editCrawlableSource");
    else
      source = (CrawlableSource) session.getValue("newCrawlableSource");
      
    Vector formAuthLst = source.getFormAuthList();
    // A source without a form list gets an empty one set on it, so later reads see the same vector
    // this form was added to.
    if (formAuthLst == null)
    {
      formAuthLst = new Vector();
      source.setFormAuthList(formAuthLst);
    }
    formAuthLst.addElement(htmlForm);
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("  formAuthLst " +formAuthLst);
    // remove form from session
    session.removeValue("htmlForm");
  }
  
  /** get all form control names and values for table display */
  public static DataObjectList getFormControlsForTable(BajaContext p_ctxt, int p_rowsToAdd) throws Exception
  {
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
          // A null name or value leaves its key out of the row, so that cell shows empty instead
          // of holding a null.
          if (name != null)
            dt.put(s_CONTRL_NAME_KEY, name);
          if (value != null)
            dt.put(s_CONTRL_VALUE_KEY, value);
        
          // Inserting at index i is the same as appending here, because rows are added in order
          // from an empty list.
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
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("** CaboCrawlableSource.setUIXPageText BEGIN ", 1, 1);
    HttpServletRequest req = p_ctxt.getServletRequest();
    HttpSession session = req.getSession(false);
    AdminConstants adminConstants = (AdminConstants) session.getValue("adminConstants");
    String pageTitle=null, headerMsg = null, cancelPage = null;
    String srcType = AdminObject.requestGetParameter(req, "p_src");
    String mode = AdminObject.requestGetParameter(req, "p_mode");
    
    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("    p_src = " +srcType + "\n p_mode = "+ mode, 2, 1);

    if (srcType != null && srcType.equals("web"))
    {
      // For web sources edit mode ignores subType; the other web cases depend on it.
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
      if (mode != null && mode.equalsIgnoreCase("edit"))
      {
        // For table sources only the "acl" subType sets a title, in either mode.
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
      pageTitle = adminConstants.getMessage(98236);
      headerMsg = adminConstants.getMessage(98237);
      cancelPage = "oracle_source_list.jsp";
    }
    else if (srcType != null && srcType.equals("federated"))
    {
      // Mode comparisons ignore case here, while source type comparisons are exact except for
      // "table" and "file".
      if (mode != null && mode.equalsIgnoreCase("edit"))
        pageTitle = adminConstants.getMessage(98144);
      else
        pageTitle = adminConstants.getMessage(98142);
      cancelPage = "oracle_source_list.jsp";
    }
    else if (srcType != null && srcType.equals("email"))  
    {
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
      
      String srcType1 = (String) session.getValue("sourceType");
      // based on source type, get cancel page 
      if (srcType1 != null && srcType1.equals("oracle"))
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
      source = (CrawlableSource) session.getValue("editCrawlableSource");      
      // read auth from database
      if (fromDB)
      {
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
          
    Vector au = source.getBasicAuthList();    
    int i = 0; 
    if (au != null)
      i = au.size();
      
    for (int j = 0; j < i;j++)
    {
      UrlAuthentication d = (UrlAuthentication) au.elementAt(j);
      // Null entries are skipped without adding a row, so row positions do not always match list
      // positions.
      if (d == null) continue;
      String host = d.getHostName();
      String realm = d.getRealm();
      String userName = d.getUserName();
      String pwd = d.getPassword();
      String state = d.getState();
      int id = d.getAuthId();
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
      // Only positive ids are put in the row; entries without one show no id.
      if (id > 0) dt.put(s_AUTH_ID_KEY, new Integer(id));
      data.add(j, dt);
    }
    
    // add the requested number of empty rows
    for (int k = 0; k < p_rowsToAdd; k++) {
      if (AdminConstants.DEBUG)  AdminUtil.printDebugMsg("     Add empty row ", 2, 1);
      DictionaryData dt = new DictionaryData();
      // Empty rows are marked "new" so that a later save can tell them from rows that were already
      // there.
      dt.put("currStateKey", "new");
      data.add(dt);
    }
    return new ArrayListDataSet(data);
  }
  
  
  /** Gets all Form Authentication to present in table format */
    
  public static DataObjectList getFormAuthForTable(BajaContext p_ctxt, boolean fromDB)
  throws Exception
  {      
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
      // The row id is the position in the list, so it only names a form while the list keeps its
      // order; the stored form id goes under a separate key.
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

}
