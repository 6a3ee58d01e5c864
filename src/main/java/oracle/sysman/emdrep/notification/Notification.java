package oracle.sysman.emdrep.notification;

/**
 * One notification to deliver: the device (by name and owning profile) and
 * the source that raised it (a severity, by its GUID in hexadecimal).
 */
public class Notification
{
    private final String m_deviceName;
    private final String m_deviceOwner;
    private final String m_sourceGUID;

    /**
     * Values are kept as given and any may be null; sourceGUID is the severity's GUID as
     * hexadecimal text.
     */
    public Notification(String deviceName, String deviceOwner, String sourceGUID)
    {
        m_deviceName = deviceName;
        m_deviceOwner = deviceOwner;
        m_sourceGUID = sourceGUID;
    }

    public String getDeviceName() { return m_deviceName; }
    public String getDeviceOwner() { return m_deviceOwner; }
    public String getSourceGUID() { return m_sourceGUID; }
}
