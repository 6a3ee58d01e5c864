package oracle.sysman.eml.mntr.metrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import org.xml.sax.SAXException;

public class MetricThresholdsDataObject implements Constants
{
  private static boolean updateAvailResponseAction(ServletContext  s_context,
                                                   HttpServletRequest hRequest,
                                                   String            tName,
                                                   String            tType,
                                                   String            metricCN,
                                                   String            action)
  {
    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(),
                          hRequest);
    ConnectionService connSvc = 
        (ConnectionService) ServiceUtil.getService(s_context,
                                                   ConnectionService.class.getName());

    boolean            updateSucceeded  = false;
    OracleConnection      connection    = null;
    OracleCallableStatement ocs        = null;
    String                   errMsg    = "";

    try
    {
      // Get a connection to the repository
      connection = (OracleConnection) connSvc.getConnection(hRequest);

      // Store the response action in the repository
      String sqlStmt =
        " UPDATE mgmt_metric_thresholds" +
        "    SET fixit_job = ?" +
        "  WHERE target_guid = (SELECT target_guid" +
        "                         FROM mgmt_targets" +
        "                        WHERE target_name = ?" +
        "                          AND target_type = ?)" +
        "    AND metric_guid = (SELECT DISTINCT metric_guid" +
        "                         FROM mgmt_metrics" +
        "                        WHERE target_type = ?" +
        "                          AND metric_name = 'Response'" +
        "                          AND metric_column = 'Status')" +
        "    AND coll_name = ?";

      ocs = (OracleCallableStatement) connection.prepareCall(sqlStmt);   
             
      ocs.clearParameters();

      ocs.setString(1, action);
      ocs.setString(2, tName);
      ocs.setString(3, tType);
      ocs.setString(4, tType);
      ocs.setString(5, metricCN);
           
      ocs.execute();

      Exception exception = null;
      SetCollectionException exceptions[] = null;

      try
      {
        //
        // Save the Response Action for the target.
        //
        exceptions = 
            saveAvailResponseActionToEMD(s_context, hRequest, 
                                         tName, tType, metricCN, action);

        if (exceptions != null && exceptions.length > 0)
        {
          String exMsg = "";
          for (int n = 0, m = exceptions.length; n < m; n++)
          {
            exMsg += exceptions[n].getItemName();
            if (n < m - 1)
            {
              exMsg += " ";
            }
          }

          errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_SC_EX_ERR_MSG") + exMsg;
          m_log.error(errMsg);
        }
      }
      catch (oracle.sysman.emSDK.emd.comm.CommException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_COMM_EX_ERR_MSG");
      }
      catch (oracle.sysman.emSDK.emd.comm.NoSuchTargetException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_NST_EX_ERR_MSG");
      }
      catch (oracle.sysman.emSDK.emd.comm.NoSuchMetricException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = e.getErrMsg();
      }
      catch (SAXException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_SAX_EX_ERR_MSG");
      }
      catch (SQLException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = MessageFormat.format(resBundle.getString("ERR_RETRIEVING"), new Object[] {e.getMessage() });
      }

      if ((exceptions != null && exceptions.length != 0) || exception != null)
      {
        updateSucceeded = false;
                
        hRequest.setAttribute("updateFailedMessage", 
                              errMsg );
      }
      else
      {
        updateSucceeded = true;
                
        //
        // Commit changes in the repository.
        //
        connection.commit();
      }
    }
    catch (SQLException e)
    {
      m_log.error(e.getMessage(), e);

      hRequest.setAttribute("updateFailedMessage", 
                            MessageFormat.format(resBundle.getString("ERR_RETRIEVING"), new Object[] {e.getMessage() }));
    }
    finally
    {
      if (!updateSucceeded)
      {
        //
        // Rollback transaction
        //
        JDBCUtil.forceTransactionRollback(connection);
      }

      JDBCUtil.close(connection, ocs);
    }

    return updateSucceeded;
  }

  private static SetCollectionException[] saveAvailResponseActionToEMD(ServletContext  s_context,
                                                                       HttpServletRequest hRequest,
                                                                       String                 tName,
                                                                       String                 tType,
                                                                       String            metricCN,
                                                                       String                 action) 
    throws oracle.sysman.emSDK.emd.comm.CommException,
           oracle.sysman.emSDK.emd.comm.NoSuchTargetException, 
           oracle.sysman.emSDK.emd.comm.NoSuchMetricException,
           SAXException, 
           SQLException
    {
      ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), hRequest);

      //
      // Connect to EMD.
      //
      EMDClient emdClient = 
          EMDClient.createRemoteEMDClient(EMDLocator.locateEMD(s_context, hRequest, tName, tType));

      TargetCollection tc = emdClient.getActiveTargetCollection(tType, tName);

      if (tc == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_TARGET_COLLECTION_ERR"));
      }

      CollectionItem colItem = tc.getCollectionItem(metricCN);

      if (colItem == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_COLLECTION_ITEM_ERR"));
      }

      MetricColl metricColl = colItem.getMetricColl("Response");

      if (metricColl == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_METRIC_COLLECTION_ERR"));
      }

      //
      // Look for alert on "Status" column.
      //
      Vector conds = metricColl.getConditions();
      Condition statusCond = null;

      if (conds != null)
      {
        for (int i=0; i < conds.size(); i++)
        {
          Condition cond = (Condition) conds.elementAt(i);

          if (cond.getColumnName().equals("Status"))
          {
            statusCond = cond;
            break;
          }
        }
      }

      if (statusCond == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_CONDITION_ERR"));
      }

      FixitJob oscmdFixit = new FixitJob("OSCommand");
      Property oscmdProp  = new Property("COMMAND", 0);

      oscmdProp.setContents(action);
      oscmdFixit.addProperty(oscmdProp);
      statusCond.setFixitJob(oscmdFixit);
                
      SetCollectionException[] exceptions = emdClient.saveTargetCollection(tc);

      return exceptions;
    }

  public static DataObject getAvailResponseAction(RenderingContext rc, 
                                                  String  name, 
                                                  String value)
  {
    BajaContext   b_context = BajaRenderingContext.getBajaContext(rc);
    ServletContext s_context = 
        (ServletContext) b_context.getService(ServletContext.class, null);
    HttpServletRequest hRequest = b_context.getServletRequest();
    Page page = BajaRenderingContext.getPage(rc); 
    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                          hRequest);
    String tName = page.getProperty("target");
    String tType = page.getProperty("type");

    DictionaryData data = new DictionaryData();

    data.put("title", MntrUtil.getFormattedPageTitle(hRequest, 
                                                     resBundle.getString("RESPONSE_TARGET_DOWN") ) );

    //
    // Special rendering for host and agent targets the user explicitly 
    // clicked on.
    //
    if (tType.equals("host") || tType.equals("oracle_emd"))
    {
      //
      // Don't show the normal response action screen. Just show some info
      // about how to work with the Availability subsystem.
      //
      data.put("showNormal", "false");
      data.put("node", "okNode");
      data.put("hasPriv", "false");

      if (tType.equals("host"))
      {
        data.put("responseActionInfo", resBundle.getString("AVAIL_RESPONSE_ACTION_HOST_INFO"));
        data.put("responseActionDesc1", resBundle.getString("AVAIL_RESPONSE_ACTION_HOST1"));
        data.put("responseActionDesc2",resBundle.getString("AVAIL_RESPONSE_ACTION_HOST2"));
      }
      else // for agent
      {
        data.put("responseActionInfo", resBundle.getString("AVAIL_RESPONSE_ACTION_AGENT_INFO"));
        data.put("responseActionDesc1", resBundle.getString("AVAIL_RESPONSE_ACTION_AGENT1"));
        data.put("responseActionDesc2",resBundle.getString("AVAIL_RESPONSE_ACTION_AGENT2"));
      }

      return data;
    } // selected host or agent target
    else
    {
      data.put("showNormal", "true");
      String updateFailedMessage = 
            (String) hRequest.getAttribute("updateFailedMessage");

      if(updateFailedMessage != null)
      {
        data.put("updateFailed", "true");
        data.put("updateFailedMessage", updateFailedMessage);
      }
      else
      {
        data.put("updateFailed", "false");
      }

      ConnectionService connSvc = 
          (ConnectionService) ServiceUtil.getService(s_context,
                                                     ConnectionService.class.getName());

      OracleConnection      connection = null;
      OracleCallableStatement ocs    = null;
      SQLException       s_ex        = null;
      int                createJob   = 0;
      ResultSet             rs       = null;

      try
      {
        // Get a connection to the repository
        connection = (OracleConnection) connSvc.getConnection(hRequest);

        //
        // Call PL/SQL to see if a response action job has been defined. 
        //
        // Syntax:
        //
        // emd_mntr_baseline.get_metric_threshold_data(
        //    <target_name>  VARCHAR2, 
        //    <target_type>  VARCHAR2, 
        //    <metric_name>  VARCHAR2,
        //    <metric_col>   VARCHAR2,
        //                   OUT VARCHAR2, 
        //    <hasPrivOut>   OUT NUMBER,
        //                   OUT VARCHAR2, 
        //    <thresholds>   OUT REF CURSOR)
        //
        String sqlStmt = 
          "begin emd_mntr_baseline.get_metric_threshold_data(?,?,?,?,?,?,?,?); end;";

        ocs = (OracleCallableStatement) connection.prepareCall(sqlStmt);   
             
        ocs.clearParameters();

        // call parameters
        ocs.setString(1, tName);
        ocs.setString(2, tType);
        ocs.setString(3, "Response");
        ocs.setString(4, "Status");

        // return parameters
        ocs.registerOutParameter(5, Types.VARCHAR);
        ocs.registerOutParameter(6, Types.NUMERIC);
        ocs.registerOutParameter(7, Types.VARCHAR);
        ocs.registerOutParameter(8, OracleTypes.CURSOR);

        // Execute the callable statement
        ocs.execute();

        // Output parameters
        int    hasPriv          = ocs.getInt(6);

        if (hasPriv == 0) // false
        {
          data.put("hasPriv", "false");
        }
        else
        {
          data.put("hasPriv", "true");
        }

        String notxt = null;
        if (LoginUtil.isUserPrivileged(rc))
        {
          data.put("hasSuperUserPriv", "true");
          notxt = 
              MessageFormat.format(resBundle.getString("AVAIL_RESPONSE_ACTION_SUPER_USER_TEXT"), 
                                   new Object[] {tName});
        }
        else
        {
          data.put("hasSuperUserPriv", "false");
          notxt = 
              MessageFormat.format(resBundle.getString("AVAIL_RESPONSE_ACTION_NON_SUPER_USER_TEXT"), 
                                    new Object[] {tName});
        }

        rs = ocs.getCursor(8); // ref cursor

        int cnCol  = rs.findColumn("coll_name");
        int actCol = rs.findColumn("fixit_job");

        while (rs != null && rs.next())
        {
          String cn            = rs.getString(cnCol);
          String responseAction = rs.getString(actCol);

          if (cn == null)
          {
            cn = "";
          }

          if (responseAction == null)
          {
            responseAction = resBundle.getString("FIXIT_JOB_NOT_SET_TEXT");
          }

          data.put("cn", cn);
          data.put("responseAction", responseAction);
          data.put("availResponseAction", notxt);
        }
      } // try
      catch (SQLException ex)
      {
        s_ex = ex;
        m_log.error(ex.getMessage(), ex);
        data.put("node", "errNode");
        data.put("errMsg", MessageFormat.format(resBundle.getString("ERR_RETRIEVING"), 
                                                new Object[] {ex.getMessage() }));
      }
      finally
      {
        JDBCUtil.close(rs);
        JDBCUtil.close(connection, ocs);
      }

      if (s_ex == null)
      {
        data.put("node", "okNode");
      }

      //
      // Add return URL
      //
      String returnUrl = 
          (String)hRequest.getAttribute("returnUrl");

      if(returnUrl != null && returnUrl.trim().length() > 0)
      {
        data.put("returnUrl", returnUrl);
      }

      //
      // Get the target instance properties. Those can be added to the PL/SQL
      // script.
      //
      Vector targetProps = null;
      TargetMetadata tmd = null;
      EMDClient emdClient = null;

      // Locate EMD
      try
      {
        //
        // NOTE: at this point the EMD can still be down in which case
        // we could get an exception
        //
         
        //
        // Get the target metadata for the current target
        //
        emdClient = EMDClient.createRemoteEMDClient(EMDLocator.locateEMD(s_context, hRequest, tName, tType));
        tmd = emdClient.getTargetMetadata(tType, tName);

        if (tmd != null)
        {
          targetProps = tmd.getInstanceProperties();
        }
      }
      catch (Exception ex)
      {
        m_log.error(ex.getMessage(), ex);
      }

      UserDefinedMetricLauncherDataObject.getAvailableProperties(data, targetProps, resBundle);

      return data;
    }
  }

  public static DataObject getEditMetricThresholdsHeaderData(RenderingContext rc, String name, String value) 
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsHeaderData(): IN");
    }

    BajaContext     b_context = BajaRenderingContext.getBajaContext(rc);
    HttpServletRequest hRequest = b_context.getServletRequest();
    Page page = BajaRenderingContext.getPage(rc);    
    DictionaryData data = new DictionaryData();
    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                          hRequest);
    String header = resBundle.getString("EDIT_METRIC_THRESHOLDS_HEADER");
    data.put("header", header);
    data.put("title", 
             MntrUtil.getFormattedPageTitle(hRequest, header));
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsHeaderData(): OUT");
    }

    return data;
  }

  public static DataObject getEditMetricThresholdsData(RenderingContext rc, 
                                                       String name, 
                                                       String value) 
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsData(): IN");
    }

    BajaContext   b_context = BajaRenderingContext.getBajaContext(rc);
    ServletContext s_context = 
        (ServletContext) b_context.getService(ServletContext.class, null);
    HttpServletRequest hRequest = b_context.getServletRequest();
    Page page = BajaRenderingContext.getPage(rc);    
    Map rcMap = ContextUtil.getContext(page);

    String tName   = page.getProperty("target"); 
    String tType   = page.getProperty("type"); 

    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                          hRequest);
    DictionaryData data = new DictionaryData();
    GenDataObjectList rows = new GenDataObjectList(false); 
    int thresholdPercentage = -1; 
    int cnr = 1; // current row
    int tsr = 0; // total selected rows

    //
    // Is this deployment for embedded or standalone repository.
    //
    data.put("isEmbeddedDB", 
             EMServletUtil.isEmbeddedDBConsoleMode(s_context) ? "false" : "true");

    //
    // The update status comes from the request, or from the page error
    // cache when the request does not carry it.
    //
    String updateSucceeded = null;
    String updateMessage   = null;
    String updateFailedMessage = null;
    String updateSucceededMessage = null;
    boolean    useCache        = false;
    DictionaryData dictData    = null;

    updateSucceeded = 
        (String) hRequest.getAttribute("updateSucceeded");

    if (updateSucceeded == null)
    {
      useCache = true;
    }

    if(useCache)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("using cache to get the error values ...");
      }

      dictData = 
          (DictionaryData) getCachedObject(b_context, "pageErrorCache");

      if(dictData != null )
      {
        updateSucceeded = 
            (String) dictData.selectValue(null, "updateSucceeded");
      }
    }

    if (updateSucceeded != null && 
        updateSucceeded.trim().equals("false") )
    {
      updateMessage  = "";
      updateFailedMessage = "";

      if(!useCache)
      {
        updateMessage = 
            (String) hRequest.getAttribute("updateMessage");

        updateFailedMessage = 
            (String) hRequest.getAttribute("updateFailedMessage");
      }
      else if (dictData != null)
      {
        updateMessage = 
            (String) dictData.selectValue(null, "updateMessage");

        updateFailedMessage = 
            (String) dictData.selectValue(null, "updateFailedMessage");
      }


      if(updateMessage == null)
        updateMessage = "";

      if(updateFailedMessage == null)
        updateFailedMessage = "";

      //
      // Add the stuff to the data so that error information
      // can be displayed.
      //
      data.put("updateSucceeded", "false");
      data.put("updateMessage", updateMessage);
      data.put("updateFailedMessage",updateFailedMessage);

      //
      // now reset it so it is not used in next round
      //
      resetCachedObject(b_context, "pageErrorCache"); 
    }
    else if (updateSucceeded != null && 
             updateSucceeded.trim().equals("true") )
    {
      updateMessage  = "";
      updateSucceededMessage="";
      if(!useCache)
      {
        updateMessage = 
            (String) hRequest.getAttribute("updateMessage");

        updateSucceededMessage = 
            (String) hRequest.getAttribute("updateSucceededMessage");
      }
      else if (dictData != null)
      {
        updateMessage = 
            (String) dictData.selectValue(null, "updateMessage");

        updateSucceededMessage = 
            (String) dictData.selectValue(null, "updateSucceededMessage");
      }

      if(updateMessage == null)
        updateMessage = "";

      if(updateSucceededMessage == null)
        updateSucceededMessage = "";

      data.put("updateSucceeded", "true");
      data.put("updateMessage", updateMessage);
      data.put("updateSucceededMessage", updateSucceededMessage);

      //
      // now reset it so it is not used in next round
      //
      resetCachedObject(b_context, "pageErrorCache"); 
    }

    //
    // Drop the cached thresholds object array of an earlier round.
    //
    resetCachedObject(b_context, getEditThresholdsObjArrayCacheName(page));

    String targetKey       = MetricBaselinesDataObject.getBaselineCacheName(page);
    boolean   hasBaselineInSession = false;
    HashMap   baselineUpdateMap = (HashMap) getCachedObject(b_context,
                                                            targetKey);
    if (baselineUpdateMap != null)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("baseline data cache is available ...");
      }

      hasBaselineInSession = true;
    }
    else if (m_log.isDebugEnabled())
    {
      m_log.debug("baseline data cache not available ...");
    }

    String redirectUrl = 
         EMServletUtil.getConsoleServletPath(s_context) + "/";

    HashMap extraParamMap = new HashMap();
    ContextUtil.setContext(extraParamMap, rcMap);
    extraParamMap.put("target", tName);
    extraParamMap.put("type", tType);

    HashMap returnExtraParamMap = new HashMap();
    String editMetricThreholdUrl = URLUtil.getUixURL(b_context, "monitoring/editMetricThresholds", extraParamMap , null);
    returnExtraParamMap.put("returnUrl", editMetricThreholdUrl);
    redirectUrl += "monitoring/editAvailResponseAction";

    String availRespActDest = URLUtil.getUixURL(b_context, redirectUrl, extraParamMap, returnExtraParamMap);
    data.put("availRespActDest", availRespActDest);

    boolean resetThresholds = false;
    DictionaryData origData =  (DictionaryData)getCachedObject(b_context, getEditMetricThresholdsPageCacheName(page));  
    GenDataObjectList origRows =  null;
    if(origData!=null)
    {
      origRows = (GenDataObjectList)origData.selectValue(null,"row");
    }

    if (origData!=null && origRows!=null)
    {
      resetThresholds = true;
    }

    if (resetThresholds)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("cached thresholds data available ...");
      }

      if (hasBaselineInSession )
      {
        // merge the cached baseline data into the cached threshold rows
        addCachedSourceDataToCachedThrData( baselineUpdateMap, origRows, false);

        if (m_log.isDebugEnabled())
        {
          m_log.debug("resetting baseline cache: " + targetKey);
        }
        resetCachedObject(b_context, targetKey); 
      }

      data.put("node", "okNode");

      data.put("row", origRows);   

      String thrPrivs = 
            (String) origData.selectValue(null, "hasPriv");

      if (thrPrivs == null)
      {
        thrPrivs = "false";
      }

      data.put("hasPriv", thrPrivs);

      String suPriv = 
            (String) origData.selectValue(null, "hasSuperUserPriv");

      if (suPriv == null)
      {
        suPriv = "false";
      }

      data.put("hasSuperUserPriv", suPriv);

      // index of the single selected row, if there is one
      int scRow = getSingleSelectionIndex(origRows);
      if(scRow != -1)
      {
        data.put("singleSelectionIndex", "" + scRow + "");
      }

      if (m_log.isDebugEnabled())
      {
        m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsData(): OUT");
      }

      return data;
    }
    else if (m_log.isDebugEnabled())
    {
      m_log.debug("cached thresholds data not available and so getting the data from the repository ...");
    }

    getRepThrData( b_context,  page,  data,  rows, hasBaselineInSession,  baselineUpdateMap, targetKey);

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsData(): OUT");
    }

    return data;
  } 

}
