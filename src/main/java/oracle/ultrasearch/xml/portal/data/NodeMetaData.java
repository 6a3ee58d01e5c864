/*
 * Describes one folder or item node. Its attribute values are kept in an AttributeValues, and
 * addData also derives the node id and notes URL-typed attributes. It also keeps supported
 * languages, which set the multi-language flag, lists of sub-folder and sub-item XML URLs created
 * on first add, and a discovery-only flag. print writes a header, the attribute data and the URL
 * lists.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

public class NodeMetaData {
	protected boolean isFolder = false;
	protected AttributeValues m_attributes = new AttributeValues();
	protected String m_baselang = null;
	protected String m_id = null;
	protected String m_xmlurl;
	protected Vector m_subfolderUrls;
	protected Vector m_subitemUrls;
	protected boolean m_isMultiLanguageNode = false;
	protected Vector m_supportedLanguages = new Vector();
	protected boolean m_hasSubUrlAttributes = false;
	/**
	 * Starts true and changes only through setPurelyForDiscoveryNode.
	 */
	protected boolean m_isPurelyForDiscoveryNode = true;

	/**
	 * The flag turns on when a second language is added and never turns off. Duplicates count, so
	 * adding "en" twice marks the node multi-language.
	 */
	public void addSupportedLanguage(String lang) {
		m_supportedLanguages.addElement(lang);
		if(m_supportedLanguages.size() > 1)
			m_isMultiLanguageNode = true;
	}
	
	public boolean hasSubUrlAttributes() {
		return m_hasSubUrlAttributes;
	}

	public Enumeration getSupportedLanguages() {
		return m_supportedLanguages.elements();
	}

	public boolean isMultiLanguageNode() {
		return m_isMultiLanguageNode;
	}

	public boolean getPurelyForDiscoveryNode() {
		return m_isPurelyForDiscoveryNode;
	}

	public void setPurelyForDiscoveryNode(boolean purelyForDiscovery) {
		m_isPurelyForDiscoveryNode = purelyForDiscovery;
	}

	public boolean getIsFolder() {
   		return isFolder;
    	}

	public void setIsFolder(boolean b) {
    		isFolder = b;
	}
  
	/**
	 * Null until addData sees an "id"/"text" attribute.
	 */
	public String getId() {
    		return m_id;
	}
	
	public void setBaseLanguage(String lang) {
		m_baselang = lang;
	}
	
	public String getBaseLang() {
		return m_baselang;
	}

  	public void setXmlUrl(String url) {
		m_xmlurl = url;
	}
  
 	public String getXmlUrl() {
		return m_xmlurl;
	}

    	public void addData(String lang, String name, String type, String value) {
		// The id is taken only from the attribute named "id" with type "text", ignoring case. name
		// and type must not be null.
		if(name.equalsIgnoreCase("id") && type.equalsIgnoreCase("text"))
	    		m_id = value;

		// The id is assigned before this store, so it still changes if the store throws on a null
		// value.
		m_attributes.addData(lang, name, type, value);	
		// Becomes true, and stays true, once any URL-typed attribute other than display_url is
		// added. Both checks ignore case, so ("link","URL") sets it but ("DISPLAY_URL","url") does
		// not.
		if(m_hasSubUrlAttributes == false &&
			type.equalsIgnoreCase("url") &&
			name.equalsIgnoreCase("display_url") == false)
			m_hasSubUrlAttributes = true;
	}

 	public String getData(String lang, String name, String type) {
		return m_attributes.getData(lang, name, type);
	}

  	public String getData(String lang, String name, int type) {
		return m_attributes.getData(lang, name, type);
	}
  
    	public Enumeration getDataLanguages() {
		return m_attributes.getDataLanguages();
	}
	
    	public Enumeration getNameTypeKeys(String lang) {
		return m_attributes.getNameTypeKeys(lang);
	}

    	public void addSubFolderXmlUrl(String url) {
		if(m_subfolderUrls == null)
			m_subfolderUrls = new Vector();
		m_subfolderUrls.addElement(url);
	}

    	/**
    	 * Null until the first addSubFolderXmlUrl, so callers must check before enumerating.
    	 */
    	public Enumeration getSubFolderXmlUrls() {
		if(m_subfolderUrls != null)
			return m_subfolderUrls.elements();
		else
			return null;
	}

    	public void addSubItemXmlUrl(String url) {
		if(m_subitemUrls == null)
			m_subitemUrls = new Vector();
		m_subitemUrls.addElement(url);
	}

    	/**
    	 * Null until the first addSubItemXmlUrl.
    	 */
    	public Enumeration getSubItemXmlUrls() {
		if(m_subitemUrls != null)
			return m_subitemUrls.elements();
		else
			return null;
	}

    	public void print(int tab, PrintWriter out) {
		String in = PortalMetaData.indent(tab);
		out.println(in + (isFolder ? "folder" : "item") + " id=" + m_id
			+ " discovery_only=" + m_isPurelyForDiscoveryNode + " languages=" + m_supportedLanguages);
		m_attributes.print(tab + 2, out);
		// The URL lists print two spaces deeper than the header, level with the attribute data.
		if (m_subfolderUrls != null) out.println(in + "  sub_folders=" + m_subfolderUrls);
		if (m_subitemUrls != null) out.println(in + "  items=" + m_subitemUrls);
	}
	
}
