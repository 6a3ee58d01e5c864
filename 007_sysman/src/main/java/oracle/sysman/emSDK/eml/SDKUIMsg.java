package oracle.sysman.emSDK.eml;

import java.util.ListResourceBundle;

/** English texts of the About page and shared page texts, under the keys the console code reads. */
public class SDKUIMsg extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"ABOUT_IAS_APPLICATION", "About application server application"},
    {"ACCESS_MODE", "Access mode"},
    {"AVAIL_UNREACHABLE", "Availability unreachable"},
    {"COPYRIGHT", "Copyright"},
    {"DISABLED", "Disabled"},
    {"ENABLED", "Enabled"},
    {"NOT_APPLICABLE_SHORT", "Not applicable short"},
    {"OEM_ON_OTN1", "Enterprise Manager on otn1: {0}"},
    {"OEM_ON_OTN_URL", "Enterprise Manager on OTN URL"},
    {"SUPPORTED_DB_LABEL", "Supported database"},
    {"SUPPORTED_IAS_LABEL", "Supported application server"},
    {"TRADEMARK_MSG", "Trademark"},
    {"WARNING_MSG", "Warning"},
  };
}
