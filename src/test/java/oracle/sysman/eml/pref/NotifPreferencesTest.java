/*
 * Points the console's mail gateway at a local GreenMail SMTP server, saves two address entries
 * for the current user, reads them back, sends a test mail and then tries an update with a bad
 * format. The five commands go out in one Console.run, and their outputs are steps[2] to steps[6].
 */
package oracle.sysman.eml.pref;

import static org.junit.jupiter.api.Assertions.*;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import oracle.sysman.eml.Console;

import org.junit.jupiter.api.Test;

/** My notification preferences: the user's e-mail addresses and formats, and their test mail. */
class NotifPreferencesTest
{
    private static final String EV = "oracle.sysman.eml.pref.NotifRuleEvents ";
    private static final String PREFS = " data=oracle.sysman.eml.pref.NotifRulesPref.getUserPreferencesData page=pref/userPreferences";

    @Test
    void addressesAreSavedWithTheirFormatsAndTested() throws Exception
    {
        // Port 0 with dynamicPort lets GreenMail pick a free port, which is read back below to
        // build the gateway host:port.
        GreenMail mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
        mail.start();
        try
        {
            // Entry 0 holds two comma-separated addresses with format 0 and entry 1 holds the
            // pager address with format 1; spaces are form-encoded as +.
            String out = Console.run(
                "oracle.sysman.eml.admin.rep.NotifPrefEvents updateGatewayData"
                + " page=admin/rep/notifDevicesSetup notifPrefMailGateway=127.0.0.1:" + mail.getSmtp().getPort()
                + " notifPrefMailAddress=em@example.com notifPrefMailName=EM\n"
                + EV + "updateUserPreferencesData" + PREFS + " emailAddresses:length=2"
                + " emailAddresses:emailAddr:0=ops@example.com,+dba@example.com emailAddresses:format:0=0"
                + " emailAddresses:emailAddr:1=pager@example.com emailAddresses:format:1=1\n"
                + "oracle.sysman.eml.pref.NotifRulesPref getUserPreferencesData page=pref/userPreferences\n"
                + EV + "handleEmailAddrEvents data=oracle.sysman.eml.pref.NotifRulesPref.getTestEmailsData page=pref/userPreferences event=testEmails"
                + " emailAddresses:length=1 emailAddresses:emailAddr:0=pager@example.com emailAddresses:format:0=1 emailAddresses:selected:0=0\n"
                + EV + "confirmUpdate" + PREFS + " userEmails=ops@example.com userEmailsFormat=x\n");
            String[] steps = out.split("\n== ");
            // The saved list holds three addresses in name order, dba before ops, because entry 0
            // was split. Format 0 shows as long and format 1 as short, and value numbers the
            // addresses 0 to 2.
            String saved = "emailAddresses=[{emailAddr=dba@example.com, long=true, selected=true, short=false, value=0},"
                + " {emailAddr=ops@example.com, long=true, selected=true, short=false, value=1},"
                + " {emailAddr=pager@example.com, long=false, selected=true, short=true, value=2}]";
            assertTrue(steps[4].contains(saved) && steps[4].contains("userName=SYSMAN"), steps[4]);
            assertTrue(steps[5].contains("{errMsg=pager@example.com: the test succeeded - a test mail was sent}"), steps[5]);
            // Only the test mail is sent, so exactly one message arrives, addressed to the pager.
            MimeMessage[] received = mail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("pager@example.com", received[0].getAllRecipients()[0].toString());
            // a format that is no number is refused with the failure message, and nothing changes
            assertTrue(steps[6].contains("updateFailedMessage=Internal error.\nFor input string: \"x\"")
                       && steps[6].contains(saved), steps[6]);
        }
        finally
        {
            mail.stop();
            // Runs in finally after the server stops, so it also runs when an assertion fails.
            Console.forgetMailSettings();
        }
    }
}
