/*
 * Stand-in for the search system's directory side (server-side code): WK_ADM.SET_OID_CONTEXT and
 * the WK_LDAP package, which answer for a directory (SSO) user. The user is checked in the
 * directory the application server's repository names (oracle.ias.repository.SchemaManager, the
 * in-process directory); its grants are the WKSYS rows WK_ADM.GRANT_ADMIN / GRANT_SYSADMIN keep
 * under its DN. The context lives in the database session (@WK$OID_USER, @WK$OID_SUBSCRIBER).
 */
package dbstub.procs.p005;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

public final class WkLdap
{
  private WkLdap() { }

  /** The directory user (its DN) and subscriber (its DN) the session acts for; the user must be in the directory, and the password, when given, its own. */
  public static void setOidContext(Connection conn, String userDn, String password, String subscriberDn) throws SQLException
  {
    if (userDn == null || userDn.trim().isEmpty()) throw P005.error("WKG23401", null);
    try
    {
      DirContext ctx = new oracle.ias.repository.SchemaManager().connectAs("");
      try
      {
        ctx.getAttributes(userDn, new String[] { "cn" });
      }
      finally
      {
        ctx.close();
      }
      if (password != null && password.length() > 0)
      {
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, System.getProperty("ias.repository.ldap.url", "ldap://127.0.0.1:389"));
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, userDn);
        env.put(Context.SECURITY_CREDENTIALS, password);
        new InitialDirContext(env).close();
      }
    }
    catch (NamingException e)
    {
      throw P005.error("WKG23401", userDn.toUpperCase());
    }
    set(conn, "@WK$OID_USER", userDn.toUpperCase());
    set(conn, "@WK$OID_SUBSCRIBER", subscriberDn);
    // the session acting for the directory user (the proxy user) names the search system's views
    // without owner, as the database's public synonyms let it
    try (java.sql.Statement st = conn.createStatement())
    {
      st.execute("SET SCHEMA_SEARCH_PATH \"" + P005.sessionUser(conn) + "\", WKSYS, SYS, PUBLIC");
    }
  }

  /** 1 when the user (the context's user when null) is a super-user, else 0. */
  public static int isSuperUser(Connection conn, String user) throws SQLException
  {
    String name = user == null ? contextUser(conn) : user.toUpperCase();
    return P005.one(conn, "SELECT SP_USERID FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ?", name) == null ? 0 : 1;
  }

  /** 1 when the context's user administers the current instance with the option ('G': may grant; null: any), else 0; a super-user administers every instance. */
  public static int isInstAdmin(Connection conn, String option) throws SQLException
  {
    String user = contextUser(conn);
    int inst = P005.currentInstance(conn);
    Object admin = P005.one(conn, "SELECT IA_USERID FROM WKSYS.WK$_INST_ADMIN WHERE IA_INST_ID = ? AND IA_USER = ? AND (? IS NULL OR IA_OPTIONS = ?)",
                            inst, user, option, option);
    if (admin == null)
      admin = P005.one(conn, "SELECT SP_USERID FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ? AND (? IS NULL OR SP_OPTIONS = ?)", user, option, option);
    return admin == null ? 0 : 1;
  }

  /** The instances of the context's subscriber that its user administers (all of them for a super-user): names, schemas, modes, IDs. */
  public static void getInstanceList(Connection conn, java.sql.Array[] names, java.sql.Array[] schemas, java.sql.Array[] modes, java.sql.Array[] ids) throws SQLException
  {
    String user = contextUser(conn);
    String subscriber = (String) P005.one(conn, "SELECT @WK$OID_SUBSCRIBER");
    List<String> n = new ArrayList<String>(), s = new ArrayList<String>(), m = new ArrayList<String>();
    List<BigDecimal> i = new ArrayList<BigDecimal>();
    try (PreparedStatement ps = conn.prepareStatement(
      "SELECT INST_NAME, INST_SCHEMA, INST_MODE, INST_ID FROM WKSYS.WK$INST_LIST I JOIN WKSYS.WK$SUBSCRIBER_LIST S ON S.SL_ID = I.INST_SUB_ID"
      + " WHERE UPPER(S.SL_DN) = UPPER(?) AND (EXISTS (SELECT 1 FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ?)"
      + " OR EXISTS (SELECT 1 FROM WKSYS.WK$_INST_ADMIN A WHERE A.IA_INST_ID = I.INST_ID AND A.IA_USER = ?)) ORDER BY INST_ID"))
    {
      ps.setString(1, subscriber);
      ps.setString(2, user);
      ps.setString(3, user);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
        {
          n.add(rs.getString(1));
          s.add(rs.getString(2));
          m.add(rs.getString(3));
          i.add(rs.getBigDecimal(4));
        }
      }
    }
    // STRING_ARR and NUMBER_ARR collections, as the driver hands them out
    names[0] = new oracle.sql.ARRAY(null, conn, n.toArray(new String[0]));
    schemas[0] = new oracle.sql.ARRAY(null, conn, s.toArray(new String[0]));
    modes[0] = new oracle.sql.ARRAY(null, conn, m.toArray(new String[0]));
    ids[0] = new oracle.sql.ARRAY(null, conn, i.toArray(new BigDecimal[0]));
  }

  /** The directory users administering the current instance: DNs, nicknames (the directory's uid), options. */
  public static void getInstAdminGroupMembers(Connection conn, java.sql.Array[] dns, java.sql.Array[] names, java.sql.Array[] options) throws SQLException
  {
    members(conn, "SELECT IA_USER, IA_OPTIONS FROM WKSYS.WK$_INST_ADMIN WHERE IA_USERID < 0 AND IA_INST_ID = " + P005.currentInstance(conn) + " ORDER BY IA_USER",
            dns, names, options, null);
  }

  /** The directory users that are super-users: DNs, nicknames, options and their subscriber's name. */
  public static void getSuperUserGroupMembers(Connection conn, java.sql.Array[] dns, java.sql.Array[] names, java.sql.Array[] options, java.sql.Array[] subscribers) throws SQLException
  {
    members(conn, "SELECT SP_USER, SP_OPTIONS FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USERID < 0 ORDER BY SP_USER", dns, names, options, subscribers);
  }

  private static void members(Connection conn, String sql, java.sql.Array[] dns, java.sql.Array[] names, java.sql.Array[] options, java.sql.Array[] subscribers) throws SQLException
  {
    String subscriber = (String) P005.one(conn, "SELECT SL_NAME FROM WKSYS.WK$SUBSCRIBER_LIST WHERE UPPER(SL_DN) = UPPER(@WK$OID_SUBSCRIBER)");
    List<String> d = new ArrayList<String>(), n = new ArrayList<String>(), o = new ArrayList<String>(), s = new ArrayList<String>();
    try (PreparedStatement ps = conn.prepareStatement(sql); ResultSet rs = ps.executeQuery())
    {
      while (rs.next())
      {
        d.add(rs.getString(1));
        n.add(nickname(rs.getString(1)));
        o.add(rs.getString(2));
        s.add(subscriber);
      }
    }
    dns[0] = new oracle.sql.ARRAY(null, conn, d.toArray(new String[0]));
    names[0] = new oracle.sql.ARRAY(null, conn, n.toArray(new String[0]));
    options[0] = new oracle.sql.ARRAY(null, conn, o.toArray(new String[0]));
    if (subscribers != null) subscribers[0] = new oracle.sql.ARRAY(null, conn, s.toArray(new String[0]));
  }

  /** The user's nickname in the directory (uid), or the DN when the directory has none. */
  private static String nickname(String dn)
  {
    try
    {
      DirContext ctx = new oracle.ias.repository.SchemaManager().connectAs("");
      try
      {
        javax.naming.directory.Attribute uid = ctx.getAttributes(dn, new String[] { "uid" }).get("uid");
        return uid == null ? dn : (String) uid.get();
      }
      finally
      {
        ctx.close();
      }
    }
    catch (NamingException e)
    {
      return dn;
    }
  }

  private static String contextUser(Connection conn) throws SQLException
  {
    String user = (String) P005.one(conn, "SELECT @WK$OID_USER");
    if (user == null) throw P005.error("WKG23401", null);
    return user;
  }

  private static void set(Connection conn, String variable, String value) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SET " + variable + " = ?"))
    {
      ps.setString(1, value);
      ps.execute();
    }
  }
}
