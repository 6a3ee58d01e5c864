/*
 * Supplies the health pages' English texts as key and text pairs for ListResourceBundle lookup;
 * HOME_ALERTS_HEADER_1 to HOME_ALERTS_HEADER_7 give the alert table's column titles in column
 * order.
 */
package oracle.sysman.resources.health;

import java.util.ListResourceBundle;

/** English texts of the health pages, under the keys the console code reads. */
public class HealthResourceBundle extends ListResourceBundle
{
  /**
   * Called by ListResourceBundle to build its key table; every key in CONTENTS must be unique.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * REFRESH and SORT end in a space that is part of their text.
   */
  private static final Object[][] CONTENTS = {
    {"ERROR_INVALID_NUMBER", "The table's column number is not valid."},
    {"HOME_ALERTS_HEADER_1", "Target Name"},
    {"HOME_ALERTS_HEADER_2", "Target Type"},
    {"HOME_ALERTS_HEADER_3", "Metric"},
    {"HOME_ALERTS_HEADER_4", "Severity"},
    {"HOME_ALERTS_HEADER_5", "Alert Triggered"},
    {"HOME_ALERTS_HEADER_6", "Last Value"},
    {"HOME_ALERTS_HEADER_7", "Last Checked"},
    {"HOME_DESCRIPTION", "The state of the management servers, the repository and the alerts of their targets."},
    {"HOME_ERROR_LABEL", "Errors"},
    {"OMS_AND_REP", "Management service and repository"},
    {"REFRESH", "Refresh: "},
    {"SORT", "Sort by column "},
  };
}
