/*
 * Extends the data source contract with a base language, a site id and a content area name, the
 * last two with setters, and requires its own toString.
 */
package oracle.context.isearch.admin.sources;

public interface PortalDataSourceInterface extends DataSourceInterface {

    /**
     * Returns the base language of this data source.
     */
    public abstract String getBaseLanguage();

    public abstract String toString();

    public abstract String getSiteID();

    public abstract void setSiteID(String siteid);

    public abstract String getContentAreaName() ;

    public abstract void setContentAreaName(String cname) ;

}
