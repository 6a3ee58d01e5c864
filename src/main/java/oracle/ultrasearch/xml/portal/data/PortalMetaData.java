/*
 * Maps content-area ids to their ContentAreaMetaData and prints each area in short form. Its
 * indent helper builds the leading spaces for every print method in the package.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class PortalMetaData {

	protected Hashtable m_contentareaHash = new Hashtable();

	public Enumeration getContentAreaList() {

		return m_contentareaHash.keys();
	}

	public void setContentAreaMetaData(String caId, ContentAreaMetaData cam) {

		// Hashtable rejects a null id or area. Putting an existing id replaces its area.
		m_contentareaHash.put(caId, cam);
	}

	public ContentAreaMetaData getContentAreaMetaData(String caId) {

		return (ContentAreaMetaData)m_contentareaHash.get(caId);
	}

	public void print(int i, PrintWriter printwriter) {
		printwriter.println(indent(i) + "portal");
		for (Enumeration e = m_contentareaHash.elements(); e.hasMoreElements();)
			((ContentAreaMetaData) e.nextElement()).print(i + 2, printwriter, false);
	}

	/**
	 * n spaces, so 4 gives "    ". Zero or a negative n gives "".
	 */
	static String indent(int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) sb.append(' ');
		return sb.toString();
	}
}
