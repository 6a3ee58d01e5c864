package oracle.ultrasearch.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.Test;

/** The mail source: a crawl reads an IMAP mailbox on loopback into the mail archive and the queue. */
public class MailSourceTest
{
  /**
   * Builds a text mail from a fixed sender to the users list. Callers change the recipient to
   * steer which list, if any, the message falls under.
   */
  static MimeMessage message(String subject) throws Exception
  {
    MimeMessage m = new MimeMessage(Session.getInstance(new Properties()));
    m.setFrom(new InternetAddress("joe@example.com"));
    m.setRecipient(Message.RecipientType.TO, new InternetAddress("users@lists.example.com"));
    m.setSubject(subject);
    m.setText("text of " + subject);
    return m;
  }

  @Test
  public void crawlTakesListMailIntoTheArchiveAndQueue(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception
  {
    // the crawler's IMAP client connects to the standard port, which another build on this
    // machine may hold for a while
    GreenMail server = null;
    // Tries for up to 120000 ms (two minutes), pausing 1 s between attempts. A start that throws
    // IllegalStateException is taken as port 143 being busy.
    for (long end = System.currentTimeMillis() + 120000; server == null; )
    {
      GreenMail g = new GreenMail(new ServerSetup(143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
      try
      {
        g.start();
        server = g;
      }
      catch (IllegalStateException busy)
      {
        // The failed server is stopped before a new one is made on the same port.
        g.stop();
        // Once the deadline has passed, the last failure is rethrown and the test fails.
        if (System.currentTimeMillis() > end) throw busy;
        Thread.sleep(1000);
      }
    }
    try
    {
      GreenMailUser user = server.setUser("crawler@example.com", "crawler", "s3cret");
      user.deliver(message("first"));
      MimeMessage dev = message("second");
      dev.setRecipient(Message.RecipientType.TO, new InternetAddress("dev@lists.example.com"));
      user.deliver(dev);
      MimeMessage other = message("elsewhere");
      other.setRecipient(Message.RecipientType.TO, new InternetAddress("nobody@example.com"));
      user.deliver(other);

      java.nio.file.Path archive = dir.resolve("archive");
      String[] err = new String[1];
      int status = CrawlTest.crawl(dir, CrawlTest.DB + "MAIL_SERVER 127.0.0.1\nMAIL_USER crawler\nMAIL_PASSWORD s3cret\n"
        + "MAIL_ARCHIVE " + archive + "\nMAILING_LIST_TABLE WK$MAILLIST\nMAILING_LIST users Users of the product\nMAILING_LIST dev\n", err);
      assertEquals(0, status, err[0]);
      String log = new String(java.nio.file.Files.readAllBytes(dir.resolve("crawler.log")), "UTF-8");
      // the two list messages are archived, each under its own list, and queued; the other one
      // stays in the INBOX
      try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(archive))
      {
        // Counts the distinct folders that hold .msg files. 2 means each list message went into
        // its own folder, not both into one.
        assertEquals(2, files.filter(f -> f.toString().endsWith(".msg")).map(f -> f.getParent()).distinct().count(), log);
      }
      assertEquals(2, CrawlTest.urlTable(dir).keySet().stream().filter(u -> u.startsWith("http:/eds?mid=")).count(),
                   CrawlTest.urlTable(dir) + "\n" + log);
      assertTrue(log.contains("does not belong to any email source"), log);
      // read with a session of its own: the JVM's default mail session is left alone
      javax.mail.Store store = Session.getInstance(new Properties()).getStore("imap");
      store.connect("127.0.0.1", 143, "crawler", "s3cret");
      javax.mail.Folder inbox = store.getFolder("INBOX");
      inbox.open(javax.mail.Folder.READ_ONLY);
      // After the crawl only the unmatched message is left. The archived ones have left the INBOX.
      assertEquals(1, inbox.getMessageCount());
      assertEquals("elsewhere", inbox.getMessage(1).getSubject());
      store.close();
    }
    finally
    {
      // Stopped in finally so port 143 is freed even when an assertion fails.
      server.stop();
    }
  }
}
