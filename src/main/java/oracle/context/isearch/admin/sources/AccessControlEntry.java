package oracle.context.isearch.admin.sources;

import oracle.context.isearch.admin.util.AdminObject;

/**
 *This class is used to represent information about a single access control entry.  It 
 *contains methods for reading and setting various fields.
 *
 */

public class AccessControlEntry extends AdminObject 
{
  //
  //
  //   instance variables
  //
  //

  protected String           m_principalName;  
  protected String           m_guid;
  /**
   * New entries default to the GUID principal format until setPrincipalFormat replaces it.
   */
  protected String           m_principalFormat = s_GUID;
  protected String           m_collectionType;
  protected String           m_privilege;
  protected String           m_permission;  
  
  //state of this access control entry
  protected String           m_state;

  //
  // 
  //   static variables
  //
  // 
  
  public static final String s_GUID = "GUID";


  //
  // 
  //   public methods to retrieve protected data members
  //
  // 

  /**
    *retrieves the name associated with this access control entry.
    *
    *@return the name associated with this ACE 
   */
  public synchronized String getPrincipalName()
  {
    return m_principalName;
  }
  
  /**
    *retrieves the format of the principal name of this ACE.
    *
    *@return the principal format of this ACE
   */
  public synchronized String getPrincipalFormat()
  {
    return m_principalFormat;
  }
    
  /**
    *retrieves the collection type of this ACE.  
    *
    *@return the Collection Type of this ACE.
   */
  public synchronized String getCollectionType()
  {
    return m_collectionType;
  }
  
  /**
    *retrieves the GUID of this ACE. 
    *
    *@return the GUID for this specific user or group
   */
  public synchronized String getGUID()
  {
    return m_guid;
  }
  
    /**
    *retrieves the privileges of this ACE. 
    *
    *@return the privileges for this specific user or group
   */
  public synchronized String getPrivilege()
  {
    return m_privilege;
  }
  
   /**
    *retrieves the permissions of this ACE. 
    *
    *@return the permissions for this specific ACE entry 
   */
  public synchronized String getPermission()
  {
    return m_permission;
  }
  
  /**
    * Return the 'state' property of this Access Control Entry
    *
    * @return state String
   */
   public String getState()
   {
     return(m_state);
   }


  //
  //
  //  public methods to set protected data members
  //
  //

  /**
    *sets the name associated with this access control entry.
    *
    *@param   strTemp   contains the name associated with this ACE 
   */
  public synchronized void setPrincipalName(String strTemp)
  {
    this.m_principalName = strTemp;
  }
  
  /**
    * sets the format of the principal name of this ACE.
    *
    *@param   strTemp   contains the format of the principal name
   */
  public synchronized void setPrincipalFormat(String strTemp)
  {
    this.m_principalFormat = strTemp;
  }  
  
  /**
    * sets the collection Type of this ACE.
    *
    *@param   strTemp   contains the collection Type of this ACE
   */
  public synchronized void setCollectionType(String strTemp)
  {
    this.m_collectionType = strTemp;
  }
  

  /**
    *sets the GUID for this access control entry.
    *
    *@param   strTemp   contains the GUID for this specific user/group.
   */
  public synchronized void setGUID(String strTemp)
  {
    this.m_guid = strTemp;
  }
  
  /**
    *sets the privileges for this access control entry.
    *
    *@param   strTemp   contains the privileges for this specific user/group.
   */
  public synchronized void setPrivilege(String strTemp)
  {
    this.m_privilege = strTemp;
  }
  
  /**
    *sets the permissions for this access control entry.
    *
    *@param   strTemp   contains the permissions for this specific user/group.
   */
  public synchronized void setPermission(String strTemp)
  {
    this.m_permission = strTemp;
  }

  /**
    * Sets the 'state' property of this Access Control Entry
    *
    * @param state String
   */
  public void setState(String state)
  {
    m_state = state;
  }
  
}
