/*
 * Orders DataSourceInterface objects by numeric ID, smallest first; passing any other type throws
 * ClassCastException.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

/** * DataSourceInterface's Comparator for sorting by ID ascending */
public class DSLessID implements Comparator {
    public int compare(Object o1, Object o2) {
        DataSourceInterface ds1 = (DataSourceInterface)o1;
        DataSourceInterface ds2 = (DataSourceInterface)o2;
        // Comparing with > and < gives the right sign for any IDs without subtracting them; with
        // IDs 7 and 3 in that order this returns 1, so 3 sorts first.
        if (ds1.getID() > ds2.getID()) return 1;
        else if(ds1.getID() < ds2.getID()) return -1;
        else return 0;
    }
}
