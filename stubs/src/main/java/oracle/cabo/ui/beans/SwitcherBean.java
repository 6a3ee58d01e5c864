/* Stand-in for the oracle.cabo web UI framework: the switcher bean, a holder of its properties. */
package oracle.cabo.ui.beans;

import oracle.cabo.ui.data.DataBoundValue;

public class SwitcherBean extends BaseBean
{
  public SwitcherBean()
  {
    super("switcher");
  }

  public SwitcherBean(String childName)
  {
    this();
    setAttributeValue("childName", childName);
  }

  /** The childName is read from the current row under key. */
  public void setChildNameBinding(String key)
  {
    setAttributeValue("childName", new DataBoundValue(key));
  }
}
