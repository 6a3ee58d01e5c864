/* Stand-in for the oracle.cabo web UI framework: a DataSet over an array of DataObjects. */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public class ArrayDataSet implements DataSet
{
  public ArrayDataSet(DataObject[] data)
  {
    _data = (data == null) ? new DataObject[0] : data;
  }

  public int getLength()
  {
    return _data.length;
  }

  public DataObject getItem(int index)
  {
    return _data[index];
  }

  /** The value of the first row. */
  public Object selectValue(RenderingContext context, Object select)
  {
    return (_data.length == 0) ? null : _data[0].selectValue(context, select);
  }

  private final DataObject[] _data;
}
