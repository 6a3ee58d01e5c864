package oracle.ultrasearch.crawler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.internet.InternetAddress;

/**
 * Takes the messages of the crawler's mail account (the IMAP INBOX) into the mail archive: each
 * message sent to a known mailing list is written to &lt;archive&gt;/&lt;list id&gt;/&lt;n&gt;.msg,
 * queued as http:/eds?mid=&lt;list id&gt;&amp;sn=&lt;n&gt;.msg for the crawling threads and marked
 * deleted in the INBOX (expunged when the crawl ends well). A message to no known list stays.
 */
class MailArchiver
{
  /** @return the number of messages archived */
  static int archive(WebCrawler crawler, MailServerManager mail, IMailingListManager lists,
                     IURLQueueManager queue)
    throws WebCrawlerException
  {
    PrintWriter log = crawler.getLogWriter();
    String dir = crawler.getMailArchiveDir();
    int archived = 0;
    for (int i = 0; i < mail.getInboxMsgCount(); i++)
    {
      if (mail.isMessageDeleted(i)) continue;
      Message m = mail.getMessage(i);
      try
      {
        int id = -1;
        Address[] to = m.getAllRecipients();
        ArrayList names = new ArrayList();
        // Recipients are tried in order until one maps to a list; names keeps every address tried,
        // for the log line.
        for (int j = 0; to != null && j < to.length && id == -1; j++)
        {
          String a = (to[j] instanceof InternetAddress)
            ? ((InternetAddress) to[j]).getAddress() : to[j].toString();
          names.add(a);
          id = lists.getId(a);
          // Falls back to the local part, so "dev@host" also tries "dev"; an address starting with
          // '@' is not split.
          if (id == -1 && a.indexOf('@') > 0) id = lists.getId(a.substring(0, a.indexOf('@')));
        }
        if (id == -1)
        {
          log.println(CrawlerErrorMessage.getMsg(30076, names.toString(),
                                                 String.valueOf(m.getSentDate())));
          continue;
        }
        int sn = lists.getNewSequence(id);
        File listDir = new File(dir, Integer.toString(id));
        listDir.mkdirs();
        OutputStream out = new FileOutputStream(new File(listDir, sn + ".msg"));
        try
        {
          m.writeTo(out);
        }
        finally
        {
          out.close();
        }
        // For list 3 and sequence 12 this queues "http:/eds?mid=3&sn=12.msg".
        queue.insertEmail("http:/eds?mid=" + id + "&sn=" + sn + ".msg", 0, null);
        lists.addCount(id, 1);
        // The message is marked deleted only after its file is written and its url queued, so any
        // earlier failure leaves it in the INBOX.
        mail.markDelete(i);
        archived++;
      }
      catch (WebCrawlerException e)
      {
        // A crawler error ends the whole run; any other failure is logged and the next message is
        // tried.
        throw e;
      }
      catch (Exception e)
      {
        log.println(CrawlerErrorMessage.getMsg(30085, e.toString()));
      }
    }
    return archived;
  }
}
