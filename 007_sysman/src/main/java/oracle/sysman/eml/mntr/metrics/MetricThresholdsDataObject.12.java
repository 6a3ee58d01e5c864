package oracle.sysman.eml.mntr.metrics;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;
import org.xml.sax.SAXException;

public class MetricThresholdsDataObject implements Constants
{

  /**
   * Positions 17 to 21 of the 22-slot threshold row hold key parts 1 to 5, in that order.
   */
  public static final int[]       METRIC_THR_DATA_OBJ_KEY_PART_IDX =
  {
     17, 18, 19, 20, 21
  };


  /**
   * Failures come back as the return value rather than being thrown; null means success, or that
   * no thresholds were cached. Missing source or destination names in the single-target case still
   * throw a RuntimeException.
   */
  private static Exception copyThresholdsTo(
      PageInfo pi,
      GenDataObjectList targetList,
      DictionaryData dd)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.copyThresholdsTo(): IN");



    // get the request, session and the servlet context
    HttpServletRequest request = pi.getServletRequest();
    HttpSession session        = request.getSession();
    ServletContext context     = pi.getServletContext();

    // source target of the copy
    String targetName = request.getParameter("target");
    String targetType = request.getParameter("type");




    // get the resource bundle
    ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    // get cache name of the thresholds object info
    String cacheName = getEditThresholdsObjArrayCacheName(targetName, targetType);

    // get the thresholds object array
    DictionaryData cachedDD = (DictionaryData) getCachedObject(context, session, cacheName);
    // The edited thresholds live only in the session or context cache, so without them nothing can
    // be copied.
    if (cachedDD == null)
      return (new Exception(rb.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG")));

    // get the actual thresholds values
    Object [][] thrObjArray = (Object[][])cachedDD.selectValue(null, "editThresholdsObjArray");

    // No cached thresholds means nothing to copy, and this counts as success.
    if (thrObjArray == null)
      return null;


    // get the target array
    int targetArraySize = targetList.getMax();

    String []   targetNames = new String[targetArraySize];
    int []      copyMode    = new int[targetArraySize];
    // Each row is a name and type pair, and every destination gets the source target's type.
    String [][] jobTarget   = new String[targetArraySize][2];


    /*
     * Copy mode per target:
     *
     * 0 = Copy All
     * 1 = Copy Common
     */
    int targetCopyMode = -1;

    for (int i=0; i<targetArraySize; i++)
    {

      // get each element in the target list
      DictionaryData actualDD = (DictionaryData) targetList.getActualItem(i);

      // store target names, radio and check button values
      String   tName    = (String) actualDD.selectValue(null, "targetName");
      Boolean  cmnCp    = (Boolean) actualDD.selectValue(null, "selectCopyCommon");
      Boolean  allCp    = (Boolean) actualDD.selectValue(null, "selectCopyAll");

      // when neither mode is selected the previous target's mode is kept
      int tCopyMode     = targetCopyMode;


      /*
       * Copy all thresholds only when copy all is selected and copy common
       * is not; copy common only in the opposite case.
       */
      if (allCp.equals(Boolean.TRUE) && cmnCp.equals(Boolean.FALSE))
      {
        tCopyMode = 0;
      }
      else
      if (allCp.equals(Boolean.FALSE) && cmnCp.equals(Boolean.TRUE))
      {
        tCopyMode = 1;
      }



      // When both or neither box is ticked, the mode from the previous row is kept; on the first
      // row that leaves -1.
      copyMode[i] = tCopyMode;
      targetNames[i] = tName;

      jobTarget[i][0] = tName;
      jobTarget[i][1] = targetType;

      // carry the mode over to the next target
      targetCopyMode = tCopyMode;

    }



    Exception       ex = null;



    boolean dbCommit = false;

    int applicable = 0;
    ResultSet ors = null;
    OracleCallableStatement cs = null;


    OracleConnection c = null;
    // With zero destinations the else branch runs with empty arrays.
    if (targetArraySize == 1) {
        // only one destination target: copy through emd_mntr_baseline.copy_thresholds(),
        // which also returns the copied threshold rows and the non-applicable metrics
        String source_target_name0 = targetName;
        String source_target_type0 = targetType;
        String target_name0 = targetNames[0];
        String target_type0 = targetType;
        // This is thrown, not returned, so it bypasses the caller's error return.
        if (source_target_name0 == null || source_target_type0 == null || target_name0 == null)
            throw new RuntimeException("insufficient data for copy thresholds ...");
        GenDataObjectList metricList = new GenDataObjectList(false);
        try
        {
            c = (OracleConnection)((ConnectionService)ServiceUtil.getService(context, ConnectionService.class.getName())).getConnection(request);
            ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("MGMT_METRIC_THR_OBJ_ARRAY", (OracleConnection)c);
            oracle.sql.ARRAY in = new oracle.sql.ARRAY(arrayDesc, (OracleConnection)c, thrObjArray);
            arrayDesc = ArrayDescriptor.createDescriptor("MGMT_JOB_TARGET_LIST", (OracleConnection)c);
            oracle.sql.ARRAY jTarget = new oracle.sql.ARRAY(arrayDesc, (OracleConnection)c, jobTarget);
            arrayDesc = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", (OracleConnection)c);
            oracle.sql.ARRAY copyMode0 = new oracle.sql.ARRAY(arrayDesc, (OracleConnection)c, copyMode);
            // Parameter 7 is a ref cursor (OracleTypes.CURSOR is -10), 8 and 9 are string arrays
            // (Types.ARRAY is 2003), and 10 is a number (Types.NUMERIC is 2).
            cs = (OracleCallableStatement)((OracleConnection)c).prepareCall("begin emd_mntr_baseline.copy_thresholds(?,?,?,?,?,?,?,?,?,?); end; ");
            cs.clearParameters();
            cs.setString(1, source_target_name0);
            cs.setString(2, source_target_type0);
            cs.setString(3, target_name0);
            cs.setString(4, target_type0);
            cs.setARRAY(5, in);
            // Only the first destination's copy mode is passed, since there is exactly one
            // destination.
            cs.setInt(6, copyMode[0]);
            cs.registerOutParameter(7, -10);
            cs.registerOutParameter(8, 2003, "SMP_EMD_STRING_ARRAY");
            cs.registerOutParameter(9, 2003, "SMP_EMD_STRING_ARRAY");
            cs.registerOutParameter(10, 2);
            cs.execute();

            // read the copied threshold rows
            ors = cs.getCursor(7);
            Vector ignoredNames = new Vector();
            while (ors != null && ors.next())
            {
              // Slots 0 to 16 take the named columns and slots 17 to 21 the key parts, 22 in all.
              Object [] thrObj = new Object[22];
              String metric_name = ors.getString(ors.findColumn("metric_name"));
              String metric_column = ors.getString(ors.findColumn("metric_column"));
              int metric_type = ors.getInt(ors.findColumn("metric_type"));
              String key_column = ors.getString(ors.findColumn("key_column"));
              String coll_name = ors.getString(ors.findColumn("coll_name"));
              String key_value = ors.getString(ors.findColumn("key_value"));
              int eval_order = ors.getInt(ors.findColumn("eval_order"));
              String warning_threshold = ors.getString(ors.findColumn("warning_threshold"));
              String critical_threshold = ors.getString(ors.findColumn("critical_threshold"));
              int warning_operator = ors.getInt(ors.findColumn("warning_operator"));
              int critical_operator = ors.getInt(ors.findColumn("critical_operator"));
              int num_occurences = ors.getInt(ors.findColumn("num_occurences"));
              String fixit_job = ors.getString(ors.findColumn("fixit_job"));
              int numKeys = ors.getInt(ors.findColumn("num_keys"));
              String[] keyParts = new String[5];
              for (int i = 0; i < 5; i++)
              {
                // This reads the columns key_part1_value through key_part5_value; a null part
                // becomes "".
                keyParts[i] = ors.getString(ors.findColumn("key_part" + (i + 1) + "_value"));
                if (keyParts[i] == null)
                {
                  keyParts[i] = "";
                }
              }
              
              String metricGUID = ors.getString(ors.findColumn("metric_guid"));
              String targetGUID = ors.getString(ors.findColumn("target_guid"));

              // user defined metrics are skipped
              if (isUDMMetric(metric_name, metric_column)) 
              {
                m_log.debug("udm metric found, so continuing ...");
                continue;
              } 
              else if (isResponseStatusMetric(metric_name, metric_column))
              {
                if (m_log.isDebugEnabled())
                  m_log.debug("response status metric found so continuing ...");
                // Response status rows go to the cache with the cursor on the current row, and are
                // left out of the rows saved below.
                cacheResponseStatusMetric(null, context, session, targetName, targetType, targetGUID, ors);
                continue;
              }

              if (metric_name == null)
              {
                metric_name = "";
              }
              if (metric_column == null)
              {
                metric_column = "";
              }
              if (key_column == null)
              {
                key_column = "";
              }              
              // A blank collection name falls back to the metric name.
              if (coll_name == null || coll_name.trim().length() == 0)
              {
                coll_name = metric_name;
              }              
              if (key_value == null)
              {
                key_value = "";
              }
              if (warning_threshold == null)
              {
                warning_threshold = "";
              }
              if (critical_threshold == null)
              {
                critical_threshold = "";
              }
              if (fixit_job == null)
              {
                fixit_job = "";
              }
              if (metricGUID == null)
              {
                metricGUID = "";
              }
              if (targetGUID == null)
              {
                targetGUID = "";
              }
              
              // treat a NotDefined threshold as ""
              if (warning_threshold.equals("NotDefined"))
              {
                warning_threshold = "";
              }
              if (critical_threshold.equals("NotDefined"))
              {
                critical_threshold = "";
              }

              // derive whether there is or not a key value column
              int hasKeyValue = 0;

              // hasKeyValue is 1 only when the key column has non-blank text, so "  " gives 0.
              if ((key_column != null && key_column.trim().length() > 0))
              {
                hasKeyValue = 1;
              }

              // the GUIDs are stored as RAW values
              RAW metricGUID_JDBC = null;
              RAW targetGUID_JDBC = null;

              // The GUID text is turned into ASCII bytes for the RAW value.
              metricGUID_JDBC = new RAW(StringUtil.asciiStringToByteArray(metricGUID));

              targetGUID_JDBC = new RAW(StringUtil.asciiStringToByteArray(targetGUID));



              // create the threshold object for the current row and add it to the threshold
              // objects' vector
              thrObj[0] = metric_name;
              thrObj[1] = metric_column;
              thrObj[2] = new Integer(metric_type);
              thrObj[3] = key_column;
              thrObj[4] = coll_name;
              thrObj[5] = key_value;
              thrObj[6] = new Integer(eval_order);
              thrObj[7] = new Integer(num_occurences);
              thrObj[8] = fixit_job;
              thrObj[9] = warning_threshold;
              thrObj[10] = critical_threshold;
              thrObj[11] = new Integer(warning_operator);
              thrObj[12] = new Integer(critical_operator);
              thrObj[13] = new Integer(hasKeyValue);
              thrObj[14] = metricGUID_JDBC;
              thrObj[15] = targetGUID_JDBC;
              thrObj[16] =  new Integer(numKeys);
              for (int i = 0; i < 5; i++)
              {
                thrObj[METRIC_THR_DATA_OBJ_KEY_PART_IDX[i]] = keyParts[i];
              }
              
              ignoredNames.addElement(thrObj);
            }
            
            // Only rows that survived the skips above are copied here, each a 22-slot array.
            Object[][] thrObjArr = new Object[ignoredNames.size()][22];
            for (int i = 0; i < ignoredNames.size(); i++)
            {
              thrObjArr[i] = (Object[])ignoredNames.elementAt(i);
            }
            // collect the metrics that do not apply to the destination target
            String mm[] = (String [])cs.getARRAY(8).getArray();
            // Both arrays are indexed by position in mm, so the two out arrays must be the same
            // length.
            String tt[] = (String [])cs.getARRAY(9).getArray();
            for (int i = 0; i < mm.length; i++) {
                DictionaryData metricDD = new DictionaryData();

                String m = mm[i];
                String t = tt[i];
                if (m == null || m.trim().length() == 0)
                    m = "";
                if (t == null || t.trim().length() == 0)
                    t = "";
                // Each entry is the two values joined by one space, with blanks shown as "".
                metricDD.put("nonApplicableMetric", m + " " + t);
                metricList.addItem(metricDD);
            }
            dd.put("metricList", metricList);

            // if the thresholds apply, run mgmt_target_update.copy_metric_thresholds
            applicable = cs.getInt(10);
            if (applicable == 1) {
                // cs now points to the second statement, so the finally block closes this one.
                cs = (OracleCallableStatement)((OracleConnection)c).prepareCall("begin mgmt_target_update.copy_metric_thresholds(?,?,?,?,?,?); end; ");
                cs.clearParameters();
                cs.setString(1, source_target_name0);
                cs.setString(2, source_target_type0);
                cs.setARRAY(3, in);
                cs.setARRAY(4, jTarget);
                cs.setARRAY(5, copyMode0);
                // The last argument is 0 here and 1 in the multi-target branch.
                cs.setInt(6, 0);
                cs.execute();
            }

      // make sure that set collections are done successfully.  Otherwise
      // the database transaction will not be committed
      boolean scDone = false;

      SetCollectionException[] scException = null;

      CommException commEx = null;
      NoSuchTargetException targetEx = null;
      SAXException saxEx = null;
      SQLException sqlEx = null;
      
      try
      {

        // The rows are saved to the agent before any commit, so database changes are kept only
        // when this succeeds.
        scException = saveThresholdsDataToEmd(context, request, session, target_name0, target_type0, thrObjArr);
      }
      catch (CommException ce)
      {
        commEx = ce;
      }
      catch (NoSuchTargetException ntx)
      {
        targetEx = ntx;
      }
      catch (SAXException ox)
      {
        saxEx = ox;
      }
      catch (SQLException sq)
      {
        sqlEx = sq;
      }

      // throw the first failure
      if ((scException != null && scException.length != 0)
            || commEx != null || targetEx != null || saxEx != null || sqlEx != null)
      {
        scDone = false;

        // Set collection failures win over the other caught exceptions. All failed item names go
        // into one exception, separated by spaces, for example "a b c".
        if (scException != null && scException.length > 0)
        {
          String scExName = "";
          int scExLen = scException.length;
          
          if (m_log.isDebugEnabled())
          {
            m_log.debug("scException.length: " + scException.length);                    
          }
              
          for (int i = 0; i < scExLen; i++)
          {
            scExName += scException[i].getItemName();
            
            // append a blank if not the end of array
            if (i < (scExLen - 1))
            {
              scExName += " ";
            }
            
            if (m_log.isDebugEnabled())
            {
              m_log.debug(i + ": " + "errMsg: " + scException[i].getMessage()
                    + ", item name: " + scException[i].getItemName());            
            }
          }

          // prepare the error message
          String scExErrMsgKey = "EDIT_THRESHOLDS_EMD_SC_EX_ERR_MSG";            

          String scExErrMsg = rb.getString(scExErrMsgKey);
          
          if (m_log.isDebugEnabled())
          {
              m_log.debug("set collection occurred: "
                    + "errMsg: " + scExErrMsg                    
                    + ", item names: " + scExName);
          }

          // create only one exception for all item names
          throw new SetCollectionException(scExName, scExErrMsg);
        }
        else if (commEx != null)
        {
          throw commEx;
        }
        else if (targetEx != null)
        {
          throw targetEx;
        }
        else if (saxEx != null)
        {
          throw saxEx;
        }
        else if (sqlEx != null)
        {
          throw sqlEx;
        }


      }
      else
      {
        // This branch is the only way to reach the commit below, since every failure path above
        // throws.
        scDone = true;
      }

            // commit only when the set collections were done successfully
            if (scDone)
              c.commit();

            // set flag to indicate commit happened to true and thus DB was updated
            dbCommit = true;
        }
        catch (Exception e)
        {
            // Every failure, including those rethrown above, is logged and returned instead of
            // propagated.
            ex = (Exception)e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            // without a commit all DB updates are rolled back
            if (!dbCommit)
            {
              m_log.debug("exception occurred while saving the thresholds data and so not committing ...");

              // Any failure, including one on the agent side, rolls back the threshold updates
              // from both procedure calls.
              JDBCUtil.forceTransactionRollback(c);
              
            }

            // The connection is closed only after any rollback has run.
            JDBCUtil.close(c, cs);
            JDBCUtil.close(ors);

        }
    }
    else {
        // several destination targets: copy through mgmt_target_update.copy_metric_thresholds
        // with the per-target copy modes

        try {
            // With several destinations, only the procedure call is made; no rows are read back
            // and nothing is saved to the agent.
            c = (OracleConnection)((ConnectionService)ServiceUtil.getService(context, ConnectionService.class.getName())).getConnection(request);

            ArrayDescriptor arrayDesc = ArrayDescriptor.createDescriptor("MGMT_METRIC_THR_OBJ_ARRAY", (OracleConnection)c);
            oracle.sql.ARRAY in = new oracle.sql.ARRAY(arrayDesc, (OracleConnection)c, thrObjArray);
            arrayDesc = ArrayDescriptor.createDescriptor("MGMT_JOB_TARGET_LIST", (OracleConnection)c);
            oracle.sql.ARRAY jTarget = new oracle.sql.ARRAY(arrayDesc, (OracleConnection)c, jobTarget);
            arrayDesc = ArrayDescriptor.createDescriptor("SMP_EMD_INTEGER_ARRAY", (OracleConnection)c);
            oracle.sql.ARRAY copyMode0 = new oracle.sql.ARRAY(arrayDesc, (OracleConnection)c, copyMode);

            cs = (OracleCallableStatement)((OracleConnection)c).prepareCall("begin mgmt_target_update.copy_metric_thresholds(?,?,?,?,?,?); end; ");
            cs.clearParameters();
            cs.setString(1, targetName);
            cs.setString(2, targetType);
            cs.setARRAY(3, in);
            cs.setARRAY(4, jTarget);
            cs.setARRAY(5, copyMode0);
            // Each destination uses its own mode from copyMode0, not a single shared mode.
            cs.setInt(6, 1);
            cs.execute();
            dbCommit = true;
            c.commit();

        }catch (Exception e) {
            ex = (Exception)e;
            m_log.error(e.getMessage(), e);
        }
        finally
        {
            // without a commit all DB updates are rolled back
            if (!dbCommit)
            {
              if (m_log.isDebugEnabled())
              {
                m_log.debug("Exception occurred while submitting job, rolling back transaction");
              }
              JDBCUtil.forceTransactionRollback(c);
            }
            JDBCUtil.close(c, cs);
        }
    }    

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.copyThresholdsTo(): OUT");           
    }


    // Null unless a step above caught an exception.
    return (ex);
  }



}
