package oracle.ldap.util;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/** A directory user found through its Subscriber. */
public class User
{
  private final String m_dn;

  /**
   * The DN is kept exactly as given and is not checked here. Any lookup failure shows up only
   * later, in getProperties.
   */
  User(String dn)
  {
    m_dn = dn;
  }

  public String getDN(DirContext ctx)
  {
    return m_dn;
  }

  /** The user's orclguid. */
  public String getGUID(DirContext ctx) throws UtilException
  {
    // getProperties adds exactly one set or throws, so index 0 always exists.
    PropertySet set = getProperties(ctx, new String[] { Util.GUID_ATTR }).getPropertySet(0);
    // An orclguid that is absent or has no values is reported as CANNOT_FIND_ATTRIBUTE.
    if (Util.values(set, Util.GUID_ATTR).isEmpty())
      throw new UtilException("CANNOT_FIND_ATTRIBUTE", Util.GUID_ATTR);
    return Util.values(set, Util.GUID_ATTR).get(0);
  }

  /** The attrList attributes of the user's entry (all with null), as a collection of one set. */
  public PropertySetCollection getProperties(DirContext ctx, String[] attrList) throws UtilException
  {
    PropertySetCollection psc = new PropertySetCollection();
    try
    {
      psc.add(Util.read(ctx, m_dn, attrList));
    }
    catch (NamingException e)
    {
      // Any NamingException is reported as USER_NOT_EXISTS with the DN, not only a missing entry.
      throw new UtilException("USER_NOT_EXISTS", m_dn, e);
    }
    return psc;
  }
}
