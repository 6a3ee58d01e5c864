/* Stand-in for the oracle.cabo web UI framework: the submitButton bean, a holder of its properties. */
package oracle.cabo.ui.beans.form;

import oracle.cabo.ui.beans.BaseBean;

public class SubmitButtonBean extends BaseBean
{
  public SubmitButtonBean()
  {
    super("submitButton");
  }

  public SubmitButtonBean(String text)
  {
    this();
    setAttributeValue("text", text);
  }
}
