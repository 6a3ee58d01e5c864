package oracle.sysman.emSDK.svc.conn;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.jdbc.OracleConnection;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.jdk.VersionUtil;
import oracle.sysman.util.jdbc.ConnectionFactory;
import oracle.sysman.util.jdbc.ConnectionListener;
import oracle.sysman.util.jdbc.ConnectionWrapper;
import oracle.sysman.util.jdbc.DefaultConnectionListener;
import oracle.sysman.util.jdbc.EMConnection;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdbc.NoE2EConnectionListener;

import org.apache.log4j.Category;

/**
  * This class provides services for creating and managing connections.
  */
public class ConnectionService implements Service
{
  public static final int VRFY_SUCCESS = 0;
  public static final int VRFY_UNSUPPORTED_REPOS_VER = 1;
  public static final int VRFY_INVALID_REPOS_DETAILS = 2;
  public static final int VRFY_UNSUPPORTED_REPOS_MODE = 3;
  public static final String SESSIONID_DEL = "::";
  public static final String GRIDCONSOLE_MODE = "CENTRAL";
  public static final String DBCONSOLE_MODE = "SYSAUX";

  public static final String EMD_REP_CONN_PROPS =
    "oracle.sysman.eml.mntr.emdRepConnectionProperties";
  private static final String STATEMENT_CACHE_SIZE =
    "oracle.sysman.emRep.dbConn.statementCacheSize";
  private static final int DEFAULT_STATEMENT_CACHE_SIZE = 30;
  private static final String
    ENCRYPTION_CLIENT_PROPKEY = "oracle.net.encryption_client";
  private static final String ENCRYPTION_TYPES_CLIENT_PROPKEY =
    "oracle.net.encryption_types_client";
  private static final String CRYPTO_CHECKSUM_CLIENT_PROPKEY =
    "oracle.net.crypto_checksum_client";
  private static final String CRYPTO_CHECKSUM_TYPES_CLIENT_PROPKEY =
    "oracle.net.crypto_checksum_types_client";
  // default values for encryption of client (stronger algorithms listed first)
  private static final String DEFAULT_ENCRYPTION_CLIENT = "REQUESTED";
  private static final String DEFAULT_ENCRYPTION_TYPES_CLIENT =
    "( AES256, AES192, AES128, 3DES168, DES40C )";
  private static final String DEFAULT_CRYPTO_CHECKSUM_CLIENT = "REQUESTED";
  private static final String DEFAULT_CRYPTO_CHECKSUM_TYPES_CLIENT = "( SHA1, MD5 )";

  private static final String NLS_NUMERIC_CHARACTERS =  "NLS_NUMERIC_CHARACTERS";
  //NLS Format for "Number Group Separators".
  private static final String NLS_NUMERIC_CHARACTERS_DEFAULT =  ".,";
  /**
    * Construct and open a connection.
    *
    * @param url JDBC URL string.
    * @param user user name.
    * @param password password.
    * @exception SQLException if an error occurred in opening the connection.
    */
  public Connection createConnection(String url, String user,
      String password, String role)
      throws SQLException
  {
    return _getConnectionFactory().createConnection(url, user,
                                                    password, role);
  }

  /**
    * Construct and open a connection.
    *
    * @param url JDBC URL string.
    * @param user user name.
    * @param password password.
    * @exception SQLException if an error occurred in opening the connection.
    */
  public Connection createConnection(String url, String user,
      String password, String role, boolean isReadOnly)
      throws SQLException
  {
    return _getConnectionFactory().createConnection(url, user, password,
                                                    role, isReadOnly);
  }

  /**
    * Retrieves the database view connection
    *
    * @param request the current <code>HttpServletRequest</code> object
    * @return the database connection
    * @exception SQLException is thrown if cannot get the database connection
    */
  public Connection getViewConnection(HttpServletRequest request)
      throws SQLException {
    // Same per-request caching as getConnection, but from the view-only pool. The view user
    // credentials are loaded on first use of that pool.
    Connection conn =
       (Connection)request.getAttribute(_sVIEW_CONNECTION_ATTR_NAME);
    if (conn == null)
    {
      conn = _getFGAViewConnectionCache().getFGAViewConnection(
                                                  LoginUtil.getUserName(
                                                  request.getSession()),
                                                  m_viewUser, m_viewPwd);
      request.setAttribute(_sVIEW_CONNECTION_ATTR_NAME, conn);
    }
    return conn;
  }

  public Connection getConnection(HttpServletRequest request) throws SQLException
  {
    return (getConnection(request, request.getSession()));
  }

  /**
    * Retrieves the database connection
    *
    * @param request the current <code>HttpServletRequest</code> object
    * @return the database connection
    * @exception SQLException is thrown if cannot get the database connection
    */
  public Connection getConnection(
      ServletRequest request, HttpSession session) throws SQLException
  {
    // The connection is cached as a request attribute so repeated calls within one request share
    // one pooled connection; returnConnection must be called to release it.
    Connection conn =
      (Connection)request.getAttribute(_sCONNECTION_ATTR_NAME);
    if (conn == null)
    {
      // The user name is taken from the session
      conn = _getConnectionCache().getFGAConnection(LoginUtil.getUserName(
                                                    session), true);
      request.setAttribute(_sCONNECTION_ATTR_NAME, conn);
      // Set the e2e metrics
      if (request instanceof HttpServletRequest)
      {
        HttpServletRequest hsr = (HttpServletRequest)request;

        // End-to-end metrics: pool name, request path, OMS name and client id. returnConnection
        // resets them to "no change" before release.
        String[] metrics = new String[4];
        metrics[0] = "OEM.DefaultPool";
        metrics[1] = hsr.getPathInfo();
        metrics[2] = m_omsName;
        metrics[3] = LoginUtil.getClientId(hsr);
        ((EMConnection)conn).setE2EMetrics(metrics);
      }
      // In debug mode the DB session id is prefixed to the thread name as "sid::name", for example
      // "123::http-8080-1". _stripSessionID removes it on return, so every prefix added here must
      // be paired with returnConnection.
      if (s_log.isDebugEnabled())
      {
        String sessionID = getSessionID(conn);
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(sessionID + SESSIONID_DEL + name);
        s_log.debug("DB session id is " + sessionID);
      }
    }

    // Set the row prefetch size on every call.
    // This is 'default' connection
    ((OracleConnection)conn).setDefaultRowPrefetch(m_fetchSizeOfUIConns);

    return (conn);
  }

  /**
   * Returns "Unknown" if the query fails; the failure is logged and not thrown, so debug logging
   * never breaks the request.
   */
  private String getSessionID(Connection connect)
  {
    String id = "Unknown";
    String sqlString = "select sid from v$mystat where rownum < 2" ;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = connect.prepareStatement(sqlString);
      rs = stmt.executeQuery();
      rs.next();
      id = String.valueOf(rs.getInt(1));
    }
    catch (SQLException sqle)
    {
      s_log.error("Fail to retrieve session id. Error is " + sqle.getMessage());
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
    return id;
  }

  /**
   * Returns {version, component_mode} of the CORE row in mgmt_versions. Opens and closes its own
   * private connection, so it does not depend on any request connection.
   */
  private String[] getRepositoryVersionAndMode()
      throws SQLException, RepositoryVerificationException
  {
    Connection connect = null;
    String sqlString =
      "select version, component_mode from mgmt_versions where " +
      "component_name='CORE'";
    PreparedStatement stmt = null;
    ResultSet rs = null;
    String result[] = new String[2];
    try
    {
      // Use a private connection for the check
      connect = getPrivateConnection();
      stmt = connect.prepareStatement(sqlString);
      rs = stmt.executeQuery();
      // If no CORE row exists, next() returns false and the getString calls throw SQLException,
      // which the verification reports as invalid repository details.
      rs.next();
      result[0] = rs.getString(1);
      result[1] = rs.getString(2);
    }
    finally
    {
      JDBCUtil.close(connect, stmt, rs);
    }
    return result;
  }

  /**
    * Verify that the currently-used repository connection is valid.
    * The default implementation verifies that the connection can be
    * established, that the repository version is equivalent to
    * the OMS version, and that the repository mode matches the OMS mode.
    * @throws RepositoryVerificationException
    * @return the operation result as one of the enum values
    */
  public int verifyRepositoryEx() throws RepositoryVerificationException
  {
    // Either a return of VRFY_SUCCESS or a RepositoryVerificationException carrying one of the
    // VRFY_ codes; a SQLException during the check is reported as VRFY_INVALID_REPOS_DETAILS.
    int result = VRFY_SUCCESS;
    final String omsVersion =
      VersionUtil.getVersion("oracle.sysman.eml.app");
    try {
      String[] rv = getRepositoryVersionAndMode();
      // Make sure the OMS and Repository versions are equivalent.
      if (VersionUtil.compareVersions(rv[0], omsVersion) != 0)
      {
        s_log.error("OMS version " + omsVersion + " is not compatible " +
          "with repository version " + rv[0]);
        throw new RepositoryVerificationException(VRFY_UNSUPPORTED_REPOS_VER,
                                                  rv[0]);
      }
      else {
        // The mode matches only in two pairings: embedded DB console mode with repository mode
        // SYSAUX, or enterprise mode with CENTRAL. Any other combination, including a null mode,
        // fails.
        int lMatch = 0;
        if ((EMServletUtil.isEmbeddedDBConsoleMode(m_servletContext) &&
            DBCONSOLE_MODE.equals(rv[1])) ||
            (EMServletUtil.isEnterpriseMode(m_servletContext) &&
             GRIDCONSOLE_MODE.equals(rv[1])))
          lMatch = 1;
        if (lMatch == 0) {
          s_log.error("OMS mode is not match with repository " + rv[1]);
          throw new RepositoryVerificationException(VRFY_UNSUPPORTED_REPOS_MODE,
                                                    rv[1]);
        }
        else
        {
          result = VRFY_SUCCESS;  // OMS and Repository have the same version and mode
        }
      }
    }
    catch (SQLException se)
    {
      s_log.error("Invalid Connection Pool. ERROR = " + se.getMessage());
      throw new RepositoryVerificationException(VRFY_INVALID_REPOS_DETAILS,
                                                se.getMessage());
    }
    return result;
  }

  /**
    * Same function, but returns error code.
    */
  public int verifyRepository()
  {
    int result = VRFY_SUCCESS;
    try {
      result = verifyRepositoryEx();
    }
    catch (RepositoryVerificationException e) {
      // The exception's error code becomes the return value, so this returns 0 on success and one
      // of the VRFY_ codes otherwise.
      result = e.getErrorCode();
    }
    return result;
  }

  /**
    * Blocks until the connection pool to the repository is valid.
    *
    * @return the last observed value of running verifyRepository()
    */
  public int blockUntilValid()
  {
    // Assume that the connection is good, until proven otherwise.
    int status = 0;

    // Make sure concurrent callers are properly sync'ed here.
    synchronized (m_checkValidSync)
    {
      int lToLog = 0;
      // If the connection hasn't been validated yet, verify it now.
      if (!m_isValid)
      {
        // The wait doubles after each failed check: 1, 2, 4 ... 256 seconds. Once pause reaches
        // 256000 ms it stays there, so retries settle at about four minutes apart.
        int pause = 1000;   // wake-up every second at first
        do
        {
          // Inner-loop. make calls to verifyRepository()
          // until we establish a connection.

          if ((status = verifyRepository()) != 0)
          {
            if (s_log.isDebugEnabled())
            {
              s_log.debug("Connection pool is not valid. status ="+status);
            }
            // Log the error only once
            if (lToLog == 0)
            {
              lToLog = 1;
              s_log.error("Connection pool is not valid. status ="+status);
              if (status == ConnectionService.VRFY_UNSUPPORTED_REPOS_VER)
              {
                s_log.error("  OMS version is not compatible with " +
                            "repository version.");
              }
              else if (status == ConnectionService.VRFY_INVALID_REPOS_DETAILS)
              {
                s_log.error("  Repository connection details " +
                            "are invalid.");
              }
            }

            // Sleep for the next iteration. We want to
            // sleep longer and longer each time.
            try {
              // An interrupted sleep is swallowed, so interruption does not end the wait; the loop
              // only exits once the repository verifies.
              Thread.sleep(pause);
            }
            catch (Exception e)
            {
            }
            // Limit the sleep time to about 256 seconds.
            if (pause < 256000)
              pause = pause *2;
          }
        }
        while (status != 0);
        // Set only after a verification returns 0. Callers already past this point return 0 at
        // once without querying the repository again.
        m_isValid = true;
      }
    }
    return status;
  }

  /**
   * Close the connection that was obtained with a call to any of the
   * <code>getConnection</code>, <code>getViewConnection</code> methods.
   *
   * @param request the current <code>HttpServletRequest</code> object
   */
  public static void returnConnection(HttpServletRequest request)
  {
    // Close (release) the connections
    FGAConnection conn = (FGAConnection)
      request.getAttribute(_sCONNECTION_ATTR_NAME);
    if (conn != null)
    {
      // Set all metrics to "no change"
      ((EMConnection)conn).setE2EMetrics(new
        String[] {EMConnection.E2E_METRIC_NOCHANGE, "",
                  EMConnection.E2E_METRIC_NOCHANGE, ""});
      try
      {
        conn.fgaClose();
      }
      catch (SQLException e)
      {
        // ignore
      }
    }
    request.removeAttribute(_sCONNECTION_ATTR_NAME);

    if (s_log.isDebugEnabled())
    {
      s_log.debug("Return database connection to pool");
      // Must run after the connection is released. It relies on the "::" delimiter added in
      // getConnection and leaves the thread name unchanged if none is present.
      _stripSessionID();
    }

    FGAConnection vConn = (FGAConnection)request.getAttribute(
                              _sVIEW_CONNECTION_ATTR_NAME);
    try
    {
      // The view connection is closed only if still open; a connection already closed is just
      // dropped from the request.
      if (vConn != null && !vConn.isClosed())
        vConn.fgaClose();
    }
    catch (SQLException e)
    {
      // ignore
    }
    request.removeAttribute(_sVIEW_CONNECTION_ATTR_NAME);
    if (s_log.isDebugEnabled())
      s_log.debug("Return database view connection to pool");
  }

  private static void _stripSessionID()
  {
    String name = Thread.currentThread().getName();
    // Strips only up to the first "::", so a thread name that already contained "::" before the
    // prefix was added keeps its later part.
    int offset = name.indexOf(SESSIONID_DEL);
    if (offset != -1)
    {
      String substr = name.substring(offset + SESSIONID_DEL.length());
      Thread.currentThread().setName(substr);
    }
  }

  /**
    * Get a private connection from the default pool.
    * <p>
    *
    * Any connection obtained by this method *must* be closed (not released) when it is no longer needed.
    *
    * @return a new EMConnection
    * @see EMConnection
    **/
  public Connection getPrivateConnection() throws SQLException
  {
    // Private connections are obtained with the configured repository user, not the request user,
    // and passing false keeps them out of the request-scoped FGA handling used by getConnection.
    return _getConnectionCache().getFGAConnection(m_username, false);
  }

  /**
    * Get a private connection from the CacheModeWaitPool.
   */
  public Connection getPrivateConnectionWait() throws SQLException
  {
    return _getConnectionCacheModeWait().getFGAConnection(m_username, false);
  }

  /**
    * Get a private connection from the CacheModeWaitPool.
    * This connection gets the user specified by the user param
    */
  public Connection getPrivateConnectionWait(String user) throws SQLException
  {
    return _getConnectionCacheModeWait().getFGAConnection(user, false);
  }

  /**
   * Get a private connection from the CacheModeWaitnPool.
    */
  public Connection getPrivateConnectionWaitn() throws SQLException
  {
    return _getConnectionCacheModeWaitn().getFGAConnection(m_username, false);
  }


  /**
    * Get a private connection from the bounded pool.
   */
  public Connection getPrivateConnectionNoWait() throws SQLException
  {
    return _getBoundedConnectionCache().getFGAConnection(m_username, false);
  }

  /**
    * Get a connection from the system pool.
    *
    * Any connection obtained by this method *must* be closed (not released) when
    * it is no longer needed.
    *
    * @return a new EMConnection
    * @see EMConnection
    **/
  public Connection getSystemConnection() throws SQLException
  {
    FGAConnectionCache cache = _getSystemConnectionCache();
    long t = 0l;
    if (s_log.isDebugEnabled())
    {
      t = System.currentTimeMillis();
      s_log.debug("Before get connection from system pool");
    }
    FGAConnection conn = cache.getFGAConnection(m_username, false);
    if (s_log.isDebugEnabled())
    {
      s_log.debug("Time to get connection from system pool: "+
                  ((System.currentTimeMillis()) - t));
    }
    return conn;
  }

  /**
    * Get a private connection from the default pool for the request's user.
    *
    * Any connection obtained by this method *must* be closed (not released) when
    * it is no longer needed.
    *
    * @param request the HttpServletRequest
    * @return a new EMConnection
    * @exception SQLException is thrown if an error occurs when getting the
    *                         connection
    **/
  public Connection getPrivateConnection(HttpServletRequest request) throws SQLException
  {
    return _getConnectionCache().getFGAConnection(LoginUtil.getUserName(request), false);
  }

  /**
   * Validates credentials for a user name
   *
   * @param userName the user name
   * @param password the password
   * @param role the role; "normal" is treated as no role
   */
  public void validateCredential(String userName, String password, String role)
      throws SQLException
  {
    Connection conn = null;
    try {
      // The "normal" role is passed as no role.
      if (role != null && role.equalsIgnoreCase("normal"))
        role = null;
      conn = createConnection(_getRepositoryService(),
                              userName, password, role, false);
    }
    finally {
      JDBCUtil.close(conn);
    }
  }

  public void validateCredential(String userName, String password)
      throws SQLException
  {
      validateCredential(userName, password, null);
  }

  /**
    * Initializes this service.
    *
    * @param context
    */
  public void init(ServletContext context) throws Exception
  {
    m_servletContext = context;
    String server = "";
    String port = "";
    String sid = "";
    ConfigManager configManager = ConfigManager.getInstance(context);

    m_connectDescriptor =
         configManager.getProperty("oracle.sysman.eml.mntr.emdRepConnectDescriptor");
    // An explicit connect descriptor wins. Only when it is absent or empty is one built from
    // server, port and SID, for example host db1, port 1521, SID emrep gives
    // (DESCRIPTION=(ADDRESS_LIST=(ADDRESS=(PROTOCOL=TCP)(HOST=db1)(PORT=1521)))(CONNECT_DATA=(SID=emrep))).
    if(m_connectDescriptor == null || m_connectDescriptor.length() < 1)
    {
        server = configManager.getProperty("oracle.sysman.eml.mntr.emdRepServer");
        port = configManager.getProperty("oracle.sysman.eml.mntr.emdRepPort");
        sid = configManager.getProperty("oracle.sysman.eml.mntr.emdRepSID");
        m_connectDescriptor = MessageFormat.format(_sCONNECTDESC_FORMAT, server, port, sid);
    }
    m_username = configManager.getProperty("oracle.sysman.eml.mntr.emdRepUser");
    m_password = configManager.getProperty("oracle.sysman.eml.mntr.emdRepPwd");
    m_omsName = configManager.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerName");
    // Each getIntProperty call keeps the current field value as its default and applies the given
    // lower bound; pool sizes are at least 1, and timeouts and wake-up intervals at least 60
    // seconds.
    Integer minVal = new Integer(1);

    m_noOfConns =
      configManager.getIntProperty("oracle.sysman.emRep.dbConn.numConnForUILoad", m_noOfConns, minVal, null);
    // Number of rows prefetched for UI connections
    m_fetchSizeOfUIConns =
      configManager.getIntProperty("oracle.sysman.emRep.dbConn.fetchSizeForUIConns",
                                   m_fetchSizeOfUIConns, new Integer(10), null);

    // The data-load pool defaults to the UI pool size just read, not its own field default, so
    // raising numConnForUILoad also raises this unless maxConnForDataLoad is set.
    m_boundedNumConns =
      configManager.getIntProperty("oracle.sysman.emRep.dbConn.maxConnForDataLoad", m_noOfConns, minVal,
                                   null);
    m_jobWorkersNumConns = configManager.getIntProperty("oracle.sysman.emRep.dbConn.maxConnForJobWorkers",
                                                        m_jobWorkersNumConns, minVal, null);
    m_numNotificationConns = configManager.getIntProperty("oracle.sysman.emRep.dbConn.maxConnForNotifications",
                                                          m_numNotificationConns, minVal, null);

    Integer minTimeout = new Integer(60); //at least 60 secs.
    Integer minWakeupInterval = new Integer(60); //at least 60 secs.
    m_sysInactivityTimeout = configManager.getIntProperty("oracle.sysman.emRep.dbConn.sysInactiveTimeout",
                                                           m_sysInactivityTimeout, minTimeout, null);
    m_sysWakeUpInterval = configManager.getIntProperty("oracle.sysman.emRep.dbConn.sysWakeupInterval",
                                                        m_sysWakeUpInterval, minWakeupInterval, null);

    m_defaultInactivityTimeout = configManager.getIntProperty("oracle.sysman.emRep.dbConn.defaultInactiveTimeout",
                                                               m_defaultInactivityTimeout, minTimeout, null);
    m_defaultWakeUpInterval = configManager.getIntProperty("oracle.sysman.emRep.dbConn.defaultWakeupInterval",
                                                            m_defaultWakeUpInterval, minWakeupInterval, null);

    m_boundedInactivityTimeout = configManager.getIntProperty("oracle.sysman.emRep.dbConn.boundedInactiveTimeout",
                                                               m_boundedInactivityTimeout, minTimeout, null);
    m_boundedWakeUpInterval = configManager.getIntProperty("oracle.sysman.emRep.dbConn.boundedWakeupInterval",
                                                            m_boundedWakeUpInterval, minWakeupInterval, null);

    m_jobWorkerInactivityTimeout = configManager.getIntProperty("oracle.sysman.emRep.dbConn.jobWorkerInactiveTimeout",
                                                            m_jobWorkerInactivityTimeout, minTimeout, null);
    m_jobWorkerWakeUpInterval = configManager.getIntProperty("oracle.sysman.emRep.dbConn.jobWorkerWakeupInterval",
                                                          m_jobWorkerWakeUpInterval, minWakeupInterval, null);

    m_notifyInactivityTimeout = configManager.getIntProperty("oracle.sysman.emRep.dbConn.notifyWorkerInactiveTimeout",
                                                            m_notifyInactivityTimeout, minTimeout, null);
    m_notifyWakeUpInterval = configManager.getIntProperty("oracle.sysman.emRep.dbConn.notifyWorkerWakeupInterval",
                                                          m_notifyWakeUpInterval, minWakeupInterval, null);

    m_minSystemConns = configManager.getIntProperty("oracle.sysman.emRep.dbConn.sysMinConnection",
                                                    m_minSystemConns, minVal, null);

    // Negative values are treated as 0
    m_stmtCacheSize =
      Math.max(0, configManager.getIntProperty(STATEMENT_CACHE_SIZE, DEFAULT_STATEMENT_CACHE_SIZE));

    // Encryption properties
    m_connectionProps = new Properties();
    m_encryptionEnabled = configManager.getBooleanProperty(
                    "oracle.sysman.emRep.dbConn.enableEncryption",
                    Boolean.FALSE);

    // Encryption properties are added only when enabled; otherwise m_connectionProps stays empty
    // and every pool connects with driver defaults. Each key can be overridden individually in the
    // configuration.
    if (m_encryptionEnabled)
    {
      m_connectionProps.put(ENCRYPTION_CLIENT_PROPKEY,
          configManager.getProperty(ENCRYPTION_CLIENT_PROPKEY,
          DEFAULT_ENCRYPTION_CLIENT));
      m_connectionProps.put(ENCRYPTION_TYPES_CLIENT_PROPKEY,
          configManager.getProperty( ENCRYPTION_TYPES_CLIENT_PROPKEY,
          DEFAULT_ENCRYPTION_TYPES_CLIENT));
      m_connectionProps.put( CRYPTO_CHECKSUM_CLIENT_PROPKEY,
          configManager.getProperty(CRYPTO_CHECKSUM_CLIENT_PROPKEY,
          DEFAULT_CRYPTO_CHECKSUM_CLIENT));
      m_connectionProps.put(CRYPTO_CHECKSUM_TYPES_CLIENT_PROPKEY,
          configManager.getProperty(
          CRYPTO_CHECKSUM_TYPES_CLIENT_PROPKEY,
          DEFAULT_CRYPTO_CHECKSUM_TYPES_CLIENT));
    }

    if (s_log.isInfoEnabled())
    {
      s_log.info("Properties being used:");
      s_log.info("Repository Connect Descriptor = " + m_connectDescriptor);
      s_log.info("Connections for UI Load = " + m_noOfConns);
      s_log.info("Connections for Data Load = " + m_boundedNumConns);
      s_log.info("Connections for Job workers = " + m_jobWorkersNumConns);
      s_log.info("Connections for Notifications = " + m_numNotificationConns);
      s_log.info("Statement Cache Size = " + m_stmtCacheSize);
      s_log.info("Encryption enabled = " + m_encryptionEnabled.booleanValue());
      s_log.info("Connection properties being used:");
      Enumeration propNames = m_connectionProps.propertyNames();
      while (propNames.hasMoreElements())
      {
        String propName = (String)propNames.nextElement();
        s_log.info("  prop Name = " + propName + "  value = " +
        m_connectionProps.getProperty(propName));
      }
    }

    context.setAttribute("oracle.sysman.eml.mntr.emdRepConnectDescriptor",
                         m_connectDescriptor);
    context.setAttribute("oracle.sysman.eml.mntr.emdRepUser", m_username);

    context.setAttribute("oracle.sysman.emRep.dbConn.numConnForUILoad", Integer.toString(m_noOfConns));
    context.setAttribute("oracle.sysman.emRep.dbConn.maxConnForDataLoad", Integer.toString(m_boundedNumConns));
    context.setAttribute("oracle.sysman.emRep.dbConn.maxConnForJobWorkers",
                         Integer.toString(m_jobWorkersNumConns));
    context.setAttribute("oracle.sysman.eml.mntr.emdRepPwd", m_password);

    // put new connection properties in servlet context

    context.setAttribute(EMD_REP_CONN_PROPS, m_connectionProps);
    /* Set Session Parameters for Connection
     *  format      :  oracle.sysman.eml.mntr.emdRepParam.<<name of
     *  the parameter>>
     */
    Enumeration propertyNames = configManager.getPropertyNames();
    while(propertyNames.hasMoreElements())
    {
      String propName = (String)propertyNames.nextElement();
      // Any property named oracle.sysman.eml.mntr.emdRepParam.X becomes session parameter X, for
      // example emdRepParam.NLS_SORT=BINARY sets NLS_SORT.
      if (propName.startsWith(_sSESSION_PARAM_PROPERTY))
      {
        String paramName = propName.substring(_sSESSION_PARAM_PROPERTY.length(), propName.length());
        String  paramValue = configManager.getProperty(propName);
        ConnectionWrapper.addSessionParameter(paramName, paramValue);

        s_log.info("Setting session parameter name -" + paramName + "- value" + " -" +
                    paramValue + "-");
      }
    }

    // Add the default NLS Format for "Number Group Separators"
    ConnectionWrapper.addSessionParameter(NLS_NUMERIC_CHARACTERS, NLS_NUMERIC_CHARACTERS_DEFAULT);
    s_log.info("Setting session parameter name -" + NLS_NUMERIC_CHARACTERS + "- value" + " -" +
        NLS_NUMERIC_CHARACTERS_DEFAULT  + "-");
  }

  /**
    * Cleans up this service.
    */
  public void destroy()
  {
    // Check for leaked connections at destroy time
    if (m_connCache != null)
    {
      m_connCache.checkLeakedConnections();
      m_connCache = null;
    }
    if (m_boundedConnCache != null)
    {
      m_boundedConnCache.checkLeakedConnections();
      m_boundedConnCache = null;
    }
    if (m_sysConnCache != null)
    {
      m_sysConnCache.checkLeakedConnections();
      m_sysConnCache = null;
    }

    if (m_connCacheModeWait != null)
    {
      m_connCacheModeWait.checkLeakedConnections();
      m_connCacheModeWait = null;
    }

    if (m_connCacheModeWaitn != null)
    {
      m_connCacheModeWaitn.checkLeakedConnections();
      m_connCacheModeWaitn = null;
    }

    if (m_FGAViewConnCache != null)
    {
      m_FGAViewConnCache.checkLeakedConnections();
      m_FGAViewConnCache = null;
    }
  }

  /**
    * Initialize this connection service.
    *
    * @param user repository user name.
    * @param password repository password.
    * @param host repository host.
    * @param port repository port.
    * @param SID repository SID.
    * @param numConn number of connections for UI load.
    * @param componentName component name.
    * @exception Exception if an error occurs while making a connection
    */
  public void initialize(String user, String password, String host, int port,
      String SID, int numConn, String componentName)
      throws Exception
  {
     initialize(user, password, host, port, SID, numConn, componentName, null);
  }

  /**
    * Initialize this connection service.
    *
    * @param user repository user name.
    * @param password repository password.
    * @param host repository host.
    * @param port repository port.
    * @param SID repository SID.
    * @param numConn number of connections for UI load.
    * @param componentName component name.
    * @param omsName OMS name.
    * @exception Exception if an error occurs while making a connection
    */
  public void initialize(String user, String password, String host, int port,
      String SID, int numConn, String componentName, String omsName)
      throws Exception
  {
    m_username = user;
    m_password = password;
    m_noOfConns = numConn;
    // Unlike init, this builds a host:port:SID descriptor, for example "db1:1521:emrep", rather
    // than a TNS description.
    m_connectDescriptor = new StringBuffer().append(host).append(":").append(
             Integer.toString(port)).append(":").append(SID).toString();
    m_componentName = componentName;
    m_omsName = omsName;
  }

  /**
   * These getters are not synchronized; concurrent first calls can each create a pool and one
   * reference overwrites the other.
   */
  private FGAConnectionCache _getFGAViewConnectionCache() throws SQLException
  {
    // On first use the view user name and password are read through mgmt_view_priv using a private
    // connection, then a view pool is built with those credentials and a size of 1.
    if (m_FGAViewConnCache == null)
    {
      Connection conn = null;
      CallableStatement stmt = null;
      try
      {
        String sqlStmt = "begin mgmt_view_priv.get_view_user_creds(?, ?); end;";
        conn = getPrivateConnection();
        stmt = conn.prepareCall(sqlStmt);
        stmt.registerOutParameter(1, Types.VARCHAR);
        stmt.registerOutParameter(2, Types.VARCHAR);
        stmt.execute();
        m_viewUser = stmt.getString(1);
        m_viewPwd = stmt.getString(2);
      }
      finally
      {
        // The lookup connection is closed in all cases. If the call fails, no pool is created, so
        // the next call tries again.
        JDBCUtil.close(conn, stmt);
      }

      m_FGAViewConnCache = new FGAConnectionCache(_getRepositoryService(),
                                                  m_viewUser,
                                                  m_viewPwd,
                                                  m_connectionProps,
                                                  1,
                                                  new DefaultConnectionListener("FGAViewPool", m_omsName));
      m_FGAViewConnCache.setName("FGAViewPool");
    }
    return m_FGAViewConnCache;
  }

  private FGAConnectionCache _getBoundedConnectionCache() throws SQLException
  {
    if (m_boundedConnCache == null)
    {
      m_boundedConnCache = new FGAConnectionCache(_getRepositoryService(),
                                                  m_username,
                                                  m_password,
                                                  m_connectionProps,
                                                  m_boundedNumConns,
                                                  new DefaultConnectionListener("BoundedPool", m_omsName));
      m_boundedConnCache.setName("BoundedPool");

      m_boundedConnCache.setCacheScheme(3);

      // The minimum connection count is applied only outside embedded DB console mode.
      if (!EMServletUtil.isEmbeddedDBConsoleMode(m_servletContext))
      {
        m_boundedConnCache.setMinLimit(m_minBoundedConns);
      }
      m_boundedConnCache.setStmtCache(m_stmtCacheSize);
      // properties for thread wakeup time and inactivity timeout
      // period to determine the closing of inactive connections.
      m_boundedConnCache.setThreadWakeUpInterval(m_boundedWakeUpInterval);
      m_boundedConnCache.setCacheInactivityTimeout(m_boundedInactivityTimeout);
      if (s_log.isDebugEnabled())
      {
        s_log.debug("Bounded cache has inactivity timeout "+
                      m_boundedInactivityTimeout +" and the cache thread wakeup intercal is "+
                      m_boundedWakeUpInterval);
      }
    }

    return m_boundedConnCache;
  }

  private FGAConnectionCache _getSystemConnectionCache() throws SQLException
  {
   if (m_sysConnCache == null)
    {
      // Grid control gets one connection more than the minimum
      if (EMServletUtil.isEmbeddedDBConsoleMode(m_servletContext))
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Create system pool for dbconsole");
        }
        m_sysConnCache = new FGAConnectionCache(_getRepositoryService(),
                                                m_username,
                                                m_password,
                                                m_connectionProps,
                                                m_minSystemConns,
                                                new DefaultConnectionListener("SystemPool", m_omsName));
        m_sysConnCache.setCacheScheme(2);
      }
      else
      {
        if (s_log.isDebugEnabled())
        {
          s_log.debug("Create system pool for grid control");
        }
        m_sysConnCache = new FGAConnectionCache(_getRepositoryService(),
                                                m_username,
                                                m_password,
                                                m_connectionProps,
                                               (m_minSystemConns+ 1),
                                                new DefaultConnectionListener("SystemPool", m_omsName));

        m_sysConnCache.setCacheScheme(1);
      }
      m_sysConnCache.setName("SystemPool");
      m_sysConnCache.setMinLimit(m_minSystemConns);
      m_sysConnCache.setStmtCache(m_stmtCacheSize);
    }
    return m_sysConnCache;
  }

  // pool for job workers
  private FGAConnectionCache _getConnectionCacheModeWait() throws SQLException
  {
    if (m_connCacheModeWait == null)
    {
      m_connCacheModeWait = new FGAConnectionCache(_getRepositoryService(),
                                                   m_username,
                                                   m_password,
                                                   m_connectionProps,
                                                   m_jobWorkersNumConns,
                                                   new DefaultConnectionListener("CacheModeWaitPool", m_omsName));
      m_connCacheModeWait.setName("CacheModeWaitPool");
      m_connCacheModeWait.setCacheScheme(2);
      m_connCacheModeWait.setStmtCache(m_stmtCacheSize);
      m_connCacheModeWait.setThreadWakeUpInterval(m_jobWorkerWakeUpInterval);
      m_connCacheModeWait.setCacheInactivityTimeout(m_jobWorkerInactivityTimeout);

      if (s_log.isDebugEnabled())
      {
        s_log.debug("CacheModeWaitPool has inactivity timeout " + m_jobWorkerInactivityTimeout+
         " and the cache thread wakeup intercal is " + m_jobWorkerWakeUpInterval);
      }
    }

    return m_connCacheModeWait;
  }

  // pool for notifications
  private FGAConnectionCache _getConnectionCacheModeWaitn() throws SQLException
  {
    if (m_connCacheModeWaitn == null)
    {
      m_connCacheModeWaitn = new FGAConnectionCache(_getRepositoryService(),
                                                    m_username,
                                                    m_password,
                                                    m_connectionProps,
                                                    m_numNotificationConns,
                                                    new DefaultConnectionListener("CacheModeWaitnPool", m_omsName));
      m_connCacheModeWaitn.setName("CacheModeWaitnPool");

      m_connCacheModeWaitn.setCacheScheme(2);
      m_connCacheModeWaitn.setStmtCache(m_stmtCacheSize);
      m_connCacheModeWaitn.setThreadWakeUpInterval(m_notifyWakeUpInterval);
      m_connCacheModeWaitn.setCacheInactivityTimeout(m_notifyInactivityTimeout);

      if (s_log.isDebugEnabled())
      {
        s_log.debug("CacheModeWaitnPool has inactivity timeout " + m_notifyInactivityTimeout +
                    " and the cache thread wakeup intercal is " + m_notifyWakeUpInterval);
      }

    }

    return m_connCacheModeWaitn;
  }

  private FGAConnectionCache _getConnectionCache() throws SQLException
  {
    if (m_connCache == null)
    {
      m_connCache = new FGAConnectionCache(_getRepositoryService(),
                                           m_username,
                                           m_password,
                                           m_connectionProps,
                                           m_noOfConns,
                                           new NoE2EConnectionListener());
      m_connCache.setName("DefaultPool");
      m_connCache.setCacheScheme(1);
      m_connCache.setStmtCache(m_stmtCacheSize);
      // properties for thread wakeup time and inactivity timeout
      // period to determine the closing of inactive connections.
      m_connCache.setThreadWakeUpInterval(m_defaultWakeUpInterval);
      m_connCache.setCacheInactivityTimeout(m_defaultInactivityTimeout);

      if (s_log.isDebugEnabled())
      {
        s_log.debug("Default cache has inactivity timeout " + m_defaultInactivityTimeout+
        		 " and the cache thread wakeup intercal is " + m_defaultWakeUpInterval);
	  }

    }

    return m_connCache;
  }

  private ConnectionFactory _getConnectionFactory() throws SQLException
  {
    if (m_connFactory == null)
    {
      m_connFactory = new ConnectionFactory(_getDefaultConnectionListener());
    }
    return m_connFactory;
  }

  private ConnectionListener _getDefaultConnectionListener()
    throws SQLException
  {
    if (m_connListener == null)
    {
      m_connListener = new
        DefaultConnectionListener(m_componentName, m_omsName);
    }
    return m_connListener;
  }

  private String _getRepositoryService()
  {
    return m_connectDescriptor;
  }

  // Constants
  private static final String _sCONNECTION_ATTR_NAME =
    "oracle.sysman.eml.ConnectionService.connection";
  private static final String _sVIEW_CONNECTION_ATTR_NAME =
    "oracle.sysman.eml.ConnectionService.viewConnection";
  private static final String _sDEFAULT_COMPONENT = "Console";

  private static final String _sSESSION_PARAM_PROPERTY =
    "oracle.sysman.eml.mntr.emdRepParam.";
  private static final String _sCONNECTDESC_FORMAT =
    "(DESCRIPTION=" +
    "(ADDRESS_LIST=" +
    "(ADDRESS=" +
    "(PROTOCOL=TCP)(HOST={0})(PORT={1}))" +
    ")" +
    "(CONNECT_DATA=(SID={2})))";

 // member fields
  private ServletContext m_servletContext      = null;
  private FGAConnectionCache m_connCache       = null;
  private FGAConnectionCache m_boundedConnCache = null;
  private FGAConnectionCache m_sysConnCache    = null;
  private FGAConnectionCache m_connCacheModeWait    = null;
  private FGAConnectionCache m_connCacheModeWaitn   = null;
  private FGAConnectionCache m_FGAViewConnCache = null;
  private ConnectionFactory m_connFactory      = null;
  private ConnectionListener m_connListener    = null;
  private String m_username;
  private String m_password;
  private String m_viewUser;  /* User name of the view-only DB user */
  private String m_viewPwd;   /* Password of the View Only DB user */
  private String m_connectDescriptor;
  private Boolean  m_encryptionEnabled;
  private Properties m_connectionProps = new Properties(); // crypto props
  private int m_noOfConns                      = 25;
  private int m_boundedNumConns                = 25;
  private int m_jobWorkersNumConns             = 25;
  private int m_numNotificationConns           = 25;
  private int m_fetchSizeOfUIConns             = 100;
  private int m_minSystemConns                 = 3;

  private int m_minBoundedConns                = 2;

  // timeout parameters for cache thread wakeup and cache inactivity timeout

  private static final int DEFAULT_CACHE_THREAD_WAKEUP_INTERVAL = 300;
  /**
   * Defaults apply to all five pools unless overridden in init: wake-up every 300 seconds,
   * inactivity timeout 290 seconds.
   */
  private static final int DEFAULT_CACHE_INACTIVITY_TIMEOUT     = 290;
  private static final int MIN_CACHE_THREAD_WAKEUP_INTERVAL     = 60;
  private static final int MIN_CACHE_INACTIVITY_TIMEOUT         = 60;

  private int m_sysWakeUpInterval           = DEFAULT_CACHE_THREAD_WAKEUP_INTERVAL;
  private int m_sysInactivityTimeout        = DEFAULT_CACHE_INACTIVITY_TIMEOUT;

  private int m_defaultWakeUpInterval       = DEFAULT_CACHE_THREAD_WAKEUP_INTERVAL;
  private int m_defaultInactivityTimeout    = DEFAULT_CACHE_INACTIVITY_TIMEOUT;

  private int m_boundedWakeUpInterval       = DEFAULT_CACHE_THREAD_WAKEUP_INTERVAL;
  private int m_boundedInactivityTimeout    = DEFAULT_CACHE_INACTIVITY_TIMEOUT;

  private int m_jobWorkerWakeUpInterval     = DEFAULT_CACHE_THREAD_WAKEUP_INTERVAL;
  private int m_jobWorkerInactivityTimeout  = DEFAULT_CACHE_INACTIVITY_TIMEOUT;

  private int m_notifyWakeUpInterval        = DEFAULT_CACHE_THREAD_WAKEUP_INTERVAL;
  private int m_notifyInactivityTimeout     = DEFAULT_CACHE_INACTIVITY_TIMEOUT;

  /**
   * Guarded by m_checkValidSync and set only by blockUntilValid.
   */
  private boolean m_isValid                    = false;
  private Object m_checkValidSync              = new Object();
  private int m_stmtCacheSize                  = DEFAULT_STATEMENT_CACHE_SIZE;
  private String m_componentName               = _sDEFAULT_COMPONENT;
  private String m_omsName                     = null;

  private static final Category s_log = Category.getInstance(ConnectionService.class);
}
