package oracle.sysman.emSDK.creds;

/** A user's default credentials for every target of a type. */
public class EnterpriseCredRecord extends CredRecord
{
  public String m_targetType;

  public EnterpriseCredRecord(String targetType, String owner, String credentialSet, CredRowRecord[] values)
  {
    super(owner, credentialSet, values);
    // The type whose every target these credentials apply to, per owner and set.
    m_targetType = targetType;
  }
}
