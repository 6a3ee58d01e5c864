package oracle.ldap.util;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

/** The directory's root Oracle context: where the subscribers (and the default one) are found. */
public class RootOracleContext
{
  private static final String DEFAULT_SUBSCRIBER_ATTR = "orcldefaultsubscriber";

  private final PropertySet m_common;

  /** Reads the root context's common entry; a directory without one is not usable. */
  public RootOracleContext(DirContext ctx) throws UtilException
  {
    // Only the default-subscriber attribute is read from the common entry under the root context.
    String dn = Util.COMMON_RDNS + Util.ROOT_CONTEXT_DN;
    try
    {
      m_common = Util.read(ctx, dn, new String[] { DEFAULT_SUBSCRIBER_ATTR });
    }
    catch (NamingException e)
    {
      throw new UtilException("INVALID_ROOT_CTX", dn, e);
    }
  }

  /**
   * The subscriber named by its DN (IDTYPE_DN), or the root context's default subscriber
   * (IDTYPE_DEFAULT, id unused). attrList is what the lookup asks the directory to return.
   */
  public Subscriber getSubscriber(DirContext ctx, int idType, String id, String[] attrList) throws UtilException
  {
    if (idType == Util.IDTYPE_DEFAULT)
    {
      // A default subscriber is required. When the attribute has several values, only the first is
      // used.
      if (Util.values(m_common, DEFAULT_SUBSCRIBER_ATTR).isEmpty())
        throw new UtilException("CANNOT_FIND_SUBSCRIBER", DEFAULT_SUBSCRIBER_ATTR);
      id = Util.values(m_common, DEFAULT_SUBSCRIBER_ATTR).get(0);
    }
    else if (idType != Util.IDTYPE_DN)
      throw new UtilException("PARAMETER_INVALID", String.valueOf(idType));
    // Either way, the id is looked up as a DN from here on.
    return new Subscriber(Util.findEntry(ctx, Util.IDTYPE_DN, id, attrList, null, null,
                                         null, "SUBSCRIBER_NOT_EXISTS", null));
  }
}
