package oracle.CDC;

import java.sql.SQLException;

/**
 * The CAPTURE_VALUES parameter: OLD, NEW or BOTH (any case). It is stored
 * in CDC_CHANGE_TABLES$.CAPTURED_VALUES as its first letter (O, N, B), and
 * decode gives the parameter text back for an export.
 */
class ONBString
{
  private static final String[] VALUES = { "OLD", "NEW", "BOTH" };

  private final String value;

  ONBString(String newValue, String parmName) throws SQLException
  {
    String v = newValue == null ? "" : newValue.trim().toUpperCase();
    String found = null;
    for (int i = 0; i < VALUES.length; i++)
      if (VALUES[i].equals(v)) found = v.substring(0, 1);
    if (found == null) throw new CDCException(31402, parmName);
    value = found;
  }

  String value()
  {
    return value;
  }

  static String decode(String stored)
  {
    if (stored != null)
      for (int i = 0; i < VALUES.length; i++)
        if (VALUES[i].startsWith(stored.trim().toUpperCase()) && stored.trim().length() > 0) return VALUES[i];
    return stored;
  }
}
