/*
 * Builds a callback from SAX attributes for a job type, checks the type code it maps to and the
 * two attribute errors init rejects, then prints the job type as XML and runs the SQL it writes
 * against a repository connection to read the callback row back. The callback must be added to its
 * job type before printXml and writeSQL run, since both are called on the job type, not on the
 * callback.
 */
package oracle.sysman.emSDK.job.dtd;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import oracle.sysman.emSDK.xml.XmlPrintWriter;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/** A job type's callback element: read from its attributes, written back as XML and as the row the job engine keeps. */
class CallbackTest
{
    /**
     * Leaves out any attribute whose value is null, so a test can present an element that lacks
     * it, as the missing-proc case does.
     */
    private static AttributesImpl attrs(String type, String proc)
    {
        AttributesImpl a = new AttributesImpl();
        if (type != null) a.addAttribute("", "type", "type", "CDATA", type);
        if (proc != null) a.addAttribute("", "proc", "proc", "CDATA", proc);
        return a;
    }

    @Test
    void callbackIsWrittenAsXmlAndRegisteredInTheRepository() throws Exception
    {
        // The apostrophe in the name checks that the written SQL quotes it: the row read back must
        // keep it unchanged.
        JobType backup = new JobType("O'Backup", "1.0");
        Callback stopped = new Callback(backup);
        stopped.init(attrs("executionStoppedCallback", "backup_pkg.stopped"));
        backup.addCallback(stopped);
        assertEquals(3, stopped.getType());
        // An unknown type name here, and a missing proc on the next line, each make init throw
        // SAXException.
        assertThrows(SAXException.class, () -> new Callback(backup).init(attrs("executionPaused", "p")));
        assertThrows(SAXException.class, () -> new Callback(backup).init(attrs("jobDeletedCallback", null)));

        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        XmlPrintWriter out = new XmlPrintWriter(xml, true);
        backup.printXml(out);
        out.flush();
        assertTrue(xml.toString("UTF-8").contains("<callback type=\"executionStoppedCallback\" proc=\"backup_pkg.stopped\"/>"),
                   xml.toString("UTF-8"));

        StringWriter sql = new StringWriter();
        backup.writeSQL(sql);
        String old = System.setProperty("stubs.db.url", "jdbc:h2:mem:callback007");
        try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:emrep", "sysman", "sysman");
             Statement st = c.createStatement())
        {
            // The written SQL ends with a semicolon, which is cut off so executeUpdate gets one
            // bare statement.
            st.executeUpdate(sql.toString().trim().replaceAll(";$", ""));
            ResultSet rs = st.executeQuery("SELECT job_type, callback_type, callback_name FROM MGMT_JOB_CALLBACKS");
            assertTrue(rs.next());
            assertEquals("O'Backup", rs.getString(1));
            assertEquals(3, rs.getInt(2));
            assertEquals("backup_pkg.stopped", rs.getString(3));
        }
        finally
        {
            if (old == null) System.clearProperty("stubs.db.url"); else System.setProperty("stubs.db.url", old);
        }
    }
}
