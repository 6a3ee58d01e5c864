/*
 * Sorts SearchAttribute objects by name in descending order: compare swaps its arguments, so "b"
 * sorts before "a".
 */
package oracle.context.isearch.admin.attributes.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.attributes.SearchAttribute;

public class AttributeGreaterName implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    SearchAttribute p1 = (SearchAttribute) o1;
    SearchAttribute p2 = (SearchAttribute) o2;
    return p2.getName().compareTo(p1.getName());
  }
}
