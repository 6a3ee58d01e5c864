package oracle.sysman.emSDK.svlt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import com.dorbevel.server.http.HttpApplication;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.jobs.Dispatcher;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console started on the web server's application from the shipped home (a copy), over the
 * database stand-in: its services, the repository check and a job step run by the dispatcher.
 */
class ConsoleStartupTest
{
    @TempDir
    static Path s_home;
    static HttpApplication s_app;
    static Dispatcher s_dispatcher;
    private static String s_oldDb, s_oldHome;

    @BeforeAll
    static void start() throws Exception
    {
        Path config = Files.createDirectories(s_home.resolve("sysman/config"));
        for (String f : new String[] {"emoms.properties", "emomsintg.xml"})
            Files.copy(new File("007_sysman/home/sysman/config", f).toPath(), config.resolve(f));
        s_oldDb = System.setProperty("stubs.db.url", "jdbc:h2:mem:console007;DB_CLOSE_DELAY=-1");
        s_oldHome = System.setProperty("ORACLE_HOME", s_home.toString());
        System.setProperty("oracle.sysman.profiling", "true"); // a hung service must not end the test JVM
        s_app = new HttpApplication("/em", null);
        s_dispatcher = ConsoleStartup.start(s_app);
    }

    @AfterAll
    static void restore()
    {
        if (s_oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", s_oldDb);
        if (s_oldHome == null) System.clearProperty("ORACLE_HOME"); else System.setProperty("ORACLE_HOME", s_oldHome);
    }

    private static ConnectionService connections()
    {
        return (ConnectionService) s_app.getAttribute(ConnectionService.class.getName());
    }

    @Test
    void startPutsTheServicesIntoTheContextAndRegistersTheServer() throws Exception
    {
        assertSame(s_dispatcher, ConsoleStartup.start(s_app));
        assertTrue(s_dispatcher.isAlive());
        ConfigManager cm = ConfigManager.getInstance(s_app);
        assertEquals("sysman", cm.getProperty("oracle.sysman.eml.mntr.emdRepPwd"));
        assertNotNull(s_app.getAttribute(CacheManager.class.getName()));
        long omsId = ((OMSHeartbeatRecorder) s_app.getAttribute(OMSHeartbeatRecorder.class.getName())).getOMSId();
        try (Connection c = connections().getSystemConnection();
             PreparedStatement ps = c.prepareStatement("SELECT host_url FROM MGMT_FAILOVER_TABLE WHERE failover_id = ?"))
        {
            ps.setLong(1, omsId);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("localhost_em", rs.getString(1));
        }
    }

    @Test
    void repositoryVersionAndModeAreChecked() throws Exception
    {
        ConnectionService cs = connections();
        assertEquals(ConnectionService.VRFY_SUCCESS, cs.verifyRepository());
        try (Connection c = cs.getPrivateConnection(); Statement st = c.createStatement())
        {
            st.executeUpdate("UPDATE MGMT_VERSIONS SET version = '9.0.4' WHERE component_name = 'CORE'");
            c.commit();
            assertEquals(ConnectionService.VRFY_UNSUPPORTED_REPOS_VER, cs.verifyRepository());
            st.executeUpdate("UPDATE MGMT_VERSIONS SET version = '10.2.0.1.0', component_mode = 'SYSAUX'"
                             + " WHERE component_name = 'CORE'");
            c.commit();
            assertEquals(ConnectionService.VRFY_UNSUPPORTED_REPOS_MODE, cs.verifyRepository());
            st.executeUpdate("UPDATE MGMT_VERSIONS SET component_mode = 'CENTRAL' WHERE component_name = 'CORE'");
            c.commit();
        }
    }
}
