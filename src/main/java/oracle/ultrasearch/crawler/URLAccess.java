package oracle.ultrasearch.crawler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.CheckedInputStream;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.NUMBER;
import oracle.ultrasearch.util.InsoFilter;
import oracle.ultrasearch.util.data.RFC1036SimpleDateFormat;
import oracle.ultrasearch.util.misc.DocumentChecksum;
import oracle.ultrasearch.xml.portal.PortalSaxMapper;
import oracle.ultrasearch.xml.sax.mapper.SaxMapper;

/**
 * This class implements the following operations:
 * 1. connects to different types of data source pointed by url and store
 *              the data in a data structure which can be asked for.
 * 2. sends different types of request to url and read the response.
 *
 */
public final class URLAccess
{
    // constants
    private final static boolean
        S_DEBUG_AUTH = false;

    /**
     * The trailing space separates the method from the path or URL that readWebURL appends right
     * after it in the request line, e.g. GET plus "/a.html" gives "GET /a.html".
     */
    public final static String
        GET = "GET ";
    public final static String
        POST = "POST ";
    public final static String
        LOGIN_SEED = "Form Login Seed";
    /**
     * Named values for the boolean arguments of readWebURL: PAGE_CONTINUED/NEW_PAGE for
     * pageContinued, GET_PAGE_ON_REDIRECT/GET_LINK_ON_REDIRECT for getPageOnRedirect, and
     * WATCH_FOR_LOGIN_FORM/NO_LOGIN_FORM_CHECKING for watchForLoginForm. Each pair is true/false,
     * so the negations passed by the top-level form-login submit mean GET_LINK_ON_REDIRECT and
     * NO_LOGIN_FORM_CHECKING.
     */
    public final static boolean
        GET_PAGE_ON_REDIRECT = true,
        GET_LINK_ON_REDIRECT = false,
        WATCH_FOR_LOGIN_FORM = true,
        NO_LOGIN_FORM_CHECKING = false,
        PAGE_CONTINUED = true,
        NEW_PAGE = false;;
    /**
     * PLAINTEXT, HTML and BINARY are the values readTableURL expects in a row's FORMAT column to
     * choose processText, processHtml or processBinary; any other value fails with NOTIMPLEMENT.
     * BUF_ELEM_SIZE is the length of every chunk in the char buffer chain and the block size of
     * most read loops.
     */
    private final static int
        PLAINTEXT = 0,
        HTML = 1,
        BINARY = 2,

        BUF_ELEM_SIZE = 4096;

    /**
     * Values of the delete flag that readTableURL passes to URLInfo; DELETE is forced whenever the
     * row's checksum differs from the previous one.
     */
    private final static boolean
        DELETE = true,
        NO_DELETE = false;

    /**
     * Each key uses two parameters of s_getKeyValueStmt, the decoded output at 2i+1 and the raw
     * input at 2i+2, and one parameter i+1 of s_stmt; k1 is therefore out 1, in 2 and select
     * parameter 1.
     */
    private final static int
        TABLEURL_KEYS=8;   // column count for table url query (k1-k8)

    /**
     * These are attemptsLeft budgets for readWebURL. A call made with attemptsLeft n follows a
     * redirect by recursing with n-1, and a redirect answered while attemptsLeft is 0 fails with
     * LOCNOTFOUND, so a top-level read started with MAX_REDIRECT_TRIES 10 follows at most 10
     * redirects. MAX_LOGIN_FORM_REDIRECT_TRIES is the fresh budget used to fetch a login form page
     * or a post-login redirect. MAX_IN_MEMORY_DOC_SIZE is compared with the Content-Length value
     * in processHtml and processText.
     */
    private final static int
        MAX_LOGIN_FORM_REDIRECT_TRIES = 3,
            /**<pre><b>description:</b>Maximum number of redirects for
* form login pages.
* </pre>
          */
        MAX_REDIRECT_TRIES = 10,
            /**<pre><b>description:</b>Maximum number of redirects
* followed for a page.
* </pre>
          */
        MAX_IN_MEMORY_DOC_SIZE=524288;
          /**<pre><b>description:</b> maximum size for a document
* which is to to be held in memory; larger documents are cached to disk.
* </pre>
          */

    static boolean    s_initialized = false;
    /**
     * Supplies the sockets readWebURL writes to and decides, per host, whether a proxy is used;
     * readWebURL hands every socket back through s_sm.closeSocket in its finally block.
     */
    static SocketManager s_sm = null;
    /**
     * Consulted by readWebURL to answer 401 and 407 challenges, and to recognise and register
     * login form URLs.
     */
    static AuthManager s_am = null;
    /**
     * Content types that may be indexed; only containsKey is used on it, so the mapped values do
     * not matter here.
     */
    private static HashMap     s_mimeTypeInclusions;
    /**
     * Set once in the constructor from the inclusions. They let an application/octet-stream or
     * appl/text response be treated as binary when the URL ends in one of the matching extensions.
     */
    private static boolean     s_processWordDoc = false;
    private static boolean     s_processWordPerfect = false;
    private static boolean     s_processPowerPoint = false;
    private static boolean     s_processExcel = false;
    private static boolean     s_verboseMode = false;
    private static boolean     s_debugHtmlForm = false;
    /**
     * When true, readWebURL leaves out If-Modified-Since, so every page is fetched in full.
     */
    private static boolean     s_forceRecrawl = false;
    /**
     * Appended after all other request headers and followed directly by either "\r\n" or the
     * submit data, so the header block ends correctly only if this text ends its own header line.
     */
    private static String      s_userAgent;
    /**
     * Copied into m_charset at the start of each read, and used by openReader when m_charset names
     * an encoding the platform rejects.
     */
    private static String      s_defaultCharSet;
    /**
     * Encoding of the cache files that processHtml and processText write and that
     * getSourceMimeType reads back.
     */
    private static String      s_cacheCharSet;
    private static String      s_defaultLanguage;
    private static int         s_defaultDataSourceID = 0;
    private static CrawlerErrorMessage s_err =
                                  new CrawlerErrorMessage();
    /**
     * One connection shared by every instance. A constructor opens it whenever it is null, and
     * close() closes it. Auto-commit is off, so readTableURL commits by itself.
     */
    private static Connection
                               s_jdbc;
    /**
     * Prepared on first use and reused by every later call across instances: s_stmt selects a
     * table row by its eight keys, s_stmt2 reads the local copy table, and s_stmt3 inserts into
     * it. All use is inside synchronized(jdbc).
     */
    private static PreparedStatement
                               s_stmt = null,
                               s_stmt2 = null,
                               s_stmt3 = null;
    /**
     * Database block that turns the eight raw key strings into typed values; its out parameters
     * are read back and bound into s_stmt.
     */
    private static CallableStatement
                               s_getKeyValueStmt = null;
    /**
     * Non-null once s_stmt2 has been prepared.
     */
    private static String      s_selectTmpStmt = null;
    /**
     * Non-null once copyLobToLocal has prepared s_stmt3; from then on readTableURL commits after
     * each row read that gets past key binding.
     */
    private static String      s_insertStmtTxt = null;
    private static String      s_mailArchiveDir = null;
    /**
     * Status reported for a successfully read document: 200, or 952 when the crawler runs in
     * crawl-only mode.
     */
    private static int         s_url_ok = 200;
    private static boolean     s_crawlOnly = false;
    /**
     * Directory prefix for filter temporary files and cache files: empty when the crawler has no
     * cache directory, otherwise the cache directory plus "inso_tmp" and a separator.
     */
    private static String      s_filterTmpDir;
    /**
     * JDBC types of k1..k8 in table order. getColumnInfo fills it, and the values are used both to
     * register the out parameters and to pick the setter when binding s_stmt.
     */
    private static int[]       s_keyDataType = null;
    /**
     * Makes sure the fatal SQL error recognised in readTableURL is printed to the error writer
     * only once across all instances.
     */
    private static boolean     s_errorReported = false;
    /**
     * Lock used by close(); the constructor opens the same s_jdbc under the crawler object's lock,
     * and readTableURL locks the connection itself.
     */
    private static Object      s_obj = new Object(); // Class-specific Object instance
    /**
     * Cookie store shared by all instances; scanCookies fills it from Set-Cookie headers, and it
     * is queried for each request.
     */
    private static CookieBox   s_cookieBox = null;
    private static String      s_separator = System.getProperty("file.separator");
    /**
     * Formats dates in GMT with the US locale for URLInfo fields, and parses the If-Modified-Since
     * value in readFileURL.
     */
    private              RFC1036SimpleDateFormat m_dateFormat = null;
    /**
     * Running checksum and byte count. CheckedInputStream and CheckedFilterReader update it as
     * data is read, and checksum() recomputes it over buffered chars; its getLength() later
     * becomes the document length.
     */
    private              DocumentChecksum  m_pageChecksum = null;
    private              PrintWriter       m_log;
    private              PrintWriter       m_err;
    private              InsoFilter        m_insoFilter;
    /**
     * Zero means not yet computed for the current read. processBinary sets it early, so callers
     * take the stream checksum only while it is still zero.
     */
    private              long              m_currentChecksum;
    /**
     * Encoding used by openReader. It starts as s_defaultCharSet and may be replaced first by the
     * Content-Type charset and then by an HTML META declaration.
     */
    private              String            m_charset;
    /**
     * Current, partly filled chunk of the text buffer; m_charcnt is the number of chars in it,
     * from 0 to BUF_ELEM_SIZE.
     */
    private              char[]            m_charbuf;
    private              int               m_charcnt = 0;
    /**
     * Full chunks moved out of m_charbuf by addBufElem, kept in order; m_bufcnt counts them. The
     * buffered text length is m_bufcnt * 4096 + m_charcnt.
     */
    private              char[][]          m_bufvec;
    private              int               m_bufcnt = 0;
    /**
     * Header lines of the latest HTTP response, with the status line first at index 0; m_headercnt
     * counts them. getField and its helpers read them until cleanHeader clears them.
     */
    private              String[]          m_header;
    private              int               m_headercnt = 0;
    private              WebCrawler        m_crawler;
    private              Session           m_mailsession;
    private              AttributeManager     m_attrManager;
    private              boolean           m_validAttrManager;
    private              UrlData           m_urlData;

    /**
     * Document id from read(); processHtml and processText name their cache file s_filterTmpDir +
     * m_urlid.
     */
    private              int                     m_urlid = 0;
    /**
     * While a document is read, holds the Content-Length header or the file size, which decides
     * in-memory versus cache file. It is then replaced by the number of bytes the checksum saw.
     */
    private              int                     m_contentLength = 0;
    /**
     * Path of the cache or filter output file for the current document, or null; the file is
     * deleted when the read ends in an exception.
     */
    private              String                  m_cacheFilePath = null;

    protected            CrawlingThread          m_crawlingThread = null;
    public               CrawlingThread          getCrawlingThread() {return m_crawlingThread; }

    /**
     * Set per instance in the constructor from the crawler singleton; read() and readWebURL branch
     * on them.
     */
    private              boolean     s_crawling_portal = false;
    private              boolean     s_crawling_agent = false;
    MessageDigest        m_md = null;

     protected           XmlSourceAdaptor        m_xmlSourceAdaptor = null;

    protected                  SaxMapper               m_portalSaxMapper = null;

    // file extension to content type mapping, used for file URLs

    private static Properties s_extentionMapping = null;
    /**
     * Maps lowercase file extensions to content types for readFileURL. The table is loaded into
     * s_extentionMapping once, and guessMimeType answers application/octet-stream for any
     * extension not listed.
     */
    private static final String[][] s_extentionMappingTable = new String[][] {
	{"htm", "text/html"},
	{"html", "text/html"},
	{"txt", "text/plain"},
	{"log", "text/plain"},
	{"sql", "text/plain"},
	{"lst", "text/plain"},
	{"ora", "text/plain"},

	{"pdf", "application/pdf"},

	{"doc", "application/msword"},
	{"ppt", "application/vnd.ms-powerpoint"},
	{"pot", "application/vnd.ms-powerpoint"},
	{"exe", "application/executable"},
	{"xls", "application/vnd.ms-excel"},
	{"xlc", "application/vnd.ms-excel"},

	{"123", "application/x-lotus123"},
	{"wks", "application/x-lotus123"},
	{"wk1", "application/x-lotus123"},
	{"wk3", "application/x-lotus123"},
	{"wk4", "application/x-lotus123"},
	{"wg2", "application/x-lotus123"},
	{"wt4", "application/x-lotus123"},
	{"lwks", "application/x-lotus123"},

	{"wpd", "application/wordperfect5.1"},
	{"wp6", "application/wordperfect5.1"},

	{"rtf", "application/rtf"},

	{"dx",  "application/dec-dx"},

	{"rft", "application/dca-rft"},
	{"fft", "application/dca-rft"},

	{"mdb", "application/x-msaccess"},
	{"sam", "application/x-ami"},
	{"obd", "application/x-msbinder"},
	{"dbf", "application/x-dbase"},
	{"wpf", "application/x-enable-wp"},
	{"ssf", "application/x-enable-spreadsheet"},
	{"pre", "application/vnd.lotus-freelance"},
	{"prz", "application/vnd.lotus-freelance"},
	{"fw3", "application/x-framework"},
	{"mod", "application/x-multiplan"},
	{"wri", "application/x-mswrite"},
	{"db",  "application/x-paradox"},
	{"wb1", "application/x-quattro-win"},
	{"wb2", "application/x-quattro-win"},
	{"wb3", "application/x-quattro-win"},
	{"wq1", "application/x-quattro-dos"},
	{"wq2", "application/x-quattro-dos"},
	{"cal", "application/x-supercalc5"},

	{"wdb", "application/x-msworks-db"},
	{"wps", "application/x-msworks-wp"}
    };

    /**
     * Several parameters share the names of fields (s_mimeTypeInclusions, s_userAgent,
     * s_defaultCharSet, m_crawler, m_insoFilter, m_log, m_urlData), so inside the constructor
     * those names mean the arguments, and the fields are reached through URLAccess. or this.
     * Statics are filled only by the first instance; later instances' inclusions, user agent and
     * default charset are not stored.
     */
    public URLAccess(CrawlingThread crawlingThread, WebCrawler m_crawler,
		     HashMap    s_mimeTypeInclusions, String s_userAgent,
		     String     s_defaultCharSet, InsoFilter m_insoFilter,
		     PrintWriter m_log, UrlData m_urlData)
    {
	//setup for portal
	this.s_crawling_portal = WebCrawler.getInstance().getIsPortalCrawl();
	// Agent mode, like portal mode, comes from the crawler singleton rather than the m_crawler
	// argument; portal mode makes read() hand every URL to m_xmlSourceAdaptor.
	this.s_crawling_agent = WebCrawler.getInstance().isAgentCrawling();

	m_crawlingThread = crawlingThread;

	if (s_crawling_portal)
	{
	    // The adaptor is built around this instance and is given the content area's URL base and
	    // site id before its metadata sync runs with the mapper.
	    m_xmlSourceAdaptor = new PortalAdaptor(this);
	    ((PortalAdaptor) m_xmlSourceAdaptor).instantiatePortalApiIfNecessary
		(
		 WebCrawler.getInstance().getPortalContentAreaUrlbase(), null,
		 WebCrawler.getInstance().getPortalContentAreaSiteid());

	    // The mapper gets the log writer before it is passed to the adaptor's metadata sync.
	    m_portalSaxMapper =  new PortalSaxMapper();
	    m_portalSaxMapper.setLogWriter(m_log);

		((PortalAdaptor) m_xmlSourceAdaptor).
		              syncContentAreaMetaDataIfNecessary(m_portalSaxMapper);
	}


        m_dateFormat = new RFC1036SimpleDateFormat(Locale.US);
        m_dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // For instances built on the same crawler, locking it lets the first constructor alone run
        // the one-time setup; s_initialized is never reset afterwards. The same lock guards
        // opening the shared connection.
        synchronized(m_crawler) {
            if(!s_initialized) {
                // Construct static data members requiring ONLY one initialization
                s_sm = m_crawler.getSocketManager();
                URLAccess.s_mimeTypeInclusions = s_mimeTypeInclusions;
                URLAccess.s_userAgent = s_userAgent;
                URLAccess.s_defaultCharSet = s_defaultCharSet;
                s_cacheCharSet = m_crawler.getCacheCharSet();
                s_defaultLanguage = m_crawler.getDefaultLanguage();
                s_defaultDataSourceID = m_crawler.getDataSourceID();
                s_verboseMode = m_crawler.getVerbose();
                s_forceRecrawl = m_crawler.isForceRecrawl();
                s_debugHtmlForm = m_crawler.isDebugHtmlForm();
                s_am = m_crawler.getAuthManager();
                s_crawlOnly = m_crawler.isCrawlOnly();
                // In crawl-only mode success is reported as 952 instead of 200; see
                // calculateStatusCode.
                if (s_crawlOnly) s_url_ok = 952;
                // Either listed type name for a format enables its extension check for
                // octet-stream and appl/text responses in readWebURL.
                if (s_mimeTypeInclusions.containsKey("application/x-wordperfect5.1") ||
                    s_mimeTypeInclusions.containsKey("application/x-wordperfect6"))
                    s_processWordPerfect = true;
                if (s_mimeTypeInclusions.containsKey("application/vnd.ms-powerpoint") ||
                    s_mimeTypeInclusions.containsKey("application/x-mspowerpoint"))
                    s_processPowerPoint = true;
                if (s_mimeTypeInclusions.containsKey("application/vnd.ms-excel") ||
                    s_mimeTypeInclusions.containsKey("application/x-msexcel"))
                    s_processExcel = true;
                if (s_mimeTypeInclusions.containsKey("application/msword"))
                    s_processWordDoc = true;
                s_mailArchiveDir = m_crawler.getMailArchiveDir();
                // A trailing separator is added so that readMailListURL can append the folder name
                // directly, e.g. "/arch" becomes "/arch/".
                if (s_mailArchiveDir != null) {
                    if (!s_mailArchiveDir.endsWith(File.separator))
                        s_mailArchiveDir = s_mailArchiveDir + File.separator;
                }

                // prepare mapping hashtable for extension/content-type
                s_extentionMapping = new Properties();
                // Copies the fixed table into a Properties object for the lookup in guessMimeType.
                for (int i = 0; i < s_extentionMappingTable.length; i++) {
                    s_extentionMapping.setProperty(s_extentionMappingTable[i][0], s_extentionMappingTable[i][1]);
                }

                // Example: a cache directory of "/cache" or "/cache/" gives "/cache/inso_tmp/" in
                // both cases. With no cache directory the prefix is empty, so temporary files are
                // created relative to the working directory.
                s_filterTmpDir = m_crawler.getCacheDir();
                if (s_filterTmpDir == null) s_filterTmpDir = "";
                else {
                    if (!s_filterTmpDir.endsWith(File.separator))
                        s_filterTmpDir = s_filterTmpDir + File.separator +
                            "inso_tmp" + File.separator;
                    else s_filterTmpDir = s_filterTmpDir + "inso_tmp" + File.separator;
                }
                // Built with the crawler's cookie policy; its isAcceptCookie gates all cookie
                // handling in readWebURL.
                s_cookieBox = new CookieBox(m_log, m_crawler.getCookiePolicy());
                s_initialized = true;
            }

            // This also reopens the connection after close() has set it to null. A failure is only
            // logged: the constructor completes and s_jdbc stays null.
            if(s_jdbc == null) {
                try {
                    Class.forName(m_crawler.getJdbcDriver());
                    s_jdbc =
                    DriverManager.getConnection(m_crawler.getJdbcDataSource(),
                                                m_crawler.getJdbcUserName(),
                                                m_crawler.getJdbcPassword());
                    // With auto-commit off, readTableURL commits once the copy-table insert
                    // exists.
                    s_jdbc.setAutoCommit(false);
                }
                catch(Exception e) {
                    m_log.println(s_err.getMsg(30100,
                                  e.toString(), "URLAccess.constructor Jdbc initialization"));
                }
            }
        }
        // Each instance has its own checksum, buffers and header array, and all of them are reused
        // across reads.
        m_pageChecksum = new DocumentChecksum();

        this.m_log = m_log;
        m_err = m_crawler.getSystemErrWriter();
        this.m_insoFilter = m_insoFilter;
        // The chunk vector starts with 128 slots and addBufElem doubles it; the header array
        // starts at 10 lines and grows by 10 in addHeaderLine.
        m_charbuf = new char[BUF_ELEM_SIZE];
        m_bufvec = new char[128][];
        m_header = new String[10];
        this.m_crawler = m_crawler;

        // m_validAttrManager guards the Subject attribute lookup in readMailListURL.
        this.m_attrManager = m_crawler.getAttributeManager();
        if(m_attrManager == null)
            this.m_validAttrManager = false;
        else
            this.m_validAttrManager = true;

        this.m_urlData = m_urlData;
    }

    /**
     * Closes the connection shared by all instances and nulls it, so the next constructor
     * reconnects. It locks s_obj, while the constructor opens the connection under the crawler
     * lock.
     */
    public void close()
    {
        synchronized(s_obj) {
            try {
                if (s_jdbc != null) {
                    s_jdbc.close();
                    s_jdbc = null;
                }
            } catch(SQLException e) {
                m_log.println(s_err.getMsg(30100,
                              e.toString(), "URLAccess.close "));
                e.printStackTrace(m_log);
            }
        }
    }

    /**
     * Probe a document source pointed by url, and return its text and another
     * related information in a data structure URLInfo.
     *
     * @param   url       the location of the data in url object.
     * @param   noDelete  whether the document must not be deleted.
     * @param   ifModifiedSince  a local cached version of this webpage still needs
     *                      to be returned with status SUCCESS if the page has not
     *                      been modified since ifModifiedSince.
     * @param   previousChecksum  checksum value of a local cached version
     * @param   m_urlid   A unique identifier which will be used for constructing
     *                    a temporary file name
     * @exception  WebCrawlerException
     *             it is thrown where no data can be returned because permission
     *             or security, or wrong page location.
     */
    public URLInfo read(URL url, boolean noDelete, int prevStatus,
                        String ifModifiedSince, long previousChecksum,
                        int m_urlid, int baseStatus)
        throws WebCrawlerException
    {
        // Portal mode takes every URL. Otherwise the two virtual prefixes are tested before the
        // protocol, so an http:/tds? or http:/eds? URL never reaches the HTTP client.
        String      urlName = url.toString();

        // clear out the old value since it is not going to
        // be reset if the exception happens
        m_currentChecksum = 0;
        // These per-read fields would keep stale values if a path threw before setting them, so
        // they are cleared first; getPageLength() reads m_contentLength afterwards.
        m_charset = s_defaultCharSet;

        this.m_urlid = m_urlid;
        m_contentLength = 0;
        m_cacheFilePath = null;

	// if crawling portal
	if (s_crawling_portal)
	    return readPortalXmlUrl(url, noDelete, ifModifiedSince,
		prevStatus, previousChecksum, (PortalSaxMapper) m_portalSaxMapper,
		m_urlid, baseStatus);

	//virtual url
	if (urlName.startsWith("http:/tds?")) {
            return readTableURL(s_jdbc, urlName, noDelete, prevStatus,
			    previousChecksum);
        }

	// Mail archive URLs get no checksum or delete arguments; readMailListURL decides the status
	// from prevStatus alone.
	if (urlName.startsWith("http:/eds?")) {
	    return readMailListURL(urlName, prevStatus);

	} else {

	    // may read file URLs too
	    if (url.getProtocol().compareTo("file") == 0) {
		// file: URLs are read from the local file system; every other protocol, https included,
		// goes to the HTTP client.
		return readFileURL(url, noDelete, prevStatus, ifModifiedSince,
		                   previousChecksum);
	    }
	    // Top-level web read: no origin and no login success prefix, a new page checksum,
	    // redirects followed, login forms watched, the full MAX_REDIRECT_TRIES budget and a plain
	    // GET.
	    return readWebURL(url, null, null, //no origin and no loginSuccessUrl
			      baseStatus, noDelete, ifModifiedSince,
			      prevStatus, previousChecksum, null, null,
			      NEW_PAGE, GET_PAGE_ON_REDIRECT, WATCH_FOR_LOGIN_FORM,
			      MAX_REDIRECT_TRIES,
			      URLAccess.GET, null);
	}
    }

    /**
     * Hands the whole read to the portal adaptor with the given mapper, and only post-processes
     * the language.
     */
    public URLInfo readPortalXmlUrl(URL url, boolean noDelete,
                                String ifModifiedSince, int prevStatus,
                                long previousChecksum, PortalSaxMapper
				saxMapper, int urlId, int baseStatus)
        throws WebCrawlerException
    {
	URLInfo urlInfo = null;

	urlInfo = m_xmlSourceAdaptor.processXmlUrl(saxMapper, url,
			noDelete, ifModifiedSince,
                        prevStatus, previousChecksum, urlId, baseStatus);

	// keep only the two-letter language code
	String language = urlInfo.m_language;
	// Keeps the first two letters of a longer code, e.g. "en-US" becomes "en"; null and codes of
	// two letters or fewer stay as they are.
	if (language != null && language.length() > 2) {
             urlInfo.m_language = language.substring(0, 2);
        }
        return urlInfo;
    }


    /**
     * Probe a web document source pointed by url, and return its text and another
     * related information in a data structure URLInfo.
     *
     * @param   url         the location of the data in url object.
     * @param	loginSuccessUrl  the URL prefix which must be matched
     				 after a successful form login.
     * @param	origin      top level data source document which points to current url. Used for
     				protecting against malicious HTML form login.
     * @param	baseStatus  status of the base document, only meaningful when more than
     				one document is read (e.g. HTML form login)
     * @param   noDelete
     * @param   ifModifiedSince  a local cached version of this webpage still needs
     *                      to be returned with status SUCCESS if the page has not
     *                      been modified since ifModifiedSince.
     * @param   previousChecksum  checksum value of a local cached version
     * @param   requestMethod method to retrieve web data (GET and POST supported)
     * @param   submitData    name-value pairs which need to be submitted for getting the web data
     * @exception  WebCrawlerException
     *             it is thrown where no data can be returned because permission
     *             or security, or wrong page location.
     */
    public URLInfo readWebURL(URL url, String loginSuccessUrl, String origin, int baseStatus,
                              boolean noDelete, String ifModifiedSince, int prevStatus,
                              long previousChecksum, String extraRequestHeaders,
			      String proxyHeader, boolean pageContinued,
                              boolean getPageOnRedirect, boolean watchForLoginForm,
                              int attemptsLeft, String requestMethod, String submitData)
        throws WebCrawlerException
    {
        // Order of work: get a socket, write the request, parse the header into m_header, then act
        // on the status code. A 200 reads the body; 301, 302, 307, 401 and 407 call readWebURL
        // again and return its result; other codes become a WebCrawlerException thrown at the end.
        // Nested calls reuse this instance's header array, buffers and checksum, and this call's
        // socket stays open until they return, because it is closed in the finally block.
        Socket s = null;
        PrintWriter out = null;
        URL         redirectURL = null;
        CheckedInputStream  chkStream = null;
	BufferedInputStream urlStream = null;
        InputStreamReader   charStream = null;
        URLInfo             result = null;
        WebCrawlerException exception = null;

        String      contentType = null;
        String      lastModified = null;
        int         statusCode = 0;
        boolean     isPlainText = false;
        boolean     isBinary = false;
        boolean     skipCheckSum = false;
        String      contentLanguage = null;
        String      charset = null;
        // Starts as the inverse of noDelete; it is set to false wherever the body is skipped, and
        // to true when the checksum has changed.
        boolean     forceDelete = !noDelete;
        boolean     httpNotModified = false;

        m_currentChecksum = 0;
        m_charset = s_defaultCharSet;

        String      urlName = url.toString();
        String      host = url.getHost();
        String      file = url.getFile();
        int         port = url.getPort();

        // "http:" has ':' at index 4, "https:" does not
        boolean     isSecure = (urlName.charAt(4) != ':');

        int         ch;

        // The proxy decision is made per host; with a proxy, the request line carries the full URL
        // instead of the path.
        boolean     useProxy = s_sm.useProxy(host);
        StringBuffer request = new StringBuffer(100);

        try {
            try {
                // Connection failures are mapped onto crawler codes: unknown host, no route to
                // host, and everything else as a refused connection.
                s = s_sm.getSocket(host, port, isSecure, useProxy);
            } catch (IOException e) {
                if (e instanceof UnknownHostException)
                    throw new WebCrawlerException(WebCrawlerException.UNKNOWN_HOST);
                else if (e instanceof NoRouteToHostException)
                    throw new WebCrawlerException(WebCrawlerException.BAD_HOST);
                else
                    throw new WebCrawlerException(WebCrawlerException.CONNREFUSE);
            }

            request.append(requestMethod);
            if (!useProxy) request.append(file);
            else {
                if (!isSecure) request.append(urlName);
                else request.append("http://").append(urlName.substring(8));
            }
            if (file.length() == 0) request.append('/');
            request.append(" HTTP/1.0\r\n");
            request.append("Host: ").append(host);
            // getPort() is -1 when the URL has no explicit port, so the Host header carries a port
            // only if the URL did.
            if (port != -1) request.append(":").append(port);
            request.append("\r\n");
            // On a 407 retry proxyHeader carries the proxy authorisation line; it is sent only
            // when the request goes through a proxy.
            if (useProxy && proxyHeader != null) {
                request.append(proxyHeader).append("\r\n");
            }
            // On a 401 retry this carries the authorisation line from s_am, which replaces any
            // extra headers the first attempt had.
            if (extraRequestHeaders != null) {
                request.append(extraRequestHeaders).append("\r\n");
            }
            request.append("Accept: */*").append("\r\n");


            // cookie support
            if (s_cookieBox.isAcceptCookie()) {
                // Cookies matching the URL are sent as one header line when the cookie box accepts
                // cookies.
                String cookieString = s_cookieBox.getMatchingCookieString(url);
                if (cookieString != null)
                    request.append(cookieString).append("\r\n");
            }

            // Sends a conditional request unless a full recrawl is forced; a 304 answer then skips
            // the body.
            if(!s_forceRecrawl && ifModifiedSince != null) {
                request.append("If-Modified-Since: ").append(ifModifiedSince);
                request.append("\r\n");
            }
            // For a form submit, submitData is sent right after the user agent in place of the
            // closing CRLF, so it must hold the rest of the header block and the body.
            request.append(s_userAgent);
            if (submitData == null) request.append("\r\n");
            else request.append(submitData);
            out = new PrintWriter(s.getOutputStream());

            out.print(request);
            out.flush();
            // Header and body are read from the same buffered stream, and the header loop leaves
            // it positioned at the first body byte.
            urlStream = new BufferedInputStream(s.getInputStream());

            boolean     newLine = false;
            int         preCh = 0;
            StringBuffer headerLine = new StringBuffer();
            m_headercnt = 0;
            // Read the header lines up to the first empty line; tabs become
            // spaces, repeated spaces are collapsed and continuation lines
            // are joined.
            while(true) {
                // Trace for "HTTP/1.0 200 OK\r\nA: x\r\n   y\r\n\r\n": CRs are dropped, and the
                // first LF marks a line end. "A" starts a new line, so the status line is stored.
                // The indented "y" continues the previous line, which gives "A: x y". An LF right
                // after another LF stores the last line and stops reading. If the stream ends
                // first, ch is -1 and the line in progress is not stored.
                ch = urlStream.read();
                if (ch == -1) break;
                if (ch == '\r') continue;
                if (ch == '\n') {
                    if (newLine) {
                        addHeaderLine(headerLine);
                        break;
                    }
                    newLine = true;
                } else {
                    if (ch == '\t') ch = ' ';
                    if (newLine) {
                        if (ch != ' ') {
                            addHeaderLine(headerLine);
                            headerLine = new StringBuffer();
                        }
                        newLine = false;
                    }
                    if (ch != ' ' || preCh != ' ') headerLine.append((char)ch);
                    preCh = ch;
                }
            }

            // Example: with no header end, a stored line "<TITLE>404 Not Found" has TITLE at index
            // 1. substring(7) skips TITLE and the char after it, so m_header[0] becomes "HTTP 404
            // Not Found" and the status parses as 404. A TITLE at index 0 does not count, and no
            // match gives BROKENDATA.
            if(ch == -1) {
                // no end of header: use a TITLE line as status line
                int i;
                for (i = 0; i < m_headercnt; i++) {
                    int titleExist = m_header[i].indexOf("TITLE");
                    if (titleExist > 0) {
                        m_header[0] = "HTTP " +
                                      m_header[i].substring(titleExist+6);
                        break;
                    }
                }
                if (i == m_headercnt) {
                    exception = new WebCrawlerException(WebCrawlerException.BROKENDATA);
                }
            }

            // The status is the three chars after the first space: "HTTP/1.0 200 OK" gives 200. A
            // line without a space has its first three chars parsed, and a line that is too short
            // throws StringIndexOutOfBounds. Both cases become HEADERERROR after the request and
            // up to 8 header lines are logged.
            if (exception == null) {
                try {
                    int         strIdx = 0;
                    String      statusLine = m_header[0];

                    strIdx = statusLine.indexOf(' ') + 1;
                    statusCode = Integer.parseInt(statusLine.substring(strIdx, strIdx + 3));
                } catch (NumberFormatException nbrEx) {
                    m_log.println("===== HTTP request sent =====\n" + request.toString());
                    printHttpHeader(8);
                    exception = new WebCrawlerException(WebCrawlerException.HEADERERROR);
                } catch (StringIndexOutOfBoundsException strEx) {
                    m_log.println("===== HTTP request sent =====\n" + request.toString());
                    printHttpHeader(8);
                    exception = new WebCrawlerException(WebCrawlerException.HEADERERROR);
                }
            }

            if (exception == null) {
            switch (statusCode) {
                case 200: //Successful
                    // For a 200, lastModified is passed to URLInfo exactly as the server sent it.
                    // The content type is lowercased, so the comparisons and the inclusion lookup
                    // below ignore case.
                    lastModified = getFieldValue("Last-Modified:");
                    int semiColon = 0;
                    String tempType = getFieldValue("Content-Type:");

                    if (tempType == null) {
                        // No Content-Type in the header: default to text/html
                        contentType = "text/html";
                    }
                    else
                        contentType = tempType.toLowerCase();

                    // This length decides, in processHtml and processText, whether text is kept in
                    // memory or spooled to a file; a missing or unparsable value gives 0, so such
                    // bodies stay in memory.
                    m_contentLength = getNumericValue("Content-Length:");
                    // Look for a ';' in the content type
                    semiColon = contentType.indexOf(';');

                    // Parameters are cut off and spaces before ';' are trimmed. For "text/html ;
                    // charset=utf-8" the ';' is at 10, the scan backs over the space to 8, and
                    // substring(0, 9) keeps "text/html". A parseable charset parameter replaces
                    // m_charset first.
                    if(semiColon != -1) {
                        semiColon--;
                        while ((semiColon >= 0) && (contentType.charAt(semiColon) == 0x20))
                            semiColon--;
                        semiColon++;
                        try {
                            charset = getCharset(contentType);
                            if(charset != null) m_charset = charset;
                        }
                        catch (ParseException e) {
                            m_log.println(s_err.getMsg(30127, contentType,urlName));
                        }
                        // keep only the type, without the parameters
                        contentType = contentType.substring(0,semiColon);
                    }
                    // Only text/html, and text/xml in portal mode, is read as HTML without further
                    // checks; an included text/plain is plain text, and any other included type is
                    // binary.
                    if((contentType.compareTo("text/html") != 0) &&
                       !(s_crawling_portal && contentType.compareTo("text/xml")  == 0) ){
                        if (s_mimeTypeInclusions.containsKey(contentType)) {
                            if (contentType.compareTo("text/plain") == 0)
                                isPlainText = true;
                            else
                                isBinary = true;
                        }
                        // Microsoft documents sent as application/octet-stream
                        if ( (!isBinary && !isPlainText) &&
                             (contentType.compareTo("application/octet-stream") == 0)
                             && ( (s_processWordPerfect &&
                                   (urlName.endsWith("wpd") || urlName.endsWith("wp6"))) ||
                                  (s_processPowerPoint &&
                                   (urlName.endsWith("ppt") || urlName.endsWith("pot")))||
                                  (s_processExcel &&
                                   (urlName.endsWith("xls") || urlName.endsWith("xlc"))) ||
                                  (s_processWordDoc &&
                                   urlName.endsWith("doc"))
                                 )
                           ) {
                            isBinary = true;
                        }
                        // Microsoft documents sent as appl/text
                        if ( (!isBinary && !isPlainText) &&
                             (contentType.compareTo("appl/text") == 0)
                             && (
                                  (s_processWordPerfect &&
                                   (urlName.endsWith("wpd") || urlName.endsWith("wp6"))) ||
                                  (s_processPowerPoint &&
                                   (urlName.endsWith("ppt") || urlName.endsWith("pot")))||
                                  (s_processExcel &&
                                   (urlName.endsWith("xls") || urlName.endsWith("xlc"))) ||
                                  (s_processWordDoc &&
                                   urlName.endsWith("doc"))
                                )
                          )
                          isBinary = true;

                        // A type that is neither included nor rescued by its extension is logged.
                        // The body is not read, the cached copy is kept, and a URLInfo is still
                        // returned.
                        if (!isBinary && !isPlainText) {
                            m_log.println(s_err.getMsg(30041,contentType,urlName));
                            skipCheckSum = true;
                            forceDelete = false;
                        }
                        // In crawl-only mode binary documents are not filtered: cookies are stored
                        // first, and then the read ends with code 952.
                        if (s_crawlOnly && isBinary) {
                            if (s_cookieBox.isAcceptCookie()) scanCookies(url);
                            throw new WebCrawlerException(952);
                        }
                    }
                    if (s_cookieBox.isAcceptCookie()) scanCookies(url);
                    m_contentLength = getNumericValue("Content-Length:");
                    contentLanguage = getFieldValue("Content-Language:");

                    // keep only the two-letter language code
                    if (contentLanguage != null) {
                        // Keeps the first two chars of Content-Language, e.g. "en-US" gives "en".
                        contentLanguage = contentLanguage.substring(0, 2);
                    }

                    break;
                // In the redirect cases, origin records the first URL of the chain, attemptsLeft
                // limits how many redirects are followed, and the new location may lead to a login
                // form that is filled in and submitted.
                case 301: //Moved Permanently
                case 302: //Moved Temporarily
                case 307: //Moved Temporarily
                    if (s_cookieBox.isAcceptCookie()) scanCookies(url);
		    if (origin == null)
			origin = urlName;

                    // attemptsLeft 0 means either the budget is spent or this call is a form
                    // submit, since form submits in this class pass 0. After a submit, the target
                    // must start with the form's success prefix or with origin, or an error
                    // carrying the response header results. An accepted target is fetched only if
                    // getPageOnRedirect is set, with a fresh MAX_LOGIN_FORM_REDIRECT_TRIES budget;
                    // otherwise the result carries redirectURL without a body.
                    if (attemptsLeft == 0) {
                        if (submitData != null) { // redirect after an HTML form submit
			    redirectURL = getRedirectURL(url, urlName);
		            if (loginSuccessUrl != null) {
				if (!redirectURL.toString().startsWith(loginSuccessUrl) &&
				    !redirectURL.toString().startsWith(origin)) {
				    exception = new WebCrawlerException(s_err.getMsg(30178,
										origin,
										"\n\t=====================\n" +
										getHeader() +
										"\t====================\n"));
				} else if (getPageOnRedirect) {
					try {
					    return readWebURL(redirectURL, loginSuccessUrl, origin, baseStatus,
                              			    noDelete, ifModifiedSince, prevStatus,
                              			    previousChecksum, extraRequestHeaders,
					                    proxyHeader, pageContinued, GET_PAGE_ON_REDIRECT,
                              			    NO_LOGIN_FORM_CHECKING,
                              			    MAX_LOGIN_FORM_REDIRECT_TRIES, GET, null);
					} catch (WebCrawlerException e) {
					    exception = e;
					}
				}
				skipCheckSum = true;
				break;
			    }
			    exception =
                                    new WebCrawlerException(s_err.getMsg(30100,
								"loginSuccessURL is null from HTML form login",
								"URLAccess.readWebURL"));
			    break;
                        }
                        // Without submit data, a redirect seen at attemptsLeft 0 means the budget
                        // is used up.
                        exception = new WebCrawlerException(WebCrawlerException.LOCNOTFOUND);
                        break;
                    }
                    // A missing or malformed Location header makes getRedirectURL throw from this
                    // point; the returned URL is already normalised.
                    redirectURL = getRedirectURL(url, urlName);
                    // When the target is a known login form page, it is fetched with login
                    // watching off, parsed as an HtmlForm, registered with s_am, and submitted to
                    // the form's action with attemptsLeft 0 and the form's own method and data. A
                    // parse failure, rethrown as 30183, is caught by the outer catch below and
                    // wrapped again as 30179, like fetch errors; a failed submit is summarised by
                    // getFormLoginException.
                    if (watchForLoginForm && s_am.isLoginForm(redirectURL)) {
                        try {
                            URLInfo tempResult = readWebURL(redirectURL, loginSuccessUrl, origin, baseStatus,
						      noDelete, ifModifiedSince, prevStatus,
                                                      previousChecksum, extraRequestHeaders,
						      proxyHeader, pageContinued, GET_PAGE_ON_REDIRECT,
						      NO_LOGIN_FORM_CHECKING,
                                                      MAX_LOGIN_FORM_REDIRECT_TRIES, GET, null);
                            HtmlForm form = new HtmlForm(m_log, s_debugHtmlForm);
                            try {
                                form.init(tempResult.m_urlName, tempResult.getContentReader());
                                s_am.initLoginForm(redirectURL.toString(), form);
                            } catch (WebCrawlerException e) {
                                throw new WebCrawlerException(30183, e);
                            }
                            try {
                                return readWebURL(form.getAction(), form.getSuccessUrlPrefix(),
                                                    origin, baseStatus, noDelete, ifModifiedSince,
						    prevStatus, previousChecksum, extraRequestHeaders,
                                                    proxyHeader, pageContinued, GET_PAGE_ON_REDIRECT,
                                                    NO_LOGIN_FORM_CHECKING, 0,
                                                    form.getSubmitMethod(), form.getSubmitData(false));
			    } catch (WebCrawlerException e) {
	     			exception = getFormLoginException(e, form, form.getAction().toString());
	     			break;
			    }
			} catch (WebCrawlerException e) {
                            exception = new WebCrawlerException(30179, e);
                            break;
                        }
                    }
                    // a permanent redirect is only followed for portal and agent crawling
                    if (statusCode == 301 && !s_crawling_portal && !s_crawling_agent) {
                        skipCheckSum = true;
                        forceDelete = false;
                        break;
                    }
                    // Example: a redirect seen with attemptsLeft 3 recurses with 2. A negative
                    // budget, which 401 and 407 retries produce by decrementing 0, fails here with
                    // LOCNOTFOUND.
                    try {
                        // only retry if current attemptsLeft is greater than -1
                        if (attemptsLeft > -1) {
                            return readWebURL(redirectURL, loginSuccessUrl, origin, baseStatus,
                                              noDelete, ifModifiedSince, prevStatus,
                                              previousChecksum, extraRequestHeaders,
					      proxyHeader, pageContinued,
					      GET_PAGE_ON_REDIRECT, watchForLoginForm, attemptsLeft-1,
                                              URLAccess.GET, null);
                        }
                        exception = new WebCrawlerException(WebCrawlerException.LOCNOTFOUND);
                    }
                    catch (WebCrawlerException e) {
                        exception = e;
                    }
                    break;
                // For a 304 nothing is read, and statusCode stays 304 in the result because only
                // the body-reading block below recomputes it.
                case 304: //Not Modified
                    skipCheckSum = true;
                    forceDelete = false;
                    httpNotModified = true;
                    break;
                case 400:
                    exception = new WebCrawlerException(WebCrawlerException.BADREQUEST);
                    break;
                // For a 401, the whole WWW-Authenticate line goes to s_am, and the same URL is
                // requested again as a new page: a GET with the answer as extra headers, login
                // watching off and attemptsLeft minus one. A failure in s_am is wrapped twice, the
                // inner message naming the challenge.
                case 401:
                    if (s_cookieBox.isAcceptCookie()) scanCookies(url);
                    String authReq = getField("WWW-Authenticate:");
                    String authResp = null;
                    try {
                        authResp = s_am.getAuthResp(host, urlName,
					"GET", statusCode,
					authReq, file,
                                        extraRequestHeaders, this);
                    }
                    catch (WebCrawlerException e) {
                        exception = new WebCrawlerException(s_err.getMsg(30199, authReq), e);
                        exception = new WebCrawlerException(30007, exception);
                    }

		    if (exception == null) {
                        try {
                            return readWebURL(url, null, origin,
                                                baseStatus, noDelete, ifModifiedSince, prevStatus,
                                                previousChecksum, authResp, proxyHeader,
                                                NEW_PAGE, GET_PAGE_ON_REDIRECT,
						NO_LOGIN_FORM_CHECKING,
						attemptsLeft-1, URLAccess.GET, null);
                        }
			catch (WebCrawlerException e) {
			    exception = e;
                        }
		    }
                    break;
                case 402:
                    exception = new WebCrawlerException(WebCrawlerException.PAYMENT);
                    break;
                case 403:
                    exception = new WebCrawlerException(WebCrawlerException.FORBIDDEN);
                    break;
                case 404:
                    exception = new WebCrawlerException(WebCrawlerException.NOTFOUND);
                    break;
                case 405:
                    exception = new WebCrawlerException(WebCrawlerException.METHOD);
                    break;
                case 406:
                    exception = new WebCrawlerException(WebCrawlerException.NOTACPTABLE);
                    break;
                // A 407 is handled like a 401, except that the challenge comes from
                // Proxy-Authenticate, the proxy host is passed to s_am, and the answer travels as
                // proxyHeader, so the original extra headers are kept.
                case 407:
                    if (s_cookieBox.isAcceptCookie()) scanCookies(url);
                    authReq = getField("Proxy-Authenticate:");
                    authResp = null;
                    try {
                        authResp = s_am.getAuthResp(s_sm.getProxy(), urlName,
					"GET", statusCode,
                                        authReq, file, extraRequestHeaders, this);
                    }
                    catch (WebCrawlerException e) {
                        exception = new WebCrawlerException(s_err.getMsg(30199, authReq), e);
                        exception = new WebCrawlerException(30014, exception);
                    }

		    if (exception == null) {
                        try {
                            return readWebURL(url, null, origin,
                                                baseStatus, noDelete, ifModifiedSince,
						prevStatus, previousChecksum,
                                                extraRequestHeaders, authResp, NEW_PAGE,
						GET_PAGE_ON_REDIRECT,
						NO_LOGIN_FORM_CHECKING,
						attemptsLeft-1, URLAccess.GET, null);
                        }
			catch (WebCrawlerException e) {
			    exception = e;
                        }
		    }
                    break;
                case 408:
                    exception = new WebCrawlerException(WebCrawlerException.REQTIMEOUT);
                    break;
                case 409:
                    exception = new WebCrawlerException(WebCrawlerException.CONFLICT);
                    break;
                case 410:
                    exception = new WebCrawlerException(WebCrawlerException.GONE);
                    break;
                case 414:
                    exception = new WebCrawlerException(WebCrawlerException.URITOOLARGE);
                    break;
                case 500:
                    exception = new WebCrawlerException(WebCrawlerException.SERVERERROR);
                    break;
                case 501:
                    exception = new WebCrawlerException(WebCrawlerException.NOTIMPLEMENT);
                    break;
                case 502:
                    exception = new WebCrawlerException(WebCrawlerException.BADGATEWAY);
                    break;
                case 503:
                    exception = new WebCrawlerException(WebCrawlerException.UNAVAILABLE);
                    break;
                case 504:
                    exception = new WebCrawlerException(WebCrawlerException.GWAYTIMEOUT);
                    break;
                case 505:
                    exception = new WebCrawlerException(WebCrawlerException.VERSION);
                    break;
                // For an unknown status, the request, all header lines and then the rest of the
                // body are written to the log before HTTPERROR; the header is cleared before the
                // body is drained.
                default:
                    m_log.println(s_err.getMsg(30121,
                                  Integer.toString(statusCode), urlName));
                    m_log.println("===== HTTP request sent =====\n" + request.toString());
                    printHttpHeader(- 1);
                    cleanHeader();
                    while((ch=urlStream.read()) != -1)
                        m_log.print((char)ch);
                    m_log.println();
                    exception = new WebCrawlerException(WebCrawlerException.HTTPERROR);
            }
            }
            // Header lines are dropped here, so no get*Field call can see this response
            // afterwards; cookies and redirect data must be taken before this point.
            cleanHeader();
            // The body is read only for a 200 with an accepted type and no earlier exception. The
            // checksum restarts unless pageContinued is set, so continued pages sum into one
            // value, and the buffer is cleared before text is added.
            if (exception == null && !skipCheckSum) {
                if (! pageContinued) m_pageChecksum.reset();
                chkStream = new CheckedInputStream(urlStream, m_pageChecksum);
                initBuffer();
                if ( ! isBinary) {
                    // openReader reads ahead through chkStream to find the charset and then pushes
                    // those bytes back on top of it, so each byte passes the checksum only once.
                    charStream = openReader(chkStream, contentType);
                    if (isPlainText) {
                        processText(charStream);
                    } else {
                        processHtml(charStream);
                    }
                }
                else {
                    // Binary data is filtered through a temporary file. With pageContinued false,
                    // the filter output goes to a file whose path becomes m_cacheFilePath; with
                    // true, the output is appended to the buffer and null is returned.
                    m_cacheFilePath = processBinary(urlName, chkStream, previousChecksum, pageContinued);
                }

                // processBinary may already have stored the checksum; otherwise it is taken from
                // the stream now.
                if(m_currentChecksum == 0)
                    m_currentChecksum = m_pageChecksum.getValue();

                // Changed content forces deletion of the old copy and gets s_url_ok. Unchanged
                // content keeps 200 if it was 200 before; its text is discarded and the page is
                // marked not modified.
                if (m_currentChecksum != previousChecksum) {
                    forceDelete = true;
                    statusCode = calculateStatusCode(false, prevStatus);
                }
                else {
                    statusCode = calculateStatusCode(true, prevStatus);
                    initBuffer();
                    httpNotModified = true;
                }

                // The length is what the checksum counted, i.e. the bytes actually read rather
                // than the header value; zero bytes make the read fail with EMPTY_DOC.
                m_contentLength = m_pageChecksum.getLength();

                if (m_contentLength == 0) {
                    // empty documents are rejected
                    exception = new WebCrawlerException(WebCrawlerException.EMPTY_DOC);
                }
            }

            // A cache file already written for a failed read is deleted before the exception
            // leaves.
            if (exception != null) {
                if (m_cacheFilePath != null) {
                     File f = new File(m_cacheFilePath);
                     f.delete();
                }
                throw exception;
            }

            String currentDate = m_dateFormat.format(new Date());
            int    dataSource = s_defaultDataSourceID;

            // getChars() flattens the buffer and empties it; it returns null when no text was
            // kept.
            result = new URLInfo(m_contentLength, contentType, currentDate, lastModified, m_currentChecksum,
                                 getChars(), null, null, null, contentLanguage, redirectURL, urlName,
                                 statusCode, dataSource, skipCheckSum, forceDelete, 0, m_cacheFilePath,
                                 httpNotModified);
            // A top-level page (origin null, so not inside a redirect chain, and baseStatus 0)
            // that s_am recognises as a login form is parsed and submitted at once. The submit
            // uses attemptsLeft 0, getPageOnRedirect false and no further login watching, and its
            // result replaces this page's result. With getPageOnRedirect false, a redirect answer
            // gives a result with redirectURL but no body.
            if (baseStatus == 0 && origin == null && s_am.isLoginForm(url)) {
                HtmlForm form = new HtmlForm(m_log, s_debugHtmlForm);
                try {
                    form.init(result.m_urlName, result.getContentReader());
                    s_am.initLoginForm(urlName, form);
                } catch (WebCrawlerException e) {
                    throw new WebCrawlerException(30183, e);
                }
                try {
                    return readWebURL(form.getAction(), form.getSuccessUrlPrefix(),
                                                urlName, baseStatus, noDelete, ifModifiedSince,
                                                prevStatus, previousChecksum, extraRequestHeaders,
                                                proxyHeader, pageContinued, ! GET_PAGE_ON_REDIRECT,
						! WATCH_FOR_LOGIN_FORM, 0,
                                                form.getSubmitMethod(), form.getSubmitData(false));

		} catch (WebCrawlerException e) {
	     	    throw getFormLoginException(e, form, form.getAction().toString());
		}
            }
            return result;
        }
        catch (OutOfMemoryError err) {
            throw new WebCrawlerException(WebCrawlerException.OUTOFMEMORY);
        }
        catch (IOException e) {

            // Interrupted reads are not logged. After a decoding error, the rest of the stream is
            // read one char at a time. The log then shows the number of chars buffered (chunks *
            // 4096 + fill), the last 20 of them and the charset. Every IOException ends as 30173.
            if(! (e instanceof InterruptedIOException)) {

                if(e.toString().indexOf("MalformedInputException") != -1) {
                    // read what is left, one char at a time, for the log
                    try {
                        if ( charStream != null) {
                            while(true) {

                                if (m_charcnt == BUF_ELEM_SIZE)
                                    addBufElem();

                                ch = charStream.read(m_charbuf, m_charcnt, 1);
                                if (ch == -1)
                                    break;
                                m_charcnt = m_charcnt + ch;
                            }
                        }
                    } catch (Exception e2) {;}

                    m_log.println(s_err.getMsg(30172,
                    urlName.substring(urlName.lastIndexOf("/")+1),
                                      Integer.toString((m_bufcnt * BUF_ELEM_SIZE) + m_charcnt),
                                      getBuffer(- 20), m_charset));
                }
                else
                    m_log.println(s_err.getMsg(30125, urlName, e.toString()));
            }
            throw new WebCrawlerException(30173);
        }
        finally {
            // Runs after every return, including returns from nested calls; each close is
            // attempted separately and a failure is only logged.
            s_sm.closeSocket(s);
            s = null;

            if(out != null) out.close();
            out = null;

            // Close the stream to allow the TCP Socket to shutdown completely
            if(urlStream != null) {
                try {
                    urlStream.close();
                }
                catch (IOException e) {
                    m_log.println(s_err.getMsg(30100, e.toString(),
                                  "URLAccess http read clean up urlStream.close()"));
                }
            }
            urlStream = null;

            if(chkStream != null) {
                try {
                    chkStream.close();
                }
                catch (IOException e) {
                    m_log.println(s_err.getMsg(30100, e.toString(),
                                  "URLAccess http read clean up chkStream.close()"));
                }
            }
            chkStream = null;

            if(charStream != null) {
                try {
                    charStream.close();
                }
                catch (IOException e) {
                    m_log.println(s_err.getMsg(30100, e.toString(),
                                  "URLAccess http read clean up charStream.close()"));
                }
            }
            charStream = null;
        }
    }

    // Returns the status code of a url that has been read
     public int calculateStatusCode (boolean httpNotModified, int prevStatus) {
        // The argument means "checksum unchanged". Changed content always gets s_url_ok, while
        // unchanged content gets 200 only if the previous status was 200. Example in crawl-only
        // mode: changed content gives 952, and unchanged content after a 200 stays 200.
        int status_result;
        if( ! httpNotModified) {
            status_result = s_url_ok;
        }
        else {
            if(prevStatus == 200)
                status_result = 200;
            else
                status_result = s_url_ok;
        }

        return status_result;
    }

    /**
     * Length of the document from the last read; read() zeroes it first, and each path sets it
     * from the checksum or the file size.
     */
    public int getPageLength()
    {
        return m_contentLength;
    }

    /**
     * Handles URLs of the form http:/tds?id=N&k1=..&k8=... s_getKeyValueStmt decodes the eight
     * keys, and they are bound into s_stmt to fetch the row of wk$tdsN. Known columns fill the
     * result fields, and other non-null columns become attributes in m_urlData. The TEXT column,
     * or a copy from wk$tdsNtmp when there is no TEXT column, is read according to FORMAT.
     */
    private URLInfo readTableURL(Connection jdbc, String urlName, boolean noDelete, int prevStatus, long previousChecksum)
        throws WebCrawlerException
    {
        boolean     delete = ((noDelete) ? NO_DELETE : DELETE);
        boolean     httpNotModified = false;
        int         processingStatus = s_url_ok;
        String      rowid = null;
        String      title = null;
        String      author = null;
        String      description = null;
        String      lastModified = null;
        String      language = s_defaultLanguage;
        int         format = PLAINTEXT;
        InputStream is = null;
        InputStream chkStream = null;
        Reader      charStream = null;
        // Column names may carry the "WK$" prefix; for short names the
        // prefix is dropped from the attribute name.
        final String systemColumnPrefix= "WK$";
        // The prefix is dropped only from names shorter than 15 chars: "WK$COLOR" becomes "COLOR",
        // while a longer WK$ name keeps the prefix.
        final int maxSystemColumnSuffixLen = 15;

        // Every row starts a new checksum.
        m_pageChecksum.reset();

        String urlPart, table, k1, k2, k3, k4, k5, k6, k7, k8;
        try {
            // Example: "http:/tds?id=5&k1=A%20B&k2=..." gives urlPart "5", table "wk$tds5" and,
            // after UTF-8 URL decoding, k1 "A B". Each key runs up to the next marker, and k8 runs
            // to the end. A missing marker or a non-numeric id makes substring or parseInt throw,
            // which becomes BADREQUEST.
            urlPart = urlName.substring(urlName.indexOf("?id=")+4, urlName.indexOf("&k1="));
            // the data source id becomes part of table names in SQL text
            Integer.parseInt(urlPart);
            table = "wk$tds"+urlPart;
            k1 = urlName.substring(urlName.indexOf("&k1=")+4, urlName.indexOf("&k2="));
            k2 = urlName.substring(urlName.indexOf("&k2=")+4, urlName.indexOf("&k3="));
            k3 = urlName.substring(urlName.indexOf("&k3=")+4, urlName.indexOf("&k4="));
            k4 = urlName.substring(urlName.indexOf("&k4=")+4, urlName.indexOf("&k5="));
            k5 = urlName.substring(urlName.indexOf("&k5=")+4, urlName.indexOf("&k6="));
            k6 = urlName.substring(urlName.indexOf("&k6=")+4, urlName.indexOf("&k7="));
            k7 = urlName.substring(urlName.indexOf("&k7=")+4, urlName.indexOf("&k8="));
            k8 = urlName.substring(urlName.indexOf("&k8=")+4);
            k1 = URLDecoder.decode(k1, "UTF8");
            k2 = URLDecoder.decode(k2, "UTF8");
            k3 = URLDecoder.decode(k3, "UTF8");
            k4 = URLDecoder.decode(k4, "UTF8");
            k5 = URLDecoder.decode(k5, "UTF8");
            k6 = URLDecoder.decode(k6, "UTF8");
            k7 = URLDecoder.decode(k7, "UTF8");
            k8 = URLDecoder.decode(k8,"UTF8");
        } catch (Exception e) {
            throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
        }
        // All statements are static and shared, so the whole row read, from binding through
        // closing, runs under the connection's lock.
        synchronized(jdbc) {
            try {
                // Prepared once, from the keys and table of the first URL read; later URLs reuse
                // those statements.
                if(s_stmt == null) {
                    prepareTableAccess(s_jdbc, table, k1, k2, k3, k4, k5, k6, k7, k8);
                }
                // The in parameters sit at the even positions 2 to 16, and the decoded values come
                // back at 1 to 15.
                s_getKeyValueStmt.setString(2, k1);
                s_getKeyValueStmt.setString(4, k2);
                s_getKeyValueStmt.setString(6, k3);
                s_getKeyValueStmt.setString(8, k4);
                s_getKeyValueStmt.setString(10, k5);
                s_getKeyValueStmt.setString(12, k6);
                s_getKeyValueStmt.setString(14, k7);
                s_getKeyValueStmt.setString(16, k8);
                s_getKeyValueStmt.execute();

                int i = 0;
                try {
                    // Each decoded value is bound to s_stmt with the setter that matches the key
                    // column's type: numeric types as NUMBER, CHAR and VARCHAR as CHAR, and date
                    // and time types as DATE. Any other type is only logged, and that parameter is
                    // not bound here.
                    for (i = 0; i < TABLEURL_KEYS; i++) {
                        Datum oc = ((OracleCallableStatement)s_getKeyValueStmt).getOracleObject(2*i+1);

                        switch (s_keyDataType[i]) {

                        case Types.NUMERIC:
                        case Types.INTEGER:
                        case Types.SMALLINT:
                        case Types.BIGINT:
                            ((OraclePreparedStatement)s_stmt).setNUMBER(i+1, (NUMBER)oc);
                            break;

                        case Types.CHAR:
                        case Types.VARCHAR:
                            ((OraclePreparedStatement)s_stmt).setCHAR(i+1, (CHAR)oc);
                            break;

                        case Types.DATE:
                        case Types.TIME:
                        case Types.TIMESTAMP:
                            ((OraclePreparedStatement)s_stmt).setDATE(i+1, (DATE)oc);
                            break;

                        default:
                            m_log.println(s_err.getMsg(30100,
                                          "s_keyDataType["+(i+1)+"]="+s_keyDataType[i]+" is neither String, Number, Timestamp, or Date type","URLAccess.readTableURL binding k1-k8"));
                        }
                    } // for loop for binding k1-k8

                    CLOB clob = null;
                    BLOB blob = null;
                    OracleResultSet oraRS = (OracleResultSet)s_stmt.executeQuery();
                    ResultSetMetaData rsMetaData = oraRS.getMetaData();

                    try {
                        int columnCount = rsMetaData.getColumnCount();
                        int textColumn = 0;
                        String inputType;
			String attrName;

                        // Only the first matching row is used, and no row gives NOTFOUND.
                        if (!oraRS.next())
                            throw new WebCrawlerException(WebCrawlerException.NOTFOUND);

                        initBuffer();

                        // Columns are visited in table order. Key columns and DISPLAY_URL are
                        // skipped, and TITLE, WK$ROWID, FORMAT, LANGUAGE, WK$AUTHOR and
                        // WK$DESCRIPTION fill locals. TEXT is only remembered by its index, and
                        // all other non-null columns become attributes.
                        for(int j=1; j <= columnCount; j++) {
                            inputType          = rsMetaData.getColumnName(j);
			    if (inputType.startsWith("K") && (inputType.equals("K1") ||
							      inputType.equals("K2") ||
							      inputType.equals("K3") ||
							      inputType.equals("K4") ||
							      inputType.equals("K5") ||
							      inputType.equals("K6") ||
							      inputType.equals("K7") ||
							      inputType.equals("K8")))
				continue;

			    // the display URL is not added to the attributes
			    if (inputType.equals("DISPLAY_URL"))
				continue;

                            if (inputType.equals("TITLE")) {
                                title = oraRS.getString(j);
			    }
                            else if (inputType.equals("TEXT")) {
                                textColumn = j;
			    }
                            else if (inputType.equals("WK$ROWID")) {
                                rowid = oraRS.getString(j);
                            }
                            else if (inputType.equals("FORMAT")) {
                                format = oraRS.getInt(j);
                            }
                            else if (inputType.equals("LANGUAGE")) {
				language = oraRS.getString(j);
                            }
                            else if (inputType.equals(systemColumnPrefix + "AUTHOR")) {
                                author = oraRS.getString(j);
                            }
                            else if (inputType.equals(systemColumnPrefix + "DESCRIPTION")) {
                                description = oraRS.getString(j);
			    }
			    else {
                                if (oraRS.getString(j) == null)
                                    continue;
				attrName = inputType;
				if (attrName.length() < maxSystemColumnSuffixLen &&
				    attrName.startsWith(systemColumnPrefix))
				    attrName = attrName.substring(systemColumnPrefix.length());
				// Names that are not all uppercase are quoted, so "Price" becomes "\"Price\""
				// while "PRICE" is left as it is.
				if (! attrName.equals(attrName.toUpperCase()))
				    attrName = "\"" + attrName + "\"";
				// determine the type of the objects
				switch(rsMetaData.getColumnType(j)) {
				// CHAR and VARCHAR are added as strings, NUMERIC and INTEGER as BigDecimal, and
				// DATE, TIME and TIMESTAMP through getDate; other column types are not added.
				case Types.CHAR:
				case Types.VARCHAR:
				    m_urlData.addAttribute(attrName, oraRS.getString(j));
				    break;
				case Types.NUMERIC:
				case Types.INTEGER:
				    m_urlData.addAttribute(attrName, oraRS.getBigDecimal(j));
				    break;
				case Types.DATE:
				    m_urlData.addAttribute(attrName, oraRS.getDate(j));
				    break;
				case Types.TIME:
				    m_urlData.addAttribute(attrName, oraRS.getDate(j));
				    break;
				case Types.TIMESTAMP:
				    m_urlData.addAttribute(attrName, oraRS.getDate(j));
				    break;
				default:
				    break;
				}
			    }
                        }
                        // no TEXT column: read the content from the local copy of the row
                        if (textColumn == 0)  {
                            // Without a TEXT column, the content is copied by rowid into
                            // wk$tdsNtmp and read from that table's first row; if the query
                            // returns nothing, textColumn stays 0.
                            oraRS.close();
                            copyLobToLocal(jdbc, urlPart, rowid);
                            if( s_selectTmpStmt == null) {
                                s_selectTmpStmt = "select * from wk$tds"+urlPart+"tmp";
                                s_stmt2 = jdbc.prepareStatement(s_selectTmpStmt);
                            }
                            oraRS = (OracleResultSet) s_stmt2.executeQuery();
                            rsMetaData = oraRS.getMetaData();
                            if (oraRS.next()) textColumn = 1;
                        }
                        // The content column's JDBC type decides how it is streamed; each case
                        // wraps the data so that m_pageChecksum sees it, and then FORMAT picks
                        // text, HTML or binary processing.
                        switch(rsMetaData.getColumnType(textColumn)) {
                        // A BFILE must exist and is opened around the read; an unknown FORMAT
                        // closes it before throwing.
                        case -13: // Oracle BFILE
                            BFILE bfile = oraRS.getBFILE(textColumn);
                            if (bfile.fileExists()) {
                                bfile.openFile();
                                chkStream = new CheckedInputStream(bfile.getBinaryStream(),
                                                            m_pageChecksum);
                                switch(format) {
                                case PLAINTEXT:
                                    charStream = openReader(chkStream, "text/plain");
                                    processText(charStream);
                                    break;
                                case HTML:
                                    charStream = openReader(chkStream, "text/html");
                                    processHtml(charStream);
                                    break;
                                case BINARY:
                                    m_cacheFilePath = processBinary(urlName, chkStream, previousChecksum, true);
                                    break;
                                default:
                                    bfile.closeFile();
                                    throw new WebCrawlerException(WebCrawlerException.NOTIMPLEMENT);
                                }
                                bfile.closeFile();
                            } else {
                                m_log.println(s_err.getMsg(30069, bfile.getName()));
                                throw new WebCrawlerException(WebCrawlerException.NOTFOUND);
                            }
                            break;
                        // BINARY and VARBINARY values are loaded whole into memory.
                        case Types.BINARY:
                        case Types.VARBINARY:
                            is = new ByteArrayInputStream(oraRS.getBytes(textColumn));
                            chkStream = new CheckedInputStream(is,
                                                        m_pageChecksum);
                            switch(format) {
                            case PLAINTEXT:
                                charStream = openReader(chkStream, "text/plain");
                                processText(charStream);
                                break;
                            case HTML:
                                charStream = openReader(chkStream, "text/html");
                                processHtml(charStream);
                                break;
                            case BINARY:
                                m_cacheFilePath = processBinary(urlName, chkStream, previousChecksum, true);
                                break;
                            default:
                                throw new WebCrawlerException(WebCrawlerException.NOTIMPLEMENT);
                            }
                            break;
                        // A CLOB is read as a char stream, like the CHAR columns, and the
                        // reference is kept so the finally block can free it if it is temporary.
                        // For these columns the checksum runs over chars, not bytes.
                        case Types.CLOB:
                            clob = oraRS.getCLOB(textColumn);
                            // fall through
                        case Types.CHAR:
                        case Types.VARCHAR:
                        case Types.LONGVARCHAR:
                            charStream = new CheckedFilterReader(oraRS.getCharacterStream(textColumn),
                                                                 m_pageChecksum);
                            switch(format) {
                            case PLAINTEXT:
                                processText(charStream);
                                break;
                            case HTML:
                                processHtml(charStream);
                                break;
                            case BINARY:
                                m_cacheFilePath = processBinary(urlName, charStream, previousChecksum, true);
                                break;
                            default:
                                throw new WebCrawlerException(WebCrawlerException.NOTIMPLEMENT);
                            }
                            break;
                        // A BLOB is streamed like LONGVARBINARY, and the reference is kept so that
                        // a temporary BLOB is freed below.
                        case Types.BLOB:
                            blob = oraRS.getBLOB(textColumn);
                            // fall through
                        case Types.LONGVARBINARY:
                            chkStream = new CheckedInputStream(oraRS.getBinaryStream(textColumn),
                                                        m_pageChecksum);
                            switch(format) {
                            case PLAINTEXT:
                                charStream = openReader(chkStream, "text/plain");
                                processText(charStream);
                                break;
                            case HTML:
                                charStream = openReader(chkStream, "text/html");
                                processHtml(charStream);
                                break;
                            case BINARY:
                                m_cacheFilePath = processBinary(urlName, chkStream, previousChecksum, true);
                                break;
                            default:
                                throw new WebCrawlerException(WebCrawlerException.NOTIMPLEMENT);
                            }
                            break;
                        default:
                            throw new WebCrawlerException(WebCrawlerException.NOTIMPLEMENT);
                        }
                    } finally {
                        // Streams, temporary LOBs and the result set are closed whether processing
                        // succeeded or not.
                        if (charStream != null) {
                            charStream.close();
                            charStream = null;
                        }
                        if (chkStream != null) {
                            chkStream.close();
                            chkStream = null;
                        }
                        if (is != null) {
                            is.close();
                            is = null;
                        }
                        if (clob != null && clob.isTemporary()) {
                            clob.freeTemporary();
                            clob = null;
                        }
                        if (blob != null && blob.isTemporary()) {
                            blob.freeTemporary();
                            blob = null;
                        }
                        if (oraRS != null) {
                            oraRS.close();
                            oraRS = null;
                        }
                    }
                }
                finally {
                    // Once the copy-table insert has been prepared, every read that gets past key
                    // binding commits, whether it succeeds or fails, which also commits the rows
                    // inserted into the copy table.
                    if (s_insertStmtTxt  != null)
                        jdbc.commit();
                }
            } catch(SQLException e) {

                // SQL errors whose text contains "00942" or "12541" are printed with their stack
                // trace to the error writer the first time, logged every time, and stop the
                // crawler. Other SQL errors are logged with a stack trace. All of them end as
                // UNAVAILABLE.
                if ((e.toString().indexOf("00942") != -1) || (e.toString().indexOf("12541") != -1))  {
                    if (!s_errorReported) {
                        m_err.println(s_err.getMsg(30124, urlName, e.toString()));
                        e.printStackTrace(m_err);
                        s_errorReported = true;
                    }

                    // stop if the database cannot be reached or the table is missing
                    m_log.println(s_err.getMsg(30124, urlName, e.toString()));
                    m_crawler.stop(true);

                } else {
                    m_log.println(s_err.getMsg(30124, urlName, e.toString()));
                    e.printStackTrace(m_log);
                }

                throw new WebCrawlerException(WebCrawlerException.UNAVAILABLE);
            } catch (IOException e) {
                m_log.println(s_err.getMsg(30100, e.toString(),
                                           "URLAccess.read(database) processing "+urlName));
                e.printStackTrace(m_log);
                throw new WebCrawlerException(WebCrawlerException.NOTFOUND);
            } catch (NullPointerException e2) {
                throw new WebCrawlerException(WebCrawlerException.EMPTY_DOC);
            }
        } // synch block
        // The checksum comes from the stream unless processBinary has already set it.
        if (m_currentChecksum == 0) {
            m_currentChecksum = m_pageChecksum.getValue();
        }

        // Keep track of checksum value
        if(m_currentChecksum != previousChecksum) {
            delete = DELETE;
        }
        else {
            // Unchanged content that previously got 952 is still marked for deletion when
            // crawl-only mode is now off. Otherwise, unchanged content keeps status 200 if it had
            // it, and its text is dropped.
            if (prevStatus == 952 && ! s_crawlOnly)
                delete = DELETE;
            else {
                if(prevStatus == 200)
                    processingStatus = 200;
                initBuffer();
                httpNotModified = true;
            }
        }

        m_contentLength = m_pageChecksum.getLength();

        String currentDate = m_dateFormat.format(new Date());
        // The result has no content type and no redirect, takes its data source id from the URL,
        // and never sets skip-checksum; its delete flag reflects the checksum test above.
        URLInfo result = new URLInfo(m_contentLength, null, currentDate, lastModified, m_currentChecksum, getChars(),
                                     title, author, description, language, null, urlName,
                                     processingStatus, Integer.parseInt(urlPart), false, delete, 11, null,
                                     httpNotModified);

        return result;
    }

    /**
     * The first char of the raw key picks the decode function: "T…" uses wk_util.tds_decode_t,
     * "D…" uses wk_util.tds_decode_d, and anything else uses wk_util.tds_decode_n. The choice is
     * fixed in the block prepared from the first URL.
     */
    private String getTDSDecoder(String k1)
    {
        char c = k1.charAt(0);
        if (c == 'T')
            return "wk_util.tds_decode_t";
        else if (c == 'D')
            return "wk_util.tds_decode_d";
        else
            return "wk_util.tds_decode_n";
    }

    // Copies the content column of the row with the given rowid into the
    // local wk$tds<id>tmp table.
    private void copyLobToLocal(Connection jdbc, String urlPart, String rowid)
        throws SQLException
    {
        // Built once. The copy table's column name comes from user_tab_columns and the FROM part
        // of the view wk$tdsN from user_views, so the insert copies that column of the view's
        // source row with the given rowid.
        if (s_insertStmtTxt == null) {
            PreparedStatement colPStmt;
            ResultSet colRS = null;
            String wk$colName = null;
            // Takes the first column listed for WK$TDSNTMP.
            colPStmt = jdbc.prepareStatement("select column_name from user_tab_columns where table_name = ?");
            colPStmt.setString(1, "WK$TDS"+urlPart+"TMP");
            colRS = colPStmt.executeQuery();
            if (colRS.next())
                wk$colName = colRS.getString(1);
            colRS.close();
            colRS = null;
            colPStmt.close();
            colPStmt = null;

            StringBuffer viewTextWithoutSelect = new StringBuffer();
            boolean tokenStartSeen = false;
            PreparedStatement viewPStmt;
            ResultSet viewRS = null;
            String viewText = null;
            viewPStmt = jdbc.prepareStatement("select text from user_views where view_name = ?");
            viewPStmt.setString(1, "WK$TDS"+urlPart);
            viewRS = viewPStmt.executeQuery();
            if (viewRS.next())
                viewText = viewRS.getString(1);
            viewRS.close();
            viewRS = null;
            viewPStmt.close();
            viewPStmt = null;

            // Example: the view text "select a from t with read only" splits into 7 tokens.
            // Copying starts at FROM and stops at WITH, the third token from the end, which gives
            // " from t" and the insert "insert into wk$tds5tmp(C) select C from t where rowid =
            // chartorowid(?)". Runs of whitespace collapse to one space.
            StringTokenizer viewStrTkn = new StringTokenizer(viewText);
            tokenStartSeen = false;
            int viewStrTknCnt = viewStrTkn.countTokens();
            for (int viewCnt = 0; viewCnt < viewStrTknCnt; viewCnt++) {
                String token = viewStrTkn.nextToken();
                if (!tokenStartSeen)
                    tokenStartSeen = (token.compareToIgnoreCase("FROM") == 0);
                // skip the WITH READ ONLY clause of the view
                if (viewCnt == viewStrTknCnt -3 &&
                    token.compareToIgnoreCase("WITH") == 0)
                    break;
                if (tokenStartSeen)
                    viewTextWithoutSelect.append(' ' + token);
            }

            // insert into <tmp table>(col) select col <from and where clause of the view>
            s_insertStmtTxt = "insert into wk$tds" + urlPart + "tmp(" + wk$colName + ") " +
                "select " + wk$colName + viewTextWithoutSelect.toString() + " where rowid = chartorowid(?)";
            s_stmt3 = jdbc.prepareStatement(s_insertStmtTxt);
        }

        // Only the rowid changes from call to call.
        s_stmt3.setString(1, rowid);
        s_stmt3.executeUpdate();
    }


    /**
     * Handles URLs of the form http:/eds?mid=12&sn=34… It reads the message file <archive
     * dir>12/34.msg, turns it into HTML in the buffer, and takes the title, author, date, language
     * and type from its headers.
     */
    private URLInfo readMailListURL(String urlName, int prevStatus)
        throws WebCrawlerException
    {
        boolean     delete = DELETE;
        int         processingStatus = 0;
        String      title = null;
        String      author = null;
        String      description = null;
        String      lastModified = null;
        String      language = null;
        String      contentType = null;
        boolean     httpNotModified = false;

        // There is no checksum comparison here: the status is 200 if it was 200 before and
        // s_url_ok otherwise, and the document is always marked for deletion.
        processingStatus = (prevStatus == 200) ? prevStatus : s_url_ok;

        // One JavaMail session per instance, created on first use with empty properties.
        if( m_mailsession == null)
            m_mailsession = Session.getInstance(new Properties(), null);


        final String s_urlStart = "?mid=";
        final String s_urlMid = "&sn=";
        final String s_urlEnd = ".msg";

        String      mailpart = null;
        String      sentNumber = null;
        String      mailServerMailPath=null;

        try {
            StringBuffer buf = new StringBuffer();
            int len = urlName.length();
            // Only the digits right after "?mid=", and those after the following "&sn=", are kept,
            // so "mid=12x" gives "12"; a missing marker gives BADREQUEST.
            int mid_start = urlName.indexOf(s_urlStart);
            if (mid_start < 0)
                throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
            int i = mid_start + 5; // skip "?mid="
            for ( ; i < len; i++) {
                char ch = urlName.charAt(i);
                if (!Character.isDigit(ch))
                    break;
                buf.append(ch);
            }

            mailpart = buf.toString();
            buf.setLength(0);
            mid_start = urlName.indexOf(s_urlMid, i);
            if (mid_start < 0)
                throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
            i = mid_start + 4; // skip "&sn="
            for (; i < len; i++) {
                char ch = urlName.charAt(i);
                if (!Character.isDigit(ch))
                    break;
                buf.append(ch);
            }
            sentNumber = buf.toString();
            buf.setLength(0);

            // Example: archive dir "/arch/", mailpart "12" and sentNumber "34" give
            // "/arch/12/34.msg".
            buf.append(s_mailArchiveDir);
            buf.append(mailpart).append(File.separator);
            buf.append(sentNumber).append(s_urlEnd);

            mailServerMailPath = buf.toString();
        } catch (StringIndexOutOfBoundsException e) {
            throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
        }

        int mailNbr = -1;
        try {
            // The mail id must parse as an int; it becomes the data source field of the result.
            mailNbr = Integer.parseInt(mailpart);
        } catch (NumberFormatException e) {
	    m_log.println(s_err.getMsg(30100,
                                e.toString(),
                                "URLAccess.java email ds parse mail id "+mailpart));
            throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
        }

        Message mailMsg;
        FileInputStream fin = null;

        try {
            try {
                fin = new FileInputStream(mailServerMailPath);
            } catch (IOException fe) {
                m_log.println(s_err.getMsg(30084,mailpart));
                m_err.println(s_err.getMsg(30084,mailpart));
                throw new WebCrawlerException(WebCrawlerException.BADREQUEST);

            }
            mailMsg = new MimeMessage(m_mailsession, fin);

            if (mailMsg == null) {
                m_log.println(s_err.getMsg(30084,mailpart));
                m_err.println(s_err.getMsg(30084,mailpart));
                throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
            }

            // A missing subject becomes "untitled", and encoded words are decoded; on a decoding
            // error the raw text is kept and the error logged. When the attribute manager is valid
            // and knows a Subject attribute, the subject is also stored under it.
            title = mailMsg.getSubject();
            if (title == null) title = "untitled";
            try {
                title = MimeUtility.decodeText(title);
            } catch (UnsupportedEncodingException e) {
                m_log.println(s_err.getMsg(30100,
                              e.toString(),
                              "UnsupportedEncodingException: URLAccess readMailListURL()"));
            }
            // The author is the first From address.
            author = mailMsg.getFrom()[0].toString();
            try {
                author = MimeUtility.decodeText(author);
            } catch (UnsupportedEncodingException e) {
                m_log.println(s_err.getMsg(30100,
                              e.toString(),
                              "UnsupportedEncodingException: URLAccess readMailListURL()"));
            }

            // populate the "Subject" attribute with the mail subject
            if(m_validAttrManager)
                if(m_attrManager.getDocAttrId("Subject", 1) != -1)
                    m_urlData.addAttribute("Subject",title);

            // The sent date, when present, becomes the last-modified date in GMT.
            if ( mailMsg.getSentDate() != null && m_dateFormat != null)
                lastModified = m_dateFormat.format( mailMsg.getSentDate());
            // processMail at level 0 writes the opening HTML tags and all readable parts into the
            // buffer.
            processMail(mailMsg, mailMsg, 0);
        } catch (MessagingException e) {
            m_log.println(s_err.getMsg(30085, e.getMessage()));
            m_err.println(s_err.getMsg(30085, e.getMessage()));
            e.printStackTrace(m_log);
            throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
        } catch (IOException e) {
            m_log.println(s_err.getMsg(30100,
                          e.toString(), "IOException: URLAccess read(String email_url)"));
            m_err.println(s_err.getMsg(30100,
                          e.toString(), "IOException: URLAccess read(String email_url)"));
            e.printStackTrace(m_log);
            throw new WebCrawlerException(WebCrawlerException.BADREQUEST);
        } finally {
            closeStream(fin);
        }
        // The closing tags complete the page; the checksum is then computed over the buffered
        // chars, since nothing was streamed through it.
        append("\n</BODY>\n");
        append("</HTML>");
        checksum();
        m_currentChecksum = m_pageChecksum.getValue();
        m_contentLength = m_pageChecksum.getLength();


        String currentDate = m_dateFormat.format(new Date());

	try {

	    // Example: "en-us, fr" gives "en-us"; unlike on the web path, the code is not cut to two
	    // letters. A missing header leaves the language null.
	    String[] languageArray = mailMsg.getHeader("X-Accept-Language");
	    if (languageArray != null) {
		language = languageArray[0];
		int comma = language.indexOf(",");
		if (comma != -1) {
		    language = language.substring(0, comma);
		}
	    }

            contentType = mailMsg.getContentType();

            contentType = mailMsg.getContentType();
            if (contentType.indexOf(";") != -1)
                contentType = contentType.substring(0, contentType.indexOf(";"));
	}
	catch (MessagingException mEx) {
	    ;
	}

        URLInfo result = new URLInfo(m_contentLength, contentType, currentDate,
				     lastModified, m_currentChecksum, getChars(),
				     title, author, description, language,
				     null, urlName,
                                     processingStatus, mailNbr, false, delete,
				     12, null, httpNotModified);

        return result;
    }


    /**
     * Reads HTML text into the buffer, or into a cache file when the
     * document is large.
     */
    private void processHtml(Reader in)  throws IOException {

        // Above MAX_IN_MEMORY_DOC_SIZE the text goes unchanged to the cache file in
        // s_cacheCharSet, and nothing enters the buffer; otherwise it fills the chunk chain.
        // m_contentLength is 0 when the size is unknown, so such documents stay in memory.
        if (m_contentLength > MAX_IN_MEMORY_DOC_SIZE) {
            m_cacheFilePath = s_filterTmpDir + m_urlid;
            OutputStreamWriter out = new OutputStreamWriter(new BufferedOutputStream(
		new FileOutputStream(m_cacheFilePath)), s_cacheCharSet);
            int ch = -1;
            while(true) {

                ch = in.read(m_charbuf, 0, BUF_ELEM_SIZE);
                if (ch == -1)
                    break;
                else
                    out.write(m_charbuf, 0, ch);
            }
            out.close();
            out= null;
        } else {
            int ch = -1;
            while(true) {
                // only add a new element when the current one is full
                if (m_charcnt == BUF_ELEM_SIZE)
                    addBufElem();

                // Reads into the free part of the current chunk, so with 4000 chars held at most
                // 96 are read; a new chunk is started only when the current one is full.
                ch = in.read(m_charbuf, m_charcnt, (BUF_ELEM_SIZE - m_charcnt));
                if (ch == -1)
                    break;
                else
                    m_charcnt = m_charcnt + ch;
            }
        }
    }

    /**
     * Copies all bytes to a temporary file named after the current thread, and this copy also
     * drives a checked stream's checksum. If forceFilter is false and the checksum equals
     * previousChecksum, filtering is skipped and null is returned; otherwise appendBinaryFile
     * filters the file. m_currentChecksum is set here either way.
     */
    private String processBinary(String urlStr, InputStream in, long previousChecksum, boolean forceFilter)
        throws IOException, WebCrawlerException
    {
        byte[] buf = new byte[BUF_ELEM_SIZE];
        String tmpFileName = s_filterTmpDir+Thread.currentThread().getName();

        if (m_insoFilter == null)
            throw new WebCrawlerException(WebCrawlerException.NOFILTER);

        OutputStream out = new FileOutputStream(tmpFileName);
        int ch = -1;
        try {
            while(true) {
                ch = in.read(buf, 0, BUF_ELEM_SIZE);
                if (ch == -1)
                    break;
                else
                    out.write(buf, 0, ch);
            }
            //Only filter binary documents whose checksums have changed
            m_currentChecksum = m_pageChecksum.getValue();
            // Unchanged binary data is not filtered again unless filtering is forced.
            if(!forceFilter && (m_currentChecksum == previousChecksum)) {
                out.close();
                out = null;
                return null;
            }
        } catch (InterruptedIOException ie) {
            throw ie;
        } catch (IOException ioe) {
            m_log.println(s_err.getMsg(30100, ioe.toString(), "URLAccess processBinary read data"));
            throw ioe;
        }
        out.close();
        out=null;
        return appendBinaryFile(urlStr, tmpFileName, forceFilter);
    }

    /**
     * Same as the stream version, for char sources such as CLOB and VARCHAR content.
     */
    private String processBinary(String urlStr, Reader in, long previousChecksum, boolean forceFilter)
        throws IOException, WebCrawlerException
    {
        char[] buf = new char[BUF_ELEM_SIZE];
        String tmpFileName = s_filterTmpDir+Thread.currentThread().getName();

        if (m_insoFilter == null)
            throw new WebCrawlerException(WebCrawlerException.NOFILTER);

        // FileWriter writes the chars in the platform's default encoding.
        OutputStreamWriter out = new FileWriter(tmpFileName);
        int ch = -1;
        try {
            while(true) {
                ch = in.read(buf, 0, BUF_ELEM_SIZE);
                if (ch == -1)
                    break;
                else
                    out.write(buf, 0, ch);
            }
            //Only filter binary documents whose checksums have changed
            m_currentChecksum = m_pageChecksum.getValue();
            if(!forceFilter && (m_currentChecksum == previousChecksum)) {
                out.close();
                out = null;
                return null;
            }
        } catch (InterruptedIOException ie){
            throw ie;
        } catch (IOException ioe) {
            m_log.println(s_err.getMsg(30100, ioe.toString(), "URLAccess processBinary read data"));
            throw ioe;
        }
        out.close();
        out=null;
        return appendBinaryFile(urlStr, tmpFileName, forceFilter);
    }

    /**
     * With returnReader, the filter output is read as text and appended to the buffer, and null is
     * returned. Otherwise the filter writes a file, and its absolute path is returned. A null from
     * the filter is logged with the filter's debug info and becomes FILTERERROR.
     */
    private String appendBinaryFile(String urlStr, String fileName, boolean returnReader)
        throws IOException, WebCrawlerException
    {
        if (returnReader) {
            Reader in = m_insoFilter.filterToReader(fileName, true);
            if (in == null) {
                m_log.println(s_err.getMsg(
                                  30123,
                                  urlStr, m_insoFilter.getDebugInfo()));
                throw new WebCrawlerException(WebCrawlerException.FILTERERROR);
            }
            try {
                for (int c; (c = in.read()) != -1;)
                    append ((char)c);
            } finally {
                in.close();
                in = null;
            }
            return null;
        } else {
            File fpFile = m_insoFilter.filterToFile(fileName, true);
            if (fpFile == null) {
                m_log.println(s_err.getMsg(
                                  30123,
                                  urlStr, m_insoFilter.getDebugInfo()));
                throw new WebCrawlerException(WebCrawlerException.FILTERERROR);
            }
            return fpFile.getAbsolutePath();
        }
    }

    /**
     * Plain text is wrapped in <BODY> and HTML-escaped so that it can be handled as HTML: "a<b &
     * c" becomes "a&lt;b &amp; c". Large documents get the same treatment while being written to
     * the cache file.
     */
    private void processText(Reader in) throws IOException {
        if (m_contentLength > MAX_IN_MEMORY_DOC_SIZE) {
            m_cacheFilePath = s_filterTmpDir + m_urlid;
            OutputStreamWriter out = new OutputStreamWriter(new BufferedOutputStream(
		new FileOutputStream(m_cacheFilePath)), s_cacheCharSet);
            out.write("<BODY>\n");
            int ch = -1;
            while(true) {

                ch = in.read(m_charbuf, 0, BUF_ELEM_SIZE);
                if (ch == -1) {
                    break;
                } else {
                    for (int i = 0; i < ch; i++) {
                        char c = m_charbuf[i];
                        if (c == '<') out.write("&lt;");
                        else if (c == '>') out.write("&gt;");
                        else if (c == '"') out.write("&quot;");
                        else if (c == '&') out.write("&amp;");
                        else out.write(c);
                    }
                }
            }

            out.write("\n</BODY>\n");
            out.close();
            out= null;
        } else {
            append("<BODY>\n");
            appendHtml(in);
            append("\n</BODY>\n");
        }
    }

    /**
     * Recomputes the checksum from scratch over the buffered chars: each full chunk at 4096 chars,
     * then the used part of the current chunk. Used where text is built in memory rather than
     * streamed.
     */
    private void checksum() {
        m_pageChecksum.reset();
        for (int i = 0; i < m_bufcnt; i++)
            m_pageChecksum.update(m_bufvec[i], BUF_ELEM_SIZE);
        m_pageChecksum.update(m_charbuf, m_charcnt);
    }

    /**
     * Moves the full current chunk into m_bufvec and starts an empty one; the vector doubles when
     * it is full, e.g. from 128 to 256 slots.
     */
    private void addBufElem() {
        if (m_bufcnt == m_bufvec.length) {
            char[][] tmp = new char[m_bufcnt * 2][];
            System.arraycopy(m_bufvec, 0, tmp, 0, m_bufcnt);
            m_bufvec = tmp;
        }
        m_bufvec[m_bufcnt++] = m_charbuf;
        m_charbuf = new char[BUF_ELEM_SIZE];
        m_charcnt = 0;
    }

    /**
     * Example: two full chunks plus 100 chars give an array of 8292. The full chunks are released
     * and the counters reset, and an empty buffer gives null.
     */
    private char[] getChars() {
        if (m_bufcnt == 0 && m_charcnt == 0) return null;
        char[] cbuf = new char[m_charcnt + (BUF_ELEM_SIZE * m_bufcnt)];
        int total = 0;
        for (int i = 0; i < m_bufcnt; i++) {
            System.arraycopy(m_bufvec[i], 0, cbuf, total, BUF_ELEM_SIZE);
            total += BUF_ELEM_SIZE;
            m_bufvec[i] = null;
        }
        System.arraycopy(m_charbuf, 0, cbuf, total, m_charcnt);

        // Reset the indices for the buffers to be reused
        m_bufcnt = 0;
        m_charcnt = 0;
        return cbuf;
    }

    /**
     * A maxLen above 0 gives up to 4096 chars from the start of m_bufvec[0]. A maxLen below 0
     * gives the last |maxLen| chars of the current chunk, or fewer if it holds fewer, so
     * getBuffer(-20) with 7 chars gives 7. A maxLen of 0 gives a copy of everything without
     * emptying the buffer.
     */
    private String getBuffer(int maxLen) {
        if (m_bufcnt == 0 && m_charcnt == 0) return null;
        String s = null;

        if (maxLen > 0) {
            // reset the maxLen if it is greater than the BUF_ELEM_SIZE
            if (maxLen > BUF_ELEM_SIZE) maxLen = BUF_ELEM_SIZE;
            s = new String(m_bufvec[0], 0, maxLen);
        } else if (maxLen < 0) { // Special Negative case for tail of buffer
            // reassign the MaxLen to positive quantity of chars to get
            maxLen = 0 - maxLen;
            if (maxLen > m_charcnt)
                maxLen = m_charcnt;
            s = new String(m_charbuf, (m_charcnt - maxLen), maxLen);
        } else {
            char[] cbuf = new char[m_charcnt + (BUF_ELEM_SIZE * m_bufcnt)];
            int total = 0;
            for (int i = 0; i < m_bufcnt; i++) {
                System.arraycopy(m_bufvec[i], 0, cbuf, total, BUF_ELEM_SIZE);
                total += BUF_ELEM_SIZE;
            }
            System.arraycopy(m_charbuf, 0, cbuf, total, m_charcnt);
            s = new String(cbuf);
        }
        return s;
    }

    /**
     * Drops all text: full chunks are released and both counters reset, while m_charbuf is kept
     * for reuse.
     */
    private void initBuffer() {
        for (int i = 0; i < m_bufcnt; i++) {
            m_bufvec[i] = null;
        }
        m_bufcnt = 0;
        m_charcnt = 0;
    }

    private void append(char c) {
        if (m_charcnt == BUF_ELEM_SIZE) addBufElem();
        m_charbuf[m_charcnt++] = c;
    }

    /**
     * Example: with 4090 chars in the chunk, a 10-char string puts 6 there, starts a new chunk,
     * and puts the last 4 in it. null is ignored.
     */
    private void append(String s) {
        if (s == null) return;
        int len = s.length();
        int offset = 0;
        while (len > BUF_ELEM_SIZE - m_charcnt) {
            int add = BUF_ELEM_SIZE - m_charcnt;
            s.getChars(offset, offset + add, m_charbuf, m_charcnt);
            len -= add;
            offset += add;
            addBufElem();
        }
        s.getChars(offset, offset + len, m_charbuf, m_charcnt);
        m_charcnt += len;
    }

    /**
     * Escapes the four HTML special characters; all other chars are appended unchanged.
     */
    private void appendHtml(char c) {
        if (c == '<') append("&lt;");
        else if (c == '>') append("&gt;");
        else if (c == '"') append("&quot;");
        else if (c == '&') append("&amp;");
        else append(c);
    }

    private void appendHtml(String s) {
        if (s == null) return;
        char[] charbuf = s.toCharArray();
        for (int i = 0; i < charbuf.length; i++)
            appendHtml(charbuf[i]);
    }

    /**
     * Escapes a whole stream, block by block, until the end of the stream.
     */
    private void appendHtml(Reader in) throws IOException {
        char[] charbuf = new char[BUF_ELEM_SIZE];
        int count = -1;
        while (true) {
            count = in.read(charbuf);
            if (count == -1) break;

            for (int i = 0; i < count; i++) {
                appendHtml(charbuf[i]);
            }
        }
    }

    /**
     * ignore case search for field name from the header
     * return null if not found
     */
    private String getField(String fieldName) {
        // Matching starts at index 1, so the status line is never matched. fieldName includes its
        // colon, as in "Location:", and the whole first matching line is returned.
        int equalSize = fieldName.length();
        String currString;

        for (int i = 1; i < m_headercnt; i++) {
            currString = m_header[i];
            if(currString.regionMatches(true, 0, fieldName, 0, equalSize)) {
                return currString;
            }
        }
        return null;
    }

    /**
     * search ignore case and return the value trim space
     * return null if not found
     */
    private String getFieldValue(String fieldName) {
        // Example: "Content-Type:  text/html " gives "text/html"; a line with nothing after the
        // name gives null.
        String fieldValue = getField(fieldName);
        if(fieldValue == null) return null;

        int strIdx1 = fieldName.length();
        int strIdx2 = fieldValue.length();
        for (; strIdx1 < strIdx2; strIdx1++) {
            if (fieldValue.charAt(strIdx1) != ' ')
                break;
        }
        for (; strIdx1 < strIdx2; strIdx2--) { // strIdx2 ends after the last non-space
            if (fieldValue.charAt(strIdx2 - 1) != ' ')
                break;
        }

        if (strIdx1 >= strIdx2) {
            return null;
        }
        try {
            fieldValue = fieldValue.substring(strIdx1, strIdx2);
        } catch (IndexOutOfBoundsException obe) {
            m_log.println(s_err.getMsg(30100,
			obe.toString(), "URLAccess getFieldValue IndexOutOfBoundsException"));
        }
        return fieldValue;
    }

    /**
     * A missing or non-numeric value gives 0; a parse failure is also logged.
     */
    private int getNumericValue(String fieldName)
    {
    	int result = 0;
        String numberStr = getFieldValue(fieldName);
        if(numberStr == null) return result;

        try {
            result = Integer.parseInt(numberStr);
        } catch (NumberFormatException e) {
            m_log.println(s_err.getMsg(30100, e.toString(),
                                        "URLAccess.java getNumericValue parsing "+fieldName+" value: "+numberStr));
        }
        return result;
    }

    /**
     * ignore case search for all values of a field in the header
     * return null if not found
     */
    private Vector getFieldValues(String fieldName) {
        // Collects the trimmed value of every matching line, such as each Set-Cookie. A matching
        // line with an empty value makes the whole result null, and so does finding no match.
        int equalSize = fieldName.length();
        String currString;
        int strIdx1;
        int strIdx2;

        Vector result = new Vector();
        for (int i = 1; i < m_headercnt; i++) {
            currString = m_header[i];
            strIdx2 = currString.length();
            try {
                if (currString.regionMatches(true, 0, fieldName, 0, equalSize)) {
                    strIdx1 = equalSize;
                    for (; strIdx1 < strIdx2; strIdx1++) {
                        if (currString.charAt(strIdx1) != ' ')
                            break;
                    }
                    for (; strIdx1 < strIdx2; strIdx2--) { // strIdx2 ends after the last non-space
                        if (currString.charAt(strIdx2 - 1) != ' ')
                            break;
                    }
                    if (strIdx1 < strIdx2)
                        result.addElement(currString.substring(strIdx1, strIdx2));
                    else
                    {
                        return null;
                    }
                }
                else {
                    continue;
                }
            } catch (IndexOutOfBoundsException obe) {
                m_log.println(s_err.getMsg(30100,
			obe.toString(), "URLAccess getFieldValue IndexOutOfBoundsException"));
            }
        }
	if (result.size() == 0) return null;

	return result;
    }

    // Return "Charset" in Content-Type header
    private String getCharset(String http_content_type) throws ParseException {
        // Uses the JavaMail ContentType parser, so a malformed type throws ParseException to the
        // caller; the charset value is then mapped to a Java encoding name.
        ContentType ct = new ContentType(http_content_type);
        String charset = ct.getParameter("charset");

        if (charset == null)
            return null;
        return charsetToEncoding(charset);
    }

    // convert from charset names in content-type header/meta to java encoding names.
    private static String charsetToEncoding(String charset) {
        // Only exact lowercase names are mapped, e.g. "euc_jp" to "EUC_JP"; every other name
        // passes through unchanged for Java to resolve.
        if (charset.compareTo("iso-2022-jp-2") == 0)  return "iso-2022-jp";
        else if (charset.compareTo("iso-2022-kr") == 0)  return "ISO2022KR";
        else if (charset.compareTo("iso-10646-ucs-2") == 0)  return "Unicode";
        else if (charset.startsWith("euc_")) {
            if (charset.compareTo("euc_cn") == 0)   return "EUC_CN";
            if (charset.compareTo("euc_jp") == 0)   return "EUC_JP";
            if (charset.compareTo("euc_kr") == 0)   return "EUC_KR";
            if (charset.compareTo("euc_tw") == 0)   return "EUC_TW";
        }
        return charset;
    }


    /**
     * open a reader from the given stream and content type.
     * For HTML, the META content-type tag in the head sets the charset.
     */
    private InputStreamReader openReader(InputStream in, String ct)
        throws IOException, WebCrawlerException
    {
        // For text/html and text/plain, the first bytes are read here and then pushed back, so the
        // returned reader still starts at the first byte. In both cases the first 10 bytes are
        // checked by isBinaryDoc, and a match throws BINARY_AS_TEXT.
        InputStream is = in;
        String charset = null;

        // The HTML scan keeps every byte it reads in os. It stops at end of input, at a </head>
        // tag, or after the first META tag that has http-equiv content-type and a ';' in it; a
        // charset found there replaces m_charset unless it is Unicode or UTF-16.
        if (ct.compareTo("text/html") == 0) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int pre = 0;
            int r;
            int count = 0;
            int clen = 0;
            int state = 1;      // The text state, as opposed to html tag
                                // state.
            boolean in_equiv_content_type = false;
            final int bytes_for_binary_check = 10;
            StringBuffer buf = new StringBuffer(64);
            String delim = " =;'\"";

            /*
             * The following buffer is not used for parsing.  It just provides
             * a way of checking if the first few bytes of the document is a
             * identifiable binary document.
             */
            StringBuffer binaryCheckBuf = new StringBuffer(bytes_for_binary_check);


            while (true) {
                try {
                    r = in.read();
                } catch (InterruptedIOException e) {
                    throw e;
                }
                if (r == -1) {
                    break;
                }
                os.write(r);

                binaryCheckBuf.append((char)r);
                if (++count == bytes_for_binary_check) {
                    if (isBinaryDoc(binaryCheckBuf)) {
                        throw new WebCrawlerException(WebCrawlerException.BINARY_AS_TEXT);
                    }
                }

                // Inside a tag, bytes are normalised so that the searches below match: whitespace
                // becomes a space and is dropped after a delimiter, single quotes become double
                // quotes, letters are lowercased, and a space before a delimiter is removed from
                // buf.
                if (state == 0) { // in HTML tag
                    if (Character.isWhitespace((char)r)) {
                        r = ' ';
                        if (delim.indexOf((char)pre) != -1) {
                            continue;
                        }
                    } else if (r == '\'') {
                        r = '"';        // single -> double quote
                    } else {
                        r = Character.toLowerCase((char)r);
                    }
                    if ((pre == ' ') && (delim.indexOf(r) != -1)) {
                        --clen;         // skip white space before delimiters.
                        buf.setLength(clen);
                        if (clen > 0) {
                            char last = buf.charAt(clen-1);
                        }
                    }
                    // Only <meta tags and closing tags are followed. At length 1 a tag must start
                    // with 'm' or '/'; at length 5 an 'm' tag must be "<meta" followed by a space;
                    // at length 6, "</head" followed by '>' or a space ends the whole scan. Other
                    // closing tags drop back to text.
                    if (clen == 1) {    // <x
                        state = (r == 'm' || r == '/') ? 0 : 1; // META /META
                    } else if (clen == 5) { // <meta
                        state = (buf.charAt(1) == 'm' &&
                                 !(buf.charAt(2) == 'e' && buf.charAt(3) == 't' &&
                                   buf.charAt(4) == 'a' && r == ' ')) ? 1 : 0;
                    } else if (clen == 6) { // </head
                        if (buf.charAt(1) == '/') {
                            if (buf.charAt(2) == 'h' &&
                                buf.charAt(3) == 'e' &&
                                buf.charAt(4) == 'a' &&
                                buf.charAt(5) == 'd' &&
                                (r == '>' || r == ' ')) {
                                break;
                            }
                            state = 1;
                        }
                    }
                    // A ';' after the tag name points to a content value with parameters, such as
                    // "text/html; charset=…", and arms the check made at '>'.
                    if (clen > 5 && r == ';') {
                        in_equiv_content_type = true;
                    }
                }
                if (r == '<') {
                    state = 0;          // HTML tag again
                    in_equiv_content_type = false;
                    clen = 0;
                    buf.setLength(0);
                } else if (state == 0 && r == '>') {
                    // Example: <META HTTP-EQUIV="Content-Type" CONTENT="text/html;
                    // charset=euc_jp"> is stored as …content="text/html;charset=euc_jp". The value
                    // is taken between the quotes, or up to a space when unquoted, and getCharset
                    // maps it to "EUC_JP". A malformed value is ignored.
                    if (in_equiv_content_type) {
                        String tag = buf.toString();
                        if (tag.indexOf("http-equiv=\"content-type\"") != -1 ||
                            tag.indexOf("http-equiv=content-type") != -1) {
                            int index = tag.indexOf("content=");
                            if (index != -1) {
                                char next;
                                index += 8;
                                int delimIndex = ' ';
                                next = tag.charAt(index);
                                if (next == '"') {
                                    delimIndex = '"';
                                    index ++;
                                }
                                int endIndex = tag.indexOf(delimIndex, index);
                                if (endIndex == -1) {
                                    endIndex = clen;
                                }
                                try {
                                    charset = getCharset(tag.substring(index, endIndex));
                                    if (charset != null) {
                                        // ignore the "UNICODE", not precise but better
                                        if (charset.toLowerCase().compareTo("unicode") != 0 &&
                                            charset.toLowerCase().compareTo("utf-16") != 0)
                                            m_charset = charset;
                                    }
                                } catch (ParseException e) {}
                            }
                            break;
                        }
                    }
                    state = 1;        // Text
                }
                if (state == 0) {         // HTML tag
                    buf.append((char)r);
                    ++clen;
                }
                pre = r;
            }
            // The pushback buffer is sized to everything read, so the whole scanned head is
            // replayed to the reader.
            if (os.size() > 0) {
                PushbackInputStream pbin = new PushbackInputStream(in, os.size());
                pbin.unread(os.toByteArray());
                is = pbin;
            }
        } else if (ct.compareTo("text/plain") == 0) {
            // Plain text only gets the binary signature check on its first bytes.
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int r;
            int count = 0;
            final int bytes_for_binary_check = 10;
            StringBuffer buf = new StringBuffer(bytes_for_binary_check);

            /*
             * Only if the first few bytes are identifiable, would we treat the
             * doc as a binary-doc-distinguised-as-text-doc.
             */
            while (count <= bytes_for_binary_check) { // count starts at 0
                try {
                    r = in.read();
                } catch (InterruptedIOException e) {
                    throw e;
                }
                if (r == -1) {
                    break;
                }
                os.write(r);
                buf.append((char)r);
                if (++count == bytes_for_binary_check) {
                    if (isBinaryDoc(buf)) {
                        throw new WebCrawlerException(WebCrawlerException.BINARY_AS_TEXT);
                    }
                }
            }
            if (os.size() > 0) {
                PushbackInputStream pbin = new PushbackInputStream(in, os.size());
                pbin.unread(os.toByteArray());
                is = pbin;
            }
        }

        // An unknown or invalid encoding name falls back to s_defaultCharSet.
        try {
            return new InputStreamReader(is, m_charset);
        } catch (UnsupportedEncodingException e1) {
            return new InputStreamReader(is, s_defaultCharSet);
        } catch (IllegalArgumentException e2) {
            return new InputStreamReader(is, s_defaultCharSet);
        }
    }


    /**
     * The array grows by 10 when only one free slot is left: with 9 lines in 10 slots it becomes
     * 19 slots before the 10th line is stored.
     */
    private void addHeaderLine(StringBuffer buf) {
        if (m_header.length == m_headercnt + 1) { // assume no gap
            String[] tmp = new String[m_headercnt + 10];
            System.arraycopy(m_header, 0, tmp, 0, m_headercnt);
            m_header = tmp;
        }
        m_header[m_headercnt++] = buf.toString();
    }

    /**
     * Nulls the stored lines and resets the count; this is needed between requests, since nested
     * calls reuse the array.
     */
    private void cleanHeader() {
        for (int i = 0; i < m_headercnt; i++) {
            m_header[i] = null;
        }
        m_headercnt = 0;
    }

    /**
     * Header lines, tab-indented and one per line, for error messages.
     */
    private String getHeader() {
        StringBuffer sb = new StringBuffer(200);
        for (int i = 0; i < m_headercnt; i++) {
            sb.append("\t" + m_header[i] + "\n");
        }
        return sb.toString();
    }

    /**
     * Walks a message recursively and appends its readable text to the buffer. p is a Message or a
     * BodyPart, level 0 is the top message, and mailMsg is used only for log messages. Text parts
     * are escaped except text/html, a multipart/alternative gives its first part, the other known
     * multipart kinds give all parts, attachments go through m_insoFilter, and embedded messages
     * recurse.
     */
    private void processMail(Message mailMsg, Object p, int level)
        throws IOException, MessagingException, ParseException
    {
        InputStream in = null;
        String type;
        String name;
        Message msg = null;
        BodyPart bp = null;
        Object content = null;

        if (p == null)
            return;

        if (p instanceof Message) {
            msg = (Message) p;
            type = msg.getContentType();
            String title2 = msg.getSubject();
            if (title2 == null) title2 = "untitled";
            try {
                title2 = MimeUtility.decodeText(title2);
            } catch (UnsupportedEncodingException e) {
                m_log.println(s_err.getMsg(30100,
                              e.toString(),
                              "UnsupportedEncodingException: URLAccess readMailListURL()"));
            }
            String author2 = msg.getFrom()[0].toString();
            try {
                author2 = MimeUtility.decodeText(author2);
            } catch (UnsupportedEncodingException e) {
                m_log.println(s_err.getMsg(30100,
                              e.toString(),
                              "UnsupportedEncodingException: URLAccess readMailListURL()"));
            }
            // A message whose charset Java cannot decode is logged with that charset and skipped
            // entirely.
            try {
                content = msg.getContent();
            } catch (UnsupportedEncodingException ee) {
                m_log.println(s_err.getMsg(30198,
                                           getCharset(type), title2));
                return;
            }

            // The top message opens the HTML page, while nested messages add their subject and
            // author as escaped text.
            if (level == 0) {
                appendHeader(title2, author2, null);
            } else {
                appendHtml("\n" + title2 + "\n");
                appendHtml("\n" + author2 + "\n");
            }
        } else if (p instanceof BodyPart) {
            bp = (BodyPart) p;
            type = bp.getContentType();
            content = bp.getContent(); // content can be null here
        } else {
            m_log.println(s_err.getMsg(30158));
            return;
        }

        ContentType contentType;
        // A bare "text" or a missing type is treated as text/plain; other types are lowercased
        // before parsing.
        if (type != null) {
            if (type.equalsIgnoreCase("text"))
                contentType = new ContentType("text/plain");
            else
                contentType = new ContentType(type.toLowerCase());
        }
        else {
            contentType = new ContentType("text/plain");
        }
        if (contentType.match("text/*")) {

            // If the type is text/html, we append the string to buffer
            if (contentType.match("text/html")) {
                // text/html content is appended without escaping, so its markup stays.
                append((String) content);
            } else if (content instanceof String) {
                appendHtml((String) content);
            } else if (content instanceof InputStream) {
                // Streamed text is decoded with the part's charset, iso-8859-1 by default, mapped
                // through charsetToEncoding.
                String charset = contentType.getParameter("charset");
                if (charset == null)
                    charset = "iso-8859-1";
                appendHtml(new InputStreamReader((InputStream) content, charsetToEncoding(charset)));
            } else {
                m_log.println(s_err.getMsg(30191, contentType.toString()));
            }
        } else if (contentType.match("multipart/*")) {
            MimeMultipart mp = (MimeMultipart) content;
            // Of a multipart/alternative, only the first part is read.
            if (contentType.match("multipart/alternative")) {
                processMail(mailMsg, mp.getBodyPart(0), level+1);
            } else if (contentType.match("multipart/mixed")
                    || contentType.match("multipart/parallel")
                    || contentType.match("multipart/related")
                    || contentType.match("multipart/signed")
                    || contentType.match("multipart/digest")) {
                int count = mp.getCount();
                for (int i = 0; i < count; i++) {
                    processMail(mailMsg, mp.getBodyPart(i), level+1);
                }
            } else {
                m_log.println(s_err.getMsg(30191, contentType.toString()));
            }
        } else if (contentType.match("application/*")) {
            // Signatures, archives and unknown binary types are logged and skipped.
            if (contentType.match("application/x-unknown-content-type") ||
                contentType.match("application/x-pkcs7-signature") ||
                contentType.match("application/pgp-signature") ||
                contentType.match("application/zip") ||
                contentType.match("application/x-zip-compressed")) {
                m_log.println(s_err.getMsg(30191, contentType.toString()));
                return;
            }

            // Crawl-only mode skips attachments before any filtering.
            if (s_crawlOnly) return; // skip here to avoid getFileName()
            if(msg != null) { //if email message
                in = msg.getInputStream();
            }
            else if(bp != null) { //if mail body part
                in = bp.getInputStream();
            }
            Reader input = null;
            // The raw attachment stream is filtered into a reader, and that reader's text is
            // appended. If the filter returns nothing, the attachment's file name is logged to
            // both writers.
            if (in != null)  input = m_insoFilter.filterToReader(in);
            if (input != null) {
                try {
                    for (int c; (c = input.read()) != -1;)
                        append((char)c);
                } finally {
                    input.close();
                    input = null;
                }
            } else {
                name = null;

                if(msg != null)
                    name = msg.getFileName();
                else if(bp != null)
                    name = bp.getFileName();

                m_log.println(s_err.getMsg(30088, name, mailMsg.getSubject(), null));
                m_err.println(s_err.getMsg(30088, name, mailMsg.getSubject(), null));
            }
        } else if (contentType.match("message/*")) {
            // An embedded message is handled as a nested Message, one level deeper.
            processMail(mailMsg, content, level+1);
        }
    }

    /**
     * Opens the page with an empty head; readMailListURL adds the closing tags after all parts are
     * processed.
     */
    private void appendHeader(String title, String author, String description) {
        append("<HTML>\n");
        append("<HEAD>\n");
        append("</HEAD>\n");
        append("<BODY>\n");
    }

    private String extractHtmlText(String html) {
        int start = html.indexOf("<html>");
        if (start == -1) start = html.indexOf("<HTML>");
        int end = html.lastIndexOf("</html>");
        if (end == -1) end = html.lastIndexOf("</HTML>");
        if (start == -1 || end == -1) return html;
        return html.substring(start + 6, end);
    }

    /**
     * for file system implementation
     * @return      the data of the file or directory listing
     */

    private URLInfo readFileURL(URL url, boolean noDelete, int prevStatus,
		                String ifModifiedSince, long previousChecksum)
        throws WebCrawlerException
    {
        // Reads a local file or directory for a file: URL. A directory becomes an HTML listing
        // built in the buffer. A file is typed by its extension and read as text, HTML or filtered
        // binary through the checksum. A recent enough If-Modified-Since date returns early
        // without reading.
        URL         redirectURL = null;
        CheckedInputStream is = null;
	BufferedInputStream bufFileStream = null;
	FileInputStream fileStream = null;
	InputStreamReader charStream = null;
        WebCrawlerException exception = null;
	String      contentType = null;
        String      currentDate = null;
        String      fileDate = null;
        String      language = null;
	boolean     isPlainText = false;
	boolean     isBinary = false;
	boolean     skipChecksum = false;
        boolean     isDirContent = false;
	boolean     forceDelete = !noDelete;
	boolean     httpNotModified = false;
        String      urlName = url.toString();
	Date        imsDate = null;

	// IfModifiedSince date when available
	if ( ifModifiedSince != null )
	    try
	    {
		// A date that does not parse only disables the not-modified shortcut.
		imsDate = m_dateFormat.parse(ifModifiedSince);
	    }
	    catch ( java.text.ParseException npe )
	    {
		imsDate = null;
	    }


	String      file = null;
	try {
	    // The URL path is percent-decoded as UTF-8, e.g. "/a%20b.txt" becomes "/a b.txt";
	    // URLDecoder also turns '+' into a space.
	    file = URLDecoder.decode(url.getFile(), "UTF8");
	} catch (UnsupportedEncodingException uee) {
	    m_log.println(s_err.getMsg(30100,
                                uee.toString(),
                                "URLAccess.readFileURL processing "+urlName));
	    throw new WebCrawlerException(WebCrawlerException.CANNOTREAD);
	}

        File dataSourceFile = new File(file);
	if (! dataSourceFile.exists()) {
	    throw new WebCrawlerException(WebCrawlerException.NOTFOUND);
	}
	if (! dataSourceFile.canRead()) {
	    throw new WebCrawlerException(WebCrawlerException.CANNOTREAD);
	}
	// If the file's modification time is not later than the If-Modified-Since date, a not-modified
	// URLInfo with no text is returned. It uses the values read() reset, such as length 0 and
	// checksum 0.
	if ((imsDate != null) && (! imsDate.before(
		new Date(dataSourceFile.lastModified())))) {
	    // not modified since the cached version
	    return new URLInfo(m_contentLength, contentType, currentDate,
				 fileDate, m_currentChecksum, null, null, null,
				 null, language, redirectURL, urlName,
				 s_url_ok, s_defaultDataSourceID,
				 skipChecksum, forceDelete,
				 13, m_cacheFilePath,
				 true); // not modified
	}

	// zero out the old value since it is not going to be reset if
	// the exception happens
	m_currentChecksum = 0;

	String mimeType;

	// Each entry in the listing gets a link whose href is the UTF-8 URL-encoded name and whose
	// text is "a". The base href ends with '/', so the relative links resolve inside the
	// directory.
	if (dataSourceFile.isDirectory()) {
            isDirContent = true;
            mimeType = "text/html";
            append("<title>Directory Listing of \"" + dataSourceFile.getName() + "\"</title>\n");
	    append("<base href=\"file://localhost" + url.getFile());
            if (! url.getFile().endsWith("/"))
                append("/");
	    append("\"><h1>" + file + "</h1>\n<hr>\n");
            String[] list = dataSourceFile.list();
	    try {
                for (int i = 0; i < list.length; i++) {
                    append("<a href=\"");
                    append(URLEncoder.encode(list[i], "UTF8"));
                    append("\">a</a><br>\n");
                }
            } catch (UnsupportedEncodingException uee) {
                m_log.println(s_err.getMsg(30100,
                                    uee.toString(),
                                    "URLAccess.readFileURL processing "+urlName));
                throw new WebCrawlerException(WebCrawlerException.CANNOTREAD);
            }
            // The listing is checksummed from the buffered chars, and its length is the char
            // count.
            checksum();
            m_contentLength = m_pageChecksum.getLength();
        } else {
            try {
                fileStream = new FileInputStream(dataSourceFile);
            } catch (FileNotFoundException e) {
                throw new WebCrawlerException(WebCrawlerException.NOTFOUND);
            } catch (SecurityException e2) {
                throw new WebCrawlerException(WebCrawlerException.CANNOTREAD);
	    } catch (IOException ie) {
		m_log.println(ie.toString());
		throw new WebCrawlerException(WebCrawlerException.NOTFOUND);
	    }

	    // The file size, cast to int, decides in-memory versus cache file; an empty file fails
	    // with EMPTY_DOC after its stream is closed.
	    m_contentLength = (int)dataSourceFile.length();
	    if (m_contentLength == 0) {
		closeStream(fileStream);
		throw new WebCrawlerException(WebCrawlerException.EMPTY_DOC);
	    }

	    // The type comes only from the extension, and unlisted extensions give
	    // application/octet-stream.
	    mimeType = guessMimeType(urlName);
	    if (mimeType.compareTo("text/html") != 0) {
		if (mimeType.compareTo("text/plain") == 0)
		    isPlainText = true;
		else
		    isBinary = true;


		// application/octet-stream passes this check, and its real type is checked after
		// filtering; other types that are not included are logged and their content is skipped.
		if (s_mimeTypeInclusions.containsKey(mimeType)
		    || mimeType.compareTo("application/octet-stream") == 0) {
		    ;
		} else {
		    m_log.println(s_err.getMsg(30041, mimeType, urlName));
		    skipChecksum = true;
		    forceDelete = false;
		}
                if (s_crawlOnly && isBinary) {
                    closeStream(fileStream);
                    throw new WebCrawlerException(952);
                }

	    }
	}

	try {
	    // The checksum is restarted here because m_currentChecksum was zeroed above. Binary files
	    // use forceFilter false, so an unchanged file is not filtered again and m_cacheFilePath
	    // stays null.
	    if(exception == null && !skipChecksum) {
		if( ! isDirContent) {
		    bufFileStream = new BufferedInputStream(fileStream);
                    if(m_currentChecksum == 0)
                        m_pageChecksum.reset();
		    is = new CheckedInputStream(bufFileStream, m_pageChecksum);
                    initBuffer();
		    if ( ! isBinary ) {
                        charStream = openReader(is, mimeType);
			if (isPlainText)
			    processText(charStream);
			else processHtml(charStream);
		    }
		    else {
                        m_cacheFilePath = processBinary(urlName, is, previousChecksum, false);
                        if (m_cacheFilePath != null) {
                            // The filter output may name the source type in a META tag; if that
                            // type is not included, the document is skipped after all.
                            mimeType = getSourceMimeType(mimeType, m_cacheFilePath);
			    if (! s_mimeTypeInclusions.containsKey(mimeType)) {
				m_log.println(s_err.getMsg(30041, mimeType, urlName));
				skipChecksum = true;
				forceDelete = false;
			    }
                        }
		    }
		}
		// Dates, checksum and length are set only when the content was read. Changed content
		// forces deletion, while unchanged content drops its text and is marked not modified.
		if (!skipChecksum) {
		    currentDate = m_dateFormat.format(new Date());
		    fileDate = m_dateFormat.format(new Date(dataSourceFile.lastModified()));
		    m_currentChecksum = m_pageChecksum.getValue();

		    if(m_currentChecksum != previousChecksum) {
			forceDelete = true;
		    }
		    else {
			initBuffer();
			httpNotModified = true;
		    }
                    m_contentLength = m_pageChecksum.getLength();

                    if (m_contentLength == 0) {
                        // empty documents are rejected
                        exception = new WebCrawlerException(WebCrawlerException.EMPTY_DOC);
                    }
		}
	    }

	    if (exception != null) {
                if (m_cacheFilePath != null) {
                     File f = new File(m_cacheFilePath);
                     f.delete();
                }
                throw (exception);
            }

            // On this path the status is always s_url_ok.
            return new URLInfo(m_contentLength, mimeType, currentDate,
				 fileDate, m_currentChecksum, getChars(), null, null,
				 null, language, redirectURL, urlName,
                                 s_url_ok, s_defaultDataSourceID, skipChecksum, forceDelete,
                                 (isDirContent ? 8 : 13), m_cacheFilePath,
                                 httpNotModified);
	}
	catch (OutOfMemoryError err) {
                err.printStackTrace(m_log);
                throw new WebCrawlerException(WebCrawlerException.OUTOFMEMORY);
	} catch (IOException e) {
	    m_log.println(s_err.getMsg(30100,
				       e.toString(),
				       "URLAccess.readFileURL processing "+urlName));
            e.printStackTrace(m_log);
	    throw new WebCrawlerException(WebCrawlerException.CANNOTREAD);
	}
	finally {
	    // Every stream opened on this path is closed here, and each failure is only logged.
	    if(bufFileStream != null) {
		try {
		    bufFileStream.close();
		}
		catch (IOException e) {
		    m_log.println(s_err.getMsg(30100, e.toString(),
                                  "URLAccess file ds read clean up charStream.close()"));
		}
	    }
            bufFileStream = null;

	    if(is != null) {
		try {
		    is.close();
		}
		catch (IOException e) {
		    m_log.println(s_err.getMsg(30100, e.toString(),
                                             "URLAccess file ds read clean up chkStream.close()"));
		}
	    }
	    is = null;

	    if(charStream != null) {
		try {
		    charStream.close();
		}
		catch (IOException e) {
		    m_log.println(s_err.getMsg(30100, e.toString(),
					 "URLAccess file ds read clean up charStream.close()"));
		}
	    }
	    charStream = null;

	    closeStream(fileStream);
	    fileStream = null;
	}
    }

    /**
     * A close that accepts null and logs a failure instead of throwing.
     */
    private void closeStream(InputStream in)
    {
        if (in == null) return;
        try {
            in.close();
        }
        catch (IOException e) {
            m_log.println(s_err.getMsg(30100, e.toString(),
                                       "URLAccess read clean up close()"));
        }
    }

    /**
     * Takes the chars after the last '.' anywhere in the URL, lowercased: "file:/x/Report.PDF"
     * gives "pdf", which maps to application/pdf. "file:/a.b/readme" gives "b/readme", which is
     * unlisted and so maps to application/octet-stream; so does a URL without a dot.
     */
    private String guessMimeType(String urlName)
    {
	StringBuffer type = new StringBuffer(10);
	int len = urlName.length();
	int index = urlName.lastIndexOf('.') + 1;
	int ch = -1;

	while (index > 0 && index < len) {
	    ch = urlName.charAt(index++);
	    type.append((char)Character.toLowerCase(ch));
	}
	return s_extentionMapping.getProperty(type.toString(), "application/octet-stream");
    }


    /*
       For tableURL crawling, get the k1-k8 key types.
       They are needed to bind the keys with the right
       ((OraclePreparedStatement)s_stmt).setXXX() at runtime.
     */
    private void getColumnInfo(Connection jdbc, String tblName)
        throws SQLException
    {
        // Runs a select of the eight key columns only for its metadata; the rows are not read.
        PreparedStatement stmt;
        ResultSet rs;
        ResultSetMetaData mdata;

        stmt = jdbc.prepareStatement("select k1,k2,k3,k4,k5,k6,k7,k8 from " + tblName);
        rs = stmt.executeQuery();
        mdata = rs.getMetaData();

        int cnt = mdata.getColumnCount();
        s_keyDataType = new int[TABLEURL_KEYS];
        for (int i = 0; i < cnt; i++) {
            s_keyDataType[i] = mdata.getColumnType(i+1);
        }
        stmt.close();
        stmt = null;
    }


    private void prepareTableAccess(Connection jdbc, String tblName, String k1, String k2, String k3, String k4, String k5, String k6, String k7, String k8)
        throws SQLException, IOException, NullPointerException
    {
        String actionName = "initializing getKeyValueStmtTxt and selectStmtTxt";
        // One assignment per key, "? := decoder(?)", so out and in parameters alternate; any
        // database error inside the block is passed to wk_err.raise.
        String getKeyValueStmtTxt = "BEGIN "+
            "  ? := "+getTDSDecoder(k1)+"(?);"+
            "  ? := "+getTDSDecoder(k2)+"(?);"+
            "  ? := "+getTDSDecoder(k3)+"(?);"+
            "  ? := "+getTDSDecoder(k4)+"(?);"+
            "  ? := "+getTDSDecoder(k5)+"(?);"+
            "  ? := "+getTDSDecoder(k6)+"(?);"+
            "  ? := "+getTDSDecoder(k7)+"(?);"+
            "  ? := "+getTDSDecoder(k8)+"(?);"+
            " EXCEPTION when others then wk_err.raise;"+
            "END;";
        // Selects the row whose eight key columns equal the decoded values that readTableURL binds
        // later.
        String selectStmtTxt = "select * from "+tblName+
            " where k1=? and "+
            "k2=? and "+
            "k3=? and "+
            "k4=? and "+
            "k5=? and "+
            "k6=? and "+
            "k7=? and "+
            "k8=?";
        // actionName names the current step, so a NullPointerException can be logged with it
        // before being rethrown.
        try {
            actionName = "getColumnInfo on "+tblName;
            getColumnInfo(s_jdbc, tblName);
            actionName = "prepareCall on "+getKeyValueStmtTxt;
            s_getKeyValueStmt = jdbc.prepareCall(getKeyValueStmtTxt);
            if (s_getKeyValueStmt == null) {
                m_log.println(s_err.getMsg(30100,"s_getKeyValueStmt prepareCall returns null", "URLAccess.prepareTableAccess()"));
            }
            actionName = "registerOutParameter on "+getKeyValueStmtTxt;
            // Out parameter 2i+1 is registered with the JDBC type of key i.
            for (int i = 0; i < TABLEURL_KEYS; i++) {
                s_getKeyValueStmt.registerOutParameter(2*i+1,s_keyDataType[i]);
            }
            actionName = "prepareStatement on "+selectStmtTxt;
            s_stmt = jdbc.prepareStatement(selectStmtTxt);
        } catch (NullPointerException e)  {
            m_log.println(s_err.getMsg(30100, e.toString(), "URLAccess.prepareTableAccess "+actionName));
            e.printStackTrace(m_log);
            throw e;
        }
    }


    /*
     * Are first few bytes of the doc. identifiable as a binary doc?
     *
     * Recognized signatures:
     * %PDF
     * {rtf
     * \320\317\021\340\241\261\032\341
     * <MakerFile
     *
     */
    private boolean isBinaryDoc(StringBuffer buf)
    {
        // Bytes were widened to chars one by one, so each char equals its byte value and the octal
        // escapes compare raw bytes. Callers check exactly when 10 bytes are buffered, so shorter
        // documents are never tested.
        if ((buf.charAt(0) == '%') && (buf.charAt(1) == 'P') &&
            (buf.charAt(2) == 'D') && (buf.charAt(3) == 'F')) {
            // PDF
            return true;
        } else if ((buf.charAt(0) == '{') && (buf.charAt(1) == 'r') &&
                   (buf.charAt(2) == 't') && (buf.charAt(3) == 'f')) {
            // RTF
            return true;
        } else if ((buf.charAt(0) == '\320') && (buf.charAt(1) == '\317') &&
                   (buf.charAt(2) == '\021') && (buf.charAt(3) == '\340') &&
                   (buf.charAt(4) == '\241') && (buf.charAt(5) == '\261') &&
                   (buf.charAt(6) == '\032') && (buf.charAt(7) == '\341')) {
            // MS Document
            return true;
        } else if ((buf.charAt(0) == '<') && (buf.charAt(1) == 'M') &&
                   (buf.charAt(2) == 'a') && (buf.charAt(3) == 'k') &&
                   (buf.charAt(4) == 'e') && (buf.charAt(5) == 'r') &&
                   (buf.charAt(6) == 'F') && (buf.charAt(7) == 'i') &&
                   (buf.charAt(8) == 'l') && (buf.charAt(9) == 'e')) {
            // MakerFile document
            return true;
        }
        return false;
    }

    /**
     * Builds the next URL from the Location header of the current response, so it must run before
     * cleanHeader.
     */
    private URL getRedirectURL(URL url, String urlName) throws WebCrawlerException
    {
        String redirectLocation = getFieldValue("Location:");
        if (redirectLocation != null) {
            /* Strip the trailing slash of an absolute redirect location
             * ending with ".html/" or ".htm/", which would otherwise
             * be taken as a folder.
             */
              if ((redirectLocation.endsWith(".html/") ||
              		redirectLocation.endsWith(".htm/")) &&
              		redirectLocation.startsWith("http")) {
                redirectLocation = redirectLocation.substring(0,
                		redirectLocation.length()-1);
              }
              m_log.println(s_err.getMsg(30000, urlName, redirectLocation));
	    try {
		// a relative location is resolved against the current URL
		URL newURL;
                // A location starting with "http:", in any case, is taken as absolute. One
                // starting with '/' is resolved against the current URL's host, and other relative
                // locations against the current URL.
                if (redirectLocation.regionMatches(true, 0, "HTTP:", 0, 5))
			newURL = new URL(redirectLocation);
                else if ( redirectLocation.startsWith("/") )
                	newURL = new URL(url, redirectLocation);
                else
          	{
			// a '/' after the query: resolve against the path before the query
			int queryIndex = urlName.indexOf('?');
			int fileIndex = urlName.lastIndexOf('/');
			if ( queryIndex > 0 && ( fileIndex > queryIndex ) )
			{
				int qDirIndex = urlName.substring(0,queryIndex)
				    .lastIndexOf("/");
				URL qURL = new URL(urlName.substring(0,qDirIndex+1));
				newURL = new URL(qURL,redirectLocation);
			}
			else
				newURL = new URL(url,redirectLocation);
		}

		String    host = newURL.getHost();
		int    port = newURL.getPort();
		String protocol = newURL.getProtocol();
		if (port == 80)
		    port = -1;
		String  tmpFile = newURL.getFile();
		if (tmpFile.length() == 0)
		    tmpFile = "/";

		return (new URL(protocol.toLowerCase(),
                                            host.toLowerCase(), port, tmpFile));
            } catch (MalformedURLException e) {
                throw new WebCrawlerException(WebCrawlerException.BADREDIRECT);
            }
        } else {
            throw new WebCrawlerException(WebCrawlerException.LOCNOTFOUND);
        }
    }
    /**
     * Stores every Set-Cookie value of the current response for this URL; since it reads m_header,
     * it must run before cleanHeader.
     */
    private void scanCookies(URL url) {
        Vector cookie = null;

        cookie = getFieldValues("Set-Cookie:");
        if (cookie == null) return;
        Enumeration e = cookie.elements();

        while (e.hasMoreElements()) {
            String c = (String)e.nextElement();
            s_cookieBox.addCookie(url, c);
        }
    }


    /**
     * Reads the filter output in 4096-char blocks, uppercased, looking for META NAME="SOURCE MIME
     * TYPE" and the CONTENT value after it. It stops at the first match, at a block containing
     * </HEAD> past position 0, or at end of file. A read error or a missing CONTENT leaves the
     * given type.
     */
    private  String getSourceMimeType (String mimeType, String filterOutputURL) {
        BufferedInputStream in = null;
        InputStreamReader reader = null;
        File file = null;
        boolean eof = false;
        boolean doneReadContentType = false;
        String tmpStr = null;
        String sourceMimeType = mimeType;

        if (filterOutputURL == null)
            return sourceMimeType;

        try {
            file = new File(filterOutputURL);
            in = new BufferedInputStream(new FileInputStream(file));
            reader = new InputStreamReader(in, s_cacheCharSet);
            char[] buf = new char[BUF_ELEM_SIZE];

            while ((eof == false) && (doneReadContentType == false)) {

                if(reader.read(buf, 0, BUF_ELEM_SIZE) == -1) {
                    eof = true;
                }
                else {
                    tmpStr = new String(buf);
                    tmpStr = tmpStr.toUpperCase();
                    int nameIdx = tmpStr.indexOf("META NAME=\"SOURCE MIME TYPE\"");
                    int contentIdx = 0;
                    int endIdx = 0;

                    if (nameIdx > -1) {
                        // Example: …CONTENT="application/pdf"> gives "application/pdf". The +9
                        // skips CONTENT=" including its quote, and the value ends at the next
                        // quote.
                        contentIdx = tmpStr.indexOf("CONTENT=", nameIdx + 18);
                        if (contentIdx == -1) {
                            m_log.println(s_err.getMsg(30100,"",
					"URLAccess.getSourceMimeType Unable to find SOURCE MIME TYPE value for "+filterOutputURL));
                            return sourceMimeType;
                        }
                        contentIdx = contentIdx + 9;
                        endIdx = tmpStr.indexOf("\"", contentIdx);
                        sourceMimeType = tmpStr.substring(contentIdx, endIdx);
                        sourceMimeType = sourceMimeType.toLowerCase();

                        doneReadContentType = true;
                    }
                    else if (tmpStr.indexOf("</HEAD>") > 0)
                        eof = true;
                }
            }
        }
        catch (IOException e) {
            m_log.println(s_err.getMsg(30100,e.toString(), "URLAccess.getSourceMimeType Unable to read filtered output file " + filterOutputURL ));
            e.printStackTrace(m_log);
        }
        finally {
            if(reader != null) {
                try {
                    reader.close();
                }
                catch (IOException e) {
                    m_log.println(s_err.getMsg(30100,e.toString(), "URLAccess.getSourceMimeType charStream.close()"));
                }
            }
            reader = null;    // Free up memory for garbage collection
            file = null;
        }

        return sourceMimeType;
    }


    /**
     * Nests the details from the outside in: code 30183, then the original error described for the
     * action URL, then the submit-data message, then the form-name message, and last the form's
     * own text.
     */
    private WebCrawlerException getFormLoginException(WebCrawlerException e, HtmlForm form, String action)
        throws WebCrawlerException
    {
    	WebCrawlerException nested1, nested2, nested3, nested4;
	nested1 = new WebCrawlerException(s_err.getMsg(30189,form.getSubmitFormName()), new WebCrawlerException(form.toString()));
	nested2 = new WebCrawlerException(s_err.getMsg(30190,form.getSubmitFormName()), new WebCrawlerException(form.getSubmitData(true)));
	nested3 = new WebCrawlerException(nested2.getMessage(), nested1);
	nested4 = new WebCrawlerException(e.toString(action), nested3);
	return new WebCrawlerException(30183, nested4);
    }


    /**
     * Logs up to lineLimit header lines; -1, or a limit above the count, logs them all.
     */
    private void printHttpHeader(int lineLimit)
    {
	int  lineNum = lineLimit;
	if (lineNum == -1 || lineNum > m_headercnt) {
	    lineNum = m_headercnt;
	}
        m_log.println("===== HTTP response received =====");
        for (int i = 0; i < lineNum; i++) {
	    m_log.println(m_header[i]);
        }
        m_log.println("================================");
    }

}
