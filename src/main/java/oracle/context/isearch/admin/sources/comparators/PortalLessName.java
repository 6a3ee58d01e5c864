/*
 * Orders PortalInterface objects by name in ascending order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.PortalInterface;

/** * PortalInterface's Comparator for sorting by name ascending */
public class PortalLessName implements Comparator {
    public int compare(Object o1, Object o2) {
        PortalInterface ds1 = (PortalInterface)o1;
        PortalInterface ds2 = (PortalInterface)o2;
        // Uses String's case-sensitive natural ordering, so "B" sorts before "a"; a null name
        // throws NullPointerException.
        return ds1.getName().compareTo(ds2.getName());
    }
}
