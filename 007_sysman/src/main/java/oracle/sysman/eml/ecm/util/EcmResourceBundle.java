package oracle.sysman.eml.ecm.util;

import java.util.ListResourceBundle;

/** English texts of the configuration-management pages, under the keys the console code reads. */
public class EcmResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"ERRHDR_FAILEDSAVE", "Error failedsave"},
    {"ERRHDR_INVDATE", "Error invdate"},
    {"ERRHDR_SCHEDERR", "Error schederr"},
    {"ERRHDR_SUBMITERR", "Error submiterr"},
    {"ERRMSG_FAILEDSAVE", "Failedsave"},
    {"ERRMSG_INVDATE", "Enter the date and time as shown: {0} {1}"},
    {"ERRMSG_PAGEINVALID", "This page is no longer valid: start the wizard again."},
    {"ERRMSG_SCHEDERR", "Schederr"},
    {"ERRMSG_SUBMITERR", "Submiterr"},
    {"SCHED_IMMEDIATE", "Immediately"},
  };
}
