/* Stand-in for the oracle.cabo web UI framework: the key of a bean attribute. */
package oracle.cabo.ui;

public final class AttributeKey
{
  public AttributeKey(String name)
  {
    _name = name;
  }

  public String getAttributeName()
  {
    return _name;
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
}
