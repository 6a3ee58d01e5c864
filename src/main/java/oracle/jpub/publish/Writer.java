package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.Field;
import oracle.jpub.sqlrefl.Name;
import oracle.jpub.sqlrefl.Type;

/**
 * The role of the abstract class <code>Writer</code> is to hold together
 * the behaviors of objects that publish JPublisher types. Fields (equivalent to
 * attributes in JPublisher metadata) are stored in two separate arrays:
 * one for the fields that are marked for publishing only; and one for all the
 * fields. The fields are printed sequentially.
 *
 * <p>Most of the methods in this class produce
 * entire strings of code published for various constituencies: the
 * public implementation class, a public class subclassing it, and
 * similarly for public interfaces. A <code>Writer</code> has
 * no notion or control of indentation or line breaking, except for where that is
 * explicitly specified.
 */
public abstract class Writer {

  /** 
   * Returns the string that adds attribute-getting and -setting methods
   * to an interface that's being declared (empty for simple types); used
   * for implementation class and inner interface writing.
   *
   * @param asInterface if <code>true</code>, the declaration is being
   *   written for an interface; if <code>false</code>, an implementing
   *   class.
   */
  public String getAttributeDeclarations(boolean asInterface) {
    // Each accessor's declaration is placed on its own line in accessor order. m_accs must be
    // fully populated first, because the constructor only sizes the array and a null slot would
    // fail here.
    String[] attDecl    = new String[m_accs.length];

    for(int i=0;i<m_accs.length;i++) 
      attDecl[i] = "\n"+m_accs[i].getDeclaration(asInterface);
    
    
    return Util.concat(attDecl);    
  }

  /**
   * Returns the serialization version/fields part that goes into a
   * type's implementation class.
   */
  public String getAttributeSerialization() {
    return "";
  }

  /**
   * Returns the toString() methods.
   */
  public String getAttributeToString() {
    return "";
  }

  /**
   * Retrieve the fields for the declared attributes for this type.
   *
   * @param published if <code>true</code>, only those attributes
   *   which the user declared to be published are retrieved; 
   *   if <code>false</code>, all attributes. 
   */
  public Field[] getDeclaredFields(boolean published) {
    // Inherited fields occupy the first m_inheritedFieldCount slots and declared fields follow
    // them. When nothing is inherited, the stored array itself is returned rather than a copy, so
    // changes made by the caller are seen by this writer.
    if (published) {
      if (m_inheritedFieldCount == 0)
        return m_attsPublishedOnly;
      else {
        // Declared length is the published count minus the inherited count: 5 published with 2
        // inherited gives 3 slots.
        Field[] declaredFields = new Field[m_attsPublishedOnly.length-m_inheritedFieldCount];
        for (int i=0; i < declaredFields.length; i++) {
          declaredFields[i] = m_attsPublishedOnly[i+m_inheritedFieldCount];
        }
        return declaredFields;
      }
    }
    else {
      if (m_inheritedFieldCount == 0)
        return m_atts;
      else {
        // With 7 fields of which 2 are inherited, this copies m_atts[2..6] into a new array of
        // length 3.
        Field[] declaredFields = new Field[m_atts.length-m_inheritedFieldCount];
        for (int i=0; i < declaredFields.length; i++) {
          declaredFields[i] = m_atts[i+m_inheritedFieldCount];
        }
        return declaredFields;
      }
    }
  }

/**
 * Returns an array of fields for this type.
 * @param published  naming grandfathered -- true: the "publish-only" field array; 
 *                   false: the "all" field array.
 */      
  public Field[] getFields(boolean published) {
    // Returns the stored arrays themselves, not copies.
    return published? m_attsPublishedOnly : m_atts;
  }

  /**
   * Returns the name of the type which will be created by this generation;
   * falls back to the declared class name of the type used as the basis
   * of the generated code.
   */
  public String getGenerateName() {
    // An explicit generate name wins, then the declared class of m_name. A null result would be
    // concatenated as the text null by getPublicClass.
    if (m_generateType != null)  return m_generateType;
    else if (m_name != null)     return m_name.getDeclClass();
    else                         return null;
  }

  /**
   * Interface-specific imports are appended only when an interface writer is set.
   */
  String getImports() {
    return "import java.sql.SQLException;\nimport java.sql.Connection;\n"+
         (m_interfaceWriter == null ? "" : m_interfaceWriter.getImportsForInterface());
  }

  public InterfaceWriter getInterfaceWriter() { 
    return m_interfaceWriter; 
  }

  /**
   * Returns the string that contains the declarations of the methods in
   * the declared class or interface; used 
   * for implementation class and inner interface writing.
   *
   * @param asInterface if <code>true</code>, the declaration is being
   *   written for an interface; if <code>false</code>, an implementing
   *   class.
   */
  public String getMethodDeclarations(boolean asInterface) {
    if (asInterface) return m_methodDeclarationsSig;
    else return m_methodDeclarations;
  }

  String getProlog() throws SQLException, JPubException {
    return "";
  }

  String getPublicClass() throws SQLException, JPubException {
    // An empty name is passed when there is no declared interface, so the interface writer alone
    // decides what implements/extends text to emit. Without one, only a newline follows the
    // supertype declaration.
    String extIfDecl = m_name.hasDeclItf()? m_name.getDeclItf() : "";
    return "\npublic class "+ getGenerateName() + getSupertypeDeclaration() +
           (m_interfaceWriter == null ?  
              "\n" :
              m_interfaceWriter.getImplementsExtends(extIfDecl)) +
           "{\n";
  }

  String getPublicItf() throws SQLException, JPubException {
    // Without a declared interface the header is empty, yet writeItfDeclaration still emits the
    // imports, members and closing brace.
    if (!m_name.hasDeclItf())
      return "";

    return "\npublic interface "+ m_name.getDeclItf()+ 
           "{\n";  
  }

String getPublicUserClass() throws SQLException, JPubException {
    String cls1 = m_name.getUseClass(m_name.getUsePackage());
    
    // The superclass is qualified with the declaration package only when that package differs from
    // the use package and is non-empty. For example, use package a, declaration package b and
    // generate name T give b.T. getUsePackage() must not be null, since equals is called on it
    // first.
    String cls2 = 
      (!m_name.getUsePackage().equals(m_name.getDeclPackage()) && 
       m_name.getDeclPackage() != null && !m_name.getDeclPackage().equals("") ?
         m_name.getDeclPackage()+ "." :
         "") +
      getGenerateName();
    
    // gather all the interfaces that this class has to implement
    String itfName = m_name.hasUseItf()? m_name.getUseItf() : "";
    
    // add our auto-implemented interface if defined (user type subtuple classes)
    if (StyleMap.getSubclassInterface(this) != null) {
       // An empty subclass interface counts as none. Otherwise it is appended after the use
       // interface with ", ".
       if (StyleMap.getSubclassInterface(this).length() > 0) {
          if (itfName.equals("")) 
             itfName = StyleMap.getSubclassInterface(this);
          else
             itfName += ", " + StyleMap.getSubclassInterface(this);
       }
    }
    
    // With an interface writer, the combined interface list is handed over and that writer
    // produces the whole implements/extends clause.
    return "\npublic class "+ cls1+ " extends "+ 
            cls2 + (m_interfaceWriter == null ? 
                  (itfName.equals("") ? "\n" : " implements "+itfName+"\n") : 
                  m_interfaceWriter.getImplementsExtends(itfName))
                   
           +"{\n";  
  }

/**
 * @see #writeItfDeclaration
 */
  String getPublicUserItf() throws SQLException, JPubException {
    if (!m_name.hasUseItf())
      return "";
  
    // add our auto-implemented interface if defined (user type subtuple classes)
    String itfName = "";
    // Same rule as in getPublicUserClass, but here the subclass interface becomes an extends
    // clause of the user interface.
    if (StyleMap.getSubclassInterface(this) != null) {
      if (StyleMap.getSubclassInterface(this).length() > 0) {
          itfName = "extends " + StyleMap.getSubclassInterface(this);
      }
    }
  
    return "\npublic interface "+ m_name.getUseItf()+ " "+ itfName+
           "{\n";  
  }

  /**
   * Returns the String used to extend a superclass or implement an interface
   * (empty by default).
   */  
  protected String getSupertypeDeclaration() 
    throws JPubException, SQLException 
  {
    return ""; 
  }

  String getUseProlog() throws SQLException, JPubException {
    return "";
  }

  String getUseStatic() throws SQLException, JPubException {
    return "";
  }

  /**
   * Returns the string that declares all superclass accessor methods;
   * used for "use"-class writing.
   * @param asInterface if <code>true</code>, the declaration is being
   *   written for an interface; if <code>false</code>, an implementing
   *   class.
   */
  public String getUserAttributeDeclarations(boolean asInterface) {
    // One extra slot holds the trailing "\n\n", so the result is never empty even without
    // accessors. writeUserDeclaration therefore trims before testing it.
    String[] attDecl = new String[m_accs.length+1];

    for(int i=0;i<m_accs.length;i++) 
      attDecl[i] = "\n"+m_accs[i].getDeclaration2(asInterface);
    
    // trailing blank lines after the accessors
    attDecl[m_accs.length] = "\n\n";

    return Util.concat(attDecl);    
  }

  String getUserConstructors() throws SQLException, JPubException {
    return "";
  }

  /**
   * Returns the string that declares all superclass methods that are *not* converted
   * underlying methods;
   * used for "use"-class  writing.
   *
   * @param asInterface if <code>true</code>, the declaration is being
   *   written for an interface; if <code>false</code>, an implementing
   *   class.
   */
  public String getUserMethodDeclarations(boolean asInterface) {
    if (asInterface)  return m_userMethodDeclarationsSig;
    else             return m_userMethodDeclarations;
  }

    /**
     * Write a class declaration.  The declaration generated has the following structure: </p>
     *
     * <code><pre>
     *  <em>#import statements</em>
     *  public class <em>declared class name</em> <em>subtype spec</em> 
     *   { <em>connection context prolog definition</em>
     *     <em>serialization for publish-only fields (v/f code)</em>
     *     <em>attribute declarations for all fields (declared and inherited)</em>
     *	 <em>default toString() that returns tuple attributes</em>
     *     <em>method declarations for all methods (declared and inherited)</em>
     * }
     * </pre></code>
     *
     * Contains methods for all superclass methods, if there is a subtyping 
     * relationship.
     *
     * <p>Some calls can result in SQLExceptions, particularly if JPublisher
     * has to be run to get type information.
     *
     * @see #writeItfDeclaration
     * @see #writeUserDeclaration
     * @see #writeUserItfDeclaration
     * @see #getImports
     */
  public String writeDeclaration() throws SQLException, JPubException  {
    // Concatenation order is the member order of the generated source; moving a part moves it in
    // the output file.
    return 
      getImports()+
      getPublicClass() + getProlog() + 
      getAttributeSerialization()+getAttributeDeclarations(false)+
      getAttributeToString()+
      getMethodDeclarations(false)+ 
      "}\n";
  }

  /**
   * Write the declaration of a Java interface.  The declaration generated has the
   * following structure: </p>
   *
   * <code><pre>
   *  <em>#import statements</em>
   *  public interface <em>declared interface name</em>
   *  {
   *    <em>attribute declarations for all fields (declared and inherited) (w&g)</em>
   *    <em>method declarations for all methods (declared and inherited) (sig.s)</em>
   *  }
   * </pre></code>
   *
   * <p>Contains methods for all superclass accessors and methods, if there is 
   * a subtyping relationship.
   *
   * <p>Some calls can result in SQLExceptions, particularly if JPublisher
   * has to be run to get type information.
   *
   * @see #writeDeclaration
   * @see #writeUserDeclaration
   * @see #writeUserItfDeclaration
   * @see #getImports
   */
  public String writeItfDeclaration() throws SQLException, JPubException  {
    return 
      getImports()+
      getPublicItf() + 
      getAttributeDeclarations(true)+ getMethodDeclarations(true)+ 
      "}\n";
  }

/**
 * Write the declaration of a user subclass/wrapper class.  The declaration 
 * generated has the following structure: </p>
 *
 * <code><pre>
 *     <em>#import statements</em>
 *     public class <em>user type</em> extends <em>decl'd/internal type</em>
 *     {
 *       <em>attribute declarations for all fields (declared and inherited)</em>
 *       <em>method declarations for all methods (declared and inherited)</em>
 *     }
 * </pre></code>
 *
 * @see #writeDeclaration
 * @see #writeItfDeclaration
 * @see #writeUserItfDeclaration
 * @see #getImports
 */
  public String writeUserDeclaration() throws SQLException, JPubException  {
    // Both sections are computed before assembly so their emptiness decides whether the section
    // comments are written.
    String methodDeclarations = getUserMethodDeclarations(false);
    String attributeDeclarations = getUserAttributeDeclarations(false);  
    return 
      getImports()+
      getPublicUserClass() + getUseStatic() +
      getUseProlog() + 
      getUserConstructors()+
      ((attributeDeclarations.trim()).equals("") ? 
         "" : "  /* superclass accessors */\n" + attributeDeclarations) +
      (methodDeclarations.equals("") ? "" : "  /* superclass methods */\n" ) +
      methodDeclarations+ 
      "}\n";
  }

/**
 * Write the declaration of n interface for a user subclass/wrapper.  The declaration 
 * generated has the following structure: </p>
 *
 * <code><pre>
 *     <em>#import statements</em>
 *     public interface <em>user interface name</em> extends <em>decl'd/internal interface name</em>
 *     {
 *       <em>attribute declarations for all fields (declared and inherited) (w&g)</em>
 *       <em>method declarations for all methods (declared and inherited) (sig.s)</em>
 *     }
 * </pre></code>
 *
 * @see #writeDeclaration
 * @see #writeItfDeclaration
 * @see #getImports
 */
  public String writeUserItfDeclaration() throws SQLException, JPubException  {
    return 
      getImports()+
      getPublicUserItf() + 
      getUserAttributeDeclarations(true)+ getUserMethodDeclarations(true)+ 
      "}\n";
  }

  Field[]           m_atts;    
  Field[]           m_attsPublishedOnly;    
  /**
   * Number of leading entries in the published-only array that come from supertypes. Set once by
   * the constructor.
   */
  int               m_inheritedFieldCount;
  protected Name             m_name;
  protected Type		       m_type;
  protected InterfaceWriter    m_interfaceWriter;
  protected String             m_generateType;  // fully qualified name of what we generate

  /**
   * Instances of property accessors for both implementation class and interface.
   */
  protected Accessor[] m_accs;

  /**
  * Array of methods, separated into converted underlying methods and others.
  */
  protected String        m_methodDeclarations         = "", 
                          m_userMethodDeclarations     = "", 
                          m_methodDeclarationsSig      = "", 
                          m_userMethodDeclarationsSig  = "";

  /**
   * Gathers the fields of the type and allocates the array of accessors
   * for its declared published fields.  May throw an exception if the type
   * information cannot be gathered.
   *
   * @param type the type whose metadata is to be transformed into accessors,
   *   methods, etc.
   *
   * @exception oracle.jpub.JPubException couldn't find relative types
   * @exception java.sql.SQLException could not read type metadata
   *
   * @see Accessor
   */
  public Writer(Type type) throws SQLException, JPubException 
  {
    // Inherited count is all published fields minus the declared published ones: 5 published and 3
    // declared give 2 inherited, and m_accs gets 3 slots. The slots are left null here.
    m_attsPublishedOnly = type.getFields(true);
    m_atts = type.getFields(false);
    m_inheritedFieldCount = m_attsPublishedOnly.length - type.getDeclaredFields(true).length;

    m_name   = type.getNameObject();
    this.m_type = type;
    int length = m_attsPublishedOnly.length - m_inheritedFieldCount;
    m_accs = new Accessor[length];
  }


}
