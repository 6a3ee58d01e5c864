/* Stand-in for the oracle.cabo web UI framework: a window of blockSize rows of a list, from start. */
package oracle.cabo.ui.data;

public class PagedDataObjectList implements DataObjectList
{
  public PagedDataObjectList(DataObjectList list, int blockSize, int start)
  {
    _list = list;
    _blockSize = blockSize;
    _start = Math.max(0, start);
  }

  public int getLength()
  {
    int length = (_list == null) ? 0 : _list.getLength() - _start;
    return Math.max(0, Math.min(_blockSize, length));
  }

  public DataObject getItem(int index)
  {
    if (index < 0 || index >= getLength())
      throw new IndexOutOfBoundsException(String.valueOf(index));
    return _list.getItem(_start + index);
  }

  public int getStart()
  {
    return _start;
  }

  private final DataObjectList _list;
  private final int _blockSize;
  private final int _start;
}
