package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceType;

/** * DataSourceType.TypeParameter's Comparator for sorting by name descending */
public class DSTypeGreaterName implements Comparator {
    /** * Compares the names of two datasource type parameters * * @param obj1 first datasource type parameter * @param obj2 second datasource type parameter * @return a positive number if obj1's name is before obj2's name */
    public int compare(Object obj1, Object obj2) {
        DataSourceType.TypeParameter dsType1 = 
            (DataSourceType.TypeParameter)obj1;
        DataSourceType.TypeParameter dsType2 = 
            (DataSourceType.TypeParameter)obj2;
        // Swapped operands give descending order; a null parameter name throws.
        return dsType2.getName().compareTo(dsType1.getName());
    }
}
