/* Stand-in for the oracle.cabo web UI framework: the stackLayout bean, a holder of its properties. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseBean;

public class StackLayoutBean extends BaseBean
{
  public StackLayoutBean()
  {
    super("stackLayout");
  }
}
