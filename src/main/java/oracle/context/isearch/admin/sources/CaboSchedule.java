/*
 * Serves the admin pages for one crawl schedule: a per-host URL summary, a per-host URL list, and
 * actions that start indexing or toggle a URL's blacklist state. Each handler takes the Schedule
 * object, JDBC connection and message catalog stored in the HTTP session, binds the session and
 * connection to the Schedule, sets its id from a request parameter, and then calls it. Action
 * handlers then call the read handlers to rebuild the page data. beginIndexing ends in
 * readDBValues and markBlacklist ends in readUrlDBValues. Each handler returns either the current
 * page with table data set as properties, or the error page with ERROR_KEY holding the back-end
 * error text.
 */
package oracle.context.isearch.admin.sources;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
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
import oracle.context.isearch.admin.util.DocUrl;
import oracle.context.isearch.admin.util.Pair;

/**
 * Holds only static handlers, so it keeps no state between requests; all shared state lives in the
 * session attributes "l_schedule", "connection" and "adminConstants".
 */
public class CaboSchedule
{
  //------------------------------- METADATA
  private static final String _DATA_OBJECT_NAME  = "TextData";
  private static final String _DATA_NAMESPACE    = "http://bali.us.oracle.com/cabo/marlin";
  
  
  //------------------------------- DATA PROVIDER
  private static final Object _DISABLE_BUTTON_FLAG = "disableButtonFlag";
  private static final Object _MARK_BLACKLIST_FLAG = "markBlackListFlag";
  private static final Object _URL_STATUS_KEY      = "urlStatusKey";
  private static final Object _URL_ID_KEY          = "urlIdKey";
  private static final Object _URL_STRING_KEY      = "urlStringKey";
  private static final Object _EDIT_BUTTON_STRING_KEY = "editButtonStringKey";
  
  private static final Object _NAME_KEY        = "nameKey";
  private static final Object _ID_KEY          = "idKey";

  private static final Object _SCHED_ID_KEY    = "schedIdKey";

  private static final Object _HOSTNAME_KEY    = "hostnameKey";
  private static final Object _NUM_OF_URL_KEY  = "numOfUrlKey";
  
  private static final Object _TYPE_KEY        = "typeKey";

  private static final Object _DESTINATION_KEY = "urlKey";

  private static final Object _URL_DATA_KEY    = "urlDataKey";            
  private static final Object _SUMMARY_DATA_KEY = "summaryDataKey";
  private static final Object _PARAM_DATA_KEY   = "paramKey";

  private static final Object _DEFAULT_LANG_KEY = "langKey"; 
  private static final Object _DEFAULT_LANG_CODE_KEY = "langCodeKey"; 
  private static final Object _DEFAULT_LANG_DATA_KEY = "langDataKey"; 

  private static final Object _CREATE_SUCCESS_FLAG = "createSuccess";
  private static final Object _INDEX_SUCCESS_FLAG = "createSuccess";

  private static final Object _PARAM_NAME_KEY = "paramNameKey";
  private static final Object _PARAM_VALUE_KEY = "paramValueKey";
  private static final Object _PARAM_DESC_KEY = "paramDescKey";
  private static final Object _PARAM_ID_KEY = "paramIdKey";
  private static final Object _INPUT_TYPE_KEY = "typeOfInputKey";
  private static final Object _INPUT_TYPE_SECRET_KEY = "typeOfInputSecretKey";
  private static final Object _INPUT_NAME_KEY = "nameOfInputKey";
  private static final Object _NUM_OF_PARAM_KEY = "numOfParamKey";

  

  private static final Object _MSG_KEY = "msgKey";

  /**
   * Status codes compared with a DocUrl's status to choose each URL row's button label, action and
   * enabled state.
   */
  private static final Object _BLACKLIST_STATUS = "955";
  private static final Object _CRAWLED_STATUS = "952";
  

  /**
   * Registers a TableDataProvider entry under the namespace and object name above, with a null
   * data object.
   */
  public static DataProvider getDataProvider()
  {
    DataObject dataObject = null;
    TableDataProvider dp = new TableDataProvider();
    dp.put(_DATA_NAMESPACE,_DATA_OBJECT_NAME,dataObject);

    return dp;
  }     
  
  public static EventResult beginIndexing(BajaContext ctx, Page p, PageEvent ev) throws Exception
  {
    if( AdminConstants.DEBUG )
      System.err.println("CaboSchedule         : beginIndexing BEGIN");

    HttpServletRequest r_req = ctx.getServletRequest();
    // getSession(false) only returns an existing session and never creates one, so the session
    // attributes read below must already be set.
    HttpSession r_ses  = r_req.getSession(false);

    String schedID     = AdminObject.requestGetParameter(r_req, "p_scheduleID");
    // The Schedule is shared through the session, so every handler re-binds the current session
    // and connection before calling it.
    Schedule l_sched   = (Schedule)r_ses.getValue("l_schedule");

    l_sched.setSession(r_ses);
    l_sched.setConnection((Connection)r_ses.getValue("connection"));

    // Parsed outside the try block, so a missing or non-numeric p_scheduleID throws
    // NumberFormatException to the caller instead of producing the error page.
    int l_schedID = Integer.parseInt(schedID);
    l_sched.setScheduleId(l_schedID);

    EventResult res = new EventResult(p);

    // Prepared up front and returned, with ERROR_KEY set, if any schedule call below throws.
    EventResult e_res = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
    {
      // The index-only flag is set before executeImmediate so that the immediate run uses it.
      l_sched.setIndexOnlyFlag(true);
      l_sched.executeImmediate();
      // On success, res is replaced by the host summary result, which re-reads p_scheduleID and
      // rebinds the Schedule itself.
      res =  CaboSchedule.readDBValues(ctx, p, ev);
    }
    catch(Exception e)
    {
      if( AdminConstants.DEBUG )
        System.err.println("Exception " + e);
      
      e_res.setProperty("ERROR_KEY",AdminObject.getBackEndErrorString(e));
      return e_res;
    }

    if( AdminConstants.DEBUG )
      System.err.println("CaboSchedule         : beginIndexing END");

    res.setProperty(_INDEX_SUCCESS_FLAG,"Y");
    return res;
  }

  public static EventResult markBlacklist(BajaContext ctx, Page p, PageEvent ev) throws Exception
  {
    if( AdminConstants.DEBUG )
      System.err.println("===== CaboSchedule : markBlacklist BEGIN =====");

    HttpServletRequest r_req = ctx.getServletRequest();
    HttpSession r_ses  = r_req.getSession(false);
    String l_url_id_str = AdminObject.requestGetParameter(r_req, "p_url_id");

    Schedule l_sched   = (Schedule)r_ses.getValue("l_schedule");
    l_sched.setSession(r_ses);
    l_sched.setConnection((Connection)r_ses.getValue("connection"));

    EventResult res = new EventResult(p);
    EventResult e_res = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    try
    {
        // Parsed inside the try block, so a bad p_url_id leads to the error page rather than an
        // exception.
        int l_url_id = Integer.parseInt(l_url_id_str);

        // The event name picks the action; a null event or any other name changes nothing and only
        // reloads the list.
        if( ev != null)
        {
            if( ev.getName().equals("MarkBlacklist") )
                l_sched.markBlacklist(l_url_id);
            else if( ev.getName().equals("UnMarkBlacklist") )
                l_sched.unMarkBlacklist(l_url_id);
        }
      // Rebuilds the URL list from p_sched_id and p_hostname, so the same request must also carry
      // those parameters.
      res =  CaboSchedule.readUrlDBValues(ctx, p, ev);
    }
    catch(Exception e)
    {
      if( AdminConstants.DEBUG )
        System.err.println("Exception " + e);
      e_res.setProperty("ERROR_KEY",AdminObject.getBackEndErrorString(e));
      return e_res;
    }

    if( AdminConstants.DEBUG )
      System.err.println("===== CaboSchedule : markBlacklist END =====");

    return res;
  }

  public static EventResult readUrlDBValues(BajaContext ctx, Page p, PageEvent ev) throws Exception
  {
    if( AdminConstants.DEBUG )
      System.err.println("===== CaboSchedule         : readUrlDBValues BEGIN =====");

    HttpServletRequest r_req = ctx.getServletRequest();
    HttpSession r_ses  = r_req.getSession(false);
    
    // Message catalog used below for status labels, button text and the missing-schedule error.
    AdminConstants r_const = (AdminConstants)r_ses.getValue("adminConstants");

    String i_sched  = AdminObject.requestGetParameter(r_req, "p_sched_id");
    String i_hostname = AdminObject.requestGetParameter(r_req, "p_hostname");
    
    if( AdminConstants.DEBUG )
      System.err.println("p_sched_id " + i_sched);
    if( AdminConstants.DEBUG )
      System.err.println("p_hostname " + i_hostname);

    Schedule l_sched = (Schedule)r_ses.getValue("l_schedule");

    EventResult res = new EventResult(p);
    EventResult e_res = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    ArrayList l_url_ary = new ArrayList();

    try
    {
      // With no Schedule in the session, the error page is returned with message 23301 before any
      // parsing or database access.
      if( l_sched == null )
      {
        e_res.setProperty("ERROR_KEY",r_const.getMessage(23301));
        return e_res;
      }

      l_sched.setSession(r_ses);
      l_sched.setConnection((Connection)r_ses.getValue("connection"));

      int l_sched_id = Integer.parseInt(i_sched);
      l_sched.setScheduleId(l_sched_id);

      // Loads the URLs of the given host into the Schedule; getUrlList then returns them as a
      // Vector of DocUrl.
      l_sched.readUrlDBValue(i_hostname);

      Vector l_url_list = l_sched.getUrlList();

      if( l_url_list != null )
      {
        for( int i = 0; i < l_url_list.size(); i++)
        {
          DocUrl l_elem = (DocUrl)l_url_list.elementAt(i);
          String l_url_status = l_elem.getUrlStatus();
          int l_url_id = l_elem.getDocUrlId();
          String l_url_string = l_elem.getDocUrl();

          // Long URLs are cut for display: a 75-character URL shows its first 60 characters
          // followed by "...", while 60 or fewer are kept whole.
          if( l_url_string != null && l_url_string.length() > 60 )
            l_url_string = l_url_string.substring(0,60) + "...";

          if( AdminConstants.DEBUG )
            System.err.println("l_url_string " + l_url_string);
          if( AdminConstants.DEBUG )
            System.err.println("l_url_id " + l_url_id);
          if( AdminConstants.DEBUG )
            System.err.println("l_url_status " + l_url_status);

          String l_url_status_str = null;
          try
          {
              // The label key is "WKG00" plus the status, so status "952" looks up "WKG00952".
              // Status "0" maps to "WKG00100", and a null status gives "WKG00null".
              if( l_url_status == null || !l_url_status.equals("0") )
                  l_url_status_str = r_const.getMessage("WKG00" + l_url_status);
              else
                  l_url_status_str = r_const.getMessage("WKG00100");
          }
          catch(Exception e)
          {
              // If the label lookup throws, the raw status code is shown instead.
              l_url_status_str = l_url_status;
          }

          // Defaults are label 93224, marking enabled and button enabled. A blacklisted row gets
          // label 93222 and a false mark flag, so its button un-marks. A row whose status is
          // neither blacklisted nor crawled gets a disabled button. A null status keeps the
          // defaults.
          String l_edit_button_s = r_const.getMessage(93224);
          Boolean l_mark_blacklist_f = new Boolean(true);
          Boolean l_disable_button = new Boolean(false);
          if( l_url_status != null  )
          {
              if( l_url_status.equals(_BLACKLIST_STATUS) )
              {
                  l_edit_button_s = r_const.getMessage(93222);
                  l_mark_blacklist_f = new Boolean(false);
              }

              if( !l_url_status.equals(_BLACKLIST_STATUS) 
                  && !l_url_status.equals(_CRAWLED_STATUS) )
              {
                  l_disable_button = new Boolean(true);
              }
          }

          if( AdminConstants.DEBUG )
              System.err.println("l_disable_button_flag = " + l_disable_button);

          DictionaryData dict_obj = new DictionaryData();
          dict_obj.put(_DISABLE_BUTTON_FLAG, l_disable_button);
          dict_obj.put(_MARK_BLACKLIST_FLAG, l_mark_blacklist_f);
          dict_obj.put(_URL_STATUS_KEY, l_url_status_str);
          dict_obj.put(_URL_ID_KEY, new Integer(l_url_id));
          dict_obj.put(_URL_STRING_KEY, l_url_string);
          dict_obj.put(_EDIT_BUTTON_STRING_KEY, l_edit_button_s);
          // add(i, ...) appends, because i always equals the list's current size here.
          l_url_ary.add(i,dict_obj);
        }
      }
    }
    catch(Exception e)
    {
      e_res.setProperty("ERROR_KEY",AdminObject.getBackEndErrorString(e));
      return e_res;
    }

    // Rows are wrapped as a data set for the table; the schedule id and hostname strings are
    // returned unchanged alongside them.
    res.setProperty(_URL_DATA_KEY,new ArrayListDataSet( l_url_ary ));
    res.setProperty(_SCHED_ID_KEY,i_sched);
    res.setProperty(_HOSTNAME_KEY,i_hostname);

    if( AdminConstants.DEBUG )
      System.err.println("CaboSchedule         : readUrlDBValues END");

    return res;
  }
  
  /**
   * Builds the per-host summary for the schedule named by p_scheduleID. As in beginIndexing, parse
   * and session failures propagate, and only table loading failures lead to the error page.
   */
  public static EventResult readDBValues(BajaContext ctx, Page p, PageEvent ev) throws Exception
  {
    if( AdminConstants.DEBUG )
      System.err.println("CaboSchedule         : readDBValues BEGIN");

    HttpServletRequest r_req = ctx.getServletRequest();
    HttpSession r_ses  = r_req.getSession(false);
    String schedID     = AdminObject.requestGetParameter(r_req, "p_scheduleID");

    Schedule l_sched   = (Schedule)r_ses.getValue("l_schedule");

    l_sched.setSession(r_ses);
    l_sched.setConnection((Connection)r_ses.getValue("connection"));

    int l_schedID = Integer.parseInt(schedID);
    l_sched.setScheduleId(l_schedID);

    EventResult res = new EventResult(p);

    EventResult e_res = new EventResult(AdminUIXPageBroker.getUltraSearchErrorPage());

    DataObjectList summary_data = null;

    try
    {
      // Any failure here, including the RuntimeException wrapper thrown by getDataForTable, is
      // caught and shown on the error page.
      summary_data = CaboSchedule.getDataForTable(l_sched, r_ses);
    }
    catch(Exception e)
    {
      e_res.setProperty("ERROR_KEY",AdminObject.getBackEndErrorString(e));
      return e_res;
    }
    
    res.setProperty(_SUMMARY_DATA_KEY,summary_data);
    res.setProperty(_SCHED_ID_KEY,schedID);

    return res;
  }

 
  /**
   * Reads the URL count for each host of the schedule and returns one row per host, in the order
   * the Schedule lists them. Each Pair holds the hostname as first and an Integer count as second.
   * A null list yields an empty data set.
   */
  public static DataObjectList getDataForTable( Schedule sched, HttpSession ses) throws AdminException
  {
    ArrayList hosts = new ArrayList();  
    Vector urls = null;
    String hostname = null;
    Integer url_num;
    DictionaryData dict_obj;
    Pair p;
    AdminConstants r_const = (AdminConstants)ses.getValue("adminConstants");

    if( AdminConstants.DEBUG )
      System.err.println("==== CaboSchedule : getDataForTable BEGIN ");
    try
    {
      sched.readUrlByHostDBValues();
      urls = sched.getUrlListByHost();

      if( urls != null ) 
      {
        for( int i = 0; i < urls.size(); i++)
        {

          p = (Pair  )urls.elementAt(i);
          hostname = (String) p.first;
          url_num = (Integer) p.second;

          dict_obj = new DictionaryData();
          dict_obj.put(_HOSTNAME_KEY,hostname);
          dict_obj.put(_NUM_OF_URL_KEY, url_num);

          if( AdminConstants.DEBUG )
            System.err.println("Hostname " + hostname);
          if( AdminConstants.DEBUG )
            System.err.println("Num of URL " + url_num);

          hosts.add(i,dict_obj);
        }
      }
    }
    catch(Exception e)
    {
      if( AdminConstants.DEBUG )
      System.err.println("Exception " + e);
      // AdminException passes through unchanged to match the declared throws clause; any other
      // exception is wrapped in an unchecked RuntimeException.
      if( e instanceof AdminException )
        throw (AdminException)e;
      throw new RuntimeException(e);
    }

    if( AdminConstants.DEBUG )
      System.err.println("==== CaboSchedule : getDataForTable END");


    // The list is returned wrapped as an ArrayListDataSet, which serves as the DataObjectList
    // result.
    return new ArrayListDataSet(hosts);
  }



}
