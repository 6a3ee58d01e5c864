package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceType;

/** * DataSourceType.TypeParameter's Comparator for sorting by name ascending */
public class DSTypeLessName implements Comparator {
    /** * Compares the names of two datasource type parameters * * @param o1 first datasource type parameter * @param o2 second datasource type parameter * @return a positive number if o1's name is after o2's name */
    public int compare(Object o1, Object o2) {
        DataSourceType.TypeParameter dsType1 = 
            (DataSourceType.TypeParameter)o1;
        DataSourceType.TypeParameter dsType2 = 
            (DataSourceType.TypeParameter)o2;
        // Natural String order on parameter names, so uppercase sorts before lowercase; a null
        // name throws.
        return dsType1.getName().compareTo(dsType2.getName());
    }
}
