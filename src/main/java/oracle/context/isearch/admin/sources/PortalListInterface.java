package oracle.context.isearch.admin.sources;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * This interface represents the list of portals registered in the portal
 * framework.
 */
public interface PortalListInterface 
	extends AdminObjectInterface 
{
	/** The ending of an xml portal link. */
	public static final String XMLURLEND = ".wwsbr_srchxml.execute";
		
	/**
	 * Returns an iterator over all of the portals sorted by name.  If 887 is
	 * passed in, then the iteration order will be descending.  Otherwise, the
	 * iteration order will be ascending.
	 */
	public Iterator getPortalsByName(int order);
		
	/**
	 * Returns an iterator over all of the portals sorted by ID.  If 887 is
	 * passed in, then the iteration order will be descending order.
	 * Otherwise, the iteration order will be ascending order.
	 */
	public Iterator getPortalsByID(int order);
		
	/**
	 *  Returns the PortalInterface instance with the specified portal ID 
	 *  if one exists.  If one does not exist, null is returned.  This 
	 *  would indicate an integrity error and can (if desired) then
	 *  propagate this error to the user.
	 */
	public PortalInterface getPortal(int id);

	/**
	 *  Returns the ID of the portal with the passed portalName.  If a
	 *  portal is not found, then -1 is returned.
	 */
	public int getPortalID(String portalName);
	

     /**
      * Unregisters a portal from the portal framework and updates the DBManager 
      * portal list to reflect that change.
      */
	public void unregisterPortal(int portalID, int propagateToUsers)
	    throws Exception;
	
    /**
     * Registers a portal in the portal framework and updates the DBManager 
     * portal list to reflect that change.  If the registration fails for
     * some reason, -1 will be returned.  The new portal ID will be returned
     * if the registration succeeds.
     */
    public int registerPortal(String portalName, String portalURLBase)
	throws Exception;
	
    /**
     * Returns the number of portals in the portal framework that we know about
     * locally.
     */
	public int getPortalCount();
	
}
