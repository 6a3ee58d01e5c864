package oracle.sysman.eml.mntr.util;

/**
 * Orders rows by the number under one key (a Number or its text); values that are not numbers
 * come before all numbers, in text order among themselves.
 */
public class NamedNumericComparator extends NamedStringComparator
{
  public NamedNumericComparator(String key)
  {
    super(key);
  }

  static Double number(Object v)
  {
    if (v instanceof Number)
      return Double.valueOf(((Number) v).doubleValue());
    if (v == null)
      return null;
    try {
      // The text is trimmed first, so " 42 " counts as 42; Double.valueOf also accepts forms such
      // as "1e3".
      return Double.valueOf(v.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public int compare(Object o1, Object o2)
  {
    Double n1 = number(value(o1)), n2 = number(value(o2));
    if (n1 != null && n2 != null)
      return n1.compareTo(n2);
    if (n1 == null && n2 == null)
      return super.compare(o1, o2);
    // Exactly one side is a number here. The side that is not a number sorts first.
    return n1 == null ? -1 : 1;
  }
}
