/*
 * Compares two ContentAreaInfo objects by content-area name so that a sort places them in reverse
 * alphabetical order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ContentAreaInfo;

/** * ContentAreaInfo's Comparator for sorting by name descending */
public class ContentAreaInfoGreaterName implements Comparator {
    public int compare(Object o1, Object o2) {
        ContentAreaInfo ds1 = (ContentAreaInfo)o1;
        ContentAreaInfo ds2 = (ContentAreaInfo)o2;
        // The operands are swapped: for names "a" and "b" in that order this returns
        // "b".compareTo("a") > 0, so "b" sorts first.
        return ds2.getContentAreaName().compareTo(ds1.getContentAreaName());
    }
}
