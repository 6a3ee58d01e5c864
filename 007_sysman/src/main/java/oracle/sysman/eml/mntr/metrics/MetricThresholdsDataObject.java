package oracle.sysman.eml.mntr.metrics;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.ui.data.PageEventFlattenedDataSet;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.sql.RAW;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.resources.CommonResourceBundle;
import oracle.sysman.resources.MntrResourceBundle;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;

// The data object will be formulated in the following structure:
// Object[][] thresholdsDataObj;
// one row per threshold, one column per METRIC_THR_DATA_OBJ_*_IDX index.

public class MetricThresholdsDataObject implements Constants
{
	// indices for the thresholds data object array
	// The thresholds data object array will be a 2D array.
	// One of the dimesions is the column index.  For that,
	// are the following constants.  The other dimension is the
	// row index.
	public static final int	METRIC_THR_DATA_OBJ_LENGTH = 22;

	public static final int METRIC_THR_DATA_OBJ_METRIC_NAME_IDX =	0;	// String
	public static final int METRIC_THR_DATA_OBJ_METRIC_COLUMN_IDX =	1;	// String
	public static final int METRIC_THR_DATA_OBJ_METRIC_TYPE_IDX =	2;	// Integer
	public static final int METRIC_THR_DATA_OBJ_KEY_COLUMN_IDX =	3;	// String
	public static final int METRIC_THR_DATA_OBJ_COLL_NAME_IDX =	4;	// String
	public static final int METRIC_THR_DATA_OBJ_KEY_VALUE_IDX =	5;	// String
	public static final int METRIC_THR_DATA_OBJ_EVAL_ORDER_IDX =	6;	// Integer
	public static final int METRIC_THR_DATA_OBJ_NUM_OCC_IDX =	7;	// Integer
	public static final int METRIC_THR_DATA_OBJ_FIXIT_JOB_IDX =	8;	// String
	public static final int METRIC_THR_DATA_OBJ_WARN_THR_IDX =	9;	// String
	public static final int METRIC_THR_DATA_OBJ_CRIT_THR_IDX =	10;	// String
	public static final int METRIC_THR_DATA_OBJ_WARN_OP_IDX =	11;	// Integer
	public static final int METRIC_THR_DATA_OBJ_CRIT_OP_IDX =	12;	// Integer
	public static final int METRIC_THR_DATA_OBJ_HAS_KEY_COL_IDX = 	13;	// Integer
	public static final int METRIC_THR_DATA_OBJ_METRIC_GUID_IDX = 	14;	// RAW
	public static final int METRIC_THR_DATA_OBJ_TARGET_GUID_IDX = 	15;	// RAW
	public static final int METRIC_THR_DATA_OBJ_NUM_KEYS_IDX = 	16;	// Integer

	/**
	 * The five key-part columns are 17 to 21 and fill the row up to METRIC_THR_DATA_OBJ_LENGTH
	 * (22). Changing either one means changing the other.
	 */
	public static final int[] METRIC_THR_DATA_OBJ_KEY_PART_IDX = { 17, 18, 19, 20, 21 };

	private static final String METRIC_THR_DEFS_KEY = "METRIC_THR_DEFS_KEY";


	private static final Category m_log = Category.getInstance( MetricThresholdsDataObject.class );

  /**
   * All navigation in this class ends here, so every next page gets the same required-property
   * check.
   */
  public static EventResult doLoad( BajaContext context, Page page, PageEvent event )
  {
	  // This method is responsible for checking to make sure
	  // the required input fields are set as properties on the
	  // next page.
	  // If the input fields are not set, then build a new page
	  // with error message.

	  String requiredFields[] = null;

	  HttpServletRequest request = context.getServletRequest();

	  String pageName = page.getName();

	  // Each page name selects the properties it needs before it can load. The selectTarget page
	  // sets no list and only passes a non-blank "targetEntered" on.
	  if ( pageName.equals( "monitoring/editMetricThresholds" ) )
	  {
		  requiredFields = new String[]	{ "target", "type" };
	  }
	  else if( ( pageName.equals( "monitoring/editKeyColumn"  )    ) ||
			   ( pageName.equals( "monitoring/rearrangeKeyColumns") ) )
	  {
		  requiredFields = new String[]	{ "target", "type", "metricName", "metricColumn" };
	  }
	  else if( pageName.equals( "monitoring/copyMetricThresholds"  ) )
	  {
		  requiredFields = new String[]	{ "target", "type", "copyMode" };
	  }
	  else if( pageName.equals( "monitoring/selectTarget"  ) )
	  {
		  String targetEntered = event.getParameter("targetEntered");

		  if( ( targetEntered != null ) && ( targetEntered.trim().length() > 0 ) )
		  {
			page.setProperty( "targetEntered", targetEntered );
		  }

	  }
	  else if( pageName.equals( "monitoring/copyMetricThresholdsSummary"  ) )
	  {
		  requiredFields = new String[]	{ "target", "type", "copyMode" };
	  }
	  else if( pageName.equals( "monitoring/copyMetricThresholdsConf"  ) )
	  {
		  requiredFields = new String[]	{ "target", "type", "selectedTarget", "copyMode" };
	  }
	  else if( pageName.equals( "monitoring/editAvailResponseAction"  ) )
	  {
		  requiredFields = new String[]	{ "target", "type" };
		  // pass the return URL on in the request scope
		  String returnUrl = event.getParameter("returnUrl") ;
		  // A blank return URL is not put on the request.
		  if( ( returnUrl != null ) && ( returnUrl.trim().length() > 0 ) )
			  request.setAttribute( "returnUrl", returnUrl );
	  }
	  else
	  {
		  requiredFields = new String[]	{ "target", "type" };
	  }

	  MessageData errorMessageData = new MessageData();

	  EventResult result = null;

	  // checkParams returning true means a required property is missing, and the error page is
	  // shown with its messages. Help setup and property decoding happen only on the success path.
	  if ( PageUtil.checkParams( page, requiredFields, errorMessageData ) )
	  {
		  Page errorPage = new Page( "error" );
		  UIEventResult uiResult = new UIEventResult( errorPage );
		  uiResult.setDataProvider( errorMessageData.toDataProvider() );

		  result = uiResult;
	  }
	  else
	  {
		  setupHelp( context, page);
		  PageUtil.decodePageProperties(page);

		  result = new EventResult( page );
	  }
	  return result;

  }

  public static EventResult addFilters( BajaContext context, Page page, PageEvent event )
  {
	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDataObject.addFilters(): IN");

	  ResourceBundle mntrResourceBundle = null;

	  HttpServletRequest servletRequest = context.getServletRequest();

	  mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

	  String editMetricThresholdsPageCacheName = getEditMetricThresholdsPageCacheName( page );

	  Page editMetricThrsPage = page;
	  Page nextPage = null;

	  String thresholdGroupID = "";

	  String target = page.getProperty( "target" );	// page -> target
	  String type = page.getProperty( "type" );		// page -> type

	  String metricLabel            = null;
	  String thresholdColumnEncoded      = null;

	  String selected = event.getParameter( "emt:selected" );

	  // Without the edit page cache and its definitions map nothing can be looked up. The method
	  // then returns null instead of an EventResult.
	  DictionaryData editMetricThrsPageCache	= (DictionaryData) getCachedObject( context, editMetricThresholdsPageCacheName );

	  if( editMetricThrsPageCache == null )
	  {
		  m_log.error( "No Metric Thresholds Definition Cache" );
		  m_log.error( "Catastrophic internal error - not saving thresholds data to cache" );
		  return null;
	  }

	  HashMap metricThrDefsHashtbl	= null;

	  metricThrDefsHashtbl = (HashMap)editMetricThrsPageCache.selectValue( null, METRIC_THR_DEFS_KEY );

	  if( metricThrDefsHashtbl == null )
	  {
		  m_log.error( "No Metric Thresholds Definition Hashtable" );
		  m_log.error( "Catastrophic internal error - not saving thresholds data to cache" );
		  return null;
	  }


	  // The selected row's metric group id comes from the request parameter "emt:mg:" + selected,
	  // for example "emt:mg:3" for selected = "3". That id is the key into the definitions map.
	  thresholdColumnEncoded = "emt:mg:" + selected;

	  String thresholdColumnValue = event.getParameter( thresholdColumnEncoded );

	  // look up the threshold definition by the metric group id of the selected row
	  MetricThrDefObj thresholdDefn = (MetricThrDefObj) metricThrDefsHashtbl.get( thresholdColumnValue );

	  if ( thresholdDefn == null )
	  {
		m_log.error( "No Metric Thresholds Definition for: " + thresholdColumnValue );
		m_log.error( "Catastrophic internal error - not saving thresholds data to cache" );

		return null;
	  }

	  String metricName =    thresholdDefn.metricName;
	  String columnName =    thresholdDefn.metricColumn;
	  // metricType and numOccurences are turned into strings because page properties hold strings.
	  String metricType = "" + thresholdDefn.metricType;
	  String keyColumn  = thresholdDefn.keyColumn;
	  Boolean hasColumnBool  =  new Boolean( thresholdDefn.hasColumn );
	  String noOccur    = "" + thresholdDefn.numOccurences;

	  metricLabel = event.getParameter( "emt:ml:" + selected );

	  if ( metricName == null )
	  {
		  metricName = "";
	  }
	  if ( columnName == null )
	  {
		  columnName = "";
	  }
	  if ( keyColumn == null )
	  {
		  keyColumn = "";
	  }

	  // A metric that has a key column but no key column name cannot get filters. The user goes
	  // back to the edit page, and the failure is reported through request attributes.
	  if( hasColumnBool.booleanValue() )
	  {
		  if( keyColumn == null || ( keyColumn.trim().length() == 0 ) )
		  {
			  /* A metric that has a key column but no key column
			   * value cannot get filters: go back to the edit
			   * thresholds page with an error message.
			   */

			  Page newMetricPage = new Page("monitoring/editMetricThresholds");

			  newMetricPage.setProperty("target", target);
			  newMetricPage.setProperty("type", type);

			  servletRequest.setAttribute( "updateSucceeded",  "false" );
			  servletRequest.setAttribute( "updateMessage",    MessageFormat.format(mntrResourceBundle.getString("ADD_FILTERS_ERR_MSG"), metricLabel ) );
			  servletRequest.setAttribute( "updateFailedMessage", MessageFormat.format(mntrResourceBundle.getString("CANNOT_ADD_FILTER_ERR_MSG"), metricLabel ) );

			  return doLoad( context, newMetricPage, event );
		  }
	  }
	  // Thresholds are saved before moving to the key column page so that edits made on this page
	  // survive the round trip.
	  saveThresholdsDataToCache( context, page, event, editMetricThresholdsPageCacheName );
	  nextPage = new Page("monitoring/editKeyColumn");

	  nextPage.setProperty( "target",	target);
	  nextPage.setProperty( "type",	type);
	  nextPage.setProperty( "metricName", metricName );
	  nextPage.setProperty( "metricColumn", columnName );
	  // "no" carries the number of occurrences from the definition.
	  nextPage.setProperty( "no", noOccur );

	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDataObject.addFilters(): OUT");

	  return doLoad( context, nextPage, event );
  }

  public static EventResult manageMetricsVia( BajaContext context, Page page, PageEvent event )
  {
	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDataObject.manageMetricsVia(): IN");

	  ResourceBundle mntrResourceBundle = null;
	  ResourceBundle commonResourceBundle = null;

	  HttpServletRequest servletRequest = context.getServletRequest();

	  mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);
	  commonResourceBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), servletRequest);

	  Page	nextPage = page;

	  String	target = page.getProperty( "target" );	// page -> target
	  String	type = page.getProperty( "type" );		// page -> type

	  String name = event.getName();
	  int validTarget = -1;

	  // Event names other than copyTo and editThresholds keep the current page, with target and
	  // type set again below.
	  if( name.equals( "copyTo" ) )
	  {
		  if( ( validTarget = isValidTarget( target, type, context ) ) == 1 )
		  {
			  nextPage = new Page("monitoring/manageMetrics");

			  servletRequest.setAttribute( "updateSucceeded", "true" );
			  servletRequest.setAttribute( "updateMessage", commonResourceBundle.getString("INFORMATION") );
			  servletRequest.setAttribute( "updateSucceededMessage", mntrResourceBundle.getString("EDIT_THRESHOLDS_INSUFFICIENT_PRIV_ERROR_MSG") );
		  }
		  else if( validTarget == 0 )
		  {
			  nextPage = new Page("monitoring/copyMetricThresholds");

			  nextPage.setProperty( "copyMode", "copyTo" );

			  // This runs before the thresholds are read from the edit page cache, and its
			  // DictionaryData and list arguments are discarded afterwards.
			  getRepThrData( context, page, new DictionaryData(), new GenDataObjectList( false ) );
			  String editThresholdsObjArrayCacheName = getEditThresholdsObjArrayCacheName( page );

			  resetCachedObject( context, editThresholdsObjArrayCacheName );

			  Object[][] editThresholdsObjArray = getThresholdsFromCache( context, page, event );

			  DictionaryData editThresholdsObjArrayCache = new DictionaryData();

			  editThresholdsObjArrayCache.put( "editThresholdsObjArray", editThresholdsObjArray );

			  setCachedObject( context, editThresholdsObjArrayCacheName, editThresholdsObjArrayCache, Long.MAX_VALUE );
		  }
	  }
	  else if( name.equals( "editThresholds" ) )
	  {
		  // isValidTarget returning 0 lets the edit go ahead. Returning 1 sends the user to
		  // manageMetrics with the insufficient-privilege text shown as information. Any other
		  // value keeps the current page.
		  if( ( validTarget = isValidTarget( target, type, context ) ) == 0 )
		  {
			  // reset the cached metric thresholds page data so that
			  // the page is built again instead of showing data cached
			  // for another target.
			  resetCachedObject( context, getEditMetricThresholdsPageCacheName( page ) );
			  nextPage = new Page("monitoring/editMetricThresholds");

		  }
		  else if( validTarget == 1 )
		  {
			  nextPage = new Page("monitoring/manageMetrics");

			  servletRequest.setAttribute( "updateSucceeded", "true" );
			  servletRequest.setAttribute( "updateMessage", commonResourceBundle.getString("INFORMATION") );
			  servletRequest.setAttribute( "updateSucceededMessage", mntrResourceBundle.getString("EDIT_THRESHOLDS_INSUFFICIENT_PRIV_ERROR_MSG") );
		  }
	  }

	  nextPage.setProperty( "target",	target);
	  nextPage.setProperty( "type",	type);

	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDataObject.manageMetricsVia(): OUT");

	  return doLoad( context, nextPage, event );
  }

  public static EventResult editThresholdsVia( BajaContext context, Page page, PageEvent event )
  {
	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDataObject.editThresholdsVia(): IN");

	  ResourceBundle mntrResourceBundle = null;
	  ResourceBundle commonResourceBundle = null;

	  HttpServletRequest servletRequest = context.getServletRequest();

	  mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);
	  commonResourceBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), servletRequest);

	  Page	nextPage = page;

	  String	target = page.getProperty( "target" );	// page -> target
	  String	type = page.getProperty( "type" );		// page -> type

	  PageEventFlattenedDataSet pageEventDataSet = new PageEventFlattenedDataSet( event, "emt" );

	  String name = event.getName();

	  // A copyFrom with no "emt" rows posted returns to the edit page without saving, so the
	  // cached thresholds are left untouched.
	  if( ( pageEventDataSet == null || pageEventDataSet.getLength() == 0 ) && name.equals( "copyFrom" ))
	  {
		  nextPage = new Page("monitoring/editMetricThresholds");

		  nextPage.setProperty( "target",	target);
		  nextPage.setProperty( "type",	type);

		  if( m_log.isDebugEnabled() )
			  m_log.debug("MetricThresholdsDataObject.editThresholdsVia(): OUT");

		  return doLoad( context, nextPage, event );
	  }

	  // Current edits are saved to the page cache before leaving the page. The copy array built
	  // below is read from that cache, so it includes values not yet submitted.
	  saveThresholdsDataToCache( context, page, event, getEditMetricThresholdsPageCacheName( page ) );

	  int validTarget = -1;

	  // Any event other than copyFrom or useBaseline keeps the current page.
	  if( name.equals( "copyFrom" ) )
	  {
		  nextPage = new Page("monitoring/copyMetricThresholds");

		  nextPage.setProperty( "copyMode", "copyFrom" );

		  String editThresholdsObjArrayCacheName = getEditThresholdsObjArrayCacheName( page );

		  // The old array is reset before the new one is built and stored. A null array from
		  // getThresholdsFromCache is stored too.
		  resetCachedObject( context, editThresholdsObjArrayCacheName );

		  Object[][] editThresholdsObjArray = getThresholdsFromCache( context, page, event );

		  DictionaryData editThresholdsObjArrayCache = new DictionaryData();

		  editThresholdsObjArrayCache.put( "editThresholdsObjArray", editThresholdsObjArray );

		  setCachedObject( context, editThresholdsObjArrayCacheName, editThresholdsObjArrayCache, Long.MAX_VALUE );
	  }
	  else if( name.equals( "useBaseline" ) )
	  {
		  nextPage = new Page("monitoring/copyMetricThresholdsFromBaseline");
	  }

	  nextPage.setProperty( "target",	target);
	  nextPage.setProperty( "type",	type);

	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDatamObject.editThresholdsVia(): OUT");

	  return doLoad( context, nextPage, event );
  }

  /**
   * This builds one row per non-dummy entry of the cached "row" list, using the layout of the
   * METRIC_THR_DATA_OBJ_*_IDX columns. Example: 10 cached rows with 3 dummy rows give a 7 x 22
   * array. It returns null when the page cache, the definitions map, the row list or any row's
   * definition is missing.
   */
  private static Object[][] getThresholdsFromCache( BajaContext context, Page page, PageEvent event )
  {
	  if( m_log.isDebugEnabled() )
		  m_log.debug("MetricThresholdsDataObject.getThresholdsFromCache(): IN");

	  ResourceBundle mntrResourceBundle = null;

	  HttpServletRequest servletRequest = context.getServletRequest();

	  mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

	  Object   thresholdsDataObj[][] = null;

	  DictionaryData editMetricThrsPageCache	= (DictionaryData) getCachedObject( context, getEditMetricThresholdsPageCacheName( page ) );

	  if( editMetricThrsPageCache == null )
	  {
		  m_log.error( "No Metric Thresholds Cache" );
		  m_log.error( "Catastrophic internal error - failing copy to" );
		  return thresholdsDataObj;
	  }

	  HashMap metricThrDefsHashtbl	= null;

	  metricThrDefsHashtbl = (HashMap)editMetricThrsPageCache.selectValue( null, METRIC_THR_DEFS_KEY );

	  if( metricThrDefsHashtbl == null )
	  {
		  m_log.error( "No Metric Thresholds Definition Hashtable" );
		  m_log.error( "Catastrophic internal error - failing copy to" );
		  return thresholdsDataObj;
	  }

	  GenDataObjectList metricsListObject;

	  // get the metric thresholds list from the page cache.
	  metricsListObject = (GenDataObjectList)editMetricThrsPageCache.selectValue( null, "row" );

	  if( metricsListObject == null )
	  {
		  m_log.error( "No Metric Thresholds List" );
		  m_log.error( "Catastrophic internal error - failing copy to" );
		  return thresholdsDataObj;
	  }

	  int rowCount = 0;
	  int metricsListObjectSize = 0;

	  long timeTaken = 0;
	  long timeTaken1 = 0;

	  timeTaken = timeTaken1 = System.currentTimeMillis();

	  metricsListObjectSize = metricsListObject.getMax();
	  int noOfDummyRows = 0;

	  // First pass only counts dummy rows, so the array can be sized before any row is written.
	  for ( int i = 0; i < metricsListObjectSize; i++ )
	  {
		  DictionaryData rowObject = (DictionaryData)metricsListObject.getItem( i );

		  String dummyRow = (String) rowObject.selectValue( null,"dr" );

		  if ( dummyRow == null ||
				dummyRow.equals("true") )
		  {
			  /* Dummy rows are left out of the thresholds data object. */
			 noOfDummyRows++;
		  }
	  }

	  if( m_log.isDebugEnabled() ) m_log.debug( "numDummyRows: " + noOfDummyRows );

	  // calculate the number of rows that need to be built.
	  rowCount = metricsListObjectSize - noOfDummyRows;

	  // With no non-dummy rows the result is null rather than an empty array. Callers store it in
	  // the cache as is.
	  if( rowCount <= 0 ) return null;

	  if( m_log.isDebugEnabled() ) m_log.debug( "no.of rows: " + rowCount );

	  // build up the thresholds data object.
	  thresholdsDataObj = new Object[rowCount][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_LENGTH];

	  Object originalMetricsThrsList[][] = null;

	  String test     = "";
	  String test2     = "";

	  int numKeys;

	  int diff =0;
	  int diff2 =0;
	  int diff3 =0;
	  int count=0;
	  int value=1;
	  int cid=0 ,mycc =0;

	  String notfound = null;

	  int index = 0;
	  Page nextPage = null;

	  for ( int i = 0; i < metricsListObjectSize; i++ )
	  {
		  DictionaryData rowObject = (DictionaryData)metricsListObject.getItem( i );

		  /* Get the Metricmap from the Hashtbl which has the definitions */
		  String metricGroupID = (String) rowObject.selectValue( null, "mg" );

		  // The definition is looked up before the dummy-row test, so a row missing from
		  // metricThrDefsHashtbl aborts the whole build with null, even when that row is a dummy
		  // row.
		  MetricThrDefObj metricThrDefn = (MetricThrDefObj) metricThrDefsHashtbl.get( metricGroupID );

		  if ( metricThrDefn == null )
		  {
			m_log.error( "No Metric Thresholds Definition for: " + metricGroupID );
			m_log.error( "Catastrophic internal error - failing copy to" );

			return null;
		  }

		  String metricName	 	= metricThrDefn.metricName;
		  String columnName 	= metricThrDefn.metricColumn;
		  String keyColumn 		= metricThrDefn.keyColumn;

		  String collName = metricThrDefn.collName;
		  String targetGuid = metricThrDefn.targetGuid;

		  int metricType = metricThrDefn.metricType;
		  int hasColumn 	= metricThrDefn.hasColumn == true ? 1 : 0;
		  int warnOperator 	= metricThrDefn.warningOperator;
		  int critOperator 	= metricThrDefn.criticalOperator;
		  int noOccur       = metricThrDefn.numOccurences;
		  numKeys = metricThrDefn.numKeys;

		  /* get each of the thresholds data object columns. */
		  String keyValue 			= (String) rowObject.selectValue( null, "kv" );
		  String evaluationOrder 	= (String) rowObject.selectValue( null, "eo" );
		  String fixItJob 			= (String) rowObject.selectValue( null, "fj" );
		  String warningThreshold 	= (String) rowObject.selectValue( null, "wt" );
		  String criticalThreshold 	= (String) rowObject.selectValue( null, "ct" );

		  String	isComposite 	= (String) rowObject.selectValue( null, "ic" );
		  String	disableKeyColumn= (String) rowObject.selectValue( null, "dkc" );
		  String	metricLabel 	= (String) rowObject.selectValue( null, "ml" );

		  if ( metricName == null )	metricName =		"";
		  if ( columnName == null )	columnName =		"";
		  if ( keyColumn == null )	keyColumn = 		"";
		  // When the definition has no collection name, the metric name is used instead.
		  if ( collName == null )	collName =			metricName;
		  // A null, empty or all-blank key value is stored as a single space, so this column never
		  // holds an empty string.
		  if ( keyValue == null || ( keyValue.trim().length() == 0 ) )	keyValue = 			" ";
		  if ( evaluationOrder == null )	evaluationOrder = 	"";
		  if ( fixItJob == null )	fixItJob = 			"";
		  if ( warningThreshold == null )	warningThreshold = 	"";
		  if ( criticalThreshold == null )	criticalThreshold = "";
		  if ( isComposite == null )	isComposite = 		"";
		  if ( disableKeyColumn == null )	disableKeyColumn = 	"";
		  if ( metricLabel == null )	metricLabel = 		"";

		  String dummyRow = (String) rowObject.selectValue( null, "dr" );

		  // This test is the exact complement of the counting test above, where a null or "true"
		  // flag means a dummy row. Because of that, index ends at rowCount and never runs past
		  // the array.
		  if ( dummyRow != null &&
			   ! dummyRow.equals("true") )
		  {
			  /* Current row is not a dummy row, so write it to the array */

			  /* Need to convert the strings to their corresponding raw format */
			  int evaluationOrderInt = 0;

			  try
			  {
				// An empty or non-numeric evaluation order becomes 0. The catch also covers the ""
				// default set above.
				evaluationOrderInt = Integer.parseInt( evaluationOrder );
			  }
			  catch (Exception e)
			  {
				  evaluationOrderInt = 0;
			  }

			  RAW metricGuidRaw = new RAW( StringUtil.asciiStringToByteArray( metricGroupID ) );
			  RAW targetGuidRaw = new RAW( StringUtil.asciiStringToByteArray( targetGuid ) );

			  String	keyPartValue = "";

			  String[] keyParts = new String[5];
			  // Unused key parts hold "" rather than null, so the five key-part columns are always
			  // filled.
			  for( int j = 0; j < 5; j++ ) keyParts[j] = "";

          	  // A composite label is split only when the row is composite, its key column is not
          	  // disabled and numKeys is above 1. Otherwise all five key parts stay empty. numKeys
          	  // must not exceed 5, or keyParts[j] overflows the five-slot array.
          	  if( isComposite.equals("true") &&
				  disableKeyColumn.equals("false") &&
          		  ( numKeys > 1 ) )
			  {
          		  for( int j = 0; j < numKeys; j++ )
				  {
					  // Key part positions are 1-based, so j = 0 asks for part 1 of metricLabel
					  // split on ";".
					  keyPartValue = getCompositeKeyPartValue( metricLabel, j + 1, ";" );
					  keyParts[j] = keyPartValue;
				  }
			  }
			  if( m_log.isDebugEnabled() ) m_log.debug("creating thresholdsDataObj for index: " + index);
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_METRIC_NAME_IDX] = metricName;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_METRIC_COLUMN_IDX] = columnName;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_METRIC_TYPE_IDX] = new Integer( metricType );
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_KEY_COLUMN_IDX] = keyColumn;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_COLL_NAME_IDX] = collName;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_KEY_VALUE_IDX] = keyValue;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_EVAL_ORDER_IDX] = new Integer( evaluationOrderInt );
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_NUM_OCC_IDX] = new Integer( noOccur );
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_FIXIT_JOB_IDX] = fixItJob;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_WARN_THR_IDX] = warningThreshold;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_CRIT_THR_IDX] = criticalThreshold;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_WARN_OP_IDX] = new Integer( warnOperator );
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_CRIT_OP_IDX] = new Integer( critOperator );
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_HAS_KEY_COL_IDX] = new Integer( hasColumn );
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_METRIC_GUID_IDX] = metricGuidRaw;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_TARGET_GUID_IDX] = targetGuidRaw;
			  thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_NUM_KEYS_IDX] = new Integer( numKeys );

            for( int j = 0; j < 5; j++ )
    		{
    			thresholdsDataObj[index][MetricThresholdsDataObject.METRIC_THR_DATA_OBJ_KEY_PART_IDX[ j ]] = keyParts[ j ];
    		}
		  index++;
		  }
		  else
		  {
			  if( m_log.isDebugEnabled() ) m_log.debug( "dummy row found at index: " + i + ", skipping this row in the construction of thresholds data object" );
		  }
	  }
	  if( m_log.isDebugEnabled() ) m_log.debug("MetricThresholdsDataObject.getThresholdsFromCache(): OUT");
	  return thresholdsDataObj;
  }
}
