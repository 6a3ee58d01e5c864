/*
 * Drives the administrators bean through Scripts command scripts against an instance, then checks
 * the printed transcript and the repository tables. The first test grants a database user
 * administrator and super-user rights and tries a grant to an unknown name. It then revokes both
 * rights, reading the rights back after each step. The second test starts an in-memory LDAP
 * directory on loopback and points the repository system properties at it. It then signs on as a
 * directory user and grants directory users by DN. The properties are cleared and the server is
 * shut down in the finally block, so later tests see no directory settings.
 */
package oracle.context.isearch.admin.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.sql.Connection;

import oracle.context.isearch.admin.Scripts;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import org.junit.jupiter.api.Test;

/** Granting and revoking administrators and super-users from the administrators page. */
class AdministratorsTest
{
    @Test
    void grantAndRevokeAdministratorAndSuperUser() throws Exception
    {
        // Only the open matters here: the connection is closed straight away and is not used
        // further.
        Connection user = dbstub.Db.open("CLERK", "clerk");
        user.close();
        // Each script line is "bean <name> <method> <args>", and $session hands the script's
        // session to the bean. The two checks after the first readFromDatabase come after the
        // grants. The two after the second readFromDatabase come after the revokes.
        String out = Scripts.withInstance("staff", "STAFF", ""
            + "bean administrators setSession $session\n"
            + "bean administrators addAdministrator clerk null 0 G null\n"
            + "bean administrators addSuperUser clerk null 0 null null\n"
            + "bean administrators addAdministrator nobody null 0 null null\n"
            + "bean administrators readFromDatabase\n"
            + "bean administrators isAdministratorWithGrant CLERK false\n"
            + "bean administrators isSuperUser CLERK false\n"
            + "bean administrators removeAdministrator clerk 0 null\n"
            + "bean administrators removeSuperUser clerk 0 null\n"
            + "bean administrators readFromDatabase\n"
            + "bean administrators isAdministrator CLERK false\n"
            + "bean administrators isSuperUser CLERK false\n");
        // The grant to the unknown name must fail with an AdminException whose text shows the name
        // in upper case (nobody becomes NOBODY). Later results still appear, so the script goes on
        // after the failure.
        assertTrue(out.contains("== bean administrators.addAdministrator\nexception: "
                                + "oracle.context.isearch.admin.exception.AdminException: WKG23401: NOBODY"), out);
        // The transcript is split at the first removeAdministrator. Before that point exactly two
        // lines say "returned true": the two checks after the grants. After it, the two checks
        // after the revokes say "returned false". If the super-user grant had not taken, the first
        // count would be 1.
        int revoked = out.indexOf("== bean administrators.removeAdministrator");
        assertEquals(2, count(out.substring(0, revoked), "returned true"), out);
        assertEquals(2, count(out.substring(revoked), "returned false"), out);
    }

    /**
     * An administrator signed on through the single sign-on server (10.1 schema) lists and uses the
     * instances the directory user administers, and grants a directory user only when the
     * directory knows the nickname (by DN).
     */
    @Test
    void ssoAdministratorListsUsesAndGrantsDirectoryUsers() throws Exception
    {
        // With the schema set to null the in-memory server checks no schema, so the Oracle
        // attributes and object classes in the LDIF load as they are. Port 0 lets the server pick
        // a free port, which is read back with getListenPort.
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("cn=OracleContext", "dc=example,dc=com");
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(cfg);
        // directory.ldif is a classpath resource next to the Util class. Passing true to
        // importFromLDIF clears any existing entries before loading.
        try (InputStream in = oracle.ldap.util.Util.class.getResourceAsStream("directory.ldif"))
        {
            server.importFromLDIF(true, new LDIFReader(in));
        }
        // Gives the directory a user with uid clerk, so the grant to "clerk" can be resolved.
        // There is no entry for nobody, so its grant fails.
        server.add("dn: cn=Clerk,cn=Users,dc=example,dc=com", "objectClass: inetOrgPerson", "cn: Clerk", "sn: Clerk", "uid: clerk");
        server.startListening();
        // These system properties are JVM-wide, which is why they are cleared in the finally
        // block.
        System.setProperty("ias.repository.ldap.url",
                           "ldap://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getListenPort());
        System.setProperty("ias.repository.password.WKPROXY", "proxy");
        try
        {
            // Grants the directory administrator's DN on ssostaff with option G before sign-on.
            // The instance ssoother created next gets no such grant, so the directory user's
            // instance list must hold ssostaff alone.
            Scripts.withInstance("ssostaff", "SSOSTAFF", "bean administrators setSession $session\n"
                + "bean administrators addAdministrator cn=Search+Admin,cn=Users,dc=example,dc=com null 1 G null\n");
            Scripts.run(Scripts.LOGIN + "bean instanceManager createInstance ssoother SSOOTHER pw\n");
            // The sign-on passes the single sign-on identity as NAME=value pairs. Going through
            // the CaboLogin login page then lands on the switch_instance page.
            String out = Scripts.run("signOn searchadmin OSSO-USER-GUID=5A0C7E21B4D94F6A8E3F1C2D7B9A0E11"
                + " OSSO-USER-DN=cn=Search+Admin,cn=Users,dc=example,dc=com OSSO-SUBSCRIBER=example OSSO-SUBSCRIBER-DN=dc=example,dc=com\n"
                + Scripts.BEANS
                + "oracle.context.isearch.admin.users.CaboLogin Login page=login\n"
                + "bean instanceManager getInstanceNames\n"
                + "bean instanceManager useInstance " + Scripts.instanceId("ssostaff") + "\n"
                + "bean instanceManager hasGrantOption\n"
                + "bean administrators setSession $session\n"
                + "bean administrators addAdministrator clerk null 1 G null\n"
                + "bean administrators addAdministrator nobody null 1 null null\n"
                + "bean administrators addSuperUser clerk null 1 null null\n"
                + "bean administrators readFromDatabase\n"
                + "bean administrators getAdministratorsByName 0\n");
            assertTrue(out.contains("page: switch_instance\n== bean instanceManager.getInstanceNames\nreturned [ssostaff]\n"), out);
            assertTrue(out.contains("hasGrantOption\nreturned true\n"), out);
            // (?s) lets . span newlines; the listing by name must show clerk before searchadmin.
            assertTrue(out.matches("(?s).*getAdministratorsByName\nreturned \\[m_username=clerk\n.*m_username=searchadmin\n.*"), out);
            assertTrue(out.contains("exception: oracle.ldap.util.UtilException: User does not exist: nobody"), out);
            // Directory users are stored under their upper-cased DN with a negative user id, as
            // both WHERE clauses require. IA_OPTIONS keeps the G option given to the grant.
            String dn = "CN=CLERK,CN=USERS,DC=EXAMPLE,DC=COM";
            assertEquals("G", Scripts.query("SELECT IA_OPTIONS FROM WKSYS.WK$_INST_ADMIN WHERE IA_USER = ? AND IA_USERID < 0", dn));
            assertEquals(dn, Scripts.query("SELECT SP_USER FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ? AND SP_USERID < 0", dn));
            // The failed grant left no row for nobody.
            assertNull(Scripts.query("SELECT IA_USER FROM WKSYS.WK$_INST_ADMIN WHERE IA_USER LIKE ?", "%NOBODY%"));
        }
        finally
        {
            System.clearProperty("ias.repository.ldap.url");
            System.clearProperty("ias.repository.password.WKPROXY");
            server.shutDown(true);
        }
    }

    /**
     * Counts overlapping matches as well, since each search restarts one character past the last
     * hit: "aaa" in "aaaa" counts 2.
     */
    private static int count(String text, String part)
    {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
            n++;
        return n;
    }
}
