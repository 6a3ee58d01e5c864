// Stand-in for the sqlj translator's online checker options (the -cast option of the Oracle checker).
package oracle.sqlj.checker;

public class CheckerOptions
{
  private boolean m_cast;

  public boolean getCast()
  {
    return m_cast;
  }
}
