package oracle.sysman.emSDK.emd.comm;

/**
 * The side of a client that EMDClient asks, before it talks to an agent, for
 * the versions and the communication key agreed with that agent.
 */
public interface HandshakeHost
{
    /** The version of this client's protocol. */
    String getClientVersion();

    /** The protocol version of the agent at emdURL, or null when unknown. */
    String getServerVersion(String emdURL);

    /**
     * Stores the protocol version found for the agent at emdURL; it is the setter paired with
     * getServerVersion.
     */
    void setServerVersion(String emdURL, String serverVersion);

    /** The key the agent at emdURL expects, or null when none. */
    String getServerKey(String emdURL);

    /** Called when the agent refused the key: returns the key to retry with, or null. */
    String resolveKeyMismatch(String emdURL);
}
