package oracle.sysman.eml.app;

import java.util.HashMap;

import oracle.sysman.emSDK.emd.comm.HandshakeHost;

/**
 * Handshake host of a single-node console and its local agent (same home):
 * the client version is the console's, agent versions are remembered as the
 * agents report them, and the local agent is reached without a key.
 */
public class LocalEMDHandshakeHost implements HandshakeHost
{
    private final String m_home;
    private final String m_clientVersion;
    private final HashMap m_serverVersions = new HashMap();

    public LocalEMDHandshakeHost(String home, String clientVersion)
    {
        m_home = home;
        m_clientVersion = clientVersion;
    }

    public String getHome()
    {
        return m_home;
    }

    public String getClientVersion()
    {
        return m_clientVersion;
    }

    public synchronized String getServerVersion(String emdURL)
    {
        return (String) m_serverVersions.get(emdURL);
    }

    public synchronized void setServerVersion(String emdURL, String serverVersion)
    {
        m_serverVersions.put(emdURL, serverVersion);
    }

    public String getServerKey(String emdURL)
    {
        return null;
    }

    public String resolveKeyMismatch(String emdURL)
    {
        return null;
    }
}
