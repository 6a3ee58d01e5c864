/*
 * Drives the notification methods pages through Console.run scripts and checks the text each step
 * prints. The mail test points the saved gateway at a local SMTP server on a free port, then reads
 * back the test mail that server received. The devices test creates, tests, edits, views, copies
 * and deletes OS command, PL/SQL and SNMP methods in one run, with a loopback UDP socket catching
 * the SNMP test trap. Steps are found by splitting the output on step headers, so the assertions
 * depend on the exact order of the script lines.
 */
package oracle.sysman.eml.admin.rep;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** The notification methods pages: mail gateway settings and the OS command, PL/SQL and SNMP devices. */
class NotifMethodsTest
{
    /**
     * Start of an event line: the handler class, with the event name appended directly after it.
     */
    private static final String EV = "oracle.sysman.eml.admin.rep.NotifPrefEvents ";
    /**
     * Goes right after the event name; the data method's name is appended to it, as in LIST.
     */
    private static final String DATA = " data=oracle.sysman.eml.admin.rep.NotifPrefData.";
    private static final String LIST = DATA + "getNotifDevicesData";
    /**
     * Selects row 0 of the devices table; the device name is appended, then a
     * devicesTable:deviceType:0 value.
     */
    private static final String ROW = " devicesTable:selected=0 devicesTable:deviceName:0=";

    @Test
    void mailGatewayIsSavedAndItsTestMailArrives() throws Exception
    {
        // Port 0 with dynamicPort lets the server take any free port, which getSmtp().getPort()
        // reads back for the gateway.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        mail.start();
        try
        {
            String gateway = "127.0.0.1:" + mail.getSmtp().getPort();
            // Both script lines carry the same gateway, sender address and sender name.
            String sender = " notifPrefMailGateway=" + gateway + " notifPrefMailAddress=em@example.com notifPrefMailName=EM";
            // The first line saves the gateway settings; the second sends a test mail through that
            // gateway and prints the result.
            String out = Console.run(
                EV + "updateGatewayData" + LIST + " page=admin/rep/notifDevicesSetup" + sender + "\n"
                + EV + "testSmtpGateways" + DATA + "getTestSmtpGatewaysData page=admin/rep/notifDevicesSetup" + sender + "\n");
            assertTrue(out.contains("mailAddress=em@example.com, mailGateway=" + gateway + ", mailName=EM"), out);
            assertTrue(out.contains("updateMessage=The changes were saved."), out);
            assertTrue(out.contains(gateway + ": the test succeeded - a test mail was sent to em@example.com"), out);
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("em@example.com", received[0].getAllRecipients()[0].toString());
            assertEquals("EM <em@example.com>", received[0].getFrom()[0].toString());
        }
        finally
        {
            // Runs even after a failed assertion, so the next test's sender reads the mail
            // settings afresh instead of reusing this stopped server's gateway.
            mail.stop();
            Console.forgetMailSettings();
        }
    }

    @Test
    void devicesAreCreatedTestedEditedCopiedAndDeleted() throws Exception
    {
        // A loopback socket on a free port takes the part of the SNMP manager that receives the
        // test trap.
        try (DatagramSocket traps = new DatagramSocket(0, InetAddress.getLoopbackAddress()))
        {
            // Ten seconds bound the receive below, so a trap that never comes fails the test
            // instead of hanging it.
            traps.setSoTimeout(10000);
            String snmp = " deviceName=trap deviceDesc=Traps snmpHostName=127.0.0.1 snmpPort=" + traps.getLocalPort()
                + " snmpCommunity=public";
            // Plus signs in values read as spaces: osCommandName=/bin/echo+hello+world is stored
            // as "/bin/echo hello world", as the edit page at steps[6] shows.
            String out = Console.run(
                EV + "createDevice page=admin/rep/notifDevicesSetup createTypeChoice=oscommand\n"
                + EV + "doSetupOsCommandDevice" + LIST + " page=admin/rep/programDeviceSetup page.mode=create"
                + " deviceName=pager deviceDesc=Pages osCommandName=/bin/echo+hello+world\n"
                + EV + "doSetupOsCommandDevice" + LIST + " page=admin/rep/programDeviceSetup page.mode=create"
                + " deviceName=pager deviceDesc=Again osCommandName=/bin/echo\n"
                + EV + "testProgram" + DATA + "getTestProgramData page=admin/rep/programDeviceSetup page.mode=create"
                + " deviceName=pager deviceDesc=Pages osCommandName=/bin/echo+hello\n"
                + EV + "editDevice" + DATA + "getProgramDeviceSetupData page=admin/rep/notifDevicesSetup" + ROW
                + "pager devicesTable:deviceType:0=2\n"
                + EV + "doSetupOsCommandDevice" + LIST + " page=admin/rep/programDeviceSetup page.mode=edit"
                + " deviceName=pager deviceDesc=Pager osCommandName=/bin/echo+paged\n"
                + EV + "viewDevice" + DATA + "getProgramDeviceDetailData page=admin/rep/notifDevicesSetup" + ROW
                + "pager devicesTable:deviceType:0=2\n"
                + EV + "createLikeDevice" + DATA + "getProgramDeviceSetupData page=admin/rep/notifDevicesSetup" + ROW
                + "pager devicesTable:deviceType:0=2\n"
                + EV + "doSetupPlsqlDevice" + LIST + " page=admin/rep/plsqlDeviceSetup page.mode=create"
                + " deviceName=proc deviceDesc=Proc plsqlProcName=mgmt_preferences.test_plsql_device\n"
                + EV + "testPlSql" + DATA + "getTestPlSqlData page=admin/rep/plsqlDeviceSetup page.mode=create"
                + " deviceName=proc plsqlProcName=mgmt_preferences.nosuch\n"
                + EV + "doSetupSnmpDevice" + LIST + " page=admin/rep/snmpDeviceSetup page.mode=create" + snmp + "\n"
                + EV + "testSnmpHost" + DATA + "getTestSnmpData page=admin/rep/snmpDeviceSetup page.mode=create" + snmp + "\n"
                + EV + "confirmDeleteDevice" + DATA + "getDeleteDeviceData page=admin/rep/notifDevicesSetup" + ROW
                + "trap devicesTable:deviceType:0=3\n"
                + EV + "deleteDevice" + LIST + " page=admin/rep/notifDeviceDelConfirm event=Yes deviceName=trap deviceType=3\n");
            // One element per script line, the two Console.START lines first: createDevice is
            // steps[2], and each later line adds one, up to deleteDevice at steps[15].
            String[] steps = out.split("\n== ");
            assertTrue(steps[2].contains("page: admin/rep/programDeviceSetup\n  mode = create"), steps[2]);
            assertTrue(steps[3].contains("row=[{deviceName=pager,") && steps[3].contains("updateMessage=The notification method pager was created."), steps[3]);
            // A second create with the existing name pager leaves the create page up instead of
            // going back to the device list.
            assertTrue(steps[4].contains("page: admin/rep/programDeviceSetup\n  mode = create"), "duplicate refused: " + steps[4]);
            assertTrue(steps[5].contains("testSucceeded=true, testType=testProgram"), steps[5]);
            // editDevice opens the first pager's stored command; the second create never replaced
            // it.
            assertTrue(steps[6].contains("mode=edit") && steps[6].contains("osCommandName=/bin/echo hello world"), steps[6]);
            // steps[7] saved the edit; viewing the device then shows the new description and
            // command, with name pager and type 2.
            assertTrue(steps[8].contains("deviceDesc=Pager") && steps[8].contains("osCommandName=/bin/echo paged")
                       && steps[8].contains("page: admin/rep/notifDeviceDetail\n  deviceName = pager\n  deviceType = 2"), steps[8]);
            assertTrue(steps[9].contains("page: admin/rep/programDeviceSetup\n  mode = create\n  reVisit = false"), steps[9]);
            // The PL/SQL test names a procedure the repository lacks, so it fails with the
            // database's not-declared message.
            assertTrue(steps[11].contains("testSucceeded=false, testType=testPlSql")
                       && steps[11].contains("'mgmt_preferences.nosuch' must be declared"), steps[11]);
            assertTrue(steps[13].contains("testSucceeded=true, testType=testSnmpHost"), steps[13]);
            DatagramPacket trap = new DatagramPacket(new byte[2048], 2048);
            // The trap sent by steps[13]; ISO-8859-1 maps each byte to one char, so "public" is
            // found among the packet's binary bytes.
            traps.receive(trap);
            assertTrue(new String(trap.getData(), 0, trap.getLength(), "ISO-8859-1").contains("public"));
            assertTrue(steps[14].contains("confirmationMsg=Do you really want to delete the notification method trap?"), steps[14]);
            // Only the text from the table rows on is searched, so trap named elsewhere in the
            // step's output does not count.
            String rows = steps[15].substring(steps[15].indexOf("row=["));
            assertTrue(rows.contains("deviceName=proc") && !rows.contains("deviceName=trap"), steps[15]);
        }
        // the edit page's header in a session that holds no device
        String lost = Console.run("oracle.sysman.eml.admin.rep.NotifPrefData getProgramDeviceSetupHeaderData"
            + " page=admin/rep/programDeviceSetup page.mode=edit\n");
        // Only the key is checked: the header is built even with no device in the session.
        assertTrue(lost.contains("headerMsg="), lost);
    }
}
