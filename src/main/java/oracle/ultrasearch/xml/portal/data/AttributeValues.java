/*
 * Stores attribute values keyed by AttributeKey: a default group for a null language and one
 * Hashtable per language, created on the first add in that language. Reads pick the group the same
 * way, and a language never added gives null rather than an empty result.
 */
package oracle.ultrasearch.xml.portal.data;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

public class AttributeValues {
	protected Hashtable m_defaultgroup = new Hashtable();
	protected Hashtable m_languageGroups = new Hashtable();
	/**
	 * Stored and returned only; lookups here never fall back to it.
	 */
	protected String m_baselang;
	protected int m_languageCount = 0;

	public void setBaseLanguage(String lang) {
		m_baselang = lang;
	}

	public String getBaseLanguage() {
		return m_baselang;
	}

	public Enumeration getDataLanguages() {
		return m_languageGroups.keys();
	}

	/**
	 * A null language gives the default group's keys, which may be empty. An unknown language
	 * gives null.
	 */
	public Enumeration getNameTypeKeys(String lang) {
		if(lang != null) {
			Object group = m_languageGroups.get(lang);
			if(group != null)
				return ((Hashtable)group).keys();
			else
				return null;
		}
		else {
			return m_defaultgroup.keys();
		}
	}

	/**
	 * A null value throws in Hashtable.put. A repeated key in the same language replaces the earlier
	 * value.
	 */
	public void addData(String lang, String name, String type, String value) {
		AttributeKey ak = new AttributeKey(name, type);

		if(lang != null) {
			Hashtable h = (Hashtable)m_languageGroups.get(lang);
			if(h == null) {
				h = new Hashtable();
				m_languageGroups.put(lang, h);
			}
			h.put(ak, value);
		}
		else {
			m_defaultgroup.put(ak, value);
		}
	}

	/**
	 * Every value is put by addData as a String, so a hit is returned as is. A miss in either
	 * group gives null.
	 */
	public String getData(String lang, AttributeKey ak) {
		Object value = null;
		
		if(lang != null) {
			Hashtable h;
			
			h = (Hashtable)m_languageGroups.get(lang);
			if(h == null)
				return null;
			else
				value = h.get(ak);
		}
		else {
			value = m_defaultgroup.get(ak);
		}
		
		if(value != null)
			return (String)value;
		else
			return null;		
	}

	public String getData(String lang, String name, String type) {

		return getData(lang, new AttributeKey(name, type));
	}

	/**
	 * The code is turned into a type name first, so an unknown code looks up "undefined".
	 */
	public String getData(String lang, String name, int type) {

		return getData(lang, new AttributeKey(name, type));
	}

	public void print(int tab, PrintWriter out) {
		String in = PortalMetaData.indent(tab);
		// The default group is printed only when non-empty, and each language group follows on its
		// own line.
		if (!m_defaultgroup.isEmpty()) out.println(in + "data " + m_defaultgroup);
		for (Enumeration e = m_languageGroups.keys(); e.hasMoreElements();) {
			Object lang = e.nextElement();
			out.println(in + "data[" + lang + "] " + m_languageGroups.get(lang));
		}
	}
}
