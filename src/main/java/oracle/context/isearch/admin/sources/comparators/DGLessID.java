/*
 * Orders DataGroupInterface objects by numeric ID, smallest first.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataGroupInterface;

public class DGLessID implements Comparator {
    public int compare(Object o1, Object o2) {
        DataGroupInterface ds1 = (DataGroupInterface)o1;
        DataGroupInterface ds2 = (DataGroupInterface)o2;
        // Comparing with > and < gives the right sign for any IDs without subtracting them; with
        // IDs 7 and 3 in that order this returns 1, so 3 sorts first.
        if (ds1.getID() > ds2.getID()) return 1;
        else if(ds1.getID() < ds2.getID()) return -1;
        else return 0;
    }
}
