package oracle.context.isearch.admin.users.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.users.SuperUser;

/**
 * Sorts SuperUser objects by user name in descending order.
 */
public class SuperUserGreaterName implements Comparator {
    public int compare(Object o1, Object o2) {
        SuperUser a1 = (SuperUser)o1;
        SuperUser a2 = (SuperUser)o2;
        // Comparing o2 to o1 reverses the order; null user names throw.
        return a2.getUsername().compareTo(a1.getUsername());
    }
}
