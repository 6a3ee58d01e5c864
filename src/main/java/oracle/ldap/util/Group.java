package oracle.ldap.util;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/** A directory group found through its Subscriber; its members are the DNs in uniquemember or member. */
public class Group
{
  /**
   * Members listed in uniquemember come before those listed in member.
   */
  private static final String[] MEMBER_ATTRS = { "uniquemember", "member" };

  private final String m_dn;

  Group(String dn)
  {
    m_dn = dn;
  }

  public String getDN()
  {
    return m_dn;
  }

  /**
   * The attrList attributes of the group's entry (all with null) as the first set; with
   * withMembers, followed by the same attributes of each member's entry.
   */
  public PropertySetCollection getProperties(DirContext ctx, String[] attrList, boolean withMembers)
    throws UtilException
  {
    PropertySetCollection psc = new PropertySetCollection();
    String dn = m_dn;
    try
    {
      psc.add(Util.read(ctx, dn, attrList));
      if (withMembers)
      {
        // Reads only the member attributes of the group entry.
        PropertySet members = Util.read(ctx, dn, MEMBER_ATTRS);
        for (String attr : MEMBER_ATTRS)
          for (String member : Util.values(members, attr))
            psc.add(Util.read(ctx, dn = member, attrList));
      }
    }
    catch (NamingException e)
    {
      throw new UtilException("PROPERTYSET_FETCH_ERROR", dn, e);
    }
    return psc;
  }
}
