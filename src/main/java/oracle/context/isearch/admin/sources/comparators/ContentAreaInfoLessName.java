/*
 * Compares two ContentAreaInfo objects by content-area name so that a sort places them in
 * alphabetical order, using String's natural case-sensitive ordering.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.ContentAreaInfo;

/** * ContentAreaInfo's Comparator for sorting by name ascending */
public class ContentAreaInfoLessName implements Comparator{
    public int compare(Object o1, Object o2) {
        ContentAreaInfo ds1 = (ContentAreaInfo)o1;
        ContentAreaInfo ds2 = (ContentAreaInfo)o2;
        // For names "a" and "b" in that order this returns a negative value, so "a" sorts first; a
        // null name throws NullPointerException.
        return ds1.getContentAreaName().compareTo(ds2.getContentAreaName());
    }
}
