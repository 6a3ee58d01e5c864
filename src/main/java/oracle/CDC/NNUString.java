package oracle.CDC;

import java.sql.SQLException;

/**
 * A name parameter that must be given (not null, not empty). An unquoted
 * name is upper-cased, as the dictionary keeps it; a quoted name keeps its
 * quotes and case.
 */
class NNUString
{
  private final String value;

  NNUString(String newValue, String parmName) throws SQLException
  {
    // A value of whitespace only counts as missing and raises 31402 with the parameter name.
    if (newValue == null || newValue.trim().length() == 0)
      throw new CDCException(31402, parmName);
    String v = newValue.trim();
    // For example, emp becomes EMP, while "Emp" stays "Emp" with its quotes.
    value = v.startsWith("\"") ? v : v.toUpperCase();
  }

  String value()
  {
    return value;
  }
}
