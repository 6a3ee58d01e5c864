/*
 * Orders PortalInterface objects by numeric ID, largest first.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.PortalInterface;

/** * PortalInterface's Comparator for sorting by ID descending */
public class PortalGreaterID implements Comparator {
    public int compare(Object o1, Object o2) {
        PortalInterface ds1 = (PortalInterface)o1;
        PortalInterface ds2 = (PortalInterface)o2;
        // Comparing with > and < gives the right sign for any IDs without subtracting them; with
        // IDs 7 and 3 in that order this returns -1, so 7 sorts first.
        if (ds2.getID() > ds1.getID()) return 1;
        else if(ds2.getID() < ds1.getID()) return -1;
        else return 0;
    }
}
