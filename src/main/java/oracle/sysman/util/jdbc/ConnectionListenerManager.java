package oracle.sysman.util.jdbc;

/** Hands connection events to the listeners added to it. */
public interface ConnectionListenerManager
{
    void addConnectionListener(ConnectionListener listener);

    void removeConnectionListener(ConnectionListener listener);

    /**
     * Each added listener gets the event through the method that matches the event's type.
     */
    void processConnectionEvent(ConnectionEvent event);
}
