/* Stand-in for the oracle.cabo web UI framework: which rows of a table are selected. A row is
   selected when its value under "selected" is set and is not "false". */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;

public class SelectionUtils
{
  public static final String SELECTED_KEY = "selected";

  /** The first selected row, or -1. */
  public static int getSelectedIndex(DataObjectList rows)
  {
    int[] selected = getSelectedIndices(rows);
    return (selected.length == 0) ? -1 : selected[0];
  }

  public static int[] getSelectedIndices(DataObjectList rows)
  {
    int length = (rows == null) ? 0 : rows.getLength();
    int[] found = new int[length];
    int count = 0;
    for (int i = 0; i < length; i++)
    {
      DataObject row = rows.getItem(i);
      Object value = (row == null) ? null : row.selectValue(null, SELECTED_KEY);
      if (value != null && !"false".equalsIgnoreCase(value.toString()))
        found[count++] = i;
    }
    int[] selected = new int[count];
    System.arraycopy(found, 0, selected, 0, count);
    return selected;
  }
}
