/* Stand-in for the oracle.cabo web UI framework: the rawText bean, a holder of its properties. */
package oracle.cabo.ui.beans;


public class RawTextBean extends BaseBean
{
  public RawTextBean()
  {
    super("rawText");
  }

  public RawTextBean(String text)
  {
    this();
    setAttributeValue("text", text);
  }
}
