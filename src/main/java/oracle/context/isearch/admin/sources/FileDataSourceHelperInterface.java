package oracle.context.isearch.admin.sources;

/**
 * Helper holding the name and default language
 * of a file data source.
 */
public interface FileDataSourceHelperInterface {

  /**
   * Name and default language of a file data source, read and written through these accessors.
   */
  public String getName();
  public void setName(String new_name);
  public String getDefaultLang();
  public void setDefaultLang(String new_lang);
}
