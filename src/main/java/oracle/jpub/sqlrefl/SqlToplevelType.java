/*
 * Describes the standalone procedures and functions of one schema by querying the ALL_ARGUMENTS
 * data dictionary view over JDBC. getMethodIter lists each subprogram name and overload with
 * parameter and result counts. getParamIter and getResultIter then fetch the named argument rows
 * and the return-value row of one subprogram, either for all overloads or for a single one. Those
 * two methods choose their connection with Konnection.geqOracle9(): the default SQLJ context when
 * it is true, the Pre9i context otherwise. Every query copies nonzero limits from its
 * ExecutionContext onto the statement, binds the owner and names, and hands the result set and
 * statement to an iterator wrapper.
 */
package oracle.jpub.sqlrefl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jpub.Konnection;
import oracle.jpub.Options;
import oracle.jpub.publish.MethodFilter;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

/**
 * Exposes the standalone subprograms of one owner through the method, parameter and result
 * iterator hooks it overrides, and reports no fields.
 */
public class SqlToplevelType extends SqlTypeWithMethods
{
  public SqlToplevelType(SqlName name, SqlType supertype, MethodFilter isIncluded)
       throws SQLException
  {
    super(name, 1999, true, supertype, isIncluded);
  }

  /**
   * Returns null rather than an empty array, so a caller receives null, not a zero-length array,
   * for the field list of this type.
   */
  protected fieldInfo[] getFieldInfo()
  { return null; }

  /**
   * Returns one row per subprogram name and overload owned by userName, with the PARAMETERS and
   * RESULTS counts computed in SQL; packageName takes no part in this query.
   */
  protected methodIter getMethodIter(String userName, String packageName)
       throws SQLException
  {
    // Uses the default SQLJ connection context directly, without the version check that the
    // parameter and result queries make.
    Connection connection = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
    ExecutionContext executionContext = ((ConnectionContextImpl) DefaultContext.getDefaultContext())
        .getExecutionContext();
    // ALL_ARGUMENTS is joined to ALL_OBJECTS on object name, with both owners bound, so only
    // PROCEDURE and FUNCTION objects count; DATA_LEVEL = 0 drops the nested attribute rows of
    // composite arguments. PARAMETERS is the highest POSITION among rows whose SEQUENCE is not 0.
    // RESULTS is NVL(MAX(1-POSITION),0): a function with its return row at position 0 and
    // arguments at 1 and 2 gives MAX(1,0,-1) = 1, while a procedure whose lowest position is 1
    // gives 0.
    PreparedStatement statement = connection.prepareStatement("SELECT ALL_ARGUMENTS.OBJECT_NAME AS METHOD_NAME,\n                ALL_ARGUMENTS.OVERLOAD AS METHOD_NO,\n                'PUBLIC' AS METHOD_TYPE,\n                NVL(MAX(DECODE(SEQUENCE, 0, 0, POSITION)), 0) AS PARAMETERS,\n                NVL(MAX(1-POSITION), 0) AS RESULTS\n                FROM ALL_ARGUMENTS, ALL_OBJECTS\n                WHERE ALL_ARGUMENTS.OWNER =  ? \n                AND ALL_OBJECTS.OWNER =  ? \n                AND ALL_ARGUMENTS.OBJECT_NAME = ALL_OBJECTS.OBJECT_NAME \n                AND ALL_ARGUMENTS.DATA_LEVEL = 0\n                AND (ALL_OBJECTS.OBJECT_TYPE = 'PROCEDURE' OR\n                     ALL_OBJECTS.OBJECT_TYPE = 'FUNCTION')\n                GROUP BY ALL_ARGUMENTS.OBJECT_NAME, OVERLOAD");
    // apply the execution context settings to the statement
    if (executionContext.getMaxRows() != 0)
      statement.setMaxRows(executionContext.getMaxRows());
    // A zero in the ExecutionContext means no limit was set, so the statement keeps its driver
    // default; only nonzero values are copied, and the same rule holds in every query below.
    if (executionContext.getMaxFieldSize() != 0)
      statement.setMaxFieldSize(executionContext.getMaxFieldSize());
    if (executionContext.getQueryTimeout() != 0)
      statement.setQueryTimeout(executionContext.getQueryTimeout());
    if (executionContext.getFetchSize() != 0)
      statement.setFetchSize(executionContext.getFetchSize());
    if (executionContext.getFetchDirection() != 0)
      statement.setFetchDirection(executionContext.getFetchDirection());
    // Both placeholders are owner filters, one on ALL_ARGUMENTS and one on ALL_OBJECTS, so both
    // take userName; an owner with no matching subprograms yields an empty result set, not an
    // exception.
    statement.setString(1, userName);
    statement.setString(2, userName);
    // The statement is handed to the JdbcRTResultSet together with its result set and is not
    // closed here, because under JDBC rules closing a statement also closes its result set, which
    // the returned iterator still has to read.
    return new methodIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
  }

  /**
   * Returns the named argument rows of methodName in POSITION order, either for all overloads when
   * methodNo is null or for that one overload otherwise. The four branches differ only in the
   * connection source, the type-name expression and the OVERLOAD filter.
   */
  protected paramIterItf getParamIter(String userName, String packageName,
                                      String methodName, Integer methodNo)
       throws SQLException
  {
    paramIter iter;
    // A null methodNo leaves OVERLOAD out of the SQL, so the arguments of all overloads come back
    // together, ordered only by POSITION. For example, overloads 1 and 2 that each take one
    // argument give two rows with PARAM_NO 1, which METHOD_NO tells apart.
    if (methodNo == null)
    {
      // When this is true, the default context is used and PARAM_TYPE_NAME falls back from
      // TYPE_NAME to PLS_TYPE and then to DATA_TYPE; the else branch uses the Pre9i context and
      // never consults PLS_TYPE.
      if (Konnection.geqOracle9())
      {
        Options.debug_codecover();
        Connection connection = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) DefaultContext.getDefaultContext())
            .getExecutionContext();
        // ARGUMENT_NAME IS NOT NULL keeps out the unnamed return-value row, which getResultIter
        // reads instead through POSITION=0. PARAM_TYPE_MOD is set only for REF, PL/SQL TABLE,
        // PL/SQL RECORD, VARRAY and TABLE and is null for every other type. IN/OUT is rewritten as
        // IN OUT, and NCHAR_FORM_OF_USE is 1 for NCHAR_CS arguments and 0 otherwise.
        PreparedStatement statement = connection.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))  AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                              AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t   OBJECT_NAME AS METHOD_NAME,\n\t\t   OVERLOAD AS METHOD_NO,\n\t\t   SEQUENCE,\n\t\t   DATA_LENGTH,\n\t\t   DATA_PRECISION,\n\t\t   DATA_SCALE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  ?  AND (PACKAGE_NAME =  ?  OR PACKAGE_NAME IS NULL)\n                   AND OBJECT_NAME =  ? \n                   AND DATA_LEVEL = 0\n                   AND ARGUMENT_NAME IS NOT NULL\n                   ORDER BY POSITION");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        // The second placeholder is the PACKAGE_NAME test and is bound to methodName, like the
        // third. A row passes that test when PACKAGE_NAME equals methodName or when it is null, as
        // it is for standalone subprograms.
        statement.setString(1, userName);
        statement.setString(2, methodName);
        statement.setString(3, methodName);
        // Ownership of the statement passes to the iterator along with the result set, as in
        // getMethodIter.
        iter = new paramIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
      else
      {
        // This branch reads through Konnection.Pre9i instead of the default context; its execution
        // context goes to Options.debug_codecover and then supplies the same statement limits.
        Options.debug_codecover(((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext());
        Connection connection = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext();
        // Matches the newer query except that PARAM_TYPE_NAME is NVL(TYPE_NAME, DATA_TYPE), so an
        // argument with no TYPE_NAME is reported by its DATA_TYPE and never by its PLS_TYPE.
        PreparedStatement statement = connection.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, DATA_TYPE)                  AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                               AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t   OBJECT_NAME AS METHOD_NAME,\n\t\t   OVERLOAD AS METHOD_NO,\n\t\t   SEQUENCE,\n\t\t   DATA_LENGTH,\n\t\t   DATA_PRECISION,\n\t\t   DATA_SCALE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  ?  AND (PACKAGE_NAME =  ?  OR PACKAGE_NAME IS NULL)\n                   AND OBJECT_NAME =  ? \n                   AND DATA_LEVEL = 0\n                   AND ARGUMENT_NAME IS NOT NULL\n                   ORDER BY POSITION");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        statement.setString(1, userName);
        statement.setString(2, methodName);
        statement.setString(3, methodName);
        iter = new paramIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
    } // end if methodNo == null
    else  // methodNo != null
    {
      // With an overload number given, the OVERLOAD = ? condition narrows the rows to that single
      // version of the subprogram.
      if (Konnection.geqOracle9())
      {
        Options.debug_codecover();
        Connection connection = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) DefaultContext.getDefaultContext())
            .getExecutionContext();
        // Same columns and conditions as the all-overload query, plus OVERLOAD bound as the fourth
        // placeholder after owner, package test and object name.
        PreparedStatement statement = connection.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n\n                   NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))  AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                              AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t   OBJECT_NAME AS METHOD_NAME,\n\t\t   OVERLOAD AS METHOD_NO,\n\t\t   SEQUENCE,\n\t\t   DATA_LENGTH,\n\t\t   DATA_PRECISION,\n\t\t   DATA_SCALE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  ?  AND (PACKAGE_NAME =  ?  OR PACKAGE_NAME IS NULL)\n                   AND OBJECT_NAME =  ?  and OVERLOAD =  ? \n                   AND ARGUMENT_NAME IS NOT NULL\n                   AND DATA_LEVEL = 0\n                   ORDER BY POSITION");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        statement.setString(1, userName);
        statement.setString(2, methodName);
        statement.setString(3, methodName);
        if (methodNo == null)
          statement.setNull(4, java.sql.Types.INTEGER);
        else
          statement.setInt(4, methodNo);
        iter = new paramIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
      else
      {
        Options.debug_codecover(((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext());
        Connection connection = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext();
        // Pre9i form of the single-overload query, again naming types with NVL(TYPE_NAME,
        // DATA_TYPE) instead of the PLS_TYPE fallback.
        PreparedStatement statement = connection.prepareStatement("SELECT ARGUMENT_NAME AS PARAM_NAME,\n                   POSITION AS PARAM_NO,\n                   DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,\n                   DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                   AS PARAM_TYPE_MOD,\n                   TYPE_OWNER AS PARAM_TYPE_OWNER,\n                   NVL(TYPE_NAME, DATA_TYPE)                 AS PARAM_TYPE_NAME,\n                   TYPE_SUBNAME                              AS PARAM_TYPE_SUBNAME,\n                   DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t   OBJECT_NAME AS METHOD_NAME,\n\t\t   OVERLOAD AS METHOD_NO,\n\t\t   SEQUENCE,\n\t\t   DATA_LENGTH,\n\t\t   DATA_PRECISION,\n\t\t   DATA_SCALE\n                   FROM ALL_ARGUMENTS WHERE\n                   OWNER =  ?  AND (PACKAGE_NAME =  ?  OR PACKAGE_NAME IS NULL)\n                   AND OBJECT_NAME =  ?  and OVERLOAD =  ? \n                   AND ARGUMENT_NAME IS NOT NULL\n                   AND DATA_LEVEL = 0\n                   ORDER BY POSITION");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        // The binding order follows the SQL text: owner, package test, object name, then overload
        // at index 4.
        statement.setString(1, userName);
        statement.setString(2, methodName);
        statement.setString(3, methodName);
        if (methodNo == null)
          statement.setNull(4, java.sql.Types.INTEGER);
        else
          statement.setInt(4, methodNo);
        iter = new paramIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
    } // end else methodNo != null
    // Each of the four branches assigns iter, so exactly one query has run by the time it is
    // returned.
    return iter;
  }

  /**
   * Fetches the return-value row of methodName, the row with POSITION=0, either for all overloads
   * or for the given one. A procedure has no position-0 row, so its iterator yields no rows.
   */
  protected resultIterItf getResultIter(String userName, String packageName,
                                        String methodName, Integer methodNo)
       throws SQLException
  {
    resultIter iter;
    // With methodNo null there is one return row per overloaded function; for example, two
    // function overloads of the same name give two rows, which METHOD_NO tells apart.
    if (methodNo == null)
    {
      if (Konnection.geqOracle9())
      {
        Options.debug_codecover();
        Connection connection = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) DefaultContext.getDefaultContext())
            .getExecutionContext();
        // The type columns are built as in the parameter query, but there are no name, position or
        // mode columns. PACKAGE_NAME may be null or equal to methodName, and POSITION=0 limits the
        // result to return values.
        PreparedStatement statement = connection.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))  AS RESULT_TYPE_NAME,\n                  TYPE_SUBNAME                              AS RESULT_TYPE_SUBNAME,\n                  DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t  OBJECT_NAME AS METHOD_NAME,\n\t\t  OVERLOAD AS METHOD_NO,\n\t\t  SEQUENCE,\n\t\t  DATA_LENGTH,\n\t\t  DATA_PRECISION,\n\t\t  DATA_SCALE\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  ?  AND (PACKAGE_NAME IS NULL OR PACKAGE_NAME =  ? ) AND\n                  DATA_LEVEL = 0 AND OBJECT_NAME =  ?  AND POSITION=0");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        // Placeholders bind the owner, then the package test and the object name, both taken from
        // methodName.
        statement.setString(1, userName);
        statement.setString(2, methodName);
        statement.setString(3, methodName);
        iter = new resultIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
      else
      {
        Options.debug_codecover(((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext());
        Connection connection = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext();
        // As in the newer branch, PACKAGE_NAME may be null: top-level subprograms have none.
        PreparedStatement statement = connection.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, DATA_TYPE) AS RESULT_TYPE_NAME,\n                  TYPE_SUBNAME              AS RESULT_TYPE_SUBNAME,\n                  DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t  OBJECT_NAME AS METHOD_NAME,\n\t\t  OVERLOAD AS METHOD_NO,\n\t\t  SEQUENCE,\n\t\t  DATA_LENGTH,\n\t\t  DATA_PRECISION,\n\t\t  DATA_SCALE\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  ?  AND (PACKAGE_NAME IS NULL OR PACKAGE_NAME =  ? ) AND\n                  DATA_LEVEL = 0 AND\n                  OBJECT_NAME =  ?  AND POSITION=0");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        statement.setString(1, userName);
        statement.setString(2, methodName);
        statement.setString(3, methodName);
        // The Pre9i result query also names types with NVL(TYPE_NAME, DATA_TYPE), so a return type
        // without TYPE_NAME is reported by DATA_TYPE.
        iter = new resultIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
    } // end if methodNo == null
    else // (methodNo != null)
    {
      if (Konnection.geqOracle9())
      {
        Options.debug_codecover();
        Connection connection = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) DefaultContext.getDefaultContext())
            .getExecutionContext();
        // OVERLOAD comes before OBJECT_NAME in this WHERE text, so the placeholder order differs
        // from the parameter queries: index 3 is the overload and index 4 is the name.
        PreparedStatement statement = connection.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE))   AS RESULT_TYPE_NAME,\n                  TYPE_SUBNAME                               AS RESULT_TYPE_SUBNAME,\n                  DECODE (CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t  OBJECT_NAME AS METHOD_NAME,\n\t\t  OVERLOAD AS METHOD_NO,\n\t\t  SEQUENCE,\n\t\t  DATA_LENGTH,\n\t\t  DATA_PRECISION,\n\t\t  DATA_SCALE\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  ?  AND (PACKAGE_NAME IS NULL OR PACKAGE_NAME =  ? ) AND\n                  OVERLOAD =  ?  AND \n                  OBJECT_NAME =  ?  AND DATA_LEVEL = 0 AND POSITION=0");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        statement.setString(1, userName);
        statement.setString(2, methodName);
        if (methodNo == null)
          statement.setNull(3, java.sql.Types.INTEGER);
        else
          statement.setInt(3, methodNo);
        // Index 4 is OBJECT_NAME; swapping the bindings at indices 3 and 4 would put the name into
        // the OVERLOAD comparison and the number into the OBJECT_NAME comparison.
        statement.setString(4, methodName);
        iter = new resultIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
      else
      {
        Options.debug_codecover(((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext());
        Connection connection = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext()).getConnection();
        ExecutionContext executionContext = ((ConnectionContextImpl) Konnection.Pre9i.getDefaultContext())
            .getExecutionContext();
        // Pre9i form of the single-overload result query, with the same placeholder order as the
        // newer one and NVL(TYPE_NAME, DATA_TYPE) as the type name.
        PreparedStatement statement = connection.prepareStatement("SELECT\n                  DECODE(DATA_TYPE, 'REF', 'REF',\n                                    'PL/SQL TABLE', 'PL/SQL TABLE',\n                                    'PL/SQL RECORD', 'PL/SQL RECORD',\n\t\t\t\t    'VARRAY', 'VARRAY',\n\t\t\t\t    'TABLE', 'TABLE')\n                  AS RESULT_TYPE_MOD,\n                  TYPE_OWNER AS RESULT_TYPE_OWNER,\n                  NVL(TYPE_NAME, DATA_TYPE) AS RESULT_TYPE_NAME,\n                  TYPE_SUBNAME              AS RESULT_TYPE_SUBNAME,\n                  DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,\n\t\t  OBJECT_NAME AS METHOD_NAME,\n\t\t  OVERLOAD AS METHOD_NO,\n\t\t  SEQUENCE,\n\t\t  DATA_LENGTH,\n\t\t  DATA_PRECISION,\n\t\t  DATA_SCALE\n                  FROM ALL_ARGUMENTS WHERE\n                  OWNER =  ?  AND (PACKAGE_NAME IS NULL OR PACKAGE_NAME =  ? ) AND\n                  OVERLOAD =  ?  AND \n                  OBJECT_NAME =  ?  AND DATA_LEVEL = 0 AND POSITION=0");
        if (executionContext.getMaxRows() != 0)
          statement.setMaxRows(executionContext.getMaxRows());
        if (executionContext.getMaxFieldSize() != 0)
          statement.setMaxFieldSize(executionContext.getMaxFieldSize());
        if (executionContext.getQueryTimeout() != 0)
          statement.setQueryTimeout(executionContext.getQueryTimeout());
        if (executionContext.getFetchSize() != 0)
          statement.setFetchSize(executionContext.getFetchSize());
        if (executionContext.getFetchDirection() != 0)
          statement.setFetchDirection(executionContext.getFetchDirection());
        statement.setString(1, userName);
        statement.setString(2, methodName);
        if (methodNo == null)
          statement.setNull(3, java.sql.Types.INTEGER);
        else
          statement.setInt(3, methodNo);
        // Bound last to match the position of OBJECT_NAME in the SQL text, after the overload
        // number at index 3.
        statement.setString(4, methodName);
        iter = new resultIter(new JdbcRTResultSet(statement.executeQuery(), statement, null));
      }
    }
    return iter;
  }

  /**
   * Answers true for every instance, although the queries above also accept rows whose
   * PACKAGE_NAME is null.
   */
  public boolean isPackage() {return true;}
}
