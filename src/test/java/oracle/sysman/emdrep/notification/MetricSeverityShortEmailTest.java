/*
 * Tests the short severity e-mail against an in-memory H2 repository. Each test starts from one
 * target, one severity of that target and one notification device, which setup inserts and
 * teardown deletes. The first test delivers with no mail gateway and with an unknown device or
 * severity GUID, then checks the returned codes and error texts. The second starts a GreenMail
 * SMTP server on a free port, registers it as the only gateway with a 20-character short length,
 * and checks the message received. Every change to the gateway rows is followed by
 * gatewaysUpdated, because all tests share the mailer returned by Email.getInstance.
 */
package oracle.sysman.emdrep.notification;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Short (SMS-style) email of a severity, on the database stand-in, without a mail server set up. */
class MetricSeverityShortEmailTest
{
    /**
     * Value of stubs.db.url before the test, restored in teardown; null means it was unset and is
     * cleared again.
     */
    private String m_oldUrl;
    private Connection m_conn;

    @BeforeEach
    void repository() throws Exception
    {
        m_oldUrl = System.getProperty("stubs.db.url");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the rows
        // persist and teardown must delete them.
        System.setProperty("stubs.db.url", "jdbc:h2:mem:notif007;DB_CLOSE_DELAY=-1");
        m_conn = DriverManager.getConnection("jdbc:oracle:thin:sysman/pw@localhost:1521:emrep");
        try (Statement st = m_conn.createStatement())
        {
            st.execute("insert into mgmt_targets (target_guid, target_name, target_type, display_name) "
                       + "values (X'0A', 'db1', 'oracle_database', 'Sales DB')");
            // Severity code 25 is expected to come back as the level "Critical" below.
            st.execute("insert into mgmt_severity (severity_guid, target_guid, severity_code, message, collection_timestamp) "
                       + "values (X'0B', X'0A', 25, 'Tablespace full', TIMESTAMP '2026-01-02 03:04:05')");
            st.execute("insert into mgmt_notify_devices (device_name, profile_name, email_address) "
                       + "values ('pager', 'SYSMAN', 'pager@example.com')");
        }
        Email.getInstance(m_conn).gatewaysUpdated(); // gateways another test may have left in the shared mailer
    }

    @AfterEach
    void close() throws Exception
    {
        try (Statement st = m_conn.createStatement())
        {
            // Devices and severities are deleted before the targets that the severities name by
            // GUID.
            st.execute("delete from mgmt_notify_devices");
            st.execute("delete from mgmt_severity");
            st.execute("delete from mgmt_targets");
        }
        m_conn.close();
        if (m_oldUrl == null) System.clearProperty("stubs.db.url");
        else System.setProperty("stubs.db.url", m_oldUrl);
    }

    @Test
    void deliveryWaitsForAMailServerAndFailsForAnUnknownDevice() throws Exception
    {
        MetricSeverityShortEmail mail =
            new MetricSeverityShortEmail(null, m_conn, new Notification("pager", "SYSMAN", "0B"));
        // With no gateway configured deliver returns 3, yet the device address, level and display
        // name are still filled in from the device, severity and target rows.
        assertEquals(3, mail.deliver(), mail.getError());
        assertEquals("pager@example.com", mail.m_device_param1);
        assertEquals("Critical", mail.getSeverityLevel());
        assertEquals("Sales DB", mail.getTargetDisplayName());

        MetricSeverityShortEmail none =
            new MetricSeverityShortEmail(null, m_conn, new Notification("nosuch", "SYSMAN", "0B"));
        // An unknown device name makes deliver return 1, with an error text naming the device and
        // profile.
        assertEquals(1, none.deliver());
        assertTrue(none.getError().startsWith("No such notification device: nosuch/SYSMAN"), none.getError());

        MetricSeverityShortEmail noSeverity =
            new MetricSeverityShortEmail(null, m_conn, new Notification("pager", "SYSMAN", "0C"));
        // An unknown severity GUID also returns 1; the error names the missing GUID.
        assertEquals(1, noSeverity.deliver());
        assertTrue(noSeverity.getError().contains("no severity with GUID 0C"), noSeverity.getError());
    }

    @Test
    void shortEmailGoesThroughTheMailGatewayCutToTheShortLength() throws Exception
    {
        // Port 0 lets GreenMail bind any free port, read back through getSmtp().getPort() for the
        // gateway row.
        GreenMail smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        java.util.Properties shortFormat = new java.util.Properties();
        shortFormat.setProperty("em.notification.short_format_length", "20");
        try (Statement st = m_conn.createStatement())
        {
            // Stored as host:port with gateway order 1, the only gateway.
            st.execute("insert into mgmt_notify_mail_gateways (mail_gateway, gateway_order) values ('127.0.0.1:"
                       + smtp.getSmtp().getPort() + "', 1)");
            st.execute("insert into mgmt_notify_mail_sender (email_address, email_name) values ('em@localhost', 'EM')");
            Email.getInstance(m_conn).gatewaysUpdated();
            // configure changes state shared across tests, so the finally block sets the length
            // back.
            NotificationMgr.configure(shortFormat);
            MetricSeverityShortEmail mail =
                new MetricSeverityShortEmail(null, m_conn, new Notification("pager", "SYSMAN", "0B"));
            assertEquals(0, mail.deliver(), mail.getError());
            assertTrue(smtp.waitForIncomingEmail(5000, 1));
            MimeMessage m = smtp.getReceivedMessages()[0];
            assertEquals("pager@example.com", m.getAllRecipients()[0].toString());
            // Worked case: "EM:Critical:" is 12 characters and "Sales DB" is 8, so the full
            // subject "EM:Critical:Sales DB" fits the 20-character limit exactly.
            assertTrue(m.getSubject().startsWith("EM:Critical:Sales"), m.getSubject());
            assertTrue(m.getSubject().length() <= 20, m.getSubject());
        }
        finally
        {
            // Removes the gateway, the sender and the notification log rows left by this delivery,
            // so the first test still runs with no gateway.
            try (Statement st = m_conn.createStatement())
            {
                st.execute("delete from mgmt_notify_mail_gateways");
                st.execute("delete from mgmt_notify_mail_sender");
                st.execute("delete from mgmt_notification_log");
            }
            Email.getInstance(m_conn).gatewaysUpdated();
            // Sets the length to 155 so later tests don't inherit the 20-character limit.
            shortFormat.setProperty("em.notification.short_format_length", "155");
            NotificationMgr.configure(shortFormat);
            smtp.stop();
        }
    }
}
