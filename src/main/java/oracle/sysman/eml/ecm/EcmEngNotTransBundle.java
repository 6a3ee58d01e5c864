/*
 * Supplies English texts for configuration-management errors as a ListResourceBundle. The texts
 * carry placeholders {0} and {1}, to be filled with values such as a user name, a working
 * directory, a size in KB or a platform.
 */
package oracle.sysman.eml.ecm;

import java.util.ListResourceBundle;

/** English texts of configuration-management messages kept in English, under the keys the console code reads. */
public class EcmEngNotTransBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * Declared below getContents; static fields are set when the class loads, before any call can
   * read them.
   */
  private static final Object[][] CONTENTS = {
    {"ERRMSG_HOMENOTREADABLEBYDEST", "The user {0} of the destination host cannot read the source home."},
    {"ERRMSG_INSUFSPACESOURCE", "The working directory {0} on the source host has not enough free space: {1} KB are needed."},
    {"ERRMSG_MATCHBITLEN", "The destination is a {0}-bit {1} host; the source home is built for another address length."},
    {"ERRMSG_MATCHPLATFORM", "The destination host runs {0}, another platform than the one of the source home."},
    {"ERRMSG_UNEXPECTED", "An unexpected error occurred ({0})."},
  };
}
