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
        Connection user = dbstub.Db.open("CLERK", "clerk");
        user.close();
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
        assertTrue(out.contains("== bean administrators.addAdministrator\nexception: "
                                + "oracle.context.isearch.admin.exception.AdminException: WKG23401: NOBODY"), out);
        int revoked = out.indexOf("== bean administrators.removeAdministrator");
        assertEquals(2, count(out.substring(0, revoked), "returned true"), out);
        assertEquals(2, count(out.substring(revoked), "returned false"), out);
    }

    /** In SSO mode on a 9.0.4 schema the user is looked up by nickname in the directory and granted by DN. */
    @Test
    void grantAndRevokeDirectoryUserInSsoMode() throws Exception
    {
        InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("cn=OracleContext", "dc=example,dc=com");
        cfg.setSchema(null);
        cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(cfg);
        try (InputStream in = oracle.ldap.util.Util.class.getResourceAsStream("directory.ldif"))
        {
            server.importFromLDIF(true, new LDIFReader(in));
        }
        server.startListening();
        System.setProperty("ias.repository.ldap.url",
                           "ldap://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getListenPort());
        String dn = "CN=SEARCH ADMIN,CN=USERS,DC=EXAMPLE,DC=COM";
        String sso = "bean administrators setSession $session\n"
            + "bean $session putValue is_sso true\n"
            + "bean $session putValue database_version 9.0.4\n";
        try
        {
            String out = Scripts.withInstance("ssostaff", "SSOSTAFF", sso
                + "bean administrators addAdministrator searchadmin null 1 G null\n"
                + "bean administrators addSuperUser searchadmin null 1 null null\n");
            assertFalse(out.contains("exception:"), out);
            assertEquals("G", Scripts.query("SELECT IA_OPTIONS FROM WKSYS.WK$_INST_ADMIN WHERE IA_USER = ? AND IA_USERID < 0", dn));
            assertEquals(dn, Scripts.query("SELECT SP_USER FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ? AND SP_USERID < 0", dn));
            out = Scripts.run(Scripts.LOGIN + "bean instanceManager readFromDatabase\n"
                + "bean instanceManager useInstance " + Scripts.instanceId("ssostaff") + "\n" + sso
                + "bean administrators removeAdministrator cn=Search+Admin,cn=Users,dc=example,dc=com 1 null\n"
                + "bean administrators removeSuperUser cn=Search+Admin,cn=Users,dc=example,dc=com 1 null\n");
            assertFalse(out.contains("exception:"), out);
            assertNull(Scripts.query("SELECT IA_USER FROM WKSYS.WK$_INST_ADMIN WHERE IA_USER = ?", dn));
            assertNull(Scripts.query("SELECT SP_USER FROM WKSYS.WK$SYS_ADMIN_LIST WHERE SP_USER = ?", dn));
        }
        finally
        {
            System.clearProperty("ias.repository.ldap.url");
            server.shutDown(true);
        }
    }

    private static int count(String text, String part)
    {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
            n++;
        return n;
    }
}
