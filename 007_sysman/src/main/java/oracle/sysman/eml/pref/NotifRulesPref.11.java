package oracle.sysman.eml.pref;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import javax.servlet.http.HttpServletRequest;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleDatabaseMetaData;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.mntr.util.ColumnInfo;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.mntr.util.NamedStringComparator;
import oracle.sysman.resources.NotifMsg;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

public class NotifRulesPref implements Constants {

	// device types that can be embedded
	private static String[] s_embeddedDBType = { "oracle_database", "oracle_listener", "host",
			"oracle_emd", "rac_database", "osm_instance" };

	/**
	 * Method createTreeNode
	 * @param ruleName
	 * @param ruleOwner
	 * @param deviceName
	 * @param deviceTypeDisplayName
	 * @param expandable
	 * @param nodeType
	 * @param deviceType
	 * @param order
	 * @param assign
	 * @return DictionaryData root node
	 */
	private static DictionaryData createTreeNode(BajaContext p_bajaContext, String ruleName, String ruleOwner, String deviceName,
			String deviceTypeDisplayName, String expandable, int nodeType, int deviceType, int order, boolean assign) {

		// 	 tree node
		DictionaryData nodeTree = new DictionaryData();

		// children        
		GenDataObjectList children = new GenDataObjectList(false);

		// The returned owner is not used here.
		getCurrentOwner(p_bajaContext);

		nodeTree.put("ruleName", ruleName);
		nodeTree.put("ruleOwner", ruleOwner);
		nodeTree.put("deviceName", deviceName);
		nodeTree.put("deviceTypeDisplayName", deviceTypeDisplayName);
		nodeTree.put("deviceType", deviceType + "");
		nodeTree.put("order", order + "");
		nodeTree.put("nodeType", nodeType + "");

		if (nodeType != 1) {
			// Privileged users see the rule owner next to the rule name, so rules with the same
			// name can be told apart.
			if (LoginUtil.isUserPrivileged(p_bajaContext))
				nodeTree.put("ruleDisplayName", ruleName + " (" + ruleOwner + ")");
			else
				nodeTree.put("ruleDisplayName", ruleName);
			nodeTree.put("deviceDisplayName", deviceName + " (" + deviceTypeDisplayName + ")");

		} else {
			// node type 1 shows the bare names
			nodeTree.put("ruleDisplayName", ruleName);
			nodeTree.put("deviceDisplayName", deviceName);

		}

		// will the fields be visible?
		if (nodeType == 3) {
			// Type 3 nodes show only the check box and hide the rule and device names; all other
			// types do the opposite.
			nodeTree.put("showRuleName", "false");
			nodeTree.put("showDeviceName", "false");
			nodeTree.put("showCheckBox", "true");
		} else {
			nodeTree.put("showRuleName", "true");
			nodeTree.put("showDeviceName", "true");
			nodeTree.put("showCheckBox", "false");
		}

		if (nodeType == 3) {

			// The row id packs rule name, owner, device name, device type and the assign flag,
			// separated by '|', for example "r1|sysman|db1|2|true". None of the fields may contain
			// '|' if the id is to be split again.
			String rowIdStart = ruleName + "|" + ruleOwner + "|" + deviceName + "|" + deviceType + "|";

			if (assign) {
				String rowId = rowIdStart + "true";

				nodeTree.put("assign", "true");
				nodeTree.put("rowId", rowId);
			} else {
				String rowId = rowIdStart + "false";
				nodeTree.put("assign", "false");
				nodeTree.put("rowId", rowId);

			}
		} else {

			// Only node type 3 is a selectable row, so every other node gets the placeholder
			// "ignore" for both assign and rowId.
			nodeTree.put("assign", "ignore");
			nodeTree.put("rowId", "ignore");
		}
		// Any value other than "expanded", "collapsed" or "no" is dropped, and then the node
		// carries no expandable key at all.
		if (expandable != null) {
			if ((expandable.equals("expanded") == true) || (expandable.equals("collapsed") == true)
					|| (expandable.equals("no") == true)) {
				nodeTree.put("expandable", expandable);
			}
		}

		nodeTree.put("expandAll", "false");

		nodeTree.put("nodes", children);

		return nodeTree;
	}

	private static boolean addChildToParent(DictionaryData parentNode, DictionaryData childNode) {

		if (parentNode == null || childNode == null) {
			return false;
		}

		// When the parent has no "nodes" list, the new list made here is never stored back on the
		// parent, so the child is added to a list that nothing else sees.
		GenDataObjectList children = (GenDataObjectList) parentNode.selectValue(null, "nodes");
		if (children == null) {
			children = new GenDataObjectList(false);
		}
		children.addItem(childNode);
		return true;
	}
	private static void addSortData(BajaContext bajaContext, Page p_page, DictionaryData r_data,
			GenDataObjectList r_metricDef)

	{
		
	   	if (m_log.isDebugEnabled()){
								m_log.debug ("NotifRulesPref.addSortData(): IN");	
							m_log.debug("page.getName(): " + p_page.getName());}										

	
		HttpServletRequest request = bajaContext.getServletRequest();
		ResourceBundle bundle = NLSUtil.getBundle(NotifMsg.class.getName(), request);

		// The null checks come after bajaContext and p_page have already been used by the debug
		// log and the bundle lookup, so a null there fails before this guard is reached.
		if ((bajaContext == null) || (p_page == null) || r_data == null || r_metricDef == null)
			return;

		// 1: all rules (privileged user), 2: own rules, 3: public rules
		int currentPageType = 1;

		// Only the configNotifRules page switches to the own-rules layout, and only for
		// non-privileged users. Any page name matching neither value keeps type 1.
		if (p_page.getName().equals("pref/configNotifRules")) {
			if (LoginUtil.isUserPrivileged(bajaContext)) {				    
							currentPageType = 1;												

			} else {

				currentPageType = 2;
			}
		} else if (p_page.getName().equals("pref/publicNotifRules")) {
			currentPageType = 3;
		}

		// main page
		if (currentPageType == 1) {
			String ruleNameLabel = bundle.getString("RULE_NAME");
			String ruleOwnerLabel = bundle.getString("RULE_OWNER");
			String descriptionLabel = bundle.getString("RULE_DESCRIPTION");
			String isPublicLabel = bundle.getString("RULE_PUBLIC");

			ColumnInfo columnRuleName = new ColumnInfo(ruleNameLabel, new NamedStringComparator("notifRuleName"), true);
			ColumnInfo columnRuleOwner = new ColumnInfo(ruleOwnerLabel, new NamedStringComparator("notifRuleOwner"), true);
			ColumnInfo columnDescription = new ColumnInfo(descriptionLabel, new NamedStringComparator("notifRuleDesc"), true);
			ColumnInfo columnIsPublic = new ColumnInfo(isPublicLabel, new NamedStringComparator("publicChecked"), true);

			ColumnInfo[] columns = new ColumnInfo[] { columnRuleName, columnRuleOwner, columnDescription, columnIsPublic };

			r_metricDef.setColumnInfo(columns);
			
			String columnValue = PageUtil.getDecodedProperty(p_page, "value");
			String columnSort = PageUtil.getDecodedProperty(p_page, "state");
			
			if (null != columnValue) {

				// initialize the sorting of the grid columns
				int sortcolumn =  getSortColumn(columnValue, bajaContext, p_page);                     
				// The sort direction is the inverse of the parsed state, and it is applied only
				// when a state string is present and not blank; otherwise the one-argument sort is
				// used.
				boolean sortDescend = !getSortState(columnSort);

				if ((columnSort != null) && !"".equals(columnSort.trim()))
					r_metricDef.sort(sortcolumn, sortDescend);
				else {
				  			r_metricDef.sort(sortcolumn);
				
				} 


			} else
				r_metricDef.sort(1, true);

		} else if (currentPageType == 2) {

			String ruleNameLabel = bundle.getString("RULE_NAME");
			String descriptionLabel = bundle.getString("RULE_DESCRIPTION");
			String isPublicLabel = bundle.getString("RULE_PUBLIC");

			ColumnInfo columnRuleName = new ColumnInfo(ruleNameLabel, new NamedStringComparator("notifRuleName"), true);
			ColumnInfo columnDescription = new ColumnInfo(descriptionLabel, new NamedStringComparator("notifRuleDesc"), true);
			ColumnInfo columnIsPublic = new ColumnInfo(isPublicLabel, new NamedStringComparator("publicChecked"), true);

			ColumnInfo[] columns = new ColumnInfo[] { columnRuleName, columnDescription, columnIsPublic };

			r_metricDef.setColumnInfo(columns);
			String columnValue = PageUtil.getDecodedProperty(p_page, "value");
			String columnSort = PageUtil.getDecodedProperty(p_page, "state");
			
			if (null != columnValue) {

				// initialize the sorting of the grid columns
				int sortcolumn =  getSortColumn(columnValue, bajaContext, p_page);
				boolean sortDescend = !getSortState(columnSort);
				
				if ((columnSort != null) && !"".equals(columnSort.trim()))
					r_metricDef.sort(sortcolumn, sortDescend);
				else {
					r_metricDef.sort(sortcolumn);
				} 
				
			} else
				r_metricDef.sort(0, true);

			// public rules
		} else if (currentPageType == 3) {

			String ruleNameLabel = bundle.getString("RULE_NAME");
			String ruleOwnerLabel = bundle.getString("RULE_OWNER");
			String descriptionLabel = bundle.getString("RULE_DESCRIPTION");

			ColumnInfo columnRuleName = new ColumnInfo(ruleNameLabel, new NamedStringComparator("notifRuleName"), true);
			ColumnInfo columnRuleOwner = new ColumnInfo(ruleOwnerLabel, new NamedStringComparator("notifRuleOwner"), true);
			ColumnInfo columnDescription = new ColumnInfo(descriptionLabel, new NamedStringComparator("notifRuleDesc"), true);

			ColumnInfo[] columns = new ColumnInfo[] { columnRuleName, columnRuleOwner, columnDescription };

			r_metricDef.setColumnInfo(columns);

			String columnValue = PageUtil.getDecodedProperty(p_page, "value");
			String columnSort = PageUtil.getDecodedProperty(p_page, "state");
			if (null != columnValue) {

				// initialize the sorting of the grid columns
				int sortcolumn =  getSortColumn(columnValue, bajaContext, p_page);
				boolean sortDescend = !getSortState(columnSort);
				
				if ((columnSort != null) && !"".equals(columnSort.trim()))
					r_metricDef.sort(sortcolumn, sortDescend);
				else {	    	
					r_metricDef.sort(sortcolumn);
					
				} 


			} else
				r_metricDef.sort(1, true);

		}
		r_data.put("column", r_metricDef.getColumnData());
		
		if (m_log.isDebugEnabled())
		                               m_log.debug ("NotifRulesPref.addSortData(): OUT");		

	}

	public  static String getRepositoryUser(BajaContext p_bajaContext) {
		// An empty string is returned when no connection, no metadata or no user name is
		// available, and also when an SQLException is thrown.
		String user = "";
		OracleConnection conn = null;

		ConnectionService connSvc = (ConnectionService) ServiceUtil.getService(p_bajaContext,
				ConnectionService.class.getName());
		try {
			conn = (OracleConnection) connSvc.getConnection(p_bajaContext.getServletRequest());
			if (conn != null) {
				OracleDatabaseMetaData oracleMetaData = (OracleDatabaseMetaData) conn.getMetaData();
				if (oracleMetaData != null) {
					user = oracleMetaData.getUserName();
					user = (user == null) ? "" : user;
				}
			}
		} catch (SQLException sql) {
			m_log.error("Exception trying to obtain repository user name: " + sql.getMessage(), sql);
		} finally {
			// The connection is closed on every path, including when the lookup fails.
			JDBCUtil.close(conn);
		}

		return user;
	}
	/**
	 * Method isEmbeddedDBType
	 * @param deviceName
	 * @param deviceType
	 * @param podTargetTypesMap
	 * @return boolean
	 */
	private static boolean isEmbeddedDBType(String deviceName, String deviceType, HashMap podTargetTypesMap) {
		for (int i = 0; i < s_embeddedDBType.length; i++) {
			// The map is keyed "deviceName|deviceType" and its value is checked against each
			// embeddable type. The map must not be null.
			if (podTargetTypesMap.containsKey(deviceName + "|" + deviceType) &&
						((String) podTargetTypesMap.get(deviceName + "|" + deviceType)).equals(s_embeddedDBType[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Method getKeyColLabel
	 * @param p_bajaContext
	 * @param devRuleKey
	 * @return
	 */
	/*
	 * This method returns keyColLabel of selected threshold for a device-rule combination
	 */
	private static String getKeyColLabel(BajaContext p_bajaContext, String devRuleKey) {
		StringTokenizer st = new StringTokenizer(devRuleKey, "|");
		// The key must hold at least three '|'-separated tokens in the order device name, device
		// type, rule name, or nextToken throws NoSuchElementException. Because empty fields are
		// skipped by the tokenizer, "a||c|d" is read as device "a", type "c", rule "d".
		return getKeyColLabel(p_bajaContext, st.nextToken(), st.nextToken(), st.nextToken());

	}

	/**
	 * Method getKeyColLabel
	 * @param p_bajaContext
	 * @param deviceName
	 * @param deviceType
	 * @param ruleName
	 * @return
	 */
	/*
	 * This method returns keyColLabel of selected threshold for a device-rule combination
	 */
	private static String getKeyColLabel(BajaContext p_bajaContext, String deviceName, String deviceType,
			String ruleName) {
		String keyColLabel = null;
		DictionaryData notifRuleCache = (DictionaryData) getCachedObject(p_bajaContext, "notifRuleCache");

		// Without a cached rule entry there is nothing to look up, so the result is null. The two
		// maps inside the cache, however, are assumed to be present.
		if (notifRuleCache == null) {
			return null;
		}

		HashMap keyColMetricLabelMap = (HashMap) notifRuleCache.selectValue(null, "metricLabelMap");
		HashMap metricNameMap = (HashMap) notifRuleCache.selectValue(null, "keyColumnMap");

		// The cache holds two maps: keyColumnMap is keyed "device|type|rule" and gives a key
		// column name, and metricLabelMap is keyed "device|type|column" and gives its label.
		String keyColName = (String) metricNameMap.get(deviceName + "|" + deviceType + "|" + ruleName);
		keyColLabel = (String) keyColMetricLabelMap.get(deviceName + "|" + deviceType + "|" + keyColName);
		if (m_log.isDebugEnabled())
			m_log.debug("1 keyColLabel=" + keyColLabel);

		if (keyColLabel == null || keyColLabel.trim().length() == 0) {
			keyColLabel = null;
			// the key column name may list several columns separated by ';'
			StringTokenizer st = new StringTokenizer(keyColName, ";");
			while (st != null && st.hasMoreTokens()) {
				String temp = (String) keyColMetricLabelMap.get(deviceName + "|" + deviceType + "|"
						+ st.nextToken());
				if (keyColLabel == null) {
					//first time
					keyColLabel = temp;
				} else {
					keyColLabel = keyColLabel + "; " + temp;
				}

			}

		}

		if (m_log.isDebugEnabled())
			m_log.debug("2 keyColLabel=" + keyColLabel);

		// If no label was found at all, the raw key column name is returned, which is itself null
		// when the rule has no entry.
		if (keyColLabel == null)
			keyColLabel = keyColName;
		return keyColLabel;
	}

}
