// Stand-in for the sqlj translator's translation context (sqlj.util.TranslationContext): the
// source file being translated.
package sqlj.util;

public class TranslationContext
{
  private final String m_fileName;

  public TranslationContext(String fileName)
  {
    m_fileName = fileName;
  }
}
