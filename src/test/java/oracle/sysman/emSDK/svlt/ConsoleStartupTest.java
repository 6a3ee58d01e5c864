/*
 * Starts the console once on an in-process web application, with a temporary copy of the shipped
 * config and an in-memory H2 repository, and then drives it without a network server. Agent
 * requests are written through a loopback socket, parsed by the web server's request handler and
 * handed straight to a new receiver servlet, whose answer is caught by a proxy response that
 * records headers. Tests read the outcome from the repository through the connection service kept
 * in the application context. The dispatcher returned by start runs in the background and picks up
 * job steps the tests insert.
 */
package oracle.sysman.emSDK.svlt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpRequestHandler;
import com.dorbevel.server.http.HttpSite;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.cache.CacheManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.jobs.Dispatcher;
import oracle.sysman.emdrep.receiver.FxferRecv;

import agentstub.Agent;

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
    /**
     * Earlier values of the two system properties, put back by restore.
     */
    private static String s_oldDb, s_oldHome;

    @BeforeAll
    static void start() throws Exception
    {
        Path config = Files.createDirectories(s_home.resolve("sysman/config"));
        Files.createDirectories(s_home.resolve("sysman/recv"));
        for (String f : new String[] {"emoms.properties", "emomsintg.xml"})
            Files.copy(new File("home/sysman/config", f).toPath(), config.resolve(f));
        // DB_CLOSE_DELAY=-1 keeps the in-memory database for the whole JVM, so it outlives any
        // single connection of the console or the tests.
        s_oldDb = System.setProperty("stubs.db.url", "jdbc:h2:mem:console007;DB_CLOSE_DELAY=-1");
        s_oldHome = System.setProperty("ORACLE_HOME", s_home.toString());
        System.setProperty("oracle.sysman.profiling", "true"); // a hung service must not end the test JVM
        s_app = new HttpApplication("/em", null);
        // start fills the application's context with the console's services and returns the
        // running dispatcher, which later tests reuse.
        s_dispatcher = ConsoleStartup.start(s_app);
    }

    @AfterAll
    static void restore()
    {
        if (s_oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", s_oldDb);
        if (s_oldHome == null) System.clearProperty("ORACLE_HOME"); else System.setProperty("ORACLE_HOME", s_oldHome);
    }

    @Test
    void dispatcherRunsAScheduledStepThatPropagatesPropertiesToTheAgent() throws Exception
    {
        // An agent whose URL goes on the agent target row below; the job step must change the host
        // document it holds.
        Agent agent = new Agent();
        try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
        {
            agent.putTarget("host", "h1", "<Target TYPE=\"host\" NAME=\"h1\"><Property NAME=\"a\" VALUE=\"1\"/></Target>");
            // Target h1 and its agent, then an update operation for h1 whose data adds the contact
            // property, all linked by GUIDs reused across these rows.
            st.executeUpdate("INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type) VALUES (X'01', 'h1', 'host')");
            st.executeUpdate("INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type, emd_url)"
                             + " VALUES (X'02', 'h1:3872', 'oracle_emd', '" + agent.getUrl() + "')");
            st.executeUpdate("INSERT INTO MGMT_UPDATE_OPERATIONS_DETAILS (operation_guid, destination_target_guid,"
                             + " agent_guid, execution_id) VALUES (X'0F', X'01', X'02', X'E1')");
            st.executeUpdate("INSERT INTO MGMT_UPDATE_OPERATIONS_DATA VALUES (X'0F', X'D1', 2)");
            st.executeUpdate("INSERT INTO MGMT_UPDATE_PROPERTIES_DATA VALUES (X'D1', 'orcl_gtp_contact', 'INSTANCE', 'ops')");
            // the parameters first: the running dispatcher may take the step as soon as its row is there
            for (String[] p : new String[][] {{"operationGuid", "0F"}, {"targetName", "h1"}, {"targetType", "host"}})
                st.executeUpdate("INSERT INTO MGMT_JOB_STEP_PARAMS (step_id, parameter_name, parameter_value)"
                                 + " VALUES (7, '" + p[0] + "', '" + p[1] + "')");
            st.executeUpdate("INSERT INTO MGMT_JOB_EXEC_STEPS (step_id, execution_id, step_name, job_name, command)"
                             + " VALUES (7, X'E1', 'propagate', 'PROPAGATE_H1', 'PropagateTargetData')");
            // Commits so the rows are visible outside this transaction, where the dispatcher reads
            // them.
            c.commit();
            int status = 0;
            // Polls every 100 ms for up to 200 rounds, about 20 seconds, until the step status is
            // 5 or 4; 4 fails at once with the step's trace.
            for (int i = 0; i < 200 && status != 5 && status != 4; i++)
            {
                Thread.sleep(100);
                ResultSet rs = st.executeQuery("SELECT step_status, step_trace FROM MGMT_JOB_EXEC_STEPS WHERE step_id = 7");
                rs.next();
                status = rs.getInt(1);
                if (status == 4) fail("step failed: " + rs.getString(2));
            }
            assertEquals(5, status);
            // The agent's host document must now contain the property name written to
            // MGMT_UPDATE_PROPERTIES_DATA.
            assertTrue(agent.getTarget("host", "h1").contains("orcl_gtp_contact"), agent.getTarget("host", "h1"));
            ResultSet rs = st.executeQuery("SELECT execution_status FROM MGMT_UPDATE_OPERATIONS_DETAILS");
            rs.next();
            // The operation's execution status must end as 5, the same status the finished step
            // has.
            assertEquals(5, rs.getInt(1));
        }
        finally
        {
            // Stops the agent even when the step fails.
            agent.stop();
        }
    }

    /** A request of the agent as the web server reads it from its connection (a loopback socket). */
    private static HttpServletRequest agentRequest(String raw) throws Exception
    {
        // A fresh site holding the console's application, which the handler needs to resolve the
        // request path.
        HttpSite site = new HttpSite();
        site.addApplication(s_app);
        // Backlog 1 is enough: the client connects and writes the whole request before accept, and
        // the queued connection is then accepted. shutdownOutput marks the end, so the reader sees
        // end of stream after the body.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
            client.getOutputStream().write(raw.getBytes(StandardCharsets.ISO_8859_1));
            client.shutdownOutput();
            Socket conn = server.accept();
            return new HttpRequestHandler(site).readRequest(conn, conn.getInputStream(), new ByteArrayOutputStream());
        }
    }

    /** The servlet's answer: its headers (name -> value) and text. */
    private static HttpServletResponse response(final Map<String, String> headers, final StringWriter text)
    {
        // A dynamic proxy answering only the response methods the receiver is checked through:
        // added or set headers go into the map, getWriter writes into text, containsHeader reads
        // the map, and any other call returns null.
        return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
            new Class[] {HttpServletResponse.class}, (proxy, m, a) -> {
                String n = m.getName();
                if (n.equals("addHeader") || n.equals("setHeader")) headers.put((String) a[0], (String) a[1]);
                else if (n.equals("getWriter")) return new PrintWriter(text);
                else if (n.equals("containsHeader")) return headers.containsKey(a[0]);
                else if (n.equals("toString")) return "response";
                return null;
            });
    }

    /**
     * Each test builds a new receiver whose config names it "upload" and gives the console's
     * application as its context, so it works with the services start put there.
     */
    private static FxferRecv receiver() throws Exception
    {
        FxferRecv recv = new FxferRecv();
        recv.init(new ServletConfig()
        {
            public String getServletName() { return "upload"; }
            public ServletContext getServletContext() { return s_app; }
            public String getInitParameter(String name) { return null; }
            public Enumeration getInitParameterNames() { return java.util.Collections.emptyEnumeration(); }
        });
        return recv;
    }

    /**
     * The same agent URL and version parameters that ConsoleServerTest sends.
     */
    private static final String AGENT = "http://127.0.0.1:3872/emd/main/";
    private static final String VERSIONS = "X-ORCL-EMCV=10.2.0.1.0&X-ORCL-EMSV=10.2.0.1.0&X-ORCL-EMOV=10.2.0.1.0";

    @Test
    void agentHeartbeatIsRecordedAndAnsweredWithTheInterval() throws Exception
    {
        Map<String, String> headers = new HashMap<String, String>();
        // The FIRST_HEARTBEAT request goes to doGet with the version parameters; the answer must
        // echo a server version and give a positive interval.
        receiver().doGet(agentRequest("GET /em/upload?" + VERSIONS + "&ACTION=FIRST_HEARTBEAT&EMD_URL=" + AGENT
                                      + "&HEARTBEAT_TIME=2026-12-12%2013:00:00 HTTP/1.1\r\nHost: localhost\r\n"
                                      + "X-ORCL-EMUR: " + AGENT + "\r\n\r\n"),
                         response(headers, new StringWriter()));
        assertEquals("10.2.0.1.0", headers.get("X-ORCL-EMSV"), headers.toString());
        assertTrue(Integer.parseInt(headers.get("EM_PING_NOTIF_RESPONSE")) > 0, headers.toString());
        // the recorder writes the heartbeats it took every few seconds
        try (Connection c = connections().getPrivateConnection();
             PreparedStatement ps = c.prepareStatement("SELECT first_heartbeat FROM MGMT_EMD_PING WHERE emd_url = ?"))
        {
            ps.setString(1, AGENT);
            String first = null;
            // The ping row is written after the answer, so it is queried every 100 ms for up to
            // 150 rounds.
            for (int i = 0; i < 150 && first == null; i++)
            {
                ResultSet rs = ps.executeQuery();
                if (rs.next()) first = rs.getString(1);
                else Thread.sleep(100);
            }
            assertEquals("Y", first);
        }
    }

    @Test
    void uploadIsLoadedIntoTheRepositoryAndAFailedHandshakeIsRefused() throws Exception
    {
        String doc = "<UPLOAD EMD_URL=\"" + AGENT + "\" UPLOAD_TYPE=\"uploadondemand\"><ROWSET TABLE=\"MGMT_METRICS_RAW\">"
            + "<ROW><TARGET_GUID>0A</TARGET_GUID><METRIC_GUID>0B</METRIC_GUID><KEY_VALUE> </KEY_VALUE>"
            + "<COLLECTION_TIMESTAMP>2026-12-12 13:00:00</COLLECTION_TIMESTAMP><VALUE>42.5</VALUE></ROW></ROWSET></UPLOAD>";
        byte[] body = doc.getBytes(StandardCharsets.UTF_8);
        // Shared tail of both requests; Content-Length counts the UTF-8 bytes of the document.
        String head = " HTTP/1.1\r\nHost: localhost\r\nX-ORCL-EMUR: " + AGENT + "\r\nContent-Type: text/xml\r\n"
            + "Content-Length: " + body.length + "\r\n\r\n";

        Map<String, String> refused = new HashMap<String, String>();
        // Without the version parameters the receiver sets X-ORCL-EMRS and must not load the row.
        receiver().doPost(agentRequest("POST /em/upload?type=uploadondemand&EMD_URL=" + AGENT + head + doc),
                          response(refused, new StringWriter()));
        assertEquals("X-ORCL-EMCV MISSING", refused.get("X-ORCL-EMRS"));

        Map<String, String> headers = new HashMap<String, String>();
        receiver().doPost(agentRequest("POST /em/upload?type=uploadondemand&EMD_URL=" + AGENT + "&" + VERSIONS + head + doc),
                          response(headers, new StringWriter()));
        // The accepted upload carries no refusal header.
        assertNull(headers.get("X-ORCL-EMRS"), headers.toString());
        try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
        {
            ResultSet rs = st.executeQuery("SELECT value FROM MGMT_METRICS_RAW WHERE target_guid = X'0A'");
            assertTrue(rs.next(), headers.toString());
            assertEquals(42.5, rs.getDouble(1));
            assertFalse(rs.next(), "the refused upload was not loaded");
        }
    }

    @Test
    void uploadedSnapshotBecomesTheTargetsCurrentSnapshot() throws Exception
    {
        // Two snapshots of h1, the older sent first; each must be answered with SUCCESS.
        for (String ts : new String[] {"2026-12-11 08:00:00", "2026-12-12 08:00:00"})
        {
            String doc = "<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"h1\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"h1\" SNAPSHOT_TIMESTAMP=\"" + ts + "\" ELAPSED_TIME=\"5\">"
                + "<COMPONENT NAME=\"os\" STATUS=\"COLLECTED\"><ROW TABLE=\"MGMT_HC_OS_SUMMARY\"><NAME>Linux</NAME></ROW></COMPONENT></SNAPSHOT>";
            Map<String, String> headers = new HashMap<String, String>();
            receiver().doPost(agentRequest("POST /em/upload?type=uploadondemand&EMD_URL=" + AGENT + "&" + VERSIONS
                                           + " HTTP/1.1\r\nHost: localhost\r\nX-ORCL-EMUR: " + AGENT + "\r\nContent-Type: text/xml\r\n"
                                           + "Content-Length: " + doc.length() + "\r\n\r\n" + doc),
                              response(headers, new StringWriter()));
            assertEquals("SUCCESS", headers.get("EM_UPLOAD_NOTIF_RESPONSE"), headers.toString());
        }
        try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
        {
            // Ordered by start time so that a leftover older row would come first and fail the
            // checks; only the newer snapshot must remain, marked current.
            ResultSet rs = st.executeQuery("SELECT start_timestamp, is_current FROM MGMT_ECM_SNAPSHOT"
                                           + " WHERE target_name = 'h1' ORDER BY start_timestamp");
            assertTrue(rs.next());
            assertEquals("Y", rs.getString(2));
            assertEquals(java.sql.Timestamp.valueOf("2026-12-12 08:00:00"), rs.getTimestamp(1));
            assertFalse(rs.next(), "the earlier snapshot was replaced");
        }
    }

    private static ConnectionService connections()
    {
        // The connection service is kept in the context under its class name, where start puts it.
        return (ConnectionService) s_app.getAttribute(ConnectionService.class.getName());
    }

    @Test
    void startPutsTheServicesIntoTheContextAndRegistersTheServer() throws Exception
    {
        // A second start on the same application returns the dispatcher already running instead of
        // starting another.
        assertSame(s_dispatcher, ConsoleStartup.start(s_app));
        assertTrue(s_dispatcher.isAlive());
        ConfigManager cm = ConfigManager.getInstance(s_app);
        // The config manager for the application was loaded from the copied emoms.properties.
        assertEquals("sysman", cm.getProperty("oracle.sysman.eml.mntr.emdRepPwd"));
        assertNotNull(s_app.getAttribute(CacheManager.class.getName()));
        // The heartbeat recorder's OMS id keys this server's row in MGMT_FAILOVER_TABLE, which
        // start registers.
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
            // Each update is committed before verifyRepository so that its check sees the change.
            c.commit();
            // A CORE version of 9.0.4 is unsupported; once the version is restored, mode SYSAUX is
            // unsupported too.
            assertEquals(ConnectionService.VRFY_UNSUPPORTED_REPOS_VER, cs.verifyRepository());
            st.executeUpdate("UPDATE MGMT_VERSIONS SET version = '10.2.0.1.0', component_mode = 'SYSAUX'"
                             + " WHERE component_name = 'CORE'");
            c.commit();
            assertEquals(ConnectionService.VRFY_UNSUPPORTED_REPOS_MODE, cs.verifyRepository());
            // Mode CENTRAL is set back and committed so that tests running after this one see a
            // repository that passes the check.
            st.executeUpdate("UPDATE MGMT_VERSIONS SET component_mode = 'CENTRAL' WHERE component_name = 'CORE'");
            c.commit();
        }
    }
}
