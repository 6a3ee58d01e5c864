package oracle.sysman.util.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import oracle.bali.share.collection.LRUCache;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleOCIFailover;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleSavepoint;
import oracle.jdbc.OracleStatement;
import oracle.jdbc.pool.OracleConnectionCacheCallback;
import oracle.sysman.util.jdk.VersionUtil;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

public class ConnectionWrapper implements EMConnection
{
  private static final Category m_log = Category.getInstance(ConnectionWrapper.class);
  private Properties m_jdbcProp;
  private String m_service;
  private String m_url;
  private boolean m_isThickJDBC = false;
  private int m_userHasAdditionalDbappsPrivs = -1;
  private int m_userHasOEMMonitorRole = -1;

  private OracleConnection m_conn = null;
  private ConnectionListenerManager m_externalListenerMgr = null;
  private ConnectionListenerManager m_internalListenerMgr = null;

  private String          m_realVersion         = null;
  private String          m_banner              = null;
  private Boolean         m_isEnterpriseEdition = null;
  private Boolean         m_isStandardEdition   = null;
  private short[]         m_OptionSupported     = null;
  private Map m_paramStringMap; // Map of database parameters
  private Map m_paramIntMap; // Map of database parameters
  private Map m_paramBoolMap; // Map of database parameters
  private LRUCache m_realVersionCache; // Cache of compare database's version to any string as version. The keys of the map is the version string.
                                       // The value of the map is a Boolean. ('true' means the database's version is equal to or higher than the input version)
  private LRUCache m_compatibleVersionCache; // Similar to m_realVersionCache, but compare the input version with compatible version
  private Boolean[] m_featureEnabled = null;
  private Long    m_dbid;
  private Integer m_instanceNumber;
  private Integer m_threadNumber;
  private String  m_instanceName;
  private Long    m_deltaTime;
  private Boolean m_hasSysPriv = null;
  private String  m_timeZone = null;

  public static final boolean  DEFAULT_AUTO_COMMIT = false;
  private              boolean m_autoCommit        = DEFAULT_AUTO_COMMIT;
  private              boolean m_autoCommitSet     = false;

  public static final int DEFAULT_EXECUTE_BATCH = 10;
  private int             m_defaultExecuteBatch = DEFAULT_EXECUTE_BATCH;
  private boolean         m_defaultExecuteBatchSet = false;

  private static HashMap sessionParams = null;
  private Hashtable m_instMap = null;
  private HashMap m_sqlTypes = null;
  private String[] m_e2eMetrics = E2E_DEFAULT_METRICS;

  // Tracks Statement/ResultSet instances that were not closed yet, so that they can be
  // reported and closed when this connection is closed.
  private Map m_openedStatements  = null;
  private Map m_openedResultSets  = null;
  private static String _sSTATEMENT_LEAKED_EXCEPTION = "Statement Leak Exception";
  private static String _sRESULTSET_LEAKED_EXCEPTION = "ResultSet Leak Exception";
  
  // Property names
  static final String ORACLE_JDBC_USER_PROP = "user";
  static final String ORACLE_JDBC_PASSWORD_PROP = "password";
  static final String ORACLE_JDBC_ROLE_PROP = "internal_logon";

  public ConnectionWrapper(OracleConnection conn, ConnectionListenerManager externalListenerMgr)
  {
    m_conn = conn;
    m_externalListenerMgr = externalListenerMgr;

    // Session parameters are applied before the opened event, so listeners see the session already
    // configured. m_internalListenerMgr is still null at this point, so only the external manager
    // receives the opened event.
    _applySessionParams();
    _fireOpenedEvent();
  }

  /*
   * Extra API JDBCConn
   */

  public OracleConnection getUnWrappedConnection()
  {
    return m_conn;
  }

  /**
   * Closes the underlying connection instance without notifying any listeners. The underlying connection
   * instance is returned.
   */
  OracleConnection retrieveUnWrappedConnection()
  {
    // m_conn is cleared before JDBCUtil.close(this) is called. close() still runs _preClose, which
    // fires the closing event, logs and closes leaked statements and clears the caches. It then
    // skips closing the physical connection, so the returned connection stays open for the caller.
    // _resetAttributes also does nothing here, because it only acts when m_conn is non-null.
    OracleConnection temp = m_conn;
    m_conn = null;
    JDBCUtil.close(this);

    return temp;
  }

  /**
   * Records a new Statement instance that was allocated from this connection. The same call will
   * be done for a PreparedStatement instance.
   *
   * @param statement The Statement instance valling this method.
   */
  void statementCreated(Statement statement)
  {
    if(m_openedStatements == null)
    {
      m_openedStatements = Collections.synchronizedMap(new HashMap());
    }

    // The Exception is never thrown. It is created at allocation time only to capture the stack
    // trace of the code that opened the statement, and that trace is logged if the statement is
    // still open at close.
    m_openedStatements.put(statement, new Exception(_sSTATEMENT_LEAKED_EXCEPTION));
  }

  /**
   * Removes a Statement instance when it is being closed. The same call will
   * be done for a PreparedStatement instance.
   *
   * @param statement The Statement instance calling this method.
   */
  void statementClosing(Statement statement)
  {
    if(m_openedStatements != null)
    {
      m_openedStatements.remove(statement);
    }
  }

  /**
   * Records a new ResultSet instance that was allocated from this connection. The same call will
   * be done for a PreparedStatement instance.
   *
   * @param rs The ResultSet instance calling this method.
   */
  void resultSetCreated(ResultSet rs)
  {
    if(m_openedResultSets == null)
    {
      m_openedResultSets = Collections.synchronizedMap(new HashMap());
    }

    // As with statements, the Exception records where the ResultSet was allocated, so a leak can
    // be traced back to its origin.
    m_openedResultSets.put(rs, new Exception(_sRESULTSET_LEAKED_EXCEPTION));
  }

  /**
   * Removes a ResultSet instance when it is being closed. The same call will
   * be done for a PreparedStatement instance.
   *
   * @param rs The ResultSet instance calling this method.
   */
  void resultSetClosing(ResultSet rs)
  {
    if(m_openedResultSets != null)
    {
      m_openedResultSets.remove(rs);
    }
  }

  /**
   * Verifies whether a statement is still waiting to be closed. This method should be called when the connection
   * is being closed.
   */
  private void _checkLeakedStatements()
  {
    if(m_openedStatements != null)
    {
      Collection c = m_openedStatements.keySet();
      Iterator i = null;
      
      if(c != null)
      {
        i = c.iterator();
      }
      
      if(i != null)
      {
        if(c.size() > 0)
        {
          if(m_log.isDebugEnabled())
          {
            m_log.debug(c.size() + " possible Statement leak found");
          }
        }
        
        while(i.hasNext())
        {
          Statement stmt = (Statement)i.next();
          Exception e = (Exception)m_openedStatements.get(stmt);
          // The entry is removed through the iterator before the statement is closed. Closing a
          // wrapper may call statementClosing, which removes from the same map, and doing the
          // removal here first keeps the iteration consistent.
          i.remove();
          JDBCUtil.close(stmt);
          
          if(m_log.isDebugEnabled())
          {
            m_log.debug("Possible Leak Allocation Trace", e);
          }
        }
      }
  
      m_openedStatements.clear();
    }
  }

  /**
   * Verifies whether a ResultSet is still waiting to be closed. This method should be called when the connection
   * is being closed.
   */
  private void _checkLeakedResultSets()
  {
    if(m_openedResultSets != null)
    {
      Collection c = m_openedResultSets.keySet();
      Iterator i = null;
      
      if(c != null)
      {
        i = c.iterator();
      }
      
      if(i != null)
      {
        Category.getInstance(this.getClass().getName());
        if(c.size() > 0)
        {
          if(m_log.isDebugEnabled())
          {
            m_log.debug(c.size() + " possible ResultSet leak found");
          }
        }
        
        while(i.hasNext())
        {
          ResultSet rs = (ResultSet)i.next();
          Exception e = (Exception)m_openedResultSets.get(rs);
          // The entry is removed through the iterator before closing, for the same reason as in
          // _checkLeakedStatements.
          i.remove();
          
          if(rs != null)
          {
            JDBCUtil.close(rs);
          }
  
          if(m_log.isDebugEnabled())
          {
            m_log.debug("Possible Leak Allocation Trace", e);
          }
        }
      }
    
      m_openedResultSets.clear();
    }
  }

  /*
   * Standard JDBC
   */

  public void close() throws SQLException
  {
    // _preClose runs first, while the physical connection is still open. Listeners and the leak
    // check can then still use it, and _resetAttributes can still push default values to it.
    _preClose();

    if(m_conn!=null)
    {
      m_conn.close();
      m_conn = null;
    }
  }

  private void _preClose() throws SQLException
  {
    // The closing event fires before anything is torn down, so listeners see a fully usable
    // connection.
    _fireClosingEvent();

    // Logging possible leak
    _checkLeakedStatements();
    _checkLeakedResultSets();

    // Clear the cache
    _clearCache();

    // Batch size and auto-commit are restored to their defaults, so a connection handed back (for
    // example to a pool) does not carry this user's settings.
    _resetAttributes();
  }

  public OracleSavepoint oracleSetSavepoint() throws SQLException
  {
    return m_conn.oracleSetSavepoint();
  }

  public OracleSavepoint oracleSetSavepoint(String savePoint) throws SQLException
  {
    return m_conn.oracleSetSavepoint(savePoint);
  }

  public void oracleRollback(OracleSavepoint savePoint) throws SQLException
  {
    m_conn.oracleRollback(savePoint);
  }

  public void oracleReleaseSavepoint(OracleSavepoint savePoint) throws SQLException
  {
    m_conn.oracleReleaseSavepoint(savePoint);
  }
  
  public void close(Properties props) throws SQLException
  {
    // Unlike close(), this does not null m_conn afterwards, so isClosed relies on the driver's own
    // state.
    _preClose();
    m_conn.close(props);
  }

  public void close(int mode) throws SQLException
  {
    _preClose();
    m_conn.close(mode);
  }

  public void applyConnectionAttributes(Properties attrs) throws SQLException
  {
    m_conn.applyConnectionAttributes(attrs);
  }

  public Properties getConnectionAttributes() throws SQLException
  {
    return m_conn.getConnectionAttributes();
  }

  public Properties getUnMatchedConnectionAttributes() throws SQLException
  {
    return m_conn.getUnMatchedConnectionAttributes();
  }

  public void registerConnectionCacheCallback(OracleConnectionCacheCallback callbackObj, Object userObj, int callbackFlag) throws SQLException
  {
    m_conn.registerConnectionCacheCallback(callbackObj, userObj, callbackFlag);
  }

  public void setConnectionReleasePriority(int priority) throws SQLException
  {
    m_conn.setConnectionReleasePriority(priority);
  }

  public int getConnectionReleasePriority() throws SQLException
  {
    return m_conn.getConnectionReleasePriority();
  }
    
  public Statement createStatement() throws SQLException
  {
    return new StatementWrapper(this, (OracleStatement)m_conn.createStatement());
  }

  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    return new PreparedStatementWrapper(this, (OraclePreparedStatement)m_conn.prepareStatement(sql));
  }

  public CallableStatement prepareCall(String sql) throws SQLException
  {
    return new CallableStatementWrapper(this, (OracleCallableStatement)m_conn.prepareCall(sql));
  }

  public String nativeSQL(String sql) throws SQLException
  {
    return m_conn.nativeSQL(sql);
  }

  public void setAutoCommit(boolean autoCommit) throws SQLException
  {
    // The first call forces the driver to the tracked value, which starts as DEFAULT_AUTO_COMMIT.
    // After that the comparison below reflects the real state, and calls that repeat the current
    // value skip the round trip.
    if(!m_autoCommitSet)
    {
      // Push the tracked value to the underlying connection once, so that later
      // calls are compared against a known state.
      m_conn.setAutoCommit(m_autoCommit);
      m_autoCommitSet = true;
    }
    
    if(autoCommit == m_autoCommit)
    {
      // Already at the requested value.
      return;
    }

    m_autoCommit    = autoCommit;
    m_conn.setAutoCommit(autoCommit);
  }

  public boolean getAutoCommit() throws SQLException
  {
    return m_conn.getAutoCommit();
  }

  public void commit() throws SQLException
  {
    m_conn.commit();
  }

  public void rollback() throws SQLException
  {
    m_conn.rollback();
  }

  public boolean isClosed() throws SQLException
  {
    // A wrapper whose connection was closed or handed off through retrieveUnWrappedConnection has
    // a null m_conn, and it reports itself as closed.
    return m_conn == null || m_conn.isClosed();
  }

  public DatabaseMetaData getMetaData() throws SQLException
  {
    return m_conn.getMetaData();
  }

  public void setReadOnly(boolean readOnly) throws SQLException
  {
    m_conn.setReadOnly(readOnly);
  }

  public void releaseSavepoint(Savepoint savePoint) throws SQLException
  {
    m_conn.releaseSavepoint(savePoint);
  }

  public void rollback(Savepoint savePoint) throws SQLException
  {
    m_conn.rollback(savePoint);
  }

  public Savepoint setSavepoint(String savePoint) throws SQLException
  {
    return m_conn.setSavepoint(savePoint);
  }

  public Savepoint setSavepoint() throws SQLException
  {
    return m_conn.setSavepoint();
  }

  public int getHoldability() throws SQLException
  {
    return m_conn.getHoldability();
  }

  public void setHoldability(int holdability) throws SQLException
  {
    m_conn.setHoldability(holdability);
  }

  /**
   * These overloads return the driver statement without a wrapper, so it is not recorded for leak
   * tracking or closed by this connection's close.
   */
  public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return m_conn.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return m_conn.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return m_conn.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
  }

  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException
  {
    return m_conn.prepareStatement(sql, autoGeneratedKeys);
  }

  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException
  {
    return m_conn.prepareStatement(sql, columnIndexes);
  }

  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException
  {
    return m_conn.prepareStatement(sql, columnNames);
  }

  public boolean isReadOnly() throws SQLException
  {
    return m_conn.isReadOnly();
  }

  public String getCatalog() throws SQLException
  {
    return m_conn.getCatalog();
  }

  public void setCatalog(String catalog) throws SQLException
  {
    m_conn.setCatalog(catalog);
  }

  public void setTransactionIsolation(int level) throws SQLException
  {
    m_conn.setTransactionIsolation(level);
  }

  public int getTransactionIsolation() throws SQLException
  {
    return m_conn.getTransactionIsolation();
  }

  public SQLWarning getWarnings() throws SQLException
  {
    return m_conn.getWarnings();
  }

  public void clearWarnings() throws SQLException
  {
    m_conn.clearWarnings();
  }

  public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return new StatementWrapper(this, (OracleStatement)m_conn.createStatement(resultSetType, resultSetConcurrency));
  }

  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return new PreparedStatementWrapper(this, (OraclePreparedStatement)m_conn.prepareStatement(sql, resultSetType, resultSetConcurrency));
  }

  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException
  {
    return new CallableStatementWrapper(this, (OracleCallableStatement)m_conn.prepareCall(sql, resultSetType, resultSetConcurrency));
  }

  public Map getTypeMap() throws SQLException
  {
    return m_conn.getTypeMap();
  }

  public void setTypeMap(Map map) throws SQLException
  {
    m_conn.setTypeMap(map);
  }

  /*
   * Oracle Extensions
   */

  public void archive(int mode, int logNumber, String fileName) throws SQLException
  {
    m_conn.archive(mode, logNumber, fileName);
  }

  public boolean getAutoClose() throws SQLException
  {
    return m_conn.getAutoClose();
  }

  public int getDefaultExecuteBatch()
  {
    return m_conn.getDefaultExecuteBatch();
  }

  public int getDefaultRowPrefetch()
  {
    return m_conn.getDefaultRowPrefetch();
  }

  public Object getDescriptor(String name)
  {
    return m_conn.getDescriptor(name);
  }

  public String[] getEndToEndMetrics() throws SQLException
  {
    return m_conn.getEndToEndMetrics();
  }

  public void setEndToEndMetrics(String[] value, short sequenceNumber) throws SQLException
  {
    m_conn.setEndToEndMetrics(value, sequenceNumber);
  }

  public short getEndToEndECIDSequenceNumber() throws SQLException
  {
    return m_conn.getEndToEndECIDSequenceNumber();
  }

  public boolean getIncludeSynonyms()
  {
    return m_conn.getIncludeSynonyms();
  }

  public boolean getRestrictGetTables()
  {
    return m_conn.getRestrictGetTables();
  }

  public Object getJavaObject(String sqlName) throws SQLException
  {
    return m_conn.getJavaObject(sqlName);
  }

  public boolean getRemarksReporting()
  {
    return m_conn.getRemarksReporting();
  }

  public String getSQLType(Object javaObject) throws SQLException
  {
    return m_conn.getSQLType(javaObject);
  }

  public int getStmtCacheSize()
  {
    return m_conn.getStmtCacheSize();
  }

  public short getStructAttrCsId() throws SQLException
  {
    return m_conn.getStructAttrCsId();
  }

  public String getUserName() throws SQLException
  {
    return m_conn.getUserName();
  }

  public boolean getUsingXAFlag()
  {
    return m_conn.getUsingXAFlag();
  }

  public boolean getXAErrorFlag()
  {
    return m_conn.getXAErrorFlag();
  }

  public int pingDatabase(int timeOut) throws SQLException
  {
    return m_conn.pingDatabase(timeOut);
  }

  public void putDescriptor(String name, Object descriptor) throws SQLException
  {
    m_conn.putDescriptor(name, descriptor);
  }

  public void registerSQLType(String sqlName, Class clazz) throws SQLException
  {
    m_conn.registerSQLType(sqlName, clazz);
  }

  public void registerSQLType(String sqlName, String javaClassName) throws SQLException
  {
    m_conn.registerSQLType(sqlName, javaClassName);
  }

  public void setAutoClose(boolean autoClose) throws SQLException
  {
    m_conn.setAutoClose(autoClose);
  }

  public void setDefaultExecuteBatch(int batch) throws SQLException
  {
    // This follows the same first-call sync as setAutoCommit: the tracked value is pushed once,
    // and later calls with an unchanged batch size do nothing.
    if(!m_defaultExecuteBatchSet)
    {
      m_conn.setDefaultExecuteBatch(m_defaultExecuteBatch);
      m_defaultExecuteBatchSet = true;
    }
    
    if(batch == m_defaultExecuteBatch)
    {
      // Already at the requested value.
      return;
    }
    
    m_defaultExecuteBatch = batch;
    m_conn.setDefaultExecuteBatch(batch);
  }

  public void setDefaultRowPrefetch(int prefectch) throws SQLException
  {
    m_conn.setDefaultRowPrefetch(prefectch);
  }

  public void setIncludeSynonyms(boolean enable)
  {
    m_conn.setIncludeSynonyms(enable);
  }


  public void setRemarksReporting(boolean includeRemarks)
  {
    m_conn.setRemarksReporting(includeRemarks);
  }

  public void setRestrictGetTables(boolean restrict)
  {
    m_conn.setRestrictGetTables(restrict);
  }

  public void setStmtCacheSize(int size) throws SQLException
  {
    m_conn.setStatementCacheSize(size);
  }

  public void setStatementCacheSize(int size) throws SQLException
  {
    m_conn.setStatementCacheSize(size);
  }

  public int getStatementCacheSize() throws SQLException
  {
    return m_conn.getStatementCacheSize();
  }

  public void setImplicitCachingEnabled(boolean enable) throws SQLException
  {
    m_conn.setImplicitCachingEnabled(enable);
  }

  public boolean getImplicitCachingEnabled() throws SQLException
  {
    return m_conn.getImplicitCachingEnabled();
  }

  public void setExplicitCachingEnabled(boolean enable) throws SQLException
  {
    m_conn.setExplicitCachingEnabled(enable);
  }

  public boolean getExplicitCachingEnabled() throws SQLException
  {
    return m_conn.getExplicitCachingEnabled();
  }

  public void purgeImplicitCache() throws SQLException
  {
    m_conn.purgeImplicitCache();
  }

  public void purgeExplicitCache() throws SQLException
  {
    m_conn.purgeExplicitCache();
  }

  public PreparedStatement getStatementWithKey(String key) throws SQLException
  {
    return m_conn.getStatementWithKey(key);
  }

  public CallableStatement getCallWithKey(String key) throws SQLException
  {
    return m_conn.getCallWithKey(key);
  }

  public void setStmtCacheSize(int size, boolean clearMetaData) throws SQLException
  {
    m_conn.setStatementCacheSize(size);
    m_conn.setImplicitCachingEnabled(clearMetaData);
  }

  public void setUsingXAFlag(boolean useXA)
  {
    m_conn.setUsingXAFlag(useXA);
  }


  public void setXAErrorFlag(boolean xaError)
  {
    m_conn.setXAErrorFlag(xaError);
  }

  public void shutdown(int mode) throws SQLException
  {
    m_conn.shutdown(mode);
  }

  public void startup(String startupString, int mode) throws SQLException
  {
    m_conn.startup(startupString, mode);
  }

  public PreparedStatement prepareStatementWithKey(String key) throws SQLException
  {
    return new PreparedStatementWrapper(this, (OraclePreparedStatement)m_conn.prepareStatementWithKey(key));
  }

  public CallableStatement prepareCallWithKey(String key) throws SQLException
  {
    return new CallableStatementWrapper(this, (OracleCallableStatement)m_conn.prepareCallWithKey(key));
  }

  public void setCreateStatementAsRefCursor(boolean value)
  {
    m_conn.setCreateStatementAsRefCursor(value);
  }

  public boolean getCreateStatementAsRefCursor()
    {
    return m_conn.getCreateStatementAsRefCursor();
  }

  public void setSessionTimeZone(String timeZone) throws SQLException
  {
    m_conn.setSessionTimeZone(timeZone);
  }

  public String getSessionTimeZone()
  {
    return m_conn.getSessionTimeZone();
  }

  public Properties getProperties()
  {
    return m_conn.getProperties();
  }

  public Connection _getPC()
  {
    return m_conn._getPC();
  }

  public boolean isLogicalConnection()
  {
    return m_conn.isLogicalConnection();
  }

  public boolean isProxySession()
  {
    return m_conn.isProxySession();
  }

  public void openProxySession(int type, Properties prop) throws SQLException
  {
    m_conn.openProxySession(type, prop);
  }

  public void setPlsqlWarnings(String setting) throws SQLException
  {
    m_conn.setPlsqlWarnings(setting);
  }

  public void registerTAFCallback(OracleOCIFailover callback, Object context) throws SQLException
  {
    m_conn.registerTAFCallback(callback, context);
  }

  public OracleConnection unwrap()
  {
    return m_conn.unwrap();
  }

  public void setWrapper(OracleConnection oc)
  {
    m_conn.setWrapper(oc);
  }

  public oracle.jdbc.internal.OracleConnection physicalConnectionWithin()
  {
    return m_conn.physicalConnectionWithin();
  }
  
  /**
   * This method retrieves the version of the database the connection is associated with.  In the event the call
   * to retrieve the database version fails, 8.0.0.0.0 is returned to prevent NullPointerExceptions down the road.
   */
  public String getDBVersion()
  {
    if(m_realVersion == null)
    {
      try
      {
        _getInstanceInfo();
      } catch (SQLException throwable) {}
    }

    if(m_realVersion==null)
    {
      // If v$instance cannot be read or returns no row, the version is pinned to 8.0.0.0.0.
      // Version checks then behave as for an 8.0 database instead of failing on null.
      m_realVersion = "8.0.0.0.0";
    }

    return m_realVersion;
  }

  public boolean isEnterpriseEdition()
  {
    if(m_isEnterpriseEdition == null)
    {
      if(_getBaseBanner() != null && _getBaseBanner().indexOf("Enterprise Edition") != -1)
      {
        m_isEnterpriseEdition = Boolean.TRUE;
      }
      else
      {
        m_isEnterpriseEdition = Boolean.FALSE;
      }
    }
  
    return m_isEnterpriseEdition.booleanValue();
  }

  public boolean isStandardEdition()
  {
    if(m_isStandardEdition == null)
    {
      if(_getBaseBanner() != null && _getBaseBanner().indexOf("Standard Edition") != -1)
      {
        m_isStandardEdition = Boolean.TRUE;
      }
      else
      {
        m_isStandardEdition = Boolean.FALSE;
      }
    }
  
    return m_isStandardEdition.booleanValue();
  }

  /**
   * This method compares getDBVersion() to the incoming version using
   * VersionUtil.compareVersion().
   *
   * @param   anotherVersion	The version to compare getDBVersion() to. 
   * Currently put as a String of dot-separated integers.
   * @return  false if anotherVersion > getDBVersion(),  true otherwise
   *
   */
  public boolean isVersionEqualOrHigher(String anotherVersion)
  {
    Boolean retBool = null;
    if ( m_realVersionCache != null )
    {
      synchronized (m_realVersionCache)
      {
         retBool = (Boolean)m_realVersionCache.get( anotherVersion );
      }
    }
    
    if (retBool == null)
    {
      // VersionUtil.compareVersion returning -1 means the database version is lower than
      // anotherVersion. Equal and higher both count as TRUE.
      if ( VersionUtil.compareVersion( getDBVersion(), anotherVersion ) == -1 )
      {
        retBool = Boolean.FALSE;
      }
      else
      {
        retBool = Boolean.TRUE;
      }
    
      if ( m_realVersionCache == null )
      {
        // The cache holds at most 10 distinct version strings, and older entries are evicted. It
        // is created lazily and dropped by _clearCache, so results never outlive a refresh.
        m_realVersionCache = new LRUCache(10);
      }
    
      synchronized (m_realVersionCache)
      {
        m_realVersionCache.put( anotherVersion, retBool );
      }
    }
    
    return retBool.booleanValue();
  }

  /**
   * This method get the compatible version of the associated database connection.
   *
   */
  public String getCompatibleVersion()
  {
    String compatibleVersion = null;
    try
    {
      compatibleVersion = getDatabaseParameter("compatible");
    }
    catch (SQLException throwable) {}
  
    if(compatibleVersion == null)
    {
      compatibleVersion = getDBVersion();
    }
  
    return compatibleVersion;
  }

  /**
   * This method compare the compatible version of the associated database connection
   * to the incoming version using VersionUtil.compareVersion
   *
   * @param   anotherVersion	The version to compare getCompatibleVersion() to. 
   * Currently put as a String of dot-separated integers.
   * @return  false if anotherVersion > compatible version, true otherwise
   *
   */
  public boolean isCompatibleVersionEqualOrHigher(String anotherVersion)
  {
    Boolean retBool = null;
    if ( m_compatibleVersionCache != null )
    {
      synchronized (m_compatibleVersionCache)
      {
         retBool = (Boolean)m_compatibleVersionCache.get( anotherVersion );
      }
    }
    
    if (retBool == null)
    {
      // This is the same decision as isVersionEqualOrHigher, but based on the "compatible"
      // parameter. The database version is used when that parameter is unreadable or absent.
      if ( VersionUtil.compareVersion( getCompatibleVersion(), anotherVersion ) == -1 )
      {
        retBool = Boolean.FALSE;
      }
      else
      {
        retBool = Boolean.TRUE;
      }
    
      if ( m_compatibleVersionCache == null )
      {
        m_compatibleVersionCache = new LRUCache(10);
      }
    
      synchronized (m_compatibleVersionCache)
      {
        m_compatibleVersionCache.put( anotherVersion, retBool );
      }
    }
    
    return retBool.booleanValue();
  }

  /**
   * This method retrieves a database parameter (from v$parameter) associated to a given connection.  Only parameters that
   * can be modified neither at session nor at system level are cached.  In the case when a user does not have the necesssary
   * privileges to retrieve information from v$parameter, the sql exception is propogated up to the caller.
   *
   * @param name The name parameter that is to be fetched
   *
   * @return The corresponding parameter's value. If the parameter cannot be found in the database from which this connection originated from, null is returned.
   */
  public String getDatabaseParameter(String name) throws SQLException
  {
    String retVal = null;
    if ( m_paramStringMap != null )
    {
      retVal = (String) m_paramStringMap.get( name );
    }
  
    if ( retVal != null )
    {
      return retVal;
    }
  
    // If we reach this point then we are going to have to go to the database for information.
    PreparedStatement myStatement = null;
    ResultSet myResultSet = null;
    int param_count = 1;
    try
    {
      myStatement = m_conn.prepareStatement("select value, isses_modifiable, issys_modifiable from v$parameter where name = ?");
      myStatement.setString(param_count++, name);
      myResultSet = myStatement.executeQuery();
      if(myResultSet.next() )
      {
        int column_count = 1;
        retVal = myResultSet.getString(column_count++);
        String isSessionModifyable = myResultSet.getString(column_count++);
        String isSystemModifiablbe = myResultSet.getString(column_count++);
        // A value is cached only when the parameter can be changed neither per session nor
        // system-wide. Any other value can change under this connection and is read again on every
        // call.
        if( "false".equalsIgnoreCase(isSessionModifyable) && "false".equalsIgnoreCase(isSystemModifiablbe) )
        {
          if ( m_paramStringMap == null )
          {
            m_paramStringMap = new HashMap( 23 );
          }
          m_paramStringMap.put( name, retVal );
        }
      }
    }
    finally
    {
      // Close the result set and statement.
      JDBCUtil.close(myStatement, myResultSet);
    }
    return retVal;
  }

  /**
   * This method retrieves a database parameter (from v$parameter) associated to a database connection.  Only parameters
   * whose String value is cached are cached.
   * Upper the getDatabaseParameter(String name),convert the value from String type to integer type
   *
   * @param name The name parameter that is to be fetched
   *
   * @return The parameter. If the parameter cannot be found in the database from which this connection originated from, null is returned.
   */
  public Integer getDatabaseParameterInt(String name) throws SQLException
  {
    Integer retInt = null;
    if ( m_paramIntMap != null )
    {
      retInt = (Integer)m_paramIntMap.get( name );
    }
  
    if ( retInt != null )
    {
      return retInt;
    }
  
    // If we reach this point then we are going to have to go to the database for information.
    String value = getDatabaseParameter(name);
    if ( value == null )
    {
      return null;
    }
    // A non-numeric value makes Integer.parseInt throw NumberFormatException, which is unchecked
    // and reaches the caller.
    int retVal = Integer.parseInt(value);
    retInt = new Integer(retVal);
  
    // If the String has already been stored, store the int value. If the String has not been stored,
    // it is not cachable, so we don't need to store a separate value.
    if ( m_paramStringMap != null && m_paramStringMap.get( name ) != null )
    {
      if ( m_paramIntMap == null )
      {
        m_paramIntMap = new HashMap();
      }
      m_paramIntMap.put( name, retInt );
    }
  
    return retInt;
  }

  /**
   * This method retrieves a database parameter (from v$parameter) associated to a database connection.  Only parameters
   * whose String value is cached are cached.
   * Upper the getDatabaseParameter(String name),convert the value from String type to Boolean type
   *
   * @param name The name parameter that is to be fetched
   *
   * @return The parameter. If the parameter cannot be found in the database from which this connection originated from, false is returned.
   */
  public Boolean getDatabaseParameterBoolean(String name) throws SQLException
  {
    Boolean retBool = null;
    if ( m_paramBoolMap != null )
    {
      retBool = (Boolean)m_paramBoolMap.get( name );
    }
  
    if ( retBool != null )
    {
      return retBool;
    }
  
    // If we reach this point then we are going to have to go to the database for information.
    retBool = Boolean.valueOf( getDatabaseParameter(name) );
  
  
    // If the String has already been stored, store the Boolean value. If the String has not been stored,
    // it is not cachable, so we don't need to store a separate value.
    if ( m_paramStringMap != null && m_paramStringMap.get( name ) != null )
    {
      if ( m_paramBoolMap == null )
      {
        m_paramBoolMap = new HashMap();
      }
      m_paramBoolMap.put( name, retBool );
    }
  
    return retBool;
  }

  /**
   * This method executes a DDL to modify database objects.
   *
   * @param ddl DDL statement
   *
   */
  public void executeDDL(String ddl) throws SQLException
  {
    PreparedStatement statement = null;
    try
    {
      statement = prepareStatement(ddl);
      statement.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(statement);
    }
  }

  public List executeQuery(String sql, int valsPerRow) throws SQLException
  {
    List result = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    try
    {
      statement = prepareStatement(sql);
      rs = statement.executeQuery();
      result = _getRows(rs, valsPerRow);
    }
    finally
    {
      JDBCUtil.close(statement, rs);
    }

    return result;
  }

  public List executeQuery(String sql, String[] valBinds, int valsPerRow) throws SQLException
  {
    List result = null;
    PreparedStatement statement = null;
    ResultSet rs = null;
    try
    {
      statement = prepareStatement(sql);
      for(int i=0; i<valBinds.length; i++)
      {
        statement.setString(i+1, valBinds[i]);
      }

      rs = statement.executeQuery();
      result = _getRows(rs, valsPerRow);
    }
    finally
    {
      JDBCUtil.close(statement, rs);
    }

    return result;
  }

  /**
   * This method gets v$parameter db_block_size
   *
   */
  public int getDBBlockSize() throws SQLException
  {
    Integer data_block_size = getDatabaseParameterInt("db_block_size");
    // -1 is returned when db_block_size cannot be found.
    return (data_block_size==null)?-1:data_block_size.intValue();
  }
  
  /**
   * This method checks if a specific option is installed (enabled) on a given connection. The caller 
   * should pass one of the option constants as the option parameter.
   *
   * @param  option  The option constant.
   * @return  true or false
   *
   */
  public boolean isOptionSupported(short option)
  {
    boolean retBool = false;
    if ( option < 0 || option > 24 )  
      return retBool;
    
    // Initialize the cache if we haven't yet.  Initialize to unknown for each option.
    if (m_OptionSupported == null)
    {
      // Meaning of each slot: 0 means not yet computed, 1 supported, 2 not supported, 3 not listed
      // in V$OPTION. Only 1 makes isOptionSupported return true.
      m_OptionSupported = new short[24];
      for (int i = 0; i < 24; i++)
        m_OptionSupported[i] = 0;
    }
  
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      if ( isVersionEqualOrHigher( "8.0" ) )
      {
        if ( m_OptionSupported[option] != 0 )
        {
          // Already calculated, just return the result
          retBool = m_OptionSupported[option] == 1;
        }
        else
        {
          if ( _isSpecialOption(option) == false || ( option == 18 && isVersionEqualOrHigher("8.1.6") ) )
          {
            // Not a special option: check from V$OPTION.
            // Initialize all non-special options just in case V$OPTION doesnt have them listed
            for (short i = 0; i <= 23; i++)
            {
              if ( _isSpecialOption(i) == false )
                m_OptionSupported[i] = 3;
            }
        
            // Databases from 8.0 up to but not including 8.0.4 use a fixed list of supported
            // options instead of querying V$OPTION. Replication is still checked through
            // _checkReplicateOption.
            if ( isVersionEqualOrHigher( "8.0" ) && isVersionEqualOrHigher( "8.0.4" ) == false )  // Database is 8.0
            {
              for(int i = 0; i <= 23; i++)
              { m_OptionSupported[i] = 2;}
              
              m_OptionSupported[0] = 1;
              m_OptionSupported[1] = 1;
              m_OptionSupported[7] = 1;
              m_OptionSupported[4] = 1;
              m_OptionSupported[8] = 1;
              m_OptionSupported[10] = 1;
              _checkReplicateOption();        
              retBool = m_OptionSupported[option] == 1;
            }
            else
            {
              String v$optionNAME  = null;
              String v$optionVALUE = null;
        
              // mapping between v$option parameter names and our option indexes
              HashMap v$option = new HashMap();
        
              StringBuffer sbOptionName = new StringBuffer();
              sbOptionName.append( "'" ).append( "PARTITIONING" ).append( "'" );
              sbOptionName.append( ",'" ).append( "OBJECTS"  ).append( "'" );                 // v$option name
              sbOptionName.append( ",'" ).append( "BIT-MAPPED INDEXES" ).append( "'" );       // v$option name
              sbOptionName.append( ",'" ).append( "DATABASE QUEUING"  ).append( "'" );        // v$option name
              sbOptionName.append( ",'" ).append( "INCREMENTAL BACKUP AND RECOVERY"  ).append( "'" );    // v$option name
              sbOptionName.append( ",'" ).append( "PARALLEL BACKUP AND RECOVERY"  ).append( "'" );        // v$option name
        
              v$option.put( "PARTITIONING", new Integer(0)  );
              v$option.put( "OBJECTS", new Integer(1)  );
              v$option.put( "BIT-MAPPED INDEXES", new Integer(4) );
              v$option.put( "DATABASE QUEUING", new Integer(7)  );
              v$option.put( "INCREMENTAL BACKUP AND RECOVERY", new Integer(8)  );
              v$option.put( "PARALLEL BACKUP AND RECOVERY", new Integer(10)  );
              // SPATIAL is asked of V$OPTION only from 8.1.6 on. Below that version it is a
              // special option settled by _checkSpatialViewOption.
              if ( isVersionEqualOrHigher("8.1.6") )
              {
                sbOptionName.append( ",'" ).append( "SPATIAL" ).append( "'" );
                v$option.put( "SPATIAL", new Integer(18) );
              }
              // The IN list is built from constant names only. UPPER(PARAMETER) is selected so the
              // returned names match the uppercase keys of the v$option map.
              String sql = "SELECT UPPER(PARAMETER), VALUE FROM V$OPTION WHERE UPPER(PARAMETER)IN (" + sbOptionName.toString() + ")";
              stmt = m_conn.prepareStatement(sql);
              rs = stmt.executeQuery();
              while(rs.next())
              {
                v$optionNAME = rs.getString(1);
                v$optionVALUE= rs.getString(2);
                int optionIndex = ((Integer)v$option.get( v$optionNAME )).intValue();
                // Any VALUE other than TRUE or FALSE leaves the slot at 3, which reads as not
                // supported.
                if ( v$optionVALUE.equalsIgnoreCase( "TRUE" ) )
                {
                  m_OptionSupported[optionIndex]=1;
                  continue;
                }
                if ( v$optionVALUE.equalsIgnoreCase( "FALSE" ) )
                  m_OptionSupported[optionIndex]=2;
              }
              stmt.close();
            }
          }
          else  // special option, calculated by its own check
          {
            switch (option)
            {
             case 2:
               _checkRacOption() ;
               break;
             case 3:
               _checkReplicateOption() ;
               break;
             case 18:
               _checkSpatialViewOption();
               break;
             case 19:
               _checkJavaOption();
               break;
             case 20:
               _checkVersioningOption();
               break;
             case 21:
               _checkOlapOption();
               break;
             case 22:
               _checkXdbOption();
               break;
             default:
               break;
            }
          }
        retBool = m_OptionSupported[option] == 1;
        }
      }
      else
      {
        // Before 8.0 only the replication option is checked
        if ( option == 3 )
        {
          _checkReplicateOption();
          retBool = m_OptionSupported[option] == 1;
        }
      }
    }
    catch( SQLException e )
    {
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }
  
    return retBool; 
  }


  /**
   * This method indicates if option should be calculated by a method other than from V$option
   *
   */
  private boolean _isSpecialOption(short option) 
  {
    // These options are never read from V$OPTION. Each is decided by its own _check method, which
    // sets its slot to 1 or 2.
    return ( option == 2 || option == 18 || option == 20 || option == 21 
             || option == 22 || option == 3 || option == 19 );
  }

  /**
   * This method enable listener to be notified when a connection is opened/closed
   *
   * @param listener the listener object
   *
   */
  public void addConnectionListener(ConnectionListener listener)
  {
    if(m_internalListenerMgr == null)
    {
      m_internalListenerMgr = new ConnectionListenerManagerImpl();
    }

    m_internalListenerMgr.addConnectionListener(listener);
  }

  /**
   * This method disable listener from receiving connection events.
   *
   * @param listener the listener object
   *
   */
  public void removeConnectionListener(ConnectionListener listener)
  {
    m_internalListenerMgr.removeConnectionListener(listener);
  }

  // PRIVATE METHODS
  //

  private String _getBaseBanner()
  {
    if(m_banner == null)
    {
      PreparedStatement statement = null;
      ResultSet rs = null;
      try
      {
        statement = prepareStatement("SELECT BANNER FROM V$VERSION WHERE BANNER LIKE '%Oracle%'");
        rs = statement.executeQuery();
        if(rs.next())
        {
          m_banner = rs.getString(1);
        }
      }
      catch(SQLException e)
      {
        // Currently ignored
      }
      finally
      {
        JDBCUtil.close(statement, rs);
      }
    }
    return m_banner;
  }

  private List _getRows(ResultSet rs, int cols) throws SQLException
  {
    List result = new ArrayList();
    while(rs.next())
    {
      String[] colVals = new String[cols];
      for(int i=0; i<cols; i++)
      {
        colVals[i] = rs.getString(i+1);
      }

      result.add(colVals);
    }

    return result;
  }

  private void _fireOpenedEvent()
  {
    ConnectionEvent event = new ConnectionEvent(this, 0);

    if(m_internalListenerMgr != null)
    {
      m_internalListenerMgr.processConnectionEvent(event);
    }

    if(m_externalListenerMgr != null)
    {
      m_externalListenerMgr.processConnectionEvent(event);
    }
  }

  private void _fireClosingEvent()
  {
    ConnectionEvent event = new ConnectionEvent(this, 1);

    if(m_internalListenerMgr != null)
    {
      m_internalListenerMgr.processConnectionEvent(event);
    }

    if(m_externalListenerMgr != null)
    {
      m_externalListenerMgr.processConnectionEvent(event);
    }
  }

  /**
   * Check for RAC from v$instance
   * 
   */
  private void _checkRacOption()
  {
    CallableStatement stmt = null;
    ResultSet rs = null;
    
    // Default to 'not-supported'
    m_OptionSupported[2] = 2;

    if (m_conn == null)
    {
       return;
    }

    try
    {
      String parallel = "NO";
      stmt = m_conn.prepareCall("SELECT parallel FROM V$INSTANCE");
      rs = stmt.executeQuery();
      if ( rs != null && rs.next() )
        parallel = rs.getString(1);

      // RAC is reported only when V$INSTANCE.PARALLEL is exactly "YES".
      if ( parallel != null && parallel.equals("YES") )
        m_OptionSupported[2] = 1;
      stmt.close();
    }
    catch( SQLException e )
    {
      return; 
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    return;
  }

  /**
   * Check for Spatial View Option in 8i
   * 
   */
  private void _checkSpatialViewOption()
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;

    // The all_views probe runs only below 8.1.6. From 8.1.6 the SPATIAL slot is filled from
    // V$OPTION instead.
    if (isVersionEqualOrHigher("8.1.6") == false)
    {
      // Default to not-supported
      m_OptionSupported[18] = 2;

      try
      {
        stmt = m_conn.prepareStatement("SELECT DISTINCT view_name FROM all_views WHERE view_name = 'ALL_SDO_GEOM_METADATA'");
        rs = stmt.executeQuery();
        if(rs.next())
          m_OptionSupported[18] = 1;
      }  
      catch( SQLException e )
      {
        return;
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }
    return;
  }
  /**
   * Check for Version Manager Option
   *
   */
  private void _checkVersioningOption()
    {
    // Default to not-supported
    m_OptionSupported[20] = 2;

    PreparedStatement stmt = null;
    ResultSet rs = null;

    if ( isVersionEqualOrHigher("8.1.5") )
    {
      try
      {
        // Any row from DBMS_WM.getVersion counts as installed. An error, such as a missing
        // package, leaves the slot at 2.
        stmt = m_conn.prepareStatement("SELECT DBMS_WM.getVersion from dual");
        rs = stmt.executeQuery();
        if ( rs.next() )
          m_OptionSupported[20] = 1;
      }
      catch( SQLException e )
      {
        return; 
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }
    return;
  }

  /**
   * Check for JVM Option to register the class in 8i
   * 
   */
  private void _checkJavaOption()
  {
    //default to not supported
    m_OptionSupported[19] = 2;
    Statement aStatement = null;
    ResultSet theResult = null;
    int value = 0;

    try
    {
      if( m_conn != null && isVersionEqualOrHigher( "8.1.6" ) )
      {
        aStatement = m_conn.createStatement();
        theResult = aStatement.executeQuery("SELECT 1 FROM dual WHERE exists " +
                                            "(SELECT view_name FROM sys.all_views WHERE view_name='JAVASNM')");
        if ( theResult.next() )
        {
          String strCount = theResult.getString(1);
          // The query selects the literal 1 only when the JAVASNM view exists, so value is 1 or no row
          // is returned at all.
          value = Integer.valueOf( strCount.trim() ).intValue();
          if ( value > 0 )
            m_OptionSupported[19] = 1;  
        }
        aStatement.close();
      }
    }
    catch(SQLException e)
    {
      return;
    }
    finally
    {
      JDBCUtil.close(aStatement, theResult);
    }

    return;
  }

  /**
   * Check for Replicate Option.
   *
   */
  private void _checkReplicateOption()
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    // From 9.0 on, replication is assumed present without a query. Older versions are checked for
    // the DBA_REPCAT view.
    m_OptionSupported[3] = 1;

    if( !isVersionEqualOrHigher("9.0") )
    {
      m_OptionSupported[3] = 2;

      try
      {
        stmt = m_conn.prepareStatement("SELECT 1 FROM all_views WHERE upper(view_name) = 'DBA_REPCAT'");
        rs = stmt.executeQuery();
        if( rs.next())
          m_OptionSupported[3] = 1;
        stmt.close();
      }
      catch( SQLException e )
      {
        return;
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    return;
  }

  /**
   * This method is used for checking OLAP option.
   *
   */
  private void _checkOlapOption()
  {
    // Default to not-supported
    CallableStatement stmt = null;
    ResultSet         rs   = null;
    m_OptionSupported[21] = 2;

    if (isVersionEqualOrHigher("9.0"))
    {
      try
      {
        stmt = m_conn.prepareCall("begin :1 := cwm_utility.get_version; end;");
        // The bind is set so the OUT placeholder has a value. Success of the block alone marks
        // OLAP as present, and any SQLException leaves it unsupported.
        stmt.setString(1, " ");
        rs = stmt.executeQuery();
        m_OptionSupported[21] = 1;
        stmt.close();
      }
      catch( SQLException e )
      {
        return ;
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    return;
  }

  /**
   * Checks if XDB is installed.
   *
   */
  private void _checkXdbOption()
  {
    m_OptionSupported[22] = 2;

    Statement  aStatement = null;
    ResultSet  theResult  = null;

    try
    {
      if ( m_conn != null && isVersionEqualOrHigher("9.0.2") )
      {
        aStatement = m_conn.createStatement();
        // XDB counts as installed when a user named XDB exists. This reads dba_users, so missing
        // privileges also end in "not supported".
        theResult = aStatement.executeQuery( "select 1 from dba_users where username='XDB'");
        if ( theResult.next() )
          m_OptionSupported[22] = 1;
        aStatement.close();
      }
    }
    catch( SQLException ex )
    {
      return;
    }
    finally
    {
      JDBCUtil.close(aStatement, theResult);
    }
    return;
  }
  
  /**
   * Applies session parameters from the static list "sessionParams" to this connection
   * if it is a logical connection.
   */
  private void _applySessionParams()
  {
    // apply session parameters (if any) to the connection if logical pool
    // connection

    if (!isLogicalConnection())
    {
      return;
    }
    // Session parameters are applied only to logical (pooled) connections, and only when at least
    // one is registered.
    if ((sessionParams == null) || (sessionParams.size() == 0))
    {
      return;
    }

    CallableStatement stmt = null;
    ResultSet rs = null;

    try
    {
      // build stmt
      StringBuffer stmtbuff = new StringBuffer();
      for (java.util.Iterator i = sessionParams.keySet().iterator(); i.hasNext();)
      {
        String sessParam = (String) i.next();
        String value = (String) sessionParams.get(sessParam);
        // Entries with a null name or value are skipped, and the statement is not run at all if
        // nothing is left.
        if (sessParam == null || value == null)
        {
          continue;
        }
        // A quote in the value is doubled once for the ALTER SESSION literal and once for the PL/SQL literal
        stmtbuff
            .append("execute immediate 'alter session set " + sessParam + " = ''" + value.replace("'", "''''") + "''';");
      }
      if (stmtbuff.length() == 0)
      {
        return;
      }
      // All parameters are sent in one anonymous PL/SQL block, so a single round trip covers every
      // ALTER SESSION. If one fails, the error is logged and construction continues.
      String sessstmt = "begin " + stmtbuff.toString() + " end;";
      // execute session propery
      stmt = m_conn.prepareCall(sessstmt);
      rs = stmt.executeQuery();

      stmt.close();

    }
    catch (SQLException e)
    {
      String msg = "SQLException message: " + e.getMessage();
      m_log.error(msg, e);
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    return;
  }

  public static void addSessionParameter(String sessparam, String value)
  {
    if (sessionParams == null)
    {
      sessionParams = new HashMap();
    }
    // A null or empty name, or a null value, is ignored. The map is still created even in that
    // case.
    if (sessparam == null || sessparam.length() <=0 || value == null)
    {
      return;
    }
    // sessionParams is static, so a parameter added here affects every ConnectionWrapper
    // constructed afterwards, not just this one.
    sessionParams.put(sessparam, value);
  }
  
  public static void removeSessionParameter(String sessparam)
  {
    if (sessionParams == null)
    {
      return;
    }
    if (sessparam == null || sessparam.length() <= 0)
    {
      return;
    }
    sessionParams.remove(sessparam);
  }
    public synchronized boolean hasAdditionalDbappsPrivs()
  {
    // Status codes: -1 not yet known, 1 granted, 0 not granted. A SQLException leaves -1, so the
    // check runs again on the next call.
    if(m_userHasAdditionalDbappsPrivs == -1)
    {
      ResultSet rs = null;
      PreparedStatement stmt = null;
      boolean retBool = false;
      int value = 0;
      boolean v90 = false;
      try { v90 = isVersionEqualOrHigher("9.0"); } catch (Exception e) { return retBool; }

      // From 9.0 the SELECT ANY DICTIONARY privilege counts. Older versions check SELECT ANY TABLE
      // instead.
      if(v90)
      {
        try
        {
          stmt = prepareStatement("select sign(count(*)) from session_privs where privilege = 'SELECT ANY DICTIONARY'");
          rs = stmt.executeQuery();
          if(rs.next())
          {
            value = rs.getInt(1);
          }

          if(value > 0)
          {
            m_userHasAdditionalDbappsPrivs = 1;
          }
          else
          {
            m_userHasAdditionalDbappsPrivs = 0;
          }
        }
        catch(SQLException e)
        {
          // won't do anything
        }
        finally
        {
          JDBCUtil.close(stmt, rs);
        }
      }
      else
      {
        try
        {
          stmt = m_conn.prepareCall("select sign(count(*)) from session_privs where privilege = 'SELECT ANY TABLE'");
          rs = stmt.executeQuery();
          if(rs.next())
          {
            value = rs.getInt(1);
          }

          if(value > 0)
          {
            m_userHasAdditionalDbappsPrivs = 1;
          }
          else
          {
            m_userHasAdditionalDbappsPrivs = 0;
          }
        }
        catch(SQLException e)
        {
          // won't do anything
        }
        finally
        {
          JDBCUtil.close(stmt, rs);
        }
      }
    }

    return (m_userHasAdditionalDbappsPrivs == 1);
  }

  public synchronized boolean hasOEMMonitorRole()
  {
    // This uses the same -1/1/0 status as hasAdditionalDbappsPrivs. A failed query is retried on
    // the next call.
    if(m_userHasOEMMonitorRole == -1)
    {
      ResultSet rs = null;
      PreparedStatement stmt = null;
      int value = 0;

      try
      {
        stmt = prepareStatement("select sign(count(*)) from session_roles where role = 'OEM_MONITOR'");
        rs = stmt.executeQuery();
        if(rs.next())
        {
          value = rs.getInt(1);
        }

        if(value > 0)
        {
          m_userHasOEMMonitorRole = 1;
        }
        else
        {
          m_userHasOEMMonitorRole = 0;
        }
      }
      catch(SQLException e)
      {
        // won't do anything
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    return (m_userHasOEMMonitorRole == 1);
  }

  //  Return the username of this non-logical connection.
  public String getUsername()
  {
    String user = null;
    // Credentials come only from the properties stored by setJdbcProperties. Logical connections
    // always return null.
    if(!isLogicalConnection() && m_jdbcProp != null)
    {
      user = (String)m_jdbcProp.get(ORACLE_JDBC_USER_PROP);
    }

    return user;
  }

  //  Return the password of this non-logical connection.
  public String getPassword()
  {
    String pwd = null;
    if(!isLogicalConnection() && m_jdbcProp != null)
    {
      pwd = (String)m_jdbcProp.get(ORACLE_JDBC_PASSWORD_PROP);
    }

    return pwd;
  }

  //  Return the logon role that was used to establish this non-logical
  //  connection, or "normal" if no role was given.
  public String getConnectingRole()
  {
    String role = null;
    if(!isLogicalConnection() && m_jdbcProp != null)
    {
      role = (String)m_jdbcProp.get(ORACLE_JDBC_ROLE_PROP);
    }

    // The default value "normal" is used when no internal_logon property was given.
    return (role == null) ? "normal" : role;
  }

  public void refresh() throws SQLException
  {
    // Logical connections are never refreshed here, because they have no stored URL or credentials
    // to reconnect with.
    if(isLogicalConnection())
    {
      return;
    }

    // Test if the connection is fine
    boolean alive = false;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = m_conn.prepareStatement("select * from dual");
      rs = stmt.executeQuery();
      if(rs.next())
      {
        alive = true;
      }
    }
    catch(SQLException e)
    {
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Test Sql failed with the following exception");
        m_log.debug(e, e);
      }
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    // A connection that answers the dual query is left untouched, and no caches are cleared.
    if(alive)
    {
      return;
    }

    Connection newConnection = null;

    // First reconnect with the current driver type,
    // then, failing that, with the alternate JDBC URL form,
    // then, failing that and if allowed, via the JDBC thick driver.
    SQLException exception = null;
    ConnectionFactory factory = ConnectionFactory.getSharedFactory();
    try
    {
      String jdbcURL = "";

      if(m_service != null)
      {
        jdbcURL = ConnectionFactory.getJDBCURL(m_service, m_isThickJDBC);
      }
      else if(m_url != null)
      {
        jdbcURL = ConnectionFactory.getJDBCURL(m_url, m_isThickJDBC);
      }
      
      newConnection = factory.createConnection(jdbcURL, m_jdbcProp);

      // The factory may hand back a ConnectionWrapper. Only its physical connection is kept, and
      // retrieveUnWrappedConnection closes that wrapper without closing the connection.
      if(newConnection instanceof ConnectionWrapper)
      {
        newConnection = ((ConnectionWrapper)newConnection).retrieveUnWrappedConnection();
      }
    }
    catch(SQLException e)
    {
      exception = e;
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Refreshing connection failed with the following exception " + m_isThickJDBC);
        m_log.debug(e, e);
      }
    }

    if(exception != null)
    {
      try
      {
        String jdbcURL = "";

        if(m_service != null)
        {
          // The second attempt uses the alternate URL form, requested by the extra true argument,
          // with the same driver type.
          jdbcURL = ConnectionFactory.getJDBCURL(m_service, m_isThickJDBC, true);
        }
        else if(m_url != null)
        {
          jdbcURL = ConnectionFactory.getJDBCURL(m_url, m_isThickJDBC, true);
        }
        
        newConnection = factory.createConnection(jdbcURL, m_jdbcProp);

        if(newConnection instanceof ConnectionWrapper)
        {
          newConnection = ((ConnectionWrapper)newConnection).retrieveUnWrappedConnection();
        }

        exception = null;
      }
      catch(SQLException e)
      {
        exception = e;
        if(m_log.isDebugEnabled())
        {
          m_log.debug("Refreshing connection failed with the following exception (ur=a)");
          m_log.debug(e, e);
        }
      }
    }

    // The thick driver is tried last, and only when ConnectionFactory.tryThickJDBC() allows it.
    if((exception != null) && ConnectionFactory.tryThickJDBC())
    {
      try
      {
        String jdbcURL = "";

        if(m_service != null)
        {
          jdbcURL = ConnectionFactory.getJDBCURL(m_service, true);
        }
        else if(m_url != null)
        {
          jdbcURL = ConnectionFactory.getJDBCURL(m_url, true);
        }
        
        newConnection = factory.createConnection(jdbcURL, m_jdbcProp);

        if(newConnection instanceof ConnectionWrapper)
        {
          newConnection = ((ConnectionWrapper)newConnection).retrieveUnWrappedConnection();
        }

        exception = null;
      }
      catch(SQLException e)
      {
        exception = e;
        if(m_log.isDebugEnabled())
        {
          m_log.debug("Refreshing connection failed with the following exception (thick)");
          m_log.debug(e, e);
        }
      }
    }

    // If every attempt failed, the last SQLException is thrown. The old connection and all caches
    // are then left as they were.
    if(exception != null)
    {
      throw exception;
    }

    // Clear all cached data
    _clearCache();

    // Close the bad connection
    try
    {
      // A failure while closing the dead connection is ignored, so the replacement is still
      // installed.
      m_conn.close();
    }
    catch(SQLException e) {}

    m_conn = (OracleConnection)newConnection;
    m_autoCommitSet = false;
    m_defaultExecuteBatchSet = false;
  }

  public String getConnectionDescriptor()
  {
    if(isLogicalConnection())
    {
      return null;
    }

    String jdbcURL = ConnectionFactory.getJDBCURL(m_service != null ? m_service : m_url, m_isThickJDBC);
    // The descriptor is everything after the first '@'. With no '@' the index is -1 and the whole
    // URL is returned.
    int index = jdbcURL.indexOf('@');
    String connectDescriptor = jdbcURL.substring(index+1);

    return connectDescriptor;
  }
  
  /**
   * This method will check system privs for the specified user.
   */
  public boolean checkUserSysPrivs(String user) throws SQLException
  {
    PreparedStatement stmt = null;
    ResultSet rs = null;
    boolean result = false;
    int value = 0;
    boolean v90 = false;
    try { v90 = isVersionEqualOrHigher("9.0"); } catch (Exception e) { return result; }

    if(v90)
    {
      try
      {
        // A user counts as privileged when granted SELECT ANY DICTIONARY directly or through a
        // role granted directly to the user. The user name is matched in upper case.
        stmt = prepareStatement("select /*+ ORDERED */ COUNT(u.name)   from  sys.system_privilege_map spm, sys.sysauth$ sa, sys.user$ u   where  sa.grantee#=u.user# and  sa.privilege#=spm.privilege and  spm.name='SELECT ANY DICTIONARY' and  (u.name IN (select u2.name from  sys.sysauth$ sa, sys.user$ u1, sys.user$ u2 where  u1.user#=sa.grantee# and  u2.user#=sa.privilege#  and  u1.name=?) OR u.name = ?)");
        stmt.setString(1, user.toUpperCase());
        stmt.setString(2, user.toUpperCase());
        rs = stmt.executeQuery();
        if(rs.next())
        {
          value = rs.getInt(1);
        }

        if(value > 0) 
        {
          result = true;
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    if (!result)
    {
      try
      {
        stmt = prepareStatement("select /*+ ORDERED */ COUNT(u.name)   from  sys.system_privilege_map spm, sys.sysauth$ sa, sys.user$ u   where  sa.grantee#=u.user# and  sa.privilege#=spm.privilege and  spm.name='SELECT ANY TABLE' and  (u.name IN (select u2.name from  sys.sysauth$ sa, sys.user$ u1, sys.user$ u2 where  u1.user#=sa.grantee# and  u2.user#=sa.privilege#  and  u1.name=?) OR u.name = ?)");
        stmt.setString(1, user.toUpperCase());
        stmt.setString(2, user.toUpperCase());
        rs = stmt.executeQuery();
        if(rs.next())
          {
            value = rs.getInt(1);
          }
        // SELECT ANY TABLE alone is not enough from 8.0 on: O7_DICTIONARY_ACCESSIBILITY must also
        // be TRUE.
        if(value > 0) 
        {
          if(isVersionEqualOrHigher("8.0"))
          {
            result = getDatabaseParameterBoolean("O7_DICTIONARY_ACCESSIBILITY");
          }
          else
          {
            result = true;
          }
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    // The role check runs last because it needs dba_role_privs. A SQLException from any step here
    // reaches the caller.
    if (!result)
    {
      // Check for SELECT_CATALOG_ROLE.
      // This needs access to dba_role_privs, so it is run last after all the
      // other checks have been performed.
      try
      {
        stmt = prepareStatement("select COUNT(grantee) from sys.dba_role_privs where (grantee in (select granted_role from sys.dba_role_privs where grantee=?) or grantee=?) and granted_role='SELECT_CATALOG_ROLE'");        
        stmt.setString(1, user.toUpperCase());
        stmt.setString(2, user.toUpperCase());
        rs = stmt.executeQuery();
        if( rs.next() )
           {
             value = rs.getInt(1);
           }
       
       if( value > 0)
       {
         result = true;
       }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    return result;
  }

  /**
   *
   * This method will try to determine whether this connection can retrieve information from the dictionary views.  
   * If the method determines that a prerequisite for the user is not available a false 
   * is returned.
   *
   * There are 4 different ways to give a user the necessary access. If any one of the access is given 
   * we'll return true, otherwise we'll return false.
   *
   *  1) by granting sysdba/sysoper role when making a connection
   *  2) by granting 'select any table' privilege + set O7_DICTIONARY_ACCESSIBILITY to TRUE to the user
   *  3) by granting 'select any dictionary' privilege to the user
   *  4) by granting 'select_catalog_role' role to the user
   *
   */
  public boolean checkSysPrivs() throws SQLException
  {
    // The result is cached for the life of the connection until _clearCache. A SQLException thrown
    // by a check leaves it unset, so the checks run again next time.
    if ( m_hasSysPriv == null )
    {
      boolean result = false;
      if( m_conn != null )
      {
        String connectingRole = getConnectingRole();
        // A sysdba or sysoper logon grants access at once. The privilege queries below are then
        // skipped.
        if(("sysdba".equalsIgnoreCase(connectingRole)) || ("sysoper".equalsIgnoreCase(connectingRole)))
        {
          result = true;
        }

        // Check for 'SELECT ANY DICTIONARY' privilege (9i and later)
        PreparedStatement stmt = null;
        ResultSet rs = null;
        int value = 0;
        boolean v90 = false;
        try { v90 = isVersionEqualOrHigher("9.0"); } catch (Exception e) { v90 = false; }

        if(v90 && !result)
        {
          try
          {
            stmt = prepareStatement("select sign(count(*)) from session_privs where privilege = 'SELECT ANY DICTIONARY'");
            rs = stmt.executeQuery();

            if(rs.next())
            {
              value = rs.getInt(1);
            }

            if(value > 0)
            {
              result = true;
            }
          }
          finally
          {
            JDBCUtil.close(stmt, rs);
          }
        }

        // Check for SELECT ANY TABLE privilege if result is not already true.
        if(!result)
        {
          try
          {
            stmt = prepareStatement("select sign(count(*)) from session_privs where privilege = 'SELECT ANY TABLE'");
            rs = stmt.executeQuery();

            if(rs.next())
            {
              value = rs.getInt(1);
            }

            if(value > 0)
            {
              // As in checkUserSysPrivs, SELECT ANY TABLE needs O7_DICTIONARY_ACCESSIBILITY from
              // 8.0 on.
              if(isVersionEqualOrHigher("8.0"))
              {
                result = getDatabaseParameterBoolean("O7_DICTIONARY_ACCESSIBILITY");
              }
              else
              {
                result = true;
              }
            }
          }
          finally
          {
            JDBCUtil.close(stmt, rs);
          }
        }

        // Check for SELECT_CATALOG_ROLE if result is still not true.
        if(!result)
        {
          try
          {
            stmt = prepareStatement("select sign(count(*)) from session_roles where role = 'SELECT_CATALOG_ROLE'");
            rs = stmt.executeQuery();
            if(rs.next())
            {
              value = rs.getInt(1);
            }

            if(value > 0)
            {
              result = true;
            }
          }
          finally
          {
            JDBCUtil.close(stmt, rs);
          }
        }
      }

      m_hasSysPriv = result ? Boolean.TRUE : Boolean.FALSE;
    }

    return m_hasSysPriv.booleanValue();
  }

  public boolean isFeatureEnabled(int feature)
  {
    boolean featureEnabled = false;
    if (m_featureEnabled == null) 
    {
      // Only feature 0 is known, true from database 10.1.0.1. Any other index returns false
      // without being cached.
      m_featureEnabled = new Boolean[1];
    }
    if (feature < m_featureEnabled.length) 
    {
      boolean unknown = (m_featureEnabled[feature] == null);
      if (unknown) 
      {
        switch (feature) 
        {
        case 0:
          featureEnabled = isVersionEqualOrHigher("10.1.0.1");
        }
        m_featureEnabled[feature] = featureEnabled ? Boolean.TRUE : Boolean.FALSE;
      } 
      else 
      {
        featureEnabled = m_featureEnabled[feature].booleanValue();
      }
    }
    return featureEnabled;
  }

  public long getDBID() throws SQLException
  {
    if(m_dbid == null)
    {
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
        stmt = createStatement();
        rs = stmt.executeQuery("select dbid from v$database");
        if(rs.next())
        {
          m_dbid = new Long(rs.getLong(1));
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }


    return m_dbid.longValue();
  }

  public int getInstanceNumber() throws SQLException
  {
    _getInstanceInfo();

    return m_instanceNumber.intValue();
  }

  public int getThreadNumber() throws SQLException
  {
    _getInstanceInfo();

    return m_threadNumber.intValue();
  }

  public String getInstanceName() throws SQLException
  {
    _getInstanceInfo();

    return m_instanceName;
  }

  private void _getInstanceInfo() throws SQLException
  {
    // One query fills number, name, thread and version together. It runs again whenever any of the
    // four is still null.
    if(m_instanceNumber == null || m_instanceName == null || m_threadNumber == null || m_realVersion == null)
    {
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
        stmt = createStatement();
        rs = stmt.executeQuery("select instance_number, instance_name, thread#, version from v$instance");
        if(rs.next())
        {
          int count = 1;
          m_instanceNumber = new Integer(rs.getInt(count++));
          m_instanceName = rs.getString(count++);
          m_threadNumber = new Integer(rs.getInt(count++));
          m_realVersion = rs.getString(count++);
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }
  }

  public String getInstanceName(int threadNumber) throws SQLException
  {
    if(m_instMap == null)
    {
      // The map is assigned before the query runs. If gv$instance cannot be read, the map stays
      // empty and later calls return null without retrying.
      m_instMap = new Hashtable();
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
        stmt = createStatement();
        rs = stmt.executeQuery("select instance_name, thread# from gv$instance");
        while(rs.next())
        {
          String name = rs.getString(1);
          Integer threadIndex = new Integer(rs.getInt(2));
          m_instMap.put(threadIndex, name);
        }
      }
      finally
      {
        JDBCUtil.close(stmt, rs);
      }
    }

    return (String)m_instMap.get(new Integer(threadNumber));
  }

  public long getDeltaTime() throws SQLException
  {
    if(m_deltaTime == null)
    {
      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
        ps = prepareStatement("select sysdate from dual");
        rs = ps.executeQuery();
        if(rs.next())
        {
          Timestamp dbTime = rs.getTimestamp(1);
          long now = System.currentTimeMillis();
          // This is positive when the local clock is ahead of database sysdate. It is computed
          // once and kept until _clearCache.
          m_deltaTime = new Long(now - dbTime.getTime());
        }
      }
      finally
      {
        JDBCUtil.close(ps, rs);
      }
    }

    return m_deltaTime.longValue();
  }

  public TimeZone getInstanceTimeZone() throws SQLException
  {
    // The instance name in parentheses becomes the ID of the returned TimeZone.
    String instanceName = '(' + getInstanceName() + ')';

    TimeZone instanceTimeZone = null;

    // 'instanceTimeZone' will remain null if & only if:
    //       - the database is earlier than 9.0.1 (i.e., the database
    //         does not support TIMESTAMP)
    //  or   - the object returned from the database does not respond
    //         as expected
    if(isVersionEqualOrHigher("9.0.1"))
    {
      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
        ps = prepareStatement("SELECT 60*1000*(hours*60 + minutes*DECODE(SIGN(hours), -1, -1, 1)) milliseconds FROM (SELECT TO_NUMBER(TO_CHAR(ts, 'TZH')) hours, TO_NUMBER(TO_CHAR(ts, 'TZM')) minutes FROM (SELECT systimestamp ts FROM dual))");
        rs = ps.executeQuery();

        if(rs.next())
        {
          int rawTimezoneOffset = rs.getInt(1);
          instanceTimeZone = new SimpleTimeZone(rawTimezoneOffset, instanceName);
        }
      }
      catch(Throwable t)
      {
        // The goal here is NOT to fail if something goes wrong; the
        // VM time zone is used below instead.
        if(m_log.isEnabledFor(Priority.ERROR))
        {
          m_log.error(t + ": " + t.getMessage());
        }
        instanceTimeZone = null;
      }
      finally
      {
        JDBCUtil.close(ps, rs);
      }
    }

    // We cannot rely on obtaining the time zone from the database,
    // so we use the code below to get the time zone from the VM,
    // including its offset.
    if(instanceTimeZone == null)
    {
      instanceTimeZone = Calendar.getInstance().getTimeZone();
      // Calendar.getInstance() hands back a time zone this method may rename and shift. It is
      // given the instance name in parentheses, as the database path does.
      instanceTimeZone.setID(instanceName);

      // Adjust the offset by the difference to the database time
      // (computed via getDeltaTime()), rounded to the nearest 30 seconds.
      instanceTimeZone.setRawOffset(instanceTimeZone.getRawOffset() - Math.round((float)(getDeltaTime()/(double)(30*1000))) * (30*1000));
    }

    return instanceTimeZone;
  }

  public String getSqlType(int actionNumber) throws SQLException
  {
    if(m_sqlTypes == null)
    {
      // The action-to-name map is loaded once from audit_actions. Unknown action numbers return
      // null.
      m_sqlTypes = new HashMap();
      PreparedStatement ps = null;
      ResultSet rs = null;

      try
      {
        ps = prepareStatement("SELECT action, name FROM audit_actions");
        rs = ps.executeQuery();
        while(rs.next())
        {
          Integer action = new Integer(rs.getInt(1));
          String actionName = rs.getString(2);
          m_sqlTypes.put(action, actionName);
        }
      }
      finally
      {
        JDBCUtil.close(ps, rs);
      }
    }

    return (String)m_sqlTypes.get(new Integer(actionNumber));
  }

  public String getDBTimeZone() throws SQLException
  {

     // Check for timezone
    if (m_timeZone == null)
    {
      // Below 9.0.1 the result stays null and the check is repeated on every call.
      if (isVersionEqualOrHigher("9.0.1"))
          {
            Statement stmt = null;
            ResultSet rs = null;
        
            try
            {
              stmt = createStatement();
              rs = stmt.executeQuery("SELECT to_char(SYSTIMESTAMP, 'TZH:TZM') FROM DUAL");
              if ( rs != null && rs.next())
              {
                m_timeZone = rs.getString(1);
              }
            }
            finally
            {
          JDBCUtil.close(stmt, rs);
        }
      }
        }
  
        return m_timeZone;
  }

  public void setE2EMetrics(String[] metrics)
   {
    if(metrics == null)
    {
      return;
    }

    // The current metrics are cloned, so the shared E2E_DEFAULT_METRICS array is never modified.
    String[] mets = m_e2eMetrics.clone();

    // At most four entries are used. A null entry keeps its current value, and longer values are
    // cut to E2E_MAX_LEN for their slot.
    for(int i=0; i<Math.min(metrics.length, 4); i++)
    {
      if(metrics[i] != null)
      {
        if(metrics[i].length() <= E2E_MAX_LEN[i])
        {
          mets[i] = metrics[i];
        }
        else
        {
          mets[i] = metrics[i].substring(0, E2E_MAX_LEN[i]);
        }
      }
    }

    PreparedStatement ps = null;
    String plsql = null;
    if(isVersionEqualOrHigher("9.0.1"))
    {
      plsql = "begin dbms_application_info.set_module(?, ?); dbms_application_info.set_client_info(?); dbms_session.set_identifier(?); end;";
    }
    else
    {
      plsql = "begin dbms_application_info.set_module(?, ?); dbms_application_info.set_client_info(?); end;";
    }

    try
    {
      ps = prepareStatement(plsql);
      int i;
      for(i=0; i<3; i++)
      {
        ps.setString(i+1, mets[i]);
      }
    
      if(isVersionEqualOrHigher("9.0.1"))
      {
        // After the loop i is 3, so the fourth metric is bound as the client identifier. That is
        // only done on 9.0.1 and later, where the PL/SQL has a fourth placeholder.
        ps.setString(i+1, mets[i]);
      }
      
      ps.execute();
    }
    catch(SQLException e)
    {
      if (m_log.isDebugEnabled())
      {
        m_log.debug(e,e);
      }
    }
    finally
    {
      JDBCUtil.close(ps);
    }

    // The new metrics are stored even when the PL/SQL call failed, so later merges build on the
    // requested values.
    m_e2eMetrics = mets;
  }

  void setJdbcProperties(Properties prop)
  {
    // A copy of the properties is kept, so later changes by the caller do not affect refresh.
    m_jdbcProp = (Properties)prop.clone();
  }
  void setService(String service)
  {
    this.m_service = service;
  }

  void setIsThick(boolean isThick)
  {
    m_isThickJDBC = isThick;
  }

  void setUrl(String url)
  {
    m_url = url;
  }

  private void _clearCache()
  {
    m_userHasAdditionalDbappsPrivs = -1;
    m_realVersion         = null;
    m_banner              = null;
    m_isEnterpriseEdition = null;
    m_isStandardEdition   = null;
    m_OptionSupported     = null;
    m_paramStringMap      = null;
    m_paramIntMap         = null;
    m_paramBoolMap        = null;
    m_realVersionCache    = null;
    m_compatibleVersionCache = null;
    m_featureEnabled      = null;
    m_dbid                = null;
    m_instanceNumber      = null;
    m_instanceName        = null;
    m_deltaTime           = null;
    m_hasSysPriv          = null;
    m_sqlTypes            = null;
    m_timeZone            = null;
    m_e2eMetrics          = E2E_DEFAULT_METRICS;

    // Cleanup the leak track map
    m_openedStatements    = null;
    m_openedResultSets    = null;
  }

  private void _resetAttributes() throws SQLException
  {
    if(m_conn != null)
    {
      // Only values that differ from the defaults are pushed back. Each setter also makes its own
      // first synchronising call to the driver.
      if(m_defaultExecuteBatch != DEFAULT_EXECUTE_BATCH)
      {
        setDefaultExecuteBatch(DEFAULT_EXECUTE_BATCH);
      }
      
      if(m_autoCommit != DEFAULT_AUTO_COMMIT)
      {
        setAutoCommit(DEFAULT_AUTO_COMMIT);
      }
    }
  }
}
