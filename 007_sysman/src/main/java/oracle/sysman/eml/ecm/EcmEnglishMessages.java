package oracle.sysman.eml.ecm;

import java.util.ListResourceBundle;

/** English texts of configuration-management messages in English, under the keys the console code reads. */
public class EcmEnglishMessages extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"ERRMSG_ALLCREDSFAILED", "Allcredsfailed"},
    {"ERRMSG_HOMENOTREADABLE", "Homenotreadable: {0}"},
    {"ERRMSG_SKIPTARGETS", "Skiptargets"},
  };
}
