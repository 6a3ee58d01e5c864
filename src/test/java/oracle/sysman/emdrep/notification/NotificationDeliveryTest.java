/*
 * Starts the console in-process once for the whole class on a temporary home directory. Around it
 * the setup runs an SMTP server, a UDP socket that receives SNMP traps and a shell script that
 * appends to a file, and fills an in-memory H2 repository with three hosts, metrics, devices of
 * three kinds and the rules Disk, Gone and Avail. Each test loads severities through the HTTP
 * upload receiver or by plain INSERT. It then waits for MGMT_NOTIFICATION_LOG to hold the expected
 * delivery rows and checks the mail, the script's output and the traps. The static fields are
 * shared by all tests. Mail counts are taken relative to what earlier tests already received.
 */
package oracle.sysman.emdrep.notification;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.mail.internet.MimeMessage;

import com.dorbevel.server.http.HttpApplication;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.ConsoleServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Notifications of the started console: a severity loaded for what a rule covers reaches the rule's
 * short e-mail address, OS command and SNMP devices (mail server, trap receiver on loopback).
 */
class NotificationDeliveryTest
{
    /**
     * Static, so one directory serves the whole class; it becomes ORACLE_HOME for the console.
     */
    @TempDir
    static Path s_home;
    static HttpApplication s_app;
    /**
     * Full URL of the upload receiver, built from the port the console actually bound.
     */
    static String s_receiver;
    static GreenMail s_smtp;
    static DatagramSocket s_traps;
    /**
     * The script appends here across all tests, so checks search the whole file with contains.
     */
    static Path s_commandOut;
    private static String s_oldDb, s_oldHome;
    /**
     * Names the uploading agent; the upload sends it in the query, a header and the document
     * itself.
     */
    private static final String AGENT = "http://127.0.0.1:3872/emd/main/";
    private static final String VERSIONS = "X-ORCL-EMCV=10.2.0.1.0&X-ORCL-EMSV=10.2.0.1.0&X-ORCL-EMOV=10.2.0.1.0";

    @BeforeAll
    static void start() throws Exception
    {
        Path config = Files.createDirectories(s_home.resolve("sysman/config"));
        Files.createDirectories(s_home.resolve("sysman/recv"));
        // Resolved against the working directory, so the tests must run from the directory that
        // holds home/.
        Files.copy(new File("home/sysman/config/emomsintg.xml").toPath(), config.resolve("emomsintg.xml"));
        String props = new String(Files.readAllBytes(new File("home/sysman/config/emoms.properties").toPath()),
                                  StandardCharsets.ISO_8859_1);
        // ConsoleServerPort=0 makes the console bind a free port; the appended line sets the short
        // length to 40 that the e-mail assertions depend on. ISO-8859-1 is the encoding of
        // properties files.
        Files.write(config.resolve("emoms.properties"), (props.replaceAll("ConsoleServerPort=\\d+", "ConsoleServerPort=0")
                    + "em.notification.short_format_length=40\n").getBytes(StandardCharsets.ISO_8859_1));
        s_commandOut = s_home.resolve("command.out");
        Path command = s_home.resolve("notify.sh");
        // The script writes SEVERITY, TARGET_NAME and MESSAGE from its environment; the devices
        // siren and oldsiren point their program at it.
        Files.write(command, ("#!/bin/sh\necho \"$SEVERITY $TARGET_NAME $MESSAGE\" >> " + s_commandOut + "\n").getBytes());
        // Without the execute bit the device could not run the script.
        command.toFile().setExecutable(true);
        s_smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        s_smtp.start();
        s_traps = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // A 10-second timeout makes trap() end with an exception instead of blocking forever when
        // no matching trap arrives.
        s_traps.setSoTimeout(10000);

        s_oldDb = System.setProperty("stubs.db.url", "jdbc:h2:mem:notify007;DB_CLOSE_DELAY=-1");
        s_oldHome = System.setProperty("ORACLE_HOME", s_home.toString());
        System.setProperty("oracle.sysman.profiling", "true");
        s_app = new HttpApplication(ConsoleServer.CONTEXT_ROOT, null);
        // start returns the port the console bound.
        s_receiver = "http://127.0.0.1:" + ConsoleServer.start(s_app) + ConsoleServer.CONTEXT_ROOT + ConsoleServer.RECEIVER_PATH;
        // Gone's metric config uses '%' for metric, column and key, and the E1 severity of metric
        // AB with a blank key is expected to reach it; Avail is limited to h2's Response/Status
        // metric.
        sql("INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type, display_name) VALUES (X'01', 'h1', 'host', 'h1.example.com')",
            "INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type) VALUES (X'02', 'h2', 'host')",
            "INSERT INTO MGMT_TARGETS (target_guid, target_name, target_type) VALUES (X'03', 'h3', 'host')",
            "INSERT INTO MGMT_METRICS (metric_guid, target_type, metric_name, metric_column) VALUES (X'AA', 'host', 'Filesystems', 'pctAvailable')",
            "INSERT INTO MGMT_METRICS (metric_guid, target_type, metric_name, metric_column) VALUES (X'AB', 'host', 'Load', 'cpuUtil')",
            "INSERT INTO MGMT_NOTIFY_MAIL_SENDER (email_address, email_name) VALUES ('em@localhost', 'EM')",
            "INSERT INTO MGMT_NOTIFY_DEVICES (device_name, profile_name, type, email_address) VALUES ('pager@example.com', 'SYSMAN', 5, 'pager@example.com')",
            "INSERT INTO MGMT_NOTIFY_DEVICES (device_name, profile_name, type, program) VALUES ('siren', 'SYSMAN', 2, '" + command + "')",
            "INSERT INTO MGMT_NOTIFY_DEVICES (device_name, profile_name, type, snmp_host, snmp_port, snmp_community)"
            + " VALUES ('trapper', 'SYSMAN', 3, '127.0.0.1', " + s_traps.getLocalPort() + ", 'public')",
            // rule Disk: critical alerts of h1's file systems /u01; rule Gone: critical alerts of h3, to a device deleted later
            "INSERT INTO MGMT_NOTIFY_RULES (rule_name, owner, target_type, want_critical_alerts, send_email) VALUES ('Disk', 'SYSMAN', 'host', 1, 1)",
            "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (rule_name, owner, target_type, target_name) VALUES ('Disk', 'SYSMAN', 'host', 'h1')",
            "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (rule_name, owner, target_type, metric_name, metric_column, key_value)"
            + " VALUES ('Disk', 'SYSMAN', 'host', 'Filesystems', 'pctAvailable', '/u01')",
            "INSERT INTO MGMT_NOTIFY_NOTIFYEES VALUES ('Disk', 'SYSMAN', 'pager@example.com', 'SYSMAN', 1)",
            "INSERT INTO MGMT_NOTIFY_NOTIFYEES VALUES ('Disk', 'SYSMAN', 'siren', 'SYSMAN', 2)",
            "INSERT INTO MGMT_NOTIFY_NOTIFYEES VALUES ('Disk', 'SYSMAN', 'trapper', 'SYSMAN', 3)",
            "INSERT INTO MGMT_NOTIFY_DEVICES (device_name, profile_name, type, program) VALUES ('oldsiren', 'SYSMAN', 2, '" + command + "')",
            "INSERT INTO MGMT_NOTIFY_RULES (rule_name, owner, target_type, want_critical_alerts) VALUES ('Gone', 'SYSMAN', 'host', 1)",
            "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (rule_name, owner, target_type, target_name) VALUES ('Gone', 'SYSMAN', 'host', 'h3')",
            "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (rule_name, owner, target_type, metric_name, metric_column, key_value)"
            + " VALUES ('Gone', 'SYSMAN', 'host', '%', '%', '%')",
            "INSERT INTO MGMT_NOTIFY_NOTIFYEES VALUES ('Gone', 'SYSMAN', 'oldsiren', 'SYSMAN', 2)",
            // rule Avail: h2 going down, to the SNMP device
            "INSERT INTO MGMT_METRICS (metric_guid, target_type, metric_name, metric_column) VALUES (X'AC', 'host', 'Response', 'Status')",
            "INSERT INTO MGMT_NOTIFY_RULES (rule_name, owner, target_type, want_target_down) VALUES ('Avail', 'SYSMAN', 'host', 1)",
            "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (rule_name, owner, target_type, target_name) VALUES ('Avail', 'SYSMAN', 'host', 'h2')",
            "INSERT INTO MGMT_NOTIFY_RULE_CONFIGS (rule_name, owner, target_type, metric_name, metric_column, key_value)"
            + " VALUES ('Avail', 'SYSMAN', 'host', 'Response', 'Status', '%')",
            "INSERT INTO MGMT_NOTIFY_NOTIFYEES VALUES ('Avail', 'SYSMAN', 'trapper', 'SYSMAN', 3)");
        // The gateway is registered last, through the same helper that refreshes the shared
        // mailer.
        gateway(true);
    }

    @AfterAll
    static void stop()
    {
        s_smtp.stop();
        s_traps.close();
        // Restores both system properties to their values before the class, clearing those that
        // were unset.
        if (s_oldDb == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", s_oldDb);
        if (s_oldHome == null) System.clearProperty("ORACLE_HOME"); else System.setProperty("ORACLE_HOME", s_oldHome);
    }

    private static void sql(String... statements) throws Exception
    {
        // All statements of one call share a single commit, so in the E1 test the severity and the
        // device deletions arrive together.
        try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
        {
            for (String s : statements) st.executeUpdate(s);
            c.commit();
        }
    }

    private static ConnectionService connections()
    {
        // The console start stores the connection service as an application attribute keyed by its
        // class name.
        return (ConnectionService) s_app.getAttribute(ConnectionService.class.getName());
    }

    private static String severity(String guid, String target, String metric, String key, int code, String message)
    {
        // guid, target and metric are hex digits placed in X'' literals; key goes in quotes, so "
        // " gives a blank key. Every severity gets the same timestamp.
        return "INSERT INTO MGMT_SEVERITY (severity_guid, target_guid, metric_guid, key_value, collection_timestamp,"
            + " severity_code, message) VALUES (X'" + guid + "', X'" + target + "', X'" + metric + "', '" + key
            + "', TIMESTAMP '2026-12-12 17:00:00', " + code + ", '" + message + "')";
    }

    /** The delivery records of a severity (device, delivered, message), once there are n of them. */
    private static String[] deliveries(String guid, int n) throws Exception
    {
        try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
        {
            // Polls up to 100 times at 100 ms, about 10 seconds. With n of 0 it returns at once
            // with whatever rows exist.
            for (int i = 0; i < 100; i++)
            {
                // Each row reads device, delivered flag and message, with "-" for no message;
                // ordering by device name makes the expected arrays alphabetical.
                ResultSet rs = st.executeQuery("SELECT device_name || ' ' || delivered || ' ' || NVL(message, '-') FROM MGMT_NOTIFICATION_LOG"
                                               + " WHERE source_guid = '" + guid + "' ORDER BY device_name");
                java.util.List<String> rows = new java.util.ArrayList<String>();
                while (rs.next()) rows.add(rs.getString(1));
                if (rows.size() >= n) return rows.toArray(new String[0]);
                Thread.sleep(100);
            }
            fail("no " + n + " deliveries of " + guid);
            return null;
        }
    }

    /** The next trap received that holds the text (earlier ones are skipped). */
    private static String trap(String text) throws Exception
    {
        // Skips traps left in the socket buffer by earlier tests until one contains the text;
        // receive throws when the timeout expires.
        while (true)
        {
            DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
            s_traps.receive(p);
            // ISO-8859-1 maps every byte to one character, so the text search works on the binary
            // SNMP packet.
            String trap = new String(p.getData(), 0, p.getLength(), StandardCharsets.ISO_8859_1);
            if (trap.contains(text)) return trap;
        }
    }

    private static void gateway(boolean set) throws Exception
    {
        // true inserts the SMTP server as the only gateway; false deletes every gateway row.
        sql(set ? "INSERT INTO MGMT_NOTIFY_MAIL_GATEWAYS (mail_gateway, gateway_order) VALUES ('127.0.0.1:"
                  + s_smtp.getSmtp().getPort() + "', 1)" : "DELETE FROM MGMT_NOTIFY_MAIL_GATEWAYS");
        try (Connection c = connections().getPrivateConnection())
        {
            Email.getInstance(c).gatewaysUpdated(); // as the methods page does when the gateways change
        }
    }

    @Test
    void severityUploadedForACoveredTargetReachesTheRuleDevices() throws Exception
    {
        // Counted first, so the check below holds whatever earlier tests sent.
        int mails = s_smtp.getReceivedMessages().length;
        String doc = "<UPLOAD EMD_URL=\"" + AGENT + "\" UPLOAD_TYPE=\"severity\"><ROWSET TABLE=\"MGMT_SEVERITY\"><ROW>"
            + "<SEVERITY_GUID>C1</SEVERITY_GUID><TARGET_GUID>01</TARGET_GUID><METRIC_GUID>AA</METRIC_GUID>"
            + "<KEY_VALUE>/u01</KEY_VALUE><COLLECTION_TIMESTAMP>2026-12-12 13:00:00</COLLECTION_TIMESTAMP>"
            + "<SEVERITY_CODE>25</SEVERITY_CODE><MESSAGE>Filesystem /u01 has 2% available space</MESSAGE></ROW></ROWSET></UPLOAD>";
        // The type and agent URL travel in the query string, and the agent URL again in the
        // X-ORCL-EMUR header.
        HttpURLConnection c = (HttpURLConnection) new URL(s_receiver + "?type=severity&EMD_URL=" + AGENT + "&" + VERSIONS)
            .openConnection();
        c.setRequestProperty("X-ORCL-EMUR", AGENT);
        c.setRequestProperty("Content-Type", "text/xml");
        c.setDoOutput(true);
        try (java.io.OutputStream o = c.getOutputStream())
        {
            o.write(doc.getBytes(StandardCharsets.UTF_8));
        }
        // The receiver reports the outcome of the upload in this response header.
        assertEquals("SUCCESS", c.getHeaderField("EM_UPLOAD_NOTIF_RESPONSE"));

        // All three Disk devices are logged as delivered, in name order.
        assertArrayEquals(new String[] {"pager@example.com Y -", "siren Y -", "trapper Y -"}, deliveries("C1", 3));
        assertTrue(s_smtp.waitForIncomingEmail(5000, mails + 1));
        MimeMessage mail = s_smtp.getReceivedMessages()[mails];
        assertEquals("pager@example.com", mail.getAllRecipients()[0].toString());
        // Worked case: "EM:Critical:h1.example.com" is 26 characters, leaving at most 14 of the 40
        // for the text, which comes out as "Filesystem .." (13 characters).
        String subject = mail.getSubject(), text = String.valueOf(mail.getContent()).trim();
        // the subject and the text together are cut to the short length of emoms.properties (40)
        assertEquals("EM:Critical:h1.example.com", subject);
        assertEquals("Filesystem ..", text);
        // The script receives the display name and the full message, not the shortened one.
        assertTrue(new String(Files.readAllBytes(s_commandOut)).contains("Critical h1.example.com Filesystem /u01 has 2% available space"));
        String trap = trap("Filesystem /u01 has");
        assertTrue(trap.contains("public") && trap.contains("h1.example.com") && trap.contains("Critical"), trap);
    }

    @Test
    void severitiesNoRuleCoversSendNothing() throws Exception
    {
        int mails = s_smtp.getReceivedMessages().length;
        // D1 to D4 each differ from the Disk rule in exactly one way: target h2, code 20, metric
        // AB, key /u02. Only D5 matches.
        sql(severity("D1", "02", "AA", "/u01", 25, "other target"),
            severity("D2", "01", "AA", "/u01", 20, "a warning the rule does not want"),
            severity("D3", "01", "AB", "/u01", 25, "another metric"),
            severity("D4", "01", "AA", "/u02", 25, "another file system"),
            severity("D5", "01", "AA", "/u01", 25, "covered"));
        assertEquals(3, deliveries("D5", 3).length);
        try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
        {
            // None of the four uncovered severities may leave a log row.
            ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM MGMT_NOTIFICATION_LOG WHERE source_guid LIKE 'D%' AND source_guid <> 'D5'");
            rs.next();
            assertEquals(0, rs.getInt(1));
            // Nor may anything wait in the queue.
            rs = st.executeQuery("SELECT COUNT(*) FROM MGMT_NOTIFY_QUEUE");
            rs.next();
            assertEquals(0, rs.getInt(1));
        }
        assertTrue(s_smtp.waitForIncomingEmail(5000, mails + 1));
        // Exactly one new mail, the one for D5.
        assertEquals(mails + 1, s_smtp.getReceivedMessages().length);
        trap("covered");
    }

    @Test
    void availabilityStatesFollowTheRulesTargetFlags() throws Exception
    {
        // Both severities are on h2's Response/Status metric with codes 15 and 25. Only A2, "h2 is
        // down", is expected to reach the trap device under Avail.
        sql(severity("A1", "02", "AC", " ", 15, "h2 is up"), severity("A2", "02", "AC", " ", 25, "h2 is down"));
        assertArrayEquals(new String[] {"trapper Y -"}, deliveries("A2", 1));
        assertTrue(trap("h2 is down").contains("Critical"));
        // With n of 0 this returns at once, so it checks that A1 has no log row at that moment.
        assertEquals(0, deliveries("A1", 0).length);
    }

    @Test
    void deviceGoneBeforeDeliveryIsRecordedAsAFailedDelivery() throws Exception
    {
        // the device is deleted in the transaction that loads the severity, after it was queued
        sql(severity("E1", "03", "AB", " ", 25, "CPU at 100%"),
            "DELETE FROM MGMT_NOTIFY_NOTIFYEES WHERE device_name = 'oldsiren'",
            "DELETE FROM MGMT_NOTIFY_DEVICES WHERE device_name = 'oldsiren'");
        // The queued delivery finds its device gone and is logged with delivered N and an error
        // naming the device.
        String[] log = deliveries("E1", 1);
        assertEquals(1, log.length);
        assertEquals("oldsiren N No such notification device: oldsiren", log[0]);
    }

    @Test
    void emailWaitsInTheQueueUntilAMailServerIsSetUp() throws Exception
    {
        int mails = s_smtp.getReceivedMessages().length;
        // The finally block restores the gateway even if an assertion fails.
        gateway(false);
        try
        {
            sql(severity("F1", "01", "AA", "/u01", 25, "before the mail server"));
            // The script and trap deliveries go ahead while the e-mail has no gateway.
            assertEquals(2, deliveries("F1", 2).length);
            trap("before the mail server");
            // Gives the queue 1.5 seconds in which it could have sent; the e-mail must still be
            // queued and no mail received.
            Thread.sleep(1500);
            try (Connection c = connections().getPrivateConnection(); Statement st = c.createStatement())
            {
                ResultSet rs = st.executeQuery("SELECT device_name FROM MGMT_NOTIFY_QUEUE WHERE source_guid = 'F1'");
                assertTrue(rs.next());
                assertEquals("pager@example.com", rs.getString(1));
            }
            assertEquals(mails, s_smtp.getReceivedMessages().length);
        }
        finally
        {
            gateway(true);
        }
        assertEquals("pager@example.com Y -", deliveries("F1", 3)[0]);
        assertTrue(s_smtp.waitForIncomingEmail(5000, mails + 1));
    }
}
