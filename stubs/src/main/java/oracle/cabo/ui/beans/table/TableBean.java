/* Stand-in for the oracle.cabo web UI framework: the table bean, a holder of its properties. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.UINode;
import oracle.cabo.ui.beans.BaseBean;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class TableBean extends BaseBean
{
  public TableBean()
  {
    this("table", null, null);
  }

  public TableBean(String name)
  {
    this("table", name, null);
  }

  public TableBean(String name, DataObjectList tableData)
  {
    this("table", name, tableData);
  }

  protected TableBean(String localName, String name, DataObjectList tableData)
  {
    super(localName);
    setAttributeValue("name", name);
    setAttributeValue("tableData", tableData);
  }

  public void setTableFormat(DataObject format)
  {
    setAttributeValue("tableFormat", format);
  }

  public void setColumnFormats(DataObjectList formats)
  {
    setAttributeValue("columnFormats", formats);
  }

  public void setColumnHeaderData(DataObjectList headers)
  {
    setAttributeValue("columnHeaderData", headers);
  }

  public void setColumnHeaderStamp(UINode stamp)
  {
    setNamedChild("columnHeaderStamp", stamp);
  }

  public void setAlternateText(String text)
  {
    setAttributeValue("alternateText", text);
  }

  public void setFormSubmitted(boolean submitted)
  {
    setAttributeValue("formSubmitted", Boolean.valueOf(submitted));
  }

  public void setDestination(String destination)
  {
    setAttributeValue("destination", destination);
  }

  /** The number of the first row shown (1-based). */
  public void setValue(int value)
  {
    setAttributeValue("value", Integer.valueOf(value));
  }

  public void setMinValue(int value)
  {
    setAttributeValue("minValue", Integer.valueOf(value));
  }

  public void setMaxValue(int value)
  {
    setAttributeValue("maxValue", Integer.valueOf(value));
  }

  public void setBlockSize(int size)
  {
    setAttributeValue("blockSize", Integer.valueOf(size));
  }
}
