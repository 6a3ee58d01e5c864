/*
 * Holds one PortalDataSourceList per portal, keyed by Integer portal ID. readDBValues rebuilds the
 * map from every row of wk$portal, giving each new list this object's session and having it read
 * its own sources. The getters then answer questions across all portals. Name-sorted ungrouped and
 * unscheduled iterators merge every list's entries and sort them again, and getSource searches the
 * lists one by one. The public methods synchronize on this object while they walk m_hash.
 */
package oracle.context.isearch.admin.sources;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.comparators.DSGreaterName;
import oracle.context.isearch.admin.sources.comparators.DSLessName;
import oracle.context.isearch.admin.users.InstanceManager;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminReadOnlyObject;

public class PortalDataSourceListHash
    extends AdminReadOnlyObject
{
    /**
     * Integer portal ID to that portal's PortalDataSourceList.
     */
    protected Hashtable m_hash = new Hashtable();

    /**
     * Null when the portal was not found by the last readDBValues.
     */
    public synchronized PortalDataSourceList getPortalDataSourceList(int portalID)
    {
        Object  result = m_hash.get( new Integer(portalID) );
        if (result != null)
            return (PortalDataSourceList) result;
        else
            return null;
    }

    /**
     * Returns the Hashtable's own enumeration of values rather than a copy.
     */
    public synchronized Enumeration getPortalDataSourceLists()
    {
        return m_hash.elements();
    }

    /**
     * Gathers the unscheduled sources of every portal into one list and sorts the merged result.
     * For example, portals holding "b","a" and "c" give a, b, c for ascending and c, b, a for
     * SORT_DESCENDING.
     */
    public synchronized Iterator getUnscheduledSourcesByName(int sort_option)
    {
        ArrayList ar = new ArrayList();

        Enumeration elements = m_hash.keys();
        while (elements.hasMoreElements()) {
            Integer portalID = (Integer) elements.nextElement();
            PortalDataSourceList pdslist =
                (PortalDataSourceList) m_hash.get(portalID);

            // The per-portal order is discarded by the final sort, so ascending is requested here
            // regardless of sort_option.
            Iterator it = pdslist.getUnscheduledSourcesByName(AdminConstants.SORT_ASCENDING);
            while (it.hasNext()) {
                DataSourceInterface dsi = (DataSourceInterface) it.next();
                ar.add( dsi );
            }
        }
        // perform a sort by name
        if(sort_option == AdminConstants.SORT_DESCENDING)
            Collections.sort(ar, new DSGreaterName());
        else
            Collections.sort(ar, new DSLessName());

        return ar.iterator();
    }

    /**
     * Same merge-and-sort as getUnscheduledSourcesByName, applied to each portal's ungrouped
     * sources.
     */
    public synchronized Iterator getUngroupedSourcesByName(int sort_option)
    {
        ArrayList ar = new ArrayList();

        Enumeration elements = m_hash.keys();
        while (elements.hasMoreElements()) {
            Integer portalID = (Integer) elements.nextElement();
            PortalDataSourceList pdslist =
                (PortalDataSourceList) m_hash.get(portalID);

            Iterator it = pdslist.getUngroupedSourcesByName(AdminConstants.SORT_ASCENDING);
            while (it.hasNext()) {
                DataSourceInterface dsi = (DataSourceInterface) it.next();
                ar.add( dsi );
            }
        }
        // perform a sort by name
        if(sort_option == AdminConstants.SORT_DESCENDING)
            Collections.sort(ar, new DSGreaterName());
        else
            Collections.sort(ar, new DSLessName());

        return ar.iterator();
    }

    /**
     * Returns the match from the first portal list that holds the ID, in the Hashtable's
     * unspecified key order, or null when no list holds it.
     */
    public synchronized PortalDataSourceInterface getSource(int source_id)
    {
        Enumeration elements = m_hash.keys();
        while (elements.hasMoreElements()) {
            Integer portalID = (Integer) elements.nextElement();
            PortalDataSourceList pdslist =
                (PortalDataSourceList) m_hash.get(portalID);

            DataSourceInterface dsi = pdslist.getSource( source_id );
            if (dsi != null)
                return (PortalDataSourceInterface) dsi;
        }
        return null;
    }

    /**
     * Loads the list with current values from database
     */
    public synchronized void readDBValues() throws Exception
    {
        String  query = "select pt_id from wk$portal";
        PreparedStatement prepareStmt = null;

        try {
            prepareStmt = m_connection.prepareStatement(query);
            ResultSet rs = prepareStmt.executeQuery();

            // Clearing waits until the portal query has run, so a failed prepare or execute keeps
            // the previous lists.
            m_hash.clear();

            while(rs.next()) {
                int portal_id = rs.getInt(1);
                PortalDataSourceList pdslist =
                    new PortalDataSourceList(portal_id);
                pdslist.setSession( m_session );

                // A list enters m_hash only after its own read returns; an exception other than
                // SQLException escapes this method and leaves only the portals read before it.
                pdslist.readFromDatabase();
                m_hash.put(new Integer(portal_id), pdslist);

            }

        }
        catch (SQLException e) {
            if (AdminConstants.DEBUG)
                System.err.println("Exception "+e);
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if(prepareStmt != null) { prepareStmt.close(); }
            } catch (Exception e) { e.printStackTrace(); }
        }

    }

    /**
     * Builds an instance and runs test against the database.
     */
    public static void main(String[] argv)
    {
        PortalDataSourceListHash thisObject = new PortalDataSourceListHash();
        thisObject.test();
    }

    /**
     * Loads the instance manager, then reloads every portal's list between two marker lines on
     * standard error.
     */
    public void test()
    {
        try {

           InstanceManager im = new InstanceManager();
           im.readFromDatabase();

           PortalDataSourceListHash mylisthash = this;
           System.err.println("\n\n@@@@ PortalDataSourceListHash: BEGIN readFromDatabase\n\n");
            mylisthash.readFromDatabase();
           System.err.println("\n\n@@@@ PortalDataSourceListHash: END readFromDatabase\n\n");
        } catch (Exception e) { e.printStackTrace(); }
    }
}
