package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdbc.JDBCUtil;

public class MetricThresholdsDataObject implements Constants
{
  /**
   * Loads the thresholds of one target from the repository and builds the edit table in
   * actualItems. A metric's first row gives its parent node, or a parent plus one key-value child.
   * Its later rows add key-value children, each followed by one default-key child. Results and
   * flags go into returnData and into the page cache that the save path reads.
   */
  private static void getRepThrData(BajaContext bCtx, Page request, 
                                    DictionaryData returnData, 
                                    GenDataObjectList actualItems, 
                                    boolean callForSave, 
                                    HashMap bodVals, 
                                    String curType)                                 
  {
    
    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getRepThrData(): IN");

    OracleConnection oConn = null;
    OracleCallableStatement oCs = null;
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(bCtx, oracle.sysman.emSDK.svc.conn.ConnectionService.class.getName());
    Exception exception = null;
    
    String node = "";
    int rwIdx = 0;
    ResultSet result = null;
    HttpServletRequest httpServletRequest = bCtx.getServletRequest();        
    ResourceBundle bundle = NLSUtil.getBundle(oracle.sysman.resources.MntrResourceBundle.class.getName(), httpServletRequest);        
    
    DictionaryData levelOne = null;
    DictionaryData levelTwo = null;
    DictionaryData roData = null;
    
    String typeGuid = "";
    String metricGuid = "";
    int parentCnt = 0;
    int singleSelectionIndex = -1;
    int rowId = 0;
    long start = 0L;
    long end = 0L;    
    int totalKeys = 0;
    Object mntrHeaderData = null;
    String targetName = request.getProperty("target");        
    String targetType = request.getProperty("type");
    HashMap metricThrToDefMap = new HashMap();
    
    // we will be caching all the getMetricThresholdData output dataset
    String editMetricThresholdsPageCacheName = getEditMetricThresholdsPageCacheName(request);
    DictionaryData pageCachedData = (DictionaryData)getCachedObject(bCtx, editMetricThresholdsPageCacheName);
    if(pageCachedData == null)
      pageCachedData = new DictionaryData();    
    
    try 
    {
      Set keyOnlyMetrics = Collections.EMPTY_SET;
      
      if("oracle_database".equals(targetType)) 
      {
        
        // Reuses the key-only set cached on an earlier call. Only a missing value or the shared
        // EMPTY_SET causes a query. An empty HashSet from a query that found no rows is reused as
        // it is.
        keyOnlyMetrics = (Set) pageCachedData.selectValue(null, "keyOnlyMetricsList");        
        
        if(keyOnlyMetrics == null || keyOnlyMetrics == Collections.EMPTY_SET)
        {
          Connection keyOnlyConnection = null;
          PreparedStatement keyOnlyPreparedStatement = null;
          ResultSet keyOnlyResultSet = null;
        
          try
          {
            HashSet keyOnlyMetricsList = new HashSet();
            String keyOnlySql = "  SELECT DISTINCT met.metric_guid"+
                         "  FROM mgmt_metrics_ext met,"+
                         "       mgmt_targets tgt"+
                         " WHERE met.keyonly_thresholds = 'Y'"+
                         "  AND tgt.target_name= ? and tgt.target_type= ?"+
                         "  AND met.meta_ver = tgt.type_meta_ver"+
                         " AND (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = '' '')"+
                         " AND (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = '' '')"+
                         " AND (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = '' '')"+
                         " AND (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = '' '')"+
                         " AND (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = '' '')";
            
            // This query uses its own connection, closed in the finally below, before the main
            // call opens another.
            keyOnlyConnection = cs.getConnection(httpServletRequest);
            keyOnlyPreparedStatement = keyOnlyConnection.prepareStatement(keyOnlySql);
            keyOnlyPreparedStatement.clearParameters();
            keyOnlyPreparedStatement.setString(1, targetName);
            keyOnlyPreparedStatement.setString(2, targetType);
          
            keyOnlyResultSet = keyOnlyPreparedStatement.executeQuery();          
          
            while(keyOnlyResultSet.next())
              keyOnlyMetricsList.add(keyOnlyResultSet.getString(1));
            
            // If the query throws, keyOnlyMetrics keeps its old value and line 132 turns null into
            // EMPTY_SET. So a failed lookup is retried on the next call instead of being cached as
            // an empty result.
            keyOnlyMetrics = keyOnlyMetricsList;
            
          }
          catch(Exception ks)
          {
            m_log.error(ks.getMessage());
          }
          finally
          {
            JDBCUtil.close(keyOnlyResultSet);
            JDBCUtil.close(keyOnlyConnection, keyOnlyPreparedStatement);
          }
        } // end of if for keyOnlyMetrics == null || ==Collections.EMPTY_SET
          
        if(keyOnlyMetrics == null)
          keyOnlyMetrics = Collections.EMPTY_SET;
        
        // keep the key only metrics in the page cache
        pageCachedData.put("keyOnlyMetricsList", keyOnlyMetrics);          
      
      }      
      
      start = System.currentTimeMillis();
      // Parameters 1-4 are inputs, with 3 and 4 passed as null. Parameters 5-8 are outputs: type
      // guid, a privilege number, a baselineable flag string and the row cursor. Index p must
      // advance in the same order when the outputs are registered and when they are read back.
      String sql = "begin emd_mntr_baseline.get_metric_threshold_data(?,?,?,?,?,?,?,?); end;";                    
      oConn = (OracleConnection)cs.getConnection(httpServletRequest);
      oCs = (OracleCallableStatement)oConn.prepareCall(sql);
      oCs.clearParameters();
      oCs.setString(1, targetName);                 
      oCs.setString(2, targetType);        
      oCs.setString(3, null);        
      oCs.setString(4, null);        
      int p = 5;    
      oCs.registerOutParameter(p, Types.VARCHAR);
      p++;
      oCs.registerOutParameter(p, Types.NUMERIC);
      p++;
      oCs.registerOutParameter(p, Types.VARCHAR);
      p++;
      oCs.registerOutParameter(p, OracleTypes.CURSOR);    
      oCs.execute();    
      end = System.currentTimeMillis();
      p = 5;
      typeGuid = oCs.getString(p);
      p++;
      // Any nonzero value grants edit privilege, not just 1.
      if(oCs.getInt(p) != 0)
      {
        returnData.put("hasPriv", "true");
        pageCachedData.put("hasPriv", "true");
      }
      else
      {
        returnData.put("hasPriv", "false");
        pageCachedData.put("hasPriv", "false");
      }
      p++;
      // Boolean(String) is true only for "true" in any letter case. Null or any other text makes
      // isNotBaselineable "true".
      boolean bln = !new Boolean(oCs.getString(p)).booleanValue();
      returnData.put("isNotBaselineable", (new Boolean(bln)).toString());    
      p++;
      // This flag comes from the login, not from the procedure. p already points at parameter 8,
      // the cursor.
      if(LoginUtil.isUserPrivileged(bCtx))
      {
        returnData.put("hasSuperUserPriv", "true");
        pageCachedData.put("hasSuperUserPriv", "true");
      }
      else
      {
        returnData.put("hasSuperUserPriv", "false");
        pageCachedData.put("hasSuperUserPriv", "false");
      }
      result = oCs.getCursor(p);

      
      // get the generated metric resource bundle
      String genResBundleName = TargetMetricUtil.getGenResourceBundleName(httpServletRequest, targetType);
      ResourceBundle typeResBundle = null;      
      
      try
      {
        typeResBundle = NLSUtil.getBundle(genResBundleName, httpServletRequest);
      }
      catch(MissingResourceException re)
      {
        if(m_log.isDebugEnabled())
          m_log.debug(re.toString());       
      }
      
      // The extension bundle is tried only when the generated bundle could not be loaded. If
      // neither loads, labels stay as the repository column_label.
      if(typeResBundle == null)
      {
        // get the extension resource bundle if created
        String extResBundleName = TargetMetricUtil.getExtResourceBundleName(httpServletRequest, targetType);
        
        try
        {
          typeResBundle = NLSUtil.getBundle(extResBundleName, httpServletRequest);
        }
        catch(MissingResourceException re)
        {
          if(m_log.isDebugEnabled())
            m_log.debug(re.toString());          
        }        
      }

      mntrHeaderData = null;      
      
      // Rows of one metric must arrive next to each other. Grouping only checks whether the guid
      // differs from the previous row, so a second run of the same guid starts a new parent node.
      while(result != null && result.next()) 
      {      
        
        String mtGuid = result.getString(result.findColumn("metric_guid"));        
        // Definition fields are read only from the first row of each guid and reused for its later
        // rows. UDM metrics are never stored in the map, so each of their rows is read and skipped
        // again.
        MetricThrDefObj mtThrDef = (MetricThrDefObj)metricThrToDefMap.get(mtGuid);
        
        if(mtThrDef == null)
        {
          mtThrDef = new MetricThrDefObj();
          String mtName = result.getString(result.findColumn("metric_name"));
          
          // UDM metrics are not considered for edit thresholds
          if(isUDMMetric(mtName))
            continue;
          
          String mtCol = result.getString(result.findColumn("metric_column"));          
          String keyCol = result.getString(result.findColumn("key_column"));
          String colLbl = result.getString(result.findColumn("column_label"));
          int mType = result.getInt(result.findColumn("metric_type"));
          String collName = result.getString(result.findColumn("coll_name"));
          int warnOp = result.getInt(result.findColumn("warning_operator"));
          int critOp = result.getInt(result.findColumn("critical_operator"));
          int numOcc = result.getInt(result.findColumn("num_occurences"));
          int numKeys = result.getInt(result.findColumn("num_keys"));
          
          boolean isKeyOnly = false;          
          
          if(keyOnlyMetrics != null)
          {            
            isKeyOnly = keyOnlyMetrics.contains(mtGuid);           
          }
          
          String keyColLblStr = "";

          // use the localized column label if the resource bundle has one
          String colLblResId = result.getString(result.findColumn("column_label_nlsid"));
          String mtCollLbl = null;
          if(typeResBundle != null)
          {
            if(colLblResId != null)
            {
              try
              {
                mtCollLbl = typeResBundle.getString(colLblResId);
              }
              catch(MissingResourceException re)
              {
                if(m_log.isDebugEnabled())
                  m_log.debug(re.toString());
              }
            }
            
            if(mtCollLbl != null)
              colLbl = mtCollLbl;            
          }          
          
          // A null key column becomes "", so hasColumn and hasKey are both false for metrics
          // without keys.
          if(keyCol == null)
            keyCol = "";
          
          // The displayed operator comes from the warning operator only. The critical operator is
          // stored but not used for the label.
          String opStr = getOperatorUIString(warnOp, httpServletRequest);
          if(opStr == null)
            opStr = "";
          
          boolean hasCol = false;
          
          if(keyCol != null && keyCol.trim().length() > 0)
            hasCol = true;
          
          mtThrDef.metricGuid = mtGuid;
          mtThrDef.targetGuid = typeGuid;
          mtThrDef.metricName = mtName;
          mtThrDef.metricColumn = mtCol;
          mtThrDef.metricColumnLabel = colLbl;
          mtThrDef.metricType = mType;
          mtThrDef.keyColumn = keyCol;
          mtThrDef.hasColumn = hasCol;
          mtThrDef.collName = collName;
          mtThrDef.warningOperator = warnOp;
          mtThrDef.criticalOperator = critOp;
          mtThrDef.opString = opStr;
          mtThrDef.numOccurences = numOcc;
          mtThrDef.numKeys = numKeys;
          mtThrDef.keyOnly = isKeyOnly;                
          
          metricThrToDefMap.put(mtGuid, mtThrDef);          
        } 
        
        String mtName = mtThrDef.metricName;
        String mtCol = mtThrDef.metricColumn;
        String keyCol = mtThrDef.keyColumn;
        
        // UDM metrics are not considered for edit thresholds
        if(isUDMMetric(mtName, mtCol))
        {
          if(m_log.isDebugEnabled())
             m_log.debug("udm metric found, so continuing ...");
          continue;
        }          
        
        // response status metrics are cached instead of being added as rows
        if(isResponseStatusMetric(mtName, mtCol))
        {
          if(m_log.isDebugEnabled())
             m_log.debug("response status metric found, so caching this metric and continuing ...");
          
          // cache this metric so it stays unaltered when thresholds are saved
          cacheResponseStatusMetric(bCtx, null, null, targetName, targetType, typeGuid, result);
          continue;
        }
             
        String keyValue = result.getString(result.findColumn("key_value"));
        
        if(keyValue == null)
          keyValue = "";
        
        // rowId is 1-based and counts only rows that become table rows. Example: two unkeyed
        // metric rows come first, so the first keyed metric's first row gets rowId 3 and
        // singleSelectionIndex 2.
        rowId++;
        
        if(!mtGuid.equals(metricGuid)) 
        {
          metricGuid = mtGuid;                            
          
          boolean hasKey = false;
          
          if(keyCol != null && keyCol.trim().length() > 0)
          {
            hasKey = true;
            // totalKeys counts keyed metrics, not key values. Any value above zero turns on the
            // single selection column.
            totalKeys++;
            
            if(singleSelectionIndex == -1)
              singleSelectionIndex = rowId-1;
          }
          
          if(keyValue == null || keyValue.trim().length()==0)
          {
            
            levelOne = new DictionaryData();
            
            // this is a parent node with real data and no default key
            addRowData(0, true, 0, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, false, true, mtThrDef);
            
          } 
          else 
          {            
            
            if(hasKey) 
            {                                          
            
              // creating parent node
              levelOne = new DictionaryData();            
              
              addRowData(0, false, 0, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, false, true, mtThrDef);
              
              // creating child node for given keyvalue
              levelTwo = new DictionaryData();
              
              addRowData(1, true, 0, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, false, false, mtThrDef);
            
            }
          
          } // end of outer most if else condition block
          
          // A metric's first row never reaches the default-key handling below. That handling runs
          // only for its second and later rows.
          continue;  // go on with the next row
          
        } // if(!mtGuid.equals(metricGuid)) condition ends here
        
        if(levelOne == null)
        {
          // this block will ensure that levelOne is initialized
          levelOne = new DictionaryData();
        }
        
        
        // didDefKeySet variable indicates whether default key value is set before current metric
        String didDefKeySet = (String)levelOne.selectValue(null, "defaultKeyValueAdded");
        
        // parentCnt holds the index of the last default-key entry added. That entry is taken out
        // here so it can be added again after the current row, which keeps the default entry last
        // among the metric's children.
        if(didDefKeySet != null && didDefKeySet.equals("true"))
        {
          // this block ensures that we remove the default entry added before current row from the actualItems
          // and keep it with us until we create the default entry after adding KeyValue node
          // default key value would have been added, so get that key value node and remove from the position
          roData = (DictionaryData)actualItems.getActualItem(parentCnt);
          actualItems.removeActualItem(parentCnt);
        } 
        
        boolean asRealParent = false; // asRealParent is to be set for final parent node, which is not a dummy node
        
        if(keyValue.trim().length()==0) 
        {
          if(m_log.isDebugEnabled())
            m_log.debug("real parent node found at index: "+actualItems.getLength());
          
          // removing dummy parent nodes from actual items and replacing with real parent node
          asRealParent = true;
          
          addRowData(0, false, 1, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, false, true, mtThrDef);
        
        } 
        else 
        {
        
          levelTwo = new DictionaryData();
          
          addRowData(1, true, 0, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, false, true, mtThrDef);
        
        }
                            
        if(m_log.isDebugEnabled())
          m_log.debug("setting showValKey for parent node to false");
        
        // Once a metric has more than one row, its parent no longer shows a value key of its own.
        levelOne.put("sv", "false");
          
        if(roData != null) 
        {
          
          // Adds the held default entry back after the current row. parentCnt then moves to its
          // new last position and roData is cleared so the next metric does not reuse it.
          addRowData(2, true, 2, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, asRealParent, false, mtThrDef);
          
          parentCnt = actualItems.getLength() - 1;
          roData = null;
          
        } 
        else 
        {
          
          // check whether current parent node is a dummy node or real one
          
          String isDummyRow = (String)levelOne.selectValue(null, "dr");
          if(isDummyRow == null)
            isDummyRow = "false";
          
          if(isDummyRow.equals("true"))
          {
            if(m_log.isDebugEnabled())
              m_log.debug("parent node is a dummy parent node and so not creating a default key value child node ...");            
          }
          else
          {            
            // create default key value node only if current parent is not a key only metric
            if(!mtThrDef.keyOnly)
            {
              if(m_log.isDebugEnabled())
                m_log.debug("parent node is not a dummy parent node and so creating a default key value child node ...");
              
              addRowData(2, true, 0, bCtx, result, actualItems, levelOne, levelTwo, roData, callForSave, bodVals, false, false, mtThrDef);
            
              // Records where the new default entry sits so the next row of this metric can move
              // it.
              parentCnt = actualItems.getLength() - 1;
            }
          }
          
        } // end of if else condition for roData != null or not
      
      } // end of while loop that is looping through result set      
      
    } 
    catch(Exception ex) 
    {      

      // The exception is kept instead of returned here, so the finally block still closes the
      // cursor, statement and connection.
      exception = ex;
      
      m_log.error("Error retrieving thresholds: "+ex.getMessage(), ex);
      
      node = "errNode";
      returnData.put("node", node);
      returnData.put("errMsg", bundle.getString("EDIT_METRIC_THRESHOLDS_DB_ERR")+ex.getMessage());
    
    } 
    finally 
    {
    
      JDBCUtil.close(result);
      JDBCUtil.close(oConn,oCs);
    
    }    
        
    // the error node has already been put into returnData, so stop here
    if(exception != null)      
      return ;     
    
    
    // The timing covers only the procedure call, not the reading of the cursor.
    if(m_log.isDebugEnabled())
      m_log.debug("No.of milliseconds for executing query: "+(end-start));     
    
    if(totalKeys > 0)
      returnData.put("showSingleSelection", "true");
    else
      returnData.put("showSingleSelection", "false");
    
    node = "okNode";
    returnData.put("node", node);
    returnData.put("row", actualItems);
    
    pageCachedData.put("row", actualItems);
    
    pageCachedData.put("METRIC_THR_DEFS_KEY", metricThrToDefMap);
    
    // now cache this pageCachedData, so we will use it while saving thresholds further
    setCachedObject(bCtx, editMetricThresholdsPageCacheName, pageCachedData, Long.MAX_VALUE);
    
    // -1 means no keyed metric was found, and then the key is left out of returnData.
    if(singleSelectionIndex != -1)
      returnData.put("singleSelectionIndex", singleSelectionIndex+"");
    
    if(callForSave) // if this method call is part of save, we are removing the old edit thresholds of cached data 
    {
      resetCachedObject(bCtx, curType);
    }
    
    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getRepThrData(): OUT");
    
  }

}
