/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiit;

public class OiitTargetLockNotAvailableException extends Exception
{
    private final String m_reason;

    public OiitTargetLockNotAvailableException(String message, String reason)
    {
        super(message);
        m_reason = reason;
    }

    public String getReason() { return m_reason; }
}
