/*
 * Ties a user's credential rows to one target by storing its name and type beside the owner, set
 * and rows passed to CredRecord.
 */
package oracle.sysman.emSDK.creds;

/** A user's credentials for one target. */
public class TargetCredRecord extends CredRecord
{
  public String m_targetName;
  public String m_targetType;

  public TargetCredRecord(String targetName, String targetType, String owner, String credentialSet,
                          CredRowRecord[] values)
  {
    super(owner, credentialSet, values);
    m_targetName = targetName;
    m_targetType = targetType;
  }
}
