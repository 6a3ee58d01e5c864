package oracle.sysman.eml.ecm.cloneHome;

/**
 * The installation home chosen as the source of a clone: its row in the source table, its
 * target, the home's name, versions and location, its host, the listener of a database home
 * (port, SID, service) and the working directory used on the source host.
 */
public class CloneFromObject
{
  private final int m_rowId;
  private final int m_targetId;
  private final String m_targetName;
  private final String m_home;
  private final String m_homeVersion;
  private final String m_homeTypeVersion;
  private final String m_patchSet;
  private final String m_location;
  private final String m_host;
  private final String m_port;
  private final String m_sid;
  private final String m_serviceName;
  private final String m_workingDir;

  public CloneFromObject(int rowId, int targetId, String targetName, String home, String homeVersion,
                         String homeTypeVersion, String patchSet, String location, String host, String port,
                         String sid, String serviceName, String workingDir)
  {
    m_rowId = rowId;
    m_targetId = targetId;
    m_targetName = targetName;
    m_home = home;
    m_homeVersion = homeVersion;
    m_homeTypeVersion = homeTypeVersion;
    m_patchSet = patchSet;
    m_location = location;
    m_host = host;
    m_port = port;
    m_sid = sid;
    m_serviceName = serviceName;
    m_workingDir = workingDir;
  }

  public int getSelectedIdx() { return m_rowId; }
  public int getTargetId() { return m_targetId; }
  public String getTargetName() { return m_targetName; }
  public String getHome() { return m_home; }
  public String getHomeVersion() { return m_homeVersion; }
  public String getHomeTypeVersion() { return m_homeTypeVersion; }
  public String getPatchSet() { return m_patchSet; }
  public String getLocation() { return m_location; }
  public String getHost() { return m_host; }
  public String getPort() { return m_port; }
  public String getSid() { return m_sid; }
  public String getServiceName() { return m_serviceName; }
  public String getWorkingDir() { return m_workingDir; }
}
