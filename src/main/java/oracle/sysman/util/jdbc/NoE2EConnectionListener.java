package oracle.sysman.util.jdbc;

/**
 * Listener of the default (UI) pool, whose end-to-end metrics are set per
 * request: a new connection starts with none, and a connection being closed
 * has them cleared so that the next user of the session is not mistaken
 * for the last.
 */
public class NoE2EConnectionListener implements ConnectionListener
{
    /**
     * One array serves both events and every instance. All four slots are CLEAR, so opening and
     * closing send the identical reset.
     */
    private static final String[] CLEAR = {
        EMConnection.E2E_METRIC_CLEAR, EMConnection.E2E_METRIC_CLEAR,
        EMConnection.E2E_METRIC_CLEAR, EMConnection.E2E_METRIC_CLEAR};

    public void connectionOpened(ConnectionEvent event)
    {
        event.getConnection().setE2EMetrics(CLEAR);
    }

    public void connectionClosing(ConnectionEvent event)
    {
        event.getConnection().setE2EMetrics(CLEAR);
    }
}
