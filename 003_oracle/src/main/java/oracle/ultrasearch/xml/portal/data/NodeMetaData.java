package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One node's attributes and child URLs. A node counts as multi-language once a second supported
 * language is added.
 */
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
	protected boolean m_isPurelyForDiscoveryNode = true;

	public void addSupportedLanguage(String s) {
		m_supportedLanguages.addElement(s);
		// A repeated language still counts, so adding "en" twice marks the node multi-language.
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

	public void setPurelyForDiscoveryNode(boolean k) {
		m_isPurelyForDiscoveryNode = k;
	}

	public boolean getIsFolder() {
   		return isFolder;
    	}

	public void setIsFolder(boolean b) {
    		isFolder = b;
	}
  
	public String getId() {
    		return m_id;
	}
	
	public void setBaseLanguage(String s) {
		m_baselang = s;
	}
	
	public String getBaseLang() {
		return m_baselang;
	}

  	public void setXmlUrl(String s) {
		m_xmlurl = s;
	}
  
 	public String getXmlUrl() {
		return m_xmlurl;
	}

    	public void addData(String s, String s1, String s2, String s3) {
		// The id is taken only from the attribute named "id" with type "text", ignoring case. s1
		// and s2 must not be null.
		if(s1.equalsIgnoreCase("id") && s2.equalsIgnoreCase("text"))
	    		m_id = s3;

		m_attributes.addData(s, s1, s2, s3);	
		// Any url-typed attribute other than display_url sets the flag, and nothing clears it.
		if(m_hasSubUrlAttributes == false &&
			s2.equalsIgnoreCase("url") &&
			s1.equalsIgnoreCase("display_url") == false)
			m_hasSubUrlAttributes = true;
	}

 	public String getData(String s, String s1, String s2) {
		return m_attributes.getData(s, s1, s2);
	}

  	public String getData(String s, String s1, int i) {
		return m_attributes.getData(s, s1, i);
	}
  
    	public Enumeration getDataLanguages() {
		return m_attributes.getDataLanguages();
	}
	
    	public Enumeration getNameTypeKeys(String s) {
		return m_attributes.getNameTypeKeys(s);
	}

    	public void addSubFolderXmlUrl(String s) {
		if(m_subfolderUrls == null)
			m_subfolderUrls = new Vector();
		m_subfolderUrls.addElement(s);
	}

    	/**
    	 * Returns null, not an empty enumeration, until a URL is added.
    	 */
    	public Enumeration getSubFolderXmlUrls() {
		if(m_subfolderUrls != null)
			return m_subfolderUrls.elements();
		else
			return null;
	}

    	public void addSubItemXmlUrl(String s) {
		if(m_subitemUrls == null)
			m_subitemUrls = new Vector();
		m_subitemUrls.addElement(s);
	}

    	/**
    	 * Returns null, not an empty enumeration, until a URL is added.
    	 */
    	public Enumeration getSubItemXmlUrls() {
		if(m_subitemUrls != null)
			return m_subitemUrls.elements();
		else
			return null;
	}

    	public void print(int i, PrintWriter printwriter) {
		String in = PortalMetaData.indent(i);
		printwriter.println(in + (isFolder ? "folder" : "item") + " id=" + m_id
			+ " discovery_only=" + m_isPurelyForDiscoveryNode + " languages=" + m_supportedLanguages);
		m_attributes.print(i + 2, printwriter);
		if (m_subfolderUrls != null) printwriter.println(in + "  sub_folders=" + m_subfolderUrls);
		if (m_subitemUrls != null) printwriter.println(in + "  items=" + m_subitemUrls);
	}
	
}
