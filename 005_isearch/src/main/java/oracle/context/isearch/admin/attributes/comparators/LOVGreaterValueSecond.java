package oracle.context.isearch.admin.attributes.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.util.Pair;

/**
 * Sorts pairs whose first element is itself a pair, descending by that inner pair's second String.
 */
public class LOVGreaterValueSecond implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    Pair p1 = (Pair) o1;
    Pair p2 = (Pair) o2;
    Pair k1 = (Pair) p1.first;
    Pair k2 = (Pair) p2.first;
    return ((String) k2.second).compareTo((String) k1.second);
  }
}
