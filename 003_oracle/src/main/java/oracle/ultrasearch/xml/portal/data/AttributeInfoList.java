package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Attribute information keyed in a plain Hashtable.
 */
public class AttributeInfoList extends Hashtable {
	public AttributeInfoList() {
	}

	/**
	 * Writes nothing.
	 */
	public void print(int tab, PrintWriter out) {

	}
}
