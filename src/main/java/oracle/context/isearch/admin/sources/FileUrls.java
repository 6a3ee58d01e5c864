/*
 * Keeps the seed URLs of one file data source in two tables: one edited in memory, and one holding
 * what the back-end held at the last read. readDBValues fills both tables from the crawler
 * configuration table for the current crawler id, so setCrawlerID must be called first. addFileUrl
 * and removeFileUrl change only the in-memory table. writeDBValues calls syncSeedUrls, which adds
 * URLs found only in memory, deletes URLs found only in the back-end and commits, then rereads so
 * that both tables match again. Every method except toString and the static main is synchronized
 * on the instance.
 */
package oracle.context.isearch.admin.sources;

import java.net.URL;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.UrlAlreadyExistsException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public class FileUrls extends AdminObject {

    protected static final boolean DEBUG = true;

    /** List of all seed URLs currently in the instance. */
    protected Hashtable fileUrlList = new Hashtable();

    /** List of all seed URLs in the DB */
    protected Hashtable m_db_fileUrlList = new Hashtable();

    /** File System DataSource index when using file inline creation */
    protected int m_file_datasourceid = 0;

    /**
     * Adds a file URL to the source object for eventual creation into the back-end.
     */
    public synchronized void addFileUrl(String fileURL) throws Exception, UrlAlreadyExistsException
    {
        // The caller's string is both key and value, so entries added here hold a String while
        // entries from readDBValues hold a URL. No URL format check is made here, and a null
        // argument fails in Hashtable.get with NullPointerException.
        try {
            String hashKey = fileURL;
            // Duplicates are judged by exact string equality, so "file:/a" and "file:/a/" count as
            // different seeds.
            if (fileUrlList.get(hashKey) != null) {
                throw new UrlAlreadyExistsException(fileURL);
            } else {
                fileUrlList.put(hashKey, fileURL);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Removes a specified seed URL from the source object.
     */
    public synchronized void removeFileUrl(String urlToRemove) throws Exception {

        if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg(
            "** FileUrls.removeFileUrl BEGIN ** URL to remove => " + urlToRemove);

        // Parsing with new URL rejects a malformed string with MalformedURLException before
        // anything is removed.
        try {
            // validates the URL format
            new URL(urlToRemove);
            String hashKey = urlToRemove;
            // A URL that is not in the table is ignored without error, and the back-end is
            // untouched until writeDBValues runs.
            if (fileUrlList.get(hashKey) != null) {

                if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("fileUrlList.remove =>" + hashKey);

                fileUrlList.remove(hashKey);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Returns a sorted iterator over the seed URLs for the source object.
     */
    public synchronized Iterator getFileUrls() {
        // Keys are copied into a new list, so the returned iterator walks a snapshot that later
        // adds or removes do not affect.
        java.util.Enumeration _enum = fileUrlList.keys();
        ArrayList list = new java.util.ArrayList();
        while(_enum.hasMoreElements()) {
            list.add(_enum.nextElement());
        }
        // The keys are Strings, so the sort is lexicographic by character code: "file:/B" comes
        // before "file:/a".
        Collections.sort(list);
        return list.iterator();
    }

    /**
     * Checks the table read from the back-end, not the in-memory one, so URLs that were added but
     * not yet written still give true.
     */
    public synchronized boolean noFileUrlExist() {
        return m_db_fileUrlList.isEmpty();
    }

    /**
     * Sets crawler id
     */
    public synchronized void setCrawlerID(int id) {
        // This id is bound as the data source parameter of the seed query and of every add and
        // delete call, so it must be set before readDBValues or writeDBValues.
        m_file_datasourceid = id;
    }

    /**
     * Gets crawler id
     */
    public synchronized int getCrawlerID() {
        return m_file_datasourceid;
    }

    protected synchronized void readDBValues() throws Exception {

        ResultSet rs = null;

        try {

            // The select is prepared once and cached in stmt for later reads on the same
            // connection.
            if (stmt == null) {
                stmt = this.m_connection.prepareStatement(
                    "SELECT CC_PVALUE FROM WK$CRAWLER_CONFIG "+
                    "WHERE CC_CW_ID=? "+
                    "AND CC_PNAME='CC_SEED'");
            }

            // Both tables are emptied first, so a read discards any in-memory changes that were
            // not yet written.
            fileUrlList.clear();
            m_db_fileUrlList.clear();

            // Get DB value for list of seed URLs for this data source
            stmt.setInt(1, m_file_datasourceid);
            rs = stmt.executeQuery();

            while(rs.next()) {
                // Stored values are trimmed before use, so the key is the trimmed string; a null
                // column value would throw NullPointerException here.
                String urlPath = rs.getString(1).trim();

                // A malformed stored value throws MalformedURLException, which is not a
                // SQLException, so it passes the catch below to the caller and leaves both tables
                // partly filled.
                URL aUrl = new URL(urlPath);

                String hashKey = urlPath;
                fileUrlList.put(hashKey, aUrl);
                m_db_fileUrlList.put(hashKey, aUrl);
            }

        } catch (SQLException ex) {
            handleBackEndException(ex,m_connection,
                        AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                // The result set is closed even when the read fails; errors from closing are only
                // printed.
                if (rs != null){
                    rs.close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds and deletes seed URLs for this source in the back-end as needed.
     * All in-memory seed URLs already in the back-end are ignored.
     */
    protected synchronized void syncSeedUrls()
        throws Exception {

        if (AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("** FileUrls.syncSeedUrls BEGIN**",1,2);
        }

        PreparedStatement pstmt_add = null;
        PreparedStatement pstmt_delete = null;

        try {
            //add
            Enumeration enumInMemory = fileUrlList.keys();
            // Pass one sends every in-memory key that is absent from the DB table to ADD_SEED. For
            // example, with memory {a, b} and DB {b, c}, only a is added.
            while (enumInMemory.hasMoreElements()) {
                String urlToAdd = (String)enumInMemory.nextElement();

                System.out.println("\tchecking to add url - "+urlToAdd);

                boolean setUrlToAdd = true;

                // Each in-memory key gets a linear scan of the DB keys using String.equals, so the
                // cost grows as the product of the two table sizes.
                Enumeration enumDB = m_db_fileUrlList.keys();
                while (enumDB.hasMoreElements()) {
                    String urlInDb = (String)enumDB.nextElement();
                    if (urlToAdd.equals(urlInDb)) {
                        System.out.println("SET URL TO ADD - FALSE");
                        setUrlToAdd = false;
                    }
                }

                if (setUrlToAdd) {

                    if (AdminConstants.DEBUG) {
                        System.err.println("\t\tAttempting to add url - "+urlToAdd);
                        System.err.println("\t\tAttempting to add url ID - "+m_file_datasourceid);
                    }

                    // The statement is prepared lazily on first use and reused for later rows, so
                    // none is created when nothing needs adding.
                    if (pstmt_add == null)
                    pstmt_add = this.m_connection.prepareStatement(
                        "BEGIN WKDS_ADM.ADD_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
                    pstmt_add.setInt(1, m_file_datasourceid);
                    pstmt_add.setString(2, urlToAdd);
                    pstmt_add.execute();
                }
            }

            //delete
            Enumeration enumInDb = m_db_fileUrlList.keys();

            // Pass two mirrors pass one and sends every DB key that is absent from memory to
            // DELETE_SEED; in the example above, only c is deleted.
            while (enumInDb.hasMoreElements()) {

                String urlToDelete = (String)enumInDb.nextElement();

                if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("checking to delete url - "+urlToDelete,3,2);

                boolean setUrlToDelete = true;

                Enumeration enumInstance = fileUrlList.keys();
                while (enumInstance.hasMoreElements()) {
                    String urlInInstance = (String)enumInstance.nextElement();
                    if (urlToDelete.equals(urlInInstance)) {
                        setUrlToDelete = false;
                    }
                }

                if (setUrlToDelete) {

                    if (AdminConstants.DEBUG)
                    AdminUtil.printDebugMsg("Execute BEGIN WKDS_ADM.DELETE_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;\n"+
                                                      "  file dsid = "+m_file_datasourceid+"\n"+
                                                      "  urlToDelete = "+urlToDelete,3,2);

                    // Uses the same lazy preparation as the add statement.
                    if (pstmt_delete == null)
                    pstmt_delete =  this.m_connection.prepareStatement(
                        "BEGIN WKDS_ADM.DELETE_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");

                    pstmt_delete.setInt(1, m_file_datasourceid);
                    pstmt_delete.setString(2, urlToDelete);

                    pstmt_delete.execute();
                }
            }

        } catch (SQLException ex) {
            handleBackEndException(ex,m_connection,
                                  AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
            try{
                // Both statements are closed whether or not a call failed; errors from closing are
                // only printed.
                if (pstmt_add != null){
                    pstmt_add.close();
                }
                if (pstmt_delete != null){
                    pstmt_delete.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The adds and deletes are committed together, after both passes and after the statements
        // are closed.
        m_connection.commit();
    }

    protected synchronized void writeDBValues() throws Exception {

        try {

            // Syncing must come before the read, because readDBValues clears the in-memory table
            // and would otherwise drop unsaved changes.
            syncSeedUrls();

            // make current DB values match in-memory values
            readDBValues();

       } catch (SQLException ex) {
            handleBackEndException(ex,m_connection,
                            AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
    }

    /**
     * Prints only the class name and two labels, not the contents of either table.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.getClass().getName()).append("\n");
        sb.append("fileUrlList = \n");
        sb.append("m_db_seedUrlList = \n");
        return sb.toString();
    }

    /** Constants **/
    protected static final String _add_seed_stmt =
        "BEGIN WKDS_ADM.ADD_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    protected static final String _delete_seed_stmt =
        "BEGIN WKDS_ADM.DELETE_SEED(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    public static void main(String[] args) {
    }

    /** Cached statement for reading the seed URLs */
    PreparedStatement stmt = null;

}
