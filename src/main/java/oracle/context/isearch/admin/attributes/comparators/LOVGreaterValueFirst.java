/*
 * Sorts Pair objects in descending order of their first element, which must be a String.
 */
package oracle.context.isearch.admin.attributes.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.util.Pair;

public class LOVGreaterValueFirst implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    Pair p1 = (Pair) o1;
    Pair p2 = (Pair) o2;
    return ((String) p2.first).compareTo((String) p1.first);
  }
}
