package oracle.ultrasearch.xml.portal.data;

public class Generator {
	public static String tab = "  ";
	
	/**
	 * Returns count copies of the two-space tab, so 3 gives six spaces. Zero or a negative count gives
	 * "".
	 */
	public static String getTabs(int count) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("");
		for(int j = 0; j < count; j++)
			sb.append(tab);
		return sb.toString();
	}
}
