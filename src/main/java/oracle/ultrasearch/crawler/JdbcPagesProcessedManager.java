/*
 * Keeps a crawler's URL table in an Oracle database in step with what a crawl finds, over one JDBC
 * connection. setCollectionSet and setPageAttributeNames must run before init, because init bakes
 * their flags and column names into every SQL statement it prepares. init also creates or resets
 * the table, its id sequence and its view. During the crawl, isNew and pageProcessed handle
 * page-by-page lookups and writes, while agentCrawling and rewriteSeed bring rows in line with a
 * crawl agent and a URL rewriter. close saves the crawl time, commits and releases the statements
 * and the connection.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import oracle.ultrasearch.acl.ACLManager;
import oracle.ultrasearch.acl.ACLManagerException;

/**
 * The shared instance owns the connection and the statements prepared in init, and the public
 * methods reuse them, so bound parameters are shared state between calls. isNew and pageProcessed
 * are synchronized, so two threads cannot interleave binds on the statements those two use; the
 * other methods are not synchronized. The row counters only grow and are read back through size,
 * updateSize, deleteSize and linksChecked.
 */
public class JdbcPagesProcessedManager implements IPagesProcessedManager
{
    /**attribute data type for output file attribute MIME type */
    public static String s_mimeText = "text";
    /**
     * FlexAttribute writes these to FORMAT_TYPE: a content type starting with s_mimeText gets
     * s_insoText, and any other non-null type gets s_insoBinary.
     */
    public static String s_insoText  = "TEXT";
    public static String s_insoBinary = "BINARY";
    /** total rows inserted in DB */
    private int m_rowsInserted = 0;

    /** total rows updated in DB */
    private int m_rowsUpdated = 0;

    /** total rows deleted in DB */
    private int m_rowsDeleted = 0;

    /** total URL links checked */
    private int m_urlLinksChecked = 0;

    /** DataSource ID for ultrasearch from WK$DATA_SOURCE table */
    private int m_datasourceId = 0;

    /**
     * Parameter index of the insert's RETURNING INTO output, read after execute to get the new
     * URL_ID. init sets it to 7 when policy 3 adds two ACL/owner binds, and to 5 otherwise.
     */
    private int m_urlOutputPos = 0;

    /**
     * True when the DS_ID column is enabled; setCollectionSet copies it from the flag array. It
     * makes init's lookups, deletes and view filter on DS_ID = m_datasourceId. It also selects
     * IsearchAttribute as the updater and turns on reading and saving the data source's last crawl
     * time.
     */
    private boolean m_isDsIdSet = false;

    /** update last crawl time before ending crawling */
    private boolean m_updateLastCrawl = true;

    /** connection to DB */
    private Connection m_jdbc;

    /** the web crawler using this processed manager */
    private WebCrawler m_crawler;

    /** last crawl time as read from WK$DATA_SOURCE */
    private Date m_lastCrawlTime;

    /**
     * Taken at the end of init, so it marks when this crawl started. close writes it back as the
     * data source's crawl time.
     */
    private java.sql.Date m_currentCrawlTime;

    /** last SQL error message reported */
    private String m_lastError = "no such error";

    /**
     * URL of the last page whose date error caused a day-of-week retry in pageProcessed. A second
     * failure for the same URL is not retried, which bounds the recursion.
     */
    private String m_lastURL = null;

    /**
     * ACL id from the crawler. Under policy 2, init splices it into the insert as a HEXTORAW
     * literal, so every new row gets this one ACL.
     */
    private String m_aclId = null;

    /**
     * ACL policy from the crawler, with -1 mapped to 1. Policy 2 stamps one fixed ACL_ID on
     * inserted rows, and policy 3 stores a per-document ACL and owner. Any other value adds no ACL
     * columns to the insert.
     */
    private int m_aclPolicy = 1;
         
    /**
     * Set in init only under policy 3. It gates the ACL/owner binds in the insert, the ACL-change
     * check in agentCrawling and the ACL-only update path in IsearchAttribute and pageProcessed.
     */
    private boolean m_useAclOwnerData = false;

    /** SQL statement to insert and URL not found into the database */
    private CallableStatement m_insertStatement;

    /** SQL statement to determine if an URL was already seen */
    private PreparedStatement m_selectStatement;

    /**
     * Looks up URL_ID for a URL name; in data-source mode under policy 3 it also returns the
     * stored ACL and owner ids as hex text. agentCrawling uses the result to choose between update
     * and insert.
     */
    private PreparedStatement m_idstatusStatement;

    /** SQL statement to update an URL with attributes found from a crawl */
    private PreparedStatement m_updateStatement;
    /**
     * Same update as m_updateStatement but with URL = ? as parameter 1, which shifts every other
     * bind by one. It is used when a page's row must take a different URL name.
     */
    private PreparedStatement m_updateStatement2;
    /**
     * ACL-only update that sets the enqueue flag, ACL and owner by URL_ID. It is prepared only
     * under policy 3 and stays null otherwise, which is why close checks it before closing.
     */
    private PreparedStatement m_aclUpdateStmt = null;

    /** SQL statement to delete and URL */
    private PreparedStatement m_deleteStatement;
    /**
     * Deletes a row by URL_ID whatever its status; pageProcessed uses it for pages reported 404 in
     * sync mode.
     */
    private PreparedStatement m_deleteStatementById;

    /**
     * agentCrawling uses this to refresh an existing row's enqueue flag and access URL.
     */
    private PreparedStatement m_setStatusStatement;
    /**
     * Policy-3 variant of the status update that also rewrites the ACL and owner ids. It stays
     * null under other policies.
     */
    private PreparedStatement m_setStatusAndAcl = null;

    /** place to write information messages */
    private PrintWriter m_log;

    /** place to write error messages */
    private PrintWriter m_err;

    /**
     * Builds every logged and reported message from a numeric code and its arguments.
     */
    private CrawlerErrorMessage m_crwerr = new CrawlerErrorMessage();

    /** character to represent true */
    public static final String Y_FLAG = "Y";
    
    /** number of core columns to create  table with */
    public static int s_coreColumnCount = 8;

    /**
     * Indexes into the parallel arrays coreUrlColumns, coreColDataType and coreColValExpr. The
     * three arrays must keep this order and length, and s_coreColumnCount must equal that length
     * so setPageAttributeNames splits its input at the right place.
     */
    private static final int URL           = 0;
    private static final int DEPTH         = 1;
    private static final int CHECKSUM      = 2;
    private static final int LAST_MODIFIED = 3;
    private static final int STATUS        = 4;
    private static final int URL_ID        = 5;
    private static final int ACCESS_URL    = 6;
    private static final int ENQUEUE_STATUS= 7;

    /**
     * Cap on non-fatal fetch failures in agentCrawling's loop; the 10001st failure aborts the run.
     */
    private static final int MAX_ALLOWED_FETCH_ERROR = 10000;
    /** column names in the database for standard URL data */
    private String [] coreUrlColumns = {"URL", "DEPTH", "CHECKSUM",
					"LAST_MODIFIED", "STATUS", "URL_ID", "ACCESS_URL", "ENQUEUE_STATUS"};

    /** number of options available to create table with */
    public static int s_optionColumnCount = 12;

    /**
     * Indexes into optionUrlColumns, optColDataType, optColValExpr and the urlColumns flags, which
     * all keep this order. setCollectionSet fills the flags in the same order.
     */
    private static final int TITLE = 0;
    private static final int BODY  = 1;
    private static final int AUTHOR = 2;
    private static final int CRAWL_TIME = 3;
    private static final int CONTENT_LENGTH = 4;
    private static final int CONTENT_TYPE  = 5;
    private static final int FORMAT_TYPE   = 6;
    private static final int LANGUAGE = 7;
    private static final int CACHE_FILE_PATH =8;
    private static final int DS_ID = 9;
    private static final int ACL_ID = 10;
    private static final int OWNER_ID = 11;

    /** column names in the database for optional data from  URL */
    private String [] optionUrlColumns = {
        "TITLE", "BODY", "AUTHOR", "CRAWL_TIME",
        "CONTENT_LENGTH", "CONTENT_TYPE", "FORMAT_TYPE", "LANGUAGE",
        "CACHE_FILE_PATH", "DS_ID", "ACL_ID", "OWNER_ID"};

    /** size of ultrasearch collection to create and index later */
    public static int s_ultrasearchCollectionSize = 11;

    /**
     * data types for core URL columns
     * url varchar2(740) primary key
     * depth number(6)
     * checksum number(38)
     * last_modified date
     * status number(4)
     * url_id unique number
     * access_url varchar2(740)
     * enqueue_status varchar(10) status between sync and URLQueueManager
     */
    private String [] coreColDataType = {
        " VARCHAR2(740) PRIMARY KEY", " NUMBER(6)", " NUMBER(38) DEFAULT 0", " DATE",
        " NUMBER(4) DEFAULT 0", " NUMBER UNIQUE", " VARCHAR2(740)", " VARCHAR(10)"};
    /** data types for optional columns associated with URL */
    private String [] optColDataType = {
        " VARCHAR2(100)", " VARCHAR2(200)", " VARCHAR2(100)", " DATE",
        " NUMBER", " VARCHAR2(100)", " VARCHAR2(10) DEFAULT NULL", " VARCHAR2(30)",
        " VARCHAR2(500) DEFAULT NULL", " NUMBER", " RAW(16) DEFAULT NULL", " RAW(16) DEFAULT NULL"};

    /** column value expressions for inserting core URL data */
    private String [] coreColValExpr ={"?", "?", "?",
          "TO_DATE(?,'Dy, DD Mon RRRR HH24:MI:SS \"GMT\"')",
          "?", "?", "?", "'N'"};
    /** column values for inserting optional url data, truncated where needed */
    private String [] optColValExpr = {"SUBSTRB(?,1,100)",
          "SUBSTRB(?,1,200)", "SUBSTRB(?,1,100)",
          "TO_DATE(?,'Dy, DD Mon RRRR HH24:MI:SS \"GMT\"')",
          "?", "?", "?", "?","?", "?", "HEXTORAW(?)", "HEXTORAW(?)"};

    /**
     * Created eagerly and returned by getInstance; its fields carry the connection, the statements
     * and the counters between calls.
     */
    private static JdbcPagesProcessedManager s_instance = new JdbcPagesProcessedManager();
    public static JdbcPagesProcessedManager getInstance() { return s_instance;}

    /** number of optional columns */
    private int m_collectionSize = 0;

    /** boolean array for which columns are used in collection */
    private boolean [] urlColumns = {false, false, false, false, false,
                                     false, false, false, false, false, false, false};

    /**
     * Interface to hide flexibility in the number of collection attributes
     */
    private abstract class PageUpdate
    {
        /**
         * Parsed updates attributes into the m_updateStatement object
         * @param p_data The parsed data
         */
        abstract void setUpdateValues(URLInfo p_data) throws SQLException;
    }

    /**
     * Update the fixed set of attributes
     */
    private class IsearchAttribute extends PageUpdate
    {
        /**
         * Parsed updates attributes into the m_updateStatement object
         * @param p_data The parsed data
         */
        public void setUpdateValues(URLInfo p_data) throws SQLException
        {
            // Binds values for the data-source-scoped update, in one of three shapes. With no URL
            // override and an ACL-only update under policy 3, it fills m_aclUpdateStmt with flag,
            // ACL, owner and id, then stops. With no override it fills m_updateStatement from
            // index 1. With an override it fills m_updateStatement2, whose parameter 1 is the new
            // URL, so start=1 shifts each later index by one. pageProcessed must execute the
            // statement chosen here.
            String contentType = p_data.m_contentType;
            PreparedStatement ps = null;
            int start = 0;
            if( p_data.m_urlColumnOverride == null )
            {
                if ( p_data.m_updateAclOnly &&
                     m_useAclOwnerData)
                {
                    ps = m_aclUpdateStmt;

                    ps.setInt(1, p_data.m_statusCode);
                    ps.setString(2, p_data.m_aclId);
                    ps.setString(3, p_data.m_ownerId);
                    ps.setInt(4, p_data.m_urlQueueId);
                    return;
                }
                ps = m_updateStatement;
            }
            else
            {
                    /**
                     * for the duplicate url exception, need to update the url of the old crawled doc
                     * with the current one
                     */
                start = 1;
                ps = m_updateStatement2;
                ps.setString( 1, p_data.m_urlColumnOverride );
            }

            // These positions assume the enabled optional columns are, in order, TITLE, BODY,
            // AUTHOR, CRAWL_TIME, CONTENT_LENGTH, CONTENT_TYPE, LANGUAGE, CACHE_FILE_PATH and
            // DS_ID, after the four core binds. With start=0, TITLE is 5 and DS_ID is 13. Enabling
            // any other optional column in init's builder shifts them, and that change must be
            // mirrored here.
            ps.setInt(start + 1, p_data.m_urlDepth);
            ps.setLong(start + 2, p_data.m_checksum);
            ps.setString(start + 3, p_data.m_lastModified);
            ps.setInt(start + 4, p_data.m_statusCode);
            ps.setString(start + 5, p_data.m_title);
            ps.setString(start + 6, p_data.m_description);
            ps.setString(start + 7, p_data.m_author);
            ps.setString(start + 8, p_data.m_date);
            ps.setInt(start + 9, p_data.m_contentLength);
            ps.setString ( start + 10, contentType );
            ps.setString ( start + 11, p_data.m_language);
            ps.setString( start + 12, p_data.m_cacheFilePath);
            ps.setInt (start + 13, p_data.m_dataSourceID);
            // ACL and owner are bound only when the page asks for it and policy 3 is active. The
            // WHERE id then moves from start+14 to start+16, so the statement must carry the two
            // ACL columns in exactly that case.
            if ( p_data.m_updateAcl &&
                 m_useAclOwnerData )
            {
                ps.setString(start + 14, p_data.m_aclId);
                ps.setString(start + 15, p_data.m_ownerId);
                // where condition
                ps.setInt(start + 16, p_data.m_urlQueueId);
            }
            else
            {
                // where condition
                ps.setInt(start+14, p_data.m_urlQueueId);
            }
        }
    }

    /**
     * Only uses the base columns.
     */
    private class CoreAttribute extends PageUpdate
    {
        /**
         * Parsed updates attributes into the m_updateStatement object
         * @param p_data The parsed data
         */
        public void setUpdateValues(URLInfo p_data) throws SQLException
        {
            // Binds the four core columns in the order init's no-URL update lists them: DEPTH,
            // CHECKSUM, LAST_MODIFIED, STATUS. ENQUEUE_STATUS is a literal and takes no bind. The
            // URL name is then bound as parameter 5.
            PreparedStatement ps = m_updateStatement;
            ps.setInt(1, p_data.m_urlDepth);
            ps.setLong(2, p_data.m_checksum);
            ps.setString(3, p_data.m_lastModified);
            ps.setInt(4, p_data.m_statusCode);

            // where condition
            ps.setString(5, p_data.m_urlName);
        }
    }

    /**
     * Update the user defined flexible set of attributes
     */
    private class FlexAttribute extends PageUpdate
    {
        /**
         * Parsed updates attributes into the m_updateStatement object
         * @param p_data The parsed data
         */
        public void setUpdateValues(URLInfo p_data) throws SQLException
        {
            // Binds only the enabled optional columns, walking them in the same index order init
            // uses to build the SET list, so every enabled flag here lines up with one column in
            // the statement. Example: with only TITLE and LANGUAGE enabled, title is 5, language
            // is 6 and the URL_ID is 7.
            PreparedStatement ps = m_updateStatement;
            ps.setInt(1, p_data.m_urlDepth);
            ps.setLong(2, p_data.m_checksum);
            ps.setString(3, p_data.m_lastModified);
            ps.setInt(4, p_data.m_statusCode);

            /**
             * parameters 1-4 hold the core values; track one less
             * because the index is incremented before each use
             */
            int iCount = 4;

            if (urlColumns[JdbcPagesProcessedManager.TITLE]==true)
            {
                ps.setString(++iCount, p_data.m_title);
            }
            if (urlColumns[JdbcPagesProcessedManager.BODY]==true)
            {
                ps.setString(++iCount, p_data.m_description);
            }
            if (urlColumns[JdbcPagesProcessedManager.AUTHOR]==true)
            {
                ps.setString(++iCount, p_data.m_author);
            }
            if (urlColumns[JdbcPagesProcessedManager.CRAWL_TIME]==true)
            {
                ps.setString(++iCount, p_data.m_date);
            }
            if (urlColumns[JdbcPagesProcessedManager.CONTENT_LENGTH]==true)
            {
                ps.setInt(++iCount, p_data.m_contentLength);
            }
            if (urlColumns[JdbcPagesProcessedManager.CONTENT_TYPE]==true)
            {
                ps.setString(++iCount, p_data.m_contentType);
            }
            if (urlColumns[JdbcPagesProcessedManager.FORMAT_TYPE]==true)
            {
                // FORMAT_TYPE is derived rather than copied. A content type starting with "text"
                // (a case-sensitive test) binds TEXT, any other non-null type binds BINARY, and a
                // null type binds null. Example: "text/html" gives TEXT and "application/pdf"
                // gives BINARY.
                String contentType = p_data.m_contentType;
                if ( contentType != null )
                {
                    if ( contentType.startsWith(JdbcPagesProcessedManager.s_mimeText))
                    {
                        ps.setString(++iCount, s_insoText );

                    }
                    else
                    {
                        ps.setString(++iCount, s_insoBinary );
                    }
                }
                else
                {
                    ps.setString(++iCount, contentType);
                }
            }
            if (urlColumns[JdbcPagesProcessedManager.LANGUAGE]==true)
            {
                ps.setString(++iCount, p_data.m_language);
            }
            if (urlColumns[JdbcPagesProcessedManager.CACHE_FILE_PATH]==true)
            {
                ps.setString(++iCount, p_data.m_cacheFilePath);
            }

            // DS_ID is bound when m_isDsIdSet is true, which mirrors urlColumns[DS_ID]. That is
            // the same flag the builder checks, so this slot follows CACHE_FILE_PATH.
            if (m_isDsIdSet == true)
            {
                ps.setInt(++iCount, p_data.m_dataSourceID);
            }

            // The ACL and owner binds depend on the page's m_updateAcl as well as the column
            // flags. init adds these columns to the SET list only under policy 3 with data source
            // type 5. The two conditions must agree for a page, or the WHERE bind lands in the
            // wrong slot.
            if ( p_data.m_updateAcl == true )
            {
                if (urlColumns[JdbcPagesProcessedManager.ACL_ID] == true)
                {
                    ps.setString(++iCount, p_data.m_aclId);
                }
                if (urlColumns[JdbcPagesProcessedManager.OWNER_ID] == true)
                {
                    ps.setString(++iCount, p_data.m_ownerId);
                }
            }
            // where condition
            ps.setInt(++iCount, p_data.m_urlQueueId);
        }
    }

    /** updates the page information in the database */
    private PageUpdate m_update = null;

    /**
     * @see IPagesProcessedManager
     */
    public void init(WebCrawler p_crawler, boolean p_keepQueue)
        throws WebCrawlerException
    {
        // initialize the crawler because each crawler will have
        // its own queue/cache/logging files
        m_crawler = p_crawler;
        // The log writers come from the crawler, and every later method of this class writes to
        // them.
        m_log = m_crawler.getLogWriter();
        m_err = m_crawler.getSystemErrWriter();
        // The data source id is pasted as a literal into the DS_ID filters, the insert and the
        // crawl-time call, so it must be set on the crawler before init runs.
        m_datasourceId = m_crawler.getDataSourceID();
        try
        {
            //Register the JDBC driver
            Class.forName(p_crawler.getJdbcDriver());
            // Printed without a newline, so the success message after the connect completes the
            // same line.
            m_log.print( m_crwerr.getMsg(30321));

            //Connect to the SQL database
            m_jdbc = DriverManager.getConnection(
                 p_crawler.getJdbcDataSource(),
                 p_crawler.getJdbcUserName(),
                 p_crawler.getJdbcPassword());
            m_log.println( m_crwerr.getMsg(30322));

            // Setting the session's NLS language and territory to American makes TO_DATE read
            // English day and month abbreviations in the 'Dy, DD Mon RRRR' format used for
            // LAST_MODIFIED and CRAWL_TIME, whatever the server's defaults are.
            Statement stmt = m_jdbc.createStatement();
            // set nls value for oracle
            stmt.execute("ALTER SESSION SET NLS_LANGUAGE = 'AMERICAN' ");
            stmt.execute("ALTER SESSION SET NLS_TERRITORY = 'AMERICA' ");
            stmt.close();

            //Switch to a different OracleS instance
            if(m_crawler.getInstanceName()!=null)
            {
                 // Switches the session to the crawler's named instance before any table is
                 // touched, pasting the name into the PL/SQL call as given. A failure here is
                 // logged to both writers and aborts init.
                 try {
                      Statement stmt2 = m_jdbc.createStatement();
                      stmt2.executeQuery("BEGIN wk_adm.use_instance("
                            +m_crawler.getInstanceName()+"); " +
                            "EXCEPTION when others then wk_err.raise; END;");
                      stmt2.close();
                 } catch(SQLException e) {
                           m_log.println( m_crwerr.getMsg(
                             30100, e.toString(),
                             "JdbcPagesProcessedManager.init use_instance "
                             + m_crawler.getInstanceName() ) );
                                m_err.println( m_crwerr.getMsg(
                                  30100, e.toString(),
                                  "JdbcPagesProcessedManager.init use_instance "
                                  + m_crawler.getInstanceName() ) );
                           throw new WebCrawlerException(e);
                 }
            }

            // A -1 from the crawler is treated as policy 1, which adds no ACL columns.
            m_aclPolicy = m_crawler.getAclPolicy();
            if ( m_aclPolicy == -1 )
            {
                m_aclPolicy = 1;
            }
            // Read under every policy but used only by policy 2's insert.
            m_aclId = m_crawler.getAclId();

	        // Every statement from here on embeds the column names current at this point, so
	        // renames made by setPageAttributeNames after init are not seen.
	        m_deleteStatementById = m_jdbc.prepareStatement(
	            "DELETE FROM " + makeTableName() +" WHERE " +
	            coreUrlColumns[URL_ID] + " = ?" );

            // Builds a PL/SQL block that inserts a row and returns its new URL_ID. The binds are 1
            // URL, 2 ACCESS_URL, 3 DEPTH and 4 ENQUEUE_STATUS. Policy 3 adds 5 ACL_ID and 6
            // OWNER_ID as hex, and the returned URL_ID is always the last parameter. DS_ID and the
            // policy-2 ACL are literals, not binds.
            StringBuffer insertSql = new StringBuffer();
	        insertSql.append("BEGIN INSERT INTO ").append( makeTableName() ).append("(");
            insertSql.append( coreUrlColumns[URL_ID] + "," +
                              coreUrlColumns[URL]    + "," +
                              coreUrlColumns[ACCESS_URL]  +"," +
                              coreUrlColumns[DEPTH]  + "," +
                              coreUrlColumns[ENQUEUE_STATUS] );

            if (m_isDsIdSet == true)
            {
                insertSql.append( "," + optionUrlColumns[DS_ID] );
            }
            if ( m_aclPolicy == 3 )
            {
                insertSql.append("," +optionUrlColumns[ACL_ID] );
                insertSql.append("," +optionUrlColumns[OWNER_ID] );
                // Only policy 3 turns on per-document ACL and owner handling for the rest of the
                // run.
                m_useAclOwnerData = true;
            }
            else if ( m_aclPolicy == 2 )
            {
                insertSql.append("," +optionUrlColumns[ACL_ID] );
            }
            
            insertSql.append(") VALUES(");
            // URL_ID takes NEXTVAL from the sequence the crawler names, which is the one
            // createQueueSequence manages.
            insertSql.append( m_crawler.makeSequenceName()+".NEXTVAL," +
                              coreColValExpr[URL]+"," +
                              coreColValExpr[ACCESS_URL] +"," +
                              coreColValExpr[DEPTH] + "," + "?" );
            if (m_isDsIdSet == true)
            {
                insertSql.append( "," + m_datasourceId );
            }
            if ( m_aclPolicy == 3 )
            {
                insertSql.append ( "," + optColValExpr[ACL_ID] + "," +
                                  optColValExpr[OWNER_ID]);
            }
            else if ( m_aclPolicy == 2 )
            {
                // The fixed ACL id goes in as a literal, so it uses no bind slot and the output
                // stays at position 5.
                insertSql.append ( ", HEXTORAW('" + m_aclId + "')");
            }

            // RETURNING INTO hands the new URL_ID back through the final OUT bind.
            insertSql.append( ") returning " + coreUrlColumns[URL_ID] + " into ?; end;" );

            m_insertStatement = m_jdbc.prepareCall( insertSql.toString());
            // Example: policy 3 gives binds 1 to 6 with the output at 7, while policies 1 and 2
            // give binds 1 to 4 with the output at 5.
            if ( m_aclPolicy == 3 )
            {
                m_insertStatement.registerOutParameter( 7, Types.NUMERIC );
                m_urlOutputPos = 7;
            }
            else
            {
                m_insertStatement.registerOutParameter( 5, Types.NUMERIC );
                m_urlOutputPos = 5;
            }

            StringBuffer queryString = new StringBuffer();

            // With DS_ID enabled, each lookup and delete prepared here is limited to rows whose
            // DS_ID equals this data source's id.
            if (m_isDsIdSet==true)
            {
                // For a portal crawl, isNew matches on ACCESS_URL instead of URL.
                if ( WebCrawler.getInstance().getIsPortalCrawl())
                {
                    m_selectStatement = m_jdbc.prepareStatement(
                        "SELECT 'X' FROM " + makeTableName() + " WHERE " +
                        coreUrlColumns[ACCESS_URL]+ " = ? AND " +
                        optionUrlColumns[DS_ID]+ " = "+  m_datasourceId );
                }
                else
                {
                    m_selectStatement = m_jdbc.prepareStatement(
                        "SELECT 'X' FROM " + makeTableName() + " WHERE " +
                        coreUrlColumns[URL]+ " = ? AND " +
                        optionUrlColumns[DS_ID]+ " = "+  m_datasourceId );
                }
                // Under policy 3 the lookup also returns the stored ACL and owner ids as hex text,
                // so agentCrawling can compare them with the agent's ids.
                if ( m_aclPolicy == 3 )
                {
                    m_idstatusStatement = m_jdbc.prepareStatement(
                        "SELECT " + coreUrlColumns[URL_ID]+ ", " +
                        "RAWTOHEX(" + optionUrlColumns[ACL_ID] + ")," +
                        "  " +"RAWTOHEX(" + optionUrlColumns[OWNER_ID] + ")" +
                        " FROM " + makeTableName() + " WHERE " +
                        coreUrlColumns[URL]+ " = ? AND " +
                        optionUrlColumns[DS_ID]+ " = "+  m_datasourceId );
                }
                else
                {
                    m_idstatusStatement = m_jdbc.prepareStatement(
                        "SELECT " + coreUrlColumns[URL_ID]+ " FROM " +
                            makeTableName() + " WHERE " +
                        coreUrlColumns[URL]+ " = ? AND " +
                        optionUrlColumns[DS_ID]+ " = "+  m_datasourceId );
                }
                // This delete keeps rows whose STATUS is 955, and so does the DS_ID-free delete
                // below.
                m_deleteStatement = m_jdbc.prepareStatement(
                    "DELETE FROM " + makeTableName() + " WHERE " +
                    coreUrlColumns[URL] + " = ? AND " +
                    optionUrlColumns[DS_ID] + " = " + m_datasourceId + " AND "+
                    coreUrlColumns[STATUS] + " != " +
                    955);
            }
            else
            {
                // Without DS_ID every row of the table is in scope, and lookups match on URL
                // alone.
                m_selectStatement = m_jdbc.prepareStatement(
                    "SELECT 'X' FROM " + makeTableName() + " WHERE " +
                    coreUrlColumns[URL]+ " = ?" );
                m_idstatusStatement = m_jdbc.prepareStatement(
                    "SELECT " + coreUrlColumns[URL_ID] + " FROM " +
                    makeTableName() + " WHERE " + coreUrlColumns[URL]+
                    " = ?" );
                m_deleteStatement = m_jdbc.prepareStatement(
                    "DELETE FROM " + makeTableName() + " WHERE " +
                    coreUrlColumns[URL] + " = ? AND " +
                    coreUrlColumns[STATUS] + " != " +
                    955);
            }

            if ( m_aclPolicy == 3 )
            {
                // translate with 'FNG' to 'F' keeps F, drops N and G from the old flag and leaves
                // other characters in place; the new flag is then appended. Example: old 'FG' with
                // new 'Y' gives 'FY', and old 'G' gives 'Y'.
                m_setStatusAndAcl = 
                    m_jdbc.prepareStatement(
                    "UPDATE "+ makeTableName() + " SET " +
                    coreUrlColumns[ENQUEUE_STATUS]+ 
                    "= translate(" + coreUrlColumns[ENQUEUE_STATUS] + ",'FNG','F')||?, " +
                    coreUrlColumns[ACCESS_URL] + "= ?, " +
                    optionUrlColumns[ACL_ID] + "= HEXTORAW(?), " +
                    optionUrlColumns[OWNER_ID] + "= HEXTORAW(?) " +
                    "WHERE " + coreUrlColumns[URL_ID] + " = ?" );
                // ACL-only update: it sets the enqueue flag outright instead of going through
                // translate.
                m_aclUpdateStmt = 
                    m_jdbc.prepareStatement(
                    "UPDATE "+ makeTableName() + " SET " +
                    coreUrlColumns[ENQUEUE_STATUS]+ 
                    "= ?, " + optionUrlColumns[ACL_ID] + "= HEXTORAW(?), " +
                    optionUrlColumns[OWNER_ID] + "= HEXTORAW(?) " +
                    "WHERE " + coreUrlColumns[URL_ID] + " = ?" );
            }
            // Same rewrite as the ACL variant, except that Y is also dropped from the old flag.
            // Example: old 'FY' with new 'Y' gives 'FY', not 'FYY'.
            m_setStatusStatement = 
                m_jdbc.prepareStatement(
                "UPDATE "+ makeTableName() + " SET " +
                    coreUrlColumns[ENQUEUE_STATUS]+ 
                    "= translate(" + coreUrlColumns[ENQUEUE_STATUS] + ",'FNGY','F')||?, " +
                    coreUrlColumns[ACCESS_URL] + "= ? " +
                    "WHERE " + coreUrlColumns[URL_ID] + " = ?" );

            // Two update texts are built side by side. The NoUrl text keys on URL_ID and never
            // changes URL; the UseUrl text also sets URL as its first bind. pageProcessed chooses
            // between them for each page.
            StringBuffer updateStatementNoUrl = new StringBuffer();
            StringBuffer updateStatementUseUrl = new StringBuffer();

            StringBuffer updateStatement = updateStatementNoUrl;

            updateStatement.append( "UPDATE ").append( makeTableName() ).append(" SET ");
            updateStatementUseUrl.append( "UPDATE ").append( makeTableName() ).append(" SET ");

            // URL, URL_ID and ACCESS_URL are skipped here. A comma goes before every column after
            // DEPTH, the first one written, giving
            // DEPTH=?,CHECKSUM=?,LAST_MODIFIED=TO_DATE(...),STATUS=?,ENQUEUE_STATUS='N'. The
            // literal 'N' adds no bind and resets the flag on each page update, which hides the
            // row from the view.
            for (int i=0; i<coreUrlColumns.length; i++)
            {
                if ( i == URL || i == URL_ID || i == ACCESS_URL ) // url/url_id are assumed in the update mode
                {
                    continue;
                }
                if (i > 1)
                {
                    updateStatement.append(",");
                }
                updateStatement = updateStatementNoUrl;
                updateStatement.append ( coreUrlColumns [i] ).append( "=" );
                updateStatement.append ( coreColValExpr[i]);
            }
            // Here URL (index 0) is kept as the first column, so commas start at index 1. The
            // result is URL=?,DEPTH=?,... with one more bind than the NoUrl text.
            for (int i=0; i<coreUrlColumns.length; i++)
            {
                if ( i == URL_ID || i == ACCESS_URL ) // url_id is assumed in the update mode
                {
                    continue;
                }
                if (i > 0)
                {
                    updateStatementUseUrl.append(",");
                }
                updateStatement = updateStatementUseUrl;
                updateStatement.append ( coreUrlColumns [i] ).append( "=" );
                updateStatement.append ( coreColValExpr[i]);
            }

            // Both texts get the same enabled optional columns in index order, each appended as
            // ,NAME=expr. SUBSTRB cuts text columns to their byte width, and the ACL and owner
            // values pass through HEXTORAW.
            for (int i = 0; i < optionUrlColumns.length; i ++ )
            {
                if ( urlColumns[i] == false )
                {
                    continue;
                }
                // ACL_ID and OWNER_ID enter the page updates only under policy 3 with data source
                // type 5, even when their flags are set.
                if ( (i == ACL_ID || i == OWNER_ID) && (m_aclPolicy != 3
                    || m_crawler.getDataSourceType() != 5 ) )
                {
                    continue;
                }
                updateStatement = updateStatementNoUrl;
                updateStatement.append( "," ).append(
                    optionUrlColumns[i] ).append("=");
                updateStatement.append ( optColValExpr[i]);
                updateStatement = updateStatementUseUrl;
                updateStatement.append( "," ).append(
                    optionUrlColumns[i] ).append("=");
                updateStatement.append ( optColValExpr[i]);
            }

            // Both texts end with WHERE URL_ID=?, which is the last bind the PageUpdate classes
            // set.
            updateStatementNoUrl.append (" WHERE " ).append( coreUrlColumns[URL_ID]).append("=?");
            updateStatementUseUrl.append (" WHERE " ).append( coreUrlColumns[URL_ID]).append("=?");

            m_updateStatement = m_jdbc.prepareStatement(
                updateStatementNoUrl.toString() );
            m_updateStatement2 = m_jdbc.prepareStatement(
                updateStatementUseUrl.toString());

            try
            {
                // For an existing table without p_keepQueue, the table is truncated and the
                // sequence is dropped and recreated from 1. With p_keepQueue the rows stay and the
                // sequence is created only if absent. A missing table is created together with a
                // fresh sequence.
                if (urlTableExists() == true)
                {
                    if (p_keepQueue == false)
                    {
                        // empty the old table and start with a fresh sequence
                        truncateUrlTable();
                 	    createQueueSequence(1,true); //overwriting and dropping the sequence
                    }
                    else
                    {
                    	// keep the old queue, make sure the old sequence is also good
                    	createQueueSequence(1,false);
                    }
                }
                else
                {
                    // create a new table and sequence and both will be good and fresh anyway
                    createUrlTable();
                    createQueueSequence(1,true);
                }
                // always recreate the view which points to this table
                createView();
            }
            catch (SQLException e3)
            {
                m_log.println( m_crwerr.getMsg(
                    30100, e3.toString(),
                    "JdbcPagesProcessedManager.init "
                    + "creating table, view, and sequence" ) );
                m_err.println( m_crwerr.getMsg(
                    30100, e3.toString(),
                    "JdbcPagesProcessedManager.init "
                    + "creating table, view, and sequence" ) );
                throw new WebCrawlerException(e3);
            }

            if (m_collectionSize == 0)
            {
                m_update = new CoreAttribute();
            }

            // The updater must match the SET lists built above. IsearchAttribute uses fixed
            // positions in data-source mode; FlexAttribute uses positions driven by the flags
            // otherwise.
            if(m_isDsIdSet==true)
            {
                m_update = new IsearchAttribute();
            }
            else
            {
                m_update = new FlexAttribute();
            }

	} catch(SQLException e) {
            // errors associate with openning a connection to database
            if (e.toString().indexOf("ORA-01034") != -1)
            {
                // ORACLE not available
                m_log.println(m_crwerr.getMsg( 30045));
                m_err.println(m_crwerr.getMsg( 30045));
	    } else if (e.toString().indexOf("ORA-01017") != -1) {
	        // login password failure
    		m_log.println(m_crwerr.getMsg( 30046,
                  p_crawler.getJdbcUserName() ) );
    		m_err.println(m_crwerr.getMsg( 30046,
                  p_crawler.getJdbcUserName() ) );
	   } else if (e.toString().indexOf("ORA-28273") != -1) {
	        // login denied
    		m_log.println(m_crwerr.getMsg( 30046,
                  p_crawler.getJdbcUserName() ) );
    		m_err.println(m_crwerr.getMsg( 30046,
                  p_crawler.getJdbcUserName() ) );
	   } else if (e.toString().indexOf("(CODE=12505)") != -1) {
	        // TNS listener error
    		m_log.println(m_crwerr.getMsg( 30047));
    		m_err.println(m_crwerr.getMsg( 30047));
	    } else if (e.toString().indexOf("ORA-01045") != -1) {
	        // ORACLE user does not have appropriate privileges
    		m_log.println(m_crwerr.getMsg( 30052,
                  p_crawler.getJdbcUserName() ) );
    		m_err.println(m_crwerr.getMsg( 30052,
                  p_crawler.getJdbcUserName() ) );
	    } else if (e.toString().indexOf("ORA-00904") != -1) {
	        // invalid column name
    		m_log.println(m_crwerr.getMsg( 30049) );
    		m_err.println(m_crwerr.getMsg( 30049) );
	    } else {
	        // general error connecting to database
	        m_log.println( m_crwerr.getMsg( 30050,
        	   p_crawler.getJdbcDataSource() ) );
                e.printStackTrace(m_log);
                m_err.println( m_crwerr.getMsg( 30050,
        	   p_crawler.getJdbcDataSource() ) );
                e.printStackTrace(m_err);
	    }
            // Whichever message the error text selected above, the SQL error is rethrown wrapped,
            // so init fails.
            throw new WebCrawlerException(e);
        } catch (ClassNotFoundException e2) {
            //problem loading the JDBC class - make sure the JDBC driver
            // is in the Java jars
            m_log.println( m_crwerr.getMsg( 30051,
              p_crawler.getJdbcDriver() ) );
            m_err.println( m_crwerr.getMsg( 30051,
              p_crawler.getJdbcDriver() ) );
            // A driver class that cannot be loaded also aborts init, after its class name is
            // logged.
            throw new WebCrawlerException(e2);
        }

        // Reads this data source's last crawl time. With no row, m_lastCrawlTime stays null, and
        // agentCrawling then passes null to the agent unless its caller supplies a time.
        if(m_isDsIdSet==true)
        {
            try
            {
                Statement stmt2 = m_jdbc.createStatement();
                ResultSet rs = stmt2.executeQuery(
                    "SELECT DS_LAST_CRAWL FROM WK$DATA_SOURCE "
                    + "WHERE DS_ID = " + m_datasourceId );
                if (rs.next())
                {
                    m_lastCrawlTime = rs.getDate(1);
                }
                rs.close();
                stmt2.close();
            }
            catch (SQLException e)
            {
                m_log.println( m_crwerr.getMsg(
                  30100, e.toString(),
                  "JdbcPagesProcessedManager.init "
                  + "retrieving last crawl time stamp"
                  + "for data source id = " + m_datasourceId ) );
                m_err.println( m_crwerr.getMsg(
                  30100, e.toString(),
                  "JdbcPagesProcessedManager.init "
                  + "retrieving last crawl time stamp"
                  + "for data source id = " + m_datasourceId ) );
                throw new WebCrawlerException(e);
            }

            if (m_lastCrawlTime != null)
            {
                m_log.println( m_crwerr.getMsg(
                  30378,
                  m_lastCrawlTime.toString() ) );
            }
        }
        // Stamped after setup, so the time saved by close is the start of this crawl rather than
        // its end.
        m_currentCrawlTime = new java.sql.Date ( System.currentTimeMillis());
    }

    /**
     * @see IPagesProcessedManager
     */
    public void close()
    {
        try {
            // The crawl time is written only in data-source mode, and not after an index-only
            // agent run, because agentCrawling clears m_updateLastCrawl in that case.
            if (m_isDsIdSet == true && m_updateLastCrawl == true)
            {
                // The time goes to the PL/SQL call as a bound java.sql.Date. Any error inside the
                // call is re-raised, so it surfaces here.
                PreparedStatement stmt = m_jdbc.prepareStatement(
                    "BEGIN wkds_adm.set_ds_crawl_time(" +
                    m_datasourceId + ", ?); " +
                    "EXCEPTION when others then " +
                    "wk_err.raise; END;" );
                stmt.setDate(1, m_currentCrawlTime);
                stmt.executeUpdate();
                stmt.close();
            }
            // Commit comes before any statement is closed, so pending work is kept. A failure at
            // any step stops the rest of the closing, and the error is logged and printed, not
            // thrown.
            m_jdbc.commit();
            m_insertStatement.close();
            m_selectStatement.close();
            m_idstatusStatement.close();
            m_updateStatement.close();
            m_updateStatement2.close();
            if ( m_aclUpdateStmt != null )
            {
                m_aclUpdateStmt.close();
            }
            m_deleteStatement.close();
            m_setStatusStatement.close();
            if ( m_setStatusAndAcl != null )
            {
                m_setStatusAndAcl.close(); 
            }
            // The connection is closed only if it is still open.
            if ( m_jdbc.isClosed() == false )
                m_jdbc.close();
        } catch (SQLException e) {
            m_log.println( m_crwerr.getMsg(
              30100, e.toString(),
              "JdbcPagesProcessedManager.close " ) );
            m_err.println( m_crwerr.getMsg(
              30100, e.toString(),
              "JdbcPagesProcessedManager.close " ) );
            e.printStackTrace(m_log);
            e.printStackTrace(m_err);
        }
    }

    /**
     * Determines whether the URL table has already been created
     * @return boolean if url table exists
     */
    private boolean urlTableExists() throws SQLException
    {
        // Queries the CAT view for a name equal to makeTableName(). The comparison is exact, so
        // the case of the crawler's table name matters.
        boolean answer = false;
        Statement stmt = m_jdbc.createStatement();
        ResultSet rs = stmt.executeQuery(
            "SELECT TABLE_NAME FROM CAT WHERE TABLE_NAME = '" +
            makeTableName() + "'");
        if (rs.next()) {
            answer = true;
        }
        rs.close();
        stmt.close();
        return answer;
    }

    /**
     * create a url table based on some flags to know what columns to add
     */
    private void createUrlTable() throws SQLException
    {
        // Builds CREATE TABLE name (URL VARCHAR2(740) PRIMARY KEY,DEPTH
        // NUMBER(6),...,ENQUEUE_STATUS VARCHAR(10) from the core arrays, then appends ,NAME type
        // for each enabled optional column. The closing parenthesis is added when the statement is
        // executed.
        Statement stmt = m_jdbc.createStatement();

        StringBuffer createSql =
            new StringBuffer("CREATE TABLE " + makeTableName() + " (" );
        // core inner objects
        for (int i = 0; i < coreUrlColumns.length; i++)
        {
            createSql.append( coreUrlColumns[i] + coreColDataType[i] );
            if (i < coreUrlColumns.length-1)
            {
                createSql.append(",");
            }
        }
        // core extra attributes
        for (int i = 0; i < optionUrlColumns.length; i ++ )
        {
            if ( urlColumns[i] == true)
            {
                createSql.append( "," + optionUrlColumns[i] + optColDataType[i] );
            }
        }
        try
        {
            stmt.executeUpdate( createSql.toString() + ")" );
        }
        catch (SQLException e)
        {
            // ORA-00955 means the name is already in use, so the table counts as present and the
            // method returns normally.
            if (e.toString().indexOf("ORA-00955") != -1)
                /* table already exits */
                return;
            else
            {
                stmt.close();
                throw e;
            }
        }
        finally
        {
            stmt.close();
        }
    }

    /**
     * delete all from the url table
     */
    private void truncateUrlTable() throws SQLException
    {
        // TRUNCATE empties the whole table whatever the DS_ID values are and, being DDL, commits
        // at once.
        Statement stmt = m_jdbc.createStatement();
        stmt.executeUpdate("TRUNCATE TABLE " + makeTableName() );
        stmt.close();
    }

    /**
     * @see IPagesProcessedManager
     */
    public int size()
    {
        // Sum of inserted, updated and deleted rows; type is always 0 and adds nothing.
        int type = 0;
        return type + m_rowsInserted +
            m_rowsUpdated + m_rowsDeleted;
    }

    /**
     * @see IPagesProcessedManager
     */
    public int updateSize()
    {
	return m_rowsUpdated;
    }

    /**
     * @see IPagesProcessedManager
     */
    public int deleteSize()
    {
        return m_rowsDeleted;
    }

    /**
     * @see IPagesProcessedManager
     */
    public int linksChecked()
    {
	   return m_urlLinksChecked;
    }

    /**
     * check if an URL is new
     *
     * @param p_key the URL string
     * @return false if the URL is already in the table or the lookup failed
     */
    public synchronized boolean isNew(String p_key)
    {
        // Every call counts as a checked link, failed lookups included. A failed query returns
        // false, so the URL is treated as already seen.
        boolean answer = true;
        try {
            m_urlLinksChecked++;
            m_selectStatement.setString(1, p_key);
            ResultSet rs = m_selectStatement.executeQuery();
            if (rs.next())
            {
                answer = false;
            }
            rs.close();
        } catch (SQLException e) {
            answer = false;
            m_log.println( m_crwerr.getMsg(
              30100, e.toString(),
              "JdbcPagesProcessedManager.isNew" ) );
            m_log.println( m_crwerr.getMsg(
              30053, p_key));
        }
        return answer;
    }

    /**
     * @see IPagesProcessedManager
     */
    public int populateQueue ( IURLQueueManager p_queue, int p_status )
        throws WebCrawlerException
    {
        int type = 0;
        String whereClause = null;
        int statusCode = p_status;
        // Codes above 10000 are reduced by 10000 for the WHERE clause, while the original p_status
        // still goes to selectInsert. Example: 10404 selects STATUS = 404 and passes 10404 on; 3
        // selects every row through an empty clause; an unlisted code such as 201 is logged and
        // returns 0 without touching the queue.
        if ( statusCode > 10000)
        {
            statusCode -= 10000;
        }
        switch ( statusCode )
        {
        case 3:
            whereClause = "";
            break;
        case 200:
        case 301:
        case 302:
        case 400:
        case 401:
        case 403:
        case 404:
        case 500:
        case 999:
            whereClause = " WHERE " + coreUrlColumns[STATUS] +
                " = " + statusCode;
            break;
        default:
            m_log.println( m_crwerr.getMsg(
                30423,
                Integer.toString( statusCode)));
            statusCode = 0;
            break;
        }
        // Only a recognised code reaches the queue, and a WebCrawlerException from selectInsert
        // passes through unchanged.
        if ( statusCode > 0 ) {
            try {
                type = p_queue.selectInsert (
                    coreUrlColumns[ENQUEUE_STATUS],
                    whereClause, p_status);
            } catch (WebCrawlerException wce) {
                throw wce;
            }
        }

        return type;
    }
    /**
     * @see IPagesProcessedManager
     */
    public void agentCrawling (IURLQueueManager p_queue,
                          String p_startUrl,
                          CrawlerAgent p_crawlAgent,
                          Date p_lastCrawlTime,
                          boolean p_isFullCrawlOnly,
                          boolean p_isReseedOnly)
            throws WebCrawlerException
    {
        // Brings the URL table in line with what a crawl agent reports. It loads the attribute
        // value lists, starts the agent and marks old rows with prepQueue. It then fetches until
        // the agent returns null, deleting, updating or inserting a row per document. Finally it
        // deletes rows still flagged 'G', stops the agent and syncs the queue.
        AttributeManager lovManager = null; 
        UrlData data= null;

        int iLoop = 1;
        int queueAttribute = 1;
        
        boolean isDocAttrOn = true;
        boolean isIndexOnly = false;
        Statement stmt = null;
        ResultSet rs = null;
        LovInfo lovInfo = new DocAttrLovs( m_log );
        
        StringBuffer enqueueStatus = new StringBuffer(10);
        
        int iCount = 0;
        
        ACLManager aclManager = null;
        
        // An index-only run leaves the stored crawl time unchanged at close, inserts no new rows
        // and is passed to the agent as a full crawl.
        if ( m_crawler.isIndexOnly() )
        {
            m_updateLastCrawl = false;
            isIndexOnly = true;
        }
        
        if ( m_isDsIdSet )
        {
            lovManager = m_crawler.getAttributeManager();
        }
        
        aclManager = m_crawler.getAclManager();
        
        // Policy 3 needs the ACL manager to turn ACL and principal names into ids. Without it the
        // method logs and returns before the agent starts, and the queue is not synced.
        if ( m_aclPolicy == 3 &&
             aclManager == null )
        {
            m_log.println( m_crwerr.getMsg(
                30100,
                "ACL manager not available",
                "JdbcPagesProcessedManager.agentCrawling "
                + "initializing ACL manager" ) );
            return;
        }
        
        m_log.println( m_crwerr.getMsg(
            30371, p_startUrl ) );
        
        // Attribute value lists are optional: a non-fatal agent error or a false result only logs,
        // and the crawl goes on. A storage error in setAttributeLOVs is also only logged.
        boolean gotAttrLOVs;
        try
        {
            gotAttrLOVs = p_crawlAgent.getAttributeLOVs (
                lovInfo );
            m_log.println( m_crwerr.getMsg(
                30377, p_startUrl ) );
        }
        catch (AgentException ae)
        {
            m_log.println(ae.toString());
            if ( ae.isFatalException() )
            {
                m_err.println (ae.toString());
                throw new WebCrawlerException ( 7 );
            }
            m_log.println( m_crwerr.getMsg(
                30376, p_startUrl ) );
            gotAttrLOVs = false;
        }
        
        if ( gotAttrLOVs )
        {
            if ( lovManager != null )
            {
                m_log.println( m_crwerr.getMsg(
                    30373,
                    lovInfo.getNumAttributes() ) );
                try 
                {
                    lovManager.setAttributeLOVs ( 
                        m_datasourceId, lovInfo );
                }
                catch (Exception wce)
                {
                    m_log.println( m_crwerr.getMsg(
                        30119,
                        wce.toString() ) );
                }
            }
            lovInfo.clearData();
        }
        else
        {
            m_log.println( m_crwerr.getMsg(
                30372, p_startUrl ) );
        }
        
        // A last crawl time passed in by the caller takes precedence over the one read in init.
        Date lastCrawlDate;
        if ( p_lastCrawlTime != null )
        {
            lastCrawlDate = p_lastCrawlTime;
        }
        else
        {
            lastCrawlDate = m_lastCrawlTime;
        }
        
        m_log.println( m_crwerr.getMsg(
            30370, p_startUrl ) );
        
        // an index-only run is treated as a full crawl by the agent
        boolean isFullCrawl = p_isFullCrawlOnly || isIndexOnly;
        try
        {
            p_crawlAgent.startCrawling ( isFullCrawl,
                                         lastCrawlDate );
            // prepQueue runs after startCrawling but before the first fetch, so rows are marked
            // before any document can refresh them.
            prepQueue ( p_crawlAgent.isDeltaCrawlingCapable(),
                        p_isReseedOnly, p_isFullCrawlOnly,
                        m_crawler.isIndexOnly() );
            
            int fetchErrors = 0;
            
            while (iLoop != 0)
            {
                try
                {
                    // fetch returns the next document's data, or null when the agent has nothing
                    // left.
                    data = p_crawlAgent.fetch();
                }
                catch (AgentException ae)
                {
                    m_log.println(ae.toString());
                    if ( ae.isFatalException() )
                    {
                        m_err.println(ae.toString());
                        throw new WebCrawlerException ( 7 );
                    }
                    // Non-fatal fetch errors are counted over the whole run and are not reset
                    // after a successful fetch.
                    fetchErrors++;
                    if ( fetchErrors > MAX_ALLOWED_FETCH_ERROR )
                    {
                        throw new WebCrawlerException ( 7 );
                    }
                    p_crawlAgent.received(data);
                    continue;
                }
                // A null item from the agent ends the loop.
                if (data == null)
                {
                    break;
                }
                // iCount numbers fetched items from 1 and appears only in the message for an item
                // without a name.
                iCount++;
                
                String urlName = null;
                String aclName = null;
                String aclId = null;
                String principalName = null;
                String ownerId = null;

                // Property 1 is the URL name and property 2 the access URL. An item without a name
                // is logged with its count and handed back to the agent.
                urlName = data.getProperty(1);
                if (urlName == null)
                {
                    m_log.println ( m_crwerr.getMsg(
                        30118, iCount));
                    p_crawlAgent.received(data);
                    continue;
                }
                // Property 6 equal to "TRUE" marks a deleted document. Its row is removed unless
                // its STATUS is 955, nothing else is done for it, and a delete failure is only
                // logged.
                if (data.getProperty(6).compareTo("TRUE")==0)
                {
                    // deleted document
                    try
                    {
                        m_deleteStatement.setString(1, urlName );
                        m_rowsDeleted += m_deleteStatement.executeUpdate();
                    }
                    catch ( SQLException wce )
                    {
                        m_log.println( m_crwerr.getMsg(
                           30100, wce.toString(),
                           "JdbcPagesProcessedManager.agentCrawling deleting "
                           + urlName ) );
                        wce.printStackTrace ( m_log );
                    }
                    p_crawlAgent.received(data);
                    continue;
                }
                
                // Builds the enqueue flag. Property 5 "TRUE" gives "P", followed by "L" plus
                // property 4 when that is exactly two characters (other lengths are logged and
                // dropped). Otherwise a present property 4 gives "L" plus its value with no length
                // check, and an absent one gives "Y". Example: "TRUE" with "ab" gives "PLab", and
                // a non-"TRUE" value with "ab" gives "Lab". queueAttribute is 0 for any P or L
                // flag.
                queueAttribute = 1;
                enqueueStatus.setLength(0);

                if (data.getProperty(5).compareTo("TRUE")==0)
                {
                    queueAttribute = 0;
                    enqueueStatus.append("P");

                    if( data.getProperty(4)!= null)
                    {
                        if ( data.getProperty(4).length() != 2 )
                        {
                            m_log.println( m_crwerr.getMsg(
                                30114,
                                data.getProperty(4), 
                                urlName));
                        }
                        else
                        {
                            enqueueStatus.append("L").append( 
                                data.getProperty(4));
                        }
                    }
                }
                else
                {
                    if( data.getProperty(4) != null)
                    {
                        enqueueStatus.append( "L" ).append(
                            data.getProperty(4));
                        queueAttribute = 0;
                    }
                    else
                    {
                        enqueueStatus.append( Y_FLAG );
                    }
                }

                // Property 7 is an ACL name that the ACL manager turns into an id. Property 8 is
                // the owner, taken as is when property 9 is "GUID" and otherwise resolved to a
                // GUID. A resolution failure aborts the run, and a document with no owner gets a
                // fixed default owner id.
                if ( m_useAclOwnerData )
                {
                    aclName = data.getProperty(7);
                    principalName = data.getProperty(8);
                    if ( aclName != null )
                    {
                        try 
                        {
                            aclId = aclManager.getAclID( aclName );
                        }
                        catch ( ACLManagerException wce )
                        {
                            m_log.println( m_crwerr.getMsg(
                                31201,
                                urlName, wce.toString() ) );
                            throw new WebCrawlerException ( 7 );
                        }
                    }
                    if ( principalName != null )
                    {
                        String principalType = data.getProperty(9);
                        try 
                        {
                            if ( principalType.equals("GUID"))
                            {
                                ownerId = principalName;
                            }
                            else
                            {
                                ownerId = aclManager.getPrincipalGUID(
                                   principalName, 1000 );
                            }
                        }
                        catch ( ACLManagerException wce )
                        {
                            m_log.println( m_crwerr.getMsg(
                                31201,
                                urlName, wce.toString() ));
                            throw new WebCrawlerException ( 7 );
                        }
                    }
                    else
                    {
                        ownerId = "00000000000000000000000000000000";
                    }
                }
                
                // A URL name already in the table updates that row; an unknown one is inserted.
                String accessURL = data.getProperty(2);
                
                try
                {
                    m_idstatusStatement.setString( 1, urlName );
                    rs = m_idstatusStatement.executeQuery();
                    if ( rs.next() )
                    {
                        int urlId = rs.getInt(1);
                        // Under policy 3, the ACL-rewriting statement is used only when the
                        // agent's ACL or owner differs from the stored one, and a null on just one
                        // side counts as a difference. Otherwise the plain status statement keeps
                        // the stored ids. The string comparison is case-sensitive.
                        PreparedStatement updateStmt = m_setStatusStatement;
                        if ( m_useAclOwnerData )
                        {
                            String dbAclId = rs.getString(2);
                            String dbOwnerId = rs.getString(3);
                            if ( ( aclId != null && dbAclId == null ) ||
                                 ( aclId == null && dbAclId != null ) ||
                                 ( aclId != null && aclId.compareTo(dbAclId) != 0 ) ||
                                 ( ownerId != null && dbOwnerId == null ) ||
                                 ( ownerId == null && dbOwnerId != null ) ||
                                 ( ownerId != null && ownerId.compareTo(dbOwnerId) != 0 )
                               )
                            {
                                 updateStmt = m_setStatusAndAcl;
                                 updateStmt.setString (2, accessURL);
                                 updateStmt.setString (3, aclId);
                                 updateStmt.setString (4, ownerId);
                                 updateStmt.setInt (5, urlId);
                            }
                            else
                            {
                                updateStmt.setString (2, accessURL);
                                updateStmt.setInt (3, urlId);
                            }
                        }
                        else
                        {
                            updateStmt.setString (2, accessURL);
                            updateStmt.setInt(3, urlId );
                        }

                        // Document attributes are stored against the row's URL_ID. A failure here
                        // is logged and does not stop the row's update.
                        if ( lovManager != null )
                        {
                            try
                            {
                                lovManager.setDocAttributes ( data, 
                                  urlId, isDocAttrOn );
                            }
                            catch (Exception wce)
                            {
                                m_log.println( m_crwerr.getMsg(
                                   30120,
                                   wce.toString() ) );
                            }
                        }
                        
                        // Parameter 1 is the flag appended by the translate expression: plain "Y"
                        // when the agent gave no P or L flag, otherwise the built flag.
                        if ( queueAttribute != 0)
                        {
                            updateStmt.setString ( 1, "Y" );
                        }
                        else
                        {
                            updateStmt.setString( 1, enqueueStatus.toString() );
                        }
                        // Both status statements strip G from the stored flag, which is what keeps
                        // this row out of the 'G' delete after the loop.
                        updateStmt.executeUpdate();
                    }
                    else
                    {
                        // Unknown URLs are inserted only outside index-only runs, at depth 0 with
                        // the built flag, and under policy 3 with the resolved ACL and owner.
                        if ( isIndexOnly == false )
                        {
                            // insert it
                            m_insertStatement.setString( 1, urlName );
                            m_insertStatement.setString( 2, accessURL );
                            m_insertStatement.setInt( 3, 0);
                            m_insertStatement.setString (4, enqueueStatus.toString());
                            if ( m_useAclOwnerData )
                            {
                                m_insertStatement.setString (5, aclId);
                                m_insertStatement.setString (6, ownerId);
                            }
                            m_insertStatement.execute();
                            // The new URL_ID is read from the output slot init chose, 7 or 5.
                            int urlId = m_insertStatement.getInt ( m_urlOutputPos );

                            enqueueStatus.setLength(0);

                            {
                                if ( lovManager != null )
                                {
                                    try
                                    {
                                        lovManager.setDocAttributes (
                                            data, urlId, isDocAttrOn);
                                    }
                                    catch (Exception wce)
                                    {
                                        m_log.println( m_crwerr.getMsg(
                                          30120,
                                          wce.toString() ) );
                                    }
                                }
                            }
                        }
                    }
                    rs.close();
                }
                catch(SQLException e)
                {
                    // A SQL error on one document is logged, and the loop goes on with the next.
                    m_log.println( m_crwerr.getMsg(
                       30100, e.toString(),
                       "JdbcPagesProcessedManager.agentCrawling "
                       + "select url_id for " + urlName ) );
                    e.printStackTrace ( m_log );
                }
                p_crawlAgent.received(data);
            } // end of fetch loop
            
            // Rows still flagged 'G' were marked by prepQueue and refreshed by no fetched
            // document, so they are deleted; in data-source mode only this source's rows are
            // affected.
            String updateSql = null;
            try
            {
                // This delete runs in its own statement after the loop, and the rows it removes
                // are not added to m_rowsDeleted.
                stmt = m_jdbc.createStatement();
                if ( m_isDsIdSet)
                {
                    updateSql = "DELETE FROM " +
                      makeTableName() + " WHERE " +
                      coreUrlColumns[ENQUEUE_STATUS] + " = 'G' AND " +
                      optionUrlColumns[DS_ID] + " = " + m_datasourceId;
                }
                else
                {
                    updateSql = "DELETE FROM " +
                      makeTableName() + " WHERE " +
                      coreUrlColumns[ENQUEUE_STATUS] + " = 'G' ";
                }
                stmt.executeUpdate( updateSql );
                stmt.close();
            }
            catch ( SQLException wce )
            {
                m_log.println( m_crwerr.getMsg( 30100,
                  wce.toString(), "JdbcPagesProcessedManager.agentCrawling "
                  + "deleting 'G' URLs; sql = " + updateSql ) );
                throw new WebCrawlerException ( 7 );
            }
            
            // stopCrawling is reached only when both the loop and the delete succeed.
            p_crawlAgent.stopCrawling();
        }
        catch (Exception ae)
        {
            // Every exception reaching this point ends the method with a WebCrawlerException. A
            // WebCrawlerException is rethrown as it is, and anything else becomes code 7 after
            // logging. syncQueue is then skipped.
            if ( ae instanceof AgentException )
            {
                m_log.println(ae.toString()); 
                if ( ((AgentException) ae).isFatalException() )
                {
                    m_err.println(ae.toString());
                    throw new WebCrawlerException ( 7 );
                }
            }
            else if ( ae instanceof WebCrawlerException )
            {
                throw (WebCrawlerException)ae;
            }
            else
            {
                m_log.println( m_crwerr.getMsg(
                  30117, ae.toString() ) );
                m_err.println( m_crwerr.getMsg(
                  30117, ae.toString() ) );
                ae.printStackTrace(m_log);
            }
            throw new WebCrawlerException ( 7 );
        }
        
        // The queue manager syncs only after a run that ended without an exception.
        p_queue.syncQueue (); 
    }
    
    /**
     * Prepares an exisiting url table
     * reset queue status to refetch everything reseeded
     * reset queue status to indicate fetching with queue table
     */
    private void prepQueue ( boolean isDeltaCapable,
                             boolean isReseedOnly,
                             boolean isFullCrawlOnly,
                             boolean isIndexOnly )
        throws WebCrawlerException 
    {
        // Marks rows flagged 'N' with 'G', so the delete after agentCrawling's loop can remove
        // those no fetched document refreshes. An index-only run marks them 'Y' instead, which
        // that delete leaves alone. Nothing is marked for an incremental crawl by a delta-capable
        // agent, so its unreported rows survive.
        Statement stmt = null;
        
        String setValue = null;
        if ( isIndexOnly )
        {
            setValue = Y_FLAG;
        }
        else
        {
            setValue = "G";
        }
        if (isDeltaCapable == false || 
            isReseedOnly == true || isFullCrawlOnly == true || 
            isIndexOnly == true)
        {
            String updateSql = null;
            try{
                stmt = m_jdbc.createStatement();
                if ( m_isDsIdSet)
                {
                    updateSql = "UPDATE " + makeTableName() + " SET " +
                      coreUrlColumns[ENQUEUE_STATUS] + " = '" + 
                      setValue + "' WHERE " +
                      coreUrlColumns[ENQUEUE_STATUS] + " = 'N' AND " +
                      optionUrlColumns[DS_ID] + " = " + m_datasourceId;
                }
                else
                {
                    updateSql = "UPDATE " + makeTableName() + " SET " +
                      coreUrlColumns[ENQUEUE_STATUS] + " = '" +
                      setValue + "' WHERE " +
                      coreUrlColumns[ENQUEUE_STATUS] + " = 'N' ";
                }
                stmt.executeUpdate( updateSql );
                stmt.close();
                // The marks are committed at once rather than at close.
                m_jdbc.commit ();
            }
            catch ( SQLException wce )
            {
                m_log.println( m_crwerr.getMsg( 
                   30100, wce.toString(),
                   "JdbcPagesProcessedManager.prepQueue; sql = "
                   + updateSql ) );
                throw new WebCrawlerException ( 7 );
            }
        }
    }
    
    /**
     * The seed URLs (flag "S") are rewritten with the rewriter.
     * Seeds whose display URL stays the same get the new access URL and
     * the flag "Y". Seeds that change are inserted under the new URL
     * (flag "Y"), unless they already exist, and the original row is
     * marked with status 957 and flag "N".
     */
    public void rewriteSeed ( IURLQueueManager manager, 
                              String prefix, 
                              UrlRewriter rewriter ) 
        throws WebCrawlerException 
    {
        // A null prefix skips the whole pass.
        if ( prefix == null)
        {
            return;
        }
        PreparedStatement stmt = null,
                          updateAccessStmt = null, 
                          updateStatusStmt = null;
        // Two fixed updates by URL_ID. The first stores a new access URL and sets flag 'Y'; the
        // second sets STATUS 957 and flag 'N' on a seed whose URL changed.
        String updateAccessSql = 
            "UPDATE " + makeTableName() + " SET " +
            coreUrlColumns[ACCESS_URL]+ "= ?, " + 
            coreUrlColumns[ENQUEUE_STATUS]+ "= 'Y' " +
            " WHERE " +
            coreUrlColumns[URL_ID] + " = ?";
        String updateStatusSql =
            "UPDATE " + makeTableName() + " SET " +
            coreUrlColumns[STATUS]+ "= " + 
              957 + ", " +
            coreUrlColumns[ENQUEUE_STATUS]+ "= 'N' " +
            " WHERE " +
            coreUrlColumns[URL_ID] + " = ?";
        
        ResultSet rs = null;
        int urlId = 0;
        String oldUrl = null, newUrl = null, versionUrl = null;
        UrlLink urlLink = null;
        
        // One UrlLink is reused for every row, and resetData loads each seed URL before rewriting.
        urlLink = new UrlLink ();
        
        String selectSql = null;
        if ( m_isDsIdSet)
        {
            // Seeds are the rows flagged 'S'; in data-source mode only this source's seeds are
            // read.
            selectSql = "SELECT " + coreUrlColumns[URL_ID]+ ", " +
                coreUrlColumns[URL]+ " FROM " +
                  makeTableName() + " WHERE " +
                  coreUrlColumns[ENQUEUE_STATUS] + " = 'S' AND " +
                  optionUrlColumns[DS_ID] + " = " + m_datasourceId;
        }
        else
        {
            selectSql = "SELECT " + coreUrlColumns[URL_ID]+ ", " +
                coreUrlColumns[URL]+ " FROM " +
                  makeTableName() + " WHERE " +
                  coreUrlColumns[ENQUEUE_STATUS] + " = 'S' ";
        }
        
        // Printed without a newline, so the bare println calls in the error paths start their
        // messages on a fresh line.
        m_log.print( m_crwerr.getMsg(
            30386 ) );
        try
        {
            stmt = m_jdbc.prepareStatement( selectSql );
            updateAccessStmt = m_jdbc.prepareStatement( 
                    updateAccessSql );
            updateStatusStmt = m_jdbc.prepareStatement(
                    updateStatusSql );
            rs = stmt.executeQuery();
            while ( rs.next() )
            {
                urlId = rs.getInt(1);
                oldUrl = rs.getString(2);
                urlLink.resetData( oldUrl );
                // A false result from rewrite leaves the seed row as it is, still flagged 'S', and
                // a discard result leaves it untouched as well.
                if ( rewriter.rewrite( urlLink ) )
                {
                    if ( urlLink.isDiscard() )
                    {
                       continue;
                    }
                    newUrl = urlLink.getDisplayUrl();
                    versionUrl = urlLink.getAccessUrl();
                    if ( newUrl == null )
                    {
                        m_log.println( m_crwerr.getMsg (
                            30143, oldUrl ));
                        continue;
                    }
                    // The URL used for fetching, the access URL if there is one and otherwise the
                    // display URL, must parse as a java.net.URL. A malformed one is logged and its
                    // seed is skipped.
                    try
                    {
                        if ( versionUrl != null)
                        {
                            // The URL objects are built only to check their syntax and are then
                            // discarded.
                            new URL ( versionUrl );
                        }
                        else
                        {
                            new URL ( newUrl );
                        }
                    }
                    catch ( MalformedURLException me )
                    {
                        m_log.println();
                        if ( versionUrl != null)
                        {
                             m_log.println ( m_crwerr.getMsg( 
                                 30142, versionUrl, oldUrl ));
                        }
                        else
                        {
                            m_log.println ( m_crwerr.getMsg(
                                30142, newUrl, oldUrl ));
                        }
                        continue;
                    }
                    // When the display URL is unchanged, only the access URL is replaced, and the
                    // row is flagged 'Y'. The access URL may be null when the rewriter set none.
                    if ( newUrl.equals(oldUrl) == true )
                    {
                        updateAccessStmt.setString(1, versionUrl );
                        updateAccessStmt.setInt(2, urlId );
                        updateAccessStmt.executeUpdate();
                        m_jdbc.commit ();
                       // No need to recrawl
                    }
                    else
                    {
                        // When the display URL changed, the new URL is inserted at depth 0 with
                        // flag 'Y', and with null ACL and owner under policy 3. A unique-key error
                        // (text containing 00001) means the URL is already in the table and is
                        // only logged. The old seed is still retired afterwards.
                        try
                        {
                            m_insertStatement.setString( 1, newUrl );
                            m_insertStatement.setString( 2, versionUrl );
                            m_insertStatement.setInt( 3, 0 );
                            m_insertStatement.setString( 4, "Y" );
                            if ( m_useAclOwnerData )
                            {
                                m_insertStatement.setNull( 5, Types.VARCHAR );
                                m_insertStatement.setNull( 6, Types.VARCHAR );
                            }
                            m_insertStatement.execute();

                            // Each successful insert is committed at once, before the old seed is
                            // retired.
                            m_jdbc.commit ();
                         }
                         catch (SQLException ee)
                         {
                            if ( ee.toString().indexOf( "00001" ) != -1 )
                            {
                                m_log.println ( m_crwerr.getMsg(
                                    30144,
                                    newUrl, oldUrl ));
                            }
                            else
                            {
                                throw ee;
                            }
                        }
                        // Retiring sets STATUS 957 and flag 'N', which also hides the old seed
                        // from the view.
                        updateStatusStmt.setInt(1, urlId);
                        updateStatusStmt.executeUpdate();
                        // The queue manager is synced after each changed seed, before the commit.
                        manager.syncQueue ( );
                        m_jdbc.commit ();
                    }
                }
            }
            rs.close();
            stmt.close();
            updateAccessStmt.close();
            updateStatusStmt.close();
        }
        catch ( Exception ex )
        {
            // Any exception ends the whole pass: it is logged by kind, not rethrown, and the
            // remaining seed rows are left unprocessed.
            m_log.println();
            if( ex instanceof SQLException)
            {
                m_log.println( m_crwerr.getMsg( 
                  30100, ex.toString(),
                  "JdbcPagesProcessedManager.rewriteSeed processing "
                  + oldUrl ) );
                ex.printStackTrace ( m_log );
            }
            else if ( ex instanceof UrlRewriteException)
            {
                m_log.println ( ex.toString() );
            }
            else
            {
                m_log.println ( m_crwerr.getMsg( 30132,
                    oldUrl, ex.toString() ));
            }
        }
        // The closing message is logged even when the pass ended on an error.
        m_log.println( m_crwerr.getMsg( 30315 ) );
    }
    
    /**
     * create a unique url table based on site, file, or data_source ID
     *
     * @return name to query the appropriate url table
     */
    private String makeTableName()
    {
        // Every statement in this class targets the crawler's base table name.
        return m_crawler.getBaseTableName();
    }

    /** matches the collection columns found in WK$COLLECTION and
     *  WK$DATA_SOURCE table
     * @param p_collection the column values
     */
    public void setCollectionSet(boolean [] p_collection)
    {
        // p_collection must have at most twelve entries, in optionUrlColumns order.
        // m_collectionSize adds the true entries on each call without being reset, so two calls
        // count twice. This must run before init, which builds its SQL from these flags and from
        // m_isDsIdSet.
        for (int i = 0; i < p_collection.length; i ++)
        {
            // Example: flags true,false,true give a size of 2 and set urlColumns[0] and [2]. The
            // DS_ID flag sits at index 9.
            m_collectionSize += (p_collection[i]==true)?1:0;
            urlColumns[i] = p_collection[i];
        }
        m_isDsIdSet = urlColumns[DS_ID];
    }

    /**
     * set the column names that are used in the collection
     *
     * @param p_values the column names that will be used in
     *    the collection
     */
    public void setPageAttributeNames(String [] p_values)
    {
        // Entries 0 to 7 rename core columns in coreUrlColumns order, and entries from 8 on rename
        // optional columns at i-8; null entries keep the default name. Example: p_values[10]
        // renames AUTHOR. Names must be set before init, which pastes them into all the SQL it
        // builds.
        int shiftLength = 0;
        if (p_values != null)
        {
            for (int i = 0; i < p_values.length; i ++)
            {
                if (p_values[i] == null)
                {
                    continue;
                }
                if ( i < s_coreColumnCount)
                {
                    coreUrlColumns[i] = p_values[i];
                }
                else
                {
                    shiftLength = i - s_coreColumnCount;
                    optionUrlColumns[shiftLength] = p_values[i];
                }
            }
        }
    }

    /** Updates the status and all page meta data in the database.  In sync
     * mode increments the number updated, else increments the total number
     * inserted. A page reported as 404 in sync mode is deleted.
     *
     * @param p_data the page information object to write to the database
     * @param p_error the optional processing error from the web crawler
     */
    public synchronized void pageProcessed(URLInfo p_data,
                                           WebCrawlerException p_error)
            throws WebCrawlerException
    {
        // In sync mode, a 404 error deletes the row by URL_ID. Anything else is written with the
        // statement the current PageUpdate just filled, so the choice below must repeat its logic:
        // override URL means m_updateStatement2; ACL-only under policy 3 with IsearchAttribute
        // means m_aclUpdateStmt; otherwise m_updateStatement. Affected rows count as updated in
        // sync mode and as inserted otherwise.
        try
        {
            if ( p_data.m_syncMode == true &&
                 p_error != null &&
                 p_error.getStatusCode() == 404 )
            {
                // Rows deleted on this path count in m_rowsDeleted, and no update is attempted.
                m_deleteStatementById.setInt(1, p_data.m_urlQueueId );
                m_rowsDeleted += m_deleteStatementById.executeUpdate();
            }
            else
            {
                // setUpdateValues binds the values first, so a SQLException from binding is
                // handled the same way as one from execution.
                m_update.setUpdateValues(p_data);
    
                PreparedStatement ps = null;
                if (p_data.m_urlColumnOverride == null)
                {
                    ps = ( p_data.m_updateAclOnly && m_useAclOwnerData &&
                           m_update instanceof IsearchAttribute ) ? m_aclUpdateStmt : m_updateStatement;
                }
                else
                {
                    ps = m_updateStatement2;
                }
                if ( p_data.m_syncMode == true )
                {
                    m_rowsUpdated += ps.executeUpdate();
                }
                else
                {
                    m_rowsInserted += ps.executeUpdate();
                }
            }
        }
        catch (SQLException sqle)
        {
            // A unique-key error (text containing 00001) means another row already holds the
            // override URL. The page is then written to its own row with status 956 and no URL
            // change, logged, and reported to the caller as code 4. p_data's override is restored
            // on that path. If the retry also fails, the override stays null and the retry's error
            // is handled below instead.
            if ( sqle.toString().indexOf( "00001" ) != -1 )
            {
                m_lastError = sqle.toString();
                try
                {
                    // Clearing the override makes IsearchAttribute fill m_updateStatement, which
                    // is the statement executed next.
                    String url = p_data.m_urlColumnOverride;
                    p_data.m_urlColumnOverride = null;
                    p_data.m_statusCode = 956;
                    m_update.setUpdateValues(p_data);
                    PreparedStatement ps = m_updateStatement;
                    if ( p_data.m_syncMode == true )
                    {
                        m_rowsUpdated += ps.executeUpdate();
                    }
                    else
                    {
                        m_rowsInserted += ps.executeUpdate();
                    }
                    p_data.m_urlColumnOverride = url;
                    m_log.println ( m_crwerr.getMsg(
                        31017,
                        url , p_data.m_urlName));
                    // This exception is not a SQLException, so it leaves the enclosing catch and
                    // reaches the caller.
                    throw new WebCrawlerException( 4 );
                }
                catch (SQLException sqle2)
                {
                    sqle = sqle2;
                }
            }
            // Errors whose text contains 01653 or 01008 stop the crawler through the else branch;
            // all others fail only this page.
            if ( sqle.toString().indexOf("01653") == -1 &&
                 sqle.toString().indexOf("01008") == -1)
            {
                // An error containing 01835 gets one retry per URL. The first three characters of
                // m_lastModified are replaced by the weekday computed from the rest, and
                // pageProcessed runs again and returns. A second failure for the same URL falls
                // through to the generic log and throw.
                if ( sqle.toString().indexOf("01835") != -1)
                {
                    if ( m_lastURL == null ||
                        m_lastURL.compareTo(p_data.m_urlName) !=0)
                    {
                        // Recording the URL before the retry is what prevents a second retry for
                        // it.
                        m_lastURL = p_data.m_urlName;

                        /*
                         * the day of the week in the date string does not match
                         * the date; recompute it and retry once per URL.
                         */

                        // Sat, 23 Oct 2004 12:40:03 GMT
                        StringBuffer sb = new StringBuffer();
                        // substring(3) keeps everything after the three-letter day, so only the
                        // weekday changes.
                        p_data.m_lastModified = sb.append(getDayofWeek(p_data.m_lastModified)).append(
                            p_data.m_lastModified.substring(3)).toString();
                        pageProcessed(p_data, p_error);
                        return;
                    }
                }
                else
                {
                    // The full page dump is printed only when the error text differs from the
                    // previous one, so a run of identical errors logs the fields once.
                    if (m_lastError.compareTo(sqle.toString()) != 0)
                    {
                        m_lastError = sqle.toString();
                        m_log.println (" m_urlName: " + p_data.m_urlName);
                        m_log.println (" m_urlDepth: " + p_data.m_urlDepth);
                        m_log.println (" m_checksum: " + p_data.m_checksum);
                        m_log.println (" m_lastModified: " + p_data.m_lastModified);
                        m_log.println (" m_statusCode: " + p_data.m_statusCode);
                        m_log.println (" m_title: " + p_data.m_title);
                        m_log.println (" m_description: " + p_data.m_description);
                        m_log.println (" m_author: " + p_data.m_author);
                        m_log.println (" m_date: " + p_data.m_date);
                        m_log.println (" m_contentLength: " + p_data.m_contentLength);
                        m_log.println (" m_mimeType: " + p_data.m_contentType);
                        m_log.println (" m_language: " + p_data.m_language);
                        m_log.println (" m_cacheFilePath: " + p_data.m_cacheFilePath);
                        m_log.println (" m_dataSourceID: " + p_data.m_dataSourceID);
                        m_log.println (" m_aclId: " + p_data.m_aclId);
                        m_log.println (" m_ownerId: " + p_data.m_ownerId);
                    }
                }
            }
            else
            {
                // unrecoverable database error: stop the crawler
                m_err.println ( m_crwerr.getMsg(
                    30044, sqle.getMessage(),
                    p_data.m_urlName));
                m_err.flush();
                // stop(true) is called before the common log and throw, so the caller still
                // receives code 4.
                m_crawler.stop(true);
            }
            // Every SQL error that is not retried, fatal or not, ends with this log line and code
            // 4.
            m_log.println ( m_crwerr.getMsg(
                30044, sqle.getMessage(),
                p_data.m_urlName));
            throw new WebCrawlerException( 4 );
        }
    }

    /**
     * For ultrasearch system, right after creating the table, a corresponding
     * view is also created based on D_ID, Url and queue Status
     */
    private void createView() throws SQLException
    {
        // The view gives fixed aliases (ID, URL, DEPTH, LAST_MOD, CHECKSUM, STATUS, SYNC,
        // ACCESS_URL, MIMETYPE) to whatever column names are configured, and hides rows flagged
        // 'N'.
        Statement stmt = m_jdbc.createStatement();

        StringBuffer viewSql = null;
        
        String aclOwnerColumns = null;
        String thirdPartyColumns = null;
        
        // ACL and owner columns are exposed under any policy other than 1, or for data source type
        // 3 in data-source mode. In those cases the table must have been created with those
        // columns enabled.
        if ( m_aclPolicy != 1 ||
             ( m_crawler.getDataSourceType() == 3 &&
               m_isDsIdSet == true ) )
        {
            aclOwnerColumns = ", " +
                optionUrlColumns[ACL_ID] + " ACL_ID, " +
                optionUrlColumns[OWNER_ID] + " OWNER_ID "; 
        }
        else 
        {
            aclOwnerColumns = "";
        }
        // Data-source mode filters on this source's DS_ID and needs the CONTENT_TYPE column.
        // Otherwise, when CONTENT_TYPE is not enabled, MIMETYPE is a null column.
        if ( m_isDsIdSet == true )
        {
            viewSql = new StringBuffer(
               "CREATE OR REPLACE VIEW " + m_crawler.makeViewName()+ " AS " +
               "SELECT " + coreUrlColumns[URL_ID]+ " ID, " +
               coreUrlColumns[URL]+ " URL, "+
               coreUrlColumns[DEPTH]+ " DEPTH, " +
               coreUrlColumns[LAST_MODIFIED]+ " LAST_MOD, " +
               coreUrlColumns[CHECKSUM]+ " CHECKSUM, " +
               coreUrlColumns[STATUS]+ " STATUS, " +
               coreUrlColumns[ENQUEUE_STATUS]+ " SYNC, " +
               coreUrlColumns[ACCESS_URL]+ " ACCESS_URL, " +
               optionUrlColumns[DS_ID]+ " DS_ID," +
               optionUrlColumns[CONTENT_TYPE]+ " MIMETYPE" +
               aclOwnerColumns +
               " FROM " +
               makeTableName()+
               " WHERE " + optionUrlColumns[DS_ID] + " = "+
               m_datasourceId + " AND " + coreUrlColumns[ENQUEUE_STATUS]
               +" <> 'N'");
        }
        else
        {
            if ( urlColumns[CONTENT_TYPE] == true )
	    {
                thirdPartyColumns = ","+optionUrlColumns[CONTENT_TYPE]+ " MIMETYPE";
	    }
            else
            {
                thirdPartyColumns = ",null MIMETYPE";
            }
            viewSql = new StringBuffer(
               "CREATE OR REPLACE VIEW " + m_crawler.makeViewName()+
               " AS SELECT "+
               coreUrlColumns[URL_ID]+ " ID, " +
               coreUrlColumns[URL]+ " URL, "+
               coreUrlColumns[DEPTH]+ " DEPTH, " +
               coreUrlColumns[LAST_MODIFIED]+ " LAST_MOD, " +
               coreUrlColumns[CHECKSUM]+ " CHECKSUM, " +
               coreUrlColumns[STATUS]+ " STATUS, " +
               coreUrlColumns[ENQUEUE_STATUS]+ " SYNC, " +
               coreUrlColumns[ACCESS_URL]+ " ACCESS_URL"+
               thirdPartyColumns +
               aclOwnerColumns +
               " FROM " +
               makeTableName()+
               " WHERE " + coreUrlColumns[ENQUEUE_STATUS]
               +" <> 'N'");
        }
        // CREATE OR REPLACE lets init run this on every start without dropping the view first.
        stmt.executeUpdate( viewSql.toString() );
        stmt.close();
    }

    /**
     * create a unique sequence for this url table
     * @param p_initialValue the beginning number to start with
     * @param p_drop drop the old sequence
     */
    private void createQueueSequence(int p_initialValue, boolean p_drop)
        throws SQLException
    {
        Statement stmt = m_jdbc.createStatement();

        // The sequence starts at p_initialValue, never wraps and caches 100 values.
        String createSql = "CREATE SEQUENCE " + m_crawler.makeSequenceName()
            + " START WITH " + p_initialValue + " NOMAXVALUE NOCYCLE CACHE " + 
            100;

	// Dropping first forces the numbering back to the start value. A missing sequence (ORA-02289)
	// is accepted, and any other drop error is rethrown.
	if(p_drop) //need to previously drop first
	{
	        //drop old sequence (ignore error if there isn't one)
	        try {
	            stmt.executeUpdate("DROP SEQUENCE "
	                + m_crawler.makeSequenceName());
	        } catch (SQLException e) {
	            if (e.toString().indexOf("ORA-02289") == -1) {//sequence does not exist
	                m_log.println( m_crwerr.getMsg(
	                  30100, e.toString(),
	                  "JdbcURLQueueManager.createQueueSequence dropping "
	                  + "sequence " + m_crawler.makeSequenceName() ) );
	                throw e;
	            }
	        }
	} //end if(p_drop)
        
        // Without a drop, an existing sequence makes the create fail with ORA-00955, which is
        // ignored, so the current numbering continues.
        try {
            
	    stmt.executeUpdate(createSql);
            stmt.close();
        
	} catch (SQLException e2) {
            if (e2.toString().indexOf("ORA-00955") == -1) { //object exists
                m_log.println( m_crwerr.getMsg(
                  30100, e2.toString(),
	          "JdbcURLQueueManager.createQueueSequence creating "
	          + "sequence " + m_crawler.makeSequenceName() ) );
                throw e2;
            }
        }
    }
    
    /**
     * Computes the abbreviated day of the week for a date string of the
     * form "Sat, 23 Oct 2004 12:40:03 GMT". If the month name is not
     * recognized, the original day prefix is returned.
     */
    private String getDayofWeek (String dateSt)
    {
        // Reads fixed offsets: day of month at 5 to 6, month name at 8 to 10 and year at 12 to 15.
        int year = 0;
        int month = 0;
        int dayOfMonth = 1;
        // dayStr starts as the given three-letter prefix, which is returned unchanged when the
        // month name is unknown or no weekday case matches.
        String dayStr = dateSt.substring(0, 3);
        try
        {
            year = Integer.parseInt(dateSt.substring(12, 16));
            String monthStr = dateSt.substring(8, 11);
            if (monthStr.compareTo("Jan") == 0)
            {
                month = Calendar.JANUARY;
            }
            else if (monthStr.compareTo("Feb") == 0)
            {
                month = Calendar.FEBRUARY;
            }
            else if (monthStr.compareTo("Mar") == 0)
            {
                month = Calendar.MARCH;
            }
            else if (monthStr.compareTo("Apr") == 0)
            {
                month = Calendar.APRIL;
            }
            else if (monthStr.compareTo("May") == 0)
            {
                month = Calendar.MAY;
            }
            else if (monthStr.compareTo("Jun") == 0)
            {
                month = Calendar.JUNE;
            }
            else if (monthStr.compareTo("Jul") == 0)
            {
                month = Calendar.JULY;
            }
            else if (monthStr.compareTo("Aug") == 0)
            {
                month = Calendar.AUGUST;
            }
            else if (monthStr.compareTo("Sep") == 0)
            {
                month = Calendar.SEPTEMBER;
            }
            else if (monthStr.compareTo("Oct") == 0)
            {
                month = Calendar.OCTOBER;
            }
            else if (monthStr.compareTo("Nov") == 0)
            {
                month = Calendar.NOVEMBER;
            }
            else if (monthStr.compareTo("Dec") == 0)
            {
                month = Calendar.DECEMBER;
            }
            else
            {
                m_log.println (m_crwerr.getMsg( 30100,
                  "Unable to recognize name of Month (" + monthStr+")",
                  "JdbcPagesProcessedManager.getDayofWeek"
                  + " processing Date string [" + dateSt + "]"       ));
                return dayStr;
            }
            dayOfMonth = Integer.parseInt(dateSt.substring(5, 7)); 
        }
        catch ( NumberFormatException nfe )
        {
            // After a number error the calendar is still built, from the values parsed so far with
            // year 0, month 0 and day 1 as defaults for the rest, and its weekday is returned.
            m_log.println ( m_crwerr.getMsg( 30100,
            nfe.toString(),
            "JdbcPagesProcessedManager.getDayofWeek"
            + " processing Date string [" + dateSt + "]"       ));
        }

        // GregorianCalendar takes the zero-based Calendar month constants set above. The switch
        // maps DAY_OF_WEEK to the English abbreviations the 'Dy' format expects under the American
        // session language.
        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        switch (dayOfWeek)
        {
            case Calendar.SUNDAY:
                dayStr = "Sun";
                break;

            case Calendar.MONDAY:
                dayStr = "Mon";
                break;

            case Calendar.TUESDAY:
                dayStr = "Tue";
                break;

            case Calendar.WEDNESDAY:
                dayStr = "Wed";
                break;

            case Calendar.THURSDAY:
                dayStr = "Thu";
                break;

            case Calendar.FRIDAY:
                dayStr = "Fri";
                break;

            case Calendar.SATURDAY:
                dayStr = "Sat";
                break;

            // DAY_OF_WEEK is always one of the seven constants above, so this branch only logs and
            // keeps the original prefix.
            default:
                m_log.println ( m_crwerr.getMsg( 30100,
                "Invalid DAY_OF_WEEK value: "+ dayOfWeek,
                "JdbcPagesProcessedManager.getDayofWeek"  ));
                break;
        }
        return dayStr;
    }
}
