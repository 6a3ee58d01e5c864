package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSource;

/**
 * Casts to DataSource, not PortalInterface, so only DataSource objects can be sorted with it.
 */
public class PortalGreaterName implements Comparator {
    public int compare(Object obj1, Object obj2) {
        DataSource ds1 = (DataSource)obj1;
        DataSource ds2 = (DataSource)obj2;
        return ds2.getName().compareTo(ds1.getName());
    }
}
