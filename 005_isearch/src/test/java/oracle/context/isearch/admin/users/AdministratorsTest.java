package oracle.context.isearch.admin.users;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import oracle.context.isearch.admin.Scripts;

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

    private static int count(String text, String part)
    {
        int n = 0;
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
            n++;
        return n;
    }
}
