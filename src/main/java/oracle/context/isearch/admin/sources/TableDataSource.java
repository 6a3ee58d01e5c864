package oracle.context.isearch.admin.sources;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;

/** A data source representing an application table
 */
public class TableDataSource extends DataSource
                              implements TableDataSourceInterface {

  /** @param id	the object ID
      @param name 	the datasource name
   */
  TableDataSource(int id, String name) {
    super(id, name);
  }

  /** Default Constructor
   */
  public TableDataSource() {
    super();  
  }

  /** Constructor that takes the connection from the session
    * @param session the session information for getting the connection
  */
  public TableDataSource(HttpSession session){
   super();
   m_session = session;
   // The connection is read once here; a later change to the session attribute is not seen by this
   // object, and a missing attribute leaves it null.
   m_connection = (java.sql.Connection)m_session.getValue("connection");
  }

  /**
   * Constructs a TableDataSource from a TableDataSourceHelper.
   *
   * @param id the oid
   * @param data the table data source helper object
   */
  TableDataSource(int id, TableDataSourceHelper data) {
    super(id, data.getName());
    m_language = data.getLanguage();
    m_dblink = data.getDatabaseLink();
    m_schema = data.getSchema();
    m_tablename = data.getTableName();
    m_contentColumn = data.getContentColumn();
    m_contentType = data.getContentType();
    // The helper's vector is shared rather than copied, so later changes through the helper show
    // up here too.
    m_primaryKeyColumns = data.m_primaryKeyColumns;
  }

  /** @return the datasource type which is, in the case of TableDataSource,
    * the string "TABLE".
    */
  public synchronized String getType() { return "TABLE"; }

  /** @return the datasource language (name string) of this one.
    */
  public synchronized String getLanguage() { 
    return m_language; }

  /** @return the datasource language (column name) of this one.
    */
  public synchronized String getLanguageColumn() { 
    return m_language_col; }

  /** @return the datasource dblink of this one.
    */
  public synchronized String getDatabaseLink() { 
    return m_dblink; }

  /** @return the datasource schema (name) of this one.
    */
  public synchronized String getSchema() { 
    return m_schema; }

  /** @return the datasource table name of this one.
    */
  public synchronized String getTableName() { 
    return m_tablename; }

  /** @return the datasource table column name that contains the object content.
    */
  public synchronized String getContentColumn() { 
    return m_contentColumn; }

  /** @return the datasource content type of this one.
    */
  public synchronized String getContentType() { 
    return m_contentType; }

  /** @return the enumeration of primary key columns.
    */
  public synchronized Enumeration getPrimaryKeyColumns() {
    // The enumeration runs over the live vector, so adding columns while it is in use affects what
    // it returns.
    return m_primaryKeyColumns.elements(); }

  /** Sets the language of the data source to value specified by the var
    * lang parameter.
    *
    * @param lang the language of the table data source
    */
  synchronized void setLanguage(String lang) { m_language = lang; }

  /** Sets the language column of the data source to value specified by the var
    * lang parameter.
    *
    * @param langcol the language column of the table data source
    */
  synchronized void setLanguageColumn(String langcol) { m_language_col = langcol; }

  /** Sets the DB link of this data source to the value specified
    * by the var dblink parameter.
    *
    *@param dblink the DB link to which the object is to be associated with
    */
  public synchronized void setDatabaseLink(String dblink) { 
    m_dblink = dblink; }

  /** Sets the schema name of this data source to the value specified
    * by the var sname parameter.
    *
    *@param sname the schema name to which the object is to be associated with
    */
  synchronized void setSchema(String sname) { m_schema = sname; }

  /** Sets the table name of this data source to the value specified
    * by the var tname parameter.
    *
    *@param tname the table name to which the object is to be associated with
    */
  synchronized void setTableName(String tname) { m_tablename = tname; }

  /** Sets the name of the column that contains the object content of this 
    * data source to the value specified by the var cname parameter.
    *
    *@param cname the table column name to which the object is to be associated with
    */
  synchronized void setContentColumn(String cname) { m_contentColumn = cname; }

  /** Sets the content type of this data source to the value specified
    * by the var ctype parameter.
    *
    *@param ctype the object's content type to which the object is to be associated with
    */
  synchronized void setContentType(String ctype) { m_contentType = ctype; }

  /** Adds a column name to the list of primary key columns of this data source.
    * Null names are ignored.
    *
    *@param cname the table column name to be added 
    */
  synchronized void addColumnToPrimaryKey(String cname) {
    if (cname != null) {
      m_primaryKeyColumns.addElement(cname);
    }
  }

  /** @return the name of the table to keep track of changes
    * to the original table.
    */
  public synchronized String getLogTableName() { 
    // Stays null until genCreateTdsLog has run successfully; the same holds for the statement
    // getters below.
    return m_tableName; }

  /** @return the CREATE TABLE statement for the log table
    * created on the underlying table.
    */
  public synchronized String getCreateTableStmt() { 
    return m_createTableStmt; }

  /** @return the CREATE TRIGGER statement for the insert
    * trigger created on the underlying table.
    */
  public synchronized String getInsertTriggerStmt() { 
    return m_insertTriggerStmt; }

  /** @return the CREATE TRIGGER statement for the delete
    * trigger created on the underlying table.
    */
  public synchronized String getDeleteTriggerStmt() { 
    return m_deleteTriggerStmt; }

  /** @return the CREATE TRIGGER statement for the update
    * trigger created on the underlying table.
    */
  public synchronized String getUpdateTriggerStmt() { 
    return m_updateTriggerStmt; }

  /**
   * Sets the DISPLAY URL template of this data source to the value specified
   * by the urlTemplate parameter.
   *
   * @param urlTemplate the template to which the object is to be associated with
   */
  public synchronized void setDisplayUrlTemplate(String urlTemplate) {
    m_displayUrlTemplate = urlTemplate;
  }

  /**
   * @return the DISPLAY URL TEMPLATE of this data source.
   */
  public synchronized String getDisplayUrlTemplate() {
    return m_displayUrlTemplate;
  }

 /**
    *
    * Sets the charset of this data source
    *
    * @param charset named character set of the object.
    */
   public synchronized void setCharset(String charset) {

     m_charset = charset;
   }

   /**
    * Gets the charset of this data source
    *
    * @return charset name
    */
   public synchronized String getCharset() {
     return m_charset; }

   /**
    *
    * Sets the Display URL column of this data source
    *
    * @param displayUrlColumn the display url column
    */
   public synchronized void setDisplayUrlColumn(String displayUrlColumn) {
     m_displayUrlColumn = displayUrlColumn;
   }

   /**
    * Gets the Display URL column of this data source
    *
    * @return the display url column
    */
   public synchronized String getDisplayUrlColumn() {
    return m_displayUrlColumn;
   }  

  /**
 *
 * Sets the key format at the given 1-based position.
 *
 * @param index the 1-based position of the primary key column
 * @param keyformat the format string to be set
 */
  public synchronized void setKeyFormat(int index, String keyformat) {
    // Positions run from 1 to 8 to match the eight key type slots; 0 or anything above 8 throws
    // ArrayIndexOutOfBoundsException.
    m_keyformat[index-1] = keyformat;
  }
  
 /**
   * Gets the key format at the given 1-based position.
 *
 * @return the format string of that primary key column
 */
  public synchronized String getKeyFormat(int index) {
    // Uses the same 1-to-8 range as setKeyFormat and returns null for a position never set.
    return m_keyformat[index-1];
  }                 

 /**
     * Only logs a debug message; no values are read.
     *
     *@exception Exception is generated whenever there is a database error
     */

  public synchronized void readDBValues() 
    throws Exception {
     if (AdminConstants.DEBUG) {
    	System.err.println("TableDataSource : readDBValues() method begin");
     }
  }

 /** Create a TDS log
    *
    *@param sqlText SQL statement to be executed
    *@exception Exception is returned when there is an error
    */

  public synchronized void CreateTdsLog(String sqlText)
    throws Exception {
    Statement stmt = null;
    CallableStatement cstmt  = null;
    String dsql, dblink = m_dblink;

    if (AdminConstants.DEBUG) {
        System.err.println("CreateTdsLog- "+sqlText+"\n DBLINK "+ dblink);
    }
    if ((m_dblink != null)) {
        if (AdminConstants.DEBUG) {
           System.err.println(" dblink.length()="+m_dblink.length());
        }
    }
    // An empty link is cleared to null so the statement runs locally instead of building a remote
    // call with an empty link name.
    if ((m_dblink != null) && (m_dblink.length() < 1)) {
         if (AdminConstants.DEBUG) {
          System.err.println("dblink length =0");
         }
        m_dblink = null;
    }
    try {
        if (m_dblink == null) {
          stmt = m_connection.createStatement();
          stmt.executeUpdate(sqlText);
          m_connection.commit();
        }
        else {
        // The link name is checked by DBMS_ASSERT before being joined into the PL/SQL text,
        // because a link cannot be bound as a parameter.
        dblink = qualifiedSqlName(dblink);
        // run the statement on the remote database through DBMS_SQL
        dsql = "declare "+
                "v_CursorID INTEGER; "+
                "result NUMBER;"+
                "begin "+
                "  v_CursorID := DBMS_SQL.OPEN_CURSOR@"+dblink+";"+
                "        DBMS_SQL.PARSE@"+dblink+"(v_CursorID, ?, DBMS_SQL.native);"+
                "        result := DBMS_SQL.EXECUTE@"+dblink+"(v_CursorID);"+
                "        DBMS_SQL.CLOSE_CURSOR@"+dblink+"(v_CursorID); "+
                "exception "+
                "when others then "+
                "DBMS_SQL.CLOSE_CURSOR@"+dblink+"(v_CursorID);"+
                "raise;"+
                "end;";

        // The statement text itself is bound as a parameter and parsed remotely, so it never
        // becomes part of the generated block.
        cstmt = m_connection.prepareCall(dsql);
        cstmt.setString(1, sqlText);
        cstmt.executeQuery();
        m_connection.commit();
      }
    }
    catch(SQLException e)
      {
        if (AdminConstants.DEBUG) {
           System.err.println("Exception "+ e);
        }
        // Both the local and the remote path report failures under the same code, 10003.
        AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
     finally {
        try {
          if (stmt != null) stmt.close();
          if (cstmt != null) cstmt.close();
          
        }
        catch (Exception e) {e.printStackTrace(); }
      }
    }

  private String qualifiedSqlName(String name) throws SQLException {
    CallableStatement cs =
      m_connection.prepareCall("BEGIN ? := SYS.DBMS_ASSERT.QUALIFIED_SQL_NAME(?); END;");
    try {
      cs.registerOutParameter(1, Types.VARCHAR);
      cs.setString(2, name);
      cs.execute();
      return cs.getString(1);
    }
    finally {
      // Closed in finally so the statement is released even when the assertion rejects the name.
      cs.close();
    }
  }

    /** Add an existing table as a TDS log table
    *
    *@param tabid the source id
    *@param tableName the log table name
    *@exception AdminException is generated when there is an error
    */

  private final static String _associate_log_table_stmt =
   "BEGIN WKDS_ADM.ASSOCIATE_LOG_TABLE(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  public synchronized void AssociateTdsLog(int tabid, String tableName)
    throws AdminException {
    CallableStatement cstmt  = null;

        if (AdminConstants.DEBUG) {
           System.err.println("Execute "+ _associate_log_table_stmt);
        }
        if (AdminConstants.DEBUG) {
           System.err.println("id= "+ tabid);
        }
        if (AdminConstants.DEBUG) {
           System.err.println("tableName = "+tableName);
        }
        try {
          cstmt = m_connection.prepareCall(_associate_log_table_stmt);
          cstmt.setInt(1, tabid);
          cstmt.setString(2, tableName);
          cstmt.executeUpdate();
          m_connection.commit();
        }
        catch (SQLException e)
        {
          AdminObject.handleBackEndException(e,m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
          try{
            if (cstmt != null) cstmt.close();
          }
          catch (Exception e) {e.printStackTrace(); }
        }
  }
  
  /**
    * Generates the CREATE TABLE and TRIGGER statements for the log table.
    * The generated statements are put into the appropriate member
    * variables of this object.
    */
  
  private final static String _gen_create_tdslog_stmt =
  "BEGIN WKDS_ADM.GEN_CREATE_TDSLOG(?,?,?,?,?,?,?,?,?,?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * Parameters 2 to 6 return the log table name and the four DDL statements, and parameters 7 to
   * 14 carry one column type for each of up to eight key positions.
   */
  public synchronized void
       genCreateTdsLog(int tabid, TableDataSourceHelperInterface tableDataSource)
    throws AdminException {
    CallableStatement cstmt  = null;
    try {
      cstmt = m_connection.prepareCall(_gen_create_tdslog_stmt);
      
      cstmt.setInt(1, tabid);
      cstmt.registerOutParameter(2, Types.VARCHAR);
      cstmt.registerOutParameter(3, Types.VARCHAR);
      cstmt.registerOutParameter(4, Types.VARCHAR);
      cstmt.registerOutParameter(5, Types.VARCHAR);
      cstmt.registerOutParameter(6, Types.VARCHAR);
      
      Enumeration pkColTypeNames = null;
      
      if (tableDataSource != null)     
        pkColTypeNames = tableDataSource.getPrimaryKeyColumnTypeNames();
      
      String tname;
      
      // Every one of the eight slots is filled, for example two key columns NUMBER and VARCHAR2
      // become NUMBER, varchar2(4000), then six more varchar2(4000).
      for (int i = 0; i < 8; i++) {
        tname = "varchar2(4000)";
        
        if (pkColTypeNames != null && pkColTypeNames.hasMoreElements()) {
          // substitute VARCHAR and VARCHAR2 with VARCHAR2(4000)
          tname = (String)pkColTypeNames.nextElement();
          // Any type whose name starts with VARCHAR is widened to varchar2(4000), because the bare
          // type name carries no length.
          if (tname.startsWith("VARCHAR")) {
            tname = "varchar2(4000)";
          }
        }
        cstmt.setString(7+i, tname); 
      }      
      
      cstmt.executeQuery();
      
      // The results are copied into fields only after the call succeeds, so a failure keeps the
      // earlier values.
      m_tableName = cstmt.getString(2);
      m_createTableStmt = cstmt.getString(3);
      m_insertTriggerStmt = cstmt.getString(4);
      m_deleteTriggerStmt = cstmt.getString(5);
      m_updateTriggerStmt = cstmt.getString(6);
      
      if (AdminConstants.DEBUG) {
        System.err.println("\ntable Name " + m_tableName);  
        System.err.println("\ncreate stmt " + m_createTableStmt);              
        System.err.println("\ninsert stmt " + m_insertTriggerStmt); 
        System.err.println("\ndelete stmt " + m_deleteTriggerStmt); 
        System.err.println("\nupdate stmt " + m_updateTriggerStmt); 
      }
      m_connection.commit();
    }
    catch (SQLException e) {
      AdminObject.handleBackEndException(e,m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try {          
        if (cstmt != null) cstmt.close();
      }
      catch (Exception e) {e.printStackTrace(); }
    }
  }
  
  // log table name
  protected String m_tableName = null;

  // CREATE TABLE statement for the log table
  // created on the underlying table.
  protected String m_createTableStmt = null;

  // CREATE TRIGGER statement for the insert
  // trigger created on the underlying table.
  protected String m_insertTriggerStmt = null;

  // CREATE TRIGGER statement for the delete
  // trigger created on the underlying table.
  protected String m_deleteTriggerStmt = null;

  // CREATE TRIGGER statement for the update
  // trigger created on the underlying table.
  protected String m_updateTriggerStmt = null;

  /** The display_url template */
  protected String m_displayUrlTemplate = null;

  /** The name of the charset <p> */
  protected String m_charset = null ;

  /** The display url column */
  protected String m_displayUrlColumn = null;

  /** The format of the primary key column values */
  protected String[] m_keyformat = new String[8];

 
  /** The dblink to the database back end;
    */
  protected String m_dblink;

  /** The schema of the table that is the subject of the data source;
    */
  protected String m_schema;

  /** The table name of the table that is the subject of the data source;
    */
  protected String m_tablename;

  /** The column name that contains the object content of the data source;
    */
  protected String m_contentColumn;

 /** The content type of the column that is the subject of the data source;
   */
  protected String m_contentType;

 /** The TableDataSourceHelper object that holds
   * the user's input until the actual TableDataSource is created
   */
  protected TableDataSourceHelper m_tdsHelper = null;

 /* The Table's Language */
  protected String m_language = null;

 /* The Table's Language Column */
  protected String m_language_col = null;

  /* The names of all columns that form the primary index key */
  protected Vector m_primaryKeyColumns = new Vector();

  /**
   * Lists only the fields declared in the runtime class itself; fields that cannot be read are
   * skipped without notice.
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(this.getClass().getName()).append("\n");
    try {
      Field[] fields = this.getClass().getDeclaredFields();
      for (int i=0;i<fields.length;i++) {
	try {
	  sb.append("\tfield=").append(fields[i].getName());
	  sb.append(", value=").append(fields[i].get(this)).append("\n");
	}
	catch (Exception e) {}
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return sb.toString();
  }

}
