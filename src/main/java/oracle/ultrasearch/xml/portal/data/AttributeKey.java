/*
 * Pairs an attribute name with a type name to key attribute values in Hashtables. Both equals and
 * hashCode ignore case, so keys such as "Title:TEXT" and "title:text" match. Static helpers
 * convert between the type names and the codes 1 to 9 defined in AttributeInfo.
 */
package oracle.ultrasearch.xml.portal.data;

public class AttributeKey {
	protected String m_name;
	protected String m_type;

	public AttributeKey(String name, String type) {
		m_name = name;
		m_type = type;
	}

	/**
	 * A code outside 1 to 8 stores "undefined", so getIntType then returns 9.
	 */
	public AttributeKey(String name, int type) {
		m_name = name;
		m_type = convertIntTypeToStringType(type);
	}

	public String getType() {
		return m_type;
	}

	public int getIntType() {
		return convertStringTypeToIntType(m_type);
	}

	/**
	 * Code 9 (undefined) and any other value give false.
	 */
	public static boolean isValidType(int type) {
		switch(type) {
		case AttributeInfo.TEXT_TYPE_INT:
		case AttributeInfo.NUMBER_TYPE_INT:
		case AttributeInfo.DATE_TYPE_INT:
		case AttributeInfo.URL_TYPE_INT:
		case AttributeInfo.PLSQL_TYPE_INT:
		case AttributeInfo.BOOLEAN_TYPE_INT:
		case AttributeInfo.FILE_TYPE_INT:
		case AttributeInfo.OTHER_TYPE_INT:
			return true;
		default:
			return false;
		}
	}

	public static String convertIntTypeToStringType(int type) {
		switch(type) {
		case AttributeInfo.TEXT_TYPE_INT:
			return AttributeInfo.TEXT_TYPE_STRING;
		case AttributeInfo.NUMBER_TYPE_INT:
			return AttributeInfo.NUMBER_TYPE_STRING;
		case AttributeInfo.DATE_TYPE_INT:
			return AttributeInfo.DATE_TYPE_STRING;
		case AttributeInfo.URL_TYPE_INT:
			return AttributeInfo.URL_TYPE_STRING;
		case AttributeInfo.PLSQL_TYPE_INT:
			return AttributeInfo.PLSQL_TYPE_STRING;
		case AttributeInfo.BOOLEAN_TYPE_INT:
			return AttributeInfo.BOOLEAN_TYPE_STRING;
		case AttributeInfo.FILE_TYPE_INT:
			return AttributeInfo.FILE_TYPE_STRING;
		case AttributeInfo.OTHER_TYPE_INT:
			return AttributeInfo.OTHER_TYPE_STRING;
		default:
			return AttributeInfo.UNDEFINED_TYPE_STRING;
		}	
	}

	/**
	 * Matching ignores case, so "URL" gives 4. Null or an unknown name gives 9.
	 */
	public static int convertStringTypeToIntType(String type) {
		if(type == null)
			return AttributeInfo.UNDEFINED_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.TEXT_TYPE_STRING) )
			return AttributeInfo.TEXT_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.NUMBER_TYPE_STRING) )
			return AttributeInfo.NUMBER_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.DATE_TYPE_STRING) )
			return AttributeInfo.DATE_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.URL_TYPE_STRING) )
			return AttributeInfo.URL_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.PLSQL_TYPE_STRING) )
			return AttributeInfo.PLSQL_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.BOOLEAN_TYPE_STRING) )
			return AttributeInfo.BOOLEAN_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.FILE_TYPE_STRING) )
			return AttributeInfo.FILE_TYPE_INT;
		if( type.equalsIgnoreCase(AttributeInfo.OTHER_TYPE_STRING) )
			return AttributeInfo.OTHER_TYPE_INT;

		return AttributeInfo.UNDEFINED_TYPE_INT;
	}

	public String getName() {
		return m_name;
	}

	/**
	 * The hash ignores case, as equals does, so keys that differ only in
	 * case hash alike and a Hashtable lookup finds them.
	 */
	public int hashCode() {
		// A null name counts as 0 and a null type adds nothing. XOR lets name and type swapped
		// hash alike, but equals still tells them apart.
		int hash = (m_name == null) ? 0 : ignoreCaseHash(m_name);

		if (m_type != null) 
			hash = hash ^ ignoreCaseHash(m_type); 
		return hash; 
	}

	/**
	 * Same formula as String.hashCode, but each char is folded through upper and then lower case,
	 * in step with equalsIgnoreCase, so "Id" and "ID" give equal hashes.
	 */
	private static int ignoreCaseHash(String s) {
		int h = 0;
		for (int k = 0; k < s.length(); k++)
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(k)));
		return h;
	}

	/**
	 * o must be a non-null AttributeKey whose name and type are non-null; otherwise the cast or
	 * equalsIgnoreCase throws.
	 */
	public boolean equals(Object o) {
		AttributeKey ak = (AttributeKey)o;

		if(ak.m_name.equalsIgnoreCase(m_name) == true && ak.m_type.equalsIgnoreCase(m_type) == true)
			return true;
		else
			return false;
	}

	/**
	 * Gives name:type, for example "id:text".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append(m_name).append(":").append(m_type);
		return sb.toString();
	}	
}
