/* Stand-in for the oracle.cabo web UI framework: the sortableHeader bean, a holder of its properties. */
package oracle.cabo.ui.beans.table;

import oracle.cabo.ui.beans.BaseBean;

public class SortableHeaderBean extends BaseBean
{
  public SortableHeaderBean()
  {
    super("sortableHeader");
  }

  public SortableHeaderBean(String text)
  {
    this();
    setAttributeValue("text", text);
  }

  public void setSortable(String value)
  {
    setAttributeValue("sortable", value);
  }

  /** Whether the column sorts is read from the current row under key. */
  public void setSortableBinding(String key)
  {
    setAttributeValue("sortable", new oracle.cabo.ui.data.DataBoundValue(key));
  }
}
