/*
 * A ListResourceBundle of English page texts, looked up by key through getContents, for example
 * NLSUtil.getBundle(SDKUIMsg.class.getName(), request).getString("LOGIN_REFUSED"). Several values
 * are MessageFormat patterns whose {0} and {1} the callers fill, such as the user name and the
 * repository's reason for a refused login.
 */
package oracle.sysman.emSDK.eml;

import java.util.ListResourceBundle;

/** English texts of the About page and shared page texts, under the keys the console code reads. */
public class SDKUIMsg extends ListResourceBundle
{
  /**
   * The bundle builds its key lookup from this shared static array, so each key appears in it
   * once.
   */
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  /**
   * MAX_ROWS_EXCEEDED uses {0} twice, and both get the same argument: with 500 it reads "more than
   * 500 rows ... only the first 500".
   */
  private static final Object[][] CONTENTS = {
    {"ABOUT_APPLICATION", "About the console"},
    {"ABOUT_IAS_APPLICATION", "Application Server Control"},
    {"ACCESS_MODE", "Access mode"},
    {"AVAIL_UNREACHABLE", "Unreachable"},
    {"COPYRIGHT", "Copyright (c) the software's makers. All rights reserved."},
    {"DISABLED", "Disabled"},
    {"ENABLED", "Enabled"},
    {"LOGGED_IN", "{0} is logged in."},
    {"LOGGED_IN_SUPER_USER", "{0} is logged in as a super administrator."},
    {"LOGIN_REFUSED", "The login of {0} is refused: {1}"},
    {"MAX_ROWS_EXCEEDED", "The search found more than {0} rows {1}; only the first {0} are shown. Refine the search."},
    {"NOT_APPLICABLE_SHORT", "n/a"},
    {"OEM_ON_OTN1", "{0} on the technology network"},
    {"OEM_ON_OTN_URL", "http://localhost/"},
    {"PAGE_TITLE", "{0} - Console"},
    {"SEVERITY_CLEAR", "Clear"},
    {"SEVERITY_CRITICAL", "Critical"},
    {"SEVERITY_UNKNOWN", "Unknown"},
    {"SEVERITY_WARNING", "Warning"},
    {"SUPPORTED_DB_LABEL", "Supported database versions"},
    {"SUPPORTED_IAS_LABEL", "Supported application server versions"},
    {"TRADEMARK_MSG", "Other names may be trademarks of their respective owners."},
    {"WARNING_MSG", "Warning: this program is protected by copyright law and international treaties."},
  };
}
