package oracle.sysman.eml.mntr.metrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class MetricThresholdsDataObject implements Constants
{
  /**
   *   This static method is invoked from the rendering context.
   *
   *   @param    cxt      The context of the page.
   *   @param    target   Not used; the target is read from the page.
   *   @param    type     Not used; the type is read from the page.
   *   @return   Dictionary data object.
   */
  public static DataObject getThresholdData(RenderingContext cxt, String target, String type)
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getThresholdData(): IN");
    }

    BajaContext         context      = BajaRenderingContext.getBajaContext(cxt);
    ServletContext      servletContext =
        (ServletContext) context.getService(javax.servlet.ServletContext.class, null);
    HttpServletRequest  request      = (HttpServletRequest)context.getServletRequest();
    Page                schedPage    = BajaRenderingContext.getPage(cxt);
    ContextUtil.getContext(schedPage);
    
    ResourceBundle      bundle       = NLSUtil.getBundle(
                                           oracle.sysman.resources.MntrResourceBundle.class.getName(),
                                           request);
    DictionaryData      threshData   = new DictionaryData();
    GenDataObjectList   thrData      = new GenDataObjectList(false);
    String              thrTitle     = "";
    String              header       = "";
    // Target, type and GUID come from page properties, not from the method arguments, so the page
    // must carry them.
    String              targetName   = schedPage.getProperty("target");
    String              targetType   = schedPage.getProperty("type");
    String              operationGuid = schedPage.getProperty("operationGuid");
    String              targetLabel   = schedPage.getProperty("agent");
    String              mode         = schedPage.getProperty("mode");
    
    header      = bundle.getString("VIEW_DETAILS_HEADER");
    threshData.put("header", header);
    threshData.put("title", MntrUtil.getFormattedPageTitle(request, header));

    // The page property "mode" must be set: a null value throws here. A mode other than the three
    // handled below leaves the header message and the OK button path empty.
    if (mode.equals("pendingChangesFrom"))
    {
      String target1 = schedPage.getProperty("destinationTargetName");

      // The bundle pattern receives the agent label as {0} and the destination target name as {1}.
      thrTitle = MessageFormat.format(bundle.getString("THRESHOLD_DATA_PENDING_FROM_TEXT"),
                       new Object[] {targetLabel, target1});
    }
    else if (mode.equals("pendingChangesTo"))
    {
      String target1 = schedPage.getProperty("sourceTargetName");

      thrTitle = MessageFormat.format(bundle.getString("THRESHOLD_DATA_PENDING_TO_TEXT"),
                       new Object[] {targetLabel, targetName});
    }
    else if (mode.equals("pastChanges"))
    {
      String target1 = schedPage.getProperty("sourceTargetName");

      thrTitle = MessageFormat.format(bundle.getString("THRESHOLD_DATA_PAST_TEXT"),
                       new Object[] {targetLabel, targetName});
    }

    threshData.put("headerMessage", thrTitle);

    HashMap targetvalues = new HashMap(2);

    targetvalues.put("target", targetName);
    targetvalues.put("type", targetType);

    HashMap cancelValues = new HashMap(1);

    cancelValues.put("event", "doLoad");

    String cancelLink = "";

    if (mode.equals("pendingChangesFrom") || mode.equals("pendingChangesTo"))
    {
      cancelLink = "monitoring/metricThresholdsPendingChanges";
    }
    else if (mode.equals("pastChanges"))
    {
      cancelLink = "monitoring/metricThresholdsPastChanges";
    }

    // The OK button returns to the list page for the current mode, keeping target and type and
    // adding event=doLoad so that page reloads its data.
    threshData.put("okButtonDestination", URLUtil.getURL(BajaUtil.getServletContextPath(context, cancelLink), targetvalues, cancelValues));

    OracleConnection        conn    = null;
    OracleCallableStatement stmt    = null;
    Exception               error   = null;
    ResultSet               rs = null;

    String            sql = null;
    ConnectionService service = (ConnectionService) ServiceUtil.getService(context, oracle.sysman.emSDK.svc.conn.ConnectionService.class.getName());

    try
    {
      sql = "begin emd_mntr_baseline.get_threshold_update_data(?,?,?); end; ";

      conn = (OracleConnection) service.getConnection(context.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(sql);

      stmt.clearParameters();

      stmt.setString(1, operationGuid);
      stmt.setString(2, targetType);
      // The third argument is an OUT ref cursor, read with getCursor(3) only after execute has
      // run.
      stmt.registerOutParameter(3, oracle.jdbc.OracleTypes.CURSOR);
      stmt.execute();

      rs = stmt.getCursor(3);
    }
    catch (SQLException e)
    {
      // Only SQLException is caught; any other exception leaves this method without setting a
      // node.
      error = e;

      m_log.error("Error while getting threshold data");
      m_log.error(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(rs);
    }

    // A null error means the procedure call succeeded; this alone decides between okNode and
    // errNode.
    if (null == error)
    {
      threshData.put("node", "okNode");

      // Gather the data from the underlying repository.

      getRepThrData(context, schedPage, threshData, thrData);
    }
    else
    {
      threshData.put("node", "errNode");
      threshData.put("errMsg", error.getMessage());
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getThresholdData(): OUT");
    }

    return threshData;
  }

  /**
   *  Forward with a message to the indicated page. If neither message
   *  is supplied and the copy mode is "copyTo", we simply forward to
   *  the manage metrics page. Otherwise the messages are cached and we
   *  forward to the page that belongs to the copy mode.
   *
   */

  private static PageForward forwardToPage(        
          PageInfo   pageInfo,
          String     from,
          String     successMessage,
          String     failureMessage
  )
  {
    HttpServletRequest request     = pageInfo.getServletRequest();
    HttpSession        session     = request.getSession();
    ServletContext     servletContext = pageInfo.getServletContext();

    DictionaryData     errorDetails = null;

    String             link        = "";
    HashMap            parameters  = new HashMap(2);
    HashMap            prependParams = new HashMap(1);

    prependParams.put("event", "doLoad");

    // The console servlet path plus "/" is prepended to each UIX URL, giving links of the form
    // "<servlet path>/<uix url>".
    String eventPrefix =
              new StringBuffer().append(EMServletUtil.getConsoleServletPath(
                               servletContext))
                                .append("/")
                                .toString();

    String target    = request.getParameter("target");
    String type      = request.getParameter("type");

    String copyMode  = request.getParameter("copyMode");

    parameters.put("target", target);
    parameters.put("type", type);

    // copyMode must be present in the request, or this throws. With no message to report on a
    // copyTo, nothing is cached and the user goes straight back to the manage metrics page.
    if (null == successMessage && null == failureMessage && copyMode.equals("copyTo"))
    {
      link =
          new StringBuffer().append(eventPrefix)
                            .append(URLUtil.getUixURL(request,
                                    pageInfo.getServletResponse(),
                                    servletContext,
                                    "monitoring/manageMetrics",
                                    parameters,
                                    prependParams))
                            .toString();

      return new PageForward(link, true);
    }

    // Cache the message if we had a success or failure.
    
    errorDetails =
        (DictionaryData) getCachedObject(servletContext, session, "pageErrorCache");

    if (null == errorDetails)
    {
      errorDetails = new DictionaryData();
    }

    // The flag is stored as the given string. Only "true" and "false" also store messages; any
    // other value stores just the flag.
    errorDetails.put("updateSucceeded", from);

    if (from.equals("true"))
    {
      errorDetails.put("updateMessage", successMessage);
      errorDetails.put("updateSucceededMessage", failureMessage);
    }
    else if (from.equals("false"))
    {
      errorDetails.put("updateMessage", successMessage);
      errorDetails.put("updateFailedMessage", failureMessage);
    }

    setCachedObject(servletContext, session, "pageErrorCache", errorDetails, Long.MAX_VALUE);

    // A copyMode other than "copyTo" or "copyFrom" leaves the link empty, and the forward goes to
    // an empty URL.
    if (copyMode.equals("copyTo"))
    {
      link =
          new StringBuffer().append(eventPrefix)
                            .append(URLUtil.getUixURL(request,
                                    pageInfo.getServletResponse(),
                                    servletContext,
                                    "monitoring/manageMetrics",
                                    parameters,
                                    prependParams))
                            .toString();
    }
    else if (copyMode.equals("copyFrom"))
    {
      link =
          new StringBuffer().append(eventPrefix)
                            .append(URLUtil.getUixURL(request,
                                    pageInfo.getServletResponse(),
                                    servletContext,
                                    "monitoring/editMetricThresholds",
                                    parameters,
                                    prependParams))
                            .toString();
    }

    return new PageForward(link, true);
  }

  /**
   *  Check the target and the type against the repository.
   *
   *  @param   target    Name of the target
   *  @param   type      Type of the target
   *  @param   context   The bajacontext
   *
   *  @returns the status reported by the repository, or 3 when the
   *           check fails with a database error.
   */

  public static int isValidTarget(
          String     target, 
          String     type, 
          BajaContext context
  )
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.isValidTarget(): IN");
    }

    // -1 is never returned: the result is either the OUT value or 3 after a database error.
    int               result  = -1;
    OracleConnection        conn    = null;
    OracleCallableStatement stmt    = null;
    Exception               error   = null;
    ResultSet               rs = null;

    String sql = null;

    ConnectionService service = (ConnectionService) ServiceUtil.getService(context, oracle.sysman.emSDK.svc.conn.ConnectionService.class.getName());

    try
    {
      sql = "begin emd_mntr_baseline.is_valid_target(?,?,?); end; ";

      conn = (OracleConnection) service.getConnection(context.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(sql);

      stmt.clearParameters();

      stmt.setString(1, target);
      stmt.setString(2, type);
      stmt.registerOutParameter(3, Types.NUMERIC);
      stmt.execute();

      // Per JDBC, a SQL NULL in the OUT parameter reads as 0.
      result = stmt.getInt(3);
    }
    catch (SQLException e)
    {
      error  = e;
      // 3 is also a value the procedure may report, so callers cannot tell a database failure from
      // that status.
      result = 3;

      m_log.error("Error while checking for target/privileges validity");
      m_log.error(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.isValidTarget(): OUT");
    }

    return result;
  }
}
