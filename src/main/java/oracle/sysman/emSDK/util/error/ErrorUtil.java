package oracle.sysman.emSDK.util.error;

import javax.servlet.ServletRequest;

import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;

/**
 * Turns the error flags an event handler left on the request into the data of the page's
 * error box and inline messages.
 */
public class ErrorUtil
{
  private ErrorUtil() {}

  /**
   * For each key whose request attribute is set (Boolean.TRUE or "true"), the matching ErrorData
   * becomes a row of the list put in page under dataName, and its inline message and message
   * type are put under their ids; occurredName is set to Boolean.TRUE when any error was found.
   */
  public static void getErrorData(DictionaryData page, ServletRequest request, String[] keys,
                                  ErrorData[] errors, String dataName, String occurredName)
  {
    ListDataObjectList rows = new ListDataObjectList();
    // keys and errors pair by index; entries beyond the shorter array are ignored.
    for (int i = 0; i < keys.length && i < errors.length; i++) {
      Object flag = request.getAttribute(keys[i]);
      // Only Boolean.TRUE or exactly "true" counts; "TRUE" and null errors are skipped.
      if (errors[i] == null || !(Boolean.TRUE.equals(flag) || "true".equals(flag)))
        continue;
      ErrorData e = errors[i];
      DictionaryData row = new DictionaryData();
      put(row, "title", e.getTitle());
      put(row, "message", e.getMessage());
      put(row, "anchor", e.getAnchor());
      put(row, "field", e.getField());
      put(row, "action", e.getAction());
      row.put("serverValidation", Boolean.valueOf(e.isServerValidation()));
      rows.addItem(row);
      if (e.getInlineMsgId() != null)
        put(page, e.getInlineMsgId(), e.getAction() != null ? e.getAction() : e.getMessage());
      if (e.getMsgTypeId() != null)
        page.put(e.getMsgTypeId(), "error");
    }
    // With no error, dataName and occurredName are left as they were.
    if (rows.getLength() > 0) {
      page.put(dataName, rows);
      page.put(occurredName, Boolean.TRUE);
    }
  }

  private static void put(DictionaryData data, String key, Object value)
  {
    if (value != null)
      data.put(key, value);
  }
}
