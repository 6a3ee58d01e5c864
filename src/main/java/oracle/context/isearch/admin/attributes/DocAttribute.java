/*
 * Mutable holder for one document attribute, with its name, numeric ID, state, type and the ID of
 * the search attribute it maps to, plus plain getters and setters.
 */
package oracle.context.isearch.admin.attributes;

public class DocAttribute { 
	protected String m_name;
	protected int m_id;
	protected String m_state;
	protected String m_type;
	protected int m_mapped_search_attr_id;

	public String getState() { return m_state; }
	public int getID() { return m_id; }
	public int getMappedSearchAttrID() { return m_mapped_search_attr_id; }
	public String getName() { return m_name; }
	public String getType() { return m_type; }

	public void setMappedSearchAttrID(int p_id) {
		m_mapped_search_attr_id = p_id;
	}	
	public void setState(String p_state) {
		m_state = p_state;
	}
	public void setID(int p_id) { m_id = p_id; };
	public void setName(String p_name) { 
		m_name = p_name;
	}
	public void setType(String p_type) {
		m_type = p_type;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param p_id ID of object
	 * @param p_name Name of attribute
	 */
	 DocAttribute(int p_id, String p_name) {
		
		// Package-private constructor; state and type stay null and the mapped search-attribute ID
		// stays 0 until their setters are called.
		setID(p_id);
		setName(p_name);
	}
	
	/**
	 * No-arg constructor
	 *  
	 */
	 public DocAttribute() {
		
	}
}
