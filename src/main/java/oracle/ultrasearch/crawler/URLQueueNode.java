package oracle.ultrasearch.crawler;

import java.net.URL;

/**
 * One URL taken from the queue for a crawling thread: where to fetch it, how deep it lies, what
 * was known of it from the last crawl (date, checksum, status, type) and how it is to be
 * treated (portal node, language, new in this crawl, access control data).
 */
public class URLQueueNode
{
  /** the URL the document is fetched from (its access URL when it has one) */
  public URL     m_url;
  /** the URL the document is shown and recorded under */
  public String  m_displayUrl;
  /**
   * Link depth at which this URL was found. toString prints it together with the id.
   */
  public int     m_depth;
  /**
   * Identifier of the queue entry. toString prints it next to the URL.
   */
  public int     m_id;
  public String  m_lastModified;
  public long    m_checksum;
  public int     m_status;
  public boolean m_isPortal;
  public String  m_language;
  public String  m_mimeType;
  public boolean m_isNew;
  /**
   * ACL data stays null until setAclData is called, because the constructor never sets it.
   */
  public String  m_acl = null;
  public String  m_owner = null;

  public URLQueueNode(URL url, String displayUrl, int depth, int id, String lastModified,
                      long checksum, int status, boolean isPortal, String language,
                      String mimeType, boolean isNew)
  {
    m_url = url;
    m_displayUrl = displayUrl;
    m_depth = depth;
    m_id = id;
    m_lastModified = lastModified;
    m_checksum = checksum;
    m_status = status;
    m_isPortal = isPortal;
    m_language = language;
    m_mimeType = mimeType;
    m_isNew = isNew;
  }

  /**
   * Sets both ACL fields in one call. Either value may be null.
   */
  public void setAclData(String acl, String owner)
  {
    m_acl = acl;
    m_owner = owner;
  }

  public String toString()
  {
    return m_url + " (id " + m_id + ", depth " + m_depth + ")";
  }
}
