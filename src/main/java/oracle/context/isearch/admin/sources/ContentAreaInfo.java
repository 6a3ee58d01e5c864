package oracle.context.isearch.admin.sources;

/**
 * Content area information.
 */
public class ContentAreaInfo
{
  protected String m_name;
  protected String m_baselang;
  protected String m_siteid;

  /**
   * Sets the content area name.
   */
  public void setContentAreaName(String  contentAreaName)
  {
    m_name = contentAreaName;
  }

  /**
   * Gets the content area name.
   */
  public String getContentAreaName()
  {
    return m_name;
  }

  /**
   * Sets the content area siteId.
   */
  public void setContentAreaSiteId(String  contentAreaSiteid)
  {
    m_siteid = contentAreaSiteid;
  }

  /**
   * Gets the content area siteid.
   */
  public String getContentAreaSiteId()
  {
    return m_siteid;
  }

  /**
   * Sets the content area base language.
   */
  public void setContentAreaBaseLanguage(String contentAreaBaseLanguage)
  {
    m_baselang = contentAreaBaseLanguage;
  }

  /**
   * Gets the content area base language.
   */
  public String getContentAreaBaseLanguage()
  {
    return m_baselang;
  }
}
