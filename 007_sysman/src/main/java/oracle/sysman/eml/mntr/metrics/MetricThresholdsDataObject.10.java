package oracle.sysman.eml.mntr.metrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sql.RAW;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdk.StringUtil;

public class MetricThresholdsDataObject implements Constants
{
	// positions of the five key part values in the cached response status row
	public static final int[] METRIC_THR_DATA_OBJ_KEY_PART_IDX = {17, 18, 19, 20, 21};

	static Class class$oracle$sysman$resources$MntrResourceBundle;

	/**
	 * Builds one row of the threshold tree from the current ResultSet row. The result must already
	 * be positioned on a row, and findColumn throws SQLException for a missing column. The work
	 * depends on (nodeLevel, isRealNode, objectKind):
	 */
	private static void 
	addRowData(int  				nodeLevel,
				boolean 			isRealNode,
				int  				objectKind,
				BajaContext  		bjCtx,
				ResultSet   		result,
				GenDataObjectList   dataObjList,
				DictionaryData 			nodeParent,
				DictionaryData 			nodeChild,
				DictionaryData 			nodeChildDefaultKeyValue,
				boolean	   			useCachedBaselineData,
				HashMap    			thrCollDataMap,
				boolean    			modifySavedDefaultKeyValueNode,
				boolean    			defaultKeyValueAdded,
				MetricThrDefObj metricDefObj ) throws Exception 
	{
		HttpServletRequest request =  bjCtx.getServletRequest();
		ResourceBundle resBundle =NLSUtil.getBundle(class$oracle$sysman$resources$MntrResourceBundle == null ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle")).getName() : class$oracle$sysman$resources$MntrResourceBundle.getName(), request);
		String metricLabel = "";
			
		String mn           = metricDefObj.metricName;
		String tg           = metricDefObj.targetGuid;
		String mg           = metricDefObj.metricColumn;
		String metricColumnLabel = metricDefObj.metricColumnLabel; 
		int  mt             = metricDefObj.metricType;
		String kc           = metricDefObj.keyColumn;
        boolean  hc         = metricDefObj.hasColumn;				
		String cn           = metricDefObj.collName;
		int  ov             = metricDefObj.warningOperator;
		int  co             = metricDefObj.criticalOperator;
		String tt           = metricDefObj.metricGuid;
        int  nk             = metricDefObj.numKeys;
		int  no             = metricDefObj.numOccurences;		
		boolean  keyOnly    = metricDefObj.keyOnly;
		String opString     = metricDefObj.opString;
		
		String kv           = result.getString(result.findColumn("key_value"));
		int  eo             = result.getInt(result.findColumn("eval_order"));
		String wt           = result.getString(result.findColumn("warning_threshold"));
		String ct           = result.getString(result.findColumn("critical_threshold"));
		String fj           = result.getString(result.findColumn("fixit_job"));
		
		String[] key_parts = new String[5] ;
		// Missing key parts become "" so all five entries are always non-null strings.
		for ( int i = 0 ; i < 5 ; i++) 
		{
			key_parts[i]          = result.getString(result.findColumn("key_part" + (i + 1) + "_value")); 
			if ( key_parts[i] == null)  
	 			 key_parts[i] = "";
	 	}	
					
		// This runs before any branching, so nodeParent gets keyOnly on every call, even when no
		// row is added. nodeParent must therefore never be null.
		nodeParent.put("keyOnly", keyOnly+"");

	 	String key = "";
				
		if (cn == null || cn.trim().length() == 0)
	 		 cn = mn;
	 		
	 	if ( kv == null )
	     	 kv = "";

	    if ( wt == null )
	     	 wt = "";
		else
			 wt = wt.trim();

	    if ( ct == null )
			 ct = "";
		else
			 ct = ct.trim();

	    if ( fj == null )
			 fj = "";
		else
			 fj = fj.trim();

		// The check comes after trimming, so " NotDefined " is also treated as no threshold.
		if ( wt.equals("NotDefined") ) wt = "";   
	    if ( ct.equals("NotDefined") ) ct = "";
	
		// The dummy parent carries blank thresholds and dr "true". Because of dr, a later level-2
		// call will not give it an "All Others" child.
		if ( nodeLevel == 0 && !isRealNode && objectKind == 0 )
		{
			nodeParent.put( "ml", metricColumnLabel);
			nodeParent.put( "mn", mn);
			nodeParent.put( "mc", mg);
			nodeParent.put( "mt", mt + "");
			nodeParent.put( "kc", kc);
			nodeParent.put( "kv", "");
			nodeParent.put( "cn", cn);
			nodeParent.put( "eo", "");
			nodeParent.put( "mg", tt);
			nodeParent.put( "tg", tg);
			nodeParent.put( "co", opString);
			nodeParent.put( "ov", ov + "");
			nodeParent.put( "nk", nk + "");

			nodeParent.put( "wt",  "");
			nodeParent.put( "ct", "");
			nodeParent.put( "no", "1");
			nodeParent.put( "fj", "");
			nodeParent.put( "sv", "false");
			nodeParent.put( "ic", "false");
			nodeParent.put( "hc", "true");
			nodeParent.put( "dkc", "false");
			nodeParent.put( "ds", "false");
			nodeParent.put( "dr", "true");
	
			if ( m_log.isDebugEnabled() ) 
	  			m_log.debug("Adding dummy parent node first ... ");

			dataObjList.addItem(nodeParent);
			return;
	
		}
	
		if ( nodeLevel == 0 && isRealNode && objectKind == 0 )
		{		 		
			String metricLabelUI = metricColumnLabel;
				
			// use the cached baseline data, if found, to populate the thresholds
			if ( useCachedBaselineData )
			{
				// Baseline cache keys are metricGuid + ":" + keyValue. Parent rows and "All
				// Others" rows use an empty key value, so a metric guid G gives "G:", while a
				// child with key value k gives "G:k".
				String baselineCacheKey = tt + ":" + "";
				
				if( m_log.isDebugEnabled() )
					m_log.debug("key: " + baselineCacheKey);
				
				DictionaryData baselineMetricData = (DictionaryData)thrCollDataMap.get(baselineCacheKey);
				if ( baselineMetricData != null )
				{
					if ( m_log.isDebugEnabled() ) 
						m_log.debug("USING CACHED BASELINE DATA FOR THE THRESHOLD VALUES FOR PARENT NODES ...");

					// A cache hit replaces the row's thresholds outright. A null value in the
					// cache becomes "" rather than falling back to the row's value.
					wt = (String)baselineMetricData.selectValue(null, "wt");
					ct = (String)baselineMetricData.selectValue(null, "ct");
					
					wt = (wt == null ? "" : wt);
					ct = (ct == null ? "" : ct);
				}
			}

			nodeParent.put( "ml", metricLabelUI);
			nodeParent.put( "mn", mn);
			nodeParent.put( "mc", mg);
			nodeParent.put( "mt", mt + "");
			nodeParent.put( "kc", kc);
			nodeParent.put( "kv", "");
			nodeParent.put( "cn", cn);
			nodeParent.put( "eo", eo + "");
			nodeParent.put( "mg", tt);
			nodeParent.put( "tg", tg);
			nodeParent.put( "co", opString);
			nodeParent.put( "ov", ov + "");
			nodeParent.put( "wt",  wt);
			nodeParent.put( "ct", ct);
			nodeParent.put( "no", no + "");
			nodeParent.put( "fj", fj);
			nodeParent.put( "sv", "true");
			nodeParent.put( "ic", "false");
			// hc and ds are always set to opposite values.
			if ( hc )
			{
				nodeParent.put( "hc", "true");
				nodeParent.put( "ds", "false");
			}
			else
			{
				nodeParent.put( "hc", "false");
				nodeParent.put( "ds", "true");
			}
			nodeParent.put( "dkc", "false");
			nodeParent.put( "dr", "false");
			nodeParent.put( "nk", nk + "");

		
			if ( m_log.isDebugEnabled() ) 
				m_log.debug("adding real parent node at index: " + dataObjList.getLength() + " ... ");
			
			dataObjList.addItem(nodeParent);
			return;
		}
		
		// This branch only fills nodeParent and returns without adding it, so the caller decides
		// when the parent row is added. hc and ds keep whatever values nodeParent already had.
		if ( nodeLevel == 0 && !isRealNode && objectKind == 1 )
		{
			String metricLabelUI = metricColumnLabel;
		
			// use the cached baseline data, if found, to populate the thresholds
			if ( useCachedBaselineData )
			{
				String baselineCacheKey = tt + ":" + "";
				
				if( m_log.isDebugEnabled() )
					m_log.debug("key: " + baselineCacheKey);
				
				DictionaryData baselineMetricData = (DictionaryData)thrCollDataMap.get(baselineCacheKey);
				if ( baselineMetricData != null )
				{
					if ( m_log.isDebugEnabled() ) 
						m_log.debug("USING CACHED BASELINE DATA FOR THE THRESHOLD VALUES FOR PARENT NODES ...");

					wt = (String)baselineMetricData.selectValue(null, "wt");
					ct = (String)baselineMetricData.selectValue(null, "ct");
					
					wt = (wt == null ? "" : wt);
					ct = (ct == null ? "" : ct);
				}
			}

			nodeParent.put( "ml", metricLabelUI);
			nodeParent.put( "mn", mn);
			nodeParent.put( "mc", mg);
			nodeParent.put( "mt", mt + "");
			nodeParent.put( "kc", kc);
			nodeParent.put( "kv", "");
			nodeParent.put( "cn", cn);
			nodeParent.put( "eo", eo + "");
			nodeParent.put( "mg", tt);
			nodeParent.put( "tg", tg);
			nodeParent.put( "co", opString);
			nodeParent.put( "ov", ov + "");
			nodeParent.put( "wt",  wt);
			nodeParent.put( "ct", ct);
			nodeParent.put( "no", no + "");
			nodeParent.put( "fj", fj);
			nodeParent.put( "sv", "false");
			nodeParent.put( "ic", "false");
			// Once an "All Others" child has been added for this parent, its dkc value is left
			// alone instead of being reset to "false".
			if ( nodeParent.selectValue(null, "defaultKeyValueAdded") == null )
				nodeParent.put( "dkc", "false");
			nodeParent.put( "dr", "false");
			nodeParent.put( "nk", nk + "");

			return;
		}
		
		if ( nodeLevel == 1 && isRealNode && objectKind == 0 )
		{
			// use the cached baseline data, if found, to populate the thresholds
			if ( useCachedBaselineData )
			{
				// A child looks up the cache by its own key value, not by the empty key used for
				// parents.
				String baselineCacheKey = tt + ":" + kv;
				
				if( m_log.isDebugEnabled() )
					m_log.debug("key: " + baselineCacheKey);
				
				DictionaryData baselineMetricData = (DictionaryData)thrCollDataMap.get(baselineCacheKey);
				if ( baselineMetricData != null )
				{
					if ( m_log.isDebugEnabled() ) 
						m_log.debug("USING CACHED BASELINE DATA FOR THE THRESHOLD VALUES OF CHILD NODE ...");

					wt = (String)baselineMetricData.selectValue(null, "wt");
					ct = (String)baselineMetricData.selectValue(null, "ct");
					
					wt = (wt == null ? "" : wt);
					ct = (ct == null ? "" : ct);			
				}
			}

			metricLabel = getLabelForKeyValue(nk, kv, key_parts); 	
			nodeChild.put( "ml", metricLabel);
			nodeChild.put( "mn", mn);
			nodeChild.put( "mc", mg);
			nodeChild.put( "mt", mt + "");
			nodeChild.put( "kc", kc);
			nodeChild.put( "kv", kv);
			nodeChild.put( "cn", cn);
			nodeChild.put( "eo", eo + "");
			nodeChild.put( "mg", tt);
			nodeChild.put( "tg", tg);
			nodeChild.put( "co", opString);
			nodeChild.put( "ov", ov + "");
			nodeChild.put( "wt",  wt);
			nodeChild.put( "ct", ct);
			nodeChild.put( "no", no + "");
			nodeChild.put( "fj", fj);
			nodeChild.put( "sv", "true");
			nodeChild.put( "ic", "true");			
			nodeChild.put( "hc", "false");
			nodeChild.put( "dkc", "false");
			nodeChild.put( "dr", "false");
			nodeChild.put( "nk", nk + "");
			nodeChild.put( "ds", "true");
			
			if ( m_log.isDebugEnabled() ) 
				m_log.debug("adding real child node to parent node at index: " + dataObjList.getLength() + 
				" ... " + "parentNode==null: " + (nodeParent == null ? "true" : "false"));
			
			dataObjList.addItem(nodeChild);
			return;
		}
		
		if ( nodeLevel == 2 && isRealNode && objectKind == 0 )
		{
			// dr on the parent is "true" for dummy parents, and it is also set at line 409 after
			// an "All Others" child is added. This check therefore allows at most one default
			// child per parent and none under a dummy parent.
			String dummyNodeThatNeedsABetterChildNode = (String)nodeParent.selectValue(null, "dr");
			
			if ( dummyNodeThatNeedsABetterChildNode == null )
				dummyNodeThatNeedsABetterChildNode = "false";
			
			if ( dummyNodeThatNeedsABetterChildNode.equals("true") )
			{
				if ( m_log.isDebugEnabled() ) 
					m_log.debug("parent node is a dummy parent node and so not creating a default key value child node ...");
			}
			else
			{
				// the "All Others" child takes its values from the parent node
				String mcoStr   = (String)nodeParent.selectValue(null, "co");
				String movStr   = (String)nodeParent.selectValue(null, "ov");
				String fcnStr   = (String)nodeParent.selectValue(null, "cn");
				String eoStr    = (String)nodeParent.selectValue(null, "eo");
				String wtStr    = (String)nodeParent.selectValue(null, "wt");
				String ctStr    = (String)nodeParent.selectValue(null, "ct");
				String noStr    = (String)nodeParent.selectValue(null, "no");
				String fjStr    = (String)nodeParent.selectValue(null, "fj");
				String nkStr    = (String)nodeParent.selectValue(null, "nk");
	
				if ( mcoStr   == null ) mcoStr     = "";
				if ( movStr   == null ) movStr     = "";
				if ( fcnStr   == null ) fcnStr     = mn;
				if ( (eoStr == null) || (eoStr.trim().length() == 0)) 
					eoStr     = "0";
				if ( wtStr    == null ) wtStr      = "";
				if ( ctStr    == null ) ctStr      = "";
				if ( noStr    == null ) noStr      = "1";
				if ( fjStr    == null ) fjStr      = "";
				if ( nkStr    == null ) nkStr      = "0";
				
				
				DictionaryData nodeDefaultKeyValue;
				nodeDefaultKeyValue = new DictionaryData();
				
				// ResourceBundle.getString throws MissingResourceException if this key is absent
				// from the bundle.
				String metricLabelUI = resBundle.getString("ALL_OTHERS_LABEL");

				// use the cached baseline data, if found, to populate the thresholds
				if ( useCachedBaselineData )
				{
					String baselineCacheKey = tt + ":" + "";
					
					if( m_log.isDebugEnabled() )
						m_log.debug("key: " + baselineCacheKey);
				
					DictionaryData baselineMetricData = (DictionaryData)thrCollDataMap.get(baselineCacheKey);
					if ( baselineMetricData != null )
					{
						if ( m_log.isDebugEnabled() ) 
							m_log.debug("USING CACHED BASELINE DATA FOR THE THRESHOLD VALUES FOR CHILD NODE \"ALL OTHERS\" ...");

						wtStr = (String)baselineMetricData.selectValue(null, "wt");
						ctStr = (String)baselineMetricData.selectValue(null, "ct");
						
						wtStr = (wtStr  == null ? "" : wtStr);
						ctStr = (ctStr  == null ? "" : ctStr);					
					}
				}
	
				nodeDefaultKeyValue.put( "ml", metricLabelUI);
				nodeDefaultKeyValue.put( "mn", mn);
				nodeDefaultKeyValue.put( "mc", mg);
				nodeDefaultKeyValue.put( "mt", mt + "");
				nodeDefaultKeyValue.put( "kc", kc);
				nodeDefaultKeyValue.put( "kv", ""); // still kv will be empty for default node
				nodeDefaultKeyValue.put( "cn", cn);
				nodeDefaultKeyValue.put( "eo", eoStr);
				nodeDefaultKeyValue.put( "mg", tt);
				nodeDefaultKeyValue.put( "tg", tg);
				nodeDefaultKeyValue.put( "co", mcoStr);
				nodeDefaultKeyValue.put( "ov", movStr);
				nodeDefaultKeyValue.put( "wt",  wtStr);
				nodeDefaultKeyValue.put( "ct", ctStr);
				nodeDefaultKeyValue.put( "no", noStr);
				nodeDefaultKeyValue.put( "fj", fjStr);
				nodeDefaultKeyValue.put( "sv", "true");
				nodeDefaultKeyValue.put( "ic", "true");
				nodeDefaultKeyValue.put( "dkc", "true");
				nodeDefaultKeyValue.put( "hc", "false");
				nodeDefaultKeyValue.put( "dr", "false");
				nodeDefaultKeyValue.put( "nk", nkStr);
				nodeDefaultKeyValue.put( "ds", "true");
						
				if ( m_log.isDebugEnabled() ) 
					m_log.debug("adding default key value child node to parent node at index: " + dataObjList.getLength() + " ... ");
		
				dataObjList.addItem(nodeDefaultKeyValue);
	
				// the parent now has its child with the default key value;
				// this flag is used to determine whether a dummy child needs to be added or not
				nodeParent.put( "dr", "true");
				// Line 249 reads this marker when the parent is filled again for objectKind 1.
				nodeParent.put( "defaultKeyValueAdded", "true");
			}
			return;
		}

		// Reuses the caller-supplied nodeChildDefaultKeyValue. When modifySavedDefaultKeyValueNode
		// is false, it is added exactly as it was passed in.
		if ( nodeLevel == 2 && isRealNode && objectKind == 2 )
		{
			if ( modifySavedDefaultKeyValueNode )
			{
				if ( m_log.isDebugEnabled() ) 
					m_log.debug("need to modify saved default key value child node ...");
				
				// the "All Others" child takes its values from the parent node
				String mcoStr   = (String)nodeParent.selectValue(null, "co");
				String movStr   = (String)nodeParent.selectValue(null, "ov");
				String fcnStr   = (String)nodeParent.selectValue(null, "cn");
				String eoStr    = (String)nodeParent.selectValue(null, "eo");
				String wtStr    = (String)nodeParent.selectValue(null, "wt");
				String ctStr    = (String)nodeParent.selectValue(null, "ct");
				String noStr    = (String)nodeParent.selectValue(null, "no");
				String fjStr    = (String)nodeParent.selectValue(null, "fj");
				String nkStr    = (String)nodeParent.selectValue(null, "nk");
	
				if ( mcoStr   == null ) mcoStr     = "";
				if ( movStr   == null ) movStr     = "";
				if ( fcnStr   == null ) fcnStr     = mn;
				if ( (eoStr == null) || (eoStr.trim().length() == 0)) 
					eoStr     = "0";
				if ( wtStr    == null ) wtStr      = "";
				if ( ctStr    == null ) ctStr      = "";
				if ( noStr    == null ) noStr      = "1";
				if ( fjStr    == null ) fjStr      = "";
				if ( nkStr    == null ) nkStr      = "0";
				
				String metricLabelUI = resBundle.getString("ALL_OTHERS_LABEL");
				
				// use the cached baseline data, if found, to populate the thresholds
				if ( useCachedBaselineData )
				{
					String baselineCacheKey = tt + ":" + "";
					
					if( m_log.isDebugEnabled() )
						m_log.debug("key: " + baselineCacheKey);
				
					DictionaryData baselineMetricData = (DictionaryData)thrCollDataMap.get(baselineCacheKey);
					if ( baselineMetricData != null )
					{
						if ( m_log.isDebugEnabled() ) 
							m_log.debug("USING CACHED BASELINE DATA FOR THE THRESHOLD VALUES FOR CHILD NODE \"ALL OTHERS\" ...");

						wtStr = (String)baselineMetricData.selectValue(null, "wt");
						ctStr = (String)baselineMetricData.selectValue(null, "ct");
						
						wtStr = (wtStr  == null ? "" : wtStr);
						ctStr = (ctStr  == null ? "" : ctStr);					
					}
				}
				
				nodeChildDefaultKeyValue.put( "ml", metricLabelUI);
				nodeChildDefaultKeyValue.put( "mn", mn);
				nodeChildDefaultKeyValue.put( "mc", mg);
				nodeChildDefaultKeyValue.put( "mt", mt + "");
				nodeChildDefaultKeyValue.put( "kc", kc);
				nodeChildDefaultKeyValue.put( "kv", ""); // couldnt be kv here because we are looking at default key value child
				nodeChildDefaultKeyValue.put( "cn", cn);
				nodeChildDefaultKeyValue.put( "eo", eoStr);
				nodeChildDefaultKeyValue.put( "mg", tt);
				nodeChildDefaultKeyValue.put( "tg", tg);
				nodeChildDefaultKeyValue.put( "co", mcoStr);
				nodeChildDefaultKeyValue.put( "ov", movStr);
				nodeChildDefaultKeyValue.put( "wt",  wtStr);
				nodeChildDefaultKeyValue.put( "ct", ctStr);
				nodeChildDefaultKeyValue.put( "no", noStr);
				nodeChildDefaultKeyValue.put( "fj", fjStr);
				nodeChildDefaultKeyValue.put( "sv", "true");
				nodeChildDefaultKeyValue.put( "ic", "true");
				nodeChildDefaultKeyValue.put( "hc", "false");
				nodeChildDefaultKeyValue.put( "dkc", "true");
				nodeChildDefaultKeyValue.put( "dr", "false");
				nodeChildDefaultKeyValue.put( "nk", nkStr);
				nodeChildDefaultKeyValue.put( "ds", "true");
			}
			else
			{
				if ( m_log.isDebugEnabled() ) 
					m_log.debug("no need to modify saved default key value child node ...");
			}
			
			if ( m_log.isDebugEnabled() ) 
				m_log.debug("adding saved default key value child node to parent node at index: " + dataObjList.getLength() + 
							" ... " + "parentNode==null: " + (nodeParent == null ? "true" : "false"));
		
			dataObjList.addItem(nodeChildDefaultKeyValue);
			return;
		}
	}

	/**
	 * Flattens the current ResultSet row into a 22-slot array and caches it. The key is
	 * "ResponseStatusCache|" + owner + "|" + object name; for owner "o" and object "x" the key is
	 * "ResponseStatusCache|o|x". The array is stored in a map under "ResponseStatusData". A null
	 * result is skipped without caching anything.
	 */
	private static void
	cacheResponseStatusMetric(BajaContext bajaContext, 
	                          ServletContext servletContext, 
	                          HttpSession session, 
	                          String cacheOwnerName, 
	                          String cachedObjectName, 
	                          String targetGuid, 
	                          ResultSet result) throws SQLException
	{
		if(m_log.isDebugEnabled())
			m_log.debug("MetricThresholdsDataObject.cacheResponseStatusMetric(): IN");
			
		if(result == null)
		{
			if(m_log.isDebugEnabled())
				m_log.debug("result == null, not caching response status metric");
			return;
		}
		
		// There are 17 fixed slots (0 to 16) plus five key-part slots (17 to 21). Growing the
		// fixed part means moving METRIC_THR_DATA_OBJ_KEY_PART_IDX as well.
		Object[] resStatusValues = new Object[22];
		
		String mn           = result.getString(result.findColumn("metric_name"));
		String mg           = result.getString(result.findColumn("metric_column"));
		int  mt             = result.getInt(result.findColumn("metric_type"));
		String kc           = result.getString(result.findColumn("key_column"));
		String cn           = result.getString(result.findColumn("coll_name"));
		String kv           = result.getString(result.findColumn("key_value"));
		int  eo             = result.getInt(result.findColumn("eval_order"));
		String wt           = result.getString(result.findColumn("warning_threshold"));
		String ct           = result.getString(result.findColumn("critical_threshold"));
		int  co             = result.getInt(result.findColumn("warning_operator"));
		int  ov             = result.getInt(result.findColumn("critical_operator"));
		int  no             = result.getInt(result.findColumn("num_occurences"));
		String fj           = result.getString(result.findColumn("fixit_job"));
		String tt           = result.getString(result.findColumn("metric_guid"));
		int  nk             = result.getInt(result.findColumn("num_keys"));
		String[] key_parts = new String[5] ;
		
		for ( int i = 0 ; i < 5 ; i++) 
		{
			key_parts[i] =  result.getString(result.findColumn("key_part" + (i + 1) + "_value"));
			
			if ( key_parts[i] == null )  key_parts[i] = "";
		}		

		
		// Every string slot is normalised to a non-null value before it is stored.
		if( mn == null )
			mn = "";
		
		if( mg == null )
			mg = "";
		
		if( kc == null )
			kc = "";
		
		// Runs after mn has been made non-null, so cn is never null or blank afterwards.
		if(cn == null || cn.trim().length() == 0)
			cn = mn;
		
		if( kv == null )
			kv = "";
		
		if( wt == null )
			wt = "";
		else
			wt = wt.trim();
		
		if(ct == null)
			
			ct = "";
		else
			ct = ct.trim();
			
		if(fj == null)
			fj = "";
		else
			fj = fj.trim();

		// The metric guid and targetGuid are made non-null before the RAW conversion at lines 614
		// and 615, so that conversion always receives a string.
		if( tt == null )
			tt = "";
		
		if( targetGuid == null )
			targetGuid = "";
		
		// As in addRowData, the "NotDefined" check runs on the trimmed values.
		if( wt.equals("NotDefined") ) wt = "";
		if( ct.equals("NotDefined") ) ct = "";
		
		int hasColumn =  0;
		
		// Slot 13 is 1 only when the key column has non-blank text, and 0 otherwise.
		if(kc != null && kc.trim().length() > 0)
			hasColumn = 1;
		
		int isEditable = 0;
		
		resStatusValues[0] = mn;
		resStatusValues[1] = mg;
		resStatusValues[2] = new Integer(mt);
		resStatusValues[3] = kc;
		resStatusValues[4] = cn;
		resStatusValues[5] = kv;
		resStatusValues[6] = new Integer(eo);
		resStatusValues[7] = new Integer(no);
		resStatusValues[8] = fj;
		resStatusValues[9] = wt;
		resStatusValues[10] = ct;
		// Slot 11 gets the warning_operator column and slot 12 the critical_operator column, since
		// co and ov are read in that order at lines 537 and 538.
		resStatusValues[11] = new Integer(co);
		resStatusValues[12]= new Integer(ov);
		resStatusValues[13] = new Integer(hasColumn);
		resStatusValues[14] = new RAW(StringUtil.asciiStringToByteArray(tt));
		resStatusValues[15] = new RAW(StringUtil.asciiStringToByteArray(targetGuid));
		resStatusValues[16] = new Integer(nk);

		for ( int i = 0 ; i < 5 ; i++) 
			resStatusValues[METRIC_THR_DATA_OBJ_KEY_PART_IDX[i]] = key_parts[i];

		String key = "ResponseStatusCache" + "|" + cacheOwnerName + 
		             "|" + cachedObjectName;

		if(m_log.isDebugEnabled())
			m_log.debug("caching response status metric ...");

		HashMap responseStatusMetricData = new HashMap();
		responseStatusMetricData.put("ResponseStatusData",resStatusValues);

		// Without a BajaContext the entry is stored through the servlet context and session
		// overload instead. Both paths use the same key, map and time argument.
		if(bajaContext == null)
		{
			setCachedObject(servletContext,
			                session,
					        key, 
					        responseStatusMetricData, 
					        Long.MAX_VALUE);
		}
		else
		{
			setCachedObject(bajaContext, 
					        key, 
					        responseStatusMetricData, 
					        Long.MAX_VALUE);
		}
			
		if(m_log.isDebugEnabled())
			m_log.debug("MetricThresholdsDataObject.cacheResponseStatusMetric(): OUT");
	}		

}
