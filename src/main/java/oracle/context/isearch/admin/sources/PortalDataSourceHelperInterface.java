/*
 * Declares the portal helper contract: portal name and id accessors, a table of content area info
 * keyed by site id with add, remove, clear, lookup and key enumeration, and a per-site-id flag
 * saying whether that content area should be created.
 */
package oracle.context.isearch.admin.sources;

import java.util.Enumeration;

public interface PortalDataSourceHelperInterface {

    abstract public String getPortalName();

    abstract public void setPortalName(String portalName);

    abstract public int getPortalID();

    abstract public void setPortalID(int portalID);

    abstract public void addContentArea(String siteID, ContentAreaInfo cai);

    abstract public ContentAreaInfo removeContentArea(String siteID);

    abstract public void clearContentAreas();

    abstract public Enumeration getContentAreaSiteIDs();

    abstract public void markContentAreaForCreation(String siteID, boolean status);

    abstract public boolean isContentAreaMarkedForCreation(String siteID);

    abstract public ContentAreaInfo getContentAreaInfo(String siteID);
}
