/*
 * Sorts Pairs of Pairs in descending order: each argument's first is a Pair, and the inner Pairs'
 * second Strings are compared, second argument against first.
 */
package oracle.context.isearch.admin.attributes.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.util.Pair;

public class LOVGreaterValueSecond implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    Pair p1 = (Pair) o1;
    Pair p2 = (Pair) o2;
    Pair inner1 = (Pair) p1.first;
    Pair inner2 = (Pair) p2.first;
    return ((String) inner2.second).compareTo((String) inner1.second);
  }
}
