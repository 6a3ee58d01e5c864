/*
 * Decides whether an agent's handshake request is accepted. It checks the required request
 * parameters and headers, compares version strings with this server's own version and with a
 * maximum read from the repository, checks the agent key when the agent URL is https, and
 * validates an optional agent time zone. One shared instance, made by instance(), keeps per-URL
 * caches of agent versions, keys and time zone regions, which are mostly accessed under a lock on
 * the map itself. Repository-wide values (maximum compatible agent version, character set, time
 * zone names) are read once per class behind a flag and lock, and kept in static fields. On any
 * failure handshake adds a status response header, logs the failure, drains the request body and
 * returns false.
 */
package oracle.sysman.emdrep.receiver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.HandshakeHost;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.util.crypt.Verifier;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;
import oracle.sysman.util.jdk.URLUtil;

import org.apache.log4j.Category;

/**
 * The constructor is private, so the only instance comes from instance(), and all callers share
 * its caches.
 */
public final class OMSHandshake implements HandshakeHost
{
    private static final Category s_log = Category.getInstance("eml.OMSHandshake");

    /**
     * Maps agent URL to the X-ORCL-EMCV value it sent; an entry is written only after a handshake
     * passes every check.
     */
    private HashMap        m_agentVersions = null;
    /**
     * Maps agent URL to its key. Entries are loaded from the repository or the key file, or copied
     * from a lookup URL's key; the stored value can be null.
     */
    private HashMap        m_agentKeys     = null;
    /**
     * Maps agent URL to the time zone region read from mgmt_targets; null results are never
     * stored.
     */
    private HashMap        m_agentTzrgns   = null;
    private String         m_omsVer        = null;

    /**
     * Static so that getConnectionService, which is static, can use it; it stays null until
     * instance() first runs the constructor.
     */
    private static ServletContext m_svltCtxt = null;
    private static OMSHandshake   m_omsHandshake = null;

    private static final String MAX_AGENT_VER_COMPAT_PROPNAME    = "max_agent_ver_compatible";
    /**
     * Cached maximum compatible agent version. The flag is set even when the lookup returns null,
     * so a missing parameter is not queried again; if the lookup throws, the flag stays false and
     * the next call retries.
     */
    private static String       m_max_agent_ver_compat           = null;
    private static boolean      m_max_agent_ver_fetched          = false;
    private static Object       m_max_agent_ver_lock             = new Object();

    /**
     * Same fetch-once pattern as the maximum version: cached value, fetched flag, and the lock
     * used for the second check.
     */
    private static String       m_repo_characterset              = null;
    private static boolean      m_repo_characterset_fetched      = false;
    private static Object       m_repo_characterset_lock         = new Object();

    /**
     * Set of repository time zone names, stored as keys with null values; it is filled once, like
     * the other static caches.
     */
    private static HashMap      m_repo_timezones                 = null;
    private static boolean      m_repo_timezones_fetched         = false;
    private static Object       m_repo_timezones_lock            = new Object();

    private static final String GET_PARAMETER_VALUE_SQL = "SELECT parameter_value FROM MGMT_PARAMETERS " +
                                                          " WHERE parameter_name = ?";

    /**
     * Bound in getAgentTzrgnFromDB with the fixed target type "oracle_emd" and the agent URL.
     */
    private static final String GET_AGENT_TZRGN_SQL =
                                "SELECT timezone_region from mgmt_targets " +
                                " WHERE target_type = ? " +
                                "   AND emd_url = ?";

    /**
     * Key file that is read in embedded DB console mode, and the property inside it that holds the
     * encoded key.
     */
    private static final String CONN_PROPS_FILENAME             = "repoconn.ora";
    private static final String AGENT_KEY_PROP                  = "commKey";

    /**
     * Also sets the static servlet context. Because instance() builds at most one object, this
     * assignment happens once.
     */
    private OMSHandshake(String omsVersion, ServletContext svltCtxt)
    {
        m_omsVer = omsVersion;
        m_agentKeys = new HashMap();
        m_agentVersions = new HashMap();
        m_agentTzrgns   = new HashMap();

        m_svltCtxt = svltCtxt;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. On later calls the
     * svltCtxt argument is ignored and the first context stays in use.
     */
    public static synchronized OMSHandshake instance(ServletContext svltCtxt)
    {
        if (m_omsHandshake == null)
        {
            String omsVersion = VersionUtil.getVersion("oracle.sysman.eml.app");
            m_omsHandshake = new OMSHandshake(omsVersion, svltCtxt);
        }
        return m_omsHandshake;
    }

    /**
     * Resolved by name on first use and then reused; the service is looked up in the servlet
     * context under the class's name.
     */
    static Class connectionServiceClass;
    public static ConnectionService getConnectionService()
    {
        return (ConnectionService) ServiceUtil.getService(m_svltCtxt, (connectionServiceClass != null ? connectionServiceClass : (connectionServiceClass = classForName("oracle.sysman.emSDK.svc.conn.ConnectionService"))).getName());
    }

    public String getClientVersion()
    {
        return m_omsVer;
    }

    /**
     * Returns the version recorded for this agent URL. When the URL is null or no handshake has
     * passed for it yet, it falls back to this server's own version.
     */
    public String getServerVersion(String emdURL)
    {
        String serverVer = null;
        if (emdURL != null)
        {
            synchronized (m_agentVersions)
            {
                serverVer = (String)m_agentVersions.get(emdURL);
            }
        }
        if (serverVer == null)
        {
            serverVer = m_omsVer;
        }
        return serverVer;
    }

    /**
     * Null URLs or versions are ignored, so a recorded version is never replaced by null.
     */
    public void setServerVersion(String emdURL, String serverVer)
    {
        if (emdURL != null && serverVer != null)
        {
            synchronized (m_agentVersions)
            {
                m_agentVersions.put(emdURL, serverVer);
            }
        }
    }

    /**
     * Accepts only URLs starting with "https"; a null URL throws NullPointerException at
     * startsWith. A cache miss, including a cached null, goes to resolveKeyMismatch, which loads
     * the key and stores it.
     */
    public String getServerKey(String emdURL)
    {
        if(!emdURL.startsWith("https"))
        {
            throw new IllegalStateException("Agent key is used only with https");
        }

        String agentKey = null;
        synchronized (m_agentKeys)
        {
            agentKey = (String)m_agentKeys.get(emdURL);
        }
        if (agentKey == null)
        {
            agentKey = resolveKeyMismatch(emdURL);
        }
        return agentKey;
    }

    /**
     * Sets the agent key in the repository and the cache
     * @param emdURL
     * @param agentKey
     */
    private void setAgentKey(String emdURL, String agentKey)
    {
        if (s_log.isInfoEnabled())
            s_log.info("entry setAgentKey");

        // The unlocked first check skips the lock when a key is already cached. The second check
        // under the lock makes sure only one thread writes to the repository. An existing cached
        // key is never overwritten here, either in the database or in the cache.
        if (m_agentKeys.get(emdURL) == null)
        {
            synchronized (m_agentKeys)
            {
                if(m_agentKeys.get(emdURL) == null)
                {
                    // The database write comes before the cache update, so if the write throws,
                    // the cache does not claim a key the repository lacks.
                    setAgentKeyInDB(emdURL, agentKey);
                    m_agentKeys.put(emdURL, agentKey);
                }
            }
        }
        if (s_log.isInfoEnabled())
            s_log.info("exit setAgentKey");
    }

    private void setAgentKeyInDB(String emdURL, String agentKey)
    {
        Connection       connection = null;
        CallableStatement cstmt     = null;

        if (s_log.isInfoEnabled())
            s_log.info("entry setAgentKeyInDB");

        try {
            // Host and port are taken from the agent URL; for a java.net.URL with no explicit
            // port, getPort gives -1, and that value is passed on.
            URL tURL        = URLUtil.getURL(emdURL);
            String hostname = tURL.getHost();
            int port        = tURL.getPort();

            connection = getConnectionService().getPrivateConnection();
            // The PL/SQL block commits inside the call, so the key is stored even though the
            // private connection is closed right after.
            cstmt = connection.prepareCall("BEGIN EM_SEC.SET_AGENT_KEY(?, ?, ?); COMMIT; END;");
            cstmt.setString(1, hostname);
            cstmt.setInt(2, port);
            cstmt.setString(3, agentKey);

            cstmt.execute(); 
        } catch (Exception e) {
            s_log.error(e.getMessage());
            s_log.debug(e, e);
            // Only the message is kept in the rethrown RuntimeException; the full stack trace goes
            // to the debug log.
            throw new RuntimeException(e.getMessage());
        } finally {
            JDBCUtil.close(connection, cstmt);
            if (s_log.isInfoEnabled())
                s_log.info("exit setAgentKeyInDB");
        }
    }

    private String getAgentKeyFromDB(String emdURL)
    {
        String agentKey  = null;
        Connection  connection = null;
        CallableStatement cstmt = null;

        if (s_log.isDebugEnabled())
            s_log.debug("entry getAgentKeyFromDB");

        try {
            URL tURL        = URLUtil.getURL(emdURL);
            String hostname = tURL.getHost();
            int port        = tURL.getPort();

            connection = getConnectionService().getPrivateConnection();
            // The key comes back through the third (OUT) parameter and may be null when the
            // repository has none for that host and port.
            cstmt = connection.prepareCall("BEGIN EM_SEC.GET_AGENT_KEY(?, ?, ?); END;");
            cstmt.setString(1, hostname);
            cstmt.setInt(2, port);
            cstmt.registerOutParameter(3, Types.VARCHAR);

            cstmt.execute();

            agentKey = cstmt.getString(3);
            return agentKey;
        } catch (Exception e) {
            s_log.error(e.getMessage());
            s_log.debug(e, e);
            throw new RuntimeException(e.getMessage());
        } finally {
            JDBCUtil.close(connection, cstmt);
            if (s_log.isDebugEnabled())
                s_log.debug("exit getAgentKeyFromDB");
        }
    }

    /**
     * Non-https URLs are ignored silently. This differs from getServerKey and resolveKeyMismatch,
     * which throw for them.
     */
    public void removeAgentKeyFromCache(String emdURL)
    {
        if (emdURL.startsWith("https"))
        {
            synchronized (m_agentKeys)
            {
                m_agentKeys.remove(emdURL);
            }
        }
    }

    /**
     * Skips the cache and reloads the key from its source, then overwrites the cache even with
     * null. A null entry makes the next getServerKey reload again.
     */
    public String resolveKeyMismatch(String emdURL)
    {
        if(!emdURL.startsWith("https"))
        {
            throw new IllegalStateException("Agent key is used only with https");
        }

        String agentKey = null;

        // The file is used only when both hold: the server runs in embedded DB console mode, and
        // the agent URL equals the configured EMD_URL, ignoring case. Every other agent is looked
        // up in the repository.
        if (EMServletUtil.isEmbeddedDBConsoleMode(m_svltCtxt) && 
            emdURL.equalsIgnoreCase(getRepositoryAgentURL()))
        {
            agentKey = getAgentKeyFromFile(emdURL);
        }
        else
        {
            agentKey = getAgentKeyFromDB(emdURL);
        }

        synchronized (m_agentKeys)
        {
            m_agentKeys.put(emdURL, agentKey);
        }

        return agentKey;
    }

    public String getRepositoryAgentURL()
    {
        ConfigManager cfgman = ConfigManager.getInstance(m_svltCtxt);

        return cfgman.getProperty("EMD_URL");
    }

    private String getAgentKeyFromFile(String emdURL)
    {
        String agentKey = null;
        File filePath   = null;
        File loginFile  = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;

        if (s_log.isDebugEnabled())
            s_log.debug("Getting Agent Key from File...");

        ConfigManager cfgman = ConfigManager.getInstance(m_svltCtxt);
        String oui_home = cfgman.getConfigDirectory();

        StringBuffer buf = new StringBuffer();
        // "server" is appended with no separator, so the config directory string must end in one;
        // for example "/cfg/" gives "/cfg/server".
        buf.append(oui_home).append("server");
        filePath = new File(buf.toString());
        // A missing directory or file throws before the try block, so those messages are not
        // rewrapped as "Unable to decypher agent key".
        if (!filePath.exists())
            throw new RuntimeException("Directory " + buf.toString()
                + " does not exist.");

        loginFile = new File(filePath, CONN_PROPS_FILENAME);
        if (!loginFile.exists())
        throw new RuntimeException("File " + CONN_PROPS_FILENAME + " does not exist.");

        try {
            fis = new FileInputStream(loginFile);
            bis = new BufferedInputStream(fis);

            Properties props = new Properties();
            props.load(fis);

            // The commKey value is turned into bytes by StringUtil.asciiStringToByteArray and then
            // passed to Verifier.decypherBytes; any Throwable in these steps, including the
            // missing-key exception, is rethrown as a RuntimeException.
            String commKey = (String)props.get(AGENT_KEY_PROP);
            if(commKey == null)
                throw new RuntimeException("Agent Key does not exist in " + CONN_PROPS_FILENAME);

            byte[] bytes = StringUtil.asciiStringToByteArray(commKey);
            agentKey = Verifier.decypherBytes(bytes);
        } catch(Throwable th) {
            s_log.error(
                  "Throwable while decyphering bytes.. " + th.toString());
            throw new RuntimeException(
                  "Unable to decypher agent key" + th.toString());
        } finally {
            // Both streams are closed in finally, and exceptions from closing are ignored.
            try {
                if (bis != null)
                    bis.close();
                if (fis != null)
                    fis.close();
            } catch (Exception e) {}
        }

        if (s_log.isDebugEnabled())
            s_log.debug("getAgentKeyFromFile : exit ");

        return agentKey;
    }

    /**
     * When clientValueOK is false, the cached entry is dropped first, which forces a fresh lookup.
     * In embedded DB console mode a miss returns null without a query, and a null result is not
     * cached.
     */
    private String getAgentTzrgn(String emdURL, boolean clientValueOK)
    {
        String emdTZ = null;

        synchronized (m_agentTzrgns)
        {
            if(!clientValueOK)
            {
                m_agentTzrgns.remove(emdURL);
            }

            emdTZ = (String)m_agentTzrgns.get(emdURL);
        }

        if (emdTZ == null)
        {
            if(EMServletUtil.isEmbeddedDBConsoleMode(m_svltCtxt))
            {
                emdTZ = null;
            }
            else
            {
                emdTZ = getAgentTzrgnFromDB(emdURL);
            }
        }

        if (emdTZ != null)
        {
            synchronized (m_agentTzrgns)
            {
                m_agentTzrgns.put(emdURL, emdTZ);
            }
        }

        return emdTZ;
    }

    private String getAgentTzrgnFromDB(String emdURL)
    {
        Connection  connection = null;
        PreparedStatement pstmt     = null;
        ResultSet rs           = null;
        String emdTZ           = null;

        String agentType       = "oracle_emd";

        if (s_log.isInfoEnabled())
        {
            s_log.info("entry");
        }

        try
        {
            connection = getConnectionService().getPrivateConnection();

            pstmt = connection.prepareStatement(GET_AGENT_TZRGN_SQL);
            pstmt.clearParameters();
            pstmt.setString(1, agentType);
            pstmt.setString(2, emdURL);

            rs = pstmt.executeQuery();

            // Only the first matching row is used; when there is no row the result is null.
            if (rs.next())
            {
                emdTZ = rs.getString(1);
            }
        }
        catch (Exception e)
        {
            s_log.error(e.getMessage(), e);
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(connection, pstmt, rs);

            if (s_log.isInfoEnabled())
            {
                s_log.info("Got agent tzrgn for agent url " + emdURL + " (fetched from DB) is " + emdTZ);
            }
        }

        return emdTZ;
    }

    /**
     * Double-checked fetch: the first check avoids the lock once the value is loaded, and the
     * recheck under the lock stops concurrent first callers from querying twice.
     */
    private String getMaxAgentCompatVer()
    {
        if(!m_max_agent_ver_fetched)
        {
            synchronized(m_max_agent_ver_lock)
            {
                if(!m_max_agent_ver_fetched)
                {
                    m_max_agent_ver_compat =
                                getParameterFromDB(MAX_AGENT_VER_COMPAT_PROPNAME);
                    m_max_agent_ver_fetched = true;
                }
            }
        }

        return m_max_agent_ver_compat;
    }

    private String getParameterFromDB(String paramName)
    {
        Connection  connection = null;
        PreparedStatement pstmt     = null;
        ResultSet rs        = null;

        String paramVal = null;

        try
        {
            connection = getConnectionService().getPrivateConnection();

            pstmt = connection.prepareStatement(GET_PARAMETER_VALUE_SQL);
            pstmt.clearParameters();
            pstmt.setString(1, paramName);

            rs = pstmt.executeQuery();

            // Returns null when no row has this parameter name; callers treat null as "no limit
            // configured".
            if (rs.next())
            {
                paramVal = rs.getString(1);
            }
        }
        catch (Exception e)
        {
            s_log.error(e.getMessage());
            s_log.debug(e, e);
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(connection, pstmt, rs);

            if (s_log.isInfoEnabled())
            {
                s_log.info("Parameter Name " + paramName + " (fetched from DB) is " + paramVal);
            }
        }

        return paramVal;
    }

    /**
     * Splits at the first colon only. For example "+05:30" gives hours "+05", trimmed to "05", and
     * minutes "30", so it is valid. "14:00" fails because hours must be below 14, "5:30" fails
     * because hours need two digits, and "05:30:00" fails because the minutes part "30:00" is not
     * two characters.
     */
    private boolean isValidOffsetBasedTZ(String emdTZ)
    {
        String hrs = null;
        String mins = null;
        int idx = emdTZ.indexOf((int)':');

        if (idx == -1)
        {
            return false;
        }

        //TZ must look either like '+/-HH:MI' or 'HH:MI'
        hrs = emdTZ.substring(0, idx);
        mins = emdTZ.substring(idx+1);

        // At most one leading sign is removed before the two-digit length check.
        if (hrs.length() > 0 && (hrs.charAt(0) == '+' || hrs.charAt(0) == '-'))
        {
            hrs = hrs.substring(1, hrs.length());
        }

        if (hrs.length() != 2)
        {
            return false;
        }

        try
        {
            int tmp = Integer.parseInt(hrs);
            if(tmp >= 14)
            {
                return false;
            }
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        if(mins.length() != 2)
            return false;

        try
        {
            int tmp = Integer.parseInt(mins);
            if(tmp >= 60)
            {
                return false;
            }
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return true;
    }

    /**
     * A name from the repository's time zone list is accepted first; only if it is not found is
     * the offset form tried.
     */
    private boolean validateAgentTZ(String emdTZ)
    {
        boolean valid = false;
        HashMap TZs = getRepoTimeZones();

        valid = TZs.containsKey(emdTZ);

        if (!valid)
        {
            valid = isValidOffsetBasedTZ(emdTZ);
        }

        return valid;
    }

    private HashMap getRepoTimeZones()
    {
        if(!m_repo_timezones_fetched)
        {
            synchronized(m_repo_timezones_lock)
            {
                if(!m_repo_timezones_fetched)
                {
                    m_repo_timezones = getRepoTimeZonesFromDB();
                    m_repo_timezones_fetched = true;
                }
            }
        }

        return m_repo_timezones;
    }

    private HashMap getRepoTimeZonesFromDB()
    {
        Connection  connection = null;
        Statement stmt     = null;
        ResultSet rs        = null;

        // DISTINCT keeps the list compact; the HashMap works as a set, so duplicates would
        // collapse anyway.
        String sqlstr       = "SELECT DISTINCT tzname FROM V$TIMEZONE_NAMES";

        HashMap TZs = new HashMap();

        String temp = null;

        try
        {
            connection = getConnectionService().getPrivateConnection();

            stmt = connection.createStatement();

            rs = stmt.executeQuery(sqlstr);

            while (rs.next())
            {
                temp = rs.getString(1);
                // Only the keys matter; containsKey in validateAgentTZ is the only way the map is
                // read.
                TZs.put(temp, null);
            }
        }
        catch (Exception e)
        {
            s_log.error(e.getMessage());
            s_log.debug(e, e);
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(connection, stmt, rs);

            if (s_log.isInfoEnabled())
            {
                s_log.info("Timezones were fetched from DB");
            }
        }

        return TZs;
    }

    /**
     * Same fetch-once pattern as getMaxAgentCompatVer; a null character set is cached as null.
     */
    private String getRepoCharacterSet()
    {
        if(!m_repo_characterset_fetched)
        {
            synchronized(m_repo_characterset_lock)
            {
                if(!m_repo_characterset_fetched)
                {
                    m_repo_characterset = getRepoCharacterSetFromDB();
                    m_repo_characterset_fetched = true;
                }
            }
        }

        return m_repo_characterset;
    }

    private String getRepoCharacterSetFromDB()
    {
        Connection  connection = null;
        Statement stmt     = null;
        ResultSet rs        = null;

        String sqlstr       = "SELECT value FROM V$NLS_PARAMETERS " +
                              " WHERE parameter = 'NLS_CHARACTERSET'";

        String repoCS = null;

        try
        {
            connection = getConnectionService().getPrivateConnection();

            stmt = connection.createStatement();

            rs = stmt.executeQuery(sqlstr);

            if (rs.next())
            {
                repoCS = rs.getString(1);
            }
        }
        catch (Exception e)
        {
            s_log.error(e.getMessage());
            s_log.debug(e, e);
            throw new RuntimeException(e.getMessage());
        }
        finally
        {
            JDBCUtil.close(connection, stmt, rs);

            if (s_log.isInfoEnabled())
            {
                s_log.info("NLS_CHARACTERSET (fetched from DB) = " + repoCS);
            }
        }

        return repoCS;
    }

    private void processFailure(HttpServletRequest request,
                                    String status)
    {
        // The agent URL header is added to the log line when present, so failures can be matched
        // to agents.
        StringBuffer sb = new StringBuffer("OMSHandshake failed.");

        String emdURL = request.getHeader("X-ORCL-EMUR");
        if (emdURL != null)
        {
            sb.append("(AGENT URL = " + emdURL +")");
        }
        sb.append("(ERROR = " + status +")");

        s_log.error(sb.toString());

        // The body is read in 1024-byte chunks and thrown away until read returns end of stream.
        // An IOException ends draining early and is logged only at debug level.
        byte[] bytes = new byte[1024];

        // Drain the request body
        InputStream bis = null;
        try {
                bis = request.getInputStream();
                while(bis.read(bytes) > 0) {}
        }
        catch (IOException e) {
            s_log.debug(e, e);
        } finally {
            if (bis != null)
            {
                try {
                    bis.close();
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * The default form allows cached keys, so a cached key that matches avoids any repository
     * query.
     */
    public boolean handshake(final HttpServletRequest  request,
                             final HttpServletResponse response) throws IOException
    {
        return handshake(request, response, true);
    }

    /**
     * With allowCachedData false, the cached keys for the agent URL and lookup URL are dropped
     * before comparison, so they are reloaded from their source.
     */
    public boolean handshake(final HttpServletRequest  request,
                             final HttpServletResponse response, boolean allowCachedData) throws IOException
    {
        String    emdURL          = null;
        String    agRegVersion;
        String    emdVersion;
        String    agOMSVersion    = null;
        String    clientKey = null;
        String    lookupUrl = null;
        String    maxAgentCompatVer = null;
        String     agentTZ = null;

        try {
            // The three version values are request parameters, while the agent URL, key and lookup
            // URL are request headers.
            agRegVersion = request.getParameter("X-ORCL-EMCV");
            if (agRegVersion == null)
            {
                response.addHeader("X-ORCL-EMRS", "X-ORCL-EMCV MISSING");
                processFailure(request, "X-ORCL-EMCV MISSING");
                return false;
            }

            emdVersion = request.getParameter("X-ORCL-EMSV");
            if (emdVersion == null)
            {
                response.addHeader("X-ORCL-EMRS", "X-ORCL-EMSV MISSING");
                processFailure(request, "X-ORCL-EMSV MISSING");
                return false;
            }

            agOMSVersion = request.getParameter("X-ORCL-EMOV");
            if (agOMSVersion == null)
            {
                response.addHeader("X-ORCL-EMRS", "X-ORCL-EMOV MISSING");
                processFailure(request, "X-ORCL-EMOV MISSING");
                return false;
            }

            // Added before the URL and version checks, so every later failure response also
            // carries this server's version.
            response.addHeader("X-ORCL-EMSV", m_omsVer);

            emdURL = request.getHeader("X-ORCL-EMUR");
            if (emdURL == null)
            {
                response.addHeader("X-ORCL-EMRS", "X-ORCL-EMUR MISSING");
                processFailure(request, "X-ORCL-EMUR MISSING");
                return false;
            }

            // Rejects an agent whose X-ORCL-EMOV compares higher than this server's own version.
            if (agOMSVersion != null &&
                VersionUtil.compareVersions(agOMSVersion, m_omsVer) > 0)
            {
                response.addHeader("X-ORCL-EMRS", "UNSUPPORTED_VERSION");
                processFailure(request, "UNSUPPORTED_VERSION");
                return false;
            }

            // VERSION_UPDATE is sent only when X-ORCL-EMSV compares lower than this server's
            // version and X-ORCL-EMCV compares higher; both conditions must hold.
            if (emdVersion != null &&
                agRegVersion != null &&
                VersionUtil.compareVersions(emdVersion, m_omsVer) < 0 &&
                VersionUtil.compareVersions(agRegVersion, m_omsVer) > 0)
            {
                response.addHeader("X-ORCL-EMRS", "VERSION_UPDATE");
                processFailure(request, "VERSION_UPDATE");
                return false;
            }

            // Key steps: compare with the cached or loaded key; on a mismatch reload from the
            // source and compare again. If that still fails, the lookup URL is tried only when
            // X-ORCL-EMLU is present and no key at all was found for the agent URL.
            if (emdURL.startsWith("https"))
            {
                clientKey = request.getHeader("X-ORCL-EMAK");
                if (clientKey == null)
                {
                    response.addHeader("X-ORCL-EMRS", "X-ORCL-EMAK MISSING");
                    processFailure(request, "X-ORCL-EMAK MISSING");
                    return false;
                }

                if (!allowCachedData)
                {
                    removeAgentKeyFromCache(emdURL);
                }

                String oraKey = getServerKey(emdURL);
                if (oraKey == null ||
                    oraKey.compareTo(clientKey) != 0)
                {
                    oraKey = resolveKeyMismatch(emdURL);
                    if (oraKey == null ||
                        oraKey.compareTo(clientKey) != 0)
                    {
                        lookupUrl = request.getHeader("X-ORCL-EMLU");
                        // A non-null key that differs means the agent URL has a key of its own, so
                        // the lookup URL is not consulted and the result is KEY_MISMATCH.
                        if (lookupUrl == null || oraKey != null)
                        {
                            response.addHeader("X-ORCL-EMRS", "KEY_MISMATCH");
                            processFailure(request, "KEY_MISMATCH");
                            return false;
                        }

                        if (!allowCachedData)
                        {
                            removeAgentKeyFromCache(lookupUrl);
                        }

                        // A lookup URL that is not https makes getServerKey throw, which the catch
                        // below reports as INTERNAL_ERROR.
                        oraKey = getServerKey(lookupUrl);
                        if(oraKey == null ||
                           oraKey.compareTo(clientKey) != 0)
                        {
                            response.addHeader("X-ORCL-EMRS", "KEY_MISMATCH");
                            processFailure(request, "KEY_MISMATCH");
                            return false;
                        }

                        // The matching key is copied to the agent URL, in the repository and the
                        // cache, so later handshakes match directly. setAgentKey leaves an
                        // existing cached entry unchanged.
                        setAgentKey(emdURL, oraKey);
                    }
                }
            }

            // When MGMT_PARAMETERS has no maximum, the value is null and this check is skipped.
            maxAgentCompatVer = getMaxAgentCompatVer();
            if(agRegVersion != null &&
               maxAgentCompatVer != null &&
               VersionUtil.compareVersions(agRegVersion, maxAgentCompatVer) > 0)
            {
                response.addHeader("X-ORCL-EMRS", "UNSUPPORTED_VERSION");
                processFailure(request, "UNSUPPORTED_VERSION");
                return false;
            }

            agentTZ = request.getParameter("AGENT_TZ");
            if (agentTZ != null)
            {
                // Added before the time zone is validated, so an UNK_TZ failure still carries the
                // repository character set.
                response.addHeader("REPO_NLS_LANG", getRepoCharacterSet());

                // Time zone failures are reported in EM_PING_NOTIF_RESPONSE rather than
                // X-ORCL-EMRS.
                if(!validateAgentTZ(agentTZ))
                {
                    //Unknown Timezone Region
                    response.addHeader("EM_PING_NOTIF_RESPONSE", "UNK_TZ");
                    processFailure(request, "UNK_TZ");
                    return false;
                }

                // The cached region is tried first; on a mismatch it is reloaded without the
                // cache. Only a non-null stored region that still differs rejects the agent, so a
                // missing row or embedded mode lets any valid time zone through.
                String dbAgentTZ = getAgentTzrgn(emdURL, true);
                if(dbAgentTZ != null &&
                   dbAgentTZ.compareTo(agentTZ) != 0)
                {
                    dbAgentTZ = getAgentTzrgn(emdURL, false);
                    if(dbAgentTZ != null &&
                       dbAgentTZ.compareTo(agentTZ) != 0)
                    {
                        //Supplied Timezone does not match the one recorded for the agent
                        response.addHeader("EM_PING_NOTIF_RESPONSE", "UNK_TZ");
                        processFailure(request, "UNK_TZ");
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception, including the RuntimeExceptions thrown by the repository and
            // key-file helpers, ends here as INTERNAL_ERROR.
            response.addHeader("X-ORCL-EMRS", "INTERNAL_ERROR");
            processFailure(request, "INTERNAL_ERROR");
            return false;
        }

        // Reached only after every check passes, so getServerVersion reports only versions from
        // accepted handshakes.
        setServerVersion(emdURL, agRegVersion);

        if (s_log.isInfoEnabled())
            s_log.info("OMSHandshake.handshake successfull");

        return true;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
     * getConnectionService needs no throws clause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
