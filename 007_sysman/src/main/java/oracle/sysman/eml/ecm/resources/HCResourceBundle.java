package oracle.sysman.eml.ecm.resources;

import java.util.ListResourceBundle;

/** English texts of the host-configuration pages, under the keys the console code reads. */
public class HCResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"ERROR", "Error"},
    {"HC_NO_VIEW_OBJ_ERROR", "Host configuration no view obj error"},
  };
}
