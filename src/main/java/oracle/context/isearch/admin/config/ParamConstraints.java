/*
 * Singleton reader for the "ParamConstraints" resource bundle. A missing key throws
 * MissingResourceException, and getInt throws NumberFormatException for a value that is not a
 * decimal int.
 */
package oracle.context.isearch.admin.config;

import java.util.ResourceBundle;

public class ParamConstraints
{
  private ResourceBundle rb =
    ResourceBundle.getBundle("ParamConstraints");

  private static ParamConstraints m_singleton = new ParamConstraints();
  public static ParamConstraints instance() { return m_singleton; }

  private ParamConstraints() {}

  public String getString(String key)
  {
    return rb.getString(key);
  }
  public int getInt(String key) throws NumberFormatException
  {
    return Integer.parseInt(rb.getString(key));
  }
}
