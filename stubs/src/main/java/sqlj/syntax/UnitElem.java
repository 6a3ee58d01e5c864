// Stand-in for the sqlj translator's compilation unit element (sqlj.syntax.UnitElem).
package sqlj.syntax;

import sqlj.util.UnitDescriptor;

public class UnitElem
{
  private final UnitDescriptor m_descriptor;

  public UnitElem(UnitDescriptor descriptor)
  {
    m_descriptor = descriptor;
  }

  public Object getDescriptor()
  {
    return m_descriptor;
  }
}
