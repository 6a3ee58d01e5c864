package oracle.context.isearch.admin.sources;

import java.sql.Connection;

import javax.servlet.http.HttpSession;

/**
 * Helper holding the name and default language
 * of a file data source.
 */
public class FileDataSourceHelper implements FileDataSourceHelperInterface {

  /**
   * Holds the HTTP session and the database connection stored in it under "connection".
   */
  protected HttpSession m_session = null;
  protected Connection m_connection = null;
  protected String m_name;
  protected String m_default_lang;

  public synchronized String getName() {
    return m_name;
  }

  public synchronized String getDefaultLang() {
    return m_default_lang;
  }

  public synchronized void setDefaultLang(String new_lang) {
    m_default_lang = new_lang;
  }

  public synchronized void setName(String new_name) {
    m_name = new_name;
  }

  /**
   * The session must not be null and should already hold a "connection" attribute; otherwise
   * m_connection is null.
   */
  public FileDataSourceHelper (HttpSession session) {
    // Keep the session and the connection stored in it
    m_session = session;
    m_connection = (Connection) m_session.getValue("connection");
  }

  /**
   * Leaves the session and connection null.
   */
  public FileDataSourceHelper () {

  }
}
