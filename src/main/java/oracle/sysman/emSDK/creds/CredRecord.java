package oracle.sysman.emSDK.creds;

/** The values of one credential set that one console user keeps (owner). */
public class CredRecord
{
  public String m_owner;
  public String m_credentialSet;
  public CredRowRecord[] m_values;

  public CredRecord(String owner, String credentialSet, CredRowRecord[] values)
  {
    m_owner = owner;
    m_credentialSet = credentialSet;
    // Null values become an empty array, so saving such a record writes no value rows.
    m_values = (values == null) ? new CredRowRecord[0] : values;
  }
}
