package oracle.sysman.eml.creds;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.ui.UINode;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.nav.ContextUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.eml.mntr.target.TargetUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;

import org.apache.log4j.Category;

/** Sub class of DefaultTarget specific to databases */

public class DatabaseTarget extends DefaultTarget
{
	private GenDataObjectList racList;
	private GenDataObjectList instList = new GenDataObjectList(false);
	private int racCount;

	public static final Category m_log =
	Category.getInstance("eml.creds");

   /** Constructor.
   * @param request http servlet request object
     */

	public DatabaseTarget(HttpServletRequest request, String emUser)
	{
		super(request, emUser);
		Help.setHelpTopic(request, "oem_admin_cs_pc_dbprefcred");
	}
	
	/**
	* Gets the target type for database.
	* @return String db
         */

	public String getTargetType() {
		if (racCount == 0)
		{
			return prefBundle.getString("DB_TARGET");
		}
		else
		{
			return prefBundle.getString("DB_RAC_TARGET");
		}
	}

	/**
	* Gets the target type in plural for database.
	* @return String dbs
         */

	public String getTargetTypePlural() {
		if (racCount == 0)
		{
			return prefBundle.getString("DB_TARGET_PLURAL");
		}
		else
		{
			return prefBundle.getString("DB_RAC_TARGET_PLURAL");
		}
	}

	/**
	* Gets the lower case target type for database.
	* @return String database
         */

	public String getTargetTypeLC() {
		if (racCount == 0)
		{
			return prefBundle.getString("DB_TARGET_LC");
		}
		else
		{
			return prefBundle.getString("DB_RAC_TARGET_LC");
		}
	}

	/**
	* Gets the lower case target type in plural for database.
	* @return String databases
         */

	public String getTargetTypeLCPlural() {
		if (racCount == 0)
		{
			return prefBundle.getString("DB_TARGET_LC_PLURAL");
		}
		else
		{
			return prefBundle.getString("DB_RAC_TARGET_LC_PLURAL");
		}
	}

	/**
	* Gets the database key name for caching preferred credential data.
	* @return String prefCredDBHGrid
         */

	public String getProxyCacheKey() {
		return "prefCredDBHGrid";
	}

	/**
	* Gets the explicit tip to be shown on preferred credential page for database.
	* @return String tip
         */

	public String getExplicitTip() {
		if (racCount == 0)
		{
			return null;
		} else {
			return prefBundle.getString("DB_RAC_EXPLICIT_CREDS_TIP");
		}
	}

	public String getDefaultTip() {
		return prefBundle.getString("DB_DEFAULT_CREDS_TIP");
	}
	
	/**
	 * With RAC databases present, one table mixes types, so a type column is shown. Host and name
	 * columns are hidden.
	 */
	public boolean showTypeCol() {
		if (racCount == 0)
			return false;
		return true;
	}

	public boolean showHostCol() {
		if (racCount == 0)
		{
			return true;
		} else {
			return false;
		}
	}
	
	public boolean showNameCol() {
		if (racCount == 0)
		{
			return true;
		} else {
			return false;
		}
	}
	public boolean showTestCol() {
		return true;
	}

	public String getHostColTitle() {
		if (racCount == 0)
		{
			return prefBundle.getString("HOST");
		}
		else
		{
			return prefBundle.getString("HOST_CLUSTER");
		}
	}

	// For Database page, we want to get all of the Enterprise Cred Sets 
	// Except the OHCreds
	public Vector getCredSetFilter()
	{
		Vector v = new Vector();
		v.addElement("OHCreds");
		return v;
	}
	// For databases, we display RAC and DB in the same table
	// when any RAC databases exist.
	public UINode getExplicitTable(BajaContext bCtx, Page page,
	                               GenDataObjectList list,
	                               Vector holdColumnList)
	throws SQLException, CredsException
	{
		// Counts RAC targets fresh on each call. The labels and column flags of this object follow
		// the last count.
		racCount = CredsUtil.getTargetCount(bCtx, "rac_database");
		if (racCount == 0)
		{
			return super.getExplicitTable(bCtx, page, list, holdColumnList);
		}

		// For Racs we will get all of the RAC Databases
		racList = SetPrefCreds.getCredsData(bCtx, page, this, "rac_database",
		                                    "rac_database", 
		                                    prefBundle.getString("RAC_TARGET"),
		                                    emUser, holdColumnList);

		// getDBRoot must run before getRACRoot. It moves RAC member instances out of list into
		// instList, and getRACRoot reads instList to fill instance rows.
		DictionaryData dbRoot = getDBRoot(bCtx, page, list, holdColumnList, 1);
		DictionaryData racRoot = getRACRoot(bCtx, page, racList, holdColumnList);
		// Level 0 root with two children: plain databases (opened at level 1) and cluster
		// databases.
		DictionaryData root = getRootNode(0, getTargetTypePlural());
		CredsUtil.addChildToParent(root, dbRoot);
		CredsUtil.addChildToParent(root, racRoot);

		return getHGrid(bCtx, page, list, holdColumnList, root);
	}

	// For a RAC Database, we do the same thing, just a little differently
	public DictionaryData getRACRoot(BajaContext bCtx, Page page,
	                                 GenDataObjectList list,
	                                 Vector holdColumnList)
	throws SQLException
	{
		ServletContext servCtx = (ServletContext)
		bCtx.getService(ServletContext.class, null);
		HttpServletRequest req = bCtx.getServletRequest();
		DictionaryData racRootNode = getRootNode(1, prefBundle.getString("RAC_TARGET_PLURAL"));
		
		DictionaryData racInstanceList = CredsUtil.getCacheData(bCtx, "prefCredRacInstanceList", 
			      "select p1.member_target_name, p2.target_guid, p1.member_target_guid \"index\" " +
			      "from mgmt_target_memberships p1, mgmt_targets p2 " +
			      "where p1.composite_target_guid = p2.target_guid  and p1.composite_target_type = 'rac_database'");
		DictionaryData racInstanceHostMap = CredsUtil.getCacheData(bCtx,"prefCredRacInstHostMap", 
			      "select p3.property_value, p1.member_target_guid " +
			      "from mgmt_target_memberships p1, mgmt_targets p2, mgmt_target_properties p3 " +
			      "where p1.composite_target_guid = p2.target_guid and p1.composite_target_type = 'rac_database' and " +
			      "p1.member_target_guid = p3.target_guid and p3.property_name='MachineName'");

		for (int i=0; i < list.getLength(); i++)
		{
			DictionaryData dd = (DictionaryData) list.getItem(i);
			dd.put("testRendered", "true");
			dd.put("textRendered", "true");
			dd.put("sysdbaRendered", "true");
			dd.put("linkRendered", "true");
			// We create the parent, namely the cluster database
			DictionaryData rac_node = CredsUtil.createTreeNode(dd, "collapsed", 1);
			
			// Then we add the instances
			// Get instance node members
			Enumeration keys = racInstanceList.keys(null);
			// A cluster with no member entry is added as a leaf node.
			Vector instNode = null;
			while(keys.hasMoreElements())
			{
				String key = (String) keys.nextElement();
				if (key != null && key.equals(rac_node.selectValue(null, "targetGuid")))
				{
					instNode = (Vector) racInstanceList.selectValue(null, key);
					break;
				}
			}
			if (instNode == null)
			{
				CredsUtil.addChildToParent(racRootNode, rac_node);
				continue;
			}
			// Get the host names for each instance node member
			for(Enumeration en = instNode.elements(); en.hasMoreElements(); )
			{
				String instDetails = (String) en.nextElement();

				// First, lets add the instance data, as well as the parent data
				// And then since they're using the same keys, let's overwrite
				// Anything we actually have new infor for
				String racInstName = instDetails.substring(0,instDetails.indexOf("###"));
				// Each entry is "instanceName###instanceGuid", and +3 skips the "###". An entry
				// without "###" makes indexOf return -1 and substring throw.
				String racInstGuid = instDetails.substring(instDetails.indexOf("###")+3);
				
				DictionaryData inst_node = new DictionaryData();
				// The instance starts as a copy of the cluster node's String values only.
				// Non-String values such as child lists are not shared.
				Enumeration ks = rac_node.keys(null);
				while (ks.hasMoreElements())
				{
					String k = (String) ks.nextElement();
					if (!(rac_node.selectValue(null, k) instanceof String))
						continue;
					inst_node.put(k, (String)rac_node.selectValue(null, k));
				}

				inst_node.put("linkRendered", "true");
				inst_node.put("targetName", racInstName);
				inst_node.put("targetType", "oracle_database");
				inst_node.put("targetGuid", racInstGuid);
				String nodeName = "";
				// The map holds a Vector per instance guid, and its first element is the machine
				// name. When no name is known, the host stays "".
				if (racInstanceHostMap.selectValue(null, racInstGuid) != null)
				{
					nodeName = (String) ((Vector) racInstanceHostMap.selectValue(null, racInstGuid)).elementAt(0);
				}
				inst_node.put("targetHost", nodeName);

				// Test key, e.g. "test###inst1###oracle_database###node1"; nodeName may be empty,
				// leaving a trailing "###".
				inst_node.put("value", new StringBuffer().append("test").append("###")
				              .append(racInstName).append("###")
					      .append("oracle_database").append("###")
						      .append(nodeName).toString());

				inst_node.put("targetDest",TargetUtil.getTargetDest(servCtx,req, page, racInstName, "oracle_database",ContextUtil.getContext(page)));
				inst_node.put("hostDest",TargetUtil.getTargetDest(servCtx,req, page, nodeName, "host",ContextUtil.getContext(page)));
				inst_node.put("displayType", prefBundle.getString("CLUSTER_INSTANCE"));

				// Here we actually put all of the data for the cluster instance in,
				// taken from the matching entry of the instance list,
				// found by a linear search.
				for (int j=0; j < instList.getMax(); j++)
				{
					DictionaryData inst_dd = (DictionaryData) instList.getItem(j);
					if (!((String) inst_dd.selectValue(null, "targetName")).equalsIgnoreCase(racInstName))
						continue;
					for (int k=0; k < holdColumnList.size(); k++)
					{
						String column = (String) holdColumnList.get(k);
						String value = (String) inst_dd.selectValue(null, column);
						if (value == null)	value = "";
						inst_node.put(column, value);
					}
					break;
				}
				DictionaryData final_inst_node = CredsUtil.createTreeNode(inst_node, "no", 1);
				CredsUtil.addChildToParent(rac_node, final_inst_node);
			}
			CredsUtil.addChildToParent(racRootNode, rac_node);
		}
		return racRootNode;
	}

	//Gets Root node for all the targets of type oracle_database
	private DictionaryData getDBRoot(BajaContext bCtx, Page page, GenDataObjectList list,
	                                Vector holdColumnList, int openLevel)
	throws SQLException
	{
		// First, remove all of the DBs that are in a RAC, because we want to get them
		// shown in the right places
		Vector instMemberList = CredsUtil.getChildListCacheData(bCtx,
		                                                        "prefCredInstMemberList",
		                                                        "rac_database");

		// Each removal shifts later items down, so i-- re-reads the same index. Removed instances
		// are kept in instList for getRACRoot.
		for (int i=0; i < list.getMax(); i++)
		{
			DictionaryData dd = (DictionaryData) list.getItem(i);
			String targetGuid = (String) dd.selectValue(null, "targetGuid");
			String targetName = (String) dd.selectValue(null, "targetHost");
			if (instMemberList.contains(targetGuid ))
			{
				list.removeActualItem(i);
				instList.addItem(dd);
				i--;
			}
		}

		// Now that the errant DBs are removed, lets get the DB Root
		DictionaryData dbRootNode = getRootNode(openLevel, prefBundle.getString("DB_TARGET_PLURAL"));
		
		// Only databases that are not RAC members remain here, each added as a leaf.
		for (int i=0; i < list.getMax(); i++)
		{
			DictionaryData dd = (DictionaryData) list.getItem(i);
			// The enable flags are just set at true for instances
			dd.put("testRendered", "true");
			dd.put("textRendered", "true");
			dd.put("sysdbaRendered", "true");
			dd.put("linkRendered", "true");
			DictionaryData dbNode = CredsUtil.createTreeNode(dd, "no", 1);
			CredsUtil.addChildToParent(dbRootNode, dbNode);
		}
		return dbRootNode;
	}

	public TargetImpl.TestStruct getTestStruct(String name, String roleType, String credSet,
	                                           BajaContext bCtx, OracleConnection conn)
	{
		return new TargetImpl.DBTestStruct(name, roleType, credSet, bCtx, conn);
	}
}
