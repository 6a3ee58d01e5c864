/*
 * Connects to an IMAP mail store with the server and credentials the crawler supplies and, outside
 * test mode, opens INBOX read-write and keeps a snapshot of its messages for index-based access.
 * init must run first; the message getters and markDelete then read the cached array and count,
 * expungeEmail removes flagged messages, and close ends the session. In test mode init only checks
 * the connection and closes it, leaving the array null, so every index reports as deleted and
 * getMessage returns null. Apart from init, which wraps messaging failures in WebCrawlerException,
 * failures are printed to both writers rather than thrown.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Store;

public class MailServerManager 
{
   private WebCrawler m_crawler;
   private PrintWriter m_log;
   private PrintWriter m_err;
   private CrawlerErrorMessage m_error;
   private boolean m_testMode;
   private java.util.Properties m_mailProperties = null;
   private Session m_session = null;
   private Store m_store = null;
   private Folder m_folder = null;
   private Message[] m_msgs = null;
   private int m_msgCount = 0;

   public MailServerManager()
   {
   }

   public void init (WebCrawler crawler, boolean debugMode, boolean testMode) throws WebCrawlerException 
   {
      m_crawler = crawler;
      m_log = crawler.getLogWriter();
      m_err = crawler.getSystemErrWriter();
      m_error = new CrawlerErrorMessage();
      m_testMode = testMode;

      //
      //  Get default properties
      //
      m_mailProperties = new Properties();

      //
      //  Get smtp service instead of smps
      //
      m_mailProperties.put("mail.transport.protocol", "smtp");

      // getDefaultInstance returns a JVM-wide shared session, so these properties take effect only
      // if no default session exists yet.
      m_session = Session.getDefaultInstance(m_mailProperties, null);

      try {
         m_store = m_session.getStore("imap");
      }
      catch (NoSuchProviderException e) 
      {
         m_err.println("NoSuchProviderException: " + e.getMessage());
         e.printStackTrace();
      }
      
      try {
         // Credentials are URL-decoded before login, so a stored user "name%40host" logs in as
         // "name@host".
         try {
            m_store.connect(m_crawler.getMailServer(),
                            java.net.URLDecoder.decode (m_crawler.getMailUser(), "UTF8"),
                            java.net.URLDecoder.decode (m_crawler.getMailPassword(), "UTF8"));
         }
         catch (java.io.UnsupportedEncodingException e)
         {
            // if UTF8 decoding is not supported,
            // fall back to the default decoding
            m_store.connect(m_crawler.getMailServer(),
                            java.net.URLDecoder.decode (m_crawler.getMailUser ()),
                            java.net.URLDecoder.decode (m_crawler.getMailPassword ()));
            // This is printed only after the fallback connect succeeds; if that connect throws,
            // the MessagingException handler below reports instead.
            m_err.println(m_error.getMsg(30100, 
                                         e.toString(), 
                                         "MailServerManager.init, Could not decode the IMAP username/password in UTF8"));
         }

         if (m_testMode)
         // in test mode, only check the connection and close it
            m_store.close();
         else
         {
            // now keep the connection open for indexing
            m_folder = m_store.getFolder("INBOX");
            // Write access is needed so markDelete's DELETED flags and expungeEmail can change the
            // mailbox.
            m_folder.open(Folder.READ_WRITE);
            // Count and array are taken once here, so later index lookups work on this snapshot
            // rather than the live folder.
            m_msgCount = m_folder.getMessageCount();
            m_msgs = m_folder.getMessages();
         }
      }
      catch (MessagingException e) 
      {
         m_log.println(m_error.getMsg(30071));  
         m_err.println(m_error.getMsg(30071));  
         throw new WebCrawlerException(e);
      }
   }

   public void close ()
   {
       closeEmailConnection();
   }


   public void expungeEmail()
   {
      try {
          // The folder is null in test mode or when init failed before opening it.
          if (m_folder != null)
             // expunge regardless
             m_folder.expunge();
      }
      catch (MessagingException e)
      {
          m_log.println(m_error.getMsg(30086, e.getMessage()));
          m_err.println(m_error.getMsg(30086, e.getMessage()));
          e.printStackTrace();
      }
   }

   public void closeEmailConnection()
   {
      //
      // this will close email store tied with this crawler
      //
      try {
        // Setting the store to null after closing makes a repeated close a no-op.
        if (m_store != null && m_store.isConnected())
        {
            m_store.close();
            m_store = null;
        }
      }
      catch (MessagingException e)
      {
          m_log.println(m_error.getMsg(30087, e.getMessage()));
          m_err.println(m_error.getMsg(30087, e.getMessage()));
          e.printStackTrace();
      }
   }


   //
   //  this returns the number of messages in the mailbox
   //
   public int getInboxMsgCount()
   {
      return m_msgCount;
   }

   //
   // method to test if a message is deleted or not
   //
   public boolean isMessageDeleted(int index)
   {
       // Indexes are zero-based against the snapshot: with 5 messages, index 5 takes the else
       // branch and is reported deleted so the caller skips it.
       if (m_msgs != null && index < m_msgCount)
       {
          try
          {
             Flags flags = m_msgs[index].getFlags();
             Flags.Flag[] sysFlags = flags.getSystemFlags();
             for (int i=0; i<sysFlags.length; i++)
             {
                if (sysFlags[i] == Flags.Flag.DELETED)
                   return true;
             }
          }
          catch (MessagingException e)
          {
              // After a failure the method falls through to return false, so the message is
              // treated as not deleted.
              m_log.println(m_error.getMsg(30085, e.getMessage()));
              m_err.println(m_error.getMsg(30085, e.getMessage()));
              e.printStackTrace();
          }
       }
       else
          return true;   // out of bound, so fake a deleted one

       return false;
   }

   //
   // return the message with the index requested
   //
   public javax.mail.Message getMessage(int index)
   {
      if (m_msgs != null && index < m_msgCount)
	 return m_msgs[index];
      else
          return null;
   }

   //
   // mark this message as to be deleted
   //
   public void markDelete(int index)
   {
       try
       {
           // The index must be below getInboxMsgCount and init must have loaded messages; this
           // only flags the message, and removal happens in expungeEmail.
           m_msgs[index].setFlag(Flags.Flag.DELETED, true);
       }
       catch (MessagingException e)
       {
           m_log.println(m_error.getMsg(30085, e.getMessage()));
           m_err.println(m_error.getMsg(30085, e.getMessage()));
           e.printStackTrace();
       }
   }
}
// end of MailServerManager
