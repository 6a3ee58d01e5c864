// Stand-in for the sqlj translator's scope (sqlj.syntax.Scope): the compilation unit whose code
// contains an element.
package sqlj.syntax;

public class Scope
{
  private final UnitElem m_unit;

  public Scope(UnitElem unit)
  {
    m_unit = unit;
  }

  public UnitElem getDefiningUnit()
  {
    return m_unit;
  }
}
