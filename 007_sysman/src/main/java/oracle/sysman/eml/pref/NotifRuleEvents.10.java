package oracle.sysman.eml.pref;

import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.ArrayDataSet;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRuleEvents
  implements Constants
{
  static Class class$oracle$sysman$resources$NotifMsg;
  static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;
  static Class class$oracle$sysman$resources$CommonResourceBundle;

  /**
   * Loads one notification rule with a single stored procedure call. It fills either the edit
   * cache or the read-only view data, depending on mode. It returns null on success, or the
   * exception that stopped the load.
   */
  private static Exception getNotifRuleDetailData(BajaContext context, DictionaryData data, String ruleName, String ruleOwner, String page, String mode)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNotifRuleDetailData(): IN");
    String unusedText1 = "";
    String selectedItems = "";
    String selectedMetrics = "";
    String sevRenderModeText = "";
    String unusedText2 = "";
    String ruleDesc = "";
    String targetType = "";
    String publicRule = "";
    String targetTypeDisplayName = "";
    Object unusedObject1 = null;
    Object unusedObject2 = null;
    Object unusedObject3 = null;
    Object unusedObject4 = null;
    Object unusedObject5 = null;
    Object unusedObject6 = null;
    HashMap metricLabelMap = new HashMap();
    HashMap selectedKeyValueMap = new HashMap();
    new HashMap();
    int wantCriticalAlerts = 0;
    int wantWarningAlerts = 0;
    int wantClearAlerts = 0;
    int wantTargetUp = 0;
    int wantTargetDown = 0;
    int wantTargetUnreachableStart = 0;
    int wantTargetUnreachableEnd = 0;
    int wantTargetMetricErrorStart = 0;
    int wantTargetMetricErrorEnd = 0;
    int wantTargetBlackoutStart = 0;
    int wantTargetBlackoutEnd = 0;
    String unusedText3 = "";
    Object unusedObject7 = null;
    Object unusedObject8 = null;
    Object unusedObject9 = null;
    Object unusedObject10 = null;
    Object unusedObject11 = null;
    Object unusedObject12 = null;
    String selectedDevices = "";
    String unusedText4 = "";
    Object unusedObject13 = null;
    HashMap deviceNameDescMap = new HashMap();
    ArrayList deviceList = new ArrayList();
    Object unusedObject14 = null;
    Object unusedObject15 = null;
    Object unusedObject16 = null;
    Object unusedObject17 = null;
    Object unusedObject18 = null;
    long unusedLong1 = 0L;
    long unusedLong2 = 0L;
    HttpServletRequest request = context.getServletRequest();
    ResourceBundle commonBundle = NLSUtil.getBundle((class$oracle$sysman$resources$CommonResourceBundle == null
        ? (class$oracle$sysman$resources$CommonResourceBundle = class$("oracle.sysman.resources.CommonResourceBundle"))
        : class$oracle$sysman$resources$CommonResourceBundle).getName(), request);
    ResourceBundle notifBundle = NLSUtil.getBundle((class$oracle$sysman$resources$NotifMsg == null
        ? (class$oracle$sysman$resources$NotifMsg = class$("oracle.sysman.resources.NotifMsg"))
        : class$oracle$sysman$resources$NotifMsg).getName(), request);
    String currentOwner = NotifRulesPref.getCurrentOwner(context);
    if(m_log.isDebugEnabled())
    {
      m_log.debug((new StringBuffer("rule name: ")).append(ruleName).toString());
      m_log.debug((new StringBuffer("rule owner: ")).append(ruleOwner).toString());
      m_log.debug((new StringBuffer("CURRENT USER NAME FROM SESSION: ")).append(currentOwner).toString());
    }
    OracleConnection connection = null;
    OracleCallableStatement statement = null;
    ConnectionService connectionService = (ConnectionService)ServiceUtil.getService(context,
        (class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
        ? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
        : class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());
    Exception result = null;
    ResultSet ruleCursor = null;
    ResultSet targetsCursor = null;
    ResultSet metricsCursor = null;
    ResultSet notifyeesCursor = null;
    ResultSet ruleDevicesCursor = null;
    ResultSet userEmailCursor = null;
    ResultSet allDevicesCursor = null;
    ResultSet keyValuesCursor = null;
    // The header and title are set only in read-only mode. The header pattern is formatted with
    // the rule name before it is stored.
    if(mode.equals("readOnlyMode"))
    {
      Object headerArgs[] = {ruleName};
      String header = MessageFormat.format(notifBundle.getString("VIEW_NOTIF_RULE_HDR"), headerArgs);
      data.put("notifRuleDetailHeader", MessageFormat.format(header, headerArgs));
      data.put("title", MntrUtil.getFormattedPageTitle(request, header));
      if(isPrefPage(page))
        data.put("prefOrConf", "pref");
      else
        data.put("prefOrConf", "conf");
    }
    long startTime;
    String targetNames[];
    String metricNames[];
    String metricColumns[];
    String metricColumnLabels[];
    String metricKeyColumns[];
    String emailAddresses[];
    String ruleEmailDeviceUsers[];
    String ruleDeviceNames[];
    String ruleDeviceDescs[];
    String ruleDeviceTypes[];
    String userPrefEmailAddresses[];
    long endTime;
    try
    {
      String query = "begin mgmt_preferences.get_notification_rule_details(?,?,?,?,?,?,?,?,?,?); end; ";
      if(m_log.isDebugEnabled())
        m_log.debug((new StringBuffer("Query: ")).append(query).toString());
      // The connection comes from the connection service for this request. It is closed in the
      // finally block together with the statement.
      connection = (OracleConnection)connectionService.getConnection(context.getServletRequest());
      startTime = System.currentTimeMillis();
      statement = (OracleCallableStatement)connection.prepareCall(query);
      statement.clearParameters();
      // Parameters 1 and 2 are the rule name and owner. Parameters 3 to 10 are returned as
      // cursors: 3 rule, 4 targets, 5 metrics, 6 key values, 7 notifyees, 8 rule devices, 9 user
      // emails, 10 all devices.
      statement.setString(1, ruleName);
      statement.setString(2, ruleOwner);
      statement.registerOutParameter(3, -10);
      statement.registerOutParameter(4, -10);
      statement.registerOutParameter(5, -10);
      statement.registerOutParameter(6, -10);
      statement.registerOutParameter(7, -10);
      statement.registerOutParameter(8, -10);
      statement.registerOutParameter(9, -10);
      statement.registerOutParameter(10, -10);
      statement.execute();
      ruleCursor = statement.getCursor(3);
      targetsCursor = statement.getCursor(4);
      metricsCursor = statement.getCursor(5);
      notifyeesCursor = statement.getCursor(7);
      ruleDevicesCursor = statement.getCursor(8);
      userEmailCursor = statement.getCursor(9);
      allDevicesCursor = statement.getCursor(10);
      keyValuesCursor = statement.getCursor(6);
      // Flags other than 0 or 1 are treated as 1
      for(int row = 0; ruleCursor != null && ruleCursor.next() && row < 1; row++)
      {
        ruleDesc = ruleCursor.getString(ruleCursor.findColumn("rule_desc"));
        // A null description becomes an empty string, so the form and the view always get a
        // string.
        if(ruleDesc == null)
          ruleDesc = "";
        if(ruleCursor.getInt(ruleCursor.findColumn("rule_public")) == 1)
          publicRule = "true";
        else
          publicRule = "false";
        wantClearAlerts = ruleCursor.getInt(ruleCursor.findColumn("want_clears"));
        if(wantClearAlerts != 0 && wantClearAlerts != 1)
          wantClearAlerts = 1;
        wantWarningAlerts = ruleCursor.getInt(ruleCursor.findColumn("want_warnings"));
        if(wantWarningAlerts != 0 && wantWarningAlerts != 1)
          wantWarningAlerts = 1;
        wantCriticalAlerts = ruleCursor.getInt(ruleCursor.findColumn("want_critical_alerts"));
        if(wantCriticalAlerts != 0 && wantCriticalAlerts != 1)
          wantCriticalAlerts = 1;
        wantTargetUp = ruleCursor.getInt(ruleCursor.findColumn("want_target_up"));
        if(wantTargetUp != 0 && wantTargetUp != 1)
          wantTargetUp = 1;
        wantTargetDown = ruleCursor.getInt(ruleCursor.findColumn("want_target_down"));
        if(wantTargetDown != 0 && wantTargetDown != 1)
          wantTargetDown = 1;
        wantTargetUnreachableStart = ruleCursor.getInt(ruleCursor.findColumn("want_target_unreachable_start"));
        if(wantTargetUnreachableStart != 0 && wantTargetUnreachableStart != 1)
          wantTargetUnreachableStart = 1;
        wantTargetUnreachableEnd = ruleCursor.getInt(ruleCursor.findColumn("want_target_unreachable_end"));
        if(wantTargetUnreachableEnd != 0 && wantTargetUnreachableEnd != 1)
          wantTargetUnreachableEnd = 1;
        wantTargetMetricErrorStart = ruleCursor.getInt(ruleCursor.findColumn("want_target_metric_err_start"));
        wantTargetMetricErrorEnd = ruleCursor.getInt(ruleCursor.findColumn("want_target_metric_err_end"));
        if(wantTargetMetricErrorEnd != 0 && wantTargetMetricErrorEnd != 1)
          wantTargetMetricErrorEnd = 1;
        wantTargetBlackoutStart = ruleCursor.getInt(ruleCursor.findColumn("want_target_blackout_start"));
        if(wantTargetBlackoutStart != 0 && wantTargetBlackoutStart != 1)
          wantTargetBlackoutStart = 1;
        wantTargetBlackoutEnd = ruleCursor.getInt(ruleCursor.findColumn("want_target_blackout_end"));
        if(wantTargetBlackoutEnd != 0 && wantTargetBlackoutEnd != 1)
          wantTargetBlackoutEnd = 1;
      }

      if(m_log.isDebugEnabled())
      {
        m_log.debug((new StringBuffer("ruleDesc: ")).append(ruleDesc).toString());
        m_log.debug((new StringBuffer("publicRule: ")).append(publicRule).toString());
        m_log.debug((new StringBuffer("wantCriticalAlerts: ")).append(wantCriticalAlerts).toString());
        m_log.debug((new StringBuffer("wantWarningAlerts: ")).append(wantWarningAlerts).toString());
        m_log.debug((new StringBuffer("wantClearAlerts: ")).append(wantClearAlerts).toString());
        m_log.debug((new StringBuffer("wantTargetUp: ")).append(wantTargetUp).toString());
        m_log.debug((new StringBuffer("wantTargetDown: ")).append(wantTargetDown).toString());
        m_log.debug((new StringBuffer("wantTargetUnreachableStart: ")).append(wantTargetUnreachableStart).toString());
        m_log.debug((new StringBuffer("wantTargetUnreachableEnd: ")).append(wantTargetUnreachableEnd).toString());
        m_log.debug((new StringBuffer("wantTargetMetricErrorStart: ")).append(wantTargetMetricErrorStart).toString());
        m_log.debug((new StringBuffer("wantTargetMetricErrorEnd: ")).append(wantTargetMetricErrorEnd).toString());
        m_log.debug((new StringBuffer("wantTargetBlackoutStarted: ")).append(wantTargetBlackoutStart).toString());
        m_log.debug((new StringBuffer("wantTargetBlackoutEnded: ")).append(wantTargetBlackoutEnd).toString());
        m_log.debug("getting targets related data");
      }
      ArrayList targetNameList = new ArrayList();
      while(targetsCursor != null && targetsCursor.next())
      {
        String unusedTargetText = "";
        targetType = targetsCursor.getString(targetsCursor.findColumn("target_type"));
        String typeDisplayName = targetsCursor.getString(targetsCursor.findColumn("type_display_name"));
        String targetName = targetsCursor.getString(targetsCursor.findColumn("target_name"));
        String localizedTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(context.getServletRequest(), targetType);
        // The localized label wins, then the type display name from the cursor, then the raw type.
        // Every row overwrites targetType, so the last row's type is the one used for metric
        // labels and map keys.
        targetTypeDisplayName = localizedTypeLabel != null ? localizedTypeLabel : typeDisplayName;
        if(targetTypeDisplayName == null)
          targetTypeDisplayName = targetType;
        targetNameList.add(targetName);
      }

      targetNames = new String[targetNameList.size()];
      targetNameList.toArray(targetNames);
      if(m_log.isDebugEnabled())
        m_log.debug("getting metrics related data");
      ArrayList metricNameList = new ArrayList();
      ArrayList metricColumnList = new ArrayList();
      ArrayList metricNameLabelList = new ArrayList();
      ArrayList metricColumnLabelList = new ArrayList();
      ArrayList metricKeyColumnList = new ArrayList();
      while(metricsCursor != null && metricsCursor.next())
      {
        String metricName = metricsCursor.getString(metricsCursor.findColumn("metric_name"));
        String metricColumn = metricsCursor.getString(metricsCursor.findColumn("metric_column"));
        String metricLabel = metricsCursor.getString(metricsCursor.findColumn("metric_label"));
        String columnLabel = metricsCursor.getString(metricsCursor.findColumn("column_label"));
        String keyColumn = metricsCursor.getString(metricsCursor.findColumn("key_column"));
        String metricLabelNlsid = metricsCursor.getString(metricsCursor.findColumn("metric_label_nlsid"));
        String columnLabelNlsid = metricsCursor.getString(metricsCursor.findColumn("column_label_nlsid"));
        String localizedMetricLabel = TargetMetricUtil.getLocalizedLabel(context.getServletRequest(), targetType, metricLabel, metricLabelNlsid);
        String localizedColumnLabel = TargetMetricUtil.getLocalizedLabel(context.getServletRequest(), targetType, columnLabel, columnLabelNlsid);
        // If no localized label is found, the metric name or column is shown instead.
        if(localizedMetricLabel == null)
          localizedMetricLabel = metricName;
        if(localizedColumnLabel == null)
          localizedColumnLabel = metricColumn;
        // The Response/Status metric is left out of every metric list. The key value loop below
        // skips it the same way, so the two stay aligned.
        if(metricName.equals("Response") && metricColumn.equals("Status"))
        {
          if(m_log.isDebugEnabled())
            m_log.debug("response metric found, skipping ...");
          continue;
        }
        metricNameList.add(metricName);
        metricColumnList.add(metricColumn);
        metricNameLabelList.add(localizedMetricLabel);
        metricColumnLabelList.add(localizedColumnLabel);
        metricKeyColumnList.add(keyColumn);
      }

      metricNames = new String[metricNameList.size()];
      metricNameList.toArray(metricNames);
      metricColumns = new String[metricColumnList.size()];
      metricColumnList.toArray(metricColumns);
      String metricNameLabels[] = new String[metricNameLabelList.size()];
      metricNameLabelList.toArray(metricNameLabels);
      metricColumnLabels = new String[metricColumnLabelList.size()];
      metricColumnLabelList.toArray(metricColumnLabels);
      metricKeyColumns = new String[metricKeyColumnList.size()];
      metricKeyColumnList.toArray(metricKeyColumns);
      if(m_log.isDebugEnabled())
        m_log.debug("getting metrics index related data");
      // The five key part column indexes are looked up once and reused for every row. This needs
      // keyValuesCursor to be open, so it runs after the cursors have been read from the
      // statement.
      int keyPartColumns[] = new int[5];
      for(int part = 0; part < 5; part++)
        keyPartColumns[part] = keyValuesCursor.findColumn((new StringBuffer("key_part")).append(part + 1).append("_value").toString());

      while(keyValuesCursor != null && keyValuesCursor.next())
      {
        String metricName = keyValuesCursor.getString(keyValuesCursor.findColumn("metric_name"));
        String metricColumn = keyValuesCursor.getString(keyValuesCursor.findColumn("metric_column"));
        String keyValue = keyValuesCursor.getString(keyValuesCursor.findColumn("key_value"));
        if(metricName.equals("Response") && metricColumn.equals("Status"))
        {
          if(m_log.isDebugEnabled())
            m_log.debug("response metric found, skipping ...");
          continue;
        }
        // Join the non-empty leading key part values with ';'
        String keyPartValues = null;
        String keyParts[] = new String[5];
        for(int part = 0; part < 5; part++)
        {
          keyParts[part] = keyValuesCursor.getString(keyPartColumns[part]);
          // Joining stops at the first null or blank part, so parts after a gap are dropped. For
          // example, "x", "", "z" gives just "x".
          if(keyParts[part] == null || keyParts[part].trim().length() == 0)
            break;
          if(keyPartValues == null)
            keyPartValues = keyParts[part];
          else
            keyPartValues = (new StringBuffer()).append(keyPartValues).append(";").append(keyParts[part]).toString();
        }

        if(m_log.isDebugEnabled())
          m_log.debug((new StringBuffer()).append(metricName).append(" ").append(metricColumn).append(" ").append(keyValue).append(" kpvs=").append(keyPartValues).toString());
        // The key is "targetType|metricName|metricColumn". The same format is used for the
        // selectedMetrics entries and for the lookup when the rule is shown read-only, so all
        // three must stay in step.
        String metricKey = (new StringBuffer()).append(targetType).append("|").append(metricName).append("|").append(metricColumn).toString();
        // Rows with key part values use the ';'-joined parts. Other rows fall back to key_value.
        // Values for the same metric key build up in cursor order, separated by ','. For example,
        // rows with parts "a","b" and then "c" give "a;b,c".
        if(keyPartValues != null)
        {
          String previous = (String)selectedKeyValueMap.get(metricKey);
          String combined;
          if(previous != null && previous.trim().length() != 0)
            combined = (new StringBuffer()).append(previous).append(",").append(keyPartValues).toString();
          else
            combined = keyPartValues;
          selectedKeyValueMap.put(metricKey, combined);
        } else
        {
          String previous = (String)selectedKeyValueMap.get(metricKey);
          String combined;
          if(previous != null && previous.trim().length() != 0)
            combined = (new StringBuffer()).append(previous).append(",").append(keyValue).toString();
          else
            combined = keyValue;
          selectedKeyValueMap.put(metricKey, combined);
        }
      }

      if(m_log.isDebugEnabled())
        m_log.debug("getting rule email notifyees data");
      ArrayList emailAddressList = new ArrayList();
      ArrayList notifyeeList = new ArrayList();
      ArrayList notifyeeAddressList = new ArrayList();
      while(notifyeesCursor != null && notifyeesCursor.next())
      {
        String notifyee = notifyeesCursor.getString(notifyeesCursor.findColumn("email_notifyee"));
        String emailAddress = notifyeesCursor.getString(notifyeesCursor.findColumn("email_address"));
        if(emailAddress == null)
          emailAddress = "";
        // Only addresses whose notifyee matches the current session owner go into emailAddresses.
        // Every notifyee and address still goes into the parallel notifyee lists, so index i of
        // both lists refers to the same row.
        if(currentOwner.equals(notifyee))
          emailAddressList.add(emailAddress);
        notifyeeList.add(notifyee);
        notifyeeAddressList.add(emailAddress);
      }

      emailAddresses = new String[emailAddressList.size()];
      emailAddressList.toArray(emailAddresses);
      ruleEmailDeviceUsers = new String[notifyeeList.size()];
      notifyeeList.toArray(ruleEmailDeviceUsers);
      String ruleEmailDeviceAddresses[] = new String[notifyeeAddressList.size()];
      notifyeeAddressList.toArray(ruleEmailDeviceAddresses);
      if(m_log.isDebugEnabled())
        m_log.debug("getting rule devices data");
      ArrayList deviceNameList = new ArrayList();
      ArrayList deviceDescList = new ArrayList();
      ArrayList deviceTypeList = new ArrayList();
      while(ruleDevicesCursor != null && ruleDevicesCursor.next())
      {
        String deviceName = ruleDevicesCursor.getString(ruleDevicesCursor.findColumn("device_name"));
        String deviceDesc = ruleDevicesCursor.getString(ruleDevicesCursor.findColumn("device_description"));
        int deviceType = ruleDevicesCursor.getInt(ruleDevicesCursor.findColumn("type"));
        String deviceTypeDisplayName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
        // Null names and descriptions become empty strings. The device type is kept as a decimal
        // string, alongside the rule device names at the same index.
        if(deviceName == null)
          deviceName = "";
        if(deviceDesc == null)
          deviceDesc = "";
        if(deviceTypeDisplayName == null)
        {
          String unusedDeviceText = "";
        }
        deviceNameList.add(deviceName);
        deviceDescList.add(deviceDesc);
        deviceTypeList.add((new StringBuffer()).append(deviceType).append("").toString());
      }

      ruleDeviceNames = new String[deviceNameList.size()];
      deviceNameList.toArray(ruleDeviceNames);
      ruleDeviceDescs = new String[deviceDescList.size()];
      deviceDescList.toArray(ruleDeviceDescs);
      ruleDeviceTypes = new String[deviceTypeList.size()];
      deviceTypeList.toArray(ruleDeviceTypes);
      if(m_log.isDebugEnabled())
        m_log.debug("getting user pref email address data");
      ArrayList userEmailList = new ArrayList();
      while(userEmailCursor != null && userEmailCursor.next())
      {
        String emailAddress = userEmailCursor.getString(userEmailCursor.findColumn("email_address"));
        // A null preference address becomes an empty string, so the joined list keeps one slot per
        // row.
        if(emailAddress == null)
          emailAddress = "";
        userEmailList.add(emailAddress);
      }

      userPrefEmailAddresses = new String[userEmailList.size()];
      userEmailList.toArray(userPrefEmailAddresses);
      if(m_log.isDebugEnabled())
        m_log.debug("getting all devices list data");
      new ArrayList();
      while(allDevicesCursor != null && allDevicesCursor.next())
      {
        String deviceName = allDevicesCursor.getString(allDevicesCursor.findColumn("device_name"));
        String deviceDesc = allDevicesCursor.getString(allDevicesCursor.findColumn("device_description"));
        int deviceType = allDevicesCursor.getInt(allDevicesCursor.findColumn("type"));
        String deviceTypeDisplayName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceType);
        if(deviceName == null)
          deviceName = "";
        if(deviceDesc == null)
          deviceDesc = "";
        if(deviceTypeDisplayName == null)
          deviceTypeDisplayName = "";
        if(m_log.isDebugEnabled())
          m_log.debug((new StringBuffer()).append(deviceName).append(" - ").append(deviceDesc).append(" - ").append(deviceType).append(" - ").append(deviceTypeDisplayName).toString());
        // The key holds both name and type, so two devices with the same name but different types
        // stay separate. A later row with the same name and type replaces the description.
        deviceNameDescMap.put((new StringBuffer()).append(deviceName).append("|").append(deviceType).toString(), deviceDesc);
        deviceList.add((new StringBuffer()).append(deviceName).append("|").append(deviceType).toString());
      }

      if(m_log.isDebugEnabled())
      {
        m_log.debug((new StringBuffer("targetType: ")).append(targetType).toString());
        m_log.debug((new StringBuffer("targetTypeDisplayName: ")).append(targetTypeDisplayName).toString());
        for(int idx = 0; idx < targetNames.length; idx++)
          m_log.debug((new StringBuffer("targetNamesArray[")).append(idx).append("]: ").append(targetNames[idx]).toString());

        for(int idx = 0; idx < metricNames.length; idx++)
          m_log.debug((new StringBuffer()).append(idx).append(": metricName:metricCol:           ").append(metricNames[idx]).append(":").append(metricColumns[idx]).toString());

        for(int idx = 0; idx < metricNameLabels.length; idx++)
          m_log.debug((new StringBuffer()).append(idx).append(": metricNameLabel:metricColLabel: ").append(metricNameLabels[idx]).append(":").append(metricColumnLabels[idx]).toString());

        for(int idx = 0; idx < emailAddresses.length; idx++)
          m_log.debug((new StringBuffer("emailAddressArray[")).append(idx).append("]: ").append(emailAddresses[idx]).toString());

        for(int idx = 0; idx < ruleEmailDeviceUsers.length; idx++)
          m_log.debug((new StringBuffer("ruleEmailDeviceUserArray[")).append(idx).append("]: ").append(ruleEmailDeviceUsers[idx]).toString());

        for(int idx = 0; idx < ruleEmailDeviceAddresses.length; idx++)
          m_log.debug((new StringBuffer("ruleEmailDeviceAddressArray[")).append(idx).append("]: ").append(ruleEmailDeviceAddresses[idx]).toString());

        for(int idx = 0; idx < ruleDeviceNames.length; idx++)
          m_log.debug((new StringBuffer("ruleDeviceNameArray[")).append(idx).append("]: ").append(ruleDeviceNames[idx]).toString());

        for(int idx = 0; idx < ruleDeviceDescs.length; idx++)
          m_log.debug((new StringBuffer("ruleDeviceDescArray[")).append(idx).append("]: ").append(ruleDeviceDescs[idx]).toString());

        for(int idx = 0; idx < ruleDeviceTypes.length; idx++)
          m_log.debug((new StringBuffer("ruleDeviceTypeArray[")).append(idx).append("]: ").append(ruleDeviceTypes[idx]).toString());

        for(int idx = 0; idx < userPrefEmailAddresses.length; idx++)
          m_log.debug((new StringBuffer("userPrefEmailAddressArray[")).append(idx).append("]: ").append(userPrefEmailAddresses[idx]).toString());

      }
      endTime = System.currentTimeMillis();
    }
    catch(Exception exception)
    {
      Exception failure = exception;
      m_log.error(exception.getMessage(), exception);
      JDBCUtil.close(ruleCursor);
      JDBCUtil.close(targetsCursor);
      JDBCUtil.close(metricsCursor);
      JDBCUtil.close(notifyeesCursor);
      JDBCUtil.close(ruleDevicesCursor);
      JDBCUtil.close(userEmailCursor);
      JDBCUtil.close(allDevicesCursor);
      JDBCUtil.close(keyValuesCursor);
      JDBCUtil.close(connection, statement);
      return failure;
    }
    finally
    {
      JDBCUtil.close(ruleCursor);
      JDBCUtil.close(targetsCursor);
      JDBCUtil.close(metricsCursor);
      JDBCUtil.close(notifyeesCursor);
      JDBCUtil.close(ruleDevicesCursor);
      JDBCUtil.close(userEmailCursor);
      JDBCUtil.close(allDevicesCursor);
      JDBCUtil.close(keyValuesCursor);
      JDBCUtil.close(connection, statement);
    }
    if(m_log.isDebugEnabled())
      m_log.debug((new StringBuffer("No.of milliseconds for executing query: ")).append(endTime - startTime).toString());
    // "0" when the rule applies to all targets ("%"), "1" otherwise
    String selectMode;
    // A single target name of "%" (surrounding spaces ignored) means the rule covers every target
    // of its type. Any other list, including an empty one, gives select mode "1".
    if(targetNames.length == 1 && targetNames[0].trim().equals("%"))
      selectMode = "0";
    else
      selectMode = "1";
    if(m_log.isDebugEnabled())
    {
      m_log.debug((new StringBuffer("selectMode: ")).append(selectMode).toString());
      m_log.debug((new StringBuffer("sevRenderMode: ")).append(sevRenderModeText).toString());
      m_log.debug((new StringBuffer("mode: ")).append(mode).toString());
    }
    // Bit mask of the availability states the rule wants
    int availMask = 1;
    if(wantTargetUp == 1)
      availMask |= 2;
    if(wantTargetDown == 1)
      availMask |= 4;
    if(wantTargetUnreachableStart == 1)
      availMask |= 8;
    if(wantTargetUnreachableEnd == 1)
      availMask |= 0x10;
    if(wantTargetMetricErrorStart == 1)
      availMask |= 0x20;
    if(wantTargetMetricErrorEnd == 1)
      availMask |= 0x40;
    if(wantTargetBlackoutStart == 1)
      availMask |= 0x80;
    if(wantTargetBlackoutEnd == 1)
      availMask |= 0x100;
    String availRenderMode = (new StringBuffer()).append(availMask).append("").toString();
    // Edit mode fills the session cache that backs the edit form. Read-only mode fills the display
    // data directly. Any other mode only sets the values above.
    if(mode.equals("editMode"))
    {
      // The old cached rule is cleared before the new one is built, so no fields carry over from
      // an earlier rule.
      NotifRulesPref.resetCachedObject(context, "notifRuleCache");
      DictionaryData ruleCache = new DictionaryData();
      DictionaryData ruleInfo = new DictionaryData();
      ruleInfo.put("notifRuleName", ruleName);
      ruleInfo.put("notifRuleDesc", ruleDesc);
      ruleInfo.put("publicRule", publicRule);
      ruleInfo.put("itemTypeChoice", targetType);
      ruleInfo.put("typeRadioButton", selectMode);
      ruleCache.put("notifRuleInfo", ruleInfo);
      ruleCache.put("notifRuleOwner", ruleOwner);
      if(selectMode == "0")
        selectedItems = "%";
      else
      {
        // Each name is followed by ';', so the string ends with a trailing ';'. For example,
        // "t1;t2;".
        for(int idx = 0; idx < targetNames.length; idx++)
          selectedItems = (new StringBuffer()).append(selectedItems).append(targetNames[idx]).append(";").toString();
      }

      ruleCache.put("selectedItems", selectedItems);
      int metricCount = metricNames.length;
      for(int idx = 0; idx < metricCount; idx++)
      {
        // Each entry is "targetType|metricName|metricColumn;". metricLabelMap uses the same key
        // without the ';' and maps it to the localized column label.
        selectedMetrics = (new StringBuffer()).append(selectedMetrics).append(targetType).append("|").append(metricNames[idx]).append("|").append(metricColumns[idx]).append(";").toString();
        String metricKey = (new StringBuffer()).append(metricNames[idx]).append("|").append(metricColumns[idx]).toString();
        metricLabelMap.put((new StringBuffer()).append(targetType).append("|").append(metricKey).toString(), metricColumnLabels[idx]);
      }

      ruleCache.put("selectedMetrics", selectedMetrics);
      ruleCache.put("metricLabelMap", metricLabelMap);
      ruleCache.put("selectedKeyValueMap", selectedKeyValueMap);
      // Bit 1 is always set, then critical adds 2, warning adds 4 and clear adds 8. For example,
      // critical plus clear gives 1|2|8 = 11.
      int sevMask = 1;
      if(wantCriticalAlerts == 1)
        sevMask |= 2;
      if(wantWarningAlerts == 1)
        sevMask |= 4;
      if(wantClearAlerts == 1)
        sevMask |= 8;
      ruleCache.put("sevRenderMode", (new StringBuffer()).append(sevMask).append("").toString());
      ruleCache.put("availRenderMode", availRenderMode);
      String emailAddress;
      // When the current owner has no address on the rule, sending email is marked off and the
      // form is filled with the user's preference addresses, joined with ','.
      if(emailAddresses.length == 0)
      {
        ruleCache.put("sendEmail", "false");
        emailAddress = NotifRulesPref.convertStringArrayToString(userPrefEmailAddresses, ",");
      } else
      {
        ruleCache.put("sendEmail", "true");
        emailAddress = NotifRulesPref.convertStringArrayToString(emailAddresses, ",");
      }
      ruleCache.put("emailAddress", emailAddress);
      int deviceCount = ruleDeviceNames.length;
      for(int idx = 0; idx < deviceCount; idx++)
        selectedDevices = (new StringBuffer()).append(selectedDevices).append(ruleDeviceNames[idx]).append("|").append(ruleDeviceTypes[idx]).append(";").toString();

      ruleCache.put("selectedDevices", selectedDevices);
      ruleCache.put("deviceNameDescMap", deviceNameDescMap);
      ruleCache.put("deviceList", deviceList);
      // With Long.MAX_VALUE as the lifetime, the cached rule stays until it is reset.
      NotifRulesPref.setCachedObject(context, "notifRuleCache", ruleCache, Long.MAX_VALUE);
    } else
    if(mode.equals("readOnlyMode"))
    {
      data.put("notifRuleName", ruleName);
      data.put("notifRuleOwner", ruleOwner);
      data.put("notifRuleDesc", ruleDesc);
      String yes = commonBundle.getString("YES");
      String no = commonBundle.getString("NO");
      // Yes and no are taken from the common bundle, so they match the user's locale.
      if(publicRule.trim().equals("true"))
        data.put("publicRule", yes);
      else
        data.put("publicRule", no);
      if(wantWarningAlerts == 1)
        data.put("wantWarningAlerts", yes);
      else
        data.put("wantWarningAlerts", no);
      if(wantCriticalAlerts == 1)
        data.put("wantCriticalAlerts", yes);
      else
        data.put("wantCriticalAlerts", no);
      if(wantClearAlerts == 1)
        data.put("wantClearAlerts", yes);
      else
        data.put("wantClearAlerts", no);
      ArrayList availStates = new ArrayList();
      String availTextNames[] = NotifRulesPref.getAvailTextNamesHints(context)[0];
      // availTextNames, m_availNames and m_availValues are read with the same index, so they must
      // line up entry for entry.
      for(int idx = 0; idx < NotifRulesPref.m_availNames.length; idx++)
        if(NotifRulesPref.shouldRenderAvailCheckBox(targetType, NotifRulesPref.m_availNames[idx]))
        {
          ArrayMap availState = new ArrayMap(4, 4);
          availState.put("availName", availTextNames[idx]);
          // Integer.decode accepts hex strings such as "0x10" as well as decimal ones. A state
          // shows as yes only when every bit of its value is set in availMask.
          int availValue = Integer.decode(NotifRulesPref.m_availValues[idx]);
          if((availMask & availValue) == availValue)
            availState.put("availValue", yes);
          else
            availState.put("availValue", no);
          availStates.add(new DictionaryData(availState));
        }

      DataObject availObjects[] = (DataObject[])availStates.toArray(new DataObject[availStates.size()]);
      data.put("availStates", new ArrayDataSet(availObjects));
      // When no availability check box applies to the target type, a message naming the type's
      // display name is shown instead of an empty list.
      if(availStates.size() == 0)
      {
        data.put("showNoAvailStates", "true");
        Object msgArgs[] = {targetTypeDisplayName};
        data.put("noAvailStatesMsg", MessageFormat.format(notifBundle.getString("NO_AVAIL_STATES_FOR_TARGET_TYPE"), msgArgs));
      }
      data.put("targetType", targetTypeDisplayName);
      // For a rule on all targets, only a flag is set. Otherwise each target name is listed in its
      // own row.
      if(selectMode.equals("0"))
      {
        data.put("allTargetsSelected", "true");
      } else
      {
        data.put("allTargetsSelected", "false");
        GenDataObjectList selectedTargets = new GenDataObjectList(false);
        for(int idx = 0; idx < targetNames.length; idx++)
        {
          DictionaryData target = new DictionaryData();
          target.put("available", targetNames[idx]);
          selectedTargets.addItem(target);
        }

        data.put("selectedTargets", selectedTargets);
      }
      GenDataObjectList metricItems = new GenDataObjectList(false);
      new StringTokenizer(selectedMetrics, ";");
      if(metricNames != null && metricNames.length != 0)
      {
        data.put("metricsSelected", "true");
        int metricCount = metricNames.length;
        for(int idx = 0; idx < metricCount; idx++)
        {
          String columnLabel = metricColumnLabels[idx];
          DictionaryData metric = new DictionaryData();
          metric.put("available", columnLabel);
          String indexes = (String)selectedKeyValueMap.get((new StringBuffer()).append(targetType).append("|").append(metricNames[idx]).append("|").append(metricColumns[idx]).toString());
          // If a metric has no stored key values, or its value is "%", the text shows all objects
          // when the metric has a key column and not applicable when it does not.
          if(indexes == null || indexes.equals("%"))
          {
            if(m_log.isDebugEnabled())
              m_log.debug((new StringBuffer("metricKeyColumnsArray[i]=")).append(metricKeyColumns[idx]).toString());
            if(metricKeyColumns[idx] != null && metricKeyColumns[idx].trim().length() > 0)
              indexes = notifBundle.getString("ALL_OBJECTS");
            else
              indexes = notifBundle.getString("NOT_APPLICABLE");
          }
          metric.put("selectedIndexes", indexes);
          metricItems.addItem(metric);
        }

        data.put("selectedMetrics", metricItems);
      } else
      {
        data.put("metricsSelected", "false");
      }
      if(ruleEmailDeviceUsers.length == 0)
      {
        data.put("hasNotifyees", "false");
        data.put("sendEmailMsg", notifBundle.getString("NO_EMAIL_NOTIFYEES_FOR_RULE"));
      } else
      {
        data.put("hasNotifyees", "true");
        data.put("sendEmailMsg", notifBundle.getString("SEND_EMAIL_MSG"));
        Hashtable seenNotifyees = new Hashtable();
        GenDataObjectList notifyees = new GenDataObjectList(false);
        for(int idx = 0; idx < ruleEmailDeviceUsers.length; idx++)
        {
          String notifyee = ruleEmailDeviceUsers[idx];
          // Blank notifyees are dropped, and each name is listed only once.
          if(notifyee != null && notifyee.trim().length() > 0 && !seenNotifyees.contains(notifyee))
          {
            seenNotifyees.put(notifyee, notifyee);
            DictionaryData notifyeeData = new DictionaryData();
            notifyeeData.put("available", notifyee);
            notifyees.addItem(notifyeeData);
          }
        }

        data.put("notifyees", notifyees);
      }
      GenDataObjectList notifDevices = new GenDataObjectList(false);
      // An empty device list is still put into the data, so the page always finds the notifDevices
      // entry.
      if(ruleDeviceNames.length == 0)
      {
        data.put("hasDevices", "false");
        data.put("notifDevices", notifDevices);
      } else
      {
        data.put("hasDevices", "true");
        for(int idx = 0; idx < ruleDeviceNames.length; idx++)
        {
          String deviceName = ruleDeviceNames[idx];
          String deviceDesc = ruleDeviceDescs[idx];
          String deviceType = ruleDeviceTypes[idx];
          int unusedCount = 0;
          int deviceTypeCode;
          try
          {
            // If the stored type string cannot be parsed, type code 0 is used to look up the
            // display name.
            deviceTypeCode = Integer.parseInt(deviceType);
          }
          catch(Exception exception)
          {
            deviceTypeCode = 0;
          }
          String deviceTypeDisplayName = NotifRulesPref.getDeviceTypeDisplayName(context, deviceTypeCode);
          DictionaryData device = new DictionaryData();
          device.put("deviceName", deviceName);
          device.put("deviceDesc", deviceDesc);
          device.put("deviceType", deviceType);
          device.put("typeDisplay", deviceTypeDisplayName);
          notifDevices.addItem(device);
        }

        data.put("notifDevices", notifDevices);
      }
    }
    if(m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.getNotifRuleDetailData(): OUT");
    return result;
  }
}
