/*
 * The English texts of the host configuration pages, given to the standard ResourceBundle lookup
 * through getContents. CommonUtility loads them in the request's language and looks texts up by
 * key, so getTypeFromBundle finds display names here.
 */
package oracle.sysman.eml.ecm.resources;

import java.util.ListResourceBundle;

/** English texts of the host-configuration pages, under the keys the console code reads. */
public class HCResourceBundle extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * Each entry is a key and its text. The {0} and {1} marks are placeholders for arguments
   * supplied with the key; in the compare tips they are the two hosts being compared.
   */
  private static final Object[][] CONTENTS = {
    {"COMPARE_RESULT_DIFFERENT", "Different"},
    {"COMPARE_RESULT_DIFFERENT_TIP", "Differs between {0} and {1}"},
    {"COMPARE_RESULT_LEFT_ONLY", "Only on {0}"},
    {"COMPARE_RESULT_LEFT_ONLY_TIP", "On {0}, not on {1}"},
    {"COMPARE_RESULT_RIGHT_ONLY", "Only on {0}"},
    {"COMPARE_RESULT_RIGHT_ONLY_TIP", "On {0}, not on {1}"},
    {"COMPARE_RESULT_SAME", "Same"},
    {"COMPARE_RESULT_SAME_TIP", "The same on {0} and {1}"},
    {"DIFF_FIRST_HOST", "First Host"},
    {"DIFF_SECOND_HOST", "Second Host"},
    {"ERROR", "Error"},
    {"ERROR_UNABLE_TO_GET_VENDOR_SOFTWARE_GUID", "The host's configuration holds no such software package."},
    {"HC_NO_VIEW_OBJ_ERROR", "The host's configuration could not be shown."},
    {"HC_OS_FILE_SYSTEMS", "File Systems"},
    {"HC_OS_GENERAL", "General"},
    {"HC_VIEW_HARDWARE_TITLE", "Hardware"},
    {"HC_VIEW_OS_TITLE", "Operating System"},
    {"HC_VIEW_OTHER_SOFTWARE_TITLE", "Other Software"},
    {"OS_TYPES", "Components of type {0}"},
    {"TABLE_COMPARE_RESULT", "Result"},
    {"VENDOR_TYPES", "Components of type {0}"},
  };
}
