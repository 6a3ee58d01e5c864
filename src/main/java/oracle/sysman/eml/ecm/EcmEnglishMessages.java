package oracle.sysman.eml.ecm;

import java.util.ListResourceBundle;

/** English texts of configuration-management messages in English, under the keys the console code reads. */
public class EcmEnglishMessages extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * Keys must match the console's lookups. {0} to {3} take the arguments in order.
   */
  private static final Object[][] CONTENTS = {
    {"ERRMSG_ALLCREDSFAILED", "No target has a user name and password."},
    {"ERRMSG_HOMENOTREADABLE", "User {0} cannot read all of the home {1}: let that user read {2} and every file and directory under {3}."},
    {"ERRMSG_SKIPTARGETS", "The targets below have no credentials and are skipped."},
  };
}
