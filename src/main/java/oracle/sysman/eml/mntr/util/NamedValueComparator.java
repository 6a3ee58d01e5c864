package oracle.sysman.eml.mntr.util;

/**
 * Orders rows by the value under one key: as numbers when both values are numbers (thresholds
 * such as "80"), else as text (thresholds such as "Not Defined" or a pattern).
 */
public class NamedValueComparator extends NamedStringComparator
{
  public NamedValueComparator(String key)
  {
    super(key);
  }

  public int compare(Object o1, Object o2)
  {
    Double n1 = NamedNumericComparator.number(value(o1));
    Double n2 = NamedNumericComparator.number(value(o2));
    if (n1 != null && n2 != null)
      return n1.compareTo(n2);
    // When only one value is numeric, both are compared as text, so "9" and "Not Defined" are
    // ordered by collation.
    return super.compare(o1, o2);
  }
}
