/*
 * Builds GIF images for composite-target pages, choosing a builder by the "imageName" property.
 * Three builders take a connection from the ConnectionService for the request and call a PL/SQL
 * procedure. The two time-series builders feed the returned cursor to SQLChartDataSource and
 * EMTimeSeriesChart. The severity builder turns a returned array of structs into a one-row stacked
 * bar through _generateSeverityImage. The time line needs no database: it parses two dates and
 * renders an empty time-series bar chart. Exceptions raised inside each builder's try block are
 * logged and give a null image.
 */
package oracle.sysman.eml.target;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.charts.axischart.AxisChart;
import oracle.charts.types.NumAxisDesc;
import oracle.charts.types.TimeAxisDesc;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.chart.ChartColorTable;
import oracle.sysman.emSDK.chart.EMBarChart;
import oracle.sysman.emSDK.chart.EMChart;
import oracle.sysman.emSDK.chart.EMTimeSeriesChart;
import oracle.sysman.emSDK.chart.SQLChartDataSource;
import oracle.sysman.emSDK.chart.SQLChartTarget;
import oracle.sysman.emSDK.chart.SimpleChartDataSource;
import oracle.sysman.emSDK.img.DynamicImage;
import oracle.sysman.emSDK.img.DynamicImageContext;
import oracle.sysman.emSDK.img.ImageFactory;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.mntr.Constants;
import oracle.sysman.eml.mntr.util.TmpFilenameFactory;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;

/**
 * Image factory producing the composite target performance chart,
 * the metric comparison chart, the severity bar and the time line
 * as dynamic GIF images.
 *
 * @see DynamicImage
 */
public class CompTargetImageFactory implements Constants, ImageFactory
{
	/**
	 * Every debug message is guarded by isDebugEnabled, so the StringBuffer concatenations are
	 * skipped when debug logging is off.
	 */
	private final static Category			m_log = Category.getInstance(CompTargetImageFactory.class);

	//	Thickness of line to draw for each series of the chart
	private static final int	_sLINE_THICKNESS = 2;

	private static final float SATURATION = (float)0.6;
	private static final float BRIGHTNESS = (float)0.9;
	private static final float BRIGHTNESS_LOW = (float)0.5;
	private static final float BRIGHTNESS_MEDIUM = (float)0.66;
	/**
	 * Constant value returned by getName.
	 */
	private static final String name = "target";

	/**
	 * Creates an image, based on properties and context.
	 *
	 * @param context factory instance and request context
	 * @param properties used to configure/parameterize image
	 * @see DynamicImageContext
	 */
	public DynamicImage getImage(DynamicImageContext context, Properties properties)
	{
		// Stays null when imageName matches none of the four names or when the chosen builder
		// fails.
		DynamicImage image = null;
		
		// The "imageName" property must be present: a null value makes the equals call throw
		// before any dispatch happens.
		String imageName = properties.getProperty("imageName");
		if (imageName.equals("composite_performance"))
		{
			image = getAggregateChart(context.getServletContext(), context.getHttpServletRequest(),
								 	  properties);
		}
		else if (imageName.equals("compare_metrics"))
		{
			image = getCompareMetChart(context.getServletContext(), context.getHttpServletRequest(),
								 	   	 properties);
		}
		else if (imageName.equals("severityChart"))
		{
			image = getSeverityChart(context.getServletContext(), context.getHttpServletRequest(),
								 	  properties);
		}
		else if (imageName.equals("timeLine"))
		{
			image = getTimeLine(context.getServletContext(), 
							    context.getHttpServletRequest(),
							    properties);
		}
		else
		{
			// An unknown image name is only logged at debug level, and the caller receives null.
			if (m_log.isDebugEnabled()) m_log.debug("*********IN GETIMAGE, UNKNOWN TYPE");
		}

		return image;
	}

	/**
	 * Returns the fixed string "target", whatever properties or context later requests carry.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Runs emd_mntr_comptgt.get_perf_timeseries for one target and renders its cursor as a line
	 * chart; "type", "metric", "pageType" and optional "source" properties shape the query and the
	 * size.
	 */
	private DynamicImage getAggregateChart(ServletContext context, HttpServletRequest request,
						  Properties props)
	{
		if (m_log.isDebugEnabled()) m_log.debug("CompTargetImageFactory.getAggregateChart IN");

		ConnectionService svc = (ConnectionService)ServiceUtil.getService(context, 
						ConnectionService.class.getName());
       	
		DynamicImage image = null;

		String tgt_guid = props.getProperty("target");
		String tgt_type = props.getProperty("type");
		String pageType = props.getProperty("pageType");
		String metricGrp = props.getProperty("metric");
		String srcPage = props.getProperty("source");

		TmpFilenameFactory.getInstance().getName((new StringBuffer()).append("comp_target").append(tgt_guid).append(tgt_type).toString());

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		OracleResultSet rset = null;

		Object [][] multiRows = null;
               	Vector gifFileLst = new Vector();
		// Both stamps start equal; timeAfterQuery is only advanced once the cursor returns, so
		// after a failed query the "just to chart" figure spans the whole call.
		long timeBegin = (new java.util.Date()).getTime();
		long timeAfterQuery = (new java.util.Date()).getTime();
		
	  	if (m_log.isDebugEnabled())
		{
			m_log.debug((new StringBuffer()).append("-before query: ").append(timeBegin).toString());
	  	}
		
		try
		{
			String sql = "begin emd_mntr_comptgt.get_perf_timeseries(?,?,?,?,?); end;";
			if (m_log.isDebugEnabled()) m_log.debug((new StringBuffer()).append("SQL: ").append(sql).toString());

			conn = (OracleConnection)svc.getConnection(request);
			
			stmt = ((OracleCallableStatement)(conn.prepareCall( sql )));
			// Bind positions follow the procedure's parameter order: target guid, type, metric
			// groups, page type, then the OUT cursor at 5.
			stmt.setString( 1 , tgt_guid );		// p_target_guid
			stmt.setString( 2 , tgt_type );		// p_target_type
			stmt.setString( 3 , metricGrp );	// p_metricgroups
			stmt.setString( 4 , pageType );		// p_pagetype
			stmt.registerOutParameter( 5, OracleTypes.CURSOR );

			stmt.execute();

			// The cursor result set is kept open here and read later by the chart data source; it
			// is closed in the finally block together with the statement and connection.
			rset = (OracleResultSet)stmt.getCursor( 5 );
			timeAfterQuery = (new java.util.Date()).getTime();


		  if (m_log.isDebugEnabled())
		  {
			  m_log.debug((new StringBuffer()).append("-after query: ").append(timeAfterQuery).append("-- difference=").append((timeAfterQuery-timeBegin)).toString());
		  }

                  SQLChartDataSource dataSource;
                  SQLChartTarget target;
          
                  target = new SQLChartTarget(conn);
                  dataSource = new SQLChartDataSource(target, null, rset);
                  // Each cursor row is read as column 0 key, column 1 time stamp and column 2
                  // numeric value, so the procedure must return columns in exactly this order.
                  dataSource.setKey(0, "", "String");
                  dataSource.setTimeSeriesColumn(1, "", "String", null);
                  dataSource.addColumn(2, "", "Number");

                  EMTimeSeriesChart chart = null;

		  // Only the "byDay" page type passes 12 to the chart; every other value passes 10.
		  // pageType must not be null here or the equals call throws, which the catch blocks then
		  // log.
		  if (pageType.equals("byDay"))
                  	chart = new EMTimeSeriesChart(dataSource, 12);
		  else
                  	chart = new EMTimeSeriesChart(dataSource, 10);

                  ByteArrayOutputStream bao;

                  if ( chart != null )
                  {
			// The summary-charts source page gets a narrower 250-pixel chart; any other or absent
			// source gets 400 by 200.
			if (srcPage != null && srcPage.equals("target/compTargetSummaryCharts"))
                  		chart.setSize(250, 200);
			else
				chart.setSize(400, 200);

		        /* Set the background color */
                        chart.setBackgroundColor(Color.white);
                        /* Set the position of the legend */
                        chart.setLegendPosition(4);
                        chart.setLineWidth(_sLINE_THICKNESS); // Lines of series thickness

                        chart.setSeriesColorsAutomatic(true);
	
                        // getData pulls the rows through the open result set, so it has to run
                        // inside the try before the finally block closes the cursor and
                        // connection.
                        chart.getData();
	
                        // GIF_DIRECTORY is a static field shared by every chart instance, so each
                        // request overwrites it with the web application's root path before
                        // rendering.
                        EMChart.GIF_DIRECTORY = context.getRealPath("/");
                        if (m_log.isDebugEnabled()) m_log.debug((new StringBuffer()).append(">>> gif dir =").append(EMChart.GIF_DIRECTORY).toString());
			
                        // The chart is rendered to an in-memory GIF stream, which is wrapped
                        // directly as the returned image.
                        bao = chart.getRenderer("foo.gif").getChartGIF();
                        image = new DynamicImage(bao);
                  }
		}
		catch (IOException ex)
		{
			// IOException, SQLException and any other Exception are all handled alike: logged with
			// stack trace, leaving image null.
			m_log.error(ex.getMessage(), ex);
		}
		catch (SQLException ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		finally
		{
			// Closes the connection, statement and cursor on both success and failure; any of them
			// may still be null if an earlier step threw.
			JDBCUtil.close(conn, stmt, rset);
		}

	if (m_log.isDebugEnabled())
	{
		m_log.debug("CompTargetImageFactory.getAggregateChart OUT");

		long timeEnd = (new java.util.Date()).getTime();
	    	m_log.debug((new StringBuffer()).append("-to chart: ").append(timeEnd).append("-- difference from beginning=").append((timeEnd-timeBegin)).toString());
	    	m_log.debug((new StringBuffer()).append("-to chart: ").append(timeEnd).append("-- difference just to chart=").append((timeEnd-timeAfterQuery)).toString());
	}
	return image;

	}

	/**
	 * Plots one metric column for the target against other targets by calling
	 * get_compare_met_timeseries with a MGMT_GUID_ARRAY of (guid, name) rows and a cursor result.
	 */
	private DynamicImage getCompareMetChart(ServletContext context, HttpServletRequest request,
						  Properties props)
	{
		if (m_log.isDebugEnabled()) m_log.debug("CompTargetImageFactory.getCompareMetChart IN");

		ConnectionService svc = (ConnectionService)ServiceUtil.getService(context,
						ConnectionService.class.getName());
       	
		DynamicImage image = null;

		String tgt_guid = props.getProperty("target");
		String tgt_type = props.getProperty("type");
		String pageType = props.getProperty("pageType");
		String metricGrp = props.getProperty("metric");
		String metricType = props.getProperty("dispType");
		String metricName = props.getProperty("dispMetric");
		String metricCol = props.getProperty("dispMC");
		String compareTargets = props.getProperty("compareTargets");
		String selChoice = props.getProperty("selChoice");
		// numChoice is parsed outside any try block, so a missing or non-numeric value throws
		// NumberFormatException out of this method and out of getImage.
		int	numChoice = Integer.parseInt(props.getProperty("numChoice"));

		TmpFilenameFactory.getInstance().getName((new StringBuffer()).append("comp_target").append(tgt_guid).append(tgt_type).toString());

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		OracleResultSet rset = null;

		Object [][] multiRows = null;
               	Vector gifFileLst = new Vector();
		long timeBegin = (new java.util.Date()).getTime();
		long timeAfterQuery = (new java.util.Date()).getTime();

		Vector tgtList = new Vector();
		Vector histGuid = new Vector();
		boolean selTargets = false;
		// "selChoice" must be non-null; only the value "selTargets" makes the compareTargets list
		// count.
		if (selChoice.equals("selTargets"))
			selTargets = true;

		// compareTargets holds semicolon-separated "guid|name" entries; for "G1|web1;G2|web2" the
		// loop adds guids G1, G2 and names web1, web2 in matching order. An entry without "|"
		// gives indexOf -1 and substring throws outside the inner try, ending the method.
		if (compareTargets != null && selTargets == true)
		{
			StringTokenizer stk = new StringTokenizer(compareTargets, ";");
			String nameguid = null;
			String guid;
			String name;
			while (stk.hasMoreTokens())
			{
				nameguid = stk.nextToken();
				int pos = nameguid.indexOf("|");
				guid = nameguid.substring(0, pos);
				name = nameguid.substring(pos+1, nameguid.length());
		    		// The RAW is built before either addElement, so a conversion failure skips the
		    		// whole entry and keeps histGuid and tgtList aligned index for index.
		    		try
				{
					histGuid.addElement(new RAW(StringUtil.asciiStringToByteArray(guid)));
					tgtList.addElement(name);
		    		}
				catch (Exception ex)
				{
		    			m_log.error(ex.getMessage(), ex);
		    		}
			}
		}

		EMTimeSeriesChart chart = null;

		// The one-element rows are replaced below with (RAW, name) pairs. These pairs are bound as
		// MGMT_GUID_ARRAY, which holds the selected targets and the target itself.
		histGuid.addElement(new RAW(StringUtil.asciiStringToByteArray(tgt_guid)));
		// The target itself is appended last, with its guid standing as its name. The array
		// therefore holds one row per parsed entry plus one; two compare targets give three rows.
		tgtList.addElement(tgt_guid);
		Object [][] hist = new Object[histGuid.size()][1];
		// fill in array of (guid, name) pairs
		for (int ii=0; ii<hist.length; ii++ )
		{
			// Index ii selects the same target in both vectors because every addition above
			// appends to both together.
			hist[ii] = new Object[2];
			hist[ii][0] = (RAW)histGuid.elementAt(ii);
			hist[ii][1] = (String)tgtList.elementAt(ii);
		}
		
	  	if (m_log.isDebugEnabled())
		{
			m_log.debug((new StringBuffer()).append("-before query: ").append(timeBegin).toString());
	  	}

		try
		{
			// Ten parameters: seven strings, numChoice as an int, the guid array at 9 and the OUT
			// cursor at 10.
			String sql = "begin emd_mntr_comptgt.get_compare_met_timeseries(?,?,?,?,?,?,?,?,?,?); end;";
			if (m_log.isDebugEnabled()) m_log.debug((new StringBuffer()).append("SQL: ").append(sql).toString());

			conn = (OracleConnection)svc.getConnection(request);
			
			stmt = ((OracleCallableStatement)(conn.prepareCall( sql )));
			stmt.setString( 1 , tgt_guid );         // p_target_guid
			stmt.setString( 2 , tgt_type );		// p_target_type
			stmt.setString( 3 , metricType );       // p_metric_type
			stmt.setString( 4 , metricName );	// p_metric_name
			stmt.setString( 5 , metricCol );	// p_metric_col
			stmt.setString( 6 , pageType );         // pagetype
			stmt.setString( 7 , selChoice );	// selChoice
			stmt.setInt(    8 , numChoice );	// numChoice
			// The descriptor is looked up by SQL type name through this connection, so
			// MGMT_GUID_ARRAY must exist for the connected schema; each two-element row of hist
			// becomes one element of the array.
			ArrayDescriptor historical_srvrs = ArrayDescriptor.createDescriptor( "MGMT_GUID_ARRAY",conn );
 			ARRAY hist_srvrs = new ARRAY(historical_srvrs, conn, hist);
			stmt.setARRAY(9, hist_srvrs);
			stmt.registerOutParameter( 10, OracleTypes.CURSOR );
			stmt.execute();

			// As in the aggregate chart, the cursor stays open until the finally block, after
			// rendering.
			rset = (OracleResultSet)stmt.getCursor( 10 );
			timeAfterQuery = (new java.util.Date()).getTime();


		  if (m_log.isDebugEnabled())
		  {
			  m_log.debug((new StringBuffer()).append("-after query: ").append(timeAfterQuery).append("-- difference=").append((timeAfterQuery-timeBegin)).toString());
		  }

		  SQLChartDataSource dataSource;
		  SQLChartTarget  target;
	  
		  target = new SQLChartTarget(conn);
		  dataSource = new SQLChartDataSource(target, null, rset);

	          dataSource.setKey( 0, "", "String" );
		  dataSource.setTimeSeriesColumn( 1, "", "String", null );
	          dataSource.addColumn( 2, "", "Number" );
	
                  if (pageType.equals("byDay"))
                        chart = new EMTimeSeriesChart( dataSource, 12 );
                  else
                        chart = new EMTimeSeriesChart( dataSource, 10 );


                  if ( chart != null )
                  {
		        // Unlike the aggregate chart, the size is always 400 by 200 and a "Time Series"
		        // title is set.
		        chart.setSize(400, 200);
        	        chart.setTitle( "Time Series", false );

         	        /* Set the background color */
                	chart.setBackgroundColor(Color.white);
                	/* Set the position of the legend */
                	chart.setLegendPosition(4);
			chart.setLineWidth(_sLINE_THICKNESS); // Lines of series thickness

			chart.setSeriesColorsAutomatic(true);

                	chart.getData();

	                // Same shared static directory assignment as in the aggregate chart, done
	                // again before this render.
	                EMChart.GIF_DIRECTORY = context.getRealPath("/");
      	          	if (m_log.isDebugEnabled()) m_log.debug((new StringBuffer()).append(">>> gif dir =").append(EMChart.GIF_DIRECTORY).toString());

                	ByteArrayOutputStream boas = chart.getRenderer("foo.gif").getChartGIF();
			image = new DynamicImage(boas);

                  }
		}
		catch (IOException ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		catch (SQLException ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		catch (Exception ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rset);
		}

	if (m_log.isDebugEnabled())
	{
		m_log.debug("CompTargetImageFactory.getCompareMetChart OUT");

		long timeEnd = (new java.util.Date()).getTime();
	    	m_log.debug((new StringBuffer()).append("-to chart: ").append(timeEnd).append("-- difference from beginning=").append((timeEnd-timeBegin)).toString());
	    	m_log.debug((new StringBuffer()).append("-to chart: ").append(timeEnd).append("-- difference just to chart=").append((timeEnd-timeAfterQuery)).toString());
	}
        return image;

        }

	/**
	 * Calls em_severity.get_severity_segments and turns the returned segment counts and severity
	 * codes into a thin coloured strip.
	 */
	private DynamicImage getSeverityChart(ServletContext context, HttpServletRequest request,
						  Properties props)
	{
		if (m_log.isDebugEnabled()) m_log.debug("CompTargetImageFactory.getSeverityChart IN");

		ConnectionService svc = (ConnectionService)ServiceUtil.getService(context,
						ConnectionService.class.getName());
       	
		DynamicImage image = null;

		String tgt_guid = props.getProperty("target");
		String tgt_type = props.getProperty("type");
		String metricGrp = props.getProperty("metric");
		String metricCol = props.getProperty("metricColumn");
		String metricGuidS = props.getProperty("metricGuid");
		String keyValue = props.getProperty("keyValue");
		String pageType = props.getProperty("pageType");

		// Blank or whitespace-only strings are turned into null so the procedure receives SQL NULL
		// rather than an empty string.
		if ( metricGrp != null && metricGrp.trim().length() == 0 )
		{
			metricGrp = null;
		}
		if ( metricCol != null && metricCol.trim().length() == 0 )
		{
			metricCol = null;
		}
		if ( keyValue != null && keyValue.trim().length() == 0 )
		{
			keyValue = null;
		}

		RAW metricGuid = null;
		// Without a non-blank "metricGuid", metricGuid stays null and parameter 5 is bound as
		// null.
		if ( metricGuidS != null && metricGuidS.trim().length() > 0 )
		{
			metricGuid	= new RAW(StringUtil.asciiStringToByteArray(metricGuidS));
		}

		// The base unit is 1.0; "byWeek" uses 7, "byMonth" 31, and "by2hr" about one twelfth.
		// pageType is read outside the try, so a null value throws out of the method.
		float min = 1.0F;
		if(pageType.equals("byWeek"))
		{
			min = 7.0F;
		}
		else if(pageType.equals("byMonth"))
		{
			min = 31.0F;
		}
		else if(pageType.equals("by2hr"))
		{
			min = 0.083333336F;
		}

		int numColumns = 3;

		// Each segment spans three base units; for "byWeek" chunkSize is 7.0 × 3 = 21.0, and for
		// the default it is 3.0.
		float chunkSize = min * numColumns;

		OracleConnection conn = null;
		OracleCallableStatement stmt = null;
		ResultSet rs = null;

		long timeBegin = (new java.util.Date()).getTime();
		long timeAfterQuery = (new java.util.Date()).getTime();
		
		if (m_log.isDebugEnabled())
		{
			m_log.debug((new StringBuffer()).append("-before query: ").append(timeBegin).toString());
		}

		try
		{

			String sql =	  " begin em_severity.get_severity_segments(?,?,?,?,?,?,?,?,?,?,?); end; ";

			conn = (OracleConnection)svc.getConnection(request);
			stmt = (OracleCallableStatement)conn.prepareCall( sql );

			stmt.setString(1, tgt_guid );         // p_target_guid
			stmt.setString(2, tgt_type );		// p_target_type
			stmt.setString(3, metricGrp);
			stmt.setString(4, metricCol);
			stmt.setRAW   (5, metricGuid);
			stmt.setString(6, keyValue );
			// Parameters 7 and 8 are always passed as null from this method.
			stmt.setString(7, null);
			stmt.setString(8, null);
			stmt.setFloat (9, min);
			stmt.setFloat (10, chunkSize);
			// The OUT parameter is a collection of EM_SEVERITY_HISTORY_ARRAY elements, fetched as
			// an ARRAY after execute.
			stmt.registerOutParameter(11, Types.ARRAY, "EM_SEVERITY_HISTORY_ARRAY");
			stmt.execute();

			ARRAY array = stmt.getARRAY(11);
			// A null array leaves tmp empty, so chunkCount is 0 and the chart is built with no
			// data columns.
			Object [] tmp = new Object[0];
			if(array != null)
				tmp = (Object [])array.getArray();

			int chunkCount = tmp.length;
			int [] severityCount = new int[chunkCount];
			int [] severity = new int[chunkCount];

			for(int ii=0; ii<chunkCount; ii++)
			{
				// From each struct only attribute 1 (the count) and attribute 2 (the severity
				// code) are read; both are NUMBERs delivered as BigDecimal.
				Object [] oo = ((STRUCT)tmp[ii]).getAttributes();
				severityCount[ii] = ((BigDecimal)oo[1]).intValue();
				severity[ii] = ((BigDecimal)oo[2]).intValue();
			}

			// chunkSize is passed as the "minutes" divisor used to turn each count into a bar
			// value.
			image = _generateSeverityImage(chunkSize, severityCount, severity);

		}
		catch(IOException ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		catch(SQLException ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		catch(Exception ex)
		{
			m_log.error(ex.getMessage(), ex);
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rs);
		}


		if (m_log.isDebugEnabled())
		{
		        m_log.debug("CompTargetImageFactory.getSeverityChart OUT");

			long timeEnd = (new java.util.Date()).getTime();
		    	m_log.debug((new StringBuffer()).append("-to chart: ").append(timeEnd).append("-- difference from beginning=").append((timeEnd-timeBegin)).toString());
		    	m_log.debug((new StringBuffer()).append("-to chart: ").append(timeEnd).append("-- difference just to chart=").append((timeEnd-timeAfterQuery)).toString());
		}
		return image;

	}

	/**
	 * Builds a single stacked bar with one segment per chunk, sized by count divided by minutes
	 * and coloured by severity code, and renders it as a 500 by 20 GIF.
	 */
	private DynamicImage _generateSeverityImage(float minutes, int [] severityCount, int [] severity) throws Exception
	{
	        int columns = severityCount.length;

	        // Slot 0 of the row holds the empty key and colors[0] is never set, so column ii+1
	        // lines up with chunk ii in both arrays.
	        Object[][] multiRows = new Object[1][columns+1];
                Color[] colors = new Color [columns+1];
		int i = (-5);

		multiRows[0][0] = "";
		// SimpleChartDataSource takes a Vector of rows; this one holds the single row shared with
		// multiRows[0].
		Vector multiSet = new Vector(1);
		multiSet.add(multiRows[0]);

		for(int ii = 0; ii<columns; ii++)
		{
			int ob1 = severityCount[ii];
			int ob2 = severity[ii];

			// Float division then truncation: a count of 7 with minutes 3.0 gives 2.33, stored as
			// the string "2".
			multiRows[0][ii+1] = (new StringBuffer()).append("").append((int)(ob1/minutes)).toString();
			Color colr;
			// Codes 15, 25, 20 and -5 map to the "upColor", "downColor", "warningColor" and
			// "unknownColor" entries; any other code gives a white segment.
			switch(ob2)
			{
				case 15:
					colr = ChartColorTable.getColorFromString("upColor"); 
				break;
				case 25:
					colr = ChartColorTable.getColorFromString("downColor"); 
				break;
				case 20:
					colr = ChartColorTable.getColorFromString("warningColor"); 
				break;
				case -5:
					colr = ChartColorTable.getColorFromString("unknownColor"); 
				break;
				default:
					colr = Color.white; 
				break;
			}
			colors[ii+1] = colr;
		}
	
		SimpleChartDataSource dataSource = new SimpleChartDataSource(multiSet);
	
		//setting the keys from dataset.
		dataSource.setKey(0, "", "String");
	
		//set bar colors depending on severity.
		for( i = 1; i < multiRows[ 0 ].length; i++ )
		{
		    // Columns are named "a1", "a2" and so on, each carrying its chunk's colour so segment
		    // colours follow the severity order.
		    dataSource.addColumn(i, "a"+i, "Number", colors[i] );
		}
	
		short width = 500;
		short height = 20;
	
		EMBarChart emChart = new EMBarChart(dataSource);
		emChart.setSize(width,height);
        	emChart.setBackgroundColor(Color.white);
	        // Stacking puts all segments end to end in the one bar, and a width fraction of 1.0
	        // makes the bar fill its slot.
	        emChart.setStacked("true");
        	emChart.setDisableLegend();
		emChart.setBarWidthFraction("1.0");
		emChart.getData();
	
		// The value axis range is fixed at 0 to 490 instead of being derived from the segment
		// values.
		NumAxisDesc xAtr = new NumAxisDesc();
		xAtr.setExtentMin(0.0);
		xAtr.setExtentMax(490.0);
	    
		// The underlying AxisChart is used to hide Y labels, grid 2 and the axis line and to zero
		// all borders, so only the coloured strip is drawn.
		AxisChart chart = (AxisChart)emChart.getChart();
		chart.setChartAttributes(xAtr);
		chart.setYAxisLabelsOff();
		chart.getGridDesc(2).setDrawGridOff();
		chart.setPlotAxisLineColor(Color.white);
	
		chart.setBorderLeft(0);
		chart.setBorderRight(0);
		chart.setBorderTop(0);
		chart.setBorderBottom(0);

		ByteArrayOutputStream bao;
		bao = emChart.getRenderer("foo.gif").getChartGIF();
		DynamicImage image = new DynamicImage(bao);

		return image;
	}

	/**
	 * Draws a time axis from "startTime" to "endTime" with no database access; the data is two
	 * points with zero values, so only the axis shows.
	 */
	private DynamicImage getTimeLine(ServletContext context, HttpServletRequest request,
					  Properties props)
	{
		if (m_log.isDebugEnabled()) m_log.debug("CompTargetImageFactory.getTimeLine IN");

		DynamicImage image = null;
		
		String pageType = props.getProperty("pageType");
		String startTimeS = props.getProperty("startTime");
		String nowTimeS = props.getProperty("endTime");
		if (m_log.isDebugEnabled()) m_log.debug((new StringBuffer()).append("startTime=").append(startTimeS).append(" endTime=").append(nowTimeS).toString());

		// Both times must match day-month-year with 24-hour clock fields separated by spaces and
		// colons; a mismatch throws ParseException, caught below.
		SimpleDateFormat fmt = 
			new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

		try
		{
			Date startD = fmt.parse(startTimeS);
			Date endD = fmt.parse(nowTimeS);

			// Row 0 holds the start and row 1 the end, each with value "0", which sets the axis
			// span without drawing visible bars.
			Object[][] multiRows = new Object[2][2];
	        	multiRows[0][0] = startD;
	        	multiRows[1][0] = endD;
	    		multiRows[0][1] = "0";
	    		multiRows[1][1] = "0";

        		SimpleChartDataSource dataSource = new SimpleChartDataSource(multiRows);
        		dataSource.setTimeSeriesColumn(0, "a", "String", null);
        		dataSource.addColumn(1, "b", "String");

			EMTimeSeriesChart chart = null;
        		if ( pageType.equals("byDay"))
       		    		chart = new EMTimeSeriesChart( dataSource, 12 );
       			else
               			chart = new EMTimeSeriesChart( dataSource, 10 );

        		if ( chart != null )
        		{
				// The image is 68 pixels high, except "byMonth" which uses 52.
				int height = 68;
				if (pageType.equals("byMonth"))
					height = 52;

        		        chart.setSize(510, height);
        		        /* Set the background color */
        		        chart.setBackgroundColor(Color.white);
				/* Set the direction of the chart */
				chart.setOrientation(1);
				/* Set the series to be stacked */
				chart.setStacked("true");
				/* Disable the drawing of the legend */
				chart.setDisableLegend();
        		        // Drawn as a horizontal stacked time-series bar chart without a legend,
        		        // matching the severity strip's layout.
        		        chart.setChartType("timeSeriesBarChart");
				chart.setBarWidthFraction("1.0");
       				/* Set the locale from the request */
		        	chart.setLocale(request.getLocale());
      		        	chart.getData();
		                EMChart.GIF_DIRECTORY = context.getRealPath("/");
      		          	if (m_log.isDebugEnabled()) m_log.debug((new StringBuffer()).append(">>> gif dir =").append(EMChart.GIF_DIRECTORY).toString());
		                // The time axis labels get alignment 1, and the Y labels are switched off
		                // on the underlying AxisChart.
		                TimeAxisDesc xAtr = new TimeAxisDesc();
		                xAtr.setLabelAlignment(1);
				AxisChart ax = (AxisChart)chart.getChart();
				ax.setChartAttributes(xAtr);
				ax.setYAxisLabelsOff();
				// A right border of 8 pixels is set here; the other borders keep their defaults.
				ax.setBorderRight(8);

            			ByteArrayOutputStream bao;
        			bao = chart.getRenderer("foo.gif").getChartGIF();
			image = new DynamicImage(bao);
        		}
		}
		catch (Exception e)
		{
			// Passing the exception as the message object logs only its string form; no stack
			// trace is written here, unlike the other builders.
			m_log.error(e);
		}

		if (m_log.isDebugEnabled()) m_log.debug("CompTargetImageFactory.getTimeLine OUT");
        	return image;
	}

} // end of class CompTargetImageFactory
