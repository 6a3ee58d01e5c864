package oracle.context.isearch.admin.web;

/**
 * One HTTP authentication entry of a data source (or of all sources): host, realm, user name and
 * password. The state is "new" for an entry added in the page and not yet stored.
 */
public class UrlAuthentication implements UrlAuthenticationInterface
{
    /**
     * -1 marks an entry with no stored ID yet. Stored IDs come from MAX(ID) + 1 on an empty or
     * filled table, so they start at 1 and never equal -1.
     */
    protected int    m_authId = -1;
    protected String m_hostName;
    protected String m_realm;
    protected String m_userName;
    protected String m_password;
    protected String m_state;

    public int getAuthId() { return m_authId; }
    public void setAuthId(int id) { m_authId = id; }

    public String getHostName() { return m_hostName; }
    public void setHostName(String host) { m_hostName = host; }

    public String getRealm() { return m_realm; }
    public void setRealm(String realm) { m_realm = realm; }

    public String getUserName() { return m_userName; }
    public void setUserName(String user) { m_userName = user; }

    public String getPassword() { return m_password; }
    public void setPassword(String password) { m_password = password; }

    public String getState() { return m_state; }
    public void setState(String state) { m_state = state; }

    /**
     * The password is never part of this text, and null fields print as "null".
     */
    public String toString()
    {
        return m_authId + " " + m_hostName + " " + m_realm + " " + m_userName;
    }
}
