package oracle.context.isearch.admin.web;

/**
 * An HTTP authentication entry: the user name and password the crawler sends to a host for a
 * realm.
 */
public interface UrlAuthenticationInterface
{
    /**
     * The name comparators sort by host name joined with realm.
     */
    public String getHostName();

    public String getRealm();
}
