package oracle.sysman.eml.pref;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.bali.share.collection.ArrayMap;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.cabo.BajaUtil;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRulesPref implements Constants {
	private static String[] s_embeddedDBType = { "oracle_database", "oracle_listener", "host", "oracle_emd",
			"rac_database", "osm_instance" };
	
	static Class class$oracle$sysman$emSDK$svc$conn$ConnectionService;
	static Class class$javax$servlet$ServletContext;

	/**
	 * Method that returns list of target types for which thresholds are set for
	 * at least on metric.
	 * 
	 * @param context -
	 *            RenderingContext
	 * @return GenDataObjectList
	 */
	private static GenDataObjectList getTargetTypeList(RenderingContext context, String targetType) {
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getTargetTypeList(): IN");

		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		long now = 0;
		long bef = 0;

		ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx,
				(class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
						? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
						: class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection connection = null;

		// check in the cache to see if the info is already present
		String cacheAttrKey = "notifRuleCache";
		String targetTypeNameMapAttrKey = "targetTypeNameMap";
		String targetTypeListAttrKey = "targetTypeList";

		DictionaryData cData = (DictionaryData) getCachedObject(ctx, cacheAttrKey);
		if (cData == null)
			cData = new DictionaryData();

		HashMap ttNameMap = (HashMap) cData.selectValue(null, targetTypeNameMapAttrKey);
		if (ttNameMap == null)
			ttNameMap = new HashMap();

		GenDataObjectList rootTargetTypeList = (GenDataObjectList) cData.selectValue(null, targetTypeListAttrKey);
		// The cached list is reused only when it holds more than the leading empty entry, so a
		// list left with just that entry (for example after a failed query) is rebuilt on the next
		// call.
		if (rootTargetTypeList != null && rootTargetTypeList.getLength() > 1) {
			// TargetTypeList is retrieved from cache...

			if (m_log.isDebugEnabled())
				m_log.debug("cached target type list is present");

			// loop through the list and select the item that is selected. This
			// is to persist the selection state
			int numObjs = rootTargetTypeList.getLength();
			// Cached items are shared across calls, so the "selected" flag of every item is
			// rewritten to reflect only the current targetType; at most one real entry ends up
			// selected.
			for (int i = 0; i < numObjs; i++) {
				DictionaryData item = (DictionaryData) rootTargetTypeList.getItem(i);

				String availID = (String) item.selectValue(null, "availID");
				if (availID != null && availID.equals(targetType))
					item.put("selected", "true");
				else
					item.put("selected", "false");
			}

			// reset the cache attr...
			cData.put(targetTypeListAttrKey, rootTargetTypeList);
			// Writing the container back refreshes the cache entry with no expiry.
			setCachedObject(ctx, cacheAttrKey, cData, Long.MAX_VALUE);

			return rootTargetTypeList;
		}

		// Building from scratch: index 0 is always the blank entry, and the real target types
		// follow in display-name order.
		rootTargetTypeList = new GenDataObjectList(false);

		// add empty entry, selected when no target type is given
		DictionaryData found = new DictionaryData();
		found.put("available", "");
		found.put("availID", "");

		// The blank entry is selected only when targetType is null or only whitespace, so the list
		// never shows two selected items for a valid type.
		if (targetType != null && targetType.trim().length() > 0)
			found.put("selected", "false");
		else
			found.put("selected", "true");
		rootTargetTypeList.addItem(found);

		// check if the page is being accessed from the embedded db console or the classic version
		boolean isIPlanetFarm = true;
		var servletContext = (ServletContext) ctx.getService((class$javax$servlet$ServletContext == null
				? (class$javax$servlet$ServletContext = class$("javax.servlet.ServletContext"))
				: class$javax$servlet$ServletContext), null);
		// In embedded DB console mode only the types listed in s_embeddedDBType are offered;
		// otherwise every type with at least one threshold is offered.
		boolean isEMStandalonePage = EMServletUtil.isEmbeddedDBConsoleMode(servletContext);
		isIPlanetFarm = !isEMStandalonePage;

		// construct a map containing the target types to show
		// when the page is accessed from the embedded db console.
		HashMap emsaFilterHash = new HashMap();
		// The map is used only as a membership set; lookups test for a non-null value.
		for (int index = 0; index < s_embeddedDBType.length; index++)
			emsaFilterHash.put(s_embeddedDBType[index], Boolean.TRUE);

		try {
			// Joining with the thresholds table limits the result to target types that have
			// thresholds; distinct removes duplicate rows, one per threshold.
			String sqlQuery = " select distinct tgt.target_type, tgt.type_display_name " + "   from mgmt_targets tgt, mgmt_metric_thresholds thr " + "  where tgt.target_guid=thr.target_guid "  + "  order by tgt.type_display_name ";

			if (m_log.isDebugEnabled())
				m_log.debug(new StringBuffer().append("Query: ").append(sqlQuery).toString());

			now = System.currentTimeMillis();

			connection = (OracleConnection) cs.getConnection(ctx.getServletRequest());
			prepStmt = connection.prepareStatement(sqlQuery);
			rs = prepStmt.executeQuery();

			while (rs.next()) {
				String targetTypeColumn = "target_type";
				String tTypeDispNameColumn = "type_display_name";

				int index = 0;
				index = rs.findColumn(targetTypeColumn);
				String targetTypeInternal = rs.getString(index);

				index = rs.findColumn(tTypeDispNameColumn);
				String targetTypeBackEnd = rs.getString(index);
				
				// In embedded db console mode, only the embedded db target types are shown;
				// otherwise all target types are shown.
				if (isIPlanetFarm || emsaFilterHash.get(targetTypeInternal) != null) {
					
					String targetTypeLabel = TargetMetricUtil.getLocalizedTargetTypeLabel(ctx.getServletRequest(),
							targetTypeInternal);
					
					// Label fallback order is localized label, then the display name from the
					// database, then the internal type name, so the shown label is never empty.
					String localizedTTypeName = (targetTypeLabel != null) ? targetTypeLabel : targetTypeBackEnd;

					if (localizedTTypeName == null || localizedTTypeName.trim().length() == 0)
						localizedTTypeName = targetTypeInternal;

					// add localized target type name to the map
					ttNameMap.put(targetTypeInternal, localizedTTypeName);
					
					DictionaryData d = new DictionaryData();
					d.put("available", localizedTTypeName);
					d.put("availID", targetTypeInternal);

					if (targetType != null && targetType.equals(targetTypeInternal))
						d.put("selected", "true");
					else
						d.put("selected", "false");

					rootTargetTypeList.addItem(d);
				}
			}

			bef = System.currentTimeMillis();
		} catch (SQLException e) {
			// On a query failure the error is logged and the partial list is still cached and
			// returned, so callers receive at least the blank entry instead of an exception.
			m_log.error(e.getMessage(), e);
		} finally {
			JDBCUtil.close(connection, prepStmt, rs);
		}

		// put it in the cache...
		cData.put(targetTypeNameMapAttrKey, ttNameMap);
		cData.put(targetTypeListAttrKey, rootTargetTypeList);
		// The name map and list are stored together under one cache key so later calls can reuse
		// both.
		setCachedObject(ctx, cacheAttrKey, cData, Long.MAX_VALUE);

		if (m_log.isDebugEnabled()) {
			// bef stays 0 when the query fails, so the logged time can be negative.
			m_log.debug(new StringBuffer().append("No.of milliseconds for executing query: ").append((bef - now))
					.toString());
			m_log.debug("NotifRulesPref.getTargetTypeList(): OUT");
		}

		return rootTargetTypeList;
	}

	/**
	 * Method that returns all the targets of the target type passed in that
	 * are NOT included in the used target list.
	 * 
	 * @param context -
	 *            RenderingContext
	 * @param usedTargetList -
	 *            List of already used targets for the current target type
	 * @param targetType
	 * @return GenDataObjectList
	 */
	private static GenDataObjectList getTargetList(RenderingContext context, ArrayList usedTargetList, 
		                                       String targetType)
	{
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getTargetList(): IN");

		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		if (m_log.isDebugEnabled())
			m_log.debug(new StringBuffer().append("itemType: ").append(targetType).toString());
		// An empty or missing type is rejected before any connection is opened.
		if (targetType == null || targetType.trim().length() == 0)
			throw new RuntimeException("A valid target type needs to be selected");

		ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx,
				(class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
						? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
						: class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

		PreparedStatement prepStmt = null;
		ResultSet rs = null;
		Connection connection = null;

		GenDataObjectList rootTargetList = new GenDataObjectList(false);
		long now = 0;
		long bef = 0;
		try {
			String sqlQuery = 
				" select target_name from mgmt_targets "
					+ "  where target_type = ? " + "  order by target_name ";

			if (m_log.isDebugEnabled()) {
				m_log.debug(new StringBuffer().append("Query: ").append(sqlQuery).toString());
			}

			now = System.currentTimeMillis();
			connection = (OracleConnection) cs.getConnection(ctx.getServletRequest());
			prepStmt = connection.prepareStatement(sqlQuery);
			// The type is bound as a parameter and not concatenated into the SQL text.
			prepStmt.setString(1, targetType);
			rs = prepStmt.executeQuery();

			String targetNameColumn = "target_name";
			int index = 0;
			while (rs.next()) {
				index = rs.findColumn(targetNameColumn);
				String target = rs.getString(index);

				// A null name is treated as an empty string so the contains check below works on a
				// non-null value.
				if (target == null)
					target = "";

				// skip targets already used, and add none when all targets are used
				if (!usedTargetList.contains(target) && !usedTargetList.contains("<All Targets>")) {
					DictionaryData d = new DictionaryData();
					d.put("available", target);
					rootTargetList.addItem(d);
				}
			}

			bef = System.currentTimeMillis();
		} catch (SQLException e) {
			m_log.error(e.getMessage(), e);
		} finally {
			JDBCUtil.close(connection, prepStmt, rs);
		}

		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("No.of milliseconds for executing query: ").append((bef - now))
					.toString());
			m_log.debug("NotifRulesPref.getTargetList(): OUT");
		}

		return rootTargetList;
	}

	/**
	 * Method that returns the metrics for rules of target type
	 * <code>sourceType</code>, leaving out those already in the item list.
	 * 
	 * @param context -
	 *            RenderingContext
	 * @param itemList -
	 *            list of items in the table
	 * @return GenDataObjectList
	 */
	private static GenDataObjectList getMetricsListForAllTargets(RenderingContext context, ArrayList itemList,
			String sourceType) {
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getMetricsListForAllTargets(): IN");

		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		long now = 0;
		long bef = 0;

		GenDataObjectList rootMetricList = new GenDataObjectList(false);

		ConnectionService cs = (ConnectionService) ServiceUtil.getService(ctx,
				(class$oracle$sysman$emSDK$svc$conn$ConnectionService == null
						? (class$oracle$sysman$emSDK$svc$conn$ConnectionService = class$("oracle.sysman.emSDK.svc.conn.ConnectionService"))
						: class$oracle$sysman$emSDK$svc$conn$ConnectionService).getName());

		OracleCallableStatement oracleCallStmt = null;
		Connection connection = null;

		ResultSet metricsRS = null;
		ResultSet metricsRS_nc = null;

		// check in the cache to see if the info is already present
		String cacheAttrKey = "notifRuleCache";
		String metricLabelMapAttrKey = "metricLabelMap";
		String keyColumnMapAttrKey = "keyColumnMap";
		String targetTypeMetricMapAttrKey = "targetTypeMetricMap";

		DictionaryData cData = (DictionaryData) getCachedObject(ctx, cacheAttrKey);
		if (cData == null)
			cData = new DictionaryData();

		HashMap metricLabelMap = (HashMap) cData.selectValue(null, metricLabelMapAttrKey);
		if (metricLabelMap == null)
			metricLabelMap = new HashMap();
		
		if (m_log.isDebugEnabled())
			m_log.debug(new StringBuffer().append("metricLabelMap.size: ").append(metricLabelMap.size()).toString());

		HashMap keyColumnMap = (HashMap) cData.selectValue(null, keyColumnMapAttrKey);
		if (keyColumnMap == null)
			keyColumnMap = new HashMap();
		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("keyColumnMap.size: ").append(keyColumnMap.size()).toString());
		}

		HashMap targetTypeMetricMap = (HashMap) cData.selectValue(null, targetTypeMetricMapAttrKey);
		if (targetTypeMetricMap == null)
			targetTypeMetricMap = new HashMap();

		// Cached entries are kept per source type as "metric|column" strings.
		ArrayList metricsOfThisType = (ArrayList) targetTypeMetricMap.get(sourceType);

		if (m_log.isDebugEnabled()) {
			if (metricsOfThisType == null)
				m_log.debug("metricsOfThisType.size: 0");
			else
				m_log.debug(new StringBuffer().append("metricsOfThisType.size: ").append(metricsOfThisType.size()).toString());
		}

		// An empty cached list counts as a miss, so a type whose earlier load produced no rows is
		// queried again.
		if (metricsOfThisType != null && metricsOfThisType.size() > 0) {
			if (m_log.isDebugEnabled()) {
				m_log.debug(new StringBuffer().append("metrics of type: ").append(sourceType).append(" are present in the cache").toString());
			}

			int count = metricsOfThisType.size();
			for (int i = 0; i < count; i++) {
				String metric = (String) metricsOfThisType.get(i);
				// The sign is "type|metric|column", the same key built as addStrKey below and used
				// by the label and key column maps; for example "host|Load|cpuUtil".
				String internalSign = new StringBuffer().append(sourceType).
									  append("|").append(metric).toString();

				// no need to show the one that are already added to the table.
				if (itemList.contains(internalSign))
					continue;

				String metricLabel = (String) metricLabelMap.get(internalSign);
				if (metricLabel == null || metricLabel.trim().length() == 0) {
					if (m_log.isDebugEnabled())
						m_log.debug("metric label not found from metric label map, so using the internal names");
					metricLabel = metric;
				}

				String keyColumns = (String) keyColumnMap.get(internalSign);
				if (keyColumns == null || keyColumns.trim().length() == 0)
					keyColumns = "";

				DictionaryData item = new DictionaryData();
				item.put("available", metricLabel);
				item.put("availID", internalSign);
				item.put("keyColumn", keyColumns);

				rootMetricList.addItem(item);
			}

			return rootMetricList;
		}

		if (m_log.isDebugEnabled())
			m_log.debug(new StringBuffer().append("metrics of type: ").append(sourceType).append(" are not present in the cache").toString());

		// The empty list is registered in the map before the query runs, so rows added below go
		// straight into the cached structure.
		metricsOfThisType = new ArrayList();
		targetTypeMetricMap.put(sourceType, metricsOfThisType);

		try {
			String sqlQuery = 
				"begin mgmt_preferences.get_metrics_for_rule(?,?,?); end; ";

			if (m_log.isDebugEnabled()) {
				m_log.debug(new StringBuffer().append("Query: ").append(sqlQuery).toString());
			}

			now = System.currentTimeMillis();
			connection = (OracleConnection) cs.getConnection(ctx.getServletRequest());
			oracleCallStmt = (OracleCallableStatement) connection.prepareCall(sqlQuery);

			oracleCallStmt.clearParameters();
			oracleCallStmt.setString(1, sourceType);
			// -10 is the Oracle JDBC type code for a REF CURSOR; both OUT parameters are read back
			// as cursors.
			oracleCallStmt.registerOutParameter(2, -10);
			oracleCallStmt.registerOutParameter(3, -10);

			boolean ignore = oracleCallStmt.execute();
			if (m_log.isDebugEnabled())
				m_log.debug(new StringBuffer().append("ignore: ").append(ignore).toString());

			metricsRS = oracleCallStmt.getCursor(2);
			metricsRS_nc = oracleCallStmt.getCursor(3);

			String metricNameColumn = "metric_name";
			String metricLabelColumn = "metric_label";
			String metricLabelNLSColumn = "metric_label_nlsid";
			String metricColumnColumn = "metric_column";
			String columnLabelNLSColumn = "column_label_nlsid";
			String columnLabelColumn = "column_label";
			String keyColumnColumn = "key_column";
			int columnIndex = 0;

			// Both cursors fill the label and key column maps, but only the first one adds to the
			// type metric list and the returned list.
			ResultSet resultsets[] = { metricsRS, metricsRS_nc };
			for (int i = 0; i <= 1; i++) {
				ResultSet resultset = resultsets[i];

				// Column positions are resolved once per cursor and not for each row; each cursor
				// must expose all seven named columns, or findColumn throws.
				columnIndex = resultset.findColumn(metricNameColumn);
				int metricNameColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(metricLabelColumn);
				int metricLabelColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(metricColumnColumn);
				int metricColumnColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(columnLabelColumn);
				int columnLabelColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(keyColumnColumn);
				int keyColumnColumnIndex = columnIndex;

				columnIndex = resultset.findColumn(metricLabelNLSColumn);
				int metricLabelNLSIndex = columnIndex;

				columnIndex = resultset.findColumn(columnLabelNLSColumn);
				int columnLabelNLSIndex = columnIndex;

				while (resultset.next()) {
					String metric = resultset.getString(metricNameColumnIndex);
					String metricLabel = resultset.getString(metricLabelColumnIndex);
					String metricLabelNLS = resultset.getString(metricLabelNLSIndex);
					String metricColumn = resultset.getString(metricColumnColumnIndex);
					String columnLabel = resultset.getString(columnLabelColumnIndex);
					String columnLabelNLS = resultset.getString(columnLabelNLSIndex);
					String keyColumns = resultset.getString(keyColumnColumnIndex);

					// load localized label for metric, if present
					String localizedMetricLabel = TargetMetricUtil.getLocalizedLabel(ctx.getServletRequest(),
							sourceType, metricLabel, metricLabelNLS);
					// The metric label falls back to the internal metric name when no localized
					// text is found.
					if (localizedMetricLabel == null || localizedMetricLabel.trim().length() == 0)
						localizedMetricLabel = metric;

					// load localized label for the column, if present
					String localizedColumnLabel = TargetMetricUtil.getLocalizedLabel(ctx.getServletRequest(),
							sourceType, columnLabel, columnLabelNLS);
					if (localizedColumnLabel == null || localizedColumnLabel.trim().length() == 0)
						localizedColumnLabel = metricColumn;

					if (keyColumns == null || keyColumns.trim().length() == 0)
						keyColumns = "";

					// skip the status column of the response metric
					if (metric.equals("Response") && metricColumn.equals("Status")) {
						if (m_log.isDebugEnabled())
							m_log.debug("response metric found, skipping ...");
						continue;
					}

					String addStrKey = new StringBuffer().append(sourceType).append("|").append(metric).append("|").append(metricColumn).toString();
					String addStrValue = localizedColumnLabel; 

					// add entry to metric label map
					metricLabelMap.put(addStrKey, addStrValue);
					// add entry to key column map
					keyColumnMap.put(addStrKey, keyColumns);

					// only the first resultset feeds the target type metric map and the list
					if (i == 0) {
						metricsOfThisType.add(new StringBuffer().append(metric).
										append("|").append(metricColumn).toString());

						// no need to show the one that are already added to the
						// table.
						if (itemList.contains(addStrKey))
							continue;

						// Add item to dictionary data
						DictionaryData item = new DictionaryData();
						item.put("available", addStrValue);
						item.put("availID", addStrKey);
						item.put("keyColumn", keyColumns);

						rootMetricList.addItem(item);
					}
				}
			}

			bef = System.currentTimeMillis();
		} catch (SQLException e) {
			m_log.error(e.getMessage(), e);
		} finally {
			// The two cursors are closed on their own before the statement and connection, each in
			// its own call.
			JDBCUtil.close(metricsRS);
			JDBCUtil.close(metricsRS_nc);
			JDBCUtil.close(connection, oracleCallStmt);
		}

		// put the maps in the cache
		cData.put(metricLabelMapAttrKey, metricLabelMap);
		cData.put(keyColumnMapAttrKey, keyColumnMap);
		cData.put(targetTypeMetricMapAttrKey, targetTypeMetricMap);
		// The maps are cached even after a SQL failure, so a partial load can be served later; an
		// empty type list is retried as described above.
		setCachedObject(ctx, cacheAttrKey, cData, Long.MAX_VALUE);

		if (m_log.isDebugEnabled()) {
			m_log.debug(new StringBuffer().append("No.of milliseconds for executing query: ").append((bef - now)).toString());
			m_log.debug("NotifRulesPref.getMetricsListForAllTargets(): OUT");
		}

		return rootMetricList;
	}

	/**
	 * Builds the device selection list from the "deviceList" and "deviceNameDescMap" entries of
	 * cData and marks devices found in usedDeviceIDList as selected. If there is no device list,
	 * the result is empty.
	 */
	private static GenDataObjectList getAllAvailableDevices(RenderingContext context, 
															ArrayList usedDeviceIDList, DictionaryData cData) {
		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getAllAvailableDevices(): IN");

		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		GenDataObjectList rootDeviceList = new GenDataObjectList(false);

		if (usedDeviceIDList == null)
			usedDeviceIDList = new ArrayList();

		if (cData == null)
			cData = new DictionaryData();

		HashMap deviceNameDescMap = (HashMap) cData.selectValue(null, "deviceNameDescMap");
		if (deviceNameDescMap == null)
			deviceNameDescMap = new HashMap();

		ArrayList deviceList = (ArrayList) cData.selectValue(null, "deviceList");
		if (deviceList == null)
			return rootDeviceList;

		int nDevices = deviceList.size();
		for (int i = 0; i < nDevices; i++) {
			String devID = (String) deviceList.get(i);
			String devName = extractDeviceName(devID);
			String devType = extractDeviceType(devID);
			if (devName == null)
				devName = "";

			String devDesc = (String) deviceNameDescMap.get(devID);
			if (devDesc == null)
				devDesc = "";

			if (m_log.isDebugEnabled())
				m_log.debug(new StringBuffer().append("AVAILABLE: ").append(devName).append(" - ").append(devID).append(" - ").append(devDesc).toString());

			DictionaryData d = new DictionaryData();
			d.put("deviceName", devName);
			d.put("deviceDesc", devDesc);
			d.put("deviceType", devType);
			d.put("deviceID", devID);
			// devType must parse as an integer, or NumberFormatException is thrown.
			d.put("typeDisplay", getDeviceTypeDisplayName(ctx, Integer.parseInt(devType)));

			if (usedDeviceIDList.contains(devID))
				d.put("selected", "true");
			else
				d.put("selected", "false");

			rootDeviceList.addItem(d);
		}

		if (m_log.isDebugEnabled())
			m_log.debug("NotifRulesPref.getAllAvailableDevices(): OUT");

		return rootDeviceList;
	}

	private static String getNotifRuleDetailPageDest(RenderingContext context, String rule, String owner) {
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		String url1 = "";
		String url2 = "";

		// The current page's destination is passed as returnUrl so the detail page can navigate
		// back.
		url1 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, page.getName()), null, null);
		
		// ArrayMap grows past its initial capacity of 1; all three parameters are kept.
		ArrayMap params = new ArrayMap(1);
		params.put("returnUrl", url1);
		params.put("notifRuleOwner", owner);
		params.put("notifRuleName", rule);

		url2 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/notifRuleDetail"), 
									   params, null);
		return url2;
	}

	private static String getNotifRuleConfigDevicesDest(RenderingContext context,
													   String rule,
													   String owner) {
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);
		Page page = BajaRenderingContext.getPage(context);
		String url1 = "";
		String url2 = "";

		url1 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, page.getName()), null, null);
		
		ArrayMap params = new ArrayMap(1);
		params.put("notifRuleName", rule);
		params.put("notifRuleOwner", owner);
		params.put("returnUrl", url1);

		url2 = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/configNotifRuleDevices"),
				params, null);
		return url2;
	}

	/**
	 * Method that gets the dest url for config notif rule page
	 */
	private static String getConfigNotifRulesPageDest(BajaContext ctx) {
		return PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/configNotifRules"), null, null);
	}
	
	/**
	 * Method that gets the dest url for public notif rules page
	 */
	private static String getPublicNotifRulesPageDest(BajaContext ctx) {
		return PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/publicNotifRules"), null, null);
	}

	/**
	 * Method to get the URL for create button
	 */
	private static String getCreateButtonUrl(RenderingContext context) {
		BajaContext ctx = BajaRenderingContext.getBajaContext(context);

		ArrayMap params = new ArrayMap(1);
		params.put("mode", "create");
		String createButtonUrl = PageUtil.getDestination(BajaUtil.getServletContextPath(ctx, "pref/notifRuleInfo"), params, null);

		return createButtonUrl;
	}

	/**
	 * Method to find if the error message has to be displayed based on the
	 * parameters present in the request
	 * 
	 * @param request -
	 *            HttpServletRequest
	 * @return boolean
	 */
	private static boolean userPreferencesErrorOccurred(HttpServletRequest request) {
		String[] parameterNames = { "showEmptyPwdError", "showInvalidPwdError", "showPwdTooLongError",
				"showPwdMismatchError", "invalidEmailAddressError" };

		// A null request is reported as no error and is never passed on to pageErrorOccurred.
		if (request == null)
			return false;

		return pageErrorOccurred(request, parameterNames);
	}

}
