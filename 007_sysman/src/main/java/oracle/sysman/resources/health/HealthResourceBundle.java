package oracle.sysman.resources.health;

import java.util.ListResourceBundle;

/** English texts of the health pages, under the keys the console code reads. */
public class HealthResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"ERROR_INVALID_NUMBER", "Error invalid number"},
    {"HOME_DESCRIPTION", "Home description"},
    {"HOME_ERROR_LABEL", "Home error"},
    {"OMS_AND_REP", "Management service and repository"},
    {"REFRESH", "Refresh"},
    {"SORT", "Sort"},
  };
}
