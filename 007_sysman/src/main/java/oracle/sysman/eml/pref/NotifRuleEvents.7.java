package oracle.sysman.eml.pref;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRuleEvents implements Constants
{
  // cached ConnectionService class, resolved lazily through class$
  static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;

  /**
   * saves notification rule data to repository
   * @param ctx - baja context
   * @param retValues - receives the gateway setup flag, the "cache missing" flag
   *                    and the non available devices
   * @return Exception - exception object
   */
  private static Exception saveNotifRuleData(BajaContext ctx, String[] retValues)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.saveNotifRuleData(): IN");

    int criticalAlert        = 0;
    int warningAlert         = 0;
    int clearAlert           = 0;
    int targetUp             = 0;
    int targetDown           = 0;
    int targetUnreach        = 0;
    int targetUnrechRestored = 0;
    int metricErrorStart     = 0;
    int metricErrorEnd       = 0;
    int targetBlackoutStart  = 0;
    int targetBlackoutEnd    = 0;
    int []interestedSevs     = new int[NotifRulesPref.m_sevValues.length];
    int []interestedAvails   = new int[NotifRulesPref.m_availValues.length];
    int mode                 = 0;
    long startTime           = 0;
    long endTime             = 0;
    int idx                  = 0;

    String item              = "";
    String metric            = "";

    boolean availSelected    = false;

    DictionaryData notifRuleCache = (DictionaryData)NotifRulesPref.getCachedObject(ctx, "notifRuleCache");

    // With no cached rule data nothing is written: retValues[1] is set to "true" and null is
    // returned, which to the caller looks like a successful save.
    if(notifRuleCache == null)
      {
         retValues[1]="true";
         return null;
      }
      
    DictionaryData ruleInfo  = (DictionaryData)notifRuleCache.selectValue(null, "notifRuleInfo");
    // The rule name is trimmed before it is stored or logged; a missing name throws here.
    String ruleName          = ((String)ruleInfo.selectValue(null, "notifRuleName")).trim();
    String ruleDesc          = (String)ruleInfo.selectValue(null, "notifRuleDesc");
    if (ruleDesc == null)
      ruleDesc = "";
    String strPublicRule     = ((String)ruleInfo.selectValue(null, "publicRule"));
    
    if (strPublicRule == null) 
       strPublicRule = "";
    else
       strPublicRule = strPublicRule.trim();

    String currentOwner      = NotifRulesPref.getCurrentOwner(ctx);
    String ruleOwner         = (String)notifRuleCache.selectValue(null, "notifRuleOwner");

    String targetType        = (String)ruleInfo.selectValue(null, "itemTypeChoice");
    String strSelectMode     = (String)ruleInfo.selectValue(null, "typeRadioButton");
    String selectedItems     = (String)notifRuleCache.selectValue(null, "selectedItems");
    String selectedMetrics   = (String)notifRuleCache.selectValue(null, "selectedMetrics");
    String allMetricsSelected= (String)notifRuleCache.selectValue(null, "allMetricsSelected");
    String sevRenderMode     = (String)notifRuleCache.selectValue(null, "sevRenderMode");
    String availRenderMode   = (String)notifRuleCache.selectValue(null, "availRenderMode");
    String mode2             = (String)notifRuleCache.selectValue(null, "mode");
    String strSendEmail      = (String)notifRuleCache.selectValue(null, "sendEmail");
    String emailAddress      = (String)notifRuleCache.selectValue(null, "emailAddress");
    String selDevices        = (String)notifRuleCache.selectValue(null, "selectedDevices");
    HashMap selKeyValMap     = (HashMap)notifRuleCache.selectValue(null, "selectedKeyValueMap");

    int publicRule;
    if (strPublicRule.trim().equals("true"))
      {
        publicRule = 1;
      }
    else
      {
        publicRule = 0;
      }

    // A mode other than create or edit leaves mode at 0, so it is treated as a create; a null mode
    // throws here.
    if ((mode2.equals("create")) || (mode2.trim().equals("create")))
      mode = 0;
    else if ((mode2.equals("edit")) || (mode2.trim().equals("edit")))
      mode = 1;

    int sendEmail;

    // Only the exact text "true" after trimming enables e-mail; a null value throws here.
    if (strSendEmail.trim().equals("true"))
      {
        sendEmail = 1;
      }
    else
      {
        sendEmail = 0;
      }

    //lets initialize back to empty strings if null strings are passed ...
    if (emailAddress == null)
      emailAddress = "";

    if (selDevices == null)
      selDevices = "";

    if (selKeyValMap == null)
      selKeyValMap = new HashMap();

    if (m_log.isDebugEnabled())
      {
        m_log.debug("isPrivilegedUser: " + LoginUtil.isUserPrivileged(ctx));
        m_log.debug("rule name: " + ruleName);
        m_log.debug("rule owner: " + ruleOwner);
        m_log.debug("current owner: " + currentOwner);
        m_log.debug("rule desc: " + ruleDesc);
        m_log.debug("public rule: " + strPublicRule);
        m_log.debug("target type: " + targetType);
        m_log.debug("select mode: " + strSelectMode);
        m_log.debug("severity render mode: " + sevRenderMode);
        m_log.debug("avail render mode: " + availRenderMode);
        m_log.debug("selected targets: " + selectedItems);
        m_log.debug("selected metrics: " + selectedMetrics);
        m_log.debug("mode: " + mode2);
        m_log.debug("sendEmail: " + strSendEmail);
        m_log.debug("selectedDevices: " + selDevices);
        m_log.debug("selectedKeyValueMap.size(): " + selKeyValMap.size());
      }

    // Integer.decode accepts decimal, hex (0x) and octal forms; a null or non-numeric render mode
    // throws NumberFormatException before any database work.
    int sevRenderModeInt = (Integer.decode(sevRenderMode)).intValue();

    for (int i=0; i<NotifRulesPref.m_sevValues.length; i++)
      {
        int curSeverity    = (Integer.decode(NotifRulesPref.m_sevValues[i])).intValue();
        // A severity counts as selected only if all of its bits are set in the render mode mask.
        // For example, with mask 6 and a severity value of 2, 6 & 2 equals 2, so the flag is 1;
        // with a severity value of 1 the result is 0.
        int curSelSeverity = (sevRenderModeInt & curSeverity);

        if (curSelSeverity == curSeverity)
            interestedSevs[i] = 1;
        else
            interestedSevs[i] = 0;
      }

    // The first three entries of m_sevValues are taken as critical, warning and clear in that
    // order; reordering that array changes which flag each bound parameter carries.
    criticalAlert = interestedSevs[0];
    warningAlert  = interestedSevs[1];
    clearAlert    = interestedSevs[2];

    int availRenderModeInt = (Integer.decode(availRenderMode)).intValue();

    for (int i=0; i<NotifRulesPref.m_availValues.length; i++)
      {
        int curAvailState       = (Integer.decode(NotifRulesPref.m_availValues[i])).intValue();
        int curSelAvailState    = (availRenderModeInt & curAvailState);
        if (curSelAvailState == curAvailState)
          {
            // Any selected availability state makes availSelected true, which later adds the
            // Response/Status metric entry.
            availSelected       = true;
            interestedAvails[i] = 1;
          }
        else
            interestedAvails[i] = 0;
      }

    // The eight availability flags depend on the order of m_availValues; that array must hold at
    // least eight entries or these reads throw.
    targetUp             = interestedAvails[0];
    targetDown           = interestedAvails[1];
    targetUnreach        = interestedAvails[2];
    targetUnrechRestored = interestedAvails[3];
    metricErrorStart     = interestedAvails[4];
    metricErrorEnd       = interestedAvails[5];
    targetBlackoutStart  = interestedAvails[6];
    targetBlackoutEnd    = interestedAvails[7];

    String[] targets = null;

    // A lone "%" selects all targets and is passed through as a single wildcard element; otherwise
    // the list is split on ';' and empty tokens are dropped by the tokenizer.
    if (selectedItems.trim().length() == 1 && selectedItems.trim().equals("%"))
      {
        targets = new String[1];
        targets[0] = "%";
      }
    else
      {
        StringTokenizer st0 = new StringTokenizer(selectedItems, ";");
        targets = new String[st0.countTokens()];

        int targetIndex = 0;

        while ((st0 != null) && st0.hasMoreTokens())
          {
            targets[targetIndex] = st0.nextToken();
            ++targetIndex;
          }
      }

    String[] metricNames = null;
    String[] metricColumns = null;
    HashSet alreadyAddedKeys = new HashSet();
    boolean allAvailValuesSelected = true;
    Vector keyValVector = new Vector();
    Set keySet = selKeyValMap.keySet();

    for (Iterator i=keySet.iterator(); i.hasNext();)
      {
        String itemType = (String)i.next();
        String strVals = (String)(selKeyValMap.get(itemType));

        if (m_log.isDebugEnabled())
          m_log.debug(itemType + " - " + strVals);

        // A "%" value for a key stands for every key value; any other value clears
        // allAvailValuesSelected and is split on ',' into one pair per value.
        if (strVals.trim().equals("%"))
          {
            keyValVector.addElement(new String[] {itemType, "%"});
          }
        else
          {
            allAvailValuesSelected = false;
            StringTokenizer st2 = new StringTokenizer(strVals, ",");

            while ((st2 != null) && st2.hasMoreTokens())
              {
                String kvPairStr = st2.nextToken();
                keyValVector.addElement(new String[] {itemType, kvPairStr});
              }
          }
      }

    // Only when all metrics are chosen and every key map entry is "%" do the metric arrays
    // collapse to a single wildcard; the key/value list built above is then replaced by one
    // target-type-wide wildcard entry.
    if ((allMetricsSelected != null) && (allMetricsSelected.equals("true")) && (allAvailValuesSelected))
      {
        metricNames = new String[1];
        metricNames[0] = "%";

        metricColumns = new String[1];
        metricColumns[0] = "%";

        keyValVector = new Vector();
        // For example, a target type of "host" gives the key "host|%|%".
        String allTargetsKey = targetType + "|" + "%" + "|" + "%";
        keyValVector.addElement(new String[] {allTargetsKey, "%"});
      }
    else
      {
        StringTokenizer st1 = new StringTokenizer(selectedMetrics, ";");
        int numOfMetrics = st1.countTokens();

        // One extra slot is reserved so the Response/Status metric can be appended after the
        // listed metrics.
        if (availSelected)
          ++numOfMetrics;

        metricNames = new String[numOfMetrics];
        metricColumns = new String[numOfMetrics];

        int metricIndex = 0;

        while ((st1 != null) && st1.hasMoreTokens())
          {
            String str = st1.nextToken();
            String metricName = NotifRulesPref.getDecodedMetricValue(str, 1);
            String metricColName = NotifRulesPref.getDecodedMetricValue(str, 2);

            if (m_log.isDebugEnabled())
              m_log.debug("metric name: " + metricName + ", metric column: " + metricColName + ", element=" + str);

            metricNames[metricIndex] = metricName;
            metricColumns[metricIndex] = metricColName;

            // A metric with no explicit key values gets a "%" entry, once only; alreadyAddedKeys
            // keeps duplicate metric tokens from adding it twice.
            if (!keySet.contains(str) && !alreadyAddedKeys.contains(str))
              {
                keyValVector.addElement(new String[] {str, "%"});
                alreadyAddedKeys.add(str);
              }

            ++metricIndex;
          }

        if (availSelected)
          {
            if (m_log.isDebugEnabled())
              m_log.debug("atleast one avail state selected, so adding response/status metric");
            //special metric (Response, Status) which represents all the avail states
            //if any one of the avail states is selected
            metricNames[metricIndex] = "Response";
            metricColumns[metricIndex] = "Status";

            // The key follows the same type|metric|column layout as the selected metric tokens, so
            // it can be matched against the key map keys.
            String metricKey = targetType + "|" + metricNames[metricIndex] +
                              "|" + metricColumns[metricIndex];
            if (!keySet.contains(metricKey) && !alreadyAddedKeys.contains(metricKey))
              {
                keyValVector.addElement(new String[] {metricKey, "%"});
                alreadyAddedKeys.add(metricKey);
              }
          }
      }

    // The key/value pairs are copied into a two-column array because the database collection type
    // is built from rows of two strings.
    String[][] keyValArray = new String[keyValVector.size()][2];

    for (int i=0; i<keyValVector.size(); i++)
      {
        String[] tmpStrArr = (String[])(keyValVector.elementAt(i));
        keyValArray[i][0] = tmpStrArr[0];
        keyValArray[i][1] = tmpStrArr[1];

        if (m_log.isDebugEnabled())
          m_log.debug("selected index: " + tmpStrArr[0] + " - " + tmpStrArr[1]);
      }

    //lets convert to String array
    String[] emailAdds = NotifRulesPref.convertStringToStringArray(emailAddress, ", ", true);

    String[] devices = null;
    int[] deviceTypes = null;

    // An empty or blank device string yields zero-length arrays, so the collection parameters are
    // still bound with no elements instead of null.
    if (selDevices.trim().length() == 0)
      {
        devices = new String[0];
        deviceTypes = new int[0];
      }
    else
      {
        StringTokenizer st = new StringTokenizer(selDevices, ";");
        devices = new String[st.countTokens()];
        // The device names and device types are kept parallel: index i of each array describes the
        // same device token.
        deviceTypes = new int[st.countTokens()];

        int curIndex = 0;

        while ((st != null) && st.hasMoreTokens())
          {
            String str = st.nextToken();
            String device = getDeviceName(str);
            int deviceType = getDeviceType(str);
            devices[curIndex] = device;
            deviceTypes[curIndex] = deviceType;
            ++curIndex;
          }
      }

    if (m_log.isDebugEnabled())
      {
        m_log.debug("wantCriticalAlerts: " + criticalAlert);
        m_log.debug("wantWarningAlerts: " + warningAlert);
        m_log.debug("wantClearAlerts: " + clearAlert);
        m_log.debug("wantTargetUp: " + targetUp);
        m_log.debug("wantTargetDown: " + targetDown);
        m_log.debug("wantTargetUnreachableStart: " + targetUnreach);
        m_log.debug("wantTargetUnreachableEnd: " + targetUnrechRestored);
        m_log.debug("wantTargetMetricErrorStart: " + metricErrorStart);
        m_log.debug("wantTargetMetricErrorEnd: " + metricErrorEnd);
        m_log.debug("wantTargetBlackoutStarted: " + targetBlackoutStart);
        m_log.debug("wantTargetBlackoutEnded: " + targetBlackoutEnd);

        m_log.debug("********");
        for (int ii=0; ii < targets.length; ii++)
          {
            for (int jj=0; jj < metricNames.length; jj++)
              {
                m_log.debug(ruleName + "  " + ruleDesc + "  " +
                            targetType + "  " + targets[ii] +"  " +
                            metricNames[jj] + " <<>> " + metricColumns[jj]);
              }
          }

        m_log.debug("********");

        for (int i=0, count=devices.length; i<count; i++)
          {
            m_log.debug(devices[i] + " - " + deviceTypes[i]);
          }

        m_log.debug("********");
      }

    OracleConnection conn    = null;
    OracleCallableStatement stmt = null;
    // The ConnectionService class is resolved once and cached in the static field; its name is the
    // key for the service lookup.
    ConnectionService conSvc = (ConnectionService)
                               ServiceUtil.getService(ctx,
                                  (class$oracle$sysman$emSDK$svc$conn$ConnectionService==null?
                                  (class$oracle$sysman$emSDK$svc$conn$ConnectionService =
                                      class$("oracle.sysman.emSDK.svc.conn.ConnectionService")):
                                      class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

    boolean isCommit = false;
    Exception exception = null;
    String getNonAvailDevicesStr = "";
    try
    {
      // The whole statement setup, execute and commit run inside this try; any failure is returned
      // rather than thrown, and the finally block rolls back unless isCommit was reached.
      conn  = (OracleConnection) conSvc.getConnection( ctx.getServletRequest());

      startTime = System.currentTimeMillis();

      String strQuery = "";

      if (!LoginUtil.isUserPrivileged(ctx))
        {
          if (mode == 0)
            strQuery = "begin mgmt_preferences.create_notification_rule(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
          else
            strQuery = "begin mgmt_preferences.update_notification_rule(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
        }
      else
        {
          // The privileged update uses a separate procedure taking 26 placeholders because it also
          // receives the rule owner; a create uses the same 25-argument procedure for every user.
          if (mode == 0)
            strQuery = "begin mgmt_preferences.create_notification_rule(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
          else
            strQuery = "begin mgmt_preferences.update_notification_rule_priv(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); end; ";
        }

      if (m_log.isDebugEnabled())
        m_log.debug("Query: " + strQuery);
      stmt = (OracleCallableStatement)conn.prepareCall(strQuery);

      stmt.clearParameters();
      // Each branch must bind exactly the placeholders of the statement text chosen above; adding
      // or reordering an argument means changing both the query string and the matching branch
      // here and in the out parameter read below.
      if (LoginUtil.isUserPrivileged(ctx))
        {
          if (mode == 0)
            {
              stmt.setString(1, ruleName);
              stmt.setString(2, ruleDesc);
              stmt.setInt(3, publicRule);  //used for getting the rule as public or private
              stmt.setString(4, targetType);

              ArrayDescriptor arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY targetsARR = new ARRAY(arrd, conn, targets);
              stmt.setARRAY(5, targetsARR);

              stmt.setInt(6, clearAlert);    // want clear severity
              stmt.setInt(7, criticalAlert); // want crtitical severity
              stmt.setInt(8, warningAlert);  // want warning severity
              stmt.setInt(9, targetUp);      // target up
              stmt.setInt(10, targetDown);   // target down
              stmt.setInt(11, targetUnreach); // target unreachable start
              stmt.setInt(12, targetUnrechRestored);   // target unreachable end
              stmt.setInt(13, metricErrorStart); // metric error start
              stmt.setInt(14, metricErrorEnd);   // metric error end
              stmt.setInt(15, targetBlackoutStart); // blackout started
              stmt.setInt(16, targetBlackoutEnd); // blackout ended

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY metricARR = new ARRAY(arrd, conn, metricNames);
              stmt.setARRAY(17, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              metricARR = new ARRAY(arrd, conn, metricColumns);
              stmt.setARRAY(18, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);
              ARRAY keyValARR = new ARRAY(arrd, conn, keyValArray);
              stmt.setARRAY(19, keyValARR);

              stmt.setInt(20, sendEmail); // send e-mail notification

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY emailsARR = new ARRAY(arrd, conn, emailAdds);
              stmt.setARRAY(21, emailsARR);  // email addresses

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY devicesARR = new ARRAY(arrd, conn, devices);
              stmt.setARRAY(22, devicesARR);  // devices

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
              ARRAY deviceTypesARR = new ARRAY(arrd, conn, deviceTypes);
              stmt.setARRAY(23, deviceTypesARR);  // device types

              stmt.registerOutParameter(24, java.sql.Types.ARRAY, "SMP_EMD_STRING_ARRAY");
              stmt.registerOutParameter(25, java.sql.Types.INTEGER);

            }
          else
            {
              //an owner equal to the current user is passed as empty

              if (currentOwner.equals(ruleOwner))
                ruleOwner = "";

              stmt.setString(1, ruleName);
              stmt.setString(2, ruleOwner);
              stmt.setString(3, ruleDesc);
              stmt.setInt(4, publicRule);  //used for getting the rule as public or private
              stmt.setString(5, targetType);

              ArrayDescriptor arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY targetsARR = new ARRAY(arrd, conn, targets);
              stmt.setARRAY(6, targetsARR);

              stmt.setInt(7, clearAlert);    // want clear severity
              stmt.setInt(8, criticalAlert); // want crtitical severity
              stmt.setInt(9, warningAlert);  // want warning severity
              stmt.setInt(10, targetUp);      // target up
              stmt.setInt(11, targetDown);   // target down
              stmt.setInt(12, targetUnreach); // target unreachable start
              stmt.setInt(13, targetUnrechRestored);   // target unreachable end
              stmt.setInt(14, metricErrorStart); // metric error start
              stmt.setInt(15, metricErrorEnd);   // metric error end
              stmt.setInt(16, targetBlackoutStart); // blackout started
              stmt.setInt(17, targetBlackoutEnd); // blackout ended


              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY metricARR = new ARRAY(arrd, conn, metricNames);
              stmt.setARRAY(18, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              metricARR = new ARRAY(arrd, conn, metricColumns);
              stmt.setARRAY(19, metricARR);

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);
              ARRAY keyValARR = new ARRAY(arrd, conn, keyValArray);
              stmt.setARRAY(20, keyValARR);

              stmt.setInt(21, sendEmail); // send e-mail notification

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY emailsARR = new ARRAY(arrd, conn, emailAdds);
              stmt.setARRAY(22, emailsARR);  // email addresses

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
              ARRAY devicesARR = new ARRAY(arrd, conn, devices);
              stmt.setARRAY(23, devicesARR);  // devices

              arrd = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
              ARRAY deviceTypesARR = new ARRAY(arrd, conn, deviceTypes);
              stmt.setARRAY(24, deviceTypesARR);  // device types

              stmt.registerOutParameter(25, java.sql.Types.ARRAY, "SMP_EMD_STRING_ARRAY");
              stmt.registerOutParameter(26, java.sql.Types.INTEGER);
            }
        }
      else
        {
          stmt.setString(1, ruleName);
          stmt.setString(2, ruleDesc);
          stmt.setInt(3, publicRule);  //used for getting the rule as public or private
          stmt.setString(4, targetType);

          ArrayDescriptor arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY targetsARR = new ARRAY(arrd, conn, targets);
          stmt.setARRAY(5, targetsARR);

          stmt.setInt(6, clearAlert);    // want clear severity
          stmt.setInt(7, criticalAlert); // want crtitical severity
          stmt.setInt(8, warningAlert);  // want warning severity
          stmt.setInt(9, targetUp);      // target up
          stmt.setInt(10, targetDown);   // target down
          stmt.setInt(11, targetUnreach); // target unreachable start
          stmt.setInt(12, targetUnrechRestored);   // target unreachable end
          stmt.setInt(13, metricErrorStart); // metric error start
          stmt.setInt(14, metricErrorEnd);   // metric error end
          stmt.setInt(15, targetBlackoutStart); // blackout started
          stmt.setInt(16, targetBlackoutEnd); // blackout ended

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY metricARR = new ARRAY(arrd, conn, metricNames);
          stmt.setARRAY(17, metricARR);

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          metricARR = new ARRAY(arrd, conn, metricColumns);
          stmt.setARRAY(18, metricARR);

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_NVPAIR_ARRAY", conn);
          ARRAY keyValARR = new ARRAY(arrd, conn, keyValArray);
          stmt.setARRAY(19, keyValARR);

          stmt.setInt(20, sendEmail); // send e-mail notification

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY emailsARR = new ARRAY(arrd, conn, emailAdds);
          stmt.setARRAY(21, emailsARR);  // email addresses

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_STRING_ARRAY", conn);
          ARRAY devicesARR = new ARRAY(arrd, conn, devices);
          stmt.setARRAY(22, devicesARR);  // devices

          arrd = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", conn);
          ARRAY deviceTypesARR = new ARRAY(arrd, conn, deviceTypes);
          stmt.setARRAY(23, deviceTypesARR); // device types

          stmt.registerOutParameter(24, java.sql.Types.ARRAY, "SMP_EMD_STRING_ARRAY");
          stmt.registerOutParameter(25, java.sql.Types.INTEGER);
        }

      stmt.execute();
      conn.commit();

      ARRAY arr;
      int isGatewaySetup;

      if (LoginUtil.isUserPrivileged(ctx))
        {
          if (mode == 0)
            {
              // Out parameter positions follow the bind layout chosen above: the privileged update
              // call has one extra leading owner argument, so its outputs sit at 25 and 26 instead
              // of 24 and 25.
              arr = stmt.getARRAY(24);
              isGatewaySetup = stmt.getInt(25);
            }
          else
            {
              arr = stmt.getARRAY(25);
              isGatewaySetup = stmt.getInt(26);
            }
        }
      else
        {
          arr = stmt.getARRAY(24);
          isGatewaySetup = stmt.getInt(25);
        }

      // Any gateway value other than 1 is reported as "false".
      if (isGatewaySetup == 1)
        retValues[0] = "true";
      else
        retValues[0] = "false";

      // The devices returned by the procedure are joined with ',' into retValues[2].
      getNonAvailDevicesStr = NotifRulesPref.convertStringArrayToString((String[])arr.getArray(), ",");
      retValues[2] = getNonAvailDevicesStr;

      if (m_log.isDebugEnabled())
        {
          m_log.debug("isGatewaySetup: " + isGatewaySetup);
          m_log.debug("nonAvailDevicesStr: " + getNonAvailDevicesStr);
          m_log.debug("retValues[0]: " + retValues[0]);
          m_log.debug("retValues[2]: " + retValues[2]);
        }

      endTime = System.currentTimeMillis();
      isCommit = true;
    }
    catch (Exception e)
    {
        exception = e;
        m_log.error(e.getMessage(), e);
    }
    finally
    {
        // isCommit becomes true only after the out parameters were read, so a failure while
        // reading them after the commit still triggers a rollback call.
        if (!isCommit)
            JDBCUtil.forceTransactionRollback(conn);

        JDBCUtil.close(conn, stmt);
    }

    if(m_log.isDebugEnabled())
      m_log.debug("No.of milliseconds for executing query: " + (endTime - startTime));


      if (m_log.isDebugEnabled())
          m_log.debug("data written to repository, so clearing off the cache ...");

      // The cache is cleared whether the call succeeded or failed, so after an error the caller
      // cannot resubmit from the same cached rule data and the next save reports a missing cache.
      NotifRulesPref.resetCachedObject(ctx, "notifRuleCache");


    if (m_log.isDebugEnabled())
      m_log.debug("NotifRuleEvents.saveNotifRuleData(): OUT");

    return exception;
  }

}
