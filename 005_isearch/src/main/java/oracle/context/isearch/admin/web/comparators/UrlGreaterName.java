package oracle.context.isearch.admin.web.comparators;

import java.net.URL;
import java.util.Comparator;

/**
 * Compares URL objects by their string form, in descending order.
 */
public class UrlGreaterName implements Comparator
{
  public int compare(Object obj1, Object obj2)
  {
    URL o1 = (URL) obj1;
    URL o2 = (URL) obj2;

    // Swapping the operands gives descending, case-sensitive order on the full URL text.
    return o2.toString().compareTo(o1.toString());
  }
}
