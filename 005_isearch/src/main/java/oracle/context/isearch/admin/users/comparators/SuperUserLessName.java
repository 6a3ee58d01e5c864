package oracle.context.isearch.admin.users.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.users.SuperUser;

/**
 * Sorts SuperUser objects by user name in ascending order.
 */
public class SuperUserLessName implements Comparator {
    public int compare(Object obj1, Object obj2) {
        SuperUser a1 = (SuperUser)obj1;
        SuperUser a2 = (SuperUser)obj2;
        return a1.getUsername().compareTo(a2.getUsername());
    }
}
