package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceType;

/** * DataSourceType.TypeParameter's Comparator for sorting by name ascending */
public class DSTypeLessName implements Comparator {
    /** * Compares the names of two datasource type parameters * * @param obj1 first datasource type parameter * @param obj2 second datasource type parameter * @return a positive number if obj1's name is after obj2's name */
    public int compare(Object obj1, Object obj2) {
        DataSourceType.TypeParameter dsType1 = 
            (DataSourceType.TypeParameter)obj1;
        DataSourceType.TypeParameter dsType2 = 
            (DataSourceType.TypeParameter)obj2;
        // Natural String order on parameter names, so uppercase sorts before lowercase; a null
        // name throws.
        return dsType1.getName().compareTo(dsType2.getName());
    }
}
