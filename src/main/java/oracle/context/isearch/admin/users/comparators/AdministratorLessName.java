package oracle.context.isearch.admin.users.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.users.Administrator;

/**
 * Sorts Administrator objects by user name in ascending order.
 */
public class AdministratorLessName implements Comparator {
    public int compare(Object o1, Object o2) {
        Administrator a1 = (Administrator)o1;
        Administrator a2 = (Administrator)o2;
        // Case-sensitive: upper-case initials sort before lower-case, so "Zed" precedes "amy".
        return a1.getUsername().compareTo(a2.getUsername());
    }
}
