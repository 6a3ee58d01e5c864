package oracle.context.isearch.admin.users.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.users.Instance;

/**
 * Sorts Instance objects by instance name in ascending order.
 */
public class InstanceLessName implements Comparator {
    public int compare(Object o1, Object o2) {
        Instance instance1 = (Instance)o1;
        Instance instance2 = (Instance)o2;
        // Ordering follows char values, so it is case-sensitive; a null name throws.
        return instance1.getName().compareTo(instance2.getName());
    }
}
