package oracle.sysman.emSDK.svc.conn;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.sysman.util.jdbc.ConnectionListenerManager;
import oracle.sysman.util.jdbc.ConnectionWrapper;
import oracle.sysman.util.jdbc.EMConnection;

/**
 * A pooled repository connection handed to one console user: the session's
 * client identifier is the user (what fine-grained access policies check).
 * A console user's connection serves the whole request (ConnectionService
 * keeps it in the request): the pages' close leaves it open and fgaClose, at
 * the end of the request, gives the session back to its FGAConnectionCache.
 * A private connection (no user) goes back on close.
 */
public class FGAConnection extends ConnectionWrapper
{
    private final String m_user;

    FGAConnection(OracleConnection pooled, ConnectionListenerManager listenerMgr, String user)
    {
        super(pooled, listenerMgr);
        m_user = user;
        // Only a console user gets a client identifier, set in the fourth E2E metric slot.
        if (user != null)
            setE2EMetrics(new String[] {EMConnection.E2E_METRIC_NOCHANGE, EMConnection.E2E_METRIC_NOCHANGE,
                                        EMConnection.E2E_METRIC_NOCHANGE, user});
    }

    public void close() throws SQLException
    {
        // A user's connection stays open through every page of the request; only fgaClose returns
        // it.
        if (m_user == null)
            super.close();
    }

    /** Releases the connection to its pool. */
    public void fgaClose() throws SQLException
    {
        // Skipped once closed, so fgaClose after close on a private connection, or a second
        // fgaClose, never closes it twice.
        if (!isClosed())
            super.close();
    }
}
