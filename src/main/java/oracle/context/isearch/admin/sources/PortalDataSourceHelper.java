package oracle.context.isearch.admin.sources;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.comparators.ContentAreaInfoGreaterName;
import oracle.context.isearch.admin.sources.comparators.ContentAreaInfoLessName;

/**
 * Holds a portal's content areas keyed by siteID, together with a per-siteID flag saying whether
 * to create that area on apply/save.
 */
public class PortalDataSourceHelper implements PortalDataSourceHelperInterface {

    /**
     * The portal name that this object represents
     */
    protected String m_portal_name;

    /**
     * The portal ID that this object represents
     */
    protected int m_portal_id;

    /**
     * Content area info objects hashed by the siteid that they represent
     */
    protected Hashtable m_contentAreaTable = new Hashtable();

    /**
     * Booleans hashed by the siteIDs of the content areas representing whether to
     * create this content area on an apply/save
     */
    protected Hashtable m_contentAreaMarkerTable = new Hashtable();

    /**
     * The URL base of this portal
     */
    protected String m_urlbase;

    /**
     * Content area info objects, used to produce lists of content areas sorted by name.
     */
    protected HashSet m_contentAreaInfos = new HashSet();

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#getPortalName()
	 */
	public String getPortalName() {
		return m_portal_name;
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#setPortalName(java.lang.String)
	 */
	public void setPortalName(String portalName) {
		m_portal_name = portalName;
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#getPortalID()
	 */
	public int getPortalID() {
		return m_portal_id;
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#setPortalID(int)
	 */
	public void setPortalID(int portalID) {
		m_portal_id = portalID;
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#addContentArea(java.lang.String, oracle.context.isearch.admin.sources.ContentAreaInfo)
	 */
	public void addContentArea(String siteID, ContentAreaInfo cai) {
		// Re-adding an existing siteID replaces its entry in the table. The HashSet still keeps
		// the earlier info object unless it equals the new one.
		m_contentAreaTable.put(siteID,cai);
		m_contentAreaInfos.add(cai);
		// Every added content area starts out not marked for creation.
		m_contentAreaMarkerTable.put(siteID,new Boolean(false));
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#removeContentArea(java.lang.String)
	 */
	public ContentAreaInfo removeContentArea(String siteID) {
		// The creation marker is left in m_contentAreaMarkerTable, so a removed siteID still
		// reports its last flag.
		Object val = m_contentAreaTable.remove(siteID);
		if(val!=null){
            ContentAreaInfo cai = (ContentAreaInfo)val;
            m_contentAreaInfos.remove(cai);
            return cai;
		}
		else{
			return null;
		}
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#clearContentAreas()
	 */
	public void clearContentAreas() {
		// Markers are not cleared here; they survive until overwritten by addContentArea or
		// markContentAreaForCreation.
		m_contentAreaTable.clear();
        m_contentAreaInfos.clear();
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#getContentAreaSiteIDs()
	 */
	public Enumeration getContentAreaSiteIDs() {
		return m_contentAreaTable.keys();
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#markContentAreaForCreation(java.lang.String, boolean)
	 */
	public void markContentAreaForCreation(String siteID, boolean status) {
		m_contentAreaMarkerTable.put(siteID,new Boolean(status));
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#isContentAreaMarkedForCreation(java.lang.String)
	 */
	public boolean isContentAreaMarkedForCreation(String siteID) {
		// Throws NullPointerException for a siteID that was never added or marked, because no
		// Boolean is stored for it.
		return ((Boolean)m_contentAreaMarkerTable.get(siteID)).booleanValue();
	}

	/* (non-Javadoc)
     * @see oracle.context.isearch.admin.sources.PortalDataSourceHelperInterface#getContentAreaInfo(java.lang.String)
	 */
	public ContentAreaInfo getContentAreaInfo(String siteID) {
		Object val = m_contentAreaTable.get(siteID);
		if(val!=null){
			return (ContentAreaInfo)val;
		}
		else{
			return null;
		}
	}

	/**
	 * Returns the content areas sorted by name; order 887 sorts with
	 * ContentAreaInfoGreaterName, any other value with ContentAreaInfoLessName.
	 */
	synchronized public Iterator getContentAreasByName(int order) {
        // Sorts a copy, so the internal set's order is not changed and later edits do not affect
        // the returned iterator.
        Object[] array = m_contentAreaInfos.toArray();
        // Only the exact value 887 picks ContentAreaInfoGreaterName; every other value falls back
        // to ContentAreaInfoLessName.
        if(order==AdminConstants.SORT_DESCENDING){
            Arrays.sort(array,new ContentAreaInfoGreaterName());
        }
        else{
            Arrays.sort(array, new ContentAreaInfoLessName());
        }
    	return Arrays.asList(array).iterator();
	}

    public void setPortalURLBase(String urlBase){
        m_urlbase = urlBase;
    }

    public String getPortalURLBase(){
        return m_urlbase;
    }

}
