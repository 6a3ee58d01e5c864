/*
 * Builds an XML access-control list from principals that callers register one at a time.
 * addPrincipal and addDenyPrincipal file each principal in m_principalList under a one-letter key
 * for its grant/deny, user/group/generic and DN/GUID category. getAclString turns that list into
 * one ace element per principal, each granting or denying read-properties and read-contents,
 * between ACL_HEADER and ACL_FOOTER. The result is cached in m_acl and rebuilt only when
 * m_principalChange is set or nothing is cached. clearPrincipalList empties the list so the helper
 * can be reused.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AclHelper
{
    /**
     * Used as both key and value in the principal list, so every owner entry is written out as the
     * literal principal dav:owner with no principalFormat attribute.
     */
    public static final String OWNER_PRINCIPAL = "dav:owner";
	/**
	 * OWNER through UNKNOWN are passed as the type argument and DN and GUID as the format
	 * argument. Any type other than USER or GROUP, including UNKNOWN, falls into the generic
	 * category.
	 */
	public static final int OWNER     = 0;   // (0x00)
	public static final int USER      = 1;   // (0x01)
	public static final int GROUP     = 2;   // (0x02)
	public static final int UNKNOWN   = 3;   // (0x03)
	public static final int DN		  = 4;
	public static final int GUID	  = 5;

    /**
     * Each ace string goes between this header and ACL_FOOTER. The ace elements carry no namespace
     * prefix, so they take the acl.xsd default namespace declared here.
     */
    private static final String ACL_HEADER = "<acl xmlns=\"http://xmlns.oracle.com/xdb/acl.xsd\" xmlns:dav=\"DAV:\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://xmlns.oracle.com/xdb/acl.xsd http://xmlns.oracle.com/xdb/acl.xsd\">";
    private static final String ACL_FOOTER = "</acl>";
    private static final String ACE_OPEN = "<ace";

    /**
     * These close the ace element. ACE_OPEN, one attribute fragment, the principal, END_PRINCIPAL
     * and one of these make a complete ace.
     */
    private static final String ACL_READ_GRANT  = "<grant>true</grant><privilege><read-properties/><read-contents/></privilege></ace>";
    private static final String ACL_READ_DENY   = "<grant>false</grant><privilege><read-properties/><read-contents/></privilege></ace>";

    private static final String END_PRINCIPAL = "</principal>";
    
    /**
     * Each fragment ends the opening ace tag and opens principal. Group fragments set
     * collection="true", user fragments set "false" and generic fragments omit it.
     */
    private static final String NOFORMAT_OWNER = "><principal>";
    private static final String DN_USER = " collection=\"false\" principalFormat=\"DistinguishedName\"><principal>";
    private static final String DN_GROUP = " collection=\"true\" principalFormat=\"DistinguishedName\"><principal>";
    private static final String DN_GENERIC = " principalFormat=\"DistinguishedName\"><principal>";
    private static final String GUID_USER = " collection=\"false\" principalFormat=\"GUID\"><principal>";
    private static final String GUID_GROUP = " collection=\"true\" principalFormat=\"GUID\"><principal>";
    private static final String GUID_GENERIC = " principalFormat=\"GUID\"><principal>";
    
    /**
     * Internal keys into m_principalList, one for each grant/deny, kind and format combination.
     * generateAcl maps each key back to its attribute fragment and grant or deny tail.
     */
    private static final String USER_DN_PRINCIPAL = "A";
    private static final String USER_GUID_PRINCIPAL = "B";
    private static final String GROUP_DN_PRINCIPAL = "C";
    private static final String GROUP_GUID_PRINCIPAL = "D";
    private static final String GENERIC_DN_PRINCIPAL = "E";
    private static final String GENERIC_GUID_PRINCIPAL = "F";

    private static final String DENY_USER_DN_PRINCIPAL = "G";
    private static final String DENY_USER_GUID_PRINCIPAL = "H";
    private static final String DENY_GROUP_DN_PRINCIPAL = "I";
    private static final String DENY_GROUP_GUID_PRINCIPAL = "J";
    private static final String DENY_GENERIC_DN_PRINCIPAL = "K";
    private static final String DENY_GENERIC_GUID_PRINCIPAL = "L";

    private DocAttributes m_principalList = null;
    /**
     * Set by every add call that gets past the null check, and cleared once getAclString has
     * rebuilt m_acl.
     */
    private boolean       m_principalChange = false;
    private String        m_acl = null;

	private PrintWriter m_log = null;
	
    public AclHelper()
    {
    	m_principalList = new DocAttributes();
    	m_acl = null;
    }

    public AclHelper(PrintWriter log)
    {
		m_log = log;
    	m_principalList = new DocAttributes();
    	m_acl = null;
    }

    /**
     * A null principal is ignored unless the type is OWNER. OWNER ignores both principal and
     * format. A format other than DN or GUID still sets the change flag but stores nothing. For
     * example, ("cn=x", DN, UNKNOWN) is stored under key E and rendered with DN_GENERIC and a
     * grant.
     */
    public void addPrincipal(String principal, int format, int type) {
    	if (principal == null && type != OWNER) return;
    	m_principalChange = true;
		if (type == OWNER) {
			m_principalList.addAttribute(OWNER_PRINCIPAL, OWNER_PRINCIPAL);
			return;
		}
    	switch (format) {
    	case DN:
    		switch (type) {
    		case USER:
    			m_principalList.addAttribute(USER_DN_PRINCIPAL, principal);
    			break;
    		case GROUP:
    			m_principalList.addAttribute(GROUP_DN_PRINCIPAL, principal);
    			break;
    		default:
    			m_principalList.addAttribute(GENERIC_DN_PRINCIPAL, principal);
    			break;
    		}
    		break;
    	case GUID:
    		switch (type) {
    		case USER:
    			m_principalList.addAttribute(USER_GUID_PRINCIPAL, principal);
    			break;
    		case GROUP:
    			m_principalList.addAttribute(GROUP_GUID_PRINCIPAL, principal);
    			break;
    		default:
    			m_principalList.addAttribute(GENERIC_GUID_PRINCIPAL, principal);
    			break;
    		}
    		break;
    	}
    }

    /**
     * Mirrors addPrincipal but uses the deny keys, which generateAcl renders with ACL_READ_DENY.
     * For OWNER it adds the same owner entry as addPrincipal, which is rendered with
     * ACL_READ_GRANT.
     */
    public void addDenyPrincipal(String principal, int format, int type) {
    	if (principal == null && type != OWNER) return;
    	m_principalChange = true;
		if (type == OWNER) {
			m_principalList.addAttribute(OWNER_PRINCIPAL, OWNER_PRINCIPAL);
			return;
		}
    	switch (format) {
    	case DN:
    		switch (type) {
    		case USER:
    			m_principalList.addAttribute(DENY_USER_DN_PRINCIPAL, principal);
    			break;
    		case GROUP:
    			m_principalList.addAttribute(DENY_GROUP_DN_PRINCIPAL, principal);
    			break;
    		default:
    			m_principalList.addAttribute(DENY_GENERIC_DN_PRINCIPAL, principal);
    			break;
    		}
    		break;
    	case GUID:
    		switch (type) {
    		case USER:
    			m_principalList.addAttribute(DENY_USER_GUID_PRINCIPAL, principal);
    			break;
    		case GROUP:
    			m_principalList.addAttribute(DENY_GROUP_GUID_PRINCIPAL, principal);
    			break;
    		default:
    			m_principalList.addAttribute(DENY_GENERIC_GUID_PRINCIPAL, principal);
    			break;
    		}
    		break;
    	}
    }

    /**
     * generateAcl returns null for an empty list, so with no principals m_acl stays null, each
     * call rebuilds, and the result is null.
     */
    public String getAclString() {
    	if (m_acl == null || m_principalChange) {
    		m_acl = generateAcl(m_principalList);
    		m_principalChange = false;
    	}
    	return m_acl;
    }

    /**
     * m_principalChange is not reset here, but setting m_acl to null is enough to force the next
     * getAclString call to rebuild.
     */
    public void clearPrincipalList() {
    	m_principalList.clearData();
    	m_acl = null;
    }

    /**
     * Walks the list's attributes in index order and writes the ace elements for each key in turn.
     * Grants and denies are therefore not grouped; their order follows the list.
     */
    private String generateAcl(UrlData dataPairs)
    {
	    int numAttributes = dataPairs.getNumAttributes();
        int numPairs   = dataPairs.getNumAttrValues();
        String attrName = null;
	    String value = null;
        ArrayList attrValues = null;
        // Sized at 100 characters per stored value. StringBuffer grows past this if needed.
        StringBuffer buf = new StringBuffer(numPairs * 100);

        buf.append(ACL_HEADER);
        
        attrValues = new ArrayList(100);

        for (int i = 0; i < numAttributes; i++)
        {
            attrName = dataPairs.getAttributeName(i);
            Enumeration values = dataPairs.getAttributeValues(i);
            // One scratch list is reused for every key, so it must be cleared before each key's
            // values are copied in.
            attrValues.clear();
            while (values.hasMoreElements()) {
                value = (String)values.nextElement();
                attrValues.add(value);
            }
            // Sorting makes the output for a key depend only on its set of values, not on the
            // order they were added. For example, adding cn=b and then cn=a writes the cn=a ace
            // first.
            Collections.sort(attrValues);
            Iterator it = attrValues.iterator();
            // Exactly one branch matches each known key. A key outside this chain adds no ace.
            // Using equals or compareTo(...) == 0 gives the same result for these non-null
            // strings.
            if (attrName.equals(OWNER_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(NOFORMAT_OWNER).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(USER_DN_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(DN_USER).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(GROUP_DN_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(DN_GROUP).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(GENERIC_DN_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(DN_GENERIC).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(DENY_USER_DN_PRINCIPAL)) {
            	// Deny entries reuse the grant fragments for the principal part and differ only in
            	// the ACL_READ_DENY tail.
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(DN_USER).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_DENY);
            	}
            } else 
            if (attrName.compareTo(DENY_GROUP_DN_PRINCIPAL) == 0) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(DN_GROUP).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_DENY);
            	}
            } else 
            if (attrName.compareTo(DENY_GENERIC_DN_PRINCIPAL) == 0) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(DN_GENERIC).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_DENY);
            	}
            } else 
            if (attrName.equals(USER_GUID_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(GUID_USER).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(GROUP_GUID_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(GUID_GROUP).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(GENERIC_GUID_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(GUID_GENERIC).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_GRANT);
            	}
            } else 
            if (attrName.equals(DENY_USER_GUID_PRINCIPAL)) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(GUID_USER).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_DENY);
            	}
            } else 
            if (attrName.compareTo(DENY_GROUP_GUID_PRINCIPAL) == 0) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(GUID_GROUP).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_DENY);
            	}
            } else 
            if (attrName.compareTo(DENY_GENERIC_GUID_PRINCIPAL) == 0) {
            	while (it.hasNext()) {
            		buf.append(ACE_OPEN).append(GUID_GENERIC).append(it.next()).append(END_PRINCIPAL);
            		buf.append(ACL_READ_DENY);
            	}
            }
	    }

	    buf.append(ACL_FOOTER);
	    
	    String aclStr = null;
	    // Checks the number of attributes, not the number of aces written, so an empty list yields
	    // null instead of a bare header and footer.
	    if (numAttributes > 0) {
		    aclStr = buf.toString();
	    }
	    return aclStr;
    }
}
