/*
 * Keeps the data sources of one portal, indexed by ID, by site ID, and in ungrouped and
 * unscheduled collections inherited from DataSourceList. readDBValues loads the portal's WEBDB
 * sources, then reads their site ID and content area name parameters and builds the site ID index.
 * It then rebuilds the ungrouped and unscheduled collections from objects already loaded.
 * createPortalSources asks the database to create a source for each marked content area and adds
 * each new source to all indexes at once. getSourcesBySiteID and getSourceBySiteID read the shared
 * collections that these two methods fill.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.comparators.PortalDSGreaterSiteID;
import oracle.context.isearch.admin.sources.comparators.PortalDSLessSiteID;
import oracle.context.isearch.admin.users.InstanceManager;
import oracle.context.isearch.admin.util.AdminObject;

public class PortalDataSourceList
    extends DataSourceList
    implements PortalDataSourceListInterface
{
    /**
     * Site ID string to PortalDataSourceInterface; filled by the parameter pass of readDBValues
     * and by createPortalSources, and cleared at the start of each readDBValues.
     */
    protected Hashtable m_sourcesBySiteID;

    public PortalDataSourceList(int portalID)
    {
        super();
        m_sourcesBySiteID = new Hashtable();
        // The field initializer of m_portal_id runs before this body, so its -1 default is always
        // replaced by the given ID.
        this.m_portal_id = portalID;
    }

    /**
     * Put into every SQL query of this class and into each PortalDataSource built here.
     */
    protected int m_portal_id = -1;

    /**
     * Parameter IDs matched against pv_pa_id in wk$data_source_param_val: PDS_SITEID selects a
     * source's site ID row and PDS_CANAME its content area name row.
     */
    public static final int PDS_SITEID = -50;
    public static final int PDS_CANAME = -51;

    /**
     * Returns null when no loaded or created source has this site ID.
     */
    public PortalDataSourceInterface getSourceBySiteID(String siteID)
    {
        Object  result = m_sourcesBySiteID.get(siteID);
        if (result != null)
            return (PortalDataSourceInterface) result;
        else
            return null;
    }

    /**
     * Sorts a snapshot array of m_sources, so later changes to the list do not show in the
     * returned iterator. SORT_DESCENDING picks the greater-site-ID comparator and any other value
     * sorts ascending. The iterator comes from Arrays.asList, so its remove throws
     * UnsupportedOperationException.
     */
    public synchronized Iterator getSourcesBySiteID(int sort_option)
    {

        Object[] sourcesArray = m_sources.toArray();

        // perform a sort by site ID
        if(sort_option == AdminConstants.SORT_DESCENDING)
            Arrays.sort(sourcesArray, new PortalDSGreaterSiteID());
        else
            Arrays.sort(sourcesArray, new PortalDSLessSiteID());

        List myList = Arrays.asList(sourcesArray);
        return myList.iterator();
    }

    /**
     * Reuses one callable statement for every content area the helper lists and skips areas not
     * marked for creation. For each remaining area it gets the new source ID from the procedure,
     * reads the source name back, and registers a PortalDataSource in memory. Returns -1 both on
     * success and after a SQLException has been passed to handleBackEndException.
     */
    public synchronized int createPortalSources(
        PortalDataSourceHelperInterface helper)
        throws Exception
    {
        CallableStatement               callStmt = null;
        ResultSet                       resultSet = null;
        PreparedStatement               prepareStmt = null;

        try{
            // The function result goes to out parameter 1; any PL/SQL error is turned into a
            // raised error by WK_ERR.RAISE, which reaches Java as a SQLException.
            String  plsqlStatement = "BEGIN ? := WKDS_ADM.NEW_PORTAL_DS(?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
            callStmt = m_connection.prepareCall(plsqlStatement);
            if (AdminConstants.DEBUG)
                System.err.println("Execute PL/SQL API: "+plsqlStatement);
            // A null enumeration means nothing is created and the method returns -1.
            Enumeration taborders = helper.getContentAreaSiteIDs();
            if (taborders != null) {
                while (taborders.hasMoreElements()) {
                    String  corder = (String) taborders.nextElement();
                    ContentAreaInfo c_ainfo = helper.getContentAreaInfo(corder);
                    // The enumeration key itself is used as the site ID, both for the procedure
                    // call and as the m_sourcesBySiteID key.
                    String  c_siteID = corder;
                    if (!helper.isContentAreaMarkedForCreation(c_siteID))
                        continue;
                    String  c_aname = c_ainfo.getContentAreaName();
                    String  c_lang = c_ainfo.getContentAreaBaseLanguage();

                    // Parameters 2 to 6 are portal ID, portal name, content area name, site ID and
                    // base language, in the order the procedure signature above expects.
                    callStmt.registerOutParameter(1, java.sql.Types.INTEGER);
                    callStmt.setInt(2, helper.getPortalID());
                    callStmt.setString(3, helper.getPortalName());
                    callStmt.setString(4, c_aname);
                    callStmt.setString(5, c_siteID);
                    callStmt.setString(6, c_lang);
                    callStmt.executeQuery();

                    // ID of the source just created, used to read back its generated name.
                    int dsID = callStmt.getInt(1);
                    String getsrcQuery = "SELECT DS_NAME FROM WK$DATA_SOURCE WHERE DS_ID="+dsID;
                    // A new statement is prepared on every pass, after the previous one and its
                    // result set are closed. The finally block closes the last one.
                    if (resultSet != null) { resultSet.close(); resultSet = null; }
                    if (prepareStmt != null) { prepareStmt.close(); prepareStmt = null; }
                    prepareStmt = m_connection.prepareStatement(getsrcQuery);
                    resultSet = prepareStmt.executeQuery();
                    // If no row comes back, nothing is added in memory, but the commit below still
                    // runs.
                    if (resultSet.next()) {
                        String ds_name = resultSet.getString(1);
                        String deflang = null;
                        // The content area's base language becomes the source's default language,
                        // and the portal ID is this list's own, not the helper's.
                        PortalDataSourceInterface pdswrapper =
                            new PortalDataSource(
                                m_portal_id,
                                dsID,
                                ds_name,
                                c_lang);

                        pdswrapper.setContentAreaName( c_aname );
                        pdswrapper.setSiteID( c_siteID );

                        // The new source goes into every index, including ungrouped and
                        // unscheduled, so it shows up in each listing without another
                        // readDBValues.
                        Integer lds_id = new Integer(dsID);
                        m_sourcesByID.put(lds_id, pdswrapper);
                        m_sourcesBySiteID.put(corder, pdswrapper);
                        m_sources.add(pdswrapper);
                        m_ungrouped_sourcesByID.put(lds_id, pdswrapper);
                        m_ungrouped_sources.add(pdswrapper);
                        m_unscheduled_sourcesByID.put(lds_id, pdswrapper);
                        m_unscheduled_sources.add(pdswrapper);
                    }
                    // Commits once per content area, so areas created before a later failure stay
                    // committed.
                    m_connection.commit();
                }
            }
            return -1;
        }
        catch (SQLException e) {
            if (AdminConstants.DEBUG) {
               System.err.println("WK_PORTAL.REGISTER_CONTENT_AREA");
               System.err.println("EXCEPTION "+e);
            }
            // Passes the error to the shared handler, tagged as a procedure-call failure.
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
            return -1;
        } finally {
            // All three closes share one try, so if one close throws, the ones after it are
            // skipped and only its stack trace is printed.
            try {
                if(resultSet != null) { resultSet.close();}
                if(callStmt != null) { callStmt.close(); }
                if(prepareStmt != null) { prepareStmt.close(); }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Reads the data sources, their site ID and content area name
     * parameters, and the unscheduled sources.
     */
    public synchronized void readDBValues() throws Exception
    {
        if (AdminConstants.DEBUG) System.err.println("PortalDataSourceList : readDBValues()");

        PreparedStatement prepareStmt = null;

        ResultSet         rs = null;

        // Selects ID, name and default language of WEBDB sources linked to this portal through
        // wk$portal_ds_map; the portal ID is concatenated into the text.
        String  query = 
                        " select source.ds_id, source.ds_name, source.ds_deflang "+
                        "from   wk$data_source source, wk$data_source_type type, "+
                        "wk$portal p, wk$portal_ds_map m "+
                        "where source.ds_type_id = type.st_id"+
                        "   and type.st_name = 'WEBDB'"+
                        "   and source.ds_id = m.ds_id " +
                        "and m.pt_id = p.pt_id " +
                        "and p.pt_id="+m_portal_id;
        try {
            prepareStmt = m_connection.prepareStatement(query);
            if (AdminConstants.DEBUG)
                System.err.println("Execute SQL "+query);
            rs = prepareStmt.executeQuery();
            // Clearing happens only after the query has run, so a failure in prepare or execute
            // leaves the earlier contents in place.
            m_sourcesByID.clear();
            m_sourcesBySiteID.clear();
            m_sources.clear();

            while(rs.next()) {
                int ds_id = rs.getInt(1);
                String ds_name = rs.getString(2);
                String deflang = rs.getString(3);

                // Site ID and content area name are not known yet; the parameter query below fills
                // them in.
                PortalDataSourceInterface pdswrapper =
                    new PortalDataSource(
                        m_portal_id,
                        ds_id,
                        ds_name,
                        deflang);

                m_sourcesByID.put(new Integer(ds_id), pdswrapper);
                m_sources.add(pdswrapper);
            }
        }
        catch (SQLException e) {
            if (AdminConstants.DEBUG)
                System.err.println("Exception "+e);
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if(rs != null) { rs.close();}
                if(prepareStmt != null) { prepareStmt.close(); }
            } catch (Exception e) { e.printStackTrace(); }
        }

        // Fetches site ID and content area name rows for the same set of sources as the first
        // query, one row per parameter, so a source can appear twice.
        query =
            " select pv_ds_id, pv_pa_id, pv_value "+
            "from wk$data_source_param_val "+
            "where (pv_pa_id = "+PDS_SITEID+
            " or pv_pa_id = "+PDS_CANAME+")"+
            "   and pv_ds_id in "+
            "    (select a.ds_id "+
            "from wk$data_source a, wk$portal_ds_map b, wk$data_source_type c"+
            "      where a.ds_id = b.ds_id and b.pt_id = " + m_portal_id +
            "        and a.ds_type_id = c.st_id"+
            "        and c.st_name = 'WEBDB')";
        try {
            prepareStmt = m_connection.prepareStatement(query);
            if (AdminConstants.DEBUG)
                System.err.println("Execute SQL "+query);
            rs = prepareStmt.executeQuery();

            while(rs.next()) {
                int dsId = rs.getInt(1);
                int paId = rs.getInt(2);
                String  value = rs.getString(3);

                // Resolves the row to the object the first query just loaded, so the parameters
                // are set on the same instance held in m_sources.
                PortalDataSourceInterface pds =
                    (PortalDataSourceInterface) getSource(dsId);

                // If two sources share a site ID value, the later row replaces the earlier entry
                // in m_sourcesBySiteID.
                if (paId == PDS_SITEID) {
                    pds.setSiteID( value );
                    m_sourcesBySiteID.put(value, pds);
                }
                else
                if (paId == PDS_CANAME) {
                    pds.setContentAreaName( value );
                }
            }
        }
        catch (SQLException e) {
            if (AdminConstants.DEBUG)
                System.err.println("Exception "+e);
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if(rs != null) { rs.close();}
                if(prepareStmt != null) { prepareStmt.close(); }
            } catch (Exception e) { e.printStackTrace(); }
        }
        // The ungrouped and unscheduled lists are refreshed after the main list.
        readUngroupedDataSources();
        // Both helpers fetch their objects through getSource, so they need m_sourcesByID refilled
        // first, and every index then shares the same instances.
        readUnscheduledDataSources();
    }

    /**
     * Lists this portal's WEBDB sources whose IDs do not appear in wk$group_ds_mapping. Only the
     * ID column is used, and each source object comes from the main index.
     */
    protected void readUngroupedDataSources() throws Exception
    {
        ResultSet rs = null;
        PreparedStatement prepareStmt = null;
        String query;
        query = " select source.ds_id, source.ds_name, source.ds_deflang "+
                "from   wk$data_source source, wk$data_source_type type, "+
                "wk$portal p, wk$portal_ds_map m "+
                "where source.ds_type_id = type.st_id"+
                "   and type.st_name = 'WEBDB'"+
                "   and source.ds_id NOT IN (select unique(ds_id) from wk$group_ds_mapping)"+
                "   and source.ds_id = m.ds_id " +
                "and m.pt_id = p.pt_id " +
                "and p.pt_id="+m_portal_id;
        try {
            prepareStmt  = m_connection.prepareStatement(query);
            rs = prepareStmt.executeQuery();

            // The ungrouped collections are cleared only once the query has executed.
            m_ungrouped_sourcesByID.clear();
            m_ungrouped_sources.clear();

            while(rs.next()) {
                int ds_id = rs.getInt(1);
                DataSource dsinstance = (DataSource) getSource(ds_id);
                m_ungrouped_sourcesByID.put(new Integer(ds_id), dsinstance);
                m_ungrouped_sources.add(dsinstance);
            }
        }
        catch (SQLException e) {
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if(rs != null) { rs.close();}
                if(prepareStmt != null) { prepareStmt.close(); }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Same pattern as readUngroupedDataSources, but it excludes sources that have any row in
     * wk$sched_mapping.
     */
    protected void readUnscheduledDataSources() throws Exception
    {
        ResultSet rs = null;
        PreparedStatement prepareStmt = null;

        String query;
        query = " select source.ds_id, source.ds_name, source.ds_deflang "+
                "from   wk$data_source source, wk$data_source_type type, "+
                "wk$portal p, wk$portal_ds_map m "+
                "where source.ds_type_id = type.st_id"+
                "   and type.st_name = 'WEBDB'"+
                "   and source.ds_id NOT IN (select unique(sm_ds_id) from wk$sched_mapping)"+
                "   and source.ds_id = m.ds_id " +
                "and m.pt_id = p.pt_id " +
                "and p.pt_id="+m_portal_id;
        try {
            prepareStmt  = m_connection.prepareStatement(query);
            rs = prepareStmt.executeQuery();

            m_unscheduled_sourcesByID.clear();
            m_unscheduled_sources.clear();

            while(rs.next()) {
                int ds_id = rs.getInt(1);
                DataSource dsinstance = (DataSource) getSource(ds_id);
                m_unscheduled_sourcesByID.put(new Integer(ds_id), dsinstance);
                m_unscheduled_sources.add(dsinstance);
            }
        }
        catch (SQLException e) {
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if(rs != null) { rs.close();}
                if(prepareStmt != null) { prepareStmt.close(); }
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Prints a message and does nothing else.
     */
    public static void main(String[] argv)
    {
        System.out.println(
            "Please do not test this class directly. Please test it by testing PortalList.java");
    }

    /**
     * Runs against the live database. It loads the instance manager and this list, prints the
     * sources, adds thirty content areas to the helper, creates sources for them, and prints the
     * list again.
     */
    public void test(PortalDataSourceHelperInterface helper)
    {
        try {

           InstanceManager im = new InstanceManager();
           im.readFromDatabase();

           PortalDataSourceList mylist = this;
            System.out.println("Reading from database  ... ");
            mylist.readFromDatabase();

            System.out.println(
            "Number of portal existing sources = "+mylist.getDataSourceCount());
            Iterator ds = mylist.getSourcesByName(AdminConstants.SORT_ASCENDING);
            while (ds.hasNext()) {
                DataSourceInterface current = (DataSourceInterface) ds.next();
                System.out.println("\tid="+current.getID()+", name="+current.getName());
            }

            System.out.println("Creating multiple portal sources ... ");
            // With j = 7, for example, the area is keyed and site-identified as "7" and named
            // "content_area_7".
            for (int j=0;j<30;j++) {
                ContentAreaInfo cainfo = new ContentAreaInfo();
                cainfo.setContentAreaName( "content_area_"+j );
                cainfo.setContentAreaBaseLanguage( "en" );
                cainfo.setContentAreaSiteId( ""+j );
                helper.addContentArea( ""+j, cainfo );
            }
            mylist.createPortalSources( helper );

            System.out.println(
            "Number of portal existing sources = "+mylist.getDataSourceCount());
            System.out.println(
            "BEFORE READ FROM DB Number of portal sources = "+mylist.getDataSourceCount());
            ds = mylist.getSourcesByName(AdminConstants.SORT_ASCENDING);
            while (ds.hasNext()) {
                DataSourceInterface current = (DataSourceInterface) ds.next();
                System.out.println("\tid="+current.getID()+", name="+current.getName());
            }
            // Nothing reads the database between this listing and the previous one, so both print
            // the in-memory state left by createPortalSources.
            System.out.println(
            "AFTER READ FROM DB Number of portal sources = "+mylist.getDataSourceCount());
            ds = mylist.getSourcesByName(AdminConstants.SORT_ASCENDING);
            while (ds.hasNext()) {
                DataSourceInterface current = (DataSourceInterface) ds.next();
                System.out.println("\tid="+current.getID()+", name="+current.getName());
            }
        } catch (Exception e) { e.printStackTrace(); }

    }
}
