package oracle.sysman.eml.mntr.metrics;

import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * Rewrites cached threshold and key column rows held in the page cache. All work is done in static
 * methods.
 */
public class MetricThresholdsDataObject implements Constants 
{
	/**
	 * This is filled on first use by the lookups below and reused afterwards.
	 */
	static Class class$oracle$sysman$resources$MntrResourceBundle;

	/**
	 * Saves the filter rows of the edit key column table into the cached thresholds data.
	 */
	private static void saveFiltersDataToCachedThresholdsData(BajaContext context, Page page, PageEvent event) {
		if (m_log.isDebugEnabled())
			m_log.debug("MetricThresholdsDataObject.saveFiltersDataToCachedThresholdsData(): IN");

		//Get the request
		HttpServletRequest request = context.getServletRequest();
		
		// The bundle is looked up by class name with the request, and supplies the All Others
		// label used for default child rows.
		ResourceBundle NLSResourceBundle = NLSUtil.getBundle(
				((class$oracle$sysman$resources$MntrResourceBundle == null) ? 
					(class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle")) : 
					(class$oracle$sysman$resources$MntrResourceBundle)).getName(), request);

		// The rebuilt list holds the rows before beginIndex, then the kept filter rows, then the
		// remaining cached rows. It replaces the cached "row" list at the end.
		GenDataObjectList filtersDataList = new GenDataObjectList(false);
		DictionaryData filtersDataDictData = null;
		
		String allOthersLabel = NLSResourceBundle.getString("ALL_OTHERS_LABEL");
		
		// Note: initially rows that are displayed are all empty.
		// Then the end user would have added some rows. Now if he doesn't enter any values
		// then all those rows are empty and those filters data is discarded.
		PageEventFlattenedDataSet filtersDataSet = new PageEventFlattenedDataSet(event, "editKeyColumnTable");
		// The data set's length only bounds the row loop; each row's values are read from request
		// parameters suffixed 0 to length-1.
		if ((filtersDataSet != null) && (filtersDataSet.getLength() != 0))
		{
			int filtersDataSetLen = filtersDataSet.getLength();
			
			String cachedThresholdsDataKey = getEditMetricThresholdsPageCacheName(page);
			
			Object cachedThresholdsDataObject = getCachedObject(context, cachedThresholdsDataKey);

			DictionaryData cachedThresholdsDataDictData = null;
			GenDataObjectList cachedThresholdsDataList = null;			

			if (cachedThresholdsDataObject != null)
			{
				cachedThresholdsDataDictData = (DictionaryData) cachedThresholdsDataObject;
				
				cachedThresholdsDataList = (GenDataObjectList) cachedThresholdsDataDictData.selectValue(null,"row");
			}
			
			// Without a cached row list there is nothing to splice into, so the submitted rows are
			// dropped.
			if ((cachedThresholdsDataObject == null) || (cachedThresholdsDataList == null))
				return;
			
			String beginIndexStrVal = event.getParameter("beginIndex");
			String endIndexStrVal = event.getParameter("endIndex");
			
			if (m_log.isDebugEnabled()) m_log.debug("beginIndexStrVal: " + beginIndexStrVal);
			if (m_log.isDebugEnabled()) m_log.debug("endIndexStrVal: " + endIndexStrVal);
			
			// -1 marks a missing or non-numeric index, because a failed parse is swallowed and
			// leaves the value at -1.
			int beginIndex = -1;
			int endIndex = -1;
			
			try {
				beginIndex = Integer.parseInt(beginIndexStrVal);
			}catch(Exception e){}
			
			try {
				endIndex = Integer.parseInt(endIndexStrVal);
			}catch(Exception e){}

			// Nothing to save when neither beginIndex nor endIndex is available
			if ((beginIndex == -1) && (endIndex == -1))
			{
				if (m_log.isDebugEnabled())
					m_log.debug("both beginIndex and endIndex = -1, so returning ...");

				if (m_log.isDebugEnabled())
					m_log.debug("MetricThresholdsDataObject.addFiltersDataToCachedThresholdsData(): OUT");

				return;
			}
			
			int cachedThrDataNumRows = cachedThresholdsDataList.getLength();

			if (m_log.isDebugEnabled()) m_log.debug("cachedThrDataNumRows: " + cachedThrDataNumRows);
			
			// These are the existing filter rows counted by getNumKeys. They are replaced by the
			// submitted rows, so they are never copied across.
			int numOrigFilters = getNumKeys(beginIndex, endIndex);

			if (m_log.isDebugEnabled()) m_log.debug("numOrigFilters: " + numOrigFilters);

			// first copy all the data from cached thresholds data which 
			// appears BEFORE filtersDataSet
			if (m_log.isDebugEnabled())
				m_log.debug("copying data from cached thresholds data from index: 0 to: " + beginIndex);
			
			// Rows 0 to beginIndex-1 are kept as they are. The row at beginIndex-1 is treated
			// below as the parent of the filter range.
			for(int rowNum=0; rowNum<beginIndex;rowNum++)
			{
				filtersDataList.addItem((DictionaryData)cachedThresholdsDataList.getActualItem(rowNum));
			}
			
			// This must be read from the cached list before splicing, because it decides both the
			// parent handling and whether the trailing copy skips one extra row.
			boolean hasDefaultKeyValueChildNode = hasDefaultKeyValueChildNode(cachedThresholdsDataList, beginIndex, numOrigFilters);

			if (m_log.isDebugEnabled()) m_log.debug("hasDefaultKeyValueChildNode: " + hasDefaultKeyValueChildNode);

			// Check if new filters exist for this particular metric
			int numNewFilters = 0;
			for(int rowNum=0;rowNum<filtersDataSetLen;rowNum++)
			{
				String mn = event.getParameter("editKeyColumnTable:mn:" + rowNum);
				String mc = event.getParameter("editKeyColumnTable:mc:" + rowNum);
				String ml = event.getParameter("editKeyColumnTable:ml:" + rowNum);
				String metricLabelVal = event.getParameter("editKeyColumnTable:metricLabelVal:" + rowNum);				
				String mt = event.getParameter("editKeyColumnTable:mt:" + rowNum);
				String kc = event.getParameter("editKeyColumnTable:kc:" + rowNum);
				String kv = event.getParameter("editKeyColumnTable:kv:" + rowNum);
				String cn = event.getParameter("editKeyColumnTable:cn:" + rowNum);
				String eo = event.getParameter("editKeyColumnTable:eo:" + rowNum);
				String mg = event.getParameter("editKeyColumnTable:mg:" + rowNum);
				String tg = event.getParameter("editKeyColumnTable:tg:" + rowNum);
				String co = event.getParameter("editKeyColumnTable:co:" + rowNum);
				String ov = event.getParameter("editKeyColumnTable:ov:" + rowNum);
				String wt = event.getParameter("editKeyColumnTable:wt:" + rowNum);
				String ct = event.getParameter("editKeyColumnTable:ct:" + rowNum);
				String no = event.getParameter("editKeyColumnTable:no:" + rowNum);
				String fj = event.getParameter("editKeyColumnTable:fj:" + rowNum);
				String sv = event.getParameter("editKeyColumnTable:sv:" + rowNum);
				String ic = event.getParameter("editKeyColumnTable:ic:" + rowNum);
				String hc = event.getParameter("editKeyColumnTable:hc:" + rowNum);
				String ds = event.getParameter("editKeyColumnTable:ds:" + rowNum);
				String dkc = event.getParameter("editKeyColumnTable:dkc:" + rowNum);
				String dr = event.getParameter("editKeyColumnTable:dr:" + rowNum);
				String nk = event.getParameter("editKeyColumnTable:nk:" + rowNum);
				
				// Missing parameters become "" so the trims and puts below never see null. mt
				// defaults to "0", and no and nk default to "1".
				if (mn == null) mn = "";
				if (mc == null) mc = "";
				if (ml == null) ml = "";
				if (metricLabelVal == null) metricLabelVal = "";
				if (mt == null) mt = "0";
				if (kc == null) kc = "";
				if (kv == null) kv = "";
				if (cn == null) cn = "";
				if (eo == null) eo = "";
				if (mg == null) mg = "";
				if (tg == null) tg = "";
				if (co == null) co = "";
				if (ov == null) ov = "";
				if (wt == null) wt = "";
				if (ct == null) ct = "";
				if (no == null) no = "1";
				if (fj == null) fj = "";
				if (sv == null) sv = "";
				if (ic == null) ic = "";
				if (hc == null) hc = "";
				if (ds == null) ds = "";
				if (dkc == null) dkc = "";
				if (dr == null) dr = "";
				if (nk == null) nk = "1";				

				// An unparsable nk leaves nts at 1, which takes the single-column path below.
				int nts = 1;
				try {
					nts = Integer.parseInt(nk);
				}catch(Exception e){}

				// if its an empty row, just ignore it
				if (kv.trim().length() == 0 && metricLabelVal.trim().length() == 0)
				{
					if (m_log.isDebugEnabled())
						m_log.debug("empty row found at index: " + rowNum + ", so ignoring this row ...");
					
					continue;
				}
				
				// if kv is empty but metricLabelVal is not then
				// this is a new row added by the user
				// In which case fill in info for metricLabelVal field
				if (kv.trim().length() == 0 && metricLabelVal.trim().length() > 0)
				{
					//handle composite key
					if (nts > 1)
					{
						if (m_log.isDebugEnabled()) m_log.debug("this is a composite key ...");
						
						if (kv.trim().length() == 0)
						{
							if (m_log.isDebugEnabled()) m_log.debug("composite key guid not available, creating one ...");
							
							kv = getCompKeyGuid(metricLabelVal, nts, ";");
						}
						else
						{
							if (m_log.isDebugEnabled()) m_log.debug("composite key guid already available -> " + kv);
						}
						
						ml = metricLabelVal;
					}
					else // normal single columndata
					{
						if (m_log.isDebugEnabled()) m_log.debug("this is not a composite key ...");						
						
						ml = metricLabelVal;
						kv = metricLabelVal;						
					}
				}

				if (m_log.isDebugEnabled()) m_log.debug("adding filters data at index: " + filtersDataList.getLength());
				
				filtersDataDictData = new DictionaryData();
				filtersDataDictData.put("mn", mn);
				filtersDataDictData.put("mc", mc);
				filtersDataDictData.put("ml", ml);
				filtersDataDictData.put("metricLabelVal", metricLabelVal);				
				filtersDataDictData.put("mt", mt);
				filtersDataDictData.put("kc", kc);
				filtersDataDictData.put("kv", kv);
				filtersDataDictData.put("cn", cn);
				// eo is set from the running count of kept rows (0, 1, 2, ...) rather than the
				// submitted value, so skipped empty rows leave no gaps.
				filtersDataDictData.put("eo", "" + numNewFilters);
				filtersDataDictData.put("mg", mg);
				filtersDataDictData.put("tg", tg);
				filtersDataDictData.put("co", co);
				filtersDataDictData.put("ov", ov);
				filtersDataDictData.put("wt", wt);
				filtersDataDictData.put("ct", ct);
				filtersDataDictData.put("no", no);
				filtersDataDictData.put("fj", fj);
				filtersDataDictData.put("sv", sv);
				filtersDataDictData.put("ic", ic);
				filtersDataDictData.put("hc", hc);
				filtersDataDictData.put("ds", ds);
				filtersDataDictData.put("dkc", dkc);
				filtersDataDictData.put("dr", dr);
				filtersDataDictData.put("nk", nk);
				
				filtersDataList.addItem(filtersDataDictData);
				
				numNewFilters++;
			}
			
			if (m_log.isDebugEnabled()) m_log.debug("no.of filters added: " + numNewFilters);
			
			// With no filters kept, a parent that had filters but no default child is removed.
			// Otherwise the parent is reset to eo "0" with sv "true".
			if (numNewFilters == 0)
			{
				if ((numOrigFilters > 0) && !hasDefaultKeyValueChildNode)
				{
					if (m_log.isDebugEnabled())
						m_log.debug("new filters added were 0 for a parent node with numOrigFilters > 0 && no default key value child node, so deleting the parent node at index: " + (beginIndex - 1) + "..." );
					
					// beginIndex-1 is still a valid index here because rows up to it were copied
					// first.
					filtersDataList.removeActualItem(beginIndex - 1);
				}
				else
				{
					DictionaryData parentDictData;
					
					if (m_log.isDebugEnabled())
						m_log.debug("new filters added were 0, so modifying parent node at index: " + (beginIndex - 1) + " so that values are shown next to it ...");
					
					parentDictData = (DictionaryData) filtersDataList.getActualItem(beginIndex - 1);
					parentDictData.put("eo", "0");
					parentDictData.put("sv", "true");
					parentDictData.put("ic", "false");
					parentDictData.put("hc", "true");
					parentDictData.put("ds", "false");
					parentDictData.put("dkc", "false");
					parentDictData.put("dr", "false");
				}
			}
			else if ((numOrigFilters <= 0) || hasDefaultKeyValueChildNode)
			{
				DictionaryData copiedDictData;
				
				DictionaryData parentDictData;

				parentDictData = (DictionaryData) filtersDataList.getActualItem(beginIndex - 1);
				parentDictData.put("eo", "" + numNewFilters);
				parentDictData.put("sv", "false");
				parentDictData.put("ic", "false");
				parentDictData.put("hc", "true");
				parentDictData.put("ds", "false");
				parentDictData.put("dkc", "false");
				parentDictData.put("dr", "true");	
				
				// Create default key value child node and add it here
				if (numOrigFilters == 0)
				{
					if (m_log.isDebugEnabled())
						m_log.debug("creating default key value child node and adding it at index: " + filtersDataList.getLength());
					
					copiedDictData = new DictionaryData();
					
					copyNodeToNode(parentDictData, copiedDictData);
					
					copiedDictData.put("ml", allOthersLabel);
					copiedDictData.put("eo", "" + numNewFilters);
					copiedDictData.put("sv", "true");
					copiedDictData.put("ic", "true");
					copiedDictData.put("hc", "true");
					copiedDictData.put("ds", "true");
					copiedDictData.put("dkc", "true");
					copiedDictData.put("dr", "false");
					
					filtersDataList.addItem(copiedDictData);
				}
				else
				{
					// Make sure the node at (beginIndex + numOrigFilters) position is default key value child node
					// then change its eval order
					int nodeIndex = beginIndex + numOrigFilters;
					
					if (m_log.isDebugEnabled())
						m_log.debug("default key value child node already added at index: " + nodeIndex);
					
					DictionaryData childDictData = new DictionaryData();
					childDictData = (DictionaryData) cachedThresholdsDataList.getActualItem(nodeIndex);
					
					// check certain values to make sure this childDictData has default key value
					if (((String) childDictData.selectValue(null, "tg")).equals((String) parentDictData.selectValue(null, "tg")) &&
							((String) childDictData.selectValue(null, "mg")).equals((String) parentDictData.selectValue(null, "mg")) &&
							((String) childDictData.selectValue(null, "kc")).equals((String) parentDictData.selectValue(null, "kc")) &&
							((String) childDictData.selectValue(null, "ml")).equals(allOthersLabel) &&
							((String) childDictData.selectValue(null, "dkc")).equals("true"))
					{
						if (m_log.isDebugEnabled())
							m_log.debug("node at index: " + nodeIndex + " is default key value child node, changing its eval order ... ");
						
						childDictData.put("eo", "" + numNewFilters);
					}
					else
					{
						if (m_log.isDebugEnabled())
							m_log.debug("node at index: " + nodeIndex + " is not a default key value child node and so not changing its eval order ... ");							
					}
				}
			}

			// The trailing copy resumes after the replaced range. For example, beginIndex 4 and
			// numOrigFilters 2 resume at row 6.
			int startIndex = beginIndex + numOrigFilters;
			int endIndex1 = cachedThrDataNumRows;
			
			// When the parent is reset to hold the values itself, the old default child sitting at
			// startIndex is left out of the rebuilt list.
			if ((numOrigFilters > 0) && hasDefaultKeyValueChildNode && (numNewFilters == 0))
			{
				if (m_log.isDebugEnabled())
					m_log.debug("skipping the default key value child node ...");
				
				startIndex++;
			}
			
			// finally copy all the data from cached data which is after
			// key value node range that was changed
			if (m_log.isDebugEnabled())
				m_log.debug("finally copying data from cached thresholds data from index: " + (startIndex) + " to: " + endIndex1);

			for(int rowNum=startIndex; rowNum<endIndex1; rowNum++)	
			{
				filtersDataDictData = new DictionaryData();
				
				filtersDataList.addItem((DictionaryData)cachedThresholdsDataList.getActualItem(rowNum));
			}

			// The rebuilt list replaces "row" in the same cached dictionary, which is then stored
			// back under the same key.
			cachedThresholdsDataDictData.put("row", filtersDataList);

			setCachedObject(context, cachedThresholdsDataKey, cachedThresholdsDataDictData, Long.MAX_VALUE);

			if (m_log.isDebugEnabled())
				m_log.debug("MetricThresholdsDataObject.saveFiltersDataToCachedThresholdsData(): OUT");			
			
		} // if (filtersDataSet != null)
	}
	
	/**
	 * Reorders the cached key column rows to follow the left list of the dual listbox. Only rows
	 * named there end up in the stored list.
	 */
	private static void saveRearrangeKeyColumnsDataToCache(BajaContext context, Page page, PageEvent event)
	{
		//Get the request
		HttpServletRequest request = context.getServletRequest();
		
		// The bundle lookup result is not kept in this method.
		NLSUtil.getBundle(
				((class$oracle$sysman$resources$MntrResourceBundle == null) ? 
						(class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle")) : 
						(class$oracle$sysman$resources$MntrResourceBundle)).getName(), request);		
		
		DictionaryData pageDictData = new DictionaryData();

		GenDataObjectList filtersDataList = new GenDataObjectList(false);
		DictionaryData filtersDataDictData = null;
		
		// Null properties become "" so the row lookups below are never passed null.
		String target = page.getProperty("target");
		String type = page.getProperty("type");		
		String metricName = page.getProperty("metricName");
		String metricColumn = page.getProperty("metricColumn");
		
		if (target == null)	target = "";
		if (type == null) type = "";
		if (metricName == null) metricName = "";
		if (metricColumn == null) metricColumn = "";
		
		// Get the values of the left list in the dual listbox (ie leading:items),
		// separated by ";"
		String leadingItemsStrVal = event.getParameter("isTextInput:leading:items");

		if ((leadingItemsStrVal != null) && (leadingItemsStrVal.trim().length() != 0))
		{
			String cachedKeyColumnKey = getEditKeyColumnPageCacheName(page);					
			
			Object cachedKeyColsDataObject = getCachedObject(context, cachedKeyColumnKey);
			
			DictionaryData cachedKeyColsDataDictData = null;
			GenDataObjectList cachedKeyColsDataList = null;
			
			if (cachedKeyColsDataObject != null)
			{
				cachedKeyColsDataDictData = (DictionaryData) cachedKeyColsDataObject;
				
				cachedKeyColsDataList = (GenDataObjectList) cachedKeyColsDataDictData.selectValue(null,"row");
			}

			if ((cachedKeyColsDataObject == null) || (cachedKeyColsDataList == null))
				return;
						
			// Each ";"-separated token is taken as a kv, and tokens with no matching row are
			// skipped.
			StringTokenizer st1 = new StringTokenizer(leadingItemsStrVal, ";");

			while((st1 != null) && st1.hasMoreElements())
			{
				String kv = st1.nextToken();
				
				int rowDataIndex = getRowDataIndex(cachedKeyColsDataList, metricName, metricColumn, kv);
				
				if (rowDataIndex == -1)
					continue;
				
				filtersDataDictData = new DictionaryData();
				
				filtersDataDictData = (DictionaryData) cachedKeyColsDataList.getActualItem(rowDataIndex);
								
				filtersDataList.addItem(filtersDataDictData);
				
				// Removing the matched row means a repeated kv cannot pick the same row object a
				// second time.
				cachedKeyColsDataList.removeActualItem(rowDataIndex);
			}
			
			pageDictData.put("row", filtersDataList);

			// save begin and endIndex
			String beginIndexArr = (String) cachedKeyColsDataDictData.selectValue(null,"beginIndex");
			String endIndexArr = (String) cachedKeyColsDataDictData.selectValue(null,"endIndex");
			
			if (beginIndexArr != null) pageDictData.put("beginIndex", beginIndexArr);
			if (endIndexArr != null) pageDictData.put("endIndex", endIndexArr);
			
			// The old entry is reset before the new dictionary is stored under the same key.
			resetCachedObject(context, cachedKeyColumnKey);
			setCachedObject(context, cachedKeyColumnKey, pageDictData, Long.MAX_VALUE);
		}
	}	

}
