// Stand-in for the sqlj translator's compilation-unit descriptor (sqlj.util.UnitDescriptor):
// the package and class of the unit that defines a #sql clause.
package sqlj.util;

public class UnitDescriptor
{
  private final String m_packageName, m_className;

  public UnitDescriptor(String packageName, String className)
  {
    m_packageName = packageName;
    m_className = className;
  }

  public String getClassName()
  {
    return m_className;
  }
}
