/*
 * Turns a named SQL statement into method descriptions held by one shared statement type.
 * addSqlStatement treats the statement as a query or as DML by its first word. It rewrites each
 * :{name type} placeholder to a JDBC ? for preparation and to :name for the stored text, and
 * collects parameter names, types and modes. For a query it prepares and executes the statement
 * with dummy binds on the default connection, only to read the result column metadata, then adds a
 * bean-returning method, a result-set method or both, as SqlStatementMethod allows. For DML it
 * adds a plain method and, when there are parameters, a batched one that takes arrays.
 */
package oracle.jpub.sqlrefl;

import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.publish.JavaMap;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.semantics.sql.SQLUtil;

// contains static variables, whose values do not necessarily represent
// the database status. It is not recommended to use more than one SqlStatementType 
// at the same time
public class SqlStatementType extends SqlType
{
    /**
     * Created on the first createInstance call and reused afterwards; its modifiers are applied to
     * every method added in addSqlStatement.
     */
    private static SqlStatementType m_theSqlStatementType = null;
    /**
     * Result set of the most recent metadata query; it stays open until the next query closes it.
     */
    public static ResultSet rset = null;

    /**
     * Null until the first method is added; the Beans, result-set, DML and batched variants are
     * appended in call order.
     */
    Vector      m_methods; 

    // Written to keep track of the iterator class names to ensure uniqueness
    private static Hashtable uniqueResultTypeNames = new Hashtable();    

    private SqlStatementType(SqlName name)
    throws SQLException
    {
        super(name, 1996, true, null);
    }

    protected boolean acceptMethod(Method method)
    {
        return true;
    }

    public static SqlType addSqlStatement (String methodName, String sqlStatement)
       throws SQLException, JPubException
    {
      // A statement is a query when its first whitespace-separated word is SELECT or WITH,
      // ignoring case; an empty statement counts as DML.
      StringTokenizer st = new StringTokenizer(sqlStatement);
      boolean isQuery = false;
      if (st.hasMoreTokens())
      {
        String term = st.nextToken();
        isQuery = (term.equalsIgnoreCase("select") || term.equalsIgnoreCase("with"));
      }
      
      SqlStatementType stmtType = null;
      // Reuses the first SqlStatementType already registered among the user types, so all
      // statements share one type.
      for (int i=0; i<Type.m_userTypes.size(); i++)
      {
        Type elt = (Type) Type.m_userTypes.elementAt(i);
        if (elt instanceof SqlStatementType)
        {
          stmtType = (SqlStatementType) elt;
          break;
        }
      } 
      if (stmtType == null)
      {
        stmtType = SqlStatementType.createInstance(null);
        Type.m_userTypes.addElement(stmtType);
      }

      String tokenizeStr = sqlStatement;
      Vector paramVec = new Vector();
      Vector paramTypeVec = new Vector();
      Vector paramModeVec = new Vector();
      Vector uniqueParamVec = new Vector();
      Vector uniqueParamTypeVec = new Vector();
      Vector uniqueParamModeVec = new Vector();
      Hashtable hash = new Hashtable();

      // first pass to generate bind variables
      int pos  = tokenizeStr.lastIndexOf(":{");
      int posr = -1;
      if (pos >= 0) posr = tokenizeStr.indexOf('}', pos);
      // Placeholders are handled from last to first, so the text before pos is still identical in
      // tokenizeStr and sqlStatement, and the same pos and posr index both strings. Example: for
      // where a = :{x NUMBER} and b = :{y VARCHAR2}, y is replaced first, giving b = ? in one
      // string and b = :y in the other, then x is replaced; paramVec ends as [y, x].
      while (pos >= 0 && posr >= 0)
      {
        String paramStr = tokenizeStr.substring(pos+":{".length(), posr);

        StringTokenizer stParam = new StringTokenizer(paramStr);
        boolean uniqueP = true;
        // A placeholder needs at least a name and a type, such as :{id NUMBER}; a lone name is
        // rejected.
        if (stParam.countTokens() <= 1)
          throw new JPubException
            (new JPubMessages().needParamNameAndType(paramStr));
        String paramName = SqlName.sqlIdToJavaId(stParam.nextToken(), false);
        if (paramName != null)
          uniqueP = (hash.get(paramName) == null);
        hash.put(paramName, paramName);

        paramVec.addElement(paramName);
        if (uniqueP) uniqueParamVec.addElement(paramName);

        String paramSqlType = "";
        try {
          // Every token after the name forms the type, so a type written as several words keeps
          // single spaces between them.
          paramSqlType = stParam.nextToken();  
          while (stParam.hasMoreTokens())
            paramSqlType += " "+stParam.nextToken();
          String schemaName = null;
          String typeName = paramSqlType.toUpperCase();
          // A qualified name such as HR.ADDR is split at the first dot into schema and type; a
          // trailing dot leaves the whole text as the type name.
          if (typeName.indexOf('.') > -1 &&
              typeName.indexOf('.') < typeName.length()-1)
          {
            schemaName = typeName.substring(0, typeName.indexOf('.'));
            typeName = typeName.substring(typeName.indexOf('.')+1);
          }
          Type paramType = SqlType.addSqlUserType(schemaName, typeName, 7, false, 0, 0, null);
          paramTypeVec.addElement(paramType);
          if (uniqueP) uniqueParamTypeVec.addElement(paramType);
        } catch (JPubException exn) {
          throw new SQLException(exn.getMessage());
        }
        // Every placeholder becomes an IN parameter.
        paramModeVec.addElement(new Integer(ParameterMetaData.parameterModeIn));
        if (uniqueP) uniqueParamModeVec.addElement(new Integer(ParameterMetaData.parameterModeIn));

        // The ? form is what gets prepared over JDBC, while the :name form is stored as the
        // method's statement text.
        tokenizeStr = tokenizeStr.substring(0, pos)+
                      "?"          +
                      tokenizeStr.substring(posr+1);

        sqlStatement = sqlStatement.substring(0, pos)+
                      ":"          +
                      paramName    +
                      sqlStatement.substring(posr+1);

        pos  = tokenizeStr.lastIndexOf(":{");
        if (pos >= 0) posr = tokenizeStr.indexOf('}', pos);
      }    

      String paramNames[] = new String[paramVec.size()];
      Type paramTypes[] = new Type[paramVec.size()];
      int paramModes[] = new int[paramVec.size()];

      for (int i=0; i<paramVec.size(); i++)
      {
        // The vectors hold placeholders last to first, so filling the arrays from the end restores
        // source order: [y, x] becomes [x, y].
        int ndx = paramVec.size()-i-1;
        paramNames[ndx] = (String)paramVec.elementAt(i);
        paramTypes[ndx] = (Type)paramTypeVec.elementAt(i);
        paramModes[ndx] = ((Integer)paramModeVec.elementAt(i)).intValue();
      }

      String uniqueParamNames[] = new String[uniqueParamVec.size()];
      Type uniqueParamTypes[] = new Type[uniqueParamVec.size()];
      int uniqueParamModes[] = new int[uniqueParamVec.size()];

      for (int i=0; i<uniqueParamVec.size(); i++)
      {
        // Same reversal for the de-duplicated lists, so unique names follow each name's last
        // occurrence in the statement; for :{a N} :{b N} :{a N} the result is [b, a].
        int ndx = uniqueParamVec.size()-i-1;
        uniqueParamNames[ndx] = (String)uniqueParamVec.elementAt(i);
        uniqueParamTypes[ndx] = (Type)uniqueParamTypeVec.elementAt(i);
        uniqueParamModes[ndx] = ((Integer)uniqueParamModeVec.elementAt(i)).intValue();
      }

      // create an instance of PreparedStatement so that we could get meta data 
      // from ResultSet
      Method meth = null;
      SQLUtil sqlUtil = null;
      // Parses the ? form of the statement; only its query text is used below.
      sqlUtil = new SQLUtil(null, tokenizeStr); 
      PreparedStatement prepStmt; 
      ResultSetMetaData rMeta;
      SqlName schemaName = null;
      String hostVarNamesAfter[] = null;
      Type newParamTypes[] = null;
      String newParamNames[] = null;
      int newParamModes[] = null; 

      int databaseCol;

      Type methodReturnEle = null;
      Type resultTypes[];
      String resultNames[];

      if (isQuery)
      {
        Enumeration e = sqlUtil.queryText();
        String statement = null;
        // Without query text the method returns null and adds no methods, although the statement
        // type is already registered.
        if (e != null)
          statement = (String) e.nextElement();
        else return null;

        // Needs a default connection context that holds a live connection, because the statement
        // is run against it to learn the result columns.
        prepStmt = ((ConnectionContextImpl)DefaultContext.getDefaultContext()).getConnection().
                        prepareStatement(statement);
        databaseCol = 0;
        // every placeholder in the statement is bound, repeated names included
        for (int i=1; i<=paramNames.length; i++) {
          // The values are dummies: the query runs only so that its result metadata can be read.
          bindNull((SqlType) paramTypes[i-1], i, prepStmt);
        }

        // empty the previous result set before making a new one
        closeResultSet(rset);
        rset = prepStmt.executeQuery();
        rMeta = rset.getMetaData();

        // Each result column becomes one row field, named by the column name and typed by its
        // database type name, which is split into schema and type the same way as the parameters.
        int resultColCount = rMeta.getColumnCount();
        resultTypes = new Type[resultColCount];
        resultNames = new String[resultColCount];
        for (int i=1; i<=resultColCount; i++)
        {
          resultNames[i-1] = rMeta.getColumnName(i);
          try {
            String schemaN = null;
            String typeN = rMeta.getColumnTypeName(i);
            if (typeN.indexOf('.') > -1 &&
                typeN.indexOf('.') < typeN.length()-1)
            {
              schemaN = typeN.substring(0, typeN.indexOf('.'));
              typeN = typeN.substring(typeN.indexOf('.')+1);
            }
            Type resultType = SqlType.addSqlDBType(schemaN, typeN, null, null, false, null);
            resultTypes[i-1] = resultType; 
          } catch (Exception exn) {
            throw new SQLException(exn.getMessage());
          }
        }
    
        // The row type name is the statement type's class name, an underscore, the method name and
        // Row; uniqueResultTypeName inserts a counter when that name is already taken.
        String resultIterTypeName = uniqueResultTypeName
          (((SqlName)stmtType.getNameObject()).getUseClass("")+
           (  "_"+methodName),
          "Row");
        String outResultIterName  = 
          uniqueResultTypeName(methodName, "Iterator");
        // The bean method is named methodName plus Beans, so it can coexist with the result-set
        // method when m_return is both.
        if (SqlStatementMethod.returnBEANS())
        {
          Method sqlStmtMeth = new SqlStatementMethod(
            methodName+"Beans", 
            m_theSqlStatementType.getModifiers(), 
            resultIterTypeName,
            uniqueParamTypes, 
            uniqueParamNames, 
            uniqueParamModes, 
            sqlStatement,
            outResultIterName,
            resultTypes, 
            resultNames);
          // acceptMethod of this class accepts every method, so the new method is appended.
          if (m_theSqlStatementType.acceptMethod(sqlStmtMeth))
          {
            if (stmtType.m_methods == null) 
               stmtType.m_methods = new Vector();
            stmtType.m_methods.addElement(sqlStmtMeth);
          }
        }
  
        if (SqlStatementMethod.returnRESULTSET())
        {
          // resultset method returns result set
          Method sqlStmtMeth = new SqlStatementMethod(
            methodName, 
            m_theSqlStatementType.getModifiers(), 
            uniqueParamTypes, 
            uniqueParamNames, 
            uniqueParamModes, 
            sqlStatement,
            true, false);
          if (m_theSqlStatementType.acceptMethod(sqlStmtMeth))
          {
            if (stmtType.m_methods == null) 
               stmtType.m_methods = new Vector();
            stmtType.m_methods.addElement(sqlStmtMeth);
          }
        }
  
        // Batch only works with DML statement.
      } 
      else
      {
        // A DML method that returns int and takes one scalar argument per unique name.
        Method sqlStmtMeth = new SqlStatementMethod(
          methodName, 
          m_theSqlStatementType.getModifiers(), 
          uniqueParamTypes, 
          uniqueParamNames, 
          uniqueParamModes, 
          sqlStatement,
          false, false);
        if (m_theSqlStatementType.acceptMethod(sqlStmtMeth))
        {
          if (stmtType.m_methods == null) 
             stmtType.m_methods = new Vector();
          stmtType.m_methods.addElement(sqlStmtMeth);
        }

        // The batched variant keeps the same name and takes an array for each parameter; a
        // statement without parameters gets no batched variant.
        if (uniqueParamTypes.length > 0)
        {
          Type arrayTypes[] = new Type[uniqueParamTypes.length];
          for (int i=0; i<uniqueParamTypes.length; i++)
            arrayTypes[i] = new JavaArrayType((SqlType)uniqueParamTypes[i]);

          sqlStmtMeth = new SqlStatementMethod(
            methodName, 
            m_theSqlStatementType.getModifiers(), 
            arrayTypes, 
            uniqueParamNames, 
            uniqueParamModes, 
            sqlStatement,
            false, true);
          if (m_theSqlStatementType.acceptMethod(sqlStmtMeth))
          {
            if (stmtType.m_methods == null) 
               stmtType.m_methods = new Vector();
            stmtType.m_methods.addElement(sqlStmtMeth);
          }  
        }
      }

      return stmtType;
    }

    /**
     * Binds a placeholder so the query can execute. Parameters whose mapped Java type name is a
     * primitive get zero or false. All others are set to SQL NULL with the parameter's typecode,
     * falling back to setObject with null when that call throws IllegalArgumentException.
     */
    private static void bindNull
    (SqlType pT, int i, PreparedStatement pstmt)
      throws SQLException
    {
      JavaMap pJMap = new JavaMap(pT);
      String javaName = pJMap.writeTypeName(pT);
      int pC = pT.getTypecode();

      if (javaName.equals("int"))
        pstmt.setInt(i,0);
      else if (javaName.equals("boolean"))
        pstmt.setBoolean(i,false);
      else if (javaName.equals("short"))
        pstmt.setShort(i,(short)0);
      else if (javaName.equals("byte"))
        pstmt.setByte(i,(byte)0);
      else if (javaName.equals("double"))
        pstmt.setDouble(i,0);
      else if (javaName.equals("float"))
        pstmt.setFloat(i,0);
      else if (javaName.equals("long"))
        pstmt.setLong (i,0);
      else try {
        pstmt.setNull(i, pC);
      } catch (IllegalArgumentException iae) {
        pstmt.setObject(i, null);
      }
    }

    protected static void closeResultSet(ResultSet rset)
    {
        // A null result set is skipped, and errors while closing are ignored.
        try {
            if (rset != null)
                rset.close();
        }
        catch (SQLException e) { }
    }

    public static SqlStatementType createInstance(SqlName name)
    throws SQLException
    {
        // The name matters only on the first call; later calls return the existing instance
        // unchanged.
        if (m_theSqlStatementType == null)
            m_theSqlStatementType = new SqlStatementType(name);
        return m_theSqlStatementType;
    }

    public Method[] getDeclaredMethods()
    {
        // Copies the collected methods in the order they were added.
        Method methods[] = new Method[m_methods.size()];
        for (int i=0; i<m_methods.size(); i++)
            methods[i] = (Method) m_methods.elementAt(i);

        return methods;
    }

    public int getModifiers()
    throws SQLException
    {
        // Every generated method is public, since addSqlStatement passes these modifiers to each
        // one.
        return java.lang.reflect.Modifier.PUBLIC;
    }

    public boolean hasMethods()
    throws SQLException, JPubException
    {
        // Checks the shared instance's list rather than this object's own.
        return (m_theSqlStatementType.m_methods != null && 
                m_theSqlStatementType.m_methods.size() > 0);
    }
 
    public static void initStaticVariables()
    {
      // Clears only the table of used iterator names; the singleton, its methods and rset are
      // kept.
      uniqueResultTypeNames = new Hashtable();
    }

    public boolean isSqlStatement()
    {
        return true;
    }

    private static String uniqueResultTypeName(String prefix, String suffix)
    {
        // Tries prefix plus suffix first, then inserts 0, 1 and so on before the suffix until the
        // name is unused, and records the result: with findRow taken, find and Row give find0Row.
        String name = prefix + suffix;
        int counter = 0;
        while (uniqueResultTypeNames.containsKey(name))
            name = prefix + (counter++) + suffix;
        uniqueResultTypeNames.put(name, name);
        return name;
    }
}
