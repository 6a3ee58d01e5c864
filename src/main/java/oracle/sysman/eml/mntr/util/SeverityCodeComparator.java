package oracle.sysman.eml.mntr.util;

/**
 * Orders rows by the severity code under one key (an Integer or its text); a higher code is the
 * more severe, so an ascending sort puts clear before warning before critical.
 */
public class SeverityCodeComparator extends NamedNumericComparator
{
  public SeverityCodeComparator(String key)
  {
    // All ordering comes from NamedNumericComparator; a code that is not a number sorts first.
    super(key);
  }
}
