package oracle.context.isearch.admin.web.comparators;

import java.net.URL;
import java.util.Comparator;

/**
 * Compares URL objects by their string form, in ascending order.
 */
public class UrlLessName implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    URL url1 = (URL) o1;
    URL url2 = (URL) o2;

    // Case-sensitive ascending order on the full URL text.
    return url1.toString().compareTo(url2.toString());
  }
}
