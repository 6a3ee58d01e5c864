package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataGroupInterface;

/**
 * Sorts data groups by name descending, case-sensitive; a null name throws.
 */
public class DGGreaterName implements Comparator {
    public int compare(Object obj1, Object obj2) {
        DataGroupInterface ds1 = (DataGroupInterface)obj1;
        DataGroupInterface ds2 = (DataGroupInterface)obj2;
        return ds2.getName().compareTo(ds1.getName());
    }
}
