package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

/**
 * Directory utilities over JNDI LDAP: the kinds of identifier a subscriber, user or group is looked
 * up by, the URLs of the directory's delegated administration service, and printing of results.
 *
 * Layout read: the root Oracle context "cn=OracleContext" has a common entry
 * ("cn=Common,cn=Products,cn=OracleContext", attribute orcldefaultsubscriber) and a service entry
 * "cn=DAS,cn=Products,cn=OracleContext" (orcldasurlbase, orcldasuserlov, orcldasgrouplov). Each
 * subscriber DN has its own "cn=Common,cn=Products,cn=OracleContext,&lt;subscriber DN&gt;" entry
 * with orclcommonusersearchbase, orclcommongroupsearchbase and orclcommonnicknameattribute.
 * Users and groups carry their GUID in orclguid.
 */
public class Util
{
  /** The default subscriber of the root Oracle context (no identifier needed). */
  public static final int IDTYPE_DEFAULT = 0;
  /** The identifier is the entry's DN. */
  public static final int IDTYPE_DN = 1;
  /** The identifier is the simple name: the nickname attribute for users, cn for groups. */
  public static final int IDTYPE_SIMPLE = 2;
  /** The identifier is the entry's orclguid. */
  public static final int IDTYPE_GUID = 3;

  /**
   * These values index DAS_ATTRS. They must stay 0 to 2, in the same order as that array.
   */
  public static final int DASURL_BASE = 0;
  public static final int DASURL_USER_LOV = 1;
  public static final int DASURL_GROUP_LOV = 2;

  static final String ROOT_CONTEXT_DN = "cn=OracleContext";
  /**
   * This ends in a comma so that a DN can be appended directly, e.g. COMMON_RDNS +
   * ROOT_CONTEXT_DN.
   */
  static final String COMMON_RDNS = "cn=Common,cn=Products,";
  static final String DAS_DN = "cn=DAS,cn=Products," + ROOT_CONTEXT_DN;
  static final String GUID_ATTR = "orclguid";
  private static final String[] DAS_ATTRS = { "orcldasurlbase", "orcldasuserlov", "orcldasgrouplov" };

  /** The URL (or URL part) of the delegated administration service of that DASURL_ kind. */
  public static String getDASUrl(DirContext ctx, int urlType) throws UtilException
  {
    // Anything outside 0 to 2 is rejected here, before DAS_ATTRS is indexed.
    if (urlType < 0 || urlType >= DAS_ATTRS.length)
      throw new UtilException("PARAMETER_INVALID", String.valueOf(urlType));
    PropertySet set;
    try
    {
      set = read(ctx, DAS_DN, new String[] { DAS_ATTRS[urlType] });
    }
    catch (NamingException e)
    {
      // Any failure reading the DAS entry, whatever its cause, is reported as
      // ORACLECONTEXT_RESOLVE_ERROR.
      throw new UtilException("ORACLECONTEXT_RESOLVE_ERROR", DAS_DN, e);
    }
    Property p = set.getProperty(DAS_ATTRS[urlType]);
    // An absent attribute and one with no values are treated alike. When there are several values,
    // only the first is returned.
    if (p == null || p.size() == 0)
      throw new UtilException("CANNOT_FIND_ATTRIBUTE", DAS_ATTRS[urlType]);
    return (String)p.getValue(0);
  }

  /** Prints each entry's DN and its attributes, one value a line. */
  public static void printResults(PropertySetCollection psc)
  {
    for (int i = 0; i < psc.size(); i++)
    {
      PropertySet set = psc.getPropertySet(i);
      System.out.println("dn: " + set.getDN());
      for (int j = 0; j < set.size(); j++)
      {
        Property p = set.getProperty(j);
        for (int k = 0; k < p.size(); k++)
          System.out.println(p.getName() + ": " + p.getValue(k));
      }
      // The blank line separates one entry from the next.
      System.out.println();
    }
  }

  /** Reads the attrList attributes (all with null) of one entry. */
  static PropertySet read(DirContext ctx, String dn, String[] attrList) throws NamingException, UtilException
  {
    // In JNDI, a null attrList asks for all of the entry's attributes.
    return new PropertySet(dn, ctx.getAttributes(dn, attrList), attrList);
  }

  /** Values of one attribute of a PropertySet, as strings; empty when the attribute is absent. */
  static List<String> values(PropertySet set, String name)
  {
    List<String> l = new ArrayList<String>();
    Property p = set.getProperty(name);
    // A null value becomes the string "null" through String.valueOf.
    if (p != null)
      for (int i = 0; i < p.size(); i++)
        l.add(String.valueOf(p.getValue(i)));
    return l;
  }

  /**
   * Finds the DN of the one entry an identifier names: by DN, or by the nickname attribute
   * (IDTYPE_SIMPLE) or orclguid (IDTYPE_GUID) under the search bases. attrList is what the
   * lookup asks the directory to return. The keys name the bundle messages for a bad search base,
   * no match and more than one match.
   */
  static String findEntry(DirContext ctx, int idType, String id, String[] attrList, List<String> bases,
                          String nickAttr, String baseKey, String notFoundKey, String multipleKey)
    throws UtilException
  {
    // A null id is rejected for every idType, including IDTYPE_DN.
    if (id == null)
      throw new UtilException("PARAMETER_NULL", null);
    if (idType == IDTYPE_DN)
    {
      try
      {
        // This only proves that the entry exists. The id is returned unchanged, not normalised.
        ctx.getAttributes(id, attrList);
        return id;
      }
      catch (NameNotFoundException e)
      {
        throw new UtilException(notFoundKey, id, e);
      }
      catch (NamingException e)
      {
        throw new UtilException("GENERAL_ERROR_SEARCH", id, e);
      }
    }
    String attr;
    // IDTYPE_DEFAULT and unknown types cannot be searched for, so both are rejected here.
    if (idType == IDTYPE_SIMPLE)
      attr = nickAttr;
    else if (idType == IDTYPE_GUID)
      attr = GUID_ATTR;
    else
      throw new UtilException("PARAMETER_INVALID", String.valueOf(idType));

    SearchControls sc = new SearchControls();
    sc.setSearchScope(SearchControls.SUBTREE_SCOPE);
    sc.setReturningAttributes(attrList);
    String found = null;
    for (String base : bases)
    {
      try
      {
        // The id is passed as a filter argument, so JNDI escapes its special characters rather
        // than reading them as filter syntax.
        NamingEnumeration<SearchResult> r = ctx.search(base, "(" + attr + "={0})", new Object[] { id }, sc);
        while (r.hasMore())
        {
          String dn = r.next().getNameInNamespace();
          // The same DN found again, for example through overlapping bases, is not a second match.
          // DNs are compared ignoring case.
          if (found != null && !found.equalsIgnoreCase(dn))
            throw new UtilException(multipleKey, id);
          found = dn;
        }
      }
      catch (NameNotFoundException e)
      {
        // A base that does not exist fails the whole lookup; it is not skipped.
        throw new UtilException(baseKey, base, e);
      }
      catch (NamingException e)
      {
        throw new UtilException("NAMINGEXCEPTION_SEARCH", base, e);
      }
    }
    // This covers no match in any base, and also an empty bases list.
    if (found == null)
      throw new UtilException(notFoundKey, id);
    return found;
  }
}
