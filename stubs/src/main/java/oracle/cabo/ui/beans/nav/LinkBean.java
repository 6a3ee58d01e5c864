/* Stand-in for the oracle.cabo web UI framework: the link bean, a holder of its properties. */
package oracle.cabo.ui.beans.nav;

import oracle.cabo.ui.data.DataBoundValue;

import oracle.cabo.ui.beans.BaseBean;

public class LinkBean extends BaseBean
{
  public LinkBean()
  {
    super("link");
  }

  public LinkBean(String text)
  {
    this();
    setAttributeValue("text", text);
  }

  /** The destination is read from the current row under key. */
  public void setDestinationBinding(String key)
  {
    setAttributeValue("destination", new DataBoundValue(key));
  }
}
