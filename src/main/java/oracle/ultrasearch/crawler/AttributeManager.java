package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.CHAR;
import oracle.sql.CharacterSet;
import oracle.ultrasearch.util.AttributeSection;

/**
 * This class is used by the Crawler to store document attribute information
 * (such as attribute values or cache information) in Query Server.
 */
public class AttributeManager {

  Connection m_connection = null;

  public static final int STRING_TYPE = 1;
  public static final int NUMBER_TYPE = 2;
  public static final int DATE_TYPE = 3;

  public static final int CACHE_TEXT_REDUCTION_SIZE = 100;
  public static final int MAX_CACHE_REDUCTION_SIZE = 10;
  public static final int MIN_CACHE_SIZE_THRESHOLD = 500;

  
  private final  String STRING_ARR = "WKSYS.STRING_ARR";
  private final String NUMBER_ARR = "WKSYS.NUMBER_ARR";
  private final String DATE_ARR = "WKSYS.DATE_ARR";
  
  public  static final int NULL_DOC_ATTR_ID = -1;
  public static final int MAX_STRING_SIZE = 500;

  private CrawlerErrorMessage m_crwerr = new CrawlerErrorMessage();

  private int m_dsid;
  private CharacterSet m_charset = null;

  private Hashtable m_docAttrHash;

  private PrintWriter m_log = null;
  private PrintWriter m_err = null;

  private WebCrawler m_crawler = null;
  
  private CallableStatement m_getDocIdStmt;
  private CallableStatement m_registerDocAttrStmt;
  private OracleCallableStatement m_setAttrValStmt;
  private OracleCallableStatement m_addAttrValStmt;

  // For storing cache info
  private PreparedStatement m_saveCacheStmt = null;
  private PreparedStatement m_updateCacheStmt = null;
  private AttributeSection m_attrSection = null;
   
  /**
   * The constructor in which we get a reference to the WebCrawler object
   * (as well as the crawlerErrorMessage object).
   * @param datasourceID Id of the data source that this attribute manager
   * is constructed for.
   */
  public AttributeManager(int datasourceID) {
    m_docAttrHash = new Hashtable();
    
    // Get the Crawler object and error message.
    m_crawler = WebCrawler.getInstance();
    m_crwerr = new CrawlerErrorMessage();

    if (m_crawler != null) {
      // Get handles to the log and error writers.
      m_log = m_crawler.getLogWriter();
      m_err = m_crawler.getSystemErrWriter();
    }

    m_dsid = datasourceID;
  }

  /**
   * The constructor in which we get a reference to the WebCrawler object
   * (as well as the crawlerErrorMessage object).
   * @param conn Connection handle.
   * @param dataSourceID Id of the data source that this attribute manager
   * is constructed for.
   */
  public AttributeManager(Connection conn, int dataSourceID) {
    // With this constructor initConnection is not called, so the cache statements and m_charset
    // stay null until they are first needed.
    this(dataSourceID);
    
    // No connection is opened here; the caller provides it.
    m_connection = conn;

  }

  /**
   * Create a JDBC connection.
   * @throws WebCrawlerException thrown when error is encountered while
   * creating a connection.
   */
  public void initConnection() throws WebCrawlerException {
    try {
      // load driver
      Class.forName(m_crawler.getJdbcDriver());

      // open a connection
      m_connection = DriverManager.getConnection(m_crawler.getJdbcDataSource(),
                                                 m_crawler.getJdbcUserName(),
                                                 m_crawler.getJdbcPassword());
      // set session language and NLS territory
      java.sql.Statement statement = m_connection.createStatement();

      // These settings fix the session's language and territory to AMERICAN and AMERICA.
      statement.execute("ALTER SESSION SET NLS_LANGUAGE = 'AMERICAN' ");
      statement.execute("ALTER SESSION SET NLS_TERRITORY = 'AMERICA' ");
      statement.close();
      
    } catch (SQLException sqle) {
      // The SQL error is classified by Oracle error-code substrings. ORA-01034 and ORA-01017 each
      // get their own message, and anything else is logged with a stack trace.
      if (sqle.toString().indexOf("ORA-01034") != -1) {
        m_log.println(m_crwerr.getMsg(30045));
        m_err.println(m_crwerr.getMsg(30045));
      } else if (sqle.toString().indexOf("ORA-01017") != -1) {
        m_log.println(m_crwerr.getMsg(30046, 
                                      m_crawler.getJdbcUserName()));
        m_err.println(m_crwerr.getMsg(30046, 
                                      m_crawler.getJdbcUserName()));
      } else {
        m_log.println(m_crwerr.getMsg(30050, 
                                     m_crawler.getJdbcDataSource()));
        sqle.printStackTrace(m_log);
        m_err.println(m_crwerr.getMsg(30050, 
                                      m_crawler.getJdbcDataSource()));
        sqle.printStackTrace(m_err);
      }
      throw new WebCrawlerException(sqle);
    } catch (ClassNotFoundException cnfex) {
      m_err.println(m_crwerr.getMsg(30051, 
                                    m_crawler.getJdbcDriver()));
      throw new WebCrawlerException(cnfex);
    }

    // The instance name is concatenated straight into the PL/SQL text as the argument to
    // use_instance.
    if ( m_crawler.getInstanceName() != null) {
      try {
        Statement stmt = m_connection.createStatement();
        stmt.executeQuery(
                          "BEGIN wk_adm.use_instance(" + 
                          m_crawler.getInstanceName() + "); " + 
                          "EXCEPTION when others then " + 
                          "wk_err.raise; " + 
                          "END;");
        stmt.close();
      } catch (SQLException sqle) {
        m_log.println(m_crwerr.getMsg(30100, 
                            sqle.toString(), "JdbcPagesProcessedManager.init use_instance " + 
                            m_crawler.getInstanceName()));
        m_err.println(m_crwerr.getMsg(30100, 
                            sqle.toString(), "JdbcPagesProcessedManager.init use_instance " + 
                            m_crawler.getInstanceName()));
        throw new WebCrawlerException(sqle);
      }
    } 
    // Prepare statements for storing and updating cache
    try {
      m_saveCacheStmt = m_connection.prepareCall("INSERT INTO " +
                                                 "WK$CACHE" +
                                                 "(URL_ID,LANGUAGE,FOUR_K_TXT) " +
                                                 "VALUES(?,?,?)");
      m_updateCacheStmt = m_connection.prepareCall("UPDATE " + 
                                                   "WK$CACHE " +
                                                   "SET LANGUAGE=?, FOUR_K_TXT=? " +
                                                   "WHERE URL_ID=?");
    } catch (SQLException sqle) {
      m_log.println(m_crwerr.getMsg(30100, 
                          sqle.toString(), "JdbcPagesProcessedManager.init use_instance " + 
                          m_crawler.getInstanceName()));
      m_err.println(m_crwerr.getMsg(30100, 
                          sqle.toString(), "JdbcPagesProcessedManager.init use_instance " + 
                          m_crawler.getInstanceName()));
      throw new WebCrawlerException(sqle);
    }

    // The charset is taken once from the connection's database charset id. It is needed by string
    // attributes and cache sizing, and it requires an OracleConnection.
    try {
      if (m_charset == null)
        m_charset = CharacterSet.make(((OracleConnection)m_connection).getDbCsId());
    } catch (SQLException sqle) {
      m_log.println(m_crwerr.getMsg(30100, 
                      sqle.toString(), "JdbcPagesProcessedManager.init getDbCsId "));
      m_err.println(m_crwerr.getMsg(30100, 
                      sqle.toString(), "JdbcPagesProcessedManager.init getDbCsId "));
      throw new WebCrawlerException(sqle);
    }
  }

  /**
   * Disconnect;
   * close prepared statements.
   */
  public void close() {
    try {
      // Commit any pending statements.
      m_connection.commit();

      // Close prepared statements.
      if (m_getDocIdStmt != null)
        m_getDocIdStmt.close();
      if (m_registerDocAttrStmt != null)
        m_registerDocAttrStmt.close();
      if (m_setAttrValStmt != null)
        m_setAttrValStmt.close();
      if (m_addAttrValStmt != null)
        m_addAttrValStmt.close();
      if (m_saveCacheStmt != null)
        m_saveCacheStmt.close();
      if (m_updateCacheStmt != null)
        m_updateCacheStmt.close();

      // close the connection.
      if (!m_connection.isClosed())
        m_connection.close();

      if (m_attrSection != null)
        m_attrSection.close();

    } catch (SQLException sqle) {
      if (m_log != null) {
        m_log.println(m_crwerr.getMsg(30100, 
                                      sqle.toString(),"AttributeManager.close"));
      }
      m_err.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(),"AttributeManager.close"));
      sqle.printStackTrace(m_log);
      sqle.printStackTrace(m_err);
    }
  }


  /**
   * Get an opaque structure with document attributes.
   * @param docId Id of the document for which document attributes are required.
   */
  public String getAttrSectionStr(int docId) {
    return getAttrSectionStr(docId, m_dsid);
  }

  /**
   * Get an opaque structure with document attributes.
   * @param docId Id of the document for which document attributes are required.
   * @param dsId Id of the data source for which document attributes are required.
   */
  public String getAttrSectionStr(int docId, int dsId) {
    try {
      // The AttributeSection is created lazily on the current connection and reused for later
      // calls.
      if (m_attrSection == null)
          m_attrSection = new AttributeSection(m_connection);
      
      return m_attrSection.encodeAttributes(docId, dsId);
    } catch (SQLException sqle) {
      if (m_log != null) {
        m_log.println(m_crwerr.getMsg(30100, 
                                      sqle.toString(), 
                                      "AttributeManager.getAttrSectionStr("  + 
                                      docId + "," + dsId + ")"));
      }
      m_err.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(), 
                                    "AttributeManager.getAttrSectionStr("  + 
                                    docId + "," + dsId + ")"));
    }
    // Returns an empty string when encoding fails.
    return ("");
  }

  /**
   * Set the JDBC connection.
   * @param connection Connection handle to be used by this attribute manager.
   */
  public void setConnection(Connection connection) {
    m_connection = connection;
  }

  /**
   * Set the data source id.
   * @param dataSourceID New data source id.
   */
  public void setDataSourceId(int dataSourceID) {
    m_dsid = dataSourceID;
  }

  /**
   * Get a hash key that is uniquely identified by the data source id and the
   * attribute name and type.
   *
   * @param dsId data source id
   * @param attrName attribute name
   * @param attrType attribute type (1=String, 2=Number, 3=Date)
   */
  private String getHashKey(int dsId, String attrName, int attrType) {
    // The key has the form D<dsId>T<attrType><attrName>. Example: data source 12, type 1, name
    // "author" gives "D12T1author".
    StringBuffer buf = new StringBuffer("D");

    buf.append(Integer.toString(dsId));
    buf.append("T");
    buf.append(Integer.toString(attrType));
    buf.append(attrName); // D<dsId>T<attrType><attrName>

    return buf.toString();
  }

  /**
   * Get the attribute id from wk$document_attributes for the attribute
   * specified by <code>dsId</code>,
   * <code>attrName</code> and <code>attrType</code> from the default data
   * source associated with the object.
   * @param attrName name of the attribute
   * @param attrType type of the attribute (string, number or date)
   * @return id of the attribute, <code>NULL_DOC_ATTR_ID</code> when the
   * attribute does not exist or an error is encountered
   */
  public int getDocAttrId(String attrName, int attrType) {
    return getDocAttrId(m_dsid, attrName, attrType);
  }

  /**
   * Get the attribute id from wk$document_attributes for the attribute
   * specified by <code>dsId</code>,
   * <code>attrName</code> and <code>attrType</code>.
   * @param dsId data source id
   * @param attrName name of the attribute
   * @param attrType type of the attribute (string, number or date)
   * @return id of the attribute, <code>NULL_DOC_ATTR_ID</code> when the
   * attribute does not exist or an error is encountered
   */
  public int getDocAttrId(int dsId, String attrName, int attrType) {
    int attrId = NULL_DOC_ATTR_ID;
    // A lookup result, including NULL_DOC_ATTR_ID, is cached by key and returned later without
    // going back to the database. A failed SQL call caches nothing.
    if (!m_docAttrHash.containsKey(getHashKey(dsId, attrName, attrType))) {

      try {
        //There is a possibility of multiple threads executing this simultaneously
        synchronized (m_connection) {
          if (m_getDocIdStmt == null) {
            m_getDocIdStmt = m_connection.prepareCall("begin ? := " +
              "wk_meta.get_doc_attr_mapping(?, ?, ?); " +
              " EXCEPTION when others then wk_err.raise; end;");
          }
          m_getDocIdStmt.registerOutParameter(1, Types.INTEGER);
          m_getDocIdStmt.setInt(2, dsId);
          m_getDocIdStmt.setString(3, attrName);
          m_getDocIdStmt.setInt(4, attrType);

          m_getDocIdStmt.executeQuery();
          attrId = m_getDocIdStmt.getInt(1);
          m_connection.commit();

          // The key is checked again under the lock because another thread may have stored it
          // between the first check and acquiring the lock.
          if (!m_docAttrHash.containsKey(getHashKey(dsId, attrName, attrType)))
            m_docAttrHash.put(getHashKey(dsId, attrName, attrType),
                              new Integer(attrId));
        }

      } catch (SQLException sqle) {
        if (m_log != null) {
          m_log.println(m_crwerr.getMsg(30100, 
                                        sqle.toString(), 
                                        "AttributeManager.getDocAttrId(" + 
                                        dsId + ", " + attrName + "," + 
                                        attrType));
        }
        m_err.println(m_crwerr.getMsg(30100, 
                                      sqle.toString(), 
                                      "AttributeManager.getDocAttrId(" + 
                                      dsId + ", " + attrName + "," + 
                                      attrType));
      }
    }
    else {
      Integer intVal = (Integer) m_docAttrHash.get(getHashKey(dsId,attrName,attrType));
      // A cache miss here falls through and returns NULL_DOC_ATTR_ID.
      if (intVal != null)
        return intVal.intValue();
    }
    return (attrId);
  }

  /**
   * Register attribute specified by <code>dsId</code>, <code>attrName</code>
   * and <code>attrType</code>.
   * It returns the id of the attribute that was registered, or
   * <code>NULL_DOC_ATTR_ID</code> if an error was encountered.
   * @param attrName name of the attribute
   * @param attrType attribute type (string, number or date)
   * @return attribute id, or <code>NULL_DOC_ATTR_ID</code> if an error was
   * encountered
   */
  public int registerDocAttribute(String attrName, int attrType) {
    return registerDocAttribute(m_dsid, attrName, attrType);
  }

  /**
   * Register attribute specified by <code>dsId</code>, <code>attrName</code>
   * and <code>attrType</code>.
   * It returns the id of the attribute that was registered, or
   * <code>NULL_DOC_ATTR_ID</code> if an error was encountered.
   * @param dsId data source id
   * @param attrName name of the attribute
   * @param attrType attribute type (string, number or date)
   * @return attribute id, or <code>NULL_DOC_ATTR_ID</code> if an error was
   * encountered
   */
  public int registerDocAttribute(int dsId, String attrName, int attrType) {
    int attrId = NULL_DOC_ATTR_ID;
    try {
      //These operations must be atomic
      synchronized(m_connection) {
        if (m_registerDocAttrStmt == null) {
          m_registerDocAttrStmt = m_connection.prepareCall("begin ? := " +
            "wk_meta.register_doc_attribute(?, ?, ?);  EXCEPTION " +
            "when others then wk_err.raise; end;");
        }
        m_registerDocAttrStmt.registerOutParameter(1, Types.INTEGER);
        m_registerDocAttrStmt.setInt(2, dsId);
        m_registerDocAttrStmt.setString(3, attrName);
        m_registerDocAttrStmt.setInt(4, attrType);

        m_registerDocAttrStmt.executeQuery();
        attrId = m_registerDocAttrStmt.getInt(1);

        // Commit the register operation.
        m_connection.commit();

        // The key is overwritten unconditionally, so a NULL_DOC_ATTR_ID cached earlier by
        // getDocAttrId is replaced by the new id.
        m_docAttrHash.put(getHashKey(dsId, attrName, attrType),
                          new Integer(attrId));
      }
    } catch (SQLException sqle) {
      if (m_log != null)
        m_log.println(sqle.toString());
      m_log.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(), 
                                    "AttributeManager.registerDocAttribute; " + 
                                    "attr. name=" + attrName + 
                                    ", attr. type = " + attrType));
      m_err.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(), 
                                    "AttributeManager.registerDocAttribute; " + 
                                    "attr. name=" + attrName + 
                                    ", attr. type = " + attrType));

    }

    return (attrId);
  }

  /**
   * This methods adds the values received in the <code>urlData</code> object
   * to a particular url.
   * @param urlData object containing the attribute information
   * @param urlId url id to which the attributes must be added
   * @param storeNew boolean indicating what attributes that were not stored
   * earlier in QS should be created
   * @exception SQLException throws an exception when an exception is encountered.
   */
  public void addDocAttributes(UrlData urlData, int urlId, boolean storeNew) 
  throws SQLException  {

    storeDocAttributes(m_dsid, urlData, urlId, storeNew, 1);
  }

  /**
     This methods adds the values received in the <code>urlData</code> object
     to a particular url.
  */
  public void addDocAttributes(int dsId, UrlData urlData, int urlId, boolean storeNew) {
    storeDocAttributes(dsId, urlData, urlId, storeNew, 1);
  }

  /**
     This methods sets the values received in the <code>urlData</code> object
     to a particular url.
  */
  public void setDocAttributes(UrlData urlData, int urlId, boolean storeNew) 
  throws SQLException {
    storeDocAttributes(m_dsid, urlData, urlId, storeNew, 0);
    }

  /**
     This methods sets the values received in the <code>urlData</code> object
     to a particular url.
  */
  public void setDocAttributes(int dsId, UrlData urlData, int urlId, boolean storeNew) {
    storeDocAttributes(dsId, urlData, urlId, storeNew, 0);
  }

  /**
   * This method sets the values received in the <code>urlData</code> object
   * to a particular url.
   * @param dsId Data source id
   * @param urlData Attributes that needs to be set
   * @param urlId Id of the url for which the attributes need to be set
   * @param storeNew Should we store attributes that were not previously
   * store in QS?
   * @param mode set or add attributes
   */
  private void storeDocAttributes(int dsId, UrlData urlData, int urlId, 
                                  boolean storeNew, int mode) {
    int numAttrs = urlData.getNumAttributes();
    int totalAttrVals = urlData.getNumAttrValues();

    int attrId;
    String attrName;
    int attrType;
    Enumeration attrValues;
    Object attrValue;

    // The arrays are sized from getNumAttrValues. If that count is lower than the number of values
    // the enumerations actually return, the loop goes out of bounds.
    int[] att_ids = new int[totalAttrVals];
    CHAR[] str_vals = new CHAR[totalAttrVals];
    BigDecimal[] num_vals = new BigDecimal[totalAttrVals];
    Date[] date_vals = new Date[totalAttrVals];

    String stringVal;

    int attrValCounter = 0;

    try {
      // Fetch the attributes from urldata
      for (int i = 0; i < numAttrs; i++) {
        attrName = urlData.getAttributeName(i);
        attrType = urlData.getAttributeType(i);
        attrId = getDocAttrId(attrName, attrType);
        attrValues = urlData.getAttributeValues(i);

        // If the attribute is unknown and <code> storeNew </code> is true,
        // then register this attribute.
        if (attrId == NULL_DOC_ATTR_ID && storeNew)
          attrId = registerDocAttribute(attrName, attrType);

        // Store the attribute value, if any.
        while (attrValues.hasMoreElements()) {
          // The four arrays are parallel, indexed by attrValCounter. Each slot fills only the
          // array for its own type and leaves the others null. A null string value still uses up a
          // slot.
          att_ids[attrValCounter] = attrId;
          if (attrType == STRING_TYPE) {
            // Truncate the string, if it is too long.
            attrValue = attrValues.nextElement();
            if (attrValue != null) {
               stringVal = (String)attrValue;
               // Strings are cut to MAX_STRING_SIZE - 1 characters. Example: a 600-character value
               // keeps 499.
               if (stringVal.length() > MAX_STRING_SIZE)
                   stringVal = stringVal.substring(0, MAX_STRING_SIZE - 1); 
               // Encoding with replacement keeps characters the database character set cannot hold
               // from raising an error. It needs m_charset, which is set by initConnection or here.
               initCharset();
               byte[] b_stringVal = m_charset.convertWithReplacement(stringVal);
               str_vals[attrValCounter] = new CHAR(b_stringVal, m_charset);
            }
          } else if (attrType == NUMBER_TYPE)
            num_vals[attrValCounter] = 
            (BigDecimal)attrValues.nextElement();
          else if (attrType == DATE_TYPE)
            date_vals[attrValCounter] = 
                                (Date)attrValues.nextElement();
          
          attrValCounter++;
        }

      }

      // There is a possibility of multiple threads executing this 
      // simultaneously
      synchronized (m_connection) {
        ArrayDescriptor number_arr_desc = 
            ArrayDescriptor.createDescriptor(NUMBER_ARR, m_connection);
        ArrayDescriptor string_arr_desc = 
           ArrayDescriptor.createDescriptor(STRING_ARR, m_connection);
        ArrayDescriptor date_arr_desc = 
           ArrayDescriptor.createDescriptor(DATE_ARR, m_connection);
      
        // mode 0 calls set_attribute_values and mode 1 calls add_attribute_values. Any other mode
        // collects the values but sends nothing.
        if (mode == 0) {
          // The statement is prepared once, inside the synchronized block
          if (m_setAttrValStmt == null) {
            m_setAttrValStmt = 
               (OracleCallableStatement)m_connection.prepareCall("begin " +
                                                                 "wk_meta.set_attribute_values(?,?,?,?,?,?,'Y'); " + 
                                                                 "EXCEPTION when others then wk_err.raise; " + 
                                                                 "end;");
        }
        // Set the argument values
        m_setAttrValStmt.setInt(1, urlId);
        m_setAttrValStmt.setInt(2, dsId);
        m_setAttrValStmt.setARRAY(3, 
          new ARRAY(number_arr_desc, m_connection, att_ids));
        m_setAttrValStmt.setARRAY(4, new ARRAY( string_arr_desc, m_connection, 
                                                          str_vals));
        m_setAttrValStmt.setARRAY(5, new ARRAY( number_arr_desc, m_connection, 
                                                          num_vals));
        m_setAttrValStmt.setARRAY(6, new ARRAY(  date_arr_desc, m_connection, 
                                                          date_vals));
        m_setAttrValStmt.execute();
        m_connection.commit();        
      } else if (mode == 1) {
        if (m_addAttrValStmt == null) {
           m_addAttrValStmt = 
           (OracleCallableStatement)m_connection.prepareCall("begin " +
                                                             "wk_meta.add_attribute_values(?,?,?,?,?,?,'Y'); " + 
                                                             "EXCEPTION when others then wk_err.raise; " + 
                                                             "end;");
        }
        m_addAttrValStmt.setInt(1, urlId);
        m_addAttrValStmt.setInt(2, dsId);
        m_addAttrValStmt.setARRAY(3, 
                           new ARRAY(number_arr_desc, m_connection, att_ids));
        m_addAttrValStmt.setARRAY(4, 
                           new ARRAY(string_arr_desc, m_connection, str_vals));
        m_addAttrValStmt.setARRAY(5, 
                           new ARRAY(number_arr_desc, m_connection, num_vals));
        m_addAttrValStmt.setARRAY(6, 
                           new ARRAY(date_arr_desc, m_connection, date_vals));
        m_addAttrValStmt.execute();
        m_connection.commit();        
      }
    }
    } catch (SQLException sqle) {
      if (m_log != null) {
        m_log.println(m_crwerr.getMsg(30100, 
                                      sqle.toString(), 
                                      "AttributeManager.setDocAttributes(), URL id=" + urlId));
      }
      m_err.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(), 
                                    "AttributeManager.setDocAttributes(), URL id=" + urlId));

    }
  }

  /**
   * This methods adds the LOV values received in the <code>lovinfo</code>
   * object to a particular datasource.
   * @param dsId Data source id
   * @param lovinfo Object containing the LOV information
   * @exception SQLException throws an exception when an exception is encountered.
   */
  public void setAttributeLOVs(int dsId, LovInfo lovinfo) 
  throws SQLException { 
    int numAttrs = lovinfo.getNumAttributes();
    int totalAttrVals = lovinfo.getNumAttrValues();

    int attrId;
    String attrName;
    int attrType;
    Enumeration attrValues;

    String lng_val;
    String disp_val;

    int[] att_ids = new int[totalAttrVals];
    String[] str_vals = new String[totalAttrVals];
    BigDecimal[] num_vals = new BigDecimal[totalAttrVals];
    Date[] date_vals = new Date[totalAttrVals];

    int attrValCounter = 0;

    String[] displayName_add_arr;

    OracleCallableStatement ocs = null;
    int numAttrValsDispNames = 0;
    Enumeration attrDispNames;

    // Collect the LOV values of all attributes, registering unknown attributes
    for (int i = 0; i < numAttrs; i++) {
      attrName = lovinfo.getAttributeName(i);
      attrType = lovinfo.getAttributeType(i);
      attrId = getDocAttrId(attrName, attrType);
      attrValues = lovinfo.getAttributeLov(i);

      // Unlike storeDocAttributes, LOV loading always registers unknown attributes.
      if (attrId == NULL_DOC_ATTR_ID)
        attrId = registerDocAttribute(attrName, attrType);

      while (attrValues.hasMoreElements()) {
        att_ids[attrValCounter] = attrId;
        if (attrType == STRING_TYPE)
          str_vals[attrValCounter] = (String)attrValues.nextElement();
        else if (attrType == NUMBER_TYPE)
          num_vals[attrValCounter] = (BigDecimal)attrValues.nextElement();
        else if (attrType == DATE_TYPE)
          date_vals[attrValCounter] = (Date)attrValues.nextElement();

        attrValCounter++;
      }
    }

    try {

      // There is a possibility of multiple threads executing this simultaneously
      synchronized (m_connection) {
        // Store the LOV entries
        ocs = 
            (OracleCallableStatement)m_connection.prepareCall("begin " +
                                                             "wk_meta.set_lov_entries(?,?,?,?,?); " + 
                                                             "EXCEPTION when others then wk_err.raise; " + 
                                                             "end;");
        ArrayDescriptor number_arr_desc = 
              ArrayDescriptor.createDescriptor(NUMBER_ARR, m_connection);
        ArrayDescriptor string_arr_desc = 
              ArrayDescriptor.createDescriptor(STRING_ARR, m_connection);
        ArrayDescriptor date_arr_desc = 
              ArrayDescriptor.createDescriptor(DATE_ARR, m_connection);
        
        ocs.setInt(1, dsId);
        ocs.setARRAY(2, new ARRAY(number_arr_desc, m_connection, att_ids));
        ocs.setARRAY(3, new ARRAY(string_arr_desc, m_connection, str_vals));
        ocs.setARRAY(4, new ARRAY(number_arr_desc, m_connection, num_vals));
        ocs.setARRAY(5, new ARRAY( date_arr_desc, m_connection, date_vals));
        ocs.execute();
        m_connection.commit();        
          }
    } catch (SQLException sqle) {
          m_log.println(m_crwerr.getMsg(30100, 
                                        sqle.toString(), 
                                        "AttributeManager.setAttributeLOVs calling wk_meta.set_lov_entry"));
          m_err.println(m_crwerr.getMsg(30100, 
                                        sqle.toString(), 
                                        "AttributeManager.setAttributeLOVs calling wk_meta.set_lov_entry"));
          // If storing the LOV entries fails, the display names are not attempted.
          return;
    } finally {
      if (ocs != null)
        ocs.close();
    }

    // Store the display names
    try {
      synchronized (m_connection) {
          ocs = 
                (OracleCallableStatement)m_connection.prepareCall("begin " +
                                                             "wk_meta.set_lov_display_names(?,?,?,?,?,?,?); " + 
                                                             "EXCEPTION when others then wk_err.raise; " + 
                                                             "end;");
          // Now iterate through all attributes and storing LOVs 
       for (int i=0; i < numAttrs; i++) {
         attrName = lovinfo.getAttributeName(i);
         attrType = lovinfo.getAttributeType(i);
         attrId = getDocAttrId(attrName, attrType);

         int numLangs = lovinfo.getNumLanguages(i);
         
         for (int lng_idx = 0; lng_idx < numLangs; lng_idx++) {
            lng_val = lovinfo.getLangCode(i, lng_idx);
            numAttrValsDispNames = lovinfo.getNumDisplayNames(i, lng_idx);
           
           // First allocate the array to hold all the display names, that represent
           // expansion of the abbreviations in different languages
           attrValues = lovinfo.getAttributeLov(i);
           attrDispNames = lovinfo.getDisplayNames(i, lng_idx);
           // A count of zero is logged and ends the whole method, so later attributes and
           // languages are skipped.
           if (numAttrValsDispNames > 0) {
            str_vals = new String[numAttrValsDispNames];
            num_vals = new BigDecimal[numAttrValsDispNames];
            date_vals = new Date[numAttrValsDispNames];
            displayName_add_arr = new String[numAttrValsDispNames];
           } 
           else { // should not happen.
             m_log.println(m_crwerr.getMsg(30100, 
                                    "Getting 0 display names for attribute " + attrName + " in language " + lng_val,
                                    "AttributeManager.setAttributeLOVs allocating array for holding display names"));
             return;
           }
           
           // Now get all these elements
           attrValCounter = 0;
           // Pairing stops at the shorter of the two enumerations. Slots past attrValCounter stay
           // null and are still sent.
           while (attrDispNames.hasMoreElements() && 
                  attrValues.hasMoreElements()) {
              disp_val = (String)attrDispNames.nextElement();
              // Ignore those display names which are null.
              if (disp_val != null) {
                 displayName_add_arr[attrValCounter] = disp_val;
                 // Add the corresponding attribute value: note 
                 // that the value is not appended to the display name array; 
                 // the two arrays must be kept separate.
                 
                 if (attrType == STRING_TYPE)
                    str_vals[attrValCounter] = (String)attrValues.nextElement();
                 else if (attrType == NUMBER_TYPE) 
                    num_vals[attrValCounter] = (BigDecimal)attrValues.nextElement();
                 else if (attrType == DATE_TYPE)
                    date_vals[attrValCounter] = (Date)attrValues.nextElement();
                   
                 attrValCounter++;
              } else { // ignore the attribute value corresponding to blank display name
                 // The value is consumed anyway so the next display name stays paired with the
                 // next value.
                 attrValues.nextElement();
              }
              
           }
           // Set up the all names in the language; array contains attrValCounter elements.
            ArrayDescriptor number_arr_desc = 
              ArrayDescriptor.createDescriptor(NUMBER_ARR, m_connection);
            ArrayDescriptor string_arr_desc = 
             ArrayDescriptor.createDescriptor(STRING_ARR, m_connection);
            ArrayDescriptor date_arr_desc = 
               ArrayDescriptor.createDescriptor(DATE_ARR, m_connection);

              ocs.setInt(1, dsId);
              ocs.setString(2, lng_val);
              ocs.setInt(3, attrId);
              ocs.setARRAY(4, new ARRAY(string_arr_desc, m_connection, str_vals));
              ocs.setARRAY(5, new ARRAY(number_arr_desc, m_connection, num_vals));
              ocs.setARRAY(6, new ARRAY( date_arr_desc, m_connection, date_vals));
              ocs.setARRAY(7, new ARRAY(string_arr_desc, m_connection, displayName_add_arr));
              ocs.execute();
              m_connection.commit();        
         }
          
       }
    }
    } catch (SQLException sqle) {
      m_log.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(), 
                                    "AttributeManager.setAttributeLOVs calling wk_meta.set_lov_display_names"));
      m_err.println(m_crwerr.getMsg(30100, 
                                    sqle.toString(), 
                                    "AttributeManager.setAttributeLOVs calling wk_meta.set_lov_display_names"));
      
    } finally {
      if (ocs != null)
        ocs.close();
    }
  }

  /**
   * This method stores the text (cache text) of an URL in 
   * WK$CACHE.
   * @param id ID of the URL
   * @param insert indicating whether we must insert a new 
   * row in WK$CACHE or whether a row exists and we must
   * update it.
   * @param language Language of the documnent
   * @param text Actual cache text
   */
  public void setCacheText(int id, boolean insert, String language, 
                           String text) {

    // There is a possibility of multiple threads executing this simultaneously
    synchronized (m_connection) {
        // All cache writes share m_connection and its two prepared statements. Holding the
        // connection lock keeps one thread's parameters from mixing with another's.
        int numRowsUpdated = 0;
        int newSize;
        
        // m_saveCacheStmt and m_updateCacheStmt are prepared by initConnection, or here on
        // first use with the Connection constructor.
        if (insert) {
        try {
         prepareCacheStatements();
         // Insert the value.
         m_saveCacheStmt.setInt(1, id);
         m_saveCacheStmt.setString(2, language);
         m_saveCacheStmt.setString(3, text);
         m_saveCacheStmt.executeUpdate();

         m_connection.commit();
         return;
        } catch (SQLException sqle) {
           // The SQLException is matched by Oracle error-number substrings: 00001 is a unique key
           // violation and 01461 means the value is too long for the column.
           String msg = sqle.toString();
           
           // If the row for this URL already exists ("00001"), fall through
           // and update it instead.
           if (msg.indexOf("00001") == -1) {
           
           // If it is because the article is too long, then reduce the size of the article so that we
           // can store a row.
           if (msg.indexOf("01461") != -1) {
            // Find out the maximum number of characters that we can fit in the column
            newSize = computeNewCacheSize(text);
            
            // The new size, if too small, is an indication that something is wrong.
            if (newSize < MIN_CACHE_SIZE_THRESHOLD) {
               if (m_log != null)
                  m_log.println(m_crwerr.getMsg(30100, 
                                                sqle.toString(), 
                                                "AttributeManager.setCacheText() insert, URL id=" + id));
               else
                  m_err.println(m_crwerr.getMsg(30100, 
                                                sqle.toString(), 
                  "AttributeManager.setCacheText() insert, URL id=" + id));
            } else {
              // Try to insert once again by reducing the size of the text.
              setCacheText(id, insert, language, truncate(text.substring(0, newSize)));
            }
              return;
           } else {
              if (m_log != null) {
                  m_log.println(m_crwerr.getMsg(30100, 
                                                sqle.toString(), 
                                                "AttributeManager.setCacheText() insert, URL id=" + id));
              } else {
                 m_err.println(m_crwerr.getMsg(30100, 
                                               sqle.toString(), 
                                               "AttributeManager.setCacheText() insert, URL id=" + id));
              }
              return;
           }
           }
        }
       }

        
        // Try to update, and if it is not possible, try inserting
        try {
            prepareCacheStatements();
            // Try updating.
            m_updateCacheStmt.setString(1, language);
            m_updateCacheStmt.setString(2, text);
            m_updateCacheStmt.setInt(3, id);

            numRowsUpdated = m_updateCacheStmt.executeUpdate();
            m_connection.commit();
           
           // If no rows are updated by executing the above, we have not stored
           // an entry for the URL into wk$caches; lets do that now.
           if (numRowsUpdated == 0) {
               // Insert the value.
               m_saveCacheStmt.setInt(1, id);
               m_saveCacheStmt.setString(2, language);
               m_saveCacheStmt.setString(3, text);
               m_saveCacheStmt.executeUpdate();
               
               m_connection.commit();
            }

        } catch (SQLException sqle) {
            // If the article is too big, then reduce the size of the article
            if (sqle.toString().indexOf("01461") != -1) {
             // Find out the maximum number of characters that we can fit in the column
              newSize = computeNewCacheSize(text);
            
            // The new size, if too small, is an indication that something is wrong.
              if (newSize < MIN_CACHE_SIZE_THRESHOLD) {
                 if (m_log != null)
                    m_log.println(m_crwerr.getMsg(30100, 
                                                  sqle.toString(), 
                                                  "AttributeManager.setCacheText() insert, URL id=" + id));
                 else
                    m_err.println(m_crwerr.getMsg(30100, 
                                                  sqle.toString(), 
                                                  "AttributeManager.setCacheText() insert, URL id=" + id));
                 return;
              }
                // Try to insert once again by reducing the size of the text.
               setCacheText(id, insert, language, truncate(text.substring(0, newSize)));
               return;
            } else { // some other error, so print the message.
            if (m_log != null) {
                m_log.println(m_crwerr.getMsg(30100, 
                                              sqle.toString(), 
                                             "AttributeManager.setCacheText() update, URL id=" + id));
            } else {
               m_err.println(m_crwerr.getMsg(30100, 
                                             sqle.toString(), 
                                             "AttributeManager.setCacheText() update, URL id=" + id));
             }
           return;
           }
         }
       }
   }
  private void initCharset() throws SQLException {
    if (m_charset == null)
      m_charset = CharacterSet.make(((OracleConnection)m_connection).getDbCsId());
  }

  private void prepareCacheStatements() throws SQLException {
    initCharset();
    if (m_saveCacheStmt == null)
      m_saveCacheStmt = m_connection.prepareCall("INSERT INTO " +
                                                 "WK$CACHE" +
                                                 "(URL_ID,LANGUAGE,FOUR_K_TXT) " +
                                                 "VALUES(?,?,?)");
    if (m_updateCacheStmt == null)
      m_updateCacheStmt = m_connection.prepareCall("UPDATE " + 
                                                   "WK$CACHE " +
                                                   "SET LANGUAGE=?, FOUR_K_TXT=? " +
                                                   "WHERE URL_ID=?");
  }

  /**
    Truncate the string <code>s</code> so that it ends before a whitespace. 
    Search backwards, and if a whitespace is not found in the last 20 characters, 
    do not bother truncating the string in order to save extra processing.
  */

  private String truncate(String s) {
     // Cuts the string just before the last whitespace found near its end, so a shortened cache
     // text does not end in the middle of a word.
     int len = s.length();

     // Only the last 19 positions are checked (j stays above len - 20). If none of them is
     // whitespace, the string is returned unchanged. An empty string skips the loop.
     for (int j= (len - 1); j > (len - 20); j--) { // search only 20 characters
        if (Character.isWhitespace(s.charAt(j))) {
           return s.substring(0, j);
        }
     }

     return s;
}


  /** 
   This method adjusts the crawler's maximum cache size so that our insert
   into wk$cache for the article does not fail. It looks at the number of
   bytes of the text and decides on the maximum size of the text that goes
   into it.

   @return Maximum size of the cache in terms of characters.
  */
  private int computeNewCacheSize(String cacheText) {
     // Works out how many characters to keep so that the encoded text fits the cache column after
     // an ORA-01461 failure. The result can be small or negative for short input, and the caller
     // checks it against MIN_CACHE_SIZE_THRESHOLD.
     int origcharlen = cacheText.length();
     int origbytelen = 0;
     float ratio = (float)1.0;
     int maxbytes = 0;
     int maxcharlen;
     byte[] b_array;

     // Check how many bytes are actually in the input string
      b_array = m_charset.convertWithReplacement(cacheText);
      origbytelen = b_array.length;


      // Decide the maximum number of bytes and the ratio that we must use to 
      // decide the maximum length of the string in characters.

      if	 (origbytelen > 5000) {
        // For large texts the ratio is characters per byte, so a byte excess can be turned into a
        // character count.
        ratio	    = (float)cacheText.length() / origbytelen;
        maxbytes    = 4000;
        CrawlingThread.setMaxCacheSize(3000);
      } else if (origbytelen > 3500) {
        ratio	    = (float)cacheText.length() / origbytelen;
        maxbytes    = 3500;
      } else if (origbytelen > 3000) {
        // In this band and the lower ones the ratio is target bytes over actual bytes, not
        // characters per byte. Example: 3200 bytes gives 2000/3200 = 0.625.
        ratio	    = (float)2000.0 / (float)origbytelen;
        maxbytes    = 2000;
        CrawlingThread.setMaxCacheSize(2000);
      } else if (origbytelen > 1500) {
        ratio 	    = (float)1333.0 / (float)origbytelen;
        maxbytes    = 1333;
        CrawlingThread.setMaxCacheSize(1333);
      } else if (origbytelen > 1100) {
        ratio 	    = (float)1000.0 / (float)origbytelen;
        maxbytes    = 1000;
        CrawlingThread.setMaxCacheSize(1000);
      } else if (origbytelen > 850) {
        ratio 	    = (float)800.0 / (float)origbytelen;
        maxbytes    = 800;
        CrawlingThread.setMaxCacheSize(800);
      }

      // A ratio above 0.95 means the text is almost single-byte, and a ratio of 0.0 or less means
      // no size band matched (byte length 850 or under). In both cases the text is shortened by a
      // fixed CACHE_TEXT_REDUCTION_SIZE characters instead. Example: 900 chars in 900 bytes gives
      // 900 - 100 = 800.
      if (( ratio > 0.95)||( ratio <= (float)0.0 )){
          maxcharlen = origcharlen - CACHE_TEXT_REDUCTION_SIZE;
      } else {
          // The byte excess is scaled to characters and MAX_CACHE_REDUCTION_SIZE is taken off as a
          // margin. Example: 2000 chars in 6000 bytes gives ratio 0.333 and an excess of 2000
          // bytes, about 667 chars, so 2000 - 667 - 10 = 1323.
          maxcharlen = origcharlen - Math.round(ratio * (float)(origbytelen - maxbytes)) -
                       MAX_CACHE_REDUCTION_SIZE;
      }
      // Each call also lowers the crawler-wide cache size by 10, whichever band applied.
      CrawlingThread.reduceMaxCacheSize(10);
      return (maxcharlen);
  }
}
