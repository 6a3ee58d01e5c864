package oracle.sysman.util.jdbc;

import java.util.EventObject;

/** A repository connection was opened (OPENED) or is about to be closed (CLOSING). */
public class ConnectionEvent extends EventObject
{
    public static final int OPENED = 0;
    public static final int CLOSING = 1;

    private final int m_type;

    public ConnectionEvent(EMConnection source, int type)
    {
        super(source);
        m_type = type;
    }

    public int getType()
    {
        return m_type;
    }

    public EMConnection getConnection()
    {
        // The cast cannot fail because the only constructor takes an EMConnection as the source.
        return (EMConnection) getSource();
    }
}
