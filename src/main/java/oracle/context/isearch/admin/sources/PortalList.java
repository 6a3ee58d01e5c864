package oracle.context.isearch.admin.sources;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NoSuchPortalException;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.sources.comparators.PortalGreaterID;
import oracle.context.isearch.admin.sources.comparators.PortalGreaterName;
import oracle.context.isearch.admin.sources.comparators.PortalLessID;
import oracle.context.isearch.admin.sources.comparators.PortalLessName;
import oracle.context.isearch.admin.users.InstanceManager;
import oracle.context.isearch.admin.util.AdminObject;

/**
 * This class represents all of the currently registered portals in the portal
 * framework that we need to know about for our schedule/crawling purposes.  
 */
public class PortalList extends AdminObject implements PortalListInterface {

    /**
     * Holds every known portal and is the source for all iteration, sorting and name lookups; it
     * must always hold the same Portal objects as m_portalsByID.
     */
    HashSet m_portals = new HashSet();

    /**
     * Maps Integer portal ID to the same Portal instance kept in m_portals, so getPortal is a
     * single lookup instead of a scan.
     */
    Hashtable m_portalsByID = new Hashtable();
    /**
     * Returns an iterator over all of the portals sorted by name.  If "887" is
     * passed in, then the iteration order will be descending alphabetical
     * order.  Otherwise, the iteration order will be ascending alphabetical
     * order.
     */
    public synchronized Iterator getPortalsByName(int order)  {
        // Sorting works on an array copy, so the returned iterator is unaffected by later
        // registrations or removals and never throws a concurrent modification error.
        Object[] portals = m_portals.toArray();
        
        // Only the exact value 887 gives descending order; any other value, including 888 as
        // passed by test(), sorts ascending.
        if (order == AdminConstants.SORT_DESCENDING)
            Arrays.sort(portals, new PortalGreaterName());
        else
            Arrays.sort(portals, new PortalLessName());

        return Arrays.asList(portals).iterator();
    }
    
    /**
     * Returns an iterator over all of the portals sorted by ID.  If "887" is
     * passed in, then the iteration order will be descending order.
     * Otherwise, the iteration order will be ascending order.
     */
    public synchronized Iterator getPortalsByID(int order) {
		// Same copy-then-sort pattern as getPortalsByName, with only 887 selecting descending ID
		// order.
		Object[] portals = m_portals.toArray();
		if (order == AdminConstants.SORT_DESCENDING)
	    	Arrays.sort(portals, new PortalGreaterID());
		else
	    	Arrays.sort(portals, new PortalLessID());
	    return Arrays.asList(portals).iterator();
    }

    /**
     *  Returns the PortalInterface instance with the specified portal ID if
     *  one exists.  If it does not exist, null is returned.
     */
    public synchronized PortalInterface getPortal(int id) {
	// Returns null both for an unknown ID and for an ID removed by unregisterPortal.
	return (PortalInterface)m_portalsByID.get(new Integer(id) );
    }
	
    /**
     *  Returns the portal ID of the portal with the passed in portalName.  If 
     *  a portal is not found, then -1 is returned.
     */
    public synchronized int getPortalID(String portalName) {
	// Linear scan over all portals; the first exact, case-sensitive name match wins if names
	// repeat.
	Iterator portalIterator = m_portals.iterator();
	while (portalIterator.hasNext()) {
	    PortalInterface portal = (PortalInterface)portalIterator.next();
	    // A portal whose name is null would throw a NullPointerException here.
	    if (portal.getName().equals(portalName))
		return portal.getID();
	}
	// Sentinel for no match; callers must check for -1 before using the result as an ID.
	return -1;
    }
	    	
    /*
     * Registers a portal in the portal framework and adds it to the
     * DBManager portal list.  The portal ID will be returned if the
     * operation was successful and -1 if the operation failed.
     */
    public synchronized int registerPortal(String portalName, String portalURLBase) 
	throws Exception 
    {
		int newPortalID = -1;
      
		CallableStatement l_registerPortalStatement = null;
    
    try {
		// The PL/SQL block re-raises any database error through WK_ERR.RAISE, so failures surface
		// as SQLException and reach the catch below.
		String sql = "BEGIN ? := wk_portal.register_portal(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		l_registerPortalStatement = m_connection.prepareCall(sql);
      
		// Parameter 1 is the function's return value, read back after commit as the new portal ID.
		l_registerPortalStatement.registerOutParameter(1,Types.INTEGER);
		l_registerPortalStatement.setString(2, portalName);
		l_registerPortalStatement.setString(3, portalURLBase);
		
		System.out.println("\n\n@@@@ PortalList: BEGIN l_registerPortalStatement.executeQuery\n\n");
		System.out.println("@@@@ PortalList: p_name = "+portalName);
		System.out.println("@@@@ PortalList: p_urlFragment = "+portalURLBase);
		l_registerPortalStatement.executeQuery();
		System.out.println("\n\n@@@@ PortalList: END l_registerPortalStatement.executeQuery\n\n");
		
		// Commit comes before the local caches are updated, so the caches only change once the
		// database change is durable.
		m_connection.commit();
      
		// As a return parameter, we expect to get the portal ID of the portal registered
		newPortalID = l_registerPortalStatement.getInt(1);
		// Any ID of zero or below is treated as failure and leaves both caches untouched.
		if (newPortalID > 0) {
		    PortalInterface portal = new Portal(newPortalID, portalName, portalURLBase );
		    m_portals.add(portal);
		    m_portalsByID.put(new Integer( portal.getID() ), portal);
		    return portal.getID();
		}
		else
		    return -1;
		
    }
	catch (SQLException l_exp) {
		// If handleBackEndException returns instead of throwing, execution falls through to the
		// final return of -1.
		AdminObject.handleBackEndException(l_exp, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
		try {
		    if (l_registerPortalStatement != null)
				l_registerPortalStatement.close();
		}
		catch (Exception e) {
		    e.printStackTrace();
		}
    }
    // Reached only when a SQLException was handled without being rethrown.
    return -1;
}

	
    /**
     * Unregisters a portal from the portal framework and updates the DBManager 
     * portal list to reflect that change.
     */
    public synchronized void unregisterPortal(int portalID, int propagateToUsers) throws Exception {
		// Checks the local cache first, so a portal present in the database but not yet loaded by
		// readDBValues is rejected with NoSuchPortalException.
		if ( m_portalsByID.get( new Integer(portalID) ) == null )
		    throw new NoSuchPortalException();

		CallableStatement l_unregisterPortalStatement = null;

		try {	    
		    String sql = "BEGIN wk_portal.unregister_portal(?, ?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		    l_unregisterPortalStatement = m_connection.prepareCall(sql);
		    l_unregisterPortalStatement.setInt(1, portalID);
		    l_unregisterPortalStatement.setInt(2, propagateToUsers);
		    // The second argument is passed straight to the database procedure; this method gives
		    // it no meaning of its own.
		    l_unregisterPortalStatement.executeQuery();
		    
		    // Caches are changed only after a successful commit; on a SQLException both
		    // collections still hold the portal.
		    m_connection.commit();
		    // remove it from this class and all associated caches
		    Object portal = m_portalsByID.remove( new Integer(portalID) );
		    // Removal from the set uses the instance taken from the map, keeping both collections
		    // consistent.
		    if (portal != null)
		    	 m_portals.remove( portal );
		}
		catch (SQLException l_exp) {
		    AdminObject.handleBackEndException(l_exp, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally {	
		    try {
				if (l_unregisterPortalStatement != null)
				    l_unregisterPortalStatement.close();
		    }
		    catch (Exception e) {
				e.printStackTrace();
		    }
		}
    }
	
    /**
     * Returns the number of portals in the portal framework that we know about
     * locally.
     */
    public synchronized int getPortalCount() {
		return m_portals.size();
    }


    protected PreparedStatement m_readStatement = null;

    /**
     *  Refreshes the state of this class with the values currently stored off in the database.
     */
    public synchronized void readDBValues() throws Exception {
		ResultSet l_rs = null;
		
		// Both caches are emptied before the query, so a failed read leaves the list empty rather
		// than stale.
		m_portals.clear();
		m_portalsByID.clear();
		
		try {
		    String sql =
			"SELECT PT_ID, PT_NAME, PT_URLBASE"+
			" FROM WK$PORTAL";
		    // The statement is stored in a field, but it is prepared again and closed on every
		    // call.
		    m_readStatement = m_connection.prepareStatement(sql);
	
		    l_rs = m_readStatement.executeQuery();
		    
		    // initialize portals
		    while (l_rs.next()) {
				int     id          = l_rs.getInt(1);
				String  name        = l_rs.getString(2);
				String 	urlBase 	= l_rs.getString(3);
		
				PortalInterface portal = new Portal(id, name, urlBase);
				m_portals.add( portal );
				// If the table held duplicate IDs, the map would keep the last row while the set
				// could keep both.
				m_portalsByID.put( new Integer( portal.getID() ), portal );
		    }
		}
		catch (SQLException l_exp) {
		    AdminObject.handleBackEndException(l_exp, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally {
		    // If closing the statement throws, the result set close below is skipped.
		    try {
				if (m_readStatement != null) 
				    m_readStatement.close();
		        if (l_rs != null)
					l_rs.close();
		    }
		    catch (Exception e) {
				e.printStackTrace();
		    }
		} 
   }
	
	
    /**
     * Not supported; always throws UnsupportedMethodException.
     */
        
    public synchronized void writeDBValues() throws Exception {
	throw new UnsupportedMethodException();
    }

    /**
     *  Returns the internal state of this class as a String.
     */
    public String toString() {
	StringBuffer sb = new StringBuffer();
	sb.append(this.getClass().getName()).append("\n");
	try {
	    // Lists only fields declared by the runtime class, so inherited AdminObject fields are
	    // left out.
	    Field [] fields = this.getClass().getDeclaredFields();
	    
	    for (int i=0; i<fields.length; ++i) {
		try {
		    sb.append("\tfield=");
		    sb.append(fields[i].getName());
		    sb.append(", value=");
		    // Any field that cannot be read is silently skipped by the empty catch.
		    sb.append(fields[i].get(this));
		    sb.append("\n");
		} catch(Exception e) { }
	    }
	}
        catch (Exception e) { 
	    e.printStackTrace();
	}
	return sb.toString();
    }

    public static void main(String[] args) {
	PortalList pl = new PortalList();
	pl.test();
    }
    
    /**
     * Used for individual class testing.
     */
    public void test() {

	int num = 1;

        PortalDataSourceList pdsl = null;
	PortalDataSourceListHash pdslh = null;
	String name = null;
        String url = null;
        int portalID = -1;

	name = "New Portal #" + num;
        url = "http://urlBase" + num;

        try
        {
            InstanceManager instanceManagerLocal = new InstanceManager();
	    instanceManagerLocal.readFromDatabase();
            System.out.println("\n\n@@@@ PortalList: BEGIN readFromDatabase\n\n");
	    readFromDatabase();
            System.out.println("\n\n@@@@ PortalList: END readFromDatabase\n\n");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

	try {
        unregisterPortal(4, 1);
	} catch(Exception e) { e.printStackTrace(); }
// Exits the JVM here, so none of the statements after this line run.
System.exit(0);
	// CHECK THE TABLES TO SEE IF YOU WERE SUCCESSFUL

	// PRINT THEM OUT
	Iterator sourceIter = getPortalsByName(AdminConstants.SORT_ASCENDING);
       	System.out.println("\n\n@@@@ Printing out all portals in list\n\n");
	while (sourceIter.hasNext()) {
	    PortalInterface portal = (PortalInterface)sourceIter.next();
	    System.out.println("portal ID = " + portal.getID());
	    System.out.println("\tportal name = " + portal.getName());
	    System.out.println("\tportal url fragment = " + portal.getURLBase());
	}

	try {
	    portalID = registerPortal(name, url);
	    System.out.println("\n\n@@@@ PortalList: AFTER REGISTRATION readFromDatabase\n\n");
	    readFromDatabase();
	} catch(Exception e) { e.printStackTrace(); }
	
	// CHECK THE TABLES TO SEE IF YOU WERE SUCCESSFUL
	System.out.println("Printing out portal count = " + getPortalCount());
	// PRINT THEM OUT
	sourceIter = getPortalsByName(AdminConstants.SORT_ASCENDING);
       	System.out.println("Printing out all portals in list");

	while (sourceIter.hasNext()) {
	    PortalInterface portal = (PortalInterface)sourceIter.next();
	    System.out.println("portal ID = " + portal.getID());
	    System.out.println("\tportal name = " + portal.getName());
	    System.out.println("\tportal url fragment = " + portal.getURLBase());
	}

	if (portalID != -1) {
	    try {
		// READ IN THE DATA SOURCES
		pdslh = new PortalDataSourceListHash();
		pdslh.readFromDatabase();
		// DUMMY OUT THE PORTAL STUFF 

		PortalDataSourceHelperInterface pdsh = new PortalDataSourceHelper();
                pdsh.setPortalID(portalID);
                pdsh.setPortalName(name);

		pdslh.readFromDatabase();

		// GRAB THE DATA SOURCES WE ARE INTERESTED IN
		if ((pdsl = pdslh.getPortalDataSourceList(portalID)) != null) {
		    System.out.println("Found portal data source list for " + num);

		    pdsl.test(pdsh);
			
		    // PDSL SHOULD BE FILLED IN
		    PortalDataSource pds = null;
		    try {
			System.out.println("xxx one");
		        Iterator sources = pdsl.getSourcesByID(AdminConstants.SORT_ASCENDING);
			System.out.println("xxx two");
			System.out.println("xxx f.hasMoreElements() == " + sources.hasNext());
			System.out.println("xxx two xxx");
		        while (sources.hasNext()) {
			    System.out.println("xxx Getting next portal data source");
			    pds = (PortalDataSource)sources.next();
			    System.out.println("BEGIN portal data source id to remove = " + pds.getID());
			    System.out.println("END portal data source id to remove = " + pds.getID());
			}
		    } catch (Exception e) { e.printStackTrace(); }
		}
		else
		    System.out.println("Failed to find portal data source list for " + num);
	    } catch(Exception e) { e.printStackTrace(); }
	}
    }
}
