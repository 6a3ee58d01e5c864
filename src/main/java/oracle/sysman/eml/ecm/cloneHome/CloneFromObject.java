package oracle.sysman.eml.ecm.cloneHome;

/**
 * The installation home chosen as the source of a clone: its row in the source table (selected
 * index, block start), the home as "location (name)", its host with the host's platform, bit
 * length and agent URL, the home's products, installer platform id, kind, whether it can be cloned
 * ad hoc and its product versions; then what the user gives on the source settings page
 * (credentials, working directory, excluded files) and the messages of the last check.
 */
public class CloneFromObject
{
  /**
   * Index and block record where the row sat in the source table. populateSrcTable restores the
   * selection only when the same block is shown again.
   */
  private int m_selectedIdx;
  private int m_blockStart;
  private String m_locHome;
  private String m_home;
  private String m_location;
  private String m_host;
  private String m_platform;
  private String m_bitLength;
  private String m_products;
  private String m_emdURL;
  private String m_ouiPlatform;
  private String m_homeKind;
  /**
   * A source given by hand keeps "false". The table constructor overwrites the value, even with
   * null.
   */
  private String m_adHocClonable = "false";
  private String m_productVersions;

  private String m_username;
  private String m_password;
  private String m_workingDir;
  private String m_excludeFiles;
  private boolean m_retainWorkingDir;
  private String m_messages;
  private boolean m_cloneToDiffHost;

  /** A source given by hand (a working directory on a host). */
  public CloneFromObject()
  {
  }

  /** A source chosen in the table of clonable homes; locHome is "location (name)". */
  public CloneFromObject(int selectedIdx, int blockStart, String locHome, String host, String platform,
                         String bitLength, String targets, String products, String emdURL, String ouiPlatform,
                         String homeKind, String adHocClonable, String productVersions)
  {
    m_selectedIdx = selectedIdx;
    m_blockStart = blockStart;
    m_locHome = locHome;
    // The split happens at the last " (", so "/u01/a (x) (h1)" gives location "/u01/a (x)" and
    // name "h1". Without a closing ")" the whole text is the location and the name stays null.
    // locHome must not be null.
    int open = locHome.lastIndexOf(" (");
    if (open >= 0 && locHome.endsWith(")"))
    {
      m_location = locHome.substring(0, open);
      m_home = locHome.substring(open + 2, locHome.length() - 1);
    }
    else
      m_location = locHome;
    m_host = host;
    m_platform = platform;
    m_bitLength = bitLength;
    m_products = products;
    m_emdURL = emdURL;
    m_ouiPlatform = ouiPlatform;
    m_homeKind = homeKind;
    m_adHocClonable = adHocClonable;
    m_productVersions = productVersions;
  }

  /**
   * Returned as text, although the setter takes an int; populateSrcTable passes it to the page as
   * "selected".
   */
  public String getSelectedIdx() { return Integer.toString(m_selectedIdx); }
  public void setSelectedIndex(int idx) { m_selectedIdx = idx; }
  public int getBlockStart() { return m_blockStart; }
  public void setBlockStart(int blockStart) { m_blockStart = blockStart; }

  /** The home as "location (name)". */
  public String getLocHome()
  {
    // The combined text given to the constructor is kept until setHome or setLocation clears it.
    // After that it is rebuilt from the parts, showing "null" for a missing one.
    return m_locHome != null ? m_locHome : m_location + " (" + m_home + ")";
  }

  /** The home's name when nameOnly, else the home as "location (name)". */
  public String getHome(boolean nameOnly)
  {
    return nameOnly ? m_home : getLocHome();
  }

  /**
   * Clearing m_locHome makes getLocHome rebuild the combined form from the new name.
   */
  public void setHome(String home) { m_home = home; m_locHome = null; }
  public String getLocation() { return m_location; }
  public void setLocation(String location) { m_location = location; m_locHome = null; }
  public String getHost() { return m_host; }
  public void setHost(String host) { m_host = host; }
  public String getPlatform() { return m_platform; }
  public String getBitLength() { return m_bitLength; }
  public String getProducts() { return m_products; }
  public String getEmdURL() { return m_emdURL; }
  public String getOuiPlatform() { return m_ouiPlatform; }
  public String getHomeKind() { return m_homeKind; }
  /** "true" or "false". */
  public String getAdHocClonable() { return m_adHocClonable; }
  public String getProductVersions() { return m_productVersions; }

  public String getUsername() { return m_username; }
  public void setUsername(String username) { m_username = username; }
  public String getPassword() { return m_password; }
  public void setPassword(String password) { m_password = password; }
  public String getWorkingDir() { return m_workingDir; }
  public void setWorkingDir(String workingDir) { m_workingDir = workingDir; }
  public String getExcludeFiles() { return m_excludeFiles; }
  public void setExcludeFiles(String excludeFiles) { m_excludeFiles = excludeFiles; }
  public boolean getRetainWorkingDir() { return m_retainWorkingDir; }
  public void setRetainWorkingDir(boolean retain) { m_retainWorkingDir = retain; }
  public String getMessages() { return m_messages; }
  public void setMessages(String messages) { m_messages = messages; }
  public boolean getCloneToDiffHostFlag() { return m_cloneToDiffHost; }
  public void setCloneToDiffHostFlag(boolean flag) { m_cloneToDiffHost = flag; }
}
