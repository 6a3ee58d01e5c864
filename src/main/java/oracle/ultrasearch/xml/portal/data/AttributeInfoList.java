/*
 * Maps keys to AttributeInfo objects and prints each key, then its attribute two spaces deeper.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Hashtable;

public class AttributeInfoList extends Hashtable {
	public AttributeInfoList() {
	}

	/**
	 * Writes each attribute under its name:type key.
	 */
	public void print(int tab, PrintWriter out) {
		// Order follows Hashtable enumeration, not insertion. A value that is not an AttributeInfo
		// fails the cast below.
		for (java.util.Enumeration e = keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			out.println(PortalMetaData.indent(tab) + key);
			((AttributeInfo) get(key)).print(tab + 2, out);
		}
	}
}
