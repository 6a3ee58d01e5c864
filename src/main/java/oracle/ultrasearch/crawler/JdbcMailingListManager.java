/*
 * JdbcMailingListManager keeps mailing-list records (name, description, sequence number, message
 * count) in a database table and mirrors them in in-memory hashtables. init must run first: it
 * opens the JDBC connection, optionally selects an instance, creates or empties the table, inserts
 * the lists named in the crawler configuration, and then loads the table and ACL policies into the
 * caches. The lookup methods read only the caches, while the sequence and count methods update the
 * table and then adjust the cached entry. close refreshes message counts, commits and closes the
 * single shared connection.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  JDBC implementation of the mailing list manager interface.
 *
 */
public class JdbcMailingListManager implements IMailingListManager
{
  private WebCrawler m_crawler;
  private PrintWriter m_log;
  private PrintWriter m_err;
  private CrawlerErrorMessage m_error;

  /**
   * Keyed by LDSID; each value is Object[4] holding the lowercased name, the description, the
   * sequence as Integer and the message count as Integer. readTable fills it only from rows whose
   * LPRIMARY is 'Y'.
   */
  private Hashtable m_listInfoMap;			// Integer, {name, description, sequence, count}
  /**
   * Maps a lowercased list name to its LDSID. readTable adds every row, primary or not, so a name
   * may resolve to an id that has no entry in m_listInfoMap.
   */
  private Hashtable m_listNameMap;			// String, Integer
  /**
   * Maps a primary list's LDSID to the value of its ACL_ID data-source property, as loaded by
   * readACLPolicy.
   */
  private Hashtable m_aclPolicyMap;         // Integer, String

  /**
   * One connection is shared by every method; the only explicit commit is in close.
   */
  private Connection m_jdbc;

  public void init(WebCrawler crawler, boolean isNew) throws WebCrawlerException
  {
    m_crawler = crawler;
    m_log = crawler.getLogWriter();
    // certain error messages are written to the system error writer as well as m_log
    m_err = m_crawler.getSystemErrWriter();
    m_error = new CrawlerErrorMessage();

    m_listInfoMap = new Hashtable();
    m_listNameMap = new Hashtable();
    m_aclPolicyMap = new Hashtable();

    try
    {
      // Register JDBC driver
      Class.forName(crawler.getJdbcDriver());

      // Obtain connection
      m_log.print(m_error.getMsg(30340));
      m_jdbc = DriverManager.getConnection(
        crawler.getJdbcDataSource(),
        crawler.getJdbcUserName(),
        crawler.getJdbcPassword());
      m_log.println(m_error.getMsg(30322));

      // Use a particular instance (if not null)
      if(crawler.getInstanceName() != null)
      {
        try
        {
          Statement stmt = m_jdbc.createStatement();
          // The instance name is concatenated directly into an anonymous PL/SQL block, and any
          // error inside the block is passed to wk_err.raise.
          stmt.executeQuery("BEGIN wk_adm.use_instance(" + crawler.getInstanceName() + "); " +
                            "EXCEPTION when others then " +
                            "wk_err.raise; " +
                            "END;");
          stmt.close();
        }
        catch(SQLException ex)
        {
          String msg = "JdbcMailingListManager.init(): error using instance, " +
            crawler.getInstanceName() + ": " + ex;
          m_log.println(msg);
          m_err.println(msg);
          throw new WebCrawlerException(ex);
        }
      }

      try
      {
        // Create the table if needed
        if(!isTableThere()) createTable();
        else if(!isNew) truncateTable();
      }
      catch(SQLException ex)
      {
        String msg = "JdbcMailingListManager.init(): error initializing mail table: " + ex;
        m_log.println(msg);
		m_err.println(msg);
        throw new WebCrawlerException(ex);
      }

      // Add lists from the crawler config file
      String lists[] = crawler.getNewMailingLists();
      // Each configured entry is split at its first space into name and description, so "dev
      // Developer list" gives name "dev" and description "Developer list". An entry with no space
      // gets an empty description.
      for(int i=0; i<lists.length; i++)
      {
        String s = lists[i].trim();
        int idx = s.indexOf(' ');
        if(idx == -1)
        {
          try
          {
            addList(s, "");
          }
          catch(WebCrawlerException ex)
          {
            // A failed insert, for example a duplicate name rejected by the UNIQUE LNAME column,
            // is only logged, and init goes on with the next entry.
            m_log.println("JdbcMailingListManager.init(): error adding mailing list: " + s);
          }
        }
        else
        {
          String name = s.substring(0, idx);
          String desc = s.substring(idx, s.length()).trim();
          try
          {
            addList(name, desc);
          }
          catch(WebCrawlerException ex)
          {
            m_log.println("JdbcMailingListManager.init(): error adding mailing list: " + name);
          }
        }
      }

      try
      {
        // Read the table contents into memory
        readTable();

        // Read the ACL policies in use
        readACLPolicy();
      }
      catch(SQLException ex)
      {
        String msg = "JdbcMailingListManager.init(): error reading mail table: " + ex;
        m_log.println(msg);
		m_err.println(msg);
        throw new WebCrawlerException(ex);
      }
    }
    catch(SQLException ex)
    {
      // Failures are classified by searching the exception text for known codes. Each match logs a
      // specific message to both writers; anything else logs a generic message naming the data
      // source plus a stack trace. Every branch then rethrows as WebCrawlerException.
      if(ex.toString().indexOf("ORA-01034") != -1)
      {
        m_log.println(m_error.getMsg(30045));
		m_err.println(m_error.getMsg(30045));
      }
      else if(ex.toString().indexOf("ORA-01017") != -1)
      {
        m_log.println(m_error.getMsg(30046, crawler.getJdbcUserName()));
		m_err.println(m_error.getMsg(30046, crawler.getJdbcUserName()));
      }
      else if(ex.toString().indexOf("(CODE=12505)") != -1)
      {
        m_log.println(m_error.getMsg(30047));
		m_err.println(m_error.getMsg(30047));
      }
      else if(ex.toString().indexOf("ORA-01045") != -1)
      {
		Object args[] = {null};
		// Message 30052 is used as a MessageFormat pattern and filled with the JDBC user name.
		MessageFormat formatter = new MessageFormat(m_error.getMsg(30052));
		m_log.println(formatter.format(crawler.getJdbcUserName()));
		m_err.println(formatter.format(crawler.getJdbcUserName()));
      }
      else if(ex.toString().indexOf("ORA-00904") != -1)
      {
        m_log.println(m_error.getMsg(30049));
		m_err.println(m_error.getMsg(30049));
      }
      else
      {
        m_log.println(m_error.getMsg(30050, crawler.getJdbcDataSource()));
        ex.printStackTrace(m_log);
		m_err.println(m_error.getMsg(30050, crawler.getJdbcDataSource()));
		ex.printStackTrace(m_err);
      }
      throw new WebCrawlerException(ex);
    }
    catch(Exception ex)
    {
      throw new WebCrawlerException(ex);
    }
  }

  /**
	* Refresh count of messages stored in lists to reflect what is actually in the email
	* tables.
	*/
  public void refreshMessageCount()
  {
    try
    {
      Statement stmt = m_jdbc.createStatement();
      stmt.executeQuery("BEGIN wk_util.refresh_message_count; " +
                        "EXCEPTION when others then " +
                        "wk_err.raise; " +
                        "END;");
      stmt.close();
    }
    catch(SQLException ex)
    {
      String msg = "JdbcMailingListManager.updateMessageCount(): failed to refresh the email message counter: " + ex;
      m_log.println(msg);
	  m_err.println(msg);
	}
  }

  public void close()
  {
    try
    {
      // Refreshing before the commit makes the refreshed counts part of the committed work.
      // refreshMessageCount logs its own failures, so close still commits when it fails. A
      // SQLException from commit or close is printed, not rethrown.
      refreshMessageCount();
      m_jdbc.commit();
      m_jdbc.close();
    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }
  }

  public String[] getAllNames()
  {
    // Names come from m_listNameMap keys, so non-primary rows are included, and the order follows
    // the hashtable's enumeration order.
    Vector v = new Vector();
    Enumeration enu = m_listNameMap.keys();
    while(enu.hasMoreElements()) 
	{
      v.addElement(enu.nextElement());
	}

    String s[] = new String[v.size()];
    for(int i=0; i<s.length; i++) 
	{
      s[i] = (String) v.elementAt(i);
	}
    return s;
  }

  public int getId(String name)
  {
    // Lowercasing matches how addList and readTable store names, so lookups ignore case. An
    // unknown name returns -1.
    Integer i = (Integer) m_listNameMap.get(name.toLowerCase());
    return (i == null) ? -1 : i.intValue();
  }

  public String getName(int id)
  {
    // Reads only the cache, which holds primary lists, so an id missing from it returns null.
    Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(id));
    return (listInfo == null) ? null : (String) listInfo[0];
  }

  public String getDescription(int id)
  {
    Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(id));
    return (listInfo == null) ? null : (String) listInfo[1];
  }

  /**
   * Get the ACL id associated with the given mailing list id.
   */
  public String getACLId(int id)
  {
    // Returns null when readACLPolicy found no ACL_ID property for this list.
    Object aclId = m_aclPolicyMap.get(new Integer(id));
    return (aclId == null) ? null : (String) aclId;
  }

  public int getNewSequence(int id) throws WebCrawlerException
  {
    // Returns the sequence value before the increment; if LSEQ is 5, this returns 5 and leaves 6
    // in the table.
    return addSequence(id, 1);
  }

  /*
   * Get the current sequence number for the mailing list. Do not change
   * this value.
   */
  public int getSequence(int id) throws WebCrawlerException
  {
    int seq;

    try
    {
      Statement stmt = m_jdbc.createStatement();
      // Reads the table, not the cache, so the value reflects updates made through other
      // connections once they are committed.
      ResultSet rs = stmt.executeQuery("SELECT LSEQ FROM " + getTableName() + " " +
		"WHERE LDSID = " + id + " AND LPRIMARY = 'Y' ");

      if(!rs.next()) throw new WebCrawlerException("invalid mailing list id");

      seq = rs.getInt(1);
      rs.close();
      stmt.close();
    }
    catch(SQLException ex)
    {
      throw new WebCrawlerException(ex);
    }

    return seq;
  }

  public void finishSequence(int id) throws WebCrawlerException
  {
    // Increase the corresponding row in the table by 1
    try
    {
      Statement stmt = m_jdbc.createStatement();
      // Increments the table first and the cache second. An id with no cache entry is updated in
      // the table only.
      stmt.executeUpdate(   "UPDATE " + getTableName() + " " +
		"SET LSEQ = LSEQ + 1 " +
		"WHERE LDSID = " + id + " AND LPRIMARY = 'Y' ");
      stmt.close();

      // Update the cached information
      Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(id));
      if(listInfo != null)
      {
        Integer seq = (Integer) listInfo[2];
        listInfo[2] = new Integer(seq.intValue() + 1);
      }
    }
    catch(SQLException ex)
    {
      throw new WebCrawlerException(ex);
    }
  }

  public void finishSequence(int ids[]) throws WebCrawlerException
  {
    // An empty array returns without issuing any SQL.
    if(ids.length <= 0) return;

    try
    {
      Statement stmt = m_jdbc.createStatement();

      // Increase the corresponding rows in the table by 1
      StringBuffer s = new StringBuffer();
      // All ids go into a single UPDATE statement, with one additional OR LDSID term appended for
      // every id after the first.
      s.append("UPDATE " + getTableName() + " " +
			   "SET LSEQ = LSEQ + 1 " +
			   "WHERE LPRIMARY = 'Y' " +
			   "AND LDSID = " + ids[0]);
      for(int i=1; i<ids.length; i++)
      {
        s.append(" OR LDSID = " + ids[i]);
      }
      stmt.executeUpdate(s.toString());
      stmt.close();

      // Update the cached information
      for(int i=0; i<ids.length; i++)
      {
        Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(ids[i]));
        if(listInfo != null)
        {
          Integer seq = (Integer) listInfo[2];
          listInfo[2] = new Integer(seq.intValue() + 1);
        }
      }
    }
    catch(SQLException ex)
    {
      throw new WebCrawlerException(ex);
    }
  }

  public int getMessageCount(int id)
  {
    Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(id));
    // Returns -1 for an unknown id; otherwise returns the cached count, which addCount keeps in
    // step with the table.
    return (listInfo == null) ? -1 : ((Integer) listInfo[3]).intValue();
  }

  public void addList(String listName, String listDesc) throws WebCrawlerException
  {
    try
    {
      // The name is stored lowercased so that getId's lowercase lookup finds it.
      String s = listName.toLowerCase();

      // Insert a row into the table
      Statement stmt = m_jdbc.createStatement();
      // Every new row gets LPRIMARY 'Y'; LID and LDSID, the list's id, come from the sequence.
      stmt.executeUpdate(
		"INSERT INTO " + getTableName() + " " +
		"(LID, LNAME, LDESC, LSEQ, LCOUNT, LDSID, LPRIMARY) " +
		"SELECT " + getSequenceName() + ".NEXTVAL," +
		"'" + escapeString(s) + "'," +
		"'" + escapeString(listDesc) + "'," +
		"1," +		// LSEQ
		"0, " +		// LCOUNT
		getSequenceName() + ".CURRVAL, " +         // LDSID
		"'Y'" +         // LPRIMARY
        "FROM DUAL");

      // Get ID
      ResultSet rs = stmt.executeQuery(
		"SELECT LDSID FROM " + getTableName() + " " +
		"WHERE LNAME = '" + escapeString(s) + "'");
      // Reads the new row back by name to get the LDSID the sequence assigned. Only one row can
      // match because LNAME is UNIQUE.
      rs.next();
      Integer n = new Integer(rs.getInt(1));
      rs.close();
      stmt.close();

      // Create cached information
      Object listInfo[] = new Object[4];
      // The cache entry mirrors the inserted row: sequence 1, count 0.
      listInfo[0] = s;
      listInfo[1] = listDesc;
      listInfo[2] = new Integer(1);
      listInfo[3] = new Integer(0);

      m_listInfoMap.put(n, listInfo);
      m_listNameMap.put(s, n);
    }
    catch(SQLException ex)
    {
      throw new WebCrawlerException(ex);
    }
  }

  /**
   * Synchronized so that the read and the update are not interleaved with other addSequence or
   * addCount calls on this object. It returns the value read before the update: with LSEQ 10 and
   * increment 5, it returns 10, and both the table and the cache then hold 15.
   */
  public synchronized int addSequence(int id, int increment) throws WebCrawlerException
  {
    int seq;

    try
    {
      Statement stmt = m_jdbc.createStatement();

      // Get the current sequence number
      ResultSet rs = stmt.executeQuery("SELECT LSEQ FROM " + getTableName() + " " +
		"WHERE LDSID = " + id + " AND LPRIMARY = 'Y' ");

      if(!rs.next()) throw new WebCrawlerException("invalid mailing list id");

      seq = rs.getInt(1);

      // Add the increment to the table
      stmt.executeUpdate(   "UPDATE " + getTableName() + " " +
		"SET LSEQ = LSEQ + " + increment + " " +
		"WHERE LDSID = " + id + " AND LPRIMARY = 'Y' ");
      rs.close();
      stmt.close();

      // Update the cache
      Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(id));
      if(listInfo != null)
      {
        Integer n = (Integer) listInfo[2];
        listInfo[2] = new Integer(n.intValue() + increment);
      }
    }
    catch(SQLException ex)
    {
      throw new WebCrawlerException(ex);
    }

    return seq;
  }

  /**
   * Works like addSequence but on LCOUNT: with a count of 7 and increment 3, it returns 7 and
   * leaves 10 in the table and the cache.
   */
  public synchronized int addCount(int id, int increment) throws WebCrawlerException
  {
    int count;

    try
    {
      Statement stmt = m_jdbc.createStatement();

      // Get the current message count
      ResultSet rs = stmt.executeQuery("SELECT LCOUNT FROM " + getTableName() + " " +
                                       "WHERE LDSID = " + id + " AND LPRIMARY = 'Y' ");

      if(!rs.next())
        throw new WebCrawlerException("invalid mailing list id");

      count = rs.getInt(1);

      // Add the increment to the table
      stmt.executeUpdate(   "UPDATE " + getTableName() + " " +
                            "SET LCOUNT = LCOUNT + " + increment + " " +
                            "WHERE LDSID = " + id + " AND LPRIMARY = 'Y' ");
      rs.close();
      stmt.close();

      // Update the cache
      Object listInfo[] = (Object []) m_listInfoMap.get(new Integer(id));
      if(listInfo != null)
      {
        Integer n = (Integer) listInfo[3];
        listInfo[3] = new Integer(n.intValue() + increment);
      }
    }
    catch(SQLException ex)
    {
      throw new WebCrawlerException(ex);
    }

    return count;
  }

  private String escapeString(String s)
  {
    // In JDBC naturally there is a way to use prepared
    // statement such that escaping the quote is not needed.
    // Here we will just see if there is any quote in the string.
    // If yes, replace it with a different character. Also the
    // caller should make sure of the length of s.

    if(s.indexOf('\'') == -1) return s;

    char c[] = new char[s.length()];
    s.getChars(0, c.length, c, 0);

    for(int i=0; i<c.length; i++)
      if(c[i] == '\'') 
	  {
		// For example, "O'Neil" becomes "O Neil", which keeps the string length unchanged.
		c[i] = ' ';
	  }

    return new String(c);
  }

  private String getTableName()
  {
    return m_crawler.getMailingListTableName();
  }

  private String getSequenceName()
  {
    // The sequence is named after the table with "$SEQ" appended; createTable, truncateTable and
    // addList all rely on this name.
    return getTableName() + "$SEQ";
  }

  private boolean isTableThere() throws SQLException
  {
    boolean exists = true;

    Statement stmt = m_jdbc.createStatement();
    try
    {
      stmt.executeQuery("SELECT COUNT(*) " +
               "  FROM " + getTableName());
    }
    catch(SQLException ex)
    {
      // Any SQLException from the probe query is treated as a missing table, whatever its cause.
      exists = false;
    }
    stmt.close();

    return exists;
  }

  private void createTable() throws SQLException
  {
    Statement stmt = m_jdbc.createStatement();
    // LID is the primary key, and LNAME is UNIQUE, which makes a second addList with the same
    // lowercased name fail.
    stmt.executeUpdate(
	  "CREATE TABLE " + getTableName() + " (" +
	  "LID INTEGER PRIMARY KEY," +
	  "LNAME VARCHAR2(100) UNIQUE," +
	  "LDESC VARCHAR2(200)," +
	  "LSEQ INTEGER," +
	  "LCOUNT INTEGER," +
	  "LDSID  INTEGER," +
	  "LPRIMARY VARCHAR2(1) )");
    stmt.executeUpdate("CREATE SEQUENCE " + getSequenceName() + " " +
                       "START WITH 1 " +
                       "NOMAXVALUE " +
                       "NOCYCLE " +
                       "CACHE 100");
    stmt.close();
  }

  private void truncateTable() throws SQLException
  {
    Statement stmt = m_jdbc.createStatement();
    stmt.executeUpdate("TRUNCATE TABLE " + getTableName());
    // The sequence is dropped and recreated along with the truncate, so list ids start again at 1.
    stmt.executeUpdate("DROP SEQUENCE " + getSequenceName());
    stmt.executeUpdate("CREATE SEQUENCE " + getSequenceName() + " " +
                       "START WITH 1 " +
                       "NOMAXVALUE " +
                       "NOCYCLE " +
                       "CACHE 100");
    stmt.close();
  }

  private void readTable() throws SQLException
  {
    m_listInfoMap.clear();
    m_listNameMap.clear();

    Statement stmt = m_jdbc.createStatement();
    ResultSet rs = stmt.executeQuery(
      "SELECT LDSID, LNAME, LDESC, LSEQ, LCOUNT, LPRIMARY FROM " + getTableName());

    while(rs.next())
    {
      Object listInfo[] = new Object[4];
      // Lowercased here as well, so that names stored in other case still match getId.
      listInfo[0] = rs.getString(2).toLowerCase();
      listInfo[1] = rs.getString(3);
      listInfo[2] = new Integer(rs.getInt(4));
      listInfo[3] = new Integer(rs.getInt(5));
      Integer n = new Integer(rs.getInt(1));
      String primary = rs.getString(6);
      // Only primary rows enter the info map, but every row's name enters the name map.
      if(primary != null && primary.equalsIgnoreCase("Y"))
        m_listInfoMap.put(n, listInfo);
      m_listNameMap.put(listInfo[0], n);
    }

    rs.close();
    stmt.close();
  }

  // Read and cache the ACL policies in use
  private void readACLPolicy() throws SQLException
  {
    m_aclPolicyMap.clear();

    Statement stmt = m_jdbc.createStatement();
    // Joins data-source properties to primary mailing-list rows and keeps only ACL_ID properties.
    // If a data source has several such rows, the last one read wins.
    ResultSet rs = stmt.executeQuery(
      "SELECT p.dsp_dsid, p.dsp_value " +
      "FROM WK$DS_PROPERTY p, WK$MAILLIST m " +
      "WHERE p.DSP_DSID = m.LDSID AND " +
      "      m.LPRIMARY = 'Y' AND " +
      "      p.DSP_NAME = 'ACL_ID' ");

    while(rs.next())
    {
      Integer dsid   = new Integer(rs.getInt(1));
      String aclName = rs.getString(2);
      m_aclPolicyMap.put(dsid, aclName);
    }

    rs.close();
    stmt.close();
  }

  private void dump()
  {
    String s[] = getAllNames();
    m_log.println("JdbcMailingListManager.dump(): start (rows = " + s.length + ")");
    for(int i=0; i<s.length; i++)
    {
      int id = getId(s[i]);
      // For a name whose row is not primary, getDescription gives null and getMessageCount gives
      // -1.
      m_log.println("JdbcMailingListManager.dump(): " + id + ", " +
                    s[i] + ", " + getDescription(id) + ", " + getMessageCount(id) + ". ");
    }
    m_log.println("JdbcMailingListManager.dump(): stop");
  }
}
