/*
 * Extends the data source list contract with site-ID lookup and site-ID-sorted iteration for
 * portal sources.
 */
package oracle.context.isearch.admin.sources;

import java.util.Iterator;

public interface PortalDataSourceListInterface
    extends DataSourceListInterface
{
    public Iterator getSourcesBySiteID( int sort_option );
    public PortalDataSourceInterface getSourceBySiteID( String siteID );

}
