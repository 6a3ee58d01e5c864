/*
 * Tracks which MIME type definitions a data source processes, loading them from the database,
 * letting callers move them between recognized and unrecognized in memory, and writing the changes
 * back. readDBValues fills m_all_mimetypes with every definition keyed by its upper-cased
 * descriptor and marks all of them unrecognized. When the data source id is positive, it then
 * marks recognized those whose media types appear in the crawler config, and stores a snapshot of
 * them in m_db_recognized_types. recognizeMimeType and unrecognizeMimeType only edit the maps.
 * writeDBValues runs syncMimeTypes, which compares the maps with the snapshot and calls add or
 * delete procedures, and then reloads.
 */
package oracle.context.isearch.admin.web;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.comparators.HashTableValueLessString;
import oracle.context.isearch.admin.exception.UnrecognizedMimetypeException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

public class MimeSettings extends AdminObject
    implements MimeSettingsInterface {
    protected static final boolean DEBUG = true;

    /**
     * Definitions currently marked recognized, keyed by upper-cased descriptor, each value a Pair
     * of that key and the definition; recognizeMimeType and unrecognizeMimeType edit it before
     * anything is written.
     */
    protected Hashtable m_recognized_types = new Hashtable();
    /**
     * Recognized set as last read from the database; syncMimeTypes compares the in-memory sets
     * against it to decide which links to add or delete, and only readDBValues changes it.
     */
    protected Hashtable m_db_recognized_types = new Hashtable();
    /**
     * Every definition read from WK$MIMETYPES; a descriptor is valid only if its upper-cased form
     * is a key here, so recognize and unrecognize reject anything else.
     */
    protected Hashtable m_all_mimetypes = new Hashtable();
    /**
     * Every method that edits this map keeps it the complement of m_recognized_types within
     * m_all_mimetypes, so each known descriptor sits in exactly one of the two.
     */
    protected Hashtable m_unrecognized_types = new Hashtable();
    protected int m_default_websource_id = 0;
    protected int m_common_crawler_id = -1;

    /**
     * Sent as the crawler id in the config query and as the first argument to both procedures; a
     * value of zero or less makes readDBValues skip loading recognized types.
     */
    protected int m_dataSourceId;// keeping track of the data source .. ie websource

    /**
     * Set this before reading, because readDBValues uses the id to pick which crawler config rows
     * mark types as recognized.
     */
    public void setDataSourceId(int dsid)
    {
        m_dataSourceId = dsid;
    }

    /**
     * get the MimeDefinition object associated to an mimeType with a given descriptor
     */
    @Override public synchronized MimeDefinitionInterface getMimeDefinition(String mimeTypeDescriptor)
    {
        // Lookup is by the upper-cased key, so a descriptor in any case finds its entry.
        Pair mime_pair = (Pair)m_all_mimetypes.get(mimeTypeDescriptor.toUpperCase());

        if (mime_pair == null) {
            return null;
        }

        MimeDefinitionInterface mime = (MimeDefinitionInterface)mime_pair.second;
        return mime;
    } // end of getMimeDefinition()


    //  -------------------------------------------------------------------
    //  MimeSettingsInterface
    //  -------------------------------------------------------------------

    /**
     * get the list of unrecognized MimeTypes
     * Iteration is returned in alphabetical order
     */
    @Override public synchronized Iterator getUnrecognizedMimeTypes()
    {
        // The values are copied into a new list, so the sort never reorders the map and the
        // returned iterator does not fail if the map changes later.
        ArrayList list = new ArrayList(m_unrecognized_types.values());
        Collections.sort(list, new HashTableValueLessString());
        return list.iterator();
    } // end of getUnrecognizedMimeTypes()

    /**
     * get the list of recognized MimeTypes
     * Iteration is returned in alphabetical order
     */
    @Override public synchronized Iterator getRecognizedMimeTypes()
    {
        ArrayList list = new ArrayList(m_recognized_types.values());
        Collections.sort(list, new HashTableValueLessString());
        return list.iterator();
    } // end of getRecognizedMimeTypes()
    
    

    /**
     * Changes only memory; nothing reaches the database until writeDBValues. Recognizing an
     * already recognized descriptor just replaces its Pair.
     */
    @Override public synchronized void recognizeMimeType(String descriptor) throws UnrecognizedMimetypeException
    {
        if (AdminConstants.DEBUG)  {
            AdminUtil.printDebugMsg("** recognizeMimeType BEGIN, descriptor = " + descriptor, 1, 2);
        }
        // Keys are stored upper-cased, so "pdf document" and "PDF Document" both resolve to the
        // "PDF DOCUMENT" entry.
        String descKey = descriptor.toUpperCase();
        if (!isValidMimeType(descKey)) {
            throw new UnrecognizedMimetypeException(descriptor);
        }
        m_unrecognized_types.remove(descKey);

        // The validity check above guarantees this lookup is present, so the cast is reached only
        // for a known key.
        MimeDefinition mimedef = (MimeDefinition)((Pair)m_all_mimetypes.get(descKey)).second;
        m_recognized_types.put(descKey, new Pair(descKey, mimedef));
    } // end of recognizeMimeType()

    @Override public synchronized void unrecognizeMimeType(String descriptor) throws UnrecognizedMimetypeException
    {
        
        if (AdminConstants.DEBUG)  {
            AdminUtil.printDebugMsg("** unrecognizeMimeType BEGIN, descriptor = " + descriptor, 1, 2);
        }
        String descKey = descriptor.toUpperCase();
        if (!isValidMimeType(descKey)) {
            throw new UnrecognizedMimetypeException(descriptor);
        }
        MimeDefinition mimedef = (MimeDefinition)((Pair)m_all_mimetypes.get(descKey)).second;
        // Adding before removing leaves the descriptor in exactly one map either way, even when it
        // was already unrecognized.
        m_unrecognized_types.put(descKey, new Pair(descKey, mimedef));
        m_recognized_types.remove(descKey);

    } // end of unrecognizeMimeType()


    //  -------------------------------------------------------------------
    //  Helper methods
    //  -------------------------------------------------------------------


    /**
     * is this descriptor a valid mimeType
     */
    protected synchronized boolean isValidMimeType(String descriptor)
    {
        // The caller must pass an already upper-cased key, since the map is keyed that way and the
        // lookup does no case folding.
        if (m_all_mimetypes.get(descriptor) != null) {
            return true;
        } else {
            return false;
        }
    } // end of isValidMimeType()
    
    
    /**
     * Rebuilds all four maps from the database, discarding any pending recognize or unrecognize
     * changes; it needs m_connection to be open.
     */
    protected synchronized void readDBValues() throws Exception
    {
        if (AdminConstants.DEBUG)  {
            AdminUtil.printDebugMsg("** MimeSettings.readDBValues BEGIN **" + "   data source id = " + this.m_dataSourceId,
                                    1, 2);
        }

        PreparedStatement stmt = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        ResultSet ers = null;
        try {
            String descriptor;
            String mime_type;
            String extension;
            int msg_id;
            MimeDefinitionInterface mime_def;


            // clear hashtable contents(populated by reading metadata)
            m_recognized_types.clear();
            // All maps are cleared first so that a reload after a write reflects only database
            // state, with no leftovers from earlier reads.
            m_db_recognized_types.clear();
            m_all_mimetypes.clear();
            m_unrecognized_types.clear();

            if (AdminConstants.DEBUG)  {
                AdminUtil.printDebugMsg("  Execute " + _select_mimetypes, 2, 2);
            }
            stmt = m_connection.prepareStatement(_select_mimetypes);
            rs = stmt.executeQuery();

            // load all known mime types, initially as unrecognized
            // ----------------------------------------------------
            while (rs.next()) {
                descriptor = rs.getString(1);
                mime_type = rs.getString(2).trim();
                extension = rs.getString(3).trim();
                msg_id = rs.getInt(4);


                // Rows sharing a descriptor in any case merge into one definition. For example,
                // rows for "PDF Document" with application/pdf and for "pdf document" with
                // application/x-pdf give one "PDF DOCUMENT" entry holding both media types. The
                // first row's extension and message id are kept.
                String descKey = descriptor.toUpperCase();
                Pair entry = (Pair)m_all_mimetypes.get(descKey);
                if (entry != null) {
                    mime_def = (MimeDefinitionInterface)entry.second;
                    mime_def.addMediaType(mime_type);
                } else {
                    mime_def = new MimeDefinition(descriptor, extension, msg_id);
                    mime_def.addMediaType(mime_type);
                    m_all_mimetypes.put(descKey, new Pair(descKey, mime_def));
                    m_unrecognized_types.put(descKey, new Pair(descKey, mime_def));
                }
            }

            // With no positive id, every definition stays unrecognized and the snapshot stays
            // empty, so a later sync would treat every recognized descriptor as new.
            if (m_dataSourceId > 0) {
                // load mime links
                if (AdminConstants.DEBUG)  {
                    AdminUtil.printDebugMsg("  Execute " + s_SELECT_PROCESSED_TYPES, 2, 2);
                }
                pstmt = m_connection.prepareStatement(s_SELECT_PROCESSED_TYPES);
                pstmt.setInt(1, m_dataSourceId);

                ers = pstmt.executeQuery();

                // Each config value is one media type. Every definition containing it is marked
                // recognized, so a single row can mark several definitions at once.
                while (ers.next()) {
                    String mimeType = ers.getString(1);

                    if (mimeType != null) {
                        mimeType = mimeType.trim();
                        for (Iterator i = m_all_mimetypes.values().iterator(); i.hasNext(); ) {
                            Pair entry = (Pair)i.next();
                            mime_def = (MimeDefinitionInterface)entry.second;
                            if (mime_def.containsMediaType(mimeType)) {
                                // The key is rebuilt from the descriptor the same way as when the
                                // entry was stored, so it matches the existing key in every map.
                                String descKey = mime_def.getDescriptor().toUpperCase();
                                m_recognized_types.put(descKey, new Pair(descKey, mime_def));
                                m_db_recognized_types.put(descKey, new Pair(descKey, mime_def));
                                m_unrecognized_types.remove(descKey);
                            }
                        }
                    }
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
            // SQL errors are printed and then handed to handleBackEndException with the
            // select-statement code.
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ers != null) {
                    ers.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (pstmt != null) {
                    pstmt.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    } // end of readDBValues()

    /**
     * Linear scan returning the key of the first entry whose media types include an exact,
     * case-sensitive match, or null if none does. When several entries match, Hashtable iteration
     * order decides which one wins.
     */
    protected String findContainerOf(String mime_type, Hashtable mime_types)
    {
        Pair entry;
        MimeDefinitionInterface mime_def;
        Iterator mime_types_it = mime_types.values().iterator();

        while (mime_types_it.hasNext()) {
            entry = (Pair)mime_types_it.next();
            String typedef = (String)entry.first;
            mime_def = (MimeDefinitionInterface)entry.second;
            Iterator type_it = mime_def.getMediaTypes();

            while (type_it.hasNext()) {
                String mime = (String)type_it.next();
                if (mime.equals(mime_type)) {
                    return typedef;
                }
            }
        }
        return null;
    } // end of findContainerOf()

    
    /**
     * Makes two passes over the maps. Descriptors recognized now but absent from the snapshot get
     * add calls, and descriptors unrecognized now but present in the snapshot get delete calls.
     * Descriptors in both sets, or in neither, produce no calls.
     */
    public synchronized void syncMimeTypes() throws Exception
    {
        if (AdminConstants.DEBUG)  {
            AdminUtil.printDebugMsg("** syncMimeTypes BEGIN **", 1, 2);
        }
        // first find new typedef that need to be processed(they were unrecognized and are now recognized)
        try {
            Pair mimedef_recog;
            Pair mimedef_prec;
            String descriptor;
            Iterator type_it;
            String media_type;

            for (Iterator i = m_recognized_types.values().iterator(); i.hasNext(); ) {
                mimedef_recog = (Pair)i.next();
                descriptor = (String)mimedef_recog.first;
                MimeDefinitionInterface mime_def = (MimeDefinitionInterface)mimedef_recog.second;

                if (AdminConstants.DEBUG)  {
                    AdminUtil.printDebugMsg("Processed Type " + descriptor + " " + mime_def, 2, 2);
                }

                mimedef_prec = (Pair)m_db_recognized_types.get(descriptor);
                // Absent from the snapshot means this descriptor went from unrecognized to
                // recognized since the last read, so each of its media types needs a link.
                if (mimedef_prec == null) {// new one to process
                    if (AdminConstants.DEBUG)  {
                        AdminUtil.printDebugMsg("New Type to add " + mime_def, 3, 2);
                    }
                    type_it = mime_def.getMediaTypes();


                    while (type_it.hasNext()) {
                        media_type = (String)type_it.next();

                        // text/html and text/plain are never added, and null entries are skipped;
                        // for example, a definition with text/html and application/xhtml+xml
                        // issues one add call.
                        if (media_type == null || media_type.equals("text/html") || media_type.equals("text/plain")) {
                            continue;
                        }

                        // add the link
                        if (AdminConstants.DEBUG)  {
                            AdminUtil.printDebugMsg("Execute statement " + _add_mimetypes_stmt +
                                                    "\n dsid = " + this.m_dataSourceId + "\n media type = " + media_type,
                                                    3, 2);
                        }

                        // The callable statement is prepared on first use and reused for every
                        // later add, including later syncs on this instance; its parameters are
                        // reset before each execute.
                        if (stmt1 == null) {
                            stmt1 = m_connection.prepareCall(_add_mimetypes_stmt);
                        }

                        stmt1.setInt(1, m_dataSourceId);
                        stmt1.setString(2, media_type);
                        stmt1.execute();
                    }


                }
            }


            for (Iterator i = m_unrecognized_types.values().iterator(); i.hasNext(); ) {
                mimedef_recog = (Pair)i.next();
                descriptor = (String)mimedef_recog.first;

                if (AdminConstants.DEBUG)  {
                    AdminUtil.printDebugMsg("Not-Processed Type " + descriptor, 2, 2);
                }
                if (descriptor == null) {
                    continue;
                }
                mimedef_prec = (Pair)m_db_recognized_types.get(descriptor);
                // In the snapshot but now unrecognized means the link was removed in memory. Every
                // media type is deleted, with no text/html or text/plain filter here.
                if (mimedef_prec != null) {// check the mime links
                    type_it = ((MimeDefinitionInterface)mimedef_recog.second).getMediaTypes();
                    while (type_it.hasNext()) {
                        media_type = (String)type_it.next();
                        if (AdminConstants.DEBUG)  {
                            AdminUtil.printDebugMsg("Execute stmt " + _delete_mimetypes_stmt +
                                                    "\n dsid = " + this.m_dataSourceId + "\n media type = " + media_type,
                                                    3, 2);
                        }

                        if (stmt2 == null) {
                            stmt2 = m_connection.prepareCall(_delete_mimetypes_stmt);
                        }
                        stmt2.setInt(1, m_dataSourceId);
                        stmt2.setString(2, media_type);
                        stmt2.execute();
                    }
                }
            }
            
        } // end of try
        catch (SQLException e) {
            e.printStackTrace();
            // Procedure-call failures are printed and passed on with the procedure-call error
            // code.
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
    } // end of syncMimeTypes()
    
    
   
    //  ------------------------------------------------------------
    // inherited from AdminObject
    //  ------------------------------------------------------------

    /**
     * writes this object to the database
     * @throws Exception
     */
    protected synchronized void writeDBValues() throws Exception
    {
        try {
            // Syncing before reading means the reload sees the new links, so the snapshot then
            // matches the database and the next sync starts from no pending changes.
            syncMimeTypes();
            readDBValues();
        } catch (SQLException e) {

            e.printStackTrace();
            handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
    } // end of writeDBValues()

    /**
     * Manual exercise that reads the settings, prints both lists, recognizes one descriptor and
     * writes. m_dataSourceId is never set here, so it stays 0, nothing loads as recognized, and
     * the add calls use id 0.
     */
    public static void main(String[] args)
    {
        try {
            MimeSettings stgs = new MimeSettings();

            stgs.readFromDatabase();
            System.out.println("READ FROM DATABASE :\n" + stgs);
            Iterator it1 = stgs.getRecognizedMimeTypes();
            Iterator it2 = stgs.getUnrecognizedMimeTypes();
            while (it1.hasNext()) {
                System.out.println((Pair)it1.next());
            }
            System.out.println("\n\n\nNot recognized types");
            while (it2.hasNext()) {
                System.out.println((Pair)it2.next());
            }
            // Throws UnrecognizedMimetypeException if no loaded row has this descriptor in any
            // case.
            stgs.recognizeMimeType("Freelance Document");
            it1 = stgs.getRecognizedMimeTypes();
            it2 = stgs.getUnrecognizedMimeTypes();
            while (it1.hasNext()) {
                System.out.println((Pair)it1.next());
            }
            System.out.println("\n\n\nNot recognized types");
            while (it2.hasNext()) {
                System.out.println((Pair)it2.next());
            }
            stgs.writeToDatabase();
            

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * for testing
     */
    @Override public String toString()
    {
        // The dump shows the three recognized and unrecognized maps but not m_all_mimetypes.
        StringBuffer s = new StringBuffer();
        s.append(getClass().getName()).append("\n");
        s.append(getClass().getName() + " state ...").append("\n");


        s.append("\n\nXXX1 m_recognized_types = ").append(m_recognized_types).append("\n");
        s.append("\n\nXXX2 m_db_recognized_types = ").append(m_db_recognized_types).append("\n");
        s.append("\n\nZZZ1 m_unrecognized_types = ").append(m_unrecognized_types).append("\n");
        return s.toString();
    } // toString()

    //  --------------------------------------------------------------------
    //  Constants
    //  --------------------------------------------------------------------

    private static final String _select_mimetypes = "SELECT DESCRIPTOR, MEDIA_TYPE, EXTENSIONS , MSG_ID " +
        "FROM WK$MIMETYPES";

    /**
     * Callable statements created on first use by syncMimeTypes and kept on the instance for reuse
     * across calls.
     */
    CallableStatement stmt1 = null;
    CallableStatement stmt2 = null;

    
    /**
     * PL/SQL block taking the data source id and a media type; any error inside it goes to
     * WK_ERR.RAISE.
     */
    private static final String _delete_mimetypes_stmt = "BEGIN WKDS_ADM.delete_mimetype(?,?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    
    /**
     * Same shape as the delete block, with the same two parameters in the same order, which
     * syncMimeTypes binds as positions 1 and 2.
     */
    private static final String _add_mimetypes_stmt = "BEGIN WKDS_ADM.add_mimetype(?,?); " +
        "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    
    /**
     * Returns the CC_MIMETYPE parameter values configured for one crawler id, one media type per
     * row.
     */
    private static final String s_SELECT_PROCESSED_TYPES = "SELECT CC_PVALUE FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID= ? AND CC_PNAME='CC_MIMETYPE'";

    

} // end of MimeSettings
