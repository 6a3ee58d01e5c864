package oracle.context.isearch.admin.users.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.users.SuperUser;

/**
 * Sorts SuperUser objects by user name in ascending order.
 */
public class SuperUserLessName implements Comparator {
    public int compare(Object o1, Object o2) {
        SuperUser a1 = (SuperUser)o1;
        SuperUser a2 = (SuperUser)o2;
        // Case-sensitive: upper-case names sort before all lower-case ones; nulls throw.
        return a1.getUsername().compareTo(a2.getUsername());
    }
}
