package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Attribute values grouped by language. Values with a null language go into the default group.
 */
public class AttributeValues {
	protected Hashtable m_defaultgroup = new Hashtable();
	protected Hashtable m_languageGroups = new Hashtable();
	protected String m_baselang;
	protected int m_languageCount = 0;

	public void setBaseLanguage(String s) {
		m_baselang = s;
	}

	public String getBaseLanguage() {
		return m_baselang;
	}

	public Enumeration getDataLanguages() {
		return m_languageGroups.keys();
	}

	/**
	 * Null selects the default group's keys. An unknown language returns null rather than an empty
	 * enumeration.
	 */
	public Enumeration getNameTypeKeys(String s) {
		if(s != null) {
			Object o = m_languageGroups.get(s);
			if(o != null)
				return ((Hashtable)o).keys();
			else
				return null;
		}
		else {
			return m_defaultgroup.keys();
		}
	}

	/**
	 * s is the language, s1 and s2 are the name and type, and s3 is the value. A null s3 throws in
	 * Hashtable.put. A repeated key in the same language replaces the earlier value.
	 */
	public void addData(String s, String s1, String s2, String s3) {
		AttributeKey ak = new AttributeKey(s1, s2);

		if(s != null) {
			Hashtable h = (Hashtable)m_languageGroups.get(s);
			if(h == null) {
				h = new Hashtable();
				m_languageGroups.put(s, h);
			}
			h.put(ak, s3);
		}
		else {
			m_defaultgroup.put(ak, s3);
		}
	}

	/**
	 * Returns null for an unknown language or a missing key.
	 */
	public String getData(String s, AttributeKey ak) {
		Object o = null;
		
		if(s != null) {
			Hashtable h;
			
			h = (Hashtable)m_languageGroups.get(s);
			if(h == null)
				return null;
			else
				o = h.get(ak);
		}
		else {
			o = m_defaultgroup.get(ak);
		}
		
		if(o != null)
			return (String)o;
		else
			return null;		
	}

	public String getData(String s, String name, String type) {

		return getData(s, new AttributeKey(name, type));
	}

	public String getData(String s, String name, int type) {

		return getData(s, new AttributeKey(name, type));
	}

	public void print(int tab, PrintWriter out) {
		String in = PortalMetaData.indent(tab);
		if (!m_defaultgroup.isEmpty()) out.println(in + "data " + m_defaultgroup);
		for (Enumeration e = m_languageGroups.keys(); e.hasMoreElements();) {
			Object lang = e.nextElement();
			out.println(in + "data[" + lang + "] " + m_languageGroups.get(lang));
		}
	}
}
