package oracle.ultrasearch.util;

import java.util.ListResourceBundle;

/**
 * This class contains the error messages and usage messages.
 *
 */

public class UtilResBun extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // The same shared array is returned on every call. Keys must match "WKG" plus the ids in
    // UtilErrorMessage.
    return MESSAGE_TEXTS;
  }

  /**
   * Each entry is {key, MessageFormat pattern}, and {0}-style placeholders take getMsg arguments
   * in order. This base class is the fallback for locales that have no bundle of their own.
   */
  static final Object[][] MESSAGE_TEXTS =
  {
    /**
     * Error message ids which begin with 401.. - begin
     */
    {"WKG40100",  "Argument not found: {0}"},
    {"WKG40101",  "Can not connect to the Ultra Search database. Please check the database and the username/password"},
    {"WKG40102",  "Internal error. Please contact Oracle Support"},
    {"WKG40103",  "Invalid loader type: \"{0}\". Following loader types are supported: \"lov\", \"doc\" "},
    {"WKG40104",  "Parser Exception: {0}"},
    {"WKG40105",  "Cannot create url for: \"{0}\""},
    {"WKG40106",  "The search attribute does not exist: \"{0}\""},
    {"WKG40107",  "The data source does not exist: \"{0}\""},
    /**
     * Error message ids which begin with 401.. - end
     */

    /**
     * Help message ids - begin
     */
    {"WKG40200",  "Usage:"},
    /**
     * Help message ids - end
     */
    /**
     * Information message ids - begin
     */
    {"WKG40201",  "Start to parse the XML file \"{0}\""},
    {"WKG40202",  "Successful parsing the XML file."},
    {"WKG40203",  "Start loading the document boosting terms and scores"},
    {"WKG40204",  "Start loading the attribute LOVs"},
    {"WKG40205",  "Finish loading the document boosting terms and scores"},
    {"WKG40206",  "Finish loading the attribute LOVs"},
    /**
     * Information message ids - end
     */
    /**
     * DON'T DELETE THIS LINE
     */
    {"DUMMY", "Do not translate this. This is a dummy error message that exists "
        + "solely so that I don't forget the last line in this definition should not have a comma!!!"}
  };
}
