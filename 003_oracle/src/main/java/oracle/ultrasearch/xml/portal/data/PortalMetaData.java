package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Content areas keyed by id.
 */
public class PortalMetaData {

	protected Hashtable m_contentareaHash = new Hashtable();

	public Enumeration getContentAreaList() {

		// Hashtable key order is not the insertion order.
		return m_contentareaHash.keys();
	}

	public void setContentAreaMetaData(String caId, ContentAreaMetaData cam) {

		// A repeated id replaces the earlier entry; a null id or value throws.
		m_contentareaHash.put(caId, cam);
	}

	public ContentAreaMetaData getContentAreaMetaData(String caId) {

		return (ContentAreaMetaData)m_contentareaHash.get(caId);
	}

	public void print(int i, PrintWriter printwriter) {}
}
