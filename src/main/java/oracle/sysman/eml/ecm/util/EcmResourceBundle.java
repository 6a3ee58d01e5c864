/*
 * Supplies English message texts by key through ListResourceBundle, which finds each key among the
 * pairs getContents returns; ERRMSG_INVDATE holds two placeholders, {0} and {1}, for formatted
 * arguments.
 */
package oracle.sysman.eml.ecm.util;

import java.util.ListResourceBundle;

/** English texts of the configuration-management pages, under the keys the console code reads. */
public class EcmResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * Each row is a key followed by its text; ListResourceBundle reads these rows when it first
   * looks up a key.
   */
  private static final Object[][] CONTENTS = {
    {"ERRHDR_FAILEDSAVE", "Not saved"},
    {"ERRHDR_INVDATE", "Wrong date"},
    {"ERRHDR_SCHEDERR", "Schedule error"},
    {"ERRHDR_SUBMITERR", "Job not submitted"},
    {"ERRMSG_FAILEDSAVE", "The data entered on this page could not be saved."},
    {"ERRMSG_INVDATE", "Enter the date and time as shown: {0} {1}"},
    {"ERRMSG_PAGEINVALID", "This page is no longer valid: start the wizard again."},
    {"ERRMSG_SCHEDERR", "The job could not be scheduled."},
    {"ERRMSG_SUBMITERR", "The job could not be submitted."},
    {"SCHED_IMMEDIATE", "Immediately"},
  };
}
