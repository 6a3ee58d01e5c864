package oracle.context.isearch.admin.users.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.users.Instance;

/**
 * Sorts Instance objects by instance name in ascending order.
 */
public class InstanceLessName implements Comparator {
    public int compare(Object obj1, Object obj2) {
        Instance i1 = (Instance)obj1;
        Instance i2 = (Instance)obj2;
        return i1.getName().compareTo(i2.getName());
    }
}
