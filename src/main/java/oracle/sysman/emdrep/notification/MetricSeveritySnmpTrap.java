/*
 * Delivers a notification as one SNMP version 1 trap in a UDP datagram. deliver reads host, port
 * and community from MGMT_NOTIFY_DEVICES by device name and profile, loads the severity, and
 * passes target, level, message and time to send, which encodes them with trap and sends them; the
 * result is 0 or 1 and is recorded with logHistory. trap builds the BER message from the inside
 * out with tlv, concat, oidTlv and integer. test sends the same kind of trap with fixed values and
 * returns the error text or null.
 */
package oracle.sysman.emdrep.notification;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.ServletContext;

/**
 * Notification by an SNMP version 1 trap sent over UDP to the device's host
 * and port with its community; the variables carry the target, the
 * severity, its message and time.
 */
public class MetricSeveritySnmpTrap extends MetricSeverity
{
    /** Enterprise OID under which the traps are sent (a private enterprise arc). */
    static final int[] ENTERPRISE = {1, 3, 6, 1, 4, 1, 111, 15, 2};

    public MetricSeveritySnmpTrap(ServletContext servletContext, Connection conn, Notification n)
    {
        super(servletContext, conn, n);
    }

    /** Sends a test trap: null when it was sent, else the error. */
    public String test(String host, int port, String community)
    {
        // The four values keep the order deliver uses; empty strings encode as zero-length OCTET
        // STRINGs.
        return send(host, port, community, new String[] {"test", "Test trap", "", ""});
    }

    public int deliver()
    {
        String host = null, community = null;
        // 162 is used when no device row is found or its port is not positive.
        int port = 162;
        try (PreparedStatement ps = m_conn.prepareStatement(
                 "SELECT snmp_host, snmp_port, snmp_community FROM MGMT_NOTIFY_DEVICES WHERE device_name = ? AND profile_name = ?"))
        {
            ps.setString(1, m_notification.getDeviceName());
            ps.setString(2, m_notification.getDeviceOwner());
            try (ResultSet rs = ps.executeQuery())
            {
                if (rs.next())
                {
                    host = rs.getString(1);
                    port = rs.getInt(2) > 0 ? rs.getInt(2) : 162;
                    community = rs.getString(3);
                }
            }
        }
        catch (java.sql.SQLException e)
        {
            // The database message is kept and wins over the NO_DEVICE text.
            m_error = e.getMessage();
        }
        if (host == null || !getSeverityDetails(m_notification.getSourceGUID()))
        {
            if (m_error == null)
                m_error = m_nrb.getString("NO_DEVICE") + m_notification.getDeviceName();
            logHistory(false);
            return 1;
        }
        // A null community is sent as "public".
        m_error = send(host, port, community == null ? "public" : community, new String[] {
            getTargetDisplayName(), getSeverityLevel(), getSeverityMessage(), getSeverityTimestamp()});
        // send returns null on success, so m_error is cleared then and the attempt is recorded as
        // delivered.
        logHistory(m_error == null);
        return m_error == null ? 0 : 1;
    }

    private static String send(String host, int port, String community, String[] values)
    {
        // A new socket on a free local port is used for each trap and closed by the try.
        try (DatagramSocket s = new DatagramSocket())
        {
            // A host that cannot be resolved throws here and comes back as the error text.
            InetAddress addr = InetAddress.getByName(host);
            byte[] pdu = trap(community, addr, values);
            s.send(new DatagramPacket(pdu, pdu.length, addr, port));
            return null;
        }
        catch (Exception e)
        {
            // Exceptions without a message are reported by their toString, which names their
            // class.
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    /** The BER encoding of an SNMPv1 Trap-PDU (enterprise specific, specific trap 1). */
    static byte[] trap(String community, InetAddress agent, String[] values) throws java.io.IOException
    {
        // Each variable binding is SEQUENCE(OID, OCTET STRING), and the OID is ENTERPRISE plus the
        // value's index from 1, so the fourth value ends in .4.
        ByteArrayOutputStream vbs = new ByteArrayOutputStream();
        for (int i = 0; i < values.length; i++)
        {
            int[] oid = new int[ENTERPRISE.length + 1];
            System.arraycopy(ENTERPRISE, 0, oid, 0, ENTERPRISE.length);
            oid[ENTERPRISE.length] = i + 1;
            byte[] v = values[i] == null ? new byte[0] : values[i].getBytes(StandardCharsets.UTF_8);
            vbs.write(tlv(0x30, concat(oidTlv(oid), tlv(0x04, v))));
        }
        // The agent-addr field holds 4 bytes, so an address of another length, such as a 16-byte
        // IPv6 one, is sent as 0.0.0.0.
        byte[] agentAddr = agent.getAddress().length == 4 ? agent.getAddress() : new byte[4];
        // Time ticks are hundredths of a second since the epoch, cut to the low 32 bits.
        long ticks = (System.currentTimeMillis() / 10) & 0xFFFFFFFFL;
        // Trap-PDU tag 0xA4 holds enterprise, agent-addr (IpAddress tag 0x40), generic-trap 6
        // (enterpriseSpecific), specific-trap 1, time-stamp (TimeTicks tag 0x43) and the varbind
        // SEQUENCE.
        byte[] pdu = tlv(0xA4, concat(concat(concat(oidTlv(ENTERPRISE), tlv(0x40, agentAddr)),
                                             concat(integer(6), integer(1))),
                                      concat(tlv(0x43, unsigned(ticks)), tlv(0x30, vbs.toByteArray()))));
        // The message is SEQUENCE(version 0, which is SNMPv1, community OCTET STRING, PDU).
        return tlv(0x30, concat(concat(integer(0), tlv(0x04, community.getBytes(StandardCharsets.UTF_8))), pdu));
    }

    private static byte[] integer(long v)
    {
        return tlv(0x02, unsigned(v));
    }

    private static byte[] unsigned(long v)
    {
        // toByteArray gives minimal two's complement, so a value with its top bit set gains a
        // leading zero byte: 200 gives 00 C8, and 0 gives 00.
        byte[] b = java.math.BigInteger.valueOf(v).toByteArray();
        return b;
    }

    private static byte[] oidTlv(int[] oid)
    {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // The first two arcs share one byte as 40 times the first plus the second: 1.3 gives 43
        // (0x2B).
        o.write(oid[0] * 40 + oid[1]);
        for (int i = 2; i < oid.length; i++)
        {
            int v = oid[i];
            // Arcs of 128 or more become base-128 digits with the high bit set on all but the
            // last; 300 gives 0x82 then 0x2C, while 111 stays the single byte 0x6F.
            if (v >= 128)
            {
                int n = 0;
                for (int t = v; t > 0; t >>= 7) n++;
                for (int k = n - 1; k > 0; k--) o.write(0x80 | ((v >> (7 * k)) & 0x7F));
            }
            o.write(v & 0x7F);
        }
        return tlv(0x06, o.toByteArray());
    }

    private static byte[] tlv(int tag, byte[] value)
    {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(tag);
        int len = value.length;
        // Lengths under 128 take one byte; 128 to 255 take 0x81 and one byte; larger ones take
        // 0x82 and two bytes, so 300 gives 82 01 2C.
        if (len < 128)
            o.write(len);
        else if (len < 256)
        {
            o.write(0x81);
            o.write(len);
        }
        else
        {
            o.write(0x82);
            o.write(len >> 8);
            o.write(len & 0xFF);
        }
        o.write(value, 0, value.length);
        return o.toByteArray();
    }

    private static byte[] concat(byte[] a, byte[] b)
    {
        // A new array is returned; neither input is changed.
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
