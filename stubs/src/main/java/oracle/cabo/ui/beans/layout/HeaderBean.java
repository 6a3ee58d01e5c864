/* Stand-in for the oracle.cabo web UI framework: the header bean, a holder of its properties. */
package oracle.cabo.ui.beans.layout;

import oracle.cabo.ui.beans.BaseBean;

public class HeaderBean extends BaseBean
{
  public HeaderBean()
  {
    super("header");
  }

  public HeaderBean(String text)
  {
    this();
    setAttributeValue("text", text);
  }
}
