package oracle.sysman.eml.mntr.metrics;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

/**
 * Turns posted edit-key-column table rows into cached row lists when a filter is added or removed.
 */
public class MetricThresholdsDataObject
  implements Constants
{

/**
 * Rebuilds the edit-key-column table from the posted event with a summary row appended, and caches
 * it with the paging bounds under filterCacheName.
 */
private static void saveEditKeyColumnDataToCacheForAddFilter(
  BajaContext bajaContext,
  Page page,
  PageEvent pe, 

  String filterCacheName
  )
{
  if (m_log.isDebugEnabled())
    m_log.debug("MetricThresholdsDataObject.saveEditKeyColumnDataToCacheForAddFilter(): IN");

  GenDataObjectList dol = new GenDataObjectList(false);
  DictionaryData rowData = null;
  DictionaryData eventData = new DictionaryData();
  PageEventFlattenedDataSet tableData = new PageEventFlattenedDataSet(pe,
      "editKeyColumnTable");

  // An empty table returns before anything is cached, so whatever is already stored under the
  // cache name is left as it is.
  if (tableData == null ||
      tableData.getLength() == 0) // Table has no data
    return;
  
  int tableLength = tableData.getLength();

  String mName = null;
  String mColumn = null;
  String mType = null;
  String mLabel = null;
  String kColumn = null;
  String kValue = null;
  String cName = null;
  String eOrder = null;
  String mGroup = null;
  String tGroup = null;
  String condition = null;
  String oValue = null;
  String warnValue = null;
  String critValue = null;
  String lParenNum = null;
  String fJoin = null;
  String sValue = null;
  String inclValue = null;
  String hideValue = null;
  String dState = null;
  String dKeyColumn = null;
  String dRange = null;
  String mLableVal = null;
  String numKeys = null;
  int numKey = 1;

  String STR_FULLSPACE = "";

  // get the noKey value from the page. This will be saved in summary row as initial value.
  String noKey = page.getProperty("no");
  if (noKey == null)
    noKey = "1";
  
  // Without an explicit cache name, the page's edit-key-column cache name is used, so add and
  // remove write to the same entry for a page.
  if (filterCacheName == null) filterCacheName = getEditKeyColumnPageCacheName(page);
            
  // save each row in cache
  for(int i=0; i<tableLength; i++) 
  {
    // Each field is posted as "editKeyColumnTable:<field>:<row>", and the keys written to rowData
    // reuse the same field names so the table can be rebuilt from the cache.
    mName = (String)pe.getParameter("editKeyColumnTable:mn:"+i);
	  mColumn = (String)pe.getParameter("editKeyColumnTable:mc:"+i);
    mType = (String)pe.getParameter("editKeyColumnTable:mt:"+i);
    mLabel = (String)pe.getParameter("editKeyColumnTable:ml:"+i);
    mLableVal = (String)pe.getParameter("editKeyColumnTable:metricLabelVal:"+i);
    kColumn = (String)pe.getParameter("editKeyColumnTable:kc:"+i);
    kValue = (String)pe.getParameter("editKeyColumnTable:kv:"+i);
		cName = (String)pe.getParameter("editKeyColumnTable:cn:"+i);
		eOrder = (String)pe.getParameter("editKeyColumnTable:eo:"+i);
		mGroup = (String)pe.getParameter("editKeyColumnTable:mg:"+i);
		tGroup = (String)pe.getParameter("editKeyColumnTable:tg:"+i);
		condition = (String)pe.getParameter("editKeyColumnTable:co:"+i);
		oValue = (String)pe.getParameter("editKeyColumnTable:ov:"+i);
		warnValue = (String)pe.getParameter("editKeyColumnTable:wt:"+i);
		critValue = (String)pe.getParameter("editKeyColumnTable:ct:"+i);
		lParenNum = (String)pe.getParameter("editKeyColumnTable:no:"+i);
		fJoin = (String)pe.getParameter("editKeyColumnTable:fj:"+i);
		sValue = (String)pe.getParameter("editKeyColumnTable:sv:"+i);
		inclValue = (String)pe.getParameter("editKeyColumnTable:ic:"+i);
		hideValue = (String)pe.getParameter("editKeyColumnTable:hc:"+i);
		dState = (String)pe.getParameter("editKeyColumnTable:ds:"+i);
		dKeyColumn = (String)pe.getParameter("editKeyColumnTable:dkc:"+i);
		dRange = (String)pe.getParameter("editKeyColumnTable:dr:"+i);
		numKeys = (String)pe.getParameter("editKeyColumnTable:nk:"+i);

    // Missing fields become empty strings so the trim() calls below never see null. Metric type
    // defaults to "0" and "no" to "1".
    if (mName == null) mName = STR_FULLSPACE;
    if (mColumn == null) mColumn = STR_FULLSPACE;
    if (mType == null) mType = "0";
    if (mLabel == null) mLabel = STR_FULLSPACE; 
    if (mLableVal == null) mLableVal = STR_FULLSPACE;
    if (kColumn == null) kColumn = STR_FULLSPACE;
    if (kValue == null) kValue = STR_FULLSPACE;
    if (cName == null) cName = STR_FULLSPACE;
    if (eOrder == null) eOrder = STR_FULLSPACE; 
    if (mGroup == null) mGroup = STR_FULLSPACE;
    if (tGroup == null) tGroup = STR_FULLSPACE;
    if (condition == null) condition = STR_FULLSPACE;
    if (oValue == null) oValue = STR_FULLSPACE;
    if (warnValue == null) warnValue = STR_FULLSPACE;
    if (critValue == null) critValue = STR_FULLSPACE;
    if (lParenNum == null) lParenNum = "1";
    if (fJoin == null) fJoin = STR_FULLSPACE;
    if (sValue == null) sValue = STR_FULLSPACE;
    if (inclValue == null) inclValue = STR_FULLSPACE;
    if (hideValue == null) hideValue = STR_FULLSPACE;
    if (dState == null) dState = STR_FULLSPACE;
    if (dKeyColumn == null) dKeyColumn = STR_FULLSPACE;
    if (dRange == null) dRange = STR_FULLSPACE;
    if (numKeys == null) numKeys = STR_FULLSPACE;
    
    // An unparseable or empty key count falls back to one key. Here a missing "nk" becomes an
    // empty string, so it always takes this fallback, while the stored "nk" stays empty.
    try{
      numKey = Integer.parseInt(numKeys);
    } catch (Exception ex) {
      numKey = 1;
    };

    rowData = new DictionaryData();
    rowData.put("mn",mName);
	  rowData.put("mc",mColumn);
    rowData.put("ml",mLabel);
    rowData.put("metricLabelVal", mLableVal);
    rowData.put("mt",mType); 
    rowData.put("kc",kColumn); 
    rowData.put("kv",kValue); 
	  rowData.put("cn",cName);
	  rowData.put("eo",eOrder); 
	  rowData.put("mg",mGroup);
	  rowData.put("tg",tGroup);
	  rowData.put("co",condition);
	  rowData.put("ov",oValue);
	  rowData.put("wt",warnValue);
	  rowData.put("ct",critValue);
	  rowData.put("no",lParenNum);
	  rowData.put("fj",fJoin);
	  rowData.put("sv",sValue);
	  rowData.put("ic",inclValue);
	  rowData.put("hc",hideValue);
	  rowData.put("ds",dState);
	  rowData.put("dkc",dKeyColumn);
	  rowData.put("dr",dRange);
    rowData.put("nk", numKeys);
    // A row with neither a key value nor a label value stays a free text input. Otherwise it
    // becomes a fixed row, and a blank key value is filled from the label value so the cached row
    // always carries a key.
    if(kValue.trim().length() ==0 && mLableVal.trim().length() ==0) {
      rowData.put("isTextInput", "true");
    } else {
      rowData.put("isTextInput", "false");
      if(numKey>1) {
        if( kValue.trim().length() ==0 ) {
          // With more than one key and no key value given, the key value becomes getCompKeyGuid
          // over the label value, the key count and ";" as separator, and the label value also
          // replaces the shown label.
          String compKeyGuid = getCompKeyGuid(mLableVal, numKey, ";");
          rowData.put("ml", mLableVal);
          rowData.put("kv", compKeyGuid);
        }
      }  else {
        if( kValue.trim().length() ==0 ) {
          rowData.put("ml", mLableVal);
          rowData.put("kv", mLableVal);
        }
      }
    }
    
    dol.addItem(rowData);

    // save last summary row aside from last data row
    if (i == tableLength-1) {
      // A new dictionary is needed here because the data row above is already in the list.
      rowData = new DictionaryData();
      rowData.put("mn",mName);
      rowData.put("mc",mColumn);
      rowData.put("ml",""); // use empty label for summary item
      rowData.put("mt",mType); 
      rowData.put("kc",kColumn); 
      rowData.put("kv",""); // use empty value for summary item
      rowData.put("cn",cName);
      rowData.put("ov",tableLength+STR_FULLSPACE);
      rowData.put("mg",mGroup);
      rowData.put("tg",tGroup);
      rowData.put("co",condition);
      rowData.put("ov",oValue);
      rowData.put("wt",STR_FULLSPACE);
      rowData.put("ct",STR_FULLSPACE);
      // The summary row's "no" comes from the page property read before the loop, not from any
      // table row, and is "1" when the page has none.
      rowData.put("no",noKey);
      rowData.put("fj",STR_FULLSPACE);
      rowData.put("sv","true");
      rowData.put("ic","true");
      rowData.put("hc","true");
      rowData.put("ds","true");
      rowData.put("dkc", "false");
      rowData.put("dr", "false");
      rowData.put("isTextInput", "true");
      rowData.put("nk", numKeys);
      dol.addItem(rowData);
    }
  } //end of for loop

  // put the row list into eventData
  eventData.put("row", dol);
  
  //set begin and end index for table paging
  String beginIndexStrVal = (String)pe.getParameter("beginIndex");
  String endIndexStrVal = (String)pe.getParameter("endIndex");
  
  if(m_log.isDebugEnabled()) {
    m_log.debug("beginIndexStrVal: "+beginIndexStrVal);
    m_log.debug("endIndexStrVal: "+endIndexStrVal);
  }
  
  // Paging bounds are cached only when posted, so the rebuilt table keeps its current page.
  if(beginIndexStrVal != null)
    eventData.put("beginIndex", beginIndexStrVal);

  if(endIndexStrVal != null)
    eventData.put("endIndex", endIndexStrVal);
  
  //set eventData to cache
  setCachedObject(bajaContext, filterCacheName, eventData, Long.MAX_VALUE);

  if (m_log.isDebugEnabled())
    m_log.debug("MetricThresholdsDataObject.saveEditKeyColumnDataToCacheForAddFilter(): OUT");
}

/**
 * Rebuilds the edit-key-column table from the posted event without the selected row, and caches it
 * with the paging bounds under filterCacheName.
 */
private static void saveEditKeyColumnDataToCacheForRemoveFilter(
  BajaContext bajaContext,
  Page page,
  PageEvent pe, 

  String filterCacheName
  )
{
  if (m_log.isDebugEnabled())
    m_log.debug("MetricThresholdsDataObject.saveEditKeyColumnDataToCacheForRemoveFilter(): IN");

  GenDataObjectList dol = new GenDataObjectList(false);
  DictionaryData rowData = null;
  DictionaryData eventData = new DictionaryData();
  PageEventFlattenedDataSet tableData = new PageEventFlattenedDataSet(pe,
      "editKeyColumnTable");

  if (tableData == null ||
      tableData.getLength() == 0) // Table has no data
    return;
  
  int tableLength = tableData.getLength();

  if (filterCacheName == null) filterCacheName = getEditKeyColumnPageCacheName(page);
  
  String selected = (String)pe.getParameter("editKeyColumnTable:selected");
  int intSelected = -1;
  try{
    // A missing or non-numeric selection leaves -1, which matches no row, so all rows are kept.
    intSelected = Integer.parseInt(selected);
  } catch (Exception ex) {
    intSelected = -1;
  };

  String STR_FULLSPACE = "";
  
  // A single-row table is never emptied. Its one row is rebuilt as a blank text input row with
  // empty key value and thresholds, order "0" and flags "true", whatever index was selected.
  if(tableLength == 1) {
    String mName = (String)pe.getParameter("editKeyColumnTable:mn:"+0);
    String mColumn = (String)pe.getParameter("editKeyColumnTable:mc:"+0);
    String mLabel = (String)pe.getParameter("editKeyColumnTable:ml:"+0);
    String mLabelVal = (String)pe.getParameter("editKeyColumnTable:metricLabelVal:"+0);
    String mType = (String)pe.getParameter("editKeyColumnTable:mt:"+0);
    String kColumn = (String)pe.getParameter("editKeyColumnTable:kc:"+0);
    String cName = (String)pe.getParameter("editKeyColumnTable:cn:"+0);
    String mGroup = (String)pe.getParameter("editKeyColumnTable:mg:"+0);
    String tGroup = (String)pe.getParameter("editKeyColumnTable:tg:"+0);
    String noKey = (String)pe.getParameter("editKeyColumnTable:no:"+0);
    String condition = (String)pe.getParameter("editKeyColumnTable:co:"+0);
    String oValue = (String)pe.getParameter("editKeyColumnTable:ov:"+0);
    String numKeys = (String)pe.getParameter("editKeyColumnTable:nk:"+0);
    if (mName == null) mName = STR_FULLSPACE;
    if (mColumn == null) mColumn = STR_FULLSPACE;
    if (mLabel == null) mLabel = STR_FULLSPACE;
    if (mLabelVal == null) mLabelVal = STR_FULLSPACE; 
    if (mType == null) mType = "0";
    if (kColumn == null) kColumn = STR_FULLSPACE;
    if (cName == null) cName = STR_FULLSPACE;
    if (mGroup == null) mGroup = STR_FULLSPACE;
    if (tGroup == null) tGroup = STR_FULLSPACE;
    if (noKey == null) noKey = "1";
    if (condition == null) condition = STR_FULLSPACE;
    if (oValue == null) oValue = STR_FULLSPACE;
    if (numKeys == null) numKeys = "1";
    rowData = new DictionaryData();
    rowData.put("mn",mName);
    rowData.put("mc",mColumn);
    rowData.put("ml",mLabel);
    rowData.put("metricLabelVal", mLabelVal);
    rowData.put("mt",mType);
    rowData.put("kc", kColumn); 
    rowData.put("kv", STR_FULLSPACE); // kv is empty
    rowData.put("cn", cName);
    rowData.put("eo","0");
    rowData.put("mg",mGroup);
    rowData.put("tg",tGroup);
    rowData.put("co",condition);
    rowData.put("no",noKey);
    rowData.put("ov",oValue);
    rowData.put("wt",STR_FULLSPACE);
    rowData.put("ct",STR_FULLSPACE);
    rowData.put("fj",STR_FULLSPACE);
    rowData.put("sv","true");
    rowData.put("ic","true");
    rowData.put("hc","true");
    rowData.put("ds","true");
    rowData.put("dkc", "false");
    rowData.put("dr", "false");
    rowData.put("isTextInput", "true");
    rowData.put("nk", numKeys);
    dol.addItem(rowData);
    
  } else {
    String mName = null;
    String mColumn = null;
    String mType = null;
    String mLabel = null;
    String kColumn = null;
    String kValue = null;
    String cName = null;
    String mGroup = null;
    String tGroup = null;
    String condition = null;
    String oValue = null;
    String warnValue = null;
    String critValue = null;
    String lParenNum = null;
    String fJoin = null;
    String sValue = null;
    String inclValue = null;
    String hideValue = null;
    String dState = null;
    String dKeyColumn = null;
    String dRange = null;
    String mLabelVal = null;
    String numKeys = null;
    int numKey = 1;
    
    int index = 0;
    
    // save each row except the selected one in cache
    for(int i=0; i<tableLength; i++) 
    {
      // Only the selected row is dropped. An unknown or out-of-range index drops nothing.
      if(i == intSelected)
        continue;
      
      mName = (String)pe.getParameter("editKeyColumnTable:mn:"+i);
      mColumn = (String)pe.getParameter("editKeyColumnTable:mc:"+i);
      mLabel = (String)pe.getParameter("editKeyColumnTable:ml:"+i);
      mLabelVal = (String)pe.getParameter("editKeyColumnTable:metricLabelVal:"+i);
      mType = (String)pe.getParameter("editKeyColumnTable:mt:"+i);
      kColumn = (String)pe.getParameter("editKeyColumnTable:kc:"+i);
      kValue = (String)pe.getParameter("editKeyColumnTable:kv:"+i);
      cName = (String)pe.getParameter("editKeyColumnTable:cn:"+i);
      mGroup = (String)pe.getParameter("editKeyColumnTable:mg:"+i);
      tGroup = (String)pe.getParameter("editKeyColumnTable:tg:"+i);
      condition = (String)pe.getParameter("editKeyColumnTable:co:"+i);
      oValue = (String)pe.getParameter("editKeyColumnTable:ov:"+i);
      warnValue = (String)pe.getParameter("editKeyColumnTable:wt:"+i);
      critValue = (String)pe.getParameter("editKeyColumnTable:ct:"+i);
      lParenNum = (String)pe.getParameter("editKeyColumnTable:no:"+i);
      fJoin = (String)pe.getParameter("editKeyColumnTable:fj:"+i);
      sValue = (String)pe.getParameter("editKeyColumnTable:sv:"+i);
      inclValue = (String)pe.getParameter("editKeyColumnTable:ic:"+i);
      hideValue = (String)pe.getParameter("editKeyColumnTable:hc:"+i);
      dState = (String)pe.getParameter("editKeyColumnTable:ds:"+i);
      dKeyColumn = (String)pe.getParameter("editKeyColumnTable:dkc:"+i);
      dRange = (String)pe.getParameter("editKeyColumnTable:dr:"+i);
      numKeys = (String)pe.getParameter("editKeyColumnTable:nk:"+i);
      if (mName == null) mName = STR_FULLSPACE;
      if (mColumn == null) mColumn = STR_FULLSPACE;
      if (mLabel == null) mLabel = STR_FULLSPACE; 
      if (mLabelVal == null) mLabelVal = STR_FULLSPACE;
      if (mType == null) mType = "0";
      if (kColumn == null) kColumn = STR_FULLSPACE; 
      if (kValue == null) kValue = STR_FULLSPACE;
      if (cName == null) cName = STR_FULLSPACE;
      if (mGroup == null) mGroup = STR_FULLSPACE;
      if (tGroup == null) tGroup = STR_FULLSPACE;
      if (condition == null) condition = STR_FULLSPACE;
      if (oValue == null) oValue = STR_FULLSPACE;
      if (warnValue == null) warnValue = STR_FULLSPACE;
      if (critValue == null) critValue = STR_FULLSPACE;
      if (lParenNum == null) lParenNum = "1";
      if (fJoin == null) fJoin = STR_FULLSPACE;
      if (sValue == null) sValue = STR_FULLSPACE;
      if (inclValue == null) inclValue = STR_FULLSPACE;
      if (hideValue == null) hideValue = STR_FULLSPACE;
      if (dState == null) dState = STR_FULLSPACE;
      if (dKeyColumn == null) dKeyColumn = STR_FULLSPACE;
      if (dRange == null) dRange = STR_FULLSPACE;
      // Here a missing key count defaults to "1", so the parse below only falls back on a
      // non-numeric value.
      if (numKeys == null) numKeys = "1";
      try{
          numKey = Integer.parseInt(numKeys);
      } catch (Exception ex) {
        numKey = 1;
      };
      rowData = new DictionaryData();
      rowData.put("mn",mName);
      rowData.put("mc",mColumn);
      rowData.put("ml",mLabel);
      rowData.put("metricLabelVal", mLabelVal);
      rowData.put("mt",mType); 
      rowData.put("kc",kColumn); 
      rowData.put("kv",kValue); 
      rowData.put("cn",cName);
      // Order values are renumbered over the kept rows so they stay gapless, e.g. 4 rows with row
      // 1 selected give rows 0, 2 and 3 the orders 0, 1 and 2.
      rowData.put("eo", index+STR_FULLSPACE); 
      rowData.put("mg",mGroup);
      rowData.put("tg",tGroup);
      rowData.put("co",condition);
      rowData.put("ov",oValue);
      rowData.put("wt",warnValue);
      rowData.put("ct",critValue);
      rowData.put("no",lParenNum);
      rowData.put("fj",fJoin);
      rowData.put("sv",sValue);
      rowData.put("ic",inclValue);
      rowData.put("hc",hideValue);
      rowData.put("ds",dState);
      rowData.put("dkc",dKeyColumn);
      rowData.put("dr",dRange);
      rowData.put("nk", numKeys);
      if(kValue.trim().length() ==0 && mLabelVal.trim().length() ==0) {
        rowData.put("isTextInput", "true");
      } else {
        rowData.put("isTextInput", "false");
        if(numKey>1) {
          if( kValue.trim().length() ==0 ) {
            String compKeyGuid = getCompKeyGuid(mLabelVal, numKey, ";");
            rowData.put("ml", mLabelVal);
            rowData.put("kv", compKeyGuid);
          }
        }  else {
          if( kValue.trim().length() ==0 ) {
            rowData.put("ml", mLabelVal);
            rowData.put("kv", mLabelVal);
          }
        }
      }
      dol.addItem(rowData);
      index++;
    } // for i
  }
  
  // put the row list into eventData
  eventData.put("row", dol);
  
  //set begin and end index for table paging
  String beginIndexStrVal = (String)pe.getParameter("beginIndex");
  String endIndexStrVal = (String)pe.getParameter("endIndex");
  
  if(m_log.isDebugEnabled()) {
    m_log.debug("beginIndexStrVal: "+beginIndexStrVal);
    m_log.debug("endIndexStrVal: "+endIndexStrVal);
  }
  
  if(beginIndexStrVal != null)
    eventData.put("beginIndex", beginIndexStrVal);

  if(endIndexStrVal != null)
    eventData.put("endIndex", endIndexStrVal);

  //set eventData to cache
  setCachedObject(bajaContext, filterCacheName, eventData, Long.MAX_VALUE);
  
  if (m_log.isDebugEnabled())
    m_log.debug("MetricThresholdsDataObject.saveEditKeyColumnDataToCacheForRemoveFilter(): OUT");
}



}
