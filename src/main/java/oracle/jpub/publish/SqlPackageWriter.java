/*
 * Generates Java or SQLJ source text for a class that publishes a SQL package, with no attributes
 * and only constructors, connection members and method declarations. The constructor checks that a
 * MethodWriter exists and precomputes the method and user-method declarations, along with their
 * signature strings. getProlog then joins static text, members and constructors.
 * JavaPublisher.is8iCompatible() switches the constructors, user constructors and members to
 * variants built around a protected _ctx field. Constructor templates use {0} as the class-name
 * placeholder and are filled in through MessageFormat.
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

public class SqlPackageWriter extends SqlTypeWriter
{
  /**
   * A package has no attributes, so nothing is declared.
   */
  public String getAttributeDeclarations(boolean declaration)
  {
    return "";
  }

  /**
   * MessageFormat replaces each {0} with the generated class name and turns each quoted '{' or '}'
   * into a literal brace. For a class named Pkg, "{0}() throws" becomes "Pkg() throws" and "'{'"
   * becomes "{". The template must hold no other single quotes, because MessageFormat would treat
   * them as quoting too.
   */
  String getConstructors()
  {
    return (MessageFormat.format(getPackageConstructors(), new Object[] { getGenerateName() }));
  }

  /**
   * Returns a template and not finished code. The {0} placeholders and quoted braces only become
   * valid Java after getConstructors formats them.
   */
  static String getPackageConstructors()
  {
    // 8i-compatible output assigns a single _ctx field instead of the connection and context
    // fields.
    if (JavaPublisher.is8iCompatible())
      return get8iPackageConstructors();

    // Builds three constructors: a no-argument one that takes the default context, one that stores
    // a given context, and one that stores a Connection and wraps it in a new context.
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("  /* constructors */\n")
      .append("  ").append(JavaPublisher.getAccess()).append("{0}() throws SQLException\n")
      .append("  '{' ")
        .append(JavaConnectionWriter.CONTEXT_FIELD()).append(" = ")
        .append(JavaPublisher.getContextClass()).append(".getDefaultContext();\n")
        .append(" '}'\n")

      .append("  ").append(JavaPublisher.getAccess()).append("{0}(")
        .append(JavaPublisher.getContextClass()).append(" c) throws SQLException\n")
      .append("  '{' ")
        .append(JavaConnectionWriter.CONTEXT_FIELD()).append(" = c;")
        .append(" '}'\n")

      .append("  ").append(JavaPublisher.getAccess()).append("{0}(Connection c) throws SQLException")
      .append("\n")
      .append("  '{'")
        .append(JavaConnectionWriter.CONNECTION_FIELD()).append(" = c; ")
        .append(JavaConnectionWriter.CONTEXT_FIELD()).append(" = new ").append(JavaPublisher.getContextClass())
        .append("(c); ")
        .append(" '}'\n")
      ;
    return result.toString();
  }

  /**
   * Every constructor assigns _ctx, which get8iMembers declares. In the no-argument constructor
   * the default context is wrapped in _Ctx only when JavaPublisher.getContext() is set, matching
   * the context declaration that get8iMembers emits in that case.
   */
  private static String get8iPackageConstructors()
  {
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("  /* constructors */\n")
      .append("  ").append(JavaPublisher.getAccess()).append("{0}() throws SQLException\n")
      .append("  '{'\n")
      .append("    _ctx = ").append(JavaPublisher.getContext() ?
                "new _Ctx(DefaultContext.getDefaultContext());\n" :
                "DefaultContext.getDefaultContext();\n").append("  '}'\n")
      .append("\n")
      .append("  ").append(JavaPublisher.getAccess()).append("{0}(ConnectionContext c) throws SQLException\n")
      .append("  '{'\n")
      .append("    _ctx = new ").append(JavaPublisher.getContextClass()).append("(c);\n").append("  '}'\n")

      .append("  ").append(JavaPublisher.getAccess()).append("{0}(Connection c) throws SQLException\n")
      .append("  '{'\n")
      .append("    _ctx = new ").append(JavaPublisher.getContextClass()).append("(c);\n").append("  '}'\n")
      ;

    return result.toString();
  }

  String getCustomDatumConstructors()
  {
    return "";
  }

  String getCustomDatumUserConstructors()
  {
    return "";
  }

  /**
   * The fixed imports cover SQLException, the SQLJ context types and Connection that the
   * constructors refer to. StyleMap import text is appended only when it is non-null.
   */
  public String getImports()
  {
    StringBuffer result = new StringBuffer()
      .append("import java.sql.SQLException;\n")
      .append("import sqlj.runtime.ref.DefaultContext;\n")
      .append("import sqlj.runtime.ConnectionContext;\n")
      .append("import java.sql.Connection;\n")
      .append(StyleMap.getImportText() == null? "" : StyleMap.getImportText())
      ;
    return result.toString();
  }

  String getMembers()
    throws SQLException
  {
    // The non-8i branch always emits connection management with SQLJ enabled, because package
    // constructors assign the connection and context fields.
    if (JavaPublisher.is8iCompatible())
      return get8iMembers();

    StringBuffer result = new StringBuffer()
      .append("\n")
      .append(JavaConnectionWriter.getConnectionManagement(true))
      ;
    return result.toString();
  }
  
  /**
   * _ctx (and the _Ctx context) is emitted even with no method declarations, since the 8i
   * constructors assign it.
   */
  private String get8iMembers()
    throws SQLException
  {
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append(JavaPublisher.getContext() ? "  #sql static context _Ctx;\n" : "")
      .append("  protected ").append(JavaPublisher.getContextClass()).append(" _ctx;\n")
      ;

    return result.toString();
  }

  /**
   * Members come before constructors in the output. The static translation text is left out when
   * StyleMap returns null for it.
   */
  public String getProlog()
    throws SQLException
  {
    StringBuffer result = new StringBuffer()
      .append(StyleMap.getTransStaticText() == null? "" :
                                                     StyleMap.getTransStaticText())
      .append(getMembers())
      .append(getConstructors())
      ;
    return result.toString();
  }

  String getPublicClass()
    throws SQLException, JPubException
  {
    // An implements clause is added only when the name declares an interface, and otherwise the
    // class header has none.
    String interfaces = m_name.hasDeclItf() ?
                      new StringBuffer()
                          .append(" implements ")
                          .append(m_name.getDeclItf())
                          .toString() : "";
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("public class ").append(getGenerateName())
      .append(interfaces)
      .append("\n")
      .append("{")
      .append("\n")
      ;
    return result.toString();
  }

  /**
   * Gives the same static translation text that getProlog adds, or an empty string when StyleMap
   * has none.
   */
  String getUseStatic()
  {
    return StyleMap.getTransStaticText() == null? "" :
                                                  StyleMap.getTransStaticText();
  }

  String getUserConstructors()
  {
    if (JavaPublisher.is8iCompatible())
      return get8iUserConstructors();

    // The user subclass is named by the use class in the use package. Its constructors pass their
    // argument straight to super, matching the generated base constructors one for one.
    String useClass = m_name.getUseClass(m_name.getUsePackage());

    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("  /* constructors */\n")
      .append("  ").append(JavaPublisher.getUserAccess()).append(useClass)
        .append("() throws SQLException")
      .append("  { super(); }\n")

      .append("  ").append(JavaPublisher.getUserAccess()).append(useClass)
        .append("(")
        .append(JavaPublisher.getContextClass())
        .append(" c) throws SQLException")
      .append(" { super(c); }\n")

      .append("  ").append(JavaPublisher.getUserAccess()).append(useClass)
        .append("(Connection c) throws SQLException")
      .append(" { super(c); }\n")
      ;
    return result.toString();
  }

  /**
   * These strings do not go through MessageFormat, so their braces are written plainly.
   */
  private String get8iUserConstructors()
  {
    String useClass = m_name.getUseClass(m_name.getUsePackage());                                            
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("  /* constructors */\n")
      .append("  ").append(JavaPublisher.getUserAccess()).append(useClass)
        .append("() throws SQLException { super(); }\n")
      .append("  ").append(JavaPublisher.getUserAccess()).append(useClass)
        .append("(ConnectionContext c) throws SQLException { super(c); }\n")
      .append("  ").append(JavaPublisher.getUserAccess()).append(useClass)
        .append("(Connection c) throws SQLException { super(c); }\n")
      ;
      
      return result.toString();
  }

  public SqlPackageWriter(String usePackageClass,
                             SqlType t,
                             Map m,
                             MethodWriter mw,
                             boolean isSqlj,
                             String usePackage)
    throws SQLException, JPubException
  {
    super(usePackageClass, t, null, isSqlj, usePackage);

    // A missing MethodWriter always aborts. The message says methods were turned off when the
    // METHODS_NONE bit is set in Publisher.getMethods(), and says nothing was generated otherwise.
    if (mw == null)
    {
      if ((Publisher.getMethods() & Publisher.METHODS_NONE) > 0)
        throw new JPubException(
          ((JPubMessages)Messages.getMessages()).methodsFalse(t.toString()));
      else
        throw new JPubException(JPubMessages.nothingGenerated(t.toString()));
    }

    Method[] methods = m_type.getDeclaredMethods();

    // Accessor methods are registered into m_accs before any declarations are produced.
    SqljMethodWriter.addAccessorMethods(m_name,
                                        m_accs);
    // sig is a one-element array that the MethodWriter fills in as an extra return value, giving
    // the signature text next to the declarations.
    String[] sig = new String[1];
    sig[0] = "";
    m_methodDeclarations = mw.methodDeclarations(m_name,
                                              methods,
                                              false,
                                              m,
                                              sig);
    m_methodDeclarationsSig = sig[0];
    // Resetting sig[0] keeps the first call's signature from carrying over into the user-method
    // signature.
    sig[0] = "";
    m_userMethodDeclarations = mw.userMethodDeclarations(m_name,
                                                      methods,
                                                      false,
                                                      m,
                                                      sig);
    m_userMethodDeclarationsSig = sig[0];
  }
}
