package oracle.ultrasearch.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.Test;

/** The mail source: an IMAP mailbox on loopback read by MailServerManager, and the mailing lists. */
public class MailSourceTest
{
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
  public void readsTheMailboxAndRecordsTheLists() throws Exception
  {
    // the crawler's IMAP client connects to the standard port
    GreenMail server = new GreenMail(new ServerSetup(143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
    server.start();
    try
    {
      GreenMailUser user = server.setUser("crawler@example.com", "crawler", "s3cret");
      user.deliver(message("first"));
      user.deliver(message("second"));

      WebCrawler wc = WebCrawler.getInstance();
      StringWriter log = new StringWriter();
      wc.setLogWriter(new PrintWriter(log, true), null);
      wc.setMailServer("127.0.0.1");
      wc.setMailUser("crawler");
      wc.setMailPassword("s3cret");
      wc.setJdbcDataSource("jdbc:oracle:thin:@localhost:1521:stub");
      wc.setJdbcUserName("WK_TEST");
      wc.setJdbcPassword("wk");
      wc.setMailingListTableName("WK$MAILLIST");
      wc.addNewMailingList("users Users of the product");
      wc.addNewMailingList("dev");

      MailServerManager mail = new MailServerManager();
      mail.init(wc, false, false);
      assertEquals(2, mail.getInboxMsgCount());
      assertEquals("first", mail.getMessage(0).getSubject());
      assertFalse(mail.isMessageDeleted(0));
      mail.markDelete(0);
      assertTrue(mail.isMessageDeleted(0));
      mail.expungeEmail();
      mail.close();

      MailServerManager again = new MailServerManager();
      again.init(wc, false, false);
      assertEquals(1, again.getInboxMsgCount());
      assertEquals("second", again.getMessage(0).getSubject());
      again.close();

      JdbcMailingListManager lists = new JdbcMailingListManager();
      lists.init(wc, true);
      assertEquals(2, lists.getAllNames().length, log.toString());
      assertNotEquals(lists.getId("users"), lists.getId("dev"));
      assertEquals("Users of the product", lists.getDescription(lists.getId("users")));
      lists.close();
    }
    finally
    {
      server.stop();
    }
  }

  @Test
  public void crawlTakesListMailIntoTheArchiveAndQueue(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception
  {
    GreenMail server = new GreenMail(new ServerSetup(143, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
    server.start();
    try
    {
      GreenMailUser user = server.setUser("crawler@example.com", "crawler", "s3cret");
      user.deliver(message("first"));
      user.deliver(message("second"));
      MimeMessage other = message("elsewhere");
      other.setRecipient(Message.RecipientType.TO, new InternetAddress("nobody@example.com"));
      user.deliver(other);

      java.nio.file.Path archive = dir.resolve("archive");
      String[] err = new String[1];
      int status = CrawlTest.crawl(dir, CrawlTest.DB + "MAIL_SERVER 127.0.0.1\nMAIL_USER crawler\nMAIL_PASSWORD s3cret\n"
        + "MAIL_ARCHIVE " + archive + "\nMAILING_LIST_TABLE WK$MAILLIST\nMAILING_LIST users Users of the product\n", err);
      assertEquals(0, status, err[0]);
      String log = new String(java.nio.file.Files.readAllBytes(dir.resolve("crawler.log")), "UTF-8");
      // the two list messages are archived and queued; the other one stays in the INBOX
      try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(archive))
      {
        assertEquals(2, files.filter(f -> f.toString().endsWith(".msg")).count(), log);
      }
      assertEquals(2, CrawlTest.urlTable(dir).keySet().stream().filter(u -> u.startsWith("http:/eds?mid=")).count(),
                   CrawlTest.urlTable(dir) + "\n" + log);
      assertTrue(log.contains("does not belong to any email source"), log);
      MailServerManager left = new MailServerManager();
      WebCrawler wc = WebCrawler.getInstance();
      wc.setLogWriter(new PrintWriter(new StringWriter(), true), null);
      wc.setMailServer("127.0.0.1");
      wc.setMailUser("crawler");
      wc.setMailPassword("s3cret");
      left.init(wc, false, false);
      assertEquals(1, left.getInboxMsgCount());
      assertEquals("elsewhere", left.getMessage(0).getSubject());
      left.close();
    }
    finally
    {
      server.stop();
    }
  }
}
