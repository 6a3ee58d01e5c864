/*
 * Holds the crawler's user-facing text as one key-to-message table for Java's resource bundle
 * mechanism. A caller asks ResourceBundle for a key such as "WKG30008" and gets the matching
 * message string. Most messages carry numbered placeholders such as {0} and {1}, which is the
 * pattern syntax of java.text.MessageFormat. The caller supplies the values to fill them in, for
 * example a URL for "{0}: Not found". The keys are grouped into numeric ranges. These cover fetch
 * and runtime errors, crawl progress and statistics, command-line checks, the settings echoed at
 * startup, usage help, configuration errors, example settings and portal errors.
 */
package oracle.ultrasearch.crawler;

import java.util.ListResourceBundle;

/**
 * Following the ListResourceBundle pattern, this class only has to supply the key/value table, and
 * the inherited getString and getObject do the lookup. By the ResourceBundle naming rule, bundles
 * named after this class with a locale suffix can supply translated text. When they lack a key,
 * lookup falls back to this class. A key that is absent here and in every more specific bundle
 * makes getString throw MissingResourceException. Codes skipped in the numbering, such as
 * WKG30048, fall into that case.
 */
public class CrawlerResBun extends ListResourceBundle {

    /**
     * Each row in the table has exactly two elements: the key string first, then the message text.
     * This is the layout ListResourceBundle expects from getContents. Messages written as several
     * literals joined with + are compile-time constants, so each row still holds one finished
     * string. The field is static, so every instance shares one table. It is also package-visible
     * and its rows are mutable arrays, so code in the same package can reach and alter entries.
     */
    static final Object[][] M_CONTENTS = {
            {
                    "Product", "Oracle Ultra Search, Crawler: Release 9.0.2.0.0"
            },
            {
                    "Copyright",
                    "Copyright © 2001, 2004, Oracle. All rights reserved."
            },
            {
                    "WKG30000", "Redirect({0}) = {1}"
            },
            {
                    "WKG30001", ": data type is not TEXT/HTML"
            },
            {
                    "WKG30002", ": IOEXCEPTION in processing URL {0}"
            },
            {
                    "WKG30003", "{0}: Out Of memory error"
            },
            {
                    "WKG30004", "{0}: Broken network data stream"
            },
            {
                    "WKG30005",
                    "{0}: HTTP redirect location does not exist"
            },
            {
                    "WKG30006", "{0}: Bad relative URL"
            },
            {
                    "WKG30007", "{0}: Authorization required."
            },
            {
                    "WKG30008", "{0}: Not found"
            },
            {
                    "WKG30009", "{0}: Bad request"
            },
            {
                    "WKG30010", "{0}: Access forbidden"
            },
            {
                    "WKG30011", "{0}: Payment required"
            },
            {
                    "WKG30012", "{0}: Method not allowed"
            },
            {
                    "WKG30013", "{0}: Not acceptable"
            },
            {
                    "WKG30014",
                    "{0}: Proxy authentication required.\n" +
                    "   {1}"
            },
            {
                    "WKG30015", "{0}: Request timeout"
            },
            {
                    "WKG30016", "{0}: Conflict"
            },
            {
                    "WKG30017", "{0}: Gone"
            },
            {
                    "WKG30018", "{0}: Internal server error"
            },
            {
                    "WKG30019", "{0}: Not implemented"
            },
            {
                    "WKG30020", "{0}: Bad gateway"
            },
            {
                    "WKG30021", "{0}: Service unavailable"
            },
            {
                    "WKG30022", "{0}: Gateway timeout"
            },
            {
                    "WKG30023", "{0}: HTTP version not supported"
            },
            {
                    "WKG30024", "{0}: HTTP error"
            },
            {
                    "WKG30025", "{0}: Connection refused"
            },
            {
                    "WKG30026", "{0}: Not modified"
            },
            {
                    "WKG30027", "Not allowed URL: {0}"
            },
            {
                    "WKG30028", "Unsupported protocol: {0}"
            },
            {
                    "WKG30029", "Malformed relative URL: {0}"
            },
            {
                    "WKG30030", "Malformed URL: {0}"
            },
            {
                    "WKG30031", "Excluded by ROBOTS.TXT: {0}"
            },
            {
                    "WKG30032", "{0}/ROBOTS.TXT: does not exist"
            },
            {
                    "WKG30033", "{0}/ROBOTS.TXT: HTTP error"
            },
            {
                    "WKG30034", "Unsupported parameter value:  {0}"
            },
            {
                    "WKG30040", "Ignore URL: {0}"
            },
            {
                    "WKG30041", "{0}: excluded by MIME type inclusion rule, URL is {1}"
            },
            {
                    "WKG30042", "Failed to convert binary document {0}"
            },
            {
                    "WKG30043", "URL insert exception: {0} ({1})"
            },
            {
                    "WKG30044", "URL update exception: {0} ({1})"
            },
            {
                    "WKG30045", "ORACLE not available"
            },
            {
                    "WKG30046", "Invalid username or password for user {0}"
            },
            {
                    "WKG30047", "Invalid SID"
            },
            {
                    "WKG30049", "Invalid column name in the URL table"
            },
            {
                    "WKG30050", "Could not connect to database: {0}"
            },
            {
                    "WKG30051", "Failed to load JDBC driver: {0}"
            },
            {
                    "WKG30052", "User {0} lacks CREATE SESSION privilege"
            },
            {
                    "WKG30053", "Offending URL: {0}"
            },
            {
                    "WKG30054", "Excessively long URL: {0}"
            },
            {
                    "WKG30055", "Delete exception: {0}"
            },
            {
                    "WKG30056", "SQL execution exception"
            },
            {
                    "WKG30057", "{0}: timeout reading document"
            },
            {
                    "WKG30058", "{0}: error parsing HTTP header"
            },
            {
                    "WKG30059", "Unable to use URL queue; another crawler is using it"
            },
            {
                    "WKG30060", "crawler is stopped by the user"
            },
            {
                    "WKG30061", "Unable to execute crawler callback"
            },
            {
                    "WKG30062", "Failed to compute probabilities for auto language detection"
            },
            {
                    "WKG30063", "Failed to load sample data: {0}"
            },
            {
                    "WKG30064",
                    "Unable to convert document using specified character set {0}"
            },
            {
                    "WKG30065", "{0}: filtering failed"
            },
            {
                    "WKG30066", "{0}: Request-URI too large"
            },
            {
                    "WKG30067",
                    "Invalid URL table column name; check column name mapping"
            },
            {
                    "WKG30068", "Unable to locate Oracle jdbc driver library"
            },
            {
                    "WKG30069",
                    "Unable to locate table data source document \"{0}\""
            },
            {
                    "WKG30070", "Invalid table URL data source id \"{0}\""
            },
            {
                    "WKG30071", "Email login failed"
            },
            {
                    "WKG30072", "Email document type unrecognized: \"{0}\""
            },
            {
                    "WKG30073",
                    "Host name of file URL \"{0}\" is not \"localhost\""
            },
            {
                    "WKG30074",
                    "\"{0}\": URL with FILE protocol is not allowed by the crawler configuration"
            },
            {
                    "WKG30075",
                    "FID could not be parsed (should be an int): FID=\"{0}\""
            },
            {
                    "WKG30076",
                    "The email message sent to \"{0}\" does not belong to any email source: sent \"{1}\""
            },
            {
                    "WKG30077",
                    "Could not establish email connection and grab emails from server"
            },
            {
                    "WKG30078", "\"{0}\" not found or lack permission to read"
            },
            {
                    "WKG30079", "{0}: Connection refused due to socket bind exception"
            },
            {
                    "WKG30080", "Invalid file URL data source id \"{0}\""
            },
            {
                    "WKG30081", "{0}: Filter not available"
            },
            {
                    "WKG30082", "{0}: Duplicate document detected"
            },
            {
                    "WKG30083", "{0}: Duplicate document ignored"
            },
            {
                    "WKG30084", "Invalid email message id: {0}"
            },
            {
                    "WKG30085", "Mail messaging exception : {0}"
            },
            {
                    "WKG30086", "Expunging mail failed: {0}"
            },
            {
                    "WKG30087", "Close mail server connection failed: {0}"
            },
            {
                    "WKG30088",
                    "Filtering failed on attachment \"{0}\" of email message \"{1}\": {2}"
            },
            {
                    "WKG30089",
                    "Error occurred while trying to retrieve cached http authentication data for host: {0} and realm: {1}."
            },
            {
                    "WKG30090",
                    "Error. Failed to create new connection for obtaining authentication information from database."
            },
            {
                    "WKG30091",
                    "Error. Could not execute command to use iSearch instance {0}"
            },
            {
                    "WKG30092",
                    "Created new database connection for reading http authorization information from database. We now have {0} of these connections."
            },
            {
                    "WKG30093", "Invalid URL path specification: {0}"
            },
            {
                    "WKG30094", "Invalid URL path; missing host name: {0}"
            },
            {
                    "WKG30095", "Oracle Text logging is not supported on MTS"
            },
            {
                    "WKG30096", "{0}"
            },
            {
                    "WKG30097",
                    "Caching thread dies, current total caching thread count = {0}"
            },
            {
                    "WKG30098", "Unknown HTTP status code: {0}"
            },
            {
                    "WKG30099", "Can not create directory \"{0}\""
            },
            {
                    "WKG30100", "Internal error: {0}, from: {1}"
            },
            {
                    "WKG30101", "Unable to execute SQL command hook: {0}"
            },
            {
                    "WKG30102", "Unable to execute SQL response hook: {0}"
            },
            {
                    "WKG30103", "Invalid crawler command: {0}"
            },
            {
                    "WKG30104", "Error processing crawler command: {0}"
            },
            {
                    "WKG30105", "Error initializing SQL hooks: {0}"
            },
            {
                    "WKG30106", "Empty document: {0}"
            },
            {
                    "WKG30107", "Unable to find mail.jar file from the java class path"
            },
            {
                    "WKG30108",
                    "Unable to find activation.jar file from the java class path"
            },
            {
                    "WKG30109", "Crawler agent fatal error: {0}"
            },
            {
                    "WKG30110", "Crawler agent warning: {0}"
            },
            {
                    "WKG30111", "Invalid document property code: {0}"
            },
            {
                    "WKG30112", "Invalid display URL: {0}"
            },
            {
                    "WKG30113", "Invalid access URL \"{0}\" for \"{1}\""
            },
            {
                    "WKG30114", "Invalid ISO 639-1 language code \"{0}\" for \"{1}\""
            },
            {
                    "WKG30115", "Invalid boolean value \"{0}\" for \"{1}\""
            },
            {
                    "WKG30116",
                    "Can not find agent class \"{0}\" from the java class path"
            },
            {
                    "WKG30117", "Unexpected crawler agent error: {0}"
            },
            {
                    "WKG30118",
                    "Agent returns a document(fetch sequence #{0}) with no URL specified"
            },
            {
                    "WKG30119", "Saving attribute list of values failed: {0}"
            },
            {
                    "WKG30120", "Saving attribute values failed: {0}"
            },
            {
                    "WKG30121", "Unknown HTTP status code \"{0}\" from URL: \"{1}\""
            },
            {
                    "WKG30122",
                    "Authentication credential for realm \"{0}\" at host \"{1}\", URL=\"{2}\", " +
                    "is maleformed.  The crdential should be of the form <username>:<password>"
            },
            {
                    "WKG30123", "Filtering failed for \"{0}\"; trace information:\n{1}"
            },
            {
                    "WKG30124", "Table access error for \"{0}\": \"{1}\""
            },
            {
                    "WKG30125", "Unable to access \"{0}\": \"{1}\""
            },
            {
                    "WKG30126", "Binary document reported as text document: \"{0}\""
            },
            {
                    "WKG30127", "Invalid character set specification in content " +
                    "type header \"{0}\" from {1}, value ignored"
            },
            {
                    "WKG30128", "Invalid date format \"{0}\" from URL {1}, value ignored"
            },
            {
                    "WKG30129", "Unable to write file \"{0}\" to cache: {1}"
            },
            {
                    "WKG30130",
                    "Can not find URL rewriter class \"{0}\" from the java class path \"{1}\""
            },
            {
                    "WKG30131",
                    "Can not find document service class \"{0}\" from the java class path \"{1}\""
            },
            {
                    "WKG30132", "URL rewrite error processing \"{0}\": {1}"
            },
            {
                    "WKG30133", "URL rewrite error: {0}"
            },
            {
                    "WKG30134", "Document service error processing \"{0}\": {1}"
            },
            {
                    "WKG30135", "Document service error: {0}"
            },
            {
                    "WKG30136", "URL throw away by URL rewriter: \"{0}\""
            },
            {
                    "WKG30137", "Invalid set cookie header: \"{0}\" from URL \"{1}\""
            },
            {
                    "WKG30138", "Number of cookies exceeds limit({0}) for host \"{1}\""
            },
            {
                    "WKG30139", "Can not load URL rewriter class \"{0}\": {1}"
            },
            {
                    "WKG30140", "URL rewriter initialization error: {0}"
            },
            {
                    "WKG30141", "URL rewriter close error: {0}"
            },
            {
                    "WKG30142",
                    "URL rewriter return malformed URL \"{0}\" for URL \"{1}\", ignored"
            },
            {
                    "WKG30143", "URL rewriter return null display URL for URL \"{0}\", ignored"
            },
            {
                    "WKG30144",
                    "Display URL \"{0}\" returned by URL rewriter already exist in the queue for URL \"{1}\", ignored"
            },
            {
                    "WKG30145", "Cookie Tracing: {0}"
            },
            {
                    "WKG30146", "Cookie Tracing: \"{0}\" received"
            },
            {
                    "WKG30147", "Cookie Tracing: \"{0}\" sent"
            },
            {
                    "WKG30148", "Set cookie error from URL \"{0}\""
            },
            {
                    "WKG30149", "Cookie \"{0}\" rejected: missing Version attribute"
            },
            {
                    "WKG30150",
                    "Cookie \"{0}\" rejected: Path attribute is not a prefix of the request-URI"
            },
            {
                    "WKG30151",
                    "Cookie \"{0}\" rejected: Domain attribute contains no embedded dots"
            },
            {
                    "WKG30152",
                    "Cookie \"{0}\" rejected: host name \"{1}\" does not domain-match the Domain attribute"
            },
            {
                    "WKG30153",
                    "Cookie \"{0}\" rejected: request port \"{1}\" is not in the Port attribute list"
            },
            {
                    "WKG30154", "Cookie \"{0}\" ignored: exceeding maximum size {1} bytes"
            },
            {
                    "WKG30155",
                    "Cookie \"{0}\" ignored: maximum number of cookies ({1}) reached for host/domain \"{2}\""
            },
            {
                    "WKG30156",
                    "Cookie \"{0}\" ignored: maximum total number of cookies ({1}) reached"
            },
            {
                    "WKG30157", "Set cookie \"{0}\" ignored: crawler cookie support is disabled"
            },
            {
                    "WKG30158", "Invalid email content: content is neither Message nor BodyPart"
            },
            {
                    "WKG30160", "Unable to convert String to ASCII7"
            },
            {
                    "WKG30161", "SSL handshaking with proxy failed.\n   \"" +
                    "{0}\""
            },
            {
                    "WKG30162", "SSL credentials have not been set; thus, " +
                    "SSL is disabled."
            },
            {
                    "WKG30163", "Failed parsing:  \'{0}\'.\n   \"{1}\""
            },
            {
                    "WKG30164", "Unable to open socket to host \"{0}\"\n   \"" +
                    "{1}\""
            },
            {
                    "WKG30165", "Exception Raised:  \"{0}\""
            },
            {
                    "WKG30166", "Unable to set the SSL Credentials.\n   \"" +
                    "{0}\""
            },
            {
                    "WKG30167", "Truststore \"{0}\" could not be accessed"
            },
            {
                    "WKG30168", "Exception raised while closing socket.\n   \"" +
                    "{0}\""
            },
            {
                    "WKG30169", "Encountered an unexpected EOF in proxy reply."
            },
            {
                    "WKG30170",
                    "Invalid URL port \"{0}\" for host \"{1}\"; port value ignored."
            },
            {
                    "WKG30171",
                    "Invalid URL port inclusion/exclusion specification: \"{0}\""
            },
            {
                    "WKG30172",
                    "Unable to continue reading document \"{0}\" after {1} characters(...{2}); data not encoded in character set \"{3}\""
            },
            {
                    "WKG30173", "{0}: Error reading document content"
            },
            {
                    "WKG30174",
                    "Can not load document service class \"{0}\": {1}"
            },
            {
                    "WKG30175",
                    "Document service agent \"{0}\" initialization error: {1}"
            },
            {
                    "WKG30176",
                    "Document service agent \"{0}\" close error: {1}"
            },
            {
                    "WKG30177",
                    "Document service agent \"{0}\" return unregistered attribute \"{1}\" for URL \"{2}\", ignored"
            },
            {
                    "WKG30178", "HTML form login error from \"{0}\": {1}"
            },
            {
                    "WKG30179", "HTML form processing error: {0}"
            },
            {
                    "WKG30180", "HTML form control \"{0}\" not found"
            },
            {
                    "WKG30181", "Missing value for HTML form control \"{0}\""
            },
            {
                    "WKG30182", "Can not find HTML form \"{0}\" from URL \"{1}\""
            },
            {
                    "WKG30183", "Login failed from URL \"{0}\""
            },
            {
                    "WKG30184", "JDBC connection broken from \"{0}\": {1}"
            },
            {
                    "WKG30185", "Unable to establish JDBC connection from \"{0}\""
            },
            {
                    "WKG30186", "Error saving cache file over JDBC for URL \"{0}\": {1}"
            },
            {
                    "WKG30187",
                    "Unable to retrieve login page \"{0}\" for URL \"{1}\""
            },
            {
                    "WKG30188", "Login form not specified for \"{0}\""
            },
            {
                    "WKG30189", "Data dump of form \"{0}\":"
            },
            {
                    "WKG30190", "Request data sent for form \"{0}\":"
            },
            {
                    "WKG30191", "Ultra Search does not index the following document type \"{0}\""
            },
            {
                    "WKG30192", "Broken database connection from {0}"
            },
            {
                    "WKG30193", "Broken database connection"
            },
            {
                    "WKG30194", "Database connection restored by {0}"
            },
            {
                    "WKG30195", "Database connection restored"
            },
            {
                    "WKG30196", "Database connection error from {0}: {1}"
            },
            {
                    "WKG30197", "Error cleaning up cache file directory \"{0}\": {1}"
            },
            {
                    "WKG30198", "Unsupported character set \"{0}\" from email message \"{1}\""
            },
            {
                    "WKG30199", "Encountered an error while responding to the following HTTP " +
                    "authentication request: [{0}]"
            },
            {
                    "WKG30200", "Invalid username/password"
            },
            {
                    "WKG30201", "Missing authentication credentials"
            },
            {
                    "WKG30202", "Unrecognized email recipient: {0}"
            },
            {
                    "WKG30203", "Error saving email message {0}: {1}"
            },
            {
                    "WKG30204",
                    "The metatag value \"{0}\" from URL \"{1}\" is not indexed. You can check " +
                    "the preference on HTML metatag number/date formats."
            },
            {
                    "WKG30205",
                    "There is no number/date format specified for HTML metatags. The " +
                    "crawler will not index HTML metatags in number/date datatypes."
            },
            {
                    "WKG30206", "Ignoring \"{0}\" due to host (or redirected host) connection problem"
            },
            {
                    "WKG30207", "Ignoring \"{0}\" due to its host (or redirected host) is unknown"
            },
/*
 - starts: WKG30301
 */
            {
                    "WKG30301", "Crawling status "
            },
            {
                    "WKG30302", "Crawling settings "
            },
            {
                    "WKG30303", "Crawling results "
            },
            {
                    "WKG30304", "Crawling started at {0}"
            },
            {
                    "WKG30305", "All links processed. Number of documents crawled = {0}"
            },
            {
                    "WKG30306", "Max links processed. Number of documents crawled = {0}"
            },
            {
                    "WKG30307", "Crawler stopped. Number of documents crawled = {0}"
            },
            {
                    "WKG30308", "Total crawling time = {0}"
            },
            {
                    "WKG30309", "Processing {0}"
            },
            {
                    "WKG30310", "Total documents successfully processed = {0}"
            },
            {
                    "WKG30311", "Documents to process = {0}"
            },
            {
                    "WKG30312", "Total documents crawled so far = {0}"
            },
            {
                    "WKG30313", "Resume crawling..."
            },
            {
                    "WKG30314", "Shutting down crawler..."
            },
            {
                    "WKG30315", "Done"
            },
            {
                    "WKG30316", "Synchronization crawling..."
            },
            {
                    "WKG30317", "Rows to be synchronized = {0}"
            },
            {
                    "WKG30318", "Total number of documents fetched = {0}"
            },
            {
                    "WKG30319", "Total number of documents updated = {0}"
            },
            {
                    "WKG30320", "Total number of documents deleted = {0}"
            },
            {
                    "WKG30321", "URL manager connecting to Oracle... "
            },
            {
                    "WKG30322", "connected"
            },
            {
                    "WKG30323", "Queue manager connecting to Oracle... "
            },
            {
                    "WKG30324", "Abort..."
            },
            {
                    "WKG30325", "Indexing started at {0}"
            },
            {
                    "WKG30326", "Indexing completed at {0}"
            },
            {
                    "WKG30327", "Shutting down all crawling threads..."
            },
            {
                    "WKG30328", "Crawling stopped by the user"
            },
            {
                    "WKG30329", "Initializing language detection module..."
            },
            {
                    "WKG30330", "Loading training data {0} for language {1}"
            },
            {
                    "WKG30331", "Total number of documents cached = {0}"
            },
            {
                    "WKG30332", "Total indexing time = {0} for {1} bytes of data"
            },
            {
                    "WKG30333", "Average indexing time per megabyte = {0}"
            },
            {
                    "WKG30334", "Crawling stopped at {0}"
            },
            {
                    "WKG30335", "Average size of fetched document = {0} bytes"
            },
            {
                    "WKG30336",
                    "Number of documents collected/indexed per hour = {0}"
            },
            {
                    "WKG30337", "Total data collected = {0} bytes"
            },
            {
                    "WKG30338", "Shutting down all caching threads..."
            },
            {
                    "WKG30339",
                    "Total HTTP links found among the crawled documents = {0}"
            },
            {
                    "WKG30340", "Mailing list manager connecting to Oracle..."
            },
            {
                    "WKG30341", "Number of megabytes crawled per hour = {0}"
            },
            {
                    "WKG30342", "Total indexing time = {0} for {1} megabytes of data"
            },
            {
                    "WKG30343", "Total data collected = {0} megabytes"
            },
            {
                    "WKG30344", "Number of megabytes indexed per hour = {0}"
            },
            {
                    "WKG30345", "Cleaning up cache directory... "
            },
            {
                    "WKG30346",
                    "Indexing log file is \"{0}\" under oracle_home/ctx/log/"
            },
            {
                    "WKG30347", "Cache queue is empty ({0} times)"
            },
            {
                    "WKG30348", "Current waiting caching thread is {0}"
            },
            {
                    "WKG30349", "Current waiting crawling thread is {0}"
            },
            {
                    "WKG30350", "Caching thread {0} returns without getting a file"
            },
            {
                    "WKG30351",
                    "Cache queue low water mark ({0} bytes) reached {1} times"
            },
            {
                    "WKG30352", "Cache queue is full ({0} bytes) with {1} files cached"
            },
            {
                    "WKG30353", "All crawling threads({0}) are waiting for cache queue space"
            },
            {
                    "WKG30354", "Disk cache is full ({0} bytes)"
            },
            {
                    "WKG30355", "Bytes collected/indexed per hour = {0}"
            },
            {
                    "WKG30356", "Total elapsed time = {0}"
            },
            {
                    "WKG30357", "Total number of unique documents indexed = {0}"
            },
            {
                    "WKG30358", "Document fetch failures = {0}"
            },
            {
                    "WKG30359", "Document conversion failures = {0}"
            },
            {
                    "WKG30360",
                    "Number of documents collected per hour = {0}"
            },
            {
                    "WKG30361", "Cache queue empty = {0} times"
            },
            {
                    "WKG30362", "Cache queue full = {0} times"
            },
            {
                    "WKG30363", "Cache queue low water mark reached = {0} times"
            },
            {
                    "WKG30364", "All crawling threads waiting for cache queue = {0} times"
            },
            {
                    "WKG30365", "Number of times disk cache is full = {0}"
            },
            {
                    "WKG30366", "Average indexing time per cache = {0}"
            },
            {
                    "WKG30367", "Number of waiting caching threads = {0}"
            },
            {
                    "WKG30368", "Invoking crawler agent \"{0}\""
            },
            {
                    "WKG30369", "Shut down crawler agent \"{0}\""
            },
            {
                    "WKG30370", "Collecting document data from crawler agent \"{0}\""
            },
            {
                    "WKG30371",
                    "Collecting attribute list of values from crawler agent \"{0}\""
            },
            {
                    "WKG30372",
                    "Attribute list of values is not available from crawler agent \"{0}\""
            },
            {
                    "WKG30373", "Number of attributes with LOVs = {0}"
            },
            {
                    "WKG30374", "Number of values for attribute \"{0}\" = {1}"
            },
            {
                    "WKG30375",
                    "Number of values in language \"{0}\" for attribute \"{1}\" = {2}"
            },
            {
                    "WKG30376",
                    "Unable to collect attribute list of values from crawler agent \"{0}\""
            },
            {
                    "WKG30377",
                    "Attribute list of values collected from crawler agent \"{0}\""
            },
            {
                    "WKG30378", "Time of last crawl is {0}"
            },
            {
                    "WKG30379", "Crawling in crawl-only mode"
            },
            {
                    "WKG30380", "Crawling in index-only mode"
            },
            {
                    "WKG30381", "All URLs to be recrawled"
            },
            {
                    "WKG30382", "Total number of non-indexable documents = {0}"
            },
            {
                    "WKG30383", "Cookie data for URL \"{0}\"= \"{1}\""
            },
            {
                    "WKG30384", "Loading URL rewriter \"{0}\"... "
            },
            {
                    "WKG30385", "Shut down URL rewriter \"{0}\""
            },
            {
                    "WKG30386", "Scan and rewrite URL seeds... "
            },
            {
                    "WKG30387", "Loading document service agent \"{0}\"... "
            },
            {
                    "WKG30388", "Shut down document service agent \"{0}\""
            },
            {
                    "WKG30389", "Caching crawled files to server machine is enabled"
            },

            /*
            - start on: WKG30401
            */
            {
                    "WKG30401", "No crawling options specified"
            },
            {
                    "WKG30402", "No crawling depth specified"
            },
            {
                    "WKG30403", "Invalid depth value (not an integer): {0}"
            },
            {
                    "WKG30404", "Invalid depth value (negative number): {0}"
            },
            {
                    "WKG30405", "No table name specified"
            },
            {
                    "WKG30406", "No configuration file specified"
            },
            {
                    "WKG30407", "No seed URL specified"
            },
            {
                    "WKG30408", "Invalid input: -restart and -sync cannot both be set"
            },
            {
                    "WKG30409", "No sync mode specified"
            },
            {
                    "WKG30410", "Invalid sync mode (negative number): {0}"
            },
            {
                    "WKG30411", "Invalid sync mode (not an integer): {0}"
            },
            {
                    "WKG30412", "No thread number specified"
            },
            {
                    "WKG30413", "Invalid thread value (not an integer): {0}"
            },
            {
                    "WKG30414", "Invalid thread value (negative number): {0}"
            },
            {
                    "WKG30415", "Invalid thread value (too large): {0}"
            },
            {
                    "WKG30416", "No maximum number of pages to crawl specified"
            },
            {
                    "WKG30417", "Invalid page value (negative number): {0}"
            },
            {
                    "WKG30418", "Invalid page value (not an integer): {0}"
            },
            {
                    "WKG30419", "Invalid option: {0}"
            },
            {
                    "WKG30420", "No username/password specified"
            },
            {
                    "WKG30421", "No database connect string specified"
            },
            {
                    "WKG30422", "No log file specified"
            },
            {
                    "WKG30423", "Invalid sync mode: {0}"
            },
            {
                    "WKG30424", "Error in opening configuration file: {0}"
            },
            {
                    "WKG30425", "No queue table specified"
            },
            {
                    "WKG30426", "Crawler locale value is not specified"
            },
            {
                    "WKG30427", "Invalid locale value: {0}"
            },
            {
                    "WKG30428", "Invalid domain rule: \"{0}\""
            },
            {
                    "WKG30429", "Invalid path rule: \"{0}\""
            },
            /*
            - start on: WKG30501
            */
            {
                    "WKG30501", "User = {0}"
            },
            {
                    "WKG30502", "Database connect string = {0}{1}"
            },
            {
                    "WKG30503", "Seed URL ="
            },
            {
                    "WKG30504", "Number of crawling threads = {0}"
            },
            {
                    "WKG30505", "URL table = {0}"
            },
            {
                    "WKG30506", "Maximum documents to crawl = {0}"
            },
            {
                    "WKG30507", "Maximum documents to crawl = no limit"
            },
            {
                    "WKG30508", "Maximum depth to crawl = {0}"
            },
            {
                    "WKG30509", "Maximum depth to crawl = no limit"
            },
            {
                    "WKG30510", "Caching on: directory = {0}, max size = {1}, action = {2}"
            },
            {
                    "WKG30511",
                    "Filtering on: filter path = {0}, number of filters = {1}"
            },
            {
                    "WKG30512", "MIME inclusions ="
            },
            {
                    "WKG30513", "URL table attributes = "
            },
            {
                    "WKG30514", "Synchronizing URLs with status code = {0}"
            },
            {
                    "WKG30515", "Synchronizing URLs with status code = \"all\""
            },
            {
                    "WKG30516", "Reading configuration file from {0}"
            },
            {
                    "WKG30517", "Document read timeout threshold = {0} second(s)"
            },
            {
                    "WKG30518", "Queue table = {0}"
            },
            {
                    "WKG30519", "SQL callback statement is \"{0}\" "
            },
            {
                    "WKG30520", "Auto language detection is on"
            },
            {
                    "WKG30521", "Auto language detection is off"
            },
            {
                    "WKG30522", "File protocol support is disabled"
            },
            {
                    "WKG30523", "localhost file/directory inclusions ="
            },
            {
                    "WKG30524", "localhost file/directory exclusions ="
            },
            {
                    "WKG30525", "Locale of the crawler message is \"{0}\""
            },
            {
                    "WKG30526",
                    "Caching on: directory = {0}, max size = no limit, action = {1}"
            },
            {
                    "WKG30527", "Caching queue high water mark = {0} MB"
            },
            {
                    "WKG30528", "Caching queue low water mark = {0} MB"
            },
            {
                    "WKG30529", "Verbose mode is on"
            },
            {
                    "WKG30530", "Verbose mode is off"
            },
            {
                    "WKG30531", "URL path inclusions ="
            },
            {
                    "WKG30532", "URL path exclusions ="
            },
            {
                    "WKG30533", "SQL command hook statement is \"{0}\""
            },
            {
                    "WKG30534", "SQL response hook statement is \"{0}\""
            },
            {
                    "WKG30535", "SQL hook ID is \"{0}\""
            },
            {
                    "WKG30536", "Crawler agent class is \"{0}\""
            },
            {
                    "WKG30537", "Crawler default language is \"{0}\""
            },
            {
                    "WKG30538", "Crawler default character set is \"{0}\""
            },
            {
                    "WKG30539", "Data source is \"{0}\""
            },
            {
                    "WKG30540", "Data source type is WEB"
            },
            {
                    "WKG30541", "Data source type is TABLE"
            },
            {
                    "WKG30542", "Data source type is EMAIL"
            },
            {
                    "WKG30543", "Data source type is FILE"
            },
            {
                    "WKG30544", "Data source type is PORTAL"
            },
            {
                    "WKG30545", "Data source type is USER-DEFINED"
            },
            {
                    "WKG30546", "Crawler launched by schedule \"{0}\""
            },
            {
                    "WKG30547", "Cookie support is disabled"
            },
            {
                    "WKG30548",
                    "Cookie support is disabled for host/domain \"{0}\""
            },
            {
                    "WKG30549", "Maximum number of cookies = {0}"
            },
            {
                    "WKG30550", "Maximum size of cookie = {0} bytes"
            },
            {
                    "WKG30551", "Maximum number of cookies per host = {0}"
            },
            {
                    "WKG30552", "Cookie tracing is on"
            },
            {
                    "WKG30553", "URL rewriter class = {0}"
            },
            {
                    "WKG30554", "Cookie dump for domain \"{0}\" = {1}"
            },
            {
                    "WKG30555", "Cookie \"{0}\" expired"
            },
            {
                    "WKG30556", "Cookie support is enabled"
            },
            {
                    "WKG30557", "Cache file deletion is disabled"
            },
            {
                    "WKG30558", "URL port inclusions ="
            },
            {
                    "WKG30559", "URL port exclusions ="
            },
            {
                    "WKG30560", "Caching over JDBC is enabled"
            },
            {
                    "WKG30561", "Maximum number of database connections = {0}"
            },
            {
                    "WKG30562", "Number of database connections = {0}"
            },
            {
                    "WKG30563", "Dynamic page control policy = {0}"
            },
            {
                    "WKG30564", "Robots exclusion rule is ignored"
            },
            {
                    "WKG30565", "Server side cache directory = {0}"
            },

            {
                    "WKG30601", "print out this message and exit"
            },
            {
                    "WKG30602", "print out the build version and exit"
            },
            {
                    "WKG30603", "path and name of config file [default imtcrawler.cfg]"
            },
            {
                    "WKG30604", "URL table name"
            },
            {
                    "WKG30605", "number of crawling thread [default 5]"
            },
            {
                    "WKG30606", "list of seed URLs"
            },
            {
                    "WKG30607", "path and name of log file [default System.out]"
            },
            {
                    "WKG30608", "maximum depth to crawl [default no limit]"
            },
            {
                    "WKG30609", "maximum number of pages to crawl [default no limit]"
            },
            {
                    "WKG30610", "restart crawling (delete existing URLs)"
            },
            {
                    "WKG30611", "maintain existing crawled URLs w/o purge"
            },
            {
                    "WKG30612", "run the crawler inside Oracle"
            },
            {
                    "WKG30613", "URL queue name"
            },
            {
                    "WKG30614", "use the locale specified for the crawler messages"
            },
            {
                    "WKG30615", "enable verbose logging"
            },
            {
                    "WKG30616", "Usage: {0} <options> "
            },
            {
                    "WKG30617", "<options>: "
            },

            {
                    "WKG30701", "Invalid PROXY address: {0}"
            },
            {
                    "WKG30702", "No PROXY address specified"
            },
            {
                    "WKG30703", "Invalid PROXY port number (not an integer): {0}"
            },
            {
                    "WKG30704", "Invalid PROXY protocol (not supported): {0}"
            },
            {
                    "WKG30705", "No PROXY protocol specified"
            },
            {
                    "WKG30706", "No NOPROXY URL pattern specified"
            },
            {
                    "WKG30707",
                    "Invalid database connect string \"{0}\": host name unavailable"
            },
            {
                    "WKG30708",
                    "Invalid database connect string \"{0}\": invalid port number"
            },
            {
                    "WKG30709",
                    "Invalid database connect string \"{0}\": port number unavailable"
            },
            {
                    "WKG30710", "Invalid database connect string \"{0}\": SID unavailable"
            },
            {
                    "WKG30711", "No database connect string specified"
            },
            {
                    "WKG30712", "No agent specified"
            },
            {
                    "WKG30713", "No user name specified"
            },
            {
                    "WKG30714", "No password specified"
            },
            {
                    "WKG30715", "Invalid filter path: {0}"
            },
            {
                    "WKG30716", "No filter path specified"
            },
            {
                    "WKG30717", "Invalid number of filters (not an integer): {0}"
            },
            {
                    "WKG30718", "No cache output directory specified"
            },
            {
                    "WKG30719", "Invalid cache size (not an integer): {0}"
            },
            {
                    "WKG30720", "Invalid cache size (too small). Reset to 1 MB"
            },
            {
                    "WKG30721", "Invalid config input: {0}"
            },
            {
                    "WKG30722", "Invalid sync status: Queue table is not empty"
            },
            {
                    "WKG30723", "No datasource id specified"
            },
            {
                    "WKG30724", "Invalid SQL command: {0}"
            },
            {
                    "WKG30725", "Unable to write to cache directory {0}"
            },
            {
                    "WKG30726", "Unable to create cache directory {0}"
            },
            {
                    "WKG30727", "Invalid document read timeout value: {0}"
            },
            {
                    "WKG30728",
                    "Invalid document read timeout value (too small): {0}"
            },
            {
                    "WKG30729",
                    "Invalid document read timeout value (too large): {0}"
            },
            {
                    "WKG30730", "No default character set specified"
            },
            {
                    "WKG30731", "No default language specified"
            },
            {
                    "WKG30732", "Too many filtering threads: {0}"
            },
            {
                    "WKG30733", "Invalid filtering thread number specification: {0}"
            },
            {
                    "WKG30734", "No training language specified"
            },
            {
                    "WKG30735", "No training document specified"
            },
            {
                    "WKG30736", "Invalid training document specification"
            },
            {
                    "WKG30737", "Unable to create log directory {0}"
            },
            {
                    "WKG30738", "Unable to write to log directory {0}"
            },
            {
                    "WKG30739", "Missing cache queue high water mark value"
            },
            {
                    "WKG30740", "No training document directory specified"
            },
            {
                    "WKG30741", "Missing cache queue low water mark value"
            },
            {
                    "WKG30742", "Invalid cache queue high water mark value: {0}"
            },
            {
                    "WKG30743", "Invalid cache queue low water mark value: {0}"
            },
            {
                    "WKG30744", "Cache queue low water mark({0}) is not less than high water mark({1})"
            },
            {
                    "WKG30745",
                    "Cache queue high water mark value {0} exceeds limit (100)"
            },
            {
                    "WKG30746", "Unable to write to archive directory {0}"
            },
            {
                    "WKG30747", "Unable to create archive directory {0}"
            },
            {
                    "WKG30748",
                    "Mailing list options have been only partially specified. missing options: {0}"
            },
            {
                    "WKG30749", "Missing data source id"
            },
            {
                    "WKG30750", "Data source id is set but not collected"
            },
            {
                    "WKG30751",
                    "SQL command/response hook configuration is incomplete, missing options: {0}"
            },
            {
                    "WKG30752", "Missing required value for option: {0}"
            },
            {
                    "WKG30753", "Whitespace not allowed in value for option: {0}"
            },
            {
                    "WKG30754", "Invalid crawler agent class name: {0}"
            },
            {
                    "WKG30755",
                    "Crawler agent class name must be specified after DS_AGENT keyword"
            },
            {
                    "WKG30756", "Unable to load crawler agent class \"{0}\""
            },
            {
                    "WKG30757", "Missing data source parameter name: \"{0}\""
            },
            {
                    "WKG30758",
                    "Missing data source parameter value for parameter \"{0}\""
            },
            {
                    "WKG30759", "Missing data source type id."
            },
            {
                    "WKG30760", "Missing portal content area id."
            },
            {
                    "WKG30761", "Missing portal content area url base."
            },
            {
                    "WKG30762", "Missing portal content area default language."
            },
            {
                    "WKG30763", "Missing portal content area name."
            },
            {
                    "WKG30764",
                    "URL rewriter class name must be specified after URL_REWRITER keyword"
            },
            {
                    "WKG30765", "Invalid access control list policy value: \"{0}\""
            },
            {
                    "WKG30766", "Missing access control list policy value"
            },
            {
                    "WKG30767", "Invalid access control list ID value: \"{0}\""
            },
            {
                    "WKG30768", "Missing access control list ID value"
            },
            {
                    "WKG30769", "Truststore not specified."
            },
            {
                    "WKG30770", "Invalid port inclusion/exclusion rule(<host name>:<port number>): \"{0}\"; ignored"
            },
            {
                    "WKG30771", "Unable to open server socket \"{0}\"\n   \"" +
                    "{1}\""
            },
            /*
            - start on: WKG30901
            */
            {
                    "WKG30901", "Example setting: PROXY http proxy.corp.example 80"
            },
            {
                    "WKG30902", "Example setting: NOPROXY corp.example"
            },
            {
                    "WKG30903", "Example setting: DATABASE dbhost.example:1522:rdbms81"
            },
            {
                    "WKG30904",
                    "Example setting: AGENT Oracle ImtCrawler 1.0 crawluser@corp.example"
            },
            {
                    "WKG30905", "Example setting: USER crawluser"
            },
            {
                    "WKG30906", "Example setting: PASSWORD YOUR_PASSWORD"
            },
            {
                    "WKG30907", "Action: check the path for the filter executable"
            },
            {
                    "WKG30908", "Example setting: FILTERPATH /local/bin/ctxhx 1"
            },
            {
                    "WKG30909", "Example setting: CACHE /private/crawler_cache 1"
            },
            {
                    "WKG30910", "Action: restart the crawler with -sync [all | code] purge"
            },
            {
                    "WKG30911", "Example setting: DATASOURCEID 1"
            },
            {
                    "WKG30912", "Action: check the SQL semantics"
            },
            {
                    "WKG30913", "Action: check the permission of the cache directory path"
            },
            {
                    "WKG30914", "Example setting: READ_TIMEOUT 180"
            },
            {
                    "WKG30915", "Action: set the timeout to at least 1 seconds"
            },
            {
                    "WKG30916",
                    "Action: set the timeout to less than 86400 seconds (24 hours)"
            },
            {
                    "WKG30917", "Example setting: DEFAULTCHARSET 8859_1"
            },
            {
                    "WKG30918", "Example setting: DEFAULTLANGUAGE en"
            },
            {
                    "WKG30919", "Action: make sure filtering threads <= crawling threads"
            },
            {
                    "WKG30920",
                    "Example setting: TRAINING_DOC en /ultrasearch/data/training/en.dat"
            },
            {
                    "WKG30951", "Proxy address = {0}"
            },
            {
                    "WKG30952", "Agent = {0}"
            },

/*
 - starts: WKG31000
 */

            // Portal Crawling Errors
            {
                    "WKG31000", "Portal server not available for crawling"
            },
            {
                    "WKG31001", "{0}: Failed to obtain and parse XML from portal URL."
            },
            {
                    "WKG31002", "Could not find display URL for a portal xml URL: {0}"
            },
            {
                    "WKG31003",
                    "Could not save attribute({0},{1}) for a portal xml URL: {0}"
            },
            {
                    "WKG31004",
                    "Language-specific XML for a node {0} cannot have multiple language sections."
            },
            {
                    "WKG31005",
                    "Sub-display url {0} for node {1} unsuccessfully retrieved. Error code {2}."
            },
            {
                    "WKG31006", "Failed to convert string {0} to java.sql.Date object."
            },
            {
                    "WKG31007", "Page Group attribute cannot have a null name."
            },
            {
                    "WKG31008", "Page Group attribute has an invalid data type."
            },
            {
                    "WKG31009", "{0}: Error converting a string to a java.sql.Date."
            },
            {
                    "WKG31010", "{0}: Error converting a string to a long."
            },
            {
                    "WKG31011",
                    "{0}: Failed to obtain metadata for portal item or folder."
            },
            {
                    "WKG31012",
                    "Could not obtain and parse Page Group information from portal server."
            },
            {
                    "WKG31013", "{0}: Portal server returned an error message."
            },
            {
                    "WKG31014", "Error message returned from Portal server is: {0}."
            },
            {
                    "WKG31015", "Portal item contained an invalid sub-URL: {0}."
            },
            {
                    "WKG31016", "Exception occurred while working on item sub-URL: {0}."
            },
            {
                    "WKG31017",
                    "Duplicate display URL detected for portal object: Display URL = {0}. Access URL = {0}."
            },
            {
                    "WKG31050", "Failed to initialize connection cache: {0}"
            },
            {
                    "WKG31051", "Failed to shutdown all connection caches successfully: {0}"
            },
            {
                    "WKG31200", "ACL manager error: {0}"
            },
            {
                    "WKG31201", "ACL ID generation error for URL \"{0}\": {1}"
            }
    }; // end of M_CONTENTS

    /**
     * ListResourceBundle calls this method when the bundle first needs a key. It copies the rows
     * into its own lookup map at that point, so an edit to M_CONTENTS after that first lookup does
     * not change what getString returns. For example, getString("WKG30026") yields "{0}: Not
     * modified". If that pattern is formatted with the argument "index.html", the text becomes
     * "index.html: Not modified".
     */
    public Object[][] getContents() {
        // This returns the shared static array itself rather than a copy, so every instance of the
        // bundle and the base class read the same rows.
        return M_CONTENTS;
    }
}
