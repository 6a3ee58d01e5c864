/*
 * Reads crawl statistics from a crawled-URL view and related data-source tables over a JDBC
 * connection, and holds them as a result set of rows. Each read method clears the shared vector
 * m_sources, runs one SELECT, and appends one new instance per result row, with only the fields
 * that query fills. Callers then read the rows through getSource() or getSourceSize(). Most
 * queries prefix the view with l_currentSchema, so setCurrentSchema should run before them. All
 * public methods synchronize on the instance, so a read cannot interleave with another read or
 * with a getter on the same object.
 */
package oracle.context.isearch.admin.crawler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NoInstanceSelectedException;
import oracle.context.isearch.admin.util.AdminObject;

/**
 * Serves two roles: a reader that owns a connection and the m_sources list, and a plain value row
 * for one grouped result, whose setters and getters are used by the read methods.
 */
public class CrawlerStatistics extends AdminObject {
    
    /**
     * Totals for the whole crawl; of these, only m_total_docs is filled by a read method
     * (readAggregateCrawlerStatistics).
     */
    protected int m_total_urls, m_total_docs;
    
    protected String m_ds_name, m_ds_type;
    protected int m_url_content_length;

    /**
     * Per-row values; a given row carries only the ones its query selects, and the rest keep their
     * defaults of 0 or null.
     */
    protected int m_urls, m_docs, m_depth;
    protected String m_doc_type, m_hostname;

    protected Timestamp m_url_crawled_date;
    protected String m_url_crawled_date_string;
    protected  String m_status, m_errorCode;
    protected String m_url_name;
    /**
     * Rows produced by the last read call, each a CrawlerStatistics; every read method clears it
     * before querying, so it never mixes results of two calls.
     */
    protected Vector m_sources = new Vector();
    /**
     * Prefix for the url view in SQL, ending in "." once setCurrentSchema runs; the empty default
     * leaves the view name unqualified.
     */
    protected String l_currentSchema = "";
    
    public CrawlerStatistics() {
    }
    
    /**
     * Appends the dot here so queries can write prefix + "wk$url_v" directly; a null schema gives
     * the literal prefix "null." because StringBuffer appends null as that text.
     */
    public synchronized void setCurrentSchema(String schema) {
        this.l_currentSchema = new StringBuffer().append(schema).append(".").toString();
    }

    public synchronized void setTotalUrls(int total) {
        m_total_urls = total;
    }
    public synchronized void setTotalDocs(int total) {
        m_total_docs = total;
    }
    public synchronized void setUrlDSName(String the_name) {
        m_ds_name = the_name;
    }
    
    public synchronized void setUrlContentLength(int urlContentLength) {
        m_url_content_length = urlContentLength;
    }
    public synchronized void setNumOfUrl(int num) {
        m_urls = num;
    }
    public synchronized void setNumOfDocs(int num) {
        m_docs = num;
    }
    public synchronized void setUrlDepth(int urlDepth) {
        m_depth = urlDepth;
    }
    public synchronized void setUrlDocType(String urlDocType) {
        m_doc_type = urlDocType;
    }
    public synchronized void setUrlDSType(String urlDSType) {
        m_ds_type = urlDSType;
    }
    public synchronized void setUrlHostName(String urlHostName) {
        m_hostname = urlHostName;
    }
    public synchronized void setUrlCrawledDateString(String date) {
        m_url_crawled_date_string = date;
    }
    public synchronized void setUrlCrawledDate(Timestamp date) {
        m_url_crawled_date = date;
    }
    public synchronized void setUrlStatus(String status) {
        m_status = status;
    }
    public synchronized void setUrlName(String urlName) {
        m_url_name = urlName;
    }
    public synchronized String getUrlName() {
        return m_url_name;
    }
    public synchronized int getTotalUrls() {
        return m_total_urls;
    }
    public synchronized int getTotalDocs() {
        return m_total_docs;
    }
    public synchronized String getUrlDSName() {
        return m_ds_name;
    }
    public synchronized int getUrlContentLength() {
        return m_url_content_length;
    }
    public synchronized int getNumOfUrl() {
        return m_urls;
    }
    public synchronized int getNumOfDocs() {
        return m_docs;
    }
    public synchronized int getUrlDepth() {
        return m_depth;
    }
    public synchronized String getUrlDocType() {
        return m_doc_type;
    }
    public synchronized String getUrlDSType() {
        return m_ds_type;
    }
    public synchronized String getUrlHostName() {
        return m_hostname;
    }
    public synchronized String getUrlCrawledDateString() {
        return m_url_crawled_date_string;
    }
    public synchronized Timestamp getUrlCrawledDate() {
        return m_url_crawled_date;
    }
    public synchronized String getUrlStatus() {
        return m_status;
    }
    public synchronized String getUrlErrorCode() {
        return m_errorCode;
    }

    public synchronized void setUrlErrorCode(String code) {
        m_errorCode = code;
    }

    /**
     * Returns the live vector itself, so the caller sees it emptied and refilled by the next read
     * on this object.
     */
    public synchronized Vector getSource() {
        return m_sources;
    }
    public synchronized int getSourceSize() {
        return m_sources.size();
    }
    
    
    
    
    /********************************************************************************************
     * Database interface methods
     ********************************************************************************************/


    /*
     * get the crawler statistics for total numbers
     */
    protected PreparedStatement readStatement1 = null;

    /**
     * Counts URLs with status 200 and stores the count via setTotalDocs; m_sources is cleared but
     * gets no rows.
     */
    public synchronized void readAggregateCrawlerStatistics() throws Exception {

        ResultSet resultSet = null;

        try {
            /*
             *  reset the sources
             */
            m_sources.removeAllElements();

            /*
             * get the crawler statistics for total numbers
             */
            String query = new StringBuffer().append("select count(*) from ").append(l_currentSchema).append("wk$url_v where status=200").toString();
            readStatement1 = m_connection.prepareStatement(query);
            resultSet = readStatement1.executeQuery();
            // A count(*) query returns one row, so the loop body runs once; parsing the count as
            // text throws NumberFormatException only if it exceeds int range, and that error is
            // not caught here.
            while (resultSet.next()) {
                setTotalDocs(Integer.parseInt(resultSet.getString(1)));
            }
        } catch (SQLException e) {
            // Only SQLException goes to handleBackEndException; any other exception from this try
            // propagates to the caller after the finally block runs.
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            // Close errors are printed and swallowed so they never replace the outcome of the
            // query itself.
            try {
                if (resultSet != null)
                    resultSet.close();
                if (readStatement1 != null)
                    readStatement1.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return;
    }

   
    /*
     * get the crawler statistics per data source, for all data source types or for a single one
     */
    public synchronized void readCrawlerStatisticsByDataSource(String type) throws Exception {

        String crawlerStatSql;
        PreparedStatement statement = null;
        ResultSet resultSet = null;

        if (AdminConstants.DEBUG) System.err.println(" === readCrawlerStatisticsByDataSource("+type+") BEGIN ===");

        // Checked before the sources are cleared, so a missing session leaves the previous rows in
        // place.
        if (m_session == null)
            throw new NoInstanceSelectedException();
        // This local hides the field: the schema here comes from the session's "instance_owner"
        // value, without a trailing dot, which is why the SQL below adds "." itself.
        String l_currentSchema = (String)m_session.getValue("instance_owner");
        String sqlLastDS = "";
        // Only the url view is schema-qualified; wk$data_source and wk$data_source_type are named
        // without a prefix.
        crawlerStatSql = new StringBuffer().append("select /*+ USE_HASH (u d) */ ds_name, st_name, sum(content_length), count(*) cnt from ").append(l_currentSchema).append(".wk$url_v u, wk$data_source d, wk$data_source_type e where d.ds_type_id = e.st_id ").toString();
        // The join on ds_id and the status filter live in this tail so the optional type filter
        // can be spliced before it and the WHERE clause stays whole.
        String sqlGroupBy = " and d.ds_id = u.ds_id and u.status=200 group by d.ds_name, e.st_name ";

        try {
            /*
             *  reset the sources
             */
            m_sources.removeAllElements();

            // A null type throws NullPointerException here, inside the try but outside the
            // SQLException catch, so it reaches the caller after the sources are cleared.
            if (type.equalsIgnoreCase("ALL")) 
                crawlerStatSql = new StringBuffer().append(crawlerStatSql).append(sqlGroupBy).toString();
            else
                crawlerStatSql = new StringBuffer().append(crawlerStatSql).append(" and e.st_name = ?").append(sqlGroupBy).toString();
            
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Execute SQL = ").append(crawlerStatSql).toString());
            statement = m_connection.prepareStatement(crawlerStatSql);
            // Binds the one placeholder only when it was added; the same case-insensitive test is
            // used both times so the SQL and the binding always agree.
            if (!type.equalsIgnoreCase("ALL"))
                statement.setString(1, type);
            resultSet = statement.executeQuery();
            if (AdminConstants.DEBUG) System.err.println("=== Result ===");
            while (resultSet.next()) {
                int ii = 1;
                CrawlerStatistics source = new CrawlerStatistics();
                source.setUrlDSName(resultSet.getString(ii++));
                source.setUrlDSType(resultSet.getString(ii++));
                // Columns are read by position in select order: name, type, summed length, count,
                // with ii advancing after each.
                long size = resultSet.getLong(ii++);
                // sum(content_length) is read as long; a null sum reads as 0 and totals above
                // Integer.MAX_VALUE are capped to fit the int field.
                source.setUrlContentLength((int) Math.min(size, Integer.MAX_VALUE));
                String count = resultSet.getString(ii++);
                // count(*) arrives as text and is parsed; a value beyond int range would throw
                // NumberFormatException, which this method does not catch.
                source.setNumOfDocs(Integer.parseInt(count));
                if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append(source.getUrlDSName()).append(" [").append(source.getUrlDSType()).append("] ").append(source.getUrlContentLength()).append(" ").append(source.getNumOfDocs()).toString());
                m_sources.addElement(source);
            }
        } catch (SQLException e) {
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (statement != null)
                    statement.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        return;
    }

    
    /*
     * host name is the part of the url between the second and the third '/'
     */
    protected PreparedStatement readStatement5 = null;

    /**
     * Counts status-200 URLs per host, where the host is the URL text between its second and third
     * '/' characters.
     */
    public synchronized void readHostLists() throws Exception {
        String sql;
        ResultSet resultSet = null;
        if (AdminConstants.DEBUG) System.err.println(" === readHostLists() BEGIN ===");
        try {
            /*
             *  reset the sources
             */
            m_sources.removeAllElements();
            sql = new StringBuffer().append("select substr(url, instr(url,'/',1,2) +1, instr(url,'/',1,3) - instr(url,'/',1,2)-1 ) host_name, count(*) from  ").append(l_currentSchema).append("wk$url_v url where url.status = 200 group by substr(url, instr(url,'/',1,2) +1, instr(url,'/',1,3) - instr(url,'/',1,2)-1 ) ").toString();
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Execute SQL ").append(sql).toString());
            readStatement5 = m_connection.prepareStatement(sql);
            resultSet = readStatement5.executeQuery();
            while (resultSet.next()) {
                CrawlerStatistics source = new CrawlerStatistics();
                String hostname = resultSet.getString(1);
                // A null host, as from a URL with no third '/', is stored as the empty string so
                // callers never see null here.
                if (hostname == null)
                    hostname = "";
                source.setUrlHostName(hostname);
                source.setNumOfDocs(Integer.parseInt(resultSet.getString(2)));
                m_sources.addElement(source);
            }
        } catch (SQLException e) {
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Exception ").append(e).toString());
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (readStatement5 != null)
                    readStatement5.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        if (AdminConstants.DEBUG) System.err.println(" === readHostLists() END ===");
        return;
    }

    
    
    /*
     * get the crawler statistics for crawled documents distributions
     * the types are 
     * (1) DEPTH : the document distribution by URL depth
     * (2) DSTYPE : the document distribution by data source type
     * (3) DOCTYPE : the document distribution by document type
     */
    protected PreparedStatement readStatement6 = null;
    
    /**
     * Builds one document distribution over status-200 URLs: by depth ascending for "DEPTH", by
     * content type with the largest counts first for "DOCTYPE", or by data-source type name for
     * "DSTYPE"; matching ignores case.
     */
    public synchronized void readUrlDistribution (String type) throws Exception {

        PreparedStatement statement = null;
        String query = null;
        ResultSet resultSet = null;

        if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append(" === readUrlDistribution(").append(type).append(") BEGIN ===").toString());
        try {
            /*
             *  reset the sources
             */
            m_sources.removeAllElements();
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("type ").append(type).toString());

            // Any type other than DEPTH, DOCTYPE or DSTYPE runs no query and lists nothing.
            if (type.equalsIgnoreCase("DEPTH")) {
                query = new StringBuffer().append("select depth , count(*) from  ").append(l_currentSchema).append("wk$url_v where status = 200 group by depth order by depth").toString();
                if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Execute ").append(query).toString());
                readStatement6 = m_connection.prepareStatement(query);
                resultSet = readStatement6.executeQuery();
            } else if (type.equalsIgnoreCase("DOCTYPE")) {
                query = new StringBuffer().append("select content_type , count(*) from  ").append(l_currentSchema).append("wk$url_v where status = 200 group by content_type order by count(*) desc").toString();
                if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Execute ").append(query).toString());
                readStatement6 = m_connection.prepareStatement(query);
                resultSet = readStatement6.executeQuery();
            } else if (type.equalsIgnoreCase("DSTYPE")) {
                query = new StringBuffer().append("select st_name, count(*) from  ").append(l_currentSchema).append("wk$url_v url ,wk$data_source ds, wk$data_source_type type where ds.ds_type_id = type.st_id and url.status = 200 and url.ds_id = ds.ds_id group by st_name order by st_name").toString();
                if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Execute ").append(query).toString());
                readStatement6 = m_connection.prepareStatement(query);
                resultSet = readStatement6.executeQuery();
            }
            // The null check lets an unknown type finish with an empty list instead of failing on
            // a missing result set.
            while (resultSet != null && resultSet.next()) {
                int ii = 1;
                CrawlerStatistics source = new CrawlerStatistics();
                // The type test repeats so that column 1 goes to the field that matches the query
                // run, and the count is always read from the column after it.
                if (type.equalsIgnoreCase("DEPTH")) {
                    String urlDepth = resultSet.getString(ii++);
                    // Depth is parsed from its text form; a null depth would throw
                    // NumberFormatException, which is not caught here.
                    source.setUrlDepth(Integer.parseInt(urlDepth));
                } else if (type.equalsIgnoreCase("DOCTYPE")) {
                    String urlDocType = resultSet.getString(ii++);
                    source.setUrlDocType(urlDocType);
                } else if (type.equalsIgnoreCase("DSTYPE")) {
                    String urlDSType = resultSet.getString(ii++);
                    source.setUrlDSType(urlDSType);
                }
                String count = resultSet.getString(ii++);
                source.setNumOfDocs(Integer.parseInt(count));
                m_sources.addElement(source);
            }
        } catch (SQLException e) {
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append(" Exception ").append(e).toString());
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (readStatement6 != null)
                    readStatement6.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append(" === readUrlDistribution(").append(type).append(") END ===").toString());  
        return;
    }

    
    /*
     * get the crawler progress report
     */
    protected PreparedStatement readStatement9 = null;
    /**
     * Counts status-200 URLs crawled within the last seven days, grouped by the first eleven
     * characters of the formatted crawl date, newest group first.
     */
    public synchronized void readCrawlerProgress () throws Exception {
        String query;
        ResultSet resultSet = null;
        if (AdminConstants.DEBUG) System.err.println(" === readCrawlerProgress() BEGIN ===");
        try {
            /*
             *  reset the sources
             */
            m_sources.removeAllElements();

            // The first eleven characters of the pattern are month/day/year, a space and the
            // two-digit 24-hour value, so each row covers one hour of one day; the grouping and
            // ordering use the same expression, so the ordering is on that text.
            query = new StringBuffer().append("select substr(to_char(crawled_date, 'MM/DD/YY HH24:MM:SS'),1,11) , count(*) from  ").append(l_currentSchema).append("wk$url_v url ").append(" where url.status = 200 ").append("   and url.crawled_date is not null ").append("   and url.crawled_date >= Sysdate-7 ").append(" group by  substr(to_char(crawled_date, 'MM/DD/YY HH24:MM:SS'),1,11) ").append(" order by substr(to_char(crawled_date, 'MM/DD/YY HH24:MM:SS'),1,11) desc").toString();
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append(" Execute SQL ").append(query).toString());
            readStatement9 = m_connection.prepareStatement(query);
            resultSet = readStatement9.executeQuery();
            while (resultSet.next()) {
                int ii = 1;
                CrawlerStatistics source = new CrawlerStatistics();
                String dateString  = resultSet.getString(ii++);
                // The hour label is kept as the database returned it and goes into the date string
                // field, not the Timestamp field.
                source.setUrlCrawledDateString(dateString);
                String count = resultSet.getString(ii++);
                source.setNumOfDocs(Integer.parseInt(count));
                m_sources.addElement(source);
            }
        } catch (SQLException e) {
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append(" Exception ").append(e).toString());
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (readStatement9 != null)
                    readStatement9.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        if (AdminConstants.DEBUG) System.err.println(" === readCrawlerProgress() END ===");
        return;
    }

    
    
    /*
     * get problematic urls aggregate
     */
    protected PreparedStatement readStatement10 = null;

    /**
     * Counts URLs per status value, leaving out 200, 0 and 951, and stores each status with its
     * count in m_sources.
     */
    public synchronized void readProblematicURL (AdminConstants adminConstants) throws Exception {

        String query;
        ResultSet resultSet = null;
        if (AdminConstants.DEBUG) System.err.println(" === readProblematicURL(adminConstants) BEGIN ===");
        try {
            /*
             *  reset the sources
             */
            m_sources.removeAllElements();
            // The view name comes from l_currentSchema, so setCurrentSchema should be called first
            // when the view is not in the connection's default schema.
            query = new StringBuffer().append("select status, count(*) from  ").append(l_currentSchema).append("wk$url_v where status <> 200 and status <> 0 and status <> 951 group by status ").toString();
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Execute SQL ").append(query).toString());
            readStatement10 = m_connection.prepareStatement(query);
            resultSet = readStatement10.executeQuery();
            while (resultSet.next()) {
                int ii = 1;
                CrawlerStatistics source = new CrawlerStatistics();
                // The same status column fills both status and error code, so each row returns
                // equal values from getUrlStatus and getUrlErrorCode.
                source.setUrlStatus(resultSet.getString(ii));
                source.setUrlErrorCode(resultSet.getString(ii));
                String count = resultSet.getString(ii + 1);
                // The count goes into the URL count, read through getNumOfUrl, not the document
                // count the other grouped reads fill.
                source.setNumOfUrl(Integer.parseInt(count));
                m_sources.addElement(source);
            }
        } catch (SQLException e) {
            if (AdminConstants.DEBUG) System.err.println(new StringBuffer().append("Exception ").append(e).toString());
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (readStatement10 != null)
                    readStatement10.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
        if (AdminConstants.DEBUG) System.err.println(" === readProblematicURL(adminConstants) END ===");
        return;
    }

    
    /*
     * get problematic urls list for a particular problem
     */
    protected PreparedStatement readStatement11 = null;

    /**
     * Lists every URL with the given status, in URL order, with its crawl timestamp; status must
     * be decimal integer text.
     */
    public synchronized void readProblemUrlList (String status) throws Exception {

        String query;
        ResultSet resultSet = null;

        try {
           /*
            *  reset the sources
            */
           m_sources.removeAllElements();
           query = new StringBuffer().append("select url, crawled_date from  ").append(l_currentSchema).append("wk$url_v where status = ? order by url").toString();
           readStatement11 = m_connection.prepareStatement(query);
           // Parsing comes after prepareStatement, so a non-numeric status throws
           // NumberFormatException past the SQLException catch while the finally block still
           // closes the statement; m_sources is already empty by then.
           readStatement11.setInt(1, Integer.parseInt(status)); 
           resultSet = readStatement11.executeQuery();
           while (resultSet.next()) {
                int ii = 1;
                CrawlerStatistics source = new CrawlerStatistics();
                source.setUrlName(resultSet.getString(ii++));
                // getTimestamp returns null for a null crawled_date, and that null is stored as
                // is.
                Timestamp ts = resultSet.getTimestamp(ii++);
                source.setUrlCrawledDate(ts);
                m_sources.addElement(source);
            }

        } catch (SQLException e) {
           handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (resultSet != null)
                    resultSet.close();
                if (readStatement11 != null)
                    readStatement11.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        return;
    }

    /**
     * Entry point that only prints a message; it builds no instance and runs no query.
     */
    public static void main(String[] args) {
        System.out.println("No test");
    }

}
