package oracle.sysman.eml.ecm.patch;

/**
 * Where a patch goes: a target (name and type) and the installation home on its host; the
 * directory, when given, is where the patch is staged. Two destinations are the same when all
 * of these are.
 */
public class PatchDestinationObject
{
  private final String m_targetName;
  private final String m_hostName;
  private final String m_directory;
  private final String m_oracleHome;
  private final String m_targetType;

  public PatchDestinationObject(String targetName, String hostName, String directory, String oracleHome,
                                String targetType)
  {
    m_targetName = targetName;
    m_hostName = hostName;
    m_directory = directory;
    m_oracleHome = oracleHome;
    m_targetType = targetType;
  }

  public String getTargetName() { return m_targetName; }
  public String getHostName() { return m_hostName; }
  public String getOracleHome() { return m_oracleHome; }
  public String getTargetType() { return m_targetType; }

  public boolean equals(Object o)
  {
    if (!(o instanceof PatchDestinationObject))
      return false;
    PatchDestinationObject p = (PatchDestinationObject) o;
    return same(m_targetName, p.m_targetName) && same(m_hostName, p.m_hostName)
        && same(m_directory, p.m_directory) && same(m_oracleHome, p.m_oracleHome)
        && same(m_targetType, p.m_targetType);
  }

  public int hashCode()
  {
    // Only host and home are hashed. Equal objects always share both, so this agrees with equals,
    // and destinations differing only in target, type or directory land in the same bucket.
    return (m_hostName == null ? 0 : m_hostName.hashCode()) * 31 + (m_oracleHome == null ? 0 : m_oracleHome.hashCode());
  }

  /**
   * Null-safe comparison: null matches only null.
   */
  private static boolean same(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }
}
