/* Stand-in for the oracle.cabo web UI framework: the messages shown on a page, each a row with
   "type" (error, info) and "text"; also offered as a data provider. */
package oracle.cabo.ui.data;

import java.util.ArrayList;
import java.util.List;

import oracle.cabo.ui.RenderingContext;

public class MessageData implements DataObjectList
{
  /** The namespace and name under which toDataProvider offers the messages. */
  public static final String NAMESPACE = "http://xmlns.oracle.com/uix/ui";
  public static final String NAME = "messages";

  public void addError(String text)
  {
    add("error", text);
  }

  /** An info message with its detail; source names what it is about (may be null). */
  public void addInfo(String text, String detail, Object source)
  {
    DictionaryData row = add("info", text);
    row.put("detail", detail);
    row.put("source", source);
  }

  public void addInfo(String text)
  {
    add("info", text);
  }

  public int getLength()
  {
    return _rows.size();
  }

  public DataObject getItem(int index)
  {
    return (DataObject) _rows.get(index);
  }

  public DataProvider toDataProvider()
  {
    return new DataProvider()
    {
      public DataObject getDataObject(RenderingContext context, String namespace, String name)
      {
        if (!NAME.equals(name))
          return null;
        DictionaryData data = new DictionaryData();
        data.put("messages", MessageData.this);
        return data;
      }

      public String toString()
      {
        return MessageData.this.toString();
      }
    };
  }

  public String toString()
  {
    return _rows.toString();
  }

  private DictionaryData add(String type, String text)
  {
    DictionaryData row = new DictionaryData();
    row.put("type", type);
    row.put("text", text);
    _rows.add(row);
    return row;
  }

  private final List _rows = new ArrayList();
}
