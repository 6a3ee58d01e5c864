// Stand-in for the sqlj translator's output context (sqlj.util.OutputContext): where the code
// generators write the Java code of the unit being translated.
package sqlj.util;

import java.io.Writer;

public class OutputContext
{
  private final Writer m_writer;

  public OutputContext(Writer w)
  {
    m_writer = w;
  }

  public Writer getWriter()
  {
    return m_writer;
  }
}
