/*
 * Describes one generated method that runs a SQL statement, in one of two shapes. The first
 * constructor builds a query method that returns an array of row objects: it registers a Java type
 * whose fields mirror the result columns and wraps that type in an array return type. The second
 * constructor builds a method that returns a cursor for a query or an int for DML, and can mark it
 * as batched. The static m_return setting, changed through setReturn, tells callers whether the
 * bean-returning form, the result-set form or both are wanted.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import oracle.jpub.Options;

public class SqlStatementMethod extends Method 
{
    /**
     * Holds the resultTypeName argument of the first constructor; the second constructor leaves it
     * null.
     */
    String m_resultIterTypeName;
    String  m_sqlStatement;
    boolean m_isQuery;
    boolean m_returnBeans;
    boolean m_isBatched;

    /**
     * Compared ignoring case against "both", "beans" and "resultset"; any other value makes both
     * returnBEANS and returnRESULTSET false.
     */
    private static String m_return = "both";

    public SqlStatementMethod
      (String name,
       int modifiers,
       String resultIterTypeName,
       Type paramTypes[],
       String paramNames[],
       int paramModes[],
       String sqlStatement,
       String resultTypeName,
       Type resultsetTypes[],
       String resultsetNames[])
      throws SQLException
    {
      super(name, null, modifiers, null, paramTypes, paramNames, paramModes);
      if (Options.DEBUG())
         System.out.println("[SqlStatementMethod] "+name+", "+resultIterTypeName+", "+sqlStatement);
      this.m_isQuery = true;
      this.m_isBatched = false;
      this.m_returnBeans = true;

      // Stays null when no result types are given, and the row type is then registered with null
      // fields.
      Field fields[] = null;
      if (resultsetTypes != null)
      {
        fields = new Field[resultsetTypes.length];
        for (int j=0; j<resultsetTypes.length; j++)
        {
          // resultsetNames must be at least as long as resultsetTypes, because the two arrays pair
          // up by index.
          fields[j] = new Field(resultsetNames[j], resultsetTypes[j], null, null, null);
        }
      }

      Type type = JavaType.addJavaType(resultIterTypeName, fields, null, true);

      // Replaces the null return type passed to super with an array of the registered row type.
      m_returnType = new JavaArrayType ((JavaType)type);
      m_sqlStatement = sqlStatement;
      m_resultIterTypeName = resultTypeName;
      if (Options.DEBUG())
        System.out.println("[SqlStatementMethod] returnType="+m_returnType.getJdbcTypecode()+","+m_returnType.getNameObject().getUseClass(""));
    }

    public SqlStatementMethod
      (String name,
       int modifiers,
       Type paramTypes[],
       String paramNames[],
       int paramModes[],
       String sqlStatement,
       boolean isQuery,
       boolean isBatched)
      throws SQLException
    {
      // A query gets the cursor type as its return type, and DML gets int.
      super(name, 
            null, 
            modifiers, 
            isQuery ? SqlType.REF_CURSOR_TYPE : new JavaBaseType ("int", null, null),
            paramTypes, 
            paramNames, 
            paramModes);
      this.m_isQuery = isQuery;
      this.m_returnBeans = false;
      this.m_isBatched = isBatched;
      this.m_sqlStatement = sqlStatement;
    }

    public String getResultIterTypeName()
    {
      return m_resultIterTypeName;
    }

    public Type getReturnEleType()
    {
      // Gives the row type for methods built by the first constructor, and null whenever the
      // return type is not an array.
      if (m_returnType instanceof JavaArrayType)
        return ((JavaArrayType)m_returnType).getEleType();
      else
        return null;
    }

    public Type getReturnType()
    {
        return m_returnType;
    }

    public String getSqlStatement()
    {
        return m_sqlStatement;
    }

    public boolean isBatched()
    {
        return m_isBatched;
    }

    public boolean isDML()
    {
      return !m_isQuery;
    }

    public boolean isQuery()
    {
        return m_isQuery;
    }
    
    static boolean returnBEANS()
    {
      return (m_return.equalsIgnoreCase("both") || m_return.equalsIgnoreCase("beans"));
    }

    public boolean returnBeans()
    {
        return m_returnBeans;
    }

    static boolean returnRESULTSET()
    {
      return (m_return.equalsIgnoreCase("both") || m_return.equalsIgnoreCase("resultset"));
    }


    public static void setReturn(String retMethod)
    {
      m_return = retMethod;
    } 
}
