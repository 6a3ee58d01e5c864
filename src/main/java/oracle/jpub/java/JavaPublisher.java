package oracle.jpub.java;

import java.sql.SQLException;
import java.util.Hashtable;

import oracle.jpub.JPubException;
import oracle.jpub.mesg.AbstractMessages;

/**
   A JavaPublisher does the work of creating
   the different files needed in a JPublisher run.
*/
public class JavaPublisher extends oracle.jpub.publish.JavaPublisher
{
/**
   Creates a JavaPublisher.
   @param verbose true is verbosity is requested
   @param hierarchy true if inheritance is requested
   @param publicClass true if public classes are requested
   @param packages true if nested packaging are requested
   @param fields if true, public fields accepted
   @param getSet if true uses beanProperties as Sqlj SOP accessors
   @param ctx_decl true if user context is published
   @param enclosing_class top level JPublisher class
   @param dir directory where .java and .class files are put.
 */
  public JavaPublisher(boolean verbose, int hierarchy, int publicClass,
    int packages, int fields, String getSet, boolean ctx_decl,
    String enclosing_class,String dir) throws SQLException, JPubException
  {
  // Every option is forwarded unchanged to the publish-layer constructor.
  super(verbose, hierarchy, publicClass, packages, 
        fields, getSet, ctx_decl, enclosing_class,dir);

  }
  
   /**
       Create a JavaPublisher.
       @param verbose true is verbosity is requested
       @param hierarchy true if inheritance is requested
       @param publicClass true if public classes are requested
       @param packages true if nested packaging are requested
       @param fields if true, public fields accepted
       @param getSet if true uses beanProperties as Sqlj SOP accessors
       @param ctx_decl true if user context is published
       @param enclosing_class top level JPublisher class
       @param dir directory where .java and .class files are put.
       @param useSetOfStruct true if Struct objects are returned by setXXX methods
       @param numberGet if true OracleType is returned by accessor
       @param msg message handler.
*/
  public JavaPublisher(boolean verbose, int hierarchy, int publicClass,
    int packages, int fields, String getSet, boolean ctx_decl,
    String enclosing_class,String dir,
    String profile, String samples, 
    boolean useSetOfStruct, String xsql, int isNull, 
    boolean numberGet, Hashtable useHex, String sqlColFor,
    String reflectFirst, String jpubProps, int threadsOption,
    int waitOption, boolean omitArray, boolean plsql,
    String arrayMap, String structTypeName, 
    boolean typeMap, AbstractMessages msg) throws SQLException, JPubException
  {
  // samples fills two consecutive superclass arguments, and the literal "array" is supplied for
  // the slot between arrayMap and structTypeName.
  super(verbose, hierarchy, publicClass, packages, 
        fields, getSet, ctx_decl, 
        enclosing_class, dir, profile, samples, samples,
        useSetOfStruct, xsql, isNull, numberGet,useHex,
        sqlColFor, reflectFirst, jpubProps, threadsOption,
        waitOption, omitArray, plsql, arrayMap, "array", structTypeName,
	typeMap, msg);

  }
   
}
