/*
 * Builds the data for the preferred-credentials summary page: one row per target type with its
 * target count, the number of targets with credentials, whether default credentials are set, and a
 * link to that type's credential page. getPrefCredsData gets the types from getTargetTypeList,
 * which queries distinct target types and a count for each. getTargetTypeList also resets the
 * CredsUtil cache and stores the type-to-label map and the row list in it. SQL failures are not
 * thrown to the page; they are reported through the errorOccurred and errorData entries.
 */
package oracle.sysman.eml.creds;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DictionaryData;
import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.help.Help;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;
import oracle.sysman.eml.mntr.util.GenDataObjectList;
import oracle.sysman.eml.pref.Constants;
import oracle.sysman.eml.pref.NotifRulesPref;
import oracle.sysman.util.cabo.PageUtil;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

public class PrefCredsHome implements Constants
{

	/**
	 * Returns a DictionaryData with isRepositoryUser, title, credsSummary, errorOccurred,
	 * errorData and showDefault. credsSummary is missing when an SQLException interrupts the loop.
	 */
	public static DataObject getPrefCredsData(RenderingContext rcontext, String attrName, String attrVal)
	{
		String errorOccurred = "false";
		String errorData =  "";
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rcontext);
		Page page = BajaRenderingContext.getPage(rcontext);
		ServletContext ctx = (ServletContext)bajaContext.getService(servletContextClass == null ? (servletContextClass = class$("javax.servlet.ServletContext")) : servletContextClass, null);  
        HttpServletRequest req = bajaContext.getServletRequest();

		DictionaryData ddReturn  = new DictionaryData();

		ResourceBundle rb          = NLSUtil.getBundle(
							  (commonResourceBundleClass == null ? (commonResourceBundleClass = class$("oracle.sysman.resources.CommonResourceBundle")) : commonResourceBundleClass).getName(), req);
	                ResourceBundle prefCredBundle = NLSUtil.getBundle( (prefCredsMsgClass == null ? (prefCredsMsgClass = class$("oracle.sysman.resources.eml.creds.PrefCredsMsg")) : prefCredsMsgClass).getName(), req);

		// Determine if repository user is logged in
		String emUser = NotifRulesPref.getCurrentOwner(bajaContext);

		// Set repository boolean so that jsp can hide add/edit/delete functionality 
		if(emUser.equalsIgnoreCase(NotifRulesPref.getRepositoryUser(bajaContext)))
			ddReturn.put("isRepositoryUser", "true");
		else
			ddReturn.put("isRepositoryUser", "false");

		// page title
		String pge = prefCredBundle.getString("PREF_CREDS_TITLE");
		Object[] params = new Object[1];
		params[0] = pge; 
		// The localized page title is inserted as parameter {0} of the common "TITLE" pattern.
		ddReturn.put("title", MessageFormat.format(rb.getString("TITLE"), params));
			
		// A fresh Page for "pref/setCredentials" replaces the rendering page, so each row's link
		// targets that page with its own targetType property.
		page = new Page("pref/setCredentials");
		Help.setHelpTopic(bajaContext, "oem_admin_cs_pc_prefcred");

		// Target types that are always listed; other types only when they have credential set columns
		Vector validTT = new Vector();
		validTT.addElement("oracle_database");
		validTT.addElement("rac_database");
		validTT.addElement("host");
		validTT.addElement("cluster");

		GenDataObjectList outputLst  = new GenDataObjectList(false);  

		try
		{

	        	GenDataObjectList ttList = PrefCredsHome.getTargetTypeList(rcontext);
	        	for(int i = 0; i < ttList.getLength(); i++)
			{
		    		DictionaryData row = (DictionaryData)ttList.getItem(i);
		
				String targetType = (String)row.selectValue(null, "targetType");

				// Any of the four listed types is kept. Any other type is kept only when it has
				// credential set columns.
				if(!validTT.contains(targetType) && CredsUtil.getCredSetCols(bajaContext, targetType, null).colVec.isEmpty()) 
				{
					continue;
				}



		    		String targetTypeForPage = targetType;
				String displayType = (String)row.selectValue(null, "displayType");
		    		String totalTargets = (String)row.selectValue(null, "count");
		    		String targetsWithCreds = "";

			    	DictionaryData r = new DictionaryData();;

		    		r.put("targetType", displayType);
			    	r.put("totalTargets", totalTargets);

		    		String defaultCreds = rb.getString("NO");
                    			if (CredsUtil.isDefaultSet(bajaContext, targetType, emUser))
				{
					defaultCreds = rb.getString("YES");
				}
				// The defaultSet cell is filled only in enterprise mode; showDefault below carries
				// the same flag to the page.
				if(EMServletUtil.isEnterpriseMode(ctx))
				{
					r.put("defaultSet", defaultCreds); 
				}
				targetsWithCreds = CredsUtil.getCredCount(bajaContext, targetType,emUser);
		         	r.put("targetsWithCreds", targetsWithCreds);

				// RAC databases share the database credential page and clusters share the host
				// page.
				if(targetType.equals("rac_database")) 
				{
					targetTypeForPage = "oracle_database";
				}
				else if (targetType.equals("cluster"))
				{
					targetTypeForPage = "host";
				}
  	
	           		page.setProperty ("targetType", targetTypeForPage);
		   		String dest = PageUtil.getDestination(page);
				// Drops everything up to and including the first '/'. For "ctx/pref/x", the stored
				// dest is "pref/x"; with no '/', indexOf gives -1 and the whole string is kept.
				r.put("dest", dest.substring(dest.indexOf('/') + 1));	
		   		r.put("setIcon", req.getContextPath() + "/images/setcredentials.gif");

				outputLst.addItem(r);
	        	}	
	
			ddReturn.put("credsSummary", outputLst);
		}
		catch(SQLException sq)
		{

			m_log.error("SetPrefCreds.getSetCredsData(): SQLException: " + sq.getMessage());
		
			errorOccurred = "true";
			errorData = prefCredBundle.getString("SQL_ERROR")  + sq.getMessage();

		}

		ddReturn.put("errorOccurred", errorOccurred);
		ddReturn.put("errorData", errorData);

		ddReturn.put("showDefault",String.valueOf(EMServletUtil.isEnterpriseMode(ctx)));

		return ddReturn;
	}
	
	/**
	 * Runs "select distinct target_type" and, for each type, a count query. Each row gets
	 * displayType, targetType and count. The type-to-label map and the list are then stored in the
	 * reset CredsUtil cache and the list is returned. SQLException propagates to the caller after
	 * the statements are closed.
	 */
	public static GenDataObjectList getTargetTypeList(RenderingContext rcontext) throws SQLException
	{	
		ConnectionService cs=null;
		long starttime=0,endtime=0;
		
		BajaContext bajaContext = BajaRenderingContext.getBajaContext(rcontext);
		cs = (ConnectionService) ServiceUtil.getService(bajaContext, (connectionServiceClass == null ? (connectionServiceClass = class$("oracle.sysman.emSDK.svc.conn.ConnectionService")) : connectionServiceClass).getName());
		PreparedStatement ps = null, ps1 = null; 
		ResultSet rs = null, rs1 = null;
		Connection connection = null;

		String sqlText = null;
	
		HashMap tgtName = new HashMap();
		GenDataObjectList outputLst = new GenDataObjectList(false);

		try 
			{

				// load list of target types
				sqlText = "select distinct target_type from mgmt_targets";
		
				starttime = System.currentTimeMillis();		

				connection = (OracleConnection) cs.getConnection(bajaContext.getServletRequest());

				ps = connection.prepareStatement(sqlText);
				rs = ps.executeQuery();

				String displayName = "", targetType = "";

				while(rs.next())
				{
					targetType = rs.getString(rs.findColumn("target_type"));

					/* logic for resource bundle */
					
		     			String bundleTypeName = TargetMetricUtil.getLocalizedTargetTypeLabel(
                     					bajaContext.getServletRequest(), targetType);

			     		// A non-null label is used as is, even when blank; only a null label falls
			     		// back to the raw type name.
			     		if ( bundleTypeName != null )
			     		{
				       		displayName = bundleTypeName; 
				 	}
			                else if( bundleTypeName == null || bundleTypeName.trim().length() == 0)
				       		displayName = targetType;	 

					tgtName.put(targetType, displayName);

					DictionaryData dictData = new DictionaryData();
					dictData.put("displayType", displayName);
					dictData.put("targetType", targetType);

				// A new statement is prepared for each type and closed at the end of that
				// iteration. The finally block closes whatever the last iteration or a failure
				// left open.
				String q1 = "select count(target_name) from mgmt_targets where target_type = ?" ;

				ps1 = connection.prepareStatement(q1);

				ps1.setString(1, targetType);

				rs1 = ps1.executeQuery();


				// If the count query returns no row, the count is recorded as "0".
				if (rs1.next())
				{
					dictData.put("count", rs1.getString(1));
				}
				else
					dictData.put("count", "0");
					

				outputLst.addItem(dictData); 
			
			JDBCUtil.close(ps1, rs1);
		
			}



		 }
		finally
		{
			JDBCUtil.close(ps1, rs1);
			JDBCUtil.close(connection, ps, rs);
		}

		
		endtime = System.currentTimeMillis();
              
				// The cache is cleared before the two entries are stored, so every call drops
				// earlier cached data for this context.
				CredsUtil.resetCache(bajaContext);
       		       // set the cache
       			CredsUtil.putCacheData(bajaContext,"prefCredtargetTypeNameMap", tgtName);
			// set the genDataObjectList
       			CredsUtil.putCacheData(bajaContext,"targetTypeList", outputLst);

			return outputLst;
	}

	private static Class servletContextClass;
	private static Class commonResourceBundleClass;
	private static Class prefCredsMsgClass;
	private static Class connectionServiceClass;
	/**
	 * Logger for SQL errors reported by getPrefCredsData.
	 */
	private static final Category m_log = Category.getInstance(oracle.sysman.eml.creds.PrefCredsHome.class);

	/**
	 * Resolves a class by name for the lazily filled Class fields, turning ClassNotFoundException
	 * into NoClassDefFoundError.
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
