package oracle.context.isearch.admin.users;

/**
 * One subscriber (a hosted company of the directory) as the instance list knows it: its ID,
 * name and DN.
 */
public class Subscriber {

    protected int m_id;
    protected String m_name;
    protected String m_dn;

    public Subscriber(int id, String name, String dn){
        m_id = id;
        m_name = name;
        m_dn = dn;
    }

    public void setID(int id){
        m_id = id;
    }

    public int getID(){
        return m_id;
    }

    public void setSubName(String name){
        m_name = name;
    }

    public void setSubDN(String dn){
        m_dn = dn;
    }

    /**
     * Only the name appears when a subscriber is turned into text; the ID and DN stay out of it.
     */
    public String toString(){
        return m_name;
    }
}
