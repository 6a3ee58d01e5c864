package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSource;

/**
 * Casts to DataSource, not PortalInterface, so only DataSource objects can be sorted with it.
 */
public class PortalGreaterName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataSource ds1 = (DataSource)o1;
        DataSource ds2 = (DataSource)o2;
        return ds2.getName().compareTo(ds1.getName());
    }
}
