/*
 * Drives the login page through Scripts.run, which takes one request per line and returns the
 * printed output, and checks the message key, the next page and the session state that follow. The
 * first test sends a wrong and then a right password in one run and splits the output at the
 * second request's header. The other tests send requests without the Scripts.BEANS prefix and
 * expect the session timeout message each time.
 */
package oracle.context.isearch.admin.users;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import oracle.context.isearch.admin.Scripts;

import org.junit.jupiter.api.Test;

/** CaboLogin.Login through the UI host. */
class LoginTest
{
    @Test
    void wrongPasswordIsRefusedAndRightOneOpensTheSession() throws Exception
    {
        // All three lines share one run, so the privilege check on the last line sees the session
        // that the second login opened.
        String out = Scripts.run(Scripts.BEANS
            + "oracle.context.isearch.admin.users.CaboLogin Login page=login event=Login username=wksys password=nope\n"
            + "oracle.context.isearch.admin.users.CaboLogin Login page=login event=Login username=wksys password=wksys\n"
            + "bean instanceManager hasSuperUserPrivilege null\n");
        // The search starts at index 1, so a header at the very start of the output is passed
        // over. If no match is found, indexOf gives -1 and the substring call throws.
        int second = out.indexOf("== CaboLogin.Login", 1);
        String refused = out.substring(0, second);
        assertTrue(refused.contains("result loginSuccessKey = false"), out);
        assertTrue(refused.contains("result msgKey = Database login failed because of invalid username/password."), out);
        String accepted = out.substring(second);
        assertTrue(accepted.contains("page: switch_instance"), out);
        assertFalse(accepted.contains("msgKey"), out);
        // After the accepted login, the privilege check on the session answers true.
        assertTrue(accepted.contains("returned true"), out);
    }

    @Test
    void withoutSessionTheLoginPageShowsTheTimeoutMessage() throws Exception
    {
        String out = Scripts.run(
            "oracle.context.isearch.admin.users.CaboLogin Login page=login p_error_msg=98017\n");
        assertTrue(out.contains("result msgKey = Session timeout. Login again."), out);
        out = Scripts.run("oracle.context.isearch.admin.users.CaboLogin Login page=login event=Login username=wksys password=wksys\n");
        assertTrue(out.contains("result msgKey = Session timeout. Login again."), out);
        out = Scripts.run("oracle.context.isearch.admin.users.CaboLogin Login page=login p_error_msg=98017 emdHost=h\n");
        assertTrue(out.contains("result msgKey = Session timeout. Login again."), out);
        // Even after a sign-on line, a plain request for the login page still shows the timeout
        // message.
        out = Scripts.run("signOn searchadmin OSSO-USER-GUID=5A0C7E21B4D94F6A8E3F1C2D7B9A0E11\n"
            + "oracle.context.isearch.admin.users.CaboLogin Login page=login\n");
        assertTrue(out.contains("result msgKey = Session timeout. Login again."), out);
    }
    /** The login upper-cases the password; the database compares passwords without case. */
    @Test
    void mixedCasePasswordIsAccepted() throws Exception
    {
        dbstub.Db.open("MIXED", "MixedCase").close();
        String out = Scripts.run(Scripts.BEANS
            + "oracle.context.isearch.admin.users.CaboLogin Login page=login event=Login username=mixed password=MixedCase\n");
        assertTrue(out.contains("page: switch_instance"), out);
    }
}
