package oracle.ldap.util;

import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * A subscriber (an organisation) of the directory. Its common entry
 * "cn=Common,cn=Products,cn=OracleContext,&lt;DN&gt;" says where its users and groups are and
 * which attribute holds a user's simple name.
 */
public class Subscriber
{
  /** The extended properties kept in the subscriber's common entry. */
  public static final int EXTPROPTYPE_COMMON = 0;

  private static final String USER_BASE_ATTR = "orclcommonusersearchbase";
  private static final String GROUP_BASE_ATTR = "orclcommongroupsearchbase";
  private static final String NICKNAME_ATTR = "orclcommonnicknameattribute";

  private final String m_dn;

  Subscriber(String dn)
  {
    m_dn = dn;
  }

  public String getDN()
  {
    return m_dn;
  }

  /**
   * The attrList attributes of the subscriber's entries of that kind (EXTPROPTYPE_COMMON: its
   * common entry) that match the LDAP filter (all with a null filter).
   */
  public PropertySetCollection getExtendedProperties(DirContext ctx, int propType, String[] attrList, String filter)
    throws UtilException
  {
    if (propType != EXTPROPTYPE_COMMON)
      throw new UtilException("PARAMETER_INVALID", String.valueOf(propType));
    // The subscriber's common entry lies under its own DN.
    String dn = Util.COMMON_RDNS + Util.ROOT_CONTEXT_DN + "," + m_dn;
    SearchControls sc = new SearchControls();
    // Object scope searches only that one entry, so at most one set comes back.
    sc.setSearchScope(SearchControls.OBJECT_SCOPE);
    sc.setReturningAttributes(attrList);
    PropertySetCollection psc = new PropertySetCollection();
    try
    {
      // A null filter matches the entry whatever its object classes.
      NamingEnumeration<SearchResult> r = ctx.search(dn, filter == null ? "(objectclass=*)" : filter, sc);
      while (r.hasMore())
      {
        SearchResult sr = r.next();
        psc.add(new PropertySet(sr.getNameInNamespace(), sr.getAttributes(), attrList));
      }
    }
    catch (NameNotFoundException e)
    {
      throw new UtilException("INVALID_SUBSCRIBER_CTX", m_dn, e);
    }
    catch (NamingException e)
    {
      throw new UtilException("NAMINGEXCEPTION_SEARCH", dn, e);
    }
    return psc;
  }

  /** The user of this subscriber by DN, simple name (the nickname attribute) or GUID. */
  public User getUser(DirContext ctx, int idType, String id, String[] attrList) throws UtilException
  {
    // common() has already checked that both attributes have a value, so get(0) finds one.
    PropertySet common = common(ctx, USER_BASE_ATTR, NICKNAME_ATTR);
    return new User(Util.findEntry(ctx, idType, id, attrList, Util.values(common, USER_BASE_ATTR),
                                   Util.values(common, NICKNAME_ATTR).get(0),
                                   "INVALID_USER_SEARCH_BASE", "USER_NOT_EXISTS", "MULTIPLE_USER_FOUND"));
  }

  /** The group of this subscriber by DN, simple name (cn) or GUID. */
  public Group getGroup(DirContext ctx, int idType, String id, String[] attrList) throws UtilException
  {
    // Groups are named by cn, so only the search base is required.
    PropertySet common = common(ctx, GROUP_BASE_ATTR);
    return new Group(Util.findEntry(ctx, idType, id, attrList, Util.values(common, GROUP_BASE_ATTR), "cn",
                                    "INVALID_GROUP_SEARCH_BASE", "GENERAL_ERROR_SEARCH", "GENERAL_ERROR_SEARCH"));
  }

  // The common entry with the attributes it must have.
  private PropertySet common(DirContext ctx, String... required) throws UtilException
  {
    PropertySetCollection psc = getExtendedProperties(ctx, EXTPROPTYPE_COMMON, required, null);
    // A missing entry, or any required attribute without a value, fails and names that attribute.
    for (String attr : required)
      if (psc.size() == 0 || Util.values(psc.getPropertySet(0), attr).isEmpty())
        throw new UtilException("INVALID_SUBSCRIBER_ORACLE_CONTEXT", attr);
    return psc.getPropertySet(0);
  }
}
