package oracle.context.isearch.admin.web.comparators;

import java.net.URL;
import java.util.Comparator;

/**
 * Compares URL objects by their string form, in ascending order.
 */
public class UrlLessName implements Comparator
{
  public int compare(Object obj1, Object obj2)
  {
    URL o1 = (URL) obj1;
    URL o2 = (URL) obj2;

    // Case-sensitive ascending order on the full URL text.
    return o1.toString().compareTo(o2.toString());
  }
}
