/*
 * Creates, alters, drops, exports and imports Change Data Capture change tables in an Oracle
 * database, keeping each table in step with its rows in SYS.CDC_CHANGE_TABLES$ and
 * SYS.CDC_CHANGE_COLUMNS$. Each public path first validates arguments and takes locks: the
 * change-set advance lock, a named CDCLock on the unquoted "schema.table", and for MVL-style
 * synchronous tables an exclusive lock on the source table. It then issues the DDL, while
 * create_Phase2, alter_Phase1 and drop_Phase1 write the dictionary rows; the code shown calls
 * those directly only where no DDL runs. Every statement uses one static connection from the
 * default SQLJ context. A static Hashtable maps each lock name to the instance holding it.
 * Synchronous (MVL) and asynchronous tables differ in control columns, in where their SCNs come
 * from, and in whether Streams structures and the cache are touched.
 */
package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.DATE;
import oracle.sql.NUMBER;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * An instance carries one change table through a single operation: its fields are filled either by
 * validateParameters (create and import) or by getChangeTable (alter, drop, export), and later
 * methods read those fields rather than taking arguments. Both name forms are kept side by side:
 * quoted ones for DDL text and unquoted ones for dictionary lookups, bind values and the lock
 * name.
 */
class ChangeTable 
{
  /**
   * OBJ# of the change table in SYS.OBJ$. It is set by getChangeTable, getChangeTableSlow,
   * create_Phase2 or importChangeTable. Most dictionary statements concatenate it as a literal, so
   * it must be loaded before any of them runs.
   */
  private NUMBER    obj_num;  
  private String    change_set_name;  // NULL allowed
  private String    source_schema_name;
  private String    source_table_name;
  private String    change_table_schema;
  private String    change_table_name;
  private DATE      created;
  private NUMBER    created_scn;
  /**
   * Read from CDC_CHANGE_TABLES$. alter tests bit 0x80 of it to choose the materialized-view
   * variant of the control-column check. insertTableMetadata always writes NULL here for a new
   * table.
   */
  private NUMBER    mvl_flag;
  /**
   * Capture-values option as normalised by ONBString in validateParameters. export passes it
   * through ONBString.decode before writing it into the import call.
   */
  private String    captured_values;
  private String    mvl_temp_log;
  private String    mvl_v7trigger;
  private DATE      last_altered;
  private NUMBER    lowest_scn;
  private NUMBER    highest_scn;
  /**
   * Holds 1 for MVL-style synchronous tables and 2 for asynchronous ones. The constructors derive
   * it from the change source type and getChangeTable reads it back; most steps branch on it, so
   * it must be set before any of them runs.
   */
  private NUMBER    change_table_type;
  private NUMBER    major_version;
  private NUMBER    minor_version;
  /**
   * User column definitions appended to CREATE TABLE, or null when none were given. export
   * rebuilds it as quoted names typed INT, and importChangeTable takes the column names back out
   * of it.
   */
  private String    column_type_list;
  /**
   * These seven flags select the optional control columns RSID$, ROW_ID$, USERNAME$, TIMESTAMP$,
   * SYS_NC_OID$, SOURCE_COLMAP$ and TARGET_COLMAP$. validateParameters sets them from Y/N
   * arguments, and export sets them from existing column rows.
   */
  private boolean   rsid;
  private boolean   row_id;
  private boolean   user_id;
  private boolean   timestamp;
  private boolean   object_id;
  private boolean   source_colmap;
  private boolean   target_colmap;
  /**
   * Upper-cased storage clause written after the closing parenthesis of CREATE TABLE. It is a
   * single blank when the caller gave none, so the statement text stays well formed.
   */
  private String    options_string;
  /**
   * True when the caller passed GCR 0 and false when it passed 7. It decides whether a purge-job
   * submit failure aborts create, whether the new table is range-partitioned, and whether an
   * export action row is written.
   */
  private boolean   gcr;
  /**
   * Working column list. create and alter build it for the DDL, and recordNewColumns reads it
   * again in create_Phase2 and alter_Phase1. It must therefore hold the same names in both phases.
   */
  private String    temp_columns;
  /**
   * Full drop list, saved before temp_columns may be narrowed to the columns that still exist.
   * alter_Phase1 deletes metadata rows for every name in it.
   */
  private String    dropping_columns;
  private boolean   adding;
  private boolean   dropping;
  /**
   * Number of columns named in a DROP, control columns included. alter_Phase1 compares it with the
   * number of metadata rows deleteChangeColumns removed.
   */
  private int       column_count;
  /**
   * SCN recorded as CREATED_SCN for columns added by alter. It holds the change set's freshness
   * for asynchronous tables, and alter_Phase1 replaces it with getSyncSCN for MVL tables.
   */
  private NUMBER    freshness_SCN;
  /**
   * Named lock taken by lockChangeTable. reacquireLock uses it, so lockChangeTable must run first.
   */
  private CDCLock   cdclock;
  /**
   * Names with their surrounding double quotes stripped. They are bound against dictionary tables
   * and joined into the lock name; the quoted forms go into DDL text.
   */
  private String    unquoted_source_schema_name;
  private String    unquoted_source_table_name;
  private String    unquoted_change_table_schema;
  private String    unquoted_change_table_name;
  private String    unquoted_change_set_name;
  /**
   * Set only by importChangeTable. It keeps the imported SCNs instead of fresh ones, lets
   * createTable accept an already existing table, and makes recordNewColumns take each column's
   * SCN from columnImpTable.
   */
  private boolean   importing;
  /**
   * Maps a column name to its CREATED_SCN as a string. It is filled during import for the required
   * control columns, the seven optional control columns and the user columns.
   */
  private Hashtable columnImpTable;
  /**
   * Set once updateChangeTableRows has stamped pending rows. updateMetadata then also writes
   * HIGHEST_SCN and HIGHEST_TIMESTAMP.
   */
  private boolean   created_batch              = false;
  /**
   * Static flag raised by dropTable just before its DROP TABLE statement and lowered after the
   * statement completes. It is protected so other classes in the package can read it.
   */
  protected static boolean droppingChangeTable = false;

  /**
   * One connection shared by every instance and every static method. A commit issued here ends
   * whatever transaction any caller had open on it.
   */
  private static Connection conn = 
    ((ConnectionContextImpl) (DefaultContext.getDefaultContext())).getConnection();
  private static ControlColumns cc = ControlColumns.getInstance();
  /**
   * Maps the unquoted "schema.table" lock name to the instance holding that lock. lockChangeTable
   * and the drop-retry path in alter add entries; clearHashtableEntry removes them.
   */
  protected static Hashtable tables = new Hashtable();

  /**
   * Trace switches raised by getRuntimeOptions from the trace level. Nothing here sets them back
   * to false, so once raised they stay on for the life of the class.
   */
  protected static boolean DEBUG = false;
  private static boolean ECHO    = false;

  /**
   * Arguments to getChangeTable; LOCKED appends FOR UPDATE to the metadata query so the row stays
   * locked until the transaction ends.
   */
  private static final boolean  LOCKED       = true;
  private static final boolean  UNLOCKED     = false;
  /**
   * Arguments to countChangeTables; NON_MVL_ONLY limits the count to rows whose MVL_FLAG is null.
   */
  private static final boolean  NON_MVL_ONLY = true;
  private static final boolean  ALL_TABLES   = false;

  /**
   * Trace event number that getRuntimeOptions passes to CDCSystem.getTraceLevel.
   */
  private static final int CDCDEBUG   = 10983;
  /**
   * Timeout arguments for AdvanceChangeSet.lock and CDCLock.lock. create, alter and drop each pass
   * their own value, and the job-queue lock has a separate one.
   */
  private static final int CREATEWAIT = 3;
  private static final int ALTERWAIT  = 4;
  private static final int DROPWAIT   = 5;
  private static final int JOBQWAIT   = 6;

  private static final String SYNC_SET         = "SYNC_SET";
  private static final String COLUMN_NAME      = "COLUMN_NAME";   
  private static final String BLANK            = " ";   
  private static final String COMMA            = ",";   
  private static final String SQCOMMA          = "',";   
  private static final String SQCOMMASQ        = "','"; 
  private static final String COMMABLANK       = ", ";   
  private static final String SQBLANK          = "' ";   
  private static final String DOT              = ".";   
  private static final String OBJ              = "OBJ#"; 
  private static final String DQUOTE           = "\""; 
  private static final String SQUOTE           = "'"; 
  private static final String Y                = "Y";
  private static final String N                = "N";
  private static final String LP               = "(";
  private static final String RP               = ")";
  private static final String SQRPTERM         = "'); ";
  private static final String JOBQLOCK         = "SYS.DBMS_CDC_PUBLISH_JOBQLOCK";
  /**
   * Already wrapped in single quotes, so it can be concatenated straight into SQL. It serves both
   * as the WHAT argument of DBMS_JOB.SUBMIT and in the WHERE WHAT = comparisons that count or find
   * purge jobs.
   */
  private static final String PURGEJOB         = "'SYS.DBMS_CDC_PUBLISH.PURGE();'";
  private static final String NULLCOMMA        = "NULL,";
  private static final String BEGIN            = "BEGIN ";
  private static final String END              = "END;";
  private static final String VALUES           = "VALUES(";
  /**
   * Marker value in CSCN$ that updateChangeTableRows replaces with a real sync SCN. The partition
   * bound in createTable is exactly one above it.
   */
  private static final String MAXSCN           = "281474976710655";

  private static final String RSID             = "RSID$";
  private static final String ROW_ID           = "ROW_ID$";
  private static final String USERNAME         = "USERNAME$";
  private static final String TIMESTAMP        = "TIMESTAMP$";
  private static final String OBJECT_ID        = "SYS_NC_OID$";
  private static final String SOURCE_COLMAP    = "SOURCE_COLMAP$";
  private static final String TARGET_COLMAP    = "TARGET_COLMAP$";

  private static final String  OWNERPARM                = "OWNER";
  private static final String  CHANGETABLENAMEPARM      = "CHANGE_TABLE_NAME";
  private static final String  CHANGESETNAMEPARM        = "CHANGE_SET_NAME";
  private static final String  SOURCESCHEMAPARM         = "SOURCE_SCHEMA";
  private static final String  SOURCETABLEPARM          = "SOURCE_TABLE";
  private static final String  COLUMNTYPELISTPARM       = "COLUMN_TYPE_LIST";
  private static final String  CAPTUREVALUESPARM        = "CAPTURE_VALUES";
  private static final String  ROWIDPARM                = "ROW_ID";
  private static final String  RSIDPARM                 = "RS_ID";
  private static final String  USERIDPARM               = "USER_ID";
  private static final String  TIMESTAMPPARM            = "TIMESTAMP";
  private static final String  OBJECTIDPARM             = "OBJECT_ID";
  private static final String  SOURCECOLMAPPARM         = "SOURCE_COLMAP";
  private static final String  TARGETCOLMAPPARM         = "TARGET_COLMAP";
  private static final String  OPTIONSSTRINGPARM        = "OPTIONS_STRING";
  private static final String  FORCEPARM                = "FORCE";
  private static final String  OPERATIONPARM            = "OPERATION";
  private static final String  CHANGETABLETYPEPARM      = "CHANGE_TABLE_TYPE";
  private static final String  MAJORVERSIONPARM         = "MAJOR_VERSION";
  private static final String  MINORVERSIONPARM         = "MINOR_VERSION";
  private static final String  DATABASENAMEPARM         = "DATABASE_NAME";
  private static final String  LOWESTSCNPARM            = "LOWEST_SCN";
  private static final String  HIGHESTSCNPARM           = "HIGHEST_SCN";
  private static final String  CREATEDSCNPARM           = "CREATED_SCN";
  private static final String  COLCREATEDLISTPARM       = "COL_CREATED";
  private static final String  OPTCREATEDLISTPARM       = "OPT_CREATED";

  /**
   * PL/SQL named-parameter arrow followed by an opening quote. Together with SQCOMMA, each export
   * argument becomes NAME=>'value', in the generated call.
   */
  private static final String ASSIGN                  = "=>'";

  private static final String ADD               = "ADD";
  private static final String DROP              = "DROP";
  private static final String OPERATIONS        = "ADD or DROP";
  private static final String SYS               = "SYS";

  private static final String ALL_COLUMNS      = null;

  /**
   * Values stored in CHANGE_TABLE_TYPE and compared against change_table_type throughout.
   */
  private static final int MVL_STYLE_SYNCHRONOUS = 1;
  private static final int ASYNCHRONOUS          = 2;
  private static final int IMPROVED_SYNCHRONOUS  = 3;
  private static final String CREATE = "CREATE";
  private static final String ALTER = "ALTER";

  /**
   * SOURCE_TYPE of a change source whose change tables are made MVL-style synchronous. IDENLEN is
   * the identifier length limit applied to change-table names and asynchronous source names.
   */
  private static final int SYNC_SOURCE_TYPE = 4;
  private static final int IDENLEN = 30; 


  /**
   * Used by the static entry points checkPurge and exportChangeTable, which need no parsed
   * arguments. It re-enables the four CDC DDL triggers when all four are disabled, then insists
   * that exactly four are enabled, raising 31459 otherwise.
   */
  protected ChangeTable() throws SQLException 
  {
    enableTriggers();
    verifyTriggers();
  }

  /**
   * Validates and stores the creation arguments with GCR 0, which makes gcr true. The table type
   * then follows the change set's source: a type 4 source gives MVL-style synchronous and any
   * other gives asynchronous. The versions come from the running CDC system and are written later
   * by insertTableMetadata.
   */
  protected ChangeTable(String newOwner,
               String newChange_Table_Name,
               String newChange_Set_Name,
               String newSource_Schema,
               String newSource_Table,
               String newColumn_Type_List,
               String newCapture_Values,
               String newRs_ID,
               String newRow_ID,
               String newUser_ID,
               String newTimestamp,
               String newObject_ID,
               String newSource_Colmap,
               String newTarget_Colmap,
               String newOptions_String) throws SQLException 
  {
    enableTriggers();
    verifyTriggers();
    validateParameters(newOwner,
               newChange_Table_Name,
               newChange_Set_Name,
               newSource_Schema,
               newSource_Table,
               newColumn_Type_List,
               newCapture_Values,
               newRs_ID,
               newRow_ID,
               newUser_ID,
               newTimestamp,
               newObject_ID,
               newSource_Colmap,
               newTarget_Colmap,
               newOptions_String,0);
    // Uses the unquoted set name produced by validateParameters. A set with no joined change
    // source raises 31415 from changeSourceType.
    if (changeSourceType(unquoted_change_set_name) ==  SYNC_SOURCE_TYPE) {
        this.change_table_type = new NUMBER(MVL_STYLE_SYNCHRONOUS); 
    } else {
        this.change_table_type = new NUMBER(ASYNCHRONOUS); 
    }
    this.major_version = CDCSystem.getCDCMajorVersion();
    this.minor_version = CDCSystem.getCDCMinorVersion();
  } // end constructor

  /**
   * Same as the other constructor except that the caller's GCR value is passed through.
   * validateParameters accepts only 0 or 7 and raises 31402 for anything else.
   */
  protected ChangeTable(String newOwner,
               String newChange_Table_Name,
               String newChange_Set_Name,
               String newSource_Schema,
               String newSource_Table,
               String newColumn_Type_List,
               String newCapture_Values,
               String newRs_ID,
               String newRow_ID,
               String newUser_ID,
               String newTimestamp,
               String newObject_ID,
               String newSource_Colmap,
               String newTarget_Colmap,
               String newOptions_String,
               int    newGCR) throws SQLException 
  {
    enableTriggers();
    verifyTriggers();
    validateParameters(newOwner,
               newChange_Table_Name,
               newChange_Set_Name,
               newSource_Schema,
               newSource_Table,
               newColumn_Type_List,
               newCapture_Values,
               newRs_ID,
               newRow_ID,
               newUser_ID,
               newTimestamp,
               newObject_ID,
               newSource_Colmap,
               newTarget_Colmap,
               newOptions_String,
               newGCR);
    if (changeSourceType(unquoted_change_set_name) ==  SYNC_SOURCE_TYPE) {
        this.change_table_type = new NUMBER(MVL_STYLE_SYNCHRONOUS); 
    } else {
        this.change_table_type = new NUMBER(ASYNCHRONOUS); 
    }
    this.major_version = CDCSystem.getCDCMajorVersion();
    this.minor_version = CDCSystem.getCDCMinorVersion();
  } // end constructor


  /**
   * Issues ALTER TABLE owner.table ADD (list). After a failure with error 1430 or 1, it checks
   * whether a listed column already exists and reports that as 31403 naming the column; every
   * other outcome rethrows the original error.
   */
  private void addColumns(String owner,
                 String tableName,
                 String temp_Columns) throws SQLException
  {
    Statement stmt = conn.createStatement(); 
    String sqltext = new StringBuffer("ALTER TABLE ").append(owner).
              append(DOT).append(tableName).append(BLANK).
              append("ADD (").append(temp_Columns).
              append(RP).toString();

    if (DEBUG)    // FOR DEBUGGING ONLY !
      System.out.println(new StringBuffer("ChangeTable: about to issue DDL ").
                     append(sqltext).toString());

    // For MVL tables the pending rows are stamped first. Oracle DDL commits implicitly, so this
    // UPDATE is committed together with the ALTER TABLE that follows.
    if ( change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS )
        updateChangeTableRows();

    try 
    { 
      stmt.execute(sqltext); 
    } 
    catch (SQLException e)
    {
      if (DEBUG)
        System.out.println(new StringBuffer("ChangeTable: exception during alter = ").
                           append(e.getErrorCode()).append(BLANK).append(e.getMessage()).
                           toString());

      // Closed here because this catch always ends in a throw and never reaches the close after
      // the try block.
      CDCConnection.tryStmtClose(stmt);
      if (e.getErrorCode() == 1430 || e.getErrorCode() == 1)
        try
        {
          // Only a 31403 from the check replaces the original error. A different error from the
          // check is dropped, and e is rethrown.
          findExistingColumn(temp_Columns);
        }
        catch(SQLException e2)
        {
          if ( e2.getErrorCode() == 31403 ) 
            throw e2;
        }        
      throw e;
    }
    CDCConnection.tryStmtClose(stmt);
  } // end addColumns


  // alter() PHASE 1
  protected void alter(        String alterOwner,
                 String alterTable_Name,
                 String alterOperation,
                 String alterColumn_List,
                 String alterRs_ID,
                 String alterRow_ID,
                 String alterUser_ID,
                 String alterTimestamp,
                 String alterObject_ID,
                 String alterSource_Colmap,
                 String alterTarget_Colmap) throws SQLException
  {
    // alter parses the arguments, locks the metadata row, the change set, the source table (MVL
    // only) and the named change-table lock, then runs the ADD or DROP DDL. When a DROP finds none
    // of its columns still present, the metadata change is made here through alter_Phase1. The
    // opening commit ends any earlier transaction on the shared connection before the row lock is
    // taken.
    conn.commit();
    getRuntimeOptions();
    // ECHO trace: each argument is printed with its length, or reported as NULL when it is null or
    // empty.
    if (ECHO)
    {
      if ( alterOwner != null && alterOwner.length() != 0 )
        System.out.println(new StringBuffer("alterOwner ....... = ").append(alterOwner).
                           append(" length = ").append(alterOwner.length()).toString());
      else System.out.println("alterOwner is NULL");

      if ( alterTable_Name != null && alterTable_Name.length() != 0 )
        System.out.println(new StringBuffer("alterTable_Name .. = ").append(alterTable_Name).
                           append(" length = ").append(alterTable_Name.length()).toString());
      else System.out.println("alterTable_Name is NULL");

      if ( alterOperation != null && alterOperation.length() != 0 )
        System.out.println(new StringBuffer("alterOperation ... = ").append(alterOperation).
                           append(" length = ").append(alterOperation.length()).toString());
      else System.out.println("alterOperation is NULL");

      if ( alterColumn_List != null && alterColumn_List.length() != 0 )
        System.out.println(new StringBuffer("alterColumn_List . = ").append(alterColumn_List).
                           append(" length = ").append(alterColumn_List.length()).toString());
      else System.out.println("alterColumn_List is NULL");

      if ( alterRs_ID != null && alterRs_ID.length() != 0 )
        System.out.println(new StringBuffer("alterRs_ID ....... = ").append(alterRs_ID).
                           append(" length = ").append(alterRs_ID.length()).toString());
      else System.out.println("alterRs_ID is NULL");

      if ( alterRow_ID != null && alterRow_ID.length() != 0 )
        System.out.println(new StringBuffer("alterRow_ID ...... = ").append(alterRow_ID).
                           append(" length = ").append(alterRow_ID.length()).toString());
      else System.out.println("alterRow_ID is NULL");

      if ( alterUser_ID != null && alterUser_ID.length() != 0 )
        System.out.println(new StringBuffer("alterUser_ID ..... = ").append(alterUser_ID).
                           append(" length = ").append(alterUser_ID.length()).toString());
      else System.out.println("alterUser_ID is NULL");

      if ( alterTimestamp != null && alterTimestamp.length() != 0 )
        System.out.println(new StringBuffer("alterTimestamp ... = ").append(alterTimestamp).
                           append(" length = ").append(alterTimestamp.length()).toString());
      else System.out.println("alterTimestamp is NULL");

      if ( alterObject_ID != null && alterObject_ID.length() != 0 )
        System.out.println(new StringBuffer("alterObject_ID ... = ").append(alterObject_ID).
                           append(" length = ").append(alterObject_ID.length()).toString());
      else System.out.println("alterObject_ID is NULL");

      if ( alterSource_Colmap != null && alterSource_Colmap.length() != 0 )
        System.out.println(new StringBuffer("alterSource_Colmap = ").append(alterSource_Colmap).
                           append(" length = ").append(alterSource_Colmap.length()).toString());
      else System.out.println("alterSource_Colmap is NULL");

      if ( alterTarget_Colmap != null && alterTarget_Colmap.length() != 0 )
        System.out.println(new StringBuffer("alterTarget_Colmap = ").append(alterTarget_Colmap).
                           append(" length = ").append(alterTarget_Colmap.length()).toString());
      else System.out.println("alterTarget_Colmap is NULL");
    }

    // These wrappers run before any lock or row read, so an argument they reject leaves no lock or
    // table entry to release.
    NNUString ownernnu = new NNUString(alterOwner,OWNERPARM);

    NNUString tablennu = new NNUString(alterTable_Name,CHANGETABLENAMEPARM);

    NNUString operationnnu = new NNUString(alterOperation,OPERATIONPARM);

    String columnList;

    // An empty or all-blank column list becomes a single blank, which later code reads as "no user
    // columns". That blank picks the first separator and, together with every flag being N,
    // triggers 31455.
    if ( alterColumn_List == null || alterColumn_List.length() == 0 )
    {
      columnList = BLANK;
    }
    else
    {
      alterColumn_List = alterColumn_List.trim();
      if ( alterColumn_List == null || alterColumn_List.length() == 0 )
        columnList = BLANK;
      else
      {
        ColumnList cl = new ColumnList(alterColumn_List);
        // User column names are upper-cased through ColumnList before they reach the DDL and the
        // control-column check.
        columnList = cl.toUpperCase();
      }
    }

    YNString rsidyn = new YNString(alterRs_ID,RSIDPARM);

    YNString rowidyn = new YNString(alterRow_ID,ROWIDPARM);

    YNString useridyn = new YNString(alterUser_ID,USERIDPARM);

    YNString timestampyn = new YNString(alterTimestamp,TIMESTAMPPARM);

    YNString objectidyn = new YNString(alterObject_ID,OBJECTIDPARM);

    YNString sourcecolmapyn = 
             new YNString(alterSource_Colmap,SOURCECOLMAPPARM);

    YNString targetcolmapyn = 
             new YNString(alterTarget_Colmap,TARGETCOLMAPPARM);

    String owner = ownernnu.value();

    String tableName = tablennu.value();

    // A quoted identifier is unquoted by dropping its first and last characters. For example, the
    // four characters "Ab" with their quotes give Ab, while an unquoted name is kept exactly as
    // given.
    unquoted_change_table_schema = ownernnu.value();
    if ( ownernnu.value().startsWith(DQUOTE) ) 
        unquoted_change_table_schema = 
            ownernnu.value().substring(DQUOTE.length(),
                ownernnu.value().length()-DQUOTE.length());
    unquoted_change_table_name = tablennu.value();
    if ( tablennu.value().startsWith(DQUOTE) ) 
        unquoted_change_table_name = 
            tablennu.value().substring(DQUOTE.length(),
                tablennu.value().length()-DQUOTE.length());

    // Exactly one of adding or dropping is set; any word other than ADD or DROP, in any case,
    // raises 31454.
    if (operationnnu.value().equalsIgnoreCase(ADD))
      adding = true;
    else if (operationnnu.value().equalsIgnoreCase(DROP))
      dropping = true;
    else throw new CDCException(31454,operationnnu.value());

    boolean alteringRs_ID = rsidyn.isY();

    boolean alteringRow_ID = rowidyn.isY();

    boolean alteringUser_ID = useridyn.isY();

    boolean alteringTimestamp = timestampyn.isY();

    boolean alteringObject_ID = objectidyn.isY();

    boolean alteringSource_Colmap = sourcecolmapyn.isY();

    boolean alteringTarget_Colmap = targetcolmapyn.isY();

    // Rejects a call that would change nothing: no user columns and every control-column flag N.
    if (columnList.equals(BLANK) && rsidyn.isN()            && 
            rowidyn.isN()            && useridyn.isN()           &&
            timestampyn.isN()        && objectidyn.isN()         &&
            sourcecolmapyn.isN()     && targetcolmapyn.isN()        )
       throw new CDCException(31455);

    // Loads the metadata row with FOR UPDATE, so the row stays locked until the next commit or
    // rollback on the shared connection. Any failure rolls the transaction back.
    try { getChangeTable(unquoted_change_table_schema,unquoted_change_table_name,LOCKED); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    try  // rejects control column names in the column list
    {
      int mvl_flag_int = 0;
      if (mvl_flag != null) mvl_flag_int = NUMBER.toInt(mvl_flag.toBytes());
      // mvl_flag is converted to an int and bit 0x80 tested. When that bit is set and OBJECT_ID
      // was given as N, the materialized-view variant of the check runs; otherwise the default one
      // does.
      if ( mvl_flag != null && (mvl_flag_int & 0x80) != 0 &&
           alterObject_ID.toUpperCase().startsWith(N) )
           cc.rejectControlColumnsMV(columnList);
         else cc.rejectControlColumns(columnList);
    }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    // getChangeTable always wraps the source names in double quotes, so on this path these
    // branches always strip them again to get the dictionary form.
    unquoted_source_schema_name = source_schema_name;
    if ( source_schema_name.startsWith(DQUOTE) ) 
        unquoted_source_schema_name = 
            source_schema_name.substring(DQUOTE.length(),
                source_schema_name.length()-DQUOTE.length());
    unquoted_source_table_name = source_table_name;
    if ( source_table_name.startsWith(DQUOTE) ) 
        unquoted_source_table_name = 
            source_table_name.substring(DQUOTE.length(),
                source_table_name.length()-DQUOTE.length());


    // Takes the change-set advance lock for asynchronous tables; checkAdvancing returns at once
    // for MVL tables.
    try { checkAdvancing(change_set_name,ALTERWAIT); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    // Read before any DDL so that alter_Phase1 can record added columns with the change set's
    // freshness SCN. MVL tables get zero here and a sync SCN later.
    try { freshness_SCN = getFreshness(change_set_name); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS)
    {
      // MVL tables also lock the source table in exclusive mode; the lock lasts until the
      // transaction ends.
      try { lockTable(source_schema_name,source_table_name); }
      catch(SQLException e) { CDCConnection.tryRollback(); throw e; }
    }

    // Takes the named lock on the unquoted "schema.table" and registers this instance in tables.
    try { lockChangeTable(ALTERWAIT); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }
 

    // The separator is a comma when user columns exist, so control columns follow them properly.
    // For example, the list A, B with RS_ID Y gives "A, B, RSID$"; with no user columns the first
    // control column follows the blank.
    String separator = BLANK;

    if ( columnList.equals(BLANK) ) separator = BLANK;
    else separator = COMMABLANK;

    temp_columns = columnList;

    if (dropping)
    {
      // column_count starts at the number of user columns and grows by one per control column
      // named. For example, "A, B" plus ROW_ID Y gives 3, which alter_Phase1 later compares with
      // the rows it deleted.
      ColumnList cl = new ColumnList(temp_columns);
      column_count = cl.getCount();

      if (alteringRs_ID)  
      { 
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(RSID).toString();
        separator = COMMABLANK;
      }

      if (alteringRow_ID)  
      {
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(ROW_ID).toString();
        separator = COMMABLANK;
      }

      if (alteringUser_ID)  
      {
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(USERNAME).toString();
        separator = COMMABLANK;
      }

      if (alteringTimestamp)  
      {
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(TIMESTAMP).toString();
        separator = COMMABLANK;
      }

      if (alteringObject_ID)  
      {
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(OBJECT_ID).toString();
        separator = COMMABLANK;
      }

      if (alteringSource_Colmap)  
      {
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(SOURCE_COLMAP).toString();
        separator = COMMABLANK;
      }

      if (alteringTarget_Colmap)  
      {
        column_count++;
        temp_columns = new StringBuffer(temp_columns).append(separator).
                                        append(TARGET_COLMAP).toString();
        separator = COMMABLANK;
      }

      // The full list is kept because temp_columns may be narrowed below. alter_Phase1 deletes
      // metadata for every one of these names.
      dropping_columns = temp_columns;

      if (DEBUG)
        System.out.println(new StringBuffer("ChangeTable: about to issue ALTER TABLE DROP ").
                           append(temp_columns).toString());

      try
      { dropColumns(owner,tableName,temp_columns); }

      catch (SQLException e)
      {
        if (DEBUG)
          System.out.println(new StringBuffer("ChangeTable: in ALTER DROP column catch block: e = ").
                           append(e.getErrorCode()).append(e.getMessage()).toString());
        // Only error 904, the invalid-identifier error raised when a listed column is missing from
        // the table, is handled; any other error propagates. Next, any listed name with no
        // CDC_CHANGE_COLUMNS$ row raises 31423 before anything else is attempted.
        if ( e.getErrorCode() != 904 ) throw e;

            // report column that cannot be dropped.
            findNonExistentColumn(temp_columns);
            if (DEBUG)
              System.out.println(new StringBuffer("ChangeTable: after findNonExistentColumn: temp_columns = ").
                           append(temp_columns).toString());

            // find all existing columns
            temp_columns = findAllExistingColumns(dropping_columns);
            if (DEBUG)
              System.out.println(new StringBuffer("ChangeTable: after findALLExistingColumns: temp_columns = ").
                           append(temp_columns).toString());

            // temp_columns now holds only the listed names still present in SYS.COL$ for this
            // table. For example, dropping A, B after B was removed by hand leaves just A, counted
            // as 1.
            ColumnList cl2 = new ColumnList(temp_columns);
            int column_Count2 = cl2.getCount();
            if (DEBUG)
              System.out.println(new StringBuffer("ChangeTable: column_Count2 = ").
                           append(column_Count2).toString());

            // Columns still present are dropped again, after this instance is put back under its
            // lock name. With none left, no DDL runs, so the metadata change of alter_Phase1 is
            // made and committed here directly.
            if ( column_Count2 > 0 )
            {
              // drop them
              tables.put(getLockName(),this);
              dropColumns(owner,tableName,temp_columns);
            }
            else // do everything but the alter table.
            {
              try
              { alter_Phase1(unquoted_change_table_schema,unquoted_change_table_name); }
              catch(SQLException e2) { CDCConnection.tryRollback(); throw e2; }
              conn.commit();  // <=== COMMIT
            }
        }

      if (DEBUG) 
        System.out.println("ChangeTable: after ALTER TABLE DROP DDL");

    } // end if DROP

    else  // ADD
    {
      // ADD path: each requested control column is appended as "NAME datatype", using the datatype
      // ControlColumns reports. On any failure the tables entry is removed and the transaction
      // rolled back.
      try
      {
        if ( alteringRs_ID )
        {
          temp_columns = new StringBuffer(temp_columns).append(separator).append(RSID).
                                   append(BLANK).append(cc.getDatatype(RSID)).toString();
          separator = COMMABLANK;
        }

        if ( alteringRow_ID )
        {
          temp_columns = new StringBuffer(temp_columns).append(separator).append(ROW_ID).
                                   append(BLANK).append(cc.getDatatype(ROW_ID)).toString();
          separator = COMMABLANK;
        }

        if ( alteringUser_ID )
        {
          temp_columns = new StringBuffer(temp_columns).append(separator).append(USERNAME).
                                   append(BLANK).append(cc.getDatatype(USERNAME)).toString();
          separator = COMMABLANK;
        }

        if ( alteringTimestamp )
        {
          temp_columns = new StringBuffer(temp_columns).append(separator).append(TIMESTAMP).
                                   append(BLANK).append(cc.getDatatype(TIMESTAMP)).toString();
          separator = COMMABLANK;
        }

        // SYS_NC_OID$ is allowed only for MVL tables (31471 otherwise). It also requires the
        // source table to have that column; objectColExists raises 31467 when it does not.
        if ( alteringObject_ID )
        {
          if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
              throw new CDCException(31471);

          objectColExists(unquoted_source_schema_name,unquoted_source_table_name);

          temp_columns = new StringBuffer(temp_columns).append(separator).append(OBJECT_ID).
                                   append(BLANK).append(cc.getDatatype(OBJECT_ID)).toString();
          separator = COMMABLANK;
        }

        // SOURCE_COLMAP$ is allowed only for MVL tables; asynchronous tables raise 31416.
        if ( alteringSource_Colmap )
        {
          if (change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS)
             throw new CDCException(31416);

          temp_columns = new StringBuffer(temp_columns).append(separator).append(SOURCE_COLMAP).
                                   append(BLANK).append(cc.getDatatype(SOURCE_COLMAP)).toString();
          separator = COMMABLANK;
        }

        if ( alteringTarget_Colmap )
        {
          temp_columns = new StringBuffer(temp_columns).append(separator).append(TARGET_COLMAP).
                                   append(BLANK).append(cc.getDatatype(TARGET_COLMAP)).toString();
          separator = COMMABLANK;
        }
      }
      catch(SQLException e)
      { clearHashtableEntry(); CDCConnection.tryRollback(); throw e; }

      if (DEBUG) 
        System.out.println("ChangeTable: about to issue ALTER TABLE ADD DDL");

      // addColumns stamps pending MVL rows before the DDL and maps the column-already-exists case
      // to 31403.
      addColumns(owner,tableName,temp_columns);

    } // end if ADD

    // Asynchronous tables also call DBMS_CDC_IPUBLISH.CHGTAB_CACHE with operation ALTER; MVL
    // tables skip this.
    if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
    {
      if (DEBUG)         // FOR DEBUGGING ONLY !
        System.out.println("AlterTable: setting of KGL stuff");

      try{ changeCache(change_set_name,unquoted_change_table_schema,unquoted_change_table_name,ALTER); }
      catch(SQLException e) { throw e; }
    }


  } // end alter


  /**
   * Brings the dictionary in line after the column DDL. A drop deletes CDC_CHANGE_COLUMNS$ rows
   * for dropping_columns, and an add inserts rows for temp_columns. Then MVL tables run
   * FIXUP_SYNC_TABLE, and LAST_ALTERED is refreshed for the table. It relies on obj_num, the
   * column lists and the SCN fields left by alter.
   */
  protected void alter_Phase1(String owner, String tableName) throws SQLException
  {
    if (dropping)
    {
      if (DEBUG)  
      {
        System.out.println(new StringBuffer("ChangeTable: in alter_Phase1 dropping: column_count = ").
                           append(column_count).toString());
        System.out.println(new StringBuffer("ChangeTable: dropping_columns = ").
                           append(dropping_columns).toString());
      } // FOR DEBUGGING ONLY !
      // When the deleted-row count differs from column_count, the first name with no metadata row
      // is reported as 31423. A 31423 from that lookup is rethrown as is, and any other lookup
      // error becomes 31423 for the whole list. If every name is found, the difference is passed
      // over.
      if (deleteChangeColumns(dropping_columns) != column_count)
      {
        if (DEBUG) 
          System.out.println("ChangeTable: counts differ");
        try { findNonExistentColumn(dropping_columns); }
        catch(SQLException e)
        { 
          if ( e.getErrorCode() == 31423 ) throw e;
          else throw new CDCException(31423,change_table_name,dropping_columns); // shouldn't happen
        }
        if (DEBUG) 
          System.out.println("ChangeTable: after catch block");
      }
    }
    else
    {
      if (DEBUG) 
        System.out.println("ChangeTable: in alter_Phase 1 adding");
      // MVL tables record added columns with a fresh sync SCN based on highest_scn. Asynchronous
      // tables keep the freshness SCN read in alter, and a zero there makes recordNewColumns fall
      // back to created_scn.
      if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS)
        freshness_SCN = getSyncSCN();
      recordNewColumns(temp_columns,freshness_SCN);
    }

    if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS)
    {
      // qccsfst swallows any error from FIXUP_SYNC_TABLE, so this step cannot fail the alter.
      qccsfst(owner,tableName);
    }

    // Writes LAST_ALTERED, and also HIGHEST_SCN when updateChangeTableRows ran during this alter.
    updateMetadata();

    if (DEBUG) 
      System.out.println("ChangeTable: leaving alter_Phase1");
  }


  /**
   * Calls DBMS_CDC_IPUBLISH.CHGTAB_CACHE with the set name, schema, table and one of CREATE, ALTER
   * or DROP. The statement is closed even when the call fails, and errors propagate to the caller.
   */
  private void changeCache(String cs_name,
                        String ct_schema,
                        String change_table,
                        String oper)
                        throws SQLException
  {
    OracleCallableStatement ocstmt =
    (OracleCallableStatement)conn.prepareCall(
                BEGIN
                   .concat("SYS.DBMS_CDC_IPUBLISH.CHGTAB_CACHE(?,?,?,?); ")
                   .concat(END)
                .toString());
    ocstmt.setString(1,cs_name);
    ocstmt.setString(2,ct_schema);
    ocstmt.setString(3,change_table);
    ocstmt.setString(4,oper);

    if (DEBUG) 
      System.out.println("ChangeTable: calling CHGTAB_CACHE");

    try
    {     
      ocstmt.execute();
    }
    finally
    {
      CDCConnection.tryCallablestmtClose(ocstmt);
    }
  }

  /**
   * Joins the change set to its change source and returns SOURCE_TYPE; a set with no joined row
   * raises 31415. The statement is closed on every path, and the result set once the query has
   * run.
   */
  private int changeSourceType(String set_name) throws SQLException
  {
    OraclePreparedStatement pstmt = null;
    OracleResultSet         orset = null;

    String sqltext = "SELECT SOURCE_TYPE " 
                   + "FROM SYS.CDC_CHANGE_SOURCES$ CSRC, " 
                   + "     SYS.CDC_CHANGE_SETS$ CSET " 
                   + "WHERE CSRC.SOURCE_NAME = CSET.CHANGE_SOURCE_NAME AND " 
                   + "      CSET.SET_NAME = ?";
    int srctype = 0;

    try
    {
       pstmt = (OraclePreparedStatement)(conn.prepareStatement(sqltext));     
       pstmt.setString(1,set_name);
       orset = (OracleResultSet)pstmt.executeQuery();
    } 
    catch (SQLException e) 
    { 
       CDCConnection.tryPstmtClose(pstmt);
       throw e; 
    }

    try
    {
       if (!orset.next()) throw new CDCException(31415,set_name);
       else srctype = orset.getInt(1);
    } 
    finally 
    { 
        CDCConnection.tryOrsetClose(orset); 
        CDCConnection.tryPstmtClose(pstmt);
    }

    return srctype; 
  }

  /**
   * For asynchronous tables, locks the change set through AdvanceChangeSet with the given timeout.
   * It reads change_table_type, so the constructor or getChangeTable must have set that first.
   */
  private void checkAdvancing(String setName, int timeout) throws SQLException
  {
    // If this change table is SYNC_SET (i.e. MVL)
    // return immediately.
    if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS) return;

    AdvanceChangeSet acs = new AdvanceChangeSet(setName);

    acs.lock(timeout);  // throws an exception if fails
  }


  /**
   * Static entry point that makes sure a purge job exists and returns its number in jobnos[0],
   * which must have at least one element. The value is 0 when a job already existed, or when
   * submission failed, because checkPurgeJob(false) ignores submit errors.
   */
  public static void checkPurge(NUMBER[] jobnos) throws SQLException
  {
    ChangeTable ct = new ChangeTable();
    NUMBER jobno = new NUMBER(ct.checkPurgeJob(false));
    jobnos[0] = jobno;
  }


  /**
   * Under the job-queue lock, submits DBMS_CDC_PUBLISH.PURGE as a daily job only if no job with
   * that WHAT text exists yet. It returns the new job number, or 0 when none was submitted. The
   * lock is taken before counting, so the count and the submit happen under the same named lock.
   */
  protected int checkPurgeJob(boolean garbageCollectionRequired) 
             throws SQLException
  {
    OracleCallableStatement ocstmt = null;
    int job_Num = 0;

    lockJobQueue();

    if (countPurgeJobs() == 0)
    {
      // The first run is at SYSDATE+1, and the interval expression 'SYSDATE+1' schedules each
      // later run one day after the previous one.
      ocstmt = (OracleCallableStatement)conn.prepareCall(             
                 BEGIN.concat("SYS.DBMS_JOB."
                      .concat("SUBMIT(:job_Num,")
                          .concat(PURGEJOB).concat(COMMA)
                          .concat("SYSDATE+1,'SYSDATE+1'); ")
                      .concat(END).toString()));


     try
     {
       ocstmt.registerOutParameter(1,java.sql.Types.INTEGER);

       ocstmt.execute();
 
       job_Num = ocstmt.getInt(1); 
     }
     catch(SQLException e)
     {
        // When garbageCollectionRequired is true, only error 1031 is tolerated and any other
        // submit error propagates. When it is false, every submit error is ignored and 0 is
        // returned.
        if (garbageCollectionRequired)
        {
        CDCConnection.tryCallablestmtClose(ocstmt);
        if ( e.getErrorCode() != 1031 ) 
           throw e;
        }
     }
     CDCConnection.tryCallablestmtClose(ocstmt);
    }

    return job_Num; 

  }
  

  /**
   * Removes this instance's lock-name entry from tables; a missing entry is only traced, never
   * raised.
   */
  protected void clearHashtableEntry() throws SQLException
  {
    if (  tables.remove(getLockName())  == null )
    {
      if (DEBUG) 
        System.out.println("ChangeTable: hashtable entry to clear not found");
    }
  }

  // Return a count of the change tables in the CDC repository.
  // When nonMVLOnly is set, only change tables that are not
  // materialized view logs are counted.
  private int countChangeTables(boolean nonMVLOnly) throws SQLException
  {
    Statement stmt = conn.createStatement();
    OracleResultSet orset = null;
    String sqltext = "SELECT COUNT(*) FROM SYS.CDC_CHANGE_TABLES$";
    int count = 0;

    if ( nonMVLOnly == NON_MVL_ONLY )
      sqltext = sqltext.concat(" WHERE MVL_FLAG IS NULL");

    try
    {
      orset = (OracleResultSet)stmt.executeQuery(sqltext);
    }
    catch (SQLException e) { CDCConnection.tryStmtClose(stmt); throw e; }

    try 
    {
      // COUNT(*) always returns exactly one row, so the result of next() is not checked here or in
      // the other count queries.
      orset.next(); 
      count = orset.getInt(1); 
    } 
    finally 
    { 
      CDCConnection.tryOrsetClose(orset); 
      CDCConnection.tryStmtClose(stmt); 
    }

    return count;
  }

  private int countPurgeJobs() throws SQLException
  {
    // Matches SYS.JOB$ rows whose WHAT text equals the quoted purge call that checkPurgeJob
    // submits.
    Statement stmt = conn.createStatement();
    OracleResultSet orset = null;
    String sqltext = "SELECT COUNT(*) FROM SYS.JOB$ " +
                     "WHERE WHAT = " + PURGEJOB;  
    int count = 0;

    try
    {
      orset = (OracleResultSet)stmt.executeQuery(sqltext);
    }
    catch (SQLException e) { CDCConnection.tryStmtClose(stmt); throw e; }

    try 
    {
      orset.next(); 
      count = orset.getInt(1); 
    } 
    finally 
    { 
      CDCConnection.tryOrsetClose(orset); 
      CDCConnection.tryStmtClose(stmt); 
    }
    return count;
  }

  private int countSubscribers() throws SQLException
  {
    // Counts subscriptions on this change table by obj_num. Without FORCE, drop refuses to
    // continue when this is above zero.
    Statement stmt = conn.createStatement();
    OracleResultSet orset = null;
    int count = 0;

    String sqltext =
     "SELECT COUNT(*) FROM SYS.CDC_SUBSCRIBED_TABLES$ " +
     "WHERE CHANGE_TABLE_OBJ# = ".concat(obj_num.stringValue());

    try
    {
      orset = (OracleResultSet)stmt.executeQuery(sqltext);
    }
    catch (SQLException e) { CDCConnection.tryStmtClose(stmt); throw e; }

    try 
    {
      orset.next(); 
      count = orset.getInt(1); 
    } 
    finally 
    { 
      CDCConnection.tryOrsetClose(orset); 
      CDCConnection.tryStmtClose(stmt); 
    }
    return count;
  }


  // METHOD: create() PHASE1

  protected void create() throws SQLException 
  {
    // create checks the change set and source, builds the full column list, ensures a purge job
    // exists, takes the named lock and issues CREATE TABLE. For asynchronous tables it then
    // updates the cache and creates Streams structures. The local freshness_SCN shadows the field
    // of the same name.
    NUMBER freshness_SCN =  NUMBER.zero();

    // Commits first, ending any earlier transaction on the shared connection before locks are
    // taken.
    conn.commit();

    // Asynchronous tables must pass CDCSystem.assertEnterpriseEdition; MVL tables skip this check.
    if (change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS)
    {
      try { CDCSystem.assertEnterpriseEdition(); }
      catch(SQLException e) { throw e; }
    }

    try { checkAdvancing(unquoted_change_set_name,CREATEWAIT); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    try { freshness_SCN = getFreshness(unquoted_change_set_name); }
    catch(SQLException e) 
    { 
      CDCConnection.tryRollback(); 
      throw e;
    }

    // MVL tables need the source table to exist now; tableMustExist raises 31418 for an unknown
    // schema and 31419 for a missing table. Asynchronous source names are only checked against the
    // 30-character limit, raising 31409.
    if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS)
    {
      try { tableMustExist(unquoted_source_schema_name,unquoted_source_table_name); }
      catch(SQLException e) { CDCConnection.tryRollback(); throw e; }
    }
    else  // asynchronous
      if ( unquoted_source_schema_name.length() > IDENLEN
           || unquoted_source_table_name.length() > IDENLEN )
      throw new CDCException(31409);

    // The list starts with the required control columns and their datatypes, plus the
    // asynchronous-only ones for asynchronous tables. Because it is never empty, every optional
    // column below is joined with a comma.
    temp_columns = ControlColumns.getRequiredNamesWithDatatypesList();
    if (change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS)
    {
      temp_columns = new StringBuffer(temp_columns).append(COMMABLANK)
               .append(ControlColumns.getRequiredAsyncNamesWithDatatypesList()).toString();
    }
    String separator = COMMABLANK;

    try
    {
      // Each optional control column chosen in validateParameters is appended as "NAME datatype".
      // SYS_NC_OID$ and SOURCE_COLMAP$ carry the same MVL-only rules as in alter.
      if (rsid)  
        temp_columns = new StringBuffer(temp_columns).append(separator)
                 .append(RSID).append(BLANK).append(cc.getDatatype(RSID)).toString();
      if (row_id)  
        temp_columns = new StringBuffer(temp_columns).append(separator)
                        .append(ROW_ID).append(BLANK).append(cc.getDatatype(ROW_ID)).toString();
      if (user_id) 
        temp_columns = new StringBuffer(temp_columns).append(separator)
                      .append(USERNAME).append(BLANK).append(cc.getDatatype(USERNAME)).toString();
      if (timestamp)
        temp_columns = new StringBuffer(temp_columns).append(separator)
                           .append(TIMESTAMP).append(BLANK).append(cc.getDatatype(TIMESTAMP)).toString();
      if (object_id)
      {
        if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
            throw new CDCException(31471);

        objectColExists(unquoted_source_schema_name,unquoted_source_table_name);

        temp_columns = new StringBuffer(temp_columns).append(separator)
                             .append(OBJECT_ID).append(BLANK).append(cc.getDatatype(OBJECT_ID)).toString();
      }
      if (source_colmap)
      {
        if (change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS)
           throw new CDCException(31416);

        temp_columns = new StringBuffer(temp_columns).append(separator)
                      .append(SOURCE_COLMAP).append(BLANK).append(cc.getDatatype(SOURCE_COLMAP)).toString();
      }
      if (target_colmap)
        temp_columns = new StringBuffer(temp_columns).append(separator)
                      .append(TARGET_COLMAP).append(BLANK).append(cc.getDatatype(TARGET_COLMAP)).toString();
    }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    // User columns from COLUMN_TYPE_LIST come last, after all control columns.
    if ( column_type_list != null )
        temp_columns = 
           new StringBuffer(temp_columns).append(COMMABLANK).append(column_type_list).toString();

    int job_Num = 0;
    // gcr decides whether a submit failure other than 1031 aborts the create. The returned number
    // is non-zero only if this call submitted a job, and only that job is removed on the failure
    // paths below.
    try { job_Num = checkPurgeJob(gcr); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    // If the named lock cannot be taken, the transaction is rolled back and a job submitted by
    // this call is removed, provided no change tables exist.
    try { lockChangeTable(CREATEWAIT); }
    catch(SQLException e)
    { 
      CDCConnection.tryRollback(); 
      tryRemovePurgeJob(job_Num);
      throw e; 
    }

    // A new table's CREATED_SCN is the change set's freshness; for MVL tables that is zero, and
    // create_Phase2 replaces it. An import keeps the SCN it was given.
    if (!importing)
      created_scn = freshness_SCN;

    // A createTable failure clears the tables entry added by lockChangeTable and removes a purge
    // job submitted by this call.
    try { createTable(temp_columns); }
    catch(SQLException e)
    {
      clearHashtableEntry();
      tryRemovePurgeJob(job_Num);
      throw e;
    }

    if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
    {
      if (DEBUG)         // FOR DEBUGGING ONLY !
        System.out.println("ChangeTable: setting of KGL stuff");

      try{ changeCache(unquoted_change_set_name,unquoted_change_table_schema,unquoted_change_table_name,CREATE); }
      catch(SQLException e) { throw e; }
    }

    // Asynchronous tables then call CREATE_CHGTAB_STRUCT; on failure DROP_CHGTAB_STRUCT runs
    // before the error is rethrown.
    if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
    {
      if ( DEBUG )
        System.out.println("ChangeTable: about to call createStreams");

      try
      {
      createStreams(unquoted_change_table_schema,unquoted_change_table_name);
      }
      catch(SQLException e)     
      {
           // only the streams structures are removed here; the change
           // table and its metadata are left in place
           dropStreams(
              unquoted_change_table_schema,unquoted_change_table_name);
           throw e;
      }

    }

    if (DEBUG) 
      System.out.println("ChangeTable: leaving create (phase1)");
  } // end create

  /**
   * Calls DBMS_CDC_IPUBLISH.CREATE_CHGTAB_STRUCT with the unquoted schema and table; the statement
   * is closed whether or not the call succeeds.
   */
  private void createStreams(String ct_schema, String change_table) throws SQLException
  {
    OracleCallableStatement ocstmt =
    (OracleCallableStatement)conn.prepareCall(
                BEGIN
                   .concat("SYS.DBMS_CDC_IPUBLISH.CREATE_CHGTAB_STRUCT(?,?); ")
                   .concat(END)
                .toString());
    ocstmt.setString(1,ct_schema);
    ocstmt.setString(2,change_table);

    if (DEBUG) 
      System.out.println("ChangeTable: calling CREATE_CHGTAB_STRUCT");

    try  
    {      
      ocstmt.execute();
    }  
    finally
    {
      CDCConnection.tryCallablestmtClose(ocstmt);
    }
  }

  /**
   * Builds CREATE TABLE schema.name ( columns ) options from the quoted names. When
   * CDCSystem.checkPartitioning() is true and gcr is set, the table is range-partitioned on cscn$
   * into a single partition p1. Its bound is one above MAXSCN, so every CSCN$ value up to and
   * including MAXSCN falls in it.
   */
  private void createTable(String temp_Columns) throws SQLException
  {
     String part_opt1 = " PARTITION BY RANGE (cscn$) ";  
     String part_opt2 = "(PARTITION p1 VALUES LESS THAN (281474976710656))";

     if (DEBUG)    // FOR DEBUGGING ONLY !
        System.out.println("ChangeTable: entering createTable");

    Statement stmt = conn.createStatement(); 
    String sqltext = new StringBuffer("CREATE TABLE ").append(change_table_schema).
                    append(DOT).append(change_table_name).append(BLANK).
                    append(LP).append(temp_Columns).
                    append(BLANK).append(RP).
                    append(BLANK).append(options_string).toString();

    if ( CDCSystem.checkPartitioning() && gcr )
    {
       sqltext = new StringBuffer(sqltext).append(part_opt1).append(part_opt2).toString();
    }  
        
    if (DEBUG)    // FOR DEBUGGING ONLY !
      System.out.println(new StringBuffer("ChangeTable: about to issue ").
                     append(sqltext).toString());   


    try 
    { 
      stmt.execute(sqltext); 
    } 
    catch (SQLException e)
    {
      if (DEBUG)
        System.out.println(new StringBuffer("ChangeTable: exception during CREATE TABLE = ").
                           append(e.getErrorCode()).append(BLANK).
                           append(e.getMessage()).toString());

      CDCConnection.tryStmtClose(stmt);

      // When the name is taken, getChangeTable tells a CDC-registered table, which raises 31438,
      // from a plain one. A plain table is accepted only during import: create_Phase2 then runs
      // against it and the tables entry is cleared. Outside import the original 955 error
      // propagates.
      if (e.getErrorCode() == 955)  // table exists
      {
        try
        {
          getChangeTable(unquoted_change_table_schema,unquoted_change_table_name,UNLOCKED);
        }
        catch(SQLException e1)
        {
          if (importing)
          { create_Phase2(); 
            clearHashtableEntry();
            return;  
          }
          else 
            throw e;
        }
        throw new CDCException(31438,change_table_name);  // pre-existing CDC table
      }
      else throw e;
    }
    CDCConnection.tryStmtClose(stmt);

    if (DEBUG)
       System.out.println("ChangeTable: leaving createTable");

  }


  // CREATE PHASE 2

  protected void create_Phase2() throws SQLException
  {
    if (DEBUG)
       System.out.println("ChangeTable: entering create_Phase2");

    // create_Phase2 writes the dictionary rows after CREATE TABLE: CDC_CHANGE_TABLES$, one
    // CDC_CHANGE_COLUMNS$ row per name in temp_columns, sync-table setup for MVL tables, and an
    // export action. Outside import it reads the new table's OBJ#, uses the current system SCN as
    // CREATED_SCN for MVL tables, and starts LOWEST_SCN and HIGHEST_SCN at zero. An import keeps
    // the values importChangeTable set.
    if (!importing)
    {
      obj_num =
        getTableObjNum(unquoted_change_table_schema,unquoted_change_table_name);
      if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS)
        created_scn = CDCSystem.getSystemSCN();
      lowest_scn      = NUMBER.zero();
      highest_scn     = NUMBER.zero();
    }


    insertTableMetadata();

    recordNewColumns(temp_columns,created_scn);

    initSyncTable();

    insertExportAction();

    if (DEBUG)
       System.out.println("ChangeTable: leaving create_Phase2");
  }


  /**
   * Deletes this table's CDC_CHANGE_COLUMNS$ rows and returns how many were removed. The rows are
   * limited to the given names through an IN list quoted by ColumnList, or all rows are deleted
   * when the list is null.
   */
  private int deleteChangeColumns(String temp_Columns) throws SQLException
  {
    Statement stmt = conn.createStatement();

    String sqltext = new StringBuffer("DELETE FROM SYS.CDC_CHANGE_COLUMNS$ ").
                              append("WHERE CHANGE_TABLE_OBJ# = ").
                              append(obj_num.stringValue()).toString();
    int rowCount = 0;

    // delete all columns for this table if temp_Columns is null
    if ( temp_Columns != null )
    {
      ColumnList cl = new ColumnList(temp_Columns);
      String quoted_column_list = cl.getQuotedNameList();
      sqltext = new StringBuffer(sqltext).append(" AND ").append(COLUMN_NAME).
                          append(" IN (").append(quoted_column_list).append(RP).toString();
    }

    try { rowCount = stmt.executeUpdate(sqltext); }
    finally { CDCConnection.tryStmtClose(stmt); }

    return rowCount;
  }


  private void deleteChangeTable() throws SQLException
  {
    // Deletes the single CDC_CHANGE_TABLES$ row for obj_num, after drop_Phase1 has removed the
    // column rows.
    Statement stmt = conn.createStatement(); 
    String sqltext = new StringBuffer("DELETE FROM SYS.CDC_CHANGE_TABLES$ ").
                           append("WHERE OBJ# = ").
                           append(obj_num.stringValue()).toString(); 
    try 
    { 
      stmt.execute(sqltext); 
    } 
    finally 
    { 
      CDCConnection.tryStmtClose(stmt);
    }
  }

  private void deleteExportAction() throws SQLException
  {

     if (DEBUG)         
      System.out.println("ChangeTable: in deleteExportAction");

     // Only change sets named exactly SYNC_SET get an export action, so any other set returns at
     // once. The delete matches the unquoted owner and name and the same fixed columns that
     // insertExportAction writes.
     if ( !change_set_name.equals(SYNC_SET) ) return;

     OraclePreparedStatement pstmt = (OraclePreparedStatement)conn.prepareStatement(
        "DELETE FROM SYS.EXPACT$ "
           .concat("WHERE OWNER = ?")
           .concat(" AND NAME = ?")
           .concat(" AND FUNC_SCHEMA = 'SYS' ")
           .concat("AND FUNC_PACKAGE = 'DBMS_CDC_UTILITY' ")
           .concat("AND FUNC_PROC = 'EXPORT_CHANGE_TABLE'")
           .concat("AND CODE = 2 ") 
           .concat("AND CALLORDER = 1 ")
           .concat("AND CALLARG = 'Y' ")
           .concat("AND OBJ_TYPE = 2"));
     try
     {
        pstmt.setString(1,unquoted_change_table_schema);
        pstmt.setString(2,unquoted_change_table_name);
        pstmt.execute();
     }
     finally
     {
        CDCConnection.tryPstmtClose(pstmt);
     }
  }

  // METHOD: drop() PHASE1

  protected void drop(String dropOwner,
                 String dropTable_Name,
                 String dropForce) throws SQLException
  { 
    // drop resolves the table, checks subscribers and takes the advance, table and named locks. It
    // optionally removes subscriber views and their metadata, then drops the Streams structures
    // and the table; when the table object is already gone, it removes the metadata directly
    // instead. The opening commit ends any earlier transaction on the shared connection.
    conn.commit();

    if (DEBUG)         // FOR DEBUGGING ONLY !
      System.out.println("ChangeTable: entering drop ");

    getRuntimeOptions();
    if (ECHO)
    {
      if ( dropOwner != null && dropOwner.length() != 0 )
        System.out.println(new StringBuffer("dropOwner ........... = ").append(dropOwner).
                           append(" length = ").append(dropOwner.length()).toString());
      else System.out.println("dropOwner is NULL");

      if ( dropTable_Name != null && dropTable_Name.length() != 0 )
        System.out.println(new StringBuffer("dropTable_Name ...... = ").append(dropTable_Name).
                           append(" length = ").append(dropTable_Name.length()).toString());
      else System.out.println("dropTable_Name is NULL");

      if ( dropForce != null && dropForce.length() != 0 )
        System.out.println(new StringBuffer("dropForce ........... = ").append(dropForce).
                           append(" length = ").append(dropForce.length()).toString());
      else System.out.println("dropForce is NULL");
    }

    NNUString ownernnu = new NNUString(dropOwner,OWNERPARM);

    NNUString changetablennu = new NNUString(dropTable_Name,CHANGETABLENAMEPARM);

    YNString dropforceyn = new YNString(dropForce,FORCEPARM);

    String owner = ownernnu.value();

    String  table = changetablennu.value();

    boolean haveTable = true;

    boolean force = dropforceyn.isY();

    unquoted_change_table_schema = owner;
    if ( owner.startsWith(DQUOTE) ) 
        unquoted_change_table_schema = 
            owner.substring(DQUOTE.length(),owner.length()-DQUOTE.length());
    unquoted_change_table_name = table;
    if ( table.startsWith(DQUOTE) ) 
        unquoted_change_table_name = 
            table.substring(DQUOTE.length(),table.length()-DQUOTE.length());

    try
    {
      getChangeTable(unquoted_change_table_schema, unquoted_change_table_name, UNLOCKED);
    }
    catch(SQLException e)
    {
      // A non-null obj_num means getTableObjNum found the table and the later metadata read
      // failed, which is reported as 31441. A null obj_num means the table object itself is
      // missing.
      if (obj_num != null)
      {
         CDCConnection.tryRollback();
         throw new CDCException(31441, owner, table);
      }

       // With the table object gone, the metadata row is searched by name instead. If it exists,
       // the drop goes on without DDL; if not, the drop fails with 31421.
       haveTable = false;

      // The change table may have been dropped manually.
      try
      { 
        getChangeTableSlow(unquoted_change_table_schema,unquoted_change_table_name); 
      }
      catch(SQLException e1) 
      { 
         CDCConnection.tryRollback(); 
         throw new CDCException(31421,owner,table); 
      }
    }

    // Without FORCE, any subscription on the table aborts the drop with 31424.
    if ( !force )
      if ( countSubscribers() > 0 )
      { 
        CDCConnection.tryRollback(); 
        throw new CDCException(31424); 
      }

    try { checkAdvancing(change_set_name,DROPWAIT); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }


    // Locks the change table itself in exclusive mode. Error 942 means the table vanished after
    // the lookup, so the drop falls back to the metadata-only path.
    if (haveTable)
    {
       try { lockTable(owner, table); }
       catch(SQLException e) 
       { 
         if (e.getErrorCode() != 942) throw e; 
         else haveTable = false;    
       }
    }

    try { lockChangeTable(DROPWAIT); }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    // FORCE path: for each subscription, the view is dropped only if an object with that owner and
    // name still appears in obj$. Then the subscribed-column and subscribed-table rows are
    // deleted. Error 942 during the view pass is passed over; a failed metadata delete prints the
    // statement, rolls back and rethrows.
    if (force)
    {
      OracleResultSet orset = null, orset2 = null;
      String sqltext = null;
      int count = 0;
      Statement stmt = conn.createStatement();
      Statement stmt2 = conn.createStatement();

      try
      {
        // PHASE 1A: DROP ALL ASSOCIATED SUBSCRIBER VIEWS

        sqltext = "SELECT t1.username, t2.view_name FROM sys.cdc_subscribers$ t1, sys.cdc_subscribed_tables$ t2 WHERE t1.handle=t2.handle AND t2.change_table_obj#=" + obj_num.stringValue();

        if (DEBUG) System.out.println(sqltext); // FOR DEBUGGING ONLY !

        orset = (OracleResultSet)stmt.executeQuery(sqltext);

          // for each subscribed view, drop it only if it still exists
          while (orset.next()) {
            // The user and view names go into the existence query and the DROP VIEW text exactly
            // as the dictionary returned them.
            String viewName = orset.getString("VIEW_NAME");
            String userName = orset.getString("USERNAME");

            sqltext = 
                      "SELECT count(*) "
                    + "FROM obj$ A, user$ B "
                    + "WHERE A.owner# = B.user# AND "
                    +       "B.name = '" + userName + "' AND " 
                    +       "A.name = '" + viewName + "'";

            orset2 = (OracleResultSet)stmt2.executeQuery(sqltext);
            orset2.next();
            count = orset2.getInt(1);

            if( count >= 1 ) {
                sqltext = "DROP VIEW " 
                        + userName + "."
                        + viewName; 
                if (DEBUG) System.out.println(sqltext); // FOR DEBUGGING ONLY !
                stmt2.execute(sqltext);
               }
          }

      } 
      catch (SQLException e)
      {
        if (e.getErrorCode() != 942)
           throw e;
      }
      finally { CDCConnection.tryOrsetClose(orset2); CDCConnection.tryStmtClose(stmt2);}

      try
      {

        // PHASE 1B: DELETE ALL ASSOCIATED SUBSCRIBER VIEW METADATA

        sqltext = "DELETE FROM sys.cdc_subscribed_columns$ WHERE change_table_obj# = " + obj_num.stringValue();
        if (DEBUG) System.out.println(sqltext); // FOR DEBUGGING ONLY !
        stmt.execute(sqltext);


        sqltext = "DELETE FROM sys.cdc_subscribed_tables$ WHERE change_table_obj# = " + obj_num.stringValue();

        if (DEBUG) System.out.println(sqltext); // FOR DEBUGGING ONLY !
        stmt.execute(sqltext);

      }
      catch(SQLException e)
      {
             System.out.println(new StringBuffer("ERROR: ").
                 append(sqltext).toString());
             e.printStackTrace();
 
             CDCConnection.tryRollback(); throw e;
      }
      finally { CDCConnection.tryOrsetClose(orset);  CDCConnection.tryStmtClose(stmt);}
    }

    // With the table present, asynchronous tables drop their Streams structures before DROP TABLE;
    // a failure there rolls back and stops the drop.
    if (haveTable)
    {
      if (change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS)
      {
        if ( DEBUG )
          System.out.println("ChangeTable: about to call dropStreams");

        try
        { dropStreams(unquoted_change_table_schema,unquoted_change_table_name); }
        catch(SQLException e) 
        { 
           CDCConnection.tryRollback(); 
           throw e; 
        }

      }
      if (DEBUG) System.out.println("ChangeTable: about to call dropTable");
      dropTable(owner, table);
    }
    else
    { 
      // No DDL will run, so the tables entry is cleared here and drop_Phase1's metadata deletions
      // are made and committed directly.
      clearHashtableEntry();

      if ( DEBUG )
      System.out.println("ChangeTable: manually calling drop_Phase1");

      try { drop_Phase1(unquoted_change_table_schema,unquoted_change_table_name); }
      catch(SQLException e) 
      { 
        CDCConnection.tryRollback();
        throw e; 
      }
      conn.commit();
    }
    // Purge jobs are removed only when no change tables remain; this step prints its errors and
    // never throws.
    tryRemoveAllPurgeJobs();

    if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
    {
      if (DEBUG)         // FOR DEBUGGING ONLY !
        System.out.println("ChangeTable: setting of KGL stuff");

      // Asynchronous tables also report the drop through CHGTAB_CACHE, using change_set_name as
      // read from the metadata.
      try{ changeCache(change_set_name,unquoted_change_table_schema,unquoted_change_table_name,DROP); }
      catch(SQLException e) { throw e; }
    }
  } // end drop

  /**
   * Issues ALTER TABLE owner.table DROP (list). Errors propagate so that alter can act on error
   * 904.
   */
  private void dropColumns(String owner, String tableName, String temp_Columns) 
             throws SQLException
  {
    Statement stmt = conn.createStatement(); 
    String sqltext = new StringBuffer("ALTER TABLE ").append(owner).
                append(DOT).append(tableName).append(BLANK).
                append("DROP (").append(temp_Columns).
                append(RP).toString();

    if (DEBUG)    // FOR DEBUGGING ONLY !
      System.out.println(new StringBuffer("ChangeTable: about to issue ").
                     append(sqltext).toString());

    try
    {
      stmt.execute(sqltext);
    }
    finally
    {
      CDCConnection.tryStmtClose(stmt);
    }
  }


  private void dropStreams(String ct_schema, String change_table) throws SQLException
  {
    // Calls DBMS_CDC_IPUBLISH.DROP_CHGTAB_STRUCT with the unquoted schema and table; the statement
    // is closed in finally.
    OracleCallableStatement ocstmt =
    (OracleCallableStatement)conn.prepareCall(
                BEGIN
                   .concat("SYS.DBMS_CDC_IPUBLISH.DROP_CHGTAB_STRUCT(?,?); ")
                   .concat(END)
                .toString());
    ocstmt.setString(1,ct_schema);
    ocstmt.setString(2,change_table);

    if (DEBUG) 
      System.out.println("ChangeTable: calling DROP_CHGTAB_STRUCT");


    try  
    {      
      ocstmt.execute();
    }  
    finally
    {
      CDCConnection.tryCallablestmtClose(ocstmt);
    }
  }

  private void dropTable(String owner, String table) throws SQLException
  {
    // Drops owner.table using the names as passed, which for drop are the caller's possibly quoted
    // forms.
    Statement stmt = conn.createStatement();

    String sqltext_DropTable = "DROP TABLE ".concat(owner).concat(DOT).concat(table);

    droppingChangeTable = true;

    if (DEBUG)
       System.out.println(new StringBuffer("ChangeTable: in dropTable: About to issue ").
                                      append(sqltext_DropTable).toString());

    try 
    { 
      stmt.execute(sqltext_DropTable); 
    }
    finally 
    { 
      CDCConnection.tryStmtClose(stmt); 
    }
    droppingChangeTable = false; 
  }



  protected void drop_Phase1(String owner,String tableName) 
       throws SQLException 
  {
     if (DEBUG)
        System.out.println("ChangeTable: entering drop_Phase1");

     // Removes every dictionary trace of the table: CLEANUP_SYNC_TABLE for MVL tables, the export
     // action, all column rows (null list) and finally the table row. The deletions key on obj_num
     // and the unquoted names loaded earlier.
     if (change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS)
       qccscst(owner, tableName);

     deleteExportAction();

     deleteChangeColumns(null); // null == all columns for this table

     deleteChangeTable();
  }


  /**
   * Enables the four CDC DDL triggers one at a time, committing after each and printing every
   * statement. The first failure is printed, stops the remaining steps and is not thrown.
   */
  private void enableDisabledTriggers()
  {
    String sqltext = null;
    Statement stmt = null;
    try
    {
      stmt = conn.createStatement();

      sqltext = "ALTER TRIGGER sys.cdc_create_ctable_after ENABLE";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "COMMIT";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "ALTER TRIGGER sys.cdc_create_ctable_before ENABLE";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "COMMIT";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "ALTER TRIGGER sys.cdc_drop_ctable_before ENABLE";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "COMMIT";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "ALTER TRIGGER sys.cdc_alter_ctable_before ENABLE";
      System.out.println(sqltext);
      stmt.execute(sqltext);

      sqltext = "COMMIT";
      System.out.println(sqltext);
      stmt.execute(sqltext);
    }
    catch (SQLException e) 
    { 
      System.out.println(new StringBuffer("in ChangeTable.java enableTriggers: ").
      append(e.getErrorCode()).append(e.getMessage()).toString());
    }

    CDCConnection.tryStmtClose(stmt);
  }

  /**
   * Counts disabled CDC ctable triggers and enables them all only when exactly four are disabled.
   * Any other count leaves them alone, so a partly disabled set is then rejected by
   * verifyTriggers.
   */
  private void enableTriggers() throws SQLException
  {
    Statement stmt = conn.createStatement();
    OracleResultSet orset = null;
    String sqltext = 
      "SELECT COUNT(*) FROM sys.trigger$ WHERE definition LIKE 'sys.cdc_%ctable%' AND enabled=0";
    int count = 0;

    try { orset = (OracleResultSet)stmt.executeQuery(sqltext); }
    catch (SQLException e) { CDCConnection.tryStmtClose(stmt); throw e; }

    try  
    { 
      orset.next(); count = orset.getInt(1); 
    }
    finally 
    { 
      CDCConnection.tryOrsetClose(orset); 
      CDCConnection.tryStmtClose(stmt); 
    }

    if ( count == 4 ) enableDisabledTriggers();
  }


  // METHOD: export() // no locking !

  private String export(String schema_comma_table) 
               throws SQLException
  {
    // export builds the text of a DBMS_CDC_UTILITY.IMPORT_CHANGE_TABLE call, in named notation,
    // that recreates this table's metadata from its table row and its non-required column rows. It
    // takes no locks. A table that no longer exists yields a PL/SQL block that does nothing.
    getRuntimeOptions();
    if (DEBUG) 
      System.out.println("ChangeTable: Exporting");
    if (ECHO)
      if ( schema_comma_table != null && schema_comma_table.length() != 0 )
        System.out.println(new StringBuffer("schema_comma_table = ").
                            append(schema_comma_table).
                            append(" length = ").
                            append(schema_comma_table.length()).
                            toString());
      else System.out.println("schema_comma_table is NULL");

    StringTokenizer st = null;
    String command = "SYS.DBMS_CDC_UTILITY.IMPORT_CHANGE_TABLE(";
    String token = null;


    // Delimiters are returned as tokens, so "S,T" gives three tokens (name, comma, name); any
    // other count raises 31402. Each name loses its outer quotes if it has them.
    st = new StringTokenizer(schema_comma_table,COMMA,true);

    if ( st.countTokens() != 3 )
      throw new CDCException(31402,schema_comma_table);

    token = st.nextToken().trim();
    if (token.startsWith(DQUOTE) )
      unquoted_change_table_schema = 
            token.substring(DQUOTE.length(),token.length()-DQUOTE.length());
    else unquoted_change_table_schema = token;

    st.nextToken();
    token = st.nextToken().trim();
    if (token.startsWith(DQUOTE) ) 
      unquoted_change_table_name = 
            token.substring(DQUOTE.length(),token.length()-DQUOTE.length());
    else unquoted_change_table_name = token;

    try
    { getChangeTable(unquoted_change_table_schema,unquoted_change_table_name,UNLOCKED); }
    catch(SQLException e) 
    { 
      int errno = e.getErrorCode();
      // An unknown owner, a missing table or an unknown change set each produce the empty block
      // instead of an error.
      if ( errno == 31421 || errno == 31422 || errno == 31415 )
      {
          return "DECLARE nop int; BEGIN nop:=1; END;";
      }
      else throw e;
    }

    String dbName = CDCSystem.getDatabaseName();
    String captured = ONBString.decode(captured_values);

    // Each argument is written as NAME=>'value',. The owner, table and source names come from
    // fields that getChangeTable wrapped in double quotes; the change set name is written as read.
    command = new StringBuffer(command).
      append(CHANGETABLETYPEPARM).append(ASSIGN).append(change_table_type.stringValue()).append(SQCOMMA).
      append(MAJORVERSIONPARM).append(ASSIGN).append(major_version.stringValue()).append(SQCOMMA).
      append(MINORVERSIONPARM).append(ASSIGN).append(minor_version.stringValue()).append(SQCOMMA).
      append(DATABASENAMEPARM).append(ASSIGN).append(dbName).append(SQCOMMA).
      append(OWNERPARM).append(ASSIGN).append(change_table_schema).append(SQCOMMA).
      append(CHANGETABLENAMEPARM).append(ASSIGN).append(change_table_name).append(SQCOMMA).
      append(CHANGESETNAMEPARM).append(ASSIGN).append(change_set_name).append(SQCOMMA).
      append(SOURCESCHEMAPARM).append(ASSIGN).append(source_schema_name).append(SQCOMMA).
      append(SOURCETABLEPARM).append(ASSIGN).append(source_table_name).append(SQCOMMA).
      append(CREATEDSCNPARM).append(ASSIGN).append(created_scn.stringValue()).append(SQCOMMA).
      append(LOWESTSCNPARM).append(ASSIGN).append(lowest_scn.stringValue()).append(SQCOMMA).
      append(HIGHESTSCNPARM).append(ASSIGN).append(highest_scn.stringValue()).append(SQCOMMA).
      toString();


    String req_ctl_cols = ControlColumns.getRequiredNameList();
    ColumnList cl = new ColumnList(req_ctl_cols);
    String req_collist = cl.getQuotedNameList();

    Statement stmt = conn.createStatement();
    OracleResultSet orset = null;
    // Required control columns are left out of this query. Each remaining row is either one of the
    // seven optional control columns, whose SCN goes into OPT_CREATED, or a user column.
    String sqltext = new StringBuffer("SELECT COLUMN_NAME, CREATED, CREATED_SCN ").
                     append("FROM CDC_CHANGE_COLUMNS$ WHERE CHANGE_TABLE_OBJ# = ").
                     append(obj_num.stringValue()).
                     append(" AND COLUMN_NAME NOT IN (").
                     append(req_collist).
                     append(RP).toString();
    String column_Name = null;
    NUMBER col_created_scn = null;
    NUMBER rsid_scn = NUMBER.zero();
    NUMBER rowid_scn = NUMBER.zero();
    NUMBER userid_scn = NUMBER.zero();
    NUMBER timestamp_scn = NUMBER.zero();
    NUMBER objectid_scn = NUMBER.zero();
    NUMBER sourcecolmap_scn = NUMBER.zero();
    NUMBER targetcolmap_scn = NUMBER.zero();
    String col_created_list = BLANK;
    column_type_list = BLANK;

    try 
    { 
      orset = (OracleResultSet)stmt.executeQuery(sqltext); 
    } 
    catch (SQLException e) 
    { 
      CDCConnection.tryStmtClose(stmt); 
      throw e; 
    }

    try  
    { 
      while (orset.next())
      {         
        column_Name = orset.getString(COLUMN_NAME);
        col_created_scn = orset.getNUMBER("CREATED_SCN");

        if (column_Name.equals(RSID)) 
        { rsid = true;    rsid_scn      = col_created_scn;  }
        else if (column_Name.equals(ROW_ID)) 
        { row_id = true;  rowid_scn     = col_created_scn;  }
        else if (column_Name.equals(USERNAME)) 
        { user_id = true; userid_scn    = col_created_scn;  }
        else if (column_Name.equals(TIMESTAMP)) 
        { timestamp = true; timestamp_scn = col_created_scn;  }
        else if (column_Name.equals(OBJECT_ID)) 
        { object_id = true; objectid_scn = col_created_scn;  }
        else if (column_Name.equals(SOURCE_COLMAP)) 
        { source_colmap = true; sourcecolmap_scn  = col_created_scn;  }
        else if (column_Name.equals(TARGET_COLMAP)) 
        { target_colmap = true; targetcolmap_scn  = col_created_scn;  }
        else
        {
          // User columns are exported as quoted names typed INT. importChangeTable takes the names
          // from this list and pairs them in order with the COL_CREATED values.
          column_type_list = 
            new StringBuffer(column_type_list).
                   append(DQUOTE).append(column_Name).append(DQUOTE).
                   append(" INT").append(COMMA).toString();
          col_created_list = new StringBuffer(col_created_list).
                   append(col_created_scn.stringValue()).append(COMMA).toString();

        }
      }

      // Both lists start with a blank and end with a comma, and removing the last character drops
      // that comma. For example, ' 100,120,' becomes ' 100,120'; with no user columns each list
      // becomes an empty string.
      column_type_list = 
           column_type_list.substring(0,column_type_list.length()- COMMA.length());
      col_created_list = 
           col_created_list.substring(0,col_created_list.length() - COMMA.length());
      command = new StringBuffer(command).
           append(COLUMNTYPELISTPARM).append(ASSIGN).append(column_type_list).append(SQCOMMA).
           append(COLCREATEDLISTPARM).append(ASSIGN).append(col_created_list).append(SQCOMMA).
           append(CAPTUREVALUESPARM).append(ASSIGN).append(captured).append(SQCOMMA).
           toString();
      
      if (rsid) command = new StringBuffer(command).append(RSIDPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(RSIDPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();
      if (row_id) command = new StringBuffer(command).append(ROWIDPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(ROWIDPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();
      if (user_id) command = new StringBuffer(command).append(USERIDPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(USERIDPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();
      if (timestamp) command = new StringBuffer(command).append(TIMESTAMPPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(TIMESTAMPPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();
      if (object_id) command = new StringBuffer(command).append(OBJECTIDPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(OBJECTIDPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();
      if (source_colmap) command = new StringBuffer(command).append(SOURCECOLMAPPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(SOURCECOLMAPPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();
      if (target_colmap) command = new StringBuffer(command).append(TARGETCOLMAPPARM).append(ASSIGN).append(Y).append(SQCOMMA).toString();
      else command = new StringBuffer(command).append(TARGETCOLMAPPARM).append(ASSIGN).append(N).append(SQCOMMA).toString();

      // OPT_CREATED lists seven SCNs in a fixed order: RSID$, ROW_ID$, USERNAME$, TIMESTAMP$,
      // SYS_NC_OID$, SOURCE_COLMAP$, TARGET_COLMAP$. A column the table lacks contributes zero,
      // and importChangeTable reads them back in this same order.
      command = new StringBuffer(command).append(OPTCREATEDLISTPARM).
                           append(ASSIGN).toString();
      command = new StringBuffer(command).append( 
                  rsid_scn.stringValue()).append(COMMA).toString();
      command = new StringBuffer(command).append(                               
                  rowid_scn.stringValue()).append(COMMA).toString();
      command = new StringBuffer(command).append(                               
                  userid_scn.stringValue()).append(COMMA).toString();
      command = new StringBuffer(command).append(                               
                  timestamp_scn.stringValue()).append(COMMA).toString();
      command = new StringBuffer(command).append(                               
                  objectid_scn.stringValue()).append(COMMA).toString();
      command = new StringBuffer(command).append(                               
                  sourcecolmap_scn.stringValue()).append(COMMA).toString();
      command = new StringBuffer(command).append(                               
                  targetcolmap_scn.stringValue()).
                  append(SQUOTE).toString();

      // Closes the argument list, so the result is one complete PL/SQL call statement.
      command = new StringBuffer(command).append(RP).append(";").toString();
    }

     finally
     { 
       CDCConnection.tryOrsetClose(orset);
       CDCConnection.tryStmtClose(stmt); 
     }
     if (DEBUG) 
        System.out.println(new StringBuffer("length = ").
            append(command.length()).
            append(" command = ").
            append(command).toString());

    return command;

  } // end export

  public static String exportChangeTable(String schema_comma_table) throws SQLException
  {
    // Static entry point: a bare instance passes the trigger checks, then export fills it from the
    // dictionary.
    ChangeTable ct = new ChangeTable();
    return ct.export(schema_comma_table);
  }

  protected void finalize() throws Throwable 
  {
    obj_num            = null;  
    change_set_name    = null;
    source_schema_name = null;
    source_table_name  = null;
    change_table_schema = null;
    change_table_name   = null;
    created             = null;
    created_scn         = null;
    mvl_flag            = null;
    captured_values     = null;
    mvl_temp_log        = null;
    mvl_v7trigger       = null;
    last_altered        = null;
    lowest_scn          = null;
    highest_scn         = null;
    column_type_list    = null;
    options_string      = null;
    temp_columns        = null;
    dropping_columns    = null;
    freshness_SCN       = null;
    cdclock             = null;
    unquoted_source_schema_name = null;
    unquoted_source_table_name  = null;
    unquoted_change_table_schema = null;
    unquoted_change_table_name   = null;
    unquoted_change_set_name     = null;
    columnImpTable      = null; 

    super.finalize();
  }

  private String findAllExistingColumns(String columnList) throws SQLException
  {
    // Returns the listed names that exist in SYS.COL$ for obj_num, in input order, joined by ", "
    // after a leading blank; when none exist it returns a single blank. One prepared statement is
    // reused for every name.
    ColumnList cl = new ColumnList(columnList);
    String column_Name = null;
    String inTable = BLANK;
    String separator = BLANK;

    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;
    String sqltext = "SELECT COUNT(*) FROM SYS.COL$ " +
                     "WHERE OBJ# = " + obj_num.stringValue() +
                     " AND NAME = ?";

    pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
    try
    { 
      while (cl.next())
      {
        orset = null;
        column_Name = cl.getName();
        pstmt.setString(1,column_Name);
        orset =  (OracleResultSet)pstmt.executeQuery();
        orset.next();
        if ( orset.getInt(1) > 0 ) 
        { 
          inTable = new StringBuffer(inTable).append(separator).
                                        append(column_Name).toString();
          separator = COMMABLANK; 
        }
        CDCConnection.tryOrsetClose(orset);
      }
    }
    finally
    {
      if (orset != null) CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryPstmtClose(pstmt);
    }
    return inTable;
  } 

  private void findExistingColumn(String columnList) throws SQLException
  {
    // Raises 31403 for the first listed name that already exists in SYS.COL$ for obj_num, and
    // returns normally when none does.
    ColumnList cl = new ColumnList(columnList);
    String column_Name = null;

    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;
    String sqltext = "SELECT COUNT(*) FROM SYS.COL$ " +
                     "WHERE OBJ# = " + obj_num.stringValue() + 
                     " AND NAME = ?";

    pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
    try
    { 
      while (cl.next())
      {
        orset = null;
        column_Name = cl.getName();
        pstmt.setString(1,column_Name);
        orset =  (OracleResultSet)pstmt.executeQuery();
        orset.next();
        if ( orset.getInt(1) > 0 ) 
          throw new CDCException(31403,change_table_name,column_Name);
        CDCConnection.tryOrsetClose(orset);
      }
    }
    finally
    {
      if (orset != null) CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryPstmtClose(pstmt);
    }
  } 


  private void findNonExistentColumn(String columnList) throws SQLException
  {
    // Raises 31423 for the first listed name that has no CDC_CHANGE_COLUMNS$ row for obj_num.
    ColumnList cl = new ColumnList(columnList);
    String column_Name = null;

    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;
    String sqltext = "SELECT COUNT(*) FROM SYS.CDC_CHANGE_COLUMNS$ " +
                     "WHERE CHANGE_TABLE_OBJ# = " + obj_num.stringValue() +
                     " AND COLUMN_NAME = ?";

    pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
    try
    { 
      while (cl.next())
      {
        orset = null;
        column_Name = cl.getName();
        pstmt.setString(1,column_Name);
        orset =  (OracleResultSet)pstmt.executeQuery();
        orset.next();
        if ( orset.getInt(1) == 0 ) 
          throw new CDCException(31423,change_table_name,column_Name);
        CDCConnection.tryOrsetClose(orset);
      }
    }
    finally
    {
      if (orset != null) CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryPstmtClose(pstmt);
    }
  } 



  private void getChangeTable(String getOwner, String getTable, boolean locked) throws SQLException
  {
    // Resolves the unquoted owner and table to obj_num, then loads the CDC_CHANGE_TABLES$ row into
    // the fields. An owner failure keeps code 31422; any other object-lookup failure, and a
    // missing metadata row, become 31421. With locked true the row is read FOR UPDATE.
    if (DEBUG) 
      System.out.println(new StringBuffer("in getChangeTable: owner = ").
                         append(getOwner).append(" table = ").append(getTable).toString());

    try
    {
      obj_num = getTableObjNum(getOwner,getTable);
    }
    catch(SQLException e) 
    { 
      if(DEBUG)
       System.out.println(new StringBuffer("no objnum: errorcode = ").append(e.getErrorCode()).toString());
      if ( e.getErrorCode() != 31422 ) 
         throw new CDCException(31421,getOwner,getTable);
      else throw e;
    }

    if (DEBUG) 
       System.out.println(new StringBuffer("got objnum = ").append(obj_num.stringValue()).toString());
    Statement stmt = conn.createStatement(); 

    OracleResultSet orset = null;
    String sqltext =
      "SELECT CHANGE_SET_NAME,   " +
            "SOURCE_SCHEMA_NAME, " +
            "SOURCE_TABLE_NAME,        " +
            "CREATED,           " +
            "CREATED_SCN,        " + 
            "MVL_FLAG,        " +
            "CAPTURED_VALUES,   " +
            "MVL_TEMP_LOG,       " +
            "MVL_V7TRIGGER,        " +
            "LAST_ALTERED,      " +
            "LOWEST_SCN,         " + 
            "HIGHEST_SCN,        " +
            "CHANGE_TABLE_TYPE, " +
            "MAJOR_VERSION,      " +
            "MINOR_VERSION " +
            "FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = ".concat(obj_num.stringValue());

    if (locked) 
    {
      sqltext=sqltext.concat(" FOR UPDATE");
    }

    try
    {
      orset = (OracleResultSet)stmt.executeQuery(sqltext);
    }
    catch(SQLException e) 
    {
      if(DEBUG)
       System.out.println(new StringBuffer("execute of ").append(sqltext).
                          append("failed. error code = ").
                          append(e.getErrorCode()).
                          append("msg = ").
                          append(e.getMessage()).toString());
      CDCConnection.tryStmtClose(stmt); 
      throw e;
    }  

    try
    {
      if (!orset.next()) 
      {
        if(DEBUG)
          System.out.println("no next");
        throw new CDCException(31421,getOwner,getTable);
      }
      change_set_name = orset.getString("CHANGE_SET_NAME");
      // Source and change-table names are stored wrapped in double quotes so they can go straight
      // into DDL with their exact case. The change set name is stored as read.
      source_schema_name = 
        new StringBuffer(DQUOTE).append(orset.getString("SOURCE_SCHEMA_NAME"))
                            .append(DQUOTE).toString();
      source_table_name =
         new StringBuffer(DQUOTE).append(orset.getString("SOURCE_TABLE_NAME"))
                            .append(DQUOTE).toString();
      change_table_schema = new StringBuffer(DQUOTE).append(getOwner).append(DQUOTE).toString();
      change_table_name = new StringBuffer(DQUOTE).append(getTable).append(DQUOTE).toString();
      created = orset.getDATE("CREATED");
      created_scn = orset.getNUMBER("CREATED_SCN");
      mvl_flag = orset.getNUMBER("MVL_FLAG");
      captured_values = orset.getString("CAPTURED_VALUES");
      mvl_temp_log = orset.getString("MVL_TEMP_LOG");
      mvl_v7trigger = orset.getString("MVL_V7TRIGGER");
      last_altered = orset.getDATE("LAST_ALTERED");
      lowest_scn = orset.getNUMBER("LOWEST_SCN");
      highest_scn = orset.getNUMBER("HIGHEST_SCN");
      change_table_type = orset.getNUMBER("CHANGE_TABLE_TYPE");
      major_version = orset.getNUMBER("MAJOR_VERSION");
      minor_version = orset.getNUMBER("MINOR_VERSION");
    }
    finally
    {
      CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryStmtClose(stmt);
    } 
  } // end getChangeTable

  private void getChangeTableSlow(String getOwner, String getTable) throws SQLException
  {
    // Finds the metadata row by name rather than by OBJ#, for tables whose object no longer
    // exists, and loads only the set name, obj_num and type. No row raises 31421, and a null set
    // name raises 31415.
    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;
    
    String sqltext = 
      "SELECT CHANGE_SET_NAME, OBJ#, CHANGE_TABLE_TYPE FROM SYS.CDC_CHANGE_TABLES$ " +
         "WHERE CHANGE_TABLE_NAME = ? AND CHANGE_TABLE_SCHEMA = ?";

    try 
    { 
      pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
      pstmt.setString(1,getTable);
      pstmt.setString(2,getOwner);
      orset = (OracleResultSet)pstmt.executeQuery(); 
    } 
    catch (SQLException e) 
    { 
      CDCConnection.tryPstmtClose(pstmt);
      throw e; 
    }  

    try  
    {  
      if (!orset.next()) throw new CDCException(31421,getOwner,getTable); 
      change_set_name = orset.getString("CHANGE_SET_NAME");
      if (orset.wasNull()) throw new CDCException(31415,change_set_name);
      obj_num = orset.getNUMBER("OBJ#");
      change_table_type = orset.getNUMBER("CHANGE_TABLE_TYPE");
    } 
    catch (SQLException e) 
    { 
      CDCConnection.tryOrsetClose(orset); 
      CDCConnection.tryPstmtClose(pstmt);
      throw e; 
    }
    CDCConnection.tryOrsetClose(orset); 
    CDCConnection.tryPstmtClose(pstmt);
  } 


  private NUMBER getFreshness(String setName) throws SQLException
  {
    // Asynchronous tables read their change set's FRESHNESS_SCN, and a null value becomes zero. A
    // missing set raises 31415, and MVL tables always get zero without a query.
    if ( change_table_type.intValue() == MVL_STYLE_SYNCHRONOUS )
       return NUMBER.zero();

    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;

    String sqltext = 
      "SELECT FRESHNESS_SCN FROM SYS.CDC_CHANGE_SETS$ " +
          "WHERE SET_NAME = ?";

    NUMBER freshness_SCN = NUMBER.zero();


    try 
    { 
      pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
      pstmt.setString(1,setName);
      orset = (OracleResultSet)pstmt.executeQuery(); 
    } 
    catch (SQLException e){ CDCConnection.tryPstmtClose(pstmt); throw e; }  

    try 
    {
      if (!orset.next()) throw new CDCException(31415,setName);
      freshness_SCN = orset.getNUMBER("FRESHNESS_SCN");
      if (orset.wasNull()) freshness_SCN = NUMBER.zero();
    } 
    finally 
    { 
      CDCConnection.tryOrsetClose(orset); CDCConnection.tryPstmtClose(pstmt); 
    }
    return freshness_SCN;
  }

  private String getImportColSCN(String columnName)
  {
     if (DEBUG)
     {
        System.out.println(new StringBuffer("ChangeTable.getImportSCN: column = ").
                                              append(columnName).toString());
        System.out.println(new StringBuffer("scn = ").
                                              append((String)columnImpTable.get(columnName)).toString());
     }

     // Hashtable.get returns null for a name that was never put, and that null is then bound as
     // the SCN.
     return (String)columnImpTable.get(columnName);

  }

  /**
   * The lock name and tables key are "schema.table" built from the unquoted names. String.valueOf
   * turns a null name into the text null rather than failing.
   */
  private String getLockName()
    {return String.valueOf(unquoted_change_table_schema).concat(DOT).concat(String.valueOf(unquoted_change_table_name));}


  private void getRuntimeOptions() throws SQLException
  {
    // A level above 0 turns on ECHO, and above 1 also DEBUG; for example, level 2 sets both.
    int level = CDCSystem.getTraceLevel(CDCDEBUG);
    if (level > 0) ECHO = true;
    if (level > 1) DEBUG = true;
  }

  private NUMBER getSyncSCN() throws SQLException
  {
    // Asks DBMS_CDC_UTILITY.GETSYNCSCN for an SCN, given highest_scn and 0. Error 904 from the
    // query becomes 31456. highest_scn must already be loaded by getChangeTable.
    NUMBER scn = NUMBER.zero(); 

    Statement stmt = conn.createStatement(); 
    OracleResultSet orset = null;
    String sqltext = 
     "SELECT SYS.DBMS_CDC_UTILITY.".concat("GETSYNCSCN(").concat(highest_scn.stringValue()).
      concat(COMMA).concat("0").concat(RP).concat(" FROM DUAL");

    if (DEBUG)
      System.out.println("getsyncscn: highest = " + highest_scn.stringValue());

    try { orset = (OracleResultSet)stmt.executeQuery(sqltext); }
    catch (SQLException e)
    { 
      CDCConnection.tryStmtClose(stmt);
      if (e.getErrorCode() == 904) throw new CDCException(31456);
      throw e; 
    }

    try { orset.next(); scn = orset.getNUMBER(1); }
    finally 
    { 
      CDCConnection.tryOrsetClose(orset); 
      CDCConnection.tryStmtClose(stmt);
    }

    return scn;
  }


  // Returns the OBJ# of the given table.

  private NUMBER getTableObjNum(String owner, String table) throws SQLException
  {
      // The owner is resolved to a user number first, and any failure there becomes 31422. No OBJ$
      // row of TYPE# 2 with that name and owner gives 31421. Callers pass unquoted names because
      // the name is bound against the dictionary.
      OraclePreparedStatement pstmt = null;
      OracleResultSet orset = null;
      int user_num = -1;
      NUMBER obj_Num = NUMBER.zero();

      try { user_num = CDCSystem.getUserNumber(owner); }
      catch(SQLException e) { throw new CDCException(31422, owner); }

      if (DEBUG) 
         System.out.println(new StringBuffer("user# = ").append(user_num).toString());


      String sqltextObj = 
        "SELECT OBJ# FROM SYS.OBJ$ WHERE NAME = ? AND OWNER# = "
        .concat(Integer.toString(user_num)).concat(" AND TYPE# = 2");


      try
      {
        pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltextObj);
        pstmt.setString(1,table);
        orset = (OracleResultSet)pstmt.executeQuery();
      }
      catch (SQLException e) { CDCConnection.tryPstmtClose(pstmt); throw e; }

      try
      {
        if (!orset.next()) throw new CDCException(31421,owner,table);

        obj_Num = orset.getNUMBER("OBJ#");
      }
      finally { CDCConnection.tryOrsetClose(orset); CDCConnection.tryPstmtClose(pstmt);}
      return obj_Num;
  }



  // METHOD: importChangeTable()
  protected void importChangeTable(
                    String impChangeTableType,
                    String impMajorVersion,
                    String impMinorVersion,
                    String impDbName,
                    String impCreated_SCN,
                    String impLowest_SCN,
                    String impHighest_SCN,
                    String impColCreated,
                    String impOptCreated) throws SQLException
  {
    // importChangeTable rebuilds metadata for an existing container table from the values export
    // wrote. It rejects exports from a newer CDC version and checks that the required control
    // columns exist and that no metadata row remains. It then loads the SCNs, and per-column
    // created SCNs into columnImpTable, and runs create(), whose createTable accepts the existing
    // table and calls create_Phase2. The constructor must already have parsed the names and the
    // column list.
    NUMBER curMajorVersion = CDCSystem.getCDCMajorVersion();
    NUMBER curMinorVersion = CDCSystem.getCDCMinorVersion();
    String curDatabase = CDCSystem.getDatabaseName();

    getRuntimeOptions();
    if ( DEBUG ) 
    {
      System.out.println(
          new StringBuffer("ChangeTable: Importing: running version: major = ").
          append(curMajorVersion.stringValue()).toString());
      System.out.println(
          new StringBuffer("minor = ").
          append(curMinorVersion.stringValue()).toString());

      System.out.println(
          new StringBuffer("Running database = ").append(curDatabase).toString());
    }

    if (ECHO)
    {
      System.out.println(new StringBuffer("majorversion = ").
                         append(impMajorVersion).toString());
      System.out.println(new StringBuffer("minorversion = ").
                         append(impMinorVersion).toString());
      System.out.println(new StringBuffer("database     = ").
                         append(impDbName).toString());
      System.out.println(new StringBuffer("created      = ").
                         append(impCreated_SCN).toString());
      System.out.println(new StringBuffer("lowest       = ").
                         append(impLowest_SCN).toString());
      System.out.println(new StringBuffer("highest      = ").
                         append(impHighest_SCN).toString());
      System.out.println(new StringBuffer("colcreated   = ").
                         append(impColCreated).toString());
      System.out.println(new StringBuffer("optcreated   = ").
                         append(impOptCreated).toString());
    }

    NUMBER majorVers = new NUMBER(impMajorVersion);
    NUMBER minorVers = new NUMBER(impMinorVersion);
    // An exported minor version of exactly "0" is replaced by NUMBER.zero() before the comparison.
    if ( impMinorVersion.equals("0") ) minorVers = NUMBER.zero();

    // compareTo returning 1 means the exported version is newer. For example, exporting from 10.2
    // into a running 10.1 raises 31472, while 10.1 into 10.2 or 9.x into 10.1 passes.
    if ( majorVers.compareTo(curMajorVersion) == 1 ||
         (majorVers.compareTo(curMajorVersion) == 0 && 
          minorVers.compareTo(curMinorVersion) == 1) )
        throw new CDCException(31472,impMajorVersion,impMinorVersion);

    obj_num = 
        getTableObjNum(unquoted_change_table_schema,unquoted_change_table_name); 

    if (DEBUG) 
       System.out.println("found container table");

    // is container table correct?
    String req_ctl_cols = ControlColumns.getRequiredNameList();
    // The test is an exact text comparison after trimming. It passes only when every required
    // control column exists and the ", " joining of findAllExistingColumns reproduces the required
    // list; otherwise 31441 is raised.
    String fnd_ctl_cols = findAllExistingColumns(req_ctl_cols);
    if ( !req_ctl_cols.equals(fnd_ctl_cols.trim()) ) 
    {
      if (DEBUG)
      {
        System.out.println(new StringBuffer("req cols = ").append(req_ctl_cols).toString());
        System.out.println(new StringBuffer("fnd cols = ").append(fnd_ctl_cols.trim()).toString());
      }
      throw new CDCException(31441,change_table_schema,change_table_name);
    }

    boolean bad_metadata = true;
    // getChangeTableSlow must fail with 31421 here. Finding a metadata row means the table is
    // already registered (31438), and any other error propagates.
    try
    {
      getChangeTableSlow(unquoted_change_table_schema,unquoted_change_table_name);
    }
    catch(SQLException e)
    {
      if (e.getErrorCode() != 31421) throw e;
      else bad_metadata = false;
    }
    if ( bad_metadata ) 
    {
      throw new CDCException(31438,change_table_name);
    }

    // From here on, create, createTable and recordNewColumns follow their import branches.
    importing      = true;
    created_scn    = new NUMBER(impCreated_SCN);
    lowest_scn     = new NUMBER(impLowest_SCN);
    highest_scn    = new NUMBER(impHighest_SCN);
    
    if ( impCreated_SCN.equals("0") ) created_scn = NUMBER.zero();
    if ( impLowest_SCN.equals("0") ) lowest_scn = NUMBER.zero();
    if ( impHighest_SCN.equals("0") ) highest_scn = NUMBER.zero();

    // import optional type values
    columnImpTable = new Hashtable();

    // The required column scn is set equal to the create scn.
    ColumnList cl = new ColumnList(ControlColumns.getRequiredNameList());
    String column_Name = null;

    // Required control columns all take the table's CREATED_SCN.
    while (cl.next())
    {
      column_Name = cl.getName();
      columnImpTable.put(column_Name,created_scn.stringValue());
    }
    
    StringTokenizer st = null;

    String token = null;
    // Seven comma-separated values, with delimiters returned, give 13 tokens; for example
    // "0,0,0,0,0,0,0". Each value is read and the comma after it skipped, in the order export
    // wrote them; a different count raises 31402.
    st = new StringTokenizer(impOptCreated,COMMA,true);

    if ( st.countTokens() != 13 )
    { 
        if (DEBUG)
          System.out.println(new StringBuffer("opt token count = ").append(st.countTokens()).toString());

        throw new CDCException(31402,impOptCreated); 
    }
    token = st.nextToken().trim(); 
    st.nextToken();
    columnImpTable.put(RSID,token);
    token = st.nextToken().trim(); 
    st.nextToken();
    columnImpTable.put(ROW_ID,token);
    token = st.nextToken().trim(); 
    st.nextToken();
    columnImpTable.put(USERNAME,token);
    token = st.nextToken().trim(); 
    st.nextToken();
    columnImpTable.put(TIMESTAMP,token);
    token = st.nextToken().trim(); 
    st.nextToken();
    columnImpTable.put(OBJECT_ID,token);
    token = st.nextToken().trim(); 
    st.nextToken();
    columnImpTable.put(SOURCE_COLMAP,token);
    token = st.nextToken().trim(); 
    columnImpTable.put(TARGET_COLMAP,token);

    // The column names are taken from COLUMN_TYPE_LIST and paired, in order, with the COL_CREATED
    // values.
    cl = new ColumnList(column_type_list);
    cl = new ColumnList(cl.getNameList());
    // trailing comma so that every value is followed by a delimiter
    impColCreated = new StringBuffer(impColCreated).append(COMMA).toString();
    // With the trailing comma added, n values yield 2n tokens. For example, "100,120" becomes
    // "100,120," with four tokens for two columns; a mismatch raises 31402.
    st = new StringTokenizer(impColCreated,COMMA,true);
    if ( st.countTokens() != (cl.getCount()*2) )
    { 
       if (DEBUG) 
       { 
         System.out.println(new StringBuffer("tokenCount = ").
                                      append(st.countTokens()).toString());
         System.out.println(new StringBuffer("expecting ").
                                               append(cl.getCount()).toString());
       }
       throw new CDCException(31402,impColCreated); 
    }
    while (cl.next())
    {
      column_Name = cl.getName();
      token = st.nextToken().trim(); 
      st.nextToken();
      columnImpTable.put(column_Name,token);
    }

    // Create the change table now.
    create();

  } // end importChangeTable

  private void initSyncTable() throws SQLException 
  {
    // MVL tables only: SETUP_SYNC_TABLE runs, and if it fails CLEANUP_SYNC_TABLE is tried,
    // ignoring its errors, before the setup error is rethrown.
    if ( change_table_type.intValue() != MVL_STYLE_SYNCHRONOUS )
       return;
    if ( DEBUG )
      System.out.println("ChangeTable: in initSyncTable");
    try 
    {
       qccssst(unquoted_change_table_schema, unquoted_change_table_name);
    } 
    // clean up, if error.
    catch(SQLException e) 
    { 
      try  // ignore errors from cleanup
      {
        qccscst(unquoted_change_table_schema, unquoted_change_table_name);
      }
      catch(SQLException ce) { ; }
      throw e; 
    }  
  }

  private void insertExportAction() throws SQLException
  {
     if (DEBUG) 
      System.out.println(new StringBuffer("ChangeTable: in insertExportAction: gcr = ").
                         append(gcr).toString());

     // Only gcr tables in the change set SYNC_SET get an EXPACT$ row naming
     // DBMS_CDC_UTILITY.EXPORT_CHANGE_TABLE. The quoted "schema, table" pair is stored as the user
     // argument, and deleteExportAction matches the same fixed columns.
     if ( !gcr ) return;

     if (!unquoted_change_set_name.equals("SYNC_SET")) return;

     OraclePreparedStatement pstmt = (OraclePreparedStatement)conn.prepareStatement(
         "INSERT INTO SYS.EXPACT$ "
          .concat("(owner, name, func_schema, func_package, ")
          .concat("func_proc, code,  callorder, callarg, obj_type, user_arg) ")
          .concat("VALUES(")
          .concat("?,")
          .concat("?,")
          .concat("'SYS',")
          .concat("'DBMS_CDC_UTILITY',")
          .concat("'EXPORT_CHANGE_TABLE',")
          .concat("2,")
          .concat("1,")
          .concat("'Y',")
          .concat("2,")
          .concat("?")
          .concat(RP));

     try
     {
       pstmt.setString(1,unquoted_change_table_schema);
       pstmt.setString(2,unquoted_change_table_name);
       pstmt.setString(3,change_table_schema.concat(COMMABLANK).concat(change_table_name));
       pstmt.execute();
     }
     finally { CDCConnection.tryPstmtClose(pstmt); }
  }

  private void insertTableMetadata() throws SQLException
  {
    // The SCNs, type and versions are concatenated as literals, and the five names plus
    // captured_values are bound. CREATED and HIGHEST_TIMESTAMP take SYSDATE, while MVL_FLAG,
    // MVL_TEMP_LOG, MVL_V7TRIGGER and LAST_ALTERED are inserted as NULL.
    OraclePreparedStatement pstmt = (OraclePreparedStatement)conn.prepareStatement(
        "INSERT INTO SYS.CDC_CHANGE_TABLES$ ".concat
          ("( OBJ#, ").concat 
            ("CHANGE_SET_NAME, ").concat
            ("SOURCE_SCHEMA_NAME, ").concat
            ("SOURCE_TABLE_NAME, ").concat
            ("CHANGE_TABLE_SCHEMA, ").concat
            ("CHANGE_TABLE_NAME, ").concat
            ("CREATED, ").concat
            ("CREATED_SCN, ").concat
            ("MVL_FLAG, ").concat
            ("CAPTURED_VALUES, ").concat
            ("MVL_TEMP_LOG, ").concat
            ("MVL_V7TRIGGER, ").concat
            ("LAST_ALTERED, ").concat
            ("LOWEST_SCN, ").concat
            ("HIGHEST_SCN, ").concat
            ("HIGHEST_TIMESTAMP, ").concat
            ("CHANGE_TABLE_TYPE, ").concat
            ("MAJOR_VERSION, ").concat
            ("MINOR_VERSION").concat
          (")").concat("VALUES(").concat(obj_num.stringValue()).concat(COMMA).concat 
            ("?,?,?,?,?,").concat
            ("SYSDATE,").concat
            (created_scn.stringValue()).concat(COMMA).concat
            (NULLCOMMA).concat
            ("?,").concat
            (NULLCOMMA).concat
            (NULLCOMMA).concat
            (NULLCOMMA).concat
            (lowest_scn.stringValue()).concat(COMMA).concat
            (highest_scn.stringValue()).concat(COMMA).concat
            ("SYSDATE,").concat
            (change_table_type.stringValue()).concat(COMMA).concat
            (major_version.stringValue()).concat(COMMA).concat
            (minor_version.stringValue())
          .concat(RP)); 
    try 
    { 
      pstmt.setString(1,unquoted_change_set_name);
      pstmt.setString(2,unquoted_source_schema_name);
      pstmt.setString(3,unquoted_source_table_name);
      pstmt.setString(4,unquoted_change_table_schema);
      pstmt.setString(5,unquoted_change_table_name);
      pstmt.setString(6,captured_values);
      pstmt.execute();
    } 
    finally 
    { 
      CDCConnection.tryPstmtClose(pstmt); 
    }
  }


  protected void lockChangeTable(int timeout) throws SQLException
  {
    // Locks a CDCLock named after the table with the given timeout, keeps it in cdclock, and only
    // after the lock succeeds registers this instance in tables under the same name.
    String lockName = getLockName();
    
    if (DEBUG) 
      System.out.println("ChangeTable: locking change table");

    cdclock = new CDCLock(lockName);

    cdclock.lock(timeout,true);

    tables.put(lockName,this);
  }

  private void lockJobQueue() throws SQLException
  {
    // Named lock that serialises purge-job checks and removals across sessions.
    CDCLock joblock = new CDCLock(JOBQLOCK);
    joblock.lock(JOBQWAIT,true);
  }

  private void lockTable(String schema, String table) throws SQLException
  {
    Statement stmt = conn.createStatement(); 
    // Exclusive-mode table lock, held until the transaction ends. The schema and table go into the
    // SQL as given, so quoted names keep their case.
    String sqltext = new StringBuffer("LOCK TABLE ").append(schema).append(DOT).
                              append(table).append(" IN EXCLUSIVE MODE").toString();
    if (DEBUG) 
      System.out.println(
        new StringBuffer("ChangeTable: about to issue ").append(sqltext).toString());

    try { stmt.execute(sqltext); } finally { CDCConnection.tryStmtClose(stmt); }
  }

  private void objectColExists(String schema, String table) throws SQLException
  {
       OraclePreparedStatement pstmt = null;
       OracleResultSet orset = null;
       // Raises 31467 unless the source table, looked up by unquoted owner and name, has a
       // SYS_NC_OID$ column.
       String sqltext = 
       "SELECT COUNT(*) FROM SYS.COL$ C, SYS.OBJ$ O, SYS.USER$ U " +
       "WHERE O.OWNER#=U.USER# AND C.OBJ#=O.OBJ# AND C.NAME='SYS_NC_OID$' " +
        "AND U.NAME = ? AND O.NAME = ?";

      try 
      {
        pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
        pstmt.setString(1,schema);
        pstmt.setString(2,table);
        orset = (OracleResultSet)pstmt.executeQuery();
        orset.next(); 
        if ( orset.getInt(1)  == 0 )
           throw new CDCException(31467);
      } 
      finally 
      { 
        CDCConnection.tryOrsetClose(orset); 
        CDCConnection.tryPstmtClose(pstmt); 
      } 
  }


  private void qccscst(String schema, String table) throws SQLException
  {
     // Calls DBMS_CDC_UTILITY.CLEANUP_SYNC_TABLE, and errors propagate. drop_Phase1 and the
     // failure path of initSyncTable use it.
     OracleCallableStatement ocstmt =
     (OracleCallableStatement)conn.prepareCall(
                  BEGIN.concat("SYS.DBMS_CDC_UTILITY.".concat("CLEANUP_SYNC_TABLE(?,?); ")).
                  concat(END).toString());
     ocstmt.setString(1,schema);
     ocstmt.setString(2,table);

     if (DEBUG)
        System.out.println("ChangeTable: calling CLEANUP_SYNC_TABLE");

     try  
     {      
        ocstmt.execute();
     } 
     finally
     { 
        CDCConnection.tryCallablestmtClose(ocstmt); 
     }

  }

  // errors from FIXUP are ignored
  private void qccsfst(String schema, String table)
  {
     OracleCallableStatement ocstmt = null;
     if (DEBUG)
        System.out.println("ChangeTable: calling FIXUP_SYNC_TABLE");

     try
     {
       ocstmt =
       (OracleCallableStatement)conn.prepareCall(
                  BEGIN.concat("SYS.DBMS_CDC_UTILITY.".concat("FIXUP_SYNC_TABLE(?,?); ")).
                  concat(END).toString());
       ocstmt.setString(1,schema);
       ocstmt.setString(2,table);
       ocstmt.execute();
     } 
     catch (SQLException e) { ; }
     finally { CDCConnection.tryCallablestmtClose(ocstmt); }

  }

  private void qccssst(String schema, String table) throws SQLException
  {
     // Calls DBMS_CDC_UTILITY.SETUP_SYNC_TABLE for a new MVL table, and errors propagate to
     // initSyncTable.
     OracleCallableStatement ocstmt =
     (OracleCallableStatement)conn.prepareCall(
                  BEGIN
                   .concat("SYS.DBMS_CDC_UTILITY.".concat("SETUP_SYNC_TABLE(?,?); "))
                   .concat(END).toString());
     ocstmt.setString(1,schema);
     ocstmt.setString(2,table);

     if (DEBUG)
        System.out.println("ChangeTable: calling SETUP_SYNC_TABLE");

     try   
     {     
        ocstmt.execute();
     } 
     finally
     { 
        CDCConnection.tryCallablestmtClose(ocstmt); 
     }

  }

  protected void reacquireLock() throws SQLException
  {
    if (DEBUG) 
      System.out.println("ChangeTable: reacquiring lock on change table");
    // Locks cdclock again with timeout 2, passing over error 31446. lockChangeTable must have set
    // cdclock first.
    try { cdclock.lock(2,true); }
    catch(SQLException e) { if ( e.getErrorCode() != 31446 ) throw e; }
  }


  private void recordNewColumns(String temp_Columns, NUMBER created_SCN) throws SQLException
  {
    // A zero created_SCN falls back to the created_scn field. For example, an asynchronous alter
    // on a set with no freshness records the table's CREATED_SCN.
    String sCreatedSCN;  // the SCN is bound as a string
    if (created_SCN.compareTo(NUMBER.zero()) == 0 )
         sCreatedSCN = created_scn.stringValue();
    else sCreatedSCN = created_SCN.stringValue(); 

    OraclePreparedStatement pstmt = null;
    String sqltext = 
      "INSERT INTO SYS.CDC_CHANGE_COLUMNS$( ".concat 
        ("CHANGE_TABLE_OBJ#, ").concat 
        ("COLUMN_NAME, ").concat
        ("CREATED, " ).concat
        ("CREATED_SCN )").concat 
      ("VALUES(").concat
      (obj_num.stringValue()).concat(COMMA).concat
      ("?,").concat
      ("SYSDATE, ").concat
      ("?").concat
      (")").toString();
    
    String column_Name = null;

    pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
    ColumnList cl = new ColumnList(temp_Columns);
    try
    {
      // One row is inserted per name in the list, each dated SYSDATE; during import each column's
      // SCN comes from columnImpTable instead.
      while (cl.next())
      {
        column_Name = cl.getName();
        pstmt.setString(1,column_Name);
        if (importing) sCreatedSCN = getImportColSCN(column_Name);
        pstmt.setString(2,sCreatedSCN);
        pstmt.executeUpdate();
      }
    }
    finally { CDCConnection.tryPstmtClose(pstmt); } 
  }

  private void tableMustExist(String schema,String table) throws SQLException
  {
    int user_num = -1;
    // An unknown schema raises 31418, and no table of that name under the owner raises 31419; the
    // error messages name the quoted source fields.
    try { user_num = CDCSystem.getUserNumber(schema); }
    catch(SQLException e) { throw new CDCException(31418,source_schema_name); }

    OraclePreparedStatement pstmt = null;
    OracleResultSet orset = null;

    String sqltext = 
        "SELECT COUNT(*) FROM SYS.OBJ$ " +
        "WHERE NAME = ? " +
        " AND OWNER# = '".concat(Integer.toString(user_num)).concat("'") +
        " AND TYPE# = 2";
        
    try
    {
      pstmt = (OraclePreparedStatement)conn.prepareStatement(sqltext);
      pstmt.setString(1,table);
      orset =  (OracleResultSet)pstmt.executeQuery();
      orset.next();
      if ( orset.getInt(1) == 0 )
        throw new CDCException(31419,source_table_name);
    }
    finally
    {
      if (orset != null) CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryPstmtClose(pstmt);
    }
  }



  private void tryRemoveAllPurgeJobs()
  {
    Statement stmt = null;
    Statement stmt2 = null;
    OracleResultSet orset = null;


    // Best-effort cleanup after a drop. Under the job-queue lock, if no change tables remain,
    // every DBA_JOBS entry whose WHAT is the purge call is removed. Every error is printed and
    // never thrown.
    try
    {
      lockJobQueue();
    }
    catch(SQLException ljqe) 
    { 
       System.out.println(new StringBuffer("in ChangeTable.java RemoveAllPurgeJobs: lockJobQueue failed: ").
       append(ljqe.getErrorCode()).append(ljqe.getMessage()).toString());
       return; 
    }
 

    try
    {
      // Any remaining change table still needs the purge job, so the method just commits and
      // returns.
      if (countChangeTables(ALL_TABLES) != 0){CDCConnection.tryCommit();return;} 
    }
    catch(SQLException ccte) 
    { 
       System.out.println(new StringBuffer("in ChangeTable.java RemoveAllPurgeJobs: countChangeTables failed: ").
       append(ccte.getErrorCode()).append(ccte.getMessage()).toString());
       return; 
    }

    try
    {  
      stmt = conn.createStatement();

      String sqltext = "SELECT JOB FROM SYS.DBA_JOBS WHERE WHAT = " + PURGEJOB;

      orset = (OracleResultSet)stmt.executeQuery(sqltext);

    }
    catch(SQLException e) 
    { 
      CDCConnection.tryCommit();
      if (stmt != null) CDCConnection.tryStmtClose(stmt); 
      System.out.println(new StringBuffer("in ChangeTable.java RemoveAllPurgeJobs1 failed: ").
      append(e.getErrorCode()).append(e.getMessage()).toString());
      return;  
    }


    try
    {
      stmt2 = conn.createStatement();

      String sqltextRemove = 
                  "CALL SYS.DBMS_JOB.REMOVE(";

      NUMBER job_Num = NUMBER.zero();
      while (orset.next())
      {
        try
        {
          job_Num = orset.getNUMBER("JOB");
          if (DEBUG) 
             System.out.println(
               new StringBuffer("ChangeTable: tryRemoveAllPurgeJobs: job_Num = ").
               append(job_Num.stringValue()).toString());
                
          // Each removal is attempted on its own, so one failure does not stop the rest.
          stmt2.execute(new StringBuffer(sqltextRemove).append(job_Num.stringValue()).
            append(RP).toString());

        }
        catch(SQLException e) 
        { 
          System.out.println(new StringBuffer("in ChangeTable.java RemoveAllPurgeJobs2 failed: ").
          append(e.getErrorCode()).append(e.getMessage()).toString());
        } 
      }
    }
    catch(SQLException e)
    { 
      System.out.println(new StringBuffer("in ChangeTable.java RemoveAllPurgeJobs3 failed: ").
      append(e.getErrorCode()).append(e.getMessage()).toString());
    }

    CDCConnection.tryCommit();
    if (stmt2 != null) CDCConnection.tryStmtClose(stmt2);
    CDCConnection.tryOrsetClose(orset);
    CDCConnection.tryStmtClose(stmt);
  }
 


  private void tryRemovePurgeJob(int job_Num) 
  {
    // Removes a purge job submitted by a failed create, but only when job_Num is non-zero and no
    // change tables exist at all. Errors are printed, not thrown.
    if (DEBUG) 
       System.out.println(
         new StringBuffer("ChangeTable: tryRemovePurgeJob: job_Num = ").
         append(job_Num).toString());

    if (job_Num == 0) return;
    Statement stmt = null;

    try
    {
      lockJobQueue();
    }
    catch(SQLException ljqe) 
    { 
       System.out.println(new StringBuffer("in ChangeTable.java RemovePurgeJob: lockJobQueue failed: ").
       append(ljqe.getErrorCode()).append(ljqe.getMessage()).toString());
       return; 
    }
  
    try
    {
      if ( (countChangeTables(ALL_TABLES) == 0) )
      { 
        try
        {
          stmt = conn.createStatement();

          stmt.execute(
            new StringBuffer("CALL SYS.DBMS_JOB.REMOVE(").
              append(job_Num).append(RP).toString());
        }
        catch(SQLException e) 
        {
          System.out.println(new StringBuffer("in ChangeTable.java RemovePurgeJob failed: ").
             append(e.getErrorCode()).append(e.getMessage()).toString());
        }
        CDCConnection.tryStmtClose(stmt);
        CDCConnection.tryCommit();   
      } 
    }
    catch(SQLException ccte) 
    {  
       System.out.println(new StringBuffer("in ChangeTable.java RemovePurgeJob: countChangeTables failed: ").
       append(ccte.getErrorCode()).append(ccte.getMessage()).toString());
    }
  }

  private void updateChangeTableRows() throws SQLException
  {
    // Takes a new sync SCN into highest_scn and stamps every row whose CSCN$ still holds MAXSCN
    // with it and SYSDATE. It then sets created_batch so updateMetadata records the new highest
    // SCN.
    highest_scn =  getSyncSCN();

    Statement stmt = conn.createStatement();
    String sqltext = "UPDATE ".concat(change_table_schema)
       .concat(DOT).concat(change_table_name)
       .concat(" SET CSCN$             = ").concat(highest_scn.stringValue())
       .concat(",    COMMIT_TIMESTAMP$ = SYSDATE ")
       .concat("WHERE CSCN$ = ").concat(MAXSCN);

      if (DEBUG)
        System.out.println(new StringBuffer("in updateChangeTableRows: sqltext = ").
                           append(sqltext).toString());   

    try { stmt.executeUpdate(sqltext); } finally { CDCConnection.tryStmtClose(stmt); }
    created_batch = true;
  }

  private void updateMetadata() throws SQLException
  {
    Statement stmt = conn.createStatement();
    String sqltext = "UPDATE SYS.CDC_CHANGE_TABLES$ "
                     .concat("SET LAST_ALTERED      = SYSDATE");
    // HIGHEST_SCN and HIGHEST_TIMESTAMP change only when updateChangeTableRows ran in this
    // operation; otherwise only LAST_ALTERED moves.
    if ( created_batch )
      sqltext        = sqltext.concat(", HIGHEST_SCN       = ").concat
                       (highest_scn.stringValue()).concat(", HIGHEST_TIMESTAMP = SYSDATE");
    sqltext        = sqltext.concat(" WHERE OBJ# = ").concat(obj_num.stringValue());
      
    if (DEBUG)
        System.out.println(new StringBuffer("in updateMetadata: sqltext = ").
                           append(sqltext).toString());

    try { stmt.executeUpdate(sqltext); } finally { CDCConnection.tryStmtClose(stmt); }
    return;                            
  }


  private void validateParameters(String newOwner,
                 String newChange_Table_Name,
                 String newChange_Set_Name,
                 String newSource_Schema,
                 String newSource_Table,
                 String newColumn_Type_List,
                 String newCapture_Values,
                 String newRs_ID,
                 String newRow_ID,
                 String newUser_ID,
                 String newTimestamp,
                 String newObject_ID,
                 String newSource_Colmap,
                 String newTarget_Colmap,
                 String newOptions_String,
                 int    newGCR) 
     throws SQLException
  {
    // Normalises and checks every creation argument and fills the fields: quoted and unquoted
    // names, column type list, capture values, control-column flags, options and gcr. Each
    // rejected value raises its own CDCException. Owner and table names are checked through
    // SYS.DBMS_ASSERT before any DDL can run.
    boolean unsupportedTypes = false;
    OracleCallableStatement cstmt = null;
    int count = 0;

    getRuntimeOptions();
    if (ECHO) 
    {
      if ( newOwner != null && newOwner.length() != 0 )
        System.out.println(new StringBuffer("newOwner ........... = ").append(newOwner).
                           append(" length = ").append(newOwner.length()).toString());
      else System.out.println("newOwner is NULL");

      if ( newChange_Table_Name != null && newChange_Table_Name.length() != 0 )
        System.out.println(new StringBuffer("newChange_Table_Name = ").append(newChange_Table_Name).
                           append(" length = ").append(newChange_Table_Name.length()).toString());
      else System.out.println("newChange_Table_Name is NULL");

      if ( newChange_Set_Name != null && newChange_Set_Name.length() != 0 )
        System.out.println(new StringBuffer("newChange_Set_Name . = ").append(newChange_Set_Name).
                           append(" length = ").append(newChange_Set_Name.length()).toString());
      else System.out.println("newChange_Set_Name is NULL");

      if ( newSource_Schema != null && newSource_Schema.length() != 0 )
        System.out.println(new StringBuffer("newSource_Schema ... = ").append(newSource_Schema).
                           append(" length = ").append(newSource_Schema.length()).toString());
      else System.out.println("newSource_Schema is NULL");

      if ( newSource_Table != null && newSource_Table.length() != 0 )
        System.out.println(new StringBuffer("newSource_Table .... = ").append(newSource_Table).
                           append(" length = ").append(newSource_Table.length()).toString());
      else System.out.println("newSource_Table is NULL");

      if ( newColumn_Type_List != null && newColumn_Type_List.length() != 0 )
        System.out.println(new StringBuffer("newColumn_Type_List  = ").append(newColumn_Type_List).
                           append(" length = ").append(newColumn_Type_List.length()).toString());
      else System.out.println("newColumn_Type_List is NULL");

      if ( newCapture_Values != null && newCapture_Values.length() != 0 )
        System.out.println(new StringBuffer("newCapture_Values .. = ").append(newCapture_Values).
                           append(" length = ").append(newCapture_Values.length()).toString());
      else System.out.println("newCapture_Values is NULL");

      if ( newRs_ID  != null && newRs_ID.length() != 0 )
        System.out.println(new StringBuffer("newRs_ID ........... = ").append(newRs_ID).
                           append(" length = ").append(newRs_ID.length()).toString());
      else System.out.println("newRs_ID is NULL");

      if ( newRow_ID  != null && newRow_ID.length() != 0 )
        System.out.println(new StringBuffer("newRow_ID .......... = ").append(newRow_ID).
                           append(" length = ").append(newRow_ID.length()).toString());
      else System.out.println("newRow_ID is NULL");

      if ( newUser_ID  != null && newUser_ID.length() != 0 )
        System.out.println(new StringBuffer("newUser_ID ......... = ").append(newUser_ID).
                           append(" length = ").append(newUser_ID.length()).toString());
      else System.out.println("newUser_ID is NULL");

      if ( newTimestamp  != null && newTimestamp.length() != 0 )
        System.out.println(new StringBuffer("newTimestamp ....... = ").append(newTimestamp).
                           append(" length = ").append(newTimestamp.length()).toString());
      else System.out.println("newTimestamp is NULL");

      if ( newObject_ID  != null && newObject_ID.length() != 0 )
        System.out.println(new StringBuffer("newObject_ID ....... = ").append(newObject_ID).
                           append(" length = ").append(newObject_ID.length()).toString());
      else System.out.println("newObject_ID is NULL");

      if ( newSource_Colmap  != null && newSource_Colmap.length() != 0 )
        System.out.println(new StringBuffer("newSource_Colmap ... = ").append(newSource_Colmap).
                           append(" length = ").append(newSource_Colmap.length()).toString());
      else System.out.println("newSource_Colmap is NULL");

      if ( newTarget_Colmap  != null && newTarget_Colmap.length() != 0 )
        System.out.println(new StringBuffer("newTarget_Colmap ... = ").append(newTarget_Colmap).
                           append(" length = ").append(newTarget_Colmap.length()).toString());
      else System.out.println("newTarget_Colmap is NULL");

      if ( newOptions_String  != null && newOptions_String.length() != 0 )
        System.out.println(new StringBuffer("newOptions_String .. = ").append(newOptions_String).
                           append(" length = ").append(newOptions_String.length()).toString());
      else System.out.println("newOptions_String is NULL");

      System.out.println(new StringBuffer("newGCR ............. = ").append(newGCR).toString());
    }

    YNString rsidyn = new YNString(newRs_ID,RSIDPARM);

    YNString rowidyn = new YNString(newRow_ID,ROWIDPARM);

    YNString useridyn = new YNString(newUser_ID,USERIDPARM);

    YNString timestampyn = new YNString(newTimestamp,TIMESTAMPPARM);

    YNString objectidyn = new YNString(newObject_ID,OBJECTIDPARM);

    YNString sourcecolmapyn = new YNString(newSource_Colmap,SOURCECOLMAPPARM);

    YNString targetcolmapyn = new YNString(newTarget_Colmap,TARGETCOLMAPPARM);

    NNUString ownernnu = new NNUString(newOwner,OWNERPARM);

    // Only the exact text SYS is refused with 31447; a quoted or mixed-case spelling does not
    // match this test.
    if ( ownernnu.value().equals(SYS) ) // case sensitive
       throw new CDCException(31447);

    // *** owner Test ********************************************************
    String noq_name;
    // operative name if newOwner is NOT delimited
    if (!newOwner.startsWith(DQUOTE))  
        noq_name = ownernnu.value();
    else     // operative name if newOwner is delimited
        noq_name = ownernnu.value().substring(DQUOTE.length(),
             ownernnu.value().length()-DQUOTE.length());

    // DBMS_ASSERT.SCHEMA_NAME raises an error for a schema that does not exist, and any failure of
    // this call becomes 31422.
    String sqltext = "{ ? = call sys.dbms_assert.schema_name(?) }";
    cstmt = 
           (OracleCallableStatement)conn.prepareCall(sqltext);
    cstmt.registerOutParameter(1,java.sql.Types.VARCHAR);
    cstmt.setString(2,noq_name);

    try 
    { 
      cstmt.execute(); 
      cstmt.getString(1);
      CDCConnection.tryCallablestmtClose(cstmt);
    } 
    catch(SQLException e) 
    { 
       CDCConnection.tryCallablestmtClose(cstmt);
       throw new CDCException(31422); 
    } 

    // *** end owner test *****************************************************


    NNUString changetablennu;
    // *** changeTable Test ***************************************************
    try 
    {
        changetablennu = 
           new NNUString(newChange_Table_Name,CHANGETABLENAMEPARM);   
    }
    catch(SQLException e) { throw new CDCException(31450); }

    NNUString changesetnnu = 
              new NNUString(newChange_Set_Name,CHANGESETNAMEPARM);

    NNUString sourceschemannu = 
             new NNUString(newSource_Schema,SOURCESCHEMAPARM);

    NNUString sourcetablennu = 
              new NNUString(newSource_Table,SOURCETABLEPARM);

    // An empty column type list is treated as none; a list containing an unsupported datatype
    // raises 31513.
    if (newColumn_Type_List != null && newColumn_Type_List.length() == 0)
       newColumn_Type_List = null;

    column_type_list = newColumn_Type_List;
    if ( column_type_list != null )
    {
        ColumnList verifyColumns = new ColumnList(column_type_list);
        unsupportedTypes = verifyColumns.unsupportedType();
    }
    if (unsupportedTypes) throw new CDCException(31513);
 
    ONBString capturevaluesonb = 
        new ONBString(newCapture_Values,CAPTUREVALUESPARM);

    change_table_schema = ownernnu.value();

    change_table_name = changetablennu.value();

    // SIMPLE_SQL_NAME rejects malformed identifiers. The length limit is 30 characters, or 32 for
    // a quoted name, so a quoted 31-character name fails. Any failure, including the length checks
    // thrown inside the try, becomes 31450.
    sqltext = "{ ? = call sys.dbms_assert.simple_sql_name(?) }";
    cstmt = 
           (OracleCallableStatement)conn.prepareCall(sqltext);
    cstmt.registerOutParameter(1,java.sql.Types.VARCHAR);
    cstmt.setString(2,change_table_name);  

    try 
    { 
      cstmt.execute(); 
      cstmt.getString(1);

      if (change_table_name.startsWith(DQUOTE) )
      {
        if (change_table_name.length() > IDENLEN+(2*DQUOTE.length()))
        throw new CDCException(31450); 
      }
      else 
        if (change_table_name.length() > IDENLEN) throw new CDCException(31450);

      CDCConnection.tryCallablestmtClose(cstmt);
    }
    catch(SQLException e) 
    { 
      CDCConnection.tryCallablestmtClose(cstmt); 
      throw new CDCException(31450);
    } 

    // *** end changetableName test *******************************************

    change_set_name = changesetnnu.value();
    source_schema_name =sourceschemannu.value();
    source_table_name = sourcetablennu.value();
    captured_values = capturevaluesonb.value();

    unquoted_change_table_schema = change_table_schema;
    if ( change_table_schema.startsWith(DQUOTE) )
       unquoted_change_table_schema = 
          change_table_schema.substring(DQUOTE.length(),
             change_table_schema.length()-DQUOTE.length());

    unquoted_change_table_name = change_table_name;
    if ( change_table_name.startsWith(DQUOTE) )
       unquoted_change_table_name = 
          change_table_name.substring(DQUOTE.length(),
             change_table_name.length()-DQUOTE.length());

    unquoted_source_schema_name = source_schema_name;
    if ( source_schema_name.startsWith(DQUOTE) )
       unquoted_source_schema_name = 
          source_schema_name.substring(DQUOTE.length(),
             source_schema_name.length()-DQUOTE.length());

    unquoted_source_table_name = source_table_name;
    if ( source_table_name.startsWith(DQUOTE) )
       unquoted_source_table_name = 
          source_table_name.substring(DQUOTE.length(),
             source_table_name.length()-DQUOTE.length());

    unquoted_change_set_name = change_set_name;
    if ( change_set_name.startsWith(DQUOTE) )
       unquoted_change_set_name = 
          change_set_name.substring(DQUOTE.length(),
             change_set_name.length()-DQUOTE.length());

    try  // rejects control column names in the column type list
    {
      // GCR 7 with an OBJECT_ID beginning with N selects the materialized-view variant of the
      // check; otherwise the default one runs.
      if (column_type_list != null)
        if ( newGCR == 7 && newObject_ID != null && newObject_ID.toUpperCase().startsWith(N) )
           cc.rejectControlColumnsMV(column_type_list);
         else cc.rejectControlColumns(column_type_list);
    }
    catch(SQLException e) { CDCConnection.tryRollback(); throw e; }

    rsid = rsidyn.isY();

    row_id  = rowidyn.isY();

    user_id = useridyn.isY();

    timestamp = timestampyn.isY();

    object_id = objectidyn.isY();

    source_colmap = sourcecolmapyn.isY();

    target_colmap = targetcolmapyn.isY();

    // Options are upper-cased whole, or replaced by a single blank so CREATE TABLE text stays well
    // formed.
    if (newOptions_String != null && newOptions_String.length() != 0)
       options_string = newOptions_String.toUpperCase();
    else  options_string = BLANK;

    // GCR 7 sets gcr false and 0 sets it true; any other value raises 31402.
    if ( newGCR == 7 ) gcr = false;
    else if ( newGCR == 0 ) gcr = true;
    else throw new CDCException(31402,String.valueOf(newGCR));
  }

  private void verifyTriggers() throws SQLException
  {
       // Requires exactly four enabled CDC ctable triggers, or raises 31459. Every constructor
       // runs it right after enableTriggers.
       Statement stmt = conn.createStatement();
       OracleResultSet orset = null;
       String sqltext = 
      "SELECT COUNT(*) FROM sys.trigger$ WHERE definition LIKE 'sys.cdc_%ctable%' AND enabled=1";
       int count = 0;

    try { orset = (OracleResultSet)stmt.executeQuery(sqltext); }
    catch (SQLException e) { CDCConnection.tryStmtClose(stmt); throw e; }

    try  
    { 
      orset.next();count = orset.getInt(1); 
    }
    finally 
    { 
      CDCConnection.tryOrsetClose(orset);   
      CDCConnection.tryStmtClose(stmt); 
    }

    if ( count != 4 ) throw new CDCException(31459);
  }

}
