package oracle.context.isearch.admin.config.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.util.Pair;

/**
 * <p>Title: ORACLE ISEARCH CONFIGURATION TOOL</p>
 * Compares two pairs by the string held in their first element.
 */
public class HashTableValueLessString
    implements Comparator {
  public int compare(Object object1, Object object2) {
    Pair pair1 = (Pair) object1;
    Pair pair2 = (Pair) object2;

    // Casts both first elements to String, so a non-Pair or a non-String first element throws
    // ClassCastException, and a null first element throws NullPointerException.
    return ( (String) pair1.first).compareTo( (String) pair2.first);
  }

}
