/*
 * Hands each connection event to the listeners in a list that add and remove change under the
 * object's lock. Dispatch copies the list under that lock, then calls listeners outside it, in the
 * order they were added.
 */
package oracle.sysman.util.jdbc;

import java.util.ArrayList;

/** Keeps its listeners in the order they were added and tells each of every event. */
public class ConnectionListenerManagerImpl implements ConnectionListenerManager
{
    /**
     * Holds each listener at most once, except when the constructor's listener is added again.
     */
    private final ArrayList m_listeners = new ArrayList();

    public ConnectionListenerManagerImpl() {}

    /**
     * A null listener leaves the list empty.
     */
    public ConnectionListenerManagerImpl(ConnectionListener listener)
    {
        if (listener != null) m_listeners.add(listener);
    }

    public synchronized void addConnectionListener(ConnectionListener listener)
    {
        // Null and an equal listener already present are ignored, so no listener hears one event
        // twice.
        if (listener != null && !m_listeners.contains(listener))
            m_listeners.add(listener);
    }

    public synchronized void removeConnectionListener(ConnectionListener listener)
    {
        // Removing an absent or null listener changes nothing.
        m_listeners.remove(listener);
    }

    public void processConnectionEvent(ConnectionEvent event)
    {
        Object[] ls;
        // The copy lets listeners add or remove during dispatch, and listener code runs unlocked;
        // an exception from one listener skips the rest.
        synchronized (this) { ls = m_listeners.toArray(); }
        for (int i = 0; i < ls.length; i++)
        {
            ConnectionListener l = (ConnectionListener) ls[i];
            // Any type other than OPENED is treated as CLOSING.
            if (event.getType() == ConnectionEvent.OPENED)
                l.connectionOpened(event);
            else
                l.connectionClosing(event);
        }
    }
}
