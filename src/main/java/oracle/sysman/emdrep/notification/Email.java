package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends notification email through the mail gateways (SMTP servers, as
 * host or host:port, tried in order) and the sender kept in the
 * repository (MGMT_NOTIFY_MAIL_GATEWAYS, MGMT_NOTIFY_MAIL_SENDER).
 */
public class Email
{
    /**
     * Port used when a gateway is given as a bare host with no ":port".
     */
    static final int DEFAULT_SMTP_PORT = 25;

    /** sendEmail results. */
    public static final int SENT = 0;
    public static final int FAILED = 1;
    public static final int NO_GATEWAY = 4;

    /**
     * Guards s_instance for both getInstance and gatewaysUpdated.
     */
    private static final Object s_lock = new Object();
    private static Email s_instance;

    private String[] m_gateways;
    private String m_senderAddress;
    private String m_senderName;
    private String m_error;

    private Email() {}

    /** The mail settings, read from the repository the first time (and after gatewaysUpdated). */
    public static Email getInstance(Connection conn) throws InstantiationException
    {
        synchronized (s_lock)
        {
            // The settings are loaded fully before being published, so a failed load leaves
            // s_instance null and the next call reads the repository again.
            if (s_instance == null)
            {
                Email e = new Email();
                try
                {
                    e.load(conn);
                }
                catch (SQLException ex)
                {
                    throw new InstantiationException("Cannot read the mail settings: " + ex.getMessage());
                }
                s_instance = e;
            }
            return s_instance;
        }
    }

    /** The gateways were changed in the repository: they are read again on next use. */
    public void gatewaysUpdated()
    {
        synchronized (s_lock)
        {
            // Only the current instance may clear the cache, so an older Email cannot drop
            // settings that were loaded after it.
            if (s_instance == this)
                s_instance = null;
        }
    }

    private void load(Connection conn) throws SQLException
    {
        ArrayList gws = new ArrayList();
        // Gateways are kept in gateway_order, the order sendEmail tries them in.
        try (PreparedStatement ps = conn.prepareStatement(
                 "SELECT mail_gateway FROM MGMT_NOTIFY_MAIL_GATEWAYS ORDER BY gateway_order"))
        {
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next()) gws.add(rs.getString(1));
            }
        }
        m_gateways = (String[]) gws.toArray(new String[gws.size()]);
        try (PreparedStatement ps = conn.prepareStatement(
                 "SELECT email_address, email_name FROM MGMT_NOTIFY_MAIL_SENDER"))
        {
            try (ResultSet rs = ps.executeQuery())
            {
                // Only the first sender row is used. With no row, the sender address and name stay
                // null.
                if (rs.next())
                {
                    m_senderAddress = rs.getString(1);
                    m_senderName = rs.getString(2);
                }
            }
        }
    }

    public String getError()
    {
        return m_error;
    }

    /**
     * Sends the lines of msg to address (addresses separated by commas).
     * @return SENT, NO_GATEWAY when no mail server is set up, else FAILED (see getError)
     */
    public int sendEmail(String address, String subject, String[] msg)
    {
        // Checked before building the message, so an empty gateway table never reaches send.
        if (m_gateways == null || m_gateways.length == 0)
        {
            m_error = "No mail gateway is set up";
            return NO_GATEWAY;
        }
        StringBuffer text = new StringBuffer();
        // The lines are joined with '\n' and get no trailing newline. A null msg gives an empty
        // body.
        for (int i = 0; msg != null && i < msg.length; i++)
        {
            if (i > 0) text.append('\n');
            text.append(msg[i]);
        }
        String err = null;
        // The gateways are tried in order and the first that accepts the message ends the loop. If
        // all fail, only the last gateway's error is kept.
        for (int i = 0; i < m_gateways.length; i++)
        {
            err = send(m_gateways[i], m_senderName, m_senderAddress, address, subject, text.toString());
            if (err == null)
            {
                m_error = null;
                return SENT;
            }
        }
        m_error = err;
        return FAILED;
    }

    /** Sends a test message to an address through the gateways: null when it was sent, else the error. */
    public String testEmailAddress(String address)
    {
        if (sendEmail(address, "Test email",
                      new String[] {"This is a test message from the management service."}) == SENT)
            return null;
        return m_error;
    }

    /** Sends a test message through one gateway to the sender: null when it was accepted, else the error. */
    public static String testEmailGateway(String gateway, String senderName, String senderAddress)
    {
        // The test message goes to the sender address itself, so no recipient is needed to check a
        // gateway.
        return send(gateway, senderName, senderAddress, senderAddress, "Test email",
                    "This is a test message from the management service.");
    }

    private static String send(String gateway, String senderName, String senderAddress, String to,
                               String subject, String text)
    {
        try
        {
            String host = gateway.trim();
            int port = DEFAULT_SMTP_PORT;
            // The port is whatever follows the last colon, e.g. "mail:2525" gives host "mail" and
            // port 2525. A colon at index 0 is not taken as a separator.
            int colon = host.lastIndexOf(':');
            if (colon > 0)
            {
                // A port that is not a number throws NumberFormatException. It is caught below as
                // a RuntimeException and becomes this gateway's error.
                port = Integer.parseInt(host.substring(colon + 1));
                host = host.substring(0, colon);
            }
            Properties p = new Properties();
            p.setProperty("mail.smtp.host", host);
            p.setProperty("mail.smtp.port", String.valueOf(port));
            // Both the connect and the read timeouts are 20000 ms, so one dead gateway costs at
            // most about 20 seconds before the next is tried.
            p.setProperty("mail.smtp.connectiontimeout", "20000");
            p.setProperty("mail.smtp.timeout", "20000");
            MimeMessage m = new MimeMessage(Session.getInstance(p));
            // With no sender name the From header holds the bare address.
            m.setFrom(senderName == null ? new InternetAddress(senderAddress)
                                         : new InternetAddress(senderAddress, senderName));
            // InternetAddress.parse accepts the comma separated list that sendEmail documents.
            m.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            m.setSubject(subject);
            m.setText(text);
            Transport.send(m);
            return null;
        }
        catch (MessagingException | java.io.UnsupportedEncodingException | RuntimeException e)
        {
            // Some exceptions have no message, so the class name from toString is used instead of
            // null. Callers treat null as success.
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }
}
