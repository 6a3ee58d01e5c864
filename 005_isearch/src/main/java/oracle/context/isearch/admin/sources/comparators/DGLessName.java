package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataGroupInterface;

/**
 * Sorts data groups by name ascending, case-sensitive; a null name throws.
 */
public class DGLessName implements Comparator {
    public int compare(Object obj1, Object obj2) {
        DataGroupInterface ds1 = (DataGroupInterface)obj1;
        DataGroupInterface ds2 = (DataGroupInterface)obj2;
        return ds1.getName().compareTo(ds2.getName());
    }
}
