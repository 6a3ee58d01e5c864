/*
 * Turns one transaction-control SQL element into Java source text written to the PrintWriter,
 * picking a branch by the element's SQL operation type: commit, set-transaction, savepoint
 * creation, rollback, or savepoint release. When jdbcOnly() holds, each branch emits calls on the
 * connection, or reflective OracleConnection calls for savepoints. Otherwise it emits calls on the
 * execution context. Savepoint names are read by re-tokenizing the original SQL text, and they are
 * recorded on the connection context under that name. Later rollback and release code looks the
 * savepoint object up by the same name.
 */
package oracle.sqlj.codegen;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.StringTokenizer;

import oracle.sqlj.codegen.engine.CGExecElem;
import oracle.sqlj.codegen.engine.CGExpr;
import oracle.sqlj.codegen.engine.CGParam;
import oracle.sqlj.codegen.engine.CGString;

import sqlj.runtime.profile.SetTransactionDescriptor;
import sqlj.syntax.ExecElem;

public class TransactionStatement extends Generator {
  public static void generate(ExecElem element, PrintWriter pw)
    throws SQLException
  {
    // Wrapping the element gives CGExpr values for the connection, connection context and
    // execution context, whose string forms are spliced directly into the emitted text.
    CGExecElem el = new CGExecElem(element);
    CGExpr     conn = el.getConnection();
    CGExpr     ctx  = el.getConnectionContext();
    CGExpr     ec   = el.getExecutionContext();
    int        type = element.getSQL().getOperationType();

    // Commit: under jdbcOnly the connection commits itself; otherwise the execution context
    // commits on behalf of the connection context.
    if (type == 11) {
      String xactMeth = jdbcOnly() ? "commit" : "oracleCommit";
      if (jdbcOnly())
        pw.println("  "+conn+"."+xactMeth+"();");
      else
        pw.println("  "+ec+"."+xactMeth+"("+ctx+");");
    }
    else if (type == 17) {
      // Isolation level and access mode are tested independently below, so one statement may emit
      // both an isolation call and a read-only call.
      SetTransactionDescriptor desc = (SetTransactionDescriptor) element.getSQL().getDescriptor();
      // Wrap the generated code in a block that declares a connection temp.
      boolean wrapAndDeclareConn = false;
      // The opening brace with the temp declaration is emitted only when access mode is not 3 and
      // isolation level is not 0; the closing brace tests the same flag, so the braces always
      // pair.
      if (desc.getAccessMode() != 3 && desc.getIsolationLevel() != 0) {
        wrapAndDeclareConn = true;
        pw.println("{ " + conn.declareTemp("__sJTconn"));
      }
      // Levels 2, 1, 4 and 8 map to the java.sql.Connection constants named in the emitted text;
      // any other level emits no isolation call.
      if (desc.getIsolationLevel() == 2)
        pw.println("  "+conn+".setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_COMMITTED);");
      if (desc.getIsolationLevel() == 1)
        pw.println("  "+conn+".setTransactionIsolation(java.sql.Connection.TRANSACTION_READ_UNCOMMITTED);");
      if (desc.getIsolationLevel() == 4)
        pw.println("  "+conn+".setTransactionIsolation(java.sql.Connection.TRANSACTION_REPEATABLE_READ);");
      if (desc.getIsolationLevel() == 8)
        pw.println("  "+conn+".setTransactionIsolation(java.sql.Connection.TRANSACTION_SERIALIZABLE);");
      // Mode 1 emits setReadOnly(true) and mode 2 emits setReadOnly(false); other modes emit
      // nothing.
      if (desc.getAccessMode() == 1)
        pw.println("  "+conn+".setReadOnly(true);");
      if (desc.getAccessMode() == 2)
        pw.println("  "+conn+".setReadOnly(false);");
      if (wrapAndDeclareConn == true)
        pw.println("}");
    }
    else if (type == 20) {
      // The text is split on whitespace, and the first token, the leading keyword, is skipped. The
      // second token names the savepoint, e.g. "SAVEPOINT sp1" gives the name "SP1". With no
      // second token, nothing is emitted.
      StringTokenizer st = new StringTokenizer(el.getSQL().getOriginalString());
      CGExpr name = null;
      if (st.nextToken() != null)
        if (st.hasMoreElements()) {
          String token = st.nextToken();
          // a host variable names the savepoint: use the first IN parameter
          if (token.length()>0 && (token.charAt(0)==':')) {
            Enumeration inParams = el.getInParameters(null);
            if (inParams.hasMoreElements())
              name = (CGParam) inParams.nextElement();
          }
          else if (token.length()>0 && token.charAt(0)!='\"') {
            token = token.toUpperCase();
            name = new CGString(token);
          }
          else
            name = new CGString(token);

          // The generated code looks up oracleSetSavepoint(String) reflectively and rethrows each
          // reflection failure as SQLException. It then registers the returned savepoint object on
          // the context under the name.
          if (jdbcOnly()) {
            pw.println("try { ");
            pw.println("  Class[] params1 = {String.class};");
            pw.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleSetSavepoint\", params1);");
            pw.println("  Object[] params2 = {"+name+"};");
            pw.println("  Object savepoint = method.invoke("+conn+", params2);");
            pw.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").setSavepoint("+name+", savepoint);");
            pw.println("} catch (NoSuchMethodException e) { ");
            pw.println("      throw new SQLException(\"Method oracleSetSavepoint not found in the OracleConnection class\");");
            pw.println("} catch (IllegalAccessException e) { ");
            pw.println("      throw new SQLException(\"Method oracleSetSavepoint invocation error\");");
            pw.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
            pw.println("      throw new SQLException(\"Method oracleSetSavepoint invocation error\");");
            pw.println("} ");
          }
          else {
            // The execution context creates the savepoint, and the context then records it under
            // the same name that rollback and release look up.
            pw.println("  Object savepoint = "+ec+".oracleSetSavepoint((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+", "+name+"); ");
            pw.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").setSavepoint("+name+", savepoint);");
          }
        }
    }
    else if (type == 12 || type == 21) {
      // Every token is scanned: WORK is ignored, and the token after SAVEPOINT becomes the name,
      // e.g. "ROLLBACK WORK TO SAVEPOINT a" gives "A". If SAVEPOINT appears more than once, the
      // last one wins.
      CGExpr name = null;
      StringTokenizer st = new StringTokenizer(el.getSQL().getOriginalString());
      if (st.nextToken() != null) {
        while (st.hasMoreTokens()) {
          String token = st.nextToken();
          if (!token.equalsIgnoreCase("WORK")) {
            if (token.equalsIgnoreCase("SAVEPOINT")) {
              token = st.nextToken();
              if (token.length()>0 && token.charAt(0)!='\"')
                token = token.toUpperCase();
              name = new CGString(token);
            }
          }
        }
      }
      // Without a savepoint name, the whole transaction is rolled back, in the same two styles as
      // the commit branch.
      if (name == null) {
        // No savepoint name was provided, behave normally.
        String xactMeth = jdbcOnly() ? "rollback" : "oracleRollback";
        if (jdbcOnly())
          pw.println("  "+conn+"."+xactMeth+"();");
        else
          pw.println("  "+ec+"."+xactMeth+"("+ctx+");");
      }
      else {
        if (jdbcOnly()) {
          pw.println("try { ");
          // The savepoint object is fetched from the context by name and passed to oracleRollback,
          // which is resolved reflectively with an OracleSavepoint parameter loaded by class name.
          // A missing class or method surfaces as SQLException.
          pw.println("  Class[] params1 = {Class.forName(\"oracle.jdbc.OracleSavepoint\")};");
          pw.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleRollback\", params1);");
          pw.println("  Object[] params2 = {((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").getSavepoint("+name+")};");
          pw.println("  method.invoke("+conn+", params2);");
          pw.println("} catch (NoSuchMethodException e) { ");
          pw.println("      throw new SQLException(\"Method oracleRollback not found in the OracleConnection class\");");
          pw.println("} catch (IllegalAccessException e) { ");
          pw.println("      throw new SQLException(\"Method oracleRollback invocation error\");");
          pw.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
          pw.println("      throw new SQLException(\"Method oracleRollback invocation error\");");
          pw.println("} catch (ClassNotFoundException e) { ");
          pw.println("      throw new SQLException(\"Class oracle.jdbc.OracleSavepoint not found\");");
          pw.println("} ");
        }
        else {
          // Rollback to savepoint
          pw.println("  "+ec+".oracleRollbackToSavepoint((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+", ((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").getSavepoint("+name+")); ");
        }
      }

    }
    else if (type == 22) {
      // The first two tokens are skipped and the third is the name, e.g. "RELEASE SAVEPOINT sp"
      // gives "SP"; with only two tokens, nothing is emitted.
      StringTokenizer st = new StringTokenizer(el.getSQL().getOriginalString());
      CGExpr name = null;
      if (st.nextToken() != null)
        if (st.nextToken() != null)
          if (st.hasMoreElements()) {
            String token = st.nextToken();
            if (token.length()>0 && token.charAt(0)!='\"')
              token = token.toUpperCase();
            name = new CGString(token);
            if (jdbcOnly()) {
              pw.println("try { ");
              pw.println("  Class[] params1 = {Class.forName(\"oracle.jdbc.OracleSavepoint\")};");
              pw.println("  java.lang.reflect.Method method = oracle.jdbc.OracleConnection.class.getMethod(\"oracleReleaseSavepoint\", params1);");
              pw.println("  Object[] params2 = {((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").getSavepoint("+name+")};");
              pw.println("  method.invoke("+conn+", params2);");
              // The driver releases the savepoint first, and only then is the name released from
              // the context, so the lookup on the line above still finds it.
              pw.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").releaseSavepoint("+name+");");
              pw.println("} catch (NoSuchMethodException e) { ");
              pw.println("      throw new SQLException(\"Method oracleReleaseSavepoint not found in the OracleConnection class\");");
              pw.println("} catch (IllegalAccessException e) { ");
              pw.println("      throw new SQLException(\"Method oracleReleaseSavepoint invocation error\");");
              pw.println("} catch (java.lang.reflect.InvocationTargetException e) { ");
              pw.println("      throw new SQLException(\"Method oracleReleaseSavepoint invocation error\");");
              pw.println("} catch (ClassNotFoundException e) { ");
              pw.println("      throw new SQLException(\"Class oracle.jdbc.OracleSavepoint not found\");");
              pw.println("} ");
            }
            else {
              // The non-JDBC path keeps the same order: release through the execution context,
              // then drop the name from the context.
              pw.println("  "+ec+".oracleReleaseSavepoint((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+", ((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").getSavepoint("+name+")); ");
              pw.println("  ((sqlj.runtime.ref.ConnectionContextImpl) "+ctx+").releaseSavepoint("+name+");");
            }
          }
    }
    
    el.getMessages();
  }
}
