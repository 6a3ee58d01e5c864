package oracle.CDC;

import java.sql.SQLException;

/**
 * A Y/N parameter of the CDC interface. Y and N are accepted in either
 * case; a null value means the parameter was left out, which reads as N.
 * Any other value is refused with the parameter's name.
 */
class YNString
{
  private final String value;

  YNString(String newValue, String parmName) throws SQLException
  {
    // The error names the parameter, or shows the rejected value when parmName is null.
    if (newValue != null && !newValue.trim().equalsIgnoreCase("Y")
        && !newValue.trim().equalsIgnoreCase("N"))
      throw new CDCException(31402, parmName == null ? newValue : parmName);
    // Stored trimmed and upper-cased, so " y " becomes "Y"; null stays null, which isN reads as N.
    value = newValue == null ? null : newValue.trim().toUpperCase();
  }

  boolean isY()
  {
    return "Y".equals(value);
  }

  boolean isN()
  {
    return value == null || "N".equals(value);
  }
}
