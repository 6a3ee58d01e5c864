/*
 * Sends Java method calls to the database server and brings back their results. Arguments, or a
 * whole RObject, are turned into bytes with Java object serialization and bound to a PL/SQL call
 * of SYS.SQLJUTL2.INVOKE or EVALUATE on the caller's DefaultContext; the VARBINARY result is
 * deserialized, and a returned failure object is rethrown on the client. The getSignature
 * overloads build JVM type-descriptor strings that name the target method's parameters. Before its
 * first server call, invoke probes whether the session can read java$policy$ and caches the answer
 * in a static field shared by all later calls; main runs smoke tests only when a debug property is
 * set.
 */
package oracle.jpub.reflect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OracleCallableStatement;
import oracle.sqlj.runtime.Oracle;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.SQLNullException;
import sqlj.runtime.error.RuntimeRefErrors;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

public class Client {

  /**
   * Every member is static, so no instances are needed.
   */
  private Client() {}

  /**
   * Converts the checked ClassNotFoundException into NoClassDefFoundError, so this can be used
   * inside an expression, as in the lazy clientClass initializer in main, without a try block.
   */
  static Class classForName(String cName) 
  {
    try {
      return Class.forName(cName); 
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Runs only when jpub.debug.codecover is set, and calls the static no-argument
   * Options.debug_codecover by reflection; any Throwable, including a missing class or method, is
   * swallowed so that tracing can never change the outcome of a server call.
   */
  private static void debug_codecover()
  {
    try
    {
      if(System.getProperty("jpub.debug.codecover") == null)
      {
        return;
      }
      Method m = Class.forName("oracle.jpub.Options").getMethod("debug_codecover", new Class[0]);
      m.invoke(null, new Object[0]);
    } 
    catch(Throwable t) {}
  }

  private static boolean debug_internal() { return System.getProperty("jpub.debug.internal") != null; }

  /**
   * Reads exactly one object from the bytes returned by the server; a ClassNotFoundException
   * arises when the client lacks a class that appears in the result.
   */
  static Object deserialize(byte[] bytes)
    throws IOException, ClassNotFoundException
  {
    ObjectInputStream in = 
      new ObjectInputStream(new ByteArrayInputStream(bytes));
    Object o = in.readObject();
    in.close();
    return o;
  }

  /**
   * Serializes the entire RObject, binds it as parameter 2, reads the VARBINARY result from
   * parameter 1 and deserializes it. A returned Exception is wrapped in InvocationTargetException,
   * while IO and class-loading failures become SQLException.
   */
  static Object evaluate(DefaultContext __ctx, RObject rObj)
    throws SQLException, InvocationTargetException
  {
    try
    {
      byte[] serialBytes = serialize(rObj);
  
      debug_codecover();
      Object _sjret_obj = null;
      { DefaultContext __oc = __ctx;
        // A null context is reported through the runtime before any statement is prepared.
        if (__oc == null) { RuntimeRefErrors.raise_NULL_CONN_CTX(); }
        ExecutionContext.OracleContext __ec;
        if (__oc.getExecutionContext() == null) __ec = ExecutionContext.raiseNullExecCtx();
        else __ec = __oc.getExecutionContext().getOracleContext();
        try { OracleCallableStatement _os = 
          __ec.prepareOracleCall(__oc,"3oracle.jpub.reflect.Client","BEGIN :1 := SYS.SQLJUTL2.EVALUATE( :2 ) \n; END;"); 
        // The out parameter is registered only when the execution context reports a newly prepared
        // statement, so a reused statement is not registered a second time.
        if(__ec.isNew()) { _os.registerOutParameter(1,java.sql.Types.VARBINARY); }
        _os.setBytes(2,serialBytes);
        __ec.oracleExecuteUpdate();

        byte[] result = _os.getBytes(1);
        
                                              // The finally releases the execution context's
                                              // statement even if reading or deserializing the
                                              // result throws.
                                              _sjret_obj = deserialize(result); } finally {
          __ec.oracleClose();
        }
        }
  
  
      // The server reports a failure by returning the exception as a value, so it is rethrown
      // here.
      if (_sjret_obj instanceof Exception)
      throw new InvocationTargetException((Exception)_sjret_obj);
  
      return _sjret_obj;
  
    }
    catch (IOException e)
    {
      throw new SQLException(e.toString());
    }
    catch (ClassNotFoundException e)
    {
      throw new SQLException(e.toString());
    }
  }

     
/**
 * This method generates the signature of a method by the Classes of its arguments.
 * @param args[] Classes of the arguments
 * @return a string containing the signature of the method in a format described
 *       in the Java Virtual Machine Specification which allows array classes
 */
public static String getSignature(Class[] args)
{
  // The descriptor is just the argument descriptors joined together, with no parentheses or return
  // type, so null or no arguments give "".
  if (args == null || args.length == 0) return "";

  StringBuffer signature = new StringBuffer();
  for (int i = 0; i < args.length; i++)
  {
    Class curr = args[i];
    // Each array dimension adds "[" before unwrapping to the component type; for example, int[][]
    // yields "[[I".
    while (curr != null && curr.isArray())
    {
      signature.append("[");
      curr = curr.getComponentType();
    }
    // Both null and void map to 'V'.
    if (curr == null || curr == Void.TYPE)
    {
      signature.append('V');
    }
    else if (curr == Boolean.TYPE)	signature.append('Z');
    else if (curr == Byte.TYPE)		signature.append('B');
    else if (curr == Short.TYPE)	signature.append('S');
    else if (curr == Integer.TYPE)	signature.append('I');
    else if (curr == Long.TYPE)		signature.append('J');
    else if (curr == Double.TYPE)	signature.append('D');
    else if (curr == Float.TYPE)	signature.append('F');
    else if (curr == Character.TYPE)	signature.append('C');
    else
    {
      // Reference types become L name ; with dots turned into slashes, so String.class gives
      // "Ljava/lang/String;".
      signature.append('L');
      signature.append(curr.getName().replace('.', '/'));
      signature.append(';');
    }
  }
  return signature.toString();
}

/**
 * The methods generates the signature of a method by the Strings of its arguments.
 * @param args[] Strings of the arguments
 * @return a string containing the signature of the method in a format described
 *       in the Java Virtual Machine Specification which allows array classes.
 *       The Strings are given in a format not allowed for Class.forName() method
 */
public static String getSignature(String [] args)
{
  if (args == null || args.length == 0) return "";

  StringBuffer signature = new StringBuffer();

  for (int i = 0; i < args.length; i++)
  {
    String curr = args[i];

    // Each trailing "[]" pair adds one "["; for example, "long[]" becomes "[J".
    while (curr != null && curr.endsWith("[]"))
    {
	signature.append("[");
	curr = curr.substring(0, curr.length() - 2);
    }

    // A name that already starts with "[" is appended verbatim, so "[String" stays "[String".
    if (curr != null && curr.startsWith("["))
    {
	signature.append(curr);
    }
    else if (curr == null || curr.equals("void") || curr.equals("Void"))
    {
      signature.append('V');
    }
    else if (curr.equals("boolean"))	signature.append('Z');
    else if (curr.equals("byte"))	signature.append('B');
    else if (curr.equals("short"))	signature.append('S');
    else if (curr.equals("int"))	signature.append('I');
    else if (curr.equals("long"))	signature.append('J');
    else if (curr.equals("double"))	signature.append('D');
    else if (curr.equals("float"))	signature.append('F');
    else if (curr.equals("char"))	signature.append('C');
    else
    {
      // No package is added, so "String" gives "LString;" and "oracle.jpub.reflect.Client" gives
      // "Loracle/jpub/reflect/Client;".
      signature.append('L');
      signature.append(curr.replace('.', '/'));
      signature.append(';');
    }
  }
  return signature.toString();
}


/**
 * Joins each element's getInternalName in argument order.
 */
public static String getSignature(RClass[] args)
  throws ClassNotFoundException
{
  if (args == null || args.length == 0) return "";

  StringBuffer signature = new StringBuffer();
  for (int i = 0; i < args.length; i++)
    signature.append(args[i].getInternalName());

  return signature.toString();
}


  /**
   * Serializes the arguments first, runs the one-time privilege probe, then calls SQLJUTL2.INVOKE
   * with the class name, method name, descriptor and argument bytes.
   */
  public static Object invoke
    (DefaultContext __ctx, String cName, String mName,
     String signature, Object[] args)
    throws Throwable
{
  try {

  byte[] bytes = serialize(args);

  // refuse to run when the session can read java$policy$ (SYS privileges)
  if (sysPriv == null) {
    sysPriv = Boolean.FALSE;
    try {
      debug_codecover();
      { DefaultContext __oc = __ctx;
        if (__oc == null) { RuntimeRefErrors.raise_NULL_CONN_CTX(); }
        ExecutionContext.OracleContext __ec;
        if (__oc.getExecutionContext() == null) __ec = ExecutionContext.raiseNullExecCtx();
        else __ec = __oc.getExecutionContext().getOracleContext();
        { ResultSet _sjT = null;
          try {
            // This follows select-into rules: exactly one column and one non-null row. The count
            // itself is discarded, because only whether the query succeeds matters.
            Statement _s_; _s_ = __ec.prepareOracleStatement(__oc,"0oracle.jpub.reflect.Client","select count(*)   from java$policy$"); if (__ec.isNew()) { _s_.setFetchSize(2); }
            _sjT = __ec.oracleExecuteQuery();
            if (_sjT.getMetaData().getColumnCount() != 1) {
                  RuntimeRefErrors.raise_WRONG_NUM_COLS(1,_sjT.getMetaData().getColumnCount()); }
            if (!_sjT.next()) RuntimeRefErrors.raise_NO_ROW_SELECT_INTO();
            _sjT.getInt(1);
            if (_sjT.wasNull()) throw new SQLNullException();
            if (_sjT.next()) RuntimeRefErrors.raise_MULTI_ROW_SELECT_INTO(); } finally { if (_sjT != null) _sjT.close(); __ec.oracleClose(); }
          }
        }
      // This is reached only when the java$policy$ query completed without throwing.
      sysPriv = Boolean.TRUE;
    } catch(Exception e)
    {
    }
  }
  // Once sysPriv is TRUE, every later invoke in this JVM is refused.
  if (sysPriv.booleanValue())
  {
    throw new SQLException("Cannot invoke a stored procedure with SYS privileges");
  }



  debug_codecover();
  {
  Object _sjret_obj = null;
  { DefaultContext __oc = __ctx;
    if (__oc == null) { RuntimeRefErrors.raise_NULL_CONN_CTX(); }
    ExecutionContext.OracleContext __ec;
    if (__oc.getExecutionContext() == null) __ec = ExecutionContext.raiseNullExecCtx(); 
    else __ec = __oc.getExecutionContext().getOracleContext();
    try { OracleCallableStatement _os = 
      __ec.prepareOracleCall(__oc,"1oracle.jpub.reflect.Client","BEGIN :1 := SYS.SQLJUTL2.INVOKE( :2 ,  :3 ,  :4 ,  :5 ) \n; END;"); 
    if( __ec.isNew() ) { _os.registerOutParameter(1,java.sql.Types.VARBINARY); }
    _os.setString(2,cName);
    _os.setString(3,mName);
    _os.setString(4,signature);
    _os.setBytes(5,bytes);
    __ec.oracleExecuteUpdate();

    byte[] result = _os.getBytes(1);

                                          _sjret_obj = deserialize(result); } finally { __ec.oracleClose(); }

    }


  // Server-side failures come back wrapped in ServerSideException; throwing its cause hands the
  // caller the original throwable, which is why the method declares Throwable.
  if (_sjret_obj instanceof ServerSideException)
    throw ((ServerSideException) _sjret_obj).getCause();


  return _sjret_obj;

  }

  } catch (IOException e)
  {
    // IO and class-loading errors are printed and converted to SQLException; a SQLException below
    // is printed and rethrown unchanged.
    e.printStackTrace();
    throw new SQLException(e.toString());
  } catch (ClassNotFoundException e)
  {
    e.printStackTrace();
    throw new SQLException(e.toString());
  }
  catch (SQLException e)
  {
    e.printStackTrace();
    throw e;
  }
}

/**
 * Builds the descriptor from the parameter classes with getSignature(Class[]) and delegates to the
 * String form.
 */
public static Object invoke
  (DefaultContext __ctx, String cName, String mName,
   Class[] args, Object[] prms)
  throws Throwable
{
  return invoke(__ctx, cName, mName,
		getSignature(args), prms);
}

  /**
   * Returns at once unless jpub.debug.internal is set; otherwise it runs five tests in sequence on
   * one connection and closes it at the end.
   */
  public static void main(String[] args) throws SQLException, Throwable
  {
    if(!debug_internal())
    {
      return;
    }

    DefaultContext ctx = Oracle.getConnection("jdbc:oracle:oci:@","scott","tiger");

    System.out.println("*** Test1: Invoking through the SQLJUTL2.INVOKE method.");
    String cName = "oracle.sqlj.checker.JdbcVersion";
    String mName = "to_string";
    Class[] argTypes = new Class[] {  };
    String signature = getSignature(argTypes);
    Object[] oa = new Object[] {  };
    Object o = null;
    // Exceptions are stored in o instead of propagating, so the following tests still run.
    try { o = invoke(ctx, cName, mName, argTypes, oa);} catch(Exception e) { o = e; }
    System.out.println("Invoking "+ mName + " returns "+ o);
  
    System.out.println("*** Test2: Invoking through the SQLJUTL2.EVALUATE method.");
    RObject rObj = new RObject(ctx, cName, mName, 
      		signature, oa, null, false);  
    o = null;
    try { o = evaluate(ctx, rObj);} catch(Exception e) { o = e;}
    System.out.println("Invoking "+ cName+ "."+ mName + "(" +
      signature + ")  returns "+ o);


    System.out.println("*** Test3: Multiple invocations through SQLJUTL2.EVALUATE method.");
    cName = "sqlj.mesg.JavaVersion";
    RObject[] rObjs = new RObject[]
    { new RObject(ctx, cName, "getJavaVersion", 
    		      signature, oa, null, false),
      new RObject(ctx, cName, "getJavaVersionName", 
    		      signature, oa, null, false),
      new RObject(ctx, cName, "getRecommendedRuntimeZip",
    		      signature, oa, null, false),
      new RObject(ctx, cName, "getVersion",
    		      signature, oa, null, false),
      new RObject(ctx, cName, "isEnterpriseEdition",
    		      signature, oa, null, false), 
      new RObject(ctx, cName, "isJava20",
    		      signature, oa, null, false),
      new RObject(ctx, cName, "isSqlj20",
    		      signature, oa, null, false),
  
      // Methods which cause errors:
      new RObject(ctx, cName, "NoSuchMethod",	
    		      signature, oa, null, false),
      new RObject(ctx, "NoSuchClass", "getName",	
    		      signature, oa, null, false)
      // One can expect 2 method exceptions corresponding
      // to rObjs[7] and rObjs[8].
    };
  
    // Wrapping several RObjects in one RObject sends them in a single EVALUATE call; the result is
    // expected to be an Object[] with one entry per call.
    rObj = new RObject(ctx, rObjs);
  
    oa = null;
    o = null;
    try
    {
      o = evaluate(ctx, rObj);
      // If the result is not an Object[], the ClassCastException is caught by the Throwable branch
      // and oa stays null.
      oa = (Object[]) o;
    } catch(InvocationTargetException e)
    {
      o = e.getTargetException();
      System.out.println("TARGET EXCEPTION: " + o);
   } catch(Throwable   e)
    {
      o = e;
    }

    if(oa != null)
    {
      for(int i = 0; i < oa.length; i++)
      {
        System.out.println("oa["+ i+ "] = "+ oa[i] + 
          "  [type is: "+ (oa[i] == null ? "N/A" : oa[i].getClass().getName()) +
          "]"
        );
      }
    }
    else
    {
      System.out.println("Invoking " + cName + " and various methods returns "  + o);
    }
  
    System.out.println("*** Test4: Invocation using reflection.");
    try
    {
      cName = "oracle.sqlj.checker.JdbcVersion";
      o = RClass.forName(ctx, cName).getMethod("to_string", new Class[] {
    	          /* String args go here    */
    	                }).invoke(null, new Object[]
    	              {
    	                /* Actual args go here */
    	              }).evaluate();
      System.out.println("Result is: "+ o);
    } catch(Throwable t)
    {
      t.printStackTrace(System.out);
      System.out.println("Results in error: " + t);
    }

    System.out.println("*** Test5: Check getSignature.");
    try
    {
      cName = "oracle.sqlj.checker.JdbcVersion";
      RClass rc = RClass.forName(ctx, cName);
      System.out.println("Signagure with RClass[]: " + getSignature(new RClass[] {rc}));
      o = null;
      // Traced through getSignature(Class[]), this array yields
      // "IZJDFBVS[Ljava/lang/String;Loracle/jpub/reflect/Client;"; clientClass is filled on first
      // use.
      signature = getSignature(new Class[] {Integer.TYPE, Boolean.TYPE,  Long.TYPE, Double.TYPE, 
    	                   Float.TYPE, Byte.TYPE, Void.TYPE, Short.TYPE, new String[] {}.getClass(),
    	                   clientClass != null ? clientClass : (clientClass = classForName("oracle.jpub.reflect.Client"))
    	                   });
      System.out.println("Signature with Class[]: " + signature);
      // Traced through getSignature(String[]), this yields
      // "LString;V[StringZJDFBVS[LString;Loracle/jpub/reflect/Client;".
      signature = getSignature(new String[] {"String", "Void", "[String", "boolean", "long", "double", "float", "byte",
    	                                "void", "short", "String[]", "oracle.jpub.reflect.Client"});
      System.out.println("Signagure with String[]: " + signature);
    } catch(Throwable t)
    {
      t.printStackTrace(System.out);
      System.out.println("Results in error: " + t);
    }

    ((ConnectionContextImpl)ctx).close();
  }

  /**
   * null means the privilege probe has not run yet; TRUE or FALSE is its cached result.
   */
  private static Boolean sysPriv = null;
  static Class clientClass;  

  /**
   * The stream is closed before toByteArray so that buffered object data is flushed into the byte
   * array.
   */
  static byte[] serialize(Object obj) throws IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ObjectOutputStream oos = new ObjectOutputStream(bos);
    oos.writeObject(obj);
    oos.close();
    return bos.toByteArray();
  }
}
