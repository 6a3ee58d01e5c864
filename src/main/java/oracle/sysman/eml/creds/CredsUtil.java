/*
 * Static helpers behind the preferred-credentials pages: they keep per-session page state in one
 * DictionaryData that CacheManager stores under "prefCredsCache", read credential-set metadata,
 * stored values and target properties from the repository tables over JDBC, and save, load,
 * compare and delete a user's preferred credentials. The bean-based methods (saveCreds, loadCreds,
 * matchCreds, getCreds) get their connection from ConnectionService and the current EM user from
 * LoginUtil. The methods that take a Connection never close it, so the caller owns its lifetime.
 * Stored values are sorted into user name, password and role by substring tests on credential set
 * column names. The TNS helpers turn host, port and SID or service properties into connect
 * descriptors.
 */
package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.tree.ClientStateHGridDataProxy;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.creds.ContainerCredRecord;
import oracle.sysman.emSDK.creds.CredRecord;
import oracle.sysman.emSDK.creds.CredRowRecord;
import oracle.sysman.emSDK.creds.CredentialManager;
import oracle.sysman.emSDK.creds.CredsBeanInterface;
import oracle.sysman.emSDK.creds.TargetCredRecord;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public class CredsUtil implements oracle.sysman.eml.creds.CredsSql
{
	/**
	 * log4j Category to be used
	 */
	public static final Category m_log = Category.getInstance( "eml.creds" );

	/** Credential set names */
	public static final String		DB_CREDS_NORMAL = "DBCredsNormal";
	public static final String		DB_CREDS_SYSDBA = "DBCredsSYSDBA";
	public static final String		DB_CREDS_HOST = "DBHostCreds";
	public static final String		HOST_CREDS_NORMAL = "HostCredsNormal";
	public static final String		HOST_CREDS_PRIV = "HostCredsPriv";
	public static final String		OHOME_CREDS_NORMAL = "OHCreds";
	public static final String		IAS_CREDS_NORMAL = "IASOSCreds";
	/**
	 * Joins two names into one key, as in "DBCredsNormal###DBUserName" from getCredSetCols or
	 * "member###host" from getMemberList; callers can split on it to recover the parts.
	 */
	public static final String		SEP = "###";
	public static final String		SECRET_STRING = "********";

	//Cache Keys for objects in Preferred Creds session cache map
	public static final String		OHOME_CACHEKEY = "prefCredOhomeList";	
	public static final String      HOST_CACHEKEY = "prefCredClusterHostList";
	public static final String      INST_CACHEKEY = "prefCredRacInstanceList";
	public static final String		RAC_INST_HOST_CACHEKEY = "prefCredRacInstHostMap";
	public static final String      HOST_MEMBER_CACHEKEY = "prefCredHostMemberList";
	public static final String      INST_MEMBER_CACHEKEY = "prefCredInstMemberList";
	public static final String      EX_CRED_SET_CACHEKEY = "prefCredExplicitCredValues";
	public static final String      DEF_CRED_SET_CACHEKEY = "prefCredDefaultCredValues";
	public static final String		HOST_HGRID_CACHEKEY = "prefCredHostHGrid";
	public static final String		DB_HGRID_CACHEKEY = "prefCredDBHGrid";
	public static final String		OH_HGRID_CACHEKEY = "prefCredOHHGrid";
	public static final String		DEF_HGRID_CACHEKEY = "prefCredDefHGrid";
	public static final String						IAS_HGRID_CACHEKEY = "prefCredIASHgrid";
	public static final String      NAME_MAP_CACHEKEY = "prefCredtargetTypeNameMap";
	public static final String		CREDS_MGR_CACHEKEY = "prefCredMgr";
	public static final String		 LIST_START_CACHEKEY = "liststart";
	public static final String		 SORT_STATE_CACHEKEY = "sortState";
/**
 * USER, PASSWORD and ROLE are keys of the table built by getCredColNames, which maps each of them
 * to the actual column name of the credential set.
 */
public static final String USER = "username";
public static final String PASSWORD = "password";
public static final String ROLE = "role";
public static final String COLLAPSED = "collapsed";
public static final String NO = "no";
public static final String EXPANDED = "expanded";
public static final String ORACLE_HOME_TYPE = "oracle_home";

/**
 * A role id from the bean is an index into this array: 0 is normal, 1 is sysoper and 2 is sysdba.
 * saveCreds stores only normal and sysdba, and loadCreds maps a stored role name back to its
 * index.
 */
public static String[] ROLES = { "normal", "sysoper", "sysdba" };

// TNS descriptor.
private static final String TNS_DESC_NO_OH = "(DESCRIPTION=" + 
			"(ADDRESS_LIST = (ADDRESS=(PROTOCOL=tcp)(HOST={0})(PORT={1})))" +
			"(CONNECT_DATA=(SID={2})" +
			"(SERVER=DEDICATED)" +
			"))";
/**
 * Same as the template above but for ASM instances: {2} fills both SERVICE_NAME and INSTANCE_NAME.
 */
private static final String TNS_DESC_ASM = "(DESCRIPTION=" + 
			"(ADDRESS_LIST = (ADDRESS=(PROTOCOL=tcp)(HOST={0})(PORT={1})))" +
			"(CONNECT_DATA=(SERVICE_NAME={2})" +
			"(INSTANCE_NAME={2})" +
			"(UR=A)" +
			"(SERVER=DEDICATED)" +
			"))";
			
public static final String NO_SAVE_MODE ="oracle.sysman.eml.creds.noSaveMode";

/** Tree node types */
public static final int ROOT = 0;
public static final int LEAF = 1;
			
/**
 * Creates new Tree Nodes in DictionaryData objs
 * @param objectName The node data object to be filled
 * @param expandableSt Indicates whether the node is expandable
 * @param nodeType The type of node that this is (ROOT/LEAF); Defined in CredsUtil.
 * @return DictionaryData containing the required properties
 */
public static DictionaryData createTreeNode(DictionaryData objectName, String expandableSt,
							int nodeType)
	{
		// The given object is changed in place and returned. Each call puts a fresh, empty child
		// list under "nodes", so calling it on a node that already has children detaches them.
		DictionaryData nodeObject = objectName;
		GenDataObjectList gdl = new GenDataObjectList(false);
		nodeObject.put("expandAll", "false");
		nodeObject.put("nodes", gdl);
		// Only the three known states are stored; any other value, or null, leaves "expandable" as
		// it was in the passed object.
		if (expandableSt != null)
			if (expandableSt.equals(EXPANDED) || expandableSt.equals(COLLAPSED) ||
					expandableSt.equals(NO))
				nodeObject.put("expandable", expandableSt);
		return nodeObject;
	}

	/**
	 * Adds a child to a parent node
	 * @return <i>true</i> if the child was successfully added; <i>false</i> otherwise
	 */
	public static boolean addChildToParent(DictionaryData parentNode, DictionaryData childNode)
	{
		if (parentNode == null || childNode == null)
			return false;

		// Children go into the list that createTreeNode placed under "nodes", so parents should be
		// built with createTreeNode before children are added.
		GenDataObjectList childList = (GenDataObjectList) parentNode.selectValue(null, "nodes");
		if (childList == null)
			childList = new GenDataObjectList(false);

		childList.addItem(childNode);
		return true;
	}
	
public static Vector getChildListCacheData(BajaContext bc, String key, String ohTName)
			throws SQLException
	{
		Vector vec = null;
		// Every cache helper in this class shares one DictionaryData that CacheManager keeps in
		// the HTTP session under "prefCredsCache". This one reads the key, loads on a miss and
		// writes the dictionary back.
		CacheManager cm = (CacheManager) ServiceUtil.getService(bc,
				"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = bc.getServletRequest().getSession();

		DictionaryData dd = (DictionaryData)  cm.getCachedObject(httpSession, "prefCredsCache");
		if (dd == null)
		{
			dd = new DictionaryData();
		}

		vec = (Vector) dd.selectValue(null, key);
		if (vec == null)
		{
			// On a miss, ohTName is used as a composite target type, and the result is the member
			// GUIDs of every composite of that type.
			vec = getChildList(bc, ohTName);
		}
		// The key and the dictionary are written back even on a hit, so a session with no cache
		// dictionary yet gets one.
		dd.put(key, vec);
		cm.setCachedObject(httpSession, "prefCredsCache", dd);
		return vec;
	}
	
	/**
	 * Works like getChildListCacheData, but a miss runs emProperty as SQL text through
	 * getMemberList and caches the grouped result under key.
	 */
	public static DictionaryData getCacheData(BajaContext bc, String key, String emProperty)
			throws SQLException
	{
		DictionaryData dd = null;
		CacheManager cm = (CacheManager) ServiceUtil.getService(bc,
				"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = bc.getServletRequest().getSession();

		dd = (DictionaryData)  cm.getCachedObject(httpSession, "prefCredsCache");
		if (dd == null)
		{
			dd = new DictionaryData();
		}

		DictionaryData memberData = (DictionaryData) dd.selectValue(null, key);
		if (memberData == null)
		{
			memberData = getMemberList(bc, emProperty);
		}
		dd.put(key, memberData);
		cm.setCachedObject(httpSession, "prefCredsCache", dd);
		return memberData;
	}

	/**
	 * A recheck time of 0 means the cached data is never treated as stale.
	 */
	public static Object getCacheData(BajaContext bc, String key)
	{
		return getCacheData(bc, key, 0);
	}
	
	/**
	 * Unlike the other lookups, this one never loads data: it returns null on a miss and leaves
	 * refilling to the caller, usually through putCacheData.
	 */
	public static Object getCacheData(BajaContext bc, String key, int recheckTime)
	{
		Object cachedObject = null;
		
		CacheManager cm = (CacheManager) ServiceUtil.getService(bc,
											"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = bc.getServletRequest().getSession();
		
		DictionaryData dd = (DictionaryData) cm.getCachedObject(httpSession, "prefCredsCache");
		if(dd == null)
		{
			dd = new DictionaryData();
		}
		cachedObject = dd.selectValue(null, key );
		if(cachedObject != null)
		{
			// Age is measured from when the whole session dictionary was created, not from when
			// this key was stored. A stale entry clears every key in the session cache, not just
			// this one, and null is returned so the caller reloads.
			if(isDataTooOld(bc, recheckTime))
			{
				cm.resetCachedObject(httpSession, "prefCredsCache");
				dd = new DictionaryData();
				cachedObject = null;
			}
		}

		return cachedObject;
	}
	public static void resetCache( BajaContext bc)
	{
		CacheManager cm = (CacheManager) ServiceUtil.getService(bc,
											"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = bc.getServletRequest().getSession();

		// Drops every key in the session cache at once, for example after credentials change and
		// cached lists or grids must be rebuilt.
		cm.resetCachedObject(httpSession ,"prefCredsCache" );
	}
	public static boolean isDataTooOld( BajaContext bc, int   recheckTimeInSeconds)
	{
		boolean tooOld = false;

		// Zero turns the check off. With 60 seconds, a cache created 61000 ms ago gives 61000 >
		// 60000 and counts as too old, while one created 60000 ms ago does not.
		if (recheckTimeInSeconds != 0)
		{
			CacheManager cm = (CacheManager)ServiceUtil.getService(bc,
					"oracle.sysman.emSDK.svc.cache.CacheManager");
			HttpSession httpSession = bc.getServletRequest().getSession();
			long      cacheObjectCreationTime  = cm.getObjectCreationTime(httpSession, "prefCredsCache");
			long      cacheAge = (System.currentTimeMillis() - cacheObjectCreationTime);

			if (cacheAge > (recheckTimeInSeconds * 1000))
				tooOld = true;
			}

		return tooOld;
	}
	public static void putCacheData(BajaContext bc, String key, Object object)
	{
		CacheManager cm = (CacheManager) ServiceUtil.getService(bc,
				"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = bc.getServletRequest().getSession();

		DictionaryData dd = (DictionaryData)  cm.getCachedObject(httpSession, "prefCredsCache");
		if (dd == null)
		{
			dd = new DictionaryData();
		}

		// An existing value under the same key is replaced. The dictionary is set again so that
		// CacheManager holds the updated copy even if it was just created here.
		dd.put(key, object);
		cm.setCachedObject(httpSession, "prefCredsCache", dd);
	}

	public static void removeCacheData(BajaContext bc, String oldKey)
	{
		CacheManager cm = (CacheManager) ServiceUtil.getService(bc,
											"oracle.sysman.emSDK.svc.cache.CacheManager");
		HttpSession httpSession = bc.getServletRequest().getSession();

		DictionaryData oldDd = (DictionaryData) cm.getCachedObject(httpSession, "prefCredsCache");
		if(oldDd == null)
		{
			return;
		}
	    // Rather than deleting in place, every key except oldKey is copied into a new dictionary,
	    // which then replaces the cached one. With no cache dictionary, nothing happens.
	    Enumeration dataProps = oldDd.keys(null);
	
	    DictionaryData newDd = new DictionaryData();
	    
		while( dataProps.hasMoreElements() )
		{
			String dataProp = (String)dataProps.nextElement();
			if(dataProp.equals(oldKey) == false)
			{
				newDd.put(dataProp, oldDd.selectValue(null, dataProp));
			}
		}
		cm.setCachedObject(httpSession, "prefCredsCache", newDd);
		
	}
	
	/**
	 * Runs the given SQL, which must return a key in column 1 and a group value in column 2, and
	 * groups the keys by group value. For example, rows (h1, clusterA), (h2, clusterA), (h3,
	 * clusterB) give clusterA to [h1, h2] and clusterB to [h3].
	 */
	public static DictionaryData getMemberList (BajaContext bc, String stmtStr) throws SQLException
	{
		DictionaryData dd = new DictionaryData();
		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
		bc, ConnectionService.class.getName()); 
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;

		try
		{
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());
			stmt = conn.prepareStatement(stmtStr);
			rset = stmt.executeQuery();
			String key = null;
			String value = null;
			Vector hostList = null;
			while (rset.next ())
			{
				key = rset.getString (1);
				value = rset.getString (2);
				try
				{
					// The "index" column is optional. findColumn throws when it is missing, and
					// that exception is swallowed here. When it is present and not null, the key
					// becomes "key###index", as in "inst1###host7".
					String memHost = rset.getString(rset.findColumn("index"));
					if(memHost != null)
						key = key + SEP + memHost;
				}
				catch (SQLException ne)
				{
				}
				// Keys keep their result-set order inside each group, and a duplicate row adds the
				// key again.
				hostList = (Vector) dd.selectValue(null, value);
				if (hostList == null)
				{
					hostList = new Vector();
				}
				hostList.addElement(key);
				dd.put(value, hostList);
			}
		}
		finally
		{
			JDBCUtil.close( conn, stmt, rset);
		}
		return dd;
	}
	
	/**
	 * colVec holds "set###column" strings in query order. nlsMap maps the same strings to the
	 * column's display NLS id, which is "" when the repository has none.
	 */
	public static class ColStruct
	{
		public Vector colVec;
		public Hashtable nlsMap;
		
		public ColStruct( Vector colVec, Hashtable nlsMap )
		{
			this.colVec = colVec;
			this.nlsMap = nlsMap;
		}
	}// class ColStruct
	
	public static ColStruct getCredSetCols (BajaContext bc, String tgtType, Vector exclCredSets)
			throws SQLException
	{
	    // A null statement selects the built-in query in the overload below.
	    return( getCredSetCols( bc, tgtType, exclCredSets, null ) );
	 }

	public static ColStruct getCredSetCols (BajaContext bc, String tgtType, Vector exclCredSets,
                                    String prepStmtStr)
			throws SQLException
	{
		// Columns 1 to 4 are the set name, set column, type column and display NLS id. Monitoring
		// and container sets and the DBRole column are excluded, and ordering by set name keeps
		// each set's rows together for the grouping loop.
		final String     defPrepStmtStr =
							"SELECT DISTINCT cs.set_name, csc.set_column_name, " +
							"csc.type_column_name, " +
							"csc.set_column_display_nlsid, tsc.key " +
							"FROM MGMT_CREDENTIAL_SETS cs, " +
							"MGMT_CREDENTIAL_SET_COLUMNS csc, " +
							"MGMT_CREDENTIAL_TYPE_COLUMNS tsc " +
							"WHERE cs.target_type=csc.target_type " +
							"AND cs.target_type=tsc.target_type " +
							"AND cs.set_name=csc.set_name " +
							"AND cs.target_type=? " +
							"AND cs.set_usage != 'MONITORING' " +
							"AND cs.set_context_type != 'CONTAINER' " +
							"AND tsc.TYPE_COLUMN_NAME != 'DBRole' " +
							"AND csc.type_column_name = tsc.type_column_name " +
							"AND cs.credential_type_name = tsc.type_name " +
							"ORDER BY cs.set_name, tsc.key DESC, csc.type_column_name";
		String stmtStr = defPrepStmtStr;
		
		// A custom statement gets no bind value, so it must have no placeholders and must return
		// the same first four columns as the default query.
		if (prepStmtStr != null)
		{
			stmtStr = prepStmtStr;
		}

		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService(
                    bc, ConnectionService.class.getName());
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		Vector credCols = new Vector();
		Hashtable nlsMap = new Hashtable();
 
		try
		{
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());
 
			{
				stmt = conn.prepareStatement(stmtStr);
				// Only the default statement takes the target type as a bind parameter
				if( stmtStr.equals( defPrepStmtStr  ) )
					stmt.setString(1, tgtType);
				rset = stmt.executeQuery();
				String psetName = null;
				String setName = null;
				Vector colList = new Vector();
				Vector assocColList = new Vector();

				while (rset.next ())
				{
					setName = rset.getString (1);

					// Rows of excluded sets are skipped before any state changes, so psetName
					// still names the last included set.
					if (exclCredSets != null && exclCredSets.contains(setName))
					{
						continue;
					}
 
					// Columns are collected until the set name changes, and then flushed with the
					// previous set's name as a prefix. Rows (A,u),(A,p),(B,u) give "A###u",
					// "A###p" and then "B###u" after the loop.
					if (psetName != null)
					{
						if (setName.equals(psetName) == false)
						{
							Enumeration enele = colList.elements();

							while(enele.hasMoreElements())
							{
								String el = (String) enele.nextElement();
								assocColList.add(psetName + SEP + el);
							}
							colList = new Vector();
						}
					}
 
					String colName = rset.getString(2);
					String txnName = rset.getString(3);
					String nlsIdName = rset.getString(4);
					if (nlsIdName == null)
					{
						nlsIdName = "";
					}
					psetName = setName;
					colList.addElement(colName);
					// A later row with the same set and column overwrites the NLS id. A null id
					// was turned into "" above so that the Hashtable accepts it.
					nlsMap.put(setName + SEP + colName, nlsIdName);
				}
 
				// The final set is flushed here because no later row triggers the change test.
				// With no rows, psetName is null and colList is empty, so nothing is added.
				Enumeration enele = colList.elements();
				while(enele.hasMoreElements())
				{
					String el = (String) enele.nextElement();
					assocColList.add(psetName + SEP + el);
				}
				credCols = assocColList;
			}
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rset);
		}
		return new ColStruct(credCols, nlsMap);
	}
	
	/**
	 * The statement's first bind is the target type and its optional second bind is the target
	 * name. Its result must end with set name, column name and value columns, and may be preceded
	 * by columns labelled TARGET, TYPE and CONTAINER. Each kept row becomes a map for the
	 * credentials page.
	 */
	public static GenDataObjectList getCredSetValues(BajaContext bc, String targetName, String targetType,
						String stmtStr) throws SQLException
	{
		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
	                                      bc, ConnectionService.class.getName());
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		GenDataObjectList credValList = new GenDataObjectList(false);

		try
		{
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());

			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, targetType);
			// setString throws when the statement has only one placeholder, and the exception is
			// ignored here, so one-parameter statements also work.
			try
			{
				stmt.setString(2, targetName);	
			}
			catch(SQLException ne)
			{
				// prep statement has only one parameter
			}
			rset = stmt.executeQuery();

			while (rset.next())
			{
				String repTargetName = null, repTargetType = null;
				String contName = null;
				// index tracks the first unnamed column. Each labelled column found moves it one
				// place further.
				int index = 1;

				DictionaryData tnMap = new DictionaryData();

				String setName = null;
				String colName = null;
				String key = null;
				
				// Example: with TARGET and TYPE present and no CONTAINER, index goes from 1 to 3,
				// so set, column and value are read from columns 3, 4 and 5. Rows with a null
				// target name or type are skipped.
				try
				{
					repTargetName =
						rset.getString(rset.findColumn("TARGET"));
					index++;
					if (repTargetName == null)
					{
						continue;
					}
					tnMap.put("targetName", repTargetName);
					repTargetType =
							rset.getString(rset.findColumn("TYPE"));
					index++;
					if (repTargetType == null)
					{
						continue;
					}
					tnMap.put("targetType", repTargetType);
				}
				catch(SQLException e_1)
				{
				}
				
				try
				{
					// When CONTAINER is absent, findColumn throws and index stays put. When it is
					// present but null, the row is skipped.
					contName =
							rset.getString(rset.findColumn("CONTAINER"));
					index++;
					if (contName == null)
					{
						continue;
					}
					tnMap.put("containerName", contName);
				}
				catch(SQLException e_1)
				{
				}
			
				// The set name, column name and value are read by position from index onward. A
				// null in any of them drops the row.
				setName = rset.getString(index);
				if(setName == null)
				{
					continue;
				}
				index++;
				
				colName = rset.getString(index);
				if(colName == null)
				{
					continue;
				}
				index++;
				
				key = rset.getString(index);
				if(key == null)
				{
					continue;
				}
				
				tnMap.put("set", setName);
				tnMap.put("colName", colName);
				tnMap.put("value", key );

				credValList.addItem(tnMap);
			}
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rset);
		}
		return credValList;
	}

	/**
	 * Returns the member GUIDs of every composite target whose type equals emPropertyName, in
	 * query order.
	 */
	private static Vector	getChildList (BajaContext bc, String emPropertyName)
												throws SQLException
	{
		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
		    bc, ConnectionService.class.getName()); 
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;

		Vector lstinst = new Vector();
		try
		{
			String   stmtStr = "select MEMBER_TARGET_GUID from mgmt_target_memberships where COMPOSITE_TARGET_TYPE = ?";
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());

			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, emPropertyName);
			rset = stmt.executeQuery();
			while (rset.next ())
			{
				lstinst.addElement(rset.getString( 1 ));
			}
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rset);
		}
		return lstinst;
	}
	
	/**
	* Returns the decrypted value of the specified credential column.
	* @param bc				The Baja context
	* @param targetType		The EM target type
	* @param targetName		The EM target name
	* @param userName		The user name
	* @param credentialSet	The credential set name
	* @param credSetColumn	The credential set column name
	* @return String The credential value; <i>null</i> otherwise.
	* @exception SQLException If a SQL error occurs
	*/
	public static String getCredVal(BajaContext bc, String targetType, String targetName, 
		String userName, String credentialSet, String credSetColumn)

		throws SQLException
	{
		// Decryption happens in the SQL through decrypt(), so the returned string is the plain
		// value. Only the first matching row is read, and null means no stored value matched all
		// five filters.
		String stmtStr =
			"SELECT decrypt(credential_value) FROM MGMT_TARGET_CREDENTIALS tc, MGMT_CREDENTIALS2 c, " +
			"MGMT_TARGETS t " +
			"WHERE t.target_type = ? AND t.target_name = ? AND " +
			"tc.user_name = ? AND " +
			"t.target_guid=tc.target_guid AND " +
			"tc.credential_guid=c.credential_guid and " +
			"tc.credential_set_name = ? and c.credential_set_column = ?";

		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
		bc, ConnectionService.class.getName()); 
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;

		try
		{
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());

			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, targetType);
			stmt.setString(2, targetName);
			stmt.setString(3, userName);
			stmt.setString(4, credentialSet);
			stmt.setString(5, credSetColumn);
			rset = stmt.executeQuery();
			if (rset.next () == false)
			{
				return null;
			}

			String credentialVal = rset.getString(1);
			return credentialVal;
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rset);
		}
	}

	/**
	 * The caller's connection is used and left open; only the statement and result set are closed.
	 * The result maps USER, PASSWORD and ROLE to the set's real column names.
	 */
	public static Hashtable getCredColNames(Connection connection, String targetType, String credSetName)
		throws SQLException	{
			
		String stmtStr = "select set_column_name FROM MGMT_CREDENTIAL_SET_COLUMNS " +
										"WHERE target_type = ? and set_name = ? and " +
										"(UPPER(set_column_name) LIKE '%PASSWORD%' or " +
										"UPPER(set_column_name) LIKE '%USER%' or " +
										"UPPER(set_column_name) LIKE '%ROLE%') " +
										"order by set_column_name";
											
		// Composite types share the credential columns of their member type: rac_database is
		// looked up as oracle_database and cluster as host.
		if (targetType.equals("rac_database"))
				targetType = "oracle_database";
		else if (targetType.equals("cluster"))
			targetType = "host";

		PreparedStatement stmt = null;
		ResultSet rset = null;
		
		try {
				stmt = connection.prepareStatement(stmtStr);	
				stmt.setString(1, targetType);
				stmt.setString(2, credSetName );
				rset = stmt.executeQuery();
				Hashtable credColNames = new Hashtable();
				while (rset.next ())
				{
					String colName = rset.getString(1);
					// The tests run in order, so a name containing "username" never counts as a
					// password or role. A column matched by the SQL "%USER%" pattern but lacking
					// "username" falls through and can still match role. A later column of the
					// same kind overwrites an earlier one.
					if(colName.toLowerCase().indexOf("username".toLowerCase()) != -1 )
						credColNames.put(USER, colName);
					else if(colName.toLowerCase().indexOf("password".toLowerCase()) != -1)
						credColNames.put(PASSWORD, colName);
					else if(colName.toLowerCase().indexOf("role".toLowerCase()) != -1)
						credColNames.put(ROLE, colName);
					
				}
				return credColNames;
			}
			finally
			{
				JDBCUtil.close( stmt, rset);
			}
			
	}

	/**
	 * Returns the number of targets associated with the targetType and userName.
	 * For example, the call to get all oracle homes associated with the user 
	 * preferred creds would be: CredsUtil.getCredCount(bc, emTgtType, userName);
	 * @param bc			The Baja context
	 * @param targetType	The EM target type; resides in MGMT_TARGETS
	 * @param userName		The user name
	 * @return String	The count of credentials for the specified targetType,userName pair; 
	 * <i>null</i> otherwise
	 * @exception SQLException If a SQL error occurs
	*/
	public static String getCredCount(BajaContext bc, String targetType, String userName)
				throws SQLException
	{
		// Counts distinct targets, not credential rows, so a target with several stored columns
		// counts once. An aggregate count returns one row even when nothing matches, so the usual
		// empty result is "0" rather than null.
		String stmtStr =
			"select count(unique(mt.target_guid)) from mgmt_target_credentials mt, " +
			"mgmt_targets t where mt.target_guid = t.target_guid and t.target_type = ?" +
			" and mt.user_name = ?";

		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
		bc, ConnectionService.class.getName()); 
		PreparedStatement stmt = null;
		ResultSet rset = null;
		Connection conn = null;

		try
		{
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());

			stmt = conn.prepareStatement(stmtStr);
			stmt.setString(1, targetType);
			stmt.setString(2, userName);
			rset = stmt.executeQuery();
			if (rset.next () == false)
			{
				return null;
			}

			String count = rset.getString(1);
			return count;
		}
		finally
		{
			JDBCUtil.close(conn, stmt, rset);
		}
	}


	public static boolean isDefaultSet(BajaContext bc, String targetType, String userName) throws SQLException
	{
		// True when the user has at least one enterprise-wide (default) credential row for the
		// type.
		String sql = "select count(credential_set_name) from mgmt_enterprise_credentials where target_type = ? and user_name = ?";
		// Oracle home defaults are kept as the DBOHCreds set of oracle_database, so both the query
		// and the bound type are switched.
		if (targetType.equals(ORACLE_HOME_TYPE))
		{
			sql = "select count(credential_set_name) from mgmt_enterprise_credentials where "
					+ "credential_set_name = 'DBOHCreds' and target_type = ? and user_name = ?";
			targetType = "oracle_database";
		}
			
		OracleConnection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null ;
		try
		{
			ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
			bc, ConnectionService.class.getName()); 
			conn = (OracleConnection) cs.getConnection(bc.getServletRequest());
			ps  = conn.prepareStatement(sql);
			ps.setString(1, targetType);
			ps.setString(2, userName);
			rset = ps.executeQuery();	
			if (rset.next () == false)
			{
				return false;
			}
			String dcount = rset.getString(1);
			try
			{
				// True only when the count parses and is above zero. An unparsable count is logged
				// and treated as false.
				int count = Integer.parseInt(dcount);
				if(count <= 0)
				{
					return false;
				}
			}
			catch(NumberFormatException ne)
			{
				m_log.error("CredsUtil.isDefaultSet(): NumberFormatException: "+ ne.getMessage() );
				return false;
			}
				
		}
		finally
		{
			JDBCUtil.close(conn, ps, rset);
		}
		return true;
	}


	public static int getTargetCount(BajaContext bc, String targetType)  throws SQLException
	{
		// Returns the number of targets of the type, or 0 when there is no row or the count does
		// not parse.
		String sql = "select count(target_name) from mgmt_targets where target_type = ?";
		OracleConnection conn = null;
		PreparedStatement ps = null;
		ResultSet rset = null ;
		try
		{
			ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
			bc, ConnectionService.class.getName()); 
			conn = (OracleConnection)  cs.getConnection(bc.getServletRequest());
			ps  = conn.prepareStatement(sql);

			//Set the parameter in the statement
			ps.setString(1, targetType );
	
			rset = ps.executeQuery();
	
			if (rset.next () == false)
			{
				return 0;
			}
				
			String dcount = rset.getString(1);
				
			try
			{
				int count = Integer.parseInt(dcount);
				return count;
			}
			catch(NumberFormatException ne)
			{
				m_log.error("CredsUtil.isDefaultSet(): NumberFormatException: "+ ne.getMessage() );
				return 0;
			}
				
		}
		finally
		{
			JDBCUtil.close(conn, ps, rset);
		}
	}

	/**
	 * Returns the HGrid state proxy for the credentials tree stored under key, taking its mode
	 * from the "event", "state", "root"/"_root" and "node" request parameters.
	 */
	public static ClientStateHGridDataProxy getProxy(BajaContext bc, String key)
	{
		ClientStateHGridDataProxy proxy = null;

		HttpServletRequest req = bc.getServletRequest();
		String  treeCmd = req.getParameter("event");
		String  hGridEvent = req.getParameter("source");         // Find out the cause of the expand event.
		String  clientState = req.getParameter("state");
		String  reqRootNode = req.getParameter("root");
		// A cached proxy is reused unless the event is expand, collapseAll or expandAll. A focus
		// event or no event at all can therefore be served from the cache.
		if (!(treeCmd!=null && (treeCmd.equals("expand") || treeCmd.equals("collapseAll") || treeCmd.equals("expandAll"))))
		{
				proxy = (ClientStateHGridDataProxy) CredsUtil.getCacheData(bc, key );
				if (proxy != null)
						return proxy;
		}
		// The "_root" parameter is the fallback for requests that carry the root under that name.
		if (reqRootNode == null)
		{
				reqRootNode = req.getParameter("_root");
		}
		String node = req.getParameter("node");
	
		int timeStamp =0;
	
		// collapseAll and expandAll rebuild the proxy from the client state with everything closed
		// or open; focus re-roots on the requested node; expand opens the one "node" parameter;
		// any other event starts a default proxy.
		if ("collapseAll".equals(treeCmd))
		{
			timeStamp = 1;
			proxy = new ClientStateHGridDataProxy(clientState, reqRootNode, false);
		}
		else if ("expandAll".equals(treeCmd))
		{
			timeStamp = 1;
			proxy = new ClientStateHGridDataProxy(clientState, reqRootNode, true);
		}
		else if ("focus".equals(treeCmd))
		{
			timeStamp = 1;
			proxy = new ClientStateHGridDataProxy(clientState, reqRootNode);
		}
		else if ("expand".equals(treeCmd))
		{
			timeStamp = 1;
			proxy = new ClientStateHGridDataProxy(clientState, reqRootNode, node);
		}
		else
			proxy = new ClientStateHGridDataProxy();
	
		// Breadcrumbs are turned off and the proxy is cached, so the next plain request gets this
		// same tree state back.
		proxy.setBreadCrumbsEnabled(false);
		CredsUtil.putCacheData(bc, key, proxy);
	
		return proxy;
	}

	/**
	 * Only the exact string "ascending" gives true. Null, "descending" or different casing give
	 * false.
	 */
	public static boolean getSortState (String cbiSortState)
	{
		boolean sortSt = false;

		if ( cbiSortState == null )
			return false;
		else
		{
			if("ascending".equals(cbiSortState))
			{
				sortSt = true;
			}    
		}
		return sortSt;

	}																	

	/**
	 * Deletes the user's stored value rows and then the rows that link them to the credential set.
	 * A null targetName works on enterprise (default) credentials for the type, and a name works
	 * on that target's credentials. Nothing is committed here.
	 */
	public static void deleteCredentials(Connection conn, String targetName, String emTgtType, String credSetName,
			String userName) throws SQLException
	{
		PreparedStatement ps = null;
		try
		{
			// The value rows are deleted first because both deletes find the credential guid
			// through the link table. Deleting the link rows first would leave the second lookup
			// with nothing to match.
			if (targetName == null)
			{
				ps = conn.prepareStatement
				("delete from mgmt_credentials2 where credential_guid = " +
						"(select credential_guid from mgmt_enterprise_credentials where " +
						"target_type = ? and " +
						"credential_set_name = ? and " +
						"user_name = ?)");			
			}
			else
			{ 
				ps = conn.prepareStatement
				("delete from mgmt_credentials2 where credential_guid = " +
						"(select credential_guid from mgmt_target_credentials tc, mgmt_targets t " +
						"where t.target_guid = tc.target_guid and " +
						"t.target_type = ? and " +
						"tc.credential_set_name = ? and " +
						"tc.user_name = ? and t.target_name= ?)");
			}
				
			// Bind order is type, set name, user name, then the target name only for the
			// target-specific form, which has a fourth placeholder.
			ps.setString(1, emTgtType);
			ps.setString(2, credSetName);
			ps.setString(3, userName);
			if (targetName != null)
				ps.setString(4, targetName);
			ps.execute();
			
			// The first statement is closed before ps is reused, so only the second one is left
			// for the finally block.
			JDBCUtil.close(ps);
			if (targetName == null)
			{ 
				ps = conn.prepareStatement(
						"delete from mgmt_enterprise_credentials where credential_guid = " +
						"(select credential_guid from mgmt_enterprise_credentials where " +
						"target_type = ? and " +
						"credential_set_name = ? and " +
						"user_name = ?)");
			}
			else
			{
				ps = conn.prepareStatement
				("delete from mgmt_target_credentials where credential_guid = " +
						"(select credential_guid from mgmt_target_credentials tc, mgmt_targets t " +
						"where t.target_guid = tc.target_guid and " +
						"t.target_type = ? and " +
						"tc.credential_set_name = ? and " +
						"tc.user_name = ? and t.target_name = ?)");			
			}
			ps.setString(1, emTgtType);
			ps.setString(2, credSetName);
			ps.setString(3, userName);
			if (targetName != null)
				ps.setString(4, targetName);
			ps.execute();
			
		}
		finally
		{
			JDBCUtil.close(ps);
		}
		
	}

	/**
	 * Stores the bean's user name, password and, for database logins, role as the user's preferred
	 * credentials. It returns quietly when saving is off, a value is empty, the set lacks the
	 * needed columns, or the same values are already stored.
	 */
	public static void saveCreds(CredsBeanInterface cbi) throws SQLException
	{
		if (cbi.getSavePrefCreds() == false )
			return;

		String userName = cbi.getUserName();
		String password = cbi.getPassword();

		if (checkEmpty(userName) || checkEmpty(password))
			return;

		String credSet = cbi.getCredSet();
		HttpServletRequest req = cbi.getPageInfo().getServletRequest();
		String credType = cbi.getCredType();

		String roleName = null;
		CredRowRecord[] rowRecords = null;
		Connection conn = null;
		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
		cbi.getPageInfo().getServletContext(),ConnectionService.class.getName());
		try
		{
			conn = cs.getConnection(req);

			// A database login stores three columns under a set picked by role. DBHostCreds is
			// excluded because it holds host OS credentials, which have no role.
			if (cbi.getDBLogin() == true && credSet.equals(DB_CREDS_HOST) == false)
			{
				rowRecords = new CredRowRecord[3];
				int roleId = cbi.getSelectedRole();
				// getSelectedRole indexes ROLES, so 0 gives "normal" and DBCredsNormal, 2 gives
				// "sysdba" and DBCredsSYSDBA, and 1 ("sysoper") falls to the return below without
				// saving.
				roleName = ROLES[roleId];
 
				if (roleName.equalsIgnoreCase("sysdba"))
				{
					credSet = DB_CREDS_SYSDBA;
				}
				else if (roleName.equalsIgnoreCase("normal"))
				{
					credSet = DB_CREDS_NORMAL;
				}
				else
				{
					return;
				}

				// All three column kinds must be found in the chosen set, or nothing is saved.
				Hashtable credColNames = CredsUtil.getCredColNames(conn, credType, credSet);
				if (credColNames.isEmpty() ||
						! credColNames.containsKey(USER) ||
						! credColNames.containsKey(PASSWORD) ||
						! credColNames.containsKey(ROLE))
				{
					return;
				}
				rowRecords[0] = new CredRowRecord((String)credColNames.get(USER), cbi.getUserName());
				rowRecords[1] = new CredRowRecord((String)credColNames.get(PASSWORD), cbi.getPassword());
				rowRecords[2] = new CredRowRecord((String)credColNames.get(ROLE), roleName);
				// The role's set is written back to the bean before matchCreds runs, because
				// matchCreds reads the set through getCreds(cbi) and must compare against that
				// set.
				cbi.setCredSet(credSet);
			}
			else
			{
				// Non-database sets need only a user name and a password column.
				Hashtable credColNames = CredsUtil.getCredColNames(conn, credType, credSet);
				if (credColNames.isEmpty() ||
						! credColNames.containsKey(USER) ||
						! credColNames.containsKey(PASSWORD))
				{
					return;
				}
				rowRecords = new CredRowRecord[2];
				rowRecords[0] = new CredRowRecord((String)credColNames.get(USER), cbi.getUserName());
				rowRecords[1] = new CredRowRecord((String)credColNames.get(PASSWORD), cbi.getPassword());
			}
			
			String ohomeName = cbi.getCredContainerTarget();

			// An Oracle home set needs a container target, so nothing is saved without one.
			if (credSet.equals(CredsUtil.OHOME_CREDS_NORMAL) && ohomeName == null)
			{
				return;
			}

			// This skips a write when the stored values already equal the bean's values.
			if (CredsUtil.matchCreds(cbi) == true)
			{
				return;
			}
		
			CredentialManager cmgr = CredentialManager.getInstance();

			// With a container, the record is stored for the target within that container;
			// otherwise it is stored for the target alone. Either way it is stored under the
			// logged-in EM user.
			if (ohomeName != null)
			{
				ContainerCredRecord rec = new ContainerCredRecord(cbi.getCredTarget(), credType, cbi.getCredContainerTarget(),
						LoginUtil.getUserName(req), credSet, rowRecords);
				cmgr.setContainerCredentials(conn, new ContainerCredRecord[]{rec});
			}
			else
			{
				TargetCredRecord rec = new TargetCredRecord(cbi.getCredTarget(), credType, LoginUtil.getUserName(req) , 
						credSet, rowRecords);
				cmgr.setTargetCredentials(conn, new TargetCredRecord[]{rec});
			}
			// The commit comes only after the CredentialManager call has returned, so a failure
			// there leaves this connection uncommitted.
			conn.commit();
		}
		finally
		{
			JDBCUtil.close(conn);
		}
	}

	/**
	 * Get the preferred credential for a target
	 * 
	 */
	public static CredRecord getCreds(CredsBeanInterface cbi)  throws SQLException
	{
		// Returns null without a database call when an Oracle home set has no container target.
		// Otherwise the container or plain target record is fetched for the logged-in EM user.
		CredRecord rec = null;
		String target = cbi.getCredTarget();
		String credType = cbi.getCredType();
		String credSet = cbi.getCredSet();
		String ohomeName = cbi.getCredContainerTarget();
		if(credSet.equals(CredsUtil.OHOME_CREDS_NORMAL) && ohomeName == null)
		{
			return rec;
		}
		HttpServletRequest req = cbi.getPageInfo().getServletRequest();
		CredentialManager cmgr = CredentialManager.getInstance();
		ConnectionService cs = (ConnectionService) oracle.sysman.emSDK.svc.ServiceUtil.getService( 
		cbi.getPageInfo().getServletContext(),ConnectionService.class.getName());
		Connection conn = null;

		try
		{
			conn = cs.getConnection(req);
	
			if(ohomeName != null)
			{
				rec =  cmgr.getContainerCredentials(conn, target, credType,
									ohomeName, credSet, LoginUtil.getUserName(req));
			}
			else
			{
				rec =  cmgr.getTargetCredentialsDefault(conn, target,
									credType, credSet, LoginUtil.getUserName(req));
				
			}
		}
		finally
		{
			JDBCUtil.close(conn);
		}
		return rec;
	}

	/**
	 * Get the preferred credential for a target
	 * 
	 */
	public static String[] getCreds(Connection conn, String targetName, String emTgtType, String emCredSetName, 
						HttpServletRequest req)  throws SQLException
	{
		// Uses the EM user of the request as the credential owner.
		return getCreds(conn, targetName, emTgtType, emCredSetName, LoginUtil.getUserName(req));
	}
		
	/**
	 * Get the preferred credential for a target
	 * 
	 */
	public static String[] getCreds(Connection conn, String targetName, String emTgtType, String emCredSetName, String userName)  throws SQLException
	{
		// Returns values in a fixed order: user name at 0, password at 1 and, for three-column
		// sets, role at 2. For example, DBUserName=scott, DBPassword=pw, DBRole=sysdba gives
		// [scott, pw, sysdba].
		CredentialManager cmgr = CredentialManager.getInstance();
		CredRecord rec = null;
		String[] creds = null;
		rec = cmgr.getTargetCredentialsDefault(conn, targetName, emTgtType, emCredSetName, userName );
		// Null is returned when no record exists or it has fewer than two columns.
		if (rec == null || rec.m_values.length < 2)
			return null;
		
		creds = new String[rec.m_values.length];
			
		for (int i = 0; i < rec.m_values.length; i++)
		{
			String credSetColumnName = rec.m_values[i].m_credentialSetColumn;
			String credSetColumnValue = rec.m_values[i].m_credentialValue;
			// One empty or null value makes the whole result null, so callers never get a partly
			// filled array from this check.
			if (credSetColumnValue == null || credSetColumnValue.equals(""))
				return null;
			
			// Columns are placed by name, not by position. A third column whose name has neither
			// substring goes to slot 2 only when the array has three slots.
			if (credSetColumnName.toLowerCase().indexOf("username") != -1)
				creds[0] = credSetColumnValue;
			else if (credSetColumnName.toLowerCase().indexOf("password") != -1)
				creds[1] = credSetColumnValue;
			else if (creds.length == 3)
				creds[2] = credSetColumnValue;
		}			
		return creds;
	}
	
/**
 * Fills the bean from the stored preferred credentials. If any stored value is empty, the bean is
 * left untouched.
 */
public static void loadCreds(CredsBeanInterface cbi)  throws SQLException
	{
		CredRecord rec = null;
		rec = getCreds(cbi);
		if(rec == null)
			return;
		else
		{
			for(int i=0; i<rec.m_values.length; i++)
			{
				if(checkEmpty(rec.m_values[i].m_credentialValue))
				return;
			}	
		}
		for(int i=0; i<rec.m_values.length; i++)
		{
			String credentialSetColumn = rec.m_values[i].m_credentialSetColumn;
			if(credentialSetColumn.toLowerCase().indexOf("username") != -1)
			{
				cbi.setUserName(rec.m_values[i].m_credentialValue);
			}
			else if(credentialSetColumn.toLowerCase().indexOf("password") != -1)
			{
				// The password goes through setSecretPassword rather than a plain setter.
				cbi.setSecretPassword(rec.m_values[i].m_credentialValue);
			}
			else
			{// role
				// Any column that is neither user name nor password is treated as the role and
				// matched to ROLES case-insensitively, so "SYSDBA" selects index 2. An unknown
				// role leaves the selected role unchanged.
				String role = rec.m_values[i].m_credentialValue;
				// DBA Role
				for(int j=0; j<ROLES.length; j++)
				{
					if(ROLES[j].equalsIgnoreCase(role))
					{
						cbi.setSelectedRole( j );
					}
				}
			}
		}
		
	}
	
/**
 * True only when a stored record exists with at least one column and every stored value equals the
 * bean's value. User name and password are compared case-sensitively and the role
 * case-insensitively against ROLES at the selected index.
 */
public static boolean matchCreds(CredsBeanInterface cbi)  throws SQLException
	{
		CredRecord rec = null;
		rec = getCreds(cbi);
		if(rec == null)
			return false;
		else if(!(rec.m_values.length > 0))
			return false;			
		for(int i=0; i<rec.m_values.length; i++)
		{
			String credentialSetColumn = rec.m_values[i].m_credentialSetColumn;
			String credentialValue = rec.m_values[i].m_credentialValue;
			// An empty stored value counts as a mismatch, so incomplete stored credentials never
			// match.
			if (credentialValue == null || credentialValue.equals(""))
				return false;
			if(credentialSetColumn.toLowerCase().indexOf("username") != -1)
			{
				if(credentialValue.equals(cbi.getUserName()) == false)
				{
					return false;
				}
			}
			else if(credentialSetColumn.toLowerCase().indexOf("password") != -1)
			{
				if(credentialValue.equals(cbi.getPassword()) == false)
				{
					return false;
				}
			}
			else
			{// role
				String role = credentialValue;
				int index = cbi.getSelectedRole();
				if(role.equalsIgnoreCase(CredsUtil.ROLES[index]) == false)
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Check whether the stored preferred credentials match the given credentials.
	 * @param conn        The repository connection
	 * @param targetName      The target name
	 * @param emTgtType     The EM target type
	 * @param emCredSetName     The credential set name
	 * @param userName     The user name
	 * @param creds    	The credentials
	 * @return boolean		<i>true</i> if the credentials match; <i>false</i> otherwise
	 * @exception SQLException If a SQL error occurs
	*/
	public static boolean matchCreds(oracle.jdbc.OracleConnection conn,
				String targetName, String emTgtType,
				String emCredSetName, String userName,
				String creds[])
		throws SQLException
	{
			// Compares by position using the array layout of getCreds: slots 0 and 1 must be
			// non-empty and exactly equal.
			String currentCreds[] = CredsUtil.getCreds(conn, targetName, emTgtType, emCredSetName, userName);
			if (currentCreds == null || creds == null)
				return false;
			if (currentCreds.length == 0 || creds.length == 0)
				return false;
			
			// user name and password
			for (int i = 0; i < 2 ; i++)
			{
				if (currentCreds[i] == null || currentCreds[i].length() == 0 || 
					creds[i]  == null || creds[i].length() == 0)
					return false;
				if (! currentCreds[i].equals(creds[i]))
					return false;
			}
			// role
			if (currentCreds.length == 3 && creds.length == 3)
			{
				if (currentCreds[2] == null || currentCreds[2].length() == 0 || 
							creds[2]  == null || creds[2].length() == 0)
					return false;
				if (! currentCreds[2].equalsIgnoreCase(creds[2]))
					return false;
			}
		
			return true;
	}
	
	
	/**
	 * Form the TNS Address descriptor to be passed to Db utils' Connection factory
	 *
	 * @param machineName  Required Machine name 
	 * @param port         Required Port
	 * @param sid          The SID
	 * @param emTgtType    The EM target type
	 * @return String      The TNS Descriptor to be passed
	 *
	 */
	private static String buildTNSAddress( String machineName, String port, String sid, String emTgtType)
	{
		// For example, host h1, port 1521 and SID orcl give "(DESCRIPTION=(ADDRESS_LIST =
		// (ADDRESS=(PROTOCOL=tcp)(HOST=h1)(PORT=1521)))(CONNECT_DATA=(SID=orcl)(SERVER=DEDICATED)))".
		Object parms[] = {machineName, port, sid };
		String tns_addr_string = null;

		// Only osm_instance targets use the ASM template, which connects by service and instance
		// name. Every other type, or a null type, connects by SID.
		if (emTgtType == null || ! emTgtType.equals("osm_instance"))
			tns_addr_string = CredsUtil.TNS_DESC_NO_OH;
		else
			tns_addr_string = CredsUtil.TNS_DESC_ASM;
			
		
		// The values are passed as strings, so MessageFormat inserts the port text as it is,
		// without number formatting.
		tns_addr_string = MessageFormat.format(tns_addr_string, parms);

		return tns_addr_string;	
	}
	
	/**
	 * Converts "host:port/service" into a connect descriptor. For example, "dbhost:1521/orcl"
	 * gives host dbhost, port 1521 and service_name orcl. Input without "/", or without a port before
	 * it, is returned unchanged.
	 */
	public static String formDescriptor(String connecStr)
		{
			int indexSlash = 0;
			String serviceName;
			if ( ( indexSlash = connecStr.indexOf( "/" ) ) == -1 )
	  			return connecStr;
	  		serviceName = connecStr.substring( indexSlash + 1 );
	      String hostPort = connecStr.substring( 0, indexSlash );
	
	      // StringTokenizer drops empty tokens, so ":1521/orcl" yields one token and is returned
	      // unchanged. "h:1521:x/orcl" uses only the first two tokens, h and 1521.
	      StringTokenizer st = new StringTokenizer( hostPort, ":", false );
	      if ( st.countTokens() < 2 )
					return connecStr;
	
				String host = st.nextToken();
				String port = st.nextToken();
	
				return "(description=(address=(host=" + host +
							")(protocol=tcp)(port=" + port + "))" +
							"(connect_data=(service_name=" + serviceName +
							")(server=dedicated)))";
		}

	
	/**
	 * Get the Target Address TNS descriptor
	 * @param conn        The repository connection
	 * @param targetName  Target Name
	 * @param emTgtType   The EM target type
	 *
	 * @return String The TNS Descriptor to be used for connecting to  target
	 */

	public static final String  getTNSAddr(Connection conn, String targetName, String emTgtType) throws SQLException
	{
		// Builds a descriptor from the target's MachineName, Port and SID properties. The caller's
		// connection stays open.
		PreparedStatement targetDataSt  = null ;
		ResultSet targetDataRS = null;
		try{


				String query = "select prop.property_name, prop.property_value "
					   + "from mgmt_target_properties prop, mgmt_targets tgt "
					   + "where  tgt.target_name = ? and tgt.target_type = ? and "
					   + " tgt.target_guid = prop.target_guid and "
					   + " prop.property_name in ('MachineName','Port','SID')";
				
				targetDataSt = conn.prepareStatement(query);
				targetDataSt.setString(1, targetName);
				targetDataSt.setString(2, emTgtType);
				
				targetDataRS = targetDataSt.executeQuery();
				String machine= null ;
				String port = null;
				String SID = null;
			
				// If a property row repeats, the last value read wins.
				while	(targetDataRS.next())
				{
						String propName= targetDataRS.getString(1);
						
						if (propName.equals("SID"))
						{
							SID = targetDataRS.getString(2);
						}
						else if (propName.equals("MachineName"))
						{
							machine = targetDataRS.getString(2);
						}
						else if (propName.equals("Port"))
						{
							port = targetDataRS.getString(2);
						}									
				}			
				// All three properties are needed, or null is returned and no descriptor is built.
				if (machine == null || port == null || SID == null)
				{
						return null;
				}
				else
					return buildTNSAddress(machine,port,SID,emTgtType);
				
		} 
		finally
		{
				JDBCUtil.close(targetDataSt);
				JDBCUtil.close(targetDataRS);
		}
	}


	/**
	 * Get the  RAC Target Service Name
	 * @param conn      Plain JDBC connection
	 * @param rac_tgt   Target Name
	 */
	public static final String  getServiceName( Connection conn, String rac_tgt ) throws SQLException
	{
			// Works out a service name for a rac_database target: the first entry of a
			// comma-separated ServiceName, or DBName when there is none, with DBDomain appended if
			// the name does not already end with it.
			PreparedStatement targetDataSt  = null ;
			ResultSet targetDataRS = null;
			String service_name= null ;
			String db_name = null;
			String db_domain = null;
			try
			{
							
						String query = "select prop.property_name, prop.property_value "
							   + "from mgmt_target_properties prop, mgmt_targets tgt "
							   + "where tgt.target_name =? and tgt.target_type=? and tgt.target_guid=prop.target_guid";
											   
						targetDataSt = conn.prepareStatement(query);

						targetDataSt.setString(1, rac_tgt);
						targetDataSt.setString(2, "rac_database");
						
						targetDataRS = targetDataSt.executeQuery();
					
						while( targetDataRS.next() )
						{												
								String propName = targetDataRS.getString(1);
								String propVal = targetDataRS.getString(2);
								if( propName != null && propName.equals( "ServiceName" ) )
									service_name = propVal;	
								else if( propName != null && propName.equals("DBName"))
									db_name=propVal;
								else if( propName != null && propName.equals("DBDomain"))
									db_domain = propVal;
								
								// The derived name is recomputed after every row, so the rows can
								// come in any order. With ServiceName "orcl,orclb" and DBDomain
								// "dom", the result becomes "orcl.dom".
								if( service_name == null || service_name.equals("") )
									service_name = db_name;
								else
	            {
									int indexComma = 0;
									if ( ( indexComma = service_name.indexOf( "," ) ) != -1 )
										service_name = service_name.substring( 0, indexComma );
								}
						
								// The endsWith test stops the domain from being appended again
								// when later rows run this step on an already qualified name.
								if( service_name != null && db_domain != null && ! service_name.endsWith( db_domain ) )
									service_name = service_name + "." + db_domain;
						}
						
						return service_name;
			}
			finally
			{
				JDBCUtil.close(targetDataSt);
				JDBCUtil.close(targetDataRS);
			}
					
			
	}
	

	/**
	 * Get the TNS Address of Rac database
	 * @param conn 			Plain JDBC  connection to repository;
	 * @param rac_tgt   Target Name
	 * @return String The TNS Descriptor to be used for connecting to  target
	 */
	public static final String getRacTNSAddr (Connection conn, String rac_tgt ) throws SQLException
	{
			// Builds a load-balancing descriptor with one address per cluster member that has both
			// MachineName and Port, connecting by the RAC service name. A null connection gives
			// null.
			String TNS=null;
			PreparedStatement dbSt = null;
			ResultSet rset = null;
			try
			{
				if(conn == null)
				{
						return TNS;
				}
				// Only member names are kept. Each member's properties are then looked up as an
				// oracle_database target.
				Vector memberNames = new Vector();
				String memb_query = "select member_target_name, member_target_type from " +
			                "mgmt_target_memberships where composite_target_name = ? and composite_target_type = ?";
									
				dbSt = conn.prepareStatement(memb_query);	
				dbSt.setString(1,rac_tgt);
				dbSt.setString(2,"rac_database");
				rset = dbSt.executeQuery();
				while(rset.next())
				{
					memberNames.addElement(rset.getString(1));
				}
				// The membership statement is closed before dbSt and rset are reused for the
				// per-member queries.
				JDBCUtil.close(dbSt, rset);
				
				String[] ips = new String[memberNames.size()];
				String[] ports = new String[memberNames.size()];
				String targetPropery = "select prop.property_name, prop.property_value "
					                 + "from mgmt_target_properties prop, mgmt_targets tgt "
					                 + "where  tgt.target_name = ? and tgt.target_type = ? and  " 
					                 + "tgt.target_guid = prop.target_guid and  "
					                 + "prop.property_name in ('MachineName','Port','SID')";
				String serviceName = getServiceName(conn, rac_tgt);
			
				// ips and ports share the index of memberNames, so slot i holds member i's values,
				// and a missing property leaves that slot null.
				for(int i=0; i<memberNames.size(); i++)
				{
					dbSt = conn.prepareStatement(targetPropery);
					dbSt.setString(1,(String)memberNames.elementAt(i));
					dbSt.setString(2, "oracle_database");
					rset = dbSt.executeQuery();
					while(rset.next())
					{
						String propName= rset.getString(1);
						if(propName.equals("MachineName"))
						{
							ips[i] = rset.getString(2);
						}
						else if(propName.equals("Port"))
						{
							ports[i] = rset.getString(2);
						}
					}
					JDBCUtil.close(dbSt, rset);
				}
				String buffer = "(DESCRIPTION=(ADDRESS_LIST=";
				for(int i=0; i<memberNames.size();i++)
				{
					// Members missing a host or port are left out of the address list. If every
					// member lacks them, the list is empty.
					if ( ips[i] == null || ips[i].equals("") || ports[i] == null || ports[i].equals("") )
						continue;
					buffer = buffer + "(ADDRESS=(PROTOCOL=TCP)"+
										 "(HOST="+ips[i]+")"+
										 "(PORT="+ports[i]+"))";
				}
				// For members h1:1521 and h2:1521 with service orcl.dom, the result is
				// "(DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=h1)(PORT=1521))(ADDRESS=(PROTOCOL=TCP)(HOST=h2)(PORT=1521))(LOAD_BALANCE=yes)(CONNECT_DATA=(SERVICE_NAME=orcl.dom)))".
				TNS = "(LOAD_BALANCE=yes)" +
					"(CONNECT_DATA=(SERVICE_NAME="+serviceName+")))";
				TNS = buffer + TNS;
				
				return TNS;
			}
			finally
			{
				JDBCUtil.close(dbSt);
				JDBCUtil.close(rset);
			}
		}

	/**
	 * Null and "" count as empty. A string of spaces does not.
	 */
	private static boolean checkEmpty(String username)
	{
		if(username == null || username.equals(""))
			return true;
		return false;
	}
	
}
