package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

/** * DataSourceInterface's Comparator for sorting by name ascending */
public class DSLessName implements Comparator {
    /**
     * Case-sensitive order, so "Zeta" sorts before "alpha".
     */
    public int compare(Object obj1, Object obj2) {
        DataSourceInterface ds1 = (DataSourceInterface)obj1;
        DataSourceInterface ds2 = (DataSourceInterface)obj2;
        return ds1.getName().compareTo(ds2.getName());
    }
}
