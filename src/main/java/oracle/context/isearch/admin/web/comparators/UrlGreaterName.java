package oracle.context.isearch.admin.web.comparators;

import java.net.URL;
import java.util.Comparator;

/**
 * Compares URL objects by their string form, in descending order.
 */
public class UrlGreaterName implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    URL url1 = (URL) o1;
    URL url2 = (URL) o2;

    // Swapping the operands gives descending, case-sensitive order on the full URL text.
    return url2.toString().compareTo(url1.toString());
  }
}
