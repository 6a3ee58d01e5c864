/*
 * Starts one in-memory LDAP directory for the whole class and opens one JNDI context to it, shared
 * by every test. The directory loads directory.ldif, plus a John Doe user added to the
 * searchadmins group. The tests go from the root Oracle context to a subscriber, then to users and
 * groups by simple name, DN and GUID. They also read the nickname attribute from the subscriber's
 * common properties, read administration service URLs, and check the localized message for an
 * unknown user.
 */
package oracle.ldap.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Locale;

import javax.naming.Context;
import javax.naming.directory.InitialDirContext;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The lookups the search administration makes, against an in-process directory on loopback. */
class DirectoryLookupTest {
    /**
     * JDOE_GUID is stored on the added entry; ADMINS_GUID must equal the orclguid that
     * directory.ldif gives searchadmins.
     */
    private static final String JDOE_DN = "cn=John Doe,cn=Users,dc=example,dc=com";
    private static final String JDOE_GUID = "0B7C1D2E3F4A5B6C7D8E9F0A1B2C3D44";
    private static final String ADMINS_GUID = "9F3D2C1B0A6E4D8C7B5A4F3E2D1C0B22";

    private static InMemoryDirectoryServer server;
    private static InitialDirContext ctx;

    @BeforeAll
    static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("cn=OracleContext", "dc=example,dc=com");
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        server = new InMemoryDirectoryServer(cfg);
        // importFromLDIF with true clears existing entries before loading the resource from the
        // Util class's package.
        try (InputStream in = Util.class.getResourceAsStream("directory.ldif")) {
            server.importFromLDIF(true, new LDIFReader(in));
        }
        // The orclguid value is what lets the GUID lookups find this entry.
        server.add("dn: " + JDOE_DN, "objectClass: inetOrgPerson", "cn: John Doe", "sn: Doe",
                "uid: jdoe", "orclguid: " + JDOE_GUID);
        // Makes John Doe a uniquemember of searchadmins, so the group has him as a member.
        server.modify("dn: cn=searchadmins,cn=Groups,dc=example,dc=com", "changetype: modify",
                "add: uniquemember", "uniquemember: " + JDOE_DN);
        server.startListening();
        Hashtable<String, String> env = new Hashtable<>();
        // Uses the JDK's own LDAP provider; every lookup below goes through this context.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + server.getListenPort());
        ctx = new InitialDirContext(env);
    }

    @AfterAll
    static void stopDirectory() throws Exception {
        ctx.close();
        server.shutDown(true);
    }

    @Test
    void userNameGivesDnAndGuidInDefaultAndNamedSubscriber() throws Exception {
        RootOracleContext root = new RootOracleContext(ctx);
        Subscriber byDefault = root.getSubscriber(ctx, Util.IDTYPE_DEFAULT, null, null);
        Subscriber byDn = root.getSubscriber(ctx, Util.IDTYPE_DN, "dc=example,dc=com", null);
        // The default subscriber and the one named by DN must both resolve jdoe to the same entry.
        assertEquals(JDOE_DN, byDefault.getUser(ctx, Util.IDTYPE_SIMPLE, "jdoe", null).getDN(ctx));
        assertEquals(JDOE_GUID, byDn.getUser(ctx, Util.IDTYPE_SIMPLE, "jdoe", null).getGUID(ctx));
    }

    @Test
    void userGuidGivesNameThroughSubscriberNicknameAttribute() throws Exception {
        Subscriber sub = new RootOracleContext(ctx).getSubscriber(ctx, Util.IDTYPE_DEFAULT, null, null);
        // The nickname attribute's name is read from the directory, not written in the test. It is
        // then used to read the name back from the user found by GUID.
        PropertySetCollection common = sub.getExtendedProperties(ctx, Subscriber.EXTPROPTYPE_COMMON,
                new String[] { "orclcommonnicknameattribute", "orclcommonusersearchbase" }, null);
        String nick = (String) common.getPropertySet(0).getProperty("orclcommonnicknameattribute").getValue(0);
        User user = sub.getUser(ctx, Util.IDTYPE_GUID, JDOE_GUID, null);
        assertEquals("jdoe", user.getProperties(ctx, new String[] { nick })
                .getPropertySet(0).getProperty(nick).getValue(0));
    }

    @Test
    void groupNameAndGuidLookupsAndMembers() throws Exception {
        Subscriber sub = new RootOracleContext(ctx).getSubscriber(ctx, Util.IDTYPE_DEFAULT, null, null);
        Group byName = sub.getGroup(ctx, Util.IDTYPE_SIMPLE, "searchadmins", null);
        // With false no members are read, so property 0 of the first set is the asked-for
        // orclguid.
        assertEquals(ADMINS_GUID, byName.getProperties(ctx, new String[] { "orclguid" }, false)
                .getPropertySet(0).getProperty(0).getValue(0));
        Group byGuid = sub.getGroup(ctx, Util.IDTYPE_GUID, ADMINS_GUID, null);
        // With true the collection holds the group's own set followed by one set per member. The
        // three sets are the group, Search Admin, and John Doe.
        PropertySetCollection withMembers = byGuid.getProperties(ctx, new String[] { "cn" }, true);
        assertEquals(3, withMembers.size());
        assertEquals("searchadmins", withMembers.getPropertySet(0).getProperty(0).getValue(0));
        assertEquals("Search Admin", withMembers.getPropertySet(1).getProperty("cn").getValue(0));
        assertEquals(JDOE_DN, withMembers.getPropertySet(2).getDN());
    }

    @Test
    void administrationServiceUrls() throws Exception {
        // Joining the base URL and the user LOV path gives the full URL; the values come from
        // directory.ldif.
        assertEquals("http://localhost:7777/das/userlov",
                Util.getDASUrl(ctx, Util.DASURL_BASE) + Util.getDASUrl(ctx, Util.DASURL_USER_LOV));
        assertEquals("/das/grouplov", Util.getDASUrl(ctx, Util.DASURL_GROUP_LOV));
    }

    @Test
    void unknownUserFailsWithBundleMessage() throws Exception {
        // The default locale is JVM-wide and picks the message bundle, so it is restored in the
        // finally block.
        Locale saved = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            Subscriber sub = new RootOracleContext(ctx).getSubscriber(ctx, Util.IDTYPE_DEFAULT, null, null);
            UtilException e = assertThrows(UtilException.class,
                    () -> sub.getUser(ctx, Util.IDTYPE_SIMPLE, "nobody", null));
            assertEquals("User does not exist: nobody", e.getMessage());
            // a text that ends in ":" takes the name after one colon
            Locale.setDefault(Locale.GERMAN);
            e = assertThrows(UtilException.class, () -> sub.getUser(ctx, Util.IDTYPE_SIMPLE, "ghost", null));
            assertEquals("Benutzer ist nicht vorhanden: ghost", e.getMessage());
        } finally {
            Locale.setDefault(saved);
        }
    }
}
