package oracle.sysman.emSDK.creds;

/** One value of a credential set: the set's column (e.g. the user name column) and its value. */
public class CredRowRecord
{
  public String m_credentialSetColumn;
  /**
   * Plain text here. The repository's encrypt() is applied on save and decrypt() on read.
   */
  public String m_credentialValue;

  public CredRowRecord(String credentialSetColumn, String credentialValue)
  {
    m_credentialSetColumn = credentialSetColumn;
    m_credentialValue = credentialValue;
  }
}
