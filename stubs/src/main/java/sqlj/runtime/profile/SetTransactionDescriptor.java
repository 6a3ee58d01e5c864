/* Stand-in for sqlj.runtime.profile.SetTransactionDescriptor (outside code): the settings of a SET TRANSACTION clause. */
package sqlj.runtime.profile;

public class SetTransactionDescriptor
{
  public static final int NO_ACCESS_MODE = 0;
  public static final int READ_ONLY = 1;
  public static final int READ_WRITE = 2;
  public static final int ACCESS_MODE_UNSET = 3;

  private final int m_accessMode;
  private final int m_isolationLevel;

  public SetTransactionDescriptor(int accessMode, int isolationLevel)
  {
    m_accessMode = accessMode;
    m_isolationLevel = isolationLevel;
  }

  public int getAccessMode() { return m_accessMode; }
  public int getIsolationLevel() { return m_isolationLevel; }
}
