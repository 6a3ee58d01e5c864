package oracle.sysman.util.jdbc;

import java.sql.SQLException;
import java.util.List;
import java.util.TimeZone;

import oracle.jdbc.OracleConnection;

/**
 *
 *  Extended Connection interface. 
 *
 *  @see oracle.jdbc.OracleConnection
 */
public interface EMConnection extends OracleConnection
{
	/**
	 * Feature indexes for isFeatureEnabled; FEATURE_COUNT is one past the last index, so a new
	 * feature goes just below it and the count goes up.
	 */
	public static final int FEATURE_SVRMAN=0;
	public static final int FEATURE_COUNT=1;
	/**
	 * Version strings in the dotted form that isVersionEqualOrHigher and
	 * isCompatibleVersionEqualOrHigher take.
	 */
	public static final String VERSION_10I_BETA1 = "10.1.0.0";
	public static final String VERSION_10I_BETA2 = "10.1.0.1";

	/**
	 * Returns the underlying non-wrapped connection, if available.
	 * @return The underlying non-wrapped connection
	 */
	OracleConnection getUnWrappedConnection();

	/**
		Returns version of this Oracle instance; i.e. v.r.m.s.
	 */
	String getDBVersion();

	/**
	 * Returns whether this instance is an Enterprise Edition database.
	 *
	 * @return If it is Enterprise
	 */
	boolean isEnterpriseEdition();

	/**
 	* Returns whether this instance is a Standard Edition database.
 	*
 	* @return If it is Standard
 	*/
	boolean isStandardEdition();

	/**
	 * Returns whether the version of this instance is equal to or higher than the
	 *  specified version.
	 *
	 * @param sVersion
	 *  Version string, typically containing dot separated parts.
	 *
	 * @return
	 *  returns If version is Equal or Higher
	 */
	boolean isVersionEqualOrHigher(String sVersion);

	/**
	 * Returns compatible database version for this instance from init parameter
	 *  "compatible".
	 *
	 * @return
	 *  returns Compatible Version
	 * @throws  SQLException <br>
	 * On error
	 */
	String getCompatibleVersion() throws SQLException;

	/**
	 * Returns whether the compatible version of this instance is equal to or higher than
	 *  the specified version.
	 *
	 * @param sVersion
	 *  Version string, typically containing dot separated parts.
	 * @return
	 * returns If Compatible Version is Equal or Higher
	 */
	boolean isCompatibleVersionEqualOrHigher(String sVersion);

	/**
	 * Returns the value of the database parameter matching the given sParam string.
	 *
	 * @param sParam
	 *  Name of the param, ex: "hash_partitions_per_node"
	 * @return
	 *  returns Value of the param, ex: "5"
	 * @throws  SQLException
	 */
	String getDatabaseParameter(String sParam) throws SQLException;

	/**
	 * Returns the numeric value of the database parameter matching the given sParam
	 *  string; ex: hash_partitions_per_node=5.
	 *
	 * @param sParam
	 *  Name of the param, ex: "hash_partitions_per_node"
	 * @return
	 *  returns Value of the param, ex: 5
	 * @throws  SQLException
	 */
	Integer getDatabaseParameterInt(String sParam) throws SQLException;

	/**
	 * Returns the 'true' or 'false' value of the database parameter matching the
	 * given sParam string.
	 * @param sParam
	 *  Name of the param
	 * @return
	 *  returns Value of the param
	 * @throws SQLException
	 */
	Boolean getDatabaseParameterBoolean(String sParam) throws SQLException;

	/**
	 * Executes the given sql string
	 *
	 * @param sSql
	 *  DDL string.
	 * @throws SQLException
	 */
	void executeDDL (String sSql) throws SQLException;

	/**
	 * Executes the given query, returning at most iMaxRows rows.
	 */
	List executeQuery (String sSql, int iMaxRows) throws SQLException;

	/**
	 * Executes the given query with the given input binds, returning at most
	 * iMaxRows rows.
	 */
	List executeQuery(String sSql, String[] inBinds, int iMaxRows) 
					throws SQLException;

	/**
	 * Find out if the passed in featureIndex is supported in the current connection.
	 */
	boolean isOptionSupported(short featureIndex);

	/**
	 * Returns Database block size.
	 * @return
	 *  Database block size
	 * @throws  SQLException
	 */
	int getDBBlockSize () throws SQLException;

	/**
	 * Returns whether the user associated with this connection has been granted
	 * any of the roles required when creating DBAPPS connections.
	 */
	boolean hasAdditionalDbappsPrivs ();

	/**
	 * Returns whether the user associated with this connection has the
	 * oem_monitor role.
	 */
	boolean hasOEMMonitorRole ();

	/**
	 * Returns user name used in logon.
	 * @return
	 *  User name used in logon
	 */
	String getUsername();


	/**
	 * Returns password used in logon.
	 * @return
	 *  Password used in logon
	 */
	String getPassword();

	/**
	 * Refreshes everything.
	 * @throws SQLException
	 *  On error
	 */
	void refresh() throws SQLException;

	/**
	 * Returns role used in logon.
	 * @return
	 *  Returns role used in logon
	 */
	String getConnectingRole();

	/**
	 * Retrieves the Oracle connection string,
	 * for example, jdbc:oracle:thin:@dbhost.example:1521/orcl.
	 */
	String getConnectionDescriptor();
	

	/**
	 *  Adds the listener that will be notified every time roles are
	 *  refreshed.
	 *  @param listener
	 *    The listener that will be notified when the refresh
	 *    happens.
	 */
	public void addConnectionListener(ConnectionListener listener);

	/**
	 *  Removes the listener that will be notified every time roles are
	 *  refreshed.
	 *  @param listener
	 *    The listener that will be notified when the refresh
	 *    happens.
	 */
	public void removeConnectionListener(ConnectionListener listener);


	/**
	 * Checks for an existence of SYS privileges.
	 *
	 * @return true if this connection is connected `as sysdba'.
	 * @throws SQLException on error checking
	 */
	boolean checkSysPrivs() throws SQLException;

	/**
	 * Checks for an existence of additional privileges for the given user.
	 *
	 * @return  boolean
	 * @throws SQLException
	 */
	boolean checkUserSysPrivs(String sUser) throws SQLException;

	/**
	 * Returns whether the feature with the given FEATURE_* index is enabled
	 * for this connection.
	 */
	boolean isFeatureEnabled(int featureIndex);

	/**
	 * Reads the DBID of this database.
	 *
	 * @return the DBID
	 * @throws  SQLException
	 */
	long getDBID()
		throws SQLException;

	/**
	 * Return RAC-correct instance number we run on.
	 */
	int getInstanceNumber()
		throws SQLException;

	/**
	 * Return thread number.
	 */
	int getThreadNumber()
		throws SQLException;

	/**
	 * Return RAC-correct instance name which we run on.
	 */
	String getInstanceName()
		throws SQLException;

	/**
	 * Return the instance name for the passed in instance number.
	 */
	String getInstanceName(int instNumber)
			throws SQLException;

	/**
	 * Returns number of seconds that the client (Java) clock and the server (Oracle) clock
	 *  differ.
	 *
	 * @throws  SQLException
	 */
	long getDeltaTime() throws SQLException;

	/**
	 * Returns timezone on the db node for the instance we are connected to.
	 */
	TimeZone getInstanceTimeZone() throws SQLException;
	
	/** 
	 * Returns the SQL type name for a particular type code.
	 */
	public String getSqlType( int typeCode)
                                  throws SQLException; 

	/** 
         * Returns the database time zone.
         */
	public String getDBTimeZone () throws SQLException; 

	/** Set metrics (module, action, client info and client id) that identify who and
     * what is using this connection.
     *
     * The metrics can be set to 'E2E_METRIC_NOCHANGE' which will leave the associated metric unchanged
     * Metrics can also be set to 'E2E_METRIC_CLEAR' to clear the associated metric
     */
	public void setE2EMetrics( String[] e2eMetrics );

	/**
	 * Positions within the array given to setE2EMetrics; each index also picks its length limit in
	 * E2E_MAX_LEN and its default in E2E_DEFAULT_METRICS.
	 */
	static final int E2E_MODULE_INDEX    = 0;
	static final int E2E_ACTION_INDEX    = 1;
	static final int E2E_CLIENT_INFO_INDEX  = 2;
	static final int E2E_CLIENT_ID_INDEX = 3;
	/**
	 * Length of every E2E array; the other E2E arrays here each hold exactly this many entries.
	 */
	static final int E2E_INDEX_COUNT     = 4;

	/**
	 * Maximum length for each metric by index, e.g. module is limited to 48 and client id to 64.
	 */
	static final int[] E2E_MAX_LEN = { 48, 32, 64, 64 };
	static final String[] E2E_DEFAULT_METRICS =  { "", "", "", "" };
	/**
	 * A null entry means leave that metric unchanged, while an empty string clears it, so null and
	 * "" must not be treated the same.
	 */
	static final String E2E_METRIC_NOCHANGE = null;
	static final String E2E_METRIC_CLEAR = "";

}
