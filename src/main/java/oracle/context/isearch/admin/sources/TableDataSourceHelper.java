/*
 * Holds the settings of one table data source and reads them from the database dictionary through
 * one JDBC connection: schema, table, database link, content column and type, language, and up to
 * eight primary key columns. The constructors take the connection, seed the accepted content types
 * and load the language list. The column readers fill a name list and a name-to-type map.
 * addColumnToPrimaryKey later reads that map to record each key column's type, so columns should
 * be read before key columns are added. The display URL and key format setters each run one stored
 * procedure block and commit on success.
 */
package oracle.context.isearch.admin.sources;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.Adler32;

import javax.servlet.http.HttpSession;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.comparators.HashTableValueLessString;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.exception.DBException;
import oracle.context.isearch.admin.exception.InvalidTableContentTypeException;
import oracle.context.isearch.admin.exception.TooManyPrimaryKeyColumnsException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

/**
 * Nearly every method is synchronized on the instance, so one helper kept in a session serialises
 * its dictionary queries and setting changes.
 */
public class TableDataSourceHelper implements TableDataSourceHelperInterface {

  /**
   * Maps column name to dictionary data type. The column readers only add or overwrite entries and
   * never remove them, so names from an earlier table stay readable here.
   */
  protected Hashtable m_tableColumns_hash = new Hashtable();
  /**
   * Ordered column names from the most recent column read; each read clears it first.
   */
  protected Vector m_tableColumns = new Vector();
  /**
   * Kept index-aligned with m_primaryKeyColumns: entry i is the data type of key column i, or null
   * if that column was never read into m_tableColumns_hash.
   */
  protected Vector m_primaryKeyColumnTypeNames = new Vector();
  protected Vector m_primaryKeyColumns = new Vector();
  /**
   * The three content type names, the same set setContentType accepts.
   */
  protected Vector m_contentTypes = new Vector();
  protected Vector m_dblinks = new Vector();
  protected String m_language = null;
  protected String m_language_col = null;
  /**
   * Used when m_isDatabaseVersion904 is false: resolved message text mapped to a Pair of that text
   * and a language tag.
   */
  protected Hashtable m_languages = new Hashtable();
  /**
   * Used when m_isDatabaseVersion904 is true: locale display string mapped to a Pair of that
   * string and the Locale's toString form.
   */
  protected Hashtable m_doclanguages = new Hashtable();
  protected String m_dblink, m_schema, m_tablename, m_contentColumn, 
    m_contentType, m_name;
  /**
   * Both statements are prepared again on every call that uses them and closed in that call's
   * finally block, so they hold no state between calls.
   */
  protected PreparedStatement m_dblinksStatement = null;
  protected PreparedStatement m_pkStatement = null;
  protected HttpSession m_session = null;
  protected Connection m_connection = null;
  /**
   * Chooses which language table findLanguages reads and which map getLanguages returns; it stays
   * false when the helper is built from a bare Connection.
   */
  boolean m_isDatabaseVersion904 = false;

  public synchronized String getName() {
    return m_name;
  }

  public synchronized void setName(String name) {
    m_name = name;
  }

  /**
   * The session must hold the JDBC connection under "connection". The version flag is read before
   * initialize because findLanguages branches on it.
   */
  public TableDataSourceHelper(HttpSession session) {
    m_session = session;
    m_connection = (Connection) m_session.getValue("connection");
    m_isDatabaseVersion904 = AdminObject.isDatabaseVersion904(m_session);
    initialize();
  }

  /**
   * Each call appends the three content type names again and reloads the language map.
   */
  public void initialize() {
    m_contentTypes.add("BINARY");
    m_contentTypes.add("HTML");
    m_contentTypes.add("PLAINTEXT");

    findLanguages();
  }



  /**
   * On the older path, each WK$LANG row's MSG_ID is turned into display text through the session's
   * AdminConstants. That text is both the key and the first half of the Pair. Any failure is
   * printed and leaves the map holding only the rows read so far.
   */
  protected void findLanguages() {

    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg(" === findLanguages BEGIN === " + 
        " isDatabaseVersion904 ? " + m_isDatabaseVersion904);

    if (m_isDatabaseVersion904) {
      findDocLanguages();
    } else {
    m_languages.clear();
    ResultSet results = null;

    try {
      AdminConstants constants =
        (AdminConstants) m_session.getValue("adminConstants");
      
      // Prepared lazily on first use and kept in a field for reuse by later calls.
      if (m_find_lang_statement == null)
        m_find_lang_statement = m_connection.prepareStatement
          (_select_language);
      results = m_find_lang_statement.executeQuery();

      while (results.next()) {
        int key = results.getInt(1);
        String lang = results.getString(2);
        String iso = results.getString(3);

        // The tag joins language and territory with a hyphen, for example "en" and "US" give
        // "en-US"; with no territory it is just "en".
        if (iso != null) {
          m_languages.put(constants.getMessage(key),
                          new Pair(constants.getMessage(key), 
                          lang + "-" + iso));
        } else {
          m_languages.put(constants.getMessage(key), 
                          new Pair(constants.getMessage(key), lang));
        }

      }

    } catch (Exception exc) {
      exc.printStackTrace();
    } finally {
      try {
        if (results != null) {
          results.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
   } // else
  }

  /**
   * Builds a Locale from each WK$DOC_LANG row and labels it in the user's locale through
   * AdminUtil. Because the label is the key, two rows with the same label keep only the last one
   * read. Errors are printed and the map keeps what was read.
   */
  protected void findDocLanguages() {

    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg(" === findDocLanguages BEGIN === ");

    m_doclanguages.clear();
    ResultSet results = null;

    try {
      AdminConstants constants =
        (AdminConstants) m_session.getValue("adminConstants");
      Locale userLocale = constants.userLocale;
      
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("user Locale = " + userLocale);
      
      // Prepared once and reused across calls, like m_find_lang_statement.
      if (m_find_doclang_statement == null)
        m_find_doclang_statement = m_connection.prepareStatement
          (_select_doclanguage);

      results = m_find_doclang_statement.executeQuery();

      while (results.next()) {
        String langCode = results.getString(1);
        String territoryCode = results.getString(2);
        Locale docLocale = null;
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("language code = " + langCode + 
            " , territory code = " + territoryCode);

        // With no territory the Locale carries only a language. Its toString then gives for
        // example "en", against "en_US" for language "en" with territory "US".
        if (territoryCode != null) {
          docLocale = new Locale(langCode, territoryCode);
        } else {
          docLocale = new Locale(langCode);
        }
        
        String displayString = 
          AdminUtil.getDisplayLocaleString(docLocale, userLocale);
        String localeString = docLocale.toString();
        m_doclanguages.put(displayString , 
                           new Pair(displayString, localeString));
      }

    } catch (Exception exc) {
      exc.printStackTrace();
    } finally {
      try {
        if (results != null) {
          results.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }

  } // findDocLanguages


  /**
   * No session is kept here, so m_isDatabaseVersion904 stays false and the session lookups of the
   * instance owner in getDatabaseLinks and getTableColumns yield null.
   */
  public TableDataSourceHelper(Connection connection) {
    m_connection = connection;
    initialize();
  }

  public synchronized void introspectTable() throws AdminException,
    DBException {
  }



  /**
   * The schema comes from getSchema(), so setSchema must be called first. Each key column found is
   * appended through addColumnToPrimaryKey, without clearing earlier ones. Any failure, including
   * a ninth key column, is returned as the exception's text instead of a message id, and columns
   * added before the failure stay.
   */
  public synchronized String LocatePrimaryKey(String dblink, String tablename)
    throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("=== LocatePrimaryKey(" + dblink +","+ tablename +") BEGIN ===");

    ResultSet rs = null;
    String error_message = null;
    // message ids: 80347 when a primary key was found, 80342 when none
    int number_of_primaryKeys = 0;
    String p_schema = getSchema();
    // linkName keeps the bare name for the existence check, while dblink becomes a suffix for the
    // view names. For example "remote" turns ALL_CONSTRAINTS into ALL_CONSTRAINTS@remote; no link
    // leaves the names local.
    String linkName = dblink;
    if(dblink != null && dblink.length() > 0)
      dblink = "@"+dblink;
    else
      dblink = "";

    // The link is spliced into the text because an object name cannot be a bind variable. Owner
    // and table are bound and upper-cased in SQL, and constraint type 'P' limits the join to
    // primary key constraints.
    String statement = "select COLUMN_NAME from " +         
        "ALL_CONS_COLUMNS"+dblink+" col, " +
        "ALL_CONSTRAINTS"+dblink+" cons " + 
      " where cons.OWNER = col.OWNER" + 
      " and col.OWNER = UPPER(?)" + 
      " and cons.CONSTRAINT_NAME = col.CONSTRAINT_NAME" + 
      " and cons.TABLE_NAME = UPPER(?)" +
      " AND cons.CONSTRAINT_TYPE = 'P'";
    if (AdminConstants.DEBUG) {
      System.err.println("Execute SQL " + statement);
    }
    try {
      // The link is checked against ALL_DB_LINKS before the statement using it is prepared. An
      // unknown link becomes an SQLException that the catch below returns as text.
      if (dblink.length() > 0 && !isDatabaseLink(linkName)) {
        throw new SQLException("Database link not found: " + linkName);
      }
      m_pkStatement = m_connection.prepareStatement(statement);
      m_pkStatement.setString(1, p_schema);
      m_pkStatement.setString(2, tablename);
      rs = m_pkStatement.executeQuery();

      while (rs.next()) {
        number_of_primaryKeys = number_of_primaryKeys + 1;
        addColumnToPrimaryKey(rs.getString(1));
      }

      if (AdminConstants.DEBUG) {
        System.err.println("number of primary keys = " + number_of_primaryKeys);
      }
    
      if (number_of_primaryKeys != 0 ) {
        error_message = "80347";
      } else {
        error_message = "80342";
      }   
      return error_message;
    } catch (Exception exc) {
      return exc.toString();
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }

        if (m_pkStatement != null) {
          m_pkStatement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }

  }

  /**
   * Lists links that are public or owned by the session's instance owner, keeping only rows whose
   * USERNAME column (read into password) is non-null and non-empty. Errors are printed and give a
   * shorter or empty list. The iterator walks the shared vector, so it should be used up before
   * the next call clears it.
   */
  public synchronized Iterator getDatabaseLinks() throws Exception {

    ResultSet dbLinks = null;
    m_dblinks.clear();
    String instanceOwner = null;

    if (m_session != null) {
      instanceOwner = (String) m_session.getValue("instance_owner");
    }

    try {
      /**
       * select the database links that are public or owned by the
       * instance owner.
       */
      m_dblinksStatement = m_connection.prepareStatement
        ("SELECT DB_LINK, USERNAME FROM ALL_DB_LINKS WHERE " + 
         "OWNER = 'PUBLIC' OR " + " OWNER = ?");
      // Without a session, instanceOwner is null, OWNER = NULL matches no row, and only PUBLIC
      // links are returned.
      m_dblinksStatement.setString(1, instanceOwner);
      dbLinks = m_dblinksStatement.executeQuery();
      while (dbLinks.next()) {
        String name = dbLinks.getString(1);
        String password = dbLinks.getString(2);
        if ((password != null) && (!password.equals(""))) {
          m_dblinks.add(name);
        }
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    } 
    finally {
      try {
        if (dbLinks != null) {
          dbLinks.close();
        }
        if (m_dblinksStatement != null) {
          m_dblinksStatement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
    return (m_dblinks.iterator());
  }

  /**
   * The int id is appended as digits. If several rows match, the last one read wins; no row or any
   * error gives null.
   */
  public synchronized String getLogTableName(int dsid) throws Exception {

    PreparedStatement psmt = null;
    String query = "select tl_table from wk$tds_log where tl_ds_id = " + dsid;
    String tl_table = null;
    ResultSet rs = null;

    try { 
      psmt = m_connection.prepareStatement(query);
      rs = psmt.executeQuery();

      while (rs.next()) {
        tl_table = rs.getString(1);
      }

    } catch (Exception e) {
      e.printStackTrace();

      if (AdminConstants.DEBUG) {
        System.err.println("EXCEPTION in getLogTableName");
        System.err.println("SQL STMT"+query);
        System.err.println("EXCEPTION "+e);
      }
    } finally {
      try {
        if (rs != null) {
          rs.close();
        }
        if (psmt != null) {
          psmt.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }

    return tl_table;
  }
  /**
   * Reads the columns of a table or view from the data dictionary.
   * Returns null if no columns were found.
   **/ 
  public synchronized Iterator checkDictionaryTable(
    String p_schema, String p_tablename, String p_dblink)
    throws Exception {
      
    // Unlike getTableColumns, this reads the columns straight through the link's dictionary view,
    // with no view created in the local schema.
    if (AdminConstants.DEBUG)      
      System.err.println("API : checkDictionaryTable ("+p_schema +","+p_tablename+","+p_dblink+") begins");

    PreparedStatement statement = null;
    String l_statement = null;    
    ResultSet l_tabs = null;
    boolean l_get_table_info = false;
    // The comparisons below use plain equality with no UPPER, so the names are upper-cased here to
    // match names stored unquoted in the dictionary.
    p_schema = (p_schema != null) ? p_schema.toUpperCase() : null;
    p_tablename = (p_tablename != null) ? p_tablename.toUpperCase() : null;
    m_tableColumns.clear();
    if (p_dblink != null){
      l_statement = "select column_name, data_type from all_tab_columns@"+p_dblink+" where table_name = ? and owner = ?";
    } else {
      l_statement ="select column_name, data_type from all_tab_columns where table_name = ? and owner = ?";
    }

    try {
      // The link is confirmed before its name is spliced into the view name, as LocatePrimaryKey
      // does.
      if (p_dblink != null && !isDatabaseLink(p_dblink)) {
        throw new SQLException("Database link not found: " + p_dblink);
      }
      if (AdminConstants.DEBUG)
        System.err.println("statement " + l_statement);
      statement = m_connection.prepareStatement(l_statement);
      statement.setString(1, p_tablename);
      statement.setString(2, p_schema);
      l_tabs = statement.executeQuery();
      while (l_tabs.next()) {
        String column_name = l_tabs.getString(1);
        // Get the table information
        String data_type = l_tabs.getString(2);
        m_tableColumns.add(column_name);
        m_tableColumns_hash.put(column_name, data_type);
        l_get_table_info = true;
      }
    } catch (Exception e) {
      if (AdminConstants.DEBUG) {
        System.err.println("statement " + l_statement);
        System.err.println("EXCEPTION "+e);
      }
    } finally {
      try {
        if (l_tabs != null) {
          l_tabs.close();
        }
        if (statement != null) {
          statement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
    if (AdminConstants.DEBUG)
      System.err.println("l_get_table_info " + l_get_table_info);
     
    if (l_get_table_info) {
      return m_tableColumns.iterator();
    } else {
     return null;
    }
  }

  /**
   * Matches a stored link name equal to the upper-cased argument, or one whose first LENGTH+1
   * characters are the argument plus a dot. So "remote" matches both REMOTE and REMOTE.DOMAIN. SQL
   * errors reach the caller; statement and result set are closed either way.
   */
  private boolean isDatabaseLink(String p_dblink) throws SQLException {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      ps = m_connection.prepareStatement(
        "SELECT 1 FROM ALL_DB_LINKS WHERE DB_LINK = UPPER(?) OR " +
        "SUBSTR(DB_LINK, 1, LENGTH(?) + 1) = UPPER(?) || '.'");
      ps.setString(1, p_dblink);
      ps.setString(2, p_dblink);
      ps.setString(3, p_dblink);
      rs = ps.executeQuery();
      return rs.next();
    } finally {
      if (rs != null) {
        rs.close();
      }
      if (ps != null) {
        ps.close();
      }
    }
  }

  /**
   * Nulls become empty strings and the three parts are joined with no separator. The
   * platform-default bytes of the result are fed to Adler32, and the 32-bit sum is given as
   * lowercase hex without leading zeros, so a sum of 0x00ab12cd yields "ab12cd". Different inputs
   * that join to the same text, such as "AB"+"C" and "A"+"BC", give the same name.
   */
  private String getViewName(String p_tablename, String p_schema, String p_dblink) {

   /**
    * get the view name that will be created. This is mapped to stored
    * procedure WK_UTIL.check_rdb_tbl_view
    */
    String tablename = "";
    String schema = "";
    String dblink = "";
    if (p_tablename != null) {
      tablename = p_tablename;
    }
    if (p_schema != null) {
      schema = p_schema;
    }
    if (p_dblink != null) {
      dblink = p_dblink;
    }
    String iname = tablename+schema+dblink;
    Adler32 checksum = new Adler32();
    checksum.reset();
    checksum.update(iname.getBytes());
    return Long.toHexString(checksum.getValue());
    
  }


  /**
   * With a non-empty link, a stored procedure is asked to prepare a view named "WK$" plus
   * getViewName's hex, and that view's columns are then read from the instance owner's schema.
   * Without a link, the table's own columns are read from p_schema. No rows or any query error is
   * rethrown to the caller.
   */
  public synchronized Iterator getTableColumns(
    String p_tablename, String p_schema, String p_dblink) throws Exception {

    if (AdminConstants.DEBUG)
      System.err.println("=== getTableColumns  BEGIN ===");
    if (AdminConstants.DEBUG)
      System.err.println("p_tablename " + p_tablename);
    if (AdminConstants.DEBUG)
      System.err.println("p_schema " + p_schema);
    if (AdminConstants.DEBUG)
      System.err.println("p_dblink " + p_dblink);

    PreparedStatement statement = null;
    ResultSet tab_columns = null;
    m_tableColumns.clear();
    String l_statement = null;
    String instanceOwner = null;
    String p_viewname = null;

    if (m_session != null) {
      instanceOwner = (String) m_session.getValue("instance_owner");
    }

    if (p_dblink != null && !p_dblink.equals(""))   {
      CallableStatement calledStatement = null;
      p_viewname = "WK$"+getViewName(p_tablename, p_schema, p_dblink);
      try {
        calledStatement = m_connection.prepareCall(
          "BEGIN WK_UTIL.check_rdb_tbl_view(?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");      
        calledStatement.setString(1, p_viewname);
        calledStatement.setString(2, p_dblink);
        calledStatement.setString(3, p_schema);
        calledStatement.setString(4, p_tablename);
     
        // The commit makes the procedure's work permanent before the dictionary is queried for the
        // view.
        calledStatement.executeQuery();
        m_connection.commit();
      } catch (SQLException sqle) {
        // If the procedure fails, the columns are read over the link instead. The procedure's
        // SQLException is rethrown only when that read also finds nothing.
        Iterator checkTable1 = checkDictionaryTable(
          p_schema, p_tablename, p_dblink);
        if(checkTable1 == null) {
          throw sqle;
        } else {
          return checkTable1;
        }
      } finally {
        try {
          if (calledStatement != null) {
            calledStatement.close();
          }
        } catch (Exception exc) {
          exc.printStackTrace();
        }
          
      }  
    }

    String l_table = null;
    String l_owner = null;
    if (p_dblink != null && !p_dblink.equals("") ) {
      l_table = p_viewname;
      l_owner = instanceOwner;
    } else {
      l_table = p_tablename;
      l_owner = p_schema;
    }
    // UPPER on both binds lets callers pass names in any case.
    l_statement = "select column_name, data_type from all_tab_columns where table_name = UPPER(?) and owner = UPPER(?)";
    
    try { 

      if (AdminConstants.DEBUG)
        System.err.println("Execute SQL " + l_statement);
      statement = m_connection.prepareStatement(l_statement);
      statement.setString(1, l_table);
      statement.setString(2, l_owner);
      tab_columns = statement.executeQuery();
      // The first next() both tests for rows and moves onto the first one, so a do-while is used
      // to avoid skipping it.
      if (tab_columns.next()) {
        do {
          m_tableColumns.add(tab_columns.getString(1));
          m_tableColumns_hash.put(tab_columns.getString(1), 
                                  tab_columns.getString(2));
        } while (tab_columns.next());
        tab_columns.close();
      } else {
        // A table or view with no visible columns is reported as a bare Exception, leaving
        // m_tableColumns empty.
        throw new Exception();
      }
    } catch (Exception e) {
      if (AdminConstants.DEBUG) {
        System.err.println("getTableColumns "+ l_statement+ " EXCEPTION "+e);
      }
      throw e;
    } finally {
      try {
        if (statement != null) {
          statement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  
    return (m_tableColumns.iterator());
  }

  /**
   * A name that equals its own upper-case form, including one with no letters, is returned trimmed
   * and unquoted. Anything else is trimmed and wrapped in double quotes so the database keeps its
   * case. For example "EMP_ID " gives EMP_ID, and " empId" gives "empId" with quotes.
   */
  public static String formatColumnName(
    String columnName) 
  {
    if (columnName == null)
      return columnName;
    if (columnName.equals(columnName.toUpperCase()))
      return columnName.trim();

    return ("\"" + columnName.trim() + "\"");
  }

  public synchronized String getType() {
    return ("TABLE");
  }

  public synchronized String getLanguage() {
    return m_language;
  }

  public synchronized String getLanguageColumn() {
    return m_language_col;
  }

  /**
   * Walks the sorted pairs and returns the first label whose tag or locale string equals
   * m_language. It gives null when m_language is null or unmatched.
   */
  public String getLanguageDisplayString() {
    if (AdminConstants.DEBUG)
      System.err.println("getLanguageDisplayString BEGIN");
    if (AdminConstants.DEBUG)
      System.err.println("m_language = " + m_language);
    String displayString = null;

    Iterator languages = getLanguages();
    while (languages.hasNext()) {
      Pair p = (Pair)languages.next();
      String lc = (String) p.second;
      String ds = (String) p.first;      
      if (lc.equals(m_language)) {
        displayString  = ds;
        if (AdminConstants.DEBUG)
          System.err.println("displayString = " + displayString);
        break;
      }
    }
    return displayString;
  }

  public synchronized String getDatabaseLink() {
    return m_dblink;
  }

  public synchronized String getSchema() {
    return m_schema;
  }

  /**
   * Upper-cased on every read, while the stored value keeps the case it was set with.
   */
  public synchronized String getTableName() {
    if (m_tablename != null)
      return m_tablename.toUpperCase();
    else
      return m_tablename;
  }

  public synchronized String getContentColumn() {
    return m_contentColumn;
  }

  public synchronized String getContentType() {
    return m_contentType;
  }

  public synchronized Iterator getContentTypes() {
    return m_contentTypes.iterator();
  }

  /**
   * The values are copied into a new list, so sorting never reorders the maps. Which map is used
   * follows m_isDatabaseVersion904.
   */
  public Iterator getLanguages() {
    /**
     * we want to sort the languages and/or doc languages by
     * the value of the hash table.
     */ 
    ArrayList arrayList = null;
    
    if (m_isDatabaseVersion904) {
      arrayList = new ArrayList(m_doclanguages.values());
    } else {
      arrayList = new ArrayList(m_languages.values());
    }
      
    Collections.sort(arrayList, new HashTableValueLessString());
    return(arrayList.iterator());
  }

  public synchronized Enumeration getPrimaryKeyColumns() {
    return (m_primaryKeyColumns.elements());
  }

  public synchronized Enumeration getPrimaryKeyColumnTypeNames() {
    return (m_primaryKeyColumnTypeNames.elements());
  }

  public int getPrimaryKeyColumnCount() {
    return m_primaryKeyColumns.size();
  }

  public synchronized void clearPrimaryKeyColumns() {
    m_primaryKeyColumns.removeAllElements();
    m_primaryKeyColumnTypeNames.removeAllElements();
  }

  public synchronized void setLanguage(String language) {
    m_language = language;
  }

  public synchronized void setLanguageColumn(String languagecol) {
    m_language_col = languagecol;
  }

  public synchronized void setDatabaseLink(String dblink) {
    m_dblink = dblink;
  }

  public synchronized void setSchema(String schema) {
    m_schema = schema;
  }

  public synchronized void setTableName(String tablename) {
    m_tablename = tablename;
  }

  public synchronized void setContentColumn(String contentColumn) {
    m_contentColumn = contentColumn;
  }

  /**
   * Accepts only exact, case-sensitive matches of the three names in m_contentTypes; a null
   * argument fails on the first equals call.
   */
  public synchronized void setContentType(String contentType) throws InvalidTableContentTypeException {
    if (!contentType.equals("BINARY") && !contentType.equals("HTML")
        && !contentType.equals("PLAINTEXT")) {
      throw new InvalidTableContentTypeException();
    }
    m_contentType = contentType;
  }

  /**
   * The size check runs before anything is added, so a ninth column is refused and both vectors
   * stay aligned at eight. Duplicates are not checked, and a column missing from
   * m_tableColumns_hash records a null type.
   */
  public synchronized void addColumnToPrimaryKey(String columnName) throws TooManyPrimaryKeyColumnsException {
    if (m_primaryKeyColumns.size() >= 8) {
      throw new TooManyPrimaryKeyColumnsException();
    }

    m_primaryKeyColumns.addElement(columnName);
    m_primaryKeyColumnTypeNames.addElement(m_tableColumns_hash.get(columnName));
  }

  /**
   * Only the first occurrence is removed, and a name not in the key is ignored.
   */
  public synchronized void removePrimaryKeyColumn(String columnName) {
    // the type names are kept at the same positions as the columns
    int index = m_primaryKeyColumns.indexOf(columnName);
    if (index >= 0) {
      m_primaryKeyColumns.removeElementAt(index);
      if (index < m_primaryKeyColumnTypeNames.size()) {
        m_primaryKeyColumnTypeNames.removeElementAt(index);
      }
    }
  }

  /**
   * Each display URL method follows the same shape: an anonymous PL/SQL block that re-raises any
   * error through WK_ERR.RAISE, a commit on success, and SQLExceptions handed to
   * AdminObject.handleBackEndException with the connection.
   */
  public synchronized void noDisplayUrl(int dsid) throws Exception {
    CallableStatement cstmt = null;
    String l_statement = "BEGIN WKDS_ADM.NO_TBL_DISPLAY_URL(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    try {
      cstmt = m_connection.prepareCall(l_statement);
      cstmt.setInt(1, dsid); 
      cstmt.executeQuery();
      m_connection.commit();
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception "+e);
        AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try {
        if (cstmt != null) {
          cstmt.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }

  public synchronized void setDisplayUrlTemplate(int dsid,String template) throws Exception {
    CallableStatement m_template_statement = null;
    String l_statement = "BEGIN WKDS_ADM.set_display_url_template(?,?);EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    try {
      m_template_statement = m_connection.prepareCall(l_statement);
      m_template_statement.setInt(1, dsid);
      // The template is bound as given, with no formatting.
      m_template_statement.setString(2,template);
      m_template_statement.executeQuery();
      m_connection.commit();
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception "+e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try {
        if (m_template_statement != null) {
          m_template_statement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }


  public synchronized void setDisplayUrlColumn(int dsid, String columnName) throws Exception {
    CallableStatement m_column_statement = null;
    String l_statement = "BEGIN WKDS_ADM.set_display_url_column(?,?);EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    try {
      m_column_statement = m_connection.prepareCall(l_statement);
      m_column_statement.setInt(1, dsid);
      // formatColumnName is applied so a mixed-case column reaches the procedure quoted.
      m_column_statement.setString(2,formatColumnName(columnName));
      m_column_statement.executeQuery();
      m_connection.commit();
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception "+e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try {
        if (m_column_statement != null) {
          m_column_statement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }

   public synchronized void setKeyFormat(
     int dsid, String colName, String keyFormat) 
     throws Exception {
    CallableStatement m_keyFmt_statement = null;
    String l_statement = "BEGIN WKDS_ADM.set_key_format(?,?,?);EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    try {
      m_keyFmt_statement = m_connection.prepareCall(l_statement);
      m_keyFmt_statement.setInt(1, dsid);
      // The column name is bound as given, without formatColumnName.
      m_keyFmt_statement.setString(2,colName);
      m_keyFmt_statement.setString(3, keyFormat);
      m_keyFmt_statement.executeQuery();
      m_connection.commit();
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception "+e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try {
        if (m_keyFmt_statement != null) {
          m_keyFmt_statement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }

  public synchronized void refreshDisplayUrl(int dsid) throws Exception {
    CallableStatement m_column_statement = null;
    String l_statement = "BEGIN WKDS_ADM.refresh_display_urls(?);EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    try {
      m_column_statement = m_connection.prepareCall(l_statement);
      m_column_statement.setInt(1, dsid);
      m_column_statement.executeQuery();
      m_connection.commit();
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception "+e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try {
        if (m_column_statement != null) {
          m_column_statement.close();
        }
      } catch (Exception exc) {
        exc.printStackTrace();
      }
    }
  }


  
 
  /**
   * Resets the source's settings, link list, document languages, column list and key columns. It
   * keeps m_languages, m_tableColumns_hash, m_contentTypes, m_language_col and m_name. On the
   * m_isDatabaseVersion904 path getLanguages returns nothing until findLanguages runs again.
   */
  public void clearAll() {
    m_contentColumn = null;
    m_contentType = null;
    m_dblink = null;
    m_dblinks.clear();
    m_language = null;
    m_doclanguages.clear();
    m_schema = null;
    m_tableColumns.clear();
    m_tablename = null;
    m_primaryKeyColumns.removeAllElements();
    m_primaryKeyColumnTypeNames.removeAllElements();

  }

  /**
   * Lists only the fields declared by the runtime class, with their current values, through
   * reflection. Any access failure is printed and stops the loop, returning the lines built so
   * far.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append(this.getClass().getName()).append("\n");

    try {
      Field[] classFields = this.getClass().getDeclaredFields();
      for (int i = 0; i < classFields.length; i++)
      {
        sb.append("\t").append("field=").
          append(classFields[i].getName()).append(", ").
          append("value=").append(classFields[i].get(this)).append("\n");
      }
    }
    catch (Exception e) { 
      e.printStackTrace();
    }

    return sb.toString(); 
  }

  /**
   * Both are prepared lazily by the language loaders and kept open for reuse; no method here
   * closes them.
   */
  PreparedStatement m_find_lang_statement = null;
  PreparedStatement m_find_doclang_statement = null;

  /**
   * MSG_ID is a message key resolved through AdminConstants.getMessage; the two tags form the
   * language tag.
   */
  protected static final String _select_language =
    "SELECT MSG_ID, LANG_TAG, TERRITORY_TAG FROM WK$LANG";

  protected static final String _select_doclanguage =
    "SELECT LANG_TAG, TERRITORY_TAG FROM WK$DOC_LANG";

  /**
   * Four bind positions, in the order getTableColumns binds them: view name, link, schema, table.
   */
  protected static final String _check_rdb_tbl_view_stmt =
    "BEGIN WK_UTIL.check_rdb_tbl_view(?,?,?,?); "+
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * One bind position, the data source id, as noDisplayUrl binds it.
   */
  protected static final String _no_tbl_display_url_stmt =
    "BEGIN WKDS_ADM.NO_TBL_DISPLAY_URL(?); " + 
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

}
