/*
 * Holds the outcome of one portal action: its type, result, result and delta languages, site id
 * and deltalog id, plus at most one each of portal, content area and node metadata and an error. A
 * builder fills it through the setters and readers use the getters. print writes a one-line header
 * and then has each non-null child print itself two spaces deeper, in a fixed order.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;

public class Action {
	protected String m_result = null;
	protected String m_type = null;
	protected String m_deltalanguage = null;
	protected String m_resultlang = null;
	protected String m_siteid = null;
	protected String m_deltalogid = null;
	protected NodeMetaData m_nodeMetadata = null;
	protected PortalMetaData m_portal = null;
        protected ContentAreaMetaData m_contentarea = null;
	protected Error m_error = null;
	/**
	 * Kept only for its getter and setter; print does not write it.
	 */
	protected String m_attributeListLang = null;

	public String getAttributeListLang() {
		return m_attributeListLang;
	}

	public void setAttributeListLang(String lang) {
		m_attributeListLang = lang;
	}

	public PortalMetaData getPortalMetaData() {
		return m_portal;
	}

	public void setPortalMetaData(PortalMetaData d) {
		m_portal = d;
	}

	public ContentAreaMetaData getContentAreaMetaData() {
		return m_contentarea;
	}

	public void setContentAreaMetaData(ContentAreaMetaData d) {
		m_contentarea = d;
	}

	public NodeMetaData getNodeMetaData() {
		return m_nodeMetadata;
	}

	public void setNodeMetaData(NodeMetaData d) {
		m_nodeMetadata = d;
	}

	public void setError(Error e) {
		m_error = e;
	}

	public Error getError() {
		return m_error;
	}

	public void setResult(String result) {
		m_result = result;
	}

	public void setType(String type) {
		m_type = type;
	}

	public void setResultLanguage(String lang) {
		m_resultlang = lang;
	}

	public void setDeltaLanguage(String lang) {
		m_deltalanguage = lang;
	}

	public void setSiteId(String siteId) {
		m_siteid = siteId;
	}

	public void setDeltalogId(String deltalogId) {
		m_deltalogid = deltalogId;
	}

	public String getResult() {
		return m_result;
	}

	public String getType() {
		return m_type;
	}

	public String getResultLanguage() {
		return m_resultlang;
	}

	public String getDeltaLanguage() {
		return m_deltalanguage;
	}

	public String getSiteId() {
		return m_siteid;
	}

	public String getDeltalogId() {
		return m_deltalogid;
	}

	/**
	 * Writes the action and the metadata or error it carries, indented by tab spaces.
	 */
	public void print(int tab, PrintWriter out) {
		String in = PortalMetaData.indent(tab);
		out.println(in + "action type=" + m_type + " result=" + m_result + " resultlang="
			+ m_resultlang + " siteid=" + m_siteid + " deltalog_id=" + m_deltalogid
			+ " delta_lang=" + m_deltalanguage);
		// Portal first, then content area, node and error, so a dump always lists them in this
		// order regardless of which setters ran.
		if (m_portal != null) m_portal.print(tab + 2, out);
		// true selects the full form, with languages and attribute list, while
		// PortalMetaData.print shows its areas in short form.
		if (m_contentarea != null) m_contentarea.print(tab + 2, out, true);
		if (m_nodeMetadata != null) m_nodeMetadata.print(tab + 2, out);
		if (m_error != null) m_error.print(tab + 2, out);
		// Flushed once after all children, so a buffered writer shows the whole action.
		out.flush();
	}
}
