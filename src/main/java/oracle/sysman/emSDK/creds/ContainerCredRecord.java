package oracle.sysman.emSDK.creds;

/** A user's credentials for something a target contains, at a location (an installation home on a host). */
public class ContainerCredRecord extends CredRecord
{
  public String m_targetName;
  public String m_targetType;
  /**
   * The location inside the target, for example an installation home. It is part of the saved
   * row's key.
   */
  public String m_containerLocation;

  public ContainerCredRecord(String targetName, String targetType, String containerLocation, String owner,
                             String credentialSet, CredRowRecord[] values)
  {
    super(owner, credentialSet, values);
    m_targetName = targetName;
    m_targetType = targetType;
    m_containerLocation = containerLocation;
  }
}
