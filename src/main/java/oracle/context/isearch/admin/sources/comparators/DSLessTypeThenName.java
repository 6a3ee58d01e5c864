/*
 * Orders DataSourceInterface objects by type, lowest first, and breaks ties by name, also lowest
 * first.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

// sort by type ascending then name ascending
public class DSLessTypeThenName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataSourceInterface ds1 = (DataSourceInterface)o1;
        DataSourceInterface ds2 = (DataSourceInterface)o2;
        // The name is consulted only when the types compare equal, so two sources of different
        // types are ordered by type alone.
        int cmpr = ds1.getType().compareTo(ds2.getType());
        if(cmpr != 0)
            return cmpr;
        return ds1.getName().compareTo(ds2.getName());
    }
}
