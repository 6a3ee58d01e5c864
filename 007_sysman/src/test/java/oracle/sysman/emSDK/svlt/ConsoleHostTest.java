package oracle.sysman.emSDK.svlt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.ServletContext;

import oracle.cabo.servlet.host.EventScriptHost;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.jobs.Dispatcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The UI host starts the console on its web application through the console's startup. */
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
            Files.copy(new File("007_sysman/home/sysman/config", f).toPath(), config.resolve(f));
        System.setProperty("stubs.db.url", "jdbc:h2:mem:host007;DB_CLOSE_DELAY=-1");
        System.setProperty("ORACLE_HOME", m_home.toString());
        System.setProperty("oracle.sysman.profiling", "true");
        EventScriptHost host = new EventScriptHost(System.out);
        host.run(new StringReader("oracle.sysman.emSDK.svlt.ConsoleStartup startFromRequest\n"));
        ServletContext app = host.getSession().getServletContext();
        assertTrue(((Dispatcher) app.getAttribute(Dispatcher.class.getName())).isAlive());
        assertEquals(ConnectionService.VRFY_SUCCESS,
                     ((ConnectionService) app.getAttribute(ConnectionService.class.getName())).verifyRepository());
    }
}
