/*
 * Keeps an in-memory list of data source types, held in m_sources and m_sourcesByID from
 * DataSourceList, in step with the wk$data_source_type table, and creates, updates and drops types
 * through the WKDS_ADM PL/SQL package. Each write method prepares a callable block, binds its
 * parameters by position, executes it and closes the statement in a finally block, handing any
 * SQLException to AdminObject.handleBackEndException. The read methods clear the collections and
 * refill them from a query. readDBValues picks its query by database version and narrows it to one
 * type when setDataSourceTypeId was called first. Every method that touches the database is
 * synchronized, because they share the connection and both collections.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.InvalidInputException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * Works on the connection, list and ID map it inherits from DataSourceList rather than on state of
 * its own, apart from the single-type filter fields further down.
 */
public final class DataSourceTypeList extends DataSourceList 
  implements DataSourceListInterface {


  // ========================================================================= //
  // BEGIN WKDS_ADM APIs
  // ========================================================================= //
  protected static final String s_new_ds_type_stmt =
    "BEGIN ? := WKDS_ADM.NEW_DS_TYPE(?,?,?,?,?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * Variant of the create call without the type operation argument, used by
   * createUserDefinedSourceType. Placeholder 1 is the function result that carries the new type
   * ID; WK_ERR.RAISE re-raises any PL/SQL error, so it reaches Java as an SQLException.
   */
  protected static final String _new_ds_type_stmt = 
    "BEGIN ? := WKDS_ADM.NEW_DS_TYPE(?,?,?,?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * Binds are all inputs, in this order: type ID, name, description, class name, jar file name;
   * the procedure returns nothing.
   */
  protected static final String _update_ds_type_stmt =
    "BEGIN WKDS_ADM.UPDATE_DS_TYPE(?,?,?,?,?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  /**
   * The only bind is the numeric type ID.
   */
  protected static final String _drop_ds_type_stmt = 
    "BEGIN WKDS_ADM.drop_ds_type(?); " +
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

  // parameters list:
  /*  RETURN VALUE : Type ID
    p_name                            IN     VARCHAR2                       
    p_description                     IN     VARCHAR2      
    p_agent_class_name                IN     VARCHAR2                       
    p_agent_jarfile_name              IN     VARCHAR2          
    p_typeOperation                   IN     VARCHAR2          
  */


  /* create a type with a user defined agent */
  public synchronized int createUserDefinedSourceType(String p_name,
                                                      String p_description,
                                                      String p_agent_class_name,
                                                      String p_agent_jarfile_name)
    throws Exception {

    if (AdminConstants.DEBUG) {
      System.err.println("================= createUserDefinedSourceType begin ========================");
    }
    // Stays -1 when the call fails and handleBackEndException returns without throwing, so callers
    // see -1 as the failure result.
    int newID = -1;
    CallableStatement newDSType = null;
    try {
      if (AdminConstants.DEBUG) {
        System.err.println("Execute PL/SQL API: " + _new_ds_type_stmt);
        System.err.println("p_name =" + p_name);
        System.err.println("p_description =" + p_description);
        System.err.println("p_agent_class_name =" + p_agent_class_name);
        System.err.println("p_agent_jarfile_name =" + p_agent_jarfile_name);
      }

      newDSType = m_connection.prepareCall(_new_ds_type_stmt);

      // The out parameter must be registered before execution; it receives the function result of
      // placeholder 1.
      newDSType.registerOutParameter(1, Types.INTEGER);
      newDSType.setString(2, p_name);
      newDSType.setString(3, p_description);
      newDSType.setString(4, p_agent_class_name);
      newDSType.setString(5, p_agent_jarfile_name);

      // The ID comes back through the out parameter of the PL/SQL block, not through a result set.
      newDSType.executeQuery();
      newID = newDSType.getInt(1);

      // Caches the new type in both the ID map and the list so getSourceById finds it without a
      // reread; only ID and name are set, so description, class and jar stay empty on the cached
      // object.
      DataSourceType dst = new DataSourceType(newID, p_name);
      Integer key = new Integer(newID);
      m_sourcesByID.put(key, dst);
      m_sources.add(dst);

      // The finally block below still closes the statement after this return.
      return newID;

    } catch (SQLException sq) {
      if (AdminConstants.DEBUG) {
        System.err.println("EXCEPTION " + sq);
      }
      // Execution only continues past this call if the handler returns normally, and then the
      // method falls through to return -1.
      AdminObject.handleBackEndException(sq, m_connection,
                                         AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      // Close failures are printed and swallowed so they cannot replace the ID already returned or
      // the exception already thrown.
      try {
        if (newDSType != null) {
          newDSType.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    if (AdminConstants.DEBUG) {
      System.err.println("================= createUserDefinedSource end ========================");
    }
    return newID;
  }

  /* create a type */
  public synchronized int createNewSourceType(DataSourceType aSourceType)
    throws Exception {
    AdminUtil.printDebugMsg("=== createNewSourceType BEGIN", 
                            1, 2);
    // Rejects a null type before any database work is done.
    if (aSourceType == null) {
      throw new InvalidInputException("no input");
    }
    String l_new_name = aSourceType.getName();
    String l_new_description = aSourceType.getDescription();
    String l_new_agent_class_name = aSourceType.getJavaClassName();
    String l_new_agent_jarfile_name = aSourceType.getJarFileName();
    String l_new_typeOperation = aSourceType.getTypeOperation();

    int newID = -1;
    CallableStatement newDSType = null;
    try {

      /*    RETURN VALUE : Type ID
      p_name                            IN     VARCHAR2                       
      p_description                     IN     VARCHAR2      
      p_agent_class_name                IN     VARCHAR2                       
      p_agent_jarfile_name              IN     VARCHAR2          
    p_typeOperation                   IN     VARCHAR2          
    */
      AdminUtil.printDebugMsg("      Execute SQL " + s_new_ds_type_stmt,
                              2, 2);
      AdminUtil.printDebugMsg("      INPUT PARAMS:\n" +
                              "        Type Name = " + l_new_name + "\n" +
                              "      Description = " +  l_new_description + "\n" +
                              "        ClassName = " +  l_new_agent_class_name + "\n" +
                              "          JarName = " + l_new_agent_jarfile_name + "\n" +
                              "         Function = " + l_new_typeOperation, 
                              2, 2);

      // Uses the five-argument form, so the type operation is passed as the sixth placeholder.
      newDSType = m_connection.prepareCall(s_new_ds_type_stmt);

      newDSType.registerOutParameter(1, Types.INTEGER);
      newDSType.setString(2, l_new_name);
      newDSType.setString(3, l_new_description);
      newDSType.setString(4, l_new_agent_class_name);
      // A missing jar name is sent as SQL NULL rather than as text; for example getJarFileName()
      // returning "" leads to setNull(5, VARCHAR).
      if (l_new_agent_jarfile_name == null || 
          l_new_agent_jarfile_name.equals("")) { 
        newDSType.setNull(5, Types.VARCHAR); 
      } else { 
        newDSType.setString(5, l_new_agent_jarfile_name);
      }
      newDSType.setString(6, l_new_typeOperation);
      newDSType.executeQuery();
      // Unlike createUserDefinedSourceType, the collections are not updated here, so the new type
      // appears in m_sources only after a later read such as readDBValues.
      newID = newDSType.getInt(1);

      AdminUtil.printDebugMsg("    RETURN: Type ID = " + newID, 
                              3, 2);

      return newID;

    } catch (SQLException sq) {
      sq.printStackTrace();
      AdminObject.handleBackEndException(sq, m_connection,
                                   AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (newDSType != null) {
          newDSType.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    AdminUtil.printDebugMsg("=== createNewSourceType  END", 
                            1, 2);
    return newID;

  }

  /**
   * Sends every field of the given type to UPDATE_DS_TYPE by its ID. A null argument raises
   * NullPointerException at getTypeId, which the SQLException handler does not catch. The cached
   * collections are left unchanged.
   */
  public synchronized void 
    updateUserDefinedSourceType(DataSourceType aSourceType) throws Exception {
    if (AdminConstants.DEBUG) {
      System.err.println("================= updateUserDefinedSourceType begin ========================");
    }
    CallableStatement updateDSType = null;
    try {

      int l_new_id = aSourceType.getTypeId();
      String l_new_name = aSourceType.getName();
      String l_new_description = aSourceType.getDescription();
      String l_new_agent_class_name = aSourceType.getJavaClassName();
      String l_new_agent_jarfile_name = aSourceType.getJarFileName();

      updateDSType = 
          m_connection.prepareCall(_update_ds_type_stmt);
      if (AdminConstants.DEBUG) {
        System.err.println("Execute PL/SQL API: " + _update_ds_type_stmt);
        System.err.println("p_agent_class_name " + l_new_agent_class_name);
        System.err.println("p_agent_jarfile_name " + 
                           l_new_agent_jarfile_name);
      }

      // Binding order must match _update_ds_type_stmt, with the ID first.
      updateDSType.setInt(1, l_new_id);
      updateDSType.setString(2, l_new_name);
      updateDSType.setString(3, l_new_description);
      updateDSType.setString(4, l_new_agent_class_name);
      // The jar name is bound as given, so here an empty string is not turned into NULL.
      updateDSType.setString(5, l_new_agent_jarfile_name);
      updateDSType.executeQuery();
    } catch (SQLException sq) {
      if (AdminConstants.DEBUG) {
        System.err.println("EXCEPTION " + sq);
      }

      AdminObject.handleBackEndException(sq, m_connection,
                                         AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (updateDSType != null) {
          updateDSType.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    AdminUtil.printDebugMsg("=== updateUserDefinedSourceType END", 
                            1, 2);
  }


  /* remove a user defined source type */
  public synchronized void removeDataSourceType(int p_ds_type_id)
    throws Exception {
    if (AdminConstants.DEBUG) {
      System.err.println("================= removeDataSourceType begin ========================");
    }
    CallableStatement dropDSType = null;

    try {

      dropDSType = 
          m_connection.prepareCall(_drop_ds_type_stmt);
      if (AdminConstants.DEBUG) {
        System.err.println("Execute PL/SQL API: " + 
                           "BEGIN ? := WKDS_ADM.drop_ds_type(" + p_ds_type_id + ")");
      }

      // The cached collections are not touched, so the dropped type stays in m_sources and
      // m_sourcesByID until the next read.
      dropDSType.setInt(1, p_ds_type_id);
      dropDSType.executeQuery();
    } catch (SQLException sq) {
      if (AdminConstants.DEBUG) {
        System.err.println("EXCEPTION " + sq);
      }

      AdminObject.handleBackEndException(sq, m_connection,
                                         AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (dropDSType != null) {
          dropDSType.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    if (AdminConstants.DEBUG) {
      System.err.println("================= deleteDataSourceType end ========================");
    }
  }


  /**
   * Returns ID and name of every type except a row whose name equals FEDERATED.
   */
  protected static final String _select_ds_type_list = 
    "select st_id, st_name " +
    "from wk$data_source_type where st_name <> upper('federated')";

  /**
   * Five columns with no st_operation, limited to rows whose st_id is 101 or higher.
   */
  protected static final String _select_user_defined_ds_type = 
    "select st_id, st_name , st_description, st_class, st_jar_file from wk$data_source_type type where type.st_id >= 101";
 
  /**
   * Adds st_operation as column 6 and skips rows where it is null; readDBValues reads that column
   * only on the 904 branch.
   */
  protected static final String _select_user_defined_ds_type_904 = 
    "select st_id, st_name , st_description, st_class, st_jar_file, st_operation from wk$data_source_type type where st_operation is not null and type.st_id >= 101";
 
  /**
   * Has no WHERE clause of its own; getTypeOperationById appends one with the ID.
   */
  protected static final String s_SELECT_TYPE_OPERATION =
    "select st_operation from wk$data_source_type ";

  /**
   * Rows whose st_id lies in the inclusive range 5 to 20 and whose st_operation is set.
   */
  protected static final String s_SELECT_ORACLE_TYPES =
    "select st_id, st_name , st_description, st_class, st_jar_file, st_operation from wk$data_source_type type where st_operation is not null and (type.st_id >= 5 and type.st_id <=20)";

  protected static final String _SELECT_USER_DEFINED_TYPES_W_FEDERATED =
    "select st_id, st_name , st_description, st_class, st_jar_file, st_operation " + 
    "from wk$data_source_type type where st_operation is not null and (type.st_id >= 101 or type.st_id = 6)";

  /**
   * Instance field used only by readAvailableSourceTypes; readDBValues declares a local of the
   * same name that hides it.
   */
  PreparedStatement l_read_ds_type_statement = null;
  /* read available sources */
  public synchronized void readAvailableSourceTypes()
    throws Exception  {
    // Runs before m_connection is used; readDBValues and readTypesByCategoryFromDB do not call
    // initConnection themselves.
    initConnection();
    AdminUtil.printDebugMsg("== DataSourceTypeList : readAvailableSourceTypes() BEGIN ==");
    ResultSet rs = null;

    try {

      AdminUtil.printDebugMsg("m_connection " + m_connection);

      AdminUtil.printDebugMsg("Execute SQL " + _select_ds_type_list);
      l_read_ds_type_statement = 
          m_connection.prepareStatement(_select_ds_type_list);
      // fetch data
      rs = l_read_ds_type_statement.executeQuery();
      // Only the list is cleared; m_sourcesByID keeps whatever an earlier read or create put
      // there, so getSourceById can still return those entries.
      m_sources.clear();

      while (rs.next()) {

        int l_id = rs.getInt(1);
        AdminUtil.printDebugMsg("ResultSet Type Id =" + l_id);
        String l_name = rs.getString(2);
        AdminUtil.printDebugMsg("ResultSet Name=" + l_name);

        // Only ID and name are filled, since this query selects just those two columns.
        DataSourceType dst = new DataSourceType(l_id, l_name);
        m_sources.add(dst);

      }

    } catch (SQLException sq) {
      AdminUtil.printDebugMsg("Exception " + sq);
      AdminObject.handleBackEndException(sq, m_connection,
                                         AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {

      // Closing the statement first also closes its result set under JDBC, so the later rs.close
      // has nothing left to release.
      try {
        if (l_read_ds_type_statement != null) {
          l_read_ds_type_statement.close();
        }
        if (rs != null) {
          rs.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    }
    AdminUtil.printDebugMsg("== DataSourceTypeList : readAvailableSourceTypes() END ==");

  }

  /**
   * Reloads both collections with full type details, using the extended query when the database is
   * version 904, and limits the load to one type when setDataSourceTypeId armed the filter.
   */
  public synchronized void readDBValues() throws Exception {
    AdminUtil.printDebugMsg("\n== DataSourceTypeList : readDBValues()", 
                            1, 2);
    ResultSet rs = null;
    PreparedStatement l_read_ds_type_statement = null;
    String l_type_operation = null;

    String select_stmt;

    // The 904 query adds st_operation and drops rows where it is null, so older databases can list
    // types that this branch would hide.
    if (isDatabaseVersion904()) {
      // select types with Internal Function Name
      select_stmt = _select_user_defined_ds_type_904;
    } else {
      select_stmt = _select_user_defined_ds_type;
    }

    // Appending works because both base queries already end in a WHERE clause;
    // setDataSourceTypeId(105) gives "... type.st_id >= 101 and st_id = 105". The flag is reset
    // before execution, so it applies to one call even if the query fails. An ID below 101 matches
    // no rows.
    if (m_singleDataSourceType == true) {
      int type_id = getDataSourceTypeId();
      select_stmt = select_stmt + " and st_id = " + type_id;
      m_singleDataSourceType = false;
    }

    try {

      l_read_ds_type_statement = 
          m_connection.prepareStatement(select_stmt);
      AdminUtil.printDebugMsg("Execute SQL " + select_stmt,
                              2, 2);
      // fetch data
      rs = l_read_ds_type_statement.executeQuery();
      // Both collections are cleared before the loop, so an error partway through leaves them
      // holding only the rows read so far.
      m_sourcesByID.clear();
      m_sources.clear();
      while (rs.next()) {
        int l_id = rs.getInt(1);
        AdminUtil.printDebugMsg("ResultSet Type Id =" + l_id,
                                3, 2);
        String l_name = rs.getString(2);
        AdminUtil.printDebugMsg("ResultSet Name=" + l_name,
                                3, 2);
        String l_description = rs.getString(3);
        AdminUtil.printDebugMsg("ResultSet Description =" + l_description,
                                3, 2);
        String l_class = rs.getString(4);
        String l_jar = rs.getString(5);

        DataSourceType dst = new DataSourceType(l_id, l_name);
        dst.setDescription(l_description);
        dst.setJavaClassName(l_class);
        dst.setJarFileName(l_jar);

        // Column 6 exists only in the 904 query, so the same version check has to guard reading
        // it.
        if (isDatabaseVersion904()) {
          // set type operation internal Name
          l_type_operation = rs.getString(6);
          dst.setTypeOperation(l_type_operation);
          AdminUtil.printDebugMsg("l_type_operation =" + l_type_operation,
                                  3, 2);
        }

        // A later row with the same ID replaces the map entry but is still appended to the list.
        m_sourcesByID.put(new Integer(l_id), dst);
        m_sources.add(dst);

     }

    } catch (SQLException sql) {
      sql.printStackTrace();
      AdminObject.handleBackEndException(sql, m_connection,
                                         AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    } finally {
      try {
        if (l_read_ds_type_statement != null) {
          l_read_ds_type_statement.close();
        }
        if (rs != null) {
          rs.close();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }

        /* get type operation of a data source type of a given ID */
  public synchronized String getTypeOperationById(int p_type_id) 
          throws Exception {
          PreparedStatement l_stmt = null;
          // initConnection runs before m_connection is used in this lookup.
          initConnection();
          AdminUtil.printDebugMsg("== DataSourceTypeList: getTypeOperationById("+p_type_id+") BEGIN ==", 1, 2);
          ResultSet rs = null;
          String l_type_operation = null;
          try {
                  // The ID is an int, so the text added to the SQL can only be digits and an
                  // optional minus sign.
                  String select_stmt = s_SELECT_TYPE_OPERATION + 
                          " WHERE ST_ID = " + p_type_id;
                  AdminUtil.printDebugMsg("Execute SQL " + select_stmt,
                                          2, 2);
                  l_stmt = m_connection.prepareStatement(select_stmt);
                  rs = l_stmt.executeQuery();
                  if (rs != null) {
                          // When several rows match, the last one wins; with no row the result
                          // stays null.
                          while (rs.next()) {
                                  l_type_operation = rs.getString(1);
                                  AdminUtil.printDebugMsg("     ST_OPERATION =" + l_type_operation, 
                                                          3, 2);
                          }
                  }
          } catch (SQLException sql) {
                  sql.printStackTrace();
                  AdminObject.handleBackEndException(sql, m_connection, 
                                                   AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
          } finally {
                  try {
                          if (l_stmt != null) {
                                  l_stmt.close();
                          }
                          if (rs != null) {
                                  rs.close();
                          }
                  } catch (Exception ex) {
                          ex.printStackTrace();
                  }
          }
          AdminUtil.printDebugMsg("== DataSourceTypeList: getTypeOperationById END =="
                                  ,1, 2);
          // Returns null when no row matched or when the SQLException handler returned normally.
          return l_type_operation;
  }


  /**
   * Consumed and reset by the next readDBValues call, which then reads only type m_ds_type_id.
   */
  protected boolean m_singleDataSourceType = false;
  protected int m_ds_type_id;
  /**
   * Arms the single-type filter for exactly one following readDBValues call.
   */
  public void setDataSourceTypeId(int p_ds_type_id) {
    m_ds_type_id = p_ds_type_id;
    m_singleDataSourceType = true;
  }


  /**
   * Returns the last ID set, even after readDBValues has cleared the filter flag.
   */
  public int getDataSourceTypeId() {
    return m_ds_type_id;
  }

  /**
   * Looks only in m_sourcesByID, which readDBValues, readTypesByCategoryFromDB and
   * createUserDefinedSourceType fill but readAvailableSourceTypes does not; returns null for an
   * unknown ID.
   */
  public DataSource getSourceById(int _id) {
    Object val = m_sourcesByID.get(new Integer(_id));
    if (val != null) {
      return (DataSource)val;
    } else {
      return null;
    }

  }

  /* read source data from DB */
    public synchronized void readTypesByCategoryFromDB(String p_category) 
          throws Exception {
               AdminUtil.printDebugMsg("** DataSourceTypeList.readTypesByCategoryFromDB BEGIN **" + "\n   category = " + p_category, 
                                       1, 1);
      PreparedStatement l_stmt = null;
      ResultSet rs = null;

         try {
              // Accepts "oracle" or "user_defined" in any case. Any other value, or null, leaves
              // l_stmt null, so executeQuery throws NullPointerException, which the SQLException
              // handler does not catch.
              if (p_category != null) {
                if (p_category.equalsIgnoreCase("oracle")) {
                  // select oracle types groups
                    String SELECT_TYPES = s_SELECT_ORACLE_TYPES;
                        l_stmt = m_connection.prepareStatement(SELECT_TYPES);
                } else if (p_category.equalsIgnoreCase("user_defined")) {
                  // select user defined types groups
                    String SELECT_TYPES = 
                          _select_user_defined_ds_type_904;
                  l_stmt = m_connection.prepareStatement(SELECT_TYPES);
                }
              }
              rs = l_stmt.executeQuery();
              // Both collections are replaced by the chosen category, discarding types loaded
              // earlier.
              m_sourcesByID.clear();
              m_sources.clear();
              while (rs.next()) {
                      int l_id = rs.getInt(1);
                      String l_name = rs.getString(2);
                      String l_description = rs.getString(3);
                      String l_class = rs.getString(4);
                      String l_jar = rs.getString(5);

                      DataSourceType dst = new DataSourceType(l_id, l_name);
                      dst.setDescription(l_description);
                      dst.setJavaClassName(l_class);
                      dst.setJarFileName(l_jar);
                  // set type operation internal Name
                      String l_type_operation = rs.getString(6);
                  dst.setTypeOperation(l_type_operation);
                      AdminUtil.printDebugMsg("  ResultSet Type Id =" + l_id  + "\n"  +
                                   "             Name =" + l_name  + "\n"  +
                                                          "      Description =" + l_description + "\n" +
                                                          "  l_type_operation =" + l_type_operation,
                                                          3, 2);
                      m_sourcesByID.put(new Integer(l_id), dst);
                      m_sources.add(dst);
               }

      } catch (SQLException sql) {
            sql.printStackTrace();
              AdminObject.handleBackEndException(sql, m_connection, 
                                             AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      } finally {
              try {
                      // The result set is closed before its statement here; either order frees
                      // both.
                      if (rs != null) {
                              rs.close();
                      }
                      if (l_stmt != null) {
                              l_stmt.close();
                      }
              } catch (Exception ex) {
                      ex.printStackTrace();
              }
      }
    }

  public static void main(String[] argv) {
  }

}
