package oracle.sysman.util.jdbc;

/**
 * Marks each new connection of a pool with end-to-end metrics: the module
 * "OEM.&lt;pool&gt;" and the OMS name as client info, so the database shows
 * who uses the session.
 */
public class DefaultConnectionListener implements ConnectionListener
{
    private final String m_poolName;
    private final String m_omsName;

    public DefaultConnectionListener(String poolName, String omsName)
    {
        m_poolName = poolName;
        m_omsName = omsName;
    }

    public void connectionOpened(ConnectionEvent event)
    {
        // Slots follow the class comment: module first, OMS name third. A null OMS name sends the
        // clear marker, never null; the last slot is left unchanged.
        event.getConnection().setE2EMetrics(new String[] {
            "OEM." + m_poolName, EMConnection.E2E_METRIC_CLEAR,
            m_omsName == null ? EMConnection.E2E_METRIC_CLEAR : m_omsName,
            EMConnection.E2E_METRIC_NOCHANGE});
    }

    public void connectionClosing(ConnectionEvent event)
    {
        // the session ends with the connection: nothing to reset
    }
}
