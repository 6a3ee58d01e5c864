/*
 * Describes one content area: id, name and the language of that name, base language, attribute
 * definitions and a list of supported languages. The language list is created on the first add, so
 * it and its enumeration are null until then. print writes a header and, in full form, the
 * languages and attributes two spaces deeper.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class ContentAreaMetaData {
  protected String m_id;
  protected String m_name;
  protected String m_nameLanguage;
  protected String m_baselang;
  protected AttributeInfoList m_attributeInfoList = null;
  protected Vector m_langlist = null;
	
  public void setId(String id) {
    m_id = id;
  }
	
  public String getId() {
    return m_id;
  }
	
  public void setName(String name) {
    m_name = name;
  }
	
  public String getName() {
    return m_name;
  }
  
  public void setNameLanguage(String lang) {
    m_nameLanguage = lang;
  }
	
  public String getNamelanguage() {
    return m_nameLanguage;
  }	
	
  public void setBaseLanguage(String lang) {
    m_baselang = lang;
  }
	
  public String getBaseLanguage() {
    return m_baselang;
  }
  
  /**
   * Returns the text "true" or "false", not a boolean. The comparison ignores case, so base "us"
   * and name language "US" give "true". A null base or name language gives "false".
   */
  public String getNameIsInBaseLanguage() {

    if(m_baselang == null)
      return "false";
    if(m_baselang.equalsIgnoreCase(m_nameLanguage))
      return "true";
    else
      return "false";
  }

  public AttributeInfoList getAttributeInfoList() {
    return m_attributeInfoList;
  }

  public void setAttributeInfoList(AttributeInfoList al) {
    m_attributeInfoList = al;
  }

  public Enumeration getSupportedLanguages() {
    if (m_langlist != null)
      return m_langlist.elements();
    else
      return null;
  }

  /**
   * Duplicates are kept, and the list keeps insertion order.
   */
  public void addSupportedLanguage(String lang) {
    if(m_langlist == null)
      m_langlist = new Vector();
    m_langlist.addElement(lang);
  }
	
  /**
   * Removes only the first equal entry. It must follow an addSupportedLanguage, because the list
   * is created there.
   */
  public boolean removeSupportedLanguage(String lang) {

    return m_langlist.remove(lang);
  }

  /** isFull adds the supported languages and the attribute list */
  public void print(int tab, PrintWriter out, boolean isFull) {
    out.println(PortalMetaData.indent(tab) + "content_area id=" + m_id + " name=" + m_name
                + " name_lang=" + m_nameLanguage + " base_language=" + m_baselang);
    // The short form stops after the header line.
    if (!isFull) return;
    if (m_langlist != null)
      out.println(PortalMetaData.indent(tab + 2) + "languages=" + m_langlist);
    if (m_attributeInfoList != null) m_attributeInfoList.print(tab + 2, out);
  }
}
