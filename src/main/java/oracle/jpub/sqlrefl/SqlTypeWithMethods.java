/*
 * Reads the methods of an object type, or the subprograms of a package or statement set, from the
 * data dictionary and builds Method objects for them. isObjectType chooses between the object-type
 * method views and ALL_ARGUMENTS. The three iterator factories run matching queries whose columns
 * share names, so one iterator class serves either source. getDeclaredMethods lists the methods,
 * then queries each method's parameters and, if it has one, its result type. It caches the
 * accepted methods per type in a static table that sqlTypeInit resets.
 */
package oracle.jpub.sqlrefl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.publish.MethodFilter;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

/**
 * A SQL type with methods: an object type (methods from ALL_TYPE_METHODS, ALL_METHOD_PARAMS,
 * ALL_METHOD_RESULTS) or a PL/SQL package (subprograms from ALL_ARGUMENTS). SqlToplevelType
 * reads the top-level subprograms through the same three iterators.
 */
public class SqlTypeWithMethods extends SqlTypeWithFields
{
  private static Hashtable s_methods = new Hashtable();

  public SqlTypeWithMethods(SqlName name, int typecode, boolean isFinal, SqlType supertype,
                            MethodFilter filter)
  {
    super(name, typecode, isFinal, supertype, filter);
  }

  public static void sqlTypeInit()
  {
    // Discards the cached method arrays, so the next getDeclaredMethods call queries the
    // dictionary again.
    s_methods = new Hashtable();
  }

  private static Connection connection()
  {
    return ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
  }

  private boolean isObjectType()
  {
    // Anything that is neither a package nor a statement set is treated as an object type and read
    // from the type-method views.
    return !isPackage() && !isSqlStatement();
  }

  protected methodIter getMethodIter(String userName, String packageName) throws SQLException
  {
    PreparedStatement ps;
    // The object-type query leaves out inherited methods. For packages, rows are grouped per name
    // and overload; PARAMETERS is the largest POSITION, with the SEQUENCE 0 row counted as 0.
    // RESULTS is the largest 1-POSITION, so a row at POSITION 0 makes it 1. Example: positions 0
    // and 1 give max(1, 0) = 1, while a procedure with positions 1 and 2 gives max(0, -1) = 0.
    if (isObjectType())
      ps = connection().prepareStatement(
        "SELECT METHOD_NAME, METHOD_NO, METHOD_TYPE, PARAMETERS, RESULTS FROM ALL_TYPE_METHODS"
        + " WHERE OWNER = ? AND TYPE_NAME = ? AND (INHERITED IS NULL OR INHERITED = 'NO')"
        + " ORDER BY METHOD_NAME, METHOD_NO");
    else
      ps = connection().prepareStatement(
        "SELECT OBJECT_NAME AS METHOD_NAME, OVERLOAD AS METHOD_NO, 'PUBLIC' AS METHOD_TYPE,"
        + " NVL(MAX(DECODE(SEQUENCE, 0, 0, POSITION)), 0) AS PARAMETERS,"
        + " NVL(MAX(1-POSITION), 0) AS RESULTS FROM ALL_ARGUMENTS"
        + " WHERE OWNER = ? AND PACKAGE_NAME = ? AND DATA_LEVEL = 0"
        + " GROUP BY OBJECT_NAME, OVERLOAD ORDER BY OBJECT_NAME, OVERLOAD");
    ps.setString(1, userName);
    ps.setString(2, packageName);
    return new methodIter(new JdbcRTResultSet(ps.executeQuery(), ps, null));
  }

  protected paramIterItf getParamIter(String userName, String packageName, String methodName,
                                      Integer methodNo) throws SQLException
  {
    PreparedStatement ps;
    // Both queries return the same column names, with CAST NULL standing in for columns the method
    // views lack, because paramIter finds every column by name. The ALL_ARGUMENTS branch keeps
    // only top-level (DATA_LEVEL 0), named arguments and maps IN/OUT to IN OUT. It keeps DATA_TYPE
    // as a modifier only for the five listed kinds, so others give NULL. The type name comes from
    // TYPE_NAME, then PLS_TYPE, then DATA_TYPE.
    if (isObjectType())
      ps = connection().prepareStatement(
        "SELECT PARAM_NAME, PARAM_NO, PARAM_MODE, PARAM_TYPE_MOD, PARAM_TYPE_OWNER, PARAM_TYPE_NAME,"
        + " CAST(NULL AS VARCHAR(128)) AS PARAM_TYPE_SUBNAME,"
        + " DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,"
        + " METHOD_NAME, METHOD_NO, PARAM_NO AS SEQUENCE, CAST(NULL AS INT) AS DATA_LENGTH,"
        + " CAST(NULL AS INT) AS DATA_PRECISION, CAST(NULL AS INT) AS DATA_SCALE"
        + " FROM ALL_METHOD_PARAMS WHERE OWNER = ? AND TYPE_NAME = ? AND METHOD_NAME = ?"
        + " AND (? IS NULL OR METHOD_NO = ?) ORDER BY PARAM_NO");
    else
      ps = connection().prepareStatement(
        "SELECT ARGUMENT_NAME AS PARAM_NAME, POSITION AS PARAM_NO,"
        + " DECODE(IN_OUT, 'IN/OUT', 'IN OUT', IN_OUT) AS PARAM_MODE,"
        + " DECODE(DATA_TYPE, 'REF', 'REF', 'PL/SQL TABLE', 'PL/SQL TABLE', 'PL/SQL RECORD',"
        + " 'PL/SQL RECORD', 'VARRAY', 'VARRAY', 'TABLE', 'TABLE') AS PARAM_TYPE_MOD,"
        + " TYPE_OWNER AS PARAM_TYPE_OWNER, NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE)) AS PARAM_TYPE_NAME,"
        + " TYPE_SUBNAME AS PARAM_TYPE_SUBNAME,"
        + " DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,"
        + " OBJECT_NAME AS METHOD_NAME, OVERLOAD AS METHOD_NO, SEQUENCE, DATA_LENGTH,"
        + " DATA_PRECISION, DATA_SCALE FROM ALL_ARGUMENTS"
        + " WHERE OWNER = ? AND PACKAGE_NAME = ? AND OBJECT_NAME = ?"
        + " AND (? IS NULL OR OVERLOAD = ?) AND DATA_LEVEL = 0 AND ARGUMENT_NAME IS NOT NULL"
        + " ORDER BY POSITION");
    ps.setString(1, userName);
    // For an object type the bound name comes from this type, not from packageName.
    ps.setString(2, isObjectType() ? getSqlName().getTypeName() : packageName);
    ps.setString(3, methodName);
    // The overload is bound twice for the (? IS NULL OR ... = ?) test; a null methodNo makes the
    // filter true and matches every overload of the name.
    if (methodNo == null)
    {
      ps.setNull(4, java.sql.Types.INTEGER);
      ps.setNull(5, java.sql.Types.INTEGER);
    }
    else
    {
      ps.setInt(4, methodNo.intValue());
      ps.setInt(5, methodNo.intValue());
    }
    return new paramIter(new JdbcRTResultSet(ps.executeQuery(), ps, null));
  }

  protected resultIterItf getResultIter(String userName, String packageName, String methodName,
                                        Integer methodNo) throws SQLException
  {
    PreparedStatement ps;
    // Only the POSITION 0 row of ALL_ARGUMENTS is read here; the object branch supplies SEQUENCE 0
    // and NULL size columns, so the result iterator sees the same columns from either source.
    if (isObjectType())
      ps = connection().prepareStatement(
        "SELECT RESULT_TYPE_MOD, RESULT_TYPE_OWNER, RESULT_TYPE_NAME,"
        + " CAST(NULL AS VARCHAR(128)) AS RESULT_TYPE_SUBNAME,"
        + " DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,"
        + " METHOD_NAME, METHOD_NO, 0 AS SEQUENCE, CAST(NULL AS INT) AS DATA_LENGTH,"
        + " CAST(NULL AS INT) AS DATA_PRECISION, CAST(NULL AS INT) AS DATA_SCALE"
        + " FROM ALL_METHOD_RESULTS WHERE OWNER = ? AND TYPE_NAME = ? AND METHOD_NAME = ?"
        + " AND (? IS NULL OR METHOD_NO = ?)");
    else
      ps = connection().prepareStatement(
        "SELECT DECODE(DATA_TYPE, 'REF', 'REF', 'PL/SQL TABLE', 'PL/SQL TABLE', 'PL/SQL RECORD',"
        + " 'PL/SQL RECORD', 'VARRAY', 'VARRAY', 'TABLE', 'TABLE') AS RESULT_TYPE_MOD,"
        + " TYPE_OWNER AS RESULT_TYPE_OWNER, NVL(TYPE_NAME, NVL(PLS_TYPE, DATA_TYPE)) AS RESULT_TYPE_NAME,"
        + " TYPE_SUBNAME AS RESULT_TYPE_SUBNAME,"
        + " DECODE(CHARACTER_SET_NAME,'NCHAR_CS',1,0) AS NCHAR_FORM_OF_USE,"
        + " OBJECT_NAME AS METHOD_NAME, OVERLOAD AS METHOD_NO, SEQUENCE, DATA_LENGTH,"
        + " DATA_PRECISION, DATA_SCALE FROM ALL_ARGUMENTS"
        + " WHERE OWNER = ? AND PACKAGE_NAME = ? AND OBJECT_NAME = ?"
        + " AND (? IS NULL OR OVERLOAD = ?) AND DATA_LEVEL = 0 AND POSITION = 0");
    ps.setString(1, userName);
    ps.setString(2, isObjectType() ? getSqlName().getTypeName() : packageName);
    ps.setString(3, methodName);
    if (methodNo == null)
    {
      ps.setNull(4, java.sql.Types.INTEGER);
      ps.setNull(5, java.sql.Types.INTEGER);
    }
    else
    {
      ps.setInt(4, methodNo.intValue());
      ps.setInt(5, methodNo.intValue());
    }
    return new resultIter(new JdbcRTResultSet(ps.executeQuery(), ps, null));
  }

  /** The type of a parameter or result, as ALL_ARGUMENTS or the method views name it. */
  private SqlType argumentType(String mod, String owner, String name, String subname,
                               String methodName, Integer methodNo, int sequence)
    throws SQLException, JPubException
  {
    // A type subname, or a modifier starting with PL/SQL, sends the type to addPlsqlDBType
    // together with the method name, overload and sequence. With no subname this type's name is
    // passed; otherwise the type name is passed. Everything else is looked up as a SQL type.
    if (subname != null || (mod != null && mod.startsWith("PL/SQL")))
      return SqlType.addPlsqlDBType(owner, name, subname, mod, false,
                                    subname == null ? getSqlName().getTypeName() : name,
                                    methodName, methodNo, sequence, null);
    return SqlType.addSqlDBType(owner, name, null, mod, false, null);
  }

  private static int mode(String m)
  {
    // A missing mode counts as IN. The text is trimmed and upper-cased; IN/OUT, IN OUT and INOUT
    // all give INOUT, and unknown text falls back to IN. Example: " in out " gives INOUT.
    if (m == null) return Method.IN;
    m = m.trim().toUpperCase();
    if (m.equals("OUT")) return Method.OUT;
    if (m.equals("IN OUT") || m.equals("IN/OUT") || m.equals("INOUT")) return Method.INOUT;
    return Method.IN;
  }

  /** The published methods of this type or package, read on first use. */
  public Method[] getDeclaredMethods() throws SQLException, JPubException
  {
    Method[] cached = (Method[]) s_methods.get(this);
    // An empty array is cached too, so a type without methods is not queried again.
    if (cached != null)
      return cached;
    String owner = getSqlName().getSchemaName();
    String pkg = getSqlName().getTypeName();
    Vector names = new Vector(), nos = new Vector(), kinds = new Vector();
    Vector results = new Vector();
    methodIter mi = getMethodIter(owner, pkg);
    // All method rows are collected, and the iterator closed, before the per-method queries start.
    // Each parameter iterator is also closed before the result query, so at most one of these
    // result sets is open at a time.
    while (mi.next())
    {
      names.addElement(mi.METHOD_NAME());
      // A null overload is stored as an empty string and turned back into null below, where it
      // makes the parameter and result queries match any overload.
      nos.addElement(mi.METHOD_NO() == null ? (Object) "" : mi.METHOD_NO());
      kinds.addElement(mi.METHOD_TYPE());
      results.addElement(Integer.valueOf(mi.RESULTS()));
    }
    mi.close();
    Vector methods = new Vector();
    for (int m = 0; m < names.size(); m++)
    {
      String name = (String) names.elementAt(m);
      Integer no = nos.elementAt(m) instanceof Integer ? (Integer) nos.elementAt(m) : null;
      Vector pNames = new Vector(), pTypes = new Vector(), pModes = new Vector();
      boolean hasSelf = false;
      paramIterItf pi = getParamIter(owner, pkg, name, no);
      while (pi.next())
      {
        String pName = pi.PARAM_NAME();
        // SELF is left out of the parameter lists; its presence marks the method as an instance
        // method.
        if (isObjectType() && "SELF".equalsIgnoreCase(pName))
        {
          hasSelf = true;
          continue;
        }
        pNames.addElement(pName);
        pModes.addElement(Integer.valueOf(mode(pi.PARAM_MODE())));
        pTypes.addElement(argumentType(pi.PARAM_TYPE_MOD(), pi.PARAM_TYPE_OWNER(), pi.PARAM_TYPE_NAME(),
                                       pi.PARAM_TYPE_SUBNAME(), name, no, pi.SEQUENCE()));
      }
      pi.close();
      Type result = null;
      // The result query runs only when the RESULTS count is positive, and only its first row is
      // used; otherwise result stays null.
      if (((Integer) results.elementAt(m)).intValue() > 0)
      {
        resultIterItf ri = getResultIter(owner, pkg, name, no);
        if (ri.next())
          result = argumentType(ri.RESULT_TYPE_MOD(), ri.RESULT_TYPE_OWNER(), ri.RESULT_TYPE_NAME(),
                                ri.RESULT_TYPE_SUBNAME(), name, no, ri.SEQUENCE());
        ri.close();
      }
      int modifiers = java.lang.reflect.Modifier.PUBLIC;
      // Package and statement-set subprograms are always static; object-type methods are static
      // only when no SELF parameter was seen.
      if (!isObjectType() || !hasSelf)
        modifiers |= java.lang.reflect.Modifier.STATIC;
      String kind = (String) kinds.elementAt(m);
      // MAP and ORDER come from METHOD_TYPE; the package query always reports PUBLIC, so these
      // flags can be set only for object types.
      if ("MAP".equalsIgnoreCase(kind)) modifiers |= Modifier.MAP;
      if ("ORDER".equalsIgnoreCase(kind)) modifiers |= Modifier.ORDER;
      String[] pn = new String[pNames.size()];
      Type[] pt = new Type[pTypes.size()];
      int[] pm = new int[pModes.size()];
      pNames.copyInto(pn);
      pTypes.copyInto(pt);
      for (int i = 0; i < pm.length; i++)
        pm[i] = ((Integer) pModes.elementAt(i)).intValue();
      Method method = new Method(name, no, modifiers, result, pt, pn, pm);
      // Methods rejected by acceptMethod are dropped before caching, so the cached array holds
      // only accepted methods.
      if (acceptMethod(method))
        methods.addElement(method);
    }
    Method[] array = new Method[methods.size()];
    methods.copyInto(array);
    s_methods.put(this, array);
    return array;
  }

  /** Whether a published subtype of this type has methods. */
  public boolean hasMethodsInSubclasses() throws SQLException, JPubException
  {
    // Walks each registered type's whole supertype chain, so indirect subtypes count too;
    // hasMethods may query the dictionary for each candidate.
    for (int i = 0; i < Type.m_userTypes.size(); i++)
    {
      Object o = Type.m_userTypes.elementAt(i);
      if (o != this && o instanceof SqlType)
        for (SqlType s = ((SqlType) o).getSupertype(); s != null; s = s.getSupertype())
          if (s == this && ((SqlType) o).hasMethods())
            return true;
    }
    return false;
  }
}
