package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

// Builds, copies and caches metric threshold rows for the edit thresholds page, and reads
// threshold rows from the page event and from the repository.
public class MetricThresholdsDataObject implements Constants
{
  /**
   * Slots 17 to 21 of each 22-slot threshold row hold up to five composite key parts, after the
   * fixed fields in slots 0 to 16. Both row builders below use this table, so it must stay within
   * the 22-slot width.
   */
  public static final int METRIC_THR_DATA_OBJ_KEY_PART_IDX[]={17, 18, 19, 20, 21};

  /**
   * Groups the source rows by metric group, lays the cached thresholds over each group, flattens
   * the result into parent, child and "all others" rows, and stores it under the edit thresholds
   * page cache key. Throws RuntimeException when thrMap, srcData, targetGuidTxt or pageKey is
   * null. Rows of one metric group must be contiguous, because a row is only compared with the
   * previous row's group. A group that appears again later becomes a second parent.
   */
  private static void processCachedThrDataForCopyAll(ServletContext sc,
                                                HttpServletRequest request,
                                                HttpSession hs,
                                                HashMap thrMap,
                                                GenDataObjectList srcData,
                                                String targetGuidTxt,
                                                String targetTypeTxt,
                                                String pageKey)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.processCachedThrDataForCopyAll(): IN");
    }
    ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    String allOtherLabel = rb.getString("ALL_OTHERS_LABEL");
    if(thrMap == null ||
       srcData == null ||
       targetGuidTxt == null ||
       pageKey == null ||
       pageKey == null)
       throw new RuntimeException("insufficient data for processing cached thresholds data ...");

    //Organize source data by metric group
    GenDataObjectList srcGroupData=new GenDataObjectList(false);

    String currentMetricGroup="";
    DictionaryData currMetricGroupDataParent=null;
    DictionaryData currSrcRow=null;
    for(int k=0; k < srcData.getLength(); k++)
    {
      //get the data
      currSrcRow=(DictionaryData)srcData.getActualItem(k);
      //create metric group
      String metricGroup=(String)currSrcRow.selectValue(null, "mg");
      // Every source row must carry "mg". A null value throws NullPointerException here.
      if(!metricGroup.equals(currentMetricGroup))
      {
        currentMetricGroup=metricGroup;
        currMetricGroupDataParent=new DictionaryData();
        //copy the data over
        copyNodeToNode(currSrcRow, currMetricGroupDataParent);
        //set default values for some fields
        currMetricGroupDataParent.put("childNodes",
                                      new Vector()
                                     );
        //add the child to the collection
        srcGroupData.addItem(currMetricGroupDataParent);
      }//if
      else
      {
        //check if it is a dummy row, if so, do not add it to the src data
        String dummyKeyCheck=(String)currSrcRow.selectValue(null, "dkc");
        // Only rows whose dkc is not exactly "true" become children. The "all others" rows are
        // dropped here and rebuilt once per group further down.
        if(dummyKeyCheck == null || !dummyKeyCheck.equals("true"))
        {
          DictionaryData currChild=new DictionaryData();
          copyNodeToNode(currSrcRow, currChild);
          //add the child to the list of children for the parent
          Vector currChildren=(Vector)currMetricGroupDataParent.selectValue(null, "childNodes");
          if(currChildren == null)
          {
            currChildren=new Vector();
          }//if
          // Put back so that a newly created vector is the one held by the parent.
          currMetricGroupDataParent.put("childNodes", currChildren);
          currChildren.addElement(currChild);
        }//if
      }//else
    }//for

    //Walk the data and assign to each node the warning and critical thresholds
    //and fix it job
    DictionaryData currDataRow=null;
    for(int k=0; k < srcGroupData.getLength(); k++)
    {
      //get the node
      currDataRow=(DictionaryData)srcGroupData.getActualItem(k);
      //get the metric group
      String currMetricGroup=(String)currDataRow.selectValue(null, "mg");
      //get the threshold data out
      DictionaryData currThrDataNode=(DictionaryData)thrMap.get(currMetricGroup);
      //at present, the value of the cached thresholds data should not be null
      if(currThrDataNode != null)
      {
        //get the high level thresholds data out
        String topLevelWarnThr=(String)currThrDataNode.selectValue(null, "wt");
        String topLevelCriticalThr=(String)currThrDataNode.selectValue(null, "ct");
        String topLevelFixItJob=(String)currThrDataNode.selectValue(null, "fj");
        //set the threshold values at the parent level
        currDataRow.put("wt", topLevelWarnThr);
        currDataRow.put("ct", topLevelCriticalThr);
        currDataRow.put("fj", topLevelFixItJob);
        //look for children nodes
        Vector currChildren=(Vector)currThrDataNode.selectValue(null, "childNodes");
        if(currChildren == null)
        {
          currChildren=new Vector();
        }//if

        //update the nodes
        Vector newChildren=new Vector();
        // The cached children replace the source children of this group entirely. Each new child
        // starts as a copy of the parent and then overrides its label, key, position and
        // thresholds.
        for(int m=0; m < currChildren.size(); m++)
        {
          DictionaryData newChild=new DictionaryData();
          //set the initial data out
          copyNodeToNode(currDataRow, newChild);
          //get the old child
          DictionaryData oldChild=(DictionaryData)currChildren.elementAt(m);
          //get the data out of the old child
          String metricLabel=(String)oldChild.selectValue(null, "ml");
          String keyValue=(String)oldChild.selectValue(null, "kv");
          String warnThr=(String)oldChild.selectValue(null, "wt");
          String criticalThr=(String)oldChild.selectValue(null, "ct");
          String fixJob=(String)oldChild.selectValue(null, "fj");
          //get the node ready
          if(metricLabel == null || metricLabel.trim().length() == 0)
          {
            metricLabel=keyValue;
          }//if
          newChild.put("ml", metricLabel);
          newChild.put("kv", keyValue);
          // eo is the child's position in the cached list, so the third child gets "2".
          newChild.put("eo", (new StringBuffer()).append(m).append("").toString());
          newChild.put("wt", warnThr);
          newChild.put("ct", criticalThr);
          newChild.put("fj", fixJob);
          newChild.put("sv", "true");
          newChild.put("ic", "true");
          newChild.put("hc", "false");
          newChild.put("ds", "true");
          newChild.put("dkc", "false");
          newChild.put("dr", "false");
          newChildren.addElement(newChild);
        }//for
        currDataRow.put("childNodes", newChildren);
      }//if
    }//for

    //Walk the data and put things in an array
    GenDataObjectList targetGroupData=new GenDataObjectList(false);
    for(int k=0; k < srcGroupData.getLength(); k++)
    {
      currDataRow=(DictionaryData)srcGroupData.getActualItem(k);
      DictionaryData currParent=new DictionaryData();
      copyNodeToNode(currDataRow, currParent);
      //set default values
      //check if it has children of its own
      Vector currChildren=(Vector)currDataRow.selectValue(null, "childNodes");
      if(currChildren == null)
      {
        currChildren=new Vector();
      }//if
      // A group without children becomes one selectable row at position "0".
      if(currChildren.size() == 0)
      {
        currParent.put("eo", "0");
        currParent.put("sv", "true");
        currParent.put("ic", "false");
        currParent.put("dkc", "false");
        currParent.put("dr", "false");
        //add the node
        targetGroupData.addItem(currParent);
      }//if
      else
      {
        // A parent with children is not selectable itself. Its eo is the child count, and the same
        // count is given to the trailing "all others" row. For example, three children get "0",
        // "1" and "2", while the parent and the "all others" row get "3".
        currParent.put("eo", (new StringBuffer()).append(currChildren.size()).append("").toString());
        currParent.put("sv", "false");
        currParent.put("ic", "false");
        currParent.put("dkc", "false");
        currParent.put("dr", "true");
        //add the node
        targetGroupData.addItem(currParent);
        //go through the children
        for(int m=0; m < currChildren.size(); m++)
        {
          DictionaryData currChild=new DictionaryData();
          // The child held in the vector is added as is, so it is the same object that sits in the
          // parent's childNodes.
          currChild=(DictionaryData)currChildren.elementAt(m);
          //add the node
          targetGroupData.addItem(currChild);
        }//for
       //add a fake node
       DictionaryData fakeNode=new DictionaryData();
       // Copied from the parent, so the "all others" row carries the group-level thresholds set
       // above. Its dkc is "true", which makes it a dummy row for the next pass through this
       // method.
       copyNodeToNode(currParent, fakeNode);
       fakeNode.put("ml", allOtherLabel);
       fakeNode.put("eo", (new StringBuffer()).append(currChildren.size()).append("").toString());
       fakeNode.put("sv", "true");
       fakeNode.put("ic", "true");
       fakeNode.put("hc", "true");
       fakeNode.put("ds", "true");
       fakeNode.put("dkc", "true");
       fakeNode.put("dr", "false");
       //add the node
       targetGroupData.addItem(fakeNode);
      }//if
    }//for

    //set the target key out
    String cacheKey=getEditMetricThresholdsPageCacheName(targetGuidTxt, targetTypeTxt);
    //add the data to the final cache
    DictionaryData finalData=(DictionaryData)getCachedObject(sc, hs, cacheKey);
    finalData.put("row", targetGroupData);
    //add the final data to the cache
    setCachedObject(sc, hs, cacheKey, finalData, Long.MAX_VALUE);
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.processCachedThrDataForCopyAll(): OUT");
    }
  }//processCachedThrDataForCopyAll

  /**
   * For each source row, looks up the cached thresholds under "<mg>:<kv>" and copies wt and ct
   * onto the row, turning null into "". fj is copied only when usingRepositoryBaseline is true.
   * Does nothing when src or thrMap is null. Rows without "mg" and keys with no cached entry are
   * left untouched.
   */
  private static void addCachedSourceDataToCachedThrData(HashMap thrMap,
                                                         GenDataObjectList src,
                                                         boolean usingRepositoryBaseline)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.addCachedSourceDataToCachedThrData(): IN");
    }//if
    if(src == null ||
       thrMap == null)
       return;

    DictionaryData currDataRow=null;
    if(m_log.isDebugEnabled())
    {
      m_log.debug("adding baseline data to cached threshold data ...");
    }//if
    for(int k=0; k < src.getLength(); k++)
    {
      currDataRow=(DictionaryData)src.getActualItem(k);
      if(currDataRow != null)
      {
        String metricGroupName=(String)currDataRow.selectValue(null, "mg");
        String keyValue=(String)currDataRow.selectValue(null, "kv");
        if(metricGroupName != null)
        {
          // A blank or whitespace-only key collapses to "", so metric group "Load" with key "  "
          // is looked up as "Load:".
          if(keyValue == null ||
             keyValue.trim().length() == 0
            )
           keyValue="";

          String key=(new StringBuffer()).append(metricGroupName).append(":")
                                         .append(keyValue).toString();
          DictionaryData cachedThrValues=(DictionaryData)thrMap.get(key);
          if(cachedThrValues != null)
          {
            //get the data out
            String warnThr=(String)cachedThrValues.selectValue(null, "wt");
            String criticalThr=(String)cachedThrValues.selectValue(null, "ct");
            String fixItJob=(String)cachedThrValues.selectValue(null, "fj");
            //set the data out
            if(warnThr == null)
             warnThr="";
            if(criticalThr == null)
             criticalThr="";
            if(fixItJob == null)
             fixItJob="";
            //set the data back
            currDataRow.put("wt", warnThr);
            currDataRow.put("ct", criticalThr);
            if(usingRepositoryBaseline)
            {
              currDataRow.put("fj", fixItJob);
            }//if
          }//if
        }//if
      }//if
    }//for
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.addCachedSourceDataToCachedThrData(): OUT");
    }//if
    return;
  }//addCachedSourceDataToCachedThrData

  /**
   * Reads the "emt" table rows from the page event, using parameters named "emt:<field>:<row>",
   * and returns one 22-slot row for each non-dummy row, in page order. Returns null when the table
   * is empty or every row is a dummy. Missing strings default to "", and unparsable numbers
   * default to 0, except occurrences, which default to 1.
   */
  private static Object[][] getThresholdsDataObj(BajaContext ejbCtx,
                                                 Page page,
                                                 PageEvent pe)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getThresholdsDataObj(): IN");
    }//if
    javax.servlet.http.HttpServletRequest request =
                                               (javax.servlet.http.HttpServletRequest)ejbCtx.getServletRequest();
    ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    PageEventFlattenedDataSet peds=new PageEventFlattenedDataSet(pe, "emt");
    rb.getString("ALL_OTHERS_LABEL");
    if(peds == null ||
       peds.getLength() == 0)
    {
      return null;
    }//if

    Object[][] thresholdsDataObj=null;
    int numberOfMetricRows=peds.getLength();
    int numberOfDummyRows=getNumDummyRows(pe, numberOfMetricRows);
    int currentRealRow=0;
    // The array is sized from the dummy count before any row is read. For example, 5 rows with 2
    // dummies give a 3 x 22 array.
    if(numberOfMetricRows-numberOfDummyRows <= 0)
    {
      return null;
    }//if
    else
    {
      thresholdsDataObj=new Object[numberOfMetricRows-numberOfDummyRows][22];
    }//if
    //this is a metric threshold page, place the data on the object from page event
    String metricName="";
    String metricCol="";
    String metricType="0";
    String keyCol="";
    String collName="";
    String keyValue="";
    String evalOrder="";
    String numOccurences="";
    String fixItJob="";
    String warningThreshold="";
    String criticalThreshold="";
    String warningOperator="";
    String criticalOperator="";
    String metricGuid="";
    String targetGuid="";
    String includeCompositeKey="";
    String dummyKeyCheck="";
    String numberOfKeys="";
    String metricLabel="";
    String dummyRow="";
    int intMetricType=1;
    int intEvalOrder=0;
    int intNumOccurences=0;
    int intWarningOperator=0;
    int intCriticalOperator=0;
    int hasKeyColumn=0;
    int numKeys=0;

    for(int k=0; k < numberOfMetricRows; k++)
    {
      //get all of the values for this row
      metricName=pe.getParameter((new StringBuffer()).append("emt:mn:").append(k).toString());
      metricCol=pe.getParameter((new StringBuffer()).append("emt:mc:").append(k).toString());
      metricType=pe.getParameter((new StringBuffer()).append("emt:mt:").append(k).toString());
      keyCol=pe.getParameter((new StringBuffer()).append("emt:kc:").append(k).toString());
      collName=pe.getParameter((new StringBuffer()).append("emt:cn:").append(k).toString());
      keyValue=pe.getParameter((new StringBuffer()).append("emt:kv:").append(k).toString());
      evalOrder=pe.getParameter((new StringBuffer()).append("emt:eo:").append(k).toString());
      numOccurences=pe.getParameter((new StringBuffer()).append("emt:no:").append(k).toString());
      fixItJob=pe.getParameter((new StringBuffer()).append("emt:fj:").append(k).toString());
      warningThreshold=pe.getParameter((new StringBuffer()).append("emt:wt:").append(k).toString());
      criticalThreshold=pe.getParameter((new StringBuffer()).append("emt:ct:").append(k).toString());
      warningOperator=pe.getParameter((new StringBuffer()).append("emt:ov:").append(k).toString());
      criticalOperator=pe.getParameter((new StringBuffer()).append("emt:ov:").append(k).toString());
      metricGuid=pe.getParameter((new StringBuffer()).append("emt:mg:").append(k).toString());
      targetGuid=pe.getParameter((new StringBuffer()).append("emt:tg:").append(k).toString());
      includeCompositeKey=pe.getParameter((new StringBuffer()).append("emt:ic:").append(k).toString());
      dummyKeyCheck=pe.getParameter((new StringBuffer()).append("emt:dkc:").append(k).toString());
      numberOfKeys=pe.getParameter((new StringBuffer()).append("emt:nk:").append(k).toString());
      metricLabel=pe.getParameter((new StringBuffer()).append("emt:ml:").append(k).toString());
      //set default values
      if(metricName == null)
      {
        metricName="";
      }//if
      if(metricCol == null)
      {
        metricCol="";
      }//if
      if(metricType == null)
      {
        metricType="0";
      }//if
      if(keyCol == null)
      {
        keyCol="";
      }//if
      // A missing collection name falls back to the metric name, as the repository read does for a
      // blank one.
      if(collName == null)
      {
        collName=metricName;
      }//if
      // A blank key becomes a single space here, not "".
      if(keyValue == null || keyValue.trim().length() == 0)
      {
        keyValue=" ";
      }//if
      if(evalOrder == null)
      {
        evalOrder="";
      }//if
      if(numOccurences == null)
      {
        numOccurences="1";
      }//if
      if(fixItJob == null)
      {
        fixItJob="";
      }//if
      if(warningThreshold == null)
      {
        warningThreshold="";
      }//if
      if(criticalThreshold == null)
      {
        criticalThreshold="";
      }//if
      if(warningOperator == null)
      {
        warningOperator="";
      }//if
      if(criticalOperator == null)
      {
        criticalOperator="";
      }//if
      if(metricGuid == null)
      {
        metricGuid="";
      }//if
      if(targetGuid == null)
      {
        targetGuid="";
      }//if
      if(includeCompositeKey == null)
      {
        includeCompositeKey="";
      }//if
      if(dummyKeyCheck == null)
      {
        dummyKeyCheck="";
      }//if
      if(numberOfKeys == null)
      {
        numberOfKeys="0";
      }//if
      if(metricLabel == null)
      {
        metricLabel="";
      }//if

     dummyRow=pe.getParameter((new StringBuffer()).append("emt:dr:").append(k).toString());
     // Only rows whose dr parameter is present and is not "true" are written and advance
     // currentRealRow. A row with no dr parameter is skipped like a dummy row.
     if(dummyRow != null && !dummyRow.equals("true"))
     {
      //convert the metric type to an int
      try
      {
        intMetricType=Integer.parseInt(metricType);
      }catch(Exception e)
      {
        intMetricType=0;
      }//catch
      //convert to an int
      try
      {
        intEvalOrder=Integer.parseInt(evalOrder);
      }catch(Exception e)
      {
        intEvalOrder=0;
      }//catch
      //convert to an int
      try
      {
        intWarningOperator=Integer.parseInt(warningOperator);
      }catch(Exception e)
      {
        intWarningOperator=0;
      }//catch
      //convert to an int
      try
      {
        intCriticalOperator=Integer.parseInt(criticalOperator);
      }catch(Exception e)
      {
        intCriticalOperator=0;
      }//catch
      //convert
      try
      {
        intNumOccurences=Integer.parseInt(numOccurences);
      }catch(Exception e)
      {
        intNumOccurences=1;
      }//catch
      if(keyCol != null && keyCol.trim().length() > 0)
      {
        hasKeyColumn=1;
      }//if
      else
      {
        hasKeyColumn=0;
      }//else
      RAW metricGuidRaw=new RAW(StringUtil.asciiStringToByteArray(metricGuid));
      RAW targetGuidRaw=new RAW(StringUtil.asciiStringToByteArray(targetGuid));
      try
      {
        numKeys=Integer.parseInt(numberOfKeys);
      }catch(Exception e)
      {
        numKeys=0;
      }//catch
      // Unused key parts stay "", so slots 17 to 21 never hold null.
      String[] keys=new String[5];
      for(int m=0; m < 5; m++)
      {
        keys[m]="";
      }//for
      //if it is a composite key, and it is not a dummy key, get the key items
      if(includeCompositeKey.equals("true") &&
         dummyKeyCheck.equals("false") &&
         numKeys > 1)
      {
        for(int p=0; p < numKeys; p++)
        {
          keys[p]=getCompositeKeyPartValue(metricLabel, (p+1), ";");
        }//for
      }//if
      //set the data out
      //metricName
      thresholdsDataObj[currentRealRow][0]=metricName;
      //metricCol
      thresholdsDataObj[currentRealRow][1]=metricCol;
      //metricType
      thresholdsDataObj[currentRealRow][2]=new Integer(intMetricType);
      //keyCol
      thresholdsDataObj[currentRealRow][3]=keyCol;
      //collName
      thresholdsDataObj[currentRealRow][4]=collName;
      //keyValue
      thresholdsDataObj[currentRealRow][5]=keyValue;
      //evalOrder
      thresholdsDataObj[currentRealRow][6]=new Integer(intEvalOrder);
      //numOccurences
      thresholdsDataObj[currentRealRow][7]=new Integer(intNumOccurences);
      //fixItJob
      thresholdsDataObj[currentRealRow][8]=fixItJob;
      //warningThreshold
      thresholdsDataObj[currentRealRow][9]=warningThreshold;
      //criticalThreshold
      thresholdsDataObj[currentRealRow][10]=criticalThreshold;
      //intWarningOperator
      thresholdsDataObj[currentRealRow][11]=new Integer(intWarningOperator);
      //intCriticalOperator
      thresholdsDataObj[currentRealRow][12]=new Integer(intCriticalOperator);
      //hasKeyColumn
      thresholdsDataObj[currentRealRow][13]=new Integer(hasKeyColumn);
      //metricGuidRaw
      thresholdsDataObj[currentRealRow][14]=metricGuidRaw;
      //targetGuid
      thresholdsDataObj[currentRealRow][15]=targetGuidRaw;
      //number of keys
      thresholdsDataObj[currentRealRow][16]=new Integer(numKeys);
      //key strings
      for(int q=0; q < 5; q++)
      {
        thresholdsDataObj[currentRealRow][METRIC_THR_DATA_OBJ_KEY_PART_IDX[q]]=keys[q];
      }//for
      currentRealRow++;
     }//if
    }//for
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getThresholdsDataObj(): OUT");
    }//if
    return thresholdsDataObj;
  }//getThresholdsDataObj

  /**
   * Reads the Response/Status threshold for the target with this name and type. Returns one
   * 22-slot row laid out like getThresholdsDataObj, or null when no row matches. SQLException is
   * logged and rethrown.
   */
  private static Object[] getResponseStatusMetricThrData(ServletContext sc,
                                                         HttpServletRequest request,
                                                         String targetName,
                                                         String targetTypeTxt)
    throws SQLException
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getResponseStatusMetricThrData(): IN");
    }

    Object[] thrData=null;
    //get the ServiceUtil and the connection to the SDK
    ConnectionService conn=(ConnectionService)ServiceUtil.getService(sc, ConnectionService.class.getName());
    //get a JDBC connection
    PreparedStatement ps=null;
    ResultSet rs=null;
    Connection con=null;

    try {
      con=(OracleConnection)conn.getConnection(request);

      // A metric whose category_prop_n is a single space matches any value of that property on the
      // target.
      String responseStatusMetricThresholdsSql =
        " select /*+ INDEX(met) INDEX(thr) */         met.metric_name,         met.metric_column,         met.metric_label,         met.column_label,         met.key_column,         met.metric_type,           thr.coll_name,         thr.key_value,         thr.eval_order,         thr.warning_threshold,         thr.critical_threshold,         thr.warning_operator,         thr.critical_operator,         thr.num_occurences,         thr.fixit_job,         met.num_keys,         met.metric_guid,         tgt.target_guid    from mgmt_targets tgt,         mgmt_metrics met,         mgmt_metric_thresholds thr   where tgt.target_name=?     and tgt.target_type=?     and met.metric_name = 'Response'    and met.metric_column = 'Status'    and met.type_meta_ver = tgt.type_meta_ver    and (met.category_prop_1 = tgt.category_prop_1 OR met.category_prop_1 = ' ')    and (met.category_prop_2 = tgt.category_prop_2 OR met.category_prop_2 = ' ')    and (met.category_prop_3 = tgt.category_prop_3 OR met.category_prop_3 = ' ')    and (met.category_prop_4 = tgt.category_prop_4 OR met.category_prop_4 = ' ')    and (met.category_prop_5 = tgt.category_prop_5 OR met.category_prop_5 = ' ')    and tgt.target_guid=thr.target_guid     and tgt.target_type=met.target_type     and met.metric_guid=thr.metric_guid ";

      ps=con.prepareStatement(responseStatusMetricThresholdsSql);
      ps.setString(1, targetName);
      ps.setString(2, targetTypeTxt);

      rs=ps.executeQuery();

      // Only the first row is kept. The query has no ORDER BY, so the database decides which
      // matching row comes first.
      int numResultsPermitted=1; //since this is a metric column statement...

      int absoluteRow=0;
      String metricName="";
      String metricCol="";
      int metricType=0;
      String keyCol="";
      String collName="";
      String keyValue="";
      int evalOrder=0;
      String warningThreshold="";
      String criticalThreshold="";
      int warningOperator=0;
      int criticalOperator=0;
      int numberOfOccurences=0;
      String fixItJob="";
      String metricGuid="";
      String tgtGuid="";
      int numKeys=0;

      while(rs.next() &&
            absoluteRow < numResultsPermitted)
      {
        absoluteRow++;
        thrData=new Object[22];
        //get the data out and show it
        metricName=rs.getString(rs.findColumn("metric_name"));
        metricCol=rs.getString(rs.findColumn("metric_column"));
        metricType=rs.getInt(rs.findColumn("metric_type"));
        keyCol=rs.getString(rs.findColumn("key_column"));
        collName=rs.getString(rs.findColumn("coll_name"));
        keyValue=rs.getString(rs.findColumn("key_value"));
        evalOrder=rs.getInt(rs.findColumn("eval_order"));
        warningThreshold=rs.getString(rs.findColumn("warning_threshold"));
        criticalThreshold=rs.getString(rs.findColumn("critical_threshold"));
        warningOperator=rs.getInt(rs.findColumn("warning_operator"));
        criticalOperator=rs.getInt(rs.findColumn("critical_operator"));
        numberOfOccurences=rs.getInt(rs.findColumn("num_occurences"));
        fixItJob=rs.getString(rs.findColumn("fixit_job"));
        metricGuid=rs.getString(rs.findColumn("metric_guid"));
        tgtGuid=rs.getString(rs.findColumn("target_guid"));
        numKeys=rs.getInt(rs.findColumn("num_keys"));

        //set the data
        if(metricName == null)
        {
          metricName="";
        }//if
        if(metricCol == null)
        {
          metricCol="";
        }//if
        if(keyCol == null)
        {
          keyCol="";
        }//if
        if(collName == null || collName.trim().length() == 0)
        {
          collName=metricName;
        }//if
        if(keyValue == null)
        {
          keyValue="";
        }//if
        if(warningThreshold == null)
        {
          warningThreshold="";
        }//if
        else
        {
          warningThreshold=warningThreshold.trim();
        }//if
        if(criticalThreshold == null)
        {
          criticalThreshold="";
        }//if
        else
        {
          criticalThreshold=criticalThreshold.trim();
        }//if
        if(fixItJob == null)
        {
          fixItJob="";
        }//if
        else
        {
          fixItJob=fixItJob.trim();
        }//if
        if(metricGuid == null)
        {
          metricGuid="";
        }//if
        if(tgtGuid == null)
        {
          tgtGuid="";
        }//if
        //check to see if these are the "NotDefined" values and if they are, make them empty
        if(warningThreshold.equals("NotDefined"))
        {
          warningThreshold="";
        }//if
        if(criticalThreshold.equals("NotDefined"))
        {
          criticalThreshold="";
        }//if
        // Slot 13 is 1 when the key column is non-blank, matching hasKeyColumn in the page event
        // read.
        int writableKeyCol=0;
        if(keyCol != null &&
           keyCol.trim().length() > 0
           )
        {
          writableKeyCol=1;
        }//if
        int writableNumKeys=0;

        thrData[0]=metricName;
        thrData[1]=metricCol;
        thrData[2]=new Integer(metricType);
        thrData[3]=keyCol;
        thrData[4]=collName;
        thrData[5]=keyValue;
        thrData[6]=new Integer(evalOrder);
        thrData[7]=new Integer(numberOfOccurences);
        thrData[8]=fixItJob;
        thrData[9]=warningThreshold;
        thrData[10]=criticalThreshold;
        thrData[11]=new Integer(warningOperator);
        thrData[12]=new Integer(criticalOperator);
        thrData[13]=new Integer(writableKeyCol);
        thrData[14]=new RAW(StringUtil.asciiStringToByteArray(metricGuid));
        thrData[15]=new RAW(StringUtil.asciiStringToByteArray(tgtGuid));
        thrData[16]=new Integer(numKeys);
        //set the key data
        for(int k=0; k < 5; k++)
        {
          thrData[METRIC_THR_DATA_OBJ_KEY_PART_IDX[k]]="";
        }//for
      }//while
    }catch(SQLException sqle)
    {
        m_log.error(sqle.getMessage(), sqle);
        throw sqle;
    //release the connection
    }finally
    {
      // Runs on both the normal and the exception path, so the connection, statement and result
      // set are released either way.
      JDBCUtil.close(con, ps, rs);
    }//finally
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getResponseStatusMetricThrData(): OUT");
    }//if
    return thrData;
  }//getResponseStatusMetricThrData
}//MetricThresholdsDataObject
