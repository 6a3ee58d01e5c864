package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceType;

/** * DataSourceType.TypeParameter's Comparator for sorting by name descending */
public class DSTypeGreaterName implements Comparator {
    /** * Compares the names of two datasource type parameters * * @param o1 first datasource type parameter * @param o2 second datasource type parameter * @return a positive number if o1's name is before o2's name */
    public int compare(Object o1, Object o2) {
        DataSourceType.TypeParameter dsType1 = 
            (DataSourceType.TypeParameter)o1;
        DataSourceType.TypeParameter dsType2 = 
            (DataSourceType.TypeParameter)o2;
        // Swapped operands give descending order; a null parameter name throws.
        return dsType2.getName().compareTo(dsType1.getName());
    }
}
