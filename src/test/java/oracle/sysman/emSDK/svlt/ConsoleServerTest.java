/*
 * Runs the console's main class in a child JVM and talks to it over loopback HTTP as an agent
 * would. start copies the shipped config into a temporary home, rewrites its port and heartbeat
 * interval, launches the process and waits for its listening line to learn the receiver URL. The
 * shared console, started once in startConsole, keeps its repository in an H2 file database that
 * this JVM opens too, so each test sends a request and then reads the resulting rows. The last
 * test starts a second console of its own without the receive folder and stops it itself.
 */
package oracle.sysman.emSDK.svlt;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console started as a user starts it (ConsoleServer.main in its own JVM, on a copy of the
 * shipped home listening on a free port) and reached by an agent over HTTP on loopback.
 */
class ConsoleServerTest
{
    @TempDir
    static Path s_dir;
    static Process s_console;
    /**
     * s_oldDb keeps this JVM's earlier stubs.db.url so stopConsole can put it back.
     */
    static String s_url, s_db, s_oldDb;

    private static final String AGENT = "http://127.0.0.1:3872/emd/main/";
    /**
     * The three version parameters the receiver expects; uploads sent without them are refused
     * with an X-ORCL-EMRS header.
     */
    private static final String VERSIONS = "X-ORCL-EMCV=10.2.0.1.0&X-ORCL-EMSV=10.2.0.1.0&X-ORCL-EMOV=10.2.0.1.0";

    /** Starts the console on a copy of the shipped home; returns the process, url[0] = its receiver URL. */
    private static Process start(Path home, boolean withRecv, String db, String[] url) throws Exception
    {
        Path config = Files.createDirectories(home.resolve("sysman/config"));
        if (withRecv)
            Files.createDirectories(home.resolve("sysman/recv"));
        Files.copy(new File("home/sysman/config/emomsintg.xml").toPath(), config.resolve("emomsintg.xml"));
        String props = new String(Files.readAllBytes(new File("home/sysman/config/emoms.properties").toPath()),
                                  StandardCharsets.ISO_8859_1);
        // Port 0 lets the console bind any free port, which it then prints; interval 45 is what
        // the heartbeat test expects back in EM_PING_NOTIF_RESPONSE.
        Files.write(config.resolve("emoms.properties"), props.replaceAll("ConsoleServerPort=\\d+", "ConsoleServerPort=0")
                    .replaceAll("heartbeatInterval=\\d+", "heartbeatInterval=45").getBytes(StandardCharsets.ISO_8859_1));
        Path out = home.resolve("console.out");
        // The child uses the same java binary and class path as this test and receives the home
        // and the database URL as system properties.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                                       "-cp", System.getProperty("java.class.path"), "-DORACLE_HOME=" + home,
                                       "-Dstubs.db.url=" + db, ConsoleServer.class.getName())
            .redirectErrorStream(true).redirectOutput(out.toFile()).start();
        Pattern listening = Pattern.compile("Console listening: agents upload to (\\S+)");
        // Rereads the whole output file every 100 ms for up to 600 rounds, about a minute, and
        // fails at once with the output if the process has already ended.
        for (int i = 0; i < 600 && url[0] == null; i++)
        {
            Matcher m = listening.matcher(new String(Files.readAllBytes(out), StandardCharsets.UTF_8));
            if (m.find()) url[0] = m.group(1);
            else if (!p.isAlive()) fail("the console ended: " + new String(Files.readAllBytes(out), StandardCharsets.UTF_8));
            else Thread.sleep(100);
        }
        assertNotNull(url[0], "the console did not start");
        return p;
    }

    @BeforeAll
    static void startConsole() throws Exception
    {
        // AUTO_SERVER=TRUE lets both the console process and this JVM open the same H2 file
        // database.
        s_db = "jdbc:h2:file:" + s_dir.resolve("rep") + ";AUTO_SERVER=TRUE";
        String[] url = new String[1];
        s_console = start(s_dir.resolve("home"), true, s_db, url);
        s_url = url[0];
        // The same URL the child got, so the repository connections opened here read what the
        // console wrote.
        s_oldDb = System.setProperty("stubs.db.url", s_db);
    }

    @AfterAll
    static void stopConsole() throws Exception
    {
        // Waits for the child to end so no console process outlives the tests.
        s_console.destroyForcibly().waitFor();
        if (s_oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", s_oldDb);
    }

    private static Connection repository() throws Exception
    {
        return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
    }

    /** A request of the agent: GET with the query, or POST of the document. */
    private static HttpURLConnection send(String url, String query, String doc) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        // Each request names the agent's URL in the X-ORCL-EMUR header.
        c.setRequestProperty("X-ORCL-EMUR", AGENT);
        if (doc != null)
        {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml");
            try (OutputStream o = c.getOutputStream())
            {
                o.write(doc.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Refused requests must also come back with 200; the outcome is carried in response
        // headers.
        assertEquals(200, c.getResponseCode());
        return c;
    }

    @Test
    void heartbeatIsAnsweredWithTheConfiguredIntervalAndRecorded() throws Exception
    {
        HttpURLConnection c = send(s_url, VERSIONS + "&ACTION=FIRST_HEARTBEAT&EMD_URL=" + AGENT
                                   + "&HEARTBEAT_TIME=2026-12-12%2013:00:00", null);
        // 45 is the interval that start wrote into emoms.properties.
        assertEquals("45", c.getHeaderField("EM_PING_NOTIF_RESPONSE"));
        try (Connection db = repository();
             PreparedStatement ps = db.prepareStatement("SELECT first_heartbeat, receiver_url FROM MGMT_EMD_PING WHERE emd_url = ?"))
        {
            ps.setString(1, AGENT);
            // The row can appear after the answer, so the query is repeated every 100 ms for up to
            // 150 rounds, about 15 seconds.
            for (int i = 0; i < 150; i++)
            {
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                {
                    assertEquals("Y", rs.getString(1));
                    assertEquals(s_url, rs.getString(2));
                    return;
                }
                Thread.sleep(100);
            }
            fail("the heartbeat was not recorded");
        }
    }

    @Test
    void uploadIsLoadedAndAnUploadWithoutVersionsIsRefused() throws Exception
    {
        String doc = "<UPLOAD EMD_URL=\"" + AGENT + "\" UPLOAD_TYPE=\"uploadondemand\"><ROWSET TABLE=\"MGMT_METRICS_RAW\">"
            + "<ROW><TARGET_GUID>1A</TARGET_GUID><METRIC_GUID>1B</METRIC_GUID><KEY_VALUE> </KEY_VALUE>"
            + "<COLLECTION_TIMESTAMP>2026-12-12 13:00:00</COLLECTION_TIMESTAMP><VALUE>7.25</VALUE></ROW></ROWSET></UPLOAD>";
        // The same document, sent first without the version parameters, must be refused and leave
        // no row.
        HttpURLConnection refused = send(s_url, "type=uploadondemand&EMD_URL=" + AGENT, doc);
        assertEquals("X-ORCL-EMCV MISSING", refused.getHeaderField("X-ORCL-EMRS"));
        HttpURLConnection c = send(s_url, "type=uploadondemand&EMD_URL=" + AGENT + "&" + VERSIONS, doc);
        assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
        try (Connection db = repository();
             ResultSet rs = db.createStatement().executeQuery("SELECT value FROM MGMT_METRICS_RAW WHERE target_guid = X'1A'"))
        {
            assertTrue(rs.next());
            assertEquals(7.25, rs.getDouble(1));
            assertFalse(rs.next(), "the refused upload was not loaded");
        }
    }

    @Test
    void snapshotUploadBecomesTheHostsCurrentSnapshot() throws Exception
    {
        String doc = "<SNAPSHOT TYPE=\"host_configuration\" TARGET_NAME=\"h7\" TARGET_TYPE=\"host\" DISPLAY_TARGET_NAME=\"h7\""
            + " SNAPSHOT_TIMESTAMP=\"2026-12-12 08:00:00\" ELAPSED_TIME=\"5\"><COMPONENT NAME=\"os\" STATUS=\"COLLECTED\">"
            + "<ROW TABLE=\"MGMT_HC_OS_SUMMARY\"><NAME>Linux</NAME></ROW></COMPONENT></SNAPSHOT>";
        HttpURLConnection c = send(s_url, "type=uploadondemand&EMD_URL=" + AGENT + "&" + VERSIONS, doc);
        assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
        try (Connection db = repository();
             ResultSet rs = db.createStatement().executeQuery("SELECT is_current FROM MGMT_ECM_SNAPSHOT WHERE target_name = 'h7'"))
        {
            assertTrue(rs.next());
            assertEquals("Y", rs.getString(1));
        }
    }

    /** The raw answer of the server to a raw request. */
    private static String raw(String request) throws Exception
    {
        URL u = new URL(s_url);
        // Connects to the console's port directly so malformed requests go out byte for byte.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), u.getPort()))
        {
            s.getOutputStream().write(request.getBytes(StandardCharsets.ISO_8859_1));
            // Shutting down output ends the request; readAllBytes then reads until the server
            // closes the connection.
            s.shutdownOutput();
            InputStream in = s.getInputStream();
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    void requestsNoServletServesAreAnsweredWithTheirStatus() throws Exception
    {
        assertTrue(raw("GET /em/nothing HTTP/1.1\r\nHost: localhost\r\n\r\n").startsWith("HTTP/1.1 404 "));
        assertTrue(raw("GET /other/upload HTTP/1.1\r\nHost: localhost\r\n\r\n").startsWith("HTTP/1.1 404 "));
        // Without the closing blank line the request headers never end, which must give 400.
        assertTrue(raw("GET /em/upload HTTP/1.1\r\nHost: localhost\r\n").startsWith("HTTP/1.1 400 "), "an unfinished request");
    }

    @Test
    void uploadTheRepositoryRefusesIsAnsweredWithItsErrorOnOneHeaderLine() throws Exception
    {
        // The non-numeric VALUE makes the repository refuse the row, so the answer carries an
        // error.
        String doc = "<UPLOAD EMD_URL=\"" + AGENT + "\"><ROWSET TABLE=\"MGMT_METRICS_RAW\"><ROW><TARGET_GUID>2A</TARGET_GUID>"
            + "<METRIC_GUID>2B</METRIC_GUID><KEY_VALUE> </KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-12 13:00:00"
            + "</COLLECTION_TIMESTAMP><VALUE>lots</VALUE></ROW></ROWSET></UPLOAD>";
        // Content-Length uses doc.length(), which equals the byte count only because the document
        // is ASCII.
        String answer = raw("POST " + new URL(s_url).getPath() + "?type=uploadondemand&EMD_URL=" + AGENT + "&" + VERSIONS
                            + " HTTP/1.0\r\nHost: localhost\r\nX-ORCL-EMUR: " + AGENT + "\r\nContent-Type: text/xml\r\n"
                            + "Content-Length: " + doc.length() + "\r\n\r\n" + doc);
        String[] head = answer.substring(0, answer.indexOf("\r\n\r\n")).split("\r\n");
        assertEquals("HTTP/1.1 200 OK", head[0]);
        // Each header line after the status line must be "Name: value" without control characters,
        // so an error text with line breaks must not spill into further header lines.
        for (int i = 1; i < head.length; i++)
            assertTrue(head[i].matches("[\\w-]+: [^\\p{Cntrl}]*"), answer);
        assertTrue(answer.contains("\r\nEM_UPLOAD_NOTIF_RESPONSE: ERROR-400"), answer);
    }

    @Test
    void startWithoutReceiveFolderSaysSoAndRefusesUploads() throws Exception
    {
        // A home without sysman/recv and with its own in-memory database, so this console shares
        // nothing with the one from startConsole.
        Path home = s_dir.resolve("norecv");
        String[] url = new String[1];
        Process p = start(home, false, "jdbc:h2:mem:norecv", url);
        try
        {
            String printed = new String(Files.readAllBytes(home.resolve("console.out")), StandardCharsets.UTF_8);
            assertTrue(printed.contains(home.resolve("sysman/recv") + " does not exist!"), printed);
            HttpURLConnection c = send(url[0], "type=uploadondemand&EMD_URL=" + AGENT + "&" + VERSIONS, "<UPLOAD/>");
            // Without the receive folder, even an empty upload is answered with an ERROR-300|
            // prefix.
            assertTrue(c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE").startsWith("ERROR-300|"),
                       c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));
        }
        finally
        {
            // In finally so the second console is stopped even when an assertion fails.
            p.destroyForcibly().waitFor();
        }
    }
}
