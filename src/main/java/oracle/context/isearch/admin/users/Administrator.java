/*
 * Holds one administrator's identity and rights as a plain value object. Which constructor is used
 * decides whether the administrator is identified by a numeric ID or by a DN. Both constructors
 * set the username, the enterprise and grant flags and the mid-tier ID, and the subscriber name is
 * set separately afterward.
 */
package oracle.context.isearch.admin.users;

public class Administrator {

    //protected attributes
    protected String m_username;
    protected String m_userDN;
    protected int m_id;
    protected boolean m_enterprise;
    protected boolean m_can_grant;
    protected String m_subscriber_name;
    protected int m_midtier_id;

    /**
     * Identifies the administrator by numeric ID; the DN stays null because no setter exists for
     * it.
     */
    public Administrator(int id, String username, boolean enterprise, 
    boolean canGrant, int midtier_id){
        m_id = id;
        m_username = username;
        m_enterprise = enterprise;
        m_can_grant = canGrant;
        m_midtier_id = midtier_id;
    }

    /**
     * Identifies the administrator by DN; the numeric ID keeps its default of 0.
     */
    public Administrator(String DN, String username, boolean enterprise, 
    boolean canGrant, int midtier_id){
        m_username = username;
        m_userDN = DN;
        m_enterprise = enterprise;
        m_can_grant = canGrant;
        m_midtier_id = midtier_id;
    }

    public void setSubscriberName(String sub_name){
        m_subscriber_name = sub_name; 
    }
    
    /**
     * Returns null until setSubscriberName has been called.
     */
    public String getSubscriberName(){
        return m_subscriber_name;
    }
    
    public String getUsername(){
        return m_username;
    }
    
    public String getUserDN(){
        return m_userDN;
    }
    
    public boolean isEnterpriseUser(){
        return m_enterprise;
    }

    public boolean canGrant(){
        return m_can_grant;
    }
    
    public int getID(){
        return m_id;
    }
    
    public int getMidtierID(){
        return m_midtier_id;
    }
    
    /**
     * Lists only the username, the ID and the two flags, one per line; the DN, subscriber name and
     * mid-tier ID are not included.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append("m_username=" + m_username);
        buffer.append("\nm_id=" + m_id);
        buffer.append("\nm_enterprise=" + m_enterprise);
        buffer.append("\nm_can_grant=" + m_can_grant);

        return buffer.toString();
    }

}
