/* Stand-in for the oracle.cabo web UI framework: the styledText bean, a holder of its properties. */
package oracle.cabo.ui.beans;


public class StyledTextBean extends BaseBean
{
  public StyledTextBean()
  {
    super("styledText");
  }

  public StyledTextBean(String text)
  {
    this();
    setAttributeValue("text", text);
  }
}
