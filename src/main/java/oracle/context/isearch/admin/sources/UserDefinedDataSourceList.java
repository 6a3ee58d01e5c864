/*
 * Keeps in-memory collections of user-defined data sources (those whose type id is at least 101)
 * in step with the wk$ repository tables. It also creates sources and sets their parameter values
 * through PL/SQL blocks run on the inherited connection. readDBValues rebuilds the main list and,
 * for each source, calls readParameterValuesForDataSource to fill that source's parameter set. The
 * ungrouped and unscheduled reads refill their own list-and-map pairs separately.
 * createUserDefinedSource adds the new source to all three pairs without rereading, and calling
 * setDataSourceId before readDBValues narrows that one read to a single id.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public final class UserDefinedDataSourceList extends DataSourceList implements UserDefinedDataSourceListInterface {

  /**
   * Id used to restrict the next readDBValues call; it is consulted only while m_singleDataSource
   * is set.
   */
  protected int m_dsid;

  public synchronized int createUserDefinedSource( String p_name, int p_type_id, String p_default_lang )
    throws Exception {
    if (AdminConstants.DEBUG)
      System.err.println("================= createUserDefinedSource begin ========================");

    if (AdminConstants.DEBUG)
      System.err.println("p_name = " + p_name);
    if (AdminConstants.DEBUG)
      System.err.println("p_type_id = " + p_type_id);
    if (AdminConstants.DEBUG)
      System.err.println("p_default_lang = " + p_default_lang);

    CallableStatement l_prepStmt = null;
    try {
      initConnection();
      /*
       * BEGIN
       * ? := WKDS_ADM.NEW_DS(?, ?, ?);
       * EXCEPTION WHEN OTHERS THEN
       * WK_ERR.RAISE;
       * END;
       */
      l_prepStmt = m_connection.prepareCall(_new_ds_stmt);
      // The block's first placeholder is the function result, so it is registered as an INTEGER
      // out parameter before execution and read back afterwards as the new source id.
      l_prepStmt.registerOutParameter(1, Types.INTEGER);
      l_prepStmt.setString(2, p_name);
      l_prepStmt.setInt(3, p_type_id);
      l_prepStmt.setString(4, p_default_lang);
      l_prepStmt.executeQuery();

      int l_dsId = -1;
      l_dsId = l_prepStmt.getInt(1);

      UserDefinedDataSource l_source = new UserDefinedDataSource(l_dsId, p_name);
      Integer l_dsIDObj = new Integer(l_dsId);

      // A new source has no group and no schedule yet, so it goes into the main, ungrouped and
      // unscheduled collections, keeping each map and its list in step without a database reread.
      m_sourcesByID.put(l_dsIDObj, l_source);
      m_sources.add(l_source);

      m_ungrouped_sourcesByID.put(l_dsIDObj, l_source);
      m_ungrouped_sources.add(l_source);

      m_unscheduled_sourcesByID.put(l_dsIDObj, l_source);
      m_unscheduled_sources.add(l_source);

      return l_dsId;

    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("EXCEPTION " + e);
      // If this handler returns instead of throwing, control passes the finally block and the
      // method returns -1, so -1 means no source was created.
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (l_prepStmt != null)
          l_prepStmt.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    if (AdminConstants.DEBUG)
      System.err.println("================= createUserDefinedSource end ========================");
    return -1;
  }


  /**
   * Stores one parameter value through the SET_PARAM_VALUE block; the in-memory parameter sets are
   * not updated here, so they show the new value only after a later readDBValues.
   */
  public synchronized void setParamValue( int p_dsid, int p_paramid, String p_paramvalue )
    throws Exception {
    if (AdminConstants.DEBUG)
      System.err.println("================= setParamValue begin ========================");

    CallableStatement l_prepStmt = null;

    if (AdminConstants.DEBUG)
      System.err.println("EXECUTE BEGIN " + "WKDS_ADM.SET_PARAM_VALUE(?,?,?); "
        + "EXCEPTION WHEN OTHERS THEN " + "WK_ERR.RAISE; " + "END;");
    if (AdminConstants.DEBUG)
      System.err.println("PARAM 1=" + p_dsid);
    if (AdminConstants.DEBUG)
      System.err.println("PARAM 2=" + p_paramid);
    if (AdminConstants.DEBUG)
      System.err.println("PARAM 3=" + p_paramvalue);

    try {
      initConnection();
      /*
       * BEGIN
       * WKDS_ADM.SET_PARAM_VALUE(?, ?, ?);
       * EXCEPTION WHEN OTHERS THEN
       * WK_ERR.RAISE;
       * END;
       */
      l_prepStmt = m_connection.prepareCall(_set_param_value);
      l_prepStmt.setInt(1, p_dsid);
      l_prepStmt.setInt(2, p_paramid);
      l_prepStmt.setString(3, p_paramvalue);
      l_prepStmt.executeQuery();

    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("EXCEPTION " + e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (l_prepStmt != null)
          l_prepStmt.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
    if (AdminConstants.DEBUG)
      System.err.println("=================  setParamValue end ========================");
  }


  /**
   * Read parameters information from the database.
   * 
   * @param p_parameters
   *          The parameter HashSet to initialize
   */
  public synchronized void readParameterValuesForDataSource( int p_type_id, int p_ds_id, HashSet p_parameters )
    throws Exception {
    // The outer join (+) keeps every parameter defined for the type, even those with no stored
    // value for this source; for example, a type with three parameters and one saved value yields
    // three rows, two with a null pv_value.
    if (AdminConstants.DEBUG)
      System.err.println("UserDefinedDataSourceList : readParameterValuesForDataSource()");
    ResultSet l_resultSet = null;

    // Both ids are concatenated into the SQL text, so a new statement is prepared on every call.
    String l_sql_stmt = "select pa_id, "
      + "pa_name, pa_description, pa_encrypt , pv_value "
      + "from wk$data_source_param param, "
      + "(select * from wk$data_source_param_val where PV_DS_ID=" + p_ds_id + ") val "
      + "where param.PA_ID = val.PV_PA_ID(+) " + "and pa_st_id = " + p_type_id;

    try {
      // Unlike the create and set calls, this method makes no initConnection call, so m_connection
      // must already be usable.
      readParamStatement = m_connection.prepareStatement(l_sql_stmt);
      if (AdminConstants.DEBUG)
        System.err.println("m_connection " + m_connection);
      if (AdminConstants.DEBUG)
        System.err.println("Execute SQL " + l_sql_stmt);
      l_resultSet = readParamStatement.executeQuery();

      // The caller's set is emptied only after the query succeeded, so a reread replaces rather
      // than merges parameters.
      p_parameters.clear();
      while (l_resultSet.next()) {

        int l_paramId = l_resultSet.getInt(1);
        String l_paramName = l_resultSet.getString(2);
        boolean l_encrypt_flag = false;
        String l_paramDesc = l_resultSet.getString(3);
        String l_encrypt = l_resultSet.getString(4);
        String l_paramValue = l_resultSet.getString(5);
        // Only an exact "Y" marks the parameter encrypted; null, "N" or lowercase "y" leave the
        // flag false.
        if (l_encrypt != null) {
          if (l_encrypt.equals("Y")) {
            l_encrypt_flag = true;
          }
        }
        // A missing value becomes the empty string, so parameter values read here are never null.
        if (l_paramValue == null) {
          l_paramValue = "";
        }
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet l_paramId = " + l_paramId);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet l_paramName = " + l_paramName);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet l_paramDesc = " + l_paramDesc);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet l_paramValue = " + l_paramValue);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet l_encrypt_flag = " + l_encrypt_flag);

        // TypeParameter is an inner class, so a throwaway DataSourceType instance is created just
        // to host it.
        DataSourceType.TypeParameter param = new DataSourceType().new TypeParameter(l_paramId, l_paramName, l_paramDesc,
          l_encrypt_flag);
        param.setParamValue(l_paramValue);
        if (AdminConstants.DEBUG)
          System.err.println("parameters.put(param, l_paramValue)");
        p_parameters.add(param);

      }
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception " + e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (readParamStatement != null)
          readParamStatement.close();
        if (l_resultSet != null)
          l_resultSet.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }


  /**
   * Rebuilds m_sources and m_sourcesByID from the repository; the ungrouped and unscheduled
   * collections are left as they are.
   */
  public synchronized void readDBValues()
    throws Exception {
    if (AdminConstants.DEBUG)
      System.err.println("UserDefinedDataSourceList : readDBValues()");
    ResultSet l_resultSet = null;

    String l_sql_stmt = "select ds_id, ds_name, st_name, source.ds_type_id , DS_DEFLANG";
    // When isDatabaseVersion904 is true the type's ST_OPERATION is selected as a sixth column, and
    // the same check inside the loop decides whether that column is read.
    if (isDatabaseVersion904())
      l_sql_stmt +=
        ", type.ST_OPERATION "
          + "from wk$data_source source , "
          + "wk$data_source_type type "
          + "where source.ds_type_id = type.st_id "
          + "and type.st_id >= 101";
    else
      l_sql_stmt +=
        " from wk$data_source source , " + "wk$data_source_type type "
          + "where source.ds_type_id = type.st_id " + "and type.st_id >= 101";


    // The single-source filter applies to one read only: the flag is cleared as soon as it is
    // used, even if the query then fails, so the next call lists all sources unless
    // setDataSourceId is called again.
    if (m_singleDataSource) {
      l_sql_stmt += " and ds_id = " + this.getDataSourceId();
      m_singleDataSource = false;
    }
    try {
      readSourceStatement = m_connection.prepareStatement(l_sql_stmt);
      if (AdminConstants.DEBUG)
        System.err.println("m_connection " + m_connection);
      if (AdminConstants.DEBUG)
        System.err.println("Execute SQL " + l_sql_stmt);
      l_resultSet = readSourceStatement.executeQuery();

      // Clearing happens after the query executes, so a failed prepare or query leaves the
      // previous contents, while a failure inside the loop leaves a partial list.
      m_sourcesByID.clear();
      m_sources.clear();

      while (l_resultSet.next()) {
        int l_id = l_resultSet.getInt(1);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet ID=" + l_id);
        String l_name = l_resultSet.getString(2);
        if (AdminConstants.DEBUG)
          System.err.println("ResultSet ID=" + l_name);
        String l_typeName = l_resultSet.getString(3);
        int l_typeId = l_resultSet.getInt(4);
        String l_defaultLang = l_resultSet.getString(5);
        UserDefinedDataSource l_source = new UserDefinedDataSource(l_id, l_name, l_typeName);
        l_source.setTypeId(l_typeId);
        l_source.setDefaultLang(l_defaultLang);
        if (isDatabaseVersion904()) {
          String l_type_operation = l_resultSet.getString(6);
          AdminUtil.printDebugMsg("l_type_operation = " + l_type_operation);
          l_source.setTypeOperation(l_type_operation);
        }
        // Parameters are read while this result set is still open; that nested read uses its own
        // statement field, readParamStatement, so readSourceStatement and its rows are not
        // disturbed.
        readParameterValuesForDataSource(l_typeId, l_id, l_source.getParameters());
        m_sourcesByID.put(new Integer(l_id), l_source);
        m_sources.add(l_source);
      }
    } catch (SQLException e) {
      if (AdminConstants.DEBUG)
        System.err.println("Exception " + e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (readSourceStatement != null)
          readSourceStatement.close();
        if (l_resultSet != null)
          l_resultSet.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }


  /**
   * Read all the ungrouped data sources from the database.<br>
   * Update m_ungrouped_sources and m_ungrouped_sourcesByID members.
   */
  protected void readUngroupedDataSources()
    throws Exception {

    // Unlike readDBValues, no type id filter applies, so any non-FILE type can appear; a source
    // counts as ungrouped when its id has no row in wk$group_ds_mapping.
    ResultSet l_resultSet = null;
    /*
     * get all sources that are not FILE type and not grouped
     */
    String l_sql_stmt = "select ds_id, ds_name, st_name "
      + "from wk$data_source source , "
      + "wk$data_source_type type "
      + "where source.ds_type_id = type.st_id "
      + "and type.st_name != 'FILE' "
      + "and ds_id NOT IN (select unique(ds_id) from wk$group_ds_mapping)";

    try {
      ungroupedSourceStatement = m_connection.prepareStatement(l_sql_stmt);
      l_resultSet = ungroupedSourceStatement.executeQuery();

      m_ungrouped_sourcesByID.clear();
      m_ungrouped_sources.clear();

      while (l_resultSet.next()) {
        int l_id = l_resultSet.getInt(1);
        String l_name = l_resultSet.getString(2);
        String l_typeName = l_resultSet.getString(3);

        // These entries are separate objects from those in m_sources, and no parameters, type id
        // or default language are set on them here.
        UserDefinedDataSource l_source = new UserDefinedDataSource(l_id, l_name, l_typeName);

        m_ungrouped_sourcesByID.put(new Integer(l_id), l_source);
        m_ungrouped_sources.add(l_source);
      }
    } catch (SQLException e) {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (ungroupedSourceStatement != null)
          ungroupedSourceStatement.close();
        if (l_resultSet != null)
          l_resultSet.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }


  /**
   * Read all the unscheduled data sources from the database.<br>
   * Update m_unscheduled_sources and m_unscheduled_sourcesByID members.
   */
  protected void readUnscheduledDataSources()
    throws Exception {

    // Same selection as the ungrouped read, except a source counts as unscheduled when its id is
    // absent from wk$sched_mapping, and the default language is also fetched.
    ResultSet l_resultSet = null;
    /*
     * get all sources that are not FILE type and not scheduled
     */
    String l_sql_stmt = "select ds_id, ds_name, st_name, ds_deflang "
      + "from wk$data_source source , "
      + "wk$data_source_type type "
      + "where source.ds_type_id = type.st_id "
      + "and type.st_name != 'FILE' "
      + "and ds_id NOT IN (select unique(sm_ds_id) from wk$sched_mapping)";
    try {
      unscheduledSourceStatement = m_connection.prepareStatement(l_sql_stmt);
      l_resultSet = unscheduledSourceStatement.executeQuery();

      m_unscheduled_sourcesByID.clear();
      m_unscheduled_sources.clear();

      while (l_resultSet.next()) {
        int l_id = l_resultSet.getInt(1);
        String l_name = l_resultSet.getString(2);
        String l_typeName = l_resultSet.getString(3);
        String l_defaultLang = l_resultSet.getString(4);

        // The third constructor argument is the type name, as in the other reads; the default
        // language is set separately.
        UserDefinedDataSource l_source = new UserDefinedDataSource(l_id, l_name, l_typeName);
        l_source.setDefaultLang(l_defaultLang);

        m_unscheduled_sourcesByID.put(new Integer(l_id), l_source);
        m_unscheduled_sources.add(l_source);
      }
    } catch (SQLException e) {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (unscheduledSourceStatement != null)
          unscheduledSourceStatement.close();
        if (l_resultSet != null)
          l_resultSet.close();
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }

  /**
   * Set by setDataSourceId and cleared by readDBValues after one use.
   */
  protected boolean m_singleDataSource = false;

  /**
   * Must be called before readDBValues to limit that read to this id; calling it again re-arms the
   * filter.
   */
  public void setDataSourceId( int p_dsid ) {
    this.m_dsid = p_dsid;
    m_singleDataSource = true;
  }


  public int getDataSourceId() {
    return m_dsid;
  }

  public static void main( String[] aArgs ) {
  }


  /**
   * These statements are shared instance state, reassigned and closed by each read; the
   * synchronized public methods serialize their use, but the two protected reads are not
   * synchronized.
   */
  PreparedStatement readParamStatement = null;
  PreparedStatement readSourceStatement = null;
  PreparedStatement ungroupedSourceStatement = null;
  PreparedStatement unscheduledSourceStatement = null;

  /**
   * The first placeholder receives the id returned by NEW_DS, and any server error inside the
   * block is passed to WK_ERR.RAISE.
   */
  private static final String _new_ds_stmt = "BEGIN " + "? := WKDS_ADM.NEW_DS(?,?,?); "
    + "EXCEPTION WHEN OTHERS THEN " + "WK_ERR.RAISE; " + "END;";

  /**
   * Takes data source id, parameter id and value in that order, matching the setters in
   * setParamValue.
   */
  private static final String _set_param_value = "BEGIN " + "WKDS_ADM.SET_PARAM_VALUE(?,?,?); "
    + "EXCEPTION WHEN OTHERS THEN " + "WK_ERR.RAISE; " + "END;";


}
