package oracle.sysman.eml.mntr.util;

import java.io.File;

/**
 * Names of the temporary files the console writes (chart images): one file per key, in the
 * directory named by system property "oracle.sysman.eml.tmpDir" (default: java.io.tmpdir).
 */
public class TmpFilenameFactory
{
  private static final TmpFilenameFactory s_instance = new TmpFilenameFactory();

  private final File m_dir;

  private TmpFilenameFactory()
  {
    // This runs once, when the single instance is created with the class, so later changes to the
    // property have no effect.
    m_dir = new File(System.getProperty("oracle.sysman.eml.tmpDir", System.getProperty("java.io.tmpdir")));
  }

  public static TmpFilenameFactory getInstance()
  {
    return s_instance;
  }

  /** The file name for a key: the same key always gives the same name, any character safe in a file name. */
  public String getName(String key)
  {
    StringBuffer name = new StringBuffer("em_");
    for (int i = 0; i < key.length(); i++) {
      char c = key.charAt(i);
      // Every other character becomes '_', so keys such as "a/b" and "a b" both give "em_a_b".
      name.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' ? c : '_');
    }
    return new File(m_dir, name.toString()).getPath();
  }
}
