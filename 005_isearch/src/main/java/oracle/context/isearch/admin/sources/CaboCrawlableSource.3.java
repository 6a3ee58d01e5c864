package oracle.context.isearch.admin.sources;

import java.io.IOException;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.cabo.ui.beans.table.SelectionUtils;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUIXPageBroker;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.web.HTMLForm;
import oracle.context.isearch.admin.web.HTMLFormHandler;

public final class CaboCrawlableSource
{
 
  private static final Object    s_CACHE_KEY;
  public final static Object     s_ID_KEY;
  public final static Object     s_MODE_KEY;
  private static final Object    s_HAUTH_TABLE_KEY;
  private static final Object    s_FORM_TABLE_KEY;
  private static final Object    s_FORM_CTL_TABLE_KEY;
  private static final Object    s_PAGE_CONTENT_KEY;

  private static final Object    s_PROCESS_STATE_KEY;

  private static final Object    s_FORM_NAME_KEY;
  private static final Object    s_ACTION_URL_KEY;
  private static final Object    s_SUCCESS_URL_KEY;

  public static EventResult processAuth(BajaContext bctx, Page page, PageEvent e)
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.processAuth BEGIN **\n   event = "+e+
                              "\n   page = "+page, 1, 1);

    HttpServletRequest   request = bctx.getServletRequest();
    HttpSession session = request.getSession(false);
    AdminConstants client = (AdminConstants)session.getValue("adminConstants");
    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    int extraRowsToAdd = 0;
    page.getName();
    boolean loadFromDB = true;

    try
    {
      String srcKey = AdminObject.requestGetParameter(request, "p_src");
      String modeKey = AdminObject.requestGetParameter(request, "p_mode");
      String idKey = AdminObject.requestGetParameter(request, "p_id");
      String cacheKey = AdminObject.requestGetParameter(request, "p_cache");
      isAuthEditMode(srcKey, modeKey);
      isGlobalAuth(srcKey, modeKey);
      if (srcKey != null)
        result.setProperty("srcKey", srcKey);
      if (modeKey != null)
        result.setProperty(s_MODE_KEY, modeKey);
      if (idKey != null)
        result.setProperty(s_ID_KEY, idKey);

      boolean authEditMode = isAuthEditMode(srcKey, modeKey);

      // pending deletions are kept only when the page is redisplayed from the cache
      if ( (cacheKey == null) || ((cacheKey != null) && !cacheKey.equalsIgnoreCase("Y")) )
      {
        Vector httpAuthsToDelete = (Vector)session.getValue("httpAuthsToDelete");
        Vector formAuthsToDelete = (Vector)session.getValue("formAuthsToDelete");
        if (httpAuthsToDelete != null)
          httpAuthsToDelete.removeAllElements();
        if (formAuthsToDelete != null)
          formAuthsToDelete.removeAllElements();
      }

      CrawlableSource authSource;
      if (authEditMode)
      {
        authSource = (CrawlableSource)session.getValue("editCrawlableSource");
        if (authSource == null)
        {
          authSource = new CrawlableSource();
          session.putValue("editCrawlableSource", authSource);
        }
        result.setProperty(s_CACHE_KEY, "Y");
        if ( (cacheKey != null) && cacheKey.equalsIgnoreCase("Y") )
          loadFromDB = false;
      }
      else
      {
        authSource = (CrawlableSource)session.getValue("newCrawlableSource");
        if ( (srcKey != null) && srcKey.equalsIgnoreCase("user") && (authSource == null) )
        {
          errorResult.setProperty("ERROR_KEY", client.getMessage(98223));
          return errorResult;
        }
        if (authSource == null)
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg(" reset newCrawlableSource", 2, 1);
          authSource = new CrawlableSource();
          session.putValue("newCrawlableSource", authSource);
        }
      }

      if ( (e != null) && (e.getName() != null) )
      {
        if (e.getName().equals("addRows"))
        {
          String size = AdminObject.requestGetParameter(request, "size");
          if (size != null)
            extraRowsToAdd = Integer.parseInt(size);
          saveAuthToMidtier(bctx, e);
        }
        else if (e.getName().equals("removeHttpAuth"))
        {
          saveAuthToMidtier(bctx, e);
        }
        else if (e.getName().equals("addFormAuth"))
        {
          saveAuthToMidtier(bctx, e);
          session.removeValue("htmlForm");
          session.putValue("htmlForm", new HTMLForm());
          if (authEditMode)
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../web/form_authentication.jsp?p_mode="+modeKey+"&p_src="+srcKey+"&p_id="+idKey));
          return new EventResult(RedirectUtils.getRedirectPage("../web/form_authentication.jsp"));
        }
        else if (e.getName().equals("removeFormAuth"))
        {
          saveAuthToMidtier(bctx, e);
          int selectedRow = -1;
          String formName = null;
          String formURL = null;
          int formIdToDelete = -1;

          PageEventFlattenedDataSet ds = new PageEventFlattenedDataSet(e, "form_auth_list");
          if ( (ds != null) && (ds.getLength() > 0) )
          {
            selectedRow = SelectionUtils.getSelectedIndex(ds);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg(" == row to delete "+selectedRow, 2, 1);

            if (authEditMode)
            {
              int length = ds.getLength();
              for (int row = 0; row < length; row++)
              {
                DataObject item = ds.getItem(row);
                if (row == selectedRow)
                {
                  formName = (String)item.selectValue(null, "formName");
                  formURL = (String)item.selectValue(null, "formURL");
                  String formId = (String)item.selectValue(null, "p_form_id");
                  if (formId != null)
                  {
                    try
                    {
                      formIdToDelete = Integer.parseInt(formId);
                    }
                    catch (Exception exp)
                    {
                    }
                  }
                }
              }
              if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg(" == Delete form name -> "+formName+
                                        "\n           form URL ->"+formURL+
                                        "\n           formIdToDelete -> "+formIdToDelete, 3, 1);
            }
          }

          if (authEditMode)
          {
            Vector formAuthList = authSource.getFormAuthList();
            if (formAuthList != null)
            {
              int rowToRemove = -1;
              int size = formAuthList.size();
              if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg(" number of forms "+size, 3, 1);

              for (int row = 0; row < size; row++)
              {
                HTMLForm aform = (HTMLForm)formAuthList.elementAt(row);
                String name = aform.m_name;
                String url = aform.getURL();
                int formId = aform.m_formId;
                if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg(" row "+row+"\n  form name = "+name+
                                          "\n  form URL = "+url+"\n  form id = "+formId, 3, 1);

                if ( ((name != null) && name.equals(formName) && (url != null) && url.equals(formURL)) ||
                     (formId == formIdToDelete) )
                {
                  // forms already stored in the database are deleted on save
                  if (formId > 0)
                  {
                    Vector formAuthsToDelete = (Vector)session.getValue("formAuthsToDelete");
                    if (formAuthsToDelete == null)
                    {
                      formAuthsToDelete = new Vector();
                      session.putValue("formAuthsToDelete", formAuthsToDelete);
                    }
                    formAuthsToDelete.addElement(aform);
                    if (AdminConstants.DEBUG)
                      AdminUtil.printDebugMsg(" ==DB: add to formAuthsToDelete", 3, 1);
                  }
                  rowToRemove = row;
                }
              }
              if (rowToRemove >= 0)
              {
                formAuthList.removeElementAt(rowToRemove);
                if (AdminConstants.DEBUG)
                  AdminUtil.printDebugMsg("\n ==> remove row "+rowToRemove+" from Midtier", 3, 1);
              }
            }
          }
          else
          {
            Vector formAuthList =
              ((CrawlableSource)session.getValue("newCrawlableSource")).getFormAuthList();
            if ( (selectedRow >= 0) && (formAuthList.size() > selectedRow) )
              formAuthList.removeElementAt(selectedRow);
          }
        }
        else if (e.getName().equals("saveToDB"))
        {
          saveAuthToMidtier(bctx, e);
          saveAuthToDB(bctx);
          loadFromDB = true;
          if ( (srcKey != null) && srcKey.equalsIgnoreCase("web") &&
               (modeKey != null) && modeKey.equalsIgnoreCase("create") )
            return new EventResult(RedirectUtils.getRedirectPage("sources_web_list.jsp"));
        }
      }

      DataSource source = new DataSource();
      source.setSession(session);
      if (source.isDatabaseVersion904())
      {
        DataObjectList httpAuthList = getHTTPAuthForTable(bctx, loadFromDB, extraRowsToAdd);
        result.setProperty(s_HAUTH_TABLE_KEY, httpAuthList);
        DataObjectList formAuthList = getFormAuthForTable(bctx, loadFromDB);
        result.setProperty(s_FORM_TABLE_KEY, formAuthList);
      }
      setUIXPageText(bctx, result, "auth");
      setSelectedLinks(bctx, result, page);
      return result;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(exp));
      return errorResult;
    }
  }

  public static EventResult processFormAuth(BajaContext bctx, Page page, PageEvent e)
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** CaboCrawlableSource.processFormAuth BEGIN *\n   event = "+e+
                              "\n   page = "+page, 1, 1);

    HttpServletRequest   request = bctx.getServletRequest();
    HttpSession session = request.getSession(false);
    AdminConstants client = (AdminConstants)session.getValue("adminConstants");
    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
    {
      String srcKey = AdminObject.requestGetParameter(request, "p_src");
      String modeKey = AdminObject.requestGetParameter(request, "p_mode");
      String idKey = AdminObject.requestGetParameter(request, "p_id");
      isGlobalAuth(srcKey, modeKey);
      if (srcKey != null)
        result.setProperty("srcKey", srcKey);
      if (modeKey != null)
        result.setProperty(s_MODE_KEY, modeKey);
      if (idKey != null)
        result.setProperty(s_ID_KEY, idKey);

      HTMLForm aform = (HTMLForm)session.getValue("htmlForm");
      String state = aform.m_state;
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("   State = "+state+"\n   form URL = "+aform.getURL(), 2, 1);

      if ( (e != null) && (e.getName() != null) )
      {
        if (e.getName().equals("regForm"))
        {
          // keep the source parameters for the following wizard steps
          if ( (modeKey != null) && (srcKey != null) )
          {
            session.removeValue("formWizardHiddenField");
            Vector hiddenFields = new Vector();
            hiddenFields.addElement(srcKey);
            hiddenFields.addElement(modeKey);
            hiddenFields.addElement(idKey);
            session.putValue("formWizardHiddenField", hiddenFields);
          }
          String formURL = AdminObject.requestGetParameter(request, "p_formURL");
          new URL(formURL);
          aform.setURL(formURL);
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   Form URL = "+formURL, 2, 1);

          String autoRegister = AdminObject.requestGetParameter(request, "p_auto_register");
          if ( (autoRegister != null) && autoRegister.equals("N") )
          {
            if ( (srcKey != null) && (modeKey != null) )
              return new EventResult(RedirectUtils.getRedirectPage(
                       "../web/manual_add_form.jsp?p_mode="+modeKey+"&p_src="+srcKey+"&p_id="+idKey));
            return new EventResult(RedirectUtils.getRedirectPage("../web/manual_add_form.jsp"));
          }

          aform.m_state = "dispForm";
          state = "dispForm";
          result.setProperty(s_PROCESS_STATE_KEY, "dispForm");
          StringBuffer requestURL = HttpUtils.getRequestURL(request);
          String actionURL = new String(requestURL);
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   Action URL "+actionURL, 2, 1);

          StringWriter writer = new StringWriter();
          try
          {
            HTMLFormHandler.processPage(aform, "\""+actionURL+"\"", writer);
          }
          catch (IOException exp)
          {
            exp.printStackTrace();
            errorResult.setProperty("ERROR_KEY", client.getMessage(99507, formURL, null, null, null, null));
            return errorResult;
          }
          String pageContent = writer.toString();
          if (pageContent != null)
            result.setProperty(s_PAGE_CONTENT_KEY, pageContent);
        }
        else if (e.getName().equals("saveFormToMidtier") && (state == "verifyForm"))
        {
          addToFormList(bctx);
          Vector hiddenFields = (Vector)session.getValue("formWizardHiddenField");
          if ( (hiddenFields != null) && (hiddenFields.size() >= 3) )
          {
            srcKey = (String)hiddenFields.elementAt(0);
            modeKey = (String)hiddenFields.elementAt(1);
            idKey = (String)hiddenFields.elementAt(2);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("  Restore hidden element \n   p_src = "+srcKey+
                                      "\n   p_mode = "+modeKey+"\n   p_id = "+idKey, 3, 1);
          }
          boolean authEditMode = isAuthEditMode(srcKey, modeKey);
          session.removeValue("formWizardHiddenField");
          if (authEditMode)
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey));
          return new EventResult(RedirectUtils.getRedirectPage("../sources/user_crawlable_new2.jsp"));
        }
      }
      else
      {
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("   Null Event", 2, 1);

        if (state == null)
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("   set state to noForm", 3, 1);
          aform.m_state = "noForm";
          result.setProperty(s_PROCESS_STATE_KEY, "noForm");
        }
        else if (state == "noForm")
        {
          result.setProperty(s_PROCESS_STATE_KEY, "noForm");
        }
        else if (state == "dispForm")
        {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("wizard step 2, form URL = "+aform.getURL(), 2, 1);

          aform.m_state = "verifyForm";
          result.setProperty(s_PROCESS_STATE_KEY, "verifyForm");
          StringWriter writer = new StringWriter();
          HTMLFormHandler.submitFormRequest(aform, request, writer);
          String pageContent = writer.toString();
          if (pageContent != null)
            result.setProperty(s_PAGE_CONTENT_KEY, pageContent);

          Vector hiddenFields = (Vector)session.getValue("formWizardHiddenField");
          if ( (hiddenFields != null) && (hiddenFields.size() >= 3) )
          {
            srcKey = (String)hiddenFields.elementAt(0);
            modeKey = (String)hiddenFields.elementAt(1);
            idKey = (String)hiddenFields.elementAt(2);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("   Restore hidden element \n   p_src = "+srcKey+
                                      "\n   p_mode = "+modeKey+"\n   p_id = "+idKey, 3, 1);
          }
        }
      }

      if ( (aform.m_state != null) && (state != "noForm") )
      {
        if (aform.m_state == "dispForm")
          result.setProperty("introTxtKey", client.getMessage(98072));
      }
      else
        result.setProperty("introTxtKey", client.getMessage(98071));

      String cancelPage;
      if ( (srcKey != null) && srcKey.equals("web") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else if ( (srcKey != null) && srcKey.equals("global") )
        cancelPage = "../sources/source_authentication.jsp?p_src=global";
      else if ( (modeKey != null) && modeKey.equals("edit") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else
        cancelPage = "../sources/user_crawlable_new2.jsp";
      result.setProperty("cancelPageKey", cancelPage);
      return result;
    }
    catch (MalformedURLException exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", exp.getMessage());
      return errorResult;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(exp));
      return errorResult;
    }
  }

  public static EventResult processManualForms(BajaContext bctx, Page page, PageEvent e)
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("** processManualForms BEGIN\n   event = "+e+
                              "\n   page = "+page, 1, 1);

    HttpServletRequest   request = bctx.getServletRequest();
    HttpSession session = request.getSession(false);
    EventResult result = new EventResult(page);
    EventResult errorResult = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());
    int extraRowsToAdd = 0;

    try
    {
      String srcKey = AdminObject.requestGetParameter(request, "p_src");
      String modeKey = AdminObject.requestGetParameter(request, "p_mode");
      String idKey = AdminObject.requestGetParameter(request, "p_id");
      if (srcKey != null)
        result.setProperty("srcKey", srcKey);
      if (modeKey != null)
        result.setProperty(s_MODE_KEY, modeKey);
      if (idKey != null)
        result.setProperty(s_ID_KEY, idKey);

      HTMLForm aform = (HTMLForm)session.getValue("htmlForm");

      if ( (e != null) && (e.getName() != null) )
      {
        if (e.getName().equals("addRows"))
        {
          String size = AdminObject.requestGetParameter(request, "size");
          if (size != null)
            extraRowsToAdd = Integer.parseInt(size);
          saveHTMLFormToMidtier(bctx, e);
        }
        else if (e.getName().equals("removeFormControl"))
        {
          saveHTMLFormToMidtier(bctx, e);
        }
        else if (e.getName().equals("Apply"))
        {
          saveHTMLFormToMidtier(bctx, e);
          addToFormList(bctx);
          session.removeValue("formWizardHiddenField");
          if ( (srcKey != null) && srcKey.equals("web") )
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey));
          if ( (srcKey != null) && srcKey.equals("global") )
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_src=global&p_cache=Y"));
          if ( (modeKey != null) && modeKey.equals("edit") )
            return new EventResult(RedirectUtils.getRedirectPage(
                     "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey));
          return new EventResult(RedirectUtils.getRedirectPage("../sources/user_crawlable_new2.jsp"));
        }
      }

      String formName = aform.m_name;
      String actionURL = aform.m_action;
      String successURL = aform.m_successURL;
      if (formName != null)
        result.setProperty(s_FORM_NAME_KEY, formName);
      if (actionURL != null)
        result.setProperty(s_ACTION_URL_KEY, actionURL);
      if (successURL != null)
        result.setProperty(s_SUCCESS_URL_KEY, successURL);

      DataObjectList formControlList = getFormControlsForTable(bctx, extraRowsToAdd);
      result.setProperty(s_FORM_CTL_TABLE_KEY, formControlList);

      String cancelPage;
      if ( (srcKey != null) && srcKey.equals("web") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else if ( (srcKey != null) && srcKey.equals("global") )
        cancelPage = "../sources/source_authentication.jsp?p_src=global";
      else if ( (modeKey != null) && modeKey.equals("edit") )
        cancelPage = "../sources/source_authentication.jsp?p_cache=Y&p_src="+srcKey+
                     "&p_mode="+modeKey+"&p_id="+idKey;
      else
        cancelPage = "../sources/user_crawlable_new2.jsp";
      result.setProperty("cancelPageKey", cancelPage);
      return result;
    }
    catch (Exception exp)
    {
      exp.printStackTrace();
      errorResult.setProperty("ERROR_KEY", AdminObject.getBackEndErrorString(exp));
      return errorResult;
    }
  }

}
