package oracle.context.isearch.admin.sources;

public class PortalDataSource extends DataSource implements PortalDataSourceInterface {

    /** Base language represented by this data source */
    protected String m_baselang;

    /** Siteid represented by this data source */
    protected String m_siteid;

    /** Portal ID represented by this data source */
    protected int m_portalID;

    /** Name of content area this object represents */
    protected String m_contentAreaName;

    /** Name of the portal that this object represents */
    protected String m_portalName;

    /**
     * Constructs a portal data source object for the outside world.
     * @param portal_id of portal
     * @param id of data source
     * @param name of data source
     * @param baseLang of data source
     */
    PortalDataSource(int portal_id, int id, String name, String baseLang) {
        super(id,name);
        m_portalID = portal_id;
        m_baselang = baseLang;
    }

    /**
     * This form leaves m_portalID at 0 and m_baselang null until they are set elsewhere.
     */
    PortalDataSource(int id, String name) {
        super(id, name);
    }

    /**
     * Gets the portal name that the portlet data source represents.
     *
     * @return name of portal
     */
    synchronized public String getPortalName(){
        return m_portalName;
    }

    /**
     * Returns the base language of this data source.
     */
    synchronized public String getBaseLanguage(){
        return m_baselang;
    }

    /**
     * Returns WEBDB to represent crawler type;
     */
    synchronized public String getType(){
      // Always returns the constant crawler type "WEBDB", whatever the field values are.
      return "WEBDB";
    }

    /**
     * Retrieves the siteid in the DB for this object
     */
    synchronized public String getSiteID(){
        return m_siteid;
    }

    /**
     * Sets the portal name that this data source represents
     */
    synchronized public void setPortalName(String name){
        m_portalName = name;
    }

    /**
     * Sets the siteid for this content area
     */
    synchronized public void setSiteID(String siteid){
        m_siteid = siteid;
    }

    /**
     * Returns the name of the content area that this object represents
     */
    synchronized public String getContentAreaName() {
        return m_contentAreaName;
    }

    /**
     * Sets the name of the content area that this object represents
     */
    synchronized public void setContentAreaName(String cname) {
        m_contentAreaName = cname;
    }

    synchronized public int getPortalID() {
        return m_portalID;
    }

    /**
     * Returns the string representation of this object.
     */
    synchronized public String toString(){
        // Prints only the class name, id, name and base language, one per tab-indented line. A
        // missing name or language is printed as "null".
        StringBuffer sb = new StringBuffer();
        sb.append("\t").append(this.getClass().getName());
        sb.append("\n");
        sb.append("\t\t").append(this.getID()).append("\n");
        if(this.getName() != null){
            sb.append("\t\t").append(this.getName()).append("\n");
        }
        else
        {
            sb.append("\t\t").append("null").append("\n");
        }
        if(m_baselang != null){
            sb.append("\t\t").append(m_baselang.toString()).append("\n");
        }
        else
        {
            sb.append("\t\t").append("null").append("\n");
        }


        return sb.toString();
    }
}
