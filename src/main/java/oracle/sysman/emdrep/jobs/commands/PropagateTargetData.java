/*
 * Pushes update data held in repository tables (thresholds, instance properties and credentials)
 * for one target to the agent that serves it, and records how far that push got. executeCommand
 * checks the operation GUID, target name and target type parameters into instance fields, then
 * hands them to propagateTargetData. propagateTargetData resolves the target GUID, the agent GUID
 * for this execution and that agent's URL, marks the row as executing, and opens a remote
 * EMDClient. It then sends each data set of the operation to updateThresholds, updateProperties or
 * updateCredentials by its type code. Each status change is committed at once; exceptions set the
 * status back to scheduled or to failed and become result code pairs.
 */
package oracle.sysman.emdrep.jobs.commands;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.OperationException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetInstance;
import oracle.sysman.emSDK.emd.dtd.TargetProperties;
import oracle.sysman.emSDK.emd.dtd.TargetProperty;
import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.job.LongRunningCommand;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * A command run by the job system; the runtime parameters are kept in instance fields between
 * validation and execution, so each call to executeCommand reads the fields it has just set.
 */
public class PropagateTargetData implements CommandExecutor, LongRunningCommand
{

  /*
   * static variables
   */

  private static final Category s_log = Category.getInstance("em.jobs");


  /*
   * constants
   */

  public static final int TARGET_NOT_EXIST = 15;

  /**
   * Values written to execution_status in mgmt_update_operations_details by
   * updateExecutionIdStatus.
   */
  public static final int STATUS_SCHEDULED = 1;
  public static final int STATUS_EXECUTING = 2;
  public static final int STATUS_ABORTED = 3;
  public static final int STATUS_FAILED = 4;
  public static final int STATUS_COMPLETED = 5;

  private static final int NO_DATA_FOUND = 1403;

  /* Runtime parameters keys */
  private static final String OPERATIONGUID_PARAM     = "operationGuid";
  /**
   * Keys looked up in the runtime parameter map by validateRuntimeParameters; each one is
   * required.
   */
  private static final String TARGETNAME_PARAM        = "targetName";
  private static final String TARGETTYPE_PARAM        = "targetType";

  /* Data set types */
  private static final int THRESHOLDS  = 1;
  /**
   * Codes matched against data_set_type in propagateTargetData; a row with any other code is
   * skipped.
   */
  private static final int PROPERTIES  = 2;
  private static final int CREDENTIALS = 3;

  /**
   * Splits a composite key_column into its column names, so for "a;b" part 2 is "b".
   */
  private static final String COMP_KEY_SEPARATOR = ";";

  /**
   * Sent to the agent in place of a warning or critical threshold that is null or blank.
   */
  private static final String NOT_DEFINED_EMD_MSG = "NotDefined";

  /**
   * Compared only to the metric name in isUDMMetric.
   */
  private static final String UDM_METRIC_NAME = "UDM";

  /**
   * Kind and property name of the fixit job built from a threshold row's fixit_job text.
   */
  private static final String FIXIT_JOB_OS_COMMAND_KEY = "OSCommand";
  private static final String PROPERTY_NAME_COMMAND_KEY = "COMMAND";

  /**
   * Only property rows of this type are pushed by updateProperties; the same string is also the
   * type of the new property.
   */
  private static final String INSTANCE_PROPERTY = "INSTANCE";

  /*
   * instance variables
   */

  private String m_operationGuid            = null;
  /**
   * Set by validateRuntimeParameters and read right after by executeCommand.
   */
  private String m_targetName               = null;
  private String m_targetType               = null;

  /*
   * Prepared Statements
   */

  private static final String getTargetGuid =
     "SELECT target_guid FROM mgmt_targets " +
     "WHERE target_name = ? AND target_type = ?";

  /**
   * Picks the agent for this execution by operation, destination target and execution id; the GUID
   * parameters are hex strings turned into raw values.
   */
  private static final String getAgentGuidForExecution =
     "SELECT agent_guid FROM mgmt_update_operations_details " +
     "WHERE operation_guid = HEXTORAW(?) " +
     "AND destination_target_guid = HEXTORAW(?) " +
     "AND execution_id = HEXTORAW(?)";

  /**
   * The agent URL is read from the agent's own mgmt_targets row, looked up by the agent GUID.
   */
  private static final String getEmdUrl =
     "SELECT emd_url FROM mgmt_targets " +
     "WHERE target_guid = HEXTORAW(?)";

  /**
   * Every data set of the operation; each row is dispatched by type in propagateTargetData.
   */
  private static final String getDataSetGuids =
     "SELECT data_set_guid, data_set_type " +
     "FROM mgmt_update_operations_data " +
     "WHERE operation_guid = HEXTORAW(?)";

  /**
   * Property rows of one data set; updateProperties pushes only those of type INSTANCE.
   */
  private static final String getProperties =
     "SELECT property_name, property_type, property_value " +
     "FROM mgmt_update_properties_data " +
     "WHERE data_set_guid = HEXTORAW(?)";

  /**
   * Joins each threshold row to the metric metadata matching the target's type, meta version and
   * category properties; a metric category of ' ' matches any target value. The ORDER BY on
   * coll_name then metric_name is needed, because saveThresholdsDataToEmd finds a new collection
   * or metric by comparing each row with the previous one.
   */
  private static final String getThresholds =
     "SELECT m.metric_name, m.metric_column, m.metric_type, m.key_column, " +
     "t.coll_name, t.key_value, t.eval_order, t.num_occurences, t.fixit_job, " +
     "t.warning_threshold, t.critical_threshold, t.warning_operator, " +
     "t.critical_operator, t.metric_guid, " +
		 "m.num_keys, t.key_part1_value, t.key_part2_value, t.key_part3_value, " +
		 "t.key_part4_value, t.key_part5_value " +
     "FROM mgmt_update_thresholds_data t, mgmt_metrics m, mgmt_targets ta " +
     "WHERE t.data_set_guid = HEXTORAW(?) " +
     "AND t.metric_guid = m.metric_guid " +
     "AND ta.target_name = ? and ta.target_type = ? " +
     "AND m.target_type = ta.target_type " +
     "AND m.type_meta_ver = ta.type_meta_ver " +
     "AND (m.category_prop_1 = ta.category_prop_1 " +
     "OR m.category_prop_1 = ' ') " +
     "AND (m.category_prop_2 = ta.category_prop_2 " +
     "OR m.category_prop_2 = ' ') " +
     "AND (m.category_prop_3 = ta.category_prop_3 " +
     "OR m.category_prop_3 = ' ') " +
     "AND (m.category_prop_4 = ta.category_prop_4 " +
     "OR m.category_prop_4 = ' ') " +
     "AND (m.category_prop_5 = ta.category_prop_5 " +
     "OR m.category_prop_5 = ' ') " +
     "ORDER BY t.coll_name, m.metric_name";

  /**
   * Keyed by operation, target and agent; the execution id is written as well as the status, so
   * the row records which execution last touched it.
   */
  private static final String updateExecutionIdStatus =
     "UPDATE mgmt_update_operations_details " +
     "SET execution_id = ?, execution_status = ? " +
     "WHERE operation_guid = HEXTORAW(?) " +
     "AND destination_target_guid = HEXTORAW(?) " +
     "AND agent_guid = HEXTORAW(?)";

  /**
   * The credential value is decrypted by the database in the query, so plain values come back to
   * this code.
   */
  private static final String getCredData =
    "SELECT credential_column,        decrypt(credential_value) " +
    "FROM   MGMT_UPDATE_CREDENTIALS_DATA " +
    "WHERE  data_set_guid=HEXTORAW(?)";

  /**
   * Updates Credentials at the agent
   */

  private void updateCredentials(Connection conn,
		                             EMDClient emdClient,
					     String dataSetGuid,
		                             String targetName,
		                             String targetType
		                            )
     throws SQLException,
            CommException,
            OperationException,
            NoSuchTargetException

  {
    if (s_log.isInfoEnabled())
       s_log.info("IN updateCredentials");

    // The agent's current target instance is fetched first, so credentials are merged into its
    // existing property set rather than replacing it.
    TargetInstance targetInstance = emdClient.getTarget(targetType, targetName);

    TargetProperties properties = targetInstance.getProperties();

    PreparedStatement ps  = null;
    ResultSet         rs  = null;

    try
    {

      // Reads the credential column and decrypted value pairs for this data set.
      ps   = conn.prepareCall(getCredData);

      ps.setString(1, dataSetGuid);    //  Data Set GUID

      rs   = ps.executeQuery();

	String credName = null;
	String credVal  = null;

      while (rs.next())
      {
	 credName = rs.getString(1);
	 credVal  = rs.getString(2);

	 // Only the column name is logged; the value is masked.
	 s_log.info("Cred column "+ credName+" value ********");

	 TargetProperty p = new TargetProperty();

	 /* Create AttributesImpl object and add attributes to it  */
	 AttributesImpl attribs = new AttributesImpl();
	 // ENCRYPTED is FALSE because the query has already decrypted the value.
	 attribs.addAttribute (null, null, "NAME",      null, credName);
	 attribs.addAttribute (null, null, "VALUE",     null, credVal);
	 attribs.addAttribute (null, null, "ENCRYPTED", null, "FALSE");

	 // Parse attributes from attribs and initialize the target property
	 try
	 {
	   // A parse failure is only logged; the property is still set on the instance below.
	   p.init (attribs);
	 }
    	 catch (org.xml.sax.SAXException se)
    	 {
	  s_log.warn("updateCredentials():", se);
    	 }

         // Credentials are saved as static properties, not dynamic ones.
         p.setDynamic(false);

	 properties.setProperty (p);
      }
    }
    finally
    {
      // Statement and result set are closed before the remote save, whether or not the loop threw.
      JDBCUtil.close (ps, rs);
    }

    if(s_log.isInfoEnabled())
       s_log.info("PropagateTargetData.updateCredentials(): "
                  + "Saving target instance to emd");

    // One save covers all rows; with no credential rows the unchanged instance is still saved.
    emdClient.saveTarget (targetInstance, true);

    if (s_log.isInfoEnabled())
       s_log.info("OUT updateCredentials");

  }

  /**
   * Updates Thresholds at the agent
   */
  private void updateThresholds(Connection conn,
                                EMDClient  emdClient,
                                String     dataSetGuid,
                                String     targetName,
                                String     targetType
                               )
     throws SQLException,
            CommException,
            NoSuchTargetException,
            SAXException,
            SetCollectionException

  {
    if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData: IN updateThresholds");

    SetCollectionException[] results = null;

    // The agent returns one exception per collection item it could not set; these are turned into
    // a single thrown exception below.
    results = saveThresholdsDataToEmd(conn,
                                      emdClient,
                                      dataSetGuid,
                                      targetName,
                                      targetType
                                     );

    // Builds a space-separated list of failed item names, so items "A" and "B" give "A B"; it is
    // used as both arguments of the exception, which makes propagateTargetData mark the execution
    // failed.
    if(results != null && results.length > 0)
    {
      String errMessage = "";

      int exCount = results.length;
      for (int i = 0; i < exCount; i++)
      {
        errMessage += results[i].getItemName();
        if (i < (exCount - 1))
           errMessage += " ";
      }

      throw new SetCollectionException(errMessage,errMessage);
    }

    if (s_log.isInfoEnabled())
       s_log.info("PropagateTargetData: OUT updateThresholds");

  }

  /**
   * Writes thresholds from the repository into emd
   *
   */
  private SetCollectionException[] saveThresholdsDataToEmd(
                                        Connection     conn,
                                        EMDClient      emdClient,
                                        String         dataSetGuid,
                                        String         targetName,
                                        String         targetType
                                       )
     throws SQLException,
            CommException,
            NoSuchTargetException,
            SAXException

  {
    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: IN saveThresholdsDataToEmd");

    // The five maps keep attributes of the agent's existing conditions, keyed
    // "collection:metric:column", because the conditions are removed before they are rebuilt from
    // repository rows.
    SetCollectionException[]  results    = null;
    TargetCollection         targetColl = null;
    CollectionItem           collItem   = null;
    MetricColl               metricColl = null;

    HashMap                  metricCollMessages = new HashMap();
    HashMap                  metricCollPushConditions = new HashMap();
    HashMap                  metricCollMsgNlsIds = new HashMap();
    HashMap                  metricCollInitClearConditions = new HashMap();
    HashMap                  metricCollNoClearConditions = new HashMap();
    // Previous row's collection and metric names; a change in either marks the start of a new
    // group in the sorted result set.
    String                   prevCollName     = "";
    String                   prevMetricName   = "";

    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: Getting target collection with name " +
                 targetName + ":" + targetType + " on emd " +
                 emdClient.getEMDUrl());

    // The active collection is fetched once, changed in memory across all rows, and saved once at
    // the end.
    targetColl = emdClient.getActiveTargetCollection(targetType, targetName);

    PreparedStatement ps  = null;
    ResultSet         rs  = null;

    try
    {
      ps = conn.prepareStatement(getThresholds);
      ps.setString(1, dataSetGuid); // Data Set GUID
      ps.setString(2, targetName); // Target name
      ps.setString(3, targetType); // Target Type

      rs = ps.executeQuery();

      while(rs.next())
      {
        // Columns are read by name, so the order of the SELECT list does not matter here.
        String metricName       = rs.getString(rs.findColumn("metric_name"));
        String metricColumn     = rs.getString(rs.findColumn("metric_column"));
        int    metricType       = rs.getInt(rs.findColumn("metric_type"));
        
        String keyColumn        = rs.getString(rs.findColumn("key_column"));
        String collName         = rs.getString(rs.findColumn("coll_name"));
        String keyValue         = rs.getString(rs.findColumn("key_value"));
        rs.getInt(rs.findColumn("eval_order"));
        int    occurences       = rs.getInt(rs.findColumn("num_occurences"));
        String fixitJob         = rs.getString(rs.findColumn("fixit_job"));
        String warnThresh       = rs.getString(rs.findColumn("warning_threshold"));
        String critThresh       = rs.getString(rs.findColumn("critical_threshold"));
        int    operator         = rs.getInt(rs.findColumn("warning_operator"));
        String metricGuid       = rs.getString(rs.findColumn("metric_guid"));
        int    numKeys          = rs.getInt(rs.findColumn("num_keys"));
        
        // Five slots match the five key_partN_value columns of the query.
        String keyParts[] = new String[5];
        
        keyParts[0] = rs.getString(rs.findColumn("key_part1_value"));
        keyParts[1] = rs.getString(rs.findColumn("key_part2_value"));
        keyParts[2] = rs.getString(rs.findColumn("key_part3_value"));
        keyParts[3] = rs.getString(rs.findColumn("key_part4_value"));
        keyParts[4] = rs.getString(rs.findColumn("key_part5_value"));
        
        /*
         * Handle the NULLs in the database tables
         */
        
        for (int j = 0; j < keyParts.length; j++) {
					// Null key parts become empty strings so they can be sent as key column
					// values.
					if(keyParts[j] == null) {
						keyParts[j] = "";
					}
				}
        
        // Rows with metric type 5 are skipped before group tracking, so they never change the
        // previous names or the current metric collection.
        if(metricType == 5)
          continue;

        if(metricName == null)
        {
	  metricName = "";
        }

        if(metricColumn == null)
        {
          metricColumn = "";
        }

        if(keyColumn == null)
        {
          keyColumn = "";
        }

        // A row with no collection name is grouped under its metric name.
        if(collName == null)
        {
          collName = metricName;
        }

        if(keyValue == null)
        {
          keyValue = "";
        }

        if(fixitJob == null)
        {
          fixitJob = "";
        }

        if(warnThresh == null)
        {
          warnThresh = "";
        }

        if(critThresh == null)
        {
          critThresh = "";
        }

        if(metricGuid == null)
        {
          metricGuid = "";
        }

        // Blank thresholds, including nulls already turned into "", become the NotDefined marker.
        if(warnThresh.trim().length() == 0)
          warnThresh = NOT_DEFINED_EMD_MSG;

        if(critThresh.trim().length() == 0)
          critThresh = NOT_DEFINED_EMD_MSG;


        boolean newCollectionItem = false;
        boolean newMetricCollection = false;

        // Example: rows (C1,M1), (C1,M2), (C2,M2) give a new item at rows 1 and 3 and a new metric
        // at all three, since a new item always starts a new metric group.
        if (!collName.equals(prevCollName))
        {
          newCollectionItem = true;
          prevCollName      = collName;
        }

        if (newCollectionItem || !metricName.equals(prevMetricName))
        {
          newMetricCollection = true;
          prevMetricName = metricName;
        }

        if (newCollectionItem)
        {
          /* Get the new collection item */
          collItem = null;
          // May return null when the agent has no item of that name; then no conditions are kept
          // for rows of that collection.
          collItem = targetColl.getCollectionItem(collName);

          // The UDM test runs only on the first row of a collection; that row adds no condition,
          // but the previous names have already been updated.
          if ( isUDMMetric(metricName, metricColumn) )
          {
            continue;
          }
        }

        // On a new metric group, the existing conditions' attributes are recorded and then every
        // condition is removed, so the repository rows become the full condition set.
        if (newMetricCollection)
        {
          metricColl = null;

          if (collItem != null)
          {
            metricColl = collItem.getMetricColl(metricName);

            /* Remember the properties of the existing conditions
             * before they are removed */

            Vector originalConditions =
              (metricColl == null) ? null : metricColl.getConditions();

            if (originalConditions == null)
            {
              originalConditions = new Vector();
            }

            // Only the first condition seen for a key is recorded, because each put below is
            // guarded by containsKey.
            for(int i=0; i < originalConditions.size(); i++) 
            {
              Condition condition = (Condition) originalConditions.elementAt(i);
              if (s_log.isInfoEnabled())
              {
                s_log.info("condition #: " + i +
                           ", column name: " + condition.getColumnName() +
                           ", warn thr: " + condition.getWarning() +
                           ", crit thr: " + condition.getCritical() +
                           ", op: " + condition.getOperator() +
                           ", occurences: " + condition.getOccurrence() +
                           ", fixit job: " + condition.getFixitJob() +
                           ", message: " + condition.getMessage()
                          );
              }

              String conditionMsg = condition.getMessage();
	      String conditionKey = null;
	      String conditionColName = condition.getColumnName();

	      String msgNLSID = condition.getMessageNLSID();

	      Boolean pushCondition =
		      new Boolean(condition.isPushCondition());

	      Boolean generateInitClearCond =
		      new Boolean(condition.shouldGenerateInitClear());
	      Boolean noClearOnNullCond =
		      new Boolean(condition.getNoClearOnNull());

              // Null or blank messages and column names become "" so they build the same key as
              // repository rows.
              if (conditionMsg == null || conditionMsg.trim().length() == 0)
              {
                conditionMsg = "";
              }

	      if(conditionColName == null ||
					conditionColName.trim().length() == 0)
		      conditionColName = "";

              // Example: collection "C1", metric "M1" and column "col" give the key "C1:M1:col",
              // which is matched against metricColumn of the later rows.
              conditionKey = collName + ':' + metricName +
		      ':' + conditionColName;

              if(!metricCollMessages.containsKey(conditionKey))
                metricCollMessages.put(conditionKey,conditionMsg);

	      if(!metricCollPushConditions.containsKey(conditionKey))
                metricCollPushConditions.put(conditionKey,pushCondition);

	      if(!metricCollMsgNlsIds.containsKey(conditionKey))
                metricCollMsgNlsIds.put(conditionKey,msgNLSID);

	      if(!metricCollInitClearConditions.containsKey(conditionKey))
                metricCollInitClearConditions.put(conditionKey, generateInitClearCond);
	      if(!metricCollNoClearConditions.containsKey(conditionKey))
                metricCollNoClearConditions.put(conditionKey, noClearOnNullCond);
            }

            // Removal happens after the loop above, which has already read the conditions it
            // iterated.
            if (metricColl != null)
              metricColl.removeAllConditions();

          }
        }

        if (s_log.isInfoEnabled() && collItem != null &&
           metricColl != null)
        {
          s_log.info("PropagateTargetData: Adding a condition for " +
                     "collection item: " + collItem.getCollName() +
                     ", metricCollection: " + metricColl.getMetricName() +
                     ", condition: " + metricColumn);
        }

        // This key finds the saved attributes only when the agent had a condition on the same
        // column; otherwise the message is null and the other attributes fall back to the defaults
        // below.
        String conditionKey = collName + ':' + metricName +
            ':' + metricColumn;

	/* Add the message */
        String conditionMsg = (String) metricCollMessages.get(conditionKey);
        if (s_log.isInfoEnabled())
        {
          s_log.info("PropagateTargetData: Adding message: " +conditionMsg +
                     " for key: " + conditionKey);
        }

	/* Add the push condition property */
	Boolean pushCondition =
		(Boolean) metricCollPushConditions.get(conditionKey);
	// Not a previously existing condition: the push attribute defaults to false.
	if(pushCondition == null)
        {
          /* Not a previously existing condition: push attribute is false */
          pushCondition = new Boolean(false);
        }
        if (s_log.isInfoEnabled())
        {
          s_log.info("adding push attribute: "+
					pushCondition.booleanValue()+" for key: " + conditionKey);
        }

	/* Add the message nls id */
	String msgNlsId =
		(String) metricCollMsgNlsIds.get(conditionKey);
	// Not a previously existing condition: the NLS message id defaults to "".
	if(msgNlsId == null)
        {
          /* Not a previously existing condition: no nls message id */
          msgNlsId = "";
        }
	
	/*
	 * Add generate init clear property
	 */
	Boolean generateInitClearCond =
		(Boolean) metricCollInitClearConditions.get(conditionKey);
	// Conditions new to the agent get false for both the init-clear and no-clear-on-null flags.
	if(generateInitClearCond == null)
        {
          generateInitClearCond = new Boolean(false);
        }
	Boolean noClearOnNullCond =
		(Boolean) metricCollNoClearConditions.get(conditionKey);
	if(noClearOnNullCond == null)
        {
          noClearOnNullCond = new Boolean(false);
        }
        if (s_log.isInfoEnabled())
	{
          s_log.info("adding generateInitClear "+
		  "attribute: "+
		  generateInitClearCond.booleanValue()+" for key: " + conditionKey);
	}

	/* Build the command property */
        FixitJob fixitJobTmp = null;
        // fixitJob is never null here, since nulls were turned into ""; a blank value adds no
        // fixit job.
        if(fixitJob != null && fixitJob.trim().length() > 0)
        {
          if(s_log.isInfoEnabled())
          {
            s_log.info("PropagateTargetData: Adding " +
              "fixit job to condition");
          }

          // The fixit job is an OSCommand job whose COMMAND property holds the repository text.
          fixitJobTmp = new FixitJob(FIXIT_JOB_OS_COMMAND_KEY);
          Property commandProp = new Property(PROPERTY_NAME_COMMAND_KEY, 0);
          commandProp.setContents(fixitJob);
          fixitJobTmp.addProperty(commandProp);
        }

        /* Create the new condition */
        Condition newCondition = new Condition();
        // Threshold values, operator and occurrence count come from the row; message and flags
        // come from the recorded agent condition or the defaults.
        newCondition.setColumnName(metricColumn);
        newCondition.setWarning(warnThresh);
        newCondition.setCritical(critThresh);
        newCondition.setOperator(operator);
        newCondition.setOccurrence(occurences);

        if (fixitJobTmp != null)
          newCondition.setFixitJob(fixitJobTmp);

        newCondition.setMessage(conditionMsg);

        newCondition.setMessageNLSID(msgNlsId);
        newCondition.setIsPushCondition(pushCondition);
	newCondition.setGenerateInitClear(generateInitClearCond);
        newCondition.setNoClearOnNull(noClearOnNullCond);

        /* Add Key Columns to Condition or Key Value for KeyColumn */
        if (keyValue.trim().length() > 0)
        {
					// A blank key_value adds no key columns. With more than one key part, the name
					// of part i is the i-th ';'-separated token of key_column and the value is key
					// part i; for example key_column "a;b" with parts "x","y" gives a=x and b=y. A
					// single key uses key_column and key_value as they stand.
					if(numKeys > 1)
					{
						for(int i = 0; i < numKeys; i++)
						{
							KeyColumn key = new KeyColumn();
              key.setName(getCompositeKeyPartValue(keyColumn, i + 1,
						                COMP_KEY_SEPARATOR));
              key.setValue(keyParts[i]);
              newCondition.addKeyColumn(key);
						}
					}
          else
					{
						KeyColumn key = new KeyColumn();
						key.setName(keyColumn);
            key.setValue(keyValue);
            newCondition.addKeyColumn(key);
					}
        }

        /* Add condition to this metric collection */
        if (metricColl != null)
        {
          // A condition with no matching metric collection on the agent is dropped.
          metricColl.addCondition(newCondition);
        }
      }
    }
    finally
    {
			// Closed in this order whether the loop finished or threw; the collection is then not
			// saved.
			JDBCUtil.close(rs);
      JDBCUtil.close(ps);
    }

    /* Save the target collection to the emd */

    if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData: Saving target collection to emd");

    // The returned array lists the items the agent rejected; updateThresholds turns a non-empty
    // result into an exception.
    results = emdClient.saveTargetCollection(targetColl);

    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: OUT saveThresholdsDataToEmd");

    return results;
  }

  /**
   * Get if the metric is UDM or not.
   * Returns false if metricName or metricColumn is null.
   */
  private static boolean isUDMMetric(String metricName, String metricColumn)
  {
    // metricColumn takes part only in this null check; the result depends on the metric name
    // alone.
    if (metricName == null || metricColumn == null)
     return false;

    boolean result = false;

    result = metricName.equals(UDM_METRIC_NAME);

    return result;
  }

  /**
   * Gets a part of a value of a composite key column
   */
  private static String getCompositeKeyPartValue(String keyValue,
    int keyPart, String separator)
  {
    // keyPart is 1-based; 0 or less gives "" because the loop does not run.
    if(keyValue == null || keyValue.trim().length() == 0)
      return "";

    // StringTokenizer skips empty tokens, so "a;;b" part 2 is "b", not "".
    StringTokenizer st = new StringTokenizer(keyValue,separator);
    String ret = "";
    try
    {
      // Asking for more parts than there are tokens throws NoSuchElementException, which is caught
      // and gives "".
      for(int i=0; i<keyPart; i++)
        ret = (String)st.nextElement();
    }
    catch(Exception e)
    {
      //if it fails, then return empty string
      ret = "";
    }

    return ret;
  }


  /**
   * Updates Properties at the agent
   */

  private void updateProperties(Connection conn,
		                            EMDClient emdClient,
		                            String dataSetGuid,
		                            String targetName,
		                            String targetType
		                           )
     throws SQLException,
            CommException,
            OperationException,
            NoSuchTargetException

  {
    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: IN updateProperties");

    TargetInstance targetInstance = null;
    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: Getting target instance with name " +
                 targetName + ":" + targetType + " on emd " +
                 emdClient.getEMDUrl());

    // The instance is fetched from the agent so new properties are added to those it already has.
    targetInstance = emdClient.getTarget(targetType, targetName);

    TargetProperties properties = targetInstance.getProperties();

    PreparedStatement ps  = null;
    ResultSet         rs  = null;

    try
    {
      ps   = conn.prepareStatement(getProperties);
      ps.setString(1, dataSetGuid);    //  Data Set GUID
      rs   = ps.executeQuery();

			while (rs.next())
      {
        String propName = rs.getString(1);
        String propType = rs.getString(2);
        String propValue = rs.getString(3);

        // Rows of any other property type are ignored.
        if (INSTANCE_PROPERTY.equals(propType))
        {
          if (s_log.isInfoEnabled())
            s_log.info("PropagateTargetData: adding property (" + propName +
              ", " + "********" + ")");

          // Values are not logged; the new property is static and typed INSTANCE.
          TargetProperty newProp =
             new TargetProperty(propName,
                                propValue,
                                INSTANCE_PROPERTY
                               );
          newProp.setDynamic(false);
          properties.setProperty(newProp);
        }
      }

      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData: Saving target instance to emd");

      // The save runs inside the try, so a failed save still closes the statement and result set;
      // it runs even when no rows matched.
      emdClient.saveTarget(targetInstance, true);
		}

    finally
    {
      // Closed only when created, since prepareStatement or executeQuery may have thrown first.
      if (rs != null)
      {
        JDBCUtil.close(rs);
      }

      if (ps != null)
      {
        JDBCUtil.close(ps);
      }
    }

    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: OUT updateProperties");
  }


  /**
   * Gets the target guid for a specified target
   */
  private String getTargetGuid(Connection conn, String name, String type)
     throws SQLException
  {
    // Stays null when no target has this name and type; only the first matching row is read.
    String targetGuid = null;

    PreparedStatement ps = null;
    ResultSet         rs = null;

    try
    {
      ps = conn.prepareStatement(getTargetGuid);
      ps.setString(1, name);
      ps.setString(2, type);

      rs = ps.executeQuery();

      if (rs.next())
      {
        targetGuid = rs.getString(rs.findColumn("target_guid"));
      }
    }

    finally
    {
			JDBCUtil.close(rs);
      JDBCUtil.close(ps);
    }

    return targetGuid;
  }

  /**
   * Gets the agent guid for the current execution of a specified operation.
   */
  private String getAgentGuidForExecution(Connection conn, String opGuid,
                                          String targetGuid, String execId)
     throws SQLException
  {
    // Null when no details row matches this operation, target and execution.
    String agentGuid = null;

    PreparedStatement ps = null;
    ResultSet         rs = null;

    try
    {
      ps = conn.prepareStatement(getAgentGuidForExecution);
      ps.setString(1, opGuid);
      ps.setString(2, targetGuid);
      ps.setString(3, execId);

      rs = ps.executeQuery();

      if (rs.next())
      {
        agentGuid = rs.getString(rs.findColumn("agent_guid"));
      }
    }

    finally
    {
			JDBCUtil.close(rs);
      JDBCUtil.close(ps);
    }

    return agentGuid;
  }

  /**
   * Gets the URL of the specified agent
   */
  private String getEmdUrl(Connection conn, String agentGuid)
     throws SQLException
  {
    // Null when no mgmt_targets row has the agent GUID.
    String emdUrl = null;

    PreparedStatement ps = null;
    ResultSet         rs = null;

    try
    {
      ps = conn.prepareStatement(getEmdUrl);
      ps.setString(1, agentGuid);

      rs = ps.executeQuery();

      if (rs.next())
      {
        emdUrl = rs.getString(rs.findColumn("emd_url"));
      }
    }

    finally
    {
			JDBCUtil.close(rs);
      JDBCUtil.close(ps);
    }

    return emdUrl;
  }

  /**
   * Updates the execution id and status of the operation details
   * for the specified target and agent, and commits
   */
  private int updateExecutionIdStatus(Connection conn, String execId,
                                      int status, String operationGuid,
                                      String targetGuid, String agentGuid)
     throws SQLException
  {
    // Rows updated by the statement; the call sites below do not read it.
    int rowsUpdated = 0;

    PreparedStatement ps = null;

    try
    {
      ps = conn.prepareStatement(updateExecutionIdStatus);
      ps.setString(1, execId);
      ps.setInt(2, status);
      ps.setString(3, operationGuid);
      ps.setString(4, targetGuid);
      ps.setString(5, agentGuid);

      rowsUpdated = ps.executeUpdate();

      // Committed at once so the status is stored even if later steps throw; this commits any
      // other pending work on the connection too.
      conn.commit();
    }

    finally
    {
      JDBCUtil.close(ps);
    }

    return rowsUpdated;
  }

  /**
   * Performs the bulk of the command logic
   */
  private String propagateTargetData(Connection conn, String executionId,
                                     String operationGuid,
                                     String targetName,
                                     String targetType)
     throws SQLException,
            CommException,
            OperationException,
            NoSuchTargetException,
            SAXException,
            SetCollectionException
  {
    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: IN propagateTargetData");

    // A missing target returns a message instead of throwing, and no status is written, since
    // there is no target GUID to key it.
    String targetGuid = getTargetGuid(conn, targetName, targetType);

    if (targetGuid == null)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData: Could not get information " +
                   "about target: " + targetName + ":" + targetType);

      String errMsg = "The target " + targetName + ":" + targetType +
                      " does not exist";

      return errMsg;
    }

    // A missing agent GUID likewise returns a message without a status update.
    String agentGuid = getAgentGuidForExecution(conn, operationGuid,
                                                targetGuid, executionId);

    if (agentGuid == null)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData: Could not get agent guid for " +
                   "current execution of target: " + targetName + ":" +
                   targetType);

      String errMsg = "Failed to get agent guid for current execution of " +
                      "target " + targetName + ":" + targetType;

      return errMsg;
    }

    // Marked executing before the agent is contacted; every later path replaces this status before
    // returning or throwing.
    updateExecutionIdStatus(conn, executionId, STATUS_EXECUTING,
                            operationGuid, targetGuid, agentGuid);

    String emdUrl = getEmdUrl(conn, agentGuid);

    if (emdUrl == null)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData: Could not get URL of agent " +
                   "guid: " + agentGuid);

      // Here the target and agent are known, so the failure is recorded before the message is
      // returned.
      updateExecutionIdStatus(conn, executionId, STATUS_FAILED,
                              operationGuid, targetGuid, agentGuid);

      String errMsg = "The URL of agent guid " + agentGuid +
                      " does not exist";

      return errMsg;
    }

    // One client serves every data set of this operation.
    EMDClient emdClient = EMDClient.createRemoteEMDClient(emdUrl);

    PreparedStatement ps  = null;
    ResultSet         rs = null;

    try
    {
      if (s_log.isInfoEnabled())
         s_log.info("PropagateTargetData: getting data set guids for " +
                    "current operation");

      ps   = conn.prepareStatement(getDataSetGuids);
      ps.setString(1, operationGuid);
      rs = ps.executeQuery();

      while (rs.next())
      {
        String dataSetGuid = rs.getString(1);
        int    dataSetType = rs.getInt(2);

        // Data sets are handled in the order the query returns them; a failure stops the loop and
        // later data sets are not sent.
        switch(dataSetType)
        {
        case THRESHOLDS:
          updateThresholds(conn, emdClient, dataSetGuid, targetName, targetType);
          break;

        case PROPERTIES:
          updateProperties(conn, emdClient, dataSetGuid, targetName, targetType);
          break;

        case CREDENTIALS:
          updateCredentials(conn, emdClient, dataSetGuid, targetName, targetType);
          break;
        }
      }
    }

    catch (SQLException e)
    {
      /* On errors that don't cause the operation to fail, set the execution id
       * status back to scheduled
       */

      updateExecutionIdStatus(conn, executionId, STATUS_SCHEDULED,
                              operationGuid, targetGuid, agentGuid);

      // The status is written before the rethrow; if that update itself throws, its SQLException
      // takes the place of e.
      throw e;
    }

    catch (CommException e)
    {
      /* On errors that don't cause the operation to fail, set the execution id
       * status back to scheduled
       */

      updateExecutionIdStatus(conn, executionId, STATUS_SCHEDULED,
                              operationGuid, targetGuid, agentGuid);

      throw e;
    }

    catch (OperationException e)
    {
      /* On errors that cause the operation to fail, set the execution id
       * status to failed
       */

      updateExecutionIdStatus(conn, executionId, STATUS_FAILED,
                              operationGuid, targetGuid, agentGuid);

      throw e;
    }

    catch (NoSuchTargetException e)
    {
      /* On errors that cause the operation to fail, set the execution id
       * status to failed
       */

      updateExecutionIdStatus(conn, executionId, STATUS_FAILED,
                              operationGuid, targetGuid, agentGuid);

      throw e;
    }

    catch (SAXException e)
    {
      /* On errors that cause the operation to fail, set the execution id
       * status to failed
       */

      updateExecutionIdStatus(conn, executionId, STATUS_FAILED,
                              operationGuid, targetGuid, agentGuid);

      throw e;
    }

    catch (SetCollectionException e)
    {
      /* On errors that cause the operation to fail, set the execution id
       * status to failed
       */

      updateExecutionIdStatus(conn, executionId, STATUS_FAILED,
                              operationGuid, targetGuid, agentGuid);

      throw e;
    }

    finally
    {
			// Closed after any catch block has run, whether the loop ended or threw.
			JDBCUtil.close(rs);
      JDBCUtil.close(ps);
    }

    // Completed is written only when every data set was sent without an exception.
    updateExecutionIdStatus(conn, executionId, STATUS_COMPLETED, operationGuid,
                            targetGuid, agentGuid);

    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: OUT propagateTargetData");

    // Null tells executeCommand that no error message needs to be written.
    return null;
  }

  /**
   * Parses runtime parameters from "params".  Returns 0 if successful, or an
   * error code if the parameters are invalid or insufficient.  Any user
   * friendly error message to be outputted to the console is placed in
   * "outputMsg"
   */
  private int validateRuntimeParameters(HashMap params, String[] outputMsg)
  {
    // Get the operation guid
    m_operationGuid = CommandHelper.getStringParam(params, OPERATIONGUID_PARAM, outputMsg);
    // Returns 1 at the first missing parameter; the later fields keep their old values, and
    // outputMsg is passed on to CommandHelper.
    if (m_operationGuid == null)
       return 1;

    // Get the target name
    m_targetName = CommandHelper.getStringParam(params, TARGETNAME_PARAM, outputMsg);
    if (m_targetName == null)
       return 1;

    // Get the target type
    m_targetType = CommandHelper.getStringParam(params, TARGETTYPE_PARAM, outputMsg);
    if (m_targetType == null)
       return 1;

    return 0;
  }

  /*
   * CommandExecutor methods
   */

  public int[] executeCommand(String cmdXml, HashMap params, CommandManager mgr)
  {
    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: IN executeCommand");

    // One-element array used as an output parameter for the validation message.
    String[] errMsg = new String[1];
    int execStatus = validateRuntimeParameters(params, errMsg);
    if (execStatus > 0)
    {
       CommandHelper.writeOutput(mgr, errMsg[0]);
       if (s_log.isInfoEnabled())
         s_log.info("PropagateTargetData: Aborting, insufficient params");

       // A failed validation returns before any connection is taken.
       return new int[]{3, execStatus};
    }

    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: validated parameters");

    Connection conn = null;

    try
    {
      // The connection is taken from the command manager and closed on every path below.
      conn = mgr.getConnection();

      String excErrMsg =
        propagateTargetData(conn, mgr.getExecutionId(), m_operationGuid,
                            m_targetName, m_targetType);

      // Every returned message (missing target, missing agent GUID or missing agent URL) gives the
      // same result pair, with TARGET_NOT_EXIST as its second value.
      if (excErrMsg != null)
      {
        // Closed and set to null here so the finally block does not close it again.
        JDBCUtil.close(conn);
        conn = null;

        CommandHelper.writeOutput(mgr, excErrMsg);

        return new int[]{5, TARGET_NOT_EXIST };
      }
    }

    catch (SQLException e)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData:", e);

      JDBCUtil.close(conn);
      conn = null;

      // Each exception type maps to its own fixed result pair, and its message is written to the
      // command output.
      CommandHelper.writeOutput(mgr, e.getMessage());

      return new int[]{3, 7};
    }

    catch (CommException e)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData:", e);

      JDBCUtil.close(conn);
      conn = null;

      CommandHelper.writeOutput(mgr, e.getMessage());

      return new int[]{4, 5};
    }

    catch (NoSuchTargetException e)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData:", e);

      JDBCUtil.close(conn);
      conn = null;

      CommandHelper.writeOutput(mgr, e.getErrMsg());

      return new int[]{5, TARGET_NOT_EXIST };
    }

    catch (OperationException e)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData:", e);

      JDBCUtil.close(conn);
      conn = null;

      CommandHelper.writeOutput(mgr, e.getErrMsg());

      return new int[]{5, 5};
    }

    catch (SAXException e)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData:", e);

      JDBCUtil.close(conn);
      conn = null;

      CommandHelper.writeOutput(mgr, e.getMessage());

      return new int[]{5, 5};
    }

    catch (SetCollectionException e)
    {
      if (s_log.isInfoEnabled())
        s_log.info("PropagateTargetData:", e);

      JDBCUtil.close(conn);
      conn = null;

      CommandHelper.writeOutput(mgr, e.getMessage());

      return new int[]{5, 5};
    }

    finally
    {
      // Reached on success or on an unchecked exception, when no catch block has closed the
      // connection.
      if (conn != null)
        JDBCUtil.close(conn);
    }

    if (s_log.isInfoEnabled())
      s_log.info("PropagateTargetData: successful");

    // All data sets were propagated and the execution was marked completed.
    return new int[]{5, 0};
  }
}
