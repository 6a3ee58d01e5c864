package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

/**
 * Sorts data sources by name descending, case-sensitive; a null name throws.
 */
public class DSGreaterName implements Comparator {
    public int compare(Object obj1, Object obj2) {
        DataSourceInterface ds1 = (DataSourceInterface)obj1;
        DataSourceInterface ds2 = (DataSourceInterface)obj2;
        return ds2.getName().compareTo(ds1.getName());
    }
}
