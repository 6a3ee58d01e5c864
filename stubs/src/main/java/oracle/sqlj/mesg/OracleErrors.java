// Stand-in for the sqlj translator's Oracle checker messages (oracle.sqlj.mesg.OracleErrors): texts of
// the bundle oracle.sqlj.mesg.OracleErrorsText for the default locale, or the English text.
package oracle.sqlj.mesg;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class OracleErrors
{
  static String text(String bundle, String key, String english, Object... args)
  {
    String pattern = english;
    try
    {
      pattern = ResourceBundle.getBundle(bundle).getString(key);
    }
    catch (MissingResourceException e)
    {
      // no bundle for this locale: English
    }
    return MessageFormat.format(pattern, args);
  }

  /** The SQL subtype required at run time (key o36). */
  public static String requiresSQLSubtype(String type1, String type2)
  {
    return text("oracle.sqlj.mesg.OracleErrorsText", "o36",
                "At run time the SQL subtype {0} is required instead of {1}.", type1, type2);
  }
}
