package oracle.sysman.eml.mntr.metrics;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;

/** The page that creates a user-defined metric. */
public class UserDefinedMetricLauncherDataObject
{
  /**
   * Only static methods are offered, so no instances are made.
   */
  private UserDefinedMetricLauncherDataObject() {}

  /**
   * Puts the target's instance properties that a metric's script may use into data: under
   * "availableProperties" one row per property ("name", "text": its label in bundle or its
   * name), and "hasAvailableProperties".
   */
  public static void getAvailableProperties(DictionaryData data, Vector properties, ResourceBundle bundle)
  {
    ListDataObjectList rows = new ListDataObjectList();
    // A null vector is treated as empty, so the result is an empty list and
    // "hasAvailableProperties" is "false".
    for (int i = 0; properties != null && i < properties.size(); i++) {
      // String.valueOf turns a null element into the text "null", which then serves as both the
      // row name and the bundle key.
      String name = String.valueOf(properties.elementAt(i));
      String text = name;
      try {
        // Without a bundle, every label is the property name itself.
        if (bundle != null)
          text = bundle.getString(name);
      } catch (MissingResourceException e) {
        // the property's own name is its label
      }
      DictionaryData row = new DictionaryData();
      row.put("name", name);
      row.put("text", text);
      rows.addItem(row);
    }
    data.put("availableProperties", rows);
    // The flag is stored as the string "true" or "false", not as a Boolean.
    data.put("hasAvailableProperties", rows.getLength() > 0 ? "true" : "false");
  }
}
