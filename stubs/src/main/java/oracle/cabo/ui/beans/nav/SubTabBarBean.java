/* Stand-in for the oracle.cabo web UI framework: the subTabBar bean, a holder of its properties. */
package oracle.cabo.ui.beans.nav;

import oracle.cabo.ui.beans.BaseBean;

public class SubTabBarBean extends BaseBean
{
  public SubTabBarBean()
  {
    super("subTabBar");
  }
}
