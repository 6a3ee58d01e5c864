/* Stand-in for the oracle.cabo web UI framework: an attribute value read, when the page is
   rendered, from the current row under a key. */
package oracle.cabo.ui.data;

import oracle.cabo.ui.RenderingContext;

public class DataBoundValue
{
  public DataBoundValue(Object select)
  {
    _select = select;
  }

  public Object getValue(RenderingContext context, DataObject row)
  {
    return (row == null) ? null : row.selectValue(context, _select);
  }

  public String toString()
  {
    return "${" + _select + "}";
  }

  private final Object _select;
}
