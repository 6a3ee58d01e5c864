/* Stand-in for the application server's metadata repository API: where the product's schemas
   live and how to reach the directory. Its settings are system properties:
   ias.repository.ldap.url (default ldap://127.0.0.1:389), ias.repository.ldap.principal and
   ias.repository.ldap.credentials (the bind used for connectAs("")), ias.repository.instance
   (this middle tier's instance name, default "iasinstance"), ias.repository.connect (the
   connect descriptor of the repository database, default the stand-in database's
   "localhost:1521:stubs"), ias.repository.schema.<NAME> (the schema standing for a component's
   default schema, default NAME) and ias.repository.password.<SCHEMA>. */
package oracle.ias.repository;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

public class SchemaManager
{
  private static final String PREFIX = "ias.repository.";

  public SchemaManager()
  {
  }

  /** This middle-tier instance's name. */
  public String getInstanceName()
  {
    return System.getProperty(PREFIX + "instance", "iasinstance");
  }

  /**
   * A directory context bound as the given entity (its DN), or with the repository's own bind
   * when dn is empty.
   */
  public InitialDirContext connectAs(String dn) throws NamingException
  {
    Hashtable env = new Hashtable();
    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
    env.put(Context.PROVIDER_URL, System.getProperty(PREFIX + "ldap.url", "ldap://127.0.0.1:389"));
    String principal = System.getProperty(PREFIX + "ldap.principal");
    String credentials = System.getProperty(PREFIX + "ldap.credentials");
    if (principal != null)
    {
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, principal);
      env.put(Context.SECURITY_CREDENTIALS, credentials == null ? "" : credentials);
    }
    return new InitialDirContext(env);
  }

  /** The schema that holds the component whose default schema is name. */
  public String getSchema(String name)
  {
    return System.getProperty(PREFIX + "schema." + name.toUpperCase(), name.toUpperCase());
  }

  /** The connect descriptor (host:port:sid) of the database holding the schema. */
  public String getDBConnect(String schema, int type)
  {
    return System.getProperty(PREFIX + "connect", "localhost:1521:stubs");
  }

  /** The schema's password, or null when none is configured. */
  public String getDBPassword(String schema)
  {
    return System.getProperty(PREFIX + "password." + schema.toUpperCase());
  }
}
