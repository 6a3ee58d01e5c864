package oracle.sysman.emSDK.emd.comm;

/**
 * Client of a management agent, addressed by its URL (EMD_URL). The console
 * of a single node sets the local agent's connection parameters once
 * (setEmdConnParams) and the handshake host that supplies versions and keys.
 */
public class EMDClient
{
    private static String s_emdUrl;
    private static String s_etcDir;
    private static String s_frontendVersion;
    private static HandshakeHost s_handshakeHost;

    private final String m_emdUrl;

    protected EMDClient(String emdUrl)
    {
        m_emdUrl = emdUrl;
    }

    /** Connection parameters of the local agent: its URL, the home holding its configuration, the client version. */
    public static synchronized void setEmdConnParams(String emdUrl, String etcDir, String frontendVersion)
    {
        s_emdUrl = emdUrl;
        s_etcDir = etcDir;
        s_frontendVersion = frontendVersion;
    }

    public static synchronized void setHandshakeHost(HandshakeHost host)
    {
        s_handshakeHost = host;
    }

    public static synchronized HandshakeHost getHandshakeHost()
    {
        return s_handshakeHost;
    }

    /** The local agent set with setEmdConnParams, or null when none was set. */
    public static synchronized EMDClient createLocalEMDClient()
    {
        return s_emdUrl == null ? null : new EMDClient(s_emdUrl);
    }

    public static EMDClient createRemoteEMDClient(String emdUrl)
    {
        if (emdUrl == null || emdUrl.length() == 0)
            throw new IllegalArgumentException("No agent URL");
        return new EMDClient(emdUrl);
    }

    public static synchronized String getEtcDir()
    {
        return s_etcDir;
    }

    public static synchronized String getFrontendVersion()
    {
        return s_frontendVersion;
    }

    public String getEMDUrl()
    {
        return m_emdUrl;
    }

    /** The local agent's client, as createLocalEMDClient (for the search administration's login). */
    public static EMDClient getLocalInstance()
    {
        return createLocalEMDClient();
    }

    /**
     * The target of this type and name that the agent monitors, read from the targets.xml in the
     * agent's configuration folder (getEtcDir()), or null when the agent has no such target.
     */
    public oracle.sysman.emSDK.emd.dtd.TargetInstance getTarget(String type, String name)
        throws Exception
    {
        oracle.sysman.emSDK.emd.dtd.TargetsHandler handler =
            new oracle.sysman.emSDK.emd.dtd.TargetsHandler();
        javax.xml.parsers.SAXParserFactory.newInstance().newSAXParser()
            .parse(new java.io.File(getEtcDir(), "targets.xml"), handler);
        for (java.util.Iterator i = handler.getTargets().iterator(); i.hasNext(); )
        {
            oracle.sysman.emSDK.emd.dtd.TargetInstance target =
                (oracle.sysman.emSDK.emd.dtd.TargetInstance) i.next();
            if (type.equals(target.getType()) && name != null && name.equals(target.getName()))
                return target;
        }
        return null;
    }
}
