package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.PortalInterface;

/** * PortalInterface's Comparator for sorting by name descending */
public class PortalGreaterName implements Comparator {
    public int compare(Object o1, Object o2) {
        PortalInterface ds1 = (PortalInterface)o1;
        PortalInterface ds2 = (PortalInterface)o2;
        return ds2.getName().compareTo(ds1.getName());
    }
}
