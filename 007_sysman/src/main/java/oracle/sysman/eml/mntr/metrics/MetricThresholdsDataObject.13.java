package oracle.sysman.eml.mntr.metrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.RAW;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdbc.JDBCUtil;
import org.xml.sax.SAXException;

// Manages metric threshold data: copying thresholds from the repository into cached
// structures, regrouping threshold rows together with the response status row, and
// saving threshold rows back to the target collection.
public class MetricThresholdsDataObject implements Constants
{

	//array of indexes for position of key part values in thresholds data object
	public static final int[]	METRIC_THR_DATA_OBJ_KEY_PART_IDX = {17,18,19,20,21};

	

	
	/**
	 * Reads every threshold row of the target through emd_mntr_baseline. With fromCache it builds
	 * a flat map keyed "metricGuid:keyValue". Otherwise it builds one parent node per metric guid,
	 * with keyed rows as child nodes. Database errors are logged and returned rather than thrown,
	 * and the rows read so far are still passed on.
	 */
	private static Exception copyThresholdsFrom(PageInfo pi, String tgtName, String tgtType, String targetGuid,boolean fromCache, GenDataObjectList thrData)
	{
		if (m_log.isDebugEnabled())
		{
			m_log.debug("MetricThresholdsDataObject.copyThresholdsFrom(): IN");
		}


		
		HttpServletRequest request = pi.getServletRequest();
		HttpSession session = request.getSession();
		ServletContext context = pi.getServletContext();
		
		NLSUtil.getBundle(
				((class$oracle$sysman$resources$MntrResourceBundle != null) ? class$oracle$sysman$resources$MntrResourceBundle : (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources"
						+ ".MntrResourceBundle"))).getName(), request);

		// Missing arguments throw before any connection is taken, so nothing needs closing.
		if ((tgtName == null) || (tgtType == null)|| (targetGuid==null))
		{
			throw new RuntimeException("insufficient data for copy thresholds ...");
		}

		OracleConnection conn = null;
		OracleCallableStatement ocs = null;
		
		ConnectionService conService = (ConnectionService) ServiceUtil.getService(context, ((class$oracle$sysman$emSDK$svc$conn$ConnectionService != null) ? class$oracle$sysman$emSDK$svc$conn$ConnectionService : (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSD"
				+ "K.svc.conn.ConnectionService"))).getName());
		
		Exception e = null;
		
		String sql = "";
		ResultSet rs = null;
	
		//target metrics all thresholds data, maps to store target metric, key values and children
		HashMap selectedTgtMetThrDataForCopyAll = new HashMap();
		HashMap nodesTableForCopyAll = new HashMap();
		
		
		//this object's sole purpose is to store current parent node data when we process the baseline resultset data
		DictionaryData currentParentNodeData = null;
		
		Object currentParentNodeMetricGuid = null;

		String parentNodeMetricGuid = "";
		
		try
		{
			// Parameter 8 returns the threshold rows as a cursor; parameters 5 to 7 are registered
			// as outputs but not read.
			sql = "begin emd_mntr_baseline.get_metric_threshold_data(?,?,?,?,?,?,?,?); end;";

			conn = (OracleConnection) conService.getConnection(request);
			
			ocs = (OracleCallableStatement) conn.prepareCall(sql);
			
			ocs.clearParameters();
			
			ocs.setString(1, targetGuid);
			ocs.setString(2, tgtType);
			// Parameters 3 and 4 are passed as SQL null.
			ocs.setString(3, null);
			ocs.setString(4, null);
			
			ocs.registerOutParameter(5, Types.VARCHAR);
			ocs.registerOutParameter(6, Types.NUMERIC);
			ocs.registerOutParameter(7, Types.VARCHAR);
			
			ocs.registerOutParameter(8, OracleTypes.CURSOR); // put OutParameter as a generic cursor
			
			ocs.execute();

			rs = ocs.getCursor(8); 
			
			if(rs!=null)
			{
				String curLevelMetricGuid = ""; //metric guid of metric object being processed while iterating through the result set
				String tempKeyColumnFromRs =""; // to hold key column value, while processing the current row
				String tempKeyValueFromRs = "";
				String tempWarningValFromRs = "";
				String tempCriticalValFromRs = "";
				String tempFixitJobFromRs = "";
				String collNameFromResultSet = "";
				int numKeyParts;
				String[] keyValueParts;
				
				
				while( rs!=null && rs.next() )
				{
					tempKeyValueFromRs	= rs.getString(rs.findColumn("key_value"));
					tempKeyColumnFromRs	= rs.getString(rs.findColumn("key_column"));
					tempWarningValFromRs	= rs.getString(rs.findColumn("warning_threshold"));
					tempCriticalValFromRs = rs.getString(rs.findColumn("critical_threshold"));
					tempFixitJobFromRs	= rs.getString(rs.findColumn("fixit_job"));
					collNameFromResultSet = rs.getString(rs.findColumn("metric_guid"));
					numKeyParts	= rs.getInt(rs.findColumn("num_keys"));
					// Always five slots, matching columns key_part1_value to key_part5_value, with
					// null stored as "".
					keyValueParts = new String[5];
					for(int keyValuePartsIndex = 0; keyValuePartsIndex< 5 ; keyValuePartsIndex++ )
					{
						keyValueParts[keyValuePartsIndex]= rs.getString(rs.findColumn("key_part"+ ( keyValuePartsIndex+1)+"_value"));
						if(keyValueParts[keyValuePartsIndex]==null)
						{
							keyValueParts[keyValuePartsIndex]="";
						}
					}
					
					
					//defaulting values into empty strings for safety 
					if( tempKeyValueFromRs == null || tempKeyValueFromRs.trim().length()==0 )
					{ tempKeyValueFromRs=""; }
					
					if( tempKeyColumnFromRs == null )
					{ tempKeyColumnFromRs=""; }
					
					if( tempWarningValFromRs == null )
					{ tempWarningValFromRs=""; }
					
					if( tempCriticalValFromRs == null )
					{ tempCriticalValFromRs=""; }
					
					if( tempFixitJobFromRs == null )
					{ tempFixitJobFromRs=""; }
					
					if (collNameFromResultSet == null) 
					{ collNameFromResultSet=""; }
					
					//consider "NotDefined" for both warn and critical as null
					//so blank it..
					
					if (tempWarningValFromRs.equals("NotDefined"))
					{
						tempWarningValFromRs="";
					}
					
					
					if (tempCriticalValFromRs.equals("NotDefined"))
					{
						tempCriticalValFromRs="";
					}
					
					
					if (fromCache)
					{
						// Example key "G1:disk1", or "G1:" for a row without a key value. A
						// duplicate key overwrites the earlier node.
						String tempKey = collNameFromResultSet + ":" + tempKeyValueFromRs;						
						
						DictionaryData nodeData =  new DictionaryData();
						
						nodeData.put("wt",tempWarningValFromRs);
						nodeData.put("ct", tempCriticalValFromRs);
						nodeData.put("fj", tempFixitJobFromRs);
						nodeData.put("mg", collNameFromResultSet);
						nodeData.put("kv",tempKeyValueFromRs);
						
						nodesTableForCopyAll.put(tempKey, nodeData);
					}
					else
					{
					
						//a change in metric guid means the current row starts a new parent node
						if (!collNameFromResultSet.equals(curLevelMetricGuid))
						{
							if (m_log.isDebugEnabled())
							{
								m_log.debug("this is a parent node");
							}
							
							curLevelMetricGuid = collNameFromResultSet;						
							  		
							boolean complexParent = false; 
							
							//When the metric has key columns, we need to create a dummy parent with null values for warning & critical threshold, fixit job
							
							if (tempKeyColumnFromRs!=null && (tempKeyColumnFromRs.trim().length() > 0))
							{
								complexParent = true; 
							}//end: if(tempKeyColumnFromRs!=null) 
							
							// On the first row of a keyed metric, the parent is a dummy with empty
							// thresholds, and this row becomes its first child. A first row
							// without a key value is itself the parent.
							if (tempKeyValueFromRs!=null && (tempKeyValueFromRs.trim().length() > 0))
							{
								if (complexParent)
								{
									//parent is dummy...
									//create a dummy parent node 
									if (m_log.isDebugEnabled())
									{
										m_log.debug("creating a dummy parent node ...");
									}
									
									currentParentNodeData = new DictionaryData();
									
									//initialise all major fields to empty strings (eliminate scope for nullpointer exception anywhere
									
									currentParentNodeData.put("wt","");
									currentParentNodeData.put("ct", "");
									currentParentNodeData.put("fj","");
									currentParentNodeData.put("mg", curLevelMetricGuid);	
									currentParentNodeData.put("kv","");									
									
									//process the current row to create a child node 
									
									if (m_log.isDebugEnabled())
									{
										m_log.debug("creating a child node ...");
									}

									DictionaryData childNodeData = new DictionaryData();
									
									//populate data from metric threshold attributes
									childNodeData.put("wt",tempWarningValFromRs);
									childNodeData.put("ct", tempCriticalValFromRs);
									childNodeData.put("fj", tempFixitJobFromRs);
									childNodeData.put("mg", collNameFromResultSet);
									childNodeData.put("kv",tempKeyValueFromRs);
									childNodeData.put("ml", getLabelForKeyValue(numKeyParts, tempKeyValueFromRs, keyValueParts));
									
									//add child node to parent node
									if (m_log.isDebugEnabled())
									{
										m_log.debug("adding a child node to dummy parent node ...");
									}
									
									Vector childNodes_temp = new Vector();
									
									childNodes_temp.addElement(childNodeData);
									
									currentParentNodeData.put("childNodes",childNodes_temp);//add new child into child nodes
									
								}
							}
							else
							{
								//this is a parent node without a key value, so it holds the thresholds itself
								
								if (m_log.isDebugEnabled())
								{
									m_log.debug("creating a real parent node ...");
								}
								
								currentParentNodeData = new DictionaryData();								
								
								//populate data for top parent node
								currentParentNodeData.put("wt",tempWarningValFromRs);
								currentParentNodeData.put("ct", tempCriticalValFromRs);
								currentParentNodeData.put("fj", tempFixitJobFromRs);
								currentParentNodeData.put("mg", collNameFromResultSet);
								currentParentNodeData.put("kv","");									
								
								Vector childNodes_temp = new Vector();
								
								currentParentNodeData.put("childNodes",childNodes_temp);
								
							}//end: else						
							
							//add parent node data into nodesTable and continue with row processing
							if (m_log.isDebugEnabled())
							{
								m_log.debug("add the parent node to selectedTgtMetThrDataForCopyAll hashmap ...");
							}
							
							
							selectedTgtMetThrDataForCopyAll.put(collNameFromResultSet, currentParentNodeData);
						
					}//end: if(!collNameFromResultSet.equals(curLevelMetricGuid))
					else
					{
						//resultset's current row does not belong to a new collection
						//add this record as a child of the existing record
							
							if (m_log.isDebugEnabled())
							{
								m_log.debug("this is a child node");
							}
							
							// A later row without a key value carries the metric-level thresholds.
							// It overwrites the parent's values, including a dummy's empty ones,
							// and adds no child.
							if(tempKeyValueFromRs.trim().length()==0)
							{
								if (currentParentNodeData==null)
								{
									currentParentNodeData= new DictionaryData();
									
									selectedTgtMetThrDataForCopyAll.put(collNameFromResultSet, currentParentNodeData);
								}//end: if(currentParentNodeData==null)
								
								currentParentNodeData.put("wt",tempWarningValFromRs);
								currentParentNodeData.put("ct", tempCriticalValFromRs);
								currentParentNodeData.put("fj", tempFixitJobFromRs);
								currentParentNodeData.put("mg", collNameFromResultSet);
								currentParentNodeData.put("kv","");//put only empty string
								
								continue;
							}//end: if(tempKeyValueFromRs.trim().length()==0)
							else
							{	
								if (m_log.isDebugEnabled())
								{
									m_log.debug("creating a child node ...");
								}
								//populate data from metric threshold attributes
								DictionaryData childNodeData =  new DictionaryData();
								
								childNodeData.put("wt",tempWarningValFromRs);
								childNodeData.put("ct", tempCriticalValFromRs);
								childNodeData.put("fj", tempFixitJobFromRs);
								childNodeData.put("mg", collNameFromResultSet);
								childNodeData.put("kv",tempKeyValueFromRs);
								childNodeData.put("ml", getLabelForKeyValue(numKeyParts, tempKeyValueFromRs, keyValueParts));
								
								//add child node to parent node
								Vector childNodes_temp = (Vector)currentParentNodeData.selectValue(null,"childNodes");
								
								// A parent registered at line 325 has no child list yet, so one is
								// created and stored before the child is added.
								if (childNodes_temp==null)
								{
									childNodes_temp = new Vector();
									
								}
								currentParentNodeData.put("childNodes",childNodes_temp);//add new child into child nodes
								
								childNodes_temp.addElement(childNodeData);
							}//end: else(tempKeyValueFromRs.trim().length()==0)
						}//end: else(!collNameFromResultSet.equals(curLevelMetricGuid))
					}
				}//end: while(rs!=null && rs.next())
			}//end: if(rs!=null)
		}//end: try
		catch ( Exception ex )
		{
			e = ex;
			m_log.error(ex.getMessage(), ex);
		}
		finally
		{
			JDBCUtil.close(rs);
			JDBCUtil.close(conn, ocs);
		}
		
		if (fromCache)
		{
			// The flat map is used only for the cached path; the parent/child map is used
			// otherwise.
			addCachedSourceDataToCachedThrData(nodesTableForCopyAll, thrData, true); 
		}
		else
		{
			
			
			processCachedThrDataForCopyAll(context, request, session, selectedTgtMetThrDataForCopyAll, thrData,tgtName, tgtType, targetGuid); 
			
		}
		
		if(m_log.isDebugEnabled())
		{
			m_log.debug("MetricThresholdsDataObject.copyThresholdsFrom(): OUT");
		}
		
		return e;
	}//end: copyThresholdsFrom

	/**
	 * Regroups the rows by "collection:metric", using row index 4 and index 0. Each output row
	 * keeps its 22 columns. For non-host targets, the cached or fetched response status row is
	 * placed ahead of the first Response row.
	 */
	private static Object[][] processThresholdsDataObj(ServletContext context, HttpServletRequest request,
			HttpSession session, String targetName, String targetType, Object[][] tgtMetThrData)
			 throws SQLException
	{
		if(m_log.isDebugEnabled())
		{
			m_log.debug("MetricThresholdsDataObject.processThresholdsDataObj(): IN");
		}
		
		HashMap metricInfo = null;
		HashMap nullMetricThrData = null;
		HashMap nonNullMetricTableSample1 = null;
		Hashtable metricInfoNewOrder = new Hashtable();
		HashMap emptyWarningMap = null;
		// 22 columns reach index 21, the last entry of METRIC_THR_DATA_OBJ_KEY_PART_IDX.
		Object[][] processedMetThrData = new Object[tgtMetThrData.length][22];
		
		boolean responseStatusMetricAdded = false;
		
		String metricName = "";
		String colName = "";
		// Example: target "db1" of type "oracle_database" gives
		// "ResponseStatusCache|db1|oracle_database".
		String respStatusCacheKey = "ResponseStatusCache" + "|" + targetName + "|"	+ targetType;
		
		for(int totalRows = 0; totalRows < tgtMetThrData.length; totalRows++)
		{
			metricName = (String)tgtMetThrData[totalRows][0];
			colName = (String)tgtMetThrData[totalRows][4];
			
			metricInfo = (HashMap)metricInfoNewOrder.get(colName+":"+metricName);
			
			Vector groupedMetricObjStore = null;
			
			if (metricInfo==null) metricInfo=new HashMap();
			
			groupedMetricObjStore = (Vector)metricInfo.get("metricObj");
			
				
			if (groupedMetricObjStore==null)
			{
				groupedMetricObjStore = new Vector();
			}
			
			if (metricName.equals("Response"))
			{
				if(m_log.isDebugEnabled())
				{
					m_log.debug("this is a response metric, responseStatusMetricAdded: " + responseStatusMetricAdded);
				}
				
				if (!responseStatusMetricAdded)
				{
					HashMap respStatusCache = null;	
					Object[] respStatusMetricThrData = null;
					
					if(!targetType.equals("host"))
					{
						//get respStatusCacheKey from cache 
						respStatusCache = (HashMap)getCachedObject(context, session, respStatusCacheKey);
					
						if(respStatusCache != null)
						{
							respStatusMetricThrData = (Object[])respStatusCache.get("ResponseStatusData");
						}
						
						
						if(respStatusCache == null || respStatusMetricThrData == null)
						{
							if(m_log.isDebugEnabled())
							{
								m_log.debug("cached response status metric is not available, so getting data from backend");
							}
							respStatusMetricThrData = getResponseStatusMetricThrData(context, request, targetName, targetType);
						}
						
						
						if(respStatusMetricThrData != null)
						{
							
							Object[] responseStatusData = respStatusMetricThrData;
							groupedMetricObjStore.addElement(responseStatusData);
										
							//change the size of the processedMetThrData array 
							processedMetThrData = new Object[tgtMetThrData.length + 1][22];
							
							//remove the response status data from cache
							if(m_log.isDebugEnabled())
							{
								m_log.debug("resetting the response status metric cache ...");
							}
							// The cached row is used once. It is cleared so a later call reads the
							// cache again or goes to the backend.
							resetCachedObject(context, session, respStatusCacheKey);
						}
						
						//mark it, so that in further iterations we do not add response status again ...
						responseStatusMetricAdded = true;
					}//end: if(!targetType.equals("host"))
				}//end: if(!responseStatusMetricAdded)
			}//end: if(metricName.equals("Response"))
		
			groupedMetricObjStore.addElement(tgtMetThrData[totalRows]);
				
			metricInfo.put("metricObj", groupedMetricObjStore);
			
			metricInfoNewOrder.put(colName+":"+metricName, metricInfo);
		}//end: for (int totalRows=0; totalRows<tgtMetThrData.length;totalRows++) 
			
		int colCount = 0;
		
		// Hashtable enumeration order is unspecified, so groups come out in no fixed order. Rows
		// inside a group keep their input order, with the response status row ahead of the first
		// Response row.
		Enumeration metricDetailsEnum2 = metricInfoNewOrder.keys();
		String currentMetricKey2 = "";
		HashMap selectedMetric2 = null;
		Vector groupedMetricObjStore2 = null;
		
		while(metricDetailsEnum2.hasMoreElements())
		{
		   currentMetricKey2 = (String)metricDetailsEnum2.nextElement();
		   
		   selectedMetric2  = (HashMap)metricInfoNewOrder.get(currentMetricKey2);
		   
		   if (selectedMetric2==null) continue;
		   
		   
		   groupedMetricObjStore2 = (Vector)selectedMetric2.get("metricObj");
		   
		   for (int k1 = 0; k1 < groupedMetricObjStore2.size(); k1++)
		   {
			 processedMetThrData[colCount] = (Object[])groupedMetricObjStore2.elementAt(k1);
			 colCount++;
		   }
		}
		
		if(m_log.isDebugEnabled())
		{
			m_log.debug("MetricThresholdsDataObject.processThresholdsDataObj(): OUT");
		}
		
		return processedMetThrData; 
	}//end: processThresholdsDataObj

	/**
	 * Returns null without contacting the agent when there is no data. It rebuilds the conditions
	 * of every metric present in the rows on the active target collection, then saves the whole
	 * collection once. The result holds the errors reported by that save.
	 */
	private static SetCollectionException[] saveThresholdsDataToEmd(ServletContext context, HttpServletRequest request,
			HttpSession session, String targetName, String targetType, Object[][] tgtMetThrData)
			throws CommException, NoSuchTargetException, SAXException, SQLException
	{
		if(m_log.isDebugEnabled())
		{
			m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToEmd(): IN");
		}
		
		SetCollectionException[] scException = null;
		CollectionItem[] colItems = null;
		Condition[] conditions = null;
		CollectionItem collectionItem = null;
		MetricColl metricCollection = null; 
		TargetCollection targetCollection = null;
		EMDClient emdClient = null;
		
		HashMap messageVars = new HashMap();
		HashMap isPushVars = new HashMap();
		HashMap messageNlsIdVars = new HashMap();
		HashMap isInitClearVars = new HashMap();
		HashMap isNoClearOnNullVars = new HashMap();
		
		Object[][] tgtMetThrDataObj = null;
		
		if(tgtMetThrData == null)
		{
			return null;
		}
		
		if(targetName == null || targetType == null)
		{
			throw new RuntimeException("insufficient data for save baseline ...");
		}
		
		String metricColName="";
		
		String metricName_temp2 = "";
		
		String metricName_colName_afterUpdate2 = "";

		emdClient =  EMDClient.createRemoteEMDClient(EMDLocator.locateEMD(context , request, targetName , targetType));
		targetCollection = emdClient.getActiveTargetCollection(targetType, targetName);
				
		if(m_log.isDebugEnabled())
		{
			m_log.debug("processing thresholdsDataObj ...");
		}
		tgtMetThrDataObj = MetricThresholdsDataObject.processThresholdsDataObj(context, request, session, targetName, targetType,tgtMetThrData);
		
		for(int totalRows = 0; totalRows < tgtMetThrDataObj.length; totalRows++)
		{
			String metricName = (String) tgtMetThrDataObj[totalRows][0];
			String condName = (String) tgtMetThrDataObj[totalRows][1];
			int metricType = ((Integer) tgtMetThrDataObj[totalRows][2]).intValue();
			String keyColName = (String) tgtMetThrDataObj[totalRows][3];
			String collName = (String) tgtMetThrDataObj[totalRows][4];
			String keyColValue = (String) tgtMetThrDataObj[totalRows][5];
			int keyColType_Int  = ((Integer) tgtMetThrDataObj[totalRows][6]).intValue();
			int occurrence = ((Integer) tgtMetThrDataObj[totalRows][7]).intValue();
			String fixitJob = (String) tgtMetThrDataObj[totalRows][8];
			String warningVal = (String) tgtMetThrDataObj[totalRows][9];
			String criticalVal = (String) tgtMetThrDataObj[totalRows][10];
			int operator = ((Integer) tgtMetThrDataObj[totalRows][11]).intValue();
			int serverity_int = ((Integer) tgtMetThrDataObj[totalRows][13]).intValue();
			// Index 12 is not read.
			String opString = ((RAW) tgtMetThrDataObj[totalRows][14]).stringValue();
			String serverityString = ((RAW) tgtMetThrDataObj[totalRows][15]).stringValue();
			int numKeys = ((Integer) tgtMetThrDataObj[totalRows][16]).intValue();
			String[] keyParts = new String[5];
			
			for(int keyValuePartsIndex = 0; keyValuePartsIndex < 5; keyValuePartsIndex++)
			{
				// Key parts sit at columns 17 to 21 of each row.
				keyParts[keyValuePartsIndex] = (String) tgtMetThrDataObj[totalRows][METRIC_THR_DATA_OBJ_KEY_PART_IDX[keyValuePartsIndex]];
				if(keyParts[keyValuePartsIndex] == null)
				{
					keyParts[keyValuePartsIndex] = "";
				}
			}
			
			// Type 5 metrics are skipped before any defaulting or collection lookup.
			if(metricType == 5)
			{
				if(m_log.isDebugEnabled())
				{
					m_log.debug("found metric of type 5, so skipping this metric ... ");
				}
				continue;
			}
			
			if(metricName == null)
			{
				metricName = "";
			}
			
			if(condName == null)
			{
				condName = "";
			}
			
			if(keyColName == null)
			{
				keyColName = "";
			}
			
			if(collName == null)
			{
				// Without a collection name, the metric name is used as the collection name.
				collName = metricName;
			}
			
			if(keyColValue == null)
			{
				keyColValue = "";
			}
			
			if(fixitJob == null)
			{
				fixitJob = "";
			}
			
			if(warningVal == null)
			{
				warningVal = "";
			}
			
			if(criticalVal == null)
			{
				criticalVal = "";
			}
			
			if(opString == null)
			{
				opString = "";
			}
			
			if(serverityString == null)
			{
				serverityString = "";
			}
			
			
			// Empty thresholds are written as "NotDefined", the inverse of the read path in
			// copyThresholdsFrom, which blanks "NotDefined".
			if(warningVal.trim().length() == 0 )
			{
				warningVal = "NotDefined";
			}
			
			if(criticalVal.trim().length() == 0)
			{
				criticalVal = "NotDefined";
			}
			
			boolean newCollName = false;
			boolean newMetricName = false;
			
			// Collection and metric changes are found by comparing each row only with the previous
			// row. This works because processThresholdsDataObj returns all rows of one
			// collection:metric group next to each other. Reordering its output would repeat the
			// condition removal and lose conditions that were already added.
			if(!(collName.equals(metricName_temp2)))
			{
				newCollName = true;
				
				metricName_temp2 = collName;
			}//end: if(!(collName.equals(metricName_temp2)))

			if( !metricName.equals(metricName_colName_afterUpdate2) )
			{
				newMetricName = true;
				metricName_colName_afterUpdate2 = metricName;
			}
			
			if(newCollName)
			{
				if (m_log.isDebugEnabled())
				{
					m_log.debug("new collection name so getting the collection item object for: " + collName);
				}
				
				String metricClassName_Temp = null;
				collectionItem = targetCollection.getCollectionItem(collName);
				
				if (m_log.isDebugEnabled())
				{
					m_log.debug("collectionItem==null: " + (collectionItem==null?"true":"false"));
				}
				
					// This check runs only on the row that starts a new collection.
					if(isUDMMetric(metricName, condName))
					{
						if(m_log.isDebugEnabled())
						{
							m_log.debug("udm metric found, so ignoring this metric ...");
						}
						continue;
					}
			}//end: if(newCollName)
			
			if(newMetricName)
			{
					if(m_log.isDebugEnabled())
					{
						m_log.debug("new metric name so getting the metric collection object for: " + metricName + " and collName: "+collName);
					}
				
					metricCollection = null;
					
					if(collectionItem != null)
					{
						metricCollection = collectionItem.getMetricColl(metricName);
				
						if(m_log.isDebugEnabled())
						{
							m_log.debug("metricCollection==null: " + (metricCollection==null?"true":"false") + " for collectionItem.getCollName(): "+collectionItem.getCollName());
						}
						
						if(m_log.isDebugEnabled())
						{
							m_log.debug("saving the message value for all conditions for metricCollection: " + metricCollection.getMetricName());
						}
					
						//get all the conditions of the metricCollection
						Vector oldMetricConds = metricCollection.getConditions();
						
						if(oldMetricConds == null)
						{
							oldMetricConds = new Vector();
						}
						
						Condition existingCondition = null;
						
						for(int count = 0; count < oldMetricConds.size(); count++)
						{
							existingCondition = (Condition) oldMetricConds.elementAt(count);
							
							//get the message value of that specific condition
							String addMsgValOfCondition = existingCondition.getMessage();
							
							
							//get the message NLS_ID of that specific condition
							String addMessageNlsIdValOfCondition = existingCondition.getMessageNLSID();
							
							
							//get the column name of that specific condition
							String existingCondName = existingCondition.getColumnName();
							
							//get the isPush val of that specific condition
							Boolean addIsPushValOfCondition = new Boolean(existingCondition.isPushCondition());
							
							//get the isInitClear val of that specific condition
							Boolean addIsInitClearValOfCondition = new Boolean(existingCondition.shouldGenerateInitClear());
							
							
							//get the isNoClearOnNull val of that specific condition
							Boolean addIsNoClearOnNullValOfCondition = new Boolean(existingCondition.getNoClearOnNull());
							
							if(addMsgValOfCondition == null || addMsgValOfCondition.trim().length() == 0)
							{
								addMsgValOfCondition = "";
							}
							
							if(existingCondName == null || existingCondName.trim().length() == 0)
							{
								existingCondName = "";
							}
							
							// The key joins collection, metric and column, for example
							// "C1:M1:cpu". The containsKey checks below keep the first value seen
							// for a key.
							String varMessage = collName + ":" + metricName + ":" + existingCondName;
							
							if(m_log.isDebugEnabled())
							{
								m_log.debug("storing the message value: " + addMsgValOfCondition + " for key: " + varMessage);
							}
						
							if(!messageVars.containsKey(varMessage))
							{
								messageVars.put(varMessage, addMsgValOfCondition);
							}
							
							if(!isPushVars.containsKey(varMessage))
							{
								isPushVars.put(varMessage, addIsPushValOfCondition);
							}
							
							if(!messageNlsIdVars.containsKey(varMessage))
							{
								messageNlsIdVars.put(varMessage, addMessageNlsIdValOfCondition);
							}
							
					
							if(!isInitClearVars.containsKey(varMessage))
							{
								isInitClearVars.put(varMessage, addIsInitClearValOfCondition);
							}
							
							if(!isNoClearOnNullVars.containsKey(varMessage))
							{
								isNoClearOnNullVars.put(varMessage, addIsNoClearOnNullValOfCondition);
							}
						}//end: for(int count = 0; count < oldMetricConds.size(); count++)
					
						if (m_log.isDebugEnabled())
						{
							m_log.debug("deleting the conditions ... ");
						}
						//remove all the existing conditions,
						//so that the updated conditions can be added later
						metricCollection.removeAllConditions();
					}//end: if(collectionItem != null)
					else
					{	
						if (m_log.isDebugEnabled())
						{
							m_log.debug("collectionItem==null: " + "true for collName: "+collName);
						}
					}//end: else if(collectionItem == null)
			}//end: if(newMetricName)
					
			if(collectionItem != null && metricCollection != null)
			{
				if (m_log.isDebugEnabled())
				{
					m_log.debug("adding a condition object for collection item: " + collectionItem.getCollName() + ", metricCollection: "+ metricCollection.getMetricName() + ", condition: " + condName);
				}
			}
			
			//get the condition message value 
			String varMessage = collName + ":" + metricName + ":" + condName;
			
			// The lookup uses the row's condition name. A column with no earlier condition gets a
			// null message, an empty NLS id and all three flags false.
			String conditionMessage = (String) messageVars.get(varMessage);
			
			String conditionMessageNlsId = (String) messageNlsIdVars.get(varMessage);
			if(conditionMessageNlsId == null)
			{
				conditionMessageNlsId = "";
			}
			
			Boolean conditionIsPushCondition = (Boolean) isPushVars.get(varMessage);
			
			if(conditionIsPushCondition == null)
			{
				conditionIsPushCondition = new Boolean(false);
			}
			
			Boolean conditionIsInitClear = (Boolean) isInitClearVars.get(varMessage);
			
			if(conditionIsInitClear == null)
			{
				conditionIsInitClear = new Boolean(false);
			}
			
			Boolean conditionIsNoClearOnNull = (Boolean) isNoClearOnNullVars.get(varMessage);
			
			if(conditionIsNoClearOnNull == null)
			{
				conditionIsNoClearOnNull = new Boolean(false);
			}
			
			FixitJob fixjob = null;
			Property fixitCommand = null;
			
			// A non-blank fixit job becomes an OSCommand job whose COMMAND property holds the
			// text.
			if(fixitJob != null && fixitJob.trim().length() > 0)
			{
				fixjob = new FixitJob("OSCommand");
				
				//create a property object using the name for the fixitcommand
				fixitCommand = new Property("COMMAND", 0);
				
				//set the value of the fixit command
				fixitCommand.setContents(fixitJob);
				
				//add the property for the command to the fixitjob for the metric.
				fixjob.addProperty(fixitCommand);
			}
				
				//create an empty condition object
				Condition newCondition = new Condition();
				
				//set all the condition attributes ...
				//set the columnName for the condition ...
				newCondition.setColumnName(condName);
				
				newCondition.setWarning(warningVal);
				
				newCondition.setCritical(criticalVal);
				
				newCondition.setOperator(operator);
				
				newCondition.setOccurrence(occurrence);
				
				if(fixjob!=null)
				{
					newCondition.setFixitJob(fixjob);
				}
				
				newCondition.setMessage(conditionMessage);
				
				newCondition.setMessageNLSID(conditionMessageNlsId);
				
				newCondition.setIsPushCondition(conditionIsPushCondition);
				
				newCondition.setGenerateInitClear(conditionIsInitClear);
				
				newCondition.setNoClearOnNull(conditionIsNoClearOnNull);
			
				if(keyColValue.trim().length() > 0)
				{
					// With several keys, each key column's value comes from the key parts, not
					// from keyColValue. Example: numKeys 2 gives two key columns holding parts one
					// and two.
					if(numKeys > 1)
					{
						for(int keyCount = 0; keyCount < numKeys; keyCount++)
						{
							//create an empty key column object
							KeyColumn newKeyCol = new KeyColumn();
							
							//keyColName is a ';' separated list to get the specific one first
							String newKeyColName = getCompositeKeyPartValue(keyColName, (keyCount+1), ";");
							
							//set the key column attributes for the condition.
							newKeyCol.setName(newKeyColName);
							
							newKeyCol.setValue(keyParts[keyCount]);
							
							newCondition.addKeyColumn(newKeyCol);	
						}
					}
					else
					{
						//create an empty key column object
						KeyColumn newKeyCol = new KeyColumn();
						
						//set the key column attributes for the condition.
						newKeyCol.setName(keyColName);
						
						newKeyCol.setValue(keyColValue);
						
						newCondition.addKeyColumn(newKeyCol);
					}
				}
			
				// Rows whose collection item or metric collection was not found are not saved.
				if(metricCollection!=null)
				{
					metricCollection.addCondition(newCondition);
				}
		}//end: for (int totalRows=0; totalRows<tgtMetThrDataObj.length;totalRows++) 
			
			
			 // The single save sends the collection with the rebuilt conditions for every metric
			 // processed.
			 scException = emdClient.saveTargetCollection(targetCollection);
			 
			 if(m_log.isDebugEnabled())
			 {
				 m_log.debug("scException==null: "+(scException==null?"true":"false"));
				 m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToEmd(): OUT");
			 }
			 
			return scException;
			
	}//end: saveThresholdsDataToEmd

	
	static Class class$oracle$sysman$resources$MntrResourceBundle;

	static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;

}
