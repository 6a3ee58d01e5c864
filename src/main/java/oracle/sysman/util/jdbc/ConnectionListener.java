package oracle.sysman.util.jdbc;

import java.util.EventListener;

/** Told when a wrapped repository connection is opened and when it is being closed. */
public interface ConnectionListener extends EventListener
{
    void connectionOpened(ConnectionEvent event);

    /**
     * This is called before the connection is closed, so the connection is still usable inside it.
     */
    void connectionClosing(ConnectionEvent event);
}
