/*
 * Keeps a cache of table-backed data sources and creates, renames, reloads and cleans up after
 * them through SQL and stored-procedure calls on the inherited m_connection. readDBValues fills
 * three parallel caches: every table source, those with no group mapping, and those with no
 * schedule mapping. For each source row it calls getParamValues, which turns rows from
 * wk$data_source_param_val into setter calls on the source. createTableSource calls a stored
 * procedure, reads back the new id and adds the source to all three caches. The logging helpers
 * read wk$tds_log and drop remote objects over a database link, using executeDbmsSql and the name
 * check in checkSqlName. Every public database method is synchronized on the list.
 */
package oracle.context.isearch.admin.sources;

import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.config.ConnectionConfig;
import oracle.context.isearch.admin.exception.DatasourceAlreadyExistsException;
import oracle.context.isearch.admin.exception.InvalidDatasourceNameException;
import oracle.context.isearch.admin.exception.NullDatasourceNameException;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.util.AdminObject;

/**
 * The caches, m_connection and readFromDatabase come from DataSourceList; every method here reads
 * or replaces those inherited maps and lists.
 */
public class TableDataSourceList extends DataSourceList
  implements TableDataSourceListInterface
{
  /* ***********************************************************************
   * Static Variables
   *************************************************************************/

  protected static final int m_TDS_SCHEMA = -1;
  /**
   * These negative ids are the pv_pa_id values that getParamValues matches. KEY1 to KEY8 run from
   * -4 down to -11, so the single range test -11 <= id <= -4 catches all eight key rows.
   */
  protected static final int m_TDS_TABLE = -2;
  protected static final int m_TDS_DBLINK = -3;
  protected static final int m_TDS_KEY1 = -4;
  protected static final int m_TDS_KEY2 = -5;
  protected static final int m_TDS_KEY3 = -6;
  protected static final int m_TDS_KEY4 = -7;
  protected static final int m_TDS_KEY5 = -8;
  protected static final int m_TDS_KEY6 = -9;
  protected static final int m_TDS_KEY7 = -10;
  protected static final int m_TDS_KEY8 = -11;
  protected static final int m_TDS_TEXT = -12;
  protected static final int m_TDS_FORMAT = -13;
  protected static final int m_TDS_LANGCOL = -14;
  protected static final int m_TDS_DISP_TEMPLATE = -15;
  protected static final int m_TDS_DISP_CHARSET  = -16;
  protected static final int m_TDS_DISP_COLUMN = -17;

  /**
   * Key-format ids run from -18 (key 1) down to -25 (key 8) and map to setKeyFormat(1..8) in
   * getParamValues.
   */
  protected static final int m_TDS_KEY1_FORMAT = -18;
  protected static final int m_TDS_KEY2_FORMAT = -19;
  protected static final int m_TDS_KEY3_FORMAT = -20;
  protected static final int m_TDS_KEY4_FORMAT = -21;
  protected static final int m_TDS_KEY5_FORMAT = -22;
  protected static final int m_TDS_KEY6_FORMAT = -23;
  protected static final int m_TDS_KEY7_FORMAT = -24;
  protected static final int m_TDS_KEY8_FORMAT = -25;

  /* **************************************************************************
   * Callable Statements
   *************************************************************************/
  protected static final String _create_table_ds_stmt =
  "BEGIN ? := wkds_adm.new_table_ds(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; " +
    "END;";

  /* ***********************************************************************
   * Member Variables
   *************************************************************************/

  PreparedStatement readSourceParamStatement = null; // PreparedStatement for getParamValues(TableDataSource, int)
  /**
   * readDBValues prepares this once, while it is null, and then reuses it on every call.
   */
  PreparedStatement readSourceStatement = null; // PreparedStatement for readDBValues()
  /**
   * Prepared lazily by readUngroupedDataSources and reused after that.
   */
  PreparedStatement ungroupedSourceStatement = null;
  /**
   * Prepared lazily by readUnscheduledDataSources from _select_unsched_table_ds and reused after
   * that.
   */
  PreparedStatement unscheduledSourceStatement = null;

  /**
   * Selects table sources whose ds_id has no row in wk$sched_mapping, and returns the same three
   * columns as the other cache queries.
   */
  private static final String _select_unsched_table_ds =
      "select ds_id, ds_name, ds_deflang from wk$data_source source , "+
      "wk$data_source_type type where source.ds_type_id = type.st_id and "+
      "type.st_name = 'TABLE' and ds_id NOT IN (select unique(sm_ds_id) from "+
      "wk$sched_mapping)";

  /**
   * Sets up nothing itself; m_connection must already hold a connection before any database method
   * runs.
   */
  public TableDataSourceList()
  {
  }

  /* ***********************************************************************
   * Public Member Methods 
   *************************************************************************/

  /**
   * Creates a new table datasource based on the provided helper instance
   * @return int The newly created ID
   * @throws Exception 
   */
  public synchronized int createTableSource(TableDataSourceHelperInterface a_src)
    throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("TableDataSourceList : createTableSource begin");

    // Stays -1 unless the procedure returns an id; -1 is also the failure result at the end of the
    // method.
    int l_id = -1;
    CallableStatement stmt = null;
    try
    {
      if (AdminConstants.DEBUG)
        System.err.println("Execute :"+_create_table_ds_stmt);

      // The call has 17 placeholders. Slot 1 is the returned id. Slots 2 to 6 take the name,
      // schema, table, link and content column. Slots 7 to 14 take eight key columns, and slots 15
      // to 17 take language, content type and language column.
      stmt = m_connection.prepareCall(_create_table_ds_stmt);

      String l_source_name = a_src.getName();

      String l_schema_name = a_src.getSchema();
      String l_table_name = a_src.getTableName();
      String l_dblink = a_src.getDatabaseLink();
      String l_content_col = a_src.getContentColumn();

      if (AdminConstants.DEBUG)
      {
        System.err.println("Param :l_source_name = "+l_source_name);
        System.err.println("Param :l_schema = "+l_schema_name);
        System.err.println("Param :l_table_name = "+l_table_name);
        System.err.println("Param :l_dblink = "+l_dblink);
        System.err.println("Param :l_content_col = "+ 
                           TableDataSourceHelper.formatColumnName(l_content_col));
      }

      stmt.registerOutParameter(1, Types.INTEGER);
      stmt.setString(2, l_source_name);
      stmt.setString(3, l_schema_name);
      stmt.setString(4, l_table_name);
      stmt.setString(5, l_dblink);
      stmt.setString(6,
                     TableDataSourceHelper.formatColumnName(l_content_col));

      Enumeration l_pkey_enum = a_src.getPrimaryKeyColumns();

      // Up to 8 primary key columns
      String l_pkey_col = null;
      // Always binds all eight key slots. With keys A and B, slots 7 and 8 get
      // formatColumnName("A") and formatColumnName("B"), and slots 9 to 14 get
      // formatColumnName(null). Keys after the eighth are never read.
      for(int i=0;i<8;i++)
      {
        l_pkey_col = null;
        if (l_pkey_enum.hasMoreElements()) l_pkey_col =
                                             (String)l_pkey_enum.nextElement();
        if (AdminConstants.DEBUG)
          System.err.println("Param :l_primary_key = "+
                             TableDataSourceHelper.formatColumnName(l_pkey_col));
        stmt.setString(7+i,
                       TableDataSourceHelper.formatColumnName(l_pkey_col));
      }

      if (AdminConstants.DEBUG)
        System.err.println("Param 15:l_lang = "+
                           a_src.getLanguage());
      if (AdminConstants.DEBUG)
        System.err.println("Param 16:l_content_type = "+
                           a_src.getContentType());
      if (AdminConstants.DEBUG)
        System.err.println("Param 17:l_lang_col = "+
                           TableDataSourceHelper.formatColumnName(a_src.getLanguageColumn()));
      
      stmt.setString(15, a_src.getLanguage());
      stmt.setString(16, a_src.getContentType());
      stmt.setString(17,
                     TableDataSourceHelper.formatColumnName(a_src.getLanguageColumn()));
     

      // The commit comes before the out parameter is read, so the new row is already committed
      // when the id is taken.
      stmt.executeQuery();
      m_connection.commit();

      l_id = -1;
      l_id = stmt.getInt(1);

      // The cast requires a_src to be a TableDataSourceHelper; any other implementation of the
      // interface throws ClassCastException here, after the commit.
      TableDataSource l_tds = new TableDataSource(l_id, (TableDataSourceHelper)a_src);
      Integer l_Integer = new Integer(l_id);

      // The new source is put into the main, ungrouped and unscheduled caches, so callers see it
      // without a readDBValues call.
      m_sourcesByID.put(l_Integer, l_tds);
      m_sources.add(l_tds);

      m_ungrouped_sourcesByID.put(l_Integer, l_tds);
      m_ungrouped_sources.add(l_tds);

      m_unscheduled_sourcesByID.put(l_Integer, l_tds);
      m_unscheduled_sources.add(l_tds);
      return l_id;
    }
    catch (SQLException e)
    {
      if (AdminConstants.DEBUG)
        System.err.println("Exception "+e);
      // If handleBackEndException returns instead of throwing, control falls through to the final
      // return of -1.
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally
    {
      try
      {
        if (stmt != null)
          stmt.close(); 
      }
      catch (Exception en)
      {
        en.printStackTrace();
      }
    }

    if (AdminConstants.DEBUG)
      System.err.println("TableDataSourceList : createTableSource ");
    return -1;
  }

  /**
   * Always throws; table sources can only be created, renamed or reloaded through this class.
   */
  public void updateDataSource(int a_id,TableDataSourceHelperInterface a_src)
      throws UnsupportedMethodException
  {
    throw new UnsupportedMethodException();
  }

  /**
   * Renames a data source with the given id to the new name
   * @param a_src_id int
   * @param a_new_name String
   * @throws Exception
   */
  public synchronized void renameDataSource(int a_src_id, String a_new_name)
      throws Exception
  {
    PreparedStatement stmt = null;
    try
    {
      stmt = m_connection.prepareCall("BEGIN WKDS_ADM.RENAME_DS(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");

      // This lookup only searches the main cache; objects for the same id in the ungrouped and
      // unscheduled caches are separate instances and keep the old name.
      TableDataSource l_src = (TableDataSource)m_sourcesByID.get(new Integer(
          a_src_id));

      // The check runs before the procedure call, so a duplicate or blank name never reaches the
      // database.
      if (!isValidName(a_new_name))
      {
        throw new InvalidDatasourceNameException(a_new_name);
      }

      stmt.setInt(1, a_src_id);
      // The trimmed name goes to both the database and the cached object, so they stay equal.
      stmt.setString(2, a_new_name.trim());
      stmt.executeQuery();
      // The cached name changes before the commit; if the commit throws, the cache already shows
      // the new name.
      l_src.setName(a_new_name.trim());
      m_connection.commit();
    }
    catch (SQLException e)
    {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally
    {
      try
      {
        if (stmt != null)
          stmt.close(); 
      }
      catch (Exception en)
      {
        en.printStackTrace();
      }
    }
  }

  /* ***********************************************************************
   * Helper Methods
   *************************************************************************/

  protected boolean isValidName(String a_name)
      throws DatasourceAlreadyExistsException,
      NullDatasourceNameException
  {
    TableDataSource l_src;
    Integer l_id;

    // Null and blank names both raise NullDatasourceNameException, so the method never returns
    // false.
    if (a_name == null)
      throw new NullDatasourceNameException();

    // Trimming here makes a name of only spaces, such as "   ", count as blank.
    if (!a_name.trim().equals(""))
    {
      // Linear, case-sensitive scan of every cached source; "Foo" and "foo" do not collide.
      for (Enumeration e = m_sourcesByID.keys(); e.hasMoreElements(); )
      {
        l_id = (Integer)e.nextElement();
        l_src = (TableDataSource)m_sourcesByID
                 .get((Object)l_id);
        if (l_src.getName().equals(a_name))
        {
          throw new DatasourceAlreadyExistsException(a_name);
        }
      }
    }
    else
    {
      throw new NullDatasourceNameException();
    }
    return true;
  }

  protected boolean isValidURL(String a_url)
  {
    try
    {
      URL l_url = new URL(a_url);
      return true;
    }
    catch (MalformedURLException e)
    {
     return false;
    }
  }

  // this function like readDBValues but for 1 datasource
  public synchronized void getParamValues(TableDataSource a_src, int a_id) throws Exception
  {
    int l_param_id;
    String l_param_value;
    ResultSet rs = null;

    String l_stmt;
    l_stmt = "select pv_pa_id, pv_value from wk$data_source_param_val where "
        + "pv_ds_id = " + a_id + " order by pv_pa_id desc ";
             
    // Reads every parameter row of one source and applies each one to a_src through the matching
    // setter.
    try
    {
      // A new statement is prepared on each call, stored in the field, and closed in the finally
      // block.
      readSourceParamStatement = m_connection.prepareStatement(l_stmt);
      if (AdminConstants.DEBUG)
        System.err.println("stmt ="+l_stmt);

      rs = readSourceParamStatement.executeQuery();
      // Rows arrive in descending id order: -1, -2, -3, then -4 (KEY1), -5 (KEY2) and so on.
      // addColumnToPrimaryKey therefore receives the keys in KEY1 to KEY8 order.
      while (rs.next())
      {
        l_param_id = rs.getInt(1);
        l_param_value = rs.getString(2);

        if (l_param_id == m_TDS_SCHEMA)
        {
          a_src.setSchema(l_param_value);
        }
        else if (l_param_id == m_TDS_TABLE)
        {
          a_src.setTableName(l_param_value);
        }
        else if (l_param_id == m_TDS_DBLINK)
        {
          a_src.setDatabaseLink(l_param_value);
        }
        else if (l_param_id == m_TDS_TEXT)
        {
          a_src.setContentColumn(l_param_value);
        }
        else if (l_param_id == m_TDS_FORMAT)
        {
          a_src.setContentType(l_param_value);
        }
        else if (l_param_id == m_TDS_LANGCOL)
        {
          a_src.setLanguageColumn(l_param_value);
        }
        else if ((l_param_id >= m_TDS_KEY8) && (l_param_id <= m_TDS_KEY1))
        {
          a_src.addColumnToPrimaryKey(l_param_value);
        }
        else if (l_param_id == m_TDS_DISP_TEMPLATE)
        {
          a_src.setDisplayUrlTemplate(l_param_value);
        }
        else if (l_param_id == m_TDS_DISP_CHARSET)
        {
          a_src.setCharset(l_param_value);
        }
        else if (l_param_id == m_TDS_DISP_COLUMN)
        {
          a_src.setDisplayUrlColumn(l_param_value);
        }
//format
        else if (l_param_id == m_TDS_KEY1_FORMAT)
        {
          a_src.setKeyFormat(1,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY2_FORMAT)
        {
          a_src.setKeyFormat(2,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY3_FORMAT)
        {
          a_src.setKeyFormat(3,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY4_FORMAT)
        {
          a_src.setKeyFormat(4,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY5_FORMAT)
        {
          a_src.setKeyFormat(5,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY6_FORMAT)
        {
          a_src.setKeyFormat(6,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY7_FORMAT)
        {
          a_src.setKeyFormat(7,l_param_value);
        }
        else if (l_param_id == m_TDS_KEY8_FORMAT)
        {
          a_src.setKeyFormat(8,l_param_value);
        }
      }
    }
    catch (SQLException se)
    {
      // Any parameter id not matched above is skipped without error.
      se.printStackTrace();
      AdminObject.handleBackEndException(se, m_connection,
        AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally
    {
      try
      {
        if (readSourceParamStatement != null)
          readSourceParamStatement.close();
        if (rs != null)
          rs.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  // Reads all table data sources from the database
  public synchronized void readDBValues()
      throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("TableDataSourceList : readDBValues() method begin");
    int l_id, l_columnIndex;
    ResultSet rs = null;
    String l_name;

    String l_stmt;
    // Selects every source whose type name is 'TABLE', with its id, name and default language.
    l_stmt =
         "select ds_id, ds_name, ds_deflang from wk$data_source source , "
        +"wk$data_source_type type where source.ds_type_id = type.st_id and "
        +"type.st_name = 'TABLE'";
    if (AdminConstants.DEBUG)
      System.err.println("Execute SQL "+l_stmt);
    try
    {
      if (readSourceStatement == null)
        readSourceStatement = m_connection.prepareStatement(l_stmt);

      // The cache is cleared only after the query succeeds; if executeQuery throws, the old
      // contents stay.
      rs = readSourceStatement.executeQuery();
      m_sourcesByID.clear();
      m_sources.clear();
      while (rs.next())
      {
        l_columnIndex = 1;
        // Columns are read in select order: id, name, then default language.
        l_id = rs.getInt(l_columnIndex++);
        l_name = rs.getString(l_columnIndex++);
        TableDataSource l_source = new TableDataSource(l_id, l_name);
        l_source.setLanguage(rs.getString(l_columnIndex++));
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet ID="+l_id);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet Name="+l_name);
        // Runs one more query per source row, so loading n sources runs n+1 statements.
        getParamValues(l_source, l_id);
        m_sourcesByID.put(new Integer(l_id),
                          l_source);
        m_sources.add(l_source);
      }
    }
    catch (SQLException se)
    {
      AdminObject.handleBackEndException(se, m_connection,
          AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally
    {
      try
      {
      if (rs != null)
        rs.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

    }
    // read ungrouped and unscheduled data sources too
    readUngroupedDataSources();
    // Together with the call above, this refreshes the other two caches. Both run even when the
    // main query failed, as long as handleBackEndException returned.
    readUnscheduledDataSources();
  }

  /*
   * Reads the ungrouped data sources
   */
  protected void readUngroupedDataSources()
    throws Exception
  {
    int l_id,l_columnIndex;
    ResultSet rs = null;
    String l_name;

    String l_stmt;
    // Same columns as readDBValues, but limited to table sources with no row in
    // wk$group_ds_mapping.
    l_stmt = "select ds_id, ds_name, ds_deflang from wk$data_source source , "
      +"wk$data_source_type type where source.ds_type_id = type.st_id and "
      +"type.st_name = 'TABLE' and ds_id NOT IN (select unique(ds_id) from "
      +"wk$group_ds_mapping)";

    try
    {
      if (ungroupedSourceStatement == null)
        ungroupedSourceStatement = m_connection.prepareStatement(l_stmt);

      rs = ungroupedSourceStatement.executeQuery();
      m_ungrouped_sourcesByID.clear();
      m_ungrouped_sources.clear();
      while (rs.next())
      {
        l_columnIndex = 1;
        l_id = rs.getInt(l_columnIndex++);
        l_name = rs.getString(l_columnIndex++);
        // Each cache builds its own TableDataSource objects, so one id has a different instance in
        // each cache.
        TableDataSource l_source = new TableDataSource(l_id, l_name);
        l_source.setLanguage(rs.getString(l_columnIndex++));
        getParamValues(l_source, l_id);
        m_ungrouped_sourcesByID.put(new Integer(l_id), l_source);
        m_ungrouped_sources.add(l_source);
      }
    }
    catch (SQLException se)
    {
      AdminObject.handleBackEndException(se, m_connection,
          AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally
    {
      try
      {
        if (rs != null)
          rs.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /*
   * Reads the unscheduled data sources
   */
  protected void readUnscheduledDataSources()
    throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("readUnscheduledDataSources method begin");
    int l_id, l_columnIndex;
    ResultSet rs = null;
    String l_name;
    // Same flow as readUngroupedDataSources, driven by the shared unscheduled query constant.
    String l_stmt =
         _select_unsched_table_ds;
    if (AdminConstants.DEBUG)
      System.err.println("Execute SQL statement = "+_select_unsched_table_ds);
    try
    {
      if (unscheduledSourceStatement == null)
        unscheduledSourceStatement = m_connection.prepareStatement(l_stmt);

      // As in the other loaders, the cache is cleared only after the query returns.
      rs = unscheduledSourceStatement.executeQuery();
      m_unscheduled_sourcesByID.clear();
      m_unscheduled_sources.clear();
      while (rs.next())
      {
        l_columnIndex = 1;
        l_id = rs.getInt(l_columnIndex++);
        l_name = rs.getString(l_columnIndex++);
        TableDataSource l_source = new TableDataSource(l_id, l_name);
        l_source.setLanguage(rs.getString(l_columnIndex++));
        getParamValues(l_source, l_id);
        m_unscheduled_sourcesByID.put(new Integer(l_id), l_source);
        m_unscheduled_sources.add(l_source);
      }
    }
    catch (SQLException se)
    {
      AdminObject.handleBackEndException(se, m_connection,
          AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally
    {
      try
      {
        if (rs != null)
          rs.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public String toString()
  {
    // Lists the runtime class name, then one "field=…, value=…" line per field that class
    // declares, statics included.
    StringBuffer l_buffer = new StringBuffer();

    l_buffer.append(this.getClass().getName()).append("\n");
    try {
      Field[] l_fields = this.getClass().getDeclaredFields();
      for (int i=0;i<l_fields.length;i++)
      {
        // Failures are caught per field. A field that cannot be read leaves only its "field=" text
        // with no value or newline, and the loop goes on.
        try
        {
          l_buffer.append("\tfield=").append(l_fields[i].getName());
          l_buffer.append(", value=").append(l_fields[i].get(this)).append("\n");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return l_buffer.toString();
  }
  
  // Check if logging is enabled
  public synchronized boolean isLoggingEnabled(int ds_id) throws Exception
  {
   PreparedStatement stmt = null;
   ResultSet rs = null;


   String l_stmt;
   String l_table_name=null;
   // Looks up the log table registered for ds_id in wk$tds_log.
   l_stmt = "select tl_table from wk$tds_log where tl_ds_id= "+ds_id;
   try
   {
    stmt = m_connection.prepareStatement(l_stmt);
    rs = stmt.executeQuery();
    // Keeps the last row's value when there are several rows.
    while (rs.next())
    {
      l_table_name = rs.getString(1);
    }
   }
   catch (SQLException e)
   {
     AdminObject.handleBackEndException(e,m_connection,AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
   }
   finally
   {
     try
     {
       if (rs != null) rs.close();
       if (stmt != null) stmt.close();
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }
   }
   // True only when a row exists and its tl_table is non-null; no row, or a null column, gives
   // false.
   if (l_table_name != null)
   {
     return true;
   } else
   {
   return false;
   }
  }
  
  // Drops the remote log table and its triggers over the given database link
  public synchronized void removeRemoteLogTableTriggers(int ds_id, String db_link) throws Exception
  {
   PreparedStatement stmt = null;
   ResultSet rs = null;
   String query;
   String l_log_table_name=null;
   String l_tag=null;
   // Same lookup as isLoggingEnabled; the table name also gives the tag for the trigger names.
   query = "select tl_table from wk$tds_log where tl_ds_id= "+ds_id;
   if (AdminConstants.DEBUG)
     System.err.println("removeRemoteLogTableTriggers s = "+query);
   try
   {
    stmt = m_connection.prepareStatement(query);
    rs = stmt.executeQuery();
    while (rs.next())
    {
      l_log_table_name = rs.getString(1);
    }
   }
   catch (SQLException e)
   {
     if (AdminConstants.DEBUG)
       System.err.println("executeDbmsSql Exception = "+e);
     AdminObject.handleBackEndException(e,m_connection,AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
   }
   finally
   {
     try
     {
       if (rs != null) rs.close();
       if (stmt != null) stmt.close();
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }
   }   
   if(l_log_table_name != null)
   {
     // The tag is everything after the first six characters. For "abcdefXYZ" it is "XYZ"; a name
     // shorter than six characters throws StringIndexOutOfBoundsException.
     l_tag = l_log_table_name.substring(6);
   }
   
   if (AdminConstants.DEBUG)
   {
    System.err.println("l_log_table_name = "+l_log_table_name);
    System.err.println("l_tag = "+l_tag);
   }
   
   // Does nothing unless the link is non-empty and a log table was found.
   if ((db_link != null) && (db_link.length() >=1) && (null != l_log_table_name ))
   {
     // Drop the triggers and the table
     executeDbmsSql("drop table "+checkSqlName(l_log_table_name),db_link);
     // Trigger names are WK$INS, WK$UPD or WK$DEL followed by the tag; each drop is a separate
     // remote execution with its own commit.
     executeDbmsSql("drop trigger "+checkSqlName("WK$INS"+l_tag),db_link);
     executeDbmsSql("drop trigger "+checkSqlName("WK$UPD"+l_tag),db_link);
     executeDbmsSql("drop trigger "+checkSqlName("WK$DEL"+l_tag),db_link);
   }
   
  }

  /**
   * Sends the name to dbms_assert.qualified_sql_name, which returns names it accepts and raises an
   * error for any string that is not a valid qualified SQL name. The error propagates as
   * SQLException.
   */
  private String checkSqlName(String a_name) throws SQLException
  {
    // Prepared on each call and closed in the finally block, whether the check passes or fails.
    PreparedStatement l_stmt = m_connection.prepareStatement(
      "select sys.dbms_assert.qualified_sql_name(?) from dual");
    ResultSet l_rs = null;
    try
    {
      l_stmt.setString(1, a_name);
      l_rs = l_stmt.executeQuery();
      l_rs.next();
      return l_rs.getString(1);
    }
    finally
    {
      if (l_rs != null) l_rs.close();
      l_stmt.close();
    }
  }

  public synchronized void executeDbmsSql(String stmnt, String db_link) throws Exception
  {
   CallableStatement stmt = null;
   
   try
   {
    // The link name must pass checkSqlName because it is joined into the block's text; the
    // statement itself is bound as a parameter.
    String l_link = checkSqlName(db_link);
    // Opens a cursor on the remote database, parses and runs stmnt with native syntax, and closes
    // the cursor. The exception handler closes the cursor and re-raises, so a failing statement
    // leaves no remote cursor open.
    String query = "declare "+
     "v_CursorID INTEGER; "+
     "result NUMBER;"+
     "begin "+
     "  v_CursorID := DBMS_SQL.OPEN_CURSOR@"+l_link+";"+
     "        DBMS_SQL.PARSE@"+l_link+
     "(v_CursorID, ?, DBMS_SQL.native);"+
     "        result := DBMS_SQL.EXECUTE@"+l_link+"(v_CursorID);"+
     "        DBMS_SQL.CLOSE_CURSOR@"+l_link+"(v_CursorID); "+
     "exception "+
       "when others then "+
         "DBMS_SQL.CLOSE_CURSOR@"+l_link+"(v_CursorID);"+
         "raise;"+
     "end;";
    if (AdminConstants.DEBUG)
    {
     System.err.println("executeDbmsSql stmt= "+query);
     System.err.println("sqlStatement = "+stmnt);
    }
    stmt = m_connection.prepareCall(query);
    stmt.setString(1,stmnt);
    stmt.executeQuery();
    // Commits locally once the remote execution returns.
    m_connection.commit();
   }
   catch (SQLException e)
   {
     if (AdminConstants.DEBUG)
       System.err.println("executeDbmsSql Exception = "+e);
     AdminObject.handleBackEndException(e,m_connection,AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
   }
   finally
   {
     try
     {
       if (stmt != null) stmt.close();
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }
   }
  }
  
  /**
   * Manual exercise: reloads the list twice, prints it, lists links and columns, then creates a
   * source with two key columns.
   */
  public static void main(String[] args)
  {
    TableDataSourceList list;
    try {
      list = new TableDataSourceList();
      System.out.println("Reading from database  ... ");
      list.readFromDatabase();
      System.out.println(list);
      
      int l_id;
      // Starts at 0, so an empty list, or one with only non-positive ids, prints "max id = 0".
      int maxid = 0;
      for (Iterator it = list.getSourcesByID(AdminConstants.SORT_ASCENDING);it.hasNext();)
      {
        l_id = (((oracle.context.isearch.admin.sources.DataSourceInterface)(it.next()))).getID();
        if (l_id > maxid)
          maxid = l_id;
      }
      System.out.println("max id = "+maxid);      
      
      
      System.out.println("Reading from database  ... ");
      list.readFromDatabase();
      System.out.println(list);

      
      System.out.println("Creating new table source ... ");

      Connection conn = null;
      
      // Uses the session's "connection" value unless DEBUG is on, in which case a debug connection
      // is used.
      if (!AdminConstants.DEBUG)
        conn = (Connection)list.getSession().getValue("connection");
      else
        conn = ConnectionConfig.instance().getDebugConnection();

      TableDataSourceHelperInterface a_src = new TableDataSourceHelper(conn);
      String schema = null;
      System.out.println("Printing out database links");
      for (Iterator it = a_src.getDatabaseLinks();it.hasNext();)
      {
        String dblink = ((String)it.next());
        System.out.println("\t"+dblink);
      }
      
      try
      {
        for (Iterator it = a_src.getTableColumns("WK$CRAWLER_CONFIG","WKSYS","TESTDB.EXAMPLE");
             it.hasNext();)
        {
          System.out.println(it.next());
        }
      }
      catch (Exception sqle)
        {
          sqle.printStackTrace();
        }
      
        a_src.setName("WK$SYS_ADMIN_TABLE");
        a_src.setSchema("WKSYS");
        a_src.setTableName("WK$SYS_ADMIN");
        a_src.setDatabaseLink(null);
        a_src.setContentColumn("SA_VALUE");
        
        // Set Primary Key
        a_src.addColumnToPrimaryKey("SA_NAME");
        a_src.addColumnToPrimaryKey("SA_VALUE");
        
        a_src.setLanguage("ENGLISH");
        a_src.setContentType("PLAINTEXT");

        // The returned id is ignored; the reread below shows the result.
        list.createTableSource(a_src);
        
        System.out.println(list);

      System.out.println("Reading from database again  ... ");
      list.readFromDatabase();
      System.out.println(list);
    } catch (Exception e) {
      e.printStackTrace();
    }
    

  }

  
}
