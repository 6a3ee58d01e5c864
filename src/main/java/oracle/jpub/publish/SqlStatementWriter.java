/*
 * Generates Java source text for a class that publishes a SQL type's declared methods, with no
 * attribute fields and no custom-datum constructors. The constructor rejects a null method writer,
 * then stores that writer's method declarations and signature strings in fields that getMembers
 * and getUseProlog test for emptiness. Constructor templates are MessageFormat patterns filled
 * with the generated class name. The text builders switch to an 8i form whenever JavaPublisher
 * reports 8i compatibility.
 */
package oracle.jpub.publish;

import java.sql.SQLException;
import java.text.MessageFormat;

import oracle.jpub.JPubException;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.SqlType;

public class SqlStatementWriter extends SqlTypeWriter
{
    public SqlStatementWriter (String generateType, SqlType type, Map styleMap,
                               MethodWriter methodRestrictedClause,
                               boolean omitSchemaNames, String oracleInterface)
      throws SQLException, JPubException
    {
      super(generateType, type, null, omitSchemaNames, oracleInterface);
      // Without a method writer nothing can be generated; the METHODS_NONE bit in the publisher's
      // methods setting only picks which error message is thrown.
      if ((methodRestrictedClause == null)) {
        if ((Publisher.getMethods() & Publisher.METHODS_NONE) > 0)
          throw new JPubException(
            ((JPubMessages) Messages.getMessages()).methodsFalse(type.toString()));
        throw new JPubException(JPubMessages.nothingGenerated(type.toString()));
      }

      SqljMethodWriter.addAccessorMethods(this.m_name, this.m_accs);

      Method[] methods = ((SqlType)this.m_type).getDeclaredMethods();

      // A one-element array acts as an out-parameter for the signature text; starting it at ""
      // keeps the field empty if nothing is written back.
      String[] methodDeclarationsSig = new String[1];
      methodDeclarationsSig[0] = "";
      this.m_methodDeclarations =
        methodRestrictedClause.methodDeclarations(
          this.m_name, methods, false, styleMap, methodDeclarationsSig);
      this.m_methodDeclarationsSig = methodDeclarationsSig[0];

      String[] userMethodDeclarationsSig = new String[1];
      userMethodDeclarationsSig[0] = "";
      this.m_userMethodDeclarations =
      methodRestrictedClause.userMethodDeclarations(
        this.m_name, methods, false, styleMap, userMethodDeclarationsSig);
      this.m_userMethodDeclarationsSig = userMethodDeclarationsSig[0];
    }

  private String get8iMembers() throws SQLException
  {
    // Emitted even with no method declarations, since the 8i constructors assign both fields.
    return
      "\n" +
      (JavaPublisher.getContext() ? "  #sql static context _Ctx;\n" : "") +
      "  protected " + JavaPublisher.getContextClass() + " _ctx;\n" +
      "  protected Connection _conn;\n";
  }

  /**
   * Yields a MessageFormat pattern, not final text: {0} becomes the class name and '{' and '}'
   * come out as literal braces. The no-argument form wraps the default context in _Ctx when a SQLJ
   * context is declared, and derives _conn only from a non-null context.
   */
  private static String get8iStatementsConstructors()
  {
    return
      "\n" +
      "  /* constructors */\n" +
      "  " +
      JavaPublisher.getAccess() + "{0}() throws SQLException\n" +
      "  '{'\n" +
      "    _ctx = " +
      (JavaPublisher.getContext() ?
       "new _Ctx(DefaultContext.getDefaultContext());\n" :
       "DefaultContext.getDefaultContext();\n") +
      "    if (_ctx!=null) _conn = _ctx.getConnection();\n" +
      "  '}'\n\n" +
      "  " +
      JavaPublisher.getAccess() + "{0}" +
      "(ConnectionContext c) throws SQLException\n" +
      "  '{'\n" +
      "    _ctx = new " + JavaPublisher.getContextClass() + "(c);\n" +
      "    if (_ctx!=null) _conn = _ctx.getConnection();\n" +
      "  '}'\n" +
      "  " +
      JavaPublisher.getAccess() + "{0}" +
      "(Connection c) throws SQLException\n" +
      "  '{'\n" +
      "    _ctx = new " + JavaPublisher.getContextClass() + "(c);\n" +
      "    _conn = c;\n" +
      "  '}'\n";
  }

  /**
   * Not a MessageFormat pattern, so its braces are written plain; each constructor forwards to the
   * matching superclass constructor.
   */
  private String get8iUserConstructors()
  {
    String className = this.m_name.getUseClass(this.m_name.getUsePackage());

    return
      "\n" +
      "  /* constructors */\n" +
      "  " +
      JavaPublisher.getUserAccess() +
      className + "() throws SQLException { super(); }\n" +
      "  " +
      JavaPublisher.getUserAccess() +
      className + "(ConnectionContext c) throws SQLException { super(c); }\n" +
      "  " +
      JavaPublisher.getUserAccess() +
      className + "(Connection c) throws SQLException { super(c); }\n";
  }


  /**
   * Statement classes get no attribute fields, whatever generateSqlj says.
   */
  public String getAttributeDeclarations(boolean generateSqlj)
  {
    return "";
  }

  String getConstructors()
  {
    // E.g. for generate name Foo, "{0}() throws SQLException" becomes "Foo() throws SQLException"
    // and "'{'" becomes "{".
    return MessageFormat.format(getStatementsConstructors(), new Object[] { getGenerateName() });
  }

  /**
   * No custom-datum constructors are emitted, neither here nor in the companion
   * getCustomDatumUserConstructors.
   */
  String getCustomDatumConstructors()
  {
    return "";
  }

  String getCustomDatumUserConstructors()
  {
    return "";
  }

  public String getImports()
  {
    return
      "import java.sql.SQLException;\n" +
      "import sqlj.runtime.ref.DefaultContext;\n" +
      "import sqlj.runtime.ConnectionContext;\n" +
      "import java.sql.Connection;\n" +
      "import oracle.sql.*;\n" +
      ((StyleMap.getImportText() == null) ? "" : StyleMap.getImportText());
  }

  String getMembers()
    throws SQLException
  {
    // The 8i form declares _ctx and _conn even when there are no methods, since its constructors
    // assign both; otherwise connection management is requested, flagged by whether any method
    // declarations exist.
    if (JavaPublisher.is8iCompatible()) return get8iMembers();

    return
      "\n" +
      JavaConnectionWriter.getConnectionManagement(
        this.m_methodDeclarations.length() > 0);
  }

  public String getProlog()
    throws SQLException
  {
    // Unlike the base prolog, style-map static text stands in for the _SQL_NAME and _SQL_TYPECODE
    // strings.
    return
      ((StyleMap.getTransStaticText() == null) ? "" :
       StyleMap.getTransStaticText()) +
      getMembers() +
      getConstructors();
  }

  String getPublicClass()
    throws SQLException, JPubException
  {
    String implementsInterface = "";
    // E.g. Foo with declared interface FooItf yields "public class Foo implements FooItf"; without
    // a declared interface no implements clause is added.
    if (this.m_name.hasDeclItf())
      implementsInterface = " implements " + this.m_name.getDeclItf();
    return
      "\npublic class " + getGenerateName() + implementsInterface + "\n{\n";
  }

  /**
   * The non-8i constructors set the context field from the context class's default, from a
   * supplied context, or from a new context built over a Connection, which is also stored in the
   * connection field.
   */
  static String getStatementsConstructors()
  {
    if (JavaPublisher.is8iCompatible()) return get8iStatementsConstructors();

    return
      "\n" +
      "  /* constructors */\n" +
      "  " +
      JavaPublisher.getAccess() + "{0}() throws SQLException\n" +
      "  '{' " +
      JavaConnectionWriter.CONTEXT_FIELD()+" = " + JavaPublisher.getContextClass() + ".getDefaultContext();\n"+
      " '}'\n" +
      "  " + JavaPublisher.getAccess() + "{0}(" + JavaPublisher.getContextClass() + " c) throws SQLException\n" +
      "  '{' " + JavaConnectionWriter.CONTEXT_FIELD() + " = c;" +
      " '}'\n" +

      "  " + JavaPublisher.getAccess() + "{0}(Connection c) throws SQLException\n" +
      "  '{'" + JavaConnectionWriter.CONNECTION_FIELD() + " = c; " +
      JavaConnectionWriter.CONTEXT_FIELD() + " = new " + JavaPublisher.getContextClass() + "(c);" +
      " '}'\n";
  }

  public String getUseProlog()
    throws SQLException
  {
    // Returns nothing in 8i mode or when method declarations exist; otherwise connection
    // management is emitted, flagged by whether any style maps were used.
    if (JavaPublisher.is8iCompatible()) return "";
    if (this.m_methodDeclarations.length() > 0) return "";

    return
      "\n" +
      JavaConnectionWriter.getConnectionManagement(
          StyleMap.usedStyleMaps() != null);
  }

  String getUseStatic()
  {
    return (StyleMap.getTransStaticText() == null) ? "" : 
            StyleMap.getTransStaticText();
  }

  String getUserConstructors()
  {
    // Same three constructors as the 8i form, but the context parameter uses the configured
    // context class rather than ConnectionContext.
    if (JavaPublisher.is8iCompatible()) return get8iUserConstructors();

    String simpleClassName =
      this.m_name.getUseClass(this.m_name.getUsePackage());
    return
      "\n" +
      "  /* constructors */\n" +
      "  " + JavaPublisher.getUserAccess() + simpleClassName + "() throws SQLException" +
      "  { super(); }\n" +
      "  " + JavaPublisher.getUserAccess() + simpleClassName + "(" + JavaPublisher.getContextClass() + " c) throws SQLException" +
      " { super(c); }\n" +
      "  " + JavaPublisher.getUserAccess() + simpleClassName + "(Connection c) throws SQLException" +
      " { super(c); }\n";
  }
}
