/*
 * Supplies the Oracle-home variant of preferred-credential handling: target-type labels from
 * prefBundle, SQL for the DBOHCreds credential set columns and the user's stored values, and a
 * tree of hosts, clusters and Oracle homes for the explicit-credentials table. getExplicitTable
 * loads the cluster list first. getHostRoot then moves clustered hosts out of the incoming list
 * into the hostList field, and getClusterRoot reads that field, so the host tree must be built
 * before the cluster tree. Both tree builders hang Oracle homes under each host from the cached
 * map returned by getOracleHomeList. HostTestStruct checks each entered username/password pair
 * through testHostCreds.
 */
package oracle.sysman.eml.creds;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

public class OracleHomeTarget extends DefaultTarget
{
	/**
	 * Filled by getExplicitTable with the user's credential rows for "cluster" targets; a getMax
	 * of zero makes the table a flat host tree.
	 */
	private GenDataObjectList clusterList;
	/**
	 * Receives, in getHostRoot, every host whose GUID is a cluster member; getClusterRoot later
	 * reads it to copy extra column values onto host rows under a cluster.
	 */
	private GenDataObjectList hostList = new GenDataObjectList(false);



	/**
	 * Tests host credentials entered for Oracle homes; values arrive in normHash, registered under
	 * "DBOHCreds".
	 */
	class HostTestStruct extends TestStruct
	{
		HostTestStruct(String profileName, String emuserName,
		 	       BajaContext page,OracleConnection pconn)
		{
			// The vendor-specific argument is passed as null. Registering normHash under
			// "DBOHCreds" is what lets testCreds find the entered values in setHash.
			super(profileName, emuserName, null, page, pconn);
			setHash.put("DBOHCreds", normHash);
		}


		/**
		 * Each hash in setHash is either empty, and skipped, or must hold exactly two entries. For
		 * example, a hash with only "username" (size 1) throws MISSING_VALUES_ERROR. If every hash
		 * is empty, NO_CREDS_ERROR is thrown. Otherwise each pair is tested in turn, and the first
		 * failure stops the loop.
		 */
		public void testCreds() throws CredsException 
		{
			Enumeration setHashEnum = setHash.elements();

			Vector credList = new Vector();
			while(setHashEnum.hasMoreElements())
			{
				Hashtable hash = (Hashtable)setHashEnum.nextElement();

				if(hash.isEmpty()) continue;
				else if(hash.size() != 2)
				{
					throw new CredsException(prefBundle.getString("MISSING_VALUES_ERROR")); 
				}
				else credList.addElement(hash);

			}

			Enumeration credEnum  = credList.elements();
			if (credList.isEmpty())
			{
				throw new CredsException(prefBundle.getString("NO_CREDS_ERROR")); 
			}


			while(credEnum.hasMoreElements())
			{
				Hashtable hash = (Hashtable) credEnum.nextElement();
				String userName = (String) hash.get("username");
				String password = (String) hash.get("password");

				String [] srcUserPass = new String[2];
				srcUserPass[0] = userName;
				srcUserPass[1] = password;

				// A false result names both testTarget and the user name in the CONNECT_ERROR2
				// message.
				if (!testHostCreds(srcUserPass))
					throw new CredsException(MessageFormat.format(prefBundle.getString("CONNECT_ERROR2"), new Object[] {testTarget, userName}));
			}
		}
	}



	public OracleHomeTarget(HttpServletRequest request, String md)
	{
		super(request, md);
		Help.setHelpTopic(request, "oem_admin_cs_pc_ohprefcred");
	}

	public String getTargetType()
	{
		return prefBundle.getString("ORACLE_HOME_TARGET");
	}

	public String getTargetTypePlural()
	{
		return prefBundle.getString("ORACLE_HOME_TARGET_PLURAL");
	}

	public String getTargetTypeLC()
	{
		return prefBundle.getString("ORACLE_HOME_TARGET_LC");
	}

	public String getTargetTypeLCPlural()
	{
		return prefBundle.getString("ORACLE_HOME_TARGET_LC_PLURAL");
	}

	public String getProxyCacheKey()
	{
		// Key under which the host/Oracle-home grid is cached for this target type.
		return "prefCredOHHGrid"; 
	}

	public String getExplicitTip()
	{
		return prefBundle.getString("ORACLE_HOME_EXPLICIT_CREDS_TIP");
	}

	public String getDefaultTip()
	{
		return prefBundle.getString("ORACLE_HOME_DEFAULT_CREDS_TIP");
	}

	/**
	 * The name column is hidden and the test column shown, because rows carry their own "test"
	 * link set in the tree builders.
	 */
	public boolean showNameCol()
	{
		return false;
	}

	public boolean showTestCol()
	{
		return true;
	}

	/**
	 * Only columns of the DBOHCreds set are returned, joined across set, set-column and
	 * type-column tables on target type and column name. Rows are sorted by set name, then key
	 * descending, then type column name.
	 */
	public String getCredSetColsSql()
	{
		return "SELECT DISTINCT cs.set_name, csc.set_column_name, "+
		       "csc.type_column_name, csc.set_column_display_nlsid, tsc.key "+
		       "FROM MGMT_CREDENTIAL_SETS cs,"+
		       " MGMT_CREDENTIAL_SET_COLUMNS csc,"+
		       " MGMT_CREDENTIAL_TYPE_COLUMNS tsc "+
		       "WHERE cs.target_type=csc.target_type AND "+
		       "cs.target_type=tsc.target_type AND "+
		       "cs.set_name=csc.set_name AND "+
		       "csc.type_column_name = tsc.type_column_name AND "+
		       "cs.set_name = 'DBOHCreds' "+
		       "ORDER BY cs.set_name, tsc.key DESC, csc.type_column_name";
	}

	/**
	 * The single bind parameter is the EM user name. Values come back through
	 * decrypt(credential_value), and the container_location column is aliased "CONTAINER" so each
	 * row can be tied to an Oracle home location.
	 */
	public String getCredSetValsSql()
	{
		return "SELECT target_name \"TARGET\", target_type \"TYPE\", "+
			   "container_location \"CONTAINER\", "+
		       "credential_set_name, credential_set_column, "+
			   "decrypt(credential_value) "+
		       "FROM MGMT_CONTAINER_CREDENTIALS tc, "+
			   "MGMT_CREDENTIALS2 c, MGMT_TARGETS t "+
		       "WHERE tc.user_name = ? AND "+
		       "t.target_guid=tc.target_guid AND "+
		       "tc.credential_guid=c.credential_guid "+
		       "ORDER BY target_name, credential_set_name, credential_set_column";
	}
	
	/**
	 * The third argument is ignored; titles are always resolved against the "oracle_database"
	 * type.
	 */
	public String getDynamicColTitle(String colName, HttpServletRequest request, String colName2) 
	{
		return super.getDynamicColTitle(colName, request, "oracle_database");
	}	

	public UINode getExplicitTable(BajaContext bajaContext, Page pg,  GenDataObjectList gl,Vector extraColsVec) throws SQLException, CredsException
	{
		Object[] arguments = null;
		UINode returnValue = null;
		DictionaryData ddRoot = null;

		// Cluster list
	        clusterList = SetPrefCreds.getCredsData(bajaContext, pg,this,"cluster", "cluster", 
					       prefBundle.getString("CLUSTER_TARGET"), emUser, extraColsVec);
		// With no cluster rows, the host tree itself is the root at level 0.
		if(clusterList.getMax() == 0)
		{
			ddRoot = getHostRoot(bajaContext, pg,gl, extraColsVec, 0);
		}
		else
		{
			// getHostRoot must run before getClusterRoot, because it fills hostList, which
			// getClusterRoot reads. Both subtrees start at level 1 under a level-0 root titled
			// with the plural target type.
			DictionaryData ddHostRoot = getHostRoot(bajaContext, pg,gl, extraColsVec, 1);
			DictionaryData ddClusterRoot = getClusterRoot(bajaContext, pg,clusterList, extraColsVec);
			ddRoot = getRootNode(0, getTargetTypePlural());		
			CredsUtil.addChildToParent(ddRoot, ddHostRoot);
			CredsUtil.addChildToParent(ddRoot, ddClusterRoot);
		}
		returnValue = getHGrid(bajaContext, pg, gl, extraColsVec, ddRoot);
	
		return returnValue;
	}


	/**
	 * Builds the level-1 "clusters" subtree: each cluster row gets its member hosts as children,
	 * and each host gets its Oracle homes as leaves. Clusters without a membership entry are added
	 * with no children.
	 */
	private DictionaryData getClusterRoot(BajaContext bajaContext, Page pg,GenDataObjectList gl, Vector extraColsVec) throws SQLException
	{
		DictionaryData ddReturn = null;
		DictionaryData ddChild = null;
			DictionaryData dd           = null; 

			// class$ is resolved once and the Class object is kept in the static field for later
			// calls.
			ServletContext ctx = (ServletContext)bajaContext.getService(servletContextClass == null ? (servletContextClass = class$("javax.servlet.ServletContext")) : servletContextClass, null);  
                        HttpServletRequest req = bajaContext.getServletRequest();
			
	
			ddReturn = (DictionaryData)getRootNode(1, prefBundle.getString("CLUSTER_TARGET_PLURAL")); 
			// Cached membership query. The code treats its keys as cluster target GUIDs and casts
			// their values to Vectors of "host###guid" strings.
			DictionaryData clusterHostList = (DictionaryData)CredsUtil.getCacheData(bajaContext, 
		      					"prefCredClusterHostList", 				"select p1.member_target_name, p2.target_guid, p1.member_target_guid "+
							"\"index\" from mgmt_target_memberships p1, mgmt_targets p2 "+
							"where p1.composite_target_guid = p2.target_guid "+
   						 	" and p1.composite_target_type = 'cluster'");

			DictionaryData ohList = getOracleHomeList(bajaContext);     

			for (int i = 0; i < gl.getLength(); i++)
			{
				dd = (DictionaryData) gl.getItem(i);


				// Cluster rows get a test link and show the text, sysdba and link cells.
				dd.put("test", prefBundle.getString("TEST"));

				dd.put("testRendered", "true"); 

				dd.put("textRendered", "true");
				dd.put("sysdbaRendered", "true");
				dd.put("linkRendered", "true");
				

				

				DictionaryData ddParent = CredsUtil.createTreeNode(dd, "collapsed", 1);
				Enumeration      clusterKeys   = clusterHostList.keys(null);
				Vector              hosts         = null; 
				String              st                 = null;
				   
				// Linear scan of the membership keys for the one equal to this cluster's
				// targetGuid; hosts stays null if none matches.
				while(clusterKeys.hasMoreElements())
				{
					st = (String)clusterKeys.nextElement();
					if(st != null && st.equals(ddParent.selectValue(null, "targetGuid")))
					{
						hosts = (Vector)clusterHostList.selectValue(null,st);
						break;
					}
				}

				if (hosts == null)
				{
					CredsUtil.addChildToParent(ddReturn, ddParent);
					continue;
				}
				String              host               = null;
				String 		temp 		   = null; 
				String guid = null;
				Enumeration 	      hostVecList 	 = null;  
				DictionaryData node = null;
				Enumeration         keys      = null;
				for(hostVecList = hosts.elements(); hostVecList.hasMoreElements();)
				{
					// entries have the form "<host name>###<host guid>"
					temp = (String)hostVecList.nextElement();
					// The separator must be present; without "###", indexOf returns -1 and
					// substring(0, -1) throws. For "node1###A1B2", host is "node1", and the +3
					// skips the separator, so guid is "A1B2".
					host = temp.substring(0, temp.indexOf("###"));
					
					guid = temp.substring(temp.indexOf("###") + 3, temp.length());
					
					node = new DictionaryData();

					// copy the parent's string values into node
					for(keys = ddParent.keys(null); keys.hasMoreElements();) 
					{
						String key = (String) keys.nextElement();
						// Values that are not Strings, such as child lists from createTreeNode,
						// are not copied, so the host node starts without the cluster's children.
						if(!(ddParent.selectValue(null, key) instanceof String)) 
						{
							continue;
						}
						node.put(key, (String) ddParent.selectValue(null, key));
					}


					node.put("linkRendered","true");	
					node.put("targetName", host);
					node.put("targetType", "host");
					// The value encodes the test action, the host name and the "host" type,
					// separated by "###".
					node.put("value", "test###" + host + "###host");
	
					node.put("targetGuid", guid);
					String destTarget = 
						TargetUtil.getTargetDest(ctx, req, pg, host, "host", ContextUtil.getContext(pg));
					node.put("targetDest", destTarget);			
					node.put("displayType",prefBundle.getString("HOST_TARGET"));

					ddChild = CredsUtil.createTreeNode(node, "collapsed", 1); 

				    	// Finds the hostList entry with the same name, ignoring case, and copies
				    	// each extra column onto the host row. Null values become "" and the first
				    	// match wins; a host not in hostList keeps the cluster's values.
				    	int g=0;
				    	while(g < hostList.getMax()) {
					    	DictionaryData dd1 = (DictionaryData)hostList.getItem(g);

					    	if( ((String)dd1.selectValue(null, "targetName")).equalsIgnoreCase(host) ) {
							int p=0;
							while(p < extraColsVec.size()) {
								String colName = (String) extraColsVec.get(p);
								String val = (String) dd1.selectValue(null, colName);
								if(val == null) val = "";
								ddChild.put(colName, val);
								p++;
							}					
						 	break;		     
					   	 }
						 
						g++;
					}



					// ohList is looked up by host name; ohomes stays null when the host has no
					// Oracle homes.
					Enumeration nodeList = ohList.keys(null);
					Vector ohomes = null;
					String curHome = null;
						
					while(nodeList.hasMoreElements())
					{
						curHome = (String)nodeList.nextElement();
						if(curHome != null && curHome.equals(host))
						{
							ohomes = (Vector)ohList.selectValue(null, host);
							break;
						}
					}

					if (ohomes != null)
					{
					nodeList = ohomes.elements();
					String ohome =  null;

					while(nodeList.hasMoreElements())
					{
						ohome = (String)nodeList.nextElement();
		
						node = new DictionaryData();

						// copy the host node's string values into node
						for(keys = ddChild.keys(null); keys.hasMoreElements();) 
						{
							String key = (String) keys.nextElement();
							if(!(ddChild.selectValue(null, key) instanceof String)) 
							{
								continue;
							}
							node.put(key, (String) ddChild.selectValue(null, key));
						}

						 // Oracle-home leaves hide the sysdba cell and take the host row's other
						 // values.
						 node.put("sysdbaRendered", "false");
						node.put("targetName", ohome);
						node.put("targetType", prefBundle.getString("ORACLE_HOME_TARGET"));


						Map urlParams = new HashMap();
						urlParams.put("target", ddChild.selectValue(null, "targetName"));
						urlParams.put("type", "host");
						urlParams.put("location", ohome);

						// Link to the ORACLE_HOME integration page for this host and home
						// location.
						String ohomeDest = IntegrationManager.getPageURL(ctx, req, "ORACLE_HOME", urlParams);

						node.put("targetDest", ohomeDest);			
						
						// Expand state "no" marks the Oracle home as a leaf.
						CredsUtil.addChildToParent(ddChild, CredsUtil.createTreeNode(node, "no", 1)); 
					}

					}
					CredsUtil.addChildToParent(ddParent, ddChild);
				}

				CredsUtil.addChildToParent(ddReturn, ddParent);
			}

			
		
		return ddReturn;


	}


	/**
	 * Builds the "hosts" subtree at startLevel from the hosts left in gl after clustered hosts are
	 * moved out. Each remaining host gets its Oracle homes as leaf children.
	 */
	private DictionaryData getHostRoot(BajaContext bajaContext, Page pg,
				GenDataObjectList gl, Vector extraColsVec, int startLevel) throws SQLException 
	{
		DictionaryData ddRoot = null;
		DictionaryData dd = null;


		Vector clustMembers = CredsUtil.getChildListCacheData(bajaContext, "prefCredHostMemberList",
							"cluster");

		// Because j is decremented after a removal, the item that shifts into slot j is examined
		// next. For [A, B] with A clustered: A is removed at 0, j goes to -1 and then back to 0,
		// and B is checked at 0.
		int j = 0;
		
		// hosts that belong to a cluster are moved out of gl into hostList
		while(j < gl.getMax())
		{
			dd = (DictionaryData) gl.getItem(j);
			String curGuid = (String)dd.selectValue(null, "targetGuid");

			if(clustMembers.contains(curGuid))
			{
				gl.removeActualItem(j);
				hostList.addItem(dd);
				j--;
			}
			j++;

		}	



		ddRoot = (DictionaryData)getRootNode(startLevel, prefBundle.getString("HOST_TARGET_PLURAL"));

		DictionaryData ohList = getOracleHomeList(bajaContext);

                HttpServletRequest req = bajaContext.getServletRequest();

		ServletContext ctx = (ServletContext)bajaContext.getService(servletContextClass == null ? (servletContextClass = class$("javax.servlet.ServletContext")) : servletContextClass, null);
		int i = 0;

		// Host rows get the same test and rendering flags as cluster rows before being turned into
		// tree nodes.
		while (i < gl.getMax())
		{
			dd = (DictionaryData) gl.getItem(i);

			dd.put("test", prefBundle.getString("TEST"));
			
			dd.put("testRendered", "true");
			dd.put("textRendered", "true");
			dd.put("sysdbaRendered", "true");
			dd.put("linkRendered", "true");
			
			DictionaryData ddParent = CredsUtil.createTreeNode(dd, "collapsed", 1);		

			Enumeration nodeList = ohList.keys(null);
			Vector ohomes = null;
			String curHome = null;
				
			while(nodeList.hasMoreElements())
			{
				curHome = (String)nodeList.nextElement();
				// Keys of ohList are compared with the host row's targetName to find that host's
				// Oracle homes.
				if(curHome != null && curHome.equals(ddParent.selectValue(null, "targetName")))
				{
					ohomes = (Vector)ohList.selectValue(null, curHome);
					break;
				}
			}


			if(ohomes != null)
			{
				nodeList = ohomes.elements();
				String ohome =  null;
				DictionaryData node = null;
				Enumeration keys = null;

				while(nodeList.hasMoreElements())
				{
					ohome = (String)nodeList.nextElement();
		
					node = new DictionaryData();

					// copy the parent's string values into node
					for(keys = ddParent.keys(null); keys.hasMoreElements();) 
					{
						String key = (String) keys.nextElement();
						if(!(ddParent.selectValue(null, key) instanceof String)) 
						{
							continue;
						}
						node.put(key, (String) ddParent.selectValue(null, key));
					}


					// Same ORACLE_HOME page parameters as in getClusterRoot: host name, type
					// "host" and the home path as location.
					Map urlParams = new HashMap();
					urlParams.put("target", ddParent.selectValue(null, "targetName"));
					urlParams.put("type", "host");
					urlParams.put("location", ohome);


					String destTarget = IntegrationManager.getPageURL(ctx, req, "ORACLE_HOME", urlParams);
	
					 node.put("sysdbaRendered", "false");
					 node.put("targetDest", destTarget);
					node.put("targetName", ohome);
					node.put("targetType", prefBundle.getString("ORACLE_HOME_TARGET"));
	
					CredsUtil.addChildToParent(ddParent, CredsUtil.createTreeNode(node,"no",1)); 
				}

			}

			CredsUtil.addChildToParent(ddRoot, ddParent);
			i++;
		
		}
		
		return ddRoot;
	}

	/**
	 * Cached under "prefCredOhomeList". The query pairs each target's OracleHome property with its
	 * MachineName property, and callers look up a Vector of home paths by host name.
	 */
	public DictionaryData getOracleHomeList(BajaContext bajaContext) throws SQLException 
	{
		return (DictionaryData)CredsUtil.getCacheData(bajaContext, "prefCredOhomeList", 
							"select unique(p2.property_value), p1.property_value " +
							"from MGMT_TARGET_PROPERTIES p1, MGMT_TARGET_PROPERTIES p2 " +
							"WHERE p1.target_guid = p2.target_guid and p1.property_name = 'MachineName' " +
							"and p2.property_name = 'OracleHome'");

	}

	/**
	 * vendorSpecific is not used; every test struct is a HostTestStruct.
	 */
	public TestStruct getTestStruct(String profileName, String emuserName, String vendorSpecific,
					     BajaContext page, OracleConnection pconn )
  	{
		return new HostTestStruct(profileName, emuserName, page, pconn);
  	}

	private static Class servletContextClass;

	/**
	 * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError.
	 */
	static Class class$(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
