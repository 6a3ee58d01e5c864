/*
 * Declares the operations for managing search instances and their subscribers. These cover listing
 * subscribers, instance names and instances, creating regular and snapshot instances, and dropping
 * or selecting an instance by ID. They also cover checking ownership, grant and super-user rights,
 * and logging in. The listing and count methods except getNumAccessibleInstances, together with
 * getCurrentInstance and login, declare no exceptions; every other method declares Exception.
 */
package oracle.context.isearch.admin.users;

import java.util.Iterator;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * InstanceManagerInterface.java: define interfaces of InstanceManager.java
 * @see InstanceManager
 */

public interface InstanceManagerInterface extends AdminObjectInterface
{
	public Iterator getListOfSubscribers ();

	public int getNumOfSubscribers ();

	public Iterator getInstanceNames();

	public Iterator getListOfInstances ();

	/**
	 * The full form of createInstance, which adds a default data store, an owner, a mode and a
	 * subscriber name to the three-argument form below.
	 */
	public void createInstance(String instanceName, 
                             String schemaName, 
                             String password, 
                             String defaultDataStore, 
                             String owner, 
                             String mode, 
                             String sub_name) 
              throws Exception;
  
  public void setInstanceMode(String mode) throws Exception;
  
  /**
   * CaboInstance calls this after reading the manager from the database, and maps a duplicate
   * instance name, a schema that already holds an instance, and an invalid schema or password to
   * separate messages.
   */
  public void createSnapshotInstance(String instanceName, 
                                     String schemaName, 
                                     String password, 
                                     String masterInstance, 
                                     String dblink)
	          throws Exception ;

	public void createInstance(String instanceName, String schemaName, String password)
	          throws Exception ;

  public void dropInstance(int instanceId) throws Exception ;

  /**
   * Returns a boxed Integer, unlike the int instance IDs taken by useInstance and dropInstance.
   */
  public Integer getCurrentInstance();

  public void useInstance(int instanceId) throws Exception;

  public int getNumAccessibleInstances() throws Exception;

  public boolean isOwnerOfInstance(String instanceName, String owner) throws Exception;

  public boolean hasGrantOption() throws Exception;
  
  public boolean hasSuperUserPrivilege(String user) throws Exception;
  
  /**
   * Reports success as a boolean instead of throwing, unlike the other methods that check rights.
   */
  public boolean login(String username,String password,String host,String port,
                                  String database);
}
