/*
 * Produces the names and source text that generated classes use to hold and obtain their JDBC
 * connection and SQLJ connection context. In 8i-compatible mode the fields _conn and _ctx are used
 * directly; otherwise fields __onn and __tx are reached through getConnection() and
 * getConnectionContext() methods, each prefixed with an underscore when bean generation is on, and
 * getConnectionManagement writes those methods.
 */
package oracle.jpub.publish;

import oracle.jpub.Options;

public class JavaConnectionWriter {

  static String CONNECTION()
  {
    // Example: with 8i compatibility off and bean generation on, the expression is
    // _getConnection().
    return (JavaPublisher.is8iCompatible() ? "_conn" : generateBean()+"getConnection()");
  }

  static String CONNECTION_FIELD()
  {
    return (JavaPublisher.is8iCompatible() ? "_conn" : "__onn");
  }

  static String CONTEXT()
  {
    return (JavaPublisher.is8iCompatible() ? "_ctx" : generateBean()+"getConnectionContext()");
  }

  static String CONTEXT_FIELD()
  {
    return (JavaPublisher.is8iCompatible() ? "_ctx" : "__tx");
  }

  static String generateBean()
  {
    return (StyleMap.getGenerateBean() ? "_" : "");
  }

  public static String getConnectionManagement(boolean _implements_customdatum)
  {
    String output = "  /* connection management */\n";
    if (_implements_customdatum)
    {
      output += (JavaPublisher.getContext() ? "  #sql static context _Ctx;\n" : "")
        +"  protected "+JavaPublisher.getContextClass()+" "+CONTEXT_FIELD()+" = null;\n";
    // This line sits inside the preceding if block, so both fields are declared only when
    // _implements_customdatum is true.
    output += "  protected Connection "+CONNECTION_FIELD()+" = null;\n";
    }
    if (_implements_customdatum && !JavaPublisher.is8iCompatible())
    {
      // The generated setter releases any earlier context first; with the statement-cache reset
      // option it sets the cache size, and for size 0 it also clears the default size and, through
      // reflection on an OracleConnection, disables explicit caching, ignoring any exception. The
      // context getter creates its context lazily from the stored connection or the default one;
      // the connection getter falls back to the context's connection, then null; release closes
      // the context with KEEP_CONNECTION only when both fields are set, leaving the connection
      // open, then clears both.
      output += "  "+JavaPublisher.getAccess()+"void "+generateBean()+"setConnectionContext("+JavaPublisher.getContextClass()+" ctx)"
        +" throws SQLException\n"
        +"  { release(); "+CONTEXT_FIELD()+" = ctx; "
        + (Options.resetStmtCache() ? "\n    ctx.setStmtCacheSize("+Options.getStmtCacheSize()+");" + (Options.getStmtCacheSize() == 0 ? "\n       ctx.setDefaultStmtCacheSize(0);\n       if (ctx.getConnection() instanceof oracle.jdbc.OracleConnection)\n       {\n          try \n          {\n             java.lang.reflect.Method m = ctx.getConnection().getClass().getMethod(\"setExplicitCachingEnabled\", new Class[]{Boolean.TYPE});\n             m.invoke(ctx.getConnection(), new Object[]{Boolean.FALSE});\n          }\n          catch(Exception e) { /* do nothing for pre-9.2 JDBC drivers*/ }\n       }" : "") : "")
        + "}\n"
        + "  "+JavaPublisher.getAccess()+ JavaPublisher.getContextClass()+" "+CONTEXT()+" throws SQLException\n"
        + "  { if ("+CONTEXT_FIELD()+"==null)\n"
        + "    { "+CONTEXT_FIELD()+" = "
        + (JavaPublisher.getContext() ? "new "+JavaPublisher.getContextClass()+"(("+CONNECTION_FIELD()+"==null) ? DefaultContext.getDefaultContext().getConnection() : "+CONNECTION_FIELD()+");" : "("+CONNECTION_FIELD()+"==null) ? "+JavaPublisher.getContextClass()+".getDefaultContext() : new "+JavaPublisher.getContextClass()+"("+CONNECTION_FIELD()+");")+ " }\n"
        + "    return "+CONTEXT_FIELD()+";\n"
        + "  };\n"
        + "  "+JavaPublisher.getAccess()+"Connection "+CONNECTION()+" throws SQLException\n"
        + "  { return ("+CONNECTION_FIELD()+"==null) ? (("+CONTEXT_FIELD()+"==null) ? null : "+CONTEXT_FIELD()+".getConnection()) : "+CONNECTION_FIELD()+"; }\n"
        + "  "+JavaPublisher.getAccess()+"void release() throws SQLException\n"
        + "  { if ("+CONTEXT_FIELD()+"!=null && "+CONNECTION_FIELD()+"!=null) "+CONTEXT_FIELD()
          +".close(ConnectionContext.KEEP_CONNECTION);\n"
        + "    "+CONNECTION_FIELD()+" = null; "+CONTEXT_FIELD()+" = null;\n"
        + "  }\n\n";
    }
    return output;
  }
}
