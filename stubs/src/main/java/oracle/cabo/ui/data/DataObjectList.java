/* Stand-in for the oracle.cabo web UI framework: an indexed list of DataObjects (table rows). */
package oracle.cabo.ui.data;

public interface DataObjectList
{
  int getLength();

  DataObject getItem(int index);
}
