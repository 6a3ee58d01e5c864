/*
 * Lists what callers may do with proxy settings: read or set the HTTP proxy, and add, remove,
 * clear or list proxy-exempt domains, on top of the inherited admin-object contract.
 */
package oracle.context.isearch.admin.web;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface ProxySettingsInterface extends AdminObjectInterface
{
    public URL getHttpProxy();
    public void setHttpProxy(int port, String host) throws MalformedURLException;
    public void removeAllProxilessDomain();
    public void addProxilessDomain(String domain);
    public void removeProxilessDomain(String domain);
    public Iterator getProxilessDomains();
    public String toString();
}
