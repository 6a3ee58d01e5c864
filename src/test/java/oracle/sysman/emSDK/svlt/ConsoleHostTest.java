/*
 * Starts the console inside a script host on a temporary copy of the shipped config, then runs
 * three script commands: startup, a login with a wrong password and a good login. The test checks
 * the started dispatcher, the repository check and the printed login results. A second login as a
 * user without super-user rights then checks that the session is replaced and is not marked
 * privileged.
 */
package oracle.sysman.emSDK.svlt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;

import oracle.cabo.servlet.host.EventScriptHost;
import oracle.sysman.emSDK.sec.auth.LoginUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.jobs.Dispatcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The UI host starts the console on its web application through the console's startup; the console user logs in. */
class ConsoleHostTest
{
    @TempDir
    Path m_home;

    @Test
    void hostStartsTheConsoleOnItsApplication() throws Exception
    {
        Path config = Files.createDirectories(m_home.resolve("sysman/config"));
        Files.createDirectories(m_home.resolve("sysman/recv"));
        for (String f : new String[] {"emoms.properties", "emomsintg.xml"})
            Files.copy(new File("home/sysman/config", f).toPath(), config.resolve(f));
        System.setProperty("stubs.db.url", "jdbc:h2:mem:host007;DB_CLOSE_DELAY=-1");
        System.setProperty("ORACLE_HOME", m_home.toString());
        System.setProperty("oracle.sysman.profiling", "true");
        dbstub.Db.open("VIEWER", "pw").close(); // a repository user without SUPER_USER
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        EventScriptHost host = new EventScriptHost(new java.io.PrintStream(out, true, "UTF-8"));
        host.run(new StringReader("oracle.sysman.emSDK.svlt.ConsoleStartup startFromRequest\n"
            + "oracle.sysman.emSDK.sec.auth.LoginUtil login user=sysman password=wrong\n"
            + "oracle.sysman.emSDK.sec.auth.LoginUtil login user=sysman password=sysman\n"));
        ServletContext app = host.getSession().getServletContext();
        assertTrue(((Dispatcher) app.getAttribute(Dispatcher.class.getName())).isAlive());
        assertEquals(ConnectionService.VRFY_SUCCESS,
                     ((ConnectionService) app.getAttribute(ConnectionService.class.getName())).verifyRepository());
        // the console's login: checked by a repository login; SYSMAN holds SUPER_USER
        String[] steps = out.toString("UTF-8").split("\n== ");
        assertTrue(steps[1].contains("The login of sysman is refused: ORA-01017: invalid username/password"), steps[1]);
        assertTrue(steps[2].contains("SYSMAN is logged in as a super administrator."), steps[2]);
        assertEquals("SYSMAN", LoginUtil.getUserName(host.getSession()));
        // The session id is taken before the second login so it can be compared after it.
        String before = host.getSession().getId();
        host.run(new StringReader("oracle.sysman.emSDK.sec.auth.LoginUtil login user=viewer password=pw\n"));
        assertNotEquals(before, host.getSession().getId(), "a login goes on in a new session");
        // The privileged flag may be absent or false for VIEWER; only Boolean.TRUE fails the
        // check.
        assertFalse(Boolean.TRUE.equals(host.getSession().getAttribute(LoginUtil.PRIVILEGED_ATTR)));
        assertTrue(out.toString("UTF-8").contains("VIEWER is logged in."));
    }
}
