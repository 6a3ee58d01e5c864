/*
 * Parses an agent upload XML document with a SAX reader and turns the child elements of each ROW
 * element into a column-name-to-value map, which is handed to the loader context for the table
 * named by the enclosing ROWSET. The UPLOAD element's attributes drive the EMD_LOADER start and
 * end upload procedures and optional pre- and post-load callbacks. ROWSET boundaries flush batched
 * statements and run begin and end procedures for the targets and memberships tables. Before a row
 * is passed on, it is checked against deleted, duplicate, blacked-out and standby targets and
 * against metadata sets already cached; the procedure results fill the maps these checks read.
 * split() resets the shared per-document state and must be the entry point for each document; a
 * SNAPSHOT first element instead sends the whole load file to inventory snapshot capture.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emdrep.blackout.BlackoutWindowGraph;
import oracle.sysman.eml.ecm.track.SnapshotFactory;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/** SAX handler that splits an upload document into rows and hands each
 *  completed row to the loader context.
 */

public class
XMLDocumentSplitter
  extends DefaultHandler
{
  /**
   * Loader context that supplies the connection, cached statements, keep-alive, registration and
   * row insertion; set once in the constructor and used by every callback.
   */
  private XMLLoaderContext m_ctxt = null;

  /**
   * SAX reader built once and reused by every split() call; this object is registered as both its
   * content handler and its error handler.
   */
  private XMLReader m_xr = null;
  
  public static final Category m_log = Category.getInstance("eml.XMLLoader.Splitter");

  /**
   * Name of the element whose end marks one complete row; split() always sets it to "ROW" before
   * parsing.
   */
  private String 	m_splitOnElement 		= null;
  /**
   * Becomes true after the first startElement, so a SNAPSHOT element is recognised only when it is
   * the document's first element.
   */
  private boolean 	m_seenFirstElementYet 	= false;
  /**
   * True while the parser is inside a row element; endElement stores column values only while it
   * is set, and it is cleared after the row is processed.
   */
  private boolean 	m_seenDocElementYet 	= false;
  /**
   * Event counter rather than a physical line number: start and end of document, each element
   * start, and each row or ROWSET end add one. It is used in log messages and by getLineCount().
   */
  private int m_lineCount;
  private int m_executeCount = 0;
  /**
   * Batch size passed to handleSubDocument; when it is above 1, error codes 1 and 20601 raised
   * while flushing or committing become RetryLoadException instead of a plain failure.
   */
  private int m_batchUpdateSize = 0;

  private String    m_emdURLString        = null;
  private String    m_version             = null;
  private String    m_docOmsProtocolVer   = null;
  private String    m_uploadType          = null;
  private String    m_uploadTime          = null;
  /**
   * Latest COLLECTION_TIMESTAMP string per target GUID for rows of MGMT_METRICS_RAW, kept by
   * maintainTargetTS and sent to END_UPLOAD; the next two maps do the same for MGMT_RT_METRICS_RAW
   * and MGMT_E2E_SUMMARY.
   */
  private HashMap   m_rawTSList = new HashMap(100);
  private HashMap   m_rtRawTSList = new HashMap(100);
  private HashMap   m_e2eRawTSList = new HashMap(100);
  /**
   * Database time returned by START_MGMT_TARGETS_ROWSET, formatted and passed back to
   * END_MGMT_TARGETS_ROWSET for the same ROWSET.
   */
  private Timestamp m_startProcessingTS   = null;
  /**
   * Target GUID to DuplicateTarget, replaced from the duplicate cursors of START_UPLOAD and
   * END_MGMT_TARGETS_ROWSET and extended by addDuplicateTarget.
   */
  private Hashtable m_dup_targets         = new Hashtable();
  /**
   * Target GUID to DeletedTarget; onBeginUpload swaps in a freshly built table for each upload.
   */
  private Hashtable m_deleted_targets     = new Hashtable();
  /**
   * GUIDs from the standby cursor of END_MGMT_TARGETS_ROWSET; MGMT_TARGET_PROPERTIES rows for
   * these targets are skipped.
   */
  private HashMap m_standby_targets = new HashMap();
  private String    m_targetGUID          = null;
  private String    m_collectionName      = null;
  private String    m_collectionTS        = null;
  /**
   * Names of the PL/SQL callbacks from the UPLOAD element, trimmed; null means no callback runs.
   * Config collections fall back to the ECM defaults.
   */
  private String    m_preLoadProc         = null;
  private String    m_postLoadProc        = null;
  /**
   * Name and value pairs returned by the pre-load callback, with names trimmed and upper-cased so
   * they match row column keys. They are merged into each row of a CONFIG rowset and sent to the
   * post-load callback.
   */
  private String[][]   m_preLoadColValArray = null;
  /**
   * Six name and value pairs describing the upload (target GUID, collection name and time, agent
   * URL, version, config metadata version), sent to the pre-load callback and again to the
   * post-load callback.
   */
  private Object[][]   m_preLoadProcNVArray = null;
  /**
   * Accumulates the pre-load results keyed by upper-cased name; split() does not clear it, so
   * entries from earlier documents stay.
   */
  private HashMap      m_preLoadColValList = new HashMap();
  private String       m_configMetadataVer = null;

  /**
   * TABLE attribute of the current ROWSET; it selects the begin and end procedures, the timestamp
   * map, the metadata tracking and which target filters apply.
   */
  private String m_tableName = null;
  /**
   * Protocol version from the ROWSET element, defaulting to 4.0.0.0.0 when the attribute is
   * absent.
   */
  private String m_rowsetOmsProtocolVer   = null;
  /**
   * Set when a ROWSET carries CONFIG="TRUE" and cleared at that ROWSET's end; while it is set,
   * pre-load values are merged into each row.
   */
  private boolean m_configMetric = false;
  /**
   * Target type and metadata version of the current row and of the previous row in a metadata
   * rowset; a change between them closes the previous metadata set.
   */
  private String m_currTargetType = "";
  private String m_currTypeMetaVer = "";
  private String m_prevTargetType = "";
  private String m_prevTypeMetaVer = "";


  /**
   * Column values of the row being read, keyed by the trimmed, upper-cased element name; cleared
   * after each row and exposed by getColumnValueList.
   */
  private HashMap	m_columnValueList = new HashMap(75);


  /* Character data of the current column element; the parser may deliver
   * it in several pieces, which are appended here.
   */
  private String      m_currentColumnValue = null;

  /**
   * Stream being parsed; split's finally closes whichever stream is current, including a reopened
   * load file.
   */
  private InputStream m_inStream;
  /**
   * Single formatter used both to parse row timestamps and to format the targets-rowset start
   * time; SimpleDateFormat keeps internal state, so one splitter must not be used by several
   * threads at once.
   */
  private SimpleDateFormat m_dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  // Tag and attribute names
  private static final String UPLOAD_TAG               = "UPLOAD";
  /**
   * Attribute of both UPLOAD and ROWSET elements; each level defaults to 4.0.0.0.0 when it is
   * absent.
   */
  private static final String OMS_PROTOCOL_VER_ATTR    = "OMS_PROTOCOL_VERSION";
  private static final String VERSION_ATTR             = "VERSION";
  private static final String EMDURL_ATTR              = "EMD_URL";
  private static final String UPLOADTIME_ATTR          = "MERGE_TIMESTAMP";
  private static final String UPLOADTYPE_ATTR          = "UPLOAD_TYPE";
  private static final String TARGET_GUID_ATTR         = "TARGET_GUID";
  private static final String COLL_TS_ATTR             = "COLLECTION_TIMESTAMP";
  private static final String COLL_NAME_ATTR    	   = "COLLECTION_NAME";
  private static final String PRELOAD_PROC_ATTR        = "PRELOAD_PROC";
  private static final String POSTLOAD_PROC_ATTR       = "POSTLOAD_PROC";
  private static final String CONFIG_COLL_ATTR    = "CONFIG";
  private static final String CONF_METADT_VER_ATTR    = "CONFIG_METADATA_VERSION";

  private static final String ROWSET_TAG               = "ROWSET";
  private static final String TABLE_ATTR               = "TABLE";
  private static final String DATECOLUMNS_ATTR          = "DATECOLUMNS";
  private static final String CONFIG_METRIC_ATTR    = "CONFIG";
  private static final String SNAPSHOT_TAG              = "SNAPSHOT";
  // Table whose rows carry an agent URL change
  private static final String CHANGEURL_TABLE          = "MGMT_CHANGE_AGENT_URL";
  // Column names in the agent URL change rows
  private static final String OLDURL_NAME              = "LAST_EMD_URL";
  /**
   * Also the UPLOAD attribute name, so the agent URL attribute and the change-URL column share one
   * spelling.
   */
  private static final String NEWURL_NAME              = "EMD_URL";


  /**
   * Creates the SAX reader by parser class name and wires this handler into it; createXMLReader
   * throws SAXException when that class cannot be loaded.
   */
  public
XMLDocumentSplitter(XMLLoaderContext ctxt)
    throws SAXException
  {
    m_ctxt=ctxt;
	// The reader is bound to one specific parser implementation rather than to the platform
	// default.
	m_xr = XMLReaderFactory.createXMLReader("oracle.xml.parser.v2.SAXParser");
    m_xr.setContentHandler(this);
    m_xr.setErrorHandler(this);
    // External entities and external DTD subsets resolve to empty content
    m_xr.setEntityResolver(new EntityResolver()
    {
      public InputSource resolveEntity(String publicId, String systemId)
      {
        // An empty InputSource makes every external reference parse as empty text, so parsing
        // never fetches external entities or DTD subsets.
        return new InputSource(new StringReader(""));
      }
    });
  }   // constructor()


	/**
	 * Parses one document end to end. All SAX callbacks share the fields reset here, so state from
	 * a previous document on the same splitter cannot leak. Failures raised inside callbacks
	 * arrive wrapped in SAXException and are unwrapped before they reach the caller.
	 */
	public void
  split(InputStream inStream, int batchSize)
    throws SAXParseException, SAXException
    , IOException, Exception
  {
    // Reinitialize all the variables as there can be multiple
    // usages of the splitter during one connection.
    m_emdURLString        = null;
    m_version             = null;
    m_docOmsProtocolVer   = null;
    m_uploadType          = null;
    m_uploadTime          = null;
    m_preLoadColValArray  = null;
    m_preLoadProcNVArray  = null;
    m_rawTSList.clear();
    m_rtRawTSList.clear();
    m_e2eRawTSList.clear();
    m_startProcessingTS   = null;
    m_dup_targets.clear();
    m_deleted_targets.clear();
    m_standby_targets.clear();
    m_tableName = null;
    m_rowsetOmsProtocolVer = null;
    m_configMetric = false;
    m_currTargetType = "";
    m_currTypeMetaVer = "";
    m_prevTargetType = "";
    m_prevTypeMetaVer = "";
    // Starts the text accumulator empty so characters() always appends to a non-null string.
    m_currentColumnValue = new String("");
    m_lineCount = 0;
    m_executeCount = 0;
    m_seenFirstElementYet = false;
    m_seenDocElementYet = false;
    m_columnValueList.clear();

    m_inStream = inStream;
    // Fixed to "ROW", so the first-element fallback in startElement is not reached through
    // split().
    m_splitOnElement = "ROW";
    m_batchUpdateSize = batchSize;

    // Feed the stream to the SAX parser.
    try
    {
      InputSource inputSource = new InputSource(m_inStream);
      m_xr.parse(inputSource);
    }
    catch (SAXParseException ex)
    {
      // Don't encapsulate SAXParseExceptions into SAXExceptions. The latter
      // don't keep enough info about the line, column, and source that
      // generated them.
      throw ex;
    }
    catch(InventoryFileException e)
    {
      // A SNAPSHOT document is not loaded row by row: the partly read stream is closed and the
      // load file is reopened from its start for snapshot capture.
      m_inStream.close();
      m_inStream = null;
      if(m_ctxt.getLoadFile()!=null)
      {
        m_inStream = new FileInputStream(m_ctxt.getLoadFile());
        try
        {
          // The context is deregistered while the snapshot capture runs and registered again in
          // the finally, even when the capture fails.
          m_ctxt.deregister();
          SnapshotFactory.captureSnapshotIntoRepository(m_inStream, (OracleConnection)this.m_ctxt.getConnection());
        }
        catch(Throwable captureError)
        {
          // Any Throwable from the capture is turned into a plain Exception that carries only its
          // text.
          throw new Exception(captureError.toString());
        }
        finally
        {
          m_ctxt.register();
        }
      }
      else
        throw new Exception("Inventory file descriptor is null");
    }
    catch (SAXException ex)
    {
      // Rethrows the exception embedded by the callbacks, such as RetryLoadException,
      // DiscardLoadException or SQLException, so callers can act on the original type.
      throw ex.getException();
    }
    catch (IOException ex)
    {
      throw ex;
    }
    finally
    {
      // This finally runs on every exit, so both the original stream and a reopened load file are
      // closed.
      if (m_inStream != null)
        m_inStream.close();
    }
  }   //split()

  /**
   * Agent URL recorded from the UPLOAD element, or taken from the context for severity uploads;
   * null until an UPLOAD element has been seen.
   */
  public String  
  getEMDURL()
  {
    return m_emdURLString;
  }	

  public String  
  getUploadType()
  {
    return m_uploadType;
  }	


  
	/**
	 * Returns the event counter described at its field, not a count of physical lines.
	 */
	public int 
  getLineCount()
  {
    return m_lineCount;
  }   // getLineCount()
  
 
	public void 
  startDocument()
  {
    m_lineCount++;
  }   // startDocument()


 	public void
  endDocument()
  {
    m_lineCount++;
  }   // endDocument()


	/**
	 * Dispatches on the element name: the row element only marks row start, ROWSET closes any open
	 * metadata set and opens a table section, and UPLOAD records the document attributes and
	 * starts the upload. A leading SNAPSHOT element aborts row parsing.
	 */
	public void 
  startElement(String namespaceURI, 
               String localName, 
               String qualifiedName, 
               Attributes attrs)
    throws SAXException
  {
    m_lineCount++;
    // Discards text seen before this element so only the element's own character data reaches its
    // column value.
    m_currentColumnValue = new String("");
     String value;
		// If the splitter element is not known before the document element
		// is seen, the first element is used as the splitter.
		if (m_splitOnElement==null && m_seenDocElementYet==false)
		{
			// Fallback when no splitter name is set: the first element seen becomes the row
			// element.
			m_splitOnElement = localName;
			m_seenDocElementYet = true;
		}   // if
		
    if (m_splitOnElement.equals(localName))
    { 
      m_seenDocElementYet = true;
    }
    else // Not the splitter element
    if (ROWSET_TAG.equals(localName))
    {
       // Row ends detect a change of metadata set only between rows, so the last set of the
       // previous metadata ROWSET is closed here when the next ROWSET starts.
       if(m_tableName != null &&  isMetadataRowset(m_tableName)) // end of previous metadata section
       {
          m_log.debug("End of last metadata set for table = " + m_tableName + " ttype = " + m_prevTargetType + " meta_ver = " + m_prevTypeMetaVer + " Line # = " + m_lineCount);
          onEndMetadataSet(m_prevTargetType, m_prevTypeMetaVer, m_tableName);
       }
         
      //ignored attrs: ns 
      m_tableName = attrs.getValue(namespaceURI, TABLE_ATTR);
      // Reads the protocol version for this ROWSET; a missing attribute falls back to 4.0.0.0.0 on
      // the next line.
      m_rowsetOmsProtocolVer = attrs.getValue(namespaceURI, OMS_PROTOCOL_VER_ATTR);
      if(m_rowsetOmsProtocolVer == null)
        m_rowsetOmsProtocolVer = "4.0.0.0.0";
      // Change tracking restarts with each ROWSET, so the first row of the new section never
      // closes a set.
      m_currTargetType = "";
      m_currTypeMetaVer = "";
      m_prevTargetType = "";
      m_prevTypeMetaVer = "";

      value = attrs.getValue(namespaceURI, CONFIG_METRIC_ATTR);
      // Only the exact text TRUE, after trimming, enables merging; any other value leaves the flag
      // as ROWSET end last cleared it.
      if(value != null && value.trim().equals("TRUE"))
      {
        m_configMetric = true;
      }

      // Table names here are compared ignoring case.
      if(m_tableName.equalsIgnoreCase("MGMT_TARGETS"))
      {
        onBeginTargetsRowSet();
      }
      else if(m_tableName.equalsIgnoreCase("MGMT_TARGET_MEMBERSHIPS"))
      {
        onBeginMembershipsRowSet();
      }

    } // if ROWSET
    else if (UPLOAD_TAG.equals(localName))
    {
      //ignored attrs: ns
      m_version = attrs.getValue(namespaceURI, VERSION_ATTR);
      // The upload type is read first, because it decides where the agent URL comes from.
      m_uploadType          = attrs.getValue(namespaceURI, UPLOADTYPE_ATTR);
      // For severity uploads the agent URL comes from the context, not from the document.
      if(m_uploadType != null && m_uploadType.equals("severity"))
      { 
         m_emdURLString    = m_ctxt.getHSEmdUrlString();
      }
      else
      {
        m_emdURLString    = attrs.getValue(namespaceURI, EMDURL_ATTR);
      }
      m_docOmsProtocolVer   = attrs.getValue(namespaceURI, OMS_PROTOCOL_VER_ATTR);
      // Document-level protocol version default, matching the ROWSET default.
      if(m_docOmsProtocolVer == null)
        m_docOmsProtocolVer = "4.0.0.0.0";
      m_uploadTime          = attrs.getValue(namespaceURI, UPLOADTIME_ATTR);
      m_targetGUID          = attrs.getValue(namespaceURI, TARGET_GUID_ATTR); 
      m_collectionName      = attrs.getValue(namespaceURI, COLL_NAME_ATTR);
      m_collectionTS        = attrs.getValue(namespaceURI, COLL_TS_ATTR);
      m_preLoadProc         = attrs.getValue(namespaceURI, PRELOAD_PROC_ATTR);

      if(m_preLoadProc != null) 
        m_preLoadProc = m_preLoadProc.trim();
      
      m_postLoadProc        = attrs.getValue(namespaceURI, POSTLOAD_PROC_ATTR);

      if(m_postLoadProc != null) 
        m_postLoadProc = m_postLoadProc.trim();

      String configCollection        = attrs.getValue(namespaceURI, CONFIG_COLL_ATTR);

      // A missing CONFIG attribute counts as FALSE.
      if(configCollection == null)
      {
        configCollection = "FALSE";
      }
      else
      {
        configCollection = configCollection.trim();
      }

      // Config collections fall back to the ECM callbacks
      if(configCollection.equals("TRUE"))
      {
        // Callbacks named in the document win; the ECM callbacks only fill those left empty.
        if(m_preLoadProc == null)
           m_preLoadProc = ECM_PRELOAD_PROC;

        if(m_postLoadProc == null)
           m_postLoadProc = ECM_POSTLOAD_PROC;
      }

      m_configMetadataVer        = attrs.getValue(namespaceURI, CONF_METADT_VER_ATTR);

      if(m_log.isDebugEnabled())
      {
        m_log.debug("m_docOmsProtocolVer = " + m_docOmsProtocolVer + " m_version = " + m_version);
        m_log.debug("m_emdURLString = " + m_emdURLString);
        m_log.debug("upload Type = " + m_uploadType + " upload time = " + m_uploadTime);
        m_log.debug("m_targetGUID = " + m_targetGUID + " m_collectionName = " + m_collectionName
                    + " m_collectionTS = " + m_collectionTS);
        m_log.debug("m_preLoadProc = " + m_preLoadProc + " m_postLoadProc = " + m_postLoadProc
                    + " configCollection = " + configCollection);
      }

      // The upload is started before the pre-load check, so the deleted and duplicate maps read by
      // canProcessSubDocument already hold this upload's data.
      onBeginUpload();

      if(m_preLoadProc != null)
      {
        try
        {
           // chkExists is false because no metadata rowset has been read yet; a rejected document
           // target discards the whole load.
           if (!canProcessSubDocument(m_targetGUID, false))
              throw new SAXException(new DiscardLoadException("canProcessSubDocument() returned false."));
           preLoadProc();
        }
        catch(SQLException sqlexc)
        {
           m_log.error("Exception in canProcessSubDocument:", sqlexc);
           throw new SAXException(sqlexc);
        }
      }
    } // if UPLOAD
	  else if(!m_seenFirstElementYet && SNAPSHOT_TAG.equals(localName))
	  {
		   // Raised only when SNAPSHOT is the first element; it stops parsing, and split() catches
		   // it to switch to snapshot capture.
		   throw new InventoryFileException(this, SNAPSHOT_TAG);
	  }
    if(m_seenFirstElementYet==false) m_seenFirstElementYet=true;
  }    // startElement()

  /**
   * SAXException subclass used as a signal from startElement to split(); it keeps a reference to
   * the splitter that raised it.
   */
  private static class InventoryFileException extends SAXException
  {
    private final XMLDocumentSplitter splitter;

    InventoryFileException(XMLDocumentSplitter splitter, String message)
    {
      super(message);
      this.splitter = splitter;
    }

  }


  /**
   * Handles element ends for rows, ROWSET, UPLOAD and column elements. It calls keepAlive on every
   * end event so long loads stay registered with the context.
   */
  public void
  endElement(String namespaceURI, String localName, String qualifiedName)
     throws SAXException
  {
    // Keep the loader context alive during long loads
    m_ctxt.keepAlive();

    // Check entity splitter element
    if (m_splitOnElement.equals(localName))
    { 
      // Reached when a row ends: metadata sets are tracked first, then the row is filtered,
      // inserted and post-processed.
      m_lineCount++;

    try{
      // determine the type of metadata and version
      if(isMetadataRowset(m_tableName))
      {
        // Identifies the row's metadata set. For example, rows (host,1.0), (host,1.0), (db,2.0):
        // the third row closes (host,1.0) and starts tracking (db,2.0).
        m_currTargetType = (String)m_columnValueList.get("TARGET_TYPE");
        m_currTypeMetaVer = getTypeMetaVer(m_tableName, m_columnValueList);
       // check if target type or meta version has changed from previous
       if(!m_prevTargetType.equals(m_currTargetType) || !m_prevTypeMetaVer.equals(m_currTypeMetaVer))
       {
          // The first row of a ROWSET has an empty previous type, so there is no earlier set to
          // close.
          if(!m_prevTargetType.equals(""))
          {
              m_log.debug("End of metadata set (" + m_prevTargetType + ", " + m_prevTypeMetaVer + ", " + m_tableName + ")" + " begining of set (" + m_currTargetType + ", " + m_currTypeMetaVer + ", " + m_tableName + ")" + " at Line # " + m_lineCount);

              onEndMetadataSet(m_prevTargetType, m_prevTypeMetaVer, m_tableName);
          }

          m_prevTargetType = m_currTargetType;
          m_prevTypeMetaVer = m_currTypeMetaVer;
       }
      }


      // Row-level filtering with chkExists true, so rows of a metadata set already in the context
      // cache are skipped as well.
      if(canProcessSubDocument((String)m_columnValueList.get("TARGET_GUID"), true)==true)
      {
         // Pre-load pairs are put after the row's own columns, so a pre-load name replaces a
         // column of the same name.
         if(m_configMetric && m_preLoadColValArray != null)
            for(int i=0; i < m_preLoadColValArray.length; i++)
                m_columnValueList.put(m_preLoadColValArray[i][0], m_preLoadColValArray[i][1]);

         // Insertion is batched by the context according to m_batchUpdateSize; rows rejected by
         // the filter never reach it.
         m_ctxt.handleSubDocument(m_version,
                                    m_tableName, 
                                    m_batchUpdateSize, 
                                    m_columnValueList);
         
          // Only rows that were actually handed on update the per-target latest collection times.
          if(m_tableName.equalsIgnoreCase("MGMT_METRICS_RAW"))
          {
             maintainTargetTS(m_columnValueList, m_rawTSList);
          }
          else if(m_tableName.equalsIgnoreCase("MGMT_RT_METRICS_RAW"))
          {
             maintainTargetTS(m_columnValueList, m_rtRawTSList);
          } 
          else if(m_tableName.equalsIgnoreCase("MGMT_E2E_SUMMARY"))
          {
             maintainTargetTS(m_columnValueList, m_e2eRawTSList);
          } 
          else if(m_tableName.equals(CHANGEURL_TABLE)) // change url call end proc
          {
             // Each change-URL row runs END_CHANGE_AGENT_URL immediately with its old and new URL;
             // this table name is matched case-sensitively, unlike the three above.
             onEndChangeURL((String)m_columnValueList.get(OLDURL_NAME),
                           (String)m_columnValueList.get(NEWURL_NAME));
          }
      }
    }catch(Exception e){
      // Any failure in row processing is logged and wrapped in SAXException, which stops the
      // parse.
      m_log.debug("Exception caught in endElement for table: " + m_tableName);
      m_log.debug("Exception is: " + e.toString());
      throw new SAXException(e);
    }

      // Reached only after a row succeeds; it ends the row scope so text outside rows is not
      // stored.
      m_seenDocElementYet = false;
      m_columnValueList.clear();
    }   // splitter element
    else if(ROWSET_TAG.equals(localName))
    {
       // At ROWSET end the batched rows are flushed before the targets or memberships end
       // procedure runs, so those procedures see all of this section's rows.
       SQLException ex;
       m_configMetric = false;
       m_lineCount++;
       try
       { 
         m_ctxt.flushAllStatements();
       }
       catch(SQLException exception)
       {
          ex = exception;
          if(m_log.isDebugEnabled())
          {
            StringBuffer message = new StringBuffer();
            message.append("Error in onEndUpload " + ex.getMessage());
            message.append(" loadFile = " + m_ctxt.getLoadFile());
            m_log.debug(message.toString());
          }

          // With batching on, a unique-key violation (error 1) during the flush asks the caller to
          // retry the load.
          if(m_batchUpdateSize > 1 && ex.getErrorCode() == 1)
          {
            throw new SAXException(
              new RetryLoadException("PKviolation while flushing at the end of ROWSET", ex));
          }
          else if(m_batchUpdateSize > 1 
              && "uploadonfetch".equalsIgnoreCase(m_ctxt.getUploadType())
              && ex.getErrorCode() == 20601)
          {
            // Error 20601 becomes a retry only for uploadonfetch uploads, judged by the context's
            // upload type rather than the document attribute.
            throw new SAXException(
              new RetryLoadException("Duplicate metric error while flushing at the end of UPLOAD", ex));
          }
          else
          {
            throw new SAXException(ex);
          }
       }

       
       // Table name comparison ignores case, as at ROWSET start.
       if(m_tableName.equalsIgnoreCase("MGMT_TARGETS"))
       {
         onEndTargetsRowSet();
       }
       else if(m_tableName.equalsIgnoreCase("MGMT_TARGET_MEMBERSHIPS"))
       {
         onEndMembershipsRowSet();
       }
    }
    else if(UPLOAD_TAG.equals(localName))
    {
      // END_UPLOAD and its commit finish before the post-load callback runs.
      onEndUpload();

      if(m_postLoadProc != null)
      {
         postLoadProc();
      }
    }
    else // not splitter element
    {
      // Save this column name and value, only inside a splitter element.
	 		if (m_seenDocElementYet)
	 		{
           // Column element inside a row: the name is trimmed and upper-cased, so for example
           // <target_guid> is stored as TARGET_GUID. A repeated column name keeps the later value.
           m_columnValueList.put(localName.trim().toUpperCase(), 
                               m_currentColumnValue);
          m_currentColumnValue = new String("");
	 		}
    }   // else: not splitter element
  }    // endElement()

  /**
   * Row filter: the checks run in order and the first match rejects the row, so a blackout graph
   * is built only for targets that are neither deleted nor duplicate. Each check returns false for
   * a null GUID except the standby one, which looks the GUID up directly.
   */
  private boolean canProcessSubDocument(String targetGuid, boolean chkExists) throws SQLException
  {
     boolean retVal = true;

     if (isDeletedTarget(targetGuid)) 
     {
        retVal = false;
     }
     else if (isDuplicateTarget(targetGuid)) 
     {
        retVal = false;
     } 
     else if(isBlackedOut(targetGuid))
     {
        retVal = false;
     }
     else if(chkExists && isExistingMetadata()) // shouldn't get called for earlier parts of the document
     {
        retVal = false;
     }
     else if(isStandbyAgent(targetGuid)) 
     {
       retVal = false;
     }

     return(retVal);
  }

  /**
   * Text is appended untrimmed, so whitespace inside a column element becomes part of its value.
   */
  public void
  characters(char[] passedCharArray, int start, int length)
  {
    // Character data may arrive in pieces; append to the current value.
  	if (m_currentColumnValue==null)
	  	m_currentColumnValue = new String(passedCharArray, start, length);
	  else
	  	m_currentColumnValue=m_currentColumnValue + new String(passedCharArray, start, length);
  }   // characters()

  // Keep the latest collection timestamp seen for each target guid
  public void maintainTargetTS(HashMap hash, HashMap rawTstable)
  {
    // Uses the row's TARGET_GUID and COLLECTION_TIMESTAMP columns as key and value.
    String targetGuid = (String)hash.get("TARGET_GUID");
    String TS = (String)hash.get("COLLECTION_TIMESTAMP");
    String storedTS = (String)rawTstable.get(targetGuid);

    // The first row for a target stores its time as is, even when it is null.
    if(storedTS == null)
    {
               rawTstable.put(targetGuid, TS);
    }
    else
    {
        // Both strings are parsed with the shared formatter; a later row time replaces the stored
        // one, while an equal or earlier time leaves it unchanged.
        ParsePosition currPos1 = new ParsePosition(0);
        Date newDate = m_dateFormatter.parse(TS, currPos1);
        ParsePosition currPos = new ParsePosition(0);
        Date dbDate = m_dateFormatter.parse(storedTS, currPos);
        if((newDate.compareTo(dbDate)) > 0) 
          rawTstable.put(targetGuid, TS);
    }
   }

  
  /**
   * Callers set the flag only after commit succeeds, so any exception before that rolls the
   * connection back in their finally blocks.
   */
  private static void
  rollbackTransaction(Connection conn, boolean successfulTransaction)
  {
  	if (!successfulTransaction)
  	{
  	  JDBCUtil.forceTransactionRollback(conn);
 	}  // if
  }  // rollbackTransaction()
  


  /**
   * Runs START_MGMT_TARGETS_ROWSET, stores the database time it returns for onEndTargetsRowSet,
   * and commits.
   */
  private void
  onBeginTargetsRowSet()
  	throws SAXException
  {
    final String BEGIN_TARGETS_ROWSET_SQL
      = "BEGIN EMD_LOADER.START_MGMT_TARGETS_ROWSET(?); END;";

    Connection 					conn			  = null;
    CallableStatement 			calStmt = null;
    boolean 					successfulTransaction = false;
    
   
    try {
      conn = m_ctxt.getConnection();
		  calStmt = conn.prepareCall(BEGIN_TARGETS_ROWSET_SQL); 	
      calStmt.clearParameters(); 	
      // The out value is registered as DATE but read as a Timestamp.
      calStmt.registerOutParameter(1, Types.DATE);
      calStmt.execute();
      
      m_startProcessingTS = calStmt.getTimestamp(1);
      conn.commit();
        
	  	successfulTransaction = true;
	  	
    }  // try
    catch (SQLException examException)
    {
      if(m_log.isDebugEnabled())
      {
        StringBuffer message = new StringBuffer();
        message.append("Error in onBeginTargetsRowSet " + examException.getMessage());
        message.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.debug(message.toString());
      }

      throw new SAXException(examException);
    }  // catch
    finally
    {
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(calStmt);
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Exitting onBeginTargetsRowSet. m_startTS " + m_startProcessingTS);
      }
    }   // finally
 
  }  // onBeginTargetsRowSet()
  

  /**
   * Runs END_MGMT_TARGETS_ROWSET with the agent URL, the rowset start time and the upload time,
   * then reads three cursors. It depends on onBeginTargetsRowSet having stored the start time for
   * the same ROWSET.
   */
  private void
  onEndTargetsRowSet()
  	throws SAXException
  {
    final String END_TARGETS_ROWSET_SQL
      = "BEGIN EMD_LOADER.END_MGMT_TARGETS_ROWSET(?, ?, ?, ?," +
                                                "?, ?); END;";

    Connection 						conn			  = null;
    OracleCallableStatement 		calStmt = null;
    boolean 						successfulTransaction = false;
    ResultSet 						dupRS = null;
    ResultSet 						standbyRS = null;
    ResultSet                                           noupCursor = null;
    EMDClient                                           client = null;
    
    try {
      conn = m_ctxt.getConnection();
		  calStmt = (OracleCallableStatement)conn.prepareCall(END_TARGETS_ROWSET_SQL); 	
      calStmt.clearParameters(); 	
      // Parameters 1 to 3 are inputs; 4 to 6 return the cursors read below.
      calStmt.setString(1, m_emdURLString); 	
      calStmt.setString(2, m_dateFormatter.format(m_startProcessingTS));
      calStmt.setString(3, m_uploadTime);
      calStmt.registerOutParameter(4, OracleTypes.CURSOR);
      calStmt.registerOutParameter(5, OracleTypes.CURSOR);
      calStmt.registerOutParameter(6, OracleTypes.CURSOR);
      calStmt.execute();

                // Cursor 4 holds targets whose state the agent should discard, cursor 5 the
                // duplicates and cursor 6 the standby target GUIDs.
                noupCursor = calStmt.getCursor(4);
                dupRS = calStmt.getCursor(5);
                standbyRS = calStmt.getCursor(6) ;

                processDuplicateTargetsRS(dupRS);

                // One remote client for the uploading agent, used for every discard request.
                client = EMDClient.createRemoteEMDClient(m_emdURLString);
                while ( noupCursor.next() )
                {
                    // Column 2 is passed as discardState's first argument and column 1 as its
                    // second.
                    try
                    {
                      client.discardState(noupCursor.getString(2),
                                        noupCursor.getString(1), true, null) ;
                    }
                    catch(Exception evx)
                    {
                      if(m_log.isDebugEnabled())
                      {
                        StringBuffer message = new StringBuffer();
                        message.append("Error in onEndTargetsRowSet " + evx.getMessage());
                        message.append(" loadFile = " + m_ctxt.getLoadFile());
                        m_log.debug(message.toString());
                      }
                      // The first failed discard stops the loop, so later targets are not tried;
                      // the failure is only logged and does not fail the ROWSET.
                      break;
                    }
                }
                // Standby GUIDs accumulate across ROWSETs of one document until split() clears the
                // map.
                while ( standbyRS.next() )
                {
                    m_standby_targets.put(standbyRS.getString(1), Boolean.TRUE) ;
                }
	  	// The commit follows all three cursor reads, so a failure in any of them rolls the
	  	// procedure's work back.
	  	conn.commit();
	  	successfulTransaction = true;
	  	
    }  // try
    catch (SQLException examException)
    {
      if(m_log.isDebugEnabled())
      {
        StringBuffer message = new StringBuffer();
        message.append("Error in onEndTargetsRowSet " + examException.getMessage());
        message.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.debug(message.toString());
      }

      throw new SAXException(examException);
    }  // catch
    finally
    {
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(noupCursor);
      JDBCUtil.close(dupRS);
      JDBCUtil.close(standbyRS);
      JDBCUtil.close(calStmt);
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Exitting onEndTargetsRowSet for URL = " + m_emdURLString +
                    " startProcessing = " + m_dateFormatter.format(m_startProcessingTS) +
                    " upLoad Time = " +   m_uploadTime); 
      }
    } // finally

  }  // onEndTargetsRowSet()
 

  /**
   * Runs START_MEMBERSHIPS_ROWSET with no parameters and commits; a failure is rolled back and
   * ends the parse.
   */
  private void
  onBeginMembershipsRowSet()
  	throws SAXException
  {
    final String BEGIN_MEMBERSHIPS_ROWSET_SQL
      = "BEGIN EMD_LOADER.START_MEMBERSHIPS_ROWSET; END;";

    Connection 					conn			  = null;
    CallableStatement 			calStmt = null;
    boolean 					successfulTransaction = false;
    
   
    try {
      conn = m_ctxt.getConnection();
		  calStmt = conn.prepareCall(BEGIN_MEMBERSHIPS_ROWSET_SQL); 	
      calStmt.execute();
      
      conn.commit();
        
	  	successfulTransaction = true;
	  	
    }  // try
    catch (SQLException examException)
    {
      if(m_log.isDebugEnabled())
      {
        StringBuffer message = new StringBuffer();
        message.append("Error in onBeginMembershipsRowSet " + examException.getMessage());
        message.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.debug(message.toString());
      }

      throw new SAXException(examException);
    }  // catch
    finally
    {
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(calStmt);
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Exitting onBeginMembershipsRowSet");
      }
    }   // finally
 
  }  // onBeginMembershipsRowSet()
  


  /**
   * Runs END_MEMBERSHIPS_ROWSET after the flush at ROWSET end and commits.
   */
  private void
  onEndMembershipsRowSet()
  	throws SAXException
  {
    final String END_MEMBERSHIPS_ROWSET_SQL
      = "BEGIN EMD_LOADER.END_MEMBERSHIPS_ROWSET; END;";

    Connection 					conn			  = null;
    CallableStatement 			calStmt = null;
    boolean 					successfulTransaction = false;
    
   
    try {
      conn = m_ctxt.getConnection();
		  calStmt = conn.prepareCall(END_MEMBERSHIPS_ROWSET_SQL); 	
      calStmt.execute();
      
      conn.commit();
        
	  	successfulTransaction = true;
	  	
    }  // try
    catch (SQLException examException)
    {
      if(m_log.isDebugEnabled())
      {
        StringBuffer message = new StringBuffer();
        message.append("Error in onEndMembershipsRowSet " + examException.getMessage());
        message.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.debug(message.toString());
      }

      throw new SAXException(examException);
    }  // catch
    finally
    {
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(calStmt);
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Exitting onEndMembershipsRowSet");
      }
    }   // finally
 
  }  // onEndMembershipsRowSet()
  
  /**
   * Applies one agent URL change from a change-URL row and commits at once, independent of the
   * batched row inserts.
   */
  private void
  onEndChangeURL(String oldURLName, String newURLName)
  	throws SAXException
  {
    final String END_CHANGE_URL_SQL
      = "BEGIN EMD_LOADER.END_CHANGE_AGENT_URL(?, ?); END;";
    Connection 					conn			  = null;
    CallableStatement 			calStmt = null;
    boolean 					successfulTransaction = false;
    
   
  	try
    {
      conn = m_ctxt.getConnection();
		  calStmt = conn.prepareCall(END_CHANGE_URL_SQL); 	
      calStmt.clearParameters(); 	
      calStmt.setString(1, oldURLName);
      calStmt.setString(2, newURLName);
      calStmt.execute();
      
      conn.commit();
        
	  	successfulTransaction = true;
	  	
    }  // try
    catch (SQLException examException)
    {
      throw new SAXException(examException);
    }  // catch
    finally
    {
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(calStmt);
      if(m_log.isDebugEnabled())
      {
        m_log.debug("Exitting onChangeURL");
      }
    }   // finally
 
  }  // onEndChangeURL()
  
  
  /**
   * Reads the duplicate cursor columns as GUID, detection time and resolved time.
   */
  private void 
  processDuplicateTargetsRS(ResultSet dupRS)
    throws SQLException
  {
	  DuplicateTarget dupTarget = null;
	  
	  // Clearing first means each cursor replaces the whole set, including entries added by
	  // addDuplicateTarget; if a GUID repeats, the last row wins.
	  m_dup_targets.clear();
    
      while(dupRS.next() == true)
      {
        dupTarget = new DuplicateTarget();
        dupTarget.targetGUID = dupRS.getString(1);
        dupTarget.detectionTime = dupRS.getTimestamp(2);
        dupTarget.resolvedTime = dupRS.getTimestamp(3);
        
        m_dup_targets.put(dupTarget.targetGUID, dupTarget);
	     } // while
  
  }// processDuplicateTargetsRS()


  /**
   * Runs START_UPLOAD with the agent URL, upload time and callback names. It loads the duplicate
   * set from cursor 5 and the deleted set from cursor 6, then commits.
   */
  private void 
  onBeginUpload()
    throws SAXException
  {
    final String START_UPLOAD_SQL
      = "BEGIN EMD_LOADER.START_UPLOAD(?, ?, ?, ?, ?, ?); END;";

    Connection 		    conn        = null;
    OracleCallableStatement  calStmt = null;
    boolean 			  successfulTransaction = false;
    ResultSet 			ridRS       = null;
    ResultSet 			delRS       = null;
   	Hashtable           deleteTargets = new Hashtable();
   	long startTime=0;

    try {
	  	startTime = System.currentTimeMillis();
      conn = m_ctxt.getConnection();

		  // The statement comes from the context and is not closed here; only the two cursors are.
		  calStmt = m_ctxt.getCallableStatement(START_UPLOAD_SQL); 	
      calStmt.clearParameters(); 
      calStmt.setString(1, m_emdURLString); 	
      calStmt.setString(2, m_uploadTime);
      calStmt.setString(3, m_preLoadProc);
      calStmt.setString(4, m_postLoadProc);
      calStmt.registerOutParameter(5, OracleTypes.CURSOR);
      calStmt.registerOutParameter(6, OracleTypes.CURSOR);
      calStmt.execute();

      /* Get the cursors directly from the callable statement. */
      ridRS = calStmt.getCursor(5);
      // Cursor 5 fills m_dup_targets; cursor 6 holds the deleted targets as GUID, request time and
      // completion time.
      delRS = calStmt.getCursor(6);
      processDuplicateTargetsRS(ridRS);
      
      deleteTargets.clear();
      
      while(delRS.next() == true)
      {
        DeletedTarget delTarget = new DeletedTarget();
        delTarget.targetGUID = delRS.getString(1);
        delTarget.deleteRequestTime = delRS.getTimestamp(2);
        delTarget.deleteCompleteTime = delRS.getTimestamp(3);
        
        deleteTargets.put(delTarget.targetGUID, delTarget);
	      } // while
	      
	     // The deleted set is built in a local table and assigned only after the whole cursor is
	     // read.
	     m_deleted_targets = deleteTargets;
       conn.commit();

	  	 successfulTransaction = true;
	  	 
     }  // try
    catch (SQLException examException)// catch SQLException on the whole thing.
    {
      if(m_log.isDebugEnabled())
      {
        StringBuffer message = new StringBuffer();
        message.append("Error in onBeginTargetsRowSet " + examException.getMessage());
        message.append(" loadFile = " + m_ctxt.getLoadFile());
        m_log.debug(message.toString());
      }

      // Error 20233 from START_UPLOAD is treated as invalid callback names and discards the load
      // instead of failing it.
      if(examException.getErrorCode() == INVALID_PARAMS)
      {
        m_log.error(examException.getMessage());
        throw new SAXException(new DiscardLoadException("Invalid pre/post Load Proc"));
      }
      else
      {
        throw new SAXException(examException);
      }
    }  // catch
    finally
    {
      // Runs on every exit; the info log also reports the duplicate and deleted counts.
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(ridRS);
      JDBCUtil.close(delRS);
      if(m_log.isInfoEnabled())
      {
  	    long endTime = System.currentTimeMillis();
        StringBuffer message = new StringBuffer();
        message.append("DONE Begin Upload for emdURL = ").append(m_emdURLString)
        .append(" Duplicate Targets = ").append(m_dup_targets.size())
        .append(" Deleted Targets = ").append(m_deleted_targets.size())
        .append(" Time taken = ").append(endTime-startTime).append(" ms");
        m_log.info(message.toString());

        if(m_log.isDebugEnabled())
        {
          for (Enumeration en = m_dup_targets.keys(); en.hasMoreElements(); ) 
          {
            DuplicateTarget dup = (DuplicateTarget) m_dup_targets.get(en.nextElement());
            m_log.debug("Duplicate target guid -" + dup.targetGUID + "-"
                      + " Detected Time -" + dup.detectionTime + "-"
                      + " Resolved Time -" + dup.resolvedTime + "-");
          }
  
          for (Enumeration en = m_deleted_targets.keys(); en.hasMoreElements(); ) 
          {
            DeletedTarget del = (DeletedTarget) m_deleted_targets.get(en.nextElement());
            m_log.debug("Deleted target guid -" + del.targetGUID + "-"
                      + " Requested Time -" + del.deleteRequestTime + "-"
                      + " Completed Time -" + del.deleteCompleteTime + "-");
          }
        }
      }
    }   // finally
 
  }  // onBeginUpload()
  
  /**
   * Calls the pre-load callback through EXECUTE_PRE_LOAD_CALLBACK, passing the upload description
   * as name and value pairs. It stores the returned pairs for row merging and for the post-load
   * call.
   */
  private void
  preLoadProc()
  	throws SAXException
  {
    final String EXECUTE_PRELOAD_PROC
      = "BEGIN EMD_LOADER.EXECUTE_PRE_LOAD_CALLBACK(?, ?, ?); END;";

    Connection 		    conn        = null;
    OracleCallableStatement  calStmt = null;
    boolean 		successfulTransaction = false;
    ArrayDescriptor     ad;   
    ARRAY               a;
    long startTime=0;

    try {
      // The callback runs under the longer loader-procedure timeout; the finally restores the
      // normal registration.
      m_ctxt.reregister(m_ctxt.getLoaderProcTimeout());
	  	startTime = System.currentTimeMillis();
      conn = m_ctxt.getConnection();

      // Both the input array and the output array use the SMP_EMD_NVPAIR_ARRAY collection type.
      ad = ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);
      calStmt = (OracleCallableStatement) conn.prepareCall(EXECUTE_PRELOAD_PROC);

      // Six rows in a fixed order, each row holding an attribute name and its value from the
      // UPLOAD element.
      m_preLoadProcNVArray = new Object[6][2];
      for(int i=0; i < m_preLoadProcNVArray.length; i++)
         m_preLoadProcNVArray[i] = new Object[2];

      m_preLoadProcNVArray[0][0] = TARGET_GUID_ATTR;
      m_preLoadProcNVArray[0][1]   = m_targetGUID;
      m_preLoadProcNVArray[1][0] = COLL_NAME_ATTR;
      m_preLoadProcNVArray[1][1]   = m_collectionName;
      m_preLoadProcNVArray[2][0] = COLL_TS_ATTR;
      m_preLoadProcNVArray[2][1]   = m_collectionTS;
      m_preLoadProcNVArray[3][0] = EMDURL_ATTR;
      m_preLoadProcNVArray[3][1]   = m_emdURLString;
      m_preLoadProcNVArray[4][0] = VERSION_ATTR;
      m_preLoadProcNVArray[4][1] = m_version;
      m_preLoadProcNVArray[5][0] = CONF_METADT_VER_ATTR;
      m_preLoadProcNVArray[5][1] = m_configMetadataVer;
      a = new ARRAY(ad, conn, m_preLoadProcNVArray);

      calStmt.setString(1, m_preLoadProc);
      calStmt.setARRAY(2, a);
      calStmt.registerOutParameter(3, OracleTypes.ARRAY, SMP_EMD_NVPAIR_ARRAY);

      calStmt.execute();

      // The commit runs before the output array is read; a failure while reading it still leaves
      // the flag false, so the finally rolls back.
      conn.commit();

      ARRAY table = calStmt.getARRAY(3);
      Datum[] dArr = table.getOracleArray();

      m_preLoadColValArray = new String[dArr.length][];
      for(int i = 0; i < m_preLoadColValArray.length; i++)
      {
         String[] array = new String[2];
         m_preLoadColValArray[i] =  array;
         // Each returned element is a STRUCT whose first attribute is the name and whose second is
         // the value.
         Object[] stci = ((STRUCT)(Object)dArr[i]).getAttributes();
         // Names are trimmed and upper-cased so they match the row column keys built in
         // endElement.
         m_preLoadColValArray[i][0] = ((String)stci[0]).trim().toUpperCase();  //name
         m_preLoadColValArray[i][1] = (String)stci[1]; //value

      }
      // Add preloadcall columns to list
      for(int i = 0; i < m_preLoadColValArray.length; i++)
      {
          m_preLoadColValList.put(m_preLoadColValArray[i][0], m_preLoadColValArray[i][1]);
          if(m_log.isDebugEnabled())
            m_log.debug(m_preLoadColValArray[i][0] + " = " + m_preLoadColValArray[i][1]);
      }

      successfulTransaction = true;
     }  // try
    catch (SQLException examException)// catch SQLException on the whole thing.
    {
      throw new SAXException(examException);
    }  // catch
    finally
    {
      // The registration is restored before the rollback check, on every exit.
      m_ctxt.reregister();
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(calStmt);
      if(m_log.isInfoEnabled())
      {
  	    long endTime = System.currentTimeMillis();
        StringBuffer message = new StringBuffer();
        message.append("DONE End Pre load proc.");
        message.append(" Proc name = ").append(m_preLoadProc);
        message.append(" Time taken = ").append(endTime-startTime).append(" ms");
        m_log.info(message.toString());

      }
    }   // finally
  }  // preLoadProc()


  /**
   * Calls the post-load callback with the same upload description and the pre-load results, under
   * the loader-procedure timeout, then commits.
   */
  private void
  postLoadProc()
  	throws SAXException
  {
    final String EXECUTE_POSTLOAD_PROC
      = "BEGIN EMD_LOADER.EXECUTE_POST_LOAD_CALLBACK(?, ?, ?); END;";

    Connection 			conn        = null;
    OracleCallableStatement calStmt = null;
    boolean 		successfulTransaction = false;
    long startTime=0;


    try {
      m_ctxt.reregister(m_ctxt.getLoaderProcTimeout());
	  	startTime = System.currentTimeMillis();
      conn = m_ctxt.getConnection();
      ArrayDescriptor ad = ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, conn);
      calStmt = (OracleCallableStatement) conn.prepareCall(EXECUTE_POSTLOAD_PROC); 	
      // Both arrays come from preLoadProc; if no pre-load proc ran for this document they are null.
      ARRAY a = new ARRAY(ad, conn, m_preLoadProcNVArray);
      // Parameter 2 carries the upload description and parameter 3 the pre-load results.
      calStmt.setString(1, m_postLoadProc);
      calStmt.setARRAY(2, a);

      a = new ARRAY(ad, conn, m_preLoadColValArray);
      calStmt.setARRAY(3, a);

      calStmt.execute();
      conn.commit();

	  	 successfulTransaction = true;
	  	 
     }  // try
    catch (SQLException examException)// catch SQLException on the whole thing.
    {
      throw new SAXException(examException);
    }  // catch
    finally
    {
      m_ctxt.reregister();
      rollbackTransaction(conn,successfulTransaction);
      JDBCUtil.close(calStmt);
      if(m_log.isInfoEnabled())
      {
  	    long endTime = System.currentTimeMillis();
        StringBuffer message = new StringBuffer();
        message.append("DONE End Post load proc.");
        message.append(" Proc name = ").append(m_postLoadProc);
        message.append(" Time taken = ").append(endTime-startTime).append(" ms");
        m_log.info(message.toString());

      }
    }   // finally

  }  // postLoadProc()

  /**
   * Records a finished metadata set in the context cache, so later rows with the same type,
   * version and table are rejected by isExistingMetadata.
   */
  private void
  onEndMetadataSet(String targetType, String typeMetaVer, String tableName)
  	throws SAXException
  {
     try
     {
        m_ctxt.addToMetadataCache(targetType, typeMetaVer, tableName);
     }
     catch(SQLException exc)
     {
         throw new SAXException(exc);
     }

  }


  /**
   * Finishes an upload: it flushes batched rows, then sends END_UPLOAD the latest collection time
   * per target for the three raw tables. Flushing again and committing happen in the finally on
   * every path, including the early returns.
   */
  public void 
  onEndUpload() 
     throws SAXException 
  {
    final String END_UPLOAD_SQL
      = "BEGIN EMD_LOADER.END_UPLOAD(?, ?, ?, ?, ?); END;";

    // Each record is a target GUID paired with its latest collection time.
    final int LOADER_UPLOAD_TIME_REC_SIZE = 2;

    Connection 		conn        = null;
    OracleCallableStatement  calStmt = null;
    long startTime=0;

    int index=0;
    Object[][] array=null;
    Object[][] array1=null;
    Object[][] array2=null;
    
    try
    {
	  	startTime = System.currentTimeMillis();
      conn = m_ctxt.getConnection();

      // Flush all pending statements
      m_ctxt.flushAllStatements();

      // Nothing to report when no raw or summary rows were loaded; the return still runs the
      // finally, which commits.
      if(m_rawTSList.size() == 0 && m_rtRawTSList.size() == 0 && m_e2eRawTSList.size() == 0)
      {
        return;
      }

      // uploadonfetch uploads never call END_UPLOAD.
      if("uploadonfetch".equalsIgnoreCase(m_uploadType))
      {
        return;
      }

	  	// Arrays are sized from the map sizes, so each loop below fills every slot exactly once.
	  	array = new Object[m_rawTSList.size()][LOADER_UPLOAD_TIME_REC_SIZE];
	  	array1 = new Object[m_rtRawTSList.size()][LOADER_UPLOAD_TIME_REC_SIZE];
	  	array2 = new Object[m_e2eRawTSList.size()][LOADER_UPLOAD_TIME_REC_SIZE];

      // The context supplies and keeps this statement, so it is not closed here.
      calStmt = m_ctxt.getCallableStatement(END_UPLOAD_SQL); 	

      calStmt.clearParameters();
      
      ArrayDescriptor ad = ArrayDescriptor.createDescriptor("EM_LOADER_UPLOAD_TIME_ARRAY", conn);

      // Copies each map into its array as (GUID, time) pairs in the map's iteration order.
      index=0;
      Set set = m_rawTSList.keySet();
      for(Iterator iter=set.iterator(); iter.hasNext(); )
      {
        array[index] = new Object[2];
        array[index][0] = (String)iter.next();
        array[index][1] = (String)m_rawTSList.get(array[index][0]);      
        index++;
      }
      ARRAY uploadRawTS = new ARRAY(ad, conn, array);

      index=0;
      set = m_rtRawTSList.keySet();
      for(Iterator iter=set.iterator(); iter.hasNext(); )
      {
        array1[index] = new Object[2];
        array1[index][0] = (String)iter.next();
        array1[index][1] = (String)m_rtRawTSList.get(array1[index][0]);      
        index++;
      }
      ARRAY uploadRtRawTS = new ARRAY(ad, conn, array1);

      index=0;
      set = m_e2eRawTSList.keySet();
      for(Iterator iter=set.iterator(); iter.hasNext(); )
      {
        array2[index] = new Object[2];
        array2[index][0] = (String)iter.next();
        array2[index][1] = (String)m_e2eRawTSList.get(array2[index][0]);      
        index++;
      }
      ARRAY uploadE2ERawTS = new ARRAY(ad, conn, array2);

      // The same index now counts parameter positions 1 to 5.
      index = 1;
      calStmt.setString(index++, m_emdURLString); 	
      calStmt.setString(index++, m_uploadTime);
      calStmt.setARRAY(index++, uploadRawTS);
      calStmt.setARRAY(index++, uploadRtRawTS);
      calStmt.setARRAY(index++, uploadE2ERawTS);
      calStmt.execute();
     }

     catch (SQLException examException)// catch SQLException on the whole thing.
     {
       if(m_log.isDebugEnabled())
       {
          StringBuffer message = new StringBuffer();
          message.append("Error in onEndUpload " + examException.getMessage());
          message.append(" loadFile = " + m_ctxt.getLoadFile());
          m_log.debug(message.toString());
      }

       // With batching on, errors 1 and 20601 raised by the flush or by END_UPLOAD ask the caller
       // to retry.
       if(m_batchUpdateSize > 1 && (examException.getErrorCode() == 1 || examException.getErrorCode() == 20601))
       {
          throw new SAXException(new RetryLoadException("PKviolation while flushing..", examException));
       }
       else if(m_batchUpdateSize > 1 && "uploadonfetch".equalsIgnoreCase(m_ctxt.getUploadType())
               && examException.getErrorCode() == 20601)
       {
         throw new SAXException(new RetryLoadException("Duplicate metric error while flushing..", examException));
       }
       else
       {
         throw new SAXException(examException);
       }
     }  // catch
     finally
     {
       // Final flush and commit; their retry and failure mapping matches the catch above.
       try
       {
          // Flush any pending statements
          m_ctxt.flushAllStatements();
          conn.commit();
       }
       catch(SQLException sqlexc)
       {
          if(m_batchUpdateSize > 1 && (sqlexc.getErrorCode() == 1 || sqlexc.getErrorCode() == 20601))
             throw new SAXException(new RetryLoadException("PKviolation during commit..", sqlexc));
          else if(m_batchUpdateSize > 1 && "uploadonfetch".equalsIgnoreCase(m_ctxt.getUploadType())
                  && sqlexc.getErrorCode() == 20601)
            throw new SAXException(new RetryLoadException("Duplicate metric error during commit..", sqlexc));

          m_log.error("Failed to commit last upload times..Exception caught.. " + sqlexc.getMessage(), sqlexc);
          throw new SAXException(sqlexc);
       }
      finally
      {
      if(m_log.isInfoEnabled())
      {
  	    long endTime = System.currentTimeMillis();
        StringBuffer message = new StringBuffer();
        message.append("DONE End Upload for emdURL = ").append(m_emdURLString);
        message.append(" Upload time = ").append(m_uploadTime);
        message.append(" RAW targets= ").append(m_rawTSList.size());
        message.append(" RT RAW targets= ").append(m_rtRawTSList.size());
        message.append(" Time taken = ").append(endTime-startTime).append(" ms");
        m_log.info(message.toString());
      }
      }
    }   // finally
  }

  private boolean isDuplicateTarget(String tguid) 
  {
    boolean retVal = false;
    DuplicateTarget dt = null;
    String ts = null;
    long tts=-1;

    // Rows of MGMT_TARGETS are never treated as duplicates
    if("MGMT_TARGETS".equalsIgnoreCase(m_tableName)) 
       return retVal;


    // Entries from addDuplicateTarget have no resolved time, so they always count as duplicates.
    if(m_dup_targets == null || tguid == null)
     return retVal;

    dt = (DuplicateTarget) m_dup_targets.get(tguid);

    if(dt != null) // map has this target id
    {
      // The row's time is its COLLECTION_TIMESTAMP column, or else the upload time; if both are
      // missing, tts stays -1 and only an unresolved duplicate rejects the row.
      ts = (String)m_columnValueList.get(COLL_TS_ATTR);
      ParsePosition currPos = new ParsePosition(0);
      if(ts != null)
      {   
        tts 	= m_dateFormatter.parse(ts, currPos).getTime();   
      }
      else if(m_uploadTime != null)
      {
    	currPos = new ParsePosition(0);
        tts 	= m_dateFormatter.parse(m_uploadTime, currPos).getTime();   
      }
      
      // A resolved duplicate rejects only rows collected before the resolution: resolved at 10:00,
      // a row at 09:59 is rejected and a row at 10:00 is kept.
      if(dt.resolvedTime != null)
      {
        if(tts != -1 && tts < dt.resolvedTime.getTime())
        {
          if(m_log.isDebugEnabled())
            m_log.debug("Duplicate check for tguid -" + tguid + "- is TRUE. (collTS < resolved Time)");

          retVal = true; 
        }

      }
      else
      {
          if(m_log.isDebugEnabled())
            m_log.debug("Duplicate check for tguid -" + tguid + "- is TRUE. (resolvedTime == null)");

          retVal = true; 
      }

    }// if you have target in hastable 

    return retVal;
  }

  /**
   * Marks the current row's target as a duplicate with no resolved time, so its later rows are
   * rejected until a duplicate cursor replaces the set.
   */
  public void addDuplicateTarget()
  {
    String tguid = (String) this.m_columnValueList.get(TARGET_GUID_ATTR);

    if(m_dup_targets == null)
    {
        m_dup_targets = new Hashtable();
    }

    if(tguid != null)
    {
      DuplicateTarget dt = new DuplicateTarget();
      dt.targetGUID = tguid;
      m_dup_targets.put(tguid, dt);
    }
  }

  /**
   * Same rule as isDuplicateTarget, but using the delete completion time: a row is rejected while
   * deletion is incomplete, or when it was collected before deletion completed.
   */
  private boolean isDeletedTarget(String tguid) 
  {
    boolean retVal = false;
    DeletedTarget dt = null;
    String ts = null;
    long tts=0;

    // Rows of MGMT_TARGETS are never treated as deleted
    if("MGMT_TARGETS".equalsIgnoreCase(m_tableName))
        return retVal;

    if(m_deleted_targets == null || tguid == null)
     return retVal;

    dt = (DeletedTarget)m_deleted_targets.get(tguid);

    if(dt != null) // map has this target id
    {
      // Without a row or upload timestamp, tts stays 0, so any completion time after the epoch
      // marks the row as deleted.
      ts = (String)m_columnValueList.get(COLL_TS_ATTR);
      ParsePosition currPos = new ParsePosition(0);
      if(ts != null)
      {   
        tts 	= m_dateFormatter.parse(ts, currPos).getTime();   
      }
      else if(m_uploadTime != null)
      {
    	currPos = new ParsePosition(0);
        tts 	= m_dateFormatter.parse(m_uploadTime, currPos).getTime();   
      }
      
      if(dt.deleteCompleteTime != null)
      {
        if(tts != -1 && tts < dt.deleteCompleteTime.getTime())
        {
          if(m_log.isDebugEnabled())
            m_log.debug("DeleteTarget check for tguid -" + tguid + "- is TRUE. (collTS < completed Time)");

          retVal = true; 
        }
      }
      else
      {
          if(m_log.isDebugEnabled())
            m_log.debug("DeletedTarget check for tguid -" + tguid + "- is TRUE. (completedTime == null)");

        retVal = true; 
      }

    }// if you have target in hastable 

    return retVal;
  }

  /**
   * Blackout graphs cached per target GUID for the life of the splitter; split() does not clear
   * them, so they are reused across documents.
   */
  private HashMap blackoutWindowGraphs = new HashMap();
  /**
   * Asks the target's cached blackout graph whether the row's collection time falls in a blackout.
   */
  private boolean isBlackedOut(String tguid) throws SQLException{

	  Connection 	conn        = null;
	  conn = m_ctxt.getConnection();

	  boolean retVal = false;
	  String ts = null;

	    // Check for blackouts only if you are not dealing with MGMT_BLACKOUT_STATE
  	  if(BLACKOUT_STATE_TABLE.equalsIgnoreCase(m_tableName))
	  {
	    // Rows of MGMT_BLACKOUT_STATE are never filtered by blackout.
	    return false;
	  }
	  
	  ts = (String)m_columnValueList.get(COLL_TS_ATTR);
	  
	  // Rows without a target GUID or a collection timestamp are never treated as blacked out.
	  if(tguid == null || ts == null) 
	     return retVal;
	  
	  // One cached blackout window graph per target
	  BlackoutWindowGraph g = (BlackoutWindowGraph)blackoutWindowGraphs.get(tguid);
	  if(g == null) {
		  g = new BlackoutWindowGraph(m_ctxt, tguid);
		  blackoutWindowGraphs.put(tguid, g);
	  }

	  // The timestamp must be in yyyy-MM-dd HH:mm:ss form; otherwise Timestamp.valueOf throws
	  // IllegalArgumentException.
	  Timestamp time = toTimestamp(ts);
	  retVal = g.isBlackedOut(time);
	  return retVal;

	}


  // Converts "yyyy-MM-dd HH:mm:ss" to a Timestamp
  private Timestamp toTimestamp(String strDate){ 
	    	  // Adds a zero nanosecond fraction before calling Timestamp.valueOf.
	    	  String nanos = ".000000000";
	    	  return Timestamp.valueOf(strDate + nanos); 
	   }


  	/**
  	 * Returns the live map of the row being read, not a copy; it is emptied after each row ends.
  	 */
  	public HashMap getColumnValueList(){
  		return m_columnValueList;
  	}
  	/**
  	 * Standby filtering applies only to rows of MGMT_TARGET_PROPERTIES, matched case-sensitively.
  	 */
  	private boolean isStandbyAgent(String tguid) 
  	{
    	boolean retVal = false;

    	if("MGMT_TARGET_PROPERTIES".equals(this.m_tableName) == false)
    	{
      		return retVal;
    	}
    
    	if(m_standby_targets.get(tguid) != null)
    		retVal = true;
    
    	return retVal;
  	}
  
  	/**
  	 * Relies on the type and version that endElement computed for this row just before the filter
  	 * ran.
  	 */
  	private boolean isExistingMetadata() throws SQLException
    {
  		boolean retVal = false;
      
  		if(isMetadataRowset(m_tableName) && m_ctxt.checkMetadataCache(m_currTargetType, m_currTypeMetaVer, m_tableName) != null)
  		{
  			retVal = true;
  		}

  		return retVal;
  	}

  	private static boolean isMetadataRowset(String rowsetTableName)
  	{
  		boolean retVal = false;

  		// Seven metadata tables, matched case-sensitively; a null name is not a metadata rowset.
  		if("MGMT_METRICS".equals(rowsetTableName) ||
  				"MGMT_TARGET_PROP_DEFS".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_TYPES".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_TYPE_REF".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_TYPE_COLUMNS".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_SETS".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_SET_COLUMNS".equals(rowsetTableName) )
  		{
  			retVal = true;
  		}

  		return retVal;
  	}

  	/**
  	 * Picks the version column by table: TYPE_META_VER for metrics and property definitions,
  	 * TARGET_TYPE_META_VER for the credential tables. Any other table, or a missing column, gives
  	 * "1.0".
  	 */
  	private static String getTypeMetaVer(String rowsetTableName, HashMap hash)
  	{
  		String retVal = "1.0";

  		if("MGMT_METRICS".equals(rowsetTableName) ||
  				"MGMT_TARGET_PROP_DEFS".equals(rowsetTableName) )
  		{
  			retVal = (String)hash.get("TYPE_META_VER");
  		}
  		else if("MGMT_CREDENTIAL_TYPES".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_TYPE_REF".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_TYPE_COLUMNS".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_SETS".equals(rowsetTableName) ||
  				"MGMT_CREDENTIAL_SET_COLUMNS".equals(rowsetTableName) )
  		{
  			retVal = (String)hash.get("TARGET_TYPE_META_VER");
  		}
  		
  		// For example, an MGMT_METRICS row without TYPE_META_VER gets version 1.0.
  		if(retVal == null) // default version
  		{
  			retVal = "1.0";
  		}   	
  		
  		return retVal;
  	}

  	
  	/**
  	 * Error code from START_UPLOAD that onBeginUpload turns into DiscardLoadException.
  	 */
  	private static final int INVALID_PARAMS = 20233;
  	/**
  	 * Table whose rows skip the blackout check.
  	 */
  	private static final String BLACKOUT_STATE_TABLE = "MGMT_BLACKOUT_STATE";


  	/**
  	 * Same collection type name that onEndUpload passes to ArrayDescriptor as a literal.
  	 */
  	private static final String LOADER_UPLOAD_TIME_ARRAY = "EM_LOADER_UPLOAD_TIME_ARRAY";
  	/**
  	 * Callbacks used by UPLOAD elements with CONFIG="TRUE" when the document names none.
  	 */
  	private static final String ECM_PRELOAD_PROC             = "ECM_CT.PRELOAD_CALLBACK";
  	private static final String ECM_POSTLOAD_PROC             = "ECM_CT.POSTLOAD_CALLBACK";

  	/**
  	 * Database collection type for the name and value pairs exchanged with the pre- and post-load
  	 * callbacks.
  	 */
  	private static final String SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";
}   // class XMLDocumentSplitter
