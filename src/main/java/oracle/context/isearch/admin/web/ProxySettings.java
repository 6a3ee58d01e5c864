/*
 * Keeps a crawler's HTTP proxy address and its set of proxy-exempt domains in memory, and moves
 * them to and from the crawler config table. Callers edit through setHttpProxy and the domain
 * methods, which change the visible set and also record pending additions and removals.
 * writeDBValues sends the pending removals, then the additions, then the proxy, and finally calls
 * readDBValues to reload everything and clear the pending sets. The edit and persistence methods
 * are synchronized on the instance, so the sets and the cached statements share one lock.
 */
package oracle.context.isearch.admin.web;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.crawler.CrawlerSettings;
import oracle.context.isearch.admin.util.AdminObject;

public class ProxySettings extends AdminObject
                           implements ProxySettingsInterface
{
    public ProxySettings()
    {
        // The crawler common id is fetched once, at construction. readDBValues uses it to pick the
        // CC_CW_ID rows.
        m_crawler_common_id=CrawlerSettings.getCrawlerCommonId();
    }

    public synchronized URL getHttpProxy()
    {
        return m_httpProxyUrl;
    }

    public synchronized void setHttpProxy(int port, String host) throws MalformedURLException
    {
        // A null host, a whitespace-only host, or the word null in any case after trimming clears
        // the proxy, and syncProxies then writes proxy => null. Any other host is stored
        // untrimmed.
        if((host==null)||(host.trim().equalsIgnoreCase("null")) || (host.trim().equals("")) )
            m_httpProxyUrl=null;
        else {
            m_httpProxyUrl=new URL("http",host,port,"");
        }
    }

    public synchronized void addProxilessDomain(String domain)
    {
        m_proxilessDomainList.add(domain);
        // An earlier queued removal of the same domain is kept. Because syncProxilessDomains sends
        // removals first, such a domain is removed and then added again.
        m_proxilessDomainsToAdd.add(domain);
    }

    public synchronized void removeProxilessDomain(String domain)
    {
        m_proxilessDomainList.remove(domain);
        // Dropping the pending add and queuing a removal means a domain added and then removed
        // before a write is sent only to REMOVE_NOPROXY, as with proxilessDomain10 in main.
        m_proxilessDomainsToAdd.remove(domain);
        m_proxilessDomainsToRemove.add(domain);
    }

    public synchronized Iterator getProxilessDomains()
    {
        // Copies the set to an array and sorts it in natural String order, so the iterator is a
        // snapshot that later edits do not change. Calling remove on that iterator is not
        // supported.
        Object[] dl=m_proxilessDomainList.toArray();
        Arrays.sort(dl);
        return Arrays.asList(dl).iterator();

    }
//******* Persistence methods
    protected synchronized void readDBValues() throws Exception
    {
        PreparedStatement get_proxy=null;
        PreparedStatement get_noproxy=null;
        ResultSet results1=null, results2=null;
        try {
            // All four sets are emptied first, so a reload after a write discards the pending
            // changes that were just sent. m_httpProxyUrl is not reset, so when no http entry is
            // found the proxy already held is kept.
            m_proxilessDomainList.clear();
            m_proxilessDomainsToAdd.clear();
            m_proxilessDomainsToRemove.clear();
            m_db_proxilessDomainList.clear();

            //retrieve CC_PROXY parameters
            get_proxy=m_connection.prepareStatement("SELECT CC_PVALUE FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID=? AND CC_PNAME='CC_PROXY'");
            get_proxy.setInt(1,m_crawler_common_id);
            results1 = get_proxy.executeQuery();
            while(results1.next())
            {
                String tmp = results1.getString(1).trim();
                StringTokenizer st = new StringTokenizer(tmp," ");
                while(st.hasMoreTokens()) {
                    String protocol=st.nextToken();
                    if(!protocol.equals("http"))
                        continue;
                    if(st.hasMoreTokens()) {
                        String host=st.nextToken();
                        int port=0;
                        // With http and a host but no port token, nothing is set. A non-numeric
                        // port throws NumberFormatException, which is not a SQLException, so it
                        // leaves the method after the finally block has run.
                        if(st.hasMoreTokens()) {
                            try {
                                port=Integer.parseInt(st.nextToken());
                                try {
                                    m_httpProxyUrl = new URL(protocol,host,port,"");
                                } catch(MalformedURLException mfue) {
                                    throw mfue;
                                }
                            } catch (NumberFormatException nfe) {
                                throw nfe;
                            }
                        }
                    }
                }
            }
            //retrieve CC_NOPROXY parameters
            get_noproxy=m_connection.prepareStatement("SELECT CC_PVALUE FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID=? AND CC_PNAME='CC_NOPROXY'");
            get_noproxy.setInt(1,m_crawler_common_id);
            results2 = get_noproxy.executeQuery();
            while(results2.next())
            {
                String dom = results2.getString(1);
                // Null values are skipped. The others are trimmed and put both in the visible set
                // and in the set that records what the database held.
                if ( dom != null )
                {
                   dom=dom.trim();
                   m_proxilessDomainList.add(dom);
                   m_db_proxilessDomainList.add(dom);
                }
            }
        } catch(SQLException dbe) {
            handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally{
           // Close failures are printed, not thrown.
           try{
              if (results1 != null)
                 results1.close();
              if (results2 != null)
                 results2.close();
              if (get_proxy != null)
                 get_proxy.close();
              if (get_noproxy != null)
                 get_noproxy.close();
           }catch(Exception any){any.printStackTrace();}
        }
    }
    protected synchronized void syncProxilessDomains() throws Exception
    {
        String proxilessdomain="";
        StringBuffer sb=new StringBuffer();
        //delete domains from the list
        if(m_removeStatement==null) {
            // Both procedure calls are prepared once per object and kept open in fields, so later
            // writes reuse them.
            try{
                m_removeStatement = m_connection.prepareCall("BEGIN WK_CRW.REMOVE_NOPROXY(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
            } catch(Exception e) {
                throw e;
            }
        }
        if(m_addStatement==null) {
            try{
                m_addStatement = m_connection.prepareCall("BEGIN WK_CRW.ADD_NOPROXY(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
            } catch(Exception e) {
                throw e;
            }
        }
        // Removals run before additions, and each one is committed on its own. A failure partway
        // through leaves the earlier domains already committed. The pending sets are not cleared
        // here; writeDBValues clears them through readDBValues.
        Iterator iter = m_proxilessDomainsToRemove.iterator();
        while(iter.hasNext()) {
            proxilessdomain = (String) iter.next();
            try {
                m_removeStatement.setString(1,proxilessdomain);
                m_removeStatement.executeQuery();
                m_connection.commit();
            } catch(SQLException dbe) {
                handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
            }
        }
        //add domains from the list
        Iterator addIterator = m_proxilessDomainsToAdd.iterator();
        while(addIterator.hasNext()) {
            proxilessdomain = (String) addIterator.next();
            try {
                m_addStatement.setString(1,proxilessdomain);
                m_addStatement.executeQuery();
                m_connection.commit();
            } catch(SQLException dbe) {
                handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
            }
        }
    }

    protected synchronized void syncProxies() throws Exception {
        CallableStatement update_proxies = null;
        String proxysetting = null;
        // The stored text uses the same protocol, host and port layout that readDBValues parses.
        // For example, setHttpProxy(80, "proxy.example") is written as "http proxy.example 80",
        // and a proxy built with port -1 is written with -1.
        if(m_httpProxyUrl!=null)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(m_httpProxyUrl.getProtocol());
            sb.append(" ");
            sb.append(m_httpProxyUrl.getHost());
            sb.append(" ");
            sb.append(m_httpProxyUrl.getPort());
            proxysetting=sb.toString();
        }
        try{
            if(proxysetting!=null) {
                update_proxies = m_connection.prepareCall("BEGIN WK_CRW.UPDATE_CRAWLER_CONFIG(proxy => ?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
                update_proxies.setString(1, proxysetting);
            } else {
                // With no proxy, the call passes a literal SQL null instead of a bound parameter.
                update_proxies = m_connection.prepareCall(new StringBuffer().append("BEGIN WK_CRW.UPDATE_CRAWLER_CONFIG(").append("proxy => null").append("); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;").toString());
            }
            update_proxies.executeQuery();
            m_connection.commit();
        } catch(SQLException dbe) {
            dbe.printStackTrace();
            handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
           try{
             // This statement is created on each call and closed here, unlike the cached domain
             // statements.
             if (update_proxies!=null)
                update_proxies.close();
           }catch(Exception eany){eany.printStackTrace();}
        }
    }

    /**
     * Queues every current domain for removal and drops pending adds, so none of them is sent on
     * the next write.
     */
    public synchronized void removeAllProxilessDomain()
    {
        Iterator iter = m_proxilessDomainList.iterator();
            while(iter.hasNext()) {
                m_proxilessDomainsToRemove.add((String) iter.next());
            }
            m_proxilessDomainList.clear();
            m_proxilessDomainsToAdd.clear();
    }

    protected synchronized void writeDBValues() throws Exception
    {
        try {
            // The order is domains, then proxy, then readDBValues. The reload picks up what the
            // database now holds and empties the pending sets, so the next write does not resend
            // them.
            syncProxilessDomains();
            syncProxies();
            readDBValues();
        } catch(SQLException dbe) {
                handleBackEndException(dbe,m_connection,AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
    }


//*********** test methods
    public static void main(String args[])
    {

        try{
            // After these edits, proxilessDomain10 is queued only for removal, and
            // proxilessDomain11, 2 and 4 are queued for addition. The second write stores the
            // proxy that is set between the two writes.
            ProxySettings ps = new ProxySettings();
            ps.readFromDatabase();
            ps.addProxilessDomain("proxilessDomain10");
            ps.removeProxilessDomain("proxilessDomain10");
            ps.addProxilessDomain("proxilessDomain11");
            ps.removeProxilessDomain("proxilessDomain7");
            ps.removeProxilessDomain("proxilessDomain9");
            ps.removeProxilessDomain("proxilessDOmain7");
            ps.removeProxilessDomain("proxilessDOmain9");
            ps.addProxilessDomain("proxilessDomain2");
            ps.addProxilessDomain("proxilessDomain4");

            ps.writeToDatabase();
            ps.setHttpProxy(80, "proxy.example");
            ps.writeToDatabase();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
//************ protected values
    protected HashSet m_proxilessDomainList=new HashSet();
    protected int m_crawler_common_id;
    /**
     * These are the pending changes for the next write. A domain removed and then added again sits
     * in both sets.
     */
    protected HashSet m_proxilessDomainsToAdd=new HashSet();
    protected HashSet m_proxilessDomainsToRemove=new HashSet();
    /**
     * Holds the domains as last read from the database; the edit methods do not change it.
     */
    protected HashSet m_db_proxilessDomainList= new HashSet();
    /**
     * Null means no proxy.
     */
    protected URL m_httpProxyUrl;
    protected static final boolean DEBUG=false;

    public String toString() {
        StringBuffer result=new StringBuffer();
        result.append(getClass().getName()).append("\n");
        try {
            // getClass() returns the runtime class, and getDeclaredFields omits inherited fields,
            // so for ProxySettingsJSPHelper, which declares none, only the class name is printed.
            // Static fields such as DEBUG are included, and on failure the partial text is
            // returned.
            Field[] fields = getClass().getDeclaredFields();
            for(int i=0; i<fields.length; i++) {
                result.append("\tfield=").append(fields[i].getName()).
                append(", value=").
                append(fields[i].get(this)).append("\n");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
    /**
     * Prepared lazily by syncProxilessDomains and reused for the life of the object.
     */
    CallableStatement m_removeStatement=null;
    CallableStatement m_addStatement=null;
    }
