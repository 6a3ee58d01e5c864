/*
 * Reads and changes the file URL prefix and display URL prefix of one data source through stored
 * procedures, with the source picked by m_dsid. setDatasourceId must be called first, because
 * every procedure call binds that ID and it defaults to 0. readDBValues fills the two prefixes and
 * the flag that the getters return. The two setters write to the database and commit, but they
 * leave the cached fields unchanged until readDBValues runs again.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;

public class FileDisplayUrls extends AdminObject {

/**
 * Both prefixes hold what readDBValues last read, or null before any read.
 */
protected String m_fileUrlPrefix;
    protected String m_displayUrlPrefix;
    /**
     * True only when both prefixes were non-null in the last read.
     */
    protected boolean m_useDisplayUrl;
    protected int    m_dsid;

    public FileDisplayUrls() {

    }
    public synchronized void setDatasourceId( int p ) { 
        m_dsid = p;
    }
    public synchronized boolean getUseDisplayUrl() { return m_useDisplayUrl; }
    public synchronized String getFileUrlPrefix() { return m_fileUrlPrefix; }
    public synchronized String getDisplayUrlPrefix() { return m_displayUrlPrefix; }


    /**
     * Each statement is prepared anew on every call and closed in that call's finally block; the
     * fields hold only the most recent one.
     */
    protected CallableStatement readStatement = null;
    protected CallableStatement setDisplayStatement = null;
    protected CallableStatement noDisplayStatement = null;

    public synchronized void setFileDisplayUrls(String fileUrl, String displayUrl) throws Exception {

        try {
            // Binds the source ID and the two prefixes; the fourth argument is a fixed literal
            // inside the block. The change is committed right after the call.
            setDisplayStatement = 
                m_connection.prepareCall("BEGIN WKDS_ADM.set_file_display_url(?,?,?,1); " +                                    "EXCEPTION WHEN OTHERS THEN " +                                    "WK_ERR.RAISE; " + "END;");

                setDisplayStatement.setInt(1, m_dsid);
                setDisplayStatement.setString(2, fileUrl);
                setDisplayStatement.setString(3, displayUrl);

            setDisplayStatement.executeQuery();

            m_connection.commit();

        } catch (SQLException e) {
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
	    try {
		if (setDisplayStatement != null) setDisplayStatement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }
        
    }

    public synchronized void noFileDisplayUrls() throws Exception {

        try {
            // Calls no_file_display_url for the source ID and commits; the cached prefixes and
            // flag are not touched here.
            noDisplayStatement = 
                m_connection.prepareCall("BEGIN WKDS_ADM.no_file_display_url(?,1); " +                                    "EXCEPTION WHEN OTHERS THEN " +                                    "WK_ERR.RAISE; " + "END;");

                noDisplayStatement.setInt(1, m_dsid);

            noDisplayStatement.executeQuery();

            m_connection.commit();

        } catch (SQLException e) {
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
	    try {
		if (noDisplayStatement != null) noDisplayStatement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }
        
    }

    protected synchronized void readDBValues() throws Exception {

        try {

            // One block calls two functions: placeholders 1 and 3 receive the file and display
            // prefixes, and placeholders 2 and 4 both take the source ID.
            readStatement = 
                m_connection.prepareCall("BEGIN ? := WKDS_ADM.get_url_prefix(?); " +                                      "? := WKDS_ADM.get_display_url_prefix(?); " +                                      " EXCEPTION WHEN OTHERS THEN " +                                      "WK_ERR.RAISE; END;");

                readStatement.registerOutParameter(1, java.sql.Types.CHAR);
                readStatement.registerOutParameter(3, java.sql.Types.CHAR);
                readStatement.setInt(2, m_dsid);
                readStatement.setInt(4, m_dsid);

            readStatement.executeQuery();
            m_connection.commit();

            m_fileUrlPrefix = readStatement.getString(1);
            m_displayUrlPrefix = readStatement.getString(3);

            // For example, a file prefix read together with a null display prefix sets the flag to
            // false; the flag is true only when both values are present.
            if( m_fileUrlPrefix != null && m_displayUrlPrefix != null ) {
                m_useDisplayUrl = true;
            } else {
                m_useDisplayUrl = false;
            }

        } catch (SQLException e) {
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
	    try {
		if (readStatement != null) readStatement.close();
	    } catch (Exception e){
		e.printStackTrace();
	    }
        }


    }

    //----------------------------------------------------------------------
    // debugging tools
    //----------------------------------------------------------------------
    public static void main(String[] args) {
    }

}
