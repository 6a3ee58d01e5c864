/* Stand-in for the oracle.cabo web UI framework: the textInput bean, a holder of its properties. */
package oracle.cabo.ui.beans.form;

import oracle.cabo.ui.beans.BaseBean;

public class TextInputBean extends BaseBean
{
  public TextInputBean()
  {
    super("textInput");
  }

  public TextInputBean(String name)
  {
    this();
    setAttributeValue("name", name);
  }

  public void setColumns(int value)
  {
    setAttributeValue("columns", Integer.valueOf(value));
  }

  public void setSecret(boolean value)
  {
    setAttributeValue("secret", Boolean.valueOf(value));
  }
}
