package oracle.sysman.eml.mntr.metrics;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sql.RAW;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;

/**
 * Static helpers for the metric thresholds pages: row lookup, counting of submitted dummy rows,
 * key guid building, page destinations, cache loss messages, help topics and debug dumps.
 */
public class MetricThresholdsDataObject implements Constants {

  /**
   * Copies every entry of src into tgt and overwrites matching keys. Keys found only in tgt are
   * kept, and null values are stored as "".
   */
  private static void copyNodeToNode( DictionaryData src, DictionaryData tgt ){
    if( src == null || tgt == null ){
      return;
    }
    Object key   = null;
    Object value = null;
    Enumeration en = src.keys(null);
    while( en != null && en.hasMoreElements() ){
      key = en.nextElement();
      value = src.selectValue(null,key);
      if( value == null ){
	value = "";
      }
      tgt.put(key,value);
    }
  }

  /**
   * Returns the index of the first row matching all three values, or -1. A null argument always
   * gives -1, and missing row fields are compared as "".
   */
  private static int getRowDataIndex( GenDataObjectList list, String metricName,
				      String metricColumn, String keyValue ){
    if( list == null || metricName == null || metricColumn == null || keyValue == null ){
      return -1;
    }
    String mName = null;
    String mCol = null;
    String keyVal = null;
    DictionaryData ddata = null;
    for( int i = 0; i < list.getLength(); i++ ){
      ddata = (DictionaryData)list.getActualItem(i);
      mName = (String)ddata.selectValue(null,"mn");
      mCol  = (String)ddata.selectValue(null,"mc");
      keyVal = (String)ddata.selectValue(null,"kv");
      if( mName == null ){
	mName = "";
      }
      if( mCol == null ){
	mCol = "";
      }
      if( keyVal == null ){
	keyVal = "";
      }
      if( metricName.equals(mName) &&
	  metricColumn.equals(mCol) &&
	  keyValue.equals(keyVal) ){
	return i;
      }
    }
    return -1;
  }

  //return the number of dummy rows submitted 
  private static int getNumDummyRows( PageEvent event, int rowCount ){
    int result = 0;
    String isDummy = null;
    for( int i=0; i < rowCount; i++ ){
      isDummy = event.getParameter("emt:dr:"+i);
      //placeholders created strictly for submitting the form thru the server
      if( isDummy == null || isDummy.equals("true") ){
	result++;
      }
    }
    return result;
  }

  /**
   * Returns the dummy row count like getNumDummyRows, and also records in the map, per
   * "metricName:metricColumn", whether any submitted row is a dup key column. The caller sees
   * these entries only when it passes its own non-null map; a fresh map made here is dropped on
   * return.
   */
  private static int processDummyRows( PageEvent event, int rowCount, HashMap metricDupKeyColumnMap ){
    int result = 0;
    if( metricDupKeyColumnMap == null ){
      metricDupKeyColumnMap = new HashMap();
    }
    String isDummy = null;
    String metricName = null;
    String metricColumn = null;
    String isMetricDupKeyColumn = null;
    String mapKey = null;
    String mapEntry = null;
    for( int i=0; i < rowCount; i++ ){
      metricName = event.getParameter("emt:mn:"+i);
      metricColumn = event.getParameter("emt:mc:"+i);
      isDummy = event.getParameter("emt:dr:"+i);
      isMetricDupKeyColumn = event.getParameter("emt:dkc:"+i);
      //placeholders created strictly for submitting the form thru the server
      if( isDummy == null || isDummy.equals("true") ){
	result++;
      }
      mapKey = metricName+":"+metricColumn;
      mapEntry = (String)metricDupKeyColumnMap.get(mapKey);
      // Once a key has been set to "true", a later "false" row for the same metric and column
      // leaves it as "true", so row order does not matter.
      if( isMetricDupKeyColumn.equals("false") ){
	if( mapEntry == null || mapEntry.trim().length() == 0 ){
	  metricDupKeyColumnMap.put(mapKey,"false");
	}
	//else, do nothing, as we have already determined that this is a dup key column
      }
      else{
	metricDupKeyColumnMap.put(mapKey,"true");
      }
    }
    return result;
  }

  /**
   * Returns how many key levels a row spans, from resolved and encoded key counts. An encoded
   * count of -1 with a positive resolved count gives 0. Equal counts give 1, e.g. 2 and 2 give 1.
   * A resolved count below the encoded one gives the gap plus one, e.g. resolved 1 and encoded 3
   * give 3. Every other case gives 0, including both -1 or resolved above encoded.
   */
  private static int getNumKeys( int numKeysResolvedVal, int numKeysEncodedVal ){
    int offset = 0;
    if( numKeysEncodedVal == -1 && numKeysResolvedVal > 0 ){
      return 0;
    }
    if( numKeysEncodedVal == numKeysResolvedVal && numKeysEncodedVal != -1 && numKeysResolvedVal != -1 ){
      offset = 1;
    }
    else if( numKeysResolvedVal < numKeysEncodedVal && numKeysEncodedVal != -1 && numKeysResolvedVal != -1 ){
      offset = (numKeysEncodedVal-numKeysResolvedVal)+1;
    }
    else{
      offset = 0;
    }
    return offset;
  }

  /**
   * A null or empty list counts as having an empty row. Otherwise a row is empty only when all
   * five value fields are blank after trimming and it is marked as a text input row.
   */
  private static boolean hasEmptyRow( GenDataObjectList thresholdsList ){
    if( thresholdsList == null || thresholdsList.getLength() == 0 ){
      return true;
    }
    String  metricLabel = null;
    String keyValue = null;
    String weightVal = null;
    String contentVal = null;
    String fixitJobVal = null;
    String newEntry = null;

    DictionaryData ddata = null;
    for( int i=0; i < thresholdsList.getLength(); i++ ){
      ddata = (DictionaryData)thresholdsList.getActualItem(i);
      metricLabel = (String)ddata.selectValue(null,"ml");
      keyValue = (String)ddata.selectValue(null,"kv");
      weightVal = (String)ddata.selectValue(null,"wt");
      contentVal = (String)ddata.selectValue(null,"ct");
      fixitJobVal = (String)ddata.selectValue(null,"fj");
      //we look only for elements of type 'text' (the box to accept a key value) to be empty
      newEntry = (String)ddata.selectValue(null,"isTextInput");
      if( metricLabel == null ){
	metricLabel = "";
      }
      if( keyValue == null ){
	keyValue = "";
      }
      if( weightVal == null ){
	weightVal = "";
      }
      if( contentVal == null ){
	contentVal = "";
      }
      if( fixitJobVal == null ){
	fixitJobVal = "";
      }
      if( metricLabel.trim().length() == 0 &&
	  keyValue.trim().length() == 0 &&
	  weightVal.trim().length() == 0 &&
	  contentVal.trim().length() == 0 &&
	  fixitJobVal.trim().length() == 0 &&
	  newEntry.equals("true") ){
	return true;
      }
    }
    return false;
  }

  /**
   * Returns the index of the first row that is not a child and has children, or -1 if there is
   * none.
   */
  private static int getSingleSelectionIndex( GenDataObjectList list ){
    int result = -1;
    String  isChildNode = null;
    String hasChildNode = null;
    DictionaryData ddata = null;
    for( int i=0; i < list.getLength(); i++ ){
      ddata = (DictionaryData)list.getActualItem(i);
      isChildNode = (String)ddata.selectValue(null,"ic");
      hasChildNode = (String)ddata.selectValue(null,"hc");
      if( isChildNode == null ){
	isChildNode = "";
      }
      if( hasChildNode == null ){
	hasChildNode = "";
      }
      if( isChildNode.equals("false") && hasChildNode.equals("true") ){
	return i;
      }
    }
    return result;
  }

  /**
   * Fills the template so the page shows the cache loss message instead of its contents. Restart
   * goes to the edit metric thresholds page for the same target.
   */
  private static void handleCachedDataLoss( BajaContext bctx, Page page,
					    DictionaryData templateData ){
    if( templateData == null ){
      return;
    }
    HttpServletRequest request = bctx.getServletRequest();
    ResourceBundle mntrBundle =
      NLSUtil.getBundle( MntrResourceBundle.class.getName(), request );
    templateData.put(" + ","true");
    templateData.put("showContents","false");
    templateData.put(" + ",mntrBundle.getString("CACHE_LOSS_ERROR_HEADER_MSG"));
    templateData.put("errMsg",mntrBundle.getString("CACHE_LOSS_ERROR_MSG"));
    templateData.put("continueMsg",mntrBundle.getString("CACHE_LOSS_ERROR_CONTINUE_MSG"));
    templateData.put("restartDest",getEditMetricThresholdsDest(bctx,page));
  }

  /**
   * Same as handleCachedDataLoss, but the restart returns to the edit key column page so the
   * metric name and column are kept.
   */
  private static void handleCachedDataLossForRearrangeFilters( BajaContext bctx, Page page,
							       DictionaryData templateData ){
    if( templateData == null ){
      return;
    }
    HttpServletRequest request = bctx.getServletRequest();
    ResourceBundle mntrBundle =
      NLSUtil.getBundle( MntrResourceBundle.class.getName(), request );
    templateData.put(" + ","true");
    templateData.put("showContents","false");
    templateData.put(" + ",mntrBundle.getString("CACHE_LOSS_ERROR_HEADER_MSG"));
    templateData.put("errMsg",mntrBundle.getString("CACHE_LOSS_ERROR_MSG"));
    templateData.put("continueMsg",mntrBundle.getString("CACHE_LOSS_ERROR_CONTINUE_MSG"));
    //note the difference here - we are setting the restart dest to editKeyColumn rather than editMetricThresholds
    templateData.put("restartDest",getEditKeyColumnDest(bctx,page));
  }

  /**
   * Builds a cache name such as "monitoring/editKeyColumn|myhost|host|Load|cpu". A missing page
   * property shows up as the text "null" in that name.
   */
  private static String getEditKeyColumnPageCacheName( Page page ){
    String pageName = page.getName();
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metricName");
    String metricColumn = page.getProperty("metricColumn");
    return "monitoring/editKeyColumn"+"|"+targetName+"|"+targetType+"|"+metricName+"|"+metricColumn;
  }

  /**
   * Reload destination for the edit metric thresholds page, fired with the doLoad event for this
   * target name and type.
   */
  private static String getEditMetricThresholdsDest( BajaContext bctx, Page page ){
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    ArrayMap evts = new ArrayMap(1);
    evts.put("event","doLoad");
    ArrayMap args = new ArrayMap(2);
    args.put("type",targetType);
    args.put("target",targetName);
    String contextPath = BajaUtil.getServletContextPath( bctx, "monitoring/editMetricThresholds" );
    String dest = PageUtil.getDestination(contextPath,args,evts);
    return dest;
  }

  /**
   * Reload destination for the manage metrics page, fired with the doLoad event for this target
   * name and type.
   */
  private static String getManageMetricsDest( BajaContext bctx, Page page ){
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    ArrayMap evts = new ArrayMap(1);
    evts.put("event","doLoad");
    ArrayMap args = new ArrayMap(2);
    args.put("type",targetType);
    args.put("target",targetName);
    String contextPath = BajaUtil.getServletContextPath( bctx, "monitoring/manageMetrics" );
    String dest = PageUtil.getDestination(contextPath,args,evts);
    return dest;
  }

  /**
   * Carries metricName and metricColumn as well as target and type, so the reloaded page opens on
   * the same key column.
   */
  private static String getEditKeyColumnDest( BajaContext bctx, Page page ){
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metricName");
    String metricColumn = page.getProperty("metricColumn");
    ArrayMap evts = new ArrayMap(1);
    evts.put("event","doLoad");
    ArrayMap args = new ArrayMap(5);
    args.put("type",targetType);
    args.put("target",targetName);
    args.put("metricName",metricName);
    args.put("metricColumn",metricColumn);
    String contextPath = BajaUtil.getServletContextPath( bctx, "monitoring/editKeyColumn" );
    String dest = PageUtil.getDestination(contextPath,args,evts);
    return dest;
  }

  private static String getEditMetThrSubmitButtonDest( BajaContext bctx, Page page ){
    HttpServletRequest request = bctx.getServletRequest();
    ServletContext rawContext =
      (ServletContext)bctx.getService( ServletContext.class, null );
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String result = TargetUtil.getTargetDest( rawContext, request, page, targetName, targetType, null);
    return result;
  }

  /**
   * Always builds exactly numCols key values for the composite key guid. Missing tokens are padded
   * with "" and extra tokens are ignored, so "a|b" with numCols 3 gives {"a","b",""}.
   * StringTokenizer skips empty tokens, so "a||b" also gives {"a","b",""} and not {"a","","b"}.
   */
  private static String getCompKeyGuid( String valueList, int numCols, String delimeter ){
    StringTokenizer st = new StringTokenizer( valueList, delimeter );
    String[] keyVals = new String[numCols];
    String col = "";
    for( int i=0; i < numCols; i++ ){
      try{
	col = (String)st.nextElement();
      }
      catch(Exception exc){
	col = "";  //end of collection
      }
      if( col == null ){
	col = "";
      }
      keyVals[i] = col;
    }
    return MetricUtil.getCompositeKeyGuid(keyVals);
  }

  /**
   * True only when row index-1 and row index+numChildren share the same "mg" value, both have a
   * blank "kv", and the first has "ic" and "dkc" of "false" while the second has both "true". With
   * no children the answer is always false.
   */
  private static boolean hasDefaultKeyValueChildNode( GenDataObjectList list, int index, int numChildren ){
    if( numChildren == 0 ){
      return false;
    }
    DictionaryData parentNode = null;
    DictionaryData firstChild = null;
    parentNode = (DictionaryData)list.getActualItem(index-1);
    // A lookup past the end of the list means no such child, so it gives false rather than an
    // error.
    try{
      firstChild = (DictionaryData)list.getActualItem((index+numChildren));
    }
    catch(Exception exc){
      return false;
    }
    if( parentNode == null || firstChild == null ){
      return false;
    }
    String pMName = (String)parentNode.selectValue(null,"mg");
    String pKVal = (String)parentNode.selectValue(null,"kv");
    String pICont = (String)parentNode.selectValue(null,"ic");
    String pDKC = (String)parentNode.selectValue(null,"dkc");

    String cMName = (String)firstChild.selectValue(null,"mg");
    String cKVal = (String)firstChild.selectValue(null,"kv");
    String cICont = (String)firstChild.selectValue(null,"ic");
    String cDKC = (String)firstChild.selectValue(null,"dkc");

    if( pMName == null ){
      pMName = "";
    }
    if( pKVal == null ){
      pKVal = "";
    }
    if( pICont == null ){
      pICont = "";
    }
    if( pDKC == null ){
      pDKC = "";
    }

    if( cMName == null ){
      cMName = "";
    }
    if( cKVal == null ){
      cKVal = "";
    }
    if( cICont == null ){
      cICont = "";
    }
    if( cDKC == null ){
      cDKC = "";
    }

    if( pMName.equals(cMName) && pKVal.trim().length() == 0 && cKVal.trim().length() == 0 &&
	pICont.equals("false") && cICont.equals("true") &&
	pDKC.equals("false") && cDKC.equals("true") ){
      return true;
    }
    return false;
  }

  private static void printHierarchicalListContents( GenDataObjectList hThresholdsList ){
    if( hThresholdsList == null ){
      return;
    }
    DictionaryData ddata = null;
    for( int i=0; i < hThresholdsList.getLength(); i++ ){
      ddata = (DictionaryData)hThresholdsList.getActualItem(i);
      printNodeContents( "PARENT NODE: ", ddata );
      Vector childNodes = (Vector)ddata.selectValue(null,"childNodes");
      if( childNodes != null ){
	DictionaryData child = null;
	for( int j=0; j < childNodes.size(); j++ ){
	  child = (DictionaryData)childNodes.elementAt(j);
	  printNodeContents( "CHILD NODE: ", child );
	}
      }
    }
  }

  /**
   * Logs one node's fields in a fixed order, separated by " - ". A missing field is printed as
   * "null".
   */
  private static void printNodeContents( String preface, DictionaryData node ){
    if( node == null ){
      return;
    }
    StringBuffer strBuff = new StringBuffer("");
    strBuff.append( preface );
    strBuff.append( node.selectValue(null,"mn") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"mc") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"ml") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"kc") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"kv") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"eo") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"wt") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"ct") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"fj") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"sv") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"ic") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"hc") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"dkc") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"dr") );
    strBuff.append( " - " );
    strBuff.append( node.selectValue(null,"nk") );
    m_log.debug( strBuff.toString() );
  }

  private static void printListContents( GenDataObjectList list ){
    if( list == null ){
      return;
    }
    Object[][] row = null;
    String  mLabel = null;
    String  sVal = null;
    String  isArg = null;
    m_log.debug( "printing list contents ..." );
    m_log.debug( "list.getLength(): "+list.getLength() );
    DictionaryData ddata = null;
    for( int i=0; i < list.getLength(); i++ ){
      ddata = (DictionaryData)list.getActualItem(i);
      mLabel = (String)ddata.selectValue(null,"ml");
      sVal = (String)ddata.selectValue(null,"sv");
      isArg = (String)ddata.selectValue(null,"ic");
      m_log.debug( mLabel+" - "+
		   sVal+" - "+
		   isArg
		   );
    }
  }

  //Utility method to print out the contents of the thresholds dataObject
  public static void printThresholdsDataObj( Object[][] thresholdsDataObjData ){
    if( thresholdsDataObjData == null ){
      return;
    }
    if(m_log.isDebugEnabled()){
      for( int i = 0; i < thresholdsDataObjData.length; i++ ){
	StringBuffer strBuff = new StringBuffer("");
	for( int j = 0; j < 22; j++ ){
	  //columns 14 and 15 hold RAW key values
	  if( j == 14 || j == 15 ){
	    strBuff.append( ((RAW)thresholdsDataObjData[i][j]).stringValue() );
	  }
	  else{
	    strBuff.append( thresholdsDataObjData[i][j] );
	  }
	  if( j < 21 ){
	    strBuff.append( " - " );
	  }
	}
	m_log.debug( strBuff.toString() );
      }
    }
  }

  public static void printTargetCollectionContents(TargetCollection targetCollection){
    if( targetCollection == null ){
      if( m_log.isDebugEnabled() ){
	m_log.debug( "targetCollection == null, so returning ..." );
      }
      return;
    }
    Enumeration rawCollectionItems = targetCollection.getCollections();
    CollectionItem collectionItem = null;
    Enumeration rawMetricColls = null;
    MetricColl metricColl = null;
    Vector conditions = null;
    Condition condition = null;
    FixitJob fixitJob = null;
    Vector keyColumns = null;
    KeyColumn keyColumn = null;
    String columnName = "";
    String columnValue = "";
    String collectionName = "";
    String metricName = "";
    String warning = "";
    String critical = "";
    String occurrence = "";
    String operator = "";
    String message = "";
    String fixitJobName = "";
    Enumeration properties = null;
    Property prop = null;

    //for each collection item
    while( rawCollectionItems != null && rawCollectionItems.hasMoreElements() ){
      collectionItem = (CollectionItem)rawCollectionItems.nextElement();
      collectionName = collectionItem.getCollName();
      if( m_log.isDebugEnabled() ){
	m_log.debug( "found collection item: "+collectionName );
      }
      rawMetricColls = collectionItem.getMetricCollsEn();
      //for each collection item, get the associated collections
      while( rawMetricColls != null && rawMetricColls.hasMoreElements() ){
	metricColl = (MetricColl)rawMetricColls.nextElement();
	metricName = metricColl.getMetricName();
	if( m_log.isDebugEnabled() ){
	  m_log.debug( "found metric collection: "+metricName );
	}
	conditions = metricColl.getConditions();
	//for each metric collection, get the associated conditions
	if( conditions == null ){
	  if( m_log.isDebugEnabled() ){
	    m_log.debug( "no conditions found for: "+collectionName+" - "+metricName+", so continuing ..." );
	  }
	  continue;
	}
	int condItr = 0;
	while( conditions != null && condItr < conditions.size() ){
	  condition = (Condition)conditions.elementAt(condItr);
	  // Reset for each condition so a condition without a fixit job does not log the previous job
	  // name.
	  fixitJobName = "";
	  fixitJob = condition.getFixitJob();
	  //for each condition, get the associated fixit job
	  if( fixitJob != null ){
	    properties = fixitJob.getProperties();
	    // When a fixit job has several properties, only the last property's contents are kept.
	    while( properties != null && properties.hasMoreElements() ){
	      prop = (Property)properties.nextElement();
	      fixitJobName = prop.getContents();
	    }
	  }
	  columnName = condition.getColumnName();
	  warning = condition.getWarning();
	  critical = condition.getCritical();
	  operator = condition.getOperator();
	  occurrence = condition.getOccurrence();
	  message = condition.getMessage();
	  if( m_log.isDebugEnabled() ){
	    m_log.debug( "found condition: "+columnName+" - "+
			 warning+" - "+critical+" - "+operator+" - "+
			 occurrence+" - "+message+" - "+fixitJobName );
	  }
	  keyColumns = condition.getKeyColumns();
	  if( keyColumns == null ){
	    if( m_log.isDebugEnabled() ){
	      m_log.debug( "no key column objects for this condition ..." );
	    }
	  }
	  else{
	    int keyColIndex = 0;
	    while( keyColumns != null && keyColIndex < keyColumns.size() ){
	      keyColumn = (KeyColumn)keyColumns.elementAt(keyColIndex);
	      // columnName is reused here for the key column name once the condition has been logged.
	      columnName = keyColumn.getName();
	      columnValue = keyColumn.getValue();
	      if( m_log.isDebugEnabled() ){
		m_log.debug( "found key column: "+columnName+" - "+columnValue );
	      }
	      keyColIndex++;
	    }
	  }
	  condItr++;
	}
      }
    }
  }

  private static void setupHelp( BajaContext context, Page page ){
    String pageKey = page.getName();
    String helpTopicKey = null;
    if( pageKey.equals("monitoring/manageMetrics") ){
      helpTopicKey = "alert_cs_manage_metrics_page";
    }
    else if( pageKey.equals("monitoring/editMetricThresholds") ){
      helpTopicKey = "alert_cs_edit_metric_thresholds_page";
    }
    else if( pageKey.equals("monitoring/editKeyColumn") ){
      helpTopicKey = "alert_cs_manage_metric_indexes_page";
    }
    else if( pageKey.equals("monitoring/rearrangeKeyColumns") ){
      helpTopicKey = "alert_cs_reorder_metric_indexes_page";
    }
    else if( pageKey.equals("monitoring/copyMetricThresholds") ){
      helpTopicKey = "alert_cs_copy_metric_thresholds_page";
    }
    else if( pageKey.equals("monitoring/copyMetricThresholdsConf") ){
      helpTopicKey = "alert_cs_copy_metric_thresholds_confirmation_page";
    }
    else if( pageKey.equals("monitoring/targetBaselines") ){
      helpTopicKey = "alert_cs_use_baseline_page";
    }
    else if( pageKey.equals("monitoring/editAvailResponseAction") ){
      helpTopicKey = "alert_cs_response_to_target_down_page";
    }
    else if( pageKey.equals("monitoring/selectTarget") ){
      helpTopicKey = "alert_cs_select_target_page";
    }

    // A page name not listed above passes a null topic key.
    Help.setHelpTopic( context, helpTopicKey );
  }

}
