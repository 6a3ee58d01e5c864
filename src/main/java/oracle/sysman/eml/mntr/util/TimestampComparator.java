package oracle.sysman.eml.mntr.util;

import java.util.Date;

/** Orders rows by the date (java.util.Date or java.sql.Timestamp) under one key; no date first. */
public class TimestampComparator extends NamedStringComparator
{
  public TimestampComparator(String key)
  {
    super(key);
  }

  protected Date date(Object row)
  {
    Object v = value(row);
    // Any value that is not a Date, such as text, counts as no date. FormattedTimestampComparator
    // overrides this to parse text.
    return (v instanceof Date) ? (Date) v : null;
  }

  public int compare(Object o1, Object o2)
  {
    Date d1 = date(o1), d2 = date(o2);
    if (d1 == null || d2 == null)
      return (d1 == null ? 0 : 1) - (d2 == null ? 0 : 1);
    return d1.compareTo(d2);
  }
}
