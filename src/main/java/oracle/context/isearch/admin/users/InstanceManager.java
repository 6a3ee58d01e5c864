/*
 * Keeps an in-memory cache of search instances keyed by integer ID and of subscribers keyed by ID
 * string, and uses it to vet requests before issuing PL/SQL calls over the shared m_connection.
 * readDBValues fills the cache, either from the WK$INST_LIST table or, in SSO mode when
 * isDatabaseVersion904() holds, from collections returned by WK_LDAP.GET_INSTANCE_LIST.
 * useInstance and dropInstance accept only cached IDs, so readDBValues must run first. Session
 * values in m_session link the calls: useInstance stores instance_id and isSecureInstance, and
 * setPassword and the create methods read instance_id back. Each backend method prepares a
 * statement, executes it, commits, and closes the statement in finally, passing any SQLException
 * to handleBackEndException.
 */
package oracle.context.isearch.admin.users;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.ConnectionConfig;
import oracle.context.isearch.admin.config.comparators.HashTableValueLessString;
import oracle.context.isearch.admin.crawler.CrawlerSettings;
import oracle.context.isearch.admin.crawler.CrawlerSettingsInterface;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.exception.InstanceAlreadyExistsException;
import oracle.context.isearch.admin.exception.InvalidInstanceException;
import oracle.context.isearch.admin.exception.InvalidSchemaOrPasswordException;
import oracle.context.isearch.admin.exception.NoInstanceSelectedException;
import oracle.context.isearch.admin.exception.SchemaHasInstanceException;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.test.RegressionTest;
import oracle.context.isearch.admin.users.comparators.InstanceLessName;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

/**
* InstanceManager Object
* We use a hash table to store instance by its ID
* and a hash table to store subscriber by its ID
*
* Some display methods return an iterator on a list of instance/subscriber, 
* which is sorted alphabetically by the name of the instance/subscriber
*
*/

public class InstanceManager extends AdminObject implements InstanceManagerInterface {

	// The following SQL types are used when using SSO
	private static final String STRING_ARR = "WKSYS.STRING_ARR";
	/**
	 * Names the database collection type that readDBValues registers for the out parameter holding
	 * instance IDs; the driver returns it as BigDecimal[]. STRING_ARR above is the type for the
	 * name, schema and mode collections.
	 */
	private static final String NUMBER_ARR = "WKSYS.NUMBER_ARR";
	private static final String DATE_ARR = "WKSYS.DATE_ARR";
	private static final String META_ARR = "WKSYS.META_ARR";

    // <instance ID, Instance Object>
    protected Hashtable m_instances_by_id = new Hashtable();
    // <subscriber ID, Pair of subscriber ID and Subscriber Object>
    protected Hashtable m_subscribers = new Hashtable();
    // Default subscriber DN
    protected String m_defSubscriberDN;
    protected boolean m_synced = false;
    protected String m_debug_instance = null;
    
    /**
     * Each of these fields holds whatever statement its method last prepared. Every method that
     * uses one reassigns it and closes it in finally, so nothing carries over between calls. All
     * the methods that touch them are synchronized, so two threads never share one at the same
     * time. hasGrantOption and hasSuperUserPrivilege both use m_hasAdminRoleStatement.
     */
    CallableStatement m_useInstanceStatement = null;
    PreparedStatement m_numAccessibleInstanceStatement = null;
    CallableStatement m_hasAdminRoleStatement = null;
    CallableStatement m_dropStatement = null;
    CallableStatement m_createStatement = null;
    CallableStatement m_setPasswordstatement = null;
    CallableStatement m_loginStatement = null;

    PreparedStatement m_readStatement = null;
    CallableStatement m_getInstStatement = null;

    boolean isSecureInstance = false;

    /*for SQL*/
    private static final String  _SELECT_NUM_OF_INSTANCE = 
	"SELECT COUNT(*) FROM WK$INST_LIST";

    /**
     * Reads the OPTIONS value of the WK$CONTEXT context into a VARCHAR out parameter;
     * hasGrantOption treats "G" in any letter case as granted. Like every block here, it ends with
     * a handler that passes any error to WK_ERR.RAISE.
     */
    private static final String _HAS_GRANT_OPTION_STMT = 
	"BEGIN ? := sys_context('WK$CONTEXT', 'OPTIONS');" + 
	" EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * SSO counterpart of the grant check. It passes 'G' to WK_LDAP.IS_INST_ADMIN and returns an
     * integer, of which hasGrantOption accepts only 1.
     */
    private static final String _SSO_HAS_GRANT_OPTION_STMT = 
	"BEGIN ? := WK_LDAP.IS_INST_ADMIN('G'); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Both admin checks return an integer in placeholder 1 and take the schema in placeholder 2.
     * hasSuperUserPrivilege picks one of them by mode and binds the two placeholders the same way
     * for each.
     */
    private static final String _IS_ADMIN_STMT = 
	"BEGIN ? := WKSYS.WK$IS_ADMIN(?); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    private static final String _SSO_IS_ADMIN_STMT = 
	"BEGIN ? := WK_LDAP.IS_SUPER_USER(?); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * The use and drop calls take one argument, which is the instance name on older databases or
     * the numeric ID when isDatabaseVersion904() holds. The same placeholder therefore receives a
     * string or an int.
     */
    private static final String _USE_INSTANCE_STMT = 
	"BEGIN WK_ADM.USE_INSTANCE(?); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    private static final String _DROP_INSTANCE_STMT = 
	"BEGIN WK_ADM.DROP_INSTANCE(?); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * setInstanceMode passes its mode string to this call unchanged.
     */
    private static final String _SET_MODE_STMT = 
	"BEGIN WK_ADM.SET_MODE(?); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * The five placeholders are, in order: new instance name, schema, schema password, master
     * instance name and database link. createSnapshotInstance binds them in that order.
     */
    private static final String _CREATE_SNAPSHOT_STMT = 
	"BEGIN WK_SNAPSHOT.CREATE_SNAPSHOT(?,?,?,?,?); " +
	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * login binds these five placeholders as user, subscriber, instance schema password, user
     * password and instance name. The user password therefore comes after the schema password.
     */
    private static final String _LOGIN_STMT =
        "BEGIN WK_ADM.LOGIN(?,?,?,?,?); " +
        "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Two-argument form with user and password only. login falls back to it when the five-argument
     * call raises any SQLException.
     */
    private static final String _LOGIN_STMT_902 =
        "BEGIN WK_ADM.LOGIN(?,?); " +
        "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Takes no parameters. iasAdminLogin runs it as it stands.
     */
    private static final String _IAS_ADMIN_LOGIN_STMT =
        "BEGIN WK_ADM.IAS_ADMIN_LOGIN; " +
        "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Turns the boolean result of is_secure_instance into a number, 1 when true and 0 otherwise.
     * isSecureInstance can then read placeholder 2 as an INTEGER out parameter.
     */
    private static final String s_IS_SECURE_INST_STMT =
    "declare b number(2) := 0; begin if (wk_adm.is_secure_instance(?) = true)"+
    " then b := 1; end if; ? := b; EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; end;";

    /*methods*/
    
    /**
    * The subscriber is the type of OID users 
    * and the instance is the type of database user   
    */
    
    // Functions related to subscribers
    
    /**
    * Get the list of subscribers in a sorted order
    * @return the iterator of subscribers
    */
    public synchronized Iterator getListOfSubscribers() {
	// Copies the Pair values into a new list before sorting, so the shared table is never
	// reordered. Removing through the returned iterator changes only the copy.
	ArrayList arrayList = new ArrayList(m_subscribers.values());
	Collections.sort(arrayList, new HashTableValueLessString());
	return arrayList.iterator();
    }
    
    /**
    * Get the number of subscribers
    * @return number of subscribers
    */
    public synchronized int getNumOfSubscribers() {
	// In this class only readDBValues fills m_subscribers, and only when isDatabaseVersion904()
	// holds. In every other case the count stays 0.
	int count = 0;
	if (m_subscribers != null)
	    count = m_subscribers.size();
	return count;
    }
    
    // Functions related to instances
    
    /**
    * Get a list of instance names
    * @return an iterator of instance names in a sorted order
    */
    public synchronized Iterator getInstanceNames() {
	// Collects names into a HashSet, so two IDs that carry the same name yield that name once. The
	// names are then sorted by String natural order, which is case sensitive: "Zeta" comes before
	// "alpha".
	Collection values = m_instances_by_id.values();
	// eliminate duplications
	HashSet hs = new HashSet();

	Iterator itr = values.iterator();
	Instance in = null;
	while (itr.hasNext()) {
	    in = (Instance) itr.next();
	    hs.add(in.getName());
	}
	
	Object[] strs = hs.toArray();
	Arrays.sort(strs);
	// Arrays.asList gives a fixed-size view over the array, so calling remove on the returned
	// iterator throws UnsupportedOperationException.
	List instances = Arrays.asList(strs);
	return instances.iterator();
    }

    /**
    * Get an instance by instance ID
    */
    public synchronized Instance getInstanceByID(int instanceID) {
	// Looks in the cache only and makes no database call. It returns null for an ID that the last
	// readDBValues did not load or that dropInstance has since removed.
	return (Instance) m_instances_by_id.get(new Integer(instanceID));
    }
    
    /**
    * Get a instance name by instance ID
    */
    public synchronized String getInstanceNameByID(int instanceID) {
	// Returns null for an unknown ID instead of throwing, so callers must check the result.
	Instance in = (Instance) m_instances_by_id.get(new Integer(instanceID));
	if (in != null)
	    return in.getName();
	else
	    return null;
    }

    /**
    * Get a list of instances in a sorted order
    * @return a list of instances in a sorted order
    */
    public synchronized Iterator getListOfInstances() {
	// Sorts a copy of the cached Instance objects with InstanceLessName, leaving the hashtable
	// untouched.
	ArrayList arrayList = new ArrayList(m_instances_by_id.values());
	Collections.sort(arrayList, new InstanceLessName());
	return arrayList.iterator();
    }

    public synchronized int getNumAccessibleInstances() throws Exception { 
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("=== getNumAccessibleInstances BEGIN === ");
	}
	ResultSet rset = null;
	// In SSO mode when isDatabaseVersion904() holds, the answer is the size of the cache that
	// readDBValues built from the SSO instance list. Otherwise the method counts rows of
	// WK$INST_LIST with a fresh query, so the result can differ from the cache size until
	// readDBValues runs again.
	if (isSSOMode() && isDatabaseVersion904()) {
	    return m_instances_by_id.size();
	} else {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Execute " + _SELECT_NUM_OF_INSTANCE);
	    }
	    try {
		m_numAccessibleInstanceStatement = 
		    m_connection.prepareStatement(_SELECT_NUM_OF_INSTANCE);
		rset = m_numAccessibleInstanceStatement.executeQuery();
		if (rset.next()) {
		    return rset.getInt(1);
		}
	    } catch (SQLException ex) {
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	    } finally {
		try {
		if (rset != null)
		    rset.close();
		if (m_numAccessibleInstanceStatement != null)
		    m_numAccessibleInstanceStatement.close();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    // Reached when the count query returns no row, or when handleBackEndException returns
	    // without throwing.
	    return 0;
	}
    }

    /**
    * Check if the current login subscriber is the default subscriber
    *
    * @return true if the subscriber is default. false if not default
    */
    public synchronized boolean isDefSubscriberLogin() {
	// Compares the session's sso_subscriber_dn, after trimming it, with m_defSubscriberDN,
	// ignoring case. A null session DN means a non-SSO login and gives false. If readDBValues
	// found no default row, m_defSubscriberDN stays null and equalsIgnoreCase returns false.
	boolean isDefault = false;
	String subscriberDN = 
	    (String) m_session.getValue("sso_subscriber_dn");
	if (subscriberDN != null) {
	    if (subscriberDN.trim().equalsIgnoreCase(m_defSubscriberDN)) {
		isDefault = true;
	    }
	} else {
	    // non-SSO mode
	    isDefault = false;
	}
	return isDefault;
    }


    /**
    * Check if a current instance has GRANT admin privilege 
    *
    * @return true if has admin privilege. false if not
    */
    public synchronized boolean hasGrantOption() throws Exception { 
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("=== hasGrantOption BEGIN === ");
	}
	try { 
	    // The two paths read the result differently. SSO calls return an integer, where only 1
	    // means granted. The context lookup returns text, where "G" or "g" means granted and null
	    // or any other value does not.
	    if (isSSOMode() && isDatabaseVersion904()) {
		m_hasAdminRoleStatement = 
		    m_connection.prepareCall(_SSO_HAS_GRANT_OPTION_STMT);
		m_hasAdminRoleStatement.registerOutParameter(1, 
		    java.sql.Types.INTEGER);
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute " + 
		    _SSO_HAS_GRANT_OPTION_STMT);
		}
		m_hasAdminRoleStatement.executeQuery();
		// Commits right after the call, as every backend call in this class does.
		m_connection.commit();
		if (m_hasAdminRoleStatement.getInt(1) == 1)
		    return true;
		else 
		    return false;
	    } else {
		m_hasAdminRoleStatement = 
		    m_connection.prepareCall(_HAS_GRANT_OPTION_STMT);
		m_hasAdminRoleStatement.registerOutParameter(1, 
		    java.sql.Types.VARCHAR);
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute " + 
		    _HAS_GRANT_OPTION_STMT);
		}
		m_hasAdminRoleStatement.executeQuery();
		m_connection.commit();
		String grantOption = m_hasAdminRoleStatement.getString(1);
		if (grantOption != null && grantOption.equalsIgnoreCase("G"))
		    return true;
		else 
		    return false;
	    }
	} catch (SQLException ex) {
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (m_hasAdminRoleStatement != null)
		m_hasAdminRoleStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	// Reached only when handleBackEndException returns normally after a SQLException.
	return false;
    }
    
    /**
    * Check if the user has super privilege 
    *
    * @return true if has super privilege. false if not
    */
    public synchronized boolean hasSuperUserPrivilege(String schema) throws Exception { 
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("=== hasSuperUserPrivilege(" + schema +
	    ") BEGIN === ");
	}
	try { 
	    int isAdmin = -1;
	    // The mode decides only which function is prepared. Registering the out parameter and
	    // binding the schema below are the same for both.
	    if (isSSOMode() && isDatabaseVersion904()) {
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute " + 
		    _SSO_IS_ADMIN_STMT);
		}
		m_hasAdminRoleStatement = 
		    m_connection.prepareCall(_SSO_IS_ADMIN_STMT);
	    } else {
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute " + _IS_ADMIN_STMT);
		}
		m_hasAdminRoleStatement = 
		    m_connection.prepareCall(_IS_ADMIN_STMT);
	    }
	    m_hasAdminRoleStatement.registerOutParameter(1, 
		java.sql.Types.INTEGER);
	    // A null schema is bound as a typed SQL NULL, so the PL/SQL function decides what a
	    // missing schema means.
	    if (schema == null) {
		m_hasAdminRoleStatement.setNull(2, java.sql.Types.VARCHAR);
	    } else {
		m_hasAdminRoleStatement.setString(2, schema);
	    }
	    m_hasAdminRoleStatement.executeQuery();
	    isAdmin = m_hasAdminRoleStatement.getInt(1);
	    m_connection.commit();
	    // Only a return of exactly 1 counts as admin. The values 0, -1 or any other number all
	    // fall through to false.
	    if (isAdmin == 1) {
		return true;
	    }
	} catch (SQLException ex) {
	    ex.printStackTrace();
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (m_hasAdminRoleStatement != null)
		m_hasAdminRoleStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return false;
    }

    /**
     * Queries the table directly by exact INST_NAME and returns the INST_SCHEMA of the first
     * matching row. The result is null when no row matches or when handleBackEndException returns
     * normally. Because it bypasses the cache, it also sees instances created since the last
     * readDBValues.
     */
    public synchronized String getInstOwner(String instanceName) 
	throws Exception
    {
	PreparedStatement prepareStatement = null;
	ResultSet rset = null;
	String owner = null;
	try {
	    String stmt = 
		"select INST_SCHEMA from WKSYS.WK$INST_LIST where INST_NAME = ?";
	    prepareStatement =  m_connection.prepareStatement(stmt);
	    prepareStatement.setString(1, instanceName);
	    rset = prepareStatement.executeQuery();
	    if (rset.next()) {
		owner = rset.getString(1);
		return owner;
	    }
	} catch (SQLException ex) {
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
		if (rset != null)
		    rset.close();
		if (prepareStatement != null)
		    prepareStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return owner;
    }

    /**
     * Counts the rows that match both the instance name and the schema, comparing exactly in SQL.
     * Only a count of exactly 1 returns true, so no match (count 0) and a duplicated pair (count
     * 2) both give false.
     */
    public synchronized boolean isOwnerOfInstance(String schema, 
						String instanceName) 
	throws Exception { 
	int res = -1;
	PreparedStatement statement = null;
	ResultSet rset = null;
	try {
	    String SELECT_NUM_OF_INSTANCE_BY_OWNER =
	    "SELECT COUNT(*) FROM WK$INST_LIST WHERE INST_NAME=?" + 
	    " AND INST_SCHEMA=?";

	    statement = 
		m_connection.prepareStatement(SELECT_NUM_OF_INSTANCE_BY_OWNER);
	    statement.setString(1, instanceName);
	    statement.setString(2, schema);
	    rset = statement.executeQuery();

	    if (rset.next()) {
		res = rset.getInt(1);
	    } else {
		res = rset.getInt(1);
	    }
	    if (res == 1)
		return true;

	} catch (SQLException ex) {
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (rset != null)
		rset.close();
	    if (statement != null)
		statement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	return false;
    }

    public synchronized boolean isSecureInstance(int instanceID) 
	throws AdminException { 
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg(
		"* InstanceManager.isSecureInstsance BEGIN ", 1, 2);
	}
	// Older databases have no secure-instance check, so the method returns false without any
	// database call.
	if (!isDatabaseVersion904())
	    return false;

	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg(
		"  Execute " + s_IS_SECURE_INST_STMT + 
		"\n   instance id = " + instanceID, 2, 2);
	}
	
	CallableStatement statement = null;
	ResultSet rset = null;
	int enabled = 0;
	try {
	    statement = 
		m_connection.prepareCall(s_IS_SECURE_INST_STMT);
	    // The out parameter must be registered before execute. Its order relative to setInt does
	    // not matter.
	    statement.registerOutParameter(2, java.sql.Types.INTEGER);
	    statement.setInt(1, instanceID);

	    statement.execute();
	    enabled = statement.getInt(2);
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("  isSecureInstance = " + 
		    enabled, 3, 2);
	    }
	} catch (SQLException ex) {
	    ex.printStackTrace();
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (statement != null)
		statement.close();
	    if (rset != null)
		rset.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	// enabled starts at 0, so a failed call that handleBackEndException does not rethrow is
	// reported as not secure.
	if (enabled == 1) 
	    return true;
	else 
	    return false;
    }

    /**
    * Switch to instance
    *
    * @param instanceID the instance ID of the instance to which
    *        we want to switch 
    */
    public synchronized void useInstance(int instanceID) 
			throws AdminException {

	if (AdminConstants.DEBUG)
	    AdminUtil.printDebugMsg("=== InstanceManager.useInstance(" 
				     + instanceID + ") BEGIN");
	// Rejects IDs that are not in the cache before touching the session or the database, so
	// readDBValues must have run first. An unknown ID such as 7 throws InvalidInstanceException
	// carrying the text "7".
	if (m_instances_by_id.get(new Integer(instanceID)) == null) {
	    throw new InvalidInstanceException(new Integer(instanceID).toString());
	}

	// instance_id is written to the session before the backend call runs. createInstance and
	// createSnapshotInstance read it back to re-issue useInstance after a failure.
	m_session.putValue("instance_id", new Integer(instanceID));
	// Write to Oracle Server      
	try {
	    m_useInstanceStatement = m_connection.prepareCall(_USE_INSTANCE_STMT);
	    String instanceName = ((Instance) m_instances_by_id.get(new Integer(instanceID))).getName();
	    // Older databases identify the instance by name and newer ones by numeric ID. The cached
	    // Instance supplies the name for the first case.
	    if (!isDatabaseVersion904()) {
		m_useInstanceStatement.setString(1, instanceName);
	    } else {
		m_useInstanceStatement.setInt(1, instanceID);
	    }
	    m_useInstanceStatement.executeQuery();
	    // The secure check runs on the same connection before the commit. Its result is stored in
	    // the session as a Boolean, which is always false when isDatabaseVersion904() does not
	    // hold.
	    boolean isSecure = isSecureInstance(instanceID);
	    m_session.putValue("isSecureInstance", new Boolean(isSecure));
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg(
			"after checking if it is a secure instance");
	    }
	    
	    m_connection.commit();
    
	} catch (SQLException ex) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg(
		    "InstanceManager.useInstance Exception " + ex);
	    }
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
		if (m_useInstanceStatement != null)
		    m_useInstanceStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
    * Drop instance with the instance ID
    *
    * @param instanceID the instance ID of the instance 
    *        whose information to be dropped
    */
    public synchronized void dropInstance(int instanceID) 
			throws AdminException {
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("=== dropInstance(" + 
		    instanceID + ") BEGIN === ");
	}
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("Execute " + _DROP_INSTANCE_STMT);
	}
	// Uses the same cache check as useInstance. The cache entry is removed only after the drop
	// call and its commit succeed, so a SQLException leaves the cache as it was. The session's
	// instance_id is not touched.
	if (m_instances_by_id.get(new Integer(instanceID)) == null) {
	    throw new InvalidInstanceException(new Integer(instanceID).toString());
	}

	// Write to Oracle Server
	try {
	    m_dropStatement = m_connection.prepareCall(_DROP_INSTANCE_STMT);
	    String instanceName = ((Instance) m_instances_by_id.get(new Integer(instanceID))).getName();
	    if (!isDatabaseVersion904()) {
		m_dropStatement.setString(1, instanceName);
	    } else {
		m_dropStatement.setInt(1, instanceID);
	    }
	    
	    m_dropStatement.executeQuery();
	    m_connection.commit();

	    m_instances_by_id.remove(new Integer(instanceID));

	} catch (SQLException ex) {
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (m_dropStatement != null)
		m_dropStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
    * Get a connection to the given schema, or null if it cannot be opened
    */
    public Connection getSchemaConnection(String schemaname, 
					  String password) { 
	// Opens a separate connection as the given schema; callers use it to test a schema and
	// password pair. Any failure returns null instead of throwing, and callers turn that null into
	// InvalidSchemaOrPasswordException. The caller owns the returned connection and must close it.
	// This method is not synchronized and reads no cached state.
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("getSchemaConnection BEGIN");
	}
	Connection localCon = null;
	boolean alreadyRegistered = false;

        // Trimming lets the name match a loaded driver's class name exactly and load through
        // Class.forName even when the configuration has stray spaces.
        String driverName = 
		ConnectionConfig.instance().getString("connection.driver");
	if (driverName != null) {
	    driverName = driverName.trim();
	}

	String dbConnectString = CaboLogin.getDBConnectString();

	try {

	    // Scans the registered drivers by class name so the configured driver class is registered
	    // only once. When a match is found, the loop stops and registration is skipped.
	    Enumeration enumVar = DriverManager.getDrivers();

	    while (enumVar.hasMoreElements()) {
	    
		if (
		driverName.equals(enumVar.nextElement().getClass().getName())) {
		    alreadyRegistered = true;
		    break;
		}
	    }
		
	    //Register the driver if it is not already registered
	    if (alreadyRegistered == false) {
		// Loads and instantiates the driver by reflection. A failure here, such as an unknown
		// class name, is caught below and gives null.
		DriverManager.registerDriver((Driver) 
		Class.forName(driverName).newInstance());
	    }
	    
	    localCon = DriverManager.getConnection(
		       dbConnectString, schemaname, password);
	} catch (Exception e) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Exception " + e);
	    }
	    return null;
	}

	return localCon;
    }

    

    /**
     * Passes the mode unchanged to WK_ADM.SET_MODE and commits. The cached Instance mode is not
     * updated, so getListOfInstances shows the old mode until readDBValues runs again.
     */
    public synchronized void setInstanceMode(String mode) throws Exception {
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("InstanceManager.setInstanceMode BEGIN");
	}
	CallableStatement statement = null;

	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("Execute SQL : "+_SET_MODE_STMT);
	}
	
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("p_mode " + mode );
	}

	try {
	    statement = 
		m_connection.prepareCall(_SET_MODE_STMT);
	    statement.setString(1, mode);
	    statement.executeQuery();
	    m_connection.commit();
	} catch (SQLException ex) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Exception " + ex);
	    }
	    
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (statement != null)
		statement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("InstanceManager.setInstanceMode END");
	}
    }

    private synchronized Connection validateInstance(String instanceName,
        String schemaName, String password) throws Exception {
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("validateInstance BEGIN");
	}
	    // Checks the cache, not the database, so it sees only the instances loaded by the last
	    // readDBValues. Both comparisons ignore case: creating "Docs" while "DOCS" exists throws
	    // InstanceAlreadyExistsException, and reusing any cached schema throws
	    // SchemaHasInstanceException. The name test is checked first for each entry.
	    Connection con = null;


	    Collection values = m_instances_by_id.values();
	    Iterator itr = values.iterator();
	    Instance in = null;
	    while (itr.hasNext()) {
		in = (Instance) itr.next();
		String instance = in.getName();
		String schema = in.getSchema();
		if (instance.equalsIgnoreCase(instanceName)) {
		    throw new InstanceAlreadyExistsException(instanceName);
		} else if (schema.equalsIgnoreCase(schemaName)) {
		    throw new SchemaHasInstanceException(schemaName);
		}
	    }
	    // Only after the cache checks pass does it log in as the schema to prove the password. The
	    // open connection is returned, and the caller must close it.
	    con = getSchemaConnection(schemaName, password);

	    if (con == null) {
		throw new InvalidSchemaOrPasswordException(
		schemaName, password);
	    }

	    return con;
    }
    
    /**
     * Validates the name, schema and password through validateInstance, then closes the test
     * connection at once because only the check was needed. It then calls
     * WK_SNAPSHOT.CREATE_SNAPSHOT over the admin connection. The new instance is not added to the
     * cache, so readDBValues must run before useInstance can select it.
     */
    public synchronized void createSnapshotInstance(String instanceName,
	String schemaName, String password, String masterInstName, String dblink) 
	throws Exception {
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("InstanceManager.createInstanceSnapshot BEGIN");
	}
	Connection con = null;

	try {
	    con = validateInstance(instanceName, schemaName, password);
	    if (con != null) {
		con.close();
		con = null;
	    }
	} catch (Exception e) {
		throw e;
	}

	CallableStatement statement = null;

	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("Execute SQL : "+_CREATE_SNAPSHOT_STMT);
	    AdminUtil.printDebugMsg("p_instance_name " + instanceName );
	    AdminUtil.printDebugMsg("p_schema_name " + schemaName);
	    // The password is masked in debug output, while the other arguments are printed as given.
	    AdminUtil.printDebugMsg("p_password ********");
	    AdminUtil.printDebugMsg("p_master_inst_name " + masterInstName);
	    AdminUtil.printDebugMsg("dblink " + dblink);
	}
	
	try {
	    statement = 
		m_connection.prepareCall(_CREATE_SNAPSHOT_STMT);
	    statement.setString(1, instanceName);
	    statement.setString(2, schemaName);
	    statement.setString(3, password);
	    statement.setString(4, masterInstName);
	    statement.setString(5, dblink);
	    statement.executeQuery();
	    m_connection.commit();
	} catch (SQLException ex) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Exception " + ex);
	    }
	    
	    // After a failed snapshot call, re-issues useInstance for the session's instance_id before
	    // the error goes to handleBackEndException. If no instance was chosen in this session,
	    // nothing is re-selected.
	    Integer currentInstance = 
		(Integer) m_session.getValue("instance_id");
	    if (currentInstance != null) {
		useInstance(currentInstance.intValue());
	    }

	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (statement != null)
		statement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("InstanceManager.createInstanceSnapshot END");
	}
    }

    /**
     * Passes nulls for charSet, stopList, dataStore and subscriberID, which selects the
     * six-argument CREATE_INSTANCE call.
     */
    public synchronized void createInstance(String instanceName,
					    String schemaName, 
					    String password) throws Exception {
	createInstance(instanceName, schemaName, password, 
	null, null, null, null);
    }

    /**
     * Passes only subscriberID beyond the basics. A non-null value selects the seven-argument
     * CREATE_INSTANCE form.
     */
    public synchronized void createInstance(String instanceName,
					    String schemaName, 
					    String password, 
					    String subscriberID) throws Exception {
	createInstance(instanceName, schemaName, password, null, 
	null, null, subscriberID);
    }

    /**
     * Create Instance
     */
    public synchronized void createInstance(String instanceName,
        String schemaName, String password, String charSet,
	String stopList, String dataStore, String subscriberID) throws Exception {
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("InstanceManager.createInstance BEGIN");
	}
	Connection con = null;

	// validateInstance returns an open connection as the new schema. It stays open because the
	// view grants below must run on it, and finally closes it on every path. con remains null if
	// validateInstance threw.
	try {
	    con = validateInstance(instanceName, schemaName, password);
	    String stmt = null;
	    boolean setSubscriberID = false;
	    // With a subscriber ID, the SQL carries FALSE as the seventh procedure argument, so the
	    // subscriber ID binds to placeholder 7 as the eighth argument. Without one, the
	    // six-argument form is used. The ID must parse as an int: "12" binds 12, while "abc"
	    // throws NumberFormatException, which is not a SQLException and so bypasses the
	    // re-selection below.
	    if (subscriberID != null) {
		stmt = "BEGIN WK_ADM.CREATE_INSTANCE(?,?,?,?,?,?,FALSE,?); " +
		"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		setSubscriberID = true;
	    } else {
		stmt = "BEGIN WK_ADM.CREATE_INSTANCE(?,?,?,?,?,?); " +
		"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	    }

	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Execute " + stmt);
		AdminUtil.printDebugMsg("inst name = " + instanceName);
		AdminUtil.printDebugMsg("inst schema = " + schemaName);
		AdminUtil.printDebugMsg("inst schema pwd = ********");
		AdminUtil.printDebugMsg("lexer = " + charSet);
		AdminUtil.printDebugMsg("stop list = " + stopList);
		AdminUtil.printDebugMsg("data store = " + dataStore);
		AdminUtil.printDebugMsg("set subscriber id ? " + setSubscriberID);
	    }

	    m_createStatement = m_connection.prepareCall(stmt);

	    m_createStatement.setString(1, instanceName);
	    m_createStatement.setString(2, schemaName);
	    m_createStatement.setString(3, password);
	    m_createStatement.setString(4, charSet);
	    m_createStatement.setString(5, stopList);
	    m_createStatement.setString(6, dataStore);
	    if (setSubscriberID) {
		m_createStatement.setInt(7, 
		Integer.parseInt(subscriberID));
	    }
	    m_createStatement.executeQuery();

	    // The commit comes before the grants, so the instance exists even if a grant fails. A
	    // grant SQLException goes to handleBackEndException through the inner catch and does not
	    // trigger the re-selection in the outer catch.
	    m_connection.commit();

	    // grant required views to the schema
	    try {

		grantInstanceViews(con);

	    } catch (SQLException ex) {
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Exception " + ex);
		}
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	    }

	} catch (SQLException ex) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Create Instance Failed: Exception " + ex);
	    }
	    // After a failed create, re-issues useInstance for the session's instance_id so the admin
	    // connection is switched back to the instance chosen in this session. When none was
	    // chosen, nothing is re-selected.
	    Integer currentInstance = 
		(Integer) m_session.getValue("instance_id");
	    if (currentInstance != null) {
		useInstance(currentInstance.intValue());
	    }

	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    // Closing the schema connection here covers success, grant failure and create failure
	    // alike.
	    if (con != null)
		con.close();
	    try {
	    if (m_createStatement != null)
		m_createStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    private synchronized void grantInstanceViews(Connection con) 
					   throws SQLException {
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("grantInstanceViews BEGIN");
	}
	// Runs six GRANT SELECT ... TO PUBLIC statements on the schema connection, in the order
	// written. The first SQLException stops the rest and propagates to createInstance, leaving the
	// earlier grants in place. No commit call is made on this connection.
	PreparedStatement execStmt = null;

	//URL view
	execStmt = 
	    con.prepareStatement("GRANT SELECT ON WK$URL_V TO PUBLIC");
	execStmt.execute();
	
	//ATTR_VAL view
	execStmt = 
	    con.prepareStatement("GRANT SELECT ON WK$ATTR_VAL_V TO PUBLIC");
	execStmt.execute();
		    
	//STATS view
	execStmt = 
	    con.prepareStatement("GRANT SELECT ON WK$STATISTIC_V TO PUBLIC");
	execStmt.execute();
	
	//ATTR_LOV view
	execStmt = 
	    con.prepareStatement("GRANT SELECT ON WK$ATTR_LOV_V TO PUBLIC");
	execStmt.execute();

	// Add one for WK$ATTR_LOV_TL view
	execStmt =
	    con.prepareStatement("GRANT SELECT ON WK$ATTR_LOV_TL_V TO PUBLIC");
	execStmt.execute();

	//DOC relevance view
	execStmt = 
	    con.prepareStatement("GRANT SELECT ON WK$DOC_RELEVANCE_V TO PUBLIC");
	execStmt.execute();
	execStmt.close();
	if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("grantInstanceViews END");
	}
    }
    
    /**
    * Set a new password for the current instance
    * 
    * @param passwd the new password
    */
    public synchronized void setPassword(String passwd) 
			throws Exception { 
	Connection localCon = null;
	// Requires an instance chosen through useInstance in this session; otherwise it throws
	// NoInstanceSelectedException. The schema name comes from the cached Instance for that ID.
	Integer currentInstance = getCurrentInstance();
	if (currentInstance == null) {
	    throw new NoInstanceSelectedException();
	}

	String schemaName = 
		((Instance) m_instances_by_id.get(currentInstance)).getSchema();

	// Logs in as the instance schema with the password passed in. The call therefore goes on only
	// if the schema already accepts that password; if not, InvalidSchemaOrPasswordException is
	// thrown before WK_ADM.SET_PASSWORD runs. The test connection is closed at once.
	localCon = getSchemaConnection(schemaName, passwd);
	if (localCon == null) {
	    throw new InvalidSchemaOrPasswordException(
	    schemaName, passwd);
	} else
	    localCon.close();

	try {
	    m_setPasswordstatement = 
		m_connection.prepareCall("BEGIN WK_ADM.SET_PASSWORD(?); " +
		"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
	    m_setPasswordstatement.setString(1, passwd);
	    m_setPasswordstatement.executeQuery();
	    m_connection.commit();
	} catch (SQLException ex) {
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} finally {
	    try {
	    if (m_setPasswordstatement != null)
		m_setPasswordstatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }


    /**
    * get the current instance ID
    */
    public Integer getCurrentInstance() {
	// Returns the ID that useInstance stored after its cache check passed. It is null until
	// useInstance has run in this session. This method is not synchronized.
	Integer currentInstance = 
		(Integer) m_session.getValue("instance_id");
	return currentInstance;
    }

    /**
    * Check if an instance exists by its instance name
    *
    * @param name the name of the instance
    * @return true if it is a valid instance name. false if not
    */
    protected synchronized boolean isValidInstance(String name) {
	// Matches names exactly and case sensitively over the cache, unlike validateInstance, which
	// ignores case. "docs" is not valid when only "DOCS" is cached.
	Iterator iter = 
	    m_instances_by_id.values().iterator();
	Instance instance = null;
	while (iter.hasNext()) {
	    instance = (Instance) iter.next();
	    if (instance.getName().equals(name)) {
		return true;
	    }
	}
	return false;
    }

    public boolean isSSOMode() {
	// SSO mode holds only when the session's is_sso value equals "true" in any letter case. A
	// missing value or any other text, such as "yes", means non-SSO. Most backend methods combine
	// this with isDatabaseVersion904() to choose their SSO path.
	boolean ret = false;
	String isSso = (String) m_session.getValue("is_sso");
	if (isSso == null) {
	    ret = false;
	} else if (isSso.equalsIgnoreCase("true")) {
	    ret = true;
	} else {
	    ret = false;
	}
	return ret;
    }

    /**
    * Read database and put all the instances into the instance manager
    */
    public synchronized void readDBValues() 
	    throws AdminException { 
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("=== InstanceManager.readDBValues() "+
				    "BEGIN ===");
	}
	// Rebuilds the instance cache from one of two sources, then adds subscribers. Each path clears
	// the cache only after its query has executed, so a failing query leaves the previous cache in
	// place.
	ResultSet rset = null;
	PreparedStatement subStatement = null;
	try {
	    if (isSSOMode() && isDatabaseVersion904()) {
		// In the SSO path, the block first sets the OID context from the session's user DN,
		// password and subscriber DN. It then fetches four parallel collections (names, schemas,
		// modes and IDs) as out parameters 4 to 7. Its handler catches only wk_def.isearch_error.
		String stmt = 
		"BEGIN  WK_ADM.SET_OID_CONTEXT(?,?,?);" + 
		" WK_LDAP.GET_INSTANCE_LIST(?,?,?,?);" + 
		" exception when wk_def.isearch_error then wk_err.raise;" +
		"END;";
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute SQL (SSO mode): " + stmt);
		}
		m_getInstStatement = m_connection.prepareCall(stmt);
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("SSO user DN: " + 
		    (String) m_session.getValue("sso_user_dn"));
		}
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("SSO user password: ********");
		}
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Subscriber DN: " + 
		    (String) m_session.getValue("sso_subscriber_dn"));
		}
		m_getInstStatement.setString(1, 
		    (String) m_session.getValue("sso_user_dn"));
		m_getInstStatement.setString(2, 
		    (String) m_session.getValue("login_password"));
		m_getInstStatement.setString(3, 
		    (String) m_session.getValue("sso_subscriber_dn"));
		// Collection out parameters must be registered with their named database type, so the
		// driver can build the Array objects read back after execute.
		m_getInstStatement.registerOutParameter(4, 
		    java.sql.Types.ARRAY, STRING_ARR);
		m_getInstStatement.registerOutParameter(5, 
		    java.sql.Types.ARRAY, STRING_ARR);
		m_getInstStatement.registerOutParameter(6, 
		    java.sql.Types.ARRAY, STRING_ARR);
		m_getInstStatement.registerOutParameter(7, 
		    java.sql.Types.ARRAY, NUMBER_ARR);
		m_getInstStatement.execute();
		Array names = m_getInstStatement.getArray(4);
		Array schemas = m_getInstStatement.getArray(5);
		Array modes = m_getInstStatement.getArray(6);
		Array ids = m_getInstStatement.getArray(7);
		// getArray returns plain Java arrays, and the number collection arrives as BigDecimal[].
		// The loop indexes all four arrays by namesStr.length, so entry i of each array describes
		// the same instance.
		String[] namesStr = (String[]) names.getArray();
		String[] schemasStr = (String[]) schemas.getArray();
		String[] modesStr = (String[]) modes.getArray();
		BigDecimal[] instIds = (BigDecimal[]) ids.getArray();
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Name " + namesStr.length);
		}
		m_instances_by_id.clear();
		for (int i = 0;i < namesStr.length; i ++ )
		{
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Name " + namesStr[i]);
		    }
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Schema " + schemasStr[i]);
		    }
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Mode " + modesStr[i]);
		    }
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Id " + instIds[i]);
		    }
		    Instance instance = new Instance(namesStr[i], schemasStr[i]);
		    instance.setMode(modesStr[i]);
		    instance.setID(instIds[i].intValue());
		    // The key is the same int given to setID, so lookup by key agrees with the Instance's
		    // own ID. For example, names ["A","B"] with ids [3,7] give keys 3 and 7. A repeated ID
		    // replaces the earlier entry.
		    m_instances_by_id.put(new Integer(instIds[i].intValue()),
		    instance);
		}
	    } else {
		String stmt = 
		"SELECT INST_NAME, INST_SCHEMA, INST_MODE , INST_ID  FROM WKSYS.WK$INST_LIST";
		if (AdminConstants.DEBUG) {
		    AdminUtil.printDebugMsg("Execute SQL (non-SSO mode): " + 
		    stmt);
		}
		m_readStatement = 
		    m_connection.prepareStatement(stmt);
		rset = m_readStatement.executeQuery();
		m_instances_by_id.clear();
		while (rset.next()) {
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Result");
		    }
		    String name = rset.getString(1);
		    String schema = rset.getString(2);
		    String mode = rset.getString(3);
		    // getInt returns 0 for a SQL NULL INST_ID, so such a row would be cached under key 0.
		    int instID = rset.getInt(4);

		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Name " + name);
		    }
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Schema " + schema);
		    }
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Mode " + mode);
		    }
		    if (AdminConstants.DEBUG) {
			AdminUtil.printDebugMsg("Id " + instID);
		    }

		    // Rows with a null name or schema are skipped, so every cached Instance has both.
		    // getInstanceNames, validateInstance and isValidInstance call getName or getSchema
		    // without null checks.
		    if (name == null || schema == null) {
			continue;
		    }

		    Instance instance = new Instance(name, schema);
		    instance.setMode(mode);
		    instance. setID(instID);

		    m_instances_by_id.put(new Integer(instID), instance);
		}
	    }

	    // read also subscribers from database
	    if (isDatabaseVersion904()) {
		// Subscribers are read whenever isDatabaseVersion904() holds, in both modes. The table is
		// not cleared first, so each reload overwrites entries with the same SL_ID string and
		// keeps any others. Each value pairs the ID with a Subscriber built from the numeric ID,
		// name and DN. Because rows come in SL_ID order, when several are marked "Y" the last one
		// read sets m_defSubscriberDN.
		String stmt = 
		"SELECT SL_ID, SL_NAME, SL_DN, SL_DEFAULT FROM WKSYS.WK$SUBSCRIBER_LIST ORDER BY SL_ID";

		// This reassigns rset, which the instance query has already left open; the finally block
		// closes this last result set, its statement and the instance query statements.
		subStatement = m_connection.prepareStatement(stmt);
		rset = subStatement.executeQuery();

		while (rset.next()) {
		    m_subscribers.put(rset.getString(1), 
		    new Pair(rset.getString(1), 
		    new Subscriber(rset.getInt(1), 
		    rset.getString(2), rset.getString(3))));
		    // the default subscriber
		    if (rset.getString(4).equals("Y")) {
			m_defSubscriberDN = rset.getString(3);
		    }
		}
	    }
	} catch (SQLException ex) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg("Exception " + ex);
	    }
	    handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	} finally {
	    try {
	    // Closes the last result set, then every statement that may have been prepared. Each one
	    // is checked for null because only one of the two instance paths ran.
	    if (rset != null)
		rset.close();
	    if (subStatement != null)
		subStatement.close();
	    if (m_getInstStatement != null)
		m_getInstStatement.close();
	    if (m_readStatement != null)
		m_readStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
	if (AdminConstants.DEBUG) {
	    AdminUtil.printDebugMsg("=== InstanceManager.readDBValues() "+
				    "END ===");
	}
    }

    /**
    * Write all instances variables to database
    */
    public synchronized void writeDBValues() 
		throws AdminException {
	// Always throws UnsupportedMethodException. Changes reach the database only through the
	// individual backend calls above.
	throw new UnsupportedMethodException();
    }

    public static void main(String[] argv) {

        // Runs simpleTest on a freshly constructed manager.
        InstanceManagerInterface imi = new InstanceManager();

        simpleTest(imi);
    }


    /**
     * Holds the manager passed to runProofOfConcept so the later steps can use it.
     */
    public static InstanceManagerInterface s_test = null;

    /**
     * Loads the instances, then for IDs 1 and 2 in turn selects the instance, reads the crawler
     * settings, sets the crawler depth (17 for ID 1, 18 for ID 2), writes it and reads it back.
     * Two final passes select IDs 1 and 2 again and print each depth. Every step has its own try,
     * so one failure does not stop the steps after it.
     */
    public static void runProofOfConcept(InstanceManagerInterface imi) {
        s_test = imi;

        try {
            s_test.readFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (s_test == null) {
            System.exit(0);
        }

        CrawlerSettingsInterface csi;
        try {
            s_test.useInstance(1);
            csi = new CrawlerSettings();
            csi.readFromDatabase();
            System.out.println(csi);

            System.out.println("1 before  : crawlerDepth = " +
                csi.getCrawlerDepth());
            csi.setCrawlerDepth(17);
            System.out.println("1 after   : crawlerDepth = " +
                csi.getCrawlerDepth());
            csi.writeToDatabase();

            csi.readFromDatabase();
            System.out.println("2 after   : crawlerDepth = " +
                csi.getCrawlerDepth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            s_test.useInstance(2);
            csi = new CrawlerSettings();
            csi.readFromDatabase();
            System.out.println("2 before  : crawlerDepth = " +
                csi.getCrawlerDepth());
            csi.setCrawlerDepth(18);
            System.out.println("2 after   : crawlerDepth = " +
                csi.getCrawlerDepth());
            csi.writeToDatabase();

            csi.readFromDatabase();
            System.out.println("2 after   : crawlerDepth = " +
                csi.getCrawlerDepth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            s_test.useInstance(1);
            csi = new CrawlerSettings();
            csi.readFromDatabase();
            System.out.println("1 check  : crawlerDepth = " +
                csi.getCrawlerDepth());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            s_test.useInstance(2);
            csi = new CrawlerSettings();
            csi.readFromDatabase();
            System.out.println("2 check  : crawlerDepth = " +
                csi.getCrawlerDepth());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates instances numbered 3 through limit, switches to IDs limit down to 3, then drops IDs
     * 3 through limit. After each stage it rereads the database and lists the instance names.
     * Switching and dropping use the loop number as the instance ID, so those calls reach the
     * backend only when the cache holds those IDs.
     */
    public static void runTest(InstanceManagerInterface imi) {
        try {
            imi.readFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imi == null) {
            System.exit(0);
        }

        // create, switch between and drop some instances to see if
        // the instances go into the hashtable successfully
        int limit = 5;
        int count = 0;
        Iterator iter = null;
        RegressionTest.printTestHeader("TEST : Instance Management");

        RegressionTest.printTestHeader("SUBTEST : CREATE instances");
        // first crate the instances
        count = 0; 
        // With limit 5, this loop runs for i = 3, 4 and 5. Each create that does not throw adds
        // one to count.
        for (int i = 3; i <= limit; ++i) {
            try {
                imi.createInstance("TEST_WKSYS_INSTANCE_" + i, "EDDY" + i, "EDDY" + i);
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RegressionTest.printCheck("CREATED " + count + " instances");
        if (count != limit) {
            RegressionTest.printError("created count != intended count");
        }
        try {
            imi.readFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Listing comes after readDBValues has run again, because createInstance does not add the
        // new instances to the cache.
        iter = imi.getInstanceNames();
        count = 0;
        String name = null;
        while (iter.hasNext()) {
            name = (String) iter.next();
            System.out.println("\tFound instance : " + name);
            count++;
        }
        RegressionTest.printCheck("LISTED " + count + " instances");


        RegressionTest.printTestHeader("SUBTEST : SWITCHING instances");
        // swap between the newly created instances. 
        count = 0; 
        // Walks the IDs downward from limit to 3. Each call passes through useInstance's cache
        // check, so an ID missing from the reread cache throws and is not counted.
        for (int i = limit; i >= 3; --i) {
            try {
                imi.useInstance(i);
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RegressionTest.printCheck("SWITCHED BETWEEN  " + count + " instances");
        if (count != limit) {
            RegressionTest.printError("switched count != intended count");
        }

        try {
            imi.readFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        iter = imi.getInstanceNames();
        count = 0;
        while (iter.hasNext()) {
            name = (String) iter.next();
            System.out.println("\tFound instance : " + name);
            count++;
        }
        RegressionTest.printCheck("LISTED " + count + " instances");


        RegressionTest.printTestHeader("SUBTEST : DELETE instances");
        // delete the newly created instances. 
        count = 0; 
        // dropInstance also removes each entry from the cache. The reread below then confirms the
        // result against the database.
        for (int i = 3; i <= limit; ++i) {
            try {
                imi.dropInstance(i);
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        RegressionTest.printCheck("DELETED  " + count + " instances");
        if (count != limit) {
            RegressionTest.printError("deleted count != intended count");
        }

        try {
            imi.readFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        iter = imi.getInstanceNames();
        count = 0;
        while (iter.hasNext()) {
            name = (String) iter.next();
            System.out.println("\tFound instance : " + name);
            count++;
        }
        RegressionTest.printCheck("LISTED " + count + " instances");

    }

    /**
     * Loads the cache and attempts to create a single instance. Any exception is printed rather
     * than rethrown.
     */
    public static void simpleTest(InstanceManagerInterface imi) {
        try {
            imi.readFromDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imi == null) {
            System.exit(0);
        }

        try {
            imi.createInstance("EDDY1", "EDDY1", "EDDY1");
         } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean login(String user, String subscriber, 
		String pwd, String instName, String instSchemaPwd) {
	try {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg(" === InstanceManager.login(" + 
			user + "," + subscriber +
			",********,********," + instName + ") BEGIN === ");
	    }
	    // Tries the five-argument WK_ADM.LOGIN first. Any SQLException from it, whatever its
	    // cause, triggers the two-argument form with user and password only. The method returns
	    // true when either call and its commit succeed and false otherwise; it never throws.
	    m_loginStatement = 
		m_connection.prepareCall(_LOGIN_STMT);
	    m_loginStatement.setString(1, user);
	    m_loginStatement.setString(2, subscriber);
	    m_loginStatement.setString(3, instSchemaPwd);
	    m_loginStatement.setString(4, pwd);
	    m_loginStatement.setString(5, instName);
	    m_loginStatement.executeQuery();
	    m_connection.commit();
	    return true;
	} catch (SQLException e) {

        try {

            if (AdminConstants.DEBUG) {
                AdminUtil.printDebugMsg(" === InstanceManager.login(" +
                        user + ",********) BEGIN === ");
            }
            // The fallback binds only the user and the user password. The subscriber, the instance
            // name and the schema password are not used.
            m_loginStatement =
             m_connection.prepareCall(_LOGIN_STMT_902);
            m_loginStatement.setString(1, user);
            m_loginStatement.setString(2, pwd);
            m_loginStatement.executeQuery();
            m_connection.commit();
            return true;

        } catch (Exception e2) {
            if (AdminConstants.DEBUG) {
                AdminUtil.printDebugMsg(" Exception " + e2);
            }
            return false;
        }

	} catch (Exception e2) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg(" Exception " + e2);
	    }
	    return false;
	} finally {
	    try {
	    if (m_loginStatement != null)
		m_loginStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    public synchronized boolean iasAdminLogin() {
	try {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg(" === InstanceManager.iasAdminlogin() BEGIN === ");
	    }
	    // Runs WK_ADM.IAS_ADMIN_LOGIN with no arguments and commits. It returns true on success
	    // and false on any exception, never throwing.
	    m_loginStatement = 
		m_connection.prepareCall(_IAS_ADMIN_LOGIN_STMT);
	    m_loginStatement.executeQuery();
	    m_connection.commit();
	    return true;
	} catch (Exception e) {
	    if (AdminConstants.DEBUG) {
		AdminUtil.printDebugMsg(" Exception " + e);
	    }
	    return false;
	} finally {
	    try {
	    if (m_loginStatement != null)
		m_loginStatement.close();
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }
}
