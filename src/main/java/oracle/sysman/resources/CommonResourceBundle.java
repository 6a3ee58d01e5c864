package oracle.sysman.resources;

import java.util.ListResourceBundle;

/** English texts of words shared by all console pages, under the keys the console code reads. */
public class CommonResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * The TITLE text holds a {0} placeholder, which is filled with a value when the text is
   * formatted.
   */
  private static final Object[][] CONTENTS = {
    {"CONFIRMATION", "Confirmation"},
    {"ERROR", "Error"},
    {"INFORMATION", "Information"},
    {"NAME", "Name"},
    {"NO", "No"},
    {"TITLE", "{0} - Console"},
    {"YES", "Yes"},
  };
}
