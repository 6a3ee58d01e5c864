package oracle.sysman.eml.ecm;

import java.util.ListResourceBundle;

/** English texts of configuration-management messages kept in English, under the keys the console code reads. */
public class EcmEngNotTransBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"ERRMSG_HOMENOTREADABLEBYDEST", "Homenotreadablebydest: {0}"},
    {"ERRMSG_INSUFSPACESOURCE", "Insufspacesource: {0}"},
    {"ERRMSG_MATCHBITLEN", "Matchbitlen: {0}"},
    {"ERRMSG_MATCHPLATFORM", "Matchplatform: {0}"},
    {"ERRMSG_UNEXPECTED", "Unexpected: {0}"},
  };
}
