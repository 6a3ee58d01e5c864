/* Stand-in for the oracle.cabo web UI framework: the formValue bean, a holder of its properties. */
package oracle.cabo.ui.beans.form;

import oracle.cabo.ui.data.DataBoundValue;

import oracle.cabo.ui.beans.BaseBean;

public class FormValueBean extends BaseBean
{
  public FormValueBean()
  {
    super("formValue");
  }

  public FormValueBean(String name)
  {
    this();
    setAttributeValue("name", name);
  }

  /** The value is read from the current row under key. */
  public void setValueBinding(String key)
  {
    setAttributeValue("value", new DataBoundValue(key));
  }
}
