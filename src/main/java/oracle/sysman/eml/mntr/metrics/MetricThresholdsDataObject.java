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
import java.sql.SQLException;
import javax.servlet.ServletContext;
import oracle.cabo.servlet.util.RedirectUtils;
import oracle.sysman.emSDK.emd.comm.CommException;
import oracle.sysman.emSDK.emd.comm.NoSuchTargetException;
import oracle.sysman.emSDK.emd.comm.SetCollectionException;
import org.xml.sax.SAXException;
import javax.servlet.http.HttpSession;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.URLUtil;
import java.util.Map;
import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.eml.mntr.target.TargetSelectionData;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.MntrUtil;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.util.cabo.BajaUtil;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.emd.comm.NoSuchMetricException;
import oracle.sysman.emSDK.emd.dtd.CollectionItem;
import oracle.sysman.emSDK.emd.dtd.Condition;
import oracle.sysman.emSDK.emd.dtd.FixitJob;
import oracle.sysman.emSDK.emd.dtd.MetricColl;
import oracle.sysman.emSDK.emd.dtd.Property;
import oracle.sysman.emSDK.emd.dtd.TargetCollection;
import oracle.sysman.emSDK.emd.dtd.TargetMetadata;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.mntr.util.EMDLocator;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.Link;
import java.util.Iterator;
import java.util.StringTokenizer;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.Set;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import java.util.Enumeration;
import java.util.Hashtable;
import oracle.sysman.emSDK.emd.dtd.KeyColumn;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.mtrx.MetricUtil;
import oracle.sysman.eml.mntr.target.TargetUtil;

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


/**
 * Event handlers for editing metric thresholds and their key column filters. State that must
 * survive from one page to the next is kept in named page cache entries, which each handler resets
 * or fills before loading the next page.
 */
  /**
   * Starts adding a filter: refills the Edit Key Column cache entry for this page and opens the
   * Edit Key Column page with the same target, metric, column and key column number.
   */
  public static EventResult  addFilter(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.addFilter(): IN");

    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    // A missing key column number defaults to "1" rather than to an empty string, so the next page
    // always receives a number.
    if (keyColumn == null) keyColumn = "1";

    String nextPageName = "monitoring/editKeyColumn";

    String pageCacheName = null;

    pageCacheName = getEditKeyColumnPageCacheName(page);

    // first reset the Edit Key Column page cache, then save the required data to this page cache entry

    resetCachedObject(context, pageCacheName);
    // The entry is cleared first so nothing left from an earlier visit to the Edit Key Column page
    // is mixed into the data saved for this one.
    saveEditKeyColumnDataToCacheForAddFilter(context, page, event, pageCacheName);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.addFilter(): OUT");

    return doLoad(context, resultPage, event);
  }




  /**
   * Starts removing a filter; the same flow as addFilter, except for the data saved to the cache.
   */
  public static EventResult  removeFilter(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.removeFilter(): IN");

    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    if (keyColumn == null) keyColumn = "1";

    String nextPageName = "monitoring/editKeyColumn";

    String pageCacheName = null;

    pageCacheName = getEditKeyColumnPageCacheName(page);

    // first reset the Edit Key Column page cache, then save the required data to this page cache entry

    resetCachedObject(context, pageCacheName);
    saveEditKeyColumnDataToCacheForRemoveFilter(context, page, event, pageCacheName);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.removeFilter(): OUT");

    return doLoad(context, resultPage, event);
  }




  /**
   * Leaves the Edit Key Column page without saving. Only target and type are passed on, because
   * the thresholds page does not need the metric or column.
   */
  public static EventResult  doCancel(BajaContext context, Page page, PageEvent event)
  {
    String               targetName = "";
    String               targetType = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";

    String nextPageName = "monitoring/editMetricThresholds";

    String pageCacheName = null;

    pageCacheName = getEditKeyColumnPageCacheName(page);

    // reset the Edit Key Column page cache
    resetCachedObject(context, pageCacheName);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target", targetName);
    resultPage.setProperty("type"  , targetType);

    return doLoad(context, resultPage, event);
  }




  /**
   * Copies the edited key column filters into the cached thresholds data and returns to the
   * thresholds page with an information message. If the thresholds cache entry is gone, no data is
   * copied and a failure message naming the column is shown instead.
   */
  public static EventResult  saveFilters(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveFilters(): IN");

    ServletContext servletContext =(ServletContext) context.getService(ServletContext.class, null);

    ResourceBundle mntrResourceBundle = null;
    HttpServletRequest servletRequest = context.getServletRequest();

    mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    ResourceBundle commonResourceBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), servletRequest);


    DictionaryData cachedObject = null;
    String targetName = "";
    String targetType = "";
    String metricName = "";
    String metricColumn = "";

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";


    // get the column label

    MetricColumnMetadata colMetadata = null; 
    colMetadata = MetricDetailUtil.getMetricColumnMetadata(servletContext, servletRequest, targetName, targetType, metricName, metricColumn);

    String colLabel  = null;

    if (colMetadata != null)
    {
      colLabel  = colMetadata.getLabel();
    }
    else
    {
      colLabel  = "";
    }

    // fall back to the column name when the label is empty

    if (colLabel == null || colLabel.trim().length() == 0)
    {
      colLabel = metricColumn;
    }

    cachedObject = (DictionaryData) getCachedObject(context, getEditMetricThresholdsPageCacheName(page));

    GenDataObjectList tabularThresholds = null;

    if (cachedObject != null)
    {
      tabularThresholds = (GenDataObjectList) cachedObject.selectValue(null, "row");
    }

    // A cache entry without a "row" list is treated the same as a missing entry, since there are
    // no cached thresholds to copy the filters into.
    if (cachedObject == null || tabularThresholds == null)
    {
      // hard error here since something has gone wrong
      // the cache entry should exist here

      String nextPageName = "monitoring/editMetricThresholds";

      Page resultPage = new Page(nextPageName);

      resultPage.setProperty("target"      , targetName);
      resultPage.setProperty("type"        , targetType);

      // show the result message

      servletRequest.setAttribute("updateSucceeded", "false");
      servletRequest.setAttribute("updateMessage", MessageFormat.format(mntrResourceBundle.getString("SAVE_FILTERS_ERR_MSG"), colLabel));
      servletRequest.setAttribute("updateFailedMessage", MessageFormat.format(mntrResourceBundle.getString("SAVE_FILTERS_CACHE_LOSS_ERR_MSG"), colLabel));

      if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveFilters(): OUT");

      return doLoad(context, resultPage, event);
    }

    // reset the Edit Key Column page cache
    resetCachedObject(context, getEditKeyColumnPageCacheName(page));

    // copy the key column data into the cached thresholds data

    saveFiltersDataToCachedThresholdsData(context, page, event);

    String nextPageName = "monitoring/editMetricThresholds";

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);

    // show the result message

    servletRequest.setAttribute("updateSucceeded", "true");
    servletRequest.setAttribute("updateMessage", commonResourceBundle.getString("INFORMATION"));
    servletRequest.setAttribute("updateSucceededMessage", mntrResourceBundle.getString("ADD_FILTERS_FOR_EDIT_THR_PROMPT_MSG"));

    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveFilters(): OUT");

    return doLoad(context, resultPage, event);
  }




  /**
   * Opens the page for reordering key columns after refilling the Edit Key Column cache entry.
   */
  public static EventResult  rearrangeFilters(BajaContext context, Page page, PageEvent event)
  {
    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    if (keyColumn == null) keyColumn = "1";

    String nextPageName = "monitoring/rearrangeKeyColumns";

    // first reset the Edit Key Column page cache, then save the required data to this page cache entry

    resetCachedObject(context, getEditKeyColumnPageCacheName(page));
    saveEditKeyColumnDataToCacheForRearrangeFilters(context, page, event);

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    return doLoad(context, resultPage, event);
  }




  /**
   * Stores the reordered key columns in the cache and returns to the Edit Key Column page with the
   * same properties it was opened with.
   */
  public static EventResult  doRearrangeFilters(BajaContext context, Page page, PageEvent event)
  {
    ResourceBundle       mntrResourceBundle = null;
    String               targetName = "";
    String               targetType = "";
    String               metricName = "";
    String               metricColumn = "";
    String               keyColumn  = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    mntrResourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);

    targetName   = page.getProperty("target");
    targetType   = page.getProperty("type");
    metricName   = page.getProperty("metricName");
    metricColumn = page.getProperty("metricColumn");
    keyColumn    = page.getProperty("no");

    if (targetName == null) targetName = "";
    if (targetType == null) targetType = "";
    if (metricName == null) metricName = "";
    if (metricColumn == null) metricColumn = "";
    if (keyColumn == null) keyColumn = "1";


    DictionaryData cachedObject = (DictionaryData) getCachedObject(context, getEditKeyColumnPageCacheName(page));

    GenDataObjectList keyColumns = null;

    if (cachedObject != null)
    {
      keyColumns = (GenDataObjectList) cachedObject.selectValue(null, "row");
    }

    // The key column list must already be cached by rearrangeFilters; without it there is nothing
    // to reorder, so the flow returns to the thresholds page with a failure message.
    if (cachedObject == null || keyColumns == null)
    {
      // hard error here since the key column cache entry should exist

      String nextPageName = "monitoring/editMetricThresholds";

      Page resultPage = new Page(nextPageName);

      resultPage.setProperty("target"      , targetName);
      resultPage.setProperty("type"        , targetType);

      // show the result message

      servletRequest.setAttribute("updateSucceeded", "false");
      servletRequest.setAttribute("updateMessage", mntrResourceBundle.getString("SAVE_FILTERS_ERR_MSG"));
      servletRequest.setAttribute("updateFailedMessage", mntrResourceBundle.getString("SAVE_FILTERS_CACHE_LOSS_ERR_MSG"));

      return doLoad(context, resultPage, event);
    }

    saveRearrangeKeyColumnsDataToCache(context, page, event);

    String nextPageName = "monitoring/editKeyColumn";

    // set the properties for the target page

    Page resultPage = new Page(nextPageName);

    resultPage.setProperty("target"      , targetName);
    resultPage.setProperty("type"        , targetType);
    resultPage.setProperty("metricName"  , metricName);
    resultPage.setProperty("metricColumn", metricColumn);
    resultPage.setProperty("no"          , keyColumn);

    return doLoad(context, resultPage, event);
  }

  /**
   * Caches the user's thresholds, then writes them to the back end. On success, redirects to the
   * Manage Metrics destination. On failure, picks a message by exception type and reloads either
   * the error page or the edit page.
   */
  public static EventResult  saveThresholds(BajaContext context, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): IN");
    ResourceBundle       mntrResourceBundle = null;
    HttpServletRequest servletRequest = context.getServletRequest();
    servletRequest.getSession();
    mntrResourceBundle =NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);
    ResourceBundle commonResourceBundle = NLSUtil.getBundle(CommonResourceBundle.class.getName(), servletRequest);
    String targetName = "";
    String targetType = "";
    targetName=page.getProperty("target");
    targetType=page.getProperty("type");
    String eventValue = event.getName();

    // save the user entered threholds data to cache

    String pageCacheName = getEditMetricThresholdsPageCacheName(page);
    // The user's entries are cached before the back-end save so that, if the save fails, the edit
    // page reloaded below can show them again instead of losing them.
    saveThresholdsDataToCache(context, page, event, pageCacheName);

    String nextPageName;

    // set the properties for the target page

    Page resultPage = null;

    // The back-end save reports failure by returning the exception rather than throwing it, so
    // null is the only success signal and every non-null value takes the error branch below.
    Exception soEx = saveThresholdsDataToBackEnd(context, page, event);
    if (soEx == null)
    {
      // no exception here, so no error page to be loaded

      if (m_log.isDebugEnabled()) m_log.debug("no exception occurred in save thresholds data ...");
      // The thresholds cache entry is cleared only on success; on failure it is kept so the user's
      // edits survive the round trip back to the edit page.
      resetCachedObject(context, pageCacheName);
      nextPageName = getManageMetricsDest(context, page);

      // Success ends in a redirect rather than doLoad, so request attributes would not reach the
      // next page; that is why the message goes into the cache below instead.
      resultPage = RedirectUtils.getRedirectPage(nextPageName);
      // pass the result message to the redirected page through the cache
      DictionaryData dc = (DictionaryData)getCachedObject(context, "pageErrorCache");
      // An existing entry is reused so any other keys already in it are kept; only the three
      // message keys are overwritten.
      if(dc ==null)
      	dc = new DictionaryData();
      dc.put("updateSucceeded", "true");
      dc.put("updateMessage", commonResourceBundle.getString("INFORMATION"));
      dc.put("updateSucceededMessage", mntrResourceBundle.getString("UPDATE_SUCCEEDED_MESSAGE"));
      setCachedObject(context, "pageErrorCache", dc, Long.MAX_VALUE);

      if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): OUT");
      return new EventResult(resultPage);
    }
    else
    {
      // process the exception and load the applicable error page

      if (m_log.isDebugEnabled()) m_log.debug("an exception occurred in save thresholds data ...");

      String updateMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_ERR_MSG");
      String updateFailedMessage = "";
      int sqlCode = 0;

      if (soEx instanceof SQLException)
      {
        sqlCode = ((SQLException) soEx).getErrorCode();
        if (m_log.isDebugEnabled()) m_log.debug("sqlCode: " + sqlCode);

        // 20206: target does not exist, 20303: insufficient privileges
        if (sqlCode == 20206)
        {
          updateFailedMessage = mntrResourceBundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG") + ": " + targetName;
        }
        else if (sqlCode == 20303)
        {
          updateFailedMessage = mntrResourceBundle.getString("INSUFFICIENT_PRIVILEGES_ERR_MSG");
        }
        else
        {
          // Unmapped SQL codes append the driver's message after a newline, so the raw database
          // text reaches the user.
          updateFailedMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") + "\n" + ((SQLException) soEx).getMessage();
        }
      }
      else if (soEx instanceof SetCollectionException)
      {
        updateFailedMessage = ((SetCollectionException) soEx).getMessage();
        // The item name is appended after the exception message, separated by one space.
        updateFailedMessage = updateFailedMessage + " " + ((SetCollectionException) soEx).getItemName();
      }
      else if (soEx instanceof CommException)
      {
        updateFailedMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_EMD_COMM_EX_ERR_MSG");
      }
      else if (soEx instanceof NoSuchTargetException)
      {
        updateFailedMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_EMD_NST_EX_ERR_MSG");
      }
      else if (soEx instanceof SAXException)
      {
        updateFailedMessage = mntrResourceBundle.getString("EDIT_THRESHOLDS_EMD_SAX_EX_ERR_MSG");
      }
      else
      {
        updateFailedMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") + "\n" + soEx.getMessage();
      }

      // The comparison is case-sensitive, and only "Submit" leads to the separate error page with
      // a return URL; every other event name falls through to the edit page.
      if (eventValue.equals("Submit"))
      {
        nextPageName = "monitoring/editMetricThresholdsError";
        resultPage = new Page(nextPageName);

        resultPage.setProperty("target", targetName);
        resultPage.setProperty("type", targetType);

        servletRequest.setAttribute("returnUrl", getEditMetThrSubmitButtonDest(context, page));
        servletRequest.setAttribute("updateSucceeded", "false");
        servletRequest.setAttribute("updateMessage", updateMessage);
        servletRequest.setAttribute("updateFailedMessage", updateFailedMessage);
        if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): OUT");
        return doLoad(context, resultPage, event);
      }
      else
      {
        // any other event returns to the edit thresholds page

        nextPageName = "monitoring/editMetricThresholds";

        resultPage = new Page(nextPageName);

        resultPage.setProperty("target", targetName);
        resultPage.setProperty("type", targetType);

        servletRequest.setAttribute("updateSucceeded", "false");
        servletRequest.setAttribute("updateMessage", updateMessage);
        servletRequest.setAttribute("updateFailedMessage", updateFailedMessage);
        if (m_log.isDebugEnabled()) m_log.debug("MetricThresholdsDataObject.saveThresholds(): OUT");
        return doLoad(context, resultPage, event);
      }
    }
  }

  /**
   * Discards the cached threshold edits and returns to Manage Metrics without writing anything to
   * the back end.
   */
  public static EventResult cancelSaveThresholds(BajaContext context, Page page,
      PageEvent event)
  {
    String targetName = "";
    String targetType = "";

    HttpServletRequest servletRequest = context.getServletRequest();
    NLSUtil.getBundle(MntrResourceBundle.class.getName(), servletRequest);
    targetName = page.getProperty("target");
    targetType = page.getProperty("type");
    String nextPageName = "monitoring/manageMetrics";

    Page resultPage = new Page(nextPageName);
    resultPage.setProperty("target", targetName);
    resultPage.setProperty("type", targetType);

    // Clearing the entry here means the next visit to the edit page does not pick up the abandoned
    // edits.
    resetCachedObject(context, getEditMetricThresholdsPageCacheName(page));

    return doLoad(context, resultPage, event);
  }


/**
 * This class is the Data Object for handling the user actions on the
 * Edit Metric Thresholds page.
 *  <P>
 */
  //--------------------------------------- Static Fields

  // cached resource bundle classes, resolved lazily through class$
  static Class class$oracle$sysman$resources$MntrResourceBundle;
  static Class class$oracle$sysman$resources$CommonResourceBundle;

  //---------------------------------------------------------- Public Methods

  public static EventResult copyThresholds(BajaContext bjCntxt, Page page, PageEvent event)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.copyThresholds(): IN");

    ServletContext servletContext = null;
    HttpServletRequest servletRequest = bjCntxt.getServletRequest();
    
    // The bundle class is resolved once and kept in the static field; only its name is passed on,
    // together with the request.
    ResourceBundle mntrResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$MntrResourceBundle == null
            ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle"))
            : class$oracle$sysman$resources$MntrResourceBundle).getName(), servletRequest);

    // get the page parameters
    Page currentPage = page;
  
    String target = "";
    String type = null;
    String copyMode = null;
    PageInfo pageInfo = null;

    target = page.getProperty("target");
    type = page.getProperty("type");
    copyMode = page.getProperty("copyMode");
  
    //get the selected target

    String selectedTarget = "";
    selectedTarget = event.getParameter("tgtChoice");

    //determines which option chosen with respect to common thresholds

    String copyOptionRadioButton = "";
    String selectedCopyOption = "";
    
    copyOptionRadioButton = event.getParameter("copyRadioButton");
    if (copyOptionRadioButton == null)
    {
      // A missing radio value counts as "0", so the common-thresholds option is the default; any
      // other value selects copying all thresholds.
      copyOptionRadioButton = "0";
    }

    if (copyOptionRadioButton.equals("0"))
    {
      selectedCopyOption = "copyCommon";
    }
    else
    {
      selectedCopyOption = "copyAll";
    }

    //Get the cached edit thresholds page data

    DictionaryData tableData = (DictionaryData)getCachedObject(bjCntxt,
                                    getEditMetricThresholdsPageCacheName(page));
    
    GenDataObjectList gdoList = null;

    if (tableData != null)
    {
      gdoList = (GenDataObjectList)tableData.selectValue(null, "row");
    }

    // Both the edit page rows and the thresholds array must still be in the session cache; if
    // either is gone, the user goes back to the edit page with the cache-loss message.
    if (tableData != null && gdoList != null )
    {
      // get the edit thresholds object array from the cache
      DictionaryData dictData = (DictionaryData)getCachedObject(bjCntxt, 
                                      getEditThresholdsObjArrayCacheName(page));

      Object[][] editThresholdsObjArray = null;

      if (dictData != null)
      {
        editThresholdsObjArray = 
            (Object[][])dictData.selectValue(null, "editThresholdsObjArray");
      }

      if (dictData != null && editThresholdsObjArray != null)
      {  
        DictionaryData metricList = new DictionaryData();
        Exception errorObject = null;
 
        // Fills metricList with the source, destination and common metric lists, and returns a
        // failure as a value instead of throwing it.
        errorObject = getSourceDestTgtDiffMetrics(bjCntxt, page, event, 
                          editThresholdsObjArray, metricList);
   
   
        if (errorObject != null)
        {
          if (m_log.isDebugEnabled())
            m_log.debug("an exception occurred in copy thresholds data ...");

          String errTypeHeader = mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG");
          String errTypeMessage = "";

          int sqlCode = 0;

          if (errorObject instanceof SQLException)
          {
            sqlCode = ((SQLException)errorObject).getErrorCode();
            if (m_log.isDebugEnabled())
                m_log.debug("sqlCode: "+sqlCode);
            // Error code 20206 is shown with the target-does-not-exist text followed by this
            // page's target name; every other SQL code shows the internal error text and the
            // driver message.
            if (sqlCode == 20206)
            {
              errTypeMessage = mntrResourceBundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG") +
                                        ": " + target ;
            }
            else
            {
              errTypeMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + ((SQLException)errorObject).getMessage();
            }
          }
          else  
          {
             errTypeMessage = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + errorObject.getMessage();
          }
               
          // Failures reload the edit page through doLoad, and the request attributes carry the
          // outcome flag, header and detail text.
          Page newPage = new Page("monitoring/editMetricThresholds");
          newPage.setProperty("target", target);
          newPage.setProperty("type", type);

          servletRequest.setAttribute("updateSucceeded", "false");
          servletRequest.setAttribute("updateMessage", errTypeHeader);
          servletRequest.setAttribute("updateFailedMessage", errTypeMessage);

          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

          return doLoad( bjCntxt, newPage, event);
        } //end if errorObject != null


        //Put metricList into the request scope
 
        GenDataObjectList sourceMetricList = (GenDataObjectList)metricList.selectValue(null, "sourceMetricList");
        GenDataObjectList destMetricList = (GenDataObjectList)metricList.selectValue(null, "destMetricList");
        GenDataObjectList commonMetricList = (GenDataObjectList)metricList.selectValue(null, "commonMetricList");

        // Each missing list is replaced by an empty one, so the confirmation page never reads a
        // null request attribute.
        if (sourceMetricList == null)
        {
          sourceMetricList = new GenDataObjectList(false);
        }
      
        if (destMetricList == null)
        {
          destMetricList = new GenDataObjectList(false);
        }

        if (commonMetricList == null)
        {
          commonMetricList = new GenDataObjectList(false);
        }

        Page newPage = new Page("monitoring/copyMetricThresholdsConf");   
        newPage.setProperty("target", target);
        newPage.setProperty("type", type); 
        newPage.setProperty("copyMode", copyMode);
        newPage.setProperty("selectedTarget", selectedTarget); 
        // The key is "selectCopyOption", not the variable name; redefineCopyThresholds and
        // copyAllOrCommonOnly read this same key.
        newPage.setProperty("selectCopyOption", selectedCopyOption);
        
        servletRequest.setAttribute("sourceMetricList", sourceMetricList);
        servletRequest.setAttribute("destMetricList", destMetricList);
        servletRequest.setAttribute("commonMetricList", commonMetricList);

        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

        return doLoad(bjCntxt, newPage, event);
      }
      else
      {
        Page newPage = new Page("monitoring/editMetricThresholds");   
        newPage.setProperty("target", target);
        newPage.setProperty("type", type); 
        servletRequest.setAttribute("updateSucceeded", "false");
        servletRequest.setAttribute("updateMessage", mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"));
        servletRequest.setAttribute("updateFailedMessage", 
                                    mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

        return doLoad( bjCntxt, newPage, event);
      }
    }
    else
    {
      Page newPage = new Page("monitoring/editMetricThresholds");   
      newPage.setProperty("target", target);
      newPage.setProperty("type", type);
      servletRequest.setAttribute("updateSucceeded", "false");
      servletRequest.setAttribute("updateMessage",
                                    mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"));
      servletRequest.setAttribute("updateFailedMessage", 
                                    mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
      if (m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

      return doLoad( bjCntxt, newPage, event);
    }  
  }
  
  /**
   * Returns from the confirmation page to the copy page and keeps the earlier choices; a blank
   * target becomes "" and a blank option becomes "copyCommon".
   */
  public static EventResult redefineCopyThresholds(BajaContext bjCntxt, Page page, PageEvent event)
  {
    ServletContext servletContext = null;
    HttpServletRequest servletRequest = bjCntxt.getServletRequest();
    
    ResourceBundle mntrResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$MntrResourceBundle == null
            ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle"))
            : class$oracle$sysman$resources$MntrResourceBundle).getName(), servletRequest);

    // get the page parameters
    Page currentPage = page;
  
    String target = "";
    String type = null;
    String copyMode = null;

    target = page.getProperty("target");
    type = page.getProperty("type");
    copyMode = page.getProperty("copyMode");

    String selectedTarget = page.getProperty("selectedTarget");
    String selectedCopyOption = page.getProperty("selectCopyOption");

    if ((selectedTarget == null) || (selectedTarget.trim().length() == 0))
    {
      selectedTarget = "";
    }

    if ((selectedCopyOption == null) || (selectedCopyOption.trim().length() == 0))
    {
      selectedCopyOption = "copyCommon";
    }

    Page newPage = new Page("monitoring/copyMetricThresholds");   
    newPage.setProperty("target", target);
    newPage.setProperty("type", type); 
    newPage.setProperty("copyMode", copyMode);
    newPage.setProperty("selectedTarget", selectedTarget);
    newPage.setProperty("selectCopyOption", selectedCopyOption);

    return doLoad(bjCntxt, newPage, event);
  }

  /**
   * "copyTo" goes back to the manage metrics page, and "copyFrom" goes back to the edit page; any
   * other mode reloads the current page.
   */
  public static EventResult cancelCopyThresholds(BajaContext bjCntxt, Page page, PageEvent event)
  {
    Page currentPage = page;

    String target = "";
    String type = "";
    String copyMode  = "";

    target = page.getProperty("target");
    type = page.getProperty("type");
    copyMode = page.getProperty("copyMode");

    if (copyMode.equals("copyTo"))
    {
      currentPage = new Page("monitoring/manageMetrics");
    }
    else if (copyMode.equals("copyFrom"))
    {
      currentPage = new Page("monitoring/editMetricThresholds");
    } 
    
    currentPage.setProperty("target", target);
    currentPage.setProperty("type", type);

    // Both caches are dropped so the next copy starts from fresh data. The array cache key is
    // built from the page, and the copy-page key is built from target and type.
    resetCachedObject(bjCntxt, getEditThresholdsObjArrayCacheName(page));
    resetCachedObject(bjCntxt, getCopyThresholdsPageCacheName(target, type));

    return doLoad(bjCntxt, currentPage, event);
  } 
 
  /**
   * Runs as a page forward and not as a UIX event, so all inputs come from request parameters and
   * the session cache. The result is either a message page or a forward to the copy summary page.
   */
  public static PageForward copyAllOrCommonOnly(PageInfo pageInfo)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): IN");

    HttpServletRequest servletRequest = pageInfo.getServletRequest();
    HttpSession httpSession = servletRequest.getSession();
    ServletContext servletContext = pageInfo.getServletContext();
    pageInfo.getPath();
    pageInfo.getProperties();
    pageInfo.getQueryParams();
    String target = "";
    String type = "";
    String copyMode = "";
    String selectedCopyOption = "";
    String selectedTgt = "";

    PageForward pageForward = null;

    String consoleServletPath = null;
    HashMap pageParameters = new HashMap(1);
    
    // Every forward built here asks the destination page for the doLoad event.
    pageParameters.put("event", "doLoad");
      
    consoleServletPath = EMServletUtil.getConsoleServletPath(servletContext);
    consoleServletPath += "/";
 
    target = servletRequest.getParameter("target");
    type = servletRequest.getParameter("type");
    copyMode = servletRequest.getParameter("copyMode");
    selectedCopyOption = "";

    // The copy option is read only for "copyFrom"; in "copyTo" mode it stays "".
    if (copyMode.equals("copyFrom"))
    {
        selectedCopyOption = servletRequest.getParameter("selectCopyOption");
    } 

      
    ResourceBundle mntrResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$MntrResourceBundle == null
            ? (class$oracle$sysman$resources$MntrResourceBundle = class$("oracle.sysman.resources.MntrResourceBundle"))
            : class$oracle$sysman$resources$MntrResourceBundle).getName(), servletRequest);
    ResourceBundle commonResourceBundle = NLSUtil.getBundle(
        (class$oracle$sysman$resources$CommonResourceBundle == null
            ? (class$oracle$sysman$resources$CommonResourceBundle = class$("oracle.sysman.resources.CommonResourceBundle"))
            : class$oracle$sysman$resources$CommonResourceBundle).getName(), servletRequest);

    String destTgtName = "";


    DictionaryData tableData = (DictionaryData)getCachedObject(servletContext,
                                    httpSession, getEditMetricThresholdsPageCacheName(target, type));
    
    GenDataObjectList gdoList = null;

    if (tableData != null)
    {
      gdoList = (GenDataObjectList)tableData.selectValue(null, "row");
    }

    if (tableData != null && gdoList != null )
    {
      
      // get the edit thresholds object array from the cache
      
      DictionaryData dictData = (DictionaryData)getCachedObject(servletContext, 
                                  httpSession, getEditThresholdsObjArrayCacheName(target, type));

      Object[][] editThresholdsObjArray = null;

      if (dictData != null)
      {
        editThresholdsObjArray = (Object[][])dictData.selectValue(null, "editThresholdsObjArray");
      }

      if (dictData != null && editThresholdsObjArray != null)
      {  
        Exception errorObject = null;
 
        // The cached diff counts for this target are dropped before the copy, so counts from
        // before the change are not reused.
        resetCachedObject(servletContext, httpSession, 
                            MetricDiffCountsData.getCacheName(target, type));

        String cacheKey = getCopyThresholdsPageCacheName(target, type);
        HashMap tableDataHashMap = 
                       (HashMap)getCachedObject(servletContext, httpSession, cacheKey);
        
        // The copy page stores its selections under this key; without them there is nothing to
        // copy, so this counts as cache loss.
        if (tableDataHashMap == null)
        {
          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

          return forwardToPage(pageInfo, "false", 
                               mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                               mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
        }  

        GenDataObjectList dataList = null; 

        DictionaryData metricList = new DictionaryData();
 
        if (copyMode.equals("copyTo"))
        {
          DictionaryData mapListObj = null;
         
          dataList = (GenDataObjectList)tableDataHashMap.get("tableDataKey");
          
          dataList.getMax();

          errorObject = copyThresholdsTo(pageInfo, dataList,
                                            metricList);
              
         
          // now remove the cache entry for tableDataHashMap
         
          resetCachedObject(servletContext, httpSession, cacheKey);
          // now remove the cache entry for edit thresholds object array
          resetCachedObject(servletContext, httpSession, getEditThresholdsObjArrayCacheName(target, type));
         
          
          if (errorObject != null)
          {
            String messageHeader = mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG");
            String message = "";

            int sqlCode = 0;
        
            if (errorObject instanceof SQLException)
            {
              sqlCode = ((SQLException)errorObject).getErrorCode();
              if (m_log.isDebugEnabled())
                  m_log.debug("sqlCode: "+sqlCode);
              if (sqlCode == 20206)
              { 
                message = mntrResourceBundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG") +
                                        ": " + destTgtName ;
              }
              else if (sqlCode == 20303)
              {
                message = mntrResourceBundle.getString("INSUFFICIENT_PRIVILEGES_ERR_MSG");
              }
              else
              {
                message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + ((SQLException)errorObject).getMessage();
              }
            }
            else if (errorObject instanceof SetCollectionException)
            {
              // The message is the exception text followed by the name of the item it reports.
              String errMsg = ((SetCollectionException)errorObject).getMessage();

              String setName = ((SetCollectionException)errorObject).getItemName();
              message = errMsg + " " + setName;
                       
            }
            else if (errorObject instanceof CommException)
            {
              message = mntrResourceBundle.getString("COPY_THRESHOLDS_EMD_COMM_EX_ERR_MSG");
            }
            else if (errorObject instanceof NoSuchTargetException)
            {
              message = mntrResourceBundle.getString("COPY_THRESHOLDS_EMD_NST_EX_ERR_MSG");
            }
            else if (errorObject instanceof SAXException)
            {
              message = mntrResourceBundle.getString("COPY_THRESHOLDS_EMD_SAX_EX_ERR_MSG");
            }
            else 
            {
              message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                        "\n" + errorObject.getMessage();
            }

            if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            return forwardToPage(pageInfo, "false", messageHeader, message);
          } // end if errorObject != null
           
          //no errors, so look at the failed metric list
         
          GenDataObjectList metricListGDO = 
                  (GenDataObjectList)metricList.selectValue(null, "metricList");

          // if metricListGDO is null or empty, or there is more than one destination target,
          // acknowledge the update.

          if ((metricListGDO == null || metricListGDO.getLength() == 0) || (dataList.getMax() > 1))
          {
            // Plain success: either no metrics were reported back, or several destinations were
            // copied and no per-target summary is shown.
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

            return forwardToPage(pageInfo, "true", 
                               commonResourceBundle.getString("INFORMATION"),
                               mntrResourceBundle.getString("UPDATE_SUCCEEDED_MESSAGE"));
          }
          else if( dataList.getMax() ==1 )
          {
            // create the parameter map to forward to the copy summary page
            HashMap pageParamsMap = new HashMap(3);

            pageParamsMap.put("target", target);
            pageParamsMap.put("type", type);
            pageParamsMap.put("copyMode", copyMode);
 
            // With a single destination, item 0 is that destination.
            destTgtName = (String)((DictionaryData)dataList.getActualItem(0)).selectValue(null, 
                                 "targetName");

            DictionaryData pageErrorCache = (DictionaryData)getCachedObject(servletContext, 
                            httpSession, "pageErrorCache");
        
            if (pageErrorCache == null)
            {
              pageErrorCache = new DictionaryData();
            }

            // The summary page receives the destination name and the metric list through the
            // session entry "pageErrorCache", not through URL parameters. An existing entry is
            // reused and these two keys are overwritten.
            pageErrorCache.put("destTargetName", destTgtName);
            pageErrorCache.put("metricList", metricListGDO);

            // The entry is stored with Long.MAX_VALUE as its time argument.
            setCachedObject(servletContext, httpSession, 
                                "pageErrorCache", pageErrorCache, Long.MAX_VALUE);

            // we have to forward so lets determine the url of this page
            String query = URLUtil.getUixURL(servletRequest, pageInfo.getServletResponse(), 
                        servletContext, "monitoring/copyMetricThresholdsSummary", pageParamsMap, 
                        pageParameters);
             
            // getUixURL returns a path relative to the console servlet, so the servlet path and
            // "/" from above are prefixed.
            query = consoleServletPath + query;
      
           if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            return new PageForward(query, true);
 
          }// end of if dataList.getMax() == 1

          // Reached only when metrics were reported and getMax() is below 1.
          return null;
        }// end of copyTo
        else //copyFrom
        {
          //check that a selected target was found in the cache
          
          selectedTgt = (String)tableDataHashMap.get("selectedTarget");

          // In copyFrom mode, the source target must come from the cached copy-page selections; a
          // missing entry is treated as cache loss.
          if (selectedTgt == null)
          {
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

            return forwardToPage(pageInfo, "false", 
                      mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                      mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
          }
           
          // Only the exact value "copyAll" copies every threshold; anything else copies common
          // thresholds only.
          boolean commonOnly = true;
          
          if (selectedCopyOption.equals("copyAll"))
          {
            commonOnly = false;
          }

          // now remove the cache entry for tableDataHashMap
         
          resetCachedObject(servletContext, httpSession, cacheKey);
          
          // Copies thresholds from selectedTgt onto this target, using the rows cached for the
          // edit page.
          errorObject = copyThresholdsFrom(pageInfo, target, type, selectedTgt, 
                            commonOnly, gdoList);

          // now remove the cache entry for tableDataHashMap
         
          resetCachedObject(servletContext, httpSession, cacheKey);
          
          if (errorObject != null)
          { 
            String messageHeader = mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG");
            String message = "";

            int sqlCode = 0;
        
            // In this mode SQL error codes are not mapped to messages; every failure shows the
            // internal error text and the exception message.
            if (errorObject instanceof SQLException)
            {
              message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                              "\n" + ((SQLException)errorObject).getMessage();
            }
            else
            {
              message = mntrResourceBundle.getString("INTERNAL_ERR_MSG") +
                                              "\n" + errorObject.getMessage();
            }
               
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            return forwardToPage(pageInfo, "false", messageHeader, message);         
              
          } //end if errorObject != null
          else // no error so present user with an acknowledgement
          {     
            if (m_log.isDebugEnabled())
              m_log.debug("MetricThresholdsDataObject.copyAllOrCommonOnly(): OUT");

            // The acknowledgement uses the copy-from prompt text, not the generic update-succeeded
            // text used for copyTo.
            return forwardToPage(pageInfo, "true", 
                                commonResourceBundle.getString("INFORMATION"),
                                mntrResourceBundle.getString("COPY_THRESHOLDS_FROM_PROMPT_MSG"));
            
          }//end else error
        }
      } // end if dictData != null && editThresholdsObjArray != null 
      else
      {
        if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.copyThresholds(): OUT");

        return forwardToPage(pageInfo, "false", 
                      mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                      mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
      } 
    }  //end if tableData != null
    else
    {
      return forwardToPage(pageInfo, "false", 
                      mntrResourceBundle.getString("COPY_THRESHOLDS_ERR_MSG"),
                      mntrResourceBundle.getString("COPY_THRESHOLDS_CACHE_LOSS_ERR_MSG"));
    }       
  }


  /**
   * Moves from the copy thresholds page to the diff counts page. The selection is checked first;
   * then the user is either redirected with event doLoad or the copy page is reloaded with an
   * error message.
   */
  public static EventResult getMetricDiffCounts(BajaContext bajaContext, Page page, PageEvent pageEvent)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): IN");    
    
    HttpServletRequest servRequest = bajaContext.getServletRequest();
    ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servRequest);

    Page redirectPage = null;
    String targetFilter, targetName;
    
    // get the target name and target type values
    targetName = page.getProperty("target");
    targetFilter = page.getProperty("type");     
    String copyMode = page.getProperty("copyMode");
    String errMsg = "";    
    
    // Only "copyTo" and "copyFrom" are handled; any other mode returns null.
    if (copyMode.equals("copyTo"))
    {
      String tableSize = pageEvent.getParameter("selectedTargetsTable:length");
      // A missing or blank row count means the selected targets table is empty. The copy page is
      // rebuilt with the same target, type and mode, and the failure is passed on through request
      // attributes.
      if ((tableSize==null) || (tableSize.trim().length() <= 0))
      {
        Page errPage = new Page("monitoring/copyMetricThresholds");
  
        // save target name, target type to the page
        errPage.setProperty("target", targetName);
        errPage.setProperty("type", targetFilter);
        errPage.setProperty("copyMode", copyMode);
  
        errMsg = bundle.getString("COPY_THRESHOLDS_SELECT_AT_LEAST_ONE_TARGET");
        
        servRequest.setAttribute("updateSucceeded",
                                "false");
        servRequest.setAttribute("updateFailedMessage",
                                  errMsg);
        
        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

        return doLoad(bajaContext, errPage, pageEvent);
      }
      else
      {
        HashMap map = null;
        
        // page parameters passed to the diff counts page
        map = new HashMap(3);
        map.put("target", targetName);
        map.put("type", targetFilter);
        map.put("copyMode", copyMode);
                        
        // event parameters passed to the diff counts page
        HashMap eventMap = new HashMap(1);
        eventMap.put("event", "doLoad");
        
        // construct the diff counts page url 
        String url = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext, "monitoring/copyMetricThresholdsDiffCounts"),
                                    map,
                                    eventMap);
        
        // save the page event to the session for later reference on the diff counts page
        HttpSession session = servRequest.getSession();
        
        // The redirect drops the posted form, so the whole event is kept in the session under
        // "MetricDiffsPageEvent"; the diff counts page reads the chosen targets and options from
        // it, so the key must match on both sides.
        session.setAttribute("MetricDiffsPageEvent", pageEvent);  
        
        redirectPage = RedirectUtils.getRedirectPage(url);

        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

        return new UIEventResult(redirectPage);
      }
    }
    else if (copyMode.equals("copyFrom"))
    {
      String selectCopyOption = "";
      
      // select copy common or copy all 
      String copyRadioButton = pageEvent.getParameter("copyRadioButton");
      
      // A missing radio value counts as "0", copy common metrics.
      if (copyRadioButton == null)
        copyRadioButton = "0";
      
      if (copyRadioButton.equals("0"))
         selectCopyOption  = "copyCommon"; // common metrics selected
      else 
        selectCopyOption  = "copyAll";      // all metrics selected
      
      String inputTarget = pageEvent.getParameter("selectedTargetName"); 
      
      if ((inputTarget==null) || (inputTarget.trim().length() <= 0))
      {
        Page errPage = new Page("monitoring/copyMetricThresholds");
  
        // save target name, target type to the page
        errPage.setProperty("target", targetName);
        errPage.setProperty("type", targetFilter);
        errPage.setProperty("copyMode", copyMode);
        errPage.setProperty("selectCopyOption", selectCopyOption);
  
        errMsg = bundle.getString("COPY_THRESHOLDS_SELECT_ONE_TARGET");
        
        servRequest.setAttribute("updateSucceeded", "false");
        servRequest.setAttribute("updateFailedMessage", errMsg);
        
        String pageCacheName = getCopyThresholdsPageCacheName(targetName,targetFilter);  
        // With no target entered, the cached state for this page is dropped, so the reloaded form
        // shows no earlier entry.
        resetCachedObject(bajaContext, pageCacheName);
        
        if (m_log.isDebugEnabled())
          m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

        return doLoad(bajaContext, errPage, pageEvent);
      }
      else
      {
        // check whether the input target is valid
        int succeeded = isValidTarget(inputTarget, targetFilter, bajaContext);
        
        if (succeeded == 0)
        // valid target
        {           
          HashMap map = null;
          
          // page parameters passed to the diff counts page
          map = new HashMap(3);
          map.put("target", targetName);
          map.put("type", targetFilter);
          map.put("copyMode", copyMode);
                          
          // event parameters passed to the diff counts page
          HashMap eventMap = new HashMap(2);
          eventMap.put("event", "doLoad");
          // The copy option goes in the event parameters, not the page parameters, of the diff
          // counts URL.
          eventMap.put("selectCopyOption", selectCopyOption);
          
          // construct the diff counts page url 
          String url = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext, "monitoring/copyMetricThresholdsDiffCounts"),
                                      map,
                                      eventMap);
          
          // save the page event to the session for later reference on the diff counts page
          HttpSession session = servRequest.getSession();
          
          // Same session key as the copy-to branch, so the diff counts page reads the event the
          // same way in either mode.
          session.setAttribute("MetricDiffsPageEvent", pageEvent);  
          // the confirmation (copyAllOrCommonOnly) copies from the target kept in the page cache
          String pageCacheName = getCopyThresholdsPageCacheName(targetName, targetFilter);
          HashMap hashMap = (HashMap)getCachedObject(bajaContext, pageCacheName);
          if (hashMap == null)
            hashMap = new HashMap();
          hashMap.put("selectedTarget", inputTarget);
          setCachedObject(bajaContext, pageCacheName, hashMap, Long.MAX_VALUE);

          redirectPage = RedirectUtils.getRedirectPage(url);
          
          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");

          return new UIEventResult(redirectPage);          
        }
        else
        {
          // remember the entered target in the page cache
          String pageCacheName = getCopyThresholdsPageCacheName(targetName, targetFilter);
          // An invalid entry is kept in the page cache under "selectedTarget" so the reloaded form
          // shows what was typed; any other cached entries in the map are preserved.
          HashMap hashMap = (HashMap)getCachedObject(bajaContext, pageCacheName);
          if (hashMap == null)
            hashMap = new HashMap();
          hashMap.put("selectedTarget", inputTarget);
          setCachedObject(bajaContext, pageCacheName, hashMap, Long.MAX_VALUE);

          Page errPage = new Page("monitoring/copyMetricThresholds");
  
          // save target name, target type to the page
          errPage.setProperty("target", targetName);
          errPage.setProperty("type", targetFilter);
          errPage.setProperty("copyMode", "copyFrom");
          errPage.setProperty("selectCopyOption", selectCopyOption);
  
          // 1: insufficient privileges, 2: no such target, 3: query error
          switch (succeeded)
          {
            // Codes from isValidTarget: 0 is handled above as valid, and 1, 2 and 3 pick the
            // message. Any other code leaves errMsg empty, but the update is still reported as
            // failed.
            case 1:
              // The privilege message takes the entered target name as argument {0}.
              errMsg = MessageFormat.format(bundle.getString("TARGET_INSUFFICIENT_PRIVILEGES"), new Object[] {inputTarget});
              break;              
            case 2:
              errMsg = bundle.getString("TARGET_DOES_NOT_EXIST_ERR_MSG");
              break;
            case 3:
              errMsg = bundle.getString("ERR_EXECUTING_QUERY");
              break;              
            default:
              if (m_log.isDebugEnabled())
                m_log.debug("Invalid result code");
          }
                  
          servRequest.setAttribute("updateSucceeded",
                                   "false");
          servRequest.setAttribute("updateFailedMessage",
                                   errMsg);
          servRequest.setAttribute("selectCopyOption",
                                   selectCopyOption);
  
          if (m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getMetricDiffCounts(): OUT");
  
          return doLoad(bajaContext, errPage, pageEvent);
        }
      }
    }
    else
      return null;   
  }


  /**
   * Saves the current table state into the page cache, then redirects to the target selection page
   * with the parameters for the current copy mode.
   */
  public static EventResult addTargets(BajaContext bajaContext, Page page, PageEvent pageEvent)
  {
    HttpServletRequest servRequest = bajaContext.getServletRequest();
    
    Page redirectPage = null;
    String targetName;
    GenDataObjectList dataList = null;
    String pageCacheName; 
    HashMap paramValue = null;
      
    String targetFilter;
    
    // get the target name and target type values
    targetName = page.getProperty("target");
    targetFilter = page.getProperty("type");   
    String copyMode = page.getProperty("copyMode");
    
    if (copyMode.equals("copyTo"))
    {
      pageCacheName = getCopyThresholdsPageCacheName(targetName,targetFilter);  
      
      // retrieve the hashmap from the cache
      HashMap hashMap = (HashMap)getCachedObject(bajaContext,pageCacheName); 
      
      // if cache has expired, hashMap will be null 
      // create the hashmap in that case
      if (hashMap == null)
        hashMap = new HashMap();
      else
        dataList = (GenDataObjectList)hashMap.get("tableDataKey");
        
      // List can be null in case when page is getting loaded for 
      // the first time
      if (dataList != null)
      {
        // get the total number of items in the data list
        String str = pageEvent.getParameter("selectedTargetsTable:length");
        
        String selectedTargetIndex="";
        String selectMetricOption="";
        
        if ((str != null) && (str.trim().length() > 0))
        {
          // The row count comes from the posted table; a non-numeric value throws
          // NumberFormatException.
          int size = Integer.parseInt(str);
               
          int itemIndexNeedsSelect = -1;
          
          // itemIndexNeedsSelect gets the selected index 
          for (int i = 0; i < size; i++)
          {
            // get the selected index
            selectedTargetIndex = servRequest.getParameter("selectedTargetsTable:selected:"+i);

            // read the select metric option and mark the item accordingly
            selectMetricOption = pageEvent.getParameter("selectedTargetsTable:copyOptionRadioButton:"+i);
          
            // get the data  item from data list
            DictionaryData tmpItem = (DictionaryData) dataList.getItem(i);
            
            // The posted selection is a row index, not a flag, and the last non-empty value is
            // kept across iterations; only the row whose position equals it is marked "true", and
            // the other rows keep the "selected" value they already had.
            if ((selectedTargetIndex != null) && (selectedTargetIndex.trim().length() > 0))   
              itemIndexNeedsSelect = Integer.parseInt(selectedTargetIndex);
            
            // get the item index
            boolean itemNeedsSelection = (itemIndexNeedsSelect == i);
                        
            if (itemNeedsSelection)
            {
              // keep the cursor there
              tmpItem.updateValue(null, "selected", "true");
            }
            
            // mark the select metric option for the item
            if (selectMetricOption.equals("0"))
            {
              // selected copy common metrics option
              Boolean value = new Boolean("true");
              tmpItem.updateValue(null, "selectCopyCommon", value);
              value = new Boolean("false");
              tmpItem.updateValue(null, "selectCopyAll", value);
            }
            else if (selectMetricOption.equals("1"))
            {
              // selected copy all metrics option
              Boolean value = new Boolean("false");
              tmpItem.updateValue(null, "selectCopyCommon", value);
              value = new Boolean("true");
              tmpItem.updateValue(null, "selectCopyAll", value);
            }          
          } // for loop over all rows in the list (selectedTargetsTable)  
        } // if to check for nonempty table  
        
        // store the updated data list in the cache
        hashMap.put("tableDataKey", dataList);
        // Writing the updated rows back keeps the radio and selection choices made on this page
        // across the redirect to target selection.
        setCachedObject(bajaContext, pageCacheName, hashMap, Long.MAX_VALUE);
      } // List is not null
            
      // page parameters passed to the target selection page 
      paramValue = new HashMap(3);
      paramValue.put("target", targetName);
      paramValue.put("type", targetFilter);
      paramValue.put("copyMode", copyMode);
    }
    else if (copyMode.equals("copyFrom"))
    {            
      String selectCopyOption  = "";

      String copyRadioButton = pageEvent.getParameter("copyRadioButton");
      
      if (copyRadioButton == null)
        copyRadioButton = "0";
        
      // Here radio "0" maps to "singleTargetCopy", while getMetricDiffCounts maps the same button
      // to "copyCommon"; each value is read by a different page, so change one only together with
      // the page that reads it.
      if (copyRadioButton.equals("0"))
        selectCopyOption  = "singleTargetCopy";
      else
        selectCopyOption  = "copyAll";
      
      String searchString = pageEvent.getParameter("searchStringCopyFrom");
      
      paramValue = new HashMap(5);
      paramValue.put("target", targetName);
      paramValue.put("type", targetFilter);
      paramValue.put("copyMode", copyMode);
      paramValue.put("selectCopyOption", selectCopyOption);
      paramValue.put("searchStringCopyFrom", searchString);      
    }
    
    HashMap eventMap = new HashMap(1);
    eventMap.put("event", "doLoad");
    
    // construct the target selection page url 
    String selectionPageURL = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext, "monitoring/targetSelection"),
                                             paramValue,
                                             eventMap);
    
    // store the pageEvent into the session for later reference 
    HttpSession session = servRequest.getSession();
    // The target selection page gets only the URL parameters; the posted table state travels in
    // the session under "pageEvent", a different key from the one the diff counts page uses.
    session.setAttribute("pageEvent", pageEvent);
            
    redirectPage = RedirectUtils.getRedirectPage(selectionPageURL);
    
    return new UIEventResult(redirectPage);
  }
  
  /**
   * Drops the row posted as selected from the cached target list, after first recording the copy
   * option posted for each row.
   */
  public static EventResult removeTargets(BajaContext bc, Page page, PageEvent e)
  {
    // remove the selected targets from the cached list of selected targets
    
    GenDataObjectList dataList = null; 
    GenDataObjectList newDataList = null;
    String data = null;
    
    String pageCacheName = getCopyThresholdsPageCacheName(page.getProperty("target"), page.getProperty("type")); 
    // retrieve the hashmap from the cache
    HashMap hashMap = (HashMap)getCachedObject(bc,pageCacheName);   
      
    // hashMap is null if the cache has expired
    if (hashMap != null)
      dataList = (GenDataObjectList)hashMap.get("tableDataKey");
      
    // get the total number of items in the data list
    String str = e.getParameter("selectedTargetsTable:length");
    
    String selectedTargetsTable = "";
    String selectMetricOption = "";
    
    // code to update the CopyOption status
    if ((str != null) && (str.trim().length() > 0))
    {
      int size = Integer.parseInt(str);        
          
      for (int i = 0; i < size; i++)
      {
        selectedTargetsTable = e.getParameter("selectedTargetsTable:selected:"+i);     
        selectMetricOption = e.getParameter("selectedTargetsTable:copyOptionRadioButton:"+i);
        
        // get the data item from data list
        DictionaryData tmpItem = (DictionaryData) dataList.getItem(i);
        // Every posted row is cleared first, so at most one row ends up "true": the one whose
        // index was posted as selected. Rows beyond the posted length keep their earlier value.
        tmpItem.updateValue(null, "selected", "false");
          
        if (selectedTargetsTable != null && selectedTargetsTable.trim().length() > 0)
        {                       
          // get the item index
          if (Integer.parseInt(selectedTargetsTable) == i)
             tmpItem.updateValue(null, "selected", "true");
          else
             tmpItem.updateValue(null, "selected", "false");
        }
        else 
        {
          tmpItem.updateValue(null, "selected", "false");
        }      
        
        // mark the select metric option for the item
        if (selectMetricOption.equals("0"))
        {
          // selected copy common metrics option
          Boolean value = new Boolean("true");
          tmpItem.updateValue(null, "selectCopyCommon", value);
          value = new Boolean("false");
          tmpItem.updateValue(null, "selectCopyAll", value);
        }
        else if (selectMetricOption.equals("1"))
        {
          // selected copy all metrics option
          Boolean value = new Boolean("false");
          tmpItem.updateValue(null, "selectCopyCommon", value);
          value = new Boolean("true");
          tmpItem.updateValue(null, "selectCopyAll", value);
        }
      } // for loop over all rows in the data list (selectedTargetsTable)
    } // if (str != null) 
      
    // keep only the items that are not selected
    newDataList = new GenDataObjectList(true,3);
    
  
    // Only rows whose "selected" is exactly "false" are kept, so the row marked above is dropped
    // and the others carry their updated copy options into the new list.
    for (int j = 0; j < dataList.getMax(); j++) 
    {
      DictionaryData dd = (DictionaryData) dataList.getActualItem(j);
      data = (String)dd.selectValue(null, "selected");

      if (data.equals("false"))
        newDataList.addItem(dd);

    } // removal-from-data-list loop          
    
    // Replaces the cached table with the filtered list, stored with Long.MAX_VALUE as its expiry;
    // doLoad then redraws the page from this list.
    hashMap.put("tableDataKey", newDataList);
    setCachedObject(bc, pageCacheName, hashMap, Long.MAX_VALUE);
      
    // fill in the block stuff and call doLoad
    return doLoad(bc, page, e);
  }  
  
  /**
   * Supplies the selected targets table from the page cache. An empty table is built when nothing
   * is cached, and sorting and paging follow the page properties.
   */
  public static DataObject getSelectedTargetsData(RenderingContext rdcontext, String name, String dtype)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getSelectedTargetsData(): IN");
    
    BajaContext bc = BajaRenderingContext.getBajaContext(rdcontext);
    Page page      = BajaRenderingContext.getPage(rdcontext);
    HttpServletRequest servRequest = bc.getServletRequest();

    DictionaryData nullData = new DictionaryData();  
    new GenDataObjectList(false); 

    ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servRequest);

    // The cache name is built from URL-decoded target and type values.
    String targetName = URLUtil.decode(page.getProperty("target")); 
    String targetFilter = URLUtil.decode(page.getProperty("type")); 

    HashMap hashMap = (HashMap)getCachedObject(bc,getCopyThresholdsPageCacheName(targetName, targetFilter));
        
    // Only the name column sorts, by "targetName"; the copy options column has no comparator.
    ColumnInfo copyCommonColInfo = new ColumnInfo(bundle.getString("NAME_COLHDR_LABEL"),  new NamedStringComparator("targetName"), true);
    ColumnInfo copyAllColInfo = new ColumnInfo(bundle.getString("COPY_OPTIONS"), null, false);
      
    ColumnInfo[] colInfo = new ColumnInfo[2];
      
    colInfo[0] = copyCommonColInfo;
    colInfo[1] = copyAllColInfo;
    
    GenDataObjectList tmpDataList = null;

    if (hashMap == null)
    {
      // From here on the map is never null, so the block below always runs and builds the empty
      // list again when no table is cached.
      hashMap = new HashMap();
        
      // create a list server object & set the column info & block size

      tmpDataList = new GenDataObjectList();
      tmpDataList.setBlockSize(10);
      tmpDataList.setColumnInfo(colInfo);
        
      // set data object state and create the data object
      nullData.put("column", tmpDataList.getColumnData());
      nullData.put("node", "okNode");
      nullData.put("row", tmpDataList);
    }

    // retrieve the list of targets from the cache
    if (hashMap != null)
    {
      GenDataObjectList dataList1 = null;
        
      dataList1 = (GenDataObjectList)hashMap.get("tableDataKey");

      if (dataList1 != null)  // the list is null when nothing has been cached yet
      {   
        dataList1.setBlockSize(10);
        dataList1.setColumnInfo(colInfo);
          
        // get the sort index + status
        String sortColumn = page.getProperty("value");
        String sortingState = page.getProperty("state");
          
        // if sort column is null, only then do we initialize sorting
        if (sortColumn != null)
        {
          int columnIndex = getSortColumn(sortColumn);
          boolean ascending = !getSortState(sortingState);
            
          // With an empty sort state the list uses its default sort for that column; otherwise the
          // direction is the inverse of getSortState.
          if (sortingState == null || "".equals(sortingState.trim()))
            dataList1.sort(columnIndex);
          else
            dataList1.sort(columnIndex, ascending);
        }
        else
        {
          // Without a sort column, the table is marked as sorted on column 0, the name, ascending.
          dataList1.setSortState(0, true);
        }

        // if list size > blockSize, set the blockSize, minValue, maxValue and CurrentRow
        if (dataList1.getMax() > dataList1.getBlockSize())
        {
          // Paging values are set only when the rows exceed the block of 10. For example, 23 rows
          // with a zero-based start of 10 give blockSize "10", minValue "1", maxValue "23" and
          // value "11".
          nullData.put("blockSize", "" + dataList1.getBlockSize());
          nullData.put("minValue", "1");
          nullData.put("maxValue", "" + dataList1.getMax());
          nullData.put("value", ""+(dataList1.getStart()+1));
        }
        // set ok status & dataList
        nullData.put("column", dataList1.getColumnData());
        nullData.put("node", "okNode");
        nullData.put("row", dataList1);
      }
      else
      {
        // if null then display a dummy list
          
        // create a list server object & set the column info & block size
        tmpDataList = new GenDataObjectList();
        tmpDataList.setBlockSize(10);
        tmpDataList.setColumnInfo(colInfo);
          
        // set data object state and create the data object
        nullData.put("column", tmpDataList.getColumnData());
        nullData.put("node", "okNode");
        nullData.put("row", tmpDataList);
      }
        
    }        

    // clean up the target selection cache
    resetCachedObject(bc, TargetSelectionData.getCacheName(targetName, targetFilter));
      
    // The target selection cache for this target and type is cleared before returning, so a later
    // visit to the selection page starts from scratch.
    return nullData;  
  }
  
  /**
   * Builds the header text, the page title and the subtab and change-history links for the manage
   * metrics page, all carrying the current target and type.
   */
  public static DataObject getManageMetricsHeaderData(RenderingContext rdcontext, String name, String dtype)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getManageMetricsHeaderData(): IN");

    BajaContext      bc               = BajaRenderingContext.getBajaContext(rdcontext);
    HttpServletRequest servRequest    = bc.getServletRequest();
    Page             page             = BajaRenderingContext.getPage(rdcontext);
    DictionaryData   dictData         = new DictionaryData(); 
        
    NLSUtil.getBundle(CommonResourceBundle.class.getName(), servRequest);

    // localize the strings
    ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), servRequest);
    String header = bundle.getString("MANAGE_METRICS_HEADER");
    
    dictData.put("header", header);
    dictData.put("title", MntrUtil.getFormattedPageTitle(servRequest, header));
    
    ArrayMap eventValue = new ArrayMap(1);
    eventValue.put("event", "doLoad");            

    String targetName  = page.getProperty("target");
    String targetFilter= page.getProperty("type");
   
    // page parameters: target type and target name
    ArrayMap paramValue = new ArrayMap(2);                      
    paramValue.put("type", targetFilter);
    paramValue.put("target", targetName);

    PageUtil.getDestination(BajaUtil.getServletContextPath(bc, "monitoring/editMetricThresholds"),
                            paramValue,
                            eventValue);
        
    dictData.put("thresholdsSubtab", bundle.getString("THRESHOLDS"));
    dictData.put("thresholdsSubtabDest",
                      PageUtil.getDestination(BajaUtil.getServletContextPath(bc, "monitoring/manageMetrics"),
                                              paramValue,
                                              eventValue));

    dictData.put("baselinesSubtab", bundle.getString("METRIC_BASELINES"));
    // The baselines link has no event parameters; the other links carry event=doLoad.
    dictData.put("baselinesSubtabDest",
                      PageUtil.getDestination(BajaUtil.getServletContextPath(bc, "monitoring/targetBaselines"),
                                              paramValue,
                                              null));


    // page parameters: target name and target type
    HashMap paramValue2 = new HashMap(2);          
    paramValue2.put("target", targetName);
    paramValue2.put("type", targetFilter);

    HashMap eventValue2 = new HashMap(1);
    eventValue2.put("event", "doLoad");            

    dictData.put("viewPendingChangesDest",
                      URLUtil.getURL(BajaUtil.getServletContextPath(bc,"monitoring/metricThresholdsPendingChanges"),
                                     paramValue2,
                                     eventValue2));

    dictData.put("viewPastChangesDest",
                      URLUtil.getURL(BajaUtil.getServletContextPath(bc,"monitoring/metricThresholdsPastChanges"),
                                     paramValue2,
                                     eventValue2));

    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getManageMetricsHeaderData(): OUT");

    return dictData;
  }
  
  /**
   * Handles the availability response action form: only OK applies the change, and any other event
   * just navigates away.
   */
  public static EventResult updateAvailResponseAction(BajaContext context, Page page, PageEvent evt)
  {
    ServletContext     servContext    = (ServletContext)context.getService(ServletContext.class, null);
    HttpServletRequest servRequest    = context.getServletRequest();
    Map            pageContext    = ContextUtil.getContext((Page)page);
    

    String       targetName        = page.getProperty("target");
    String       targetFilter      = page.getProperty("type");
    
    Page           destination  = null;
    String          returnUrl     = null;
    int           type         = 0;
    
    String eventName = evt.getName();
    String responseAction = evt.getParameter("responseAction");
    String cn = evt.getParameter("cn");
    returnUrl    = evt.getParameter("returnUrl");
    
    // The response action is trimmed; a missing one is passed on as null.
    if (responseAction != null)
      responseAction = responseAction.trim();

    // Without a returnUrl the user goes back to editMetricThresholds with the current navigation
    // context, target and type. Otherwise the user is redirected to returnUrl, resolved against
    // the servlet context path.
    if (returnUrl == null)
    {
      destination = new Page("monitoring/editMetricThresholds");
      ContextUtil.setContext(destination, pageContext);
      destination.setProperty("target", targetName);
      destination.setProperty("type", targetFilter);
    }
    else
    {
      // returnUrl is a page path relative to the servlet context
      destination = RedirectUtils.getRedirectPage(BajaUtil.getServletContextPath(context, returnUrl));
    }
    if (eventName.equals("OK"))
    {
      if (!updateAvailResponseAction(servContext,
                                     servRequest,
                                     targetName,
                                     targetFilter,
                                     cn,
                                     responseAction))
      {
        // stay on the current page when the update fails
        destination = page;
        // On a failed update the current page is shown again. The returnUrl is put back as a
        // request attribute so the next submit can still return there.
        if ((returnUrl != null) && (returnUrl.trim().length() > 0))
        {
          servRequest.setAttribute("returnUrl", returnUrl);
        }
      }
    }
    
    EventResult returnValue = new EventResult(destination);
    
    return  returnValue; 
  }

  private static boolean updateAvailResponseAction(ServletContext  s_context,
                                                   HttpServletRequest hRequest,
                                                   String            tName,
                                                   String            tType,
                                                   String            metricCN,
                                                   String            action)
  {
    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(),
                          hRequest);
    ConnectionService connSvc = 
        (ConnectionService) ServiceUtil.getService(s_context,
                                                   ConnectionService.class.getName());

    boolean            updateSucceeded  = false;
    OracleConnection      connection    = null;
    OracleCallableStatement ocs        = null;
    String                   errMsg    = "";

    try
    {
      // Get a connection to the repository
      connection = (OracleConnection) connSvc.getConnection(hRequest);

      // Store the response action in the repository
      String sqlStmt =
        " UPDATE mgmt_metric_thresholds" +
        "    SET fixit_job = ?" +
        "  WHERE target_guid = (SELECT target_guid" +
        "                         FROM mgmt_targets" +
        "                        WHERE target_name = ?" +
        "                          AND target_type = ?)" +
        "    AND metric_guid = (SELECT DISTINCT metric_guid" +
        "                         FROM mgmt_metrics" +
        "                        WHERE target_type = ?" +
        "                          AND metric_name = 'Response'" +
        "                          AND metric_column = 'Status')" +
        "    AND coll_name = ?";

      ocs = (OracleCallableStatement) connection.prepareCall(sqlStmt);   
             
      ocs.clearParameters();

      ocs.setString(1, action);
      ocs.setString(2, tName);
      ocs.setString(3, tType);
      ocs.setString(4, tType);
      ocs.setString(5, metricCN);
           
      ocs.execute();

      Exception exception = null;
      SetCollectionException exceptions[] = null;

      try
      {
        //
        // Save the Response Action for the target.
        //
        exceptions = 
            saveAvailResponseActionToEMD(s_context, hRequest, 
                                         tName, tType, metricCN, action);

        if (exceptions != null && exceptions.length > 0)
        {
          String exMsg = "";
          for (int n = 0, m = exceptions.length; n < m; n++)
          {
            exMsg += exceptions[n].getItemName();
            if (n < m - 1)
            {
              exMsg += " ";
            }
          }

          errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_SC_EX_ERR_MSG") + exMsg;
          m_log.error(errMsg);
        }
      }
      catch (oracle.sysman.emSDK.emd.comm.CommException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_COMM_EX_ERR_MSG");
      }
      catch (oracle.sysman.emSDK.emd.comm.NoSuchTargetException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_NST_EX_ERR_MSG");
      }
      catch (oracle.sysman.emSDK.emd.comm.NoSuchMetricException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = e.getErrMsg();
      }
      catch (SAXException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = resBundle.getString("EDIT_THRESHOLDS_EMD_SAX_EX_ERR_MSG");
      }
      catch (SQLException e)
      {
        exception = e;
        m_log.error(e.getMessage(), e);
        errMsg = MessageFormat.format(resBundle.getString("ERR_RETRIEVING"), new Object[] {e.getMessage() });
      }

      if ((exceptions != null && exceptions.length != 0) || exception != null)
      {
        updateSucceeded = false;
                
        hRequest.setAttribute("updateFailedMessage", 
                              errMsg );
      }
      else
      {
        updateSucceeded = true;
                
        //
        // Commit changes in the repository.
        //
        connection.commit();
      }
    }
    catch (SQLException e)
    {
      m_log.error(e.getMessage(), e);

      hRequest.setAttribute("updateFailedMessage", 
                            MessageFormat.format(resBundle.getString("ERR_RETRIEVING"), new Object[] {e.getMessage() }));
    }
    finally
    {
      if (!updateSucceeded)
      {
        //
        // Rollback transaction
        //
        JDBCUtil.forceTransactionRollback(connection);
      }

      JDBCUtil.close(connection, ocs);
    }

    return updateSucceeded;
  }

  private static SetCollectionException[] saveAvailResponseActionToEMD(ServletContext  s_context,
                                                                       HttpServletRequest hRequest,
                                                                       String                 tName,
                                                                       String                 tType,
                                                                       String            metricCN,
                                                                       String                 action) 
    throws oracle.sysman.emSDK.emd.comm.CommException,
           oracle.sysman.emSDK.emd.comm.NoSuchTargetException, 
           oracle.sysman.emSDK.emd.comm.NoSuchMetricException,
           SAXException, 
           SQLException
    {
      ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), hRequest);

      //
      // Connect to EMD.
      //
      EMDClient emdClient = 
          EMDClient.createRemoteEMDClient(EMDLocator.locateEMD(s_context, hRequest, tName, tType));

      TargetCollection tc = emdClient.getActiveTargetCollection(tType, tName);

      if (tc == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_TARGET_COLLECTION_ERR"));
      }

      CollectionItem colItem = tc.getCollectionItem(metricCN);

      if (colItem == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_COLLECTION_ITEM_ERR"));
      }

      MetricColl metricColl = colItem.getMetricColl("Response");

      if (metricColl == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_METRIC_COLLECTION_ERR"));
      }

      //
      // Look for alert on "Status" column.
      //
      Vector conds = metricColl.getConditions();
      Condition statusCond = null;

      if (conds != null)
      {
        for (int i=0; i < conds.size(); i++)
        {
          Condition cond = (Condition) conds.elementAt(i);

          if (cond.getColumnName().equals("Status"))
          {
            statusCond = cond;
            break;
          }
        }
      }

      if (statusCond == null)
      {
        throw new NoSuchMetricException(resBundle.getString("NO_CONDITION_ERR"));
      }

      FixitJob oscmdFixit = new FixitJob("OSCommand");
      Property oscmdProp  = new Property("COMMAND", 0);

      oscmdProp.setContents(action);
      oscmdFixit.addProperty(oscmdProp);
      statusCond.setFixitJob(oscmdFixit);
                
      SetCollectionException[] exceptions = emdClient.saveTargetCollection(tc);

      return exceptions;
    }

  public static DataObject getAvailResponseAction(RenderingContext rc, 
                                                  String  name, 
                                                  String value)
  {
    BajaContext   b_context = BajaRenderingContext.getBajaContext(rc);
    ServletContext s_context = 
        (ServletContext) b_context.getService(ServletContext.class, null);
    HttpServletRequest hRequest = b_context.getServletRequest();
    Page page = BajaRenderingContext.getPage(rc); 
    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                          hRequest);
    String tName = page.getProperty("target");
    String tType = page.getProperty("type");

    DictionaryData data = new DictionaryData();

    data.put("title", MntrUtil.getFormattedPageTitle(hRequest, 
                                                     resBundle.getString("RESPONSE_TARGET_DOWN") ) );

    //
    // Special rendering for host and agent targets the user explicitly 
    // clicked on.
    //
    if (tType.equals("host") || tType.equals("oracle_emd"))
    {
      //
      // Don't show the normal response action screen. Just show some info
      // about how to work with the Availability subsystem.
      //
      data.put("showNormal", "false");
      data.put("node", "okNode");
      data.put("hasPriv", "false");

      if (tType.equals("host"))
      {
        data.put("responseActionInfo", resBundle.getString("AVAIL_RESPONSE_ACTION_HOST_INFO"));
        data.put("responseActionDesc1", resBundle.getString("AVAIL_RESPONSE_ACTION_HOST1"));
        data.put("responseActionDesc2",resBundle.getString("AVAIL_RESPONSE_ACTION_HOST2"));
      }
      else // for agent
      {
        data.put("responseActionInfo", resBundle.getString("AVAIL_RESPONSE_ACTION_AGENT_INFO"));
        data.put("responseActionDesc1", resBundle.getString("AVAIL_RESPONSE_ACTION_AGENT1"));
        data.put("responseActionDesc2",resBundle.getString("AVAIL_RESPONSE_ACTION_AGENT2"));
      }

      return data;
    } // selected host or agent target
    else
    {
      data.put("showNormal", "true");
      String updateFailedMessage = 
            (String) hRequest.getAttribute("updateFailedMessage");

      if(updateFailedMessage != null)
      {
        data.put("updateFailed", "true");
        data.put("updateFailedMessage", updateFailedMessage);
      }
      else
      {
        data.put("updateFailed", "false");
      }

      ConnectionService connSvc = 
          (ConnectionService) ServiceUtil.getService(s_context,
                                                     ConnectionService.class.getName());

      OracleConnection      connection = null;
      OracleCallableStatement ocs    = null;
      SQLException       s_ex        = null;
      int                createJob   = 0;
      ResultSet             rs       = null;

      try
      {
        // Get a connection to the repository
        connection = (OracleConnection) connSvc.getConnection(hRequest);

        //
        // Call PL/SQL to see if a response action job has been defined. 
        //
        // Syntax:
        //
        // emd_mntr_baseline.get_metric_threshold_data(
        //    <target_name>  VARCHAR2, 
        //    <target_type>  VARCHAR2, 
        //    <metric_name>  VARCHAR2,
        //    <metric_col>   VARCHAR2,
        //                   OUT VARCHAR2, 
        //    <hasPrivOut>   OUT NUMBER,
        //                   OUT VARCHAR2, 
        //    <thresholds>   OUT REF CURSOR)
        //
        String sqlStmt = 
          "begin emd_mntr_baseline.get_metric_threshold_data(?,?,?,?,?,?,?,?); end;";

        ocs = (OracleCallableStatement) connection.prepareCall(sqlStmt);   
             
        ocs.clearParameters();

        // call parameters
        ocs.setString(1, tName);
        ocs.setString(2, tType);
        ocs.setString(3, "Response");
        ocs.setString(4, "Status");

        // return parameters
        ocs.registerOutParameter(5, Types.VARCHAR);
        ocs.registerOutParameter(6, Types.NUMERIC);
        ocs.registerOutParameter(7, Types.VARCHAR);
        ocs.registerOutParameter(8, OracleTypes.CURSOR);

        // Execute the callable statement
        ocs.execute();

        // Output parameters
        int    hasPriv          = ocs.getInt(6);

        if (hasPriv == 0) // false
        {
          data.put("hasPriv", "false");
        }
        else
        {
          data.put("hasPriv", "true");
        }

        String notxt = null;
        if (LoginUtil.isUserPrivileged(rc))
        {
          data.put("hasSuperUserPriv", "true");
          notxt = 
              MessageFormat.format(resBundle.getString("AVAIL_RESPONSE_ACTION_SUPER_USER_TEXT"), 
                                   new Object[] {tName});
        }
        else
        {
          data.put("hasSuperUserPriv", "false");
          notxt = 
              MessageFormat.format(resBundle.getString("AVAIL_RESPONSE_ACTION_NON_SUPER_USER_TEXT"), 
                                    new Object[] {tName});
        }

        rs = ocs.getCursor(8); // ref cursor

        int cnCol  = rs.findColumn("coll_name");
        int actCol = rs.findColumn("fixit_job");

        while (rs != null && rs.next())
        {
          String cn            = rs.getString(cnCol);
          String responseAction = rs.getString(actCol);

          if (cn == null)
          {
            cn = "";
          }

          if (responseAction == null)
          {
            responseAction = resBundle.getString("FIXIT_JOB_NOT_SET_TEXT");
          }

          data.put("cn", cn);
          data.put("responseAction", responseAction);
          data.put("availResponseAction", notxt);
        }
      } // try
      catch (SQLException ex)
      {
        s_ex = ex;
        m_log.error(ex.getMessage(), ex);
        data.put("node", "errNode");
        data.put("errMsg", MessageFormat.format(resBundle.getString("ERR_RETRIEVING"), 
                                                new Object[] {ex.getMessage() }));
      }
      finally
      {
        JDBCUtil.close(rs);
        JDBCUtil.close(connection, ocs);
      }

      if (s_ex == null)
      {
        data.put("node", "okNode");
      }

      //
      // Add return URL
      //
      String returnUrl = 
          (String)hRequest.getAttribute("returnUrl");

      if(returnUrl != null && returnUrl.trim().length() > 0)
      {
        data.put("returnUrl", returnUrl);
      }

      //
      // Get the target instance properties. Those can be added to the PL/SQL
      // script.
      //
      Vector targetProps = null;
      TargetMetadata tmd = null;
      EMDClient emdClient = null;

      // Locate EMD
      try
      {
        //
        // NOTE: at this point the EMD can still be down in which case
        // we could get an exception
        //
         
        //
        // Get the target metadata for the current target
        //
        emdClient = EMDClient.createRemoteEMDClient(EMDLocator.locateEMD(s_context, hRequest, tName, tType));
        tmd = emdClient.getTargetMetadata(tType, tName);

        if (tmd != null)
        {
          targetProps = tmd.getInstanceProperties();
        }
      }
      catch (Exception ex)
      {
        m_log.error(ex.getMessage(), ex);
      }

      UserDefinedMetricLauncherDataObject.getAvailableProperties(data, targetProps, resBundle);

      return data;
    }
  }

  public static DataObject getEditMetricThresholdsHeaderData(RenderingContext rc, String name, String value) 
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsHeaderData(): IN");
    }

    BajaContext     b_context = BajaRenderingContext.getBajaContext(rc);
    HttpServletRequest hRequest = b_context.getServletRequest();
    Page page = BajaRenderingContext.getPage(rc);    
    DictionaryData data = new DictionaryData();
    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                          hRequest);
    String header = resBundle.getString("EDIT_METRIC_THRESHOLDS_HEADER");
    data.put("header", header);
    data.put("title", 
             MntrUtil.getFormattedPageTitle(hRequest, header));
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsHeaderData(): OUT");
    }

    return data;
  }

  public static DataObject getEditMetricThresholdsData(RenderingContext rc, 
                                                       String name, 
                                                       String value) 
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsData(): IN");
    }

    BajaContext   b_context = BajaRenderingContext.getBajaContext(rc);
    ServletContext s_context = 
        (ServletContext) b_context.getService(ServletContext.class, null);
    HttpServletRequest hRequest = b_context.getServletRequest();
    Page page = BajaRenderingContext.getPage(rc);    
    Map rcMap = ContextUtil.getContext(page);

    String tName   = page.getProperty("target"); 
    String tType   = page.getProperty("type"); 

    ResourceBundle resBundle = 
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), 
                          hRequest);
    DictionaryData data = new DictionaryData();
    GenDataObjectList rows = new GenDataObjectList(false); 
    int thresholdPercentage = -1; 
    int cnr = 1; // current row
    int tsr = 0; // total selected rows

    //
    // Is this deployment for embedded or standalone repository.
    //
    data.put("isEmbeddedDB", 
             EMServletUtil.isEmbeddedDBConsoleMode(s_context) ? "false" : "true");

    //
    // The update status comes from the request, or from the page error
    // cache when the request does not carry it.
    //
    String updateSucceeded = null;
    String updateMessage   = null;
    String updateFailedMessage = null;
    String updateSucceededMessage = null;
    boolean    useCache        = false;
    DictionaryData dictData    = null;

    updateSucceeded = 
        (String) hRequest.getAttribute("updateSucceeded");

    if (updateSucceeded == null)
    {
      useCache = true;
    }

    if(useCache)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("using cache to get the error values ...");
      }

      dictData = 
          (DictionaryData) getCachedObject(b_context, "pageErrorCache");

      if(dictData != null )
      {
        updateSucceeded = 
            (String) dictData.selectValue(null, "updateSucceeded");
      }
    }

    if (updateSucceeded != null && 
        updateSucceeded.trim().equals("false") )
    {
      updateMessage  = "";
      updateFailedMessage = "";

      if(!useCache)
      {
        updateMessage = 
            (String) hRequest.getAttribute("updateMessage");

        updateFailedMessage = 
            (String) hRequest.getAttribute("updateFailedMessage");
      }
      else if (dictData != null)
      {
        updateMessage = 
            (String) dictData.selectValue(null, "updateMessage");

        updateFailedMessage = 
            (String) dictData.selectValue(null, "updateFailedMessage");
      }


      if(updateMessage == null)
        updateMessage = "";

      if(updateFailedMessage == null)
        updateFailedMessage = "";

      //
      // Add the stuff to the data so that error information
      // can be displayed.
      //
      data.put("updateSucceeded", "false");
      data.put("updateMessage", updateMessage);
      data.put("updateFailedMessage",updateFailedMessage);

      //
      // now reset it so it is not used in next round
      //
      resetCachedObject(b_context, "pageErrorCache"); 
    }
    else if (updateSucceeded != null && 
             updateSucceeded.trim().equals("true") )
    {
      updateMessage  = "";
      updateSucceededMessage="";
      if(!useCache)
      {
        updateMessage = 
            (String) hRequest.getAttribute("updateMessage");

        updateSucceededMessage = 
            (String) hRequest.getAttribute("updateSucceededMessage");
      }
      else if (dictData != null)
      {
        updateMessage = 
            (String) dictData.selectValue(null, "updateMessage");

        updateSucceededMessage = 
            (String) dictData.selectValue(null, "updateSucceededMessage");
      }

      if(updateMessage == null)
        updateMessage = "";

      if(updateSucceededMessage == null)
        updateSucceededMessage = "";

      data.put("updateSucceeded", "true");
      data.put("updateMessage", updateMessage);
      data.put("updateSucceededMessage", updateSucceededMessage);

      //
      // now reset it so it is not used in next round
      //
      resetCachedObject(b_context, "pageErrorCache"); 
    }

    //
    // Drop the cached thresholds object array of an earlier round.
    //
    resetCachedObject(b_context, getEditThresholdsObjArrayCacheName(page));

    String targetKey       = MetricBaselinesDataObject.getBaselineCacheName(page);
    boolean   hasBaselineInSession = false;
    HashMap   baselineUpdateMap = (HashMap) getCachedObject(b_context,
                                                            targetKey);
    if (baselineUpdateMap != null)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("baseline data cache is available ...");
      }

      hasBaselineInSession = true;
    }
    else if (m_log.isDebugEnabled())
    {
      m_log.debug("baseline data cache not available ...");
    }

    String redirectUrl = 
         EMServletUtil.getConsoleServletPath(s_context) + "/";

    HashMap extraParamMap = new HashMap();
    ContextUtil.setContext(extraParamMap, rcMap);
    extraParamMap.put("target", tName);
    extraParamMap.put("type", tType);

    HashMap returnExtraParamMap = new HashMap();
    String editMetricThreholdUrl = URLUtil.getUixURL(b_context, "monitoring/editMetricThresholds", extraParamMap , null);
    returnExtraParamMap.put("returnUrl", editMetricThreholdUrl);
    redirectUrl += "monitoring/editAvailResponseAction";

    String availRespActDest = URLUtil.getUixURL(b_context, redirectUrl, extraParamMap, returnExtraParamMap);
    data.put("availRespActDest", availRespActDest);

    boolean resetThresholds = false;
    DictionaryData origData =  (DictionaryData)getCachedObject(b_context, getEditMetricThresholdsPageCacheName(page));  
    GenDataObjectList origRows =  null;
    if(origData!=null)
    {
      origRows = (GenDataObjectList)origData.selectValue(null,"row");
    }

    if (origData!=null && origRows!=null)
    {
      resetThresholds = true;
    }

    if (resetThresholds)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug("cached thresholds data available ...");
      }

      if (hasBaselineInSession )
      {
        // merge the cached baseline data into the cached threshold rows
        addCachedSourceDataToCachedThrData( baselineUpdateMap, origRows, false);

        if (m_log.isDebugEnabled())
        {
          m_log.debug("resetting baseline cache: " + targetKey);
        }
        resetCachedObject(b_context, targetKey); 
      }

      data.put("node", "okNode");

      data.put("row", origRows);   

      String thrPrivs = 
            (String) origData.selectValue(null, "hasPriv");

      if (thrPrivs == null)
      {
        thrPrivs = "false";
      }

      data.put("hasPriv", thrPrivs);

      String suPriv = 
            (String) origData.selectValue(null, "hasSuperUserPriv");

      if (suPriv == null)
      {
        suPriv = "false";
      }

      data.put("hasSuperUserPriv", suPriv);

      // index of the single selected row, if there is one
      int scRow = getSingleSelectionIndex(origRows);
      if(scRow != -1)
      {
        data.put("singleSelectionIndex", "" + scRow + "");
      }

      if (m_log.isDebugEnabled())
      {
        m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsData(): OUT");
      }

      return data;
    }
    else if (m_log.isDebugEnabled())
    {
      m_log.debug("cached thresholds data not available and so getting the data from the repository ...");
    }

    getRepThrData( b_context,  page,  data,  rows, hasBaselineInSession,  baselineUpdateMap, targetKey);

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsData(): OUT");
    }

    return data;
  } 



/**
 * Builds the data objects for the metric thresholds pages.
 */
//  static Class class$oracle$sysman$resources$MntrResourceBundle;
  static Class class$javax$servlet$ServletContext;

  /**
   * Builds the data for the manage-thresholds page: the update outcome, the message keys, and the
   * related-links table.
   */
  public static DataObject getManageMetricsData(RenderingContext context,
                                                String name, String kind)
  {
    if(m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getManageMetricsData(): IN");
    }

    BajaContext                 bajaContext          = BajaRenderingContext.getBajaContext(context);
    ServletContext              servletCntxt         = (ServletContext)bajaContext.getService(ServletContext.class, null);
    HttpServletRequest          servletReq           = bajaContext.getServletRequest();
    Page                        page                 = BajaRenderingContext.getPage(context);
    Map                         commonContext        = ContextUtil.getContext(page);
    String                      targetName           = (String) page.getProperty("target");
    String                      targetType           = (String) page.getProperty("type");

    NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq);

    DictionaryData              dataObj              = new DictionaryData();
    GenDataObjectList           dataRowList          = new GenDataObjectList(false);
    GenDataObjectList           linkRowList          = null;

    boolean                               useCache                = false;
    DictionaryData         pageErrorCacheData      = null;


    dataObj.put("isEmbeddedDB", EMServletUtil.isEmbeddedDBConsoleMode(servletCntxt) ? "false" : "true");

    // The cached page-error values are used only when the request has no updateSucceeded
    // attribute. When the request has one, its own attributes win and the cache is not read.
    String updateSucceedVal = (String)servletReq.getAttribute("updateSucceeded");
    if( updateSucceedVal == null )
        useCache = true;

    if( useCache ) {

      if(m_log.isDebugEnabled())
        m_log.debug("using cache to get the error values ...");

      pageErrorCacheData = (DictionaryData) getCachedObject( bajaContext, "pageErrorCache" );
      if( pageErrorCacheData != null )
        updateSucceedVal = (String) pageErrorCacheData.selectValue(null, "updateSucceeded" );

    }


    if(m_log.isDebugEnabled())
      m_log.debug(new StringBuffer().append("updateSucceedVal: ").append(updateSucceedVal).toString());

    // The value is trimmed before comparing. Any value other than "true" or "false", or none at
    // all, adds no update keys to dataObj.
    if( updateSucceedVal != null &&
        updateSucceedVal.trim().equals( "false" ) )
    {

      String updateMessageVal       = "";
      String updateFailedMsgVal     = "";
      if( ! useCache ) {

        updateMessageVal       = (String)servletReq.getAttribute("updateMessage");
        updateFailedMsgVal     = (String)servletReq.getAttribute("updateFailedMessage");
      }
        else if( pageErrorCacheData != null ) {
          updateMessageVal   = (String) pageErrorCacheData.selectValue(null,"updateMessage" );
          updateFailedMsgVal = (String) pageErrorCacheData.selectValue(null,"updateFailedMessage" );
        }

      // Missing messages become empty strings, so the page always gets string values for these
      // keys.
      if( updateMessageVal == null )
        updateMessageVal = "";
      if( updateFailedMsgVal == null )
        updateFailedMsgVal = "";

      dataObj.put("updateSucceeded", "false");
      dataObj.put("updateMessage", updateMessageVal);
      dataObj.put("updateFailedMessage", updateFailedMsgVal);

      // reset the cache if there is some there
      resetCachedObject( bajaContext, "pageErrorCache" );

    }
    else if( updateSucceedVal !=null &&
             updateSucceedVal.trim().equals( "true" )  ) {

      String updateMessageVal        = "";
      String updateSucceededMsgVal   = "";


      if( ! useCache ) {
        updateMessageVal         = (String)servletReq.getAttribute("updateMessage");
        updateSucceededMsgVal    = (String)servletReq.getAttribute("updateSucceededMessage");
      }
      else if( pageErrorCacheData != null ) {
        updateMessageVal        = (String) pageErrorCacheData.selectValue(null,"updateMessage" );
        updateSucceededMsgVal   = (String) pageErrorCacheData.selectValue(null,"updateSucceededMessage");
      }


      if( updateMessageVal == null )
        updateMessageVal = "";
      if( updateSucceededMsgVal == null )
        updateSucceededMsgVal = "";

      dataObj.put("updateSucceeded", "true");
      dataObj.put("updateMessage", updateMessageVal);
      dataObj.put("updateSucceededMessage", updateSucceededMsgVal);

      // The cache is cleared once it has been read, so the message shows only on the first render
      // after the update.
      resetCachedObject( bajaContext, "pageErrorCache" );

    }

    // The edit-page cache for this page is cleared on every render, whatever the update outcome.
    resetCachedObject( bajaContext, getEditMetricThresholdsPageCacheName(page) );

    // This must run before isNotBaselineable is read from dataObj below.
    getRepThrData(bajaContext, page, dataObj, dataRowList );


      // new Boolean(String) is true only for "true" in any letter case. A missing or null value
      // gives false, so the baselines link is left out.
      Boolean isNotBaselineable = new Boolean((String)dataObj.selectValue(context, "isNotBaselineable"));


    // Any failure while building related links is logged and only hides the links section. The
    // rest of dataObj is still returned.
    try{
      // The capacity leaves room for the common context entries plus target and type.
      Map<String, String> linkContext = new HashMap<String, String>(3 + commonContext.size());
      ContextUtil.setContext(linkContext, commonContext);
      linkContext.put("target", targetName);
      linkContext.put("type", targetType);
      Link[] relatedLinks = IntegrationManager.getRelatedLinks(servletCntxt,
                                                               servletReq,
                                                               "MANAGE_THRESHOLDS",
                                                               linkContext);

      int relatedLinkCount = relatedLinks == null ? 0 : relatedLinks.length;
      int itemIndex = 0;
      // The array length is the related-link count plus the fixed links: 2 always, plus 1 when
      // isNotBaselineable is true. Each fixed link below fills exactly one slot, so every slot is
      // set before sorting and grouping. A new fixed link must also be counted here.
      Link links[] = new Link[relatedLinkCount + (isNotBaselineable.booleanValue() ? 3:2 )];

      for(int x = 0; x < relatedLinkCount; x++)
          links[itemIndex++] = relatedLinks[x];

      HashMap<String, String> hashMap = new HashMap<String, String>(2);
      hashMap.put("target", targetName);
      hashMap.put("type", targetType);
      HashMap<String, String> evHashMap = new HashMap<String, String>(1);
      evHashMap.put("event", "doLoad");

      Link pastChangesLink = new Link();
      pastChangesLink.setName("PAST_THRESHOLD_CHANGES");
      pastChangesLink.setText(NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle",servletReq).
          getString("PAST_CHANGES_LINK"));

      String pastChangesURL = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext,
          "monitoring/metricThresholdsPastChanges"), hashMap, evHashMap);

      pastChangesLink.setDestination(pastChangesURL);

      links[itemIndex++] = pastChangesLink;

      Link pendingChanges = new Link();
      pendingChanges.setName("PENDING_THRESHOLD_CHANGES");
      pendingChanges.setText(NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle",servletReq).
          getString("PENDING_CHANGES_LINK"));

      String pendingChangesURL = URLUtil.getURL(BajaUtil.getServletContextPath(bajaContext,
        "monitoring/metricThresholdsPendingChanges"), hashMap, evHashMap);

      pendingChanges.setDestination(pendingChangesURL);

      links[itemIndex++] = pendingChanges;

      if( isNotBaselineable.booleanValue() ) {
          Link targetBaseLineLink = new Link();
          targetBaseLineLink.setName("TARGET_BASELINES");
          targetBaseLineLink.setText(NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq).getString("METRIC_BASELINES"));
          String lnkdestn = EMServletUtil.getConsoleServletPath(servletCntxt) + "/" + URLUtil.getUixURL(bajaContext, "monitoring/targetBaselines", hashMap, evHashMap);

          targetBaseLineLink.setDestination(lnkdestn);

          links[itemIndex++] = targetBaseLineLink;
      }


      // Sorting happens after all links, related and fixed, are in the array, so the fixed links
      // are ordered together with the related ones.
      IntegrationManager.sortRelatedLinks(servletCntxt, servletReq, links);

      int linkRowIndex = 0;
      DictionaryData linkRowData = null;

      linkRowList = new GenDataObjectList(false);
      String         destiationStr    = null;

      // three links per table row
      for(int i = 0; i<links.length; i++)
      {
        // Links are laid out three per table row: i % 3 gives the column 0, 1 or 2, so the keys
        // are text0..text2 and destination0..destination2. For example, 4 related links plus 3
        // fixed links make 7 entries, giving rows of 3, 3 and 1.
        linkRowIndex = i % 3;
        if(linkRowIndex == 0)
            linkRowData = new DictionaryData();
        linkRowData.put("text" + linkRowIndex, links[i].getText());
        destiationStr = links[i].getDestination();
        if ( destiationStr != null )
        {
            linkRowData.put("destination" + linkRowIndex, destiationStr);
        }
        // A row is added to the list when its first column is filled. Columns 1 and 2 are put into
        // that same DictionaryData object later, so they still appear in the row already added.
        if(linkRowIndex == 0) {
            linkRowList.addItem(linkRowData);
        }
      }

      dataObj.put("relatedLinks", linkRowList);

      dataObj.put("showRelatedLinks", Boolean.TRUE.toString());
    }


    catch (Throwable throwable) {

      m_log.error(throwable.getMessage(), throwable);
      dataObj.put("showRelatedLinks", Boolean.FALSE.toString());
    }

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getManageMetricsData(): OUT");

    return dataObj;
  }

  /**
   * Builds the message page shown after an edit. Only the exact, untrimmed value "false" selects
   * the error branch. A missing, blank or other value shows the info message.
   */
  public static DataObject getEditMetricThresholdsErrorData(RenderingContext context,
      String name, String type)
  {
    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsErrorData(): IN");


    BajaContext                 bajaContext          = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest          servletReq           = bajaContext.getServletRequest();
    BajaRenderingContext.getPage(context);

    ResourceBundle        bundleT                = NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq);

    DictionaryData     pageDataObj     = new DictionaryData();

    String  updateSucceeded = (String)servletReq.getAttribute("updateSucceeded");
    String  returnUrlval    = (String)servletReq.getAttribute("returnUrl");

    if( updateSucceeded == null )
      updateSucceeded = "";

    // A missing return URL is passed on as an empty string.
    if( returnUrlval == null )
      returnUrlval = "";


    if(updateSucceeded.equals("false")) {

      String errMsg          = (String)servletReq.getAttribute("updateFailedMessage");
      String updateMessage   = (String)servletReq.getAttribute("updateMessage");

      if( errMsg == null )
         errMsg = "";

      // A missing or blank header message falls back to the bundle's generic failure text.
      if( updateMessage == null || updateMessage.trim().length() == 0 )
            updateMessage = bundleT.getString("UPDATE_FAILED_MESSAGE");

      pageDataObj.put( "messageType", "error");
      pageDataObj.put( "title",       MntrUtil.getFormattedPageTitle(servletReq,updateMessage));
      pageDataObj.put( "header",      updateMessage );
      pageDataObj.put( "errMsg",   errMsg );

    }
    else {

      pageDataObj.put( "messageType", "info");

      String successMessage = (String)servletReq.getAttribute("updateSucceededMessage");
      String updateMessage   = (String)servletReq.getAttribute("updateMessage");

      if( successMessage == null )
         successMessage = "";

      // A missing or blank header message falls back to the bundle's generic success text.
      if( updateMessage == null || updateMessage.trim().length() == 0 )
            updateMessage = bundleT.getString( "UPDATE_SUCCEEDED_MESSAGE" );


      pageDataObj.put( "messageType",        "info");
      pageDataObj.put( "title",               MntrUtil.getFormattedPageTitle(servletReq,updateMessage) );
      pageDataObj.put( "header",              updateMessage );
      pageDataObj.put( "errMsg",           successMessage);
    }

    pageDataObj.put( "returnUrl", returnUrlval );

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getEditMetricThresholdsErrorData(): OUT");

    return pageDataObj;
  }

  /**
   * Builds the header and title for the first step of the copy wizard.
   */
  public static DataObject getCopyMetricThresholdsHeaderData(RenderingContext context, String name, String type) {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsHeaderData(): IN");
    }
    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest servletReq = bajaContext.getServletRequest();
    Page page=BajaRenderingContext.getPage(context);
    DictionaryData copyMetricThrHeaderData = new DictionaryData();

    String headerStr = "";
    ResourceBundle resourceBundle = NLSUtil.getBundle("oracle.sysman.resources.MntrResourceBundle", servletReq);

    String copyMode = (String)page.getProperty("copyMode");

    // A copyMode other than copyTo or copyFrom leaves the header and title text empty.
    if(copyMode.equals("copyTo")) {
      headerStr = resourceBundle.getString("COPY_METRIC_THRESHOLDS_FROM_CURRENT_TARGET_FIRST_STEP");
    }else if(copyMode.equals("copyFrom")) {
      headerStr = resourceBundle.getString("COPY_METRIC_THRESHOLDS_TO_CURRENT_TARGET_FIRST_STEP");
    }

    copyMetricThrHeaderData.put( "header", headerStr);
    copyMetricThrHeaderData.put( "title", MntrUtil.getFormattedPageTitle(servletReq,headerStr));

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsHeaderData(): OUT");
    return copyMetricThrHeaderData;
  }

  /**
   * Builds the main data for the copy-thresholds page. The selected source target is read back
   * from the cache for this target.
   */
  public static DataObject getCopyMetricThresholdsData(RenderingContext context,
                                                       String name,
                                                       String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsData(): IN");
    }

    BajaContext           bajaContext     = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest    servletReq      = bajaContext.getServletRequest();
    HttpSession           session         = servletReq.getSession();
    Page                  page            = BajaRenderingContext.getPage(context);

    ResourceBundle bundleT = NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );


    DictionaryData              copyMetricThrData           = new DictionaryData();
    GenDataObjectList           copyMetricThrDataList       = new GenDataObjectList(false);


    String targetName           = "";

    String thisTargetName    = (String)page.getProperty("target");
    String thisTargetType    = (String)page.getProperty("type");
    String copyMode          = (String)page.getProperty("copyMode");
    String selectCopyOption  = (String)page.getProperty("selectCopyOption");

    String updateSucceeded = (String)servletReq.getAttribute("updateSucceeded");

    // exceptionOccurred is set only when the request carries a non-blank updateSucceeded. Only the
    // exact value "false" marks a failure.
    if( updateSucceeded != null && updateSucceeded.trim().length() > 0 ) {

      if( updateSucceeded.equals("false") ) {
        String updateFailedMessage = (String)servletReq.getAttribute("updateFailedMessage");
        copyMetricThrData.put( "exceptionOccurred",  "true" );
        copyMetricThrData.put("updateFailedMessage", updateFailedMessage);
      }
      else {
        copyMetricThrData.put( "exceptionOccurred",  "false" );
      }


    }


    // A missing or blank option defaults to copying common metrics. Any other value than
    // copyCommon selects copy-all.
    if( selectCopyOption == null || selectCopyOption.trim().length() == 0 ) {
        selectCopyOption = "copyCommon";
    }

    copyMetricThrData.put("copyMode",copyMode);
    if(selectCopyOption.equals("copyCommon")) {
      copyMetricThrData.put("selectCopyCommon","true");
      copyMetricThrData.put("selectCopyAll","false");
    }
    else {
      copyMetricThrData.put("selectCopyCommon","false");
      copyMetricThrData.put("selectCopyAll","true");
    }


    // copyMode should be copyTo or copyFrom
    String headerTemp = "";

    // The current target name and type are stored in the session for the target list of the
    // later steps of the wizard, in either mode.
    session.setAttribute( "target", thisTargetName );
    session.setAttribute( "type", thisTargetType );

    // Only copyFrom needs a source target. Every other copyMode takes the copy-to layout.
    if( copyMode.equals("copyFrom") ) {

          // The cache name is built from this target's name and type, so each target keeps its own
          // wizard selection.
          HashMap data1 = (HashMap)getCachedObject(bajaContext, getCopyThresholdsPageCacheName(thisTargetName,thisTargetType) );
          if( data1 != null )
              targetName = (String)data1.get("selectedTarget");

          // With no cached selection, selectedTarget is an empty string rather than null.
          if( targetName == null || targetName.trim().length() == 0 )
            targetName = "";

          copyMetricThrData.put("selectedTarget", targetName);
          copyMetricThrData.put("showCopyOptionsHeader", "true");
          copyMetricThrData.put("showCopyOptionsDescription", "false");

          headerTemp = bundleT.getString("COPY_FROM_TARGET_HEADER_TXT");

    }
    else
    {
        copyMetricThrData.put("showCopyOptionsHeader", "false");
        copyMetricThrData.put("showCopyOptionsDescription", "true");
        headerTemp = bundleT.getString("COPY_TO_TARGET_HEADER_TXT");
    }


    copyMetricThrData.put("headerMessage",headerTemp);

    copyMetricThrData.put("thisTargetName",thisTargetName);
    copyMetricThrData.put("node", "okNode");

    if(m_log.isDebugEnabled()) {
        m_log.debug("MetricThresholdsDataObject.getCopyMetricThresholdsData(): OUT");
    }

    return copyMetricThrData;
  }

  /**
   * Builds the summary header. For a target named db1 the header is "db1: " followed by the
   * bundle's summary text.
   */
  public static DataObject getCopyThresholdsSummaryHeaderData(RenderingContext context, String name, String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryHeaderData(): IN");
    }

    BajaContext            bajaContext       = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest     servletReq        = bajaContext.getServletRequest();
    Page                   page              = BajaRenderingContext.getPage(context);
    DictionaryData         summaryHeaderData = new DictionaryData();
    String                 headerStr         = "";

    ResourceBundle bundleT = NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );

    String thisTargetName    = (String)page.getProperty("target");
    page.getProperty("type");

    headerStr = thisTargetName + ": " + bundleT.getString("COPY_METRIC_THRESHOLDS_SUMMARY_HEADER");

    summaryHeaderData.put( "header", headerStr);
    summaryHeaderData.put( "title", MntrUtil.getFormattedPageTitle(servletReq,headerStr));

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryHeaderData(): OUT");
    return summaryHeaderData;
  }

  /**
   * Builds the copy summary from pageErrorCache. Unlike the manage page, this method does not
   * clear that cache.
   */
  public static DataObject getCopyThresholdsSummaryData(RenderingContext context,
                                                        String name, String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryData(): IN");
    }

    BajaContext           bajaContext     = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest    servletReq      = bajaContext.getServletRequest();
    servletReq.getSession();
    Page                  page            = BajaRenderingContext.getPage(context);
    NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );

    DictionaryData              copyMetricThrData           = new DictionaryData();
    GenDataObjectList           copyMetricThrDataList       = new GenDataObjectList(false);

    DictionaryData cacheData = (DictionaryData) getCachedObject(bajaContext, "pageErrorCache");

     // With no cache, an empty dictionary is used, so destTargetName is null and metricList
     // becomes an empty list.
     if( cacheData == null )
         cacheData = new DictionaryData();

     String      destTargetName     = (String)cacheData.selectValue(context, "destTargetName"  );

    String thisTargetName    = (String)page.getProperty("target");
    String thisTargetType    = (String)page.getProperty("type");
    String copyMode          = (String)page.getProperty("copyMode");


     copyMetricThrData.put("headerMessage","");
     copyMetricThrData.put("targetName",thisTargetName );
     copyMetricThrData.put("targetType", thisTargetType);
     copyMetricThrData.put("destTargetName",destTargetName);
     copyMetricThrData.put("copyMode",copyMode);


      GenDataObjectList tempList      = (GenDataObjectList)cacheData.selectValue(context, "metricList" );

    // metricList is always present in the result, as an empty list when nothing was cached.
    if( tempList != null ) {
         copyMetricThrData.put("metricList",tempList);
    }
    else {
        GenDataObjectList list          = new GenDataObjectList(false);
        copyMetricThrData.put("metricList",list);
    }

    if(m_log.isDebugEnabled()) {
        m_log.debug("MetricThresholdsDataObject.getCopyThresholdsSummaryData(): OUT");
    }

    return copyMetricThrData;
  }

  /**
   * Builds the confirmation header in the form "<target name>: " followed by the bundle's
   * confirmation text.
   */
  public static DataObject getCopyThresholdsConfHeaderData(RenderingContext context, String name, String kind)
  {
    if(m_log.isDebugEnabled()) {
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfHeaderData(): IN");
    }

    BajaContext              bajaContext          = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest       servletReq           = bajaContext.getServletRequest();
    Page                     page                 = BajaRenderingContext.getPage(context);

    DictionaryData     confHeaderData       = new DictionaryData();

    String                 headerStr        = "";

    ResourceBundle bundleT = NLSUtil.getBundle( "oracle.sysman.resources.MntrResourceBundle", servletReq );

    String thisTargetName    = (String)page.getProperty("target");
    page.getProperty("type");

    headerStr = thisTargetName + ": " + bundleT.getString("COPY_METRIC_THRESHOLDS_CONF_HEADER");

    confHeaderData.put( "header", headerStr);
    confHeaderData.put( "title", MntrUtil.getFormattedPageTitle(servletReq,headerStr));

    if(m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfHeaderData(): OUT");
    return confHeaderData;
  }


/**
 *  This class contains static methods that return the DataObjects of the metric thresholds pages,
 *  such as the Copy Thresholds and Edit Key Column data.
 */
  /**
   * This method returns the Copy Thresholds confirmation data. It sets the source and destination
   * from copyMode and decides which metric lists to show from the chosen copy option.
   */
  public static DataObject getCopyThresholdsConfData(RenderingContext renderctx, String templateId, String nodeName)
  {
    if (m_log.isDebugEnabled())
      m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfData(): IN");

    BajaContext bajacontext = BajaRenderingContext.getBajaContext(renderctx);
    HttpServletRequest request = bajacontext.getServletRequest();
    Page page = BajaRenderingContext.getPage(renderctx);
    ResourceBundle bundle =
              NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    DictionaryData dicdataCmd = new DictionaryData();

    GenDataObjectList metricList = new GenDataObjectList(false);

    int ind = 1;
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String copyMode = page.getProperty("copyMode");
    String selectedTarget = page.getProperty("selectedTarget");
    String selectCopyOption = page.getProperty("selectCopyOption");

    if(selectedTarget == null || selectedTarget.trim().length() == 0)
        selectedTarget = "";

    // With no option chosen, only common metrics are copied.
    if(selectCopyOption == null || selectCopyOption.trim().length() == 0)
        selectCopyOption = "copyCommon";

    dicdataCmd.put("headerMessage", "");
    dicdataCmd.put("targetName", targetName);
    dicdataCmd.put("targetType", targetType);
    dicdataCmd.put("copyMode", copyMode);
    dicdataCmd.put("selectedTargetName", selectedTarget);
    dicdataCmd.put("selectCopyOption", selectCopyOption);

    String sourceTarget = "";
    String destTarget = "";

    // The page must carry copyMode. With "copyTo" the page's target is the source; any other value
    // makes it the destination.
    if(copyMode.equals("copyTo"))
    {
        sourceTarget = targetName;
        destTarget = selectedTarget;
    } else
    {
        sourceTarget = selectedTarget;
        destTarget = targetName;
    }

    dicdataCmd.put("sourceTargetName", sourceTarget);
    dicdataCmd.put("destTargetName", destTarget);

    String tempMsg = bundle.getString("SOURCE_TARGET_ONLY_METRIC_LIST_MSG");
    // The source is format argument 0 and the destination is argument 1, the same order as the
    // common-list message.
    dicdataCmd.put("srcTgtOnlyMetList", MessageFormat.format(tempMsg, new Object[] {
      sourceTarget, destTarget
    }));

    tempMsg = bundle.getString("DEST_TARGET_ONLY_METRIC_LIST_MSG");
    // This message takes only the destination, as argument 0.
    dicdataCmd.put("destTgtOnlyMetList", MessageFormat.format(tempMsg, new Object[] {
           destTarget
    }));

    tempMsg = bundle.getString("COMMON_METRIC_LIST_MSG");
    dicdataCmd.put("commonTgtOnlyMetList", MessageFormat.format(tempMsg, new Object[] {
      sourceTarget, destTarget
    }));

    // A list missing from the request counts as empty, so its show flag below comes out "false"
    // instead of failing.
    GenDataObjectList sourceTgtMetricList = (GenDataObjectList)request.getAttribute("sourceMetricList");
    GenDataObjectList destTgtMetricList = (GenDataObjectList)request.getAttribute("destMetricList");
    GenDataObjectList commonMetricList = (GenDataObjectList)request.getAttribute("commonMetricList");

    if(sourceTgtMetricList == null) sourceTgtMetricList = new GenDataObjectList(false);
    if(destTgtMetricList == null) destTgtMetricList = new GenDataObjectList(false);
    if(commonMetricList == null) commonMetricList = new GenDataObjectList(false);

    // Source-only and destination-only lists are shown only for "copyAll". The common list below
    // is shown for any option when it is non-empty.
    if(selectCopyOption.equals("copyAll"))
    {
        if(sourceTgtMetricList.getLength() > 0)
        {
            dicdataCmd.put("showSourceTgtMetList", "true");
            dicdataCmd.put("sourceMetricList", sourceTgtMetricList);
        } else
            dicdataCmd.put("showSourceTgtMetList", "false");

        if(destTgtMetricList.getLength() > 0)
        {
            dicdataCmd.put("showDestTgtMetList", "true");
            dicdataCmd.put("destMetricList", destTgtMetricList);
        } else
            dicdataCmd.put("showDestTgtMetList", "false");
     } else
     {
         dicdataCmd.put("showSourceTgtMetList", "false");
         dicdataCmd.put("showDestTgtMetList", "false");
     }

     if(commonMetricList.getLength() > 0)
     {
        dicdataCmd.put("showCommonTgtMetList", "true");
        dicdataCmd.put("commonMetricList", commonMetricList);
     } else
     {
        dicdataCmd.put("showCommonTgtMetList", "false");
     }

    if(m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.getCopyThresholdsConfData(): OUT");

    return dicdataCmd;
  }

  /**
   * This method returns the Edit Key Column page data. Rows come either from this page's own cache
   * or from the key rows of the cached Edit Metric Thresholds data. In the second case one blank
   * text-input row is appended.
   */
  public static DataObject getEditKeyColumnData(RenderingContext renderCtx, String templateId, String nodeName)
  {
    if(m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): IN");

    BajaContext bajacontext = BajaRenderingContext.getBajaContext(renderCtx);
    HttpServletRequest request = bajacontext.getServletRequest();

    ServletContext servletCtx = (ServletContext)bajacontext.getService(ServletContext.class, null);

    Page page = BajaRenderingContext.getPage(renderCtx);
    DictionaryData dataObjectData = new DictionaryData();

    DictionaryData pageDataFirstParentRow = null;

    int firstKeyRowParentIndex = -1;

    GenDataObjectList keyRows = new GenDataObjectList(false);

    int keyBeginIndex = -1;
    int keyEndIndex = -1;

    boolean tempBoolean = LoginUtil.isUserPrivileged(renderCtx);

    if(tempBoolean)
        dataObjectData.put("hasSuperUserPriv", "true");
    else
        dataObjectData.put("hasSuperUserPriv", "false");

    ResourceBundle resourceBundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

    String targetName = page.getProperty("target");

    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metricName");
    String metricColumn = page.getProperty("metricColumn");
    if(targetName == null)
        targetName = "";
    if(targetType == null)
        targetType = "";
    if(metricName == null)
        metricName = "";
    if(metricColumn == null)
        metricColumn = "";

    // When the request carries no update outcome, the outcome is read from the cached
    // "pageErrorCache" instead. If that cache is also missing, no error is shown.
    String updateSucceededStrVal = (String)request.getAttribute("updateSucceeded");
    DictionaryData errorCache = null;
    boolean useCacheData = false;
    if(updateSucceededStrVal == null)
    {
        useCacheData = true;
        if(m_log.isDebugEnabled())
            m_log.debug("using cache to get the error values ...");
        errorCache = (DictionaryData)getCachedObject(bajacontext, "pageErrorCache");

	if(errorCache != null)

          updateSucceededStrVal = (String)errorCache.selectValue(null, "updateSucceeded");
    }

    // Only the value "false", after trimming, shows an error; any other value is treated as no
    // failure.
    if((updateSucceededStrVal != null) && updateSucceededStrVal.trim().equals("false"))
    {
        String updateMessageStrVal = "";
        String updateFailedMessageStrVal = "";
        if(!useCacheData)
        {
            updateMessageStrVal = (String)request.getAttribute("updateMessage");
            updateFailedMessageStrVal = (String)request.getAttribute("updateFailedMessage");
        } else
        if(errorCache != null)
        {
            updateMessageStrVal = (String)errorCache.selectValue(null, "updateMessage");
            updateFailedMessageStrVal = (String)errorCache.selectValue(null, "updateFailedMessage");
        }

        if(updateMessageStrVal == null)
            updateMessageStrVal = "";
        if(updateFailedMessageStrVal == null)
            updateFailedMessageStrVal = "";
        dataObjectData.put("exceptionOccurred", "true");
        dataObjectData.put("updateMessage", updateMessageStrVal);
        dataObjectData.put("updateFailedMessage", updateFailedMessageStrVal);

		// The error cache is reset after its values are copied, whether they came from the request
		// or from the cache.
		resetCachedObject(bajacontext, "pageErrorCache");
	}
    MetricColumnMetadata metricColumnMetadata = MetricDetailUtil.getMetricColumnMetadata(servletCtx, request, targetName, targetType, metricName, metricColumn);
    String keyColumnVal = metricColumnMetadata.getKeyColumn();
    String tempKeyColumnVal = keyColumnVal;
    int numberOfKeys = metricColumnMetadata.getNumKeys();
    StringBuffer sbVerbatimAllKeysLabel = new StringBuffer();
    StringBuffer sbVerbatimTextKeysLabel = new StringBuffer();
    StringBuffer sbVerbatimCompKeyLabel = new StringBuffer();

    MetricColumnMetadata keyColumnMetadata;
    // Key columns are numbered from 1. For example, labels "Mount Point" and "Type" give "Mount
    // Point;Type", "Mount Point + Type" and "mount point;type". A missing metadata entry is
    // skipped without adding a separator.
    for(int i = 1; i <= numberOfKeys; i++)
    {
        keyColumnMetadata = metricColumnMetadata.getKeyColumnMetadata(i);
        if(keyColumnMetadata != null)
        {
            if(i > 1)
            {
                sbVerbatimAllKeysLabel.append(";");
                sbVerbatimTextKeysLabel.append(" + ");
                sbVerbatimCompKeyLabel.append(";");
            }
            sbVerbatimAllKeysLabel.append(keyColumnMetadata.getLabel());
            sbVerbatimTextKeysLabel.append(keyColumnMetadata.getLabel());
            sbVerbatimCompKeyLabel.append((keyColumnMetadata.getLabel()).toLowerCase());
        }
    }

    String verbatimAllKeysLabel = sbVerbatimAllKeysLabel.toString();
    // If no key label was produced, because there are zero keys or no metadata, the raw key column
    // value is used.
    if(verbatimAllKeysLabel == null || verbatimAllKeysLabel.trim().length() == 0)
       verbatimAllKeysLabel = keyColumnVal;
    dataObjectData.put("keyColumnLabel", verbatimAllKeysLabel);

    String headerMsg = resourceBundle.getString("EDIT_KEY_COLUMN_HEADER_TEXT");

    headerMsg = MessageFormat.format(headerMsg, new Object[] {
      verbatimAllKeysLabel, targetName
    });
    dataObjectData.put("headerText", headerMsg);
    // The composite-key tip is shown only for more than one key. Its arguments are the "+"-joined
    // labels, the ";" separator and the lower-case ";"-joined labels.
    if(numberOfKeys > 1)
    {
        dataObjectData.put("showCompKeyTip", "true");
        dataObjectData.put("compKeyTipMsg", MessageFormat.format(resourceBundle.getString("MANAGE_METRIC_INDEX_COMP_KEY_MSG"), new Object[] {
         sbVerbatimTextKeysLabel.toString(), ";", sbVerbatimCompKeyLabel.toString()
        }));
    } else
    {
        dataObjectData.put("showCompKeyTip", "false");
    }
    String allOthers = resourceBundle.getString("ALL_OTHERS_LABEL");
    // This page's own saved data takes priority over the Edit Metric Thresholds cache. When it is
    // present its rows are reused, and beginIndex/endIndex are passed on only if they were stored.
    DictionaryData savedPageData = (DictionaryData)getCachedObject(bajacontext, getEditKeyColumnPageCacheName(page));
    if(savedPageData != null)
    {
        GenDataObjectList rows = (GenDataObjectList)savedPageData.selectValue(null, "row");
        if(rows == null)
           rows = new GenDataObjectList();
        String rowsBeginIndex = (String)savedPageData.selectValue(null, "beginIndex");
        String rowsEndIndex = (String)savedPageData.selectValue(null, "endIndex");
        if(m_log.isDebugEnabled())
        {
            m_log.debug("beginIndexStrVal: " + rowsBeginIndex);
            m_log.debug("endIndexStrVal: " + rowsEndIndex);
        }
        if(rowsBeginIndex != null)
            dataObjectData.put("beginIndex", rowsBeginIndex);
        if(rowsEndIndex != null)
            dataObjectData.put("endIndex", rowsEndIndex);
        // A new input row is appended only when rows exist and hasEmptyRow finds none of them
        // empty. It copies the first saved row; missing "mt" and "nk" become "0" and missing "no"
        // becomes "1". Its "eo" is the row count before appending, so two rows give "2".
        if(rows.getLength() > 0 && !hasEmptyRow(rows))
        {
            DictionaryData dataObjectRow = new DictionaryData();
            DictionaryData firstRow = (DictionaryData)rows.getItem(0);
            String mnVal = (String)firstRow.selectValue(null, "mn");
            String mcVal = (String)firstRow.selectValue(null, "mc");
            String mtVal = (String)firstRow.selectValue(null, "mt");
            String kcVal = (String)firstRow.selectValue(null, "kc");
            String cnVal = (String)firstRow.selectValue(null, "cn");
            String mgVal = (String)firstRow.selectValue(null, "mg");
            String tgVal = (String)firstRow.selectValue(null, "tg");
            String coVal = (String)firstRow.selectValue(null, "co");
            String ovVal = (String)firstRow.selectValue(null, "ov");
            String noVal = (String)firstRow.selectValue(null, "no");
            String keysVal = (String)firstRow.selectValue(null, "nk");
            if(mnVal == null)
                mnVal = "";
            if(mcVal == null)
                mcVal = "";
            if(mtVal == null)
                mtVal = "0";
            if(kcVal == null)
                kcVal = "";
            if(cnVal == null)
                cnVal = "";
            if(mgVal == null)
                mgVal = "";
            if(tgVal == null)
                tgVal = "";
            if(coVal == null)
                coVal = "";
            if(ovVal == null)
                ovVal = "";
            if(noVal == null)
                noVal = "1";
            if(keysVal == null)
                keysVal = "0";
            dataObjectRow.put("mn", mnVal);
            dataObjectRow.put("mc", mcVal);
            dataObjectRow.put("mt", mtVal);
            dataObjectRow.put("ml", "");
            dataObjectRow.put("metricLabelVal", "");
            dataObjectRow.put("kc", kcVal);
            dataObjectRow.put("kv", "");
            dataObjectRow.put("cn", cnVal);
            dataObjectRow.put("eo", rows.getLength() + "");
            dataObjectRow.put("mg", mgVal);
            dataObjectRow.put("tg", tgVal);
            dataObjectRow.put("co", coVal);
            dataObjectRow.put("ov", ovVal);
            dataObjectRow.put("wt", "");
            dataObjectRow.put("ct", "");
            dataObjectRow.put("no", noVal);
            dataObjectRow.put("fj", "");
            dataObjectRow.put("sv", "true");
            dataObjectRow.put("ic", "true");
            dataObjectRow.put("hc", "true");
            dataObjectRow.put("ds", "true");
            dataObjectRow.put("dkc", "false");
            dataObjectRow.put("dr", "false");
            dataObjectRow.put("isTextInput", "true");
            dataObjectRow.put("nk", keysVal);
            rows.addItem(dataObjectRow);
        }
        dataObjectData.put("node", "okNode");
        dataObjectData.put("row", rows);
        if(m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): OUT");
        return dataObjectData;
    }
    // If the Edit Metric Thresholds data or its rows are gone, handleCachedDataLoss fills the
    // response and no rows are built.
    String key = getEditMetricThresholdsPageCacheName(page);
    DictionaryData pageData = (DictionaryData)getCachedObject(bajacontext, key);
    GenDataObjectList rows = null;
    if(pageData != null)
        rows = (GenDataObjectList)pageData.selectValue(null, "row");
    if(pageData == null || rows == null)
    {
        handleCachedDataLoss(bajacontext, page, dataObjectData);
        if(m_log.isDebugEnabled())
            m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): OUT");
        return dataObjectData;
    }
    for(int i = 0; i < rows.getLength(); i++)
    {
        DictionaryData dataRow = (DictionaryData)rows.getActualItem(i);
        String mnVal = (String)dataRow.selectValue(null, "mn");
        String mcVal = (String)dataRow.selectValue(null, "mc");
        String kcVal = (String)dataRow.selectValue(null, "kc");
        String kvVal = (String)dataRow.selectValue(null, "kv");
        String icVal = (String)dataRow.selectValue(null, "ic");
        String kdc = (String)dataRow.selectValue(null, "dkc");
        if(mnVal == null)
            mnVal = "";
        if(mcVal == null)
            mcVal = "";
        if(kcVal == null)
            kcVal = "";
        if(kvVal == null)
            kvVal = "";
        if(icVal == null)
            icVal = "";
        if(kdc == null)
            kdc = "";
        // The parent row has the same metric, column and key column, a blank key value and "ic"
        // equal to "false". If several rows match, the last one wins, because each match
        // overwrites the saved copy and its index.
        if(metricName.equals(mnVal) && metricColumn.equals(mcVal) && keyColumnVal.equals(kcVal) && kvVal.trim().length() == 0 && icVal.equals("false"))
        {
            if(m_log.isDebugEnabled())
                m_log.debug("parent node key for this metric found, at index: " + i + ", saving it ...");
            pageDataFirstParentRow = new DictionaryData();
            copyNodeToNode(dataRow, pageDataFirstParentRow);
            firstKeyRowParentIndex = i;
        }
        // Rows that share the metric, column and key column, have a non-blank key value and a
        // "dkc" other than "true" become key rows. keyRowData ends up as the cached row itself, so
        // the "isTextInput" value set here also changes the row held in pageData. That data is
        // stored back below. keyBeginIndex and keyEndIndex are the first and last matching
        // positions in the cached list, and rows between them are not checked.
        if(metricName.equals(mnVal) && metricColumn.equals(mcVal) && keyColumnVal.equals(kcVal) && kvVal.trim().length() > 0 && !kdc.equals("true"))
        {
            DictionaryData keyRowData = new DictionaryData();
            keyRowData = dataRow;
            keyRowData.put("isTextInput", "false");
            keyRows.addItem(keyRowData);
            if(keyBeginIndex == -1)
                keyBeginIndex = i;
            keyEndIndex = i;
        }
    }

    // With no key rows, the range starts just after the parent row and the end is -1. For example,
    // a parent at index 4 gives begin 5 and end -1. With no parent either, begin becomes 0.
    if(keyRows.getLength() == 0)
    {
        if(keyBeginIndex == -1)
            keyBeginIndex = firstKeyRowParentIndex + 1;
        keyEndIndex = -1;
    }
    DictionaryData dataRow = new DictionaryData();
    // The trailing blank input row takes its fields from the parent row found above, so that row
    // has to exist by this point.
    String mnVal = (String)pageDataFirstParentRow.selectValue(null, "mn");
    String mcVal = (String)pageDataFirstParentRow.selectValue(null, "mc");
    String mtVal = (String)pageDataFirstParentRow.selectValue(null, "mt");
    String kcVal = (String)pageDataFirstParentRow.selectValue(null, "kc");
    String cnVal = (String)pageDataFirstParentRow.selectValue(null, "cn");
    String mgVal = (String)pageDataFirstParentRow.selectValue(null, "mg");
    String tgVal = (String)pageDataFirstParentRow.selectValue(null, "tg");
    String coVal = (String)pageDataFirstParentRow.selectValue(null, "co");
    String ovVal = (String)pageDataFirstParentRow.selectValue(null, "ov");
    String noVal = (String)pageDataFirstParentRow.selectValue(null, "no");
    String keysVal = (String)pageDataFirstParentRow.selectValue(null, "nk");
    if(mnVal == null)
        mnVal = "";
    if(mcVal == null)
        mcVal = "";
    if(mtVal == null)
        mtVal = "0";
    if(kcVal == null)
        kcVal = "";
    if(cnVal == null)
        cnVal = "";
    if(mgVal == null)
        mgVal = "";
    if(tgVal == null)
        tgVal = "";
    if(coVal == null)
        coVal = "";
    if(ovVal == null)
        ovVal = "";
    if(noVal == null)
        noVal = "1";
    if(keysVal == null)
        keysVal = "0";
    dataRow.put("mn", mnVal);
    dataRow.put("mc", mcVal);
    dataRow.put("mt", mtVal);
    dataRow.put("ml", "");
    dataRow.put("metricLabelVal", "");
    dataRow.put("kc", kcVal);
    dataRow.put("kv", "");
    dataRow.put("cn", cnVal);
    // "eo" is the number of key rows found, counted before this blank row is added. Three matches
    // give "3", and the blank row becomes the fourth.
    dataRow.put("eo", keyRows.getLength() + "");
    dataRow.put("mg", mgVal);
    dataRow.put("tg", tgVal);
    dataRow.put("co", coVal);
    dataRow.put("ov", ovVal);
    dataRow.put("wt", "");
    dataRow.put("ct", "");
    dataRow.put("no", noVal);
    dataRow.put("fj", "");
    dataRow.put("sv", "true");
    dataRow.put("ic", "true");
    dataRow.put("hc", "true");
    dataRow.put("ds", "true");
    dataRow.put("dkc", "false");
    dataRow.put("dr", "false");
    dataRow.put("isTextInput", "true");
    dataRow.put("nk", keysVal);
    keyRows.addItem(dataRow);
    if(m_log.isDebugEnabled())
    {
        m_log.debug("begin index: " + keyBeginIndex);
        m_log.debug("end index: " + keyEndIndex);
    }
    dataObjectData.put("beginIndex", keyBeginIndex + "");
    dataObjectData.put("endIndex", keyEndIndex + "");
    dataObjectData.put("node", "okNode");
    dataObjectData.put("row", keyRows);
    // The Edit Metric Thresholds page data is written back under the same key, including the key
    // rows marked above.
    setCachedObject(bajacontext, key, pageData, Long.MAX_VALUE);
    if(m_log.isDebugEnabled())
        m_log.debug("MetricThresholdsDataObject.getEditKeyColumnData(): OUT");
    return dataObjectData;
  }

  /**
   * This method returns the column label of the current metric from the cached threshold
   * definitions. It takes the first definition with a matching metric name and column and
   * hasColumn set, in HashMap iteration order. If the definitions are missing, the Edit Key Column
   * page cache is reset instead.
   */
  private static String getMetricLabel(BajaContext bajaCtx, Page page)
  {
    String targetName = page.getProperty("target");
    String targetType = page.getProperty("type");
    String metricName = page.getProperty("metricName");
    String metricColumn = page.getProperty("metricColumn");
    String metricLabelVal = null;

    DictionaryData pageData = (DictionaryData)getCachedObject(bajaCtx, getEditMetricThresholdsPageCacheName(page));
    HashMap mtdMap = null;
    if(pageData != null)
        mtdMap = (HashMap)pageData.selectValue(null, "METRIC_THR_DEFS_KEY");

    if(pageData == null || mtdMap == null)
    {
        resetCachedObject(bajaCtx, getEditKeyColumnPageCacheName(page));
    } else
    {
        String mnVal = null;
        String mcVal = null;
        boolean hcVal = false;

        MetricThrDefObj mtdObj = null;
        Iterator mapIterator = mtdMap.values().iterator();
        while(mapIterator.hasNext()) 
        {
            Object mapObj = mapIterator.next();
            // Null map values are skipped.
            if(mapObj == null)
                continue;
            mtdObj = (MetricThrDefObj)mapObj;
            mnVal = mtdObj.metricName;
            mcVal = mtdObj.metricColumn;
            hcVal = mtdObj.hasColumn;
            if(metricName.equals(mnVal) && metricColumn.equals(mcVal) && hcVal)
            {
                metricLabelVal = mtdObj.metricColumnLabel;
                break;
            }
        }
     }
     // A missing or empty label falls back to the raw metric column name.
     if(metricLabelVal == null || metricLabelVal.equals(""))
     {
          metricLabelVal = metricColumn;
     }
     return metricLabelVal;
    }

  /**
 *   This method returns the Edit Key Column Page main header data.
 */
  public static DataObject getEditKeyColumnHeaderData(RenderingContext renderCtx, String namespace, String name)
  {
    BajaContext bajaCtx = BajaRenderingContext.getBajaContext(renderCtx);
    HttpServletRequest request = bajaCtx.getServletRequest();
    Page page = BajaRenderingContext.getPage(renderCtx);
    ResourceBundle bundle = null;
    DictionaryData dictionaryData = null;
    String headerVal = null;
    String metricLabelVal = null;
    dictionaryData = new DictionaryData();

    bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    // get the metric label
    metricLabelVal = getMetricLabel(bajaCtx, page);

    // The header is the bundle text, then ": ", then the metric label. The same string is
    // formatted into the page title.
    headerVal = bundle.getString("ADD_FILTERS_HEADER");
    headerVal += ": ";
    headerVal += metricLabelVal;

    dictionaryData.put("header", headerVal);
    dictionaryData.put("title", MntrUtil.getFormattedPageTitle(request, headerVal));
     return dictionaryData;
    }

  /* This method returns the rearrange keycolumns page main header data
 */
    public static DataObject getRearrangeKeyColumnsHeaderData(RenderingContext renderCtx, String namespace, String name)
    {
    BajaContext bajaCtx = BajaRenderingContext.getBajaContext(renderCtx);
    HttpServletRequest request = bajaCtx.getServletRequest();
    Page page = BajaRenderingContext.getPage(renderCtx);
    ResourceBundle bundle = null;
    DictionaryData dictionaryData = null;
    String headerVal = null;
    String metricLabelVal = null;
    dictionaryData = new DictionaryData();

    bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
    // get the metric label
    metricLabelVal = getMetricLabel(bajaCtx, page);

    // This header is built the same way as the Add Filters header, using the rearrange text.
    headerVal = bundle.getString("REARRANGE_FILTERS_HEADER");
    headerVal += ": ";
    headerVal += metricLabelVal;

    dictionaryData.put("header", headerVal);
    dictionaryData.put("title", MntrUtil.getFormattedPageTitle(request, headerVal));
    return dictionaryData;
    }


/**
 * Page data for the metric threshold pages.
 */

//-----------------------------------------------------
//  Class Method
//-----------------------------------------------------

/**
 * Builds the page data for the rearrange key columns page from the cached key column list.
 **/
 public static DataObject getRearrangeKeyColumnsData(RenderingContext context, String target, String keyColumnValuesURL)
 {
	 if(m_log.isDebugEnabled())
		 m_log.debug("MetricThresholdsDataObject.getRearrangeKeyColumnsData(): IN");

    BajaContext bajaContext = BajaRenderingContext.getBajaContext(context);
    HttpServletRequest request = bajaContext.getServletRequest();
    Page page = BajaRenderingContext.getPage(context);
	 
	DictionaryData pageData = new DictionaryData();
	GenDataObjectList rearrangeTblData = new GenDataObjectList(false);
	NLSUtil.getBundle(MntrResourceBundle.class.getName(),request);

	//Get any request parameters
	String targetName = page.getProperty("target");
	String targetType = page.getProperty("type");
	String metricName = page.getProperty("metricName");
	String metricColName = page.getProperty("metricColumn");

	//If the page param values are null
	if(targetName==null)
		 targetName = "";
    if(targetType==null)
		 targetType = "";
    if(metricName==null)
		 metricName = "";
    if(metricColName==null)
		 metricColName = "";
	
	// Set the cancel button URL
	pageData.put("cancelButtonUrl", getEditKeyColumnDest(bajaContext, page));
	
	//first check whether the page data is still in cache. If it is
	//not, it would mean that it has been evicted from the cache due to lack of heap memory.
	DictionaryData xmlData = (DictionaryData)getCachedObject(bajaContext, getEditKeyColumnPageCacheName(page));
	if (xmlData!=null)
     {
	 // A missing "row" entry is treated as an empty list, so the page still gets an empty
	 // "rowitem" table.
	 GenDataObjectList keyVarColNamesList  = (GenDataObjectList)xmlData.selectValue(null,"row");

	 if(keyVarColNamesList == null)
	 	keyVarColNamesList = new oracle.sysman.eml.mntr.util.GenDataObjectList();
	  int numVal = 0;
	  for(int ii=0; ii<keyVarColNamesList.getLength(); ii++)
	  {
		  //DictionaryData to store table data
		  DictionaryData tempRow = (DictionaryData)keyVarColNamesList.getActualItem(ii);
		  String mlName = (String)tempRow.selectValue(null,"ml");
		  String mlDispName = (String)tempRow.selectValue(null,"kv");
		  String numValues = (String)tempRow.selectValue(null,"nk");
		  
		  //Get the number of values that the key column can have
		  try{
			  // A missing or non-numeric "nk" counts as 1, so such a column is shown as a
			  // single-value row. numVal is reset on every row, so one bad row does not affect the
			  // next.
			  numVal = Integer.parseInt(numValues);
		  }
		  catch(Exception e)
		  {
			  numVal = 1;
		  }

		  //If the columnname is null or empty string, ignore it and continue
		  if(mlName==null || mlName.trim().length()==0)
			 continue;
			
		  DictionaryData tempRowData = new DictionaryData();
		  //If the column can have more than one value, then show the toggle icons for increase/decrease priority
		  if(numVal>1)
		  {
			  // Multi-value columns keep the "kv" display name as their ID.
			  tempRowData.put("available", mlName);
			  tempRowData.put("availID", mlDispName);
			  rearrangeTblData.addItem(tempRowData);
		  }
		  //If the column can have only one value, then render it as column name only, not a toggle
		  else
		  {
			  // Single-value columns use the column name for both fields, so a null "kv" never
			  // reaches the row.
			  tempRowData.put("available", mlName);
			  tempRowData.put("availID", mlName);
			  rearrangeTblData.addItem(tempRowData);
		  }
	  }
	  pageData.put("rowitem", rearrangeTblData);	   
   }
	else
	{
		// When the cached page data is gone, "rowitem" is not set here. The handler decides what
		// goes into pageData.
		handleCachedDataLossForRearrangeFilters(bajaContext, page, pageData);
	}
	
	//return the response object
	return pageData;
 }
  
 /** Returns the display string of the comparison operator with the given index.
  * @param operatorIndex     operator index
  * @return String comparision operator string
  */
public static String getOperatorUIString(int operatorIndex, HttpServletRequest request) {
     ResourceBundle bundle = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);
      String nlsopstr="";
      // Only indices 0 to 7 map to an operator, and any other index returns "". Only 5
      // ("contains") and 7 ("matches") are localized. The rest are fixed symbols.
      switch(operatorIndex) { 
          case 0:   nlsopstr=">";break;
          case 1:   nlsopstr="=";break;
          case 2:   nlsopstr="<";break;
          case 3:   nlsopstr="<=";break;
          case 4:   nlsopstr=">=";break;
          case 5:   nlsopstr=bundle.getString("METRIC_CONTAINS_COMPARISION_OP");break;
          case 6:   nlsopstr="!=";break;
          case 7:   nlsopstr=bundle.getString("METRIC_MATCHES_COMPARISION_OP");break;
          default:  nlsopstr="";
      }
      return nlsopstr;
}

 /**
  * Returns the page cache name for the Edit Metric Thresholds page.
  * @return the String representing the page cache name for the Edit Metric Thresholds page.
  */
  public static String getEditMetricThresholdsPageCacheName(Page page) {
 	 page.getName();
	 // Must produce the same key as the String overload, because either one may be used to store
	 // or read the entry.
	 return getEditMetricThresholdsPageCacheName(page.getProperty("target"), page.getProperty("type"));
  }

 /**
  * Returns the page cache name for the Edit Metric Thresholds page.
  * @return the String representing the page cache name for the Edit Metric Thresholds page.
  */
  public static String getEditMetricThresholdsPageCacheName(String targetName, String targetType)
  {
  	// The key is "monitoring/editMetricThresholds|<target>|<type>". For example, target "db1" with
  	// type "host" gives "monitoring/editMetricThresholds|db1|host". A null name or type is
  	// appended as the text "null".
  	return new StringBuffer().append("monitoring/editMetricThresholds")
						.append('|')
 						.append(targetName)
						.append('|')
						.append(targetType) 
						.toString();
  }
  
  /**
   * Returns the cache name for the array of metric/collection objects for Edit Metric Collection
   * Thresholds in cases where such data cannot be passed to a page as a resource.
   * @return the String representing the cache name for the array of MetricColl objects
   */
  public static String getEditThresholdsObjArrayCacheName(Page page) {
  	 String pageName = "editThresholdsObjArray";
  	 String targetName = page.getProperty("target"); 
  	 String targetType = page.getProperty("type");
  	 // Same format as the String overload below. Both must stay in step so that entries stored
  	 // through one can be read through the other.
  	 return new StringBuffer().append(pageName)
 						.append('|')
 						.append(targetName)
 						.append('|')
 						.append(targetType) 
 						.toString();
    }
  
  /**
   * Returns the cache name for the array of metric/collection objects for Edit Metric Collection
   * Thresholds in cases where such data cannot be passed to a page as a resource.
   * @return the String representing the cache name for the array of MetricColl objects
   */
  public static String getEditThresholdsObjArrayCacheName(String targetName, String targetType) {
     return new StringBuffer().append("editThresholdsObjArray")
 						.append('|')
 						.append(targetName)
 						.append('|')
 						.append(targetType) 
 						.toString();
    }

/**
 * returns the cache name for copy page.
 * @param targetName
 * @param targetType
 * @return the cache name
 */
protected static String getCopyThresholdsPageCacheName
(String targetName, String targetType)  {
		// The same "<prefix>|<target>|<type>" layout as the other cache names, with its own prefix
		// so that copy and edit entries never collide.
		return new StringBuffer().append("monitoring/copyMetricThresholds")
						.append('|')
						.append(targetName)
						.append('|')
						.append(targetType) 
						.toString();
}

  // Check if this is the Status metric of a Response target
  protected static boolean isResponseStatusMetric(String targetType, String metricName){
	  // The match is exact and case-sensitive. Any null argument gives false.
	  if(targetType != null && metricName != null) {
		  if(targetType.equals("Response") &&
			  (metricName.equals("Status")))
			  return true;
	  } else
		  return false;
	  
	  return false;
  } 
  
  // Check if we are dealing with a UDM metric or column
  protected static boolean isUDMMetric(String targetType, String metricName) {
	  // metricName plays no part, and the result depends only on the target type.
	  return isUDMMetric(targetType);
  }
  
  // Check if this targetType corresponds to a UDM metric type
  protected static boolean isUDMMetric(String targetType) {
	  if (targetType == null) return false;
	  
	  // Only these four exact, case-sensitive type names count as UDM.
	  return ((targetType.equals("UDM"))           ||
		      (targetType.equals("SQLUDM")) 		||
		      (targetType.equals("SQLUDMSTR"))   ||
		      (targetType.equals("SQLUDMNUM")));
		      
  }
  
  // Check if we can ignore this metric for the purpose of display in UI.
  protected static boolean ignoreMetric(String targetName, String targetType, String metricName){
	  // If any argument is null the result is false, even for a UDM target type. The Response case
	  // also requires the target name itself to be "Response".
	  if(targetName != null && targetType != null && metricName != null) {
	      if (targetName.equals("Response") && targetType.equals("Response") && metricName.equals("Status")) return true;
            if (isUDMMetric(targetType)) return true;
            return false;
	  }
	  else 
		  return false;
  }
  
  // Check if we can ignore this metric for the purpose of display in UI.
  protected static boolean ignoreMetric(String targetType, String metricName){
	  // If either argument is null the result is false, even for a UDM type.
	  if(targetType != null && metricName != null) {
           if (targetType.equals("Response") && metricName.equals("Status")) return true;
           if (isUDMMetric(targetType)) return true;
           return false;
	  }
	  else 
	      return false;
  }


  /**
   * This method returns an object from cache.
   * @param context the Baja context
   * @param cacheName name of cache from which we'd like to get an object
   * @return the object requested
   */
  protected static Object getCachedObject(BajaContext context, String cacheName)
  {
      // The cache manager is looked up on every call, and entries are scoped to the request's HTTP
      // session.
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");
      return service.getCachedObject(context.getServletRequest().getSession(), cacheName);
  }
  
  /**
   * This method persists an object in cache.
   * @param context the Baja context
   * @param cacheName cache name in which we'd like to save persistent object 
   */
  protected static void setCachedObject(BajaContext context, String cacheName, Object dataObj)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");           
      service.setCachedObject(context.getServletRequest().getSession(), cacheName, dataObj);
  }
  
  /**
   * This method persists an object in cache with a timeout.
   * @param context the Baja context
   * @param cacheName name of cache in which we'd like to save persistent object
   * @param timeout timeout passed to the cache manager
   */
  protected static void setCachedObject(BajaContext context, String cacheName, Object dataObj, long timeout)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");           
      // The timeout is passed to the cache manager unchanged, and this method applies no unit
      // conversion.
      service.setCachedObject(context.getServletRequest().getSession(), cacheName, dataObj, timeout);
  }
  
  /**
   * This method clears an object in the cache.
   * @param context the Baja context
   * @param cacheName name of cache to clear
   */
  protected static void resetCachedObject(BajaContext context, String cacheName)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(context, "oracle.sysman.emSDK.svc.cache.CacheManager");           
      service.resetCachedObject(context.getServletRequest().getSession(), cacheName);
  }
  
  /**
  * This method clears an object in the cache from the static contexts.
  * @param servletContext
  * @param session
  * @param cacheName name of cache to clear
  */
  protected static void resetCachedObject(ServletContext servletContext, HttpSession session, String cacheName)
  {
       // For callers that have no Baja context. The cache is still keyed by the given session.
       CacheManager service = (CacheManager)ServiceUtil.getService(servletContext, "oracle.sysman.emSDK.svc.cache.CacheManager");           
       service.resetCachedObject(session, cacheName);
  }
  
  /**
   * This method retrieves objects from cache from the static contexts.
   * @param servletContext
   * @param session
   * @param cacheName
   */
  protected static Object getCachedObject(ServletContext servletContext, HttpSession session, String cacheName)
  {
      CacheManager service = (CacheManager)ServiceUtil.getService(servletContext, "oracle.sysman.emSDK.svc.cache.CacheManager");
      return service.getCachedObject(session, cacheName);
  }
  
  /**
   * This method persists an object in cache from the static contexts.
   * @param servletContext
   * @param session
   * @param cacheName
   * @param dataObj
   * @param timeoutMins
   */
  protected static void setCachedObject(ServletContext servletContext, HttpSession session, String cacheName, Object dataObj, long timeoutMins)
  {
      // timeoutMins is passed through as given, the same as the Baja-context overload.
      CacheManager service = (CacheManager)ServiceUtil.getService(servletContext, "oracle.sysman.emSDK.svc.cache.CacheManager");
      service.setCachedObject(session, cacheName, dataObj, timeoutMins);
  }

    /**
     * get key column composite value from the key column string.
     * @param keyColVal
     * @param partCount 1,2,3...
     * @param delim
     * @return the requested part, or "" if it cannot be read
     */
    protected static String getCompositeKeyPartValue(String keyColVal, int partCount, String delim)
    {
    	String value = "";
    	if(keyColVal==null || keyColVal.trim().length() == 0)
    		return value;
    	// The delimiter is a set of single characters, and runs of delimiters collapse into one.
    	// For example, "a||c" split on "|" with partCount 2 gives "c", not "". A partCount beyond
    	// the number of tokens, or 0 or less, gives "".
    	StringTokenizer stNode = new StringTokenizer(keyColVal,delim);
    	try{
        	for(int ii=0;ii<partCount;ii++){
        		value = (String)stNode.nextElement();
        	}
    	}
    	catch(Exception e)
    	{
    		value = "";
    	}

    	return value;
    }
    
    // Builds the label for a key value; multiple values are joined with ';'
    protected static String getLabelForKeyValue(int numVal, String keyColName, String [] keyColValArray)
    {
    	if(keyColName == null || keyColName.trim().length()==0)
    		keyColName = "";

    	// The array must hold at least five entries. Null or blank entries are replaced with "" in
    	// the caller's array.
    	for(int ii = 0;ii<5;ii++){
    		if(keyColValArray[ii] ==  null || keyColValArray[ii].trim().length()==0)
    			keyColValArray[ii] = "";	
    	}
    	
    	String value = null;
    	// A single-value key is labelled with the column name, and the values are ignored.
    	if(numVal == 1){
    		value = keyColName;
    	}
    	else
    	{
    		int count=0;
    		value = keyColValArray[0];
        	// The first numVal values are joined with ';' and blanks are kept in place. For
        	// example, numVal 3 with {"a", "", "c", ...} gives "a;;c". If all of them are blank,
        	// the label is "". numVal 0 also gives "".
        	for(int ii=0;ii<numVal;ii++){
        		if(keyColValArray[ii].trim().length()==0)
        			count++;
        		if(ii!=0)
        			value = value + ";" + keyColValArray[ii];
        	}
        	if(count==numVal)
        		value = "";
    	}

    	return value;
    }

private static void getRepThrData(BajaContext context, Page page, DictionaryData pageData, GenDataObjectList pageTableData)
{
	getRepThrData(context, page, pageData, pageTableData, false, null, "");
}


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


	// positions of the five key part values in the cached response status row
//	public static final int[] METRIC_THR_DATA_OBJ_KEY_PART_IDX = {17, 18, 19, 20, 21};

//	static Class class$oracle$sysman$resources$MntrResourceBundle;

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



    /**
     * Copies each submitted row of the "emt" data set into its own dictionary and stores the list
     * under "row" in the named cache entry. Per-row page parameters are combined with the
     * definition stored for that row's metric group. Any failure returns before the cache is
     * written, so the cache never holds a partially built list.
     */
    private static void saveThresholdsDataToCache(BajaContext bc, Page cp,
                                                  PageEvent pe, 
                                                  String cacheName) {
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToCache(): IN");
        }

        GenDataObjectList items = new GenDataObjectList(false);
        PageEventFlattenedDataSet thresholds = 
            new PageEventFlattenedDataSet(pe, "emt");
        // With no rows the cache keeps whatever it held before.
        if (thresholds == null || thresholds.getLength() == 0) {
            return; // return if no data
        }

        // loop through and populate table model ..
        int len = thresholds.getLength();

        // The existing cached dictionary is reused so its other entries, including the definitions
        // map, survive. A fresh dictionary starts with "hasPriv" as "false", but it has no
        // definitions map, so the check below returns and nothing is cached.
        DictionaryData dd = 
            (DictionaryData)getCachedObject(bc, cacheName);
        if (dd == null) {
          dd = new DictionaryData();
          dd.put("hasPriv", "false");
        }
        // The definitions map is keyed by metric group and must already be in the cached
        // dictionary. Without it no row can be built.
        HashMap thrDefs = 
            (HashMap)dd.selectValue(null, "METRIC_THR_DEFS_KEY");
        if (thrDefs == null) {
            m_log.error("No Metric Thresholds Definition Hashtable");
            m_log.error("Catastrophic internal error - not saving thresholds data to cache");
            return;
        }
        
        MetricThrDefObj mtdo = null;
        // Row i reads its parameters with suffix i; for example, row 2's metric group comes from
        // "emt:mg:2". Indices run from 0 to len-1, so the parameter suffixes must follow the data
        // set's row order.
        for (int i = 0; i < len; i++) {
          String metricGroup = 
              pe.getParameter("emt:mg:" + i);
              
          // One missing definition aborts the whole save and drops the rows already built in this
          // call.
          mtdo = (MetricThrDefObj)thrDefs.get(metricGroup);
          if (mtdo == null) {
            // this should *never* happen
            m_log.error("No Metric Thresholds Definition for: " + metricGroup);
            m_log.error("Catastrophic internal error - not saving thresholds data to cache");
            return;
          }
            
            // Target, metric, key column, collection, operator and count values come from the
            // stored definition, not the request. Only the values read below come from page
            // parameters.
            String targetGuid = mtdo.targetGuid;
            String metricName = mtdo.metricName;
            String metricColumn = mtdo.metricColumn;
            String metricType = mtdo.metricType + ""; // to get a String version
            String keyColumn = mtdo.keyColumn;
            String collName = mtdo.collName;
            String opSign = mtdo.opString;
            String condition = mtdo.criticalOperator + ""; // to get a String version
            String numOccurences = mtdo.numOccurences + ""; // to get a String version
            String hasCol = mtdo.hasColumn + ""; // to get a String version
            String numKeys = mtdo.numKeys + ""; // to get a String version
            String metricLabel = 
                pe.getParameter("emt:ml:" + i);
            String keyValue = 
                pe.getParameter("emt:kv:" + i);
            String enOrDis = 
                pe.getParameter("emt:eo:" + i);
            String wtVal = 
                pe.getParameter("emt:wt:" + i);
            String ctVal = 
                pe.getParameter("emt:ct:" + i);
            String flipJust = 
                pe.getParameter("emt:fj:" + i);
            String svType = 
                pe.getParameter("emt:sv:" + i);
            String isColl = 
                pe.getParameter("emt:ic:" + i);
            String dSrc = 
                pe.getParameter("emt:ds:" + i);
            String dKeyColumn = 
                pe.getParameter("emt:dkc:" + i);
            String dRaw = 
                pe.getParameter("emt:dr:" + i);
            
            // Every null becomes "", except metric type and key count, which default to "0", and
            // occurrences, which default to "1".
            metricName = (metricName == null) ? "" : metricName;
            metricColumn = 
                    (metricColumn == null) ? "" : metricColumn;
            metricLabel = 
                    (metricLabel == null) ? "" : metricLabel;
            metricType = 
                    (metricType == null) ? "0" : metricType;
            keyColumn = (keyColumn == null) ? "" : keyColumn;
            keyValue = (keyValue == null) ? "" : keyValue;
            collName = (collName == null) ? "" : collName;
            enOrDis = (enOrDis == null) ? "" : enOrDis;
            metricGroup = (metricGroup == null) ? "" : metricGroup;
            targetGuid = (targetGuid == null) ? "" : targetGuid;
            opSign = (opSign == null) ? "" : opSign;
            condition = (condition == null) ? "" : condition;
            wtVal = (wtVal == null) ? "" : wtVal;
            ctVal = (ctVal == null) ? "" : ctVal;
            numOccurences = 
                    (numOccurences == null) ? "1" : numOccurences;
            flipJust = (flipJust == null) ? "" : flipJust;
            svType = (svType == null) ? "" : svType;
            isColl = (isColl == null) ? "" : isColl;
            hasCol = (hasCol == null) ? "" : hasCol;
            dSrc = (dSrc == null) ? "" : dSrc;
            dKeyColumn = (dKeyColumn == null) ? "" : dKeyColumn;
            dRaw = (dRaw == null) ? "" : dRaw;
            numKeys = (numKeys == null) ? "0" : numKeys;

            // Every key is always present in the row, holding a value or its default and never
            // null.
            DictionaryData rowDD = new DictionaryData();
            rowDD.put("mn", metricName);
            rowDD.put("mc", metricColumn);
            rowDD.put("ml", metricLabel);
            rowDD.put("mt", metricType);
            rowDD.put("kc", keyColumn);
            rowDD.put("kv", keyValue);
            rowDD.put("cn", collName);
            rowDD.put("eo", enOrDis);
            rowDD.put("mg", metricGroup);
            rowDD.put("tg", targetGuid);
            rowDD.put("co", opSign);
            rowDD.put("ov", condition);
            rowDD.put("wt", wtVal);
            rowDD.put("ct", ctVal);
            rowDD.put("no", numOccurences);
            rowDD.put("fj", flipJust);
            rowDD.put("sv", svType);
            rowDD.put("ic", isColl);
            rowDD.put("hc", hasCol);
            rowDD.put("ds", dSrc);
            rowDD.put("dkc", dKeyColumn);
            rowDD.put("dr", dRaw);
            rowDD.put("nk", numKeys);

            items.addItem(rowDD);
        }
        
        // The new list replaces any earlier "row" list in full. The definitions map and other
        // entries of dd stay as they were.
        dd.put("row", items);
        setCachedObject(bc, cacheName, dd, Long.MAX_VALUE);
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToCache(): OUT");
        }
        return;
    }
    
    /**
     * Saves the cached thresholds through emd_mntr_baseline.save_thresholds and, when permitted,
     * copies them to a destination target through mgmt_target_update.update_metric_thresholds.
     * When a metric group comes back, it also saves them to the emd. It commits only if every step
     * succeeded. Returns null on success or when nothing is cached; otherwise it returns the
     * caught exception instead of throwing it.
     */
    private static Exception saveThresholdsDataToBackEnd(BajaContext bc, Page cp,
                                                  PageEvent pe) {
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToBackEnd(): IN");
        }

        HttpServletRequest request = bc.getServletRequest() ;
        HttpSession session = request.getSession();
        ServletContext sc = (ServletContext)bc.getService(ServletContext.class, null);
        ResourceBundle rb = NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        
        // Nothing cached means no database work, and the result looks the same as a success.
        Object[][] alertData = getThresholdsFromCache(bc, cp , pe);
        if (alertData == null) {
            // return if no data
            return null;
        }
        String target = cp.getProperty("target");
        String type = cp.getProperty("type");
        if ((target == null) || (type == null)) {
            return new RuntimeException("insufficient data for save baseline ...");
        }
        
        // call database to save data from cache to backend(db).
        Exception error = null;
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        ConnectionService conSvc = 
            (ConnectionService)ServiceUtil.getService(bc, ConnectionService.class.getName());
        // committed becomes true only after the commit. The finally block rolls back whenever it
        // is false, so any exception, including those rethrown on purpose below, undoes both
        // procedure calls.
        boolean committed = false;
        String metGroup = "";
        // emd failures are caught into these fields rather than propagated, so the code below can
        // decide, with the connection still open, whether to commit.
        SetCollectionException[] scException = null;
        CommException emdCommException = null;
        NoSuchTargetException ntException = null;
        SAXException saxException = null;
        SQLException sqlException = null;
        try {
            metGroup = "";
            conn = (OracleConnection)conSvc.getConnection(bc.getServletRequest());
            
            // Parameters: 1 target, 2 type, 3 threshold array, 4 returned metric group, 5 returned
            // copy permission.
            stmt = 
                    (OracleCallableStatement)conn.prepareCall("begin emd_mntr_baseline.save_thresholds(?,?,?,?,?); end; ");

            stmt.clearParameters();

            stmt.setString(1, target);
            stmt.setString(2, type);

            // Each inner Object[] of alertData becomes one element of MGMT_METRIC_THR_OBJ_ARRAY,
            // so its values must match the element type's attributes in number and order.
            ArrayDescriptor arrDesc = 
                ArrayDescriptor.createDescriptor("MGMT_METRIC_THR_OBJ_ARRAY", 
                                                 conn);
            ARRAY thrDefs = new ARRAY(arrDesc, conn, alertData);
            stmt.setARRAY(3, thrDefs);

            stmt.registerOutParameter(4, OracleTypes.VARCHAR);
            stmt.registerOutParameter(5, OracleTypes.NUMBER);
            stmt.execute();
            
            metGroup = stmt.getString(4);
            // Only exactly 1 grants the copy. Any other number skips it, including SQL NULL, which
            // getInt reads as 0.
            boolean hasPrivForCopy = (stmt.getInt(5) == 1);
            
            if (hasPrivForCopy) { // if we have priv for copying thresholds from source to destination ...
                // This runs on the same connection and transaction, so the copy is committed or
                // rolled back together with the first call.
                stmt.close();
                stmt = 
                        (OracleCallableStatement)conn.prepareCall("begin mgmt_target_update.update_metric_thresholds(?,?,?,?,?); end; ");
                
                String destTarget = target;
                String destType = type;
                
                // use the destination target selected on the copy thresholds page, if any
                String cacheName = getCopyThresholdsPageCacheName(target, type);
                HashMap cacheMap = (HashMap)getCachedObject(bc, cacheName);
                if (cacheMap != null) {
                    String selectedTarget = (String)cacheMap.get("selectedTarget");
                    if ((selectedTarget != null) && (selectedTarget.trim().length() > 0)) {
                        destTarget = selectedTarget;
                    }
                }
                
                // reset copy thresholds page cache values
                resetCachedObject(bc, cacheName);
                
                // now, actually save the thr data to the database ...
                stmt.clearParameters();

                stmt.setString(1, target);
                stmt.setString(2, type);
                stmt.setString(3, destTarget);
                stmt.setString(4, destType);
                // The same array sent to save_thresholds is passed here unchanged.
                stmt.setARRAY(5, thrDefs);
                stmt.execute();
            }
            
            // The emd save runs only when a non-empty metric group came back; otherwise the
            // database changes are committed without it. It runs before the commit, so its failure
            // can still roll the database back.
            if ((metGroup != null) && (metGroup.length() > 0)) {
                // save to emd database thru emd sdk code.
                try {
                    scException = 
                            saveThresholdsDataToEmd(sc, request, session, target, type, 
                                                    alertData);
                } catch (CommException cme) {
                    emdCommException = cme;
                } catch (NoSuchTargetException nste) {
                    ntException = nste;
                } catch (SAXException saxe) {
                    saxException = saxe;
                } catch (SQLException se) {
                    sqlException = se;
                }
            }
            // At most one of these can be set, since they all come from the one call above. An
            // empty SetCollectionException array counts as success.
            if (((scException != null && scException.length != 0) || emdCommException != null || ntException != null ||
                saxException != null || sqlException != null)) {
                // saving to the emd failed, so roll back the DB change.
                committed = false;
                if ((scException != null) && (scException.length > 0)) {
                    String errMsg = "";
                    String errItemNames = "";
                    int errLen = 0;
                    errLen = scException.length;
                    if (m_log.isDebugEnabled()) 
                        m_log.debug("scException.length: " + scException.length);
                    // Item names are joined by single spaces with no trailing space; for example,
                    // failures on A, B and C give "A B C".
                    for (int i = 0; i < errLen; i++) {
                        errItemNames += scException[i].getItemName();
                        if (i < (errLen - 1)) {
                            errItemNames += " ";
                        }
                        if (m_log.isDebugEnabled()) 
                            m_log.debug(i + ": " + "errMsg: " + 
                                        scException[i].getMessage() + 
                                        ", item name: " + 
                                        scException[i].getItemName());
                    }
                    // The thrown message is the fixed localized text. Per-item messages only reach
                    // the debug log.
                    errMsg = rb.getString("EDIT_THRESHOLDS_EMD_SC_EX_ERR_MSG");

                    if (m_log.isDebugEnabled()) 
                        m_log.debug("set collection occurred: " + "errMsg: " + 
                                    errMsg + ", item names: " + 
                                    errItemNames);

                    // the collection names are reported as the affected items.
                    throw new SetCollectionException(errItemNames, errMsg);
                } else if (emdCommException != null) {
                    throw emdCommException;
                } else if (ntException != null) {
                    throw ntException;
                } else if (saxException != null) {
                    throw saxException;
                } else if (sqlException != null) {
                    throw sqlException;
                }
            } else {
                // commit the changes
                conn.commit();
                committed = true;
            }
        } catch (Exception e) {
            error = e;
            m_log.error(e.getMessage(), e);
            // fall through to finally to close db resources, if necessary.
        } finally {
            if (!committed) {
                if (m_log.isDebugEnabled()) {
                    m_log.debug("exception occurred while saving the thresholds data and so not committing ...");
                }
                JDBCUtil.forceTransactionRollback(conn);
            }
            JDBCUtil.close(conn, stmt);

        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.saveThresholdsDataToBackEnd(): OUT");
        }

        return error;
    }

    /**
     * Compares the source target with the target chosen in "tgtChoice" through
     * emd_mntr_baseline.get_src_dest_tgt_diff_met. It fills dd with three label lists:
     * sourceMetricList, destMetricList and commonMetricList. Errors are returned rather than
     * thrown, except for missing inputs. If an error occurs partway, dd keeps the lists already
     * stored.
     */
    private static Exception getSourceDestTgtDiffMetrics(BajaContext bc , 
                                                 Page cp, 
                                                 PageEvent pe,
                                                 Object[][] alertData, 
                                                 DictionaryData dd) {
        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.getSourceDestTgtDiffMetrics(): IN");
        }
        // call database to get source vs target diff metrics and return it in a java object
        HttpServletRequest request = bc.getServletRequest() ;
        NLSUtil.getBundle(MntrResourceBundle.class.getName(), request);

        String target = cp.getProperty("target");
        String type = cp.getProperty("type");
        String copyMode = cp.getProperty("copyMode");
        String destTarget = pe.getParameter("tgtChoice");
        // Thresholds are compared and copied only between targets of the same type.
        String destType = type;
        if ((target == null) || (type == null) || (destTarget == null)) {
            // source and destination are both needed to copy thresholds
            throw new RuntimeException("insufficient data for copy thresholds ...");
        }
        Exception error = null;
        OracleConnection conn = null;
        OracleCallableStatement stmt = null;
        ConnectionService conSvc = 
            (ConnectionService)ServiceUtil.getService(bc, ConnectionService.class.getName());
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;
        GenDataObjectList srcMetricList = new GenDataObjectList(false);
        GenDataObjectList destMetricList = new GenDataObjectList(false);
        GenDataObjectList commonMetricList = new GenDataObjectList(false);
        try {
            conn = (OracleConnection)conSvc.getConnection(bc.getServletRequest());
            
            // Parameters 1 to 5 are source, destination and copy mode, 6 is the threshold array,
            // and 7 to 9 are cursors read in order as source, destination and common metrics.
            stmt = 
                    (OracleCallableStatement)conn.prepareCall("begin emd_mntr_baseline.get_src_dest_tgt_diff_met(?,?,?,?,?,?,?,?,?); end; ");
            stmt.clearParameters();
            stmt.setString(1, target);
            stmt.setString(2, type);
            stmt.setString(3, destTarget);
            stmt.setString(4, destType);
            stmt.setString(5, copyMode);

            ArrayDescriptor arrDesc = 
                ArrayDescriptor.createDescriptor("MGMT_METRIC_THR_OBJ_ARRAY", 
                                                 conn);
            ARRAY thrDefs = new ARRAY(arrDesc, conn, alertData);
            stmt.setARRAY(6, thrDefs);

            stmt.registerOutParameter(7, OracleTypes.CURSOR);
            stmt.registerOutParameter(8, OracleTypes.CURSOR);
            stmt.registerOutParameter(9, OracleTypes.CURSOR);
            stmt.execute();

            // source metrics ...
            rs1 = (ResultSet)stmt.getCursor(7);
            // A null cursor is treated as empty, and the empty list is still stored in dd.
            while ((rs1 != null) && rs1.next()) {
                DictionaryData rowObj = new DictionaryData();
                
                // do not show UDM metrics in the diff metrics ...
                if (isUDMMetric(rs1.getString(rs1.findColumn("metric_name")), 
                                (rs1.getString(rs1.findColumn("metric_column"))))) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("udm metric found, so continuing ...");
                    }
                    continue;
                }
                // metric_name and metric_col hold the label columns. The metric_name and
                // metric_column columns are read only for the UDM check above.
                String metric_name = 
                    rs1.getString(rs1.findColumn("metric_label"));
                String metric_col = 
                    rs1.getString(rs1.findColumn("column_label"));
                String key_value = 
                    rs1.getString(rs1.findColumn("key_value"));
                int num_keys = 
                    rs1.getInt(rs1.findColumn("num_keys"));
                // retrieve the keyparts for those keyvalues that are made up of multiple
                // keyparts separated by |.
                String[] keyParts = new String[5];
                // Columns key_part1_value through key_part5_value are always read, so every cursor
                // must have all five. A null part becomes "".
                for (int i = 0; i < 5; i++) {
                    keyParts[i] = 
                            rs1.getString(rs1.findColumn("key_part" + (i + 1) + 
                                                         "_value"));
                    if (keyParts[i] == null) {
                        keyParts[i] = "";
                    }
                }
                String metric_guid = 
                    rs1.getString(rs1.findColumn("metric_guid"));
                String metric_label_nlsid = 
                    rs1.getString(rs1.findColumn("metric_label_nlsid"));
                String column_label_nlsid = 
                    rs1.getString(rs1.findColumn("column_label_nlsid"));
                String translatedMetricName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_name, 
                                                       metric_label_nlsid);
                String translatedColumnName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_col, 
                                                       column_label_nlsid);
                translatedMetricName = 
                        (translatedMetricName == null) ? "" : translatedMetricName;
                translatedColumnName = 
                        (translatedColumnName == null) ? "" : translatedColumnName;
                key_value = (key_value == null) ? "" : key_value;
                metric_guid = 
                        (metric_guid == null) ? "" : metric_guid;
                // The raw key value is replaced by its display label built from num_keys and the
                // parts. key_value is already non-null here.
                key_value = 
                        getLabelForKeyValue(num_keys, key_value, keyParts);
                // The shown label is the translated column label and the key label joined by one
                // space; for example, "Usage" and "disk1" give "Usage disk1". An empty key label
                // leaves a trailing space.
                String metDisp = 
                    translatedColumnName + " " + key_value;
                rowObj.put("metricLabel", metDisp);
                srcMetricList.addItem(rowObj);
            }
            dd.put("sourceMetricList", srcMetricList);

            // destination metrics ...
            rs2 = (ResultSet)stmt.getCursor(8);
            // Same per-row handling as the source list, including skipping UDM metrics.
            while ((rs2 != null) && rs2.next()) {
                // do not show UDM metrics in the diff metrics ...
                DictionaryData rowObj = new DictionaryData();
                if (isUDMMetric(rs2.getString(rs2.findColumn("metric_name")), 
                                (rs2.getString(rs2.findColumn("metric_column"))))) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("udm metric found, so continuing ...");
                    }
                    continue;
                }
                String metric_name = 
                    rs2.getString(rs2.findColumn("metric_label"));
                String metric_col = 
                    rs2.getString(rs2.findColumn("column_label"));
                String key_value = 
                    rs2.getString(rs2.findColumn("key_value"));
                int num_keys = 
                    rs2.getInt(rs2.findColumn("num_keys"));
                // retrieve the keyparts for those keyvalues that are made up of multiple
                // keyparts separated by |.
                String[] keyParts = new String[5];
                for (int i = 0; i < 5; i++) {
                    keyParts[i] = 
                            rs2.getString(rs2.findColumn("key_part" + (i + 1) + 
                                                         "_value"));
                    if (keyParts[i] == null) {
                        keyParts[i] = "";
                    }
                }
                String metric_guid = 
                    rs2.getString(rs2.findColumn("metric_guid"));
                String metric_label_nlsid = 
                    rs2.getString(rs2.findColumn("metric_label_nlsid"));
                String column_label_nlsid = 
                    rs2.getString(rs2.findColumn("column_label_nlsid"));
                String translatedMetricName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_name, 
                                                       metric_label_nlsid);
                String translatedColumnName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_col, 
                                                       column_label_nlsid);
                translatedMetricName = 
                        (translatedMetricName == null) ? "" : translatedMetricName;
                translatedColumnName = 
                        (translatedColumnName == null) ? "" : translatedColumnName;
                key_value = (key_value == null) ? "" : key_value;
                metric_guid = 
                        (metric_guid == null) ? "" : metric_guid;
                key_value = 
                        getLabelForKeyValue(num_keys, key_value, keyParts);
                String metDisp = 
                    translatedColumnName + " " + key_value;
                rowObj.put("metricLabel", metDisp);
                destMetricList.addItem(rowObj);
            }
            dd.put("destMetricList", destMetricList);

            // common metrics ...
            rs3 = (ResultSet)stmt.getCursor(9);
            // Same per-row handling as the source list, including skipping UDM metrics.
            while ((rs3 != null) && rs3.next()) {
                // do not show UDM metrics in the diff metrics ...
                DictionaryData rowObj = new DictionaryData();
                if (isUDMMetric(rs3.getString(rs3.findColumn("metric_name")), 
                                (rs3.getString(rs3.findColumn("metric_column"))))) {
                    if (m_log.isDebugEnabled()) {
                        m_log.debug("udm metric found, so continuing ...");
                    }
                    continue;
                }
                String metric_name = 
                    rs3.getString(rs3.findColumn("metric_label"));
                String metric_col = 
                    rs3.getString(rs3.findColumn("column_label"));
                String key_value = 
                    rs3.getString(rs3.findColumn("key_value"));
                int num_keys = 
                    rs3.getInt(rs3.findColumn("num_keys"));
                // retrieve the keyparts for those keyvalues that are made up of multiple
                // keyparts separated by |.
                String[] keyParts = new String[5];
                for (int i = 0; i < 5; i++) {
                    keyParts[i] = 
                            rs3.getString(rs3.findColumn("key_part" + (i + 1) + 
                                                         "_value"));
                    if (keyParts[i] == null) {
                        keyParts[i] = "";
                    }
                }
                String metric_guid = 
                    rs3.getString(rs3.findColumn("metric_guid"));
                String metric_label_nlsid = 
                    rs3.getString(rs3.findColumn("metric_label_nlsid"));
                String column_label_nlsid = 
                    rs3.getString(rs3.findColumn("column_label_nlsid"));
                String translatedMetricName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_name, 
                                                       metric_label_nlsid);
                String translatedColumnName = 
                    TargetMetricUtil.getLocalizedLabel(request, type, 
                                                       metric_col, 
                                                       column_label_nlsid);
                translatedMetricName = 
                        (translatedMetricName == null) ? "" : translatedMetricName;
                translatedColumnName = 
                        (translatedColumnName == null) ? "" : translatedColumnName;
                key_value = (key_value == null) ? "" : key_value;
                metric_guid = 
                        (metric_guid == null) ? "" : metric_guid;
                key_value = 
                        getLabelForKeyValue(num_keys, key_value, keyParts);
                String metDisp = 
                    translatedColumnName + " " + key_value;
                rowObj.put("metricLabel", metDisp);
                commonMetricList.addItem(rowObj);
            }
            dd.put("commonMetricList", commonMetricList);
        } catch (Exception e) {
            error = e;
            m_log.error(e.getMessage(), e);
            // fall through to finally to close db resources, if necessary.
        } finally {
            JDBCUtil.close(conn, stmt);
            JDBCUtil.close(rs1);
            JDBCUtil.close(rs2);
            JDBCUtil.close(rs3);
        }

        if (m_log.isDebugEnabled()) {
            m_log.debug("MetricThresholdsDataObject.getSourceDestTgtDiffMetrics(): OUT");
        }

        return error;
    }



  /**
   * Positions 17 to 21 of the 22-slot threshold row hold key parts 1 to 5, in that order.
   */
//  public static final int[]       METRIC_THR_DATA_OBJ_KEY_PART_IDX =
//  {
//     17, 18, 19, 20, 21
//  };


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





// Manages metric threshold data: copying thresholds from the repository into cached
// structures, regrouping threshold rows together with the response status row, and
// saving threshold rows back to the target collection.

	//array of indexes for position of key part values in thresholds data object
//	public static final int[]	METRIC_THR_DATA_OBJ_KEY_PART_IDX = {17,18,19,20,21};

	

	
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
							
							groupedMetricObjStore.addElement(respStatusMetricThrData);
										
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

	
//	static Class class$oracle$sysman$resources$MntrResourceBundle;

	static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;



/**
 * Turns posted edit-key-column table rows into cached row lists when a filter is added or removed.
 */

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





  /**
   * Saves the rows of the edit key column table, read from the page event,
   * to the cache when the filters are rearranged.
   */
  private static void saveEditKeyColumnDataToCacheForRearrangeFilters(
      BajaContext context,
      Page page,
      PageEvent event)
  {
    GenDataObjectList rows = new GenDataObjectList(false);

    DictionaryData rootDD = new DictionaryData();
    DictionaryData initialData = null;

    //Gets the flattened dataset out the event
    PageEventFlattenedDataSet flatDataSet =
        new PageEventFlattenedDataSet(event, "editKeyColumnTable");
    // An empty table returns early and leaves whatever is already cached under this page's key
    // unchanged.
    if (flatDataSet == null || flatDataSet.getLength() == 0)
    {
      return;
    }
    
    int rowsLen = flatDataSet.getLength();
    String cacheKey = getEditKeyColumnPageCacheName(page);
    
    //We have to flatten it out
    for (int index = 0; index < rowsLen; index++)
    {
      DictionaryData dd = null;
      
      //We have to create a single row and add it to the DataObjectList
      String mn = event.getParameter("editKeyColumnTable:mn:" + index);
      String mc = event.getParameter("editKeyColumnTable:mc:" + index);
      String ml = event.getParameter("editKeyColumnTable:ml:" + index);
      String metricLabelVal = event.getParameter("editKeyColumnTable:metricLabelVal:" + index);
      String mt = event.getParameter("editKeyColumnTable:mt:" + index);
      String kc = event.getParameter("editKeyColumnTable:kc:" + index);
      String kv = event.getParameter("editKeyColumnTable:kv:" + index);
      String cn = event.getParameter("editKeyColumnTable:cn:" + index);
      String eo = event.getParameter("editKeyColumnTable:eo:" + index);
      String mg = event.getParameter("editKeyColumnTable:mg:" + index);
      String tg = event.getParameter("editKeyColumnTable:tg:" + index);
      String co = event.getParameter("editKeyColumnTable:co:" + index);
      String ov = event.getParameter("editKeyColumnTable:ov:" + index);
      String wt = event.getParameter("editKeyColumnTable:wt:" + index);
      String ct = event.getParameter("editKeyColumnTable:ct:" + index);
      String no = event.getParameter("editKeyColumnTable:no:" + index);
      String fj = event.getParameter("editKeyColumnTable:fj:" + index);
      
      String sv = event.getParameter("editKeyColumnTable:sv:" + index);
      String ic = event.getParameter("editKeyColumnTable:ic:" + index);
      
      String hc = event.getParameter("editKeyColumnTable:hc:" + index);
      String ds = event.getParameter("editKeyColumnTable:ds:" + index);
      String dkc = event.getParameter("editKeyColumnTable:dkc:" + index);
      String dr = event.getParameter("editKeyColumnTable:dr:" + index);

      String nk = event.getParameter("editKeyColumnTable:nk:" + index);
      
      if (mn == null)
      {
        mn = "";
      }
      if (mc == null)
      {
        mc = "";
      }
      if (ml == null)
      {
        ml = "";
      }
      if (metricLabelVal == null)
      {
        metricLabelVal = "";
      }
      // Missing values default to "" except mt ("0"), no ("1") and nk ("1").
      if (mt == null)
      {
        mt = "0";
      }
      if (kc == null)
      {
        kc = "";
      }
      if (kv == null)
      {
        kv = "";
      }
      if (cn == null)
      {
        cn = "";
      }
      if (eo == null)
      {
        eo = "";
      }
      if (mg == null)
      {
        mg = "";
      }
      if (tg == null)
      {
        tg = "";
      }
      if (co == null)
      {
        co = "";
      }
      if (ov == null)
      {
        ov = "";
      }
      if (wt == null)
      {
        wt = "";
      }
      if (ct == null)
      {
        ct = "";
      }
      if (no == null)
      {
          no = "1";
      }
      if (fj == null)
      {
        fj = "";
      }
      if (sv == null)
      {
        sv= "";
      }
      if (ic == null)
      {
        ic= "";
      }
      if (hc == null)
      {
        hc= "";
      }
      if (ds == null)
      {
        ds= "";
      }
      if (dkc == null)
      {
        dkc= "";
      }
      if (dr == null)
      {
        dr= "";
      }
      if (nk == null)
      {
        nk = "1";
      }
      
      // A non-numeric nk counts as a single key for deriving the key value, but the raw nk text is
      // still stored. For example, nk "abc" gives numberOfKeys 1 and stores "abc".
      int numberOfKeys = 1;
      try
      {
        numberOfKeys = Integer.parseInt(nk);
      }
      catch (Exception e)
      {
        numberOfKeys = 1;
      }      
      //Template row, built from the first row, used when no row has a key value
      if (initialData == null)
      {
        initialData = new DictionaryData();
        initialData.put("mn", mn);
        initialData.put("mc", mc);
        initialData.put("ml", "");
        initialData.put("metricLabelVal", "");
        initialData.put("mt", mt);
        initialData.put("kc", kc);
        initialData.put("kv", "");
        initialData.put("cn", cn);
        initialData.put("eo", eo);
        initialData.put("mg", mg);
        initialData.put("tg", tg);
        initialData.put("co", co);
        initialData.put("ov", ov);
        initialData.put("wt", "");
        initialData.put("ct", "");
        initialData.put("no", no);
        
        initialData.put("fj", "");
        
        initialData.put("sv", "true");
        initialData.put("ic", "true");
        initialData.put("hc", "true");
        initialData.put("ds", "true");
        
        initialData.put("dkc", "false");
        initialData.put("dr", "false");
        
        initialData.put("isTextInput", "true");
        initialData.put("nk", nk);
      }


      // Rows with neither a key value nor a typed label are dropped, so blank rows from the table
      // never reach the cache.
      if (kv.trim().length() == 0 && metricLabelVal.trim().length() == 0)
      {
        continue;
      }
      
      // A label was typed but no key value is set. For a composite key (more than one key column)
      // the key value is derived from the label with ";" as the separator. For a single key the
      // label itself becomes the key value.
      if (kv.trim().length() == 0 && metricLabelVal.trim().length() > 0)
      {
        if (numberOfKeys > 1)
        {
          if (kv.trim().length() == 0)
          {
            kv = getCompKeyGuid(metricLabelVal, numberOfKeys, ";");
          }
          ml = metricLabelVal;
        }
        else
        {
          ml = metricLabelVal;
          kv = metricLabelVal;
        }
      }
      
      dd = new DictionaryData();
      dd.put("mn", mn);
      dd.put("mc", mc);
      dd.put("ml", ml);
      dd.put("metricLabelVal", metricLabelVal);
      dd.put("mt", mt);
      dd.put("kc", kc);
      dd.put("kv", kv);
      dd.put("cn", cn);
      dd.put("eo", eo);
      dd.put("mg", mg);
      dd.put("tg", tg);
      dd.put("co", co);
      dd.put("ov", ov);
      dd.put("wt", wt);
      dd.put("ct", ct);
      dd.put("no", no);
      dd.put("fj", fj);
      dd.put("sv", sv);
      dd.put("ic", ic);
      dd.put("hc", hc);
      dd.put("ds", ds);
      dd.put("dkc", dkc);
      dd.put("dr", dr);
      // Rows taken from the request are marked as not text input, unlike the template row.
      dd.put("isTextInput", "false");
      dd.put("nk", nk);
      rows.addItem(dd);
    }
    // Every row was dropped, so the template row is cached so the table still offers one row to
    // type into. It is never null here, because the loop ran at least once.
    if (rows.getLength() == 0)
    {
      rows.addItem(initialData);
    }
    rootDD.put("row", rows);

    // Makes sure we take the indices from the request parameters and
    //add it in
    String beginIndex = event.getParameter("beginIndex");
    String endIndex = event.getParameter("endIndex");
    // Paging bounds are copied only when the request carries them, so absent bounds are left out
    // of the cached data.
    if (beginIndex != null)
    {
      rootDD.put("beginIndex", beginIndex);
    }
    if (endIndex != null)
    {
      rootDD.put("endIndex", endIndex);
    }

    setCachedObject(context, cacheKey, rootDD, Long.MAX_VALUE);
  }




/**
 * Rewrites cached threshold and key column rows held in the page cache. All work is done in static
 * methods.
 */
	/**
	 * This is filled on first use by the lookups below and reused afterwards.
	 */
//	static Class class$oracle$sysman$resources$MntrResourceBundle;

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



// Builds, copies and caches metric threshold rows for the edit thresholds page, and reads
// threshold rows from the page event and from the repository.
  /**
   * Slots 17 to 21 of each 22-slot threshold row hold up to five composite key parts, after the
   * fixed fields in slots 0 to 16. Both row builders below use this table, so it must stay within
   * the 22-slot width.
   */
//  public static final int METRIC_THR_DATA_OBJ_KEY_PART_IDX[]={17, 18, 19, 20, 21};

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


/**
 * Static helpers for the metric thresholds pages: row lookup, counting of submitted dummy rows,
 * key guid building, page destinations, cache loss messages, help topics and debug dumps.
 */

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
	  operator = String.valueOf(condition.getOperator());
	  occurrence = String.valueOf(condition.getOccurrence());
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



	// Function name: getTargetListData
	// Purpose      : Get target pages list of targets that the thresholds can be copied to
	//				: Get the list of targets excluding the current target.
	// Parameters   : page
	// Returns      : Data object for page
	public static DataObject getTargetListData(RenderingContext page, String strUsageId, String strContextId) 
	{
		// The SQL error is kept rather than returned at once, so the column header is still built
		// and only the node switches to errNode.
		SQLException connectException = null;

  	BajaContext  context             = BajaRenderingContext.getBajaContext(page);
  	HttpServletRequest servletRequest = context.getServletRequest();
    HttpSession  session             = context.getServletRequest().getSession();
    Page         pageObject          = BajaRenderingContext.getPage(page);
  	String  targetSearchKey          = "";
  	String  sourceTarget             = null;
    String  targetType               = null;
    DictionaryData    dictionaryData = new DictionaryData();
    GenDataObjectList genDataObjectList = null;
	    
    genDataObjectList = new GenDataObjectList(true);
    DictionaryData returnValue = null;
    
    CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                      "oracle.sysman.emSDK.svc.cache.CacheManager");
	returnValue  = (DictionaryData)cacheService.getCachedObject(session,pageObject.getName());
	
	sourceTarget =   (String)session.getAttribute("target");
	targetType   =   (String)session.getAttribute("type");
		
		String targetEntered = null;
		
	  targetEntered = pageObject.getProperty("targetEntered");
	  // The filter is added only for non-blank text. An empty value, which selectTarget stores
	  // when no name is sent, lists every target of the type.
	  if (targetEntered != null && targetEntered.trim().length() > 0) {
		// the entered text is bound as a parameter of the query
		targetSearchKey = " and target_name like ?";
		dictionaryData.put("targetEntered",targetEntered);
	  }
		
    // A cached list is reused only when no search text is set. A filtered request always queries
    // again, so a search never gets an earlier unfiltered list back.
    if (returnValue != null && targetSearchKey.equals("")) {
	    return returnValue;    
	}
	
	OracleCallableStatement oraCallableStatement = null;
	ResultSet               resultSet            = null;

	ConnectionService connService = (ConnectionService)ServiceUtil.getService(context,
																			  ConnectionService.class.getName());

    try {
		String targetListQuery     = 
					"select target_name from mgmt_targets where target_type=?";

		targetListQuery += targetSearchKey;
		oraCallableStatement = (OracleCallableStatement) 
            (((OracleConnection) connService.
                  getConnection(  context.
                              getServletRequest())))
            .prepareCall(targetListQuery);

		oraCallableStatement.clearParameters();
		oraCallableStatement.setString(1, targetType);
		// Parameter 2 exists only when the filter clause was appended on line 93. The text is
		// wrapped for a contains match, e.g. "db1" binds as "%db1%".
		if (!targetSearchKey.equals("")) {
			oraCallableStatement.setString(2, "%" + targetEntered + "%");
		}
		resultSet = oraCallableStatement.executeQuery();
		while (resultSet.next()) {
		  String tgtName = resultSet.getString(resultSet.findColumn("target_name"));
          ArrayMap arrayMap = new ArrayMap(1,1);
		  // The target whose thresholds are being copied is left out, so it can never be offered
		  // as its own destination.
		  if(!tgtName.equals(sourceTarget))
		  {
		   	arrayMap.put("targetName",tgtName); 
		  	genDataObjectList.addItem(new DictionaryData(arrayMap)); 
		  }
		}
		
	} catch(SQLException excp) {
				connectException = excp;
                m_log.error("SQLException: Unable to get list of targets from repository");
                m_log.error(excp.getMessage(),excp);
	} finally {
        JDBCUtil.close(oraCallableStatement, resultSet);
    }
		
	dictionaryData.put("node", "okNode");
	
	ColumnInfo[] columnInfoArray = new ColumnInfo[1];
	NamedStringComparator comparator = new NamedStringComparator("targetName");
	ResourceBundle rsb = NLSUtil.getBundle( MntrResourceBundle.class.getName(), servletRequest );
	columnInfoArray[0] = new ColumnInfo (rsb.getString("NAME"), comparator, true);

	genDataObjectList.setColumnInfo(columnInfoArray);
	
    String queryParamStr = null;
    String queryStateStr = null;
    String source = null;
	queryParamStr = pageObject.getProperty("value");
    queryStateStr = pageObject.getProperty("state");
    source        = pageObject.getProperty("source");
    // Sort settings from the page properties apply only when they came from the search table;
    // doSort saves them there when nothing was cached yet. Otherwise column 0 is used with flag
    // true.
    if (queryParamStr != null && "targetSearchTable".equals(source)) {
        int queryParamInt = getSortColumn (queryParamStr);
        // flag is the inverse of getSortState. "ascending" gives false; "descending", any other
        // text or null gives true.
        boolean flag = !getSortState (queryStateStr);
        // When no sort state was sent, the one-argument sort is used and flag is ignored.
        if  ( queryStateStr == null || "".equals (queryStateStr.trim ())) // no sort state given: default order
            genDataObjectList.sort(queryParamInt);
        else
            genDataObjectList.sort(queryParamInt, flag);
    } else {
        genDataObjectList.sort(0, true);
    }
	dictionaryData.put("column", genDataObjectList.getColumnData());
	    
	// On a query error the rows are not published, and nothing is cached.
	if (connectException != null) {
        dictionaryData.put("node", "errNode");
    }
    else {
		dictionaryData.put("row", genDataObjectList);
		
		// The result is cached only when it is longer than one block, together with the paging
		// values. A list that fits one block is not cached, so every render queries again and
		// doGoto or doSort find nothing to work on.
		if(genDataObjectList.getMax() > genDataObjectList.getBlockSize()) {
        	dictionaryData.put("blockSize", ""  + genDataObjectList.getBlockSize());
        	dictionaryData.put("minValue", "1");
        	dictionaryData.put("maxValue", "" + genDataObjectList.getMax());
        	// The paging value is 1-based: start 0 is shown as "1".
        	dictionaryData.put("value", "" + (genDataObjectList.getStart() + 1));
		
//			Put object into cache
		cacheService.setCachedObject(session, pageObject.getName(), dictionaryData);
    	}
    }
    return dictionaryData;
  }
  
/**
 * Determines which column is currently sorted
 *
 * @param colID - 0, 1, 2 , 3 ...
 *
 * @return integer value of the column
 */
private static int getSortColumn (String colID) {
	// Any value that is not an integer, including null, falls back to column 0.
	int ret = 0;
    try {
        ret = Integer.parseInt (colID);
    } catch (NumberFormatException e) {
        ret = 0;
    }
	return ret;
}

/**
 * Determines sort order
 *
 * @param orderID = "ascending" or "descending"
 *
 * @return boolean
 */
private static boolean getSortState (String orderID) {

		boolean ascendOrder = false;
		if (orderID == null) {
			return false;
		}

		// Only the exact text "ascending" gives true. Case differences, null and other values give
		// false.
		if ("ascending".equals(orderID)) {
			ascendOrder = true;
		}
		return ascendOrder;
  }
  
//Function name: selectTarget
// Purpose      : Stores the entered target name as the search filter of the target list
// Parameters   : context, page, event
  public static EventResult selectTarget(BajaContext context, Page page, PageEvent event) 
  {
            
    HttpServletRequest  servletRequest          = context.getServletRequest();
    String targetEntered                        = event.getParameter("targetName");
    // An absent field is stored as "", which getTargetListData treats as no filter.
    if (targetEntered == null)
        targetEntered = "";

	page.setProperty("targetEntered",targetEntered);
	
    return new EventResult(page);
  }	

//Function name: doSelect
// Purpose      : Hands the targets checked on the target selection page back to the copy
//              : thresholds page: copyTo adds them to the selected targets table (copying common
//              : thresholds until the user picks otherwise), copyFrom takes the checked target
// Parameters   : context, page, event
  public static EventResult doSelect(BajaContext context, Page page, PageEvent event)
  {
    String target = page.getProperty("target");
    String type = page.getProperty("type");
    String copyMode = page.getProperty("copyMode");
    String pageCacheName = getCopyThresholdsPageCacheName(target, type);
    HashMap hashMap = (HashMap) getCachedObject(context, pageCacheName);
    if (hashMap == null)
      hashMap = new HashMap();
    GenDataObjectList dataList = (GenDataObjectList) hashMap.get("tableDataKey");
    if (dataList == null)
      dataList = new GenDataObjectList(true, 3);
    String tableLength = event.getParameter("targetSearchTable:length");
    int rowCount = (tableLength == null || tableLength.trim().length() == 0) ? 0 : Integer.parseInt(tableLength);
    for (int row = 0; row < rowCount; row++)
    {
      String selected = event.getParameter("targetSearchTable:selected:" + row);
      String name = event.getParameter("targetSearchTable:targetName:" + row);
      if (selected == null || selected.trim().length() == 0 || name == null)
        continue;
      if (copyMode.equals("copyFrom"))
        hashMap.put("selectedTarget", name);
      boolean listed = false;
      for (int i = 0; i < dataList.getMax(); i++)
        listed |= name.equals(((DictionaryData) dataList.getActualItem(i)).selectValue(null, "targetName"));
      if (copyMode.equals("copyTo") && !listed)
      {
        DictionaryData item = new DictionaryData();
        item.put("targetName", name);
        item.put("selected", "false");
        item.put("selectCopyCommon", Boolean.TRUE);
        item.put("selectCopyAll", Boolean.FALSE);
        dataList.addItem(item);
      }
    }
    if (copyMode.equals("copyTo"))
      hashMap.put("tableDataKey", dataList);
    setCachedObject(context, pageCacheName, hashMap, Long.MAX_VALUE);

    Page nextPage = new Page("monitoring/copyMetricThresholds");
    nextPage.setProperty("target", target);
    nextPage.setProperty("type", type);
    nextPage.setProperty("copyMode", copyMode);
    // addTargets passes "copyAll" or, for the common thresholds, "singleTargetCopy"
    nextPage.setProperty("selectCopyOption", "copyAll".equals(page.getProperty("selectCopyOption")) ? "copyAll" : "copyCommon");
    return doLoad(context, nextPage, event);
  }

//Function name: doGoto
// Purpose      : Moves the cached target list to the requested row range
// Parameters   : context, page, event
  public static EventResult doGoto(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    // The parse is outside the try, so a missing or non-numeric value is thrown to the caller
    // instead of being logged below.
    int startRow = Integer.parseInt(event.getParameter("value"));
    try {
        CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                          "oracle.sysman.emSDK.svc.cache.CacheManager");
        String pageName = page.getName();
        DictionaryData cachedData = (DictionaryData) cacheService.getCachedObject(context.getServletRequest()
                                                                                  .getSession(), pageName);
        if (cachedData != null) {
            GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.selectValue(null, "row");
            // startRow is 1-based as shown to the user, e.g. 11 moves the start to index 10.
            // Values of 0 or less leave the list unchanged.
            if (genDataObjectList != null && startRow > 0) {
                genDataObjectList.setStart(startRow - 1);
                cachedData.put("blockSize", "" + genDataObjectList.getBlockSize());
                cachedData.put("minValue", "1");
                cachedData.put("maxValue", "" + genDataObjectList.getMax());
                cachedData.put("value", "" + (genDataObjectList.getStart() + 1));
            }
        }
    } catch (Throwable excp) {
        m_log.error(excp.getMessage(), excp);
    }
    return new EventResult(page);
  }

//Function name: doGoto1
// Purpose      : Keeps the selections of the selected targets table and moves it to the
//              : requested row range, or shows all rows
// Parameters   : context, page, event
  public static EventResult doGoto1(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    HttpServletRequest servletRequest = context.getServletRequest();
    int startRow = 0;
    String rangeValue = event.getParameter("value");
    boolean showAll = false;
    // "all" turns off block paging. Any other non-numeric value gives startRow 0, which changes no
    // range.
    if (rangeValue != null && rangeValue.equals("all")) {
        showAll = true;
    } else {
        try {
            startRow = Integer.parseInt(rangeValue);
        } catch (NumberFormatException e) {
            startRow = 0;
        }
    }
    CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                      "oracle.sysman.emSDK.svc.cache.CacheManager");
    context.getServletRequest().getSession();
    HashMap cachedData = (HashMap) getCachedObject(context,
        getCopyThresholdsPageCacheName(page.getProperty("target"), page.getProperty("type")));
    if (cachedData != null) {
        GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.get("tableDataKey");
        if (genDataObjectList != null) {
            String tableLength = servletRequest.getParameter("selectedTargetsTable:length");
            // selectedIndex is not reset per row. Once the selected radio value has been read,
            // only the row equal to it is marked selected.
            int selectedIndex = -1;
            if (tableLength != null && tableLength.trim().length() > 0) {
                int rowCount = Integer.parseInt(tableLength);
                for (int row = 0; row < rowCount; row++) {
                    String selected = servletRequest.getParameter("selectedTargetsTable:selected:" + row);
                    String copyOption = event.getParameter("selectedTargetsTable:copyOptionRadioButton:" + row);
                    DictionaryData item = (DictionaryData) genDataObjectList.getItem(row);
                    // Each row is cleared first so that earlier selections do not stay set.
                    item.updateValue(null, "selected", "false");
                    if (selected != null && selected.trim().length() > 0) {
                        selectedIndex = Integer.parseInt(selected);
                    }
                    if (selectedIndex == row) {
                        item.updateValue(null, "selected", "true");
                    }
                    // "0" means copy common thresholds and "1" means copy all. Any other value
                    // leaves both flags as they were.
                    if (copyOption.equals("0")) {
                        item.updateValue(null, "selectCopyCommon", new Boolean("true"));
                        item.updateValue(null, "selectCopyAll", new Boolean("false"));
                    } else if (copyOption.equals("1")) {
                        item.updateValue(null, "selectCopyCommon", new Boolean("false"));
                        item.updateValue(null, "selectCopyAll", new Boolean("true"));
                    }
                    genDataObjectList.setItem(item, row + genDataObjectList.getStart());
                }
            }
            // Selections are written back before the range is moved, so they are kept when the
            // user changes block.
            cachedData.put("tableDataKey", genDataObjectList);
            if (startRow > 0) {
                genDataObjectList.setStart(startRow - 1);
                genDataObjectList.setPieceMeal(true);
                cachedData.put("blockSize", genDataObjectList.getBlockSize() + "");
                cachedData.put("minValue", "1");
                cachedData.put("maxValue", genDataObjectList.getMax() + "");
                cachedData.put("value", (genDataObjectList.getStart() + 1) + "");
            } else if (showAll) {
                // Show-all resets the start to 0 and disables block paging.
                genDataObjectList.setStart(0);
                genDataObjectList.setPieceMeal(false);
            }
        }
    }
    return new EventResult(page);
  }

//Function name: doSort
// Purpose      : Sorts the cached target list, or keeps the sort request in the page
//              : properties when nothing is cached yet
// Parameters   : context, page, event
  public static EventResult doSort(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    CacheManager cacheService = (CacheManager) ServiceUtil.getService(context,
                                                                      "oracle.sysman.emSDK.svc.cache.CacheManager");
    HttpSession session = context.getServletRequest().getSession();
    String queryParamStr = event.getParameter("value");
    String queryStateStr = event.getParameter("state");
    String source        = event.getParameter("source");
    DictionaryData cachedData = (DictionaryData) cacheService.getCachedObject(session, page.getName());
    if (cachedData != null) {
        int queryParamInt = getSortColumn(queryParamStr);
        boolean flag = !getSortState(queryStateStr);
        GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.selectValue(null, "row");
        if (queryStateStr != null && !"".equals(queryStateStr.trim()))
            genDataObjectList.sort(queryParamInt, flag);
        else
            genDataObjectList.sort(queryParamInt);
        // After a re-sort the view goes back to the first row, and "value" is reset to "1" to
        // match.
        genDataObjectList.setStart(0);
        cachedData.put("value", "" + (genDataObjectList.getStart() + 1));
        cachedData.put("column", genDataObjectList.getColumnData());
    } else {
        // Nothing is cached yet, so the request is saved in the page properties. getTargetListData
        // applies it on the next build only when source is "targetSearchTable".
        page.setProperty("value", queryParamStr);
        page.setProperty("state", queryStateStr);
        page.setProperty("source", source);
    }
    return new EventResult(page);
  }

//Function name: doSort1
// Purpose      : Keeps the selections of the selected targets table, sorts it and reloads the page
// Parameters   : context, page, event
  public static EventResult doSort1(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    String target        = page.getProperty("target");
    String targetType    = page.getProperty("type");
    String queryParamStr = event.getParameter("value");
    String queryStateStr = event.getParameter("state");
    HashMap cachedData = (HashMap) getCachedObject(context, getCopyThresholdsPageCacheName(target, targetType));
    if (cachedData != null) {
        GenDataObjectList genDataObjectList = (GenDataObjectList) cachedData.get("tableDataKey");
        String tableLength = event.getParameter("selectedTargetsTable:length");
        if (tableLength != null && tableLength.trim().length() > 0) {
            int rowCount = Integer.parseInt(tableLength);
            // Selections and copy options are read before sorting, so they follow their items to
            // the new positions.
            for (int row = 0; row < rowCount; row++) {
                String selected = event.getParameter("selectedTargetsTable:selected:" + row);
                String copyOption = event.getParameter("selectedTargetsTable:copyOptionRadioButton:" + row);
                DictionaryData item = (DictionaryData) genDataObjectList.getItem(row);
                item.updateValue(null, "selected", "false");
                if (selected != null && selected.trim().length() > 0) {
                    if (Integer.parseInt(selected) == row) {
                        item.updateValue(null, "selected", "true");
                    } else {
                        item.updateValue(null, "selected", "false");
                    }
                } else {
                    item.updateValue(null, "selected", "false");
                }
                if (copyOption.equals("0")) {
                    item.updateValue(null, "selectCopyCommon", new Boolean("true"));
                    item.updateValue(null, "selectCopyAll", new Boolean("false"));
                } else if (copyOption.equals("1")) {
                    item.updateValue(null, "selectCopyCommon", new Boolean("false"));
                    item.updateValue(null, "selectCopyAll", new Boolean("true"));
                }
            }
        }
        int queryParamInt = getSortColumn(queryParamStr);
        boolean flag = !getSortState(queryStateStr);
        if (queryStateStr != null && !"".equals(queryStateStr.trim()))
            genDataObjectList.sort(queryParamInt, flag);
        else
            genDataObjectList.sort(queryParamInt);
        genDataObjectList.setStart(0);
        // Paging values are refreshed only when the list spans more than one block, matching
        // getTargetListData.
        if (genDataObjectList.getMax() > genDataObjectList.getBlockSize()) {
            cachedData.put("blockSize", genDataObjectList.getBlockSize() + "");
            cachedData.put("minValue", "1");
            cachedData.put("maxValue", genDataObjectList.getMax() + "");
            cachedData.put("value", (genDataObjectList.getStart() + 1) + "");
        }
        cachedData.put("column", genDataObjectList.getColumnData());
        cachedData.put("tableDataKey", genDataObjectList);
    } else {
        // With no cached table, the sort request is only kept as page properties.
        page.setProperty("value", queryParamStr);
        page.setProperty("state", queryStateStr);
    }
    // Always finishes through doLoad, whether or not cached data was found.
    return doLoad(context, page, event);
  }
   
	/**
	 * Returns the number of pending threshold changes for the page's target and
	 * a link to the page listing them
	 * 
	 * @param page
	 * @param strUsageId
	 * @param strContextId
	 * @return data object for the page
	 */
	public static DataObject getPendingChangesData(RenderingContext page, String strUsageId, String strContextId ) {
		if (m_log.isDebugEnabled()) {
	        m_log.debug("MetricThresholdsDataObject.getPendingChangesData(): IN");
	    }
	
    	BajaContext  bajaContext  = BajaRenderingContext.getBajaContext(page);
        ServletContext      servContext  = (ServletContext) bajaContext.getService(ServletContext.class, null);
        HttpServletRequest  servletRequest = bajaContext.getServletRequest();
        Page                pageObject   = BajaRenderingContext.getPage(page);
        ContextUtil.getContext(pageObject);
        String  target     = pageObject.getProperty("target");
        String  targetType = pageObject.getProperty("type");
        
	  ResourceBundle rsb =  NLSUtil.getBundle( MntrResourceBundle.class.getName(), servletRequest );
	  DictionaryData dictionaryData = new DictionaryData();
	  
	  GenDataObjectList genDataObjectList = null;
	  genDataObjectList = new GenDataObjectList(true);
        
	  String              errMessage           = null;
	  int numberOfChanges                      = 0;
	  
	  OracleCallableStatement oraCallableStatement = null;
	  java.sql.SQLException  jdbcSqlError          = null;
	  java.sql.ResultSet                 resultSet = null;
	
	  ConnectionService connService = (ConnectionService)ServiceUtil.getService(bajaContext,
		  ConnectionService.class.getName());
	
	  try
	  {
		// The PL/SQL block returns the count through out parameter 3, which must be registered
		// before execute.
		String preparedQuery = "begin emd_mntr_baseline.get_number_of_pending_changes(?,?,?); end; ";
		oraCallableStatement = (OracleCallableStatement) 
		(((OracleConnection) connService.
			  getConnection(  bajaContext.
				  getServletRequest())))
				  .prepareCall(preparedQuery);
		oraCallableStatement.clearParameters();
		oraCallableStatement.setString(1, target);
		oraCallableStatement.setString(2, targetType);
		oraCallableStatement.registerOutParameter(3, java.sql.Types.NUMERIC);
		oraCallableStatement.execute();  
		// The NUMERIC out value is read as an int.
		numberOfChanges =  oraCallableStatement.getInt(3);
	  }
	  catch(java.sql.SQLException excp)
	  {
		jdbcSqlError = excp;
		 m_log.error("Error while getting number of pending changes");
		 m_log.error(excp.getMessage(),excp);
	  }
	  finally {
        JDBCUtil.close(oraCallableStatement, resultSet);
      }
	  
		// On failure the database error message itself is shown in errMsg, and no count or link is
		// added.
		if (jdbcSqlError != null) {
		  dictionaryData.put("node", "errNode");
		  errMessage = jdbcSqlError.getMessage();
		  dictionaryData.put("errMsg", errMessage);
	  
		} else { // data loading successful 
	
		  dictionaryData.put("node", "okNode");
		
		  dictionaryData.put("numberOfPendingChanges", new Integer(numberOfChanges).toString() );
		  dictionaryData.put("numberOfPendingChangesText", rsb.getString("NUMBER_OF_PENDING_CHANGES") );
		  HashMap paramHashMap = new HashMap(2);
	      HashMap attrHashMap = new HashMap(1);

	      paramHashMap.put("target", target );
	      paramHashMap.put("type", targetType );
          // The link opens the pending changes page for the same target and type and fires its
          // doLoad event.
          attrHashMap.put("event", "doLoad");

	      String URLtoGo = BajaUtil.getServletContextPath(bajaContext, "monitoring/metricThresholdsPendingChanges");

	      dictionaryData.put("numberOfPendingChangesDestination", 
	          URLUtil.getURL(URLtoGo, paramHashMap, attrHashMap));
	    }
	  if (m_log.isDebugEnabled()) {
	        m_log.debug("MetricThresholdsDataObject.getPendingChangesData(): OUT");
	  }
	
	  return dictionaryData;
	}
	

  /**
   *   This static method is invoked from the rendering context.
   *
   *   @param    cxt      The context of the page.
   *   @param    target   Not used; the target is read from the page.
   *   @param    type     Not used; the type is read from the page.
   *   @return   Dictionary data object.
   */
  public static DataObject getThresholdData(RenderingContext cxt, String target, String type)
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getThresholdData(): IN");
    }

    BajaContext         context      = BajaRenderingContext.getBajaContext(cxt);
    ServletContext      servletContext =
        (ServletContext) context.getService(javax.servlet.ServletContext.class, null);
    HttpServletRequest  request      = (HttpServletRequest)context.getServletRequest();
    Page                schedPage    = BajaRenderingContext.getPage(cxt);
    ContextUtil.getContext(schedPage);
    
    ResourceBundle      bundle       = NLSUtil.getBundle(
                                           oracle.sysman.resources.MntrResourceBundle.class.getName(),
                                           request);
    DictionaryData      threshData   = new DictionaryData();
    GenDataObjectList   thrData      = new GenDataObjectList(false);
    String              thrTitle     = "";
    String              header       = "";
    // Target, type and GUID come from page properties, not from the method arguments, so the page
    // must carry them.
    String              targetName   = schedPage.getProperty("target");
    String              targetType   = schedPage.getProperty("type");
    String              operationGuid = schedPage.getProperty("operationGuid");
    String              targetLabel   = schedPage.getProperty("agent");
    String              mode         = schedPage.getProperty("mode");
    
    header      = bundle.getString("VIEW_DETAILS_HEADER");
    threshData.put("header", header);
    threshData.put("title", MntrUtil.getFormattedPageTitle(request, header));

    // The page property "mode" must be set: a null value throws here. A mode other than the three
    // handled below leaves the header message and the OK button path empty.
    if (mode.equals("pendingChangesFrom"))
    {
      String target1 = schedPage.getProperty("destinationTargetName");

      // The bundle pattern receives the agent label as {0} and the destination target name as {1}.
      thrTitle = MessageFormat.format(bundle.getString("THRESHOLD_DATA_PENDING_FROM_TEXT"),
                       new Object[] {targetLabel, target1});
    }
    else if (mode.equals("pendingChangesTo"))
    {
      String target1 = schedPage.getProperty("sourceTargetName");

      thrTitle = MessageFormat.format(bundle.getString("THRESHOLD_DATA_PENDING_TO_TEXT"),
                       new Object[] {targetLabel, targetName});
    }
    else if (mode.equals("pastChanges"))
    {
      String target1 = schedPage.getProperty("sourceTargetName");

      thrTitle = MessageFormat.format(bundle.getString("THRESHOLD_DATA_PAST_TEXT"),
                       new Object[] {targetLabel, targetName});
    }

    threshData.put("headerMessage", thrTitle);

    HashMap targetvalues = new HashMap(2);

    targetvalues.put("target", targetName);
    targetvalues.put("type", targetType);

    HashMap cancelValues = new HashMap(1);

    cancelValues.put("event", "doLoad");

    String cancelLink = "";

    if (mode.equals("pendingChangesFrom") || mode.equals("pendingChangesTo"))
    {
      cancelLink = "monitoring/metricThresholdsPendingChanges";
    }
    else if (mode.equals("pastChanges"))
    {
      cancelLink = "monitoring/metricThresholdsPastChanges";
    }

    // The OK button returns to the list page for the current mode, keeping target and type and
    // adding event=doLoad so that page reloads its data.
    threshData.put("okButtonDestination", URLUtil.getURL(BajaUtil.getServletContextPath(context, cancelLink), targetvalues, cancelValues));

    OracleConnection        conn    = null;
    OracleCallableStatement stmt    = null;
    Exception               error   = null;
    ResultSet               rs = null;

    String            sql = null;
    ConnectionService service = (ConnectionService) ServiceUtil.getService(context, oracle.sysman.emSDK.svc.conn.ConnectionService.class.getName());

    try
    {
      sql = "begin emd_mntr_baseline.get_threshold_update_data(?,?,?); end; ";

      conn = (OracleConnection) service.getConnection(context.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(sql);

      stmt.clearParameters();

      stmt.setString(1, operationGuid);
      stmt.setString(2, targetType);
      // The third argument is an OUT ref cursor, read with getCursor(3) only after execute has
      // run.
      stmt.registerOutParameter(3, oracle.jdbc.OracleTypes.CURSOR);
      stmt.execute();

      rs = stmt.getCursor(3);
    }
    catch (SQLException e)
    {
      // Only SQLException is caught; any other exception leaves this method without setting a
      // node.
      error = e;

      m_log.error("Error while getting threshold data");
      m_log.error(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(conn, stmt);
      JDBCUtil.close(rs);
    }

    // A null error means the procedure call succeeded; this alone decides between okNode and
    // errNode.
    if (null == error)
    {
      threshData.put("node", "okNode");

      // Gather the data from the underlying repository.

      getRepThrData(context, schedPage, threshData, thrData);
    }
    else
    {
      threshData.put("node", "errNode");
      threshData.put("errMsg", error.getMessage());
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.getThresholdData(): OUT");
    }

    return threshData;
  }

  /**
   *  Forward with a message to the indicated page. If neither message
   *  is supplied and the copy mode is "copyTo", we simply forward to
   *  the manage metrics page. Otherwise the messages are cached and we
   *  forward to the page that belongs to the copy mode.
   *
   */

  private static PageForward forwardToPage(        
          PageInfo   pageInfo,
          String     from,
          String     successMessage,
          String     failureMessage
  )
  {
    HttpServletRequest request     = pageInfo.getServletRequest();
    HttpSession        session     = request.getSession();
    ServletContext     servletContext = pageInfo.getServletContext();

    DictionaryData     errorDetails = null;

    String             link        = "";
    HashMap            parameters  = new HashMap(2);
    HashMap            prependParams = new HashMap(1);

    prependParams.put("event", "doLoad");

    // The console servlet path plus "/" is prepended to each UIX URL, giving links of the form
    // "<servlet path>/<uix url>".
    String eventPrefix =
              new StringBuffer().append(EMServletUtil.getConsoleServletPath(
                               servletContext))
                                .append("/")
                                .toString();

    String target    = request.getParameter("target");
    String type      = request.getParameter("type");

    String copyMode  = request.getParameter("copyMode");

    parameters.put("target", target);
    parameters.put("type", type);

    // copyMode must be present in the request, or this throws. With no message to report on a
    // copyTo, nothing is cached and the user goes straight back to the manage metrics page.
    if (null == successMessage && null == failureMessage && copyMode.equals("copyTo"))
    {
      link =
          new StringBuffer().append(eventPrefix)
                            .append(URLUtil.getUixURL(request,
                                    pageInfo.getServletResponse(),
                                    servletContext,
                                    "monitoring/manageMetrics",
                                    parameters,
                                    prependParams))
                            .toString();

      return new PageForward(link, true);
    }

    // Cache the message if we had a success or failure.
    
    errorDetails =
        (DictionaryData) getCachedObject(servletContext, session, "pageErrorCache");

    if (null == errorDetails)
    {
      errorDetails = new DictionaryData();
    }

    // The flag is stored as the given string. Only "true" and "false" also store messages; any
    // other value stores just the flag.
    errorDetails.put("updateSucceeded", from);

    if (from.equals("true"))
    {
      errorDetails.put("updateMessage", successMessage);
      errorDetails.put("updateSucceededMessage", failureMessage);
    }
    else if (from.equals("false"))
    {
      errorDetails.put("updateMessage", successMessage);
      errorDetails.put("updateFailedMessage", failureMessage);
    }

    setCachedObject(servletContext, session, "pageErrorCache", errorDetails, Long.MAX_VALUE);

    // A copyMode other than "copyTo" or "copyFrom" leaves the link empty, and the forward goes to
    // an empty URL.
    if (copyMode.equals("copyTo"))
    {
      link =
          new StringBuffer().append(eventPrefix)
                            .append(URLUtil.getUixURL(request,
                                    pageInfo.getServletResponse(),
                                    servletContext,
                                    "monitoring/manageMetrics",
                                    parameters,
                                    prependParams))
                            .toString();
    }
    else if (copyMode.equals("copyFrom"))
    {
      link =
          new StringBuffer().append(eventPrefix)
                            .append(URLUtil.getUixURL(request,
                                    pageInfo.getServletResponse(),
                                    servletContext,
                                    "monitoring/editMetricThresholds",
                                    parameters,
                                    prependParams))
                            .toString();
    }

    return new PageForward(link, true);
  }

  /**
   *  Check the target and the type against the repository.
   *
   *  @param   target    Name of the target
   *  @param   type      Type of the target
   *  @param   context   The bajacontext
   *
   *  @returns the status reported by the repository, or 3 when the
   *           check fails with a database error.
   */

  public static int isValidTarget(
          String     target, 
          String     type, 
          BajaContext context
  )
  {
    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.isValidTarget(): IN");
    }

    // -1 is never returned: the result is either the OUT value or 3 after a database error.
    int               result  = -1;
    OracleConnection        conn    = null;
    OracleCallableStatement stmt    = null;
    Exception               error   = null;
    ResultSet               rs = null;

    String sql = null;

    ConnectionService service = (ConnectionService) ServiceUtil.getService(context, oracle.sysman.emSDK.svc.conn.ConnectionService.class.getName());

    try
    {
      sql = "begin emd_mntr_baseline.is_valid_target(?,?,?); end; ";

      conn = (OracleConnection) service.getConnection(context.getServletRequest());
      stmt = (OracleCallableStatement) conn.prepareCall(sql);

      stmt.clearParameters();

      stmt.setString(1, target);
      stmt.setString(2, type);
      stmt.registerOutParameter(3, Types.NUMERIC);
      stmt.execute();

      // Per JDBC, a SQL NULL in the OUT parameter reads as 0.
      result = stmt.getInt(3);
    }
    catch (SQLException e)
    {
      error  = e;
      // 3 is also a value the procedure may report, so callers cannot tell a database failure from
      // that status.
      result = 3;

      m_log.error("Error while checking for target/privileges validity");
      m_log.error(e.getMessage(), e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    if (m_log.isDebugEnabled())
    {
      m_log.debug("MetricThresholdsDataObject.isValidTarget(): OUT");
    }

    return result;
  }

  /** Looks up a class by name for the cached class fields (class literal helper). */
  static Class class$(String name) {
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
}
