/*
 * Orders PortalDataSourceInterface objects by portal site ID in descending order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.PortalDataSourceInterface;

/** * PortalDataSourceInterface's Comparator for sorting by Portal Site ID * descending */
public class PortalDSGreaterSiteID implements Comparator {
    public int compare(Object o1, Object o2) {
        PortalDataSourceInterface ds1 = (PortalDataSourceInterface)o1;
        PortalDataSourceInterface ds2 = (PortalDataSourceInterface)o2;
        // The site IDs are compared with their own compareTo, with operands swapped to reverse the
        // order; a null site ID throws NullPointerException.
        return ds2.getSiteID().compareTo(ds1.getSiteID());
    }
}
